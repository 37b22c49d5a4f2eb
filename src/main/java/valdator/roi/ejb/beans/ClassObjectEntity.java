/*
 * Entity bean that loads a class definition record. ejbFindByPrimaryKey validates the key, sets
 * the id, class id 9 and the initial attributes, then calls ejbLoad. loadValuesFromTable reads
 * NAME from the active DATABASEOBJECT row and then the columns listed in attData from the
 * CLASSOBJECT row with the same id. It marks classLoaded under the key "CLASSOBJECT" before
 * querying, and ejbLoad clears dirty even when loading fails, provided handleException returns.
 */
package valdator.roi.ejb.beans;

import valdator.roi.ejb.common.AttributeValueDBUtils;
import valdator.roi.ejb.common.ConnectionUtils;
import valdator.roi.ejb.common.DbPrimaryKey;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.SessionController;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;

import javax.ejb.FinderException;

public class ClassObjectEntity
    extends valdator.roi.ejb.beans.DataBaseObjectEntity
    implements javax.ejb.EntityBean {
    /**
     * Column name and value type pairs. For each CLASSOBJECT row, every pair yields one
     * setAttributeInternal call, and the type tells AttributeValueDBUtils how to read that column.
     */
    String[][] attData = {
         {"SUPERCLASS", "DATABASEOBJECT"},
         {"DESCRIPTION", "LONGTEXT"},
         {"JNDINAMEHOME","STRING"},
         {"JNDINAMEEJB",  "STRING"},
         {"EJBHOMECLASS", "STRING"}, 
         {"CLIENTBEANCLASS", "STRING"},
         {"JNDINAMEENTITYHOME", "STRING"},
         {"SELECTORCLASSPATH", "STRING"},
         {"DATABASEOBJECTNAME", "STRING"},
         {"CLASSACL", "GLOBALOBJECT"},
         {"ABSTRACT", "BOOLEAN"},
         {"FINAL", "BOOLEAN"},
         {"PARTITIONED", "BOOLEAN"}, 
         {"UNIQUENAME", "STRING"},
         {"CALLBACKCLASSPATH", "STRING"}
         
    };
    /**
     * Class id written into the inherited classId by both ejbFindByPrimaryKey and ejbLoad.
     */
    private Long myClassId = new Long(9);
    
    ////////////////////////////////////////////////////////////////////////////////
    ///
    /// EJB-Methoden
    ///
    ////////////////////////////////////////////////////////////////////////////////

    /**
     * Diese Methode wird aufgerufen, damit das Objekt die Daten <b>in</b> die
     * private Klasseninstanzvariable(n) lädt.
     */
    public void ejbLoad(SessionController sessionController, DbPrimaryKey pk) throws
                RemoteException, Exception {
        try {
            // initComplete and classIsInitialized become true only if loadValuesFromTable returns
            // normally.
            initComplete = false; // Laden erst komplett abgeschlossen, wenn alle Subklassen geladen
            classId = myClassId;
            loadValuesFromTable(sessionController);
            classIsInitialized = true;
            initComplete = true; // Laden komplett abgeschlossen.
        } catch (Exception e) {
            ExceptionUtils.handleException(e);
        }
        // Because dirty is cleared outside the try, it is reset after a failed load too, as long
        // as handleException does not throw.
        dirty = false;       

    }

    /**
     * Sucht das Objekt über den Primärschlüssel und lädt es.
     * @param sessionController
     * @param pk
     * @param initialAttributes
     * @return pk
     * @exception RemoteException
     * @exception FinderException
     */
    public DbPrimaryKey ejbFindByPrimaryKey(SessionController sessionController,
            DbPrimaryKey pk, Hashtable initialAttributes) throws
            FinderException, RemoteException {
        try {
            if ((pk == null) || (pk.id == null)) {
                throw new FinderException("primary Key is NULL");
            }
            id = pk.id;
            // classId is set here before ejbLoad, which sets it again to the same value.
            classId = myClassId;
            this.initialAttributes = initialAttributes;
            ejbLoad(sessionController, pk);
            return pk;
        } catch (Exception e) {
            throw new FinderException(e.getMessage());
        }
    }

    /**
     *Load Values from SQL-Table
     * there won't be single SQL-Statements for each value
     */
    private void loadValuesFromTable(SessionController sessionController) throws
                FinderException,
                RemoteException, Exception {
        Connection conn = null;
        PreparedStatement ps = null;
        ConnectionUtils cu = null;
        // Both result sets are declared outside the try so that the finally block can close them.
        ResultSet rsDatabaseObject = null;
        ResultSet rs = null;
        try {
            cu = new ConnectionUtils(sessionController);
            conn = cu.getConnection();
            // erstmal die Tabelle DATABASEOBJECT holen
            String select =
                "select * from DATABASEOBJECT where ACTIVE = 1 and ID = ?";            
            // The classLoaded entry is written before any query runs, so it is present even when
            // the row is not found.
            classLoaded.put("CLASSOBJECT", "true");
            
            ps = conn.prepareStatement(select);
            ps.setLong(1, id.longValue());
            rsDatabaseObject = ps.executeQuery();
            // rsDatabaseObject.next() setzt den Cursor in eine gültige Zeile.
            if (!rsDatabaseObject.next()) {
                throw new FinderException(id + " not found");
            }
            // One helper instance reads both the NAME column and every CLASSOBJECT column.
            AttributeValueDBUtils attributeValueDBUtils = new AttributeValueDBUtils();
            // NAME is the only value taken from DATABASEOBJECT, and it is read as a STRING.
            setAttributeInternal("NAME", 
                attributeValueDBUtils.
                getAttributeValueFromResultSet(sessionController,
                    rsDatabaseObject, "NAME", "STRING"));
                    
            // Closing this statement also closes rsDatabaseObject under JDBC rules; NAME has
            // already been read by this point.
            ps.close();
            ps = null;                    
            // Jetzt noch die Tabelle CLASSOBJECT dazu an diesen Objekten anhängen
            String selectAtt = "select * from CLASSOBJECT where id = ?";
            ps = conn.prepareStatement(selectAtt);            
            ps.setLong(1, id.longValue());
            rs = ps.executeQuery();
            if (rs != null) {
                // nun müssen die Daten ausgelesen werden
                while (rs.next()) {
                    // If several CLASSOBJECT rows match, the last one overwrites the others. If
                    // none match, only NAME is set.
                    int len = attData.length;
                    // und setze die geladenen Attribute
                    for (int i = 0; i < len; i++) {
                        setAttributeInternal(attData[i][0],
                            attributeValueDBUtils.
                            getAttributeValueFromResultSet(sessionController,
                                rs, attData[i][0], attData[i][1]));
                    }
                }                                     
            }                        
        } catch (Exception e) {
            e.printStackTrace(System.err);
            ExceptionUtils.handleException(e);
        } finally {
            // Each resource is closed in its own try, so a null left by an early failure, or a
            // failed close, does not stop the remaining cleanup.
            try {
                ps.close();
                ps = null;
            } catch (Exception e) {
            }
            try {
                rs.close();
                rs = null;
            } catch (Exception e) {
            }
            try {
                rsDatabaseObject.close();
                rsDatabaseObject = null;
            } catch (Exception e) {
            }
            try {
                // The connection is released through ConnectionUtils rather than by closing conn
                // directly.
                cu.closeConnection();
            } catch (Exception e) {
            }
        }
    }
}
