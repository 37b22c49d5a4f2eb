/*
 * Runs a manual end-to-end check of the object-update web service against a live server, using
 * credentials from the command line and the URL from WsProperties. main logs in and calls test
 * only when connected. test opens one transaction and passes its id to every later call: it
 * creates a folder at the root, reads it back by ID, sets its DESCRIPTION to an empty string, then
 * reads it back by NAME, printing each result to standard error. The transaction is aborted in the
 * finally block rather than committed, whether or not a step failed.
 */
package valdator.roi.interfaces.webservices.client.utils.test;

import valdator.commons.string.StringUtils;
import valdator.roi.interfaces.webservices.client.beans.common.ItemBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.items.GetObjectByAttributeRequestBean;
import valdator.roi.interfaces.webservices.client.beans.items.ItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.beans.parsexml.ParseXMLResponseBean;
import valdator.roi.interfaces.webservices.client.beans.system.TransactionResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsProperties;
import valdator.roi.interfaces.webservices.client.utils.filing.WsCreateFolder;
import valdator.roi.interfaces.webservices.client.utils.filing.WsUpdateObject;
import valdator.roi.interfaces.webservices.client.utils.items.WsGetObjectByAttribute;
import valdator.roi.interfaces.webservices.client.utils.system.WsAbortTransaction;
import valdator.roi.interfaces.webservices.client.utils.system.WsBeginTransaction;

public class TestUpdateObject extends TestBaseClass
{

    /**
     * Expects args[0] as the user name and args[1] as the password; main checks that at least two
     * are present before calling this.
     */
    public TestUpdateObject(String[] args)
    {
        super();

        this.setUserName(args[0]);
        this.setPassWord(args[1]);

        WsProperties prop = new WsProperties();
        this.setUrl(prop.getWebServiceUrl());
    }

