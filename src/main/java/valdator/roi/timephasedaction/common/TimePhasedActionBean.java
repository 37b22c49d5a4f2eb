/*
 * Holds one time-phased action as a pair of strings, its action name and its text key, each null
 * until set.
 */
package valdator.roi.timephasedaction.common;

public class TimePhasedActionBean
{
    private String textkey = null;
    private String action  = null;

    public String getTextkey()
    {
        return this.textkey;
    }

    public void setTextkey(String textkey)
    {
        this.textkey = textkey;
    }

    public String getAction()
    {
        return this.action;
    }

    public void setAction(String action)
    {
        this.action = action;
    }
}
