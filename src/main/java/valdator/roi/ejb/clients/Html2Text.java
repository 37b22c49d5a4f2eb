/*
 * Times a string replacement: main calls StringUtils.strReplace a thousand times on one fixed path
 * string, with the arguments "/" and a run of spaces, then prints the elapsed milliseconds to
 * standard error; no ParserCallback method is overridden.
 */
package valdator.roi.ejb.clients;

import valdator.commons.string.StringUtils;

import javax.swing.text.html.HTMLEditorKit;

public class Html2Text extends HTMLEditorKit.ParserCallback {


    public Html2Text() {

    }


    /**
     * Main method
     */
    public static void main(String[] args) {
        try {
            StringUtils su=new StringUtils();
            int count=1000;
            long t1=System.currentTimeMillis();
            for(int i=0;i<count;i++)
                su.strReplace("/aaa/bb/ccccccj k\u00f6lk\u00f6lklk k\u00f6 k\u00f6klk kljkl j klj klj lkj kjlj lkjlklkccccccccc/lkjkljjkjl/aaa/lkjlkjk", "/", "      ");
                // Runs once, after the loop, because the for statement has no braces, so the
                // figure is the total for all iterations.
                System.err.println("Time : "+(System.currentTimeMillis()-t1));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
