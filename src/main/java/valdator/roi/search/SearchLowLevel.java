/*
 * Builds SQL SELECT statements from a sequence of recorded search instructions and runs them
 * through a remote Search bean. Each public setter adds one SearchClassIntern entry to vSearch,
 * stamped with the current union branch. openSearch replays those entries in
 * setValdatorSearchObjectVector to produce the statement text in select and the ordered bind list
 * in bindAttributeValue, then hands both to the remote openSearch. Conditions are combined on a
 * postfix stack (whereStack), and the generated table aliases, selected columns and bind values
 * live in instance fields that are reset for every union branch. Finished statements can be kept
 * in a static cache keyed by search name, after which only the bind values are recomputed.
 */
package valdator.roi.search;

import valdator.roi.ejb.client.beans.DataBaseObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.InternalObjectClientBean;
import valdator.roi.ejb.common.EJBHomeHolder;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.database.common.DatabaseInterface;
import valdator.roi.ejb.database.common.DatabaseUtils;
import valdator.roi.ejb.interfaces.home.SearchHome;
import valdator.roi.ejb.interfaces.remote.SearchRemote;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.InitialContext;

/**
 * One instance records the instructions for one search: vSearch is only ever appended to, so every
 * later build replays all earlier entries as well. The build state fields below are overwritten by
 * each openSearch or specialSearch call.
 */
public class SearchLowLevel {

    /**
     * Computed by setWithDeletorAndSetAccessSettings when class names are recorded. When true, the
     * build adds the ACL tables, the ACL condition and five bind values. It is also part of the
     * cache key, because it changes the statement text.
     */
    private boolean                  setAccessSettings             = false;

    // FINAL static
    public final static int          NOT                           = 0;
    protected final static String    NOT_STR                       = "NOT";

    /**
     * AND and OR are the only codes that the public setSearchClause(int) turns into clause
     * entries. Any other value there records nothing.
     */
    public final static int          AND                           = 1;
    protected final static String    AND_STR                       = "AND";

    public final static int          OR                            = 2;
    protected final static String    OR_STR                        = "OR";

    public final static int          NOP                           = 3;

    /**
     * Prefix for generated table aliases. Classes get roi_0, roi_1, … in the order they are
     * listed, and the deletor, count and ACL conditions refer to roi_0 directly, so the first
     * listed class must be the main table.
     */
    private final static String      ALIASE_NAME                   = "roi_";

    // setSortOrders

    public final static int          SORTORDER_DESCENDING          = 0;
    /**
     * The UPPER variants wrap the sort column in the database-specific prefix and suffix from
     * getUpper. A code outside 0–3 emits no direction keyword at all.
     */
    public final static int          SORTORDER_UPPER_DESCENDING    = 1;
    public final static int          SORTORDER_ASCENDING           = 2;
    public final static int          SORTORDER_UPPER_AESCENDING    = 3;

    // setAttributeQualification

    public final static int          EQUAL                         = 0;
    /**
     * These codes are matched in setAttributeQualificationOnly. IN and NOT_IN write the value into
     * the statement text, IS_NULL and IS_NOT_NULL bind nothing, and every other matched code binds
     * exactly one value.
     */
    public final static int          LESS_THAN                     = 1;
    public final static int          LESS_THAN_EQUAL               = 2;
    public final static int          GREATER_THAN                  = 3;
    public final static int          GREATER_THAN_EQUAL            = 4;
    public final static int          NOT_EQUAL                     = 5;
    public final static int          IS_NULL                       = 6;
    public final static int          IS_NOT_NULL                   = 7;
    public final static int          LIKE                          = 8;
    public final static int          NOT_LIKE                      = 9;
    public final static int          IN                            = 10;
    public final static int          NOT_IN                        = 11;

    // setAttributeDateSpecification

    public final static int          DATE_COMP_YEAR                = 0;
    public final static int          DATE_COMP_MONTH               = 1;
    public final static int          DATE_COMP_DAY                 = 2;
    public final static int          DATE_COMP_HOUR                = 3;
    public final static int          DATE_COMP_MIN                 = 4;
    public final static int          DATE_COMP_SEC                 = 5;

    private boolean                  debug                         = false;

    /**
     * Result handle returned by the remote openSearch. next, getItem and the other readers
     * delegate to it.
     */
    private SearchResultSet          searchResultSet               = null;

    /**
     * When true, the statement starts its WHERE with a DELETOR test bound to the user id. It is
     * switched off by an explicit DELETOR attribute condition or by a main class other than the
     * global class, and it forms part of the cache key.
     */
    private boolean                  withDeletor                   = true;

    // OBJECTTYPE

    public final static int          OBJECTTYPE_ATTRIBUTE          = 1;
    /**
     * Tags that tell setValdatorSearchObjectVector how to handle each recorded entry. The _POS
     * variants address tables by their position in the class list rather than by alias name.
     */
    public final static int          OBJECTTYPE_CONTENT            = 2;
    public final static int          OBJECTTYPE_SEARCHCLAUSE       = 3;
    public final static int          OBJECTTYPE_CLASSNAME          = 4;
    public final static int          OBJECTTYPE_JOIN               = 5;
    public final static int          OBJECTTYPE_CONTEXT            = 6;
    public final static int          OBJECTTYPE_SORTSPEZIFICATION  = 7;
    public final static int          OBJECTTYPE_ADDCLASSNAME_ALIAS = 8;
    public final static int          OBJECTTYPE_DISTINCTSPEZIFICATION = 9;
    public final static int          OBJECTTYPE_JOIN_POS           = 10;
    public final static int          OBJECTTYPE_SORTSPEZIFICATION_BYPOSITION = 11;
    public final static int          OBJECTTYPE_ATTRIBUTE_POS      = 12;
    public final static int          OBJECTTYPE_NOTYPE             = -1;

    /**
     * Default markers held by a fresh SearchClassIntern. A qualification of -1 matches no
     * operator, so such an entry adds no text and no bind value.
     */
    public static int                SEARCHCLAUSE_NOCLAUSE         = -1;
    public static int                QUALIFICATION_NOQUALIFICATION = -1;

    private Vector                   stack                         = new Vector();

    /**
     * Name and alias arrays from the most recent CLASSNAME entry processed during a build.
     */
    private String[]                 className                     = null;
    private String[]                 aliasClassName                = null;

    private boolean[]                delBehavior                   = null;
    private boolean[]                recBehavior                   = null;

    private Vector                   bindValues                    = new Vector();
    private boolean                  withBind                      = true;

    /**
     * Ordered list of recorded instructions. The order is the evaluation order: class names first
     * in each branch, then operands and clauses in postfix order.
     */
    private Vector                   vSearch                       = new Vector();
    private Vector                   vContextClassname             = new Vector();
    private int                      contextCount                  = 0;
    /**
     * Index of the union branch that new entries are stamped with. Entries therefore appear in
     * vSearch grouped by non-decreasing branch number, and the build loop relies on that grouping.
     */
    private int                      unionlevel                    = 0;

    /**
     * Postfix evaluation stack of condition strings. Attribute and join entries push a string, and
     * clause entries pop two strings and push their combination. Only element 0 reaches the WHERE
     * clause.
     */
    private Vector                   whereStack                    = new Vector();
    /**
     * Maps an upper-cased alias key given by the caller to the generated SQL alias (roi_N). It is
     * rebuilt for each union branch.
     */
    private Hashtable                aliasHash                     = new Hashtable();

    /**
     * Final ordered bind values for the whole statement, across all union branches, matching the ?
     * placeholders from left to right.
     */
    private Vector                   bindAttributeValue            = new Vector();
    /**
     * Bind values of the current branch's conditions. Each value is inserted at index 0, so that
     * the reversed operand order of setSearchClause lines up with the placeholders.
     */
    private Vector                   bindAttributeValueFromSelect  = new Vector();

    /**
     * Alias key of the first listed class in the current branch. Conditions, joins and sorts that
     * give no class name fall back to it.
     */
    private String                   masterTable                   = null;
    /**
     * Maps an upper-case class key to a table of column name to class key. It collects the columns
     * emitted by getColumns, with no duplicate column per class.
     */
    private Hashtable                columnsHash                   = new Hashtable();

    /**
     * Statement under construction, or the cached buffer when a cache hit occurs. getSQL returns
     * its text.
     */
    private StringBuffer             select                        = new StringBuffer();

    private SearchRemote             searchRemote                  = null;

    private SessionController        sessionController             = null;

    /**
     * countOnly replaces the column list with a count and drops GROUP BY and ORDER BY.
     * countOnlyNoAccess additionally turns the ACL restriction off, but only if it is set before
     * setClassname.
     */
    private boolean                  countOnly                     = false;
    private boolean                  countOnlyNoAccess             = false;

