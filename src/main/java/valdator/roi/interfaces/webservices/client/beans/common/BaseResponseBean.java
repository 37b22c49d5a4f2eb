/*
 * Empty subclass that gives the response beans a shared base type.
 */
package valdator.roi.interfaces.webservices.client.beans.common;

import valdator.webcomponents.webservices.beans.GenericResponseBean;

public class BaseResponseBean extends GenericResponseBean
{
}
