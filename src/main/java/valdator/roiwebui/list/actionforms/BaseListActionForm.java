/*
 * Carries the shared state of a list view as plain bean properties on top of ListActionForm: the
 * area, the current and start folder, the selected object or objects, a history length, a chain
 * and parent chain id, and a menu bean. Holder forms in this package fill it through
 * BaseListHolderActionForm.copyValues, and the list forms here extend it with fields of their own.
 */
package valdator.roiwebui.list.actionforms;

import valdator.webcomponents.filelist.actionforms.ListActionForm;
import valdator.webcomponents.pulldownmenu.common.PullDownMenuBean;

public class BaseListActionForm extends ListActionForm
{
    /**
     * Only this form has the menu bean, and the holder's copyValues never sets it, so it stays
     * null until setMenuBean is called.
     */
    private PullDownMenuBean menuBean = null;
    private String areaName = null;
    private String folderId = null;
    private String startFolderId = null;
    private String objectId = null;
    /**
     * Kept as one String, separate from objectId; copyValues passes each of the two on
     * independently.
     */
    private String objectIds = null;
    /**
     * Primitive, so it starts at 0 rather than null, and the holder's copyValues always overwrites
     * it.
     */
    private int historyLength = 0;
    private String chainId = null;
    private String parentChainId = null;


    public String getFolderId()
    {
        return folderId;
    }

    public void setFolderId(String newFolderId)
    {
        folderId = newFolderId;
    }

    public String getStartFolderId()
    {
        return startFolderId;
    }

    public void setStartFolderId(String startFolderId)
    {
        this.startFolderId = startFolderId;
    }

    public PullDownMenuBean getMenuBean()
    {
        return menuBean;
    }

    public void setMenuBean(PullDownMenuBean menuBean)
    {
        this.menuBean = menuBean;
    }

    public String getAreaName()
    {
        return areaName;
    }

    public void setAreaName(String areaName)
    {
        this.areaName = areaName;
    }

    public String getObjectId()
    {
        return objectId;
    }

    public void setObjectId(String objectId)
    {
        this.objectId = objectId;
    }

    public int getHistoryLength()
    {
        return historyLength;
    }

    public void setHistoryLength(int length)
    {
        this.historyLength = length;
    }

    public String getChainId()
    {
        return chainId;
    }

    public void setChainId(String chainId)
    {
        this.chainId = chainId;
    }

    public String getParentChainId()
    {
        return parentChainId;
    }

    public void setParentChainId(String parentChainId)
    {
        this.parentChainId = parentChainId;
    }

	public String getObjectIds() {
		return objectIds;
	}

	public void setObjectIds(String objectIds) {
		this.objectIds = objectIds;
	}
}
