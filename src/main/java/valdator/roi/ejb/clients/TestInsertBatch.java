/*
 * Times how long it takes to load 1000 rows into each of four MySQL tables a, b, c and d over
 * JDBC, comparing several insert styles. main opens a connection from a fixed URL and passes it to
 * test. test empties the tables, switches to manual commit and runs one insert style per pass of
 * x. It then prints the elapsed milliseconds and restores auto-commit. Every row i gets id i and a
 * text value made of a table letter plus i, and each i is committed as its own transaction.
 */
package valdator.roi.ejb.clients;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;

public class TestInsertBatch {

	public static void main(String[] args) {
		try {
			// Loading the driver class registers it with DriverManager, so the jdbc:mysql URL
			// below can be resolved.
			Class.forName("com.mysql.jdbc.Driver").newInstance();

			String dbserver = "dbhost.example:3306";
			String dbname = "roi";
			String user = "root";
			String password = "<password>";

			// User and password travel as URL query parameters, so getConnection needs no separate
			// credentials.
			String cs = "jdbc:mysql://" + dbserver + "/" + dbname + "?user=" + user + "&password=" + password;

			
			
			

			Connection conn = DriverManager.getConnection(cs);
			
			test(conn);
			
			conn.close();
		} catch (Exception ex) {
			System.err.println("An exception has been intercepted");
			ex.printStackTrace();
		}
		System.err.println("Programm Ende");
	}
	
	
	public static void test(Connection conn) throws Exception
	{
		System.err.println("Starte");
		

		// x selects the insert variant that is timed
		for (int x=1;x<=1;x++)
		{
			PreparedStatement pstmt=null;

			// Each pass starts from empty tables, so the timing of one variant is not affected by
			// rows left over from an earlier one.
			pstmt=conn.prepareStatement("truncate a");
			pstmt.execute();
			pstmt.close();
			pstmt=null;

			
			pstmt=conn.prepareStatement("truncate b");
			pstmt.execute();
			pstmt.close();
			pstmt=null;

			pstmt=conn.prepareStatement("truncate c");
			pstmt.execute();
			pstmt.close();
			pstmt=null;

			
			
			pstmt=conn.prepareStatement("truncate d");
			pstmt.execute();
			pstmt.close();
			pstmt=null;

			
			// With auto-commit off, the four inserts for one i form a single transaction, which
			// the commit at the end of the loop closes.
			conn.setAutoCommit(false);
			
			System.err.println("Starte insert : "+x);
			// The clock starts after truncation, so only the insert loop and its commits are
			// measured.
			long t1=System.currentTimeMillis();
			for (int i=0;i<1000;i++)
			{
				if (x==1)
				{
					// Prints progress at i = 0, 100, ..., 900, which gives ten lines for 1000
					// rows.
					if ((i%100)==0)
						System.err.println("i="+i);
					
					// Variant 1 fills all 21 columns of table a. id and i1..i14 get i, while a and
					// name..name4 get the same text; for example, i = 7 gives 7 and "a7".
					pstmt=conn.prepareStatement("insert into a (id,a,i1,i2,i3,i4,i5,i6,i7,i8,i9,i10,i11,i12,i13,i14,name,name1,name2,name3,name4) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
					pstmt.setLong(1,i);
					String s="a"+i;
					pstmt.setString(2,s);

					pstmt.setLong(3,i);
					pstmt.setLong(4,i);
					pstmt.setLong(5,i);
					pstmt.setLong(6,i);
					pstmt.setLong(7,i);
					pstmt.setLong(8,i);
					pstmt.setLong(9,i);
					pstmt.setLong(10,i);
					pstmt.setLong(11,i);
					pstmt.setLong(12,i);
					pstmt.setLong(13,i);
					pstmt.setLong(14,i);
					pstmt.setLong(15,i);
					pstmt.setLong(16,i);
					pstmt.setString(17,s);
					pstmt.setString(18,s);
					pstmt.setString(19,s);
					pstmt.setString(20,s);
					pstmt.setString(21,s);
					
					
					pstmt.execute();
					pstmt.close();
					pstmt=null;
					
					pstmt=conn.prepareStatement("insert into b (id,b) values (?,?)");
					pstmt.setLong(1,i);
					pstmt.setString(2,"b"+i);
					pstmt.execute();
					pstmt.close();
					pstmt=null;

					pstmt=conn.prepareStatement("insert into c (id,c) values (?,?)");
					pstmt.setLong(1,i);
					pstmt.setString(2,"c"+i);
					pstmt.execute();
					pstmt.close();
					pstmt=null;
					
					
					
					pstmt=conn.prepareStatement("insert into d (id,d) values (?,?)");
					pstmt.setLong(1,i);
					pstmt.setString(2,"d"+i);
					pstmt.execute();
					pstmt.close();
					pstmt=null;
				}
				else
					if (x==5)
					{
						// Variant 5 uses MySQL's INSERT ... SET form, naming each column next to
						// its value.
						pstmt=conn.prepareStatement("insert a set id=?,a=?");
						pstmt.setLong(1,i);
						pstmt.setString(2,"a"+i);
						pstmt.execute();
						pstmt.close();
						pstmt=null;
						
						pstmt=conn.prepareStatement("insert b set id=?,b=?");
						pstmt.setLong(1,i);
						pstmt.setString(2,"b"+i);
						pstmt.execute();
						pstmt.close();
						pstmt=null;

						pstmt=conn.prepareStatement("insert c set id=?,c=?");
						pstmt.setLong(1,i);
						pstmt.setString(2,"c"+i);
						pstmt.execute();
						pstmt.close();
						pstmt=null;
						
						
						
						pstmt=conn.prepareStatement("insert d set id=?,d=?");
						pstmt.setLong(1,i);
						pstmt.setString(2,"d"+i);
						pstmt.execute();
						pstmt.close();
						pstmt=null;
			
					}
				else
					if (x==6)
					{
						// Variant 6 lists no columns, so the values are matched to the table's
						// columns by position.
						pstmt=conn.prepareStatement("insert a values (?,?)");
						pstmt.setLong(1,i);
						pstmt.setString(2,"a"+i);
						pstmt.execute();
						pstmt.close();
						pstmt=null;
						
						pstmt=conn.prepareStatement("insert b values (?,?)");
						pstmt.setLong(1,i);
						pstmt.setString(2,"b"+i);
						pstmt.execute();
						pstmt.close();
						pstmt=null;

						pstmt=conn.prepareStatement("insert c values (?,?)");
						pstmt.setLong(1,i);
						pstmt.setString(2,"c"+i);
						pstmt.execute();
						pstmt.close();
						pstmt=null;
						
						
						
						pstmt=conn.prepareStatement("insert d values (?,?)");
						pstmt.setLong(1,i);
						pstmt.setString(2,"d"+i);
						pstmt.execute();
						pstmt.close();
						pstmt=null;
			
					}
					else
				if (x==4)
				{
					// Variant 4 wraps each single row in a batch of size one, so each executeBatch
					// call still sends only one insert.
					pstmt=conn.prepareStatement("insert into a (id,a) values (?,?)");
					pstmt.setLong(1,i);
					pstmt.setString(2,"a"+i);
					pstmt.addBatch();
					pstmt.executeBatch();
					pstmt.close();
					pstmt=null;
					
					pstmt=conn.prepareStatement("insert into b (id,b) values (?,?)");
					pstmt.setLong(1,i);
					pstmt.setString(2,"b"+i);
					pstmt.addBatch();
					pstmt.executeBatch();
					pstmt.close();
					pstmt=null;

					pstmt=conn.prepareStatement("insert into c (id,c) values (?,?)");
					pstmt.setLong(1,i);
					pstmt.setString(2,"c"+i);
					pstmt.addBatch();
					pstmt.executeBatch();
					pstmt.close();
					pstmt=null;
					
					
					
					pstmt=conn.prepareStatement("insert into d (id,d) values (?,?)");
					pstmt.setLong(1,i);
					pstmt.setString(2,"d"+i);
					pstmt.addBatch();
					pstmt.executeBatch();
					pstmt.close();
					pstmt=null;
				}
				
				else
					if (x==2)
					{
						// Variant 2 writes the values into the SQL text instead of binding
						// parameters; for example, i = 3 gives values (3,'a3').
						pstmt=conn.prepareStatement("insert into a (id,a) values ("+i+",'a"+i+"')");
						
						pstmt.execute();
						pstmt.close();
						pstmt=null;
						
						pstmt=conn.prepareStatement("insert into b (id,b) values ("+i+",'b"+i+"')");
						pstmt.execute();
						pstmt.close();
						pstmt=null;

						pstmt=conn.prepareStatement("insert into c (id,c) values ("+i+",'c"+i+"')");
						pstmt.execute();
						pstmt.close();
						pstmt=null;
						
						
						
						pstmt=conn.prepareStatement("insert into d (id,d) values ("+i+",'d"+i+"')");
						pstmt.execute();
						pstmt.close();
						pstmt=null;
					}
					else
						if (x==3)
						{
							// Variant 3 queues the four inserts on one plain Statement and sends
							// them with a single executeBatch call per i.
							Statement stmt=conn.createStatement();
							stmt.addBatch("insert into a (id,a) values ("+i+",'a"+i+"')");
							stmt.addBatch("insert into b (id,b) values ("+i+",'b"+i+"')");
							stmt.addBatch("insert into c (id,c) values ("+i+",'c"+i+"')");
							stmt.addBatch("insert into d (id,d) values ("+i+",'d"+i+"')");

							stmt.executeBatch();
							stmt.clearBatch();
							
							stmt.close();
							stmt=null;
						}
				
				// Commits once per i, so 1000 small transactions are timed; moving the commit
				// outside the loop would time one large transaction instead.
				conn.commit();
			}
			System.err.println("Ende : "+ (System.currentTimeMillis()-t1));
			// Restores auto-commit before the next pass truncates the tables or main closes the
			// connection.
			conn.setAutoCommit(true);
		}
	}
}
