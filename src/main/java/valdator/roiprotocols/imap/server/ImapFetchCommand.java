package valdator.roiprotocols.imap.server;

import valdator.commons.string.StringUtils;

import java.io.BufferedReader;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.mail.Address;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeUtility;

/**
 * A fetch command is called as child from ImapCommandHanlder
 * Typical calls:
	    * {FETCH 1 (BODY BODYSTRUCTURE ENVELOPE FAST FLAGS FULL INTERNALDATE RFC822 RFC822.HEADER RFC822.SIZE RFC822.TEXT UID)}
		* RFC822.Header: [Mime-Version, Date, Message-ID, Subject, From, To, CC, Content-Type]
	    * {FETCH 2:6 (FLAGS BODY[HEADER.FIELDS (DATE FROM)])}
	    * UID {FETCH 1:10 (INTERNALDATE FLAGS ENVELOPE UID RFC822.SIZE BODY.PEEK[HEADER.FIELDS (DATE SUBJECT FROM CONTENT-TYPE X-UIDL)])}
	    * UID {FETCH 11 (FLAGS BODY[HEADER.FIELDS (DATE SUBJECT FROM CONTENT-TYPE X-UIDL)])}
	    * UID {FETCH 11:13 (INTERNALDATE FLAGS ENVELOPE UID RFC822.SIZE BODY.PEEK[HEADER.FIELDS (DATE SUBJECT FROM CONTENT|TYPE X-UIDL)])}
	    * {FETCH 13 (FLAGS BODY[] UID)}
*/

public class ImapFetchCommand
{
    //~ Instance fields --------------------------------------------------------

    private int commandPosition = 0;

	/**
	 * Set once any fetch item list names UID and never reset, so a later call on the same instance
	 * skips appending the UID again.
	 */
	boolean hadUID = false;
    //~ Methods ----------------------------------------------------------------

