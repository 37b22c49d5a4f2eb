/*
 * Serves one SMTP client on its own thread, reading command lines from the socket and writing
 * numeric replies. MAIL records the sender, RCPT collects recipients and DATA writes the message
 * to a temp file. DATA then hands the file, the session and the recipients to a storage class
 * loaded by reflection. RCPT and DATA require a prior successful AUTH PLAIN or LOGIN, which checks
 * the credentials by connecting the shared SmtpExternSession.
 */
package valdator.roiprotocols.smtpextern.server;

import valdator.commons.string.StringUtils;
import valdator.roiprotocols.smtpextern.common.SmtpExternProperties;
import valdator.roiprotocols.smtpextern.common.SmtpExternSession;
import valdator.roiprotocols.smtpextern.storage.MailStorageInterface;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Service to connect with Client
 */
public final class SmtpExternConnection extends Thread
{

  private Socket clientSocket;
  private BufferedReader inStream;
  private PrintWriter outStream;
  /**
   * Set by MAIL and required before RCPT; holds the text from the last "<" with the brackets
   * included, and RSET or HELO do not clear it.
   */
  private String fromAddress = null;
  /**
   * Recipient addresses for the current mail; MAIL, HELO, EHLO and RSET empty it, but DATA does
   * not.
   */
  private Vector addresses;
  private boolean debug = true;
  private SmtpExternSession smtpSession = null;

  // for AUTH
  private String authUser = null;
  /**
   * Kept after authentication so callStorage can log the session in again with the same
   * credentials.
   */
  private String authPass = null;

  /**
   * Tokens of the current command line after the command word; run replaces it for each line and
   * readNextCommand consumes from it.
   */
  private StringTokenizer paramTokens = null;

  public SmtpExternConnection(SmtpExternSession smtpSession, Socket socket)
  {
    addresses = new Vector();
    clientSocket = socket;

    this.smtpSession = smtpSession;

    try
    {
      inStream = new BufferedReader(new InputStreamReader(clientSocket.getInputStream(), "ASCII"));
      outStream = new PrintWriter(new OutputStreamWriter(clientSocket.getOutputStream()));
    }
    catch (Exception exception)
    {
      handleException(exception);
      try
      {
        clientSocket.close();
      }
      catch (Exception e1)
      {
      }
    }
  }

