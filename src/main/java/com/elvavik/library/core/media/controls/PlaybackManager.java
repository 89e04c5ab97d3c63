/*
 * Process-wide holder of the current Player2. It builds a player lazily from registered factories
 * when a transport event arrives and republishes that player's metadata, playback state, player
 * events and queue through relays, which outlive player swaps, so a subscriber such as
 * AudioControllerService needs only one subscription. init must be called before getInstance,
 * which throws otherwise. Each transport event first tries to start AudioControllerService outside
 * instant apps and then tries to create a player. Static helpers write and read a playback owner
 * string under one extras key, defaulting to PlaybackOwner.NONE.
 */
package com.elvavik.library.core.media.controls;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;

import com.elvavik.library.core.preference.AppPreferences;

import unnamed.AppSettings;
import com.jakewharton.rxrelay3.BehaviorRelay;
import com.jakewharton.rxrelay3.PublishRelay;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.DisposableBag;
import unnamed.InstantAppUtils;
import unnamed.Log2;
import unnamed.LogConsumers;
import unnamed.MediaControlCallbacks;
import io.reactivex.rxjava3.core.Observable;
import unnamed.PlaybackOwner;
import unnamed.Preconditions2;
import unnamed.SearchData;

public class PlaybackManager {

    public static final String TAG = "a";

    public static PlaybackManager INSTANCE;

    public static final String[] METADATA_KEYS = new String[]{
            "com.elvavik.METADATA_BIT_AUDIO_ID"
    };
    /**
     * Last seen PlaybackStateCompat state code, or -1 when none; updated by subscribePlayer and by
     * getCurrentPlaybackState.
     */
    public int lastPlaybackState = -1;
    public Disposable playerSubscription;
    /**
     * Subscriptions to the current player's streams and its control binding; cleared whenever the
     * player is released.
     */
    public DisposableBag disposables;
    public AppSettings preferences;
    public Player2 player;

    public BehaviorRelay<PlaybackStateCompat> playbackStateSubject;
    public BehaviorRelay<MediaMetadataCompat> metadataSubject;
    public PublishRelay<Player2.PlayerState2> playerEventSubject;
    public BehaviorRelay<List<MediaSessionCompat.QueueItem>> queueSubject;
    public BehaviorRelay<Optional<MediaSessionCompat.Token>> tokenSubject;
    public TransportControls transportControls;

    /**
     * Tried in list order; registerPlayerFactory inserts at the front, so later registrations are
     * tried first.
     */
    public List<Pair<Predicate<AppSettings>, Function<AppSettings, Player2>>> playerFactories = new ArrayList<>();


    public PlaybackManager(Context context) {
        // The start consumer below captures only the application context, so the long-lived
        // pipeline holds no activity.
        context = context.getApplicationContext();
        disposables = new DisposableBag();

        playbackStateSubject = BehaviorRelay.create();
        metadataSubject = BehaviorRelay.create();
        playerEventSubject = PublishRelay.create();
        queueSubject = BehaviorRelay.create();
        transportControls = new TransportControls();

        tokenSubject = BehaviorRelay.createDefault(Optional.empty());
        preferences = AppPreferences.peekInstance().getNotificationStore();

        // Each event first tries to start the service, then creates a player if none exists. When
        // an event creates the player, setPlayer dispatches it again; that copy passes through
        // here too, but createPlayerFromFactories returns at once because a player is now set.
        playerSubscription = transportControls.observeEvents()
                .doOnNext(createStartConsumer(context))
                .subscribe(this::createPlayerFromFactories);
    }

    /**
     * Maps a null id to the string of PlaybackOwner.NONE, so readers never get null.
     */
    public static String safeAudioId(String id) {
        return id != null ? id : PlaybackOwner.NONE.toString();
    }

    public static Consumer<TransportControls.Event2> createStartConsumer(Context context) {
        return (TransportControls.Event2 event) -> {
            // Errors from starting the service are caught and logged, because an exception thrown
            // in doOnNext would end the event subscription for good.
            try {
                if (!InstantAppUtils.isInstantApp(context)) {
                    AudioControllerService.start(context);
                }
            } catch (Exception e) {
                Log2.logDebug(TAG, e.getMessage());
            }
        };
    }

    public static void putAudioId(Bundle bundle, PlaybackOwner owner) {
        bundle.putString("com.elvavik.METADATA_BIT_AUDIO_ID", owner.toString());
    }

