/*
 * Builds a full-screen playback screen from a media controls panel and a queue list, both driven
 * by the shared PlaybackManager. initLayout wires the views, then subscribes on the main thread to
 * the queue, metadata and playback-state streams. Each emission feeds the controls presenter and
 * updates QueueAdapter's selected item, state and playing flag, which TrackViewHolder turns into
 * row colors and play, pause or progress indicators. The adapter is built once per fragment
 * instance and reused when the view is rebuilt. A connect card row is put first in any non-empty
 * queue when no premium account is known. The audio controller service stays bound from onStart to
 * onStop.
 */
package com.elvavik.playback;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.activity.providers.SpotifyLinkedAccountActivity;
import com.elvavik.library.core.media.controls.AudioControllerService;
import com.elvavik.library.core.media.controls.PlaybackManager;
import com.elvavik.library.core.model.TypedListItem;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.preference.Credentials;
import com.elvavik.library.core.view.SimpleList;
import com.safedk.android.utils.Logger;

import java.util.List;

import unnamed.AnalyticsEvents;
import unnamed.AndroidUiUtils;
import unnamed.BaseFragment;
import unnamed.BaseItemAdapter;
import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.ImageLoader2;
import unnamed.ItemFactory;
import unnamed.Log2;
import unnamed.MediaControlsPresenter;
import unnamed.MediaControlsView;
import unnamed.OnItemClickListener;
import unnamed.OnItemLongClickListener;
import unnamed.RxSchedulers;
import unnamed.SpotifyAccountStore;
import unnamed.ToastUtils;
import kotlin.Unit;

public class PlaybackControlsFragment extends BaseFragment {

    public static final String TAG = "PlaybackControlsFragment";

    /**
     * Kept across view rebuilds so the item list and the selection state survive; it is created
     * only when this field is still null in initLayout.
     */
    public QueueAdapter queueAdapter;

    /**
     * Disposed in onDestroy and before each resubscription in initLayout, so at most one queue
     * subscription is live per fragment.
     */
    public Disposable queueDisposable;
    /**
     * Bound in onStart and released in onStop, so the controller service is bound only while the
     * fragment is started.
     */
    public Disposable  controllerDisposable;
    
    public static PlaybackControlsFragment newInstance() {
        return new PlaybackControlsFragment();
    }

