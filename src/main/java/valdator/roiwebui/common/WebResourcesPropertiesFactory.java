/*
 * Lets Struts build WebResourcesProperties instead of plain property resources, passing along this
 * factory and its returnNull setting.
 */
package valdator.roiwebui.common;

import org.apache.struts.util.MessageResources;
import org.apache.struts.util.PropertyMessageResourcesFactory;

public class WebResourcesPropertiesFactory extends PropertyMessageResourcesFactory {
	
	public WebResourcesPropertiesFactory()
	{
		super();
		
	}
	
	public MessageResources createResources(String config)
	{
		return new WebResourcesProperties(this, config, this.returnNull);
	}
	

}
