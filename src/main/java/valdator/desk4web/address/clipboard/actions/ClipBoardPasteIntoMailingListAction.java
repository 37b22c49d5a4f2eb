package valdator.desk4web.address.clipboard.actions;

import valdator.desk4web.address.ejb.client.beans.D4wAddressClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressMailingListClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.clipboard.actionforms.ClipBoardPasteActionForm;
import valdator.roiwebui.clipboard.actionforms.FinishClipBoardActionForm;
import valdator.roiwebui.clipboard.beans.ClipBoardItemBean;
import valdator.roiwebui.clipboard.common.ClipBoardContainer;
import valdator.roiwebui.clipboard.common.ClipBoardHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.msgbox.common.MsgBoxHelper;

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

/**
 * Adds addresses and address containers from the clipboard to a mailing list, skipping items that
 * are already in the list.
 */
public class ClipBoardPasteIntoMailingListAction extends Action
{
  public ClipBoardPasteIntoMailingListAction()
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
      // A non-null forward means the session timed out and is returned below.
      ActionForward actionForward=login.checkSessionTimeOut(mapping);
      SessionController sessionController=login.getSessionController();
      
      ClipBoardHelper clipBoardHelper=new ClipBoardHelper(request);
      ClipBoardPasteActionForm actionForm=(ClipBoardPasteActionForm)form;
      
      // get target mailing list
      D4wAddressMailingListClientBean toMailingListObject=(D4wAddressMailingListClientBean)sessionController.getGlobalObjectById( new Long(actionForm.getFolderId()) );
      
      // get clipboard
      ArrayList containerList=clipBoardHelper.getPasteClipBoard( toMailingListObject );

      // Unlike the other paste actions, there is no null check here, so a null clipboard throws
      // and ends in the outer error box.
      if( containerList.size()==0 )
      {
        MsgBoxHelper msgBoxHelper=new MsgBoxHelper(request,mapping);
        actionForward=msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.clipboard.Empty");  
      }

      // items already in the mailing list are skipped
      Hashtable idHash=new Hashtable();
      // The id set is seeded with the current members, so items already in the list are not added
      // again.
      GlobalObjectClientBean[] listItems=toMailingListObject.getListItems();
      if(listItems!=null)
      {
        int listLen=listItems.length;
        for( int i=0; i<listLen; i++ )
        {
          idHash.put( listItems[i].getId(), "" );
        }  
      }

      // end( msgBox )
      if( actionForward!=null )
      {
        return( actionForward );
      }
      else
      {  
        RoiTransactionHandler rth=new RoiTransactionHandler();
        
        try
        {
          rth.begin();
          int len=containerList.size();
          for( int i=0; i<len; i++ )
          {
            ClipBoardContainer clipBoardContainer=((ClipBoardContainer)containerList.get(i));
            ClipBoardItemBean clipBoardItemBean=null;
            // Items stay on the clipboard, so the same selection can be pasted into further lists.
            while((clipBoardItemBean=clipBoardContainer.nextClipBoardItemWithoutRemove())!=null )
            {
              if( clipBoardItemBean!=null )
              {
                GlobalObjectClientBean go=clipBoardItemBean.getGlobalObject();
                Long objectId=go.getId();
                if( idHash.containsKey(objectId)==false )
                {
                  idHash.put( objectId,"" );
                  // add in the mailing list
                  if( go instanceof D4wAddressClientBean 
                      || go instanceof D4wAddressContainerClientBean )
                  {
                    toMailingListObject.addListItem( go );
                  }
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
          // Rolls back the additions if an exception was thrown before end().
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
      e.printStackTrace(System.err);
      MsgBoxHelper msgBoxHelper=new MsgBoxHelper(request,mapping);
      return(msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError",e));     
    }    
  }
}
