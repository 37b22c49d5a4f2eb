/*
 * Holds a mailbox's message ids as an ascending, duplicate-free list of Longs, so a list position
 * can serve as a message's place in the mailbox; an initialized flag lets callers note whether the
 * list was filled.
 */
package valdator.roiprotocols.imap.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MailBoxBean {

    private ArrayList sequenceIds = new ArrayList();

    private boolean initialized = false;

    private ArrayList getSequenceIds() {
        return sequenceIds;
    }

    /**
     * Sorts with the Longs' natural ascending order; callers that change the list should hold its
     * lock, as addSequenceId does.
     */
    public void sortSequenceIds() {
        SequenceSortComparator sequeneSortComp = new SequenceSortComparator();
        Collections.sort(sequenceIds);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public class SequenceSortComparator implements Comparator {
        
        public int compare(Object o1, Object o2) {
            
            Long l1 = (Long) o1;
            Long l2 = (Long) o2;

            return l2.compareTo(l1);

        }
        
    }

    /**
     * Removing before adding keeps each id once; the sort then restores order, e.g. adding 7 to
     * [3, 9] yields [3, 7, 9].
     */
    public void addSequenceId(Long id) {
        synchronized (sequenceIds) {
            sequenceIds.remove(id);
            sequenceIds.add(id);
            sortSequenceIds();
            
        }

    }

    public int indexOfSequenceId(Long id) {
        synchronized (sequenceIds) {
            return sequenceIds.indexOf(id);
        }

    }

    /**
     * The id at position i, or null where the mailbox has no message there (an empty mailbox).
     */
    public Long getSequenceId(int i) {
        synchronized (sequenceIds) {
            return i < sequenceIds.size() ? (Long) sequenceIds.get(i) : null;
        }

    }

    public int getSizeSequenceId() {
        synchronized (sequenceIds) {
            return sequenceIds.size();
        }

    }

    /**
     * Removes by position, unlike the Long overload, which removes the matching id wherever it
     * sits.
     */
    public void removeSequenceId(int i) {
        synchronized (sequenceIds) {
            sequenceIds.remove(i);
        }

    }

    public void removeSequenceId(Long id) {
        synchronized (sequenceIds) {
            sequenceIds.remove(id);
        }

    }

}
