/*
 * Keeps the repository passed to the constructor in a public final field, so screens using this
 * view model make their data calls through hsRepository.
 */
package com.velbedor.light.shadow.magician.model;

import com.velbedor.light.shadow.magician.model.base.BaseViewModel;

import app.core.shared.base.common.data.repository.HsAiRepository;

/**
 * 这里主要处理数据相关的需求，每个需要处理数据和相关逻辑的界面都需要
 * 继承 BaseViewModel 并依赖一个Repository仓库
 */
public final class HsAiViewModel extends BaseViewModel {

    public final HsAiRepository hsRepository;

    /**
     * 构造方法中依赖了Repository
     */
    public HsAiViewModel(HsAiRepository hsRepository) {
        this.hsRepository = hsRepository;
    }
}