    public String processCommand(
        ImapMessageInfo       messageInfo,
        Vector imapCommand    // holds Strings and Sub-Vectors
    )
        throws Exception
    {   // for each message ...

        StringBuffer result = new StringBuffer();
        String firstBlank = "";
        // for each fetch-item ...
        while (imapCommand.size() > 0) {
            // Items are taken off the front because BODY handlers may also remove the following
            // section Vector from the same list.
            Object nextCommand = imapCommand.elementAt(0);       // fetch item or fetch item list
            imapCommand.removeElementAt(0);

            if (nextCommand instanceof String) {
                String cmd = (String) nextCommand;

                // Handle fetch-items ....
                if (cmd.equalsIgnoreCase("BODYSTRUCTURE")) {
                    // BODYSTRUCTURE always answers with an empty list, whatever follows it.
                    processFetchBodyStructure(result, cmd, messageInfo, imapCommand, firstBlank);
                } else if (cmd.equalsIgnoreCase("BODY") || (cmd.equalsIgnoreCase("BODY.PEEK"))) {
                    processFetchBody(result, cmd, messageInfo, imapCommand, firstBlank);
                } else if (cmd.equalsIgnoreCase("ENVELOPE")) {
                    processFetchEnvelope(result, cmd, messageInfo, firstBlank);
                } else if (cmd.equalsIgnoreCase("FAST")) {
                    processFetchFlags(result, cmd, messageInfo, firstBlank);
                    processFetchInternalDate(result, cmd, messageInfo, firstBlank);
                    processFetchRFC822Size(result, cmd, messageInfo, firstBlank);
                } else if (cmd.equalsIgnoreCase("FLAGS")) {
                    processFetchFlags(result, cmd, messageInfo, firstBlank);
                } else if (cmd.equalsIgnoreCase("FULL")) {
                    processFetchFlags(result, cmd, messageInfo, firstBlank);
                    processFetchInternalDate(result, cmd, messageInfo, firstBlank);
                    processFetchRFC822Size(result, cmd, messageInfo, firstBlank);
                    processFetchEnvelope(result, cmd, messageInfo, firstBlank);
                    // FULL's body part is the body structure; the items after FULL stay in place.
                    processFetchBodyStructure(result, cmd, messageInfo, null, firstBlank);
                } else if (cmd.equalsIgnoreCase("INTERNALDATE")) {
                    processFetchInternalDate(result, cmd, messageInfo, firstBlank);
                } else if (cmd.equalsIgnoreCase("RFC822")) {
			        // Same as BODY[]
			        processFetchBody(result, cmd, messageInfo, null, firstBlank);
				} else if (cmd.equalsIgnoreCase("RFC822.HEADER")) {
					// Same as BODY Header
					Vector subCmd = new Vector();
					// Builds the nested shape of BODY[HEADER], a list holding a section list whose
					// first element is the section name.
					Vector subSubCmd = new Vector();
					subSubCmd.addElement("HEADER");
					subCmd.addElement(subSubCmd);
					processFetchBody(result, cmd, messageInfo, subCmd, firstBlank);
				} else if (cmd.equalsIgnoreCase("RFC822.SIZE")) {
                    processFetchRFC822Size(result, cmd, messageInfo, firstBlank);
				} else if (cmd.equalsIgnoreCase("RFC822.TEXT")) {
					// Same as BODY[text]
					Vector subCmd = new Vector();
					Vector subSubCmd = new Vector();
					subSubCmd.addElement("TEXT");
					subCmd.addElement(subSubCmd);
					processFetchBody(result, cmd, messageInfo, subCmd, firstBlank);
                } else if (cmd.equalsIgnoreCase("UID")) {
                    processFetchUID(result, cmd, messageInfo, firstBlank);
					// Recorded so the trailing block does not send the UID twice.
					hadUID = true;
                } else {
                    // Unknown items are only logged; nothing is appended, but the separator still
                    // switches to a blank.
                    System.err.println("================================================");
                    System.err.println("= IMAP Fetch");
                    System.err.println("= Not supported: " + cmd);
                    System.err.println("================================================");
                }
            } else if (nextCommand instanceof Vector) {
                // A nested list is handled recursively on a clone so the original Vector stays
                // intact; its result is wrapped in parentheses.
                String s = processCommand(messageInfo, (Vector) ((Vector) nextCommand).clone());
                result.append("(" + s + ")");

            }
		    // Every item after the first is prefixed with one blank, e.g. "FLAGS (...) UID 7".
		    firstBlank = " ";
        }
		// A UID item is appended when none was requested.
		if (!hadUID) {
			// Always send the UID, even if not asked for
			processFetchUID(result, "UID", messageInfo, firstBlank);
			hadUID = true;
        }
        return result.toString();
    }

