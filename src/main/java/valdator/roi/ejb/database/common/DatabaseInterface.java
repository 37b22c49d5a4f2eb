package valdator.roi.ejb.database.common;

import valdator.roi.ejb.client.beans.AttributeObjectClientBean;
import valdator.roi.ejb.common.ContentTransferBean;

import java.io.IOException;
import java.sql.Connection;

/**
 * Contract for one database dialect: each implementation supplies the SQL text, table and column
 * names and blob access that differ between databases, so callers stay free of vendor-specific
 * SQL.
 */
public interface DatabaseInterface
{
  /**
   * This interface defines the constant for the MySQL DB-Interface (DBInterface == implementation class).
   */
  public static final int DB_INTERFACE_MYSQL = 1;

  /**
   * Returns the DBName of the DataBaseInterface.
   *
   * @return
   */
  public java.lang.String getDBName();

    /**
     * Returns a Key of this implementation class, e.g. DB_INTERFACE_MYSQL.
     * May enable in some program parts a differentation between databases using "switch(getDbInterfaceKey())".
     *
     * @return
     */
    int getDbInterfaceKey();

/**
   * Returns the DB-Specific begin procedure for calls of createCustomTable.
   *
   * @return
   * @throws java.lang.Exception
   */
  public String getCreateTableBeginStatement(String tableName) throws Exception;

  /**
   * Returns the DB-Specific end procedure for calls of createCustomTable.
   *
   * @return
   * @throws java.lang.Exception
   */
  public String getCreateTableEndStatement(String tableName) throws Exception;

  /**
   * Returns the DB-Specific primary key statement for use with calls of createCustomTable.
   *
   * @return
   * @throws java.lang.Exception
   */
  public String getPrimaryKeyStatement(String ColumnName) throws Exception;

  /**
   * Returns the DB-Specific definition for a single table
   * attribute in the context of calls to createCustomTable.
   *
   * @return
   * @throws java.lang.Exception
   */
  public String getTableAttribute(String attrName,
                                  AttributeObjectClientBean attrBean) throws Exception;

  /**
   * Returns the DB-Specific statement to create an index.
   *
   * @param indexName
   * @param tableName
   * @param arrayColumnName
   * @param unique
   * @return
   * @throws java.lang.Exception
   */
  public String getCreateIndexStatement(String indexName,
                                        String tableName,
                                        String arrayColumnName,
                                        boolean unique) throws Exception;

  /**
   * Add a new column to a table.
   * @return
   * @throws java.lang.Exception
   */
  public String getAlterTableAddColumn(String tableName,
                                       AttributeObjectClientBean attrBean) throws Exception;

  // Name of DB-Tables for array attributes
  /**
   * name for the database table to store boolean array attributes
   * @return
   */
  public String getAvBooleanArrayTableName();

  /**
   * name for the database table to store date array attributes
   * @return
   */
  public String getAvDateArrayTableName();

  /**
   * name for the database table to store directory object array attributes
   * @return
   */
  public String getAvDirectoryObjectArrayTableName();

  /**
   * name for the database table to store double array attributes
   * @return
   */
  public String getAvDoubleArrayTableName();

  /**
   * name for the database table to store integer array attributes
   * @return
   */
  public String getAvIntegerArrayTableName();

  /**
   * name for the database table to store long array attributes
   * @return
   */
  public String getAvLongArrayTableName();

  /**
   * name for the database table to store global object array attributes
   * @return
   */
  public String getAvGlobalobjectArrayTableName();

  /**
   * name for the database table to store database object array attributes
   * @return
   */
  public String getAvDatabaseObjectArrayTableName();

  /**
   * name for the database table to store string array attributes
   * @return
   */
  public String getAvStringArrayTableName();

  /**
   * name for the database table to store internal object array attributes
   * @return
   */
  public String getAvInternalObjectArrayTableName();

  /**
   * name for the value column of the tables to store array attributes
   * @return
   */
  public String getAVValueDatabaseName();

  /**
   * name for the object_id column of the tables to store array attributes
   * @return  
   */
  public String getAVObjectIdDatabaseName();

  /**
   * name for the attribute_id column of the tables to store array attributes
   * @return
   */
  public String getAVAttributeIdDatabaseName();

  /**
   * name for the sequence number column of the tables to store array attributes
   * @return
   */
  public String getAVSequenceDatabaseName();

  /**
   * Returns the DB-Specific select on the table object_access
   * @return
   */
  public String getObjectAccessSelect();

  /**
   * name for the acl_id column of the table object_access
   * (used to limit the returned result by adding this column to this select)
   * @return
   */
  public String getObjectAccessSelectAclId();

