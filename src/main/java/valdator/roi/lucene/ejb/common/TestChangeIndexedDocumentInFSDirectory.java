/*
 * Command-line test that searches the index in the tmp/index directory under the file-system root
 * and rewrites the id field of each hit. The query defaults to "xml id:1067054" unless exactly one
 * argument is given. For each hit it deletes every document with that id term through an
 * IndexReader, then adds the stored document back through an IndexWriter with the id replaced by
 * the old id followed by ", hallo".
 */
package valdator.roi.lucene.ejb.common;

import valdator.roi.lucene.common.StemmingAnalyzer;

import java.io.File;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.store.FSDirectory;

public class TestChangeIndexedDocumentInFSDirectory {

  public TestChangeIndexedDocumentInFSDirectory() {
  }

  public static void main(final String[] args) {
        try {
          String query = "xml id:1067054";
          if (args != null) {
            if (args.length == 1) {
              query = args[0];
            }
          }
          changeFieldIDInFSDirectory(query);
        } catch (Exception ex) {
            System.err.println("An exception has been intercepted");
            ex.printStackTrace();
        }
    System.err.println("Programm Ende");
    }

  private static void changeFieldIDInFSDirectory(final String queryString) throws Exception {
    FSDirectory directory = FSDirectory.getDirectory(File.separator + "tmp" + File.separator + "index", false);
    IndexSearcher searcher = new IndexSearcher(directory);
    StemmingAnalyzer analyzer = new StemmingAnalyzer();
    Query query = null;
    QueryParser qp = null;
      System.err.println("lucene query : " + queryString);
    qp = new QueryParser("content", analyzer);
    // AND makes every term required, so "xml id:1067054" matches only documents with both.
    qp.setDefaultOperator(QueryParser.AND_OPERATOR);
    query = qp.parse(queryString);
    System.err.println("QueryParser : " + query.toString("content"));
    Hits hits = searcher.search(query);
    System.err.println("Hits gefunden : " + (hits == null ? 0 : hits.length()));
    if (hits != null) {
      for (int i = 0, len = hits.length(); i < len; i++) {
        Document d = hits.doc(i);
        String id = d.get("id");
        System.err.println("ID = " + id);
        // The reader is closed before the writer opens, because in Lucene only one of them may
        // hold the index write lock at a time.
        IndexReader ir = IndexReader.open(directory);
        Term term = new Term("id", "" + id);
        ir.deleteDocuments(term);
        ir.close();
        IndexWriter iw = new IndexWriter(directory, analyzer, false);
        // hits.doc returns only stored fields, so the re-added document carries just those.
        d.removeFields("id");
        d.add(new Field("id", id + ", hallo", Field.Store.YES, Field.Index.TOKENIZED, Field.TermVector.YES));
        iw.addDocument(d);
        iw.close();
      }
    }
  }

}
