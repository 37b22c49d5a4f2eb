package valdator.roi.interfaces.webservices.client.utils.test;

import valdator.commons.string.StringUtils;
import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.eventassistance.EventAssistanceBean;
import valdator.roi.interfaces.webservices.client.beans.eventassistance.EventAssistanceGetItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.eventassistance.EventAssistanceHasNewItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.beans.system.TransactionResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsProperties;
import valdator.roi.interfaces.webservices.client.utils.eventassistance.WsEventAssistanceDeleteAllItems;
import valdator.roi.interfaces.webservices.client.utils.eventassistance.WsEventAssistanceDeleteItems;
import valdator.roi.interfaces.webservices.client.utils.eventassistance.WsEventAssistanceGetItems;
import valdator.roi.interfaces.webservices.client.utils.eventassistance.WsEventAssistanceHasNewItems;
import valdator.roi.interfaces.webservices.client.utils.system.WsAbortTransaction;
import valdator.roi.interfaces.webservices.client.utils.system.WsBeginTransaction;
import valdator.roi.interfaces.webservices.client.utils.system.WsEndTransaction;

/**
 *
 * <p>Title: TestEventAssistance</p>
 *
 * <p>Description: von Webservice-Client abgeleitete Klasse um die
 * EventAssistance-Related- Methoden zu testen</p>
 *
 */

