package valdator.roiwebui.actionforms;

import java.io.Serializable;

/**
 * One ACL found by the ACL search.
 */
public class AclSearchItem implements Serializable {

	private Long id = null;
	private String name = null;

	/**
	 * @return Returns the id.
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @param id The id to set.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}
}
