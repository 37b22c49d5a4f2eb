package valdator.roiwebui.tree.treenode;

import valdator.roi.ejb.client.beans.DirectoryGroupObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.pagecontrol.beans.AreaNameControlBean;
import valdator.roiwebui.pagecontrol.xmlcontroller.AreaNameControllerConfigurator;
import valdator.roiwebui.tree.common.RoiTreeSessionBean;
import valdator.roiwebui.tree.treerenderer.GroupTreeRenderer;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.tree.common.TreeControlBean;
import valdator.webcomponents.tree.common.TreeSortComparator;
import valdator.webcomponents.tree.treenode.TreeNode;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;

import javax.servlet.http.HttpServletRequest;

/**
 * data class to define tree nodes. one item is a group or a folder in the tree view
 * in this file class RoiTreeNode is overwritten ro reflect differences caused by group structure
 *
 */
public class GroupTreeNode extends RoiTreeNode {

    /**
     * All count fields use -1 as "not computed yet"; init() resets them so the next call reloads
     * from the server.
     */
    private String label = null;
    protected GlobalObjectClientBean group = null;
    /**
     * Holds the sorted child list built on the first getSubItems call; only valid while
     * subGroupsCount is not -1.
     */
    private ArrayList cachedItems = null;
    private int subItemsCount = -1;
    private int subGroupsCount = -1;

    public GroupTreeNode(WebContext webContext) {
        super(webContext);
    }

