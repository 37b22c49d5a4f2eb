/*
 * Checks whether the logged-in user has new event-assistance entries and sets flags that tell the
 * manager page to show a popup or play a sound. The user's last access time and sound preference
 * come from the "webui" application user profile, and the last sound time comes from the HTTP
 * session. The code then fetches lists from the SessionController and walks each list in order. An
 * entry that yields a list entry ends the scan and raises the popup flag. An entry that yields
 * none is marked read. Both flags go onto the action form, and the request forwards to
 * "showManager".
 */
package valdator.roiwebui.actions;

import valdator.roi.ejb.client.beans.AppUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.EventAssistanceBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.actionforms.EventAssistanceManagerActionForm;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.list.entrycontroller.EventAssistanceListEntryController;
import valdator.roiwebui.pagecontrol.xmlcontroller.AreaNameControllerConfigurator;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

import java.util.ArrayList;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EventAssistanceManagerAction
    extends org.apache.struts.action.Action
{
    public org.apache.struts.action.ActionForward execute ( ActionMapping mapping, ActionForm form,
				 HttpServletRequest request, HttpServletResponse response )
	throws java.io.IOException, javax.servlet.ServletException
    {
      try{
	  ActionForward af = null;

	  // check for login at first
	  RoiWebUILogin login = RoiWebUILogin.getInstance ( request );
	  ActionForward actionForward = login.checkSessionTimeOut ( mapping );

	  // avoids web server session time out
       	  HttpSession session = WebHelper.getSession(request);
    	  session.removeAttribute("lastAccessTime");
    	  session.setAttribute("lastAccessTime", new Date());
  

	  ArrayList basicTreeNodes = new ArrayList ();


	  if ( actionForward == null ) {
	      // start processing
	      SessionController sessionController =  login.getSessionController();
	      // read last access time from application profile
	      AppUserProfileObjectClientBean aupocb =  sessionController.getLoginUser().getApplicationUserProfile("webui", "valdator.roiwebui.EventAssistanceLastAccessTime");
	      // The default is 0 when the profile has no entry, so any object with a positive update
	      // time counts as new. The stored value is parsed with new Long(String), and a
	      // non-numeric value throws into the outer catch.
	      long lastAccessTime = 0;
	      if ( aupocb != null)
		  lastAccessTime = new Long(aupocb.getAppValue()).longValue();

  	      long lastSoundTime = 0;
	      String lastSoundTimeS = (String)session.getAttribute("EventAssistanceLastSoundTime");
	      if ( lastSoundTimeS != null)
		  lastSoundTime = Long.parseLong(lastSoundTimeS);

	      aupocb =  sessionController.getLoginUser().getApplicationUserProfile("webui", "valdator.roiwebui.EventAssistanceNotifyWithSound");
              String notifyWithSound = "false";
	      if ( aupocb != null)
		  notifyWithSound = aupocb.getAppValue();

	      ArrayList resultList = null;
	      boolean notifyUser = false;
	      boolean finished = false;
 	      boolean notifyUserWithSound = false;
             // Each pass requests a fresh list with the argument 100. The loop ends when the call
             // returns null, returns an empty list, or the inner loop sets finished.
             while ( ! finished  && (resultList = sessionController.getEventAssistanceList(100)) != null ) {
               if (resultList.size() == 0 ) {
                  finished = true;
                  break;
                }


	      if ( resultList != null )
		  {
		      int len = resultList.size();
		      AreaNameControllerConfigurator configurator = new AreaNameControllerConfigurator(request);
                      EventAssistanceListEntryController entryController = new EventAssistanceListEntryController();
		      entryController.setConfigurator(configurator);
		      for ( int i = 0; i < len; i ++ ) {
                  EventAssistanceBean eventBean = (EventAssistanceBean) resultList.get(i);
		  GlobalObjectClientBean globalObject = null;
		  try{
                  globalObject =  sessionController.getGlobalObjectById(eventBean.getId());
		  eventBean.setGlobalObject(globalObject);
		  }catch(Exception e) { }

      	          ListEntryBean listEntry=null;
                  if (globalObject != null ){
		  long lastModifyTime =  globalObject.getUpdateDate().getTime();
		  if ( lastModifyTime <= lastAccessTime)
                     { finished = true; break;}
       	          listEntry = entryController.fillEntryBean(WebContext.getInstance(request), eventBean);
		  // This fires sound at most once per update time. Example: lastSoundTime 0 and update
		  // time 5000 set the flag (if the preference is "true") and store "5000". A later poll
		  // seeing 5000 again does not sound.
		  if ( lastModifyTime > lastSoundTime ) {
		      if ( notifyWithSound.equals("true")) notifyUserWithSound = true;
		      if ( lastSoundTime != 0 ) {
			  session.removeAttribute("EventAssistanceLastSoundTime");
		      }
		      session.setAttribute("EventAssistanceLastSoundTime", ""+lastModifyTime);
		  }
		  // The first entry that produces a list entry stops both loops and is left unread, so it
		  // is still pending when the popup opens.
		  if ( listEntry != null ) {
		      // user should be informed with popup window
		      notifyUser = true;
                      finished = true;
                      break;
		  }
				  }
                  // This is reached when the object could not be loaded or fillEntryBean returned
                  // null. Marking such entries read keeps them from being handled again on later
                  // polls.
                  if ( listEntry == null )
                     sessionController.setEventAssistanceEntryRead(eventBean.getId());
	      }
		  }
	      }

	      // Alle neuen Event-Assistents Eintraege wurden gelesen
	      EventAssistanceManagerActionForm actionForm = (EventAssistanceManagerActionForm)form;
	      actionForm.setShouldAlert(notifyUser);
	      actionForm.setShouldAlertWithSound(notifyUserWithSound);
	      af = mapping.findForward("showManager");
	  }
	  return af;
       } catch ( Exception e ){
            return null;
       }

    }


}
