package valdator.roi.ejb.common;

import java.io.Serializable;

/**
 * An application user profile entry to be created for a user: application, keyword (or a path resolved by the keyword attributes "RefType" and "ToString") and value.
 */
public class UserManagerAppUserProfileBean
                implements Serializable
{
    private String application = null;
    private String keyword = null;
    private java.util.Hashtable keywordAttribute = null;
    private String value = null;

    public String getApplication()
    {
        return(application);
    }

    public void setApplication(String application)
    {
        this.application = application;
    }

    public String getKeyword()
    {
        return(keyword);
    }

    public void setKeyword(String keyword)
    {
        this.keyword = keyword;
    }

    public java.util.Hashtable getKeywordAttribute()
    {
        return(keywordAttribute);
    }

    public void setKeywordAttribute(java.util.Hashtable keywordAttribute)
    {
        this.keywordAttribute = keywordAttribute;
    }

    public String getValue()
    {
        return(value);
    }

    public void setValue(String value)
    {
        this.value = value;
    }
}
