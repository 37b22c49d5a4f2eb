/*
 * Struts action that maintains the address export result list, a session list built up from
 * address ids sent through the holder form. When remove ids are sent, it drops them from the id
 * hash, removes their entries from the item list and rebuilds the id string from what is left.
 * Otherwise it loads each id not yet in the hash as a global object, wraps it in an
 * AddressExportItemContainer and appends the resulting entries. Because the id hash lives on the
 * session form, ids added in earlier requests are skipped. Either way, header, sort and page
 * navigation are rebuilt before forwarding to the result page; on any exception the stack trace is
 * printed and null is returned.
 */
package valdator.desk4web.address.list.actions;

import valdator.desk4web.address.list.actionforms.D4wAddressExportResultListActionForm;
import valdator.desk4web.address.list.actionforms.D4wAddressExportResultListHolderActionForm;
import valdator.desk4web.address.list.common.AddressExportItemContainer;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.list.actionforms.BaseListActionForm;
import valdator.roiwebui.list.actions.BaseListLoadAction;
import valdator.roiwebui.list.entrybeans.DefaultEntryBean;
import valdator.roiwebui.list.loadhelper.BaseListLoadHelper;
import valdator.roiwebui.list.loadhelper.DefaultFileListLoadHelper;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.common.ListHeaderBean;
import valdator.webcomponents.filelist.common.ListHeaderTitleBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 
 * <p>Titel: D4wAddressExportResultListLoadAction</p>
 */

