/*
 * Stores, shifts, reads and deletes the elements of array-valued attributes, one row per element
 * in a value table keyed by object id, attribute id and a sequence column, with all column names
 * supplied by a DatabaseInterface. The element methods addElement, insertElementAt, removeElement
 * and removeElementAt work on a Connection passed in by the caller and neither commit nor close
 * it. getAttributeArrayFromDB and deleteAttributeValueArrays open and close their own connection
 * through ConnectionUtils. Values are bound and read through AttributeValueDBUtils, and a read
 * returns the elements ordered by sequence as a typed object array chosen by the value type.
 */
package valdator.roi.ejb.common;

import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.database.common.DatabaseInterface;
import valdator.roi.ejb.database.common.DatabaseUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds no fields, so one instance can serve any number of calls; every method gets the
 * connection, table name and ids it works on as parameters.
 */
public class AttributeValueArrayDBUtils
{


    /**
     * erzeugt das Array-Element
     *
     * @param sessionController der SessionController
     * @param conn der Connection
     * @param dbi das Datenbankinetrface
     * @param attributeValueDBUtils Methoden zum Setzen des Value im PreparedStatement
     * @param tablename der Tabellenname
     * @param valueType der Wertetyp
     * @param objectId die ObjektId
     * @param attributeId die AttributeId
     * @param av ein neues Elem
     *
     * @throws Exception bei Datenbankfehlern
     */
    public void addElement(SessionController sessionController,
                           Connection conn,
                           DatabaseInterface dbi,
                           AttributeValueDBUtils attributeValueDBUtils,
                           String tablename,
                           String valueType,
                           Long objectId,
                           Long attributeId,
                           AttributeValue av)
        throws
        Exception
    {

        // Statement and result set are declared outside the try so that the finally block can
        // reach and close them.
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try
        {

            // The four column names come from dbi and the table name is joined in as given; only
            // the values themselves are bound as parameters.
            pstmt = conn.prepareStatement("insert into " + tablename +
                                          "(" +
                                          dbi.getAVObjectIdDatabaseName() + "," +
                                          dbi.getAVAttributeIdDatabaseName() + "," +
                                          dbi.getAVSequenceDatabaseName() + "," +
                                          dbi.getAVValueDatabaseName() +
                                          ") values (?,?,?,?)"
                );
            // Object and attribute ids are unboxed here, so both must be non-null.
            pstmt.setLong(1, objectId.longValue());
            pstmt.setLong(2, attributeId.longValue());
            // The position is taken from the session's sequence id, not from the rows already
            // stored, so a later read that orders by sequence places the new element wherever that
            // id falls among the existing ones.
            pstmt.setLong(3, sessionController.getSequenceId());
            // Binds the value as the fourth parameter before the insert runs; a true result from
            // the binder is reported through ExceptionUtils as the array-not-allowed case.
            if (attributeValueDBUtils.setAttributeValueToStatment(sessionController,pstmt, 4, av) == true)
            {
                ExceptionUtils.handleException("ARRAY not alowed",
                                               "valdator.roi.remote.exception.ArrayNotAllowed",
                                               ExceptionUtils.ARRAYNOTALLOWED_CODE);
            }

            // Runs the insert on the caller's connection; no commit happens here.
            pstmt.execute();
        }
        finally
        {
            // Each close sits in its own try, so an exception from one close, including on a
            // reference that is still null, is swallowed and does not skip the other close or
            // replace an exception already thrown in the try.
            try
            {
                rs.close();
                rs = null;
            }
            catch (Exception ex)
            {
            }
            try
            {
                pstmt.close();
                pstmt = null;
            }
            catch (Exception ex)
            {
            }
        }
    }

