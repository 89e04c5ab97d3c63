/*
 * Lets the user pick a stored payment card during a Ticketmaster purchase, then hands the chosen
 * card and the updated cart back to the calling screen. Cards come encrypted through the intent,
 * or from the ticketing database when the intent has none. They are partly decrypted off the main
 * thread and listed. Tapping a card asks for its CVV, then either returns the already attached
 * card, routes to a billing-address screen, or replaces the cart's current payment through the
 * API. Child screens for new cards and billing info report back through onActivityResult, which
 * either finishes with their result or reloads the list.
 */
package com.elvavik.library.ticketing.ticketmaster.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.ApiError;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.database.TicketingDatabaseHelper;
import com.elvavik.library.ticketing.model.PaymentMethod;
import com.elvavik.library.ticketing.paymentmethod.PaymentMethodAdapter;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterCart;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterPaymentRequest;
import com.elvavik.library.ticketing.ticketmaster.util.PaymentMethodDecryptUIHelper;
import com.elvavik.library.ticketing.viewholder.CreateNewCardViewHolder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;

import unnamed.RxSchedulers;
import unnamed.ActivityLauncher;
import unnamed.Log2;
import unnamed.ToastUtils;

import unnamed.ConfirmationDialogs;

public class TicketmasterPurchaseFlowPaymentMethodActivity extends AbsTicketmasterActivity implements CreateNewCardViewHolder.OnCreateNewCardClickListener
{
    private static final String TAG = TicketmasterPurchaseFlowPaymentMethodActivity.class.getSimpleName();

    /**
     * Intent extra key for the encrypted card list; when the extra is missing, the list is read
     * from the ticketing database instead.
     */
    public static final String ENCRYPTED_PAYMENT_METHODS = "encrypted_payment_methods";

    /**
     * Request codes for ActivityLauncher.startForResult; onActivityResult finishes this screen
     * with the child's result when either one returns RESULT_OK.
     */
    public static final int ADD_NEW_PAYMENT_METHOD = 43;
    public static final int ADD_BILLING_INFO = 44;

    /**
     * Holds only the most recently created dialog, so onStop can dismiss just that one.
     */
    private AlertDialog mAlertDialog;
    private PaymentMethodAdapter mAdapter;
    private ArrayList<PaymentMethod> mMethods = new ArrayList<PaymentMethod>();
    /**
     * Non-null while a submission chain is running; doFinally resets it, and submitPaymentMethodRx
     * refuses to start a second chain until then.
     */
    private Disposable mUpdatingPaymentDisposable;
    private ProgressBar mProgressBar;
    private PaymentMethodDecryptUIHelper mPaymentViewHelper;
    /**
     * Set once a child screen reports a failed payment; after that, picking the already attached
     * card re-submits it instead of returning it unchanged.
     */
    private boolean mErrorOnPayment;
    /**
     * Card already attached to the cart, taken from the intent or from a code-84 result; while it
     * is set, every submission first deletes the cart's current payment.
     */
    private PaymentMethod mExistingPaymentMethod;

    @Override
    public int getLayoutResId()
    {
        return R.layout.activity_purchase_flow_list;
    }

    @Override
    public String getScreenName()
    {
        return "Ticketmaster Purchase Flow - Select Payment Method Screen";
    }

    @Override
    public String getToolbarTitle()
    {
        return getString(R.string.select_payment_method);
    }

