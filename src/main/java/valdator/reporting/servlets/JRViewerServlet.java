package valdator.reporting.servlets;

import valdator.commons.utils.TempFile;
import valdator.reporting.beans.ReportViewerBean;
import valdator.reporting.common.ReportUtils;
import valdator.reporting.processing.ProcessReport;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.webcomponents.common.WebSessionHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A servlet that processes requests for the jasper report viewer.
 * It looks up the viewer bean for the given ticket, processes the report into a temporary file and
 * returns the result file to the user ...
 */

public class JRViewerServlet extends HttpServlet {

    /**
     * Constructs a new Servlet
     */
    public JRViewerServlet() {
    }

    /**
     * Initializes the servlet.
     * <p>
     * @param  config Servlet information.
     * @throws ServletException On servlet errors.
     */
    public void init( ServletConfig config ) throws ServletException {
        super.init( config );
    }

    /**
     * Processes get requests.
     * <p>
     * @param  request  Servlet request.
     * @param  response Servlet response.
     * @throws ServletException On servlet errors.
     * @throws IOException      On I/O errors.
     */
    public void doGet( HttpServletRequest request, HttpServletResponse response ) throws ServletException, IOException {
        // Any failure, including a missing ticket or login, ends in a 400 response with the stack
        // trace on stderr; if output was already sent, the error call itself may fail.
        try {
            // read session data
            WebSessionHelper.getSession(request);

            // get parameter
            String type = request.getParameter("type");
            // Either parameter may be null; a missing type throws when compared below, which the
            // outer catch turns into a 400 response.
            String ticketNumber = request.getParameter( "reportTicket" );

            // get viewer bean
            ReportViewerBean viewBean = ReportUtils.getViewerBean( ticketNumber );

            // get sessioncontroller
            RoiWebUILogin       login         = RoiWebUILogin.getInstance( request );
            SessionController   sessionController = login.getSessionController(   );

            // get report processor
            ProcessReport processReport = new ProcessReport( sessionController );
            boolean forEditing = false;
            // Only html output is processed for editing; pdf, rtf and other types use false.
            if( type.equals("html")) forEditing = true;

            // create temporary report
            File tmpFile = TempFile.createTempFile( 600000L );

            // Kept outside the try so the finally block can close whatever was opened when an
            // error interrupts processing.
            OutputStream out = null;
            FileInputStream fis = null;
            FileOutputStream fos = null;
            try {
                // create report
                fos = new FileOutputStream( tmpFile );
                processReport.process( viewBean.getReportName() , viewBean.getParameters() , type , fos , forEditing );
                // The report file must be closed before its length is read for Content-Length, or
                // buffered bytes may be missing.
                try { fos.close(); } catch( Exception e ) {}
                // Cleared so the finally block does not close the stream a second time.
                fos = null;

                // set content length
                response.setHeader( "Content-Length" , "" + tmpFile.length() );

                String contentType = "";
                String fileName    = "";

                // An unknown type leaves both empty, so the response gets no content type and the
                // header carries an empty file name.
                if( type.equals( "html"  ) ) { contentType = "text/html"      ; fileName = "report.html"; } else
                if( type.equals( "pdf"   ) ) { contentType = "application/pdf"; fileName = "report.pdf" ; } else
                if( type.equals( "rtf"   ) ) { contentType = "application/rtf"; fileName = "report.rtf" ; }

                // set last modification
                response.setDateHeader( "Last-Modified" , System.currentTimeMillis() );

                // set file name
                response.setHeader( "Content-Disposition" , "inline; filename=" + URLEncoder.encode( fileName ) );

                // start reading file
                out = response.getOutputStream();
                byte[] buffer = new byte[10240];
                fis = new FileInputStream( tmpFile );

                // read document ...
                while( true ) {
                    // A negative count marks end of file; a zero count writes nothing and the loop
                    // reads again.
                    int read = fis.read( buffer );
                    if( read < 0 ) break;
                    out.write( buffer , 0 , read );
                }

                // close file
                fis.close();
                // Cleared so the finally block does not close the input a second time.
                fis = null;
            } finally {
                // close output
                if( out != null ) out.close();

                // close file on errors
                if( fis != null ) fis.close() ;

                // close report output on errors
                if( fos != null ) try { fos.close(); } catch( Exception e ) {}

                // ... and delete it
                tmpFile.delete();
            }
        } catch( Throwable e ) {
            // if we catch an exception, we send it as an error
            e.printStackTrace( System.err );
            // Runs even when the temporary file could not be created, because that call sits
            // inside this try.
            response.sendError( HttpServletResponse.SC_BAD_REQUEST );
        }
    }

    /**
     * Processes post requests.
     * <p>
     * @param  request  Servlet request.
     * @param  response Servlet response.
     * @throws ServletException On servlet errors.
     * @throws IOException      On I/O errors.
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // Post requests read the same parameters and behave exactly like get requests.
        doGet( request , response );
    }
}
