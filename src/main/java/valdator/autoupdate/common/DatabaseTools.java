package valdator.autoupdate.common;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;

/**
 * Database specific tools<br>
 * 
 */
public class DatabaseTools {

	private long sequenceId = -1;

	private long maxSequence = -1;

	private Connection connection = null;

	/**
	 * Constructor.
	 * 
	 * @param connection
	 *            Database connection<br>
	 */
	public DatabaseTools(Connection connection) {
		this.connection = connection;
	}

	/**
	 * Sets auto commit false, starts a transaction.<br>
	 * 
	 * @throws Exception
	 */
	public void beginTransaction() throws Exception {
		connection.setAutoCommit(false);
	}

	/**
	 * Commits Database access, closes transaction.<br>
	 * 
	 * @throws Exception
	 */
	public void commitTransaction() throws Exception {
		connection.commit();
	}

	/**
	 * Rollback Databaseaccess, closes transaction.<br>
	 * 
	 * @throws Exception
	 */
	public void abortTransaction() throws Exception {
		connection.rollback();
	}

	/**
	 * Returns the next sequence to set an new Object id<br>
	 * 
	 * @return sequence
	 * @throws Exception
	 */
	public long getSequenceId() throws Exception {
		// The fields sequenceId and maxSequence keep no cache between calls; every call goes to
		// the database.
		PreparedStatement pstmtS = connection
				.prepareStatement("select SEQUENCE_ID from SEQUENCE_T where SEQUENCE_IDENT='ROI_SEQUENCE'");
		ResultSet rsS = pstmtS.executeQuery();
		// Assumes the ROI_SEQUENCE row exists; without it next() is false and getLong throws.
		rsS.next();
		// Reads the current value and stores value plus one, so a stored 41 hands out 42. Both
		// statements run on the caller's connection and only stay atomic if beginTransaction was
		// called first.
		sequenceId = rsS.getLong("SEQUENCE_ID") + 1;
		pstmtS.close();
		pstmtS = null;
		rsS.close();
		rsS = null;

		pstmtS = connection
				.prepareStatement("update SEQUENCE_T set SEQUENCE_ID=? where SEQUENCE_IDENT='ROI_SEQUENCE'");
		pstmtS.setLong(1, sequenceId);
		pstmtS.executeUpdate();
		pstmtS.close();
		pstmtS = null;

		return sequenceId;
	}

	/**
	 * Returns the id of a class<br>
	 * 
	 * @param className
	 * @return class object id or -1
	 * @throws Exception
	 */
	public long getClassIdFromClassName(String className) throws Exception {
		// Reads every class name into a map keyed in upper case, so lookup ignores case. If two
		// names differ only in case, the row read last wins.
		long classId = -1;
		Hashtable allAtt = new Hashtable();

		PreparedStatement pstmt = connection
				.prepareStatement("select ID,UNIQUENAME from classobject");

		ResultSet rSet = pstmt.executeQuery();
		while (rSet.next()) {
			Long id = new Long(rSet.getLong(1));
			String name = rSet.getString(2).toUpperCase();
			allAtt.put(name, id);
		}
		rSet.close();
		rSet = null;
		pstmt.close();
		pstmt = null;
		// Returns -1 when no class matches the name.
		if (allAtt.containsKey(className.toUpperCase()) == true) {
			classId = ((Long) allAtt.get(className.toUpperCase())).longValue();
		}
		return classId;
	}

	/**
	 * Returns the database connection<br>
	 * 
	 * @return connection
	 */
	public Connection getConnection() {
		return connection;
	}

	/**
	 * Returns the id of an attribute of an class<br>
	 * 
	 * @param classId
	 * @param attributeName
	 * @return attribute id or -1
	 * @throws Exception
	 */
	public long getAttributeIdFromClassIdAndName(long classId,
			String attributeName) throws Exception {
		long attId = -1;
		Hashtable allAtt = new Hashtable();

		// The class id is appended as a number, so no quoting is needed. Attribute names are keyed
		// in upper case like class names.
		PreparedStatement pStmt = connection.prepareStatement(new StringBuffer()
				.append(
						"select   a.id,   a.name from   databaseobject a,   attributeobject b where   a.id = b.id   and   b.class = ")
				.append(classId).toString());
		ResultSet rs = pStmt.executeQuery();
		if (rs != null) {
			while (rs.next() == true) {
				Long id = new Long(rs.getLong(1));
				String name = rs.getString(2).toUpperCase();
				allAtt.put(name, id);
			}
		}
		rs.close();
		rs = null;
		pStmt.close();
		pStmt = null;
		// Returns -1 when the class has no attribute with this name.
		if (allAtt.containsKey(attributeName.toUpperCase()) == true) {
			attId = ((Long) allAtt.get(attributeName.toUpperCase())).longValue();
		}
		return attId;
	}

