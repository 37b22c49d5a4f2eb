package valdator.roi.interfaces.webservices.server;

import valdator.agceptit.dynawebservices.client.beans.DeploymentDescriptorRequestBean;
import valdator.agceptit.dynawebservices.client.beans.DeploymentDescriptorResponseBean;
import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;
import valdator.agceptit.dynawebservices.client.metadb.beans.GetPropertyResponseBean;
import valdator.agceptit.dynawebservices.client.metadb.beans.IsConnectedRequestBean;
import valdator.agceptit.dynawebservices.client.metadb.beans.IsConnectedResponseBean;
import valdator.agceptit.dynawebservices.client.metadb.beans.ListPropertyResponseBean;
import valdator.agceptit.dynawebservices.client.metadb.beans.PropertyChangesRequestBean;
import valdator.agceptit.dynawebservices.client.metadb.beans.PropertyChangesResponseBean;
import valdator.agceptit.dynawebservices.client.metadb.beans.PropertyRequestBean;
import valdator.agceptit.metadb.client.common.MetaDbEnvironment;
import valdator.agceptit.metadb.client.common.MetaDbException;
import valdator.roi.interfaces.webservices.client.beans.administration.AddToAclRequestBean;
import valdator.roi.interfaces.webservices.client.beans.administration.AddToGroupRequestBean;
import valdator.roi.interfaces.webservices.client.beans.administration.AdministrationResponseBean;
import valdator.roi.interfaces.webservices.client.beans.administration.DeleteUserRequestBean;
import valdator.roi.interfaces.webservices.client.beans.administration.GetAclEntriesRequestBean;
import valdator.roi.interfaces.webservices.client.beans.administration.GetAclEntriesResponseBean;
import valdator.roi.interfaces.webservices.client.beans.administration.GetAssociatedAclsOfDirectoryGroupRequestBean;
import valdator.roi.interfaces.webservices.client.beans.administration.GetAssociatedAclsOfDirectoryUserRequestBean;
import valdator.roi.interfaces.webservices.client.beans.administration.GetAssociatedGroupsOfDirectoryObjectRequestBean;
import valdator.roi.interfaces.webservices.client.beans.administration.GetFreeDBSizeResponseBean;
import valdator.roi.interfaces.webservices.client.beans.administration.GetGroupMembersRequestBean;
import valdator.roi.interfaces.webservices.client.beans.administration.ModifyUserRequestBean;
import valdator.roi.interfaces.webservices.client.beans.administration.RemoveFromAclRequestBean;
import valdator.roi.interfaces.webservices.client.beans.administration.RemoveFromGroupRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;
import valdator.roi.interfaces.webservices.client.beans.eventassistance.EventAssistanceDeleteItemsRequestBean;
import valdator.roi.interfaces.webservices.client.beans.eventassistance.EventAssistanceGetItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.eventassistance.EventAssistanceHasNewItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.eventassistance.EventAssistanceIsUserControlObjectRequestBean;
import valdator.roi.interfaces.webservices.client.beans.eventassistance.EventAssistanceIsUserControlObjectResponseBean;
import valdator.roi.interfaces.webservices.client.beans.eventassistance.EventAssistanceUserControlObjectRequestBean;
import valdator.roi.interfaces.webservices.client.beans.filing.AddItemToFolderRequestBean;
import valdator.roi.interfaces.webservices.client.beans.filing.CopyObjectRequestBean;
import valdator.roi.interfaces.webservices.client.beans.filing.DownloadFileRequestBean;
import valdator.roi.interfaces.webservices.client.beans.filing.DownloadFileResponseBean;
import valdator.roi.interfaces.webservices.client.beans.filing.FilingResponseBean;
import valdator.roi.interfaces.webservices.client.beans.filing.MoveObjectRequestBean;
import valdator.roi.interfaces.webservices.client.beans.filing.RemoveItemFromFolderRequestBean;
import valdator.roi.interfaces.webservices.client.beans.filing.UploadFileRequestBean;
import valdator.roi.interfaces.webservices.client.beans.filing.UploadFileResponseBean;
import valdator.roi.interfaces.webservices.client.beans.items.GetItemsAttributesRequestBean;
import valdator.roi.interfaces.webservices.client.beans.items.GetItemsFromFolderRequestBean;
import valdator.roi.interfaces.webservices.client.beans.items.GetItemsFromRelationRequestBean;
import valdator.roi.interfaces.webservices.client.beans.items.GetObjectByAttributeRequestBean;
import valdator.roi.interfaces.webservices.client.beans.items.ItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginRequestBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.beans.login.LogoutRequestBean;
import valdator.roi.interfaces.webservices.client.beans.parsexml.ParseXMLRequestBean;
import valdator.roi.interfaces.webservices.client.beans.parsexml.ParseXMLResponseBean;
import valdator.roi.interfaces.webservices.client.beans.search.SearchRequestBean;
import valdator.roi.interfaces.webservices.client.beans.search.SearchResponseBean;
import valdator.roi.interfaces.webservices.client.beans.system.AbortTransactionRequestBean;
import valdator.roi.interfaces.webservices.client.beans.system.BeginTransactionRequestBean;
import valdator.roi.interfaces.webservices.client.beans.system.EndTransactionRequestBean;
import valdator.roi.interfaces.webservices.client.beans.system.TransactionResponseBean;
import valdator.roi.interfaces.webservices.client.common.WebServiceErrorKeys;
import valdator.roi.interfaces.webservices.server.common.WebServiceTransactionHandler;
import valdator.roi.metadb.interfaces.MetaDbRoiAccessorImpl;
import valdator.webcomponents.webservices.beans.GenericRequestBean;
import valdator.webcomponents.webservices.beans.GenericResponseBean;
import valdator.webcomponents.webservices.beans.WebServiceSessionBean;
import valdator.webcomponents.webservices.common.GenericWebService;

