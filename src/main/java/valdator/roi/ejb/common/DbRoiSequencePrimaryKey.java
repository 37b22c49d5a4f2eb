/*
 * Serializable key for a sequence whose equality and hash code come only from the
 * sequnceIdentifier string, which must be set to a non-null value before the key is hashed or
 * compared.
 */
package valdator.roi.ejb.common;

import java.io.Serializable;

/**
 * Primary key of a sequence, identified by its sequence identifier
 */
public class DbRoiSequencePrimaryKey implements Serializable {
	
	public String sequnceIdentifier = null;
	
	public String getSequnceIdentifier() {
		return sequnceIdentifier;
	}
	
	public void setSequnceIdentifier(String sequnceIdentifier) {
		this.sequnceIdentifier = sequnceIdentifier;
	}
	
	public int hashCode() {
		return sequnceIdentifier.hashCode();
	}
	
	/**
	 * Casts obj unconditionally, so obj must be a DbRoiSequencePrimaryKey whose identifier is
	 * non-null; keys match when their identifiers are equal strings.
	 */
	public boolean equals(Object obj) {
		String identifier = ((DbRoiSequencePrimaryKey)obj).getSequnceIdentifier();
		return(identifier.equals(this.getSequnceIdentifier()));
	}
	
}
