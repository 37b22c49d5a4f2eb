package valdator.roi.ejb.common;

import valdator.roi.ejb.callback.SuperObjectCallBack;
import valdator.roi.ejb.client.beans.ClassObjectClientBean;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Keeps one connection open from getCallBackFromClassId until finishCallBack. Calling
 * finishCallBack first fails because cu is still null.
 */
public class CallBackUtils {

    /** Die Connection für DB-Zugriffe */
    private Connection conn = null;

    /** Connection-Util der Connection */
    private ConnectionUtils cu = null;

    public void finishCallBack(SessionController sessionController) throws Exception {
        this.cu.closeConnection();
    }

    public SuperObjectCallBack getCallBackFromClassId(SessionController sessionController, Long classId) throws Exception {
        // Call finishCallBack before calling this again, because the earlier ConnectionUtils
        // reference is replaced here.
        this.cu = new ConnectionUtils(sessionController);
        this.conn = this.cu.getConnection();

        // Da jede ClassId eine eigene Klasse hat, sind auch jedes mal neue
        // Verfahren hinterlegt
        // Daher muss die Klasse dynamisch instanziert werden
        ClassObjectClientBean classObject = sessionController.getClassObject(classId);
        // The named class needs an accessible no-argument constructor and must be a
        // SuperObjectCallBack, or the cast below fails.
        Class callBackClass = Class.forName(classObject.getAttribute(ClassObjectClientBean.CALLBACKCLASSPATH_ATTRIBUTE).getString());
        return (SuperObjectCallBack) callBackClass.newInstance();
    }

    public Connection getConnection() throws SQLException {
        return this.conn;
    }

}
