/*
 * Converts a line-based definition file into an XML list of MetaDb object records, either for one
 * given file or for every .def file in a directory. convertSingle reads all lines, copies them
 * into a leading XML comment, and then passes them to the recursive parseLine. parseLine tracks
 * nesting by the count of leading '|' characters and the folder path built so far, and calls
 * makeXml for each item, which appends records to the shared xml buffer. Link items go through
 * buildCorrectPath to resolve their target. The buffer is rebuilt for each file and written only
 * after parsing ends, so inFile and outFile must be set before convertSingle runs.
 */
package valdator.agceptit.metadb.client.tools;

import valdator.commons.string.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

public class MetaDbXmlConverter
{

   /**
    * Paths of the current input and output, set by the two-argument constructor or, one file at a
    * time, by convert.
    */
   private String inFile = null;
   private String outFile = null;
   private String inDir = null;
   /**
    * Output being built by convertSingle, parseLine and makeXml; it is replaced with a new buffer
    * at the start of each conversion.
    */
   private StringBuffer xml = null;
   /**
    * Root under which every generated folder path starts; link names beginning with '/' are also
    * resolved against it.
    */
   private String startPath = "/valdator/ngos/MetaDb";

   /**
    * Constructor
    * 
    * @param inFile
    *            Fully qualified canonical filename of the def file
    * @param outFile
    *            Fully qualified canonical filename of the xml file
    */
   public MetaDbXmlConverter(String inFile, String outFile)
   {
      super();
      this.inFile = inFile;
      this.outFile = outFile;
   }

   /**
    * Constructor; will scan the given directory for .def files and make .xml files out of them
    * 
    * @param inDir
    */
   public MetaDbXmlConverter(String inDir)
   {
      // inFile and outFile stay null here and are filled per file by convert, so this instance is
      // meant for convert rather than a direct convertSingle call.
      this.inDir = inDir;
   }

   /**
    * Batch conversion
    */
   public void convert()
   {
      try
      {
         int fileLen = 0;
         File f = new File(inDir);
         if (f.isDirectory())
         {
            System.out.println("This is a directory. Scanning for .def files...\n");
            // The filter compares suffixes in lower case, so a file named a.DEF is picked up too.
            File[] defFiles = f.listFiles(new Filter(".def"));
            // listFiles returns null when the directory cannot be read; that case and an empty
            // directory both convert nothing.
            if (defFiles != null && defFiles.length > 0)
            {
               fileLen = defFiles.length;
               for (int i = 0; i < fileLen; i++)
               {
                  inFile = defFiles[i].getCanonicalPath();
                  // Everything after the last dot is replaced by .xml, e.g. /data/a.def becomes
                  // /data/a.xml.
                  outFile =
                     new StringBuffer().append(inFile.substring(0, inFile.lastIndexOf('.'))).append(".xml").toString();
                  System.out.println(new StringBuffer().append("\n\nConverting ").append(inFile).toString());
                  // convertSingle catches its own exceptions, so one failing file does not stop
                  // the loop over the others.
                  convertSingle();
                  // Cleared so the fields only ever describe the file in progress.
                  inFile = null;
                  outFile = null;
               }
            }
         }
      }
      catch (Exception e)
      {
      }
   }

