/*
 * Adds one existing object to a target folder through the addItemToFolder operation of the
 * NgFSWebService. The target folder and the object are held in two fields set through their
 * setters. On each call doWs builds a fresh AddItemToFolderRequestBean from them and adds the
 * transaction id from WsBase. It then sends the bean with the session id and URL via
 * WebServiceUtils and returns the reply cast to FilingResponseBean.
 */
package valdator.roi.interfaces.webservices.client.utils.filing;

import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.ItemBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.filing.AddItemToFolderRequestBean;
import valdator.roi.interfaces.webservices.client.beans.filing.FilingResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsBase;
import valdator.webcomponents.webservices.common.WebServiceUtils;

/**
 * <p>Wrapper Methode für den Webservice addItemToFolder mit der hilfe von getLoginResponseBean().getWsSessionId() wird diese Funktion ausgefuehrt, setze setToFolder als AgObjektDaten als Zielverzeichnis und setze setObject als AgObjektDaten was hinzugefügt werden soll.</p>
 */
public class WsAddItemToFolder extends WsBase {

    /**
     * Both lookups start as null and are passed into the request unchanged, so a field that was
     * never set is sent as null.
     */
    private ObjectLookupBean toFolder = null;
    private ObjectLookupBean object = null;

    public WsAddItemToFolder(LoginResponseBean loginResponseBean, String url, String transactionId) {
        super(loginResponseBean, url, transactionId);
    }

    /**
     * <p>Die Methode zum ausführen der Webservice</p>
     *
     * @throws Exception
     */
    public FilingResponseBean doWs() throws Exception {
        FilingResponseBean filingResponseBean = null;
        WebServiceUtils wsu = new WebServiceUtils();
        // A new request bean per call means that changing toFolder or object between two doWs
        // calls affects only the later request.
        AddItemToFolderRequestBean cBean = new AddItemToFolderRequestBean();
        cBean.setToFolder(this.toFolder);
        cBean.setObject(this.object);
        cBean.setTransactionId(this.getTransactionId());
        // Bean-Klassen für den Webservice-Aufruf, werden beim ersten Zugriff geladen
        Class[] classes = {
                AddItemToFolderRequestBean.class,
                FilingResponseBean.class,
                ObjectLookupBean.class,
                ItemBean.class,
                BaseRequestBean.class,
                BaseResponseBean.class
        };
        // The reply is cast to FilingResponseBean; any exception from the call reaches the caller,
        // since doWs catches nothing.
        filingResponseBean = (FilingResponseBean) wsu.callWebService(this.getLoginResponseBean().getWsSessionId(), this.getUrl(), cBean, "NgFSWebService", "addItemToFolder", classes);
        return filingResponseBean;
    }

    public ObjectLookupBean getToFolder() {
        return toFolder;
    }

    public void setToFolder(ObjectLookupBean toFolder) {
        this.toFolder = toFolder;
    }

    public ObjectLookupBean getObject() {
        return object;
    }

    public void setObject(ObjectLookupBean object) {
        this.object = object;
    }

}
