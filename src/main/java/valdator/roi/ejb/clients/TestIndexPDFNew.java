/*
 * Finds every object whose name ends in a given extension and writes each one's flags back
 * unchanged. The lookup uses getSuperObjectByAttribute with a LIKE pattern on the GlobalObject
 * name attribute. Only non-null GlobalObjectClientBean results are printed and updated. main
 * connects with the system credentials and runs the ".pdf" pass.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;

public class TestIndexPDFNew
{
   private SessionController sessionController = null;

   public TestIndexPDFNew(SessionController sessionController)
   {
      this.sessionController = sessionController;
   }

   public void test() throws Exception
   {
      indexDocuments(sessionController, ".pdf");
   }

   private void indexDocuments(SessionController sessionController, String extension) throws Exception
   {
      // The pattern is "%" plus the extension, e.g. "%.pdf", which matches any name ending in
      // .pdf.
      SuperObjectClientBean[] objects = sessionController.getSuperObjectByAttribute(sessionController,
                                                                                    GlobalObjectClientBean.NAME_ATTRIBUTE,
                                                                                    "%" + extension,
                                                                                    true,
                                                                                    sessionController.getClassObject(
                                                                                       GlobalObjectClientBean.CLASS_NAME)
                                                                                   );
      if (objects != null)
      {
         int len = objects.length;
         for (int i = 0; i < len; i++)
         {
            // Null entries and entries that are not GlobalObjectClientBean are skipped.
            if (objects[i] != null &&
                objects[i] instanceof GlobalObjectClientBean)
            {
               GlobalObjectClientBean clientBean = (GlobalObjectClientBean) objects[i];
               System.err.println("name : " + clientBean.getName());
               // The flags are set to their current value, so no flag actually changes.
               clientBean.setFlags(clientBean.getFlags());
            }
         }
      }
   }


   public static void main(String[] args)
   {
      try
      {
         RoiProperties rp = new RoiProperties();
         CredentialObject credential = new CredentialObject();
         credential.setUserName(rp.getRoiSystemUser());
         credential.setPassWord(rp.getRoiSystemPassword());
         credential.setModulInfo("TestIndexPDFNew");
         SessionController sessionController = SessionController.connect(credential);
         TestIndexPDFNew testIndexPDFNew = new TestIndexPDFNew(sessionController);
         testIndexPDFNew.test();
      }
      catch (Exception e)
      {
         e.printStackTrace(System.err);
      }
      System.err.println("Programm ende");
   }
}
