/*
 * Saves the single-upload mask, either by importing an uploaded XML file into the target folder or
 * by storing the upload there as a file object. The target folder is looked up from the form's
 * folder id, and the upload falls back to empty content when its stream cannot be read. When a
 * file object is created it is kept on the edit-mask context. In every case a close-tab request
 * with refresh is put on the request.
 */
package valdator.roiwebui.editmasks.singleupload.actions;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.parser.common.CreateRoiObjectsFromParseObject;
import valdator.roi.parser.common.ParserObject;
import valdator.roi.parser.common.RoiXMLParser;
import valdator.roi.sessionfacade.beans.FileObjectSessionFacade;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;

import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SingleUploadMainTabSaveAction implements EditMaskSaveActionInterface {

	@Override
	public ActionForward preSaveTabValues(EditMaskContext editMaskContext,
			GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController,
			ActionMapping mapping) throws Exception {
		ActionForward actionForward = null;

		// The folder id must refer to a folder object, since the result is cast to
		// FolderObjectClientBean.
		FolderObjectClientBean folder = (FolderObjectClientBean) sessionController.getGlobalObjectById(new Long(actionForm.getFolderId()));

		boolean hasContent = false;
		InputStream inputStream = null;
		try {
			inputStream = actionForm.getFormFile().getInputStream();
			// hasContent is set before destroy runs, so if destroy throws, the stream obtained
			// above is still used.
			hasContent = true;

			actionForm.getFormFile().destroy();
		} catch (Exception e) {
			// no uploaded file available, empty content is used below
		}

		if (!hasContent) {
			StringUtils stringUtils = new StringUtils();
			inputStream = stringUtils.stringToStream("");
		}

		boolean parseFile = false;
		// equals compares the attribute object with a string, so only a String attribute reading
		// true enables parsing.
		if (actionForm.getAttribute("parseFile") != null && actionForm.getAttribute("parseFile").equals("true")) {
			parseFile = true;
		}

		GlobalObjectClientBean modifiedObject = null;

		if (parseFile) {
			// Parsing only happens for names ending in .xml in any letter case; other names with
			// parsing requested create nothing.
			if (actionForm.getAttribute("name").toString().toUpperCase().endsWith(".XML")) {
				RoiTransactionHandler rth = new RoiTransactionHandler();

				try {
					ParserObject po = null;

					RoiXMLParser roiXMLParser = null;

					rth.begin();

					roiXMLParser = new RoiXMLParser(sessionController);
					roiXMLParser.setDocument(inputStream);

					po = roiXMLParser.parse();

					CreateRoiObjectsFromParseObject createRoiObjectsFromParseObject = new CreateRoiObjectsFromParseObject(
							sessionController, folder);
					createRoiObjectsFromParseObject.create(po);

					rth.end();

					// Clearing rth after end marks success. If any earlier step throws, rth stays
					// set and the finally block aborts the transaction, ignoring any failure of
					// abort itself, while the original exception is rethrown.
					rth = null;
				} catch (Exception e) {
					throw e;
				} finally {
					try {
						if (rth != null) {
							rth.abort();
							rth = null;
						}
					} catch (Exception ex) {
					}
				}
			}
		} else {
			FileObjectSessionFacade fileSessionFacade = new FileObjectSessionFacade(sessionController);
			// The facade runs in its own transaction and creates the file under the folder with
			// the mask's name and description.
			fileSessionFacade.setWithTransaction(true);
			fileSessionFacade.setDestinationFolder(folder);

			fileSessionFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, actionForm.getAttribute("name"));
			fileSessionFacade.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, actionForm.getAttribute("description"));

			fileSessionFacade.setContentStream(inputStream);
			modifiedObject = fileSessionFacade.create();
		}

		// Only the file branch assigns modifiedObject, so imported XML content never reaches the
		// context.
		if (modifiedObject != null) {
			editMaskContext.setAttribute("modifiedObject", modifiedObject);
		}

		CloseTabInfoBean closeTabInfo = new CloseTabInfoBean();
		closeTabInfo.setActualTabNumber(actionForm.getMyTabNumber());
		closeTabInfo.setPortalTabNumber(actionForm.getPortalTabNumber());
		closeTabInfo.setRefresh(true);

		request.setAttribute("CloseTabInfoBean", closeTabInfo);

		return actionForward;
	}

	@Override
	public ActionForward postSaveTabValues(EditMaskContext editMaskContext,
			GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController,
			ActionMapping mapping) throws Exception {
		return null;
	}

}