/**
 * The "NgFSWebService" SOAP service: one public method per operation. Each call finds or opens the
 * web-service session of its request, runs the operation (inside the request's transaction when it
 * names one begun with beginTransaction) and hands back the session id with the response.
 */
public class NgFSWebService extends GenericWebService
{
    /**
     * Session attribute prefix under which the handler of a running transaction is kept.
     */
    private static final String TRANSACTION_ATTRIBUTE = "WebServiceTransaction_";

    private static long transactionCounter = 0;

    private static synchronized String generateTransactionId()
    {
        transactionCounter++;
        return "WSTID_" + System.currentTimeMillis() + "_" + transactionCounter;
    }

    /**
     * Runs one operation. The service classes answer null when the call failed; then
     * responseInvalid, of the type the operation returns, carries the error instead.
     */
    private BaseResponseBean callService(String function, BaseRequestBean requestBean, BaseResponseBean responseInvalid)
    {
        BaseResponseBean responseBean = null;
        try
        {
            WebServiceSessionBean wsSessionBean = initWebService(requestBean);
            WebServiceTransactionHandler wth = null;
            if (requestBean.getTransactionId() != null)
            {
                wth = (WebServiceTransactionHandler) wsSessionBean.getAttribute(TRANSACTION_ATTRIBUTE + requestBean.getTransactionId());
                if (wth == null || !wth.isTransactionValid())
                {
                    wsSessionBean.setAttribute(TRANSACTION_ATTRIBUTE + requestBean.getTransactionId(), null);
                    responseInvalid.setErrorKey(WebServiceErrorKeys.TRANSACTION_INVALID);
                    responseInvalid.setLogError("transaction " + requestBean.getTransactionId() + " is not running");
                    responseInvalid.setWsSessionId(wsSessionBean.getWsSessionId());
                    return responseInvalid;
                }
            }
            responseBean = WebServiceTransactionHandler.runService(function, requestBean, wth);
            if (responseBean == null)
            {
                responseBean = responseInvalid;
                responseBean.setErrorKey(WebServiceErrorKeys.UNKNOWN_ERROR);
                responseBean.setLogError("the service " + function + " has failed");
            }
            responseBean.setWsSessionId(wsSessionBean.getWsSessionId());
        }
        catch (Exception e)
        {
            e.printStackTrace(System.err);
            responseBean = responseInvalid;
            responseBean.setErrorKey(WebServiceErrorKeys.UNKNOWN_ERROR);
            responseBean.setLogError("an unknown error has occured: " + e.getLocalizedMessage());
        }
        return responseBean;
    }

