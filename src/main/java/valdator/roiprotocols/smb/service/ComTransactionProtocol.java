/*
 * Answers SMB transaction-family requests: transaction, transaction2, find close 2, NT transaction
 * and NT cancel. processProtocol picks a handler by the inherited request's command byte. Each
 * handler checks the word count, turns the header-relative parameter and data offsets into
 * data-buffer indexes, positions the buffer, and routes to a subcommand handler that reads its
 * fields in order. Subcommand handlers look up the SmbTree by tree id, write their answer into
 * DataBuffer objects, and pass them to gatherTransMsg or gatherNtTransMessage, which place them in
 * a reply and fill in counts and offsets. Directory searches stay open inside the tree under a
 * searchId across find-first, find-next and find-close requests.
 */
package valdator.roiprotocols.smb.service;

import valdator.roi.common.utils.FileCodingUtils;

import java.io.OutputStream;
import java.util.Date;
import java.util.Vector;

/**
 * handles transactions with subcommands
 * 
 */
public class ComTransactionProtocol extends SmbProtocol
{

    /**
     * Fixed bytes that ntTransactQuerySecurityDesc returns as its data section for every handle;
     * only the array length is written into the parameter section.
     */
    byte[] dummyDescriptor = { 1, 0, 4, -128, 20, 0, 0, 0, 32, 0, 0, 0, 0,
            0, 0, 0, 44, 0, 0, 0, 1, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 1, 0,
            0, 0, 0, 0, 1, 0, 0, 0, 0, 2, 0, 28, 0, 1, 0, 0, 0, 0, 0, 20, 0,
            -1, 1, 31, 0, 1, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0 };

    /**
     * constructor
     * 
     * @param userConnection
     * @param smbMessage
     * @param o
     */
    public ComTransactionProtocol(UserConnection userConnection,
                                  SmbMessage smbMessage,
                                  OutputStream o)
    {
        // The superclass keeps the connection, the request and the output stream as the fields
        // userConnection, smbMessage and outputStream, which every handler here reads instead of
        // taking them as arguments.
        super(userConnection, smbMessage, o);

    }

    /*
     * executes the commands and returns an { link valdator.roiprotocols.smb.core.SmbMessage }
     * 
     * @see valdator.roiprotocols.smb.service.SmbProtocol#processProtocol()
     */
    public SmbMessage processProtocol() throws Exception
    {
        // A missing request yields no reply at all, not an error message, so the caller must cope
        // with a null result.
        if (smbMessage == null)
            return null;
        SmbMessage replyMessage;
        
        

        replyMessage = null;
        // Dispatches on the request's command byte; each case hands off to a handler that reads
        // this.smbMessage directly, except the cancel handler, which takes the message as an
        // argument.
        switch (smbMessage.getMessageCommand())
        {

            case 37:
                replyMessage = handleTransactionCommand();
                break;

            case 50:
                replyMessage = handleTransaction2Protocol();
                break;

            case 52:
                replyMessage = handleFindClose2Protocol();
                break;

            case 160:
                replyMessage = handleNtTransactionCommand();
                break;

            case 164:
                replyMessage = handleNTCancel(smbMessage);
                break;
            default:
                SmbLog.log(1,
                        "Unhandled ComTransProtocol: "
                                + smbMessage.getMessageCommand(), userConnection);
                // Any other command is logged at level 1 and answered with a server-class command
                // error built from the request header.
                replyMessage = new SmbMessage(smbMessage, SmbError.ERROR_CLASS_SERVER, SmbError.ERROR_CODE_COMMAND);

        }

        return replyMessage;
    }

    /**
     * handles a transaction2 command
     * 
     * @return return value
     * @throws Exception
     *             if an error occurs
     */
    private SmbMessage handleTransaction2Protocol() throws Exception
    {
        
        // Unicode handling is switched on only when flags2 equals exactly 7 and the message
        // reports Unicode; a flags2 value with any other bits set skips this call.
        if(smbMessage.getMessageFlags2() == 7)
        	if(smbMessage.getMessageIsUnicode())
        			smbMessage.setupUnicode();

        // Transaction2 requests must carry exactly 15 parameter words; anything else is rejected
        // before any offset is read, so the word reads below never run past the word area.
        if (smbMessage.getMessageWordCount() != 15)
            return new SmbMessage(smbMessage, SmbError.ERROR_CLASS_SERVER, SmbError.ERROR_CODE_COMMAND);

        // Words 0 to 5 hold the totals, limits and timeout; of these only maxDataCnt is passed on
        // to the subcommand handlers.
        int totalParamCnt = smbMessage.getWordVal(0);
        int totalDataCnt = smbMessage.getWordVal(1);
        int maxSetupCnt = smbMessage.getWordVal(2);
        int maxDataCnt = smbMessage.getWordVal(3);
        int maxParamCnt = smbMessage.getWordVal(4);
        int timeout = smbMessage.getWordVal(5);

        // Word 10 gives the parameter offset from the start of the message; subtracting
        // getDataOffset turns it into an index into the data buffer. For example, an offset of 68
        // with a data offset of 64 gives index 4. When the count is zero the offset stays 0.
        int paramCnt = smbMessage.getWordVal(9);
        int paramOffset = 0;
        if (paramCnt != 0)
            paramOffset = smbMessage.getWordVal(10) - smbMessage.getDataOffset();
        // The data section offset is converted the same way from word 12 and is passed only to the
        // set-info handlers.
        int dataCnt = smbMessage.getWordVal(11);
        int dataOffset = 0;
        if (dataCnt != 0)
            dataOffset = smbMessage.getWordVal(12) - smbMessage.getDataOffset();
        // The setup count is a single byte, read at raw index 26 of the word bytes, the first byte
        // of word 13, rather than through getWordVal.
        int setupCnt = smbMessage.getMessageWordVals()[26];
        // Word 14 is the first and only setup word and selects the transaction2 subcommand.
        int trans2Fn = smbMessage.getWordVal(14);

        // Exactly one setup word is accepted; any other count is logged and answered with null
        // instead of an error reply.
        if (setupCnt != 1)
        {
            SmbLog.log(1,
                    "Transaction2: invalid setup count of " + setupCnt,
                    userConnection);
            return null;
        }

        // Both sections must lie inside the received data before the buffer pointer moves; a word
        // offset smaller than the data offset gives a negative index and is rejected here too.
        if (!isWithinData(paramOffset, paramCnt) || !isWithinData(dataOffset, dataCnt))
            return new SmbMessage(smbMessage, SmbError.ERROR_CLASS_SERVER, SmbError.ERROR_CODE_COMMAND);

        String command = null;

        // Every subcommand handler starts reading its fields from the parameter section, so the
        // pointer must be placed here before the dispatch.
        smbMessage.getMessageDataBuf().setPointer(paramOffset);

        // the subcommand

        SmbLog.log(3, "   Sub-Command: " + trans2Fn, userConnection);

        // Each supported subcommand returns its own reply; unknown values are logged and fall
        // through to the command error below.
        switch (trans2Fn)
        {

            case 0x0001:
                return trans2FindFirst2(smbMessage, maxDataCnt);

            case 0x0002:
                return trans2FindNext2(smbMessage, maxDataCnt);

            case 0x0003:
                return trans2QueryFsInfo(smbMessage, maxDataCnt);

            case 0x0005:
                return trans2QueryPathInfo(smbMessage, maxDataCnt);

            case 0x0006:
                return trans2SetPathInfo(smbMessage, maxDataCnt, dataOffset);

            case 0x0007:
                return trans2QueryFileInfo(smbMessage, maxDataCnt);

            case 0x0008:
                return trans2SetFileInfo(smbMessage, maxDataCnt, dataOffset);

            default:

                SmbLog.log(1, "Unhandled subCommand: " + trans2Fn,
                        userConnection);

        }

        return new SmbMessage(smbMessage, SmbError.ERROR_CLASS_SERVER, SmbError.ERROR_CODE_COMMAND);

    }

    /**
     * handles trans2 findFirst2
     * 
     * @param inMessage
     *            the source message
     * @param maxDataCnt
     *            maximum data to be returned
     * @return the query response
     * @throws Exception
     *             if an error occurs (e.g. prot)
     */
    public SmbMessage trans2FindFirst2(SmbMessage inMessage, int maxDataCnt)
            throws Exception
    {
        // Reads the search request, opens a query on the tree, writes up to ten entries and builds
        // the parameter block that findNext2 and findClose2 rely on through the returned searchId.
        DataBuffer dataBuffer = new DataBuffer(this.smbMessage.getMessageIsUnicode());
        int entries = 0;


        // These reads advance the pointer that handleTransaction2Protocol set to the parameter
        // section, so their order must match the request layout: attributes, count, flags, level,
        // a 4-byte value, then the path.
        int sAttr = inMessage.getMessageDataBuf().readShort();
        int sCount = inMessage.getMessageDataBuf().readShort();
        int sFlags = inMessage.getMessageDataBuf().readShort();
        int sLevel = inMessage.getMessageDataBuf().readShort();
        int sType = inMessage.getMessageDataBuf().readInt();
        String pathName = inMessage.getMessageDataBuf().readString();

        // Encode filename
        FileCodingUtils fcu = new FileCodingUtils();
        // The path is encoded before it reaches the tree, as in every handler here that reads a
        // name.
        pathName = fcu.encodeName(pathName);

        SmbLog.log(3, "findFirst in " + pathName, userConnection);
        SmbLog.log(3, "--- TreeId: " + inMessage.getMessageTreeId(), userConnection);
        SmbLog.log(3, "  sAttr: " + sAttr, userConnection);
        SmbLog.log(3, "  sCount: " + sCount, userConnection);
        SmbLog.log(3, "  sFlags: " + sFlags, userConnection);
        SmbLog.log(3, "  sLevel: " + sLevel, userConnection);
        SmbLog.log(3, "  sType: " + sType, userConnection);

        // lookup the tree by its TreeId

        SmbTree smbTree = SmbTree.lookupTree(userConnection, inMessage.getMessageTreeId());
        SmbLog.log(3, "TREELOG: get Path: " + pathName
                + " of treeId: "+inMessage.getMessageTreeId(), userConnection);
        // Without a tree no query is opened, so there is nothing to close on this error path.
        if (smbTree == null)
        {
            // tree is not defined, answer with an error
            return new SmbMessage(inMessage, 2, 5);
        }
        SmbLog.log(3, "!!!!! Tree found...", userConnection);

        SmbLog.log(3, "  making search on: "+pathName, userConnection);
        // openQuery creates search state in the tree under the returned id; it stays there until
        // closeQuery runs here, in trans2FindNext2 or in handleFindClose2Protocol.
        int searchId = smbTree.openQuery(userConnection, pathName);
        SmbLog.log(3, "  got searchId: "+searchId, userConnection);
        // Flag bit 0x0004 asks for resume keys; the result is only passed on to
        // writeFileInfoForList.
        boolean requiresResumeKey = (sFlags & 0x0004) != 0;
        int i = 0;
        // The client's requested count is replaced by 10, so one reply never holds more than ten
        // entries; this same value also goes to writeFileInfoForList as its resumeKey argument.
        sCount=10;
        
        SmbLog.log(3, "  sCount: "+sCount, userConnection);
        SmbLog.log(3, "  sAttr: "+sAttr, userConnection);
        SmbLog.log(3, "  sFlags: "+sFlags, userConnection);
        SmbLog.log(3, "  sLevel: "+sLevel, userConnection);
        SmbLog.log(3, "  sLevel: "+sLevel, userConnection);
        SmbLog.log(3, "  sType: "+sType, userConnection);
        SmbLog.log(3, "  searchId: "+searchId, userConnection);
        // Holds the data-buffer position where the last written entry begins; it stays 0 if
        // nothing was found.
        int lastFileOffset = 0;
       
        
        
        // Stops after ten entries or when the tree has no more results. For each entry, hasMore
        // says whether another entry follows in this reply: with three results the first two get
        // true, and the third gets false, so its next-entry offset is 0.
        while (i < sCount && smbTree.hasMore(userConnection, searchId))
        {
            SmbFile smbFile = smbTree.nextQuery(userConnection, searchId);

            i++;
            boolean hasMore = false;
            if (i < sCount && smbTree.hasMore(userConnection,
                    searchId))
                hasMore = true;

            // Taken before writing, so after the loop this is the start of the final entry in the
            // data section.
            lastFileOffset = dataBuffer.getDataPointer();
            // The return value is ignored; an unsupported level writes nothing for the entry but
            // it is still counted in i.
            writeFileInfoForList(smbFile, sLevel,requiresResumeKey,
                   sCount,dataBuffer,hasMore);
        }

        SmbLog.log(3, "  found: "+i, userConnection);
        // Checked after the loop, so it is true only if results remain beyond the ones sent, for
        // example when more than ten files match.
        boolean hasMore = smbTree.hasMore(userConnection, searchId);
        
        // The parameter block is five 2-byte values: searchId, entries sent, end-of-search (1 when
        // nothing remains), a zero, and the last entry's offset.
        DataBuffer replyParamBuf = new DataBuffer(smbMessage.getMessageIsUnicode());

        replyParamBuf.addShort(searchId);
        replyParamBuf.addShort(i);

        // end of search flag
        replyParamBuf.addShort(hasMore?0x00:0x01);
        SmbLog.log(3, "  hasMore: "+hasMore, userConnection);
        replyParamBuf.addShort(0); 

        replyParamBuf.addShort(lastFileOffset); /* last name offset */

        // The query is closed when flag bit 0x0001 is set, or when bit 0x0002 is set and the
        // search is exhausted; otherwise it stays open so a findNext2 with this searchId can
        // continue.
        if ((sFlags & 0x0001) != 0||((sFlags & 0x0002) != 0&& !smbTree.hasMore(userConnection, searchId)))
        {
            SmbLog.log(3, "  closing query", userConnection);
            smbTree.closeQuery(userConnection, searchId);
        }

        // Passing true puts padding before both sections and aligns the data to four bytes.
        return gatherTransMsg(replyParamBuf, dataBuffer,true);
    }

