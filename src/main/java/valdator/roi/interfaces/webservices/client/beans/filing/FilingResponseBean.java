/*
 * Empty subclass of BaseResponseBean that adds no fields of its own.
 */
package valdator.roi.interfaces.webservices.client.beans.filing;

import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;

public class FilingResponseBean extends BaseResponseBean
{
}
