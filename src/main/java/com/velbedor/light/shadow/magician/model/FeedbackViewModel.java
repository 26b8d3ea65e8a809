/*
 * Holds the feedback repository passed in by the caller and a LiveData of string results that
 * observers read through getFeedResult; nothing in this class posts to it.
 */
package com.velbedor.light.shadow.magician.model;

import androidx.lifecycle.MutableLiveData;

import com.velbedor.light.shadow.magician.model.base.BaseViewModel;

import app.core.shared.base.common.data.repository.FeedbackRepository;

/**
 * 这里主要处理数据相关的需求，每个需要处理数据和相关逻辑的界面都需要
 * 继承 BaseViewModel 并依赖一个Repository仓库
 */
public final class FeedbackViewModel extends BaseViewModel {
    public final MutableLiveData<String> feedResult;

    public final MutableLiveData<String> getFeedResult() {
        return feedResult;
    }

    public final FeedbackRepository feedbackRepository;

    /**
     * 构造方法中依赖了Repository
     */
    public FeedbackViewModel(FeedbackRepository feedbackRepository) {
        this.feedbackRepository = feedbackRepository;
        // The LiveData is created here so that getFeedResult never hands an observer a null
        // holder.
        feedResult=new MutableLiveData<>();
    }
}
