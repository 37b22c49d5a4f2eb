package valdator.roi.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

/**
 * Helper around Java serialization, e.g. to see how large an object travels between client and
 * server.
 */
public class SerialObject
{
    /**
     * Returns the number of bytes the given object takes when serialized.
     */
    public long getLengthFromObject(Object o) throws Exception
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(o);
        oos.close();
        return bos.size();
    }
}
