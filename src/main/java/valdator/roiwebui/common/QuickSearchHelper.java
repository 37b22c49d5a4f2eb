/*
 * Collects the configured quick-search entries that the current request may see and returns them
 * ordered by their sort order. Each entry may list required parameter access identifiers, and it
 * is kept only if the request's ParameterAccessIdentifierHelper reports every one of them.
 */
package valdator.roiwebui.common;

import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.pagecontrol.beans.QuickSearchControlBean;
import valdator.roiwebui.pagecontrol.xmlcontroller.QuickSearchControllerConfigurator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

public class QuickSearchHelper {

  public QuickSearchHelper() {
    super();
  }
  
  public ArrayList getQuickSearchItems(HttpServletRequest request, SessionController sessionController) throws Exception {
    QuickSearchControllerConfigurator config=new QuickSearchControllerConfigurator(request);
    Hashtable allBeans=config.getQuickSearchControlBeans();
    ArrayList resultQuickSearch=new ArrayList();
    ParameterAccessIdentifierHelper accessIdentHelper=ParameterAccessIdentifierHelper.getInstance(request);
    if (allBeans!=null) {
    Enumeration enumer=allBeans.elements();
    while (enumer.hasMoreElements()) {
      QuickSearchControlBean controlBean=(QuickSearchControlBean)enumer.nextElement();
      String paramAccessIdent=controlBean.getParameterAccessIdentifier();
      boolean hasIdent=true;
      // A null identifier list keeps the entry. Tokens are trimmed and blank ones skipped, and the
      // first missing identifier stops the check; for example, "a, ,b" checks a, then b.
      if (paramAccessIdent!=null) {
        StringTokenizer stt=new StringTokenizer(paramAccessIdent,",");
        while (stt.hasMoreElements()) {
          String pai=(String)stt.nextElement();
          if (pai.trim().length()>0) {
            hasIdent=accessIdentHelper.getHasIdentifier(pai);
            if (hasIdent==false) {break;}
          }
        }
      }
      if (hasIdent==true) {
        resultQuickSearch.add(controlBean);
      }
    }
    }
    
    QuickSearchHelper.CustomSortComparator comp=new QuickSearchHelper.CustomSortComparator();
    // Collections.sort is stable, so entries with equal sort order keep the Hashtable's
    // unspecified enumeration order.
    Collections.sort(resultQuickSearch,comp);
    return resultQuickSearch;
  }
  
  private class CustomSortComparator implements Comparator {
   public CustomSortComparator() {
      
    }
    /**
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    public int compare(Object o1, Object o2) {
      int iRet=0;
      Integer order1=((QuickSearchControlBean)o1).getSortOrder();
      Integer order2=((QuickSearchControlBean)o2).getSortOrder();

      // A null sort order on either side makes compareTo throw; the exception is printed and the
      // pair counts as equal.
      try {
        iRet=order1.compareTo(order2);
      } catch (Exception e) {
        e.printStackTrace(System.err);
      }

      return iRet;
    }
  }


}
