/*
 * Shows a web captcha in a WebView and reports the solved token and the page's content height to
 * listeners. create stores an event id that onCreateView appends to the captcha URL. loadUrl loads
 * at once if the view exists, or sets a flag that onCreateView honours. From API 17 a JavaScript
 * bridge receives the height of the tallest visible top-level element, and requests for certain
 * captcha resources schedule delayed measuring runs. Older versions get a fixed estimated height.
 * When a finished page URL contains the callback scheme, the rest of that URL goes to the
 * TokenListener.
 */
package com.elvavik.ticketmaster.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.elvavik.R;
import com.elvavik.api.ContentUris2;
import com.elvavik.util.Logger;

public class CaptchaFragment extends Fragment{
    /**
     * Argument key under which create stores the event id.
     */
    private static final String TICKETMASTER_EVENT_ID = "ticketmaster_event_id";
    private static final int MIN_SDK_FOR_JAVASCRIPT_INTERFACES = 17;

    /**
     * The query string is built once, when the class loads; each instance appends its own event
     * id.
     */
    private static final String TM_CAPTCHA_URL = "https://app.ticketmaster.com/partners/v1/captcha?" + ContentUris2.getQueryString();
    /**
     * Scheme the page navigates to once the captcha is solved; whatever follows it in the URL is
     * treated as the token.
     */
    private static final String TM_CALLBACK_URI = "ticketmaster-g-recaptcha-response://";
    /**
     * Run as a javascript: URL. It takes the largest scrollHeight among the body's direct children
     * whose inline visibility is not hidden and passes it to the bridge, so it has an effect only
     * where MeasureInterface was registered.
     */
    private static final String MEASURE_JS = "javascript:var divs = document.body.children; var maxHeight = 0; for(i=0; i<divs.length; i++) {"
            + " if (divs[i].scrollHeight > maxHeight && divs[i].style.visibility != 'hidden') { maxHeight=divs[i].scrollHeight; }; };  MeasureInterface.measure(maxHeight);";

    private ProgressBar mProgressBar;
    private WebView mWebView;
    /**
     * Stays null until onCreateView runs; loadUrl uses this to tell whether the view exists yet.
     */
    private String mCaptchaUrl;

    private SizeListener mSizeListener;
    private TokenListener mTokenListener;
    /**
     * Set when loadUrl is called before onCreateView; cleared once the deferred load runs.
     */
    private boolean mLoadUrlOnceViewLoads = false;

    public interface SizeListener{
        void onResize(int width, int height);
    }

    public interface TokenListener{
        void onTokenReceived(String token);
        void onTokenError();
    }

    private class JavascriptInterface {
        @android.webkit.JavascriptInterface
        public void measure(int height){
            Logger.log("measure using bounding client rect", height);
            // Converts CSS pixels to device pixels and adds padding on both sides. For example,
            // height 300 at density 2 with 8px padding gives 600 + 16 = 616.
            int scaledHeight = (int) (height*getResources().getDisplayMetrics().density + getResources().getDimension(R.dimen.captcha_padding) * 2f);

            if (mSizeListener != null){
                mSizeListener.onResize(mWebView.getWidth(), scaledHeight);
            }
        }
    }

    /**
     * Storing the id in arguments keeps it across fragment recreation; a null id adds no event_id
     * parameter.
     */
    public static CaptchaFragment create(String tmEventId){
        CaptchaFragment captchaFrament = new CaptchaFragment();
        Bundle args = new Bundle();
        args.putString(TICKETMASTER_EVENT_ID, tmEventId);
        captchaFrament.setArguments(args);
        return captchaFrament;
    }

    public void setTokenListener(TokenListener tokenListener){
        mTokenListener = tokenListener;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_tm_captcha, container, false);

        // Expects a fragment built through create; with no arguments, getArguments() returns null
        // here.
        String tmEventId = getArguments().getString(TICKETMASTER_EVENT_ID);
        mCaptchaUrl = TM_CAPTCHA_URL;
        if (tmEventId != null){
            mCaptchaUrl += "&event_id=" + tmEventId;
        }

        mProgressBar = (ProgressBar) parentView.findViewById(R.id.progress);
        mWebView = (WebView) parentView.findViewById(R.id.ftc_webview);

        mWebView.getSettings().setJavaScriptEnabled(true);