    private InitialContext           initial                       = null;

    /**
     * Static cache shared by all instances, mapping a search key to the finished statement buffer.
     * An entry stays until the class is unloaded, and the first buffer stored under a key is kept.
     */
    private static Hashtable         selectStatmentCache           = new Hashtable();

    /**
     * Held outside vSearch, so the distinct column list applies to every union branch. isDistinct
     * also suppresses the GROUP BY added under ACL restriction.
     */
    private SearchClassIntern        distinctValues                = null;
    private boolean                  isDistinct                    = false;
    
    /**
     * The session controller supplies class and attribute metadata while the statement is built,
     * plus the login user and role whose ids are bound.
     */
    public SearchLowLevel(SessionController sessionController) {
        this.sessionController = sessionController;
    }

    // ***** Public Methoden

    public void addUnion() {
        // Starts a new union branch. Every entry recorded afterwards belongs to the next SELECT
        // joined with " union ".
        unionlevel++;
    }

    public void setBindOn() {
        withBind = true;
    }

    public void setCountOnly() {
        // Equivalent to setCountOnly(false): it counts rows but keeps the ACL restriction.
        setCountOnly(false);

    }

    public void setWithDeletor(boolean withDeletor) {
        // Setting this to true has no effect if setClassname is called afterwards with a main
        // class other than the global class, because that call forces it back to false.
        this.withDeletor = withDeletor;
    }

    public void setCountOnly(boolean flag) {
        // countOnly is always set to true here; the flag only chooses whether the ACL restriction
        // is dropped. It must precede setClassname, which is where the flag is read.
        countOnly = true;
        countOnlyNoAccess = flag;
    }

    public void setDebug(boolean b) {
        debug = b;
    }

    /**
     * The three arrays are parallel and must all be non-null, or the build ignores the entry. A
     * null class name means the main table, and a null attribute name means ID.
     */
    public void setSortSpezification(String[] sClassnames, String[] sAttnames, int[] bOrders) {
        SearchClassIntern sci = new SearchClassIntern(unionlevel);
        sci.setSortClassnames(sClassnames);
        sci.setSortAttnames(sAttnames);
        sci.setSortOrders(bOrders);
        sci.setObjectType(OBJECTTYPE_SORTSPEZIFICATION);
        vSearch.addElement(sci);
    }

    /**
     * Each position string is written into ORDER BY as it is, for example "2" with
     * SORTORDER_DESCENDING gives "2 desc ". The build requires the positions and orders to be
     * non-null.
     */
    public void setSortSpezificationByPosition(String[] positions, int[] bOrders) {
        SearchClassIntern sci = new SearchClassIntern(unionlevel);
        sci.setSortClassnames(null);
        sci.setSortAttnames(positions);
        sci.setSortOrders(bOrders);
        sci.setObjectType(OBJECTTYPE_SORTSPEZIFICATION_BYPOSITION);
        vSearch.addElement(sci);
    }

    /**
     * The class names must be alias keys registered by setClassname; getColumns looks them up
     * upper-cased and pairs them index by index with the attribute names.
     */
    public void setDistinctSpezification(String[] sDistinctClassnames, String[] sDistinctAttnames) {
        SearchClassIntern sci = new SearchClassIntern(unionlevel);
        sci.setDistinctClassnames(sDistinctClassnames);
        sci.setDistinctAttnames(sDistinctAttnames);
        sci.setObjectType(OBJECTTYPE_DISTINCTSPEZIFICATION);
        distinctValues = sci;
        isDistinct = true;
    }

    public void setClassname(String[] s) {
        // Uses the class names themselves as alias keys.
        setClassname(s, s, null, null);
    }

    public void setClassname(String[] s, String[] aliases) {
        setClassname(s, aliases, null, null);
    }

    /**
     * The aliases array must be non-null and at least as long as the class names, because the
     * build reads aliases[x] for every class. The first class becomes the main table and gets
     * roi_0.
     */
    public void setClassname(String[] s, String[] aliases, boolean[] delBehavior, boolean[] recBehavior) {
        SearchClassIntern sci = new SearchClassIntern(unionlevel);
        sci.setClassname(s);
        sci.setAliasClassname(aliases);
        sci.setDelBehavior(delBehavior);
        sci.setRecBehavior(recBehavior);
        sci.setObjectType(OBJECTTYPE_CLASSNAME);
        // The deletor and access decision is taken now, when the entry is recorded, so
        // setCountOnly and setWithDeletor must be called before this for them to count.
        setWithDeletorAndSetAccessSettings(s);
        vSearch.addElement(sci);
    }

    public void addClassname(String classname, String alias) {
        SearchClassIntern sci = new SearchClassIntern(unionlevel);
        sci.setAddClassname(classname);
        sci.setAddClassnameAlias(alias);
        sci.setObjectType(OBJECTTYPE_ADDCLASSNAME_ALIAS);
        vSearch.addElement(sci);
    }

    /**
     * Only AND and OR produce an entry. A clause entry combines the two most recent operands on
     * the stack, so it must follow both of them, postfix style.
     */
    public void setSearchClause(int searchClause) {
        if (searchClause == AND)
            setSearchClauseAND();
        else if (searchClause == OR)
            setSearchClauseOR();
    }

    /**
     * Pops the top two conditions and pushes them joined with AND. With fewer than two conditions
     * on the stack the entry has no effect.
     */
    public void setSearchClauseAND() {
        SearchClassIntern sci = new SearchClassIntern(unionlevel);
        sci.setSearchClause(AND);
        sci.setObjectType(OBJECTTYPE_SEARCHCLAUSE);
        vSearch.addElement(sci);
    }

    public void setSearchClauseOR() {
        SearchClassIntern sci = new SearchClassIntern(unionlevel);
        sci.setSearchClause(OR);
        sci.setObjectType(OBJECTTYPE_SEARCHCLAUSE);
        vSearch.addElement(sci);
    }

    /**
     * Pushes "left = right" onto whereStack. A null class name means the main table and a null
     * attribute name means ID. Like any operand, it needs a clause entry to combine with other
     * conditions.
     */
    public void setJoin(String rightClassname, String rightAttribteName, String leftClassname, String leftAttribteName) {
        SearchClassIntern sci = new SearchClassIntern(unionlevel);
        sci.setRightAttributeClassname(rightClassname);
        sci.setRightAttributeName(rightAttribteName);
        sci.setLeftAttributeClassname(leftClassname);
        sci.setLeftAttributeName(leftAttribteName);
        sci.setObjectType(OBJECTTYPE_JOIN);
        vSearch.addElement(sci);
    }

    /**
     * Positions address roi_N directly, so they must match the index of the class in the
     * setClassname array. For example, 1 and 0 give roi_1.X=roi_0.Y.
     */
    public void setJoin(int rightClassnamePos, String rightAttribteName, int leftClassnamePos, String leftAttribteName) {
        SearchClassIntern sci = new SearchClassIntern(unionlevel);
        sci.setRightAttClassnamePos(new Integer(rightClassnamePos));
        sci.setRightAttributeName(rightAttribteName);
        sci.setLeftAttClassnamePos(new Integer(leftClassnamePos));
        sci.setLeftAttributeName(leftAttribteName);
        sci.setObjectType(OBJECTTYPE_JOIN_POS);
        vSearch.addElement(sci);
    }

    /**
     * LIKE and NOT_LIKE first pass the value through replaceWildeCards; every other qualifier is
     * recorded unchanged.
     */
    public void setAttribute(int attClassnamePos, String attName, Object attValue, boolean ignoreCase, int qualifire) {
        if (qualifire == LIKE)
            setAttributeLIKE(attClassnamePos, attName, attValue, ignoreCase);
        else if (qualifire == NOT_LIKE)
            setAttributeNOT_LIKE(attClassnamePos, attName, attValue, ignoreCase);
        else {
            setAttributeData(attClassnamePos, attName, attValue, qualifire, ignoreCase);
        }
    }

    public void setAttribute(String attClassname, String attName, Object attValue, boolean ignoreCase, int qualifire) {
        if (qualifire == LIKE)
            setAttributeLIKE(attClassname, attName, attValue, ignoreCase);
        else if (qualifire == NOT_LIKE)
            setAttributeNOT_LIKE(attClassname, attName, attValue, ignoreCase);
        else {
            setAttributeData(attClassname, attName, attValue, qualifire, ignoreCase);
        }
    }

    public void setAttributeEQUAL(String attClassname, String attName, Object attValue, boolean ignoreCase) {
        setAttributeData(attClassname, attName, attValue, EQUAL, ignoreCase);
    }

