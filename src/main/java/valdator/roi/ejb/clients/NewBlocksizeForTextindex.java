/*
 * Works on the Lucene text index "roiTextIndex" kept in a database reached through the given JDBC
 * connection. format copies every stored index file to a ".new" file in 1024-byte chunks and
 * renames the copy over the original. writeIndexToFile merges the database index into a fresh
 * index on local disk. searchInFSDirectory rewrites a query with changeQueryString and runs it
 * against such a disk index, printing timings and the hit count, and main connects to MySQL and
 * runs one search.
 */
package valdator.roi.ejb.clients;

import valdator.roi.lucene.common.StemmingAnalyzer;
import valdator.roi.lucene.ejb.common.IndexDBDirectory;
import valdator.roi.lucene.ejb.common.IndexDBFileUtil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.StringTokenizer;

import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.store.IndexInput;
import org.apache.lucene.store.IndexOutput;

public class NewBlocksizeForTextindex {
	/**
	 * Used by format and writeIndexToFile; searchInFSDirectory reads only the disk index and never
	 * touches it.
	 */
	private Connection conn = null;
	public NewBlocksizeForTextindex(Connection conn) {
		this.conn=conn;
	}
	
	public void format() throws Exception {
		String indexName = "roiTextIndex";
		IndexDBFileUtil indexDBFileUtil=new IndexDBFileUtil(conn,indexName);
		// A null list means there are no files, and then nothing is copied.
		String[] allFiles = indexDBFileUtil.list();
		byte[] buffer=new byte[1024];
		if (allFiles != null) {
			int len = allFiles.length;
			String [] newFiles=new String[len]; 
			for (int i = 0; i < len; i++) {
				System.err.println("Filename = "+allFiles[i]);
				newFiles[i]=allFiles[i]+".new";
			   IndexInput is=indexDBFileUtil.openFileForRead(allFiles[i]);
			   long size=indexDBFileUtil.fileLength(allFiles[i]);
			   IndexOutput os=indexDBFileUtil.openFileForWrite(newFiles[i]);
        // Counts the whole 1024-byte blocks: a 2500-byte file gives 2 full blocks (2048 bytes),
        // and the remaining 452 bytes are copied below.
        int bufflen = (int)(size/1024L);
        long seekpos = 0L;
        for(int j = 0; j < bufflen; j++)
        {
            is.seek(seekpos);
            is.readBytes(buffer, 0, 1024);
            // Input and output seek to the same offset, so every byte keeps its position in the
            // copy.
            os.seek(seekpos);
            os.writeBytes(buffer, 1024);
            seekpos += 1024L;
        }

        int restlen = (int)(size % 1024L);
        if(restlen > 0)
        {
            is.seek(seekpos);
            is.readBytes(buffer, 0, restlen);
            os.seek(seekpos);
            os.writeBytes(buffer, restlen);
        }
        os.close();
        is.close();
			  // The rename comes after both streams are closed, and the copy then takes the
			  // original name in place of the old file.
			  indexDBFileUtil.renameFile(newFiles[i],allFiles[i]);
			}
		}
	}

	public void writeIndexToFile(String myIndexName) throws Exception {
		String indexName = "roiTextIndex";
    IndexDBDirectory dbDirectory = new IndexDBDirectory(conn,indexName,false);
    // The true flag creates the folder afresh, discarding any index already stored there under
    // that name.
    FSDirectory directory=FSDirectory.getDirectory("c:\\temp\\lucene\\"+myIndexName,true);
    IndexWriter writer =new IndexWriter(directory, new StemmingAnalyzer(), true);
    // Merges the database-backed index into the new, empty disk index.
    writer.addIndexes( new Directory[] { dbDirectory } );
    writer.close();		
		
	}
	
	
	public void searchInFSDirectory(String myIndexName,String queryString) throws Exception {
		queryString=changeQueryString(queryString);
    System.err.println(queryString);
    long time = System.currentTimeMillis();
    // Opened with false, so the index must already exist, for example one written by
    // writeIndexToFile.
    FSDirectory directory=FSDirectory.getDirectory("c:\\temp\\lucene\\"+myIndexName,false);
    IndexSearcher searcher = new IndexSearcher(directory);
    StemmingAnalyzer analyzer = new StemmingAnalyzer();
    System.err.println("Initzeit : " + (System.currentTimeMillis() - time));
    Query query = null;
    System.err.println("lucene query : " + queryString);
    // Terms without a field name are searched in the content field.
    query = new QueryParser("content", analyzer).parse(queryString);
    System.err.println("QueryParser : " + query.toString("content"));
    Hits hits = searcher.search(query);
    // Measured from the same start as the init time, so it includes opening the index and parsing.
    System.err.println("Suchzeit : " + (System.currentTimeMillis() - time));
    System.err.println("Hints gefunden : " + hits.length());		
	}
	
