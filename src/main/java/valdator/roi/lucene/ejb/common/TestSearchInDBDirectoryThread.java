/*
 * Concurrency test for searching a database-backed index. main connects to MySQL with fixed
 * settings, opens an IndexDBDirectory for "roiTextIndex" and calls test. test starts one thread on
 * main's searcher, then twice builds ten more threads, each with its own IndexDBDirectory and
 * IndexSearcher but all on the same JDBC connection, 21 threads in all. Each ConcurrentThread runs
 * its query strings in order, prints the hit count, first id and timings, then closes its
 * searcher; test returns without waiting for them.
 */
package valdator.roi.lucene.ejb.common;

import valdator.roi.lucene.common.StemmingAnalyzer;

import java.sql.Connection;
import java.sql.DriverManager;

import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;

public class TestSearchInDBDirectoryThread {
  
  /**
   * Directory opened by main; only the first searcher reads through it.
   */
  private static IndexDBDirectory directory = null;
  
  public TestSearchInDBDirectoryThread() {
    super();
  }

  public static void main(final String[] args) {
        try {
          String query = "xml";
          if (args != null) {
            if (args.length == 1) {
              query = args[0];
            }
          }
          // Loading the driver class lets DriverManager resolve the jdbc:mysql URL.
          Class.forName("com.mysql.jdbc.Driver").newInstance();
          String dbserver = "dbhost.example";
          String dbname = "roi";
          String user = "root";
          String password = "PASSWORD_PLACEHOLDER";
          // User and password are passed as query parameters of the connection URL.
          String cs = "jdbc:mysql://" + dbserver + "/" + dbname + "?user=" + user + "&password=" + password;
          Connection conn = DriverManager.getConnection(cs);
          directory = new IndexDBDirectory(conn, "roiTextIndex", false, true);
          IndexSearcher searcher = new IndexSearcher(directory);
          TestSearchInDBDirectoryThread test = new TestSearchInDBDirectoryThread();
          test.test(searcher, query, conn);
        } catch (Exception ex) {
            System.err.println("An exception has been intercepted");
            ex.printStackTrace();
        }
    System.err.println("Programm Ende");
    }
  
  public void test(IndexSearcher searcher, String query, Connection conn) throws Exception {
    int counter = 0;
    ConcurrentThread ct0 = new ConcurrentThread(this, counter, searcher, new String[] {"xml"});
    ct0.start();
    new BooleanQuery();
    // Raising the static limit lets wildcard queries such as "x*" expand into more terms before
    // Lucene rejects them as too many clauses.
    BooleanQuery.setMaxClauseCount(8192); // default 1024
    // Two passes give counter values 1 to 20; the first thread uses 0.
    for (int i=0; i<2; i++) {
    counter++;
    // Each thread gets its own directory and searcher, but every one of them shares conn.
    ConcurrentThread ct1 = new ConcurrentThread(this, counter, new IndexSearcher(new IndexDBDirectory(conn, "roiTextIndex", false, true)), new String[] {"x*", "b*"});
    counter++;
    ConcurrentThread ct2 = new ConcurrentThread(this, counter, new IndexSearcher(new IndexDBDirectory(conn, "roiTextIndex", false, true)), new String[] {"roi", "valdator"});
    counter++;
    ConcurrentThread ct3 = new ConcurrentThread(this, counter, new IndexSearcher(new IndexDBDirectory(conn, "roiTextIndex", false, true)), new String[] {"valdator", "roi"});
    counter++;
    ConcurrentThread ct4 = new ConcurrentThread(this, counter, new IndexSearcher(new IndexDBDirectory(conn, "roiTextIndex", false, true)), new String[] {"Entwicklung", "Produktion"});
    counter++;
    ConcurrentThread ct5 = new ConcurrentThread(this, counter, new IndexSearcher(new IndexDBDirectory(conn, "roiTextIndex", false, true)), new String[] {"Geschäftsführung", "Entwicklung"});
    counter++;
    ConcurrentThread ct6 = new ConcurrentThread(this, counter, new IndexSearcher(new IndexDBDirectory(conn, "roiTextIndex", false, true)), new String[] {"vertrieb", "entwicklung"});
    counter++;
    ConcurrentThread ct7 = new ConcurrentThread(this, counter, new IndexSearcher(new IndexDBDirectory(conn, "roiTextIndex", false, true)), new String[] {"testuser_gl", "testuser_vb"});
    counter++;
    ConcurrentThread ct8 = new ConcurrentThread(this, counter, new IndexSearcher(new IndexDBDirectory(conn, "roiTextIndex", false, true)), new String[] {"testuser_vb", "testuser_gl"});
    counter++;
    ConcurrentThread ct9 = new ConcurrentThread(this, counter, new IndexSearcher(new IndexDBDirectory(conn, "roiTextIndex", false, true)), new String[] {"testuser_pr", "testuser_vb"});
    counter++;
    ConcurrentThread ct10 = new ConcurrentThread(this, counter, new IndexSearcher(new IndexDBDirectory(conn, "roiTextIndex", false, true)), new String[] {"testuser_ma@mail.example", "testuser_vb@mail.example"});
    ct1.start();
    ct2.start();
    ct3.start();
    ct4.start();
    ct5.start();
    ct6.start();
    ct7.start();
    ct8.start();
    ct9.start();
    ct10.start();
    }
  }
  
