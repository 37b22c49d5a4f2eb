/*
 * Maps IMAP server operations onto the ROI object store, where each IMAP mailbox is a folder below
 * the logged-in user's "/home/<name>/mail" folder and each message is a mail object. connect must
 * run first: it creates or reuses a session and sets the mailBox and mailBoxPath fields, which
 * every later path lookup and listing depends on. Message sequence numbers live per folder in a
 * MailBoxBean kept in the session's mailbox hash; select resets it, and fetchItems,
 * checkMailBoxBean and expunge read and rebuild it. Changing operations mostly run inside a
 * RoiTransactionHandler begin/end pair, abort on failure, and then clear the ImapRoiCache entry of
 * the affected folder.
 */
package valdator.roiprotocols.imap.server.roi;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.commons.cache.GenericCache;
import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.AppUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.MailObjectClientBean;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.parser.mail.EmlParser;
import valdator.roi.sessionfacade.beans.FolderObjectSessionFacade;
import valdator.roiprotocols.imap.server.ImapInterface;
import valdator.roiprotocols.imap.server.ImapListItem;
import valdator.roiprotocols.imap.server.ImapMailboxInfo;
import valdator.roiprotocols.imap.server.ImapMessageInfo;
import valdator.roiprotocols.imap.server.ImapSession;
import valdator.roiprotocols.imap.server.ImapUtils;
import valdator.roiprotocols.imap.server.MailBoxBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

public class ImapRoiInterface implements ImapInterface {

  /**
   * Mail root folder of the user from the latest connect. getMailBox and create resolve relative
   * mailbox paths against it, and an empty or "%" path maps to it. It is instance state, so every
   * session served by this object sees whatever the last connect stored.
   */
  private FolderObjectClientBean mailBox = null;
  /**
   * Full store path of mailBox as found by getMailFullPath; listRecursive cuts its length plus one
   * slash off each folder path to get the IMAP name.
   */
  private String mailBoxPath = null;




  /**
   * The session is looked up in the "IMAPSessions" cache under user name, "_" and password; for
   * "u" and "p" the key is "u_p". On a miss a new SessionController is connected and cached. On a
   * hit the stored controller reconnects if needed. In both cases the mail root and the
   * unsubscribe list are loaded again.
   */
  public ImapSession connect(Socket clientSocket, String userName,
                             String passWord) throws Exception {
    GenericCache gc = GenericCache.getInstance("IMAPSessions", 1000, 10 * 1000, 5 * 60 * 1000);
    ImapRoiSession roiSession = (ImapRoiSession) gc.get(userName + "_" + passWord);

    SessionController sessionController = null;

    if (roiSession == null) {
      CredentialObject co = new CredentialObject();
      co.setUserName(userName);
      co.setPassWord(passWord);
      co.setModulInfo("ImapRoiInterface");
      try {
        // A failure to read the client address is ignored, so login still goes ahead without an IP
        // on the credential.
        co.setIp(clientSocket.getInetAddress().getHostAddress());
      } catch (Exception e) {
      }

      sessionController = SessionController.connect(co);
      roiSession = new ImapRoiSession();
      roiSession.setSessionController(sessionController);
      // Any stale entry under the same key is removed before the new session is put.
      gc.remove(userName + "_" + passWord);
      gc.put(userName + "_" + passWord, roiSession);
    } else {
      roiSession.getSessionController().reconnectIfNeeded();
      sessionController = roiSession.getSessionController();
    }

    // The root path is built from the login user's name as the controller reports it, not from the
    // userName argument.
    mailBox = (FolderObjectClientBean) sessionController.findGlobalObjectByPath("/home/" + sessionController.getLoginUser().getName() + "/mail");
    mailBoxPath = getMailFullPath(roiSession, mailBox);

    java.util.Hashtable unsubscribeList = new java.util.Hashtable();

    // The profile value is a comma separated list of folder ids. Each id becomes a key with an
    // empty value, which lsub checks through isUnsubScribed. With no profile the list stays empty,
    // so every folder counts as subscribed.
    AppUserProfileObjectClientBean appUnsubScribeList = sessionController.getLoginUser().getApplicationUserProfile("roiprotocols", "valdator.roiprotocols.imap.UnSubScribeList");
    if (appUnsubScribeList != null) {
      String unsubList = appUnsubScribeList.getAppValue();
      StringTokenizer stt = new StringTokenizer(unsubList, ",");
      while (stt.hasMoreElements()) {
        String id = (String) stt.nextElement();
        unsubscribeList.put(id, "");
      }
    }

    roiSession.setUnsubscribeList(unsubscribeList);



    return roiSession;
  }

  /**
   * A "%" in the pattern turns off recursion and is rewritten to "*" for patternToRegexp. Each "%"
   * in the path raises the minimum depth instead and turns recursion back on. For path "%/%": the
   * first "%" gives depth 1 and leaves "/%", the second gives depth 2 and the loop stops.
   * getMailBox maps such a path to the mail root, and listRecursive then adds only folders at
   * actDepth 2 or deeper.
   */
  public ArrayList list(ImapSession imapSession, String path, String pattern)
      throws Exception {
    boolean recursive = true;

    if (pattern.indexOf("%") != -1) {
      recursive = false;

      StringUtils stringUtils = new StringUtils();
      pattern = stringUtils.strReplace(pattern, "%", "*");
    }

    int depth = -1;
    String path1 = path;
    if (path1.indexOf("%") != -1) {
      depth = 0;

      int pos = 0;
      while ((pos = path1.indexOf("%")) != -1) {
        depth++;
        recursive = true;
        if (path1.length() > (pos + 1)) {
          path1 = path1.substring(pos + 1);
        } else {
          break;
        }
      }
    }


    FolderObjectClientBean folder = getMailBox(imapSession, path);

    ArrayList list = new ArrayList();
    listRecursive(imapSession, folder, pattern, list, recursive, depth, 0, false);
    return list;
  }

