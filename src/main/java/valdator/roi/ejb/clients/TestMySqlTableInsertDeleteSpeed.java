/*
 * Times inserting 1000 rows into GOTEST and then deleting them by id, printing total and
 * per-statement milliseconds. The instance's id counter gives consecutive ids starting at 1, the
 * first one is kept as startId, and the delete phase walks the same range. Two local flags choose
 * between one commit per phase or one per statement, and between batched and single deletes; as
 * set, each phase runs as one transaction with single deletes.
 */
package valdator.roi.ejb.clients;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

public class TestMySqlTableInsertDeleteSpeed
{
    /**
     * Counter behind getId; it is never reset, so a second call of testInsertSpeed on the same
     * instance continues at 1001.
     */
    private long id = 0;
    
    private long getId()
    {
        id++;
        return id;
    }
    
    public void testInsertSpeed(Connection conn) throws Exception
    {
        long startId = 0;
        PreparedStatement pstmt = null;
        long t1 = 0;
        long diff = 0;
        
        boolean globalCommit = true;
        boolean batchDelete = false;
        int maxcount = 1000;
        // With maxcount 1000, modulo is 100, so progress prints for ids 100, 200 and so on up to
        // 1000.
        int modulo = maxcount / 10;
        
        // **** testing insert
        t1 = System.currentTimeMillis();
        
        // With globalCommit, autocommit is turned off once and a single commit after the loop ends
        // the transaction; otherwise each statement gets its own commit.
        if(globalCommit)
            conn.setAutoCommit(false);
        
        for(int i = 0 ; i < maxcount ; i++)
        {
            long myId = getId();
            if(i == 0)
                startId = myId;

            if((myId % modulo) == 0)
                System.err.println("" + myId);
            
            if(!globalCommit)
                conn.setAutoCommit(false);
            
            {
                // Prepared anew in each iteration, so the timing includes preparing the statement
                // for every row.
                String stmt = "insert into GOTEST ( ID,CLASSID,NAME,DESCRIPTION,OWNER,ACL,CREATEDATE,CREATOR,LASTMODIFYDATE,LASTMODIFIER,DELETOR,LOCKSTATE,FLAGS,SYSTEMFLAGS,LOCKEDFORSESSION,MAINOBJECT,EXPIRATIONDATE,ISFOLDER,OBJECTTEXTKEY ) values ( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                pstmt = conn.prepareStatement(stmt);
                int k = 1;
                
                pstmt.setLong(k++, myId);
                // Derived columns cycle with the id, e.g. id 57 gives CLASSID 7, OWNER 17 and ACL
                // 17.
                pstmt.setLong(k++, (myId % 10));
                pstmt.setString(k++, "Name_ " + myId);
                pstmt.setString(k++, "Description_" + myId);
                pstmt.setLong(k++, (myId % 20));
                pstmt.setLong(k++, (myId % 40));
                pstmt.setLong(k++, System.currentTimeMillis());
                pstmt.setLong(k++, (myId % 20));
                pstmt.setLong(k++, System.currentTimeMillis());
                pstmt.setLong(k++, (myId % 20));
                pstmt.setLong(k++, 0);
                pstmt.setLong(k++, 0);
                pstmt.setLong(k++, 0);
                pstmt.setLong(k++, 0);
                pstmt.setLong(k++, 0);
                pstmt.setLong(k++, myId);
                pstmt.setLong(k++, 0);
                pstmt.setInt(k++, 1);
                pstmt.setString(k++, "ObjectKey" + myId);

                pstmt.execute();
                pstmt.close();
                pstmt = null;
            }
            
            if(!globalCommit)
                conn.commit();

        }
        
        if(globalCommit)
            conn.commit();
        
        diff = System.currentTimeMillis() - t1;
        
        // Average per statement as a double, e.g. 2500 ms over 1000 rows prints 2.5 msec/stmt.
        System.err.println("Time Insert : " + diff + " msec (" + ((double) diff / (double) maxcount) + " msec/stmt)");
        
        t1 = System.currentTimeMillis();
        
        if(globalCommit)
            conn.setAutoCommit(false);
        
        if(batchDelete)
        {
            pstmt = conn.prepareStatement("delete from gotest where id = ?");
            
            if(!globalCommit)
                conn.setAutoCommit(false);
            
            // The range runs from startId to startId + 999, cast to int, the same ids the insert
            // loop produced, e.g. 1 to 1000 on the first call.
            for(int i = (int) startId ; i < (int) startId + maxcount; i++)
            {

                pstmt.setLong(1, i);
                // All deletes are queued and sent together by the single executeBatch call.
                pstmt.addBatch();
            }
            pstmt.executeBatch();
            pstmt.close();
            pstmt = null;
            
            if(!globalCommit)
                conn.commit();
        }
        else
        {            
            for(int i = (int) startId ; i < (int) startId + maxcount; i++)
            {
                // Progress uses the loop value rather than getId, so it prints for the multiples
                // of 100 inside the range.
                if((i % modulo) == 0)
                    System.err.println("" + i);
                
                if(!globalCommit)
                    conn.setAutoCommit(false);
                
                pstmt = conn.prepareStatement("delete from gotest where id = ?");
                
                pstmt.setLong(1, i);
                
                pstmt.execute();
                pstmt.close();
                pstmt = null;
                
                if(!globalCommit)
                    conn.commit();
            }            
        }
        
        // Ends the delete transaction begun when autocommit was turned off, so the measured time
        // includes the commit.
        if(globalCommit)
            conn.commit();
        
        diff = System.currentTimeMillis() - t1;
        
        System.err.println("Time Delete : " + diff + " msec (" + ((double) diff / (double) maxcount) + " msec/stmt)");
    }
    
    
    public static void main(String[] args)
    {
        try
        {
            Class.forName ("com.mysql.jdbc.Driver").newInstance ();
            
            String dbserver = "dbhost.example:3306";
            String dbname = "roi";
            String user = "root";
            String password = "<password>";
            
            String cs =
                "jdbc:mysql://"
                + dbserver
                + "/"
                + dbname
                + "?"
                + "user="
                + user
                + "&password="
                + password
                + "&useUnicode=true&characterEncoding=ISO-8859-1";
            
            Connection conn = DriverManager.getConnection (cs);
            System.err.println (conn.getCatalog ());
            TestMySqlTableInsertDeleteSpeed testMySqlTableInsertDeleteSpeed = new TestMySqlTableInsertDeleteSpeed();
            testMySqlTableInsertDeleteSpeed.testInsertSpeed(conn);
            
            conn.close();
        }
        catch (Exception ex)
        {
            System.err.println ("An exception has been intercepted");
            ex.printStackTrace ();
        }
        
        System.err.println ("Programm Ende");
        
    }
}
