/*
 * Exposes web-service operations over the session's event-assistance list and over per-user
 * "EventAssistance" profile entries that mark which objects a user controls. Every public method
 * takes the SessionController stored under "SessionController" in the web-service session bean,
 * does its work, and reports failure on the response bean instead of throwing: RoiException
 * becomes NGFS_ERROR with its key and message, any other exception becomes UNKNOWN_ERROR. Reading
 * items and detecting new items share one piece of state, a "webservice" profile entry on the
 * login user that holds the last access time in milliseconds. Control-entry methods key profile
 * entries by object id and fall back to the login user when the request names no user. Object
 * lookup and item filling come from the base class.
 */
package valdator.roi.interfaces.webservices.server;

import valdator.roi.ejb.client.beans.AppUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.EventAssistanceBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.exception.RoiException;
import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;
import valdator.roi.interfaces.webservices.client.beans.common.ItemBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.eventassistance.EventAssistanceDeleteItemsRequestBean;
import valdator.roi.interfaces.webservices.client.beans.eventassistance.EventAssistanceGetItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.eventassistance.EventAssistanceHasNewItemsResponseBean;
import valdator.roi.interfaces.webservices.client.beans.eventassistance.EventAssistanceIsUserControlObjectRequestBean;
import valdator.roi.interfaces.webservices.client.beans.eventassistance.EventAssistanceIsUserControlObjectResponseBean;
import valdator.roi.interfaces.webservices.client.beans.eventassistance.EventAssistanceUserControlObjectRequestBean;
import valdator.roi.interfaces.webservices.client.common.WebServiceErrorKeys;
import valdator.roi.sessionfacade.beans.AppUserProfileObjectSessionFacade;
import valdator.webcomponents.webservices.beans.WebServiceSessionBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

/**
 * Holds no fields of its own; all per-call state comes from the inherited wsSessionBean, so one
 * instance serves whatever session it was built with.
 */
public class EventAssistanceService extends BaseItemService {
    /**
     * The session bean handed to the base class is what every method later reads the
     * SessionController from.
     */
    public EventAssistanceService(WebServiceSessionBean wsSessionBean) {
        super(wsSessionBean);
    }

