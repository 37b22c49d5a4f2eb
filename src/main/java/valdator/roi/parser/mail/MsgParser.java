/*
 * Converts a .msg mail file, read as a POIFS compound document, into a JavaMail MimeMessage
 * returned either as a string or as a temp file. Both entry points build a session and then call
 * parseMsgRecursive on the root folder. Recipient folders fill a display-name-to-address table
 * through parseRecipients, attachment folders become body parts through parseAttachmentFolder, and
 * property streams supply the subject, sender, recipients and bodies. An embedded mail attachment
 * recurses back into parseMsgRecursive. Attachment bytes are spooled to temp files listed in
 * tmpFilePool, which each entry point deletes in its finally block after the message has been
 * written.
 */
package valdator.roi.parser.mail;

import valdator.commons.string.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.DocumentEntry;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.Entry;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * This class parses Outlookmails for <code>InputStream</code>s
 *
 *
 */
public class MsgParser {

	/**
	 * FileDataSource reads each file only when the message is written, so these files may be
	 * deleted only after writeTo has finished.
	 */
	private Vector tmpFilePool = new Vector();
	/**
	 * getCounter increments it under the class lock, giving each temp file name a distinct suffix
	 * even when two files are created in the same millisecond.
	 */
	public static long globalCounter = 0;
	
	/**
	 * Parser for .msg files. The parser contains two different methods.
	 * @param is inputstream of the msg file
	 * @return MIME message as string
	 */
	public String parse(InputStream is) {
		MimeMessage mimeMessage = null;
		String mimeString = null;
		try {
			Properties props = System.getProperties();
			// getDefaultInstance returns the process-wide default session, so props take effect
			// only on the first call in the JVM.
			Session session = Session.getDefaultInstance(props, null);
			session.setDebug(false);
			
			POIFSFileSystem fs = new POIFSFileSystem(is);
			mimeMessage = parseMsgRecursive(fs.getRoot(),fs,session);
			// saveChanges brings headers such as Content-Type and Message-ID in line with the
			// content before it is written.
			mimeMessage.saveChanges();

			ByteArrayOutputStream contentOutput = new ByteArrayOutputStream();
			mimeMessage.writeTo(contentOutput);
			contentOutput.close();

			is.close();
			
			// The bytes are decoded with the platform default charset.
			mimeString = new String(contentOutput.toByteArray());
		}
		catch(Exception e) {
			// Failures are only printed, so the method returns null instead of throwing and
			// callers must check for null.
			e.printStackTrace(System.err);
		}
		finally {
			// Runs whether parsing succeeded or not, once serialization no longer needs the
			// attachment files; failed deletes are ignored.
			int len = tmpFilePool.size();
			for(int i=0;i<len;i++) {
				try {
					File f = (File)tmpFilePool.elementAt(i);
					f.delete();
				}
				catch(Exception e) {}
			}
		}

		return mimeString;
	}
	
	/**
	 * Parser for .msg files. The parser contains two different methods.
	 * @param is inputstream of the msg file
	 * @return Mime-Object as temp file
	 */
	public File parseAsTmpFile(InputStream is) {
		
		File tmpFile = null;
		
		try {
			Properties props = System.getProperties();
			Session session = Session.getDefaultInstance(props, null);
			session.setDebug(false);
			
			POIFSFileSystem fs = new POIFSFileSystem(is);
			MimeMessage mimeMessage = parseMsgRecursive(fs.getRoot(),fs,session);
			mimeMessage.saveChanges();

			// The file is created in the working directory, with time plus counter keeping names
			// apart. The caller owns the returned file and must delete it, because only attachment
			// temp files are removed here.
			tmpFile =  new File("tmpmail_"+System.currentTimeMillis()+"_"+getCounter());
			FileOutputStream fos = new FileOutputStream(tmpFile);
			try {
				mimeMessage.writeTo(fos);
				fos.close();
			}
			catch(Exception e) {
				// On a write failure the partial file is removed and tmpFile is reset before
				// rethrowing, so the outer catch leaves the method returning null.
				try { fos.close(); } catch(Exception ce) {}
				tmpFile.delete();
				tmpFile = null;
				throw e;
			}
			
			is.close();			
		}
		catch(Exception e) {
			e.printStackTrace(System.err);
		}
		finally {
			int len = tmpFilePool.size();
			for(int i=0;i<len;i++) {
				try {
					File f = (File)tmpFilePool.elementAt(i);
					f.delete();
				}
				catch(Exception e) {}
			}
		}
		return tmpFile;
	}
	