    /**
     * erzeugt den Eintrag an einer bestimmten Positoin
     *
     * @param sessionController der SessionController
     * @param conn die Connection
     * @param dbi das Datenbankinterface
     * @param attributeValueDBUtils Methoden zum Setzen des Value im PreparedStatement
     * @param tablename der Tabellenname
     * @param valueType der Wertetyp
     * @param objectId die ObjektId
     * @param attributeId das Attribut
     * @param av ein neues Element
     * @param sequence die Position im Array
     *
     * @throws Exception bei Datenbankfehlern
     */
    public void insertElementAt(SessionController sessionController,
                                Connection conn,
                                DatabaseInterface dbi,
                                AttributeValueDBUtils attributeValueDBUtils,
                                String tablename,
                                String valueType,
                                Long objectId,
                                Long attributeId,
                                AttributeValue av,
                                int sequence)
        throws
        Exception
    {
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try
        {
            // Reads the highest stored sequence for this object and attribute, to check that the
            // target position lies inside the array or directly after its end.
            pstmt = conn.prepareStatement("select max(" +
                                          dbi.getAVSequenceDatabaseName() + ") from " + tablename +
                                          " where " + dbi.getAVObjectIdDatabaseName() + "=? and " +
                                          dbi.getAVAttributeIdDatabaseName() + "=?"
                                          );
            pstmt.setLong(1, objectId.longValue());
            pstmt.setLong(2, attributeId.longValue());
            rs = pstmt.executeQuery();
            // An aggregate query yields one row even when nothing matches; max is then SQL NULL,
            // which getInt reads as 0, so an empty array accepts sequence 0 or 1.
            if (rs != null && rs.next())
            {
                int max = rs.getInt(1);
                // Positions up to max + 1 are accepted, so an element can also be appended right
                // after the last one. Example: stored sequences 0, 1, 2 give max 2; sequence 3
                // passes because 3 >= 3, while sequence 4 fails and goes to the out-of-bound
                // branch.
                if ( (max + 1) >= sequence)
                {
                    /*
                     * nun Saetze entsprechend weiterreihen
                     */
                    pstmt.close();
                    pstmt = null;

                    // Moves every element at or after the target position up by one, so the slot
                    // is free before the insert. Example: inserting at 1 into sequences 0, 1, 2
                    // first turns 1 and 2 into 2 and 3, then the new row takes 1.
                    pstmt = conn.prepareStatement("update " + tablename + " set " +
                                                  dbi.getAVSequenceDatabaseName() + "=" +
                                                  dbi.getAVSequenceDatabaseName() + "+1" +
                                                  " where " +
                                                  dbi.getAVObjectIdDatabaseName() + "=? and " +
                                                  dbi.getAVAttributeIdDatabaseName() + "=? and " +
                                                  dbi.getAVSequenceDatabaseName() + ">=?"
                                                  );
                    pstmt.setLong(1, objectId.longValue());
                    pstmt.setLong(2, attributeId.longValue());
                    pstmt.setInt(3, sequence);

                    pstmt.execute();

                    pstmt.close();
                    pstmt = null;

                    pstmt = conn.prepareStatement("insert into " + tablename +
                                                  "(" +
                                                  dbi.getAVObjectIdDatabaseName() + "," +
                                                  dbi.getAVAttributeIdDatabaseName() + "," +
                                                  dbi.getAVSequenceDatabaseName() + "," +
                                                  dbi.getAVValueDatabaseName() +
                                                  ") values (?,?,?,?)"
                        );
                    pstmt.setLong(1, objectId.longValue());
                    pstmt.setLong(2, attributeId.longValue());
                    // The new row takes the requested position opened by the shift.
                    pstmt.setInt(3, sequence);
                    // Unlike in addElement, this binder check comes after the shift update has
                    // already run on the caller's connection.
                    if (attributeValueDBUtils.setAttributeValueToStatment(sessionController,pstmt, 4, av) == true)
                    {
                        ExceptionUtils.handleException("ARRAY not alowed",
                                                       "valdator.roi.remote.exception.ArrayNotAllowed",
                                                       ExceptionUtils.ARRAYNOTALLOWED_CODE);
                    }
                    pstmt.execute();
                } // end of if
                else
                {
                    // The target lies beyond max + 1: no row is changed and the out-of-bound code
                    // is reported through ExceptionUtils.
                    ExceptionUtils.handleException("ARRAY out of bound",
                                                   "valdator.roi.remote.exception.ArrayOutOfBound",
                                                   ExceptionUtils.ARRAYOUTOFBOUND_CODE);
                } // end of else
            } // end of if (rs...
        }
        finally
        {
            try
            {
                rs.close();
                rs = null;
            }
            catch (Exception ex)
            {
            }
            try
            {
                pstmt.close();
                pstmt = null;
            }
            catch (Exception ex)
            {
            }
        }
    }