    public TransactionResponseBean beginTransaction(BeginTransactionRequestBean requestBean)
    {
        TransactionResponseBean responseBean = new TransactionResponseBean();
        try
        {
            WebServiceSessionBean wsSessionBean = initWebService(requestBean);
            String transactionId = generateTransactionId();
            WebServiceTransactionHandler wth = WebServiceTransactionHandler.beginTransaction(requestBean, transactionId);
            // the transaction is begun by the handler's own thread
            while (!wth.isTransactionValid() && wth.isAlive())
            {
                Thread.sleep(10);
            }
            if (wth.isTransactionValid())
            {
                wsSessionBean.setAttribute(TRANSACTION_ATTRIBUTE + transactionId, wth);
                responseBean.setTransactionId(transactionId);
            }
            else
            {
                responseBean.setErrorKey(WebServiceErrorKeys.TRANSACTION_INVALID);
                responseBean.setLogError("transaction could not be started");
            }
            responseBean.setWsSessionId(wsSessionBean.getWsSessionId());
        }
        catch (Exception e)
        {
            e.printStackTrace(System.err);
            responseBean.setErrorKey(WebServiceErrorKeys.UNKNOWN_ERROR);
            responseBean.setLogError("an unknown error has occured: " + e.getLocalizedMessage());
        }
        return responseBean;
    }

    public TransactionResponseBean endTransaction(EndTransactionRequestBean requestBean)
    {
        return finishTransaction("endTransaction", requestBean);
    }

    public TransactionResponseBean abortTransaction(AbortTransactionRequestBean requestBean)
    {
        return finishTransaction("abortTransaction", requestBean);
    }

