package valdator.roiwebui.tree.treenode;

import valdator.roi.ejb.client.beans.CustomAclObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.pagecontrol.beans.AreaNameControlBean;
import valdator.roiwebui.pagecontrol.xmlcontroller.AreaNameControllerConfigurator;
import valdator.roiwebui.tree.common.RoiTreeSessionBean;
import valdator.roiwebui.tree.treerenderer.RoleTreeRenderer;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.tree.common.TreeControlBean;
import valdator.webcomponents.tree.common.TreeSortComparator;
import valdator.webcomponents.tree.treenode.TreeNode;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;

import javax.servlet.http.HttpServletRequest;

/**
 * data class to define tree nodes. one item is a role or a folder in the tree view
 * in this file class RoiTreeNode is overwritten ro reflect differences caused by role structure
 *
 */
public class RoleTreeNode extends RoiTreeNode {

    /**
     * These fields shadow the parent's private ones; role replaces folder, which stays null in
     * this class.
     */
    private String label = null;
    protected GlobalObjectClientBean role = null;
    private ArrayList cachedItems = null;
    private int subItemsCount = -1;
    private int subRolesCount = -1;

    public RoleTreeNode(WebContext webContext) {
        super(webContext);
    }

    /**
     * get sub items for given node
     * 
     * @return arraylist with RoleTreeNode objects
     */
    public ArrayList getSubItems() {
        ArrayList aRet = null;
        try {
            // subRolesCount doubles as the cache flag, so a cached null list is returned as it is.
            if (subRolesCount != -1) {
                aRet = cachedItems;
            } else {
                GlobalObjectClientBean[] rSub = null;

                // CustomAcl roles never get children, so they count as leaves.
                if (role instanceof CustomAclObjectClientBean) {
                    // no sub folders for now
                    rSub = null;
                } else {
                    // Objects that are not roles are cast to folders; another type throws, and
                    // null is returned.
                    rSub = ((FolderObjectClientBean) role).getItems();
                }

                if (rSub != null) {
                    int len = rSub.length;
                    aRet = new ArrayList();
                    for (int i = 0; i < len; i++) {
                        // Assumes the "RoleAdmin" configuration maps every child to a
                        // RoleTreeNode; otherwise the cast throws and the list is lost.
                        RoleTreeNode tn = (RoleTreeNode) getItem(rSub[i]);
                        aRet.add(tn);
                    }
                    // Set only after every child is built, so a failure leaves the count at -1 and
                    // the next call retries.
                    subRolesCount = aRet.size();
                } else {
                    subRolesCount = 0;
                }

                if (aRet != null && aRet.size() > 0) {
                    TreeSortComparator comp = new TreeSortComparator();
                    Collections.sort(aRet, comp);
                }

                this.cachedItems = aRet;
            }

        }
        catch (Exception ex) {
            ex.printStackTrace(System.err);
        }

        return aRet;
    }

    /**
     * Clears this class's caches before the parent's, since the parent keeps its own copies.
     */
    public void init() {
        label = null;
        cachedItems = null;
        subItemsCount = -1;
        subRolesCount = -1;
        super.init();
    }

    /**
     * return a new tree node for supplied object, node and renderer classes are taken from the tree control configuration
     * 
     * @param go containerItem
     * @return tree item for given container item
     */
    public TreeNode getItem(GlobalObjectClientBean go) {
        try {
            // The area is always "RoleAdmin" for children of role nodes.
            TreeControlBean treeControl = treeController.getTreeControlBean(go.getClassName(), "RoleAdmin", "DEFAULT", null);

            String treeNodeClass = treeControl.getTreeNode();
            String treeRendererClass = treeControl.getTreeRenderer();
            Class c = Class.forName(treeNodeClass);
            Constructor constr = c.getDeclaredConstructor(new Class[] { WebContext.class });
            // The cast fails, and null is returned, if the configured node class is not a
            // RoleTreeNode.
            RoleTreeNode tn = (RoleTreeNode) constr.newInstance(new Object[] { this.webContext });
            c = Class.forName(treeRendererClass);
            constr = c.getDeclaredConstructor(new Class[] { WebContext.class });
            RoleTreeRenderer tr = (RoleTreeRenderer) constr.newInstance(new Object[] { this.webContext });
            // The session bean must be set before setId, which uses it to load the role.
            tn.setTreeSessionBean(this.treeSessionBean);
            tn.setId("" + go.getId());
            tr.setTreeNode(tn);
            tn.setTreeRenderer(tr);
            tn.setTreeController(this.treeController);
            return tn;
        }
        catch (Exception ex) {
            ex.printStackTrace(System.err);
            return null;
        }
    }