    public void setAttributeNOT_EQUAL(String attClassname, String attName, Object attValue, boolean ignoreCase) {
        setAttributeData(attClassname, attName, attValue, NOT_EQUAL, ignoreCase);
    }

    public void setAttributeNOT_IN(String attClassname, String attName, Object attValue, boolean ignoreCase) {
        setAttributeData(attClassname, attName, attValue, NOT_IN, ignoreCase);
    }

    public void setAttributeIN(String attClassname, String attName, Object attValue, boolean ignoreCase) {
        setAttributeData(attClassname, attName, attValue, IN, ignoreCase);
    }

    public void setAttributeDATE_COMP_DAY(String attClassname, String attName, Object attValue, boolean ignoreCase) {
        setAttributeData(attClassname, attName, attValue, DATE_COMP_DAY, ignoreCase);
    }

    public void setAttributeDATE_COMP_HOUR(String attClassname, String attName, Object attValue, boolean ignoreCase) {
        setAttributeData(attClassname, attName, attValue, DATE_COMP_HOUR, ignoreCase);
    }

    public void setAttributeDATE_COMP_MIN(String attClassname, String attName, Object attValue, boolean ignoreCase) {
        setAttributeData(attClassname, attName, attValue, DATE_COMP_MIN, ignoreCase);
    }

    public void setAttributeDATE_COMP_MONTH(String attClassname, String attName, Object attValue, boolean ignoreCase) {
        setAttributeData(attClassname, attName, attValue, DATE_COMP_MONTH, ignoreCase);
    }

    public void setAttributeDATE_COMP_SEC(String attClassname, String attName, Object attValue, boolean ignoreCase) {
        setAttributeData(attClassname, attName, attValue, DATE_COMP_SEC, ignoreCase);
    }

    public void setAttributeDATE_COMP_YEAR(String attClassname, String attName, Object attValue, boolean ignoreCase) {
        setAttributeData(attClassname, attName, attValue, DATE_COMP_YEAR, ignoreCase);
    }

    public void setAttributeGREATER_THAN(String attClassname, String attName, Object attValue, boolean ignoreCase) {
        setAttributeData(attClassname, attName, attValue, GREATER_THAN, ignoreCase);
    }

    public void setAttributeGREATER_THAN_EQUAL(String attClassname, String attName, Object attValue, boolean ignoreCase) {
        setAttributeData(attClassname, attName, attValue, GREATER_THAN_EQUAL, ignoreCase);
    }

    public void setAttributeIS_NOT_NULL(String attClassname, String attName, Object attValue, boolean ignoreCase) {
        setAttributeData(attClassname, attName, attValue, IS_NOT_NULL, ignoreCase);
    }

    public void setAttributeIS_NULL(String attClassname, String attName, Object attValue, boolean ignoreCase) {
        setAttributeData(attClassname, attName, attValue, IS_NULL, ignoreCase);
    }

    public void setAttributeLESS_THAN(String attClassname, String attName, Object attValue, boolean ignoreCase) {
        setAttributeData(attClassname, attName, attValue, LESS_THAN, ignoreCase);
    }

    public void setAttributeLESS_THAN_EQUAL(String attClassname, String attName, Object attValue, boolean ignoreCase) {
        setAttributeData(attClassname, attName, attValue, LESS_THAN_EQUAL, ignoreCase);
    }

    /**
     * The string value is converted with the database's replaceWildCards before it is stored, so
     * callers use one wildcard syntax whatever the database.
     */
    public void setAttributeLIKE(String attClassname, String attName, Object attValue, boolean ignoreCase) {
        setAttributeData(attClassname, attName, replaceWildeCards(attValue), LIKE, ignoreCase);
    }

    public void setAttributeNOT_LIKE(String attClassname, String attName, Object attValue, boolean ignoreCase) {
        setAttributeData(attClassname, attName, replaceWildeCards(attValue), NOT_LIKE, ignoreCase);
    }

    public void setAttributeEQUAL(int attClassnamePos, String attName, Object attValue, boolean ignoreCase) {
        setAttributeData(attClassnamePos, attName, attValue, EQUAL, ignoreCase);
    }

    public void setAttributeNOT_EQUAL(int attClassnamePos, String attName, Object attValue, boolean ignoreCase) {
        setAttributeData(attClassnamePos, attName, attValue, NOT_EQUAL, ignoreCase);
    }

    public void setAttributeNOT_IN(int attClassnamePos, String attName, Object attValue, boolean ignoreCase) {
        setAttributeData(attClassnamePos, attName, attValue, NOT_IN, ignoreCase);
    }

    public void setAttributeIN(int attClassnamePos, String attName, Object attValue, boolean ignoreCase) {
        setAttributeData(attClassnamePos, attName, attValue, IN, ignoreCase);
    }

    public void setAttributeDATE_COMP_DAY(int attClassnamePos, String attName, Object attValue, boolean ignoreCase) {
        setAttributeData(attClassnamePos, attName, attValue, DATE_COMP_DAY, ignoreCase);
    }

    public void setAttributeDATE_COMP_HOUR(int attClassnamePos, String attName, Object attValue, boolean ignoreCase) {
        setAttributeData(attClassnamePos, attName, attValue, DATE_COMP_HOUR, ignoreCase);
    }

    public void setAttributeDATE_COMP_MIN(int attClassnamePos, String attName, Object attValue, boolean ignoreCase) {
        setAttributeData(attClassnamePos, attName, attValue, DATE_COMP_MIN, ignoreCase);
    }

    public void setAttributeDATE_COMP_MONTH(int attClassnamePos, String attName, Object attValue, boolean ignoreCase) {
        setAttributeData(attClassnamePos, attName, attValue, DATE_COMP_MONTH, ignoreCase);
    }

    public void setAttributeDATE_COMP_SEC(int attClassnamePos, String attName, Object attValue, boolean ignoreCase) {
        setAttributeData(attClassnamePos, attName, attValue, DATE_COMP_SEC, ignoreCase);
    }

    public void setAttributeDATE_COMP_YEAR(int attClassnamePos, String attName, Object attValue, boolean ignoreCase) {
        setAttributeData(attClassnamePos, attName, attValue, DATE_COMP_YEAR, ignoreCase);
    }

    public void setAttributeGREATER_THAN(int attClassnamePos, String attName, Object attValue, boolean ignoreCase) {
        setAttributeData(attClassnamePos, attName, attValue, GREATER_THAN, ignoreCase);
    }

    public void setAttributeGREATER_THAN_EQUAL(int attClassnamePos, String attName, Object attValue, boolean ignoreCase) {
        setAttributeData(attClassnamePos, attName, attValue, GREATER_THAN_EQUAL, ignoreCase);
    }

    public void setAttributeIS_NOT_NULL(int attClassnamePos, String attName, Object attValue, boolean ignoreCase) {
        setAttributeData(attClassnamePos, attName, attValue, IS_NOT_NULL, ignoreCase);
    }

    public void setAttributeIS_NULL(int attClassnamePos, String attName, Object attValue, boolean ignoreCase) {
        setAttributeData(attClassnamePos, attName, attValue, IS_NULL, ignoreCase);
    }

    public void setAttributeLESS_THAN(int attClassnamePos, String attName, Object attValue, boolean ignoreCase) {
        setAttributeData(attClassnamePos, attName, attValue, LESS_THAN, ignoreCase);
    }

    public void setAttributeLESS_THAN_EQUAL(int attClassnamePos, String attName, Object attValue, boolean ignoreCase) {
        setAttributeData(attClassnamePos, attName, attValue, LESS_THAN_EQUAL, ignoreCase);
    }

    public void setAttributeLIKE(int attClassnamePos, String attName, Object attValue, boolean ignoreCase) {
        setAttributeData(attClassnamePos, attName, replaceWildeCards(attValue), LIKE, ignoreCase);
    }

    public void setAttributeNOT_LIKE(int attClassnamePos, String attName, Object attValue, boolean ignoreCase) {
        setAttributeData(attClassnamePos, attName, replaceWildeCards(attValue), NOT_LIKE, ignoreCase);
    }

    /**
     * Non-string values are returned unchanged. If getting the database implementation or
     * replacing fails, the exception is swallowed and the original string is used.
     */
    private Object replaceWildeCards(Object attValue) {
        if (attValue instanceof String) {
            try {
                DatabaseUtils du = new DatabaseUtils();
                DatabaseInterface dbi = du.getDatabaseInterfaceImpl();
                String s = (String) attValue;
                s = dbi.replaceWildCards(s);
                attValue = s;
            }
            catch (Exception e) {}
        }
        return attValue;
    }

