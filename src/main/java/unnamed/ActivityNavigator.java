/*
 * Routes feed navigation requests to screens. Artist, event and venue requests go straight to
 * their launchers with the stored navigation bundle. Comments, likes and user profiles first check
 * that the current credentials are registered. When they are not, the request becomes a call to
 * onActionRequiresLogin: toLoginTarget turns the navigator into a login target only if it is a
 * BaseFragment, and buildLoginRequest supplies a required-login config. onActionRequiresLogin does
 * nothing here, so a subclass decides what that call leads to.
 */
package unnamed;

import android.net.Uri;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.User;
import com.elvavik.library.core.model.feed.FeedItemInterface;
import com.elvavik.library.core.model.venue.VenueStub;
import com.elvavik.library.core.preference.Credentials;
import com.elvavik.library.core.util.BitBundle;
import com.elvavik.screen.ArtistLauncher;
import com.elvavik.screen.EventLauncher;
import com.elvavik.screen.VenueLauncher;
import com.elvavik.screen.comment.CommentActivity;
import com.elvavik.screen.likes.LikesFragment;

public abstract class ActivityNavigator implements FeedNavigator, ScreenDelegate {
    /**
     * These three fields are set once by the constructor. The activity is used for string lookups
     * and comment intents, the bundle is forwarded to every launcher, and the fragment source is
     * used only to swap in the likes list.
     */
    private BaseActivity mActivity;
    private BitBundle mBitBundle;
    private FeedSource mFragmentNavigator;

    public ActivityNavigator(BaseActivity activity, BitBundle bitBundle, FeedSource fragmentNavigator) {
        mActivity = activity;
        mFragmentNavigator = fragmentNavigator;
        mBitBundle = bitBundle;
    }

    /**
     * openComments, openLikes and openUser call this for unregistered users, so overriding it is
     * the only way to act on their login requests.
     */
    @Override
    public void onActionRequiresLogin(BaseActivity activity, BaseFragment fragment, BitBundle navBundle, ActionConfig actionConfig) {
        // Default noop
    }

    @Override
    public void openArtist(BaseActivity activity, FeedSource navigator, int id, ArtistStub stub) {
        BitBundle bitBundle = mBitBundle;
        ArtistLauncher.openArtist(navigator, id, stub, bitBundle);
    }

    @Override
    public void openComments(BaseActivity activity, FeedSource navigator, FeedItemInterface item) {
        // The intent is built from the stored activity, but the activity passed in is the one that
        // starts it.
        if (Credentials.getCurrent().isRegistered()) {
            ActivityStarter.start(activity, CommentActivity.createIntent(mActivity, item));
        } else {
            // The login request here has a null redirect URI, unlike openUser, which passes the
            // user's route.
            onActionRequiresLogin(activity, toLoginTarget(navigator), mBitBundle, buildLoginRequest(null));
        }
    }

    @Override
    public void openEvent(BaseActivity activity, FeedSource navigator, int id, EventStub stub) {
        BitBundle bitBundle = mBitBundle;
        EventLauncher.openEvent(navigator, id, stub, bitBundle);
    }

    @Override
    public void openLikes(BaseActivity activity, FeedSource navigator, int id) {
        if (Credentials.getCurrent().isRegistered()) {
            // The current fragment is replaced with the likes list for this id, using the default
            // transaction options.
            mFragmentNavigator.tryToReplaceSelfWithFragment(LikesFragment.create(id, mBitBundle), FragmentTransactionOptions.defaultOptions());
        } else {
            onActionRequiresLogin(activity, toLoginTarget(navigator), mBitBundle, buildLoginRequest(null));
        }
    }

    @Override
    public void openUser(BaseActivity activity, FeedSource navigator, int id, User user) {
        // A null user is ignored: no screen opens and no login request is raised.
        if (user != null) {
            if (Credentials.getCurrent().isRegistered()) {
                UserLauncher.openUser(navigator, null, id, user, mBitBundle);
            } else {
                // For unregistered users, the profile route becomes the redirect URI of the login
                // request.
                Uri uri = UserRoutes.userUri(id);
                onActionRequiresLogin(mActivity, toLoginTarget(navigator), mBitBundle, buildLoginRequest(uri));
            }
        }
    }

    public void openVenue(BaseActivity activity, FeedSource navigator, int id, VenueStub stub) {
        BitBundle bitBundle = mBitBundle;
        VenueLauncher.open(navigator, id, stub, bitBundle);
    }

    public final BaseFragment toLoginTarget(FeedSource navigator) {
        // Only a navigator that is itself a BaseFragment is passed on; any other yields null.
        if (navigator instanceof BaseFragment) {
            return (BaseFragment) navigator;
        }
        return null;
    }

    /**
     * The name and the message both use the same login_to_like_and_comment_on_posts string. The
     * redirect URI may be null, as in openComments and openLikes.
     */
    public final ActionConfig buildLoginRequest(Uri redirectUri) {
        return new ActionConfig(redirectUri).setName(mActivity.getString(R.string.login_to_like_and_comment_on_posts)).setMessage(mActivity.getString(R.string.login_to_like_and_comment_on_posts)).setRequirement(ActionConfig.Requirement.REQUIRED);
    }
}
