// Stand-in for Minecraft's Screen; the game is not available here.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class Screen {

    protected final Component title;
    public int width, height;
    protected Font font;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private AbstractWidget focused;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    public AbstractWidget getFocused() {
        return focused;
    }

    /** Called by Minecraft.setScreen: sizes the screen, drops its widgets and builds them again. */
    public final void init(int width, int height) {
        this.width = width;
        this.height = height;
        this.font = Minecraft.getInstance().font;
        widgets.clear();
        focused = null;
        init();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    /** A Button under the mouse is pressed; any other widget takes the focus. */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
        for (AbstractWidget w : widgets) {
            if (w.isMouseOver(event.x(), event.y())) {
                focused = w;
                if (w instanceof Button b) b.onPress();
                return true;
            }
        }
        return false;
    }

    public boolean mouseScrolled(double mx, double my, double hAmt, double vAmt) {
        return false;
    }

    /** The world behind the screen, here a plain dark backdrop. */
    public void extractBackground(GuiGraphicsExtractor graphics, int mx, int my, float delta) {
        graphics.fill(0, 0, width, height, 0xFF303840);
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mx, int my, float delta) {
        extractBackground(graphics, mx, my, delta);
        for (AbstractWidget w : widgets) w.extractRenderState(graphics, font);
    }

    public void onClose() {
        Minecraft.getInstance().setScreen(null);
    }
}
