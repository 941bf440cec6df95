/*
 * Binds cart rows in a RecyclerView, where positions first cover the cart's items (valid ones
 * before invalid ones) and then any extra vintage ids, which are loaded from the local database
 * and shown as sold out when found. onCreateViewHolder inflates one row layout and attaches click
 * listeners once per holder. onBindViewHolder first resets every view to a neutral state, because
 * holders are recycled between rows, and then fills it. A null result from findItemAt is what
 * sends a position to the appended-vintage branch. The per-vintage count map and the remove dialog
 * live for the adapter's lifetime and are shared by every row.
 */
package app.ui;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.checkout.util.CheckoutUtils;
import app.database.DatabaseHelper;
import app.quadalio.helpers.AdventureSession;
import app.quadalio.core.AnalyticsTracker;
import app.quadalio.cart.CartEventListener;
import app.quadalio.helpers.VintageHelper;

import com.soltator.MainApplication;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.fragments.QuantityPickerBottomSheetDialogFragment;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;
import com.soltator.views.PicassoHelper;
import com.soltator.views.R;
import com.soltator.views.TextUtils;

import java.util.HashMap;
import java.util.List;

public class CartAdapter extends RecyclerView.Adapter {

    public final FragmentActivity activity;
    public final FragmentManager fragmentManager;
    public final CartEventListener eventListener;
    public final QuantityPickerBottomSheetDialogFragment.QuantityPickerListener quantityPickerListener;
    /**
     * getItemCount tolerates a null cart, but onBindViewHolder reads cart.items directly, so a
     * non-null cart is required once rows are bound.
     */
    public CartBackend cart;
    /**
     * Kept for the adapter's lifetime and handed to CheckoutUtils.showAvailableMerchantCount on
     * every invalid or appended-vintage bind, so whatever it holds carries over between binds and
     * between rows.
     */
    public final HashMap<Long, Integer> priceCountsByVintage = new HashMap<>();
    public final AdventureSession dataSource;
    public final AnalyticsTracker tracker;
    /**
     * Built once in the constructor and handed to every row's overflow setup, so all rows share a
     * single dialog instance.
     */
    public final AlertDialog removeDialog;
    /**
     * May be null, as the six-argument constructor passes. Its entries occupy the positions after
     * all cart items.
     */
    public final List<Long> vintageIds;

    public CartAdapter(FragmentActivity activity, FragmentManager fragmentManager, CartEventListener eventListener, QuantityPickerBottomSheetDialogFragment.QuantityPickerListener quantityPickerListener, CartBackend cart, AdventureSession dataSource) {
        // Passing null for both vintageIds and tracker means only cart items are counted and
        // shown.
        this(activity, fragmentManager, eventListener, quantityPickerListener, cart, dataSource, null, null);
    }

