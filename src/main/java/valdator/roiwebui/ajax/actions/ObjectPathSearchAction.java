/*
 * Answers an AJAX object search by filling the user's query into a search-option template and
 * running an index search through the session controller. The reply is an XML list of the found
 * objects' display names, each paired with one of its folder paths. A session timeout, an empty
 * query or any exception produces a null reply, and the search time is printed to standard output.
 */
package valdator.roiwebui.ajax.actions;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.actionforms.ObjectPathSearchActionForm;
import valdator.roiwebui.common.RoiWebUILogin;

import java.util.Date;
import java.util.Vector;
import java.util.regex.Matcher;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.ajaxtags.helpers.AjaxXmlBuilder;
import org.ajaxtags.servlets.BaseAjaxAction;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ObjectPathSearchAction extends BaseAjaxAction
{

    @Override
    public String getXmlContent(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    throws Exception
    {
        try
        {
            @SuppressWarnings("unused")
            ActionForward af = null;
            RoiWebUILogin login = RoiWebUILogin.getInstance(request);
            if ((af = login.checkSessionTimeOut(mapping)) != null)
            {
                return null;
            }
            
            SessionController sessionController = login.getSessionController();
            
            ObjectPathSearchActionForm actionForm = (ObjectPathSearchActionForm) form;
            
            String query = actionForm.getQuery();
            // searchOption is a query template that holds the placeholder $$QUERY$$.
            String searchOption = actionForm.getSearchOption();
            
            if (query != null && !query.equals(""))
            {
                Date timestamp1 = new Date();
                // Every $$QUERY$$ in the template is replaced by the typed text. quoteReplacement
                // keeps any $ or \ in that text literal, so a query like "a$1" is inserted as is
                // instead of being read as a group reference.
                query = searchOption.replaceAll("\\$\\$QUERY\\$\\$", Matcher.quoteReplacement(query));
                
                // The index search is called with 15 and false; the elements of its result are
                // object ids, whose string form is parsed below.
                Vector vResult = sessionController.indexSearch(query, 15, false);
                
                AjaxXmlBuilder builder = new AjaxXmlBuilder();

                if (vResult != null)
                {
                    int len = vResult.size();
                    for (int i = 0; i < len; i++)
                    {
                        // Each hit costs one more lookup to load the object; an element that does
                        // not parse as a long throws, and the whole reply becomes null.
                        GlobalObjectClientBean go = sessionController.getGlobalObjectById(new Long(vResult.elementAt(i).toString()));
                        String objectName = go.getDisplayName();
                        String fullPath = go.getAnyFolderPath();
                        // The label is the display name and the value is the folder path, both
                        // XML-escaped.
                        builder.addItem(StringEscapeUtils.escapeXml(objectName), StringEscapeUtils.escapeXml(fullPath));
                    }
                }

                Date timestamp2 = new Date();
                long timeDiff = timestamp2.getTime() - timestamp1.getTime();
                System.out.println("###--- Search time: " + timeDiff);
                return builder.toString();
            }
        }
        catch (Exception exc)
        {
            exc.printStackTrace(System.err);
        }
        return null;
    }
}
