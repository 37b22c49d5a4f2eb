/*
 * Lists what a directory object is associated with: the custom ACLs whose entries name it as
 * grantee, and the groups it belongs to, followed upward through their own groups. loadTabValues
 * takes only the first id from the form's comma-separated object ids and starts the recursive
 * getAllGroupsAndAcls with an empty indentation and an empty visited table. Each call appends
 * AssociationInfoBean rows to allAssociatedGroupsList in depth-first order. An object's ACL rows
 * come first, then each of its groups, and each group is followed by that group's own rows,
 * indented further. The instance fields set at the start of loadTabValues carry the session,
 * request and helpers through every level of the recursion.
 */
package valdator.roiwebui.viewmasks.directoryobject.actions;

import valdator.roi.ejb.client.beans.AccessControlEntryObjectClientBean;
import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.CustomAclObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryGroupObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GroupMemberRelationObjectClientBean;
import valdator.roi.ejb.client.beans.PermissionBundleObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.PathHelper;
import valdator.roiwebui.common.PathInfoBean;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm;
import valdator.roiwebui.viewmasks.common.ViewMaskContext;
import valdator.roiwebui.viewmasks.common.ViewMaskLoadActionInterface;
import valdator.roiwebui.viewmasks.directoryobject.beans.AssociationInfoBean;
import valdator.webcomponents.common.WebContext;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts View Mask Load Action.
 */
public class DirectoryObjectAssociationTabLoadAction implements ViewMaskLoadActionInterface {
    /**
     * These fields are per-load state that loadTabValues assigns before the recursion, which reads
     * them instead of taking them as parameters.
     */
    private SessionController sessionController = null;
    private HttpServletRequest request = null;
    private WebResourcesProperties wrp = null;
    private PathHelper pathHelper = null;
    private WebHelper webHelper = null;
    private WebContext webContext = null;
    /**
     * Output of the recursion; replaced on every load and filled in visiting order.
     */
    private ArrayList allAssociatedGroupsList = null;

