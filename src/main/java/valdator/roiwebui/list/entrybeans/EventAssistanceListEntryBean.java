package valdator.roiwebui.list.entrybeans;

import java.util.Date;

/**
 * Row of the event assistance list: the object an event is about, where it lies and the event's
 * state.
 */
public class EventAssistanceListEntryBean extends SearchListEntryBean
{
    private Long eaId = null;

    private boolean isMailObject = false;

    private String lastModifier = null;

    private String state = null;

    private Date updateDate = null;

    public EventAssistanceListEntryBean(Object object)
    {
        super(object);
    }

    public Long getEaId()
    {
        return eaId;
    }

    public void setEaId(Long eaId)
    {
        this.eaId = eaId;
    }

    public boolean getIsMailObject()
    {
        return isMailObject;
    }

    public void setIsMailObject(boolean isMailObject)
    {
        this.isMailObject = isMailObject;
    }

    public String getLastModifier()
    {
        return lastModifier;
    }

    public void setLastModifier(String lastModifier)
    {
        this.lastModifier = lastModifier;
    }

    public String getState()
    {
        return state;
    }

    public void setState(String state)
    {
        this.state = state;
    }

    public Date getUpdateDate()
    {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate)
    {
        this.updateDate = updateDate;
    }
}
