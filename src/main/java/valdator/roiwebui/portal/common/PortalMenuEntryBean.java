package valdator.roiwebui.portal.common;

import java.io.Serializable;

/**
 * Eintrag eines Portal-Menüs
 */
public class PortalMenuEntryBean implements Serializable {

	/**
	 * All fields start at 0 or null, so a bean built with the no-arg constructor and never set
	 * hands back null from every String getter.
	 */
	private long id = 0;
	private String menuTextKey = null;
	private String imageName = null;
	
	/**
	 * The two parameter identifiers are plain strings kept alongside the entry; nothing in this
	 * bean checks or resolves them.
	 */
	private String parameterIdentifier = null;
	private String parameterAccessIdentifier = null;
	
	/**
	 * Constructor.
	 */
	public PortalMenuEntryBean() {
	}
	/**
	 * Liefert id.
	 * @return Returns the id.
	 */
	public long getId() {
		return id;
	}

	/**
	 * Setzt the id.
	 * @param newId the id to set
	 */
	public void setId(long newId) {
		id = newId;
	}
	/**
	 * Liefert menuTextKey.
	 * @return Returns the menuTextKey.
	 */
	public String getMenuTextKey() {
		return menuTextKey;
	}

	/**
	 * Setzt the menuTextKey.
	 * @param newMenuTextKey the menuTextKey to set
	 */
	public void setMenuTextKey(String newMenuTextKey) {
		menuTextKey = newMenuTextKey;
	}

	/**
	 * Liefert imageName.
	 * @return Returns the imageName.
	 */
	public String getImageName() {
		return imageName;
	}

	/**
	 * Setzt the imageName.
	 * @param newImageName the imageName to set
	 */
	public void setImageName(String newImageName) {
		imageName = newImageName;
	}
	
	/**
	 * May return null if setParameterIdentifier was never called; callers must handle that.
	 */
	public String getParameterIdentifier() {
		return parameterIdentifier;
	}

	public void setParameterIdentifier(String parameterIdentifier) {
		this.parameterIdentifier = parameterIdentifier;
	}
	
	public String getParameterAccessIdentifier() {
		return parameterAccessIdentifier;
	}

	public void setParameterAccessIdentifier(String parameterAccessIdentifier) {
		this.parameterAccessIdentifier = parameterAccessIdentifier;
	}

}
