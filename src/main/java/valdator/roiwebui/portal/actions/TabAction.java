/*
 * Struts action with no members of its own, so it inherits Action's default behaviour.
 */
package valdator.roiwebui.portal.actions;

import org.apache.struts.action.Action;

public class TabAction extends Action {
}
