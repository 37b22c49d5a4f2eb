/*
 * Creates a folder with three typed extended attributes through FolderObjectSessionFacade, reads
 * them back, changes two and reads those again from a fresh lookup. startTest uses the
 * sessionController inherited from TestBase; main runs it through startTestIntern. The created
 * folder is deleted at the end.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.sessionfacade.beans.FolderObjectSessionFacade;

import java.util.Date;

/**
 * Test
 *
 */
public class TestExtendedAttributes extends TestBase {

    /**
     * Konstruktor
     */
    public TestExtendedAttributes() {
        super();
    }


    /**
     * @see valdator.roi.ejb.clients.TestBase#startTest()
     * 
     */
    public void startTest() throws Exception {
        // Expects a folder at /valdator/roi/Files. The new test folder is created inside it.
        FolderObjectClientBean destFolder = (FolderObjectClientBean)sessionController.findGlobalObjectByPath("/valdator/roi/Files");        
        FolderObjectSessionFacade fosf = new FolderObjectSessionFacade(sessionController);
        // The facade collects the destination folder, name and extended attributes first; create
        // then returns the new object.
        fosf.setWithTransaction(true);
        fosf.setDestinationFolder(destFolder);
        fosf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE,"Test with ext-Attributes1");
        fosf.setExtendedAttributesXML("Attr1",new Date());
        fosf.setExtendedAttributesXML("Attr2","Hallo");
        fosf.setExtendedAttributesXML("Attr3",new Integer(123));
        
        GlobalObjectClientBean globalObject = fosf.create();

        // Each value is read back with the getter matching the type it was stored with: Date,
        // String and Integer.
        System.err.println("Attr1: "+globalObject.getExtendedAttribute("Attr1").getDate());
        System.err.println("Attr2: "+globalObject.getExtendedAttribute("Attr2").getString());
        System.err.println("Attr3: "+globalObject.getExtendedAttribute("Attr3").getInteger());
        
        globalObject.setExtendedAttribute("Attr2",AttributeValue.newAttributeValueObject("Hallo Bubu"),true);
        globalObject.setExtendedAttribute("Attr3",AttributeValue.newAttributeValueObject(new Integer(456)),true);
        // The two changed values are saved here, before the object is fetched again by path.
        globalObject.saveExtendedAttributes();
        System.err.println("---------------");
        // The path is the destination folder path joined with the name set above and must change
        // with them.
        FolderObjectClientBean newObject = (FolderObjectClientBean)sessionController.findGlobalObjectByPath("/valdator/roi/Files/Test with ext-Attributes1");
        System.err.println("Attr2: "+newObject.getExtendedAttribute("Attr2").getString());
        System.err.println("Attr3: "+newObject.getExtendedAttribute("Attr3").getInteger());
        
        // Only the new folder is deleted; the destination folder stays.
        globalObject.delete();
        
    }
    

    /**
     * Muster-main, mit der getestet werden kann
     * @param args
     * 
     */
    public static void main(String[] args) {
        TestExtendedAttributes testBase = new TestExtendedAttributes();
        testBase.startTestIntern();
    }
}
