package valdator.webcomponents.filelist.loadhelper;

import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.actionforms.ListActionForm;
import valdator.webcomponents.filelist.common.ListArrayList;
import valdator.webcomponents.filelist.common.ListControllerHelper;
import valdator.webcomponents.filelist.common.ListEntryControlBean;
import valdator.webcomponents.filelist.common.ListHeaderTitleBean;
import valdator.webcomponents.filelist.common.ListItemContainer;
import valdator.webcomponents.filelist.common.ListNavigationBean;
import valdator.webcomponents.filelist.common.ListSortHelper;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * Builds the entries of a list from its objects, and sorts and pages it.
 */
public class FileListLoadHelper
{
    protected WebContext webContext = null;

    protected HttpServletRequest request = null;

    public FileListLoadHelper(WebContext webContext, HttpServletRequest request)
    {
        this.webContext = webContext;
        this.request = request;
    }

    /**
     * Makes one entry per object, with the entry controller, display controller and tile that the
     * list configuration names for the object's kind. An object with no configuration, or whose
     * entry fails, is left out.
     *
     * @param chainId the path of the listed folder
     * @param itemContainer the objects; null for none
     * @param startPos the entry whose page is shown
     * @param maxListCount entries per page
     */
    public ArrayList getItemList(String chainId, ListItemContainer[] itemContainer, int startPos, int maxListCount)
            throws Exception
    {
        ListArrayList itemList = new ListArrayList(webContext, maxListCount);
        itemList.setPosition(startPos);
        if (itemContainer == null)
        {
            return itemList;
        }
        ListControllerHelper controllerHelper = new ListControllerHelper(request);
        for (int i = 0; i < itemContainer.length; i++)
        {
            ListItemContainer container = itemContainer[i];
            try
            {
                ListEntryControlBean entryControlBean = controllerHelper.getEntryControllerConfig(container.getAreaName(),
                        container.getObjectName(), container.getParentObjectName(), container.getDisplayIdentifier());
                if (entryControlBean == null)
                {
                    System.err.println("FileListLoadHelper: no list configuration for " + container.getObjectName());
                    continue;
                }
                ListEntryControllerInterface entryController = controllerHelper.getEntryController(entryControlBean);
                ListEntryBean entryBean = entryController.fillEntryBean(webContext, container.getObject());
                if (entryBean != null)
                {
                    entryBean.setWebContext(webContext);
                    entryBean.setDisplayController(controllerHelper.getDisplayController(entryControlBean));
                    entryBean.setTileName(entryControlBean.getTileName());
                    itemList.add(entryBean);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace(System.err);
            }
        }
        return itemList;
    }

    /**
     * Sets up the paging of the form's list and returns it.
     */
    public ListNavigationBean createListNavigation(int startPos, int maxListCount, int itemCount,
            ListActionForm listForm) throws Exception
    {
        ListNavigationBean navigationBean = new ListNavigationBean(startPos, maxListCount, itemCount);
        listForm.setNavigationBean(navigationBean);
        listForm.setNavigatePosition(navigationBean.getStartPosition());
        if (listForm.getItemList() instanceof ListArrayList)
        {
            ((ListArrayList) listForm.getItemList()).setPosition(navigationBean.getStartPosition());
        }
        return navigationBean;
    }

    /**
     * Sorts the form's list by the sort attribute of its header, in the direction of that column.
     */
    public void sortList(ListActionForm listForm)
    {
        if (listForm.getListHeader() == null)
        {
            return;
        }
        String sortAttribute = listForm.getListHeader().getSortAttribute();
        ListHeaderTitleBean titleBean = listForm.getListHeader().getSortedHeaderTitleBean(sortAttribute);
        int direction = titleBean == null ? ListHeaderTitleBean.SORT_DIRECTION_ASC : titleBean.getSortDirection();
        listForm.setSortAttribute(sortAttribute);
        new ListSortHelper().performSort(listForm.getItemList(), sortAttribute, direction);
    }

    /**
     * Moves the folders of the form's list to the top.
     */
    public void sortFolderList(ListActionForm listForm)
    {
        new ListSortHelper().performFolderSort(listForm.getItemList());
    }
}
