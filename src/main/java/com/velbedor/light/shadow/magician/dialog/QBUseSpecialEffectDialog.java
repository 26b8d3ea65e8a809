/*
 * Shows a promotion dialog for one effect, on QBBaseDialog with the dialog_use_special_effect
 * layout, 0.8 width and null animations. The constructor sets ttype, isRecommend and isShowTry,
 * and init reads them to fill in the views. Recommend mode shows a per-type hint, a random user
 * percentage and an animated GIF; the other mode shows the unlock icon and an optional try label.
 * setImagebg then picks the background by ttype. The unlock row reports listener.sure(), the try
 * label reports listener.tryIt(), and the close icon only dismisses.
 */
package com.velbedor.light.shadow.magician.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbedor.light.shadow.magician.R;

import java.util.Random;

import com.bumptech.glide.Glide;

public final class QBUseSpecialEffectDialog extends QBBaseDialog{
    private final int contentViewId;
    private Context tcontext;
    private OnSelectQuitListener listener;
    /**
     * Selects the hint (1 to 5) and the background (1 to 11); values outside those ranges fall
     * back to defaults in both switches.
     */
    private int ttype = 1;
    private boolean isRecommend;
    /**
     * Read only in non-recommend mode, where it shows or hides the try label.
     */
    private boolean isShowTry = true;

    @Override
    public Void setEnterAnim() {
        return null;
    }

    @Override
    public Void setExitAnim() {
        return null;
    }

    @Override
    public float setWidthScale() {
        return 0.8f;
    }

    public QBUseSpecialEffectDialog(Context context, int ttype, boolean isRecommend, boolean is_show_try) {
        super(context);
        contentViewId = R.layout.dialog_use_special_effect;
        tcontext = context;
        this.ttype = ttype;
        this.isRecommend = isRecommend;
        isShowTry = is_show_try;
    }

    @Override
    public void init() {

        if (isRecommend){
            // The starting value is also the fallback: a ttype outside 1 to 5 keeps it, which is
            // the same text as case 2.
            String hint = "网红打卡 爆款漫画";
            switch (ttype) {
                case 1:
                    hint = "风格转换 任你挑选";
                    break;
                case 2:
                    hint = "网红打卡 爆款漫画";
                    break;
                case 3:
                    hint = "黑白上色 轻松一键";
                    break;
                case 4:
                    hint = "任意照片 大片处理";
                    break;
                case 5:
                    hint = "想要变美 一键搞定";
                    break;
            }
            ((TextView) findViewById(R.id.tv_hint)).setText(hint);
            ((TextView) findViewById(R.id.tv_unlock_home_pop)).setText("试试看");
            // nextInt(21) yields 0 to 20, so p ranges from 80 to 100 inclusive; for example, a
            // draw of 7 gives 87.
            int p = new Random().nextInt(21) + 80;
            ((TextView) findViewById(R.id.tv_try_home_popup)).setText(p + "%的用户都在玩");
            // Recommend mode hides the unlock icon and shows the GIF view, and the other branch
            // does the reverse, so both views are set whichever branch runs.
            findViewById(R.id.iv_unlock_home_popup).setVisibility(View.GONE);
            findViewById(R.id.iv_gif_recommend).setVisibility(View.VISIBLE);
            // Glide decodes the drawable resource as an animated GIF, using the dialog's own
            // getContext() rather than tcontext.
            Glide.with(getContext()).asGif().load(R.drawable.bg_recommend_dialog).into((ImageView) findViewById(R.id.iv_gif_recommend));
        }else {
            ((TextView) findViewById(R.id.tv_hint)).setText("");
            ((TextView) findViewById(R.id.tv_unlock_home_pop)).setText("立即使用");
            ((TextView) findViewById(R.id.tv_try_home_popup)).setText("先试试");
            findViewById(R.id.iv_unlock_home_popup).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_gif_recommend).setVisibility(View.GONE);
            // The try label's visibility is set only in this branch; in recommend mode it keeps
            // whatever state the layout gives it.
            if (isShowTry){
                findViewById(R.id.tv_try_home_popup).setVisibility(View.VISIBLE);
            }else {
                findViewById(R.id.tv_try_home_popup).setVisibility(View.GONE);
            }

        }

        // Runs in both modes, after the texts, with the same ttype field that chose the hint.
        setImagebg(ttype);

        LinearLayout ll_unlock_home_popup = findViewById(R.id.ll_unlock_home_popup);
        // Both action taps call the listener first and then dismiss; with no listener set, they
        // only dismiss.
        ll_unlock_home_popup.setOnClickListener(v -> {
            if(listener != null){
                listener.sure();
            }
            dismiss();
        });
        TextView tv_try_home_popup = findViewById(R.id.tv_try_home_popup);
        // tryIt fires in recommend mode too, where this label shows the percentage text instead of
        // the try prompt.
        tv_try_home_popup.setOnClickListener(v -> {
            if(listener != null){
                listener.tryIt();
            }
            dismiss();
        });

