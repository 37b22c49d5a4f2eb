package jalbelix;

/**
 * The base of the exceptions of the jalbelix packages.
 */
public class BaseException extends Exception
{
    /**
     * Creates an exception without message.
     */
    public BaseException()
    {
    }

    /**
     * Creates an exception with the given message.
     */
    public BaseException(String msg)
    {
        super(msg);
    }
}
