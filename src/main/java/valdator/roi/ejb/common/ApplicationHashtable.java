package valdator.roi.ejb.common;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Helperklasse fuer das Caching von ganzen Hashtables.
 */
public class ApplicationHashtable
                implements Serializable
{

    /**
     * Stored but not read by get, which uses the controller passed as its argument instead.
     */
    private SessionController sessionController = null;
    private Hashtable hashtable = null;
    private int hashType = 0;

    /**
     * Values select which SessionController table get reloads after a miss; any other value only
     * logs an error.
     */
    public static final int HASHTYPE_ALLCLASSOBJECTS = 1;
    public static final int HASHTYPE_ALLFORMATOBJECTS = 2;
    public static final int HASHTYPE_ALLATTRIBUTEOBJECTS = 3;
    public static final int HASHTYPE_ALLCLASSOBJECTSBYNAME = 4;
    public static final int HASHTYPE_UNKNOWN = 5;
    public static final int HASHTYPE_EFFECTIVEATTRIBUTESOBJECTS = 6;


    /**
     * Konstruktor
     * @param sessionController der SessionController
     * @param hashtable die zu cachende Hashtable
     * @param hashType der Inhalt der Hashtable
     */
    public ApplicationHashtable(SessionController sessionController, Hashtable hashtable, int hashType)
    {
      this.sessionController = sessionController;
      this.hashtable = hashtable;
      this.hashType = hashType;
    }

    /**
     * Liefert die aktuelle Hashtable
     *
     * @return die aktuelle Hashtable
     */
    public Hashtable getHashtable()
    {
      return hashtable;
    }

    /**
     * liefert ein Element zu einem key
     *
     * @param sessionController der SessionController
     * @param key der key
     *
     * @return ein Element
     */
    public Object get(SessionController sessionController, Object key)
    {
        // A missing key triggers a full re-initialisation of the session container and then swaps
        // in the freshly loaded table for this hash type; the lookup below runs on that new table.
        if(hashtable.containsKey(key)==false)
        {

            System.err.println("Nicht vorhanden, m\u00FCsste reloaden, key: "+key);

            try
            {
                SystemSessionContainerAccessor systemSessionContainerAccessor = sessionController.getSystemSessionContainerAccessor();
                // The container is marked uninitialised before reInitStartup so that init below
                // actually reloads instead of returning early.
                systemSessionContainerAccessor.setIsInitialized(false);
                sessionController.reInitStartup();
                systemSessionContainerAccessor.init(sessionController);

                System.err.println("(get)ApplicationHashtable.hashCode : "+hashCode());
                System.err.println("(get)ApplicationHashtable          : "+key);

                // HASHTYPE_UNKNOWN keeps the old table, so a missing key still yields null after
                // the reload.
                switch(hashType)
                {

                    case HASHTYPE_ALLCLASSOBJECTS:
                        hashtable = sessionController.getAllClassObjects().getHashtable();
                        break;
                    case HASHTYPE_ALLFORMATOBJECTS:
                        hashtable = sessionController.getAllFormatObjects().getHashtable();
                        break;
                    case HASHTYPE_ALLATTRIBUTEOBJECTS:
                        hashtable = sessionController.getAllAttributes().getHashtable();
                        break;
                    case HASHTYPE_ALLCLASSOBJECTSBYNAME:
                        hashtable = sessionController.getAllClassObjectsByName().getHashtable();
                        break;
                    case HASHTYPE_UNKNOWN:
                        break;
                    case HASHTYPE_EFFECTIVEATTRIBUTESOBJECTS:
                        hashtable = sessionController.getEffectiveAttributes().getHashtable();
                        break;
                    default:
                        System.err.println("ERROR in #ApplicationHashtable.get() hashType not defined");
                } // end of switch


            }
            catch (Exception e)
            {
                e.printStackTrace(System.err);
            }
        } // end of if
        // Hashtable.get throws NullPointerException for a null key, and containsKey above does the
        // same, so null keys are never accepted.
        return hashtable.get(key);
    }

    /**
     * Fuegt ein neue Element in die Hashtable ein
     *
     * @param key der key
     * @param data das Element
     */
    public void put(Object key, Object data)
    {
        // Writes go straight into the shared table with no reload check; Hashtable rejects null
        // keys and null values here.
        hashtable.put(key,data);
        System.err.println("(put)ApplicationHashtable.hashCode : "+hashCode()+", key = "+key);

    }

    /**
     * Prueft, ob der key vorhanden ist
     *
     * @param key der gesuchte key
     *
     * @return true, falls der key vorhanden ist
     */
    public boolean containsKey(Object key)
    {
        return hashtable.containsKey(key);
    }

    /**
     * Liefert alle keys
     *
     * @return alle keys
     */
    public Enumeration keys()
    {
        return hashtable.keys();
    }

    /**
     * Liefert alle Elemente
     *
     * @return alle Elemente
     */
    public Enumeration elements()
    {
        return hashtable.elements();
    }
}
