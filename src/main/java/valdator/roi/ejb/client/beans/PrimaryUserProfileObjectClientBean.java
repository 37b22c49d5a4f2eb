/*
 * Reads a user profile's home folder, temp folder and default ACL from attributes that refer to
 * global objects, resolving each through this bean's session controller. Three getters look up a
 * fixed-name child of the home folder. When it is missing, UserManager obtains it inside a
 * RoiTransactionHandler transaction, using the home folder's owner and ACL.
 * deleteAllRecyclingFolders deletes, in one transaction, every home-folder item that is a
 * RecyclingObjectClientBean.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.common.UserManager;

import java.io.Serializable;

public class PrimaryUserProfileObjectClientBean extends UserProfileObjectClientBean implements
    Serializable {

  public static String CLASS_NAME = "PRIMARYUSERPROFILEOBJECT";

  public static String HOMEFOLDER_ATTRIBUTE = "HOMEFOLDER";

  public static String DEFAULTACLS_ATTRIBUTE = "DEFAULTACLS";

  public static String TMPFOLDER_ATTRIBUTE = "TMPFOLDER";

  /**
   * The attribute's referenced object is resolved through the session controller. A
   * ClassCastException follows if it is not a folder.
   */
  public FolderObjectClientBean getHomeFolder() throws Exception {
    return (FolderObjectClientBean)getAttribute(HOMEFOLDER_ATTRIBUTE)
        .getGlobalObjectClientBean(this.sessionController);
  }

  public FolderObjectClientBean getTmpFolder() throws Exception {
    return (FolderObjectClientBean)getAttribute(TMPFOLDER_ATTRIBUTE)
        .getGlobalObjectClientBean(this.sessionController);
  }

  /**
   * Returns the home folder's "MyRecycling" item. If that is null, it asks
   * UserManager.getMyRecyclingFolder for it inside a transaction and returns the result.
   */
  public FolderObjectClientBean getRecyclingFolder() throws Exception {
    FolderObjectClientBean focb = null;
    // If the home folder resolves to null, the getItem call below throws a NullPointerException.
    final FolderObjectClientBean homeFolder = getHomeFolder();
    final String myrecycling = "MyRecycling";
    focb = (FolderObjectClientBean)homeFolder.getItem(myrecycling);
    if (focb == null) {
      RoiTransactionHandler rth = null;
      try {
        rth = new RoiTransactionHandler();
        rth.begin();
        final UserManager um = new UserManager(this.sessionController);
        focb =
            um.getMyRecyclingFolder(homeFolder, getHomeFolder().getOwner(), getHomeFolder().getAcl());
        rth.end();
        // Clearing rth after end() makes the finally block abort only when begin, the UserManager
        // call or end threw.
        rth = null;
      } catch (final Exception e) {
        throw e;
      } finally {
        // Abort failures are ignored, so the exception already in flight is the one the caller
        // sees.
        try {
          if (rth != null) {
            rth.abort();
            rth = null;
          }
        } catch (final Exception e) {
        }
      }
    }
    return focb;
  }

  /**
   * Same pattern as getRecyclingFolder, for the "MyMailFilter" item and
   * UserManager.getMyMailFilterFolder.
   */
  public FolderObjectClientBean getMailFilterFolder() throws Exception {
    FolderObjectClientBean focb = null;
    final FolderObjectClientBean homeFolder = getHomeFolder();
    final String foldername = "MyMailFilter";
    focb = (FolderObjectClientBean)homeFolder.getItem(foldername);
    if (focb == null) {
      RoiTransactionHandler rth = null;
      try {
        rth = new RoiTransactionHandler();
        rth.begin();
        final UserManager um = new UserManager(this.sessionController);
        focb =
            um.getMyMailFilterFolder(homeFolder, getHomeFolder().getOwner(),
                getHomeFolder().getAcl());
        rth.end();
        rth = null;
      } catch (final Exception e) {
        throw e;
      } finally {
        try {
          if (rth != null) {
            rth.abort();
            rth = null;
          }
        } catch (final Exception e) {
        }
      }
    }
    return focb;
  }

  /**
   * Same pattern as getRecyclingFolder, for the "Mail" item and UserManager.getMyMailFolder.
   */
  public FolderObjectClientBean getMailFolder() throws Exception {
    FolderObjectClientBean focb = null;
    final FolderObjectClientBean homeFolder = getHomeFolder();
    final String foldername = "Mail";
    focb = (FolderObjectClientBean)homeFolder.getItem(foldername);
    if (focb == null) {
      RoiTransactionHandler rth = null;
      try {
        rth = new RoiTransactionHandler();
        rth.begin();
        final UserManager um = new UserManager(this.sessionController);
        focb =
            um.getMyMailFolder(homeFolder, getHomeFolder().getOwner(), getHomeFolder().getAcl());
        rth.end();
        rth = null;
      } catch (final Exception e) {
        throw e;
      } finally {
        try {
          if (rth != null) {
            rth.abort();
            rth = null;
          }
        } catch (final Exception e) {
        }
      }
    }
    return focb;
  }

  /**
   * Deletes only direct items of the home folder whose type is RecyclingObjectClientBean; all
   * other items are left alone. Every delete runs in one transaction, so if any delete throws, the
   * finally block aborts it.
   */
  public void deleteAllRecyclingFolders() throws Exception {
    RoiTransactionHandler rth = null;
    try {
      rth = new RoiTransactionHandler();
      rth.begin();
      final GlobalObjectClientBean[] allFolders = getHomeFolder().getItems();

      if (allFolders != null) {
        final int len = allFolders.length;
        for (int i = 0; i < len; i++) {
          if (allFolders[i] != null
              && allFolders[i] instanceof valdator.roi.ejb.client.beans.RecyclingObjectClientBean) {
            allFolders[i].delete();
          }
        }
      }

      rth.end();
      // Set to null only after end() succeeds, which turns the abort in finally into a
      // failure-only path.
      rth = null;
    } catch (final Exception e) {
      throw e;
    } finally {
      try {
        if (rth != null) {
          rth.abort();
          rth = null;
        }
      } catch (final Exception e) {
      }
    }
  }

  /**
   * Builds a definition bound to the given session controller, using this class's name.
   */
  @Override
  public SuperObjectClientBeanDefinition getNewDefinition(
      final SessionController sessionController) throws Exception {
    return new PrimaryUserProfileObjectClientBeanDefinition(sessionController);
  }

  /**
   * Resolves the DEFAULTACLS attribute into an AccessControlListObjectClientBean through the
   * session controller.
   */
  public AccessControlListObjectClientBean getDefaultAcl() throws Exception {
    return (AccessControlListObjectClientBean)this.getAttribute(DEFAULTACLS_ATTRIBUTE)
        .getGlobalObjectClientBean(this.sessionController);
  }
}
