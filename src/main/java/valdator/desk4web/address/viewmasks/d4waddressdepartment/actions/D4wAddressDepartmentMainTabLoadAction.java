/*
 * Fills the main tab of a department view. It resolves the first id in the form's comma-separated
 * object ids to a department object, then copies its name, organisation, postal address, default
 * phones, emails and links, description and last modifier into form attributes. The department's
 * container goes into the view mask context under "containerObject", the same key the notes tab
 * loader reads, and its id goes into the form as "containerId". If the object cannot be loaded,
 * the method returns the "closeTab" forward; otherwise it returns null once the attributes are
 * set.
 */
package valdator.desk4web.address.viewmasks.d4waddressdepartment.actions;

import valdator.commons.string.StringUtils;
import valdator.desk4web.address.common.AddressUtils;
import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDataClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDepartmentClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressEmailClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressLinkClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressOrganisationClientBean;
import valdator.desk4web.address.viewmasks.beans.AddressEmailBean;
import valdator.desk4web.address.viewmasks.beans.AddressLinkBean;
import valdator.desk4web.address.viewmasks.common.AddressEmailSortComparator;
import valdator.desk4web.address.viewmasks.common.AddressLinkSortComparator;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.OptionListHelper;
import valdator.roiwebui.common.RoiWebUIHelper;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm;
import valdator.roiwebui.viewmasks.common.ViewMaskContext;
import valdator.roiwebui.viewmasks.common.ViewMaskLoadActionInterface;
import valdator.webcomponents.common.WebContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class D4wAddressDepartmentMainTabLoadAction implements ViewMaskLoadActionInterface {

  @Override
  public ActionForward loadTabValues(ViewMaskContext viewMaskContext, GenericViewMaskActionForm actionForm,
      HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception {
    WebContext webContext = WebContext.getInstance(request);
    WebResourcesProperties resources = WebResourcesProperties.getInstance();


    OptionListHelper optionListHelper = new OptionListHelper(sessionController);

    ActionForward actionForward = null;

    if (actionForm.getObjectIds() != null) {
      // Only the first token is used, so object ids "17,42" load object 17 and ignore 42.
      StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(), ",");
      String objectId = st.nextElement().toString();

      D4wAddressDepartmentClientBean departmentObject = null;
      try {
        // The id parsing, the lookup and the cast all sit inside this try, so a non-numeric id, a
        // failed lookup or an object of another type all end in the "closeTab" forward.
        departmentObject = (D4wAddressDepartmentClientBean) sessionController.getGlobalObjectById(new Long(objectId));
      } catch (Exception e) {
        return mapping.findForward("closeTab");
      }

      D4wAddressContainerClientBean containerObject = departmentObject.getD4wAddressContainer();
      viewMaskContext.setAttribute("containerObject", containerObject);
      // The id is stored as a string by concatenating it with an empty string.
      actionForm.setAttribute("containerId", containerObject.getId() + "");

      D4wAddressDataClientBean addressDataObject = departmentObject.getD4wAddressData();
      StringUtils su = new StringUtils();

      // organisation from the folder paths
      Hashtable allFolders = departmentObject.getAllFolderPathObjects();
      @SuppressWarnings("unchecked")
      Enumeration enumeration = allFolders.elements();
      // Search each folder path from its end for an Organisation object
      // and store it together with the folder above it
      while (enumeration.hasMoreElements()) {
        @SuppressWarnings("unchecked")
        Vector allFolderObjects = (Vector) enumeration.nextElement();
        GlobalObjectClientBean parentFolder = null;
        if (allFolderObjects != null) {
          int len = allFolderObjects.size();
          for (int i = len - 1; i >= 0; i--) {
            parentFolder = (GlobalObjectClientBean) allFolderObjects.elementAt(i);
            if (parentFolder instanceof D4wAddressOrganisationClientBean) {
              // The inner break only leaves the current path. With several paths, each one that
              // holds an organisation overwrites these attributes, so the last such path in
              // Hashtable enumeration order, which is unspecified, decides the result.
              actionForm.setAttribute("organisation", ((D4wAddressOrganisationClientBean) parentFolder).getName());
              actionForm.setAttribute("organisationId", parentFolder.getId());
              // The element at i - 1 is the path entry just before the organisation, and its id is
              // stored as "organisationFolderId".
              actionForm.setAttribute("organisationFolderId", ((GlobalObjectClientBean) allFolderObjects.elementAt(i - 1)).getId());
              break;
            }
          }
        }
      }

      actionForm.setAttribute("name", departmentObject.getName());

      // Address data
      if (addressDataObject != null) {
        // Street and house number, and zip and city, are joined with one space. The post box
        // fields pass through su.getStrValue first, while these values are concatenated as
        // returned.
        actionForm.setAttribute("streetNr", (addressDataObject.getStreet1() + " " + addressDataObject.getHouseNumber1()));
        actionForm.setAttribute("zipCity", (addressDataObject.getZip() + " " + addressDataObject.getCity()));
        actionForm.setAttribute("state", addressDataObject.getState());
        actionForm.setAttribute("postBox", su.getStrValue(addressDataObject.getPostBox()));
        actionForm.setAttribute("zipCityPostBox", (su.getStrValue(addressDataObject.getZipPostBox()) + " " + su.getStrValue(addressDataObject
            .getCityPostBox())));

        String country = "";
        try {
          optionListHelper.setOptionListName("MAIN_MODULE_MANAGEMENT/desk4web/address/control/CountriesOptionList");
          // The stored country value is mapped to its display text through the countries option
          // list. Any exception leaves the country as an empty string, so "country" is always set
          // whenever address data exists.
          country = optionListHelper.getTextByValue(addressDataObject.getCountry());
        } catch (Exception e) {
        }
        actionForm.setAttribute("country", country);
      }

      // Default Communication Data
      AddressUtils addressUtils = new AddressUtils();

      // Default Phones
      ArrayList phoneBundle = addressUtils.getAllDefaultPhonesBundled(sessionController, departmentObject, false);
      actionForm.setAttribute("phoneBundle", phoneBundle);

      // Default Emails
      ArrayList emails = addressUtils.getAllDefaultMailAddresses(sessionController, departmentObject, false);
      ArrayList emailList = null;
      // "emailList" is only set when at least one default mail address exists; otherwise this
      // method leaves the attribute untouched.
      if (emails != null && emails.size() > 0) {
        emailList = new ArrayList();
        int len = emails.size();
        for (int i = 0; i < len; i++) {
          D4wAddressEmailClientBean emailObject = (D4wAddressEmailClientBean) emails.get(i);
          AddressEmailBean emailBean = new AddressEmailBean();
          emailBean.setEmail(emailObject.getMailAddress());
          emailBean.setDefaultEmail(emailObject.getDefaultMailAddress());
          emailList.add(emailBean);
        }
        if (len > 0) {
          AddressEmailSortComparator comp = new AddressEmailSortComparator();
          Collections.sort(emailList, comp);
          ((AddressEmailBean) emailList.get(len - 1)).setIsLast(true);
        }
        actionForm.setAttribute("emailList", emailList);
      }


      // Default Links
      ArrayList links = addressUtils.getAllDefaultLinks(sessionController, containerObject, false);
      ArrayList linkList = null;
      if (links != null && links.size() > 0) {
        linkList = new ArrayList();
        int len = links.size();
        for (int i = 0; i < len; i++) {
          D4wAddressLinkClientBean linkObject = (D4wAddressLinkClientBean) links.get(i);
          AddressLinkBean linkBean = new AddressLinkBean();
          linkBean.setSubject(linkObject.getSubject());
          linkBean.setLink(linkObject.getLink());
          linkBean.setDefaultLink(linkObject.getDefaultLink());
          linkList.add(linkBean);
        }
        if (len > 0) {
          AddressLinkSortComparator comp = new AddressLinkSortComparator();
          // As with the emails, only the last link in sorted order is flagged isLast.
          Collections.sort(linkList, comp);
          ((AddressLinkBean) linkList.get(len - 1)).setIsLast(true);
        }
        actionForm.setAttribute("linkList", linkList);
      }

      // description
      String description = departmentObject.getDescription();
      if (description != null) {
        // Newlines become <br> for HTML display, and a missing description becomes an empty
        // string, so the attribute is always set.
        description = su.strReplace(description, "\n", "<br>");
      } else {
        description = "";
      }
      actionForm.setAttribute("description", description);

      // last modifier
      RoiWebUIHelper webUIHelper = new RoiWebUIHelper();
      actionForm.setAttribute("lastModifier", webUIHelper.getFullNameFromLastModifier(webContext, departmentObject));

    }

    // Returning null means no forward is chosen here once the form attributes have been filled.
    return null;
  }
}
