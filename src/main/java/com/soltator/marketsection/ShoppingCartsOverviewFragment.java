/*
 * Lists every stored shopping cart from CartManager.carts in a RecyclerView, with a pluralised
 * merchant count above it. onAttach requires the hosting activity to implement CartsCallback,
 * which is told when no carts remain. onCreateView loads the carts and builds CartsAdapter over
 * that shared list. Each resume drops carts without items, reloads, recounts and redraws. While
 * started, a CartRefreshEvent redraws the list, and an accepted ice-pack result applies the coupon
 * to the matching cart.
 */
package com.soltator.marketsection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.checkout.util.CheckoutUtils;
import app.quadalio.cart.CartManager;
import app.quadalio.events.cart.CartRefreshEvent;
import app.quadalio.market.CartRefreshListener;
import app.quadalio.market.CartsCallback;
import app.quadalio.market.GoToClickListener;
import app.quadalio.market.explore.InfoBinder;
import app.quadalio.market.ui.CartsAdapter;

import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.views.WhitneyTextView;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shopping Carts Overview Fragment, overview of the stored shopping carts.
 */
public class ShoppingCartsOverviewFragment extends Fragment implements CartsAdapter.Listener {

    public static final String TAG = ShoppingCartsOverviewFragment.class.getSimpleName();
    public CartsAdapter cartsAdapter;
    public TextView merchantsTextView;
    public CartsCallback cartsCallback;
    public View progressContainer;

    public void showProgress() {
        progressContainer.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressContainer.setVisibility(View.GONE);
    }

    public final void updateMerchantsText() {
        // The cart count is passed both as the plural selector and as the format argument. One
        // cart picks the singular form, any other count the plural.
        merchantsTextView.setText(getActivity().getResources().getQuantityString(R.plurals.shopping_carts_overview_merchants_plural, CartManager.carts.size(), CartManager.carts.size()));
    }

    /**
     * The cart is stored first, and then CartManager.carts is searched for an entry with the same
     * id. For example, with ids [5, 9] an update for 9 replaces index 1 and redraws row 1. If no
     * entry has that id, the list and rows are left unchanged.
     */
    public void onCartUpdated(CartBackend updatedCart) {
        // replace the stored cart with the same id and refresh its row

        CartBackend existingCart = null;
        CartManager.storeCart(updatedCart);
        for (CartBackend cartBackend : CartManager.carts) {
            if (cartBackend.id == updatedCart.id) {
                existingCart = cartBackend;
                break;
            }
        }

        if (existingCart != null) {
            int cartIndex = CartManager.carts.indexOf(existingCart);
            CartManager.carts.set(cartIndex, updatedCart);
            cartsAdapter.notifyItemChanged(cartIndex);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1006) {
            if (resultCode == AppCompatActivity.RESULT_OK && data != null &&
                    data.hasExtra("ARG_ICE_PACK_ACCEPTED") &&
                    data.getBooleanExtra("ARG_ICE_PACK_ACCEPTED", false)) {
                // The cart id comes from the result extras, where -1 means absent. In that case
                // nothing is applied.
                final long cartId = data.getLongExtra("ARG_SHOPPING_CART_ID", -1L);
                if (cartId != -1L) {
                    CartBackend cart = CartManager.getCart(cartId);
                    // The refresh listener wraps this fragment so the coupon update can report
                    // back to it.
                    CheckoutUtils.updateCartCoupon(getActivity(), new CartRefreshListener(this), cart, true);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // The cast fails immediately when the activity does not implement CartsCallback, and
            // the error is rethrown naming the activity.
            cartsCallback = (CartsCallback)getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException((getActivity().toString() + " must implement CameraFragmentCallback"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_shopping_carts_overview, container, false);
        merchantsTextView = view.findViewById(R.id.merchants_text_view);
        final RecyclerView recyclerView = view.findViewById(R.id.carts_recycler_view);
        progressContainer = view.findViewById(R.id.progressBarContainer);

        updateMerchantsText();
        recyclerView.setNestedScrollingEnabled(false);
        CartManager.loadCarts();
        // The adapter is built over CartManager.carts. onResume and the refresh event reassign
        // cartsAdapter.carts before every notifyDataSetChanged so it reads the current list.
        cartsAdapter = new CartsAdapter(getActivity(), CartManager.carts, this);
        recyclerView.setAdapter(cartsAdapter);

        WhitneyTextView infoTextView = view.findViewById(R.id.info_text_view);
        WhitneyTextView goToTextView = view.findViewById(R.id.go_to_text_view);
        goToTextView.setOnClickListener(new GoToClickListener(this));
        InfoBinder.bind(getContext(), null, infoTextView, goToTextView, false);

        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartRefreshEvent cartRefreshEvent) {
        CartManager.carts = CartManager.carts;
        cartsAdapter.carts = CartManager.carts;
        cartsAdapter.notifyDataSetChanged();
    }


    @Override
    public void onResume() {
        super.onResume();

        // This check runs before empty carts are pruned below. It hides the view and notifies the
        // callback, but the method still continues.
        if (CartManager.getCartCount() == 0) {
            getView().setVisibility(View.GONE);

            // no carts left
            cartsCallback.onNoCarts();
        }

        // Pruning holds the CartManager class lock, and removal goes through the iterator so the
        // list can shrink while it is being walked.
        synchronized (CartManager.class) {
            Iterator<CartBackend> iterator = CartManager.carts.iterator(); // needed as we are possibly deleting carts
            while (iterator.hasNext()) {
                CartBackend cartBackend = iterator.next();

                if (cartBackend.items == null || cartBackend.items.isEmpty()) {
                    // drop carts without items
                    iterator.remove();
                }
            }
        }

        // After pruning, the carts are reloaded, so the header count and the adapter reflect the
        // reloaded list.
        CartManager.loadCarts();
        updateMerchantsText();
        cartsAdapter.carts = CartManager.carts;
        cartsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refresh events reach this fragment only between onStart and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
