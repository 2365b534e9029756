// Stand-in for Minecraft's client; the game is not available here. It holds the client's state and
// its task queue; net.minecraft.client.main.Main runs it.
package net.minecraft.client;

import com.mojang.authlib.GameProfile;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {

    /** The GUI's size in GUI pixels. */
    public static final int GUI_WIDTH = 640, GUI_HEIGHT = 360;

    private static final Minecraft INSTANCE = new Minecraft();

    public final Gui gui = new Gui();
    public final Font font = new Font();
    public LocalPlayer player;
    public Screen screen;
    private ClientPacketListener connection;
    private User user;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Thread clientThread = Thread.currentThread();
    private boolean runningTasks;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Runs a task at once on the client thread outside a task, as the game does; else queues it. */
    public void execute(Runnable task) {
        if (Thread.currentThread() == clientThread && !runningTasks) task.run();
        else schedule(task);
    }

    /** Queues a task for the client thread, even from that thread. */
    public void schedule(Runnable task) {
        tasks.add(task);
    }

    /** Runs the queued tasks, on the client thread. */
    public void runAllTasks() {
        runningTasks = true;
        try {
            for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        } finally {
            runningTasks = false;
        }
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public User getUser() {
        return user;
    }

    /** Joins a server as {@code username}: a new player and connection, then the JOIN event. */
    public void joinServer(String username) {
        user = new User(username);
        player = new LocalPlayer(new GameProfile(username));
        connection = new ClientPacketListener();
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(connection, null, this);
    }

    /** Opens {@code next} (init() runs again when it is already open), or closes the screen with null. */
    public void setScreen(Screen next) {
        if (next == null && screen != null) System.out.println("[screen] closed");
        if (next != null && next != screen) System.out.println("[screen] " + next.getTitle().getString());
        screen = next;
        if (next != null) next.init(GUI_WIDTH, GUI_HEIGHT);
    }
}
