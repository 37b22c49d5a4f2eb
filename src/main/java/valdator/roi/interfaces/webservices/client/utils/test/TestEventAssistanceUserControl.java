/*
 * Runs one end-to-end check of the event-assistance user-control calls against the web service,
 * inside a single server transaction. The constructor takes the user name and password from the
 * arguments and the service URL from WsProperties. main logs in through runLogin and calls test
 * only when the login reports a connection. test begins a transaction and makes sure a fixed
 * folder is a user-control object for a fixed directory user. It then lists that user's control
 * objects, removes the folder again and ends the transaction. Any exception is printed, and a
 * transaction still open at that point is aborted.
 */
package valdator.roi.interfaces.webservices.client.utils.test;

import valdator.commons.string.StringUtils;
import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.ItemBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.eventassistance.EventAssistanceIsUserControlObjectResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.beans.system.TransactionResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsProperties;
import valdator.roi.interfaces.webservices.client.utils.eventassistance.WsEventAssistanceCreateUserControlObjects;
import valdator.roi.interfaces.webservices.client.utils.eventassistance.WsEventAssistanceGetUserControlObjects;
import valdator.roi.interfaces.webservices.client.utils.eventassistance.WsEventAssistanceIsUserControlObject;
import valdator.roi.interfaces.webservices.client.utils.eventassistance.WsEventAssistanceRemoveUserControlObjects;
import valdator.roi.interfaces.webservices.client.utils.system.WsAbortTransaction;
import valdator.roi.interfaces.webservices.client.utils.system.WsBeginTransaction;
import valdator.roi.interfaces.webservices.client.utils.system.WsEndTransaction;

/**
 *
 * <p>Title: TestEventAssistanceUserControl</p>
 *
 * <p>Description: von Webservice-Client abgeleitete Klasse um die
 * EventAssistance-UserControl-Methoden zu testen</p>
 *
 */

