package valdator.roiwebui.list.loadhelper;

import valdator.roi.ejb.client.beans.ClassObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.SessionInfoObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.search.SearchClass;
import valdator.roiwebui.editmasks.sessioninfoobject.beans.SessionInfoFilterBean;
import valdator.roiwebui.list.actionforms.BaseListActionForm;
import valdator.roiwebui.list.actionforms.SessionInfoListActionForm;
import valdator.roiwebui.list.common.SessionInfoItemContainer;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.common.WebSessionHelper;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * Helper class mfor the SessionInfoList (by a filter) 
 * 
 * @see valdator.roiwebui.editmasks.sessioninfoobject.beans.SessionInfoFilterBean
 * @see valdator.roi.ejb.client.beans.SessionInfoObjectClientBean
 * 
 **/

public class SessionInfoListLoadHelper extends BaseListLoadHelper {
  
  /**
   * These five arrays are parallel: index i of each describes the same filter condition, and all
   * are filled by generateFilterArrays before getItemContainer runs.
   */
  private SessionController sessionController = null;
  private String [] attributes = null;
  private Object[] values = null;
  private int[] qualifiers = null;
  private boolean[] ignoreCases = null;
  private int[] clauses = null;
  private boolean noUserMatch = false;
  
  /**
   * Constructor
   * 
   * @param webContext
   * @param request
   * @throws Exception
   */
  public SessionInfoListLoadHelper(WebContext webContext, HttpServletRequest request) throws Exception {
    super(webContext, request);
    // The session controller is taken from the request once and reused for every search made by
    // this helper.
    SessionController sessionController = (SessionController) WebSessionHelper.getSessionController(request);
    this.sessionController = sessionController;
  }
  
  /**
   * Build filter arrays for the search. <br />
   * 
   * The search attributes, values, databasequalifiers, ignoreCases and the
   * relations of the filter are inserted into some 'fixed' arrays. These arrays are
   * passed to the sessionController. <br />
   * 
   * @param SessionInfoListActionForm listForm 
   * @throws Exception
   */
  public void generateFilterArrays(SessionInfoListActionForm listForm) throws Exception {
    SessionInfoFilterBean filterBean = listForm.getFilterBean();
    noUserMatch = false;
    
    if(filterBean != null){      
      ArrayList<FilterAttributesBean> filterList = new ArrayList<FilterAttributesBean>();
      
      // login user
      if(filterBean.getUserName() != null && filterBean.getUserName().length() > 0){
        // If no user has this name, no session can match, so the list stays empty.
        DirectoryUserObjectClientBean userObject = sessionController.getUserByName(filterBean.getUserName());
        if(userObject != null)
          filterList.add(new FilterAttributesBean("SILOGINUSER", userObject, SearchClass.EQUAL));
        else
          noUserMatch = true;
      }
      if(filterBean.getActive() != null){
        filterList.add(new FilterAttributesBean("SIACTIVE", filterBean.getActive(), SearchClass.EQUAL));
      }
      if(filterBean.getModulInfo() != null && filterBean.getModulInfo().length() > 0){
        // Text fields use qualifier LIKE, while exact fields such as the user and active flag use EQUAL;
        // the same split applies to the IP, MAC and client info fields below.
        filterList.add(new FilterAttributesBean("SIMODULINFO", filterBean.getModulInfo(), SearchClass.LIKE));
      }
      if(filterBean.getClientInfo() != null && filterBean.getClientInfo().length() > 0){
        filterList.add(new FilterAttributesBean("SICLIENTINFO", filterBean.getClientInfo(), SearchClass.LIKE));
      }
      if(filterBean.getIp() != null && filterBean.getIp().length() > 0){
        filterList.add(new FilterAttributesBean("SIIP", filterBean.getIp(), SearchClass.LIKE));
      }
      if(filterBean.getMac() != null && filterBean.getMac().length() > 0){
        filterList.add(new FilterAttributesBean("SIMAC", filterBean.getMac(), SearchClass.LIKE));
      }
      
      // A login date range becomes two conditions on the same attribute: from-dates use qualifier
      // GREATER_THAN_EQUAL and to-dates use LESS_THAN_EQUAL, so either bound may be given alone.
      if(filterBean.getFromLoginDate() != null)
        filterList.add(new FilterAttributesBean("SILOGINDATE", filterBean.getFromLoginDate(), SearchClass.GREATER_THAN_EQUAL));
      if(filterBean.getToLoginDate() != null)
        filterList.add(new FilterAttributesBean("SILOGINDATE", filterBean.getToLoginDate(), SearchClass.LESS_THAN_EQUAL));
      if(filterBean.getFromLastAccessDate() != null)
        filterList.add(new FilterAttributesBean("SILASTACCESSDATE", filterBean.getFromLastAccessDate(), SearchClass.GREATER_THAN_EQUAL));
      if(filterBean.getToLastAccessDate() != null)
        filterList.add(new FilterAttributesBean("SILASTACCESSDATE", filterBean.getToLastAccessDate(), SearchClass.LESS_THAN_EQUAL));


      // All five arrays are reallocated to the same length, so index i in each refers to one
      // filter condition. An empty filter bean gives zero-length arrays.
      int filterLen = filterList.size();
      attributes = new String[filterLen];
      values = new Object[filterLen];
      qualifiers = new int[filterLen];
      ignoreCases = new boolean[filterLen];
      clauses = new int[filterLen];
      
      for(int i=0; i < filterLen; i++) {
        setFilterArray( filterList.get(i), i);
      }
    }
    else {
      // default filter for session info
      attributes = new String[] {"SIACTIVE"}; 
      // With no filter bean, only active sessions are shown. This default uses the same qualifier,
      // ignore-case and clause values that FilterAttributesBean sets.
      values = new Object[] {new Boolean(true)};
      qualifiers = new int[] {SearchClass.EQUAL};
      ignoreCases = new boolean[] {true};
      clauses = new int[] {SearchClass.AND};
      
      // A default bean with active set to true is stored on the form, so the filter mask shows the
      // filter that was applied and the next call takes the first branch.
      filterBean = new SessionInfoFilterBean();
      filterBean.setActive(new Boolean(true));
      listForm.setFilterBean(filterBean);
    }
  }
  