    /**
    * BODY Parameters:	section
    *						    partial
    *				 BODY Returns:	message body (from start to stop octets)
    *				 BODY.PEEK Parameters: section
    *						    partial
    *				 BODY.PEEK Returns:	 message body (from start to stop octets)
    *
    * @param result
    * @param cmd
    * @param messageInfo
    * @param subCommand
    * @param firstBlank
    * @throws Exception
    */
    private void processFetchBody(
        StringBuffer result, String cmd, ImapMessageInfo messageInfo, Vector subCommand, String firstBlank)
        throws Exception
    {
        // Special handling for BODY and BODY.PEEK
        // BODY would set flag \Seen
        boolean setSeen = false;
        // Only plain BODY counts as seen; BODY.PEEK and the aliases do not, and setSeen is not
        // read further here.
        if (cmd.equalsIgnoreCase("BODY")) {
            setSeen = true;
        }

        boolean rfc822Item = cmd.toUpperCase().startsWith("RFC822");
        result.append(firstBlank + (rfc822Item ? cmd.toUpperCase() : "BODY"));
        Object subCmd = null;
        if ((subCommand != null) && (subCommand.size() > 0)) {
            subCmd = subCommand.elementAt(0);
        }
        // A Vector as the next element is taken as the section spec; anything else, including a
        // following String item, means the whole message and is left in place.
        if (subCmd != null && subCmd instanceof Vector) {
            // Section list, e.g. RFC822.HEADER
            subCommand.removeElementAt(0);
            Vector v = (Vector) subCmd;
            // Cloned so removing the section name does not alter the Vector held by the caller.
            v = (Vector) v.clone();
            if (v.size() > 0) {
                // What to do with header
                String bodyCmd = (String) v.elementAt(0);    // HEADER.FIELDS
                v.removeElementAt(0);

                if (bodyCmd.equalsIgnoreCase("HEADER.FIELDS") || bodyCmd.equalsIgnoreCase("HEADER.FIELDS.NOT")) {
                    result.append("[" + bodyCmd + " ");
                    // Assumes a field list follows HEADER.FIELDS; without one elementAt throws.
                    Vector headerFields = (Vector) v.elementAt(0);
                    v.removeElementAt(0);

                    StringBuffer sBufFields = new StringBuffer();
                    if (headerFields != null) {
                        result.append("(");
                        String blank = "";
                        int hLen = headerFields.size();
                        for (int k = 0; k < hLen; k++) {
                            String headerField = (String) headerFields.elementAt(k);
                            result.append(blank + headerField);
                            blank = " ";
                            if (bodyCmd.equalsIgnoreCase("HEADER.FIELDS.NOT")) {
                                continue;
                            }
                            Vector fieldValue = null;
                            // Header keys are looked up upper case, so requested names match
                            // regardless of case.
                            fieldValue = (Vector) messageInfo.getImapMessageObject().getHeader().get(headerField.toUpperCase());
                            // Missing fields are echoed in the list but produce no line, except
                            // DATE, which falls back to the stored message date.
                            if ((fieldValue == null) || (fieldValue.size() == 0)) {
                                // If a missing DATE field is requested, use the message date
                                if (headerField.equalsIgnoreCase("DATE")) {
                                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss ZZZZ");
                                    String dateString = "" + sdf.format(messageInfo.getDate()) + "";
                                    sBufFields.append(headerField + ": " + dateString + "\r\n");
                                }
                            } else {
                                // Only the first value of a repeated header is returned.
                                String s = (String) fieldValue.elementAt(0);

                                // decode String
                                s = decodeEncodeField(s);

                                sBufFields.append(headerField + ": " + s + "\r\n");
                            }
                        }
                        result.append(")");
                        if (bodyCmd.equalsIgnoreCase("HEADER.FIELDS.NOT")) {
                            Hashtable allHeaders = messageInfo.getImapMessageObject().getHeader();
                            for (Enumeration keys = allHeaders.keys(); keys.hasMoreElements();) {
                                String key = keys.nextElement().toString();
                                boolean excluded = false;
                                for (int k = 0; k < hLen; k++) {
                                    if (key.equalsIgnoreCase((String) headerFields.elementAt(k))) {
                                        excluded = true;
                                    }
                                }
                                Vector value = (Vector) allHeaders.get(key);
                                if (!excluded && (value != null) && (value.size() > 0)) {
                                    sBufFields.append(key + ": " + decodeEncodeField((String) value.elementAt(0)) + "\r\n");
                                }
                            }
                        }
                    }
                    result.append("]");
                    // The literal size counts the trailing CRLF, e.g. 30 chars of fields give
                    // {32}; changing the appended text requires changing the count.
                    result.append(" {" + (sBufFields.length() + 2) + "}\r\n" + sBufFields.toString() + "\r\n");
                } else if (bodyCmd.equalsIgnoreCase("HEADER")) {
                    result.append(rfc822Item ? "" : "[" + bodyCmd + "");
                    StringBuffer sBufFields = new StringBuffer();
                    Hashtable headers = messageInfo.getImapMessageObject().getHeader();

                    for (Enumeration enumeration = headers.keys(); enumeration.hasMoreElements();) {
                        String key = enumeration.nextElement().toString();
                        // Assumes keys are stored upper case; any other key makes this lookup null
                        // and value.elementAt throws.
                        Vector value = (Vector) headers.get(key.toUpperCase());
                        String headerLine = key + ": " + value.elementAt(0);
                        sBufFields.append(headerLine + "\r\n");
                    }
                    result.append(rfc822Item ? "" : "]");
                    result.append(" {" + (sBufFields.length() + 2) + "}\r\n" + sBufFields.toString() + "\r\n");
                } else if (bodyCmd.equalsIgnoreCase("MIME") || (bodyCmd.equalsIgnoreCase("TEXT"))) {
                    // MIME and TEXT sections are not supported
                }

            } else {
                // Account for empty vector (simulate complete message (same as RFC822)
                // Whole thing ...
                String wholeMessage = messageInfo.getImapMessageObject().getRFCMessage();
                // Length is counted after normalisation so the literal size matches the bytes
                // sent, plus two for the final CRLF.
                wholeMessage = prepareBody(wholeMessage);
                result.append("[] {");
                result.append((wholeMessage.length() + 2) + "}\r\n");
                result.append(wholeMessage + "\r\n");
            }
        }
        else {
			// Account for null (simulate complete message (same as RFC822)
			// Whole thing ...
            String wholeMessage = messageInfo.getImapMessageObject().getRFCMessage();
            wholeMessage = prepareBody(wholeMessage);
            result.append(rfc822Item ? " {" : "[] {");
            result.append((wholeMessage.length() + 2) + "}\r\n");
            result.append(wholeMessage + "\r\n");
        }
    }

