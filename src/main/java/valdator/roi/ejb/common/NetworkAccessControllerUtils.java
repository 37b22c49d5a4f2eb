/*
 * Decides which network access rule applies to a session's client address and applies that rule's
 * settings to the SessionController. getMetaDbSettings reads each active rule bundle below a fixed
 * MetaDb path into a NetworkAccessSettingsBean. handleNetworkAccessSettings walks these beans in
 * listing order and applies the first one whose network test passes and whose protocol list admits
 * the session's module. checkNetwork compares octet by octet under the rule's netmask, using
 * arrays built by getIpFromString.
 */
package valdator.roi.ejb.common;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.agceptit.metadb.client.common.MetaDbException;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * Diese Klasse handled die Netzwerkberechtigungen fuer die verschiedenen
 * Module auf Login Ebene
 */
public class NetworkAccessControllerUtils {
    private SessionController sessionController = null;
    private HttpServletRequest request = null;
    /**
     * Holds the client address as four ints, or null when no address was given; a null address
     * passes every network test.
     */
    private int[] ip = null;
    private String mdbNetworkAccessBasePath = "MAIN_MODULE_MANAGEMENT/roi/control/accesscontrol";

    /**
     * handleNetworkAccessSettings needs this constructor, since it reaches the MetaDb and the
     * credential only through sessionController.
     */
    public NetworkAccessControllerUtils(SessionController sessionController, HttpServletRequest request) {
        this.sessionController = sessionController;
        this.request = request;
        this.ip = getIpFromString(sessionController.getCredential().getIp());
    }

    public NetworkAccessControllerUtils(String ip) {
        this.ip = getIpFromString(ip);
    }

    public void handleNetworkAccessSettings() throws Exception {
        // Get all defined Settings from the MetaDb
        ArrayList nasBeans = getMetaDbSettings();

        if (nasBeans != null) {
            int len = nasBeans.size();

            for (int i = 0; i < len; i++) {
                NetworkAccessSettingsBean settingsBean = (NetworkAccessSettingsBean) nasBeans.get(i);

                // Only the first rule that passes both tests is applied, and later rules are not
                // looked at.
                if (checkNetwork(settingsBean)) {
                    String moduleInfo = sessionController.getCredential().getModulInfo();
                    boolean isValid = true;

                    // See if our modul is in the list or the list contains "All"
                    if ((moduleInfo != null) && (!settingsBean.getIncludedProtocols().containsKey(moduleInfo.toUpperCase())) && (!settingsBean.getIncludedProtocols().containsKey("ALL"))) {
                        isValid = false;
                    }

                    if (isValid) {
                        // Apply the found settings
                        applySettings(settingsBean);

                        break;
                    }
                }
            }
        }
    }

    private boolean checkNetwork(NetworkAccessSettingsBean settingsBean) {
        boolean valid = true;

        if (ip != null) {
            for (int i = 0; i < 4; i++) {
                if ((ip[i] & settingsBean.getNetmask()[i]) != settingsBean.getNetwork()[i]) {
                    valid = false;

                    break;
                }
            }

            // An exclude rule (include false) inverts the result, so it matches addresses outside
            // its network instead of inside.
            valid ^= !settingsBean.getInclude();
        }

        return valid;
    }

    private void applySettings(NetworkAccessSettingsBean settingsBean) {
        this.sessionController.setReadOnlyMode(settingsBean.getReadOnlyMode());
        this.sessionController.setNetworkAccessSettings(settingsBean.getNetworkAccessSettings());
    }

