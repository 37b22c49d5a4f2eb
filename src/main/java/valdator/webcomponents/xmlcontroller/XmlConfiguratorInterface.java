package valdator.webcomponents.xmlcontroller;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Node;

/**
 * A configurator reads one kind of section of the XML configuration and stores what it read in
 * the XmlController. Each section is handed to a fresh instance.
 */
public interface XmlConfiguratorInterface
{
    /**
     * Reads one section.
     *
     * @param xmlDoc the section's element
     * @param xmlController where the settings are saved
     * @param request the request that caused the load
     * @param mandatorIdent the mandator the section belongs to, or null for all mandators
     * @param isStatic true when the settings are shared by all sessions
     */
    public void configure(Node xmlDoc, XmlController xmlController, HttpServletRequest request, String mandatorIdent,
            boolean isStatic) throws Exception;

    /**
     * Called once after all sections of a load were read.
     */
    public void performPostTask();
}
