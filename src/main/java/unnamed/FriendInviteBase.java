/*
 * Shared logic for a friend-invite list. It sets up a vertical RecyclerView with a
 * FriendSelectionAdapter and loads email contacts from the local database on a background task.
 * The contacts are then either shown directly or sent, with Facebook ids, to the server to find
 * matching users. Subclasses supply loadAdapterWithGetContactsRequest and onEmptyList and may fill
 * the setUpAdapter hook. When results arrive, animateViews fades in the list, count and button and
 * fades out the spinner. The select-all button acts on its current label, and
 * onSelectedCountChanged keeps that label and analytics in step.
 */
package unnamed;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.model.FacebookFriend;
import com.elvavik.library.core.model.User;
import com.elvavik.library.core.model.UsersMatchingResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import retrofit2.Call;
import retrofit2.Response;

public abstract class FriendInviteBase implements FriendSelectionAdapter.OnSelectionChangedListener {
   protected BaseActivity mActivity;
   protected FriendSelectionAdapter mAdapter;
   protected Button mSelectAllButton;
   protected ProgressBar mSpinner;
   protected TextView mFriendCountTextView;
   protected RecyclerView mRecyclerView;
   /**
    * Views faded from transparent to opaque by animateViews. They are made visible when the fade
    * starts.
    */
   private ArrayList<View> mViewsToAnimateIn = new ArrayList();
   /**
    * Views faded to transparent by animateViews. The spinner is also set GONE when the fade ends.
    */
   private ArrayList<View> mViewsToAnimateOut = new ArrayList();
   /**
    * Contacts from the database. Each finished LoadContactsTask appends with addAll instead of
    * replacing.
    */
   protected ArrayList<User> mEmailFriends = new ArrayList();
   /**
    * The Facebook ids of these friends are sent along with the emails in makeGetIdsRequest.
    */
   protected ArrayList<FacebookFriend> mFacebookFriends = new ArrayList();

   public FriendInviteBase(BaseActivity activity, RecyclerView recyclerView, Button selectAllButton, ProgressBar spinner, TextView friendCountTextView) {
      this.mAdapter = new FriendSelectionAdapter(activity);
      this.mActivity = activity;
      this.mSelectAllButton = selectAllButton;
      this.mSpinner = spinner;
      this.mFriendCountTextView = friendCountTextView;
      this.mRecyclerView = recyclerView;
      // The count and button stay hidden until animateViews makes them visible.
      friendCountTextView.setVisibility(View.GONE);
      this.mSelectAllButton.setVisibility(View.GONE);
      this.mAdapter.setListener(this);
      // The hook runs before the adapter is attached to the RecyclerView. Because it runs during
      // construction, a subclass's own field initializers have not run yet.
      this.setUpAdapter(this.mAdapter);
      LinearLayoutManager layoutManager = new LinearLayoutManager(this.mActivity);
      layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
      recyclerView.setLayoutManager(layoutManager);
      recyclerView.setAdapter(this.mAdapter);
      this.bindSelectAllButton(selectAllButton);
      // Registers the default fade sets. Further views can be added through the same methods
      // before animateViews runs.
      this.addViewsToAnimateIn(new View[]{this.mSelectAllButton, this.mFriendCountTextView, this.mRecyclerView});
      this.addViewsToAnimateOut(new View[]{this.mSpinner});
   }

   public void addViewsToAnimateIn(View... views) {
      Collections.addAll(this.mViewsToAnimateIn, views);
   }

   public void addViewsToAnimateOut(View... views) {
      Collections.addAll(this.mViewsToAnimateOut, views);
   }

