/*
 * Shows an announcement passed in the starting intent. onCreate reads it, fills the title and text
 * views, and gives the link and close buttons click handlers that receive this activity.
 */
package com.soltator.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.activity.handlers.AnnouncementFinishClick;
import app.activity.handlers.AnnouncementLinkClick;
import app.activity.helpers.LinkOpener;

import com.soltator.jsonModels.Announcement;

import soltator.web.app.R;

/** The server's announcement (extra "ANNOUNCEMENT"): its title and text, a link to read more, a close button. */
public class AnnouncementActivity extends AppCompatActivity {
    public static final String SCREEN_NAME = "Announcement";
    public Announcement announcement;
    public LinkOpener linkOpener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement);
        // The intent must carry an Announcement under this key; without it announcement is null
        // and setting the title throws.
        announcement = (Announcement) getIntent().getSerializableExtra("ANNOUNCEMENT");
        ((TextView) findViewById(R.id.announcement_title)).setText(announcement.title);
        ((TextView) findViewById(R.id.announcement_text)).setText(announcement.text);
        findViewById(R.id.announcement_link).setOnClickListener(new AnnouncementLinkClick(this));
        findViewById(R.id.announcement_close).setOnClickListener(new AnnouncementFinishClick(this));
    }
}
