/*
 * Collects the parts of a mail message: lists of attachments and bodies that callers fill, and a
 * header table keyed by upper-cased header name. setAllHeaders copies each header name from a
 * javax.mail Message together with all its values, and getHeader looks names up
 * case-insensitively.
 */
package valdator.roi.parser.common;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.mail.Header;
import javax.mail.Message;

public class MailObjectHolder
{
  private ArrayList attachments = new ArrayList();
  private ArrayList bodies = new ArrayList();
  private Hashtable headerHash = new Hashtable();

  public MailObjectHolder()
  {

  }

	public ArrayList getAttachments() {
		return attachments;
	}

	public void setAttachments(ArrayList attachments) {
		this.attachments = attachments;
	}

	public ArrayList getBodies() {
		return bodies;
	}

	public void setBodies(ArrayList bodies) {
		this.bodies = bodies;
	}

	public void setAllHeaders(Message message)
            throws Exception
    {
	    Enumeration enu = message.getAllHeaders();
	    if (enu != null)
	    {
	        while (enu.hasMoreElements())
	        {
	            Header header = (Header) enu.nextElement();
	            String name = header.getName();
	            // getHeader returns every value for that name, so a header such as "Received" that
	            // appears twice is stored once under "RECEIVED" with both values.
	            String []value = message.getHeader(name);
	            // Later occurrences of a name already seen are skipped, because its values were
	            // all captured the first time.
	            if (! this.headerHash.containsKey(name.toUpperCase()))
	            {
	                this.headerHash.put(name.toUpperCase(), value);
	            }
	        }
	    }
    }

	public String []getHeader(String name)
	{
	    // Returns null when the header is absent. A null name throws, because it is upper-cased
	    // before the lookup.
	    return (String [])this.headerHash.get(name.toUpperCase());
	}
}
