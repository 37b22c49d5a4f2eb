/*
 * Loads the check-ACL-structure tab. It takes the folder named by the form's folder id and lets
 * FolderTreeAccessStructure find the folder trees where access is not granted. Each protocol bean
 * in the result is then given navigation data for its grantee, ACL, path, origin ACL and origin
 * path: the start folder id, chain id and, for paths, the path text, all from PathHelper. The
 * enriched list is stored on the form as "resultList". The post-load step does nothing.
 */
package valdator.roiwebui.editmasks.checkaclstructure.actions;

import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.FolderTreeAccessStructure;
import valdator.roi.ejb.common.FolderTreeAccessStructureProtocolBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.PathHelper;
import valdator.roiwebui.common.PathInfoBean;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskHelper;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CheckAclStructureMainTabLoadAction implements EditMaskLoadActionInterface
{

  /* (non-Javadoc)
   * @see valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface#preLoadTabValues(valdator.roiwebui.editmasks.common.EditMaskContext, valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm, javax.servlet.http.HttpServletRequest, valdator.roi.ejb.common.SessionController, org.apache.struts.action.ActionMapping)
   */
  public ActionForward preLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm,
                                        HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
  {
    ActionForward actionForward = null;
    
    GlobalObjectClientBean globalObject = null;
    EditMaskHelper editMaskHelper = new EditMaskHelper();
    editMaskHelper.handlePathInfos(sessionController, request, actionForm);
    PathHelper pathHelper = new PathHelper();
    
    // The folder id is parsed as a Long, and the object must be a folder for the cast below. A
    // non-numeric id or a non-folder object throws an exception and ends the load.
    GlobalObjectClientBean parent = sessionController.getGlobalObjectById(new Long(actionForm.getFolderId()));

    FolderTreeAccessStructure ftas = new FolderTreeAccessStructure(sessionController);
    ftas.findNonGrantedFolderTrees((FolderObjectClientBean) parent);
    
    // When the search produced no list, the loop is skipped and "resultList" is set to null on the
    // form.
    ArrayList resultList = ftas.getResultList();
    if(resultList != null)
    {
      int len = resultList.size();
      for(int i = 0; i < len; i++)
      {
        FolderTreeAccessStructureProtocolBean pBean = (FolderTreeAccessStructureProtocolBean) resultList.get(i);
        // Each of the five lookups has its own try block. If one fails, for example because an id
        // is unknown, only that bean's fields for it stay unset; the other lookups and the other
        // beans still run. Exceptions are swallowed.
        try
        {
          GlobalObjectClientBean gocb = sessionController.getGlobalObjectById(pBean.getGranteeId());
          PathInfoBean pathInfoBean = null;
          // A directory user has no path of its own, so the path of its first parent is used, and
          // that parent's id is kept as the grantee folder id. A user without parents throws, and
          // the exception is swallowed by the catch.
          if(gocb instanceof DirectoryUserObjectClientBean)
          {
            pathInfoBean = pathHelper.getPath(gocb.getParents()[0], request);
            pBean.setGranteeFolderId(gocb.getParents()[0].getId());
          }
          else
            pathInfoBean = pathHelper.getPath(gocb, request);
          // PathHelper may return null; the bean's grantee start and chain ids then stay
          // unchanged.
          if(pathInfoBean != null)
          {
            pBean.setGranteeStartId(pathInfoBean.getStartFolderId());
            pBean.setGranteeChainId(pathInfoBean.getChainId());
          }
        }catch(Exception e)
        {
          
        }
        try
        {
          GlobalObjectClientBean gocb = sessionController.getGlobalObjectById(pBean.getAclId());
          PathInfoBean pathInfoBean = pathHelper.getPath(gocb, request);
          if(pathInfoBean != null)
          {
            pBean.setAclStartId(pathInfoBean.getStartFolderId());
            pBean.setAclChainId(pathInfoBean.getChainId());
          }
        }catch(Exception e)
        {
          
        }

        try
        {
          // Unlike the grantee and ACL lookups, the path and origin path lookups also copy the
          // path text itself.
          GlobalObjectClientBean gocb = sessionController.getGlobalObjectById(pBean.getPathId());
          PathInfoBean pathInfoBean = pathHelper.getPath(gocb, request);
          if(pathInfoBean != null)
          {
            pBean.setPath(pathInfoBean.getPath());
            pBean.setPathStartId(pathInfoBean.getStartFolderId());
            pBean.setPathChainId(pathInfoBean.getChainId());
          }
        }catch(Exception e)
        {
          
        }

        try
        {
          GlobalObjectClientBean gocb = sessionController.getGlobalObjectById(pBean.getOriginAclId());
          PathInfoBean pathInfoBean = pathHelper.getPath(gocb, request);
          if(pathInfoBean != null)
          {
            pBean.setOriginAclStartId(pathInfoBean.getStartFolderId());
            pBean.setOriginAclChainId(pathInfoBean.getChainId());
          }
        }catch(Exception e)
        {
          
        }

        try
        {
          GlobalObjectClientBean gocb = sessionController.getGlobalObjectById(pBean.getOriginPathId());
          PathInfoBean pathInfoBean = pathHelper.getPath(gocb, request);
          if(pathInfoBean != null)
          {
            pBean.setOriginPath(pathInfoBean.getPath());
            pBean.setOriginPathStartId(pathInfoBean.getStartFolderId());
            pBean.setOriginPathChainId(pathInfoBean.getChainId());
          }
        }catch(Exception e)
        {
          
        }
      }
    }
    
    // Set even when resultList is null, so the form always holds the latest search result.
    actionForm.setAttribute("resultList", resultList);
    
    return null;
  }

  public ActionForward postLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm,
                                         HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
  {
    return null;
  }
}
