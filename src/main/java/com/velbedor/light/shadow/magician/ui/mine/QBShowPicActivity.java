/*
 * Shows one picture: initV reads the "url" string extra from the launching intent into url and has
 * Glide load it into iv_pic, and initD wires the back icon to close the screen.
 */
package com.velbedor.light.shadow.magician.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velbedor.light.shadow.magician.R;
import com.velbedor.light.shadow.magician.ui.base.BaseActivity;
import com.velbedor.light.shadow.magician.util.StatusBarUtil;

import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.Glide;

public final class QBShowPicActivity extends BaseActivity {
    /**
     * Starts empty and is replaced in initV by the intent extra; setUrl refuses null through its
     * parameter check.
     */
    private String url = "";

    @Override
    public int setLayoutId() {
        return R.layout.activity_show_pic;
    }

    public final String getUrl() {
        return this.url;
    }

    @Override
    public void initV(Bundle savedInstanceState) {
        StatusBarUtil statusBarUtil = StatusBarUtil.INSTANCE;
        Intrinsics.checkNotNull(this);
        RelativeLayout relativeLayout = findViewById(R.id.rl);
        Intrinsics.checkNotNullExpressionValue(relativeLayout, "rl");
        statusBarUtil.setPaddingSmart(this, relativeLayout);
        statusBarUtil.darkMode(this);
        // The launching intent must carry a "url" extra, because toString is called on the result
        // directly.
        this.url = getIntent().getStringExtra("url").toString();
        Glide.with(this).load(this.url).into((ImageView) findViewById(R.id.iv_pic));
    }

    @Override
    public void initD() {
        findViewById(R.id.iv_back_pic_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QBShowPicActivity.this.finish();
            }
        });
    }

    public final void setUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "<set-?>");
        this.url = url;
    }
}
