/*
 * Base screen for the app's activities. onCreate applies the fixed theme, inflates the subclass
 * layout, locks the screen to portrait and styles the status bar through ImmersionBar, then calls
 * initV and initD in that order. Subclasses supply the layout id and the two init hooks. Each
 * activity holds at most one progress dialog fragment: showProgressDialog creates or reuses it,
 * and dismissProgressDialog dismisses it and forgets it.
 */
package com.velbedor.light.shadow.magician.ui.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.velbedor.light.shadow.magician.R;

import androidx.fragment.app.FragmentManager;

public abstract class BaseActivity extends AppCompatActivity {

    private BaseDialogFragment baseDialogFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies when the window is built.
        setTheme(getAppTheme());
        super.onCreate(savedInstanceState);
        // The layout is inflated before the init hooks run, so initV can already look up views.
        setContentView(setLayoutId());
        // Any exception from the orientation request is swallowed so that creation carries on.
        try {
            //设置当前Activity的屏幕方向为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
        }
        initImmersionBar();
        initActivity(savedInstanceState);
    }

    public final int getAppTheme() {
        return R.style.AppTheme;
    }

    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.color_status_bar)
                .init();
    }

    public void initActivity(Bundle bundle) {
        this.initV(bundle);
        this.initD();
    }

    public abstract int setLayoutId();

    public abstract void initV(Bundle bundle);

    public abstract void initD();

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reuses the held fragment if there is one; otherwise builds one through its companion factory
     * and keeps it for later calls.
     */
    public final void showProgressDialog(@StringRes int loadText) {
        if (this.baseDialogFragment != null) {
            BaseDialogFragment dialogFragment = this.baseDialogFragment;
            if (dialogFragment != null) {
                FragmentManager fragmentManager = this.getSupportFragmentManager();
                dialogFragment.show(fragmentManager, loadText, false);
            }
        } else {
            this.baseDialogFragment = BaseDialogFragment.Companion.newInstance();
            BaseDialogFragment dialogFragment = this.baseDialogFragment;
            if (dialogFragment != null) {
                FragmentManager fragmentManager = this.getSupportFragmentManager();
                dialogFragment.show(fragmentManager, loadText, false);
            }
        }
    }

    public final void dismissProgressDialog() {
        if (this.baseDialogFragment != null) {
            BaseDialogFragment dialogFragment = this.baseDialogFragment;
            if (dialogFragment != null) {
                dialogFragment.dismiss();
            }
            // Clearing the field makes the next show build a new fragment, and a second dismiss
            // with no fragment does nothing.
            this.baseDialogFragment = null;
        }

    }

}
