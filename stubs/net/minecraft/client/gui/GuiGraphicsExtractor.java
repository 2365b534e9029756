// Stand-in for Minecraft's GuiGraphicsExtractor; the game's renderer is not available here. It paints
// rectangles and monospaced text onto an image at twice the GUI size.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {

    private static final int SCALE = 2;

    private final BufferedImage image;
    private final Graphics2D g;

    public GuiGraphicsExtractor(int width, int height) {
        image = new BufferedImage(width * SCALE, height * SCALE, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
        // a monospaced font whose advance is about 6 GUI pixels
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10 * SCALE));
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2) * SCALE, Math.min(y1, y2) * SCALE, Math.abs(x2 - x1) * SCALE, Math.abs(y2 - y1) * SCALE);
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        g.setColor(new Color(color, true));
        for (int i = 0; i < text.length(); i++) {
            g.drawString(String.valueOf(text.charAt(i)), (x + i * Font.ADVANCE) * SCALE, (y + 7) * SCALE);
        }
    }

    /** Each part in its style's colour, or in {@code color} where it has none. */
    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        int own = text.getStyle().color() == null ? color : 0xFF000000 | text.getStyle().color();
        text(font, text.getContents(), x, y, own, shadow);
        x += text.getContents().length() * Font.ADVANCE;
        for (Component part : text.getSiblings()) {
            text(font, part, x, y, own, shadow);
            x += font.width(part);
        }
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        g.setClip(x1 * SCALE, y1 * SCALE, (x2 - x1) * SCALE, (y2 - y1) * SCALE);
    }

    public void disableScissor() {
        g.setClip(null);
    }

    public void writePng(Path file) throws IOException {
        ImageIO.write(image, "png", file.toFile());
    }
}