    /**
    * BODYSTRUCTURE Parameters:	none
    *					 BODYSTRUCTURE Returns: MIME-IMB envelope structure
    *
    * @param result
    * @param cmd
    * @param messageInfo
    * @param subCommand
    * @param firstBlank
    */
    private void processFetchBodyStructure(
        StringBuffer result, String cmd, ImapMessageInfo messageInfo, Vector subCommand, String firstBlank)
        throws Exception
    {
        result.append(firstBlank + "BODYSTRUCTURE ()");
    }

    /**
     * Rewrites a raw message with CRLF line ends and re-encodes one encoded header value per line.
     */
    private static String prepareBody(String s) throws Exception
    {
		// Normalize line endings, output uses CRLF
        s = s.replaceAll("\r\n", "\n");
        // Charset labels are made upper case ISO-8859-1 so decodeEncodeField sees a uniform form.
        s = s.replaceAll("\\?iso-8859-1\\?q\\?", "?ISO-8859-1?Q?");
        s = s.replaceAll("\\?Cp1252\\?Q\\?", "?ISO-8859-1?Q?");
        // This instance is discarded; the line has no effect on the result.
        new StringUtils();

        BufferedReader br = new BufferedReader(new StringReader(s));
        StringBuffer result = new StringBuffer();
        while (true) {
            String line = br.readLine();
            if (line == null) {
                break;
            }
            // Re-encode an encoded header value within a single line

            if ((line.indexOf(": =?") != -1) && (line.indexOf("?=") != -1)) {
                int startPos = line.indexOf(": =?");
                int endPos = line.lastIndexOf("?=");
                // Takes from the first "=?" after the colon through the last "?=" inclusive, e.g.
                // "Subject: =?X?Q?a?=" gives "=?X?Q?a?=".
                String mid = line.substring(startPos + 2, endPos + 2);
                System.err.println("Mid: " + mid);
                mid = decodeEncodeField(mid);
                System.err.println("Mid2: " + mid);

                line = line.substring(0, startPos + 2) + mid + line.substring(endPos + 2);
                System.err.println("newline: " + line);
            }

            line = line.replaceAll("\n", "");
            result.append(line + "\r\n");
        }

        return result.toString();
    } // end prepareBody

