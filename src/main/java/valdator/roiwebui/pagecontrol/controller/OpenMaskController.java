/*
 * Opens a mask tab chosen by object class and action: the class name comes from the first selected
 * object when one can be found, otherwise from the ClassName parameter. The class/action pair is
 * looked up in the configuration, whose URL and window parameters fill the inherited tabActionForm
 * before forwarding to the tab loader. Without any object id the mapping's showNoId forward is
 * used instead.
 */
package valdator.roiwebui.pagecontrol.controller;

import valdator.commons.cache.GenericCache;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.pagecontrol.actionforms.ExecuteActionForm;
import valdator.roiwebui.pagecontrol.actionforms.TabLoaderActionForm;
import valdator.roiwebui.pagecontrol.beans.ClassNameActionControlBean;
import valdator.roiwebui.pagecontrol.xmlcontroller.ClassNameActionControllerConfigurator;
import valdator.webcomponents.common.WebSessionHelper;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Der OpenMaskController startet einen Tab zur Objektklasse und Aktion. Der
 * Tab-Name sowie die Fenstergröße werden aus der Konfiguration gesetzt.
 */
public class OpenMaskController extends BaseController implements ControllerInterface {

  public ActionForward execute(ExecuteActionForm actionForm,HttpServletRequest request, ActionMapping mapping) {
    try
    {
      // The form is created and given the request parameters before handleUrlParameters, so URL
      // parameters are built from the request values, not from the configuration set later.
      tabActionForm  = new TabLoaderActionForm();
      TabLoaderActionForm tabLoaderForm = (TabLoaderActionForm) tabActionForm;
      tabActionForm.setParameters(actionForm.getParameters());
      handleUrlParameters(actionForm, null);


      String className = (String)actionForm.getParameters().get("ClassName");
      String action = (String)actionForm.getParameters().get("Action");
      String objectId = null;

      // Id lookup order: cached collected items, then objectId, then objectIds.
      String collectItemsId = (String)actionForm.getTransParameters().get("collectItemsId");
      if( collectItemsId!=null )
      {
        GenericCache gc = GenericCache.getInstance("RoiWebUI.CollectListItemsCache",Integer.MAX_VALUE,10000,600000);
        objectId = (String)gc.get(collectItemsId+"_objectIds");
      }
      if( objectId==null )
      {
        objectId = (String)actionForm.getTransParameters().get("objectId");
        if( objectId==null )
          objectId = (String)actionForm.getTransParameters().get("objectIds");
      }

      ActionForward actionForward = null;
      // Reached without an id only when the mapping has no showNoId forward; ClassName from the
      // parameters is then kept.
      if (objectId==null)
        actionForward = mapping.findForward("showNoId");
      
      if( actionForward==null )      
      {
        if( objectId!=null )
        {
          // Only the first id of a comma list is used, e.g. "42,43" gives "42".
          StringTokenizer st = new StringTokenizer(objectId,",");
          objectId = st.nextToken().toString();
          try
          {
            System.err.println("Looking for Object with id: "+objectId);
            SessionController sessionController = (SessionController)WebSessionHelper.getSessionController(request);
            // The found object's class name replaces the ClassName parameter; if the lookup
            // throws, the parameter value stays and the mask still opens.
            GlobalObjectClientBean object = sessionController.getGlobalObjectById(new Long(objectId));
            className = object.getClassName();
            System.err.println("Found, className: "+className);
          }
          catch(Exception e)
          {
            System.err.println("Object with ID: "+objectId+" not found");
          }


        }


        System.err.println("Looking: "+className+", "+action);
        ClassNameActionControllerConfigurator configurator = new ClassNameActionControllerConfigurator(request);
        // Configuration entry for the class/action pair; its parameters must hold TabDescription,
        // WindowDescription, WindowWidth and WindowHeight, otherwise toString throws and the outer
        // catch returns null.
        ClassNameActionControlBean controlBean = configurator.getClassNameActionControlBean(className, action);

        tabLoaderForm.setSubPage(controlBean.getUrl());
        tabActionForm.setTabText(controlBean.getParameters().get("TabDescription").toString());
        tabActionForm.setWindowDescription(controlBean.getParameters().get("WindowDescription").toString());
        tabActionForm.setWindowWidth(controlBean.getParameters().get("WindowWidth").toString());
        tabActionForm.setWindowHeight(controlBean.getParameters().get("WindowHeight").toString());
        // Replaces the request parameters set at the start with the configured ones.
        tabActionForm.setParameters(controlBean.getParameters());
        actionForward = new ActionForward(null, "/roiwebui_module/tabLoaderAction.do",false,true);
      }
      return actionForward;
    }
    catch(Exception e)
    {
      e.printStackTrace(System.err);
    }
    // Any exception is printed and yields a null forward.
    return null;
  }
}
