package jalbelix.io;

import java.io.InputStream;
import java.io.OutputStream;

import valdator.roi.ejb.common.SessionController;

/**
 * Copies an input stream to an output stream. connect() copies until the end of the input,
 * flushes the output, closes both streams (callers such as FTP STOR rely on the close to save the
 * content), and notifies the observer (notifyAll on it) when done; a failure is kept
 * and reported by hasException(). With a session controller the session is kept alive while the
 * copy runs. A maximum transfer rate (bytes per second, 0 for no limit) slows the copy down.
 */
public class StreamConnector
{
    private static final long KEEP_ALIVE_INTERVAL = 60000L;

    private SessionController mSessionController = null;
    private InputStream mIn = null;
    private OutputStream mOut = null;
    private int mMaxTransferRate = 0;
    private Object mObserver = null;
    private Exception mException = null;
    private long mTransferredBytes = 0;

    public StreamConnector(InputStream in, OutputStream out)
    {
        mIn = in;
        mOut = out;
    }

    public StreamConnector(SessionController sessionController, InputStream in, OutputStream out)
    {
        this(in, out);
        mSessionController = sessionController;
    }

    public void setMaxTransferRate(int rate)
    {
        mMaxTransferRate = rate;
    }

    public void setObserver(Object observer)
    {
        mObserver = observer;
    }

    public boolean hasException()
    {
        return mException != null;
    }

    public void connect()
    {
        try
        {
            byte[] buff = new byte[4096];
            long start = System.currentTimeMillis();
            long lastKeepAlive = start;
            int count;
            while((count = mIn.read(buff)) != -1)
            {
                mOut.write(buff, 0, count);
                mTransferredBytes += count;
                long now = System.currentTimeMillis();
                if(mSessionController != null && now - lastKeepAlive > KEEP_ALIVE_INTERVAL)
                {
                    mSessionController.isConnected(true);
                    lastKeepAlive = now;
                }
                if(mMaxTransferRate > 0)
                {
                    long due = start + (mTransferredBytes * 1000L) / mMaxTransferRate;
                    if(due > now)
                    {
                        Thread.sleep(due - now);
                    }
                }
            }
            mOut.flush();
        }
        catch(Exception ex)
        {
            mException = ex;
        }
        finally
        {
            mIn = IoUtils.close(mIn);
            try
            {
                if(mOut != null)
                {
                    mOut.close();
                }
            }
            catch(Exception ex)
            {
                if(mException == null)
                {
                    mException = ex;
                }
            }
            mOut = null;
            if(mObserver != null)
            {
                synchronized(mObserver)
                {
                    mObserver.notifyAll();
                }
            }
        }
    }
}