  /**
   * Init a filter to the given field
   * 
   * @param FilterAttributesBean filterBean 
   * @param int pos - position where the filter should be set
   */
  private void setFilterArray(FilterAttributesBean filterBean, int pos){
    // pos must be less than the array lengths set in generateFilterArrays.
    attributes[pos] = filterBean.getAttribute();
    values[pos] = filterBean.getValue();
    qualifiers[pos] = filterBean.getQualifier();
    ignoreCases[pos] = filterBean.getIgnoreCase();
    clauses[pos] = filterBean.getClause();
  }
  
  /**
   * Get the SessionInfoItemContainer[] objects.
   * 
   * @param listForm the BaseListActionForm 
   * @throws Exception
   * @return SessionInfoItemContainer[]
   */
  public SessionInfoItemContainer[] getItemContainer(BaseListActionForm listForm) throws Exception {
    if(noUserMatch)
      return null;
     
    ClassObjectClientBean SessionInfoObjectClassBean = sessionController.getClassObject(SessionInfoObjectClientBean.CLASS_NAME);
    // Uses whatever filter arrays were built last; if generateFilterArrays was never called, all
    // arrays are null.
    SuperObjectClientBean [] sessionInfoItems = sessionController.getSuperObjectByAttributes(sessionController, SessionInfoObjectClassBean, attributes, values, qualifiers, ignoreCases, clauses, null,null);
    
    SessionInfoItemContainer itemContainer[] = null;
    // Returns null, not an empty array, when the search finds nothing.
    if(sessionInfoItems != null){
      int len = sessionInfoItems.length;
      itemContainer = new SessionInfoItemContainer[len];
      for (int i = 0; i < len; i++) {
        itemContainer[i] = new SessionInfoItemContainer(sessionInfoItems[i], null, listForm.getDisplayIdentifier());
      }
    }
    return itemContainer;
  }
  /**
   * Holds one search condition until it is copied into the parallel arrays. Every instance has
   * ignoreCase set to true and clause set to AND.
   */
  private class FilterAttributesBean {
    private String attribute = null;
    private Object value = null;
    private int qualifier = 0;
    private boolean ignoreCase = true;
    private int clause = 0;

    public FilterAttributesBean(String attr, Object val, int qual) {
      this.attribute = attr;
      this.value = val;
      this.qualifier = qual;
      this.ignoreCase = true;
      // Every condition gets clause 1, matching the default filter, so all conditions share one
      // relation.
      this.clause = SearchClass.AND;
    }
    
    public String getAttribute() {
      return this.attribute;
    }

    public void setAttribute(String attribute) {
      this.attribute = attribute;
    }
    
    public Object getValue() {
      return this.value;
    }

    public void setValue(Object value) {
      this.value = value;
    }
      
    public int getQualifier() {
      return this.qualifier;
    }

    public void setQualifier(int qualifier) {
      this.qualifier = qualifier;
    }

    public boolean getIgnoreCase() {
      return this.ignoreCase;
    }

    public void setIgnoreCase(boolean ignoreCase) {
      this.ignoreCase = ignoreCase;
    }

    public int getClause() {
      return this.clause;
    }

    public void setClause(int clause) {
      this.clause = clause;
    }
  
  }
}