  /**
   * Unlike the other lookups here, the path is first decoded from IMAP modified UTF-7. The folder
   * id is returned as a string.
   */
  public String getMailBoxId(ImapSession imapSession, String path) throws Exception {
    path = ImapUtils.utf7Decode(path);
    FolderObjectClientBean folder = getMailBox(imapSession, path);
    return "" + folder.getId();
  }

  /**
   * Always lists the whole tree with no depth limit and hides folders whose id is in the session's
   * unsubscribe list. The pattern is passed on unchanged, so no "%" rewriting happens here.
   */
  public ArrayList lsub(ImapSession imapSession, String path, String pattern)
      throws Exception {

    FolderObjectClientBean folder = getMailBox(imapSession, path);

    ArrayList list = new ArrayList();

    listRecursive(imapSession, folder, pattern, list, true, -1, 0, true);

    return list;
  }

  /**
   * Walks the child folders of one folder and matches names case-insensitively by upper-casing
   * both the pattern and the name. A matching folder is added when the depth rule and the
   * subscription rule allow it. When recursive, it is descended into even if it was not added. A
   * non-matching folder is neither added nor descended into, so its subfolders are never listed.
   */
  private void listRecursive(ImapSession imapSession,
                             FolderObjectClientBean folder, String pattern,
                             ArrayList list, boolean recursive, int depth, int actDepth,
                             boolean hideUnsubScribe)
      throws Exception {
    // The sort specification is cleared before the child folders are fetched.
    folder.setSortSpecification(null);
    GlobalObjectClientBean[] subItems = folder.getItemsOnlyFolder();
    if (subItems != null) {
      int len = subItems.length;
      // The regex is built once per level, from the upper-cased pattern.
      String regExp = patternToRegexp(pattern.toUpperCase());

      for (int i = 0; i < len; i++) {
        if (Pattern.matches(regExp, subItems[i].getName().toUpperCase())
            && subItems[i].getIsFolder()) {
          ImapListItem listItem = new ImapListItem();

          String absPath = getMailFullPath(imapSession, subItems[i]);

          // This needs the folder to have a path under the mail root. With mailBoxPath
          // "/home/u/mail" and folder path "/home/u/mail/inbox/work", the result is "inbox/work".
          absPath = absPath.substring(mailBoxPath.length() + 1);



          StringUtils stringUtils = new StringUtils();
          // The lower-case store names of the inbox, outbox and sentbox are reported in upper
          // case, so "inbox/work" becomes "INBOX/work".
          absPath = stringUtils.strReplace(absPath, "inbox", "INBOX");
          absPath = stringUtils.strReplace(absPath, "outbox", "OUTBOX");
          absPath = stringUtils.strReplace(absPath, "sentbox", "SENTBOX");

          listItem.setPath(absPath);
          // A depth of -1 means no minimum. The unsubscribe check only applies when called from
          // lsub.
          if ((depth == -1 || (actDepth >= depth))
              && (!hideUnsubScribe || !imapSession.isUnsubScribed("" + subItems[i].getId()))) {
            list.add(listItem);
          }
          if (recursive) {
            listRecursive(imapSession, (FolderObjectClientBean) subItems[i],
                pattern, list, recursive, depth, actDepth + 1, hideUnsubScribe);
          }
        }
      }
    }
  }

  /**
   * The new name is split into parent path and leaf. "a/b/new" becomes "/a/b/new", with parent
   * "a/b" and name "new". A top-level "new" has an empty parent and is created in the mail root.
   * The folder takes its ACL from the parent, its class follows the destination folder, and the
   * parent's cache is cleared afterwards.
   */
  public void create(ImapSession imapSession, String mailbox)
      throws Exception {

    if (!mailbox.startsWith("/")) {
      mailbox = "/" + mailbox;
    }

    // The slash prepended above makes sure lastIndexOf finds one, so the parent may be empty but
    // the split never fails.
    String findPath = mailbox.substring(0, mailbox.lastIndexOf("/"));
    String name = mailbox.substring(mailbox.lastIndexOf("/") + 1);

    if (findPath.startsWith("/")) {
      findPath = findPath.substring(1);
    }

    SessionController sessionController = ((ImapRoiSession) imapSession).getSessionController();
    FolderObjectClientBean folder = null;
    if (findPath.length() > 0) {

      folder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(mailBox, findPath);
    } else
    {
      folder = mailBox;
    }

    FolderObjectSessionFacade folderSessionFacade = new FolderObjectSessionFacade(sessionController);
    folderSessionFacade.setWithTransaction(true);
    folderSessionFacade.setClassnameFromDestinationFolder(true);
    folderSessionFacade.setDestinationFolder(folder);
    folderSessionFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, name);
    folderSessionFacade.setAttribute(GlobalObjectClientBean.ACL_ATTRIBUTE, folder.getAcl());

    folderSessionFacade.create();


