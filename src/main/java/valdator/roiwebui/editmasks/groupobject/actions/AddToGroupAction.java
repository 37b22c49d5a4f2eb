/*
 * Adds the directory objects picked in the form to an existing directory group and then closes the
 * tab. The group id is read from folderId and its direct members are collected into a lookup so
 * that ids already in the group are skipped. Each remaining id from the comma-separated
 * userGroupList is resolved, checked for a cycle against the group, and kept only if both succeed.
 * The kept ids are stored in one update through a transactional group session facade, and any
 * other exception ends the request with a null forward.
 */
package valdator.roiwebui.editmasks.groupobject.actions;

import valdator.roi.ejb.client.beans.DirectoryGroupObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.DirectoryGroupCycleChecker;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.DirectoryGroupObjectSessionFacade;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;

import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddToGroupAction extends Action
{
    public ActionForward execute(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws IOException, ServletException
    {
        try
        {
            //informationen über den eingeloggten user holen
            RoiWebUILogin login = RoiWebUILogin.getInstance(request);
            //tritt ein fehler auf... "weiterleitung" zu einer fehlerseite!
            ActionForward actionForward = login.checkSessionTimeOut(mapping);
            //wenn kein fehler auftrat... mitglieder zur gruppe hinzufügen!
            if (actionForward == null)
            {
                GenericEditMaskActionForm actionForm =
                (GenericEditMaskActionForm) form;
                SessionController sessionController = login.getSessionController();
                System.err.println("Objects to store: "+actionForm.getAttribute("userGroupList"));
                
                // In this action folderId carries the id of the group that receives the new
                // members.
                String folderId = actionForm.getFolderId();
                
                GlobalObjectClientBean globalObject = sessionController.getGlobalObjectById(new Long(folderId));
                // If the id does not name a directory group, nothing is stored, but the tab is
                // still closed below.
                if(globalObject instanceof DirectoryGroupObjectClientBean)
                {
                    DirectoryGroupObjectClientBean group = (DirectoryGroupObjectClientBean)globalObject;
                    DirectoryObjectClientBean[] members = group.getDirectMembers();
                    // Used only as a set of current member ids as strings; the empty values carry
                    // nothing.
                    Hashtable memberHash = new Hashtable();
                    if(members != null)
                    {
                        int len = members.length;
                        for(int i=0;i<len;i++)
                        {
                            memberHash.put(""+members[i].getId(), "");
                        }
                    }
                    
                    // Each entry is a member id, optionally followed by "||" and more text; for
                    // "42||Admins" only "42" is used.
                    StringTokenizer st = new StringTokenizer((String)actionForm.getAttribute("userGroupList"),",");
                    Vector membersToAdd = new Vector();
                    while(st.hasMoreElements())
                    {
                        String memberId = st.nextElement().toString();
                        
                        int delim = memberId.indexOf("||");
                        if(delim != -1)
                            memberId = memberId.substring(0,delim);
                        // Ids already among the group's direct members are skipped, so they are
                        // never added twice.
                        if(!memberHash.containsKey(memberId))
                        {
                            try
                            {
                                // A non-numeric id, an id that cannot be resolved or an object
                                // that is not a DirectoryObjectClientBean throws here and is
                                // skipped by the catch below.
                                DirectoryObjectClientBean member = (DirectoryObjectClientBean) sessionController.getGlobalObjectById(new Long(memberId));
                                DirectoryGroupCycleChecker checker = new DirectoryGroupCycleChecker();
                                // Members that would create a cycle through this group are dropped
                                // without any message.
                                if (!checker.hasCycle(group, member))
                                    membersToAdd.addElement(member);
                            }
                            catch(Exception e)
                            {
                                //entries that cannot be resolved are skipped
                            }
                        }
                    }
                    int len = membersToAdd.size();
                    // With nothing new to add, no update is sent.
                    if(len > 0)
                    {
                        String[] newMembers = new String[len];
                        for(int i=0;i<len;i++)
                        {
                            newMembers[i] = "" + ((DirectoryObjectClientBean)membersToAdd.elementAt(i)).getId();
                        }
                        
                        //Store Objects with DirectoryGroupObjectSessionFacade
                        DirectoryGroupObjectSessionFacade dgsf =
                        new DirectoryGroupObjectSessionFacade(sessionController);
                        dgsf.setWithTransaction(true);
                        dgsf.setGlobalObject(group);
                        // Every id passed to the facade has already passed hasCycle above, and the
                        // facade's CheckForCycle option is set to false.
                        dgsf.getGlobalObjectClientBeanDefinition().setSystemOption(
                            "CheckForCycle",
                            "false");
                        dgsf.setAddMembers(newMembers);
                        dgsf.update();
                    }
                }
                
                
                CloseTabInfoBean closeTabInfo = new CloseTabInfoBean();
                closeTabInfo.setActualTabNumber(actionForm.getMyTabNumber());
                closeTabInfo.setPortalTabNumber(actionForm.getPortalTabNumber());
                closeTabInfo.setRefresh(true);
                request.setAttribute("CloseTabInfoBean", closeTabInfo);
                
                // Reached on success and also when folderId did not name a group.
                actionForward = mapping.findForward("closeTab");
            }
            return actionForward;
        }
        catch (Exception e)
        {
            // Any failure outside the per-member try is only printed, and the null return gives
            // Struts no forward.
            e.printStackTrace(System.err);
            return null;
        }
    }
}
