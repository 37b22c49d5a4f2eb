package valdator.roi.interfaces.webservices.client.utils.filing;

import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;

/**
 * <p>Erzeugt einen Ordner (Klasse "FolderObject") über WsCreateObject.
 * <br>
 * Standard Attribute die hier noch eingetragen werden koennen sind "Name" und "Description".
 * </p>
 */
public class WsCreateFolder extends WsCreateObject {

    public WsCreateFolder(LoginResponseBean loginResponseBean, String url, String transactionId) {
        super(loginResponseBean, url, transactionId);
        // Fixes the object class; Name and Description can then be set through the inherited
        // setters.
        this.setClassName("FolderObject");
    }


}