    public static void putAudioIdString(Bundle bundle, String owner) {
        bundle.putString("com.elvavik.METADATA_BIT_AUDIO_ID", safeAudioId(owner));
    }

    public static void putAudioIdMetadata(MediaMetadataCompat.Builder metadata, String owner) {
        metadata.putString("com.elvavik.METADATA_BIT_AUDIO_ID", safeAudioId(owner));
    }

    public static void putAudioIdState(PlaybackStateCompat.Builder state, String owner) {
        putAudioIdStateWithExtras(state, owner, null);
    }

    /**
     * A null extras gets a new Bundle; a non-null one is written into and attached as is.
     */
    public static void putAudioIdStateWithExtras(PlaybackStateCompat.Builder state, String owner, Bundle extras) {
        if (extras == null) {
            extras = new Bundle();
        }
        putAudioIdString(extras, owner);
        state.setExtras(extras);
    }

    public static void init(Context context) {
        INSTANCE = new PlaybackManager(context);
    }

    public static PlaybackManager getInstance() {
        if (INSTANCE == null) {
            throw new RuntimeException(TAG + " Needs to be initialized");
        }
        return INSTANCE;
    }

    public static PlaybackOwner audioIdFromBundle(Bundle argument) {
        return PlaybackOwner.parse(stringAudioIdFromBundle(argument));
    }

    public static PlaybackOwner audioIdFromState(PlaybackStateCompat state) {
        return PlaybackOwner.parse(audioIdFromPlaybackState(state));
    }

    public static String stringAudioIdFromBundle(Bundle argument) {
        // A null bundle and a missing key both give the NONE string.
        return argument == null ? safeAudioId(null) :
                safeAudioId(argument.getString("com.elvavik.METADATA_BIT_AUDIO_ID", null));
    }

    public static String audioIdFromDescription(MediaDescriptionCompat description) {
        return stringAudioIdFromBundle(description.getExtras());
    }

    public static String audioIdFromMetadata(MediaMetadataCompat metadata) {
        return safeAudioId(metadata.getString("com.elvavik.METADATA_BIT_AUDIO_ID"));
    }

    public static String audioIdFromPlaybackState(PlaybackStateCompat state) {
        return stringAudioIdFromBundle(state.getExtras());
    }

    public int getPlayerType() {
        return player != null ? player.getType() : 0;
    }

    public Observable<PlaybackOwner> observeOwner() {
        // Maps each playback state to its owner and emits only when it differs from the previous
        // one, so repeated states for the same owner are dropped.
        return playbackStateSubject
                .map(PlaybackManager::audioIdFromState)
                .distinctUntilChanged()
                .doOnNext(LogConsumers.log(TAG, "latest PlaybackOwner"));
    }

    public Observable<Player2.PlayerState2> observePlayerEvents() { return playerEventSubject; }

    public Observable<MediaMetadataCompat> observeMetadata() {
        return metadataSubject;
    }

    public Observable<PlaybackStateCompat> observePlaybackState() {
        return playbackStateSubject;
    }

    public Observable<List<MediaSessionCompat.QueueItem>> observeQueue() {
        return queueSubject;
    }

    public Intent getPlayerIntent(MediaMetadataCompat metadata) {
        return player != null ? player.getIntent(metadata) : null;
    }

    public void pausePlayer() {
        // Without this guard, a PAUSE event with no player would reach the factory pipeline and
        // could create a player and start the service just to pause.
        if (player != null) {
            getTransportControls().pause();
        }
    }

    public boolean isPlayerIdle() {
        return player == null || player.isIdle();
    }

    public void registerPlayerFactory(
            Predicate<AppSettings> preferencePredicate,
            Function<AppSettings, Player2> creator) {
        // Inserted at index 0: registering A then B gives [B, A], so B is tried first.
        playerFactories.add(0, Pair.create(preferencePredicate, creator));
    }

    public void releasePlayer() {
        if (player != null) {
            player.destroy();
            player = null;
        }
        // Clearing drops the old player's subscriptions; the BehaviorRelays keep its last state,
        // metadata and queue until a new player emits.
        disposables.clear();
    }