   public void animateViews() {
      AnimatorSet animatorSet = new AnimatorSet();
      ArrayList<Animator> animators = new ArrayList();
      for (View view : this.mViewsToAnimateIn) {
         // Each animator drives the alpha property by name. In-views go from 0 to 1 and out-views
         // from 1 to 0, all together over 300 ms.
         animators.add(ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0F, 1.0F}));
      }

      for (View view : this.mViewsToAnimateOut) {
         animators.add(ObjectAnimator.ofFloat(view, "alpha", new float[]{1.0F, 0.0F}));
      }

      animatorSet.playTogether(animators);
      animatorSet.setDuration(300L);
      animatorSet.addListener(new AnimatorListenerAdapter() {
         @Override
         public void onAnimationEnd(Animator animator) {
            super.onAnimationEnd(animator);
            // Hides the spinner fully after its fade so it no longer takes layout space.
            FriendInviteBase.this.mSpinner.setVisibility(View.GONE);
         }

         @Override
         public void onAnimationStart(Animator animator) {
            super.onAnimationStart(animator);
            // The views are set VISIBLE at the start because the constructor left the button and
            // count GONE. Changing alpha alone would not show them.
            Iterator<View> iterator = FriendInviteBase.this.mViewsToAnimateIn.iterator();

            while(iterator.hasNext()) {
               iterator.next().setVisibility(View.VISIBLE);
            }

         }
      });
      animatorSet.start();
   }

   public final void bindSelectAllButton(Button button) {
      button.setOnClickListener(view -> {
         // The button's own text decides the action. If it equals the selectAll string, the tap
         // selects everything; any other text clears the selection. onSelectedCountChanged
         // switches the label.
         String label = button.getText().toString();
         boolean clearing = true;
         if (label.equals(this.mActivity.getString(DialogStrings.selectAll))) {
            clearing = false;
         }

         if (clearing) {
            this.mAdapter.clearSelection();
         } else {
            this.mAdapter.selectAll();
         }

      });
   }

   public FriendSelectionAdapter getAdapter() {
      return this.mAdapter;
   }

   public ArrayList<User> getContacts() {
      return this.mEmailFriends;
   }

   public void getContactsUsingBit(boolean selectAll) {
      // Reading contacts needs the runtime grant; without it this only asks, and the read
      // continues in onActivityRequestPermissionsResult (request code 34).
      if (ContextCompat.checkSelfPermission(this.mActivity, Manifest.permission.READ_CONTACTS) != 0) {
         this.mActivity.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 34);
         return;
      }
      // With the permission held, contacts load in the background. The selectAll flag decides in
      // onPostExecute whether to show them directly or look up matching users.
      new LoadContactsTask().execute(new Boolean[]{selectAll});
   }

   public void makeGetIdsRequest() {
      BitApiClient client = BitApiClient.fromContext(this.mActivity);
      // Collects one email per loaded contact and one Facebook id per Facebook friend for a single
      // server lookup.
      ArrayList emails = new ArrayList();
      Iterator iterator = this.mEmailFriends.iterator();

      while(iterator.hasNext()) {
         emails.add(((User)iterator.next()).getEmail());
      }

      ArrayList facebookIds = new ArrayList();
      iterator = this.mFacebookFriends.iterator();

      while(iterator.hasNext()) {
         facebookIds.add(((FacebookFriend)iterator.next()).getFacebookId());
      }

      client.getFriendBitIds(facebookIds, emails, new ApiCallback<UsersMatchingResponse>() {
         @Override
         public void onError(Call<UsersMatchingResponse> call, ApiError error) {
            // An API error is handled the same way as an empty match list.
            FriendInviteBase.this.onEmptyList();
         }

         @Override
         public void onSuccess(Call<UsersMatchingResponse> call, Response<UsersMatchingResponse> response) {
            // A non-empty user list replaces the adapter's users, fades the list in and shows the
            // count. An empty list goes to onEmptyList.
            if (response.body().getUsers().size() > 0) {
               FriendInviteBase.this.mAdapter.setUsers(response.body().getUsers());
               FriendInviteBase.this.animateViews();
               TextView countView = FriendInviteBase.this.mFriendCountTextView;
               String format = FriendInviteBase.this.mActivity.getString(DialogStrings.friendCountFormat);
               FriendInviteBase owner = FriendInviteBase.this;
               // The count is the adapter's item count after setUsers. For example, 5 matches fill
               // the friendCountFormat pattern with 5.
               countView.setText(String.format(format, new Object[]{owner.mAdapter.getItemCount()}));
            } else {
               FriendInviteBase.this.onEmptyList();
            }

         }
      });
   }

   public void onActivityRequestPermissionsResult(int requestCode, int[] grantResults) {
      // Only request code 34, the one sent by getContactsUsingBit, is handled here.
      if (requestCode != 34) {
         return;
      }

      // An empty result array counts as denied and falls through to the
      // ID request with whatever is already collected.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
         // The subclass result becomes the selectAll flag. It is computed now, on the calling
         // thread, before the task starts.
         new LoadContactsTask().execute(new Boolean[]{this.loadAdapterWithGetContactsRequest()});
         return;
      }

      this.makeGetIdsRequest();
   }

   @Override
   public void onSelectedCountChanged(boolean allSelected) {
      // Both branches log under "Button Click". Only the action differs: "Select All" when
      // everything is selected, "Unselect All" otherwise.
      BaseActivity activity;
      String category;
      if (allSelected) {
         activity = this.mActivity;
         category = "Button Click";
      } else {
         activity = this.mActivity;
         category = "Button Click";
      }

      String action;
      if (allSelected) {
         action = "Select All";
      } else {
         action = "Unselect All";
      }

      activity.getAnalyticsHelper().trackEvent(category, action);
      // When all are selected, the button offers to unselect, which is the label that
      // bindSelectAllButton treats as clearing.
      if (allSelected) {
         this.mSelectAllButton.setText(this.mActivity.getString(DialogStrings.unselectAll));
      } else {
         this.mSelectAllButton.setText(this.mActivity.getString(DialogStrings.selectAll));
      }

   }

   /**
    * Empty by default. The constructor calls it once.
    */
   public void setUpAdapter(FriendSelectionAdapter adapter) {
   }

   /**
    * Runs after the contacts permission is granted. Its return value is passed to LoadContactsTask
    * as the selectAll flag.
    */
   public abstract boolean loadAdapterWithGetContactsRequest();

   /**
    * Called when the server lookup fails or finds no users.
    */
   public abstract void onEmptyList();

   /**
    * Reads all contacts with emails off the main thread. On the main thread it then appends them
    * and either shows them or starts the server lookup.
    */
   public class LoadContactsTask extends AsyncTask<Boolean, Void, ArrayList<User>> {
      public boolean selectAll;

      public LoadContactsTask() {
      }

      @Override
      public ArrayList<User> doInBackground(Boolean... flags) {
         // Only the first flag is read. It is stored for onPostExecute, which runs after this
         // method returns.
         this.selectAll = flags[0];
         return DatabaseHelper.getInstance(FriendInviteBase.this.mActivity).getAllContactWithEmails();
      }

      @Override
      public void onPostExecute(ArrayList<User> users) {
         // Appends to any contacts from an earlier load instead of replacing them.
         FriendInviteBase.this.mEmailFriends.addAll(users);
         if (this.selectAll) {
            FriendInviteBase.this.mAdapter.setUsers(FriendInviteBase.this.mEmailFriends);
            FriendInviteBase.this.animateViews();
         } else {
            FriendInviteBase.this.makeGetIdsRequest();
         }

      }
   }
}
