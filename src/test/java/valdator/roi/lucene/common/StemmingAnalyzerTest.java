package valdator.roi.lucene.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.queryParser.QueryParser;
import org.junit.jupiter.api.Test;

class StemmingAnalyzerTest {

	private static List tokens(String text) throws Exception {
		TokenStream ts = new StemmingAnalyzer().tokenStream("content", new StringReader(text));
		List l = new ArrayList();
		Token t = new Token();
		while ((t = ts.next(t)) != null) {
			l.add(t.term());
		}
		return l;
	}

	@Test
	void wordsAreLowerCasedAndStemmedWhileAddressesAndNumbersStayOneToken() throws Exception {
		assertEquals(List.of("run", "document", "testuser_ma@mail.exampl", "4711"),
				tokens("Running Documents testuser_ma@mail.example 4711"));
	}

	@Test
	void aQueryFindsTheStemThatIndexingStored() throws Exception {
		QueryParser qp = new QueryParser("content", new StemmingAnalyzer());
		assertEquals("content:document", qp.parse("DOCUMENTS").toString());
		assertEquals("acl:7", qp.parse("acl:7").toString());
	}
}
