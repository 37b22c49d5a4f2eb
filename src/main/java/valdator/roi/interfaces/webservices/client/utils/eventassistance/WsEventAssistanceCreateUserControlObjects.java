package valdator.roi.interfaces.webservices.client.utils.eventassistance;

import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.ItemBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.eventassistance.EventAssistanceUserControlObjectRequestBean;
import valdator.roi.interfaces.webservices.client.beans.items.ItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsBase;
import valdator.webcomponents.webservices.common.WebServiceUtils;

import java.util.Vector;

/**
 * Diese Klasse bildet den Webservice-Aufruf ab. Die Klasse muss vor dem Aufruf korrekt initialisiert werden. <br />
 * Informationen zu den einzelnen Eigenschaften werden im Referenzdokument zum Webservice-Aufruf beschrieben.
 */
public class WsEventAssistanceCreateUserControlObjects extends WsBase {

	/**
	 * The request bean is created once per instance, so setters called before doWs() accumulate in
	 * it and a second doWs() call resends the same state.
	 */
	private EventAssistanceUserControlObjectRequestBean requestBean = null;

	/**
	 * Collects the ObjectLookupBeans passed to addObjectLookupBean; only copied into the request
	 * bean when doWs() runs.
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
	public WsEventAssistanceCreateUserControlObjects(LoginResponseBean loginResponseBean, String url, String transactionId) {
		super(loginResponseBean, url, transactionId);
		requestBean = new EventAssistanceUserControlObjectRequestBean();
		requestBean.setTransactionId(getTransactionId());
		// Starts empty; if nothing is added, doWs() leaves the objects property of the request
		// bean untouched.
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
			// Copies the vector into a typed array in insertion order, e.g. three added beans
			// become elements 0, 1 and 2. Each element is cast, so anything not an
			// ObjectLookupBean fails here with a ClassCastException.
			int len = objects.size();
			ObjectLookupBean[] objectLookupBeans = new ObjectLookupBean[len];
			for (int i = 0; i < len; i++)
				objectLookupBeans[i] = (ObjectLookupBean)objects.elementAt(i);
			requestBean.setObjects(objectLookupBeans);
		}

		// Lists every bean class the call serializes or deserializes.
		Class[] classes = { EventAssistanceUserControlObjectRequestBean.class, BaseItemsRequestBean.class, ItemsResponseBean.class, BaseItemsResponseBean.class, ObjectLookupBean.class, ItemBean.class, BaseRequestBean.class, BaseResponseBean.class };

		// The response is cast to BaseResponseBean; the session id comes from the login bean, so
		// that bean must come from a successful login.
		return (BaseResponseBean) wsu.callWebService(getLoginResponseBean().getWsSessionId(), getUrl(), requestBean, "NgFSWebService", "eventAssistanceCreateUserControlObjects", classes);
	}

	/**
	 * FÃ¼gt eine/ein ObjectLookupBean.
 	 * 
	 * @param objectLookupBean objectLookupBean
	 */
	public void addObjectLookupBean(ObjectLookupBean objectLookupBean) {
		// Duplicates and null are stored as given; order of addition is the order sent.
		objects.addElement(objectLookupBean);
	}

	/**
	 * Setzt den Benutzer.
	 * 
	 * @param objectLookupBean objectLookupBean
	 */
	public void setUser(ObjectLookupBean objectLookupBean) {
		requestBean.setUser(objectLookupBean);
	}

}
