package valdator.roi.interfaces.webservices.client.utils.eventassistance;

import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.ItemBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.eventassistance.EventAssistanceBean;
import valdator.roi.interfaces.webservices.client.beans.eventassistance.EventAssistanceGetItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.items.ItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsBase;
import valdator.webcomponents.webservices.common.WebServiceUtils;

/**
 * Diese Klasse bildet den Webservice-Aufruf ab. Die Klasse muss vor dem Aufruf korrekt initialisiert werden. <br />
 * Informationen zu den einzelnen Eigenschaften werden im Referenzdokument zum Webservice-Aufruf beschrieben.
 */
public class WsEventAssistanceGetItems extends WsBase {

	/**
	 * Paging and attribute settings go straight into this bean via the setters; they persist
	 * across repeated doWs() calls.
	 */
	private BaseItemsRequestBean requestBean = null;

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
	public WsEventAssistanceGetItems(LoginResponseBean loginResponseBean, String url, String transactionId) {
		super(loginResponseBean, url, transactionId);
		requestBean = new BaseItemsRequestBean();
		requestBean.setTransactionId(getTransactionId());
	}

	/**
	 * FÃ¼hrt den Webservice-Aufruf durch
	 * 
	 * @return Bean, das die Antwort vom Server enthÃ¤lt und Ã¼ber das das Ergebnis
	 * ausgewertet werden kann.
	 * @throws Exception
	 */
	public EventAssistanceGetItemsResponseBean doWs() throws Exception {
		WebServiceUtils wsu = new WebServiceUtils();

		// Unlike the other calls, this list adds the response bean and EventAssistanceBean, since
		// the reply carries those types.
		Class[] classes = { EventAssistanceGetItemsResponseBean.class, EventAssistanceBean.class, BaseItemsRequestBean.class, ItemsResponseBean.class, BaseItemsResponseBean.class, ObjectLookupBean.class, ItemBean.class, BaseRequestBean.class, BaseResponseBean.class };

		// The cast to EventAssistanceGetItemsResponseBean fails with ClassCastException if the
		// service returns another type.
		return (EventAssistanceGetItemsResponseBean) wsu.callWebService(getLoginResponseBean().getWsSessionId(), getUrl(), requestBean, "NgFSWebService", "eventAssistanceGetItems", classes);
	}

	/**
	 * Setzt die Namen der angeforderten Attribute. 
	 * 
	 * @param attributeNames Liste der Attributnamen
	 */
	public void setAttributeNames(String[] attributeNames) {
		// The array is handed to the request bean as given; no null or empty check happens here.
		requestBean.setRequestAttributes(attributeNames);
	}

	/**
	 * Setzt das startItem.
	 * 
	 * @param startItem startItem
	 */
	public void setStartItem(int startItem) {
		// Passed through unchecked; together with setItemsPerRequest it selects the page
		// requested, e.g. startItem 20 with 10 items per request.
		requestBean.setStartItem(startItem);
	}

	/**
	 * Setzt die maximale Anzahl von EintrÃ¤gen, die angefordert werden.
	 * 
	 * @param itemsPerRequest Maximale Anzahl von EintrÃ¤gen
	 */
	public void setItemsPerRequest(int itemsPerRequest) {
		// Passed through unchecked; zero or negative values reach the server unchanged.
		requestBean.setItemsPerRequest(itemsPerRequest);
	}

}
