/*
 * Shows a captcha inside a popup card over a dimmed backdrop, both added to a FrameLayout the
 * caller supplies, and passes the resulting token on to a listener. performCaptcha first builds
 * the backdrop and card. It then attaches a CaptchaFragment into the card and asks the ticketing
 * API whether a captcha is required. The fragment loads its page only when one is required;
 * otherwise the flow finishes at once with a null token. The card scales up from zero as the
 * backdrop fades in, and shrinks toward its stored origin when closed by a backdrop tap, a back
 * press, a received token or a request error. Closing removes both views and the fragment, and
 * mCaptchaOpen tracks whether the card counts as shown.
 */
package com.elvavik.library.ticketing.ticketmaster.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.elvavik.library.core.base.BaseActivity;
import unnamed.RxSchedulers;
import com.elvavik.library.core.view.PopupCard;
import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.ticketmaster.animation.CaptchaAnimation;
import com.elvavik.library.ticketing.ticketmaster.flow.TicketmasterTicketingApi;
import com.elvavik.library.ticketing.ticketmaster.fragment.CaptchaFragment;
import com.elvavik.library.ticketing.ticketmaster.model.CaptchaResponse;
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TicketmasterIds;
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TmVendorInformation;

import unnamed.Log2;
import unnamed.ToastUtils;

@Deprecated
public class CaptchaPopupHelper implements CaptchaFragment.TokenListener{

    /**
     * Used once per performCaptcha call to build a purchase flow for the vendor and fetch its
     * captcha requirements.
     */
    private TicketmasterTicketingApi mTicketingApi;

    /**
     * Adds an animation-state callback to the fragment's token callbacks; in this class it is only
     * ever called with false, once a close animation has ended.
     */
    public interface TokenListener extends CaptchaFragment.TokenListener {
        void onCaptchaAnimationStateChanged(boolean open);
    }

    private FrameLayout mCaptchaRoot;
    private PopupCard mCaptchaCard;
    private BaseActivity mActivity;
    private TokenListener mTokenListener;
    /**
     * Set true when the card is laid out and shown, and false only after the close animation ends,
     * so it stays true while the card is shrinking.
     */
    private boolean mCaptchaOpen;
    private CaptchaFragment mCaptchaFragment;
    private FrameLayout mDarkBackground;

