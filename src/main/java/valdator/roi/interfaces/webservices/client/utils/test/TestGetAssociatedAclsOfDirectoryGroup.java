package valdator.roi.interfaces.webservices.client.utils.test;

import valdator.commons.string.StringUtils;
import valdator.roi.interfaces.webservices.client.beans.common.ItemBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.items.GetObjectByAttributeRequestBean;
import valdator.roi.interfaces.webservices.client.beans.items.ItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.beans.system.TransactionResponseBean;
import valdator.roi.interfaces.webservices.client.utils.administration.WsGetAssociatedAclsOfDirectoryGroup;
import valdator.roi.interfaces.webservices.client.utils.common.WsProperties;
import valdator.roi.interfaces.webservices.client.utils.items.WsGetObjectByAttribute;
import valdator.roi.interfaces.webservices.client.utils.system.WsAbortTransaction;
import valdator.roi.interfaces.webservices.client.utils.system.WsBeginTransaction;
import valdator.roi.interfaces.webservices.client.utils.system.WsEndTransaction;

/**
 * Looks up a directory group by name, then lists its ACLs first with directOnly true and then with
 * directOnly false, inside one transaction.
 */
public class TestGetAssociatedAclsOfDirectoryGroup extends TestBaseClass {

  /**
   * Needs user name and password as the first two arguments; the URL is read from WsProperties.
   */
  public TestGetAssociatedAclsOfDirectoryGroup(String[] args) {
    setUserName(args[0]);
    setPassWord(args[1]);
    // Werte volen
    WsProperties prop = new WsProperties();
    setUrl(prop.getWebServiceUrl());
  }

