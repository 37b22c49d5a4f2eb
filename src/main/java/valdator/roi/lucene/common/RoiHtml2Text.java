/*
 * Extracts the visible text from HTML using the Swing HTML parser, with this class as its
 * callback. parse first copies the input to a temporary UTF-8 file, replacing NUL characters, and
 * then parses that copy. During parsing, handleText appends each text chunk followed by a space to
 * a buffer that parse resets at its start. getText returns that buffer, so it must be called after
 * parse.
 */
package valdator.roi.lucene.common;

import valdator.commons.utils.TempFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

public class RoiHtml2Text extends HTMLEditorKit.ParserCallback {

	    private StringBuffer s;

	    public RoiHtml2Text() {
	    }

	    public void parse(Reader in) throws IOException {
	        s = new StringBuffer();
	        File f = TempFile.createTempFile(60*1000);
	        char[] cArr = new char[1024];
	        char[] bArr = new char[1024];
	        int read;
	        
	        Writer os = new OutputStreamWriter(new FileOutputStream(f), "UTF-8");
	        try {
	        	// NUL characters become spaces; after more than 100 in a row a line break is written
	        	int countZero =0;
	        	// The NUL counter is kept across 1024-char chunks, so a run of 250 NULs becomes
	        	// 100 spaces, a newline, 100 spaces, a newline, then 48 spaces.
	        	while ((read = in.read(cArr,0,1024)) > 0) {
	        		int len = read;
	        		for(int i=0; i < len; i++) {
	        			if (cArr[i] == 0) {
	        				countZero++;
	        				if (countZero > 100) {
	        					bArr[i] = (char)10;
	        					countZero = 0;
	        				} else {
	        					bArr[i] = (char)32;
	        				} 
	        			} else {
	        				// The copy is written and read back as UTF-8, so every char is kept.
	        				bArr[i] = cArr[i];
	        				countZero = 0;
	        			}
	        		}
	        		
	        		// bArr uses the same indexes as cArr, so exactly the chars just read are
	        		// written.
	        		os.write(bArr,0, read);
	        	}
	        	
	        } finally {
	          // Both the temp writer and the caller's reader are closed even on failure; the
	          // caller's reader is consumed.
	          os.close();
	          in.close();
	        }
	        in = new InputStreamReader(new FileInputStream(f), "UTF-8");
	        RoiHtml2Text parser = null;
	        try {
	        	ParserDelegator delegator = new ParserDelegator();
	        	// the third parameter is TRUE to ignore charset directive
	        	delegator.parse(in, this, true);
	        } finally {
	          // The temp copy is deleted once parsing ends, whether or not it succeeded.
	          in.close();
	          f.delete();
	        }
	    }

	    /**
	     * The trailing space keeps adjacent text nodes apart, e.g. <b>a</b>b yields "a b ".
	     */
	    public void handleText(char[] text, int pos) {
	        s.append(text);
	        s.append(new char[] { ' ' });
	    }

	    public String getText() {
	        return s.toString();
	    }

	    public static void main(String[] args) {
	    	try {
	    		// Needs an input HTML file and an output file.
	    		if (args.length <2) {
	    			System.err.println("\nAufruf : RoiHtml2Text <HtmlFile> <OutputFile>\n");
	    		} else {
	    			
	    			TempFile.createTempFile(60*1000);
	    			Reader in = new FileReader(args[0]);
	    			
	    			RoiHtml2Text parser = null;
	    			parser = new RoiHtml2Text();
	    			parser.parse(in);
	    			
	    			System.err.println("Finished");
	    			// FileWriter writes the extracted text in the platform default encoding.
	    			FileWriter fw = new FileWriter(args[1]);
	    			fw.write(parser.getText());
	    			fw.close();
	    		}
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
	    } // main
	}