    @Override
    public int getHomeAsUpIndicator() {
        return R.drawable.ic_close_white_24dp;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_playback_controls;
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        final PlaybackManager playbackManager = PlaybackManager.getInstance();

        final MediaControlsPresenter mediaControls = new MediaControlsPresenter(requireContext());
        mediaControls.setImageLoader(ImageLoader2.newBuilder(mActivity).placeholder(android.R.color.transparent));

        final Group controlsGroup = (Group) requireViewById(R.id.fpc_controls_group);
        // Sets the first visibility from the current idle state; each later queue emission updates
        // it again.
        controlsGroup.setVisibility(playbackManager.isPlayerIdle() ? View.GONE : View.VISIBLE);

        final TextView mainTitle = (TextView) requireViewById(R.id.fpc_main_title);
        final Button leftButton = (Button) requireViewById(R.id.fpc_left_button);
        final Button rightButton = (Button) requireViewById(R.id.fpc_right_button);

        final MediaControlsView fanClubMediaControlsView = new MediaControlsView.Builder()
                .previousButton(requireViewById(R.id.fpc_back_button), () -> mAnalyticsHelper.trackEvent(AnalyticsEvents.ListenEvents.previousMedia()))
                .nextButton(requireViewById(R.id.fpc_next_button), () -> mAnalyticsHelper.trackEvent(AnalyticsEvents.ListenEvents.nextMedia()))
                .playPauseButton(requireViewById(R.id.fpc_play_button), () -> mAnalyticsHelper.trackEvent(AnalyticsEvents.ListenEvents.playMedia()), () -> mAnalyticsHelper.trackEvent(AnalyticsEvents.ListenEvents.pauseMedia()))
                .image((ImageView) findViewById(R.id.fpc_image))
                .backgroundImage((ImageView) findViewById(R.id.fpc_background_image))
                .loadingView(findViewById(R.id.fpc_loading))
                .currentTime((TextView) findViewById(R.id.fpc_current_time))
                .totalTime((TextView) findViewById(R.id.fpc_total_time))
                .seekBar((SeekBar) findViewById(R.id.fpc_seek_bar))
                .title((TextView) findViewById(R.id.fpc_title))
                .sourceButton(leftButton)
                .build();

        mediaControls.setPlayPauseIcons(R.drawable.circle_play, R.drawable.circle_pause);

        // Opens the app that plays the current metadata, if PlaybackManager can build an intent
        // for it. A null intent does nothing, and an exception thrown while starting the activity
        // is caught and only logged.
        leftButton.setOnClickListener(view -> {
            mAnalyticsHelper.trackEvent(AnalyticsEvents.ListenEvents.openListenService());
            final Intent intent = playbackManager.getPlayerIntent(playbackManager.getCurrentMetadata());
            if (intent != null) {
                try {
                    safeStartActivity(this, intent);
                } catch (Exception e) {
                    Log2.logWarning(TAG, "user does not have the music source installed");
                }
            }
        });

        // Sends an add-to-playlist custom action through the transport controls and shows a toast
        // at once, without waiting for any result.
        rightButton.setOnClickListener(view -> {
            mAnalyticsHelper.trackEvent(AnalyticsEvents.ListenEvents.addTrackToPlaylist());
            playbackManager.getTransportControls().sendAddToPlaylistAction();
            ToastUtils.show(getContext(), R.string.adding_to_your_playlist);
        });

        mediaControls.attachView(fanClubMediaControlsView, false);
        mediaControls.setTransportControls(playbackManager.getTransportControls());

        // Listeners are attached only here, so after a view rebuild the reused adapter keeps the
        // listeners from its first creation.
        if (queueAdapter == null) {
            final boolean isLoggedIn = Credentials.getCurrent().isRegistered();
            final SpotifyAccountStore spotifyAccount = AppPreferences.peekInstance().getNotificationStore().getSpotifyAccount();
            // A null account is passed when the user is not registered, so postProcessItems treats
            // that user like a non-premium one and adds the connect card.
            this.queueAdapter = new QueueAdapter(isLoggedIn ? spotifyAccount : null);
            // The adapter's playing flag is set from isPlayerIdle(), so its per-row controls are
            // active while the player is idle.
            QueueAdapter.updatePlaying(this.queueAdapter, playbackManager.isPlayerIdle());

            queueAdapter.setItemClickListener((item, position) -> {
                final MediaSessionCompat.QueueItem queueItem = (MediaSessionCompat.QueueItem) item;
                mAnalyticsHelper.trackEvent(playbackManager.isPlayerIdle() ? AnalyticsEvents.ListenEvents.listenPreview() : AnalyticsEvents.ListenEvents.listenFullTrack());

                // Tapping the current row while the player is idle and the last state is PLAYING
                // pauses playback. Any other tap skips to that queue item.
                if (playbackManager.isPlayerIdle() && QueueAdapter.getCurrentItemId(queueAdapter) == queueItem.getQueueId() && playbackManager.getLastPlaybackState() == PlaybackStateCompat.STATE_PLAYING) {
                    playbackManager.getTransportControls().pause();
                } else {
                    playbackManager.getTransportControls().skipToQueueItem(queueItem.getQueueId());
                    // Marks the tapped row selected and buffering at once, so the row shows
                    // progress before the next playback-state emission arrives.
                    queueAdapter.setCurrentItemId(queueItem.getQueueId());
                    queueAdapter.setPlaybackState(PlaybackStateCompat.STATE_BUFFERING);
                }
            });

            // The connect card's button pauses playback before opening the account-linking screen.
            queueAdapter.setActionClickListener(view -> {
                mAnalyticsHelper.trackEvent(AnalyticsEvents.ListenEvents.listenOnSpotify());
                PlaybackManager.getInstance().getTransportControls().pause();
                safeStartActivity(this, SpotifyLinkedAccountActivity.createConnectOnStartIntent(mActivity, true));
            });
        }

        // This subscription is stored in a field and disposed in onDestroy, or here when the view
        // is rebuilt. The metadata and playback-state subscriptions below are disposed with the
        // view instead.
        RxSchedulers.dispose(queueDisposable);
        this.queueDisposable = playbackManager.observeQueue()
                .observeOn(RxSchedulers.mainThread())
                .subscribe(items -> {
                    controlsGroup.setVisibility(playbackManager.isPlayerIdle() ? View.GONE : View.VISIBLE);
                    QueueAdapter.updatePlaying(queueAdapter, playbackManager.isPlayerIdle());
                    // Replaces the adapter contents with the new queue; postProcessItems may add
                    // the connect card in front.
                    queueAdapter.setItems(items, false, false);

                    // An empty queue closes the hosting activity. The mActivity null check skips
                    // this if the fragment is no longer attached.
                    if (items.isEmpty() && mActivity != null) {
                        mActivity.finish();
                    }
                });

        getDisposablesForOnDestroyView().add(playbackManager.observeMetadata()
                .observeOn(RxSchedulers.mainThread())
                .doOnNext(metadata -> {
                    // The main title changes only when the metadata carries an artist key;
                    // otherwise it keeps its previous text.
                    if (metadata.containsKey(MediaMetadataCompat.METADATA_KEY_ARTIST)) {
                        mainTitle.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
                    }

                    // The player type value is used directly as the background resource of the
                    // left button, and 0 leaves the background unchanged.
                    final int playerType = playbackManager.getPlayerType();
                    if (playerType != 0) {
                        leftButton.setBackgroundResource(playbackManager.getPlayerType());
                    }
                })
                .subscribe(mediaControls::onMetadataChanged));

        getDisposablesForOnDestroyView().add(playbackManager.observePlaybackState()
                .observeOn(RxSchedulers.mainThread())
                .doOnNext(playbackState -> {
                    // Each playback state moves the row highlight to the active queue item and
                    // updates the row indicator before the controls presenter sees the state.
                    if (queueAdapter != null) {
                        queueAdapter.setCurrentItemId(playbackState.getActiveQueueItemId());
                        queueAdapter.setPlaybackState(playbackState.getState());
                    }
                })
                .subscribe(mediaControls::onPlaybackStateChanged));

        final SimpleList list = (SimpleList) requireViewById(R.id.fpc_list);
        // The list is attached on every view build, including when the adapter is reused from an
        // earlier view.
        list.setUp(SimpleList.newBuilder().setAdapter(queueAdapter).build());
    }