    /**
     * handles query findNext requests
     * 
     * @param inMessage
     *            the request message
     * @param maxDataCnt
     *            max count of data than can be returned
     * @return the query result
     * @throws Exception
     *             if an error occurs (e.g. prot)
     */
    public SmbMessage trans2FindNext2(SmbMessage inMessage, int maxDataCnt)
            throws Exception
    {
        // Continues an open search: reads the searchId, count, level, a skipped 4-byte value,
        // flags and a name, then writes the next entries in the same way as trans2FindFirst2.
        DataBuffer dataBuffer = new DataBuffer(smbMessage.getMessageIsUnicode());
        int entries=0;

        int searchId = inMessage.getMessageDataBuf().readShort();
        int sCount = inMessage.getMessageDataBuf().readShort();
        int sLevel = inMessage.getMessageDataBuf().readShort();
        // This 4-byte field is consumed only to reach the flags that follow it.
        inMessage.getMessageDataBuf().readInt();
        int sFlags = inMessage.getMessageDataBuf().readShort();
        // The name is read and encoded, but the search continues from the tree's stored state for
        // searchId, not from this name.
        String pathName =inMessage.getMessageDataBuf().readString();
        // Encode filename
        FileCodingUtils fcu = new FileCodingUtils();
        pathName = fcu.encodeName(pathName);

        // A search is resumed only within the tree named by the request header's tree id.
        SmbTree smbTree = SmbTree.lookupTree(userConnection,inMessage.getMessageTreeId());

        if (smbTree == null)
        {
            // tree is not defined, answer with an error
            return new SmbMessage(inMessage, 2, 5);
        }

        int i=0;
        // Flag bit 0x0004 again controls resume keys for writeFileInfoForList.
        boolean requiresResumeKey = (sFlags & 0x0004) != 0;

        SmbLog.log(3, "  sCount: "+sCount, userConnection);
        SmbLog.log(3, "  sFlags: "+sFlags, userConnection);
        SmbLog.log(3, "  sLevel: "+sLevel, userConnection);
        SmbLog.log(3, "  sLevel: "+sLevel, userConnection);
        SmbLog.log(3, "  searchId: "+searchId, userConnection);

        // The same cap of ten entries as in findFirst2 replaces the client's count.
        sCount=10;
        
        // nextQuery keeps returning results from where the previous reply for this searchId
        // stopped; a searchId the tree does not hold is handled by the tree's own methods.
        while (i < sCount && smbTree.hasMore(userConnection, searchId))
        {
            SmbFile smbFile = smbTree.nextQuery(userConnection, searchId);

            i++;

            boolean hasMore = false;

            if (i < sCount && smbTree.hasMore(userConnection,
                    searchId))
                hasMore = true;

            writeFileInfoForList(smbFile, sLevel, requiresResumeKey,sCount,dataBuffer, hasMore);
        }

        // Unlike findFirst2, the parameter block here has no searchId: it holds the entry count,
        // end-of-search, and two zero values, so the last-name offset is always reported as 0.
        DataBuffer replyParamBuf = new DataBuffer(smbMessage.getMessageIsUnicode());

        replyParamBuf.addShort(i);
        replyParamBuf.addShort(smbTree.hasMore(userConnection,searchId) ? 0x00
                : 0x01);
        replyParamBuf.addShort(0); 
        replyParamBuf.addShort(0); 

        // Uses the same close rule as findFirst2, so a search that is not closed here must end in
        // handleFindClose2Protocol.
        if ((sFlags & 0x0001) != 0 || ((sFlags & 0x0002) != 0 && !smbTree.hasMore(userConnection,searchId)))
        {
            smbTree.closeQuery(userConnection, searchId);
        }

        return gatherTransMsg(replyParamBuf, dataBuffer,true);
    }

    /**
     * handles query FsInfo()
     * 
     * @param inMessage
     *            the request message
     * @param maxDataCnt
     *            maxDataCnt to be returned
     * @return the query result
     * @throws Exception
     *             if an error occurs (e.g. prot)
     */

    public SmbMessage trans2QueryFsInfo(SmbMessage inMessage, int maxDataCnt)
            throws Exception
    {
        // Tracks whether the chosen level wrote UTF-16 text; after the switch this decides whether
        // the reply is marked Unicode or has that flag cleared.
        boolean setUnicode = false;
        // Only the information level is read from the parameter section; the rest of the request
        // is not used.
        int sLevel = inMessage.getMessageDataBuf().readShort();

        SmbTree smbTree = SmbTree.lookupTree(userConnection, inMessage.getMessageTreeId());

        // When the tree returns no volume information, the code skips to the error reply at the
        // end.
        SmbInfo smbInfo = smbTree.getSmbInfo(userConnection);

        if (smbInfo != null)
        {
            DataBuffer dataBuffer = new DataBuffer(smbMessage.getMessageIsUnicode());

            switch (sLevel)
            {
                // Level 1 is 18 bytes: a zero 4-byte value, blocks per unit, total units and free
                // units as 4-byte values, then the block size as 2 bytes.
                case 1:

                    dataBuffer.addInt(0);
                    dataBuffer.addInt(smbInfo.getBlocksPerUnit());
                    dataBuffer.addInt(smbInfo.getTotalUnits());
                    dataBuffer.addInt(smbInfo.getFreeUnits());
                    dataBuffer.addShort(smbInfo.getBlockSize());
                    break;

                // Level 2 uses the session key as the serial number and appends it to the label
                // after a semicolon: label DATA with session key 42 gives DATA;42.
                case 2:
                    // volume label; size and volumeLabel

                    String volumeLabel = smbInfo.getLabel();
                    int serial = userConnection.getSessionKey();
                    volumeLabel = volumeLabel + ";" + serial;

                    dataBuffer.addInt(serial);
                    
                    // Unicode requests get 13 zero bytes instead of the label; ASCII requests get
                    // a length byte followed by the label, for example 7 and DATA;42.
                    if(inMessage.getMessageIsUnicode())
                    {
                        dataBuffer.fill(13);
                    }
                    else
                    {
                        int labelLen = volumeLabel.length();

                        dataBuffer.addByte(labelLen);
                        dataBuffer.addAscii(volumeLabel);
                    }
                    break;

                // For old Windows clients whose label has a dot after its first character, every
                // dot becomes an underscore, so my.vol becomes my_vol. The new label is stored
                // back through setLabel before it is written.
                case 0x102:

                    if(userConnection.getClientType() == SmbConstants.CLIENT_TYPE_OLD_WIN&&smbInfo.getLabel().indexOf('.')>0)
                    {
                        StringBuffer sb = new StringBuffer(smbInfo.getLabel());
                        for(int q = 0;q<sb.length();q++)
                            if(sb.charAt(q)=='.')
                                sb.setCharAt(q, '_');

                        smbInfo.setLabel(sb.toString());
                    }

                    // The time written is the current time when the request is answered, converted
                    // by SmbDate.
                    dataBuffer.addLong(userConnection.getSmbDate().toTime64(new Date()));

                    volumeLabel = smbInfo.getLabel();
                    serial = userConnection.getSessionKey();
                    volumeLabel = volumeLabel + ";" + serial;

                    dataBuffer.addInt(serial);
                    // The length is in UTF-16 bytes, two per character, so DATA;42 gives 14; two
                    // zero bytes come before the text. This level always writes Unicode, whatever
                    // the request's mode.
                    dataBuffer.addInt((volumeLabel.length()) * 2);
                    dataBuffer.addByte(0);
                    dataBuffer.addByte(0);
                    dataBuffer.addUnicode(volumeLabel);
                    setUnicode = true;
                    break;

                // Level 0x103 is 24 bytes: total and free units as 8-byte values, then blocks per
                // unit and block size as 4-byte values.
                case 0x103:
                    // size information
                    dataBuffer.addLong(smbInfo.getTotalUnits());

                    dataBuffer.addLong(smbInfo.getFreeUnits());

                    dataBuffer.addInt(smbInfo.getBlocksPerUnit());
                    dataBuffer.addInt(smbInfo.getBlockSize());

                    break;

                // Level 0x104 writes two fixed 4-byte values, 20 and 0x20, without looking at the
                // volume.
                case 0x104:

                    //systemInfo
                    int attrib = 0x20;
                    dataBuffer.addInt(20);

                    dataBuffer.addInt(attrib);

                    break;

                // Level 0x105 writes a zero, the maximum name length, the byte length of the file
                // system type name and then the name in UTF-16; a four-character name gives a
                // length of 8.
                case 0x105:

                    dataBuffer.addInt(0);

                    // maximum FileNamelength
                    dataBuffer.addInt(smbInfo.getMaxFileNameLength());

                    dataBuffer.addInt(smbInfo.getFsType().length() * 2);

                    dataBuffer.addUnicode(smbInfo.getFsType());
                    setUnicode = true;
                    break;

                // Unknown levels get the same error class and code as a missing tree or missing
                // volume information.
                default:

                    return new SmbMessage(inMessage, 2, 5);
            }

            // This reply has no parameter section; only the data is placed, after alignment.
            SmbMessage replyMessage = gatherTransMsg(null, dataBuffer,true);
            if (setUnicode)
            {
                replyMessage.setupUnicode();
            }
            else
            {
                // Clears bit 0x8000 of flags2, the Unicode-strings flag of SMB, so clients read
                // the ASCII label correctly even if the request was Unicode.
                replyMessage.setMessageFlags2(replyMessage.getMessageFlags2() & (~0x8000));
            }

            return replyMessage;
        }

        // no volume information available
        return new SmbMessage(inMessage, 2, 5);

    }

