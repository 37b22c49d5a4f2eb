/*
 * Entity bean that inherits all of its behavior from GlobalObjectEntity unchanged.
 */
package valdator.roi.ejb.beans;

import javax.ejb.EntityBean;

public class FolderObjectEntity extends GlobalObjectEntity implements EntityBean
{

}
