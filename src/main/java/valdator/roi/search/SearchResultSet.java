package valdator.roi.search;

import valdator.roi.ejb.client.beans.DataBaseObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.InternalObjectClientBean;
import valdator.roi.ejb.common.DbPrimaryKey;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Result of one search, handed back by the Search bean. The search result holds an empty
 * placeholder at index 0 and then one DbPrimaryKey per found row, its attributes already read;
 * the client beans are made from those keys. A distinct search holds its rows in the distinct list
 * instead (one ArrayList of AttributeValue per row).
 */
public class SearchResultSet implements Serializable {

    private SessionController sessionController = null;

    private Vector searchResult = new Vector();
    private ArrayList distinctList = null;
    private int selectCounter = 0;

    // 0 is the placeholder, so the first next() moves onto the first row
    private int position = 0;

    public SearchResultSet(SessionController sessionController) {
        this.sessionController = sessionController;
    }

    public void setSearchResult(Vector searchResult) {
        this.searchResult = searchResult;
        position = 0;
    }

    public void setDistinctList(ArrayList distinctList) {
        this.distinctList = distinctList;
    }

    public ArrayList getDistinctList() {
        return distinctList;
    }

    public void setSelectCounter(int selectCounter) {
        this.selectCounter = selectCounter;
    }

    /**
     * Rows found, or with a count-only search the count itself.
     */
    public int getSelectCounter() {
        return selectCounter;
    }

    public boolean next() {
        if (position < searchResult.size()) {
            position++;
        }
        return position < searchResult.size();
    }

    /**
     * The object of the row that next() moved onto.
     */
    public GlobalObjectClientBean getItem() throws Exception {
        return sessionController.getGlobalObjectByPrimaryKey((DbPrimaryKey) searchResult.elementAt(position));
    }

    /**
     * All found objects; null when nothing was found.
     */
    public GlobalObjectClientBean[] getItems() throws Exception {
        int len = searchResult.size() - 1;
        if (len <= 0)
            return null;
        GlobalObjectClientBean[] items = new GlobalObjectClientBean[len];
        for (int i = 0; i < len; i++) {
            items[i] = sessionController.getGlobalObjectByPrimaryKey((DbPrimaryKey) searchResult.elementAt(i + 1));
        }
        return items;
    }

    public InternalObjectClientBean[] getItemsInternalObject() throws Exception {
        int len = searchResult.size() - 1;
        if (len <= 0)
            return null;
        InternalObjectClientBean[] items = new InternalObjectClientBean[len];
        for (int i = 0; i < len; i++) {
            items[i] = sessionController.getInternalObjectByPrimaryKey((DbPrimaryKey) searchResult.elementAt(i + 1));
        }
        return items;
    }

    public DataBaseObjectClientBean[] getItemsDataBaseObject() throws Exception {
        int len = searchResult.size() - 1;
        if (len <= 0)
            return null;
        DataBaseObjectClientBean[] items = new DataBaseObjectClientBean[len];
        for (int i = 0; i < len; i++) {
            items[i] = sessionController.getDataBaseObjectByPrimaryKey((DbPrimaryKey) searchResult.elementAt(i + 1));
        }
        return items;
    }
}
