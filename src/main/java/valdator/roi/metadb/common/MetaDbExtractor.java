/*
 * Dumps a MetaDb subtree as indented text. extract logs in with the stored credentials and
 * resolves metaDbPath below /valdator/ngos/MetaDb. It writes one header line per path segment,
 * then metaDbWalker recurses through the folder items and appends one line per item to a shared
 * StringBuffer. Each line is the item name, an optional =value and a type letter in parentheses,
 * prefixed with one | per nesting level. The text is returned and, when an output file was given,
 * also written to it; main is a command-line front end to extract.
 */
package valdator.roi.metadb.common;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.MetaDbPropertyBundleObjectClientBean;
import valdator.roi.ejb.client.beans.MetaDbPropertyEntryObjectClientBean;
import valdator.roi.ejb.client.beans.MetaDbPropertyGroupObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.SessionController;

import java.io.FileOutputStream;
import java.util.StringTokenizer;

public class MetaDbExtractor {

    private String userName = null;
    private String passWord = null;
    /**
     * Slash-separated path below the MetaDb root; it is used both for the folder lookup and for
     * the header lines.
     */
    private String metaDbPath = null;
    /**
     * Target file for the dump; null means the text is only returned.
     */
    private String defFile = null;

    public MetaDbExtractor(String userName, String passWord, String metaDbPath, String defFile) {
        this.userName = userName;
        this.passWord = passWord;
        this.metaDbPath = metaDbPath;
        this.defFile = defFile;
    }

    /**
     * Builds the text dump of the MetaDb subtree at metaDbPath, relative to /valdator/ngos/MetaDb,
     * and writes it to defFile when that is set. Any failure is printed and swallowed, so the
     * caller gets whatever was collected up to that point, possibly only the header.
     */
    public String extract() {

        StringBuffer sBuffer = new StringBuffer();

        try {
            CredentialObject co = new CredentialObject();
            co.setUserName(userName);
            co.setPassWord(passWord);
            co.setModulInfo("MetaDbExtractor");
            // Opens the session used for every lookup below; it is disconnected only after the
            // dump and any file write are done.
            SessionController sessionController = SessionController.connect(co);

            FolderObjectClientBean startFolder;

            startFolder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath("/valdator/ngos/MetaDb");
            // The path is resolved relative to the MetaDb root, so a leading slash is not
            // required; a target that is not a folder fails the cast and ends up in the catch
            // below.
            FolderObjectClientBean mdbFolder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(startFolder, metaDbPath);

            String depth = "";
            // For "a/b" this appends "a (B)" and "|b (B)" and leaves depth at "||", so the walked
            // items are indented one level below the last segment.
            StringTokenizer st = new StringTokenizer(metaDbPath, "/");
            while (st.hasMoreElements()) {
                String next = (String) st.nextElement();
                sBuffer.append(depth + next + " (B)\n");
                depth += "|";
            }

            sBuffer.append("--------------------\n");

            // Appends straight into sBuffer, so if a later item fails, the lines gathered before
            // the failure are still returned.
            metaDbWalker(sessionController, mdbFolder, metaDbPath, depth, sBuffer);
            if (defFile != null) {
                FileOutputStream fos = new FileOutputStream(defFile);
                // getBytes() uses the platform default charset, so non-ASCII values depend on the
                // JVM settings.
                fos.write(sBuffer.toString().getBytes());
                fos.close();
            }

            sessionController.disconnect();
        } catch (Throwable e) {
            e.printStackTrace(System.err);
        }
        return sBuffer.toString();
    }

    /**
     * Appends one line per direct item of mdbFolder, then descends into each item that is itself a
     * folder, adding one | to the prefix per level; the order follows getItems().
     */
    private void metaDbWalker(SessionController sessionController, FolderObjectClientBean mdbFolder, String metaDbPath, String depth, StringBuffer sBuffer) throws Throwable {

        GlobalObjectClientBean[] subItems = mdbFolder.getItems();

        if (subItems != null) {
            int len = subItems.length;
            for (int i = 0; i < len; i++) {
                String name = subItems[i].getName();

                // Items of other classes, and entries of other data types, keep an empty sign and
                // no value, which prints as "name ()".
                String sign = "";
                String value = null;

                if (subItems[i] instanceof MetaDbPropertyEntryObjectClientBean) {
                    MetaDbPropertyEntryObjectClientBean entry = (MetaDbPropertyEntryObjectClientBean) subItems[i];
                    if (entry.getEntryDataType() == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_STRING) {
                        // einfache Property
                        sign = "E";
                        value = entry.getStringValue();
                    } else if (entry.getEntryDataType() == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_STRING_ARRAY) {
                        // PropertyArray
                        sign = "E";
                        value = "";
                        // Elements are joined with "||", so {"x","y"} becomes "x||y" and an empty
                        // array gives an empty value.
                        String sep = "";
                        String[] sArr = entry.getStringArrayValue();
                        int len1 = sArr.length;
                        for (int j = 0; j < len1; j++) {
                            value = value + sep + sArr[j];
                            sep = "||";
                        }
                    } else if (entry.getEntryDataType() == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_CONTENT) {
                        // Content Object
                        sign = "C";
                        StringUtils stringUtils = new StringUtils();
                        value = stringUtils.streamToString(entry.getContentStream());
                        // CRLF is turned into LF first, so each line break then gets exactly one
                        // backslash in front, and the content spans several output lines with
                        // continuation markers.
                        value = stringUtils.strReplace(value, "\r\n", "\n");
                        value = stringUtils.strReplace(value, "\n", "\\\n");
                    }
                } else if (subItems[i] instanceof MetaDbPropertyBundleObjectClientBean) {
                    MetaDbPropertyBundleObjectClientBean bundle = (MetaDbPropertyBundleObjectClientBean) subItems[i];
                    sign = "B";
                } else if (subItems[i] instanceof MetaDbPropertyGroupObjectClientBean) {
                    MetaDbPropertyGroupObjectClientBean group = (MetaDbPropertyGroupObjectClientBean) subItems[i];
                    sign = "G";
                }

                sBuffer.append(depth + name);
                // Bundles and groups have no value and are printed without "=".
                if (value != null) {
                    sBuffer.append("=" + value);
                }
                sBuffer.append(" (" + sign + ")\n");

                // Recursion is decided by the folder type alone, independent of the sign chosen
                // above.
                if (subItems[i] instanceof FolderObjectClientBean) {
                    FolderObjectClientBean folder = (FolderObjectClientBean) subItems[i];
                    metaDbWalker(sessionController, folder, metaDbPath + "/" + name, depth + "|", sBuffer);
                }
            }
        }
    }

    public static void main(String[] args) {
        // The first three arguments are required; the fourth, the output file, is optional.
        if (args.length < 3) {
            System.err.println("Usage: ngfs-user ngs-password metaDbPath [output]");
        } else {
            String userName = args[0];
            String passWord = args[1];
            String metaDbPath = args[2];
            String defFile = null;
            if (args.length > 3) {
                defFile = args[3];
            }
            try {
                MetaDbExtractor mdbe = new MetaDbExtractor(userName, passWord, metaDbPath, defFile);
                // The returned text is discarded here, so without an output file nothing but
                // errors is visible.
                mdbe.extract();
            } catch (Exception e) {
                e.printStackTrace(System.err);
            }
        }
    }

}
