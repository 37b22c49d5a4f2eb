/*
 * Builds a list row for an event-assistance record. The row shows the name and dates of the
 * record's linked object, but its id points to that object's main object. It walks the main
 * object's parent folders and uses the first one for which PathHelper returns path info to fill
 * the path, chain and start-folder fields. With no path, the row keeps empty path fields only if
 * the object can be found without a path; otherwise the record is marked read and null is
 * returned. Any exception also gives null.
 */
package valdator.roiwebui.list.entrycontroller;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.EventAssistanceBean;
import valdator.roiwebui.common.PathHelper;
import valdator.roiwebui.common.PathInfoBean;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.list.entrybeans.EventAssistanceListEntryBean;
import valdator.roiwebui.pagecontrol.xmlcontroller.AreaNameControllerConfigurator;
import valdator.webcomponents.common.PathHolder;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;

import java.util.Vector;

public class EventAssistanceListEntryController
		implements ListEntryControllerInterface {
	/**
	 * Passed to PathHelper; stays null unless setConfigurator is called before fillEntryBean.
	 */
	private AreaNameControllerConfigurator configurator = null;
	private WebContext webContext = null;

	public ListEntryBean fillEntryBean(WebContext webContext, Object object) throws Exception {
		try {
			this.webContext = webContext;

			EventAssistanceBean eventAssistanceBean = (EventAssistanceBean) object;

			EventAssistanceListEntryBean entryBean = new EventAssistanceListEntryBean(object);
			entryBean.setWebContext(webContext);
			WebResourcesProperties.getInstance();

			GlobalObjectClientBean globalObjectBean = eventAssistanceBean.getGlobalObject();

			GlobalObjectClientBean globalOriginalObjectBean = globalObjectBean.getMainObject();


			WebHelper webHelper = new WebHelper();
			String displayName = webHelper.getObjectDisplayName(webContext, globalObjectBean);
			entryBean.setName(displayName);
			entryBean.setDate(globalObjectBean.getLastModifyDate());
			entryBean.setUpdateDate(globalObjectBean.getUpdateDate());
			entryBean.setEaId(globalObjectBean.getId());
			// The row id is the main object's id, while the event-assistance id set above is the
			// linked object's own id.
			entryBean.setId("" + globalOriginalObjectBean.getId());

			FolderObjectClientBean parentOfOriginalBean = null;
			FolderObjectClientBean[] globalOriginalObjectParents = null;
			// A failure to load the parents is swallowed and treated like having no parents, which
			// leads to the no-path branch.
			try
			{
				globalOriginalObjectParents = globalOriginalObjectBean.getParents();
			}
			catch (Exception e)
			{
			}

			String path = null;
			PathInfoBean pathInfoBean = null;

			if (globalOriginalObjectParents != null)
			{
				int lenP = globalOriginalObjectParents.length;
				for (int p = 0; p < lenP; p++) {
					if (globalOriginalObjectParents[p] != null) {
						// Folder id and state are written for each non-null parent tried. They end
						// up holding the parent that gave a path, or else the last non-null
						// parent.
						entryBean.setFolderId("" + globalOriginalObjectParents[p].getId());
						entryBean.setState(eventAssistanceBean.getType());
						PathHelper pathHelper = new PathHelper();
						pathInfoBean = pathHelper.getPath(globalOriginalObjectParents[p], configurator, webContext);
						if (pathInfoBean != null) {
							path = pathInfoBean.getPath();
							parentOfOriginalBean = globalOriginalObjectParents[p];
							break;
						}
					}
				}
			}

			if (path != null)
			{
				int maxPathLen = 90;
				// Keeps only the last 90 characters: a 100-character path becomes ".../" plus its
				// final 90 characters, 94 in all.
				if (path.length() > maxPathLen) {
					path = ".../" + path.substring(path.length() - maxPathLen, path.length());
				}
				entryBean.setPath(path);
				entryBean.setPathChainId(pathInfoBean.getChainId());

				PathHolder pathHolder = PathHolder.getInstance(webContext.getHttpSession());
				// The chain is cloned before the linked object's id is appended, so the folder
				// path's stored chain is left unchanged. The extended chain gets its own id from
				// the holder.
				Vector tempChainIds = (Vector) pathHolder.getChainIdsFromChainId(pathInfoBean.getChainId()).clone();
				tempChainIds.addElement("" + globalObjectBean.getId());
				String chainId = pathHolder.getPathChainId(tempChainIds);
				entryBean.setChainId(chainId);
				entryBean.setStartFolderId(pathInfoBean.getStartFolderId());
				return entryBean;
			}
			else {
				if (globalObjectBean.findWithoutPath()) {
					entryBean.setPath("");
					entryBean.setPathChainId("");
					entryBean.setChainId("");
					entryBean.setStartFolderId("");
					return entryBean;
				}
				else {
					// Rows that can only be shown with a path are dropped, and their
					// event-assistance record is marked read.
					globalObjectBean.getSessionController().setEventAssistanceEntryRead(eventAssistanceBean.getId());
					return null;
				}
			}
		} catch (Exception e) {
			return null;
		}
	}

	public AreaNameControllerConfigurator getConfigurator() {
		return configurator;
	}

	public void setConfigurator(AreaNameControllerConfigurator configurator) {
		this.configurator = configurator;
	}
}
