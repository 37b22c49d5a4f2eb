/*
 * Holds the parts of one IMAP command: the sequence tag, the command word, its parameters and the
 * full command text. It does no parsing or checking; each setter stores its argument and each
 * getter returns it, and every field stays null until set.
 */
package valdator.roiprotocols.imap.server;

import java.util.Vector;

public class ImapCommand 
{
    
    private String commandSequence = null;
    private String command = null;
    /**
     * The Vector is stored and returned as the same object, so a caller that changes it also
     * changes this command's parameters.
     */
    private Vector commandParameters = null;
    private String completeCommand = null;
    
    
    public ImapCommand() 
    {
    }
    
    public String getCommandSequence()
    {
        return commandSequence;
    }
    
    
    public void setCommandSequence(String commandSequence)
    {
        this.commandSequence = commandSequence;
    }
    
    public String getCommand()
    {
        return command;
    }
    
    public void setCommand(String command)
    {
        this.command = command;
    }
    
    
    public Vector getCommandParameters()
    {
        return commandParameters;
    }
    

    public void setCommandParameters(Vector commandParameters)
    {
        this.commandParameters = commandParameters;
    }
    

    public String getCompleteCommand()
    {
        return completeCommand;
    }

    
    public void setCompleteCommand(String completeCommand)
    {
        this.completeCommand = completeCommand;
    }
}
