package valdator.roi.ejb.common;

import java.io.Serializable;

/**
 * Cache entry that remembers who changed an object last and when, while no new change history is made for it.
 */
public class ChangeHistoryBean
                implements Serializable
{
    private Long lastModifier = null;
    private java.util.Date lastModifyDate = null;

    public void setLastModifier(Long lastModifier)
    {
        this.lastModifier = lastModifier;
    }

    public void setLastModifyDate(java.util.Date lastModifyDate)
    {
        this.lastModifyDate = lastModifyDate;
    }
}
