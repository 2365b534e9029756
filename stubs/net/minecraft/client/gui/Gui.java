// Stand-in for Minecraft's in-game HUD; the game is not available here.
package net.minecraft.client.gui;

import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.chat.Component;

public class Gui {

    private final ChatComponent chat = new ChatComponent();

    public ChatComponent getChat() {
        return chat;
    }

    /** The action bar above the hotbar. */
    public void setOverlayMessage(Component message, boolean animate) {
        System.out.println("[action bar] " + ChatComponent.plain(message));
    }
}
