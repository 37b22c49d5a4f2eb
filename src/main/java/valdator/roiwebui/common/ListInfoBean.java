package valdator.roiwebui.common;

/**
 * One option of a selection list: its value, its text and whether it is selected.
 */
public class ListInfoBean
{
    private String text = null;

    private String value = null;

    private String selected = null;

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public String getSelected()
    {
        return selected;
    }

    public void setSelected(String selected)
    {
        this.selected = selected;
    }
}
