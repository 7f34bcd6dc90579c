package com.cn.talvivia.base.mvp;

/**
 * MVP 的 View 层，P 为与之配对的 Presenter
 */
public interface IView<P extends BasePresenter> {
}
