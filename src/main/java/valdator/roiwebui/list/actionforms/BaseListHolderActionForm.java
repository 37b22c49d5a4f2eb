/*
 * Holds list navigation values on the holder side and pushes them onto a BaseListActionForm
 * through copyValues. The parent holder's copyValues then runs on the same target. Most subclasses
 * in this package either inherit copyValues unchanged or copy their own fields first and then call
 * it.
 */
package valdator.roiwebui.list.actionforms;

import valdator.webcomponents.filelist.actionforms.ListHolderActionForm;

public class BaseListHolderActionForm extends ListHolderActionForm
{
    private String areaName = null;
    private String folderId = null;
    private String startFolderId = null;
    private String objectId = null;
    private String objectIds = null;
    /**
     * Has no counterpart on BaseListActionForm, so copyValues leaves it on the holder.
     */
    private String navigateStartPos = null;
    private int historyLength = 0;
    private String chainId = null;
    private String parentChainId = null;


    public String getFolderId()
    {
        return folderId;
    }

    public void setFolderId(String folderId)
    {
        this.folderId = folderId;
    }

    public String getStartFolderId()
    {
        return startFolderId;
    }

    public void setStartFolderId(String startFolderId)
    {
        this.startFolderId = startFolderId;
    }

    public String getAreaName()
    {
        return areaName;
    }

    public void setAreaName(String areaName)
    {
        this.areaName = areaName;
    }

    /**
     * Each String is copied only when it is non-null, so a missing holder value never clears a
     * value already on the target, while historyLength is copied every time. Example: a holder
     * with folderId "f1", objectId null and historyLength 0, copied onto a target with objectId
     * "o9" and historyLength 3, leaves the target with folderId "f1", objectId still "o9" and
     * historyLength 0.
     */
    public void copyValues(BaseListActionForm actionForm)
    {
        if( getAreaName()!=null )
            actionForm.setAreaName(getAreaName());
        if( getFolderId()!=null )
            actionForm.setFolderId(getFolderId());
        if( getStartFolderId()!=null )
            actionForm.setStartFolderId(getStartFolderId());
        if( getObjectId()!=null )
            actionForm.setObjectId(getObjectId());
		if( getObjectIds()!=null )
			actionForm.setObjectIds(getObjectIds());

        if( getChainId()!=null )
            actionForm.setChainId(getChainId());
        if( getParentChainId()!=null )
            actionForm.setParentChainId(getParentChainId());
        actionForm.setHistoryLength(getHistoryLength());
        // Runs last, after every field declared here has been copied onto the target.
        super.copyValues(actionForm);
    }

    public String getObjectId()
    {
        return objectId;
    }

    public void setObjectId(String objectId)
    {
        this.objectId = objectId;
    }

    public String getNavigateStartPos()
    {
        return navigateStartPos;
    }

    public void setNavigateStartPos(String navigateStartPos)
    {
        this.navigateStartPos = navigateStartPos;
    }

    public int getHistoryLength()
    {
        return historyLength;
    }

    public void setHistoryLength(int historyLength)
    {
        this.historyLength = historyLength;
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
