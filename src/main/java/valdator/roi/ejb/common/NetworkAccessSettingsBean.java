/*
 * Holds one network access rule as read from the MetaDb: its name, whether it is active, an
 * include or exclude flag, the network and netmask as four ints each, a read-only flag, a
 * parameter table and the table of admitted protocols.
 */
package valdator.roi.ejb.common;

import java.util.Hashtable;

public class NetworkAccessSettingsBean {
    private String networkAccessControllerName = null;
    private boolean active = false;
    /**
     * When false, the rule matches addresses outside its network; rules default to include.
     */
    private boolean include = true;
    /**
     * Each holds four octets, and the arrays are stored and returned as given.
     */
    private int[] netmask = null;
    private int[] network = null;
    private boolean readOnlyMode = false;
    private Hashtable networkAccessSettings = null;
    /**
     * Keys are uppercased protocol or module names, or ALL to admit every module, and checks use
     * only the keys.
     */
    private Hashtable includedProtocols = null;

    public String getNetworkAccessControllerName() {
        return networkAccessControllerName;
    }

    public void setNetworkAccessControllerName(String networkAccessControllerName) {
        this.networkAccessControllerName = networkAccessControllerName;
    }

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean getInclude() {
        return include;
    }

    public void setInclude(boolean include) {
        this.include = include;
    }

    public int[] getNetmask() {
        return netmask;
    }

    public void setNetmask(int[] netmask) {
        this.netmask = netmask;
    }

    public int[] getNetwork() {
        return network;
    }

    public void setNetwork(int[] network) {
        this.network = network;
    }

    public boolean getReadOnlyMode() {
        return readOnlyMode;
    }

    public void setReadOnlyMode(boolean readOnlyMode) {
        this.readOnlyMode = readOnlyMode;
    }

    public Hashtable getNetworkAccessSettings() {
        return networkAccessSettings;
    }

    public void setNetworkAccessSettings(Hashtable networkAccessSettings) {
        this.networkAccessSettings = networkAccessSettings;
    }

    public Hashtable getIncludedProtocols() {
        return includedProtocols;
    }

    public void setIncludedProtocols(Hashtable includedProtocols) {
        this.includedProtocols = includedProtocols;
    }
}
