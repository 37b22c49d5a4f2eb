package valdator.roi.ejb.common;

/**
 * Access level bit flags and their names.
 * 
 * 
 */
public class AccessLevel
{
    /**
     * Level: None
     */
    public static final long ACCESSLEVEL_NONE = 0;
    /**
     * Level: All
     */
    public static final long ACCESSLEVEL_ALL = 0xFFFFFF;
    /**
     * Level: Discover
     */
    public static final long ACCESSLEVEL_DISCOVER = 0x01;
    /**
     * Level: Set Attribute
     */
    public static final long ACCESSLEVEL_SET_ATTR = 0x02;
    /**
     * Level: Get Content
     */
    public static final long ACCESSLEVEL_GET_CONTENT = 0x04;
    /**
     * Level: Set Content
     */
    public static final long ACCESSLEVEL_SET_CONTENT = 0x08;
    /**
     * Level: Delete
     */
    public static final long ACCESSLEVEL_DELETE = 0x10;
    /**
     * Level: Lock
     */
    public static final long ACCESSLEVEL_LOCK = 0x20;
    /**
     * Level: Grant
     */
    public static final long ACCESSLEVEL_GRANT = 0x40;
    /**
     * Level: Create
     */
    public static final long ACCESSLEVEL_CREATE = 0x80;
    /**
     * Level: Select or Access
     */
    public static final long ACCESSLEVEL_SELECTORACCESS = 0x100;

    /**
     * Level: Add Member
     */
    public static final long ACCESSLEVEL_ADDMEMBER = 0x1000;
    /**
     * Level: Remove Member
     */
    public static final long ACCESSLEVEL_REMOVEMEMBER = 0x2000;
    /**
     * Level: Add an Item to a Folder
     */
    public static final long ACCESSLEVEL_ADDITEM = 0x4000;
    /**
     * Level: Remove an Item from a Folder
     */
    public static final long ACCESSLEVEL_REMOVEITEM = 0x8000;

    /**
     * Level: Add a relationship
     */
    public static final long ACCESSLEVEL_ADDRELATIONSHIP = 0x10000;
    /**
     * Level: Remove a relationship
     */
    public static final long ACCESSLEVEL_REMOVERELATIONSHIP = 0x20000;

    /**
     * Level: Create a new Versionserie
     */
    public static final long ACCESSLEVEL_ADDVERSIONSERIES = 0x40000;
    /**
     * Level: Remove a Versionserie
     */
    public static final long ACCESSLEVEL_REMOVEVERSIONSERIES = 0x80000;

    /**
     * Level: Create a new version
     */
    public static final long ACCESSLEVEL_ADDVERSION = 0x100000;
    /**
     * Level: Remove a version
     */
    public static final long ACCESSLEVEL_REMOVEVERSION = 0x200000;

    /**
     * Level: Set the default version
     */
    public static final long ACCESSLEVEL_SETDEFAULTVERSION = 0x400000;

    /**
     * Level: Set an policy
     */
    public static final long ACCESSLEVEL_SETPOLICY = 0x800000;

    /**
     * Holds an OR-combination of the flag constants. 0 is ACCESSLEVEL_NONE.
     */
    private long accessLevel = 0;

    public AccessLevel(long al)
    {
        accessLevel = al;
    }

    public AccessLevel()
    {
        accessLevel = 0;
    }

    /**
     * Add a permission to the access level.
     * 
     * @param newPermission
     *            The new permission like AccessLevel.ACCESSLEVEL_CREATE
     */
    public void addPermission(long newPermission)
    {
        // Bitwise OR, so adding a flag that is already set changes nothing. For example, 0x01 |
        // 0x04 gives 0x05.
        accessLevel |= newPermission;
    }

    /**
     * Removes a permission from the access level.
     * 
     * @param remPermission
     *            The permission like AccessLevel.ACCESSLEVEL_CREATE
     */
    public void removePermission(long remPermission)
    {
        // Clears only the given bits. For example, 0x05 & ~0x04 gives 0x01. Removing a bit that is
        // not set changes nothing.
        accessLevel &= ~remPermission;
    }

    /**
     * Returns the effective access level. This can be an combination of multiple access levels.
     * 
     * @return The effective access level.
     */
    public long getEffectiveLevel()
    {
        // Returns the raw mask. Test a single flag with (level & FLAG) != 0.
        return (accessLevel);
    }

