/*
 * Wraps one backing object, either a profile or a folder, as a node of the ExeMan tree, loading
 * that object by id through the session controller in setId. Children come from the folder's
 * items: each item gets its own node and renderer, whose classes are read from the tree
 * configuration for the item's class, and the resulting list is sorted and cached. Profiles are
 * leaves. The label, the child list and the two counts are cached in fields that init() clears, so
 * setId must run before the methods that read the backing object.
 */
package valdator.desk4web.exeman.tree.treenode;

import valdator.desk4web.exeman.ejb.client.beans.D4wExeManProfileClientBean;
import valdator.desk4web.exeman.tree.treerenderer.D4wExeManTreeRenderer;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.pagecontrol.beans.AreaNameControlBean;
import valdator.roiwebui.pagecontrol.xmlcontroller.AreaNameControllerConfigurator;
import valdator.roiwebui.tree.common.RoiTreeSessionBean;
import valdator.roiwebui.tree.treenode.RoiTreeNode;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.tree.common.TreeControlBean;
import valdator.webcomponents.tree.common.TreeSortComparator;
import valdator.webcomponents.tree.treenode.TreeNode;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;

import javax.servlet.http.HttpServletRequest;

public class D4wExeManTreeNode extends RoiTreeNode {

   /**
    * Cached by getLabel; null means it has not been computed yet.
    */
   private String label=null;
   protected GlobalObjectClientBean profile=null;
   private ArrayList cachedItems=null;
   /**
    * -1 means not yet computed: subItemsCount is the raw item count from hasSubItems, while
    * subProfilesCount is the number of nodes built by getSubItems.
    */
   private int subItemsCount=-1;
   private int subProfilesCount=-1;

   public D4wExeManTreeNode(WebContext webContext) {
      super(webContext);
   }

   /****************
    * PUBLIC METHODS *
    ****************/

    public ArrayList getSubItems() {
      ArrayList aRet=null;
      try {
         // The cache test uses the count, not the list, so a null result for a node without
         // children is also cached.
         if (subProfilesCount!=-1) {
            aRet=cachedItems;
         }
         else {
            GlobalObjectClientBean[] rSub=null;
            // Anything that is not a profile is cast to a folder; if the cast fails, the catch
            // returns null and the count stays -1, so the next call tries again.
            if (profile instanceof D4wExeManProfileClientBean) {
               rSub=null;
            }
            else {
               rSub=((FolderObjectClientBean)profile).getItems(); // IS IT A FOLDERBEAN?
            }
            if (rSub!=null) {
               int len=rSub.length;
               aRet=new ArrayList();
               for (int i=0;i<len;i++) {
                  // Each child goes through getItem(GlobalObjectClientBean), so its node and
                  // renderer classes can differ from this node's.
                  D4wExeManTreeNode tn=(D4wExeManTreeNode)getItem(rSub[i]);
                  aRet.add(tn);
               }
               subProfilesCount=aRet.size();
            }
            else {
               subProfilesCount=0;
            }
            if (aRet!=null && aRet.size()>0) {
               // TreeSortComparator decides the order.
               TreeSortComparator comp=new TreeSortComparator();
               Collections.sort(aRet,comp);
            }
            cachedItems=aRet;
         }
      }
      catch (Exception e) {
         e.printStackTrace(System.err);
      }
      return aRet;
   }

   public void init() {
      // Clearing these caches makes the label and children get recomputed for the next object.
      label=null;
      cachedItems=null;
      subItemsCount=-1;
      subProfilesCount=-1;
      super.init();
   }


   /******************************
    * OVERWRITTEN INHERITED METHODS *
    *******************************/

   public TreeNode getItem(GlobalObjectClientBean go) {
      try {
         // The configuration is looked up by the object's class name under "ExeMan" and "DEFAULT".
         TreeControlBean treeControl=
            treeController.getTreeControlBean(go.getClassName(),"ExeMan","DEFAULT",null);
         String treeNodeClass=treeControl.getTreeNode();
         String treeRendererClass=treeControl.getTreeRenderer();
         Class c=Class.forName(treeNodeClass);
         Constructor constr=
            c.getDeclaredConstructor(WebContext.class);
         D4wExeManTreeNode tn=
            (D4wExeManTreeNode)constr.newInstance(new Object[] {webContext});
         c=Class.forName(treeRendererClass);
         constr=
            c.getDeclaredConstructor(WebContext.class);
         D4wExeManTreeRenderer tr=
            (D4wExeManTreeRenderer)constr.newInstance(new Object[] {webContext});
         // The session bean must be set before setId, because setId uses it to fetch the object by
         // id.
         tn.setTreeSessionBean(treeSessionBean);
         tn.setId(""+go.getId());
         tr.setTreeNode(tn);
         tn.setTreeRenderer(tr);
         tn.setTreeController(treeController);

         return tn;
      }
      catch (Exception e) {
         e.printStackTrace(System.err);
      }
      return null;
   }

