/*
 * Tree node for a forum object in the web UI tree; the node's children are the forum's answers.
 * setId loads the object by its numeric id through the session bean's SessionController. getItem
 * builds child nodes and their renderers by reflection, using the class names configured in the
 * tree controller for the object's class. Children are sorted with TreeSortComparator and cached.
 * The count fields use -1 to mean "not computed yet", and init resets them together with the
 * cached label. Failures are printed to System.err and turned into null or false.
 */
package valdator.desk4web.forum.tree.treenode;

import valdator.desk4web.forum.ejb.client.beans.D4wForumClientBean;
import valdator.desk4web.forum.tree.treerenderer.D4wForumTreeRenderer;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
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

/**
 * TreeNode-Objekt für die Darstellung der Forumobjekte (RoiWebUi), extends RoiTreeNode
 * <br>Implementiert werden die Methoden der TreeNode-Klasse
 * für genauere Infos siehe javadoc TreeNode
 * @see valdator.webcomponents.tree.treenode.TreeNode
 * @see valdator.roiwebui.tree.treenode.RoiTreeNode
 */
public class D4wForumTreeNode extends RoiTreeNode
{
  /**
   * Cached display name, loaded on the first getLabel call for a non-root node.
   */
  private String label = null;
  /**
   * Object loaded by setId; getSubItems checks that it is a D4wForumClientBean, while hasSubItems
   * simply casts it.
   */
  protected GlobalObjectClientBean forum = null;
  /**
   * Sorted child nodes, valid once subForumCount is no longer -1; stays null when the forum has no
   * answers.
   */
  private ArrayList cachedItems = null;
	/**
	 * Answer count computed by hasSubItems, independent of subForumCount; -1 until computed.
	 */
	private int subItemsCount = -1;
  /**
   * Size of the child list built by getSubItems; -1 means the list has not been built.
   */
  private int subForumCount = -1;
  
	public D4wForumTreeNode(WebContext webContext)
	{
		super(webContext);
	}
	/**
	 * @see valdator.webcomponents.tree.treenode.TreeNode#getSubItems()
	 */
  public ArrayList getSubItems()
  {
    ArrayList aRet = null;
    try
    {
      // The cache is reused as soon as the count is known, even when the cached list is null.
      if(subForumCount != -1)
      {
        aRet = cachedItems;
      }
      else
      {
        // For an object that is not a forum, nothing is cached and null is returned, so the lookup
        // repeats on every call.
        if (forum instanceof D4wForumClientBean)
        {
          forum.getSessionController();
          D4wForumClientBean forumObject = (D4wForumClientBean)forum;
          D4wForumClientBean[] answers = forumObject.getAnswers();
          if (answers != null)
          {
            int len = answers.length;
            aRet = new ArrayList();
            for (int i = 0; i < len; i++)
            {
              D4wForumTreeNode tn = (D4wForumTreeNode) getItem(answers[i]);
              aRet.add(tn);
            }
            subForumCount = aRet.size();
          }
          else
          {
            // No answers: the count becomes 0 and cachedItems stays null.
            subForumCount = 0;
          }

          if (aRet != null && aRet.size() > 0)
          {
            TreeSortComparator comp = new TreeSortComparator();
            Collections.sort(aRet, comp);
          }
          cachedItems = aRet;
	      }
	    }
    }
    catch (Exception e)
    {
      e.printStackTrace(System.err);
    }
    return aRet;
  }
 
 	public void init()
 	{
 		// Clears every cache before the superclass init, so the next calls re-read the label and
 		// answers from the server.
 		label = null;
	  cachedItems = null;
		subItemsCount = -1;
		subForumCount = -1;
 		super.init();
 	}
 
