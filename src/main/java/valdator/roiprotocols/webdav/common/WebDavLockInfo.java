/*
 * Holds the state of one WebDAV lock and writes it as an activelock XML element through
 * WebDavXMLWriter. The fields start as an exclusive write lock of depth 0 on "/" with no owner and
 * no tokens. The expiry is an absolute time in milliseconds that callers must set. tokens collects
 * the locked objects, whose ids become lock tokens when toXML is asked to show them.
 */
package valdator.roiprotocols.webdav.common;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

public class WebDavLockInfo
{
    // standard_lock_values
    String path = "/"; // lockroot
    String type = "write"; // locktype
    String scope = "exclusive"; // lockscope
    /**
     * Only the value INFINITY counts as infinite; toXML writes every other value as depth 0.
     */
    int depth = 0; // depth=0|infinity
    String owner = ""; // owner
    Vector tokens = new Vector(); // locktoken
    /**
     * Absolute epoch milliseconds; left at 0, the lock counts as expired at once.
     */
    long expiresAt = 0; // timeout
    Date creationDate = new Date(); // not used

    /**
     * Compared against depth as a marker; the number itself is never written out.
     */
    public static final int INFINITY = 3;

    public WebDavLockInfo()
    {
    }

    public boolean hasExpired()
    {
        return System.currentTimeMillis() > expiresAt;
    }

    public boolean isExclusive()
    {
        // The match is case-sensitive, so only the exact string "exclusive" counts.
        return scope.equals("exclusive");
    }

    public void addToken(GlobalObjectClientBean clientBean) throws Exception
    {
        tokens.addElement(clientBean);
    }

    public void toXML(WebDavXMLWriter wdmsw) throws Exception
    {
        toXML(wdmsw, false);
    }

    /**
     * Writes the element from the current fields. The timeout is computed at call time, so the
     * same lock gives smaller values on later calls.
     */
    public void toXML(WebDavXMLWriter wdmsw, boolean showToken) throws Exception
    {
        wdmsw.writeStartEndTag("activelock", "", WebDavXMLWriter.OPENING);

        wdmsw.writeStartEndTag("locktype", "", WebDavXMLWriter.OPENING);
        wdmsw.writeTag(type, "");
        wdmsw.writeStartEndTag("locktype", "", WebDavXMLWriter.CLOSING);

        wdmsw.writeStartEndTag("lockscope", "", WebDavXMLWriter.OPENING);
        wdmsw.writeTag(scope, "");
        wdmsw.writeStartEndTag("lockscope", "", WebDavXMLWriter.CLOSING);

        wdmsw.writeStartEndTag("depth", "", WebDavXMLWriter.OPENING);
        if(depth == INFINITY)
          wdmsw.write("Infinity");
        else
          wdmsw.write("0");
        wdmsw.writeStartEndTag("depth", "", WebDavXMLWriter.CLOSING);

        wdmsw.writeTag("owner", owner);

        wdmsw.writeStartEndTag("timeout", "", WebDavXMLWriter.OPENING);
         
        // Remaining whole seconds, truncated: 90500 ms left gives "Second-90". After expiry the
        // count is negative, for example "Second--5".
        long timeout = (expiresAt - System.currentTimeMillis()) / 1000;
        wdmsw.write("Second-" + timeout);
        wdmsw.writeStartEndTag("timeout", "", WebDavXMLWriter.CLOSING);

        wdmsw.writeStartEndTag("locktoken", "", WebDavXMLWriter.OPENING);

        if(showToken)
        {
          // write the real lock tokens (object ids)
          Enumeration tokensList = tokens.elements();

          GlobalObjectClientBean clientBean = null;
          while(tokensList.hasMoreElements())
          {
            clientBean = (GlobalObjectClientBean)tokensList.nextElement();
            // Each stored object's id becomes one href, so id 42 gives "opaquelocktoken:42".
            wdmsw.writeTag("href", "opaquelocktoken:" + clientBean.getId().longValue());
          }    
        }
        else
        {
          // write a static placeholder token
          wdmsw.writeTag("href", "opaquelocktoken:dummytoken");
        } // end showToken        
        
        wdmsw.writeStartEndTag("locktoken", "", WebDavXMLWriter.CLOSING);

        wdmsw.writeStartEndTag("activelock", "", WebDavXMLWriter.CLOSING);
    } // end toXML

    // ----------------------------------------------------------------------
    // getter and setter for some attributes
    // ----------------------------------------------------------------------
    public int getDepth()
    {
        return depth;
    }
    public void setDepth(int depth)
    {
        this.depth = depth;
    }
    public long getExpiresAt()
    {
        return expiresAt;
    }
    public void setExpiresAt(long expiresAt)
    {
        this.expiresAt = expiresAt;
    }
    public String getOwner()
    {
        return owner;
    }
    public void setOwner(String owner)
    {
        this.owner = owner;
    }
    // ----------------------------------------------------------------------
    // ----------------------------------------------------------------------

}
