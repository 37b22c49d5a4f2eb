/*
 * Test SOAP service with two operations on the inherited DynaWebservicesDefaultHandlerImpl. Each
 * public testMethodN hands its request and a new TestResponseBean to invoke and casts the result.
 * Each testMethodNImpl builds its response by adding a fixed marker to the request value. The
 * markers differ from Test2Service's, so a reply shows which service and method produced it.
 */
package valdator.agceptit.dynawebservices.server.test.services;

import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.dynawebservices.client.test.beans.TestRequestBean;
import valdator.agceptit.dynawebservices.client.test.beans.TestResponseBean;
import valdator.agceptit.dynawebservices.server.services.DynaWebservicesDefaultHandlerImpl;
import valdator.webcomponents.webservices.beans.WebServiceSessionBean;

public class Test1Service extends DynaWebservicesDefaultHandlerImpl {

  public TestResponseBean testMethod1(
    TestRequestBean requestBean) throws DynaWebservicesException {
    // The result of invoke is cast to TestResponseBean; any other type would throw
    // ClassCastException here.
    return (TestResponseBean)super.invoke(requestBean,new TestResponseBean());
  }

  public TestResponseBean testMethod2(
    TestRequestBean requestBean) throws DynaWebservicesException {
    return (TestResponseBean)super.invoke(requestBean,new TestResponseBean());
  }

  public TestResponseBean testMethod1Impl(
      TestRequestBean requestBean,
      WebServiceSessionBean wsSessionBean)
      throws DynaWebservicesException
  {
    // in einem "richtigen" Service stuende hier dann die InterfaceKommunikation (DB etc.)
    TestResponseBean tResp = new TestResponseBean();
    // String concatenation makes value "abc" into "abc (modified by test 1.f1)", and a null value
    // into "null (modified by test 1.f1)".
    tResp.setResponseValue(requestBean.getValue()+" (modified by test 1.f1)");
    return tResp;
  }

  public TestResponseBean testMethod2Impl(TestRequestBean requestBean,
			     WebServiceSessionBean wsSessionBean)
	throws DynaWebservicesException {
    // in einem "richtigen" Service stuende hier dann die InterfaceKommunikation (DB etc.)
    TestResponseBean tResp = new TestResponseBean();
    // Same as testMethod1Impl but with marker "1.f2", so "abc" becomes "abc (modified by test
    // 1.f2)".
    tResp.setResponseValue(requestBean.getValue()+" (modified by test 1.f2)");
    return tResp;
  }

}