    public CartAdapter(FragmentActivity activity, FragmentManager fragmentManager, CartEventListener eventListener, QuantityPickerBottomSheetDialogFragment.QuantityPickerListener quantityPickerListener, CartBackend cart, AdventureSession dataSource, List<Long> vintageIds, AnalyticsTracker tracker) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.eventListener = eventListener;
        this.quantityPickerListener = quantityPickerListener;
        this.cart = cart;
        this.dataSource = dataSource;
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle);
        alertDialog.setMessage(R.string.remove_wine_question_mark);
        this.removeDialog = alertDialog.create();
        this.vintageIds = vintageIds;
        this.tracker = tracker;
    }

    /**
     * Looks up every child view once at construction, so each bind only reads fields instead of
     * searching the view tree.
     */
    public static class CartViewHolder extends RecyclerView.ViewHolder {
        public final ImageView bottleImage;
        public final TextView wineName;
        public final TextView wineryName;
        public final TextView winePrice;
        public final TextView offerPrice;
        public final TextView perBottle;
        public final TextView quantity;
        public final ImageView quantityPicker;
        public final TextView closeCross;
        public final ImageView overflow;
        public final Group infoGroup;
        public final TextView infoMessage;
        public final ImageView roundedArrow;
        public final TextView availableAt;

        public CartViewHolder(View itemView) {
            super(itemView);

            bottleImage = (ImageView)itemView.findViewById(R.id.perfect_bottle_image);
            wineName = (TextView)itemView.findViewById(R.id.wine_name);
            wineryName = (TextView)itemView.findViewById(R.id.winery_name);
            winePrice = (TextView)itemView.findViewById(R.id.wine_price);
            offerPrice = (TextView)itemView.findViewById(R.id.offer_price);
            perBottle = (TextView)itemView.findViewById(R.id.per_bottle);
            quantity = (TextView)itemView.findViewById(R.id.quantity);
            quantityPicker = (ImageView)itemView.findViewById(R.id.quantity_picker);
            closeCross = (TextView)itemView.findViewById(R.id.close_cross);
            overflow = (ImageView)itemView.findViewById(R.id.overflow);
            infoMessage = (TextView)itemView.findViewById(R.id.wine_info_message);
            // A ConstraintLayout Group, so one visibility call shows or hides every view it
            // references together.
            infoGroup = itemView.findViewById(R.id.wine_info_group);
            roundedArrow = (ImageView)itemView.findViewById(R.id.rounded_arrow);
            availableAt = (TextView)itemView.findViewById(R.id.available_at);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View v = layoutInflater.inflate(R.layout.item_buying_context_bottle, parent, false);
        CartViewHolder cartViewHolder = new CartViewHolder(v);

        // Listeners are attached here once per holder rather than on each bind. They receive the
        // adapter and the holder, not a fixed position, so a recycled holder needs no new
        // listeners.
        cartViewHolder.itemView.setOnClickListener(new CartItemClickListener(this, cartViewHolder));
        cartViewHolder.availableAt.setOnClickListener(new CartItemClickListener(this, cartViewHolder));
        cartViewHolder.quantityPicker.setOnClickListener(new QuantityPickerClickListener(this, cartViewHolder));

        return cartViewHolder;
    }

    //The valid ones come first and then the non valid ones.
    public final CartItemBackend getCartItem(int position) {
        return findItemAt(position,cart.items);
    }

    /**
     * Uses two passes sharing one counter. The first counts only valid items and the second
     * continues through invalid ones. For items [A invalid, B valid, C valid], position 0 gives B,
     * 1 gives C and 2 gives A. It returns null for a null list, a negative position, or a position
     * at or beyond the item count.
     */
    public final CartItemBackend findItemAt(int position, List<CartItemBackend> cartItems) {
        CartItemBackend result = null;
        if (cartItems != null) {
            int iter = 0;
            for (CartItemBackend cartItem : cartItems) {
                if (cartItem.valid) {
                    if (iter == position) {
                        return cartItem;
                    }
                    iter++;
                }
            }
            for (CartItemBackend cartItem : cartItems) {
                if (!cartItem.valid) {
                    if (iter == position) {
                        return cartItem;
                    }
                    iter++;
                }
            }
        }
        return result;
    }

    @Override
    public int getItemCount() {
        // Cart items plus appended vintage ids, with either part counting zero when null. With 3
        // items and 2 ids there are 5 rows, and positions 3 and 4 go to vintageIds 0 and 1.
        return (cart != null && cart.items != null? cart.items.size() : 0) + (vintageIds != null? vintageIds.size() : 0);
    }

    /**
     * Prefers an ImageView's own image and otherwise falls back to the view's background. Callers
     * use the result directly, so every view passed needs an image or a background.
     */
    public final Drawable getViewDrawable(View v) {
        if (v instanceof ImageView && ((ImageView)v).getDrawable() != null) {
            return ((ImageView)v).getDrawable();
        } else {
            return v.getBackground();
        }
    }

    public final void tintViews(View... views) {
        for (View v : views) {
            Drawable drawable = getViewDrawable(v);
            // mutate() gives this view its own drawable state, so the tint does not spread to
            // other views sharing the same drawable resource.
            drawable = drawable.mutate();
            drawable.setTint(activity.getColor(R.color.cork_bright));
        }
    }

    public final void setViewsAlpha(boolean isValid, View... views) {
        for (View t: views) {
            // Valid items are fully opaque, while invalid ones and appended vintages are drawn at
            // half alpha.
            t.setAlpha(isValid ? 1f : 0.5f);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CartViewHolder holder = (CartViewHolder) viewHolder;
        // Cancelling the pending Picasso load stops an image requested for this holder's previous
        // row from arriving after it has been rebound.
        Picasso.get().cancelRequest(holder.bottleImage);
        holder.bottleImage.setImageResource(R.drawable.thumbnail_placeholder);
        holder.wineName.setText(null);
        holder.wineryName.setText(null);
        holder.offerPrice.setVisibility(View.GONE);
        holder.winePrice.setText(null);
        holder.winePrice.setTextColor(activity.getColor(R.color.smoke));
        holder.infoGroup.setVisibility(View.GONE);
        holder.availableAt.setVisibility(View.GONE);
        // Disabled by default and enabled again at the end only for valid cart items.
        holder.quantityPicker.setEnabled(false);

        // A non-null item means the position lies within the cart's items; otherwise it falls into
        // the appended vintage ids.
        if (findItemAt(position,cart.items) != null) {
            CartItemBackend cartItem = findItemAt(position,cart.items);
            // A null vintage id is passed when the item has no vintage, and this branch passes
            // null in place of the tracker.
            CheckoutUtils.setCartItemClickListener(
                    activity, eventListener, removeDialog, holder.overflow,
                    cart, cartItem, cartItem.vintage != null ? cartItem.vintage.getId() : null, null);

            if (cartItem.vintage != null) {
                // The image is requested only when variations exist. If imageUri yields null,
                // fallbackImageUri is tried. Rounded corners, fit and center-crop are applied, and
                // the placeholder shows while loading and on error.
                if (cartItem.vintage.image != null && cartItem.vintage.image.variations != null) {
                    Uri bottleImageUri = VintageHelper.imageUri(cartItem.vintage.image.variations);
                    if (bottleImageUri == null) {
                        bottleImageUri = VintageHelper.fallbackImageUri(cartItem.vintage.image.variations);
                    }

                    RequestCreator request = Picasso.get().load(bottleImageUri);
                    request.transform(PicassoHelper.transformationCornerRadiusFourteen);
                    request.fit();
                    request.centerCrop();
                    request.placeholder(R.drawable.thumbnail_placeholder);
                    request.error(R.drawable.thumbnail_placeholder);
                    request.into(holder.bottleImage, null);
                }
                holder.wineName.setText(VintageHelper.wineName(cartItem.vintage));
                holder.wineryName.setText(VintageHelper.wineryName(cartItem.vintage));
            }

            // Without a price or currency, winePrice stays empty from the reset above.
            if (cartItem.price != null && cartItem.price.currency != null) {
                // A discount applies only when the old price exceeds the current one. For example,
                // amount 20 and discount_from_price 25 give a difference of 5, so offerPrice shows
                // 20 and winePrice shows 25 struck through. Equal values give 0 and take the plain
                // branch.
                if (cartItem.price.discount_from_price != null
                        && cartItem.price.discount_from_price - cartItem.price.amount > 0) {

                    holder.offerPrice.setText(TextUtils.avgPriceFormatterWithZeroes(cartItem.price.amount, cartItem.price.currency, MainApplication.locale));
                    holder.winePrice.setText(TextUtils.avgPriceFormatter(cartItem.price.discount_from_price, cartItem.price.currency, MainApplication.locale));
                    holder.offerPrice.setVisibility(View.VISIBLE);

                    // The reset above does not touch paint flags, so the strike-through is set
                    // here and cleared explicitly in the else branch. Otherwise a holder recycled
                    // from a discounted row would keep it.
                    holder.winePrice.setPaintFlags(holder.winePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.winePrice.setTextColor(activity.getColor(R.color.smoke_backdrop));
                } else {
                    holder.winePrice.setPaintFlags(holder.winePrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

                    holder.winePrice.setText(TextUtils.avgPriceFormatterWithZeroes(cartItem.price.amount, cartItem.price.currency, MainApplication.locale));
                }
            }

            // Invalid items show a quantity of 0, which also hides the close cross.
            int quantity = cartItem.valid? cartItem.bottle_count : 0;

            holder.quantity.setText(String.valueOf(quantity));
            holder.closeCross.setVisibility(quantity == 0 ? View.GONE : View.VISIBLE);

            if (!cartItem.valid) {
                // The server's message is used only for the not_enough_inventory code with
                // non-empty text; every other invalid case shows the generic sold-out string.
                if ("not_enough_inventory".equals(cartItem.invalid_code) && !android.text.TextUtils.isEmpty(cartItem.invalid_message)) {
                    holder.infoMessage.setText(cartItem.invalid_message);
                } else {
                    holder.infoMessage.setText(R.string.sold_out_long);
                }
                holder.infoMessage.setTextColor(activity.getColor(R.color.cork_bold));
                holder.infoGroup.setVisibility(View.VISIBLE);

                tintViews(holder.quantityPicker, holder.infoMessage, holder.roundedArrow);
            } else {
                // Valid rows clear any tint that an earlier invalid bind left on these recycled
                // views.
                View[] views = {holder.quantityPicker, holder.infoMessage, holder.roundedArrow};
                for (int i = 0; i < views.length; i++) {
                    getViewDrawable(views[i]).setTintList(null);
                }
            }

            // Runs after the invalid block, so for valid items the info group becomes visible only
            // when a promo message exists.
            if (cartItem.valid && !android.text.TextUtils.isEmpty(cartItem.promo_message)) {
                holder.infoMessage.setText(cartItem.promo_message);
                holder.infoMessage.setTextColor(activity.getColor(R.color.grapevine_bold));
                holder.infoGroup.setVisibility(View.VISIBLE);
            }

            if (!cartItem.valid) {
                // The callback rebinds the position captured at bind time.
                CheckoutUtils.showAvailableMerchantCount(activity, holder.availableAt, cartItem.vintage, priceCountsByVintage,
                        () -> notifyItemChanged(position));
            }

            holder.quantityPicker.setEnabled(cartItem.valid);
            // Enabling and alpha come last, so they reflect the item's final validity.
            setViewsAlpha(cartItem.valid, holder.bottleImage, holder.wineName, holder.winePrice, holder.offerPrice, holder.perBottle, holder.quantityPicker);
        } else {
            // This is the position minus the cart item count (0 without an item list). With 3
            // cart items, position 4 maps to vintageIds index 1.
            int vintageIdPos = position - (cart.items != null ? cart.items.size() : 0);
            // vintageIds is non-null here because getItemCount counted its entries to reach this
            // position.
            Long vintageId = vintageIds.get(vintageIdPos);
            // Loads the vintage from the local database by id. If it is not stored, the row falls
            // to the blank branch below.
            Vintage vintage = DatabaseHelper.getVintageDao().load(vintageId);
            if (vintage != null) {
                // In this branch the listener and cart are null, and the tracker is passed
                // instead.
                CheckoutUtils.setCartItemClickListener(activity, null, removeDialog, holder.overflow, null, null, vintageId, tracker);

                // Uses the vintage's wine image directly, without the variation fallback used for
                // cart items.
                Uri bottleImageUri = VintageHelper.wineImageUri(vintage.getWineImage());

                RequestCreator request = Picasso.get().load(bottleImageUri);
                request.transform(PicassoHelper.transformationCornerRadiusFourteen);
                request.fit();
                request.centerCrop();
                request.placeholder(R.drawable.thumbnail_placeholder);
                request.error(R.drawable.thumbnail_placeholder);
                request.into(holder.bottleImage, null);

                holder.wineName.setText(VintageHelper.wineName(vintage));
                holder.wineryName.setText(VintageHelper.wineryName(vintage));

                holder.quantity.setText(String.valueOf(0));
                holder.closeCross.setVisibility(View.GONE);

                holder.infoMessage.setText(R.string.sold_out_long);
                holder.infoMessage.setTextColor(activity.getColor(R.color.cork_bold));
                holder.infoGroup.setVisibility(View.VISIBLE);

                tintViews(holder.quantityPicker, holder.infoMessage, holder.roundedArrow);

                CheckoutUtils.showAvailableMerchantCount(activity, holder.availableAt, vintage, priceCountsByVintage,
                        () -> notifyItemChanged(position));

                // Appended vintages are always drawn dimmed, like invalid cart items.
                setViewsAlpha(false, holder.bottleImage, holder.wineName, holder.winePrice, holder.offerPrice, holder.perBottle, holder.quantityPicker);
            } else {
                // When the vintage is missing, the click handler, quantity, tints and alpha are
                // all reset so nothing leaks from the holder's previous row. Texts are already
                // empty from the reset.
                holder.overflow.setOnClickListener(null);
                holder.quantity.setText(null);
                for (View v : new View[]{holder.quantityPicker, holder.infoMessage, holder.roundedArrow}) {
                    getViewDrawable(v).setTintList(null);
                }
                setViewsAlpha(true, holder.bottleImage, holder.wineName, holder.winePrice, holder.offerPrice, holder.perBottle, holder.quantityPicker);
            }
        }
    }
}
