package valdator.webcomponents.filelist.entrycontroller;

import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

/**
 * Makes the row of a list for one object. It fills only what the list needs before it is shown,
 * such as the values it is sorted by; a display controller does the rest.
 */
public interface ListEntryControllerInterface
{
    public ListEntryBean fillEntryBean(WebContext webContext, Object object) throws Exception;
}
