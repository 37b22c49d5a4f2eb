/*
 * Converts one search hit into a search list entry bean. The bean holds the hit's display name,
 * modification date and id, its main object's id, ACL data for admin sessions, and the path of the
 * first parent of the main object whose path resolves. The configurator from setConfigurator is
 * passed to the path and ACL helpers. A hit without a resolvable path is kept with empty path
 * fields only if findWithoutPath allows it; otherwise, and on any exception, null is returned.
 */
package valdator.roiwebui.list.entrycontroller;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roiwebui.common.PathHelper;
import valdator.roiwebui.common.PathInfoBean;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.list.common.FillAclHelper;
import valdator.roiwebui.list.entrybeans.SearchListEntryBean;
import valdator.roiwebui.pagecontrol.xmlcontroller.AreaNameControllerConfigurator;
import valdator.webcomponents.common.PathHolder;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;

import java.util.Vector;

/**
 * Controller, welcher alle Daten des Content-Search-Einträgen
 * in der MainList setzt.
 */
public class SearchListEntryController implements ListEntryControllerInterface {
	 
	/**
   * Controlerconfiguration
   */
  private AreaNameControllerConfigurator configurator = null;
  
  /**
   * WebContext
   */
  private WebContext webContext = null;
  
  /**
   * Befüllt den Eintrag
   * 
   * @param webContext WebContext
   * @param object     Objekt des Eintrags
   * @return ListEntryBean  
   */
  public ListEntryBean fillEntryBean(WebContext webContext, Object object) throws Exception {
    // FillAclHelper below receives this.webContext, so the field must be set first; it stays set
    // after the call.
    this.webContext = webContext;
    try {
  		//Objekt holen
      GlobalObjectClientBean globalObject = (GlobalObjectClientBean)object;
      GlobalObjectClientBean mainObject = globalObject.getMainObject();
      
      //EntryBean erzeugen
      SearchListEntryBean entryBean = new SearchListEntryBean(object);
      entryBean.setWebContext(webContext);
  		
      WebHelper webHelper = new WebHelper();
      
      // Name, Datum und IDs des Eintrags und des Hauptobjekts setzen.
      String folderName = webHelper.getObjectDisplayName(webContext, globalObject);
      entryBean.setName(folderName);
      entryBean.setDate(globalObject.getLastModifyDate());
      entryBean.setId("" + globalObject.getId());
  		entryBean.setMainObjectId("" + mainObject.getId());
  		
  		//AccessControl nur für Admins füllen
  		String isAdmin = (String)webContext.getHttpSession().getAttribute("isAdmin");
  		// The check ignores case; a missing attribute or any value other than true skips ACL
  		// filling.
  		if(isAdmin != null && isAdmin.equalsIgnoreCase("true")) {
  		  FillAclHelper fillAclHelper = new FillAclHelper(this.webContext,entryBean, configurator);
  		  fillAclHelper.fillAcl();
  		}
  		
  		String path = null;
  		FolderObjectClientBean parent = null;
			GlobalObjectClientBean[] parents = mainObject.getParents();
			PathInfoBean pathInfoBean = null;
			if (parents != null) {
				// Parents are tried in order and the folder id is overwritten for each non-null
				// one, so it ends as the parent whose path resolved, or the last non-null parent
				// if none did.
				for (int p = 0, lenP = parents.length; p<lenP; p++) {
				  if (parents[p] != null) { 
	  				entryBean.setFolderId("" + parents[p].getId());
						PathHelper pathHelper = new PathHelper();
						pathInfoBean = pathHelper.getPath(parents[p], this.configurator, webContext);
  					if (pathInfoBean != null) {
  						path = pathInfoBean.getPath();
  	  				parent = (FolderObjectClientBean)parents[p];
  	  				break;
  					}
				  }
				}
			}
  
			if (path != null) {
  			// Only the last 90 characters of a longer path are kept, behind .../; a 120-character
  			// path keeps characters 30 to 119.
  			if (path.length() > 90) {
  				path = ".../" + path.substring(path.length() - 90, path.length());
  			}
  	    entryBean.setPath(path);
  	    entryBean.setPathChainId(pathInfoBean.getChainId());
  	    PathHolder pathHolder = PathHolder.getInstance(webContext.getHttpSession());
  	  	// The parent path's chain is cloned before the hit's id is appended, so the vector held by
  	  	// PathHolder stays unchanged; the extended chain gives the entry's own chain id.
  	  	Vector chainIds = (Vector)pathHolder.getChainIdsFromChainId(pathInfoBean.getChainId()).clone();  
  	  	chainIds.addElement(""+globalObject.getId());
  	  	String newChainId = pathHolder.getPathChainId(chainIds);
  			entryBean.setChainId(newChainId);
  			entryBean.setStartFolderId(pathInfoBean.getStartFolderId());
			} else {
  			// Without a resolvable path the hit is dropped unless findWithoutPath returns true.
  			if (!globalObject.findWithoutPath()) {
        	return null;
        } else {
        	entryBean.setPath("");
        	entryBean.setPathChainId("");
        	entryBean.setChainId("");
        	entryBean.setStartFolderId("");
        }
  		}     
      return entryBean;
    }
    catch(Exception e) {    	
      // Any failure, such as a failed cast or a null main object, yields null instead of an
      // exception.
      return null;
    }
  }
  
  /**
   * @return AreaNameControllerConfigurator
   **/
  public AreaNameControllerConfigurator getConfigurator() {
  	return configurator;
  }

  /**
   * @param configurator Controllerkonfiguration
   **/
  public void setConfigurator(AreaNameControllerConfigurator configurator) {
  	this.configurator = configurator;
  }
}
