package valdator.roi.ejb.common;

import valdator.roi.ejb.client.beans.AccessCounterObjectClientBean;
import valdator.roi.ejb.client.beans.AccessCounterUserObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.FormatObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;

/**
 * This Interface defines methods that have to be implemented
 * by a content class.
 */

public 
interface ContentInterface extends Serializable {
    
    /**
     * Method to set the content size
     * @throws Exception
     */
    public void setContentSize (long size) throws Exception;
    
    
    /**
     * Method to retrieve the content size
     * @throws Exception
     */
    public long getContentSize () throws Exception;
    
    /**
     * Method to retrieve the content id. This is the 
     * highest level id (like docid)
     * @throws Exception
     */
    public Long getId () throws Exception;
    
    /**
     * Method to retrieve the format bean
     * @throws Exception
     */
    public FormatObjectClientBean getFormat () throws Exception;


	/**
	 * Method to check the access on the underlying object; Throws an exception when neccessary
	 * @param effectiveAccess
	 * @throws Exception
	 */
	public boolean checkEffectiveAccess(long effectiveAccess) throws Exception;
    
    
    /**
     * Method to retrieve the content itself
     * @throws Exception
     */
    public Long getContent () throws Exception;

    
    /**
     * Method to apply a format to the underlying object
     * @param formatObject
     * @throws Exception
     */
    public void setFormatObject (FormatObjectClientBean formatObject) throws Exception;
    
    
    
    /**
     * Method to get the format object
     * @return formatObject
     * @throws Exception
     */
    public FormatObjectClientBean getFormatObject () throws Exception;    
    
    
    /**
     * Method to open the binary for read access
     * @throws Exception
     */
    public void openForRead () throws Exception;
    
    
    /**
     * Method to close the binary as finished for read access
     * @throws Exception
     */
    public void closeForRead () throws Exception;
    
    
    /**
     * Method to retrieve a block of the binary
     * @param blockNumber
     * @param offset
     * @return the result as ContentTransferBean
     * @throws Exception
     */
    public ContentTransferBean getBuffer (long blockNumber, long offset) throws Exception;
    

    /**
     * Method to retrieve a block of the binary
     * @param blockNumber
     * @param offset
     * @param cachingEnabled
     * @return the result as ContentTransferBean
     * @throws Exception
     */
    public ContentTransferBean getBuffer (long blockNumber, long offset, boolean cachingEnabled) throws Exception;
    
    
    /**
     * Method to transfer modified content back into database
     * @param blockObj
     * @param blockNumber
     * @param cachingEnabled
     * @throws Exception
     */
    public void transferContentUpdate (
                ContentTransferBean blockObj,
                long blockNumber,
                boolean cachingEnabled) throws Exception;
    
    
    /**
     * Method to transfer modified content back into database
     * @param blockObj
     * @param blockNumber
     * @throws Exception
     */
    public void transferContent (
                ContentTransferBean blockObj,
                long blockNumber) throws Exception;
    
    
    /**
     * Write operation: Method to prepare the low level storage for transfer of content
     * @throws Exception
     */
    public void openTransfer () throws Exception;
    
    
    /**
     * Write operation: Method to close the low level storage after transfer of content
     * @throws Exception
     */
    public void closeTransfer () throws Exception;
    
    
    /**
     * Method to retrieve the random file io interface
     * @return the RandomAccessFile for the underlying content
     * @throws Exception
     */
    public DbRandomAccessFile getRandomAccessFile () throws Exception;
    
    
    /**
     * Method to retrieve the content output stream. 
     * @return content output stream
     * @throws Exception
     */
    public OutputStream getContentOutputStream () throws Exception;

    
    /**
     * Method to store the content stream into db layer
     * @param ins      		the input stream
     * @throws Exception
     */
    public void setContent (InputStream ins) throws Exception;

    
    /**
     * Method to retrieve stream from db layer.
     * @return              the stream
     * @throws Exception
     */
    public InputStream getContentStream () throws Exception;


    /**
     * @return the block size
     */
    public long getBlockSize () throws Exception;
    
    /**
     * Method to return the access counter container for this object
     */
    public AccessCounterObjectClientBean getAccessCounterObject () throws Exception;
    
    
    /**
     * Method to return the access counter for the given user
     */
    public AccessCounterUserObjectClientBean getAccessCounterUserObject (DirectoryUserObjectClientBean directoryUser) throws Exception;
    
    
    /**
     * Method to return all user counter objects
     */
    public AccessCounterUserObjectClientBean[] getAllAccessCounterUserObjects () throws Exception;

    /**
     * Method to check if a user with given access has read the object
     */
    public boolean hasUserRead () throws Exception;
    
    
    /**
     * Method to get the date of the last content modification
     */
    public Date getLastContentModifyDate () throws Exception;

    
    /**
     * Method to set the date of the last content modification
     */
    public void setLastContentModifyDate (Date date) throws Exception;


    /**
     * Method to retrieve the name of the database object
     */
    public String getName () throws Exception;

    /**
     * Method to truncate the content
     * 
     * @param len              - the length
     * @param offset
     * @param lastStream       - indicates, if this is the last partial stream
     * @throws Exception
     */
	public void truncate(long len, boolean offset, boolean lastStream) throws Exception;

    /**
     * Method to open the binary
     * 
     * @throws Exception
     */
	public void open() throws Exception;

    /**
     * Method to read an amount of data blocks from database.
     * 
     * @param len              - number of data blocks to read
     * @param offset           - offset for reading data
     * @return ContentTransferBean
     * @throws Exception
     */
	public ContentTransferBean read(int len, long offset) throws Exception;

    /**
     * Method for writing data blocks into db layer.
     * 
     * @param ctb              - the content transfer bean
     * @param len              - number of data blocks
     * @param offset           - offset where to store
     * @param lastStream       - indicates, if it is the last stream
     * @throws Exception
     */
	public void write(ContentTransferBean ctb, int len, int offset, long lastStream) throws Exception;

	/**
	 * Indicates whether the underlying content of this object supports stream copying 
	 * to a new object / content interface
	 * 
	 * @throws Exception
	 */
	public boolean supportsServerSideStreaming (GlobalObjectClientBean ogo) throws Exception;
	
	/**
	 * Method to perform a server-side copy of this object's content 
	 * to another objects content interface
	 *  
	 * @param toCopy
	 * @throws Exception
	 */
	public void streamContent (ContentInterface toCopy) throws Exception;
	
	/**
	 * Method to pass the system options to the content
	 * @param systemOptions
	 */
	public void setSystemOptions (Hashtable systemOptions);
	
}