public class TestEventAssistance
    extends TestBaseClass {

  /**
   * Expects at least two arguments, user name then password; with fewer, indexing args throws
   * ArrayIndexOutOfBoundsException, which is why main checks the length first.
   */
  public TestEventAssistance(String[] args) {
    setUserName(args[0]);
    setPassWord(args[1]);
    // Werte volen
    WsProperties prop = new WsProperties();
    setUrl(prop.getWebServiceUrl());
  }

  /**
   * Runs every call inside one server transaction; transactionId stays non-null until
   * EndTransaction has been sent, so any exception on the way leads the finally block to abort it.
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
      // The server may drop the transaction after 30 seconds, so all calls below, including the
      // delete loop, must finish within that window.
      wsBeginTransaction.setTransactionTimeout(transactionTimeout);
      // WebService Ausfuehren
      TransactionResponseBean beginResponse =
          wsBeginTransaction.doWs();
      // Hat diese Antwort einen Fehler ?
      checkResponseError(beginResponse);
      // Transaction ID auswerten
      transactionId = beginResponse.getTransactionId();

      // *************************************************
      // WebService "hasNewItems"
      WsEventAssistanceHasNewItems wseahni =
          new WsEventAssistanceHasNewItems(loginResponseBean, getUrl(),
                                           transactionId);
      // WebService Ausfuehren
      EventAssistanceHasNewItemsResponseBean responseBeanHasNewItems =
          wseahni.doWs();
      // Hat diese Antwort einen Fehler ?
      checkResponseError(responseBeanHasNewItems);
      // Items are only read and deleted when the server reports new ones; otherwise the method
      // goes straight to EndTransaction.
      boolean hasNewItems = responseBeanHasNewItems.getHasNewItems();
      System.err.println("HasNewItems : " + hasNewItems);
      if (hasNewItems) {
        // *************************************************
        // WebService EventAssistanceGetItems instantiieren
        WsEventAssistanceGetItems wseagi =
            new WsEventAssistanceGetItems(loginResponseBean,
                                          getUrl(),
                                          transactionId);
        // Welche Attribute sollen je Item geholt werden ?
        wseagi.setAttributeNames(new String[] {"ID", "NAME", "ANYPATH"});
        // Welche Zeile bekomme wir als erste ?
        wseagi.setStartItem(0);
        // Wie viele Items moechten wir bekommen ?
        wseagi.setItemsPerRequest(50);
        // WebService Ausfuehren
        EventAssistanceGetItemsResponseBean responseBean =
            wseagi.doWs();
        // Hat diese Antwort einen Fehler ?
        checkResponseError(responseBean);
        // Auswerten der Ergebnisse
        EventAssistanceBean[] eaBeans = responseBean.getEventAssistanceBeans();
        long userID = 0;
        int counter = 0;
        // A null array means no items came back; then no delete request is built and the delete
        // step is skipped.
        if (eaBeans != null) {

          // *************************************************
          // WebService EventAssistanceDeleteItems instanziieren um die gelesenen
          // Items/Ereignisse auch gleichzeitig zu loeschen.
          WsEventAssistanceDeleteItems wseadi =
              new WsEventAssistanceDeleteItems(loginResponseBean, getUrl(),
                  transactionId);

          // Each shown item is also queued for deletion, so exactly the items read in this page of
          // at most 50 are removed, not any beyond it.
          int len = eaBeans.length;
          for (int i = 0; i < len; i++) {
            System.err.println(
                "-------  EventAssistance-Info ----------------");
            System.err.println("EventAssistance ID (Has Read with this ID) : " +
                               eaBeans[i].getId());
            System.err.println("EventAssistance TYPE                       : " +
                               eaBeans[i].getType());
            System.err.println("EventAssistance ClassName                  : " +
                               eaBeans[i].getClassName());

            // *************************************************

            // Das WsEventAssistanceDeleteItemis benoetigt ein Objectlookup aus:
            // ClassName() und der ObjectId()
            ObjectLookupBean objectLookupBean = new ObjectLookupBean();
            // The delete lookup uses the event's class name and id, not the ID attribute of the
            // attached item.
            objectLookupBean.setClassName(eaBeans[i].getClassName());
            objectLookupBean.setObjectId(eaBeans[i].getId());
            wseadi.addObjectLookupBean(objectLookupBean);

            // *************************************************
            // WebService ergebnisse Auswerten
            System.err.println(
                "-------  ITEMS-Info ----------------");
            // Attributes come back in the order requested above (ID, NAME, ANYPATH) with quotes
            // around them, so indexes 0 to 2 depend on that order and the quotes are stripped
            // before printing.
            System.err.println(
                "ID : " + su.strReplace(eaBeans[i].getItemBean().getAttributes()[0],"\"","") );
                // Parsing fails with NumberFormatException if the ID text is not a plain number,
                // which aborts the transaction; the parsed value is only held in userID.
                userID = new Long(su.strReplace(eaBeans[i].getItemBean().getAttributes()[0],"\"",""));
            System.err.println(
                "NAME : " + su.strReplace(eaBeans[i].getItemBean().getAttributes()[1],"\"","") );
            System.err.println(
                "ANYPATH : " + su.strReplace(eaBeans[i].getItemBean().getAttributes()[2],"\"","") );
            counter++;
          }
          // The server's result count can exceed the number shown here, since only the first 50
          // items are fetched.
          System.err.println("\nGEFUNDEN    : " +
                             responseBean.getResultCount());
          System.err.println("\nDargestellt : " +
                             counter);

          // *************************************************
          // WebService EventAssistanceDeleteItems
          System.err.println("\nLöschen der gelesenen Items");
          // All queued lookups go in a single delete request after the loop, so a failure there
          // removes none of them within this transaction.
          BaseResponseBean responseBeanDelete = wseadi.doWs();
          checkResponseError(responseBeanDelete);
          System.err.println("\nItems wurden gelöscht");
          // End EventAssistanceDeleteItems
        }

        // *************************************************
        // Wir holen die Items nun bewusst nochmal,
        // dann koennen wir sehen, wie viele Eintraege
        // nach dem Loeschen noch vorhanden sind.
        // *************************************************
        wseagi =
            new WsEventAssistanceGetItems(loginResponseBean,
                                          getUrl(),
                                          transactionId);
        // Only the count matters here, so just the ID is requested, with a page size large enough
        // to cover all remaining items.
        wseagi.setAttributeNames(new String[] {"ID"});
        wseagi.setStartItem(0);
        wseagi.setItemsPerRequest(1000000);
        responseBean = wseagi.doWs();
        checkResponseError(responseBean);
        System.err.println("\nNoch GEFUNDEN    : " +
                           responseBean.getResultCount() +
                           "\n\n");
        // End EventAssistanceGetItems Test

        // *************************************************
        // WebService EventAssistanceDeleteAllItems instanziieren um alle
        // noch vorhandenen Items/Ereignisse zu loeschen.
        WsEventAssistanceDeleteAllItems wseadai =
            new WsEventAssistanceDeleteAllItems(loginResponseBean, getUrl(),
                transactionId);

        // *************************************************
        // WebService EventAssistanceDeleteAllItems
        System.err.println(
            "\nAlle Items die noch vorhanden sind werden gelöscht");
        // Removes whatever is still left, including items beyond the first page, so the next run
        // starts with an empty list.
        BaseResponseBean responseBeanDeleteAll = wseadai.doWs();
        checkResponseError(responseBeanDeleteAll);
        System.err.println(
            "\nAlle restlichen Items wurden gelöscht");
      }

      // *************************************************
      // WebService EndTransaction
      WsEndTransaction wsEndTransaction = new WsEndTransaction(
          loginResponseBean, getUrl(), transactionId);
      // WebService Ausfuehren
      BaseResponseBean endResponse = (BaseResponseBean) wsEndTransaction.doWs();
      // Hat diese Antwort einen Fehler ?
      checkResponseError(endResponse);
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
        // Reached only when an exception left the transaction open; an exception thrown by the
        // abort itself propagates out of test.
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
    // Fewer than two arguments only prints usage; the test is not run.
    if (args.length < 2) {
      System.err.println("Usage: TestGetFreeDBSize <UserName> <PassWord>");
    }
    else {

      try {
        TestEventAssistance test = new TestEventAssistance(args);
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
      // Printed whether or not login or the test succeeded.
      System.err.println("ende test");
    }
  }
}
