/*
 * Imports a MIME mail file into the repository as a mail object with body and attachment
 * documents, and also sends mail and evaluates header and body filters on mail files. A caller
 * sets a source with setInputFile or setInputStream, optionally a destination folder, status, UID
 * and user, then calls doParse, which opens the file twice inside a transaction: JavaMail parses
 * one stream, and the other becomes the stored content of the top-level mail. createMail stores
 * header data as attributes, then dumpPart walks the MIME tree, creating body documents,
 * attachment documents (TNEF-decoded when possible) and nested mail objects. While it does so,
 * generateAttachment fills a Content-ID map, which handleCid then uses to rewrite cid references
 * in the stored bodies. The filter methods parse files without a mail session and share one lazily
 * built MailObjectHolder, so the first message read on an instance supplies the answers for all
 * later filter calls on it.
 */
package valdator.roi.parser.mail;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.FormatObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.MailAttachmentsRelationObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.MailBodyRelationObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.MailDocumentObjectClientBean;
import valdator.roi.ejb.client.beans.MailMsgRelationObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.MailObjectClientBean;
import valdator.roi.ejb.client.beans.MailObjectClientBeanDefinition;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.ContentInterface;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiPropertiesMetaDb;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.parser.common.MailObjectHolder;
import valdator.roi.sessionfacade.beans.MailDocumentObjectSessionFacade;
import valdator.roi.sessionfacade.beans.MailObjectSessionFacade;

