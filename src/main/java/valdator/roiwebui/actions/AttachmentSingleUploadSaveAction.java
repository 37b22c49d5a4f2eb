/*
 * Saves up to five uploaded files from the single-upload form as stored file objects and returns
 * their ids and names. After the session check, execute sets the shared sessionController field
 * and calls saveSingleFile once per form file inside one synchronized block, so saveSingleFile
 * must only run while that lock is held. Each saved file adds a SingleFileBean to a list, which
 * goes on the form before forwarding to finishSingleUpload.
 */
package valdator.roiwebui.actions;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.FileObjectSessionFacade;
import valdator.roiwebui.actionforms.SingleUploadActionForm;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.SingleFileBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

public class AttachmentSingleUploadSaveAction extends Action
{

  /**
   * Held in a field and set per request; its use is synchronized on the action instance so
   * concurrent requests sharing it do not mix up sessions.
   */
  private SessionController sessionController = null;
  

  public ActionForward execute(ActionMapping mapping,
                               ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response
                               ) throws IOException, ServletException
  {
    try
    {

      RoiWebUILogin login = RoiWebUILogin.getInstance(request);
      ActionForward actionForward = login.checkSessionTimeOut(mapping);
      if (actionForward == null)
      {
        SingleUploadActionForm actionForm=(SingleUploadActionForm)form;
  
        ArrayList returnList = new ArrayList();
        synchronized (this)
        {
          // The field must be set before the first saveSingleFile call, because saveSingleFile
          // builds its facade from the field rather than from a parameter.
          sessionController = login.getSessionController();
          // Slots are saved in order 1 to 5 and empty slots add nothing, so the list can be
          // shorter than five and keeps slot order. An exception from create stops the remaining
          // slots and reaches the outer catch, which returns null.
          saveSingleFile(actionForm.getFormFile1(), returnList);
          saveSingleFile(actionForm.getFormFile2(), returnList);
          saveSingleFile(actionForm.getFormFile3(), returnList);
          saveSingleFile(actionForm.getFormFile4(), returnList);
          saveSingleFile(actionForm.getFormFile5(), returnList);
        }
        
        // This runs outside the lock because returnList is local to this request.
        actionForm.setReturnList(returnList);
        
        actionForward = mapping.findForward("finishSingleUpload");
      }
      return actionForward;
    }catch(Exception e){
      e.printStackTrace(System.err);
    }
    return null;
  }
  
  //--------------------------------------------------------------------------
  // Sonstige Methoden
  //--------------------------------------------------------------------------

  // Stores an uploaded file as a new object that expires after one day
  private void saveSingleFile(FormFile formFile, ArrayList returnList) throws Exception{
    InputStream inputStream = null;
    String name = null;
    boolean hasContent = false;
    // A null formFile or any failure while reading it is swallowed here, which leaves hasContent
    // false so the slot is skipped.
    try{
      inputStream = formFile.getInputStream();
      name = formFile.getFileName();
      hasContent = true;
      formFile.destroy();
    }catch(Exception e){}
    // A file with a null or empty name is skipped.
    if(hasContent && name != null && name.length() > 0){

      FileObjectSessionFacade fileSessionFacade = new FileObjectSessionFacade(sessionController);
      fileSessionFacade.setWithTransaction(true);
      fileSessionFacade.setClassnameFromDestinationFolder(false);
      fileSessionFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, name);
      fileSessionFacade.setContentStream(inputStream);
      // 3600000 ms is one hour; times 24 gives 86,400,000 ms, so the expiration date is 24 hours
      // after the current time.
      fileSessionFacade.setAttribute(GlobalObjectClientBean.EXPIRATIONDATE_ATTRIBUTE, new Date(new Date().getTime() + 3600000l * 24));
      GlobalObjectClientBean modifiedObject = fileSessionFacade.create();

      SingleFileBean singleFile = new SingleFileBean();
      // SingleFileBean keeps the id as text, so id 4711 becomes "4711".
      singleFile.setId("" + modifiedObject.getId());
      singleFile.setName(name);
      returnList.add(singleFile);
      
    }
  }
  
}
