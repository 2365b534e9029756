// Stand-in for Minecraft's HoverEvent; the game is not available here.
package net.minecraft.network.chat;

public interface HoverEvent {
    record ShowText(Component value) implements HoverEvent {
    }
}
