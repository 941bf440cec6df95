/*
 * Shows winery search results as cards followed by one footer row. Each card highlights the part
 * of the name matching the query, shows region and country with a flag and the wine count, and on
 * tap returns the winery to the calling activity. The footer shows a not-found message, naming the
 * query only when there are no results, plus an action button when the user vintage has a label
 * scan. wineries starts as an empty list, so before any results the footer is the only row.
 */
package winery.search.ui;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.MainApplication;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Winery;
import com.soltator.usercorrections.R;
import com.soltator.views.ViewUtils;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Adapter class for backing up winery search results - uses {@link WineryViewHolder},
 * followed by a single {@link WineryNotFoundViewHolder} footer.
 */
public class WineryResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<Winery> wineries = Collections.emptyList();
    public final FragmentActivity activity;
    /**
     * Each card bind lowercases it, so it is expected to be set whenever wineries is non-empty.
     */
    public String query;
    /**
     * When null, nothing is set on the footer.
     */
    public UserVintage userVintage;

    public WineryResultsAdapter(AppCompatActivity activity, UserVintage userVintage) {
        this.activity = activity;
        this.userVintage = userVintage;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 0 is a winery card; any other type, which getItemViewType gives only as 1, is the
        // footer.
        if (viewType == 0) {
            holder = new WineryViewHolder(viewGroup);
        } else {
            holder = new WineryNotFoundViewHolder(viewGroup);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        int viewType = getItemViewType(i);
        if(viewType == 0) {
            WineryViewHolder vh = (WineryViewHolder) holder;
            Winery winery = wineries.get(i);
            // Matching ignores case in the app's locale: both name and query are lowercased before
            // the search.
            String name = winery.getName().toLowerCase(MainApplication.locale);
            String lowerQuery = query.toLowerCase(MainApplication.locale);
            if (name.contains(lowerQuery)) {
                // highlight the part of the name that matches the query
                SpannableString highlighted = new SpannableString(winery.getName());
                ForegroundColorSpan span = new ForegroundColorSpan(vh.itemView.getResources()
                        .getColor(R.color.smoke, vh.itemView.getContext().getTheme()));
                // The offset found in the lowercased name is applied to the original name; name
                // "Chateau Margaux" and query "marg" give start 8 and a span from 8 to 12,
                // covering "Marg".
                int start = name.indexOf(lowerQuery);
                highlighted.setSpan(span, start, start + lowerQuery.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                vh.nameView.setText(highlighted, TextView.BufferType.SPANNABLE);
                // The matched part keeps the smoke span color while the rest of the name uses
                // smoke_light; without a match the whole name is smoke.
                vh.nameView.setTextColor(vh.itemView.getResources()
                        .getColor(R.color.smoke_light, vh.itemView.getContext().getTheme()));
            } else {
                vh.nameView.setText(winery.getName());
                vh.nameView.setTextColor(vh.itemView.getResources()
                        .getColor(R.color.smoke, vh.itemView.getContext().getTheme()));
            }
            // Region name and country code both come from the local region and stay null when it
            // is missing.
            String regionText;
            if (winery.getLocal_region() != null) {
                regionText = winery.getLocal_region().getName();
            } else {
                regionText = null;
            }
            Region localRegion = winery.getLocal_region();
            String country;
            if (localRegion != null) {
                country = localRegion.getCountry();
            } else {
                country = null;
            }
            // fall back to the winery's address when the region has no country
            if (TextUtils.isEmpty(country) && winery.getAddress() != null
                    && !TextUtils.isEmpty(winery.getAddress().country)) {
                country = winery.getAddress().country;
            }
            // The country code becomes a country name in the current app language; region
            // "Bordeaux", code "FR" and language "en" give "Bordeaux, France", and with no region
            // just "France".
            if (country != null) {
                String displayCountry = new Locale(CoreApplication.currentLocale.getLanguage(), country).getDisplayCountry();
                if (!TextUtils.isEmpty(regionText)) {
                    if (!TextUtils.isEmpty(displayCountry)) {
                        regionText = regionText + ", " + displayCountry;
                    }
                } else {
                    regionText = displayCountry;
                }
            }
            // INVISIBLE rather than GONE keeps the row's space; with no country the region name is
            // hidden too.
            if (TextUtils.isEmpty(country)) {
                vh.countryView.setVisibility(View.INVISIBLE);
            } else {
                vh.countryView.setVisibility(View.VISIBLE);
                vh.countryView.setText(regionText);
                vh.countryView.setCompoundDrawablesWithIntrinsicBounds(ViewUtils.getCountryFlagDrawable(vh.itemView.getContext(),
                        country), null, null, null);
            }
            // Both missing statistics and a count of 0 hide the count area.
            if (winery.getWineryStatistics() != null && winery.getWineryStatistics().getWines_count() != 0) {
                vh.rightLayout.setVisibility(View.VISIBLE);
                vh.winesCountView.setText(String.valueOf(winery.getWineryStatistics().getWines_count()));
            } else {
                vh.rightLayout.setVisibility(View.GONE);
            }
            // A new listener per bind ties the card to the winery at this position.
            vh.cardView.setOnClickListener(new WineryClickListener(vh, winery, activity));
        } else {
            if (userVintage != null) {
                final WineryNotFoundViewHolder toastHolder = (WineryNotFoundViewHolder) holder;
                // The query is named only for an empty result list; with results the generic
                // message is used.
                String query = "";
                if (wineries.isEmpty()) {
                    query = this.query;
                }
                boolean hasLabelScan = userVintage.getLabelScan() != null;
                if (!TextUtils.isEmpty(query)) {
                    // The query is quoted and only the quoted part colored; query "abc" appends
                    // "'abc'" and the span covers those 5 characters.
                    String quotedQuery = "'" + query + "'";
                    String message = activity.getResources().getString(R.string.we_did_not_find_any_winery) + " " + quotedQuery;
                    SpannableString highlighted = new SpannableString(message);
                    ForegroundColorSpan span = new ForegroundColorSpan(toastHolder.itemView.getResources()
                            .getColor(R.color.smoke, toastHolder.itemView.getContext().getTheme()));
                    int start = message.indexOf(quotedQuery);
                    highlighted.setSpan(span, start, start + quotedQuery.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    toastHolder.messageView.setText(highlighted, TextView.BufferType.SPANNABLE);
                    toastHolder.messageView.setTextColor(toastHolder.itemView.getResources()
                            .getColor(R.color.smoke_light, toastHolder.itemView.getContext().getTheme()));
                } else {
                    toastHolder.messageView.setText(activity.getResources().getString(R.string.didnt_find_winery));
                    toastHolder.messageView.setTextColor(toastHolder.itemView.getResources()
                            .getColor(R.color.smoke, toastHolder.itemView.getContext().getTheme()));
                }
                // The action button appears only when the user vintage has a label scan, and then
                // gets a WineryNotFoundClickListener.
                if (hasLabelScan) {
                    toastHolder.actionButton.setVisibility(View.VISIBLE);
                    toastHolder.actionButton.setOnClickListener(new WineryNotFoundClickListener(toastHolder, activity));
                } else {
                    toastHolder.actionButton.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below the list size are cards and the one extra position is the footer; 3
        // wineries give 4 rows with position 3 as the footer.
        if(position < wineries.size()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        // The +1 keeps the footer present even with no results.
        return wineries.size() + 1;
    }

}