import com.mirrorworlds.lifestreams.mail.tnef.JTnef;
import com.mirrorworlds.lifestreams.mail.tnef.TnefAttachment;
import com.mirrorworlds.lifestreams.mail.tnef.TnefMessage;
import com.sun.mail.util.BASE64DecoderStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.Flags;
import javax.mail.Header;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class EmlParser
{
   /**
    * Stream that JavaMail parses in doParseInternal; doParse opens it and closes it.
    */
   private InputStream sourceObject = null;

   /**
    * Second stream over the same file, stored as the raw content of the top-level mail; a separate
    * stream is needed because parsing consumes the first one.
    */
   private InputStream sourceObject2 = null;

   /**
    * Decoded subject of the most recently created mail; createMail overwrites it for each nested
    * mail as well.
    */
   private String emailName = "";

   /**
    * Set by generateAttachment to record whether the last attachment could be decoded and stored
    * as TNEF.
    */
   private boolean isOutlookMail = false;

   /**
    * Stored on every created mail as the MAILSTATUS attribute.
    */
   private String mailStatus = "inbox";

   private MailObjectClientBean mailObject = null;

   private SessionController sessionController = null;

   private StringUtils stringUtils = new StringUtils();

   /**
    * Target folder for the top-level mail; when null, createMail uses Mail/inbox below the owner's
    * home folder.
    */
   private FolderObjectClientBean destinationFolderObj = null;

   /**
    * First date found while this instance is alive; it is only assigned while still null and is
    * then used as the create and last-modify date of every mail object created afterwards, nested
    * ones included.
    */
   private Date globalDate = null;

   /**
    * When set, stored as MESSAGEID instead of the message's own Message-ID, for nested mails too.
    */
   private String uid = null;

   /**
    * When set, doParseInternal stores it as an extra .msg document related to the mail and renames
    * the mail to the .msg extension.
    */
   private ContentInterface originalMSG = null;

   /**
    * Owner of every object created here; the constructor sets it to the login user.
    */
   private DirectoryUserObjectClientBean explicitUser = null;

   private File inputFile = null;

   /**
    * Counter behind getUniqueId, used to keep temporary file names distinct.
    */
   public static long uniqueId = 0;

   /**
    * Temporary files created by setInputStream; cleanUp deletes them.
    */
   private Vector deleteFileList = new Vector();

   /**
    * Prefix marking a filter value as a raw regular expression; checkMailFilter tests it against
    * the upper-cased value, so the prefix is matched regardless of case.
    */
   public static String REGULAREXPRESSION_KEY = "REGEXP:";

   /**
    * Parse result shared by the filter methods: collectMailInfo builds it on its first call and
    * returns the same holder on every later call.
    */
   private MailObjectHolder globalMailHolder = null;

   private boolean keepFileName = false;

   /**
    * Maps a Content-ID, stored without angle brackets, to the id of the document created for that
    * part; doParseInternal resets it and handleCid reads it.
    */
   private java.util.Hashtable cidHash = new java.util.Hashtable();

   /**
    * Takes the login user as the default owner; an exception is only printed, in which case
    * explicitUser stays null until setExplicitUser is called.
    */
   public EmlParser(SessionController sessionController)
   {
      try
      {
         this.sessionController = sessionController;
         this.explicitUser = sessionController.getLoginUser();
      } catch (Exception e)
      {
         e.printStackTrace(System.err);
      }
   }

   /**
    * Setzt den Zielordner (komplettes Pfad)
    */
   public void setDestinationFolder(String destinationFolder) throws Exception
   {
      // Resolves the full path through the session controller; a path that resolves to something
      // other than a folder fails at the cast.
      this.destinationFolderObj = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(destinationFolder);
   }

   /**
    * Setzt den Zielordner
    */
   public void setDestinationFolder(FolderObjectClientBean destinationFolder)
   {
      this.destinationFolderObj = destinationFolder;
   }

   /**
    * Set UID
    * 
    * @param uid
    */
   public void setUID(String uid)
   {
      this.uid = uid;
   }

   public void setAddresses(Vector vMailAddresses)
   {
   }

   public void setDate(Date date)
   {
   }

   /**
    * Setzt Status der Mail
    */
   public void setMailStatus(String mailStatus)
   {
      this.mailStatus = mailStatus;
   }

   /**
    * Source
    * 
    * @param inputFile
    */
   public void setInputFile(File inputFile)
   {
      this.inputFile = inputFile;
   }

   /**
    * Source
    * 
    * @param inputStream
    *           InputStream
    */
   public void setInputStream(InputStream inputStream) throws Exception
   {
      // The spool file goes into the working directory, named by the process-wide counter, for
      // example tmpMail_1.eml for the first call.
      String fName = "tmpMail_" + EmlParser.getUniqueId() + ".eml";
      this.inputFile = new File(fName);
      deleteFileList.add(inputFile);

      FileOutputStream fos = new FileOutputStream(inputFile);
      byte[] b = new byte[10 * 1024];
      int len;
      try
      {
         // Copies in 10 KB blocks until read returns 0 or -1; the caller's stream is closed
         // afterwards, but only if the copy succeeded.
         while ( (len = inputStream.read(b)) > 0)
         {
            fos.write(b, 0, len);
         }
      } finally
      {
         fos.close();
      }
      inputStream.close();
   }

   /**
    * Deletes each recorded temporary file, ignoring failures, then empties the list so that a
    * second call does nothing.
    */
   public void cleanUp()
   {
      // Temporäre Files lösche:
      int len = this.deleteFileList.size();
      for (int i = 0; i < len; i++)
      {
         try
         {
            File f = (File) this.deleteFileList.elementAt(i);
            if (f.exists())
            {
               f.delete();
            }
         } catch (Exception e)
         {
         }
      }
      this.deleteFileList.removeAllElements();
   }

   /**
    * Runs cleanUp when the garbage collector finalizes the parser, so spooled files are removed
    * even if the caller never calls cleanUp.
    */
   public void finalize()
   {
      this.cleanUp();
   }

   /**
    * Original Message setzen
    */
   public void setOriginalMSG(ContentInterface originalMSG)
   {
      this.originalMSG = originalMSG;
   }

   /**
    * Setzt Parser abweichend vom Login User auf einen bestimmten setzen.
    */
   public void setExplicitUser(DirectoryUserObjectClientBean explicitUser)
   {
      this.explicitUser = explicitUser;
   }

   /**
    * Startet Parser
    */
   public MailObjectClientBean doParse() throws Exception
   {
      MailObjectClientBean mail = null;

      RoiTransactionHandler rth = null;
      try
      {
         rth = new RoiTransactionHandler();
         rth.begin();
         // Both streams read the same file independently: one for parsing, one as stored content
         // (see the fields).
         sourceObject = new FileInputStream(inputFile);
         sourceObject2 = new FileInputStream(inputFile);
         try
         {
            mail = doParseInternal();
         } finally
         {
            sourceObject.close();
            sourceObject2.close();
         }
         rth.end();
         rth = null;
      } catch (Throwable e)
      {
         e.printStackTrace(System.err);
      } finally
      {
         try
         {
            if (rth != null)
            {
               rth.abort();
               rth = null;
            }
         } catch (Exception e)
         {
         }
      }

      return mail;
   }

   private String[] getHeader(MimeMessage myMessage, String headerName) throws Exception
   {
      return myMessage.getHeader(headerName);
   }

   /**
    * Parses the message, creates the mail tree through createMail, optionally attaches the
    * original .msg document, and finally rewrites cid links once all parts exist.
    */
   private MailObjectClientBean doParseInternal() throws Exception
   {
      this.cidHash = new java.util.Hashtable();
      // Read the MIME message from a file

      MimeMessage myMessage = null;

      Session ses = getMailSession();
      // Passing the session is needed only for the MimeMessage constructor; parsing consumes
      // sourceObject here.
      myMessage = new MimeMessage(ses, this.sourceObject);

      // A null parent marks the top-level mail, which receives the folder and raw content in
      // createMail.
      MailObjectClientBean mailObject = createMail(myMessage, null);

      if (originalMSG != null)
      {
         MailDocumentObjectSessionFacade mdosf = new MailDocumentObjectSessionFacade(sessionController);
         mdosf.setWithTransaction(true);
         mdosf.setNameWithId(true);
         mdosf.setContentStream(originalMSG.getContentStream());
         mdosf.setAttribute(GlobalObjectClientBean.OWNER_ATTRIBUTE, mailObject.getOwner());
         // As with the other created objects, the name carries the $$ID$$ placeholder and
         // setNameWithId(true) is set.
         mdosf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, MailDocumentObjectClientBean.CLASS_NAME + "$$ID$$" + ".msg");
         mdosf.setAccessControlList(mailObject.getAcl());
         MailDocumentObjectClientBean mdocb = (MailDocumentObjectClientBean) mdosf.create();

         mailObject.addRelationship(mdocb, new MailMsgRelationObjectClientBeanDefinition(sessionController));
         String fileName = mailObject.getName();
         // Drops the last three characters and appends msg, so a stored name such as Report_17.eml
         // becomes Report_17.msg; this assumes the name ends with a three-letter extension.
         fileName = fileName.substring(0, fileName.length() - 3);
         fileName += "msg";
         MailObjectClientBeanDefinition mailDef = (MailObjectClientBeanDefinition) mailObject.getNewDefinition(sessionController);
         // The format is looked up from the new .msg name so that the mail's format matches its
         // renamed extension.
         FormatObjectClientBean format = this.sessionController.getFormatByFileName(fileName);
         mailDef.setAttribute(MailObjectClientBean.FORMATOBJECT_ATTRIBUTE, AttributeValue.newAttributeValueObject(format));
         mailDef.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, AttributeValue.newAttributeValueObject(fileName));
         mailObject.update(mailDef);
      }

      // Must run after createMail, because cidHash is filled only while the parts are being
      // stored.
      handleCid(mailObject);

      return mailObject;
   }

   /**
    * For each body, repeatedly takes the pos-th text between "cid:" and the next double quote.
    * When that id is in cidHash, every occurrence is replaced by the document id; for example
    * src="cid:part1" with part1 mapped to 55 becomes src="cid:55". The loop ends at the first
    * null, and the body is written back only if something was replaced.
    */
   private void handleCid(MailObjectClientBean mailObject) throws Exception
   {
      GlobalObjectClientBean[] bodies = mailObject.getMailBodies();
      

      StringUtils stringUtils = new StringUtils();
      boolean changed = false;
      if (bodies != null)
      {
         int len = bodies.length;
         for (int i = 0; i < len; i++)
         {
            MailDocumentObjectClientBean body = (MailDocumentObjectClientBean) bodies[i];
            String bodyString = stringUtils.streamToString(body.getContentStream());
            int pos = 1;
            while (true)
            {
               String s = stringUtils.getStringFrommTrenner(bodyString, "cid:", "\"", pos);
               pos++;
               if (s == null)
               {
                  if (changed)
                  {
                     body.setContent(stringUtils.stringToStream(bodyString));
                  }
                  // Reset after each body so that a later body is rewritten only when its own
                  // references changed.
                  changed = false;
                  break;
               } else
               {
                  String id = (String) cidHash.get(s);
                  if(id != null)
                  {
                     bodyString = stringUtils.strReplace(bodyString, "cid:" + s, "cid:" + id);
                     changed = true;
                  }
               }
            }
         }
      }
   }

   /**
    * Creates one mail object from a MimeMessage, both for the top-level message and for messages
    * nested as parts, whose parent is the enclosing mail. After creating it, the method stores
    * that mail's own parts through dumpPart.
    */
   private MailObjectClientBean createMail(MimeMessage myMessage, MailObjectClientBean parentMailObject) throws Exception
   {
      String subject = myMessage.getSubject();

      subject = decodeText(subject);

      this.emailName = subject;
      
      MailObjectSessionFacade mosf = new MailObjectSessionFacade(sessionController);
      mosf.setWithTransaction(true);
      mosf.setNameWithId(true);

      // The name is built from the decoded subject made filename-safe, plus _$$ID$$.eml.
      mosf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, stringUtils.strReplaceToFilename(subject) + "_" + "$$ID$$" + ".eml");

      // Only the top-level mail gets a folder and raw content; a nested mail copies its parent's
      // ACL and is linked to the parent as an attachment below.
      if (parentMailObject == null)
      {
         FolderObjectClientBean destinationFolder = null;
         if (destinationFolderObj != null)
            destinationFolder = destinationFolderObj;
         else
         {
            // Default destination: the Mail/inbox folder under the owner's primary profile home
            // folder.
            String inbox = explicitUser.getPrimrayUserProfile().getHomeFolder().getAnyFolderPath() + "/Mail/inbox";
            destinationFolder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(inbox);
         }
         mosf.setDestinationFolder(destinationFolder);
         mosf.setAccessControlList(destinationFolder.getAcl());
         mosf.setContentStream(sourceObject2);
      } else
      {
         mosf.setAccessControlList(parentMailObject.getAcl());
      }
      mosf.setAttribute("SUBJECT", subject);

      // getRecipients rewrites these headers in the message before reading them, so the
      // RFC822HEADER attribute collected below holds the rewritten values.
      mosf.setAttribute("BCCADDRESS", getRecipients(myMessage, Message.RecipientType.BCC, "Bcc"));
      mosf.setAttribute("CCADDRESS", getRecipients(myMessage, Message.RecipientType.CC, "Cc"));
      mosf.setAttribute("TOADDRESS", getRecipients(myMessage, Message.RecipientType.TO, "To"));
      mosf.setAttribute("FROMADDRESS", fillAddressToString(myMessage.getFrom()));
      boolean dateSet = false;
      // Parses the first Date header with a four-digit year pattern. A two-digit year such as
      // "Tue, 3 May 05 10:00:00 +0200" then yields year 5, which is before 1970, so the header is
      // parsed again with a two-digit pattern and the year becomes 2005.
      String[] normalDate = myMessage.getHeader("Date");
      if(normalDate != null && normalDate.length > 0)
      {
         try
         {
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US);
            String d = normalDate[0];
            Date date = sdf.parse(d);
            if(date.getTime() < 0)
            {
               sdf = new SimpleDateFormat("EEE, d MMM yy HH:mm:ss Z", Locale.US);
               date = sdf.parse(d);
            }
            // Only dates after 1970 are accepted; parse errors are ignored and lead to the
            // getSentDate fallback.
            if(date.getTime() > 0)
            {
               mosf.setAttribute("RFC822DATE", date);
               if(globalDate == null)
                  globalDate = date;
               dateSet = true;
            }
         } catch (Exception e)
         {
         }
      }
      if(dateSet == false)
      {
         mosf.setAttribute("RFC822DATE", myMessage.getSentDate());
         if(globalDate == null)
            globalDate = myMessage.getSentDate();
      }
      mosf.setAttribute(GlobalObjectClientBean.OWNER_ATTRIBUTE, this.explicitUser);

      // Each header becomes one "Name: value" string, in the order JavaMail returns them.
      Enumeration enumHeader = myMessage.getAllHeaders();
      Vector v = new Vector();
      while (enumHeader.hasMoreElements())
      {
         Header head = (Header) enumHeader.nextElement();
         String h = head.getName() + ": " + head.getValue();
         v.addElement(h);
      }

      int len = v.size();
      String[] sRFC822Header = new String[len];

      for (int i = 0; i < len; i++)
      {
         sRFC822Header[i] = (String) v.elementAt(i);
      }
      mosf.setAttribute("RFC822HEADER", sRFC822Header);
      mosf.setAttribute("ANSWERED", new Boolean(myMessage.getFlags().contains(Flags.Flag.ANSWERED)));
      mosf.setAttribute("SEEN", new Boolean(myMessage.getFlags().contains(Flags.Flag.SEEN)));
      mosf.setAttribute("DRAFT", new Boolean(myMessage.getFlags().contains(Flags.Flag.DRAFT)));
      mosf.setAttribute("FLAGGED", new Boolean(myMessage.getFlags().contains(Flags.Flag.FLAGGED)));
      mosf.setAttribute("RECENT", new Boolean(myMessage.getFlags().contains(Flags.Flag.RECENT)));
      // Size and line count are whatever JavaMail reports for the parsed message, -1 when it
      // cannot determine them.
      mosf.setAttribute("RFC822SIZE", new Integer(myMessage.getSize()));
      mosf.setAttribute("LINECOUNT", new Integer(myMessage.getLineCount()));
      mosf.setAttribute("CONTENTTRANSFERENCODING", myMessage.getEncoding());
      if (this.uid != null)
         mosf.setAttribute("MESSAGEID", this.uid);
      else
         mosf.setAttribute("MESSAGEID", myMessage.getMessageID());
      mosf.setAttribute("MAILSTATUS", this.mailStatus);

      if (globalDate != null)
      {
         mosf.setAttribute(GlobalObjectClientBean.CREATEDATE_ATTRIBUTE, globalDate);
         mosf.setAttribute(GlobalObjectClientBean.LASTMODIFYDATE_ATTRIBUTE, globalDate);
      }

      // The object is created first; only then can it be linked to its parent and receive its
      // parts.
      MailObjectClientBean mailObject = (MailObjectClientBean) mosf.create();

      if (parentMailObject != null)
         parentMailObject.addRelationship(mailObject, new MailAttachmentsRelationObjectClientBeanDefinition(sessionController));

      // Depth 0 starts the recursion limit that dumpPart checks for nested multiparts.
      dumpPart(myMessage, 0, mailObject);
      return mailObject;
   }

   /**
    * Splits "Name <address>": the text before the first '<' becomes the personal name with
    * surrounding whitespace removed, and the text between '<' and '>' becomes the address with all
    * whitespace removed. Without '<', InternetAddress parses the whole string.
    */
   private InternetAddress getInternetAddressFromString(String mailAddressWithName) throws Exception
   {
      InternetAddress result = null;

      int startPos = mailAddressWithName.indexOf("<");
      if (startPos != -1)
      {
         StringUtils su = new StringUtils();
         String mailAddress = su.getStringFrommTrenner(mailAddressWithName, "<", ">", 1);
         mailAddress = mailAddress.replaceAll("[\\s]*", "");
         String name = mailAddressWithName.substring(0, startPos);
         name = name.replaceAll("^[\\s]*", "");
         name = name.replaceAll("[\\s]*$", "");

         mailAddress.trim();
         result = new InternetAddress(mailAddress, name);
      } else
      {
         mailAddressWithName.trim();
         result = new InternetAddress(mailAddressWithName);
      }

      return result;
   }

   /**
    * Rewrites each header of the given name so that line breaks become commas and CR and tab are
    * removed; for example, a folded value "first\r\n\tsecond" becomes "first,second". The
    * rewritten headers are added back and JavaMail then parses the recipients. Any failure is
    * printed and null is returned.
    */
   private String[] getRecipients(MimeMessage myMessage, Message.RecipientType type, String sType) throws Exception
   {
      StringUtils stringUtils = new StringUtils();
      String[] sArr = null;
      if (myMessage != null)
      {
         Address[] adrArr;
         try
         {
            String[] tmpArr = myMessage.getHeader(sType);
            if (tmpArr != null)
            {
               int len = tmpArr.length;
               if (len > 0)
               {
                  // All values of the header are removed once and then re-added one by one in
                  // their rewritten form.
                  myMessage.removeHeader(sType);
               }
               for (int i = 0; i < len; i++)
               {
                  tmpArr[i] = stringUtils.strReplace(tmpArr[i], "\n", ",");
                  tmpArr[i] = stringUtils.strReplace(tmpArr[i], "\r", "");
                  tmpArr[i] = stringUtils.strReplace(tmpArr[i], "\t", "");
                  myMessage.addHeader(sType, tmpArr[i]);
               }
            }
            adrArr = myMessage.getRecipients(type);
            sArr = fillAddressToString(adrArr);
         } catch (Exception e)
         {
            e.printStackTrace(System.err);
         }
      }
      return sArr;
   }

   /**
    * Formats each address as "\"Personal\" <address>" with the decoded personal name, or as the
    * bare address when there is no name. Returns null for a null or empty array; each element must
    * be an InternetAddress, or the cast fails.
    */
   private String[] fillAddressToString(Address[] adrArr) throws Exception
   {
      String[] sArr = null;
      if (adrArr != null)
      {
         int len = adrArr.length;
         if (len > 0)
         {
            sArr = new String[len];
            for (int i = 0; i < len; i++)
            {
               String personal = ((InternetAddress) adrArr[i]).getPersonal();
               String address = ((InternetAddress) adrArr[i]).getAddress();
               if (personal != null && !personal.equals(""))
               {
                  personal = decodeText(personal).trim();
                  // Quotes are added only when the name neither starts nor ends with a quote.
                  if (!personal.startsWith("\"") && !personal.endsWith("\""))
                  {
                     personal = "\"" + personal + "\"";
                  }
                  sArr[i] = personal + " <" + address + ">";
               } else
               {
                  sArr[i] = address;
               }
            }
         }
      }
      return sArr;
   }

   /**
    * Reads four bytes as a little-endian int: the bytes 0x78, 0x56, 0x34, 0x12 give 0x12345678.
    * Hitting end of stream on any byte throws EOFException.
    */
   private int readLEInt(PushbackInputStream in) throws IOException
   {
      int b1 = in.read();
      int b2 = in.read();
      int b3 = in.read();
      int b4 = in.read();
      if (b4 == -1 || b3 == -1 || b2 == -1 || b1 == -1)
         throw new java.io.EOFException();
      return (b4 << 24) + (b3 << 16) + (b2 << 8) + b1;
   }

   /**
    * Pushes back the high byte first, so the low byte is read first again, restoring the
    * little-endian order for readLEInt; unread keeps only the low 8 bits of each shifted value,
    * and the stream needs room for four bytes of pushback.
    */
   private void unreadInt(PushbackInputStream in, int b) throws IOException
   {
      in.unread(b >> 24);
      in.unread(b >> 16);
      in.unread(b >> 8);
      in.unread(b);
   }

   /**
    * Converts the decoded text part to a stream and stores it like any other attachment.
    */
   private void generateAttachment(String s, Part p, MailObjectClientBean actMailObject) throws Exception
   {
      generateAttachment(stringUtils.stringToStream(s), p, actMailObject);
   }

   /**
    * Spools the part into a temporary file and first tries to read it as TNEF, storing each
    * contained attachment as its own document. If that fails, it reopens the file and stores it as
    * a single attachment, recording its Content-ID in cidHash. The temporary file is deleted in
    * the finally block.
    */
   private void generateAttachment(InputStream is, Part p, MailObjectClientBean actMailObject) throws Exception
   {

      String fName = null;
      // The file name is keyed to the mail id; several attachments of one mail can reuse the same
      // name because each file is deleted before the next part is handled.
      if (actMailObject == null)
         fName = "tmpatt_" + new Date().getTime() + ".att";
      else
         fName = "tmpatt_" + actMailObject.getId() + ".att";
      FileOutputStream fos = new FileOutputStream(fName);
      try
      {
         byte[] b = new byte[10 * 1024];
         int len;
         try
         {
            while ( (len = is.read(b)) > 0)
            {
               fos.write(b, 0, len);
            }
         } finally
         {
            fos.close();
         }
         is = new FileInputStream(fName);
         // The file is reopened because the copy loop has only written it.
         isOutlookMail = false;

         try
         {
            // Any exception, from TNEF decoding or from storing, sends the part to the
            // plain-attachment path below; TNEF documents created before the exception remain.
            TnefMessage msg = getTnefMessage(is);
            int count = msg.getCount();
            MailDocumentObjectSessionFacade mdosf;
            for (int i = 0; i < count; i++)
            {
               TnefAttachment a = msg.getAttachmentAt(i);
               mdosf = new MailDocumentObjectSessionFacade(sessionController);
               ByteArrayInputStream bis = new ByteArrayInputStream(a.getContentBytes());
               mdosf.setWithTransaction(true);
               mdosf.setContentStream(bis);
               mdosf.setAttribute(GlobalObjectClientBean.OWNER_ATTRIBUTE, this.explicitUser);
               String fileName = stringUtils.strReplaceToFilename(a.getFilename());
               // strReplaceToFilename may return null; the document then gets a fixed fallback
               // name.
               mdosf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, fileName == null ? "UnknownFileName" : fileName);
               mdosf.setAccessControlList(actMailObject.getAcl());
               MailDocumentObjectClientBean mdocb = (MailDocumentObjectClientBean) mdosf.create();
               actMailObject.addRelationship(mdocb, new MailAttachmentsRelationObjectClientBeanDefinition(sessionController));
            }
            isOutlookMail = true;
         } catch (Exception e)
         {
            isOutlookMail = false;
         }

         // The TNEF attempt has consumed the stream, so the file is read again from the start for
         // the plain attachment.
         if (!isOutlookMail)
         {
            if (is != null)
            {
               try
               {
                  is.close();
                  is = null;
               } catch (Exception e)
               {
               }
            }
            is = new FileInputStream(fName);
            MailDocumentObjectSessionFacade mdosf = new MailDocumentObjectSessionFacade(sessionController);
            mdosf.setWithTransaction(true);
            mdosf.setContentStream(is);
            // Encoded words in the name are decoded; without a plain filename parameter, the name
            // is taken from RFC 2231 parameters.
            String fileName = p.getFileName();
            if (fileName != null)
               fileName = decodeText(fileName);
            else
            {
               RFC2231Parser rfc2231Parser = new RFC2231Parser();
               fileName = rfc2231Parser.getAttachmentName(p);
            }
            // Only the first Content-ID is used; enclosing angle brackets are stripped, so
            // "<part1>" becomes "part1", matching the form in which bodies reference it after
            // "cid:".
            String[] cid = p.getHeader("Content-ID");
            String contentId = null;
            if (cid != null && cid.length > 0)
            {
               contentId = cid[0];
               if (contentId.startsWith("<") && contentId.endsWith(">"))
               {
                  contentId = contentId.substring(1);
                  contentId = contentId.substring(0,contentId.length() - 1);
               }
            }
            if(fileName != null)
            {
               // Question marks and colons in the name are replaced with underscores, for example
               // "a:b?.txt" becomes "a_b_.txt".
               fileName = stringUtils.strReplace(fileName, "?", "_");
               fileName = stringUtils.strReplace(fileName, ":", "_");
            }
            mdosf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, fileName == null ? "UnknownFileName" : fileName);
            mdosf.setAccessControlList(actMailObject.getAcl());
            mdosf.setAttribute(GlobalObjectClientBean.OWNER_ATTRIBUTE, this.explicitUser);
            MailDocumentObjectClientBean mdocb = (MailDocumentObjectClientBean) mdosf.create();
            if(contentId != null)
            {
               // Stored as a string so handleCid can substitute it directly into the body text.
               this.cidHash.put(contentId, ""+mdocb.getId());
            }
            actMailObject.addRelationship(mdocb, new MailAttachmentsRelationObjectClientBeanDefinition(sessionController));
         }
      } finally
      {
         if (is != null)
         {
            try
            {
               is.close();
               is = null;
            } catch (Exception e)
            {
            }
         }
         File file = new File(fName);
         file.delete();
      }
   }

   private TnefMessage getTnefMessage(InputStream is) throws Exception
   {
      return JTnef.createTnefMessage(is);
   }

   /**
    * Stores a decoded text part as a body document: text/plain gets a .txt name, and every other
    * type gets the HTML name and extension.
    */
   private void generateBody(String body, Part p, MailObjectClientBean actMailObject) throws Exception
   {
      MailDocumentObjectSessionFacade mdosf = new MailDocumentObjectSessionFacade(sessionController);
      mdosf.setWithTransaction(true);
      mdosf.setContentStream(stringUtils.stringToStream(body));
      mdosf.setNameWithId(true);

      String fileName = "part";
      if (p.isMimeType("text/plain"))
         fileName = "(Text) $$ID$$.txt";
      else
         fileName = "(HTML) $$ID$$.html";

      mdosf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, fileName);
      mdosf.setAccessControlList(actMailObject.getAcl());
      mdosf.setAttribute(GlobalObjectClientBean.OWNER_ATTRIBUTE, this.explicitUser);
      MailDocumentObjectClientBean mdocb = (MailDocumentObjectClientBean) mdosf.create();
      actMailObject.addRelationship(mdocb, new MailBodyRelationObjectClientBeanDefinition(sessionController));
   }

   /**
    * Dispatches on the part's decoded content. Text with a filename becomes an attachment, and
    * text without one becomes a body. A multipart is walked recursively, a nested message becomes
    * a child mail, and anything else is read as a raw stream. Any Throwable is printed and passed
    * to ExceptionUtils.handleException.
    */
   private void dumpPart(Part p, int depth, MailObjectClientBean actMailObject) throws Exception
   {
      try
      {
         String fileName = p.getFileName();
         if (fileName == null)
         {
            RFC2231Parser rfc2231Parser = new RFC2231Parser();
            fileName = rfc2231Parser.getAttachmentName(p);
         }

         Object o = null;
         try
         {
            // If decoding the content fails, the raw input stream is used instead, so an unknown
            // charset or type still gets stored.
            o = p.getContent();
         } catch (Throwable e)
         {
         }
         if (o == null || o instanceof java.awt.Image)
         {
            o = p.getInputStream();
         }

         if (o instanceof String)
         {
            if (fileName != null && fileName.length() > 0)
            {
               generateAttachment((String) o, p, actMailObject);
            } else
            {
               generateBody((String) o, p, actMailObject);
            }
         } else if (o instanceof Multipart)
         {
            Multipart mp = (Multipart) o;
            int count = 0;
            try
            {
               count = mp.getCount();

            } catch (Exception e)
            {
            }
            // Parts are descended only while depth is at most 20, so the children of a multipart
            // found at depth 21 are not stored.
            for (int i = 0; i < count; i++)
            {
               if (depth <= 20)
                  dumpPart(mp.getBodyPart(i), depth + 1, actMailObject);
            }
         } else if (o instanceof Message)
         {
            // createMail stores the nested message's own parts, so nothing more is done here.
            createMail((MimeMessage) o, actMailObject);
            return;
         } else if (o instanceof InputStream)
         {
            InputStream is = (InputStream) o;
            String fName = null;
            // The raw stream is spooled to a file named after the mail id so that it can be read
            // more than once.
            if (actMailObject == null)
               fName = "tmpmail_" + new Date().getTime() + ".eml";
            else
               fName = "tmpmail_" + actMailObject.getId() + ".eml";
            FileOutputStream fos = new FileOutputStream(fName);
            try
            {
               byte[] b = new byte[10 * 1024];
               int len;

               while ( (len = is.read(b)) > 0)
               {
                  fos.write(b, 0, len);
               }
            } catch (Exception e)
            {
               e.printStackTrace(System.err);
            } finally
            {
               fos.close();
            }
            FileInputStream fis = new FileInputStream(fName);
            try
            {
               // isBase64 consumes the stream, so the file is reopened before the content is
               // actually read.
               if (this.stringUtils.isBase64(fis))
               {

                  fis.close();
                  fis = new FileInputStream(fName);
                  try
                  {
                     // A filename makes the part an attachment; without one, the whole decoded
                     // content is stored as a body.
                     if (fileName != null)
                     {
                        generateAttachment(new BASE64DecoderStream(fis), p, actMailObject);
                     } else
                     {
                        generateBody(stringUtils.streamToString(new BASE64DecoderStream(fis)), p, actMailObject);
                     }
                  } finally
                  {
                     fis.close();
                     fis = null;
                  }
               } else
               {
                  fis.close();
                  fis = new FileInputStream(fName);
                  try
                  {
                     if (fileName != null)
                     {
                        generateAttachment(fis, p, actMailObject);
                     } else
                     {
                        generateBody(stringUtils.streamToString(fis), p, actMailObject);
                     }
                  } finally
                  {
                     fis.close();
                     fis = null;

                  }

               }
            } finally
            {
               try
               {
                  if (fis != null)
                     fis.close();
               } catch (Exception e)
               {
               }
               // The spool file is deleted whether or not storing succeeded.
               File f = new File(fName);
               f.delete();
            }
         } else if (o instanceof java.awt.Image)
         {
            System.err.println("java.awt.Image");
         } else
         {
            // Content of any other type is only logged, not stored.
            System.err.println("Unbekanntes Object " + o.getClass().getName() + "\nFileName = " + fileName);

         }
      } catch (Throwable e)
      {
         e.printStackTrace(System.err);
         ExceptionUtils.handleException(e);
      }
   }

   /**
    * Repeatedly finds one MIME encoded word, decodes it and replaces it in the string until none
    * is left; for example "=?ISO-8859-1?Q?a_b?= c" becomes "a b c". If a word cannot be decoded,
    * the string is returned with the replacements made so far.
    */
   private String decodeText(String s) throws UnsupportedEncodingException
   {
      String sTmp = null;

      do
      {
         sTmp = stringUtils.getMimeCodedString(s);
         String s2 = null;
         if (sTmp != null)
         {
            try
            {
               s2 = javax.mail.internet.MimeUtility.decodeWord(sTmp);
            } catch (Exception e)
            {
               return s;
            }
            s = stringUtils.strReplace(s, sTmp, s2);
         }
      } while (sTmp != null);

      return s;
   }

   /**
    * Parses the stored mail file and sends it unchanged; Transport.send with an explicit address
    * array delivers to those addresses rather than to the recipients in the message headers.
    */
   public void forwardMailTo(File tmpFile, String toAddress) throws Exception
   {
      MimeMessage mimeMessage = null;
      FileInputStream fis = new FileInputStream(tmpFile);
      try
      {
         mimeMessage = new MimeMessage(getMailSession(), fis);
      } finally
      {
         fis.close();
      }
      Address[] address = buildAddressFromString(toAddress);
      Transport.send(mimeMessage, address);

   }

   public void sendSimpleMail(String body, String subject, String toAddress, String fromAddress) throws Exception
   {
      sendSimpleMail(body, subject, toAddress, fromAddress, null);
   }

   /**
    * Sends a plain-text mail. Extra headers replace any existing ones of the same name, only the
    * first sender address is used, and the TO recipients are also the delivery addresses.
    */
   public void sendSimpleMail(String body, String subject, String toAddress, String fromAddress, Hashtable headers) throws Exception
   {
      Session session = getMailSession();

      // Create an empty message

      MimeMessage mimeMessage = new MimeMessage(session);
      mimeMessage.setText(body);

      mimeMessage.setSubject(subject);
      if (headers != null)
      {
         Enumeration keys = headers.keys();
         while (keys.hasMoreElements())
         {
            String key = (String) keys.nextElement();
            String value = (String) headers.get(key);
            mimeMessage.setHeader(key, value);

         }
      }

      Address[] toAddressA = buildAddressFromString(toAddress);
      Address[] fromAddressA = buildAddressFromString(fromAddress);
      mimeMessage.setFrom(fromAddressA[0]);
      mimeMessage.setRecipients(Message.RecipientType.TO, toAddressA);

      Transport.send(mimeMessage, toAddressA);

   }

   /**
    * Builds the SMTP session from the repository's mail server settings; props is the JVM-wide
    * system properties object, so the host and port entries are set process-wide.
    */
   private Session getMailSession() throws Exception
   {
      Properties props = System.getProperties();

      // RoiPropertiesMetaDb
      RoiPropertiesMetaDb rpmd = new RoiPropertiesMetaDb(sessionController);
      props.put("mail.smtp.host", rpmd.getMailserverHostaddress());
      props.put("mail.smtp.port", rpmd.getMailserverPort());

      Authenticator auth = null;
      String user = rpmd.getMailserverUser();
      String password = rpmd.getMailserverPassword();
      // Authentication is switched on only for a non-blank user with a non-null password.
      if (user != null && user.trim().length() > 0 && password != null)
      {
         props.put("mail.smtp.auth", "true"); // Logon um Mails zu versenden...

         auth = new SMTPAuthenticator(user, password);
      }

      Session session = Session.getDefaultInstance(props, auth);
      session.setDebug(false);
      return session;
   }

   /**
    * Splits on ';' and newline only, so "a;b\nc" yields three addresses while commas stay inside
    * one token; the array is sized from the token count before parsing.
    */
   private Address[] buildAddressFromString(String adr) throws Exception
   {
      StringTokenizer sTok = new StringTokenizer(adr, ";\n");
      Address[] address = new Address[sTok.countTokens()];
      int i = 0;
      while (sTok.hasMoreElements())
      {
         String toAddressToken = (String) sTok.nextElement();
         address[i] = getInternetAddressFromString(toAddressToken);
         i++;
      }
      return address;
   }

   /**
    * Returns the decoded values for one attribute: "TEXT" gives body texts with CR, LF and tab
    * turned into spaces, "ATTACHMENT" gives attachment file names, and any other name is treated
    * as a header name. Returns null when nothing is found. The data comes from collectMailInfo, so
    * the message argument matters only while no holder has been built yet.
    */
   public String[] getMessageAttributes(Message message, String attr) throws Exception
   {
      String[] sRet = null;

      if (attr.equalsIgnoreCase("TEXT"))
      {
         MailObjectHolder mailHolder = collectMailInfo(message);
         int len = mailHolder.getBodies().size();
         if (len > 0)
         {
            sRet = new String[len];
            for (int i = 0; i < len; i++)
            {
               String text = (String) mailHolder.getBodies().get(i);
               text = text.replace('\r', ' ');
               text = text.replace('\n', ' ');
               text = text.replace('\t', ' ');
               sRet[i] = text;
            }
         }
      } else if (attr.equalsIgnoreCase("ATTACHMENT"))
      {
         MailObjectHolder mailHolder = collectMailInfo(message);
         int len = mailHolder.getAttachments().size();
         if (len > 0)
         {
            sRet = new String[len];
            for (int i = 0; i < len; i++)
            {
               sRet[i] = (String) mailHolder.getAttachments().get(i);
            }
         }
      } else
      {
         MailObjectHolder mailHolder = collectMailInfo(message);
         sRet = mailHolder.getHeader(attr);
      }

      if (sRet != null)
      {
         int len = sRet.length;
         for (int i = 0; i < len; i++)
         {
            sRet[i] = decodeText(sRet[i]);
         }
      }
      return sRet;
   }

   /**
    * attributes and values are parallel arrays, and each value is matched against that attribute's
    * values. No filters means the mail is accepted; otherwise it is accepted as soon as any one
    * pair matches. Plain values are escaped and wrapped as ".*value.*" for a case-insensitive
    * substring match, so "Invoice (new)" becomes ".*Invoice \(new\).*". A leading "!" negates the
    * test.
    */
   public boolean checkMailFilter(File tmpFile, String[] attributes, String[] values)
   {
      boolean mailIsValid = true;
      if (attributes != null && attributes.length > 0)
      {
         mailIsValid = false;
         int lenA = attributes.length;
         for (int j = 0; j < lenA; j++)
         {
            String attr = attributes[j];
            String value = values[j];
            if (value.toUpperCase().startsWith(EmlParser.REGULAREXPRESSION_KEY))
            {
               // Regular Expression Filter
               value = value.substring(EmlParser.REGULAREXPRESSION_KEY.length());
            } else
            {
               // ROI Standard Filter
               String newValue = "";
               // The "!" is removed before escaping and put back in front, for example "!spam"
               // becomes "!.*spam.*", so that the matching loop sees the negation marker.
               if (value.startsWith("!"))
               {
                  value = value.substring(1);
                  newValue = "!";
               }
               StringBuffer valueBuf = new StringBuffer();
               {
                  char[] chars = value.toCharArray();
                  int lenB = chars.length;
                  for (int b = 0; b < lenB; b++)
                  {
                     char c = chars[b];
                     if (c == '.' || c == '+' || c == '?' || c == '*' || c == '^' || c == '$' || c == '|' || c == '(' || c == ')' || c == '[' || c == ']' || c == '<' || c == '>')
                     {
                        valueBuf.append(("\\" + c));
                     } else
                     {
                        valueBuf.append(c);
                     }
                  }

                  value = valueBuf.toString();
                  newValue = newValue + ".*" + value + ".*";
                  value = newValue;
               }
            }
            // Failures for one pair are ignored, and the next pair is tried.
            try
            {
               FileInputStream fis = new FileInputStream(tmpFile);
               String[] fields = null;
               try
               {
                  MimeMessage mimeMessage = null;
                  // The file is parsed only while no holder exists; afterwards mimeMessage stays
                  // null and the cached holder answers.
                  if (globalMailHolder == null)
                  {
                     mimeMessage = new MimeMessage((Session) null, fis);
                  }
                  fields = this.getMessageAttributes(mimeMessage, attr);
               } finally
               {
                  fis.close();
               }
               if (fields != null)
               {
                  int lenF = fields.length;
                  for (int k = 0; k < lenF; k++)
                  {

                     String reg = value;
                     // With negation, a mail passes when some value of the attribute does not
                     // match; a regular expression that starts with "!" is negated the same way.
                     if (reg.startsWith("!"))
                     {
                        reg = reg.substring(1);
                        // The flags are distinct bits, so adding them equals OR-ing them;
                        // matches() must cover the whole field, which is why plain values are
                        // wrapped in ".*".
                        Pattern p = Pattern.compile(reg, Pattern.MULTILINE + Pattern.DOTALL + Pattern.CASE_INSENSITIVE);
                        if (!p.matcher(fields[k]).matches())
                        {
                           System.err.println("Filter matches: " + reg + " == " + fields[k]);
                           mailIsValid = true;
                           break;
                        }
                     } else
                     {
                        Pattern p = Pattern.compile(reg, Pattern.MULTILINE + Pattern.DOTALL + Pattern.CASE_INSENSITIVE);
                        if (p.matcher(fields[k]).matches())
                        {
                           System.err.println("Filter matches: " + reg + " == " + fields[k]);
                           mailIsValid = true;
                           break;
                        }
                     }

                  }
               }
            } catch (Exception e)
            {
            }
            if (mailIsValid)
               return mailIsValid;
         }
      }
      return mailIsValid;
   }

   /**
    * Returns true when an automatic reply to this mail is allowed. Mailing-list headers, the
    * daemon and mailer markers, Precedence bulk, list or junk, and an X-Loop value equal to
    * fromAddress all prevent it. So does "X-Loop: fromAddress" anywhere in the body texts, which
    * also contain header lines because handlePart writes whole parts. Any exception returns false.
    */
   public boolean checkAutoResponseFilter(File tmpFile, String fromAddress)
   {
      try
      {
         MimeMessage mimeMessage = null;
         FileInputStream fis = new FileInputStream(tmpFile);
         try
         {
            if (globalMailHolder == null)
            {
               mimeMessage = new MimeMessage((Session) null, fis);
            }
         } finally
         {
            fis.close();
         }
         String[] fields = null;

         // Auf X-Mailing-List prüfen
         fields = getMessageAttributes(mimeMessage, "X-Mailing-List");
         if (fields != null && fields.length > 0)
         {
            return false;
         }
         // Auf Mailing-List prüfen
         fields = getMessageAttributes(mimeMessage, "Mailing-List");
         if (fields != null && fields.length > 0)
         {
            return false;
         }
         fields = getMessageAttributes(mimeMessage, "FROM_DAEMON");
         if (fields != null && fields.length > 0)
         {
            return false;
         }
         // Auf FROM_MAILER prüfen
         fields = getMessageAttributes(mimeMessage, "FROM_MAILER");
         if (fields != null && fields.length > 0)
         {
            return false;
         }
         fields = getMessageAttributes(mimeMessage, "MAILER");
         if (fields != null && fields.length > 0)
         {
            return false;
         }
         fields = getMessageAttributes(mimeMessage, "UUCP");
         if (fields != null && fields.length > 0)
         {
            return false;
         }
         // Precedence prüfen
         fields = getMessageAttributes(mimeMessage, "Precedence");
         if (fields != null)
         {
            int len = fields.length;
            for (int i = 0; i < len; i++)
            {
               if (fields[i].equalsIgnoreCase("bulk") || fields[i].equalsIgnoreCase("list") || fields[i].equalsIgnoreCase("junk"))
               {
                  return false;
               }
            }
         }
         // Früherer Auto-Antwort Loop prüfen über X-Loop
         fields = getMessageAttributes(mimeMessage, "X-Loop");
         if (fields != null)
         {
            int len = fields.length;
            for (int i = 0; i < len; i++)
            {
               if (fields[i].equals(fromAddress))
               {
                  return false;
               }
            }
         }
         fields = getMessageAttributes(mimeMessage, "TEXT");
         if (fields != null)
         {
            String xLoopStr = "X-Loop: " + fromAddress;
            int len = fields.length;
            for (int i = 0; i < len; i++)
            {
               if (fields[i].indexOf(xLoopStr) != -1)
               {
                  return false;
               }
            }
            return true;
         }
         return true;
      } catch (Exception e)
      {
         return false;
      }
   }

   /**
    * Reads one attribute from a mail file through getMessageAttributes and returns null on any
    * failure.
    */
   public String[] getMessageAttribute(File tmpFile, String attribute)
   {
      String[] fields = null;
      try
      {
         FileInputStream fis = new FileInputStream(tmpFile);
         try
         {
            MimeMessage mimeMessage = null;
            if (globalMailHolder == null)
            {
               mimeMessage = new MimeMessage((Session) null, fis);
            }
            fields = this.getMessageAttributes(mimeMessage, attribute);
         } finally
         {
            fis.close();
         }
      } catch (Exception e)
      {
      }
      return fields;
   }

   /**
    * Builds the holder once: the parts of a top-level multipart are collected one level deep, a
    * single-part message is treated as one part, and all message headers are copied. Later calls
    * return the cached holder and ignore their argument.
    */
   private MailObjectHolder collectMailInfo(Message message) throws Exception
   {
      if (globalMailHolder == null)
      {
         globalMailHolder = new MailObjectHolder();
         Object content = message.getContent();
         if (content instanceof Multipart)
         {
            handleMultipart((Multipart) content, globalMailHolder);
         } else
         {
            handlePart(message, globalMailHolder);
         }
         globalMailHolder.setAllHeaders(message);
      }
      return globalMailHolder;
   }

   private void handleMultipart(Multipart multipart, MailObjectHolder mailHolder) throws Exception
   {
      int n = multipart.getCount();
      for (int i = 0; i < n; i++)
         handlePart(multipart.getBodyPart(i), mailHolder);
   }

   /**
    * A part without a disposition is written out with its headers in the platform charset, and the
    * text is base64-decoded when it looks like base64; the result goes into the bodies list.
    * Attachment and inline parts contribute only their file name, and other dispositions are
    * skipped.
    */
   private void handlePart(Part part, MailObjectHolder mailHolder) throws Exception
   {
      String disposition = part.getDisposition();
      part.getContentType();

      if (disposition == null)
      {
         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         part.writeTo(baos);
         String text = new String(baos.toByteArray());
         StringUtils stringUtils = new StringUtils();
         if (stringUtils.isBase64(text))
         {
            text = stringUtils.decodeFromBase64(text);

         }
         mailHolder.getBodies().add(text);
      } else if (disposition.equalsIgnoreCase(Part.ATTACHMENT))
      {
         String fileName = part.getFileName();
         mailHolder.getAttachments().add(fileName);
      } else if (disposition.equalsIgnoreCase(Part.INLINE))
      {
         String fileName = part.getFileName();
         mailHolder.getAttachments().add(fileName);
      }
   }

   /**
    * Synchronized, so parsers running in parallel get distinct numbers; the counter starts again
    * at 1 in each new JVM.
    */
   public synchronized static long getUniqueId()
   {
      uniqueId++;
      return uniqueId;
   }

   /**
    * Manual test run: connects with the system credentials from RoiProperties and imports one
    * fixed file for the user "roi".
    */
   public static void main(String[] args)
   {
      try
      {
         RoiProperties rp = new RoiProperties();
         CredentialObject credential = new CredentialObject();
         credential.setUserName(rp.getRoiSystemUser());
         credential.setPassWord(rp.getRoiSystemPassword());
         credential.setModulInfo(EmlParser.class.getSimpleName());

         SessionController sessionController = SessionController.connect(credential);

         File f = new File("c:\\temp\\mails\\test.eml");
         EmlParser emlParser = new EmlParser(sessionController);

         emlParser.setInputFile(f);
         emlParser.setMailStatus("inbox");
         emlParser.setExplicitUser(sessionController.getUserByName("roi"));
         emlParser.doParse();
         System.err.println("Finito");
      } catch (Exception e)
      {
         e.printStackTrace(System.err);
      }
   }

   public void setKeepFileName(boolean keepFileName)
   {
      this.keepFileName = keepFileName;
   }

   /**
    * Supplies the configured SMTP user and password whenever JavaMail asks for authentication.
    */
   private static class SMTPAuthenticator extends Authenticator
   {
      private String username = null;

      private String password = null;

      public SMTPAuthenticator(String username, String password)
      {
         this.username = username;
         this.password = password;
      }

      public PasswordAuthentication getPasswordAuthentication()
      {
         return new PasswordAuthentication(username, password);
      }
   }
}
