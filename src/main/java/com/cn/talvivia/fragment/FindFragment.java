/*
 * Shows a simple page with one text view, which is bound in onCreateView, filled in onStart and
 * released in onDestroyView.
 */
package com.cn.talvivia.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cn.talvivia.R;

//发现-Fragment
public class FindFragment extends Fragment {

    @BindView(R.id.tv)
    TextView tv;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find, null);
        // The returned Unbinder is kept so onDestroyView can release the binding.
        unbinder = ButterKnife.bind(this, view);
        Log.i("zzz", "MineFragment   onCreateView()");
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Setting the text in onStart applies it each time the fragment starts; tv is bound only
        // between onCreateView and onDestroyView, which covers this call.
        tv.setText(R.string.find);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, tv is null until the view is created again.
        unbinder.unbind();
    }
}
