/*
 * Base class for the client tests. It starts the mod once per JVM and, before each test, also
 * resets the screen, the chat and the log of sent messages. Helpers feed input the way the game
 * would: a typed command, the player's own chat, a system line, another player's line or a tick.
 * Each helper then runs queued tasks, so work the mod schedules has finished before assertions
 * read the chat or sent lists.
 */
package com.seldeza.partyinviter.client;

import com.mojang.authlib.GameProfile;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/**
 * Loads the mod once on the stand-in client, as the launcher does, in a temporary game folder,
 * and gives each test the default config and no party.
 */
abstract class GameTest {

    static final Minecraft mc = Minecraft.getInstance();
    static Path gameDir;

    @BeforeAll
    static void start() throws Exception {
        // @BeforeAll runs for each subclass, but gameDir is static and shared. Later test classes
        // therefore skip this setup and reuse the mod that is already loaded.
        if (gameDir != null) return;
        gameDir = Files.createTempDirectory("partyinviter");
        // The game folder is set before the mod initialises, so the config path the mod resolves
        // falls inside this temporary folder.
        FabricLoader.getInstance().setGameDir(gameDir);
        for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
        // The connection exists only after this join, so every helper that calls connection()
        // depends on it.
        mc.joinServer("Player");
    }

    @BeforeEach
    void reset() throws Exception {
        // With the file gone, load falls back to defaults and writes them out again, as the first
        // PartyInviterClientTest check shows.
        Files.deleteIfExists(ConfigManager.path());
        ConfigManager.load();
        PartyState.clear();
        mc.screen = null;
        // Tasks left over from the previous test run here, before chat and sent are cleared, so
        // their output cannot leak into this test.
        mc.runAllTasks();
        chat().clear();
        sent().clear();
    }

    static Config cfg() {
        return ConfigManager.get();
    }

    static ClientPacketListener connection() {
        return mc.getConnection();
    }

    /** A command typed in the chat box without its slash; the box closes, then queued tasks run. */
    static void command(String command) {
        // Order matters: the chat box closes first and queued tasks run only afterwards. A screen
        // that a command opens from a task, as /pinv config does, therefore survives.
        connection().sendCommand(command);
        mc.setScreen(null);
        mc.runAllTasks();
    }

    static void say(String text) {
        connection().sendChat(text);
        mc.runAllTasks();
    }

    static void system(String text) {
        connection().handleSystemChat(Component.literal(text), false);
        mc.runAllTasks();
    }

    static void playerChat(String name, String text) {
        connection().handlePlayerChat(new GameProfile(name), text);
        mc.runAllTasks();
    }

    static void tick() {
        // Fires the end-of-tick event directly. Pending hosts and the auto-invite queue only
        // advance when this is called.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(mc);
        mc.runAllTasks();
    }

    static List<Component> chat() {
        return mc.gui.getChat().lines;
    }

    static List<String> sent() {
        return connection().sent;
    }

    static Component last() {
        return chat().get(chat().size() - 1);
    }

    static String lastText() {
        return ChatComponent.plain(last());
    }

    static String lastClick() {
        return ChatComponent.clickCommand(last());
    }

    static String allChat() {
        StringBuilder sb = new StringBuilder();
        for (Component c : chat()) sb.append(ChatComponent.plain(c)).append('\n');
        return sb.toString();
    }
}
