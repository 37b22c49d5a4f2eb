/*
 * Turns the submitted extended search form into a query string and prepares the tab to close. It
 * keeps the non-empty trimmed form values and parses fields listed as dates into Date objects. The
 * result goes into the session so the load action can restore it. The query built by
 * ExtendedSearchUtils is escaped and put on the request as "SearchQuery", together with a
 * CloseTabInfoBean that asks for a refresh.
 */
package valdator.roiwebui.editmasks.extendedsearch.actions;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.extendedsearch.ExtendedSearchUtils;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;

import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ExtendedSearchMainTabSaveAction implements EditMaskSaveActionInterface
{
   public ActionForward preSaveTabValues( EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm,
                                          HttpServletRequest request, SessionController sessionController, ActionMapping mapping )
         throws Exception 
   {
      ActionForward actionForward = null;      
      String[] searchHandlers = actionForm.getAttributeList();
      Hashtable attributes = actionForm.getAttributes();
      java.util.Enumeration enu = attributes.keys();
      
      // Attribute mit datum ermitteln
      Hashtable dateAttributes = new Hashtable();
      // Any key ending in "_dateAttributes" holds a comma-separated list of field names to treat
      // as dates. For example, "a,b" adds a and b to the set; only the set's keys matter.
      while(enu.hasMoreElements()){
    	  String key = enu.nextElement().toString();
    	  if(key.endsWith("_dateAttributes")){
    		  String value = (String)attributes.get(key);
    		  java.util.StringTokenizer st = new java.util.StringTokenizer(value,",");
    		  while(st.hasMoreTokens()){
    			  dateAttributes.put(st.nextToken(), "");
    		  }
    	  }
      }
      
      // Date fields are read as eight digits of year, month and day. Text that cannot be parsed
      // throws a ParseException out of this method and aborts the save.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
      
      // Attribute ohne leere auswählen
      enu = attributes.keys();
      Hashtable myAttributes = new Hashtable();
      while(enu.hasMoreElements()){
    	  String key = enu.nextElement().toString();
    	  String value = attributes.get(key).toString().trim();
    	  // Blank fields are dropped so they add no condition to the query. The "_dateAttributes"
    	  // keys themselves are kept as plain strings.
    	  if(value!=null && value.length()>0){
    		  if(dateAttributes.containsKey(key))
    			  myAttributes.put(key, sdf.parse(value));
    		  else
    			  myAttributes.put(key, value);
    	  }
      }
      WebHelper.getSession(request).setAttribute("LastExtendedSearch", myAttributes);
      ExtendedSearchUtils searchUtils = new ExtendedSearchUtils();
      String query = searchUtils.makeQuery(searchHandlers, myAttributes);
      System.err.println("Query: "+query);
      CloseTabInfoBean closeTabInfo = new CloseTabInfoBean();
      closeTabInfo.setActualTabNumber(actionForm.getMyTabNumber());
      closeTabInfo.setPortalTabNumber(actionForm.getPortalTabNumber());
      closeTabInfo.setRefresh(true);
      request.setAttribute("CloseTabInfoBean", closeTabInfo);
      StringUtils stringUtils = new StringUtils();
      // Quotes become XXXhokoXXX and backslashes become XXXbackslashXXX, so a"b\c is stored as
      // aXXXhokoXXXbXXXbackslashXXXc. Neither marker contains a quote or a backslash, so the order
      // of the two replacements does not change the result.
      query = stringUtils.strReplace(query,"\"", "XXXhokoXXX");
      query = stringUtils.strReplace(query,"\\", "XXXbackslashXXX");
      request.setAttribute("SearchQuery", query);
      return null;
   }

   public ActionForward postSaveTabValues( EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm,
                                           HttpServletRequest request, SessionController sessionController, ActionMapping mapping )
         throws Exception 
   {
      return null;
   }
}
