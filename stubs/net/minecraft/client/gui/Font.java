// Stand-in for Minecraft's Font; the game is not available here. Every character is 6 GUI pixels wide.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {

    public static final int ADVANCE = 6;

    public int width(Component text) {
        return text.getString().length() * ADVANCE;
    }
}
