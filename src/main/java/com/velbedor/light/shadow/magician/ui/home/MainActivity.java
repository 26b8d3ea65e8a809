/*
 * Hosts the main screen with a bottom tab bar whose tabs swap fragments inside the R.id.fl
 * container. initV creates the home fragment, clears any fragments the manager still holds, shows
 * home and then wires the tab clicks. Each tab switch runs in one transaction: hideFragment hides
 * every fragment made so far, updateDefault resets all tab visuals, and the chosen fragment is
 * added on first use or shown again before its tab is marked selected. The selected flag on each
 * tab layout records which tab is active, and two back presses within two seconds close the
 * activity.
 */
package com.velbedor.light.shadow.magician.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.velbedor.light.shadow.magician.R;
import com.velbedor.light.shadow.magician.ui.base.BaseActivity;
import com.velbedor.light.shadow.magician.ui.mine.MeFragment;
import com.velbedor.light.shadow.magician.util.AuthService;

import java.util.List;

import com.gyf.immersionbar.ImmersionBar;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.FragmentTransaction;

/**
 * 首页activity
 */
public final class MainActivity extends BaseActivity {
    /**
     * Time of the last back press that showed the exit hint; starting at 0 means the first press
     * always shows it, since the current clock minus 0 exceeds 2000.
     */
    private long firstTime;
    private HomeFragment homeFragment;
    private Fragment newsFragment;
    private MeFragment meFragment;
    /**
     * Wall-clock time stored when initV runs; it is only read and written through getLoadTime and
     * setLoadTime.
     */
    private long loadTime;

    /**
     * Hides each tab fragment created so far and skips the null ones, so whichever fragment the
     * caller adds or shows next in the same transaction is the only visible one.
     */
    private final void hideFragment(FragmentTransaction transaction) {
        MeFragment meFragment = this.meFragment;
        if (meFragment != null) {
            Intrinsics.checkNotNull(meFragment);
            transaction.hide(meFragment);
        }
        HomeFragment homeFragment = this.homeFragment;
        if (homeFragment != null) {
            Intrinsics.checkNotNull(homeFragment);
            transaction.hide(homeFragment);
        }
        Fragment fragment = this.newsFragment;
        if (fragment != null) {
            Intrinsics.checkNotNull(fragment);
            transaction.hide(fragment);
        }
    }

