/*
 * Builds message boxes for a Struts web UI and returns the forward that renders them. Each show
 * method assembles MsgBoxButtonBean entries whose commands are JavaScript URLs, then calls
 * generateMsgBox. generateMsgBox wraps the texts, the list and the buttons in a MsgBoxBean, stores
 * it in the HTTP session under a generated id and puts that id on the request as uniqueMsgBoxId.
 * The reloadTabNumber, askKey and askChecked fields are read while buttons and beans are being
 * built, so their setters must run before the show method. An instance is bound to the request and
 * mapping given to its constructor.
 */
package valdator.roiwebui.msgbox.common;

import valdator.roi.ejb.common.SessionController;
import valdator.roi.exception.RoiException;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.msgbox.beans.MsgBoxBean;
import valdator.roiwebui.msgbox.beans.MsgBoxButtonBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.common.WebSessionHelper;

import java.util.ArrayList;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MsgBoxHelper {

	private HttpServletRequest request = null;

	private ActionMapping mapping = null;

	/**
	 * Holds the bean built by the most recent generateMsgBox call; each call replaces it.
	 */
	private MsgBoxBean msgBoxBean = null;

	/**
	 * When set, OK buttons built afterwards also reload the portal tab with this number; null adds
	 * no reload.
	 */
	private String reloadTabNumber = null;

	private String closeTabNumber = null;

	/**
	 * Copied into every MsgBoxBean at the moment generateMsgBox runs, together with askChecked,
	 * which defaults to the string "false".
	 */
	private String askKey = null;

	private String askChecked = "false";

	// -------------------------------------------------------------------------
	// Konstruktoren
	// -------------------------------------------------------------------------
	public MsgBoxHelper(HttpServletRequest request, ActionMapping mapping) {
		this.request = request;
		this.mapping = mapping;
	}

	/**
	 * The OK button here only hides the parent's message iframe and ignores reloadTabNumber,
	 * unlike generateOKButton; tabNumber reaches the page as the request attribute tabNumber.
	 */
	public ActionForward showControllerMsgBox(String msgKey, String tabNumber) {
		ArrayList buttons = new ArrayList();
		buttons.add(generateButton("valdator.roiwebui.button.ButtonOK", "button_save.gif", "JavaScript:parent.hideMessageIFrame();"));
		generateMsgBox(msgKey, null, null, "1", buttons, tabNumber);

		return mapping.findForward("showControllerMsgBox");
	}

	public ActionForward showFunctionIFMsgBox(String msgKey) {
		// The cast to Exception selects the exception overload; a bare null would be ambiguous
		// with the ArrayList overload.
		return showFunctionIFMsgBox(msgKey, (Exception) null);
	}

	public ActionForward showFunctionIFMsgBox(String msgKey, Exception ex) {
		return showFunctionIFMsgBox(msgKey, null, ex);
	}

	public ActionForward showFunctionIFMsgBox(String msgKey, ArrayList list) {
		return showFunctionIFMsgBox(msgKey, list, null);
	}

	public ActionForward showFunctionIFMsgBox(String msgKey, ArrayList list, Exception ex) {

		// Eventuell ist die Ursache der Exception eine RoiException
		if (ex != null && ex.getCause() != null && ex.getCause() instanceof RoiException) {
			ex = (Exception) ex.getCause();
		}

		// -------------------------------------------------------------------------
		// Bei einer Roi-Exception wird versucht den msgKey zu ersetzen.
		// -------------------------------------------------------------------------
		if (ex != null && ex instanceof RoiException) {
			RoiException roiEx = (RoiException) ex;

			// Bei einer verschachtelten RoiException wird die verschachtelte
			// Exception verwendet.
			if (roiEx.getNestedException() != null && roiEx.getNestedException() instanceof RoiException) {
				roiEx = (RoiException) roiEx.getNestedException();
			}

			System.err.println("ErrorKey: " + roiEx.getErrorKey());
			
			try {
				WebResourcesProperties resources = WebResourcesProperties.getInstance();
				// ErrorKey beziehen
				String key = roiEx.getErrorKey();
				WebContext webContext = WebContext.getInstance(request);
				// ResourceMessage ermitteln; nur wenn es einen Text zum ErrorKey
				// gibt, wird er als msgKey verwendet
				String msg = resources.getText(webContext.getLocale(), key);
				// A null result, or one equal to the key itself, leaves the caller's msgKey in
				// place.
				if (msg != null && msg.equals(key) == false) {
					msgKey = key;
				}
			}
			catch (Exception e) {
				e.printStackTrace(System.err);
			}
		}

		ArrayList buttons = new ArrayList();
		// generateOKButton adds the reload of reloadTabNumber's tab when that field is set.
		buttons.add(generateOKButton());
		generateMsgBox(msgKey, null, list, "1", buttons, null);
		return mapping.findForward("showFunctionIFMsgBox");
	}

	public ActionForward showAskMsgBox(String deleteAction, String objectIds, String folderId, String folderIds, String portalTabNumber, String deleteKey) {
		// Uses the standard delete-confirmation text key, with no list and no collect id.
		return showAskMsgBox(deleteAction, objectIds, folderId, folderIds, portalTabNumber, deleteKey, "valdator.roiwebui.editmask.text.DeleteMessage", null);
	}

	public ActionForward showAskMsgBox(String deleteAction, String objectIds, String folderId, String folderIds, String portalTabNumber, String deleteKey, ArrayList list) {
		return showAskMsgBox(deleteAction, objectIds, folderId, folderIds, portalTabNumber, deleteKey, "valdator.roiwebui.editmask.text.DeleteMessage", list);
	}

	public ActionForward showAskMsgBox(String deleteAction, String objectIds, String folderId, String folderIds, String portalTabNumber, String deleteKey, ArrayList list, String collectItemsId) {
		return showAskMsgBox(deleteAction, objectIds, folderId, folderIds, portalTabNumber, deleteKey, "valdator.roiwebui.editmask.text.DeleteMessage", list, collectItemsId);
	}

	public ActionForward showAskMsgBox(String deleteAction, String objectIds, String folderId, String folderIds, String portalTabNumber, String deleteKey, String msg) {
		return showAskMsgBox(deleteAction, objectIds, folderId, folderIds, portalTabNumber, deleteKey, msg, null);
	}

	public ActionForward showAskMsgBox(String deleteAction, String objectIds, String folderId, String folderIds, String portalTabNumber, String deleteKey, String msg, ArrayList list) {
		return showAskMsgBox(deleteAction, objectIds, folderId, folderIds, portalTabNumber, deleteKey, msg, list, null);
	}

	/**
	 * Generiert eine Warnbox die vor dem L&ouml;schen von Items anspringt
	 * 
	 * @param deleteAction
	 *            Action zum Loeschen der Items
	 * @param objectIds
	 *            Object Ids die geloescht werden sollen
	 * @param folderId
	 *            Folder Id aus welchem geloescht wird
	 * @param folderIds
	 *            Folder Ids die geloescht werden sollen
	 * @param portalTabNumber
	 *            Tab Number welches nach dem Loeschvorgang aktualisiert werden
	 *            soll
	 * @param deleteKey
	 *            Resource key der als Infomessage nach dem Loeschen angezeigt
	 *            werden soll
	 * @param msg
	 *            Anzuzeigende Nachricht
	 * @param list
	 *            Anzuzeigende Liste
	 * @param collectItemsId
	 *            Die id des CollectItems, welche gelöscht werden sollen
	 */
	public ActionForward showAskMsgBox(String deleteAction, String objectIds, String folderId, String folderIds, String portalTabNumber, String deleteKey, String msg, ArrayList list, String collectItemsId) {
		ArrayList buttons = new ArrayList();
		// The Yes command runs parent.executeBackgroundAction with the delete URL and then
		// parent.showStatusWindow with deleteKey. Every inserted value goes through
		// escapeJsString, so it cannot end the double-quoted JavaScript string early.
		String cmd = "JavaScript:parent.executeBackgroundAction(\"";

		// Example: context "/app" and action "/del.do" start the URL as "/app/del.do?". A null
		// argument appears as the text null, because escapeJsString begins with String.valueOf.
		cmd += escapeJsString(request.getContextPath() + deleteAction) + "?";

		// A non-null collectItemsId takes the place of objectIds and folderIds in the URL;
		// folderId and portalTabNumber are sent in both cases.
		if (collectItemsId == null) {
			cmd += "objectIds=" + escapeJsString(objectIds);
			cmd += "&folderIds=" + escapeJsString(folderIds);
		}
		else {
			cmd += "collectItemsId=" + escapeJsString(collectItemsId);
		}
		cmd += "&folderId=" + escapeJsString(folderId);
		cmd += "&portalTabNumber=" + escapeJsString(portalTabNumber) + "&ask=false";
		cmd += "\"); parent.showStatusWindow(\"" + escapeJsString(deleteKey) + "\");";
		buttons.add(generateButton("valdator.roiwebui.button.ButtonYes", "button_save.gif", cmd));
		// No closes the box without calling the server.
		buttons.add(generateButton("valdator.roiwebui.button.ButtonNo", "button_abort.gif", "JavaScript:parent.hideMessageIFrame();"));

		generateMsgBox(msg, null, list, "2", buttons, null);
		return mapping.findForward("showFunctionIFMsgBox");
	}

	/**
	 * Shows the list with a single Cancel button that only hides the parent's message iframe.
	 */
	public ActionForward showLinkListMsgBox(String msg, ArrayList list) {
		ArrayList buttons = new ArrayList();
		buttons.add(generateButton("valdator.roiwebui.button.ButtonCancel", "button_abort.gif", "JavaScript:parent.hideMessageIFrame();"));
		generateMsgBox(msg, null, list, "2", buttons, null);
		return mapping.findForward("showFunctionIFMsgBox");
	}

	public ActionForward showActualFrameMsgBox(String msgKey1) {
		return showActualFrameMsgBox(msgKey1, null, null, "1");
	}

	public ActionForward showActualFrameMsgBox(String msgKey1, String msgKey2, ArrayList list) {
		return showActualFrameMsgBox(msgKey1, msgKey2, list, "1");
	}

	/**
	 * The command runs in the current frame rather than the parent. For example, tab "3" gives
	 * JavaScript:findPortalWindowControlbarWindow().reloadSpecifiedTab("3");performClose();, so
	 * the reload happens before the close.
	 */
	public ActionForward showActualFrameMsgBox(String msgKey1, String msgKey2, ArrayList list, String imageType) {
		ArrayList buttons = new ArrayList();
		String cmd = "JavaScript:";

		// Ist eine reloadTabNumber gesetzt, wird dieser Tab vor dem Schliessen
		// neu geladen
		if (reloadTabNumber != null) {
			cmd += "findPortalWindowControlbarWindow().reloadSpecifiedTab(\"" + escapeJsString(reloadTabNumber) + "\");";
		}
		cmd += "performClose();";
		buttons.add(generateButton("valdator.roiwebui.button.ButtonOK", "button_save.gif", cmd));
		generateMsgBox(msgKey1, msgKey2, list, imageType, buttons, null);
		return mapping.findForward("showActualFrameMsgBox");
	}

	public void generateMsgBox(String msgKey1, String msgKey2, ArrayList list, String imageType, ArrayList buttons, String tabNumber) {

		msgBoxBean = new MsgBoxBean();
		// replaceCharacters turns the text into HTML-safe markup; a null msgKey1 stays null.
		msgBoxBean.setMsgKey1(replaceCharacters(msgKey1));
		msgBoxBean.setAskKey(askKey);
		msgBoxBean.setAskChecked(askChecked);

		if (msgKey2 != null) {
			msgBoxBean.setMsgKey2(replaceCharacters(msgKey2));
		}

		if (list != null) {
			msgBoxBean.setList(list);
		}
		if (imageType != null) {
			msgBoxBean.setImageType(imageType);
		}
		// A null or empty button list falls back to a single OK button, so the box always has at
		// least one button.
		if (buttons == null || buttons.size() == 0) {
			buttons = new ArrayList();
			buttons.add(generateOKButton());
		}
		msgBoxBean.setButtons(buttons);
		String uniqueId = generateUniqueId();
		// The bean goes into the session rather than the request so that the forwarded page can
		// find it by the id in the request attribute uniqueMsgBoxId.
		WebHelper.getSession(request).setAttribute(uniqueId, msgBoxBean);
		request.setAttribute("uniqueMsgBoxId", uniqueId);
		request.setAttribute("tabNumber", tabNumber);
	}

	public MsgBoxButtonBean generateOKButton() {
		String cmd = "JavaScript:parent.hideMessageIFrame();";

		// Ist eine reloadTabNumber gesetzt, wird dieser Tab nach dem
		// Schliessen der Box neu geladen
		if (reloadTabNumber != null) {
			// The reload is appended after hideMessageIFrame, so it runs once the box is hidden.
			cmd += " parent.findPortalWindowControlbarWindow().reloadSpecifiedTab(\"" + escapeJsString(reloadTabNumber) + "\");";
		}
		return generateButton("valdator.roiwebui.button.ButtonOK", "button_save.gif", cmd);
	}

	public MsgBoxButtonBean generateButton(String btnKey, String btnImg, String btnCmd) {

		// btnImg mit ContextPath erweitern
		try {
			SessionController sessionController = (SessionController) WebSessionHelper.getSessionController(request);
			btnImg = request.getContextPath() + "/imageservlet/" + btnImg + "?noCache=" + String.valueOf(sessionController.getSessionId());
		}
		catch (Exception e) {
			e.printStackTrace(System.err);
		}
		MsgBoxButtonBean buttonBean = new MsgBoxButtonBean();
		buttonBean.setButtonKey(btnKey);
		buttonBean.setButtonImage(btnImg);
		buttonBean.setButtonCmd(btnCmd);
		return buttonBean;
	}

	/*
	 * Es wird eine Id aus Session-Id und aktueller Zeit generiert
	 */
	public String generateUniqueId() {
		String id = null;

		try {
			SessionController sessionController = (SessionController) WebSessionHelper.getSessionController(request);
			// The session id is followed by the current epoch milliseconds; session 42 at 1000 ms
			// gives "421000". On any exception the trace is printed and null is returned.
			id = String.valueOf(sessionController.getSessionId()) + String.valueOf(new Date().getTime());
		}
		catch (Exception e) {
			e.printStackTrace(System.err);
		}

		return id;
	}

	public String getReloadTabNumber() {
		return reloadTabNumber;
	}

	public void setReloadTabNumber(String reloadTabNumber) {
		this.reloadTabNumber = reloadTabNumber;
	}

	public String getCloseTabNumber() {
		return closeTabNumber;
	}

	public void setCloseTabNumber(String closeTabNumber) {
		this.closeTabNumber = closeTabNumber;
	}

	public String getAskKey() {
		return askKey;
	}

	public void setAskKey(String askKey) {
		this.askKey = askKey;
	}

	public String getAskChecked() {
		return askChecked;
	}

	public void setAskChecked(String askChecked) {
		this.askChecked = askChecked;
	}

	/*
	 * Maskiert einen Wert fuer die Verwendung innerhalb eines
	 * JavaScript-Strings in Anfuehrungszeichen
	 */
	private static String escapeJsString(String value) {
		String text = String.valueOf(value);
		StringBuffer sb = new StringBuffer(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c < 0x20 || c == '"' || c == '\'' || c == '\\' || c == '<' || c == '>' || c == '&' || c == '%' || c == '\u2028' || c == '\u2029') {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int j = hex.length(); j < 4; j++) {
					sb.append('0');
				}
				sb.append(hex);
			}
			else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Ersetzt alle > und < gegen &gt; und &lt;, { gegen &#123;, Zeilenumbrueche
	 * gegen &lt;br&gt; und Whitespace gegen &amp;nbsp;
	 */
	public static String replaceCharacters(String text) {

		String replText = null;

		// Null input returns null.
		if (text != null) {

			// Angle brackets are escaped before <br> is inserted, so the inserted tag survives.
			// For example, "a<b\r\nc d" becomes "a&lt;b<br>c&nbsp;d".
			replText = text.replaceAll("\\<", "&lt;");
			replText = replText.replaceAll("\\>", "&gt;");
			replText = replText.replaceAll("\\{", "&#123;");

			// Only CRLF becomes a line break; a lone LF or CR is caught by \s on the next line and
			// becomes &nbsp;.
			replText = replText.replaceAll("\r\n", "<br>");
			// Must run after the <br> step, which contains no whitespace; each single whitespace
			// character becomes one &nbsp;.
			replText = replText.replaceAll("\\s", "&nbsp;");

		}
		return replText;
	}
}
