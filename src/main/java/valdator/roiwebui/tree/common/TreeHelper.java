/*
 * Works out which tree nodes must be open for an object to be visible, adding ancestor ids to a
 * Hashtable the caller supplies. Ancestors come from a path chain id via PathHolder, or, when
 * there is no chain, from recursively walking the object's parent folders or parent groups. Each
 * walk reports true when one of the ancestors equals closedFolder, the node the caller just
 * closed.
 */
package valdator.roiwebui.tree.common;

import valdator.roi.ejb.client.beans.DirectoryGroupObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.webcomponents.common.PathHolder;

import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * This is a helper class for the tree functions
 */
public class TreeHelper {

    private HttpServletRequest request = null;

    public TreeHelper( HttpServletRequest request ) {
        this.request = request;
    }

    public boolean openParentFolders( String chainId, GlobalObjectClientBean go, Hashtable openNodeHash, long closedFolder ) {
        Vector chainIds = null;

        PathHolder pathHolder = PathHolder.getInstance( this.request );

        if ( chainId != null ) {
            chainIds = pathHolder.getChainIdsFromChainId( chainId );
        }

        boolean bRet = false;

        if ( chainIds != null ) {
            // Works on a copy with the last element, the object itself, dropped, so each pass
            // yields the chain id of the next ancestor up. For elements A, B, C the passes build
            // chain ids for A, B and then A.
            Vector newChainIds = (Vector) chainIds.clone();
            newChainIds.removeElementAt( newChainIds.size() - 1 );
            int len = chainIds.size();

            for ( int i = len - 2; i >= 0; i-- ) {
                String oneId = (String) chainIds.get( i );
                String oneChainId = pathHolder.getPathChainId( newChainIds );

                if ( openNodeHash.containsKey( oneChainId ) == false ) {
                    openNodeHash.put( oneChainId, oneChainId );
                }

                // The chain id is read as a number and compared with closedFolder; on a match the
                // walk stops, and higher ancestors are not added to the hash.
                if ( new Long( oneChainId ).longValue() == closedFolder ) {
                    bRet = true;
                    break;
                }

                newChainIds.removeElementAt( newChainIds.size() - 1 );
            }
        }
        else {
            try {
                FolderObjectClientBean[] fArr = go.getParents();
                // Any exception from reading the parents is swallowed and the result stays false.
                bRet = openParentFoldersRec( fArr, openNodeHash, closedFolder, false );
            }
            catch (Exception e) {
            }
        }

        return bRet;
    }

    /**
     * Walks each folder and its parents depth-first. The moveFolder flag is passed down and
     * returned, so once a match sets it true it stays true for the rest of the walk. A match
     * breaks only the loop at its own level, and a failure on one folder skips just that folder.
     */
    private boolean openParentFoldersRec( FolderObjectClientBean[] fArr, Hashtable openNodeHash, long closedFolder, boolean moveFolder ) {

        if ( fArr != null ) {
            int len = fArr.length;

            for ( int i = 0; i < len; i++ ) {
                try {
                    String id = "" + fArr[i].getId();

                    if ( openNodeHash.containsKey( id ) == false ) {
                        openNodeHash.put( id, id );
                    }

                    if ( fArr[i].getId().longValue() == closedFolder ) {
                        moveFolder = true;
                        break;
                    }

                    moveFolder = openParentFoldersRec( fArr[i].getParents(), openNodeHash, closedFolder, moveFolder );
                }
                catch (Exception e) {
                }
            }
        }

        return moveFolder;
    }

    public boolean openParentGroups( String chainId, DirectoryGroupObjectClientBean group, Hashtable openNodeHash, long closedFolder ) {

        boolean bRet = false;
        try {
            DirectoryGroupObjectClientBean[] groupArr = group.getParentGroups();
            bRet = openParentGroupsRec( chainId, groupArr, openNodeHash, closedFolder, false );
        }
        catch (Exception e) {
        }

        return bRet;
    }

    /**
     * Runs the same depth-first walk over parent groups, adding group ids. After each level's loop
     * it also opens the folder ancestors of that level's last group through openParentFolders, and
     * a true result from that call overrides the flag.
     */
    private boolean openParentGroupsRec( String chainId, DirectoryGroupObjectClientBean[] groupArr, Hashtable openNodeHash, long closedFolder,
            boolean moveFolder ) {
        if ( groupArr != null ) {
            int len = groupArr.length;

            for ( int i = 0; i < len; i++ ) {
                try {
                    String id = "" + groupArr[i].getId();

                    if ( openNodeHash.containsKey( id ) == false ) {
                        openNodeHash.put( id, id );
                    }

                    if ( groupArr[i].getId().longValue() == closedFolder ) {
                        moveFolder = true;
                        break;
                    }

                    moveFolder = openParentGroupsRec( chainId, groupArr[i].getParentGroups(), openNodeHash, closedFolder, moveFolder );
                }
                catch (Exception e) {
                }
            }

            boolean mf = openParentFolders( chainId, groupArr[groupArr.length - 1], openNodeHash, closedFolder );

            if ( mf ) {
                moveFolder = mf;
            }
        }

        return moveFolder;
    }
}
