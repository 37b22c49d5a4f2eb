/*
 * Supplies a new Roi-based IMAP interface instance on every call.
 */
package valdator.roiprotocols.imap.server;

import valdator.roiprotocols.imap.server.roi.ImapRoiInterface;

public class ImapSettings {

    public ImapInterface getInterface() {
        return new ImapRoiInterface();
    }

}
