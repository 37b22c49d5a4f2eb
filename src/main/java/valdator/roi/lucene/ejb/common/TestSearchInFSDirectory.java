/*
 * Command-line probe that opens a Lucene index at a given path, runs one query-parser query
 * against it and prints timings to standard error. main picks the query string, taking args[0] if
 * one is given, and hands it with the whole argument array to searchInFSDirectory, which reads
 * args[1] as the index path. Matching documents are read in index order and turned into result
 * beans keyed by their id field. A fixed highlighting example is then printed. Any exception ends
 * up as a stack trace printed by main.
 */
package valdator.roi.lucene.ejb.common;

import valdator.roi.lucene.common.StemmingAnalyzer;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.lucene.analysis.SimpleAnalyzer;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.document.Document;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.apache.lucene.search.highlight.Highlighter;
import org.apache.lucene.search.highlight.QueryScorer;
import org.apache.lucene.store.Directory;

public class TestSearchInFSDirectory {
	public TestSearchInFSDirectory()
	{
	}

	public static void main(String[] args)
	{
		try
		{
			String query = "(lastmodifier:1004006 -wikiversion:true AND (((((ancestors:globalobject AND (lastmodifydatedatedate:[20071001 TO 99991231]))))))) AND (deletor:0 OR deletor:1004006)  AND (((owner:1004006 NOT acl:12000) OR (acl:12001 OR acl:12002 OR acl:12003 OR acl:1002238 OR acl:1002246 OR acl:1002250 OR acl:1002254 OR acl:1002258 OR acl:1002262 OR acl:1002266 OR acl:1002284 OR acl:1004169 OR acl:1004177 OR acl:1004181 OR acl:1004185 OR acl:1004189 OR acl:1004193 OR acl:1004209 OR acl:1004215 OR acl:1004258 OR acl:1026948 OR acl:1030601 OR acl:1048664 OR acl:1049280 OR acl:1086194 OR acl:1086196 OR acl:1086407 OR acl:1086417 OR acl:1296936 OR acl:1362656 OR acl:1449895 OR acl:1449901 OR acl:1449980 OR acl:1449982 OR acl:1449984 OR acl:1522931 OR acl:2002947 OR acl:2002949 OR acl:2022934 OR acl:2026356 OR acl:2026374 OR acl:2026379 OR acl:3174584 OR acl:3267154 OR acl:3709203 OR acl:3719701 OR acl:3719709 OR acl:4057268 OR acl:4057374 OR acl:4109478 OR acl:4109491 OR acl:4109502 OR acl:4109513 OR acl:4109524 OR acl:4109533 OR acl:4233374 OR acl:4233383 OR acl:4233390 OR acl:4233397 OR acl:4233404 OR acl:4233411 OR acl:4233418 OR acl:4233425 OR acl:4233432 OR acl:4233439 OR acl:4233446 OR acl:4233453 OR acl:4233460 OR acl:4233467 OR acl:4233474 OR acl:4233481 OR acl:4233506 OR acl:4233513 OR acl:4233521 OR acl:4233528 OR acl:4233535 OR acl:4233542 OR acl:4233549 OR acl:4233556 OR acl:4233569 OR acl:4233576 OR acl:4233583 OR acl:4233596 OR acl:4233609 OR acl:4233616 OR acl:4233623 OR acl:4233630 OR acl:4233637 OR acl:4233644 OR acl:4233651 OR acl:4233658 OR acl:4233665 OR acl:4233679 OR acl:4233686 OR acl:4233693 OR acl:4233703 OR acl:4233713 OR acl:4233723 OR acl:4233730 OR acl:4233749 OR acl:4233756 OR acl:4233766 OR acl:4233782 OR acl:4233789 OR acl:4233796 OR acl:4233803 OR acl:4233813 OR acl:4233831 OR acl:4234359 OR acl:4234987 OR acl:4512841 OR acl:4514528 OR acl:4574604 OR acl:4766562 OR acl:4766575 OR acl:4766582 OR acl:4766589 OR acl:4766596 OR acl:4766603 OR acl:4766610 OR acl:4766638 OR acl:4854077 OR acl:5036371 OR acl:5036380 OR acl:5036394 OR acl:5036542 OR acl:5037244 OR acl:5286570 OR acl:5286597 OR acl:5286606 OR acl:5708196 OR acl:5708205 OR acl:5708235 OR acl:5970538 OR acl:5970765 OR acl:5970780 OR acl:5971056 OR acl:5971076 OR acl:5971847 OR acl:6164688 OR acl:6308011 OR acl:6310233 OR acl:6310243 OR acl:6515908 OR acl:6717532 OR acl:6770488 OR acl:6770497 OR acl:6770506 OR acl:6770641 OR acl:6770650 OR acl:6770701 OR acl:6770710 OR acl:7008749 OR acl:7008844 OR acl:7009079 OR acl:7021908 OR acl:7174681 OR acl:7235183 OR acl:7403763 OR acl:7403834 OR acl:7580824 OR acl:7678973 OR acl:8015522 OR acl:8083998 OR acl:8289305 OR acl:8289340 OR acl:8289530 OR acl:8289540 OR acl:8399802 OR acl:8399899 OR acl:8400137 OR acl:8578853 OR acl:8578874 OR acl:8631435 OR acl:8815969 OR acl:8816177 OR acl:8919304 OR acl:8974378 OR acl:8974406 OR acl:9112270 OR acl:9818311 OR acl:10286634)) OR (owner:1004006 AND acl:12000))";
			query = "(ancestors:mailobject mustermann) AND (deletor:0 OR deletor:1003982)  AND (((owner:1003982 NOT acl:12000) OR (acl:12001 OR acl:12002 OR acl:12003 OR acl:1002238 OR acl:1002246 OR acl:1002250 OR acl:1002254 OR acl:1002258 OR acl:1002262 OR acl:1002266 OR acl:1002284 OR acl:1004169" +
					"OR acl:1004177 OR acl:1004181 OR acl:1004185 OR acl:1004189 OR acl:1004193 OR acl:1004209 OR acl:1004215 OR acl:1004258 OR acl:1026948 OR acl:1030601 OR acl:1048664 OR acl:1049280 OR acl:1086194 OR acl:1086196 OR acl:1086407 OR acl:1086417 OR acl:1296936 OR acl:1362656 OR acl:1449895" +
							" OR acl:1449901 OR acl:1449980 OR acl:1449982 OR acl:1449984 OR acl:1522931 OR acl:2002947 OR acl:2002949 OR acl:2022934 OR acl:2026356 OR acl:2026374 OR acl:2026379 OR acl:3174584 OR acl:3267154 OR acl:3709203 OR acl:3719701 OR acl:3719709 OR acl:4057268 " +
									"ORacl:4057374 OR acl:4109478 OR acl:4109491 OR acl:4109502 OR acl:4109513 OR acl:4109524 OR acl:4109533 OR acl:4233374 OR acl:4233383 OR acl:4233390 OR acl:4233397 OR acl:4233404 OR acl:4233411 OR acl:4233418 OR acl:4233425 OR acl:4233432 OR acl:4233439 OR acl:4233446 OR acl:4233453 OR acl:4233460 OR acl:4233467 OR acl:4233474 OR acl:4233481 OR acl:4233506 OR acl:4233513 OR acl:4233521" +
											" OR acl:4233528 OR acl:4233535 OR acl:4233542 OR acl:4233549 OR acl:4233556 OR acl:4233569 OR acl:4233576 OR acl:4233583 OR acl:4233596 OR acl:4233609 OR acl:4233616 OR acl:4233623 OR acl:4233630 OR acl:4233637 OR acl:4233644 OR acl:4233651 OR acl:4233658 OR acl:4233665 OR acl:4233679 OR acl:4233686 OR acl:4233693 OR acl:4233703 OR acl:4233713 OR acl:4233723 OR acl:4233730 OR acl:4233749 OR acl:4233756 OR acl:4233766 OR acl:4233782 OR acl:4233789 OR acl:4233796 OR acl:4233803 OR acl:4233813 OR acl:4233831 OR acl:4234359 OR acl:4234987 OR acl:4512841 OR acl:4514528 OR acl:4574604 OR acl:4854077 OR acl:5036371 OR acl:5036380 OR acl:5036394 OR acl:5036542 OR acl:5037244 OR acl:5286570 OR acl:5286597 OR acl:5286606" +
													" OR acl:5708196 OR acl:5708205 OR acl:5708235 OR acl:5970538 OR acl:5970765 OR acl:5970780 OR acl:5971056 OR acl:5971076 OR acl:5971847 OR acl:6164688 OR acl:6308011 OR acl:6310233 OR acl:6310243 OR acl:6515908 OR acl:6717532 OR acl:6770488 OR acl:6770497 OR acl:6770506 OR acl:6770641 OR acl:6770650 OR acl:6770701 OR acl:6770710 OR acl:7008749 OR acl:7008844 OR acl:7009079 OR acl:7021908 OR acl:7174681 OR acl:7235183 OR acl:7403763 OR acl:7403834 OR acl:7580824 OR acl:7678973 OR acl:8015522 OR acl:8083998 OR acl:8289305 OR acl:8289340" +
															" OR acl:8289530 OR acl:8289540 OR acl:8399802 OR acl:8399899 OR acl:8400137 OR acl:8578853 OR acl:8578874 OR acl:8631435 OR acl:8815969 OR acl:8816177 OR acl:8919304 OR acl:8974378 OR acl:8974406 OR acl:9112270)) OR (owner:1003982 AND acl:12000))";
			query = "123";
			// Only a non-empty argument array replaces the default, so with no arguments "123" is
			// searched. searchInFSDirectory still reads args[1], though, so a run needs at least
			// two arguments (query, index path) to get past opening the index.
			if (args != null && args.length > 0)
				query = args[0];
			searchInFSDirectory(query, args);
		}
		catch (Exception ex)
		{
			// Catches everything thrown by index opening, parsing or searching, so the end message
			// below is printed after both a successful and a failed run.
			System.err.println("An exception has been intercepted");
			ex.printStackTrace();
		}
		System.err.println("Programm Ende");
	}

