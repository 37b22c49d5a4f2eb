package valdator.roiwebui.tree.treenode;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.pagecontrol.beans.AreaNameControlBean;
import valdator.roiwebui.pagecontrol.xmlcontroller.AreaNameControllerConfigurator;
import valdator.roiwebui.tree.common.RoiTreeSessionBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.tree.common.TreeControlBean;
import valdator.webcomponents.tree.common.TreeSortComparator;
import valdator.webcomponents.tree.treenode.BaseTreeNode;
import valdator.webcomponents.tree.treenode.TreeNode;
import valdator.webcomponents.tree.treerenderer.BaseTreeRenderer;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;

import javax.servlet.http.HttpServletRequest;

/**
 * data class to define tree nodes. one item is a folder in the tree view
 *
 */
public class RoiTreeNode extends BaseTreeNode {

    /**
     * All count fields use -1 as "not computed yet"; init() resets them.
     */
    private String label = null;
    protected GlobalObjectClientBean folder = null;
    private ArrayList cachedItems = null;
    private int subItemsCount = -1;
    private int subFoldersCount = -1;

    public RoiTreeNode(WebContext webContext) {
        super(webContext);
    }

    /**
     * get sub items for given node
     * 
     * @return arraylist with RoiTreeNode objects
     */
    public ArrayList getSubItems() {
        ArrayList aRet = null;
        try {
            // subFoldersCount doubles as the cache flag for cachedItems.
            if (subFoldersCount != -1) {
                aRet = cachedItems;
            } else {
                // Only folder children are loaded; the cast fails for objects that are not
                // folders, and null is returned.
                GlobalObjectClientBean[] fSub = ((FolderObjectClientBean) this.folder).getItemsOnlyFolder();
                if (fSub != null) {
                    int len = fSub.length;

                    aRet = new ArrayList();
                    for (int i = 0; i < len; i++) {
                        // Pseudo folders are left out of the tree.
                        if (!fSub[i].isPseudoFolder()) {
                            RoiTreeNode tn = (RoiTreeNode) getItem(fSub[i]);
                            aRet.add(tn);
                        }
                    }
                    // Set only after every child is built, so a failure in the loop leaves the
                    // count at -1 and the next call retries.
                    subFoldersCount = aRet.size();
                } else {
                    subFoldersCount = 0;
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

    public void init() {
        label = null;
        cachedItems = null;
        subItemsCount = -1;
        subFoldersCount = -1;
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
            // This local shadows the folder field; the child's area name picks its node and
            // renderer classes.
            GlobalObjectClientBean folder = go;
            String areaName = "DEFAULT";
            if (folder instanceof FolderObjectClientBean) {
                areaName = ((FolderObjectClientBean) folder).getAreaName();
            }

            // Non-folder objects use the "DEFAULT" area.
            TreeControlBean treeControl = treeController.getTreeControlBean(go.getClassName(), areaName, "DEFAULT", null);
            String treeNodeClass = treeControl.getTreeNode();
            String treeRendererClass = treeControl.getTreeRenderer();
            Class c = Class.forName(treeNodeClass);
            // The configured class needs a public or declared constructor taking exactly a
            // WebContext.
            Constructor constr = c.getDeclaredConstructor(new Class[] { WebContext.class });
            BaseTreeNode tn = (BaseTreeNode) constr.newInstance(new Object[] { this.webContext });
            c = Class.forName(treeRendererClass);
            constr = c.getDeclaredConstructor(new Class[] { WebContext.class });
            BaseTreeRenderer tr = (BaseTreeRenderer) constr.newInstance(new Object[] { this.webContext });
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
            // Asking for this node's own id returns this instance, with its caches intact.
            if (nodeId.equals("" + folder.getId())) {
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
            // The label is computed once and cached until init(), whatever startFolderId is passed
            // later.
            if (label == null) {
                if (startFolderId != null && request != null) {
                    long sFolderId = new Long(startFolderId);
                    if (sFolderId == folder.getId().longValue()) {
                        // The start folder is labelled with the localised text of its area; this
                        // cast fails for non-folder objects, and null is returned.
                        label = ((FolderObjectClientBean) folder).getAreaName();

                        AreaNameControllerConfigurator configurator = new AreaNameControllerConfigurator(request);
                        AreaNameControlBean areaControlBean = configurator.getAreaNameControlBean(label);

                        WebResourcesProperties webResources = WebResourcesProperties.getInstance();
                        label = webResources.getText(this.webContext.getLocale(), areaControlBean.getTextKey());
                    }
                }

                if (label == null) {
                    WebHelper webHelper = new WebHelper();
                    // Uses the request passed in, not this node's context; request may be null
                    // here.
                    WebContext webContext = WebContext.getInstance(request);
                    label = webHelper.getObjectDisplayName(webContext, folder);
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
        // Plain names sort folders alphabetically; subclasses add prefixes to group them.
        return folder.getName();
    }

    /**
     * return folder id for this tree item 
     * 
     * @return id of folder
     */
    public String getId() {
        try {
            if (id == null) {
                id = "" + folder.getId();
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
            // The tree root is the object with id 9999.
            return getId().equals("9999");
        }
        catch (Exception ex) {
            ex.printStackTrace(System.err);
        }
        return false;
    }

    /**
     * return true if the folder contains items which are no folders
     * 
     * @return has sub items 
     */
    public boolean hasSubItems() {
        try {
            if (subItemsCount == -1) {
                // Counts only items that are not folders; folder children are tracked separately
                // by subFoldersCount.
                subItemsCount = ((FolderObjectClientBean) this.folder).getItemsCountNoFolder();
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
        if (subFoldersCount == -1) {
            // Loads and caches all child nodes just to learn whether any exist.
            getSubItems();
        }
        return subFoldersCount != 0;
    }

    /**
     * set id for folder to be loaded. calls RoiTreeSessionBean to laod folder by nodeId
     * 
     * @param nodeId id of folder to be loaded
     */
    public void setId(String nodeId) {
        try {
            // On a failed lookup the folder and id are left unchanged.
            folder = ((RoiTreeSessionBean) this.treeSessionBean).getSessionController().getGlobalObjectById(new Long(nodeId));
            this.id = nodeId;
        }
        catch (Exception ex) {
            ex.printStackTrace(System.err);
        }
    }

}
