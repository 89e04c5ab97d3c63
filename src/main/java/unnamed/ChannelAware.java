/*
 * Combines CoroutineScope with ReceiveChannel and exposes a Channel through getChannel.
 */
package unnamed;

public abstract interface ChannelAware extends CoroutineScope, ReceiveChannel {
   Channel getChannel();
}
