/*
 * Serves one SMTP client on its own thread: run sends the greeting, then reads command lines until
 * QUIT, end of stream or a read error, answering each with a reply code. RCPT and VRFY ask the
 * configured storage whether the mailbox exists, RCPT collects accepted addresses, and DATA spools
 * the message to a temporary file and hands it, with those addresses, to storage. Storage is
 * looked up from SmtpProperties on every use, and the shared SmtpSession is reconnected first if
 * needed.
 */
package valdator.roiprotocols.smtp.server;

import valdator.roiprotocols.smtp.common.SmtpProperties;
import valdator.roiprotocols.smtp.common.SmtpSession;
import valdator.roiprotocols.smtp.storage.MailStorageInterface;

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

public final class SmtpConnection extends Thread
{
    private Socket clientSocket;
    private BufferedReader inStream;
    private PrintWriter    outStream;
    private String         fromAddress;
    /**
     * Recipients accepted since the last HELO, EHLO, RSET or successful DATA; passed to storage
     * with the message.
     */
    private Vector         addresses;
    /**
     * Set to true here and never changed in this class, so open and close messages are always
     * logged.
     */
    private boolean        debug      = true;
    private SmtpSession    smtpSession = null;

    public SmtpConnection(SmtpSession smtpSession, Socket socket)
    {
        addresses = new Vector();
        clientSocket = socket;
        this.smtpSession = smtpSession;
        try
        {
            inStream = new BufferedReader(new InputStreamReader(clientSocket
                    .getInputStream()));
            outStream = new PrintWriter(new OutputStreamWriter(clientSocket
                    .getOutputStream()));
        }
        catch (Exception exception)
        {
            // If the streams cannot be opened the socket is closed here; run then fails on its
            // first write and ends in its catch.
            handleException(exception);
            try
            {
                clientSocket.close();
            }
            catch (Exception ex)
            {}
        }
    }

    private final void cmdDATA()
    {
        println("354 send the mail data, end with .");
        File temp = null;
        try
        {
            // The message goes to a temp file rather than memory; the finally block removes it
            // whether storage succeeded or not.
            temp = File.createTempFile("tempmail", ".eml");
            
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(temp)));
            while(true)
            {
            	String input = inStream.readLine();
            	// A lone dot ends the data. If the client closes the stream first, readLine
            	// returns null, the equals call throws, and the client gets 550 ERROR.
            	if(input.equals("."))
            		break;
            	// wandle '..' am Beginn einer Zeile in '.'
            	input = input.replaceAll("^\\.\\.", ".");
            	// readLine has stripped the client's line end, so every stored line ends with a
            	// bare newline.
            	writer.write(input+"\n");
            }
            // fertig daten einlesen
            writer.close();
 
        	// go for storage
        	callStorage(temp);
            