        ImageView iv_close_home_popup = findViewById(R.id.iv_close_home_popup);
        iv_close_home_popup.setOnClickListener(v -> dismiss());
    }

    /**
     * Public and driven by its parameter rather than the field, so a caller can change the
     * background after init without touching ttype. Each case repeats the same lookup with a null
     * check, so a layout without iv_bg_home_popup makes it a no-op. Values outside 1 to 11, such
     * as 0 or negatives, get the default branch's background, the same one as case 2.
     */
    public final void setImagebg(int ttype) {
        switch (ttype) {
            case 1:
                ImageView iv_bg_home_popup = (ImageView) findViewById(R.id.iv_bg_home_popup);
                if (iv_bg_home_popup != null) {
                    iv_bg_home_popup.setBackgroundResource(R.drawable.bg_dialog_home_popup_style1);
                }
                break;
            case 2:
                ImageView iv_bg_home_popup2 = (ImageView) findViewById(R.id.iv_bg_home_popup);
                if (iv_bg_home_popup2 != null) {
                    iv_bg_home_popup2.setBackgroundResource(R.drawable.bg_dialog_home_popup_anime);
                }
                break;
            case 3:
                ImageView iv_bg_home_popup3 = (ImageView) findViewById(R.id.iv_bg_home_popup);
                if (iv_bg_home_popup3 != null) {
                    iv_bg_home_popup3.setBackgroundResource(R.drawable.bg_dialog_home_popup_colored);
                }
                break;
            case 4:
                ImageView iv_bg_home_popup4 = (ImageView) findViewById(R.id.iv_bg_home_popup);
                if (iv_bg_home_popup4 != null) {
                    iv_bg_home_popup4.setBackgroundResource(R.drawable.bg_dialog_home_popup_hd);
                }
                break;
            case 5:
                ImageView iv_bg_home_popup5 = (ImageView) findViewById(R.id.iv_bg_home_popup);
                if (iv_bg_home_popup5 != null) {
                    iv_bg_home_popup5.setBackgroundResource(R.drawable.bg_dialog_home_popup_beauty);
                }
                break;
            case 6:
                ImageView iv_bg_home_popup6 = (ImageView) findViewById(R.id.iv_bg_home_popup);
                if (iv_bg_home_popup6 != null) {
                    iv_bg_home_popup6.setBackgroundResource(R.drawable.bg_dialog_home_popup_pen);
                }
                break;
            case 7:
                ImageView iv_bg_home_popup7 = (ImageView) findViewById(R.id.iv_bg_home_popup);
                if (iv_bg_home_popup7 != null) {
                    iv_bg_home_popup7.setBackgroundResource(R.drawable.bg_dialog_home_popup_emoji);
                }
                break;
            case 8:
                ImageView iv_bg_home_popup8 = (ImageView) findViewById(R.id.iv_bg_home_popup);
                if (iv_bg_home_popup8 != null) {
                    iv_bg_home_popup8.setBackgroundResource(R.drawable.bg_dialog_home_popup_neon);
                }
                break;
            case 9:
                ImageView iv_bg_home_popup9 = (ImageView) findViewById(R.id.iv_bg_home_popup);
                if (iv_bg_home_popup9 != null) {
                    iv_bg_home_popup9.setBackgroundResource(R.drawable.bg_dialog_home_popup_drawing);
                }
                break;
            case 10:
                ImageView iv_bg_home_popup10 = (ImageView) findViewById(R.id.iv_bg_home_popup);
                if (iv_bg_home_popup10 != null) {
                    iv_bg_home_popup10.setBackgroundResource(R.drawable.bg_dialog_home_popup_sketch);
                }
                break;
            case 11:
                ImageView iv_bg_home_popup11 = (ImageView) findViewById(R.id.iv_bg_home_popup);
                if (iv_bg_home_popup11 != null) {
                    iv_bg_home_popup11.setBackgroundResource(R.drawable.bg_dialog_home_popup_sketch_colored);
                }
                break;
            default:
                ImageView iv_bg_home_popup1 = (ImageView) findViewById(R.id.iv_bg_home_popup);
                if (iv_bg_home_popup1 != null) {
                    iv_bg_home_popup1.setBackgroundResource(R.drawable.bg_dialog_home_popup_anime);
                }
        }

    }

    /**
     * sure is for the unlock row and tryIt for the try label; the close icon calls neither.
     */
    public interface OnSelectQuitListener {
        void sure();
        void tryIt();
    }

    /**
     * Has the same effect as setListener; the latest listener replaces any earlier one.
     */
    public final void setOnSelectButtonListener(OnSelectQuitListener l) {
        listener = l;

    }

    public final Context getTcontext() {
        return tcontext;
    }

    public final void setTcontext(Context tcontext) {
        this.tcontext = tcontext;
    }

    public final OnSelectQuitListener getListener() {
        return listener;
    }

    public final void setListener(OnSelectQuitListener listener) {
        this.listener = listener;
    }

    @Override
    public int getContentViewId() {
        return contentViewId;
    }

    public final int getTtype() {
        return ttype;
    }

    /**
     * These setters only change fields; the views reflect the new values only when init next reads
     * them.
     */
    public final void setTtype(int ttype) {
        this.ttype = ttype;
    }

    public final boolean isRecommend() {
        return isRecommend;
    }

    public final void setRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    public final boolean isShowTry() {
        return isShowTry;
    }

    public final void setShowTry(boolean isShowTry) {
        this.isShowTry = isShowTry;
    }
}
