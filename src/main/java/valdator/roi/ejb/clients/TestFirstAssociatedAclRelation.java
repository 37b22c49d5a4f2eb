/*
 * Records, for each ACL, the objects in the folder tree where that ACL first applies, as
 * first-associated relations. createRelations starts at the root folder, relates it to its own
 * ACL, then walks all items depth-first, comparing each item's ACL id with the ACL of the folder
 * holding it; where they differ the item gets a relation to its own ACL. setRelationToAcl looks
 * for an existing relation before adding one, so running the walk again adds no duplicates.
 * printAllAclRelations and removeAllAclRelations go over every ACL from the session to list or
 * drop these relations; main runs only createRelations.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.FirstAssociatedRelationObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;

/**
 * This class tests the FirstAssociatedRelationObject
 * 
 */
public class TestFirstAssociatedAclRelation
{

    /**
     * All lookups and relation changes go through this session, so it must be connected before any
     * method runs.
     */
    private SessionController sessionController = null;

    public TestFirstAssociatedAclRelation(SessionController sessionController)
    {
        this.sessionController = sessionController;
    }

    /**
     * Creates the firstassociated relations from the top of the Roi-Structure
     * 
     */
    public void createRelations() throws Exception
    {
        // The root has no parent ACL to compare with, so it is related to its own ACL without a
        // check.
        FolderObjectClientBean startFolder = this.sessionController.getRootFolder();
        AccessControlListObjectClientBean startAcl = startFolder.getAcl();

        System.err.println("FirstAssociatedAcl ACL : " + startAcl.getName() + " - "
                + startFolder.getAnyFolderPath() + "     (" + startFolder.getId() + ")");

        // The walk starts with the root's ACL as the last ACL, so root items that share it get no
        // relation.
        this.setRelationToAcl(this.sessionController, startFolder, startAcl);
        this.findFirstAssociatedAcl(this.sessionController, startFolder, startAcl);
    }

    /**
     * show all AclRelations
     * 
     */
    public void printAllAclRelations() throws Exception
    {
        AccessControlListObjectClientBean[] allAcl = this.sessionController.getAllAcl();
        if (allAcl != null)
        {
            FirstAssociatedRelationObjectClientBean allRel[];
            int len;
            int lenR;
            len = allAcl.length;
            for (int i = 0; i < len; i++)
            {
                System.err.println(allAcl[i].getName());
                // The right object of each relation is the item the ACL is first associated with;
                // its folder path is printed.
                allRel = allAcl[i].getAllFirstAssociatedRelationObjects();
                if (allRel != null)
                {
                    lenR = allRel.length;
                    for (int k = 0; k < lenR; k++)
                    {
                        System.err.println(allAcl[i].getName() + "  > "
                                + allRel[k].getRightObject().getAnyFolderPath());
                    }
                }
            }
        }
    }

    /**
     * Removes all Acl-Relations
     * 
     */
    public void removeAllAclRelations() throws Exception
    {
        AccessControlListObjectClientBean[] allAcl = this.sessionController.getAllAcl();
        if (allAcl != null)
        {
            FirstAssociatedRelationObjectClientBean allRel[];
            int len;
            len = allAcl.length;
            for (int i = 0; i < len; i++)
            {
                allRel = allAcl[i].getAllFirstAssociatedRelationObjects();
                if (allRel != null)
                {
                    // All relations of one ACL are removed in a single call; ACLs returning null
                    // are skipped.
                    allAcl[i].removeRelationship(allRel);
                }
            }
        }
    }

    /**
     * Walks the folder tree recursively and checks every item against the ACL of its parent
     * 
     */
    private void findFirstAssociatedAcl(
            SessionController sessionController,
            FolderObjectClientBean startFolder,
            AccessControlListObjectClientBean lastAcl) throws Exception
    {
        // A null item array is treated like an empty folder.
        GlobalObjectClientBean[] items = startFolder.getItems();
        if (items != null)
        {
            int len = items.length;
            for (int i = 0; i < len; i++)
            {
                // Each item is checked against its parent's ACL before any descent into it.
                checkFirstAssociatedAcl(sessionController, items[i], lastAcl);
                if (items[i] instanceof FolderObjectClientBean)
                {
                    // The subfolder's own ACL becomes the last ACL for its children; e.g. root ACL
                    // A, subfolder with ACL B: the subfolder gets a relation to B, a file inside
                    // with B gets none, a file inside with A gets one to A.
                    findFirstAssociatedAcl(sessionController, (FolderObjectClientBean) items[i],
                            items[i].getAcl());
                }
            }
        }
    }

    /**
     * This methode is called for all objects. If the ACL of the current object differs from the
     * last ACL, the relation to it is set
     * 
     */
    private void checkFirstAssociatedAcl(
            SessionController sessionController,
            GlobalObjectClientBean obj,
            AccessControlListObjectClientBean lastAcl) throws Exception
    {
        AccessControlListObjectClientBean acl = obj.getAcl();

        // Compares the id values, not object identity, since two bean instances can stand for the
        // same ACL; equal ids mean the ACL is inherited and nothing is done.
        if (lastAcl.getId().longValue() != acl.getId().longValue())
        {
            System.err.println("FirstAssociatedAcl ACL : " + acl.getName() + " - "
                    + obj.getAnyFolderPath() + "     (" + obj.getId() + ")");

            this.setRelationToAcl(sessionController, obj, acl);

        }
    }

    /**
     * Set the First Associeated relation to the given acl
     * 
     */
    private void setRelationToAcl(
            SessionController sessionController,
            GlobalObjectClientBean obj,
            AccessControlListObjectClientBean acl) throws Exception
    {
        // A non-null result means the relation already exists; only a notice is printed then.
        FirstAssociatedRelationObjectClientBean rel = acl.getFirstAssociatedRelationObject(obj);
        if (rel == null)
        {
            acl.addFirstAssociatedRelationObject(obj);
        }
        else
            System.err.println("     ---> Relation schon vorhanden");
    }

    public static void main(String[] args)
    {
        try
        {
            RoiProperties rp = new RoiProperties();
            CredentialObject credential = new CredentialObject();
            credential.setUserName(rp.getRoiSystemUser());
            credential.setPassWord(rp.getRoiSystemPassword());
            credential.setModulInfo("TestFirstAssociatedAclRelation");

            SessionController sessionController = SessionController.connect(credential);
            TestFirstAssociatedAclRelation testFirstAssociatedAclRelation = new TestFirstAssociatedAclRelation(
                    sessionController);

            // Only relation creation runs here; listing and removal must be called separately.
            testFirstAssociatedAclRelation.createRelations();

        }
        catch (Exception e)
        {
            e.printStackTrace(System.err);
        }
        System.err.println("Programm ende");
    }

}