            // ok
            addresses = new Vector();
            // The recipient list was reset just above only on this success path; after a failure
            // the collected recipients remain.
            println("250 OK");
        }
        catch (Exception exception)
        {
            println("550 ERROR");
            handleException(exception);
        }
        finally
        {
        	// delete temp file
        	try {temp.delete();}catch(Exception exc) {}
        }
    }

    /*
     * This Method converts the MailAddress in the correct format.
     * <a@b.c> -> a@b.c
     */
    private String convertMailAddress(String mailAddress)
    {
    	// Takes the text between the first '<' and the first '>'; input without both is returned
    	// unchanged.
    	if (   mailAddress.indexOf("<")>=0
    		&& mailAddress.indexOf(">")>=0
    	   )
    	{
    		mailAddress = mailAddress.substring(mailAddress.indexOf("<")+1, mailAddress.indexOf(">"));
    	}
    	return mailAddress;
    }
    
    private final void handleException(Throwable throwable)
    {
        writeErrorMsg(throwable.toString());
    }

    /**
     * Replies end with CRLF and are flushed at once, so the client sees each reply before the next
     * read.
     */
    private final void println(String s)
    {

        PrintWriter printwriter = outStream;
        printwriter.print(s + "\r\n");
        printwriter.flush();
    }

    private void callStorage(File  tempFile) throws Exception
    {
    	MailStorageInterface mailStorageInterface = getStorage();
    	mailStorageInterface.store(smtpSession, tempFile, addresses);
    }
    
    private boolean mailboxExists(String mailAddress) throws Exception
    {
    	MailStorageInterface mailStorageInterface = getStorage();
    	return mailStorageInterface.mailboxExists(smtpSession, mailAddress);
    }
    
    /**
     * The class named by the MailStorageClass property is loaded and instantiated on each call, so
     * it needs a public no-argument constructor.
     */
    private MailStorageInterface getStorage() throws Exception
    {
    	String mailStorageClass = SmtpProperties.getInstance().getMailStorageClass();
    	Class storageClass = Class.forName(mailStorageClass);
    	MailStorageInterface mailStorageInterface = (MailStorageInterface) storageClass.newInstance();
    	
    	// here we reconnect the session
    	System.err.println("Check the session, if it is connected");
    	// Reconnecting here, before storage uses the session, gives storage a connected session
    	// even if the shared controller was dropped or never made.
    	if (!smtpSession.isConnected())
    	{
    		smtpSession.connect(clientSocket);
    	}
    	return mailStorageInterface;
    }
    
    public final void run()
    {
        if (debug)
        {
            writeStatusMsg("new Connection opened : "
                    + Thread.currentThread().toString()
                    + " active Threads = " + Thread.activeCount());
        }
        try
        {
            println("220 SMTP Server RoiMailServer ready.");
            while (true)
            {
                String input;
                try
                {
                    input = inStream.readLine();
                    if (input == null) break; // stream ends
                }
                catch (Exception readException)
                {
                    writeErrorMsg("Exception occured : " + clientSocket
                            + ": " + readException.toString());
                    break;
                }

                // Splitting on space and semicolon makes the first token the command; a blank line
                // has no token and is skipped without any reply.
                StringTokenizer stringtokenizer = new StringTokenizer(
                        input, " ;");
                String command;
                try
                {
                    command = stringtokenizer.nextToken().toUpperCase();
                }
                catch (Exception ex)
                {
                    continue;
                }

                String mailAddress;
                if (command.compareTo("DATA") == 0)
                    cmdDATA();
                else if (command.compareTo("RCPT") == 0)
                {
                    int i = input.lastIndexOf('<');
                    mailAddress = convertMailAddress(input.substring(i < 0 ? input.indexOf(':') + 1 : i));
                    // A storage failure here is not caught locally; it reaches the outer catch and
                    // closes the connection.
                    if (mailboxExists(mailAddress))
                    {
                    	System.err.println("Accepted Mail-Address: "+mailAddress);
                        addresses.addElement(mailAddress);
                        println("250 ok");
                    }
                    else
                    {
                        println("550 mailbox does not exist");
                    }
                }
                else if (command.compareTo("VRFY") == 0)
                {
                    int i = input.lastIndexOf('<');
                    mailAddress = convertMailAddress(input.substring(i < 0 ? input.indexOf(' ') + 1 : i));
                    if (mailboxExists(mailAddress))
                    {
                        println("250 ok");
                    }
                    else
                    {
                        println("550 mailbox does not exist");
                    }
                }
                else if (command.compareTo("MAIL") == 0
                        || command.compareTo("SEND") == 0
                        || command.compareTo("SAML") == 0
                        || command.compareTo("SOML") == 0)
                {
                    int j = input.lastIndexOf('<');
                    // The sender keeps its angle brackets; with no '<' the whole line, command
                    // included, is stored.
                    fromAddress = input.substring(Math.max(j, 0));
                    println("250 ok");
                }
                else if (command.compareTo("HELO") == 0)
                {
                    // HELO, EHLO and RSET all drop the collected recipients and answer with the
                    // same 250 line.
                    addresses.removeAllElements();
                    println("250 RoiMailServer");
                }
                else if (command.compareTo("EHLO") == 0)
                {
                    addresses.removeAllElements();
                    println("250 RoiMailServer");
                }
                else if (command.compareTo("RSET") == 0)
                {
                    addresses.removeAllElements();
                    println("250 RoiMailServer");
                }
                else if (command.compareTo("QUIT") == 0)
                {
                    println("221 Service closing transmission channel");
                    break;
                }
                else
                {
                    println("-Err unknown command.");
                    writeErrorMsg("Unknown command received: "+command);
                }
            }
            clientSocket.close();
        }
        catch (Throwable throwable)
        {
            handleException(throwable);
            try
            {
                clientSocket.close();
            }
            catch (Exception ex)
            {}
        }

        if (debug)
            writeStatusMsg("Connection closed : "
                    + Thread.currentThread().toString()
                    + " active Threads = " + Thread.activeCount());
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
