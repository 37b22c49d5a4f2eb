/*
 * Serves a read-only virtual file whose content is a small XML document about the current
 * connection: the web service session id, the start folder, an optional server base URL and the
 * login user name. init must run before read, because it builds the XML and sets the size,
 * timestamps and attribute flags. read then returns slices of that text by offset. Each operation
 * that would change the file does nothing, and write always returns -1.
 */
package valdator.roiprotocols.smb.service.roi;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.commons.xml.XMLUtils;
import valdator.roi.ejb.common.SessionController;
import valdator.roiprotocols.smb.service.FileAccessBean;
import valdator.roiprotocols.smb.service.LockInfoBean;
import valdator.roiprotocols.smb.service.SmbFile;
import valdator.roiprotocols.smb.service.UserConnection;

import java.io.ByteArrayInputStream;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <p>Info file to get some infos of the connected user e.g. sessionid</p>
 */
public class ConnInfoSmbFile extends SmbFile {

    private UserConnection userConnection = null;

    public static int sequenceId = 0;

    public static Hashtable uniqueKeyHash = new Hashtable();

    private String fullPath = null;

    private String startFolder = null;

    private StringBuffer xml = null;

    private XMLUtils xmlUtils = new XMLUtils();

    /**
     * Extra offset applied before each read; nothing in this class changes it from zero.
     */
    private long seekPos = 0;

    public ConnInfoSmbFile(String myPath) {
        super(myPath);
        this.fullPath = myPath;
    }

    public void init(UserConnection userConnection, String startFolder) {
        this.userConnection = userConnection;

        this.startFolder = startFolder;

        this.xml = new StringBuffer();

        // Expects the connection's session to be a RoiSmbSession; any other session type throws
        // ClassCastException here.
        SessionController sessionController = ((RoiSmbSession) userConnection.getSession()).getSessionController();

        String sessionId = sessionController.getWebServiceSessionId();

        String server = null;


        MetaDb metaDb = null;

        try {
            metaDb = sessionController.getMetaDbInstance();

            Vector allGroups = metaDb.getAllGroupsOfUser();

            int len = allGroups.size();

            // Looks the URL up once per group. The property path does not depend on the group, so
            // the first lookup that yields a value ends the loop, and an empty group list skips
            // it.
            for (int i = 0;  i < len; i++) {

                String groupName = (String) allGroups.get(i);

                try {

                    server = metaDb.getSimplePropertyValue("MAIN_GROUP_MANAGEMENT/roiprotocols/smb/control/WebServiceUrl")[0];

                } catch (Throwable tt) { /* ignore */ }

                if (server != null)
                    break;


            }

        } catch (Throwable t) {
            // ignore all errors
        }

        // Falls back to the module default URL. If metaDb was never obtained, the lookup throws
        // and is swallowed, leaving server null and the Server element out.
        if (server == null) {

            try {

                server = metaDb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/dynawebservices/common/DefaultUrl/url")[0];

            } catch (Throwable tt) { /* ignore */ }

        }

        // Keeps only the part before the call endpoint, e.g. "X/dynawebservices/call?y" becomes
        // "X".
        if (server != null && server.indexOf("/dynawebservices/call") != -1) {
            server = server.substring(0, server.indexOf("/dynawebservices/call"));
        }

        try {
            this.xml.append("<ConnInfo>\n");
            this.xml.append("  <WSSessionId>" + xmlUtils.convertEntities(sessionId) + "</WSSessionId>\n");
            this.xml.append("  <StartFolder>" + xmlUtils.convertEntities(startFolder) + "</StartFolder>\n");

            if (server != null)
                this.xml.append("  <Server>" + xmlUtils.convertEntities(server) + "</Server>\n");

            this.xml.append("  <UserName>" + xmlUtils.convertEntities(sessionController.getLoginUser().getName()) + "</UserName>\n");
            this.xml.append("</ConnInfo>");

        } catch (Exception ex) {
            ex.printStackTrace(System.err);
        }

        String xmlS = this.xml.toString();

        this.allocSize = 0;
        // fileSize counts characters; read encodes them as ISO-8859-1, one byte per character, so
        // the size matches the bytes served.
        this.fileSize = xmlS.length();

        this.setFileName(fullPath);

        // All four timestamps take the init time.
        this.accessTime = new Date();
        this.changeTime = new Date();
        this.createTime = new Date();
        this.writeTime = new Date();

        this.linkCount = 0;

        this.isDirectory = false;
        this.fileOffset = 0;
        this.accessMode = 0;

        this.readOnlyFile = true;
        this.hiddenFile = false;
        this.systemFile = false;
        this.volumeFile = false;
        this.archiveFile = true;
    }

    public String getAnyFolderPath() {
        return this.fullPath;
    }

    public void delete(UserConnection userConnection, boolean isDir) throws Exception {

    }

    public void setFileAttributes(UserConnection userConnection, int fileAttrs) throws Exception {

    }

    public void setModDate(UserConnection userConnection, Date modDate) throws Exception {

    }

    public void setCreateDate(UserConnection userConnection, Date createDate) throws Exception {

    }

    /**
     * Builds a fresh stream over the XML on every call, skips seekPos and then reqOff bytes, and
     * copies at most len bytes into buf at pos. For a 120-byte document, reqOff 100 and len 64
     * return 20; a reqOff at or past the end returns -1.
     */
    public int read(UserConnection userConnection, long reqOff, byte[] buf, int pos, int len) throws Exception {

        ByteArrayInputStream bais = new ByteArrayInputStream(this.xml.toString().getBytes("ISO-8859-1"));

        long fp = 0;

        bais.skip(seekPos);

        int read = -1;

        try {
            bais.skip(reqOff);

            read = bais.read(buf, pos, len);

        } catch (Exception ex) {
            ex.printStackTrace(System.err);
        }

        bais.close();

        return read;
    }

    public int write(UserConnection userConnection, long offset, byte[] array, int pos, int length) throws Exception {

        return -1;
    }

    public void openFile(int myHandle) throws Exception {

    }

    public void openFile(UserConnection userConnection, int extFileAttr, FileAccessBean accessBean, int oplockLevel, int myHandle) throws Exception {

    }

    public void closeFile(UserConnection userConnection, int handle) throws Exception {

    }

    public void flush(UserConnection userConnection) throws Exception {

    }

    public void empty(UserConnection userConnection) throws Exception {

    }

    public void setLength(UserConnection userConnection, long newSize) throws Exception {

    }

    /**
     * Always reports no oplock (level 0).
     */
    public int accuireOpLock(int oplockLevel, int treeId, int myHandle) throws Exception {

        return 0; // no oplock
    }

    public void lockAnUnLock(LockInfoBean[] lockInfoBean, LockInfoBean[] unLockInfoBean, boolean releaseOpLock) throws Exception {

    }

    public void deleteRemember(UserConnection userConnection, boolean isDir) throws Exception {

    }

    public void flushForOplock() throws Exception {

    }

}
