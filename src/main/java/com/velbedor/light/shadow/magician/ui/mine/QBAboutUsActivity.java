/*
 * Shows the about screen: the back icon closes it, and initD adjusts the top bar, switches to dark
 * status bar icons, sets the title and fills the version label with the app's version name
 * prefixed by "V".
 */
package com.velbedor.light.shadow.magician.ui.mine;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbedor.light.shadow.magician.R;
import com.velbedor.light.shadow.magician.ui.base.BaseActivity;
import com.velbedor.light.shadow.magician.util.StatusBarUtil;

import kotlin.jvm.internal.Intrinsics;

/**
 * about we
 */
public final class QBAboutUsActivity extends BaseActivity {
    @Override
    public int setLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initV(Bundle bundle) {
        QBAboutUsActivity activity = this;
        // The back icon only finishes this activity, returning to the screen that launched it.
        findViewById(R.id.iv_back).setOnClickListener(view -> {
            Intrinsics.checkNotNullParameter(activity, "activity");
            activity.finish();
        });
    }

    @Override
    public void initD() {
        StatusBarUtil statusBarUtil = StatusBarUtil.INSTANCE;
        RelativeLayout relativeLayout = findViewById(R.id.rl_top);
        Intrinsics.checkNotNullExpressionValue(relativeLayout, "rl_top");
        statusBarUtil.setPaddingSmart(this, relativeLayout);
        statusBarUtil.darkMode(this, true);
        ((TextView) findViewById(R.id.tv_title)).setText("关于我们");
        ((TextView) findViewById(R.id.tv_version)).setText("V" + com.blankj.utilcode.util.AppUtils.getAppVersionName());
    }
}
