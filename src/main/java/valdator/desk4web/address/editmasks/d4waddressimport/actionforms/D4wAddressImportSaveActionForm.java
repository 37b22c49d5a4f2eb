/*
 * Holds the import save form's values: two ids, an int line and an int size.
 */
package valdator.desk4web.address.editmasks.d4waddressimport.actionforms;

import valdator.roiwebui.editmasks.actionforms.EditMaskActionForm;

public class D4wAddressImportSaveActionForm extends EditMaskActionForm {

	/**
	 * The strings start empty and the ints at zero, and the setters store any value with no
	 * checks.
	 */
	private String importDataId = "";
	private String importIdHashId = "";
	private int importLine = 0;
	private int importSize = 0;

	public String getImportDataId() {
		return importDataId;
	}

	public void setImportDataId(String importDataId) {
		this.importDataId = importDataId;
	}

	public String getImportIdHashId() {
		return importIdHashId;
	}

	public void setImportIdHashId(String importIdHashId) {
		this.importIdHashId = importIdHashId;
	}

	public int getImportLine() {
		return importLine;
	}

	public void setImportLine(int importLine) {
		this.importLine = importLine;
	}

	public int getImportSize() {
		return importSize;
	}

	public void setImportSize(int importSize) {
		this.importSize = importSize;
	}

}
