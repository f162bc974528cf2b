/*
 * Forwards labels to the UserPreferences singleton, saving or staging each one as the username;
 * the constructor must run first because it calls UserPreferences.init.
 */
package unnamed;

import android.content.Context;

public class TrackingHelper {
	protected Context context = null;

	public TrackingHelper(Context context) {
		this.context = context;
		UserPreferences.init(this.context);
	}

	public void trackEvent(String label) {
		UserPreferences.getInstance().saveUsername(label);
	}

	public void trackEventEnd(String label) {
		UserPreferences.getInstance().stageUsername(label);
	}

}
