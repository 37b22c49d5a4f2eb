/*
 * Serves one IMAP client over a socket on its own thread. After the greeting, a loop reads
 * CRLF-terminated lines and splits each into a nested Vector of tokens, where parenthesised and
 * bracketed groups become inner Vectors and quoted strings keep their blanks. It then dispatches
 * on the command word to a handler. Handlers decode mailbox names from modified UTF-7, pass them
 * through FileCodingUtils.encodeName and call the backend from ImapSettings; most write their own
 * untagged lines and some their tagged reply. Per-connection state ties the calls together: the
 * session, the stored credentials, the selected mailbox and the remembered IDLE tag. FETCH, STORE,
 * COPY and EXPUNGE act on the mailbox chosen by the last SELECT.
 */
package valdator.roiprotocols.imap.server;

import valdator.roi.common.utils.FileCodingUtils;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Runs as its own thread; build it with an accepted socket and start it.
 */
public class ImapConnection extends Thread {

  private Socket clientSocket = null;

  /**
   * ISO-8859-1 turns each character up to 0xFF into exactly one byte on the wire.
   */
  private BufferedWriter writer = null;

  /**
   * Replaced by every LOGIN and, while credentials are stored, at the start of every command; it
   * stays null until a connect succeeds and is what logout receives at the end.
   */
  private ImapSession imapSession = null;

  private ImapInterface imapInterface = null;

  /**
   * Shared by every connection in the process and changed only through getUniqueIdent.
   */
  public static long uniqueKey = 1;

  /**
   * Set by SELECT before the backend select call, so it holds the name even if that call fails;
   * while null, the fetch, store, copy and expunge calls receive null as the mailbox.
   */
  private String actualMailBox = null;

  private InputStream inputStream = null;

  /**
   * Set by LOGIN and cleared on LOGOUT and when the command loop ends; while both credentials are
   * non-null, every command first reconnects with them.
   */
  private String userName = null;

  private String passWord = null;

  /**
   * Opens both streams and looks up the backend; any exception is only printed to stderr, and
   * fields assigned after the failing step stay null.
   */
  public ImapConnection(Socket clientSocket) {
    try {
      this.clientSocket = clientSocket;
      this.inputStream = clientSocket.getInputStream();
      OutputStream outputStream = clientSocket.getOutputStream();
      this.writer = new BufferedWriter(new OutputStreamWriter(outputStream, "iso-8859-1"));
      this.imapInterface = new ImapSettings().getInterface();
    } catch(Exception e) {
      e.printStackTrace(System.err);
    }
  }

  /**
   * A SocketException is taken as the client going away and is not printed; the finally block
   * closes both streams, ignoring errors, and calls logout in a separate try so logout still runs
   * if closing failed.
   */
  public void run() {
    try {
      sendToClient("* OK IMAP4rev1 Service Ready\r\n");
      handleCommands();
      
    } catch(SocketException se) {
      
    } catch(Exception e) {
      e.printStackTrace(System.err);
    } finally {
      try {
        inputStream.close();
        writer.close();
      } catch(Exception e) {
      }
      try {
        imapInterface.logout(imapSession);
      } catch(Exception e) {
        e.printStackTrace(System.err);
      }
    }
  }

  /**
   * Tag of the last IDLE command, reused in the OK reply to DONE because a DONE line carries no
   * tag of its own.
   */
  private String rememberSeqId = null;