    @Override
    public void prepareFragment(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the status bar to black once the host activity exists.
        AndroidUiUtils.setStatusBarColor(mActivity, android.R.color.black);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The queue subscription outlives the view, so it is released only when the fragment
        // itself is destroyed.
        RxSchedulers.dispose(queueDisposable);
        queueDisposable = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        this.controllerDisposable = AudioControllerService.bindToService(requireContext());
    }

    @Override
    public void onStop() {
        super.onStop();
        RxSchedulers.dispose(controllerDisposable);
        controllerDisposable = null;
    }

    // Logs the call and skips a null intent before starting the activity
    public static void safeStartActivity(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }

    /**
     * Shows queue items as TrackViewHolder rows plus an optional connect card row. Only the row
     * whose queue id matches currentItemId is highlighted, and it gets a play indicator only while
     * the playing flag is true.
     */
    public static class QueueAdapter extends BaseItemAdapter {

        public boolean playing;
        /**
         * -1 means no item is selected, so no row is highlighted.
         */
        public long currentItemId = -1;
        public int playbackState = PlaybackStateCompat.STATE_NONE;

        public SpotifyAccountStore         subscription;
        public View.OnClickListener actionClickListener;

        public QueueAdapter(SpotifyAccountStore subscription) {
            this.subscription = subscription;
            // 16 is the view type of the connect-Spotify card
            this.registerAdditionalViewHolderFactory(16, ItemFactory.createWithBinder(ConnectCardViewHolder.class,
                    parent -> ConnectCardViewHolder.create(parent).setConnectListener(v -> {
                        if (actionClickListener != null) {
                            actionClickListener.onClick(v);
                        }
                    }),
                    (vh, triple, position, list) -> {
                        ((ConnectCardViewHolder) vh).bindAccountState(this.subscription);
                        return Unit.INSTANCE;
                    }));
        }

        public static void updatePlaying(QueueAdapter queueAdapter, boolean playing) {
            queueAdapter.setPlaying(playing);
        }

        public static long getCurrentItemId(QueueAdapter queueAdapter) {
            return queueAdapter.currentItemId;
        }

