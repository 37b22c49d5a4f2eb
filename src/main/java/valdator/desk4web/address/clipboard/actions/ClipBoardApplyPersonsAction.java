/*
 * Copies address containers from the session clipboard into a target folder, giving each copy the
 * folder's ACL and the original's name. The Struts execute method checks the session, loads the
 * target folder by the form's folder id and fetches the containers to paste from ClipBoardHelper;
 * a timeout or an empty result returns a forward before any copy. Copies for all containers run
 * between begin and end of one RoiTransactionHandler, with abort in finally, and success forwards
 * to finishClipBoard with the tab flagged for reload.
 */
package valdator.desk4web.address.clipboard.actions;

import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.clipboard.actionforms.ClipBoardPasteActionForm;
import valdator.roiwebui.clipboard.actionforms.FinishClipBoardActionForm;
import valdator.roiwebui.clipboard.actions.ClipBoardPasteAction;
import valdator.roiwebui.clipboard.beans.ClipBoardItemBean;
import valdator.roiwebui.clipboard.common.ClipBoardContainer;
import valdator.roiwebui.clipboard.common.ClipBoardHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.msgbox.common.MsgBoxHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Overrides execute entirely and never calls the inherited one, so the paste behaviour of the
 * parent does not apply here.
 */
public class ClipBoardApplyPersonsAction extends ClipBoardPasteAction
{
  public ClipBoardApplyPersonsAction()
  {
    super();
  }
  
  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    throws IOException,ServletException
  {
    try
    {
      // check SessionTimeOut
      RoiWebUILogin login = RoiWebUILogin.getInstance(request);
      ActionForward actionForward=login.checkSessionTimeOut(mapping);
      SessionController sessionController=login.getSessionController();
      
      ClipBoardHelper clipBoardHelper=new ClipBoardHelper(request);
      ClipBoardPasteActionForm actionForm=(ClipBoardPasteActionForm)form;
      
      // get to folder object
      FolderObjectClientBean toFolderObject=(FolderObjectClientBean)sessionController.getGlobalObjectById( new Long(actionForm.getFolderId()) );
      
      // get clipboard
      ArrayList containerList=clipBoardHelper.getPasteClipBoard( toFolderObject );
      
      if( containerList==null || containerList.size()==0 )
      {
        MsgBoxHelper msgBoxHelper=new MsgBoxHelper(request,mapping);
        // An empty clipboard gets a message key of its own for this address action rather than the
        // generic clipboard one.
        actionForward=msgBoxHelper.showFunctionIFMsgBox("valdator.desk4web.address.clipboard.ApplyPersonsEmpty");  
      }
      // end( msgBox )
      if( actionForward!=null )
      {
        return( actionForward );
      }
      else
      {  
        WebResourcesProperties.getInstance();
        // Records ids already copied, so an object listed in several containers or twice is copied
        // only once.
        Hashtable idHash=new Hashtable();
        ClipBoardItemBean clipBoardItemBean=null;
        RoiTransactionHandler rth=new RoiTransactionHandler();
        try
        {
          rth.begin();
          int len=containerList.size();
          for( int i=0; i<len; i++ )
          {
            ClipBoardContainer clipBoardContainer=((ClipBoardContainer)containerList.get(i));
            // Items are read without removal and nothing is removed in this method, so the
            // clipboard keeps its entries after applying.
            while((clipBoardItemBean=clipBoardContainer.nextClipBoardItemWithoutRemove())!=null )
            {
              if( clipBoardItemBean!=null )
              {
                Long objectId=clipBoardItemBean.getGlobalObject().getId();
                if( idHash.containsKey(objectId)==false )
                {                     
                  idHash.put(objectId,"");
                  // action 0: copy
                  if(clipBoardItemBean.getAction()==0)
                  {
                    // Only copy entries whose object is a D4wAddressContainerClientBean are
                    // applied; cut entries and other object types are passed over without any
                    // message.
                    GlobalObjectClientBean gocb=clipBoardItemBean.getGlobalObject();
                    if(gocb instanceof D4wAddressContainerClientBean)
                    {
                      // The object's own definition serves as the template: its ACL is replaced by
                      // the target folder's, the name is kept as it is with no renaming on a
                      // clash, and the target folder is set as where the copy is added before copy
                      // runs.
                      GlobalObjectClientBeanDefinition globalObjectDefinition=(GlobalObjectClientBeanDefinition)gocb.getDefinition(sessionController);
                      globalObjectDefinition.setAcl(toFolderObject.getAcl());
                      globalObjectDefinition.setName(gocb.getName());
                      globalObjectDefinition.setAddToFolderOption(toFolderObject);
                      clipBoardItemBean.getGlobalObject().copy(globalObjectDefinition);
                    }                    
                  }  
                }  
              }  
            }
          }
          // Reached only when every copy succeeded; any exception goes to the catch with a generic
          // error box, and abort in finally runs on every path.
          rth.end();
        }
        catch(Exception e)
        {
          e.printStackTrace(System.err);
          MsgBoxHelper msgBoxHelper=new MsgBoxHelper(request,mapping);
          return( msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError",e) );     
        }  
        finally                            
        {
          rth.abort();
        }
        FinishClipBoardActionForm finishActionForm=new FinishClipBoardActionForm();
        finishActionForm.setPortalTabNumber(actionForm.getPortalTabNumber());
        finishActionForm.setReloadTab(true);
        request.setAttribute("FinishClipBoardActionForm",finishActionForm);
        actionForward=mapping.findForward("finishClipBoard");
      }  
      return(actionForward);
    }
    catch(Exception e)
    {
      // Catches failures before the transaction, such as a form or target object of another type
      // than the casts expect.
      e.printStackTrace(System.err);
      MsgBoxHelper msgBoxHelper=new MsgBoxHelper(request,mapping);
      return(msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError",e));     
    }    
  }
}
