/*
 * Shows the user's past purchases in a paged, pull-to-refresh list grouped under year headers. The
 * list is fed mainly from the local database: prepareFragment subscribes to a watch on the
 * purchases URI and reloads the adapter whenever it fires, while refresh and load-more requests
 * fetch pages from the API and insert them into the database. prepareFragment must run before
 * initLayout, because initLayout hands the adapter created there to the list and sets its click
 * listener. A stored expiry time decides whether opening the screen starts a fresh fetch.
 */
package com.elvavik.library.ticketing.purchase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.ObjectsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.base.BasePageFragment;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.model.Purchase;
import com.elvavik.library.core.net.ApiHelper;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.view.SimpleList;
import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.third_party.util.CurrencyUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import androidx.recyclerview.widget.LinearLayoutManager;

import unnamed.AnalyticsEvents;
import unnamed.AppUtils;
import unnamed.BaseItemAdapter;
import unnamed.ImageLoader;
import unnamed.Log2;
import unnamed.OnItemClickListener;
import unnamed.OnItemLongClickListener;
import unnamed.RxSchedulers;
import unnamed.TimeConstants;

public class PastPurchasesFragment extends BasePageFragment {
    private static final String TAG = "PastPurchasesFragment";

    private SimpleList mSimpleList;
    private PurchasesAdapter mPurchasesAdapter;

    public static PastPurchasesFragment create() {
        return new PastPurchasesFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_past_purchases;
    }

    @NonNull
    @Override
    public String getScreenName() {
        return "Past Purchases Screen";
    }

    @Override
    public void prepareFragment(@Nullable Bundle savedInstanceState) {
        // Created here so that the database subscription below and the list built in initLayout
        // share one adapter.
        mPurchasesAdapter = new PurchasesAdapter();

        // startWithItem makes the chain emit once at subscribe time, so cached purchases load at
        // once instead of waiting for the first change on the URI. Each emission rereads the whole
        // purchase list, and the subscription lasts until onDestroy, so it survives view
        // recreation.
        getDisposablesForOnDestroy().add(
                DatabaseHelper.getInstance(mActivity).watchUri(TimeConstants.PURCHASES_URI, TimeConstants.PAST_PURCHASES)
                        .startWithItem(TimeConstants.PURCHASES_URI)
                        .map(uri -> DatabaseHelper.getInstance(getBaseActivity()).getPurchases())
                        .compose(RxSchedulers.applyObservableSchedulers())
                        .subscribe(purchases -> {
                            if (mPurchasesAdapter != null) {
                                loadAdapter(purchases);
                            }
                        })
        );
    }

    @Override
    public void initLayout(@Nullable Bundle savedInstanceState) {
        mSimpleList = (SimpleList) requireViewById(R.id.fpp_simple_list);

        // A pull to refresh always restarts at the first page. Load more requests the next page
        // only while the stored flag says more exist, and returns false otherwise.
        mSimpleList.setUp(
                SimpleList.newBuilder()
                        .setAdapter(mPurchasesAdapter)
                        .setTitle(getString(R.string.no_past_purchases))
                        .setRefreshCheck(() -> {
                            getPurchasesFromApi(true);
                            return true;
                        })
                        .setLoadMoreCheck(() -> {
                            if (AppPreferences.getInstance().getMediaStore().hasMorePastPurchases()) {
                                getPurchasesFromApi(false);
                                return true;
                            }
                            return false;
                        })
                        .setLayoutManager(new LinearLayoutManager(mActivity))
                        .build()
        );

        // Tracks the tap with two analytics calls, then opens PastPurchaseActivity for the tapped
        // purchase with a slide-in animation.
        mPurchasesAdapter.setItemClickListener((item, position) -> {
            mAnalyticsHelper.track(AnalyticsEvents.PastPurchases.itemClick());
            mAnalyticsHelper.logEvent("List Item Click", "Past Purchase");

            Bundle bundle = ActivityOptionsCompat.makeCustomAnimation(mActivity, R.anim.slide_from_right, R.anim.shrink_into_background) .toBundle();
            startActivity(PastPurchaseActivity.createIntent(mActivity, item, false, null), bundle);
        });

        mSimpleList.getRefreshLayout().setColorSchemeColors(ContextCompat.getColor(mActivity, R.color.bit_teal));

        // Reload from the API once the cached purchases have expired
        if (AppPreferences.getInstance().getMediaStore().getPastPurchasesExpiry() < System.currentTimeMillis()) {
            getPurchasesFromApi(true);
        }
    }

