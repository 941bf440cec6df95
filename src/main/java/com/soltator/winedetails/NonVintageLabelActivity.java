package com.soltator.winedetails;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseHelper;
import app.quadalio.helpers.ImageUriResolver;
import app.recycler.merge.MergedAdapter;
import app.vintage.reviews.LabelScanAdapter;

import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.dialogfragments.QuestionDialogFragment;

/**
 * The page of a scanned label ("local_label_id") not matched to a vintage: its top row shows how
 * the scan stands and what can be done (retake, pick the wine, add to or remove from My wines).
 */
public class NonVintageLabelActivity extends AppCompatActivity implements QuestionDialogFragment.Listener {
    /** The question codes of adding the label to My wines and taking it off. */
    public static final int ADD = 0;
    public static final int REMOVE = 3;

    public RecyclerView list;
    public LabelScan labelScan;
    public UserVintage userVintage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        setContentView(list);
        refresh();
    }

    /** Reads the label and its wine again and shows them. */
    public void refresh() {
        labelScan = DatabaseHelper.getLabelScanDao().load(getIntent().getLongExtra("local_label_id", 0L));
        userVintage = labelScan == null ? null : DatabaseHelper.getUserVintageDao().queryBuilder()
                .where(UserVintageDao.Properties.Local_label_id.eq(labelScan.getLocal_id())).limit(1).unique();
        MergedAdapter adapter = new MergedAdapter();
        if (labelScan != null) {
            adapter.adapters.add(new LabelScanAdapter(adapter, userVintage, labelScan, this));
        }
        list.setAdapter(adapter);
    }

    @Override
    public void onQuestionAnswered(int code, boolean yes) {
        if (!yes) {
            return;
        }
        if (code == REMOVE && userVintage != null) {
            userVintage.delete();
            labelScan.setUserVintage(null);
            labelScan.update();
        } else if (code == ADD) {
            labelScan.setUserVintage(ImageUriResolver.createUserVintage(labelScan, labelScan.getVintage_id()));
            labelScan.update();
        }
        refresh();
    }

    /** Back from a retake (3333) or a wine picked by hand (5). */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        refresh();
    }
}