    /**
     * Records one condition on a named alias key; a null class name means the main table at build
     * time. For IN and NOT_IN the value must be a String holding the list text.
     */
    public void setAttributeData(String attClassname, String attName, Object attValue, int qual, boolean ignoreCase) {
        SearchClassIntern sci = new SearchClassIntern(unionlevel);
        sci.setAttributeQualification(qual);
        sci.setAttributeName(attName);
        sci.setAttributeValue(attValue);
        sci.setIgnoreCase(ignoreCase);
        sci.setObjectType(OBJECTTYPE_ATTRIBUTE);
        sci.setAttributeClassname(attClassname);
        // A caller's own condition on the deletor attribute replaces the default DELETOR filter
        // and its bound user id.
        if (attName.equalsIgnoreCase(GlobalObjectClientBean.DELETOR_ATTRIBUTE)) {
            withDeletor = false;
        }
        vSearch.addElement(sci);
    }

    /**
     * Same as the class-name variant, but the table is addressed as roi_N by position.
     */
    public void setAttributeData(int attClassnamePos, String attName, Object attValue, int qual, boolean ignoreCase) {
        SearchClassIntern sci = new SearchClassIntern(unionlevel);
        sci.setAttributeQualification(qual);
        sci.setAttributeName(attName);
        sci.setAttributeValue(attValue);
        sci.setIgnoreCase(ignoreCase);
        sci.setObjectType(OBJECTTYPE_ATTRIBUTE_POS);
        // The left position slot doubles as the attribute's table position for
        // OBJECTTYPE_ATTRIBUTE_POS entries.
        sci.setLeftAttClassnamePos(new Integer(attClassnamePos));
        if (attName.equalsIgnoreCase(GlobalObjectClientBean.DELETOR_ATTRIBUTE)) {
            withDeletor = false;
        }
        vSearch.addElement(sci);
    }

    /**
     * Stores the where text in the value slot and the class name in the name slot.
     */
    public void setContext(String sWhere, String contectClassname) {
        SearchClassIntern sci = new SearchClassIntern(unionlevel);
        sci.setAttributeName(contectClassname);
        sci.setAttributeValue(sWhere);
        sci.setObjectType(OBJECTTYPE_CONTEXT);
        vSearch.addElement(sci);
    }

    /**
     * Replays vSearch into the select buffer and the bind vectors, one SELECT per union branch,
     * and returns the statement text. tableName is not used here. A non-null searchName enables
     * reading and filling the static cache; IN or NOT_IN anywhere disables it.
     */
    private String setValdatorSearchObjectVector(String tableName, String searchName) throws Exception {

        // Ini

        whereStack = new Vector();
        aliasHash = new Hashtable();
        columnsHash = new Hashtable();

        // Counts the aliases handed out in the current branch, giving roi_0 for the first listed
        // class, roi_1 for the next, and so on.
        int aliasCounter = 0;
        String aliasName = SearchLowLevel.ALIASE_NAME;
        masterTable = null;

        StringBuffer from = new StringBuffer();
        String column = "ID";
        String sort = null;

        bindAttributeValue = new Vector();
        bindAttributeValueFromSelect = new Vector();
        select = new StringBuffer();

        // IN and NOT IN write their values into the statement, so such a search is not cached
        for (int i = 0; searchName != null && i < vSearch.size(); i++) {
            int qual = ((SearchClassIntern) vSearch.elementAt(i)).getAttributeQualification();
            if (qual == IN || qual == NOT_IN)
                searchName = null;
        }

        // The key combines the name with the two flags that change the statement text. For
        // example, "byName" with access on and deletor on gives "byName_true_true".
        if (searchName != null)
            searchName = new StringBuffer().append(searchName).append("_").append(setAccessSettings).append("_")
                    .append(withDeletor).toString();

        if (vSearch == null)
            return select.toString();
        else if (searchName != null && selectStatmentCache.containsKey(searchName)) {
            // On a cache hit the stored statement is reused as it stands, so the same search name
            // must always be used with the same structure; only the values may differ. The loop
            // below only rebuilds the bind values.
            select = (StringBuffer) selectStatmentCache.get(searchName);
            SearchClassIntern sci = null;
            int len = vSearch.size();
            int myunionlevel = OBJECTTYPE_NOTYPE;
            int iOff = 0;
            // Walks the grouped entries one branch at a time. iOff remembers where the next branch
            // starts, so each entry is visited once.
            for (int iUnion = 0; iUnion <= unionlevel; iUnion++) {
                for (int i = iOff; i < len; i++) {

                    sci = (SearchClassIntern) vSearch.elementAt(i);
                    myunionlevel = sci.getUnionlevel();

                    // The first entry of a higher branch ends this branch's pass; the outer loop
                    // resumes from it.
                    if (myunionlevel != iUnion) {
                        iOff = i;
                        break;
                    }

                    switch (sci.getObjectType()) {

                    case OBJECTTYPE_ATTRIBUTE:

                        // Passing a null where text makes setAttributeQualificationOnly collect
                        // only the bind value, in the same order as a full build.
                        setAttributeQualificationOnly(sci, null);

                        break;

                    case OBJECTTYPE_ATTRIBUTE_POS:

                        setAttributeQualificationOnly(sci, null);

                        break;

                    case OBJECTTYPE_SEARCHCLAUSE:
                    case OBJECTTYPE_CLASSNAME:
                    case OBJECTTYPE_JOIN:
                    case OBJECTTYPE_JOIN_POS:
                    case OBJECTTYPE_CONTEXT:
                    case OBJECTTYPE_SORTSPEZIFICATION:
                    case OBJECTTYPE_SORTSPEZIFICATION_BYPOSITION:
                    case OBJECTTYPE_ADDCLASSNAME_ALIAS:
                        break;

                    }
                }
                // Adds the deletor user id, the branch's condition values and the ACL ids for this
                // branch, in the same order as the placeholders of the cached text.
                setBindVaraibles(setAccessSettings, withDeletor);
            }
        } else {
            // Full build: for each branch, entries fill the aliases, columns, whereStack and sort
            // text, and then the SELECT for that branch is appended.
            SearchClassIntern sci = null;

            int len = vSearch.size();
            int myunionlevel = OBJECTTYPE_NOTYPE;
            int iOff = 0;
            for (int iUnion = 0; iUnion <= unionlevel; iUnion++) {
                for (int i = iOff; i < len; i++) {

                    sci = (SearchClassIntern) vSearch.elementAt(i);
                    myunionlevel = sci.getUnionlevel();

                    if (myunionlevel != iUnion) {
                        iOff = i;
                        break;
                    }

                    switch (sci.getObjectType()) {

                    case OBJECTTYPE_ATTRIBUTE:

                        setAttributeQualification(sci);

                        break;

                    case OBJECTTYPE_SEARCHCLAUSE:

                        setSearchClause(sci);

                        break;

                    case OBJECTTYPE_CLASSNAME:

                        // A CLASSNAME entry must come first in its branch, because the aliases and
                        // masterTable it sets are needed by every attribute, join and sort entry
                        // after it.
                        className = sci.getClassname();
                        aliasClassName = sci.getAliasClassname();

                        if (className != null) {

                            int len_t = className.length;
                            String trenn = "";
                            for (int x = 0; x < len_t; x++) {

                                if (x == 0) {// Hauptklasse
                                    // Index 0 is the main table: its alias key becomes
                                    // masterTable, and all of its class attributes are added as
                                    // selected columns.
                                    masterTable = aliasClassName[x];

                                    // The class's attribute table comes from the session
                                    // controller, and its keys are used as column names.
                                    Long classId = sessionController.getClassObject(className[x]).getId();
                                    Hashtable myAttributes = sessionController.getAllAttributesFromClassId(classId);
                                    Enumeration enumeration = myAttributes.keys();

                                    while (enumeration.hasMoreElements()) {
                                        setColumn(masterTable, enumeration.nextElement().toString());
                                    }

                                }

                                // Registers the caller's alias key, upper-cased, under the next
                                // generated alias. For example, classes {A, B} with aliases {a, b}
                                // give the FROM text "A roi_0,B roi_1".
                                aliasHash.put(aliasClassName[x].toUpperCase(), new StringBuffer().append(aliasName).append(
                                        aliasCounter++).toString());

                                from.append(trenn);
                                from.append(className[x]);
                                from.append(" ");
                                from.append(getAlias(aliasClassName[x].toUpperCase()));

                                trenn = ",";
                            }
                        }

                        delBehavior = sci.getDelBehavior();
                        recBehavior = sci.getRecBehavior();

                        if (delBehavior != null && recBehavior != null) {

                        }

                        break;

                    case OBJECTTYPE_CONTENT:
                        break;

                    case OBJECTTYPE_JOIN:

                        setJoinQualification(sci);
                        break;

                    case OBJECTTYPE_CONTEXT:

                        contextCount++;
                        setContextQualification(sci);
                        break;

                    case OBJECTTYPE_SORTSPEZIFICATION:

                        // Both sort variants replace sort, so the last sort entry processed wins.
                        if (sci.getSortClassnames() != null && sci.getSortAttnames() != null
                                && sci.getSortOrders() != null) {
                            sort = setSortSpecification(sci);
                        }
                        break;

                    case OBJECTTYPE_SORTSPEZIFICATION_BYPOSITION:

                        if (sci.getSortClassnames() == null && sci.getSortAttnames() != null
                                && sci.getSortOrders() != null) {
                            sort = setSortSpecificationByPosition(sci);
                        }
                        break;

                    case OBJECTTYPE_ADDCLASSNAME_ALIAS:

                        System.err.println("OBJECTTYPE_ADDCLASSNAME_ALIAS not implements");
                        // Wird noch nicht benutzt

                        break;

                    case OBJECTTYPE_JOIN_POS:

                        setJoinQualificationPos(sci);
                        break;

                    case OBJECTTYPE_ATTRIBUTE_POS:

                        setAttributeQualificationPos(sci);

                        break;

                    }
                }

                // Print Statment

                if (iUnion > 0)
                    select.append(" union ");

                // Each branch's SELECT consists of a column list or count, FROM, then the clauses
                // from setAccessToSelect.
                select.append("select ");

                // A count cannot be combined with a union; handleException is called before any
                // count text is written.
                if (countOnly && unionlevel > 0) {
                    ExceptionUtils.handleException("count(*) and UNION not allowed", "valdator.roi.remote.exception.CountAndUnionNotAllowed", ExceptionUtils.COUNTANDUNIONNOTALLOWED_CODE);
                }

                // The count is always over roi_0.ID, the first listed class.
                select.append((!countOnly) ? getColumns() : " count(roi_0.ID) ");

                select.append(" from ");
                select.append(from.toString());
                from = new StringBuffer();

                // Appends the ACL tables and the WHERE, GROUP BY and ORDER BY parts to this
                // branch; the binds added next must follow the same order.
                setAccessToSelect(setAccessSettings, withDeletor, countOnly, isDistinct, sort);
                setBindVaraibles(setAccessSettings, withDeletor);

                // Resets the per-branch state so that the next union branch starts again at roi_0
                // with no columns or conditions.
                whereStack = new Vector();
                aliasHash = new Hashtable();
                columnsHash = new Hashtable();
                aliasCounter = 0;
                masterTable = null;
                from = new StringBuffer();
            }

            // Stores the finished buffer under the key. The check and put run under the cache
            // lock, so concurrent builders keep whichever buffer arrived first.
            if (searchName != null) {
                synchronized (selectStatmentCache) {
                    if (!selectStatmentCache.containsKey(searchName)) {
                        selectStatmentCache.put(searchName, select);
                    }
                }
            }

        }
        return select.toString();
    }

