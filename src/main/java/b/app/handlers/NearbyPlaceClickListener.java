package b.app.handlers;

import android.view.View;
import android.widget.AdapterView;

import com.soltator.activities.ScanningWineListImageActivity;
import com.soltator.databasemanager.vivinomodels.Place;

import soltator.web.app.R;

/**
 * A tap in the places list: a place becomes where the wine list is ("at ..." under the photo),
 * "show more" lists all places found, "not listed" takes the place back.
 */
public class NearbyPlaceClickListener implements AdapterView.OnItemClickListener {
    public final ScanningWineListImageActivity activity;

    public NearbyPlaceClickListener(ScanningWineListImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof Place) {
            activity.currentPlace = (Place) item;
            activity.locationNameText.setText(activity.getString(R.string.at_place, activity.currentPlace.getName()));
            activity.locationNameText.setVisibility(View.VISIBLE);
            activity.nearbyListView.smoothScrollToPosition(0);
        } else if (view == activity.showMoreFooter) {
            activity.placesAdapter.places = activity.nearbyPlaces;
            activity.showMoreFooter.setVisibility(View.GONE);
            activity.placesAdapter.notifyDataSetChanged();
        } else if (view == activity.notListedFooter) {
            activity.currentPlace = null;
            activity.locationNameText.setVisibility(View.INVISIBLE);
        }
    }
}
