package valdator.webcomponents.tree.common;

import valdator.webcomponents.tree.treenode.TreeNode;

import java.util.Comparator;

/**
 * Orders tree nodes by their sort label, ignoring case. A node whose label can't be read comes
 * last.
 */
public class TreeSortComparator implements Comparator
{
    public int compare(Object o1, Object o2)
    {
        String l1 = getSortLabel(o1);
        String l2 = getSortLabel(o2);
        if (l1 == null || l2 == null)
        {
            return l1 == l2 ? 0 : (l1 == null ? 1 : -1);
        }
        return l1.compareToIgnoreCase(l2);
    }

    private String getSortLabel(Object o)
    {
        try
        {
            return ((TreeNode) o).getSortLabel();
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