    /**
     * Appends everything that follows the FROM list. Conditions are written in a fixed order — the
     * deletor test, the caller's combined condition, then the ACL condition — and setBindVaraibles
     * adds the values in that same order.
     */
    private void setAccessToSelect(boolean setAccessSettings, boolean withDeletor, boolean countOnly, boolean isDistinct, String sort)
            throws Exception {

        // The ACL tables are appended to the FROM list, which is still the last thing in select at
        // this point.
        select.append((setAccessSettings) ? ", ACLUSERTABLE roi_au, ACLOBJECTTABLE roi_aot" : "");

        String w = " where ";

        // Keeps rows whose DELETOR is 0 or equal to the bound user id.
        if (withDeletor) {
            select.append(w);
            select.append("(roi_0.DELETOR=0 or roi_0.DELETOR =?)");
            w = " and ";
        }

        // Only the bottom element of the stack is used; when the clauses are complete it is the
        // fully combined condition. The stack is then emptied.
        if (whereStack.size() > 0) {
            select.append(w);
            select.append("(");
            select.append(whereStack.elementAt(0));
            select.append(")");
            w = " and ";

            whereStack = new Vector();
        }

        // Joins the object's ACL rows to the main row, then admits three cases: the owner with a
        // USERID 0 row; a non-owner with a USERID 999 row and no revoke row for the bound role; or
        // a non-owner with a row for the bound role. There are five placeholders: user, user,
        // role, user, role.
        if (setAccessSettings) {

            select.append(w);
            select.append("(");
            select.append("roi_aot.ACLID=roi_au.ACLID");

            select.append(" and ");
            select.append("roi_aot.OBJECTID = roi_0.ID");

            select.append(" and ");
            select.append(" (");

            // is owner
            select.append("(roi_0.OWNER=? and roi_au.USERID=0)");

            select.append(" or ");
            select.append("(");

            // is not owner and not revoke useraccess
            select.append("roi_0.OWNER != ?");
            select.append(" and ");
            select.append("roi_au.USERID=999");
            select.append(" and ");
            select.append("(select count(ACLID) from acluserrevoke where ");
            select.append("ACLID=roi_aot.ACLID and USERID=?)=0");
            select.append(")");

            // is not owner and set useraccess
            select.append(" or ");
            select.append("(");
            select.append("roi_0.OWNER != ?");
            select.append(" and ");
            select.append("(roi_au.USERID=?)");
            select.append(")))");
            // For full rows without DISTINCT, the results are grouped by roi_0.ID, so an object
            // that matches several ACL rows is returned once.
            select.append((!countOnly) ? ((!isDistinct) ? " group by roi_0.ID " : "") : "");

            w = " and ";

        }
        // A count has no ORDER BY. In specialSearch sort is null here, and the caller's sort text
        // is appended later.
        if (sort != null && !countOnly) {
            select.append(" order by ");
            select.append(sort);
        }
    }

    /**
     * Appends the values in placeholder order: the user id for the deletor test, then the
     * condition values, then user, user, role, user, role for the ACL test. A missing user or role
     * is bound as 0.
     */
    private void setBindVaraibles(boolean setAccessSettings, boolean withDeletor) throws Exception {

        DirectoryUserObjectClientBean role = sessionController.getRole();
        DirectoryUserObjectClientBean user = sessionController.getLoginUser();

        Long userId = (user == null) ? new Long(0) : user.getId();
        Long roleId = (role == null) ? new Long(0) : role.getId();

        if (withDeletor) {
            bindAttributeValue.add(userId);
        }

        int lenBind = bindAttributeValueFromSelect.size();
        for (int iBind = 0; iBind < lenBind; iBind++) {
            bindAttributeValue.add(bindAttributeValueFromSelect.get(iBind));
        }

        // A fresh vector is used so that the next union branch starts with no condition values of
        // its own.
        bindAttributeValueFromSelect = new Vector();

        if (setAccessSettings) {
            bindAttributeValue.add(userId);
            bindAttributeValue.add(userId);
            bindAttributeValue.add(roleId);

            bindAttributeValue.add(userId);
            bindAttributeValue.add(roleId);
        }
    }

    /**
     * Does nothing for null. Otherwise the first name is the main class: access restriction
     * applies only for the global class when getIsInLogin() and isAdminEnabled() are both false,
     * and the deletor test is kept only for that class.
     */
    private void setWithDeletorAndSetAccessSettings(String[] className) {
        if (className != null) {

            masterTable = className[0];

            setAccessSettings = (!sessionController.getIsInLogin() && !sessionController.isAdminEnabled());
            setAccessSettings = setAccessSettings && masterTable.equalsIgnoreCase(GlobalObjectClientBean.CLASS_NAME);

            // Set by setCountOnly(true) beforehand: a count with this flag skips the ACL
            // restriction.
            if (countOnly && setAccessSettings && countOnlyNoAccess)
                setAccessSettings = false;

            if (withDeletor && !masterTable.equalsIgnoreCase(GlobalObjectClientBean.CLASS_NAME)) {
                withDeletor = false;
            }

        }
    }

    /**
     * Keys are matched upper-cased. A key that was never registered makes get return null, and
     * toString then throws a NullPointerException.
     */
    private String getAlias(String key) {
        return aliasHash.get(key.toUpperCase()).toString();
    }

