/*
 * Base for the taste-profile list screens. It inflates a RecyclerView backed by one
 * TasteProfileAdapter and configures that adapter from isLikeMode and the object type in the
 * arguments. It also keeps an empty-state headline and message in step with the adapter's item
 * count. Each time the fragment resumes, it submits a TasteProfileLoader for this fragment to the
 * executor's pool, while subclasses supply rows through loadItems. The static buildRatingLabel
 * composes icon, name and rating-count header text for subclasses.
 */
package com.soltator.marketsection.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.support.CommonHelpers;
import app.quadalio.helpers.BackgroundExecutor;
import app.quadalio.data.TasteProfile;
import app.quadalio.data.adapters.TasteProfileAdapter;
import app.quadalio.data.tasks.TasteProfileLoader;
import app.quadalio.decorations.DividerDecoration;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.marketsection.R;
import com.soltator.views.SpannableTextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;

import java.util.List;

public abstract class BaseUPPFragment extends Fragment {
    /**
     * The adapter lives as long as the fragment and outlasts each view created for it, which is
     * why its observer must be removed in onDestroyView.
     */
    public final TasteProfileAdapter adapter = new TasteProfileAdapter();

    public RecyclerView recyclerView;
    public ObjectTypeId objectType;
    public RecyclerView.AdapterDataObserver adapterObserver;

    public BackgroundExecutor executor = new BackgroundExecutor();

    public abstract List<TasteProfile.Item> loadItems(ObjectTypeId objectTypeId);

    public boolean isLikeMode() {
        return true;
    }

    public abstract void onDataUpdated();

    /**
     * Offset 0 of the text is covered by the icon ImageSpan. The typeface span runs from offset 1
     * to name.length() + 2, which ends right after the name when the text starts with the
     * two-space prefix; for a name of "Rioja" that is offsets 1 to 7. The plural rating string is
     * chosen and formatted with number.
     */
    public static SpannableString buildRatingLabel(Context context, Integer color, int drawable, String name, int number) {
        SpannableString result = new SpannableString(CommonHelpers.newBuilderJoin("  ", name, " ")
                .append(context.getResources().getQuantityString(R.plurals.dot_x_ratings, number, number))
                .toString());

        result.setSpan(new SpannableTextView.CustomTypefaceSpan(ResourcesCompat.getFont(context, R.font.graphik_medium)), 1, name.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Drawable starDrawable = AppCompatResources.getDrawable(context, drawable);

        if (color != null) {
            // color is a color resource id, resolved through the context before tinting; a null
            // color leaves the drawable untinted.
            starDrawable.setTint(context.getColor(color));
        }

        // Drawables start with empty bounds, so they are set to the intrinsic size before the
        // ImageSpan draws them.
        starDrawable.setBounds(0, 0, starDrawable.getIntrinsicWidth(), starDrawable.getIntrinsicHeight());
        result.setSpan(new ImageSpan(starDrawable, ImageSpan.ALIGN_CENTER), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return result;
    }

    @Override
    public synchronized View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_taste_profile_data, container, false);

        recyclerView = result.findViewById(R.id.taste_profile_data);
        // The arguments must hold "object_type_id"; a null value makes the switch below throw
        // NullPointerException.
        objectType = (ObjectTypeId) getArguments().getSerializable("object_type_id");

        adapter.likeMode = isLikeMode();
        adapter.activity = getActivity();
        adapter.setHasStableIds(true);
        // Defaults to the signed-in user; a subclass showing another user overwrites this after
        // the method returns.
        adapter.userId = CoreApplication.getUserId();
        adapter.objectType = objectType;

        recyclerView.setAdapter(adapter);

        // == Empty state ==
        final TextView headline = result.findViewById(R.id.empty_headline);
        final TextView message = result.findViewById(R.id.empty_message);

        // The count is checked here because the adapter can already hold rows from an earlier
        // view; later changes are handled by the observer below.
        headline.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        message.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);

        final int iconResource;

        // GRAPE and REGION get their own icons; STYLE and any other type use the styles icon.
        switch (objectType) {
            case GRAPE: {
                iconResource = R.drawable.grapes_preferences;
                break;
            }
            case REGION: {
                iconResource = R.drawable.regions_preferences;
                break;
            }
            case STYLE:
            default: {
                iconResource = R.drawable.styles_preferences;
                break;
            }
        }

        headline.setCompoundDrawablesWithIntrinsicBounds(0, iconResource, 0, 0);

        // After each full change, range change, removal or insertion, the same check runs again,
        // so the empty state follows the adapter's current item count.
        adapterObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headline.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                message.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                headline.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                message.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                headline.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                message.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                headline.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                message.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        };

        adapter.registerAdapterDataObserver(adapterObserver);

        DividerDecoration divider = new DividerDecoration(getActivity(), 1);
        divider.setDrawable(getContext().getDrawable(R.drawable.glass_backdrop_divider));
        recyclerView.addItemDecoration(divider);

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loading runs on every resume, not only the first, so the list is reloaded whenever the
        // user comes back to this screen.
        executor.pool.execute(new TasteProfileLoader(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Scrolls back to the top each time the fragment starts; the null check covers a start
        // before any view exists.
        if (recyclerView != null) recyclerView.scrollToPosition(0);
    }

    @Override
    public void onDestroyView() {
        // Unregistering drops the observer that holds this view's headline and message, so the
        // longer-lived adapter stops updating views from a destroyed layout. Clearing the field
        // makes a repeated call do nothing.
        if (adapterObserver != null) {
            adapter.unregisterAdapterDataObserver(adapterObserver);
            adapterObserver = null;
        }
        super.onDestroyView();
    }
}
