/*
 * Holds volume information for an SMB service as plain fields with getters and setters: allocation
 * unit counts and sizes, a serial number, a label, the maximum file name length and the file
 * system type name. No value is derived or checked here; numbers start at 0 and strings at null
 * until set, so readers must handle unset values.
 */
package valdator.roiprotocols.smb.service;

public class SmbInfo {

	// file system information
	protected int blocksPerUnit = 0;

	/**
	 * Kept as an int like the other counts, so a value above Integer.MAX_VALUE cannot be stored.
	 */
	protected int totalUnits = 0;

	protected int freeUnits = 0;

	protected int blockSize = 0;

	protected int serialNumber = 0;

	protected String label = null;

	// max file name Length
	protected int maxFileNameLength = 0;

	// File System Name
	protected String fsType = null;

	public int getBlocksPerUnit() {
		return this.blocksPerUnit;
	}

	public void setBlocksPerUnit(int blocksPerUnit) {
		this.blocksPerUnit = blocksPerUnit;
	}

	public int getTotalUnits() {
		return this.totalUnits;
	}

	public void setTotalUnits(int totalUnits) {
		this.totalUnits = totalUnits;
	}

	public int getFreeUnits() {
		return this.freeUnits;
	}

	public void setFreeUnits(int freeUnits) {
		this.freeUnits = freeUnits;
	}

	public int getBlockSize() {
		return this.blockSize;
	}

	public void setBlockSize(int blockSize) {
		this.blockSize = blockSize;
	}

	public int getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(int serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getLabel() {
		return this.label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getMaxFileNameLength() {
		return maxFileNameLength;
	}

	public void setMaxFileNameLength(int maxFileNameLength) {
		this.maxFileNameLength = maxFileNameLength;
	}

	public String getFsType() {
		return fsType;
	}

	public void setFsType(String fsType) {
		this.fsType = fsType;
	}
}
