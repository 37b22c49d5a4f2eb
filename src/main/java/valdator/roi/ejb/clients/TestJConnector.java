/*
 * Checks how MySQL stores and matches names that contain characters outside plain ASCII when the
 * connection uses ISO-8859-1. test refills table tt with file names that differ in a single
 * character, then runs a LIKE query whose pattern differs from them in case and in that character.
 * It prints each match together with its bytes in hex, and a second query runs a similar pattern
 * against globalobject. main creates the connection and closes it after test returns.
 */
package valdator.roi.ejb.clients;

import valdator.commons.string.StringUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;


public class TestJConnector {
	
	private Connection conn=null;
	
	public static void main(String[] args) {
		try {
			Class.forName("com.mysql.jdbc.Driver").newInstance();

			String dbserver = "dbhost.example:3306";
			String dbname = "roi";
			String user = "root";
			String password = "<password>";

			// useUnicode and characterEncoding tell the driver which character set to use when
			// converting Java strings to and from the server.
			String cs = "jdbc:mysql://" + dbserver + "/" + dbname + "?user=" + user + "&password=" + password + "&useUnicode=true"
			+ "&characterEncoding=ISO-8859-1"
			+ "";

			
			
			

			Connection conn = DriverManager.getConnection(cs);
			
			// Prints the database the connection is using, which confirms that the URL selected
			// the intended schema.
			System.err.println(conn.getCatalog());
			
			TestJConnector testJConnector=new TestJConnector(conn);
			testJConnector.test();
			conn.close();
			
		} catch (Exception ex) {
			System.err.println("An exception has been intercepted");
			ex.printStackTrace();
		}
		System.err.println("Programm Ende");
	}

	
	public TestJConnector(Connection conn)
	{
		this.conn=conn;
	}
	
	public void test() throws Exception
	{
		
		// Clears tt first, so the query below only sees rows inserted by this run.
		PreparedStatement pstmtD=conn.prepareStatement("delete from tt");
		pstmtD.execute();
		pstmtD.close();
		pstmtD=null;
		// The names inserted here vary in one character, several of them built from a numeric
		// code, so the query can show which of them the pattern matches.
		pstmtD=conn.prepareStatement("insert into tt (name) values (\'T" + new char[] {(char)225}[0] + "st.txt\')");
		pstmtD.execute();
		pstmtD.close();
		pstmtD=null;

		pstmtD=conn.prepareStatement("insert into tt (name) values (\'Tast.txt\')");
		pstmtD.execute();
		pstmtD.close();
		pstmtD=null;
		
		pstmtD=conn.prepareStatement("insert into tt (name) values (\'T" + new char[] {(char)224}[0] + "st.txt\')");
		pstmtD.execute();
		pstmtD.close();
		pstmtD=null;
		
		pstmtD=conn.prepareStatement("insert into tt (name) values (\'Test.txt\')");
		pstmtD.execute();
		pstmtD.close();
		pstmtD=null;

		
		pstmtD=conn.prepareStatement("insert into tt (name) values (\'T" + new char[] {(char)233}[0] + "st.txt\')");
		pstmtD.execute();
		pstmtD.close();
		pstmtD=null;
		
		pstmtD=conn.prepareStatement("insert into tt (name) values (\'T" + new char[] {(char)232}[0] + "st.txt\')");
		pstmtD.execute();
		pstmtD.close();
		pstmtD=null;

		pstmtD=conn.prepareStatement("insert into tt (name) values (\'T" + new char[] {(char)252}[0] + "st.txt\')");
		pstmtD.execute();
		pstmtD.close();
		pstmtD=null;

		pstmtD=conn.prepareStatement("insert into tt (name) values (\'T" + new char[] {(char)220}[0] + "st.txt\')");
		pstmtD.execute();
		pstmtD.close();
		pstmtD=null;
		pstmtD=conn.prepareStatement("insert into tt (name) values (\'Ty" + new char[] {(char)83}[0] + "t.txt\')");
		pstmtD.execute();
		pstmtD.close();
		pstmtD=null;

		pstmtD=conn.prepareStatement("insert into tt (name) values (\'Ty" + new char[] {(char)120}[0] + "t.txt\')");
		pstmtD.execute();
		pstmtD.close();
		pstmtD=null;
		
		StringUtils su=new StringUtils();
		
		System.err.println("Start");
		
		// The pattern contains no % or _, so LIKE matches only whole names. The result then
		// depends on the column's collation, since this pattern also changes the case of T and S.
		String likeName="t" +  new char[] {(char)225}[0] + "ST.txt";
		// getBytes uses the platform default charset, so the printed bytes can differ from those
		// sent to the server under ISO-8859-1.
		System.err.println("Suche 6xx: "+su.toHexString(likeName.getBytes()));
		for (int x=0;x<1;x++)
		{
			PreparedStatement pstmt=conn.prepareStatement("select name from tt where name like ?");
			pstmt.setString(1,likeName);
			ResultSet rs=pstmt.executeQuery();
			while (rs.next())
			{
				String n=rs.getString(1);
				byte[] b=n.getBytes();
				
				
				System.err.println("Name: "+rs.getString(1) + " (Hex : "+su.toHexString(b)+")");
			}
			
			
			pstmt.close();
		}
		
		System.err.println("Start go");
		
		likeName="T" +  new char[] {(char)225}[0] + "st.txt";
			
		System.err.println("Suche : "+ su.toHexString(likeName.getBytes()));
		for (int x=0;x<1;x++)
		{
			PreparedStatement pstmt=conn.prepareStatement("select name from globalobject where name like ?");
			pstmt.setString(1,likeName);
			ResultSet rs=pstmt.executeQuery();
			while (rs.next())
			{
				String n=rs.getString(1);
				byte[] b=n.getBytes();
				System.err.println("\nName: "+ n +"\n");

				if ( (b!=null) && (b.length>0))
				{
					int len=b.length;
					

					System.err.println("Hex : "+ su.toHexString(b));

					for (int ii=0;ii<len;ii++)
					{
						// Java bytes are signed, so any byte above 127 is printed as a negative
						// number here.
						System.err.print(b[ii]+" ");
					}
					
				}
				
				System.err.println("\n");
				
			}
			
			
			pstmt.close();
		}
		

	}
	
	
	
	
}
