package valdator.agceptit.dynawebservices.client.beans;

/**
 * Asks the StaticNgOsService for one of its texts: the text of key in the language of locale
 * (e.g. "de", "en").
 */
public class GetTextRequestBean extends DynaGenericRequestBean
{
    private String key = null;
    private String locale = null;

    public String getKey()
    {
        return this.key;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public String getLocale()
    {
        return this.locale;
    }

    public void setLocale(String locale)
    {
        this.locale = locale;
    }
}
