/*
 * Applies database module updates when the service starts, then merges custom entries into a
 * deployed application and swaps archive names. start builds the deploy path from the system
 * property named by serverHomeEnv plus deployDirectory. It then loads UpdateBeans from
 * AutoUpdateSql.xml files and sorts them. For each bean whose module's stored version equals the
 * bean's version, it runs the configured UpdateModuleInterface class and writes the new version in
 * one transaction. activateApplication then inserts code snippets from custom XML files into
 * application.xml and web.xml before fixed marker comments. start relies on the three setters
 * having been called first.
 */
package valdator.autoupdate.service;

import valdator.autoupdate.common.DatabaseTools;
import valdator.autoupdate.common.UpdateBean;
import valdator.autoupdate.common.UpdateComparator;
import valdator.autoupdate.common.UpdateModuleInterface;
import valdator.autoupdate.common.UpdateXmlTools;
import valdator.autoupdate.common.VersionObjectBean;
import valdator.commons.string.StringUtils;
import valdator.commons.utils.CustomStringHolder;
import valdator.commons.xml.XMLUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implementierung des AutoUpdateServices.
 */
public class AutoUpdateService implements AutoUpdateServiceMBean
{

    // Notwendig um den Server-Home Pfad zu laden
    private String serverHomeEnv = null;
    // Pfad zum Deploy-Verzeichnis relativ zum Server-Home
    private String deployDirectory = null;
    // Enthält den Deploy Pfad
    private String deployPath = null;

    // Enthält die Update Informationen
    private Vector updateBeans = new Vector();

    // Der JNDI Name für die Datenbank
    private String dbJNDIName = null;

    public AutoUpdateService()
    {
    }

