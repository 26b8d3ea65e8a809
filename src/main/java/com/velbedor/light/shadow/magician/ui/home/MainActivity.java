package com.velbedor.light.shadow.magician.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.velbedor.light.shadow.magician.R;
import com.velbedor.light.shadow.magician.ui.base.BaseActivity;
import com.velbedor.light.shadow.magician.ui.mine.MeFragment;
import com.velbedor.light.shadow.magician.util.AuthService;

import java.util.List;

import ua35b.ua4d0.ua30a.ua4d0_2;

import ua3c3.ua305.ua5c4.ua2ab_2;

import ua4ee.ua38b.ua30a.ua357_2;

/**
 * 首页activity
 */
public final class MainActivity extends BaseActivity {
    /**
     * Time of the last back press that showed the toast; starts at 0, so the first press always
     * shows the toast.
     */
    private long firstTime;
    private HomeFragment homeFragment;
    private Fragment newsFragment;
    private MeFragment meFragment;
    private long loadTime;

    /**
     * Only fragments already created are passed to the transaction; each is created lazily on
     * first use of its tab, so any of them may still be null.
     */
    private final void hideFragment(ua357_2 transaction) {
        MeFragment meFragment = this.meFragment;
        if (meFragment != null) {
            ua2ab_2.ꍛ(meFragment);
            transaction.ꍗ(meFragment);
        }
        HomeFragment homeFragment = this.homeFragment;
        if (homeFragment != null) {
            ua2ab_2.ꍛ(homeFragment);
            transaction.ꍗ(homeFragment);
        }
        Fragment fragment = this.newsFragment;
        if (fragment != null) {
            ua2ab_2.ꍛ(fragment);
            transaction.ꍗ(fragment);
        }
    }

    /**
     * Precondition: homeFragment must already be set. initV creates it just before calling this.
     */
    private final void setDefaultFragment() {
        List<Fragment> fragments = getSupportFragmentManager().ꐚ();
        ua2ab_2.ꉩ(fragments, "supportFragmentManager.fragments");
        if (fragments.size() > 0) {
            // Every fragment the manager already holds is handled in its own transaction before
            // homeFragment is placed in R.id.fl.
            for (Fragment next : fragments) {
                getSupportFragmentManager().ꐌ().ꏘ(next).ꓐ();
            }
        }
        // initV sets the status bar with true just before this call; this call then passes false.
        ua4d0_2 statusBar = ua4d0_2.ꌆ(this);
        ua2ab_2.ꓮ(statusBar, "this");
        statusBar.ꋲ(false);
        statusBar.ꎚ();
        ua357_2 transaction = getSupportFragmentManager().ꐌ();
        ua2ab_2.ꉩ(transaction, "supportFragmentManager.beginTransaction()");
        HomeFragment homeFragment = this.homeFragment;
        ua2ab_2.ꍛ(homeFragment);
        transaction.ꓮ(R.id.fl, homeFragment).ꓐ();
        ((TextView) findViewById(R.id.tv_two)).setTextColor(getResources().getColor(2131034162));
        ((ImageView) findViewById(R.id.iv_two)).setImageResource(2131492875);
        ((LinearLayout) findViewById(R.id.ll_two)).setSelected(true);
    }

    /**
     * Clears every tab's selected flag and resets colours and icons, so the tab chosen next is the
     * only one marked.
     */
    private final void updateDefault() {
        ((LinearLayout) findViewById(R.id.ll_three)).setSelected(false);
        ((LinearLayout) findViewById(R.id.ll_four)).setSelected(false);
        ((LinearLayout) findViewById(R.id.ll_two)).setSelected(false);
        ((LinearLayout) findViewById(R.id.ll_bot)).setBackgroundColor(getResources().getColor(2131034182));
        ((TextView) findViewById(R.id.tv_two)).setTextColor(getResources().getColor(2131034181));
        ((TextView) findViewById(R.id.tv_four)).setTextColor(getResources().getColor(2131034181));
        ((TextView) findViewById(R.id.tv_three)).setTextColor(getResources().getColor(2131034181));
        ((ImageView) findViewById(R.id.iv_two)).setImageResource(2131492874);
        ((ImageView) findViewById(R.id.iv_four)).setImageResource(2131492952);
        ((ImageView) findViewById(R.id.iv_three)).setImageResource(2131492876);
    }

    public final long getLoadTime() {
        return this.loadTime;
    }

    @Override
    public int setLayoutId() {
        return 2131427360;
    }

