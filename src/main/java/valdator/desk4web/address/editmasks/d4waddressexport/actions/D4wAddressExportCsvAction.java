/*
 * Exports the addresses whose ids arrive comma-separated in D4wAddressExportActionForm as a CSV
 * file, then shows a message box offering that file. After a session timeout check, each id is
 * loaded through the session controller and the list is written by AddressExportCsv. The resulting
 * file object supplies the download link and the ids for the copy button. Any exception is printed
 * and turned into an error message box.
 */
package valdator.desk4web.address.editmasks.d4waddressexport.actions;

import valdator.desk4web.address.beans.AddressCsvFileBean;
import valdator.desk4web.address.common.AddressExportCsv;
import valdator.desk4web.address.editmasks.d4waddressexport.actionforms.D4wAddressExportActionForm;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.msgbox.common.MsgBoxHelper;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class D4wAddressExportCsvAction extends Action
{

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException
	{
        try
        {
			
			RoiWebUILogin login = RoiWebUILogin.getInstance(request);
			
			// A non-null forward from the timeout check is returned at once, before any data is
			// loaded.
			ActionForward afwd = login.checkSessionTimeOut(mapping);
			if(afwd!=null) return afwd;
			
			D4wAddressExportActionForm actionForm = (D4wAddressExportActionForm)form;
			SessionController sessionController = login.getSessionController();
			
			//prepare data
			String addressIds = actionForm.getAddressIds();
			
			ArrayList exportList = new ArrayList();
			StringTokenizer st = new StringTokenizer(addressIds,",");
			// The count is taken first so that nextToken runs exactly once per id. For example,
			// 5,9 gives two lookups, while an empty string gives none and passes an empty list to
			// the export.
			int len = st.countTokens();
			
			for(int i = 0;i<len;i++)
			{
				// A non-numeric id throws NumberFormatException, which ends in the error message
				// box below.
				exportList.add(sessionController.getGlobalObjectById(new Long(st.nextToken())));
			}

			//export addresses
			AddressExportCsv addressExport = new AddressExportCsv();
			GlobalObjectClientBean csvFile = addressExport.exportAsFile(exportList,
					request, sessionController);
						
			
			//generate msgBox
			MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request,mapping);
			
			//prepare buttonlist
			ArrayList buttonList = new ArrayList();
			// The copy action receives the file id and the id of its first parent as the folder; a
			// file without parents throws here and lands in the catch block.
			buttonList.add(msgBoxHelper.generateButton("valdator.d4w.editmask.addressexport.Copy", "atta_icon_copy.gif", "JavaScript:parent.executeWithParam(\\'parameter.clipboard.CopyFromHtmlList\\',\\'&p=objectIds||" + csvFile.getId() + "&p=folderId||" + csvFile.getParents()[0].getId() + "\\');"));
			buttonList.add(msgBoxHelper.generateButton("valdator.roiwebui.editmask.Abort", "button_abort.gif", "JavaScript:executeAbort();"));
			
			ArrayList csvFileList = new ArrayList();
			
			AddressCsvFileBean csvFileBean = new AddressCsvFileBean();
			csvFileBean.setName(csvFile.getName());
			// URLEncoder.encode without a charset uses the platform default encoding and turns
			// spaces into plus signs, e.g. a b.csv becomes a+b.csv.
			csvFileBean.setUrl("/roiwebui/files/" + csvFile.getId() + "/" + URLEncoder.encode(csvFile.getName()));
			csvFileList.add(csvFileBean);
			
			msgBoxHelper.generateMsgBox("valdator.d4w.editmask.addressexport.CsvMessageBox", null, csvFileList, "2", buttonList, null);
			
			
			// The message box built above is shown through the showExportMsgBox forward of this
			// mapping.
			afwd = mapping.findForward("showExportMsgBox");
			
			return afwd;
			
        } catch (Exception e)
        {
            e.printStackTrace(System.err);
            MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
            return msgBoxHelper.showFunctionIFMsgBox("", e);
        }
	}
	
}
