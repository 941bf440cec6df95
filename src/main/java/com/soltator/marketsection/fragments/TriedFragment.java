/*
 * Lists the items a user has rated, grouped under section headers. The user id comes from the
 * "arg_user_id" argument: loadItems uses it to fetch rated grapes, regions or styles, and
 * onCreateView gives it to the adapter. onCreateView also sets the empty-state texts and builds a
 * header decoration whose callbacks read the adapter's items. onDataUpdated attaches that
 * decoration only when some item has view type 6 or more, and it refreshes the adapter's object
 * type when the profile shown is the signed-in user's own.
 */
package com.soltator.marketsection.fragments;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.quadalio.decorations.SectionHeaderDecoration;
import app.quadalio.market.explore.UserRatingsRepository;
import app.quadalio.market.UserProfileList;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.marketsection.R;
import com.soltator.models.ColorSet;

import java.util.List;

public class TriedFragment extends BaseUPPFragment {

    public static final String TAG = TriedFragment.class.getSimpleName();

    public SectionHeaderDecoration sectionDecoration;

    @Override
    public boolean isLikeMode() {
        return false;
    }

    @Override
    public List<UserProfileList.Item> loadItems(ObjectTypeId objectType) {
        long userId = getArguments().getLong("arg_user_id");

        // The repository is chosen by the enum's ordinal: 1 gives grapes, 2 gives regions, and
        // every other ordinal, including 0, gives styles, so reordering ObjectTypeId changes this
        // mapping.
        switch (objectType.ordinal()) {
            case 1:
                return UserRatingsRepository.getRatedGrapes(userId);
            case 2:
                return UserRatingsRepository.getRatedRegions(userId);
            default:
                return UserRatingsRepository.getRatedStyles(userId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        TextView emptyTitle = (TextView) view.findViewById(R.id.empty_headline);
        TextView emptyMessage = (TextView) view.findViewById(R.id.empty_message);
        emptyTitle.setText(R.string.you_havent_rated_any_wine_yet);
        emptyMessage.setText(R.string.remember_to_rate_the_wines_you_drink);
        emptyTitle.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.styles_ratings, 0, 0);

        final long userId = getArguments().getLong("arg_user_id");
        // The adapter gets the same user id that loadItems reads from the arguments.
        adapter.userId = userId;

        sectionDecoration = new SectionHeaderDecoration(getResources().getDimensionPixelSize(R.dimen.section_header_top_height), true, new SectionHeaderDecoration.SectionCallback() {
            @Override
            public boolean isSectionStart(int position) {
                // A section starts at the first item or wherever the threshold differs from the
                // previous item's; for thresholds A, A, B it starts at positions 0 and 2. Two
                // adjacent null thresholds give no header, while a null followed by a non-null
                // threshold does.
                UserProfileList.Item item = adapter.getItem(position);
                if (item == null || position == -1) {
                    return false;
                }

                // Position 0 counts as a start whenever its item exists, even when its threshold
                // is null.
                if (position == 0) {
                    return true;
                } else {
                    UserProfileList.Item prevItem = adapter.getItem(position - 1);
                    if (prevItem == null || prevItem.getThreshold() == null) {
                        return item.getThreshold() != null;
                    }
                    return !prevItem.getThreshold().equals(item.getThreshold());
                }
            }

            @Override
            public int getSectionOffset(int position) {
                return 0;
            }

            @Override
            public SpannableString getSectionTitle(int position) {
                final UserProfileList.Item item = adapter.getItem(position);
                // Items without a threshold get an empty title here and transparent colors in
                // getSectionColors.
                if (item == null || item.getThreshold() == null) {
                    return new SpannableString("");
                }
                final String name = item.getThreshold().getName();
                final int amount = item.getThreshold().getThresholds_ratings_count();
                // Threshold ids 4, 2 and 3 each get their own icon, and 2 and 3 also get their own
                // tint. Id 4 passes no tint color, and any other id falls back to the barrel color
                // and the corkscrew icon.
                switch (item.getThreshold().getId()) {
                    case 4:
                        return buildRatingLabel(getContext(), null, R.drawable.ic_winner_16dp, name, amount);
                    case 2:
                        return buildRatingLabel(getContext(), R.color.cork_light, R.drawable.ic_handpicked_16dp, name, amount);
                    case 3:
                        return buildRatingLabel(getContext(), R.color.casetta_light, R.drawable.ic_honour_16, name, amount);
                    default:
                        return buildRatingLabel(getContext(), R.color.barrel_light, R.drawable.ic_corkscrew_16dp, name, amount);
                }
            }

            @Override
            public ColorSet getSectionColors(int position) {
                final UserProfileList.Item item = adapter.getItem(position);
                if (item == null || item.getThreshold() == null) {
                    return ColorSet.TRANSPARENT;
                }
                // Uses the same id-to-theme mapping as getSectionTitle, so a header's colors match
                // its label.
                switch (item.getThreshold().getId()) {
                    case 4:
                        return ColorSet.GRAPEVINE;
                    case 2:
                        return ColorSet.CORK;
                    case 3:
                        return ColorSet.CASETTA;
                    default:
                        return ColorSet.BARREL;
                }
            }

        });

        return view;
    }

    @Override
    public void onDataUpdated() {
        boolean moreThanOneCell;

        // Section headers are only shown when an item has a view type of 6 or above
        synchronized (adapter) {
            moreThanOneCell = false;
            for (UserProfileList.Item item : adapter.items) {
                if (item.viewType >= 6) {
                    moreThanOneCell = true;
                    break;
                }
            }
        }

        if (moreThanOneCell) {
            // Removing before adding keeps the decoration attached only once, even when
            // onDataUpdated runs repeatedly.
            recyclerView.removeItemDecoration(sectionDecoration);
            recyclerView.addItemDecoration(sectionDecoration);
        }

        long arg_userId = getArguments().getLong("arg_user_id");
        if (ObjectTypeId.STYLE.equals(objectType) || ObjectTypeId.REGION.equals(objectType) || ObjectTypeId.GRAPE.equals(objectType)) {
            // The adapter takes the new object type and redraws only on the signed-in user's own
            // profile and only when it has at least one entry.
            if (CoreApplication.getUserId() == arg_userId && adapter.getEntries() != null && adapter.getEntries().size() > 0) {
                adapter.objectType = objectType;
                adapter.notifyDataSetChanged();
            }
        }
    }
}