    /**
     * handles query PathInfo()
     * 
     * @param inMessage
     *            the request message
     * @param maxDataCnt
     *            maxDataCnt to be returned
     * @return the query result
     * @throws Exception
     *             if an error occurs (e.g. prot)
     */
    public SmbMessage trans2QueryPathInfo(SmbMessage inMessage, int maxDataCnt)
            throws Exception
    {
        // Reads the level, skips four reserved bytes and reads the path, in the order the
        // parameter section holds them.
        int sLevel = inMessage.getMessageDataBuf().readShort();
        inMessage.getMessageDataBuf().readInt(); // reserved4

        String pathname = inMessage.getMessageDataBuf().readString();

        // Encode filename
        FileCodingUtils fcu = new FileCodingUtils();
        pathname = fcu.encodeName(pathname);

        SmbLog.log(3, "pathInfo of " + pathname, userConnection);

        SmbTree smbTree = SmbTree.lookupTree(userConnection, inMessage.getMessageTreeId());

        // A missing tree is answered with an error built from this.smbMessage, which is the same
        // object as inMessage when handleTransaction2Protocol makes the call.
        if(smbTree == null)return new SmbMessage(smbMessage, 2, 5);
        
        // The path is resolved inside the tree; a null result means the file is missing and gives
        // ERRDOS/ERRbadfile.
        SmbFile smbFile = smbTree.getItemByPathIntern(userConnection,pathname);

        if (smbFile == null)
            return new SmbMessage(inMessage, SmbError.ERRDOS, SmbError.ERRbadfile);

        DataBuffer dataBuf = new DataBuffer(inMessage.getMessageIsUnicode());

        DataBuffer paramBuf = null;


        // writeFileInfo returns a negative value only for levels it does not support, which gives
        // error class 1, code 124.
        if (writeFileInfo(smbFile, sLevel, dataBuf) < 0)
        {
            return new SmbMessage(smbMessage, 1, 124);
        }

        // Only levels above 256 get a 2-byte zero parameter section: 0x101 (257) gets one, while
        // level 1, and 256 itself, get none, so gatherTransMsg reports a parameter count of 0.
        if(sLevel>256)
        {
            paramBuf = new DataBuffer(inMessage.getMessageIsUnicode());
            paramBuf.addShort(0);
        }

        return gatherTransMsg(paramBuf, dataBuf,true);

    }

    /**
     * handles query FileInfo()
     * 
     * @param inMessage
     *            the request message
     * @param maxDataCnt
     *            maxDataCnt to be returned
     * @return the query result
     * @throws Exception
     *             if an error occurs (e.g. prot)
     */

    public SmbMessage trans2QueryFileInfo(SmbMessage inMessage, int maxDataCnt)
            throws Exception
    {
        SmbLog.log(4, "trans2QueryFileInfo", userConnection);

        // The file id comes first, then the level, both 2 bytes, read from the parameter section.
        int fid = inMessage.getMessageDataBuf().readShort();
        int level = inMessage.getMessageDataBuf().readShort();

        SmbLog.log(4,
                "  fid=" + fid + ", level=" + level, userConnection);

        SmbTree smbTree = SmbTree.lookupTree(userConnection, inMessage.getMessageTreeId());

        // A missing tree is logged at level 2 and answered with class 1, code 6, the same as a
        // missing file id.
        if (smbTree == null)
        {
            SmbLog.log(2,
                    "trans2QueryFileInfo: tree not found ! fid=" + fid
                            + ", level=" + level, userConnection);

            return new SmbMessage(inMessage, 1, 6);
        }

        // The id is resolved only among items the tree has registered; an unknown id gives null.
        SmbFile smbFile = smbTree.getItemById(userConnection, fid);

        if (smbFile == null)
        {
            SmbLog.log(4, "  file not found", userConnection);
            return new SmbMessage(smbMessage, 1, 6);
        }

        SmbLog.log(4, "  file found", userConnection);

        // Unlike path info, this reply always carries a 2-byte zero parameter section, whatever
        // the level.
        DataBuffer paramBuf = new DataBuffer(inMessage.getMessageIsUnicode());
        DataBuffer dataBuf = new DataBuffer(inMessage.getMessageIsUnicode());

        paramBuf.addShort(0); // EaError;
        if (writeFileInfo(smbFile, level, dataBuf) < 0)
        {
            return new SmbMessage(smbMessage, 1, 124);
        }


        return gatherTransMsg(paramBuf, dataBuf,true);

    }

    /**
     * handels setFileInfo request
     * 
     * @param inMessage
     *            the request message
     * @param maxDataCnt
     *            maxDataCnt to be returned
     * @param dataOffset
     *            offset in message buffer where data is
     * @return the query result
     * @throws Exception
     *             if an error occurs (e.g. prot)
     */
    public SmbMessage trans2SetFileInfo(SmbMessage inMessage, int maxDataCnt,
            int dataOffset) throws Exception
    {
        // levelEnabled is never changed in this method, so the date setters below always run when
        // their dates are positive.
        boolean levelEnabled=true;

        // Reads from this.smbMessage rather than inMessage; when handleTransaction2Protocol makes
        // the call, both refer to the same request.
        int handle = smbMessage.getMessageDataBuf().readShort();

        SmbLog.log(3, "handle: " + handle, userConnection);

        int level = smbMessage.getMessageDataBuf().readShort();

        SmbTree smbTree = SmbTree.lookupTree(userConnection,smbMessage.getMessageTreeId());

        // The handle is resolved through the tree's id lookup; an unknown handle gives class 1,
        // code 6.
        SmbFile smbFile = smbTree.getItemById(userConnection, handle);

        if (smbFile == null)
        {
            return new SmbMessage(inMessage, 1, 6);
        }

        DataBuffer paramBuf = new DataBuffer(smbMessage.getMessageIsUnicode());
        DataBuffer dataBuf = new DataBuffer(smbMessage.getMessageIsUnicode());

        try
        {
            // Each supported level moves the data pointer to the fixed index 11 before reading its
            // values, instead of using the dataOffset parameter.
            switch (level)
            {
                case 0x0101:
                    smbMessage.getMessageDataBuf().setDataPointer(11);

                    // Four 8-byte times are read in order (create, access, write, change),
                    // followed by 4-byte attributes.
                    long createDate = smbMessage.getMessageDataBuf().readLong();
                    long accessDate = smbMessage.getMessageDataBuf().readLong();
                    long writeDate = smbMessage.getMessageDataBuf().readLong();
                    long modifiedDate = smbMessage.getMessageDataBuf().readLong();

                    int fileAttr = smbMessage.getMessageDataBuf().readInt();

                    // Chooses the modification date by fallback: the write time if positive, else
                    // the change time, else the access time. With write 0, change 0 and access T,
                    // T is used.
                    modifiedDate=writeDate>0?writeDate:modifiedDate;

                    modifiedDate=modifiedDate>0?modifiedDate:accessDate;

                    // Zero attributes mean no change, so attributes are never cleared to zero this
                    // way.
                    if (fileAttr != 0)
                    {
                        smbFile.setFileAttributes(userConnection,fileAttr);
                    }

                    // A date of zero or less leaves the stored modification time unchanged.
                    if (modifiedDate > 0)
                    {
                        Date date = userConnection.getSmbDate().toDate(modifiedDate);
                        if(levelEnabled==true)smbFile.setModDate(userConnection, date);

                    }

                    // The create time is set only when the client sent a positive value; it takes
                    // no fallback.
                    if (createDate > 0)
                    {
                        Date date = userConnection.getSmbDate().toDate(createDate);
                        if(levelEnabled==true)smbFile.setCreateDate(userConnection,date);

                    }

                    break;
                // Level 0x102 reads one byte; any non-zero value asks deleteRemember to delete the
                // file, and zero does nothing.
                case 0x0102:
                    smbMessage.getMessageDataBuf().setDataPointer(11);

                    byte b = (byte) smbMessage.getMessageDataBuf().readByte();
                    boolean deleteFile = b != 0 ? true : false;
                    if(deleteFile)
                    {
                        try
                        {
                            smbFile.deleteRemember(userConnection,false);
                        }
                        catch (Exception e)
                        {
                            // A failed delete is printed to standard error and answered with class
                            // 3, code 29, not rethrown.
                            e.printStackTrace(System.err);
                            return new SmbMessage(smbMessage, 3, 29);
                        }
                    }
                    break;

                // Level 0x103 passes the 8-byte value to setLength; any failure, including an
                // SmbError, becomes ERRDOS/ERRnoaccess through the inner catch.
                case 0x0103:
                    smbMessage.getMessageDataBuf().setDataPointer(11);

                    long allocSize = smbMessage.getMessageDataBuf().readLong();

                    try
                    {
                        smbFile.setLength(userConnection,allocSize);

                    }
                    catch (Exception e)
                    {
                        return new SmbMessage(smbMessage, SmbError.ERRDOS, SmbError.ERRnoaccess);
                    }

                    break;
                // Level 0x104 sets the length the same way but builds its reply here instead of
                // using gatherTransMsg.
                case 0x0104:

                    smbMessage.getMessageDataBuf().setDataPointer(11);

                    long eof = smbMessage.getMessageDataBuf().readLong();

                    try
                    {
                        smbFile.setLength(userConnection,eof);
                    }
                    catch (Exception e)
                    {
                        return new SmbMessage(smbMessage, SmbError.ERRDOS, SmbError.ERRnoaccess);
                    }

                    // The reply uses the same ten-word layout as gatherTransMsg, but with the
                    // fixed offsets 56 and 60 instead of offsets computed from alignment.
                    SmbMessage reply = new SmbMessage(smbMessage, true,10);
                    reply.getMessageDataBuf().setDataOffset(reply.getDataOffset());

                    int pLen = 2;
                    int dOffset = 60;
                    int pOffset = 56;
                    int dLen = 0;
                    paramBuf=new DataBuffer(smbMessage.getMessageIsUnicode());
                    dataBuf=new DataBuffer (smbMessage.getMessageIsUnicode());

                    paramBuf.addByte(8);
                    paramBuf.addByte(0);
                    paramBuf.addByte(0);
                    paramBuf.addByte(0);
                    paramBuf.addByte(1);

                    // The parameter bytes are appended directly after the data offset, with no
                    // padding step.
                    reply.getMessageDataBuf().addDataBuf(paramBuf);
                    reply.setIsLongName();
                    reply.setWordVal(0, pLen);
                    reply.setWordVal(1, dLen);
                    reply.setWordVal(2, 0);
                    reply.setWordVal(3, pLen);
                    reply.setWordVal(4, pOffset);
                    reply.setWordVal(5, 0);
                    reply.setWordVal(6, dLen);
                    reply.setWordVal(7, dOffset);
                    reply.setWordVal(8, 0);
                    reply.setWordVal(9, 0);

                    // The buffers are released here because this path returns without
                    // gatherTransMsg, which would otherwise release them.
                    if(paramBuf!=null)paramBuf.release();
                    if(dataBuf!=null)dataBuf.release();
                    return reply;

                // Unknown levels give class 1, code 124 without touching the file.
                default:
                    return new SmbMessage(smbMessage, 1, 124);

            }
        }
        catch (SmbError e)
        {
            // An SmbError raised inside the switch becomes an error reply; where an inner catch
            // exists, that catch handles the exception first.
            return new SmbMessage(inMessage, e);
        }
        // Levels 0x101, 0x102 and 0x103 end here with both buffers empty, so the reply carries
        // zero parameter and data counts.
        return gatherTransMsg(paramBuf, dataBuf,true);
    }

