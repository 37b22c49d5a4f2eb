package valdator.clientexecute.client.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * The user's saved settings of the client (the server and drive connected with last), kept in
 * "clientexecute.config" in the given folder; every change is saved at once.
 */
public class ConfigHelper {

    private File configFile = null;
    private Properties properties = new Properties();

    public ConfigHelper(String appDir)
    {
        this.configFile = new File(appDir, "clientexecute.config");
        if (this.configFile.exists())
        {
            try
            {
                FileInputStream fis = new FileInputStream(this.configFile);
                try
                {
                    this.properties.load(fis);
                }
                finally
                {
                    fis.close();
                }
            }
            catch (Exception e)
            {
                ClientExecuteLog.printException(e);
            }
        }
    }

    public synchronized Object getParameter(String name)
    {
        return this.properties.getProperty(name);
    }

    /**
     * A null value removes the setting.
     */
    public synchronized void setParameter(String name, String value)
    {
        if (value == null)
        {
            this.properties.remove(name);
        }
        else
        {
            this.properties.setProperty(name, value);
        }
        try
        {
            this.configFile.getParentFile().mkdirs();
            FileOutputStream fos = new FileOutputStream(this.configFile);
            try
            {
                this.properties.store(fos, "client execution settings");
            }
            finally
            {
                fos.close();
            }
        }
        catch (Exception e)
        {
            ClientExecuteLog.printException(e);
        }
    }
}