    /**
     * With DISTINCT, only the requested alias.attribute pairs are selected. Otherwise the list is
     * the main table's id followed by every collected column, for example
     * "roi_0.id,roi_0.NAME,roi_1.CODE".
     */
    private String getColumns() {
        StringBuffer columns = new StringBuffer();

        if (isDistinct && distinctValues != null) {

            columns.append("distinct ");

            String[] distinctClassnames = distinctValues.getDistinctClassnames();
            String[] distinctAttnames = distinctValues.getDistinctAttnames();
            int len = distinctClassnames.length;
            String trenn = "";
            for (int i = 0; i < len; i++) {
                columns.append(trenn);
                columns.append(getAlias(distinctClassnames[i]));
                columns.append(".");
                columns.append(distinctAttnames[i]);

                trenn = ",";
            }
        } else {

            columns.append("");
            columns.append(getAlias(masterTable));
            columns.append(".");
            columns.append("id");
            String trenn = ",";

            // Hashtable enumeration follows no fixed order, so the column order is not the order
            // in which columns were added.
            Enumeration enumeration = columnsHash.elements();
            while (enumeration.hasMoreElements()) {

                Hashtable intern = (Hashtable) enumeration.nextElement();
                Enumeration enum_i = intern.keys();

                while (enum_i.hasMoreElements()) {

                    String column = enum_i.nextElement().toString();
                    String table = intern.get(column).toString();

                    columns.append(trenn);
                    columns.append(getAlias(table));
                    columns.append(".");
                    columns.append(column);
                }
            }
        }
        return columns.toString();
    }

    /**
     * Builds a comma-separated ORDER BY list such as "roi_0.NAME asc ,roi_1.CODE desc " from the
     * parallel arrays. The three arrays must be the same length as the class array.
     */
    private String setSortSpecification(SearchClassIntern sci) {

        String[] classname = sci.getSortClassnames();
        String[] attributeName = sci.getSortAttnames();
        int[] orders = sci.getSortOrders();

        int len = classname.length;
        StringBuffer sort = new StringBuffer();
        String trenn = "";
        for (int i = 0; i < len; i++) {

            String cclass = (classname[i] == null) ? masterTable : classname[i];
            String column = (attributeName[i] == null) ? "ID" : attributeName[i];
            String upper = "";
            String upper_end = "";
            String order = "";

            // For the UPPER orders, the column is wrapped in the database's upper-case prefix and
            // suffix. If that lookup fails, the plain column is used.
            if (orders[i] == SORTORDER_UPPER_AESCENDING || orders[i] == SORTORDER_UPPER_DESCENDING) {

                DatabaseUtils du = new DatabaseUtils();
                try {
                    DatabaseInterface dbi = du.getDatabaseInterfaceImpl();
                    String[] upperArr = dbi.getUpper(cclass, column);
                    upper = upperArr[0];
                    upper_end = upperArr[1];
                }
                catch (Exception e) {}

            }

            // Each UPPER variant takes the same direction as its plain counterpart; only the
            // wrapping above differs.
            switch (orders[i]) {
            case SORTORDER_DESCENDING:
                order = " desc ";
                break;

            case SORTORDER_UPPER_DESCENDING:
                order = " desc ";
                break;

            case SORTORDER_ASCENDING:
                order = " asc ";
                break;

            case SORTORDER_UPPER_AESCENDING:
                order = " asc ";
                break;

            }

            sort.append(trenn);
            sort.append(upper);
            sort.append(getAlias(cclass.toUpperCase()));
            sort.append(".");
            sort.append(column);
            sort.append(upper_end);
            sort.append(order);

            // Every sort column is also added to the selected columns of its class.
            setColumn(cclass, column);

            trenn = ",";
        }

        return sort.toString();
    }
    
    /**
     * Like setSortSpecification, but positions carry no alias and are not added to the column
     * list; getUpper receives a null table.
     */
    private String setSortSpecificationByPosition(SearchClassIntern sci) {

        String[] attributeName = sci.getSortAttnames();
        int[] orders = sci.getSortOrders();

        StringBuffer sort = new StringBuffer();
        String trenn = "";
        int len = attributeName.length;
        for (int i = 0; i < len; i++) {

            String column = attributeName[i];
            String upper = "";
            String upper_end = "";
            String order = "";

            if (orders[i] == SORTORDER_UPPER_AESCENDING || orders[i] == SORTORDER_UPPER_DESCENDING) {

                DatabaseUtils du = new DatabaseUtils();
                try {
                    DatabaseInterface dbi = du.getDatabaseInterfaceImpl();
                    String[] upperArr = dbi.getUpper(null, column);
                    upper = upperArr[0];
                    upper_end = upperArr[1];
                }
                catch (Exception e) {}

            }

            switch (orders[i]) {
            case SORTORDER_DESCENDING:
                order = " desc ";
                break;

            case SORTORDER_UPPER_DESCENDING:
                order = " desc ";
                break;

            case SORTORDER_ASCENDING:
                order = " asc ";
                break;

            case SORTORDER_UPPER_AESCENDING:
                order = " asc ";
                break;

            }

            sort.append(trenn);
            sort.append(upper);
            sort.append(column);
            sort.append(upper_end);
            sort.append(order);

            trenn = ",";
        }

        return sort.toString();
    }

    /**
     * Both names are upper-cased, so NAME and name count as one column, and a repeated column for
     * the same class is kept once.
     */
    private void setColumn(String classname, String column) {

        classname = classname.toUpperCase();
        column = column.toUpperCase();

        Hashtable intern = null;

        // Entry Haupt Table
        if (columnsHash.containsKey(classname)) {

            intern = (Hashtable) columnsHash.get(classname);

        } else {

            intern = new Hashtable();
            columnsHash.put(classname, intern);
        }

        if (!intern.containsKey(column)) {
            intern.put(column, classname);
        }
    }

    /**
     * Pops the top two entries and pushes "(top clause next)". For example, after pushing A, B and
     * C and recording AND then OR, the stack holds "(C OR (B AND A))". The bind values, prepended
     * in insertion order [C, B, A], match that left-to-right order.
     */
    private void setSearchClause(SearchClassIntern sci) throws Exception {
        int len = whereStack.size() - 1;
        // With fewer than two entries there is nothing to combine, and the stack is left as it is.
        if (len > 0) {
            String left = whereStack.elementAt(len).toString();
            whereStack.removeElementAt(len);
            len--;
            String right = whereStack.elementAt(len).toString();
            whereStack.removeElementAt(len);

            String clause = "";
            switch (sci.getSearchClause()) {

            case NOT:
                clause = new StringBuffer().append(" ").append(NOT_STR).append(" ").toString();
                break;

            case AND:
                clause = new StringBuffer().append(" ").append(AND_STR).append(" ").toString();
                break;

            case OR:
                clause = new StringBuffer().append(" ").append(OR_STR).append(" ").toString();
                break;

            }

            StringBuffer where = new StringBuffer();
            where.append("(");
            where.append(left);
            where.append(clause);
            where.append(right);
            where.append(")");
            whereStack.addElement(where.toString());
        }
    }

    /**
     * Resolves each side through aliasHash, defaulting to the main table and ID. For example, left
     * class "b" with attribute PARENT and a null right side gives "roi_1.PARENT=roi_0.ID".
     */
    private void setJoinQualification(SearchClassIntern sci) throws Exception {

        StringBuffer join = new StringBuffer();

        join.append((sci.getLeftAttributeClassname() == null) ? getAlias(masterTable.toUpperCase()) : getAlias(sci
                .getLeftAttributeClassname().toUpperCase()));
        join.append(".");
        join.append((sci.getLeftAttributeName() == null) ? "ID" : sci.getLeftAttributeName());
        join.append("=");
        join.append((sci.getRightAttributeClassname() == null) ? getAlias(masterTable.toUpperCase()) : getAlias(sci
                .getRightAttributeClassname().toUpperCase()));
        join.append(".");
        join.append((sci.getRightAttributeName() == null) ? "ID" : sci.getRightAttributeName());

        whereStack.addElement(join.toString());
    }

    /**
     * Builds alias names directly from the positions without consulting aliasHash; a null position
     * means roi_0.
     */
    private void setJoinQualificationPos(SearchClassIntern sci) throws Exception {

        StringBuffer join = new StringBuffer();

        join.append(SearchLowLevel.ALIASE_NAME
                + ((sci.getLeftAttClassnamePos() == null) ? "0" : new StringBuffer().append("").append(
                        sci.getLeftAttClassnamePos()).toString()));
        join.append(".");
        join.append((sci.getLeftAttributeName() == null) ? "ID" : sci.getLeftAttributeName());

        join.append("=");

        join.append(SearchLowLevel.ALIASE_NAME
                + ((sci.getRightAttClassnamePos() == null) ? "0" : new StringBuffer().append("").append(
                        sci.getRightAttClassnamePos()).toString()));
        join.append(".");
        join.append((sci.getRightAttributeName() == null) ? "ID" : sci.getRightAttributeName());

        whereStack.addElement(join.toString());
    }

    private void setContextQualification(SearchClassIntern sci) throws Exception {
    }