    /**
     * Requires homeFragment to be set already, which initV does first; otherwise the null check
     * before the add throws.
     */
    private final void setDefaultFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        Intrinsics.checkNotNullExpressionValue(fragments, "supportFragmentManager.fragments");
        // Removes fragments the manager still holds, each in its own commit, so home is not added
        // on top of stale copies.
        if (fragments.size() > 0) {
            for (Fragment next : fragments) {
                getSupportFragmentManager().beginTransaction().remove(next).commit();
            }
        }
        ImmersionBar statusBar = ImmersionBar.with(this);
        Intrinsics.checkExpressionValueIsNotNull(statusBar, "this");
        // Light status bar icons for the home tab; the click handlers make the same choice and use
        // dark icons only for the mine tab.
        statusBar.statusBarDarkFont(false);
        statusBar.init();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Intrinsics.checkNotNullExpressionValue(transaction, "supportFragmentManager.beginTransaction()");
        HomeFragment homeFragment = this.homeFragment;
        Intrinsics.checkNotNull(homeFragment);
        transaction.add(R.id.fl, homeFragment).commit();
        ((TextView) findViewById(R.id.tv_two)).setTextColor(getResources().getColor(R.color.tab_text_selected));
        ((ImageView) findViewById(R.id.iv_two)).setImageResource(R.mipmap.ic_tab_home_selected);
        // The tab click guards read this selected flag, so home counts as the active tab from here
        // on.
        findViewById(R.id.ll_two).setSelected(true);
    }

    /**
     * Returns all three tabs to their unselected look and clears their selected flags; callers
     * then restyle and select only the tab being opened, so one tab ends up selected.
     */
    private final void updateDefault() {
        findViewById(R.id.ll_three).setSelected(false);
        findViewById(R.id.ll_four).setSelected(false);
        findViewById(R.id.ll_two).setSelected(false);
        findViewById(R.id.ll_bot).setBackgroundColor(getResources().getColor(R.color.tab_bar_bg));
        ((TextView) findViewById(R.id.tv_two)).setTextColor(getResources().getColor(R.color.tab_text_normal));
        ((TextView) findViewById(R.id.tv_four)).setTextColor(getResources().getColor(R.color.tab_text_normal));
        ((TextView) findViewById(R.id.tv_three)).setTextColor(getResources().getColor(R.color.tab_text_normal));
        ((ImageView) findViewById(R.id.iv_two)).setImageResource(R.mipmap.ic_tab_home_normal);
        ((ImageView) findViewById(R.id.iv_four)).setImageResource(R.mipmap.ic_tab_four_normal);
        ((ImageView) findViewById(R.id.iv_three)).setImageResource(R.mipmap.ic_tab_mine_normal);
    }

    public final long getLoadTime() {
        return this.loadTime;
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void initV(Bundle bundle) {
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.color_status_bar).init();
        this.loadTime = System.currentTimeMillis();
        if (this.homeFragment == null) {
            this.homeFragment = new HomeFragment();
        }
        setDefaultFragment();
        MainActivity activity = this;
        findViewById(R.id.ll_two).setOnClickListener(view -> {
            Intrinsics.checkNotNullParameter(activity, "activity");
            // Clicking the tab that is already active does nothing, which avoids a redundant
            // transaction and a second add of the same fragment.
            if (activity.findViewById(R.id.ll_two).isSelected()) {
                return;
            }
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            Intrinsics.checkNotNullExpressionValue(transaction, "supportFragmentManager.beginTransaction()");
            // Hiding and resetting come before the add or show below, so the newly chosen fragment
            // and tab are not hidden or reset again afterwards.
            activity.hideFragment(transaction);
            activity.updateDefault();
            ImmersionBar.with(activity).statusBarDarkFont(false).init();
            HomeFragment homeFragment = activity.homeFragment;
            // First visit creates the fragment, keeps it and passes it with R.id.fl; later visits
            // reuse the kept one through show.
            if (homeFragment == null) {
                HomeFragment fragment = new HomeFragment();
                activity.homeFragment = fragment;
                Intrinsics.checkNotNull(fragment);
                transaction.add(R.id.fl, fragment);
            } else {
                Intrinsics.checkNotNull(homeFragment);
                transaction.show(homeFragment);
            }
            ((TextView) activity.findViewById(R.id.tv_two)).setTextColor(activity.getResources().getColor(R.color.tab_text_selected));
            ((ImageView) activity.findViewById(R.id.iv_two)).setImageResource(R.mipmap.ic_tab_home_selected);
            activity.findViewById(R.id.ll_two).setSelected(true);
            transaction.commit();
        });
        findViewById(R.id.ll_four).setOnClickListener(view -> {
            Intrinsics.checkNotNullParameter(activity, "activity");
            // this tab currently has no action
            if (activity.findViewById(R.id.ll_four).isSelected()) {
            }
        });
        findViewById(R.id.ll_three).setOnClickListener(view -> {
            Intrinsics.checkNotNullParameter(activity, "activity");
            if (activity.findViewById(R.id.ll_three).isSelected()) {
                return;
            }
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            Intrinsics.checkNotNullExpressionValue(transaction, "supportFragmentManager.beginTransaction()");
            activity.hideFragment(transaction);
            activity.updateDefault();
            ImmersionBar.with(activity).statusBarDarkFont(true).init();
            MeFragment meFragment = activity.meFragment;
            if (meFragment == null) {
                MeFragment fragment = new MeFragment();
                activity.meFragment = fragment;
                Intrinsics.checkNotNull(fragment);
                transaction.add(R.id.fl, fragment);
            } else {
                Intrinsics.checkNotNull(meFragment);
                // An existing mine fragment has getData called on it before it is shown again,
                // while a new one is only added.
                meFragment.getData();
                MeFragment currentMeFragment = activity.meFragment;
                Intrinsics.checkNotNull(currentMeFragment);
                transaction.show(currentMeFragment);
            }
            ((TextView) activity.findViewById(R.id.tv_three)).setTextColor(activity.getResources().getColor(R.color.tab_text_selected));
            ((ImageView) activity.findViewById(R.id.iv_three)).setImageResource(R.mipmap.ic_tab_mine_selected);
            activity.findViewById(R.id.ll_three).setSelected(true);
            transaction.commit();
        });
        // AuthService.getAuth runs on a separate thread so setup on the main thread does not wait
        // for it.
        new Thread(() -> AuthService.getAuth()).start();
    }

    @Override
    public void initD() {
    }

    @Override
    public void onBackPressed() {
        long currentTimeMillis = System.currentTimeMillis();
        // Example: a press at 10000 ms with firstTime 0 gives 10000 > 2000, so the hint shows and
        // 10000 is stored; a press at 11500 gives 1500 and finishes, while one at 12500 gives 2500
        // and shows the hint again.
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
        // When ll_four is marked selected, a new intent switches back to the home tab with the
        // same hide, reset and add-or-show steps as the home tab click; otherwise the intent
        // changes nothing here.
        if (findViewById(R.id.ll_four).isSelected()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Intrinsics.checkNotNullExpressionValue(transaction, "supportFragmentManager.beginTransaction()");
            hideFragment(transaction);
            updateDefault();
            ImmersionBar.with(this).statusBarDarkFont(false).init();
            HomeFragment homeFragment = this.homeFragment;
            if (homeFragment == null) {
                HomeFragment fragment = new HomeFragment();
                this.homeFragment = fragment;
                Intrinsics.checkNotNull(fragment);
                transaction.add(R.id.fl, fragment);
            } else {
                Intrinsics.checkNotNull(homeFragment);
                transaction.show(homeFragment);
            }
            ((TextView) findViewById(R.id.tv_two)).setTextColor(getResources().getColor(R.color.tab_text_selected));
            ((ImageView) findViewById(R.id.iv_two)).setImageResource(R.mipmap.ic_tab_home_normal);
            findViewById(R.id.ll_two).setSelected(true);
            transaction.commit();
        }
    }

    public final void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }
}
