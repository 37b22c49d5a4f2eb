package valdator.roiwebui.list.entrybeans;

/**
 * Row of a folder.
 */
public class FolderObjectEntryBean extends DefaultEntryBean
{
    public FolderObjectEntryBean(Object object)
    {
        super(object);
    }
}
