/*
 * Shows a document as HTML. The first selected object's content is converted by the document
 * service into a temporary file. That file is read as a zip archive, and each entry is stored as a
 * file in a new expiring folder under the user's "/home/<name>/tmp" folder. The stored entry whose
 * name starts with "tmpFile_" and ends in ".html" becomes the page to forward to. If the archive
 * has no entries, the whole file is stored as "index.html" instead. Folder and file creation run
 * inside a RoiTransactionHandler, and the finally block aborts it unless end() was reached.
 */
package valdator.roiwebui.actions;

import valdator.commons.utils.TempFile;
import valdator.documentservice.client.common.DocumentServiceWSUtils;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.FormatObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.ContentInterface;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.FileObjectSessionFacade;
import valdator.roi.sessionfacade.beans.FolderObjectSessionFacade;
import valdator.roiwebui.actionforms.HtmlViewActionForm;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.editmasks.actionforms.EditMaskNoAccessActionForm;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class HtmlViewAction extends org.apache.struts.action.Action
{
  public ActionForward execute( ActionMapping mapping, ActionForm form,
				HttpServletRequest request, HttpServletResponse response)
    throws IOException, javax.servlet.ServletException
  {
    RoiTransactionHandler rth = null;
    InputStream is = null;
    try
    {
      ActionForward af = null;
      
      // check for login at first
      RoiWebUILogin login = RoiWebUILogin.getInstance( request );
      ActionForward actionForward = login.checkSessionTimeOut( mapping );

      if ( actionForward == null )
      {
	// start processing
	HtmlViewActionForm actionForm = (HtmlViewActionForm)form;
	String forwardId = null;
	SessionController sessionController =  login.getSessionController();
	
	// ein Objekt gewaehlt?
	StringTokenizer st = new StringTokenizer ( actionForm.getObjectIds(), "," );
	// Only the first id is used. An empty objectIds string throws NoSuchElementException, which
	// leads to the error page.
	String objectId = st.nextElement().toString();
	ContentInterface contentObject = null;
	try
	{
	  GlobalObjectClientBean globalObject = null;
	  globalObject =  sessionController.getGlobalObjectById ( new Long( objectId ) );
	  // A load failure or an object without content leaves contentObject null. forwardId then
	  // stays null, and the "NotAble" message is shown.
	  if ( globalObject instanceof ContentInterface ) contentObject = (ContentInterface)globalObject;
	}
	catch ( Exception e ) { }

	if ( contentObject != null )
	{
	  FormatObjectClientBean format = contentObject.getFormat();
	  String extension = format.getExtension();
	  File tf = TempFile.createTempFile( 2000000L );
	  DocumentServiceWSUtils documentService = new DocumentServiceWSUtils();
	  try
	  {
	    // The operation name is built from the format extension. Example: "pdf" gives
	    // "convertPDF2HTML". Any failure is printed and rethrown as a plain Exception, which the
	    // outer catch turns into the error page.
	    documentService.convertFile(sessionController.getMetaDbInstance(), documentService.getDefaultServer(),
	    	"convert" + extension.toUpperCase() + "2HTML", contentObject.getContentStream(), contentObject.getContentSize(),
	    	tf );
	  }
	  catch (Throwable t) { t.printStackTrace( System.err ); throw new Exception("document could not be converted"); }

	  // If the conversion wrote no file, nothing is stored, forwardId stays null, and the
	  // "NotAble" page is shown.
	  if ( tf.exists() )
	  {	    
	    is = new FileInputStream ( tf );
	    rth = new RoiTransactionHandler();
	    // From here until rth.end(), every create call belongs to this transaction, so a failure
	    // lets the finally block abort all of them together.
	    rth.begin();
		
	    // temporaeren Ordner auf dem Server anlegen
	    FolderObjectClientBean tmpUserFolder = (FolderObjectClientBean)sessionController.findGlobalObjectByPath ( "/home/" + sessionController.getLoginUser().getName() + "/tmp" );
	    String tmpFolderName = "TempHTMLViewFolder_" + sessionController.getSessionId() + "_$$ID$$";
	    FolderObjectSessionFacade folderSessionFacade = new FolderObjectSessionFacade( sessionController );
	    folderSessionFacade.setWithTransaction( true );
	    folderSessionFacade.setNameWithId( true );
	    folderSessionFacade.setAttribute ( GlobalObjectClientBean.NAME_ATTRIBUTE, tmpFolderName );
	    // The folder expires 6,000,000 ms after creation, which is 100 minutes.
	    folderSessionFacade.setAttribute ( GlobalObjectClientBean.EXPIRATIONDATE_ATTRIBUTE, new java.util.Date ( System.currentTimeMillis() + 6000000 ) );
	    folderSessionFacade.setClassnameFromDestinationFolder( true );
	    folderSessionFacade.setDestinationFolder( tmpUserFolder );
	    FolderObjectClientBean tmpFolder = ( FolderObjectClientBean)folderSessionFacade.create();
	    
	    ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is));
	    ZipEntry entry;
	    boolean hadFiles = false;
	    // If the converter output holds no zip entries, the body never runs and hadFiles stays
	    // false, which triggers the fallback below.
	    while ((entry = zis.getNextEntry()) != null)
	    {
	      hadFiles = true;
	      String name = entry.getName();
	      FileObjectSessionFacade fileSessionFacade = new FileObjectSessionFacade( sessionController );
	      fileSessionFacade.setWithTransaction( true );
	      fileSessionFacade.setAttribute ( GlobalObjectClientBean.NAME_ATTRIBUTE, name );
	      fileSessionFacade.setDestinationFolder( tmpFolder );
	      GlobalObjectClientBean savedObject = fileSessionFacade.create();
	      // If several entries match, the last one stored becomes the forward target.
	      if ( name.startsWith("tmpFile_") && name.endsWith(".html") ) forwardId = "" + savedObject.getId();
	      ContentInterface conIn = (ContentInterface)savedObject;
	      OutputStream os = conIn.getContentOutputStream();
	      byte[] buf = new byte[1024];
	      int read;
	      while ((read = zis.read(buf)) >= 0) os.write(buf, 0, read );
	      os.close();
	    }
	    if ( ! hadFiles ) // keine Dateien im Zip enthalten, daher die komplette Datei vorhalten
	    {
	      // The stream is reopened because the zip reader has already consumed the first one.
	      is.close();
	      is = new FileInputStream (tf);
	      FileObjectSessionFacade fileSessionFacade = new FileObjectSessionFacade( sessionController );
	      fileSessionFacade.setWithTransaction( true );
	      fileSessionFacade.setAttribute ( GlobalObjectClientBean.NAME_ATTRIBUTE, "index.html" );
	      fileSessionFacade.setDestinationFolder( tmpFolder );
	      fileSessionFacade.setContentStream( is );
	      GlobalObjectClientBean savedObject = fileSessionFacade.create();
	      forwardId = "" + savedObject.getId();
	    }
	    
	    try { tf.delete(); } catch ( Exception e ) { }
	    zis.close();
	    // Setting rth to null after a successful end keeps the finally block from aborting a
	    // committed transaction.
	    rth.end(); rth = null;
	  }
	}
	// forwardId is null when there was no content, no converted file, or a non-empty archive
	// without a matching "tmpFile_*.html" entry.
	if ( forwardId == null ) // ging nicht
	{
	  EditMaskNoAccessActionForm actionForm1 = new EditMaskNoAccessActionForm();
	  actionForm1.setMessage("valdator.roiwebui.htmlview.NotAble");
	  request.setAttribute ( "EditMaskNoAccessActionForm", actionForm1 );
	  actionForward = mapping.findForward ( "showEditMaskNoAccess" );
	}
	else
	{
	  actionForm.setForwardId( forwardId );
	  actionForward = mapping.findForward( "forwardToHtmlView" );
	}
      }
      return actionForward;
    }
    catch ( Exception e )
    {
     e.printStackTrace ( System.err );
     WebHelper webHelper = new WebHelper();
     return webHelper.generateErrorPage(mapping, request, e);
    }
    finally
    {
      // abort runs only when the transaction was begun but never ended. Close errors, including on
      // a null stream, are ignored.
      try { if ( rth != null ) rth.abort(); } catch ( Exception e ) { }
      try { is.close(); } catch ( Exception e ) { }
    }
  }
}
