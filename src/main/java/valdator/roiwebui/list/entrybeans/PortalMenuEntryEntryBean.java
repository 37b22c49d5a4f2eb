package valdator.roiwebui.list.entrybeans;

/**
 * Row of a portal menu entry; index, first and last give the row's place for moving it up or down.
 */
public class PortalMenuEntryEntryBean extends DefaultEntryBean
{
    private int index = 0;

    private boolean isFirst = false;

    private boolean isLast = false;

    private String displayName = null;

    private String parameterIdentifier = null;

    public PortalMenuEntryEntryBean(Object object)
    {
        super(object);
    }

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public boolean getIsFirst()
    {
        return isFirst;
    }

    public void setIsFirst(boolean isFirst)
    {
        this.isFirst = isFirst;
    }

    public boolean getIsLast()
    {
        return isLast;
    }

    public void setIsLast(boolean isLast)
    {
        this.isLast = isLast;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public String getParameterIdentifier()
    {
        return parameterIdentifier;
    }

    public void setParameterIdentifier(String parameterIdentifier)
    {
        this.parameterIdentifier = parameterIdentifier;
    }
}