   /**
    * Conversion of a single file
    */
   public void convertSingle()
   {
      try
      {
         StringUtils stringUtils = new StringUtils();
         FileInputStream fis = new FileInputStream(inFile);
         BufferedReader br = new BufferedReader(new InputStreamReader(fis));
         xml = new StringBuffer();
         // The declared encoding matches the bytes written at the end.
         xml.append("<?xml version = \"1.0\" encoding=\"ISO-8859-1\"?>\n");
         xml.append("<ObjectList>\n\n");

         /**
          * Store contents of def file as comment
          */
         xml.append("<!--\n");
         xml.append("<![CDATA[\n");
         xml.append("Description\n\n");
         String line = null;
         String line1 = null;
         // Raw lines are kept here for parseLine; only the copy in the comment is altered.
         Vector lines = new Vector();
         while ((line = br.readLine()) != null)
         {
            lines.addElement(line);
            // An XML comment may not contain '--', so each copied line has it replaced by '..'.
            line1 = stringUtils.strReplace(line, "--", "..");
            xml.append(new StringBuffer().append(line1).append("\n").toString());
         }
         br.close();
         xml.append("\n");
         xml.append("]]>\n");
         xml.append("-->\n\n");

         /**
          * Process file contents, so convert it into xml
          */
         parseLine(startPath, lines, 0, 0, false, false);
         xml.append("</ObjectList>\n");

         /**
          * Save to the output file
          */
         FileOutputStream fos = new FileOutputStream(outFile);
         // The bytes are encoded as ISO-8859-1, the charset declared in the header.
         fos.write(xml.toString().getBytes("ISO-8859-1"));
         fos.close();
      }
      catch(Exception e)
      {
         e.printStackTrace(System.err);
      }
      // This message is printed after a caught error as well, since it sits outside the try.
      System.out.println("Conversion finished");
   }

   /**
    * Walk through all lines and generate xml
    * 
    * @param fullPath
    * @param lines
    * @param linePos
    * @param colPos
    * @param begin
    * @param first
    * @return
    * @throws Exception
    */
   private int parseLine(String fullPath, Vector lines, int linePos, int colPos, boolean begin, boolean first)
         throws Exception
   {
      // Recursive descent: colPos is the depth this call owns and fullPath the folder its items go
      // into. An item deeper than colPos is written into fullPath, and the lines after it go to a
      // nested call whose fullPath is extended by the item name. An item at or above this depth
      // ends the call. The returned index is where the caller resumes.
      String line = null;
      int len = lines.size();
      for (int i = linePos; i < len; i++)
      {
         line = "";
         // count is the number of physical lines joined into this logical line.
         int count = 1;
         while (true)
         {
            line += (String) lines.elementAt(i);
            if (line.endsWith("\\"))
            {
               // A trailing backslash continues the line: it becomes a newline and the next
               // physical line is appended, e.g. 'a=x\' then 'y' gives 'a=x', newline, 'y', with
               // count 2 and i one further on.
               line = line.substring(0, line.length() - 1) + "\n";
               i = i + 1;
               count++;
               continue;
            }
            else
            {
               break;
            }
         }
         System.err.println("Processing line: " + line);
         // Lines starting with '#' are comments.
         if (line.startsWith("#"))
         {
            continue;
         }
         else if (line.startsWith("---"))
         {
            // A --- separator switches later items into substitute mode. first stays set for the
            // rest of this call, while nested calls receive false. Both are parameters, so the
            // change reaches nested calls but never the caller.
            begin = true;
            first = true;
            continue;
         }
         else if (line.length() > 1)
         {
            byte[] bytes = line.getBytes();
            // Depth is the number of leading '|' characters, e.g. '||Foo (B)' has depth 2.
            int pipeCount = 0;
            for (int j = 0; j < bytes.length; j++)
            {
               char c = (char) bytes[j];
               if (c != '|')
               {
                  break;
               }
               pipeCount++;
            }

            // Only lines containing ')' are items; any other line is ignored.
            if (line.lastIndexOf(")") != -1)
            {
               // The name runs from after the pipes to the last space, and the type is the one
               // character before the last ')', so '||Foo (B)' gives name Foo and type B.
               String name = line.substring(pipeCount);
               name = name.substring(0, name.lastIndexOf(" "));
               String type = line.substring(line.lastIndexOf(")") - 1, line.lastIndexOf(")"));

               // Shallower items, and items at this same nonzero depth, return i - count, which
               // after the caller's i++ points back at the line's first physical line, so the
               // caller handles it again. For example, a one-line '|B (B)' at index 7 returns 6,
               // and the caller reads index 7 next.
               if (pipeCount > colPos)
               {
                  // After the record is written, the following lines are parsed one level deeper
                  // inside the item's own folder, and i jumps to where that call stopped.
                  makeXml(fullPath, name, type, begin, first);

                  /*
                   * Handle subitem lines
                   */
                  i = parseLine(new StringBuffer().append(fullPath).append("/").append(name).toString(), lines, i + 1,
                        colPos + 1, begin, false);
               }
               else if (pipeCount < colPos)
               {
                  /*
                   * Item not found, so list is complete for this level
                   */
                  return i - count;
               }
               else if (pipeCount == colPos && pipeCount != 0)
               {
                  /*
                   * Item not found, so list is complete for this level
                   */
                  return i - count;
               }
               else if (pipeCount == 0)
               {
                  // A depth-zero item writes no record; it only extends the folder for the lines
                  // that follow, e.g. 'Root (G)' turns startPath into startPath/Root.
                  fullPath = new StringBuffer().append(fullPath).append("/").append(name).toString();
               }
               else
               {
                  makeXml(fullPath, name, type, begin, first);
               }
            }
         }
      }
      // At end of input, len + 1 makes every caller's loop end after its i++, unwinding all
      // levels.
      return len + 1;
   }

