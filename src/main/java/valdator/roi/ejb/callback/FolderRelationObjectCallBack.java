/*
 * Passes each folder-relation lifecycle event to the callback of the left object's class, so the
 * container can react to items being added or removed. Each hook resolves the left object, builds
 * a fresh definition for it, and asks CallBackUtils for the callback registered for that
 * definition's class id. It then invokes the matching item hook with the left and right objects
 * and calls finishCallBack before continuing with the base class. Creation maps to
 * executeBeforeAddItem and executeAfterAddItem; deletion maps to executeBeforeDeleteRelation.
 */
package valdator.roi.ejb.callback;

import valdator.roi.ejb.client.beans.FolderRelationObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.CallBackUtils;
import valdator.roi.ejb.common.SessionController;

public class FolderRelationObjectCallBack extends CustomRelationObjectCallBack
{

    @Override
    public void executeBeforeCreate(SessionController sessionController, SuperObjectClientBeanDefinition def) throws Exception
    {
        // The relation's ends are taken from the definition's LEFTOBJECT and RIGHTOBJECT
        // attributes and resolved to beans through the session.
        GlobalObjectClientBean lo = def.getAttribute(RelationObjectClientBean.LEFTOBJECT_ATTRIBUTE).getGlobalObjectClientBean(sessionController);

        // ############## SuperObjectCallBack des LEFTOBJECT's übergeben ##############
        SuperObjectClientBeanDefinition defLo = lo.getNewDefinition(sessionController);

        CallBackUtils cbu = new CallBackUtils();
        SuperObjectCallBack callBack = cbu.getCallBackFromClassId(sessionController, defLo.getClassId());
        callBack.executeBeforeAddItem(sessionController, defLo, lo, def.getAttribute(RelationObjectClientBean.RIGHTOBJECT_ATTRIBUTE).getGlobalObjectClientBean(sessionController));
        // Called after the left object's hook returns and before this relation's own base
        // handling.
        cbu.finishCallBack(sessionController);
        // ###############

        super.executeBeforeCreate(sessionController, def);
    }
    
    @Override
    public void executeAfterCreate(SessionController sessionController, SuperObjectClientBeanDefinition def, SuperObjectClientBean clientBean) throws Exception
    {
        // ############## SuperObjectCallBack des LEFTOBJECT's übergeben ##############
        GlobalObjectClientBean lo = ((RelationObjectClientBean) clientBean).getLeftObject();
        // Here both ends are read from the created relation bean rather than from the definition.
        SuperObjectClientBeanDefinition defLo = lo.getNewDefinition(sessionController);

        CallBackUtils cbu = new CallBackUtils();
        SuperObjectCallBack callBack = cbu.getCallBackFromClassId(sessionController, defLo.getClassId());
        callBack.executeAfterAddItem(sessionController, defLo, lo, ((RelationObjectClientBean) clientBean).getRightObject());
        cbu.finishCallBack(sessionController);
        // ###############
        super.executeAfterCreate(sessionController, def, clientBean);
    }

    @Override
    public void executeBeforeDelete(SessionController sessionController, SuperObjectClientBeanDefinition def, SuperObjectClientBean clientBean) throws Exception
    {
        GlobalObjectClientBean lo = ((FolderRelationObjectClientBean) clientBean).getLeftObject();
        GlobalObjectClientBean ro = ((FolderRelationObjectClientBean) clientBean).getRightObject();

        // ############## SuperObjectCallBack des LEFTOBJECT's übergeben ##############
        SuperObjectClientBeanDefinition defLo = lo.getNewDefinition(sessionController);
        // The relation's system options are copied onto the left object's definition, so its
        // executeBeforeDeleteRelation sees the options the caller put on this delete. The create
        // hooks pass no such options.
        defLo.setAllSystemOption(def.getAllSystemOption());

        CallBackUtils cbu = new CallBackUtils();
        SuperObjectCallBack callBack = cbu.getCallBackFromClassId(sessionController, defLo.getClassId());
        callBack.executeBeforeDeleteRelation(sessionController, defLo, lo, ro);
        cbu.finishCallBack(sessionController);
        // #############################################

        super.executeBeforeDelete(sessionController, def, clientBean);
    }
}
