/*
 * Loads the tab that lists the deleted objects of an access control list. The first id in the
 * form's comma-separated list is resolved to the ACL, and its deleted objects are fetched. For
 * each object, FolderDeleteRelationObjectUtils supplies an undo bean whose start folder, when
 * present, provides a path. The icon, id, path ids and display name go into an
 * AssociationInfoBean, and the list is stored on the form as "allAssociatedDeleted".
 */
package valdator.roiwebui.viewmasks.customaclobject.actions;

import valdator.roi.common.beans.FolderDeleteRelationObjectUnDoBean;
import valdator.roi.common.utils.FolderDeleteRelationObjectUtils;
import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.PathHelper;
import valdator.roiwebui.common.PathInfoBean;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm;
import valdator.roiwebui.viewmasks.common.ViewMaskContext;
import valdator.roiwebui.viewmasks.common.ViewMaskLoadActionInterface;
import valdator.roiwebui.viewmasks.customaclobject.beans.AssociationInfoBean;
import valdator.webcomponents.common.WebContext;

import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CustomAclAssociationDeletedTabLoadAction implements ViewMaskLoadActionInterface {
  public ActionForward loadTabValues(ViewMaskContext viewMaskContext,
                               GenericViewMaskActionForm actionForm,
                               HttpServletRequest request,
                               SessionController sessionController,
                               ActionMapping mapping) throws Exception {

    ActionForward actionForward = null;

    if (actionForm.getObjectIds() != null) {
      // Icons
      WebResourcesProperties wrp = WebResourcesProperties.getInstance();
      WebHelper webHelper = new WebHelper();
      WebContext webContext = WebContext.getInstance(request);

      // Only the first token is used, so "12,34" loads object 12 and ignores 34. An empty value,
      // or one made only of commas, makes nextElement throw NoSuchElementException.
      StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(), ",");
      String objectId = st.nextElement().toString();

      GlobalObjectClientBean globalObject = sessionController.getGlobalObjectById(new Long(objectId));

      // The loaded object must be an AccessControlListObjectClientBean; any other type throws
      // ClassCastException, which leaves the method.
      GlobalObjectClientBean[] objects = ((AccessControlListObjectClientBean) globalObject).getAllDeletedObjects();

      // The list is created before the null check, so an ACL without deleted objects still gets an
      // empty list attribute.
      ArrayList allAssociatedDeletedList = new ArrayList();

      if (objects != null) {
        PathHelper pathHelper = new PathHelper();
        int objectLen = objects.length;

        for (int i = 0; i < objectLen; i++) {
          String icon = wrp.getSmallIcon(objects[i]);
          String oId = objects[i].getId().toString();
          FolderDeleteRelationObjectUtils fdroUtil = new FolderDeleteRelationObjectUtils();
          FolderDeleteRelationObjectUnDoBean unDoBean = fdroUtil.getFolderDeleteRelationObjectUnDoBean(objects[i]);

          PathInfoBean pathInfoBean = null;

          // When the undo bean has no start folder, pathInfoBean stays null, and the chain, folder
          // and start folder ids below are all set to null.
          if (unDoBean.getStartFolder() != null) {
            pathInfoBean = pathHelper.getPath(unDoBean.getStartFolder(), request);
          }

          AssociationInfoBean associationInfoBean = new AssociationInfoBean();
          associationInfoBean.setIcon(icon);
          associationInfoBean.setObjectId(oId);
          associationInfoBean.setChainId(pathInfoBean == null ? null : pathInfoBean.getChainId());
          associationInfoBean.setFolderId(pathInfoBean == null ? null : pathInfoBean.getFolderId());
          associationInfoBean.setStartFolderId(pathInfoBean == null ? null : pathInfoBean.getStartFolderId());
          // With no path the text is just a slash and the display name, for example "/Report". If
          // getPath returned "/A/B", the text would be "/A/B/Report".
          String pathWithName = new StringBuffer()
                .append(pathInfoBean == null ? "" : pathInfoBean.getPath())
                .append("/")
                .append(webHelper.getObjectDisplayName(webContext, objects[i]))
                .toString();
          associationInfoBean.setPath(pathWithName);
          allAssociatedDeletedList.add(associationInfoBean);
        }
      }

      actionForm.setAttribute("allAssociatedDeleted", allAssociatedDeletedList);

    }

    // Null is returned whether or not anything was loaded; with no object ids the attribute is not
    // set.
    return null;
  }
}
