/*
 * Exercises the array attribute operations of a test object inside one transaction and prints the
 * string array after each step. test deletes an object left at a fixed path and creates a new one
 * with three strings. It then replaces, appends, inserts and removes elements, first by passing a
 * fresh definition to update and then by calling the same operations on the bean directly. The
 * transaction ends after the last step; on an exception it is aborted and the exception is
 * rethrown. main connects with the system credentials and runs test.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.RoiTestObjectClientBean;
import valdator.roi.ejb.client.beans.RoiTestObjectClientBeanDefinition;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;

public class TestArrayElemente {
	
	private SessionController sessionController = null;
	
	public TestArrayElemente(SessionController sessionController) {
		this.sessionController = sessionController;
	}
	
	public void test() throws Exception {
		
		RoiTransactionHandler rth = null;
		
		try {
			rth = new RoiTransactionHandler();
			rth.begin();
			
			RoiTestObjectClientBean clientBean = 
				(RoiTestObjectClientBean)sessionController.findGlobalObjectByPath("/valdator/roi/Files/d4wdemo/ArrayTestObject____1");
			// An object found at this path is deleted first; a null result skips the delete.
			if (clientBean != null) {
				clientBean.delete();
			}
			
			FolderObjectClientBean folder = 
				(FolderObjectClientBean)sessionController.findGlobalObjectByPath("/agorum/roi/Files/d4wdemo");
			
			//	Erzeuge eine RoiTestObject
			RoiTestObjectClientBeanDefinition def = new RoiTestObjectClientBeanDefinition(sessionController);
			// The definition carries the name, the target folder and the starting array before
			// createGlobalObject builds the object.
			def.setName("ArrayTestObject____1");
			def.setAddToFolderOption(folder);
			def.setTStringArray(new String[] {"S1", "S2", "S3"});
			clientBean = 
				(RoiTestObjectClientBean)sessionController.createGlobalObject(def);
			printStringArray(clientBean);
			
			//	Ändere die Array per Set-methode
			def = new RoiTestObjectClientBeanDefinition(sessionController);
			// Each step uses a new definition, so update receives only that one change and not the
			// operations of earlier steps.
			def.setAttribute(RoiTestObjectClientBean.TSTRING_ARRAY_ATTRIBUTE, 
					AttributeValue.newAttributeValueObject(new String[] {"A1", "A2", "A3"}));
			clientBean.update(def);
		    printStringArray(clientBean);

		    //	Füge ein Element hinzu
			def = new RoiTestObjectClientBeanDefinition(sessionController);
			// A single value is appended here and a three-value array in the next step, so both
			// forms of the added value are shown.
			def.addArrayElement(RoiTestObjectClientBean.TSTRING_ARRAY_ATTRIBUTE, 
					AttributeValue.newAttributeValueObject("S4"));
			clientBean.update(def);
		    printStringArray(clientBean);

			def = new RoiTestObjectClientBeanDefinition(sessionController);
			def.addArrayElement(RoiTestObjectClientBean.TSTRING_ARRAY_ATTRIBUTE, 
					AttributeValue.newAttributeValueObject(new String[] {"B4", "B5", "B6"}));
			clientBean.update(def);
		    printStringArray(clientBean);
		    
		    //	Fügen ein Element ein 
		    def = new RoiTestObjectClientBeanDefinition(sessionController);
			def.insertArrayElementAt(RoiTestObjectClientBean.TSTRING_ARRAY_ATTRIBUTE,
					AttributeValue.newAttributeValueObject("S3.1"), 2L);
			clientBean.update(def);			
		    printStringArray(clientBean);

		    //	Fügen Elemente ein
		    
		    def = new RoiTestObjectClientBeanDefinition(sessionController);
			// The list holds S2.4 three times, so the removal by value two steps later shows how
			// duplicates are treated.
			def.insertArrayElementAt(RoiTestObjectClientBean.TSTRING_ARRAY_ATTRIBUTE,
					AttributeValue.newAttributeValueObject(new String[] {"S2.1","S2.2","S2.3", "S2.4", "S2.4", "S2.4"}), 4L);
			clientBean.update(def);			
		    printStringArray(clientBean);

		    //	Entferne Elemente
		    def = new RoiTestObjectClientBeanDefinition(sessionController);
			def.removeArrayElementAt(RoiTestObjectClientBean.TSTRING_ARRAY_ATTRIBUTE, 10L);
			clientBean.update(def);
		    printStringArray(clientBean);

			def = new RoiTestObjectClientBeanDefinition(sessionController);
			def.removeArrayElement(RoiTestObjectClientBean.TSTRING_ARRAY_ATTRIBUTE, 
					AttributeValue.newAttributeValueObject("S2.4"));
			clientBean.update(def);
		    printStringArray(clientBean);


			//	Ändere die Array per Set-methode
			clientBean.addArrayElement(RoiTestObjectClientBean.TSTRING_ARRAY_ATTRIBUTE, 
					AttributeValue.newAttributeValueObject("Über Set-methode"));
		    // From the call above onward, the operations go straight to the bean, with no
		    // definition and no update call.
		    printStringArray(clientBean);
		    
			clientBean.insertArrayElementAt(RoiTestObjectClientBean.TSTRING_ARRAY_ATTRIBUTE, 
					AttributeValue.newAttributeValueObject("Über Set-methode insert"), 0L);
		    printStringArray(clientBean);
			// Removes by value the string that was inserted at position 0 just before.
			clientBean.removeArrayElement(RoiTestObjectClientBean.TSTRING_ARRAY_ATTRIBUTE, 
					AttributeValue.newAttributeValueObject("Über Set-methode insert"));
		    printStringArray(clientBean);
		    
			clientBean.removeArrayElementAt(RoiTestObjectClientBean.TSTRING_ARRAY_ATTRIBUTE, 10L);
		    printStringArray(clientBean);
		    
		    
		    

			// Clearing the handler after end keeps the finally block from aborting a finished
			// transaction.
			rth.end();
			rth = null;
			
		}
		catch (Exception e) {
			// The rethrow lets main report the failure, while the finally block still aborts the
			// open transaction and ignores any error from that abort.
			throw e;
		}
		finally {
			try {
				if (rth != null) {
					rth.abort();
					rth = null;
				}
			}
			catch (Exception e) {}
			
		}
	}
	
	private void printStringArray(RoiTestObjectClientBean clientBean) throws Exception {
		String[] sa = clientBean.getTStringArray();
		// A null array prints nothing; otherwise each element is printed with its index counted
		// from zero.
		if (sa != null) {
			int len = sa.length;
			for (int i=0; i<len; i++) {
				System.err.println("(" + i + ") :" + sa[i]);
			}
		}
		
	}

	public static void main(String[] args) {
		System.err.println("Hallo");
		
		try {
			RoiProperties rp = new RoiProperties();
			CredentialObject credential = new CredentialObject();
			credential.setUserName(rp.getRoiSystemUser());
			credential.setPassWord(rp.getRoiSystemPassword());
			credential.setModulInfo("TestArrayElemente");
			SessionController sessionController = SessionController.connect(credential);
			TestArrayElemente tc = new TestArrayElemente(sessionController);
			tc.test();
		}
		catch (Exception e) {
			e.printStackTrace(System.err);
		}
		System.err.println("Ende Programm");
		
	}

}
