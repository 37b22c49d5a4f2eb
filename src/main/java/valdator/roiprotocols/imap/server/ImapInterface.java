/*
 * Declares the backend operations behind the IMAP server's commands. connect turns a client socket
 * plus a user name and password into an ImapSession, and each other method takes such a session as
 * its first argument. Mailboxes are mostly addressed by a mailbox id string, and every method may
 * throw any Exception.
 */
package valdator.roiprotocols.imap.server;

import java.io.InputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Vector;

public interface ImapInterface {
  ImapSession connect(Socket socket, String userName, String password) throws Exception;

  ArrayList list(ImapSession session, String reference, String mailboxFilter) throws Exception;

  ArrayList lsub(ImapSession session, String reference, String mailboxFilter) throws Exception;

  void create(ImapSession session, String mailboxName) throws Exception;

  void delete(ImapSession session, String mailboxName) throws Exception;

  void rename(ImapSession session, String oldMailboxName, String newMailboxName)
      throws Exception;

  ImapMailboxInfo select(ImapSession session, String mailboxId) throws Exception;

  ArrayList fetch(ImapSession session, String mailboxId, String messageSet, String rawDataItems, String type) throws Exception;

  Vector expunge(ImapSession session, String mailboxId, String messageSet, String mailboxFilter, String orderBy, String eMailBoxType) throws Exception;

  void copy(ImapSession session, String mailboxId, String fromIndex, String toIndex, String messageId, String targetMailboxId) throws Exception;

  ArrayList setFlags(ImapSession session, String mailboxId, String messageSet, String operation, String flags, Vector data, boolean silent) throws Exception;

  void append(ImapSession session, String mailboxName, String flags, String internalDate, int numberOfBytes, InputStream dataStream) throws Exception;

  void logout(ImapSession session) throws Exception;

  /**
   * Maps a mailbox path to the id string form that the mailboxId parameters of select, fetch,
   * expunge, copy and setFlags take.
   */
  String getMailBoxId(ImapSession session, String mailboxPath) throws Exception;
}
