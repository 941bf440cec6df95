package com.soltator.winedetails;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.database.DatabaseHelper;
import app.quadalio.helpers.ImageUriResolver;

import com.soltator.activities.WineListForChangeWine;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import soltator.web.app.R;

@RunWith(RobolectricTestRunner.class)
public class NonVintageLabelActivityTest {

    @Test
    public void aLabelWaitingForItsMatchGetsTheWinePickedByHand() {
        Wine wine = new Wine();
        wine.id = 11L;
        wine.name = "Crianza";
        DatabaseHelper.getWineDao().insert(wine);
        for (long id = 11; id <= 12; id++) {
            Vintage vintage = new Vintage();
            vintage.id = id;
            vintage.wine_id = 11L;
            vintage.year = String.valueOf(2008 + id);
            DatabaseHelper.getVintageDao().insert(vintage);
        }
        LabelScan labelScan = new LabelScan();
        labelScan.match_status = MatchStatus.Offline;
        DatabaseHelper.getLabelScanDao().insert(labelScan);
        UserVintage userVintage = ImageUriResolver.createUserVintage(labelScan, null);
        NonVintageLabelActivity page = Robolectric.buildActivity(NonVintageLabelActivity.class,
                new Intent().putExtra("local_label_id", labelScan.getLocal_id())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        page.list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.identify_wine_button).performClick();

        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(5, pick.requestCode);
        WineListForChangeWine chooser = Robolectric.buildActivity(WineListForChangeWine.class, pick.intent).setup().get();
        chooser.searchText.setText("crian");
        assertEquals(1, chooser.wines.size());
        chooser.list.performItemClick(null, 0, 0);

        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        labelScan.refresh();
        userVintage.refresh();
        assertEquals(MatchStatus.Matched, labelScan.getMatch_status());
        assertEquals(Long.valueOf(12), labelScan.getVintage_id());
        assertEquals(Long.valueOf(12), userVintage.getVintage_id());
    }
}
