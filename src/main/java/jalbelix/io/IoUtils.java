package jalbelix.io;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;

/**
 * Closing of streams without exceptions. Each close returns null, so a caller can write
 * "is = IoUtils.close(is);".
 */
public class IoUtils
{
    public static InputStream close(InputStream is)
    {
        if(is != null)
        {
            try
            {
                is.close();
            }
            catch(Exception ex)
            {
            }
        }
        return null;
    }

    public static OutputStream close(OutputStream os)
    {
        if(os != null)
        {
            try
            {
                os.close();
            }
            catch(Exception ex)
            {
            }
        }
        return null;
    }

    public static Writer close(Writer wr)
    {
        if(wr != null)
        {
            try
            {
                wr.close();
            }
            catch(Exception ex)
            {
            }
        }
        return null;
    }
}
