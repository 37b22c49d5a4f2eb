/*
 * Exports a repository folder tree as an import XML document, together with a copy of its folders
 * and file contents on disk, and can also feed such XML back through the parser. createXml walks
 * the source folder recursively via getItemsRec, which writes one XML element per item. It mirrors
 * folders as directories and file contents as files under the disk path. Items for which
 * getBasePath returns a path become path relations instead of copies. main connects with
 * command-line credentials, runs the export and writes the XML to Import.xml in the disk path.
 */
package valdator.roi.tools;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.commons.string.StringUtils;
import valdator.commons.xml.XMLUtils;
import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.parser.common.CreateRoiObjectsFromParseObject;
import valdator.roi.parser.common.ParserObject;
import valdator.roi.parser.common.RoiXMLParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Vector;

public class CreateXmlFromFolder
{
    private SessionController sessionController = null;
    private XMLUtils xmlUtils = new XMLUtils();
    /**
     * These hold the arguments of the last createXml call. getItemsRec reads destinationBasePath
     * from here, so createXml must set them first.
     */
    private String sourceBasePath = null;
    private String sourcePath = null;
    private String destinationBasePath = null;
    private String destinationPath = null;
    private String diskPath = null;

    public CreateXmlFromFolder(SessionController aSessionController)
    {
        this.sessionController = aSessionController;
    }


    public StringBuffer createXml(String aSourceBasePath, String aSourcePath, String aDestinationBasePath, String aDestinationPath, String aDiskPath)
        throws Exception
    {
        this.sourceBasePath = aSourceBasePath;
        this.sourcePath = aSourcePath;
        this.destinationBasePath = aDestinationBasePath;
        this.destinationPath = aDestinationPath;
        this.diskPath = aDiskPath;

        StringBuffer sb = new StringBuffer();
        // Both paths must name folders, or the casts throw. A missing base folder or source folder
        // yields an empty buffer, and no disk directory is created.
        FolderObjectClientBean folderSourceBasePath = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(this.sourceBasePath);
        if (folderSourceBasePath == null)
        {
            return sb;
        }
        FolderObjectClientBean folderSourcePath = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(this.sourcePath);
        if (folderSourcePath != null)
        {
            File outDir = new File(this.diskPath);
            outDir.mkdirs();
            // The declared encoding matches the ISO-8859-1 that main uses to write the file.
            sb.append("<?xml version = \"1.0\" encoding=\"ISO-8859-1\"?>\n");
            sb.append("<ObjectList>\n");
            // Top-level items start with two spaces of indent and take the destination path as
            // their parent path.
            this.getItemsRec(folderSourceBasePath, folderSourcePath, "  ", sb, this.destinationPath, this.diskPath);
            sb.append("</ObjectList>\n");
        }
        return sb;
    }