  /**
   * Returns the DB-Specific first statement for the EJBFinder
   * @return
   */
  public String getEAStatement1();

  /**
   * Returns the DB-Specific second statement for the EJBFinder
   * @param arrayValueNames
   * @param arrayName
   * @return
   */
  public String getEAStatement2(String[] arrayValueNames, String arrayName);

  /**
   * Returns the DB-Specific third statement for the EJBFinder
   * @return
   */
  public String getEAStatement3();

  /**
   * Returns the DB-Specific fourth statement for the EJBFinder
   * @return
   */
  public String getEAStatement4();

  /**
   * Returns the DB-Specific fifth statement for the EJBFinder
   * @return
   */
  public String getEAStatement5();

  /**
   * Returns the DB-Specific sixth statement for the EJBFinder
   * @return
   */
  public String getEAStatement6();

  /**
   * Returns the DB-Specific seventh statement for the EJBFinder
   * @return
   */
  public String getEAStatement7();

  /**
   * Returns the DB-Specific eighth statement for the EJBFinder
   * @return
   */
  public String getEAStatement8();

  /**
   * getIndexStatement1/2 SELECT
   * @return
   */
  public String getIndexStatement1();

  /**
   * getIndexStatement1/2 SELECT
   * @return
   */
  public String getIndexStatement2();

  /**
   * getIndexStatement3 to getIndexStatement9 carry no contract here; their meaning is fixed only
   * by the implementing class and its callers, so keep the numbering stable across
   * implementations.
   */
  public String getIndexStatement3();

  public String getIndexStatement4();

  public String getIndexStatement5();

  public String getIndexStatement6();

  public String getIndexStatement7();

  public String getIndexStatement8();

  public String getIndexStatement9();

  /**
   * getIndexStatement10 only used in OracleImpl, used there for getIndex(AttributeDescription ..)
   * Maybe the String can have an empty length=0.
   * @return
   */
  public String getIndexStatement10();

  /**
   * getIndexStatement11 only used in OracleImpl, used there for getIndex(AttributeDescription ..)
   * Maybe the String can have an empty length=0.
   * @return
   */
  public String getIndexStatement11();

  /**
   * Used in MySQL-basemented Implementation. Call this method in function getIndex at the
   * begin of its SQL construction.
   * Returns SQL sequence "SET OPTION READONLY".
   * @return
   */
  public String getIndexStatement12();

  /**
   * Used in MySQL-basemented Implementation. Call this method in EJB-homes setSessionContext
   * at the end of this method.
   * @return
   */
  public String getIndexStatement12InitReadOnly();

  /**
   * getIndex SQL INSERT DBObject DL
   * @return
   */
  public String getIndexStatement13();       

  /**
   * getIndex SQL INSERT into AV_table FL
   * @return
   */
  public String getIndexStatement14();

  /**
   * getIndex SQL SELECT next_oid next ObjectId
   * @return
   */
  public String getIndexStatement15();
  /**
   * getIndex SQL UPDATE AVSequence TWO_PARAMETER
   * @return
   */
  public String getIndexStatement16();

  /**
   * getIndex SQL UPDATE AVSequence ONE_PARAMETER
   * @return
   */
  public String getIndexStatement17();

  /**
   * getIndex SQL DELETE DBObject DL
   * @return
   */
  public String getIndexStatement18();

  /**
   * getIndex SQL DELETE AVSequence DL
   * @return
   */
  public String getIndexStatement19();

  /**
   * getIndex SQL DELETE AV_table FL
   * @return
   */
  public String getIndexStatement20();

  /**
   * getIndex SQL DELETE AV_table DL
   * @return
   */
  public String getIndexStatement21();

  /**
   * getIndex SQL UPDATE DBObject_table
   * @return
   */
  public String getIndexStatement22();

    /**
     * getIndexStatement23
     * SQL UPDATE OBJECT_RELATION
     *
     * @return
     */
    public String getIndexStatement23();

    /**
     * Returns the DB-Specific statement for alter all relations of an object.
     *
     * @return
     */
    public String getIndexStatement24();

    /**
     * Returns the DB-Specific statement for alter all relations of an object.
     *
     * @return
     */
    public String getIndexStatement25();

  // Following to SQL-statements only used in DefaultCycleChecker
  public String getCyckleCheckerStatement01();              // SELECT

  /**
   * The cycle checker statements are numbered, not named; callers bind parameters by position, so
   * an implementation must keep each statement's placeholder order.
   */
  public String getCyckleCheckerStatement02();              // SELECT

  public String getCyckleCheckerStatement03();              // SELECT

  public String getCyckleCheckerStatement04();              // SELECT

