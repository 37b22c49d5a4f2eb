/*
 * Sets the last-modify date of one object, found by its path, to a fixed date. The constructor
 * does all the work: it connects a SessionController with the system user and password from
 * RoiProperties, opens a transaction, and reads the object's definition. It then sets
 * LASTMODIFYDATE_ATTRIBUTE, writes the definition back with update and ends the transaction.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;

import java.util.Date;

/**
 *
 * <p>Title: TestSetLastModifyDate.java</p>
 * <p>Description: Setzt das Änderungsdatum eines Objekts</p>
 */

public class TestSetLastModifyDate
{

	public TestSetLastModifyDate()
	{
		RoiTransactionHandler rth = null;
		try
		{
			RoiProperties rp = new RoiProperties();
			CredentialObject credential = new CredentialObject();
			credential.setUserName(rp.getRoiSystemUser());
			credential.setPassWord(rp.getRoiSystemPassword());
			credential.setModulInfo("TestSetLastModifyDate");
			SessionController sessionController = SessionController.connect(credential);
			rth = new RoiTransactionHandler();
			rth.begin();
			GlobalObjectClientBean gocb = sessionController.findGlobalObjectByPath("/agorum/roi/Files/d4wdemo");
			GlobalObjectClientBeanDefinition def = (GlobalObjectClientBeanDefinition)gocb.getDefinition(sessionController);
			// The Date(int,int,int) constructor takes years counted from 1900 and a zero-based
			// month, in local time.
			Date d = new Date(102,10,10);
			def.setAttribute(gocb.LASTMODIFYDATE_ATTRIBUTE, AttributeValue.newAttributeValueObject(d));
			gocb.update(def);
			rth.end();
			System.err.println("Finished");
		}
		catch (Exception e)
		{
			// If the failure came before the handler was created, rth is null and the abort call's
			// exception is swallowed here.
			try {rth.abort();}catch (Exception ee){}
			e.printStackTrace();
			System.out.println("Exception: " + e.getMessage());
		}

	}

	public static void main(String[] args)
	{
		TestSetLastModifyDate tlmd = new TestSetLastModifyDate();
	}

}
