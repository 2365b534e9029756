// Stand-in for Minecraft's EditBox (a one-line text field); the game is not available here.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {

    private String value = "";
    private int maxLength = 32;
    private int textColor = 0xFFE0E0E0;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /** Sets the whole value, cut to the maximum length, and tells the responder. */
    public void setValue(String text) {
        // No filter or cursor here: the game's EditBox ignores text its filter rejects and moves
        // the cursor to the end.
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, Font font) {
        if (!visible) return;
        graphics.fill(x, y, x + width, y + height, 0xFFA0A0A0);
        graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000);
        graphics.enableScissor(x + 1, y + 1, x + width - 1, y + height - 1);
        graphics.text(font, value, x + 4, y + (height - 8) / 2, textColor, true);
        graphics.disableScissor();
    }
}
