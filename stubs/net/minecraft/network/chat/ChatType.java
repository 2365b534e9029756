// Stand-in for Minecraft's ChatType (a type only here); the game is not available here.
package net.minecraft.network.chat;

public final class ChatType {
    public record Bound() {
    }
}
