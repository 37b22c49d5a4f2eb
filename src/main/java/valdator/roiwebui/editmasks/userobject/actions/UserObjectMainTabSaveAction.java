/*
 * Saves the main tab of the user edit mask. If the form carries object ids, it checks edit access
 * and updates the first listed user; otherwise it creates one in the form's folder. Form
 * attributes are copied into a user session facade, and the facade creates or updates. The
 * returned user bean then drives the alias update through UserManager and the sending-address
 * profile save, so those steps must follow the create or update. Finally a CloseTabInfoBean asking
 * for a refresh is put on the request.
 */
package valdator.roiwebui.editmasks.userobject.actions;

import valdator.roi.ejb.client.beans.AppUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.common.UserManager;
import valdator.roi.ejb.common.UserManagerBean;
import valdator.roi.sessionfacade.beans.AppUserProfileObjectSessionFacade;
import valdator.roi.sessionfacade.beans.DirectoryUserObjectSessionFacade;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskHelper;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UserObjectMainTabSaveAction implements EditMaskSaveActionInterface
{

    public ActionForward preSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm,
            HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
    {
        ActionForward actionForward = null;

        // The folder is looked up on updates as well, so folderId must parse as a Long in both
        // cases.
        FolderObjectClientBean folder = (FolderObjectClientBean) sessionController.getGlobalObjectById(new Long(
                actionForm.getFolderId()));
        DirectoryUserObjectSessionFacade userSessionFacade = new DirectoryUserObjectSessionFacade(sessionController);
        // The facade's create or update runs with a transaction.
        userSessionFacade.setWithTransaction(true);

        boolean create = true;
        if (actionForm.getObjectIds() != null)
        {
            // The ids are split on commas and only the first is used, e.g. "12,15" edits user 12.
            StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(), ",");
            String objectId = st.nextElement().toString();
            EditMaskHelper editMaskHelper = new EditMaskHelper();
            actionForward = editMaskHelper.checkObjectEditAccess(request, mapping, sessionController, objectId,
                    "valdator.roiwebui.editmask.userobject.NoAccess");
            if (actionForward != null)
            {
                return actionForward;
            }

            userSessionFacade.setGlobalObject(new Long(objectId));
            create = false;
        }
        else
        {
            // A new user is placed in the folder from the form.
            userSessionFacade.setDestinationFolder(folder);
            create = true;
        }

        // These attributes are read with toString, so each of them must be present in the form or
        // a NullPointerException stops the save.
        userSessionFacade.setUserName(actionForm.getAttribute("name").toString());
        userSessionFacade.setDescription(actionForm.getAttribute("description").toString());
        userSessionFacade.setFamilyName(actionForm.getAttribute("familyName").toString());
        userSessionFacade.setGivenName(actionForm.getAttribute("givenName").toString());
        userSessionFacade.setLanguage(actionForm.getAttribute("language").toString());
        userSessionFacade.setMandatorIdentifier((String) actionForm.getAttribute("mandatorIdentifier"));
        // Presence alone means enabled, whatever the value is, matching how an unchecked checkbox
        // is left out of the form; isRole below works the same way.
        if (actionForm.getAttribute("adminEnabled") != null)
        {
            userSessionFacade.setAdminEnabled(true);
        }
        else
        {
            userSessionFacade.setAdminEnabled(false);
        }
        userSessionFacade.setCredentialManager(actionForm.getAttribute("credentialManager").toString());

        // Aliases are split on ";" and all whitespace is removed from each token, e.g. "a; b c"
        // gives ["a","bc"]; an empty field gives a zero-length array.
        StringTokenizer st = new StringTokenizer(actionForm.getAttribute("aliases").toString(), ";");
        int aliasesLen = st.countTokens();
        String[] aliases = new String[aliasesLen];
        for (int i = 0; i < aliasesLen; i++)
        {
            aliases[i] = st.nextToken().replaceAll("[\\s]*", "");
        }

	// Aliases go into a separate bean and are only applied once the user has been saved.
	UserManagerBean umb = new UserManagerBean();
	umb.setAliases(aliases);
	umb.setUserName(actionForm.getAttribute("name").toString());

        String passWord = actionForm.getAttribute("passWord1").toString();
        // An empty password field is passed on as null rather than "".
        if (passWord.equals(""))
        {
            passWord = null;
        }
        userSessionFacade.setPassWord(passWord);

        // Email addresses are parsed exactly like the aliases.
        st = new StringTokenizer(actionForm.getAttribute("emailAddress").toString(), ";");
        int emlLen = st.countTokens();
        String[] emailAddresses = new String[emlLen];
        for (int i = 0; i < emlLen; i++)
        {
            emailAddresses[i] = st.nextToken().replaceAll("[\\s]*", "");
        }
        userSessionFacade.setEmailAddresses(emailAddresses);

        String defaultRoleName = actionForm.getAttribute("defaultRole").toString();
        // The default role is kept only if a user of that name exists; otherwise it is cleared to
        // null.
        if (sessionController.getUserByName(defaultRoleName) != null)
        {
            userSessionFacade.setDefaultRoleName(defaultRoleName);
        }
        else
        {
            userSessionFacade.setDefaultRoleName(null);
        }

        String associatedRoleName = actionForm.getAttribute("associatedRole").toString();
        // The associated role is looked up as a group name and is cleared to null when no group
        // matches.
        if (sessionController.getGroupByName(associatedRoleName) != null)
        {
            userSessionFacade.setAssociatedRoleName(associatedRoleName);
        }
        else
        {
            userSessionFacade.setAssociatedRoleName(null);
        }

        if (actionForm.getAttribute("isRole") != null)
        {
            // Unlike adminEnabled, isRole is handed over as the string "true" or "false".
            userSessionFacade.setIsRole("true");
        }
        else
        {
            userSessionFacade.setIsRole("false");
        }

        DirectoryUserObjectClientBean user = null;
        if (create)
        {
            // Both branches return the saved user bean, which the following steps need.
            user = (DirectoryUserObjectClientBean) userSessionFacade.create();
        }
        else
        {
            user = (DirectoryUserObjectClientBean) userSessionFacade.update();
        }
	UserManager um = new UserManager(sessionController);
	// Applies the collected aliases to the saved user.
	um.update(umb, user);
        // Publishes the saved user on the edit mask context under "modifiedObject".
        editMaskContext.setAttribute("modifiedObject", user);

        // Runs after the user is saved because the profile entry is attached to the returned bean.
        saveSendingEmailAddress(sessionController, user, actionForm);

        // Tells the page which tab to close and asks for a refresh, using the tab numbers from the
        // form.
        CloseTabInfoBean closeTabInfo = new CloseTabInfoBean();
        closeTabInfo.setActualTabNumber(actionForm.getMyTabNumber());
        closeTabInfo.setPortalTabNumber(actionForm.getPortalTabNumber());
        closeTabInfo.setRefresh(true);
        request.setAttribute("CloseTabInfoBean", closeTabInfo);

        return null;
    }

    /**
     * Creates or updates the user's "roi" profile entry with keyword MandatorIdentifier from the
     * form attribute, using the same pattern as saveSendingEmailAddress.
     */
    private void saveMandatorIdentifier(SessionController sessionController, DirectoryUserObjectClientBean user,
            GenericEditMaskActionForm actionForm) throws Exception
    {
        AppUserProfileObjectSessionFacade auposf = new AppUserProfileObjectSessionFacade(sessionController);
        auposf.setWithTransaction(true);

        AppUserProfileObjectClientBean aupocb = user.getApplicationUserProfile("roi",
                "valdator.roi.MandatorIdentifier");
        boolean create = true;
        if (aupocb != null)
        {
            auposf.setGlobalObject(aupocb);
            create = false;
        }
        else
        {
            create = true;
        }

        auposf.setValue((String) actionForm.getAttribute("mandatorIdentifier"));
        auposf.setKeyword("valdator.roi.MandatorIdentifier");
        auposf.setApplication("roi");
        auposf.setDirectoryUserObject(user);
        if (create)
        {
            auposf.create();
        }
        else
        {
            auposf.update();
        }
    }

    /**
     * Stores the sending email address as an application user profile entry of the saved user.
     */
    private void saveSendingEmailAddress(SessionController sessionController, DirectoryUserObjectClientBean user,
            GenericEditMaskActionForm actionForm) throws Exception
    {
        AppUserProfileObjectSessionFacade auposf = new AppUserProfileObjectSessionFacade(sessionController);
        auposf.setWithTransaction(true);

        AppUserProfileObjectClientBean aupocb = user.getApplicationUserProfile("roi",
                "valdator.roi.SendingEmailAddress");
        boolean create = true;
        // An existing entry for this keyword is updated in place; otherwise a new one is created.
        if (aupocb != null)
        {
            auposf.setGlobalObject(aupocb);
            create = false;
        }
        else
        {
            create = true;
        }

        // The cast lets a missing attribute pass through as a null value.
        auposf.setValue((String) actionForm.getAttribute("sendingEmailAddress"));
        auposf.setKeyword("valdator.roi.SendingEmailAddress");
        auposf.setApplication("roi");
        auposf.setDirectoryUserObject(user);
        if (create)
        {
            auposf.create();
        }
        else
        {
            auposf.update();
        }
    }

    public ActionForward postSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm,
            HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
    {
        return null;
    }
}
