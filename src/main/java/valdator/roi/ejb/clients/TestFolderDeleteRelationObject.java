/*
 * Imports a local directory tree into a repository folder and registers each newly created object
 * as a deleted item of its parent. It then prints, for each delete group of that folder, the tree
 * of deleted items together with their start folders and undo data, and finally lists the results
 * of two searches. test() drives this in two transactions: the first wraps the import chain
 * importFileStructure → importRecursiveFileStructure → createFolderObject/createFileObject, and
 * the second wraps the printDeletesItems recursion. getStartObject and
 * getFolderDeleteRelationObjectUnDoBean both climb folder-delete relations filtered by delete id,
 * from right object to left object. A left object whose expiration date is exactly epoch 0 counts
 * as the start folder. Any other left object counts as an intermediate ancestor.
 */
package valdator.roi.ejb.clients;

import valdator.roi.common.beans.FolderDeleteRelationObjectInfoBean;
import valdator.roi.common.beans.FolderDeleteRelationObjectUnDoBean;
import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderDeleteRelationObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.search.SearchClass;
import valdator.roi.sessionfacade.beans.FileObjectSessionFacade;

import java.io.File;
import java.io.FileInputStream;
import java.util.Date;
import java.util.Vector;

public class TestFolderDeleteRelationObject
{
    /**
     * Set once by the constructor; every lookup, search and create in this class goes through this
     * session.
     */
    private SessionController sessionController = null;

    public TestFolderDeleteRelationObject(SessionController sessionController)
    {
        this.sessionController = sessionController;
    }

    public void test() throws Exception
    {
        FolderObjectClientBean myRoot = (FolderObjectClientBean) sessionController.findGlobalObjectByPath("/valdator/roi/Files");
        RoiTransactionHandler rth = null;
        try
        {
            // Each transaction's handler is set to null right after end(), so the finally block
            // aborts only a transaction that an exception interrupted between begin() and end().
            rth = new RoiTransactionHandler();
            rth.begin();
            String folderPath = "/agorum/roi/Files/d4wdemo/Projekte";
            FolderObjectClientBean f = null;
            // importFileStructure prints and swallows its own errors and returns null when the
            // target folder is not found, so f may be null here.
            f = importFileStructure("c:\\temp\\FolderDeleteRelationTest", folderPath);
            rth.end();
            rth = null;

            rth = new RoiTransactionHandler();
            rth.begin();
            FolderDeleteRelationObjectInfoBean[] infoBean;
            if (f != null)
            {

                // Each info bean pairs a delete id with the object deleted under it, and each pair
                // is printed as its own tree.
                infoBean = f.getFolderDeleteRelationObjectInfoBean();
                if (infoBean != null)
                {
                    int len = infoBean.length;
                    for (int i = 0; i < len; i++)
                    {
                        System.err.println("\n --------------- \n" + "DeleteId :" + infoBean[i].getDeleteId() + "\n");
                        // The empty offset makes the printed paths start with "/name".
                        printDeletesItems(infoBean[i].getGlobalObject(), new Long(infoBean[i].getDeleteId()), "");
                    }
                }
            }
            rth.end();
            rth = null;

            // The two searches run after the second transaction has ended, so they are outside any
            // transaction handler.
            GlobalObjectClientBean[] allStartObjects = getAllStartObjects();
            if (allStartObjects != null)
            {
                int ls = allStartObjects.length;
                System.err.println("\n\nAnzahl gefundene Objecte : " + ls + "\n\n");
                for (int i = 0; i < ls; i++)
                {
                    System.err.println("Name : " + allStartObjects[i].getName());
                }
            }

            allStartObjects = getAllDeletedObjects();
            if (allStartObjects != null)
            {
                int ls = allStartObjects.length;
                System.err.println("\n\nAnzahl gefundene Objecte : " + ls + "\n\n");
                for (int i = 0; i < ls; i++)
                {
                    System.err.println("Name : " + allStartObjects[i].getName());
                }
            }

        }
        catch (Exception e)
        {
            // The exception is rethrown only after finally has run; finally aborts only a
            // transaction that is still open.
            throw e;
        }
        finally
        {
            if (rth != null)
            {
                try
                {
                    // Failures of abort() are swallowed so that the original exception is the one
                    // that propagates.
                    rth.abort();
                    rth = null;
                }
                catch (Exception e)
                {

                }
            }
        }
    }

