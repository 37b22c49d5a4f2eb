package valdator.webcomponents.filelist.common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The header of a list: its columns and the attribute the list is sorted by.
 */
public class ListHeaderBean implements Serializable
{
    private ArrayList headerTitleBeans = new ArrayList();

    private String sortAttribute = null;

    public ArrayList getHeaderTitleBeans()
    {
        return headerTitleBeans;
    }

    public void setHeaderTitleBeans(ArrayList headerTitleBeans)
    {
        this.headerTitleBeans = headerTitleBeans;
    }

    public String getSortAttribute()
    {
        return sortAttribute;
    }

    public void setSortAttribute(String sortAttribute)
    {
        this.sortAttribute = sortAttribute;
    }

    /**
     * The column of the attribute, or null when the header has none.
     */
    public ListHeaderTitleBean getSortedHeaderTitleBean(String attribute)
    {
        int len = headerTitleBeans.size();
        for (int i = 0; i < len; i++)
        {
            ListHeaderTitleBean titleBean = (ListHeaderTitleBean) headerTitleBeans.get(i);
            if (titleBean.getAttribute() != null && titleBean.getAttribute().equals(attribute))
            {
                return titleBean;
            }
        }
        return null;
    }
}