    /**
     * Returns one page of event-assistance entries, starting at startItem (zero-based) and at most
     * itemsPerRequest long, each paired with an item bean for its object's main object.
     */
    public EventAssistanceGetItemsResponseBean eventAssistanceGetItems(BaseItemsRequestBean requestBean) {
        EventAssistanceGetItemsResponseBean responseBean = new EventAssistanceGetItemsResponseBean();

        try {
            SessionController sessionController = (SessionController) wsSessionBean.getAttribute("SessionController");

            int startIndex = requestBean.getStartItem();
            // endIndex is exclusive: startItem 10 with itemsPerRequest 20 gives endIndex 30, so
            // positions 10 through 29 are wanted.
            int endIndex = requestBean.getStartItem() + requestBean.getItemsPerRequest();
            // An itemsPerRequest of 0 would make the page empty, so it is treated as "no limit" by
            // pushing endIndex 100000000 past the start.
            if (endIndex == startIndex) {
                endIndex = startIndex + 100000000;
            }
            // The exclusive end index, not the page size, is what is passed to the session
            // controller here.
            ArrayList all = sessionController.getEventAssistanceList(endIndex);
            if (all != null) {
                int len = all.size();
                // Only a start position that exists in the list yields items; with 5 entries and
                // startItem 5 the response carries no beans and no result count.
                if (len >= startIndex + 1) {
                    // anz is the requested count, clipped to what the list holds: start 10, end 30
                    // and 25 entries give anz 20, then 20 - (30 - 25) = 15, so positions 10
                    // through 24 are read.
                    int anz = endIndex - startIndex;
                    if (anz + startIndex > len) {
                        anz = anz - ((anz + startIndex) - len);
                    }
                    Vector v = new Vector();
                    for (int i = 0; i < anz; i++) {
                        int pos = i + startIndex;
                        EventAssistanceBean eaBean = (EventAssistanceBean) all.get(pos);

                        // Fully qualified because the response bean type has the same simple name
                        // as the imported EventAssistanceBean read from the list.
                        valdator.roi.interfaces.webservices.client.beans.eventassistance.EventAssistanceBean myEABean =
                                new valdator.roi.interfaces.webservices.client.beans.eventassistance.EventAssistanceBean();
                        myEABean.setId(eaBean.getId());
                        myEABean.setType(eaBean.getType());
                        myEABean.setClassName(eaBean.getClassName());
                        // Each entry has its own try block, so an entry whose object cannot be
                        // loaded or filled is left out while the rest are still returned; the
                        // result count can therefore be below anz.
                        try {
                            GlobalObjectClientBean clientBean = sessionController.getGlobalObjectById(eaBean.getId());
                            // The item bean describes the main object of the looked-up object,
                            // while id, type and class name still come from the list entry itself.
                            clientBean = clientBean.getMainObject();
                            ItemBean itemBean = fillItemBean(clientBean, requestBean.getRequestAttributes(), null);
                            myEABean.setItemBean(itemBean);
                            v.addElement(myEABean);
                        } catch (Exception e) {
                        }
                    }
                    // The access time is stored only when at least one entry is returned, so an
                    // empty page leaves the value that eventAssistanceHasNewItems compares against
                    // unchanged.
                    if (v.size() > 0) {
                        /* diesen Zeitpunkt merken */
                        updateUserTimeStamp(sessionController);

                        // The Vector is copied into a typed array for the response; resultCount is
                        // the number of entries in this page, not the size of the whole list.
                        int lenV = v.size();
                        valdator.roi.interfaces.webservices.client.beans.eventassistance.EventAssistanceBean[] eventAssistanceBeans =
                            new valdator.roi.interfaces.webservices.client.beans.eventassistance.EventAssistanceBean[lenV];
                        for (int i = 0; i < lenV; i++) {
                            eventAssistanceBeans[i] = (valdator.roi.interfaces.webservices.client.beans.eventassistance.EventAssistanceBean) v.elementAt(i);
                        }
                        responseBean.setEventAssistanceBeans(eventAssistanceBeans);
                        responseBean.setResultCount(lenV);
                    }
                }
            }
        } catch (RoiException re) {
            // RoiException is reported with its own key and message so the caller can tell backend
            // errors from unexpected ones.
            responseBean.setErrorKey(WebServiceErrorKeys.NGFS_ERROR);
            responseBean.setLogError((new StringBuffer())
                                           .append("an ngfs error has occured: ")
                                           .append(re.getErrorKey())
                                           .append(", ")
                                           .append(re.getErrorMessage())
                                           .toString());
        } catch (Exception e) {
            // Anything else is printed to standard error and reported as UNKNOWN_ERROR with the
            // exception's localized message.
            e.printStackTrace(System.err);
            responseBean.setErrorKey(WebServiceErrorKeys.UNKNOWN_ERROR);
            responseBean.setLogError((new StringBuffer())
                                           .append("an unknown error has occured: ")
                                           .append(e.getLocalizedMessage())
                                           .toString());
        }

        return responseBean;
    }