  /**
   * Rewrites a query token by token. The delimiters come back as tokens and a space is added in
   * front, so "+jan +muster" returns as " +jan +muster". Text between braces, brackets or double
   * quotes is copied unchanged, and the method returns null if anything throws.
   */
  private String changeQueryString(String queryString)
  {
      String sRet = null;

      final String delims = "( )+-~\"^{}";

      final String startStrings = "a,b,c,d,e,f,g,h,i,j,k,l,m,n,o,p,q,r,s,t,u,v,w,x,y,z,0,1,2,3,4,5,6,7,8,9";
  try
  {

      final StringTokenizer st = new StringTokenizer(" " + queryString, delims, true);
      final StringBuffer sb = new StringBuffer();
      boolean lastTokenBlank = false;
      boolean nextTokenNotChanged = false;
      while (st.hasMoreTokens()) {
        String token = st.nextToken();
        final int lenToken = token.length();
        System.err.println("token = "+token);
        // An opening brace or bracket, or a quote outside pass-through mode, starts pass-through
        // mode. The mode lasts until a closing brace, bracket or quote.
        if(token.equals("{") || token.equals("[") || (token.equals("\"") && !nextTokenNotChanged))
        {
        	 sb.append(token);
        	 nextTokenNotChanged = true;
        	 continue;
        }
        if(nextTokenNotChanged)
        {
           sb.append(token);
           nextTokenNotChanged = !(token.equals("}") || token.equals("]") || token.equals("\""));
           continue;
        }
        if(token.equals("}") || token.equals("]") || token.equals("\""))
        {
           sb.append(token);
           nextTokenNotChanged = false;
           continue;
        }
        //Wildcard am Anfang ...
        if(token.startsWith("*") && lenToken > 1)
        {
      	 // Expands a leading wildcard into the bare term plus one prefixed variant per letter and
      	 // digit: "*mail" becomes "(mail a*mail b*mail ... 9*mail)", which is 37 alternatives in
      	 // all.
      	 final StringTokenizer strTok = new StringTokenizer(startStrings, ",");
      	 sb.append("(");
      	 sb.append(token.substring(1));
      	 String sOR = " ";
      	 while (strTok.hasMoreTokens()) {
      	  sb.append(sOR);
      	  sb.append(strTok.nextToken());
      	  sb.append(token);
      	 }
      	 sb.append(")");
      	 continue;
        }
       if(token.equalsIgnoreCase(" "))
       {
             sb.append(token);
             lastTokenBlank = true;
             continue;
       }
       // Boolean words are upper-cased because Lucene's QueryParser treats AND, OR and NOT as
       // operators only in capitals, so "and" becomes "AND".
       if(token.equalsIgnoreCase("and")
       || token.equalsIgnoreCase("or")
       || token.equalsIgnoreCase("not"))
      	token = token.toUpperCase();
       else
         if(token.startsWith("+"))
         {
         }
       else if(token.startsWith("-"))
         {
         }
         else if(token.startsWith("\""))
         {
         }
         sb.append(token);
    }
    sRet = sb.toString();   
  }
  catch(Exception e)
  {
  }
  return sRet;

  }
  
  
	
	
	  public static void main(String[] args) {
	     try {
	        // Registers the MySQL JDBC driver so that DriverManager can open the connection below.
	        Class.forName("com.mysql.jdbc.Driver").newInstance();

	   		String dbserver="localhost";
				String dbname="roi";
				String user="root";
				String password="<DB_PASSWORD>";
				String cs="jdbc:mysql://"+dbserver+"/"+dbname+"?user="+user+"&password="+password;
				final String testFile="d:\\tempsav.zip";
				final int maxArray=512*1024;
	        Connection conn = DriverManager.getConnection (cs);
	        // With auto-commit off, the commit after the search or the rollback in the catch ends
	        // the transaction.
	        conn.setAutoCommit(false);

	        try {
	        	NewBlocksizeForTextindex newBlocksizeForTextindex=new NewBlocksizeForTextindex(conn);
	        	String query="+jan +muster +mail +posteingang";
	        	// Appends an owner and ACL filter to the user's terms before searching the disk
	        	// index named roiTextIndexNew.
	        	newBlocksizeForTextindex.searchInFSDirectory("roiTextIndexNew",query
									 +" AND (((owner:1116236 NOT acl:12000) OR (acl:12001 OR acl:12002 OR acl:12003 OR acl:1121303 OR acl:1121430 OR acl:1121530 OR acl:1121589 OR acl:1121647 OR acl:1121705)) OR (owner:1116236 AND acl:12000))");
	          conn.commit();
	        } catch (Exception e) {
	            e.printStackTrace(System.err);
	            conn.rollback();
	        }
	        conn.close();
	     } catch (Exception ex) {
	            System.out.println("An exception has been intercepted");
	            ex.printStackTrace();
	     }
	    System.out.println("Programm Ende");
	  }
}