    /**
     * 
     * @param inMessage
     *            the request message
     * @param maxDataCnt
     *            maxDataCnt to be returned
     * @return the query result
     * @throws Exception
     *             if an error occurs (e.g. prot)
     */
    public SmbMessage trans2SetPathInfo(SmbMessage inMessage, int maxDataCnt,
            int dataOffset) throws Exception
    {

        boolean levelEnabled = true;
        
        // The level, a skipped 4-byte reserved value and the file name are read in request order.
        int level = smbMessage.getMessageDataBuf().readShort();
        smbMessage.getMessageDataBuf().readInt();
        String fileName  = smbMessage.getMessageDataBuf().readString();

        // Encode filename
        FileCodingUtils fcu = new FileCodingUtils();
        fileName = fcu.encodeName(fileName);

        SmbTree smbTree = SmbTree.lookupTree(userConnection,smbMessage.getMessageTreeId());
        // Resolved with getItemByPath rather than getItemByPathIntern as in query path info; a
        // null result gives class 1, code 6.
        SmbFile smbFile = smbTree.getItemByPath(userConnection,fileName);

        if (smbFile == null)
        {
            return new SmbMessage(inMessage, 1, 6);
        }

        DataBuffer dataBuf = new DataBuffer (inMessage.getMessageIsUnicode());

        // The reply holds the file's current information at the requested level; this method reads
        // nothing from the request's data section.
        if (writeFileInfo(smbFile, level, dataBuf) < 0)
        {
            return new SmbMessage(smbMessage, 1, 124);
        }

        // The empty parameter buffer makes gatherTransMsg report a parameter count of 0.
        DataBuffer paramBuf = new DataBuffer(smbMessage.getMessageIsUnicode());
        return gatherTransMsg(paramBuf, dataBuf,true);

    }

    /**
     * gather the transaction message
     * 
     * @param paramBuf
     *            parameter
     * @param dataBuf
     *            data
     * @param align
     *            yes if align, otherwise no
     * @return the constructed message
     */

    private SmbMessage gatherTransMsg(DataBuffer paramBuf,
            DataBuffer dataBuf, boolean align)
    {
        int dLen = 0;
        int dOffset = 0;
        int pLen = 0;
        int pOffset = 0;

        // The reply copies the request header and has ten parameter words, which are filled in at
        // the end.
        SmbMessage reply = new SmbMessage(smbMessage, true,10);

        // Makes the data buffer aware of its base offset in the message, so the alignment calls
        // and pointers below give offsets from the start of the message.
        reply.getMessageDataBuf().setDataOffset(reply.getDataOffset());
        // When aligning, two zero bytes are written first, so the parameter section never starts
        // right at the data start.
        if(align)reply.getMessageDataBuf().fill(2);

        if (paramBuf != null && paramBuf.length() > 0)
        {
            // The aligned path uses the position alignToShort returns; the unaligned path adds the
            // data offset to the buffer pointer, so both give message-relative offsets.
            if(align)
                pOffset = reply.getMessageDataBuf().alignToShort();
            else
                pOffset = reply.getDataOffset()+reply.getMessageDataBuf().getDataPointer();
            pLen = paramBuf.length();
            reply.getMessageDataBuf().addDataBuf(paramBuf);
        }

        // An empty or null data buffer leaves the data count and offset at 0.
        if (dataBuf != null && dataBuf.length() >0)
        {
            if(align)
            {
                // Pads to a 4-byte boundary and then adds two more zero bytes, and moves dOffset
                // past them. If alignToInt returns 68, the data starts at 70 and dOffset is 70.
                dOffset= reply.getMessageDataBuf().alignToInt();
                reply.getMessageDataBuf().fill(2);
                dOffset+=2;
            }
            else
                dOffset= reply.getDataOffset()+reply.getMessageDataBuf().getDataPointer();
            dLen = dataBuf.length();
            reply.getMessageDataBuf().addDataBuf(dataBuf);
        }

        // Words 0 and 1 are the totals and words 3 and 6 the counts in this message; they match
        // because the whole answer goes in one reply. The displacements in words 5 and 8 and the
        // setup count in word 9 are 0.
        reply.setIsLongName();
        reply.setWordVal(0,pLen);
        reply.setWordVal(1,dLen);
        reply.setWordVal(2,0);
        reply.setWordVal(3,pLen);
        reply.setWordVal(4,pOffset);
        reply.setWordVal(5,0);
        reply.setWordVal(6,dLen);
        reply.setWordVal(7,dOffset);
        reply.setWordVal(8,0);
        reply.setWordVal(9, 0);


        // The buffers are released after their bytes are copied into the reply, so callers must
        // not use them after this call.
        if(paramBuf!=null)paramBuf.release();
        if(dataBuf!=null)dataBuf.release();
        return reply;
    }

    /**
     * gathers nt transact message
     * 
     * @param paramBuf
     *            input param buffer
     * @param dataBuf
     *            input data buffer
     * @return the build message
     */
    private SmbMessage gatherNtTransMessage(DataBuffer paramBuf,
            DataBuffer dataBuf)
    {
        int dLen = 0;
        int dOffset = 0;
        int pLen = 0;
        int pOffset = 0;

        // Eighteen words give 36 bytes: three zero bytes, eight 4-byte fields at byte indexes 3 to
        // 31, and the setup count at index 35.
        SmbMessage reply = new SmbMessage(smbMessage, true,18);

        reply.getMessageDataBuf().setDataOffset(reply.getDataOffset());
        // Both sections are aligned to four bytes, and there is no unaligned choice as in
        // gatherTransMsg.
        if (paramBuf != null && paramBuf.length()>0)
        {
            pOffset = reply.getMessageDataBuf().alignToInt();
            pLen = paramBuf.length();
            reply.getMessageDataBuf().addDataBuf(paramBuf);
        }

        if (dataBuf != null && dataBuf.length()>0)
        {
            dOffset = reply.getMessageDataBuf().alignToInt();
            dLen = dataBuf.length();
            reply.getMessageDataBuf().addDataBuf(dataBuf);
        }

        reply.setIsLongName();
        reply.getMessageWordVals()[0]=0;
        reply.getMessageWordVals()[1]=0;
        reply.getMessageWordVals()[2]=0;
        // The 4-byte fields are, in order: total parameter count, total data count, parameter
        // count, parameter offset, a zero parameter displacement, data count, data offset, and a
        // zero data displacement.
        SmbUtils.intToByte(reply.getMessageWordVals(),3,pLen);
        SmbUtils.intToByte(reply.getMessageWordVals(),7,dLen);
        SmbUtils.intToByte(reply.getMessageWordVals(),11,pLen);
        SmbUtils.intToByte(reply.getMessageWordVals(),15,pOffset);
        SmbUtils.intToByte(reply.getMessageWordVals(),19,0L);
        SmbUtils.intToByte(reply.getMessageWordVals(),23,dLen);
        SmbUtils.intToByte(reply.getMessageWordVals(),27,dOffset);
        SmbUtils.intToByte(reply.getMessageWordVals(),31,0L);
        reply.getMessageWordVals()[35]=0;

        // As in gatherTransMsg, the input buffers are released after copying and must not be
        // reused.
        if(paramBuf!=null)paramBuf.release();
        if(dataBuf!=null)dataBuf.release();
        return reply;
    }

    /**
     * writes list file information
     * 
     * @param smbFile
     *            the current smbFile
     * @param infoLevel
     *            the infolevel
     * @param requiresResumeKey
     *            if the resume key is required
     * @param resumeKey
     *            the resume key
     * @param buf
     *            the dataBuffer
     * @param hasMore
     *            indicates that there are more
     * @return the filePosition in the dataBuffer
     */
    private int writeFileInfoForList(SmbFile smbFile, int infoLevel,
            boolean requiresResumeKey, int resumeKey,
            DataBuffer buf, boolean hasMore)
    {
        // The entry's start position is kept so its first 4 bytes can be patched later with the
        // distance to the next entry.
        int start = buf.getDataPointer();
        // Levels 1 and 2 never set end, so they return -1, just as an unsupported level does.
        int end=-1;
        String fileName = null;
        int nameLen = 0;

        SmbDate smbDate = userConnection.getSmbDate();

        SmbLog.log(3, "InfoLevel for List: " + infoLevel, userConnection);
        switch (infoLevel)
        {
            // Levels 1 and 2 write date and time pairs in DOS format for creation, access and
            // change, then the size and allocation as 4 bytes each; the int cast drops the high
            // bits of values beyond 32 bits.
            case 1:
            case 2:

                buf.addShort(smbDate.toSmbDate(smbFile.getCreateTime()));
                buf.addShort(smbDate.toSmbTime(smbFile.getCreateTime()));

                buf.addShort(smbDate.toSmbDate(smbFile.getAccessTime()));
                buf.addShort(smbDate.toSmbTime(smbFile.getAccessTime()));

                buf.addShort(smbDate.toSmbDate(smbFile.getChangeTime()));
                buf.addShort(smbDate.toSmbTime(smbFile.getChangeTime()));

                buf.addInt((int) smbFile.getFileSize());
                buf.addInt((int) smbFile.getAllocSize());
                buf.addShort(smbFile.getAttributes(userConnection));

                // Connections with a dialect below 3 get the short name; later dialects get the
                // full file name.
                if(userConnection.getDialect() < 3)fileName = smbFile.getShortName();
                else fileName =smbFile.getFileName();

                // The length byte counts bytes: a.txt gives 5 in ASCII and 10 in Unicode.
                nameLen = fileName.length();

                if(smbMessage.getMessageIsUnicode())nameLen*=2;

                buf.addByte(nameLen);
                buf.addString(fileName);

                // Level 2 adds four zero bytes after the name.
                if (infoLevel == 2)
                    buf.addInt(0);
                break;

            // Level 0x101 has a 64-byte fixed part: next-entry offset, file index, four 8-byte
            // times, size, allocation and 4-byte attributes, followed by the name length and the
            // name.
            case 0x101:

                buf.addInt(0); // NextEntryOffset for later on
                buf.addInt(0); // FileIndex unsupported

                buf.addLong(smbDate.toTime64(smbFile.getCreateTime()));
                buf.addLong(smbDate.toTime64(smbFile.getAccessTime()));
                buf.addLong(smbDate.toTime64(smbFile.getWriteTime()));
                buf.addLong(smbDate.toTime64(smbFile.getChangeTime()));

                buf.addLong(smbFile.getFileSize());
                buf.addLong(smbFile.getAllocSize());

                buf.addInt(smbFile.getAttributes(userConnection));

                nameLen = smbFile.getFileName().length();

                if(smbMessage.getMessageIsUnicode())nameLen*=2;

                buf.addInt(nameLen);


                buf.addString(smbFile.getFileName());

                // Pads to eight bytes and then writes the entry's full length into its first 4
                // bytes. If the entry starts on an 8-byte boundary, 64 fixed bytes plus a 10-byte
                // name give 74, which pads to 80, so the offset is 80.
                buf.alignToLong();
                end=buf.getDataPointer();
                buf.setPointer(start);
                // Only an entry followed by another one in this reply gets a non-zero offset; the
                // last one gets 0, which ends the chain for the client.
                if (hasMore)
                    buf.addInt(end-start);
                else
                    buf.addInt(0); // no more listings in dataBuf
                // Moving back to end is needed so that the next entry is appended after the
                // padding and does not overwrite this one.
                buf.setPointer(end);

                break;

            // Level 0x103 holds only the next-entry offset, the index, the name length and the
            // name, with the same padding and patching as 0x101.
            case 0x0103:

                buf.addInt(0); // NextEntryOffset for later on
                buf.addInt(0); // FileIndex unsupported
                
                nameLen = smbFile.getFileName().length();

                if(smbMessage.getMessageIsUnicode())nameLen*=2;
                
                buf.addInt(nameLen);
               
                buf.addString(smbFile.getFileName());
                buf.alignToLong();
                end=buf.getDataPointer();
                buf.setPointer(start);
                if(hasMore)buf.addInt(end-start);
                else buf.addInt(0);
                buf.setPointer(end);
                break;

                //directory information
            case 0x0104:

                // Level 0x104 is the 0x101 layout plus a zero 4-byte value, two zero bytes and a
                // 24-byte zero area before the name.
                buf.addInt(0); // NextEntryOffset for later on
                buf.addInt(0); // FileIndex unsupported


                buf.addLong(smbDate.toTime64(smbFile.getCreateTime()));
                buf.addLong(smbDate.toTime64(smbFile.getAccessTime()));
                buf.addLong(smbDate.toTime64(smbFile.getWriteTime()));
                buf.addLong(smbDate.toTime64(smbFile.getChangeTime()));

                buf.addLong(smbFile.getFileSize());
                buf.addLong(smbFile.getAllocSize());

                buf.addInt(smbFile.getAttributes(userConnection));

                nameLen = smbFile.getFileName().length();

                if(smbMessage.getMessageIsUnicode())nameLen*=2;

                buf.addInt(nameLen);

                buf.addInt(0);
                buf.addByte(0);
                buf.addByte(0);

                // p1 and p2 measure how far fill(24) moved; the second fill adds what is missing
                // to reach 24 bytes from p1, which is nothing when the first fill advanced the
                // full 24.
                int p1 = buf.getDataPointer();
                buf.fill(24);
                int p2 = buf.getDataPointer();

                buf.fill(24-(p2-p1));
                
                buf.addString(smbFile.getFileName());
                
                buf.alignToLong();
                end=buf.getDataPointer();
                buf.setPointer(start);
                if(hasMore)buf.addInt(end-start);
                else buf.addInt(0);
                buf.setPointer(end);
                break;

            default:
                // Unsupported levels write nothing and return -1; the find handlers ignore this
                // return value.
                SmbLog.log(1, "writeFileInfoForList: Info Level not supported: " + infoLevel, userConnection);
                return -1;
        }

        return end;

    }

