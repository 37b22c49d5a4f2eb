/*
 * Runs SQL queries supplied by the caller on a connection from ConnectionUtils and turns their
 * rows into attribute values for the client. openSearch binds the parameters, executes the query
 * and builds a SearchResultSet in one of three shapes: one list per row for distinct queries, a
 * single count read from the first column, or one DbPrimaryKey per row carrying every attribute of
 * the named class. specialSearch instead reads columns by position, using data types supplied by
 * the caller. Both methods keep the connection, statement, result set and session controller in
 * instance fields, and setBindvariablesToStatement reads those fields. Both close and reset those
 * fields in their finally blocks, so each call leaves the instance ready for the next one.
 */
package valdator.roi.ejb.beans;

import valdator.roi.ejb.client.beans.AttributeObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.AttributeValueDBUtils;
import valdator.roi.ejb.common.ConnectionUtils;
import valdator.roi.ejb.common.DbPrimaryKey;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.search.SearchResultSet;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class SearchEJB implements SessionBean {

  private SessionContext context = null;
  private SessionController sessionController = null;

  /**
   * Connection, statement and result set are held in fields so that setBindvariablesToStatement
   * can bind against pstmt. Both search methods close them and null them out in their finally
   * blocks.
   */
  private Connection connection = null;
  private PreparedStatement pstmt = null;
  private ResultSet resultSet = null;

  /**
   * Row keys collected by openSearch. Element 0 is the empty string added at the start of each
   * call, so the first DbPrimaryKey sits at index 1. The field is replaced by a fresh Vector after
   * every call.
   */
  private Vector result = new Vector();
  /**
   * Number of rows read in the current openSearch call, or the count from a count-only query. It
   * is reset to zero after every call.
   */
  private int selectCounter = 0;

  public SearchEJB() {
  }

  /**
   * The statement's placeholders are filled in order from attributes. tableName is used only when
   * neither isDistinct nor countOnly is set. The distinct arrays are read only when isDistinct is
   * set, and distinctAttnames needs at least as many entries as distinctClassnames, because index
   * iD walks both in step.
   */
  public SearchResultSet openSearch(
      SessionController sessionController,
      String tableName,
      boolean setAccessSettings,
      boolean countOnly,
      String statement,
      Vector attributes,
      boolean withDeletor,
      boolean isDistinct,
      String[] distinctClassnames,
      String[] distinctAttnames)
      throws RemoteException, Exception {

    long currentTime = new Date().getTime();

    ConnectionUtils cu = null;

    SearchResultSet srs = null;

    try {
      // Stored in the field because setBindvariablesToStatement reads the controller from there
      // rather than from a parameter.
      this.sessionController = sessionController;
      // leeres Element als Platzhalter
      result.addElement("");

      cu = new ConnectionUtils(sessionController);
      connection = cu.getConnection();
      pstmt = connection.prepareStatement(statement);

      AttributeValueDBUtils attributeValueDBUtils = new AttributeValueDBUtils();

      // Parameters must be bound before executeQuery runs; binding uses the pstmt field prepared
      // just above.
      setBindvariablesToStatement(attributes, attributeValueDBUtils, withDeletor, setAccessSettings);

      resultSet = pstmt.executeQuery();

      DbPrimaryKey pk = null;

      selectCounter = 0;

      if (isDistinct) {
        ArrayList alResult = new ArrayList();

        // Each row becomes a list with one AttributeValue per class/attribute pair, read from the
        // column named like the attribute. For example, classnames {A, B} with attnames {x, y}
        // turn each row into [value of x, value of y].
        while (resultSet.next()) {

          selectCounter++;

          // get result array
          int lenD = distinctClassnames.length;

          ArrayList alNext = new ArrayList();

          for (int iD = 0; iD < lenD; iD++) {
            // The class id and attribute table are looked up again for every row and every pair.
            // The attribute bean found there supplies the data type used to read the column.
            Long classId =
                sessionController
                    .getClassObject(distinctClassnames[iD])
                    .getId();

            Hashtable allAtt =
                sessionController.getAllAttributesFromClassId(classId);
            AttributeObjectClientBean attributeObjectClientBean =
                (AttributeObjectClientBean) allAtt
                    .get(distinctAttnames[iD]);
            AttributeValue av =
                attributeValueDBUtils.getAttributeValueFromResultSet(
                    sessionController,
                    resultSet,
                    distinctAttnames[iD],
                    attributeObjectClientBean.getDataType());

            alNext.add(av);

          }

          alResult.add(alNext);
        }
        srs = new SearchResultSet(sessionController);
        srs.setDistinctList(alResult);
        srs.setSelectCounter(selectCounter);
      } else {
        if (!countOnly) {

          Long classId =
              sessionController
                  .getClassObject(tableName)
                  .getId();

          Hashtable myAttributes =
              sessionController.getAllAttributesFromClassId(classId);

          int lenMyAtt = myAttributes.size();
          String[] myAttName = new String[lenMyAtt];
          String[] myAttDataType = new String[lenMyAtt];
          AttributeObjectClientBean[] myAttAO =
              new AttributeObjectClientBean[lenMyAtt];

          int myAttPos = 0;

          // Names, beans and data types are cached in parallel arrays before the row loop, so each
          // row only reads columns. Their order follows the Hashtable's key enumeration, and it is
          // the same across all three arrays.
          for (Enumeration enumeration = myAttributes.keys();
              enumeration.hasMoreElements();
              ) {
            myAttName[myAttPos] = enumeration.nextElement().toString();
            myAttAO[myAttPos] = ((AttributeObjectClientBean)
                myAttributes.get(myAttName[myAttPos]));
            myAttDataType[myAttPos] = myAttAO[myAttPos].getDataType();
            myAttPos++;
          }

          while (resultSet.next()) {

            // erstelle DbPrimaryKey
            pk = new DbPrimaryKey(sessionController);
            // Column 1 must hold the object id as a string that Long can parse. A null or
            // non-numeric value throws, which ends the search through the catch block.
            pk.id = new Long(resultSet.getString(1));

            pk.setCheckObjectAccess(false);

            Hashtable attributesHash = new Hashtable();
            // Every attribute of the class is read from the column with the same name, together
            // with the row's id and the attribute's bean.
            for (int i = 0; i < lenMyAtt; i++) {
              attributesHash.put(
                  myAttName[i],
                  attributeValueDBUtils.getAttributeValueFromResultSet(
                      sessionController,
                      resultSet,
                      myAttName[i],
                      myAttDataType[i],
                      pk.id,
                      myAttAO[i]));
            }
            // Compability
            if (!attributesHash.containsKey(GlobalObjectClientBean.ID_ATTRIBUTE)) {
              // Makes sure the id attribute is present even when the class's attribute table lacks
              // it, using the value parsed from column 1.
              attributesHash.put(
                GlobalObjectClientBean.ID_ATTRIBUTE,
                AttributeValue.newAttributeValueObject( pk.id.longValue() ) );
            }
            pk.setAttributes(attributesHash);

            result.addElement(pk);
            selectCounter++;
          }

        } else {

          // A count query is expected to return one row whose first column holds the count. In
          // this case the result vector holds only the placeholder.
          resultSet.next();
          selectCounter = resultSet.getInt(1);

        }

        // The two non-distinct shapes share this construction: keys plus row counter for a normal
        // search, or the placeholder plus the count for countOnly.
        srs = new SearchResultSet(sessionController);
        srs.setSearchResult(result);
        srs.setSelectCounter(selectCounter);
      }
    } catch (Exception e) {
      // Failures are printed and handed to ExceptionUtils.handleException. If that call returns
      // instead of throwing, srs stays null and null is returned.
      e.printStackTrace(System.err);
      ExceptionUtils.handleException(e);
    } finally {

      // Each close has its own try, so a failure, or a field still null after an early failure,
      // does not skip the closes that follow.
      try {resultSet.close(); resultSet = null;} catch (Exception ignored) {}
      try {pstmt.close(); pstmt = null;} catch (Exception ignored) {}
      try {cu.closeConnection();} catch (Exception ignored) {}

      connection = null;
      // Fields are reset so the next call on this bean instance starts with an empty vector and a
      // zero counter.
      result = new Vector();
      selectCounter = 0;
    }

    return srs;
  }

  /**
   * Binds each element of attributes to the parameter at position index+1, after wrapping it with
   * AttributeValue.newAttributeValueObject. For example, ["abc", 5] sets parameter 1 to "abc" and
   * parameter 2 to 5, and an empty vector binds nothing. It reads the pstmt and sessionController
   * fields, so it must run after a search method has set them.
   */
  private void setBindvariablesToStatement(Vector attributes,
      AttributeValueDBUtils attributeValueDBUtils, boolean withDeletor,
      boolean setAccessSettings) throws Exception {
    int len = attributes.size();

    for (int i = 0; i < len; i++) {
      Object obj = attributes.elementAt(i);
      AttributeValue av = AttributeValue.newAttributeValueObject(obj);
      attributeValueDBUtils.setAttributeValueToStatment(sessionController, pstmt, i + 1, av);
    }

  }

  private void setBindvariablesToStatement_OLD(Vector attributes,
      AttributeValueDBUtils attributeValueDBUtils, boolean withDeletor,
      boolean setAccessSettings) throws Exception {
    int len = attributes.size();
    int iStart = 0;
    if (!withDeletor) {
      iStart = 0;
    } else {
      len++;
      iStart = 1;
    }

    for (int i = iStart; i < len; i++) {
      Object obj = attributes.elementAt(i - iStart);
      AttributeValue av = AttributeValue.newAttributeValueObject(obj);
      attributeValueDBUtils.setAttributeValueToStatment(sessionController, pstmt, i + 1, av);
    }

    AttributeValue avUser = null;
    DirectoryUserObjectClientBean user = null;
    if (withDeletor) {
      user = sessionController.getLoginUser();
      avUser = AttributeValue.newAttributeValueObject(user);
      attributeValueDBUtils.setAttributeValueToStatment(sessionController,
          pstmt, 1, avUser);
    }

    if (setAccessSettings) {

      if (user == null) {
        user = sessionController.getLoginUser();
        avUser = AttributeValue.newAttributeValueObject(user);
      }
      DirectoryUserObjectClientBean role = sessionController.getRole();

      AttributeValue avRole = AttributeValue.newAttributeValueObject(role);

      // user and role for the access check, appended after the attributes
      attributeValueDBUtils.setAttributeValueToStatment(sessionController,
          pstmt, len + 1, avUser);
      attributeValueDBUtils.setAttributeValueToStatment(sessionController,
          pstmt, len + 2, avUser);
      attributeValueDBUtils.setAttributeValueToStatment(sessionController,
          pstmt, len + 3, avUser);
      attributeValueDBUtils.setAttributeValueToStatment(sessionController,
          pstmt, len + 4, avRole);
      attributeValueDBUtils.setAttributeValueToStatment(sessionController,
          pstmt, len + 5, avUser);
      attributeValueDBUtils.setAttributeValueToStatment(sessionController,
          pstmt, len + 6, avUser);
      attributeValueDBUtils.setAttributeValueToStatment(sessionController,
          pstmt, len + 7, avRole);
    }
  }

  /**
   * Returns one ArrayList per row, each holding one AttributeValue per entry of
   * selectAttributeDataTypes, read from columns 1..n by position. With two data types, each row
   * yields [column 1, column 2].
   */
  public ArrayList specialSearch(
      SessionController sessionController,
      String searchString,
      String[] selectAttributeDataTypes,
      Vector bindAttributes,
      boolean setAccessSettings,
      boolean countOnly,
      boolean withDeletor)
      throws RemoteException,
      Exception {

    long currentTime = new Date().getTime();

    ConnectionUtils cu = null;

    ArrayList alRet = null;

    try {
      // Stored for setBindvariablesToStatement, which reads the controller from this field.
      this.sessionController = sessionController;

      cu = new ConnectionUtils(sessionController);
      connection = cu.getConnection();
      pstmt = connection.prepareStatement(searchString);

      AttributeValueDBUtils attributeValueDBUtils = new AttributeValueDBUtils();
      setBindvariablesToStatement(bindAttributes, attributeValueDBUtils, withDeletor, setAccessSettings);

      resultSet = pstmt.executeQuery();

      // alRet stays null unless a result set comes back; an empty result set gives an empty list.
      if (resultSet != null) {

        int lenCol = selectAttributeDataTypes.length;
        alRet = new ArrayList();

        while (resultSet.next()) {
          ArrayList alCol = new ArrayList();
          // Column c+1 is read with the data type code from getDataTypeInt. Unlike openSearch, no
          // id or attribute bean is passed.
          for (int c = 0; c < lenCol; c++) {
            AttributeValue av =
                attributeValueDBUtils.getAttributeValueFromResultSet(
                    sessionController,
                    resultSet,
                    (c + 1),
                    AttributeObjectClientBean.
                    getDataTypeInt(
                        selectAttributeDataTypes[c]),
                    null,
                    null);
            alCol.add(av);
          }
          alRet.add(alCol);
        }
      }
    } catch (Exception e) {
      e.printStackTrace(System.err);
      // As in openSearch, the exception is printed and handled, and alRet is returned as it stands
      // if handleException returns.
      ExceptionUtils.handleException(e);
    } finally {
      try {resultSet.close(); resultSet = null;} catch (Exception ignored) {};
      try {pstmt.close(); pstmt = null;} catch (Exception ignored) {};
      try {cu.closeConnection();} catch (Exception ignored) {};

      connection = null;
      // Resets the openSearch fields as well, so either method leaves the instance in the same
      // state.
      result = new Vector();
      selectCounter = 0;
    }

    return alRet;
  }

  public void ejbCreate() {
  }

  public void ejbPassivate() {
  }

  public void ejbActivate() {
  }

  public void ejbRemove() {
  }

  public void setSessionContext(SessionContext sc) {
    context = sc;
  }
  
}
