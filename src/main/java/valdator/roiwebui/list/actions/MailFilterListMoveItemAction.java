/*
 * Moves one mail filter entry of the session-held list one place up or down by swapping it with
 * its neighbour. The two filters exchange their sortorder values, and the two entries exchange
 * index, first and last flags, so each position keeps the flags it had. A "removeRelationListener"
 * message with the id of the moved filter's first parent is then published to the topic of that
 * name. Any exception, such as moving the top entry up, leads to the "listExpired" forward.
 */
package valdator.roiwebui.list.actions;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.MailFilterObjectClientBean;
import valdator.roi.ejb.messaging.common.MessageBean;
import valdator.roi.ejb.messaging.common.MessageUtils;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.list.actionforms.MailFilterListHolderActionForm;
import valdator.roiwebui.list.entrybeans.MailFilterEntryBean;
import valdator.webcomponents.filelist.actionforms.ListActionForm;
import valdator.webcomponents.filelist.common.ListHolderHelper;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Verschiebt einen Eintrag der Mailfilter-Liste um eine Position nach oben oder unten,
 * tauscht die Sortierreihenfolge der beiden betroffenen Filter und leitet anschlie&szlig;end
 * auf die Seite "showList" weiter.
 */
public class MailFilterListMoveItemAction extends Action
{

  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
      throws IOException, ServletException
  {
    try
    {

      ActionForward actionForward;
      RoiWebUILogin login = RoiWebUILogin.getInstance(request);
      // A non-null forward means the session has timed out; it is returned without touching the
      // list.
      actionForward = login.checkSessionTimeOut(mapping);
      if (actionForward == null)
      {
        login.getSessionController();

        MailFilterListHolderActionForm listHolderActionForm = (MailFilterListHolderActionForm) form;
        ListHolderHelper listHolderHelper = new ListHolderHelper(request);
        ListActionForm listForm = listHolderHelper.getSessionActionForm(listHolderActionForm, null);
        ArrayList itemList = listForm.getItemList();


        Object o = itemList.get(listHolderActionForm.getItemIndex());

        Object oponent = null;

        // Any direction other than "up" moves down; a null direction throws NullPointerException
        // and ends at "listExpired". Example: index 3 with "up" swaps positions 3 and 2.
        if (listHolderActionForm.getMoveDirection().equals("up"))
        {
          // For index 0 this reads index -1, which throws IndexOutOfBoundsException and ends at
          // "listExpired"; moving the last entry down fails the same way.
          oponent = itemList.get(listHolderActionForm.getItemIndex() - 1);
          itemList.set(listHolderActionForm.getItemIndex(), oponent);
          itemList.set(listHolderActionForm.getItemIndex() - 1, o);
        }
        else
        {
          oponent = itemList.get(listHolderActionForm.getItemIndex() + 1);
          itemList.set(listHolderActionForm.getItemIndex(), oponent);
          itemList.set(listHolderActionForm.getItemIndex() + 1, o);
        }

        GlobalObjectClientBean filterObject = null;
        GlobalObjectClientBean filterObjectOponent = null;

        // If the chosen item is not a MailFilterEntryBean, filterObject stays null and reading its
        // sortorder below throws, ending at "listExpired".
        if (o instanceof MailFilterEntryBean)
        {
          filterObject = (GlobalObjectClientBean) ((MailFilterEntryBean) o).getObject();
        }


        filterObjectOponent = (GlobalObjectClientBean) ((MailFilterEntryBean) oponent).getObject();

        // Swaps sortorder values through a temporary: filters with 5 and 6 end with 6 and 5.
        long sortOrderTmp = ((MailFilterObjectClientBean) filterObject).getSortorder();
        ((MailFilterObjectClientBean) filterObject).setSortorder(((MailFilterObjectClientBean) filterObjectOponent).getSortorder());
        ((MailFilterObjectClientBean) filterObjectOponent).setSortorder(sortOrderTmp);


        // The position flags are swapped as well: moving the entry at index 2 up past the first
        // entry gives it index 1 and the first flag, and the other entry index 2.
        int index1 = ((MailFilterEntryBean) o).getIndex();
        boolean isFirst1 = ((MailFilterEntryBean) o).getIsFirst();
        boolean isLast1 = ((MailFilterEntryBean) o).getIsLast();

        int index2 = ((MailFilterEntryBean) oponent).getIndex();
        boolean isFirst2 = ((MailFilterEntryBean) oponent).getIsFirst();
        boolean isLast2 = ((MailFilterEntryBean) oponent).getIsLast();

        ((MailFilterEntryBean) o).setIndex(index2);
        ((MailFilterEntryBean) o).setIsFirst(isFirst2);
        ((MailFilterEntryBean) o).setIsLast(isLast2);

        ((MailFilterEntryBean) oponent).setIndex(index1);
        ((MailFilterEntryBean) oponent).setIsFirst(isFirst1);
        ((MailFilterEntryBean) oponent).setIsLast(isLast1);


        MessageUtils mu = new MessageUtils();
        MessageBean mb = new MessageBean();
        // getParents()[0] assumes at least one parent; an empty array throws and ends at
        // "listExpired".
        mb.setObjectProperty("value",filterObject.getParents()[0].getId());
        mb.setObjectProperty("eventType","removeRelationListener");
        mu.publishToTopic("removeRelationListener",mb,true);

        actionForward = mapping.findForward("showList");
      }
      return actionForward;
    }
    catch (Exception e)
    {
      // Every failure, not only an expired list, is answered with the "listExpired" page.
      return mapping.findForward("listExpired");
    }
  }
}