    /**
     * Writes an element for each item of folder and recurses into subfolders. A folder's element
     * is closed before its children are written, so the XML is flat: depth only indents, and each
     * parent comes before its children. path is the destination path of folder and actDiskPath is
     * its directory on disk.
     */
    private void getItemsRec(FolderObjectClientBean folderSourceBasePath, FolderObjectClientBean folder, String depth, StringBuffer sb, String path, String actDiskPath) throws Exception
    {
        GlobalObjectClientBean[] items = this.getSMBItems(folder);
        if (items != null)
        {
            int len = items.length;
            for (int i = 0; i < len; i++)
            {
                // Ist der gefundene Bestandteil ein Link
                // => Dann neue Referenz erzeugen
                String basePath = this.getBasePath(folderSourceBasePath, items[i]);
                // For example, path "/Dest/A" with destinationBasePath "/Dest" and basePath "/X/y"
                // gives a relation from "/Dest/A" to "/Dest/X/y". The two strings are joined with
                // no separator added, and nothing is copied or recursed into.
                if( basePath != null )
                {
                    System.err.println( depth + items[i].getName() + " --> Link (" + basePath + ")");
                    sb.append( depth + "<FolderPathRelationObject>\n");
                    // Names and paths are escaped before they go into the XML.
                    sb.append( depth + "  <LeftObject RefType=\"Path\">" + xmlUtils.convertEntities(path) + "</LeftObject>\n");
                    sb.append( depth + "  <RightObject RefType=\"Path\">" + xmlUtils.convertEntities(this.destinationBasePath + basePath) + "</RightObject>\n");
                    sb.append( depth + "</FolderPathRelationObject>\n\n");
                }
                else
                {
                    System.err.println(depth + items[i].getName());
                    // For a folder this is the new directory and the parent disk path of its
                    // children; for a file it is the target file.
                    String myDiskPath = actDiskPath + File.separator + items[i].getName();
                    if (this.sessionController.isFolder(items[i]))
                    {
                        sb.append(depth + "<FolderObject>\n");
                        sb.append(depth + "  <Update>" + xmlUtils.convertEntities(path + "/" + items[i].getName()) + "</Update>\n");
                        sb.append(depth + "  <Acl RefType=\"Name\"  ClassName=\"AccessControlListObject\" DoNotSetIfNotExists=\"true\">" + xmlUtils.convertEntities(items[i].getAcl().getName()) + "</Acl>\n");
                        sb.append(depth + "</FolderObject>\n");

                        File outDir = new File( myDiskPath );
                        outDir.mkdirs();
                        // Rekursiv weiter machen
                        this.getItemsRec(folderSourceBasePath, (FolderObjectClientBean) items[i], depth + "  ", sb, path + "/" + items[i].getName(), actDiskPath + File.separator + items[i].getName());
                    }
                    else
                    {
                        sb.append(depth + "<FileObject>\n");
                        sb.append(depth + "  <Update>" + xmlUtils.convertEntities(path + "/" + items[i].getName()) + "</Update>\n");
                        sb.append(depth + "  <Acl RefType=\"Name\"  ClassName=\"AccessControlListObject\" DoNotSetIfNotExists=\"true\">" + xmlUtils.convertEntities(items[i].getAcl().getName()) + "</Acl>\n");
                        sb.append(depth + "</FileObject>\n");

                        FileObjectClientBean file = (FileObjectClientBean) items[i];
                        InputStream is = file.getContentStream();

                        File outFile = new File( myDiskPath );
                        // The file is created even without a content stream, which leaves it
                        // empty. Otherwise the stream is copied in 1024-byte chunks until read
                        // returns -1.
                        outFile.createNewFile();
                        if (is != null)
                        {
                            FileOutputStream fos = new FileOutputStream(outFile);
                            byte[] buffer = new byte[1024];
                            int read = 0;
                            while ((read = is.read(buffer)) >= 0)
                            {
                                fos.write(buffer, 0, read);
                            }
                            try
                            {
                                fos.close();
                                is.close();
                            }
                            catch (Exception ex)
                            {
                                // ==> ignore
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the first path from getAllFolderPath for the base folder's id, or null when that
     * call returns null. A null here makes getItemsRec copy the item instead of linking it.
     */
    private String getBasePath( FolderObjectClientBean folderSourceBasePath, GlobalObjectClientBean gocb) throws Exception
    {
        String basePath = null;
        String[] paths = gocb.getAllFolderPath(folderSourceBasePath.getId());
        if( paths != null )
        {
            basePath = paths[0];
        }
        return basePath;
    }



    /**
     * Lists the folder's items limited by the AllowedObjects property. If the property cannot be
     * read, null is passed to getItemsObjectsOnly.
     */
    private GlobalObjectClientBean[] getSMBItems(FolderObjectClientBean folder) throws Exception
    {
        // MAIN_MODULE_MANAGEMENT/roiprotocols/smb/control/AllowedObjects
        String[] sArray = null;
        try
        {
            MetaDb metaDb = this.sessionController.getMetaDbInstance();
            sArray = metaDb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/roiprotocols/smb/control/AllowedObjects");
        }
        catch (Throwable th)
        {
            ;
        }

        return folder.getItemsObjectsOnly(sArray);
    }


    /**
     * Parses xml and creates the described objects inside one transaction, then logs the elapsed
     * milliseconds and each returned value. Errors are printed rather than thrown.
     */
    public void ImportXMLToRoi(String xml)
    {
        RoiTransactionHandler rth = null;
        try
        {
            long time1 = System.currentTimeMillis();

            rth = new RoiTransactionHandler();
            rth.begin();

            RoiXMLParser roiXMLParser = new RoiXMLParser(sessionController);
            roiXMLParser.setDocument(xml);

            ParserObject po = roiXMLParser.parse();

            CreateRoiObjectsFromParseObject createRoiObjectsFromParseObject = new CreateRoiObjectsFromParseObject(sessionController);
            Vector values = createRoiObjectsFromParseObject.create(po);


            rth.end();

            System.err.println("Benötigte Zeit : " + (System.currentTimeMillis() - time1));

            if ((values != null) && (values.size() > 0))
            {
                System.err.println("XML - Liefertb Returnwerte ");
                int len = values.size();
                for (int i = 0; i < len; i++)
                {
                    AttributeValue av = (AttributeValue) values.elementAt(i);
                    System.err.println("DataType = " + av.getDataType() + ", Value = " + av.toString(sessionController));
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.out.println("Exception: " + e.getMessage());
        }
        finally
        {
            if (rth != null)
            {
                try
                {
                    rth.abort();
                }
                catch (Exception ex)
                {
                    ;
                }
                rth = null;
            }
        }
    }


    public static void main(String[] args)
    {
        try
        {
            // Expects at least seven arguments in this order: user name, password, source base
            // path, source path, destination base path, destination path and disk path. With fewer
            // it prints the usage text.
            if( args != null && (args == null || args.length >= 7) )
            {
                String userName = args[0];

                String password = args[1];

                String sourceBasePath = args[2];

                String sourcePath = args[3];

                String destinationBasePath = args[4];

                String destinationPath = args[5];

                String diskPath = args[6];

                // Sets the JBoss MQ OIL local address and port as system properties before
                // connecting.
                System.setProperty( "org.jboss.mq.il.oil.localAddr", "1.1.1.1");
                System.setProperty( "org.jboss.mq.il.oil.localPort", "9876");

                System.err.println("userName            " + userName);
                System.err.println("password            " + "********");
                System.err.println("sourceBasePath      " + sourceBasePath);
                System.err.println("sourcePath          " + sourcePath);
                System.err.println("destinationBasePath " + destinationBasePath);
                System.err.println("destinationPath     " + destinationPath);
                System.err.println("diskPath            " + diskPath);

                new RoiProperties();
                CredentialObject credential = new CredentialObject();
                credential.setUserName(userName);
                credential.setPassWord(password);
                credential.setModulInfo("CreateXmlFromFolder");
                // The module info names this tool for the session.
                SessionController sessionController = SessionController.connect(credential);

                CreateXmlFromFolder createXmlFromFolder = new CreateXmlFromFolder(sessionController );
                StringBuffer sbXml = createXmlFromFolder.createXml(sourceBasePath, sourcePath, destinationBasePath, destinationPath, diskPath);

                // Writes the XML as ISO-8859-1 into Import.xml at the root of the exported disk
                // tree, using the same 1024-byte copy loop as for file contents.
                File outFile = new File( diskPath + File.separator + "Import.xml" );
                outFile.createNewFile();
                StringUtils su = new StringUtils();
                InputStream is = su.stringToStream(sbXml.toString(), "ISO-8859-1");
                if (is != null)
                {
                    FileOutputStream fos = new FileOutputStream(outFile);
                    byte[] buffer = new byte[1024];
                    int read = 0;
                    while ((read = is.read(buffer)) >= 0)
                    {
                        fos.write(buffer, 0, read);
                    }
                    try
                    {
                        fos.close();
                        is.close();
                    }
                    catch (Exception ex)
                    {
                        // ==> ignore
                    }
                }
                System.err.println("xml : \n" + sbXml.toString());
            }
            else
            {
                System.err.println("Aufruf:\nCreateXmlFromFolder UserName UserPassword sourceBasePath sourcePath destinationBasePath destinationPath diskPath\n");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace(System.err);
        }
        System.err.println("Programm ende");
    }
}