    /**
     * Sets hasNewItems when the first entry of the event-assistance list was modified after the
     * last access time stored for the login user.
     */
    public EventAssistanceHasNewItemsResponseBean eventAssistanceHasNewItems(BaseRequestBean requestBean) {
        EventAssistanceHasNewItemsResponseBean responseBean = new EventAssistanceHasNewItemsResponseBean();

          try {
            SessionController sessionController = (SessionController) wsSessionBean.getAttribute("SessionController");

            // Only the first entry is inspected, so the list is requested with a limit argument of
            // 1.
            ArrayList all = sessionController.getEventAssistanceList(1);
            if (all != null && all.size() > 0) {
                EventAssistanceBean eaBean = (EventAssistanceBean) all.get(0);
                try {
                    GlobalObjectClientBean clientBean = sessionController.getGlobalObjectById(eaBean.getId());
                    // Reads the same "webservice" profile entry that updateUserTimeStamp writes,
                    // whose value is a millisecond count stored as decimal text.
                    AppUserProfileObjectClientBean aupocb = sessionController.getLoginUser().getApplicationUserProfile("webservice", "valdator.roiwebui.EventAssistanceLastAccessTime");
                    // With no stored entry the last access time stays 0, so any modify date counts
                    // as new.
                    long lastAccessTime = 0;
                    if (aupocb != null) {
                        lastAccessTime = new Long(aupocb.getAppValue()).longValue();
                    }

                    // Stored 1000 and a modify date of 1500 give true; the stored time is then
                    // reset to now, so the same change is not reported again by the next call.
                    if (lastAccessTime < clientBean.getLastModifyDate().getTime()) {
                        responseBean.setHasNewItems(true);

                        /* diesen Zeitpunkt merken */
                        updateUserTimeStamp(sessionController);
                    }
                } catch (Exception e) {
                }
            }

         } catch (RoiException re) {
            responseBean.setErrorKey(WebServiceErrorKeys.NGFS_ERROR);
            responseBean.setLogError((new StringBuffer())
                                           .append("an ngfs error has occured: ")
                                           .append(re.getErrorKey())
                                           .append(", ")
                                           .append(re.getErrorMessage())
                                           .toString());
        } catch (Exception e) {
            e.printStackTrace(System.err);
            responseBean.setErrorKey(WebServiceErrorKeys.UNKNOWN_ERROR);
            responseBean.setLogError((new StringBuffer())
                                           .append("an unknown error has occured: ")
                                           .append(e.getLocalizedMessage())
                                           .toString());
        }
        return responseBean;
    }

    /**
     * Marks each object named in the request as read in the event-assistance list; a null objects
     * array does nothing.
     */
    public BaseResponseBean eventAssistanceDeleteItems(EventAssistanceDeleteItemsRequestBean requestBean) {
        BaseResponseBean responseBean = new BaseResponseBean();

        try {
            SessionController sessionController = (SessionController) wsSessionBean.getAttribute("SessionController");

            ObjectLookupBean[] objects = requestBean.getObjects();
            if (objects != null) {
                int len = objects.length;
                for (int i = 0; i < len; i++) {
                    // Lookup and marking happen one object at a time, so when an object fails,
                    // those before it have already been passed to setEventAssistanceEntryRead and
                    // the rest are not processed.
                    GlobalObjectClientBean globalObject = lookupObject(sessionController, objects[i]);
                    sessionController.setEventAssistanceEntryRead(globalObject.getId());
                }
            }
        } catch (RoiException re) {
            responseBean.setErrorKey(WebServiceErrorKeys.NGFS_ERROR);
            responseBean.setLogError((new StringBuffer())
                                           .append("an ngfs error has occured: ")
                                           .append(re.getErrorKey())
                                           .append(", ")
                                           .append(re.getErrorMessage())
                                           .toString());
        } catch (Exception e) {
            e.printStackTrace(System.err);
            responseBean.setErrorKey(WebServiceErrorKeys.UNKNOWN_ERROR);
            responseBean.setLogError((new StringBuffer())
                                           .append("an unknown error has occured: ")
                                           .append(e.getLocalizedMessage())
                                           .toString());
        }

        return responseBean;
    }

    /**
     * Marks the whole event-assistance list as read through a single session controller call; the
     * request carries nothing used here.
     */
    public BaseResponseBean eventAssistanceDeleteAllItems(BaseRequestBean requestBean) {
        BaseResponseBean responseBean = new BaseResponseBean();

        try {
            SessionController sessionController = (SessionController) wsSessionBean.getAttribute("SessionController");

            sessionController.setEventAssistanceAllRead();
        } catch (RoiException re) {
            responseBean.setErrorKey(WebServiceErrorKeys.NGFS_ERROR);
            responseBean.setLogError((new StringBuffer())
                                           .append("an ngfs error has occured: ")
                                           .append(re.getErrorKey())
                                           .append(", ")
                                           .append(re.getErrorMessage())
                                           .toString());
        } catch (Exception e) {
            e.printStackTrace(System.err);
            responseBean.setErrorKey(WebServiceErrorKeys.UNKNOWN_ERROR);
            responseBean.setLogError((new StringBuffer())
                                           .append("an unknown error has occured: ")
                                           .append(e.getLocalizedMessage())
                                           .toString());
        }

        return responseBean;
    }

