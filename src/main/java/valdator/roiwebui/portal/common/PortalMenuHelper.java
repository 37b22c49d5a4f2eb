/*
 * Turns a menu sub-entry's parameter arrays into a ParameterControlBean and hands it to the given
 * configurator for storing. The plain parameters are copied as given. The trans parameters are
 * copied too, except that a "query" value is escaped when the plain parameters mark the entry as
 * an open-search entry, so the plain list must be scanned before the trans list.
 */
package valdator.roiwebui.portal.common;

import valdator.commons.string.StringUtils;
import valdator.roiwebui.ejb.client.beans.MenuEntryClientBean;
import valdator.roiwebui.pagecontrol.beans.ParameterControlBean;
import valdator.roiwebui.pagecontrol.xmlcontroller.ParameterControllerConfigurator;

import java.util.Hashtable;

public class PortalMenuHelper {

	/*
	 * load custom parameter zu parameterIdentifier
	 *
	 */
	public ParameterControlBean loadCustomParameters(String parameterIdentifier, MenuEntryClientBean subEntry, 
			ParameterControllerConfigurator configurator) throws Exception {

		ParameterControlBean parameterBean = null;
		String[] parameterNames  = subEntry.getParameterNames();  
		String[] parameterValues = subEntry.getParameterValues(); 
		// When either plain array is null, nothing is built or stored and null is returned. The
		// names drive the loop, so the values array must be at least as long.
		if (parameterNames != null && parameterValues != null) {
			int lenPara = parameterNames.length;
			Hashtable parameters = new Hashtable();
			boolean isSearch = false;
			for (int i=0;i<lenPara;i++) {
				if (parameterNames[i].equals("ParameterIdentifier") && 
						parameterValues[i].equals("parameter.search.OpenSearch"))
					isSearch = true;
				
				// Hashtable keeps the last value for a repeated name and rejects null names or
				// values.
				parameters.put(parameterNames[i],parameterValues[i]);
			}
			
			String[] transParameterNames  = subEntry.getTransParameterNames();
			String[] transParameterValues = subEntry.getTransParameterValues();
			Hashtable tParameters = new Hashtable();
			if (transParameterNames != null && transParameterValues != null) {
				int lenTPara = transParameterNames.length;
				for (int i=0;i<lenTPara;i++) {
					
					// Anführungszeichen und Backslashes in der Suchanfrage maskieren
					if (isSearch && transParameterNames[i].equals("query")) {
						StringUtils stringUtils = new StringUtils();
						transParameterValues[i] = stringUtils.strReplace(transParameterValues[i], "\"", "XXXhokoXXX");
						transParameterValues[i] = stringUtils.strReplace(transParameterValues[i], "\\", "XXXbackslashXXX");
					}
						
					tParameters.put(transParameterNames[i],transParameterValues[i]);
				}
			}

			parameterBean = new ParameterControlBean();
			// The identifier passed in becomes the bean's identifier, not any ParameterIdentifier
			// entry from the list.
			parameterBean.setParameterIdentifier(parameterIdentifier);
			parameterBean.setParameters(parameters);
			parameterBean.setTransParameters(tParameters);
			parameterBean.setAction(subEntry.getAction());
			
			configurator.storeConfig(parameterBean);
		}
		
		return parameterBean;
	}
	
}
