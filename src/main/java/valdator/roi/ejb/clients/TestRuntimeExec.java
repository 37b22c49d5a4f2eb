/*
 * The constructor does two independent things. It moves a fixed yyyyMMdd date to tomorrow when
 * that date is not after today and prints the result. It then walks the directory tree under
 * startPath, printing the name, parent and extension of every file. findFiles keeps, for each
 * distinct extension, the name and parent of the first file seen. main passes the first
 * command-line argument as the start path.
 */
package valdator.roi.ejb.clients;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

public class TestRuntimeExec
{
  public TestRuntimeExec(String startPath)
  {
    try
    {
      String wlDatum = "20031204";
      Integer jahr = new Integer(wlDatum.substring(0,4));
      Integer monat = new Integer(wlDatum.substring(4,6));
      Integer tag = new Integer(wlDatum.substring(6));


      // The deprecated Date constructor takes the year minus 1900 and months from 0, hence jahr - 1900 and monat - 1.
      Date myWD = new Date(jahr.intValue()-1900,monat.intValue()-1,tag.intValue());
      Date dHeute = new Date();
      SimpleDateFormat wlFormat = new SimpleDateFormat("yyyyMMdd");
      // Both dates become integers of the form year * 10000 + month * 100 + day, with getYear and
      // getMonth corrected back by 1900 and 1. Month 12 and day 4 contribute 1204, so numeric
      // order matches calendar order.
      Long lHeute = new Long((dHeute.getYear()+1900)*10000+(dHeute.getMonth()+1)*100+dHeute.getDate());
      Long lWL = new Long((myWD.getYear()+1900)*10000+(myWD.getMonth()+1)*100+myWD.getDate());
      System.err.println("lHeute = "+lHeute+", lWL = "+lWL);
      // When the fixed date is today or earlier, it is replaced by the current time plus 24 hours,
      // formatted as yyyyMMdd.
      if (lWL<=lHeute)
      {
        long lTimeMorgen = dHeute.getTime()+(24*60*60*1000);
        Date dMorgen = new Date(lTimeMorgen);
        wlDatum = wlFormat.format(dMorgen);
      }
      System.err.println("wlDatum = "+wlDatum);



      File f = new File(startPath);
      Hashtable h = new Hashtable();
      findFiles(f,h);

    }
    catch (Exception e)
    {
      e.printStackTrace(System.err);
    }
    System.err.println("Fertig");

  }

  private void findFiles(File f, Hashtable h) throws Exception
  {
    if (f.isDirectory())
    {
      // listFiles returns null on an I/O error, and that directory is then skipped.
      File[] items = f.listFiles();
      if (items != null)
      {
        int len = items.length;
        for (int i = 0; i < len; i++)
        {
          if (items[i].isDirectory())
          {
            findFiles(items[i], h);
          }
          else
          {
            String name = items[i].getName();
            String path = items[i].getParent();
            String extension = null;
            try
            {
              // lastIndexOf returns -1 when there is no dot, so substring(0) yields the whole
              // name. "README" gives "README", while "a.tar.gz" gives "gz".
              extension = name.substring(name.lastIndexOf(".") + 1);
            }
            catch(Exception e)
            {}
            System.err.println("Name : "+name);
            System.err.println("Path : "+path);
            System.err.println("Extension : "+(extension == null ? "" : extension));
            String[] data = new String[]{name,path};
            // Only the first file found for each extension is stored; later files with the same
            // extension do not replace it.
            if (!h.containsKey(extension))
            {
              h.put(extension, data);
            }
          }
        }
      }
    }
  }

  public static void main(String[] args)
  {
    // Without a command-line argument, args[0] throws ArrayIndexOutOfBoundsException before the
    // constructor runs.
    TestRuntimeExec tca = new TestRuntimeExec(args[0]);
  }

}
