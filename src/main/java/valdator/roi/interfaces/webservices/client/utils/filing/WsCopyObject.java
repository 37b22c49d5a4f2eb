/*
 * Copies an object into a target folder through the copyObject operation of the NgFSWebService.
 * The source object and the target folder are kept in fields set by their setters. On every call
 * doWs turns them into a new CopyObjectRequestBean, stamps it with the transaction id from WsBase,
 * and sends it with the login session id and URL. The reply is returned as an ItemsResponseBean.
 */
package valdator.roi.interfaces.webservices.client.utils.filing;

import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.ItemBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.filing.CopyObjectRequestBean;
import valdator.roi.interfaces.webservices.client.beans.items.ItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsBase;
import valdator.webcomponents.webservices.common.WebServiceUtils;

/**
 * <p>Wrapper Methode für den Webservice copyObject mit der hilfe von getLoginResponseBean().getWsSessionId() wird diese Funktion ausgeführt, setze setToFolder als AgObjektDaten als Zielverzeichnis und setze setObject als AgObjektDaten was kopiert werden soll.
 * </p>
 */
public class WsCopyObject extends WsBase {

    /**
     * Neither lookup is checked; unset fields reach the request bean as null.
     */
    private ObjectLookupBean toFolder = null;
    private ObjectLookupBean object = null;

    public WsCopyObject(LoginResponseBean loginResponseBean, String url, String transactionId) {
        super(loginResponseBean, url, transactionId);
    }

    /**
     * <p>Die Methode zum ausführen der Webservice</p>
     *
     * @throws Exception
     */

    public ItemsResponseBean doWs() throws Exception {
        ItemsResponseBean itemsResponseBean = null;

        WebServiceUtils wsu = new WebServiceUtils();

        CopyObjectRequestBean cBean = new CopyObjectRequestBean();

        cBean.setToFolder(toFolder);
        cBean.setObject(object);
        // Asks the service to return the ID attribute; any further attributes would have to be
        // added to this array to be requested.
        cBean.setRequestAttributes(new String[]{"ID"});
        cBean.setTransactionId(this.getTransactionId());
        // Bean-Klassen für den Webservice-Aufruf, werden beim ersten Zugriff geladen
        Class[] classes = {
                CopyObjectRequestBean.class,
                ItemsResponseBean.class,
                BaseItemsResponseBean.class,
                ObjectLookupBean.class,
                ItemBean.class,
                BaseRequestBean.class,
                BaseResponseBean.class
        };
        // ItemsResponseBean is the expected reply type, matching ItemsResponseBean and
        // BaseItemsResponseBean in the classes array; a reply of another type fails the cast with
        // ClassCastException.
        itemsResponseBean = (ItemsResponseBean) wsu.callWebService(this.getLoginResponseBean().getWsSessionId(), this.getUrl(), cBean, "NgFSWebService", "copyObject", classes);



        return itemsResponseBean;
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