    /**
     * Uses four aliases: a and d are global objects, b is a relation and c is its folder-delete
     * subtype. d is b's left object and a is its right object. A hit requires d's expiration date
     * to equal epoch 0 and a's to lie after it, so the search yields objects hanging directly
     * below a start folder.
     */
    private GlobalObjectClientBean[] getAllStartObjects() throws Exception
    {
        GlobalObjectClientBean[] allStartObjects = null;

        SearchClass sc = new SearchClass(sessionController);
        sc.setClassname(new String[] {GlobalObjectClientBean.CLASS_NAME, RelationObjectClientBean.CLASS_NAME, FolderDeleteRelationObjectClientBean.CLASS_NAME, GlobalObjectClientBean.CLASS_NAME }
        , new String[] {"a", "b", "c", "d" });
        sc.setBindOn();

        // join zum relationobjekt
        sc.setJoin("b", null, "c", null);
        sc.setJoin("b", RelationObjectClientBean.LEFTOBJECT_ATTRIBUTE, "d", null);
        sc.setSearchClauseAND();
        sc.setJoin("b", RelationObjectClientBean.RIGHTOBJECT_ATTRIBUTE, "a", null);
        sc.setSearchClauseAND();
        // Both ends are compared against the epoch date.
        sc.setAttribute("d", GlobalObjectClientBean.EXPIRATIONDATE_ATTRIBUTE, new Date(0), false, SearchClass.EQUAL);
        sc.setSearchClauseAND();
        // Unlike d, which must equal the epoch, a must be strictly later than it.
        sc.setAttribute("a", GlobalObjectClientBean.EXPIRATIONDATE_ATTRIBUTE, new Date(0), false, SearchClass.GREATER_THAN);
        sc.setSearchClauseAND();

        // Results are typed as plain global objects. The caller checks for null before using them.
        sc.openSearch(GlobalObjectClientBean.CLASS_NAME);

        allStartObjects = sc.getItems();
        return allStartObjects;
    }
    private GlobalObjectClientBean[] getAllDeletedObjects() throws Exception
    {
        GlobalObjectClientBean[] allDeletedObjects = null;

        SearchClass sc = new SearchClass(sessionController);
        sc.setClassname(new String[] {GlobalObjectClientBean.CLASS_NAME });
        sc.setBindOn();

        // Keeps only objects with an expiration date after epoch 0.
        sc.setAttribute(GlobalObjectClientBean.CLASS_NAME, GlobalObjectClientBean.EXPIRATIONDATE_ATTRIBUTE, new Date(0), false, SearchClass.GREATER_THAN);
        // The subquery joins relationobject with folderdeleterelationobject on id and collects
        // their right objects. NOT_IN then drops every object that is the right side of some
        // folder-delete relation.
        sc.setAttribute(GlobalObjectClientBean.CLASS_NAME, GlobalObjectClientBean.ID_ATTRIBUTE, "select c.RIGHTOBJECT from relationobject c, folderdeleterelationobject d where c.id = d.id",
            false, SearchClass.NOT_IN);
        sc.setSearchClauseAND();

        sc.openSearch(GlobalObjectClientBean.CLASS_NAME);

        allDeletedObjects = sc.getItems();
        return allDeletedObjects;
    }