  /**
   * Loops until end of stream, LOGOUT, a false handler result or a SocketException; any other
   * exception sends a tagged NO for the current command and keeps reading.
   */
  private void handleCommands() throws Exception {
    while(true) {
      Vector commands = null;
      ImapCommand imapCommand = null;
      String commandSeq = null;
      try {
        commands = readCommand();
        if(commands != null) {
          boolean commandIsOk = true;
          boolean dontSendAnswer = false;
          imapCommand = new ImapCommand();
          // Normally the first token is the tag and the second the command: "a1 SELECT INBOX"
          // gives tag "a1", command "SELECT" and leaves ["INBOX"] for the handler; a bare DONE
          // line has no tag, so it becomes the command and no tag is set.
          commandSeq = (String)commands.elementAt(0);
          if(commandSeq.equalsIgnoreCase("DONE")) {
            imapCommand.setCommand(commandSeq);
            commands.removeElementAt(0);
          } else {
            imapCommand.setCommandSequence(commandSeq);
            commands.removeElementAt(0);
            imapCommand.setCommand((String)commands.elementAt(0));
            commands.removeElementAt(0);
          }
          if(imapCommand != null) {
        	long t1 = System.currentTimeMillis();
            // With stored credentials, the session is rebuilt by connect before each command,
            // including the one right after LOGIN.
            if(userName != null && passWord != null && imapInterface != null) {
              imapSession = imapInterface.connect(clientSocket, userName, passWord);
            }
            if(imapCommand.getCommand().equalsIgnoreCase("CAPABILITY")) {
              sendToClient("* CAPABILITY IMAP4 IMAP4rev1 IDLE\r\n");
            } else if(imapCommand.getCommand().equalsIgnoreCase("LOGIN")) {
              // A failed login gets this specific NO line; because commandIsOk is then false, the
              // common reply below also sends a NO line and the loop ends.
              boolean isLoginOk = handleLoginCommand(commands);
              if(isLoginOk == false) {
                sendToClient(imapCommand.getCommandSequence() + " NO " + imapCommand.getCommand() + " userName or passWord incorrect\r\n");
                commandIsOk = false;
              }
            } else if(imapCommand.getCommand().equalsIgnoreCase("LIST")) {
              commandIsOk = handleListCommand(commands);
            } else if(imapCommand.getCommand().equalsIgnoreCase("UNSUBSCRIBE")) {
              commandIsOk = handleUnSubScribe(commands);
            } else if(imapCommand.getCommand().equalsIgnoreCase("SUBSCRIBE")) {
              commandIsOk = handleSubScribe(commands);
            } else if(imapCommand.getCommand().equalsIgnoreCase("DELETE")) {
              commandIsOk = handleDeleteCommand(commands);
            } else if(imapCommand.getCommand().equalsIgnoreCase("RENAME")) {
              commandIsOk = handleRenameCommand(commands);
            } else if(imapCommand.getCommand().equalsIgnoreCase("LSUB")) {
              commandIsOk = handleLSubCommand(commands);
            } else if(imapCommand.getCommand().equalsIgnoreCase("CREATE")) {
              commandIsOk = handleCreateCommand(commands);
            } else if(imapCommand.getCommand().equalsIgnoreCase("SELECT")) {
              // On success SELECT has already sent its tagged OK, so the common reply is skipped;
              // on failure the common NO is sent and the connection loop ends.
              commandIsOk = handleSelectCommand(commands, imapCommand.getCommandSequence(), imapCommand.getCommand());
              if(commandIsOk == true) {
                dontSendAnswer = true;
              }
            } else if(imapCommand.getCommand().equalsIgnoreCase("UID")) {
              // UID subcommands send their own replies; the common NO still goes out on a false
              // result, because the check below ignores dontSendAnswer when commandIsOk is false.
              commandIsOk = handleUidCommand(commands, imapCommand.getCommandSequence(), imapCommand.getCommand());
              dontSendAnswer = true;
            } else if(imapCommand.getCommand().equalsIgnoreCase("FETCH")) {
              handleFetchCommand(commands, imapCommand.getCommandSequence(), imapCommand.getCommand());
              dontSendAnswer = true;
              commandIsOk = true;
            } else if(imapCommand.getCommand().equalsIgnoreCase("NOOP")) {
              commandIsOk = handleNoopCommand(commands, imapCommand.getCommandSequence(), imapCommand.getCommand());
            } else if(imapCommand.getCommand().equalsIgnoreCase("STORE")) {
              commandIsOk = handleStoreCommand(commands, imapCommand.getCommandSequence(), imapCommand.getCommand(), false);
              dontSendAnswer = true;
            } else if(imapCommand.getCommand().equalsIgnoreCase("IDLE")) {
              // Only a continuation is sent now; the tagged OK comes when DONE arrives, using the
              // tag saved here.
              rememberSeqId = imapCommand.getCommandSequence();
              sendToClient("+ idling\r\n");
              dontSendAnswer = true;
            } else if(imapCommand.getCommand().equalsIgnoreCase("DONE")) {
              sendToClient(rememberSeqId + " OK IDLE completed\r\n");
              dontSendAnswer = true;
            } else if(imapCommand.getCommand().equalsIgnoreCase("APPEND")) {
              // The handler reads the message body straight from the input stream, and the common
              // OK follows once it returns.
              handleAppendCommand(commands, imapCommand.getCommandSequence(), imapCommand.getCommand());
            } else if(imapCommand.getCommand().equalsIgnoreCase("EXPUNGE")) {
              commandIsOk = handleExpungeCommand(commands, imapCommand.getCommandSequence(), imapCommand.getCommand());
              dontSendAnswer = true;
            } else if(imapCommand.getCommand().equalsIgnoreCase("STATUS")) {
              commandIsOk = handleStatusCommand(commands, imapCommand.getCommandSequence(), imapCommand.getCommand());
            } else if(imapCommand.getCommand().equalsIgnoreCase("LOGOUT")) {
              // LOGOUT leaves the loop without sending any reply from here.
              userName = null;
              passWord = null;
              break;
            } else if(imapCommand.getCommand() == null) {
              commandIsOk = false;
              break;
            } else {
              // An unsupported command is logged, and because commandIsOk stays true it is still
              // answered with OK.
              System.err.println("================================================");
              System.err.println("= IMAP Command");
              System.err.println("= Not supported: " + imapCommand.getCommand());
              System.err.println("================================================");
            }
        	System.err.println("Command : " + imapCommand.getCommand()+", time : "+(System.currentTimeMillis()-t1));
            // For tag "a2" and command LIST, success sends "a2 OK LIST completed", and a false
            // result sends "a2 NO LIST completed" and then ends the loop.
            String answer = "OK";
            if(commandIsOk == false) {
              answer = "NO";
            }
            if(commandIsOk == false || dontSendAnswer == false) {
              sendToClient(imapCommand.getCommandSequence() + " " + answer + " " + imapCommand.getCommand() + " completed\r\n");
            }
            if(commandIsOk == false) {
              break;
            }
          }
        } else {
          break;
        }
      } catch(SocketException s1) {
        break;
      } catch(Exception e) {
        e.printStackTrace(System.err);
        // Uses the tag and command word of the command that threw.
        sendToClient(imapCommand.getCommandSequence() + " " + "NO " + imapCommand.getCommand() + " error\r\n");
      }
    }
    // Runs on every exit from the loop except an exception thrown out of the catch block.
    userName = null;
    passWord = null;
  }

