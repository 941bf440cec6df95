/*
 * Supplies list rows from a string-array resource and lets a fast-scroll index jump by first
 * letter. The constructor records, for each uppercased first letter, the index of its first entry
 * in array order, then sorts those letters into the sections array. getPositionForSection turns a
 * section index back into a row through that map. getView reuses tagged rows and recomputes
 * divider margins and bottom padding on each call, so only the last row looks different.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.soltator.views.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import soltator.web.app.R;

/**
 * Adapter for the list of US states, with sections by first letter.
 */
public class CountryListAdapter extends BaseAdapter implements SectionIndexer {

    public static class CountryViewHolder {
        public TextView countryName;
        public View divider;
    }

    public final String className = CountryListAdapter.class.getSimpleName();

    public Context context;
    public String[] stateNames;
    public LayoutInflater inflater;


    /**
     * 1dp and 15dp, converted to pixels once in the constructor and reused by every row.
     */
    public int dividerHeight;
    public int margin;

    public HashMap<String, Integer> sectionIndexMap;
    public String[] sections;


    public CountryListAdapter(Context context) {

        this.context = context;
        this.stateNames = context.getResources().getStringArray(R.array.us_states);
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.dividerHeight = (int) ViewUtils.dipToPixelNew(this.context, 1);
        this.margin = (int) ViewUtils.dipToPixelNew(this.context, 15);

        // Index creation for sectioning
        this.sectionIndexMap = new HashMap<String, Integer>();

        for (int i = 0; i < stateNames.length; i++) {
            // Each entry must be non-empty for substring(0, 1) to work. For "Alabama", "Alaska"
            // and "Arizona", only the first is stored, so "A" maps to 0.
            String name = stateNames[i].substring(0, 1).toUpperCase();
            if (!sectionIndexMap.containsKey(name)) {
                sectionIndexMap.put(name, Integer.valueOf(i));
            }
        }

        // HashMap keys have no order, so they are sorted before becoming the section labels shown
        // by the indexer.
        ArrayList<String> sectionList = new ArrayList<String>(sectionIndexMap.keySet());
        Collections.sort(sectionList);
        sections = new String[sectionList.size()];
        sections = sectionList.toArray(sections);
    }

    @Override
    public int getCount() {
        return stateNames.length;
    }

    @Override
    public Object getItem(int position) {
        return stateNames[position];
    };

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CountryViewHolder holder = null;

        // A row is reused only when it carries a holder tag; otherwise a fresh row is inflated
        // without a parent.
        if (convertView != null && convertView.getTag() != null) {
            holder = (CountryViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.select_country_item, null);

            holder = new CountryViewHolder();
            holder.countryName = (TextView) convertView.findViewById(R.id.txtCountry);
            holder.divider = convertView.findViewById(R.id.divider);   
            convertView.setTag(holder);
        }

        // This thing hides and then shows the divider.
        holder.divider.setVisibility(View.GONE);

        String state = stateNames[position];
        holder.countryName.setText(state);
        holder.divider.setVisibility(View.VISIBLE);
        // The cast requires the divider's parent to be a RelativeLayout. Margins are set again on
        // every bind because a recycled row may still have the last row's zero margins.
        RelativeLayout.LayoutParams dividerParams = (RelativeLayout.LayoutParams) (holder.divider.getLayoutParams());
        dividerParams.setMargins(margin, 0, margin, 0);

        // Last row: bottom padding and no divider margins
        if (position == stateNames.length - 1) {
            // The bottom padding equals the 1dp divider height.
            convertView.setPadding(0, 0, 0, dividerHeight);
            dividerParams.setMargins(0, 0, 0, 0);
        } else {
            convertView.setPadding(0, 0, 0, 0);
        }

        return convertView;
    }

    @Override
    public int getPositionForSection(int section) {
        // Unboxes the stored first index. For sections ["A", "C"], section 1 returns the first row
        // starting with "C". The section must lie within sections.
        return sectionIndexMap.get(sections[section]);
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }
}
