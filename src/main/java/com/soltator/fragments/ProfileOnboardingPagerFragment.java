package com.soltator.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ui.onboarding.FreshInstallFlag;

import soltator.web.app.R;

/** One onboarding page: how to do the task, or, once it is done, a placeholder that says so. */
public class ProfileOnboardingPagerFragment extends Fragment {
    public View placeholderView;
    public View pagerView;
    /** Whether the page explains the task (not done yet); set off the main thread by the page's check. */
    public volatile boolean showPager = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding_page, container, false);
        FreshInstallFlag.Task task = (FreshInstallFlag.Task) requireArguments().getSerializable("task");
        ((TextView) view.findViewById(R.id.title)).setText(task.titleRes);
        placeholderView = view.findViewById(R.id.placeholder);
        pagerView = view.findViewById(R.id.page);
        placeholderView.setVisibility(showPager ? View.GONE : View.VISIBLE);
        pagerView.setVisibility(showPager ? View.VISIBLE : View.GONE);
        return view;
    }
}
