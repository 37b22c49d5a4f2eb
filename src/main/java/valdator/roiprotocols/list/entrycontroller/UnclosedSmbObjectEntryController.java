package valdator.roiprotocols.list.entrycontroller;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roiprotocols.list.entrybeans.UnclosedSmbObjectEntryBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;

public class UnclosedSmbObjectEntryController
  implements ListEntryControllerInterface {

    /**
     * Die EntryBean zum übergebenen Objekt wird erzeugt
     * 
     * @param webContext
     *            WebContext
     * @param object
     *            Objekt, auf de sich die EntryBean bezieht
     * @return EntryBean zum übergebenen Objekt
     * @throws Exception
     */
    public ListEntryBean fillEntryBean(WebContext webContext, Object object) throws Exception {
        // The object must be a GlobalObjectClientBean, otherwise the cast throws before any bean
        // is built.
        GlobalObjectClientBean go = (GlobalObjectClientBean) object;
        UnclosedSmbObjectEntryBean entryBean = new UnclosedSmbObjectEntryBean(object);
        // Setting the name here means fillName in the display controller finds it already set and
        // skips it.
        entryBean.setName(go.getDisplayName());
        // The id is stored as a string, the same form used as key in the open-files table.
        entryBean.setId("" + go.getId());
        return entryBean;
    }

}