    /**
     * Decodes a possibly RFC 2047 encoded value and re-encodes it as ISO-8859-1 Q, stripping
     * quotes, CR, LF and backslashes.
     */
    private static String decodeEncodeField(String s) throws Exception
    {
        StringUtils stringUtils = new StringUtils();
        // Encoded-word delimiters are first hidden in markers so the bare "?" and "%" replacements
        // below cannot touch them.
        s = s.replaceAll("\\?Q\\?", "##QUESTQQUEST##");
        s = s.replaceAll("\\?q\\?", "##QUESTQQUEST##");
        s = s.replaceAll("\\?B\\?", "##QUESTBQUEST##");
        s = s.replaceAll("\\?b\\?", "##QUESTBQUEST##");
        s = s.replaceAll("=\\?", "##=QUEST##");
        s = s.replaceAll("\\?=", "##QUEST=##");
        s = s.replaceAll("\\?", "##QUEST##");
        s = s.replaceAll("\\%", "##PROZ##");

        // Delimiters are restored before decoding, while plain "?" and "%" stay masked until after
        // encoding.
        s = s.replaceAll("##=QUEST##", "=?");
        s = s.replaceAll("##QUEST=##", "?=");
        s = s.replaceAll("##QUESTQQUEST##", "?Q?");
        s = s.replaceAll("##QUESTBQUEST##", "?B?");
        try {
            // A value that fails to decode is kept as it is.
            s = MimeUtility.decodeText(s);
        } catch (Exception e) {
            ;
        }
        s = stringUtils.strReplace(s, "\"", "");
        s = stringUtils.strReplace(s, "\r", "");
        s = stringUtils.strReplace(s, "\n", "");

        s = MimeUtility.encodeText(s, "ISO-8859-1", "Q");
        // Masked "?" and "%" become their Q hex forms, =3F and =25.
        s = s.replaceAll("##QUEST##", "=3F");
        s = s.replaceAll("##PROZ##", "=25");
        // If these escapes appear but encoding produced no encoded word, the value is wrapped so
        // the escapes are still decoded by clients.
        if (((s.indexOf("=3F") != -1) || (s.indexOf("=25") != -1)) && (s.indexOf("=?") == -1)) {
            s = "=?ISO-8859-1?Q?" + s + "?=";
        }
        s = s.replaceAll("\r", "");
        s = s.replaceAll("\n", "");
        // remove backslashes
        s = stringUtils.strReplace(s, "\\", "");
        return s;

    }

    /**
    * ENVELOPE Parameters: none
    *				  ENVELOPE Returns:  the envelope structure of the
    *  				  rfc822-header
    *
    * @param result
    * @param cmd
    * @param messageInfo
    * @param blank
    * @throws Exception
    */
    private void processFetchEnvelope(
        StringBuffer result, String cmd, ImapMessageInfo messageInfo, String blank)
        throws Exception
    {
        ImapMessageObject messageObject = messageInfo.getImapMessageObject();
        result.append(blank + "ENVELOPE (");
        // Date header wins; the stored message date is used only when it is absent.
        String dateString = getSingleHeaderValue(messageObject, "DATE");
        if (!dateString.equals("NIL")) {
            dateString = "\"" + dateString + "\"";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss ZZZZ");
            dateString = "\"" + sdf.format(messageInfo.getDate()) + "\"";
        }
        result.append(dateString + " ");

        // decode a possibly encoded subject
        String subjectString = getSingleHeaderValue(messageObject, "SUBJECT");
        // A missing subject stays "NIL" through re-encoding and is then sent unquoted as NIL.
        subjectString = decodeEncodeField(subjectString);

        if (subjectString.equals("NIL")) {
            result.append(subjectString + " ");
        } else {
            result.append("\"" + subjectString + "\" ");
        }

        // From (also used as sender and reply-to)
        Address[] address = messageObject.getFrom();
        String fromString = getAddressString(address);
        // The From list also fills the sender and reply-to slots of the envelope.
        result.append(fromString + " " + fromString + " " + fromString);

        // To
        try {
            // If reading To fails, address still holds the From list, so From is sent as To.
            address = messageObject.getRecipientsTo();
        } catch (Exception e) {;}
        String toString = getAddressString(address);
        result.append(" " + toString);

        // CC
        address = messageObject.getRecipientsCC();
        String ccString = getAddressString(address);
        result.append(" " + ccString);
        // BCC
        address = messageObject.getRecipientsBCC();
        String bccString = getAddressString(address);
        result.append(" " + bccString);

        // The in-reply-to and message-id slots are always NIL.
        result.append(" " + "NIL");
        result.append(" " + "NIL" + ")");
    }