	/**
	 * Sucht im Index-Verzeichnis args[1] und gibt Zeiten sowie ein
	 * Highlighting-Beispiel aus
	 */
	private static void searchInFSDirectory(String queryString,
			String[] args) throws Exception
	{
		// The Init time covers building the analyzer, opening the directory and creating the
		// searcher.
		long t = System.currentTimeMillis();
		StemmingAnalyzer analyzer = new StemmingAnalyzer();
		Directory directory = null;
		// args[1] is the index path; with fewer than two arguments this throws
		// ArrayIndexOutOfBoundsException, which main reports.
		directory = new CustomIndexFSDirectory(args[1], false);
		IndexSearcher searcher = new IndexSearcher(directory);
		System.err.println("Init : " + (System.currentTimeMillis() - t));

		Query query = null;
		System.err.println("lucene query : " + queryString);
		// Unqualified terms go to the content field. With AND as the default operator, a query
		// such as "foo bar" requires both terms instead of either one.
		QueryParser qp = new QueryParser("content",
				analyzer);
		qp.setDefaultOperator(QueryParser.AND_OPERATOR);
		query = qp.parse(queryString);
		// Passing content as the default field prints that field's terms without a prefix, so the
		// parsed form reads close to the input and shows how the analyzer changed each term.
		System.err.println("QueryParser : " + query.toString("content"));
		long time = System.currentTimeMillis();
		// FIELD_DOC orders hits by internal document number, which is index order, not by
		// relevance score.
		SortField sf = SortField.FIELD_DOC;
		Sort sort = new Sort(sf);
		Hits hits = searcher.search(query, sort);
		System.err.println("Suchzeit : " + (System.currentTimeMillis() - time));
		// The duration is measured again here, so it also includes the time spent printing the
		// previous line.
		System.err.println("Hits gefunden : "
				+ (hits == null ? 0 : hits.length()) + " in "
				+ ((System.currentTimeMillis() - time)) + " msec");
		long t1 = System.currentTimeMillis();
		if (hits != null)
		{
			int len = hits.length();
			Hashtable hash = new Hashtable();
			ArrayList aResult = new ArrayList();
			// Each hits.doc(i) loads a stored document, so the cost of this loop grows with the
			// number of hits, and that cost is what the read-out timing below reports.
			for (int i = 0; i < len; i++)
			{
				Document doc = hits.doc(i);
				String key = doc.get("id");
				String sortField = doc.get("lucenelongsortfield");
				// A hit without a stored lucenelongsortfield falls back to its position as the
				// sort key, for example the fourth hit (i = 3) gets "3".
				if (sortField == null)
					sortField = "" + i;
				// Hits without a stored id field get no result bean.
				if (key != null && !hash.containsKey(key))
				{
					LuceneResultBean lrb = new LuceneResultBean(key, sortField);
					aResult.add(lrb);
				}
			}
			System.err.println("Zeit für das Auslesen von " + len + ""
					+ " Hits : " + (System.currentTimeMillis() - t1));

			// A standalone highlighting demo, separate from the search results. The term Test is
			// parsed with the stemming analyzer, while the sample text is tokenized with
			// SimpleAnalyzer, which lower-cases and splits on non-letters.
			String text = "Dies ist ein Test";
			QueryParser qp1 = new QueryParser("content",
					analyzer);
			qp1.setDefaultOperator(QueryParser.AND_OPERATOR);
			query = qp1.parse("Test");
			QueryScorer scorer = new QueryScorer(query);
			Highlighter h = new Highlighter(scorer);
			TokenStream ts = new SimpleAnalyzer().tokenStream("field",
					new StringReader(text));
			// getBestFragment returns the sample text with matching terms wrapped by the default
			// formatter, or null if no token of the sample scores against the query.
			System.err.println(h.getBestFragment(ts, text));

		}
		// Closing the searcher releases the index files opened at the start of this method.
		searcher.close();
	}
}
