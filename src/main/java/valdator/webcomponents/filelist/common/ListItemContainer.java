package valdator.webcomponents.filelist.common;

/**
 * An object to be listed, together with what decides how it is listed: its kind, the kind of
 * its parent, the area it lies in and the display identifier of the list.
 */
public interface ListItemContainer
{
    public Object getObject();

    public String getObjectName();

    public String getParentObjectName();

    public String getAreaName();

    public String getDisplayIdentifier();
}
