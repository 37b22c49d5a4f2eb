package valdator.roi.interfaces.webservices.client.utils.eventassistance;

import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.eventassistance.EventAssistanceUserControlObjectRequestBean;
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

		// Lists every bean class the call serializes or deserializes; each is loaded on first use
		// and cached in the static fields below. Unsynchronized, so concurrent first calls may
		// load a class twice, which yields the same Class object.
		Class[] classes = { (eventAssistanceUserControlObjectRequestBeanClass != null) ? eventAssistanceUserControlObjectRequestBeanClass : (eventAssistanceUserControlObjectRequestBeanClass = loadClass("valdator.roi.interfaces.webservices.client.beans.eventassistance.EventAssistanceUserControlObjectRequestBean")), (baseItemsRequestBeanClass != null) ? baseItemsRequestBeanClass : (baseItemsRequestBeanClass = loadClass("valdator.roi.interfaces.webservices.client.beans.common.BaseItemsRequestBean")), (itemsResponseBeanClass != null) ? itemsResponseBeanClass : (itemsResponseBeanClass = loadClass("valdator.roi.interfaces.webservices.client.beans.items.ItemsResponseBean")), (baseItemsResponseBeanClass != null) ? baseItemsResponseBeanClass : (baseItemsResponseBeanClass = loadClass("valdator.roi.interfaces.webservices.client.beans.common.BaseItemsResponseBean")), (objectLookupBeanClass != null) ? objectLookupBeanClass : (objectLookupBeanClass = loadClass("valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean")), (itemBeanClass != null) ? itemBeanClass : (itemBeanClass = loadClass("valdator.roi.interfaces.webservices.client.beans.common.ItemBean")), (baseRequestBeanClass != null) ? baseRequestBeanClass : (baseRequestBeanClass = loadClass("valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean")), (baseResponseBeanClass != null) ? baseResponseBeanClass : (baseResponseBeanClass = loadClass("valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean")) };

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
	
	/*
	 * Zwischengespeicherte Klassen fuer den Webservice-Aufruf; sie werden beim
	 * ersten Aufruf geladen.
	 */
	static Class eventAssistanceUserControlObjectRequestBeanClass, baseItemsRequestBeanClass, itemsResponseBeanClass, baseItemsResponseBeanClass, objectLookupBeanClass, itemBeanClass, baseRequestBeanClass, baseResponseBeanClass;

	/**
	 * Turns a missing class into an unchecked NoClassDefFoundError, so a misspelled name in the
	 * class list surfaces as an Error, not as the checked Exception of doWs().
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
