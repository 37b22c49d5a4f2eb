/*
 * Collects the data of one address object into a Hashtable of text values for filling form-letter
 * fields. getData reads the person, postal, info, e-mail and phone parts from either a single
 * address bean or an address container. It then walks the folder paths upward to find the
 * enclosing department and organisation. Every key is the user-field prefix plus an upper-case
 * name, and every key is present, with an empty string when its source part is absent. Option-list
 * values such as salutation and country are turned into locale text through the request's web
 * context.
 */
package valdator.desk4web.address.editmasks.d4waddressformletter.common;

import valdator.commons.string.StringUtils;
import valdator.desk4web.address.ejb.client.beans.D4wAddressClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDataClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDepartmentClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressEmailClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressInfoClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressOrganisationClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPersonClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPhoneClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.OptionListHelper;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.webcomponents.common.WebContext;

import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class AddressDataBuilder {

    private GlobalObjectClientBean globalObject = null;
    private HttpServletRequest request          = null;
    private SessionController sessionController = null;
    /**
     * Prefix of every key; for example, the city is stored under
     * com.sun.star.text.FieldMaster.User.CITY.
     */
    private String userFieldPrefix              = "com.sun.star.text.FieldMaster.User.";


    /**
     * Only keeps the references. getData later replaces globalObject with a parent department or
     * organisation, so a second getData call on the same builder starts from where the first one
     * stopped climbing.
     */
    public AddressDataBuilder(GlobalObjectClientBean go, HttpServletRequest re, SessionController sc) {
        this.globalObject = go;
        this.request = re;
        this.sessionController = sc;
    }


    /**
     * Propagates exceptions from the client-bean reads. The exceptions are swallowed only in the
     * salutation and country lookups, which leave those values empty.
     */
    public Hashtable getData() throws Exception {
        Hashtable dataHash = new Hashtable();
        StringUtils su = new StringUtils();
        WebResourcesProperties wrp = WebResourcesProperties.getInstance();
        WebContext webContext = WebContext.getInstance(this.request);
        OptionListHelper optionListHelper = new OptionListHelper(this.sessionController);
        // The date pattern comes from the locale's resource text, so the birth-date format, and
        // the empty-date check below, depend on the user's locale.
        SimpleDateFormat sdf = new SimpleDateFormat(wrp.getMessage(webContext.getLocale(),
                "VALDATOR.ROIWEBUI.DatePattern"));

        D4wAddressPersonClientBean personBean = null;
        D4wAddressDataClientBean addressBean = null;
        D4wAddressInfoClientBean infoBean = null;
        D4wAddressEmailClientBean emailBean = null;
        D4wAddressPhoneClientBean[] phoneBean = null;

        // A single address bean has no person or info part, so for it the person and job fields
        // stay empty. Any other object is cast to the container type and fails with
        // ClassCastException if it is not one.
        if (this.globalObject instanceof D4wAddressClientBean) {
            addressBean = ((D4wAddressClientBean)this.globalObject).getD4wAddressData();

            // Only the first matching e-mail entry is used; a null or empty array leaves emailBean
            // null and the address empty.
            D4wAddressEmailClientBean[] emailArr = ((D4wAddressClientBean)this.globalObject).getAllD4wAddressEmail("mail", true);
            if (emailArr != null && emailArr.length > 0)
                emailBean = emailArr[0];

            phoneBean = ((D4wAddressClientBean)this.globalObject).getAllD4wAddressPhone(null, true);
        }
        else {
            personBean = ((D4wAddressContainerClientBean)this.globalObject).getD4wAddressPerson();
            addressBean = ((D4wAddressContainerClientBean)this.globalObject).getD4wAddressData();
            infoBean = ((D4wAddressContainerClientBean)this.globalObject).getD4wAddressInfo();

            D4wAddressEmailClientBean[] emailArr = ((D4wAddressContainerClientBean)this.globalObject).getAllD4wAddressEmail("mail", true);
            if (emailArr != null && emailArr.length > 0)
                emailBean = emailArr[0];

            phoneBean = ((D4wAddressContainerClientBean)this.globalObject).getAllD4wAddressPhone(null, true);
        }

        String familyName = "";
        // Only a person climbs here. Each folder path (a Vector among the Hashtable's values) is
        // scanned from its last element backwards, and the first department or organisation found
        // becomes globalObject. The search stops after the first path with a match. Because
        // Hashtable enumeration order is unspecified, which path wins is not fixed when a person
        // sits under several.
        if (personBean != null) {
            familyName = personBean.getFamilyName();

            boolean parentFound = false;
            Hashtable allFolders = this.globalObject.getAllFolderPathObjects();
            Enumeration enumeration = allFolders.elements();
            while (enumeration.hasMoreElements())
            {
                GlobalObjectClientBean parentFolder = null;

                Vector allFolderObjects = (Vector)enumeration.nextElement();
                if(allFolderObjects != null)
                {
                    int folderLen = allFolderObjects.size();
                    for (int j = folderLen - 1; j >= 0; j--) {
                        parentFolder = (GlobalObjectClientBean)allFolderObjects.elementAt(j);
                        if (parentFolder instanceof D4wAddressOrganisationClientBean ||
                                parentFolder instanceof D4wAddressDepartmentClientBean) {
                            this.globalObject = parentFolder;
                            parentFound = true;
                            break;
                        }
                    }
                }
                if (parentFound == true)
                    break;
            }
        }
        dataHash.put(userFieldPrefix + "FAMILYNAME", familyName);

        String departmentName = "";
        // Second climb: a department, whether the starting object or the one found above, records
        // its own name and then looks for an organisation the same way. If the first climb already
        // reached an organisation, the department name stays empty.
        if (this.globalObject instanceof D4wAddressDepartmentClientBean) {
            departmentName = this.globalObject.getName();

            boolean parentFound = false;
            Hashtable allFolders = this.globalObject.getAllFolderPathObjects();
            Enumeration enumeration = allFolders.elements();
            while (enumeration.hasMoreElements())
            {
                GlobalObjectClientBean parentFolder = null;

                Vector allFolderObjects = (Vector)enumeration.nextElement();
                if(allFolderObjects != null)
                {
                    int folderLen = allFolderObjects.size();
                    for (int j = folderLen - 1; j >= 0; j--) {
                        parentFolder = (GlobalObjectClientBean)allFolderObjects.elementAt(j);
                        if (parentFolder instanceof D4wAddressOrganisationClientBean) {
                            this.globalObject = parentFolder;
                            parentFound = true;
                            break;
                        }
                    }
                }
                if (parentFound == true)
                    break;
            }
        }
        dataHash.put(userFieldPrefix + "DEPARTMENTNAME", departmentName);

        String organisationName = "";
        // Set only when the climb ended on an organisation or globalObject already was one.
        if (this.globalObject instanceof D4wAddressOrganisationClientBean)
            organisationName = this.globalObject.getName();
        dataHash.put(userFieldPrefix + "ORGANISATIONNAME", organisationName);

        String salutation = "";
        String dateOfBirth = "";
        String givenName = "";
        String maidenName = "";
        String title = "";
        String welcomeMessage = "";
        if (personBean != null) {
            // The salutation is stored as a code; the option list maps it to a resource key, which
            // is translated for the locale. Any failure in this lookup leaves the salutation empty
            // instead of aborting.
            try {
                optionListHelper.setOptionListName("MAIN_MODULE_MANAGEMENT/desk4web/address/control/SalutationsOptionList");
                salutation = su.getStrValue(wrp.getMessage(webContext.getLocale(), optionListHelper.getTextByValue(personBean.getSalutation())));
            } catch (Exception ex) { }

            dateOfBirth = sdf.format(personBean.getDateOfBirth());
            // A formatted date equal to 01.01.0001 counts as no birth date. The comparison is
            // textual, so it matches only when the locale pattern yields that exact form, as
            // dd.MM.yyyy does.
            if (dateOfBirth == null || dateOfBirth.equals("01.01.0001"))
                dateOfBirth = "";
            givenName = su.getStrValue(personBean.getGivenName());
            maidenName = su.getStrValue(personBean.getMaidenName());
            title = su.getStrValue(personBean.getTitle());
            welcomeMessage = su.getStrValue(personBean.getWelcomeMessage());
        }
        dataHash.put(userFieldPrefix + "SALUTATION", salutation);
        dataHash.put(userFieldPrefix + "DATEOFBIRTH", dateOfBirth);
        dataHash.put(userFieldPrefix + "GIVENNAME", givenName);
        dataHash.put(userFieldPrefix + "MAIDENNAME", maidenName);
        dataHash.put(userFieldPrefix + "TITLE", title);
        dataHash.put(userFieldPrefix + "WELCOMEMESSAGE", welcomeMessage);

        String country = "";
        String street = "";
        String houseNumber = "";
        String postBox = "";
        String zip = "";
        String city = "";
        String state = "";
        if (addressBean != null) {
            try {
                optionListHelper.setOptionListName("MAIN_MODULE_MANAGEMENT/desk4web/address/control/CountriesOptionList");
                country = su.getStrValue(wrp.getMessage(webContext.getLocale(), optionListHelper.getTextByValue(addressBean.getCountry())));
            } catch (Exception ex) { }

            street = su.getStrValue(addressBean.getStreet1());
            houseNumber = su.getStrValue(addressBean.getHouseNumber1());
            postBox = su.getStrValue(addressBean.getPostBox());
            zip = su.getStrValue(addressBean.getZip());
            city = su.getStrValue(addressBean.getCity());
            state = su.getStrValue(addressBean.getState());
        }
        dataHash.put(userFieldPrefix + "COUNTRY", country);
        dataHash.put(userFieldPrefix + "STREET", street);
        dataHash.put(userFieldPrefix + "HOUSENUMBER", houseNumber);
        dataHash.put(userFieldPrefix + "POSTBOX", postBox);
        dataHash.put(userFieldPrefix + "ZIP", zip);
        dataHash.put(userFieldPrefix + "CITY", city);
        dataHash.put(userFieldPrefix + "STATE", state);

        String jobTitle = "";
        String activityRate = "";
        if (infoBean != null) {
            jobTitle = su.getStrValue(infoBean.getJobTitle());
            // Converted by string concatenation, so the value appears in its default string form.
            activityRate = "" + infoBean.getActivityRate();
        }
        dataHash.put(userFieldPrefix + "JOBTITLE", jobTitle);
        dataHash.put(userFieldPrefix + "ACTIVITYRATE", activityRate);

        String mailAddress = "";
        // Hashtable.put throws NullPointerException on a null value, which is why each field
        // starts as an empty string; this value is put as getMailAddress returns it.
        if (emailBean != null)
            mailAddress = emailBean.getMailAddress();
        dataHash.put(userFieldPrefix + "MAILADDRESS", mailAddress);

        String telephone = "";
        String mobile = "";
        String fax = "";
        if (phoneBean != null && phoneBean.length > 0) {
            int phoneLen = phoneBean.length;
            // Later entries overwrite earlier ones of the same type, so with two telephone entries
            // the second number is used. Types other than telephone, mobile and fax are ignored.
            for (int j = 0; j < phoneLen; j++) {
                String phoneType = phoneBean[j].getType();
                if (phoneType.equals("telephone"))
                    telephone = phoneBean[j].getCompleteNumber();
                else if (phoneType.equals("mobile"))
                    mobile = phoneBean[j].getCompleteNumber();
                else if (phoneType.equals("fax"))
                    fax = phoneBean[j].getCompleteNumber();
            }
        }
        dataHash.put(userFieldPrefix + "TELEPHONE", telephone);
        dataHash.put(userFieldPrefix + "MOBILE", mobile);
        dataHash.put(userFieldPrefix + "FAX", fax);

        return dataHash;
    }

}
