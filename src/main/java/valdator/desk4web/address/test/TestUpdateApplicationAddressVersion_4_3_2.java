/*
 * Renames address persons whose name still contains the literal placeholder
 * "D4WADDRESSPERSON_$$ID$$", replacing the whole name with "D4WADDRESSPERSON_" followed by the
 * person's id. main connects with the system credentials and runs the update inside one
 * RoiTransactionHandler, ending it on success and aborting it if test() throws.
 */
package valdator.desk4web.address.test;

import valdator.desk4web.address.ejb.client.beans.D4wAddressPersonClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;

import java.util.Date;

public class TestUpdateApplicationAddressVersion_4_3_2
{
    private SessionController sessionController = null;

    public TestUpdateApplicationAddressVersion_4_3_2(SessionController sessionController)
    {
        this.sessionController = sessionController;
    }

    public void test() throws Exception
    {
        update(sessionController);
    }

    public void update(SessionController sessionController) throws Exception
    {
        D4wAddressPersonClientBean[] allBooks = null;

        // Queries the name attribute for the placeholder, limited to the address person class
        // object; the results are filtered again below by type and by name.
        SuperObjectClientBean[] socb = sessionController.getSuperObjectByAttribute(sessionController, GlobalObjectClientBean.NAME_ATTRIBUTE, "D4WADDRESSPERSON_$$ID$$", false, sessionController.getClassObject(D4wAddressPersonClientBean.CLASS_NAME));
        if (socb != null)
        {
            int len = socb.length;
            if (len > 0)
            {
                for (int i = 0; i < len; i++)
                {
                    if (socb[i] instanceof D4wAddressPersonClientBean)
                    {
                        D4wAddressPersonClientBean p = (D4wAddressPersonClientBean) socb[i];

                        String name = p.getName();
                        // The whole name is replaced, not just the placeholder part: a person with
                        // id 42 named "D4WADDRESSPERSON_$$ID$$" becomes "D4WADDRESSPERSON_42".
                        if (name.indexOf("D4WADDRESSPERSON_$$ID$$") >= 0)
                        {
                            name = "D4WADDRESSPERSON_" + p.getId();
                            p.setName(name);
                            System.err.println("Replace PersonName : " + name);
                        }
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
            credential.setModulInfo("TestUpdateApplicationAddressVersion_4_3_2");

            SessionController sessionController = SessionController.connect(credential);

            // rth is committed and cleared after the test runs, so the finally block only calls
            // abort() when begin() has succeeded and the run did not complete.
            RoiTransactionHandler rth = null;
            try
            {
                rth = new RoiTransactionHandler();
                rth.begin();

                TestUpdateApplicationAddressVersion_4_3_2 test = new TestUpdateApplicationAddressVersion_4_3_2(sessionController);
                test.test();
                rth.end();
                rth = null;
            } catch (Exception f)
            {
                // Rethrown so that the outer catch prints it once the finally block has aborted.
                throw f;
            } finally
            {
                if (rth != null)
                {
                    try
                    {
                        // Errors from abort() are ignored so that they do not hide the exception
                        // that caused the abort.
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
