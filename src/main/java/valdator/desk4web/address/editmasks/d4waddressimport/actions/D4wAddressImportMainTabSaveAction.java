/*
 * Reads an uploaded CSV address file while an edit-mask tab is saved, checks every data row and
 * turns each row into a hashtable of column values plus phone, email and link bean lists. The
 * first line gives the column names, which are upper-cased so that each later cell is routed by
 * its header. Rows are read until the end of the stream or the first empty line. The first failing
 * check stops the whole import and returns a message box forward that names the file line. When
 * all rows pass, the row list and an ID table seeded with the target folder are stored in the HTTP
 * session under session-specific keys, a save action form carrying those keys is put on the
 * request, and null is returned.
 */
package valdator.desk4web.address.editmasks.d4waddressimport.actions;

import valdator.desk4web.address.editmasks.d4waddressimport.actionforms.D4wAddressImportSaveActionForm;
import valdator.desk4web.address.editmasks.d4waddressimport.beans.AddressEmailBean;
import valdator.desk4web.address.editmasks.d4waddressimport.beans.AddressLinkBean;
import valdator.desk4web.address.editmasks.d4waddressimport.common.AddressImportUtils;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.OptionListHelper;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;
import valdator.roiwebui.msgbox.beans.MsgBoxListBean;
import valdator.roiwebui.msgbox.common.MsgBoxHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class D4wAddressImportMainTabSaveAction implements
		EditMaskSaveActionInterface {

	/**
	 * Returns null only when the file was read and every row passed; otherwise it returns a
	 * message box forward. If the upload stream cannot be opened, if the file has only a header,
	 * or if the first data line is empty, importData stays null or empty and the empty-import
	 * message is shown.
	 */
	public ActionForward preSaveTabValues(EditMaskContext editMaskContext,
			GenericEditMaskActionForm actionForm, HttpServletRequest request,
			SessionController sessionController, ActionMapping mapping)
			throws Exception {

		ActionForward actionForward = null;

		// if my action does not return MsgBox actionForward is null
		boolean hasContent = false;
		InputStream csvStream = null;
		try {
			// Any failure while getting the stream leaves hasContent false, so the method falls
			// through to the empty-import message instead of throwing.
			csvStream = actionForm.getFormFile().getInputStream();
			hasContent = true;
			actionForm.getFormFile().destroy();
		} catch (Exception e) {
		}

		AddressImportUtils importUtils = new AddressImportUtils(
				sessionController, request, mapping);
		ArrayList importData = null;
		if (hasContent) {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					csvStream));

			// The header row fixes the column names, and upper-casing them makes the header match
			// case-insensitive, so a header 'email' is handled like 'EMAIL'.
			String headLine = br.readLine();
			ArrayList headArray = importUtils.parseCSV(headLine);
			int headLen = headArray.size();
			for (int i = 0; i < headLen; i++) {
				headArray.set(i, ((String) headArray.get(i)).toUpperCase());
			}

			OptionListHelper optionListHelper = new OptionListHelper(
					sessionController);

			// line number in the file, used in error messages
			int line = 2;

			// shows if the same ids were imported before
			Hashtable idHashtable = new Hashtable();
			// Because 'ROOT' is seeded here, an organisation or department row whose ID is 'ROOT'
			// is rejected as a duplicate, even on its first occurrence.
			idHashtable.put("ROOT", "");

			// import datas
			importData = new ArrayList();
			String nextLine = br.readLine();

			// check salutations
			optionListHelper
					.setOptionListName("MAIN_MODULE_MANAGEMENT/desk4web/address/control/SalutationsOptionList");
			// The allowed values are loaded once, before the loop. Salutation, family status and
			// country cells are lower-cased before they are looked up in these lists, so only list
			// entries written in lower case can ever match.
			ArrayList salutationPropertyNames = optionListHelper.getAllValues();

			// check familystatuses
			optionListHelper
					.setOptionListName("MAIN_MODULE_MANAGEMENT/desk4web/address/control/FamilyStatusesOptionList");
			ArrayList familystatusPropertyNames = optionListHelper
					.getAllValues();
			// Rows without a family status get this default.
			String familystatusPropertyDefault = optionListHelper
					.getDefaultValue();

			optionListHelper
					.setOptionListName("MAIN_MODULE_MANAGEMENT/desk4web/address/control/CountriesOptionList");
			ArrayList countryPropertyNames = optionListHelper.getAllValues();

			optionListHelper
					.setOptionListName("MAIN_MODULE_MANAGEMENT/desk4web/address/control/SexesOptionList");
			// Used as SEX when the salutation is missing or is neither 'mr' nor 'mrs'.
			String sexPropertyDefault = optionListHelper.getDefaultValue();

			// Reading stops at the end of the stream or at the first empty line, so any rows after
			// a blank line are ignored.
			while ((nextLine != null) && (nextLine.length() > 0)) {
				ArrayList nextArray = importUtils.parseCSV(nextLine);

				// Holds one row, mapping each header name to its cell value, plus the entries that
				// are derived after the column loop: STREET, DATEOFBIRTH, FAMILYSTATUS, SEX and
				// the bean lists.
				Hashtable nextHash = new Hashtable();

				String id = "";

				ArrayList addressPhoneList = new ArrayList();
				ArrayList addressEmailList = new ArrayList();
				ArrayList addressLinkList = new ArrayList();
				// Records which phone kinds this row has already supplied; parsePhoneNumbers
				// receives it together with the phone list.
				Hashtable hasPhoneNumbers = new Hashtable();
				hasPhoneNumbers.put("telephone", new Boolean(false));
				hasPhoneNumbers.put("mobile", new Boolean(false));
				hasPhoneNumbers.put("fax", new Boolean(false));

				boolean hasFamilyName = false;
				boolean hasSalutation = false;
				boolean hasOrganisationName = false;
				boolean hasDepartmentName = false;

				String streetWithNumber = "";
				String street = "";
				String houseNumber = "";
				String familystatus = "";
				String sex = "";
				Date dateOfBirth = null;

				// Cells beyond the header count are dropped, and a shorter row simply leaves its
				// missing columns out of nextHash.
				int len = nextArray.size();
				if (len > headLen) {
					len = headLen;
				}

				for (int i = 0; i < len; i++) {
					String currentHead = (String) headArray.get(i);
					String currentNext = (String) nextArray.get(i);

					// An empty cell skips every special branch and falls to the final else, so it
					// is still stored in nextHash under its header, for example PHONE mapped to an
					// empty string.
					if ((currentHead.equals("PHONE")
							|| currentHead.equals("MOBILE") || currentHead
							.equals("FAX"))
							&& !currentNext.equals("")) {
						importUtils.parsePhoneNumbers(addressPhoneList,
								currentHead, currentNext, line, hasPhoneNumbers);
						// The helper reports a bad value by setting an action forward instead of
						// throwing, and a non-null forward ends the whole import at this row.
						if (importUtils.getActionForward() != null) {
							return importUtils.getActionForward();
						}
					} else if (currentHead.equals("EMAIL")
							&& !currentNext.equals("")) {
						if (addressEmailList == null) {
							addressEmailList = new ArrayList();
						}
						AddressEmailBean addressEmailBean = new AddressEmailBean();
						// The first non-empty EMAIL cell of the row becomes the default address,
						// and any later EMAIL columns add non-default entries.
						if (addressEmailList.size() == 0) {
							addressEmailBean.setDefaultEmail(true);
						}
						addressEmailBean.setEmail(currentNext);
						addressEmailList.add(addressEmailBean);
					} else if (currentHead.equals("LINK")
							&& !currentNext.equals("")) {
						if (addressLinkList == null) {
							addressLinkList = new ArrayList();
						}
						AddressLinkBean addressLinkBean = new AddressLinkBean();
						if (addressLinkList.size() == 0) {
							addressLinkBean.setDefaultLink(true);
						}
						if (currentNext.indexOf("://") == -1) {
							currentNext = "http://" + currentNext;
						}
						addressLinkBean.setLink(currentNext);
						// the link subject is expected in the next column
						i++;
						// The column right after LINK must be a non-empty LINKSUBJECT. The
						// increment consumes that subject column here, so it is not stored in
						// nextHash. A LINK in the last column, or one followed by any other
						// column, aborts with the wrong-link-format message.
						if (i < len) {
							currentHead = (String) headArray.get(i);
							currentNext = (String) nextArray.get(i);
						}
						if (i < len && currentHead.equals("LINKSUBJECT")
								&& !currentNext.equals("")) {
							addressLinkBean.setSubject(currentNext);
							addressLinkList.add(addressLinkBean);
						} else {
							ArrayList lineList = new ArrayList();
							lineList.add(new MsgBoxListBean("" + line));
							MsgBoxHelper msgBoxHelper = new MsgBoxHelper(
									request, mapping);
							return msgBoxHelper
									.showActualFrameMsgBox(
											"valdator.d4w.editmask.addressimport.WrongLinkFormat1",
											"valdator.d4w.editmask.addressimport.WrongLinkFormat2",
											lineList);
						}
					} else if (currentHead.equals("STREETWITHNUMBER")
							&& !currentNext.equals("")) {
						// Only remembered here; after the loop a combined street value takes
						// precedence over separate STREET and HOUSENUMBER columns.
						streetWithNumber = currentNext;
					} else if (currentHead.equals("STREET")
							&& !currentNext.equals("")) {
						street = currentNext;
					} else if (currentHead.equals("HOUSENUMBER")
							&& !currentNext.equals("")) {
						houseNumber = currentNext;
					} else if (currentHead.equals("DATEOFBIRTH")
							&& !currentNext.equals("")) {
						// The file line is passed in so that the helper's own error message can
						// name it.
						dateOfBirth = importUtils
								.parseDateOfBirth(currentNext, line);
						if (importUtils.getActionForward() != null) {
							return importUtils.getActionForward();
						}
					} else if (currentHead.equals("SALUTATION")
							&& !currentNext.equals("")) {
						currentNext = currentNext.toLowerCase();
						if (!salutationPropertyNames.contains(currentNext)) {
							ArrayList lineList = new ArrayList();
							lineList.add(new MsgBoxListBean("" + line));
							MsgBoxHelper msgBoxHelper = new MsgBoxHelper(
									request, mapping);
							return msgBoxHelper
									.showActualFrameMsgBox(
											"valdator.d4w.editmask.addressimport.UnknownSalutation1",
											"valdator.d4w.editmask.addressimport.UnknownSalutation2",
											lineList);
						}
						hasSalutation = true;
						nextHash.put(currentHead, currentNext);
						// Sex is derived only from the salutations 'mr' and 'mrs'. Any other valid
						// salutation leaves sex empty, so the sexes default is used later.
						if (currentNext.equals("mr")) {
							sex = "male";
						} else if (currentNext.equals("mrs")) {
							sex = "female";
						}
					} else if (currentHead.equals("FAMILYSTATUS")
							&& !currentNext.equals("")) {
						currentNext = currentNext.toLowerCase();
						if (!familystatusPropertyNames.contains(currentNext)) {
							ArrayList lineList = new ArrayList();
							lineList.add(new MsgBoxListBean("" + line));
							MsgBoxHelper msgBoxHelper = new MsgBoxHelper(
									request, mapping);
							return msgBoxHelper
									.showActualFrameMsgBox(
											"valdator.d4w.editmask.addressimport.UnknownFami1ystatus1",
											"valdator.d4w.editmask.addressimport.UnknownFami1ystatus2",
											lineList);
						}
						familystatus = currentNext;
					} else if (currentHead.equals("COUNTRY")
							&& !currentNext.equals("")) {
						currentNext = currentNext.toLowerCase();
						if (!countryPropertyNames.contains(currentNext)) {
							ArrayList lineList = new ArrayList();
							lineList.add(new MsgBoxListBean("" + line));
							MsgBoxHelper msgBoxHelper = new MsgBoxHelper(
									request, mapping);
							return msgBoxHelper
									.showActualFrameMsgBox(
											"valdator.d4w.editmask.addressimport.UnknownCountry1",
											"valdator.d4w.editmask.addressimport.UnknownCountry2",
											lineList);
						}
						nextHash.put(currentHead, currentNext);
					} else {
						nextHash.put(currentHead, currentNext);
					}

					// These checks run for every column after the branch chain above, including
					// columns that were handled specially.
					if (currentHead.equals("ID") && !currentNext.equals("")) {
						id = currentNext;
					}

					if (currentHead.equals("FAMILYNAME")
							&& !currentNext.equals("")) {
						hasFamilyName = true;
					} else if (currentHead.equals("ORGANISATIONNAME")
							&& !currentNext.equals("")) {
						hasOrganisationName = true;
					} else if (currentHead.equals("DEPARTMENTNAME")
							&& !currentNext.equals("")) {
						hasDepartmentName = true;
					}
				}

				// Exactly one of family, organisation or department name must be non-empty. For
				// example, FAMILYNAME together with ORGANISATIONNAME, or none of the three, both
				// give the wrong-name-format message.
				if ((hasFamilyName && (hasOrganisationName || hasDepartmentName))
						|| (hasOrganisationName && (hasFamilyName || hasDepartmentName))
						|| (hasDepartmentName && (hasFamilyName || hasOrganisationName))
						|| (!hasFamilyName && !hasOrganisationName && !hasDepartmentName)) {
					ArrayList lineList = new ArrayList();
					lineList.add(new MsgBoxListBean("" + line));
					MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request,
							mapping);
					return msgBoxHelper
							.showActualFrameMsgBox(
									"valdator.d4w.editmask.addressimport.WrongNameFormat1",
									"valdator.d4w.editmask.addressimport.WrongNameFormat2",
									lineList);
				} else if (hasFamilyName && !hasSalutation) {
					// Reached only for rows that name exactly one entity; a row with a family name
					// but no SALUTATION is rejected here.
					ArrayList lineList = new ArrayList();
					lineList.add(new MsgBoxListBean("" + line));
					MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request,
							mapping);
					return msgBoxHelper
							.showActualFrameMsgBox(
									"valdator.d4w.editmask.addressimport.NoSalutation1",
									"valdator.d4w.editmask.addressimport.NoSalutation2",
									lineList);
				}

				// IDs are checked for uniqueness only on organisation or department rows, so
				// person rows may repeat an ID or share one already taken by an organisation.
				if (!id.equals("") && (hasOrganisationName || hasDepartmentName)) {
					if (idHashtable.containsKey(id)) {
						ArrayList lineList = new ArrayList();
						lineList.add(new MsgBoxListBean("" + line));
						MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request,
								mapping);
						return msgBoxHelper
								.showActualFrameMsgBox(
										"valdator.d4w.editmask.addressimport.DuplicateId1",
										"valdator.d4w.editmask.addressimport.DuplicateId2",
										lineList);
					} else {
						idHashtable.put(id, "");
					}
				}

				// parseStreetWithNumber fills nextHash from the combined value. Otherwise STREET
				// and HOUSENUMBER are always written, as empty strings when those columns were
				// absent or empty.
				if (!streetWithNumber.equals("")) {
					importUtils.parseStreetWithNumber(streetWithNumber,
							nextHash);
				} else {
					nextHash.put("STREET", street);
					nextHash.put("HOUSENUMBER", houseNumber);
				}

				// placeholder date of birth when none was given
				if (dateOfBirth == null) {
					SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
					// The fixed date keeps DATEOFBIRTH non-null for every accepted row.
					dateOfBirth = sdf.parse("01.01.0001");
				}
				nextHash.put("DATEOFBIRTH", dateOfBirth);

				if (familystatus.equals("")) {
					familystatus = familystatusPropertyDefault;
				}
				nextHash.put("FAMILYSTATUS", familystatus);

				if (sex.equals("")) {
					sex = sexPropertyDefault;
				}
				nextHash.put("SEX", sex);

				// Bean lists are attached only when they are non-empty, so a row without them has
				// no ADDRESSPHONE, ADDRESSEMAIL or ADDRESSLINK key.
				if ((addressPhoneList != null) && (addressPhoneList.size() > 0)) {
					nextHash.put("ADDRESSPHONE", addressPhoneList);
				}
				if ((addressEmailList != null) && (addressEmailList.size() > 0)) {
					nextHash.put("ADDRESSEMAIL", addressEmailList);
				}
				if ((addressLinkList != null) && (addressLinkList.size() > 0)) {
					nextHash.put("ADDRESSLINK", addressLinkList);
				}
				importData.add(nextHash);
				// The counter advances only after a row is accepted, which keeps it equal to the
				// file line of the next row for error messages.
				line++;

				nextLine = br.readLine();
			}

		}

		if ((importData == null) || (importData.size() == 0)) {
			MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
			return msgBoxHelper
					.showActualFrameMsgBox("valdator.d4w.editmask.addressimport.EmptyImportData");
		} else {
			// 'ROOT' maps to the target folder id as a Long. The keys below embed the session id,
			// so the stored import data is kept per session.
			Hashtable importIdHash = new Hashtable();
			importIdHash.put("ROOT", new Long(actionForm.getFolderId()));

			String sessionId = "" + sessionController.getSessionId();
			String importDataId = "addressImportData_" + sessionId;
			String importIdHashId = "addressImportIdHash_" + sessionId;
			// for ActionForm
			D4wAddressImportSaveActionForm importSaveActionForm = new D4wAddressImportSaveActionForm();
			importSaveActionForm.setImportDataId(importDataId);
			importSaveActionForm.setImportIdHashId(importIdHashId);
			importSaveActionForm.setFolderId(actionForm.getFolderId());
			// The save form starts at row 0 of importData and carries the row count as importSize.
			importSaveActionForm.setImportLine(0);
			importSaveActionForm.setImportSize(importData.size());
			importSaveActionForm.setMyTabNumber(actionForm.getMyTabNumber());
			importSaveActionForm.setPortalTabNumber(actionForm
					.getPortalTabNumber());

			// hand the save action form on via the request
			request.setAttribute("D4wAddressImportSaveActionForm",
					importSaveActionForm);

			// put in session
			WebHelper.getSession(request).setAttribute(importDataId, importData);
			WebHelper.getSession(request)
					.setAttribute(importIdHashId, importIdHash);

			// actionForward was never assigned, so the successful path returns null.
			return actionForward;
		}
	}

	/**
	 * Does nothing after the tab values are saved and always returns null.
	 */
	public ActionForward postSaveTabValues(EditMaskContext editMaskContext,
			GenericEditMaskActionForm actionForm, HttpServletRequest request,
			SessionController sessionController, ActionMapping mapping)
			throws Exception {

		return null;
	}

}