  /**
   * transactionId stays set until EndTransaction is sent, so any exception makes finally abort the
   * transaction.
   */
  public void test(LoginResponseBean loginResponseBean) throws Exception {
    StringUtils su = new StringUtils();
    String transactionId = null;
    WsBeginTransaction wsBeginTransaction = null;
    try {
      // *************************************************
      // WebService BeginTranscation instantiieren
      wsBeginTransaction = new WsBeginTransaction(loginResponseBean, getUrl());
      // Transaction-Timeout in Sekunden.
      int transactionTimeout = 30;
      // Both lookups and both ACL queries must finish within 30 seconds.
      wsBeginTransaction.setTransactionTimeout(transactionTimeout);
      // WebService Ausfuehren
      TransactionResponseBean beginResponse =
          wsBeginTransaction.doWs();
      // Hat diese Antwort einen Fehler ?
      checkResponseError(beginResponse);
      // Transaction ID auswerten
      transactionId = beginResponse.getTransactionId();

      // *************************************************
      // Suchen der ID aus der Directory
   WsGetObjectByAttribute wsgoba = new WsGetObjectByAttribute(loginResponseBean, getUrl(), transactionId);
   // Feld welches durchsucht werden soll.
   wsgoba.setAttributeName("NAME");
   // Suche nach diesem Wert.
   wsgoba.setAttributeValue("d4wdemoGeschaeftsfuehrung");
   // Operator (<> etc.)
   wsgoba.setOperator("=");

   // Datentyp des Suchwerts
   wsgoba.setAttributeValueDataType(GetObjectByAttributeRequestBean.DATATYPE_STRING);
   // Gross- und Kleinschreibung beachten
   wsgoba.setIgnoreCase(false);
   // Suche nach objekten von diesem Typ
   wsgoba.setObjectClassName("DirectoryGroupObject");
   // Bitte nur die ID abholen (OPTIONAL)
   wsgoba.setAttributeNames(new String[] {"ID"});


   // Search is for an exact, case-sensitive NAME match among DirectoryGroupObject entries,
   // fetching only ID.
   ItemsResponseBean itemsResponseBean = wsgoba.doWs();
   // Hat diese Antwort einen Fehler ?
   checkResponseError(itemsResponseBean);

   ItemBean[] items = itemsResponseBean.getItems();
   long groupID = 0;
   if (items != null) {
   int len = items.length;
   // nur der erste Treffer wird verwendet
   if (len > 0) {
     // Only the first match is used; the quotes around the value are removed before parsing, and
     // non-numeric text throws and aborts the transaction.
     groupID = new Long(su.strReplace(items[0].getAttributes()[0],"\"",""));
   } }
   // *************************************************
      // WebService GetAssociatedAclsOfDirectoryGroup
      WsGetAssociatedAclsOfDirectoryGroup ws = new
          WsGetAssociatedAclsOfDirectoryGroup(loginResponseBean, getUrl(),
          transactionId);
      // If no group was found groupID is still 0, and that id is sent as is.
      ObjectLookupBean myGroup = new ObjectLookupBean();
      // Gruppe ueber ihre ID bestimmen
      myGroup.setObjectId(groupID);
      myGroup.setClassName("DirectoryGroupObject");
      // True restricts the result to ACLs the group is assigned to directly.
      ws.setDirectOnly(true);
      ws.setDirectoryGroup(myGroup);

      // Welche Attribute sollen geholt werden ?
      ws.setAttributeNames(new String[] {"ID", "NAME"});
      // WebService Ausfuehren
      itemsResponseBean = ws.doWs();
      // Hat diese Antwort einen Fehler ?
      checkResponseError(itemsResponseBean);

      // Ergebnis darstellen
      System.err.println("Direct ACLs : ");
      // The ID and NAME indexes follow the requested attribute order.
      items = itemsResponseBean.getItems();
      long userID = 0;
      if (items != null) {
        int len = items.length;
        for (int i = 0; i < len; i++) {
          System.err.println(
              "ID : " + su.strReplace(items[i].getAttributes()[0], "\"", ""));
          System.err.println(
              "NAME : " + su.strReplace(items[i].getAttributes()[1], "\"", ""));

        }
      }

      // A fresh service object and lookup bean are built so the second query carries no state from
      // the first.
      ws = new WsGetAssociatedAclsOfDirectoryGroup( loginResponseBean, getUrl(),
         transactionId);
          myGroup = new ObjectLookupBean();
      // Gruppe ueber ihre ID bestimmen
      myGroup.setObjectId(groupID);
      myGroup.setClassName("DirectoryGroupObject");
      // False also returns ACLs reached indirectly, so this list includes the direct ones printed
      // above.
      ws.setDirectOnly(false);
      ws.setDirectoryGroup(myGroup);

     // Welche Attribute sollen geholt werden ?
      ws.setAttributeNames(new String[] {"ID", "NAME"});
      // WebService Ausfuehren
      itemsResponseBean = ws.doWs();
      // Hat diese Antwort einen Fehler ?
      checkResponseError(itemsResponseBean);

      // Ergebnis darstellen
      System.err.println("All ACLs : ");
      items = itemsResponseBean.getItems();
      if (items != null) {
        int len = items.length;
        for (int i = 0; i < len; i++) {
          System.err.println(
              "ID : " + su.strReplace(items[i].getAttributes()[0], "\"", ""));
          System.err.println(
              "NAME : " + su.strReplace(items[i].getAttributes()[1], "\"", ""));
        }
      }
      // *************************************************
      // WebService EndTransaction
      WsEndTransaction wsEndTransaction = new WsEndTransaction(
          loginResponseBean, getUrl(), transactionId);
      // WebService Ausführen
      wsEndTransaction.doWs();
      // Hat diese Antwort einen Fehler ?
      checkResponseError(beginResponse);
      // Wir haben die Transaction nun erfolgreich beendet
      // Wir setzen nun die lokale Variable wieder auf null,
      //damit der folgende Rollback-Handler diese nicht auslöst.
      transactionId = null;
    }
    catch (Exception e) {
      // Fehler ausgeben
      e.printStackTrace(System.err);
    }
    finally {
      //*****************************************************
      // wenn wir da ein wert in transactionId stehen haben,
      // dann haben wir uns irgendwo zwischen Start und Ende
      // der Transaction rausgehauen, dann sollten wir die
      // Transaction lieber Abbrechen (Rollback)
      if (transactionId != null) {
        // Runs only when an exception left the transaction open; an abort failure propagates out
        // of test.
        System.err.println("\n\n ------- Transaction ABORT ----------\n\n");
        WsAbortTransaction wsAbortTransaction = new WsAbortTransaction(
            loginResponseBean, getUrl(), transactionId);
        // WebSerice an ROI senden
        wsAbortTransaction.doWs();
        transactionId = null;
      }
    }
  }

  public static void main(String[] args) {
    // Both user name and password are required; otherwise only usage is printed.
    if (args.length < 2) {
      System.err.println(
          "Usage: TestGetAssociatedAclsOfDirectoryGroup <UserName> <PassWord>");
    }
    else {
      try {
        TestGetAssociatedAclsOfDirectoryGroup test = new TestGetAssociatedAclsOfDirectoryGroup(args);
        // Login
        LoginResponseBean loginResponseBean = test.runLogin(test.getUserName(),
            test.getPassWord(),
            test.getUrl());
        // wenn der Login erfolgreich war
        if (loginResponseBean.getConnected()) {
          // und nun unseren Test starten.
          test.test(loginResponseBean);
        }
      }
      catch (Exception e) {
        // Fehler ausgeben
        e.printStackTrace(System.err);
      }
      System.err.println("ende test");
    }
  }

}
