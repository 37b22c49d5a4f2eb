/*
 * Entity bean that loads an attribute definition record. ejbFindByPrimaryKey checks the key,
 * stores its id and the initial attributes, then calls ejbLoad. ejbLoad sets the class id to 10
 * and runs loadValuesFromTable, which confirms that an active DATABASEOBJECT row exists. It then
 * copies the ATTRIBUTEOBJECT row with the same id into the inherited attribute table, column by
 * column as listed in attData. getAttributeObjectHash hands that table out.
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

public class AttributeObjectEntity
    extends valdator.roi.ejb.beans.DataBaseObjectEntity
    implements javax.ejb.EntityBean {
        
    /**
     * Class id copied into the inherited classId on every load and used as this entity's key in
     * classLoaded.
     */
    private Long myClassId = new Long(10);
    /**
     * Column name and value type pairs. For each ATTRIBUTEOBJECT row, every pair yields one
     * setAttributeInternal call, and the type tells AttributeValueDBUtils how to read that column.
     */
    String[][] attData = {
         {"DESCRIPTION", "STRING"},
         {"CLASS", "DATABASEOBJECT"},
         {"DATATYPE", "STRING"}, 
         {"DATALENGTH", "INTEGER"},
         {"DATASCALE", "INTEGER"},
         {"ISUNIQUE", "BOOLEAN"},
         {"REQUIRED", "BOOLEAN"},
         {"INDEXED", "BOOLEAN"},
         {"SETABLE","BOOLEAN"},
         {"UPDATEABLE", "BOOLEAN"},
         {"DATABASEOBJECTNAME", "STRING"},
         {"CLASSDOMAIN", "DATABASEOBJECT"},
         {"VALUEDOMAIN", "DATABASEOBJECT"},
         {"VALUEDEFAULT", "DATABASEOBJECT"},
         {"VALUEDOMAINVALIDATED", "BOOLEAN"}
    };

    ////////////////////////////////////////////////////////////////////////////////
    ///
    /// EJB-Methoden
    ///
    ////////////////////////////////////////////////////////////////////////////////
    /**
     * das Bean-Objekt wird aus der Datenbank geladen.
     */
    public void ejbLoad(SessionController sessionController, DbPrimaryKey pk) throws
                RemoteException, Exception {
        // initComplete and classIsInitialized become true only after the table load returns. If
        // handleException returns instead of throwing, both stay unset and dirty keeps its
        // previous value.
        try {
            initComplete = false; // Laden erst komplett abgeschlossen, wenn alle Subklassen geladen
            classId = myClassId;
            loadValuesFromTable(sessionController);
            // The values just read match the database, so dirty is cleared only on the successful
            // path.
            dirty = false;
            classLoaded.put(myClassId, "true");
            classIsInitialized = true;
            initComplete = true; // Laden komplett abgeschlossen.
        } catch (Exception e) {
            ExceptionUtils.handleException(e);
        }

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
            // A null key or a key without an id is rejected before id or initialAttributes are
            // changed.
            if ((pk == null) || (pk.id == null)) {
                throw new FinderException("primary Key is NULL");
            }
            id = pk.id;
            this.initialAttributes = initialAttributes;
            ejbLoad(sessionController, pk);
            return pk;
        } catch (Exception e) {
            // Every failure, including one raised inside ejbLoad, is rethrown as a FinderException
            // that carries only the message text.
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
        try {
            cu = new ConnectionUtils(sessionController);
            conn = cu.getConnection();
            // erstmal die Tabelle DATABASEOBJECT holen
            String select =
                "select * from DATABASEOBJECT where ACTIVE = 1 and ID = ?";
            // This query only proves that an active row exists; none of its columns are read into
            // the bean.
            ps = conn.prepareStatement(select);
            ps.setLong(1, id.longValue());
            ResultSet rsDatabaseObject = ps.executeQuery();
            // rsDatabaseObject.next() setzt den Cursor in eine gültige Zeile.
            if (!rsDatabaseObject.next()) {
                // A missing or inactive id ends up in the outer catch and is passed to
                // ExceptionUtils.handleException.
                throw new FinderException(id + " not found");
            }

            // Jetzt noch die Tabelle ATTRIBUTEOBJECT dazu an diesen Objekten anhängen
            String selectAtt = "select * from ATTRIBUTEOBJECT where id = ?";
            // Closing the first statement also closes rsDatabaseObject under JDBC rules, so the
            // later close of that result set is wrapped in a try.
            ps.close();
            ps = null;
            ps = conn.prepareStatement(selectAtt);
            ps.setLong(1, id.longValue());
            ResultSet rs = ps.executeQuery();
            if (rs != null) {
                // nun müssen die Daten ausgelesen werden
                AttributeValueDBUtils attributeValueDBUtils = new AttributeValueDBUtils();
                // If several rows match, each pass overwrites the same attributes and the last row
                // wins. If none match, no attribute is set and no error is raised.
                while (rs.next()) {
                    int len = attData.length;
                    // und setze die geladenen Attribute
                    for (int i = 0; i < len; i++) {
                        setAttributeInternal(attData[i][0],
                            attributeValueDBUtils.
                            getAttributeValueFromResultSet(sessionController,
                                rs, attData[i][0], attData[i][1]));
                    }
                }
                try {
                    rs.close();
                    rs = null;
                } catch (Exception e) {
                }
            }

            // schließe nun den Zugriff auf die Klasse.
            try {
                rsDatabaseObject.close();
                rsDatabaseObject = null;
            } catch (Exception e) {
            }

        } catch (Exception e) {
            // The stack trace goes to standard error before the exception is passed to
            // handleException.
            e.printStackTrace(System.err);
            ExceptionUtils.handleException(e);
        } finally {
            // If getConnection or prepareStatement failed, ps or cu can still be null; the empty
            // catches absorb this so cleanup never throws.
            try {
                ps.close();
                ps = null;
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

    ////////////////////////////////////////////////////////////////////////////////
    ///
    /// Methoden der Businesslogik, die auf den Bean-Objekten arbeiten
    ///
    ////////////////////////////////////////////////////////////////////////////////
    
    public Hashtable getAttributeObjectHash() throws
                RemoteException, Exception {
        // Returns the inherited attributes table itself, so changes made by a caller change this
        // bean's state.
        return attributes;
    }

}
