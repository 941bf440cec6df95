/*
 * Opens a profile website in whichever app handles a VIEW intent, launched from the list row's
 * context. The stored url is given a scheme first when it has none.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

public final class WebsiteClickListener implements View.OnClickListener {
    public final ProfileViewBinder.InfoAdapter holder;
    public final RecyclerView.ViewHolder itemHolder;
    public final String url;

    public WebsiteClickListener(final ProfileViewBinder.InfoAdapter holder, final RecyclerView.ViewHolder itemHolder, final String url) {
        this.holder = holder;
        this.itemHolder = itemHolder;
        this.url = url;
    }

    @Override
    public final void onClick(final View view) {
        final ProfileViewBinder.InfoAdapter holder = this.holder;
        final RecyclerView.ViewHolder itemHolder = this.itemHolder;
        final String url = this.url;
        final ProfileViewBinder binder = holder.parent;
        final Context context = itemHolder.itemView.getContext();
        // The binder is checked before the try, so a null parent throws instead of being
        // swallowed.
        Objects.requireNonNull(binder);
        try {
            String string = url;
            if (!url.startsWith("http://")) {
                string = url;
                if (!url.startsWith("https://")) {
                    string = "http://" + url;
                }
            }
            final Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(string));
            // If no app can handle the intent, startActivity throws and the catch below drops the
            // click; a null url likewise fails inside the try.
            context.startActivity(intent);
        } catch (Exception ex) {
            // The link cannot be opened; ignore the click.
        }
    }
}
