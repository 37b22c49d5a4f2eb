/*
 * Adds no members and reuses BaseListHolderActionForm's copyValues as it stands.
 */
package valdator.roiwebui.list.actionforms;

public class DefaultGroupListHolderActionForm extends BaseListHolderActionForm
{
}