    /**
     * Ends or aborts the request's transaction and forgets its handler.
     */
    private TransactionResponseBean finishTransaction(String function, BaseRequestBean requestBean)
    {
        TransactionResponseBean responseBean = new TransactionResponseBean();
        try
        {
            WebServiceSessionBean wsSessionBean = initWebService(requestBean);
            responseBean.setWsSessionId(wsSessionBean.getWsSessionId());
            responseBean.setTransactionId(requestBean.getTransactionId());
            WebServiceTransactionHandler wth = null;
            if (requestBean.getTransactionId() != null)
            {
                wth = (WebServiceTransactionHandler) wsSessionBean.getAttribute(TRANSACTION_ATTRIBUTE + requestBean.getTransactionId());
                wsSessionBean.setAttribute(TRANSACTION_ATTRIBUTE + requestBean.getTransactionId(), null);
            }
            if (wth == null || !wth.isTransactionValid())
            {
                responseBean.setErrorKey(WebServiceErrorKeys.TRANSACTION_INVALID);
                responseBean.setLogError("transaction " + requestBean.getTransactionId() + " is not running");
                return responseBean;
            }
            // the handler's thread ends or aborts the transaction and then stops
            WebServiceTransactionHandler.runService(function, requestBean, wth);
            if (!wth.hasProcessed())
            {
                responseBean.setErrorKey(WebServiceErrorKeys.TRANSACTION_INVALID);
                responseBean.setLogError("transaction " + requestBean.getTransactionId() + " could not be finished");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace(System.err);
            responseBean.setErrorKey(WebServiceErrorKeys.UNKNOWN_ERROR);
            responseBean.setLogError("an unknown error has occured: " + e.getLocalizedMessage());
        }
        return responseBean;
    }

    public LoginResponseBean login(LoginRequestBean requestBean)
    {
        return (LoginResponseBean) callService("login", requestBean, new LoginResponseBean());
    }

    public BaseResponseBean logout(LogoutRequestBean requestBean)
    {
        return callService("logout", requestBean, new BaseResponseBean());
    }

    /**
     * Whether the request's session is logged in and its connection answers, as the MetaDb's
     * accessor tells it (the isConnected of StaticNgOsService, which the client execution server
     * asks).
     */
    public IsConnectedResponseBean isConnected(IsConnectedRequestBean requestBean) throws Exception
    {
        IsConnectedResponseBean responseBean = new IsConnectedResponseBean();
        responseBean.setIsConnected(new MetaDbRoiAccessorImpl().isConnected(metaDbEnvironment(requestBean, responseBean)));
        return responseBean;
    }

    /**
     * The MetaDb reads of StaticNgOsService (MetaDbWebServiceAccessorImpl's calls): this server's
     * MetaDb, read by its own accessor under the request's session; a MetaDbException comes back
     * as the response's error.
     */
    public GetPropertyResponseBean getProperty(PropertyRequestBean requestBean) throws Exception
    {
        GetPropertyResponseBean responseBean = new GetPropertyResponseBean();
        MetaDbEnvironment mdbEnv = metaDbEnvironment(requestBean, responseBean);
        try
        {
            responseBean.setGetPropertyBean(new MetaDbRoiAccessorImpl().getProperty(requestBean.getPropertyIdentifier(), mdbEnv));
        }
        catch (MetaDbException e)
        {
            setMetaDbError(responseBean, e);
        }
        return responseBean;
    }

    public ListPropertyResponseBean listProperties(PropertyRequestBean requestBean) throws Exception
    {
        ListPropertyResponseBean responseBean = new ListPropertyResponseBean();
        MetaDbEnvironment mdbEnv = metaDbEnvironment(requestBean, responseBean);
        try
        {
            responseBean.setListPropertyBean(new MetaDbRoiAccessorImpl().listPropertyBundle(requestBean.getPropertyIdentifier(), mdbEnv));
        }
        catch (MetaDbException e)
        {
            setMetaDbError(responseBean, e);
        }
        return responseBean;
    }

    public PropertyChangesResponseBean getPropertyChanges(PropertyChangesRequestBean requestBean) throws Exception
    {
        PropertyChangesResponseBean responseBean = new PropertyChangesResponseBean();
        responseBean.setChangedIds(new MetaDbRoiAccessorImpl().getPropertyChanges(metaDbEnvironment(requestBean, responseBean)));
        return responseBean;
    }

    public DeploymentDescriptorResponseBean getDeploymentDescriptor(DeploymentDescriptorRequestBean requestBean) throws Exception
    {
        DeploymentDescriptorResponseBean responseBean = new DeploymentDescriptorResponseBean();
        MetaDbEnvironment mdbEnv = metaDbEnvironment(requestBean, responseBean);
        try
        {
            responseBean.setDeploymentDescriptor(new MetaDbRoiAccessorImpl().getDeploymentDescriptor(requestBean.getServiceName(), mdbEnv));
        }
        catch (MetaDbException e)
        {
            setMetaDbError(responseBean, e);
        }
        return responseBean;
    }

    /**
     * The environment of the MetaDb accessor for the request's session; the response gets the
     * session's id.
     */
    private MetaDbEnvironment metaDbEnvironment(GenericRequestBean requestBean, GenericResponseBean responseBean) throws Exception
    {
        WebServiceSessionBean wsSessionBean = initWebService(requestBean);
        MetaDbEnvironment mdbEnv = new MetaDbEnvironment();
        mdbEnv.setParameter("sessionController", wsSessionBean.getAttribute("SessionController"));
        responseBean.setWsSessionId(wsSessionBean.getWsSessionId());
        return mdbEnv;
    }

    private void setMetaDbError(DynaGenericResponseBean responseBean, MetaDbException e)
    {
        responseBean.setErrorKey(e.getKey());
        responseBean.setLogError(e.getMessage());
        responseBean.setErrorCode(e.getCode());
    }

    public SearchResponseBean search(SearchRequestBean requestBean)
    {
        return (SearchResponseBean) callService("search", requestBean, new SearchResponseBean());
    }

    public AdministrationResponseBean addToGroup(AddToGroupRequestBean requestBean)
    {
        return (AdministrationResponseBean) callService("addToGroup", requestBean, new AdministrationResponseBean());
    }

    public AdministrationResponseBean removeFromGroup(RemoveFromGroupRequestBean requestBean)
    {
        return (AdministrationResponseBean) callService("removeFromGroup", requestBean, new AdministrationResponseBean());
    }

    public ItemsResponseBean getGroupMembers(GetGroupMembersRequestBean requestBean)
    {
        return (ItemsResponseBean) callService("getGroupMembers", requestBean, new ItemsResponseBean());
    }

    public AdministrationResponseBean addToAcl(AddToAclRequestBean requestBean)
    {
        return (AdministrationResponseBean) callService("addToAcl", requestBean, new AdministrationResponseBean());
    }

    public AdministrationResponseBean removeFromAcl(RemoveFromAclRequestBean requestBean)
    {
        return (AdministrationResponseBean) callService("removeFromAcl", requestBean, new AdministrationResponseBean());
    }

    public GetAclEntriesResponseBean getAclEntries(GetAclEntriesRequestBean requestBean)
    {
        return (GetAclEntriesResponseBean) callService("getAclEntries", requestBean, new GetAclEntriesResponseBean());
    }

    public AdministrationResponseBean modifyUser(ModifyUserRequestBean requestBean)
    {
        return (AdministrationResponseBean) callService("modifyUser", requestBean, new AdministrationResponseBean());
    }

    public AdministrationResponseBean deleteUser(DeleteUserRequestBean requestBean)
    {
        return (AdministrationResponseBean) callService("deleteUser", requestBean, new AdministrationResponseBean());
    }

    public GetFreeDBSizeResponseBean getFreeDBSize(BaseRequestBean requestBean)
    {
        return (GetFreeDBSizeResponseBean) callService("getFreeDBSize", requestBean, new GetFreeDBSizeResponseBean());
    }

    public ItemsResponseBean getAssociatedAclsOfDirectoryGroup(GetAssociatedAclsOfDirectoryGroupRequestBean requestBean)
    {
        return (ItemsResponseBean) callService("getAssociatedAclsOfDirectoryGroup", requestBean, new ItemsResponseBean());
    }

    public ItemsResponseBean getAssociatedAclsOfDirectoryUser(GetAssociatedAclsOfDirectoryUserRequestBean requestBean)
    {
        return (ItemsResponseBean) callService("getAssociatedAclsOfDirectoryUser", requestBean, new ItemsResponseBean());
    }

    public ItemsResponseBean getAssociatedGroupsOfDirectoryObject(GetAssociatedGroupsOfDirectoryObjectRequestBean requestBean)
    {
        return (ItemsResponseBean) callService("getAssociatedGroupsOfDirectoryObject", requestBean, new ItemsResponseBean());
    }

    public FilingResponseBean moveObject(MoveObjectRequestBean requestBean)
    {
        return (FilingResponseBean) callService("moveObject", requestBean, new FilingResponseBean());
    }

    public ItemsResponseBean copyObject(CopyObjectRequestBean requestBean)
    {
        return (ItemsResponseBean) callService("copyObject", requestBean, new ItemsResponseBean());
    }

    public FilingResponseBean addItemToFolder(AddItemToFolderRequestBean requestBean)
    {
        return (FilingResponseBean) callService("addItemToFolder", requestBean, new FilingResponseBean());
    }

    public FilingResponseBean removeItemFromFolder(RemoveItemFromFolderRequestBean requestBean)
    {
        return (FilingResponseBean) callService("removeItemFromFolder", requestBean, new FilingResponseBean());
    }

    public UploadFileResponseBean uploadFile(UploadFileRequestBean requestBean)
    {
        return (UploadFileResponseBean) callService("uploadFile", requestBean, new UploadFileResponseBean());
    }

    public DownloadFileResponseBean downloadFile(DownloadFileRequestBean requestBean)
    {
        return (DownloadFileResponseBean) callService("downloadFile", requestBean, new DownloadFileResponseBean());
    }

    public ItemsResponseBean getItemsFromFolder(GetItemsFromFolderRequestBean requestBean)
    {
        return (ItemsResponseBean) callService("getItemsFromFolder", requestBean, new ItemsResponseBean());
    }

    public ItemsResponseBean getItemsFromRelation(GetItemsFromRelationRequestBean requestBean)
    {
        return (ItemsResponseBean) callService("getItemsFromRelation", requestBean, new ItemsResponseBean());
    }

    public ItemsResponseBean getItemsAttributes(GetItemsAttributesRequestBean requestBean)
    {
        return (ItemsResponseBean) callService("getItemsAttributes", requestBean, new ItemsResponseBean());
    }

    public ItemsResponseBean getObjectByAttribute(GetObjectByAttributeRequestBean requestBean)
    {
        return (ItemsResponseBean) callService("getObjectByAttribute", requestBean, new ItemsResponseBean());
    }

    public ParseXMLResponseBean parseXML(ParseXMLRequestBean requestBean)
    {
        return (ParseXMLResponseBean) callService("parseXML", requestBean, new ParseXMLResponseBean());
    }

    public EventAssistanceGetItemsResponseBean eventAssistanceGetItems(BaseItemsRequestBean requestBean)
    {
        return (EventAssistanceGetItemsResponseBean) callService("eventAssistanceGetItems", requestBean, new EventAssistanceGetItemsResponseBean());
    }

    public EventAssistanceHasNewItemsResponseBean eventAssistanceHasNewItems(BaseRequestBean requestBean)
    {
        return (EventAssistanceHasNewItemsResponseBean) callService("eventAssistanceHasNewItems", requestBean, new EventAssistanceHasNewItemsResponseBean());
    }

    public BaseResponseBean eventAssistanceDeleteItems(EventAssistanceDeleteItemsRequestBean requestBean)
    {
        return callService("eventAssistanceDeleteItems", requestBean, new BaseResponseBean());
    }

    public BaseResponseBean eventAssistanceDeleteAllItems(BaseRequestBean requestBean)
    {
        return callService("eventAssistanceDeleteAllItems", requestBean, new BaseResponseBean());
    }

    public BaseResponseBean eventAssistanceCreateUserControlObjects(EventAssistanceUserControlObjectRequestBean requestBean)
    {
        return callService("eventAssistanceCreateUserControlObjects", requestBean, new BaseResponseBean());
    }

    public BaseItemsResponseBean eventAssistanceGetUserControlObjects(EventAssistanceUserControlObjectRequestBean requestBean)
    {
        return (BaseItemsResponseBean) callService("eventAssistanceGetUserControlObjects", requestBean, new BaseItemsResponseBean());
    }

    public BaseResponseBean eventAssistanceRemoveUserControlObjects(EventAssistanceUserControlObjectRequestBean requestBean)
    {
        return callService("eventAssistanceRemoveUserControlObjects", requestBean, new BaseResponseBean());
    }

    public EventAssistanceIsUserControlObjectResponseBean eventAssistanceIsUserControlObject(EventAssistanceIsUserControlObjectRequestBean requestBean)
    {
        return (EventAssistanceIsUserControlObjectResponseBean) callService("eventAssistanceIsUserControlObject", requestBean, new EventAssistanceIsUserControlObjectResponseBean());
    }

}
