package valdator.roi.ejb.beans;

import valdator.commons.cache.DefaultCacheRemoveCallback;
import valdator.commons.cache.GenericCache;
import valdator.commons.utils.AccessOrderHashEntry;
import valdator.roi.ejb.common.ConnectionUtils;
import valdator.roi.ejb.common.ContentCacheCallBack;
import valdator.roi.ejb.common.ContentCacheHolder;
import valdator.roi.ejb.common.ContentInterface;
import valdator.roi.ejb.common.ContentTransferBean;
import valdator.roi.ejb.common.DataBaseProperties;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.database.common.DatabaseInterface;
import valdator.roi.ejb.database.common.DatabaseUtils;

import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class ContentEJB implements SessionBean {
	protected SessionContext context = null;
	private int maxInMemory = 20;
	private int timeToLive = 5000;

	public ContentEJB() {
		DataBaseProperties prop = new DataBaseProperties();
		maxInMemory = prop.getContentTransferMaxInMemory();
		timeToLive = prop.getContentTransferTimeToLiveInMemory() * 1000;
	}

	public void ejbCreate() {
	}
	public void ejbPassivate() {
	}
	public void ejbActivate() {
	}
	public void ejbRemove() {
	}

	/**
	 * Set the session context
	 */
	public void setSessionContext(SessionContext sCtx) {
		context = sCtx;
	}

	public void copyContent(SessionController sessionController, Long sourceDocId, Long destinationDocID, String sourceTable, String destinationTable) throws RemoteException, Exception {
		copyOrMoveContent(sessionController, sourceDocId, destinationDocID, false, sourceTable, destinationTable);
	}

	public void moveContent(SessionController sessionController, Long docId, String sourceTable, String destinationTable) throws RemoteException, Exception {
		copyOrMoveContent(sessionController, docId, docId, true, sourceTable, destinationTable);
	}

	private void copyOrMoveContent(SessionController sessionController, Long sourceDocId, Long destinationDocId, boolean isMove, String sourceTable, String destinationTable) throws RemoteException, Exception {
		sessionController.isConnected();
		Connection conn = null;
		ConnectionUtils cu = null;
		try {
			long contentSize = 0;
			cu = new ConnectionUtils(sessionController);
			conn = cu.getConnection();
			// Build DatabaseInterface implementation and forward call then
			DatabaseInterface dbi = new DatabaseUtils().getDatabaseInterfaceImpl();
			dbi.contentEJBMoveOrCopyContent(conn, sourceDocId, destinationDocId, isMove, sourceTable, destinationTable);
		}
		catch (Exception e) {
			e.printStackTrace(System.err);
			ExceptionUtils.handleException(e);
		}
		finally {
			try {
				cu.closeConnection();
			}
			catch (Exception e) {
			}
		}
	}

private void copyOrMoveContent_OLD(SessionController sessionController, Long sourceDocId, Long destinationDocId, boolean isMove, String sourceTable, String destinationTable) throws RemoteException, Exception {
	sessionController.isConnected();
	Connection conn = null;
	PreparedStatement pstmt = null;
	PreparedStatement pstmtSo = null;
	PreparedStatement pstmtDe = null;
	ResultSet rs = null;
	ConnectionUtils cu = null;
	try {
		long contentSize = 0;
		cu = new ConnectionUtils(sessionController);
		conn = cu.getConnection();
		// First get the ids of all blocks
		pstmt = conn.prepareStatement("select id from " + sourceTable + " where docid=?");
		pstmt.setLong(1, sourceDocId.longValue());
		rs = pstmt.executeQuery();
		if (rs != null) {
			pstmtSo = conn.prepareStatement("select content from " + sourceTable + " where docid=? and id=?");
			pstmtSo.setLong(1, sourceDocId.longValue());
			while (rs.next()) {
				long id = rs.getLong(1);
				
				pstmtSo.setLong(2, id);
				ResultSet rsSo = pstmtSo.executeQuery();
				rsSo.next();
				byte[] buffer = rsSo.getBytes(1);
				int len = buffer.length;
				rsSo.close();
				rsSo = null;
				// Build DatabaseInterface implementation and forward call then
				DatabaseInterface dbi = new DatabaseUtils().getDatabaseInterfaceImpl();
				dbi.contentEJBMoveContent(conn, destinationTable, id, destinationDocId, buffer, len);
			}
			pstmtSo.close();
			pstmtSo = null;
			// Delete content if to move ( if told so )
			if (isMove == true) {
				pstmtSo = conn.prepareStatement("delete from " + sourceTable + " where docid=?");
				pstmtSo.setLong(1, sourceDocId.longValue());
				pstmtSo.execute();
				pstmtSo.close();
				pstmtSo = null;
			}
		}
	}
	catch (Exception e) {
		e.printStackTrace(System.err);
		ExceptionUtils.handleException(e);
	}
	finally {
		try {
			pstmt.close();
			pstmt = null;
		}
		catch (Exception e) {
		}
		try {
			rs.close();
			rs = null;
		}
		catch (Exception e) {
		}
		try {
			cu.closeConnection();
		}
		catch (Exception e) {
		}
	}
}	

	
	/**
	 * This method can be used to transfer data content to and from clients.
	 * 
	 * @param sessionController SessionController for DataBase access
	 * @param ctb ContentTransferBean for passing the content to and from clients
	 * @param id index of the document
	 * @param blockNumber number of the block
	 * @param tableName name of the DB table used for the retrieval of the requested block
	 * 
	 * @exception RemoteException
	 * @exception Exception
	 */
	public void transferContent(SessionController sessionController, ContentTransferBean ctb, Long id, long blockNumber, String tableName, int blockSize) throws RemoteException, Exception {
		sessionController.isConnected();

		if (ctb.isCacheEnabled() == true) {
			GenericCache gc = getCache(sessionController, id);

			synchronized (gc) {
				// Retrieve data from cache or fill it if not present
				ContentCacheHolder ch = (ContentCacheHolder) gc.get("" + blockNumber);
				if (ch == null) {
					ch = new ContentCacheHolder(sessionController, id, blockNumber, tableName, blockSize);
					// Add to cache
					gc.put("" + blockNumber, ch);
				}

				ctb.setHasBeenModified(true);
				ch.storeTransferBean(ctb);
				invalidateCacheIfEmpty(gc);
			}
		}
		else {
			transferContentUpdateToDB(sessionController, ctb, id, blockNumber, tableName);
		}
	}

	/**
	 * This method takes the content of the given ContentTransferBean and stores it in the given block in the database.
	 * 
	 * @param sessionController SessionController for DataBase access
	 * @param ctb ContentTransferBean from the client with the content to be stored in the database
	 * @param id index of the document
	 * @param blockNumber number of the block
	 * @param tableName name of the DB table used for the storage of the retrieved block
	 * 
	 * @exception RemoteException
	 * @exception Exception
	 */
	public void transferContentUpdate(SessionController sessionController, ContentTransferBean ctb, Long id, long blockNumber, String tableName, int blockSize) throws RemoteException, Exception {
		sessionController.isConnected();

		if (ctb.isCacheEnabled() == true) {
			GenericCache gc = getCache(sessionController, id);

			synchronized (gc) {
				// Retrieve data from cache or fill it if not present
				ContentCacheHolder ch = (ContentCacheHolder) gc.get("" + blockNumber);
				if (ch == null) {
					ch = new ContentCacheHolder(sessionController, id, blockNumber, tableName, blockSize);
					// Add to cache
					gc.put("" + blockNumber, ch);
				}
				ctb.setHasBeenModified(true);
				ch.storeTransferBean(ctb);
				invalidateCacheIfEmpty(gc);
			}
		}
		else {
			transferContentUpdateToDB(sessionController, ctb, id, blockNumber, tableName);
		}
	}

	public void transferContentUpdateToDB(SessionController sessionController, ContentTransferBean ctb, Long id, long blockNumber, String tableName) throws RemoteException, Exception {
		sessionController.isConnected();

		Connection conn = null;
		PreparedStatement pstmt = null;
		ConnectionUtils cu = null;
		try {
			cu = new ConnectionUtils(sessionController);
			conn = cu.getConnection();
			// Build select
			pstmt = conn.prepareStatement("select ID from " + tableName + " where ID = ? and DOCID = ?");
			pstmt.setLong(1, blockNumber);
			pstmt.setLong(2, id.longValue());

			ResultSet rs = pstmt.executeQuery();
			boolean update = false;
			if (rs.next()) {
				update = true;
			}
			rs.close();
			pstmt.close();
			pstmt = null;

			// Build DatabaseInterface implementation and forward call then
			DatabaseInterface dbi = new DatabaseUtils().getDatabaseInterfaceImpl();
			dbi.contentEJBTransferContentUpdate(conn, tableName, update, blockNumber, id, ctb);
		}
		catch (Exception e) {
			e.printStackTrace(System.err);
			ExceptionUtils.handleException(e);
		}
		finally {
			try {
				pstmt.close();
				pstmt = null;
			}
			catch (Exception e) {
			}
			try {
				cu.closeConnection();
			}
			catch (Exception e) {
			}
		}
	}

	/**
	 * This method will prepare the database for storing new content.
	 * 
	 * @param sessionController SessionController for DataBase access
	 * @param id index of the document
	 * @param tableName name of the DB table used for storage
	 */
	public void openTransfer(SessionController sessionController, Long id, String tableName) throws RemoteException, Exception {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ConnectionUtils cu = null;
		try {
			cu = new ConnectionUtils(sessionController);
			conn = cu.getConnection();

			boolean doDelete = false;
			ResultSet rs = null;
			try {
				pstmt = conn.prepareStatement("select DOCID from " + tableName + " where DOCID=?");
				pstmt.setLong(1, id.longValue());
				rs = pstmt.executeQuery();
				if (rs != null) {
					if (rs.next() == true) {
						doDelete = true;
					}
				}
			}
			catch (Exception e) {
			}
			finally {
				try {
					if (rs != null) {
						rs.close();
						rs = null;
					}
				}
				catch (Exception e) {
				}
				try {
					if (pstmt != null) {
						pstmt.close();
						pstmt = null;
					}
				}
				catch (Exception e) {
				}
			}

			if (doDelete == true) {
				pstmt = conn.prepareStatement("delete from " + tableName + " where DOCID=?");
				pstmt.setLong(1, id.longValue());
				pstmt.execute();
			}
		}
		catch (Exception e) {
			ExceptionUtils.handleException(e);
		}
		finally {
			try {
				pstmt.close();
				pstmt = null;
			}
			catch (Exception e) {
			}
			try {
				cu.closeConnection();
			}
			catch (Exception e) {
			}
		}
	}
	
	public void closeTransfer(SessionController sessionController, Long id) throws RemoteException, Exception {
		clearCache(sessionController, id);
	}
	
	/**
	 * clearCache will remove all buffers for files with the given Id from cache. It should be called if an open file is closed.
	 * Modified buffers will be restored in the database.
	 * 
	 * @param sessionController
	 * @param id
	 * @throws RemoteException
	 * @throws Exception
	 */
	public void clearCache(SessionController sessionController, Long id) throws RemoteException, Exception {
		GenericCache gc = getCache(sessionController, id);
		// To avoid multi threading/synchronization issues: suspend the cache while it is cleared
		synchronized(gc)
		{
			gc.suspendCache();
			try
			{
			Enumeration enumer = gc.getCacheEntries();
			ArrayList removerId = new ArrayList();

			while (enumer.hasMoreElements()) {
				AccessOrderHashEntry entry = (AccessOrderHashEntry) enumer.nextElement();
				ContentCacheHolder cacheHolder = (ContentCacheHolder) entry.getStoredObject();
				removerId.add(entry.getKey());

				if (cacheHolder.getHadWrites() == true) {
					transferContentUpdateToDB(sessionController, cacheHolder.buildTransferBean(true), id, cacheHolder.getBlockNumber(), cacheHolder.getTableName());
				}
				cacheHolder.invalidate();
			}
			int len = removerId.size();
			for (int i=0; i<len; ++i) {
				gc.remove(removerId.get(i).toString());
			}
			}
			finally
			{
				// Clean the GenericCache entries even if the loop breaks because of an exception
				Enumeration enumer = gc.getCacheEntries();
				ArrayList removerId = new ArrayList();

				while (enumer.hasMoreElements()) {
					AccessOrderHashEntry entry = (AccessOrderHashEntry) enumer.nextElement();
					ContentCacheHolder cacheHolder = (ContentCacheHolder) entry.getStoredObject();
					removerId.add(entry.getKey());
					cacheHolder.invalidate();
				}
				int len = removerId.size();
				for (int i=0; i<len; ++i) {
					gc.remove(removerId.get(i).toString());
				}
				// Set the cache inactive (and clear it) now
				gc.invalidateCache();
			}
		}
	}

	public ContentTransferBean getBuffer(SessionController sessionController, Long id, long blockNumber, String tableName, long contentSize, long blockSize, boolean bufferd) throws RemoteException, Exception {
		sessionController.isConnected();
		ContentTransferBean ctb = null;
		GenericCache gc = getCache(sessionController, id);

		synchronized(gc)
		{
			// Try to retrieve the requested BlockNumber from Cache
			ContentCacheHolder ch = (ContentCacheHolder) gc.get("" + blockNumber);

			if (ch == null) {
				ch = new ContentCacheHolder(sessionController, id, blockNumber, tableName, (int) blockSize);

				if (bufferd == true) {
					gc.put("" + blockNumber, ch);
				}

				Connection conn = null;
				PreparedStatement pstmt = null;
				ResultSet rs = null;
				ConnectionUtils cu = null;
				try {
					cu = new ConnectionUtils(sessionController);
					conn = cu.getConnection();
					pstmt = conn.prepareStatement("select CONTENT from " + tableName + " where ID = ? and DOCID = ?");
					pstmt.setLong(1, blockNumber);
					pstmt.setLong(2, id.longValue());

					ctb = null;
					rs = pstmt.executeQuery();
					if (rs.next()) {
						Blob blob = rs.getBlob(1);
						int len = (int) blob.length();
						byte[] buffer = blob.getBytes(1L, len);
						ctb = new ContentTransferBean(buffer, len);
						ctb.setIsFilled(true);
						ctb.setCacheEnabled(bufferd);

						if (bufferd == true) {
							ch.storeTransferBean(ctb);
						}
					}
					else {
						long maxBlockNumber = contentSize / blockSize;
						if (blockNumber < maxBlockNumber) {
							// Add empty block as stubble
							byte[] buffer = new byte[(int) blockSize];
							cleanUpBuffer(0, buffer);
							ctb = new ContentTransferBean(buffer, (int) blockSize);
							ctb.setIsEmptyBlock(true);
							ctb.setIsFilled(true);
						}
						else {
							ctb = new ContentTransferBean(null, 0);
							ctb.setIsFilled(false);
						}

						ctb.setCacheEnabled(bufferd);

						if (bufferd == true) {
							ch.storeTransferBean(ctb);
						}
					}
				}
				catch (Exception e) {
					ExceptionUtils.handleException(e);
				}
				finally {
					try {
						pstmt.close();
						pstmt = null;
					}
					catch (Exception e) {
					}
					try {
						rs.close();
						rs = null;
					}
					catch (Exception e) {
					}
					try {
						cu.closeConnection();
					}
					catch (Exception e) {
					}
				}
			}
			else {
				ctb = ch.buildTransferBean(false);
			}
			invalidateCacheIfEmpty(gc);
		}
		return ctb;
	}

	/**
	 * This method will set the given size to the given ContentInterface
	 * 
	 * @param SessionController sessionController
	 * @param ContentInterface contentInterface
	 * @param long the size
	 * @exception RemoteException
	 * @exception Exception
	 */
	public void setContentSize(SessionController sessionController, ContentInterface contentInterface, long value) throws RemoteException, Exception {
		contentInterface.setContentSize(value);
	}

	/**
	 * This method will close the transfer used for reading content.
	 * 
	 * @param SessionController sessionController - the SessionController
	 * @param ContentInterface contentInterface
	 * @exception RemoteException
	 * @exception Exception
	 */
	public void closeForRead(SessionController sessionController, ContentInterface contentInterface) throws RemoteException, Exception {
		Long id = contentInterface.getId();
		closeTransfer(sessionController, id);
	}

	public void truncate(SessionController sessionController, Long docId, String tableName, long newFileLength, long blockSize) throws RemoteException, Exception {
		GenericCache gc = getCache(sessionController, docId);

		synchronized (gc) {
			// Calculate the number of blocks necessary to store the given file length
			// Calculate the number of blocks
			gc.suspendCache();

			long blockCount = newFileLength / blockSize + 1;
			long lastBlockSize = newFileLength - ((blockCount - 1) * blockSize);

			sessionController.isConnected();
			Connection conn = null;
			PreparedStatement pstmt = null;
			PreparedStatement pstmtSo = null;
			PreparedStatement pstmtDe = null;
			ResultSet rs = null;
			ConnectionUtils cu = null;
			try {
				// First get the last block
				long contentSize = 0;
				cu = new ConnectionUtils(sessionController);
				conn = cu.getConnection();
				
				// Retrieve data from cache or fill it if not present
				ContentCacheHolder ch = (ContentCacheHolder) gc.get("" + (blockCount - 1));
				
				byte[] buffer = null;			
				boolean inCache = false;
				
				if (ch == null) {
					ch = new ContentCacheHolder(sessionController, docId, (blockCount - 1), tableName, (int) blockSize);
					pstmt = conn.prepareStatement("select CONTENT from " + tableName + " where ID = ? and DOCID = ?");
					pstmt.setLong(1, blockCount - 1);
					pstmt.setLong(2, docId.longValue());
					rs = pstmt.executeQuery();
					if (rs.next()) {
						Blob blob = rs.getBlob(1);
						int len = (int) blob.length();
						buffer = blob.getBytes(1L, len);
					}
					rs.close();
					rs = null;
					pstmt.close();
					pstmt = null;
					if (buffer != null) {
						ContentTransferBean ctb = new ContentTransferBean(buffer, buffer.length);
						ctb.setFirstBytePos(0L);
						ctb.setModifiedLength(buffer.length);
						ctb.setHasBeenModified(true);
						ctb.setIsFilled(true);
						ctb.setIsEmptyBlock(false);
						ch.storeTransferBean(ctb);
					}		
				} 
				else {
					inCache = true;
					buffer = ch.getBuffer();
				}

				// delete all blocks from the last remaining block on, also when that block is not stored
				pstmt = conn.prepareStatement("delete from " + tableName + " where docid=?" + " and id >= ?");
				pstmt.setLong(1, docId.longValue());
				pstmt.setLong(2, blockCount - 1);
				pstmt.execute();
				pstmt.close();
				pstmt = null;

				if (buffer != null) {
					// store the last block with its new size
					ContentTransferBean ctb = new ContentTransferBean(buffer, (int) lastBlockSize);
					ctb.setHasBeenModified(true);
					ch.storeTransferBean(ctb);
					transferContentUpdateToDB(sessionController, ctb, docId, ch.getBlockNumber(), ch.getTableName());
				}
			} catch (Exception e) {
				e.printStackTrace(System.err);
				ExceptionUtils.handleException(e);
			} finally {
				try {
					if (pstmt != null) {
						pstmt.close();
						pstmt = null;
					}
				}
				catch (Exception e) {
				}
				try {
					rs.close();
					rs = null;
				}
				catch (Exception e) {
				}
				try {
					cu.closeConnection();
				}
				catch (Exception e) {
				}
			}

			Enumeration enumer = gc.getCacheEntries();
			ArrayList removerId = new ArrayList();

			while (enumer.hasMoreElements()) {
				AccessOrderHashEntry entry = (AccessOrderHashEntry) enumer.nextElement();
				ContentCacheHolder cacheHolder = (ContentCacheHolder) entry.getStoredObject();
				if (cacheHolder.getBlockNumber() >= (blockCount - 1)) {
					removerId.add(entry.getKey());
					cacheHolder.invalidate();
				}
			}
			int len = removerId.size();
			for (int i=0; i<len; ++i) {
				gc.remove(removerId.get(i).toString());
			}
			gc.resumeCache();
		}
	}


	private GenericCache getCache(SessionController sessionController, Long id) {
		GenericCache gc = GenericCache.getInstance("ContentCache_" + sessionController.getSessionId() + "_" + id, 1000, 3000, timeToLive * 10);
		synchronized(gc) {
			if (gc.getCacheRemoveCallback() instanceof DefaultCacheRemoveCallback) {
				gc.setCacheRemoveCallback(new ContentCacheCallBack(sessionController, id));
			}
			try {
				checkSwapping(sessionController, gc, id);
			}
			catch (Exception e) {
				e.printStackTrace(System.err);
			}
		}

		return gc;
	}

	private void invalidateCacheIfEmpty(GenericCache gc) {
		if (gc.size() == 0) {
			gc.invalidateCache();
		}
	}

	private void checkSwapping(SessionController sessionController, GenericCache gc, Long id) throws Exception {
		if (gc.size() > maxInMemory) {
			int maxRun = gc.size() - maxInMemory;
			Enumeration enumer = gc.getCacheEntries();
			ArrayList removerId = new ArrayList();

			while (enumer.hasMoreElements()) {
				AccessOrderHashEntry entry = (AccessOrderHashEntry) enumer.nextElement();

				long actTime = System.currentTimeMillis();
				boolean foundTimeObject = false;
				if (actTime - entry.getTimeStamp() > timeToLive) {
					foundTimeObject = true;
					ContentCacheHolder cacheHolder = (ContentCacheHolder) entry.getStoredObject();
					ContentCacheCallBack ccb = new ContentCacheCallBack(sessionController, cacheHolder.getId());
					ccb.removeFromCacheCallback(entry.getKey(), entry.getStoredObject(), true, true);
					removerId.add(entry.getKey());
				}
				else if (maxRun > 0) {
					ContentCacheHolder cacheHolder = (ContentCacheHolder) entry.getStoredObject();
					cacheHolder.swap();
				}
				if ((maxRun <= 0) && (foundTimeObject == false)) {
					break;
				}
				--maxRun;
			}
			int len = removerId.size();
			for (int i=0; i<len; ++i) {
				gc.remove(removerId.get(i).toString());
			}
		}
	}

	private void cleanUpBuffer(int start, byte[] internalBuffer) throws IOException {
		// Delete the last bytes in the buffer
		int deleteSize = 1024;
		byte[] clearBuffer = new byte[deleteSize];
		// Fill the buffer with 0 bytes
		for (int i=0; i<deleteSize; i++) {
			clearBuffer[i] = 0;
		}
		// Copy the new buffer
		int len = internalBuffer.length;

		for (int i= (start >= 0 ? start : 0); i<len; i += deleteSize) {
			int myLen = deleteSize;
			if (i > (len - deleteSize)) {
				myLen = len - i;
			}
			System.arraycopy(internalBuffer, i, clearBuffer, 0, myLen);
		}
	}
}
