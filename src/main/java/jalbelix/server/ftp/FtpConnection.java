/*
 * Answers the FTP control commands of one client connection against a repository of folder and
 * file objects rather than a disk. Each doXXX method takes the parsed request and the reply writer
 * and answers with a numeric status text from mFtpStatus. Client paths are encoded with
 * FileCodingUtils, made absolute and mapped to physical names by the user's virtual directory,
 * then looked up through the shared FtpCacheContainer. Most commands first call resetState, so a
 * pending rename or login step survives only until the next such command: RNFR must lead straight
 * to RNTO, and USER to PASS. LIST, NLST, RETR and STOR need a data connection set up by PORT or
 * PASV, and close it when they finish.
 */
package jalbelix.server.ftp;

import valdator.commons.string.StringUtils;
import valdator.roi.common.utils.FileCodingUtils;
import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.FolderRelationObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.parser.common.CreateRoiObjectsFromParseObject;
import valdator.roi.parser.common.ParserObject;
import valdator.roi.parser.common.RoiXMLParser;
import valdator.roi.sessionfacade.beans.FileObjectSessionFacade;
import valdator.roi.sessionfacade.beans.FolderObjectSessionFacade;
import valdator.roiprotocols.ftp.common.FtpCacheContainer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.StringTokenizer;

import jalbelix.io.IoUtils;
import jalbelix.io.StreamConnector;

/**
 * Provides abstraction for responding to ftp requests.
 * This is the primary class for ftp server handling.
 */
public class FtpConnection  extends BaseFtpConnection {

	/**
	 * Skip flag and offset: RETR and STOR read mlSkipLen only while mbReset is set, and resetState
	 * clears both.
	 */
	private boolean mbReset = false;
	private long mlSkipLen = 0;
	/**
	 * Pending rename: RNFR sets the flag and stores the source's physical path; RNTO needs both,
	 * and resetState clears them.
	 */
	private boolean mbRenFr = false;
	private String mstRenFr = null;
    /**
     * Login steps: mbUser is set by a USER with an argument and is required by PASS; mbPass marks
     * that PASS was taken.
     */
    private boolean mbUser = false;
    private boolean mbPass = false;

	/**
	 * SimpleDateFormat is not thread-safe, so each thread gets its own instance; the pattern gives
	 * fourteen digits of date and time, a dot, then three digits of milliseconds.
	 */
	private static final ThreadLocal DATE_FMT = new ThreadLocal() {
		protected Object initialValue() {
			return new SimpleDateFormat("yyyyMMddHHmmss.SSS");
		}
	};




	public FtpConnection(FtpConfig cfg, Socket soc) {
		super(cfg, soc);
	}

	/**
	 * Any command is allowed once the user has logged in; before that, only USER, PASS, AUTH, HELP
	 * and SYST pass, compared as exact strings.
	 */
	protected boolean hasPermission(FtpRequest request) {
		String cmd = request.getCommand();
		return (mUser.hasLoggedIn()
			|| cmd.equals("USER")
			|| cmd.equals("PASS")
			|| cmd.equals("AUTH")
			|| cmd.equals("HELP")
			|| cmd.equals("SYST")
			);
	}

	/**
	 * Clears every per-command state field, so a rename source or a USER step is dropped by any
	 * command that calls this.
	 */
	private void resetState() {
		mbRenFr = false;
		mstRenFr = null;
		mbReset = false;
		mlSkipLen = 0;
        mbUser = false;
        mbPass = false;
	}



	/**
	 * Abort the current transfer.
	 */
	public void doABOR(FtpRequest request, FtpWriter out)
			   throws IOException {

		// reset state variables
		resetState();

		// close data connection
		mDataConnection.closeDataSocket();

		// Replies 225 whether or not a transfer was running, after the pending state and the data
		// socket have been dropped.
		out.write(mFtpStatus.getResponse(
			225, request, mUser, null));
	}

	/**
	 * Appending is refused with 502 without resetting state, so a pending rename or USER step
	 * survives this command.
	 */
	public void doAPPE(FtpRequest request, FtpWriter out)
			   throws IOException {
		out.write(mFtpStatus.getResponse(
			502, request, mUser, null));
	}

	public void doCDUP(FtpRequest request, FtpWriter out)
			   throws IOException {

		// reset state variables
		resetState();

		// On success the reply carries the new current directory; if the move is refused, for
		// example above the root, it answers 550.
		if (mUser.getVirtualDirectory().changeDirectory("..")) {
			String[] args = new String[1];
			args[0] = mUser.getVirtualDirectory().getCurrentDirectory();
			out.write(mFtpStatus.getResponse(
						250, request, mUser, args));
		}
		else {
			out.write(mFtpStatus.getResponse(
						550, request, mUser, null));
		}
	}

	public void doCWD(FtpRequest request, FtpWriter out)
			   throws IOException {

		// reset state variables
		resetState();

		// change directory
		String dirName = "/";
		// With no argument, CWD goes to the root "/".
		if (request.hasArgument()) {
			dirName = request.getArgument();
		}
		FileCodingUtils fcu = new FileCodingUtils();
		// The name is encoded before the lookup, so a client name compares with the stored names
		// in the same encoded form.
		dirName = fcu.encodeName(dirName);

		if (mUser.getVirtualDirectory().changeDirectory(dirName)) {
			String[] args = new String[1];
			args[0] = mUser.getVirtualDirectory().getCurrentDirectory();
			out.write(mFtpStatus.getResponse(
						250, request, mUser, args));
		}
		else {
			out.write(mFtpStatus.getResponse(
						550, request, mUser, null));
		}
	}

