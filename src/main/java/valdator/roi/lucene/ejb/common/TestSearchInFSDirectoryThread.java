/*
 * Stress test that fires many threads at one shared IndexSearcher over the index in tmp/index
 * under the file-system root. test starts 2001 threads, and each one parses its own fixed query,
 * searches, reads the id field of every hit and prints the hit count, first id and duration. test
 * does not wait for the threads, so main prints its end message while searches are still running.
 * A failure in any thread ends the whole JVM.
 */
package valdator.roi.lucene.ejb.common;

import valdator.roi.lucene.common.StemmingAnalyzer;

import java.io.File;

import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.store.FSDirectory;

public class TestSearchInFSDirectoryThread {
	public TestSearchInFSDirectoryThread()
	{
	}

	public static void main(String[] args)
	{
		try
		{
			String query = "xml";
			if (args != null && args.length == 1)
				query = args[0];
			// The false flag opens an existing index instead of creating a new, empty one.
			FSDirectory directory = FSDirectory.getDirectory(File.separator + "tmp" + File.separator + "index", false);
			IndexSearcher searcher = new IndexSearcher(directory);
			
			// ConcurrentThread is an inner class, so each thread needs an enclosing instance,
			// which is why test runs on an object rather than statically.
			TestSearchInFSDirectoryThread test = new TestSearchInFSDirectoryThread();
			test.test(searcher, query);
		}
		catch (Exception ex)
		{
			System.err.println("An exception has been intercepted");
			ex.printStackTrace();
		}
		System.err.println("Programm Ende");
	}
	
	public void test(IndexSearcher searcher, String query)
	throws Exception
	{
		int counter = 0;
		ConcurrentThread ct0 = new ConcurrentThread(searcher, "xml");
		ct0.start();
		// ct0 plus 200 rounds of 10 threads gives 2001 threads. All of them start without any join
		// and share the one searcher.
		for (int i=0;i<200;i++)
		{
			counter++;
			ConcurrentThread ct1 = new ConcurrentThread(searcher, "xml");
			counter++;
			ConcurrentThread ct2 = new ConcurrentThread(searcher, "roi");
			counter++;
			ConcurrentThread ct3 = new ConcurrentThread(searcher, "valdator");
			counter++;
			ConcurrentThread ct4 = new ConcurrentThread(searcher, "Entwicklung");
			counter++;
			ConcurrentThread ct5 = new ConcurrentThread(searcher, "Geschäftsführung");
			counter++;
			ConcurrentThread ct6 = new ConcurrentThread(searcher, "Vertrieb");
			counter++;
			ConcurrentThread ct7 = new ConcurrentThread(searcher, "d4wdemo_gl");
			counter++;
			ConcurrentThread ct8 = new ConcurrentThread(searcher, "d4wdemo_vb");
			counter++;
			ConcurrentThread ct9 = new ConcurrentThread(searcher, "d4wdemo_pr");
			counter++;
			ConcurrentThread ct10 = new ConcurrentThread(searcher, "d4wdemo_ma");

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
	
	
	public class ConcurrentThread
	extends Thread
	{
		private IndexSearcher searcher =null;
		private String queryString =null;
		
		public ConcurrentThread(IndexSearcher searcher, String queryString)
		{
			this.searcher=searcher;
			this.queryString=queryString;
		}
		/**
		 * Each thread builds its own analyzer and parser on every run and shares only the
		 * searcher.
		 */
		public void run()
		{
			try
			{
				searchInFSDirectory();
			}
			catch (Exception e)
			{
				e.printStackTrace(System.err);
				// Exiting with status 0 stops the entire JVM, including every other search thread
				// still running.
				System.exit(0);
			}
		}
		
		/**
		 * Fuehrt die Suche auf dem gemeinsamen Searcher aus und gibt
		 * Trefferzahl, erste id und Dauer aus
		 */
		private void searchInFSDirectory() throws Exception
		{
			long time = System.currentTimeMillis();
			StemmingAnalyzer analyzer = new StemmingAnalyzer();
			Query query = null;
			QueryParser qp = new QueryParser("content",
					analyzer);
			qp.setDefaultOperator(QueryParser.AND_OPERATOR);
			query = qp.parse(queryString);
			// No sort is given, so hits come in relevance order and myhits[0] is the id of the
			// best-scoring match.
			Hits hits = searcher.search(query);
			long[] myhits = null;

			if (hits != null)
			{
				int len = hits.length();

				myhits = new long[len];
				for (int i = 0; i < len; i++)
					myhits[i] = Long.parseLong(hits.doc(i).get("id"));
			}
			// With zero hits the first id is reported as -1. The time covers parsing, searching
			// and loading every hit.
			System.err.println(query
					+ ": Hits gefunden : "
					+ (hits == null ? 0 : myhits.length)
					+ ", first id = "
					+ (hits == null || myhits.length == 0 ? -1 : myhits[0])
					+", time = "
					+ (System.currentTimeMillis()-time));

		}		
	}	
}
