/*
 * Binds the profile's single header row. The adapter holds flags and wine-club state that the
 * profile sets from outside, and it reads the texts and the picture URL from Listener on every
 * bind. HeaderHolder looks up the views once per created row, and onBindViewHolder sets their
 * text, visibility and click actions from the current state. Club data that arrives later reaches
 * the screen through wineClubSource, whose AdapterRefreshListener rebinds the header after
 * notifyDataChanged.
 */
package app.core.profile;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.composite.RenderContext;
import app.ui.adapters.sources.DataSource;
import app.ui.listeners.AdapterRefreshListener;
import app.ui.listeners.CellarClickListener;
import app.ui.listeners.OrderHistoryClickListener;
import app.ui.listeners.ProfileViewBinder;
import app.ui.listeners.WebsiteClickListener;
import app.ui.listeners.WineClubJoinClickListener;
import app.ui.listeners.WineClubSection;
import app.ui.listeners.WineClubTrackingClickListener;

import com.soltator.CoreApplication;
import com.soltator.activities.StoriesActivity;
import com.soltator.jsonModels.WineClub;
import com.soltator.jsonModels.WineClubSubscriptionInfo;
import com.squareup.picasso.Picasso;

import soltator.web.app.R;

/**
 * The profile's header: picture, names, bio and website of the user, whether their wines are
 * being downloaded or the profile is private, the list buttons of one's own profile and the band
 * of the market's wine club, which opens the club's main page, or a member's subscription.
 */
public class ProfileAdapter extends ProfileViewBinder {

    /** The profile screen: the values shown and the tracking of the wine club band. */
    public interface Listener {
        String getAlias();

        String getFirstName();

        String getBio();

        String getWebsite();

        String getLogoUrl();

        /**
         * Called on every bind while a club is set, so one header can report the band as shown
         * more than once.
         */
        void trackWineClubShown(WineClub wineClub, boolean isUserMember);
    }

    public final Listener listener;
    public final InfoAdapter infoAdapter = new InfoAdapter(this);
    /** Told when the wine club arrives; the header is then shown again. */
    public final DataSource wineClubSource = new DataSource();
    /**
     * These flags are read only while binding; changing one shows nothing until the header is
     * bound again.
     */
    public boolean privateProfile;
    public boolean downloadingUserData;
    public boolean backgroundImageAvailable;
    public WineClub wineClub;
    public boolean wineClubMember;
    public WineClubSubscriptionInfo wineClubSubscriptionInfo;

    public ProfileAdapter(RenderContext adapter, Fragment fragment, Listener listener) {
        super(adapter, fragment, listener);
        this.listener = listener;
        // Registered in the constructor, so every later notifyDataChanged on wineClubSource, such
        // as the one from ProfileWineClubCallback, reaches this adapter.
        wineClubSource.addListener(new AdapterRefreshListener(this));
    }

    @Override
    public int getItemCount() {
        // Always one row whatever the data, so onBindViewHolder ignores position.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        HeaderHolder holder = new HeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_header, parent, false), this);
        // Click listeners that don't depend on bound data are set once per holder here, not on
        // every bind.
        holder.itemView.findViewById(R.id.cellar_button).setOnClickListener(new CellarClickListener(holder.buttons));
        holder.itemView.findViewById(R.id.orders_button).setOnClickListener(new OrderHistoryClickListener(holder.buttons));
        // The lambda reads user when clicked, not when created; with no user yet, the stories
        // screen gets the signed-in user's id.
        holder.avatar.setOnClickListener(v -> v.getContext().startActivity(new android.content.Intent(v.getContext(), StoriesActivity.class)
                .putExtra("user_id", user == null ? CoreApplication.getUserId() : user.getId())));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HeaderHolder holder = (HeaderHolder) viewHolder;
        // Without a background picture the header paints its own colour; otherwise it is
        // transparent.
        holder.itemView.setBackgroundResource(backgroundImageAvailable ? android.R.color.transparent : R.color.profile_header_background);
        // show hides each empty text, so a user without a first name or bio leaves no blank line.
        show(holder.alias, listener.getAlias());
        show(holder.name, listener.getFirstName());
        show(holder.bio, listener.getBio());
        String website = listener.getWebsite();
        show(holder.website, website);
        // The listener is replaced on each bind, so a click uses the website from the latest bind.
        holder.website.setOnClickListener(new WebsiteClickListener(infoAdapter, holder, website));
        String logo = listener.getLogoUrl();
        // isEmpty covers both null and "", so a user with no logo gets the placeholder directly
        // and no Picasso request is made.
        if (TextUtils.isEmpty(logo)) {
            holder.avatar.setImageResource(R.drawable.user_placeholder);
        } else {
            // Picasso shows the placeholder until the image loads, and a new request into the same
            // ImageView cancels the previous one, so quick rebinds don't leave an older picture.
            Picasso.get().load(logo).placeholder(R.drawable.user_placeholder).into(holder.avatar);
        }
        holder.downloading.setVisibility(downloadingUserData ? View.VISIBLE : View.GONE);
        holder.privateProfile.setVisibility(privateProfile ? View.VISIBLE : View.GONE);
        // The own profile requires a user with a non-null id equal to the signed-in id; otherwise
        // the list buttons stay hidden.
        boolean own = user != null && user.getId() != null && user.getId() == CoreApplication.getUserId();
        holder.buttons.itemView.setVisibility(own ? View.VISIBLE : View.GONE);
        holder.wineClubBand.setVisibility(wineClub != null ? View.VISIBLE : View.GONE);
        if (wineClub != null) {
            listener.trackWineClubShown(wineClub, wineClubMember);
            // wineClubMember picks the listener: a member gets the tracking listener with the
            // subscription info, anyone else gets the join listener.
            holder.wineClubBand.setOnClickListener(wineClubMember ? new WineClubTrackingClickListener(new WineClubSection(fragment), wineClub,
                    wineClubSubscriptionInfo) : new WineClubJoinClickListener(this, wineClub));
        }
    }

    /**
     * For example, a null bio gives setText(null), which shows as empty, and the view becomes
     * GONE, so the layout closes the gap.
     */
    static void show(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Looks up every header view once when the row is created; buttons wraps the list_buttons
     * container, whose view bind shows only on the own profile.
     */
    public static class HeaderHolder extends RecyclerView.ViewHolder {
        public final ImageView avatar;
        public final TextView alias, name, bio, website, downloading, privateProfile;
        public final View wineClubBand;
        public final ListButtonsHolder buttons;

        public HeaderHolder(View itemView, ProfileViewBinder parent) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            alias = itemView.findViewById(R.id.alias);
            name = itemView.findViewById(R.id.name);
            bio = itemView.findViewById(R.id.bio);
            website = itemView.findViewById(R.id.website);
            downloading = itemView.findViewById(R.id.downloading);
            privateProfile = itemView.findViewById(R.id.private_profile);
            wineClubBand = itemView.findViewById(R.id.wine_club_band);
            buttons = new ListButtonsHolder(itemView.findViewById(R.id.list_buttons), parent);
        }
    }
}
