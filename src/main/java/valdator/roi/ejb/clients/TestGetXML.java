/*
 * Connects with the system credentials, loads one object and prints three XML renderings of it:
 * getXml(true), getParseableXml and getExtendedAttributesXml.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;

public class TestGetXML
{
   private SessionController sessionController = null;

   public TestGetXML(SessionController sessionController)
   {
      this.sessionController = sessionController;
   }

   public void test() throws Exception
   {
      GlobalObjectClientBean gocb = sessionController.findGlobalObjectByPath("/valdator/roi/Files/examplecorp/Entwicklung/test.demoattributes");
      // Overwrites the path lookup from the line above, so only the object with this ID is
      // printed.
      gocb = sessionController.getGlobalObjectById(new Long(3808899));
      System.err.println("XML : \n\n" + gocb.getXml(true));
      System.err.println("ParseableXML : \n\n" + gocb.getParseableXml());
      System.err.println("ExtendedAttributesXml : \n\n" + gocb.getExtendedAttributesXml());
   }

   public static void main(String[] args)
   {
      try
      {
         RoiProperties rp = new RoiProperties();
         CredentialObject credential = new CredentialObject();
         credential.setUserName(rp.getRoiSystemUser());
         credential.setPassWord(rp.getRoiSystemPassword());
         credential.setModulInfo("TestGetXML");
         SessionController sessionController = SessionController.connect(credential);
         TestGetXML testGetXML = new TestGetXML(sessionController);
         testGetXML.test();
      }
      catch(Exception e)
      {
         e.printStackTrace(System.err);
      }
      System.err.println("Programm ende");
   }
}
