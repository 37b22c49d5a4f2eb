/*
 * Supplies the MySQL dialect of DatabaseInterface: it builds DDL fragments for object tables,
 * returns fixed SQL strings with ? placeholders for event assistance, index storage, cycle
 * checking, crypt keys and credentials, and runs a few JDBC writes and size queries directly on a
 * Connection handed in by the caller. The class keeps no fields, so each method works only on its
 * arguments and the connection; it never closes the connection itself. Document content lives as
 * rows (ID, DOCID, CONTENT), one row per block, which the content methods insert, copy, move or
 * patch in place. Some returned statements only work as pairs on the same connection, such as
 * getIndexStatement7 followed by getIndexStatement6, or a select-for-update followed by the
 * matching update.
 */
package valdator.roi.ejb.database.mysql;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.AttributeObjectClientBean;
import valdator.roi.ejb.common.ConnectionUtils;
import valdator.roi.ejb.common.ContentTransferBean;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.database.common.DatabaseInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Stateless, so one instance can serve any number of callers at the same time; all SQL text it
 * returns is meant for MySQL with InnoDB tables.
 */
public class MySqlDatabaseImpl
  implements DatabaseInterface
{
  public MySqlDatabaseImpl()
  {
  }

  public String getDBName()
  {
    return "mysql";
  }

  public int getDbInterfaceKey()
  {
    return DB_INTERFACE_MYSQL;
  }

  /**
   * Leaves the column list open after the ID column, so attribute definitions from
   * getTableAttribute go between this and getCreateTableEndStatement, which closes the
   * parenthesis.
   */
  public String getCreateTableBeginStatement(String tableName)
    throws Exception
  {
    return "CREATE TABLE " + tableName + " (ID BIGINT (16) NOT NULL";
  }

  /**
   * Closes the column list and fixes the InnoDB engine and the latin1 character set for the whole
   * table, so row locks from the "for update" statements below are available.
   */
  public String getCreateTableEndStatement(String tableName)
    throws Exception
  {
    return ") ENGINE=InnoDB CHARACTER SET latin1 COLLATE=latin1_german1_ci";
  }

  /**
   * Turns one attribute datatype into a column definition named after the attribute's database
   * object name, with no leading comma. For example, STRING with data length 40 and name TITLE
   * gives "TITLE VARCHAR (40) BINARY". A datatype matching none of the branches gives an empty
   * string.
   */
  public String getTableAttribute(String datatype, AttributeObjectClientBean attrObject)
    throws Exception
  {
    String createTableStmt = "";
    if (datatype.equals("STRING"))
    {
      int dataLen = attrObject.getDataLength();
      // BINARY makes comparisons on this column byte-wise, so they are case-sensitive despite the
      // table's collation.
      createTableStmt = createTableStmt + attrObject.getDataBaseObjectName() + " VARCHAR (" + dataLen + ") BINARY";
    } else

    if (datatype.equals("LONGTEXT"))
    {
      // The column collation here overrides the table-wide latin1_german1_ci set in
      // getCreateTableEndStatement.
      createTableStmt = createTableStmt + attrObject.getDataBaseObjectName() + " LONGTEXT  COLLATE latin1_swedish_ci";
    } else
    if (datatype.equals("LONG"))
    {
      // LONG, DATABASEOBJECT, GLOBALOBJECT, INTERNALOBJECT, DATE and DIRECTORYOBJECT all map to
      // the same BIGINT (16) column, so dates are stored as numbers.
      createTableStmt = createTableStmt + attrObject.getDataBaseObjectName() + " BIGINT (16)";
    } else
    if (datatype.equals("BOOLEAN"))
    {
      createTableStmt = createTableStmt + attrObject.getDataBaseObjectName() + " INT (1)";
    } else
    if (datatype.equals("INTEGER"))
    {
      int dataLen = attrObject.getDataLength();
      createTableStmt = createTableStmt + attrObject.getDataBaseObjectName() + " INT (" + dataLen + ")";
    } else
    if (datatype.equals("DOUBLE"))
    {
      createTableStmt = createTableStmt + attrObject.getDataBaseObjectName() + " FLOAT (32)";
    } else
    if (datatype.equals("DATABASEOBJECT"))
    {
      createTableStmt = createTableStmt + attrObject.getDataBaseObjectName() + " BIGINT (16)";
    } else
    if (datatype.equals("GLOBALOBJECT"))
    {
      createTableStmt = createTableStmt + attrObject.getDataBaseObjectName() + " BIGINT (16)";
    } else
    if (datatype.equals("INTERNALOBJECT"))
    {
      createTableStmt = createTableStmt + attrObject.getDataBaseObjectName() + " BIGINT (16)";
    } else
    if (datatype.equals("DATE"))
    {
      createTableStmt = createTableStmt + attrObject.getDataBaseObjectName() + " BIGINT (16)";
    } else
    if (datatype.equals("DIRECTORYOBJECT"))
    {
      int dataLen = attrObject.getDataLength();
      createTableStmt = createTableStmt + attrObject.getDataBaseObjectName() + " BIGINT (16)";
    } else
    if (datatype.equals("BOOLEAN_ARRAY"))
    {
      // Every *_ARRAY datatype gets only an INT (10) column in the object table; the array
      // elements themselves go to the separate AV...ARRAY tables named below.
      createTableStmt = createTableStmt + attrObject.getDataBaseObjectName() + " INT (10)";
    } else
    if (datatype.equals("DATE_ARRAY"))
    {
      createTableStmt = createTableStmt + attrObject.getDataBaseObjectName() + " INT (10)";
    } else
    if (datatype.equals("INTEGER_ARRAY"))
    {
      createTableStmt = createTableStmt + attrObject.getDataBaseObjectName() + " INT (10)";
    } else
    if (datatype.equals("LONG_ARRAY"))
    {
      createTableStmt = createTableStmt + attrObject.getDataBaseObjectName() + " INT (10)";
    } else
    if (datatype.equals("DOUBLE_ARRAY"))
    {
      createTableStmt = createTableStmt + attrObject.getDataBaseObjectName() + " INT (10)";
    } else
    if (datatype.equals("STRING_ARRAY"))
    {
      createTableStmt = createTableStmt + attrObject.getDataBaseObjectName() + " INT (10)";
    } else
    if (datatype.equals("GLOBALOBJECT_ARRAY"))
    {
      createTableStmt = createTableStmt + attrObject.getDataBaseObjectName() + " INT (10)";
    } else
    if (datatype.equals("INTERNALOBJECT_ARRAY"))
    {
      createTableStmt = createTableStmt + attrObject.getDataBaseObjectName() + " INT (10)";
    } else
    if (datatype.equals("DATABASEOBJECT_ARRAY"))
    {
      createTableStmt = createTableStmt + attrObject.getDataBaseObjectName() + " INT (10)";
    } else
    if (datatype.equals("DIRECTORYOBJECT_ARRAY"))
    {
      createTableStmt = createTableStmt + attrObject.getDataBaseObjectName() + " INT (10)";
    }
    // Callers that concatenate this result must cope with the empty string returned for an unknown
    // datatype.
    return createTableStmt;
  }

  public String getPrimaryKeyStatement(String tableName)
    throws Exception
  {
    // The key is on the id column that getCreateTableBeginStatement declares as ID BIGINT NOT
    // NULL.
    return " alter table " + tableName + " add primary key (id)";
  }

  public String getCreateIndexStatement(String tableName, String indexName, String indexColumns, boolean unique)
    throws Exception
  {
    // With unique false the result holds two spaces before INDEX, which MySQL accepts;
    // indexColumns is inserted as given, e.g. "A,B".
    return "CREATE " + (unique ? "UNIQUE" : "") + " INDEX " + indexName + " ON " + tableName + "(" + indexColumns + ")";
  }

  public String getAlterTableAddColumn(String tableNaem, AttributeObjectClientBean attrObject)
    throws Exception
  {
    // Reuses getTableAttribute with the bean's own datatype, so TITLE as STRING of length 40 gives
    // "alter TABLE T add (TITLE VARCHAR (40) BINARY)".
    return "alter TABLE " + tableNaem + " add (" + getTableAttribute(attrObject.getDataType(), attrObject) + ")";
  }

  /**
   * This getter and the nine after it return fixed array-table names, and the four after those
   * return fixed column names; all are upper case and go straight into SQL text.
   */
  public String getAvBooleanArrayTableName()
  {
    return "AVBOOLEANARRAY";
  }

  public String getAvDatabaseObjectArrayTableName()
  {
    return "AVDATABASEOBJECTARRAY";
  }

  public String getAvDateArrayTableName()
  {
    return "AVDATEARRAY";
  }

  public String getAvDirectoryObjectArrayTableName()
  {
    return "AVDIRECTORYOBJECTARRAY";
  }

  public String getAvDoubleArrayTableName()
  {
    return "AVDOUBLEARRAY";
  }

  public String getAvGlobalobjectArrayTableName()
  {
    return "AVGLOBALOBJECTARRAY";
  }

  public String getAvIntegerArrayTableName()
  {
    return "AVINTEGERARRAY";
  }

  public String getAvInternalObjectArrayTableName()
  {
    return "AVINTERNALOBJECTARRAY";
  }

  public String getAvLongArrayTableName()
  {
    return "AVLONGARRAY";
  }

  public String getAvStringArrayTableName()
  {
    return "AVSTRINGARRAY";
  }

  public String getAVValueDatabaseName()
  {
    return "VALUE";
  }

  public String getAVObjectIdDatabaseName()
  {
    return "OBJECTID";
  }

  public String getAVAttributeIdDatabaseName()
  {
    return "ATTRIBUTEID";
  }

  public String getAVSequenceDatabaseName()
  {
    return "SEQUENCE";
  }

  public String getObjectAccessSelect()
  {
    // Counts matches for one user, one ACL and one object; a result above zero grants access.
    // Parameters in order: owner id, owner id, user id for the revoke check, owner id, user id,
    // ACL id, object id. A row matches if the user owns the object and the ACL has a USERID 0 row,
    // or does not own it and the ACL has a USERID 999 row with no revoke entry for that user, or
    // does not own it and the ACL names the user directly.
    return "select count(*) from GLOBALOBJECT go , ACLUSERTABLE au , ACLOBJECTTABLE aot where " + "(aot.ACLID=au.ACLID and aot.OBJECTID = go.ID and " + "((go.OWNER=? and au.USERID=0) or " + "(go.OWNER != ? and au.USERID=999 and (select count(ACLID) from ACLUSERREVOKE where " + "ACLID=aot.ACLID and USERID=?)=0) or (go.OWNER != ? and " + "(au.USERID=?))) " + "and au.ACLID = ? " + "and go.ID = ?)";
  }

  public String getObjectAccessSelectAclId()
  {
    // Both parameters are the user id; grouping by ACLID yields each ACL once even when the user
    // matches it both through a USERID 999 row and directly.
    return "select ACLID from ACLUSERTABLE au where " + "(au.USERID=999 and (select count(ACLID) from ACLUSERREVOKE where " + "ACLID=au.ACLID and USERID=?)=0) or " + "USERID=? " + "group by ACLID";
  }

  public String getEAStatement1()
  {
    // Removes entries whose bit mask is fully cleared, plus any entry older than the date passed
    // in, whatever its bits.
    return "delete from EVENTASSISTANCE where " + "VALUE=0 or CREATEDATE < ?";
  }

  /**
   * Builds the select for pending events of one subscriber and one bit number, optionally filtered
   * by class name. Entries starting with "!" go to a NOT IN list without the "!", others to an IN
   * list; null and empty entries are skipped.
   */
  public String getEAStatement2(String[] classNames, String eventType)
  {
    String statement = "";

    if (classNames != null && classNames.length > 0)
    {
      String notIn = "";
      String in = "";
      String notInSep = "";
      String inSep = "";

      int len = classNames.length;
      for (int i = 0; i < len; i++)
      {
        if (classNames[i] != null && classNames[i].length() > 0)
        {
          // Once the first name is in a list, the separator stays ",", so later names are joined
          // by commas and the first gets none.
          if (classNames[i].startsWith("!"))
          {
            if (notIn.length() > 0)
            {
              notInSep = ",";
            }

            notIn = notIn + notInSep + "'" + classNames[i].substring(1) + "'";
          }
          else
          {
            if (in.length() > 0)
            {
              inSep = ",";
            }

            in = in + inSep + "'" + classNames[i] + "'";
          }
        }
      }

      if (notIn.length() > 0)
      {
        notIn = "classname not in (" + notIn + ")";
      }

      if (in.length() > 0)
      {
        in = "classname in (" + in + ")";
      }

      // For {"A", "!B", "C"} this yields "and (classname not in ('B') and classname in
      // ('A','C'))"; a null or empty array leaves the filter empty.
      if ((notIn.length() > 0) && (in.length() > 0))
      {
        statement = "and (" + notIn + " and " + in + ")";
      }
      else if (notIn.length() > 0)
      {
        statement = "and (" + notIn + ")";
      }
      else if (in.length() > 0)
      {
        statement = "and (" + in + ")";
      }
    }

    // In MySQL "<<" binds tighter than "&", so the test is VALUE & (1 << n); for bit 3 the mask is
    // 8 and a VALUE of 9 matches. Parameters: subscriber id, then bit number.
    return "select ID,TYPE,CLASSNAME from EVENTASSISTANCE where SUBID=? and (VALUE & 1 << ?) > 0 " + statement + " order by CREATEDATE desc";
  }

  public String getEAStatement3()
  {
    // The row lock lasts until the transaction ends, so this and getEAStatement4 only work
    // together inside one transaction with auto-commit off.
    return "select * from EVENTASSISTANCE where ID=? and SUBID=? for update";
  }

  public String getEAStatement4()
  {
    // Clears one subscriber's bit on one entry; parameters are bit number, SUBID, ID. With bit 2,
    // a VALUE of 7 becomes 7 & ~4 = 3.
    return "update EVENTASSISTANCE set VALUE=(VALUE & ~(1 << ?)) where SUBID=? and ID=?";
  }

  public String getEAStatement5()
  {
    // Locks every entry of one subscriber ahead of getEAStatement6 in the same transaction.
    return "select * from EVENTASSISTANCE where SUBID=? for update";
  }

  public String getEAStatement6()
  {
    // Clears the given bit on all entries of one subscriber; entries that reach 0 are removed
    // later by getEAStatement1.
    return "update EVENTASSISTANCE set VALUE=(VALUE & ~(1 << ?)) where SUBID=?";
  }

  public String getEAStatement7()
  {
    return "delete from EVENTASSISTANCE where ID=?";
  }

  public String getEAStatement8()
  {
    // Six parameters in column order: ID, SUBID, VALUE, CREATEDATE, TYPE, CLASSNAME.
    return "insert into EVENTASSISTANCE (" + "ID,SUBID,VALUE,CREATEDATE,TYPE,CLASSNAME" + ") values (?,?,?,?,?,?)";
  }

  public String getIndexStatement1()
  {
    // getIndexStatement1 to 4 together empty the three index tables and reseed the sequence.
    return "delete from INDEX_DOCUMENT_T";
  }

  public String getIndexStatement2()
  {
    return "delete from INDEX_CONTENT_T";
  }

  public String getIndexStatement3()
  {
    return "delete from INDEX_SEQUENCE_T";
  }

  public String getIndexStatement4()
  {
    // Seeds the single sequence row, so the first value handed out by getIndexStatement7 and 6
    // afterwards is 1000, and the row then holds 1001.
    return "insert into INDEX_SEQUENCE_T (" + "SEQUENCE_IDENT,SEQUENCE_ID" + ") values (" + "'ROI_SEQUENCE',1000)";
  }

  public String getIndexStatement5()
  {
    return "select ID, LENGTH, BLOCKSIZE from INDEX_DOCUMENT_T where NAME=? and DIRECTORY_NAME=?";
  }

  public String getIndexStatement6()
  {
    // The value that getIndexStatement7 took on this connection, before it raised it.
    return "select LAST_INSERT_ID()";
  }

  public String getIndexStatement7()
  {
    // Raises the counter of the fixed identifier 'ROI_SEQUENCE' in one statement and keeps the
    // value it had for getIndexStatement6, so two writers never get the same one.
    return "update INDEX_SEQUENCE_T set SEQUENCE_ID=LAST_INSERT_ID(SEQUENCE_ID)+1 where SEQUENCE_IDENT='ROI_SEQUENCE'";
  }

  public String getIndexStatement8()
  {
    // ID here is meant to come from the sequence pair getIndexStatement7 and 6, as the table does
    // not generate one itself.
    return "insert into INDEX_DOCUMENT_T (" + "ID, NAME, DIRECTORY_NAME, LENGTH," + "BLOCKSIZE" + ") values (" + "?,?,?,?,?)";
  }

  public String getIndexStatement9()
  {
    return "select ID from INDEX_DOCUMENT_T where NAME=? and DIRECTORY_NAME=?";
  }

  public String getIndexStatement10()
  {
    return "delete from INDEX_CONTENT_T where DOCID=?";
  }

  public String getIndexStatement11()
  {
    return "delete from INDEX_DOCUMENT_T where ID=?";
  }

  public String getIndexStatement12()
  {
    return "select NAME from INDEX_DOCUMENT_T where DIRECTORY_NAME=?";
  }

  public String getIndexStatement12InitReadOnly()
  {
    return "select NAME,ID,LENGTH,BLOCKSIZE from INDEX_DOCUMENT_T where DIRECTORY_NAME=?";
  }

  public String getIndexStatement13()
  {
    return "select NAME from INDEX_DOCUMENT_T where NAME=? and DIRECTORY_NAME=?";
  }

  public String getIndexStatement14()
  {
    return "select LASTMODIFIED from INDEX_DOCUMENT_T where NAME=? and DIRECTORY_NAME=?";
  }

  public String getIndexStatement15()
  {
    return "update INDEX_DOCUMENT_T set LASTMODIFIED=? where NAME=? and DIRECTORY_NAME=?";
  }

  public String getIndexStatement16()
  {
    return "update INDEX_DOCUMENT_T set NAME=? where NAME=? and DIRECTORY_NAME=?";
  }

  public String getIndexStatement17()
  {
    return "select LENGTH from INDEX_DOCUMENT_T where NAME=? and DIRECTORY_NAME=?";
  }

  public String getIndexStatement18()
  {
    return "update INDEX_DOCUMENT_T set LENGTH = ?, LASTMODIFIED = ? where ID = ?";
  }

  public String getIndexStatement19()
  {
    return "select count(*) from INDEX_DOCUMENT_T where DIRECTORY_NAME=?";
  }

  public String getIndexStatement20()
  {
    // Only NAME and DIRECTORY_NAME are set; every other column takes its default.
    return "insert into INDEX_DOCUMENT_T set NAME=?, DIRECTORY_NAME=?";
  }

  public String getIndexStatement21()
  {
    return "delete from INDEX_DOCUMENT_T where NAME=? and DIRECTORY_NAME = ?";
  }

  public String getIndexStatement22()
  {
    // Lists every document with its block size in ascending id order, without a directory filter.
    return "select ID,BLOCKSIZE from index_document_t order by id";
  }

  public String getIndexStatement23()
  {
    return "select count(*) from index_content_t where docid=?";
  }

  public String getIndexStatement24()
  {
    return "select CONTENT from index_content_t where id=? and docid=?";
  }

  public String getIndexStatement25()
  {
    return "update index_document_t set length=? where id=?";
  }

  public String getCyckleCheckerStatement01()
  {
    // Empties the cycle table before a new check; each row records a LEFTOBJECT to RIGHTOBJECT
    // link at a given LEVEL.
    return "truncate table FPRCYCLE";
  }

  public String getCyckleCheckerStatement02()
  {
    return "insert into FPRCYCLE (" + "LEVEL,LEFTOBJECT,RIGHTOBJECT" + ") values (?,?,?)";
  }

  public String getCyckleCheckerStatement03()
  {
    // Parameters: left object, then an upper bound on LEVEL that is exclusive; rows come back
    // shallowest first.
    return "select LEVEL,LEFTOBJECT,RIGHTOBJECT from FPRCYCLE  where LEFTOBJECT = ? and LEVEL < ? order by LEVEL";
  }

  public String getCyckleCheckerStatement04()
  {
    return "select LEVEL from FPRCYCLE  where RIGHTOBJECT = ? order by LEVEL";
  }

  public String getCyckleCheckerStatement05()
  {
    // Parameters here are right object first, then left object; getCyckleCheckerStatement05Check
    // counts the same pair in the same order.
    return "delete from FPRCYCLE  where RIGHTOBJECT = ? and LEFTOBJECT = ?";
  }

  public String getCyckleCheckerStatement05Check()
  {
    return "select count(*) from FPRCYCLE  where RIGHTOBJECT = ? and LEFTOBJECT = ?";
  }

  /**
   * Overwrites one stored block: CONTENT of the row with DOCID id and ID contentId gets the first
   * endPointer bytes of internBuffer. endPointer is cast to int and must not exceed the buffer
   * length.
   */
  public void indexDBOutputStreamUpdateContent(Connection conn, byte[] internBuffer, long endPointer, long id, long contentId)
    throws IOException
  {
    PreparedStatement pstmt = null;
    try
    {
      pstmt = conn.prepareStatement("update INDEX_CONTENT_T set CONTENT = ? where DOCID = ? and ID = ?");

      ByteArrayInputStream bais = new ByteArrayInputStream(internBuffer, 0, (int) endPointer);
      pstmt.setBinaryStream(1, bais, (int) endPointer);
      pstmt.setLong(2, id);
      pstmt.setLong(3, contentId);
      pstmt.executeUpdate();
      // Nulling after the close keeps the finally block from closing the statement a second time.
      pstmt.close();
      pstmt = null;
    }
    catch (SQLException e)
    {
      e.printStackTrace(System.err);
      // Any SQLException is printed and turned into an IOException, so callers handling only IO
      // errors also see database failures.
      throw new IOException("Fehler in IndexDBOutputStream.writeBuffer");
    }
    finally
    {
      try
      {
        if (pstmt != null)
        {
          pstmt.close();
          pstmt = null;
        }
      }
      catch (Exception e)
      {
      }
    }
  }

  /**
   * Inserts a new block; unlike the update method, seqId becomes the row ID and id becomes DOCID,
   * and only the first endPointer bytes of internBuffer are stored.
   */
  public void indexDBOutputStreamInsertContent(Connection conn, byte[] internBuffer, long endPointer, long seqId, long id)
    throws IOException
  {
    PreparedStatement pstmt = null;
    try
    {
      pstmt = conn.prepareStatement("insert into INDEX_CONTENT_T (ID, DOCID, CONTENT) values (?,?,?)");
      ByteArrayInputStream bais = new ByteArrayInputStream(internBuffer, 0, (int) endPointer);
      pstmt.setLong(1, seqId);
      pstmt.setLong(2, id);
      pstmt.setBinaryStream(3, bais, (int) endPointer);
      pstmt.executeUpdate();
      pstmt.close();
      pstmt = null;
    }
    catch (SQLException e)
    {
      e.printStackTrace(System.err);
      throw new IOException("Fehler in IndexDBOutputStream.writeBuffer");
    }
    finally
    {
      try
      {
        if (pstmt != null)
        {
          pstmt.close();
          pstmt = null;
        }
      }
      catch (Exception e)
      {
      }
    }
  }

  /**
   * Kopiert den Inhalt der sourceDocId zur destinationDocId; bei isMove wird der Inhalt der Quelle danach geloescht
   *
   * @param sourceDocId
   *          DocId der Quelle
   * @param destinationDocId
   *          DocId des Ziels
   */
  public void contentEJBMoveOrCopyContent(Connection conn, Long sourceDocId, Long destinationDocId, boolean isMove, String sourceTableName,
      String destinationTableName)
    throws Exception
  {
    PreparedStatement pstmt = null;
    PreparedStatement pstmtSo = null;
    PreparedStatement pstmtDe = null;
    ResultSet rs = null;
    ConnectionUtils cu = null;

    try
    {
      long contentSize = 0;
      // Reads only the block ids first; each block's content is fetched one at a time below, so at
      // most one block is held in memory.
      pstmt = conn.prepareStatement("select id from " + sourceTableName + " where docid=?");
      pstmt.setLong(1, sourceDocId.longValue());

      rs = pstmt.executeQuery();
      if (rs != null)
      {
        pstmtSo = conn.prepareStatement("select content from " + sourceTableName + " where docid=? and id=?");
        pstmtSo.setLong(1, sourceDocId.longValue());

        // Any content already under the destination DOCID is deleted before copying, so the
        // destination ends up holding exactly the source blocks.
        pstmtDe = conn.prepareStatement("select count(*) from " + destinationTableName + " where docid=?");
        pstmtDe.setLong(1, destinationDocId.longValue());
        ResultSet rs1 = pstmtDe.executeQuery();
        rs1.next();
        int count = rs1.getInt(1);
        if (count > 0)
        {
          pstmtDe.close();
          pstmtDe = null;
          pstmtDe = conn.prepareStatement("delete from " + destinationTableName + " where docid=?");
          pstmtDe.setLong(1, destinationDocId.longValue());
          pstmtDe.execute();
        }
        pstmtDe.close();
        pstmtDe = null;
        rs1.close();
        rs1 = null;

        // Only the ID and CONTENT parameters change per block; DOCID is bound once for every
        // insert.
        pstmtDe = conn.prepareStatement("insert into " + destinationTableName + " (ID, DOCID, CONTENT) values (?, ?, ?)");
        pstmtDe.setLong(2, destinationDocId.longValue());
        ResultSet rsSo = null;
        int len;
        byte[] buffer;
        boolean delete = false;
        while (rs.next())
        {
          // The source is deleted only if isMove is set and at least one block was read; a move of
          // an empty source deletes nothing, though the destination has still been cleared.
          if (isMove)
            delete = true;
          long id = rs.getLong(1);
          pstmtSo.setLong(2, id);
          rsSo = pstmtSo.executeQuery();
          rsSo.next();
          buffer = rsSo.getBytes(1);
          len = buffer.length;
          rsSo.close();
          rsSo = null;

          // Each block keeps its source ID under the new DOCID. For source doc 5 with blocks 1 and
          // 2 copied to doc 9, rows (1, 9) and (2, 9) are inserted, then a move deletes both rows
          // of doc 5.
          pstmtDe.setLong(1, id);
          ByteArrayInputStream bais = new ByteArrayInputStream(buffer, 0, len);
          pstmtDe.setBinaryStream(3, bais, len);
          pstmtDe.execute();
        }

        pstmtSo.close();
        pstmtSo = null;
        pstmtDe.close();
        pstmtDe = null;

        if (delete)
        {
          pstmtSo = conn.prepareStatement("delete from " + sourceTableName + " where docid=?");
          pstmtSo.setLong(1, sourceDocId.longValue());
          pstmtSo.execute();
          pstmtSo.close();
          pstmtSo = null;
        }
      }
    }
    catch (Exception e)
    {
      // Errors are printed and then passed to ExceptionUtils.handleException, which decides
      // whether the caller sees them.
      e.printStackTrace(System.err);
      ExceptionUtils.handleException(e);
    }
    finally
    {
      try
      {
        pstmt.close();
        pstmt = null;
      }
      catch (Exception e)
      {
      }
      ;
      try
      {
        rs.close();
        rs = null;
      }
      catch (Exception e)
      {
      }
      ;

    }
  }

  /**
   * Inserts one block row from the first len bytes of buffer, with no check for an existing row of
   * the same ID and DOCID.
   */
  public void contentEJBMoveContent(Connection conn, String tableName, long id, Long docId, byte[] buffer, int len)
    throws Exception
  {
    PreparedStatement pstmtDe = null;
    try
    {
      pstmtDe = conn.prepareStatement("insert into " + tableName + " (ID, DOCID, CONTENT) values (?, ?,?)");
      pstmtDe.setLong(1, id);
      pstmtDe.setLong(2, docId.longValue());

      ByteArrayInputStream bais = new ByteArrayInputStream(buffer, 0, len);
      pstmtDe.setBinaryStream(3, bais, len);
      pstmtDe.execute();
      pstmtDe.close();
      pstmtDe = null;

    }
    finally
    {
      try
      {
        if (pstmtDe != null)
        {
          pstmtDe.close();
          pstmtDe = null;
        }
      }
      catch (Exception e)
      {
      }
    }
  }

  /**
   * Appends block number blockNumber of document id with the first getBufferLength() bytes of the
   * bean's buffer.
   */
  public void contentEJBTransferContent(Connection conn, String tableName, long blockNumber, Long id, ContentTransferBean ctb)
    throws Exception
  {
    PreparedStatement pstmt = null;
    try
    {
      String statement = "insert into " + tableName + " (ID, DOCID, CONTENT) values (?, ?,?)";

      pstmt = conn.prepareStatement(statement);
      pstmt.setLong(1, blockNumber);
      pstmt.setLong(2, id.longValue());

      ByteArrayInputStream bais = new ByteArrayInputStream(ctb.getBuffer(), 0, ctb.getBufferLength());
      pstmt.setBinaryStream(3, bais, ctb.getBufferLength());
      pstmt.execute();
      bais = null;
    }
    finally
    {
      try
      {
        if (pstmt != null)
        {
          pstmt.close();
          pstmt = null;
        }
      }
      catch (Exception e)
      {
      }
    }
  }

  /**
   * Writes one block either as a new row or by patching bytes inside an existing row, chosen by
   * update.
   */
  public void contentEJBTransferContentUpdate(Connection conn, String tableName, boolean update, long blockNumber, Long id, ContentTransferBean ctb)
    throws Exception
  {
    PreparedStatement pstmt = null;
    try
    {
      if (!update)
      {
        String statement = "insert into " + tableName + " (ID, DOCID, CONTENT) values (?, ?,?)";
        pstmt = conn.prepareStatement(statement);

        pstmt.setLong(1, blockNumber);
        pstmt.setLong(2, id.longValue());

        ByteArrayInputStream bais = new ByteArrayInputStream(ctb.getBuffer(), 0, ctb.getBufferLength());
        pstmt.setBinaryStream(3, bais, ctb.getBufferLength());
      }
      else
      {
        // MySQL INSERT(str, pos, len, newstr) replaces len bytes from 1-based pos with newstr;
        // because len equals the new length, CONTENT keeps its size. If pos lies beyond the stored
        // content, MySQL returns it unchanged.
        String statement = "update " + tableName + " set CONTENT=insert(CONTENT,?,?,?) where " + "DOCID = ? and ID = ?";

        pstmt = conn.prepareStatement(statement);
        // The bean's buffer is laid out like the whole block, so the changed bytes are read from
        // the same offset they replace. For firstBytePos 100 and modifiedLength 20, buffer bytes
        // 100 to 119 replace stored positions 101 to 120, which is why 1 is added below.
        ByteArrayInputStream bais = new ByteArrayInputStream(ctb.getBuffer(), (int) ctb.getFirstBytePos(), ctb.getModifiedLength());
        pstmt.setLong(1, ctb.getFirstBytePos() + 1);
        pstmt.setLong(2, ctb.getModifiedLength());
        pstmt.setBinaryStream(3, bais, ctb.getModifiedLength());
        pstmt.setLong(4, id.longValue());
        pstmt.setLong(5, blockNumber);

      }
      pstmt.execute();

    }
    finally
    {
      try
      {
        if (pstmt != null)
        {
          pstmt.close();
          pstmt = null;
        }
      }
      catch (Exception e)
      {
      }
    }
  }

  /**
   * Reads the free space that MySQL reports in the Comment column of the GLOBALOBJECT table status
   * in schema roi and converts it to bytes; -1 is returned if no row could be parsed.
   */
  public long getFreeDBSize(Connection conn)
    throws Exception
  {
    PreparedStatement pstmt = null;
    long lFreeBytes = -1;
    try
    {
      pstmt = conn.prepareStatement("show table status from roi like 'GLOBALOBJECT'");
      ResultSet rs = pstmt.executeQuery();
      if (rs != null)
      {
        while (rs.next())
        {
          try
          {
            String freeBytes = rs.getString("Comment");
            // Keeps the text after the first colon; a comment of "InnoDB free: 4096 kB" becomes
            // "4096 kB" after the trim.
            freeBytes = freeBytes.substring(freeBytes.indexOf(":") + 1);
            freeBytes = freeBytes.trim();
            // Upper-casing lets "kB" match KB, and the added trailing space ensures the number is
            // followed by a space even with no unit, so the later substring finds one.
            freeBytes = freeBytes.toUpperCase() + " ";
            System.err.println("freeBytes : " + freeBytes);
            long byteCount = 1;
            if (freeBytes.indexOf("KB") >= 0)
            {
              byteCount = 1024;
            }
            else if (freeBytes.indexOf("MB") >= 0)
            {
              byteCount = 1048576;
            }
            else if (freeBytes.indexOf("GB") >= 0)
            {
              byteCount = 1073741824;
            }
            else if (freeBytes.indexOf("TB") >= 0)
            {
              byteCount = 0;
            }
            freeBytes = freeBytes.substring(0, freeBytes.indexOf(" "));
            // "4096 KB " gives 4096 * 1024 = 4194304; a plain number with no unit is taken as
            // bytes. Rows that fail to parse are skipped silently, and the last parsed row sets
            // the result.
            lFreeBytes = (new Long(freeBytes)).longValue() * byteCount;
            System.err.println("freeBytes in DB : " + lFreeBytes);
          }
          catch (Exception e)
          {
          }
        }

        rs.close();
        rs = null;
      }

      pstmt.close();
      pstmt = null;
    }
    finally
    {
      try
      {
        if (pstmt != null)
        {
          pstmt.close();
          pstmt = null;
        }
      }
      catch (Exception e)
      {
      }
    }

    return lFreeBytes;
  }

  /**
   * Sums Index_length plus Data_length over every table in schema roi; rows whose values cannot be
   * read add nothing, and an empty schema yields 0.
   */
  public long getDbSize(Connection conn)
    throws Exception
  {
    PreparedStatement pstmt = null;
    long totalBytes = 0;
    try
    {
      pstmt = conn.prepareStatement("show table status from roi");
      ResultSet rs = pstmt.executeQuery();
      if (rs != null)
      {
        while (rs.next())
        {
          try
          {
            long indexLength = rs.getLong("Index_length");
            long dataLength = rs.getLong("Data_length");
            totalBytes += indexLength + dataLength;
          }
          catch (Exception e)
          {
          }
        }

        rs.close();
        rs = null;
      }

      pstmt.close();
      pstmt = null;
    }
    finally
    {
      try
      {
        if (pstmt != null)
        {
          pstmt.close();
          pstmt = null;
        }
      }
      catch (Exception e)
      {
      }
    }

    return totalBytes;
  }

  /**
   * Doubles every "%" that is not written as "\%", keeping escaped ones as they are; "a\%b%"
   * becomes "a\%b%%". Null and strings without "%" come back unchanged.
   */
  public String replaceWildCards(String s)
    throws Exception
  {
    String sNew = s;
    if (sNew != null && sNew.indexOf("%") >= 0)
    {
      StringUtils su = new StringUtils();
      // Escaped "\%" is parked in this placeholder first so the doubling step below leaves it
      // alone.
      String backup = "_xx_xx__xx__________B S P____________xx";

      // escapte \% voruebergehend durch einen Platzhalter ersetzen
      sNew = su.strReplace(sNew, "\\%", backup);

      // alle "%" werden zu "%%"
      sNew = su.strReplace(sNew, "%", "%%");

      // den Platzhalter wieder durch \% ersetzen
      sNew = su.strReplace(sNew, backup, "\\%");
    }
    return sNew;
  }

  /**
   * Returns a prefix and suffix to wrap a column expression: upper[0] + "col" + upper[1] gives
   * "upper(cast(col as char))", for case-insensitive comparison.
   */
  public String[] getUpper(String tablename, String attributename)
    throws Exception
  {
    boolean returnUpper = true;

    if (tablename != null && attributename != null)
    {
      // Only the Name column of GlobalObject, matched case-insensitively, is compared as stored; a
      // null table or attribute name still gets the upper wrapping.
      if (tablename.equalsIgnoreCase("GlobalObject") && attributename.equalsIgnoreCase("Name"))
      {
        returnUpper = false;
      }
    }

    String upper[] = new String[2];
    if (returnUpper)
    {
      upper[0] = "upper(cast(";
      upper[1] = " as char))";
    }
    else
    {
      upper[0] = "";
      upper[1] = "";
    }
    return upper;
  }

  /**
   * Parameters: IDENT, then the public and private key; getCryptKeyStatementDeleteKeys removes
   * both keys of an IDENT at once.
   */
  public String getCryptKeyStatementInsertKeys()
  {
    return "insert into CRYPTKEYS (IDENT,PUBLICKEY,PRIVATEKEY) values (?,?,?)";
  }

  public String getCryptKeyStatementDeleteKeys()
  {
    return "delete from CRYPTKEYS where IDENT=?";
  }

  public String getCryptKeyStatementSelectPublicKey()
  {
    return "select PUBLICKEY from CRYPTKEYS where IDENT=?";
  }

  public String getCryptKeyStatementSelectPrivatKey()
  {
    return "select PRIVATEKEY from CRYPTKEYS where IDENT=?";
  }

  public String getCryptKeyClassesStatementRegisterClass()
  {
    // Links a class to a key IDENT; getCryptKeyClassesStatementEntryExists tests the same pair
    // before registering again.
    return "insert into CRYPTKEYCLASSES (IDENT,CLASS) values (?,?)";
  }

  public String getCryptKeyClassesStatementUnregisterClass()
  {
    return "delete from CRYPTKEYCLASSES where IDENT=? and CLASS=?";
  }

  public String getCryptKeyClassesStatementSelectClass()
  {
    return "select CLASS from CRYPTKEYCLASSES where IDENT=?";
  }

  public String getCryptKeyClassesStatementEntryExists()
  {
    return "select CLASS from CRYPTKEYCLASSES where IDENT=? and CLASS=?";
  }

  public String getCredentialManagerSelect()
  {
    // Parameters: distinguished name, then the value compared with PASSWORD, then the value
    // compared with LMPASSWORD; a count above zero means either one matched.
    return "select count(*) from ROICREDENTIALMANAGER where DISTINGUISHEDNAME = ? and (PASSWORD = ? OR LMPASSWORD = ?)";
  }
}