    /**
     * writes the fileinformation of the <code> SmbFile </code> in the <code> DataBuffer </code>
     * 
     * @param smbFile
     *            the smbFile
     * @param infoLevel
     *            the infolevel
     * @param buf
     *            the destination databuffer
     * @return a negative number when something goes wrong
     */
    private int writeFileInfo(SmbFile smbFile, int infoLevel, DataBuffer buf)
    {

        // Writes one file's information at the requested level, returning 1 on success and -1 for
        // unsupported levels; the query and set-path handlers turn -1 into error class 1, code
        // 124.
        SmbLog.log(3, "infoLevel: "+infoLevel, userConnection);
        SmbDate smbDate = userConnection.getSmbDate();

        switch (infoLevel)
        {
            // Levels 1 and 2 are the same 22 bytes as the list form but with no name: three date
            // and time pairs, two 4-byte sizes and 2-byte attributes. Level 2 adds 4 zero bytes,
            // giving 26.
            case 0x0001:
            case 0x0002:
                buf.addShort(smbDate.toSmbDate(smbFile.getCreateTime()));
                buf.addShort(smbDate.toSmbTime(smbFile.getCreateTime()));

                buf.addShort(smbDate.toSmbDate(smbFile.getAccessTime()));
                buf.addShort(smbDate.toSmbTime(smbFile.getAccessTime()));

                buf.addShort(smbDate.toSmbDate(smbFile.getChangeTime()));
                buf.addShort(smbDate.toSmbTime(smbFile.getChangeTime()));

                buf.addInt((int) smbFile.getFileSize());
                buf.addInt((int) smbFile.getAllocSize());
                buf.addShort(smbFile.getAttributes(userConnection));

                if (infoLevel == 2)
                    buf.addInt(0);

                break;

            // Level 0x0004 is a single zero 4-byte value.
            case 0x0004:

                buf.addInt(0);
                break;

            // Level 0x101 is 36 bytes: four 8-byte times and 4-byte attributes.
            case 0x0101:

                buf.addLong(smbDate.toTime64(smbFile.getCreateTime()));
                buf.addLong(smbDate.toTime64(smbFile.getAccessTime()));
                buf.addLong(smbDate.toTime64(smbFile.getWriteTime()));
                buf.addLong(smbDate.toTime64(smbFile.getChangeTime()));
                buf.addInt(smbFile.getAttributes(userConnection));
                break;

            // Level 0x102 is 22 bytes: allocation, size, 4-byte link count, a false byte and a
            // directory byte.
            case 0x0102:


                buf.addLong(smbFile.getAllocSize());
                buf.addLong(smbFile.getFileSize());
                buf.addInt(smbFile.getLinkCount());
                buf.addBoolean(false);
                buf.addBoolean(smbFile.isDirectory());
                break;

            // Level 0x103 is a single zero 4-byte value.
            case 0x0103:

                buf.addInt(0);
                break;

            // Level 0x104 is the name's byte length followed by the name, with the length doubled
            // for Unicode.
            case 0x0104:

                int nameLen = smbFile.getFileName().length();

                if(smbMessage.getMessageIsUnicode())nameLen*=2;

                buf.addInt(nameLen);
                buf.addString(smbFile.getFileName());


                break;

            // Level 0x107 combines the other levels: times, then 2-byte attributes padded by 6
            // bytes to 8, then sizes, link count, two flag bytes padded by 2, then identifiers,
            // zero fields, the file offset and the name.
            case 0x0107:

                buf.addLong(smbDate.toTime64(smbFile.getCreateTime()));
                buf.addLong(smbDate.toTime64(smbFile.getAccessTime()));
                buf.addLong(smbDate.toTime64(smbFile.getWriteTime()));
                buf.addLong(smbDate.toTime64(smbFile.getChangeTime()));
                buf.addShort(smbFile.getAttributes(userConnection));
                buf.fill(6);
                buf.addLong(smbFile.getAllocSize());
                buf.addLong(smbFile.getFileSize());
                buf.addInt(smbFile.getLinkCount());
                buf.addBoolean(false);
                buf.addBoolean(smbFile.isDirectory());
                buf.fill(2);


                SmbLog.log(3, "writing uniqueId: "+smbFile.getUniqueId(), userConnection);

                buf.addLong(smbFile.getUniqueId());
                buf.addInt(0);
                buf.addInt(0);
                buf.addLong(smbFile.getFileOffset());
                buf.addInt(0);
                buf.addInt(0);

                nameLen = smbFile.getFileName().length();

                if(smbMessage.getMessageIsUnicode())nameLen*=2;

                buf.addInt(nameLen);
                buf.addString(smbFile.getFileName());
                break;

            // Level 0x108 is 26 zero bytes.
            case 0x0108:
                buf.fill(26);
                break;

            // Level 0x04f1 describes one entry using the file name as its name, with a zero
            // next-entry offset.
            case 0x04f1:

                buf.addInt(0); // NextEntryOffset for later on

                String streamName = smbFile.getFileName();
                int streamNameLen = streamName.length();

                if(smbMessage.getMessageIsUnicode())streamNameLen*=2;

                buf.addInt(streamNameLen);

                buf.addLong(smbFile.getFileSize());
                // The allocation size written is never smaller than the file size: size 5000 with
                // allocation 4096 reports 5000 for both.
                if(smbFile.getAllocSize()<smbFile.getFileSize())
                    buf.addLong(smbFile.getFileSize());
                else
                    buf.addLong(smbFile.getAllocSize());

                buf.addString(streamName);
                break;



            default:
                SmbLog.log(1, "writeFileInfo: Info Level not supported: " + infoLevel, userConnection);
                return -1;
        }

        // Any supported level returns 1, whatever it wrote.
        return 1;

    }
    /**
     * contains ntsecurity structures, thus there's only rudementary support
     * 
     * @return SmbMessage
     * @throws Exception 
     */
    public SmbMessage handleNtTransactionCommand() throws Exception
    {

        // NT transaction requests need at least 19 words; the byte reads below reach index 37, the
        // last byte of word 18.
        if (smbMessage.getMessageWordCount() < 19)
            return new SmbMessage(smbMessage, SmbError.ERROR_CLASS_SERVER, SmbError.ERROR_CODE_COMMAND);

        // Byte 0 is read as the maximum setup count and is not used afterwards.
        int maxSetupCnt = smbMessage.getMessageWordVals()[0];

        // After the first three bytes, the 4-byte fields start at odd byte indexes 3, 7, 11 and so
        // on, so they are read with byteToInt on the raw bytes instead of getWordVal.
        long totalParamCnt = SmbUtils.byteToInt(smbMessage.getMessageWordVals(), 3);
        long totalDataCnt = SmbUtils.byteToInt(smbMessage.getMessageWordVals(), 7);
        long maxParamCnt = SmbUtils.byteToInt(smbMessage.getMessageWordVals(), 11);
        long maxDataCnt = SmbUtils.byteToInt(smbMessage.getMessageWordVals(), 15);
        long paramCnt = SmbUtils.byteToInt(smbMessage.getMessageWordVals(), 19);

        long paramOffset = 0;
        // As with transaction2, the header-relative offset is turned into a data-buffer index, and
        // it stays 0 when there are no parameters.
        if (paramCnt != 0)
            paramOffset = SmbUtils.byteToInt(smbMessage.getMessageWordVals(), 23) - smbMessage.getDataOffset();
        long dataCnt = SmbUtils.byteToInt(smbMessage.getMessageWordVals(), 27);

        // The result of this read is discarded.
        smbMessage.getWordVal(11);
        long dataOffset = 0;
        if (dataCnt != 0)
            dataOffset = SmbUtils.byteToInt(smbMessage.getMessageWordVals(), 31) - smbMessage.getDataOffset();
        // The setup count is byte 35, and the function code is the 2-byte value at bytes 36 and
        // 37.
        int setupCnt = smbMessage.getMessageWordVals()[35];
        int function = SmbUtils.byteToShort(smbMessage.getMessageWordVals(), 36);

        // Both sections are checked against the received data before the pointer moves; the long
        // arithmetic keeps the sums from wrapping.
        if (!isWithinData(paramOffset, paramCnt) || !isWithinData(dataOffset, dataCnt))
            return new SmbMessage(smbMessage, SmbError.ERROR_CLASS_SERVER, SmbError.ERROR_CODE_COMMAND);

        String command = null;

        // ntTransCreate reads its fields in order starting from the parameter section, so the
        // pointer is placed here first.
        smbMessage.getMessageDataBuf().setDataPointer((int) paramOffset);

        // Only function 1 gives a real answer; functions 2, 4, 6 and any other value end with
        // class 2, code 65535, and function 4 and the default case also log.
        switch (function)
        {
            case 1:

                return ntTransCreate(smbMessage, maxDataCnt);

            case 2:
                return new SmbMessage(smbMessage, 2, 65535);

            case 4:

                SmbLog.log(2, "Notify change not implemented",userConnection);
                return new SmbMessage(smbMessage, 2, 65535);

            case 6:
                break;

            default:
                SmbLog.log(1,"transacted create command: (not implemented)"+function,userConnection);
                break;
        }

        return new SmbMessage(smbMessage, 2, 65535); // not implemented 

    }

