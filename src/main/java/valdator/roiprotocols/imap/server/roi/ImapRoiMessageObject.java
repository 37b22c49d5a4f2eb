/*
 * Wraps one Roi mail bean as an IMAP message, answering header, raw RFC 822 text, address and size
 * queries from that bean. The bean must be set with setMailObject before any of these queries.
 * Headers are parsed once into a table of upper-cased names mapped to value lists and kept for
 * later calls.
 */
package valdator.roiprotocols.imap.server.roi;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.MailObjectClientBean;
import valdator.roiprotocols.imap.server.ImapMessageObject;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.mail.Address;
import javax.mail.Header;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Das ImapRoiMessageObject bildet die Nachricht innerhalb von Roi ab. Die MailObjectClientBean
 * muss hierfuer gesetzt werden. Das ImapRoiMessageObject implementiert das ImapMessageObject
 * und bildet die RoiFunktionalitaet ab.
 */
public class ImapRoiMessageObject implements ImapMessageObject {

    /**
     * Built lazily by getHeader; once filled it is returned as is, even if another mail bean is
     * set later.
     */
    private Hashtable headerEntries = null;

    private MailObjectClientBean mailObject = null;

    public void setMailObject(MailObjectClientBean mailObject) {

        this.mailObject = mailObject;

    }

    public MailObjectClientBean getMailObject() {
        return mailObject;
    }

    public Hashtable getHeader() throws Exception {

        if (headerEntries == null) {

            String[] headerArray = mailObject.getRFC822Header();

            headerEntries = new Hashtable();

            // Without stored header lines, the raw message is parsed with a null mail session and
            // each header is rebuilt as a "Name: value" line, so both sources feed the same split
            // below.
            if (headerArray == null) {
                MimeMessage myMessage = null;
                Session ses = null;
                mailObject.setRFCMode(true);
                myMessage = new MimeMessage(ses, mailObject.getRFC822Stream());

                Enumeration allHeaders = myMessage.getAllHeaders();

                Vector allHeaders1 = new Vector();

                while (allHeaders.hasMoreElements()) {

                    Header header = (Header) allHeaders.nextElement();

                    allHeaders1.addElement(header.getName() + ": " + header.getValue());

                }

                int len = allHeaders1.size();
                headerArray = new String[len];

                for (int i = 0; i < len; i++)
                    headerArray[i] = (String) allHeaders1.elementAt(i);

            }

            if (headerArray != null) {

                int len = headerArray.length;

                for (int i = 0; i < len; i++) {

                    String oneHeader = headerArray[i];
                    int dpPos = -1;
                    if (oneHeader != null) {
                        dpPos = oneHeader.indexOf(":");

                        // Lines lacking a colon, or starting with one, are skipped; the name is
                        // split at the first colon and upper-cased while the value keeps its
                        // leading space, e.g. "Subject: Hi" files " Hi" under SUBJECT.
                        if (dpPos > 0) {

                            String name = oneHeader.substring(0, dpPos).toUpperCase();
                            String value = oneHeader.substring(dpPos + 1);

                            Vector v = null;
                            // Repeated headers such as Received append to one Vector in their
                            // original order.
                            if (!headerEntries.containsKey(name)) {
                                v = new Vector();
                            } else {
                                v = (Vector) headerEntries.get(name);
                            }

                            v.addElement(value);
                            headerEntries.put(name, v);
                        }
                    }

                }

            }

        }
        return headerEntries;
    }

    /**
     * Reads the whole raw message into memory; the stream is closed only when reading succeeds.
     */
    public String getRFCMessage() throws Exception {
        StringUtils stringUtils = new StringUtils();

        mailObject.setRFCMode(true);
        InputStream is = mailObject.getRFC822Stream();
        String s = stringUtils.streamToString(is);
        is.close();
        return s;
    }

    /**
     * Returns null for null input and for the whole array if any single entry fails to parse; an
     * empty input gives an empty array.
     */
    private Address[] convertStringArrToAddress(String[] sAddress) throws Exception {
        InternetAddress[] addresss = null;
        if (sAddress != null) {
            int len = sAddress.length;

            addresss = new InternetAddress[len];

            for (int i = 0; i < len; i++) {
                try {
                    addresss[i] = new InternetAddress(sAddress[i]);
                } catch (Exception e) {
                    // ungueltige Adresse
                    return null;
                }
            }

            return addresss;

        }

        return addresss;
    }

    public Address[] getFrom() throws Exception {
        
        return convertStringArrToAddress(mailObject.getFromAddress());

    }

    public Address[] getRecipientsBCC() throws Exception {
        return convertStringArrToAddress(mailObject.getBccAddress());
    }

    public Address[] getRecipientsCC() throws Exception {
        return convertStringArrToAddress(mailObject.getCcAddress());
    }

    public Address[] getRecipientsTo() throws Exception {
        return convertStringArrToAddress(mailObject.getToAddress());
    }

    /**
     * Size comes from the bean's RFC 822 size, not from the parsed message.
     */
    public int getSize() throws Exception {
        
        return mailObject.getRFC822Size();
    }

}
