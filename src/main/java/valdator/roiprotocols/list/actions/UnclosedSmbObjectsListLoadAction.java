/*
 * Struts action that builds the list of unclosed SMB objects for display. execute checks the
 * session and points the holder form at the administration folder for these objects. It then gets
 * the list form through UnclosedSmbObjectsListLoadHelper. The helper builds the filter arrays,
 * loads item containers, turns them into the item list, and sorts and pages it.
 * createFileListHeader supplies the column header before sorting, and a pull-down menu is added
 * last. Any exception is printed and ends the request with a null forward.
 */
package valdator.roiprotocols.list.actions;

import valdator.roi.ejb.common.SessionController;
import valdator.roiprotocols.list.actionforms.UnclosedSmbObjectsListActionForm;
import valdator.roiprotocols.list.actionforms.UnclosedSmbObjectsListHolderActionForm;
import valdator.roiprotocols.list.common.UnclosedSmbObjectsItemContainer;
import valdator.roiprotocols.list.loadhelper.UnclosedSmbObjectsListLoadHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.list.actionforms.BaseListActionForm;
import valdator.roiwebui.list.actionforms.BaseListHolderActionForm;
import valdator.roiwebui.list.actions.BaseListLoadAction;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.common.ListHeaderBean;
import valdator.webcomponents.filelist.common.ListHeaderTitleBean;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action-Klasse zum Laden der Eintraege in die Liste der nicht geschlossenen SMB-Objekte.
 */
public class UnclosedSmbObjectsListLoadAction extends BaseListLoadAction
{

    /**
     * Diese Methode laedt die Eintraege der nicht geschlossenen SMB-Objekte und
     * speichert sie in der UnclosedSmbObjectsListActionForm. Anschliessend wird
     * auf "showResult" weitergeleitet.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws IOException, ServletException
    {
        try
        {
            RoiWebUILogin login = RoiWebUILogin.getInstance(request);
            // When checkSessionTimeOut returns a forward, that forward is returned as is and the
            // list is not loaded.
            ActionForward actionForward = login.checkSessionTimeOut(mapping);
            if (actionForward == null)
            {

                UnclosedSmbObjectsListActionForm unclosedSmbObjectsListForm;
                SessionController sessionController = login.getSessionController();
                BaseListActionForm listForm;
                int startPos = 0;
                // A missing navigation start means the first position, 0; a non-numeric value
                // throws NumberFormatException and ends in the catch with a null forward.
                if (((BaseListHolderActionForm) form).getNavigateStartPos() != null)
                {
                    startPos = Integer.parseInt(((BaseListHolderActionForm) form).getNavigateStartPos());
                }
                ((UnclosedSmbObjectsListHolderActionForm) form).setFolderId(sessionController
                        .findGlobalObjectByPath("/valdator/roi/Administration/UnclosedSmbObjects").getId().toString());

                // By this point the holder form's folder id is the id, as a string, of the global
                // object at /valdator/roi/Administration/UnclosedSmbObjects.
                UnclosedSmbObjectsListLoadHelper listHelper = new UnclosedSmbObjectsListLoadHelper(
                        WebContext.getInstance(request), request);
                // falls noch kein ListForm existiert erstelle es
                listForm = listHelper.getSessionActionForm(request, new UnclosedSmbObjectsListActionForm(), form);

                unclosedSmbObjectsListForm = (UnclosedSmbObjectsListActionForm) listForm;
                // Filter arrays are built on the list form before the items are fetched from that
                // same form.
                listHelper.generateFilterArrays(unclosedSmbObjectsListForm);

                UnclosedSmbObjectsItemContainer[] itemContainer = listHelper.getItemContainer(listForm);
                // The item list is built from the containers and the form's chain id; the count
                // below treats a null list as zero items.
                ArrayList itemList = listHelper.getItemList(unclosedSmbObjectsListForm.getChainId(), itemContainer, 0);
                listForm.setItemList(itemList);
                // Listenkopf erzeugen
                listForm.setListHeader(createFileListHeader(listForm));
                // die aktuelle Liste bei einem Refresh oder dem Wechseln auf
                // eine andere FolderId neu sortieren
                reSetSortAttribute(listForm, sessionController);
                // Sorting comes after the header step, whose new header starts with name as sort
                // attribute, and after reSetSortAttribute.
                listHelper.sortList(listForm);
                // erzeuge die Navigation
                int subItemsCount = (itemList == null ? 0 : itemList.size());
                // Navigation uses the parsed start and the item count; for example, a start of 20
                // with 45 items asks the helper for the page beginning at item 20.
                listHelper.createListNavigation(startPos, subItemsCount, listForm);
                // Erzeuge das PullDownMenu
                listHelper.createPullDownMenu(request, listForm, "UnclosedSmbObjects", null);
                listForm.setLoadAction("unclosedSmbObjectsListLoadAction");

                actionForward = mapping.findForward("showResult");
            }
            return actionForward;
        }
        catch (Exception e)
        {
            // A null forward from a Struts action means none is followed, so a failed load
            // produces no result page.
            e.printStackTrace(System.err);
            return null;
        }
    }

    /**
     * Builds six columns. Name, path and last modifier have widths 40%, 40% and 20%, adding up to
     * 100%. Update date, size and date have plain numeric widths, and size is right-aligned. The
     * header starts sorted by name, and the final flag is true only for the name column. Titles
     * are given as keys under valdator.roiprotocols.unclosedsmbobjectslist.header.
     */
    protected ListHeaderBean createFileListHeader(BaseListActionForm listForm)
    {
        ListHeaderBean headerBean = new ListHeaderBean();
        ListHeaderTitleBean headerTitle;
        ArrayList alH = new ArrayList();

        headerTitle = new ListHeaderTitleBean(headerBean, "name",
                "valdator.roiprotocols.unclosedsmbobjectslist.header.Name", true, "40%", "left", true);
        headerBean.setSortAttribute("name");
        alH.add(headerTitle);
        alH.add(new ListHeaderTitleBean(headerBean, "path",
                "valdator.roiprotocols.unclosedsmbobjectslist.header.Path", true, "40%", "left", false));
        alH.add(new ListHeaderTitleBean(headerBean, "lastModifier",
                "valdator.roiprotocols.unclosedsmbobjectslist.header.LastModifier", true, "20%", "left", false));
        alH.add(new ListHeaderTitleBean(headerBean, "updateDate",
                "valdator.roiprotocols.unclosedsmbobjectslist.header.UpdateDate", true, "100", "left", false));
        alH.add(new ListHeaderTitleBean(headerBean, "size",
                "valdator.roiprotocols.unclosedsmbobjectslist.header.Size", true, "60", "right", false));
        alH.add(new ListHeaderTitleBean(headerBean, "date",
                "valdator.roiprotocols.unclosedsmbobjectslist.header.Date", true, "100", "left", false));
        headerBean.setHeaderTitleBeans(alH);
        return headerBean;
    }

}
