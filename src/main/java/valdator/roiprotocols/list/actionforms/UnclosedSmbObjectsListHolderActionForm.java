/*
 * Holder form the unclosed SMB objects load action receives; copyValues just delegates, so it
 * copies exactly what the base class copies.
 */
package valdator.roiprotocols.list.actionforms;

import valdator.roiwebui.list.actionforms.BaseListActionForm;
import valdator.roiwebui.list.actionforms.BaseListHolderActionForm;

public class UnclosedSmbObjectsListHolderActionForm extends BaseListHolderActionForm
{

    @Override
    public void copyValues(BaseListActionForm actionForm)
    {
        super.copyValues(actionForm);
    }
}
