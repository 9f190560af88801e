/*
 * Collects int-keyed values, stored under their decimal strings, and turns them into one JSON
 * object with Gson. toJson empties the map, so each batch is sent once. All access shares one
 * lock.
 */
package com.syrovio.app.handler;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ParamMap {

	Map<String, Object> params = new HashMap<String, Object>();
	private byte[] lock = new byte[1];

	public ParamMap() {
	}

	public boolean put(int key, Object value) {
		synchronized (lock) {
			params.put(String.valueOf(key), value);
			return true;
		}
	}

	public String toJson() {
		synchronized (lock) {
			String json = null;
			try {
				Gson gson = new Gson();
				json = gson.toJson(params);
				params.clear();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;
		}
	}

	public boolean hasParams() {
		synchronized (lock) {
			return (params != null && params.size() > 0);
		}
	}

}