    /**
     * Any Exception thrown outside the per-update block is caught at the end and only printed. A
     * failure before the renames therefore leaves both archives under their old names.
     */
    public void start()
    {
        System.err.println("---------- Starting Auto-Update Service -------------");

        try
        {
            // serverHomeEnv names a system property, not an environment variable. Its value is
            // joined to deployDirectory without a separator, e.g. /srv/app plus /deploy gives
            // /srv/app/deploy. An unset property yields a path that begins with the text null.
            String serverHome = System.getProperty(serverHomeEnv);
            deployPath = serverHome + deployDirectory;

            System.err.println("DeployPath: " + deployPath);

            // Liest alle notwendigen Angaben für ein Update ein.
            loadUpdateConfiguration();

            // Holt sich eine Connection aus dem JNDI...
            InitialContext ic = new InitialContext();
            // dbJNDIName must name a DataSource bound in JNDI; anything else fails the cast, and
            // the outer catch prints the error.
            DataSource ds = (DataSource) ic.lookup(dbJNDIName);
            Connection conn = ds.getConnection();

            // Erzeugt ein Objekt mit dem die DatenbankTools benutzt werden können.
            DatabaseTools dbTools = new DatabaseTools(conn);

            // Für jedes Update...
            int size = updateBeans.size();
            // An empty update list only prints a notice; activation and the renames still run
            // afterwards.
            if (size != 0)
            {
                for (int i = 0; i < size; i++)
                {
                    // The version is read from the database again for every bean. If
                    // UpdateComparator places a 1.0 to 1.1 bean before a 1.1 to 1.2 bean of the
                    // same module, both run in one start.
                    UpdateBean updateBean = (UpdateBean) updateBeans.elementAt(i);

                    // Holt sich das VersionObject für das Modul...
                    VersionObjectBean versionObject = getVersionObject(dbTools, updateBean.getModule());

                    System.err.println("-----------------------------------------------");
                    // Versions must match as exact strings: a stored 1.0 runs a bean for 1.0 but
                    // not one for 1.00. A null versionObject means the module has no versionobject
                    // row.
                    if (versionObject != null && versionObject.getVersion().equals(updateBean.getVersion()))
                    {
                        System.err.println("Perform Update");
                        System.err.println("Module: " + updateBean.getModule());
                        System.err.println("Version: " + updateBean.getVersion());
                        System.err.println("Description: " + updateBean.getDescription());
                        System.err.println("");
                        System.err.println("Update to Version: " + updateBean.getUpdateToVersion());
                        System.err.println("UpdateClass: " + updateBean.getUpdateClass());

                        System.err.println("");

                        // runUpdate and the version write share one transaction, so the version
                        // only advances when both succeed.
                        dbTools.beginTransaction();

                        try
                        {
                            // updateClass must name a class with a public no-argument constructor
                            // that implements UpdateModuleInterface. Failures in loading,
                            // instantiation or the cast land in the Throwable catch below.
                            UpdateModuleInterface updateModule = (UpdateModuleInterface) Class.forName(
                                    updateBean.getUpdateClass()).newInstance();
                            updateModule.runUpdate(dbTools, deployPath);

                            // The id of the row read above selects which versionobject row
                            // receives getUpdateToVersion.
                            updateVersionNumber(dbTools, versionObject, updateBean.getUpdateToVersion());

                            dbTools.commitTransaction();
                        }
                        catch (Throwable t)
                        {
                            // Throwable is caught so that any failing update, even one throwing an
                            // Error, is rolled back and the loop goes on with the next bean.
                            t.printStackTrace(System.err);
                            dbTools.abortTransaction();
                        }
                    }
                    else
                    {
                        if (versionObject != null)
                        {
                            System.err.println("Module: " + updateBean.getModule());
                            System.err.println("Versions do not match: " + versionObject.getVersion() + " <> " + updateBean.getVersion());
                        }
                        else
                        {
                            System.err.println("Module: " + updateBean.getModule() + " is not installed");
                        }
                    }
                    System.err.println("");
                }
            }
            else
            {
                System.err.println("No Updates present");
            }

            conn.close();

            // The descriptors inside roi.ear.old are edited before the rename, so roi.ear already
            // holds the inserted entries. An exception here skips both renames.
            activateApplication();

            // roi.ear.old is handled as an exploded directory, since descriptors are read from
            // paths inside it; it becomes roi.ear, and this service's own archive then gets the
            // .old suffix.
            File roiEarFile = new File(deployPath + "/roi.ear.old");
            File newRoiEarFile = new File(deployPath + "/roi.ear");
            roiEarFile.renameTo(newRoiEarFile);

            File updateSarFile = new File(deployPath + "/autoupdateservice.sar");
            File newUpdateSarFile = new File(deployPath + "/autoupdateservice.sar.old");
            updateSarFile.renameTo(newUpdateSarFile);

            System.err.println("Service Finished...");
        }
        catch (Exception ex)
        {
            ex.printStackTrace(System.err);
        }
    }

    /**
     * Reads both descriptors of roi.ear.old into string holders, lets actApplRec insert snippets
     * into them, then overwrites both files even when nothing changed. Both files must exist, or
     * the first FileInputStream throws before anything is written.
     */
    private void activateApplication() throws Exception
    {
        StringUtils stringUtils = new StringUtils();
        FileInputStream fisApplXml = new FileInputStream(deployPath + "/roi.ear.old/META-INF/application.xml");
        String sAppl = stringUtils.streamToString(fisApplXml);
        fisApplXml.close();

        FileInputStream fisWebXml = new FileInputStream(deployPath + "/roi.ear.old/roiwebui.war/WEB-INF/web.xml");
        String sWeb = stringUtils.streamToString(fisWebXml);
        fisWebXml.close();

        CustomStringHolder applXmlHolder = new CustomStringHolder();
        applXmlHolder.setValue(sAppl);
        CustomStringHolder webXmlHolder = new CustomStringHolder();
        webXmlHolder.setValue(sWeb);

        // Without a modules directory no snippets are merged, but both descriptors are still
        // rewritten with their unchanged text.
        File startDir = new File(deployPath + "/roi.ear.old/modules");
        if (startDir.exists())
        {
            actApplRec(startDir, applXmlHolder, webXmlHolder);
        }

        FileOutputStream fosApplXml = new FileOutputStream(deployPath + "/roi.ear.old/META-INF/application.xml");
        // getBytes encodes with the platform default charset.
        fosApplXml.write(applXmlHolder.getValue().getBytes());
        fosApplXml.close();

        FileOutputStream fosWebXml = new FileOutputStream(deployPath + "/roi.ear.old/roiwebui.war/WEB-INF/web.xml");
        fosWebXml.write(webXmlHolder.getValue().getBytes());
        fosWebXml.close();
    }