    /**
     * loescht einen Eintrag aus dem Array
     *
     * @param sessionController der SessionController
     * @param conn die Connection
     * @param dbi das Datenbanninterface
     * @param attributeValueDBUtils Methoden zum Setzen des Value im PreparedStatement
     * @param tablename der Tabellenname
     * @param valueType der Wertetyp
     * @param objectId die ObjektId
     * @param attributeId ein Attribut
     * @param av ein Element
     *
     * @throws Exception bei Datenbankfehlern
     */
    public void removeElement(SessionController sessionController,
                              Connection conn,
                              DatabaseInterface dbi,
                              AttributeValueDBUtils attributeValueDBUtils,
                              String tablename,
                              String valueType,
                              Long objectId,
                              Long attributeId,
                              AttributeValue av)
        throws
        Exception
    {
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try
        {
            // Counts the rows of this object and attribute whose value equals av, so the delete
            // below runs only when at least one matches.
            pstmt = conn.prepareStatement("select count(*) from " + tablename +
                                          " where " +
                                          dbi.getAVObjectIdDatabaseName() + "=? and " +
                                          dbi.getAVAttributeIdDatabaseName() + "=? and " +
                                          dbi.getAVValueDatabaseName() + "=?"
                                          );
            pstmt.setLong(1, objectId.longValue());
            pstmt.setLong(2, attributeId.longValue());
            if (attributeValueDBUtils.setAttributeValueToStatment(sessionController,pstmt, 3, av) == true);
            rs = pstmt.executeQuery();
            if (rs != null && rs.next())
            {
                if (rs.getInt(1) > 0)
                {
                    pstmt.close();
                    pstmt = null;

                    // Deletes every row holding this value, not only the first, and leaves the
                    // sequence numbers of the remaining rows as they are. Example: values a, b, a
                    // at 0, 1, 2 leave only b at 1.
                    pstmt = conn.prepareStatement("delete from " + tablename +
                                                  " where " +
                                                  dbi.getAVObjectIdDatabaseName() + "=? and " +
                                                  dbi.getAVAttributeIdDatabaseName() + "=? and " +
                                                  dbi.getAVValueDatabaseName() + "=?"
                                                  );
                    pstmt.setLong(1, objectId.longValue());
                    pstmt.setLong(2, attributeId.longValue());
                    // The value is bound again because the count statement and its parameters were
                    // closed above.
                    if (attributeValueDBUtils.setAttributeValueToStatment(sessionController,pstmt, 3, av) == true)
                    {
                        ExceptionUtils.handleException("ARRAY not alowed",
                                                       "valdator.roi.remote.exception.ArrayNotAllowed",
                                                       ExceptionUtils.ARRAYNOTALLOWED_CODE);
                    }
                    pstmt.execute();
                } // end of if (rs...
            } // end of if (rs...
        }
        finally
        {
            try
            {
                rs.close();
                rs = null;
            }
            catch (Exception ex)
            {
            }
            try
            {
                pstmt.close();
                pstmt = null;
            }
            catch (Exception ex)
            {
            }
        }
    }