  /**
   * Erzeugt TreeNode und TreeRenderer fuer das uebergebene Forumobjekt
   */
  public TreeNode getItem(GlobalObjectClientBean go)
  {
    try
    {
      // Achtung Cast !!!!!! 
      D4wForumClientBean forumObject = (D4wForumClientBean)go;
   
      // The configuration is looked up by the object's class name with the keys "Forum" and
      // "DEFAULT". The configured node class must extend D4wForumTreeNode and the renderer class
      // must extend D4wForumTreeRenderer; otherwise the cast throws and null is returned.
      TreeControlBean treeControl = treeController.getTreeControlBean(go.getClassName(), "Forum", "DEFAULT", null);
      String treeNodeClass = treeControl.getTreeNode();
      String treeRendererClass = treeControl.getTreeRenderer();
      
      Class c = Class.forName(treeNodeClass);
      Constructor constr = c.getDeclaredConstructor(new Class[]
      {
        WebContext.class
      });
      
      D4wForumTreeNode tn = (D4wForumTreeNode)constr.newInstance(new Object[]{this.webContext});
      
      c = Class.forName(treeRendererClass);
      constr = c.getDeclaredConstructor(new Class[]
      {
        WebContext.class
      });
      
      D4wForumTreeRenderer tr = (D4wForumTreeRenderer)constr.newInstance(new Object[]{this.webContext});
     
      // The session bean has to be set before setId, because setId uses it to get the
      // SessionController that loads the object.
      tn.setTreeSessionBean(this.treeSessionBean);
      // setId loads the object again by this id, so the new node holds its own copy of the object.
      tn.setId(new StringBuffer().append("").append(go.getId()).toString());
      tr.setTreeNode(tn);
      tn.setTreeRenderer(tr);
      tn.setTreeController(this.treeController);
      return tn;
    }
    catch (Exception e)
    {
      e.printStackTrace(System.err);
      return null;
    }
  }
	/**
	 * @see valdator.webcomponents.tree.treenode.TreeNode#getItem(java.lang.String)
	 */
	public TreeNode getItem(String nodeId)
  {
	  try
    {
	    // Asking for this node's own id returns this node without a server lookup.
	    if (nodeId.equals(new StringBuffer().append("").append(forum.getId()).toString())) return this;

      // nodeId must be a decimal number; otherwise new Long throws, and the catch returns null.
      GlobalObjectClientBean go = ((RoiTreeSessionBean)this.treeSessionBean).getSessionController().getGlobalObjectById(new Long(nodeId));
	    
	    return getItem(go);
	  }
    catch (Exception e)
    {
      e.printStackTrace(System.err);
			return null;
    }
	}
	/**
	 * @see valdator.webcomponents.tree.treenode.TreeNode#getLabel(java.lang.String, javax.servlet.http.HttpServletRequest)
	 */
	public String getLabel(String startFolderId, HttpServletRequest request)
	{
	  try
	  {
	    // The root node shows no label.
	    if (this.isRoot())
	      return null;

		  if (label == null)
				this.label = this.forum.getDisplayName();

	  	return this.label;
	  }
    catch (Exception e)
    {
      e.printStackTrace(System.err);
      return null;
    }
	}
  
  /**
   * To satisfy TreeSortComparator
   */
  public String getSortLabel() throws Exception
  {
    return this.forum.getDisplayName();
  }
	/**
	 * @see valdator.webcomponents.tree.treenode.TreeNode#getId()
	 */
	public String getId()
  {
	  try
    {
	    if (this.id == null)
        id = new StringBuffer().append("").append(forum.getId()).toString();
        
      return this.id;
	  }
    catch (Exception e)
    {
      e.printStackTrace(System.err);
      return null;
    }
	}
	
  /**
	 * @see valdator.webcomponents.tree.treenode.TreeNode#isRoot()
	 */
	public boolean isRoot()
	{
	  try
	  {
	    // A node counts as root only when its id is the string "9999".
	    return this.getId().equals("9999");
	  }
	  catch (Exception e)
    {
      e.printStackTrace(System.err);
      return false;
    }
	}
	
	/**
	 * @see valdator.webcomponents.tree.treenode.TreeNode#hasSubItems()
	 */
	public boolean hasSubItems()
	{
		try
		{
			// Reads the answers separately from getSubItems and caches only their count; a
			// non-forum object makes the cast throw, and false is returned.
			if (subItemsCount == -1)
			{
				D4wForumClientBean forumObject = (D4wForumClientBean)forum; 
				D4wForumClientBean[] answers = forumObject.getAnswers();
				if (answers != null)
					subItemsCount = answers.length;
				else
					subItemsCount = 0;
			}
			
			return subItemsCount != 0;
		}
		catch (Exception e)
		{
			e.printStackTrace(System.err);
			return false;	
		}	
	}
  

  /**
	 * @see valdator.webcomponents.tree.treenode.TreeNode#hasSubFolders()
	 */
  public boolean hasSubFolders()
  {
    // Building the child list here also fills cachedItems for a later getSubItems call.
    if (subForumCount == -1)
      getSubItems();
    return subForumCount != 0;
  }
  
  /**
	 * @see valdator.webcomponents.tree.treenode.TreeNode#setId(java.lang.String)
	 */	
	public void setId(String nodeId)
  {
	  try
    {
      // If the lookup throws, both forum and id keep their previous values, because id is assigned
      // only after the load succeeds.
      this.forum = ((RoiTreeSessionBean)this.treeSessionBean).getSessionController().getGlobalObjectById(new Long(nodeId));
      this.id = nodeId;
    }
    catch (Exception e)
    {
      e.printStackTrace(System.err);
    }
	}
	
	public String getTreeNodeObjectType()
  {
	  try
    {
      // The class name is upper-cased; for example, a class name "Forum" would give "FORUM".
      return this.forum.getClassName().toUpperCase();
	  }
    catch (Exception e)
    {
      e.printStackTrace(System.err);
      return null;
    }
	}
}
