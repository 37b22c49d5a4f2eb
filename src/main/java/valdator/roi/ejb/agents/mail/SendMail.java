/*
 * Finds mail objects whose MAILSTATUS attribute is "outbox", builds a JavaMail MimeMessage for
 * each from its addresses, best body part and attachments, and stores the RFC 822 text back into
 * the mail object's content. It then sends the message over SMTP and moves the mail to the owner's
 * sentbox, or on failure to Drafts with MAILSTATUS "error". Repository work runs inside
 * RoiTransactionHandler transactions, and the one in sendSingleMail is ended before Transport.send
 * so that the network call runs outside it. State shared across calls: delVector collects the
 * temporary attachment files that the send paths delete afterwards, and noErrorMail is set while
 * an error notification is being produced.
 */
package valdator.roi.ejb.agents.mail;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.ClassObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.MailBodyRelationObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.MailDocumentObjectClientBean;
import valdator.roi.ejb.client.beans.MailFilterObjectClientBean;
import valdator.roi.ejb.client.beans.MailObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.ContentInputStreamWrapper;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.MailFilterUtils;
import valdator.roi.ejb.common.RoiFileSystem;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiPropertiesMetaDb;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.MailDocumentObjectSessionFacade;
import valdator.roi.sessionfacade.beans.MailObjectSessionFacade;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class SendMail {

	/**
	 * Used for every repository lookup. The constructor sets it once, from login() when no
	 * controller is passed in.
	 */
	private SessionController sessionController = null;
	private RoiProperties rp = new RoiProperties();
	/**
	 * Holds File objects for the temporary attachment files written by handleDocumentAttachments.
	 * The finally blocks of sendSingleMail and generateRFC822 try to delete each listed file and
	 * ignore any failure.
	 */
	private Vector delVector = new Vector();
	/**
	 * True only while sendErrorMail runs. The catch blocks of the send paths check it before
	 * calling sendErrorMail, and sendErrorMail resets it in its finally block.
	 */
	private boolean noErrorMail = false;
	private boolean markAsSent = false;

	/**
	 * Passing null logs in as the configured system user. If login throws, the exception is only
	 * printed and sessionController stays null.
	 */
	public SendMail(SessionController sessionController) {
		try {
			if (sessionController == null) {
				this.sessionController = login();
			} else {
				this.sessionController = sessionController;
			}
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
	}

	/**
	 * Credentials come from RoiProperties, and the module info is tagged "SendMail".
	 */
	public SessionController login() throws java.lang.Exception {
		CredentialObject credential = new CredentialObject();
		credential.setUserName(rp.getRoiSystemUser());
		credential.setPassWord(rp.getRoiSystemPassword());
		credential.setModulInfo("SendMail");
		return SessionController.connect(credential);
	}

	/**
	 * Loads every object of the mail class whose MAILSTATUS attribute equals "outbox".
	 */
	public SuperObjectClientBean[] getAllMailObjects() throws java.lang.Exception {
		ClassObjectClientBean classObject = sessionController.getClassObject(MailObjectClientBean.CLASS_NAME);
		return sessionController.getSuperObjectByAttribute(sessionController, "MAILSTATUS", "outbox", false, classObject);
	}

	/**
	 * Writes the RFC 822 form into the mail object, sends it, then moves it to the sentbox.
	 * Failures after the message is built go to sendErrorMail. Failures outside the inner try set
	 * markAsError, which moves the mail to Drafts in a separate transaction.
	 */
	public void sendSingleMail(MailObjectClientBean mailObject) throws Exception {
		boolean markAsError = false;
		RoiTransactionHandler rth = new RoiTransactionHandler();
		rth.begin();
		try {
			// System.getProperties is the JVM-wide property set, so the SMTP host and port written
			// here stay visible to the whole process.
			Properties props = System.getProperties();
			RoiPropertiesMetaDb rpmd = new RoiPropertiesMetaDb(sessionController);
			props.put("mail.smtp.host", rpmd.getMailserverHostaddress());
			props.put("mail.smtp.port", rpmd.getMailserverPort());

			Authenticator auth = null;

			String user = rpmd.getMailserverUser();
			String password = rpmd.getMailserverPassword();

			// Authentication is enabled only when the user is non-blank and the password is
			// non-null. For example, a user of "  " trims to length 0, so no authenticator is
			// used.
			if ((user != null) && (user.trim().length() > 0) && (password != null)) {
				props.put("mail.smtp.auth", "true");
				auth = new SMTPAuthenticator(user, password);
			}

			// getDefaultInstance returns the shared default session. Once it exists, later calls
			// reuse it instead of building a new one from these props.
			Session session = Session.getDefaultInstance(props, auth);
			session.setDebug(false);

			MimeMessage message = generateMessage(mailObject, session);

			try {
				if (message != null) {
					// saveChanges updates the MIME headers before writeTo, so the copy stored in
					// the mail object has the same headers as the copy that is sent.
					message.saveChanges();
					OutputStream contentOutput = mailObject.getContentOutputStream();
					message.writeTo(contentOutput);
					contentOutput.close();

					// The transaction is committed and rth nulled before the SMTP send. If
					// Transport.send throws, the catch block then has nothing to abort. A fresh
					// transaction covers moveSentMail.
					rth.end();
					rth = null;
					Transport.send(message);
					rth = new RoiTransactionHandler();
					rth.begin();

					moveSentMail(mailObject);
				}
				rth.end();
				rth = null;
				markAsSent = false;
			} catch (Exception e) {
				if (rth != null) {
					rth.abort();
				}
				rth = null;
				if (this.noErrorMail == false) {
					this.sendErrorMail(mailObject, message, e);
				}
				e.printStackTrace(System.err);
			} finally {
				// Runs whether or not sending succeeded, so temporary attachment files are removed
				// after each attempt.
				int len = delVector.size();
				for (int i = 0; i < len; i++) {
					try {
						File f = (File) delVector.elementAt(i);
						f.delete();
					} catch (Exception e) {
					}
				}

			}
		} catch (Exception e) {
			// Reached when the SMTP settings, generateMessage or the first transaction step fail.
			// The mail is then flagged for the error handling below.
			System.err.println("Mail could not be sent: " + mailObject.getId());
			e.printStackTrace(System.err);
			markAsError = true;
		} finally {
			if (rth != null) {
				rth.abort();
			}
			rth = null;
		}
		// Uses its own transaction: move to Drafts, set the ShowAlwaysEA system option and
		// MAILSTATUS "error". Any failure here aborts the transaction and is otherwise dropped.
		if (markAsError) {
			rth = new RoiTransactionHandler();
			try {
				rth.begin();
				moveErrorMail(mailObject);
				SuperObjectClientBeanDefinition def = mailObject.getNewDefinition(sessionController);
				def.setSystemOption("ShowAlwaysEA", "true");
				def.setAttribute("MAILSTATUS", AttributeValue.newAttributeValueObject("error"));
				mailObject.update(def);

				rth.end();
				rth = null;
			} catch (Exception e) {
				if (rth != null) {
					rth.abort();
				}
				rth = null;

			} finally {
				if (rth != null) {
					rth.abort();
				}
				rth = null;
			}
		}
	}

	/**
	 * Builds the message exactly as sendSingleMail does, but only stores the RFC 822 text in the
	 * mail object, with no send and no folder move. Only a MessagingException is caught inside;
	 * other exceptions propagate after the outer finally aborts the transaction.
	 */
	public void generateRFC822(MailObjectClientBean mailObject) throws Exception {
		RoiTransactionHandler rth = new RoiTransactionHandler();
		rth.begin();
		try {
			Properties props = System.getProperties();
			RoiPropertiesMetaDb rpmd = new RoiPropertiesMetaDb(sessionController);
			props.put("mail.smtp.host", rpmd.getMailserverHostaddress());
			props.put("mail.smtp.port", rpmd.getMailserverPort());

			Authenticator auth = null;

			String user = rpmd.getMailserverUser();
			String password = rpmd.getMailserverPassword();

			if ((user != null) && (user.trim().length() > 0) && (password != null)) {
				props.put("mail.smtp.auth", "true");
				auth = new SMTPAuthenticator(user, password);
			}

			Session session = Session.getDefaultInstance(props, auth);
			session.setDebug(false);

			MimeMessage message = generateMessage(mailObject, session);

			try {
				if (message != null) {
					message.saveChanges();
					OutputStream contentOutput = mailObject.getContentOutputStream();
					message.writeTo(contentOutput);
					contentOutput.close();
				}
				rth.end();
				rth = null;
			} catch (MessagingException e) {
				if (rth != null) {
					rth.abort();
				}
				rth = null;
				if (this.noErrorMail == false) {
					this.sendErrorMail(mailObject, message, e);
				}
				e.printStackTrace(System.err);
			} finally {
				int len = delVector.size();
				for (int i = 0; i < len; i++) {
					try {
						File f = (File) delVector.elementAt(i);
						f.delete();
					} catch (Exception e) {
					}
				}

			}
		} finally {
			if (rth != null) {
				rth.abort();
			}
			rth = null;
		}
	}

	/**
	 * Marks the mail as an error and moves it to Drafts. It then uses sendSimpleMail with sendIt
	 * false to create a notification holding the subject and stack trace, in the inbox of the
	 * directory user of the first From address. That notification is stored, not sent over SMTP.
	 */
	private void sendErrorMail(MailObjectClientBean mailObject, MimeMessage message, Exception e) throws java.lang.Exception {
		RoiTransactionHandler rth = new RoiTransactionHandler();
		try {
			rth.begin();
			// Set before any other work so it stays true during this whole method. The finally
			// block always clears it.
			this.noErrorMail = true;
			moveErrorMail(mailObject);
			SuperObjectClientBeanDefinition def = mailObject.getNewDefinition(sessionController);
			def.setSystemOption("ShowAlwaysEA", "true");
			def.setAttribute("MAILSTATUS", AttributeValue.newAttributeValueObject("error"));
			mailObject.update(def);

			// If the message has no From header, getFrom returns null and the resulting exception
			// is caught and printed below.
			InternetAddress adr = (InternetAddress) message.getFrom()[0];
			String stackTrace = "An error occured sending the mail: \"" + message.getSubject() + "\":\n\n";
			// The stack trace is captured as text by printing it into a byte buffer. new String
			// decodes it with the platform default charset.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			PrintStream ps = new PrintStream(baos);
			e.printStackTrace(ps);
			stackTrace = stackTrace + new String(baos.toByteArray());
			baos.close();
			sendSimpleMail(new String[] { adr.getAddress() }, null, null, "Error sending Mail: " + message.getSubject(), stackTrace, false);
			rth.end();
			rth = null;
		} catch (Exception e1) {
			e1.printStackTrace(System.err);
		} finally {
			if (rth != null) {
				rth.abort();
			}
			rth = null;
			this.noErrorMail = false;
		}

	}

	/**
	 * Turns one address string into an InternetAddress. A blank string, or any exception including
	 * null input or a parse error, gives null, and callers treat null as an invalid address.
	 */
	private InternetAddress formatedInternetAddress(String mailAdresseMitName) throws Exception {
		try {
			String mailAdresse = null;
			InternetAddress mATAdresse = null;


			mailAdresseMitName = mailAdresseMitName.trim();

			if (mailAdresseMitName.length() <= 0) {
				mATAdresse = null;

			} else {

				// "Name <address>" is split into address and display name
				int startPos = mailAdresseMitName.indexOf("<");
				if (startPos != -1) {

					StringUtils su = new StringUtils();
					mailAdresse = su.getStringFrommTrenner(mailAdresseMitName, "<", ">", 1);
					// Removes every whitespace character from the part taken between "<" and ">".
					mailAdresse = mailAdresse.replaceAll("[\\s]*", "");
					String name = mailAdresseMitName.substring(0, startPos);
					// Whitespace is trimmed before the quotes are stripped, so ` "Sales" ` before
					// the "<" becomes the display name Sales.
					name = name.replaceAll("^[\\s]*", "");
					name = name.replaceAll("[\\s]*$", "");
					name = name.replaceAll("^[\"]*", "");
					name = name.replaceAll("[\"]*$", "");
					mATAdresse = new InternetAddress(mailAdresse, name);
				} else {
					mATAdresse = new InternetAddress(mailAdresseMitName);
				}
			}

			return mATAdresse;

		} catch (Exception e) {
			e.printStackTrace(System.err);
			return null;
		}
	}

	/**
	 * Builds a multipart message: the body part comes first, then each attachment in array order.
	 * Attached mail objects are converted recursively through this same method.
	 */
	private MimeMessage generateMessage(MailObjectClientBean mailObject, Session session) throws Exception {

		MimeMessage message = new MimeMessage(session);
		if (mailObject.getFromAddress() != null) {
			InternetAddress iAdr;

			int len = mailObject.getFromAddress().length;
			// setFrom replaces any earlier value, so with several valid From entries only the last
			// one is kept in the message.
			for (int i = 0; i < len; i++) {
				iAdr = formatedInternetAddress(mailObject.getFromAddress()[i]);
				if (iAdr != null) {
					message.setFrom(iAdr);
					System.err.println("Send from: " + mailObject.getFromAddress()[i]);

				} else {
					System.err.println("Error in mail: FromAdress has Errors!!");
				}
			}
		}

		if (mailObject.getToAddress() != null) {
			InternetAddress iAdr;
			int len = mailObject.getToAddress().length;
			// An invalid recipient is logged and skipped, so the message is still built with the
			// remaining addresses.
			for (int i = 0; i < len; i++) {
				iAdr = formatedInternetAddress(mailObject.getToAddress()[i]);
				if (iAdr != null) {
					message.addRecipient(Message.RecipientType.TO, iAdr);
				} else {
					System.err.println("Error in mail: ToAdress has Errors!!");
				}
			}
		}
		if (mailObject.getCcAddress() != null) {
			InternetAddress iAdr;
			int len = mailObject.getCcAddress().length;
			for (int i = 0; i < len; i++) {
				iAdr = formatedInternetAddress(mailObject.getCcAddress()[i]);
				if (iAdr != null) {
					message.addRecipient(Message.RecipientType.CC, iAdr);
				} else {
					System.err.println("Error in mail: CCAdress has Errors!!");
				}
			}
		}
		if (mailObject.getBccAddress() != null) {
			InternetAddress iAdr;
			int len = mailObject.getBccAddress().length;
			for (int i = 0; i < len; i++) {
				iAdr = formatedInternetAddress(mailObject.getBccAddress()[i]);
				if (iAdr != null) {
					message.addRecipient(Message.RecipientType.BCC, iAdr);
				} else {
					System.err.println("Error in mail: BCCAdress has Errors!!");
				}
			}
		}

		if (mailObject.getSubject() != null) {
			message.setSubject(mailObject.getSubject());
		}

		// With no body document, the first part is an empty text/plain string. Otherwise the
		// document's full content is read into a string and sent with the document format's MIME
		// type.
		MailDocumentObjectClientBean mailBody = (MailDocumentObjectClientBean) mailObject.getBestBodyPart();

		StringUtils su = new StringUtils();

		String body = "";
		String mimeType = "text/plain";

		if (mailBody != null) {
			body = su.streamToString(mailBody.getContentStream());
			mimeType = mailBody.getFormat().getMimeType();
		}

		Multipart multiPart = new MimeMultipart();
		MimeBodyPart textBodyPart = new MimeBodyPart();

		textBodyPart.setContent(body, mimeType);
		multiPart.addBodyPart(textBodyPart);

		GlobalObjectClientBean[] attachmentObjects = mailObject.getMailAttachments();
		if (attachmentObjects != null) {
			int attaLen = attachmentObjects.length;
			System.err.println(attaLen + " attachments gefunden");
			for (int i = 0; i < attaLen; i++) {
				// A mail attachment is embedded as a message/rfc822 part. Any other attachment is
				// handed to handleDocumentAttachments as a file document.
				if (attachmentObjects[i] instanceof MailObjectClientBean) {
					MimeBodyPart attaBodyPart = new MimeBodyPart();
					MimeMessage mm = generateMessage((MailObjectClientBean) attachmentObjects[i], session);
					if (mm != null) {
						mm.saveChanges();
						attaBodyPart.setContent(mm, "message/rfc822");
						multiPart.addBodyPart(attaBodyPart);
					}
				} else {
					//Document
					MimeBodyPart attaBodyPart = handleDocumentAttachments(message, attachmentObjects[i]);
					multiPart.addBodyPart(attaBodyPart);
				}
			}
		}

		message.setContent(multiPart);
		return message;

	}

	/**
	 * Copies the document content into the file "tmpSendMail_" plus the object id in the working
	 * directory. If that file already exists, it is reused without rewriting. Any exception, such
	 * as a non-file object failing the cast, is printed and gives null.
	 */
	public MimeBodyPart handleDocumentAttachments(MimeMessage parentMsg, GlobalObjectClientBean attachmentObject) {

		MimeBodyPart mRet = null;

		try {
			FileObjectClientBean attDoc = (FileObjectClientBean) attachmentObject;
			String fName = "tmpSendMail_" + attDoc.getId();
			File f = new File(fName);

			if (f.exists() == false) {
				FileOutputStream fos = new FileOutputStream(fName);
				InputStream is = attDoc.getContentStream();
				// The buffer size comes from the content stream's block size, so the stream must
				// be a ContentInputStreamWrapper or the cast throws.
				byte b[] = new byte[(int) ((ContentInputStreamWrapper) is).getBlockSize()];
				int read = 0;
				// Copying stops when read returns 0 or -1.
				while ((read = is.read(b)) > 0) {
					fos.write(b, 0, read);
				}
				fos.close();
			}
			mRet = new MimeBodyPart();
			FileDataSource fds = new FileDataSource(fName);
			mRet.setDataHandler(new DataHandler(fds));
			mRet.setFileName(attDoc.getName());
			File f1 = new File(fName);

			// Registering the file here lets the caller's finally block delete it once the message
			// has been sent or written.
			delVector.addElement(f1);
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}

		return mRet;
	}

	/**
	 * Sends the mails in array order. Each element must be a MailObjectClientBean. Failures inside
	 * sendSingleMail's try blocks are handled there, so the loop goes on with the next mail.
	 */
	public void sendAllMails(SuperObjectClientBean[] superObjects) throws Exception {
		if (superObjects != null) {
			int len = superObjects.length;
			for (int i = 0; i < len; i++) {
				sendSingleMail((MailObjectClientBean) superObjects[i]);
			}
		}
	}

	/**
	 * The owner's mail filters decide through filterOutboxAction whether the mail is moved to
	 * home/Mail/sentbox. The MAILSTATUS update to "sentbox", with ForceEA and an empty
	 * PerformUpdateCallbacks option, runs whether or not a move happens.
	 */
	public void moveSentMail(MailObjectClientBean mailObject) throws Exception {
		MailFilterUtils mailFilterUtils = new MailFilterUtils();
		MailFilterObjectClientBean[] mailFilters = mailFilterUtils.getMailFilters(sessionController, mailObject.getOwner());
		boolean move = mailFilterUtils.filterOutboxAction(sessionController, mailObject, mailFilters);
		if (move) {
			String userHomeFolderPath = mailObject.getOwner().getPrimrayUserProfile().getHomeFolder().getAnyFolderPath();
			Hashtable allFPaths = mailObject.getAllFolderPathObjects();
			FolderObjectClientBean fromBox = null;
			Enumeration pathEnum = allFPaths.keys();
			while (pathEnum.hasMoreElements()) {
				String path = (String) pathEnum.nextElement();
				Vector allPObjects = (Vector) allFPaths.get(path);
				// The source folder is the second-to-last object of each path's vector, so every
				// vector needs at least two entries. The search stops at the first path under the
				// owner's home folder, compared case-insensitively. If none matches, fromBox keeps
				// the folder from the last key enumerated, and Hashtable key order is unspecified.
				fromBox = (FolderObjectClientBean) allPObjects.elementAt(allPObjects.size() - 2);
				if (path.toUpperCase().startsWith(userHomeFolderPath.toUpperCase())) {
					//YEAH, thats our outbox to move it from!
					break;
				}

			}

			FolderObjectClientBean sentbox = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(userHomeFolderPath + "/Mail/sentbox");

			RoiFileSystem rfs = new RoiFileSystem(sessionController);
			rfs.move(fromBox, sentbox, mailObject);
		}
		SuperObjectClientBeanDefinition def = mailObject.getNewDefinition(sessionController);
		def.setSystemOption("ForceEA", "true");
		def.setSystemOption("PerformUpdateCallbacks", "");
		def.setAttribute("MAILSTATUS", AttributeValue.newAttributeValueObject("sentbox"));
		mailObject.update(def);

	}

	/**
	 * Uses the same source-folder search as moveSentMail but moves to home/Mail/Drafts, held in
	 * sentbox. The move is skipped when either folder is null, for example when the mail has no
	 * folder paths.
	 */
	public void moveErrorMail(MailObjectClientBean mailObject) throws Exception {
		String userHomeFolderPath = mailObject.getOwner().getPrimrayUserProfile().getHomeFolder().getAnyFolderPath();
		Hashtable allFPaths = mailObject.getAllFolderPathObjects();
		FolderObjectClientBean fromBox = null;
		Enumeration pathEnum = allFPaths.keys();
		while (pathEnum.hasMoreElements()) {
			String path = (String) pathEnum.nextElement();
			Vector allPObjects = (Vector) allFPaths.get(path);
			fromBox = (FolderObjectClientBean) allPObjects.elementAt(allPObjects.size() - 2);
			if (path.toUpperCase().startsWith(userHomeFolderPath.toUpperCase())) {
				//YEAH, thats our errorbox to move it from!
				break;
			}

		}

		FolderObjectClientBean sentbox = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(userHomeFolderPath + "/Mail/Drafts");

		if ((fromBox == null) || (sentbox == null)) {
			//do nothing here
		} else {

			RoiFileSystem rfs = new RoiFileSystem(sessionController);
			rfs.move(fromBox, sentbox, mailObject);
		}
	}

	/**
	 * Public entry point: always creates the mail in the login user's outbox and sends it.
	 */
	public void sendSimpleMail(String[] toAddress, String[] ccAddress, String[] bccAddress, String subject, String body) throws Exception {
		sendSimpleMail(toAddress, ccAddress, bccAddress, subject, body, true);

	}

	/**
	 * With sendIt true, the mail is owned by the login user, created in their outbox with
	 * MAILSTATUS "outbox", and sent through sendSingleMail. With sendIt false, the owner is the
	 * directory user matching the first To address, and the mail and its body are stored in that
	 * user's inbox with MAILSTATUS "inbox".
	 */
	private void sendSimpleMail(String[] toAddress, String[] ccAddress, String[] bccAddress, String subject, String body, boolean sendIt) throws Exception {
		StringUtils stringUtils = new StringUtils();

		DirectoryUserObjectClientBean mailOwner = sessionController.getLoginUser();
		if (!sendIt) {
			mailOwner = sessionController.getDirectoryUserFromEmailAddress(toAddress[0]);

		}

		MailObjectSessionFacade mosf = new MailObjectSessionFacade(sessionController);
		String[] fromAddress = new String[1];
		DirectoryUserObjectClientBean loginUser = sessionController.getLoginUser();
		// The sender is the login user's first email profile. A non-empty full name yields "Name
		// <address>", which formatedInternetAddress later splits back into the two parts.
		String mailOwnerAddress = loginUser.getEmailUserProfiles()[0].getEmailAddress();
		String mailOwnerName = loginUser.getInfoUserProfile().getFullName();
		if (mailOwnerName == null || mailOwnerName.equals("")) {
			fromAddress[0] = mailOwnerAddress;
		} else {
			fromAddress[0] = mailOwnerName + " <" + mailOwnerAddress + ">";
		}

		String outbox = mailOwner.getPrimrayUserProfile().getHomeFolder().getAnyFolderPath() + "/Mail/outbox";
		if (!sendIt) {
			outbox = mailOwner.getPrimrayUserProfile().getHomeFolder().getAnyFolderPath() + "/Mail/inbox";
		}

		mosf.setDestinationFolder((FolderObjectClientBean) sessionController.findGlobalObjectByPath(outbox));
		mosf.setNameWithId(true);
		mosf.setWithTransaction(true);
		mosf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, stringUtils.strReplaceToFilename(subject + "_" + "$$ID$$" + ".eml"));
		if (sendIt) {
			mosf.setAttribute("MAILSTATUS", "outbox");
		} else {
			mosf.setAttribute("MAILSTATUS", "inbox");
			mosf.setAttribute(GlobalObjectClientBean.OWNER_ATTRIBUTE, mailOwner);
		}
		mosf.setAttribute("FROMADDRESS", fromAddress);
		mosf.setAttribute("TOADDRESS", toAddress);
		mosf.setAttribute("CCADDRESS", ccAddress);
		mosf.setAttribute("BCCADDRESS", bccAddress);
		mosf.setAttribute("SUBJECT", subject);

		MailObjectClientBean mailObject = (MailObjectClientBean) mosf.create();

		MailDocumentObjectSessionFacade mdosf = new MailDocumentObjectSessionFacade(sessionController);

		mdosf.setWithTransaction(true);
		mdosf.setContentStream(stringUtils.stringToStream(body));
		mdosf.setNameWithId(true);

		String fileName = "(Text) $$ID$$.txt";

		mdosf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, fileName);
		if (!sendIt) {
			mdosf.setAttribute(GlobalObjectClientBean.OWNER_ATTRIBUTE, mailOwner);
		}
		// the body document gets the same ACL as the mail object
		mdosf.setAccessControlList(mailObject.getAcl());

		MailDocumentObjectClientBean mdocb = (MailDocumentObjectClientBean) mdosf.create();

		// Links the body document to the mail with a mail-body relation before the optional send
		// builds the message.
		mailObject.addRelationship(mdocb, new MailBodyRelationObjectClientBeanDefinition(sessionController));
		if (sendIt) {
			sendSingleMail(mailObject);
		}
	}

	/**
	 * Command-line entry: logs in as the system user, then attempts every mail whose MAILSTATUS is
	 * "outbox".
	 */
	public static void main(String[] args) {
		try {
			SendMail sm = new SendMail(null);

			sm.sendAllMails(sm.getAllMailObjects());
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
	}

	/**
	 * Hands JavaMail the fixed SMTP user and password captured at construction whenever the server
	 * asks for authentication.
	 */
	private static class SMTPAuthenticator extends javax.mail.Authenticator {

		private String username = null;
		private String password = null;

		public SMTPAuthenticator(String username, String password) {
			this.username = username;
			this.password = password;

		}

		public PasswordAuthentication getPasswordAuthentication() {
			return new PasswordAuthentication(username, password);
		}
	}
}