    /**
     * Builds "alias.COLUMN" on the named table or the main table, optionally wrapped for
     * case-insensitive matching, lets setAttributeQualificationOnly append the operator and record
     * the bind value, then pushes the result. For example, NAME EQUAL on the main table gives
     * "roi_0.NAME= ?".
     */
    private void setAttributeQualification(SearchClassIntern sci) throws Exception {

        String table = sci.getAttributeClassname();
        if (table == null)
            table = masterTable;
        String alias = getAlias(table.toUpperCase());
        String where = null;
        String startUpper = "";
        String endUpper = "";
        Object attrValue = sci.getAttributeValue();

        // getUpper returns a prefix and a suffix placed around the column; the bound string is
        // upper-cased inside setAttributeQualificationOnly, so both sides are compared in upper
        // case.
        if (sci.getIgnoreCase()) {

            DatabaseUtils du = new DatabaseUtils();
            DatabaseInterface dbi = du.getDatabaseInterfaceImpl();
            String[] upper = dbi.getUpper(table, sci.getAttributeName());
            startUpper = upper[0];
            endUpper = upper[1];

            if (attrValue instanceof java.lang.String)
                attrValue = attrValue.toString().toUpperCase();
        }

        where = new StringBuffer().append(startUpper).append(alias).append(".").append(
                getAttributeAlias(sci.getAttributeName().toUpperCase())).append(endUpper).toString();

        where = setAttributeQualificationOnly(sci, where);

        whereStack.addElement(where);

    }

    /**
     * Like setAttributeQualification, but the alias is roi_N from the stored position (roi_0 when
     * absent), and getUpper gets a null table.
     */
    private void setAttributeQualificationPos(SearchClassIntern sci) throws Exception {

        String table = null;
        String alias = SearchLowLevel.ALIASE_NAME
                + ((sci.getLeftAttClassnamePos() == null) ? "0" : new StringBuffer().append("").append(
                        sci.getLeftAttClassnamePos().intValue()).toString());
        String where = null;
        String startUpper = "";
        String endUpper = "";
        Object attrValue = sci.getAttributeValue();

        if (sci.getIgnoreCase()) {

            DatabaseUtils du = new DatabaseUtils();
            DatabaseInterface dbi = du.getDatabaseInterfaceImpl();
            String[] upper = dbi.getUpper(table, sci.getAttributeName());
            startUpper = upper[0];
            endUpper = upper[1];

            if (attrValue instanceof java.lang.String)
                attrValue = attrValue.toString().toUpperCase();
        }

        where = new StringBuffer().append(startUpper).append(alias).append(".").append(
                getAttributeAlias(sci.getAttributeName().toUpperCase())).append(endUpper).toString();

        where = setAttributeQualificationOnly(sci, where);

        whereStack.addElement(where);

    }

    private String setAttributeQualificationOnly(SearchClassIntern sci) throws Exception {
        return setAttributeQualificationOnly(sci, null);

    }

    /**
     * Appends the operator text to where when where is non-null, and records the bind value either
     * way. The cached path relies on this second part, passing null to collect values only. A
     * qualifier that matches no branch adds neither text nor value.
     */
    private String setAttributeQualificationOnly(SearchClassIntern sci, String where) throws Exception {
        Object attrValue = sci.getAttributeValue();
        if (sci.getIgnoreCase() && attrValue instanceof java.lang.String)
            attrValue = attrValue.toString().toUpperCase();
        int gaq = sci.getAttributeQualification();

        if (gaq == EQUAL) {
            if (where != null)
                where = new StringBuffer().append(where).append("= ?").toString();
            // Inserting at index 0 stores the values in reverse recording order, which matches the
            // top-first operand order produced by setSearchClause.
            bindAttributeValueFromSelect.add(0, attrValue);
        } else if (gaq == LESS_THAN) {
            if (where != null)
                where = new StringBuffer().append(where).append("< ?").toString();
            bindAttributeValueFromSelect.add(0, attrValue);
        } else if (gaq == LESS_THAN_EQUAL) {
            if (where != null)
                where = new StringBuffer().append(where).append("<= ?").toString();
            bindAttributeValueFromSelect.add(0, attrValue);
        }

        if (gaq == GREATER_THAN) {
            if (where != null)
                where = new StringBuffer().append(where).append("> ?").toString();
            bindAttributeValueFromSelect.add(0, attrValue);
        } else if (gaq == GREATER_THAN_EQUAL) {
            if (where != null)
                where = new StringBuffer().append(where).append(">= ?").toString();
            bindAttributeValueFromSelect.add(0, attrValue);
        } else if (gaq == NOT_EQUAL) {
            if (where != null)
                where = new StringBuffer().append(where).append("!= ?").toString();
            bindAttributeValueFromSelect.add(0, attrValue);
        } else if (gaq == IS_NULL) {
            if (where != null)
                where = new StringBuffer().append(where).append(" IS NULL ").toString();
        } else if (gaq == IS_NOT_NULL) {
            if (where != null)
                where = new StringBuffer().append(where).append(" IS NOT NULL ").toString();
        } else if (gaq == LIKE) {
            if (where != null)
                where = new StringBuffer().append(where).append(" like ?").toString();
            bindAttributeValueFromSelect.add(0, attrValue);
        } else if (gaq == NOT_LIKE) {
            if (where != null)
                where = new StringBuffer().append(where).append(" not like ?").toString();
            bindAttributeValueFromSelect.add(0, attrValue);
        } else if (gaq == IN) {
            // The String value is written inside the parentheses as it is, for example "1,2,3"
            // gives " in (1,2,3) ", and nothing is bound; this is why such searches skip the
            // cache.
            if (where != null)
                where = new StringBuffer().append(where).append(" in (").append(((String) attrValue)).append(") ")
                        .toString();
        } else if (gaq == NOT_IN) {
            if (where != null)
                where = new StringBuffer().append(where).append(" not in (").append(((String) attrValue)).append(") ")
                        .toString();
        }
        return where;
    }

    /**
     * Returns the upper-cased attribute name unchanged, so the SQL column is the attribute name in
     * upper case.
     */
    private String getAttributeAlias(String column) {

        // TODO --> get alias for attributename

        return column;
    }

    /**
     * Returns the text from the last build, or the cached buffer's text after a cache hit.
     */
    public String getSQL() {

        return select.toString();
    }

    public void openSearch(String tableName) throws Exception {
        openSearch(tableName, null);
    }

    /**
     * Builds the statement first, so all setters must be called before this. It then creates a
     * remote Search bean from the ejb/Search home and opens the result set with the statement,
     * binds and flags. Any exception is printed and passed to ExceptionUtils.handleException.
     */
    public void openSearch(String tableName, String searchName) throws Exception {

        try {

            setValdatorSearchObjectVector(tableName, searchName);

            SearchHome home = (SearchHome) EJBHomeHolder.getHome("ejb/Search");
            searchRemote = home.create();

            searchResultSet = searchRemote.openSearch(sessionController, tableName, setAccessSettings, countOnly, select.toString(),
                    bindAttributeValue, withDeletor, isDistinct, (distinctValues != null) ? distinctValues.getDistinctClassnames() : null,
                    (distinctValues != null) ? distinctValues.getDistinctAttnames() : null);

        }
        catch (Exception e) {
           e.printStackTrace(System.err);
           ExceptionUtils.handleException(e);
        }
    }

    /**
     * Runs caller-written SELECT, FROM and WHERE text with the same deletor and ACL additions as a
     * built search. Because those additions name roi_0, roi_au and roi_aot, the FROM text must
     * alias its main table as roi_0. The sort text is appended after everything else, so it must
     * include its own ORDER BY keyword.
     */
    public ArrayList specialSearch(String selectAttributeString, String fromTableString, String whereString, String sort, String[] selectAttributeDataTypes, Vector bindAttributes, boolean distinct) throws Exception {
        
        ArrayList alRet = null;
        
        try {

            String[] cllassName = null;
            // A case-insensitive substring test on the FROM text. On a match, the className field
            // receives the single global class name, and the next call reads that field to set the
            // deletor and access flags.
            if (fromTableString.toUpperCase().indexOf(GlobalObjectClientBean.CLASS_NAME.toUpperCase()) >= 0)
                className = new String[] { GlobalObjectClientBean.CLASS_NAME };
                        
            setWithDeletorAndSetAccessSettings(className);

            select = new StringBuffer();
            select.append("select ");
            select.append(selectAttributeString);
            select.append(" from ");
            select.append(fromTableString);

            whereStack = new Vector();
            // The caller's WHERE text becomes the only stack entry, so setAccessToSelect writes it
            // in parentheses after the deletor test.
            whereStack.add(whereString);

            // The caller's binds must follow the order of the ? placeholders in whereString;
            // setBindVaraibles places them between the deletor id and the ACL ids.
            bindAttributeValueFromSelect = bindAttributes;

            // countOnly is passed through from earlier setters, while distinct comes from the
            // argument, suppressing the GROUP BY when true.
            setAccessToSelect(setAccessSettings, withDeletor, countOnly, distinct, null);
            setBindVaraibles(setAccessSettings, withDeletor);

            if (sort != null)
                select.append(" " + sort);

            SearchHome home = (SearchHome) EJBHomeHolder.getHome("ejb/Search");
            searchRemote = home.create();

            alRet = searchRemote.specialSearch(sessionController, select.toString(), selectAttributeDataTypes, bindAttributeValue, setAccessSettings, countOnly, withDeletor);

        }
        
        catch (Exception e) {
            e.printStackTrace(System.err);
            ExceptionUtils.handleException(e);
        }
 
        return alRet;
    }
    
