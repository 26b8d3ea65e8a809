/*
 * Result screen that shows a processed image from the "savePath" extra and lets the user flip
 * between it and the original from the "firstImage" extra by tapping two frames. The tapped frame
 * sets type, which picks the branch savePicture takes. Saving records the processed path in the
 * "templates" list, and two seconds later mGoUnlockTask hides the save row and reveals the finish
 * button. The close icon asks through QBQuitTipDialog before finishing.
 */
package com.velbedor.light.shadow.magician.ui.camera;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.velbedor.light.shadow.magician.R;
import com.velbedor.light.shadow.magician.dialog.QBQuitTipDialog;
import com.velbedor.light.shadow.magician.ui.base.BaseActivity;
import com.velbedor.light.shadow.magician.util.RxUtils;
import com.velbedor.light.shadow.magician.util.SharedPreUtils;
import com.velbedor.light.shadow.magician.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;


import com.bumptech.glide.Glide;

import kotlin.jvm.internal.Intrinsics;

public final class QBImgEnhanceActivity extends BaseActivity {

    /**
     * Created with the constructing thread's looper, which is the main thread for an activity; it
     * runs mGoUnlockTask after a save.
     */
    private final Handler mHandler = new Handler();

    /**
     * Original image path, shown when the fl_now frame is chosen; it is null if the extra is
     * absent.
     */
    private String firstImg;

    /**
     * Processed image path; both save branches record this value.
     */
    private String nowImageUri;

    /**
     * 0 means the fl_now frame is chosen and any other value means the fl_txzq frame; it starts at
     * 1 to match the highlighting set in initV.
     */
    private int type = 1;

    /**
     * Built on the first close tap and reused afterwards.
     */
    private QBQuitTipDialog wmQuitTipDialog;

    @Override
    public int setLayoutId() {
        return R.layout.activity_img_enhance;
    }

    @SuppressLint({"CheckResult"})
    @Override
    public void initV(@Nullable Bundle bundle) {
        StatusBarUtil.INSTANCE.setPaddingSmart(this, this.findViewById(R.id.rl));
        // getStringExtra returns null when the extra is missing; the type 1 save branch then shows
        // a failure toast instead of saving.
        this.nowImageUri = this.getIntent().getStringExtra("savePath");
        this.firstImg = this.getIntent().getStringExtra("firstImage");
        FrameLayout frameLayout = this.findViewById(R.id.fl_now);
        frameLayout.setBackgroundResource(R.color.choose_bg_normal);
        // fl_txzq starts highlighted and fl_now plain, matching the initial type of 1.
        frameLayout = this.findViewById(R.id.fl_txzq);
        frameLayout.setBackgroundResource(R.drawable.bg_choose_selected);
        Glide.with(this).load(this.nowImageUri).into((ImageView) this.findViewById(R.id.iv_image_enhance_activity));
    }

