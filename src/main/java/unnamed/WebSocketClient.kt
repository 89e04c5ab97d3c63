/*
 * Keeps one OkHttp WebSocket connection open, publishes its state as a StateFlow and passes each
 * incoming text message to a JsonValueHandler. connect opens the socket, and the listener sets
 * CONNECTED and starts a heartbeat loop that sends a check message every 2 seconds. A close from
 * the peer with any code other than 1000 triggers reconnect. sendMessage writes only while the
 * state is CONNECTED, and a pending hello flag lets one hello message be sent later through
 * sendHello.
 */
package unnamed

import android.util.Log
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject

class WebSocketClient {
    private val httpClient = OkHttpClient.Builder()
        .readTimeout(0, TimeUnit.SECONDS) // no timeout for websockets
        .writeTimeout(20, TimeUnit.SECONDS)
        .connectTimeout(20, TimeUnit.SECONDS)
        .pingInterval(30, TimeUnit.SECONDS) // built-in heartbeat
        .build()

    /**
     * Non-null from connect until disconnect, cancel or a failure. connect refuses to open a new
     * socket while it is set.
     */
    private var webSocket: WebSocket? = null
    /**
     * Set by enableHello and cleared by the next sendMessage call with flushHello true, whether or
     * not that send succeeds.
     */
    private var helloPending: Boolean = false

    private val _connectionState = MutableStateFlow(ConnectionState.DISCONNECTED)
    val connectionState: StateFlow<ConnectionState> = _connectionState

    private var heartbeatJob: Job? = null
    /**
     * SupervisorJob keeps the scope usable if one launched job fails.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    fun cancel() {
        heartbeatJob?.cancel()
        // Closes with code 1001 rather than the 1000 used by disconnect.
        webSocket?.close(1001, "Cancel thread disconnect")
        webSocket = null
        _connectionState.value = ConnectionState.DISCONNECTED
    }

    fun connect(url: String, messageHandler: JsonValueHandler): Boolean {
        if (webSocket != null) {
            return false
        }

        val request: Request = Request.Builder()
            .url(url)
            .build()
        val listener = object : WebSocketListener() {
            override fun onOpen(
                webSocket: WebSocket,
                response: Response
            ) {
                Log.i("WebSocketClient", "WebSocket onOpen")
                _connectionState.value = ConnectionState.CONNECTED
                startHeartbeat()
            }

            override fun onMessage(
                webSocket: WebSocket,
                text: String
            ) {
                Log.d("WebSocketClient", "WebSocket onMessage $text")
                messageHandler.handle(text)
            }

            override fun onClosing(
                webSocket: WebSocket,
                code: Int,
                reason: String
            ) {
                Log.w(
                    "WebSocketClient",
                    "WebSocket onClosing code=$code reason=$reason"
                )
                _connectionState.value =
                    ConnectionState.DISCONNECTED
                // onClosing carries the close code from the peer. 1000 is a normal close, while
                // any other code, for example 1011, starts a reconnect to the same URL with the
                // same handler.
                if (code != 1000) {
                    reconnect(url, messageHandler)
                }
            }

            override fun onFailure(
                webSocket: WebSocket,
                t: Throwable,
                response: Response?
            ) {
                Log.e("WebSocketClient", "WebSocket failure", t)
                _connectionState.value = ConnectionState.FAILED
                // Clearing the field lets a later connect() open a new socket.
                this@WebSocketClient.webSocket = null
            }
        }
        webSocket = httpClient.newWebSocket(request, listener)
        return true
    }

    fun disconnect() {
        heartbeatJob?.cancel()
        webSocket?.close(1000, "User initiated disconnect")
        webSocket = null
        _connectionState.value = ConnectionState.DISCONNECTED
    }

    private fun reconnect(
        url: String,
        messageHandler: JsonValueHandler
    ) {
        Log.v("WebSocketClient", "reconnect reconnect")
        // disconnect clears the field first. Without that, connect would see an existing socket
        // and return false.
        disconnect()
        connect(url, messageHandler)
    }

    fun enableHello() {
        helloPending = true
    }

    fun sendMessage(
        text: String,
        flushHello: Boolean = true
    ): Boolean {
        if (flushHello && helloPending) {
            helloPending = false
        }
        Log.i("WebSocketClient", "send = $text")
        // Returns false when the state is not CONNECTED, when no socket is set, or when OkHttp's
        // send rejects the text.
        return if (_connectionState.value == ConnectionState.CONNECTED) {
            webSocket?.send(text) ?: false
        } else {
            false
        }
    }

    fun sendHello() {
        Log.v("WebSocketClient", "hello = $helloPending")
        if (helloPending) {
            val helloMessage = JSONObject().apply {
                put("action", "send")
                put("message", "hello")
                put("streaming", true)
            }
            val helloText = helloMessage.toString()
            // Goes through sendMessage with flushHello true, which clears helloPending, so each
            // enableHello yields at most one hello.
            sendMessage(helloText)
        }
    }

    fun startHeartbeat() {
        // Sends a check message every 2 seconds until cancelled
        heartbeatJob?.cancel()
        // Cancelling any previous job first keeps only one loop running. While the state is not
        // CONNECTED, each send just returns false and the loop keeps going.
        heartbeatJob = scope.launch {
            while (true) {
                val check = JSONObject().apply {
                    put("action", "check")
                }
                val checkText = check.toString()
                // Passes flushHello = false so that heartbeats never clear a pending hello.
                sendMessage(checkText, flushHello = false)
                delay(2_000)
            }
        }
    }

    fun stopHeartbeat() {
        heartbeatJob?.cancel()
    }
}
