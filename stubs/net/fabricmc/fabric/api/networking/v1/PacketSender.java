// Stand-in for Fabric API's PacketSender (a type only here); Fabric API is not available here.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