    ImapRoiCache roiCache = new ImapRoiCache();
    roiCache.killCache(sessionController, folder.getId());
  }

  /**
   * Only a prefix match is supported: everything from the first "*" on is dropped and replaced by
   * ".*". "IN*X" gives "^IN.*$", and "INBOX" gives "^INBOX$". Other regex characters are not
   * escaped, so a "." in a pattern matches any character.
   */
  private String patternToRegexp(String pattern) {
    String regExp = "^";
    int starPos = pattern.indexOf("*");
    boolean hasWildCard = false;
    if (starPos != -1) {
      pattern = pattern.substring(0, starPos);
      hasWildCard = true;
    }

    regExp = regExp + pattern;

    if (hasWildCard) {
      regExp = regExp + ".*";
    }
    regExp = regExp + "$";
    return regExp;
  }

  /**
   * The count comes from getItemsCountObjectsOnly restricted to every mail class, so subfolders
   * and other objects are not counted. The folder id is returned as the mailbox id, and the timing
   * goes to standard error.
   */
  public ImapMailboxInfo select(ImapSession imapSession, String mailbox)
      throws Exception {
    long t1 = System.currentTimeMillis();
    ImapMailboxInfo mailboxInfo = new ImapMailboxInfo();

    FolderObjectClientBean folder = getMailBox(imapSession, mailbox);

    int count = folder.getItemsCountObjectsOnly(folder.getSessionController().getAllInstanceOfClassObject(MailObjectClientBean.CLASS_NAME));

    mailboxInfo.setMailCount(count);
    mailboxInfo.setId("" + folder.getId());
    // sequence numbers count the mails as they are now, so the session numbers them afresh
    imapSession.getMailBoxHash().put("" + folder.getId(), new MailBoxBean());

    System.err.println("MailCount : " + mailboxInfo.getMailCount() + "\n time = "
        + (System.currentTimeMillis() - t1));
    return mailboxInfo;
  }

  /**
   * Counts the MailObjectClientBean instances in the cached folder listing. It sets no id and
   * leaves the session's sequence numbers untouched.
   */
  public ImapMailboxInfo select_OLD(ImapSession imapSession, String mailbox)
      throws Exception {
    ImapMailboxInfo mailboxInfo = new ImapMailboxInfo();

    FolderObjectClientBean folder = getMailBox(imapSession, mailbox);

    GlobalObjectClientBean[] subItems = (new ImapRoiCache()).getMailsFromFolderCached(folder.getSessionController(), folder);
    int count = 0;
    if (subItems != null) {
      int len = subItems.length;
      for (int i = 0; i < len; i++) {
        if (subItems[i] instanceof MailObjectClientBean) {
          count++;
        }
      }
    }
    mailboxInfo.setMailCount(count);

    return mailboxInfo;
  }

  /**
   * Fetch for the client loads with loadContent true; the internal callers below pass false.
   */
  public ArrayList fetch(ImapSession imapSession, String mailbox,
                         String fromIndex, String toIndex, String id)
      throws Exception {
    return fetchItems(imapSession, mailbox, fromIndex, toIndex, id, true);
  }

  /**
   * The EXISTS count is taken before anything is removed. The selected range is then fetched, and
   * each mail with a non-zero expiration date is deleted, which is how setFlags marks \Deleted.
   * Each removal is reported with its position at that moment, and that position is dropped at
   * once, so later numbers shift down. With sequence ids [10, 11, 12] and mails 11 and 12 marked,
   * both are reported as "* 2 EXPUNGE".
   */
  public Vector expunge(ImapSession imapSession, String rememberSeqId,
                        String mailbox, String fromIndex, String toIndex,
                        String id)
      throws Exception {
    Vector vRet = new Vector();

    FolderObjectClientBean folder = getMailBox(imapSession, mailbox);
    MailBoxBean mailBoxBean = (MailBoxBean) imapSession.getMailBoxHash().get("" + folder.getId());
    if (mailBoxBean == null) {
      mailBoxBean = new MailBoxBean();
      imapSession.getMailBoxHash().put("" + folder.getId(), mailBoxBean);
    }
    int count = folder.getItemsCountObjectsOnly(folder.getSessionController().getAllInstanceOfClassObject(MailObjectClientBean.CLASS_NAME));
    RoiTransactionHandler rth = null;

    try {
      ArrayList items = fetchItems(imapSession, mailbox, fromIndex, toIndex, id, false);
      if (items != null) {

        int len = items.size();

        // The transaction only starts when items were fetched. rth is set to null after end, so
        // the finally block aborts only when an exception left it open, and errors from abort are
        // swallowed.
        rth = new RoiTransactionHandler();
        rth.begin();

        for (int i = 0; i < len; i++) {
          ImapMessageInfo messageInfo = (ImapMessageInfo) items.get(i);
          ImapRoiMessageObject messageObject = (ImapRoiMessageObject) messageInfo.getImapMessageObject();
          MailObjectClientBean mail = messageObject.getMailObject();
          // An expiration time of 0 (the epoch) means not deleted; unsetting \Deleted writes
          // exactly that value.
          if (mail.getExpirationDate().getTime() > 0)
          {
            count--;

            // The index must be read before removeSequenceId, or the reported number would point
            // at the next mail.
            int index = mailBoxBean.indexOfSequenceId(mail.getId());
            String s = "* " + (index + 1) + " EXPUNGE\r\n";
            vRet.add(s);

            mailBoxBean.removeSequenceId(mail.getId());

            mail.delete();
          }
        }

        rth.end();
        rth = null;
      }
    } finally {
      try {
        if (rth != null) {
          rth.abort();
          rth = null;
        }
      } catch (Exception eee) {
      }
    }

    // The final response adds the EXISTS line, now reduced by the deleted mails, and the tagged OK
    // reply built from rememberSeqId.
    vRet.add("* " + count + " EXISTS\r\n" + rememberSeqId + " OK Completed\r\n");
    return vRet;
  }

  /**
   * Sets the 1-based sequence number from the mail's position in the MailBoxBean, loading the bean
   * first if it is empty, together with the object id as UID and the create date. Any exception is
   * swallowed, so the returned info may lack the fields that had not yet been set.
   */
  private ImapMessageInfo getImapMessageInfo(
                                             FolderObjectClientBean mailFolder, MailBoxBean mailBoxBean,
                                             MailObjectClientBean mailObject, int index, boolean loadContent) throws Exception {
    ImapMessageInfo messageInfo = null;
    try {
      messageInfo = new ImapMessageInfo();

      checkMailBoxBean(mailBoxBean, mailFolder);

      messageInfo.setIndex(mailBoxBean.indexOfSequenceId(mailObject.getId()) + 1);
      messageInfo.setUniqueId("" + mailObject.getId());
      messageInfo.setDate(mailObject.getCreateDate());

      ImapRoiMessageObject messageObject = new ImapRoiMessageObject();
      messageObject.setMailObject(mailObject);
      messageInfo.setImapMessageObject(messageObject);

    } catch (Exception ee) {
    }

    return messageInfo;
  }

  /**
   * Fills the bean with the ids of the folder's mail objects, in the order getItems returns them,
   * but only while it is not initialized. It is marked initialized even when loading threw, so a
   * failed load is not retried and the bean may stay partly filled.
   */
  private void checkMailBoxBean(MailBoxBean mailBoxBean, FolderObjectClientBean mailObject) {
    try {
      if (!mailBoxBean.isInitialized()) {
        GlobalObjectClientBean[] mails = mailObject.getItems();
        if (mails != null) {
          int len = mails.length;
          for (int i = 0; i < len; i++) {
            if (mails[i] instanceof MailObjectClientBean) {
              mailBoxBean.addSequenceId(mails[i].getId());
            }
          }
        }
      }
    } catch (Exception ee) {
      ee.printStackTrace(System.err);
    }
    mailBoxBean.setInitialized(true);
  }

  /**
   * Each selected mail is copied into the destination folder with that folder's ACL and with its
   * original create and modify dates. The copy first gets a unique name made of the old name and
   * the current millis. Once it has an id, it is renamed to its subject made filename-safe, plus
   * "_" and the new id. The destination cache is cleared once per copied mail.
   */
  public void copy(ImapSession imapSession, String mailbox, String fromIndex,
                   String toIndex, String id, String destMailbox)
      throws Exception {
    FolderObjectClientBean folder = getMailBox(imapSession, destMailbox);

    SessionController sessionController = ((ImapRoiSession) imapSession).getSessionController();

    RoiTransactionHandler rth = new RoiTransactionHandler();
    try {
      rth.begin();

      ArrayList items = fetchItems(imapSession, mailbox, fromIndex, toIndex, id, false);

      if (items != null) {
        int len = items.size();

        for (int i = 0; i < len; i++) {
          // fetchItems stores the mail object on each ImapMessageInfo through setObject, which
          // getObject returns here.
          GlobalObjectClientBean globalObject = ((GlobalObjectClientBean) ((ImapMessageInfo) items.get(i)).getObject());
          GlobalObjectClientBeanDefinition globalObjectDefinition = (GlobalObjectClientBeanDefinition) globalObject.getDefinition(sessionController);
          globalObjectDefinition.setAcl(folder.getAcl());
          String name = globalObject.getName() + "_" + System.currentTimeMillis();
          globalObjectDefinition.setName(name);
          globalObjectDefinition.setAddToFolderOption(folder);

          globalObjectDefinition.setLastModifyDate(globalObject.getLastModifyDate());
          globalObjectDefinition.setCreateDate(globalObject.getCreateDate());

          MailObjectClientBean copy = (MailObjectClientBean) globalObject.copy(globalObjectDefinition);
          StringUtils stringUtils = new StringUtils();
          name = stringUtils.strReplaceToFilename(copy.getSubject()) + "_" + copy.getId();
          copy.setName(name);

          ImapRoiCache roiCache = new ImapRoiCache();
          roiCache.killCache(sessionController, folder.getId());
        }
      }
      rth.end();

    } finally {
      rth.abort();
    }
  }

  /**
   * Only \SEEN, \FLAGGED and \DELETED are handled, compared without case; other flags are ignored.
   * Before Seen or Flagged is rebuilt the flag string is reset to null, so buildFlags starts from
   * scratch instead of adding to the old string. The updated ImapMessageInfo list is returned for
   * the client's FETCH-style reply.
   */
  public ArrayList setFlags(ImapSession imapSession, String mailbox,
                            String fromIndex, String toIndex, String mailId,
                            Vector flagList, boolean unsetFlags)
      throws Exception {
    FolderObjectClientBean folder = getMailBox(imapSession, mailbox);

    SessionController sessionController = ((ImapRoiSession) imapSession).getSessionController();

    ArrayList items = null;

    RoiTransactionHandler rth = new RoiTransactionHandler();
    try {
      rth.begin();

      items = fetchItems(imapSession, mailbox, fromIndex, toIndex, mailId, false);
      if (items != null) {

        int len = items.size();

        for (int i = 0; i < len; i++) {

          ImapMessageInfo imapMessageInfo = (ImapMessageInfo) items.get(i);
          MailObjectClientBean mailObject = (MailObjectClientBean) imapMessageInfo.getObject();

          if (flagList != null) {
            int lenV = flagList.size();
            boolean isDeleted = false;
            for (int j = 0; j < lenV; j++) {
              String flag = (String) flagList.get(j);

              Hashtable overWriteAttributes = new Hashtable();

              if (flag.equalsIgnoreCase("\\SEEN")) {
                if (unsetFlags) {

                  mailObject.setSeen(false);

                  // The new Seen value is passed to buildFlags as an override, so the flag string
                  // shows it without reading it back from the mail object.
                  overWriteAttributes.put("Seen", new Boolean(false));

                  imapMessageInfo.setFlags(null);
                  buildFlags(imapMessageInfo, mailObject, overWriteAttributes);
                } else {
                  mailObject.setSeen(true);

                  overWriteAttributes.put("Seen", new Boolean(true));

                  imapMessageInfo.setFlags(null);
                  buildFlags(imapMessageInfo, mailObject, overWriteAttributes);
                }

                ImapRoiCache roiCache = new ImapRoiCache();
                roiCache.killCache(sessionController, folder.getId());
              } else if (flag.equalsIgnoreCase("\\FLAGGED")) {
                if (unsetFlags) {
                  mailObject.setFlagged(false);

                  imapMessageInfo.setFlags(null);
                  buildFlags(imapMessageInfo, mailObject);
                } else {
                  mailObject.setFlagged(true);
                  imapMessageInfo.setFlags(null);
                  buildFlags(imapMessageInfo, mailObject);
                }
                ImapRoiCache roiCache = new ImapRoiCache();
                roiCache.killCache(sessionController, folder.getId());
              } else if (flag.equalsIgnoreCase("\\DELETED")) {

                // Writing the epoch clears the mark, because expunge and buildFlags only treat a
                // time above 0 as deleted. The flag string is not rebuilt in this branch.
                if (unsetFlags) {
                  mailObject.setExpirationDate(new java.util.Date(0));
                } else {
                  // The default is 100 days. Any failure while reading the metadb property, such
                  // as a missing or non-numeric value, keeps 100. The product is long arithmetic,
                  // so 100 days gives 8,640,000,000 ms, set before the current time.
                  long mailExpirationDays = 100;

                  try {
                    MetaDb metaDb = (sessionController.getMetaDbInstance());
                    String[] sArray = metaDb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/roiprotocols/imap/control/MailExpirationDays");
                    mailExpirationDays = new Long(sArray[0]).longValue();
                  } catch (Throwable th) {
                  }

                  java.util.Date expirationDate = new java.util.Date(System.currentTimeMillis() - mailExpirationDays * 24 * 60 * 60 * 1000);
                  mailObject.setExpirationDate(expirationDate);
                  isDeleted = true;

                  // The flag string is replaced by "\Deleted" alone, rather than adding it to any
                  // flags built for an earlier entry of the list.
                  imapMessageInfo.setFlags("\\Deleted");


                  ImapRoiCache roiCache = new ImapRoiCache();
                  roiCache.killCache(sessionController, folder.getId());
                }

              }
            }
          }
        }
      }
      rth.end();
    } finally {
      rth.abort();
    }
    return items;
  }

  /**
   * Same as the three-argument form, with no overrides.
   */
  private void buildFlags(ImapMessageInfo imapMessageInfo,
                          MailObjectClientBean mailObject) throws Exception {
    buildFlags(imapMessageInfo, mailObject, new Hashtable());
  }

  /**
   * Appends to any existing flag string, with a space only between entries, in the order \Flagged,
   * then \Seen or \Unseen, then \Deleted. An override of "Seen" wins over the mail's stored value.
   * A flagged, seen mail with an epoch expiration date gives "\Flagged \Seen".
   */
  private void buildFlags(ImapMessageInfo imapMessageInfo,
                          MailObjectClientBean mailObject, Hashtable overWriteAttributes)
      throws Exception {

    String flags = imapMessageInfo.getFlags();
    String blank = "";
    if (flags == null) {
      flags = "";
    } else {
      blank = " ";
    }
    if (mailObject.getFlagged()) {
      flags += blank + "\\Flagged";
      blank = " ";
    }

    boolean seen = mailObject.getSeen();
    if (overWriteAttributes.containsKey("Seen")) {
      seen = ((Boolean) overWriteAttributes.get("Seen")).booleanValue();
    }
    if (seen) {
      flags += blank + "\\Seen";
      blank = " ";
    } else {
      flags += blank + "\\Unseen";
    }

    AttributeValue avEDate = mailObject.getAttribute(GlobalObjectClientBean.EXPIRATIONDATE_ATTRIBUTE);
    if (avEDate != null) {
      Date d = avEDate.getDate();

      if (d != null && d.getTime() > 0) {
        flags += blank + "\\Deleted";
        blank = " ";
      }
    }

    imapMessageInfo.setFlags(flags);
  }

  /**
   * A leading slash is dropped, and any "%" makes the whole name empty, so wildcard paths resolve
   * to the mail root. Any other name is looked up relative to mailBox, so "/INBOX/work" searches
   * "INBOX/work" under the root.
   */
  private FolderObjectClientBean getMailBox(ImapSession imapSession,
                                            String mailbox) throws Exception {
    if (mailbox.startsWith("/")) {
      mailbox = mailbox.substring(1);
    }


    if (mailbox.indexOf("%") != -1) {
      mailbox = "";
    }

    SessionController sessionController = ((ImapRoiSession) imapSession).getSessionController();
    FolderObjectClientBean folder = null;
    if (mailbox.length() > 0) {
      folder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(mailBox, mailbox);
    } else {
      folder = mailBox;
    }

    return folder;
  }

  /**
   * Runs in one of two modes. In id mode, id holds either one number above 1000000 or a comma
   * list: each token from 1 to 1000000 is turned from a sequence number into an object id through
   * the MailBoxBean, larger ones are used as object ids, and a non-numeric token throws out of the
   * method. In range mode, the bounds are turned into object ids and the range is queried from the
   * store. The ids in the bean that fall inside the range are removed and then added again from
   * the result in query order.
   */
  private ArrayList fetchItems(ImapSession imapSession, String mailbox,
                               String fromIndex, String toIndex, String id,
                               boolean loadContent) throws Exception {


    System.err.println("IMAP: ImapRoiInterface.fetchItems :" + "\n mailbox     = '"
        + mailbox + "'\n" + " fromIndex   = '" + fromIndex + "'\n" + " toIndex     = '"
        + toIndex + "'\n" + " id          = '" + id + "'"
        + "\n" + " loadContent = '" + loadContent + "'");

    long t1 = System.currentTimeMillis();

    ArrayList items = new ArrayList();
    long count = -1;

    SessionController sessionController = ((ImapRoiSession) imapSession).getSessionController();

    FolderObjectClientBean folder = getMailBox(imapSession, mailbox);

    MailBoxBean mailBoxBean = (MailBoxBean) imapSession.getMailBoxHash().get("" + folder.getId());
    if (mailBoxBean == null) {
      mailBoxBean = new MailBoxBean();
      imapSession.getMailBoxHash().put("" + folder.getId(), mailBoxBean);
    }

    long idNum = -1;
    try {
      if (id != null) {
        // A non-numeric id, such as a range string, leaves idNum at -1 and leads to range mode.
        idNum = new Long(id).longValue();
      }
    } catch (Exception ee) {
    }

    // values above 1000000 are object ids, smaller ones are sequence numbers
    if ((idNum != -1 && idNum > 1000000L) || (id != null && id.indexOf(",") != -1)) {
      String folderPath = getMailFullPath(imapSession, folder);
      StringTokenizer st = new StringTokenizer(id, ",");
      while (st.hasMoreElements()) {
        String tmpId = (String) st.nextElement();
        long tmpNum = new Long(tmpId).longValue();
        if (tmpNum >= 1 && tmpNum <= 1000000L) {
          checkMailBoxBean(mailBoxBean, folder);
          Long realId = mailBoxBean.getSequenceId((int) (tmpNum - 1));
          if (realId != null) {
            tmpId = "" + realId.longValue();
          }
        }
        // a mail expunged meanwhile is left out, as one that is no longer in this folder is
        if (!sessionController.existGlobalObjectById(new Long(tmpId))) {
          continue;
        }
        MailObjectClientBean mailObject = (MailObjectClientBean) sessionController.getGlobalObjectById(new Long(tmpId));
        // Only mails whose own path lies directly in this folder are returned.
        if (!isInFolder((GlobalObjectClientBean) mailObject, folderPath)) {
          continue;
        }
        ImapMessageInfo imapMessageInfo = getImapMessageInfo(folder, mailBoxBean, mailObject, -1, loadContent);

        imapMessageInfo.setObject(mailObject);
        buildFlags(imapMessageInfo, mailObject);
        items.add(imapMessageInfo);
      }
    } else {
      // Without usable bounds the whole folder is fetched. A single numeric id is used as both
      // start and end. A failed parse, for example of "*", keeps the default; endIndexSet is set
      // before the parse, but the default end is above 1000000, so it is never converted.
      long startIndex = 1;
      long endIndex = 9999999999999999L;

      boolean endIndexSet = false;
      try {
        if (idNum != -1) {
          startIndex = idNum;
        } else {
          startIndex = Long.parseLong(fromIndex);
        }
      } catch (Exception ee) {
      }

      try {
        if (idNum != -1) {
          endIndexSet = true;
          endIndex = idNum;
        } else {
          endIndexSet = true;
          endIndex = Long.parseLong(toIndex);
        }
      } catch (Exception ee) {
      }

      // Numbers below 1000000 are sequence numbers and become the object id at that position. If
      // the position is not in the bean the number stays as it is. Example: bean [101, 102, 103]
      // and "2:3" give the id range 102 to 103.
      if (startIndex >= 1 && startIndex < 1000000L) {
        checkMailBoxBean(mailBoxBean, folder);
        Long realId = mailBoxBean.getSequenceId((int) (startIndex - 1));
        if (realId != null) {
          startIndex = realId.longValue();
        }
      }

      if (endIndexSet && startIndex >= 1 && endIndex < 1000000L) {
        checkMailBoxBean(mailBoxBean, folder);
        Long realId = mailBoxBean.getSequenceId((int) (endIndex - 1));
        if (realId != null) {
          endIndex = realId.longValue();
        }
      }

      // Every id inside the range is dropped from the bean; the query results are added back
      // below. In the example, [101, 102, 103] becomes [101] and then [101, 102, 103] again. The
      // index is stepped back after each removal so that no entry is skipped.
      int lenI = mailBoxBean.getSizeSequenceId();
      for (int i = 0; i < lenI; i++) {
        Long idS = mailBoxBean.getSequenceId(i);
        long idL = idS.longValue();
        if (idL >= startIndex && idL <= endIndex) {
          mailBoxBean.removeSequenceId(i);
          i--;
          lenI--;
        }
      }
      System.err.println("startIndex : " + startIndex);
      System.err.println("endIndex   : " + endIndex);



      // A start other than 1 means there are mails before the range, so the bean is loaded first
      // to keep their positions.
      if (startIndex != 1) {
        checkMailBoxBean(mailBoxBean, folder);
      }

      String[] allMailInst = sessionController.getAllInstanceOfClassObject(MailObjectClientBean.CLASS_NAME);

      String[] classNames = null;
      String[] attributeNames = null;
      Object[] attributeValues = null;
      int[] qualifire = null;
      boolean[] ignorecase = null;
      int[] clause = null;


      // query: ID range, combined with any of the mail class ids
      if (allMailInst != null) {
        // The arrays hold two ID conditions, for the start and the end, followed by one CLASSID
        // condition per mail class. clause has one more entry than the others. If there are no
        // mail classes, every array stays null.
        int startLoop = 2;
        int len = allMailInst.length + startLoop;
        classNames = new String[len];
        classNames[0] = GlobalObjectClientBean.CLASS_NAME;
        classNames[1] = GlobalObjectClientBean.CLASS_NAME;
        attributeNames = new String[len];
        attributeNames[0] = "ID";
        attributeNames[1] = "ID";
        attributeValues = new Object[len];
        attributeValues[0] = new Long(startIndex);
        attributeValues[1] = new Long(endIndex);
        qualifire = new int[len];
        qualifire[0] = 4;
        qualifire[1] = 2;
        ignorecase = new boolean[len];
        ignorecase[0] = false;
        ignorecase[1] = false;
        clause = new int[len + 1];
        clause[0] = 1;
        clause[1] = 1;
        clause[startLoop] = 3;
        clause[len] = 1;
        for (int i = startLoop; i < len; i++) {
          classNames[i] = GlobalObjectClientBean.CLASS_NAME;
          attributeNames[i] = GlobalObjectClientBean.CLASSID_ATTRIBUTE;
          // Each mail class name is resolved to its class object, whose id is the value compared.
          attributeValues[i] = sessionController.getClassObject(allMailInst[i - startLoop]).getId();
          qualifire[i] = 0;
          ignorecase[i] = false;
          if (i > startLoop) {
            clause[i] = 2;
          }
        }
      }


      // The result is sorted on the ID attribute, so sequence numbers added from it follow
      // ascending object id.
      GlobalObjectClientBean[] subItems = folder.getItems(false, classNames, attributeNames, attributeValues, qualifire, ignorecase, clause, new String[]{GlobalObjectClientBean.CLASS_NAME},
          new String[]{"ID"}, new int[]{2});



      if (subItems != null) {
        int len = subItems.length;

        for (int i = 0; i < len; i++) {
          // The class conditions limit the query to mail classes, which is what makes this cast
          // hold.
          MailObjectClientBean mailObject = (MailObjectClientBean) subItems[i];
          mailBoxBean.addSequenceId(mailObject.getId());
          // Marking the bean initialized here stops checkMailBoxBean from loading the whole folder
          // again on top of these entries.
          mailBoxBean.setInitialized(true);
          ImapMessageInfo imapMessageInfo = getImapMessageInfo(folder, mailBoxBean, mailObject, -1, loadContent);
          if (imapMessageInfo != null) {
            imapMessageInfo.setObject(mailObject);
            try {
              buildFlags(imapMessageInfo, mailObject);
              items.add(imapMessageInfo);
            } catch (Exception e) {
              e.printStackTrace(System.err);
            }
          } else {
            System.err.println("Filtered Mail: " + mailObject.getId());
          }


        }
      }
    }

    System.err.println("time fetchItems : " + (System.currentTimeMillis() - t1) + "\n"
        + "count : " + items.size());
    return items;
  }

  /**
   * Works on the cached folder listing and takes positions from that array rather than from a
   * MailBoxBean. In id mode, each comma-separated token is used directly as an object id. A bound
   * above 1000000 switches to id limits: start "1000050" with end "*" scans the whole listing and
   * keeps mails with id 1000050 or higher.
   */
  private ArrayList fetchItems_OLD(ImapSession imapSession, String mailbox,
                                   String fromIndex, String toIndex, String id,
                                   boolean loadContent) throws Exception {


    System.err.println("IMAP: ImapRoiInterface.fetchItems :" + "\n mailbox     = '"+mailbox+"'\n"
        + " fromIndex   = '"+fromIndex+"'\n"
        + " toIndex     = '"+toIndex+"'\n"
        + " id          = '"+id+"'"
        +"\n loadContent = '"+loadContent+"'");

    ArrayList items = new ArrayList();

    SessionController sessionController = ((ImapRoiSession) imapSession).getSessionController();

    FolderObjectClientBean folder = getMailBox(imapSession, mailbox);

    long idNum = -1;
    try {
      if (id != null) {
        idNum = new Long(id).longValue();
      }
    } catch (Exception ee) {
    }
    if (idNum != -1 && idNum > 1000000L
        || id != null && id.indexOf(",") != -1) {
      String folderPath = getMailFullPath(imapSession, folder);
      StringTokenizer st = new StringTokenizer(id, ",");
      while (st.hasMoreElements()) {
        String tmpId = (String) st.nextElement();
        MailObjectClientBean mailObject = (MailObjectClientBean) sessionController.getGlobalObjectById(new Long(tmpId));
        if (!isInFolder((GlobalObjectClientBean) mailObject, folderPath)) {
          continue;
        }
        ImapMessageInfo imapMessageInfo = getImapMessageInfo(folder, null, mailObject, -1, loadContent);
        imapMessageInfo.setObject(mailObject);
        buildFlags(imapMessageInfo, mailObject);
        items.add(imapMessageInfo);
      }
    } else {
      long startIndex = 0;
      if (idNum != -1) {
        startIndex = idNum;
      } else {
        startIndex = Long.parseLong(fromIndex);
      }
      GlobalObjectClientBean[] subItems = (new ImapRoiCache()).getMailsFromFolderCached(sessionController, folder);
      if (subItems != null) {

        int len = subItems.length;

        long endIndex = len;
        long startAtId = -1;
        long breakAtId = -1;
        try {
          if (idNum != -1) {
            endIndex = idNum;
          } else {
            endIndex = Long.parseLong(toIndex);
          }
        } catch (Exception ee) {
        }

        // An end above 1000000 becomes breakAtId, and the loop then stops after the first mail
        // whose id reaches it.
        if (startIndex > 1000000L
            || endIndex > 1000000L) {
          if (startIndex < 1000000L) {
            startIndex = 1;
            startAtId = startIndex;
          } else {
            startAtId = startIndex;
            startIndex = 1;
          }

          if (endIndex < 1000000L) {
            breakAtId = -1;
          } else {
            breakAtId = endIndex;
            endIndex = len;
          }
        } else if (endIndex > len) {
          endIndex = len;
        }
        for (int i = (int) (startIndex - 1); i < endIndex; i++) {
          if (subItems[i] instanceof MailObjectClientBean) {
            MailObjectClientBean mailObject = (MailObjectClientBean) subItems[i];
            if (startAtId == -1 || subItems[i].getId() >= startAtId) {
              ImapMessageInfo imapMessageInfo = getImapMessageInfo(folder, null, mailObject, i, loadContent);
              if (imapMessageInfo != null) {
                imapMessageInfo.setObject(mailObject);
                try {
                  buildFlags(imapMessageInfo, mailObject);
                  items.add(imapMessageInfo);
                } catch (Exception e) {
                  e.printStackTrace(System.err);
                }
              }
              if (breakAtId != -1 && subItems[i].getId() >= breakAtId) {
                break;
              }
            }
          }
        }
      }
    }
    return items;
  }

  /**
   * Copies exactly numberOfBytes from the stream into a temporary file in the working directory,
   * named after the current millis and the session id. EmlParser then imports it into the target
   * folder with mail status "inbox" and the given internal date. The temporary file is deleted
   * before the commit, and the folder cache is cleared after it.
   */
  public void append(ImapSession imapSession, String mailbox, String flags,
                     String date, int numberOfBytes, InputStream inputStream)
      throws Exception {

    RoiTransactionHandler rth = new RoiTransactionHandler();
    try {
      rth.begin();

      FolderObjectClientBean folder = getMailBox(imapSession, mailbox);

      SessionController sessionController = ((ImapRoiSession) imapSession).getSessionController();

      File f = new File("tmpmail_" + System.currentTimeMillis() + "_" + sessionController.getSessionId());
      FileOutputStream fos = new FileOutputStream(f);


      int read = -1;
      byte[] buffer = new byte[1024];
      int wholeRead = 0;
      do {
        int toRead = 1024;
        // The last chunk is shortened so that no bytes past the literal are consumed. 2500 bytes
        // are requested as 1024, 1024 and 452; a read that returns fewer bytes just takes more
        // passes. A size of 0 makes a single empty pass.
        if (wholeRead + toRead > numberOfBytes) {
          toRead = numberOfBytes - wholeRead;
        }
        read = 0;
        if (toRead > 0) {
          read = inputStream.read(buffer, 0, toRead);
          fos.write(buffer, 0, read);
        }
        wholeRead += read;
      } while (wholeRead < numberOfBytes);

      fos.close();

      String mailStatus = "inbox";

      String fullPath = getMailFullPath(imapSession, folder);
      EmlParser emlParser = new EmlParser(sessionController);
      emlParser.setDestinationFolder(fullPath);

      Date realDate = null;
      if (date != null) {
        try {
          // IMAP pads a one-digit day with a space, which is turned into a leading zero to fit
          // "dd". The pattern is parsed with the default locale, and any parse failure leaves the
          // date null.
          if (date.startsWith(" ")) {
            date = "0" + date.substring(1);
          }
          SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss ZZZZ");
          realDate = sdf.parse(date);
        } catch (Exception ee) {
        }
      }
      emlParser.setDate(realDate);
      emlParser.setMailStatus(mailStatus);
      emlParser.setInputFile(f);
      emlParser.doParse();

      f.delete();

      rth.end();

      // After the commit rth is cleared, so the finally block only aborts when something before
      // the commit threw.
      rth = null;

      ImapRoiCache roiCache = new ImapRoiCache();
      roiCache.killCache(sessionController, folder.getId());
    } finally {
      if (rth != null) {
        rth.abort();
      }
    }
  }

  /**
   * Does nothing: the session stays in the "IMAPSessions" cache and is reused by the next connect
   * with the same credentials.
   */
  public void logout(ImapSession imapSession)
      throws Exception {
  }

  /**
   * Returns true only if one of the object's paths is exactly one segment below folderPath. With
   * folderPath "/home/u/mail/INBOX", the path "/home/u/mail/INBOX/m1" matches and
   * "/home/u/mail/INBOX/sub/m1" does not. A null object, folder path or path list gives false.
   */
  private boolean isInFolder(GlobalObjectClientBean globalObject, String folderPath) throws Exception {
    if (globalObject == null || folderPath == null) {
      return false;
    }
    String[] paths = globalObject.getAllFolderPath();
    if (paths == null) {
      return false;
    }
    String prefix = folderPath + "/";
    for (int k = 0; k < paths.length; k++) {
      if (paths[k] != null && paths[k].startsWith(prefix)
          && paths[k].indexOf("/", prefix.length()) == -1) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the first of the object's paths that starts, ignoring case, with "/home/<login
   * name>/mail", keeping its original case. It returns null when no path is under that root.
   */
  private String getMailFullPath(ImapSession imapSession,
                                 GlobalObjectClientBean globalObject) throws Exception {
    String absPath = null;
    String[] absPaths = globalObject.getAllFolderPath();
    int pathLen = absPaths.length;
    ImapRoiSession roiSession = (ImapRoiSession) imapSession;
    String userName = roiSession.getSessionController().getLoginUser().getName();

    for (int k = 0; k < pathLen; k++) {
      if (absPaths[k].toLowerCase().startsWith("/home/" + (userName.toLowerCase()) + "/mail")) {
        absPath = absPaths[k];
        break;
      }
    }
    return absPath;
  }

  /**
   * A path that does not resolve to a folder does nothing. Otherwise the folder is deleted in its
   * own transaction, and a failure aborts it with abort errors swallowed.
   */
  public void delete(ImapSession imapSession, String path) throws Exception {
    RoiTransactionHandler rth = null;
    try {
      FolderObjectClientBean folder = getMailBox(imapSession, path);
      if (folder != null) {
        rth = new RoiTransactionHandler();
        rth.begin();
        folder.delete();
        rth.end();
        rth = null;
      }
    } finally {
      try {
        if (rth != null) {
          rth.abort();
          rth = null;
        }
      } catch (Exception ee) {
      }
    }

  }

  /**
   * The last segment of pathNew becomes the folder's name. The parents come from everything before
   * the last slash, and an empty parent resolves to the mail root. "INBOX/a" to "INBOX/b" only
   * renames the folder. "INBOX/a" to "Archive/a" also moves it from INBOX to Archive. Both happen
   * in one transaction.
   */
  public void rename(ImapSession imapSession, String pathOrg, String pathNew)
      throws Exception {
    RoiTransactionHandler rth = null;
    try {
      FolderObjectClientBean folder = getMailBox(imapSession, pathOrg);
      if (folder != null) {
        rth = new RoiTransactionHandler();
        rth.begin();

        String newName = null;
        int lastSlashPos = pathNew.lastIndexOf("/");

        if (lastSlashPos < 0) {
          newName = pathNew;
        } else {
          newName = pathNew.substring(lastSlashPos + 1);
        }
        folder.setName(newName);

        // a new parent path moves the folder from its old parent into the new one
        FolderObjectClientBean parentOrg = getMailBox(imapSession, pathOrg.substring(0, Math.max(pathOrg.lastIndexOf("/"), 0)));
        FolderObjectClientBean parentNew = getMailBox(imapSession, lastSlashPos < 0 ? "" : pathNew.substring(0, lastSlashPos));
        // Parents are compared by id, so two different paths that resolve to the same folder do
        // not cause a move.
        if (parentOrg.getId().longValue() != parentNew.getId().longValue()) {
          parentOrg.removeItem(folder);
          parentNew.addItem(folder);
        }

        rth.end();
        rth = null;

      }
    } finally {
      try {
        if (rth != null) {
          rth.abort();
          rth = null;
        }
      } catch (Exception ee) {
      }
    }

  }
}
