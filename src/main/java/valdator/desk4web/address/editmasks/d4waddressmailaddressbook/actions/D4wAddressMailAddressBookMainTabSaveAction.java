/*
 * Prepares the To, Cc and Bcc strings of the mail address book for display. preSaveTabValues reads
 * the three form strings, escapes double quotes and passes each through generateAddrStr. That
 * method replaces entries carrying a positive mailing-list id with the list's members, formatted
 * by getSingleAddressStr. The results and the current and portal tab numbers go into an
 * AddAddressInfoBean placed on the request. The session controller is kept in a field by
 * preSaveTabValues because getAddrFromMailinglist needs it, so list expansion depends on that call
 * coming first.
 */
package valdator.desk4web.address.editmasks.d4waddressmailaddressbook.actions;

import valdator.commons.string.StringUtils;
import valdator.desk4web.address.common.AddressMailingListHelper;
import valdator.desk4web.address.editmasks.d4waddressmailaddressbook.beans.AddAddressInfoBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressEmailClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressMailingListClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPersonClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;

import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class D4wAddressMailAddressBookMainTabSaveAction implements EditMaskSaveActionInterface
{
  /**
   * Set on each preSaveTabValues call; getAddrFromMailinglist reads it to look up mailing lists.
   */
  SessionController sessionController = null;

	public D4wAddressMailAddressBookMainTabSaveAction() {
  }

	public ActionForward preSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
	{
		this.sessionController = sessionController;

        ActionForward actionForward = null;

        StringUtils su = new StringUtils();

        String toStr = (String)actionForm.getAttribute("toStr");
        // Each double quote becomes a backslash followed by a quote before expansion, e.g. ab"c
        // turns into ab\"c.
        toStr = su.strReplace(toStr, "\"", "\\\"");

        String ccStr = (String)actionForm.getAttribute("ccStr");
        ccStr = su.strReplace(ccStr, "\"", "\\\"");

        String bccStr = (String)actionForm.getAttribute("bccStr");
        bccStr = su.strReplace(bccStr, "\"", "\\\"");

        AddAddressInfoBean addAddressInfo = new AddAddressInfoBean();

        addAddressInfo.setToStr(generateAddrStr(toStr));
        addAddressInfo.setCcStr(generateAddrStr(ccStr));
        addAddressInfo.setBccStr(generateAddrStr(bccStr));
        addAddressInfo.setActualTabNumber(actionForm.getMyTabNumber());
        addAddressInfo.setPortalTabNumber(actionForm.getPortalTabNumber());

        // The bean goes on the request under "AddAddressInfoBean", not on the form, and null is
        // returned so no forward is chosen here.
        request.setAttribute("AddAddressInfoBean", addAddressInfo);

		return null;
	}

	public ActionForward postSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
	{
		return null;
	}

    private String generateAddrStr(String addrStr) {
        String newAddrStr = "";
        String colum = "";
        // Entries are separated by ";". StringTokenizer skips empty pieces, so ";;" adds nothing.
        // Results are joined with "; ".
        StringTokenizer st = new StringTokenizer(addrStr, ";");
        while (st.hasMoreElements()) {
            String addr = st.nextElement().toString();
            // An entry with "||" is read as id||text: "12||Team" expands mailing list 12, while
            // "0||Bob" keeps "Bob". Entries without "||" are copied unchanged.
            int index = addr.indexOf("||");
            if (index != -1) {
                long id = 0;
                try {
                    // A prefix that is not a number leaves id at 0, so the entry falls back to the
                    // text after "||".
                    id = new Long(addr.substring(0, index)).longValue();
                } catch (Exception e) {

                }

                if (id > 0) {
                    // Quotes in the expanded list are escaped here because they come from stored
                    // entries, not from the already escaped form string.
                    newAddrStr = newAddrStr + colum + new StringUtils().strReplace(getAddrFromMailinglist(id), "\"", "\\\"");    
                } else {
                    // When nothing follows "||", no text is added for this entry.
                    if (addr.length() > index + 2) {
                        newAddrStr = newAddrStr + colum + addr.substring(index + 2, addr.length());
                    }
                }
            } else {
                newAddrStr = newAddrStr + colum + addr;
            }
            colum = "; ";
        }
        return newAddrStr;
    }

    private String getAddrFromMailinglist (long id) {
        String addrStr = "";
        String colum = "";
        GlobalObjectClientBean go = null;
        try {
            // Only a D4wAddressMailingListClientBean is expanded; any other or missing object
            // gives an empty string.
            go = sessionController.getGlobalObjectById(new Long(id));
            if ((go != null) && (go instanceof D4wAddressMailingListClientBean)) {
                AddressMailingListHelper mailingListHelper = new AddressMailingListHelper(sessionController);
                D4wAddressMailingListClientBean mailingList = (D4wAddressMailingListClientBean)go;
                ArrayList itemList = mailingListHelper.getAllObjectsFromMailingList(mailingList);
                D4wAddressClientBean acb = null;
                D4wAddressContainerClientBean ccb = null;
                D4wAddressPersonClientBean pcb = null;
                D4wAddressEmailClientBean[] ecb = null;
                int len = itemList.size();
                for (int i = 0; i < len; i++) {
                    if (itemList.get(i) instanceof D4wAddressClientBean) {
                        String mailAddress = null;
                        String name = null;
                        acb = (D4wAddressClientBean)itemList.get(i);
                        ecb =  null;
                        // Only the first result of the "mail" lookup is used, and an address with
                        // no such result is skipped without a separator.
                        ecb = acb.getMyD4wAddressEmail("mail", true);
                        if ((ecb != null) && (ecb.length > 0)) {
                            if ((acb != null) && (ecb != null)) {
                                mailAddress = ecb[0].getMailAddress();
                                name = acb.getName();
                            }
                            // The address's name is passed as the family name with an empty given
                            // name, giving the form "Name <mail>".
                            addrStr = addrStr +  colum +   getSingleAddressStr(name, "", mailAddress);
                            colum = "; ";
                        }
                    } else if (itemList.get(i) instanceof D4wAddressContainerClientBean) {
                        String mailAddress = null;
                        String familyName = null;
                        String givenName = null;
                        ccb = (D4wAddressContainerClientBean)itemList.get(i);
                        // For a container, the name comes from its person record's family and
                        // given names.
                        pcb = ccb.getD4wAddressPerson();
                        ecb =  ccb.getMyD4wAddressEmail("mail", true);
                        if ((ecb != null) && (ecb.length > 0)) {
                            // Without a person the mail address alone is used.
                            mailAddress = ecb[0].getMailAddress();
                            if (pcb != null) {
                                familyName = pcb.getFamilyName();
                                givenName = pcb.getGivenName();
                            }
                            addrStr = addrStr + colum + ((pcb != null) ? getSingleAddressStr(familyName, givenName, mailAddress) : mailAddress);
                            colum = "; ";
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is printed and the entries gathered so far are returned, so a failing
            // list yields a partial or empty string.
            e.printStackTrace();
        }
        return addrStr;
    }
    
    /**
	 * Liefert einen String mit "Name_of_a_Person <MailAddress>" zurück.
	 * 
	 * @return String mit "Name_of_a_Person <MailAddress>"
	 */
	protected String getSingleAddressStr(String familyName, String givenName, String mailAddress) {
		// Builds "Given Family <mail>": ("Doe", "Jane", "j@x") gives "Jane Doe <j@x>", ("Doe",
		// null, null) gives "Doe", and a null or empty family name gives "" whatever the mail
		// address.
		String addressStr = "";

		if (familyName == null || familyName.equals("")) {
			return addressStr;
		}
		if (givenName == null) {
			givenName = "";
		}
		if (mailAddress == null) {
			mailAddress = "";
		}

		if (!givenName.equals("")) {
			addressStr = givenName + " ";
		}
		addressStr += familyName;
		if (!mailAddress.equals("")) {
			addressStr = addressStr + " <" + mailAddress + ">";
		}

		return addressStr;
	}
}