	/**
	 * Builds one MimeMessage from the entries of dir, either the root for the top-level mail or an
	 * attachment's content folder for an embedded one. The multipart is created only when a body
	 * or attachment appears. Addresses are resolved after the loop, because recipient folders may
	 * come after the address streams.
	 */
	private MimeMessage parseMsgRecursive(DirectoryEntry dir, POIFSFileSystem fs, Session session) throws Exception {
		
		MimeMessage   message        = new MimeMessage(session);
		Multipart     multiPart      = null;
		
		String        fromAddress    = null;
		String        toAddress      = null;
		String        ccAddress      = null;
		
		Hashtable addressContainer = new Hashtable();
		StringUtils stringUtils = new StringUtils();

		for (Iterator iter = dir.getEntries(); iter.hasNext(); ) {
			Entry entry = (Entry) iter.next();

			if (entry instanceof DirectoryEntry) {
				
				// Subfolders are either recipient tables or attachments; any other folder is
				// ignored.
				if(entry.getName().startsWith("__recip_version1.0_")) {
					parseRecipients((DirectoryEntry) entry, fs, addressContainer);
				} else if(entry.getName().startsWith("__attach_version1.0_")) {
					MimeBodyPart attaBodyPart = parseAttachmentFolder((DirectoryEntry) entry, fs, session);
					if(attaBodyPart!=null) {
						if(multiPart==null) multiPart = new MimeMultipart();
						multiPart.addBodyPart(attaBodyPart);
					}
				}
			}
			else if (entry instanceof DocumentEntry) {
				DocumentEntry docEntry = (DocumentEntry) entry;
								
				// Entry names are matched by substring, so the first matching branch wins. A plain
				// body and an HTML body, if both exist, become two separate parts of one mixed
				// multipart, not alternatives.
				if(docEntry.getName().indexOf("_0037")!=-1) { // subject
					DocumentInputStream docIs = new DocumentInputStream(docEntry);
					String subject = stringUtils.streamToString(docIs);
					subject=subject.trim();
					message.setSubject(subject);
				} else if(docEntry.getName().indexOf("_0C1F")!=-1) { // from address
					DocumentInputStream docIs = new DocumentInputStream(docEntry);
					fromAddress = stringUtils.streamToString(docIs);
					fromAddress=fromAddress.trim();
				} else if(docEntry.getName().indexOf("_0E04")!=-1) { // to address
					DocumentInputStream docIs = new DocumentInputStream(docEntry);
					toAddress = stringUtils.streamToString(docIs);
					toAddress=toAddress.trim();
				} else if(docEntry.getName().indexOf("_0E03")!=-1) { // cc address
					DocumentInputStream docIs = new DocumentInputStream(docEntry);
					ccAddress = stringUtils.streamToString(docIs);
					ccAddress=ccAddress.trim();
				} else if(docEntry.getName().indexOf("_1000")!=-1) { // body

					DocumentInputStream docIs = new DocumentInputStream(docEntry);
					String body = stringUtils.streamToString(docIs);
					
					if(multiPart==null) multiPart = new MimeMultipart();
					MimeBodyPart textBodyPart = new MimeBodyPart();
					textBodyPart.setContent(body,"text/plain");
					multiPart.addBodyPart(textBodyPart);
				} else if(docEntry.getName().indexOf("_1013")!=-1) { // html body
					DocumentInputStream docIs = new DocumentInputStream(docEntry);
					String body = stringUtils.streamToString(docIs);

					if(multiPart==null) multiPart = new MimeMultipart();
					MimeBodyPart textBodyPart = new MimeBodyPart();
					textBodyPart.setContent(body,"text/html");
					multiPart.addBodyPart(textBodyPart);
				}
			}
		}
		
		// Each name is mapped through addressContainer, so a recipient folder anywhere in this
		// directory can supply the real address; null means no usable address.
		ArrayList correctFromAddresses = buildInternetAddresses(fromAddress,addressContainer);
		ArrayList correctToAddresses = buildInternetAddresses(toAddress,addressContainer);
		ArrayList correctCcAddresses = buildInternetAddresses(ccAddress,addressContainer);
		
		if(correctFromAddresses!=null) {
			// Only the first from address is used.
			InternetAddress frAddress = (InternetAddress)correctFromAddresses.get(0);
			message.setFrom(frAddress);
		}
		
		if(correctToAddresses!=null) {
			
			// buildInternetAddresses never returns an empty list, so len is at least 1 here.
			int len = correctToAddresses.size();
			InternetAddress tAddresses[] = new InternetAddress[len];
			for(int i=0;i<len;i++) {
				tAddresses[i] = (InternetAddress)correctToAddresses.get(i);
			}
			 message.addRecipients(Message.RecipientType.TO,tAddresses);
		}
		
		if(correctCcAddresses!=null) {
			
			int len = correctCcAddresses.size();
			InternetAddress cAddresses[] = new InternetAddress[len];
			for(int i=0;i<len;i++) {
				cAddresses[i] = (InternetAddress)correctCcAddresses.get(i);
			}
			 message.addRecipients(Message.RecipientType.CC,cAddresses);
		}
		
		// With no body and no attachment part, the content is left unset.
		if(multiPart!=null) message.setContent(multiPart);

		return message;
	}
	