    /**
     * Creates a control entry for each object named in the request, for the named user or, when
     * none is named, the login user.
     */
    public BaseResponseBean eventAssistanceCreateUserControlObjects(EventAssistanceUserControlObjectRequestBean requestBean) {
        BaseResponseBean responseBean = new BaseResponseBean();
        try {
            SessionController sessionController = (SessionController) wsSessionBean.getAttribute("SessionController");

            ObjectLookupBean userObject = requestBean.getUser();
            DirectoryUserObjectClientBean user = null;

            if (userObject != null) {
                // The lookup result is cast to a directory user, so a reference to any other kind
                // of object raises ClassCastException and ends as UNKNOWN_ERROR.
                user = (DirectoryUserObjectClientBean) lookupObject(sessionController, userObject);
            }

            ObjectLookupBean[] objects = requestBean.getObjects();
            if (objects != null) {
                int len = objects.length;
                for (int i = 0; i < len; i++) {
                    GlobalObjectClientBean globalObject = lookupObject(sessionController, objects[i]);
                    // An existing entry is left alone, so requesting an object that is already
                    // controlled creates no second entry.
                    AppUserProfileObjectClientBean aupocb = getObjectUserControl(sessionController, globalObject, user);
                    if (aupocb == null) {
                        // user may still be null here; the helper substitutes the login user.
                        createEventAssistanceUserControl(sessionController, globalObject, user);
                    }
                }
            }
        } catch (RoiException re) {
            responseBean.setErrorKey(WebServiceErrorKeys.NGFS_ERROR);
            responseBean.setLogError((new StringBuffer())
                                           .append("an ngfs error has occured: ")
                                           .append(re.getErrorKey())
                                           .append(", ")
                                           .append(re.getErrorMessage())
                                           .toString());
        } catch (Exception e) {
            e.printStackTrace(System.err);
            responseBean.setErrorKey(WebServiceErrorKeys.UNKNOWN_ERROR);
            responseBean.setLogError((new StringBuffer())
                                           .append("an unknown error has occured: ")
                                           .append(e.getLocalizedMessage())
                                           .toString());
        }

        return responseBean;
    }

    /**
     * Lists, as item beans, every object the named user, or else the login user, has a control
     * entry for.
     */
    public BaseItemsResponseBean eventAssistanceGetUserControlObjects(EventAssistanceUserControlObjectRequestBean requestBean) {
        BaseItemsResponseBean responseBean = new BaseItemsResponseBean();
        try {
            SessionController sessionController = (SessionController) wsSessionBean.getAttribute("SessionController");
            ObjectLookupBean userObject = requestBean.getUser();
            DirectoryUserObjectClientBean user = null;

            if (userObject != null) {
                user = (DirectoryUserObjectClientBean) lookupObject(sessionController, userObject);
            } else {
                // The default is applied here directly because the profile entries are read from
                // the user object itself rather than through getObjectUserControl.
                user  = sessionController.getLoginUser();
            }

            // Each "EventAssistance" entry's keyword is the object id as decimal text, as written
            // by createEventAssistanceUserControl, and is parsed back with new Long.
            AppUserProfileObjectClientBean[] allApp = user.getApplicationUserProfiles("EventAssistance");
            Vector v = new Vector();
            if (allApp != null) {
                int len = allApp.length;
                for (int i = 0; i < len; i++) {
                    // There is no per-entry try block here, so one unresolvable id or unparsable
                    // keyword fails the whole call with an error response.
                    GlobalObjectClientBean globalObject = sessionController.getGlobalObjectById(new Long(allApp[i].getAppKeyWord()));
                    ItemBean itemBean = fillItemBean(globalObject, requestBean.getRequestAttributes(), null);
                    v.addElement(itemBean);
                }

                // resultCount equals the number of control entries found; with none, no items and
                // no count are set.
                if (v.size() > 0) {
                    int lenV = v.size();
                    ItemBean[] allItems = new ItemBean[lenV];
                    for (int i = 0; i < lenV; i++) {
                        allItems[i] = (ItemBean)v.elementAt(i);
                    }
                    responseBean.setItems(allItems);
                    responseBean.setResultCount(lenV);
                }
            }
        } catch (RoiException re) {
            responseBean.setErrorKey(WebServiceErrorKeys.NGFS_ERROR);
            responseBean.setLogError((new StringBuffer())
                                           .append("an ngfs error has occured: ")
                                           .append(re.getErrorKey())
                                           .append(", ")
                                           .append(re.getErrorMessage())
                                           .toString());
        } catch (Exception e) {
            e.printStackTrace(System.err);
            responseBean.setErrorKey(WebServiceErrorKeys.UNKNOWN_ERROR);
            responseBean.setLogError((new StringBuffer())
                                           .append("an unknown error has occured: ")
                                           .append(e.getLocalizedMessage())
                                           .toString());
        }

        return responseBean;
    }

