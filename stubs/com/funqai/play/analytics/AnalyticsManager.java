// Stand-in for the maker's analytics library, which no registry serves: screens and events are
// only written to the log.
package com.funqai.play.analytics;

import android.app.Activity;
import android.util.Log;

public class AnalyticsManager {
    private static final String TAG = "Analytics";
    private static AnalyticsManager inst = new AnalyticsManager();

    public static void init(Activity activity, String id) {
        Log.i(TAG, "init " + id);
    }

    public static AnalyticsManager inst() {
        return inst;
    }

    public void sendScreen(Object screen) {
        Log.i(TAG, "screen " + screen.getClass().getSimpleName());
    }

    public void sendEvent(String category, String action) {
        Log.i(TAG, "event " + category + "/" + action);
    }
}
