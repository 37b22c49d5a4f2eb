/*
 * Converts plain folders inside address books into address folders: each address book returned by
 * a name-attribute query is walked recursively, and every item whose upper-cased class name equals
 * FolderObjectClientBean.CLASS_NAME is replaced. The replacement is created through
 * D4wAddressFolderSessionFacade with the old folder's name, ACL, owner, creator and dates. It is
 * placed under the first parent, linked into the other parents and given the old folder's items,
 * and then the old folder is deleted. main connects with the system credentials and runs the whole
 * update inside one RoiTransactionHandler, ending it on success and aborting it on failure.
 */
package valdator.desk4web.address.test;

import valdator.desk4web.address.ejb.client.beans.D4wAddressBookClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressFolderClientBean;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressFolderSessionFacade;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;

import java.util.Date;

public class TestUpdateApplicationAddressVersion_4_1_9
{
    private SessionController sessionController = null;

    public TestUpdateApplicationAddressVersion_4_1_9(SessionController sessionController)
    {
        this.sessionController = sessionController;
    }

    public void test() throws Exception
    {
        update(sessionController);
    }

    public void update(SessionController sessionController) throws Exception
    {
        D4wAddressBookClientBean[] allBooks = null;

        // Queries the name attribute with a null value, restricted to the address book class
        // object; only results that really are D4wAddressBookClientBean instances are processed
        // below.
        SuperObjectClientBean[] socb = sessionController.getSuperObjectByAttribute(sessionController, GlobalObjectClientBean.NAME_ATTRIBUTE, null, false, sessionController.getClassObject(D4wAddressBookClientBean.CLASS_NAME));
        if (socb != null)
        {
            int len = socb.length;
            if (len > 0)
            {
                for (int i = 0; i < len; i++)
                {
                    if (socb[i] instanceof D4wAddressBookClientBean)
                    {
                        changeFolderObjects(sessionController, (FolderObjectClientBean) socb[i]);
                    }
                }
            }
        }
    }

    private void changeFolderObjects(SessionController sessionController, FolderObjectClientBean folder) throws Exception
    {
        if (folder != null)
        {
            GlobalObjectClientBean[] allItems = folder.getItems();

            if (allItems != null)
            {
                int len = allItems.length;

                for (int i = 0; i < len; i++)
                {
                    // The class name is upper-cased before the comparison with the constant;
                    // folder subtypes that do not match this reach the else branch and are only
                    // descended into, not replaced.
                    if (allItems[i].getClassName().toUpperCase().equals(FolderObjectClientBean.CLASS_NAME))
                    {
                        // Folder soll verschoben werden

                        FolderObjectClientBean f = (FolderObjectClientBean) allItems[i];

                        System.err.println("Change Object : " + f.getAnyFolderPath());

                        String name = f.getName();
                        // Renaming the old folder frees its original name, which the replacement
                        // receives below while the old folder still exists.
                        f.setName(name + "_xx");

                        // At least one parent is required: parents[0] becomes the destination of
                        // the new folder, and any further parents are relinked in the loop below.
                        FolderObjectClientBean[] parents = f.getParents();

                        D4wAddressFolderSessionFacade facade = new D4wAddressFolderSessionFacade(sessionController);
                        // The facade performs create() within its own transaction, copying the
                        // metadata set on the following lines onto the new object.
                        facade.setWithTransaction(true);
                        facade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, name);
                        facade.setAccessControlList(f.getAcl());
                        facade.setAttribute(GlobalObjectClientBean.OWNER_ATTRIBUTE, f.getOwner());
                        facade.setAttribute(GlobalObjectClientBean.CREATOR_ATTRIBUTE, f.getCreator());
                        facade.setAttribute(GlobalObjectClientBean.CREATEDATE_ATTRIBUTE, f.getCreateDate());
                        facade.setAttribute(GlobalObjectClientBean.LASTMODIFIER_ATTRIBUTE, f.getLastModifier());
                        facade.setAttribute(GlobalObjectClientBean.LASTMODIFYDATE_ATTRIBUTE, f.getLastModifyDate());
                        facade.setDestinationFolder(parents[0]);
                        D4wAddressFolderClientBean adrFolder = (D4wAddressFolderClientBean) facade.create();

                        // Objekt diesem Ordner zuweisen
                        for (int k = 1; k < parents.length; k++)
                        {
                            // Index 0 is skipped because create() already placed the new folder
                            // there; the old folder stays in parents[0] until it is deleted.
                            parents[k].addItem(adrFolder);
                            parents[k].removeItem(f);
                        }

                        GlobalObjectClientBean[] fItems = f.getItems();
                        if (fItems != null)
                        {
                            int lenF = fItems.length;
                            for (int x = 0; x < lenF; x++)
                            {
                                // Children are added to the new folder first and only then removed
                                // from the old one as a batch, so no child is left without a
                                // folder between the two steps.
                                adrFolder.addItem(fItems[x]);
                            }
                            f.removeItems(fItems);
                        }

                        f.delete();

                        // Recursing into the new folder reaches the moved children, so nested
                        // plain folders are converted as well.
                        changeFolderObjects(sessionController, adrFolder);

                    }
                    else if (allItems[i] instanceof FolderObjectClientBean)
                    {
                        changeFolderObjects(sessionController, (FolderObjectClientBean) allItems[i]);
                    }
                }
            }
        }
    }

    public static void main(String[] args)
    {
        try
        {
            long startTime = new Date().getTime();

            RoiProperties rp = new RoiProperties();
            CredentialObject credential = new CredentialObject();
            credential.setUserName(rp.getRoiSystemUser());
            credential.setPassWord(rp.getRoiSystemPassword());
            credential.setModulInfo("TestUpdateApplicationAddressVersion_4_1_9");

            SessionController sessionController = SessionController.connect(credential);

            RoiTransactionHandler rth = null;
            try
            {
                rth = new RoiTransactionHandler();
                // Every change made by test() falls within this begin/end pair.
                rth.begin();

                TestUpdateApplicationAddressVersion_4_1_9 test = new TestUpdateApplicationAddressVersion_4_1_9(sessionController);
                test.test();

                rth.end();
                // Clearing rth after end() keeps the finally block from aborting a transaction
                // that has already ended.
                rth = null;
            } catch (Exception f)
            {
                // The exception is rethrown so that the outer catch prints it after the finally
                // block has aborted the transaction.
                throw f;
            } finally
            {
                if (rth != null)
                {
                    try
                    {
                        // Failures during abort are swallowed so that they do not hide the
                        // original exception.
                        rth.abort();
                        rth = null;
                    } catch (Exception e)
                    {
                    }
                }
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        System.err.println("Finished");
    }
}
