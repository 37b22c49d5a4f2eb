/*
 * Guards folder-path relations against cycles. Before creation it records a copy of the left
 * object and the lowercased right object name on the definition. When the right object is a
 * folder, it also runs a cycle check through RoiFileSystem. Before a relation to a folder is
 * deleted, it removes the related cycle-check data through CycleUtils on a connection from
 * ConnectionUtils, and closes that connection in a finally block. Both hooks end by calling the
 * base class.
 */
package valdator.roi.ejb.callback;

import valdator.roi.common.utils.CycleUtils;
import valdator.roi.ejb.client.beans.FolderPathRelationObjectClientBean;
import valdator.roi.ejb.client.beans.FolderPathRelationObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.ConnectionUtils;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.RoiFileSystem;
import valdator.roi.ejb.common.SessionController;

import java.sql.Connection;

public class FolderPathRelationObjectCallBack extends CustomFolderRelationObjectCallBack
{

    @Override
    public void executeBeforeCreate(SessionController sessionController, SuperObjectClientBeanDefinition def) throws Exception
    {
        FolderPathRelationObjectClientBeanDefinition gDef = (FolderPathRelationObjectClientBeanDefinition) def;

        GlobalObjectClientBean leftObject = gDef.getLeftObject();
        GlobalObjectClientBean rightObject = gDef.getRightObject();

        gDef.setLeftObjectCopy(leftObject);
        // The stored name is lowercased, e.g. "Reports" is kept as "reports".
        gDef.setRightObjectName(rightObject.getName().toLowerCase());

        // Right objects that are not folders skip the cycle check.
        if (sessionController.isFolder(rightObject))
        {
            RoiFileSystem rfs = new RoiFileSystem(sessionController);
            rfs.doCycleCheck(leftObject, rightObject);
        }

        super.executeBeforeCreate(sessionController, def);
    }

    @Override
    public void executeBeforeDelete(SessionController sessionController, SuperObjectClientBeanDefinition def, SuperObjectClientBean clientBean) throws Exception
    {
        FolderPathRelationObjectClientBean fpro = (FolderPathRelationObjectClientBean) clientBean;

        if (sessionController.isFolder(fpro.getRightObject()))
        {
            ConnectionUtils cou = null;
            try
            {
                CycleUtils cu = new CycleUtils(sessionController);

                cou = new ConnectionUtils(sessionController);
                Connection conn = cou.getConnection();

                // Errors during this cleanup are passed to ExceptionUtils.handleException rather
                // than dropped.
                cu.deleteCycleCheck(conn, fpro.getLeftObject().getId(), fpro.getRightObject().getId());
            }
            catch (Exception e)
            {
                ExceptionUtils.handleException(e);
            }
            finally
            {
                try
                {
                    // Close failures are ignored, including the case where no ConnectionUtils was
                    // built because an earlier step threw.
                    cou.closeConnection();
                }
                catch (Exception e)
                {}
            }
        }

        super.executeBeforeDelete(sessionController, def, clientBean);
    }
}
