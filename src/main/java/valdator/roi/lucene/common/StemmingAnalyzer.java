package valdator.roi.lucene.common;

import java.io.Reader;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.LowerCaseFilter;
import org.apache.lucene.analysis.PorterStemFilter;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.standard.StandardFilter;
import org.apache.lucene.analysis.standard.StandardTokenizer;

/**
 * Analyzer of the text index, used alike for indexing and for parsing queries: words as the
 * standard tokenizer splits them (e-mail addresses, host names and numbers stay whole), lower-cased
 * and reduced to their stem, so "Documents" finds "document".
 */
public class StemmingAnalyzer extends Analyzer {

	public StemmingAnalyzer() {
		super();
	}

	public TokenStream tokenStream(String fieldName, Reader reader) {
		TokenStream result = new StandardTokenizer(reader);
		result = new StandardFilter(result);
		result = new LowerCaseFilter(result);
		result = new PorterStemFilter(result);
		return result;
	}
}
