/*
 * Calls testMethod2 by reflection with two strings and prints both values.
 */
package valdator.roi.ejb.clients;

import java.lang.reflect.Method;

public class TestDynamicMethodWithParameter {

    public void testMethod(String s1, String s2) {
        System.err.println("String s1 = "+s1);
        System.err.println("String s2 = "+s2);
    }
    public void testMethod2(String s1, Object s2) {
        System.err.println("String s1 = "+s1);
        System.err.println("String s2 = "+s2);
    }


    public static void main(String[] args) {
        try {
            String s1 = "Hallo";
            String s2 = "es klappt";
            TestDynamicMethodWithParameter tp = new TestDynamicMethodWithParameter();
            Class c = tp.getClass();
            Object o = tp;
            // getMethod matches declared parameter types exactly, so the second type must be
            // Object, as testMethod2 declares, even though the value passed is a String; asking
            // for two String types would select testMethod instead.
            Method methode = c.getMethod("testMethod2", new Class[] { s1.getClass(), new Object().getClass()});
            methode.invoke (o, new Object [] { s1, s2});
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
        System.err.println("Fertig");
    }
}
