package valdator.agceptit.dynawebservices.client.common;

/**
 * Thrown by a dynamic web service when a call fails; it reaches the client as a SOAP fault.
 */
public class DynaWebservicesException extends Exception
{
    private int errorCode = 0;

    public DynaWebservicesException(String message, int errorCode)
    {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode()
    {
        return this.errorCode;
    }
}
