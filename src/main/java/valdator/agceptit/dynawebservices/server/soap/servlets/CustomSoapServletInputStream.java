package valdator.agceptit.dynawebservices.server.soap.servlets;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletInputStream;

/**
 * Serves a rewritten request body as the servlet input stream, reading from the given stream.
 */
public class CustomSoapServletInputStream extends ServletInputStream {

  private InputStream in = null;

  public CustomSoapServletInputStream(InputStream in)
  {
    this.in = in;
  }

  public int read() throws IOException
  {
    return in.read();
  }

  public int read(byte[] b, int off, int len) throws IOException
  {
    return in.read(b, off, len);
  }

  public int available() throws IOException
  {
    return in.available();
  }

  public void close() throws IOException
  {
    in.close();
  }

}
