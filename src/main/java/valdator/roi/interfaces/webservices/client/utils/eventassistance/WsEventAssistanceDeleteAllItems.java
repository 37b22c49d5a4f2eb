package valdator.roi.interfaces.webservices.client.utils.eventassistance;

import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsBase;
import valdator.webcomponents.webservices.common.WebServiceUtils;

/**
 * Diese Klasse bildet den Webservice-Aufruf ab. Die Klasse muss vor dem Aufruf korrekt initialisiert werden. <br />
 * Informationen zu den einzelnen Eigenschaften werden im Referenzdokument zum Webservice-Aufruf beschrieben.
 */
public class WsEventAssistanceDeleteAllItems extends WsBase {

	/**
	 * A plain BaseRequestBean is enough because this call carries only the transaction id, no
	 * further parameters.
	 */
	private BaseRequestBean requestBean = null;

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
	public WsEventAssistanceDeleteAllItems(LoginResponseBean loginResponseBean, String url, String transactionId) {
		super(loginResponseBean, url, transactionId);
		requestBean = new BaseRequestBean();
		requestBean.setTransactionId(getTransactionId());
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

		// Only the base request and response classes are registered, matching the parameterless
		// request.
		Class[] classes = { BaseRequestBean.class, BaseResponseBean.class };

		// Sends the operation name "eventAssistanceDeleteAllItems"; the name must match the server
		// operation exactly.
		return (BaseResponseBean) wsu.callWebService(getLoginResponseBean().getWsSessionId(), getUrl(), requestBean, "NgFSWebService", "eventAssistanceDeleteAllItems", classes);
	}

}