	/**
	 * Deletes a file or an empty folder at the given path. Folders go to deleteFolder, which
	 * writes its own reply. Other objects go to deleteObject, where any failure answers 450.
	 */
	public void doDELE(FtpRequest request, FtpWriter out)
			   throws IOException {

		// reset state variables
		resetState();

		// argument check
		if (!request.hasArgument()) {
			out.write(mFtpStatus.getResponse(
				501, request, mUser, null));
			return;
		}

		String fileName = request.getArgument();

		FileCodingUtils fcu = new FileCodingUtils();
		fileName = fcu.encodeName(fileName);

		fileName = mUser.getVirtualDirectory().getAbsoluteName(fileName);
		String physicalName = mUser.getVirtualDirectory().getPhysicalName(fileName);

		String[] args = new String[1];
		args[0] = fileName;

		GlobalObjectClientBean file = getFile(request, physicalName);
		if(file == null){
			// A missing object is logged to stderr and answered 550 with the virtual name.
			System.err.println("Datei " + physicalName + " nicht gefunden");
			out.write(mFtpStatus.getResponse(550, request, mUser, args));
			return;
		}
		FolderObjectClientBean  parentObject = null;
		try{
			// A failed parent lookup leaves parentObject null, and hasDeletePermission then
			// decides with a null parent.
			parentObject = getParent(request, physicalName);
		}catch(Exception e){
			// parent folder not found
		}
		if (!mUser.getVirtualDirectory().hasDeletePermission(parentObject, file, true)) {
			out.write(mFtpStatus.getResponse(450, request, mUser, args));
		}else{
			if(file.getSessionController().isFolder(file)){
				deleteFolder(request, out, file, physicalName, args);
			}else{
				try{
					deleteObject(file, physicalName);
				}catch(RuntimeException e){
					out.write(mFtpStatus.getResponse(450, request, mUser, args));
					return;
				}
				out.write(mFtpStatus.getResponse(250, request, mUser, args));
			}
		}
	}

	/**
	 * Deletes a bean in its own transaction and drops its path from the session cache. The
	 * definition carries the parent path and the option SetExpirationDateInsteadOfDelete, and
	 * those options shape how delete treats the object. Any failure is rethrown as a
	 * RuntimeException wrapping the cause, which doDELE turns into 450.
	 */
	private void deleteObject(GlobalObjectClientBean file, String physicalName){
		RoiTransactionHandler rth = new RoiTransactionHandler();
		try{
			rth.begin();
			SuperObjectClientBeanDefinition socbd = file.getNewDefinition(file.getSessionController());
			socbd.setSystemOption("parentFolderOfDeleteObject", getParentName(physicalName));
			socbd.setSystemOption("SetExpirationDateInsteadOfDelete", "");
			file.delete(socbd);
			try{
				// A cache error is swallowed, so it cannot fail a delete that has already run.
				FtpCacheContainer.getInstance().removeFromCache(file.getSessionController(), physicalName);
			}catch(Exception ee){
			}
			rth.end();
		}catch(Exception e){
			throw new RuntimeException(e);
		}finally{
			try{
				// abort runs on both the success and failure paths; its own exceptions are
				// swallowed so they cannot hide the result or the original exception.
				rth.abort();
			}catch(Exception e){

			}
		}
	}

	/**
	 * Returns the parent path: "/a/b.txt" gives "/a", and "/b.txt" gives pos 0, bumped to 1, so
	 * the result is "/". A path with no slash gives -1, and substring then throws
	 * StringIndexOutOfBoundsException, so callers pass absolute physical paths.
	 */
	private String getParentName(String fullpath){
		int pos =  fullpath.lastIndexOf("/");
		if(pos == 0) pos++;
		return fullpath.substring(0, pos);
	}

	/**
	 * Removes a folder and writes the reply itself (250, 550 or 450). When the folder's parent
	 * relation array is non-null and its length is not exactly one, only the link to the parent at
	 * this path is cut. Otherwise the folder must be empty, and is then deleted through
	 * deleteObject.
	 */
	private void deleteFolder(FtpRequest request, FtpWriter out, GlobalObjectClientBean file, String physicalName, String[] args) throws IOException {
		RoiTransactionHandler rth = new RoiTransactionHandler();
		try{
			rth.begin();
			RelationObjectClientBean[] parents = file.getLeftwardRelations(FolderRelationObjectClientBean.CLASS_NAME);
			// An empty relation array also takes this branch; the loop then finds nothing and the
			// reply is 550.
			if(parents != null && parents.length != 1){
				// folder has several parents: only remove the relation to the parent at this path
				int len = parents.length;
				// Example: for "/x/f", myPath is "/x". Only the parent whose folder paths include
				// "/x" loses its relation, and the folder stays under its other parents.
				String myPath = getParentName(physicalName);
				boolean isDeleted = false;
				for(int i = 0; i < len && !isDeleted; i++){
					GlobalObjectClientBean goParent =  parents[i].getLeftObject();
					if(goParent != null){
						String[] allFolderPath = goParent.getAllFolderPath();
						if(allFolderPath != null){
							int lenA = allFolderPath.length;
							for(int j = 0; j < lenA; j++){
								if(myPath.equals(allFolderPath[j])) {
									goParent.removeRelationship(parents[i]);
									FtpCacheContainer.getInstance().removeFromCache(request.getSessionController(), physicalName);
									out.write(mFtpStatus.getResponse(250, request, mUser, args));
									isDeleted = true;
									break;
								}
							}
						}
					}
				}
				if(!isDeleted){
					out.write(mFtpStatus.getResponse(550, request, mUser, args));
				}
			}else{
				// A folder that still has items is refused with 550 rather than deleted with its
				// content.
				if(((FolderObjectClientBean)file).getItemsCount()!=0){
					out.write(mFtpStatus.getResponse(550, request, mUser, args));
				}else{
					deleteObject(file, physicalName);
					out.write(mFtpStatus.getResponse(250, request, mUser, args));
				}
			}
			rth.end();
		}catch(Exception e){
			out.write(mFtpStatus.getResponse(450, request, mUser, args));
		}finally{
			try{
				rth.abort();
			}catch(Exception e){

			}
		}
	}