	private void parseRecipients(DirectoryEntry dir, POIFSFileSystem fs, Hashtable addressContainer) throws Exception {

		StringUtils stringUtils = new StringUtils();
		String name = null;
		String address = null;

		for (Iterator iter = dir.getEntries(); iter.hasNext(); ) {
			Entry entry = (Entry) iter.next();

			if(entry.getName().indexOf("_3001")!=-1) { // name
				InputStream docIs = new DocumentInputStream((DocumentEntry)entry);
				name = stringUtils.streamToString(docIs);
				if(name.indexOf("@")!=-1) {
					if(address==null) address = name;
				}
				name=name.trim();
			} else if(entry.getName().indexOf("_3002")!=-1 || entry.getName().indexOf("_403D")!=-1) { // address type
				InputStream docIs = new DocumentInputStream((DocumentEntry)entry);
				String addressType = stringUtils.streamToString(docIs);
				addressType=addressType.trim();
			} else if(entry.getName().indexOf("_3003")!=-1 || entry.getName().indexOf("_403E")!=-1) { // email address
				InputStream docIs = new DocumentInputStream((DocumentEntry)entry);
				address = stringUtils.streamToString(docIs);
				address=address.trim();
			}
		}
		// With no name, the address is its own key; a later recipient with the same name replaces
		// the earlier entry.
		if(name==null) name = address;
		if(address!=null) addressContainer.put(name, address);
	}