  /**
   * Reports only MESSAGES, taken from a backend select of the named mailbox, and ignores any
   * requested item list; the reply names the mailbox in its encoded form, and actualMailBox is
   * left unchanged.
   */
  private boolean handleStatusCommand(Vector imapCommand, String commandSeq, String command) throws Exception {
    String mailbox = (String)imapCommand.elementAt(0);
    mailbox = ImapUtils.utf7Decode(mailbox);
    FileCodingUtils fcu = new FileCodingUtils();
    mailbox = fcu.encodeName(mailbox);
    ImapMailboxInfo mailBoxInfo = imapInterface.select(imapSession, mailbox);
    sendToClient("* STATUS " + mailbox + " (MESSAGES " + mailBoxInfo.getMailCount() + ")\r\n");
    return true;
  }

  /**
   * Re-selects the current mailbox to report a fresh EXISTS count, and reports 0 when no mailbox
   * has been selected.
   */
  private boolean handleNoopCommand(Vector imapCommand, String commandSeq, String command) throws Exception {
    int count = 0;
    if(actualMailBox != null) {
      ImapMailboxInfo mailBoxInfo = imapInterface.select(imapSession, actualMailBox);
      count = mailBoxInfo.getMailCount();
    }
    sendToClient("* " + count + " EXISTS\r\n");
    return true;
  }

  /**
   * Flushes after every write so each response line reaches the client at once, for example the
   * continuation that APPEND and IDLE wait behind.
   */
  private void sendToClient(String msg) throws Exception {
	  writer.write(msg);
	  writer.flush();
  }

  /**
   * Cursor into the current line's bytes, shared by the recursive readSubCommands calls so that an
   * outer call resumes right after the sign that closed an inner group; readCommand resets it for
   * each line.
   */
  int bPos = 0;

  /**
   * Returns null only when the stream ends before any byte of a line is read.
   */
  private Vector readCommand() throws Exception {
    String line = null;
    line = readLine(inputStream);
    bPos = 0;
    if(line != null) {
      // getBytes uses the platform default charset, so bPos lines up with the characters of the
      // line only where that charset encodes each character in one byte.
      byte[] bytes = line.getBytes();
      // 'x' marks the top level, which has no closing sign
      return readSubCommands(bytes, 'x');
    }
    return null;
  }

