/*
 * Management interface for the update service, with start and stop plus setters for the server
 * home property, deploy directory and database JNDI name.
 */
package valdator.autoupdate.service;

/**
 * Der ServiceMBean zum Autoupdateservice.
 */
public interface AutoUpdateServiceMBean
{

    void start();

    void stop();

    void setServerHomeEnv(String serverHomeEnv);

    void setDeployDirectory(String deployDirectory);

    void setDbJNDIName(String dbJNDIName);

}
