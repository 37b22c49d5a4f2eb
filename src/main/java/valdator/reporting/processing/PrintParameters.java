/*
 * String keys under which printer name, orientation and copy count go into a report's parameter
 * table, plus the two orientation values.
 */
package valdator.reporting.processing;

public class PrintParameters {
	public static final String PRINTER_COPIES_PARAM 	= "printer:copies";
	public static final String PRINTER_ORIENTATION_PARAM = "printer:orientation";
	public static final String PRINTER_NAME_PARAM        = "printer:name";
	
	public static final String PRINTER_ORIENTATION_LANDSCAPE = "printer:landscape";
	public static final String PRINTER_ORIENTATION_PORTRAIT  = "printer:portrait";

}
