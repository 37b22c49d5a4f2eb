/*
 * Turns a source list of object ids into search-result containers, one for each distinct
 * displayable object. For each id the session controller loads the object, which is then swapped
 * for its displayable form and skipped if its id was seen before. The seen ids are kept in a
 * hashtable shared by all calls. The configurator and area name are read when the work runs, so
 * they must be set before containers or entry controllers are requested.
 */
package valdator.roiwebui.list.common;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roiwebui.list.entrycontroller.SearchListEntryController;
import valdator.roiwebui.pagecontrol.xmlcontroller.AreaNameControllerConfigurator;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.common.ListEntryControlBean;
import valdator.webcomponents.filelist.common.ListItemContainer;
import valdator.webcomponents.filelist.common.OpenListInfoBean;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Liste mit allen gewünschten Dokumenten
 *
 */
public class SearchListArrayList extends BaseOpenListArrayList {

	private AreaNameControllerConfigurator configurator = null;
	private Hashtable allItemsHash = new Hashtable();
	private String areaName = "Search";

	// all displayed objects are put into a hashtable, so duplicate elements are skipped
    public SearchListArrayList(WebContext webContext,ArrayList sourceList,OpenListInfoBean openListInfoBean){
        super(webContext,sourceList,openListInfoBean);
        allItemsHash = new Hashtable();
    }

    public ListItemContainer buildItemContainerEntry(Object sourceObject, BaseOpenListInfoBean baseInfoBean){
        SearchItemContainer itemContainer = null;
        try{
            GlobalObjectClientBean globalObject = baseInfoBean.getSessionController().getGlobalObjectById((Long)sourceObject);
            globalObject = globalObject.getDisplayableObject();
            // Duplicates are found by the id of the displayable object, not by the source id. Two
            // source ids that resolve to the same displayable object therefore give one entry, and
            // each later one gets null.
            if(!allItemsHash.containsKey(globalObject.getId())){
                allItemsHash.put(globalObject.getId(),"");
                itemContainer = new SearchItemContainer(globalObject,null,baseInfoBean.getDisplayIdentifier());
	            itemContainer.setAreaName(this.areaName);
            }
        }catch(Exception e){
            // write out error message and continue without the document
            e.printStackTrace(System.err);
        }
        // Null is returned both for a duplicate and when loading fails, since the catch only
        // prints the trace; the area name is copied when a container is built, so a later
        // setAreaName does not change containers already built.
        return itemContainer;

    }


    public ListEntryControllerInterface getEntryController(BaseOpenListInfoBean baseInfoBean,
            ListEntryControlBean entryControlBean) throws Exception{
        // The base controller is cast to SearchListEntryController, so any other type raises a
        // ClassCastException to the caller, and a configurator that was never set is passed on as
        // null.
        ListEntryControllerInterface entryController = super.getEntryController(baseInfoBean, entryControlBean);
        ((SearchListEntryController)entryController).setConfigurator(configurator);
        return entryController;
    }

    public AreaNameControllerConfigurator getConfigurator() {
        return configurator;
    }

    public void setConfigurator(AreaNameControllerConfigurator configurator) {
        this.configurator = configurator;
    }

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

}
