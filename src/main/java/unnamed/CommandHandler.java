/*
 * Interprets slash commands typed in the chat composer and drives command and mention suggestions.
 * handleCommand splits the input on spaces, lowercases the first word and routes /block, /unblock
 * and /clear to their handlers, posting an info message for anything else. Blocking goes through
 * peerManager, and feedback and clearing go through messageSink. updateSuggestions and
 * updateMentionSuggestions read the current input and write suggestion lists plus show flags into
 * the shared ComposerState; selectCommandSuggestion and buildMentionReplacement empty those lists
 * when an entry is picked. Each update sets a list and its flag together.
 */
package unnamed;

import android.content.Context;

import com.elvavik.library.bitchat.model.BitchatMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class CommandHandler {

    /**
     * Source of the command descriptions, the usage text and the unknown-command message.
     */
    public final Context context;

    /**
     * Receives every local info message and every clear request.
     */
    public final MessageSink messageSink;

    public final PeerManager peerManager;

    /**
     * Shared composer state: nickname, current private peer or location channel, and the
     * suggestion lists this class writes.
     */
    public final ComposerState state;

    public final ChatMessageStore messageStore;

    /**
     * Built-in commands in fixed order, each with an empty alias list; suggestions start from
     * here.
     */
    public final List commands;

    public CommandHandler(Context context, ComposerState defaultComposerState, MessageSink messageDispatcher, ChatMessageStore chatDataManager, PeerManager peerManager) {

        // Each getClass() call throws NullPointerException on a null argument before any field is
        // assigned.
        context.getClass();
        defaultComposerState.getClass();
        messageDispatcher.getClass();
        chatDataManager.getClass();
        peerManager.getClass();
        this.context = context;
        this.state = defaultComposerState;
        this.messageSink = messageDispatcher;
        this.messageStore = chatDataManager;
        this.peerManager = peerManager;

        // Descriptions are read once here, so later string changes are not picked up by this
        // handler; requireNonNull fails construction if a resource lookup yields null.
        this.commands = EmptyLists.listOf(
                new ChatCommand[]{new ChatCommand("/block", EmptyLists.emptyList(), "<nickname>", Objects.requireNonNull(context.getString(StringRes.blockCommandDescription))), new ChatCommand("/clear", EmptyLists.emptyList(), (String) null, Objects.requireNonNull(context.getString(StringRes.clearCommandDescription))), new ChatCommand("/unblock", EmptyLists.emptyList(), "<nickname>", Objects.requireNonNull(context.getString(StringRes.unblockCommandDescription)))});
    }

    /**
     * Default-argument bridge: when bit 16 of i is set, chatSessionViewModel is replaced by null
     * before delegating; other bits and obj are ignored.
     */
    public static boolean handleCommandDefaults(CommandHandler commandHandler, String str, ChatStyle chatStyle, String str2, DataFlow dataFlow, ChatSessionViewModel chatSessionViewModel, int i, Object obj) {
        if ((i & 16) != 0) {
            chatSessionViewModel = null;
        }
        return commandHandler.handleCommand(str, chatStyle, str2, dataFlow, chatSessionViewModel);
    }

    /**
     * Keeps each command whose name passes startsWithDefault against query, or, failing that, any
     * of whose aliases passes. The result is sorted by name through CommandComparator; an empty
     * input list gives an empty result.
     */
    public final List filterCommands(List commands, String query) {

        Collection matches = new ArrayList();

        Iterator iterator = commands.iterator();
        while (iterator.hasNext()) {
            Object element;
            element = iterator.next();
            ChatCommand command = (ChatCommand) element;

            boolean pass = Base64Codec.startsWithDefault(command.getName(), query, false, 2, null);

            if (!pass) {
                List aliases = command.getAliases();
                if (Objects.nonNull(aliases) && aliases.isEmpty()) {
                    // a command without aliases that did not match by name is skipped
                } else {
                    boolean anyAliasMatches = false;

                    // Stops at the first passing alias, so each command is added at most once.
                    for (Object alias : aliases) {
                        if (Base64Codec.startsWithDefault((String) alias, query, false, 2, null)) {
                            anyAliasMatches = true;
                            break;
                        }
                    }

                    pass = anyAliasMatches;
                }
            }

            if (pass) {
                matches.add(element);
            }
        }

        return CollectionUtils2.sortedWith(matches, new CommandComparator());
    }

    /**
     * Built-in commands plus an extra list chosen by whether a private chat peer is set.
     */
    public final List getSuggestionBase() {

        List extraCommands = this.state.getPrivateChatPeer() != null ? EmptyLists.emptyList() : EmptyLists.emptyList();

        return CollectionUtils2.plus(this.commands, extraCommands);
    }

    /**
     * With a target, resolves a name and asks peerManager to block it within chatState; a bare
     * "/block" posts the current blocked-peer text as a local message instead.
     */
    public final void handleBlock(String fullCommand, List parts, ChatStyle chatState) {

        if (parts.size() > 1) {
            List targetParts = parts.subList(1, parts.size());
            // If the raw text holds any "@", the name is everything after the first one, inner
            // spaces kept: "/block @bob smith" gives "bob smith", and "/block alice@home" gives
            // "home". Otherwise the words after the command are joined with single spaces.
            int indexOfFirst = StringUtils2.indexOf(fullCommand, "@", 0, false, 6, null);
            String targetName;

            if (indexOfFirst == -1) {
                Iterable targetWords = (Iterable) targetParts;
                Collection names = new ArrayList(CollectionSizes.collectionSizeOrDefault(targetWords, 10));

                for (Object word : targetWords) {
                    names.add(StringUtils2.removePrefix((String) word, "@"));
                }
                targetName = CollectionUtils2.joinToString(names, " ", null, null, 0, null, null, 62, null);
            } else {
                targetName = fullCommand.substring(indexOfFirst + 1);
            }
            this.peerManager.blockPeer(targetName, chatState);

        } else {

            String currentBlocked = this.peerManager.getBlockedPeersMessage(chatState);

            // Wraps the text in a BitchatMessage dated now and adds it through messageSink.
            BitchatMessage message = new BitchatMessage(null, "", currentBlocked, null, new Date(), false, false, null, false, null, null, null, null, null, false, null, null, 131017, null);

            this.messageSink.addMessage(message);
        }
    }

    /**
     * Clears only the chat in view: a location channel takes priority over a private chat, which
     * takes priority over the public chat.
     */
    public final void handleClear() {

        if (this.state.getLocationChannel() != null) {
            String channel = this.state.getLocationChannel();
            this.messageSink.clearLocationChannel(channel);
        } else if (this.state.getPrivateChatPeer() != null) {
            String peerID = this.state.getPrivateChatPeer();
            this.messageSink.clearPrivateChat(peerID);
        } else {
            this.messageSink.clearPublicChat();
        }
    }

    public final void handleUnblock(String fullCommand, List parts, ChatStyle chatState) {

        if (parts.size() > 1) {
            List targetParts = parts.subList(1, parts.size());
            int indexOfFirst = StringUtils2.indexOf(fullCommand, "@", 0, false, 6, null);
            String targetName;

            if (indexOfFirst == -1) {
                Iterable targetWords = (Iterable) targetParts;
                Collection names = new ArrayList(CollectionSizes.collectionSizeOrDefault(targetWords, 10));

                for (Object word : targetWords) {
                    names.add(StringUtils2.removePrefix((String) word, "@"));
                }
                targetName = CollectionUtils2.joinToString(names, " ", null, null, 0, null, null, 62, null);
            } else {
                targetName = fullCommand.substring(indexOfFirst + 1);
            }
            this.peerManager.unblockPeer(targetName, chatState);

        } else {

            String unblockUsage = Objects.requireNonNull(this.context.getString(StringRes.unblockUsage));

            BitchatMessage infoMessage = new BitchatMessage(null, "", unblockUsage, null, new Date(), false, false, null, false, null, null, null, null, null, false, null, null, 131017, null);

            this.messageSink.addMessage(infoMessage);
        }
    }

    /**
     * Formats unknownCommand with the lowercased name, so typing "/FOO" reports "/foo".
     */
    public final void handleUnknownCommand(String commandName) {

        String unknownCommandMessage = Objects.requireNonNull(this.context.getString(StringRes.unknownCommand, commandName));

        BitchatMessage errorMessage = new BitchatMessage(null, "", unknownCommandMessage, null, new Date(), false, false, null, false, null, null, null, null, null, false, null, null, 131017, null);
        this.messageSink.addMessage(errorMessage);
    }

    /**
     * Returns false only when the text fails the "/" test; every command, known or unknown, is
     * handled and returns true.
     */
    public final boolean handleCommand(String command, ChatStyle chatState, String meshService, DataFlow coroutineScope, ChatSessionViewModel context) {

        command.getClass();
        chatState.getClass();
        meshService.getClass();
        coroutineScope.getClass();
        if (!Base64Codec.startsWithDefault(command, "/", false, 2, null)) {
            return false;
        }
        List parts = StringUtils2.split(command, new String[]{" "}, false, 0, 6, null);
        // Only the command word is lowercased with Locale.ROOT, so "/Block Bob" routes to
        // handleBlock while the handler still sees "Bob" in the original text.
        String commandName = ((String) CollectionUtils2.first(parts)).toLowerCase(Locale.ROOT);
        commandName.getClass();
        // The hash selects a case and equals confirms it; text that only shares a hash breaks out
        // to the unknown-command path.
        switch (commandName.hashCode()) {
            case 14494341:
                if (commandName.equals("/unblock")) {
                    handleUnblock(command, parts, chatState);
                    return true;
                }
                break;
            case 1439402430:
                if (commandName.equals("/block")) {
                    handleBlock(command, parts, chatState);
                    return true;
                }
                break;
            case 1440316286:
                if (commandName.equals("/clear")) {
                    handleClear();
                    return true;
                }
                break;
        }
        handleUnknownCommand(commandName);
        return true;
    }

    /**
     * Hides and empties command suggestions, then returns the name plus a space, e.g. "/clear ".
     */
    public final String selectCommandSuggestion(ChatCommand command) {

        String str;
        command.getClass();
        this.state.setShowCommandSuggestions(false);
        this.state.setCommandSuggestions(EmptyLists.emptyList());
        String commandName = command.getName();
        str = commandName + " ";
        return str;
    }

    public final String buildMentionReplacement(String nickname, String currentInput) {

        String str2;
        nickname.getClass();
        currentInput.getClass();
        this.state.setShowMentionSuggestions(false);
        this.state.setMentionSuggestions(EmptyLists.emptyList());
        int lastAt = StringUtils2.lastIndexOf(currentInput, '@', 0, false, 6, null);
        if (lastAt == -1) {
            str2 = currentInput + "@" + nickname + " ";
        } else {
            String substring = currentInput.substring(0, lastAt);
            str2 = substring + "@" + nickname + " ";
        }

        return str2;
    }

    /**
     * Lists a display name for every peer except our own peer id. A name held by more than one
     * entry in the whole map, our own entry included, or equal to our own nickname gets "#" plus
     * up to four leading characters of the peer id. Two peers a1b2c3 and d4e5 both named bob
     * become "bob#a1b2" and "bob#d4e5".
     */
    public final List collectMentionCandidates(ChatStyle chatState) {

        chatState.getClass();
        Collection allNicknames = chatState.getPeerNicknames().values();

        Map otherPeers = new LinkedHashMap();
        for (Map.Entry entry : (Set<Map.Entry>) chatState.getPeerNicknames().entrySet()) {
            if (!Intrinsics.areEqual(entry.getKey(), chatState.getMyPeerId())) {
                otherPeers.put(entry.getKey(), entry.getValue());
            }
        }
        Collection displayNames = new ArrayList(otherPeers.size());
        for (Map.Entry peer : (Set<Map.Entry>) otherPeers.entrySet()) {

            int nicknameCount = 0;
            if (!(allNicknames instanceof Collection) || !((Collection<?>) allNicknames).isEmpty()) {

                for (String value : (Iterable<String>) allNicknames) {

                    // Counts equal nicknames across all entries; throwCountOverflow fires rather
                    // than letting the count wrap negative.
                    if (Intrinsics.areEqual(value, peer.getValue()) && ++nicknameCount < 0) {
                        EmptyLists.throwCountOverflow();
                    }
                }
            }
            // duplicate nicknames and our own nickname get a short peer id suffix
            String displayName = nicknameCount <= 1 && !Intrinsics.areEqual(peer.getValue(), this.state.getNickname()) ? (String) peer.getValue() : ((String) peer.getValue()) + "#" + StringSlices.take((String) peer.getKey(), Math.min(4, ((String) peer.getKey()).length()));
            displayNames.add(displayName);
        }
        List availableNicknames = (List) displayNames;

        return availableNicknames;
    }

    /**
     * Shows command suggestions only while the input passes the "/" test and at least one command
     * matches; otherwise both the flag and the list are reset.
     */
    public final void updateSuggestions(String input) {

        input.getClass();

        if (!Base64Codec.startsWithDefault(input, "/", false, 2, null)) {

            this.state.setShowCommandSuggestions(false);
            this.state.setCommandSuggestions(EmptyLists.emptyList());
            return;
        }
        List base = getSuggestionBase();

        Locale locale = Locale.ROOT;
        // Lowercased with Locale.ROOT so "/BL" is filtered as "/bl", matching the lowercase
        // built-in names.
        String lowercase = input.toLowerCase(locale);
        lowercase.getClass();
        List matchingCommands = filterCommands(base, lowercase);

        if (!matchingCommands.isEmpty()) {

            this.state.setCommandSuggestions(matchingCommands);
            this.state.setShowCommandSuggestions(true);

        } else {

            this.state.setShowCommandSuggestions(false);
            this.state.setCommandSuggestions(EmptyLists.emptyList());
        }
    }

    public final void updateMentionSuggestions(String input, ChatStyle chatState, ChatSessionViewModel context) {

        ChatSessionViewModel mutableState = context;
        List mentionCandidates;
        input.getClass();
        chatState.getClass();

        int lastAtIndex = StringUtils2.lastIndexOf(input, '@', 0, false, 6, null);
        if (lastAtIndex == -1) {

            this.state.setShowMentionSuggestions(false);
            this.state.setMentionSuggestions(EmptyLists.emptyList());
            return;
        }
        String query = input.substring(lastAtIndex + 1);
        boolean containsSpace = StringUtils2.contains(query, ' ', false, 2, null);
        if (containsSpace) {

            this.state.setShowMentionSuggestions(false);
            this.state.setMentionSuggestions(EmptyLists.emptyList());
            return;
        }
        // Without a view model, or when the selected channel is Mesh or null, candidates come from
        // chatState peers; a Location channel uses its location people.
        if (mutableState != null) {

            ChatChannel channel = (ChatChannel) mutableState.getSelectedChannel().getValue();
            if (!(channel instanceof ChatChannel.Mesh) && channel != null) {
                if (!(channel instanceof ChatChannel.Location)) {

                    // Any channel type other than Mesh or Location reaches
                    // throwNoWhenBranchMatched.
                    Assertions.throwNoWhenBranchMatched();
                    return;
                }

                List locationPeers = (List) mutableState.getLocationPeople().getValue();
                // A location channel with no people list yet counts as having no candidates.
                if (locationPeers == null) {
                    locationPeers = EmptyLists.emptyList();
                }
                Iterable peers = locationPeers;

                String selfPrefix = this.state.getNickname();

                Collection names = new ArrayList();
                for (Object element : peers) {

                    LocationPeer peer = (LocationPeer) element;

                    String displayName = peer.getDisplayName();

                    // our own location-channel name is not offered as a mention
                    String name = (Base64Codec.startsWithDefault(displayName, (selfPrefix + "#"), false, 2, null) ? null : displayName);

                    if (name != null) {
                        names.add(name);
                    }
                }
                mentionCandidates = (List) names;
            } else {
                mentionCandidates = collectMentionCandidates(chatState);
            }
        } else {
            mentionCandidates = collectMentionCandidates(chatState);
        }

        Collection matches = new ArrayList();
        for (Object element : mentionCandidates) {

            String candidate = (String) element;

            boolean hasPrefix = Base64Codec.startsWith(candidate, query, true);
            if (hasPrefix) {
                matches.add(element);
            }
        }
        List rawCandidates = CollectionUtils2.toList(matches);

        List filteredCandidates = rawCandidates;

        // Non-empty matches are published with the show flag on; an empty result clears both.
        if (!filteredCandidates.isEmpty()) {

            this.state.setMentionSuggestions(filteredCandidates);
            this.state.setShowMentionSuggestions(true);

        } else {

            this.state.setShowMentionSuggestions(false);
            this.state.setMentionSuggestions(EmptyLists.emptyList());
        }
    }
}