   /**
    * Make an xml file record
    * 
    * @param fullPath
    * @param name
    * @param type
    * @param begin
    * @param first
    * @throws Exception
    */
   private void makeXml(String fullPath, String name, String type, boolean begin, boolean first) throws Exception
   {

      /*
       * Standard addendum handling
       */
      if (!begin)
      {
         // Outside a separator block, type B writes a bundle object record and G a group object
         // record, each with NoErrorIfExist; any other type writes nothing.
         if (type.equals("B"))
         {
            xml.append("<MetaDbPropertyBundleObject>\n");
            xml.append(new StringBuffer().append("  <Name>").append(name).append("</Name>\n").toString());
            xml.append(new StringBuffer().append("  <AddToFolder>").append(fullPath).append("</AddToFolder>\n")
                  .toString());
            xml.append("  <NoErrorIfExist/>\n");
            xml.append("</MetaDbPropertyBundleObject>\n\n");
         }
         else if (type.equals("G"))
         {
            xml.append("<MetaDbPropertyGroupObject>\n");
            xml.append(new StringBuffer().append("  <Name>").append(name).append("</Name>\n").toString());
            xml.append(new StringBuffer().append("  <AddToFolder>").append(fullPath).append("</AddToFolder>\n")
                  .toString());
            xml.append("  <NoErrorIfExist/>\n");
            xml.append("</MetaDbPropertyGroupObject>\n\n");
         }
      }

      /*
       * Substitute definitions
       */
      else if (begin)
      {

         /*
          * First entry after a separator: delete the existing object before it is recreated
          */
         if (first)
         {
            // The first items at a separator's level are preceded by a record that deletes
            // fullPath/name with its references. For type E the name is cut at '=', so 'Size=10'
            // deletes fullPath/Size.
            String s = name;
            if (s.indexOf("=") != -1 && type.equals("E"))
            {
               s = s.substring(0, s.indexOf("="));
            }
            xml.append("<MetaDbPropertyBundleObject>\n");
            xml.append(new StringBuffer().append("  <Delete>").append(fullPath).append("/").append(s)
                  .append("</Delete>\n").toString());
            xml.append(new StringBuffer().append("  <ParentFolderOfDeleteObject>").append(fullPath)
                  .append("</ParentFolderOfDeleteObject>\n").toString());
            xml.append("  <DeleteIfExist/>\n");
            xml.append("  <DeleteAllReferencesFromThisObject/>\n");
            xml.append("</MetaDbPropertyBundleObject>\n\n");
         }
         // In a block, B and G give the same records as outside one, and C, E and L items are
         // handled as well.
         if (type.equals("B"))
         {
            xml.append("<MetaDbPropertyBundleObject>\n");
            xml.append(new StringBuffer().append("  <Name>").append(name).append("</Name>\n").toString());
            xml.append(new StringBuffer().append("  <AddToFolder>").append(fullPath).append("</AddToFolder>\n")
                  .toString());
            xml.append("  <NoErrorIfExist/>\n");
            xml.append("</MetaDbPropertyBundleObject>\n\n");
         }
         else if (type.equals("G"))
         {
            xml.append("<MetaDbPropertyGroupObject>\n");
            xml.append(new StringBuffer().append("  <Name>").append(name).append("</Name>\n").toString());
            xml.append(new StringBuffer().append("  <AddToFolder>").append(fullPath).append("</AddToFolder>\n")
                  .toString());
            xml.append("  <NoErrorIfExist/>\n");
            xml.append("</MetaDbPropertyGroupObject>\n\n");
         }
         else if (type.equals("C"))
         {
            // Split at the first '=', so 'Key=a=b' gives name Key and content 'a=b'.
            String name1 = name.substring(0, name.indexOf("="));
            String value = name.substring(name.indexOf("=") + 1);
            xml.append("<MetaDbPropertyEntryObject>\n");
            xml.append(new StringBuffer().append("  <Name>").append(name1).append("</Name>\n").toString());
            xml.append("  <EntryDataType>4096</EntryDataType>\n");
            xml.append(new StringBuffer().append("  <AddToFolder>").append(fullPath).append("</AddToFolder>\n")
                  .toString());
            xml.append("  <NoErrorIfExist/>\n");
            xml.append(new StringBuffer().append("  <Content><![CDATA[").append(value).append("]]></Content>\n")
                  .toString());
            xml.append("</MetaDbPropertyEntryObject>\n\n");
         }
         else if (type.equals("E"))
         {

            /*
             * Single/multi entries
             */
            String name1 = name.substring(0, name.indexOf("="));
            String value = name.substring(name.indexOf("=") + 1);
            // A value containing '||' is treated as a list and gets data type 64 instead of 1,
            // e.g. 'Dirs=a||b'.
            int dataType = 1;
            if (value.indexOf("||") != -1)
            {
               dataType = 64;
            }
            xml.append("<MetaDbPropertyEntryObject>\n");
            xml.append(new StringBuffer().append("  <Name>").append(name1).append("</Name>\n").toString());
            xml.append(new StringBuffer().append("  <EntryDataType>").append(dataType).append("</EntryDataType>\n")
                  .toString());

            /*
             * Contents of single entry
             */
            if (dataType == 1)
            {
               // Only a single value carries its content in the creating record; list values are
               // filled in by the update records below.
               xml.append(new StringBuffer().append("  <StringValue><![CDATA[").append(value)
                     .append("]]></StringValue>\n").toString());
            }
            xml.append(new StringBuffer().append("  <AddToFolder>").append(fullPath).append("</AddToFolder>\n")
                  .toString());
            xml.append("  <NoErrorIfExist/>\n");
            xml.append("</MetaDbPropertyEntryObject>\n\n");

            /*
             * Contents of multi entry
             */
            if (dataType == 64)
            {
               // The list is written as two update records on fullPath/name1. The first removes
               // each listed value, and the second inserts each one under a StringArrayValue with
               // Position 0.
               StringUtils stringUtils = new StringUtils();
               String[] values = stringUtils.getStringArrayFromString(value, "||");
               xml.append("<MetaDbPropertyEntryObject>\n");
               xml.append(new StringBuffer().append("  <Update>").append(fullPath).append("/").append(name1)
                     .append("</Update>\n").toString());
               xml.append("  <StringArrayValue>\n");
               int lenA = values.length;
               for (int k = 0; k < lenA; k++)
               {
                  xml.append(new StringBuffer().append("    <RemoveArrayElement><![CDATA[").append(values[k])
                        .append("]]></RemoveArrayElement>\n").toString());
               }
               xml.append("  </StringArrayValue>\n");
               xml.append("</MetaDbPropertyEntryObject>\n\n");

               xml.append("<MetaDbPropertyEntryObject>\n");
               xml.append(new StringBuffer().append("  <Update>").append(fullPath).append("/").append(name1)
                     .append("</Update>\n\n").toString());
               xml.append("  <StringArrayValue Position=\"0\">\n");
               lenA = values.length;
               for (int k = 0; k < lenA; k++)
               {
                  xml.append(new StringBuffer().append("    <InsertArrayElementAt><![CDATA[").append(values[k])
                        .append("]]></InsertArrayElementAt>\n").toString());
               }
               xml.append("  </StringArrayValue>\n");
               xml.append("</MetaDbPropertyEntryObject>\n\n");
            }
         }
         else if (type.equals("L"))
         {

            /*
             * Link to the correct object
             */
            String corrPath = buildCorrectPath(name, fullPath);
            // The record updates the resolved target path and names the current folder in
            // LinkToFolder.
            xml.append("<MetaDbPropertyGroupObject>\n");
            xml.append(new StringBuffer().append("  <Update>").append(corrPath).append("</Update>\n").toString());
            xml.append(new StringBuffer().append("  <LinkToFolder>").append(fullPath).append("</LinkToFolder>\n")
                  .toString());
            xml.append("</MetaDbPropertyGroupObject>\n\n");
         }
      }
   }