    /**
     * search item for node id
     * 
     * @param nodeId id of node
     * @return rwquestet tree item
     */
    public TreeNode getItem(String nodeId) {
        try {
            // Asking for this node's own id returns this instance, with its caches intact.
            if (nodeId.equals("" + role.getId())) {
                return this;
            }
            GlobalObjectClientBean go = ((RoiTreeSessionBean) this.treeSessionBean).getSessionController().getGlobalObjectById(new Long(nodeId));
            return getItem(go);
        }
        catch (Exception ex) {
            ex.printStackTrace(System.err);
        }
        return null;
    }

    /**
     * return label as string to be used for node labels
     * 
     * @param startFolderId current root node id
     * @param request httpservlet request
     * @return label for node to be used in tree views
     */
    public String getLabel(String startFolderId, HttpServletRequest request) {
        try {
            if (isRoot()) {
                // to do localise
                return "Root Folder";
            }
            // The label is computed once and cached until init().
            if (label == null) {
                if (startFolderId != null && request != null) {
                    long sFolderId = new Long(startFolderId);
                    if (sFolderId == role.getId().longValue()) {
                        // The start node takes the localised text of the "RoleAdmin" area.
                        label = "RoleAdmin";
                        AreaNameControllerConfigurator configurator = new AreaNameControllerConfigurator(request);
                        AreaNameControlBean areaControlBean = configurator.getAreaNameControlBean(label);

                        WebResourcesProperties webResources = WebResourcesProperties.getInstance();
                        label = webResources.getText(webContext.getLocale(), areaControlBean.getTextKey());
                    }
                }

                if (label == null) {
                    // Falls back to the plain name when no text key is set.
                    label = role.getObjectTextKey();
                    if (label == null) {
                        label = role.getName();
                    }
                }
            }
            return label;
        }
        catch (Exception ex) {
            ex.printStackTrace(System.err);
        }
        return null;
    }

    /**
     * return label to sort for treeview
     * 
     * @return to sort for treeview
     * @throws Exception
     */
    public String getSortLabel() throws Exception {
        if (role instanceof FolderObjectClientBean) {
            // The prefix puts folders before roles, for example "1_Team" comes before "2_Editor".
            return "1_" + role.getName();
        } else {
            return "2_" + role.getName();
        }
    }

    /**
     * return folder id for this tree item 
     * 
     * @return id of folder
     */
    public String getId() {
        try {
            if (id == null) {
                id = "" + role.getId();
            }
            return id;
        }
        catch (Exception ex) {
            ex.printStackTrace(System.err);
        }
        return null;
    }

    /**
     * return true if this is the root node of tree
     * 
     * @return if true root node
     */
    public boolean isRoot() {
        try {
            // root role is 9999
            return getId().equals("9999");
        }
        catch (Exception ex) {
            ex.printStackTrace(System.err);
        }
        return false;
    }

    /**
     * return true if there are sub items. roles have none, folders are asked for their items
     * 
     * @return has sub items 
     */
    public boolean hasSubItems() {
        try {
            if (subItemsCount == -1) {
                // Roles always report no sub items; folders count all their items.
                if (this.role != null && this.role instanceof CustomAclObjectClientBean) {
                    subItemsCount = 0;
                } else {
                    subItemsCount = 0;
                    try {
                        // A failure while reading items leaves the count at 0 instead of raising
                        // an error.
                        subItemsCount = ((FolderObjectClientBean) this.role).getItems().length;
                    }
                    catch (Exception ex3) {
                    }
                }
            }

            return subItemsCount != 0;
        }
        catch (Exception ex) {
            ex.printStackTrace(System.err);
        }
        return false;
    }

    /**
     * return true if there are sub folders. sub items are loaded if not yet done
     * 
     * @return has sub folders
     */
    public boolean hasSubFolders() {
        if (subRolesCount == -1) {
            // Loads and caches all child nodes just to learn whether any exist.
            getSubItems();
        }
        return subRolesCount != 0;
    }

    /**
     * set id for folder to be loaded. calls RoiTreeSessionBean to laod folder by nodeId
     * 
     * @param nodeId id of folder to be loaded
     */
    public void setId(String nodeId) {
        try {
            // On a failed lookup the role and id are left unchanged.
            role = ((RoiTreeSessionBean) this.treeSessionBean).getSessionController().getGlobalObjectById(new Long(nodeId));
            this.id = nodeId;
        }
        catch (Exception ex) {
            ex.printStackTrace(System.err);
        }
    }

    /**
     * get treenode object type, the upper case class name of the role
     */
    public String getTreeNodeObjectType() {
        try {
            // Fails, and null is returned, when no role has been loaded.
            return role.getClassName().toUpperCase();
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
            return null;
        }
    }

}
