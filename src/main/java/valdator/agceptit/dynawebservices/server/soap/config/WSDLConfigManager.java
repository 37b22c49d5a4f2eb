/*
 * Produces the WSDL text for one SOAP service into a StringBuffer: a header, then a body, then a
 * footer that carries the endpoint URL. The body comes from StaticProviders when it reports
 * success. Otherwise it comes from provider method entries read out of MetaDb and handed to
 * WSDLUtils. The MetaDb connection and a keep-alive timer are static, so every instance shares one
 * connection. getMetaDbInstance creates or renews that connection, and it must run before
 * getWSDLBody reads it.
 */
package valdator.agceptit.dynawebservices.server.soap.config;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.agceptit.metadb.client.common.MetaDbEnvironment;
import valdator.commons.string.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.soap.SOAPException;

public class WSDLConfigManager {

  /**
   * Shared connection, assigned only in getMetaDbInstance and read directly by getWSDLBody, so
   * getWSDLBody depends on getMetaDbInstance having run first.
   */
  private static MetaDb metaDb = null;
  /**
   * Created on the first getMetaDbInstance call while still null, which keeps later calls from
   * scheduling another keep-alive task.
   */
  public static Timer timer = null;

  public StringBuffer getWSDL(String serviceName, String url) throws Exception {

    StringBuffer wsdl = new StringBuffer();
    WSDLUtils wsdlUtils = new WSDLUtils();

    try {
      wsdlUtils.generateWSDLHeader(wsdl, serviceName);

      StaticProviders sProviders = new StaticProviders();
      // Kept because serviceName is rewritten below; the header, the MetaDb body and the footer
      // all use this unescaped form.
      String orgServiceName = serviceName;
      // A true result leads to generateWSDL on this same wsdlUtils; false falls back to reading
      // the methods from MetaDb.
      boolean created = sProviders.getWSDLBody(wsdlUtils, serviceName);
      if (!created) {
        // read the provider methods from the MetaDb
        StringUtils stringUtils = new StringUtils();
        // A colon in the service name is written as "${colon}" in the MetaDb key, e.g. "a:b"
        // becomes "a${colon}b". The WSDL itself uses the unescaped name throughout.
        serviceName = stringUtils.strReplace(serviceName, ":", "${colon}");

        MetaDb mdb = null;

        try {
          // Must succeed before getWSDLBody, which reads the static connection this call sets; any
          // failure here is reported as a SOAPException.
          mdb = getMetaDbInstance();
        } catch (Throwable t) {
          throw new SOAPException(
              "valdator.agceptit.dynawebservices.remote.exception.NoMetaDB",
              "MetaDb could not be created (should not happen");
        }
        getWSDLBody(wsdl, serviceName, orgServiceName);
      } else {
        wsdlUtils.generateWSDL(wsdl, serviceName);
      }

      wsdlUtils.generateWSDLFooter(wsdl, orgServiceName, url);

      return wsdl;
    } catch (Throwable t) {
      // Exceptions pass through unchanged; Errors and other Throwables are printed to stderr and
      // wrapped in an Exception that keeps the same message and cause.
      if (t instanceof Exception) {
        throw (Exception) t;
      }

      t.printStackTrace(System.err);
      throw new Exception(t.getMessage(), t);
    }
  }

  /**
   * Reads the method names under the provider key, e.g. "providers/a${colon}b/methods" for service
   * "a:b". It then reads each method's inBean and outBean class names and registers every method
   * that has both. A null method list still writes all sections, but with no types or operations.
   */
  private void getWSDLBody(StringBuffer wsdl, String serviceName, String orgServiceName) throws Throwable {
    WSDLUtils wsdlUtils = new WSDLUtils();
    String baseKey = "MAIN_MODULE_MANAGEMENT/dynawebservices/providers/" + serviceName;
    String[] methods = metaDb.listSimplePropertyBundle(baseKey + "/methods");
    if (methods != null) {
      int len = methods.length;
      for (int i = 0; i < len; i++) {
        String method = methods[i];
        String inBeanNameClass = null;
        String outBeanNameClass = null;

        try {
          // Only the first value is used; a lookup that throws, including an empty result indexed
          // at zero, is swallowed and leaves the name null, so the method is skipped below.
          inBeanNameClass =
              metaDb.getSimplePropertyValue(baseKey + "/methods/" + method + "/inBean/class")[0];
          outBeanNameClass =
              metaDb.getSimplePropertyValue(baseKey + "/methods/" + method + "/outBean/class")[0];
        } catch (Throwable t) {
        }

        if (inBeanNameClass == null || outBeanNameClass == null) {
          continue;
        }

        wsdlUtils.addMethod(method, inBeanNameClass, outBeanNameClass);
      }
    }

    wsdlUtils.generateWSDL(wsdl, orgServiceName);
  }

  /**
   * Returns the shared connection while it is still connected; otherwise builds a new one from the
   * user name and password in ConfigManagerProperties and replaces the old one.
   */
  protected synchronized MetaDb getMetaDbInstance() throws Throwable {
    // Keep MetaDb connection alive
    if (timer == null) {
      TimerTask tt = new MetaDbKeepAliveTimerTask(WSDLConfigManager.this);
      timer = new Timer(true);
      // Make the timer execute the keep metadb connection alive stuff
      // every two minutes
      timer.schedule(tt, 120 * 1000, 120 * 1000);
    }

    if (metaDb != null && metaDb.isConnected())
      return metaDb;

    long ms = System.currentTimeMillis();

    ConfigManagerProperties cmProps = new ConfigManagerProperties();
    MetaDbEnvironment mdbEnv = new MetaDbEnvironment();
    mdbEnv.setParameter("userName", cmProps.getMetaDbUser());
    mdbEnv.setParameter("passWord", cmProps.getMetaDbPassword());
    metaDb = MetaDb.getInstance(mdbEnv);

    return metaDb;
  }

  private static class MetaDbKeepAliveTimerTask extends TimerTask {

    private WSDLConfigManager cm = null;

    /**
     * Keep MetaDb connection alive, by executing a listSimplePropertyBundle on MetaDb
     *
     * @param cm
     */
    public MetaDbKeepAliveTimerTask(WSDLConfigManager cm) {
      super();
      this.cm = cm;
    }

    @Override
    public void run() {
      try {
        MetaDb mdb = cm.getMetaDbInstance();
        // Going through getMetaDbInstance reconnects a dropped connection before the listing
        // touches it; the empty catch keeps an exception from escaping run, which would end the
        // Timer thread and stop all later runs.
        mdb.listSimplePropertyBundle("MAIN_MODULE_MANAGEMENT/dynawebservices/providers");
      } catch (Throwable t) {
      }
    }
  }
}
