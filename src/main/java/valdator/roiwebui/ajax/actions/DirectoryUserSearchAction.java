/*
 * Answers an AJAX user-search request with an XML list of directory users whose login name, given
 * name or family name contains the query text and who pass a folder access check. getXmlContent
 * first checks for a session timeout. It then runs three wildcard attribute searches through the
 * session controller and merges the hits into one table without repeating an id. Finally it keeps
 * only users the chosen folder grants effective access with 1L and turns each into an XML item. A
 * timeout, an empty query or any exception gives a null reply, and the search duration is printed
 * to standard output.
 */
package valdator.roiwebui.ajax.actions;

import valdator.roi.ejb.client.beans.ClassObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.InfoUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.ajax.actionforms.DirectoryUserSearchActionForm;
import valdator.roiwebui.common.RoiWebUILogin;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.ajaxtags.helpers.AjaxXmlBuilder;
import org.ajaxtags.servlets.BaseAjaxAction;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DirectoryUserSearchAction extends BaseAjaxAction
{

    /**
     * Returns the text built by AjaxXmlBuilder, with one item per accepted user: the label is the
     * display name and the value is the login name, both XML-escaped.
     */
    @Override
    public String getXmlContent(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    throws Exception
    {
        try
        {
            @SuppressWarnings("unused")
            ActionForward af = null;
            RoiWebUILogin login = RoiWebUILogin.getInstance(request);
            // A non-null forward means the session has expired; the forward itself is dropped, and
            // the client gets a null body rather than a redirect.
            if ((af = login.checkSessionTimeOut(mapping)) != null)
            {
                return null;
            }
            
            SessionController sessionController = login.getSessionController();
            
            DirectoryUserSearchActionForm actionForm = (DirectoryUserSearchActionForm) form;
            
            String query = actionForm.getQuery();
            String folderId = actionForm.getFolderId();
            
            // A null or empty query runs no search and falls through to the final return of null.
            if (query != null && !query.equals(""))
            {
                Date timestamp1 = new Date();
                ClassObjectClientBean directoryUserClassObject = sessionController.getClassObject(DirectoryUserObjectClientBean.CLASS_NAME);
                ClassObjectClientBean infoUserProfileClassObject = sessionController.getClassObject(InfoUserProfileObjectClientBean.CLASS_NAME);
                // The query is wrapped in percent signs, the SQL LIKE wildcard, before it goes to
                // all three lookups; for example "mue" becomes "%mue%".
                query = "%" + query + "%";
                // Login names are searched on directory user objects. Given and family names are
                // searched on info user profile objects and are mapped back to their directory
                // user below.
                SuperObjectClientBean[] userNameObjects = sessionController.getSuperObjectByAttribute(sessionController, GlobalObjectClientBean.NAME_ATTRIBUTE, query, true, directoryUserClassObject);
                SuperObjectClientBean[] givenNameObjects = sessionController.getSuperObjectByAttribute(sessionController, "GIVENNAME", query, true, infoUserProfileClassObject);
                SuperObjectClientBean[] familyNameObjects = sessionController.getSuperObjectByAttribute(sessionController, "FAMILYNAME", query, true, infoUserProfileClassObject);

                // Keys are the user beans and values are their ids; the containsValue check before
                // every put keeps one entry per id, even when separate bean instances for the same
                // user come from different searches.
                Hashtable users = new Hashtable();
                int len;
                DirectoryUserObjectClientBean ducob;
                if (userNameObjects != null)
                {
                    len = userNameObjects.length;
                    for (int i = 0; i < len; i++)
                    {
                        ducob = (DirectoryUserObjectClientBean) userNameObjects[i];
                        // A user found by more than one field, e.g. login "jmueller" and family
                        // name "Mueller", is added only once.
                        if (!users.containsValue(ducob.getId()))
                        {
                            users.put(ducob, ducob.getId());
                        }
                    }
                }
                if (givenNameObjects != null)
                {
                    len = givenNameObjects.length;
                    for (int i = 0; i < len; i++)
                    {
                        // Each profile hit is converted to its owning directory user, so all three
                        // result sets share one key type.
                        ducob = ((InfoUserProfileObjectClientBean) givenNameObjects[i]).getDirectoryUserObject(sessionController);
                        if (!users.containsValue(ducob.getId()))
                        {
                            users.put(ducob, ducob.getId());
                        }
                    }
                }
                if (familyNameObjects != null)
                {
                    len = familyNameObjects.length;
                    for (int i = 0; i < len; i++)
                    {
                        ducob = ((InfoUserProfileObjectClientBean) familyNameObjects[i]).getDirectoryUserObject(sessionController);
                        if (!users.containsValue(ducob.getId()))
                        {
                            users.put(ducob, ducob.getId());
                        }
                    }
                }

                AjaxXmlBuilder builder = new AjaxXmlBuilder();
                // Hashtable key order is unspecified, so the suggestions reach the client in no
                // particular order.
                Enumeration usersEnum = users.keys();
                if (usersEnum != null)
                {
                    // The folder is loaded once, after merging, and folderId must parse as a long;
                    // a non-numeric id throws NumberFormatException, which the catch below turns
                    // into a null reply.
                    FolderObjectClientBean folder = (FolderObjectClientBean)sessionController.getGlobalObjectById(new Long(folderId));
                    while (usersEnum.hasMoreElements())
                    {
                        DirectoryUserObjectClientBean user = (DirectoryUserObjectClientBean) usersEnum.nextElement();
                        // Users who fail the effective access check on the folder with 1L are left
                        // out of the reply.
                        if (folder.checkEffectiveAccess(user, 1L))
                        {
                            String userName = user.getName();
                            String fullName = user.getInfoUserProfile().getFullName();
                            // A full name made of a single space counts as no real name, so only
                            // the login name is shown; otherwise the label looks like "Anna Berg
                            // (aberg)".
                            if( fullName.equals(" ") )
                            {
                                fullName = userName;
                            }
                            else
                            {
                                fullName = fullName + " (" + userName + ")";
                            }
                            // Escaping both strings keeps names containing characters such as & or
                            // < from breaking the XML response.
                            builder.addItem(StringEscapeUtils.escapeXml(fullName), StringEscapeUtils.escapeXml(userName));
                        }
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
            // Any failure is only printed to standard error, and the client then receives null.
            exc.printStackTrace(System.err);
        }
        return null;
    }
}
