package valdator.reporting.tests;

import valdator.commons.string.StringUtils;
import valdator.commons.utils.CSVParser;
import valdator.reporting.datasources.JRHashDataSource;
import valdator.reporting.processing.ProcessReport;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;

import java.util.Hashtable;

/**
 * A class that helps to test a report class.
 */
public class TestReport {

    /**
     * Creates a Testcase.
     */
    public TestReport(  ) {
    }

    /**
     * Writes data to print them.
     */
    public void doJob(  ) {
        try {
            // get properties
            RoiProperties rp = new RoiProperties(  );

            // prepare login
            CredentialObject credential = new CredentialObject(  );
            credential.setUserName ( rp.getRoiSystemUser    (  ) );
            credential.setPassWord ( rp.getRoiSystemPassword(  ) );
            // The module info names another test class; it is only a label for this login.
            credential.setModulInfo( "TestUpdateCounter"              );

            // create session controller
            SessionController sessionController = SessionController.connect(credential);

            // create report
            ProcessReport processReport = new ProcessReport( sessionController );

            // create parameter hashtable
            Hashtable parameters = new Hashtable(  );

            // create data source
            String cvsDS = "";
            cvsDS += "NormalField;EditAbleField\n";
            // A doubled quote inside a quoted field stands for one literal quote, so the first
            // field holds embedded quotes.
            cvsDS += "\"A Normal \"\"DS Field\"\"\";Please edit me";

            StringUtils stringUtils = new StringUtils();
            CSVParser csvParser     = new CSVParser();
            // The true flag is passed with a header row present, so the first line likely supplies
            // the field names NormalField and EditAbleField.
            JRHashDataSource mainDataSource = new JRHashDataSource( csvParser.parseCSV( stringUtils.stringToStream( cvsDS ) , true ) );

            // put datasource to parameters
            parameters.put( "MainDataSource" , mainDataSource );

            // add testparameter ... to indicate that transfer of parameters works
            parameters.put( "TransferedParameter" , "I am transfered" );

            // add printer
            parameters.put( "printer:name" , "Adobe PDF" );
            // The orientation value repeats the printer prefix in its own text.
            parameters.put( "printer:orientation" , "printer:landscape" );
            parameters.put( "printer:copies" , "1" );

            // process report
            processReport.process( "TestReport2" , parameters , "print" , null , false );
        } catch ( Throwable e ) {
            // Errors are only printed, so the run still reaches the finish message and exits
            // normally.
            e.printStackTrace(   );
        }

        System.err.println( "Finished" );
        // Exits with status 0 even after a failure, ending any threads the session may have left
        // running.
        System.exit( 0 );
    }

    /**
     * the main procedure that just calls the class under test.
     * <p>
     * @param args Command line parameters.
     */
    public static void main( String args[] ) {
        TestReport tca = new TestReport(  );
        tca.doJob(  );
    }
}
