/*
 * Declares the operations a mesh layer offers over packets. These cover checking a packet against
 * a sender id, encrypting it, and routing actions on RoutedPacket such as broadcast, relay,
 * forward, enqueue, drop and acknowledge, plus nickname lookup and peer removal.
 */
package unnamed;

import com.elvavik.library.bitchat.model.RoutedPacket;
import com.elvavik.library.bitchat.protocol.BitchatPacket;

public interface MeshTransport {
  boolean verifyFrom(BitchatPacket packet, String senderId);
  byte[] toBytes();
  int getTtl();
  BitchatPacket encrypt(BitchatPacket packet);
  void broadcast(RoutedPacket packet);
  boolean isDuplicate(RoutedPacket packet);
  String resolveNickname(String id);
  void removePeer(String id);
  void relay(RoutedPacket packet);
  void deliver(RoutedPacket packet);
  void forward(RoutedPacket packet);
  void enqueue(RoutedPacket packet);
  void drop(RoutedPacket packet);
  void onReceive(RoutedPacket packet);
  void acknowledge(RoutedPacket packet);
}