        @Override
        public List postProcessItems(List items) {
            if (!items.isEmpty() && (subscription == null || !subscription.isPremium())) {
                items.add(0, TypedListItem.createUnspecified(16));
            }
            return items;
        }

        @Override
        public TrackViewHolder createItemViewHolder(ViewGroup parent, OnItemClickListener itemClickListener, OnItemLongClickListener itemLongClickListener) {
            return TrackViewHolder.create(parent)
                    .setListener(itemClickListener)
                    .setControlsEnabled(playing);
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, Object item, int position) {
            this.bindQueueItem((TrackViewHolder) holder, (MediaSessionCompat.QueueItem) item, position);
        }

        public void bindQueueItem(TrackViewHolder holder, MediaSessionCompat.QueueItem queueItem, int position) {
            // Selection needs a real id. With currentItemId = 7, only the row whose queue id is 7
            // is selected and the others get STATE_NONE.
            final boolean isSelected = currentItemId != -1 && currentItemId == queueItem.getQueueId();
            // Non-selected rows, and every row while the playing flag is false, get STATE_NONE,
            // which hides the play button in updatePlayButton.
            final int playbackState = isSelected && QueueAdapter.this.playing ? QueueAdapter.this.playbackState : PlaybackStateCompat.STATE_NONE;
            holder.bindTrack(queueItem.getDescription(), isSelected);
            holder.updatePlayButton(playbackState);
        }

        public void setCurrentItemId(long currentItemId) {
            // Redraws the list only when the selection actually changes, so repeated playback
            // states with the same active id cost nothing.
            if (this.currentItemId != currentItemId) {
                this.currentItemId = currentItemId;
                notifyDataSetChanged();
            }
        }

        /**
         * While the playing flag is false, rows ignore the state, so it is only stored without a
         * redraw. setPlaying(true) later redraws and shows the stored state.
         */
        public void setPlaybackState(int playbackState) {
            if (playing) {
                if (this.playbackState != playbackState) {
                    this.playbackState = playbackState;
                    notifyDataSetChanged();
                }
            } else {
                this.playbackState = playbackState;
            }
        }

        /**
         * Redraws all rows when the flag flips, because both the indicator shown and the state
         * each row uses depend on it.
         */
        public final void setPlaying(boolean playing) {
            if (playing != this.playing) {
                this.playing = playing;
                notifyDataSetChanged();
            }
        }

        public void setActionClickListener(View.OnClickListener actionClickListener) {
            this.actionClickListener = actionClickListener;
        }
    }

    public static class TrackViewHolder extends RecyclerView.ViewHolder {
        /**
         * Receives the adapter position of this row from any of its three clickable views.
         */
        public OnItemClickListener listener;
        public boolean               controlsEnabled;
        public ImageView artworkView;
        public Button    playButton;
        public TextView  titleView;
        public TextView  subtitleView;
        public ProgressBar progressBar;
        public int           accentColor;
        /**
         * Taken from the layout before any recoloring, so bindTrack can restore it when a
         * highlighted holder is reused for another row.
         */
        public int           defaultTitleColor;

