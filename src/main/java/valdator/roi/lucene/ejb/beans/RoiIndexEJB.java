/*
 * Maintains and queries a Lucene full-text index whose files are kept in database tables, driven
 * by the queue table TOTEXTINDEX of object ids. buildIndex takes the index lock and deletes queued
 * ids from the index through an IndexReader. It then re-adds the positive ids through an
 * IndexWriter and may optimize; exportIndex mirrors the database index files into a file-system
 * directory. search and getTextFromObject rewrite the query, add access clauses for the session
 * user, and run it on a searcher from openSearch, which prefers a shared static searcher over the
 * exported copy and otherwise opens one on the database index. Parallel searches are throttled
 * through RoiIndexSyncBean.syncer.
 */
package valdator.roi.lucene.ejb.beans;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.commons.utils.WaitThread;
import valdator.roi.common.utils.MetaDbNameMatcherUtils;
import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.ConnectionUtils;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.IndexSearchInfoBean;
import valdator.roi.ejb.common.LuceneProperties;
import valdator.roi.ejb.common.RoiPropertiesMetaDb;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.database.common.DatabaseInterface;
import valdator.roi.ejb.database.common.DatabaseUtils;
import valdator.roi.lucene.common.StemmingAnalyzer;
import valdator.roi.lucene.common.XMLIndexer;
import valdator.roi.lucene.ejb.common.CustomIndexFSDirectory;
import valdator.roi.lucene.ejb.common.IndexDBDirectory;
import valdator.roi.lucene.ejb.common.IndexDBLock;
import valdator.roi.lucene.ejb.common.LuceneResultBean;
import valdator.roi.lucene.ejb.common.LuceneSortComparator;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Sort;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.store.IndexInput;
import org.apache.lucene.store.IndexOutput;

/**
 * Session bean whose instance fields carry per-call state between its own methods, so one instance
 * must not serve two calls at the same time.
 */
public class RoiIndexEJB implements SessionBean {

  protected SessionContext context = null;
  /**
   * Result of the last buildIndex run: doIndexing clears it when the queue is empty, and
   * deleteIndexFromList sets it from how many rows it consumed.
   */
  private boolean hasMoreDocuments = false;
  /**
   * Set by openSearch and read by closeSearch: true means the searcher was opened on the database
   * index just for this call and must be closed afterwards; false means it is the shared static
   * searcher, which stays open.
   */
  private boolean isDBIndex = false;

  /**
   * Shared by all bean instances and guarded by the RoiIndexEJB class lock; it is non-null only
   * while a searcher over the exported file-system index is open, and exportIndex clears it before
   * replacing those files.
   */
  public static IndexSearcher globalIndexSearcher = null;

  public void ejbCreate() {

  }

  public void ejbPassivate() {

  }

  public void ejbActivate() {

  }

  public void ejbRemove() {

  }

  public void setSessionContext(SessionContext sc) {
    context = sc;
  }