  /**
   * Splits bytes from bPos up to endSign or the end of input. For example, "a1 FETCH 1:3 (FLAGS
   * BODY[HEADER])" becomes ["a1", "FETCH", "1:3", ["FLAGS", "BODY", ["HEADER"]]]: '(' and '['
   * flush the pending token and recurse, and the matching sign ends the inner call.
   */
  private Vector readSubCommands(byte[] bytes, char endSign) {
    Vector commands = new Vector();
    int len = bytes.length;
    boolean ignoreBlanks = false;
    boolean writeEmptyString = false;
    StringBuffer token = new StringBuffer();
    int beg = bPos;
    while(bPos < len) {
      // A token ends at an unquoted blank, or at the last byte unless that byte closes the current
      // nested group, which the final else branch handles instead.
      if((bPos == len - 1 && (endSign == 'x' || bytes[bPos] != endSign)) || (bytes[bPos] == ' ' && ignoreBlanks == false)) {
        // A last byte that is a closing quote is dropped; any other last byte completes the token.
        if(bPos == len - 1 && bytes[bPos] != '\"') {
          token.append((char)bytes[bPos]);
        }
        // Quotes toggle ignoreBlanks and set writeEmptyString, so an empty quoted string still
        // yields a token: a2 LIST "" "*" becomes ["a2", "LIST", "", "*"].
        if(token.toString().length() > 0 || writeEmptyString) {
          commands.addElement(token.toString());
          writeEmptyString = false;
        }
        token = new StringBuffer();
        bPos++;
      } else {
        if(bytes[bPos] == '(') {
          if(token.toString().length() > 0) {
            commands.addElement(token.toString());
          }
          token = new StringBuffer();
          bPos++;
          Vector subCommands = readSubCommands(bytes, ')');
          commands.addElement(subCommands);
        } else if(bytes[bPos] == '[') {
          if(token.toString().length() > 0) {
        	  commands.addElement(token.toString());
          }
          token = new StringBuffer();
          bPos++;
          Vector subCommands = readSubCommands(bytes, ']');
          commands.addElement(subCommands); 
        } else if(bytes[bPos] == '\"') {
          ignoreBlanks = !ignoreBlanks;
          bPos++;
          writeEmptyString = true;
        } else if(endSign == 'x' || bytes[bPos] != endSign) {
          token.append((char)bytes[bPos]);
          bPos++;
        } else {
          if(token.toString().length() > 0) {
            commands.addElement(token.toString());
          }
          token = new StringBuffer();
          bPos++;
          break;
        }
      }
    }
    return commands;
  }

  /**
   * Synchronized on the class so concurrent connections never get the same value; the counter is
   * raised before it is returned, so the first call returns 2.
   */
  public synchronized static long getUniqueIdent() {
    uniqueKey++;
    return uniqueKey;
  }

  /**
   * The credentials are stored before connect, and success means only that connect did not throw.
   */
  private boolean handleLoginCommand(Vector imapCommand) {
    userName = (String)imapCommand.elementAt(0);
    passWord = (String)imapCommand.elementAt(1);
    boolean isLoggedIn = true;
    try {
      imapSession = imapInterface.connect(clientSocket, userName, passWord);
    } catch(Exception e) {
      e.printStackTrace(System.err);
      isLoggedIn = false;
    }
    return isLoggedIn;
  }

  /**
   * Reference and pattern are joined and split again at the last slash, so the backend gets a
   * directory ending in "/" plus a last-segment pattern. For reference "" and pattern "INBOX/%",
   * the joined path "/INBOX/%" gives realPath "/INBOX/" and pattern "%". Only the reference goes
   * through encodeName.
   */
  private boolean handleListCommand(Vector imapCommand) {
    boolean bRet = true;
    try {
      String path = (String)imapCommand.elementAt(0);
      String pattern = "";
      if(imapCommand.size() > 1) {
    	pattern = (String)imapCommand.elementAt(1);
      }
      path = ImapUtils.utf7Decode(path);
      FileCodingUtils fcu = new FileCodingUtils();
      path = fcu.encodeName(path);
      pattern = ImapUtils.utf7Decode(pattern);
      if(path.length() == 0) {
        path = "/";
      }
      if(pattern.length() == 0) {
        // An empty or missing pattern becomes "%", so LIST "" "" asks the root "/" for its direct
        // children.
        pattern = "%";
      }
      path = path + pattern;
      String realPath = path.substring(0, path.lastIndexOf("/") + 1);
      pattern = path.substring(path.lastIndexOf("/") + 1);
      ArrayList list = imapInterface.list(imapSession, realPath, pattern);
      if(list != null) {
        int len = list.size();
        for(int i = 0;i < len;i++) {
          ImapListItem listItem = (ImapListItem)list.get(i);
          String mode = listItem.getMode();
          String newPath = ImapUtils.utf7Encode(listItem.getPath());
          // Every entry is reported with "/" as the hierarchy delimiter and its path re-encoded to
          // modified UTF-7.
          sendToClient("* LIST (" + mode + ") \"/\" \"" + newPath + "\"\r\n");
        }
      }
    } catch(Exception e) {
      e.printStackTrace(System.err);
      bRet = false;
    }
    return bRet;
  }

  /**
   * Any exception, including a missing argument, is swallowed, and true is returned, so the client
   * always gets OK.
   */
  private boolean handleUnSubScribe(Vector imapCommand) {
    boolean bRet = true;
    try {
      String path = (String)imapCommand.elementAt(0);
      path = new FileCodingUtils().encodeName(ImapUtils.utf7Decode(path));
      String id = imapInterface.getMailBoxId(imapSession, path);
      imapSession.unsubscribe(id);
    } catch(Exception e) {
    }
    return bRet;
  }

