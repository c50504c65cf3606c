/*
 * Records a select-content analytics event carrying the given content type and item id, so callers
 * don't assemble the parameter Bundle themselves.
 */
package bellanix.com.boyorgirl.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class AnalyticsHelper {

    public static void logSelectContent(FirebaseAnalytics analytics,
                                      String contentType, String itemId) {
        // A new Bundle is created per call, so consecutive events share no parameters.
        final Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        params.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }
}