    /**
     * Each response goes to checkResponseError straight after its call, so a later step does not
     * run on a failed result; any exception is printed and swallowed, not rethrown.
     */
    public void test(LoginResponseBean loginResponseBean) throws Exception
    {
        StringUtils su = new StringUtils();
        String transactionId = null;
        WsBeginTransaction wsBeginTransaction = null;

        try
        {

            wsBeginTransaction = new WsBeginTransaction(loginResponseBean, this.getUrl());

            // The whole sequence below runs inside this one transaction, begun with a timeout of
            // 5.
            int transactionTimeout = 5;
            wsBeginTransaction.setTransactionTimeout(transactionTimeout);

            TransactionResponseBean beginResponse = null;
            beginResponse = wsBeginTransaction.doWs();
            this.checkResponseError(beginResponse);

            // Set only after a successful begin, so the finally block knows whether there is a
            // transaction to abort.
            transactionId = beginResponse.getTransactionId();

            WsGetObjectByAttribute wsgoba = null;
            ItemsResponseBean itemsResponseBean = null;
            ItemBean[] items = null;

            // The same name is used again to find the folder in the second lookup.
            String TESTFOLDERNAME = "WSCreateObjectTestFolderXXXXXXXXXXX";
            WsCreateFolder wscf = new WsCreateFolder(loginResponseBean, this.getUrl(), transactionId);
            wscf.setName(TESTFOLDERNAME);
            wscf.setDescription("Test");
            ObjectLookupBean destinationFolder = new ObjectLookupBean();
            destinationFolder.setFullPath("/");
            wscf.setDestinationFolder(destinationFolder);
            ParseXMLResponseBean parseXMLResponseBean = wscf.doWs();

            this.checkResponseError(parseXMLResponseBean);

            // Return values arrive wrapped in double quotes, which are stripped before parsing;
            // for example a value "42" with its quotes becomes the Long 42. If no values come
            // back, fuId stays null.
            String[] folderId = parseXMLResponseBean.getReturnValues();

            Long fuId = null;

            if (folderId != null)
            {
                fuId = new Long(su.strReplace(folderId[0], "\"", ""));
            }

            System.err.println("Folder has been created with Id :" + fuId);

            wsgoba = new WsGetObjectByAttribute(loginResponseBean, this.getUrl(), transactionId);
            // Finds FolderObject instances whose ID equals the new id, compared as a long and
            // case-sensitively, returning ID, NAME and DESCRIPTION in that order.
            wsgoba.setAttributeName("ID");
            wsgoba.setAttributeValue(fuId + "");
            wsgoba.setOperator("=");
            wsgoba.setAttributeValueDataType(GetObjectByAttributeRequestBean.DATATYPE_LONG);
            wsgoba.setIgnoreCase(false);

            wsgoba.setObjectClassName("FolderObject");

            wsgoba.setAttributeNames(new String[] { "ID", "NAME", "DESCRIPTION" });

            itemsResponseBean = wsgoba.doWs();
            this.checkResponseError(itemsResponseBean);
            items = itemsResponseBean.getItems();

            long userID = 0;

            if (items != null)
            {
                int len = items.length;
                for (int i = 0; i < len; i++)
                {
                    // Indexes 0, 1 and 2 follow the order of the requested names: ID, NAME,
                    // DESCRIPTION.
                    System.err.println("ID : " + su.strReplace(items[i].getAttributes()[0], "\"", ""));
                    userID = new Long(su.strReplace(((items[i]).getAttributes())[0], "\"", ""));
                    System.err.println("NAME : " + su.strReplace(((items[i]).getAttributes())[1], "\"", ""));
                    System.err.println("DESCRIPTION : " + su.strReplace(((items[i]).getAttributes())[2], "\"", ""));
                }
            }

            WsUpdateObject wsuo = new WsUpdateObject(loginResponseBean, this.getUrl(), transactionId);
            ObjectLookupBean fileObject = new ObjectLookupBean();
            // The object to update is identified by the id of the folder just created.
            fileObject.setObjectId(fuId);
            fileObject.setClassName("FileObject");

            wsuo.setObject(fileObject);
            // Replaces the "Test" description given at creation with an empty string.
            wsuo.addAttribute("DESCRIPTION", "");

            parseXMLResponseBean = wsuo.doWs();
            this.checkResponseError(parseXMLResponseBean);

            // A fresh request is built for the second lookup, which matches on NAME as a string
            // instead of on ID.
            wsgoba = new WsGetObjectByAttribute(loginResponseBean, this.getUrl(), transactionId);
            wsgoba.setAttributeName("NAME");
            wsgoba.setAttributeValue(TESTFOLDERNAME);
            wsgoba.setOperator("=");
            wsgoba.setAttributeValueDataType(GetObjectByAttributeRequestBean.DATATYPE_STRING);
            wsgoba.setIgnoreCase(false);

            wsgoba.setObjectClassName("FolderObject");

            wsgoba.setAttributeNames(new String[] { "ID", "NAME", "DESCRIPTION" });

            itemsResponseBean = wsgoba.doWs();
            this.checkResponseError(itemsResponseBean);
            items = itemsResponseBean.getItems();

            userID = 0;

            if (items != null)
            {
                int len = items.length;
                for (int i = 0; i < len; i++)
                {
                    System.err.println("ID : " + su.strReplace(items[i].getAttributes()[0], "\"", ""));
                    userID = new Long(su.strReplace(((items[i]).getAttributes())[0], "\"", ""));
                    System.err.println("NAME : " + su.strReplace(((items[i]).getAttributes())[1], "\"", ""));
                    // A null DESCRIPTION is replaced by an empty string before the quotes are
                    // stripped.
                    System.err.println("DESCRIPTION : " + su.strReplace(((items[i]).getAttributes())[2] == null ? "" : ((items[i]).getAttributes())[2], "\"", ""));
                }
            }

        } catch (Exception e)
        {
            // Errors are only printed; the method returns normally and the abort below still runs.
            e.printStackTrace(System.err);
        } finally
        {
            // Runs on success and failure alike, so this test never commits its transaction.
            if (transactionId != null)
            {
                System.err.println("\n\n ------- Transaction ABORT ----------\n\n");
                WsAbortTransaction wsAbortTransaction = new WsAbortTransaction(loginResponseBean, this.getUrl(), transactionId);
                wsAbortTransaction.doWs();
                transactionId = null;
            }
        }

    }

    public static void main(String[] args)
    {
        if (args.length < 2)
        {
            System.err.println("Usage: TestGetObjectByAttribute <UserName> <PassWord>");
        } else
        {
            try
            {
                TestUpdateObject test = new TestUpdateObject(args);

                // runLogin is inherited; if the returned bean reports no connection, the program
                // just prints its end message.
                LoginResponseBean loginResponseBean = test.runLogin(test.getUserName(), test.getPassWord(), test.getUrl());

                if (loginResponseBean.getConnected())
                {
                    test.test(loginResponseBean);
                }
            } catch (Exception e)
            {
                e.printStackTrace(System.err);
            }

            System.err.println("ende test");
        }
    }
}