    /**
     * @param address
     */
    private String getAddressString(Address[] address)
    throws Exception
    {
        StringBuffer fromBuffer = new StringBuffer();
            StringUtils stringUtils = new StringUtils();
        if (address != null) {
            fromBuffer.append("(");
            int len = address.length;
            String blank = "";
            for (int i = 0; i < len; i++) {
                // Every element must be an InternetAddress or the cast throws.
                InternetAddress ia = (InternetAddress) address[i];
                String personal = ia.getPersonal();
                String mailAddress = ia.getAddress();
                personal = (personal == null) ? "NIL" : personal;
                String mailboxName = mailAddress;
                String domain = "";
                // Without "@" the whole address becomes the mailbox name and the domain is empty.
                if (mailAddress.indexOf("@") != -1) {
                    mailboxName = mailAddress.substring(0, mailAddress.indexOf("@"));
                    domain = mailAddress.substring(mailAddress.indexOf("@") + 1);
                }

                // Quotes and backslashes are stripped so the quoted strings cannot be broken.
                mailboxName = stringUtils.strReplace(mailboxName, "\"", "");
                domain = stringUtils.strReplace(domain, "\"", "");
                mailboxName = stringUtils.strReplace(mailboxName, "\\", "");
                domain = stringUtils.strReplace(domain, "\\", "");

                if (!personal.equals("NIL")) {

                    // quotes and decoding for a possibly encoded string
                    personal = decodeEncodeField(personal);
                    personal = "\"" + personal + "\"";
                }

            // The source route slot is always NIL.
            fromBuffer.append(blank + "(" + personal + " " + "NIL" + " \"" + mailboxName + "\" \"" + domain + "\")");
                blank = " ";
            }
            fromBuffer.append(")");
        } else {
            fromBuffer.append("NIL");
        }
        return fromBuffer.toString();
    }

    /**
    * UID Parameters:    none
    *					 UID Returns:       the unique identifier for the
    *									message
    * @param result
    * @param cmd
    * @param messageInfo
    * @param blank
    * @throws Exception
    */
    private void processFetchUID(StringBuffer result, String cmd, ImapMessageInfo messageInfo, String blank)
        throws Exception
    {
        // UID Returns:	  the unique identifier for the message
        result.append(blank + "UID " + messageInfo.getUniqueId() + "");
    }

    /**
    *   * FLAGS Parameters:    none
    *					     FLAGS Returns:       the flags that are set for
    *									this message
    *
    * @param result
    * @param cmd
    * @param messageInfo
    * @param blank
    * @throws Exception
    */
    private void processFetchFlags(StringBuffer result, String cmd, ImapMessageInfo messageInfo, String blank)
        throws Exception
    {
        result.append(blank + "FLAGS (" + messageInfo.getFlags() + ")");
    }

    /**
    * INTERNALDATE Parameters:	 none
    *						INTERNALDATE Returns:	 the internal date of the
    *   					  message
    *
    * @param result
    * @param cmd
    * @param messageInfo
    * @param blank
    * @throws Exception
    */
    private void processFetchInternalDate(
        StringBuffer result, String cmd, ImapMessageInfo messageInfo, String blank)
        throws Exception
    {
        // The Date header is not sent as is, since its format differs from the IMAP date-time
        // pattern; the stored message date is formatted instead.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss ZZZZ");
        result.append(blank + "INTERNALDATE \"" + sdf.format(messageInfo.getDate()) + "\"");
    }

    /**
     *  <li> * RFC822.SIZE Parameters:  none
     *  RFC822.SIZE Returns:     the size of the message
     *
     * @param result
     * @param cmd
     * @param messageInfo
     * @param blank
     * @throws Exception
     */
    private void processFetchRFC822Size(
        StringBuffer result, String cmd, ImapMessageInfo messageInfo, String blank)
        throws Exception
    {
        ImapMessageObject messageObject = messageInfo.getImapMessageObject();
        String rfcSize = "" + messageObject.getSize() + "";

        result.append(blank + "RFC822.SIZE " + rfcSize);
    }

    private String getSingleHeaderValue(
        ImapMessageObject messageObject,
        String            field
    )
    {
        String sRet = "NIL";
        Vector values = null;
        try {
            values = (Vector) messageObject.getHeader().get(field.toUpperCase());
        } catch (Exception e) {
            ;
        }

        if (values != null) {
            // Only the first value is used; an empty Vector makes elementAt throw.
            sRet = values.elementAt(0).toString();
        }
        return sRet;
    }

    /**
     * Not called within this class; commandPosition only changes here.
     */
    private Object nextCommand(Vector imapCommand)
    {
        Object nextCommand = imapCommand.elementAt(commandPosition);
        commandPosition++;
        return nextCommand;
    }
}
