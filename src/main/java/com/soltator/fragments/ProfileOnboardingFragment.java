/*
 * Shows the checklist of one onboarding level, picked by the serializable "onboarding type"
 * argument, as a vertical list, with the circular progress view shown only for BASIC. Every resume
 * starts a single-thread executor that runs an OnboardingLoadRunnable built with this fragment,
 * then shuts the executor down. While started the fragment is on the default EventBus, and a
 * completion event is turned into an OnboardingUpdateEvent on that same bus.
 */
package com.soltator.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.jobs.events.OnboardingUpdateEvent;
import app.ui.adapters.OnboardingTaskAdapter;
import app.ui.events.profile.OnboardingCompletedEvent;
import app.ui.listeners.OnboardingLoadRunnable;
import app.ui.onboarding.FreshInstallFlag;

import com.soltator.views.CircularProgressIndicator;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import soltator.web.app.R;

/** The profile's onboarding checklist of one level, checked again each time it is shown. */
public class ProfileOnboardingFragment extends Fragment {
    public View contentView;
    public FreshInstallFlag.OnboardingType level;
    public TextView actionView;
    public CircularProgressIndicator progressView;
    public OnboardingTaskAdapter tasksAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_profile_onboarding, container, false);
        // requireArguments throws if the fragment has no arguments; a missing key gives null,
        // which hides the progress view because BASIC.equals(null) is false.
        level = (FreshInstallFlag.OnboardingType) requireArguments().getSerializable("onboarding type");
        actionView = contentView.findViewById(R.id.action);
        progressView = contentView.findViewById(R.id.progress);
        progressView.setVisibility(FreshInstallFlag.OnboardingType.BASIC.equals(level) ? View.VISIBLE : View.GONE);
        tasksAdapter = new OnboardingTaskAdapter(level);
        RecyclerView tasks = contentView.findViewById(R.id.tasks);
        tasks.setLayoutManager(new LinearLayoutManager(getContext()));
        tasks.setAdapter(tasksAdapter);
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop ties the subscription to the started
        // lifetime, so a stopped fragment gets no events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh executor per resume; shutdown still lets the one queued task run but takes no
        // more, so its thread ends after the load.
        ExecutorService loader = Executors.newSingleThreadExecutor();
        loader.execute(new OnboardingLoadRunnable(this));
        loader.shutdown();
    }

    /** The level is done: the profile shows the next one. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnboardingCompletedEvent event) {
        // Runs on the main thread and only forwards the completion as an update event.
        EventBus.getDefault().post(new OnboardingUpdateEvent());
    }
}
