package valdator.roi.interfaces.webservices.client.beans.filing;

import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;

/**
 * Response of uploadFile: the id of the created or updated file object.
 */
public class UploadFileResponseBean extends BaseResponseBean
{
    private String objectId = null;

    public String getObjectId()
    {
        return this.objectId;
    }

    public void setObjectId(String objectId)
    {
        this.objectId = objectId;
    }
}
