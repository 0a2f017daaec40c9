/*
 * Base for fragments whose view comes from a layout resource. onCreateView inflates
 * getContentViewId(), binds annotated fields with ButterKnife, and then calls initView and
 * initData in that order. onDestroyView unbinds them, and mActivity is captured when the fragment
 * attaches.
 */
package com.lorlavex.mobile.fg;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Inflates getContentViewId(), binds it, then runs initView before initData.
 */
public abstract class BaseFragment extends Fragment {
    protected Activity mActivity;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getContentViewId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view, inflater, container, savedInstanceState);
        // initData runs after initView, so it can rely on views that initView has set up.
        initData(savedInstanceState);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding releases the bound views when the fragment's view is destroyed.
        unbinder.unbind();
    }

    protected abstract int getContentViewId();

    protected abstract void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);
}
