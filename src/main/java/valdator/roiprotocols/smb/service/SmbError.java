/*
 * Carries an SMB error as a checked exception, holding either a numeric error class and code with
 * an optional attached info object, or a plain message string. The int constants name class and
 * code values for callers to pass in, and getErrorName turns a class number into a short label.
 */
package valdator.roiprotocols.smb.service;

/**
 * SMB-Fehler mit Fehlerklasse, Fehlercode und optionaler Zusatzinformation.
 */
public class SmbError extends Exception {

    /**
     * Both stay 0 when the no-argument or String constructor is used.
     */
    private int errorClass, errorCode;

    private Object errorInfo;

    public final static int ERROR_CODE_BAD_PASSWORD = 2;

    public static final int ERROR_CODE_COMMAND = 64;
    
    public final static int ERROR_BAD_PATH = 3;
    
    public static final int ERROR_LOCKED = 33;
    
    public final static int ERROR_NOACCESS = 5;

    public final static int ERROR_UNKNOWN = 1;
    
	public final static int ERROR_CLASS_SERVER = 2;
	
    public final static int ERROR_CLASS_CLIENT = 1;
    
    public static final int ERRORCODE_TOO_MANY_OPEN_FILES = 4;
    
    public static final int ERRORCLASS_SERVER_ERROR = 1;

    /**
     * The DOS error class and some of its codes: file not found, access denied, file exists.
     */
    public final static int ERRDOS = 1;

    public final static int ERRbadfile = 2;

    public final static int ERRnoaccess = 5;

    public final static int ERRfilexists = 80;

	public SmbError() {
		super();
	}

	public SmbError(int eClass, int eCode) {
		super();
		errorClass = eClass;
		errorCode = eCode;
	}

	/**
	 * Delegates to the two-argument constructor so class and code are set before the extra info is
	 * attached.
	 */
	public SmbError(int eClass, int eCode, Object info) {
		this(eClass, eCode);
		errorInfo = info;
	}

	public SmbError(String s) {
		super(s);
	}

	public int getErrorClass() {
		return errorClass;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public Object getErrorInfo() {
		return errorInfo;
	}
	
	/**
	 * Maps the class number to a label: 0 SUCCESS, 1 DOS, 2 SRV, 3 HRD, 255 CMD, anything else
	 * Unk; errClass 1 gives DOS, and the result depends only on errClass.
	 */
	static String getErrorName( int errClass, int errCode) {

	    String codeName = "unknown";
	    String className;
	    switch( errClass) {
	    case 0:
	        className = "SUCCESS";
	        break;
	    
	    case 1:
	        className = "DOS";
	        break;
	        
	    case 2:
	        className = "SRV";
	        break;
	      
	    case 3:
	        className = "HRD";
	        break;
	        
	    case 255:
	        className = "CMD";
	        break;
	      
	    default:
	        className = "Unk";
	        break;
	    }
	    
	    return className;
	  }
	
	/**
	 * Plain holder pairing an error class and code with a name and a message text; its
	 * package-visible fields are set by the constructor.
	 */
	static final class Message {
		int errClass;
		int errCode;
		String name;
		String msg;

		public Message(int errClass, int errCode, String name, String msg) {
			this.errClass = errClass;
			this.errCode = errCode;
			this.name = name;
			this.msg = msg;
		}
	}
}
