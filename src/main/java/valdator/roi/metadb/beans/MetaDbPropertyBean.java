package valdator.roi.metadb.beans;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;

import java.io.Serializable;

/**
 * Serializable copy of one MetaDb item (bundle, group or entry): the id and name of the object it
 * was filled from, and whether that object is a folder (a path lookup walks on only into folders).
 */
public class MetaDbPropertyBean implements Serializable {

   private Long id = null;

   private String name = null;

   private boolean isFolder = false;

   public MetaDbPropertyBean() {}

   public Long getId() {
      return id;
   }

   public void setId(Long id) {
      this.id = id;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public boolean isFolder() {
      return isFolder;
   }

   public void setIsFolder(boolean isFolder) {
      this.isFolder = isFolder;
   }

   public void fillBeanFromGlobalObject(GlobalObjectClientBean gocb)
         throws Exception {
      id = gocb.getId();
      name = gocb.getName();
      try {
         isFolder = (gocb instanceof FolderObjectClientBean) && ((FolderObjectClientBean) gocb).getIsFolder();
      } catch (Exception e) {
         isFolder = false;
      }
   }

}
