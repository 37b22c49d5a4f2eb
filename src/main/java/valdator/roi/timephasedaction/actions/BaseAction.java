package valdator.roi.timephasedaction.actions;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.interfaces.timephasedaction.TimePhasedActionInterface;

/**
 * This class wire the base actions.
 */
public class BaseAction implements TimePhasedActionInterface {

  /**
   * {@inheritDoc}
   * @param sessionController
   * @param clientBean
   * @param action
   * @return hasAccess
   * @throws Exception
   */
  public boolean hasAccess(SessionController sessionController, GlobalObjectClientBean clientBean, String action) throws Exception {
    // The base action grants no access for any object, so every subclass has to override this to
    // become usable.
    return false;
  }

  /**
   * {@inheritDoc}
   * @param sessionController
   * @param className
   * @param action
   * @return hasAccess
   * @throws Exception
   */
  public boolean hasAccess(SessionController sessionController, String className, String action) throws Exception {
    return false;
  }

  /**
   * {@inheritDoc}
   * @param sessionController
   * @param clientBean
   * @param action
   * @throws Exception
   */
  public void invoke(SessionController sessionController, GlobalObjectClientBean clientBean, String action) throws Exception {
    return;
  }

  /**
   * @param sessionController
   * @param paramterName
   * @param action
   * @return paramater
   * @throws Exception
   */
  protected String getMethodParameter(SessionController sessionController, String paramterName, String action) throws Exception {
    String parameter = null;
    try {
      // Returns only the first configured value; a null array or an empty one lands in the catch
      // and yields null instead of throwing.
      parameter = getMethodParameterArray(sessionController, paramterName, action)[0];
    }
    catch (Throwable e) {
      // ignore
    }
    return parameter;
  }

  /**
   * @param sessionController
   * @param paramterName
   * @param action
   * @return parameter
   * @throws Exception
   */
  protected String[] getMethodParameterArray(SessionController sessionController, String paramterName, String action) throws Exception {
    String[] parameter = null;
    try {
      MetaDb mdb = sessionController.getMetaDbInstance();
      // Parameters are read from the meta database under the action's own path, so the same
      // parameter name can carry different values per action.
      parameter = mdb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/timephasedaction/control/"+action+"/Parameters/"+paramterName);
    }
    catch (Throwable e) {
      // ignore
    }
    return parameter;
  }
}
