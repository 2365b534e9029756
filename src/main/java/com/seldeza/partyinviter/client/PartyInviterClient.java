package com.seldeza.partyinviter.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client-side entrypoint for MCPVP Party Inviter.
 *
 * <ul>
 *   <li>Loads / creates the config on startup and registers the commands.</li>
 *   <li>Watches outgoing chat to start party mode.</li>
 *   <li>Scans incoming chat for joiners and the server denying a host message.</li>
 *   <li>Each tick, resolves a pending host and drains the auto-invite queue.</li>
 *   <li>Optionally clears the party on server join so a party number can't leak across games.</li>
 * </ul>
 */
public class PartyInviterClient implements ClientModInitializer {

    public static final String MOD_ID = "partyinviter";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitializeClient() {
        // The config must be loaded before the commands and event handlers read it.
        ConfigManager.init();
        Commands.register();

        // Outgoing: spot the host message and start party mode.
        ClientSendMessageEvents.CHAT.register(PartyState::onLocalChat);

        // Incoming system lines and the action bar: rebuilt in place.
        ClientReceiveMessageEvents.MODIFY_GAME.register((message, overlay) ->
                ConfigManager.get().scanSystemMessages ? PartyChatProcessor.process(message, null, overlay) : message);

        // Incoming signed player chat can only be held back, so a rebuilt line is added in its place.
        ClientReceiveMessageEvents.ALLOW_CHAT.register((message, signedMessage, sender, params, receptionTimestamp) -> {
            if (!ConfigManager.get().scanPlayerMessages) return true;
            Component rebuilt = PartyChatProcessor.process(message, sender, false);
            if (rebuilt == message) return true;
            Minecraft.getInstance().gui.getChat().addMessage(rebuilt);
            return false;
        });

        // Tick: confirm a pending host once the grace period passes, and drain the auto-invite
        // queue, one name per configured delay.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // With no player loaded, nothing is committed or sent. A pending candidate and queued
            // names wait until a world is present.
            if (client.player == null) return;
            PartyState.tickPending();
            PartyState.tickAutoInvite();
        });

        // Server / lobby switch: if configured, wipe the party number on join.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            Config cfg = ConfigManager.get();
            // Only an active party is cleared. A pending candidate alone is left to the tick to
            // commit.
            if (cfg.stopPartyOnServerChange && PartyState.getActive() != null) {
                PartyState.clear();
                // This notice shares the notifyOnOverride toggle.
                if (cfg.notifyOnOverride) {
                    ClientFeedback.chat("§7[PartyInviter] Entered a new server/match — party stopped.");
                }
            }
        });

        LOGGER.info("MCPVP Party Inviter loaded — config at {}", ConfigManager.path());
    }
}