    @Override
    public void initV(Bundle bundle) {
        ua4d0_2.ꌆ(this).ꋲ(true).ꌁ(2131034160).ꎚ();
        // Set once per initV to the current wall-clock time in milliseconds; exposed through
        // getLoadTime and setLoadTime.
        this.loadTime = System.currentTimeMillis();
        if (this.homeFragment == null) {
            this.homeFragment = new HomeFragment();
        }
        setDefaultFragment();
        MainActivity activity = this;
        ((LinearLayout) findViewById(R.id.ll_two)).setOnClickListener(view -> {
            ua2ab_2.ꏃ(activity, "activity");
            // The selected flag is what records which tab is showing; a click on the tab already
            // shown does nothing.
            if (((LinearLayout) activity.findViewById(R.id.ll_two)).isSelected()) {
                return;
            }
            ua357_2 transaction = activity.getSupportFragmentManager().ꐌ();
            ua2ab_2.ꉩ(transaction, "supportFragmentManager.beginTransaction()");
            activity.hideFragment(transaction);
            activity.updateDefault();
            ua4d0_2.ꌆ(activity).ꋲ(false).ꎚ();
            HomeFragment homeFragment = activity.homeFragment;
            // First visit creates the fragment, keeps it and passes it with R.id.fl; later visits
            // reuse the kept one through ꌱ.
            if (homeFragment == null) {
                HomeFragment fragment = new HomeFragment();
                activity.homeFragment = fragment;
                ua2ab_2.ꍛ(fragment);
                transaction.ꓮ(R.id.fl, fragment);
            } else {
                ua2ab_2.ꍛ(homeFragment);
                transaction.ꌱ(homeFragment);
            }
            ((TextView) activity.findViewById(R.id.tv_two)).setTextColor(activity.getResources().getColor(2131034162));
            ((ImageView) activity.findViewById(R.id.iv_two)).setImageResource(2131492875);
            ((LinearLayout) activity.findViewById(R.id.ll_two)).setSelected(true);
            // Tab views are updated before this call, but the fragment changes are all queued on
            // the same transaction.
            transaction.ꓐ();
        });
        ((LinearLayout) findViewById(R.id.ll_four)).setOnClickListener(view -> {
            ua2ab_2.ꏃ(activity, "activity");
            // this tab currently has no action
            if (((LinearLayout) activity.findViewById(R.id.ll_four)).isSelected()) {
            }
        });
        ((LinearLayout) findViewById(R.id.ll_three)).setOnClickListener(view -> {
            ua2ab_2.ꏃ(activity, "activity");
            if (((LinearLayout) activity.findViewById(R.id.ll_three)).isSelected()) {
                return;
            }
            ua357_2 transaction = activity.getSupportFragmentManager().ꐌ();
            ua2ab_2.ꉩ(transaction, "supportFragmentManager.beginTransaction()");
            activity.hideFragment(transaction);
            activity.updateDefault();
            ua4d0_2.ꌆ(activity).ꋲ(true).ꎚ();
            MeFragment meFragment = activity.meFragment;
            if (meFragment == null) {
                MeFragment fragment = new MeFragment();
                activity.meFragment = fragment;
                ua2ab_2.ꍛ(fragment);
                transaction.ꓮ(R.id.fl, fragment);
            } else {
                ua2ab_2.ꍛ(meFragment);
                // Data is reloaded on every return to this tab, but not when the fragment is first
                // created.
                meFragment.getData();
                MeFragment currentMeFragment = activity.meFragment;
                ua2ab_2.ꍛ(currentMeFragment);
                transaction.ꌱ(currentMeFragment);
            }
            ((TextView) activity.findViewById(R.id.tv_three)).setTextColor(activity.getResources().getColor(2131034162));
            ((ImageView) activity.findViewById(R.id.iv_three)).setImageResource(2131492877);
            ((LinearLayout) activity.findViewById(R.id.ll_three)).setSelected(true);
            transaction.ꓐ();
        });
        // Runs on its own thread so initV is not held up, and no result is handled here.
        new Thread(() -> AuthService.getAuth()).start();
    }

    @Override
    public void initD() {
    }

    @Override
    public void onBackPressed() {
        long currentTimeMillis = System.currentTimeMillis();
        // Two presses within 2000 ms finish the activity. For example, a press at 10000 shows the
        // toast; a press at 11500 is 1500 ms later and finishes. A press at 12500 would show the
        // toast again and restart the window.
        if (currentTimeMillis - firstTime > 2000) {
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show();
            this.firstTime = currentTimeMillis;
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This only acts when ll_four is marked selected, and then switches back to the home tab
        // the same way the ll_two click does.
        if (((LinearLayout) findViewById(R.id.ll_four)).isSelected()) {
            ua357_2 transaction = getSupportFragmentManager().ꐌ();
            ua2ab_2.ꉩ(transaction, "supportFragmentManager.beginTransaction()");
            hideFragment(transaction);
            updateDefault();
            ua4d0_2.ꌆ(this).ꋲ(false).ꎚ();
            HomeFragment homeFragment = this.homeFragment;
            if (homeFragment == null) {
                HomeFragment fragment = new HomeFragment();
                this.homeFragment = fragment;
                ua2ab_2.ꍛ(fragment);
                transaction.ꓮ(R.id.fl, fragment);
            } else {
                ua2ab_2.ꍛ(homeFragment);
                transaction.ꌱ(homeFragment);
            }
            ((TextView) findViewById(R.id.tv_two)).setTextColor(getResources().getColor(2131034162));
            ((ImageView) findViewById(R.id.iv_two)).setImageResource(2131492874);
            ((LinearLayout) findViewById(R.id.ll_two)).setSelected(true);
            transaction.ꓐ();
        }
    }

    public final void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }
}
