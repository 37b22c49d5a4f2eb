package valdator.webcomponents.filelist.displaycontroller;

import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

/**
 * Fills the values of a row that are only needed when the row is shown. It is called each time
 * the row comes into view, so it keeps work already done.
 */
public interface ListDisplayControllerInterface
{
    public void fillEntryBean(WebContext webContext, ListEntryBean listEntryBean) throws Exception;
}
