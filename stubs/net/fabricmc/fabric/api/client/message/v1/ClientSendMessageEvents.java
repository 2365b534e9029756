// Stand-in for Fabric API's ClientSendMessageEvents; Fabric API is not available here.
package net.fabricmc.fabric.api.client.message.v1;

import net.fabricmc.fabric.api.event.Event;

public final class ClientSendMessageEvents {

    private ClientSendMessageEvents() {
    }

    /** After the player sends a chat line. */
    public static final Event<Chat> CHAT = new Event<>(listeners -> message -> {
        for (Chat l : listeners) l.onSendChatMessage(message);
    });

    @FunctionalInterface
    public interface Chat {
        void onSendChatMessage(String message);
    }
}
