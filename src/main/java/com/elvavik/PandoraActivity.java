/*
 * Lets the user enter a Pandora username and checks it against Pandora's web service. If the check
 * passes, the name is stored on the server and in preferences. Pressing Done on the keyboard
 * either starts ValidatePandoraTask or, when the field is empty, clears the stored name without a
 * check. The task reports progress and results by posting PandoraStatus runnables to the UI
 * thread. These set the status label, the spinner and, through setTextDrawable, the icon at the
 * right end of the field. After a valid or cleared name the screen closes itself 1.5 seconds
 * later.
 */
package com.elvavik;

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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PandoraActivity extends BaseActivity {

	/**
	 * Format string with one %s slot, filled in doInBackground with the URL-encoded user input.
	 */
	private static String PANDORA_URL = "http://www.pandora.com/services/ajax/?method=authenticate.emailToWebname&email=%s";
	private ValidatePandoraTask mValidatePandoraTask;	

	// User defined data:
	private EditText mPandoraEdit = null; 
	/**
	 * Drawable shown at the right edge of the edit field; its intrinsic width sets the tap zone
	 * that clears the text in mTextViewListener. It is null while the resource id is 0.
	 */
	private BitmapDrawable mEraseBitmap = null;
	/**
	 * Resource id currently shown, so setTextDrawable can skip reloading when asked for the same
	 * icon; 0 means no icon.
	 */
	private int mEraseResId = 0;	
	private TextView mProcessInfoLabel = null;
	/**
	 * Spinner shown while a check runs; onCreate hides it at start.
	 */
	private ProgressBar mPandoraChecking = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pandora_layout);

		GoogleAnalyticsTracker.getInstance().trackPageView("Pandora View");

		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.settings_header);
		actionBar.setIcon(R.drawable.actionbar_icon);
		actionBar.setDisplayHomeAsUpEnabled(true);	
		
		mPandoraEdit = (EditText)findViewById(R.id.edit_pandora);
		// Loads the erase icon before any touch can arrive, since onTouch reads mEraseBitmap's
		// width.
		setTextDrawable(R.drawable.ic_textfield_erase_button);

		mProcessInfoLabel = (TextView)findViewById(R.id.process_info);
		mProcessInfoLabel.setText("");

		mPandoraChecking = (ProgressBar)findViewById(R.id.pandora_checking);
		mPandoraChecking.setVisibility(ProgressBar.INVISIBLE);

		mPandoraEdit.setOnTouchListener(mTextViewListener);
		mPandoraEdit.setOnEditorActionListener(mKeyboardDoneListener);	
		
		String pandora_username = Preferences.shared().getPandoraName(this);
		// A stored value equal to the string "null" is treated as no saved username, so the field
		// stays empty.
		if (!pandora_username.equals("null")) {
			mPandoraEdit.setText(pandora_username);
			// Puts the cursor after the prefilled text.
			mPandoraEdit.setSelection(pandora_username.length());
		}
	}
	
	View.OnTouchListener mTextViewListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Any touch clears the last status and restores the erase icon, replacing an ok, error
			// or padding icon left by a check.
			mProcessInfoLabel.setText("");
			setTextDrawable(R.drawable.ic_textfield_erase_button);				
			// The touch counts as hitting the icon when x falls within the icon's width to the
			// left of the right padding; e.g. field width 400, padding 10 and icon 32 give a zone
			// of x > 358.
			if (event.getX() > mPandoraEdit.getWidth() - mPandoraEdit.getPaddingRight() - mEraseBitmap.getIntrinsicWidth()) {
				mPandoraEdit.setText("");  // Erase text when the user touches the x-mark
			}
			// Returning false lets the EditText still handle the touch, so focus and cursor
			// placement keep working.
			return false;
		}	
	};
	
	TextView.OnEditorActionListener mKeyboardDoneListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean handled = false;
			// Accepts the IME Done action, or an Enter key that arrives as IME_NULL with a
			// KeyEvent; only its down event counts, so one press does not fire twice.
			if (actionId == EditorInfo.IME_ACTION_DONE || 
					(actionId == EditorInfo.IME_NULL && event != null && event.getAction() == KeyEvent.ACTION_DOWN)) {

				// Hide keyboard:
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mPandoraEdit.getWindowToken(), 0);

				String user_input = mPandoraEdit.getText().toString();
				// A non-empty entry is checked over the network before it is saved; an empty one
				// unlinks the account without a check.
				if (user_input.length() > 0) {
					mValidatePandoraTask = new ValidatePandoraTask();
					mValidatePandoraTask.execute(user_input);
				}
				else {
					// Clear pandora username:
					mProcessInfoLabel.setVisibility(View.VISIBLE);
					mProcessInfoLabel.setText("No Pandora account linked"); // TODO: Slutlig text???
					
					String[] values = Preferences.shared().getFbCredentials(PandoraActivity.this);
					JsonHandler jsonHandler = new JsonHandler();
					jsonHandler.updateUserPandoraUserName(values[0], values[1], user_input); // Saves empty string
					Preferences.shared().savePandoraName(PandoraActivity.this, user_input);
					
					// Leaves the status on screen for 1500 ms before closing the screen.
					Timer timer = new Timer();
					timer.schedule(new TimerTask() {					
						@Override
						public void run() { 
							finish();
						}
					}, 1500); 
				}
				// Marks the event consumed on both Done paths, so the default editor action does
				// not also run.
				handled = true;
			}
			return handled;
		}	
	};

	/**
	 * Runs the username check off the UI thread, and every view change goes through runOnUiThread
	 * with a PandoraStatus.
	 */
	private class ValidatePandoraTask extends AsyncTask<String, Void, Void> {

	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        
			// PROGRESS_IMAGE shows the spinner and swaps the field icon for padding while the
			// request runs.
			runOnUiThread(new PandoraStatus("Checking if Pandora username exists...", PandoraStatus.PROGRESS_IMAGE)); 
	    }

		@Override
		protected Void doInBackground(String... params) {
			// TODO: Is there a proper pandora verification request to use?
			
			String user_input = params[0];
			
			try {
				// Waits one second before the request; an interrupt is printed and the check goes
				// on.
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			String url;	
			try {
				// Encodes the username as UTF-8 for the query string, so characters such as @ or
				// spaces survive inside it.
				url = String.format(PANDORA_URL, URLEncoder.encode(user_input, "UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				runOnUiThread(new PandoraStatus("Failed to contact Pandora server", R.drawable.ic_textfield_error_mark));
				return null;
			}
			HttpGet httpGet = new HttpGet(url);
			HttpClient client = new DefaultHttpClient();
			try {
				HttpResponse response = client.execute(httpGet);
				int response_code = response.getStatusLine().getStatusCode();

				// Only a 200 response is parsed, and codes of 400 and up show an error; other
				// codes post no status.
				if (response_code == 200) { // If successful
					// Parsing json:	  
					HttpEntity entity = response.getEntity();
					String responseText = EntityUtils.toString(entity);
					JSONObject jsonHolder = new JSONObject(responseText);
					
					// getString throws JSONException when stat is missing, which is caught below.
					// Otherwise "fail" marks the name invalid, "ok" accepts it, and any other
					// value posts no status.
					String status = jsonHolder.getString("stat");
					if (status.equals("fail")) {
						GoogleAnalyticsTracker.getInstance().trackEvent("Message", "Pandora not valid", "", 0); // Category, Action, Label, Value
						runOnUiThread(new PandoraStatus("Pandora username is not valid", R.drawable.ic_textfield_error_mark)); 
					}
					else if (status.equals("ok")) {
						GoogleAnalyticsTracker.getInstance().trackEvent("Message", "Pandora valid", "", 0); // Category, Action, Label, Value
						runOnUiThread(new PandoraStatus("OK, your Pandora username exists", R.drawable.ic_textfield_ok_mark));

						// Saves to the server and locally only when the name differs from the
						// stored one, so confirming the same name again leaves both caches as they
						// are.
						boolean user_has_changed_pandora_username = !(user_input.equals(Preferences.shared().getPandoraName(PandoraActivity.this)));
						if (user_has_changed_pandora_username) {
							// SAVE PANDORA USERNAME ON SERVER AND LOCALLY
							String[] values = Preferences.shared().getFbCredentials(PandoraActivity.this);
							JsonHandler jsonHandler = new JsonHandler();
							jsonHandler.updateUserPandoraUserName(values[0], values[1], user_input);
							
							Preferences.shared().savePandoraName(PandoraActivity.this, user_input);
							
							Preferences.shared().saveCloudExpDate(PandoraActivity.this, 0); // Reset cloud cache
							Preferences.shared().saveTrackedArtistsExpDate(PandoraActivity.this, 0); // Reset tracked artists cache
						}	

						// In the ok case the screen closes after 1.5 seconds, whether or not the
						// name changed.
						Timer timer = new Timer();
						timer.schedule(new TimerTask() {					
							@Override
							public void run() { 
								finish();
							}
						}, 1500);
					}
				}
				else if (response_code >= 400) {
					runOnUiThread(new PandoraStatus("Invalid response from server", R.drawable.ic_textfield_error_mark));
				}

			} catch (ClientProtocolException e) {
				// Network failures, protocol failures and unparseable JSON each end with an error
				// status instead of escaping the task.
				Print.log("Pandora ex: " + e);
				runOnUiThread(new PandoraStatus("Network error", R.drawable.ic_textfield_error_mark));
			} catch (IOException e) {
				Print.log("Pandora ex: " + e);
				runOnUiThread(new PandoraStatus("Network error", R.drawable.ic_textfield_error_mark));
			} catch (JSONException e) {
				Print.log("Pandora json ex: " + e);
				runOnUiThread(new PandoraStatus("Invalid response from server", R.drawable.ic_textfield_error_mark));
			}
			return null;
		}			
	    @Override
	    protected void onPostExecute(Void result) {
	        super.onPostExecute(result);
		}
	}
	
	/**
	 * Runnable that carries one status update for the UI thread. The image value is either a
	 * drawable resource id, PROGRESS_IMAGE or KEEP_IMAGE.
	 */
	private class PandoraStatus implements Runnable
	{	
		/**
		 * The value 0 means no icon in setTextDrawable, but here it selects the spinner instead.
		 */
		public static final int PROGRESS_IMAGE = 0;
		/**
		 * Leaves both the spinner and the field icon as they are, so only the text changes.
		 */
		public static final int KEEP_IMAGE = -1;
		
		private String mStatusText = null;
		private int mStatusImage = KEEP_IMAGE;
		
		public PandoraStatus(String text, int image) {
			mStatusText = text;
			mStatusImage = image;
		}
		
		public void run() {
			// A null text hides the label instead of showing an empty one.
			if (mStatusText != null) {
				mProcessInfoLabel.setText(mStatusText);
				mProcessInfoLabel.setVisibility(View.VISIBLE);
			}
			else {
				mProcessInfoLabel.setVisibility(View.INVISIBLE);
			}
			
			if (mStatusImage == PROGRESS_IMAGE) {
				mPandoraChecking.setVisibility(View.VISIBLE);
				setTextDrawable(R.drawable.ic_textfield_padding);
			}
			else if (mStatusImage != KEEP_IMAGE) {
				mPandoraChecking.setVisibility(View.INVISIBLE);
				// Any other value is taken as a drawable resource id, such as the ok or error
				// mark.
				setTextDrawable(mStatusImage);
			}
		}
	}
	
	private void setTextDrawable(int resId) {
		// Does nothing if the requested icon is already shown, so repeated touches do not reload
		// the drawable.
		if (mEraseResId != resId) {
			mEraseResId = resId;

			if (resId == 0) { // If no icon should be used:
				mEraseBitmap = null;
			}
			else {
				mEraseBitmap = (BitmapDrawable)getResources().getDrawable(resId);
				mEraseBitmap.setBounds(0, 0, mEraseBitmap.getIntrinsicWidth(), mEraseBitmap.getIntrinsicHeight()); // Bounds must be set manually
			}
			// setCompoundDrawables uses the bounds set above as given, which is why they are
			// assigned by hand.
			mPandoraEdit.setCompoundDrawables(null, null, mEraseBitmap, null);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = true;
		switch (item.getItemId())
		{
			// The action bar's up arrow simply closes this screen.
			case android.R.id.home:
				finish();
				break;
			default:
				handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}	
}
