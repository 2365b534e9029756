// Stand-in for Minecraft's PlayerChatMessage (a type only here); the game is not available here.
package net.minecraft.network.chat;

public final class PlayerChatMessage {
}
