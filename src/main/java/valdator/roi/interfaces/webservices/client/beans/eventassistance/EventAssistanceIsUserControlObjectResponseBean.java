/*
 * Response bean with one boolean answer, false until set. The "is" stays inside the property name,
 * giving the accessors getIsUserControl and setIsUserControl.
 */
package valdator.roi.interfaces.webservices.client.beans.eventassistance;

import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;

public class EventAssistanceIsUserControlObjectResponseBean extends BaseResponseBean
{
    private boolean isUserControl = false;
    
    public boolean getIsUserControl()
    {
        return this.isUserControl;
    }
    
    public void setIsUserControl(final boolean isUserControl)
    {
        this.isUserControl = isUserControl;
    }
}