    /**
     * get sub items for given node
     * 
     * @return arraylist with GroupTreeNode objects
     */
    public ArrayList getSubItems() {
        ArrayList aRet = null;
        try {
            // subGroupsCount doubles as the cache flag, so once it is set the cached list is
            // returned even if it is null.
            if (subGroupsCount != -1) {
                aRet = cachedItems;
            } else {
                GlobalObjectClientBean[] gSub = null;

                // Any object that is not a DirectoryGroupObjectClientBean is cast to a folder;
                // another type throws ClassCastException, which is printed, and null is returned.
                if (group instanceof DirectoryGroupObjectClientBean) {
                    gSub = ((DirectoryGroupObjectClientBean) group).getDirectGroupMembers();
                } else {
                    gSub = ((FolderObjectClientBean) group).getItems();
                }

                if (gSub != null) {
                    int len = gSub.length;
                    aRet = new ArrayList();
                    for (int i = 0; i < len; i++) {
                        // The object with id 999 is never shown as a child of a group or folder.
                        if (!gSub[i].getId().equals(new Long(999))) {
                            // The cast assumes the configured node class for the "Group" area
                            // extends GroupTreeNode; if getItem returned null, a null entry is
                            // added to the list.
                            GroupTreeNode tn = (GroupTreeNode) getItem(gSub[i]);
                            aRet.add(tn);
                        }
                    }
                    // Set only after every child is built, so an exception in the loop leaves the
                    // count at -1 and the next call retries.
                    subGroupsCount = aRet.size();
                } else {
                    subGroupsCount = 0;
                }

                if (aRet != null && aRet.size() > 0) {
                    // Sorting goes through each node's sort label, so folders ("1_") come before
                    // groups ("2_").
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
     * Clears this class's own caches before the parent's, because these fields shadow the parent's
     * private ones.
     */
    public void init() {
        label = null;
        cachedItems = null;
        subItemsCount = -1;
        subGroupsCount = -1;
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
            // The area is always "Group" here, unlike RoiTreeNode, which takes the area name from
            // the folder.
            TreeControlBean treeControl = treeController.getTreeControlBean(go.getClassName(), "Group", "DEFAULT", null);

            String treeNodeClass = treeControl.getTreeNode();
            String treeRendererClass = treeControl.getTreeRenderer();
            Class c = Class.forName(treeNodeClass);
            // The configured class needs a constructor taking exactly a WebContext.
            Constructor constr = c.getDeclaredConstructor(new Class[] { WebContext.class });
            // The cast fails, and null is returned, if the configured node class is not a
            // GroupTreeNode.
            GroupTreeNode tn = (GroupTreeNode) constr.newInstance(new Object[] { this.webContext });
            c = Class.forName(treeRendererClass);
            constr = c.getDeclaredConstructor(new Class[] { WebContext.class });
            GroupTreeRenderer tr = (GroupTreeRenderer) constr.newInstance(new Object[] { this.webContext });
            // The session bean must be set before setId, because setId uses it to load the object.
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
            // Asking for this node's own id returns this instance, with its caches intact, instead
            // of building a new node.
            if (nodeId.equals("" + group.getId())) {
                return this;
            }
            // A nodeId that is not a number throws NumberFormatException, which is caught, and
            // null is returned.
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
            // The root is detected by its id, so it gets this fixed text before any lookup.
            if (isRoot()) {
                // to do localise
                return "Root Folder";
            }
            // The label is computed once and cached until init(); a later call with another
            // startFolderId gets the same cached value.
            if (label == null) {
                if (startFolderId != null && request != null) {
                    // A startFolderId that is not a number throws, which makes the whole method
                    // return null.
                    long sFolderId = new Long(startFolderId);
                    if (sFolderId == group.getId().longValue()) {
                        // The start node of the tree takes its label from the text key of the
                        // "Group" area, in the user's locale.
                        label = "Group";
                        AreaNameControllerConfigurator configurator = new AreaNameControllerConfigurator(request);
                        AreaNameControlBean areaControlBean = configurator.getAreaNameControlBean(label);

                        WebResourcesProperties webResources = WebResourcesProperties.getInstance();
                        label = webResources.getText(webContext.getLocale(), areaControlBean.getTextKey());
                    }
                }

                if (label == null) {
                    // Other nodes show their object text key and fall back to the plain name when
                    // no key is set.
                    label = group.getObjectTextKey();
                    if (label == null) {
                        label = group.getName();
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
        if (group instanceof FolderObjectClientBean) {
            // The prefix puts folders before groups under a text sort, for example "1_Archive"
            // comes before "2_Admins".
            return "1_" + group.getName();
        } else {
            return "2_" + group.getName();
        }
    }

    /**
     * return folder id for this tree item 
     * 
     * @return id of folder
     */
    public String getId() {
        try {
            // The id is normally set by setId; otherwise it is taken from the loaded group.
            if (id == null) {
                id = "" + group.getId();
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
            // The tree root is the object with id 9999; a null id causes an exception, which is
            // caught, and false is returned.
            return getId().equals("9999");
        }
        catch (Exception ex) {
            ex.printStackTrace(System.err);
        }
        return false;
    }

    /**
     * return true if there are sub items (direct user members of a group or items of a folder)
     * 
     * @return has sub items 
     */
    public boolean hasSubItems() {
        try {
            // This count is filled separately from subGroupsCount; groups count only their direct
            // user members, not their subgroups.
            if (subItemsCount == -1) {
                if (this.group != null && this.group instanceof DirectoryGroupObjectClientBean) {
                    subItemsCount = 0;
                    try {
                        // Any failure while reading members leaves the count at 0, so the node
                        // shows no sub items instead of an error.
                        subItemsCount = ((DirectoryGroupObjectClientBean) this.group).getDirectUserMembers().length;
                    }
                    catch (Exception ex3) {
                    }
                } else {
                    subItemsCount = 0;
                    try {
                        subItemsCount = ((FolderObjectClientBean) this.group).getItems().length;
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
        if (subGroupsCount == -1) {
            // Loads and caches all child nodes just to learn whether any exist.
            getSubItems();
        }
        return subGroupsCount != 0;
    }

    /**
     * set id for folder to be loaded. calls RoiTreeSessionBean to laod folder by nodeId
     * 
     * @param nodeId id of folder to be loaded
     */
    public void setId(String nodeId) {
        try {
            // On a failed lookup the group and id are left unchanged, and the error is only
            // printed.
            group = ((RoiTreeSessionBean) this.treeSessionBean).getSessionController().getGlobalObjectById(new Long(nodeId));
            this.id = nodeId;
        }
        catch (Exception ex) {
            ex.printStackTrace(System.err);
        }
    }

    /**
     * get treenode object type, the upper case class name of the group
     */
    public String getTreeNodeObjectType() {
        try {
            return group.getClassName().toUpperCase();
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
            return null;
        }
    }

}
