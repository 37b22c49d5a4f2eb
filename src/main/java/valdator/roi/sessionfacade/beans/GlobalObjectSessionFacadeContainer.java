/*
 * Holds, for one facade session, the objects a create or update works on: the global object, its
 * destination folder, access control list, client bean definition, class name and content stream.
 * Only setClassname does more than store a value: it turns the name into a class id through the
 * session controller and writes that id into the definition already held, so the definition must
 * be set before the class name.
 */
package valdator.roi.sessionfacade.beans;

import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.FileObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.InputStream;

public class GlobalObjectSessionFacadeContainer {
    
    private GlobalObjectClientBean                    gocb                     = null;
    private FolderObjectClientBean                    destinationFolder        = null;
    private AccessControlListObjectClientBean         acl                      = null;
    private GlobalObjectClientBeanDefinition          globalObjectDefinition   = null;
    private FileObjectClientBeanDefinition            documentDefinition       = null;
    private String                                    classname                = null;
    private SessionController                         sessionController         = null;
    private InputStream                               is                       = null;
    
    /**
     * The controller is fixed at construction and is used only by setClassname to resolve a class
     * name into a class object.
     */
    public GlobalObjectSessionFacadeContainer (SessionController sessionController){
	this.sessionController = sessionController; 
    }
        
    public void setGlobalObject(GlobalObjectClientBean gocb){
	this.gocb = gocb;
    }
    
    public GlobalObjectClientBean getGlobalObject(){
	return this.gocb;
    }
    
    public void setDestinationFolder (FolderObjectClientBean destinationFolder){
	this.destinationFolder = destinationFolder;
    }
    
    public FolderObjectClientBean getDestinationFolder (){
	return this.destinationFolder;
    }
    
    public void setAccessControlList (AccessControlListObjectClientBean acl){
	this.acl = acl;
    }
    
    public AccessControlListObjectClientBean getAccessControlList(){
	return this.acl;
    }
    
    public void setGlobalObjectClientBeanDefinition (GlobalObjectClientBeanDefinition globalObjectDefinition){
	this.globalObjectDefinition = globalObjectDefinition;
    }
    
    public GlobalObjectClientBeanDefinition getGlobalObjectDefinition (){
	return this.globalObjectDefinition;
    }

    /**
     * If this runs before setGlobalObjectClientBeanDefinition, the class id is never set, because
     * setting the definition later does not reapply the stored name. Any exception from the lookup
     * is dropped, and the name stays stored either way.
     */
    public void setClassname(String classname){
	this.classname = classname;
	if (globalObjectDefinition != null){
	    try {
		globalObjectDefinition.setClassId(sessionController.getClassObject(classname).getId());
	    } catch (Exception ignore){}
	}
    }
    
    public String getClassname(){
	return this.classname;
    }
    
    /**
     * The stream is only held here; nothing in this class reads or closes it.
     */
    public void setContentStream (InputStream is){
	this.is = is; 
    }
    
    public InputStream getContentStream(){
	return this.is;
    }
}
