/*
 * Drives LuckSource through its Builder (activity, YBean, optional container, callback, then
 * builder().load()) and records each onFail in fails. The policy is saved through
 * YRequest.saveSwitchData, so MMKV is initialised first. Each gate step must produce exactly one
 * failure, which assertFail consumes in order. The last step expects a NumberFormatException
 * thrown out of load() instead of an onFail.
 */
package com.talrevo.luck.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.FrameLayout;

import com.talrevo.base.data.YRequest;
import com.talrevo.base.mode.LuckTypeId;
import com.talrevo.base.mode.YAdError;
import com.talrevo.base.mode.YBean;
import com.talrevo.base.mode.YLuckRelevantEntry;
import com.talrevo.luck.listener.YResultCallBack;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LuckSource's gates: the black list and the missing-parameter checks answer onFail before any type id is parsed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LuckSourceTest {
    /**
     * A queue that assertFail drains one error at a time; it must be empty when the test ends.
     */
    private final List<YAdError> fails = new ArrayList<>();
    private final YResultCallBack callback = new YResultCallBack() {
        @Override
        public void onFail(YAdError error) {
            fails.add(error);
        }
    };

    @Test
    public void blackListAndParameterGates() {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A valid interstitial bean, reused so that each gate differs from the others in one input
        // only.
        YBean interstitial = new YBean(LuckTypeId.INSERT, "p1");

        // A policy with the black list on blocks every request with "-5".
        YRequest.INSTANCE.saveSwitchData(new YLuckRelevantEntry(true, true, null));
        load(activity, interstitial, null);
        assertFail("p1", "-5", "黑名单拦截");
        // A missing bean is reported the same way, black list or not.
        YRequest.INSTANCE.saveSwitchData(new YLuckRelevantEntry(true, false, null));
        load(activity, null, null);
        // With the black list off, a null bean still fails with "-5", the black-list message and
        // an empty luck id.
        assertFail("", "-5", "黑名单拦截");

        // Missing parameters: an empty ad id, no network, a finishing activity.
        load(activity, new YBean(LuckTypeId.INSERT, ""), null);
        // An empty ad id fails with code "-1", an empty message and the empty id as luck id.
        assertFail("", "-1", "");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected network is saved so it can be restored; otherwise the finishing-activity
        // step below would fail at the network gate instead.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        load(activity, interstitial, null);
        assertFail("p1", "-1", "");
        shadowOf(cm).setActiveNetworkInfo(connected);
        activity.finish();
        load(activity, interstitial, null);
        assertFail("p1", "-1", "");

        // Past the gates the hidden type id is parsed (here with a container).
        Activity open = Robolectric.buildActivity(Activity.class).setup().get();
        // A fresh activity is needed because the previous one is finishing. The exception comes
        // out of load() instead of being reported, and its message holds the hidden id string.
        NumberFormatException container = assertThrows(NumberFormatException.class,
                () -> load(open, new YBean(LuckTypeId.SPLASH, "p2"), new FrameLayout(open)));
        assertTrue(container.getMessage().contains("HnMlXKQu2v8X4zXXkWa17w=="));
        // No onFail fired before the throw, and every earlier failure was consumed.
        assertTrue(fails.isEmpty());
    }

    private void load(Activity activity, YBean bean, FrameLayout container) {
        new LuckSource.Builder(activity, bean).setViewGroup(container).setYResultCallBack(callback).builder().load();
    }

    /**
     * Requires exactly one queued error and removes it, so a step that reports twice or not at all
     * breaks the check that follows.
     */
    private void assertFail(String luckId, String code, String msg) {
        assertEquals(1, fails.size());
        YAdError error = fails.remove(0);
        assertEquals(luckId, error.getLuckId());
        assertEquals(code, error.getCode());
        assertEquals(msg, error.getMsg());
    }
}
