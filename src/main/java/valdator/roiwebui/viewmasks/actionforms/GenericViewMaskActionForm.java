/*
 * Carries the state of a generic view mask from the load action to the page. That state is the
 * configured tiles, the comma-separated object ids, the requested open tab, the visible tabs,
 * three access flags and a key-value attribute table that tab load actions fill. addTab records
 * each tab in this class's own list and also passes it to the parent form's addTab. setTabs
 * replaces only the local list.
 */
package valdator.roiwebui.viewmasks.actionforms;

import valdator.roiwebui.editmasks.actionforms.EditMaskActionForm;
import valdator.roiwebui.editmasks.beans.TabInfoBean;

import java.util.ArrayList;
import java.util.Hashtable;

public class GenericViewMaskActionForm extends EditMaskActionForm {

	/**
	 * Backed by a Hashtable, so a null key throws NullPointerException in getAttribute and
	 * setAttribute.
	 */
	private Hashtable attributes = new Hashtable();

	private String viewMaskName = null;

	private ArrayList tabs = new ArrayList();

	private String mainTile = null;

	/**
	 * Comma-separated ids; the load actions only ever use the first token.
	 */
	private String objectIds = null;

	/**
	 * Kept as text; the load action parses it and treats an unparseable value as if none were
	 * given.
	 */
	private String openTabNumber = null;

	private String buttonTile = null;

	/**
	 * The three access flags start false, and the load action only ever sets them to true, never
	 * back to false.
	 */
	private boolean hasWriteAccess = false;

	private boolean hasProtectedAccess = false;

	private boolean hasFullAccess = false;

	public void addTab(TabInfoBean tabBean) {
		tabs.add(tabBean);
		super.addTab(tabBean);
	}

	public Object getAttribute(String key) {
		return attributes.get(key);

	}

	public void setAttribute(String key, Object value) {
		// A null value is ignored, so it cannot clear a key: any earlier value under that key
		// stays in place.
		if (value != null) {
			if (attributes.containsKey(key)) {
				attributes.remove(key);
			}
			attributes.put(key, value);

		}
	}

	public String getViewMaskName() {
		return viewMaskName;
	}

	public void setViewMaskName(String viewMaskName) {
		this.viewMaskName = viewMaskName;
	}

	public ArrayList getTabs() {
		return tabs;
	}

	public void setTabs(ArrayList tabs) {
		this.tabs = tabs;
	}

	/**
	 * Returns the live table, so changes made through it show up in getAttribute.
	 */
	public Hashtable getAttributes() {
		return attributes;
	}

	public void setAttributes(Hashtable attributes) {
		this.attributes = attributes;
	}

	public String getMainTile() {
		return mainTile;
	}

	public void setMainTile(String mainTile) {
		this.mainTile = mainTile;
	}

	public String getObjectIds() {
		return objectIds;
	}

	public void setObjectIds(String objectIds) {
		this.objectIds = objectIds;
	}

	public boolean getHasWriteAccess() {
		return hasWriteAccess;
	}

	public void setHasWriteAccess(boolean hasWriteAccess) {
		this.hasWriteAccess = hasWriteAccess;
	}

	public boolean getHasProtectedAccess() {
		return hasProtectedAccess;
	}

	public void setHasProtectedAccess(boolean hasProtectedAccess) {
		this.hasProtectedAccess = hasProtectedAccess;
	}

	public boolean getHasFullAccess() {
		return hasFullAccess;
	}

	public void setHasFullAccess(boolean hasFullAccess) {
		this.hasFullAccess = hasFullAccess;
	}

	public String getOpenTabNumber() {
		return openTabNumber;
	}

	public void setOpenTabNumber(String openTabNumber) {
		this.openTabNumber = openTabNumber;
	}

	public String getButtonTile() {
		return buttonTile;
	}

	public void setButtonTile(String buttonTile) {
		this.buttonTile = buttonTile;
	}

}