	/**
	 * Returns null when there is neither an embedded message nor a file name; the caller then skips
	 * that attachment.
	 */
	private MimeBodyPart parseAttachmentFolder(DirectoryEntry dir, POIFSFileSystem fs, Session session) throws Exception {

		StringUtils stringUtils = new StringUtils();
		MimeBodyPart attaBodyPart = null;

		String fileName = null;
		String contentType = null;
		InputStream contentStream = null;
		
		for (Iterator iter = dir.getEntries(); iter.hasNext(); ) {
			Entry entry = (Entry) iter.next();

			// The long file name always wins: it overwrites any short name, while the short-name
			// branch only fills in a name that has not been read yet.
			if(entry.getName().indexOf("_3707")!=-1) { // file name
				DocumentInputStream docIs = new DocumentInputStream((DocumentEntry)entry);
				fileName = stringUtils.streamToString(docIs);
				fileName=fileName.trim();
			} else if(entry.getName().indexOf("_3704")!=-1) { // short file name
				DocumentInputStream docIs = new DocumentInputStream((DocumentEntry)entry);
				if(fileName==null) {
					fileName = stringUtils.streamToString(docIs);
					fileName=fileName.trim();
				}
			} else if(entry.getName().indexOf("_370E")!=-1) { // content type
				DocumentInputStream docIs = new DocumentInputStream((DocumentEntry)entry);
				contentType = stringUtils.streamToString(docIs);
				contentType=contentType.trim();
			} else if(entry.getName().indexOf("_3701")!=-1) { // content
				if(!(entry instanceof DirectoryEntry)) {
					// The stream stays open and is copied after the loop.
					contentStream = new DocumentInputStream((DocumentEntry)entry);
				}
				else {
					// hier kommt man nur rein, wenn es sich um den Anhang eines Anhangs handelt
					// die zu parsende Datei ist also eine msg mail im Anhang einer anderen msg mail
					DirectoryEntry dirEntry = (DirectoryEntry)entry;
					MimeMessage mailMessage = parseMsgRecursive(dirEntry,fs,session);
					attaBodyPart = new MimeBodyPart();
					mailMessage.saveChanges();
					attaBodyPart.setContent(mailMessage,"message/rfc822");
					// Once an embedded message part exists, the temp-file branch below is skipped,
					// so no file name is set on this part.
					break;
				}
			}
		}

		// contentStream stays null if no content stream was seen, and the attachment is then empty.
		if(attaBodyPart==null && fileName!=null) {
			// The content is spooled to a working-directory file for FileDataSource and registered
			// in tmpFilePool, so the calling entry point deletes it after serialization.
			File tmpAtta =  new File("tmp_mail_atta_"+System.currentTimeMillis()+"_"+getCounter());
			FileOutputStream fos = new FileOutputStream(tmpAtta);
			byte buffer[] = new byte[1024];
			int read = 0;
			while(contentStream!=null && (read=contentStream.read(buffer))>=0) {
				fos.write(buffer, 0, read);
			}
			fos.close();
			
			attaBodyPart = new MimeBodyPart();
			FileDataSource fds = new FileDataSource (tmpAtta.getAbsolutePath());
			attaBodyPart.setDataHandler(new DataHandler(fds));
			attaBodyPart.setFileName(fileName);
			
			tmpFilePool.addElement(tmpAtta);
		}

		return attaBodyPart;
	}

	private ArrayList buildInternetAddresses(String addressList, Hashtable addressContainer) throws Exception {
		ArrayList aRet = null;
		if(addressList!=null) {
			
			StringTokenizer st = new StringTokenizer(addressList,";");
			while(st.hasMoreElements()) {
				
				String oneAddress = (String)st.nextElement();
				oneAddress=oneAddress.trim();
				
				String address = (String)addressContainer.get(oneAddress);
				if(address==null) address = oneAddress;
				
				if(address!=null && oneAddress!=null && address.length()>0 && oneAddress.length()>0 && address.indexOf(" ")==-1) {

					// The listed name becomes the display name, so an unmapped entry shows its
					// address as its own name.
					InternetAddress iAdr = new InternetAddress(address, oneAddress);
					if(aRet==null) {
						aRet = new ArrayList();
					}
					aRet.add(iAdr);
				}
			}
		}
		return aRet;
	}
	
    /**
     * Converts one .msg file to .eml at fixed paths; if parse returns null, getBytes throws and
     * the catch prints it.
     */
    public static void main(String[] args) {
        try
        {
            MsgParser msgParser = new MsgParser();
            FileInputStream fis = new FileInputStream("c:\\projekte\\cvs\\agorum\\roi\\testdaten\\mail\\test5.msg");
            String mimeMessage = msgParser.parse(fis);
            FileOutputStream fos = new FileOutputStream("c:\\projekte\\cvs\\agorum\\roi\\testdaten\\mail\\test5.eml");
            fos.write(mimeMessage.getBytes());
            fos.close();
			System.err.println("Finished parsing");
        }
        catch (Exception e)
        {
            e.printStackTrace(System.err);
        }
    }
    
	/**
	 * This method returns the incrementing counter as value.
	 * 
	 * @return	<code>long</code> the current value of the counter.
	 */
	private static synchronized long getCounter(){
		// Incrementing before returning makes 1 the first value; synchronized on the class stops
		// concurrent callers from getting the same one.
		globalCounter++;
		return globalCounter; 
	}
}