    /**
     * Returns the access level by name.
     * 
     * @param accessLevelName
     *            The name of the access level.
     * @return The number of the access level.
     */
    public static long getAccessLevel(String accessLevelName)
    {

        // A null name, or a name that matches no branch, yields 0, the same as ACCESSLEVEL_NONE.
        long accesslevel = 0; // No access definition

        if (accessLevelName != null)
        {

            // Names compare ignoring case. "All" maps to 0xFFFFFF, bits 0 to 23, which covers
            // every flag up to SETPOLICY 0x800000 plus the unassigned bits 0x200 to 0x800.
            if (accessLevelName.equalsIgnoreCase("All"))
            {
                accesslevel = AccessLevel.ACCESSLEVEL_ALL;
            } else if (accessLevelName.equalsIgnoreCase("Discover"))
            {
                accesslevel = AccessLevel.ACCESSLEVEL_DISCOVER;
            } else if (accessLevelName.equalsIgnoreCase("SetAttribute"))
            {
                accesslevel = AccessLevel.ACCESSLEVEL_SET_ATTR;
            } else if (accessLevelName.equalsIgnoreCase("GetContent"))
            {
                accesslevel = AccessLevel.ACCESSLEVEL_GET_CONTENT;
            } else if (accessLevelName.equalsIgnoreCase("SetContent"))
            {
                accesslevel = AccessLevel.ACCESSLEVEL_SET_CONTENT;
            } else if (accessLevelName.equalsIgnoreCase("Delete"))
            {
                accesslevel = AccessLevel.ACCESSLEVEL_DELETE;
            } else if (accessLevelName.equalsIgnoreCase("Lock"))
            {
                accesslevel = AccessLevel.ACCESSLEVEL_LOCK;
            } else if (accessLevelName.equalsIgnoreCase("Grant"))
            {
                accesslevel = AccessLevel.ACCESSLEVEL_GRANT;
            } else if (accessLevelName.equalsIgnoreCase("Create"))
            {
                accesslevel = AccessLevel.ACCESSLEVEL_CREATE;
            } else if (accessLevelName.equalsIgnoreCase("SelectOrAccess"))
            {
                accesslevel = AccessLevel.ACCESSLEVEL_SELECTORACCESS;
            } else if (accessLevelName.equalsIgnoreCase("AddMember"))
            {
                accesslevel = AccessLevel.ACCESSLEVEL_ADDMEMBER;
            } else if (accessLevelName.equalsIgnoreCase("RemoveMember"))
            {
                accesslevel = AccessLevel.ACCESSLEVEL_REMOVEMEMBER;
            } else if (accessLevelName.equalsIgnoreCase("AddItem"))
            {
                accesslevel = AccessLevel.ACCESSLEVEL_ADDITEM;
            } else if (accessLevelName.equalsIgnoreCase("RemoveItem"))
            {
                accesslevel = AccessLevel.ACCESSLEVEL_REMOVEITEM;
            } else if (accessLevelName.equalsIgnoreCase("AddRelationship"))
            {
                accesslevel = AccessLevel.ACCESSLEVEL_ADDRELATIONSHIP;
            } else if (accessLevelName.equalsIgnoreCase("RemoveRelationship"))
            {
                accesslevel = AccessLevel.ACCESSLEVEL_REMOVERELATIONSHIP;
            } else if (accessLevelName.equalsIgnoreCase("AddVersionSeries"))
            {
                accesslevel = AccessLevel.ACCESSLEVEL_ADDVERSIONSERIES;
            } else if (accessLevelName.equalsIgnoreCase("RemoveVersionSeries") || accessLevelName.equalsIgnoreCase("RemoveVersionServies"))
            {
                accesslevel = AccessLevel.ACCESSLEVEL_REMOVEVERSIONSERIES;
            } else if (accessLevelName.equalsIgnoreCase("AddVersion"))
            {
                accesslevel = AccessLevel.ACCESSLEVEL_ADDVERSION;
            } else if (accessLevelName.equalsIgnoreCase("RemoveVersion"))
            {
                accesslevel = AccessLevel.ACCESSLEVEL_REMOVEVERSION;
            } else if (accessLevelName.equalsIgnoreCase("SetDefaultVersion"))
            {
                accesslevel = AccessLevel.ACCESSLEVEL_SETDEFAULTVERSION;
            } else if (accessLevelName.equalsIgnoreCase("SetPolicy"))
            {
                accesslevel = AccessLevel.ACCESSLEVEL_SETPOLICY;
            } else if (accessLevelName.equalsIgnoreCase("AG_PB_ALL"))
            {
                // The AG_PB_ names resolve through one recursive lookup to a single bit each: ALL
                // to Delete 0x10, WRITE to SetAttribute 0x02, PROTECTED to AddItem 0x4000, READ to
                // Discover 0x01. None of them yields a combination.
                accesslevel = AccessLevel.getAccessLevel("Delete");
            } else if (accessLevelName.equalsIgnoreCase("AG_PB_WRITE"))
            {

                accesslevel = AccessLevel.getAccessLevel("SetAttribute");
            } else if (accessLevelName.equalsIgnoreCase("AG_PB_PROTECTED"))
            {

                accesslevel = AccessLevel.getAccessLevel("AddItem");
            } else if (accessLevelName.equalsIgnoreCase("AG_PB_READ"))
            {
                accesslevel = AccessLevel.getAccessLevel("Discover");
            }
        }

        return accesslevel;
    }
}
