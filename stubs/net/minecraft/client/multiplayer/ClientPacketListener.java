// Stand-in for Minecraft's connection to a server; the game and its servers are not available here.
// It runs client commands, prints what goes to the server, and fires Fabric API's chat events for
// what comes from it.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class ClientPacketListener {

    /** The client-side commands, registered afresh for each connection. */
    public final CommandDispatcher<FabricClientCommandSource> commands = new CommandDispatcher<>();
    public final FabricClientCommandSource source = new FabricClientCommandSource() {
    };
    /** What went to the server, oldest first. */
    public final List<String> sent = new ArrayList<>();

    public ClientPacketListener() {
        ClientCommandRegistrationCallback.EVENT.invoker().register(commands, null);
    }

    public void sendChat(String message) {
        ClientSendMessageEvents.CHAT.invoker().onSendChatMessage(message);
        toServer(message);
    }

    /** {@code command} has no slash. A client command runs here; any other goes to the server. */
    public void sendCommand(String command) {
        if (commands.getRoot().getChild(command.split(" ", 2)[0]) == null) {
            toServer("/" + command);
            return;
        }
        try {
            commands.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendError(Component.literal(e.getMessage()));
        }
    }

    /** A system line from the server, handled as a client-thread task; on the action bar when {@code overlay}. */
    public void handleSystemChat(Component message, boolean overlay) {
        Minecraft.getInstance().schedule(() -> {
            Component shown = ClientReceiveMessageEvents.MODIFY_GAME.invoker().modifyReceivedGameMessage(message, overlay);
            if (overlay) Minecraft.getInstance().gui.setOverlayMessage(shown, false);
            else Minecraft.getInstance().gui.getChat().addMessage(shown);
        });
    }

    /** Signed chat that the server relays from {@code sender}, handled as a client-thread task. */
    public void handlePlayerChat(GameProfile sender, String text) {
        Minecraft.getInstance().schedule(() -> {
            Component line = Component.literal("<" + sender.name() + "> " + text);
            if (ClientReceiveMessageEvents.ALLOW_CHAT.invoker().allowReceiveChatMessage(line, null, sender, null, Instant.now())) {
                Minecraft.getInstance().gui.getChat().addMessage(line);
            }
        });
    }

    private void toServer(String line) {
        sent.add(line);
        System.out.println("[sent] " + line);
    }
}
