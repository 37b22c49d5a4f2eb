/*
 * Builds the list entry bean for one trash can object, setting only its display name and id; an
 * object that is not a GlobalObjectClientBean throws ClassCastException to the caller.
 */
package valdator.roiwebui.list.entrycontroller;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roiwebui.list.entrybeans.TrashCanObjectEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;

/**
 * ListEntryController für das Dossier TrashCanObjects
 */
public class TrashCanObjectEntryController implements ListEntryControllerInterface {
	
	/**
	 * Befüllt die Einträgs-Bean.
	 * 
	 * @param webContext   WebContext
	 * @param object       Einträgs-Objekt
	 * @return             Einträgs-Bean
	 */
	public ListEntryBean fillEntryBean(WebContext webContext, Object object) throws Exception {
		GlobalObjectClientBean globalObject = (GlobalObjectClientBean)object;
        TrashCanObjectEntryBean entryBean = new TrashCanObjectEntryBean(object);
        
        // The display name is taken as is, with no sort prefix and no date.
        entryBean.setName(globalObject.getDisplayName());
        
        // Id des Eintrags
        entryBean.setId("" + globalObject.getId());
		
		return entryBean;
	}
}
