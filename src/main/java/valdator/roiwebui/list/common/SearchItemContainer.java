/*
 * Wraps a search hit for display in a list. The object name is read through a
 * GlobalObjectClientBean cast, and a null or wrong-typed object gives null after a printed trace.
 * The parent name is always null. The area name starts as "Search" but can be replaced.
 */
package valdator.roiwebui.list.common;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.webcomponents.filelist.common.ListItemContainer;

/**
 * displays a file of type document in a list
 */

public class SearchItemContainer implements ListItemContainer {

    private Object obj = null;
    private Object parentObj = null;
    private String displayIdentifier = null;
    /**
     * This default is kept only until setAreaName is called; SearchListArrayList overwrites it
     * right after it builds each container.
     */
    private String areaName = "Search";

    public SearchItemContainer(Object obj, Object parentObj, String displayIdentifier){
        this.displayIdentifier = displayIdentifier;
        this.obj = obj;
        this.parentObj = parentObj;
    }

    public Object getObject() {
        return obj;
    }

    public String getObjectName() {
        try{
            GlobalObjectClientBean go = (GlobalObjectClientBean)obj;
            return go.getClassName();
        }catch(Exception e){
            e.printStackTrace(System.err);
            return null;
        }
    }

    public String getParentObjectName() {
        return null;
    }

    public String getAreaName() {
    	return areaName;
    }

    public String getDisplayIdentifier() {
        return displayIdentifier;
    }

    public void setDisplayIdentifier(String displayIdentifier){
        this.displayIdentifier = displayIdentifier;
    }

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

}
