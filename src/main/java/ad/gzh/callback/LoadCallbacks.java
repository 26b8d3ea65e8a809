/*
 * Builds result callbacks that send ad load outcomes to AdAnalytics, tagged with the activity's
 * simple class name and a priority. Success reports a fill along with the time since startTime,
 * and failure is reported through reportShowFailed. Both factory methods build callbacks with
 * identical behaviour.
 */
package ad.gzh.callback;

import android.app.Activity;

import com.talrevo.base.mode.YAdError;
import com.talrevo.luck.listener.YResultCallBack;

import ad.luck.sdk.analytics.AdAnalytics;

public final class LoadCallbacks {

    /**
     * Shared stateless factory; each call returns a new callback that captures its own activity,
     * start time and priority.
     */
    public static final Factory factory = new Factory();

    public static final class Factory {
        public Factory() {
        }

        /**
         * startTime must come from System.currentTimeMillis for the elapsed time to make sense.
         */
        public final YResultCallBack createFirstCallback(final Activity activity, final long startTime, final int priority) {
            return new YResultCallBack() {
                @Override
                public void onAdLoadSuccess(String luckId) {
                    // The absolute value keeps the elapsed time non-negative if the clock moves
                    // back: start 1000 and now 900 give 100.
                    long elapsedMillis = Math.abs(System.currentTimeMillis() - startTime);
                    // A null activity is reported with a null screen name rather than failing.
                    AdAnalytics.AdEventReporter.reportFilled$default(AdAnalytics.reporter, activity == null ? null : activity.getClass().getSimpleName(), luckId, priority, null, elapsedMillis, null, 32, null);
                }

                @Override
                public void onAdLoadFail(String luckId, YAdError error) {
                    // A load failure is sent through reportShowFailed with the same screen name
                    // and priority as the success path.
                    AdAnalytics.reporter.reportShowFailed(activity == null ? null : activity.getClass().getSimpleName(), luckId, priority, error);
                }
            };
        }

        /**
         * Same behaviour as createFirstCallback, kept as a separate entry point.
         */
        public final YResultCallBack createSecondCallback(final Activity activity, final long startTime, final int priority) {
            return new YResultCallBack() {
                @Override
                public void onAdLoadSuccess(String luckId) {
                    long elapsedMillis = Math.abs(System.currentTimeMillis() - startTime);
                    AdAnalytics.AdEventReporter.reportFilled$default(AdAnalytics.reporter, activity == null ? null : activity.getClass().getSimpleName(), luckId, priority, null, elapsedMillis, null, 32, null);
                }

                @Override
                public void onAdLoadFail(String luckId, YAdError error) {
                    AdAnalytics.reporter.reportShowFailed(activity == null ? null : activity.getClass().getSimpleName(), luckId, priority, error);
                }
            };
        }
    }
}
