/*
 * Pastes the session clipboard into a target folder: entries marked as cut (action 1) get a name
 * that is free in the target, are moved there in the database and are then taken off the
 * clipboard. The Struts execute method checks the session, loads the target folder by the form's
 * folder id and asks ClipBoardHelper for the containers to paste. A timeout or an empty clipboard
 * ends in a forward before any move. All moves run between begin and end of one
 * RoiTransactionHandler, and on success the request carries a FinishClipBoardActionForm for the
 * finishClipBoard view.
 */
package valdator.desk4web.address.clipboard.actions;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.RoiFileSystem;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.clipboard.actionforms.ClipBoardPasteActionForm;
import valdator.roiwebui.clipboard.actionforms.FinishClipBoardActionForm;
import valdator.roiwebui.clipboard.beans.ClipBoardItemBean;
import valdator.roiwebui.clipboard.common.ClipBoardContainer;
import valdator.roiwebui.clipboard.common.ClipBoardHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.msgbox.common.MsgBoxHelper;
import valdator.webcomponents.common.WebContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ClipBoardAddressListPasteAction extends Action
{
  public ClipBoardAddressListPasteAction()
  {
  }
  
  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    throws IOException,ServletException
  {
    try
    {
      // check SessionTimeOut
      RoiWebUILogin login = RoiWebUILogin.getInstance(request);
      // A non-null forward here means the session timed out, but it is only returned after the
      // clipboard lookup, so the folder and the clipboard are still read first.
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
        actionForward=msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.clipboard.Empty");  
      }
      // end( msgBox )
      if( actionForward!=null )
      {
        return( actionForward );
      }
      else
      {  
        WebResourcesProperties wrp=WebResourcesProperties.getInstance();
        // Ids already handled in this request: an object found in several containers is renamed,
        // checked and moved only once, while its later cut entries are still removed at the end of
        // the loop body.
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
            while((clipBoardItemBean=clipBoardContainer.nextClipBoardItemWithoutRemove())!=null )
            {
              if( clipBoardItemBean!=null )
              {
                Long objectId=clipBoardItemBean.getGlobalObject().getId();
                int action=clipBoardItemBean.getAction();
                if( idHash.containsKey(objectId)==false )
                {
                  idHash.put(objectId,"");
                  String newName=clipBoardItemBean.getGlobalObject().getName();
                  // A name is free when no entry of that name exists in the target, or when the
                  // action is a cut and the entry found is the very object being moved, as when
                  // pasting back into its own folder. Otherwise the localized CopyOf text is put
                  // in front again and again: if X is taken, the prefixed X is tried, then the
                  // twice-prefixed X, until a free name turns up.
                  GlobalObjectClientBean toItem=( toFolderObject ).getItem( newName );
                  // if name exists in destination
                  while( (toItem!=null) &&
                         (action!=1 || toItem.getId().longValue()!=clipBoardItemBean.getGlobalObject().getId().longValue()) )
                  {
                    newName=( new StringBuffer() ).append( wrp.getText( WebContext.getInstance(request).getLocale(),"valdator.roiwebui.clipboard.CopyOf" ) ).append( newName ).toString();
                    toItem=( toFolderObject ).getItem( newName );
                  }
                  // test folder for itself
                  if( clipBoardItemBean.getGlobalObject() instanceof FolderObjectClientBean )
                  {
                    RoiFileSystem rfs=new RoiFileSystem(sessionController);
                    // A folder cannot be pasted into a path it lies on; the message box is
                    // returned from inside the transaction, so end is skipped and only the finally
                    // abort runs, even if earlier items in this request were already moved.
                    if( rfs.isFolderInTheSamePath( (FolderObjectClientBean)clipBoardItemBean.getGlobalObject(), toFolderObject )==true )
                    {
                      MsgBoxHelper msgBoxHelper=new MsgBoxHelper(request,mapping);
                      return( msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.clipboard.SamePath") );     
                    }  
                  }
                  // action 1: cut
                  if( action==1 )
                  {
                    RoiFileSystem rfs=new RoiFileSystem(sessionController);
                    clipBoardItemBean.getGlobalObject().setName( newName );
                    GlobalObjectClientBean clientBean=clipBoardItemBean.getGlobalObject();
                        
                    // Only items whose recorded folder object is a FolderObjectClientBean are
                    // moved; instanceof also fails for null, and then only setName has been
                    // applied.
                    if( clipBoardItemBean.getFolderObject() instanceof FolderObjectClientBean )
                    {
                      // move in the database
                      rfs.move( (FolderObjectClientBean)clipBoardItemBean.getFolderObject(), toFolderObject, clientBean );
                      // change the acl of the objects
                      clientBean.leaveAcl( toFolderObject.getAcl(), null );
                    }
                  }
                }
                // Cut entries leave the clipboard even when their id was already handled, so a
                // duplicate does not stay behind.
                if( action==1 )
                {
                  clipBoardContainer.removeActualClipboardItem();
                }
              }  
            }
          }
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
          // Runs on every exit from the try: after end on success, after the early return inside
          // the loop and after the catch.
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
      // Catches failures outside the transaction, such as a form or target object of another type
      // than the casts expect, and shows the same generic error box.
      e.printStackTrace(System.err);
      MsgBoxHelper msgBoxHelper=new MsgBoxHelper(request,mapping);
      return(msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError",e));     
    }    
  }
}
