/*
 * Struts form bean that adds three string properties to TabActionForm: subPage, windowDescription
 * and parameterIdentifier. Each property is null until set and is read back unchanged.
 */
package valdator.roiwebui.pagecontrol.actionforms;

import valdator.roiwebui.portal.actionforms.TabActionForm;

public class TabLoaderActionForm extends TabActionForm {
	private String subPage = null;
	
	private String windowDescription = null;

	private String parameterIdentifier = null;

	public String getSubPage() {
		return subPage;
	}

	public void setSubPage(String subPage) {
		this.subPage = subPage;
	}

	public String getWindowDescription() {
		return windowDescription;
	}

	public void setWindowDescription(String windowDescription) {
		this.windowDescription = windowDescription;
	}

	public String getParameterIdentifier() {
		return parameterIdentifier;
	}

	public void setParameterIdentifier(String parameterIdentifier) {
		this.parameterIdentifier = parameterIdentifier;
	}

}
