package valdator.roi.interfaces.webservices.client.utils.eventassistance;

import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.ItemBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.eventassistance.EventAssistanceDeleteItemsRequestBean;
import valdator.roi.interfaces.webservices.client.beans.items.ItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsBase;
import valdator.webcomponents.webservices.common.WebServiceUtils;

import java.util.Vector;

/**
 * Diese Klasse bildet den Webservice-Aufruf ab. Die Klasse muss vor dem Aufruf korrekt initialisiert werden. <br />
 * Informationen zu den einzelnen Eigenschaften werden im Referenzdokument zum Webservice-Aufruf beschrieben.
 */
public class WsEventAssistanceDeleteItems extends WsBase {

	/**
	 * Holds the transaction id and, once doWs() runs, the collected objects to delete.
	 */
	private EventAssistanceDeleteItemsRequestBean requestBean = null;

	/**
	 * Buffer for addObjectLookupBean; converted to an array only in doWs().
	 */
	private Vector objects = null;

	/**
	 * Konstruktor
	 *
	 * @param loginResponseBean	Bean, das nach dem Aufruf 
	 * {@link valdator.roi.interfaces.webservices.client.utils.
	 * login.WsLoginLogin#doWs()} ausgefÃ¼llte Bean
	 * @param url URL des Servers, an den der Webservice gerichtet wird
	 * @param transactionId ID der Transaktion, anhand der der 
	 * Aufruf nachverfolgt werden kann.
	 */
	public WsEventAssistanceDeleteItems(LoginResponseBean loginResponseBean, String url, String transactionId) {
		super(loginResponseBean, url, transactionId);
		requestBean = new EventAssistanceDeleteItemsRequestBean();
		requestBean.setTransactionId(getTransactionId());
		// Empty by default; an empty vector means setObjects is never called, so the request is
		// sent without objects.
		objects = new Vector();
	}

	/**
	 * FÃ¼hrt den Webservice-Aufruf durch
	 * 
	 * @return Bean, das die Antwort vom Server enthÃ¤lt und Ã¼ber das das Ergebnis
	 * ausgewertet werden kann.
	 * @throws Exception
	 */
	public BaseResponseBean doWs() throws Exception {
		WebServiceUtils wsu = new WebServiceUtils();

		// FÃ¼lle alle Arrays...
		if (objects.size() > 0) {
			// Copies in insertion order; e.g. two added beans give an array of length 2. The cast
			// fails with ClassCastException for any other element type.
			int len = objects.size();
			ObjectLookupBean[] objectLookupBeans = new ObjectLookupBean[len];
			for (int i = 0; i < len; i++)
				objectLookupBeans[i] = (ObjectLookupBean)objects.elementAt(i);
			requestBean.setObjects(objectLookupBeans);
		}

		// The list must include every bean type occurring in request or response.
		Class[] classes = { EventAssistanceDeleteItemsRequestBean.class, BaseItemsRequestBean.class, ItemsResponseBean.class, BaseItemsResponseBean.class, ObjectLookupBean.class, ItemBean.class, BaseRequestBean.class, BaseResponseBean.class };

		// Operation "eventAssistanceDeleteItems" on NgFSWebService; the session id requires a
		// valid login bean.
		return (BaseResponseBean) wsu.callWebService(getLoginResponseBean().getWsSessionId(), getUrl(), requestBean, "NgFSWebService", "eventAssistanceDeleteItems", classes);
	}

	/**
	 * FÃ¼gt eine/ein ObjectLookupBean.
 	 * 
	 * @param objectLookupBean objectLookupBean
	 */
	public void addObjectLookupBean(ObjectLookupBean objectLookupBean) {
		// Objects are kept as given, including duplicates and null, and all are sent on every
		// later doWs().
		objects.addElement(objectLookupBean);
	}

}
