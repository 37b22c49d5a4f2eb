/*
 * Closes one subscription on its own thread through finallyUnregisterSubScriber and then marks the
 * holder as no longer connected.
 */
package valdator.roi.ejb.messaging.common;

public class SubscriberCloseThread extends Thread {
    private MessageConnectionHolder msgConnectionHolder = null;

    public SubscriberCloseThread(MessageConnectionHolder msgConnectionHolder) {
        this.msgConnectionHolder = msgConnectionHolder;
    }

    public void run() {
        try {
            MessageUtils mu = new MessageUtils();
            mu.finallyUnregisterSubScriber(msgConnectionHolder);
            // finallyUnregisterSubScriber catches its own close errors, so this line is reached
            // even when closing fails.
            msgConnectionHolder.setConnected(false);
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }
}