    // Liest rekursiv alle custom XML-Dateien unterhalb des Verzeichnisses ein
    private void actApplRec(File dir, CustomStringHolder applXmlHolder, CustomStringHolder webXmlHolder) throws Exception
    {
        // listFiles returns null for a non-directory or on an I/O error; returning then leaves the
        // holders untouched.
        File[] files = dir.listFiles();
        if (files == null)
        {
            return;
        }
        int len = files.length;

        for (int i = 0; i < len; i++)
        {
            // Any name ending in .xml, in any letter case, is parsed as a settings file. Only
            // other entries are tested for being directories to descend into. Each insert lands
            // directly before its marker, so snippets in one area follow the order in which
            // listFiles returns the files.
            if (files[i].getName().toLowerCase().endsWith(".xml"))
            {
                // Dann kann die Custom XML Datei gelesen werden
                XMLUtils xmlUtils = new XMLUtils();
                InputStreamReader reader = new InputStreamReader(new FileInputStream(files[i]));
                Document xmlDocument;
                try
                {
                    xmlDocument = xmlUtils.parseXML(reader);
                }
                finally
                {
                    reader.close();
                }
                // Only the document's top-level nodes are inspected, so settings are found only
                // when the root element is named Settings, compared case-insensitively.
                NodeList nodeList = xmlDocument.getChildNodes();
                int len1 = nodeList.getLength();
                for (int i1 = 0; i1 < len1; i1++)
                {
                    Node node = nodeList.item(i1);
                    if (node.getNodeName().equalsIgnoreCase("Settings"))
                    {
                        parseSettings(node, applXmlHolder, webXmlHolder);
                    }
                }
            }
            else if (files[i].isDirectory())
            {
                actApplRec(files[i], applXmlHolder, webXmlHolder);
            }
        }
    }

    /**
     * ApplicationSettings children feed application.xml and WebSettings children feed web.xml;
     * other children are ignored. Both holders reach both handlers, though each handler changes
     * only its own.
     */
    private void parseSettings(Node node, CustomStringHolder applXmlHolder, CustomStringHolder webXmlHolder) throws Exception
    {
        NodeList nodeList = node.getChildNodes();
        int len1 = nodeList.getLength();

        for (int i1 = 0; i1 < len1; i1++)
        {
            Node subNode = nodeList.item(i1);
            if (subNode.getNodeName().equalsIgnoreCase("ApplicationSettings"))
            {
                parseApplicationSettings(subNode, applXmlHolder, webXmlHolder);
            }
            else if (subNode.getNodeName().equalsIgnoreCase("WebSettings"))
            {
                parseWebSettings(subNode, applXmlHolder, webXmlHolder);
            }
        }
    }

