/*
 * Extends the base list form with a SessionInfoFilterBean, which starts null and is not among the
 * fields the holder forms' copyValues write.
 */
package valdator.roiwebui.list.actionforms;

import valdator.roiwebui.editmasks.sessioninfoobject.beans.SessionInfoFilterBean;

public class SessionInfoListActionForm extends BaseListActionForm
{
    private SessionInfoFilterBean filterBean = null;

    public SessionInfoFilterBean getFilterBean() {
        return filterBean;
    }

    public void setFilterBean(SessionInfoFilterBean filterBean) {
        this.filterBean = filterBean;
    }
    
}
