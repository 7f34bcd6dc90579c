package com.cn.talvivia.base.mvp;

/**
 * MVP 的 Presenter 层，持有 View
 */
public class BasePresenter<V extends IView> {

    protected V mRootView;

    public BasePresenter(V rootView) {
        this.mRootView = rootView;
    }
}
