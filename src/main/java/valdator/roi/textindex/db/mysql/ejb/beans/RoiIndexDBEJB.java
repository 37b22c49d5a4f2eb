/*
 * Keeps a Lucene full-text index stored in the database up to date and searches it. buildIndex
 * works through the queue table TOTEXTINDEX in batches of at most maxDocuments rows. Rows with a
 * negative ID are removals, which delete the queue row and the matching ROIFULLTEXT_T row; rows
 * with a positive ID are loaded, indexed through XMLDBIndexer and then taken off the queue. The
 * field hasMoreDocuments is shared by buildIndex and deleteIndexFromList and tells the caller
 * whether another batch may be waiting. search rewrites left-truncated terms, adds an access
 * clause for non-admin users, runs the query against the index "roiTextIndex" and returns the
 * distinct document ids.
 */
package valdator.roi.textindex.db.mysql.ejb.beans;

import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.ConnectionUtils;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.LuceneProperties;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.database.common.DatabaseInterface;
import valdator.roi.ejb.database.common.DatabaseUtils;
import valdator.roi.lucene.common.StemmingAnalyzer;
import valdator.roi.lucene.ejb.common.IndexDBDirectory;
import valdator.roi.textindex.db.mysql.common.XMLDBIndexer;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.lucene.document.Document;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;

public class RoiIndexDBEJB implements SessionBean {

	protected SessionContext context = null;
	/**
	 * Instance state that survives between calls: buildIndex clears it, deleteIndexFromList sets
	 * or clears it, and buildIndex returns it.
	 */
	private boolean hasMoreDocuments = false;

	/**
	 * Erzeugt dieses ejb
	 */
	public void ejbCreate() {
	}

	/**
	 * wird vom Application Server aufgerufen, wenn dieses ejb aus dem
	 * Speicher entfernt wird
	 */
	public void ejbPassivate() {
	}

	/**
	 * wird vom Application Server aufgerufen, wenn dieses ejb in den
	 * Speicher übertragen wird
	 */
	public void ejbActivate() {
	}

	/**
	 * beendet dieses ejb
	 */
	public void ejbRemove() {
	}

	public void setSessionContext(SessionContext sc) {
		// Called by the container; the context is kept for the lifetime of the bean.
		context = sc;
	}

