/*
 * Lists the saved payment methods and opens SettingsCreatePaymentMethodActivity to add or edit
 * one, always with request code 12. initLayout shows an empty list with a spinner, and loadList
 * then fetches every stored method and replaces the items. An encrypted card must pass through
 * decryptHelper before its editor opens; if the card is deleted instead, the list is reloaded.
 * onActivityResult applies the returned method to the adapter straight away, replacing the row at
 * its index or appending it, and then saves or updates it in storage. If storage reports failure,
 * that row is removed and an error toast appears.
 */
package com.elvavik.activity.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.library.core.base.BasePageFragment;
import com.elvavik.library.ticketing.model.PaymentMethod;
import com.elvavik.library.ticketing.paymentmethod.PaymentMethodAdapter;
import com.elvavik.library.ticketing.task.PaymentMethodTasks;
import com.elvavik.library.ticketing.ticketmaster.util.PaymentMethodDecryptUIHelper;
import com.elvavik.library.ticketing.viewholder.CreateNewCardViewHolder;

import unnamed.AnalyticsEvents;

import java.util.ArrayList;

import unnamed.RxSchedulers;

import com.elvavik.library.core.interfaces.OnItemClickListener;

import unnamed.Log2;
import unnamed.ToastUtils;

public class SettingsPaymentMethodsFragment extends BasePageFragment implements OnItemClickListener,
        CreateNewCardViewHolder.OnCreateNewCardClickListener
{
    private String logTag = SettingsPaymentMethodsFragment.class.getSimpleName();
    private PaymentMethodAdapter adapter;
    private ProgressBar progressBar;
    private PaymentMethodDecryptUIHelper decryptHelper;
    private AlertDialog dialog = null;

    @Override
    public int getLayoutResId()
    {
        return R.layout.basic_swipe_refresh_recyclerview;
    }

    @Override
    public String getScreenName()
    {
        return "Credit Cards Screen";
    }

    @Override
    public void prepareFragment(Bundle savedInstanceState)
    {
        decryptHelper = new PaymentMethodDecryptUIHelper();
    }

    @Override
    public void initLayout(Bundle savedInstanceState)
    {
        // Pull-to-refresh from the shared layout is turned off; the list only reloads through
        // loadList.
        requireViewById(R.id.swipe_refresh).setEnabled(false);
        RecyclerView recyclerView = (RecyclerView) requireViewById(R.id.recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);

        adapter = new PaymentMethodAdapter(mActivity, dialog, this);
        adapter.setOnPaymentMethodClickedListener(this);
        adapter.setCardManagementEnabled(recyclerView);
        // The adapter starts with an empty list so the recycler has data to show before the first
        // load finishes.
        adapter.setItems(new ArrayList<PaymentMethod>());
        recyclerView.setAdapter(adapter);

        progressBar = (ProgressBar) requireViewById(R.id.progress);
        progressBar.setVisibility(View.VISIBLE);

        loadList();
    }

    private void loadList()
    {
        // Each call fetches the full list and replaces the adapter items in onListLoaded, which
        // also hides the spinner.
        PaymentMethodTasks.getAll(mActivity).compose(RxSchedulers.applySchedulers())
                .subscribe(this::onListLoaded);
    }

    private void onListLoaded(ArrayList<PaymentMethod> paymentMethods)
    {
        Log2.logVerbose(logTag, "loading credit card list");
        adapter.setItems(paymentMethods);
        if (progressBar != null)
        {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        Log2.logVerbose(logTag, "request code is: ", requestCode);
        Log2.logVerbose(logTag, "result code is: ", resultCode);

        // Every launch in this fragment, both editing and creating, uses request code 12, so this
        // is the single place where results are handled.
        if (requestCode == 12
                && resultCode == Activity.RESULT_OK)
        {
            PaymentMethod mPayment = data == null ? null : (PaymentMethod) data.getParcelableExtra("payment_method");
            int index = data == null ? -1 : data.getIntExtra("index", -1);

            // For example, editing row 2 returns index 2, which replaces that row and updates
            // storage. A new card returns -1, so it is appended, and the position that addItem
            // returns is kept so a failed save can remove the row.
            if (mPayment != null && index > -1)
            {
                adapter.changeItemAtIndex(mPayment, index);
                updatePaymentMethod(mPayment, index);
            }
            else if (mPayment != null)
            {
                index = adapter.addItem(mPayment);
                savePaymentMethod(mPayment, index);
            }
            else
            {
                // RESULT_OK without a payment method falls back to reloading from storage.
                loadList();
            }
        }
    }

    private void savePaymentMethod(PaymentMethod paymentMethod, int index)
    {
        // onErrorReturnItem(false) turns a thrown error into false, so an error and an
        // unsuccessful save both reach onPaymentMethodSaved.
        PaymentMethodTasks.save(mActivity, paymentMethod)
                .onErrorReturnItem(false)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(didSave -> onPaymentMethodSaved(index, didSave));
    }

    private void onPaymentMethodSaved(int index, Boolean didSave)
    {
        if (!didSave)
        {
            try
            {
                Log2.reportException(new Exception("Unable to save payment method after update on return to SettingsPaymentMethodsActivity"));
                ToastUtils.show(mActivity, R.string.unfortunately_an_error_has_occurred);
                // This removes the row that onActivityResult added before the save finished. Any
                // exception from reporting, the toast or the removal is reported rather than
                // thrown.
                adapter.removeItemAtIndex(index);
            }
            catch (Exception e)
            {
                Log2.reportException(e);
            }
        }
    }

    private void updatePaymentMethod(PaymentMethod paymentMethod, int index)
    {
        // As with saving, an error becomes false so onPaymentMethodUpdated handles every failure.
        PaymentMethodTasks.update(mActivity, paymentMethod)
                .onErrorReturnItem(false)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(didUpdate -> onPaymentMethodUpdated(index, didUpdate));
    }

    private void onPaymentMethodUpdated(int index, Boolean didUpdate)
    {
        if (!didUpdate)
        {
            try
            {
                Log2.reportException(new Exception("Unable to update payment method after update on return to SettingsPaymentMethodsActivity"));
                Toast.makeText(mActivity, R.string.unfortunately_an_error_has_occurred, Toast.LENGTH_SHORT).show();
                // On a failed update the edited row is removed from the list, not reverted to its
                // earlier value.
                adapter.removeItemAtIndex(index);
            }
            catch (Exception e)
            {
                Log2.reportException(e);
            }
        }
    }

    public void editPaymentMethod(final PaymentMethod paymentMethod, final int index)
    {
        mAnalyticsHelper.track(AnalyticsEvents.CreditCardsScreen.cardClicked());
        // An encrypted card first prompts for its CVV through decryptHelper, and the editor opens
        // only from onSuccess.
        if (paymentMethod.isCardEncrypted())
        {
            decryptHelper.decryptPaymentMethod(mActivity, paymentMethod, R.string.enter_the_cards_cvv_to_edit,
                    new PaymentMethodDecryptUIHelper.OnPaymentMethodDecryptedListener()
                    {
                        @Override
                        public void onSuccess(PaymentMethod decryptedPaymentMethod)
                        {
                            final ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(mActivity, R.anim.slide_from_right, R.anim.shrink_into_background);
                            // The row's index goes to the editor and comes back in the result, so
                            // onActivityResult replaces that same row.
                            startActivityForResult(SettingsCreatePaymentMethodActivity.createIntentWithIndex(mActivity, paymentMethod, index),
                                    12, options.toBundle());
                        }

                        @Override
                        public void onDeleted(PaymentMethod deletedPaymentMethod, boolean isOutOfAttempts)
                        {
                            // The message depends on whether the card was removed for too many
                            // tries or for corrupt data. The list then reloads so the deleted card
                            // disappears.
                            int stringId = isOutOfAttempts ? R.string.card_deleted_for_exceeding_tries_limit : R.string.card_data_corrupted;
                            Toast.makeText(mActivity, getString(stringId), Toast.LENGTH_SHORT).show();
                            loadList();
                        }
                    });
        }
        else
        {
            final ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(mActivity, R.anim.slide_from_right, R.anim.shrink_into_background);
            startActivityForResult(SettingsCreatePaymentMethodActivity.createIntentWithIndex(mActivity, paymentMethod, index), 12, options.toBundle());
        }
    }

    private void onCreateCardClicked()
    {
        final ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(mActivity, R.anim.slide_from_right, R.anim.shrink_into_background);
        // A null method and no index make the editor treat this as a new card, so its result comes
        // back with index -1 and is appended.
        startActivityForResult(SettingsCreatePaymentMethodActivity.createIntent(mActivity, null), 12, options.toBundle());
    }

    @Override
    public void onItemClick(Object object, int position)
    {
        // The adapter position becomes the index that travels through the editor and back to
        // changeItemAtIndex.
        editPaymentMethod((PaymentMethod) object, position);
    }

    @Override
    public void onCreateNewCardClicked()
    {
        mAnalyticsHelper.track(AnalyticsEvents.CreditCardsScreen.createNewCardClicked());
        onCreateCardClicked();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if (dialog != null)
        {
            // The dialog is dismissed only when one exists, since the field can be null.
            dialog.dismiss();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        super.onPause();
        if (decryptHelper != null)
        {
            // decryptHelper is created in prepareFragment, so the null check covers a pause before
            // that has run.
            decryptHelper.onPause();
        }
    }
}