    /**
     * creates a new file in dataBuffer
     * 
     * @param smbMessage
     *            the source SmbMessage
     * @param maxDataCnt
     *            maxDataCnt
     * @return SmbMessage back to the client
     * @throws Exception if an error occurs
     */
    public SmbMessage ntTransCreate(SmbMessage smbMessage, long maxDataCnt)
            throws Exception
    {
        boolean deleteFileOnClose;
        int openAction = 0;
        boolean hasOpLock =false;
        SmbFile smbFile=null;

        // Fields are read in fixed order: flags, root id, access as two 2-byte halves, 8-byte
        // allocation size, attributes, share access, disposition, options, descriptor and
        // extended-attribute lengths, name length, impersonation level and a security byte.
        int flags = smbMessage.getMessageDataBuf().readInt();

        int rootFid = smbMessage.getMessageDataBuf().readInt();
        int accessLow = smbMessage.getMessageDataBuf().readShort();
        int accessHigh = smbMessage.getMessageDataBuf().readShort();

        long allocationSize  = smbMessage.getMessageDataBuf().readLong();
        int extFileAttr = smbMessage.getMessageDataBuf().readInt();
        int shareAccess = smbMessage.getMessageDataBuf().readInt();

        int createDisposition = smbMessage.getMessageDataBuf().readInt();
        int createOptions = smbMessage.getMessageDataBuf().readInt();
        int secDescLen = smbMessage.getMessageDataBuf().readInt();
        int eaLen = smbMessage.getMessageDataBuf().readInt();
        int nameLen = smbMessage.getMessageDataBuf().readInt();
        int impersonationLevel = smbMessage.getMessageDataBuf().readInt();// impersonation
            // Level
        int securityFlags = smbMessage.getMessageDataBuf().readByte();

        // The name is read with the length given in the request rather than up to a terminator.
        String pathname = smbMessage.getMessageDataBuf().readString(nameLen);

        // Encode filename
        FileCodingUtils fcu = new FileCodingUtils();
        pathname = fcu.encodeName(pathname);

        SmbLog.log(3, "PathName: " + pathname, userConnection);
        SmbLog.log(3, " creadDisp: " + createDisposition, userConnection);
        SmbLog.log(3, " createOpt: " + createOptions, userConnection);

        // hasOpLock stays false on both paths; the oplock byte in the reply depends only on the
        // global setting and the file's own hasOpLock.
        if ((flags & 4) != 0
                || (flags & 2) != 0)
        {
            hasOpLock = false; //currently no oplocks
        }

        SmbTree smbTree = SmbTree.lookupTree(userConnection,smbMessage.getMessageTreeId());

        // A non-zero root id must resolve to a directory, or the request fails with
        // ERROR_BAD_PATH. The name is then joined to that folder's path with a backslash: a folder
        // path \docs and the name a.txt give \docs\a.txt.
        if (rootFid != 0)
        {
            smbFile = smbTree.getItemById(userConnection, rootFid);

            if (smbFile == null || smbFile.isDirectory() == false)
            {
                return new SmbMessage(smbMessage, SmbError.ERRDOS, SmbError.ERROR_BAD_PATH);
            }

            pathname = smbFile.getAnyFolderPath() + "\\" + pathname;

        }

        // These option bits are tested on createOptions; nameIsEightDotThree is computed but not
        // passed on.
        deleteFileOnClose = (createOptions
                & FileOptions.CREATE_OPTIONS_FILE_DELETE_ON_CLOSE) != 0;

        boolean fileShouldBeDirectory = (createOptions
                & FileOptions.CREATE_OPTIONS_FILE_DIRECTORY_FILE) != 0;

        boolean nameIsEightDotThree = (createOptions
                & FileOptions.CREATE_OPTIONS_FILE_EIGHT_DOT_THREE_ONLY) != 0;

        // The append-only mode applies only when the low access half equals exactly 4.
        boolean appendOnly = accessLow
                == 4;

        // Creation is allowed for every disposition except OPEN and OVERWRITE: CREATE is excluded
        // by the first test but set again by the second, and SUPERSEDE, OVERWRITE_IF and any other
        // value pass the first test.
        boolean createIfNotExistant = false;

        if (createDisposition != FileOptions.CREATE_DISPOSITION_FILE_CREATE
                && createDisposition != FileOptions.CREATE_DISPOSITION_FILE_OPEN
                && createDisposition != FileOptions.CREATE_DISPOSITION_FILE_OVERWRITE)
        {
            createIfNotExistant = true;
        }

        if (createDisposition == FileOptions.CREATE_DISPOSITION_FILE_CREATE)
        {
            createIfNotExistant = true;
        }

        // overwrite covers both OVERWRITE and OVERWRITE_IF, and failIfExists covers only CREATE.
        boolean overwrite = createDisposition == FileOptions.CREATE_DISPOSITION_FILE_OVERWRITE
                || createDisposition == FileOptions.CREATE_DISPOSITION_FILE_OVERWRITE_IF;

        boolean supersede = createDisposition == FileOptions.CREATE_DISPOSITION_FILE_SUPERSEDE;
       
       boolean failIfExists = createDisposition == FileOptions.CREATE_DISPOSITION_FILE_CREATE;

        try
        {
            // The tree receives all the derived flags in one call; share access, allocation size
            // and the security fields are read but not passed.
            smbFile = smbTree.getItemByPathIntern(userConnection,smbTree,pathname,
                    fileShouldBeDirectory,createIfNotExistant,overwrite,supersede,failIfExists,appendOnly,
                    deleteFileOnClose,extFileAttr,null,0);

           openAction = 0;

        }
        catch (Exception e)
        {
            // Failures that are not SmbError become a bad-path reply, while an SmbError is
            // rethrown so the caller can turn its own code into the answer.
            if(!(e instanceof SmbError))
            {
                return new SmbMessage(smbMessage, SmbError.ERRDOS, SmbError.ERROR_BAD_PATH);

            }
            else
            {
                throw e;
            }

        }

        if(smbFile!=null)
        {
            // The parameter section holds an oplock byte, a zero byte, the 2-byte handle, the
            // 4-byte action, a zero, four times, attributes, allocation and size, two 2-byte
            // values and a directory byte.
            DataBuffer dataBuffer = new DataBuffer(smbMessage.getMessageIsUnicode());

            SmbLog.log(3, "fileOpen with handle: "+smbFile.getHandle(), userConnection);
            SmbDate smbDate = userConnection.getSmbDate();

            if (SmbConstants.getOpLocksEnabled()&&(hasOpLock||smbFile.hasOpLock())) 
                dataBuffer.addByte(1);
            else 
                dataBuffer.addByte(0);

            dataBuffer.addByte(0);
            dataBuffer.addShort(smbFile.getMyHandle()); 
            dataBuffer.addInt(smbFile.getFileAction());

            dataBuffer.addInt(0);

            dataBuffer.addLong(smbDate.toTime64(smbFile.getCreateTime()));
            dataBuffer.addLong(smbDate.toTime64(smbFile.getAccessTime()));
            dataBuffer.addLong(smbDate.toTime64(smbFile.getWriteTime()));
            dataBuffer.addLong(smbDate.toTime64(smbFile.getChangeTime()));
            dataBuffer.addInt(smbFile.getAttributes(userConnection));

            dataBuffer.addLong(smbFile.getAllocSize());
            dataBuffer.addLong(smbFile.getFileSize());

            dataBuffer.addShort(smbFile.isDirectory()?1:0);
            dataBuffer.addShort(0);
            dataBuffer.addByte((byte)(smbFile.isDirectory()?1:0));

            // The file information is passed as the parameter section with no data, so
            // gatherNtTransMessage reports a data count of 0.
            SmbMessage reply =  gatherNtTransMessage(dataBuffer,null);

            // a chained read or write gets the handle of the opened file
            handleChainedRead(reply,smbFile.getMyHandle());
            return reply;
        }
        return new SmbMessage(smbMessage, SmbError.ERRDOS, SmbError.ERRbadfile);
    }