	/**
	 * Baut den Index
	 * 
	 * @param sessionController
	 *             Der SessionController
	 * @param maxDocuments
	 *             Maximale Anzahl der Dokumente, die indiziert werden sollen
	 *             (zum erzeugen der Liste)
	 */
	public boolean buildIndex(SessionController sessionController,int maxDocuments) throws RemoteException, Exception{
		// Opens its own connection and closes it in finally; any failure is printed and passed to
		// ExceptionUtils.handleException, and whatever hasMoreDocuments holds at that point is
		// returned.
		Connection conn = null;
		ConnectionUtils cu = null;
		try{
			cu = new ConnectionUtils(sessionController);
			conn = cu.getConnection();
			// Reset on every call, so an empty queue reports false instead of the previous call's
			// value.
			hasMoreDocuments = false;
			// muss ein index gemacht werden?
			if(doIndexing(conn)){
				Vector idsToIndex = new Vector();
				// erst die delete-zeilen raus
				idsToIndex = deleteIndexFromList(sessionController,conn,maxDocuments);
				if (idsToIndex != null && idsToIndex.size()>0){
					buildIndexFromList(sessionController,conn,idsToIndex);
				}
			}
		}catch(Exception e){
			e.printStackTrace(System.err);
			ExceptionUtils.handleException(e);
		}finally{
			try{
			    // If the ConnectionUtils constructor failed, cu is null and the resulting
			    // exception is swallowed here.
			    cu.closeConnection();
			}catch(Exception ee){
			}
		}
		return hasMoreDocuments;
	}
	/**
	 * Stellt fest, ob eine Indizierung notwendig ist...
	 */
	private boolean doIndexing(Connection conn) throws Exception{
		// True only when the queue has at least one row; an SQL error is swallowed and gives
		// false, so buildIndex skips the batch.
		boolean doIndexing = false;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try{
			// check, ob ein index konstruiert werden muss
			pstmt = conn.prepareStatement("select count(*) from totextindex");
			rs = pstmt.executeQuery();
			if(rs!=null && rs.next()){
				int count = rs.getInt(1);
				if (count>0){
					doIndexing = true;
				}
			}
		}catch(Exception e){
		}finally{
			try{
				if(rs != null){
					rs.close();
					rs = null;
				}
			}catch(Exception ee){
			}
			try{
				if(pstmt != null){
					pstmt.close();
					pstmt = null;
				}
			}catch(Exception ee){
			}
		}
		return doIndexing;
	}
	/**
	 * Löscht die Einträge mit negativer ID aus der Liste und liefert die
	 * IDs der zu indizierenden Objekte
	 * 
	 * @param conn
	 *             Die Connection
	 * @param maxDocuments
	 *             Maximale Anzahl der Dokumente in der Liste
	 */
	public Vector deleteIndexFromList(SessionController sessionController,Connection conn,int maxDocuments) throws RemoteException,Exception{
		Vector idsToIndex = new Vector();
		PreparedStatement ps = null;
		PreparedStatement ps1 = null;
		PreparedStatement psFull = null;
		ResultSet rs = null;
		try {
			int i = 0;
				// Rows are taken with the lowest SORTID first.
				String select = "select ID,SORTID from TOTEXTINDEX order by SORTID asc";
				ps = conn.prepareStatement(select);
				rs = ps.executeQuery();
				if(rs != null){
					ps1 = conn.prepareStatement("delete from TOTEXTINDEX where ID=?");
					psFull = conn.prepareStatement("delete from ROIFULLTEXT_T where ID=?");
					// Assumed true once the query has run; cleared below only when the batch
					// turned out short.
					hasMoreDocuments = true;
					// Removals and index requests both count against maxDocuments. Example with
					// maxDocuments 3 and rows -5, 7, 9, 11: -5 is deleted, 7 and 9 are collected,
					// i reaches 3 and 11 stays for the next call.
					while(rs.next() && i < maxDocuments){
						long myId = rs.getLong(1);
						long id = myId;
						// A negative ID is a removal; it is negated for the ROIFULLTEXT_T delete
						// and not added to idsToIndex.
						if(id<0){
							id=-id;
						} else {
							idsToIndex.addElement(new Long(id));
						}
						i++;
						if(myId<0){
								// Deletes use the negative ID as stored in TOTEXTINDEX and the
								// positive ID in ROIFULLTEXT_T. A failure is ignored, so the loop
								// goes on with the next row.
								ps1.setLong(1,myId);
								psFull.setLong(1,id);
								try{
									ps1.execute();
									psFull.execute();
								}catch(Exception e){
								}
						}
					}
					// Example with maxDocuments 10: eight rows read gives i=8 < 9, so false; nine
					// or ten rows leave it true.
					if(i<(maxDocuments-1)){
						hasMoreDocuments = false;
					}
				}
		} catch (Exception e) {
			e.printStackTrace(System.err);
			ExceptionUtils.handleException(e);
		} finally{
			// Each resource is closed in its own try so one failure does not skip the others;
			// resources never prepared throw and are ignored.
			try{
				rs.close();
				rs = null;
			}
			catch(Exception ee){            
			}
			try{
				ps.close();
				ps = null;
			}
			catch(Exception ee){            
			}
			try{
				ps1.close();
				ps1 = null;
			}
			catch(Exception ee){            
			}
			try{
				psFull.close();
				psFull = null;
			}
			catch(Exception ee){            
			}
		}
		return idsToIndex;
	}

