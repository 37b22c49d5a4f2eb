package valdator.commons.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Enumeration;

import org.junit.jupiter.api.Test;

import valdator.commons.utils.AccessOrderHashEntry;

class GenericCacheTest {

	/** Keeps every entry whose key starts with "keep", records each call. */
	static class RecordingCallback implements CacheRemoveCallback {
		ArrayList calls = new ArrayList();

		public boolean removeFromCacheCallback(Object key, Object object, boolean byTimer, boolean bySize) {
			calls.add(key + ":" + byTimer + ":" + bySize);
			return !((String) key).startsWith("keep");
		}
	}

	@Test
	void aNameGivesOneCacheUntilItIsInvalidated() {
		GenericCache gc = GenericCache.getInstance("GenericCacheTest.name", 10, 0, 0);
		gc.put("k", "v");
		assertSame(gc, GenericCache.getInstance("GenericCacheTest.name", 99, 5, 5));
		gc.invalidateCache();
		GenericCache gc2 = GenericCache.getInstance("GenericCacheTest.name");
		assertNotSame(gc, gc2);
		assertFalse(gc2.contains("k"));
		gc2.invalidateCache();
	}

	@Test
	void overTheLimitTheLeastRecentlyUsedEntryGoesUnlessTheCallbackKeepsIt() {
		GenericCache gc = GenericCache.getInstance("GenericCacheTest.size", 2, 0, 0);
		RecordingCallback cb = new RecordingCallback();
		gc.setCacheRemoveCallback(cb);
		gc.put("a", "1");
		gc.put("b", "2");
		gc.get("a");
		gc.put("c", "3");
		assertFalse(gc.contains("b"));
		assertTrue(gc.contains("a") && gc.contains("c"));
		assertEquals("b:false:true", cb.calls.get(0));

		Enumeration en = gc.getCacheEntries();
		assertEquals("a", ((AccessOrderHashEntry) en.nextElement()).getKey());

		gc.put("keep1", "x");
		gc.remove("keep1");
		assertTrue(gc.contains("keep1"));
		assertEquals("keep1:false:false", cb.calls.get(cb.calls.size() - 1));
		gc.invalidateCache();
	}

	@Test
	void entriesNotUsedForTheirLifeTimeAreRemovedByTheTimer() throws Exception {
		GenericCache gc = GenericCache.getInstance("GenericCacheTest.timer", -1, 20, 100);
		RecordingCallback cb = new RecordingCallback();
		gc.setCacheRemoveCallback(cb);
		gc.put("old", "1");
		gc.put("keepMe", "2");
		long end = System.currentTimeMillis() + 3000;
		while (gc.contains("old") && System.currentTimeMillis() < end)
			Thread.sleep(20);
		assertFalse(gc.contains("old"));
		assertTrue(gc.contains("keepMe"));
		assertTrue(cb.calls.contains("old:true:false"));
		gc.invalidateCache();
	}

	@Test
	void anExtendedKeyLeadsToTheObjectStoredUnderTheOtherKey() {
		GenericCache gc = GenericCache.getInstance("GenericCacheTest.ext", 100, 0, 0);
		Object bean = new Object();
		gc.putWithExtendedKey("/a/b", new Long(42), bean);
		assertSame(bean, gc.getWithExtendedKey("/a/b"));
		assertSame(bean, gc.get(new Long(42)));
		gc.remove(new Long(42));
		assertNull(gc.getWithExtendedKey("/a/b"));
		gc.invalidateCache();
	}
}