  /**
   * Same flow and error handling as handleUnSubScribe, but it calls subscribe on the session.
   */
  private boolean handleSubScribe(Vector imapCommand) {
    boolean bRet = true;
    try {
      String path = (String)imapCommand.elementAt(0);
      path = new FileCodingUtils().encodeName(ImapUtils.utf7Decode(path));
      String id = imapInterface.getMailBoxId(imapSession, path);
      imapSession.subscribe(id);
    } catch(Exception e) {
    }
    return bRet;
  }

  /**
   * Uses the same reference and pattern split as LIST, but both arguments must be present and an
   * empty pattern is not replaced. For reference "" and pattern "*", realPath is "/" and the
   * pattern is "*".
   */
  private boolean handleLSubCommand(Vector imapCommand) {
    boolean bRet = true;
    try {
      String path = (String)imapCommand.elementAt(0);
      String pattern = (String)imapCommand.elementAt(1);
      path = ImapUtils.utf7Decode(path);
      FileCodingUtils fcu = new FileCodingUtils();
      path = fcu.encodeName(path);
      pattern = ImapUtils.utf7Decode(pattern);
      if(path.length() == 0) {
        path = "/";
      }
      path = path + pattern;
      String realPath = path.substring(0, path.lastIndexOf("/") + 1);
      pattern = path.substring(path.lastIndexOf("/") + 1);
      ArrayList list = imapInterface.lsub(imapSession, realPath, pattern);
      if(list != null) {
        int len = list.size();
        for(int i = 0;i < len;i++) {
          ImapListItem listItem = (ImapListItem)list.get(i);
          String mode = listItem.getMode();
          String newPath = ImapUtils.utf7Encode(listItem.getPath());
          sendToClient("* LSUB (" + mode + ") \"/\" \"" + newPath + "\"\r\n");
        }
      }
    } catch(Exception e) {
      e.printStackTrace(System.err);
      bRet = false;
    }
    return bRet;
  }

  private boolean handleCreateCommand(Vector imapCommand) {
    boolean bRet = true;
    try {
      String mailbox = (String)imapCommand.elementAt(0);
      mailbox = ImapUtils.utf7Decode(mailbox);
      FileCodingUtils fcu = new FileCodingUtils();
      mailbox = fcu.encodeName(mailbox);
      imapInterface.create(imapSession, mailbox);
    } catch (Exception e) {
      e.printStackTrace(System.err);
      bRet = false;
    }
    return bRet;
  }

  /**
   * Sends the untagged EXISTS, RECENT, FLAGS and PERMANENTFLAGS lines and the tagged OK itself,
   * and uses the backend mailbox id as UIDVALIDITY. A MailBoxBean is added to the session's table
   * under that id only the first time, so repeated SELECTs keep the existing bean.
   */
  private boolean handleSelectCommand(Vector imapCommand, String commandSeq, String command) {
    boolean bRet = true;
    try {
      String mailbox = (String)imapCommand.elementAt(0);
      mailbox = ImapUtils.utf7Decode(mailbox);
      FileCodingUtils fcu = new FileCodingUtils();
      mailbox = fcu.encodeName(mailbox);
      actualMailBox = mailbox;
      ImapMailboxInfo mailBoxInfo = imapInterface.select(imapSession, mailbox);
      Hashtable mailboxes = imapSession.getMailBoxHash();
      if(mailboxes.containsKey(mailBoxInfo.getId()) == false) {
        MailBoxBean mailBoxBean = new MailBoxBean();
        mailboxes.put(mailBoxInfo.getId(), mailBoxBean);
      }
      sendToClient("* " + mailBoxInfo.getMailCount() + " EXISTS\r\n");
      sendToClient("* " + mailBoxInfo.getRecentMailCount() + " RECENT\r\n");
      sendToClient("* FLAGS (\\Deleted \\Seen)\r\n");
      sendToClient("* OK [PERMANENTFLAGS (\\Deleted \\Seen)]\r\n");
      sendToClient("* OK [UIDVALIDITY "+mailBoxInfo.getId()+"]\r\n");
      sendToClient(commandSeq + " OK [READ-WRITE] " + command + " completed\r\n");
    } catch(Exception e) {
      e.printStackTrace(System.err);
      bRet = false;
    }
    return bRet;
  }

