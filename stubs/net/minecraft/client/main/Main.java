// Stand-in for the game client's launcher; the game is not available here. It loads the mods that
// fabric.mod.json names, joins a server and plays the player's side from standard input, a line at
// a time, printing what the player would see. See the README for the input lines.
package net.minecraft.client.main;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;

public final class Main {

    private static final String END = new String("end of input");

    private static String username = "Player";
    private static Path gameDir = Path.of("");
    private static List<ModMenuApi> modMenu;
    private static long holdUntil;

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        // Only --username and --gameDir are read, as value pairs, and every other option is
        // skipped, where the real launcher parses many options and opens the game window.
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--username")) username = args[i + 1];
            if (args[i].equals("--gameDir")) gameDir = Path.of(args[i + 1]);
        }
        FabricLoader.getInstance().setGameDir(gameDir);
        for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
        modMenu = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class);
        Minecraft mc = Minecraft.getInstance();
        // The real launcher starts at the title screen unless told to join a server; here the
        // player is always on a server before any input line is read.
        mc.joinServer(username);

        BlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) input.add(line);
            } catch (Exception ignored) {
                // input closed
            }
            input.add(END);
        });
        reader.setDaemon(true);
        reader.start();

        // The client thread: queued tasks, then the lines that have arrived (each line's own tasks
        // run before the next), then the tick.
        for (boolean ended = false; !ended; Thread.sleep(50)) {
            mc.runAllTasks();
            for (String line; !ended && System.currentTimeMillis() >= holdUntil && (line = input.poll()) != null; ) {
                if (line == END) {
                    ended = true;
                } else if (!line.isBlank()) {
                    handle(mc, line);
                    mc.runAllTasks();
                    if (mc.screen != null) draw(mc);
                }
            }
            // Passes run 50 ms apart plus their own work, so ticks come a little slower than the
            // game's fixed 20 a second.
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(mc);
        }
        mc.runAllTasks();
    }

    private static void handle(Minecraft mc, String line) throws Exception {
        ClientPacketListener connection = mc.getConnection();
        String[] words = line.split(" ", 4);
        String rest = line.indexOf(' ') < 0 ? "" : line.substring(line.indexOf(' ') + 1);
        if (line.startsWith("/") && line.endsWith("\t")) {
            String partial = line.substring(1, line.length() - 1);
            System.out.println("[suggest] " + String.join(", ", connection.commands.getCompletionSuggestions(partial, connection.source)));
        } else if (line.startsWith("/")) {
            // typed in the chat box, which closes after Enter
            connection.sendCommand(line.substring(1));
            mc.setScreen(null);
        } else if (words[0].equals("!sys") || words[0].equals("!bar")) {
            connection.handleSystemChat(Component.literal(rest), words[0].equals("!bar"));
        } else if (words[0].equals("!chat") && words.length > 2) {
            connection.handlePlayerChat(new com.mojang.authlib.GameProfile(words[1]), rest.substring(words[1].length() + 1));
        } else if (line.equals("!join")) {
            mc.joinServer(username);
        } else if (line.equals("!click")) {
            List<Component> lines = mc.gui.getChat().lines;
            for (int i = lines.size() - 1; i >= 0; i--) {
                String command = ChatComponent.clickCommand(lines.get(i));
                if (command != null) {
                    handle(mc, command);
                    break;
                }
            }
        } else if (words[0].equals("!wait")) {
            holdUntil = System.currentTimeMillis() + Long.parseLong(rest.trim());
        } else if (line.equals("!modmenu")) {
            for (ModMenuApi api : modMenu) mc.setScreen(api.getModConfigScreenFactory().create(mc.screen));
        } else if (List.of("!mouse", "!scroll", "!type", "!esc").contains(words[0])) {
            // input for the open screen; with none open it goes nowhere
            if (mc.screen == null) return;
            if (words[0].equals("!mouse")) {
                mc.screen.mouseClicked(new MouseButtonEvent(Double.parseDouble(words[1]), Double.parseDouble(words[2])), false);
            } else if (words[0].equals("!scroll")) {
                mc.screen.mouseScrolled(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0, Double.parseDouble(words[3]));
            } else if (words[0].equals("!type")) {
                if (mc.screen.getFocused() instanceof EditBox box) box.setValue(rest);
            } else {
                mc.screen.onClose();
            }
        } else {
            connection.sendChat(line);
        }
    }

    /** Draws the open screen into screen.png in the game folder. */
    private static void draw(Minecraft mc) throws Exception {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
        mc.screen.extractRenderState(graphics, -1, -1, 0f);
        graphics.writePng(gameDir.resolve("screen.png"));
    }
}
