/*
 * Builds the list entry bean for one portal menu entry. Its name is the zero-padded sort order, an
 * underscore and the entry's name, and the bean also gets the creation date and id.
 */
package valdator.roiwebui.list.entrycontroller;

import valdator.roiwebui.ejb.client.beans.PortalMenuEntryMainClientBean;
import valdator.roiwebui.list.entrybeans.PortalMenuEntryMainEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;

/**
 * ListEntryController für das Dossier PortalMenuEntryMain
 */
public class PortalMenuEntryMainListEntryController implements ListEntryControllerInterface {
	
	/**
	 * Befüllt die Einträgs-Bean.
	 * 
	 * @param webContext   WebContext
	 * @param object       Einträgs-Objekt
	 * @return             Einträgs-Bean
	 */
	public ListEntryBean fillEntryBean(WebContext webContext, Object object) throws Exception {
		PortalMenuEntryMainClientBean portalMenuEntry = (PortalMenuEntryMainClientBean)object;
        PortalMenuEntryMainEntryBean entryBean = new PortalMenuEntryMainEntryBean(object);
        
        // Sortierreihenfolge auf 10 Stellen mit führenden Nullen auffüllen
        String sortOrder = "" + portalMenuEntry.getSortorder();
        // For a sort order of 42 the string has two characters, so eight zeros are prepended,
        // giving 0000000042; ten or more characters give a count of zero or less and leave it
        // unchanged.
        int addZeros = 10 - sortOrder.length();
        for (int i=0 ; i< addZeros; i++){
        	sortOrder = "0" + sortOrder;
        }
               
        // With the name Home this yields 0000000042_Home.
        entryBean.setName(sortOrder + "_" + portalMenuEntry.getName());
        entryBean.setDate(portalMenuEntry.getCreateDate());
        
        // Id des Eintrags
        entryBean.setId("" + portalMenuEntry.getId());
		
		return entryBean;
	}
}
