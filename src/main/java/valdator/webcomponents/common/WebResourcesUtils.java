package valdator.webcomponents.common;

import valdator.commons.utils.ReloadablePropertyResourceBundle;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Looks texts up in the resource bundles of the web application. The bundle names are listed,
 * comma separated, under "valdator.webcomponents.ResourceBundles" in the WebComponents
 * properties; the first bundle that holds a key wins.
 */
public class WebResourcesUtils
{
    private Hashtable propertyBundlesIdent = null;

    private Vector propertyBundles = null;

    /**
     * @param propertyBundlesIdent filled with the loaded bundles, by bundle name and locale
     * @param propertyBundles filled with the bundle names in lookup order
     */
    public WebResourcesUtils(Hashtable propertyBundlesIdent, Vector propertyBundles)
    {
        this.propertyBundlesIdent = propertyBundlesIdent;
        this.propertyBundles = propertyBundles;
    }

    public void init()
    {
        propertyBundles.clear();
        propertyBundlesIdent.clear();
        try
        {
            ResourceBundle prb = ReloadablePropertyResourceBundle.getResourceBundle("valdator.webcomponents.properties.WebComponents");
            StringTokenizer st = new StringTokenizer(prb.getString("valdator.webcomponents.ResourceBundles"), ",");
            while (st.hasMoreTokens())
            {
                String name = st.nextToken().trim();
                if (name.length() > 0)
                {
                    propertyBundles.addElement(name);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace(System.err);
        }
    }

    /**
     * The text of the key, or null when no bundle holds it. A null locale means the default
     * locale.
     */
    public String getString(Locale locale, String key)
    {
        if (key == null)
        {
            return null;
        }
        if (locale == null)
        {
            locale = Locale.getDefault();
        }
        int len = propertyBundles.size();
        for (int i = 0; i < len; i++)
        {
            ResourceBundle bundle = getBundle((String) propertyBundles.elementAt(i), locale);
            if (bundle != null)
            {
                try
                {
                    return bundle.getString(key);
                }
                catch (MissingResourceException e)
                {
                }
            }
        }
        return null;
    }

    /**
     * The text of the key, or the key itself when no bundle holds it.
     */
    public String getText(Locale locale, String key)
    {
        String text = getString(locale, key);
        return text == null ? key : text;
    }

    /**
     * The text of the key with {0} (or {0}, {1}, ... for an array) replaced by the place holder.
     */
    public String getText(Locale locale, String key, Object placeHolder)
    {
        Object[] args = placeHolder instanceof Object[] ? (Object[]) placeHolder : new Object[] { placeHolder };
        MessageFormat format = new MessageFormat(getText(locale, key));
        if (locale != null)
        {
            format.setLocale(locale);
        }
        return format.format(args);
    }

    private ResourceBundle getBundle(String name, Locale locale)
    {
        String ident = name + "_" + locale;
        ResourceBundle bundle = (ResourceBundle) propertyBundlesIdent.get(ident);
        if (bundle == null)
        {
            try
            {
                bundle = ResourceBundle.getBundle(name, locale);
                propertyBundlesIdent.put(ident, bundle);
            }
            catch (MissingResourceException e)
            {
                return null;
            }
        }
        return bundle;
    }
}
