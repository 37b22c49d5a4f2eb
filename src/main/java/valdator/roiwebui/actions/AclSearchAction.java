/*
 * Answers an ACL search by name. After the session check, it looks up objects of the custom ACL
 * class and then of the system ACL class whose name attribute matches the query. Each hit becomes
 * an id-and-name item, the combined list is sorted by name ignoring case, and the list goes on the
 * form for the showResult page. performAclSearch appends to one shared list, so custom ACLs come
 * before system ACLs until the sort reorders them.
 */
package valdator.roiwebui.actions;

import valdator.roi.ejb.client.beans.ClassObjectClientBean;
import valdator.roi.ejb.client.beans.CustomAclObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SystemAclObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.actionforms.AclSearchActionForm;
import valdator.roiwebui.actionforms.AclSearchItem;
import valdator.roiwebui.common.RoiWebUILogin;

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

public class AclSearchAction extends Action
{
  public ActionForward execute(ActionMapping mapping,
      ActionForm form,
      HttpServletRequest request,
      HttpServletResponse response
      ) throws IOException, ServletException
  {
    try {
      ActionForward af = null;
       
      RoiWebUILogin login = RoiWebUILogin.getInstance(request);
      ActionForward actionForward = login.checkSessionTimeOut(mapping);
      if(actionForward == null){
        SessionController sessionController = login.getSessionController();
        AclSearchActionForm actionForm = (AclSearchActionForm)form;
        
        ArrayList result = new ArrayList();
        // Both searches append to the same list. A failure in either goes to the outer catch,
        // which prints it and returns null, so no partial result reaches the form.
        performAclSearch(sessionController, CustomAclObjectClientBean.CLASS_NAME, result, actionForm.getQuery());
        performAclSearch(sessionController, SystemAclObjectClientBean.CLASS_NAME, result, actionForm.getQuery());
        // The list is never null here; the size test only skips sorting when nothing matched.
        if(result != null && result.size()>0){
          ResultSortComparator comp = new ResultSortComparator();
          Collections.sort(result, comp);
        }
  
        
        actionForm.setResult(result);
        actionForward = mapping.findForward("showResult"); 
      }

      // This is either the timeout forward from the login check or the showResult forward.
      return actionForward;
    }
    catch(Exception e) {
      e.printStackTrace(System.err);
    }
    return null;
  }


  /**
   * Resolves className to its class object and asks the session controller for objects of that
   * class whose name attribute matches query. It then adds one AclSearchItem per hit to result; a
   * null array adds nothing.
   */
  private void performAclSearch(SessionController sessionController, String className, ArrayList result, String query) throws Exception{
      ClassObjectClientBean classObject = sessionController.getClassObject(className);
      SuperObjectClientBean acls[] = sessionController.getSuperObjectByAttribute(sessionController, GlobalObjectClientBean.NAME_ATTRIBUTE, query, true, classObject);
      if(acls != null){
        int len = acls.length;
        for(int i=0; i<len; i++){
          // Each hit is cast to GlobalObjectClientBean to read its id and name; any other type
          // throws out to execute.
          GlobalObjectClientBean clientBean = (GlobalObjectClientBean)(acls[i]);
          AclSearchItem searchItem = new AclSearchItem();
          searchItem.setId(clientBean.getId());
          String name = clientBean.getName();
          searchItem.setName(name);
          result.add(searchItem);
        }
      }
  }
  
  /**
   * Orders AclSearchItem entries by upper-cased name, so "beta" sorts after "Alpha".
   */
  private class ResultSortComparator implements Comparator{
      
      public ResultSortComparator(){
          super();
      }
      
    public int compare(Object o1, Object o2)
    {
      int iRet = 0;
      try{
        AclSearchItem si1 = (AclSearchItem) o1;
        AclSearchItem si2 = (AclSearchItem) o2;
        // Both names are upper-cased first, so "admin" and "Admin" compare equal. A null name or a
        // non-item throws, and the catch prints it and treats the pair as equal (0).
        iRet = si1.getName().toUpperCase().compareTo(si2.getName().toUpperCase());
      }catch(Exception e){
        e.printStackTrace(System.err);
      }
      return iRet;
    }
  }
}
