/*
 * Lists the grapes, regions or styles the signed-in user dislikes, for one object type. loadItems
 * picks the entity table, the user-rating table and the column linking them, and passes these with
 * the user id to TasteProfileQueries.getDisliked. onCreateView puts avoid-themed empty-state
 * wording on top of the base view. Like mode is off, which the base class copies into the adapter.
 */
package com.soltator.marketsection.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.quadalio.data.TasteProfile;
import app.quadalio.data.helpers.TasteProfileQueries;
import app.database.DatabaseHelper;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.UserRatedGrapeDao;
import com.soltator.databasemanager.vivinomodels.UserRatedRegionDao;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.marketsection.R;

import java.util.List;

public class DislikeFragment extends BaseUPPFragment {
    public static final int NO_RANK = 0;

    @Override
    public List<TasteProfile.Item> loadItems(ObjectTypeId objectTypeId) {
        // REGION and STYLE query their own tables; GRAPE and any other value fall back to the
        // grape tables. A null type throws from the switch.
        switch (objectTypeId) {
            case REGION: {
                long userId = CoreApplication.getUserId();
                return TasteProfileQueries.getDisliked(DatabaseHelper.getRegionDao().getTablename(), DatabaseHelper.getUserRatedRegionDao().getTablename(), UserRatedRegionDao.Properties.RegionId.columnName,
                        userId, ObjectTypeId.REGION);
            }
            case STYLE: {
                long userId = CoreApplication.getUserId();
                return TasteProfileQueries.getDisliked(DatabaseHelper.getWineStyleDao().getTablename(), DatabaseHelper.getUserWineStyleDao().getTablename(), UserWineStyleDao.Properties.Style_id.columnName,
                        userId, ObjectTypeId.STYLE);
            }
            case GRAPE:
            default: {
                long userId = CoreApplication.getUserId();
                return TasteProfileQueries.getDisliked(DatabaseHelper.getGrapeDao().getTablename(), DatabaseHelper.getUserRatedGrapeDao().getTablename(), UserRatedGrapeDao.Properties.GrapeId.columnName,
                        userId, ObjectTypeId.GRAPE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);

        final TextView headline = result.findViewById(R.id.empty_headline);
        final TextView message = result.findViewById(R.id.empty_message);

        // Reads the same argument key the base class used, to choose the empty-state wording.
        final ObjectTypeId objectType = (ObjectTypeId) getArguments().getSerializable("object_type_id");

        // Only the three listed types set text; any other type keeps whatever text the layout
        // defines.
        switch (objectType) {
            case REGION: {
                headline.setText(R.string.regions_youd_rather_avoid);
                message.setText(R.string.add_regions_you_dont_like);
                break;
            }
            case STYLE: {
                headline.setText(R.string.styles_youd_rather_avoid);
                message.setText(R.string.add_styles_you_dont_like);
                break;
            }
            case GRAPE: {
                headline.setText(R.string.grapes_youd_rather_avoid);
                message.setText(R.string.add_grapes_you_dont_like);
                break;
            }
        }

        return result;
    }

    @Override
    public void onDataUpdated() {}

    @Override
    public boolean isLikeMode() {
        // False switches the shared adapter out of like mode when the base onCreateView applies
        // it.
        return false;
    }
}
