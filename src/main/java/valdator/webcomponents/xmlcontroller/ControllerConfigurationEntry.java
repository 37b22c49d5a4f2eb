package valdator.webcomponents.xmlcontroller;

/**
 * One ControllerConfiguration entry of ApplicationProperties.xml: the element name of a section,
 * the configurator that reads such sections, and whether their settings are shared by all
 * sessions.
 */
public class ControllerConfigurationEntry
{
    private String controllerName = null;

    private XmlConfiguratorInterface configurator = null;

    private boolean isStatic = false;

    public String getControllerName()
    {
        return controllerName;
    }

    public void setControllerName(String controllerName)
    {
        this.controllerName = controllerName;
    }

    public XmlConfiguratorInterface getConfigurator()
    {
        return configurator;
    }

    public void setConfigurator(XmlConfiguratorInterface configurator)
    {
        this.configurator = configurator;
    }

    public boolean getIsStatic()
    {
        return isStatic;
    }

    public void setIsStatic(boolean isStatic)
    {
        this.isStatic = isStatic;
    }
}