    // Registers the image and puts it at the front of the saved "templates" list
    private final void savePicture() {
        // With type 0 only a media-scan broadcast is sent for nowImageUri and no MediaStore row is
        // inserted; a null path throws from checkNotNull below.
        if (this.type == 0) {
            this.showProgressDialog(R.string.saving);
            this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + this.nowImageUri)));

            List list = new ArrayList();
            list = SharedPreUtils.getInstance().getDataList("templates");
            // New entries go first: a stored list [a, b] becomes [path, a, b], and an empty one is
            // replaced by a fresh single-item list. Each save adds the path again even if it is
            // already there.
            if (list.size() > 0) {
                Intrinsics.checkNotNull(this.nowImageUri);
                list.add(0, this.nowImageUri);
            } else {
                list = new ArrayList();
                Intrinsics.checkNotNull(this.nowImageUri);
                list.add(this.nowImageUri);
            }

            SharedPreUtils.getInstance().setDataList("templates", list);
            // Removing first keeps a single pending task: two saves 1 s apart run it once, 2 s
            // after the second save.
            this.mHandler.removeCallbacks(this.mGoUnlockTask);
            this.mHandler.postDelayed(this.mGoUnlockTask, 2000L);
        } else if (this.nowImageUri != null) {
            this.showProgressDialog(R.string.saving);

            try {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, this.nowImageUri);
                values.put("mime_type", "image/commic");
                ContentResolver resolver = this.getContentResolver();
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // checkNotNull throws when insert returns null; the catch absorbs this, which
                // skips the scan broadcast but not the list update below.
                Intrinsics.checkNotNull(resolver.insert(uri, values));
                this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + this.nowImageUri)));
            } catch (Exception e) {
                e.printStackTrace();
            }

            List list = new ArrayList();
            list = SharedPreUtils.getInstance().getDataList("templates");
            if (list.size() > 0) {
                list.add(0, this.nowImageUri);
            } else {
                list = new ArrayList();
                list.add(this.nowImageUri);
            }

            SharedPreUtils.getInstance().setDataList("templates", list);
            this.mHandler.removeCallbacks(this.mGoUnlockTask);
            this.mHandler.postDelayed(this.mGoUnlockTask, 2000L);
        } else {
            Toast.makeText(this, "合成失败，请重试", Toast.LENGTH_SHORT).show();
        }

    }

    // Runs after saving: hides the progress dialog and shows the finish button
    private final Runnable mGoUnlockTask = new Runnable() {
        // Initialized with the instance, so it exists before any click can post it; it touches
        // views, so it has to run on the main thread, where mHandler posts it.
        public final void run() {
            QBImgEnhanceActivity.this.dismissProgressDialog();
            QBImgEnhanceActivity.this.findViewById(R.id.tv_complte_image_enhance_activity).setVisibility(View.VISIBLE);
            QBImgEnhanceActivity.this.findViewById(R.id.rl_save).setVisibility(View.GONE);
            Toast.makeText(QBImgEnhanceActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
        }
    };

    @SuppressLint({"CheckResult"})
    @Override
    public void initD() {
        // The quit dialog's sure callback is set on every tap before show, and it finishes this
        // activity.
        this.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(@Nullable View v) {
                if (QBImgEnhanceActivity.this.wmQuitTipDialog == null) {
                    QBImgEnhanceActivity.this.wmQuitTipDialog = new QBQuitTipDialog(QBImgEnhanceActivity.this);
                }

                QBQuitTipDialog dialog = QBImgEnhanceActivity.this.wmQuitTipDialog;
                Intrinsics.checkNotNull(dialog);
                dialog.setOnSelectButtonListener(new QBQuitTipDialog.OnSelectQuitListener() {
                    @Override
                    public void sure() {
                        QBImgEnhanceActivity.this.finish();
                    }
                });
                dialog = QBImgEnhanceActivity.this.wmQuitTipDialog;
                Intrinsics.checkNotNull(dialog);
                dialog.show();
            }
        });
        // The finish button closes the screen without the quit prompt; it only becomes visible
        // once mGoUnlockTask has run.
        this.findViewById(R.id.tv_complte_image_enhance_activity).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                    QBImgEnhanceActivity.this.finish();
            }
        });
        RxUtils rxUtils = RxUtils.INSTANCE;
        FrameLayout frameLayout = this.findViewById(R.id.fl_now);
        // Choosing fl_now sets type 0, loads firstImg and moves the highlight to that frame.
        rxUtils.doubleClick(frameLayout, new RxUtils.OnEvent() {
            public void onEventClick() {
                QBImgEnhanceActivity.this.setType(0);
                Glide.with(QBImgEnhanceActivity.this).load(QBImgEnhanceActivity.this.getFirstImg()).into((ImageView) QBImgEnhanceActivity.this.findViewById(R.id.iv_image_enhance_activity));
                FrameLayout layout = QBImgEnhanceActivity.this.findViewById(R.id.fl_now);
                layout.setBackgroundResource(R.drawable.bg_choose_selected);
                layout = QBImgEnhanceActivity.this.findViewById(R.id.fl_txzq);
                layout.setBackgroundResource(R.color.choose_bg_normal);
            }
        });
        frameLayout = this.findViewById(R.id.fl_txzq);
        // Choosing fl_txzq sets type 1 and shows nowImageUri again, restoring the state set up in
        // initV.
        rxUtils.doubleClick(frameLayout, new RxUtils.OnEvent() {
            @SuppressLint({"CheckResult"})
            public void onEventClick() {
                QBImgEnhanceActivity.this.setType(1);
                FrameLayout layout = QBImgEnhanceActivity.this.findViewById(R.id.fl_now);
                layout.setBackgroundResource(R.color.choose_bg_normal);
                layout = QBImgEnhanceActivity.this.findViewById(R.id.fl_txzq);
                layout.setBackgroundResource(R.drawable.bg_choose_selected);
                Glide.with(QBImgEnhanceActivity.this).load(QBImgEnhanceActivity.this.getNowImageUri()).into((ImageView) QBImgEnhanceActivity.this.findViewById(R.id.iv_image_enhance_activity));
            }
        });
        TextView saveView = this.findViewById(R.id.tv_save);
        // Each tap that passes through RxUtils.doubleClick calls savePicture, which reads type at
        // that moment to pick its branch.
        rxUtils.doubleClick(saveView, new RxUtils.OnEvent() {
            public void onEventClick() {
                QBImgEnhanceActivity.this.savePicture();
            }
        });
    }

    @Nullable
    public final String getFirstImg() {
        return this.firstImg;
    }

    public final void setFirstImg(@Nullable String firstImg) {
        this.firstImg = firstImg;
    }

    @Nullable
    public final String getNowImageUri() {
        return this.nowImageUri;
    }

    public final void setNowImageUri(@Nullable String nowImageUri) {
        this.nowImageUri = nowImageUri;
    }

    public final int getType() {
        return this.type;
    }

    /**
     * No range check is made: savePicture treats 0 as the original and every other value as the
     * processed image.
     */
    public final void setType(int type) {
        this.type = type;
    }

}
