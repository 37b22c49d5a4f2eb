/*
 * Removes selected addresses from a mailing list in two steps driven by the form. With a non-empty
 * comma-separated id list and the ask flag set, it only builds a confirmation box listing the
 * objects' names and pointing at this action's path; with ask unset it removes each permitted
 * address or address container from the mailing list named by the folder id inside one
 * RoiTransactionHandler. Objects the user may not delete are collected and reported in a message
 * box instead of the finish page. A missing or empty id list leads to an error box.
 */
package valdator.desk4web.address.clipboard.actions;

import valdator.desk4web.address.ejb.client.beans.D4wAddressClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressMailingListClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.clipboard.actionforms.ClipBoardActionForm;
import valdator.roiwebui.clipboard.actionforms.FinishClipBoardActionForm;
import valdator.roiwebui.clipboard.common.ClipBoardHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.msgbox.beans.MsgBoxListBean;
import valdator.roiwebui.msgbox.common.MsgBoxHelper;
import valdator.webcomponents.common.WebContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ClipBoardDeleteFromMailingListAction extends Action
{
  /* ------------------------------------------------------------------------ */
  /* Public                                                                   */
  /* ------------------------------------------------------------------------ */
  public ClipBoardDeleteFromMailingListAction()
  {
  }
  
  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    throws IOException,ServletException
  {
    try
    {
      // check SessionTimeOut
      RoiWebUILogin login = RoiWebUILogin.getInstance(request);
      ActionForward actionForward=login.checkSessionTimeOut(mapping);
      // Unlike the paste actions, a timeout is returned before the form or the session controller
      // is touched.
      if( actionForward!=null )
      {
        return( actionForward );
      }
      
      ClipBoardActionForm actionForm=(ClipBoardActionForm)form;
      SessionController sessionController=login.getSessionController();
      WebContext webContext = WebContext.getInstance(request);
      WebHelper webHelper = new WebHelper();
      
      // confirmation msgBox
      if( actionForm.getObjectIds()!=null && !actionForm.getObjectIds().equals("") )
      {  
        // With ask unset no box is built, the forward stays null and the removal below runs.
        if( actionForm.isAsk()==true )
        {
          ArrayList objectList = new ArrayList();
          GlobalObjectClientBean globalObject;
          // Tokens are split on commas and empty ones are skipped, so "12,,34" yields two ids;
          // each is parsed with Long.decode, and a token that does not parse throws and ends in
          // the generic error box.
          StringTokenizer delObject = new StringTokenizer( actionForm.getObjectIds(), ",");
  
          int len=delObject.countTokens();
          for( int i=0; i<len; i++ )
          {
            globalObject = sessionController.getGlobalObjectById( Long.decode(delObject.nextToken()) );
            String name="";
            // Address containers are listed by the person's full name, anything else by its
            // generic display name.
            if(globalObject instanceof D4wAddressContainerClientBean)
            {
              name=((D4wAddressContainerClientBean)globalObject).getD4wAddressPerson().getFullName();
            }
            else
            {
              name = webHelper.getObjectDisplayName(webContext,globalObject);
            }
            
            objectList.add( new MsgBoxListBean(name) );
          }
          MsgBoxHelper msgBoxHelper=new MsgBoxHelper(request,mapping);
          // The box is given this action's path together with the folder id, the tab number as
          // text, the message key, the name list and the form's collect-items id.
          actionForward=msgBoxHelper.showAskMsgBox("/address_module/clipBoardDeleteFromMailingListAction.do",null,actionForm.getFolderId(),null,(new StringBuffer()).append("").append(actionForm.getPortalTabNumber()).toString(),  "valdator.desk4web.address.clipboard.message.DeleteFromMailingList",objectList,actionForm.getCollectItemsId());  
        }
      }
      else
      {
        MsgBoxHelper msgBoxHelper=new MsgBoxHelper(request,mapping);
        actionForward=msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.clipboard.NoId");
      }  
      // end( msgBox )
      if( actionForward!=null )
      {
        return( actionForward );
      }
      else
      {  
        // remove the items from the mailing list
        RoiTransactionHandler rth=new RoiTransactionHandler();
        boolean hasAccess=true;
        ArrayList noAccessList=new ArrayList();
        
        try
        {
          rth.begin();
          ClipBoardHelper clipBoardHelper=new ClipBoardHelper(request);
          // The folder id must name a mailing list; any other object fails the cast and ends in
          // the generic error box through the catch.
          D4wAddressMailingListClientBean mailingList=(D4wAddressMailingListClientBean)sessionController.getGlobalObjectById( new Long(actionForm.getFolderId()) );
          // delete items   
          StringTokenizer stObject = new StringTokenizer( actionForm.getObjectIds(), "," );
          GlobalObjectClientBean globalObject;
          int len=stObject.countTokens();
          for( int i=0; i<len; i++ )
          {
            globalObject = sessionController.getGlobalObjectById( Long.decode(stObject.nextToken()) );
            // A refused object does not stop the loop: it is named in the no-access list and the
            // remaining ids are still processed, with end called after all of them.
            if( clipBoardHelper.checkObjectDeleteAccess(globalObject)==true )
            {
              // Permitted objects that are neither an address nor an address container are left
              // alone without notice.
              if( globalObject instanceof D4wAddressClientBean
                  || globalObject instanceof D4wAddressContainerClientBean )
              {
                mailingList.removeListItem( globalObject );
              }
            }
            else
            {
              hasAccess=false;
              noAccessList.add(new MsgBoxListBean( webHelper.getObjectDisplayName(webContext,globalObject) ));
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
          // Runs on every exit from the try, after end as well as after the catch.
          rth.abort();
        }
        // A single refused object is enough to switch the result to the no-access box, although
        // the permitted removals were made in the same transaction.
        if( hasAccess==true )
        {        
          FinishClipBoardActionForm finishActionForm=new FinishClipBoardActionForm();
          finishActionForm.setPortalTabNumber(actionForm.getPortalTabNumber());
          finishActionForm.setReloadTab(true);
          request.setAttribute("FinishClipBoardActionForm",finishActionForm);
          actionForward=mapping.findForward("finishClipBoard");
        }
        else
        {
          MsgBoxHelper msgBoxHelper=new MsgBoxHelper(request,mapping);
          // The int tab number is turned into text and handed to the box as the tab to reload
          // alongside the message.
          msgBoxHelper.setReloadTabNumber((new StringBuffer()).append("").append(actionForm.getPortalTabNumber()).toString());
          actionForward=msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.clipboard.NoAccessDelete",noAccessList);
        }  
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