    /**
     * Passes the stored has-more flag along with the items, and reads it again on every database
     * emission.
     */
    private void loadAdapter(List<Purchase> purchases) {
        mPurchasesAdapter.setItems(purchases, AppPreferences.getInstance().getMediaStore().hasMorePastPurchases(), false);
    }

    /**
     * Fetches one page of purchases. A reset requests offset 0, and any other call uses the stored
     * offset. On success the response is written to the database with shouldReset passed to the
     * insert, and it reaches the adapter directly only in the empty case below. These
     * subscriptions are cleared with the view, unlike the database watch.
     */
    private void getPurchasesFromApi(final boolean shouldReset) {
        Disposable disposable = ApiHelper.getInstance(mActivity).getPastPurchases(shouldReset, shouldReset ? 0 : AppPreferences.getInstance().getMediaStore().getPastPurchasesOffset())
                .compose(RxSchedulers.applySingleSchedulers())
                .doOnSuccess(response -> DatabaseHelper.get().core(getContext()).insertPurchases(getContext(), response, shouldReset, true))
                .subscribe(response -> {
                    mSimpleList.setRefreshing(false);
                    if (shouldReset) {
                        // Only a page-one load restarts the cache window; loading further pages
                        // leaves the expiry as it is.
                        AppPreferences.getInstance().getMediaStore().setPastPurchasesExpiry(System.currentTimeMillis() + TimeConstants.CACHE_DURATION);
                    }

                    // && binds tighter than ||, so the list is set empty when the adapter holds no
                    // items and the response list is null, or whenever the response list is empty,
                    // on a reset or a load-more page.
                    if (mPurchasesAdapter.getItemsOnlyCount() == 0 && response.getPurchases() == null || response.getPurchases() != null && response.getPurchases().size() == 0) {
                        mPurchasesAdapter.setItems(new ArrayList<>(), false, false);
                    }
                }, e -> {                // Error occurs
                    Log2.logError(TAG, e);
                    mSimpleList.setRefreshing(false);
                    // Only a reset hides the adapter's loading spinner on failure; a failed
                    // load-more just stops the refresh indicator and logs the error.
                    if (shouldReset) {
                        mPurchasesAdapter.hideLoadingSpinner();
                    }
                });

        getDisposablesForOnDestroyView().add(disposable);
    }

    /**
     * Binds purchases to PastPurchaseViewHolder and supplies a year header between neighbouring
     * items.
     */
    private static class PurchasesAdapter extends BaseItemAdapter<Purchase, PastPurchasesFragment.PastPurchaseViewHolder> {
        @Override
        public PastPurchasesFragment.PastPurchaseViewHolder createItemViewHolder(ViewGroup parent, OnItemClickListener itemClickListener, OnItemLongClickListener itemLongClickListener) {
            return PastPurchasesFragment.PastPurchaseViewHolder.inflate(parent).setOnClickListener(itemClickListener);
        }

        @Override
        public void bindItemViewHolder(PastPurchasesFragment.PastPurchaseViewHolder holder, Purchase item, int position) {
            holder.build(item);
        }

        @Override
        public String getHeaderBetweenItems(Purchase firstItem, Purchase secondItem, List<String> builtHeaders) {
            String result = null;
            if (secondItem != null) {
                String parts = AppUtils.formatDateWithFormat(secondItem.getPurchasedAt(), null, new SimpleDateFormat("yyyy", Locale.getDefault()));
                result = parts != null && (!builtHeaders.isEmpty() && ObjectsCompat.equals(builtHeaders.get(builtHeaders.size() - 1), parts)) ? null : parts;
            }

            return result;
        }
    }

