/*
 * Generates a WSDL for a two-method service named AdhocServices through WSDLUtils and writes it to
 * a file; main runs it once and prints Finished.
 */
package valdator.agceptit.dynawebservices.server.soap.config;

import java.io.FileOutputStream;

public class TestWSDLUtils {

	public void test(){
		try {
			WSDLUtils wsdlUtils = new WSDLUtils();
			StringBuffer wsdl=new StringBuffer();
			// Follows the order header, method registration, body, then footer.
			wsdlUtils.generateWSDLHeader(wsdl, "AdhocServices");
			wsdlUtils.addMethod("getAvailability", "valdator.lisa.adhoc.webservices.beans.request.AvailabilityRequestBean", "valdator.lisa.adhoc.webservices.beans.response.AvailabilityResponseBean");
			wsdlUtils.addMethod("doOrder", "valdator.lisa.adhoc.webservices.beans.request.OrderRequestBean", "valdator.lisa.adhoc.webservices.beans.response.OrderResponseBean");
			wsdlUtils.generateWSDL(wsdl, "AdhocServices");

			wsdlUtils.generateWSDLFooter(wsdl, "AdhocServices", "http://service-host.example");
			
			// Bytes are encoded in the platform default charset. Any failure is printed, not
			// thrown, so main prints Finished either way.
			FileOutputStream fos = new FileOutputStream("c:\\test.wsdl");
			fos.write(wsdl.toString().getBytes());
			fos.close();
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}		
	}
	
	public static void main(String[] args) {
		TestWSDLUtils t = new TestWSDLUtils();
		t.test();
		System.err.println("Finished");
	}
}
