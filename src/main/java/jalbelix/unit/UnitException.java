package jalbelix.unit;

import jalbelix.BaseException;

/**
 * An exception class required for unit.
 *
 */
public class UnitException extends BaseException
{
    /**
     * Creates an exception without message.
     */
    public UnitException()
    {
    }

    /**
     * Creates an exception with the given message.
     */
    public UnitException(String msg)
    {
        // This message is what the GUI shows in its error dialog.
        super(msg);
    }

    /**
     * Creates an exception with the message of the given exception.
     */
    public UnitException(Exception ex)
    {
        // Only the message is kept, not the cause, so the original stack trace is lost.
        super(ex.getMessage());
    }
}