    /**
     * Nothing is built here; the views and fragment are created anew on each performCaptcha call.
     */
    public CaptchaPopupHelper(BaseActivity activity, TicketmasterTicketingApi ticketmasterTicketingApi, FrameLayout captchaRoot, TokenListener tokenListener) {
        mActivity = activity;
        mCaptchaRoot = captchaRoot;
        mTokenListener = tokenListener;
        mTicketingApi = ticketmasterTicketingApi;
    }
    /**
     * Needs mCaptchaCard and mDarkBackground from an earlier performCaptcha, since it reads the
     * card's stored origin and bounds.
     */
    private void animateCaptchaClose() {
        Point origin = mCaptchaCard.getOrigin();
        Rect cardPosition = new Rect(mCaptchaCard.getLeft(), mCaptchaCard.getTop(), mCaptchaCard.getRight(), mCaptchaCard.getBottom());
        // The pivot is the origin relative to the card's top-left, so the card shrinks toward that
        // point; origin (540, 792) with the card at left 40, top 600 gives pivot (500, 192).
        float pivotX = origin.x - cardPosition.left;
        float pivotY = origin.y - cardPosition.top;
        if (mActivity.isTablet()) {
            // On tablets the pivot is raised by twice the toolbar height, e.g. 112px for a 56px
            // toolbar.
            pivotY -= 2 * mActivity.getToolbar().getHeight();
        }
        mCaptchaCard.setPivotX(pivotX);
        mCaptchaCard.setPivotY(pivotY);
        AnimatorSet animSetXY = new AnimatorSet();

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mCaptchaCard, "scaleX", 1f, 0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mCaptchaCard, "scaleY", 1f, 0f);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(mDarkBackground, "alpha", 1f, 0f);
        animSetXY.playTogether(scaleX, scaleY, fadeOut);
        animSetXY.setDuration(getResources().getInteger(R.integer.cloud_animation_length));
        animSetXY.setInterpolator(new AccelerateDecelerateInterpolator());
        animSetXY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // State change, listener call and view removal wait for the end of the animation
                // so the card stays visible while it shrinks; the fragment is removed last.
                mCaptchaOpen = false;
                mTokenListener.onCaptchaAnimationStateChanged(false);
                mCaptchaRoot.removeView(mDarkBackground);
                mCaptchaRoot.removeView(mCaptchaCard);
                super.onAnimationEnd(animation);
                removeCaptchaFragment();
            }
        });
        animSetXY.start();
    }

    private void animateCaptchaOpen() {
        // The cast holds because the card was added to mCaptchaRoot, a FrameLayout, so
        // buildCaptchaFragmentContainer must run before this method.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mCaptchaCard.getLayoutParams();
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = (int) getResources().getDimension(R.dimen.captcha_fragment_initial_height);
        layoutParams.gravity = Gravity.CENTER;
        mCaptchaCard.setX(0f);
        mCaptchaCard.setY(0f);
        int horizontalMargin = (int) getResources().getDimension(R.dimen.cloud_popup_horizontal_margin);
        layoutParams.setMargins(horizontalMargin, 0, horizontalMargin, 0);
        mCaptchaCard.setLayoutParams(layoutParams);
        mCaptchaCard.setVisibility(View.VISIBLE);
        mDarkBackground.setVisibility(View.VISIBLE);
        // Despite its name this only sizes, centres and shows the card; the scale-in is started by
        // buildCaptchaFragmentContainer.
        mCaptchaOpen = true;

    }

    private void buildCaptchaFragment(TicketmasterIds ticketmasterIds, TmVendorInformation vendorInformation) {
        // This helper becomes the fragment's token listener, so tokens and errors pass through
        // onTokenReceived and onTokenError before reaching mTokenListener.
        mCaptchaFragment = CaptchaFragment.create(ticketmasterIds, vendorInformation);
        mCaptchaFragment.setTokenListener(this);
        mCaptchaFragment.setSizeListener((h, w) -> resizeCard(h,w));
        // The fragment goes into the card by the card's generated view id, which is why the card
        // has to exist first.
        mActivity.getSupportFragmentManager().beginTransaction()
                .add(mCaptchaCard.getId(), mCaptchaFragment, mCaptchaFragment.getClass().getSimpleName()).commit();
        animateCaptchaOpen();
    }


    /**
     * Creates the backdrop and the card, adds both to the root, and starts the scale-in and
     * fade-in together.
     */
    private void buildCaptchaFragmentContainer() {
        createDarkBackground();

        Point origin = new Point();
        // The origin is the screen centre moved up by the toolbar height; on a 1080x1920 display
        // with a 168px toolbar it is (540, 792).
        origin.x = getResources().getDisplayMetrics().widthPixels / 2;
        origin.y = getResources().getDisplayMetrics().heightPixels / 2;
        origin.y -= mActivity.getToolbar().getHeight();
        Log2.logDebug("container origin", origin.toString());
        mCaptchaCard = new PopupCard(getContext(), null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mCaptchaCard.setElevation(getResources().getDimension(R.dimen.three_dp));
        }
        mCaptchaCard.setOrigin(origin);
        // Kept invisible until animateCaptchaOpen has given it its size and gravity.
        mCaptchaCard.setVisibility(View.INVISIBLE);
        mCaptchaCard.setId(View.generateViewId());
        mCaptchaRoot.addView(mDarkBackground);
        mCaptchaRoot.addView(mCaptchaCard);
        AnimatorSet animSetXY = new AnimatorSet();

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mCaptchaCard, "scaleX", 0f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mCaptchaCard, "scaleY", 0f, 1f);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(mDarkBackground, "alpha", 0f, 1f);

        animSetXY.playTogether(scaleX, scaleY, fadeIn);
        animSetXY.setDuration(getResources().getInteger(R.integer.cloud_animation_length));
        animSetXY.setInterpolator(new AccelerateDecelerateInterpolator());
        animSetXY.start();
    }

    /**
     * The outer layer carries the click listener that closes the popup; its coloured child is not
     * clickable, so taps on the dimmed area reach the outer layer.
     */
    private void createDarkBackground() {
        mDarkBackground = new FrameLayout(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Each view gets its own copy of the shared match-parent params.
        mDarkBackground.setLayoutParams(new ViewGroup.LayoutParams(params));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mDarkBackground.setElevation(getResources().getDimension(R.dimen.toolbar_elevation));
        }
        FrameLayout darkBackgroundDrawable = new FrameLayout(getContext());
        darkBackgroundDrawable.setClickable(false);
        darkBackgroundDrawable.setLayoutParams(new ViewGroup.LayoutParams(params));
        darkBackgroundDrawable.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.cloud_popup_background_darken_color));
        mDarkBackground.addView(darkBackgroundDrawable);
        mDarkBackground.setOnClickListener((v) -> animateCaptchaClose());
    }

    private Context getContext() {
        return mActivity;
    }

    private Resources getResources() {
        return mActivity.getResources();
    }

    /**
     * Runs from the end-of-animation callback; a failing commit, for example after the activity
     * state is saved, is logged instead of thrown.
     */
    private void removeCaptchaFragment() {
        try {
            mActivity.getSupportFragmentManager().beginTransaction().remove(mCaptchaFragment).commit();
        } catch (Exception e) {
            Log2.logException(e);
        }
    }

    private void resizeCard(int w, int h) {
        Log2.logDebug("old captcha card size", mCaptchaCard.getWidth(), mCaptchaCard.getHeight());
        Log2.logDebug("new captcha card size", w, h);
        // Posted to the UI thread, so the size callback may arrive from any thread; the card is
        // pivoted on its centre and CaptchaAnimation receives only the second argument, over 400
        // ms.
        mActivity.runOnUiThread(() -> {

            mCaptchaCard.setPivotX(mCaptchaCard.getWidth() / 2f);
            mCaptchaCard.setPivotY(mCaptchaCard.getHeight() / 2f);
            Animation animation = new CaptchaAnimation(mCaptchaCard, h);
            animation.setDuration(400);
            mCaptchaCard.startAnimation(animation);
        });
    }

    public boolean isCaptchaOpen() {
        return mCaptchaOpen;
    }

    /**
     * Returns true when the back press was used to start closing the captcha, and false when no
     * captcha is shown.
     */
    public boolean onBackPressed() {
        if (mCaptchaOpen) {
            animateCaptchaClose();
            return true;
        }
        return false;
    }

    @Override
    public void onTokenError() {
        // The card stays open on a token error; only a toast is shown and the host listener is
        // told if one is set.
        ToastUtils.show(getContext(), "TokenError", R.string.unfortunately_an_error_has_occurred);
        if (mTokenListener != null) mTokenListener.onTokenError();
    }

    @Override
    public void onTokenReceived(String token) {
        // The close animation starts before the token is forwarded; the token is null when no
        // captcha was required.
        animateCaptchaClose();
        if (mTokenListener != null) mTokenListener.onTokenReceived(token);


    }

    public void performCaptcha(TicketmasterIds ticketmasterIds, TmVendorInformation vendor) {

        // Order matters: the card must exist before the fragment is added into it, and the
        // fragment before the response can call loadUrl on it.
        buildCaptchaFragmentContainer();
        buildCaptchaFragment(ticketmasterIds, vendor);

        mTicketingApi.createPurchaseFlow(vendor)
                .getCaptchaRequirements(ticketmasterIds)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(this::onCaptchaRequirementsRetrieved, throwable -> {
                    animateCaptchaClose();
                    ToastUtils.show(getContext(), R.string.unfortunately_an_error_has_occurred);
                });
    }

    private void onCaptchaRequirementsRetrieved(CaptchaResponse captchaResponse) {
        // When no captcha is required, the flow completes through onTokenReceived(null), which
        // also closes the card.
        if(captchaResponse.isRequired()) {
            mCaptchaFragment.loadUrl();
        } else {
            onTokenReceived(null);
        }
    }
}