    /**
     * Loads the groups and custom ACLs associated with the first selected directory object
     * into the form attribute "allAssociatedGroups".
     *
     * @param viewMaskContext  ViewMaskContext, with ViewMask informations
     * @param actionForm       GenericViewMaskActionForm, associated actionForm
     * @param request          HttpServletRequest
     * @param sessionController    SessionController, the current session controller
     * @param mapping          ActionMapping of this action
     *
     * @return always null
     */
    public ActionForward loadTabValues(ViewMaskContext viewMaskContext,
            GenericViewMaskActionForm actionForm,
            HttpServletRequest request,
            SessionController sessionController,
            ActionMapping mapping) throws Exception {
        ActionForward actionForward = null;
        // Without object ids nothing is loaded and the form attribute stays unchanged.
        if (actionForm.getObjectIds() != null) {
            this.sessionController = sessionController;
            wrp = WebResourcesProperties.getInstance();
            this.pathHelper = new PathHelper();
            this.request = request;
            this.webHelper = new WebHelper();
            this.webContext = WebContext.getInstance(request);
            // Only the first token is read, so for "42,17" only object 42 is shown.
            StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(), ",");
            String objectId = st.nextElement().toString();
            GlobalObjectClientBean globalObject = sessionController.getGlobalObjectById(new Long(objectId));
            allAssociatedGroupsList = new ArrayList();
            // The loaded object is cast to DirectoryObjectClientBean, so any other type makes the
            // cast throw ClassCastException.
            getAllGroupsAndAcls((DirectoryObjectClientBean)globalObject, "", new Hashtable());
            actionForm.setAttribute("allAssociatedGroups", allAssociatedGroupsList);
        }
        return null;
    }

    /**
     * offset is the indentation prefix for the rows of this depth; h records the ids of objects
     * already expanded, with empty strings as values.
     */
    private void getAllGroupsAndAcls(DirectoryObjectClientBean bean, String offset, Hashtable h) throws Exception {
        // Fetches the objects whose grantee attribute refers to bean; only access control entries
        // among them are used.
        SuperObjectClientBean[] allAces = sessionController.getSuperObjectByAttribute(sessionController, AccessControlEntryObjectClientBean.GRANTEE_ATTRIBUTE, bean, false, sessionController.getClassObject(AccessControlEntryObjectClientBean.CLASS_NAME));
        if (allAces != null) {
            int lenA = allAces.length;
            for (int i = 0; i < lenA; i++) {
                if (allAces[i] instanceof AccessControlEntryObjectClientBean) {
                    AccessControlEntryObjectClientBean ace = (AccessControlEntryObjectClientBean) allAces[i];
                    AccessControlListObjectClientBean acl = ace.getAcl();
                    // Only entries belonging to a custom ACL produce a row, and only while bean is
                    // not yet recorded in h.
                    if (acl != null && acl instanceof CustomAclObjectClientBean && !h.containsKey(bean.getId())) {
                        // Builds a summary such as "Grant Access: R, W" for a granted entry whose
                        // bundles are AG_PB_READ then AG_PB_WRITE; the letters follow the order of
                        // the bundle array.
                        String pbs = ace.getGranted() ? "Grant" : "Revoke";
                        pbs = new StringBuffer().append(pbs).append(" Access: ").toString();
                        PermissionBundleObjectClientBean[] pb = ace.getPermissionBundleObjects();
                        if (pb != null) {
                            String column = "";
                            int lenP = pb.length;
                            for (int p = 0; p < lenP; p++) {
                                if (pb[p].getName().equals("AG_PB_ALL")) {
                                    pbs = new StringBuffer().append(pbs).append(column).append("A").toString();
                                } else {
                                    if (pb[p].getName().equals("AG_PB_WRITE")) {
                                        pbs = new StringBuffer().append(pbs).append(column).append("W").toString();
                                    } else {
                                        if (pb[p].getName().equals("AG_PB_PROTECTED")) {
                                            pbs = new StringBuffer().append(pbs).append(column).append("P").toString();
                                        } else {
                                            if (pb[p].getName().equals("AG_PB_READ")) {
                                                pbs = new StringBuffer().append(pbs).append(column).append("R").toString();
                                            }
                                        }
                                    }
                                }
                                // The separator is switched after every bundle, whether or not its
                                // name matched one of the four letters.
                                column = ", ";
                            }
                        }
                        System.out.println(new StringBuffer().append("aclId: ").append(acl.getId()).toString());
                        System.out.println(new StringBuffer().append("aclClassName: ").append(acl.getClass().getName()).toString());
                        // ACLs whose path cannot be resolved produce no row; continue moves on to
                        // the next entry.
                        PathInfoBean pathInfoBean = pathHelper.getPath(acl, request);
                        if (pathInfoBean == null) {
                            System.out.println("pathInfoBean ist null");
                            continue;
                        }
                        String icon = wrp.getSmallIcon(acl);
                        String oId = acl.getId().toString();
                        String name = webHelper.getObjectDisplayName(webContext, acl);
                        String path = pathInfoBean.getPath();
                        // Cuts the path just before the last occurrence of the display name,
                        // leaving the containing location; for "/Root/Rights/MyAcl" with name
                        // "MyAcl" this gives "/Root/Rights/".
                        path = path.substring(0, path.lastIndexOf(name));
                        AssociationInfoBean associationInfoBean = new AssociationInfoBean();
                        associationInfoBean.setIcon(icon);
                        associationInfoBean.setObjectId(oId);
                        associationInfoBean.setChainId(pathInfoBean.getChainId());
                        associationInfoBean.setFolderId(pathInfoBean.getFolderId());
                        associationInfoBean.setStartFolderId(pathInfoBean.getStartFolderId());
                        associationInfoBean.setPath(path);
                        associationInfoBean.setName(name);
                        // Trenner carries the indentation prefix that places this row at its
                        // depth.
                        associationInfoBean.setTrenner(offset);
                        // Only ACL rows carry a permission summary; group rows leave it unset.
                        associationInfoBean.setPermissions(pbs);
                        allAssociatedGroupsList.add(associationInfoBean);
                    }
                }
            }
        }
        // bean is recorded before its groups are walked, so a group that leads back to it gets a
        // placeholder row instead of a second expansion.
        if (!h.containsKey(bean.getId())) {
            h.put(bean.getId(), "");
        }
        // Only DirectoryGroupObjectClientBean instances among the related objects are processed;
        // other types are skipped.
        GlobalObjectClientBean[] allGroups = bean.getLeftwardRelationObjects(GroupMemberRelationObjectClientBean.CLASS_NAME);
        if (allGroups != null) {
            int len = allGroups.length;
            for (int i = 0; i < len; i++) {
                if (allGroups[i] instanceof DirectoryGroupObjectClientBean) {
                    DirectoryGroupObjectClientBean group = (DirectoryGroupObjectClientBean) allGroups[i];
                    PathInfoBean pathInfoBean = pathHelper.getPath(group, request);
                    String icon = wrp.getSmallIcon(group);
                    String oId = group.getId().toString();
                    String name = webHelper.getObjectDisplayName(webContext, group);
                    String path = pathInfoBean.getPath();
                    // Same trimming as for ACLs: the path keeps only the part before the group's
                    // own name.
                    path = path.substring(0, path.lastIndexOf(name));
                    AssociationInfoBean associationInfoBean = new AssociationInfoBean();
                    associationInfoBean.setIcon(icon);
                    associationInfoBean.setObjectId(oId);
                    associationInfoBean.setChainId(pathInfoBean.getChainId());
                    associationInfoBean.setFolderId(pathInfoBean.getFolderId());
                    associationInfoBean.setStartFolderId(pathInfoBean.getStartFolderId());
                    associationInfoBean.setPath(path);
                    associationInfoBean.setName(name);
                    associationInfoBean.setTrenner(offset);
                    // The group row is added before the recursion, so a group's own associations
                    // appear directly beneath it.
                    allAssociatedGroupsList.add(associationInfoBean);
                    if (!h.containsKey(group.getId())) {
                        // Each level adds four non-breaking spaces, so direct groups have no
                        // indent, their groups four spaces, and the next level eight.
                        getAllGroupsAndAcls(group, new StringBuffer().append(offset).append("&nbsp;&nbsp;&nbsp;&nbsp;").toString(), h);
                    } else {
                        // group already visited: show a placeholder instead of recursing again
                        AssociationInfoBean associationInfoBean2 = new AssociationInfoBean();
                        // The placeholder row carries only an icon and an indentation, with no id,
                        // name or path.
                        associationInfoBean2.setIcon("icons/small/dots_small.gif");
                        associationInfoBean2.setTrenner(new StringBuffer().append(offset).append("&nbsp;&nbsp;&nbsp;&nbsp;").toString());
                        allAssociatedGroupsList.add(associationInfoBean2);
                    }
                }
            }
        }
    }
}
