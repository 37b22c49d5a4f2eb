package valdator.roiwebui.actionforms;

import java.util.ArrayList;

import org.apache.struts.upload.FormFile;

/**
 * SingleUploadActionForm
 *
 */
public class SingleUploadActionForm extends BaseWindowActionForm {

	/**
	 * Up to five uploads per request. Each file slot stays null if the request holds no file for
	 * it.
	 */
	private String tabNumber = null;
	/**
	 * Each FormFile holds the upload as parsed by Struts. Readers must check every slot for null.
	 */
	private FormFile formFile1 = null;
	private FormFile formFile2 = null;
	private FormFile formFile3 = null;
	private FormFile formFile4 = null;
	private FormFile formFile5 = null;
	/**
	 * Holds the list given to the setter, not a copy, and stays null until it is set.
	 */
	private ArrayList returnList = null;
	
	/**
	 * @return the tabNumber
	 */
	public String getTabNumber() {
		return tabNumber;
	}
	
	/**
	 * @param tabNumber the tabNumber to set
	 */
	public void setTabNumber(String tabNumber) {
		this.tabNumber = tabNumber;
	}
	
	/**
	 * @return the formFile1
	 */
	public FormFile getFormFile1() {
		return formFile1;
	}
	
	/**
	 * @param formFile1 the formFile1 to set
	 */
	public void setFormFile1(FormFile formFile1) {
		this.formFile1 = formFile1;
	}
	
	/**
	 * @return the formFile2
	 */
	public FormFile getFormFile2() {
		return formFile2;
	}
	
	/**
	 * @param formFile2 the formFile2 to set
	 */
	public void setFormFile2(FormFile formFile2) {
		this.formFile2 = formFile2;
	}
	
	/**
	 * @return the formFile3
	 */
	public FormFile getFormFile3() {
		return formFile3;
	}
	
	/**
	 * @param formFile3 the formFile3 to set
	 */
	public void setFormFile3(FormFile formFile3) {
		this.formFile3 = formFile3;
	}
	
	/**
	 * @return the formFile4
	 */
	public FormFile getFormFile4() {
		return formFile4;
	}
	
	/**
	 * @param formFile4 the formFile4 to set
	 */
	public void setFormFile4(FormFile formFile4) {
		this.formFile4 = formFile4;
	}
	
	/**
	 * @return the formFile5
	 */
	public FormFile getFormFile5() {
		return formFile5;
	}
	
	/**
	 * @param formFile5 the formFile5 to set
	 */
	public void setFormFile5(FormFile formFile5) {
		this.formFile5 = formFile5;
	}
	
	/**
	 * @return the returnList
	 */
	public ArrayList getReturnList() {
		return returnList;
	}
	
	/**
	 * @param returnList the returnList to set
	 */
	public void setReturnList(ArrayList returnList) {
		this.returnList = returnList;
	}

}
