/*
 * Identifies an object in one of three ways: by numeric id, by full path, or by class name and
 * name. The fields are independent and can all be set at once. toString shows the first one that
 * is defined.
 */
package valdator.roi.interfaces.webservices.client.beans.common;

import java.io.Serializable;

public class ObjectLookupBean implements Serializable
{
    /**
     * -1 marks the id as unset. toString treats any other value, including 0, as a set id.
     */
    private long objectId = -1;
    private String fullPath = null;
    private String className = null;
    private String name = null;
    
    public long getObjectId()
    {
        return this.objectId;
    }
    
    public void setObjectId(long objectId)
    {
        this.objectId = objectId;
    }
    
    public String getFullPath()
    {
        return this.fullPath;
    }
    
    public void setFullPath(String fullPath)
    {
        this.fullPath = fullPath;
    }
    
    public String getClassName()
    {
        return this.className;
    }
    
    public void setClassName(String className)
    {
        this.className = className;
    }
    
    public String getName()
    {
        return this.name;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Checks the keys in order: an id other than -1 wins, then a non-null fullPath, then className
     * and name. For example, id 5 with a path also set prints "ID: 5". Id -1 with no path,
     * className "Folder" and a null name prints "ClassName: Folder, Name: NOT DEFINED !".
     */
    public String toString()
    {
        if (this.objectId != -1)
            return new StringBuffer().append("ID: ").append(this.objectId).toString();
        else if (this.fullPath != null)
            return new StringBuffer().append("FullPath: ").append(this.fullPath).toString();
        else if (this.className != null && this.name != null)
            return new StringBuffer().append("ClassName: ").append(this.className).append(", Name: ").append(this.name).toString();
        else if (this.className != null)
            return new StringBuffer().append("ClassName: ").append(this.className).append(", Name: NOT DEFINED !").toString();
        else if (this.name != null)
            return new StringBuffer().append("Name: ").append(this.name).append(", ClassName: NOT DEFINED !").toString();
        
        // Reached only when the id is -1 and the path, class name and name are all null.
        return "nothing defined, please build a correct ObjectLookupBean";
    }
}
