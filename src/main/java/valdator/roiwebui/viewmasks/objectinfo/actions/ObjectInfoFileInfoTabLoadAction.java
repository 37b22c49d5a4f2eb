/*
 * Computes file-system statistics for the first object in the form's objectIds and publishes them
 * as fi* form attributes for the file info tab. Objects that are not folders are always measured.
 * Folders are measured only when the form's generateFileInfo attribute already reads "true";
 * otherwise that attribute is set to "false" and nothing else is loaded. The byte size is also
 * scaled to a rounded figure with a unit suffix for display.
 */
package valdator.roiwebui.viewmasks.objectinfo.actions;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.RoiFileSystem;
import valdator.roi.ejb.common.RoiFileSystemInfoBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.PathHelper;
import valdator.roiwebui.common.PathInfoBean;
import valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm;
import valdator.roiwebui.viewmasks.common.ViewMaskContext;
import valdator.roiwebui.viewmasks.common.ViewMaskLoadActionInterface;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ObjectInfoFileInfoTabLoadAction implements ViewMaskLoadActionInterface
{
    public ActionForward loadTabValues(ViewMaskContext viewMaskContext, GenericViewMaskActionForm actionForm, HttpServletRequest request,
            SessionController sessionController, ActionMapping mapping) throws Exception
    {
        ActionForward actionForward =  null;
        
        if (actionForm.getObjectIds() != null)
        {
            StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(), ",");
            // Only the first comma-separated id is used, e.g. "17,42" measures object 17.
            String objectId = st.nextElement().toString();

            GlobalObjectClientBean globalObject = sessionController.getGlobalObjectById(new Long(objectId));
            // The check is a plain string comparison with "true", so a missing flag or any other
            // value counts as false. In that case only non-folder objects are measured.
            if((actionForm.getAttribute("generateFileInfo") != null && actionForm.getAttribute("generateFileInfo").equals("true")) || !(globalObject instanceof FolderObjectClientBean))
            {
                RoiFileSystem rfs = new RoiFileSystem(sessionController);
                RoiFileSystemInfoBean rfsib = rfs.getFileSystemInfo(globalObject, 0);
                PathHelper pathHelper = new PathHelper();
                // The path comes from a separate helper, independent of the file-system
                // statistics, and may be null.
                PathInfoBean pathInfoBean = pathHelper.getPath(globalObject, request);
                
                // Set to "true" on every measured object, so the page can tell the fi* attributes
                // are present even when no flag was sent for a non-folder object.
                actionForm.setAttribute("generateFileInfo", "true");
                
                // The size is kept as a long because it feeds both the raw fiFileSize attribute
                // and the rounding below.
                long fileSize = rfsib.getFileSize();                
                // Attributes for Filesize
                actionForm.setAttribute("fiFileSize", new Long(fileSize));
                // Attributes for Filecount and Foldercount
                actionForm.setAttribute("fiFileCount", new Long(rfsib.getFileCount()));
                actionForm.setAttribute("fiFolderCount", new Long(rfsib.getFolderCount()));
                // Attribute for full path
                if (pathInfoBean != null)
                {
                    actionForm.setAttribute("fiFullpath", pathInfoBean.getPath());
                }
                else
                {
                    // When no path can be resolved, an empty string is stored rather than leaving
                    // fiFullpath unset.
                    actionForm.setAttribute("fiFullpath", "");
                }
                // Attributes for Depth
                actionForm.setAttribute("fiMaxDepth", new Long(rfsib.getMaxDepth()));
                actionForm.setAttribute("fiMaxDepthPath", rfsib.getMaxDepthPath());
                // Attribute for OtherCount
                actionForm.setAttribute("fiOtherObjectCount", new Long(rfsib.getOtherObjectCount()));
                // Attribute for InfoTime
                actionForm.setAttribute("fiInfoTime", new Long(rfsib.getInfoTime()));
                
                // The display unit starts at KByte; a size of zero or less skips the scaling and
                // stays 0 KByte.
                String unit = "KByte";
                float fileSizeRounded = 0;
                if (fileSize > 0)
                {
                    // The size is divided by 1024 in float, then once more for each later step
                    // while the value still exceeds 1024. For example, 3,145,728 bytes gives 3072
                    // KByte and then 3.0 MByte, and 500 bytes gives about 0.49 KByte.
                    fileSizeRounded = (fileSize / 1024f);
                    if (fileSizeRounded > 1024)
                    {
                        fileSizeRounded = fileSizeRounded / 1024;
                        unit = "MByte";
                    }
                    if (fileSizeRounded > 1024)
                    {
                        fileSizeRounded = fileSizeRounded / 1024;
                        unit = "GByte";
                    }
                    // TByte is the last step, so larger sizes are reported as more than 1024 TByte
                    // instead of a bigger unit.
                    if (fileSizeRounded > 1024)
                    {
                        fileSizeRounded = fileSizeRounded / 1024;
                        unit = "TByte";
                    }
                    
                }
                actionForm.setAttribute("fiFileSizeRounded", new Float(fileSizeRounded));
                // The unit is appended to a fixed key prefix, so the stored value is a key such as
                // ...FileSizeUnitMByte rather than display text.
                actionForm.setAttribute("fiFileSizeRoundedUnit", "valdator.roiwebui.viewmask.objectinfo.FileSizeUnit" + unit);
            }
            else
            {
                // A folder without the flag gets an explicit "false", and all fi* attributes stay
                // unset.
                actionForm.setAttribute("generateFileInfo", "false");
            }
        }
        // Returns null on every path; results travel only through the form attributes.
        return null;
    }
}
