package com.talrevo.luck.listener;

import android.app.Activity;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.talrevo.base.mode.YAdInfo;
import com.talrevo.base.mode.YBean;

import lib.core.ad.convert.AdResultConverter;

/**
 * One ad load (SplashParams, RewardVideoParams, YTOVideo, ContainerParams). LuckSource fills it
 * through the chained setters, then calls onLoad().
 */
public abstract class YBaseParams {
    protected Activity activity;
    protected ViewGroup viewGroup;
    protected YBean yBean;
    protected String luckId;
    protected int luckTypeId;
    protected YPostListener yPostListener;
    protected int type;
    protected int status;
    /** Read by YTOVideo after a show; nothing sets it. */
    protected boolean isPreload;
    /** The last known ad info: a YAdInfo built here, or a raw ATAdInfo from YTOVideo. */
    protected ATAdInfo yatAdInfo;

    /**
     * Every setter returns this typed as YBaseParams, so a chain loses the subclass type.
     */
    public YBaseParams setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public YBaseParams setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
        return this;
    }

    public YBaseParams setYBean(YBean yBean) {
        this.yBean = yBean;
        return this;
    }

    public YBaseParams setLuckId(String luckId) {
        this.luckId = luckId;
        return this;
    }

    public YBaseParams setLuckTypeId(int luckTypeId) {
        this.luckTypeId = luckTypeId;
        return this;
    }

    public YBaseParams setYPostListener(YPostListener yPostListener) {
        this.yPostListener = yPostListener;
        return this;
    }

    public YBaseParams setType(int type) {
        this.type = type;
        return this;
    }

    public YBaseParams setStatus(int status) {
        this.status = status;
        return this;
    }

    /**
     * Stores the source's info, with the luck id, as the last known info and returns it.
     */
    public YAdInfo setYatAdInfo(ATAdInfo adInfo) {
        // Reads luckId, so setLuckId has to come first or the info carries a null luck id.
        YAdInfo info = AdResultConverter.INSTANCE.createAdInfo(luckId, adInfo);
        // The field keeps the converted info, not the argument.
        yatAdInfo = info;
        return info;
    }

    public abstract void onLoad();

    public abstract void onShow();

    /**
     * Drops the activity and container. The listener is kept: the ad objects' source listeners
     * stay attached and may still report after a recycle.
     */
    public void onRecycle() {
        activity = null;
        viewGroup = null;
    }
}