    /**
     * creates a new file in dataBuffer
     * 
     * @param smbMessage
     *            the source SmbMessage
     * @param maxDataCnt
     *            maxDataCnt
     * @return SmbMessage back to the client
     * @throws Exception if an error occurs
     */
    public SmbMessage ntTransCreateOld(SmbMessage smbMessage, long maxDataCnt)
            throws Exception
    {
        // Does the same parsing and open as ntTransCreate, but writes the result straight into a
        // reply with 34 parameter words instead of a parameter section.
        boolean deleteFileOnClose;
        int openAction = 0;
        boolean hasOpLock =false;
        SmbFile smbFile=null;

        int flags = smbMessage.getMessageDataBuf().readInt();

        int rootFid = smbMessage.getMessageDataBuf().readInt();
        int accessLow = smbMessage.getMessageDataBuf().readShort();
        int accessHigh = smbMessage.getMessageDataBuf().readShort();

        long allocationSize  = smbMessage.getMessageDataBuf().readLong();
        int extFileAttr = smbMessage.getMessageDataBuf().readInt();
        int shareAccess = smbMessage.getMessageDataBuf().readInt();

        int createDisposition = smbMessage.getMessageDataBuf().readInt();
        int createOptions = smbMessage.getMessageDataBuf().readInt();
        int secDescLen = smbMessage.getMessageDataBuf().readInt();
        int eaLen = smbMessage.getMessageDataBuf().readInt();
        int nameLen = smbMessage.getMessageDataBuf().readInt();
        int impersonationLevel = smbMessage.getMessageDataBuf().readInt();// impersonation
            // Level
        int securityFlags = smbMessage.getMessageDataBuf().readByte();

        String pathname = smbMessage.getMessageDataBuf().readString(nameLen);

        // Encode filename
        FileCodingUtils fcu = new FileCodingUtils();
        pathname = fcu.encodeName(pathname);

        SmbLog.log(3, "PathName: " + pathname, userConnection);
        SmbLog.log(3, " creadDisp: " + createDisposition, userConnection);
        SmbLog.log(3, " createOpt: " + createOptions, userConnection);

        if ((flags & 4) != 0
                || (flags & 2) != 0)
        {
            hasOpLock = false; //currently no oplocks
        }

        SmbTree smbTree = SmbTree.lookupTree(userConnection,smbMessage.getMessageTreeId());

        if (rootFid != 0)
        {
            smbFile = smbTree.getItemById(userConnection, rootFid);

            if (smbFile == null || smbFile.isDirectory() == false)
            {
                return new SmbMessage(smbMessage, SmbError.ERRDOS, SmbError.ERROR_BAD_PATH);
            }

            pathname = smbFile.getAnyFolderPath() + "\\" + pathname;

        }

        deleteFileOnClose = (createOptions
                & FileOptions.CREATE_OPTIONS_FILE_DELETE_ON_CLOSE) != 0;

        boolean fileShouldBeDirectory = (createOptions
                & FileOptions.CREATE_OPTIONS_FILE_DIRECTORY_FILE) != 0;

        boolean nameIsEightDotThree = (createOptions
                & FileOptions.CREATE_OPTIONS_FILE_EIGHT_DOT_THREE_ONLY) != 0;

        boolean appendOnly = accessLow
                == 4;

        boolean createIfNotExistant = false;

        if (createDisposition != FileOptions.CREATE_DISPOSITION_FILE_CREATE
                && createDisposition != FileOptions.CREATE_DISPOSITION_FILE_OPEN
                && createDisposition != FileOptions.CREATE_DISPOSITION_FILE_OVERWRITE)
        {
            createIfNotExistant = true;
        }

        if (createDisposition == FileOptions.CREATE_DISPOSITION_FILE_CREATE)
        {
            createIfNotExistant = true;
        }

        boolean overwrite = createDisposition == FileOptions.CREATE_DISPOSITION_FILE_OVERWRITE
                || createDisposition == FileOptions.CREATE_DISPOSITION_FILE_OVERWRITE_IF;

        boolean supersede = createDisposition == FileOptions.CREATE_DISPOSITION_FILE_SUPERSEDE;
       
       boolean failIfExists = createDisposition == FileOptions.CREATE_DISPOSITION_FILE_CREATE;

        try
        {
            smbFile = smbTree.getItemByPathIntern(userConnection,smbTree,pathname,
                    fileShouldBeDirectory,createIfNotExistant,overwrite,supersede,failIfExists,appendOnly,
                    deleteFileOnClose,extFileAttr,null,0);

           openAction = 0;

        }
        catch (Exception e)
        {
            if(!(e instanceof SmbError))
            {
                return new SmbMessage(smbMessage, SmbError.ERRDOS, SmbError.ERROR_BAD_PATH);

            }
            else
            {
                throw e;
            }

        }

        if(smbFile!=null)
        {
            SmbLog.log(3, "fileOpen with handle: "+smbFile.getHandle(), userConnection);
            // The 34 words give 68 bytes: the oplock byte at index 4, handle at 5, action at 7,
            // times at 11, 19, 27 and 35, attributes at 43, sizes at 47 and 55, zeros at 63 and
            // 65, and the directory byte at 67.
            SmbMessage reply  = new SmbMessage(smbMessage,true,34);

            SmbDate smbDate = userConnection.getSmbDate();

            if (SmbConstants.getOpLocksEnabled()&&(hasOpLock||smbFile.hasOpLock())) 
                reply.getMessageWordVals()[4] = (byte)1;
            else 
                reply.getMessageWordVals()[4] = (byte)0;

            SmbUtils.shortToByte(reply.getMessageWordVals(),5, smbFile.getMyHandle()); 
            SmbUtils.shortToByte(reply.getMessageWordVals(),7, smbFile.getFileAction());

            // Each time is cast to int and written with shortToByte at its byte index.
            SmbUtils.shortToByte(reply.getMessageWordVals(),11,(int) smbDate.toTime64(smbFile.getCreateTime()));
            SmbUtils.shortToByte(reply.getMessageWordVals(),19,(int) smbDate.toTime64(smbFile.getAccessTime()));
            SmbUtils.shortToByte(reply.getMessageWordVals(),27,(int) smbDate.toTime64(smbFile.getWriteTime()));
            SmbUtils.shortToByte(reply.getMessageWordVals(),35,(int) smbDate.toTime64(smbFile.getChangeTime()));

            SmbUtils.shortToByte(reply.getMessageWordVals(),43,smbFile.getAttributes(userConnection));

            SmbUtils.longToByte(reply.getMessageWordVals(),47,smbFile.getAllocSize());
            SmbUtils.longToByte(reply.getMessageWordVals(),55,smbFile.getFileSize());

            SmbUtils.shortToByte(reply.getMessageWordVals(),63, 0); 
            SmbUtils.shortToByte(reply.getMessageWordVals(),65, 0);
            reply.getMessageWordVals()[67] = (byte)(smbFile.isDirectory()?1:0);

            // a chained read or write gets the handle of the opened file
            handleChainedRead(reply,smbFile.getMyHandle());
            return reply;
        }
        return new SmbMessage(smbMessage, SmbError.ERRDOS, SmbError.ERRbadfile);
    }

    /**
     * handles a chained Read andX
     * 
     * @param reply
     *            the source SmbMessage
     * @param fileHandle
     *            fileHandle
     *
     * @throws Exception
     *             if an error occurs (e.g. prot)
     */

    private void handleChainedRead(SmbMessage reply,int fileHandle)throws Exception
    {
        
        // The message linked to the request, if any, is handled here with the handle of the file
        // that was just opened.
        SmbMessage nextMsg = smbMessage.getLink();

        if(nextMsg!=null)
            switch(nextMsg.getMessageCommand())
            {
                // For command 10 the handle goes into word 0 of the chained request; that request
                // is handled and its reply appended.
                case 10:

                    nextMsg.setWordVal(0,fileHandle);
                    reply.appendReply(handleSmbMessage(userConnection, nextMsg,outputStream));

                    break;

                // For command 46 the handle goes into word 2. The chained reply's data offset in
                // word 6 is then moved past this reply's body: 1 count byte, two bytes per word, a
                // 2-byte byte count and the data. An 18-word reply with 100 data bytes adds 139.
                case 46:

                    nextMsg.setWordVal(2,fileHandle);
                    SmbMessage chainMsg=handleSmbMessage(userConnection, nextMsg,outputStream);
                    int dataOffset= chainMsg.getWordVal(6);
                    dataOffset+=1+(reply.getMessageWordCount()*2)+2+reply.getDataLength();
                    chainMsg.setWordVal(6,dataOffset);
                    reply.appendReply(chainMsg);
                    break;

                // Any other chained command is left unhandled and nothing is appended.
                default: break;
            }
    }

    /**
     * handles oplock notify requests
     * 
     * @param smbMessage
     *            the source SmbMessage
     * @return Smb reply
     * @throws Exception
     *             if something goes wrong
     */

    public SmbMessage handleNotifyChange(SmbMessage smbMessage)
            throws Exception
    {
        // Starts a notify thread for the request and registers it with the connection under that
        // message, so handleNTCancel can stop it later.
        SmbLog.log(2, "Notify Change",userConnection);

        NtNotifyThread notifyThread =new NtNotifyThread(userConnection,smbMessage,outputStream);
        notifyThread.start();
        userConnection.storeNotifyThread(smbMessage,notifyThread);
        // The reply is marked not to be sent; the thread was given the output stream for any later
        // answer.
        SmbMessage reply  =  new SmbMessage(smbMessage,true);
        reply.setSendAnswer(false);
        return reply;
    }


    /**
     * handles ntcancel calls
     * 
     * @param smbMessage
     *            the source SmbMessage
     * @return the rpelv message
     * @throws Exception
     */
    public SmbMessage handleNTCancel(SmbMessage smbMessage)
            throws Exception
    {
        // Stops the notify thread stored for this message and answers with a success reply.
        SmbLog.log(3, "Notify cancel",userConnection);
        userConnection.stopNotifyThread(smbMessage);
        return new SmbMessage(smbMessage,true);
    }


    /**
     * handles ntTransact query security 
     * 
     * @param smbMessage
     *            the source SmbMessage
     * @param maxDataCnt
     *            max allowed data
     * @return the smbMessage
     * @throws Exception  throws an exception
     */
    public SmbMessage ntTransactQuerySecurityDesc(SmbMessage smbMessage, long maxDataCnt)
            throws Exception
    {

        // Reads the 4-byte handle and the requested security information, which is skipped;
        // neither affects the answer.
        int handle = smbMessage.getMessageDataBuf().readInt();
        SmbLog.log(3, "handle: " + handle, userConnection);

        smbMessage.getMessageDataBuf().readInt(); // security wanted
        DataBuffer paramBuf = new DataBuffer(smbMessage.getMessageIsUnicode());
        DataBuffer dataBuf = new DataBuffer(smbMessage.getMessageIsUnicode());


        // The parameter section is the descriptor's length as 4 bytes, and the data section is the
        // fixed descriptor, the same for every handle.
        paramBuf.addInt(dummyDescriptor.length);
        dataBuf.setMessageDataBuffer(dummyDescriptor);

        return gatherNtTransMessage(paramBuf, dataBuf);
    }

