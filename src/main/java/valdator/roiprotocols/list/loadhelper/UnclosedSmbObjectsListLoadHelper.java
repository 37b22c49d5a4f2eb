/*
 * Lists the objects that have a ShareAccessor entry in the shared open-files table, optionally
 * narrowed by a filter form. generateFilterArrays turns the form into five parallel arrays, one
 * slot per active criterion. getItemContainer queries the global objects matching those criteria,
 * keeps the table entries whose ids are in that result, loads each object by id and wraps it in an
 * UnclosedSmbObjectsItemContainer. generateFilterArrays has to run first for the filter to apply.
 * Until it does, the arrays are null and getItemContainer lists every open object.
 */
package valdator.roiprotocols.list.loadhelper;

import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.OpenFileHelper;
import valdator.roi.ejb.common.SessionController;
import valdator.roiprotocols.editmasks.unclosedsmbobjectsfilter.beans.UnclosedSmbObjectsFilterBean;
import valdator.roiprotocols.list.actionforms.UnclosedSmbObjectsListActionForm;
import valdator.roiprotocols.list.common.UnclosedSmbObjectsItemContainer;
import valdator.roiprotocols.smb.service.roi.ShareAccessor;
import valdator.roiwebui.list.actionforms.BaseListActionForm;
import valdator.roiwebui.list.loadhelper.BaseListLoadHelper;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.common.WebSessionHelper;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

public class UnclosedSmbObjectsListLoadHelper extends BaseListLoadHelper {
    private SessionController sessionController = null;

    /**
     * attributes, values, qualifiers, ignoreCases and clauses are parallel: index i across all
     * five describes one criterion. All five are replaced together on each generateFilterArrays
     * call.
     */
    private String[] attributes = null;

    private Object[] values = null;

    private int[] qualifiers = null;

    private boolean[] ignoreCases = null;

    private int[] clauses = null;

    public UnclosedSmbObjectsListLoadHelper(WebContext webContext, HttpServletRequest request) throws Exception {
        super(webContext, request);
        // Fetched once per helper. generateFilterArrays and getItemContainer both query through
        // this controller.
        SessionController sessionController = (SessionController) WebSessionHelper.getSessionController(request);
        this.sessionController = sessionController;
    }

    /**
     * Erzeugt die Filter Arrays
     * 
     * @param listForm
     *            ListForm der Liste
     * @throws Exception
     */
    public void generateFilterArrays(UnclosedSmbObjectsListActionForm listForm) throws Exception {

        UnclosedSmbObjectsFilterBean filterBean = listForm.getFilterBean();
        if (filterBean != null) {
            ArrayList filterList = new ArrayList();

            // A criterion is added only when its form field is set, and an empty string counts as
            // unset. The order is name, modifier, from date, to date.
            if (filterBean.getName() != null && filterBean.getName().length() > 0) {
                filterList.add(new FilterAttributesBean(GlobalObjectClientBean.NAME_ATTRIBUTE,
                        filterBean.getName(), 8));
            }

            if (filterBean.getLastModifier() != null && filterBean.getLastModifier().length() > 0) {
                DirectoryUserObjectClientBean userObject = sessionController.getUserByName(filterBean
                        .getLastModifier());
                // A modifier name that resolves to no user drops the criterion silently, so the
                // list is then not narrowed by modifier at all.
                if (userObject != null) {
                    filterList.add(new FilterAttributesBean(GlobalObjectClientBean.LASTMODIFIER_ATTRIBUTE,
                            userObject, 0));
                }
            }

            // Both date bounds filter the update date, with different qualifiers. When both are
            // set, the arrays hold two criteria on the same attribute.
            if (filterBean.getFromDate() != null) {
                filterList.add(new FilterAttributesBean(GlobalObjectClientBean.UPDATEDATE_ATTRIBUTE,
                        filterBean.getFromDate(), 4));
            }
            if (filterBean.getToDate() != null) {
                filterList.add(new FilterAttributesBean(GlobalObjectClientBean.UPDATEDATE_ATTRIBUTE,
                        filterBean.getToDate(), 2));
            }

            // For example, with a name and a from date set, the length is 2: slot 0 holds the name
            // criterion and slot 1 the from-date criterion.
            int filterLen = filterList.size();
            attributes = new String[filterLen];
            values = new Object[filterLen];
            qualifiers = new int[filterLen];
            ignoreCases = new boolean[filterLen];
            clauses = new int[filterLen];

            for (int i = 0; i < filterLen; i++) {
                setFilterArray((FilterAttributesBean) filterList.get(i), i);
            }
        } else {
            // With no filter bean, the arrays are empty, so getItemContainer applies no filter. A
            // fresh filter bean is put on the form, so the next call takes the first branch.
            attributes = new String[0];
            values = new Object[0];
            qualifiers = new int[0];
            ignoreCases = new boolean[0];
            clauses = new int[0];
            filterBean = new UnclosedSmbObjectsFilterBean();
            listForm.setFilterBean(filterBean);
        }
    }

