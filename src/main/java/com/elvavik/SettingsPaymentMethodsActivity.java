/*
 * Lists the user's stored payment methods and routes adding and editing through
 * SettingsCreatePaymentMethodActivity with request code 12. Stored methods are read from the
 * database on a background PaymentMethodLoader, which decrypts everything but the card data. A
 * returned method either replaces an existing row and is written with UpdatePaymentMethodTask, or
 * is appended and written with SavePaymentMethodTask. If that write fails, the row is removed from
 * the adapter again. Editing a method with an encrypted card first needs CVV verification through
 * CardVerifier, which is cancelled whenever the screen pauses.
 */
package com.elvavik;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.b.h;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.elvavik.adapter.PaymentMethodsAdapter;
import com.elvavik.base.BaseActivity;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.listener.ItemClickListener;
import com.elvavik.listener.LoaderCallback;
import com.elvavik.listener.ResultCallback;
import com.elvavik.object.PaymentMethod;
import com.elvavik.payment.PaymentMethodObserver;
import com.elvavik.task.SavePaymentMethodTask;
import com.elvavik.task.UpdatePaymentMethodTask;
import com.elvavik.ticketmaster.card.CardVerifier;
import com.elvavik.util.Logger;

import java.util.ArrayList;

public class SettingsPaymentMethodsActivity extends BaseActivity
        implements ItemClickListener<PaymentMethod>, PaymentMethodObserver.OnPaymentMethodChangedListener {

    private ProgressBar progressBar;
    /**
     * Passed to the adapter at construction; onStop dismisses it when it is not null.
     */
    private AlertDialog dialog = null;
    private PaymentMethodsAdapter adapter;
    private CardVerifier cardVerifier;

    @Override
    protected String getScreenName() {
        return "Payment Methods Screen";
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.payment_methods);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recyclerview;
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        this.cardVerifier = new CardVerifier();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.swipe_refresh).setEnabled(false);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));

        adapter = new PaymentMethodsAdapter(this, dialog, this);
        adapter.setItemClickListener(this);
        adapter.setRecyclerView(recyclerView);
        // An empty list is set first so the adapter has data before the load finishes.
        adapter.setPaymentMethods(new ArrayList<PaymentMethod>());
        recyclerView.setAdapter(adapter);
        // The loader's onPostExecute runs on the main thread only after initViews returns, so the
        // progress bar shown just below is already visible when onLoaded hides it.
        loadPaymentMethods();

        progressBar = (ProgressBar) findViewById(R.id.progress);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void loadPaymentMethods() {
        PaymentMethodLoader loader = new PaymentMethodLoader(this, new LoaderCallback<ArrayList<PaymentMethod>>() {
            @Override
            public void onLoaded(ArrayList<PaymentMethod> data) {
                adapter.setPaymentMethods(data);
                progressBar.setVisibility(View.GONE);
            }
        });
        loader.execute();
    }

    @Override
    public void startAddPaymentMethod() {
        Bundle bundle = h.a(this, R.anim.slide_from_right, R.anim.shrink_into_background).a();
        // A null method with no index opens the editor in create mode, so the result comes back
        // with index -1 and is treated as new.
        startActivityForResult(SettingsCreatePaymentMethodActivity.createIntent(this, null),
                12, bundle);
    }

    @Override
    public void editPaymentMethod(final PaymentMethod paymentMethod, final int index) {
        // Encrypted cards need the CVV before editing; other methods open the editor at once with
        // the same request code and index.
        if (paymentMethod.isCardEncrypted()) {
            cardVerifier.verifyCard(this, paymentMethod, R.string.enter_the_cards_cvv_to_edit, new CardVerifier.OnCardVerifiedListener() {
                @Override
                public void onCardVerified(PaymentMethod verifiedMethod) {
                    Bundle bundle = h.a(SettingsPaymentMethodsActivity.this,
                            R.anim.slide_from_right,
                            R.anim.shrink_into_background).a();
                    // The editor opens only after verification succeeds, and it gets the method's
                    // list index so the result replaces that row.
                    startActivityForResult(SettingsCreatePaymentMethodActivity.createIntent(SettingsPaymentMethodsActivity.this, paymentMethod, index),
                            12,
                            bundle);
                }

                @Override
                public void onVerificationFailed(PaymentMethod failedMethod, boolean exceededAllowedAttempts) {
                    // The message depends on whether the attempt limit was exceeded. The whole
                    // list is then reloaded from the database, so the adapter shows what is
                    // stored.
                    String errorMessage = exceededAllowedAttempts ? getString(R.string.card_deleted_for_exceeding_tries_limit)
                            : getString(R.string.card_data_corrupted);
                    Toast.makeText(SettingsPaymentMethodsActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    loadPaymentMethods();
                }
            });
        } else {
            Bundle bundle = h.a(this, R.anim.slide_from_right, R.anim.shrink_into_background).a();
            startActivityForResult(SettingsCreatePaymentMethodActivity.createIntent(this, paymentMethod, index),
                    12,
                    bundle);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels any verification still in progress so it can't call back into a paused screen.
        if (cardVerifier != null) {
            cardVerifier.cancel();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12 && resultCode == RESULT_OK) {
            // A missing result intent reads as no method and index -1. For example, editing row 2
            // returns index 2, so that row is replaced and updated. Adding returns -1, so the
            // method is appended at the index addPaymentMethod reports and then saved. Returning
            // no method reloads the list from the database.
            final PaymentMethod paymentMethod = data == null ? null : (PaymentMethod) data.getParcelableExtra("payment_method");
            int index = data == null ? -1 : data.getIntExtra("index", -1);
            if (paymentMethod != null && index > -1) {
                adapter.replacePaymentMethod(paymentMethod, index);
                updatePaymentMethod(paymentMethod, index);
            } else if (paymentMethod != null){
                index = adapter.addPaymentMethod(paymentMethod);
                saveNewPaymentMethod(paymentMethod, index);
            } else {
                loadPaymentMethods();
            }
        }
    }

    private void saveNewPaymentMethod(PaymentMethod paymentMethod, final int index) {
        SavePaymentMethodTask task = new SavePaymentMethodTask(getApplicationContext(),
                new ResultCallback() {
                    @Override
                    public void onResult(boolean success) {
                        // On failure, the row just added is taken back out at the captured index.
                        // The try block catches any exception from the toast or the removal and
                        // logs it, so it can't escape the callback.
                        if (!success) {
                            try {
                                Logger.logException(new Exception("Unable to save payment method after update on return to SettingsPaymentMethodsActivity"));
                                Toast.makeText(getApplicationContext(), R.string.unfortunately_an_error_has_occurred, Toast.LENGTH_SHORT).show();
                                adapter.removePaymentMethod(index);
                            } catch (Exception e) {
                                Logger.logException(e);
                            }
                        }
                    }
                });
        task.execute(paymentMethod);
    }

    private void updatePaymentMethod(PaymentMethod paymentMethod, final int index) {
        UpdatePaymentMethodTask task = new UpdatePaymentMethodTask(getApplicationContext(), new ResultCallback() {
            @Override
            public void onResult(boolean success) {
                // Same recovery as a failed save: the row at index, which now holds the replaced
                // method, is removed from the adapter.
                if (!success) {
                    try {
                        Logger.logException(new Exception("Unable to update payment method after update on return to SettingsPaymentMethodsActivity"));
                        Toast.makeText(getApplicationContext(), R.string.unfortunately_an_error_has_occurred, Toast.LENGTH_SHORT).show();
                        adapter.removePaymentMethod(index);
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
            }
        });
        task.execute(paymentMethod);
    }

    /**
     * Inner AsyncTask that reads methods off the main thread and hands them to the callback on the
     * main thread; it uses the activity as its Context.
     */
    private class PaymentMethodLoader extends AsyncTask<Void, Void, ArrayList<PaymentMethod>> {

        private Context context;
        private LoaderCallback<ArrayList<PaymentMethod>> callback;

        public PaymentMethodLoader(Context context, LoaderCallback<ArrayList<PaymentMethod>> callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        protected ArrayList<PaymentMethod> doInBackground(Void... params) {
            return loadInBackground(params);
        }

        protected ArrayList<PaymentMethod> loadInBackground(Void... params) {
            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
            databaseHelper.getEncryptedPaymentMethods();
            ArrayList<PaymentMethod> resultList = new ArrayList<>();
            // Each stored method is decrypted except its card data. A method whose decryption
            // throws is logged and left out, so the result can be shorter than the table: three
            // rows with one failure give two.
            for (PaymentMethod paymentMethod : databaseHelper.getEncryptedPaymentMethods()) {
                try {
                    resultList.add(paymentMethod.decryptAllButCard());
                } catch (Exception e) {
                    if (e.getMessage() != null){
                        Logger.log(e.getMessage());
                    }
                    e.printStackTrace();
                }
            }
            return resultList;
        }

        @Override
        protected void onPostExecute(ArrayList<PaymentMethod> data) {
            deliverResult(data);
        }

        protected void deliverResult(ArrayList<PaymentMethod> data) {
            // A null callback drops the result.
            if (callback != null) {
                callback.onLoaded(data);
            }
        }
    }
}
