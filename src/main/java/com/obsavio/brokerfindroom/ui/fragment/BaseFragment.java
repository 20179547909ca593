/*
 * Gives tab fragments a fixed setup order. onCreateView inflates getLayoutResId and keeps the
 * root, then onViewCreated calls onInitView with the host activity's intent. findView searches
 * that stored root, so it works only after onCreateView. With clickable true it registers the
 * fragment as the listener, and onClick passes the view and its id to the hook that subclasses
 * override.
 */
package com.obsavio.brokerfindroom.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obsavio.brokerfindroom.ui.BaseActivity;

/**
 * Base of the tab fragments: inflates getLayoutResId(), then onInitView; findView looks views up
 * (and can make the fragment their click listener); clicks go to onClick(View, int).
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    private View rootView;

    protected abstract int getLayoutResId();

    protected abstract void onInitView(@Nullable Bundle savedInstanceState, @Nullable Intent intent);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutResId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The intent is null when the fragment has no host activity at that point.
        onInitView(savedInstanceState, getActivity() == null ? null : getActivity().getIntent());
    }

    protected View findView(int id) {
        return findView(id, false);
    }

    protected View findView(int id, boolean clickable) {
        // The id must exist in this layout. A missing id gives null, and with clickable true the
        // next line would throw.
        View view = rootView.findViewById(id);
        if (clickable) {
            view.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        onClick(v, v.getId());
    }

    protected void onClick(View view, int viewId) {
    }

    /**
     * The host must be a BaseActivity, or this cast throws; dismissLoadingDialog below checks
     * first instead.
     */
    public void showToast(String text) {
        ((BaseActivity) requireActivity()).showToast(text);
    }

    public void showToast(int resId) {
        ((BaseActivity) requireActivity()).showToast(resId);
    }

    public void dismissLoadingDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissLoadingDialog();
        }
    }
}
