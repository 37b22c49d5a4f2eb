package valdator.webcomponents.filelist.displaycontroller;

import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

import java.io.Serializable;

/**
 * Base of the display controllers: keeps the context of the row being shown.
 */
public class ListDisplayController implements ListDisplayControllerInterface, Serializable
{
    protected transient WebContext webContext = null;

    public void fillEntryBean(WebContext webContext, ListEntryBean listEntryBean) throws Exception
    {
        this.webContext = webContext;
    }
}