    /**
     * Each recognised child supplies Code and Identifier subelements, and its element name picks
     * one of the marker comments. When the Identifier text is absent from application.xml, the
     * marker is replaced by the code followed by the marker itself, so the marker survives for
     * later inserts.
     */
    private void parseApplicationSettings(Node node, CustomStringHolder applXmlHolder, CustomStringHolder webXmlHolder) throws Exception
    {
        String code = null;
        String area = null;
        String identifier = null;

        NodeList nodeList = node.getChildNodes();
        int len1 = nodeList.getLength();

        for (int i1 = 0; i1 < len1; i1++)
        {
            Node subNode = nodeList.item(i1);

            // A child lacking Code or Identifier leaves that value null, so the check below skips
            // it without error. Unrecognised children such as whitespace text nodes change none of
            // the three values.
            if (subNode.getNodeName().equalsIgnoreCase("CustomLibs"))
            {
                code = getSubKey(subNode, "Code");
                identifier = getSubKey(subNode, "Identifier");
                area = "<!-- custom libs -->";
            }
            else if (subNode.getNodeName().equalsIgnoreCase("CustomEjbs"))
            {
                code = getSubKey(subNode, "Code");
                identifier = getSubKey(subNode, "Identifier");
                area = "<!-- custom ejbs -->";
            }
            else if (subNode.getNodeName().equalsIgnoreCase("CustomSars"))
            {
                code = getSubKey(subNode, "Code");
                identifier = getSubKey(subNode, "Identifier");
                area = "<!-- custom sars -->";
            }
            else if (subNode.getNodeName().equalsIgnoreCase("CustomWebs"))
            {
                code = getSubKey(subNode, "Code");
                identifier = getSubKey(subNode, "Identifier");
                area = "<!-- custom webs -->";
            }

            // Dann den Code vor der Markierung einfügen, falls der Identifier noch fehlt...
            if (identifier != null && area != null && code != null)
            {
                // Example: Code <module><java>x.jar</java></module> with Identifier x.jar under
                // CustomLibs turns the custom libs marker into that module line, a blank line,
                // then the marker again.
                code = code + "\n\n" + area + "\n";

                String sAppl = applXmlHolder.getValue();

                StringUtils stringUtils = new StringUtils();
                // The test is a plain substring search over the whole descriptor. If the Code
                // contains the Identifier text, a later start finds it and inserts nothing again.
                if (sAppl.indexOf(identifier) == -1)
                {
                    // Only the exact marker text is searched for, so application.xml must contain
                    // it spelled as above, e.g. <!-- custom libs --> with single spaces.
                    sAppl = stringUtils.strReplace(sAppl, area, code);
                    System.err.println("========= Inserting =========");
                    System.err.println("Area: " + area);
                    System.err.println("Code: ");
                    System.err.println(code);
                    System.err.println("========= ======== =========\n");
                }
                applXmlHolder.setValue(sAppl);

                // Resetting means a later child is only inserted after it sets all three values
                // itself.
                code = null;
                area = null;
                identifier = null;
            }
        }
    }

    /**
     * Uses the same insert-before-marker logic as parseApplicationSettings, applied to web.xml
     * with four element names and their own markers. The servlet element is named CustomServlet,
     * while its marker reads custom servlet.
     */
    private void parseWebSettings(Node node, CustomStringHolder applXmlHolder, CustomStringHolder webXmlHolder) throws Exception
    {
        String identifier = null;
        String code = null;
        String area = null;

        NodeList nodeList = node.getChildNodes();
        int len1 = nodeList.getLength();

        for (int i1 = 0; i1 < len1; i1++)
        {
            Node subNode = nodeList.item(i1);

            if (subNode.getNodeName().equalsIgnoreCase("CustomMods"))
            {
                code = getSubKey(subNode, "Code");
                identifier = getSubKey(subNode, "Identifier");
                area = "<!-- custom mods -->";
            }
            else if (subNode.getNodeName().equalsIgnoreCase("CustomServlet"))
            {
                code = getSubKey(subNode, "Code");
                identifier = getSubKey(subNode, "Identifier");
                area = "<!-- custom servlet -->";
            }
            else if (subNode.getNodeName().equalsIgnoreCase("CustomServletMapping"))
            {
                code = getSubKey(subNode, "Code");
                identifier = getSubKey(subNode, "Identifier");
                area = "<!-- custom servletmapping -->";
            }
            else if (subNode.getNodeName().equalsIgnoreCase("CustomTaglib"))
            {
                code = getSubKey(subNode, "Code");
                identifier = getSubKey(subNode, "Identifier");
                area = "<!-- custom taglib -->";
            }

            // Dann den Code vor der Markierung einfügen, falls der Identifier noch fehlt...
            if (identifier != null && area != null && code != null)
            {
                code = code + "\n\n" + area + "\n";

                String sWeb = webXmlHolder.getValue();

                StringUtils stringUtils = new StringUtils();
                // A servlet name or taglib URI already present anywhere in web.xml, for example
                // from an earlier start, makes this entry be skipped.
                if (sWeb.indexOf(identifier) == -1)
                {
                    sWeb = stringUtils.strReplace(sWeb, area, code);
                    System.err.println("========= Inserting =========");
                    System.err.println("Area: " + area);
                    System.err.println("Code: ");
                    System.err.println(code);
                    System.err.println("========= ======== =========\n");
                }
                webXmlHolder.setValue(sWeb);

                code = null;
                area = null;
                identifier = null;
            }
        }
    }