        public TrackViewHolder(View itemView) {
            super(itemView);
            artworkView = itemView.findViewById(R.id.lai_artist_image);
            playButton = itemView.findViewById(R.id.lai_play_button);
            titleView = itemView.findViewById(R.id.lai_title);
            subtitleView = itemView.findViewById(R.id.lai_subtitle);
            progressBar = itemView.findViewById(R.id.lai_progress);
            defaultTitleColor = titleView.getCurrentTextColor();
            accentColor = ContextCompat.getColor(itemView.getContext(), R.color.bit_teal);

            // The play button starts hidden; only updatePlayButton shows it, and only when
            // controls are enabled.
            playButton.setVisibility(View.GONE);
            itemView.setBackgroundResource(R.drawable.clickable_listitem);
            itemView.setClickable(true);
            itemView.setElevation(itemView.getResources().getDimension(R.dimen.list_item_elevation));

            playButton.setOnClickListener(v -> {
                if (listener != null) {
                    // getAdapterPosition() is read at click time, so the position stays correct
                    // after the rows above it change.
                    listener.onClick(getAdapterPosition());
                }
            });

            artworkView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(getAdapterPosition());
                }
            });

            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(getAdapterPosition());
                }
            });
        }

        public static TrackViewHolder create(ViewGroup parent) {
            return new TrackViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_audio_item, parent, false));
        }

        public void bindTrack(MediaDescriptionCompat item, boolean isSelected) {
            titleView.setText(item.getTitle());
            subtitleView.setText(item.getSubtitle());

            // Title and subtitle both use the accent color when the row is selected, and the
            // captured default color otherwise.
            titleView.setTextColor(isSelected ? accentColor : defaultTitleColor);
            subtitleView.setTextColor(isSelected ? accentColor : defaultTitleColor);

            final Uri uri = item.getIconUri();
            ImageLoader2.newBuilder(itemView.getContext())
                    .placeholder(R.drawable.placeholder_box)
                    .load(uri != null ? uri.toString() : null)
                    .into(artworkView);
        }

        public TrackViewHolder setListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public void updatePlayButton(int playbackState) {
            // With controls disabled the method changes nothing, and setControlsEnabled has
            // already hidden the button and the progress bar.
            if (!controlsEnabled) {
                return;
            }

            // Transitional states show only the spinner and keep the button's space with
            // INVISIBLE. PLAYING shows pause, PAUSED shows play, and any other state, such as
            // STATE_NONE, hides both.
            switch (playbackState) {
                case PlaybackStateCompat.STATE_BUFFERING:
                case PlaybackStateCompat.STATE_CONNECTING:
                case PlaybackStateCompat.STATE_SKIPPING_TO_NEXT:
                case PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS:
                case PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM:
                    playButton.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case PlaybackStateCompat.STATE_PLAYING:
                    playButton.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.mini_circle_pause);
                    progressBar.setVisibility(View.GONE);
                    break;
                case PlaybackStateCompat.STATE_PAUSED:
                    playButton.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.mini_circle_play);
                    progressBar.setVisibility(View.GONE);
                    break;
                default:
                    playButton.setVisibility(View.GONE);
                    playButton.setBackgroundResource(R.drawable.mini_circle_play);
                    progressBar.setVisibility(View.GONE);
                    break;
            }
        }

        public TrackViewHolder setControlsEnabled(boolean controlsEnabled) {
            this.controlsEnabled = controlsEnabled;

            // Enabling does not show anything by itself; the next updatePlayButton call decides
            // what is visible.
            if (!controlsEnabled) {
                progressBar.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
            }
            return this;
        }
    }

    /**
     * Holds the connect card row. Its text depends on whether the account is premium, and its
     * button forwards to a listener that may be null.
     */
    public static class ConnectCardViewHolder extends RecyclerView.ViewHolder {

        public       View           connectButton;
        public       TextView       titleView;
        public       TextView       descriptionView;
        @Nullable
        public View.OnClickListener connectListener;


        public ConnectCardViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.licsc_title);
            descriptionView = itemView.findViewById(R.id.licsc_text);

            connectButton = itemView.findViewById(R.id.licsc_connect_button);
            connectButton.setOnClickListener(v -> {
                if (connectListener != null) {
                    connectListener.onClick(v);
                }
            });
        }

        public static ConnectCardViewHolder create(ViewGroup parent) {
            return new ConnectCardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_connect_spotify_card, parent, false));
        }

        public void bindAccountState(@Nullable SpotifyAccountStore subscription) {
            // A null account is treated the same as a non-premium one and gets the first pair of
            // strings.
            if (subscription == null || !subscription.isPremium()) {
                titleView.setText(R.string.spotify_user_question_mark);
                descriptionView.setText(R.string.sync_account_to_improve_dna_and_play_full_tracks);
            } else {
                titleView.setText(R.string.spotify_premium_user_question_mark);
                descriptionView.setText(R.string.give_permission_to_create_playlists_and_play_full_tracks);
            }
        }

        public ConnectCardViewHolder setConnectListener(@Nullable View.OnClickListener connectListener) {
            this.connectListener = connectListener;
            return this;
        }

    }

    @Override
    public String getToolbarTitle() {
        return "";
    }

    @Override
    public String getScreenName() {
        // The screen name depends on the player's idle state at the moment the name is requested.
        return AnalyticsEvents.ListenEvents.listenScreenName(!PlaybackManager.getInstance().isPlayerIdle());
    }
}