	/**
	 * Add an new MySQL index to an table. Database specific.<br>
	 * 
	 * @param conn
	 * @param tablename
	 * @param indexname
	 * @param indexcol
	 * @throws Exception
	 */
	public void addIndex(Connection conn, String tablename, String indexname,
			String indexcol) throws Exception {

		addIndex(conn, tablename, indexname, indexcol, false);

	}

	/**
	 * Add an new MySQL index to an table. Database specific.<br>
	 * 
	 * @param conn
	 * @param tablename
	 * @param indexname
	 * @param indexcol
	 * @param unique
	 *            <br>
	 * @throws Exception
	 */
	public void addIndex(Connection conn, String tablename, String indexname,
			String indexcol, boolean unique) throws Exception {
		// If any argument is null, nothing happens and no error is raised.
		if (conn != null && tablename != null && indexname != null
				&& indexcol != null) {
			boolean addIndex = true;
			// Uses MySQL's SHOW INDEX, so this only works on MySQL. Table and index names are put
			// straight into the SQL text.
			PreparedStatement pstmtS = conn
					.prepareStatement(new StringBuffer().append(
							"show index from ").append(tablename)
							.toString());
			ResultSet rs = pstmtS.executeQuery();
			if (rs != null) {
				while (rs.next() == true) {
					String Key_name = rs.getString("Key_name");
					// Index names are compared ignoring case; an existing index of that name is
					// left as it is, even if its columns differ.
					if (Key_name.equalsIgnoreCase(indexname) == true) {
						addIndex = false;
						break;
					}
				}
				rs.close();
				rs = null;
			}
			pstmtS.close();
			pstmtS = null;

			if (addIndex == true) {
				// Adds the UNIQUE keyword only when asked; the extra spaces do no harm in the DDL.
				String uniqueIdx = (unique == true ? " UNIQUE " : "");
				String alterindex = new StringBuffer().append("ALTER TABLE ")
						.append(tablename).append(" ADD ").append(uniqueIdx)
						.append(" INDEX ").append(indexname).append(" (")
						.append(indexcol).append(")").toString();

				PreparedStatement pstmt = conn
						.prepareStatement(alterindex);
				System.err.println(new StringBuffer().append("add index : ")
						.append(alterindex).toString());
				// In MySQL, ALTER TABLE commits any open transaction implicitly.
				pstmt.execute();
				pstmt.close();
				pstmt = null;
			} else {
				// The message is in German and means "already present".
				System.err
						.println(new StringBuffer().append("Index ")
								.append(tablename).append(".").append(
										indexname).append("(").append(
										indexcol)
								.append(") schon vorhanden").toString());
			}
		}
	}

	/**
	 * Removes an MySQL index from an table. Database specific.<br>
	 * 
	 * @param conn
	 * @param tablename
	 * @param indexcol
	 * @param unique
	 *            <br>
	 * @throws Exception
	 */
	public void removeIndex(Connection conn, String tablename, String indexcol,
			boolean unique) throws Exception {
		if (conn != null && tablename != null && indexcol != null) {
			PreparedStatement pstmtS = conn
					.prepareStatement(new StringBuffer().append(
							"show index from ").append(tablename)
							.toString());
			ResultSet rs = pstmtS.executeQuery();
			String indexName = null;
			if (rs != null) {
				while (rs.next() == true) {
					String keyName = rs.getString("Key_name");
					String columnName = rs.getString("Column_name");
					// With unique set, only keys whose names start with "UNIQUE_" count. Otherwise
					// the first index row on this column is taken, which may belong to a
					// multi-column index.
					if ((unique == false || keyName.startsWith("UNIQUE_"))
							&& columnName.equalsIgnoreCase(indexcol) == true) {
						indexName = keyName;
						break;
					}
				}
				rs.close();
				rs = null;
			}
			pstmtS.close();
			pstmtS = null;

			if (indexName != null) {
				String alterindex = new StringBuffer().append(
						"ALTER TABLE ").append(tablename).append(
						" DROP INDEX ").append(indexName).toString();

				PreparedStatement pstmt = conn
						.prepareStatement(alterindex);
				System.err.println(new StringBuffer().append(
						"delete index : ").append(alterindex).toString());
				pstmt.execute();
				pstmt.close();
				pstmt = null;
			} else {
				// The message is in German and means "not present".
				System.err
						.println(new StringBuffer().append("Index ")
								.append(tablename).append(".").append("(")
								.append(indexcol).append(
										") nicht vorhanden").toString());
			}
		}

	}

}
