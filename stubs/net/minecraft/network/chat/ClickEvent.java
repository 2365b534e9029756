// Stand-in for Minecraft's ClickEvent; the game is not available here.
package net.minecraft.network.chat;

public interface ClickEvent {
    record RunCommand(String command) implements ClickEvent {
    }
}