    @Override
    public void initLayout(Bundle savedInstanceState)
    {
        // The progress bar stays visible until the asynchronous card load delivers a non-null
        // list.
        mProgressBar = findViewById(R.id.apm_progress);
        mProgressBar.setVisibility(View.VISIBLE);
        RecyclerView recyclerView = findViewById(R.id.apm_recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // This activity is also passed as the create-new-card listener, so the adapter's create
        // row ends up in onCreateNewCardClicked.
        mAdapter = new PaymentMethodAdapter(this, mAlertDialog, this);
        mAdapter.setOnPaymentMethodClickedListener((item, position) -> {
            PaymentMethod paymentMethod = (PaymentMethod) item;
            // When mAmexPresale is set, a card whose type code isn't 3 only gets a warning dialog
            // and is neither decrypted nor submitted; otherwise decryption gets the tapped
            // position, so a deleted card's row can be removed.
            if (mAmexPresale && paymentMethod.getCardType() != 3)
                mAlertDialog = ConfirmationDialogs.createDialog(this, R.string.warning, R.string.amex_presale_warning).show();
            else
                decryptPaymentMethod(paymentMethod, position);

        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void prepareTicketmasterActivity(Bundle savedInstanceState)
    {
        mPaymentViewHelper = new PaymentMethodDecryptUIHelper();
        // Null when the caller passed no list; getPaymentMethodsIfNecessary then falls back to the
        // database.
        mMethods = getIntent().getParcelableArrayListExtra(ENCRYPTED_PAYMENT_METHODS);
        getPaymentMethodsIfNecessaryAndDecrypt(mMethods);
        mExistingPaymentMethod = getIntent().getParcelableExtra("payment_method");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful new-card or billing screen already carries the final result, so it is
        // forwarded unchanged to this screen's caller.
        if ((requestCode == ADD_NEW_PAYMENT_METHOD || requestCode == ADD_BILLING_INFO) && resultCode == Activity.RESULT_OK)
        {
            setResult(resultCode, data);
            goingToPreviousActivity();
            finish();
        } else if (resultCode == 84)
        {
            // Result code 84 hands back the card now attached to the cart, and the list is re-read
            // from the database rather than from the original intent.
            mExistingPaymentMethod = data.getParcelableExtra("payment_method");
            reloadPaymentMethods();
            if (data.getBooleanExtra("error_on_payment", false))
            {
                mErrorOnPayment = true;
                // The error dialog is shown unless the child explicitly passes false for
                // show_error_on_payment_dialog.
                if (data.getBooleanExtra("show_error_on_payment_dialog", true))
                    showError(R.string.payment_method_invalid);
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // A dialog left open when the screen stops is dismissed here.
        if (mAlertDialog != null)
            mAlertDialog.dismiss();
    }

    private void decryptPaymentMethod(PaymentMethod method, int index)
    {
        // The helper prompts for the CVV. onDeleted drops the row at the tapped index and picks
        // its toast message from deleteBasedOnTries, while onSuccess continues with the fully
        // decrypted card.
        mPaymentViewHelper.decryptPaymentMethod(this, method, R.string.enter_the_cards_cvv, new PaymentMethodDecryptUIHelper.OnPaymentMethodDecryptedListener()
        {
            @Override
            public void onDeleted(PaymentMethod paymentMethod, boolean deleteBasedOnTries)
            {
                String message = deleteBasedOnTries
                        ? getString(R.string.card_deleted_for_exceeding_tries_limit)
                        : getString(R.string.card_data_corrupted);
                Toast.makeText(TicketmasterPurchaseFlowPaymentMethodActivity.this, message, Toast.LENGTH_SHORT).show();
                mAdapter.removeItemAtIndex(index);
            }

            @Override
            public void onSuccess(PaymentMethod paymentMethod)
            {
                onPaymentMethodDecrypted(paymentMethod);
            }
        });
    }

    private void onPaymentMethodDecrypted(PaymentMethod paymentMethod)
    {
        // The checks run in order. If the chosen card equals the attached one and no payment error
        // has been reported, it goes back without any API call. If not, a non-null
        // validateBillingAddress result sends it to the billing screen. Otherwise it is submitted.
        if (mExistingPaymentMethod != null && mExistingPaymentMethod.equals(paymentMethod) && !mErrorOnPayment)
            nextStep(mExistingPaymentMethod, getTicketmasterCart());
        else if (paymentMethod.validateBillingAddress() != null)
            addBillingInformationToMethod(paymentMethod);
        else
            submitPaymentMethodRx(paymentMethod);
    }

    private void onNoMethodsFound()
    {
        // The empty list is logged as an exception, then the user is taken straight to the
        // new-card screen.
        Log2.logException(new Exception("No payment methods were found..."));
        onCreateNewCardClicked();
    }

    private void nextStep(PaymentMethod paymentMethod, TicketmasterCart ticketmasterCart)
    {
        // The caller receives RESULT_OK with the card under "payment_method" and the cart under
        // "cart".
        Intent result = new Intent();
        result.putExtra("payment_method", paymentMethod);
        result.putExtra("cart", ticketmasterCart);
        setResult(Activity.RESULT_OK, result);
        goingToPreviousActivity();
        finish();
    }

    private void addBillingInformationToMethod(PaymentMethod method)
    {
        Intent intent = new Intent(this, TicketmasterPurchaseFlowCreatePaymentBillingActivity.class);
        intent.putExtra("cart", getTicketmasterCart());
        intent.putExtra("payment_method", method);
        intent.putExtra("came_from", getClass().getSimpleName());
        // Marks the billing screen as completing an existing card; its RESULT_OK comes back under
        // ADD_BILLING_INFO and is forwarded by onActivityResult.
        intent.putExtra("adding_billing_to_existing", true);
        ActivityLauncher.startForResult(this, intent, ADD_BILLING_INFO);
    }

    // Overrides

    @Override
    public void onCreateNewCardClicked()
    {
        Intent intent = new Intent(this, TicketmasterPurchaseFlowCreatePaymentMethodActivity.class);
        intent.putExtra("cart", getTicketmasterCart());
        ActivityLauncher.startForResult(this, intent, ADD_NEW_PAYMENT_METHOD);
    }

    // API Call

    private void submitPaymentMethodRx(final PaymentMethod method)
    {
        // Guards against double taps starting overlapping delete-and-submit chains.
        if (mUpdatingPaymentDisposable != null)
        {
            Log2.logDebug(TAG, "Already attempting to submitPaymentMethod, returning");
            return;
        }
        showProgressDialog(R.string.verifying_information);

        // One new-thread scheduler is used both for the chain and for the token fetch inside it.
        Scheduler scheduler = RxSchedulers.newThread();

        // The deletion never errors and its boolean is ignored. A payment token is then fetched
        // into a request, and the request is sent. The cart that comes back goes to nextStep on
        // the main thread.
        mUpdatingPaymentDisposable = deleteCurrentPaymentMethod()
                .flatMap(success -> createAddPaymentMethodRequest(method, scheduler))
                .flatMap(paymentRequest -> submitPaymentMethod(paymentRequest))
                .subscribeOn(scheduler)
                .observeOn(RxSchedulers.mainThread())
                .doFinally(() -> mUpdatingPaymentDisposable = null)
                .subscribe(cart -> {
                    hideProgressDialog();
                    nextStep(method, cart);
                }, error -> {
                    hideProgressDialog();
                    ToastUtils.show(getContext(), R.string.unfortunately_this_card_was_not_accepted, true);
                    // The toast always appears. The error body is then parsed as JSON and
                    // error.code selects the dialog. A body that won't parse, or lacks error.code,
                    // falls through to the generic dialog, and the return after the switch keeps
                    // the generic dialog from showing twice.
                    ApiError errorHelper = ApiError.fromThrowable(error);
                    String rawErrorBody = errorHelper.getErrorMessage();
                    if (rawErrorBody != null)
                    {
                        try
                        {
                            JsonObject object = new JsonParser().parse(rawErrorBody).getAsJsonObject();
                            int errorCode = object.getAsJsonObject("error").getAsJsonPrimitive("code").getAsInt();
                            switch (errorCode)
                            {
                                case 10161: // too many tickets already
                                    onTooManyTicketsPurchased();
                                    break;
                                case 20152: // invalid CVV
                                    showError(R.string.invalid_security_code);
                                    break;
                                case 20122: // payment problem
                                    showError(R.string.payment_method_invalid);
                                    break;
                                default:
                                    showGenericError();
                                    break;
                            }
                            return;
                        } catch (Exception e)
                        {
                            // ignored, fall through to general error dialog
                        }
                    }
                    showGenericError();
                });
        // Added to the collection from getDisposablesForOnDestroy, next to the list-loading
        // subscription.
        getDisposablesForOnDestroy().add(mUpdatingPaymentDisposable);
    }

    private Single<TicketmasterPaymentRequest> createAddPaymentMethodRequest(PaymentMethod method, Scheduler scheduler)
    {
        // The token request is built from the card, the stored user email and the current cart, on
        // the scheduler shared with the rest of the chain.
        return getPaymentTokenSource().fetchPaymentToken(this, method, AppPreferences.getInstance().getEmail(), getTicketmasterCart(), false, scheduler);
    }

    private Single<Boolean> deleteCurrentPaymentMethod()
    {
        if (mExistingPaymentMethod != null)
        {
            // The deletion targets the payment id stored on the cart, not an id taken from
            // mExistingPaymentMethod.
            String cartId = getTicketmasterCart().getId();
            int paymentMethodId = getTicketmasterCart().getCartPayment().getId();
            return getPurchaseFlowApi().deletePaymentMethod(getTicketmasterEventId(), cartId, paymentMethodId)
                    .map(object -> true)
                    .doOnError(error -> Log2.logDebug(TAG, "error deleting payment method", error))
                    .onErrorReturnItem(false); // a failed deletion still lets the new payment method be submitted
        }
        // With no attached card, the chain starts at once with true.
        return Single.fromCallable(() -> true);
    }

    private void showError(int message)
    {
        // Replaces the mAlertDialog reference, so an earlier dialog is no longer tracked for
        // onStop.
        mAlertDialog = ConfirmationDialogs.createDialog(this, R.string.oops, message).create();
        mAlertDialog.show();
    }

    private void showGenericError()
    {
        showError(R.string.try_again_cart_not_dead);
    }

    private void onTooManyTicketsPurchased()
    {
        Toast.makeText(this, R.string.bought_too_many_tickets_already, Toast.LENGTH_LONG).show();
        // This path ends with result code 603 instead of RESULT_OK and returns no card or cart.
        setResult(603);
        goingToPreviousActivity();
        finish();
    }

    private Single<TicketmasterCart> submitPaymentMethod(TicketmasterPaymentRequest paymentRequest)
    {
        return getPurchaseFlowApi().updatePaymentMethod(getTicketmasterEventId(), paymentRequest);
    }

    private Single<ArrayList<PaymentMethod>> getPaymentMethodsIfNecessary(Context context, ArrayList<PaymentMethod> methods)
    {
        // The work runs off the main thread through ioToMainSingle in the caller. For example,
        // three stored cards where one fails decryptAllButCard yield a list of two, and the
        // failure is only logged.
        return Single.fromCallable(() -> {
            ArrayList<PaymentMethod> encryptedMethods = methods == null
                    ? TicketingDatabaseHelper.getInstance(context).getEncryptedPaymentMethods()
                    : methods;
            ArrayList<PaymentMethod> dcMethods = new ArrayList<>();
            for (PaymentMethod encryptedPayment : encryptedMethods)
            {
                try
                {
                    // Only the non-card fields are decrypted here; the card data waits for the CVV
                    // step in decryptPaymentMethod.
                    encryptedPayment.decryptAllButCard();
                    dcMethods.add(encryptedPayment);
                } catch (Exception e)
                {
                    Log2.logWarning("method could not be decrypted", encryptedPayment);
                    Log2.logException(e);
                }
            }
            return dcMethods;
        });
    }

    private void getPaymentMethodsIfNecessaryAndDecrypt(ArrayList<PaymentMethod> paymentMethods)
    {
        getDisposablesForOnDestroy().add(getPaymentMethodsIfNecessary(this, paymentMethods)
                .compose(RxSchedulers.ioToMainSingle())
                .subscribe(methods -> {
                    if (methods != null)
                    {
                        mMethods = methods;
                        mAdapter.setItems(methods);
                        if (mProgressBar != null)
                            mProgressBar.setVisibility(View.GONE);
                    }
                    // An empty result, including one where every card failed decryption, and a
                    // load error both send the user to the new-card screen.
                    if (mMethods == null || mMethods.isEmpty())
                        onNoMethodsFound();
                }, error -> {
                    Log2.logDebug(TAG, error);
                    onNoMethodsFound();
                }));
    }

    private void reloadPaymentMethods()
    {
        // Clears the rows and shows progress so stale cards can't be tapped during the reload;
        // passing null forces a fresh database read.
        mAdapter.setItems(new ArrayList<>());
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.VISIBLE);
        getPaymentMethodsIfNecessaryAndDecrypt(null);
    }
}
