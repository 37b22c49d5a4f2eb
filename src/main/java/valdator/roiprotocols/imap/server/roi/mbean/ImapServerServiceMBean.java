/*
 * Management interface with the start and stop lifecycle calls that ImapServerService implements.
 */
package valdator.roiprotocols.imap.server.roi.mbean;

public interface ImapServerServiceMBean
{

    public void start();

    public void stop();

}
