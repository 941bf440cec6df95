/*
 * Drives the search pickers under Robolectric against the stub server: the vintage search
 * fragment, the winery search that a correction's menu opens, and the options list. Each one lays
 * out its RecyclerView by hand through layout() so that rows exist, clicks a row and reads the
 * result the picker set on its activity. The last test renders one row of WineSearchAdapter and
 * checks its texts.
 */
package winery.search.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseHelper;
import app.quadalio.corrections.activities.OptionsActivity;
import app.ui.WineSearchAdapter;

import com.soltator.activities.ReportInfoNoteActivity;
import com.soltator.activities.Wait;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Winery;
import com.soltator.restmanager.jsonModels.SearchWines;
import com.soltator.usercorrections.activities.WinerySearchActivity;
import com.soltator.usercorrections.fragments.SearchVintageResultsFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import soltator.web.app.R;
import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * The list is laid out 100000 pixels tall so every row is attached, and with nothing scrolled
     * getChildAt(position) is the row at that adapter position.
     */
    private static View layout(RecyclerView list, int position) {
        list.measure(1000, 100000);
        list.layout(0, 0, 1000, 100000);
        return list.getChildAt(position);
    }

    @Test
    public void vintageSearchReturnsThePickedVintage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchVintageResultsFragment fragment = new SearchVintageResultsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ((EditText) ((LinearLayout) fragment.getView()).getChildAt(0)).setText("crianza");
        // Waits for both results and for loading to end, so the click below lands on a bound row.
        Wait.until(() -> fragment.adapter.items.size() == 2 && !fragment.adapter.loading);

        // Clicks the second result; the test expects it to carry vintage id 12.
        layout(fragment.recyclerView, 1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(12L, shadowOf(activity).getResultIntent().getLongExtra("vintage_id", 0));
    }

    @Test
    public void winerySearchReturnsThePickedWineryAndOptionsThePickedNumber() {
        // The wineries go into the local database so the search below has names to match.
        for (String name : new String[] {"Bodegas Monte Alto", "Maison Perlant"}) {
            Winery winery = new Winery();
            winery.name = name;
            DatabaseHelper.getWineryDao().insertOrReplace(winery);
        }
        // the winery name of a wine's correction is found among the known wineries
        Intent note = new Intent(RuntimeEnvironment.getApplication(), ReportInfoNoteActivity.class).putExtra("SubActivityType", "winery_name");
        ReportInfoNoteActivity correction = Robolectric.buildActivity(ReportInfoNoteActivity.class, note).setup().get();
        // The menu item is expected to start WinerySearchActivity for a result. The captured
        // intent both builds that activity and later lets the result be routed back to the
        // correction.
        shadowOf(correction).clickMenuItem(ReportInfoNoteActivity.FIND_WINERY);
        ShadowActivity.IntentForResult find = shadowOf(correction).getNextStartedActivityForResult();
        WinerySearchActivity activity = Robolectric.buildActivity(WinerySearchActivity.class, find.intent).setup().get();
        activity.search("perlant");
        // The casts take the list to be the second child of the activity's root view.
        RecyclerView list = (RecyclerView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertEquals(2, activity.adapter.getItemCount());
        layout(list, 0).findViewById(com.soltator.usercorrections.R.id.cardView).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result must carry the id of the adapter's first winery, the row that was clicked.
        assertEquals(activity.adapter.wineries.get(0).getId().longValue(),
                shadowOf(activity).getResultIntent().getLongExtra("arg_winery_id", 0));
        // receiveResult delivers the picker's result intent to the correction, matched by the
        // intent it started, as onActivityResult would; the correction then shows the winery's
        // name.
        shadowOf(correction).receiveResult(find.intent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        assertEquals("Maison Perlant", correction.commentEditText.getText().toString());

        // The options are "0", "2015" and "2016", so position 2 is "2016"; the picker returns it
        // as the int 2016, not the string.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OptionsActivity.class)
                .putExtra("selected", "2015").putStringArrayListExtra("options", new ArrayList<>(List.of("0", "2015", "2016")));
        OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class, intent).setup().get();
        // Here the list is the first child of the root view.
        layout((RecyclerView) ((ViewGroup) ((ViewGroup) options.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0), 2).performClick();
        assertEquals(2016, shadowOf(options).getResultIntent().getIntExtra("option", 0));
    }

    @Test
    public void changeWineRowsShowTheWineryAndType() {
        // Android starts the manifest's PicassoProvider, which gives Picasso.get() its context; Robolectric does not.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        SearchWines wine = new SearchWines();
        wine.wine_name = "Crianza";
        wine.wine_type = WineType.RED;
        // The adapter is given WHITE and a winery name, while the wine itself is RED; the
        // assertions expect the row to show the given winery and the wine's own type.
        WineSearchAdapter adapter = new WineSearchAdapter(RuntimeEnvironment.getApplication(), 0, List.of(wine), WineType.WHITE, "Bodegas Monte Alto");
        View row = adapter.getView(0, null, null);
        assertEquals("Crianza", ((TextView) row.findViewById(R.id.winename_textView)).getText().toString());
        assertEquals("Bodegas Monte Alto", ((TextView) row.findViewById(R.id.wineryname_textView)).getText().toString());
        assertEquals("Red", ((TextView) row.findViewById(R.id.txt_red)).getText().toString());
    }
}
