/*
 * Holds a mailbox path and four independent attribute flags for one LIST reply line; each flag is
 * set on its own, and getMode reduces them to one attribute string.
 */
package valdator.roiprotocols.imap.server;

public class ImapListItem
{
    //~ Instance fields --------------------------------------------------------

    private boolean modeNoInferios = false;
    private boolean modeNoSelect = false;
    private boolean modeMarked = false;
    private boolean modeUnMarked = false;
    private String  path = null;

    //~ Methods ----------------------------------------------------------------

    public String getPath()
    {
        return path;
    }

    public void setPath(String string)
    {
        path = string;
    }

    public boolean isModeUnMarked()
    {
        return modeUnMarked;
    }

    public void setModeUnMarked(boolean b)
    {
        modeUnMarked = b;
    }

    public boolean isModeMarked()
    {
        return modeMarked;
    }

    public void setModeMarked(boolean b)
    {
        modeMarked = b;
    }

    public boolean isModeNoSelect()
    {
        return modeNoSelect;
    }

    public void setModeNoSelect(boolean b)
    {
        modeNoSelect = b;
    }

    public boolean isModeNoInferios()
    {
        return modeNoInferios;
    }

    public void setModeNoInferios(boolean b)
    {
        modeNoInferios = b;
    }

    /**
     * @return the LIST attribute for this item, empty if none is set
     */
    public String getMode()
    {
        // Only one attribute comes out, by fixed priority: Noinferiors, then Noselect, Marked,
        // Unmarked. For example, with modeNoSelect and modeMarked both true the result is
        // \Noselect.
        String mode = "";
        if (modeNoInferios) {
            mode = "\\Noinferiors";
        } else if (modeNoSelect) {
            mode = "\\Noselect";
        } else if (modeMarked) {
            mode = "\\Marked";
        } else if (modeUnMarked) {
            mode = "\\Unmarked";
        }
        return mode;
    }
}
