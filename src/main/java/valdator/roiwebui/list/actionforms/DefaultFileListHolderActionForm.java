/*
 * Adds nothing, so it keeps BaseListHolderActionForm's copying behaviour unchanged.
 */
package valdator.roiwebui.list.actionforms;

public class DefaultFileListHolderActionForm extends BaseListHolderActionForm
{
}
