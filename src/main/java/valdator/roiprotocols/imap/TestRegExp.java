/*
 * Prints whether "Mein t1est" fully matches the pattern; the extra "1" makes it print false.
 */
package valdator.roiprotocols.imap;

import java.util.regex.Pattern;

public class TestRegExp
{
    public static void main(String[] args)
    {
        String testString = "Mein t1est";
        
        System.err.println(Pattern.matches("^Mein test.*$", testString));
    }
    
    
}
