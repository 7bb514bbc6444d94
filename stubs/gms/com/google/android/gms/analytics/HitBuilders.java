// Stand-in for Google Play services' HitBuilders: builds an event hit as its fields.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {
	public static class EventBuilder {
		private final Map<String, String> campos = new LinkedHashMap<String, String>();

		public EventBuilder setCategory(String category) {
			campos.put("category", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			campos.put("action", action);
			return this;
		}

		public EventBuilder setValue(long value) {
			campos.put("value", String.valueOf(value));
			return this;
		}

		/**
		 * Plain keys here; the library's builder uses protocol keys like &ec.
		 */
		public Map<String, String> build() {
			return campos;
		}
	}
}
