/*
 * Process-wide in-memory map from string keys to JSON objects, reached through a lazily created
 * singleton.
 */
package unnamed;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * JSON 数据的内存缓存（单例）
 */
public class JsonCache {

	/**
	 * Static, so entries are shared by every caller of getInstance; a put with an existing key
	 * replaces the old object.
	 */
	private static HashMap<String, JSONObject> cache = new HashMap<String, JSONObject>();
	
	private static JsonCache inst;
	
	private JsonCache() {}
	
	public synchronized static JsonCache getInstance() {
		if (inst == null) {
			inst = new JsonCache();
		}
		return inst;
	}
	
	public void putJson(String key, JSONObject data) {
		cache.put(key, data);
	}
	
	public JSONObject getJson(String key) {
		return cache.get(key);
	}
	
	public void putJsonEntry(String entryKey, JSONObject data) {

		cache.put(entryKey, data);
		
	}
}