   public TreeNode getItem(String nodeId) {
      try {
         // Asking for this node's own id returns this node without a fetch.
         if (nodeId.equals(""+profile.getId())) {
            return this;
         }
         // A nodeId that does not parse as a long throws, and the method returns null.
         GlobalObjectClientBean go=((RoiTreeSessionBean)treeSessionBean)
            .getSessionController().getGlobalObjectById(new Long(nodeId));
         return getItem(go);
      }
      catch (Exception e) {
         e.printStackTrace(System.err);
      }
      return null;
   }


   public String getLabel(String startFolderId,HttpServletRequest request) {
      try {
         // The root check runs before the cache, so the root always gets this fixed text.
         if (isRoot()) {
            return "Root Folder";
         }
         if (label==null) {
            if (startFolderId!=null && request!=null) {
               long sFolderId=new Long(startFolderId);
               // Example: with startFolderId "42" and a profile id of 42, the label becomes the
               // localized text of the "ExeMan" area's text key.
               if (sFolderId==profile.getId().longValue()) {
                  label="ExeMan";
                  AreaNameControllerConfigurator configurator=
                     new AreaNameControllerConfigurator(request);
                  AreaNameControlBean areaControlBean=
                     configurator.getAreaNameControlBean(label);
                  WebResourcesProperties webResources=
                     WebResourcesProperties.getInstance();
                  label=webResources.getText(webContext.getLocale(),
                                             areaControlBean.getTextKey());
               }
            }
            // If that does not apply, the object's text key is used, then its name; the result is
            // cached even if later calls pass other arguments.
            if (label==null) {
               label=profile.getObjectTextKey();
               if (label==null) {
                  label=profile.getName();
               }
            }
         }
         return label;
      }
      catch (Exception e) {
         e.printStackTrace(System.err);
      }
      return null;
   }

   public String getSortLabel() throws Exception {
      // In plain string order folders come before profiles, e.g. "1_Zeta" sorts before "2_Alpha".
      if (profile instanceof D4wExeManProfileClientBean) {
         return "2_"+profile.getName();
      }
      return "1_"+profile.getName();
   }

   public String getId() {
      try {
         // The id is taken from the backing object the first time it is needed.
         if (id==null) {
            id=""+profile.getId();
         }
         return id;
      }
      catch (Exception e) {
         e.printStackTrace(System.err);
      }
      return null;
   }

   public boolean isRoot() {
      try {
         // The root is the node whose id string is exactly "9999".
         return getId().equals("9999");
      }
      catch (Exception e) {
         e.printStackTrace(System.err);
      }
      return false;
   }

   public boolean hasSubItems() {
      try {
         // Counts the raw items without building nodes; any failure to read them counts as no
         // items.
         if (subItemsCount==-1) {
            if (profile!=null && profile instanceof D4wExeManProfileClientBean) {
               subItemsCount=0;
            }
            else {
               subItemsCount=0;
               try {
                  subItemsCount=((FolderObjectClientBean)profile).getItems().length;
               }
               catch (Exception e) {
               }
            }
         }
         return subItemsCount!=0;
      }
      catch (Exception e) {
         e.printStackTrace(System.err);
      }
      return false;
   }

   public boolean hasSubFolders() {
      if (subProfilesCount==-1) {
         // Builds the full child list just to fill in the count.
         getSubItems();
      }
      return subProfilesCount!=0;
   }

   public void setId(String nodeId) {
      try {
         // If the fetch fails, both profile and id keep their earlier values.
         profile=
            ((RoiTreeSessionBean)treeSessionBean)
            .getSessionController().getGlobalObjectById(new Long(nodeId));
         id=nodeId;
      }
      catch (Exception e) {
         e.printStackTrace(System.err);
      }
   }

   public String getTreeNodeObjectType() {
      try {
         // The renderer compares this upper-cased class name with "D4WEXEMANPROFILE".
         return profile.getClassName().toUpperCase();
      }
      catch (Exception e) {
         e.printStackTrace(System.err);
      }
      return null;
   }

}