    /**
     * Prints a depth-first tree of one delete group. For each object it prints the accumulated
     * path, its start folders and its undo bean, then recurses into a folder's deleted items using
     * the same delete id.
     */
    private void printDeletesItems(GlobalObjectClientBean gocb, Long deleteId, String offset) throws Exception
    {
        if (gocb != null)
        {
            // The offset grows by one name per level. For example, offset "" and name "A" print
            // "/A", and a child "B" then prints "/A/B".
            String nextOffset = offset + "/" + gocb.getName();
            System.err.println(nextOffset);

            FolderObjectClientBean[] startFolders = getStartObject(gocb, deleteId);
            if (startFolders != null)
            {
                int len = startFolders.length;
                for (int i = 0; i < len; i++)
                {
                    if (startFolders[i] != null)
                    {
                        System.err.println("    startFolder: " + (startFolders[i]).getAnyFolderPath());
                    }
                }
            }

            FolderDeleteRelationObjectUnDoBean folderDeleteRelationObjectUnDoBean = getFolderDeleteRelationObjectUnDoBean(gocb, deleteId);
            // The start folder stays null when the relation walk found no relations, so the text
            // "null" is printed in its place.
            String startFolderPath = (folderDeleteRelationObjectUnDoBean.getStartFolder() != null) ? folderDeleteRelationObjectUnDoBean.getStartFolder().getAnyFolderPath() : "null";
            // FullPath joins the start folder path, the collected ancestor path and the object
            // name. For example, start "/x", ancestor path "/A" and name "B" give "/x/A/B".
            System.err.println("----- startFolder: "+startFolderPath+"\n"+
                "----- StartUndoObject : "+((folderDeleteRelationObjectUnDoBean.getStartUndoObject() != null) ? folderDeleteRelationObjectUnDoBean.getStartUndoObject().getName():"null")
                +"\n"+
                "----- MyObject : "+folderDeleteRelationObjectUnDoBean.getMyObject().getName()+"\n"+
                "----- DeleteId : "+folderDeleteRelationObjectUnDoBean.getDeleteId()+"\n"+
                "----- MyObjectFolderPath : "+folderDeleteRelationObjectUnDoBean.getMyObjectFolderPath()+"\n"+
                "----- FullPath : "+startFolderPath+folderDeleteRelationObjectUnDoBean.getMyObjectFolderPath()+"/"+folderDeleteRelationObjectUnDoBean.getMyObject().getName());

            // Only folders carry deleted items, and passing the same deleteId keeps the recursion
            // inside this delete group.
            if (sessionController.isFolder(gocb))
            {
                FolderObjectClientBean f = (FolderObjectClientBean) gocb;

                GlobalObjectClientBean[] deletedItems = f.getDeletedItems(deleteId);
                if (deletedItems != null)
                {
                    int len = deletedItems.length;
                    for (int i = 0; i < len; i++)
                    {
                        printDeletesItems(deletedItems[i], deleteId, nextOffset);
                    }
                }
            }
        }
    }

    /**
     * Returns the epoch-0 left objects of the relations matching deletedId. The first left object
     * with any other date stops the loop and the method recurses on it, climbing toward a start
     * folder. Folders collected before that break overwrite the recursive result. The method
     * returns null when nothing matches.
     */
    private FolderObjectClientBean[] getStartObject(GlobalObjectClientBean clientBean, Long deletedId) throws Exception
    {
        FolderObjectClientBean[] startFolders = null;

        RelationObjectClientBean[] rel = clientBean.getRelations(FolderDeleteRelationObjectClientBean.CLASS_NAME, FolderDeleteRelationObjectClientBean.RIGHTOBJECT_ATTRIBUTE, FolderDeleteRelationObjectClientBean.CLASS_NAME, "DELETEID", deletedId);
        if (rel != null)
        {
            int len = rel.length;
            Vector v = new Vector();
            for (int i = 0; i < len; i++)
            {
                GlobalObjectClientBean lo = null;
                try {
                    // A left object that cannot be loaded stays null, and that relation is
                    // skipped.
                    lo = rel[i].getLeftObject();
                } catch (Exception e) {
                    
                }
                if (lo != null && lo.getExpirationDate().getTime() == 0)
                {
                    v.addElement(lo);
                }
                else if (lo != null)
                {
                    startFolders= getStartObject(lo, deletedId);
                    break;
                }
            }
            len = v.size();
            if (len > 0)
            {
                startFolders = new FolderObjectClientBean[len];
                for (int i = 0; i < len; i++)
                {
                    // This cast throws a ClassCastException if an epoch-0 left object is not a
                    // folder.
                    startFolders[i] = (FolderObjectClientBean) v.elementAt(i);
                }
            }
            return startFolders;
        }
        return startFolders;
    }

