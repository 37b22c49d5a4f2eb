/*
 * Calls ExceptionUtils.handleException with a message, an exception class name and an error code,
 * and prints the message and error key if a RoiException comes out.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.exception.RoiException;

public class TestExeptionUtils {

    public TestExeptionUtils() {
    }
    
    public static void main(String[] args) {
        try {
           ExceptionUtils.handleException("Hier steht eine RoiException Message","valdator.roi.remote.exception.NoAttributeValue",ExceptionUtils.NOATTRIBUTEVALUE_CODE);
        } catch (RoiException e1) {     
            System.err.println("e1 message  = "+e1.getMessage());
        	System.err.println("e1 errorKey = "+e1.getErrorKey());            
        } catch (Exception e) {
            // Other exception types only print a marker.
            System.err.println("Exception");
        }
    }
    
}
