/*
 * Struts message resources that first look up texts through WebResourcesUtils over their own
 * bundle tables and only then fall back to the standard Struts property files. A static instance
 * created with no factory or config serves code outside the Struts lifecycle, while the factory
 * creates instances for Struts. The class also maps global objects to list icons.
 */
package valdator.roiwebui.common;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.webcomponents.common.WebResourcesUtils;

import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import org.apache.struts.util.MessageResourcesFactory;
import org.apache.struts.util.PropertyMessageResources;

public class WebResourcesProperties extends PropertyMessageResources{
	ResourceBundle resourceBundle = null;
	public static WebResourcesProperties wrp = null;
	
	private Hashtable propertyBundlesIdent = new Hashtable();
	private Vector propertyBundles = new Vector();
	private WebResourcesUtils webResUtil = null;
	
	
	
	public WebResourcesProperties(MessageResourcesFactory factory,
			String config, boolean returnNull) {
		super(factory, config, returnNull);
		webResUtil = new WebResourcesUtils(propertyBundlesIdent, propertyBundles);
		webResUtil.init();
	}

	/**
	 * Creates the shared instance on first use and keeps it in the static field.
	 */
	public static WebResourcesProperties getInstance() throws Exception{
		if(wrp == null){
			wrp = new WebResourcesProperties(null, null, true);
		}
		return wrp;
	}
	
	public String getSmallIcon(GlobalObjectClientBean go)throws Exception
	{
		return getSmallIcon(go, null);
	}
	
	
	/**
	 * The icon key is built from the upper-cased class name, a _LOCKED marker for locked objects
	 * and an optional _prefix. A locked Document with prefix big looks up
	 * valdator.roiwebui.listicons.DOCUMENT_LOCKED_big. A missing key or a failure falls back to
	 * DefaultIcon.
	 */
	public String getSmallIcon(GlobalObjectClientBean go, String prefix)throws Exception{
		String icon = null;
		String praefix = go.getClassName().toUpperCase();
		String secPref = "";
		if(prefix != null)
		{
			secPref = "_" + prefix;
		}
		try
		{
			if( go.isLocked())
				icon = webResUtil.getString(null, "valdator.roiwebui.listicons." + praefix + "_LOCKED" + secPref);
			else
			{
				icon = webResUtil.getString(null, "valdator.roiwebui.listicons." + praefix + secPref);
			}
		}catch(Exception e)
		{
			;
		}
		if(icon == null) 
		{
			icon = webResUtil.getString(null, "valdator.roiwebui.listicons.DefaultIcon");
		}
		
		return icon;
	}
	
	
	
	public String getText(Locale locale, String key){
		return webResUtil.getText(locale, key);
	}
	public String getText(Locale locale, String key, Object placeHolder)throws Exception{
		return webResUtil.getText(locale, key, placeHolder);
	}
	
	/**
	 * A result equal to the key counts as not found. If Struts has nothing either, the key itself
	 * is returned, except for keys starting with org, which yield null.
	 */
	public String getMessage( Locale locale, String key ){
		String msg = getText(locale, key);
		if(msg == null || msg.equals(key))
		{
			msg = super.getMessage( locale, key );
		}
		if(msg == null && (key!= null && !key.startsWith("org"))){
			msg = key;
		}
		return msg;
	}
	
}
