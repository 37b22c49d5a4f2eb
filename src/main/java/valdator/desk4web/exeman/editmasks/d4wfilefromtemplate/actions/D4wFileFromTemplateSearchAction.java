/*
 * Handles the template search request. After a session timeout check, it walks the folder tree
 * under a fixed template path, stores a flat list of search items in the form and forwards to
 * "showResult". buildResultList recurses into subfolders first. It adds a header item for a
 * subfolder only when that subfolder yields results, then appends the current folder's matching
 * files sorted by name, ignoring case. Any exception is printed and leads to a null forward.
 */
package valdator.desk4web.exeman.editmasks.d4wfilefromtemplate.actions;

import valdator.desk4web.exeman.editmasks.d4wfilefromtemplate.actionforms.D4wFileFromTemplateSearchActionForm;
import valdator.desk4web.exeman.editmasks.d4wfilefromtemplate.beans.D4wFileFromTemplateSearchItem;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUILogin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class D4wFileFromTemplateSearchAction extends Action
{
  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    try
    {
      ActionForward actionForward = null;

      RoiWebUILogin login = RoiWebUILogin.getInstance(request);
      // A non-null forward from the timeout check is returned as it is, and the search is skipped.
      if ((actionForward = login.checkSessionTimeOut(mapping)) == null)
      {
        SessionController sessionController = login.getSessionController();

        D4wFileFromTemplateSearchActionForm searchActionForm = (D4wFileFromTemplateSearchActionForm)form;

        String searchText = searchActionForm.getQuery();

        // The start folder itself gets no header item, because buildResultList adds headers only
        // for subfolders.
        FolderObjectClientBean startFolder = (FolderObjectClientBean)sessionController.findGlobalObjectByPath("/valdator/roi/ExeManTemplates");

        // The empty prefix leaves top-level items unindented.
        ArrayList resultList = buildResultList(searchText, "", startFolder);

        searchActionForm.setResult(resultList);

        actionForward = mapping.findForward("showResult");
      }

      return actionForward;
    }
    catch (Exception e)
    {
      // Errors are only printed to standard error, and the method then returns null.
      e.printStackTrace(System.err);
    }
    return null;
  }

  /**
   * Works depth-first: each subfolder with results contributes a header followed by those results,
   * and this folder's matching files come last. startFolderName is the indentation prefix built up
   * so far.
   */
  private ArrayList buildResultList(String searchText, String startFolderName, FolderObjectClientBean startFolder)
    throws Exception
  {
    ArrayList itemList = new ArrayList();

    GlobalObjectClientBean[] allFolders = startFolder.getItemsOnlyFolder();

    if (allFolders != null)
    {
      int len = allFolders.length;
      for (int i = 0; i < len; i++)
      {
        D4wFileFromTemplateSearchItem searchItem = new D4wFileFromTemplateSearchItem();

        if ((allFolders[i] instanceof FolderObjectClientBean))
        {
          // subfolders are indented by two non-breaking spaces per level
          ArrayList retList = buildResultList(searchText, startFolderName + '\u00a0' + '\u00a0', (FolderObjectClientBean)allFolders[i]);

          // Subtrees with no matches produce no header, so folders without matching templates are
          // hidden.
          if ((retList != null) && (retList.size() > 0))
          {
            // Header rows get a fixed id instead of an object id; their name is the prefix, then
            // "/", then the folder name.
            searchItem.setId("-2||");
            searchItem.setName(startFolderName + "/" + allFolders[i].getName());

            itemList.add(searchItem);
            itemList.addAll(retList);
          }
        }
      }
    }

    GlobalObjectClientBean[] allFiles = startFolder.getItemsNoFolder();

    if (allFiles != null)
    {
      ArrayList fileList = new ArrayList();

      int len = allFiles.length;
      for (int i = 0; i < len; i++)
      {
        D4wFileFromTemplateSearchItem searchItem = new D4wFileFromTemplateSearchItem();

        String name = allFiles[i].getName();

        // This is a case-insensitive substring match with the query quoted as a literal, so "rep"
        // matches "Monthly Report.doc", and an empty query matches every file. A null query throws
        // when toUpperCase is called.
        if ((name.toUpperCase().matches("^.*(" + Pattern.quote(searchText.toUpperCase()) + "){1}.*$")) || (searchText.equals("")))
        {
          searchItem.setId(allFiles[i].getId().toString());
          // File rows show the prefix and then "> "; one level down, that means two non-breaking
          // spaces followed by "> Report.doc".
          searchItem.setName(startFolderName + "> " + name);

          fileList.add(searchItem);
        }
      }
      if ((fileList != null) && (fileList.size() > 0))
      {
        ResultSortComparator comp = new ResultSortComparator();

        // Sorting covers only this folder's files; folder headers and their nested results keep
        // the order returned by getItemsOnlyFolder.
        Collections.sort(fileList, comp);
      }
      itemList.addAll(fileList);
    }

    return itemList;
  }

  private class ResultSortComparator
    implements Comparator
  {
    public ResultSortComparator()
    {
    }

    /**
     * Names are compared ignoring case; any exception, such as a null name, is printed and the
     * pair is treated as equal.
     */
    public int compare(Object o1, Object o2)
    {
      int iRet = 0;
      try
      {
        D4wFileFromTemplateSearchItem si1 = (D4wFileFromTemplateSearchItem)o1;
        D4wFileFromTemplateSearchItem si2 = (D4wFileFromTemplateSearchItem)o2;

        iRet = si1.getName().toUpperCase().compareTo(si2.getName().toUpperCase());
      } catch (Exception e) {
        e.printStackTrace(System.err);
      }

      return iRet;
    }
  }
}
