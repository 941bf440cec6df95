/*
 * Builds a fresh Page fragment for each pager position and passes the position and the tryUsOut
 * flag as arguments, so a page that FragmentStatePagerAdapter recreates can rebuild itself. The
 * page count is the length of TITLES, so its last index is the account page. Pages reach their
 * screen through the static listener, which the constructor sets and a page's onDestroy clears
 * when that screen is finishing.
 */
package com.soltator.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.activity.handlers.CreateAccountSlideClick;

import org.json.JSONObject;

import soltator.web.app.R;

/** The showcase's pages: four that show what the app does, then the page to create an account. */
public class ProductShowcaseAdapter extends FragmentStatePagerAdapter {

    /** What the showcase's pages ask of their screen. */
    public interface OnShowcaseActionListener {
        void onSkipped();

        void onUserLoaded(JSONObject user, boolean b);

        void onError();

        void startEmailSignUp();

        void signUpWithEmail();

        void skipRegistration();

        void next();

        /**
         * Defaults to signUpWithEmail, so implementers need not override it.
         */
        default void onCreateAccountClicked() {
            signUpWithEmail();
        }
    }

    /**
     * TITLES and TEXTS must keep the same length and order: position i takes entry i of each.
     */
    public static final int[] TITLES = {R.string.showcase_title_scan, R.string.showcase_title_explore, R.string.showcase_title_buy,
            R.string.showcase_title_friends, R.string.showcase_title_account};
    public static final int[] TEXTS = {R.string.showcase_text_scan, R.string.showcase_text_explore, R.string.showcase_text_buy,
            R.string.showcase_text_friends, R.string.showcase_text_account};

    /** The screen the pages report to (the one showing them). */
    public static OnShowcaseActionListener listener;
    /**
     * When true, the last page shows the second-chance text instead of its usual text.
     */
    public final boolean tryUsOut;

    public ProductShowcaseAdapter(FragmentManager fragmentManager, boolean tryUsOut, OnShowcaseActionListener showcase) {
        // Only the page on screen reaches the resumed state.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tryUsOut = tryUsOut;
        // The field is static, so each new adapter replaces the listener for every page, those of
        // earlier adapters included.
        listener = showcase;
    }

    @Override
    public Fragment getItem(int position) {
        // Values go in arguments rather than fields because the system recreates fragments through
        // their no-argument constructor and keeps only their arguments.
        Page page = new Page();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putBoolean("try_us_out", tryUsOut);
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    /** One page: its title and text, and its button (next, or create an account on the last page). */
    public static class Page extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.product_showcase_page, container, false);
            int position = getArguments().getInt("position");
            // With five titles, position 4 is the last page.
            boolean last = position == TITLES.length - 1;
            ((TextView) root.findViewById(R.id.showcase_title)).setText(TITLES[position]);
            ((TextView) root.findViewById(R.id.showcase_text)).setText(last && getArguments().getBoolean("try_us_out")
                    ? R.string.showcase_text_second_chance : TEXTS[position]);
            Button button = root.findViewById(R.id.showcase_button);
            button.setText(last ? R.string.showcase_create_account : R.string.showcase_next);
            // Other pages read the static listener at click time, not when the view is built.
            button.setOnClickListener(last ? CreateAccountSlideClick.INSTANCE : v -> listener.next());
            return root;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Cleared only when the listener is this page's own activity and that activity is
            // finishing; a configuration change keeps it, and a listener set by another screen is
            // left alone.
            if (getActivity() != null && listener == getActivity() && getActivity().isFinishing()) {
                listener = null;
            }
        }
    }
}
