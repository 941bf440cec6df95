/*
 * Shows a user's achievements as a taste-profile list split into sections: items whose count is
 * above 100 and the rest. It reuses BaseUPPFragment's list, adapter and empty state, supplies its
 * own rows through loadItems, and adds a section-header decoration whose callbacks ask the adapter
 * for the item at each position. The user id and country code come from the arguments set by
 * newInstance, so the fragment should be created through that factory.
 */
package com.soltator.marketsection.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.checkout.util.CheckoutUtils;
import app.support.CommonHelpers;
import app.quadalio.data.TasteProfile;
import app.quadalio.data.adapters.TasteProfileAdapter;
import app.quadalio.data.helpers.TasteProfileQueries;
import app.quadalio.decorations.SectionHeaderDecoration;

import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.marketsection.R;
import com.soltator.models.ColorSet;
import com.soltator.views.ViewUtils;

import java.util.List;

public class AchievementsFragment extends BaseUPPFragment {
    public static final int NO_RANK = 0;

    /**
     * Fixes the object type to STYLE, which the base class reads to pick the empty-state icon. It
     * also stores the country used in the section title and the user whose achievements are
     * listed.
     */
    public static AchievementsFragment newInstance(String countryCode, long userId) {
        Bundle arguments = new Bundle();

        arguments.putSerializable("object_type_id", ObjectTypeId.STYLE);
        arguments.putSerializable("country_code", countryCode);
        arguments.putLong("arg_user_id", userId);

        AchievementsFragment fragment = new AchievementsFragment();

        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public List<TasteProfile.Item> loadItems(ObjectTypeId objectTypeId) {
        // Loads achievements for the user id in the arguments, not for the signed-in user that the
        // like and dislike lists use.
        return TasteProfileQueries.getAchievements(getArguments().getLong("arg_user_id"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);

        final RecyclerView recyclerView = result.findViewById(R.id.taste_profile_data);
        final TasteProfileAdapter adapter = (TasteProfileAdapter) recyclerView.getAdapter();

        // This must run after super.onCreateView, which first sets the adapter's userId to the
        // signed-in user; this line overwrites it with the user being viewed.
        adapter.userId = getArguments().getLong("arg_user_id");
        recyclerView.addItemDecoration(new SectionHeaderDecoration(getResources().getDimensionPixelSize(R.dimen.section_header_top_height), true, new SectionHeaderDecoration.Callback() {
            @Override
            public boolean isSection(int itemPosition) {
                TasteProfile.Item cellarItem = adapter.getItem(itemPosition);

                if (cellarItem == null || itemPosition == RecyclerView.NO_POSITION) {
                    return false;
                }

                // The first item always starts a section
                if (itemPosition == 0) return true;

                TasteProfile.Item previousItem = adapter.getItem(itemPosition - 1);

                // A header starts wherever two neighbouring items fall on different sides of the
                // count-above-100 line. For counts 150, 120, 80, positions 0 and 2 start sections
                // and position 1 does not. A count of exactly 100 counts as the lower side.
                final boolean previousHasTopRating = previousItem.count > 100;
                final boolean currentHasTopRating = cellarItem.count > 100;

                return previousHasTopRating != currentHasTopRating;
            }

            @Override
            public SpannableString getSectionTitle(int itemPosition) {
                TasteProfile.Item cellarItem = adapter.getItem(itemPosition);

                if (cellarItem == null) {
                    return new SpannableString("");
                }

                // Items above 100 that have an entity get a winner-icon label with the entity name
                // and a fixed 100 passed to the plural rating text. Items without an entity fall
                // through to the country heading.
                if (cellarItem.getEntity() != null && cellarItem.count > 100) {
                    return buildRatingLabel(getContext(), null, R.drawable.ic_winner_16dp, cellarItem.getEntity().getName(), 100);
                }

                // The two leading spaces reserve offset 0, which the flag ImageSpan below
                // replaces. With no country code the heading simply keeps its plain leading
                // spaces.
                SpannableString result = new SpannableString(CommonHelpers.newBuilderWith("  ")
                        .append(getString(R.string.top_ten_in_heading, CheckoutUtils.getCountryName(getArguments().getString("country_code"))))
                        .toString());

                final String countryCode = getArguments().getString("country_code");

                if (countryCode != null) {
                    Drawable drawable = ViewUtils.getCountryFlagDrawable(getContext(), countryCode);

                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    result.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_CENTER), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }

                return result;
            }

            @Override
            public ColorSet getSectionColor(int itemPosition) {
                TasteProfile.Item cellarItem = adapter.getItem(itemPosition);

                // A missing item gets a transparent header, an item above 100 gets GRAPEVINE and
                // the rest get GOLDEN, following the same split as isSection.
                return cellarItem != null ? cellarItem.count > 100 ? ColorSet.GRAPEVINE : ColorSet.GOLDEN : ColorSet.TRANSPARENT;
            }

            @Override
            public int getSectionIcon(int itemPosition) {
                return 0;
            }
        }));

        return result;
    }

    @Override
    public boolean isLikeMode() {
        // Turns off like mode; the base class copies this value into the adapter in onCreateView.
        return false;
    }

    @Override
    public void onDataUpdated() {}

    // == Nested ==
    public enum RankType {
        LEVEL, RANK
    }
}
