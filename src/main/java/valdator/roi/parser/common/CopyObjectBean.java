package valdator.roi.parser.common;

/**
 * A CopyObject job of an import: the path of the object to copy, the path of the copy, and the
 * names of the ACL, owner and creator to give the copy (null keeps them as they are).
 */
public class CopyObjectBean {
	private String sourceObject = null;
	private String destinationObject = null;
	private String acl = null;
	private String owner = null;
	private String creator = null;

	public CopyObjectBean() {
	}

	public String getSourceObject() {
		return sourceObject;
	}

	public void setSourceObject(String sourceObject) {
		this.sourceObject = sourceObject;
	}

	public String getDestinationObject() {
		return destinationObject;
	}

	public void setDestinationObject(String destinationObject) {
		this.destinationObject = destinationObject;
	}

	public String getAcl() {
		return acl;
	}

	public void setAcl(String acl) {
		this.acl = acl;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}
}
