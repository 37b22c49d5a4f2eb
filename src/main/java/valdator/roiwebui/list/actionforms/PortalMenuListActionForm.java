/*
 * Adds nothing to DefaultFileListActionForm and inherits every property from it.
 */
package valdator.roiwebui.list.actionforms;

public class PortalMenuListActionForm extends DefaultFileListActionForm
{
}
