package valdator.desk4web.address.editmasks.d4waddressformletter.actionforms;

import valdator.roiwebui.editmasks.actionforms.EditMaskActionForm;

/***************************************************************************
 * ActionForm holding the progress of the form letter creation.
 */
public class D4wAddressFormLetterCreateActionForm extends EditMaskActionForm {

	/**
	 * Session attribute key under which the save action stores the FormLetterCreateBean; the save
	 * action builds it as "formLetterCreateBeanId_" plus the session id.
	 */
	private String formLetterCreateBeanId = null;
	/**
	 * One-based position of the letter being created; the save action starts it at 1.
	 */
	private int formLetterNo = 1;
	/**
	 * Total number of letters to create, set to the number of addresses in the mailing list.
	 */
	private int formLetterSize = 0;
	/**
	 * Display name of the address currently being processed, shown as progress.
	 */
	private String addressName = "";

	/*****************************************************************************
	 * @return the formLetterNo
	 */
	public int getFormLetterNo() {
		return this.formLetterNo;
	}

	/*****************************************************************************
	 * @return the formLetterCreateBeanId
	 */
	public String getFormLetterCreateBeanId() {
		return this.formLetterCreateBeanId;
	}

	/*****************************************************************************
	 * @param formLetterCreateBeanId
	 *            the formLetterCreateBeanId to set
	 */
	public void setFormLetterCreateBeanId(final String formLetterCreateBeanId) {
		this.formLetterCreateBeanId = formLetterCreateBeanId;
	}

	/***************************************************************************
	 * @param formLetterNo
	 *            the formLetterNo to set
	 */
	public void setFormLetterNo(final int formLetterNo) {
		this.formLetterNo = formLetterNo;
	}

	/***************************************************************************
	 * @return the formLetterSize
	 */
	public int getFormLetterSize() {
		return this.formLetterSize;
	}

	/***************************************************************************
	 * @param formLetterSize
	 *            the formLetterSize to set
	 */
	public void setFormLetterSize(final int formLetterSize) {
		this.formLetterSize = formLetterSize;
	}

	/***************************************************************************
	 * @return the addressName
	 */
	public String getAddressName() {
		return this.addressName;
	}

	/***************************************************************************
	 * @param addressName
	 *            the addressName to set
	 */
	public void setAddressName(final String addressName) {
		this.addressName = addressName;
	}

}
