/*
 * Lets the user enter a Last.fm username, checks it against the Last.fm profile web service in a
 * background task, and on success stores it and closes the screen. When the user finishes editing,
 * the editor-action listener either starts ValidateLastfmTask or, for empty input, unlinks the
 * account straight away. The task reports progress and results by posting LastfmStatus runnables
 * to the UI thread. Those runnables update the status label, the progress spinner and the icon at
 * the right of the text field through setTextDrawable. Tapping that icon while it shows the erase
 * button clears the field.
 */
package com.elvavik;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.elvavik.appsettings.Preferences;
import com.elvavik.json.JsonHandler;
import com.elvavik.utils.BaseActivity;
import com.elvavik.utils.Print;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class LastFmActivity extends BaseActivity {
	/**
	 * The %s is replaced with the URL-encoded username, so "a b" is requested as
	 * user/a+b/profile.xml.
	 */
	private static String LAST_FM_URL = "http://ws.audioscrobbler.com/1.0/user/%s/profile.xml";
	
	private EditText mLastFmEdit = null;
	/**
	 * Cache of the drawable currently shown at the right of the field; mEraseResId holds its
	 * resource id, with 0 meaning none, so setTextDrawable can skip reloading an unchanged icon.
	 */
	private BitmapDrawable mEraseBitmap = null;
	private int mEraseResId = 0;
	private TextView mProcessInfoLabel = null;
	private ProgressBar mLastfmChecking = null;
	private ValidateLastfmTask mValidateLastfmTask;
	/**
	 * Every touch clears the status label and puts the erase icon back, replacing any ok, error or
	 * padding icon left by a check.
	 */
	View.OnTouchListener mTextViewListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {      	
        	mProcessInfoLabel.setText("");
			setTextDrawable (R.drawable.ic_textfield_erase_button);

            // Hit test for the icon area at the right edge: with width 400, right padding 10 and a
            // 40-pixel icon, any touch with x above 350 empties the field.
            if (event.getX() > mLastFmEdit.getWidth() - mLastFmEdit.getPaddingRight() - mEraseBitmap.getIntrinsicWidth()) {           	
                mLastFmEdit.setText("");   
            }
            // Returning false lets the EditText still handle the touch, so the cursor and keyboard
            // work as usual.
            return false;
        }
    };
	
    TextView.OnEditorActionListener mKeyboardDoneListener = new TextView.OnEditorActionListener() {

        @Override 
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            // Reacts to the Done IME action, or to a key-down event that arrives with action id 0
            // (IME_NULL).
            if (actionId == EditorInfo.IME_ACTION_DONE || (actionId == 0 && event != null && event.getAction() == KeyEvent.ACTION_DOWN)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mLastFmEdit.getWindowToken(), 0);
                String user_input = mLastFmEdit.getText().toString();
                if (user_input.length() > 0) {
                	mValidateLastfmTask = new ValidateLastfmTask();
                	mValidateLastfmTask.execute(user_input);
                } else {             	
                	 // no last.fm account linked
                	 mProcessInfoLabel.setVisibility(View.VISIBLE);
                 	 mProcessInfoLabel.setText("No Last.fm account linked");
                     
                     // An empty name is sent with the stored credential pair and saved locally,
                     // which replaces any previously linked name.
                     String [] values = Preferences.shared().getFbCredentials(LastFmActivity.this);
                     JsonHandler jsonHandler = new JsonHandler();
                     jsonHandler.updateUserLasfFmUserName(values[0], values[1], user_input);
                     Preferences.shared().saveLastFmName(LastFmActivity.this, user_input);

                     // The Timer closes the activity 1500 ms later, on its own thread, so the
                     // message stays readable first.
                     Timer timer = new Timer();
                     timer.schedule(new TimerTask() {
						@Override
						public void run() {
							finish();
						}
                    }, 1500);
                }
                // Returning true consumes the action so the default editor handling does not also
                // run.
                handled = true;

            }
            return handled;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);    
		setContentView(R.layout.lastfm_layout);
		GoogleAnalyticsTracker.getInstance().trackPageView("Last.fm View");
		
		ActionBar actionBar = getSupportActionBar();   
		actionBar.setTitle(R.string.settings_header);
		actionBar.setIcon(R.drawable.actionbar_icon);
		actionBar.setDisplayHomeAsUpEnabled(true);
		
    	mLastFmEdit = (EditText) findViewById(R.id.edit_lastfm);
    	
    	setTextDrawable (R.drawable.ic_textfield_erase_button);
    	
    	mProcessInfoLabel = (TextView)findViewById(R.id.process_info);
    	mProcessInfoLabel.setText("");
    	
    	mLastfmChecking = (ProgressBar)findViewById(R.id.lastfm_checking);
    	mLastfmChecking.setVisibility(View.INVISIBLE);
    	
    	mLastFmEdit.setOnTouchListener(mTextViewListener);
        mLastFmEdit.setOnEditorActionListener(mKeyboardDoneListener);
                
        // get last fm username from the settings
        String lastfm_username = Preferences.shared().getLastFmName(LastFmActivity.this);
    	// The field is filled only when the stored value is not the literal string "null". The
    	// caret is placed after the last character.
    	if(!lastfm_username.equals("null")) {
    		mLastFmEdit.setText(lastfm_username);
    		mLastFmEdit.setSelection(lastfm_username.length());
    	}
    }

    /**
     * Changes the right compound drawable only when the id differs, and 0 removes it. setBounds is
     * required because setCompoundDrawables uses the drawable's existing bounds instead of its
     * intrinsic size.
     */
    private void setTextDrawable (int resId) {
	   	if(mEraseResId != resId) {
	   		mEraseResId = resId;
	   		
	   		if(resId == 0) {
	   			mEraseBitmap = null;
			}
			else {
				mEraseBitmap = (BitmapDrawable) getResources().getDrawable(resId);
				mEraseBitmap.setBounds(0, 0, mEraseBitmap.getIntrinsicWidth(), mEraseBitmap.getIntrinsicHeight());
			}
	   		mLastFmEdit.setCompoundDrawables(null, null, mEraseBitmap, null);
	   	}
    }
    
    
	/**
	 * UI update posted from the background task. A null text hides the label. KEEP_IMAGE leaves
	 * the spinner and icon as they are. PROGRESS_IMAGE shows the spinner and a padding drawable.
	 * Any other value is treated as a drawable resource id and hides the spinner. Because
	 * PROGRESS_IMAGE is 0, this class cannot be used to remove the icon.
	 */
	private class LastfmStatus implements Runnable {
		public static final int KEEP_IMAGE = -1;
		public static final int PROGRESS_IMAGE = 0;
        private String mStatusText = null; 
        private int mStatusImage = KEEP_IMAGE;

        public LastfmStatus(String text, int image) {
            mStatusText = text;
            mStatusImage = image;
        }

        @Override
        public void run() {
            if(mStatusText != null) {
            	mProcessInfoLabel.setText(mStatusText);
            	mProcessInfoLabel.setVisibility(View.VISIBLE);
			}
			else {
				mProcessInfoLabel.setVisibility(View.INVISIBLE);
        	}

			if(mStatusImage == PROGRESS_IMAGE) {
				mLastfmChecking.setVisibility(View.VISIBLE);
		    	setTextDrawable (R.drawable.ic_textfield_padding);
			}
        	else if(mStatusImage != KEEP_IMAGE) {
        		mLastfmChecking.setVisibility(View.INVISIBLE);
        		setTextDrawable(mStatusImage);
        	}
        }
    }

    private class ValidateLastfmTask extends AsyncTask<String, Void, Void> {    	  
		@Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute already runs on the UI thread, so runOnUiThread executes the status
            // update immediately.
            runOnUiThread (new LastfmStatus("Checking if Last.fm username exists...",LastfmStatus.PROGRESS_IMAGE));            
		}
		
		@Override
		protected Void doInBackground(String... params) {			
			
			String user_input = params[0];
			try {
            	// Waits one second before the request; an interruption is only logged and the
            	// check continues.
            	Thread.sleep(1000);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }

			String url = null;
			try {
				// If the UTF-8 encoding fails, the name is reported invalid and no request is
				// made.
				url = String.format(LAST_FM_URL,URLEncoder.encode(user_input , "UTF-8") );
			
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				 runOnUiThread (new LastfmStatus("Last.fm username is invalid",R.drawable.ic_textfield_error_mark));
				 return null;
			}

			HttpGet request = new HttpGet(url);

			HttpClient client = new DefaultHttpClient();
			try {
				HttpResponse response = client.execute(request);
				int status_code = response.getStatusLine().getStatusCode();
				// A 200 reply counts as valid only if the body contains a profile element with an
				// id attribute; otherwise it is reported as not valid.
				if (status_code == HttpStatus.SC_OK) {
					HttpEntity responseEntity = response.getEntity();
					String xml = EntityUtils.toString(responseEntity);
					Pattern p = Pattern.compile("<profile id=\".*?\"");
					Matcher matcher = p.matcher(xml);
					boolean valid = matcher.find();
					if (valid == true) {
						GoogleAnalyticsTracker.getInstance().trackEvent("Message", "Last.fm valid", "", 0);
						runOnUiThread (new LastfmStatus("OK, your Last.fm username exists",R.drawable.ic_textfield_ok_mark));
						
						// The name is pushed and saved only when it differs from the stored one.
						// Setting both expiry dates to 0 makes the cached cloud and tracked-artist
						// data count as expired. Re-entering the same name just closes the screen.
						if(!user_input.equals(Preferences.shared().getLastFmName(LastFmActivity.this))) {
							// User has chosen new Last.fm account
							String [] values = Preferences.shared().getFbCredentials(LastFmActivity.this);
		                    JsonHandler jsonHandler = new JsonHandler();
		                    jsonHandler.updateUserLasfFmUserName(values[0], values[1], user_input);
			                Preferences.shared().saveLastFmName(LastFmActivity.this, user_input);
			                // Expire cached cloud and tracked artists data
			    			Preferences.shared().saveCloudExpDate(LastFmActivity.this,0);
			    			Preferences.shared().saveTrackedArtistsExpDate(LastFmActivity.this,0);
						}
						
						 // Closes the activity 1.5 seconds after a successful check, whether or
						 // not the name changed.
						 Timer timer = new Timer();
	                     timer.schedule(new TimerTask() {
							@Override
							public void run() {
								finish();
							}
	                     }, 1500);
	                     
					} 
					else {		
						GoogleAnalyticsTracker.getInstance().trackEvent("Message", "Last.fm not valid", "", 0);
						runOnUiThread (new LastfmStatus("Last.fm username is not valid",R.drawable.ic_textfield_error_mark));
					}

				} else  if (status_code == HttpStatus.SC_NOT_FOUND) {
					GoogleAnalyticsTracker.getInstance().trackEvent("Message", "Last.fm not valid", "", 0);
					runOnUiThread (new LastfmStatus("Last.fm username is not valid",R.drawable.ic_textfield_error_mark));
				}
				else if (status_code >= 400) {
					runOnUiThread (new LastfmStatus("Invalid response from server",R.drawable.ic_textfield_error_mark));
				}
			} catch (ClientProtocolException e) {
				Print.log("Last.fm " + e);
				runOnUiThread (new LastfmStatus("Network error",R.drawable.ic_textfield_error_mark));

			} catch (IOException e) {
				Print.log("Last.fm " + e);
				runOnUiThread (new LastfmStatus("Network error",R.drawable.ic_textfield_error_mark));
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Nothing to do here, since every result is posted from doInBackground.
			super.onPostExecute(result);
		}
    }
  
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home (up) button closes this screen; other items go to the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
	}
}
