package valdator.roiwebui.list.entrybeans;

/**
 * Row of the trash can.
 */
public class TrashCanObjectEntryBean extends DefaultEntryBean
{
    public TrashCanObjectEntryBean(Object object)
    {
        super(object);
    }
}
