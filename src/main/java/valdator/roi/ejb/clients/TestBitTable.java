/*
 * Runs the bit-hash and user-data routines of EventAssistanceUtils directly against a MySQL
 * database over JDBC. main opens one connection with auto-commit off, runs printRowAndBit and then
 * testUserData on it, and commits once at the end, so both steps share a single transaction.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.common.EventAssistanceBean;
import valdator.roi.ejb.common.EventAssistanceUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Date;

public class TestBitTable
{
    
    //  Database credentials
    public static void main(String[] args) {
        
        try {
            Class.forName ("com.mysql.jdbc.Driver").newInstance ();
            String dbserver = "192.168.0.1";
            String dbname = "roi";
            String user = "root";
            String password = "<db-password>";
            String cs = "jdbc:mysql://" + dbserver + "/" + dbname + "?user=" + user + "&password=" + password;
            Connection conn = DriverManager.getConnection (cs);
            // With auto-commit off, nothing the two calls below change is committed unless both
            // finish and the commit runs; an exception skips it.
            conn.setAutoCommit(false);
            printRowAndBit(conn);
            testUserData(conn);
            conn.commit();
            conn.close();
        }
        catch (Exception ex) {
            java.lang.System.out.println("An exception has been intercepted");
            ex.printStackTrace();
        }
        java.lang.System.out.println("Programm Ende");
    }
    
    /**
     * Fetches a list for the given arguments, deletes every returned id, then calls itself again.
     * The recursion stops only when the lookup returns null or an empty list, which prints the
     * no-data message.
     */
    private static void testUserData(Connection conn) throws Exception {
        EventAssistanceUtils ea = new EventAssistanceUtils(conn);
        
        
        ArrayList lArr = ea.getUserIds(200,1000);
        if(lArr != null && lArr.size() > 0) {
            int len = lArr.size();
            for(int i=0; i<len; i++) {
                EventAssistanceBean eab = (EventAssistanceBean)lArr.get(i);
                System.err.println("ID = " + eab.getId().longValue());
                ea.deleteUserFromId(200,eab.getId());
            }
            testUserData(conn);
        } else
            System.err.println("User hat keine Daten");
        
    }
    
    /**
     * Times setting bits 0 to 99999 after initBitHash. It then stores the hash through
     * insertBitHashToDB with a bean whose id is the current time in milliseconds, whose type is
     * create and whose class is GlobalObject, and finally calls deleteExpirationObjects.
     */
    private static void printRowAndBit(Connection conn) throws Exception {
        
        EventAssistanceUtils ea = new EventAssistanceUtils(conn);
        
        long time = new Date().getTime();
        ea.initBitHash();
        for(int i=0; i<100000;i++) {
            ea.setBitHash(i);
        }
        System.err.println("time set Bit = " + (new Date().getTime() - time));
        System.err.println("getHashCount() = " + ea.getHashCount());
        
        EventAssistanceBean eab = new EventAssistanceBean();
        eab.setId(new Long(new Date().getTime()));
        eab.setType("create");
        eab.setClassName("GlobalObject");
        
        ea.insertBitHashToDB(eab);
        
        // Measured from the same start as the first timing, so this figure includes the
        // bit-setting as well as the insert.
        System.err.println("time = " + (new Date().getTime() - time));
        
        ea.deleteExpirationObjects();
    }
    
    public static void insertData(Connection conn) throws Exception {
        PreparedStatement pstmt = conn.prepareStatement("insert into bittest (id,subid,bitvalue_1) values (?,?,?)");
        
        conn.setAutoCommit(false);
        // Inserts 1,000,000 rows. For i = 10000 the row is id 10010000, subid 0, bitvalue 10000;
        // subid cycles through 0 to 9.
        for(int i=1;i<=1000000;i++) {
            pstmt.setLong(1,10000000 + i);
            pstmt.setLong(2,i%10);
            pstmt.setLong(3,i);
            
            pstmt.addBatch();
            // Every 10,000 rows the batch is sent and committed, so no pending batch grows beyond
            // that size.
            if(i%10000==0) {
                System.err.println("i = " + i);
                pstmt.executeBatch();
                pstmt.clearBatch();
                conn.commit();
            }
        }
        // Sends whatever is left after the last full chunk; with exactly 1,000,000 rows that
        // remainder is empty.
        pstmt.executeBatch();
        pstmt.clearBatch();
        conn.commit();
        pstmt.close();
    }
    
}
