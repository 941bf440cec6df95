/*
 * Shows a user's adventures as cards, each with a name, a badge and, for unfinished adventures, a
 * progress ring and tinted overlays. Callers fill the public adventures list, which getItemCount
 * and onBindViewHolder read. Each bind first resets a recycled holder. It then loads the real
 * badge once the adventure is completed or at least 70 percent done. For adventures that are not
 * complete, it draws a mono-color badge filled with a two-color vertical gradient and fades it as
 * progress grows.
 */
package wine.adventure.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Progress;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.views.CircularProgressIndicator;
import com.soltator.wine_adventure.R;

import androidx.appcompat.widget.AppCompatDrawableManager;

import java.util.ArrayList;
import java.util.List;

import adventure.manager.AdventureHelper;

public class ProfileAdventureAdapter extends RecyclerView.Adapter {

    public final Activity activity;
    public final long adventureId;
    public List<UserAdventure> adventures = new ArrayList<>();

    public ProfileAdventureAdapter(Activity activity, long adventureId) {
        this.activity = activity;
        this.adventureId = adventureId;
    }

    @Override
    public int getItemCount() {
        return adventures.size();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ProfileAdventureViewHolder holder = (ProfileAdventureViewHolder) vh;

        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // With more than four adventures, every card gets the fixed width from resources. With
        // four or fewer, each card matches the parent width.
        lp.width = (getItemCount() > 4) ?
                activity.getResources().getDimensionPixelSize(R.dimen.adventure_item_width) : ViewGroup.LayoutParams.MATCH_PARENT;
        holder.itemView.setLayoutParams(lp);

        UserAdventure uAdventure = adventures.get(position);
        holder.nameView.setText(uAdventure.adventure.name);
        // The holder may be recycled, so any pending Picasso load is cancelled and every optional
        // view is cleared or hidden. Only the branches below show them again, for this adventure.
        Picasso.get().cancelRequest(holder.badgeView);
        holder.badgeView.setImageDrawable(null);
        holder.badgeGradientView.setVisibility(View.GONE);
        holder.alphaGradientView.setVisibility(View.GONE);
        holder.progressIndicator.setVisibility(View.GONE);

        // The real badge is loaded when the status is COMPLETED or progress is at least 70. For
        // example, at 75 percent it loads beneath the tinted overlay drawn below.
        if (Progress.ProgressStatus.COMPLETED.equals(uAdventure.progress.status) ||
                uAdventure.getCompletedProgress() >= 70) {
            if (uAdventure.adventure.image != null && uAdventure.adventure.image.badge != null) {
                Picasso.get().load(uAdventure.adventure.image.badge).into(holder.badgeView, null);
            }
        }
        if (!AdventureHelper.isCompleted(uAdventure)) {
            // tint the badge
            Drawable monoColorBadge = AppCompatDrawableManager.get().getDrawable(CoreApplication.instance, R.drawable.adventure_mono_color_badge);
            holder.badgeGradientView.setImageDrawable(monoColorBadge);
            int[] colors = AdventureHelper.getGradientColors(uAdventure.adventure);

            // Create bitmap from Drawable
            Drawable drawable = holder.badgeGradientView.getDrawable();
            // The mask takes the drawable's intrinsic size, so the mono-color badge must report a
            // positive width and height for createBitmap to accept.
            Bitmap mask = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas maskCanvas = new Canvas(mask);
            drawable.setBounds(0, 0, maskCanvas.getWidth(), maskCanvas.getHeight());
            drawable.draw(maskCanvas);

            // Apply gradient to the mask
            ImageView view = holder.badgeGradientView;
            Resources res = activity.getResources();
            int width = mask.getWidth();
            int height = mask.getHeight();

            Bitmap merged = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(merged);
            canvas.drawBitmap(mask, 0, 0, null);

            Paint p = new Paint();
            // The gradient runs from colors[0] at the top to colors[1] at the bottom, so
            // getGradientColors must return at least two colors. SRC_IN keeps the gradient only
            // where the mask is opaque, which tints the badge shape.
            p.setShader(new LinearGradient(0, 0, 0, height, colors[0], colors[1], Shader.TileMode.CLAMP));
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawRect(0F, 0F, width, height, p);

            view.setImageDrawable(new BitmapDrawable(res, merged));
            // The mask is recycled once it has been drawn into merged, which holds its own pixels.
            mask.recycle();

            holder.progressIndicator.setPercentage(uAdventure.getCompletedProgress());
            holder.progressIndicator.setVisibility(View.VISIBLE);

            // From 70 percent, the overlay's alpha is log10(100 - p) / 1.3 * 150, cast to int. For
            // example, 70 gives 170, 80 gives 150, 90 gives 115 and 99 gives 0. Below 70, the
            // overlay stays fully opaque at 255.
            if (uAdventure.getCompletedProgress() >= 70) {
                double clamp = 1.3;
                double dim = Math.log10((100 - uAdventure.getCompletedProgress())) / clamp;
                holder.badgeGradientView.setImageAlpha((int) (dim * 150));
            } else {
                holder.badgeGradientView.setImageAlpha(255);
            }
            holder.badgeGradientView.setVisibility(View.VISIBLE);

            // The gradient view fades linearly with progress. For example, 40 percent gives alpha
            // 0.6.
            float alpha = (100 - uAdventure.getCompletedProgress()) / 100f;
            holder.alphaGradientView.setAlpha(alpha);
            holder.alphaGradientView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_profile_adventure_item, parent, false);
        ProfileAdventureViewHolder holder = new ProfileAdventureViewHolder(v);

        // The click listener is created once per holder here, not on every bind.
        holder.selectableView.setOnClickListener(new ProfileAdventureClickListener(this, holder));

        return holder;
    }

    public static class ProfileAdventureViewHolder extends RecyclerView.ViewHolder {

        public final ImageView badgeView;
        public final ImageView badgeGradientView;
        public final CircularProgressIndicator progressIndicator;
        public final TextView nameView;
        public final View alphaGradientView;
        public final View selectableView;

        public ProfileAdventureViewHolder(View itemView) {
            super(itemView);
            badgeView = itemView.findViewById(R.id.badge);
            badgeGradientView = itemView.findViewById(R.id.badge_gradient);
            progressIndicator = itemView.findViewById(R.id.progress);
            nameView = itemView.findViewById(R.id.name);
            alphaGradientView = itemView.findViewById(R.id.alpha_gradient);
            selectableView = itemView.findViewById(R.id.selectable_view);
        }
    }
}