    /**
     * Seeds the bean with the delete id and the object itself. The overload below then fills in
     * the start folder, the start undo object and the folder path.
     */
    private FolderDeleteRelationObjectUnDoBean getFolderDeleteRelationObjectUnDoBean(GlobalObjectClientBean clientBean, Long deleteId) throws Exception
    {
        FolderDeleteRelationObjectUnDoBean folderDeleteRelationObjectUnDoBean = new FolderDeleteRelationObjectUnDoBean();
        folderDeleteRelationObjectUnDoBean.setDeleteId(deleteId);
        folderDeleteRelationObjectUnDoBean.setMyObject(clientBean);
        getFolderDeleteRelationObjectUnDoBean(clientBean, deleteId, folderDeleteRelationObjectUnDoBean);
        return folderDeleteRelationObjectUnDoBean;
    }
    /**
     * Follows the first relation only. An epoch-0 left object becomes the start folder, with the
     * current object as start undo object. Any other left object is prepended to the path and the
     * walk recurses on it. With no relations at all, the current object itself becomes the start
     * undo object.
     */
    private void getFolderDeleteRelationObjectUnDoBean(GlobalObjectClientBean clientBean, Long deleteId, FolderDeleteRelationObjectUnDoBean folderDeleteRelationObjectUnDoBean) throws Exception
    {
        GlobalObjectClientBean lo = null;
        RelationObjectClientBean[] rel = clientBean.getRelations(FolderDeleteRelationObjectClientBean.CLASS_NAME, FolderDeleteRelationObjectClientBean.RIGHTOBJECT_ATTRIBUTE, FolderDeleteRelationObjectClientBean.CLASS_NAME, "DELETEID", deleteId);
        if (rel != null)
        {
            int len = rel.length;

            // only the first relation is evaluated
            for (int i = 0; i < len; i++)
            {
                // Reset before each fetch, so a failed getLeftObject leaves lo null and the bean
                // unchanged.
                lo = null;
                try {
                    lo = rel[i].getLeftObject();
                } catch (Exception e) {
                    
                }
                if (lo != null && lo.getExpirationDate().getTime() == 0)
                {
                    folderDeleteRelationObjectUnDoBean.setStartFolder((FolderObjectClientBean)lo);
                    folderDeleteRelationObjectUnDoBean.setStartUndoObject(clientBean);
                }
                else if (lo != null)
                {
                    // Prepending keeps the ancestors in order: a path "/B" plus left object "A"
                    // becomes "/A/B".
                    folderDeleteRelationObjectUnDoBean.setMyObjectFolderPath("/"+lo.getName()+folderDeleteRelationObjectUnDoBean.getMyObjectFolderPath());
                    getFolderDeleteRelationObjectUnDoBean(lo,deleteId,folderDeleteRelationObjectUnDoBean);
                }
                break;
            }
        }
        else
        {
            folderDeleteRelationObjectUnDoBean.setStartUndoObject(clientBean);
        }
    }

