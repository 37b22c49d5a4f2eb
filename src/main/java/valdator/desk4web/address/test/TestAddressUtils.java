/*
 * Manual check of AddressUtils that loads one address container by a fixed id and prints the type
 * and number of each phone from getAllDefaultPhones, then the type and address of each mail entry
 * from getAllDefaultMailAddresses. main logs in as the configured system user and runs it.
 */
package valdator.desk4web.address.test;

import valdator.desk4web.address.common.AddressUtils;
import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressEmailClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPhoneClientBean;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.test.TestLowLevel;

import java.util.ArrayList;
import java.util.Date;

public class TestAddressUtils extends TestLowLevel {
    
    public TestAddressUtils (SessionController sessionController) {
        super(sessionController);
    }
    
    public void test () throws Exception {
        // If the object with this id is not an address container, this cast throws
        // ClassCastException.
        D4wAddressContainerClientBean container 
            = (D4wAddressContainerClientBean)sessionController.getGlobalObjectById(new Long(1145424L));
        
        AddressUtils addressUtils = new AddressUtils();
        // The list is raw, so each entry is cast in the loop below and must be a phone bean.
        ArrayList allPhones = addressUtils.getAllDefaultPhones(sessionController, container, false);
        
        for(int i=0,len=allPhones.size();i<len;i++) {
            D4wAddressPhoneClientBean phoneObject = (D4wAddressPhoneClientBean)allPhones.get(i);
            System.err.println(phoneObject.getType() + ", " + phoneObject.getNumber());
        }
        
        ArrayList allMails 
            = addressUtils.getAllDefaultMailAddresses(sessionController, container, true);
        for(int i=0,len=allMails.size();i<len;i++) {
            D4wAddressEmailClientBean mailObject = (D4wAddressEmailClientBean)allMails.get(i);
            System.err.println(mailObject.getType() + ", " + mailObject.getMailAddress());
        }        
    }
    

	/**
	 * Runs the test manually as the configured system user.
	 * @param args
	 */
	public static void main(String[] args) {
		try {
			Date d1Date = new Date();
			long d1 = d1Date.getTime();
            RoiProperties rp = new RoiProperties();
            // Credentials come from RoiProperties, the same login the mailing-list test uses.
            SessionController sessionController = TestLowLevel.login(
                    rp.getRoiSystemUser(), rp.getRoiSystemPassword());

			TestAddressUtils ct = new TestAddressUtils(sessionController);			
			ct.test();
		} catch (Exception e) {
			// Failures are only printed, and Finished is printed on both paths.
			e.printStackTrace();
		}
		System.err.println("Finished");
	}
}
