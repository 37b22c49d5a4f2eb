package valdator.roiwebui.list.entrybeans;

/**
 * Row of a portal menu entry; index, first and last give the row's place for moving it up or down,
 * as for a main menu row.
 */
public class PortalMenuEntryEntryBean extends PortalMenuEntryMainEntryBean
{
    private String parameterIdentifier = null;

    public PortalMenuEntryEntryBean(Object object)
    {
        super(object);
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
