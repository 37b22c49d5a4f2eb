package valdator.roi.ejb.common;

import valdator.roi.ejb.client.beans.DirectoryObjectClientBean;

/**
 * Die Klasse haelt den Verein zu einem 'DirectoryObjectClientBean' im Verzeichnis.
 * Damit kann sowohl verfolgt werden welchem Objekt ein Gruppe uebergeordnet ist, als auch
 * wie 'tief' es sich befindet.
 */
public class AssociatedGroupOfDirectoryObject
{
    private DirectoryObjectClientBean directoryObjectClientBean = null;
    /**
     * -1 means no depth has been set yet.
     */
    private int depth                                = -1;

    /**
     * Konstruktor
     */
    public AssociatedGroupOfDirectoryObject()
    {
    }

    /**
     * liefert den DirectoryObjectClientBean
     *
     * @return der DirectoryObjectClientBean
     */
    public DirectoryObjectClientBean getDirectoryObjectClientBean()
    {
        return(directoryObjectClientBean);
    }

    /**
     * Setter fuer den DirectoryObjectClientBean
     *
     * @param directoryObjectClientBean der DirectoryObjectClientBean
     */
    public void setDirectoryObjectClientBean(DirectoryObjectClientBean directoryObjectClientBean)
    {
        this.directoryObjectClientBean = directoryObjectClientBean;
    }

    /**
     * Liefert die Tiefe
     *
     * @return die Tiefe
     */
    public int getDepth()
    {
        return(depth);
    }

    /**
     * Setter fuer die Tiefe
     *
     *
     * @param depth die Tiefe
     */
    public void setDepth(int depth)
    {
        this.depth = depth;
    }

}
