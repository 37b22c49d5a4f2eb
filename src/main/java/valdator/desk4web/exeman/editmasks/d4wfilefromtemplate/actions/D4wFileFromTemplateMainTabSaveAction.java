/*
 * Creates a new file in the form's folder from a template whose id is stored in the form attribute
 * "resultlist". A template whose name ends in .XML, in any case, is parsed with RoiXMLParser with
 * NAME replaced by the new name. The parsed objects are then created in the target folder inside a
 * RoiTransactionHandler transaction. Any other template is copied with the target folder's ACL,
 * the new name and the description. Both branches put a CloseTabInfoBean on the request, but only
 * the copy branch records "modifiedObject" and passes the new object id.
 */
package valdator.desk4web.exeman.editmasks.d4wfilefromtemplate.actions;

import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.parser.common.CreateRoiObjectsFromParseObject;
import valdator.roi.parser.common.ParserObject;
import valdator.roi.parser.common.RoiXMLParser;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class D4wFileFromTemplateMainTabSaveAction
  implements EditMaskSaveActionInterface
{
  public ActionForward preSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm genericEditMaskActionForm, HttpServletRequest httpServletRequest, SessionController sessionController, ActionMapping actionMapping)
    throws Exception
  {
    ActionForward actionForward = null;

    FolderObjectClientBean toFolder = (FolderObjectClientBean)sessionController.getGlobalObjectById(new Long(genericEditMaskActionForm.getFolderId()));

    // The "resultlist" attribute must hold the template's numeric id; if it is absent, toString
    // throws a NullPointerException.
    GlobalObjectClientBean template = sessionController.getGlobalObjectById(new Long(genericEditMaskActionForm.getAttribute("resultlist").toString()));

    String newFileName = genericEditMaskActionForm.getAttribute("name").toString();

    // The check ignores case, so "Setup.xml" and "SETUP.XML" both take the parse branch.
    if (template.getName().toUpperCase().endsWith(".XML"))
    {
      RoiTransactionHandler rth = new RoiTransactionHandler();
      try
      {
        ParserObject po = null;
        RoiXMLParser roiXMLParser = null;

        rth.begin();

        roiXMLParser = new RoiXMLParser(sessionController);

        // This branch requires the template to be a file object; any other type throws
        // ClassCastException.
        FileObjectClientBean templFile = (FileObjectClientBean)template;

        roiXMLParser.setDocument(templFile.getContentStream());

        Hashtable replaceAttributes = new Hashtable();

        // The only replacement given to the parser maps NAME to the name typed in the form.
        replaceAttributes.put("NAME", newFileName);

        po = roiXMLParser.parse(replaceAttributes);

        CreateRoiObjectsFromParseObject createRoiObjectsFromParseObject = new CreateRoiObjectsFromParseObject(sessionController, toFolder);

        createRoiObjectsFromParseObject.create(po);

        rth.end();

        // Clearing rth after end() marks the transaction as finished, so the finally block aborts
        // only when something failed before this point.
        rth = null;
      } catch (Exception e) {
        // The exception is rethrown unchanged; the finally block still runs and aborts the open
        // transaction.
        throw e;
      }
      finally {
        if (rth != null) {
          try {
            // Errors from abort are swallowed so that the original exception is the one that
            // propagates.
            rth.abort();
          }
          catch (Exception e)
          {
          }

          rth = null;
        }
      }
      CloseTabInfoBean closeTabInfoBean = new CloseTabInfoBean();
      closeTabInfoBean.setActualTabNumber(genericEditMaskActionForm.getMyTabNumber());
      closeTabInfoBean.setPortalTabNumber(genericEditMaskActionForm.getPortalTabNumber());
      // This branch passes no object id and requests a refresh instead.
      closeTabInfoBean.setObjectId(null);
      closeTabInfoBean.setRefresh(true);

      httpServletRequest.setAttribute("CloseTabInfoBean", closeTabInfoBean);
    }
    else
    {
      // Only names without any dot receive the template's extension: with template "report.docx",
      // "summary" becomes "summary.docx", while "summary.v2" is kept as it is.
      if (newFileName.indexOf(".") == -1)
      {
        String srcFileName = template.getName();

        // templates without an extension contribute none
        int dotIndex = srcFileName.lastIndexOf(".");
        String extension = dotIndex == -1 ? "" : srcFileName.substring(dotIndex, srcFileName.length());

        newFileName = newFileName + extension;
      }
      GlobalObjectClientBeanDefinition globalObjectDefinition = (GlobalObjectClientBeanDefinition)template.getDefinition(sessionController);

      // The copy takes the target folder's ACL rather than the template's and is set to be added
      // to that folder.
      globalObjectDefinition.setAcl(toFolder.getAcl());
      globalObjectDefinition.setName(newFileName);
      globalObjectDefinition.setDescription(genericEditMaskActionForm.getAttribute("description").toString());
      globalObjectDefinition.setAddToFolderOption(toFolder);

      GlobalObjectClientBean globalObject = (GlobalObjectClientBean)template.copy(globalObjectDefinition);

      editMaskContext.setAttribute("modifiedObject", globalObject);

      CloseTabInfoBean closeTabInfoBean = new CloseTabInfoBean();
      closeTabInfoBean.setActualTabNumber(genericEditMaskActionForm.getMyTabNumber());
      closeTabInfoBean.setPortalTabNumber(genericEditMaskActionForm.getPortalTabNumber());
      // The new id is passed as a string and refresh is off, the opposite of the XML branch.
      closeTabInfoBean.setObjectId(globalObject.getId() + "");
      closeTabInfoBean.setRefresh(false);

      httpServletRequest.setAttribute("CloseTabInfoBean", closeTabInfoBean);
    }

    return null;
  }

  public ActionForward postSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm genericEditMaskActionForm, HttpServletRequest httpServletRequest, SessionController sessionController, ActionMapping actionMapping)
    throws Exception
  {
    return null;
  }
}
