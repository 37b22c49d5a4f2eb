/*
 * Builds the list entry bean for one session info object from its login user's display name and
 * its id.
 */
package valdator.roiwebui.list.entrycontroller;

import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.SessionInfoObjectClientBean;
import valdator.roiwebui.list.entrybeans.SessionInfoObjectEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;

/**
 * ListEntryController für SessionInfo-Objekte
 */
public class SessionInfoObjectEntryController implements ListEntryControllerInterface {
	
	/**
	 * Befüllt die Einträgs-Bean.
	 * 
	 * @param webContext   WebContext
	 * @param object       Einträgs-Objekt
	 * @return             Einträgs-Bean
	 */
	public ListEntryBean fillEntryBean(WebContext webContext, Object object) throws Exception {
		SessionInfoObjectClientBean sessionInfo = (SessionInfoObjectClientBean)object;
        
		SessionInfoObjectEntryBean entryBean = new SessionInfoObjectEntryBean(object);
                       
		// The login user is cast to a directory user to read its display name; a login user of
		// another type throws ClassCastException, which fillEntryBean passes on to its caller.
		entryBean.setUserName(((DirectoryUserObjectClientBean)sessionInfo.getSiLoginUser()).getDisplayName());
        
        // Id des Eintrags
        entryBean.setId("" + sessionInfo.getId());
		
		return entryBean;
	}
}
