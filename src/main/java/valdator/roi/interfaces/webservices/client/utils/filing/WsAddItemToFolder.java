package valdator.roi.interfaces.webservices.client.utils.filing;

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
     * Both lookups are passed to the request as they are, including null when the setter was never
     * called.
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
        // A fresh request bean per call, so each doWs sends the current toFolder and object
        // values.
        AddItemToFolderRequestBean cBean = new AddItemToFolderRequestBean();
        cBean.setToFolder(this.toFolder);
        cBean.setObject(this.object);
        cBean.setTransactionId(this.getTransactionId());
        // Bean-Klassen für den Webservice-Aufruf, werden beim ersten Zugriff geladen
        Class[] classes = {
                null == classAddItemToFolderRequestBean ? classAddItemToFolderRequestBean = WsAddItemToFolder.loadClass("valdator.roi.interfaces.webservices.client.beans.filing.AddItemToFolderRequestBean") : classAddItemToFolderRequestBean,
                null == classFilingResponseBean ? classFilingResponseBean = WsAddItemToFolder.loadClass("valdator.roi.interfaces.webservices.client.beans.filing.FilingResponseBean") : classFilingResponseBean,
                null == classObjectLookupBean ? classObjectLookupBean = WsAddItemToFolder.loadClass("valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean") : classObjectLookupBean,
                null == classItemBean ? classItemBean = WsAddItemToFolder.loadClass("valdator.roi.interfaces.webservices.client.beans.common.ItemBean") : classItemBean,
                null == classBaseRequestBean ? classBaseRequestBean = WsAddItemToFolder.loadClass("valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean") : classBaseRequestBean,
                null == classBaseResponseBean ? classBaseResponseBean = WsAddItemToFolder.loadClass("valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean") : classBaseResponseBean
        };
        // The session id from the login response authenticates the call; the cast assumes the
        // service returns a FilingResponseBean.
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

    /**
     * Class cache filled on first doWs; separate from the identically named fields of the other
     * wrappers.
     */
    static Class classAddItemToFolderRequestBean = null;
    static Class classFilingResponseBean = null;
    static Class classObjectLookupBean = null;
    static Class classItemBean = null;
    static Class classBaseRequestBean = null;
    static Class classBaseResponseBean = null;

    /**
     * Rethrows as NoClassDefFoundError, keeping only the message of the original exception.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
