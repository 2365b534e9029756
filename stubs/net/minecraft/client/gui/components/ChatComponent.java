// Stand-in for Minecraft's chat box; the game is not available here. Each line is kept and printed.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;

public class ChatComponent {

    /** Every line shown, oldest first. */
    public final List<Component> lines = new ArrayList<>();

    public void addMessage(Component message) {
        lines.add(message);
        String command = clickCommand(message);
        System.out.println("[chat] " + plain(message) + (command == null ? "" : "  [click: " + command + "]"));
    }

    public void addClientSystemMessage(Component message) {
        addMessage(message);
    }

    /** The text without its § codes. */
    public static String plain(Component message) {
        return message.getString().replaceAll("§.", "");
    }

    /** The command of the first part of {@code message} that runs one when clicked, or null. */
    public static String clickCommand(Component message) {
        if (message.getStyle().clickEvent() instanceof ClickEvent.RunCommand run) return run.command();
        for (Component part : message.getSiblings()) {
            String command = clickCommand(part);
            if (command != null) return command;
        }
        return null;
    }
}
