/*
 * Holds a command string and its parameter array in a plain mutable bean. Both start as null, and
 * the setter keeps the caller's array reference rather than a copy.
 */
package valdator.roi.interfaces.webservices.client.beans.clientexecute;

public class ClientExecuteCommands
{
    private String executeCommand = null; 
    private String[] executeParameters = null; 
    
    public String getExecuteCommand()
    {
        return this.executeCommand;
    }
    
    public void setExecuteCommand(final String executeCommand)
    {
        this.executeCommand = executeCommand;
    }
    
    public String[] getExecuteParameters()
    {
        return this.executeParameters;
    }
    
    public void setExecuteParameters(final String[] executeParameters)
    {
        this.executeParameters = executeParameters;
    }
}
