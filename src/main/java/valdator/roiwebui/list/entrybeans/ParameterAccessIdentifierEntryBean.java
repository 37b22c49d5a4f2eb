/*
 * Passes the linked object to the base entry and marks the entry as not a folder.
 */
package valdator.roiwebui.list.entrybeans;

public class ParameterAccessIdentifierEntryBean
		extends DefaultEntryBean {
	public ParameterAccessIdentifierEntryBean(Object directlyLinkedObject) {
		super(directlyLinkedObject);
		this.setIsFolder(false);
	}
}
