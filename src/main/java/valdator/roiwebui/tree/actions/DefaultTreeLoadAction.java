/*
 * Struts action that builds the HTML of the object tree for the current session and forwards to
 * "displayTree". It takes the selected node from the form's chain id or the start folder. When
 * that object cannot be loaded, it falls back to the start folder. It then marks the selected
 * object's ancestors as open through TreeHelper, and if that walk reaches the node the user just
 * closed, selection moves to that node instead. The open-node set, area name and ids feed a
 * TreeFactory, and the generated HTML is stored on the form.
 */
package valdator.roiwebui.tree.actions;

import valdator.roi.ejb.client.beans.CustomAclObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryGroupObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.tree.actionforms.DefaultTreeActionForm;
import valdator.roiwebui.tree.common.RoiTreeSessionBean;
import valdator.roiwebui.tree.common.TreeHelper;
import valdator.webcomponents.common.PathHolder;
import valdator.webcomponents.tree.factory.TreeFactory;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DefaultTreeLoadAction extends Action {
    public ActionForward execute( ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response ) throws IOException, ServletException {
        try {

            RoiWebUILogin login = RoiWebUILogin.getInstance( request );
            // A non-null forward means the session timed out; it is returned unchanged and no tree
            // is built.
            ActionForward actionForward = login.checkSessionTimeOut( mapping );

            if ( actionForward == null ) {
                DefaultTreeActionForm taf = (DefaultTreeActionForm) form;

                if ( taf.getDisplayIdentifier() != null ) {
                    taf.setDisplayIdentifierString( "&displayIdentifier=" + taf.getDisplayIdentifier() );
                }
                else {
                    taf.setDisplayIdentifierString( "" );
                }

                Hashtable openNodeHash = new Hashtable();
                // Without an explicit open node, the root folder's plain object id is passed on to
                // the tree factory.
                String openNodeId = taf.getOpenNodeId() == null ? ""
                        + login.getSessionController().getRootFolder().getId() : taf.getOpenNodeId();
                String startFolderId = taf.getStartFolderId();

                if ( startFolderId == null ) {
                    startFolderId = login.getSessionController().getRootFolder().getId().toString();
                }

                // Turn the start folder id into a path chain id
                PathHolder pathHolder = PathHolder.getInstance( request );
                Vector chainIds = new Vector();
                chainIds.addElement( startFolderId );
                // PathHolder turns the one-element list into the start folder's chain id; from
                // here on startFolderId is a chain id, not an object id.
                startFolderId = pathHolder.getPathChainId( chainIds );

                String id = taf.getChainId();
                // Defaults to "0" so it can always be parsed into a Long for the ancestor walk.
                String tmpOpenNodeId = taf.getOpenNodeId() == null ? "0" : taf.getOpenNodeId();

                if ( id == null ) {
                    id = startFolderId;
                }

                String objectId = "" + pathHolder.getObjectIdFromChainId( id );

                GlobalObjectClientBean actualObject = null;

                // A failed lookup is swallowed and leaves actualObject null, which triggers the
                // fallback below.
                try {
                    actualObject = login.getSessionController().getGlobalObjectById( new Long( objectId ) );
                }
                catch (Exception e) {
                }

                if ( actualObject == null ) {
                    id = startFolderId;
                    objectId = "" + pathHolder.getObjectIdFromChainId( id );
                    // This second lookup sits outside the inner try, so a failure here reaches the
                    // outer catch and the action returns null.
                    actualObject = login.getSessionController().getGlobalObjectById( new Long( objectId ) );
                    taf.setId( id );
                }

                boolean repositionate = false;
                TreeHelper treeHelper = new TreeHelper( request );
                String areaName = null;

                // areaName stays null for any object type other than the three handled here.
                if ( actualObject instanceof FolderObjectClientBean ) {
                    FolderObjectClientBean actualFolder = (FolderObjectClientBean) actualObject;
                    areaName = actualFolder.getAreaName();
                    repositionate = treeHelper.openParentFolders( id, actualFolder, openNodeHash, new Long( tmpOpenNodeId ) );
                }
                else if ( actualObject instanceof DirectoryGroupObjectClientBean ) {
                    areaName = "Group";
                    DirectoryGroupObjectClientBean group = (DirectoryGroupObjectClientBean) actualObject;
                    repositionate = treeHelper.openParentFolders( id, actualObject, openNodeHash, new Long( tmpOpenNodeId ) );
                }
                else if ( actualObject instanceof CustomAclObjectClientBean ) {
                    repositionate = treeHelper.openParentFolders( id, actualObject, openNodeHash, new Long( tmpOpenNodeId ) );
                    areaName = "RoleAdmin";
                }

                // When the closed node is an ancestor of the selection, the selection moves to it.
                // It is removed from the open set so it renders closed, and the form's reloadList
                // flag is set.
                if ( repositionate ) {
                    id = tmpOpenNodeId;
                    objectId = "" + pathHolder.getObjectIdFromChainId( id );
                    openNodeHash.remove( id );
                    taf.setReloadList( true );
                }

                taf.setId( id );
                taf.setChainId( id );
                taf.setRealObjectId( objectId );

                RoiTreeSessionBean roiTreeSession = new RoiTreeSessionBean();
                roiTreeSession.setSessionController( login.getSessionController() );

                String displayIdentifier = null;
                Long startFolderObjectId = pathHolder.getObjectIdFromChainId( startFolderId );

                TreeFactory tf = new TreeFactory( "" + startFolderObjectId, "DEFAULT", areaName, "DEFAULT", displayIdentifier, id, openNodeId, request, response,
                        openNodeHash, roiTreeSession );
                tf.generateTree();
                taf.setHtml( tf.getHtml().toString() );

                actionForward = mapping.findForward( "displayTree" );
            }

            return actionForward;
        }
        catch (Exception e) {
            // Any exception is printed and null is returned as the forward.
            e.printStackTrace( System.err );
            return null;
        }
    }
}
