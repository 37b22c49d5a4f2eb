package valdator.roi.interfaces.webservices.client.beans.filing;

import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;

/**
 * Response of downloadFile: the content has gone to the request's output stream, so only the
 * error fields are of use.
 */
public class DownloadFileResponseBean extends BaseResponseBean
{
}
