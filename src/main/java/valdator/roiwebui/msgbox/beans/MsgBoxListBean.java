package valdator.roiwebui.msgbox.beans;

/**
 * One line of the list a message box shows, for instance an object name or a line number.
 */
public class MsgBoxListBean
{
    private String text = null;

    public MsgBoxListBean(String text)
    {
        this.text = text;
    }

    public String getText()
    {
        return text;
    }
}
