/*
 * Compares the time of 10000 reflective calls to testMethod with 10000 direct calls, printing
 * elapsed milliseconds for each loop.
 */
package valdator.roi.ejb.clients;

import java.lang.reflect.Method;

public class TestDynamicMethodCalls {

    public String testMethod() {
        return "String";
    }

    public static void main(String[] args) {
        try {
            TestDynamicMethodCalls tp = new TestDynamicMethodCalls();
            int len   = 10000;
            long t1   = System.currentTimeMillis();
            for (int i=0; i<len; i++) {
                // The class lookup and getMethod run inside the loop, so the first timing includes
                // finding the method on every call, not only invoke.
                Class c = tp.getClass();
                Method methode = c.getMethod("testMethod", null);
                methode.invoke (tp, null);
            }
            System.err.println("Time dyn : "+(System.currentTimeMillis()-t1));
            t1   = System.currentTimeMillis();            
            for (int i=0; i<len; i++) {
                tp.testMethod();
            }
            System.err.println("Time dyn : "+(System.currentTimeMillis()-t1));
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
        System.err.println("Fertig");
    }
}
