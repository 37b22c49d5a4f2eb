package valdator.commons.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * GZIP compression of byte arrays.
 */
public class CompressUtils
{
	public CompressUtils()
	{
	}

	public byte[] byteArrayCompressToGZIP(byte[] data) throws Exception
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GZIPOutputStream gos = new GZIPOutputStream(baos);
		gos.write(data);
		gos.close();
		return baos.toByteArray();
	}

	/**
	 * Uncompresses into buffer, at most buffer.length bytes; returns the number of bytes written.
	 */
	public int byteArrayUnCompressFromGZIP(byte[] compressed, byte[] buffer) throws Exception
	{
		GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(compressed));
		try
		{
			int pos = 0;
			int read;
			while (pos < buffer.length && (read = gis.read(buffer, pos, buffer.length - pos)) != -1)
				pos += read;
			return pos;
		}
		finally
		{
			gis.close();
		}
	}
}