    /**
     * Setzen der Filter Eigenschaften
     * 
     * @param filterBean
     *            FilterAttributesBean
     * @param pos
     *            Position
     */
    private void setFilterArray(FilterAttributesBean filterBean, int pos) {

        // pos must be below the length chosen in generateFilterArrays, or this throws
        // ArrayIndexOutOfBoundsException.
        attributes[pos] = filterBean.getAttribute();
        values[pos] = filterBean.getValue();
        qualifiers[pos] = filterBean.getQualifier();
        ignoreCases[pos] = filterBean.getIgnoreCase();
        clauses[pos] = filterBean.getClause();
    }

    /**
     * Erzeugt die gewünschten UnclosedSmbObjectsItemContainer
     * 
     * @param listForm
     *            A ListForm for a specified List
     * @return Array of UnclosedSmbObjectsItemContainer, or null if no object is open
     * @throws Exception
     */
    public UnclosedSmbObjectsItemContainer[] getItemContainer(BaseListActionForm listForm) throws Exception {
        // The same table the display controller reads to find the session holding each object.
        Hashtable openFilesHash = OpenFileHelper.randomFileHash;
        
        // the filter's arrays select the objects that may be listed (none: every open object)
        HashSet<Long> filtered = null;
        // filtered stays null when there are no criteria, which lets every entry through. It is
        // non-null but empty when the criteria match nothing, so nothing is listed.
        if (attributes != null && attributes.length > 0) {
            filtered = new HashSet<Long>();
            SuperObjectClientBean[] found = sessionController.getSuperObjectByAttributes(sessionController,
                    sessionController.getClassObject(GlobalObjectClientBean.CLASS_NAME), attributes, values, qualifiers, ignoreCases, clauses, null, null);
            // A null query result is treated the same as no matches.
            for (int i = 0; found != null && i < found.length; i++) {
                filtered.add(found[i].getId());
            }
        }
        Enumeration enumer = openFilesHash.keys();
        ArrayList<GlobalObjectClientBean> al = new ArrayList<GlobalObjectClientBean>();
        while (enumer.hasMoreElements()){
            try{
                Object key = enumer.nextElement();
                Object o = openFilesHash.get(key);
                // Keys go through their string form into a Long. A non-numeric key, or a failed
                // getGlobalObjectById, throws inside this try, so only that entry is logged and
                // skipped.
                if (o instanceof ShareAccessor && (filtered == null || filtered.contains(new Long(""+key))))
                    al.add(sessionController.getGlobalObjectById(new Long(""+key)));
            } catch (Exception e) {
                e.printStackTrace(System.err);
            }
        }

        UnclosedSmbObjectsItemContainer[] itemContainer = null;
        // al is never null here. With no kept entries the method returns null rather than an empty
        // array, so callers must handle null.
        if (al != null && al.size() > 0) {
            int len = al.size();
            itemContainer = new UnclosedSmbObjectsItemContainer[len];

            for (int i = 0; i < len; i++) {
                // Each container gets a null parent and the form's display identifier.
                itemContainer[i] = new UnclosedSmbObjectsItemContainer(al.get(i), null, listForm.getDisplayIdentifier());
            }
        }
        return itemContainer;
    }
  
    /**
     * Struktur der Filter Attribute
     */
    private class FilterAttributesBean {

        private String attribute = null;

        private Object value = null;

        private int qualifier = 0;

        private boolean ignoreCase = true;

        private int clause = 0;

        /**
         * Only the qualifier varies per criterion. The constructor fixes ignoreCase to true and
         * clause to 1 for all of them.
         */
        public FilterAttributesBean(String attr, Object val, int qual) {
            this.attribute = attr;
            this.value = val;
            this.qualifier = qual;
            this.ignoreCase = true;
            this.clause = 1;
        }

        /**
         * Gibt das Attribute zurück
         */
        public String getAttribute() {
            return attribute;
        }

        /**
         * Setzt das Attribute
         * 
         * @param attribute
         */
        public void setAttribute(String attribute) {
            this.attribute = attribute;
        }

        /**
         * Gibt den Wert zurück
         */
        public Object getValue() {
            return value;
        }

        /**
         * Setzt den Wert
         * 
         * @param value
         */
        public void setValue(Object value) {
            this.value = value;
        }

        /**
         * Gibt den Qualifier zurück
         */
        public int getQualifier() {
            return qualifier;
        }

        /**
         * Setzt den Qualifier
         * 
         * @param qualifier
         */
        public void setQualifier(int qualifier) {
            this.qualifier = qualifier;
        }

        /**
         * Gibt true zurück, wenn ignoreCase aktiviert ist, andernfalls wird
         * false zurückgegeben
         */
        public boolean getIgnoreCase() {
            return ignoreCase;
        }

        /**
         * Setzt die Einstellungen des ignoreCase
         * 
         * @param ignoreCase
         */
        public void setIgnoreCase(boolean ignoreCase) {
            this.ignoreCase = ignoreCase;
        }

        /**
         * Gibt die Clause zurück
         */
        public int getClause() {
            return clause;
        }

        /**
         * Setzt die Klausel
         * 
         * @param clause
         */
        public void setClause(int clause) {
            this.clause = clause;
        }
    }
}
