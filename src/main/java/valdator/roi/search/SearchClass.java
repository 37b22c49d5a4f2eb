package valdator.roi.search;

import valdator.roi.ejb.common.SessionController;

/**
 * The search that callers build: classes, joins, attribute conditions and search clauses in
 * postfix order, then openSearch. The statement is built and run by SearchLowLevel.
 */
public class SearchClass extends SearchLowLevel {

    public SearchClass(SessionController sessionController) {
        super(sessionController);
    }
}
