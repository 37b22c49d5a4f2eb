/*
 * Serializable holder that pairs a property bean with the id of the last folder, so both travel
 * together as one return value. Both start as null and have plain accessors.
 */
package valdator.roi.metadb.beans;

import java.io.Serializable;

public class MetaDbReturnBean implements Serializable

{

   private MetaDbPropertyBean metaDbPropertyBean = null;

   private String lastFolderId = null;

   public MetaDbReturnBean() {}

   public String getLastFolderId() {
      return lastFolderId;
   }

   public void setLastFolderId(String lastFolderId) {
      this.lastFolderId = lastFolderId;
   }

   public MetaDbPropertyBean getMetaDbPropertyBean() {
      return metaDbPropertyBean;
   }

   public void setMetaDbPropertyBean(MetaDbPropertyBean metaDbPropertyBean) {
      this.metaDbPropertyBean = metaDbPropertyBean;
   }

}