public class TestEventAssistanceUserControl
    extends TestBaseClass {

  /**
   * Expects at least two arguments, user name first and password second; main checks the count
   * before constructing, but a direct caller with fewer gets an ArrayIndexOutOfBoundsException
   * here.
   */
  public TestEventAssistanceUserControl(String[] args) {
    setUserName(args[0]);
    setPassWord(args[1]);
    // Werte volen
    WsProperties prop = new WsProperties();
    setUrl(prop.getWebServiceUrl());
  }

  /**
   * Every web-service call below reuses loginResponseBean, getUrl() and the transaction id.
   * transactionId stays null until the begin response has passed checkResponseError, so a failed
   * begin leaves nothing for the finally block to abort.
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
      wsBeginTransaction.setTransactionTimeout(transactionTimeout);
      // WebService Ausfuehren
      TransactionResponseBean beginResponse =
          wsBeginTransaction.doWs();
      // Hat diese Antwort einen Fehler ?
      checkResponseError(beginResponse);
      // Transaction ID auswerten
      transactionId = beginResponse.getTransactionId();

      // *************************************************
      WsEventAssistanceIsUserControlObject wseaiuso =
          new WsEventAssistanceIsUserControlObject(loginResponseBean, getUrl(),
                                                   transactionId);
      // Pruefe ob das Objekt fuer den Benutzer ein UserControl-Objekt ist.

      ObjectLookupBean objectLookupBean = new ObjectLookupBean();
      // The folder is looked up by class name and full path, and this same bean is reused for the
      // check, the create, the re-check and the removal, so changing the path here changes all
      // four calls.
      objectLookupBean.setClassName("FolderObject");
      objectLookupBean.setFullPath("/agorum/roi/Files/d4wdemo/Entwicklung");
      wseaiuso.setObject(objectLookupBean);

      // d4wdemo_gl
      ObjectLookupBean objectLookupBeanUser = new ObjectLookupBean();
      // The user is looked up by class name and name only, and this same bean is passed as the
      // user to every later call.
      objectLookupBeanUser.setClassName("DirectoryUserObject");
      objectLookupBeanUser.setName("d4wdemo_gl");
      wseaiuso.setUser(objectLookupBeanUser);

      EventAssistanceIsUserControlObjectResponseBean responseBeanIs =
          wseaiuso.doWs();
      // Hat diese Antwort einen Fehler ?
      checkResponseError(responseBeanIs);

      boolean isUserControl = responseBeanIs.getIsUserControl();
      System.err.println(objectLookupBean.getFullPath() + " : IsUserControl = " +
                         isUserControl);

      // The folder is created as a user-control object only when the check says it is not one yet,
      // and the check is then repeated to print the new state; if it already was one, the code
      // goes straight to the listing.
      if (!isUserControl) {
        WsEventAssistanceCreateUserControlObjects wseacuco =
            new WsEventAssistanceCreateUserControlObjects(loginResponseBean,
            getUrl(), transactionId);
        wseacuco.addObjectLookupBean(objectLookupBean);
        wseacuco.setUser(objectLookupBeanUser);

        BaseResponseBean responseBeanCr = wseacuco.doWs();
        checkResponseError(responseBeanCr);

        // A fresh WsEventAssistanceIsUserControlObject is built for the re-check instead of
        // calling doWs again on the first one, so object and user have to be set on it anew.
        wseaiuso =
            new WsEventAssistanceIsUserControlObject(loginResponseBean, getUrl(),
                                                     transactionId);
        wseaiuso.setObject(objectLookupBean);
        wseaiuso.setUser(objectLookupBeanUser);

        responseBeanIs =
            wseaiuso.doWs();
        // Hat diese Antwort einen Fehler ?
        checkResponseError(responseBeanIs);

        isUserControl = responseBeanIs.getIsUserControl();
        System.err.println(objectLookupBean.getFullPath() +
                           " : IsUserControl = " +
                           isUserControl);

      }

      WsEventAssistanceGetUserControlObjects wseaguco =
          new WsEventAssistanceGetUserControlObjects(loginResponseBean,
          getUrl(), transactionId);

      // The order of these names fixes the attribute indexes read in the loop below: 0 is ID, 1 is
      // NAME and 2 is ANYPATH; adding or reordering names here must be matched there.
      wseaguco.setAttributeNames(new String[] {"ID", "NAME", "ANYPATH"});
      wseaguco.setUser(objectLookupBeanUser);

      BaseItemsResponseBean responseBeanGet =
          wseaguco.doWs();
      // Hat diese Antwort einen Fehler ?
      checkResponseError(responseBeanGet);

      ItemBean[] itemBeans = responseBeanGet.getItems();
      int counter = 0;
      // When the item array is null, both the per-item printout and the result-count line are
      // skipped.
      if (itemBeans != null) {
        int len = itemBeans.length;
        for (int i = 0; i < len; i++) {
          System.err.println(
              "-------  ITEMS-Info ----------------");
          // Each attribute value is passed to strReplace with a double quote and an empty string
          // as arguments before it is printed.
          System.err.println(
              "ID : " + su.strReplace(itemBeans[i].getAttributes()[0], "\"", ""));

          System.err.println(
              "NAME : " + su.strReplace(itemBeans[i].getAttributes()[1], "\"", ""));
          System.err.println(
              "ANYPATH : " + su.strReplace(itemBeans[i].getAttributes()[2], "\"", ""));
          counter++;
        }
        System.err.println("\nGEFUNDEN    : " +
                           responseBeanGet.getResultCount());
      }

      // Entferne das Objekt wieder aus der Liste der UserControl-Objekte
      WsEventAssistanceRemoveUserControlObjects wsearuco =
          new WsEventAssistanceRemoveUserControlObjects(loginResponseBean,
          getUrl(), transactionId);
      // The removal runs in both branches of the check above, so a folder that was already a
      // user-control object before the test is removed as well.
      wsearuco.setUser(objectLookupBeanUser);
      wsearuco.addObjectLookupBean(objectLookupBean);
      BaseResponseBean responseBeanRem = wsearuco.doWs();
      checkResponseError(responseBeanRem);
      System.err.println(objectLookupBean.getFullPath() +
                         " wurde wieder gelöscht");

      // *************************************************
      // WebService EndTransaction
      WsEndTransaction wsEndTransaction = new WsEndTransaction(
          loginResponseBean, getUrl(), transactionId);
      // WebService Ausfuehren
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
        // Reached only when an exception was caught between the begin and the end of the
        // transaction. The abort call itself is not guarded, so an exception from it leaves test
        // and is printed by the catch in main.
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
    // With fewer than two arguments only the usage line is printed; no login happens and the
    // closing line is not printed.
    if (args.length < 2) {
      System.err.println("Usage: TestGetFreeDBSize <UserName> <PassWord>");
    }
    else {

      try {
        // The login runs first; if getConnected returns false, test is skipped and only the
        // closing line is printed.
        TestEventAssistanceUserControl test = new TestEventAssistanceUserControl(args);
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
      // Printed after the login and test attempt whether it succeeded, failed or was skipped.
      System.err.println("ende test");
    }
  }
}