    /**
     * Holds one purchase row, with its views looked up once in the constructor and reused on every
     * bind.
     */
    public static class PastPurchaseViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mImageView;
        private final TextView mTitle;
        private final TextView mPurchaseDate;
        private final TextView mPurchaseMethod;
        private final TextView mTotalPrice;

        public static PastPurchasesFragment.PastPurchaseViewHolder inflate(ViewGroup parent) {
            return new PastPurchasesFragment.PastPurchaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ti_r_listitem_past_purchase, parent, false));
        }

        private PastPurchaseViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.lpp_image);
            mTitle = itemView.findViewById(R.id.lpp_title);
            mPurchaseDate = itemView.findViewById(R.id.lpp_date);
            mPurchaseMethod = itemView.findViewById(R.id.lpp_purchase_method);
            mTotalPrice = itemView.findViewById(R.id.lpp_total_price);
        }

        /**
         * Sets every text view on each bind, so a recycled row keeps none of its old text; a null
         * item blanks them all.
         */
        public void build(Purchase item) {
            if (item != null) {
                if (item.getEventStub() != null) {
                    // Builds the thumbnail URL from the event stub's image id and loads it at the
                    // image view's layout size, with center crop and no fade.
                    String imageUrl = String.format("https://photos.example/thumb/%s.jpeg", item.getEventStub().getImageId());
                    ImageLoader.with(itemView.getContext())
                            .load(imageUrl)
                            .resize(mImageView.getLayoutParams().width, mImageView.getLayoutParams().height)
                            .enableCenterCrop()
                            .disableFade()
                            .into(mImageView);

                    // Uses the generic tickets string when the event has no artist.
                    mTitle.setText(item.getEventStub().getArtistStub() != null ? item.getEventStub().getArtistStub().getName() : itemView.getContext().getText(R.string.tickets));
                } else {
                    // Cleared here so that a recycled row does not keep another purchase's image
                    // and title.
                    mImageView.setImageDrawable(null);
                    mTitle.setText("");
                }

                mPurchaseDate.setText(String.format(itemView.getResources().getString(R.string.purchased_on_date), AppUtils.formatDateWithFormat(item.getPurchasedAt(), null, new SimpleDateFormat("EEEE, MMMM d, yyyy", Locale.getDefault()))));

                try {
                    // Expects "brand - digits" and shows the two halves swapped through
                    // card_format: "Visa - 1234" gives card_format with "1234" then "Visa". A null
                    // method, or one without " - ", throws, and the raw method text is shown
                    // instead.
                    String[] parts = item.getPaymentMethod().split(" - ");
                    mPurchaseMethod.setText(String.format(itemView.getResources().getString(R.string.card_format), parts[1], parts[0]));
                } catch (Exception e) {
                    Log2.logWarning(TAG, "Splitting based on - did not work");
                    mPurchaseMethod.setText(item.getPaymentMethod());
                }

                try {
                    // Expects "amount code": "12.50 USD" becomes reformatCurrency("12.50", "USD").
                    // A null value, fewer than two parts or a reformat failure falls back to the
                    // raw string.
                    String[] parts = item.getPriceAndCurrencyCode().split(" ");
                    mTotalPrice.setText(CurrencyUtil.reformatCurrency(parts[0], parts[1]));
                } catch (Exception e) {
                    mTotalPrice.setText(item.getPriceAndCurrencyCode());
                }
            } else {
                mTitle.setText("");
                mPurchaseDate.setText("");
                mPurchaseMethod.setText("");
                mTotalPrice.setText("");
            }
        }

        public PastPurchasesFragment.PastPurchaseViewHolder setOnClickListener(OnItemClickListener itemClickListener) {
            // Reads the position at click time rather than at bind time, so it stays correct after
            // items move. During a layout pass it can be RecyclerView.NO_POSITION.
            itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onClick(getBindingAdapterPosition());
                }
            });
            return this;
        }
    }
}
