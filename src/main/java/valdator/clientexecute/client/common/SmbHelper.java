package valdator.clientexecute.client.common;

import valdator.clientexecute.client.beans.SmbDriveBean;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Reads the client's network drives that are connected to a server's SMB service. They are listed
 * in "smbdrives.properties" in the user's application folder, one group of keys per drive:
 * "<drive>.server" (the server's URL), "<drive>.startFolder", "<drive>.userName" and
 * "<drive>.wsSessionId" (the web-service session the drive's connection holds).
 */
public class SmbHelper {

    public static final String SMB_INFO_FILE = "smbdrives.properties";

    private ArrayList driveBeans = null;

    /**
     * Reads all drives; getDriveBeans() then lists them, ordered by drive.
     */
    public void loadSmbInfo() throws Exception
    {
        Properties props = readInfo();
        ArrayList drives = new ArrayList();
        Enumeration names = props.propertyNames();
        while (names.hasMoreElements())
        {
            String name = (String) names.nextElement();
            if (name.endsWith(".server"))
            {
                drives.add(name.substring(0, name.length() - ".server".length()));
            }
        }
        Collections.sort(drives);
        this.driveBeans = new ArrayList();
        for (int i = 0; i < drives.size(); i++)
        {
            this.driveBeans.add(toBean(props, (String) drives.get(i)));
        }
    }

    /**
     * The drive named (case is ignored), or null when it is not listed.
     */
    public SmbDriveBean loadSmbInfo(String drive) throws Exception
    {
        Properties props = readInfo();
        Enumeration names = props.propertyNames();
        while (names.hasMoreElements())
        {
            String name = (String) names.nextElement();
            if (name.equalsIgnoreCase(drive + ".server"))
            {
                return toBean(props, name.substring(0, name.length() - ".server".length()));
            }
        }
        return null;
    }

    public ArrayList getDriveBeans()
    {
        return this.driveBeans;
    }

    private SmbDriveBean toBean(Properties props, String drive)
    {
        SmbDriveBean sdb = new SmbDriveBean();
        sdb.setDrive(drive);
        sdb.setServer(props.getProperty(drive + ".server"));
        sdb.setStartFolder(props.getProperty(drive + ".startFolder", ""));
        sdb.setUserName(props.getProperty(drive + ".userName", ""));
        sdb.setWsSessionId(props.getProperty(drive + ".wsSessionId"));
        return sdb;
    }

    private Properties readInfo() throws Exception
    {
        Properties props = new Properties();
        File infoFile = new File(new EnvironmentHelper().getUserAppPath(), SMB_INFO_FILE);
        if (infoFile.exists())
        {
            FileInputStream fis = new FileInputStream(infoFile);
            try
            {
                props.load(fis);
            }
            finally
            {
                fis.close();
            }
        }
        return props;
    }
}
