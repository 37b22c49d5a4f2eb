package valdator.webcomponents.filelist.common;

/**
 * The action that loads the list of an object of one kind.
 */
public class ListActionControlBean
{
    private String action = null;

    public String getAction()
    {
        return action;
    }

    public void setAction(String action)
    {
        this.action = action;
    }
}
