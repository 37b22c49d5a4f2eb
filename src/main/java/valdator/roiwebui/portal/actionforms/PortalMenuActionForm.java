/*
 * Form bean that holds the portal's main menu entries and which one is currently selected. The
 * load action fills the list and the selected entry, and the switch action reselects by id. The
 * page splits the list around the selected entry into a top part and a bottom part, and derives a
 * height from each part's size. Every split and size method needs both mainMenuList and
 * actualMainMenuEntry to be set first.
 */
package valdator.roiwebui.portal.actionforms;

import valdator.roiwebui.actionforms.ValdatorActionForm;
import valdator.roiwebui.portal.common.PortalMenuMainEntryBean;

public class PortalMenuActionForm extends ValdatorActionForm {

	private java.util.ArrayList mainMenuList = null;
	private long actualMenuId = 0;                 // 0 => no menu has been selected

	private PortalMenuMainEntryBean actualMainMenuEntry = null;
	
	private boolean menuHasBeenUpdated = false;
	
	/**
	* @return Returns the actualMainMenuEntry.
	*/
	public PortalMenuMainEntryBean getActualMainMenuEntry() {
		return actualMainMenuEntry;
	}
	/**
	* @param newActualMainMenuEntry The actualMainMenuEntry to set.
	*/
	public void setActualMainMenuEntry(PortalMenuMainEntryBean newActualMainMenuEntry) {
		this.actualMainMenuEntry = newActualMainMenuEntry;
	}
	/**
	* @return Returns the mainMenuList.
	*/
	public java.util.ArrayList getMainMenuList() {
		return mainMenuList;
	}
	/**
	* @param newMainMenuList The mainMenuList to set.
	*/
	public void setMainMenuList(java.util.ArrayList newMainMenuList) {
		this.mainMenuList = newMainMenuList;
	}

	/**
	 * Returns the entries from the start up to and including the selected one. For ids [1,2,3]
	 * with 2 selected, it returns [1,2]. If the selected id is not in the list, every entry is
	 * returned.
	 */
	public java.util.ArrayList getTopMenuList() {
		java.util.ArrayList alRet = new java.util.ArrayList();

		long actId = actualMainMenuEntry.getId();
		int len= mainMenuList.size();

		for(int i=0; i<len; i++) {
			PortalMenuMainEntryBean meb = (PortalMenuMainEntryBean)mainMenuList.get(i);
			alRet.add(meb);
			if(meb.getId() == actId) {
				break;
			}
		}
		
		return alRet;
	}
	/**
	 * Returns the entries after the selected one. For ids [1,2,3] with 2 selected, it returns [3].
	 * It returns null rather than an empty list when the selected entry is last or is not in the
	 * list.
	 */
	public java.util.ArrayList getBottomMenuList() {
		java.util.ArrayList alRet = null;

		long actId = actualMainMenuEntry.getId();
		int len= mainMenuList.size();

		int i=0;
		for(i=0; i<len; i++) {
			PortalMenuMainEntryBean meb = (PortalMenuMainEntryBean)mainMenuList.get(i);
			if(meb.getId() == actId) {
				break;
			}
		}

		// After the search, i is the selected index or len. Pre-incrementing skips the selected
		// entry and makes the list only when something follows it.
		if(++i < len) {
			alRet = new java.util.ArrayList();
		}

		for(; i<len; i++) {
			PortalMenuMainEntryBean meb = (PortalMenuMainEntryBean)mainMenuList.get(i);
			alRet.add(meb);
		}

		return alRet;
	}
	
	
	/**
	 * The top list is never null, so this is 16 per entry minus one: two entries give 31.
	 */
	public int getTopMenuSize() {
		return getTopMenuList() != null ? (16 * getTopMenuList().size() - 1) : 0;
	}
	/**
	 * 16 per entry after the selected one, and 0 when getBottomMenuList returns null.
	 */
	public int getBottomMenuSize() {
		java.util.ArrayList al = getBottomMenuList();
		return al == null ? 0 : al.size() * 16;
	}
	
	/**
	 * Selects the first entry whose id matches. With no match, the current selection is kept.
	 */
	public void setNewActualMenuEntry(long id) {
		int len= mainMenuList.size();

		for(int i=0; i<len; i++) {
			PortalMenuMainEntryBean meb = (PortalMenuMainEntryBean)mainMenuList.get(i);
			if(meb.getId() == id) {
				actualMainMenuEntry = meb;
				break;
			}
		}
	}
	
	/**
	 * @return Returns the actualMenuId.
	 */
	public long getActualMenuId() {
		return actualMenuId;
	}
	/**
	 * @param newActualMenuId The actualMenuId to set.
	 */
	public void setActualMenuId(long newActualMenuId) {
		this.actualMenuId = newActualMenuId;
	}
	/**
	 * @return Returns the menuHasBeenUpdated.
	 */
	public boolean getMenuHasBeenUpdated() {
		return menuHasBeenUpdated;
	}
	/**
	 * @param menuHasBeenUpdated The menuHasBeenUpdated to set.
	 */
	public void setMenuHasBeenUpdated(boolean menuHasBeenUpdated) {
		this.menuHasBeenUpdated = menuHasBeenUpdated;
	}
}
