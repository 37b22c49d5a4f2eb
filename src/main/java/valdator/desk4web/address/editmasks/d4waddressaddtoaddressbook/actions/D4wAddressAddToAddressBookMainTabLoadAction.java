/*
 * Prepares the "add to address book" edit mask before it is shown. preLoadTabValues takes the
 * form's "address" attribute and splits it into single mail addresses. Each one becomes a
 * MailAddressBean holding the mail address and the display name split into first and last name;
 * the list is stored on the form as "mailAddressList". It then loads all address book objects and
 * keeps those the user may add items to and that have a non-empty path. These are stored as
 * AddressBookBean entries under "addressBookList". Both methods return null.
 */
package valdator.desk4web.address.editmasks.d4waddressaddtoaddressbook.actions;

import valdator.desk4web.address.editmasks.d4waddressaddtoaddressbook.beans.AddressBookBean;
import valdator.desk4web.address.editmasks.d4waddressaddtoaddressbook.beans.MailAddressBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressBookClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.AccessLevel;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.PathHelper;
import valdator.roiwebui.common.PathInfoBean;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.mail.internet.InternetAddress;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class D4wAddressAddToAddressBookMainTabLoadAction implements EditMaskLoadActionInterface
{
    /*************************************************************************/
    public ActionForward 
    preLoadTabValues(
        EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm,
        HttpServletRequest request, SessionController sessionController, ActionMapping mapping
    ) throws Exception
    {
        ActionForward actionForward = null;

        
        ArrayList mailAddressList = new ArrayList();
        // Must not be null, because StringTokenizer throws NullPointerException on a null string.
        // Empty parts between consecutive ';' are never returned as tokens.
        String address = (String) actionForm.getAttribute("address");
        // Addresses are split on ';' and each part must parse. A part that yields no address is
        // skipped.
        StringTokenizer st = new StringTokenizer(address, ";");
        while(st.hasMoreTokens())
        {
            String singleAddress = st.nextToken().trim();
            // parse also splits on commas, but only the first address found in each part is used
            // below.
            InternetAddress[] ia = InternetAddress.parse(singleAddress);                            
            if(ia.length == 0)
            {
                continue;
            }
            
            MailAddressBean mab = new MailAddressBean();
            // die Mailadresse ist mit Sicherheit da
            mab.setMailAddress(ia[0].getAddress());
            
            // A part that holds only a mail address leaves both name fields unset.
            String personal = ia[0].getPersonal();
            if(   personal != null
               && !personal.equals("")
              )
            {
                personal = personal.trim();
                // The name is split at its first space: "Anna Maria Schmidt" gives first name
                // "Anna" and last name "Maria Schmidt". A name without a space goes to the last
                // name only.
                int pos = personal.indexOf(' ');
                if(pos != -1)
                {
                    mab.setFirstName(personal.substring(0, pos).trim()); 
                    mab.setLastName(personal.substring(pos + 1, personal.length()).trim());
                }
                else
                {
                    mab.setLastName(personal);
                }
            }
            mailAddressList.add(mab);
        }
        actionForm.setAttribute("mailAddressList", mailAddressList);

        // beschreibbare Adressbuecher ermitteln
        SuperObjectClientBean allAddressBooks[] = 
            sessionController.getSuperObjectByAttributes(
                sessionController, sessionController.getClassObject(D4wAddressBookClientBean.CLASS_NAME), 
                null, null, null, null, null,
                new String[] {GlobalObjectClientBean.NAME_ATTRIBUTE}, new int[] {2}
            );
        
        // Only books that pass both the access check and the path check below are added; the list
        // stays empty when the search returns null or nothing.
        ArrayList addressBookList = new ArrayList();
        
        if(allAddressBooks != null)
        {
            int len = allAddressBooks.length;
            for(int i = 0; i < len; i++)
            {
                D4wAddressBookClientBean addressBook = (D4wAddressBookClientBean) allAddressBooks[i];
                // Only address books to which the user may add items are offered.
                if(addressBook.checkEffectiveAccess(AccessLevel.ACCESSLEVEL_ADDITEM))
                {
                    // nur wenn der Pfad nicht null ist
                    PathHelper pathHelper = new PathHelper();
                    // The path is built for the current request; books whose path is null or empty
                    // are not offered.
                    PathInfoBean pathInfoBean = pathHelper.getPath(addressBook, request);
                    if(   pathInfoBean != null
                       && pathInfoBean.getPath() != null
                       && pathInfoBean.getPath().length() > 0
                      )
                    {

                        Long id = addressBook.getId();
                        String path = "/" + pathInfoBean.getPath();
                        // Long paths keep their end: a path of 100 characters becomes "..." plus
                        // its last 70 characters, 73 characters in total.
                        if(path.length() > 70)
                        {
                            // es ist zu lang
                            path = "..." + path.substring(path.length() - 70);
                        }
                        AddressBookBean abb = new AddressBookBean();
                        abb.setName(path);
                        // This id is what the mask offers as the value of the chosen book.
                        abb.setId(id);
                        addressBookList.add(abb);
                    }
                }
            }
        }

        actionForm.setAttribute("addressBookList", addressBookList);
        
        return actionForward;
    }

    /*************************************************************************/
    public ActionForward 
    postLoadTabValues(
        EditMaskContext editMaskContext, 
        GenericEditMaskActionForm actionForm,
        HttpServletRequest request, 
        SessionController sessionController, 
        ActionMapping mapping) 
    throws Exception 
    {
        // Nothing is done after loading.
        return null;
    }

}