	/**
	 * Answers 214 with the general help when there is no argument.
	 */
	public void doHELP(FtpRequest request, FtpWriter out)
			   throws IOException {

		// reset state variables
		resetState();

		if (!request.hasArgument()) {
			out.write(mFtpStatus.getResponse(
				214, null, mUser, null));
			return;
		}
		String ftpCmd = request.getArgument().toUpperCase();

		// check ftp command
		String[] args = null;
		// A temporary request whose command is the upper-cased argument lets mFtpStatus answer
		// with that command's help text.
		FtpRequest tempRequest = new FtpRequest(ftpCmd);
		out.write(mFtpStatus.getResponse(
				214, tempRequest, mUser, args));
	}

	/**
	 * Return the directory content listing to the client .
	 * <strong>This is used by 'ls' and 'dir' command.</strong>
	 */
	public void doLIST(FtpRequest request, FtpWriter out)
		throws IOException {

		// Sends a directory listing over the data connection. 150 is written before the socket is
		// fetched, then 550 if there is none, 501 if printList fails, 226 on success and 425 on an
		// I/O error. The finally block closes the writer and the data socket on every path,
		// including the early return.
		Writer os = null;
		try {

			// reset state variables
			resetState();

			// set transfertype
			out.write(mFtpStatus.getResponse(
				150, request, mUser, null));

			// get data socket
			Socket dataSoc = mDataConnection.getDataSocket();
			if (dataSoc == null) {
				out.write(mFtpStatus.getResponse(
					550, request, mUser, null));
				return;
			}
			// OutputStreamWriter uses the platform default charset for the listing.
			os = new OutputStreamWriter(dataSoc.getOutputStream());
			boolean failed =
				!mUser.getVirtualDirectory().printList(
					request.getArgument(), os);
			if (failed) {
				out.write(mFtpStatus.getResponse(
					501, request, mUser, null));
			}
			else {
				out.write(mFtpStatus.getResponse(
					226, request, mUser, null));
			}
		}
		catch (IOException ex) {
			out.write(mFtpStatus.getResponse(
				425, request, mUser, null));
		}
		finally {
			IoUtils.close(os);
			os = null;
			mDataConnection.closeDataSocket();
		}
	}

	/**
	 * Replies 213 with the object's last-modified time in the DATE_FMT pattern, or 550 when the
	 * path does not resolve; other exceptions propagate to the caller.
	 */
	public void doMDTM(FtpRequest request, FtpWriter out)
			   throws Exception {

		// reset state variables
		resetState();

		if (!request.hasArgument()) {
			out.write(mFtpStatus.getResponse(
				501, request, mUser, null));
			return;
		}

		String fileName = request.getArgument();
		FileCodingUtils fcu = new FileCodingUtils();
		fileName = fcu.encodeName(fileName);

		fileName = mUser.getVirtualDirectory().getAbsoluteName(fileName);
		String physicalName = mUser.getVirtualDirectory().getPhysicalName(fileName);
		GlobalObjectClientBean reqFile = getFile(request, physicalName);
		if (reqFile != null) {
			SimpleDateFormat fmt = (SimpleDateFormat)DATE_FMT.get();
			String[] args = new String[1];
			args[0] = fmt.format(reqFile.getLastModifyDate());

			out.write(mFtpStatus.getResponse(
				213, request, mUser, args));
		}
		else {
			out.write(mFtpStatus.getResponse(
				550, request, mUser, null));
		}
	}


	/**
	 * Returns the last path segment: "/a/b.txt" gives "b.txt". With no slash, lastIndexOf gives -1
	 * plus 1, so the whole string is returned.
	 */
	private String getFileName(String fullpath){
		return fullpath.substring(fullpath.lastIndexOf("/")+1);
	}