    /**
     * Deletes the control entry of each named object for the named user or, when none is named,
     * the login user; objects without an entry are skipped.
     */
    public BaseResponseBean eventAssistanceRemoveUserControlObjects(EventAssistanceUserControlObjectRequestBean requestBean) {
        BaseResponseBean responseBean = new BaseResponseBean();
        try {
            SessionController sessionController = (SessionController) wsSessionBean.getAttribute("SessionController");

            ObjectLookupBean userObject = requestBean.getUser();
            DirectoryUserObjectClientBean user = null;

            if (userObject != null) {
                user = (DirectoryUserObjectClientBean) lookupObject(sessionController, userObject);
            }

            ObjectLookupBean[] objects = requestBean.getObjects();
            if (objects != null) {
                int len = objects.length;
                for (int i = 0; i < len; i++) {
                    GlobalObjectClientBean globalObject = lookupObject(sessionController, objects[i]);
                    AppUserProfileObjectClientBean appObject = getObjectUserControl(sessionController, globalObject, user);
                    if (appObject != null) {
                        // The entry is deleted through its client bean directly, unlike creation,
                        // which goes through the session facade.
                        appObject.delete();
                    }
                }
            }
         } catch (RoiException re) {
            responseBean.setErrorKey(WebServiceErrorKeys.NGFS_ERROR);
            responseBean.setLogError((new StringBuffer())
                                           .append("an ngfs error has occured: ")
                                           .append(re.getErrorKey())
                                           .append(", ")
                                           .append(re.getErrorMessage())
                                           .toString());
        } catch (Exception e) {
            e.printStackTrace(System.err);
            responseBean.setErrorKey(WebServiceErrorKeys.UNKNOWN_ERROR);
            responseBean.setLogError((new StringBuffer())
                                           .append("an unknown error has occured: ")
                                           .append(e.getLocalizedMessage())
                                           .toString());
        }

        return responseBean;
    }

    /**
     * Answers whether the named user, or else the login user, has a control entry for the one
     * object in the request.
     */
    public EventAssistanceIsUserControlObjectResponseBean eventAssistanceIsUserControlObject(EventAssistanceIsUserControlObjectRequestBean requestBean) {
        EventAssistanceIsUserControlObjectResponseBean responseBean = new EventAssistanceIsUserControlObjectResponseBean();
        try {
            SessionController sessionController = (SessionController) wsSessionBean.getAttribute("SessionController");

            ObjectLookupBean userObject = requestBean.getUser();
            DirectoryUserObjectClientBean user = null;

            if (userObject != null) {
                user = (DirectoryUserObjectClientBean) lookupObject(sessionController, userObject);
            }

            ObjectLookupBean object = requestBean.getObject();
            // The object is required; a failing lookup ends in an error response and isUserControl
            // is not set by this method.
            GlobalObjectClientBean globalObject = lookupObject(sessionController, object);
            AppUserProfileObjectClientBean appObject = getObjectUserControl(sessionController, globalObject, user);
            // Only the presence of the entry matters; its value is never read.
            if (appObject != null) {
                responseBean.setIsUserControl(true);
            } else {
                responseBean.setIsUserControl(false);
            }
         } catch (RoiException re) {
            responseBean.setErrorKey(WebServiceErrorKeys.NGFS_ERROR);
            responseBean.setLogError((new StringBuffer())
                                           .append("an ngfs error has occured: ")
                                           .append(re.getErrorKey())
                                           .append(", ")
                                           .append(re.getErrorMessage())
                                           .toString());
        } catch (Exception e) {
            e.printStackTrace(System.err);
            responseBean.setErrorKey(WebServiceErrorKeys.UNKNOWN_ERROR);
            responseBean.setLogError((new StringBuffer())
                                           .append("an unknown error has occured: ")
                                           .append(e.getLocalizedMessage())
                                           .toString());
        }

        return responseBean;
    }

