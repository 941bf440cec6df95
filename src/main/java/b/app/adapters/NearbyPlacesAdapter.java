/*
 * Lists places for a ListView, inflating or reusing a row and filling in the name and, when
 * coordinates are known, the distance in metres. places can be replaced from outside, after which
 * notifyDataSetChanged must be called. latitude and longitude are set from outside as the user's
 * position, and 0.0, 0.0 is read as unknown.
 */
package b.app.adapters;

import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltator.activities.ScanningWineListImageActivity;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.jsonModels.PlaceBackend;

import java.util.List;

import soltator.web.app.R;

/** The places near the user, each with its distance from where the user is (when both are known). */
public class NearbyPlacesAdapter extends BaseAdapter {
    public final ScanningWineListImageActivity activity;
    public List<Place> places;
    public double latitude;
    public double longitude;

    public NearbyPlacesAdapter(ScanningWineListImageActivity activity, List<Place> places) {
        this.activity = activity;
        this.places = places;
    }

    @Override
    public int getCount() {
        return places.size();
    }

    @Override
    public Place getItem(int position) {
        return places.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id moves with its row when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so every field it shows must be set again below.
        View row = convertView != null ? convertView : LayoutInflater.from(activity).inflate(R.layout.nearby_place_item, parent, false);
        Place place = getItem(position);
        ((TextView) row.findViewById(R.id.place_name)).setText(place.getName());
        TextView distance = row.findViewById(R.id.place_distance);
        // Cleared first so a reused row does not keep another place's distance.
        distance.setText("");
        // Only PlaceBackend carries coordinates; other places, and a user at exactly 0.0, 0.0, get
        // no distance.
        if (place instanceof PlaceBackend && (latitude != 0.0 || longitude != 0.0)) {
            float[] metres = new float[1];
            // distanceBetween writes the result into metres[0]; for example, 1234.6 m is rounded
            // to 1235 for the label.
            Location.distanceBetween(latitude, longitude, ((PlaceBackend) place).latitude, ((PlaceBackend) place).longitude, metres);
            distance.setText(activity.getString(R.string.place_distance, Math.round(metres[0])));
        }
        return row;
    }
}
