package valdator.roiwebui.clipboard.actionforms;

import java.util.ArrayList;

import org.apache.struts.action.ActionForm;

/**
 * Struts form for pasting clipboard contents into a named HTML list.
 */
public class ClipBoardPasteIntoHtmlListActionForm extends ActionForm {

	/**
	 * Starts as an empty list rather than null, so callers can iterate before any setter runs.
	 */
	private ArrayList clipBoardItems = new ArrayList();
	private String htmlListName = null;
	private boolean pasteOnlyFiles = false;
	private String clipBoardName = null;

	public ClipBoardPasteIntoHtmlListActionForm() {
		super();
	}

	/**
	 * Returns the clipBoardItems.
	 * @return ArrayList
	 */
	public ArrayList getClipBoardItems() {
		return clipBoardItems;
	}

	/**
	 * Sets the clipBoardItems.
	 * @param clipBoardItems The clipBoardItems to set
	 */
	public void setClipBoardItems(ArrayList clipBoardItems) {
		// Stores the caller's list itself, so later changes to that list show through this form.
		this.clipBoardItems = clipBoardItems;
	}	

	/**
	 * Returns the listName.
	 * @return String
	 */
	public String getHtmlListName() {
		return htmlListName;
	}

	/**
	 * Sets the listName.
	 * @param listName The listName to set
	 */
	public void setHtmlListName(String listName) {
		this.htmlListName = listName;
	}

	/**
	 * Returns the pasteOnlyFiles.
	 * @return boolean
	 */
	public boolean getPasteOnlyFiles() {
		return pasteOnlyFiles;
	}

	/**
	 * Sets the pasteOnlyFiles.
	 * @param pasteOnlyFiles The pasteOnlyFiles to set
	 */
	public void setPasteOnlyFiles(boolean pasteOnlyFiles) {
		this.pasteOnlyFiles = pasteOnlyFiles;
	}

	/**
	 * Returns the clipBoardName.
	 * @return String
	 */
	public String getClipBoardName() {
		return clipBoardName;
	}

	/**
	 * Sets the clipBoardName.
	 * @param clipBoardName The clipBoardName to set
	 */
	public void setClipBoardName(String clipBoardName) {
		this.clipBoardName = clipBoardName;
	}

}