    /**
     * Imports only when pathOnDisk is a directory and pathRoi resolves. The method returns the
     * existing target folder, not a new one. Errors are printed, and the folder found before a
     * failure is still returned.
     */
    private FolderObjectClientBean importFileStructure(String pathOnDisk, String pathRoi) throws Exception
    {
        FolderObjectClientBean folder = null;
        try
        {
            File f = new File(pathOnDisk);
            if (f.isDirectory())
            {
                folder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(pathRoi);
                if (folder != null)
                {
                    String folderPath = folder.getAnyFolderPath();

                    importRecursiveFileStructure(f, folder, folderPath);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace(System.err);
        }
        return folder;
    }

    /**
     * Imports one file into the folder at pathRoi. Errors are printed and swallowed.
     */
    private void importFile(String pathOnDisk, String pathRoi) throws Exception
    {
        try
        {
            File f = new File(pathOnDisk);
            if (f.isFile())
            {
                FolderObjectClientBean folder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(pathRoi);
                if (folder != null)
                {
                    createFileObject(f, folder, "");
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace(System.err);
        }
    }

    /**
     * Depth-first import. folderPath grows by "/name" per level so that createFolderObject can
     * fall back to a path lookup.
     */
    private void importRecursiveFileStructure(File f, FolderObjectClientBean folder, String folderPath) throws Exception
    {
        // listFiles returns null for a non-directory or on an I/O error, and then nothing is
        // imported.
        File fArr[] = f.listFiles();
        if (fArr != null)
        {
            int len = fArr.length;
            for (int i = 0; i < len; i++)
            {
                // Entries named CVS are skipped in any letter case.
                if (!fArr[i].getName().equalsIgnoreCase("CVS"))
                {
                    System.err.println("create: " + folderPath + "/" + fArr[i].getName());
                    if (fArr[i].isDirectory())
                    {
                        FolderObjectClientBean focb = createFolderObject(fArr[i].getName(), folder, folderPath);
                        importRecursiveFileStructure(fArr[i], focb, folderPath + "/" + fArr[i].getName());
                    }
                    else
                    {
                        createFileObject(fArr[i], folder, folderPath);
                    }
                }
            }
        }
    }

    /**
     * Updates an object of the same name in the folder if one is found, otherwise creates it. A
     * failed lookup counts as not found.
     */
    private FileObjectClientBean createFileObject(File f, FolderObjectClientBean folder, String folderPath) throws Exception
    {
        FileObjectClientBean focb = null;

        GlobalObjectClientBean updateObject = null;
        try
        {
            updateObject = sessionController.findGlobalObjectByPath(folder, f.getName());
        }
        catch (Exception e)
        {
        }

        FileObjectSessionFacade fileSF = new FileObjectSessionFacade(sessionController);
        if (updateObject != null)
        {
            fileSF.setGlobalObject(updateObject);
        }
        fileSF.setWithTransaction(true);
        fileSF.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, f.getName());
        // The expiration date is set to now rather than epoch 0, so the relation walks and
        // searches treat imported objects as non-start objects.
        fileSF.setAttribute(GlobalObjectClientBean.EXPIRATIONDATE_ATTRIBUTE, new Date());
        FileInputStream fis = new java.io.FileInputStream(f);
        fileSF.setContentStream(fis);
        if (updateObject != null)
        {
            focb = (FileObjectClientBean) fileSF.update();
        }
        else
        {
            focb = (FileObjectClientBean) fileSF.create();
            System.err.println("Folder : " + folder.getName() + " - Item: " + focb.getName());
            // Only newly created files are registered as deleted items; updated ones are not added
            // again.
            folder.addDeletedItem(focb);
        }
        fis.close();
        return focb;
    }

    /**
     * Creates a folder that takes the parent's ACL and a current expiration date, and registers it
     * as a deleted item of the parent.
     */
    private FolderObjectClientBean createFolderObject(String name, FolderObjectClientBean folder, String folderPath) throws Exception
    {
        FolderObjectClientBean focb = null;
        try
        {
            FolderObjectClientBeanDefinition focbd = new FolderObjectClientBeanDefinition(sessionController);
            focbd.setName(name);
            focbd.setAcl(folder.getAcl());
            focbd.setExpirationDate(new Date());
            focb = (FolderObjectClientBean) sessionController.createGlobalObject(focbd);
            System.err.println("Folder : " + folder.getName() + " - Item: " + focb.getName());
            folder.addDeletedItem(focb);

        }
        catch (Exception e)
        {
            // On any creation failure, the folder is looked up by its path instead, e.g. "/root/A"
            // plus "/" plus "B". If this lookup fails, its exception propagates.
            focb = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(folderPath + "/" + name);
        }
        return focb;
    }

    /**
     * Connects as the system user from the properties and runs test(). Errors are printed, and the
     * closing message is printed in every case.
     */
    public static void main(String[] args)
    {
        try
        {
            RoiProperties rp = new RoiProperties();
            CredentialObject credential = new CredentialObject();
            credential.setUserName(rp.getRoiSystemUser());
            credential.setPassWord(rp.getRoiSystemPassword());
            credential.setModulInfo("TestFolderDeleteRelationObjec");
            SessionController sessionController = SessionController.connect(credential);

            TestFolderDeleteRelationObject testFolderDeleteRelationObject = new TestFolderDeleteRelationObject(sessionController);
            testFolderDeleteRelationObject.test();
        }
        catch (Exception e)
        {
            e.printStackTrace(System.err);
        }
        System.err.println("Programm ende");
    }
}
