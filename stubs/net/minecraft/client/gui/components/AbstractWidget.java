// Stand-in for Minecraft's AbstractWidget; the game is not available here.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {

    public boolean visible = true;
    public boolean active = true;
    protected int x, y;
    /**
     * Size and message are fixed here; the game's widget has setters for them.
     */
    protected final int width, height;
    protected final Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public boolean isMouseOver(double mx, double my) {
        return visible && active && mx >= x && my >= y && mx < x + width && my < y + height;
    }

    public abstract void extractRenderState(GuiGraphicsExtractor graphics, Font font);
}