    public void resetPlayer(boolean restart) {
        String currentQueueTitle = null;
        TransportControls.Event2 event = null;
        if (player != null) {
            // Queue title and extras are read before releasePlayer nulls the player. With restart
            // set and a queue title of "Rock", the new player receives PLAY_FROM_SEARCH with query
            // "Rock"; otherwise event stays null and the new player starts without a command.
            if (restart && (currentQueueTitle = getCurrentQueueTitle()) != null) {
                event = TransportControls.Event2.of(
                        TransportControls.PLAY_FROM_SEARCH,
                        new SearchData(currentQueueTitle, getPlayerExtras()));
            }
        }
        releasePlayer();
        createPlayerFromFactories(event);
    }

    public final void setPlayer(Player2 player,
                                      TransportControls.Event2 event) {
        // The old player is released first, and the event is dispatched only after subscribePlayer
        // has bound the new player's controls, because the relay does not replay earlier events.
        releasePlayer();
        this.player = player;
        Log2.logWarning(TAG, "setting current player", player != null ? player.getClass().getSimpleName() : null);
        subscribePlayer(event);
        if (event != null) {
            transportControls.dispatch(event);
        }
    }

    public void setMediaSessionToken(MediaSessionCompat.Token token) {
        // Only a changed token is published; a null token becomes Optional.empty.
        if (!Preconditions2.areEqual(tokenSubject.getValue().orElse(null), token)) {
            tokenSubject.accept(Optional.ofNullable(token));
        }
    }

    public final void subscribePlayer(TransportControls.Event2 event) {
        if (player == null) return;
        disposables.add(player.observeMetadata().subscribe(metadataSubject::accept));
        disposables.add(player.observePlaybackState()
                .doOnNext(LogConsumers.log(TAG, "latest state"))
                .subscribe(playbackState -> {
                    // The field is set before the relay emits, so subscribers that call
                    // getLastPlaybackState see the new value.
                    lastPlaybackState = playbackState.getState();
                    playbackStateSubject.accept(playbackState);
                }));
        disposables.add(player.observePlayerState()
                .subscribe(playerEventSubject::accept)
        );
        disposables.add(player.observeQueue()
                .doOnNext(LogConsumers.log(TAG, "queue"))
                .subscribe(queueSubject::accept)
        );
        Observable<TransportControls.Event2> controls =
                transportControls.observeEvents();
        if (event != null) {
            controls.startWithItem(event);
        }
        // The control binding is kept with the other subscriptions, so releasePlayer unbinds it
        // too.
        disposables.add(player.bindControls(controls));
    }

    public final void createPlayerFromFactories(TransportControls.Event2 event) {
        if (player != null || playerFactories.isEmpty()) {
            return;
        }
        Iterator<Pair<Predicate<AppSettings>, Function<AppSettings, Player2>>> iterator = playerFactories.iterator();
        while (iterator.hasNext()) {
            Pair<Predicate<AppSettings>, Function<AppSettings, Player2>> next = iterator.next();
            // The first factory whose predicate accepts the settings and whose creator returns
            // non-null supplies the player; a null result falls through to the next factory, and
            // if none succeeds player stays null.
            if (next.first.test(preferences)) {
                Player2 newPlayer = next.second.apply(preferences);
                if (newPlayer != null) {
                    setPlayer(newPlayer, event);
                    return;
                }
            }
        }
    }

    public MediaControlCallbacks getTransportControls() {
        return transportControls;
    }

    public Player2.PlayerState2 getPlayerStatus() {
        // With no player this reports PLAYER_DESTROYED, which keeps
        // AudioControllerService.onCreate from building a session.
        return player != null ? player.getState():
                Player2.PlayerState2.PLAYER_DESTROYED;
    }

    public MediaMetadataCompat getCurrentMetadata() {
        return player != null ? player.getMetadata() : null;
    }

    public PlaybackStateCompat getCurrentPlaybackState() {
        PlaybackStateCompat state = player != null ? player.getPlaybackState() : null;
        // Reading the state also refreshes lastPlaybackState, setting -1 when there is no player
        // or no state.
        lastPlaybackState = state != null ?state.getState() : -1;
        return state;
    }

    public int getLastPlaybackState() {
        return lastPlaybackState;
    }

    public Bundle getPlayerExtras() {
        return player != null ? player.getExtras() : null;
    }

    public String getCurrentQueueTitle() {
        return player != null ? player.getQueueTitle() : null;
    }
}