    /**
     * Returns null when the MetaDb lists no bundles; a MetaDbException is printed and the beans
     * built so far are returned, while any other exception reaches the caller.
     */
    private ArrayList getMetaDbSettings() throws Exception {
        ArrayList nasBeans = null;

        try {
            MetaDb metaDb = sessionController.getMetaDbInstance();

            String[] settingBundles = metaDb.listSimplePropertyBundle(mdbNetworkAccessBasePath);

            if (settingBundles != null) {
                int settingsLen = settingBundles.length;

                nasBeans = new ArrayList();

                for (int i = 0; i < settingsLen; i++) {
                    String path = new StringBuffer().append(mdbNetworkAccessBasePath).append("/").append(settingBundles[i]).toString();
                    NetworkAccessSettingsBean settingsBean = new NetworkAccessSettingsBean();
                    settingsBean.setNetworkAccessControllerName(settingBundles[i]);

                    boolean active = false;

                    try {
                        // A missing or unreadable Active value counts as false and the bundle is
                        // skipped; new Boolean yields true only for the text true, ignoring case.
                        active = new Boolean(metaDb.getSimplePropertyValue(new StringBuffer().append(path).append("/Active").toString())[0]).booleanValue();
                    } catch (Exception e) {
                    }

                    if (active) {
                        settingsBean.setActive(active);
                        // Include, Netmask and Network are required, so errors reading them are
                        // not caught per value.
                        settingsBean.setInclude(new Boolean(metaDb.getSimplePropertyValue(new StringBuffer().append(path).append("/Include").toString())[0]).booleanValue());
                        settingsBean.setNetmask(getIpFromString(metaDb.getSimplePropertyValue(new StringBuffer().append(path).append("/Netmask").toString())[0]));
                        settingsBean.setNetwork(getIpFromString(metaDb.getSimplePropertyValue(new StringBuffer().append(path).append("/Network").toString())[0]));

                        // ReadOnlyMode and the parameter hash are optional and stay false and null
                        // when they cannot be read.
                        try {
                            settingsBean.setReadOnlyMode(new Boolean(metaDb.getSimplePropertyValue(new StringBuffer().append(path).append("/ReadOnlyMode").toString())[0]).booleanValue());
                        } catch (Exception e) {
                        }
                        
                        // Default Parameter
                        try {                           
                            settingsBean.setNetworkAccessSettings(metaDb.getParameterHash(path));
                        } catch (Throwable t) {
                        }

                        // Included Protokolle
                        Hashtable includedProtocols = new Hashtable();

                        // Protocol names are stored uppercased so the lookup ignores case, and an
                        // empty or unreadable list becomes ALL, which admits every module.
                        try {
                            String[] incProts = metaDb.getSimplePropertyValue(new StringBuffer().append(path).append("/IncludedProtocols").toString());

                            if (incProts != null) {
                                int len = incProts.length;

                                for (int protocolIndex = 0; protocolIndex < len; protocolIndex++) {
                                    includedProtocols.put(incProts[protocolIndex].toUpperCase(), "true");
                                }
                            }
                        } catch (Throwable t) {
                        }

                        if (includedProtocols.size() == 0) {
                            includedProtocols.put("ALL", "true");
                        }

                        settingsBean.setIncludedProtocols(includedProtocols);
                        nasBeans.add(settingsBean);
                    }
                }
            }
        } catch (MetaDbException e) {
            e.printStackTrace(System.err);
        }

        return nasBeans;
    }

    public void test() {
        NetworkAccessSettingsBean settingsBean = new NetworkAccessSettingsBean();
        settingsBean.setActive(true);
        settingsBean.setInclude(true);
        settingsBean.setNetmask(getIpFromString("255.255.255.255"));
        settingsBean.setNetworkAccessControllerName("Test");
        settingsBean.setReadOnlyMode(true);
        settingsBean.setNetwork(getIpFromString("203.0.113.140"));

        checkNetwork(settingsBean);
    }

    /**
     * Splits on at most three dots into four decimal parts: fewer parts throw
     * ArrayIndexOutOfBoundsException, and a last part like 4.5 left by the limit throws
     * NumberFormatException.
     */
    private int[] getIpFromString(String ip) {
        int[] ipBytes = null;

        if (ip != null) {
            String[] ipParts = ip.split("\\.", 4);
            ipBytes = new int[4];

            for (int i = 0; i < 4; i++) {
                ipBytes[i] = new Integer(ipParts[i]).intValue();
            }
        }

        return ipBytes;
    }

    public static void main(String[] args) {
        NetworkAccessControllerUtils na = new NetworkAccessControllerUtils("203.0.113.140");
        na.test();
    }
}
