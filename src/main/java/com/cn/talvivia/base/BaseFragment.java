/*
 * Gives fragments one lazily created loading dialog attached to their host activity. The dialog is
 * dropped with the fragment's view.
 */
package com.cn.talvivia.base;

import android.support.v4.app.Fragment;

import com.cn.talvivia.widgets.DefaultLoadingDialog;

/**
 * Fragment 基类：提供加载框
 */
public class BaseFragment extends Fragment {

    private DefaultLoadingDialog mLoadingDialog;

    public void showLoading() {
        // With no host activity, or a finishing one, there is no window for the dialog, so nothing
        // is shown.
        if (null == getActivity() || getActivity().isFinishing()) {
            return;
        }
        if (null == mLoadingDialog) {
            mLoadingDialog = new DefaultLoadingDialog(getActivity());
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void hideLoading() {
        if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        hideLoading();
        // Dropped so the next view builds a dialog for whatever activity hosts it then.
        mLoadingDialog = null;
        super.onDestroyView();
    }
}
