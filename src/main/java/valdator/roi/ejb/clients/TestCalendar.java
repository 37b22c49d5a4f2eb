/*
 * Prints the date built from year 0, month index 0 and day 1 in day.month.year form, together with
 * its epoch milliseconds.
 */
package valdator.roi.ejb.clients;

public class TestCalendar
{
    public static void main(String[] args)
    {
        java.util.GregorianCalendar gc = new java.util.GregorianCalendar(0,0,1);
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
        System.err.println(sdf.format(gc.getTime()) + " : " + gc.getTime().getTime());
    }
}
