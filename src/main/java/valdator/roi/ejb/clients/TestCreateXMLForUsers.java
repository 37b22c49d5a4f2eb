/*
 * Writes an XML list of NewUser entries, one per index, to a file. The count comes from args[0]
 * and the output path from args[1]; main supplies fixed values.
 */
package valdator.roi.ejb.clients;

import java.io.File;
import java.io.FileOutputStream;

public class TestCreateXMLForUsers
{

public TestCreateXMLForUsers(String[] args)
  {
  try
    {
    File fOut = new File(args[1]);
    FileOutputStream fo = new FileOutputStream(fOut);
    fileWrite (fo,"<?xml version = \"1.0\" encoding=\"ISO-8859-1\"?>");
    fileWrite (fo,"<ObjectList>");

    File f = new File (args[0]);
    String off = "";
    // A non-numeric args[0] throws NumberFormatException here, after the XML header has already
    // been written.
    int len = new Integer(args[0]).intValue();

    for (int i=0;i<len;i++)
      {
      fileWrite (fo,"  <NewUser>");
      // For i = 2, the name, password and description each read "user 2".
      fileWrite (fo,"    <UserName>user "+i+"</UserName>");
      fileWrite (fo,"    <Password>user "+i+"</Password>");
      fileWrite (fo,"    <DirectoryUserDescription>user "+i+"</DirectoryUserDescription>");
      fileWrite (fo,"    <AdminEnabled>false</AdminEnabled>");
      fileWrite (fo,"  </NewUser>");
      }

    fileWrite (fo,"</ObjectList>");

    fo.close();
    }
  catch (Exception e)
    {
    e.printStackTrace();
    }
  }

private void fileWrite(FileOutputStream fo,
                       String content)
  throws Exception
  {
  // The content written is plain ASCII, so its bytes match the ISO-8859-1 encoding declared in the
  // header under any ASCII-compatible default charset.
  fo.write((content+"\n").getBytes());
  }

public static void main(String[] args)
  {
    String[] arguments = new String[2];
    arguments[0]="25000";
    arguments[1]="c:\\user.xml";
    new TestCreateXMLForUsers(arguments);
  }
}
