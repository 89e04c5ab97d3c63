/*
 * Coordinates chat channel membership between a shared ChatState, a local ChatRepository and a
 * RemoteChat. joinChannel makes the name start with '#' and applies the muted and password rules.
 * It then adds the channel to the selected keys and channel map in state, registers it with the
 * remote and makes it active. leaveChannel undoes this and deletes the channel's history. persist
 * pushes the selected and muted keys to the remote after each membership change, and reset clears
 * state and the four local collections together.
 */
package unnamed;

import com.elvavik.library.bitchat.model.BitchatMessage;

import org.jetbrains.annotations.NotNull;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ChatMessageStore {
    @NotNull
    public final ChatState state;
    @NotNull
    public final ChatRepository chatRepository;
    @NotNull
    public final RemoteChat remote;
    @NotNull
    public final CoroutineScope dispatcher;

    /**
     * Local per-key message lists. Only its keys are read here: isTracked uses them, and
     * joinChannel uses them to tell whether a channel is already known locally.
     */
    @NotNull
    public final Map<String, List<BitchatMessage>> channelsByKey;

    @NotNull
    public final Map<String, List<BitchatMessage>> pendingKeys;

    @NotNull
    public final Map<String, String> mutedKeys;

    @NotNull
    public final Set<String> selectedKeys;

    public ChatMessageStore(@org.jetbrains.annotations.NotNull ChatState state2, @org.jetbrains.annotations.NotNull ChatRepository chatRepository2, @org.jetbrains.annotations.NotNull RemoteChat remote2, @org.jetbrains.annotations.NotNull CoroutineScope coroutineScope) {
        this.state = state2;
        this.chatRepository = chatRepository2;
        this.remote = remote2;
        this.dispatcher = coroutineScope;

        this.channelsByKey = new LinkedHashMap();
        this.pendingKeys = new LinkedHashMap();
        this.mutedKeys = new LinkedHashMap();
        this.selectedKeys = new LinkedHashSet();
    }

    /**
     * Saves locally first. The remote join happens only when a key string is supplied.
     */
    public void sendMessage(@org.jetbrains.annotations.NotNull String key, @org.jetbrains.annotations.NotNull BitchatMessage message, @org.jetbrains.annotations.Nullable String keyString) {
        this.chatRepository.saveMessage(key, message);
        if (keyString != null) {
            this.remote.join(key, keyString);
        }
    }

     public void forwardList(@org.jetbrains.annotations.NotNull List<BitchatMessage> list, @org.jetbrains.annotations.NotNull String key) {
        this.remote.forwardMessages(list, key);
    }

    /**
     * Clears the observable state and the local collections together, so isTracked returns false
     * for every key afterwards.
     */
    public void reset() {
        this.state.setSelectedKeys(EmptySets.emptySet());
        this.state.setActiveKey(null);
        this.state.setMutedKeys(EmptySets.emptySet());
        this.state.setPendingFlag(false);
        this.state.setPendingKey(null);
        this.channelsByKey.clear();
        this.pendingKeys.clear();
        this.mutedKeys.clear();
        this.selectedKeys.clear();
    }

    public boolean isTracked(@org.jetbrains.annotations.NotNull String key) {
        return this.channelsByKey.containsKey(key);
    }

    public boolean joinChannel(@org.jetbrains.annotations.NotNull String key, @org.jetbrains.annotations.Nullable String keyString, @org.jetbrains.annotations.NotNull String password) {
        // Example: "general" becomes "#general", while "#general" is kept as is. Every later check
        // uses the prefixed name.
        String string = key;
        if (!Base64Codec.startsWith(string, "#", false, 2, null)) {
            string = "#" + string;
        }
        boolean isSelected = this.state.getSelectedKeys().contains(string);
        // Already selected: nothing is added to state. Only a muted-listed channel that is not
        // tracked locally needs a key string. Without one, the channel is stored as the pending
        // key, the pending flag is set and false is returned.
        if (isSelected) {
            if (this.state.getMutedKeys().contains(string) && !channelsByKey.containsKey(string)) {
                if (keyString != null) {
                    // canJoin returns true for any input, so this check passes whenever a key
                    // string is given.
                    if (!canJoin(string, keyString)) {
                        return false;
                    }
                } else {
                    this.state.setPendingKey(string);
                    this.state.setPendingFlag(true);
                    return false;
                }
            }
          setActiveChannel(string);
            return true;
        } else {
            ChatState chatState = this.state;
            // Not yet selected: the same key-string rule applies, but only when the remote also
            // rejects the password.
            if (chatState.getMutedKeys().contains(string) && !channelsByKey.containsKey(string) && !remote.canJoin(string, password)) {
                if (keyString != null) {
                    if (!canJoin(string, keyString)) {
                        return false;
                    }
                } else {
                    this.state.setPendingKey(string);
                    this.state.setPendingFlag(true);
                    return false;
                }
            }
            // The selected keys are copied, extended and set back rather than changed in place.
            Set mutableSelectedKeys = CollectionUtils2.toMutableSet(this.state.getSelectedKeys());
            mutableSelectedKeys.add(string);
            this.state.setSelectedKeys(mutableSelectedKeys);
            // Stores the password only for channels that have no key on the remote and are not in
            // the muted set.
            if (!this.remote.getKeyMap().containsKey(string) && !this.state.getMutedKeys().contains(string)) {
                this.remote.storeKey(string, password);
            }
            this.remote.join(string, password);

            // A new channel gets an empty message list in state, and an existing list is kept.
            if (!this.state.getChannels().containsKey(string)) {
                Map mutableChannels = MapUtils.mutableCopy(this.state.getChannels());
                mutableChannels.put(string, EmptyLists.emptyList());
                this.state.setChannels(mutableChannels);
            }
            this.setActiveChannel(string);
            // Runs after the selection changes, so the remote receives the new selected set.
            this.persist();
            return true;
        }
    }

    /**
     * Leaving a key that is not selected still clears its history, remote subscription and local
     * entries.
     */
    public void leaveChannel(@org.jetbrains.annotations.NotNull String key) {
        Set mutableSelectedKeys = CollectionUtils2.toMutableSet(this.state.getSelectedKeys());
        mutableSelectedKeys.remove(key);
        this.state.setSelectedKeys(mutableSelectedKeys);
        // The active channel is cleared only when it is the one being left.
        if (Intrinsics.areEqual(this.state.getActiveKey(), key)) {
            this.state.setActiveKey(null);
        }
        this.chatRepository.deleteChannelHistory(key);
        this.remote.unsubscribe(key);
        this.channelsByKey.remove(key);
        this.pendingKeys.remove(key);
        this.remote.forgetChannel(key);
        this.persist();
    }

    @org.jetbrains.annotations.NotNull
    public Pair2 getSnapshot() {
        return this.remote.snapshot();
    }

    public void updateTopic(@org.jetbrains.annotations.NotNull String key, @org.jetbrains.annotations.NotNull String topic) {
        this.remote.setChannelTopic(key, topic);
    }

    public void persist() {
        this.remote.syncState(state.getSelectedKeys(), state.getMutedKeys());
    }

    public final boolean canJoin(String first, String second) {
        return true;
    }

    /**
     * Every switch clears the pending topic. A null key skips marking the channel as read.
     */
    public final void setActiveChannel(String key) {
        this.state.setActiveKey(key);
        this.state.setPendingTopic(null);
        if (key != null) {
            this.chatRepository.markChannelRead(key);
        }
    }

    public void requireValid(String first, List<String> list, String second, String third,
                                   String fourth, Function1 success,
                                   Function0 failure) {
        // No-op.
    }
}
