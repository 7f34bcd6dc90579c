/*
 * Shows one question as a QuestionView built in code, fed with a position, the question data and a
 * name string passed through the argument bundle from newInstance. Once the view is filled, the
 * fragment listens on the default EventBus for sticky messages whose type is 99 plus its position,
 * and hands their attached data to the view. It stops listening when the view is destroyed.
 */
package com.cn.talvivia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.talvivia.base.BaseFragment;
import com.cn.talvivia.base.EventMsg;
import com.cn.talvivia.enity.QuesAnsAttachmentDTOS;
import com.cn.talvivia.enity.QuestionEnity;
import com.cn.talvivia.widgets.QuestionView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuestionFragment extends BaseFragment {
    private int mPosition;

    /**
     * Values go into the argument Bundle so they survive re-creation of the fragment; the question
     * travels as a Serializable.
     */
    public static QuestionFragment newInstance(int position, QuestionEnity data, String spContinueName) {
        QuestionFragment fragment = new QuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("spContinueName", spContinueName);
        bundle.putInt("position", position);
        bundle.putSerializable("question", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public QuestionView onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No layout file is inflated, so onViewCreated and the subscriber can cast the fragment's
        // view straight to QuestionView.
        return new QuestionView(container.getContext());
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        Bundle bundle = getArguments();
        mPosition = bundle.getInt("position");
        String spContinueName = bundle.getString("spContinueName");
        QuestionEnity question = (QuestionEnity) bundle.getSerializable("question");

        ((QuestionView) v).setData(question, mPosition, spContinueName);
        // Registered once the view and mPosition are set, because a pending sticky event is
        // delivered during register; onDestroyView unregisters, so it waits for the next view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateFileView(EventMsg msg) {
        // Each page reacts only to its own type: the fragment at position 2 handles type 101 and
        // ignores the rest.
        if (msg.getType() == 99 + mPosition) {
            QuesAnsAttachmentDTOS data = (QuesAnsAttachmentDTOS) msg.getData();
            if (data != null) {
                ((QuestionView) getView()).setData_File(data);
            }
            // After a match every sticky event on the bus is removed, not only this one, even when
            // the data was null, so nothing is redelivered on a later register.
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
