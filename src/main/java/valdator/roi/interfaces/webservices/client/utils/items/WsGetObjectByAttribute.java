/*
 * Builds and sends one request to the getObjectByAttribute operation of NgFSWebService. The
 * constructor creates a single request bean stamped with the transaction id, and each setter
 * writes straight into that bean. All setters must therefore be called before doWs, and values
 * stay on the bean across repeated doWs calls. doWs sends the bean with the session id from the
 * login response and the URL, then casts the reply to ItemsResponseBean.
 */
package valdator.roi.interfaces.webservices.client.utils.items;

import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.ItemBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.items.GetObjectByAttributeRequestBean;
import valdator.roi.interfaces.webservices.client.beans.items.ItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsBase;
import valdator.webcomponents.webservices.common.WebServiceUtils;

public class WsGetObjectByAttribute extends WsBase {
    private String attributeName = null;
    private Object attributeValue = null;
    private ObjectLookupBean attributeValueObjectLookupBean = null;
    private String attributeValueFormat = null;
    private String objectClassName = null;
    private String operator = null;
    private boolean ignoreCase = false;
    private int attributeValueDataType = -1;
    private String[] attributeNames = null;

    /**
     * The one request bean that every setter fills and doWs sends, so an instance carries the
     * state of a single query.
     */
    private GetObjectByAttributeRequestBean reqBean = null;

    public WsGetObjectByAttribute(LoginResponseBean loginResponseBean, String url, String transactionId) {
        super(loginResponseBean, url, transactionId);
        reqBean = new GetObjectByAttributeRequestBean();
        // Stamped once at construction, so every call made through this instance sends the same
        // transaction id.
        reqBean.setTransactionId(getTransactionId());

    }

    public ItemsResponseBean doWs() throws Exception {
        WebServiceUtils wsu = new WebServiceUtils();
        @SuppressWarnings("rawtypes")
        Class[] classes = { GetObjectByAttributeRequestBean.class, BaseItemsRequestBean.class,
                ItemsResponseBean.class, BaseItemsResponseBean.class, ObjectLookupBean.class, ItemBean.class,
                BaseRequestBean.class, BaseResponseBean.class };

        // The result is cast to ItemsResponseBean, which throws ClassCastException if the reply
        // has another type.
        return (ItemsResponseBean) wsu.callWebService(getLoginResponseBean()
                .getWsSessionId(), getUrl(), reqBean, "NgFSWebService", "getObjectByAttribute", classes);
    }

    public void setAttributeName(String attributeName) {
        reqBean.setAttributeName(attributeName);
    }

    /**
     * Only a String value can be set this way; a lookup bean goes through
     * setAttributeValueObjectLookupBean instead.
     */
    public void setAttributeValue(String attributeValue) {
        reqBean.setAttributeValue(attributeValue);
    }

    public void setAttributeValueFormat(String attributeValueFormat) {
        reqBean.setAttributeValueFormat(attributeValueFormat);
    }

    public void setObjectClassName(String objectClassName) {
        reqBean.setObjectClassName(objectClassName);
    }

    public void setOperator(String operator) {
        reqBean.setOperator(operator);
    }

    public void setIgnoreCase(boolean ignoreCase) {
        reqBean.setIgnoreCase(ignoreCase);
    }

    public void setAttributeValueDataType(int attributeValueDataType) {
        reqBean.setAttributeValueDataType(attributeValueDataType);
    }

    /**
     * The names are stored in the request's requestAttributes property.
     */
    public void setAttributeNames(String[] attributeNames) {
        reqBean.setRequestAttributes(attributeNames);
    }

    public void setAttributeValueObjectLookupBean(ObjectLookupBean attributeValueObjectLookupBean) {
        reqBean.setAttributeValueObjectLookupBean(attributeValueObjectLookupBean);
    }

}
