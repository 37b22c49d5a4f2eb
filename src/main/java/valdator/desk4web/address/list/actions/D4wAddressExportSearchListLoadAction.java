/*
 * Runs the extended address search for export and prepares its result page. execute checks the
 * session and turns the non-blank fields of the incoming form into an index query with buildQuery.
 * It then obtains the session list form and hands it to performSearch, which fetches a number of
 * hits capped by a user profile value and drops address books. The ids of the remaining hits are
 * joined into a comma-separated string on the list form. The hits also become the item list, which
 * gets a header from createFileListHeader and is sorted and paged before forwarding to
 * "showResult".
 */
package valdator.desk4web.address.list.actions;

import valdator.commons.string.StringUtils;
import valdator.desk4web.address.ejb.client.beans.D4wAddressBookClientBean;
import valdator.desk4web.address.extendedsearch.ExtendedSearchAddressImpl;
import valdator.desk4web.address.list.actionforms.D4wAddressExportSearchListActionForm;
import valdator.desk4web.address.list.actionforms.D4wAddressExportSearchListHolderActionForm;
import valdator.desk4web.address.list.common.AddressExportItemContainer;
import valdator.roi.ejb.client.beans.AppUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.IndexSearchInfoBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.list.actionforms.BaseListActionForm;
import valdator.roiwebui.list.actions.BaseListLoadAction;
import valdator.roiwebui.list.loadhelper.BaseListLoadHelper;
import valdator.roiwebui.list.loadhelper.DefaultFileListLoadHelper;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.common.ListHeaderBean;
import valdator.webcomponents.filelist.common.ListHeaderTitleBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class D4wAddressExportSearchListLoadAction extends BaseListLoadAction
{

  public D4wAddressExportSearchListLoadAction()
  {
    super();
  }

  /**
   * Returns the forward from checkSessionTimeOut unchanged when the session has expired, otherwise
   * the "showResult" forward. Any exception, including a non-numeric navigate start position, is
   * printed to standard error and the method returns null.
   */
  public ActionForward execute(ActionMapping mapping, ActionForm form,
      HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
  {

    try
    {
      RoiWebUILogin login = RoiWebUILogin.getInstance(request);
      ActionForward actionForward = login.checkSessionTimeOut(mapping);
      BaseListActionForm blf = null;

      if (actionForward == null)
      {

        SessionController sessionController = login.getSessionController();
        D4wAddressExportSearchListHolderActionForm holderForm =
            (D4wAddressExportSearchListHolderActionForm) form;
        // Page offset for navigation: no value gives 0, and "40" gives 40.
        int startPos = 0;

        if (holderForm.getNavigateStartPos() != null)
        {
          startPos = Integer.parseInt(holderForm.getNavigateStartPos());
        }

        DefaultFileListLoadHelper listHelper =
            new DefaultFileListLoadHelper(WebContext.getInstance(request), request);

        // The query is stored on the incoming form before that form is passed to
        // getSessionActionForm; performSearch later reads the query from the returned list form.
        String query = buildQuery(holderForm);
        holderForm.setQuery(query);

        blf =
            listHelper.getSessionActionForm(request,
                new D4wAddressExportSearchListActionForm(), form);

        D4wAddressExportSearchListActionForm listForm = (D4wAddressExportSearchListActionForm) blf;

        // perform the actual search
        AddressExportItemContainer[] itemContainer = performSearch(sessionController, listForm);

        // save comma separated id list of addresses
        String addressIds = "";
        // With no hits itemContainer is null and the id list stays empty. For hits with ids 7, 12
        // and 30 the loop builds "7,12,30", because a comma is only added once the string is
        // non-empty.
        if (itemContainer != null)
        {
          int len = itemContainer.length;

          for (int i = 0; i < len; i++)
          {
            if (!addressIds.equals(""))
              addressIds += ",";
            addressIds += ((GlobalObjectClientBean) itemContainer[i].getObject()).getId();
          }
        }
        listForm.setAddressIds(addressIds);

        ArrayList searchList = listHelper.getItemList(listForm.getChainId(), itemContainer, 0);

        // setting the list in the form
        listForm.setItemList(searchList);
        // The header built here carries "name" as its default sort attribute.
        listForm.setListHeader(createFileListHeader(blf));

        // sorting the list
        listHelper.sortList(listForm);
        listHelper.sortFolderList(listForm);

        // calculation of page navigation
        int subItemsCount = searchList == null ? 0 : searchList.size();
        // The count passed here is the number of displayed rows after address books were dropped,
        // not the index hit count that performSearch stored with setSearchCount.
        listHelper.createListNavigation(startPos, subItemsCount, listForm);
        actionForward = mapping.findForward("showResult");
      }

      return actionForward;
    }
    catch (Exception e)
    {
      e.printStackTrace(System.err);
      return null;
    }

  }

  /**
   * Runs the list form's query against the index and records the index's hit count on the form.
   * Returns one container per hit that resolves to an object other than an address book, or null
   * when the index returns nothing.
   */
  private AddressExportItemContainer[] performSearch(SessionController sessionController,
      D4wAddressExportSearchListActionForm listForm) throws Exception
  {
    AppUserProfileObjectClientBean appUp =
        sessionController.getLoginUser().getApplicationUserProfile("webui",
            "valdator.roiwebui.MaxListCount");
    // The result cap is 100 unless the user's MaxListCount profile value parses, in which case it
    // is five times that value: "20" gives 100 and "50" gives 250. A non-numeric value leaves it
    // at 100.
    int maxSearchResult = 100;

    if (appUp != null)
    {
      try
      {
        maxSearchResult = Integer.parseInt(appUp.getAppValue()) * 5;
      }
      catch (Exception e)
      {
      }
    }

    Vector items = new Vector();
    Vector vResult = sessionController.indexSearch(listForm.getQuery(), maxSearchResult, true);

    IndexSearchInfoBean isib;
    AddressExportItemContainer[] itemContainer = null;
    ArrayList resultList;
    int len;

    if (vResult != null && vResult.size() > 0)
    {
      // The first element is an IndexSearchInfoBean holding the hit count. It is removed so the
      // remaining elements are only hit ids; for example, four elements yield three ids.
      isib = (IndexSearchInfoBean) vResult.elementAt(0);
      vResult.removeElementAt(0);
      listForm.setSearchCount(isib.getSearchCount());
      len = vResult.size();
      resultList = new ArrayList();

      for (int i = 0; i < len; i++)
      {
        GlobalObjectClientBean go = null;
        try
        {
          // Each id is read from the element's string form. An id that does not parse or cannot be
          // loaded leaves go null, and that hit is skipped without notice.
          Long id = new Long(vResult.elementAt(i).toString());
          go = sessionController.getGlobalObjectById(id).getMainObject();
        }
        catch (Exception e)
        {

        }
        // do not show the address books
        if ((go != null) && (!(go instanceof D4wAddressBookClientBean)))
        {
          AddressExportItemContainer item = new AddressExportItemContainer(go, null, null);
          resultList.add(item);
        }
      }

      // The array is sized to the hits that were kept, so a search whose every hit is an address
      // book returns an empty array rather than null.
      len = resultList.size();
      itemContainer = new AddressExportItemContainer[len];

      for (int i = 0; i < len; i++)
      {
        itemContainer[i] = (AddressExportItemContainer) resultList.get(i);
      }
    }
    return itemContainer;
  }

  /**
   * Transfers the property values of the given address-search form into a query.
   * 
   * @param addressSearchFormBean
   *          A populated address-search form.
   * @return The complete query for the address search.
   */
  private String buildQuery(D4wAddressExportSearchListHolderActionForm addressSearchFormBean)
      throws Exception
  {

    // Only fields holding more than whitespace are added, keyed by their address_ attribute names
    // and stored untrimmed. For example, surname "Smith" with city "  " puts only address_surName.
    // An all-blank form passes an empty table to getQuery.
    Hashtable attributes = new Hashtable();

    // Create a hashtable with the entries the user has filled in for
    // the advanced search.

    if (addressSearchFormBean.getAddressQuery() != null
        && addressSearchFormBean.getAddressQuery().trim().length() != 0)
    {
      attributes.put("address_query", addressSearchFormBean.getAddressQuery());
    }
    if (addressSearchFormBean.getAddressDescription() != null
        && addressSearchFormBean.getAddressDescription().trim().length() != 0)
    {
      attributes.put("address_description", addressSearchFormBean.getAddressDescription());
    }
    if (addressSearchFormBean.getAddressToDate() != null
        && addressSearchFormBean.getAddressToDate().trim().length() != 0)
    {
      attributes.put("address_toDate", addressSearchFormBean.getAddressToDate());
    }
    if (addressSearchFormBean.getAddressFromDate() != null
        && addressSearchFormBean.getAddressFromDate().trim().length() != 0)
    {
      attributes.put("address_fromDate", addressSearchFormBean.getAddressFromDate());
    }
    if (addressSearchFormBean.getAddressGivenName() != null
        && addressSearchFormBean.getAddressGivenName().trim().length() != 0)
    {
      attributes.put("address_givenName", addressSearchFormBean.getAddressGivenName());
    }
    if (addressSearchFormBean.getAddressSurName() != null
        && addressSearchFormBean.getAddressSurName().trim().length() != 0)
    {
      attributes.put("address_surName", addressSearchFormBean.getAddressSurName());
    }
    if (addressSearchFormBean.getAddressStreet() != null
        && addressSearchFormBean.getAddressStreet().trim().length() != 0)
    {
      attributes.put("address_street", addressSearchFormBean.getAddressStreet());
    }
    if (addressSearchFormBean.getAddressZip() != null
        && addressSearchFormBean.getAddressZip().trim().length() != 0)
    {
      attributes.put("address_zip", addressSearchFormBean.getAddressZip());
    }
    if (addressSearchFormBean.getAddressCity() != null
        && addressSearchFormBean.getAddressCity().trim().length() != 0)
    {
      attributes.put("address_city", addressSearchFormBean.getAddressCity());
    }
    if (addressSearchFormBean.getAddressCompanyName() != null
        && addressSearchFormBean.getAddressCompanyName().trim().length() != 0)
    {
      attributes.put("address_companyName", addressSearchFormBean.getAddressCompanyName());
    }
    if (addressSearchFormBean.getAddressEmail() != null
        && addressSearchFormBean.getAddressEmail().trim().length() != 0)
    {
      attributes.put("address_email", addressSearchFormBean.getAddressEmail());
    }
    if (addressSearchFormBean.getAddressNote() != null
        && addressSearchFormBean.getAddressNote().trim().length() != 0)
    {
      attributes.put("address_note", addressSearchFormBean.getAddressNote());
    }

    ExtendedSearchAddressImpl searchAddressImpl = new ExtendedSearchAddressImpl();
    String query = searchAddressImpl.getQuery(attributes);

    StringUtils stringUtils = new StringUtils();
    // Marker strings in the generated query are replaced with a double quote here and with a
    // backslash on the next line before the query is returned.
    query = stringUtils.strReplace(query, "XXXhokoXXX", "\"");
    query = stringUtils.strReplace(query, "XXXbackslashXXX", "\\");

    return query;
  }

  /**
   * creates the Header-Bean
   */
  protected ListHeaderBean createFileListHeader(BaseListActionForm listForm)
  {
    // Column order is name, then any admin rows from createAdminListRows, then address book,
    // organisation, department, email, street, zip and city. Only the name column gets a
    // percentage width and its last flag set, and it is the default sort attribute.
    ListHeaderBean headerBean = new ListHeaderBean();
    ArrayList alH = new ArrayList();
    ListHeaderTitleBean headerTitle =
        new ListHeaderTitleBean(headerBean, "name",
            "valdator.d4w.address.list.header.Name", true, "20%", "left", true);
    headerBean.setSortAttribute("name");
    alH.add(headerTitle);

    // create the Admin-List-Rows
    BaseListLoadHelper.createAdminListRows(listForm, alH, headerBean);

    alH.add(new ListHeaderTitleBean(headerBean, "addressbook",
        "valdator.d4w.address.list.header.Addressbook", true, "50", "left", false));

    alH.add(new ListHeaderTitleBean(headerBean, "organisation",
        "valdator.d4w.address.list.header.Organisation", true, "50", "left", false));

    alH.add(new ListHeaderTitleBean(headerBean, "department",
        "valdator.d4w.address.list.header.Department", true, "50", "left", false));

    alH.add(new ListHeaderTitleBean(headerBean, "email",
        "valdator.d4w.address.list.header.Email", true, "50", "left", false));

    alH.add(new ListHeaderTitleBean(headerBean, "street",
        "valdator.d4w.address.list.header.Street", true, "50", "left", false));

    alH.add(new ListHeaderTitleBean(headerBean, "zip", "valdator.d4w.address.list.header.Zip", true,
        "50", "left", false));

    alH.add(new ListHeaderTitleBean(headerBean, "city",
        "valdator.d4w.address.list.header.City", true, "50", "left", false));

    headerBean.setHeaderTitleBeans(alH);
    return headerBean;
  }
}
