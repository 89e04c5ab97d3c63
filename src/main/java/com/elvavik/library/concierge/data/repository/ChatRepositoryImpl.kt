/*
 * Bridges a chat backend reached over a WebSocket and the app's UI state: outgoing actions are
 * built as small JSON objects with an "action" key, and every incoming text frame goes through
 * handle. Each frame is parsed into a ServerEnvelope and branched on its type, and the outcome
 * lands in two StateFlows: the latest ServerMessage for rendering and a loading flag. Search and
 * detail results are written to local storage and enriched from the DAO before they are published.
 * The cancelled and hadError flags carry state between calls. A stored thread timestamp decides
 * whether the next connect asks the server for a fresh thread.
 */
package com.elvavik.library.concierge.data.repository

import android.content.Context
import android.util.Log

import com.elvavik.library.core.database.ElvavikDao
import com.elvavik.library.core.model.ArtistDbo
import com.elvavik.library.core.model.ArtistResponse
import com.elvavik.library.core.model.ArtistStub
import com.elvavik.library.core.model.EventResponse
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.FestivalStubDbo
import com.elvavik.library.core.model.v3.IBitAuthData
import com.elvavik.library.core.screen.search.model.SearchQuery
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import org.json.JSONObject

import unnamed.Analytics
import unnamed.AppPreferences
import unnamed.BitApiClient
import unnamed.ConnectivityMonitor
import unnamed.FestivalWrapper
import unnamed.ItemType
import unnamed.JsonValueHandler
import unnamed.ServerEnvelope
import unnamed.ServerMessage
import unnamed.TimeConstants
import unnamed.WebSocketClient

/**
 * Implements both the connection-facing interface and the JSON handler, so the same instance that
 * connects also consumes the frames routed to its handle override.
 */
