/*
 * Builds and serves AreaName configurations. configure parses one area node: it substitutes the
 * user name and bookmark folder into the folder paths, resolves those paths to folder ids through
 * the session controller, and saves the bean under "AreaNameController" by name and under
 * "AreaNameControllerId" by folder id. Instances built from a request look areas up by name,
 * folder id or path prefix with the locale variant as mandator. Each lookup drops an area whose
 * parameter access identifier the session lacks, and reconfigure refreshes one area's ids.
 */
package valdator.roiwebui.pagecontrol.xmlcontroller;

import valdator.commons.string.StringUtils;
import valdator.commons.xml.XMLUtils;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.ParameterAccessIdentifierHelper;
import valdator.roiwebui.common.RoiWebUIHelper;
import valdator.roiwebui.pagecontrol.beans.AreaNameControlBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.common.WebSessionHelper;
import valdator.webcomponents.xmlcontroller.XmlConfiguratorInterface;
import valdator.webcomponents.xmlcontroller.XmlController;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AreaNameControllerConfigurator implements XmlConfiguratorInterface {

    /**
     * Set in configure from the login user and substituted for "${USERNAME}" in folder paths.
     */
    private String userName = null;
    private SessionController sessionController = null;
    private StringUtils stringUtils = new StringUtils();
    private XmlController xmlController = null;
    private String mandatorIdent = null;
    private WebContext webContext = null;
    private String actualMandator = null;

    private boolean isStatic = false;

    public static Hashtable pathIdHash = new Hashtable();

    public AreaNameControllerConfigurator() {
    }

    public AreaNameControllerConfigurator(HttpServletRequest httpreq) {
        xmlController = XmlController.getInstance(httpreq);
        isStatic = xmlController.getIsStatic(this);
        webContext = WebContext.getInstance(httpreq);
        if (webContext.getLocale() != null) {
            actualMandator = webContext.getLocale().getVariant();
            actualMandator = (actualMandator == null ? actualMandator = "" : actualMandator);
        }
    }

    public void configure(Node xmlDoc, XmlController xmlController, HttpServletRequest httpreq, String mandatorIdent,
            boolean isStatic) throws Exception {
        this.isStatic = isStatic;
        webContext = WebContext.getInstance(httpreq);
        this.mandatorIdent = mandatorIdent;
        // The session must have a logged in user. The name is read before parsing because the path
        // placeholders need it.
        sessionController = (SessionController) WebSessionHelper.getSessionController(httpreq);
        userName = sessionController.getLoginUser().getName();
        this.xmlController = xmlController;

        parseAreaName(xmlDoc, httpreq);
    }

    private void parseAreaName(Node xmeSub, HttpServletRequest httpreq) {
        // Any exception in this block, the bookmark folder lookup included, ends the parse
        // silently, and the area is not saved.
        try {
            XMLUtils xu = new XMLUtils();
            AreaNameControlBean areaNameControlBean = new AreaNameControlBean();

            RoiWebUIHelper rwHelper = new RoiWebUIHelper();
            // Fetched once per parse to replace "${MyBookmarks}" in both paths.
            String sBookmarkFolder = rwHelper.getBookmarkFolder(sessionController, httpreq);

            String name = null;
            String startFolderPath = null;
            String folderPath = null;
            String textKey = null;
            String startFolderId = null;
            String folderId = null;
            String parameterAccessIdentifier = null;

            boolean lowPriority = false;

            ArrayList copyClipBoardNames = null;
            ArrayList cutClipBoardNames = null;
            ArrayList pasteClipBoardNames = null;
            ArrayList pasteAsLinkClipBoardNames = null;

            NodeList nodeList = xmeSub.getChildNodes();
            for (int i = 0, len = nodeList.getLength(); i < len; i++) {
                xmeSub = nodeList.item(i);
                if (xmeSub.getNodeName().equals("Name")) {
                    name = xu.getValueFromNode(xmeSub);
                } else if (xmeSub.getNodeName().equals("ParameterAccessIdentifier")) {
                    parameterAccessIdentifier = xu.getValueFromNode(xmeSub);
                } else if (xmeSub.getNodeName().equals("StartFolderPath")) {
                    startFolderPath = xu.getValueFromNode(xmeSub);
                    // For user "u1", "/home/${USERNAME}/docs" becomes "/home/u1/docs".
                    startFolderPath = stringUtils.strReplace(startFolderPath, "${USERNAME}", userName);
                    startFolderPath = stringUtils.strReplace(startFolderPath, "${MyBookmarks}", sBookmarkFolder);
                    areaNameControlBean.setStartFolderPath(startFolderPath);
                    try {
                        // getIdByPath catches lookup failures itself and returns null, so an
                        // unresolved path leaves the start folder id null.
                        startFolderId = getIdByPath(sessionController, startFolderPath);
                        areaNameControlBean.setStartFolderId(startFolderId);
                    } catch (Exception e) {
                    }
                } else if (xmeSub.getNodeName().equals("FolderPath")) {
                    folderPath = xu.getValueFromNode(xmeSub);
                    folderPath = stringUtils.strReplace(folderPath, "${USERNAME}", userName);
                    folderPath = stringUtils.strReplace(folderPath, "${MyBookmarks}", sBookmarkFolder);
                    areaNameControlBean.setFolderPath(folderPath);
                    try {
                        folderId = getIdByPath(sessionController, folderPath);
                        areaNameControlBean.setFolderId(folderId);
                    } catch (Exception e) {
                    }
                } else if (xmeSub.getNodeName().equals("TextKey")) {
                    textKey = xu.getValueFromNode(xmeSub);
                } else if (xmeSub.getNodeName().equals("LowPriority")) {
                    // Boolean parsing yields true only for "true" in any letter case; any other
                    // text gives false.
                    lowPriority = new Boolean(xu.getValueFromNode(xmeSub)).booleanValue();
                } else if (xmeSub.getNodeName().equals("CopyClipBoardNames")) {
                    copyClipBoardNames = getArrayList(xu.getValueFromNode(xmeSub));
                } else if (xmeSub.getNodeName().equals("CutClipBoardNames")) {
                    cutClipBoardNames = getArrayList(xu.getValueFromNode(xmeSub));
                } else if (xmeSub.getNodeName().equals("PasteClipBoardNames")) {
                    pasteClipBoardNames = getArrayList(xu.getValueFromNode(xmeSub));
                } else if (xmeSub.getNodeName().equals("PasteAsLinkClipBoardNames")) {
                    pasteAsLinkClipBoardNames = getArrayList(xu.getValueFromNode(xmeSub));
                } else if (xmeSub.getNodeName().equals("WindowWidth")) {
                    // Window width and height go onto the bean as they are read, while the other
                    // values are set after the loop. Either way a repeated element keeps its last
                    // value.
                    areaNameControlBean.setWindowWidth(xu.getValueFromNode(xmeSub));
                } else if (xmeSub.getNodeName().equals("WindowHeight")) {
                    areaNameControlBean.setWindowHeight(xu.getValueFromNode(xmeSub));
                }
            }
            areaNameControlBean.setName(name);
            areaNameControlBean.setTextKey(textKey);
            areaNameControlBean.setParameterAccessIdentifier(parameterAccessIdentifier);
            areaNameControlBean.setLowPriority(lowPriority);
            areaNameControlBean.setCopyClipBoardNames(copyClipBoardNames);
            areaNameControlBean.setCutClipBoardNames(cutClipBoardNames);
            areaNameControlBean.setPasteClipBoardNames(pasteClipBoardNames);
            areaNameControlBean.setPasteAsLinkClipBoardNames(pasteAsLinkClipBoardNames);

            // The same bean is stored twice. If FolderPath is missing or unresolved, folderId is
            // null and the second entry is keyed by null.
            xmlController.saveConfig("AreaNameController", mandatorIdent, name, areaNameControlBean, isStatic);
            xmlController.saveConfig("AreaNameControllerId", mandatorIdent, folderId, areaNameControlBean, isStatic);
        } catch (Exception ex) {
        }
    }

    /**
     * Splits comma separated text without trimming, so "copy, cut" gives "copy" and " cut". Null
     * input or text with no tokens gives null, not an empty list.
     */
    private ArrayList getArrayList(String s) {
        ArrayList aList = null;
        if (s != null) {
            StringTokenizer st = new StringTokenizer(s, ",");
            int actionsLen = st.countTokens();
            if (actionsLen > 0) {
                aList = new ArrayList();
                for (int j = 0; j < actionsLen; j++) {
                    aList.add(st.nextToken());
                }
            }
        }
        return aList;
    }

    /**
     * Returns null when the name is not configured for the current mandator or the session lacks
     * the area's access identifier.
     */
    public AreaNameControlBean getAreaNameControlBean(String name) {
        AreaNameControlBean cbRet = (AreaNameControlBean) xmlController.getConfig("AreaNameController", actualMandator,
                name, isStatic);

        if (cbRet != null && cbRet.getParameterAccessIdentifier() != null) {
            ParameterAccessIdentifierHelper accessIdentHelper = ParameterAccessIdentifierHelper
                    .getInstance(webContext.getHttpSession());
            if (!accessIdentHelper.getHasIdentifier(cbRet.getParameterAccessIdentifier())) {
                cbRet = null;
            }
        }
        return cbRet;
    }

    /**
     * Looks up the start folder and folder ids of one AreaName again by their paths and stores the
     * entry under its new folder id.
     */
    public void reconfigure(SessionController sc, String name) {
        try {
            // An unknown or denied name makes areaInfo null, and the resulting exception is
            // swallowed. A failed start folder lookup stops the method before the folder id
            // changes.
            AreaNameControlBean areaInfo = getAreaNameControlBean(name);
            areaInfo.setStartFolderId(sc.findGlobalObjectByPath(areaInfo.getStartFolderPath()).getId().toString());
            String folderId = sc.findGlobalObjectByPath(areaInfo.getFolderPath()).getId().toString();
            areaInfo.setFolderId(folderId);
            // The new entry is added under the fresh folder id; the entry under the earlier folder
            // id is not removed here.
            xmlController.saveConfig("AreaNameControllerId", mandatorIdent, folderId, areaInfo, isStatic);
        } catch (Exception e) {
        }
    }

    public AreaNameControlBean getAreaNameControlBeanByPath(String path) {

        AreaNameControlBean cbRet = null;
        AreaNameControlBean tempControlBean;

        // The entries saved under mandator "" are searched first, then those of the current
        // mandator. The first entry whose start folder path prefixes the path wins, in the order
        // the returned collection enumerates. Because this is a plain text prefix test,
        // "/home/u10/a" also matches a start folder of "/home/u1".
        Enumeration enumeration = xmlController.getConfig("AreaNameController", "", isStatic).elements();
        while (enumeration.hasMoreElements()) {
            tempControlBean = (AreaNameControlBean) enumeration.nextElement();
            // An entry without a start folder path is skipped.
            if (tempControlBean.getStartFolderPath() != null && path.startsWith(tempControlBean.getStartFolderPath())) {
                cbRet = tempControlBean;
                break;
            }
        }
        if (cbRet == null) {
            enumeration = xmlController.getConfig("AreaNameController", actualMandator, isStatic).elements();
            while (enumeration.hasMoreElements()) {
                tempControlBean = (AreaNameControlBean) enumeration.nextElement();
                if (tempControlBean.getStartFolderPath() != null
                        && path.startsWith(tempControlBean.getStartFolderPath())) {
                    cbRet = tempControlBean;
                    break;
                }
            }
        }

        // Only the match that was found is checked. If access is denied the result is null, and no
        // other entry is tried.
        if (cbRet != null && cbRet.getParameterAccessIdentifier() != null) {
            ParameterAccessIdentifierHelper accessIdentHelper = ParameterAccessIdentifierHelper
                    .getInstance(webContext.getHttpSession());
            if (!accessIdentHelper.getHasIdentifier(cbRet.getParameterAccessIdentifier())) {
                cbRet = null;
            }
        }

        return cbRet;
    }

    /**
     * Folder id keys come from configure and reconfigure, and the same access identifier check
     * applies.
     */
    public AreaNameControlBean getAreaNameControlBeanById(String folderId) {
        AreaNameControlBean cbRet = (AreaNameControlBean) xmlController.getConfig("AreaNameControllerId",
                actualMandator, folderId, isStatic);
        if (cbRet != null && cbRet.getParameterAccessIdentifier() != null) {
            ParameterAccessIdentifierHelper accessIdentHelper = ParameterAccessIdentifierHelper
                    .getInstance(webContext.getHttpSession());
            if (!accessIdentHelper.getHasIdentifier(cbRet.getParameterAccessIdentifier())) {
                cbRet = null;
            }
        }
        return cbRet;
    }

    /**
     * Synchronized on the configurator instance. Returns the object id as text, or null when the
     * lookup throws.
     */
    public synchronized String getIdByPath(SessionController sessionController, String path) throws Exception {

        String folderId = null;

        try {
            folderId = sessionController.findGlobalObjectByPath(path).getId().toString();
        } catch (Exception e) {
            folderId = "-1";
        }

        if (folderId.equals("-1") && path.toUpperCase().startsWith("/HOME")) {
        }

        // An object actually found with id -1 is reported as null too, the same as a failed
        // lookup.
        if (folderId.equals("-1")) {
            folderId = null;
        }

        return folderId;
    }

    /**
     * No work is needed once all entries are configured.
     */
    public void performPostTask() {
    }
}