        //we can dynamically get the size in newer versions of android
        if(Build.VERSION.SDK_INT >= MIN_SDK_FOR_JAVASCRIPT_INTERFACES){
            mWebView.addJavascriptInterface(new JavascriptInterface(), "MeasureInterface");
            mWebView.setWebViewClient(new WebViewClient(){

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    Logger.log("webview url", url);
                    view.setVisibility(View.VISIBLE);

                    // The token is the URL with the callback prefix removed. The WebView is hidden
                    // only when a listener received the token.
                    if (url != null && url.contains(TM_CALLBACK_URI)) {
                        String token = url.replace(TM_CALLBACK_URI, "");

                        if (mTokenListener != null) {
                            mTokenListener.onTokenReceived(token);

                            //at this point we're done with the webview so we might as well get rid of it for good
                            view.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                    if (url != null){
                        Logger.log("url to intercept", url);
                        //the captcha's own resource requests tell when the page should be measured

                        Uri uri = Uri.parse(url);
                        if ("/recaptcha/api2/webworker.js".equals(uri.getPath())){
                            measureInitialSize();
                        } else if ("/recaptcha/api2/payload".equals(uri.getPath())){
                            remeasure();
                        }
                    }
                    return null;
                }
            });
        } else { //for pre api 17, we have to use some really hacky sizing stuff to get a valid webview

            mWebView.getSettings().setJavaScriptEnabled(true);

            // A fixed height: the initial-height dimension times 5.2. The view has not been laid
            // out yet, so getWidth() here returns 0, and only a listener set before onCreateView
            // receives this size.
            int height = (int) (5.2 * getResources().getDimension(R.dimen.captcha_fragment_initial_height));
            if (mSizeListener != null) {
                mSizeListener.onResize(mWebView.getWidth(), height);
            }

            mWebView.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    Logger.log("webview url", url);
                    view.setVisibility(View.VISIBLE);

                    if (mProgressBar != null){
                        mProgressBar.setVisibility(View.GONE);
                    }

                    if (url.contains(TM_CALLBACK_URI)){
                        String token = url.replace(TM_CALLBACK_URI, "");

                        if (mTokenListener != null){
                            mTokenListener.onTokenReceived(token);

                            //at this point we're done with the webview so we might as well get rid of it for good
                            view.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }

        // Completes a loadUrl call that arrived before the view existed; the flag is cleared so
        // later view rebuilds do not reload by themselves.
        if (mLoadUrlOnceViewLoads){
            mWebView.loadUrl(mCaptchaUrl);
            mLoadUrlOnceViewLoads = false;
        }
        return parentView;
    }


    /**
     * Before onCreateView mCaptchaUrl is null, so the load is deferred instead of touching a
     * WebView that does not exist yet.
     */
    public void loadUrl(){
        if (mCaptchaUrl != null) {
            mWebView.loadUrl(mCaptchaUrl);
        } else {
            mLoadUrlOnceViewLoads = true;
        }
    }

    //runs the measuring javascript 500ms after the captcha's webworker was requested
    private void measureInitialSize(){
        // Each call starts its own thread only to wait out the delay; the measuring work is posted
        // to the UI thread, because WebView calls such as loadUrl must run there.
        final HandlerThread measureHandlerThread = new HandlerThread("measure-webview");
        measureHandlerThread.start();

        Handler measureHandler = new Handler(measureHandlerThread.getLooper());
        measureHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the fragment is already detached, getActivity() returns null; the
                    // resulting exception is caught and logged.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.log("measure initial state called on webview");
                            if (mProgressBar != null){
                                mProgressBar.setVisibility(View.GONE);
                            }
                            if (mWebView != null) {
                                mWebView.loadUrl(MEASURE_JS);
                            }
                        }
                    });
                } catch (Exception e) {
                    Logger.logException(e);
                }
                // Quits after posting, or after the failure is logged, so the thread does not stay
                // alive.
                measureHandlerThread.quit();
            }
        }, 500);
    }

    //runs the measuring javascript again 400ms after the captcha's payload was requested
    private void remeasure(){
        // Same pattern as measureInitialSize, but with a 400 ms delay, and it leaves the progress
        // bar alone.
        final HandlerThread measureHandlerThread = new HandlerThread("remeasure-webview");
        measureHandlerThread.start();

        Handler measureHandler = new Handler(measureHandlerThread.getLooper());
        measureHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.log("remeasure called on webview");
                            if (mWebView != null) {
                                mWebView.loadUrl(MEASURE_JS);
                            }
                        }
                    });
                } catch (Exception e) {
                    Logger.logException(e);
                }
                measureHandlerThread.quit();
            }
        }, 400);
    }

    /**
     * Set this before onCreateView for the pre-API-17 fixed height to arrive; measured heights
     * read the field at each bridge call.
     */
    public void setSizeListener(SizeListener sizeListener){
        mSizeListener = sizeListener;
    }
}
