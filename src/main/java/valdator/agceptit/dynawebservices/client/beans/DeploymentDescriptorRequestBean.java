package valdator.agceptit.dynawebservices.client.beans;

/**
 * Asks for the deployment descriptor of a dynamic service.
 */
public class DeploymentDescriptorRequestBean extends DynaGenericRequestBean
{
    private String serviceName = null;

    public String getServiceName()
    {
        return this.serviceName;
    }

    public void setServiceName(String serviceName)
    {
        this.serviceName = serviceName;
    }
}