    /**
     * handles a transactionCommand that is not ntTransaction
     * 
     * @return the SmbMessage
     * @throws Exception
     *             if an error occurs
     */
    public SmbMessage handleTransactionCommand() throws Exception
    {
        // Plain transaction requests must carry exactly 14 words, one fewer than transaction2.
        if (this.smbMessage.getMessageWordCount() != 14)
            return new SmbMessage(smbMessage, SmbError.ERROR_CLASS_SERVER, SmbError.ERROR_CODE_COMMAND);

        int totalParamCnt = this.smbMessage.getWordVal(0);
        int totalDataCnt = this.smbMessage.getWordVal(1);
        int maxSetupCnt = this.smbMessage.getWordVal(2);
        int maxDataCnt = this.smbMessage.getWordVal(3);
        // maxSetupCnt is overwritten with raw byte 8 of the word area; timeout is set to 0 and not
        // read from the request.
        maxSetupCnt = this.smbMessage.getMessageWordVals()[8];
        int maxParamCnt = this.smbMessage.getWordVal(5);
        int timeout = 0;

        int paramCnt = this.smbMessage.getWordVal(9);
        int paramOffset = 0;
        // The parameter and data offsets are turned into data-buffer indexes the same way as in
        // handleTransaction2Protocol.
        if (paramCnt != 0)
            paramOffset = this.smbMessage.getWordVal(10) - this.smbMessage.getDataOffset();
        int dataCnt = this.smbMessage.getWordVal(11);
        int dataOffset = 0;
        if (dataCnt != 0)
            dataOffset = this.smbMessage.getWordVal(12) - this.smbMessage.getDataOffset();
        int setupCnt = this.smbMessage.getMessageWordVals()[26];

        // This command accepts no setup words; any setup count is logged and answered with null.
        if (setupCnt != 0)
        {
            SmbLog.log(1,
                    "Transaction: invalid setup count of " + setupCnt,
                    userConnection);

            return null;
        }

        // Both sections must lie inside the received data before the transaction name or the
        // parameters are read.
        if (!isWithinData(paramOffset, paramCnt) || !isWithinData(dataOffset, dataCnt))
            return new SmbMessage(smbMessage, SmbError.ERROR_CLASS_SERVER, SmbError.ERROR_CODE_COMMAND);

        // The name is read from the buffer's current position at the start of the data; only
        // \PIPE\LANMAN is served, and any other name gets class 2, code 4.
        String transName  = this.smbMessage.getMessageDataBuf().readString();

        if (transName.equals("\\PIPE\\LANMAN") == false)
        {
            SmbLog.log(1, "Transaction: transname not known " + transName, userConnection);
            return new SmbMessage(smbMessage, 2, 4);

        }

        // A missing tree gives class 1, code 6 before the share list is fetched.
        SmbTree smbTree = SmbTree.lookupTree(userConnection, smbMessage.getMessageTreeId());

        if (smbTree == null)
        {
            return new SmbMessage(smbMessage, 1, 6);
        }

        // The share list is fetched before dispatch and used by function codes 0 and 1.
        Vector shares = smbTree.listSharePoints(userConnection);

        // The parameter section holds a 2-byte function code, the parameter descriptor and a data
        // descriptor, which is read only to step past it.
        this.smbMessage.getMessageDataBuf().setDataPointer(paramOffset);

        int  fn = this.smbMessage.getMessageDataBuf().readShort();
        String paramDesc = this.smbMessage.getMessageDataBuf().readAscii();
        this.smbMessage.getMessageDataBuf().readAscii();
        DataBuffer paramBuf = new DataBuffer(smbMessage.getMessageIsUnicode());
        DataBuffer dataBuf = new DataBuffer(smbMessage.getMessageIsUnicode());

        // Each function is served only when the parameter descriptor matches exactly; on a
        // mismatch the case breaks and ends in the unsupported-function reply.
        switch (fn)
        {

// remote admin commands

            case 13:

                // Reads the level and the receive buffer length. The heap starts at 26 for a
                // non-zero level and 16 otherwise, but formatNetServer is always called with level
                // 1. The parameters are two zeros followed by the buffer length from the request.
                if(paramDesc.equals("WrLh"))
                {
                    int sLevel = smbMessage.getMessageDataBuf().readShort();
                    int aLen = smbMessage.getMessageDataBuf().readShort();
                    int heapPtr = 0;
                    heapPtr = sLevel != 0 ? 26 : 16;
                    heapPtr = formatNetServer(SmbConstants.getServerName(),
                          SmbConstants.getServerComment(),
                          2,81,4,heapPtr,1,dataBuf);
                    paramBuf.addShort(0);
                    paramBuf.addShort(0);
                    paramBuf.addShort(aLen);
                    return gatherTransMsg(paramBuf, dataBuf,false);
                }
                break;

            case 63:

                // Only level 10 is served; other levels are logged and end in the unsupported
                // reply.
                if( paramDesc.equals("WrLh"))
                {
                    int sLevel = smbMessage.getMessageDataBuf().readShort();

                    int dataLen = smbMessage.getMessageDataBuf().readShort();
                    if (sLevel != 10)
                    {
                        SmbLog.log(1,"Invalid Level " + sLevel, userConnection);
                        break;
                    }

                    // 22 is the size of the fixed part formatWkstaInfo writes: five 4-byte
                    // pointers and two version bytes, so the strings start right after it.
                    int heapPtr = 22;
                    heapPtr = formatWkstaInfo(SmbConstants.getServerName(),
                        userConnection.getUserName(),
                            SmbConstants.getPrimaryDomain(),81,4,
                            SmbConstants.getPrimaryDomain(),"",heapPtr, 1,dataBuf);

                    paramBuf.addShort(0);
                    paramBuf.addShort(0);
                    paramBuf.addShort(dataLen);
                    return gatherTransMsg(paramBuf, dataBuf,false);
                }

                break;

            // This function code is only logged and ends in the unsupported reply.
            case 56:
                SmbLog.log(1,"not implemented: NetUserGetInfo", userConnection);
                break;

            case 0:

                // Share enumeration starts shareEntries at 1 to count the IPC$ entry added at the
                // end, then adds one for each visible share.
                if (paramDesc.equals("WrLeh"))
                {
                    int infoLevel = 1;
                    int shareEntries = 1;
                    int shareType = 0;
                    int len = shares.size();

                    ShareInfo shareInfo;

                    for(int ii = 0;ii<len;ii++)
                    {
                        shareInfo = (ShareInfo)shares.elementAt(ii);
                        if(shareInfo.getIsVisible())shareEntries++;
                    }

                    int entrySz = getNetShareEntrySize(infoLevel);
                    // The strings go after all the fixed entries: with two visible shares there
                    // are three entries of 20 bytes each, so the heap starts at 60.
                    int heapPtr = entrySz * shareEntries;
                    for(int ii = 0;ii<len;ii++)
                    {
                        shareInfo = (ShareInfo)shares.elementAt(ii);
                        if(shareInfo.getIsVisible())
                            heapPtr = formatNetShare(shareInfo.getName(),shareInfo.getComment(),shareType,heapPtr,infoLevel,dataBuf);

                    }

                    // IPC$ is always listed last, with share type 3.
                    heapPtr = formatNetShare("IPC$", "IPC Service", 3, heapPtr, infoLevel, dataBuf);

                    paramBuf.addShort(0);
                    paramBuf.addShort(0);
                    // The parameters are two zeros, then the number of entries returned and the
                    // number available, which are equal because all of them are sent.
                    paramBuf.addShort(shareEntries);
                    paramBuf.addShort(shareEntries);
                    return gatherTransMsg(paramBuf, dataBuf,false);
                }

                break;

            case 1:

                // Reads the share name, the level and the buffer length; levels 0 and 1 are
                // served.
                if (paramDesc.equals("zWrLh"))
                {
                    String netname = smbMessage.getMessageDataBuf().readAscii();
                    int sLevel = smbMessage.getMessageDataBuf().readShort();
                    int dataLen = smbMessage.getMessageDataBuf().readShort();

                    if (sLevel >= 2)
                    {
                        SmbLog.log(1, "Level invalid " + sLevel,userConnection);
                        break;
                    }

                    // The heap for the single entry starts right after its fixed part: 14 bytes at
                    // level 0, 20 at level 1.
                    int heapPtr = getNetShareEntrySize(sLevel);

                    // IPC$ is matched without regard to case and answered with type 3; any other
                    // name is looked up in the share list, also without regard to case, and the
                    // first match is written.
                    if (!netname.equalsIgnoreCase("IPC$"))
                    {
                        int len = shares.size();

                        for (int ii = 0; ii < len; ii++)
                        {
                            ShareInfo  shareInfo = (ShareInfo)shares.elementAt(ii);
                            if (netname.equalsIgnoreCase(shareInfo.getName()))
                            {
                                heapPtr = formatNetShare(shareInfo.getName(),shareInfo.getComment(),0, heapPtr,sLevel,dataBuf);
                                break;
                            }

                        }
                    }
                    else
                    {
                        heapPtr = formatNetShare("IPC$", "IPC Service", 3, heapPtr,sLevel, dataBuf);
                    }
                    // When no share matches, the data section stays empty and the reply still
                    // reports success, with no parameter section.
                    return gatherTransMsg(paramBuf, dataBuf,false);
                }
                break;
                     
            default:
                break;
        }

        // Every path that did not return ends here with class 1, code 124.
        SmbLog.log(1,"handleTransactionCommand: unsupported function "+fn,userConnection);
        return new SmbMessage(smbMessage, 1, 124);
    }



// ********************** helper routines for Transaction / NT
    //                       transact Command

    /**
     * gets the netSharEntrySize
     * 
     * @param infoLevel
     *            the infolevel
     * 
     * @return the Buffer size
     */

    private boolean isWithinData(long offset, long count)
    {
        // Accepts a section only if its offset and count are non-negative and it ends within the
        // received data. With 100 data bytes, offset 90 and count 20 reach 110 and are rejected.
        // Taking longs means that int arguments cannot wrap when added.
        return offset >= 0 && count >= 0
                && offset + count <= smbMessage.getDataLength();
    }

    /**
     * Returns the size of one fixed share entry: 14 bytes at level 0, 20 at level 1 and 48 for any
     * other level.
     */
    private static int getNetShareEntrySize(int infoLevel)
    {
        if (infoLevel == 0)
            return 14;
        else if (infoLevel == 1)
            return 20;
        return 48;
    }

    /**
     * 
     * @param shareName
     *            name of the share
     * @param shareInfo
     *            the info
     * @param shareType
     *            the type
     * @param heapPtr
     *            the heapPointer
     * @param infoLevel
     *            the infoLevel (0..1)
     * @param buf
     *            the dataBuffer
     * @return nextPointer
     *            the new Heap pointer
     */

    private static int formatNetShare(String shareName, String shareInfo,
                                   int shareType, int heapPtr,
                                   int infoLevel,
                                   DataBuffer buf)
    {
        // Level 0 writes only the name and puts the comment on the heap without a pointer to it;
        // levels other than 0 and 1 write nothing and return heapPtr unchanged.
        if (infoLevel == 0)
        {
            buf.addAscii(shareName);
            heapPtr = writeToHeap(shareInfo, heapPtr, buf);
        }
        else if (infoLevel == 1)
        {
            // At level 1 the name is padded by fill(12 - length), followed by a zero byte, the
            // 2-byte type and the 4-byte heap position of the comment.
            buf.addAscii(shareName);
            buf.fill(12-shareName.length());
            buf.addByte(0);
            buf.addShort(shareType);
            buf.addInt(heapPtr);
            heapPtr = writeToHeap(shareInfo, heapPtr,buf);
        }

        return heapPtr;
    }

    private static int writeToHeap(String str, int heapPtr,DataBuffer buf)
    {
        // Writes the string at heapPtr, past the fixed entries, returns the position after it as
        // the next heap position, and restores the pointer so the fixed entries continue where
        // they stopped.
        int mark = buf.getDataPointer();
        buf.setDataPointer(heapPtr);
        buf.addString(str);
        heapPtr = buf.getDataPointer();
        buf.setDataPointer(mark);
        return heapPtr;
    }

    private static int formatNetServer(String serverName, String serverComment,
                                      int serverType, int majorVer, int minorVer,
                                      int heapPtr, int infoLevel, DataBuffer buf)
    {
        // The name is padded by fill(15 - length); only level 1 adds the version bytes, the 4-byte
        // type and the pointer to the comment written on the heap.
        buf.addString(serverName);
        buf.fill(15-serverName.length());
        if (infoLevel == 1)
        {
            buf.addByte(majorVer);
            buf.addByte(minorVer);
            buf.addInt(serverType);
            buf.addInt(heapPtr);
            heapPtr = writeToHeap(serverComment, heapPtr,buf);
        }
        return heapPtr;
    }

    private static int formatWkstaInfo(String computerName, String username,
                                      String lanGroup, int majorVer, int minorVer,
                                      String logonDomain, String othDomains,
                                      int heapPtr, int infoLevel,
                                      DataBuffer buf)
    {
        // This next part of the output buffer talks about data stored elsewhere,
        // namely computername, username, lan_group

        buf.addInt(heapPtr);
        // Each 4-byte pointer is written just before its string goes to the heap, so the pointer
        // holds that string's heap position. The order is computer name, user name, LAN group, two
        // version bytes, logon domain and other domains.
        heapPtr =  writeToHeap(computerName,heapPtr,buf);
        buf.addInt(heapPtr);
        heapPtr =  writeToHeap(username,heapPtr,buf);
        buf.addInt(heapPtr);
        heapPtr =  writeToHeap(lanGroup,heapPtr,buf);
        buf.addByte(majorVer);
        buf.addByte(minorVer);
        buf.addInt(heapPtr);
        heapPtr =  writeToHeap(logonDomain,heapPtr,buf);
        buf.addInt(heapPtr);
        heapPtr =  writeToHeap(othDomains,heapPtr,buf);
        return heapPtr;
    }


    /**
     * handle findClose2Protocol
     * 
     * @return the SmbMessage
     * @throws Exception
     *             if an error occurs (e.g. prot)
     */

    public SmbMessage handleFindClose2Protocol() throws Exception
    {
        // Word 0 is the searchId returned by a find-first reply.
        int searchId = smbMessage.getWordVal(0);
        SmbTree smbTree = SmbTree.lookupTree(userConnection, smbMessage.getMessageTreeId());
        if (smbTree == null)
        {
            // A missing tree gives class 1, code 6, and no query is closed.
            return new SmbMessage(smbMessage, 1, 6); // invalid ...
        }

        // Releases the search state that trans2FindFirst2 opened and that the flag rules in the
        // find handlers left open.
        smbTree.closeQuery(userConnection, searchId);

        // The success reply carries no parameter words.
        return new SmbMessage(smbMessage, true,0);
    }

}
