package valdator.roi.ejb.clients;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class TestUpdate4_2_2 {

	public TestUpdate4_2_2()
	{
	}

	public static void main(String[] args)
	{
		try
		{
			java.lang.Class.forName("com.mysql.jdbc.Driver").newInstance();
			String dbserver = "dbhost.example:3306";
			String dbname = "roi";
			String user = "root";
			String password = "<DB_PASSWORD>";

			String cs = "jdbc:mysql://" + dbserver + "/" + dbname + "?" +
						"user=" + user + "&" +
						"password=" + password;

			Connection conn = DriverManager.getConnection(cs);
			System.err.println(conn.getCatalog());
			conn.setAutoCommit(false);
			TestUpdate4_2_2.update4_2_2(conn);
			conn.commit();
	        conn.close();
		}
		catch (Exception ex)
		{
			System.err.println("An exception has been intercepted");
			ex.printStackTrace();
		}
		System.err.println("Programm Ende");
	}
	
	/**
	 * Runs with autocommit off and main commits only after everything succeeds.
	 */
	public static void update4_2_2(Connection conn) throws Exception
	{
		// create Table
		PreparedStatement pstmt = conn.prepareStatement("create table NGFSDB (NGFSDBNAME varchar(32) not null,PRIMARY KEY    (NGFSDBNAME)) Type=InnoDB");
		pstmt.execute();
		pstmt.close();
		pstmt = null;
		// insert
		pstmt = conn.prepareStatement("insert into NGFSDB (NGFSDBNAME) values ('mysql')");
		pstmt.execute();
		pstmt.close();
		pstmt = null;
		// Update sensible
		pstmt = conn.prepareStatement("select * from fileobject");
		ResultSet rs = pstmt.executeQuery();
		if (rs != null)
		{
			while (rs.next())
			{
				long contentSize = rs.getLong("CONTENTSIZE");
				long blocksize = rs.getLong("BLOCKSIZE");
				long docid = rs.getLong("CONTENT");
				if (contentSize > 0)
				{
					// den Tabellennamen holen
					PreparedStatement pstmtF = conn.prepareStatement("select * from formatobject where id = ?");
					pstmtF.setLong(1,rs.getLong("FORMATOBJECT"));
					ResultSet rsF = pstmtF.executeQuery();
					if (rsF != null)
					{
						if (rsF.next())
						{
							String tablename = rsF.getString("TABLENAME");
							// jetzt kommt der schwierige teil
							// zuerst muss die richtige blockid gesetzt werden
							long id = (contentSize / blocksize) - 1;
							// und wenn der Rest nicht null ist
							if ((contentSize % blocksize) > 0)
							{
								// muss die blockid eins weiter sein
								id = id + 1;
							}
							// dann noch die Länge des nicht voll beschriebenen blocks errechnen
							long size = contentSize - (id * blocksize);
							// jetzt hat man die ID mit der es los gehen muss un die echte Datengröße
							PreparedStatement pstmtC = conn.prepareStatement("select content from " + tablename + " where docid = ? and id = ?");
							pstmtC.setLong(1,docid);
							pstmtC.setLong(2,id);
							ResultSet rsC = pstmtC.executeQuery();
							if (rsC != null)
							{
								if (rsC.next())
								{
									byte[] buffer = rsC.getBytes("CONTENT");
									// Only a block longer than the computed size is truncated;
									// shorter or equal blocks stay as they are.
									if (buffer.length > size)
									{
										// Wenn jetzt die richtige Datengröße in dem 
										// gespeicherten Block liegt muss der Block um den 
										// Rest reduziert werden
										PreparedStatement pstmtU = conn.prepareStatement("update " + tablename + " set content=? where docid=? and id =?");
										// The cast to int is fine because size never exceeds
										// blocksize here.
										ByteArrayInputStream bais1 = new ByteArrayInputStream(buffer,0,(int)size);
										pstmtU.setBinaryStream(1,bais1,(int)size);
										pstmtU.setLong(2,docid);
										pstmtU.setLong(3,id);
										pstmtU.execute();
										pstmtU.close();
										pstmtU = null;
										System.err.println("update " + tablename + " where docid=" + docid + " and id =" + id + " (size = " + size + ", oldSize=" + buffer.length + ")");
									}
								}
								rsC.close();
								rsC = null;
							}
							pstmtC.close();
							pstmtC = null;
							// jetzt noch checken ob die datenmenge mit der, 
							// die in fileobject.contentsize steht übereinstimmt
							pstmtC = conn.prepareStatement("select sum(length(content)) from " + tablename + " where docid=?");
							pstmtC.setLong(1,docid);
							ResultSet rsCheck = pstmtC.executeQuery();
							if (rsCheck != null)
							{
								if (rsCheck.next())
								{	
									long storeSize = rsCheck.getLong(1);
									if (storeSize != contentSize)
									{
										System.err.println("StoreSize != contentSize (docid = " + docid + ")");
									}
								}
								rsCheck.close();
								rsCheck = null;
							}
							pstmtC.close();
							pstmtC = null;
						}
						rsF.close();
						rsF = null;
					}
					pstmtF.close();
					pstmtF = null;
				}
			}
			rs.close();
			rs = null;
		}
		pstmt.close();
		pstmt = null;
	}
}