  /**
   * Strips the subcommand and reuses the plain handlers, passing "UID" as the command word. FETCH,
   * COPY and STORE send their own tagged OK, while EXPUNGE writes only the lines returned by the
   * backend. An unknown subcommand returns false. A SocketException is swallowed and leaves the
   * result true.
   */
  private boolean handleUidCommand(Vector imapCommand, String commandSeq, String command) {
    boolean bRet = true;
    try {
      String subCommand = (String)imapCommand.elementAt(0);
      imapCommand.removeElementAt(0);
      long t1 = System.currentTimeMillis();
      if(subCommand.equalsIgnoreCase("FETCH")) {
        handleFetchCommand(imapCommand, commandSeq, command);
      } else if(subCommand.equalsIgnoreCase("COPY")) {
        handleCopyCommand(imapCommand, commandSeq, command);
      } else if(subCommand.equalsIgnoreCase("STORE")) {
    	handleStoreCommand(imapCommand, commandSeq, command, true);
      } else if(subCommand.equalsIgnoreCase("EXPUNGE")) {
    	handleExpungeCommand(imapCommand, commandSeq, command);
      } else {
        bRet = false;
      }
      System.err.println("handleUidCommand : "+subCommand+", time : "+(System.currentTimeMillis()-t1));
    } catch(SocketException e) {
      
    } catch(Exception e) {
      e.printStackTrace(System.err);
      bRet = false;
    }
    return bRet;
  }

  /**
   * A range "1:5" becomes fromIndex "1" and toIndex "5" with mailId null, and a single value such
   * as "7" becomes mailId with both indexes "0"; values such as "*" pass to the backend unchanged.
   * A missing range sends only the tagged OK.
   */
  private void handleFetchCommand(Vector imapCommand, String commandSeq, String command) throws Exception {
    String range = null;
    try {
      range = (String)imapCommand.elementAt(0);
    } catch(Exception e) {
      
    }
    if(range != null) {
      imapCommand.removeElementAt(0);
      String fromIndex = "0";
      String toIndex = "0";
      String mailId = null;
      if(range.indexOf(":") != -1) {
        StringTokenizer tokenizer = new StringTokenizer(range, ":");
        // Only the first two ":"-separated parts are used, and a range such as "3:" with nothing
        // after the colon throws from nextElement.
        fromIndex = tokenizer.nextElement().toString();
        toIndex = tokenizer.nextElement().toString();
      } else {
        mailId = range;
      }
      long t1 = System.currentTimeMillis();
      ArrayList messageInfos = imapInterface.fetch(imapSession, actualMailBox, fromIndex, toIndex, mailId);
      System.err.println("handleFetchCommand , time = "+(System.currentTimeMillis()-t1));
      if(messageInfos != null) {
        int len = messageInfos.size();
        for(int i=0;i<len;i++) {
          ImapMessageInfo messageInfo = (ImapMessageInfo)messageInfos.get(i);
          ImapFetchCommand fetchCmd = new ImapFetchCommand();
          // Each message gets its own clone of the item list, so every message is processed
          // against the full list whatever processCommand does with its copy.
          String result = fetchCmd.processCommand(messageInfo, (Vector)imapCommand.clone());
          String klStart = "";
          String klEnd = "";
          // The result is wrapped only if it neither starts with "(" nor ends with ")"; "UID 4
          // FLAGS (\Seen)" ends with ")" and is sent unwrapped.
          if(result.endsWith(")") == false && result.startsWith("(") == false) {
            klStart = "(";
            klEnd = ")";
          }
          sendToClient("* " + messageInfo.getIndex() + " FETCH " + klStart + result + klEnd + "\r\n");
        }
      }
    }
    sendToClient(commandSeq + " OK " + "FETCH completed\r\n");
  }

  /**
   * Takes the range and then the destination folder, splits the range as FETCH does, and decodes
   * and encodes the folder name; the copy runs from the selected mailbox.
   */
  private void handleCopyCommand(Vector imapCommand, String commandSeq, String command) throws Exception {
    String range = (String)imapCommand.elementAt(0);
    imapCommand.removeElementAt(0);
    String destFolder = (String)imapCommand.elementAt(0);
    destFolder = ImapUtils.utf7Decode(destFolder);
    FileCodingUtils fcu = new FileCodingUtils();
    destFolder = fcu.encodeName(destFolder);
    imapCommand.removeElementAt(0);
    String fromIndex = "0";
    String toIndex = "0";
    String mailId = null;
    if(range.indexOf(":") != -1) {
      StringTokenizer tokenizer = new StringTokenizer(range, ":");
      fromIndex = tokenizer.nextElement().toString();
      toIndex = tokenizer.nextElement().toString();
    } else {
      mailId = range;
    }
    imapInterface.copy(imapSession, actualMailBox, fromIndex, toIndex, mailId, destFolder);
    sendToClient(commandSeq + " OK " + "COPY completed\r\n");
  }

