package valdator.roiwebui.list.displaycontroller;

import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderDeleteRelationObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roiwebui.common.PathHelper;
import valdator.roiwebui.common.PathInfoBean;
import valdator.roiwebui.common.RoiWebUIHelper;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

/**
 * Rows of the trash can: besides the defaults the columns of TrashCanListLoadAction's header, the
 * folder the object was deleted from (path, and its id as restoreIcon, where
 * restoreDeletedObjectsAction puts it back), the last modifier, the dates and a file's size in KB.
 */
public class TrashCanObjectDisplayController extends DefaultDisplayController {

   public void fillEntryBean(WebContext webContext, ListEntryBean entryBean) throws Exception {
      super.fillEntryBean(webContext, entryBean);
      GlobalObjectClientBean globalObject = (GlobalObjectClientBean) listEntryBean.getObject();
      listEntryBean.setDate(globalObject.getLastModifyDate());
      listEntryBean.setAttribute("expirationDate", globalObject.getExpirationDate());
      listEntryBean.setAttribute("updateDate", globalObject.getUpdateDate());
      listEntryBean.setAttribute("lastModifier", new RoiWebUIHelper().getFullNameFromLastModifier(webContext, globalObject));
      if (globalObject instanceof FileObjectClientBean) {
         listEntryBean.setAttribute("size", new Long(((FileObjectClientBean) globalObject).getContentSize() / 1024L));
      }
      RelationObjectClientBean[] deleted = globalObject.getLeftwardRelations(FolderDeleteRelationObjectClientBean.CLASS_NAME);
      if (deleted != null && deleted.length > 0) {
         GlobalObjectClientBean folder = deleted[0].getLeftObject();
         PathInfoBean pathInfo = new PathHelper().getPath(folder, configurator, webContext);
         listEntryBean.setAttribute("path", pathInfo == null ? folder.getName() : pathInfo.getPath());
         listEntryBean.setAttribute("restoreIcon", "" + folder.getId());
      }
   }
}