    /**
     * searchRemote is set by openSearch and specialSearch, and cleared by closeSearch.
     */
    private void checkOpenSearch() throws Exception {
        if (searchRemote == null)
            ExceptionUtils.handleException("Search has not been opened, use openSearch()", "valdator.roi.remote.exception.UseOpenSearch", ExceptionUtils.USEOPENSEARCH_CODE);

    }

    /**
     * Reads delegate to the result set from the last openSearch, after checking that a remote
     * search bean is present.
     */
    public boolean next() throws Exception {
        checkOpenSearch();
        return searchResultSet.next();
    }

    /**
     * Unlike the other readers, this one skips checkOpenSearch and reads the result set directly.
     */
    public int getSelectCounter() throws Exception {
        return searchResultSet.getSelectCounter();
    }

    public GlobalObjectClientBean getItem() throws Exception {
        checkOpenSearch();
        return searchResultSet.getItem();
    }

    public GlobalObjectClientBean[] getItems() throws Exception {
        checkOpenSearch();
        return searchResultSet.getItems();
    }

    public InternalObjectClientBean[] getItemsInternalObject() throws Exception {
        checkOpenSearch();
        return searchResultSet.getItemsInternalObject();
    }

    public DataBaseObjectClientBean[] getItemsDataBaseObject() throws Exception {
        checkOpenSearch();
        return searchResultSet.getItemsDataBaseObject();
    }

    public ArrayList getDistinctList() throws Exception {
        checkOpenSearch();
        return searchResultSet.getDistinctList();
    }
    
    /**
     * Clears only the remote reference, so later reads fail the open-search check. Calling it on a
     * search that was never opened goes through handleException.
     */
    public void closeSearch() throws Exception {
        try {

            checkOpenSearch();
            searchRemote = null;

        }
        catch (Exception e) {
            ExceptionUtils.handleException(e);
        }

    }

    /**
     * One recorded instruction. objectType decides which fields are meaningful: attribute fields
     * for conditions, left/right fields for joins, sort and distinct arrays for specifications,
     * and class arrays for table lists.
     */
    private class SearchClassIntern {

        private Object   attributeValue           = null;
        private String   attributeName            = null;
        private String   attributeClassname       = null;
        /**
         * Starts at -1, so entries that are not conditions match no operator and also pass the
         * IN/NOT_IN cache check.
         */
        private int      attributeQualification   = SearchLowLevel.QUALIFICATION_NOQUALIFICATION;
        private int      searchClause             = SearchLowLevel.SEARCHCLAUSE_NOCLAUSE;
        private int      objectType               = SearchLowLevel.OBJECTTYPE_NOTYPE;
        private String[] className                = null;
        private String[] aliasClassName           = null;
        private boolean  ignoreCase               = false;

        private String   leftAttName              = null;
        private String   leftAttClassname         = null;
        private String   rightAttName             = null;
        private String   rightAttClassname        = null;

        private String   addClassname             = null;
        private String   addClassnameAlias        = null;

        /**
         * Table positions for _POS entries. The left slot also holds the table position of
         * positional attribute conditions.
         */
        private Integer  leftAttClassnamePos      = null;
        private Integer  rightAttClassnamePos     = null;

        private String[] sortClassnames           = null;
        private String[] sortAttnames             = null;               
        private String[] distinctClassnames       = null;
        private String[] distinctAttnames         = null;    
        
        private int[]    sortOrders               = null;

        private boolean[] delBehavior             = null;
        private boolean[] recBehavior             = null;

        /**
         * Union branch this entry belongs to, fixed when the entry is created from the outer
         * unionlevel.
         */
        private int      unionlevel               = 0;

        public SearchClassIntern(int unionlevel) {
            this.unionlevel = unionlevel;
        }

        public void setLeftAttributeName(String s) {
            leftAttName = s;
        }

        public void setLeftAttributeClassname(String s) {
            leftAttClassname = s;
        }

        public void setRightAttributeName(String s) {
            rightAttName = s;
        }

        public void setRightAttributeClassname(String s) {
            rightAttClassname = s;
        }

        public void setAttributeValue(Object o) {
            attributeValue = o;
        }

        public void setClassname(String[] s) {
            className = s;
        }

        public void setAliasClassname(String[] s) {
            aliasClassName = s;
        }

        public void setAddClassname(String s) {
            addClassname = s;
        }

        public void setAddClassnameAlias(String s) {
            addClassnameAlias = s;
        }

        public void setAttributeName(String s) {
            attributeName = s;
        }

        public void setAttributeQualification(int i) {
            attributeQualification = i;
        }

        public void setSearchClause(int i) {
            searchClause = i;
        }

        public void setObjectType(int i) {
            objectType = i;
        }

        public void setIgnoreCase(boolean b) {
            ignoreCase = b;
        }

        public void setAttributeClassname(String s) {
            attributeClassname = s;
        }

        public void setSortClassnames(String[] s) {
            sortClassnames = s;
        }

        public void setSortAttnames(String[] s) {
            sortAttnames = s;
        }

        public void setSortOrders(int[] b) {
            sortOrders = b;
        }

        public void setDelBehavior(boolean[] b) {
            delBehavior = b;
        }

        public void setRecBehavior(boolean[] b) {
            recBehavior = b;
        }

        public String getAddClassname() {
            return addClassname;
        }

        public String getAddClassnameAlias() {
            return addClassnameAlias;
        }

        public Object getAttributeValue() {
            return attributeValue;
        }

        public String getAttributeName() {
            return attributeName;
        }

        public int getAttributeQualification() {
            return attributeQualification;
        }

        public int getSearchClause() {
            return searchClause;
        }

        public int getObjectType() {
            return objectType;
        }

        public String[] getClassname() {
            return className;
        }

        public String[] getAliasClassname() {
            return aliasClassName;
        }

        public boolean getIgnoreCase() {
            return ignoreCase;
        }

        public String getLeftAttributeName() {
            return leftAttName;
        }

        public String getLeftAttributeClassname() {
            return leftAttClassname;
        }

        public String getRightAttributeName() {
            return rightAttName;
        }

        public String getRightAttributeClassname() {
            return rightAttClassname;
        }

        public String getAttributeClassname() {
            return attributeClassname;
        }

        public String[] getSortClassnames() {
            return sortClassnames;
        }

        public String[] getSortAttnames() {
            return sortAttnames;
        }

        public int[] getSortOrders() {
            return sortOrders;
        }

        public boolean[] getDelBehavior() {
            return delBehavior;
        }

        public boolean[] getRecBehavior() {
            return recBehavior;
        }

        public String[] getDistinctClassnames() {
            return distinctClassnames;
        }

        public void setDistinctClassnames(String[] distinctClassnames) {
            this.distinctClassnames = distinctClassnames;
        }

        public String[] getDistinctAttnames() {
            return distinctAttnames;
        }

        public void setDistinctAttnames(String[] distinctAttnames) {
            this.distinctAttnames = distinctAttnames;
        }
	
	    public Integer getLeftAttClassnamePos() {
	        return leftAttClassnamePos;
        }
	    
	    public void setLeftAttClassnamePos(Integer leftAttClassnamePos) {
	        this.leftAttClassnamePos = leftAttClassnamePos;
        }
	    
	    public Integer getRightAttClassnamePos() {
	        return rightAttClassnamePos;
        }
	    
	    public void setRightAttClassnamePos(Integer rightAttClassnamePos) {
	        this.rightAttClassnamePos = rightAttClassnamePos;
        }
	    
	    public int getUnionlevel() {
	        return unionlevel;
        }
	    
	    public void setUnionlevel(int unionlevel) {
	        this.unionlevel = unionlevel;
        }
    }

}
