package valdator.agceptit.dynawebservices.client.beans;

import valdator.agceptit.metadb.client.beans.DeploymentDescriptorBean;

/**
 * Answer of getDeploymentDescriptor: the service's bean types, methods and provider class.
 */
public class DeploymentDescriptorResponseBean extends DynaGenericResponseBean
{
    private DeploymentDescriptorBean deploymentDescriptor = null;

    public DeploymentDescriptorBean getDeploymentDescriptor()
    {
        return this.deploymentDescriptor;
    }

    public void setDeploymentDescriptor(DeploymentDescriptorBean deploymentDescriptor)
    {
        this.deploymentDescriptor = deploymentDescriptor;
    }
}
