/*
 * Builds one page for a single wine of a mixed case. The whole case comes in the "mixed_case"
 * argument and the wine to show in the "position" argument. The bottle image, price and origin
 * each depend on optional parts of the item. When a part is missing, that view keeps what the
 * layout gives it. The origin line is delegated to MixedCaseActivity.setOriginText.
 */
package com.soltator.marketsection.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.soltator.MainApplication;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.marketsection.R;
import com.soltator.marketsection.activities.MixedCaseActivity;
import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.restmanager.jsonModels.MixedContent;
import com.soltator.views.TextUtils;

import market.explore.BottleImageLoader;

/** One wine of a mixed case (the "position" argument): its bottle, name, origin, bottles and price. */
public class MixedCaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mixed_case, container, false);
        MixedCase mixedCase = (MixedCase) getArguments().getSerializable("mixed_case");
        int position = getArguments().getInt("position");
        // position has to be a valid index into contents; the fragment does not check it.
        MixedContent content = mixedCase.contents.get(position);
        ImageView bottle = view.findViewById(R.id.bottle);
        // The image loads only when the large bottle variation exists; otherwise the ImageView
        // keeps its layout content.
        if (content.item.vintage.image != null && content.item.vintage.image.variations != null
                && content.item.vintage.image.variations.bottle_large != null) {
            // post queues the loader on the view's message queue instead of running it during
            // inflation.
            bottle.post(new BottleImageLoader(mixedCase, position, bottle));
        }
        ((TextView) view.findViewById(R.id.wine_name)).setText(content.item.vintage.getName());
        ((TextView) view.findViewById(R.id.quantity)).setText(getResources().getQuantityString(R.plurals.num_bottles, content.quantity, content.quantity));
        // Without both a price and its currency, the price view is left as inflated.
        if (content.item.price != null && content.item.price.currency != null) {
            ((TextView) view.findViewById(R.id.price)).setText(TextUtils.avgPriceFormatter(content.item.price.amount,
                    content.item.price.currency, MainApplication.locale));
        }
        // Falls back to WineType.UNKNOWN when either the wine or its type_id is missing.
        WineType type = content.item.vintage.wine != null && content.item.vintage.wine.type_id != null ? content.item.vintage.wine.type_id : WineType.UNKNOWN;
        String country = content.item.vintage.wine != null && content.item.vintage.wine.winery != null ? content.item.vintage.wine.winery.country : null;
        // The region argument is always null here, so only the country and the wine type feed the
        // origin text.
        MixedCaseActivity.setOriginText(view.findViewById(R.id.origin), country, null, type);
        return view;
    }
}
