package jalbelix.server.ftp;

import jalbelix.server.ftp.usermanager.User;

import java.util.Hashtable;

/**
 * Builds the replies of the control connection (RFC 959, 4.2): a three digit code, a blank and a
 * text, ended by CRLF; a reply of several lines starts each line but the last with the code and
 * '-'. The text may depend on the command, and {0}, {1}, ... in it stand for the arguments.
 */
public class FtpStatus {

	private static final String NEWLINE = "\r\n";

	/**
	 * Commands that HELP lists, with their syntax.
	 */
	private static final String[][] COMMANDS = {
		{"ABOR", "ABOR"},
		{"APPE", "APPE <file>"},
		{"CDUP", "CDUP"},
		{"CWD", "CWD <directory>"},
		{"DELE", "DELE <file>"},
		{"HELP", "HELP [<command>]"},
		{"LIST", "LIST [<path>]"},
		{"MDTM", "MDTM <file>"},
		{"MKD", "MKD <directory>"},
		{"MODE", "MODE S"},
		{"NLST", "NLST [<path>]"},
		{"NOOP", "NOOP"},
		{"PASS", "PASS <password>"},
		{"PASV", "PASV"},
		{"PORT", "PORT <h1,h2,h3,h4,p1,p2>"},
		{"PWD", "PWD"},
		{"QUIT", "QUIT"},
		{"REST", "REST <offset>"},
		{"RETR", "RETR <file>"},
		{"RMD", "RMD <directory>"},
		{"RNFR", "RNFR <file>"},
		{"RNTO", "RNTO <file>"},
		{"SITE", "SITE <command>"},
		{"SIZE", "SIZE <file>"},
		{"STAT", "STAT"},
		{"STOR", "STOR <file>"},
		{"STOU", "STOU"},
		{"STRU", "STRU F"},
		{"SYST", "SYST"},
		{"TYPE", "TYPE A | I"},
		{"USER", "USER <name>"},
	};

	private Hashtable mMessages = new Hashtable();

	public FtpStatus() {
		put("150", "File status okay; about to open data connection.");
		put("200", "Command okay.");
		put("200.PORT", "PORT command successful.");
		put("200.TYPE", "Type set.");
		put("200.MODE", "Mode set.");
		put("211", "Connected to {0} from {1}, logged in as {2}.");
		put("213", "{0}");
		put("214", getHelpText());
		put("215", "{0}");
		put("220", "Service ready for new user.");
		put("221", "Service closing control connection. Goodbye.");
		put("225", "ABOR command successful.");
		put("226", "Closing data connection. Requested file action successful.");
		put("227", "Entering Passive Mode ({0})");
		put("230", "User logged in, proceed.");
		put("250", "Requested file action okay, completed.");
		put("250.CWD", "Directory changed to {0}");
		put("250.CDUP", "Directory changed to {0}");
		put("250.RNTO", "Renamed {0} to {1}.");
		put("257", "\"{0}\" is current directory.");
		put("331", "User name okay, need password.");
		put("331.ANONYMOUS", "Guest login okay, send your e-mail address as password.");
		put("350", "Requested file action pending further information.");
		put("350.RNFR", "{0} exists, ready for destination name.");
		put("421", "Service not available, closing control connection.");
		put("425", "Can't open data connection.");
		put("450", "Requested file action not taken.");
		put("451", "Requested action aborted: local error in processing.");
		put("500", "Syntax error, command unrecognized.");
		put("501", "Syntax error in parameters or arguments.");
		put("502", "Command not implemented.");
		put("503", "Bad sequence of commands.");
		put("504", "Command not implemented for that parameter.");
		put("510", "Syntax error in PORT command.");
		put("530", "Not logged in.");
		put("550", "Requested action not taken. File unavailable.");
		put("552", "Requested file action aborted.");
		put("553", "Requested action not taken. File name not allowed.");
		for (int i = 0; i < COMMANDS.length; i++) {
			put("214." + COMMANDS[i][0], "Syntax: " + COMMANDS[i][1]);
		}
	}

	private void put(String key, String text) {
		mMessages.put(key, text);
	}

	private static String getHelpText() {
		StringBuffer sb = new StringBuffer("The following commands are recognized:\n");
		for (int i = 0; i < COMMANDS.length; i++) {
			sb.append(' ').append(COMMANDS[i][0]);
			if (i % 8 == 7 || i == COMMANDS.length - 1) {
				sb.append('\n');
			}
		}
		sb.append("Help command okay.");
		return sb.toString();
	}

	/**
	 * Returns the reply for a code; the text is the one for the code and the request's command if
	 * there is one, else the one for the code.
	 *
	 * @param code the reply code
	 * @param request the request answered, may be null
	 * @param user the user of the connection
	 * @param args values for {0}, {1}, ... in the text, may be null
	 */
	public String getResponse(int code, FtpRequest request, User user, String[] args) {
		String text = null;
		if (request != null) {
			text = (String) mMessages.get(code + "." + request.getCommand());
		}
		if (text == null) {
			text = (String) mMessages.get(String.valueOf(code));
		}
		if (text == null) {
			text = "";
		}
		if (args != null) {
			for (int i = 0; i < args.length; i++) {
				text = replace(text, "{" + i + "}", args[i] == null ? "" : args[i]);
			}
		}
		return formatReply(code, text);
	}

	private static String replace(String text, String key, String value) {
		StringBuffer sb = new StringBuffer();
		int start = 0;
		int pos;
		while ((pos = text.indexOf(key, start)) != -1) {
			sb.append(text.substring(start, pos)).append(value);
			start = pos + key.length();
		}
		sb.append(text.substring(start));
		return sb.toString();
	}

	/**
	 * Formats a reply; a text of several lines (separated by '\n') gives a reply of several lines.
	 */
	public static String formatReply(int code, String text) {
		String[] lines = text.split("\n", -1);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < lines.length; i++) {
			sb.append(code).append(i == lines.length - 1 ? ' ' : '-').append(lines[i]).append(NEWLINE);
		}
		return sb.toString();
	}
}
