/*
 * Supplies text index and search settings, each with a built-in default. Most getters read the
 * first value of a MetaDb property path. They fall back to their default on any Throwable,
 * including a null metaDb, an empty result or a value that does not parse.
 * getContentTransferBufferSize reads the shared Roi resource bundle instead, which init reloads at
 * most once every 20 seconds across all instances.
 */
package valdator.roi.ejb.common;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.commons.utils.ReloadablePropertyResourceBundle;

public class LuceneProperties
{
    /**
     * Shared by all instances, and replaced whenever init reloads it.
     */
    private static ReloadablePropertyResourceBundle property = null;
    
    /**
     * Holds the earliest time of the next reload, not the time of the last one.
     */
    private static long lastLoadTime = 0;
    private static long timerOffset = 20 * 1000; /** 20 Sekunden soll gewartet werden */
    /**
     * Stays null with the no-argument constructor, a null controller or a failed lookup. In that
     * case every MetaDb getter returns its default.
     */
    private MetaDb metaDb = null;
    
    public LuceneProperties()
    {
        init();
    }
    
    public LuceneProperties(SessionController sc)
    {
        try
        {
            if (sc != null)
            {
                metaDb = sc.getMetaDbInstance();
            }
        }
        catch (Throwable t)
        {
            t.printStackTrace(System.err);
        }
        
        init();
    }
    
    /**
     * Example: at the first call, lastLoadTime 0 is below now, so the bundle loads and
     * lastLoadTime becomes now + 20000. Calls in the next 20 s reuse it, and the first call after
     * that reloads it. The method is static and synchronized, so concurrent constructors load the
     * bundle once.
     */
    private static synchronized void init()
    {
        final long currentTime = System.currentTimeMillis();
        if (lastLoadTime < currentTime)
        {
            lastLoadTime = currentTime + timerOffset;
            property = (ReloadablePropertyResourceBundle) ReloadablePropertyResourceBundle.getResourceBundle("valdator.roi.properties.Roi");
        }
    }
    
    public String getSearchDelims()
    {
        String val = "( )+-~\"^{}";
        try
        {
            // Only the first array element is used. An empty array throws, and the default is
            // kept.
            val = metaDb
                    .getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/textindexservice/control/syncdata/search/SearchDelims")[0];
        }
        catch (Throwable e)
        {
        }
        return val;
    }
    
    public String getLeftTruncateChars()
    {
        String val = "a,b,c,d,e,f,g,h,i,j,k,l,m,n,o,p,q,r,s,t,u,v,w,x,y,z,0,1,2,3,4,5,6,7,8,9";
        try
        {
            val = metaDb
                    .getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/textindexservice/control/syncdata/search/LeftTruncateChars")[0];
        }
        catch (Throwable e)
        {
        }
        return val;
    }
    
    public int getOptimizedFactor()
    {
        int iRet = 50000;
        
        try
        {
            // iRet is assigned only when parsing succeeds, so a non-numeric value leaves 50000.
            // The same holds for every numeric getter here.
            iRet = Integer.parseInt(metaDb
                    .getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/textindexservice/control/syncdata/indexer/OptimizedFactor")[0]);
        }
        catch (Throwable e)
        {
        }
        
        return iRet;
    }
    
    /**
     * Reads a size in kilobytes from the bundle and returns it in bytes, so 6 gives 6144. Zero, a
     * negative value, or one whose product overflows to zero or below, such as 2097152, gives
     * 1024. A missing or unparsable value keeps 6.
     */
    public int getContentTransferBufferSize()
    {
        int iRet = 6;
        
        try
        {
            iRet = Integer.parseInt(property
                    .getString("valdator.roi.lucene.buildindex.content.transfer.buffer.Size"));
        }
        catch (Exception e)
        {
        }
        
        return ((iRet * 1024) <= 0) ? 1024 : iRet * 1024;
    }
    
    /**
     * Defaults to 300, the same as getBuildIndexMaxWaitTime. The two values are read independently
     * and never checked against each other.
     */
    public long getBuildIndexMinWaitTime()
    {
        long iRet = 300;
        
        try
        {
            iRet = Long.parseLong(
                    metaDb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/textindexservice/control/totextindex/BuildIndexMinWaitTime")[0]);
        }
        catch (Throwable e)
        {
        }
        
        return iRet;
    }
    
    public long getBuildIndexMaxWaitTime()
    {
        long iRet = 300;
        
        try
        {
            iRet = Long.parseLong(
                    metaDb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/textindexservice/control/totextindex/BuildIndexMaxWaitTime")[0]);
        }
        catch (Throwable e)
        {
        }
        
        return iRet;
    }
    
    public int getBuildIndexBufferdDocuments()
    {
        int iRet = 1000;
        
        try
        {
            iRet = Integer.parseInt(
                    metaDb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/textindexservice/control/totextindex/BuildIndexBufferdDocuments")[0]);
        }
        catch (Throwable e)
        {
        }
        
        return iRet;
    }
    
    public int getMergeFactor()
    {
        int val = 10000;
        try
        {
            val = Integer.parseInt(
                    metaDb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/textindexservice/control/syncdata/indexer/MergeFactor")[0]);
        }
        catch (Throwable t)
        {
        }
        return val;
    }
    
    public int getMaxFieldLength()
    {
        int val = 1000000;
        try
        {
            val = Integer.parseInt(
                    metaDb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/textindexservice/control/syncdata/indexer/MaxFieldLength")[0]);
        }
        catch (Throwable t)
        {
        }
        return val;
    }
    
    public int getMaxDocumentsByTransaction()
    {
        int val = 500;
        try
        {
            val = Integer.parseInt(
                    metaDb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/textindexservice/control/syncdata/indexer/MaxDocumentsByTransaction")[0]);
        }
        catch (Throwable t)
        {
        }
        return val;
    }
    
    public boolean getTextIndexStoreContent()
    {
        boolean val = false;
        try
        {
            // new Boolean(String) is true only for "true" in any letter case, so any other stored
            // text yields false without an exception.
            val = new Boolean(
                    metaDb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/textindexservice/control/syncdata/indexer/StoreContent")[0])
                    .booleanValue();
        }
        catch (Throwable t)
        {
        }
        return val;
    }
    
    public int getTextIndexMaxHits()
    {
        // Defaults to -1 when the property is absent or not a number.
        int val = -1;
        try
        {
            val = Integer.parseInt(
                    metaDb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/textindexservice/control/syncdata/search/MaxHits")[0]);
        }
        catch (Throwable t)
        {
        }
        return val;
    }
}
