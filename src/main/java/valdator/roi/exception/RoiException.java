/*
 * Checked exception that carries a numeric error code, an error key, a message and a separate
 * nested throwable. Each constructor fills some of these fields, and any field it leaves out keeps
 * its default; setters can change every field later. The printStackTrace overrides print this
 * exception's trace and then, when a nested throwable is set, a separator line followed by that
 * throwable's trace.
 */
package valdator.roi.exception;

import java.io.PrintStream;
import java.io.PrintWriter;

public class RoiException
   extends Exception
{

   /**
    * These defaults apply whenever a constructor does not set the field: code 1, the key below,
    * and a null message and nested exception.
    */
   private int errorCode = 1;
   private String errorKey = "valdator.roi.remote.exception.UnKnown";
   private String errorMessage = null;
   private Throwable nestedException = null;

   /**
    * Constructor declaration
    */
   public RoiException()
   {

   }

   /**
    * Constructor declaration
    *
    * @param msg
    * @param errorKey
    * @param errorCode
    * @param e
    */
   public RoiException(String msg, String errorKey, int errorCode, Throwable e)
   {
      // The message goes to super and is also stored, so getMessage and getErrorMessage agree
      // until setErrorMessage changes only the stored copy.
      super(msg);
      this.errorMessage = msg;
      this.errorKey = errorKey;
      this.errorCode = errorCode;
      // The nested exception is kept only in this field; Throwable's own cause is not set here, so
      // getCause stays null.
      this.nestedException = e;
   }

   /**
    * Constructor declaration
    *
    * @param msg
    * @param errorKey
    * @param e
    */
   public RoiException(String msg, String errorKey, Throwable e)
   {
      super(msg);
      this.errorMessage = msg;
      this.errorKey = errorKey;
      this.nestedException = e;
   }

   /**
    * Constructor declaration
    *
    * @param msg
    */
   public RoiException(String msg)
   {
      // This keeps the default key and code and sets no nested exception.
      super(msg);
      this.errorMessage = msg;
   }

   /**
    * Constructor declaration
    *
    * @param msg
    * @param e
    */
   public RoiException(String msg, Throwable e)
   {
      super(msg);
      this.errorMessage = msg;
      this.nestedException = e;
   }

   /**
    * Method declaration
    *
    * @return
    */
   public int getErrorCode()
   {
      return errorCode;
   }

   /**
    * Method declaration
    *
    * @param errorCode
    */
   public void setErrorCode(int errorCode)
   {
      this.errorCode = errorCode;
   }

   /**
    * Method declaration
    *
    * @return
    */
   public String getErrorKey()
   {
      return errorKey;
   }

   /**
    * Method declaration
    *
    * @param errorKey
    */
   public void setErrorKey(String errorKey)
   {
      this.errorKey = errorKey;
   }

   /**
    * Method declaration
    *
    * @return
    */
   public String getErrorMessage()
   {
      return errorMessage;
   }

   /**
    * Method declaration
    *
    * @param errorMessage
    */
   public void setErrorMessage(String errorMessage)
   {
      this.errorMessage = errorMessage;
   }

   /**
    * Method declaration
    *
    * @return
    */
   public Throwable getNestedException()
   {
      return nestedException;
   }

   /**
    * Method declaration
    *
    * @param nestedException
    */
   public void setNestedException(Throwable nestedException)
   {
      this.nestedException = nestedException;
   }

   /**
    * Method declaration
    */
   public void printStackTrace()
   {
      // Exceptions thrown while printing are caught and dropped here, so they do not reach the
      // caller.
      try
      {
         super.printStackTrace();

         if (nestedException != null)
         {
            System.out.println(" -------------- Root Cause ---------------");
            nestedException.printStackTrace();
         }
      }
      catch (Exception e)
      {
         // eat it
      }
   }

   @Override
   public void printStackTrace(PrintStream s)
   {
      try
      {
         // This exception's trace comes first, and the nested trace follows on the same stream
         // below a separator line.
         super.printStackTrace(s);

         if (nestedException != null)
         {
            s.println(" -------------- Root Cause ---------------");
            nestedException.printStackTrace(s);
         }
      }
      catch (Exception e)
      {
         // eat it
      }
   }

   @Override
   public void printStackTrace(PrintWriter s)
   {
      try
      {
         super.printStackTrace(s);

         if (nestedException != null)
         {
            // The PrintWriter variant keeps the same order: own trace, separator, then nested
            // trace.
            s.println(" -------------- Root Cause ---------------");
            nestedException.printStackTrace(s);
         }
      }
      catch (Exception e)
      {
         // eat it
      }
   }
}
