package valdator.roiprotocols.editmasks.unclosedsmbobjectsfilter.beans;

import java.util.Date;

/**
 * Filter of the list of objects held open over SMB: name, last modifier and a range of the update
 * date. Each field is null while it sets no limit.
 */
public class UnclosedSmbObjectsFilterBean
{
    private String name = null;

    private String lastModifier = null;

    private Date fromDate = null;

    private Date toDate = null;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getLastModifier()
    {
        return lastModifier;
    }

    public void setLastModifier(String lastModifier)
    {
        this.lastModifier = lastModifier;
    }

    public Date getFromDate()
    {
        return fromDate;
    }

    public void setFromDate(Date fromDate)
    {
        this.fromDate = fromDate;
    }

    public Date getToDate()
    {
        return toDate;
    }

    public void setToDate(Date toDate)
    {
        this.toDate = toDate;
    }
}