    /**
     * loescht einen Eintrag aus dem Array an der angegebenen Position;
     *
     * @param sessionController der SessionController
     * @param conn die Connection
     * @param dbi das Datenbankinterface
     * @param attributeValueDBUtils Methoden zum Setzen des Value im PreparedStatement
     * @param tablename der Tabellenname
     * @param valueType der Wertetyp
     * @param objectId die ObjektId
     * @param attributeId ein Attribut
     * @param sequence die Position
     *
     * @throws Exception bei Datenbankfehlern
     */
    public void removeElementAt(SessionController sessionController,
                                Connection conn,
                                DatabaseInterface dbi,
                                AttributeValueDBUtils attributeValueDBUtils,
                                String tablename,
                                String valueType,
                                Long objectId,
                                Long attributeId,
                                int sequence)
        throws
        Exception
    {
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try
        {
            // Checks that a row exists at exactly this position; a missing position leaves the
            // table unchanged and reports nothing.
            pstmt = conn.prepareStatement("select count(*) from " + tablename +
                                          " where " +
                                          dbi.getAVObjectIdDatabaseName() + "=? and " +
                                          dbi.getAVAttributeIdDatabaseName() + "=? and " +
                                          dbi.getAVSequenceDatabaseName() + "=?"
                                          );
            pstmt.setLong(1, objectId.longValue());
            pstmt.setLong(2, attributeId.longValue());
            pstmt.setInt(3, sequence);
            rs = pstmt.executeQuery();
            if (rs != null && rs.next())
            {
                if (rs.getInt(1) > 0)
                {
                    pstmt.close();
                    pstmt = null;

                    // Removes only the row at this sequence; later elements are not moved down,
                    // unlike the shift in insertElementAt. Example: removing position 1 from 0, 1,
                    // 2 leaves 0 and 2.
                    pstmt = conn.prepareStatement("delete from " + tablename +
                                                  " where " +
                                                  dbi.getAVObjectIdDatabaseName() + "=? and " +
                                                  dbi.getAVAttributeIdDatabaseName() + "=? and " +
                                                  dbi.getAVSequenceDatabaseName() + "=?"
                                                  );
                    pstmt.setLong(1, objectId.longValue());
                    pstmt.setLong(2, attributeId.longValue());
                    pstmt.setInt(3, sequence);
                    pstmt.execute();
                } // end of if (rs...
            } // end of if (rs...
        }
        finally
        {
            try
            {
                rs.close();
                rs = null;
            }
            catch (Exception ex)
            {
            }
            try
            {
                pstmt.close();
                pstmt = null;
            }
            catch (Exception ex)
            {
            }
        }
    }