  /**
   * The mode decides adding against removing and whether flags are echoed. Plain FLAGS is handled
   * like +FLAGS, and an unrecognised mode keeps the defaults, so it removes flags and is not
   * silent. The flag list must be the parenthesised group, which the parser delivers as a Vector.
   * The tagged OK is sent here, and the method returns true in every case.
   */
  private boolean handleStoreCommand(Vector imapCommand, String commandSeq, String command, boolean withUid) throws Exception {
    String range = (String)imapCommand.elementAt(0);
    imapCommand.removeElementAt(0);
    String fromIndex = "0";
    String toIndex = "0";
    String mailId = null;
    if(range.indexOf(":") != -1) {
      StringTokenizer tokenizer = new StringTokenizer(range, ":");
      fromIndex = tokenizer.nextElement().toString();
      toIndex = tokenizer.nextElement().toString();
    } else {
      mailId = range;
    }
    String mode = (String)imapCommand.elementAt(0);
    imapCommand.removeElementAt(0);
    boolean silent = false;
    boolean removeFlags = true;
    String flags = "";
    if(mode.equalsIgnoreCase("FLAGS") || mode.equalsIgnoreCase("+FLAGS")) {
      silent = false;
      removeFlags = false;
    } else if(mode.equalsIgnoreCase("FLAGS.SILENT") || mode.equalsIgnoreCase("+FLAGS.SILENT")) {
      silent = true;
      removeFlags = false;
    } else if(mode.equalsIgnoreCase("-FLAGS")) {
      silent = false;
      removeFlags = true;
    } else if(mode.equalsIgnoreCase("-FLAGS.SILENT")) {
      silent = true;
      removeFlags = true;
    }
    Vector flagList = (Vector)imapCommand.elementAt(0);
    imapCommand.removeElementAt(0);
    ArrayList messageInfos = imapInterface.setFlags(imapSession, actualMailBox, fromIndex, toIndex, mailId, flagList, removeFlags);
    if(messageInfos != null) {
      if(silent == false) {
        int len = messageInfos.size();
        for(int i = 0;i < len;i++) {
          ImapMessageInfo messageInfo = (ImapMessageInfo)messageInfos.get(i);
          if(withUid == true) {
        	// With UID, each echoed line also carries the message's unique id, so "* 3 FETCH (UID
        	// 42 FLAGS (\Seen))" is the shape of each line.
        	sendToClient("* " + messageInfo.getIndex() + " FETCH (UID " + messageInfo.getUniqueId() + " FLAGS (" + messageInfo.getFlags() + "))\r\n");
          } else {
            sendToClient("* " + messageInfo.getIndex() + " FETCH (FLAGS (" + messageInfo.getFlags() + "))\r\n");
          }
        }
      }
    }
    sendToClient(commandSeq + " OK " + "STORE completed\r\n");
    return true;
  }

  /**
   * After the mailbox, up to three tokens are examined in order for a flag group, a date string
   * and the literal size {n} or {n+}. For a5 APPEND INBOX (\Seen) {310}, the tokens left after the
   * mailbox are [["\Seen"], "{310}"], giving flags "\Seen" and numberOfBytes 310. Only the first
   * flag of the group is kept.
   */
  private void handleAppendCommand(Vector imapCommand, String commandSeq, String command) throws Exception {
    String mailbox = (String)imapCommand.elementAt(0);
    mailbox = ImapUtils.utf7Decode(mailbox);
    FileCodingUtils fcu = new FileCodingUtils();
    mailbox = fcu.encodeName(mailbox);
    imapCommand.removeElementAt(0);
    Object o = null;
    try {
      o = imapCommand.elementAt(0);
      imapCommand.removeElementAt(0);
    } catch(Exception e) {
      
    }
    int numberOfBytes = -1;
    String flags = null;
    String date = null;
    boolean hasPlus = false;
    if(o != null) {
      if(o instanceof Vector) {
        try {
          Vector v = (Vector)o;
          String s = (String)v.elementAt(0);
          v.removeElementAt(0);
          flags = s;
        } catch(Exception e) {
          
        }
      } else if(o instanceof String) {
        String s = (String)o;
        if(s.startsWith("{")) {
          // Strips the braces and any trailing "+": "{310+}" gives 310 with hasPlus true.
          s = s.substring(1, s.lastIndexOf("}"));
          if(s.endsWith("+")) {
            hasPlus = true;
            s = s.substring(0, s.length() - 1);
          }
          numberOfBytes = Integer.parseInt(s);
        } else {
          date = (String)o;
        }
      }
    }
    // A second token is read only while no size has been found; a string not in braces is taken as
    // the date.
    if(numberOfBytes == -1) {
      String s = (String)imapCommand.elementAt(0);
      imapCommand.removeElementAt(0);
      if(s.startsWith("{")) {
        s = s.substring(1, s.lastIndexOf("}"));
        if(s.endsWith("+")) {
          hasPlus = true;
          s = s.substring(0, s.length() - 1);
        }
        numberOfBytes = Integer.parseInt(s);
      } else {
        date = s;
      }
    }
    if(numberOfBytes == -1) {
      String s = (String)imapCommand.elementAt(0);
      imapCommand.removeElementAt(0);
      if(s.startsWith("{")) {
        s = s.substring(1, s.lastIndexOf("}"));
        if(s.endsWith("+")) {
          hasPlus = true;
          s = s.substring(0, s.length() - 1);
        }
        numberOfBytes = Integer.parseInt(s);
      }
    }
    // a non-synchronizing literal ({n+}) needs no continuation request
    if(hasPlus == false) {
      sendToClient("+ Send next part of command\r\n");
    }

    // The backend reads the message bytes from the same stream; readLine then consumes the rest of
    // the line after the literal, so the next readCommand starts at a fresh command.
    imapInterface.append(imapSession, mailbox, flags, date, numberOfBytes, inputStream);
    readLine(inputStream);
  }

