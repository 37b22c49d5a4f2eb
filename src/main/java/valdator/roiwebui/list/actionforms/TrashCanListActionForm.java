/*
 * Extends the base list form with a TrashCanFilterBean and a total objects count held as a String.
 * TrashCanListHolderActionForm fills in the count when it has one, and the filter bean is set only
 * through its setter.
 */
package valdator.roiwebui.list.actionforms;

import valdator.roiwebui.editmasks.trashcanfilter.beans.TrashCanFilterBean;

public class TrashCanListActionForm extends BaseListActionForm
{
    private TrashCanFilterBean filterBean = null;
    private String totalObjectsCount = null;

    public TrashCanFilterBean getFilterBean() {
        return filterBean;
    }

    public void setFilterBean(TrashCanFilterBean filterBean) {
        this.filterBean = filterBean;
    }

    public String getTotalObjectsCount() {
        return totalObjectsCount;
    }

    public void setTotalObjectsCount(String totalObjectsCount) {
        this.totalObjectsCount = totalObjectsCount;
    }
    
}
