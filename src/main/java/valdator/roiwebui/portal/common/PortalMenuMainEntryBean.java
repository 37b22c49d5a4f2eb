package valdator.roiwebui.portal.common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Haupteintrag eines Portal-Menüs mit seinen Untereinträgen
 */
public class PortalMenuMainEntryBean implements Serializable {

	/**
	 * As in the single entry bean, id is 0 and the other fields are null until set.
	 */
	private long id = 0;
	private String menuTextKey = null;
	/**
	 * Raw ArrayList with no element type; null until set, so callers must not iterate it
	 * unchecked.
	 */
	private ArrayList subMenuEntries = null;
	
	private String parameterAccessIdentifier = null;
	
	/**
	 * Constructor.
	 */
	public PortalMenuMainEntryBean() {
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
	 * Liefert subMenuEntries.
	 * @return Returns the subMenuEntries.
	 */
	public ArrayList getSubMenuEntries() {
		// Returns the list itself, so changes made by the caller are visible in this bean.
		return subMenuEntries;
	}

	/**
	 * Setzt the subMenuEntries.
	 * @param newSubMenuEntries the subMenuEntries to set
	 */
	public void setSubMenuEntries(ArrayList newSubMenuEntries) {
		subMenuEntries = newSubMenuEntries;
	}
	
	public String getParameterAccessIdentifier() {
		return parameterAccessIdentifier;
	}

	public void setParameterAccessIdentifier(String parameterAccessIdentifier) {
		this.parameterAccessIdentifier = parameterAccessIdentifier;
	}

}