class ChatRepositoryImpl(
    private val context: Context,
    private val webSocket: WebSocketClient,
    private val gson: Gson,
    private val dao: ElvavikDao,
) : ConnectivityMonitor, JsonValueHandler {

    /**
     * Holds only the most recent server message; a StateFlow keeps just the latest value, so
     * several quick assignments within one frame can reach collectors as the last one only.
     */
    private val state: MutableStateFlow<ServerMessage> = MutableStateFlow(ServerMessage.Cleared.INSTANCE)
    /**
     * Set true while the server is streaming or waiting, and false on every terminal frame type.
     */
    private val isLoading: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Records whether the last successfully parsed frame was an error; resetThread reads it to
     * choose which reset action to send.
     */
    private var hadError: Boolean = false

    /**
     * Set by cancel and cleared by sendMessage and resetThread; handle drops every frame while it
     * is true, and the annotation makes writes visible to whichever thread delivers frames.
     */
    @Volatile
    private var cancelled = false


    /**
     * The cancel action is sent before the socket is cancelled, so the server can still receive
     * it; the flag is raised afterwards so that late frames are ignored.
     */
    override suspend fun cancel() {
        webSocket.sendMessage(
            JSONObject()
                .apply { put("action", "cancel") }
                .toString()
        )
        isLoading.value = false
        cancelled = true
        webSocket.cancel()
    }

    /**
     * Chooses "reset-thread-from-scratch" only when the most recent parsed frame was an error.
     * Zeroing the stored timestamp makes shouldStartNewThread return true on the next connect.
     */
    override suspend fun resetThread() {
        val action = if (hadError) "reset-thread-from-scratch" else "reset-thread"
        webSocket.sendMessage(JSONObject().apply { put("action", action) }.toString())
        webSocket.enableHello()
        cancelled = false
        AppPreferences.instance.chatBotLastThreadTimeStamp = 0L
    }

    override fun getConnectionState() = webSocket.connectionState

    /**
     * runCatching turns any failure, including from the auth lookup, into a failed Result instead
     * of throwing to the caller.
     */
    override suspend fun connect(): Result<Unit> {
        return runCatching {
            // Falls back to a fixed placeholder token when no auth data or access token is
            // available, so the URL is still built.
            val accessToken = (BitApiClient.getSharedNetwork().getAuthProvider().getAuthData() as IBitAuthData?)?.accessToken ?: "No_access_token_available"
            // The query string carries the token, the default time zone id, the locale, the
            // outcome of shouldStartNewThread and the prime flag, each computed at connect time.
            val url =
                "wss://chat.example/v2/?access_token=$accessToken&timezone=${TimeZone.getDefault().id}&locale=${Locale.getDefault()}&new_thread=${shouldStartNewThread()}&prime=${isPrimeUser()}"
            // The thread timestamp is refreshed only when connect reports success, so a failed
            // attempt does not extend the current thread.
            if (webSocket.connect(url, this)) {
                AppPreferences.instance.chatBotLastThreadTimeStamp = System.currentTimeMillis()
            }
        }
    }

    override fun disconnect() {
        webSocket.disconnect()
    }

    /**
     * Sends a fixed greeting with streaming always on, unlike sendMessage, which reads the
     * streaming setting from a feature flag.
     */
    override suspend fun sendTestMessage() {
        val message = JSONObject().apply {
            put("action", "send")
            put(
                "message",
                "hello"
            )
            put("streaming", true)
        }.toString()
        webSocket.sendMessage(message)
    }

    /**
     * Prime status is true if the local preference is set or the current user id appears in the
     * JSON integer list held by the feature flag. Any exception in the lookup or parsing, for
     * example a missing flag or malformed JSON, returns false whatever the override.
     */
    fun isPrimeUser(): Boolean {
        return try {
            val localOverride = AppPreferences.instance.isPrimeChecked
            val str = Analytics.getInstance().getFeatureFlags().getString("ticket_concierge_prime_users")
            val type = object : TypeToken<List<Int>>() {}.type
            val primeUsersList = gson.fromJson<List<Int>>(str, type)
            localOverride || primeUsersList.contains(com.elvavik.library.core.preference.AppPreferences.peekInstance().userId)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Streaming is enabled only when the feature flag key exists, regardless of its value.
     * Clearing cancelled here lets handle process the replies to this message after an earlier
     * cancel.
     */
    override suspend fun sendMessage(text: String): Result<Unit> {
        return runCatching {
            val streaming = Analytics.getInstance().getFeatureFlags().containsKey("ticket_concierge_streaming")
            val json = JSONObject().apply {
                put("action", "send")
                put("message", text)
                put("streaming", streaming)
            }.toString()
            cancelled = false
            webSocket.sendMessage(json)
            // Each sent message pushes the thread timestamp forward, so an active conversation
            // keeps reusing its thread.
            AppPreferences.instance.chatBotLastThreadTimeStamp = System.currentTimeMillis()
        }
    }

    override fun getState(): StateFlow<ServerMessage> = state

    override fun getLoading(): StateFlow<Boolean> = isLoading

    /**
     * Lets the UI return the state to Idle without a server frame.
     */
    override fun setIdle() {
        state.value = ServerMessage.Idle.INSTANCE
    }

    /**
     * Returns true when more than two hours (7,200,000 ms) have passed since the stored timestamp.
     * Example: a timestamp one hour old gives a diff of 3,600,000, which is not greater, so the
     * thread is reused. A zeroed timestamp always yields true.
     */
    fun shouldStartNewThread(): Boolean {
        val currentTimestamp = System.currentTimeMillis()
        val lastTimestamp = AppPreferences.instance.chatBotLastThreadTimeStamp
        val diff = currentTimestamp - lastTimestamp
        val timeToStartThread = 1000L * 60 * 60 * 2

        return (diff > timeToStartThread)
    }

    /**
     * Asks the server for follow-up suggestions; it is called after a text response and after any
     * multi-result search.
     */
    private fun sendFollowUp() =
        webSocket.sendMessage(JSONObject().apply { put("action", "follow-up") }.toString())

    /**
     * Parses a JSON string array; any parse failure becomes an empty list, so callers never see an
     * exception.
     */
    fun deserializeArray(json: String): List<String> {
        return try {
            val type = object : TypeToken<List<String>>() {}.type
            gson.fromJson<List<String>>(json, type)
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Removes every backslash, then reads "follow_up_questions" from the result as a JSON object.
     * Example: {"follow_up_questions":["A","B"]} gives ["A","B"]. Plain text such as Hello fails
     * JSONObject parsing and yields an empty list, which lets the caller try the other cases.
     */
    fun deserializeFollowUpQuestion(json: String): List<String> {
        return try {
            val cleaned = json.replace("\\", "").trim()
            val jsonObject = JSONObject(cleaned)
            val questionsJson = jsonObject.optJSONArray("follow_up_questions")
            val questions = questionsJson?.let { deserializeArray(it.toString()) } ?: emptyList()

            Log.v("ChatMessage", "questions = $questions")
            questions
        } catch (e: Exception) {
            Log.d("ChatMessage", "deserializeFollowUpQuestion ${e.message}")
            emptyList()
        }
    }

    /**
     * Entry point for every incoming frame. A null type is handled as "error", and each branch
     * decides the next state, whether loading continues and whether the heartbeat runs.
     */
    override fun handle(message: String) {
        // Frames that arrive after cancel are ignored until a new message or reset clears the
        // flag.
        if (cancelled) return

        // An unparseable frame only stops the loading indicator; the state and hadError are left
        // as they were.
        val parsed = try {
            gson.fromJson(message, ServerEnvelope::class.java)
        } catch (e: Exception) {
            isLoading.value = false
            return
        }

        // Cleared for every parsed frame, so only a run of frames that ends in an error leaves it
        // true.
        hadError = false

        when (parsed.type ?: "error") {
            "hints" -> {
                val questions = parsed.hints?.toList() ?: emptyList()
                // Hints frames carry no id, so the current time in milliseconds serves as one.
                val messageId = System.currentTimeMillis().toString()
                state.value = ServerMessage.HintsMessage(questions, messageId)
                isLoading.value = false
            }

            "delta" -> {
                val messageId = parsed.messageId ?: "unknown"
                state.value = ServerMessage.DeltaMessage(parsed.message ?: "unknown", messageId)
                isLoading.value = true
            }

            "responses" -> {
                val messageId = parsed.messageId ?: "unknown"
                val responseFragments = arrayListOf<String>()
                var gotMessage = false

                // Each non-empty fragment is sorted in order: an embedded follow-up object becomes
                // hints, a ```json fenced block becomes a hint list, and anything else is treated
                // as answer text.
                parsed.responses?.forEach { response ->
                    if (response.isNotEmpty()) {
                        val followUpQuestions = deserializeFollowUpQuestion(response)
                        when {
                            followUpQuestions.isNotEmpty() -> {
                                state.value = ServerMessage.HintsMessage(followUpQuestions, messageId)
                            }
                            response.startsWith("```json") && response.endsWith("```") -> {
                                // Example: "```json\n[\"x\"]\n```" becomes "\n[\"x\"]\n```", then
                                // "\n[\"x\"]", then "[\"x\"]", which deserializeArray turns into
                                // ["x"].
                                val cleaned =
                                    response.replace("```json", "").replace("\n```", "").replace("\n", "")
                                val results = deserializeArray(cleaned)
                                state.value = ServerMessage.HintsMessage(results, messageId)
                            }
                            else -> {
                                gotMessage = true
                                Log.v("ChatMessage", "gotMessage = $response")
                                responseFragments.add(response)
                            }
                        }
                    }
                }

                // When any text was collected, the combined ResponseMessage replaces any hints set
                // above, a follow-up is requested and the heartbeat stops. A frame with only
                // hints, or with only empty fragments, restarts the heartbeat instead.
                if (gotMessage) {
                    state.value = ServerMessage.ResponseMessage(responseFragments, messageId)
                    sendFollowUp()
                    webSocket.stopHeartbeat()
                } else {
                    webSocket.startHeartbeat()
                }
                isLoading.value = false
            }

            "data" -> {
                val data = parsed.data
                val func = parsed.function ?: ""

                Log.d("ChatMessage", "function=$func")
                // These returns clear the loading flag before they leave handle(), as the end of
                // this branch does.
                if (data == null) { isLoading.value = false; return }
                if (func.isEmpty()) { isLoading.value = false; return }

                // Embedded artist, venue and event stubs are persisted first, so the DAO lookups
                // below can find them.
                data.embedded?.artistStubs.orEmpty()
                    .forEach { it.handleResponseSync(context, null) }
                data.embedded?.venueStubs.orEmpty()
                    .forEach { it.handleResponseSync(context, null) }
                data.embedded?.eventStubs.orEmpty()
                    .forEach { it.handleResponseSync(context, null) }

                // The presence of a query selects the search branch, which builds result lists
                // with a title. Without a query, the function is treated as a detail lookup.
                val originalQuery = parsed.query

                // A query comes with search results; without one the function returned details
                if (originalQuery != null) {
                    val interpretedQuery = data.links?.queryInfo?.query

                    when (func) {
                        "searchArtists" -> {
                            val artists = data.artistStubs
                            if (artists.isNullOrEmpty()) { isLoading.value = false; return }
                            val updated = artists.map { stub ->
                                stub.handleResponseSync(context, null)
                                // Uses the stored copy when the DAO has one, so locally known
                                // fields take precedence over the raw stub, and then loads the
                                // track status onto the whole list.
                                dao.getArtistStub(stub.id) ?: stub
                            }
                            dao.loadMyTrackStatusIntoArtists(updated)

                            // A single match is shown on its own with no title and no follow-up.
                            // Several matches get a QueryTitle with the count as a string, for
                            // example "3" for three artists, and then a follow-up request.
                            if (updated.size == 1) {
                                val artist = updated.first()
                                state.value =
                                    ServerMessage.ArtistList(arrayListOf(artist))
                            } else {
                                val messages = arrayListOf<ServerMessage>(
                                    ServerMessage.QueryTitle(
                                        interpretedQuery,
                                        originalQuery,
                                        updated.size.toString(),
                                        ItemType.ARTIST
                                    ),
                                    ServerMessage.ArtistList(updated)
                                )

                                state.value = ServerMessage.SocketList(messages)
                                sendFollowUp()
                            }
                        }

                        "searchVenues" -> {
                            val venues = data.venueStubs
                            if (venues.isNullOrEmpty()) { isLoading.value = false; return }
                            // Venues are persisted but published as received, with no DAO lookup.
                            val updated = venues.map { stub ->
                                stub.handleResponseSync(context, null)
                                stub
                            }

                            if (updated.size == 1) {
                                val venue = updated.first()
                                state.value =
                                    ServerMessage.VenueList(arrayListOf(venue))

                            } else {

                                val messages = arrayListOf<ServerMessage>(
                                    ServerMessage.QueryTitle(
                                        interpretedQuery,
                                        originalQuery,
                                        updated.size.toString(),
                                        ItemType.VENUE
                                    ),
                                    ServerMessage.VenueList(updated)
                                )

                                state.value = ServerMessage.SocketList(messages)
                                sendFollowUp()
                            }
                        }

                        "searchEvents" -> {
                            val events = data.eventStubs
                            if (events.isNullOrEmpty()) { isLoading.value = false; return }

                            val updated = events.map { stub ->
                                stub.handleResponseSync(context, null)
                                // Uses the stored event stub if present; otherwise it builds one
                                // from the raw stub plus the stored artist and venue. Attendee
                                // data is then written back for all of them.
                                dao.getEventStub(stub.id)
                                    ?: EventStub.fromEvent(
                                        stub,
                                        dao.getArtistStub(stub.artistId),
                                        dao.getVenueStub(stub.venueId)
                                    )
                            }
                            dao.updateAllEventStubsAttendees(updated)

                            if (updated.size == 1) {
                                val event = updated.first()
                                state.value = ServerMessage.EventList(arrayListOf(event))
                            } else {
                                val messages = arrayListOf<ServerMessage>(
                                    ServerMessage.QueryTitle(
                                        interpretedQuery,
                                        originalQuery,
                                        updated.size.toString(),
                                        ItemType.EVENTS
                                    ),
                                    ServerMessage.EventList(updated)
                                )

                                state.value = ServerMessage.SocketList(messages)
                                sendFollowUp()
                            }
                        }

                        "searchFestivalEditions" -> {
                            val festivals = data.festivalStubs
                            if (festivals.isNullOrEmpty()) { isLoading.value = false; return }

                            // Each festival is persisted through its Dbo form and wrapped with the
                            // current user's follower status for its parent id.
                            val updated = festivals.map { stub ->
                                FestivalStubDbo.fromFestivalStub(stub).handleResponseSync(context, null)
                                FestivalWrapper(stub, dao.getFollowerStatus(stub.festivalParentId, com.elvavik.library.core.preference.AppPreferences.peekInstance().userId))
                            }

                            if (updated.size == 1) {
                                val festival = updated.first()
                                state.value = ServerMessage.FestivalList(arrayListOf(festival))
                            } else {
                                val messages = arrayListOf<ServerMessage>(
                                    ServerMessage.QueryTitle(
                                        interpretedQuery,
                                        originalQuery,
                                        updated.size.toString(),
                                        ItemType.FESTIVAL
                                    ),
                                    ServerMessage.FestivalList(updated),
                                )

                                state.value = ServerMessage.SocketList(messages)
                                sendFollowUp()
                            }
                        }
                    }
                } else {
                    when (func) {
                        "getArtistDetails",
                        "searchArtistsAndGetSimilarArtists" -> {
                            val artist = data.artist
                            if (artist != null) {
                                // Cached artist data expires 15 minutes after this frame is
                                // handled.
                                val expirationDate = System.currentTimeMillis() + 1000 * 60 * 15 // 15 minutes

                                ArtistDbo.fromArtist(artist, expirationDate).handleResponseSync(context, null)

                                ArtistResponse(
                                    artist,
                                    data.similarArtists,
                                    data.eventStubs,
                                    data.venueStubs,
                                ).toArtistAndUpcomingEvents(expirationDate).handleResponseSync(context, null)

                                // getArtistDetails shows the artist itself. The similar-artists
                                // function shows only the similar list, titled with a top-artists
                                // query in both query slots, and publishes nothing when that list
                                // is null or empty.
                                if (func == "getArtistDetails") {
                                    state.value = ServerMessage.ArtistList(arrayListOf(ArtistStub.fromArtist(artist, null)))
                                } else {
                                    val similarArtists = data.similarArtists

                                    if (!similarArtists.isNullOrEmpty()) {
                                        val topArtistsQuery = SearchQuery.newTopArtistsSearchBuilder().build()
                                        val messages = arrayListOf<ServerMessage>(
                                            ServerMessage.QueryTitle(
                                                topArtistsQuery,
                                                topArtistsQuery,
                                                similarArtists.size.toString(),
                                                ItemType.ARTIST
                                            ),
                                            ServerMessage.ArtistList(similarArtists)
                                        )

                                        state.value = ServerMessage.SocketList(messages)
                                    }
                                }
                            }
                        }

                        "getEventDetails",
                        "getEventTickets" -> {
                            // Related artist, venue and festival records are stored before the
                            // event, so the event record can refer to them.
                            data.artistStubs.orEmpty().forEach { it.handleResponseSync(context, null) }
                            data.venueStubs.orEmpty().forEach { it.handleResponseSync(context, null) }
                            data.festivalStubs.orEmpty()
                                .forEach { FestivalStubDbo.fromFestivalStub(it).handleResponseSync(context, null) }
                            // Builds the event for the current user with an expiry of now plus
                            // CACHE_DURATION. Nothing is published when the frame has no event or
                            // the conversion yields null.
                            val eventDbo = data.event?.let {
                                it.handleResponseSync(context, null)
                                EventResponse(
                                    it,
                                    data.artistStubs,
                                    data.venue,
                                    data.festival,
                                    data.ticketStubs,
                                    data.displayTicketCount ?: 0,
                                    data.attendees
                                ).toEvent(com.elvavik.library.core.preference.AppPreferences.peekInstance().userId, null, System.currentTimeMillis() + TimeConstants.CACHE_DURATION)
                            }
                            eventDbo?.handleResponseSync(context, null)

                            eventDbo?.toEvent()?.let { event ->
                                val stub = EventStub.fromEvent(event)
                                state.value = ServerMessage.EventList(arrayListOf(stub))
                            }
                        }

                        "getFestivalEditionDetails" -> {
                            val festival = data.festival
                            if (festival != null) {
                                FestivalStubDbo.fromFestivalStub(festival).handleResponseSync(context, null)
                                data.ticketStubs.orEmpty()
                                    .forEach { it.handleResponseSync(context, null) }
                                data.eventStubs.orEmpty()
                                    .forEach { it.handleResponseSync(context, null) }

                                // Tickets and event stubs are stored with the festival; the
                                // published wrapper carries the user's follower status.
                                val updated = FestivalWrapper(festival, dao.getFollowerStatus(festival.festivalParentId, com.elvavik.library.core.preference.AppPreferences.peekInstance().userId))

                                state.value = ServerMessage.FestivalList(arrayListOf(updated))
                            }
                        }

                        "getVenueDetails" -> {
                            val venue = data.venue
                            if (venue != null) {
                                // The venue is converted to a stub, persisted and then published
                                // as a one-item list, and its events are stored alongside it.
                                val stub = venue.toStub().also { it.handleResponseSync(context, null) }
                                data.eventStubs.orEmpty()
                                    .forEach { it.handleResponseSync(context, null) }

                                state.value = ServerMessage.VenueList(arrayListOf(stub))
                            }
                        }
                    }
                }

                // Reached by every data path that does not return early, including unmatched
                // function names, which leave the state unchanged.
                isLoading.value = false
            }

            "idle" -> {
                // The server went idle, so a hello is sent, the heartbeat stops and the UI is told
                // it may accept input.
                webSocket.sendHello()
                webSocket.stopHeartbeat()
                state.value = ServerMessage.Idle.INSTANCE
                isLoading.value = false
            }

            "error" -> {
                // Only these listed codes stop the heartbeat; any other code, or a missing one,
                // leaves it running. Every error still marks hadError and ends loading.
                when (parsed.errorCode ?: "unknown") {
                    "server_error",
                    "rate_limit_exceeded",
                    "canceled",
                    "no_run_yet" -> {
                        webSocket.stopHeartbeat()
                    }
                }
                hadError = true
                isLoading.value = false
            }

            "waiting" -> {
                // While the server works on a request, the previous message is cleared, the
                // loading indicator is shown and the heartbeat keeps the connection alive.
                webSocket.startHeartbeat()
                state.value = ServerMessage.Cleared.INSTANCE
                isLoading.value = true
            }

            "reset" -> {
                webSocket.startHeartbeat()
                isLoading.value = false

            }

            else -> {
                isLoading.value = false
            }
        }
    }

    companion object
}