	/**
	 * Baut verschiedene Teile des Index fertig
	 * 
	 * @param conn
	 *             Die Connection
	 * @param idsToIndex
	 *             Vector mit den IDs der Dokumente, die indiziert werden sollen
	 */
	public void buildIndexFromList(SessionController sessionController,Connection conn,Vector idsToIndex) throws RemoteException, Exception{
        PreparedStatement pstmt = null;

		try{
            // One delete statement is reused for every ID in the list.
            pstmt = conn.prepareStatement("delete from TOTEXTINDEX where ID=?");
			int len = idsToIndex.size();
			// A single indexer works on the same connection for the whole list.
			XMLDBIndexer xmlIndexer = new XMLDBIndexer(sessionController,conn);
			for(int i=0;i<len;i++){
				long myId = ((Long)idsToIndex.elementAt(i)).longValue();
				try{
					try{
						GlobalObjectClientBean clientBean = sessionController.getGlobalObjectById(new Long(myId));
						// Progress line with free and total heap in kilobytes.
						System.err.println("Indexing: " + i + "/" + len + ",Memory Free/total ="+ java.lang.Runtime.getRuntime().freeMemory()/1024 + "/" + java.lang.Runtime.getRuntime().totalMemory()/1024);
						System.currentTimeMillis();
						// Any failure while loading or indexing is swallowed here, so the steps
						// below still run.
						xmlIndexer.indexNewDocument(clientBean);
					}catch(Exception e){
					}
					// The queue row is deleted whether or not indexing succeeded, so a failed
					// document is not picked up again by later batches.
					pstmt.setLong(1,myId);
					try{
					    pstmt.execute();
					}catch(Exception e){
					}
				}catch(Exception e){
					e.printStackTrace(System.err);
				}
			}
		} catch (Exception e) {
			e.printStackTrace(System.err);
			ExceptionUtils.handleException(e);
		} finally{
			try{
				pstmt.close();
				pstmt = null;
			}
			catch(Exception ee){            
			}
		}
	}

    /**
     * Returns the distinct values of the "id" field of the hits as strings; the vector stays empty
     * when the rewritten query is null or the search fails.
     */
    public Vector search(SessionController sessionController,String queryString) throws RemoteException, Exception {
        Connection conn = null;
        ConnectionUtils cu = null;
        Vector vResult = new Vector();
        
		// Null comes back when the query could not be tokenized, and then no search is made.
		queryString = changeQueryString(queryString,sessionController);

		if(queryString!=null){
	        try{
	        	cu = new ConnectionUtils(sessionController);
		        conn = cu.getConnection();
		
				String aclQueryString = null;
				// Admins search without restriction; every other user gets an access clause that
				// is combined with the query.
				if(!sessionController.isAdminEnabled()){
					AccessControlListObjectClientBean privateAcl = sessionController.getAclByName("Private");
					String privateAclId = ""+privateAcl.getId().longValue();
					Vector vUserAcl = getUserAcls(sessionController,conn);
					String ownerId = ""+sessionController.getLoginUser().getId().longValue();
					// Example with owner 4, private ACL 1 and role ACLs 1, 2, 3: the result is
					// (((owner:4 NOT acl:1) OR (acl:2 OR acl:3)) OR (owner:4 AND acl:1)), meaning
					// own non-private documents, documents under one of the role's ACLs, or own
					// private documents.
					String accessCheck = "(((owner:"+ownerId+" NOT acl:"+privateAclId+")";
					int len = vUserAcl.size();
					if(len>0){
						String orString = "";
						for(int i=0;i<len;i++){
							String acl = (String)vUserAcl.elementAt(i);
							// The private ACL is left out of the role list, so private documents
							// match only through the owner clause.
							if(!acl.equals(privateAclId)){
								accessCheck += (orString.equals("") ? " OR (" : orString)+"acl:"+acl;
								orString = " OR ";
							}
						}
						// The closing bracket is added only if at least one role ACL opened the
						// group.
						if(!orString.equals("")) accessCheck += ")";
					}
					accessCheck +=")";
					accessCheck += " OR (owner:"+ownerId+" AND acl:"+privateAclId+")";
					accessCheck +=")";
					aclQueryString = accessCheck;
				}
				
		        IndexDBDirectory dbDirectory = new IndexDBDirectory(conn,"roiTextIndex", false);
		        IndexSearcher searcher = new IndexSearcher(dbDirectory);
		        StemmingAnalyzer analyzer = new StemmingAnalyzer();
		        Query query = null;
		        try{
		            // Bare terms default to the field "content" and are all required; the access
		            // string is parsed by the same parser and analyzer.
		            QueryParser qp = new QueryParser("content",analyzer);
		            qp.setDefaultOperator(QueryParser.AND_OPERATOR);
	                query = qp.parse(queryString);
	                if(aclQueryString != null){
	                    BooleanQuery combined = new BooleanQuery();
	                    // Both clauses are MUST, so a hit has to match the text and the access
	                    // clause.
	                    combined.add(query, BooleanClause.Occur.MUST);
	                    combined.add(qp.parse(aclQueryString), BooleanClause.Occur.MUST);
	                    query = combined;
	                }
		        }catch(Throwable e){
		            ExceptionUtils.handleException(e);
		        }
		        Hits hits = searcher.search(query);
		        if(hits!=null){
		            int len = hits.length();
					// Several index documents can carry the same id; only the first one in hit
					// order is kept, and Lucene's Hits order by descending score by default.
					Hashtable hash = new Hashtable();
		            for (int i = 0; i < len; i++) {
		                Document d = hits.doc(i);
						String key = d.get("id");
						if(!hash.containsKey(key)){
							hash.put(key,"");
		                	vResult.addElement(key);
						}
		            }
		            System.err.println("Length = "+hits.length());
		            System.err.println("vResult.size = "+vResult.size());
		        }
		        searcher.close();
			}catch(Exception e){
				e.printStackTrace(System.err);
				ExceptionUtils.handleException(e);
			}finally{
				try{
				    cu.closeConnection();
				}catch(Exception ee){
				}
		    }
		}
        return vResult;
    }

