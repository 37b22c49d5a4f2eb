/*
 * Holds a single boolean warmup flag, false until it is set, for callers to read back.
 */
package valdator.roi.parser.common;

public class MetaDbBean {
	
	private boolean warmupMetaDb = false;
	
	public boolean getWarmupMetaDb() {
		return this.warmupMetaDb;
	}
	
	public void setWarmupMetaDb(boolean warmupMetaDb) {
		this.warmupMetaDb = warmupMetaDb;
	}
}