  public String getCyckleCheckerStatement05();              // SELECT

  /**
   * Companion check query to getCyckleCheckerStatement05; both must agree on tables and parameters
   * for the check to match the main select.
   */
  public String getCyckleCheckerStatement05Check();              // SELECT

  /**
   * IndexDBOutputStream-Class call here a DB-specific DB-call to get/update the blob.
   * @param con
   * @param data
   * @param objectId
   * @param offset
   * @param lengthIndex
   * @throws java.io.IOException
   */
    void indexDBOutputStreamUpdateContent(Connection con,
                                          byte[] data,
                                          long objectId,
                                          long offset,
                                          long lengthIndex)throws java.io.IOException;

    /**
     * Insert counterpart of indexDBOutputStreamUpdateContent with the same parameters; offset and
     * lengthIndex are longs so blobs beyond the int range can be addressed.
     */
    void indexDBOutputStreamInsertContent(Connection con,
                                                   byte[] data,
                                                   long objectId,
                                                   long offset,
                                                   long lengthIndex)throws java.io.IOException;


    /**
     * Do the get/insert content access.
     * @param con
     * @param action
     * @param objectId
     * @param citid
     * @param data
     * @param len
     * @throws Exception
     */
    void contentEJBMoveContent(Connection con,
                                        String action,
                                        long objectId,
                                        Long citid,
                                        byte[] data,
                                        int len)throws Exception;

   /**
    * Do the move,copy,delete action for content.
    * @param con
    * @param sourceCit
    * @param destCit
    * @param delSource
    * @param prevAcl
    * @param nextAcl
    * @throws Exception
    */
  void contentEJBMoveOrCopyContent(Connection         con,
                                               Long sourceCit,
                                               Long            destCit,
                                               boolean           delSource,
                                               String prevAcl,
                                               String nextAcl) throws Exception;

  /**
   * Transfers content described by transBean into the content item citid of objectId; prevDestAlt
   * names the previous destination, and citid is boxed so it may be null.
   */
  void contentEJBTransferContent(Connection        con,
                                             String prevDestAlt,
                                             long            objectId,
                                             Long citid,
                                             ContentTransferBean      transBean)throws Exception;

  /**
   * Follow-up update for a transfer in progress; last marks the final chunk and dataLen the byte
   * count, so callers must pass last as true exactly once per transfer.
   */
  void contentEJBTransferContentUpdate(Connection         con,
                                                    String prevDestAlt,
                                                    boolean last,
                                                    long dataLen,
                                                    Long citid,
                                                    ContentTransferBean      transBean) throws Exception;

  /**
   * This method returns (in "Kb") the free memory in the general table space
   * @param con
   * @return
   * @throws java.lang.Exception
   */
  long getFreeDBSize(Connection con) throws Exception;

  /**
   * This method returns the memory used
   * by the database in the general table space
   * @param con
   * @return
   * @throws java.lang.Exception
   */
    long getDbSize(Connection con) throws Exception;

  /**
   * This method adds brackets ( % ) around the string
   * and replaces ? and * (if exists) by \_ and \%
   * @param input
   * @return
   * @throws java.lang.Exception
   */
    String replaceWildCards(String input) throws Exception;

    /**
     * Returns the DB-specific upper-case forms of the search value and the column.
     * @param wildCardSearch
     * @param columnName
     * @return
     * @throws java.lang.Exception
     */
    String[] getUpper(String wildCardSearch, String columnName) throws Exception;

    /**
     * INSERT crypt_key
     * @return
     */
    String getCryptKeyStatementInsertKeys();


/**
 * DELETE crypt_key
 * @return
 */
    String getCryptKeyStatementDeleteKeys();


/**
 * SELECT key_public FROM crypt_key
 * @return
 */
    String getCryptKeyStatementSelectPublicKey();


    /**
     * SELECT key_privat FROM
     * @return
     */
    String getCryptKeyStatementSelectPrivatKey();

    /**
     * INSERT crypt_key_classes
     * @return
     */
    String  getCryptKeyClassesStatementRegisterClass();

    /**
     * DELETE crypt_key_classes
     * @return
     */
    String getCryptKeyClassesStatementUnregisterClass();

    /**
     * SELECT crypt_key_class FROM crypt_key_classes
     * @return
     */
    String getCryptKeyClassesStatementSelectClass();



    /**
     * SELECT crypt_key_class FROM crypt_key_classes
     * @return
     */
    String getCryptKeyClassesStatementEntryExists();



    /**
     * Returns the DB-Specific select statement for the credential manager.
     * @return
     */
    String getCredentialManagerSelect();
}
