/*
 * Loads the tab that lists the folder locations of the objects associated with a given object. The
 * first id in the form's comma-separated list is resolved, and its rightward relation objects of
 * the FirstAssociatedRelationObjectClientBean class are fetched. Each parent folder of each such
 * object becomes an AssociationInfoBean carrying the icon, the ids and a path that ends in the
 * object's display name. The list is stored on the form as "allAssociatedPaths".
 */
package valdator.roiwebui.viewmasks.customaclobject.actions;

import valdator.roi.ejb.client.beans.FirstAssociatedRelationObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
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

public class CustomAclAssociationTabLoadAction implements ViewMaskLoadActionInterface {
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

      StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(), ",");
      // Only the first id in the comma-separated value is used. An empty value makes nextElement
      // throw NoSuchElementException.
      String objectId = st.nextElement().toString();

      GlobalObjectClientBean globalObject = sessionController.getGlobalObjectById(new Long(objectId));

      // Relations are filtered by class name, so only first-associated relations contribute
      // objects here.
      GlobalObjectClientBean[] objects = globalObject.getRightwardRelationObjects(FirstAssociatedRelationObjectClientBean.CLASS_NAME);

      ArrayList allAssociatedPathsList = new ArrayList();

      if (objects != null) {
        PathHelper pathHelper = new PathHelper();
        int objectLen = objects.length;

        for (int i = 0; i < objectLen; i++) {
          // An object linked into several folders appears once per parent. An object whose parents
          // are null adds no entries at all, not even a separator.
          FolderObjectClientBean[] parents = objects[i].getParents();
          if (parents != null) {
            String icon = wrp.getSmallIcon(objects[i]);
            String oId = objects[i].getId().toString();
            int parentsLen = parents.length;

            for (int j = 0; j < parentsLen; j++) {
              PathInfoBean pathInfoBean = pathHelper.getPath(parents[j], request);
              AssociationInfoBean associationInfoBean = new AssociationInfoBean();
              associationInfoBean.setIcon(icon);
              associationInfoBean.setObjectId(oId);
              associationInfoBean.setChainId(pathInfoBean.getChainId());
              associationInfoBean.setFolderId(pathInfoBean.getFolderId());
              associationInfoBean.setStartFolderId(pathInfoBean.getStartFolderId());
              // For a parent path "/A/B" and display name "Report" the row path is "/A/B/Report".
              // The icon and id are computed once per object and shared by all of its rows.
              String pathWithName = new StringBuffer()
                    .append(pathInfoBean.getPath())
                    .append("/")
                    .append(webHelper.getObjectDisplayName(webContext, objects[i]))
                    .toString();
              associationInfoBean.setPath(pathWithName);
              allAssociatedPathsList.add(associationInfoBean);
            }
            // An empty bean is added after each object's rows as a separator. Two objects with 2
            // and 1 parent folders therefore give 2 + 1 + 1 + 1 = 5 list entries.
            AssociationInfoBean trenner = new AssociationInfoBean();
            allAssociatedPathsList.add(trenner);
          }
        }
      }

      actionForm.setAttribute("allAssociatedPaths", allAssociatedPathsList);

    }

    // Null is returned whether or not anything was loaded; with no object ids the attribute is not
    // set.
    return null;
  }
}