  /**
   * Worker thread that runs a fixed list of query strings against one searcher.
   */
  public static class ConcurrentThread extends Thread {

    private IndexSearcher searcher = null;

    /**
     * Query text currently being run, set from the array in run.
     */
    private String queryString = null;
    
    private String[] query = null;

    private int counter = -1;

    private final TestSearchInDBDirectoryThread parent;
    
    public ConcurrentThread(TestSearchInDBDirectoryThread parent, int counter, IndexSearcher searcher, String[] query) {
      super();
      this.parent = parent;
      this.searcher = searcher;
      this.queryString = queryString;
      this.query = query;
      this.counter = counter;
    }
    
    @Override
    public void run() {
      try {
        // Queries run one after another, and the searcher is closed only after the last.
        int len = query.length;
          for (int i=0; i<len; i++) {
            queryString = query[i];
            searchInDBDirectory();
          }
          searcher.close();
        } catch (Exception e) {
          e.printStackTrace(System.err);
          // Any failure prints its stack trace and exits the whole JVM with status 0, ending all
          // other threads too.
          System.exit(0);
        }
    }

    private void searchInDBDirectory() throws Exception {
      long time = System.currentTimeMillis();
      StemmingAnalyzer analyzer = new StemmingAnalyzer();
      Query query = null;
      QueryParser qp = null;
        qp = new QueryParser("content", analyzer);
        qp.setDefaultOperator(QueryParser.AND_OPERATOR);
        query = qp.parse(queryString);
        Hits hits = searcher.search(query);
        // searchTime covers only the search; the printed time also includes loading every hit's
        // id.
        long searchTime = System.currentTimeMillis() - time;
        long[] myhits = null;
        if (hits != null) {
          int len = hits.length();
          if (len > 0) {
            myhits = new long[len];
            for (int i=0; i<len; i++) {
              // Each hit's stored id must parse as a long, otherwise the NumberFormatException
              // reaches run and stops the program.
              myhits[i] = Long.parseLong(hits.doc(i).get("id"));
            }
          }
        }
          // With no hits the first id is printed as -1.
          System.err.println(
            counter + ": " + query + ": Hits gefunden : " + (myhits == null ? 0 : myhits.length) +
            ", first id = " + (myhits == null ? -1 : myhits[0]) + ", time = " +
            (System.currentTimeMillis() - time) + ", searchTime = " + searchTime);
    }
  }
}
