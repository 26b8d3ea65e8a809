/*
 * Keeps the splash repository passed to the constructor in a public final field for the splash
 * screen's data calls, and adds no state of its own.
 */
package com.velbedor.light.shadow.magician.model;

import com.velbedor.light.shadow.magician.model.base.BaseViewModel;

import app.core.shared.base.common.data.repository.SplashRepository;

/**
 * 这里主要处理数据相关的需求，每个需要处理数据和相关逻辑的界面都需要
 * 继承 BaseViewModel 并依赖一个Repository仓库
 */
public final class SplashViewModel extends BaseViewModel {

    public final SplashRepository wmSplashRepository;

    /**
     * 构造方法中依赖了Repository
     */
    public SplashViewModel(SplashRepository wmSplashRepository) {
        this.wmSplashRepository = wmSplashRepository;
    }

}