	/**
	 * Creates a folder named by the last path segment inside the parent folder, with the parent's
	 * area name. The reply is 250 with the virtual name.
	 */
	public void doMKD(FtpRequest request, FtpWriter out)
			   throws IOException {

		// reset state variables
		resetState();

		// argument check
		if (!request.hasArgument()) {
			out.write(mFtpStatus.getResponse(
				501, request, mUser, null));
			return;
		}

		String fileName = request.getArgument();
		FileCodingUtils fcu = new FileCodingUtils();
		fileName = fcu.encodeName(fileName);

		fileName = mUser.getVirtualDirectory().getAbsoluteName(fileName);
		String physicalName = mUser.getVirtualDirectory().getPhysicalName(fileName);
		String[] args = new String[1];
		args[0] = fileName;
		String fName = getFileName(physicalName);
		//create dir

		FolderObjectClientBean parentObj = null;
		try{
			// A failed parent lookup leaves parentObj null, and hasCreatePermission then decides
			// with a null parent.
			parentObj = getParent(request, physicalName);
		}catch(Exception e){
			// parent folder not found
		}
		if (!mUser.getVirtualDirectory().hasCreatePermission(parentObj,true)) {
			out.write(mFtpStatus.getResponse(450, request, mUser, args));
			return;
		}
		// create the folder
		RoiTransactionHandler rth = new RoiTransactionHandler();
		try{
			rth.begin();
			FolderObjectSessionFacade fosf = new FolderObjectSessionFacade(request.getSessionController());
			fosf.setWithTransaction(true);
			fosf.setDestinationFolder(parentObj);
			fosf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, fName);
			fosf.setAttribute(FolderObjectClientBean.AREANAME_ATTRIBUTE, parentObj.getAreaName());
			fosf.create();
			rth.end();
			out.write(mFtpStatus.getResponse(250, request, mUser, args));
		}catch(Exception e){
			// Any exception during creation is answered 450; the finally block aborts the
			// transaction.
			out.write(mFtpStatus.getResponse(450, request, mUser, args));
		}finally{
			try{
				rth.abort();
			}catch(Exception e){

			}
		}
	}

	public void doMODE(FtpRequest request, FtpWriter out)
		throws IOException {

		// reset state variables
		resetState();

		// argument check - MODE is a required command
		if (!request.hasArgument()) {
			// Only the first character of the argument is passed to setMode, which accepts or
			// refuses it.
			out.write(mFtpStatus.getResponse(
				501, request, mUser, null));
			return;
		}

		// set transfer mode
		if (mUser.setMode(request.getArgument().charAt(0))) {
			out.write(mFtpStatus.getResponse(
				200, request, mUser, null));
		}
		else {
			//not implemented
			out.write(mFtpStatus.getResponse(
					504, request, mUser, null));
		}
	}


	/**
	 * Return the name list of the directory content to the client.
	 */
	public void doNLST(FtpRequest request, FtpWriter out)
			   throws IOException {

		// Same flow as doLIST, but printNList writes names only.
		Writer os = null;

		try {

			// reset state variables
			resetState();

			// set transfertype
			out.write(mFtpStatus.getResponse(
				150, request, mUser, null));

			// get data socket
			Socket dataSoc = mDataConnection.getDataSocket();
			if (dataSoc == null) {
				out.write(mFtpStatus.getResponse(
					550, request, mUser, null));
				return;
			}
			os = new OutputStreamWriter(dataSoc.getOutputStream());
			boolean failed =
				!mUser.getVirtualDirectory().printNList(
					request.getArgument(), os);
			if (failed) {
				out.write(mFtpStatus.getResponse(
					501, request, mUser, null));
			}
			else {
				out.write(mFtpStatus.getResponse(
					226, request, mUser, null));
			}
		}
		catch (IOException ex) {
			out.write(mFtpStatus.getResponse(
				425, request, mUser, null));
		}
		finally {
			IoUtils.close(os);
			os = null;
			mDataConnection.closeDataSocket();
		}
	}

	public void doNOOP(FtpRequest request, FtpWriter out)
			   throws IOException {

		// reset state variables
		resetState();

		out.write(mFtpStatus.getResponse(
					200, request, mUser, null));
	}

	/**
	 * Completes a login begun by USER. Without a preceding USER it answers 500. resetState clears
	 * mbUser, so a second PASS needs a new USER. A missing argument sets an empty password. Any
	 * exception is printed and swallowed, and nothing is rethrown to the caller.
	 */
	public void doPASS(FtpRequest request, FtpWriter out) throws IOException {
        try {
            System.err.println("In doPass");
            System.err.println("MbUser: " + mbUser);

            if (!mbUser) {
                out.write(mFtpStatus.getResponse(500, request, mUser, null));
                resetState();
                return;
            }
            // reset state variables
            resetState();

            mbPass = true;
            String pass;
            
            System.err.println("1");
            
            if (request.hasArgument()) {
                pass = request.getArgument();
            } else {
                pass = "";
            }
            mUser.setPassword(pass);
            
            System.err.println("2");
            
            String[] args = new String[1];
            args[0] = mUser.getName();

            ConnectionService connService = mConfig.getConnectionService();
            
            boolean loggedIn;
            synchronized (connService) {
                // the login and the session it made are taken together, so a concurrent login
                // cannot hand this connection its session
                loggedIn = connService.login(mUser);
                if (loggedIn) {
                    // The session controller is kept in the inherited field, which STOR later
                    // hands to the XML parser and the stream connector.
                    sessionController = connService.getSessionController();
                }
            }
            if (loggedIn) {

            	System.err.println("3");
            	
                mUser.setSessionController(sessionController);
                
                out.write(mFtpStatus.getResponse(230, request, mUser, args));
            } else {
            	System.err.println("4");
                // A failed login answers 530 and closes the session through the connection
                // service.
                out.write(mFtpStatus.getResponse(530, request, mUser, args));
                ConnectionService conService = mConfig.getConnectionService();
                if (conService != null) {
                    conService.closeConnection(mUser.getSessionId());
                }
            }
            
            System.err.println("5");
        } catch (Exception e) {
            e.printStackTrace(System.err);

        }
    }




	public void doPASV(FtpRequest request, FtpWriter out)
			   throws IOException {

		// reset state variables
		resetState();

		// 550 when no passive listener could be set up.
		if (!mDataConnection.setPasvCommand()) {
			out.write(mFtpStatus.getResponse(
				550, request, mUser, null));
			return;
		}

		// get the passive port
		InetAddress servAddr = mDataConnection.getInetAddress();
		// Falls back to the configured server address when the data connection reports none.
		if (servAddr == null) {
			servAddr = mConfig.getSelfAddress();
		}
		int servPort = mDataConnection.getPort();

		// send the reply
		String addrStr =
			new StringBuffer()
			.append(servAddr.getHostAddress().replace('.', ','))
			.append(',')
			.append(servPort >> 8)
			.append(',')
			.append(servPort & 0xFF)
			.toString();

		// write response
		String[] args = new String[1];
		args[0] = addrStr;

		out.write(mFtpStatus.getResponse(
				227, request, mUser, args));
	}

	public void doPORT(FtpRequest request, FtpWriter out)
			   throws IOException {

		// reset state variables
		resetState();

		// get hostname (or ip) and port from arguments
		if (!request.hasArgument()) {
			out.write(mFtpStatus.getResponse(
				501, request, mUser, null));
			return;
		}
		StringTokenizer st = new StringTokenizer(request.getArgument(), ",");
		// RFC 959 PORT needs exactly six comma-separated numbers; any other count answers 510.
		if (st.countTokens() != 6) {
			out.write(mFtpStatus.getResponse(
				510, request, mUser, null));
			return;
		}

		// get data server name
		String dataSrvName =
			new StringBuffer()
			.append(st.nextToken()).append('.')
			.append(st.nextToken()).append('.')
			.append(st.nextToken()).append('.')
			.append(st.nextToken())
			.toString();
		InetAddress clientAddr = null;
		int clientPort;
		try {
			// Non-numeric tokens form a host name, which getByName resolves by lookup; a name that
			// does not resolve answers 553.
			clientAddr = InetAddress.getByName(dataSrvName);
		}
		catch (UnknownHostException ex) {
			out.write(mFtpStatus.getResponse(
				553, request, mUser, null));
			return;
		}

		// data connections are only opened to the client's own address
		if (!clientAddr.equals(mControlSocket.getInetAddress())) {
			out.write(mFtpStatus.getResponse(
				553, request, mUser, null));
			return;
		}

		// client port
		try {
			int hi = Integer.parseInt(st.nextToken());
			int lo = Integer.parseInt(st.nextToken());
			if (hi < 0 || hi > 255 || lo < 0 || lo > 255) {
				out.write(mFtpStatus.getResponse(
					552, request, mUser, null));
				return;
			}
			// Example: "10,0,0,5,19,137" gives 19 << 8 | 137, which is 5001. A part outside 0 to
			// 255, or one that is not a number, answers 552.
			clientPort = (hi<<8) | lo;
		}
		catch(NumberFormatException ex) {
			out.write(mFtpStatus.getResponse(
				552, request, mUser, null));
			return;
		}

		// try to open socket
		mDataConnection.setPortCommand(clientAddr, clientPort);

		out.write(mFtpStatus.getResponse(
				200, request, mUser, null));
	}

	/**
	 * Replies 257 with the virtual current directory.
	 */
	public void doPWD(FtpRequest request, FtpWriter out)
			   throws IOException {

		// reset state variables
		resetState();

		String[] args = new String[1];
		args[0] = mUser.getVirtualDirectory().getCurrentDirectory();

		out.write(mFtpStatus.getResponse(
				257, request, mUser, args));
	}

	/**
	 * Replies 221 first, so the client gets the goodbye before the session is closed by its id.
	 */
	public void doQUIT(FtpRequest request, FtpWriter out)
			   throws IOException {

		// reset state variables
		resetState();

		out.write(mFtpStatus.getResponse(221, request, mUser, null));
		ConnectionService conService = mConfig.getConnectionService();
		if(conService != null){
			conService.closeConnection(mUser.getSessionId());
		}

	}

	/**
	 * Unlike most commands, this does not call resetState, so pending rename and login state are
	 * kept.
	 */
	public void doREST(FtpRequest request, FtpWriter out)
			   throws IOException {

		// RETR and STOR do not start at an offset
		out.write(mFtpStatus.getResponse(
				502, request, mUser, null));
	}

	/**
	 * Sends a stored object over the data connection. Missing objects and refused reads answer
	 * 550. 150 is written before the data socket is fetched. A copy error answers 451, and any
	 * other exception answers 425. The finally block closes both streams and the data socket on
	 * every path.
	 */
	public void doRETR(FtpRequest request, FtpWriter out)
			   throws IOException {

		InputStream is = null;
		OutputStream os = null;
		try {
			// get state variable
			long skipLen = (mbReset) ? mlSkipLen : 0L;

			// reset state variables
			resetState();

			// argument check
			if (!request.hasArgument()) {
				out.write(mFtpStatus.getResponse(
					501, request, mUser, null));
				return;
			}

			String fileName = request.getArgument();

			FileCodingUtils fcu = new FileCodingUtils();
			fileName = fcu.encodeName(fileName);

			fileName = mUser.getVirtualDirectory().getAbsoluteName(fileName);
			String physicalName = mUser.getVirtualDirectory().getPhysicalName(fileName);
			String[] args = new String[1];
			args[0] = fileName;

			GlobalObjectClientBean gocb = getFile(request, physicalName);

			if(gocb == null){
				out.write(mFtpStatus.getResponse(550, request, mUser, args));
				return;
			}
			if (!mUser.getVirtualDirectory().hasReadPermission(gocb, true)) {
				out.write(mFtpStatus.getResponse(550, request, mUser, args));
			}else{

				// transfer file
				out.write(mFtpStatus.getResponse(
					150, request, mUser, null));

				Socket dataSoc = mDataConnection.getDataSocket();
				if (dataSoc == null) {
					out.write(mFtpStatus.getResponse(
						550, request, mUser, args));
					return;
				}

				// open streams
				os = mUser.getOutputStream(dataSoc.getOutputStream());
				if(gocb.getSessionController().isDocument(gocb)){
					
					// getContentStream is looked up by name on the bean's runtime class. A class
					// without a public no-argument method throws NoSuchMethodException, which the
					// generic catch answers with 425.
					Method dynMethodSetS = gocb.getClass().getMethod("getContentStream", null);
					is = (InputStream)dynMethodSetS.invoke(gocb, null);
					
				}else{
					// Non-document objects, such as folders, send empty content and still end with
					// 226.
					StringUtils su = new StringUtils();
					is = su.stringToStream("");
				}

				// ready
				StreamConnector msc = new StreamConnector(is, os);
				// A rate of 0 is passed as the maximum transfer rate, and this connection is set
				// as the copy's observer.
				msc.setMaxTransferRate(0);
				msc.setObserver(this);
				msc.connect();

				if (msc.hasException()) {
					out.write(mFtpStatus.getResponse(
						451, request, mUser, args));
					return;
				}
				out.write(mFtpStatus.getResponse(
						226, request, mUser, null));
			}
		}
		catch (IOException ex) {
			out.write(mFtpStatus.getResponse(
					425, request, mUser, null));
		}catch(Exception ex){
			out.write(mFtpStatus.getResponse(
					425, request, mUser, null));
		}
		finally {
			is = IoUtils.close(is);
			os = IoUtils.close(os);

			// delete data socket
			mDataConnection.closeDataSocket();
		}
	}

	/**
	 * Removes a folder only: a folder path goes to deleteFolder, which writes the reply, and a
	 * path naming any other object answers 550.
	 */
	public void doRMD(FtpRequest request, FtpWriter out)
			   throws IOException {

		// reset state variables
		resetState();

		// get filenames

		if (!request.hasArgument()) {
			out.write(mFtpStatus.getResponse(
				501, request, mUser, null));
			return;
		}

		String fileName = request.getArgument();

		FileCodingUtils fcu = new FileCodingUtils();
		fileName = fcu.encodeName(fileName);

		fileName = mUser.getVirtualDirectory().getAbsoluteName(fileName);
		String physicalName = mUser.getVirtualDirectory().getPhysicalName(fileName);

		GlobalObjectClientBean file = getFile(request, physicalName);

		String[] args = new String[1];
		args[0] = fileName;

		FolderObjectClientBean parentObject = null;
		try{
			parentObject = getParent(request, physicalName);
		}catch(Exception e){
			// parent folder not found
		}
		if (!mUser.getVirtualDirectory().hasDeletePermission(parentObject, file, true)) {
			out.write(mFtpStatus.getResponse(450, request, mUser, args));
			return;
		}

		if (file.getSessionController().isFolder(file)) {
			deleteFolder(request, out, file, physicalName, args);
		}else{
			out.write(mFtpStatus.getResponse(550, request, mUser, args));
		}
	}

	/**
	 * Records the source as a physical path and answers 350 without checking that it exists; RNTO
	 * must follow with no state-resetting command in between.
	 */
	public void doRNFR(FtpRequest request, FtpWriter out)
			   throws IOException {

		// reset state variables
		resetState();

		// argument check
		if (!request.hasArgument()) {
			out.write(mFtpStatus.getResponse(
				501, request, mUser, null));
			return;
		}
		mbRenFr = true;

		String fileName = request.getArgument();

		FileCodingUtils fcu = new FileCodingUtils();
		fileName = fcu.encodeName(fileName);

		fileName = mUser.getVirtualDirectory().getAbsoluteName(fileName);
		mstRenFr = mUser.getVirtualDirectory().getPhysicalName(fileName);

		String[] args = new String[1];
		args[0] = fileName;

		// send response
		out.write(mFtpStatus.getResponse(350, request, mUser, args));
	}

	/**
	 * Finishes a rename started by RNFR. With no argument it answers 501, and with no pending
	 * source it answers 503. The rename is refused with 553 unless the user may write the object
	 * and the target lies in the same folder. Only the name is changed, never the folder.
	 */
	public void doRNTO(FtpRequest request, FtpWriter out)
			   throws IOException {
		try {

			// argument check
			if (!request.hasArgument()) {
				resetState();
				out.write(mFtpStatus.getResponse(
					501, request, mUser, null));
				return;
			}

			if (!mbRenFr || mstRenFr == null) {
				resetState();
				out.write(mFtpStatus.getResponse(
					503, request, mUser, null));
				return;
			}

			// The stored physical source is turned back into a virtual name for the reply text.
			String fromFileStr = mUser.getVirtualDirectory().getVirtualName(mstRenFr);
			String toFileStr = request.getArgument();
			FileCodingUtils fcu = new FileCodingUtils();
			toFileStr = fcu.encodeName(toFileStr);
			toFileStr = mUser.getVirtualDirectory().getAbsoluteName(toFileStr);
			String toPhysicalName = mUser.getVirtualDirectory().getPhysicalName(toFileStr);

			GlobalObjectClientBean gocb = getFile(request, mstRenFr);
			String fromPhysicalName = mstRenFr;
			System.err.println("Rename File: "+mstRenFr);
			String[] args = new String[2];
			args[0] = fromFileStr;
			args[1] = toFileStr;
			System.err.println("To: "+toFileStr);
			// State is cleared before the checks, so a refused rename also drops the pending
			// source.
			resetState();

			// the object is only renamed in its folder, so a target in another folder is refused
			if (!mUser.getVirtualDirectory().hasWritePermission(gocb, true)
					|| !getParentName(toPhysicalName).equals(getParentName(fromPhysicalName))) {
				out.write( mFtpStatus.getResponse(553, request, mUser, null));
				return;
			}

			// Only the last segment of the target becomes the new name.
			toFileStr = getFileName(toFileStr);
			gocb.setName(toFileStr);
			// the session's path cache would still lead the old name to the renamed object
			FtpCacheContainer.getInstance().removeFromCache(request.getSessionController(), fromPhysicalName);

			out.write( mFtpStatus.getResponse(250, request, mUser, args));
		}
		catch (Exception e) {
			// e.g. a name the store refuses: answered, so the connection goes on
			out.write(mFtpStatus.getResponse(553, request, mUser, null));
		}
	}

	/**
	 * SITE command
	 */
	public void doSITE(FtpRequest request, FtpWriter out)
			   throws IOException {

		// reset state variables
		resetState();

		// SiteCommandHandler builds the whole reply from the config and user.
		SiteCommandHandler siteCmd = new SiteCommandHandler(mConfig, mUser);
		out.write(siteCmd.getResponse(request));
	}

	public void doSIZE(FtpRequest request, FtpWriter out)
			   throws Exception {

		// reset state variables
		resetState();

		// get filename
		if (!request.hasArgument()) {
			out.write(mFtpStatus.getResponse(
				501, request, mUser, null));
			return;
		}
		String fileName = request.getArgument();
		FileCodingUtils fcu = new FileCodingUtils();
		fileName = fcu.encodeName(fileName);
		fileName = mUser.getVirtualDirectory().getAbsoluteName(fileName);
		String physicalName = mUser.getVirtualDirectory().getPhysicalName(fileName);

		GlobalObjectClientBean reqFile = getFile(request, physicalName);
		// Only file beans have a content size; folders and unresolved paths answer 550.
		if (reqFile instanceof FileObjectClientBean) {
			String[] args = new String[1];
			args[0] = String.valueOf(((FileObjectClientBean) reqFile).getContentSize());
			out.write(mFtpStatus.getResponse(
				213, request, mUser, args));
		}
		else {
			out.write(mFtpStatus.getResponse(
				550, request, mUser, null));
		}
	}

	public void doSTAT(FtpRequest request, FtpWriter out)
			   throws IOException {

		// reset state variables
		resetState();

		// The 211 reply carries the server address, the client's address from the control socket,
		// and the user name.
		String[] args = new String[3];
		args[0] = mConfig.getSelfAddress().getHostAddress();
		args[1] = mControlSocket.getInetAddress().getHostAddress();
		args[2] = mUser.getName();

		out.write(mFtpStatus.getResponse(
				211, request, mUser, args));
	}



	/**
	 * Resolves a physical path through the session's path cache. An empty path becomes "/" so it
	 * finds the root. Exceptions are printed and turned into null, so callers treat a failed
	 * lookup like a missing object.
	 */
	private GlobalObjectClientBean getFile(FtpRequest request, String fullPath){
		GlobalObjectClientBean fRet = null;
		if(fullPath.length() == 0) fullPath = "/";

		try{
			fRet = FtpCacheContainer.getInstance().findGlobalObjectByPath(request.getSessionController(), fullPath);
		}catch(Exception e){
			e.printStackTrace(System.err);
		}
		return  fRet;
	}

	/**
	 * Looks up the parent path and casts it to a folder. A non-folder result throws
	 * ClassCastException. Exceptions propagate: DELE, MKD and RMD swallow them, and STOR turns
	 * them into 425.
	 */
	private FolderObjectClientBean getParent(FtpRequest request, String fullPath) throws Exception {
		getParentName(fullPath);
		return (FolderObjectClientBean) FtpCacheContainer.getInstance().findGlobalObjectByPath(request.getSessionController(), getParentName(fullPath));
	}
	/**
	 * Creates an empty file bean named by the last path segment inside the parent folder. Any
	 * failure is printed and returns null, and STOR answers a null result for a non-XML name with
	 * 550.
	 */
	private FileObjectClientBean createFile(FtpRequest request, String fullPath){
		FileObjectClientBean fRet = null;
		RoiTransactionHandler rth = new RoiTransactionHandler();
		try{
			//get name
			String fName = getFileName(fullPath);
			FolderObjectClientBean parentObj = getParent(request, fullPath);
			FileObjectSessionFacade fileSessionFacade = new FileObjectSessionFacade(request.getSessionController());
			fileSessionFacade.setWithTransaction(true);
			fileSessionFacade.setDestinationFolder(parentObj);
			fileSessionFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, fName);
			fRet = (FileObjectClientBean)fileSessionFacade.create();
		}catch(Exception e){
			e.printStackTrace(System.err);
		}finally{
			try{
				rth.abort();
			}catch(Exception e){

			}
		}
		return  fRet;
	}

	/**
	 * Store the uploaded file in the ftp server
	 */
	public void doSTOR(FtpRequest request, FtpWriter out)
			   throws IOException {

		// Receives an upload inside one transaction begun at the start. Names ending in ".XML", in
		// any case, are parsed into repository objects under the parent. Other names are written
		// into an existing or new file bean through StreamConnector. Setting rthGlobal to null
		// marks the transaction as finished, so the later abort calls skip it.
		InputStream is = null;
		OutputStream os = null;
		boolean isOK = false;
		RoiTransactionHandler rthGlobal = new RoiTransactionHandler();
		try {
			rthGlobal.begin();
			// get state variable
			long skipLen = (mbReset) ? mlSkipLen : 0L;

			// reset state variables
			resetState();

			// argument check
			if (!request.hasArgument()) {
				out.write(mFtpStatus.getResponse(
					501, request, mUser, null));
				return;
			}

			String fileName = request.getArgument();
			FileCodingUtils fcu = new FileCodingUtils();
			fileName = fcu.encodeName(fileName);

			fileName = mUser.getVirtualDirectory().getAbsoluteName(fileName);
			String physicalName = mUser.getVirtualDirectory().getPhysicalName(fileName);


			FolderObjectClientBean parentObj = getParent(request, physicalName);
			// Creating in the parent folder needs create permission; 550 otherwise.
			if (!mUser.getVirtualDirectory().hasCreatePermission(parentObj, true)) {
				out.write(mFtpStatus.getResponse(550, request, mUser, null));
				return;
			}

			// 150 is written before the data socket is fetched, so a missing socket follows it
			// with 550.
			out.write(mFtpStatus.getResponse(150, request, mUser, null));


			// storing file
			Socket dataSoc = mDataConnection.getDataSocket();
			if (dataSoc == null) {
				out.write(mFtpStatus.getResponse(
					550, request, mUser, null));
				return;
			}

			is = dataSoc.getInputStream();

			FileObjectClientBean  gocb = null;
			// The check ignores case, so "Data.Xml" is parsed as well.
			if(physicalName.toUpperCase().endsWith(".XML")){
                // XML uploads are parsed into objects; on a parse error the error is stored as a text file
                ParserObject po = null;
                RoiXMLParser roiXMLParser = null;
                try {
                    roiXMLParser = new RoiXMLParser(sessionController);

                    roiXMLParser.setDocument(is);

                    po = roiXMLParser.parse();

                    CreateRoiObjectsFromParseObject createRoiObjectsFromParseObject = new CreateRoiObjectsFromParseObject(sessionController, parentObj);

                    createRoiObjectsFromParseObject.create(po);
                  // A successful parse commits at once; gocb stays null, so no byte copy follows
                  // and the reply is 226.
                  rthGlobal.end();rthGlobal = null;
                } catch (Exception e) {
                	try{
                		rthGlobal.abort();
                		rthGlobal.begin();
                		// On a parse error the exception text is stored instead: "/in/data.xml"
                		// becomes "/in/data.xml.parseError.txt", in a new transaction after the
                		// failed one is aborted.
                		physicalName = physicalName + ".parseError.txt";

                		gocb = (FileObjectClientBean) getFile(request, physicalName);
                		if(gocb == null) {
                			gocb = createFile(request, physicalName);
                		}
                		StringUtils su = new StringUtils();
                		String s = su.exceptionToString(e);
                		is = su.stringToStream(s);
                		rthGlobal.end();rthGlobal=null;
                	}catch(Exception aa){}
                }finally{
                	// Aborts only when neither branch reached end, since end sets the field to
                	// null.
                	try{if(rthGlobal != null) {rthGlobal.abort(); rthGlobal= null;}}catch(Exception aa){}
                }
            }else{
				gocb = (FileObjectClientBean) getFile(request, physicalName);
				if(gocb == null) {
					gocb = createFile(request, physicalName);
				}
			}
			if(gocb != null){
				os = gocb.getContentOutputStream();

				StreamConnector msc = new StreamConnector(sessionController, is, os);

				msc.setMaxTransferRate(0);
				msc.setObserver(this);
				msc.connect();
				// isOK is set once connect returns, and the finally block closes the streams only
				// when it stays false; on success this method does not close them.
				isOK = true;

				if (msc.hasException()) {
					isOK = false;
					out.write(mFtpStatus.getResponse(
						451, request, mUser, null));
					return;
				}
			}else if(!physicalName.toUpperCase().endsWith(".XML")){
				// no file could be made under the name (a parsed XML upload keeps its name and made objects instead)
				out.write(mFtpStatus.getResponse(550, request, mUser, null));
				return;
			}
			out.write(mFtpStatus.getResponse(
					226, request, mUser, null));
			// Commits a transaction still open after the 226 reply: the non-XML path, or an XML
			// path whose error handling did not reach end.
			if (rthGlobal != null) {
				rthGlobal.end();rthGlobal=null;
			}
		}
		catch (Exception ex) {
			// Any exception in the upload, including a failed parent lookup, answers 425.
			out.write(mFtpStatus.getResponse(
					425, request, mUser, null));
		}
		finally {
			if (!isOK) {
				is = IoUtils.close(is);
				os = IoUtils.close(os);
			}

			mDataConnection.closeDataSocket();
			// Aborts a transaction left open by an early return or an exception.
			if(rthGlobal != null)try{rthGlobal.abort(); rthGlobal=null;}catch(Exception aa){}
		}
	}

	/**
	 * Store file in the server with unique name: not implemented
	 */
	public void doSTOU(FtpRequest request, FtpWriter out)
			   throws IOException {
		// STOU is refused with 502 without resetting state.
		out.write(mFtpStatus.getResponse(
			502, request, mUser, null));
	}

	/**
	 * Accepts only file structure "F", in any case, and answers 504 for other values; state is not
	 * reset.
	 */
	public void doSTRU(FtpRequest request, FtpWriter out)
			   throws IOException {
		if (!request.hasArgument()) {
			out.write(mFtpStatus.getResponse(
				501, request, mUser, null));
			return;
		}
		// only the file structure is supported
		out.write(mFtpStatus.getResponse(
			request.getArgument().equalsIgnoreCase("F") ? 200 : 504, request, mUser, null));
	}

	/**
	 * Get the system type
	 */
	public void doSYST(FtpRequest request, FtpWriter out)
			   throws IOException {

		// reset state variables
		resetState();

		// Replies 215 with the configured system name.
		String[] args = new String[1];
		args[0] = mConfig.getSystemName();

		out.write(mFtpStatus.getResponse(
				215, request, mUser, args));
	}

	public void doTYPE(FtpRequest request, FtpWriter out)
			   throws IOException {

		// reset state variables
		resetState();

		// With no argument, type 'A' is used; setType accepts or refuses the first character.
		char type = 'A';
		if (request.hasArgument()) {
			type = request.getArgument().charAt(0);
		}

		if (mUser.setType(type)) {
			out.write(mFtpStatus.getResponse(
					200, request, mUser, null));
		}
		else {
			out.write(mFtpStatus.getResponse(
							504, request, mUser, null));
		}
	}

	/**
	 * Get user name.
	 */
	public void doUSER(FtpRequest request, FtpWriter out)
			   throws IOException {

		// reset state variables
		resetState();

		// Starts a login. resetState clears mbUser first, and it is set again only when a name is
		// given.
		if (!request.hasArgument()) {
			out.write(mFtpStatus.getResponse(
							501, request, mUser, null));
			return;
		}
		mbUser = true;

		// a USER command for another user ends the current login
		if (mUser.hasLoggedIn()) {
			// The same name while logged in answers 230 and keeps the session, with no PASS
			// needed; a different name closes the current session first.
			if (mUser.getName().equals(request.getArgument())) {
				out.write(mFtpStatus.getResponse(
							230, request, mUser, null));
				return;
			}
			mConfig.getConnectionService().closeConnection(mUser.getSessionId());
		}
		mUser.setName(request.getArgument());

		// setName comes first because whether the user counts as anonymous is decided on the user
		// object after the name is set.
		if (mUser.getIsAnonymous()) {
			if (mConfig.isAnonymousLoginAllowed()) {
				// The 331 reply for an anonymous login uses a request built from the user name, so
				// mFtpStatus selects its text by that name.
				FtpRequest anoRequest = new FtpRequest(mUser.getName());
				out.write(mFtpStatus.getResponse(331, anoRequest, mUser, null));
			}
			else {
				// A refused anonymous login answers 530 and closes the session by its id.
				out.write(mFtpStatus.getResponse(530, request, mUser, null));
				ConnectionService conService = mConfig.getConnectionService();
				if (conService != null) {
					conService.closeConnection(mUser.getSessionId());
				}
			}
		}
		else {
			out.write(mFtpStatus.getResponse(331, request, mUser, null));
		}
	}

}
