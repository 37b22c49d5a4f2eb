/*
 * Command-line tool that opens the index in the directory named by the first argument through
 * CustomIndexFSDirectory, merges it with IndexWriter.optimize and prints the elapsed milliseconds.
 * main catches every exception and prints it, so the closing message is printed either way.
 */
package valdator.roi.lucene.ejb.common;

import valdator.roi.lucene.common.StemmingAnalyzer;

import org.apache.lucene.index.IndexWriter;

public class OptimizeIndex {

  public static void main(final String[] args) {
        try {
            optimizeIndex(args);
        } catch (Exception ex) {
            System.err.println("An exception has been intercepted");
            ex.printStackTrace();
        }
    System.err.println("Programm Ende");
    }

  private static void optimizeIndex(final String[] args) throws Exception {
    long t = System.currentTimeMillis();
    StemmingAnalyzer analyzer = new StemmingAnalyzer();
    CustomIndexFSDirectory directory = new CustomIndexFSDirectory(args[0], false);
    // The false create flag opens the existing index instead of starting an empty one.
    IndexWriter iWriter = new IndexWriter(directory, analyzer, false);
    // With compound files off, the optimized segment is written as separate files.
    iWriter.setUseCompoundFile(false);
    iWriter.optimize();
    iWriter.close();
    System.err.println("Zeit für optimize:" + (System.currentTimeMillis() - t));
  }

}