    /*
     * private
     */
    private AppUserProfileObjectClientBean getObjectUserControl(SessionController sessionController, GlobalObjectClientBean clientBean, DirectoryUserObjectClientBean user) throws Exception {
        // A null user means the login user; create, remove and the single-object check all rely on
        // this default.
        user = (user == null) ? sessionController.getLoginUser() : user;
        // "" + getId() renders the id as decimal text, the same form
        // createEventAssistanceUserControl writes through longValue(), so lookups match created
        // entries.
        return user.getApplicationUserProfile("EventAssistance", "" + clientBean.getId());
    }

    /**
     * Merke den Zeitstempel des Zugriff fuer den aktuellen Benutzer
     *
     * Es wird ein Benutzer-APP mit Anwendungsnamen "webservice"
     * und Schluessel "valdator.roiwebui.EventAssistanceLastAccessTime"
     * angelegt bzw. aktuallisiert.
     *
     * @param sessionController
     * @throws Exception
     */
    private void updateUserTimeStamp(SessionController sessionController) throws Exception {
        // The facade runs with a transaction; it either updates the existing entry it is bound to
        // or creates a new one.
        AppUserProfileObjectSessionFacade auposf = new AppUserProfileObjectSessionFacade(sessionController);
        auposf.setWithTransaction(true);
        // The timestamp always belongs to the login user, not to any user named in a request.
        DirectoryUserObjectClientBean user = sessionController.getLoginUser();
        AppUserProfileObjectClientBean aupocb = user.getApplicationUserProfile("webservice", "valdator.roiwebui.EventAssistanceLastAccessTime");
        boolean create = true;
        if (aupocb != null) {
            // Binding the found entry makes the later update overwrite its value instead of adding
            // a second entry with the same application and keyword.
            auposf.setGlobalObject(aupocb);
            create = false;
        } else {
            create = true;
        }
        // The current time in milliseconds since the epoch, written as decimal text so
        // eventAssistanceHasNewItems can parse it with new Long.
        auposf.setValue("" + (new Date().getTime()));
        auposf.setKeyword("valdator.roiwebui.EventAssistanceLastAccessTime");
        auposf.setApplication("webservice");
        // Whether to create or update was decided by the lookup above; application and keyword are
        // set in both cases so a created entry can be found by the next lookup.
        if (create) {
            auposf.create();
        } else {
            auposf.update();
        }
    }

    /**
     * Writes the profile entry that marks an object as controlled by a user: application
     * "EventAssistance", keyword the object id, and an empty value, since only the entry's
     * presence is checked.
     */
    private void createEventAssistanceUserControl(SessionController sessionController, GlobalObjectClientBean clientBean, DirectoryUserObjectClientBean user) throws Exception {
        AppUserProfileObjectSessionFacade auposf = new AppUserProfileObjectSessionFacade(sessionController);
        auposf.setWithTransaction(true);
        auposf.setApplication("EventAssistance");
        // longValue() yields the same decimal text that getObjectUserControl builds from the id,
        // keeping create and lookup keys identical.
        auposf.setKeyword("" + clientBean.getId().longValue());
        auposf.setValue("");
        // As in getObjectUserControl, a null user means the login user, so both helpers read and
        // write entries for the same user.
        auposf.setDirectoryUserObject((user == null) ? sessionController.getLoginUser() : user);
        AppUserProfileObjectClientBean appUp = (AppUserProfileObjectClientBean) auposf.create();
    }
}