  /***
   * Stellt den Index auf den aktuellen Stand des Repositories
   * 
   * @param maxDocuments
   *          Wieviele Dokumente maximal in einem Index verarbeitet werden
   * @return Liefert true, wenn noch weitere Dokumente zu indexieren wären
   * 
   */
  public boolean buildIndex(SessionController sessionController, int maxDocuments) throws java.rmi.RemoteException, Exception {
    System.err.println("Buil Index 1");
    Connection conn = null;
    ConnectionUtils cu = null;
    IndexWriter indexWriter = null;
    IndexDBLock dbLock = null;
    boolean lockHeld = false;
    String indexName = "roiTextIndex";
    IndexDBDirectory dbDirectory = null;
    try {
      cu = new ConnectionUtils(sessionController);
      System.err.println("Buil Index 2");
      conn = cu.getConnection();
      System.err.println("Buil Index 3");
      if (doIndexing(conn)) {

        // The database lock named RoiLockFile serialises index writers; optimize takes the same
        // lock, so the two never modify the index together.
        dbLock = new IndexDBLock(conn, indexName, "RoiLockFile");
        System.err.println("Buil Index 4");
        dbLock.obtainLock();
        lockHeld = true;
        System.err.println("Buil Index 5");

        dbDirectory = new IndexDBDirectory(conn, indexName, false);
        System.err.println("Buil Index 6");
        IndexReader indexReader = null;

        // A failed open is tolerated only when no index exists yet; indexReader then stays null,
        // which later tells the writer to create a fresh index and skips the deletions in
        // deleteIndexFromList.
        try {
          indexReader = IndexReader.open(dbDirectory);
        } catch (Exception e) {
          if (IndexReader.indexExists(dbDirectory)) {
            throw e;
          }
        }

        System.err.println("Buil Index 7");

        long time = System.currentTimeMillis();
        Vector idsToIndex = new Vector();
        // Deletes the queued ids from the index and returns the positive ids that still have to be
        // added again, at most maxDocuments rows per call.
        idsToIndex = deleteIndexFromList(sessionController, conn, indexReader, maxDocuments);
        System.err.println("Buil Index 8");
        // Closing the reader commits its deletions and releases its hold on the index before the
        // writer below opens the same directory.
        if (indexReader != null) {
          indexReader.close();
        }

        System.err.println("Buil Index 9");

        if (idsToIndex != null && idsToIndex.size() > 0) {
          StemmingAnalyzer analyzer = new StemmingAnalyzer();

          // If no index exists yet in the directory, the writer is told to create a new one;
          // otherwise it appends to the existing one.
          indexWriter = new IndexWriter(dbDirectory, analyzer, indexReader == null);
          LuceneProperties lp = new LuceneProperties(sessionController);
          indexWriter.setMergeFactor(lp.getMergeFactor());
          indexWriter.setMaxFieldLength(lp.getMaxFieldLength());
          System.err.println("getMaxBufferedDocs: " + indexWriter.getMaxBufferedDocs());
          // Writer tuning comes from LuceneProperties; compound files are switched off, so each
          // index segment stays as separate files in the directory.
          indexWriter.setMaxBufferedDocs(lp.getMaxDocumentsByTransaction());
          indexWriter.setUseCompoundFile(false);

          buildIndexFromList(sessionController, conn, idsToIndex, indexWriter);

          System.err.println("Buil Index 10");

          time = System.currentTimeMillis();
          // The writer is only optimized when the row count reported by doIndexOptimize is above
          // the configured optimize factor.
          if (doIndexOptimize(sessionController, conn, indexName)) {
            indexWriter.optimize();
            System.err.println("IndexTime2: " + (System.currentTimeMillis() - time));
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace(System.err);
      ExceptionUtils.handleException(e);
    } finally {
      try {
        if (indexWriter != null) {
          indexWriter.close();
        }
      } catch (Exception e1) {
      }
      try {
        if (lockHeld) {
          dbLock.releaseLock();
        }
      } catch (Exception e) {
      }
      try {
        dbDirectory.close();
      } catch (Exception e) {
      }
      try {
        cu.closeConnection();
      } catch (Exception e) {
      }
    }
    // A caller can keep calling buildIndex while this is true to drain the queue in batches of
    // maxDocuments.
    return hasMoreDocuments;
  }

  public void exportIndex(SessionController sessionController) throws java.rmi.RemoteException, Exception {

    // The same property branch is read by openSearch, so both methods agree on whether the
    // file-system copy is used and where it lives.
    String baseKey = "MAIN_MODULE_MANAGEMENT/textindexservice/control/syncdata/indexer";
    MetaDb metaDb = null;
    try {
      // If the MetaDb cannot be obtained, metaDb stays null, the property read below throws, and
      // exportIndex stays false, so nothing is exported.
      metaDb = sessionController.getMetaDbInstance();
    } catch (Throwable x) {
    }

    boolean exportIndex = false;

    try {
      exportIndex = new Boolean(metaDb.getSimplePropertyValue(baseKey + "/DoExportIndexToFS")[0]).booleanValue();
    } catch (Throwable e) {
    }

    if (exportIndex) {
      // The shared searcher is closed and cleared before the files are replaced, under the lock
      // of openSearch; the openSearch call at the end opens a new one on the exported copy.
      synchronized (RoiIndexEJB.class) {
        if (globalIndexSearcher != null) {
          globalIndexSearcher.close();
          globalIndexSearcher = null;
        }
      }
      Connection conn = null;
      ConnectionUtils cu = null;
      String indexName = "roiTextIndex";
      IndexDBDirectory dbDirectory = null;

      cu = new ConnectionUtils(sessionController);
      conn = cu.getConnection();
      try {
        dbDirectory = new IndexDBDirectory(conn, indexName, false);

        long time = System.currentTimeMillis();

        String indexDir = null;
        try {
          indexDir = metaDb.getSimplePropertyValue(baseKey + "/ExportIndexDirectory")[0];
        } catch (Throwable e1) {
        }
        if (indexDir != null) {
          File fT = new File(indexDir);
          if (!fT.exists()) {
            fT.mkdirs();
          }
          FSDirectory directory = FSDirectory.getDirectory(indexDir, false);
          System.err.println("ExportIndex: directory: " + indexDir);
          Hashtable fsEntries = new Hashtable();
          // fsEntries starts with every file now in the target directory; each file also found in
          // the database is removed from it, and whatever is left at the end is deleted, so the
          // target ends up with exactly the database file set.
          String items[] = directory.list();
          if (items != null) {
            int len = items.length;
            for (int i = 0; i < len; i++) {
              fsEntries.put(items[i], items[i]);
            }
          }
          // The marker file ExportIndexLock is created before copying and deleted at the end as a
          // leftover entry, so finding it here means an earlier export stopped halfway and the
          // whole directory is emptied and rebuilt.
          if (directory.fileExists("ExportIndexLock")) {
            System.err.println("ExportIndex: Index corrupt, make new");
            Enumeration enumer = fsEntries.keys();
            while (enumer.hasMoreElements()) {
              String name = (String) enumer.nextElement();
              directory.deleteFile(name);
            }
            fsEntries.clear();
          }

          IndexOutput fsOutTmp = directory.createOutput("ExportIndexLock");
          fsOutTmp.close();
          fsEntries.put("ExportIndexLock", "ExportIndexLock");

          items = dbDirectory.list();
          if (items != null) {
            int len = items.length;
            for (int i = 0; i < len; i++) {
              IndexInput dbIn = null;
              IndexOutput fsOut = null;
              long fLen = -1;
              // Files whose length cannot be read from the database directory get fLen -1 and are
              // skipped, and then also removed from the target by the leftover cleanup.
              try {
                fLen = dbDirectory.fileLength(items[i]);
              } catch (Exception e) {
              }
              if (fLen != -1) {
                // Both sides are compared at whole seconds; for example 1234567 ms becomes 1234000
                // ms, and the copy is stamped with that value below so that the next export sees
                // it as unchanged.
                long fMod = cutTime(dbDirectory.fileModified(items[i]));
                boolean doCreate = true;

                if (directory.fileExists(items[i])) {
                  fsEntries.remove(items[i]);
                  long fsFLen = -1;
                  try {
                    fsFLen = directory.fileLength(items[i]);
                  } catch (Exception e) {
                  }
                  long fsFMod = System.currentTimeMillis();
                  try {
                    fsFMod = cutTime(directory.fileModified(items[i]));
                  } catch (Exception e) {
                  }
                  // A file is copied again when its size cannot be read, its size differs, or its
                  // truncated modification time differs; otherwise the existing copy is kept as it
                  // is.
                  if (fsFLen == -1 || fsFLen != fLen || fsFMod != fMod) {
                    doCreate = false;
                    directory.deleteFile(items[i]);
                    fsOut = directory.createOutput(items[i]);
                    dbIn = dbDirectory.openInput(items[i]);
                    try {
                      doStream(dbIn, fLen, fsOut);
                    } finally {
                      dbIn.close();
                      fsOut.close();
                    }
                  } else if (fsFLen != -1) {
                    // unchanged file, keep the existing copy
                    doCreate = false;
                  }
                }
                // doCreate stays true only when the file does not exist in the target directory
                // yet.
                if (doCreate) {
                  fsOut = directory.createOutput(items[i]);
                  dbIn = dbDirectory.openInput(items[i]);
                  try {
                    doStream(dbIn, fLen, fsOut);
                  } finally {
                    dbIn.close();
                    fsOut.close();
                  }
                }

                // Stamping the copy with the database time is what lets the next export's
                // size-and-time comparison skip unchanged files.
                File fsFile = new File(indexDir + "/" + items[i]);
                if (fsFile != null) {
                  fsFile.setLastModified(fMod);
                }
              }
            }
          }
          Enumeration enumer = fsEntries.keys();
          while (enumer.hasMoreElements()) {
            String name = (String) enumer.nextElement();
            directory.deleteFile(name);
          }

          directory.close();
        } else {
          System.err.println("Could not export index, ExportIndexDirectory not set");
        }
        System.err.println("ExportIndex: finished in: " + (System.currentTimeMillis() - time));
        // Opens the new shared searcher on the exported files; with a null connection no database
        // searcher is opened if the directory is missing.
        openSearch(null, sessionController);
      } finally {
        try {
          cu.closeConnection();
        } catch (Exception e) {
        }
      }
    }
  }

  /**
   * Drops the milliseconds by integer division; for example 5999 becomes 5000.
   */
  private long cutTime(long l) {
    // truncate to full seconds
    long l1 = l / 1000;
    return l1 * 1000l;
  }

  /**
   * Copies the first fLen bytes of in to out in chunks of at most 32 KB, taking the remaining
   * count from the input's file pointer; for example fLen 70000 gives chunks of 32768, 32768 and
   * 4464 bytes.
   */
  private void doStream(IndexInput in, long fLen, IndexOutput out) throws Exception {
    int amnt = 1024 * 32;
    byte buffer[] = new byte[amnt];

    for (;;) {
      long fp = in.getFilePointer();
      long tmpRead = fLen - fp;
      if (tmpRead > amnt) {
        tmpRead = amnt;
      }
      in.readBytes(buffer, 0, (int) tmpRead);
      if (tmpRead <= 0) {
        break;
      }
      out.writeBytes(buffer, (int) tmpRead);
    }
  }

  /**
   * Optimizes the database index under the same lock as buildIndex; it opens the writer without
   * create, so it works on an existing index, and it returns false after any failure has gone
   * through ExceptionUtils.
   */
  public boolean optimize(SessionController sessionController) throws java.rmi.RemoteException, Exception {
    System.err.println("optimize Index");
    boolean optimizeOk = false;
    Connection conn = null;
    ConnectionUtils cu = null;
    IndexWriter indexWriter = null;
    IndexDBLock dbLock = null;
    String indexName = "roiTextIndex";
    boolean lockHeld = false;
    IndexDBDirectory dbDirectory = null;
    try {
      cu = new ConnectionUtils(sessionController);
      conn = cu.getConnection();

      dbLock = new IndexDBLock(conn, indexName, "RoiLockFile");
      dbLock.obtainLock();
      lockHeld = true;
      dbDirectory = new IndexDBDirectory(conn, indexName, false);
      StemmingAnalyzer analyzer = new StemmingAnalyzer();

      indexWriter = new IndexWriter(dbDirectory, analyzer, false);
      indexWriter.optimize();
      optimizeOk = true;

    } catch (Exception e) {
      e.printStackTrace(System.err);
      ExceptionUtils.handleException(e);
    } finally {
      try {
        if (indexWriter != null) {
          indexWriter.close();
        }
      } catch (Exception e1) {
      }
      try {
        if (lockHeld) {
          dbLock.releaseLock();
        }
      } catch (Exception e) {
      }
      try {
        if (dbDirectory != null) {
          dbDirectory.close();
        }
      } catch (Exception e) {
      }
      try {
        cu.closeConnection();
      } catch (Exception e) {
      }
    }
    return optimizeOk;
  }

  /**
   * Reads one count for the index name through the database-specific statement getIndexStatement19
   * and asks for optimizing only when it is greater than LuceneProperties.getOptimizedFactor; an
   * empty result or any SQL error gives false.
   */
  private boolean doIndexOptimize(SessionController sessionController, Connection conn, String indexName) throws Exception {
    boolean doOptimize = false;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    DatabaseInterface dbi = new DatabaseUtils().getDatabaseInterfaceImpl();
    try {
      pstmt = conn.prepareStatement(dbi.getIndexStatement19());
      pstmt.setString(1, indexName);
      rs = pstmt.executeQuery();
      if (rs != null && rs.next()) {
        int count = rs.getInt(1);
        LuceneProperties lp = new LuceneProperties(sessionController);
        if (count > lp.getOptimizedFactor()) {
          doOptimize = true;
        }
      }
    } catch (Exception e) {

    } finally {
      try {
        if (rs != null) {
          rs.close();
          rs = null;
        }
      } catch (Exception e1) {
      }
      try {
        if (pstmt != null) {
          pstmt.close();
          pstmt = null;
        }
      } catch (Exception e2) {
      }
    }
    return doOptimize;
  }

  /**
   * True only when TOTEXTINDEX holds at least one row; a failing query also gives false and leaves
   * hasMoreDocuments as it was.
   */
  private boolean doIndexing(Connection conn) throws Exception {
    boolean doIndexing = false;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    try {
      pstmt = conn.prepareStatement("select count(*) from totextindex");
      rs = pstmt.executeQuery();
      if (rs != null && rs.next()) {
        int count = rs.getInt(1);
        if (count > 0) {
          doIndexing = true;
        } else {
          hasMoreDocuments = false;
        }
      }
    } catch (Exception e) {

    } finally {
      try {
        if (rs != null) {
          rs.close();
          rs = null;
        }
      } catch (Exception e1) {
      }
      try {
        if (pstmt != null) {
          pstmt.close();
          pstmt = null;
        }
      } catch (Exception e2) {
      }
    }
    return doIndexing;
  }

  /**
   * Rows are read in SORTID order; a negative ID marks an object whose index entry is only to be
   * removed, a positive ID one that is to be indexed again.
   */
  public Vector deleteIndexFromList(SessionController sessionController, Connection conn, IndexReader indexReader, int maxDocuments) throws java.rmi.RemoteException, Exception {
    Vector idsToIndex = new Vector();

    PreparedStatement ps = null, ps1 = null;
    ResultSet rs = null;

    try {

      int i = 0;

      String select = "select ID,SORTID from TOTEXTINDEX order by SORTID asc";

      ps = conn.prepareStatement(select);

      rs = ps.executeQuery();

      if (rs != null) {
        ps1 = conn.prepareStatement("delete from TOTEXTINDEX where ID=?");
        hasMoreDocuments = true;
        // Takes at most maxDocuments rows; for each one the documents whose id term equals the
        // absolute id are deleted from the index, so a positive id is removed before
        // buildIndexFromList adds it anew and never appears twice.
        while (rs.next() && i < maxDocuments) {
          long myId = rs.getLong(1);
          long id = myId;
          if (id < 0) {
            id = -id;
          } else {
            idsToIndex.addElement(new Long(id));
          }
          if (indexReader != null) {
            org.apache.lucene.index.Term term = new org.apache.lucene.index.Term("id", id + "");
            indexReader.deleteDocuments(term);
          }
          i++;
          // Only negative rows are removed from the queue here; positive rows are removed by
          // buildIndexFromList after they have been handled.
          if (myId < 0) {
            ps1.setLong(1, myId);
            try {
              ps1.execute();
            } catch (Exception e1) {
            }
          }
        }
        // With maxDocuments 100, reading 40 rows gives i = 40, which is below 99, so no documents
        // are reported as left; reading 100 rows keeps the flag true.
        if (i < maxDocuments - 1) {
          hasMoreDocuments = false;
        }
      }
    } catch (Exception e) {
      e.printStackTrace(System.err);
      ExceptionUtils.handleException(e);
    } finally {
      try {
        rs.close();
        rs = null;
      } catch (Exception e1) {
      }
      try {
        ps.close();
        ps = null;
      } catch (Exception e2) {
      }
      try {
        ps1.close();
        ps1 = null;
      } catch (Exception e2) {
      }

    }
    return idsToIndex;
  }

  /**
   * Adds each queued object to the index through XMLIndexer unless it is excluded by class name,
   * folder path or object name, and deletes its queue row in every case, whether it was indexed,
   * excluded or failed.
   */
  public void buildIndexFromList(SessionController sessionController, Connection conn, Vector idsToIndex, IndexWriter indexWriter) throws java.rmi.RemoteException, Exception {
    PreparedStatement pstmt = null;
    try {
      pstmt = conn.prepareStatement("delete from TOTEXTINDEX where ID=?");

      int len = idsToIndex.size();
      XMLIndexer xmlIndexer = new XMLIndexer();
      Hashtable notIndexHash = new Hashtable();
      RoiPropertiesMetaDb rpmd = new RoiPropertiesMetaDb(sessionController);
      // The excluded class names are a comma list, upper-cased and stored in a Hashtable so that
      // the lookup per object ignores case.
      String str = rpmd.getClassnameNotToTextindex();
      String className = null;
      if (str != null) {
        str = str.toUpperCase();
        StringTokenizer st = new StringTokenizer(str, ",");
        while (st.hasMoreElements()) {
          className = st.nextToken();
          if (className != null && !notIndexHash.containsKey(className)) {
            notIndexHash.put(className, "");
          }
        }
      }

      String notIndexInThisPaths[] = null;
      MetaDbNameMatcherUtils mu;
      MetaDb mdb = null;
      try {
        mdb = sessionController.getMetaDbInstance();
        // NotIndexedFolders holds path prefixes; if the MetaDb is not available, mdb stays null
        // and both the folder and the name checks are skipped.
        notIndexInThisPaths = mdb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/textindexservice/control/NotIndexedFolders");
      } catch (Throwable x) {
      }

      String allPaths[];
      int lenAll, lenNot;

      for (int i = 0; i < len; i++) {
        long myId = ((Long) idsToIndex.elementAt(i)).longValue();

        try {
          try {
            GlobalObjectClientBean clientBean = sessionController.getGlobalObjectById(new Long(myId));
            className = clientBean.getClassName().toUpperCase();
            if (!notIndexHash.containsKey(className)) {
              boolean indexMe = true;
              if (notIndexInThisPaths != null) {
                try {
                  allPaths = clientBean.getAllFolderPath();
                  if (allPaths != null) {
                    lenAll = allPaths.length;
                    lenNot = notIndexInThisPaths.length;
                    // Any folder path of the object that starts with one of the prefixes, ignoring
                    // case, excludes it; for example the prefix /Archive matches /ARCHIVE/x; the
                    // break leaves only the inner loop, but indexMe stays false.
                    for (int xA = 0; xA < lenAll; xA++) {
                      if (allPaths[xA] != null) {
                        for (int xN = 0; xN < lenNot; xN++) {
                          if (notIndexInThisPaths[xN] != null && allPaths[xA].toUpperCase().startsWith(notIndexInThisPaths[xN].toUpperCase())) {
                            indexMe = false;
                            System.err.println("Do not Index this (NotIndexInThisPaths): " + allPaths[xA]);
                            break;
                          }
                        }
                      }
                    }
                  }
                } catch (Exception ee) {

                }
              }
              // The name check runs only if the earlier checks left the object indexable, and uses
              // the patterns configured under NotIndexedObjectNames.
              if (indexMe && mdb != null) {
                mu = new MetaDbNameMatcherUtils(mdb);
                indexMe = !mu.nameMatches(clientBean.getName(), "MAIN_MODULE_MANAGEMENT/textindexservice/control/NotIndexedObjectNames");
              }
              if (indexMe) {
                System.err.println("Indexing: " + i + "/" + len + ",Memory Free/total =" + Runtime.getRuntime().freeMemory() / 1024 + "/" + Runtime.getRuntime().totalMemory() / 1024);
                xmlIndexer.indexNewDocument(sessionController, clientBean, indexWriter);
              }
            }
          } catch (Exception e1) {
          }

          pstmt.setLong(1, myId);
          try {
            pstmt.execute();
          } catch (Exception e) {
          }
        } catch (Exception e) {
          e.printStackTrace(System.err);
        }
      }
    } catch (Exception e) {
      e.printStackTrace(System.err);
      ExceptionUtils.handleException(e);
    } finally {
      try {
        pstmt.close();
        pstmt = null;
      } catch (Exception e2) {
      }
    }
  }

  public Vector search(SessionController sessionController, String queryString, int maxSearchResult, boolean withInfo) throws java.rmi.RemoteException, Exception {

    Vector vResult = new Vector();
    ArrayList aResult = new ArrayList();

    // SyncData
    long maxWaitTime = 30000;

    long waitTime = 100;

    // -1 means not configured, in which case the limit is taken from RoiIndexSyncBean; a limit of
    // 0 means no limit.
    int maxSearchCounter = -1;

    try {
      MetaDb mdb = sessionController.getMetaDbInstance();
      String str;

      try {
        str = mdb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/textindexservice/control/syncdata/search/MaxWaitTime")[0];
        maxWaitTime = new Long(str).longValue();
      } catch (Throwable x1) {
      }

      try {
        str = mdb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/textindexservice/control/syncdata/search/WaitTime")[0];
        waitTime = new Long(str).longValue();
      } catch (Throwable x1) {
      }

      try {
        str = mdb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/textindexservice/control/syncdata/search/MaxParalellSearch")[0];
        maxSearchCounter = new Integer(str).intValue();
      } catch (Throwable x1) {
      }

    } catch (Throwable e) {
    }

    RoiIndexSyncBean sync = new RoiIndexSyncBean();
    boolean search = false;

    // Polls until a search slot is free, search is not stopped and time is left; for example 30000
    // ms with 100 ms waits allows up to 300 tries before the expiry exception below is raised.
    while (!search && maxWaitTime > 0) {
      synchronized (RoiIndexSyncBean.syncer) {
        System.err.println("search stopped? " + sync.getStopSearch());
        if (!sync.getStopSearch()) {
          if (maxSearchCounter == -1) {
            maxSearchCounter = RoiIndexSyncBean.getMaxSearchCounter();
          }
          if (sync.getSearchCounter() < maxSearchCounter || maxSearchCounter == 0) {
            sync.addSearchCounter();
            search = true;
          }
        }
      }
      if (!search) {
        System.err.println("Search Wait : " + maxWaitTime);
        WaitThread wt = new WaitThread(waitTime);
        wt.doWait();
        maxWaitTime -= waitTime;
      }
    }

    try {

      if (search) {
        // The caller's maxSearchResult is later replaced by LuceneProperties.getTextIndexMaxHits,
        // where -1 means no limit.
        maxSearchResult = maxSearchResult <= 0 ? Integer.MAX_VALUE : maxSearchResult;
        Connection conn = null;
        ConnectionUtils cu = null;

        // changeQueryString returns null when the query cannot be tokenized, and then no search
        // runs and an empty Vector is returned.
        queryString = changeQueryString(queryString, sessionController);

        if (queryString != null) {
          try {
            cu = new ConnectionUtils(sessionController);
            conn = cu.getConnection();
            queryString = addAccessToQuery(sessionController, queryString, conn);
            long timeAll = System.currentTimeMillis();
            IndexSearcher searcher = openSearch(conn, sessionController);

            System.err.println("init dbdirectory: " + (System.currentTimeMillis() - timeAll));

            System.err.println("Search init : " + (System.currentTimeMillis() - timeAll));

            long time = System.currentTimeMillis();
            org.apache.lucene.search.Hits hits = searchInternal(queryString, searcher);
            System.err.println("Suchzeit : " + (System.currentTimeMillis() - time));

            long timeHits = 0;
            if (hits != null) {
              int len = hits.length();
              String key = null;
              String sortField = null;
              Hashtable hash = new Hashtable();
              org.apache.lucene.document.Document d = null;
              timeHits = System.currentTimeMillis();
              LuceneProperties lp = new LuceneProperties(sessionController);
              maxSearchResult = lp.getTextIndexMaxHits();
              int j = 0;
              // Hits are kept in index order; a repeated id is added only once, and a hit without
              // a stored sort field uses its position as the sort key.
              for (int i = 0; i < len && (maxSearchResult == -1 || i < maxSearchResult); i++) {
                key = null;
                sortField = null;
                d = null;
                d = hits.doc(i);
                key = d.get("id");
                sortField = d.get("lucenelongsortfield");
                if (sortField == null) {
                  sortField = "" + i;
                }
                if (key != null) {
                  if (!hash.containsKey(key)) {
                    hash.put(key, "");
                    LuceneResultBean lrb = new LuceneResultBean(key, sortField);
                    aResult.add(lrb);
                    j++;
                  }
                } else {
                  try {
                    System.err.println("ERROR Document : " + hits.id(i));
                    String content = d.get("content");
                    System.err.println("Key is null content = \n" + content);
                  } catch (Exception eeee) {
                    eeee.printStackTrace(System.err);
                  }
                }
              }
              // LuceneResultBean entries are ordered by LuceneSortComparator, and only their keys
              // are returned.
              LuceneSortComparator lsc = new LuceneSortComparator();
              Collections.sort(aResult, lsc);
              int lenA = aResult.size();
              for (int a = 0; a < lenA; a++) {
                LuceneResultBean lrb = (LuceneResultBean) aResult.get(a);
                vResult.addElement(lrb.getKey());
              }
              int hitCount = hits.length();
              System.err.println("Length = " + hitCount);
              // The info bean, placed at position 0, carries the raw hit count, which can be
              // larger than the number of distinct ids that follow it.
              if (withInfo) {
                IndexSearchInfoBean isib = new IndexSearchInfoBean();
                isib.setSearchCount(hitCount);
                vResult.insertElementAt(isib, 0);
              }
              System.err.println("vResult.size = " + vResult.size());
            }

            System.err.println("hits auslesen : " + (System.currentTimeMillis() - timeHits));
            closeSearch(searcher);
            System.err.println("gesamte Suchzeit : " + (System.currentTimeMillis() - timeAll));
          } catch (Exception e) {
            e.printStackTrace(System.err);
            ExceptionUtils.handleException(e);
          } finally {

            try {
              cu.closeConnection();
            } catch (Exception e) {
            }
          }
        }
      } else {
        ExceptionUtils.handleException("MaxWaitTime expired (Query: '" + queryString + "').", "valdator.roi.remote.exception.SearchMaxWaitTimeExpired", ExceptionUtils.SEARCHMAXWAITTIMEEXPIRED_CODE);
      }
    } finally {

      // The slot is given back only if this call took one, inside the same lock that counted it.
      if (search) {
        // SyncData
        synchronized (RoiIndexSyncBean.syncer) {
          sync.removeSearchCounter();
        }
      }
    }

    return vResult;
  }

  /**
   * Only searchers opened on the database index for one call are closed; the shared file-system
   * searcher stays open for later searches.
   */
  private void closeSearch(IndexSearcher searcher) throws Exception {
    if (isDBIndex) {
      searcher.close();
    }
  }

  /**
   * The default field is content and terms are joined with AND; a parse error goes to
   * ExceptionUtils.handleException, and results come back in index order rather than by score.
   */
  private org.apache.lucene.search.Hits searchInternal(String queryString, IndexSearcher searcher) throws Exception {
    Hits hits = null;
    org.apache.lucene.search.Query query = null;
    try {
      System.err.println("lucene query : " + queryString);
      QueryParser qp = new QueryParser("content", getAnalyzer());
      qp.setDefaultOperator(QueryParser.AND_OPERATOR);
      query = qp.parse(queryString);
      System.err.println("QueryParser : " + query.toString("content"));
    } catch (Throwable t) {
      ExceptionUtils.handleException(t);
    }
    Sort sort = Sort.INDEXORDER;
    return searcher.search(query, sort);
  }

  private StemmingAnalyzer getAnalyzer() {
    return new StemmingAnalyzer();
  }

  /**
   * Under the class lock this returns the shared searcher when one is open; otherwise it opens one
   * on the exported directory when export is on and the directory exists, storing it as the shared
   * searcher. Failing that, it opens a searcher on the database index for this call only, and with
   * no connection it returns null.
   */
  private IndexSearcher openSearch(Connection conn, SessionController sessionController) throws Exception {
    IndexSearcher searcher = null;
    synchronized (RoiIndexEJB.class) {
      if (globalIndexSearcher == null) {

        String baseKey = "MAIN_MODULE_MANAGEMENT/textindexservice/control/syncdata/indexer";
        MetaDb metaDb = null;
        try {
          metaDb = sessionController.getMetaDbInstance();
        } catch (Throwable t) {
        }

        boolean exportIndex = false;

        try {
          exportIndex = new Boolean(metaDb.getSimplePropertyValue(baseKey + "/DoExportIndexToFS")[0]).booleanValue();
        } catch (Throwable e) {
        }
        boolean fsIndex = false;

        if (exportIndex) {
          String indexDir = null;
          try {
            indexDir = metaDb.getSimplePropertyValue(baseKey + "/ExportIndexDirectory")[0];
          } catch (Throwable e1) {
          }
          if (indexDir != null) {
            try {
              File f = new File(indexDir);
              if (f.exists()) {
                CustomIndexFSDirectory directory = new CustomIndexFSDirectory(indexDir, false);
                searcher = new IndexSearcher(directory);
                isDBIndex = false;
                fsIndex = true;
                globalIndexSearcher = searcher;
                System.err.println("openSearch: used FS-Index: " + indexDir);
              }
            } catch (Exception e) {
              e.printStackTrace(System.err);
            }
          }
        }
        if (!fsIndex && conn != null) {
          IndexDBDirectory dbDirectory = new IndexDBDirectory(conn, "roiTextIndex", false, true);
          searcher = new IndexSearcher(dbDirectory);
          globalIndexSearcher = null;
          isDBIndex = true;
          System.err.println("openSearch: used DB-Index: ");
        }
      } else {
        searcher = globalIndexSearcher;
        isDBIndex = false;
      }
    }

    return searcher;
  }

  public void reopenIndexSearcher(SessionController sessionController) throws java.rmi.RemoteException, Exception {
  }

  /**
   * Runs the query with the same rewriting and access rules as search and, for each key of tags,
   * returns the stored field of the first hit, or an empty string if the field is missing; with no
   * hit the result is empty.
   */
  public Hashtable getTextFromObject(SessionController sessionController, String queryString, Hashtable tags) throws java.rmi.RemoteException, Exception {

    Connection conn = null;
    ConnectionUtils cu = null;
    queryString = changeQueryString(queryString, sessionController);
    Hashtable tagRet = new Hashtable();
    if (queryString != null && tags != null && tags.size() > 0) {
      try {
        cu = new ConnectionUtils(sessionController);
        conn = cu.getConnection();
        queryString = addAccessToQuery(sessionController, queryString, conn);
        IndexSearcher searcher = openSearch(conn, sessionController);
        org.apache.lucene.search.Hits hits = searchInternal(queryString, searcher);
        if (hits != null && hits.length() > 0) {
          int hitPos = 0;
          org.apache.lucene.document.Document d = hits.doc(hitPos);

          Enumeration enumeration = tags.keys();
          String key;
          String content;
          while (enumeration.hasMoreElements()) {
            key = enumeration.nextElement().toString();
            content = d.get(key);
            if (content == null) {
              content = "";
            }
            tagRet.put(key, content);
          }
        }
        closeSearch(searcher);
      } catch (Exception e) {
        e.printStackTrace(System.err);
        ExceptionUtils.handleException(e);
      } finally {
        try {
          cu.closeConnection();
        } catch (Exception e) {
        }
      }
    }

    return tagRet;
  }

  /**
   * Parsing first makes an invalid user query fail here, before it is wrapped in parentheses and
   * joined to the access clauses.
   */
  private String addAccessToQuery(SessionController sessionController, String queryString, Connection conn) throws Exception {
    // the query has to be complete on its own, so that it stays one group next to the access clauses
    new QueryParser("content", getAnalyzer()).parse(queryString);
    // Documents with deletor 0 or deletor equal to the current user's id are kept; admins get only
    // this clause.
    queryString = "(" + queryString + ") AND (deletor:0 OR deletor:" + sessionController.getLoginUser().getId() + ") ";
    if (!sessionController.isAdminEnabled()) {
      AccessControlListObjectClientBean privateAcl = sessionController.getAclByName("Private");
      String privateAclId = privateAcl.getId().longValue() + "";
      Vector vUserAcl = getUserAcls(sessionController, conn);
      String ownerId = "" + sessionController.getLoginUser().getId().longValue();
      // For owner 7, Private ACL 3 and role ACLs 3, 5 and 9 the clause becomes AND (((owner:7 NOT
      // acl:3) OR (acl:5 OR acl:9)) OR (owner:7 AND acl:3)): own non-private documents, documents
      // with a role ACL, or the user's own private ones.
      String accessCheck = " AND (((owner:" + ownerId + " NOT acl:" + privateAclId + ")";
      int len = vUserAcl.size();
      String roleCheck = "";
      String orString = "";
      for (int i = 0; i < len; i++) {
        String acl = (String) vUserAcl.elementAt(i);
        if (!acl.equals(privateAclId)) {
          roleCheck += orString + "acl:" + acl;
          orString = " OR ";
        }
      }
      if (roleCheck.length() > 0) {
        accessCheck += " OR (" + roleCheck + ")";
      }
      accessCheck += ")";
      accessCheck += " OR (owner:" + ownerId + " AND acl:" + privateAclId + ")";
      accessCheck += ")";
      queryString += accessCheck;
    }
    return queryString;
  }

  /**
   * Splits the query at the configured delimiter characters, keeps the delimiters, and expands
   * each token that starts with * using the configured prefixes; for prefixes a,b the token *house
   * becomes (house OR a*house OR b*house), while a lone * is left unchanged.
   */
  private String changeQueryString(String queryString, SessionController sessionController) {
    String sRet = null;
    LuceneProperties lp = new LuceneProperties(sessionController);
    // diese Zeichen sind Worttrenner
    String delims = lp.getSearchDelims();
    // diese Zeichen vor den zusammengesetzten Woertern muessen beachtet werden
    String startStrings = lp.getLeftTruncateChars();
    try {
      StringTokenizer st = new StringTokenizer(queryString, delims, true);
      StringBuffer sb = new StringBuffer();
      String token;
      while (st.hasMoreTokens()) {
        token = st.nextToken();
        int lenToken = token.length();
        if (token.startsWith("*") && lenToken > 1) {
          StringTokenizer strTok = new StringTokenizer(startStrings, ",");
          sb.append("(");
          sb.append(token.substring(1));
          String sOR = " OR ";
          while (strTok.hasMoreTokens()) {
            sb.append(sOR);
            sb.append(strTok.nextToken());
            sb.append(token);
          }
          sb.append(")");
        } else {
          sb.append(token);
        }
      }
      sRet = sb.toString();
    } catch (Exception e) {
    }
    return sRet;
  }

  /**
   * Returns, as strings, the ACL ids that the database-specific statement finds for the session
   * role; the role id is bound to both parameters.
   */
  private Vector getUserAcls(SessionController sessionController, Connection conn) throws java.rmi.RemoteException, Exception {

    Vector vResult = new Vector();
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    try {
      DatabaseUtils du = new DatabaseUtils();
      DatabaseInterface di = du.getDatabaseInterfaceImpl();
      pstmt = conn.prepareStatement(di.getObjectAccessSelectAclId());
      long roleId = sessionController.getRole().getId().longValue();
      pstmt.setLong(1, roleId);
      pstmt.setLong(2, roleId);

      rs = pstmt.executeQuery();
      while (rs.next()) {
        vResult.addElement("" + rs.getLong(1));
      }
    } finally {
      try {
        rs.close();
        rs = null;
      } catch (Exception e1) {
      }
      try {
        pstmt.close();
        pstmt = null;
      } catch (Exception e2) {
      }
    }
    return vResult;
  }
}
