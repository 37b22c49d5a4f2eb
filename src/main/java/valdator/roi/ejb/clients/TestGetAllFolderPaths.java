/*
 * Connects in the constructor with the system credentials from RoiProperties. test then times two
 * calls that collect the folder paths below /valdator/roi/Files, one through the root object and
 * one through an object loaded by a fixed id, and prints each path of the second result both in
 * full and relative to that folder.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Times two calls that collect every folder path below /valdator/roi/Files and prints each path
 * relative to that folder.
 */
public class TestGetAllFolderPaths
{
  private SessionController sessionController = null;

  public TestGetAllFolderPaths()
    throws Exception
  {
    RoiProperties rp = new RoiProperties();
    CredentialObject credential = new CredentialObject();
    credential.setUserName(rp.getRoiSystemUser());
    credential.setPassWord(rp.getRoiSystemPassword());
    credential.setModulInfo("TestGetAllFolderPaths");

    sessionController = SessionController.connect(credential);
  }

  private void test() throws Exception
  {
    // This object's XML is printed here, and the same object is reused below as the receiver of
    // the second timed call.
    GlobalObjectClientBean globalObject3 = sessionController.getGlobalObjectById(new Long("1268504"));
    System.err.println(globalObject3.getXml());
    GlobalObjectClientBean globalObject = sessionController.findGlobalObjectByPath("/");
    System.err.println(globalObject);
    GlobalObjectClientBean folder = sessionController.findGlobalObjectByPath("/valdator/roi/Files");
    // Each timing wraps exactly one call in wall-clock milliseconds, so the printed value covers
    // the whole call.
    long time = System.currentTimeMillis();
    Hashtable allFolderObjects = globalObject.getAllFolderPathObjects(folder.getId());
    System.err.println("Time test 1: "+(System.currentTimeMillis()-time));
    time = System.currentTimeMillis();
    // This result replaces the first, so only the paths returned through globalObject3 are
    // printed.
    allFolderObjects = globalObject3.getAllFolderPathObjects(folder.getId());
    System.err.println("Time test 2: "+(System.currentTimeMillis()-time));

    if(allFolderObjects != null)
    {
      Enumeration enumeration = allFolderObjects.keys();
      String path = null;
      while(enumeration.hasMoreElements())
      {
        // Keys are full path strings; the map values are not read here.
        path = (String)enumeration.nextElement();
        System.err.println("Path: "+path);
        // Removes the base folder path and the following separator, e.g. "/valdator/roi/Files/a"
        // becomes "a"; a key shorter than that prefix throws.
        System.err.println("Pathx: "+path.substring(folder.getAnyFolderPath().length()+1));
      }
    }
  }

  public static void main (String [] args)
  {
    System.err.println("Hallo");
    try
    {
      // Construction already connects, so connection failures are caught here too, and "Ende
      // Programm" is printed either way.
      TestGetAllFolderPaths test = new TestGetAllFolderPaths();
      test.test();
    }
    catch (Exception e)
    {
      e.printStackTrace(System.err);
    }
    System.err.println("Ende Programm");
  }
}
