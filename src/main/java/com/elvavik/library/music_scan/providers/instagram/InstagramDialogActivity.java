/*
 * Runs Instagram sign-in inside a WebView driven by InstagramPresenter and returns the outcome to
 * the calling activity. prepareActivity creates the presenter and presets RESULT_CANCELED, so
 * leaving early reports cancellation. initLayout then starts the presenter, which must already
 * exist. The presenter reports through onResult, and finishWithUser either returns the IgUser
 * under "extra_instagram_user" with RESULT_OK or cancels.
 */
package com.elvavik.library.music_scan.providers.instagram;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.elvavik.library.core.base.BaseActivity;

import unnamed.IdResources2;
import unnamed.InstagramPresenter;
import unnamed.LayoutRes;
import unnamed.TimeConstants;

public class InstagramDialogActivity extends BaseActivity implements InstagramPresenter.ResultListener {
    public WebView             m_webView;
    public InstagramPresenter  m_presenter;

    public static Intent createIntent( Context context ) {
        Intent intent = new Intent( context, InstagramDialogActivity.class );
        return intent;
    }

    @Override
    public void prepareActivity( Bundle savedInstanceState ) {
        m_presenter = new InstagramPresenter( this );
        setResult( RESULT_CANCELED );
    }

    @Override
    public int getLayoutResId() {
        // Window features such as no-title have to be requested before the content view is set.
        supportRequestWindowFeature( Window.FEATURE_NO_TITLE );
        return LayoutRes.activity_instagram_dialog;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public String getToolbarTitle() {
        return null;
    }

    @Override
    public void initLayout( Bundle savedInstanceState ) {
        m_webView = findViewById( IdResources2.web_view );
        // Without the web view the presenter is never started and the result stays cancelled.
        if( m_webView == null ) {
            return;
        }
        m_presenter.start( TimeConstants.INSTAGRAM, m_webView, this );
    }

    @Override
    public void onResult( boolean success, Object result ) {
        // A result that is not an IgUser throws ClassCastException here.
        finishWithUser( success, (IgUser)result );
    }

    public void finishWithUser( boolean _success, IgUser _user ) {
        if( !_success || _user == null ) {
            setResult( Activity.RESULT_CANCELED );
            m_webView.onPause();
            finish();
            return;
        }

        Intent i = new Intent();
        i.putExtra( "extra_instagram_user", _user );
        setResult( Activity.RESULT_OK, i );
        m_webView.onPause();
        finish();
    }

    @Override
    public boolean doesntNeedCredentials() {
        return true;
    }

}