   /**
    * Try to make a correct path out of any kind of link entry
    * 
    * @param name
    * @param fullPath
    * @return
    * @throws Exception
    */
   private String buildCorrectPath(String name, String fullPath) throws Exception
   {
      // A leading '/' makes the name relative to startPath. Otherwise each '/'-separated piece is
      // applied to fullPath: '..' drops the last segment and '.' is skipped. Example: fullPath
      // /valdator/ngos/MetaDb/A/B with name ../C/./D gives /valdator/ngos/MetaDb/A/C/D.
      String actPath = fullPath;
      if (name.startsWith("/"))
      {
         actPath = new StringBuffer().append(startPath).append(name).toString();
      }
      else
      {
         // StringTokenizer skips empty pieces, so repeated slashes add no empty segments.
         StringTokenizer st = new StringTokenizer(name, "/");
         while (st.hasMoreElements())
         {
            String pathPiece = (String) st.nextElement();
            if (pathPiece.equals(".."))
            {
               actPath = actPath.substring(0, actPath.lastIndexOf("/"));
            }
            else if (!pathPiece.equals("."))
            {
               actPath = new StringBuffer().append(actPath).append("/").append(pathPiece).toString();
            }
         }
      }
      return actPath;
   }

   /**
    * Main method
    * 
    * @param args
    */
   public static void main(String[] args)
   {
      // A single argument is used only when it is a directory; otherwise nothing happens and no
      // usage text is printed.
      if (args.length == 1)
      {
         File f = new File(args[0]);
         if (f.isDirectory())
         {
            MetaDbXmlConverter mdbXmlConverter = new MetaDbXmlConverter(args[0]);
            mdbXmlConverter.convert();
         }
      }
      else if (args.length == 2)
      {
         // Two arguments name the input and output files directly.
         MetaDbXmlConverter mdbXmlConverter = new MetaDbXmlConverter(args[0], args[1]);
         mdbXmlConverter.convertSingle();
      }
      else
      {
         System.out.println("Usage: MetaDbXmlConverter <inputfile> <outputfile>");
      }
   }

   /**
    * Accepts file names ending in the pattern, with both sides compared in lower case; the
    * directory argument is not used.
    */
   private class Filter implements FilenameFilter
   {

      private String pattern = "";

      public Filter(String pattern)
      {
         super();
         this.pattern = pattern;
      }

      public boolean accept(File dir, String name)
      {
         return name.toLowerCase().endsWith(pattern.toLowerCase());
      }
   }
}