    /**
     * liest den Array-Inhalt aus der Datenbank
     *
     * @param sessionController der SessinoController
     * @param tablename der Tabellenname
     * @param dataType der Datentype
     * @param valueType der Wertetyp
     * @param objectId die ObjektId
     * @param attributeId das Attribut
     *
     * @return der Array-Inhalt
     */
    public Object getAttributeArrayFromDB(SessionController sessionController,
                                          String tablename,
                                          String dataType,
                                          String valueType, Long objectId, Long attributeId)
        throws
        Exception
    {
        // o stays null when valueType matches none of the branches below or when an exception is
        // passed to handleException.
        Object o = null;
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        valdator.roi.ejb.common.ConnectionUtils cu = null;

        try
        {
            // This method opens its own connection and closes it in finally, unlike the element
            // methods that use the caller's.
            cu = new valdator.roi.ejb.common.ConnectionUtils(sessionController);
            conn = cu.getConnection();

            AttributeValueDBUtils attributeValueDBUtils = new AttributeValueDBUtils();
            DatabaseInterface dbi = new DatabaseUtils().getDatabaseInterfaceImpl();

            // Selects only the value column, ordered by sequence ascending, so the array follows
            // the stored positions even where they have gaps.
            String select = new StringBuffer().append("select ")
                .append(dbi.getAVValueDatabaseName()).append(" from ")
                .append(tablename).append(" where ")
                .append(" ").append(dbi.getAVObjectIdDatabaseName())
                .append(" = ? and ").append(dbi.getAVAttributeIdDatabaseName())
                .append(" = ? order by ")
                .append(dbi.getAVSequenceDatabaseName()).append(" asc").toString();

            pstmt = conn.prepareStatement(select);

            pstmt.setLong(1, objectId.longValue());
            pstmt.setLong(2, attributeId.longValue());
            rs = pstmt.executeQuery();
            Vector v = new Vector();

            while (rs.next())
            {
                // Each row becomes an AttributeValue read by the value column name and interpreted
                // according to valueType.
                v.addElement(attributeValueDBUtils.getAttributeValueFromResultSet(sessionController,rs,
                                                                                 dbi.getAVValueDatabaseName(),
                                                                                 valueType));
            }
            // No rows give len 0, so a matched type yields an empty array rather than null.
            int len = v.size();

            // nun fuelle je nach valueType das passende Array
            if (valueType.equalsIgnoreCase("BOOLEAN"))
            {
                // valueType is compared without regard to case, so "boolean" and "BOOLEAN" both
                // select this branch; each element is boxed into a new Boolean.
                Boolean[] b = new Boolean[len];
                for (int i = 0; i < len; i++)
                {
                    b[i] = new Boolean(((AttributeValue) v.elementAt(i)).getBoolean());
                }
                o = b;
            }
            else if (valueType.equalsIgnoreCase("INTEGER"))
            {
                Integer[] iArr = new Integer[len];
                for (int i = 0; i < len; i++)
                {
                    iArr[i] = new Integer(((AttributeValue) v.elementAt(i)).getInteger());
                }
                o = iArr;
            }
            else if (valueType.equalsIgnoreCase("DATE"))
            {
                Date[] dArr = new Date[len];
                for (int i = 0; i < len; i++)
                {
                    // Dates are stored as returned by getDate, without wrapping.
                    dArr[i] = ((AttributeValue) v.elementAt(i)).getDate();
                }
                o = dArr;
            }
            else if (valueType.equalsIgnoreCase("LONG"))
            {
                Long[] lArr = new Long[len];
                for (int i = 0; i < len; i++)
                {
                    lArr[i] = new Long(((AttributeValue) v.elementAt(i)).getLong());
                }
                o = lArr;
            }
            else if (valueType.equalsIgnoreCase("STRING"))
            {
                String[] sArr = new String[len];
                for (int i = 0; i < len; i++)
                {
                    sArr[i] = ((AttributeValue) v.elementAt(i)).getString();
                }
                o = sArr;
            }
            else if (valueType.equalsIgnoreCase("DOUBLE"))
            {
                Double[] dArr = new Double[len];
                for (int i = 0; i < len; i++)
                {
                    dArr[i] = new Double(((AttributeValue) v.elementAt(i)).getDouble());
                }
                o = dArr;
            }
            else if (valueType.equalsIgnoreCase("DATABASEOBJECT"))
            {
                // DATABASEOBJECT, INTERNALOBJECT, GLOBALOBJECT and DIRECTORYOBJECT are all read as
                // long ids and returned as Long[], the same shape as LONG.
                Long[] lArr = new Long[len];
                for (int i = 0; i < len; i++)
                {
                    lArr[i] = new Long(((AttributeValue) v.elementAt(i)).getLong());
                }
                o = lArr;
            }
            else if (valueType.equalsIgnoreCase("INTERNALOBJECT"))
            {
                Long[] lArr = new Long[len];
                for (int i = 0; i < len; i++)
                {
                    lArr[i] = new Long(((AttributeValue) v.elementAt(i)).getLong());
                }
                o = lArr;
            }
            else if (valueType.equalsIgnoreCase("GLOBALOBJECT"))
            {
                Long[] lArr = new Long[len];
                for (int i = 0; i < len; i++)
                {
                    lArr[i] = new Long(((AttributeValue) v.elementAt(i)).getLong());
                }
                o = lArr;
            }
            else if (valueType.equalsIgnoreCase("DIRECTORYOBJECT"))
            {
                Long[] lArr = new Long[len];
                for (int i = 0; i < len; i++)
                {
                    lArr[i] = new Long(((AttributeValue) v.elementAt(i)).getLong());
                }
                o = lArr;
            }
        }
        catch (Exception ex)
        {
            // Failures go to ExceptionUtils; if that call returns normally, the method still runs
            // the finally block and returns o as it stood.
            ExceptionUtils.handleException(ex);
        }
        finally
        {
            try
            {
                rs.close();
                rs = null;
            }
            catch (Exception ex)
            {
            }
            try
            {
                pstmt.close();
                pstmt = null;
            }
            catch (Exception ex)
            {
            }
            // The connection is closed last, after its result set and statement, and a failure
            // there is swallowed.
            try
            {
                cu.closeConnection();
            }
            catch (Exception ex)
            {
            }
        }
        return (o);
    }

