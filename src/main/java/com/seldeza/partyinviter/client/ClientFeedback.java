package com.seldeza.partyinviter.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public final class ClientFeedback {

    private ClientFeedback() {
    }

    /** Prints a client-side (local only) message in chat. */
    public static void chat(String legacyText) {
        Minecraft mc = Minecraft.getInstance();
        // Queued through execute so the chat line is added on the client thread; callers on other
        // threads can use this.
        mc.execute(() -> {
            if (mc.gui != null) {
                mc.gui.getChat().addClientSystemMessage(Component.literal(legacyText));
            }
        });
    }

    /** Shows a message above the hotbar (does NOT print to chat). */
    public static void actionBar(String legacyText) {
        Minecraft mc = Minecraft.getInstance();
        // Unlike chat, this is not queued through execute, so call it from the client thread.
        if (mc.gui != null) {
            mc.gui.setOverlayMessage(Component.literal(legacyText), false);
        }
    }

    /**
     * Plays a sound client-side, at the player. {@code id} is any sound registry id
     * (vanilla or another mod), e.g. "minecraft:entity.player.levelup".
     * Bad IDs are ignored rather than erroring.
     */
    public static void sound(String id, float volume) {
        try {
            LocalPlayer p = Minecraft.getInstance().player;
            if (p == null) return;
            // tryParse returns null for a malformed id, so no sound plays and nothing is thrown.
            Identifier soundId = Identifier.tryParse(id);
            if (soundId == null) return;
            // volume scales the sound; pitch fixed at 1.0.
            p.playSound(SoundEvent.createVariableRangeEvent(soundId), volume, 1.0F);
        } catch (Throwable ignored) {
            // unknown / unresolvable sound id -> silently skip
        }
    }

    /**
     * Sends as the player, like the player typing it into chat.
     * Lines starting with "/" are sent as commands; anything else goes out as
     * a normal chat message.
     */
    public static void send(String raw) {
        // Null or blank input returns before anything is queued, so nothing is sent.
        if (raw == null || raw.isBlank()) return;

        Minecraft mc = Minecraft.getInstance();
        mc.execute(() -> {
            ClientPacketListener nh = mc.getConnection();
            if (nh == null) return;
            // Trimmed first so "  /p list" still counts as a command.
            String trimmed = raw.trim();
            // sendCommand takes the command without its slash: "/p invite Steve" goes out as "p
            // invite Steve".
            if (trimmed.startsWith("/")) {
                nh.sendCommand(trimmed.substring(1));
            } else {
                nh.sendChat(trimmed);
            }
        });
    }
}