    // Liefert den Wert des ersten Unterknotens mit dem angegebenen Namen
    private String getSubKey(Node node, String type) throws Exception
    {
        XMLUtils xmlUtils = new XMLUtils();

        String sRet = null;

        NodeList childs = node.getChildNodes();
        int len = childs.getLength();

        // Names match case-insensitively, so code and CODE both qualify. Only direct children are
        // searched, and null comes back when none matches.
        for (int i = 0; i < len; i++)
        {
            Node subNode = childs.item(i);
            if (subNode.getNodeName().equalsIgnoreCase(type))
            {
                sRet = xmlUtils.getValueFromNode(subNode);
                break;
            }
        }

        return sRet;
    }

    /**
     * Collects AutoUpdateSql.xml files under the service's own modules directory and replaces
     * updateBeans with the parsed beans. The beans are sorted by UpdateComparator, and start
     * depends on that order when one update produces the version another bean expects.
     */
    private void loadUpdateConfiguration() throws Exception
    {
        UpdateXmlTools xmlTools = new UpdateXmlTools();
        ArrayList updateFiles = xmlTools.getUpdateXMLs(deployPath + "/autoupdateservice.sar/modules/", "AutoUpdateSql.xml");
        updateBeans = xmlTools.parseUpdates(updateFiles);
        Collections.sort(updateBeans, new UpdateComparator());
    }

    /**
     * Only logs, because start keeps no connection or open files between calls.
     */
    public void stop()
    {
        System.err.println("---------- Stopping Auto-Update Service -------------");
    }

    /**
     * Reads through the connection held by dbTools, so it sees versions written by earlier updates
     * in the same start. Only the first matching row is used, and null means the module has no
     * row.
     */
    private VersionObjectBean getVersionObject(DatabaseTools dbTools, String moduleName) throws Exception
    {
        VersionObjectBean versionObject = null;
        Connection conn = dbTools.getConnection();

        PreparedStatement pstmt = conn.prepareStatement("select * from versionobject where Modul=?");
        pstmt.setString(1, moduleName);
        ResultSet rSet = pstmt.executeQuery();
        if (rSet.next())
        {
            versionObject = new VersionObjectBean();
            versionObject.setId(rSet.getLong("ID"));
            versionObject.setModuleName(rSet.getString("MODUL"));
            versionObject.setVersion(rSet.getString("VERSION"));
        }
        rSet.close();
        rSet = null;
        pstmt.close();
        pstmt = null;
        return versionObject;
    }

    /**
     * Updates the row by its ID on the dbTools connection, so the new version only lasts if start
     * commits the surrounding transaction.
     */
    private void updateVersionNumber(DatabaseTools dbTools, VersionObjectBean versionObject, String newVersion) throws Exception
    {
        Connection conn = dbTools.getConnection();
        PreparedStatement pstmt = conn.prepareStatement("update versionobject set VERSION=? where id=?");
        pstmt.setString(1, newVersion);
        pstmt.setLong(2, versionObject.getId());
        pstmt.executeUpdate();
        pstmt.close();
    }

    public void setServerHomeEnv(String serverHomeEnv)
    {
        this.serverHomeEnv = serverHomeEnv;
    }

    /**
     * Appended directly to the server home in start, so it needs its own leading separator.
     */
    public void setDeployDirectory(String deployDirectory)
    {
        this.deployDirectory = deployDirectory;
    }

    public void setDbJNDIName(String dbJNDIName)
    {
        this.dbJNDIName = dbJNDIName;
    }
}