public class D4wAddressExportResultListLoadAction extends
        BaseListLoadAction
{

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping
     * , org.apache.struts.action.ActionForm,
     * javax.servlet.http.HttpServletRequest,
     * javax.servlet.http.HttpServletResponse)
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException
    {
        try
        {
            // Login holen
            RoiWebUILogin login = RoiWebUILogin.getInstance(request);
            // A non-null forward means the session timed out, and it is returned as is.
            ActionForward actionForward = login.checkSessionTimeOut(mapping);
            BaseListActionForm blf = null;
            if (actionForward == null)
            {
                SessionController sessionController = login
                        .getSessionController();

                System.err.print("HolderActionForm-Name: "
                        + form.getClass().getName());

                D4wAddressExportResultListHolderActionForm holderForm = (D4wAddressExportResultListHolderActionForm) form;
                int startPos = 0;
                if (holderForm.getNavigateStartPos() != null)
                {
                    // A non-numeric start position throws here and ends in the outer catch with a
                    // null return.
                    startPos = Integer.parseInt(holderForm.getNavigateStartPos());
                }

                // Create the List Load Helper
                DefaultFileListLoadHelper listHelper = new DefaultFileListLoadHelper(
                        WebContext.getInstance(request), request);

                // Daten aus Holder übernehmen
                String newAddressIds = holderForm.getAddressIds();
                // The raw ids are read first and the holder field is cleared, so a copyValues call
                // on the holder adds nothing to the result form until the checked, deduplicated
                // ids are set further down.
                holderForm.setAddressIds("");
                // Remove ids take precedence: when both kinds are sent, the add ids are ignored in
                // this request.
                String removeIds = holderForm.getRemoveIds();
                // ActionForm holen
                blf = listHelper.getSessionActionForm(request,
                        new D4wAddressExportResultListActionForm(), holderForm);
                D4wAddressExportResultListActionForm resultListForm = (D4wAddressExportResultListActionForm) blf;
                // IdHash holen (wird im ActionForm gespeichert)
                Hashtable idHash = resultListForm.getAddressIdHash();
                // Example: with ids 3, 5 and 7 listed and removeIds "5", id 5 leaves idHash, and
                // the id string becomes 3 and 7 in the Hashtable's key order, which need not be
                // the order they were added.
                if(removeIds!=null && !removeIds.equals("")){
                    //Elemente entfernen, keine Neuen hinzufügen
                    Hashtable removeIdHash = new Hashtable();
                    int len;
                    int i;
                    String remainingIds = "";
                    StringTokenizer st = new StringTokenizer(removeIds,",");
                    len = st.countTokens();
                    for (i = 0; i < len; i++)
                    {
                        String id = st.nextToken();
                        // Each remove id is also kept in removeIdHash, so the item-list pass below
                        // knows which entries to drop and when it can stop.
                        removeIdHash.put(id,"");
                        if(idHash.containsKey(id)){
                            idHash.remove(id);
                        }
                    }
                    // alle verbliebenen IDs
                    Enumeration enumIds = idHash.keys();
                    while(enumIds.hasMoreElements())
                    {
                        // A comma goes only between ids, so an empty hash leaves remainingIds as
                        // the empty string.
                        if(!remainingIds.equals(""))
                        {
                            remainingIds=remainingIds+",";
                        }
                        remainingIds=remainingIds
                        +(String)enumIds.nextElement();
                    }
                    // Anzahl ermitteln
                    ArrayList itemList = resultListForm.getItemList();
                    // This pass expects the session form to already hold an item list.
                    len = itemList.size();
                    // Checken welche Elemente der Liste entfernt werden sollen
                    // (Suchergebnis)
                    for(i=0;i<len;i++){
                        String id = ""
                                + ((DefaultEntryBean) itemList.get(i))
                                        .getId();
                        if(removeIdHash.containsKey(id)){
                            // Eintrag entfernen
                            itemList.remove(i);
                            removeIdHash.remove(id);
                            // After a removal the later entries shift down one place, so len
                            // shrinks and i steps back to check the same index again; for [3,5,7]
                            // with remove ids 5 and 7, removing 5 at index 1 leaves [3,7], and
                            // index 1 is checked again, now holding 7.
                            len--;
                            i--;
                        }
                        // The loop stops once every remove id has been matched, skipping the rest
                        // of the list.
                        if(removeIdHash.size()==0){
                            break;
                        }
                            
                    }
                    // Both the holder and the result form get the remaining ids; copyValues is not
                    // called on this path.
                    holderForm.setAddressIds(remainingIds);
                    resultListForm.setAddressIds(remainingIds);
                    resultListForm.setItemList(itemList);
                } else{
                    // Liste mit neuen IDs vorbereiten
                    ArrayList newAddressIdList = new ArrayList();
                    int len;
                    int i;
                    // Freie Ids überprüfen (nicht in der bereits vorhandenen
                    // Liste enthalten sind)
                    if (newAddressIds != null)
                    {

                        StringTokenizer st = new StringTokenizer(newAddressIds,
                                ",");
                        len = st.countTokens();
                        for (i = 0; i < len; i++)
                        {
                            String id = st.nextToken();
                            // Checking idHash and adding to it in the same step also drops repeats
                            // within one request: with 3 already listed and newAddressIds "3,4,4",
                            // only 4 is kept.
                            if (!idHash.containsKey(id))
                            {
                                //Ids kommen in die Liste, wenn sie noch nicht vorhanden sind, checken das auch schon die Dubletten entfernt werden
                                idHash.put(id, "");
                                newAddressIdList.add(id);
                            }
                        }
                    }
                    //neue IDs vorbereiten
                    newAddressIds = "";
                    // newAddressIds is rebuilt only from the ids of objects that were actually
                    // loaded, so ids that give no object or fail to load are left out of it.
                    ArrayList resultList = new ArrayList();
                    // neue Elemente zur Liste hinzufügen
                    len = newAddressIdList.size();
                    for (i = 0; i < len; i++)
                    {

                        try
                        {
                            // Each id is parsed as a Long and its global object looked up; the
                            // entry is built from getMainObject of that result, and that object's
                            // id is what goes into newAddressIds.
                            GlobalObjectClientBean go = sessionController
                                    .getGlobalObjectById(
                                            new Long(
                                                    ((String) newAddressIdList
                                                            .get(i)))).getMainObject();
                            // Ids whose lookup gives no main object are skipped without an entry.
                            if (go != null)
                            {
                                AddressExportItemContainer item = new AddressExportItemContainer(
                                        go, null, null);
                                resultList.add(item);
                                if (!newAddressIds.equals(""))
                                {
                                    newAddressIds = newAddressIds + ",";
                                }
                                newAddressIds = newAddressIds + ""
                                        + go.getId();
                            }
                        }
                        catch (Exception e)
                        {
                            // A failing id, such as one that is not a number, is printed and
                            // skipped so the other ids are still loaded.
                            e.printStackTrace(System.err);
                        }
                    }
                    //Liste aufbereiten
                    len = resultList.size();
                    AddressExportItemContainer[] itemContainer = new AddressExportItemContainer[len];
                    // Liste zu einem Array konvertieren
                    for (i = 0; i < len; i++)
                    {
                        itemContainer[i] = (AddressExportItemContainer) resultList
                                .get(i);
                    }
                    ArrayList searchList = listHelper.getItemList(resultListForm
                            .getChainId(), itemContainer, 0);
                    // Setting the loaded ids on the holder and then calling copyValues appends
                    // them to the result form's comma-separated id string, after the ids from
                    // earlier requests.
                    holderForm.setAddressIds(newAddressIds);
                    holderForm.copyValues(resultListForm);
                    // addItemList appends the new entries to the existing list, or uses them as
                    // the list if there was none.
                    resultListForm.addItemList(searchList);
                    
                }
                
                // This is the hash taken from this same form and changed in place; storing it
                // again keeps the form's reference to it.
                resultListForm.setAddressIdHash(idHash);
                
                // create list header
                resultListForm.setListHeader(createFileListHeader(blf));
                // sort all lists
                listHelper.sortList(resultListForm);
                listHelper.sortFolderList(resultListForm);

                // create list navigation
                int subItemsCount = resultListForm.getItemList() == null ? 0 : resultListForm.getItemList()
                        .size();
                // Page navigation covers every entry left after the add or remove, with a null
                // list counted as 0.
                listHelper.createListNavigation(startPos, subItemsCount,
                        resultListForm);
                actionForward = mapping.findForward("showResult");
            }
            return actionForward;
        }
        catch (Exception e)
        {
            // Errors are only printed; the null forward means Struts forwards to no page.
            e.printStackTrace(System.err);
            return null;
        }
    }

    /**
     * The header has the name column first, 20% wide and the default sort attribute, then any
     * admin columns from createAdminListRows, then seven detail columns of width 50, from
     * addressbook to city.
     */
    protected ListHeaderBean createFileListHeader(BaseListActionForm listForm)
    {
        ListHeaderBean headerBean = new ListHeaderBean();
        ArrayList alH = new ArrayList();
        ListHeaderTitleBean headerTitle = new ListHeaderTitleBean(headerBean,
                "name", "valdator.d4w.address.list.header.Name", true, "20%",
                "left", true);
        headerBean.setSortAttribute("name");
        alH.add(headerTitle);
        BaseListLoadHelper.createAdminListRows(listForm, alH, headerBean);
        alH.add(new ListHeaderTitleBean(headerBean, "addressbook",
                "valdator.d4w.address.list.header.Addressbook", true, "50",
                "left", false));
        alH.add(new ListHeaderTitleBean(headerBean, "organisation",
                "valdator.d4w.address.list.header.Organisation", true, "50",
                "left", false));
        alH.add(new ListHeaderTitleBean(headerBean, "department",
                "valdator.d4w.address.list.header.Department", true, "50",
                "left", false));
        alH.add(new ListHeaderTitleBean(headerBean, "email",
                "valdator.d4w.address.list.header.Email", true, "50", "left",
                false));
        alH.add(new ListHeaderTitleBean(headerBean, "street",
                "valdator.d4w.address.list.header.Street", true, "50", "left",
                false));
        alH.add(new ListHeaderTitleBean(headerBean, "zip",
                "valdator.d4w.address.list.header.Zip", true, "50", "left", false));
        alH.add(new ListHeaderTitleBean(headerBean, "city",
                "valdator.d4w.address.list.header.City", true, "50", "left",
                false));

        headerBean.setHeaderTitleBeans(alH);
        return headerBean;
    }

}
