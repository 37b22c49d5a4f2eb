/*
 * Prints the current time to standard error using the pattern below.
 */
package valdator.roi.ejb.clients;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>Titel: TestSimpleDateFormat.java</p>
 * <p>Descrition: Testen</p>

 */
public class TestSimpleDateFormat {
    public TestSimpleDateFormat()
    {
    }

    public static void main(String[] args)
    {
        // hh gives a 12-hour value with no AM/PM marker.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy hh-mm-ss");
        System.err.println(sdf.format(new Date()));
    }
}
