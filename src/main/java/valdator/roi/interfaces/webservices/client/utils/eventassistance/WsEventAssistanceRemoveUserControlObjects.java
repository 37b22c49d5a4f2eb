/*
 * Removes a set of objects from a user through the eventAssistanceRemoveUserControlObjects
 * operation of the NgFSWebService. The constructor creates one request bean and stamps it with the
 * transaction id from WsBase. setUser writes straight into that bean, while addObjectLookupBean
 * only queues objects in a Vector. doWs copies the queue into the bean as an array and hands the
 * bean, the session id from the login response and the URL to WebServiceUtils. Callers set the
 * user and add objects before calling doWs.
 */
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
 * <p>Wrapper Methode für den Webservice eventAssistanceRemoveUserControlObjects.</p>
 */
public class WsEventAssistanceRemoveUserControlObjects extends WsBase {
    /**
     * Created once per wrapper and reused by every doWs call, so a user set earlier stays in place
     * across calls.
     */
    private EventAssistanceUserControlObjectRequestBean requestBean = null;
    /**
     * Raw Vector of ObjectLookupBean entries that is never cleared, so a second doWs sends the
     * earlier objects again plus any added since.
     */
    private Vector objects = null;

    public WsEventAssistanceRemoveUserControlObjects(LoginResponseBean loginResponseBean, String url, String transactionId) {
        super(loginResponseBean, url, transactionId);
        this.requestBean = new EventAssistanceUserControlObjectRequestBean();
        this.requestBean.setTransactionId(this.getTransactionId());
        this.objects = new Vector();
    }

    /**
     * <p>Die Methode zum ausführen der Webservice</p>
     *
     * @throws Exception
     */
    public BaseResponseBean doWs() throws Exception {
        BaseResponseBean responseBean = null;
        WebServiceUtils wsu = new WebServiceUtils();
        // With an empty queue setObjects is skipped, so the bean keeps whatever objects value it
        // already had.
        if (this.objects.size() > 0) {
            int len = this.objects.size();
            ObjectLookupBean[] objectLookupBeans = new ObjectLookupBean[len];
            for (int i = 0; i < len; i++) {
                // The cast holds because addObjectLookupBean is the only way entries enter the
                // Vector; a null added there ends up as a null array slot.
                objectLookupBeans[i] = (ObjectLookupBean) this.objects.elementAt(i);
            }
            this.requestBean.setObjects(objectLookupBeans);
        }
        // Bean-Klassen für den Webservice-Aufruf, werden beim ersten Zugriff geladen
        Class[] classes = {
                EventAssistanceUserControlObjectRequestBean.class,
                BaseItemsRequestBean.class,
                ItemsResponseBean.class,
                BaseItemsResponseBean.class,
                ObjectLookupBean.class,
                ItemBean.class,
                BaseRequestBean.class,
                BaseResponseBean.class
        };
        // The session id comes from the login response held by WsBase; the service and operation
        // names are fixed strings, and the reply is cast to BaseResponseBean.
        responseBean = (BaseResponseBean) wsu.callWebService(this.getLoginResponseBean().getWsSessionId(), this.getUrl(), this.requestBean, "NgFSWebService", "eventAssistanceRemoveUserControlObjects", classes);
        return responseBean;
    }

    /**
     * <p>Fügt der Anfrage ein Objekt hinzu.</p>
     *
     * @param objectLookupBean
     */
    public void addObjectLookupBean(ObjectLookupBean objectLookupBean) {
        this.objects.addElement(objectLookupBean);
    }

    /**
     * <p>Setzt den Benutzer der Anfrage.</p>
     *
     * @param objectLookupBean
     */
    public void setUser(ObjectLookupBean objectLookupBean) {
        this.requestBean.setUser(objectLookupBean);
    }

}