  /**
   * Reads lines until one that is exactly ".", removes one leading dot from any other line (so
   * "..x" is stored as ".x") and writes each line with a "\n" ending. The mail is stored before
   * "250 OK" is sent, so a storage failure, or a connection closed mid-data (readLine returns
   * null), is answered with "550 ERROR". The temp file is deleted in every case.
   */
  private final void cmdDATA()
  {
    println("354 send the mail data, end with .");
    File temp = null;
    try
    {
      temp = File.createTempFile("tempmail", ".eml");
      BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(temp)));
      for (;;)
      {
        String input = inStream.readLine();
        if (input.equals("."))
          break;
        writer.write((input.startsWith(".") ? input.substring(1) : input) + "\n");
      }
      writer.close();
      callStorage(temp);
      println("250 OK");
    }
    catch (Exception exception)
    {
      println("550 ERROR");
      handleException(exception);
    }
    finally
    {
      try
      {
        temp.delete();
      }
      catch (Exception e)
      {
      }
    }
  }

  /**
   * param arrives upper-cased from run; only PLAIN and LOGIN are accepted, and a second AUTH after
   * a success is refused with 503.
   */
  private final void cmdAUTH(String param)
  {
    if (authUser != null)
    {
      println("503 User has previously authenticated.  Further authentication is not required!");
    }
    else if ((param == null) || (param.length() == 0))
    {
      println("501 Usage: AUTH (authentication type) <challenge>");
    }
    else
    {
      if (param.equals("PLAIN"))
      {
        doPlainAuth();
      }
      else if (param.equals("LOGIN"))
      {
        doLoginAuth();
      }
      else
      {
        println("504 Unrecognized Authentication Type");
      }
    }
  }

  /**
   * Base64-decodes credentials taken from the AUTH line or from the reply to a 334 prompt, then
   * splits them on NUL. StringTokenizer drops empty tokens, so "\0alice\0pw" gives only "alice"
   * and "pw". The missing third token makes the catch below shift them to user "alice" and
   * password "pw". With "admin\0alice\0pw" all three tokens exist and authUser is "alice".
   */
  private void doPlainAuth()
  {
    StringUtils stringUtils = new StringUtils();
    String userpass = null;
    try
    {
      userpass = readNextCommand("334 OK. Continue authentication");
      userpass = userpass.trim();
      userpass = stringUtils.decodeFromBase64(userpass);
    }
    catch (Exception e)
    {
      userpass = null;
    }

    if (userpass != null)
    {
      StringTokenizer authTokenizer = new StringTokenizer(userpass, "\0");
      String authorizeId = authTokenizer.nextToken(); // Authorization Identity
      try
      {
        authUser = authTokenizer.nextToken(); // Authentication Identity
      }
      catch (Exception e)
      {
      }
      try
      {
        authPass = authTokenizer.nextToken(); // Password
      }
      catch (Exception e)
      {
        authPass = authUser;
        authUser = authorizeId;
      }

    }
    if ((authUser != null) && (authPass != null))
    {
      if (authenticate())
      {
        println("235 Authentication Successful");
      }
      else
      {
        println("535 Authentication Failed");
        authUser = null;
      }
    }
    else
    {
      println("501 Could not decode parameters for AUTH PLAIN");
      authUser = null;
    }
  }

  /**
   * Asks for the user name and the password with two 334 prompts in turn, base64-decoding each
   * answer; a user name already given on the AUTH line is taken from paramTokens without a prompt.
   */
  private void doLoginAuth()
  {
    StringUtils stringUtils = new StringUtils();
    authUser = null;
    try
    {
      authUser = readNextCommand("334 VXNlcm5hbWU6");
      authUser = authUser.trim();
      authUser = stringUtils.decodeFromBase64(authUser);
    }
    catch (Exception e)
    {
      authUser = null;
    }
    authPass = null;
    try
    {
      authPass = readNextCommand("334 UGFzc3dvcmQ6");
      authPass = authPass.trim();
      authPass = stringUtils.decodeFromBase64(authPass);
    }
    catch (Exception e)
    {
      authPass = null;
    }
    if ((authUser != null) && (authPass != null))
    {
      if (authenticate())
      {
        println("235 Authentication Successful");
      }
      else
      {
        println("535 Authentication Failed");
        authUser = null;
      }
    }
    else
    {
      println("501 Could not decode parameters for AUTH LOGIN");
      authUser = null;
    }
  }

  /**
   * Credentials are valid exactly when connecting the session with them leaves it connected; any
   * exception counts as a failure.
   */
  private boolean authenticate()
  {
    boolean isConnected = false;
    // we authenticate, if we get the system session
    // and, if it is connected.
    try
    {
      smtpSession.connect(clientSocket, authUser, authPass);
      isConnected = smtpSession.isConnected();
    }
    catch (Exception e1)
    {      
    }
    return isConnected;
  }

  private String convertMailAddress(String mailAddress)
  {
    if ((mailAddress.indexOf("<") >= 0) && (mailAddress.indexOf(">") >= 0))
    {
      mailAddress = mailAddress.substring(mailAddress.indexOf("<") + 1, mailAddress.indexOf(">"));
    }
    return mailAddress;
  }

  /**
   * Returns the next token of the current command line, or asks the client
   * for a further line.
   */
  private String readNextCommand(String msgToClient)
  {
    if (paramTokens.hasMoreElements())
    {
      return (String) paramTokens.nextElement();
    }
    println(msgToClient);
    try
    {
      return inStream.readLine();
    }
    catch (Exception e)
    {
      // A read failure or end of stream yields null, so the caller's decoding fails and it replies
      // 501.
      return null;
    }
  }

  private final void handleException(Throwable throwable)
  {
    writeErrorMsg(throwable.toString());
  }

  private final void println(String s)
  {
    PrintWriter printwriter = outStream;
    printwriter.println(s);
    printwriter.flush();
  }

  /**
   * Loads and instantiates the configured storage class for each mail, and logs the session in
   * again with the AUTH credentials when it is no longer connected.
   */
  private void callStorage(File tempFile) throws Exception
  {
    String mailStorageClass = SmtpExternProperties.getInstance().getMailStorageClass();
    Class storageClass = Class.forName(mailStorageClass);
    MailStorageInterface mailStorageInterface = (MailStorageInterface) storageClass.newInstance();
    System.err.println("Check the session, if it is connected");
    if ( !smtpSession.isConnected())
    {
      smtpSession.connect(clientSocket, authUser, authPass);
    }
    mailStorageInterface.store(smtpSession, tempFile, addresses);
  }

  /**
   * Loops until end of stream, a read error or QUIT, then closes the socket; any throwable from a
   * handler is logged and also closes it.
   */
  public final void run()
  {
    if (debug) writeStatusMsg("new Connection opened : " + Thread.currentThread().toString() + " active Threads = "
        + Thread.activeCount());

    try
    {
      println("220 SMTP Server RoiMailServer ready.");

      for (;;)
      {
        String input;
        try
        {
          input = inStream.readLine();
          if (input == null)
          {
            break;
          }
        }
        catch (Exception exception1)
        {
          writeErrorMsg("Exception occured : " + clientSocket + ": " + exception1.toString());
          break;
        }

        // Space and semicolon separate tokens; a blank line has no token and is skipped without a
        // reply.
        paramTokens = new StringTokenizer(input, " ;");

        String command;
        try
        {
          command = paramTokens.nextToken().toUpperCase();
        }
        catch (Exception e)
        {
          continue;
        }

        if (command.compareTo("DATA") == 0)
        {
          if (checkAuth())
          {
            cmdDATA();
          }
        }
        else if (command.compareTo("RCPT") == 0)
        {
          if (checkAuth())
          {
            // The address starts at the last "<", or after the first ":" when there is none; for
            // example, "RCPT TO:bob@x" yields "bob@x".
            int i = input.lastIndexOf('<');
            // Authentication is checked first, so an unauthenticated client gets 530 even without
            // a prior MAIL.
            if (fromAddress == null)
            {
              println("503 Need MAIL before RCPT");
              continue;
            }
            addresses.addElement(convertMailAddress(input.substring(i < 0 ? input.indexOf(':') + 1 : i)));
            println("250 ok");
          }
        }
        else if (command.compareTo("MAIL") == 0 || command.compareTo("SEND") == 0 || command.compareTo("SAML") == 0
            || command.compareTo("SOML") == 0)
        {
          int j = input.lastIndexOf('<');
          fromAddress = input.substring(j < 0 ? input.indexOf(':') + 1 : j);
          addresses.removeAllElements();
          println("250 ok");
        }
        else if (command.compareTo("HELO") == 0 || command.compareTo("EHLO") == 0)
        {
          addresses.removeAllElements();
          // Lines starting with "250-" continue the reply and the final "250 " ends it; AUTH is
          // advertised in both the "=" and the space form.
          println("250-ngFS SMTP Server");
          println("250-8BITMIME");
          println("250-AUTH=LOGIN PLAIN");
          println("250 AUTH LOGIN PLAIN");
        }
        else if (command.compareTo("RSET") == 0)
        {
          addresses.removeAllElements();
          println("250 ngFS SMTP Server");
        }
        else if (command.compareTo("NOOP") == 0)
        {
          println("250 OK");
        }
        else if (command.compareTo("AUTH") == 0)
        {
          String param = null;
          try
          {
            param = paramTokens.nextToken().toUpperCase();
          }
          catch (Exception e)
          {
          }
          cmdAUTH(param);
        }
        else if (command.compareTo("HELP") == 0 || command.compareTo("EXPN") == 0 || command.compareTo("VRFY") == 0)
        {
          println("502 " + command + " is not supported");
        }
        else if (command.compareTo("QUIT") == 0)
        {
          println("221 Service closing transmission channel");
          // The login session is dropped before the loop exits and the socket is closed.
          smtpSession.disconnect();
          break;
        }
        else
        {
          println("-Err unknown command.");
          writeErrorMsg("Unknown command received: " + command);
        }
      }
      clientSocket.close();
    }
    catch (Throwable exception)
    {
      handleException(exception);
      try
      {
        clientSocket.close();
      }
      catch (Exception e)
      {
      }
    }

    if (debug) writeStatusMsg("Connection closed : " + Thread.currentThread().toString() + " active Threads = "
        + Thread.activeCount());
  }

  /**
   * authUser is non-null only after a successful AUTH, so it serves as the authenticated flag.
   */
  private boolean checkAuth()
  {
    if (authUser == null)
    {
      println("530 Authentication Required");
      return false;
    }
    return true;
  }

  private final void writeStatusMsg(String s)
  {
    System.err.println(s);
  }

  private final void writeErrorMsg(String s)
  {
    System.err.println(s);
  }

}