    /**
     *  aus einem Object werden alle ArrayWerte entfernt
     *
     *
     * @param conn die Connection
     * @param tableName der Tabellenname
     * @param objectId die objektId
     *
     * @throws Exception bei Datenbankfehlern
     */
    public void deleteAttributeValueArray(Connection conn, String tableName, Long objectId)
        throws
        Exception
    {
        PreparedStatement pstmt = null;
        try
        {
            DatabaseInterface dbi = new DatabaseUtils().getDatabaseInterfaceImpl();
            // Deletes every row of the object in this table, for all of its attributes at once,
            // not only one attribute's array.
            String delete = new StringBuffer().append("delete from ")
                .append(tableName).append(" where ")
                .append(dbi.getAVObjectIdDatabaseName()).append(" = ?").toString();
            pstmt = conn.prepareStatement(delete);
            pstmt.setLong(1, objectId.longValue());
            pstmt.execute();
        }
        finally
        {
            try
            {
                // Only the statement is closed here; the connection stays with the caller.
                pstmt.close();
            }
            catch (Exception ex)
            {
            }
        }
    }

    /**
     * es werden alle Array-Werte aus dem Attributen gelöscht aus der Datenbank
     *
     * @param sessionController der SessionController
     * @param clientBean der SuperObjectClientBean
     *
     * @throws Exception bei Datenbankfehlern
     */
    public void deleteAttributeValueArrays(SessionController sessionController,SuperObjectClientBean clientBean)
        throws
        Exception
    {
        Connection conn = null;
        valdator.roi.ejb.common.ConnectionUtils cu = null;
        try
        {
            cu = new valdator.roi.ejb.common.ConnectionUtils(sessionController);
            conn = cu.getConnection();

            // Walks all attribute values of the bean; only array values with at least one element
            // lead to a delete, so an object whose arrays are all empty leaves the tables
            // untouched.
            Hashtable hAllAttributes = clientBean.getAttributes();
            // Remembers the data types already handled, so each data type's table is cleared at
            // most once. Example: two BOOLEAN_ARRAY attributes cause a single delete on the
            // boolean array table.
            Hashtable hDeleted = new Hashtable();
            for (Enumeration enumeration = hAllAttributes.elements(); enumeration.hasMoreElements(); )
            {
                AttributeValue av = (AttributeValue) enumeration.nextElement();
                if (av instanceof AttributeValueArray)
                {
                    AttributeValueArray ava = (AttributeValueArray) av;
                    if (ava.getArrayLength() > 0)
                    {
                        // Nachschauen ob schon mal geloescht
                        if (hDeleted.containsKey(ava.getDataType()) == false)
                        {
                            // nicht in der hashtable, also deleten
                            deleteAttributeValueArray(conn,
                                                      ava.getTableName(),
                                                      clientBean.getId());
                            hDeleted.put(ava.getDataType(), "");
                        } // end of if (hDeleted...
                    } // end of if (ava...
                } // end of if (av...
            } // end of for (Enumeration...
        }catch(Exception ex){
            // Any failure goes to ExceptionUtils, and the finally block closes the connection
            // either way.
            ExceptionUtils.handleException(ex);
        }finally{
            try
            {
                cu.closeConnection();
            }
            catch (Exception ex)
            {
            }
        }
    }

}
