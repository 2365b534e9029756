// Stand-in for Minecraft's MutableComponent; the game is not available here.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {

    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        style = switch (format) {
            case BOLD -> style.withBold(true);
            case ITALIC -> style.withItalic(true);
            case UNDERLINE -> style.withUnderlined(true);
            case RESET -> Style.EMPTY;
            // obfuscated and strikethrough are not held by this stand-in's Style
            case OBFUSCATED, STRIKETHROUGH -> style;
            default -> style.withColor(format);
        };
        return this;
    }

    /**
     * Contents are a plain String in this stub, whereas Minecraft's getContents gives a
     * ComponentContents object.
     */
    @Override
    public String getContents() {
        return text;
    }

    @Override
    public List<Component> getSiblings() {
        return siblings;
    }

    @Override
    public Style getStyle() {
        return style;
    }
}
