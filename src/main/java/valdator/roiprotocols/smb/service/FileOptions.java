package valdator.roiprotocols.smb.service;

/**
 * Constants for file options.
 */
public class FileOptions {

	// **********************
	// Create disposition
	// **********************
	/**
	 * CREATE_DISPOSITION_FILE_SUPERSEDE.
	 */
	public static final int CREATE_DISPOSITION_FILE_SUPERSEDE = 0x00;
	/**
	 * CREATE_DISPOSITION_FILE_CREATE.
	 */
	public static final int CREATE_DISPOSITION_FILE_CREATE = 0x02;
	/**
	 * CREATE_DISPOSITION_FILE_OPEN.
	 */
	public static final int CREATE_DISPOSITION_FILE_OPEN = 0x01;
	/**
	 * CREATE_DISPOSITION_FILE_OPEN_IF.
	 */
	public static final int CREATE_DISPOSITION_FILE_OPEN_IF = 0x03;
	/**
	 * CREATE_DISPOSITION_FILE_OVERWRITE.
	 */
	public static final int CREATE_DISPOSITION_FILE_OVERWRITE = 0x04;
	/**
	 * CREATE_DISPOSITION_FILE_OVERWRITE_IF.
	 */
	public static final int CREATE_DISPOSITION_FILE_OVERWRITE_IF = 0x05;

	// **********************
	// Create options
	// **********************
	//
	// Directory and non-directory file.
	/**
	 * CREATE_OPTIONS_FILE_DIRECTORY_FILE.
	 */
	public static final int CREATE_OPTIONS_FILE_DIRECTORY_FILE = 0x0001;
	/**
	 * CREATE_OPTIONS_FILE_NON_DIRECTORY_FILE.
	 */
	public static final int CREATE_OPTIONS_FILE_NON_DIRECTORY_FILE = 0x0040;

	// Access modes
	/**
	 * CREATE_OPTIONS_FILE_WRITE_THROUGH.
	 */
	public static final int CREATE_OPTIONS_FILE_WRITE_THROUGH = 0x0002;
	/**
	 * CREATE_OPTIONS_FILE_SEQUENTIAL_ONLY.
	 */
	public static final int CREATE_OPTIONS_FILE_SEQUENTIAL_ONLY = 0x0004;

	//
	// File options which determine if note will be generated if extended
	// attributes are used.
	// If both set - means we can use EA if supported.
	// If only CREATE_OPTIONS_FILE_NO_EA_KNOWLEDGE set - ERROR: E_INVALID_PARAMETER
	// If only CREATE_OPTIONS_FILE_NO_INTERMEDIATE_BUFFERING set - ERROR: NT_STATUS_EAS_NOT_SUPPORTED
	// If none set - set error: NT_STATUS_EA_TOO_LARGE (just by writing)
	/**
	 * CREATE_OPTIONS_FILE_NO_EA_KNOWLEDGE.
	 */
	public static final int CREATE_OPTIONS_FILE_NO_EA_KNOWLEDGE = 0x0200;
	/**
	 * CREATE_OPTIONS_FILE_EIGHT_DOT_THREE_ONLY.
	 */
	public static final int CREATE_OPTIONS_FILE_EIGHT_DOT_THREE_ONLY = 0x0400;

	// File options to set something appart from open
	/**
	 * CREATE_OPTIONS_FILE_RANDOM_ACCESS.
	 */
	public static final int CREATE_OPTIONS_FILE_RANDOM_ACCESS = 0x0800;
	/**
	 * CREATE_OPTIONS_FILE_DELETE_ON_CLOSE.
	 */
	public static final int CREATE_OPTIONS_FILE_DELETE_ON_CLOSE = 0x1000;

	// **********************
	// Shared access
	// **********************
	public static final int SHARE_ACCESS_FILE_SHARE_READ = 0x00000001;
	/**
	 * Sharing flags are single bits and may be combined with OR; read and write together give 0x3.
	 */
	public static final int SHARE_ACCESS_FILE_SHARE_WRITE = 0x00000002;
	public static final int SHARE_ACCESS_FILE_SHARE_DELETE = 0x00000004;

	// **********************
	// Desired access
	// **********************
	public static final int DESIRED_ACCESS_DELETE = 0x00010000;
	/**
	 * Desired-access rights are single bits in the upper word and may be combined with OR.
	 */
	public static final int DESIRED_ACCESS_READ_CONTROL = 0x00020000;
	public static final int DESIRED_ACCESS_WRITE_DAC = 0x00040000;
	public static final int DESIRED_ACCESS_WRITE_OWNER = 0x00080000;

	// **********************
	// Attributes
	// **********************
	public static final int FILE_ATTRIBUTE_NORMAL = 0x0000;
	public static final int FILE_ATTRIBUTE_READONLY = 0x0001;
	public static final int FILE_ATTRIBUTE_HIDDEN = 0x0002;
	public static final int FILE_ATTRIBUTE_SYSTEM = 0x0004;
	public static final int FILE_ATTRIBUTE_ARCHIVE = 0x0020;
	/**
	 * Has the same value as FILE_ATTRIBUTE_NORMAL, so the two cannot be told apart in a flags
	 * word.
	 */
	public static final int FILE_ATTRIBUTE_CONTROL = 0x0000; // this attribute is ignored and may be 0. the information:
																// This value indicates a file that is used for a
																// limited purpose.

	// **********************
	// Impersonation Level
	// **********************
	public static final int IMPERSONATION_LEVEL_ANONYMOUS = 0x00000000;
	public static final int IMPERSONATION_LEVEL_IDENTIFICATION = 0x00000001;
	public static final int IMPERSONATION_LEVEL_IMPERSONATION = 0x00000002;
	public static final int IMPERSONATION_LEVEL_DELEGATION = 0x00000003;

	// **********************
	// Security Flags
	// **********************
	public static final int SECURITY_FLAGS_DYNAMIC_TRACKING = 0x00000001;
	public static final int SECURITY_FLAGS_EFFECTIVE_ONLY = 0x00000002;

	// **********************
	// Create Action
	// **********************
	public static final int FILE_SUPERSEDED = 0x00;
	/**
	 * Create actions form an enumeration, not bit flags, so compare them with equality.
	 */
	public static final int FILE_OPENED = 0x01;
	public static final int FILE_CREATED = 0x02;
	public static final int FILE_OVERWRITTEN = 0x03;

	/**
	 * FILE_EXISTS and FILE_DOES_NOT_EXIST follow on after the create actions in the same
	 * numbering.
	 */
	public static final int FILE_EXISTS = 0x04;
	public static final int FILE_DOES_NOT_EXIST = 0x05;

	/**
	 * NON_TRANSACTED Access Mode.
	 */
	public static final int ACCESS_MODE_READ = 0x00;
	/**
	 * Access modes are enumerated values from zero, not bit flags.
	 */
	public static final int ACCESS_MODE_WRITE = 0x01;
	public static final int ACCESS_MODE_READ_AND_WRITE = 0x02;

}
