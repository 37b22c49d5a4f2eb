package valdator.roi.sessionfacade.beans;

import valdator.roi.ejb.client.beans.LinkObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

/**

 * @ejb.bean name="LinkObjectSessionFacade"
 *	jndi-name="ejb/valdator/roi/sessionfacade/LinkObjectSessionFacade"
 *	description="facade to an valdator global object"
 *	type="Stateful"
 *	view-type="both"
 */
public class LinkObjectSessionFacade extends FolderObjectSessionFacade{
    
    /**
     * The super constructor runs first, so gosfc exists before this replaces its definition with
     * the link definition.
     */
    public LinkObjectSessionFacade(SessionController sessionController) throws Exception {
	super (sessionController);
	gosfc.setGlobalObjectClientBeanDefinition(new LinkObjectClientBeanDefinition(sessionController));
    }
 
    /**
     * Sets the url+description of the link object <br>
     * You get the url from the string at pos 3 and the description from string at pos 4, separated by "||"<br>
     *
     * @throws Exception
     *
     * @ejb.interface-method
     * @ejb.permission role-name="valdator"
     * @ejb.transaction type="Required"
     */
    public void setLink(String link) throws Exception{
        // The link string is split on "||" and fields 3 and 4 are read. When a field is absent it
        // becomes an empty string, so both attributes are always written.
        String url = su.getStringFromPos(link, "||", 3);
        String descr = su.getStringFromPos(link, "||", 4);
        setAttributeInternal("LINK", url == null ? "" : url);
        setAttributeInternal("SUBJECT", descr == null ? "" : descr);
    }
}