	private String changeQueryString(String queryString,SessionController sessionController){
		String sRet = null;
		LuceneProperties lp = new LuceneProperties(sessionController);
		String delims = lp.getSearchDelims();
		String startStrings = lp.getLeftTruncateChars();
		
		try{
			// Delimiters come back as tokens, so spaces and operators are copied through
			// unchanged.
			StringTokenizer st = new StringTokenizer(queryString,delims,true);
			StringBuffer sb = new StringBuffer();
			while(st.hasMoreTokens()){
				String token = st.nextToken();
				int lenToken = token.length();
				// linkstrunkierte Begriffe um die konfigurierten Anfangszeichen erweitern
				if(token.startsWith("*") && lenToken>1){
					StringTokenizer strTok = new StringTokenizer(startStrings,",");
					sb.append("(");
					sb.append(token.substring(1));
					String sOR = " OR ";
					while(strTok.hasMoreTokens()){
						sb.append(sOR);
						sb.append(strTok.nextToken());
						sb.append(token);
					}
				    sb.append(")");
				}else{
					sb.append(token);
				}
			}
			// Any exception, such as a null queryString, skips this line and leaves the result
			// null.
			sRet = sb.toString();
		}catch(Exception e){
		}
		
		return sRet;
	}

	/**
	 * Returns the ACL IDs allowed for the user's role as decimal strings, which is the form search
	 * compares against the private ACL ID.
	 */
	private Vector getUserAcls(SessionController sessionController,Connection conn) throws RemoteException, Exception {
		Vector vResult = new Vector();
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            DatabaseUtils du = new DatabaseUtils();
            DatabaseInterface di = du.getDatabaseInterfaceImpl();
            // The SQL comes from the configured DatabaseInterface and has two parameters, both
            // bound to the role ID.
            pstmt = conn.prepareStatement(di.getObjectAccessSelectAclId());
			long roleId = sessionController.getRole().getId().longValue();
			pstmt.setLong(1, roleId);
			pstmt.setLong(2, roleId);
            rs = pstmt.executeQuery();
            while(rs.next()){
				vResult.addElement(""+rs.getLong(1));
            }
        } catch(Throwable e){
            // Rethrown to the caller after the finally block has closed the result set and the
            // statement.
            throw e;
        } finally{
            try{
                rs.close();
                rs = null;
            }
            catch(Exception ee){
            }
            try{
                pstmt.close();
                pstmt = null;
            }
            catch(Exception ee){
            }
        }
        return vResult;
    }

}
