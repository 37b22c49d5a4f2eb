/*
 * List form for the unclosed SMB objects list; beyond the base list state it only holds that
 * list's filter bean, through a getter and a setter.
 */
package valdator.roiprotocols.list.actionforms;

import valdator.roiprotocols.editmasks.unclosedsmbobjectsfilter.beans.UnclosedSmbObjectsFilterBean;
import valdator.roiwebui.list.actionforms.BaseListActionForm;

public class UnclosedSmbObjectsListActionForm extends BaseListActionForm
{

    private UnclosedSmbObjectsFilterBean filterBean = null;

    public UnclosedSmbObjectsFilterBean getFilterBean()
    {
        return filterBean;
    }

    public void setFilterBean(UnclosedSmbObjectsFilterBean filterBean)
    {
        this.filterBean = filterBean;
    }

}