  /**
   * With no arguments, the range is "1" to "*". With a range, it is split as FETCH does. The
   * backend gets the tag and returns complete response lines, which are written as-is, and the
   * method itself adds no tagged reply.
   */
  private boolean handleExpungeCommand(Vector imapCommand, String commandSeq, String command) throws Exception {
    System.err.println("handleExpungeCommand");
    ArrayList messageInfos = null;
    String fromIndex = null;
    String toIndex = null;
    String mailId = null;
    if(imapCommand.size() > 0) {
      fromIndex = "0";
      toIndex = "0";
	  String range = (String)imapCommand.elementAt(0);
	  imapCommand.removeElementAt(0);
	  mailId = null;
	  if(range.indexOf(":") != -1) {
	    StringTokenizer tokenizer = new StringTokenizer(range, ":");
	    fromIndex = tokenizer.nextElement().toString();
	    toIndex = tokenizer.nextElement().toString();
	  } else {
	    mailId = range;
	  }
      long t1 = System.currentTimeMillis();
    } else {
      fromIndex = "1";
      toIndex = "*";
    }
    Vector v = imapInterface.expunge(imapSession, commandSeq, actualMailBox, fromIndex, toIndex, mailId);
    if(v != null) {
      int len = v.size();
      for(int i=0;i<len;i++) {
        sendToClient((String)v.elementAt(i));
      }
    }
    return true;
  }

  /**
   * Reads one byte at a time and casts each to a char, so bytes map to characters 0 to 255. CR
   * bytes are never kept, and a CR not followed by LF is simply dropped. A lone LF is kept as part
   * of the line, and only CR LF ends it.
   */
  private String readLine(InputStream input) throws IOException {
	  String line = "";
	  int byteValue;
	  boolean wasCR = false;
	  while ((byteValue = input.read()) != -1) {
		  char oneByte=(char)byteValue; 
		  if((byteValue == '\n' && wasCR)) {
			  break;
		  }
		  else if(byteValue == '\r') {
			  wasCR = true;
		  }
		  else {
			  wasCR = false;
			  line += oneByte;
		  }
	  }
	  // A partial line cut off by end of stream is still returned; null means the stream ended
	  // with nothing read.
	  if(byteValue == -1 && line.length() == 0) {
		  return null;
	  }
	  return line;
  }
  
  /**
   * Unsubscribes before deleting, so the subscription is dropped even if the backend delete then
   * throws.
   */
  private boolean handleDeleteCommand(Vector imapCommand) {
    boolean bRet = true;
    try {
      String path = (String)imapCommand.elementAt(0);
      path = ImapUtils.utf7Decode(path);
      FileCodingUtils fcu = new FileCodingUtils();
      path = fcu.encodeName(path);
      String id = imapInterface.getMailBoxId(imapSession, path);
      imapSession.unsubscribe(id);
      imapInterface.delete(imapSession, path);
    } catch (Exception e) {
      e.printStackTrace(System.err);
      bRet = false;
    }
    return bRet;
  }

  /**
   * Both old and new names go through the same UTF-7 decoding and name encoding as every other
   * mailbox argument.
   */
  private boolean handleRenameCommand(Vector imapCommand) {
    boolean bRet = true;
    try {
      String pathOrg = (String)imapCommand.elementAt(0);
      String pathNew = (String)imapCommand.elementAt(1);
      FileCodingUtils fcu = new FileCodingUtils();
      pathOrg = fcu.encodeName(ImapUtils.utf7Decode(pathOrg));
      pathNew = fcu.encodeName(ImapUtils.utf7Decode(pathNew));
      imapInterface.rename(imapSession, pathOrg, pathNew);
    } catch(Exception e) {
      e.printStackTrace(System.err);
      bRet = false;
    }
    return bRet;
  }

  /**
   * Returns false in every case, because the only assignment in the try block sets false.
   */
  private boolean handleAuthenticateCommand(Vector imapCommand, String commandSeq, String command) {
    boolean bRet = true;
    try {
      bRet = false;
    } catch (Exception e) {
      e.printStackTrace(System.err);
      bRet = false;
    }
    return bRet;
  }
}
