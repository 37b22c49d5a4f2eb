/*
 * Handles the mail address book search request. After the session timeout check, it runs
 * D4wAddressMailAddressBookSearchHelper on the form's query and sorts the hits by their list
 * address string, ignoring case. It then stores the hits on the form and forwards to "showResult".
 * The nested ResultSortComparator supplies that order.
 */
package valdator.desk4web.address.editmasks.d4waddressmailaddressbook.actions;

import valdator.desk4web.address.editmasks.d4waddressmailaddressbook.actionforms.D4wAddressMailAddressBookSearchActionForm;
import valdator.desk4web.address.editmasks.d4waddressmailaddressbook.common.D4wAddressMailAddressBookSearchHelper;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.editmasks.mailaddressbook.beans.MailAddressBookSearchItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class D4wAddressMailAddressBookSearchAction extends Action
{

  public ActionForward execute(ActionMapping mapping, ActionForm form, 
    HttpServletRequest request, HttpServletResponse response) 
      throws IOException, ServletException {

    try {
      RoiWebUILogin login = RoiWebUILogin.getInstance(request);
      // A non-null forward from the timeout check is returned at once, and no search runs.
      ActionForward actionForward = login.checkSessionTimeOut(mapping);
      if (actionForward == null) {
        SessionController sessionController = login.getSessionController();

        D4wAddressMailAddressBookSearchActionForm actionForm = (D4wAddressMailAddressBookSearchActionForm)form;

        String query = actionForm.getQuery();
        ArrayList resultList = new ArrayList();
          
        D4wAddressMailAddressBookSearchHelper searchHelper = new D4wAddressMailAddressBookSearchHelper(resultList, sessionController, request);
        // The list given to the helper's constructor is replaced by what performSearch returns,
        // which may be null; a null or empty result skips sorting and is still set on the form.
        resultList = searchHelper.performSearch(query);
        
        if(resultList!=null && resultList.size()>0) {
          ResultSortComparator comp = new ResultSortComparator();
          Collections.sort(resultList, comp);        	
        }

        actionForm.setResult(resultList);
        
        actionForward = mapping.findForward("showResult");        
      }
      return actionForward;
      
    } catch (Exception e) {
      // Any exception is printed and null is returned, so no forward follows.
      e.printStackTrace(System.err);
      return null;
    }
  }

  
	private class ResultSortComparator implements Comparator {
		
		public ResultSortComparator() {}
		
		/* (non-Javadoc)
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		public int compare(Object o1, Object o2) {
			int iRet = 0;
			
			try {
				MailAddressBookSearchItem si1 = (MailAddressBookSearchItem)o1;
				MailAddressBookSearchItem si2 = (MailAddressBookSearchItem)o2;
				
				// Both strings are upper-cased before compareTo, so "abc" and "ABC" compare equal
				// and both sort before "Abd".
				iRet = si1.getListAddressStr().toUpperCase().compareTo(si2.getListAddressStr().toUpperCase());
			} catch (Exception e) {
				// A failing comparison, such as a null address string or an item of another type,
				// is printed and counts as equal.
				e.printStackTrace(System.err);
			}
			return iRet;
		}
	}
  
}
