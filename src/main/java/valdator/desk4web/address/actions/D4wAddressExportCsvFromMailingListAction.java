/*
 * Struts action that exports every object of a mailing list to a CSV file and offers it in a
 * message box. It looks up the list by the form's folder id. AddressMailingListHelper collects the
 * list's objects, and AddressExportCsv writes them to a file object. The message box gets a copy
 * button, which hands the file's id and its first parent's id to the clipboard copy function, and
 * an abort button. It also gets a link to download the file. Any failure shows the unknown-error
 * message box instead.
 */
package valdator.desk4web.address.actions;

import valdator.desk4web.address.actionforms.D4wAddressExportCsvFromMailingListActionForm;
import valdator.desk4web.address.beans.AddressCsvFileBean;
import valdator.desk4web.address.common.AddressExportCsv;
import valdator.desk4web.address.common.AddressMailingListHelper;
import valdator.desk4web.address.ejb.client.beans.D4wAddressMailingListClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.msgbox.common.MsgBoxHelper;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action-Class.
 */
public class D4wAddressExportCsvFromMailingListAction extends Action
{

   /** Struts Action Methode.
    */
   public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
      throws IOException, ServletException
   {
      try
      {
         RoiWebUILogin login = RoiWebUILogin.getInstance(request);
         login.checkSessionTimeOut(mapping);

         D4wAddressExportCsvFromMailingListActionForm actionForm = (D4wAddressExportCsvFromMailingListActionForm) form;

         SessionController sessionController = login.getSessionController();
         AddressMailingListHelper mailingListHelper = new AddressMailingListHelper(sessionController);
         // A non-numeric or empty folderId throws here and goes to the catch below.
         D4wAddressMailingListClientBean mailingList = (D4wAddressMailingListClientBean) sessionController.getGlobalObjectById(new Long(actionForm.getFolderId()));
         ArrayList itemList = mailingListHelper.getAllObjectsFromMailingList(mailingList);

         AddressExportCsv addressExport = new AddressExportCsv();
         GlobalObjectClientBean csvFile = addressExport.exportAsFile(itemList, request, sessionController);

         MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);

         ArrayList buttonList = new ArrayList();

         // In the Java literal \\' becomes \' in the page, escaping the quotes for the quoted
         // JavaScript string the button is placed in. For file id 42 with parent 7 it reads
         // JavaScript:parent.executeWithParam(\'parameter.clipboard.CopyFromHtmlList\',\'&p=objectIds||42&p=folderId||7\');,
         // giving name||value pairs after each &p=. A file with no parents makes getParents()[0]
         // throw, which ends in the error box.
         buttonList.add(msgBoxHelper.generateButton("valdator.d4w.editmask.addressexport.Copy", "atta_icon_copy.gif",
               new StringBuffer()
                      .append("JavaScript:parent.executeWithParam(\\'parameter.clipboard.CopyFromHtmlList\\',\\'")
                      .append("&p=objectIds||")
                      .append(csvFile.getId())
                      .append("&p=folderId||")
                      .append(csvFile.getParents()[0].getId())
                      .append("\\');").toString()
            ));
         buttonList.add(msgBoxHelper.generateButton("valdator.roiwebui.editmask.Abort", "button_abort.gif",
                "JavaScript:executeAbort();"));

         ArrayList csvFileList = new ArrayList();
         AddressCsvFileBean csvFileBean = new AddressCsvFileBean();
         csvFileBean.setName(csvFile.getName());
         // The download link joins the file id and the encoded name. URLEncoder.encode turns
         // spaces into '+', so id 42 and name "list 1.csv" give /roiwebui/files/42/list+1.csv.
         csvFileBean.setUrl(new StringBuffer().append("/roiwebui/files/").append(csvFile.getId()).append("/").append(URLEncoder.encode(csvFile.getName())).toString());
         csvFileList.add(csvFileBean);

         // The message box is built from the one-entry file list and both buttons before the
         // forward that displays it.
         msgBoxHelper.generateMsgBox("valdator.d4w.editmask.addressexport.CsvMessageBox", null, csvFileList, "2", buttonList, null);

         return mapping.findForward("showExportMsgBox");
      }
      catch (Exception e)
      {
         // Errors from the lookup, the export or building the box all end here.
         e.printStackTrace(System.err);
         MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
         return msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError", e);
      }
   }
}
