// Stand-in for Google Play services analytics' com.google.android.gms.analytics.HitBuilders: builders of
// the parameter maps that a Tracker sends.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
	protected static class HitBuilder<T extends HitBuilder<T>> {
		private final Map<String, String> mParameters = new HashMap<String, String>();

		@SuppressWarnings("unchecked")
		protected T set(final String pName, final String pValue) {
			this.mParameters.put(pName, pValue);
			return (T) this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(this.mParameters);
		}
	}

	public static class AppViewBuilder extends HitBuilder<AppViewBuilder> {
		public AppViewBuilder() {
			this.set("&t", "screenview");
		}
	}

	public static class EventBuilder extends HitBuilder<EventBuilder> {
		public EventBuilder() {
			this.set("&t", "event");
		}

		public EventBuilder setCategory(final String pCategory) {
			return this.set("&ec", pCategory);
		}

		public EventBuilder setAction(final String pAction) {
			return this.set("&ea", pAction);
		}

		public EventBuilder setLabel(final String pLabel) {
			return this.set("&el", pLabel);
		}
	}
}
