/*
 * Fills the association tab of a person's address container with navigation paths. It first
 * resolves the path of the current folder and stores its parts in the form. It then collects the
 * paths of the container's other parent folders, and after that the parent folder paths of every
 * other container belonging to the same person, each list stored as a form attribute. Exceptions
 * from the lookups propagate to the caller, and the method returns null when done.
 */
package valdator.desk4web.address.viewmasks.d4waddressperson.actions;

import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPersonClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.PathHelper;
import valdator.roiwebui.common.PathInfoBean;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm;
import valdator.roiwebui.viewmasks.common.ViewMaskContext;
import valdator.roiwebui.viewmasks.common.ViewMaskLoadActionInterface;
import valdator.webcomponents.common.WebContext;

import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class D4wAddressPersonAssociationTabLoadAction implements ViewMaskLoadActionInterface
{

    public ActionForward loadTabValues(ViewMaskContext viewMaskContext, GenericViewMaskActionForm actionForm,
            HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
    {
        WebContext webContext = WebContext.getInstance(request);
        WebResourcesProperties wrp = WebResourcesProperties.getInstance();
        ActionForward ac = null;
        
        // prüfen ob eine Id übergeben wurde
        if (actionForm.getObjectIds()!=null)
        {
            // Only the first comma-separated id is used as the container id; the same string is
            // later compared with the ids of the person's other containers.
            StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(),",");
            String objectId = st.nextElement().toString();
            
            D4wAddressContainerClientBean containerObject = (D4wAddressContainerClientBean) sessionController.getGlobalObjectById(new Long(objectId));
            
            /////////////////////////////////////////////////////////////////////
            //   Pfad in dem man sich gerade befindet
             //////////////////////////////////////////////////////////////////////
            PathHelper pathHelper = new PathHelper();
            // The current folder comes from the form's folder id, not from the container, and its
            // path is the reference for filtering the parent list below.
            GlobalObjectClientBean parent = sessionController.getGlobalObjectById(new Long(actionForm.getFolderId()));
            PathInfoBean thisPathInfoBean = pathHelper.getPath(parent, request);
            String thisPath = thisPathInfoBean.getPath();
            actionForm.setAttribute("thisPath",thisPathInfoBean.getPath());
            actionForm.setAttribute("thisChainId",thisPathInfoBean.getChainId());
            actionForm.setAttribute("thisFolderId",thisPathInfoBean.getFolderId());
            actionForm.setAttribute("thisStartFolderId",thisPathInfoBean.getStartFolderId());
            actionForm.setAttribute("thisIcon",wrp.getSmallIcon(parent));
            
            /////////////////////////////////////////////////////////////////////
            //   Pfade der übrigen Elternordner
            //////////////////////////////////////////////////////////////////////
            FolderObjectClientBean[] parents = containerObject.getParents();
            ArrayList allLinkList = null;
            // The other-parents list is only built when the container has more than one parent;
            // with one or no parent "allLinks" is null. Parents whose path equals the current path
            // are skipped, so with parents at paths A, B and C while standing in B the list holds
            // A and C.
            if (parents!=null)
            {
                int len = parents.length; 
                if (len>1)
                {
                    allLinkList = new ArrayList();
                    for (int i = 0; i < len; i++)
                    {
                        PathInfoBean pathInfoBean = pathHelper.getPath(parents[i], request);
                        if (!thisPath.equals(pathInfoBean.getPath()))
                        {
                            pathInfoBean.setIcon(wrp.getSmallIcon(parents[i]));
                            allLinkList.add(pathInfoBean);
                        }
                    }
                }    
            }        
            actionForm.setAttribute("allLinks",allLinkList);
            
            /////////////////////////////////////////////////////////////////////
            //   Pfade der anderen Container der Person
            //////////////////////////////////////////////////////////////////////
            ArrayList allMasterDataLinkList = null;
            D4wAddressContainerClientBean [] allContainerObjects;
            D4wAddressPersonClientBean personObject = containerObject.getD4wAddressPerson();
            // The person's containers are reached through the person linked to this container.
            allContainerObjects = personObject.getMyContainers();
            if (allContainerObjects!=null)
            {
                int len = allContainerObjects.length; 
                // With more than one container, every container except the current one adds the
                // paths of all its parent folders followed by an empty PathInfoBean as separator;
                // with a single container "allMasterDataLinks" is null.
                if (len>1)
                {
                    allMasterDataLinkList = new ArrayList();
                    
                    for (int i = 0; i < len; i++)
                    {
                        // Eintrag aus der Liste wo man sich befindet nicht mit rein nehmen
                        if (!objectId.equals(allContainerObjects[i].getId().toString()))
                        {
                            GlobalObjectClientBean [] folders = allContainerObjects[i].getParents();
                            // Containers without parent folders add nothing, not even a separator;
                            // if the two other containers have two parents and one parent, the
                            // list holds 2 + 1 path entries plus 2 separators, five entries in
                            // all.
                            if (folders!=null && folders.length>0)
                            {
                                int parentsLen = folders.length;
                                for (int j=0;j<parentsLen;j++)
                                {
                                    // These paths are not compared with the current path, so the
                                    // current folder can appear in this list.
                                    PathInfoBean pathInfoBean = pathHelper.getPath(folders[j], request);
                                    pathInfoBean.setIcon(wrp.getSmallIcon(folders[j]));
                                    allMasterDataLinkList.add(pathInfoBean);
                                }
                                // leeres Objekt als Trenner in die Liste nehmen
                                allMasterDataLinkList.add(new PathInfoBean());
                            }
                        }
                    }                           
                }    
            }        
            actionForm.setAttribute("allMasterDataLinks",allMasterDataLinkList);
        }
        
        // kein spezielles Forward zurückgeben
        return null;
    }

}
