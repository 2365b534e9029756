/*
 * Builds a two-pane settings screen that edits a private copy of the mod's config and hands that
 * copy to ConfigManager.apply only when Save is pressed. The selected tab picks which rows
 * buildRows creates. layoutRows stacks those rows into vertical offsets, and positionFields moves
 * the real EditBox widgets to match the current scroll. The render code and the click code compute
 * the same rectangles for tabs, toggles and swatches, so hit-testing lines up with what is drawn.
 * Every read and write of a setting goes by field name through reflection on public Config fields.
 */
package com.seldeza.partyinviter.client.modmenu;

import com.seldeza.partyinviter.client.Config;
import com.seldeza.partyinviter.client.ConfigManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Two-pane config menu:
 *   - Panel with a left category sidebar (Host / Joiners / Filtering /
 *     Appearance) and a scrollable right pane of rows (sections, toggles,
 *     text fields, color swatches, preview).
 *   - Edits a detached working COPY of the config; Save applies, Cancel
 *     discards.
 */
public class ConfigScreen extends Screen {
    /**
     * Screen that onClose returns to, whether the user saved or cancelled.
     */
    private final Screen parent;
    /**
     * Working copy that all rows read and write; it reaches the live config only through
     * ConfigManager.apply in the Save handler.
     */
    private final Config working;

    /**
     * Static, so the chosen tab survives closing and reopening the screen; it indexes TABS and the
     * buildRows switch, so valid values are 0 to 3.
     */
    private static int lastTab = 0;

    private static final String[] TABS = { "Host", "Joiners", "Filtering", "Appearance" };
    /**
     * Parallel to COLOR_RGB by index: a swatch is drawn with COLOR_RGB[i], and clicking it stores
     * COLOR_NAMES[i] into the field. Both arrays hold 16 entries and must stay the same length and
     * order.
     */
    private static final String[] COLOR_NAMES = {
            "BLACK","DARK_BLUE","DARK_GREEN","DARK_AQUA","DARK_RED","DARK_PURPLE","GOLD",
            "GRAY","DARK_GRAY","BLUE","GREEN","AQUA","RED","LIGHT_PURPLE","YELLOW","WHITE" };
    private static final int[] COLOR_RGB = {
            0xFF000000,0xFF0000AA,0xFF00AA00,0xFF00AAAA,0xFFAA0000,0xFFAA00AA,0xFFFFAA00,
            0xFFAAAAAA,0xFF555555,0xFF5555FF,0xFF55FF55,0xFF55FFFF,0xFFFF5555,0xFFFF55FF,0xFFFFFF55,0xFFFFFFFF };

    // layout
    private int panelW, panelH, panelX, panelY;
    /**
     * Fixed sidebar width; the content column, the divider and the tab hit boxes are all offset
     * from it.
     */
    private final int sidebarW = 150;
    private int contentX, contentY, contentW, contentH;

    /**
     * Per-kind row heights that layoutRows adds up. Cards are drawn 6 px shorter than their row,
     * which leaves a gap between them.
     */
    private static final int ROW_H = 44;
    private static final int SEC_H = 26;
    private static final int COLOR_ROW_H = 60;
    private static final int PREVIEW_ROW_H = 56;
    private static final int TOGGLE_W = 36, TOGGLE_H = 18;
    private static final int FIELD_W = 130, FIELD_H = 18;
    private static final int SWATCH_SIZE = 14, SWATCH_GAP = 3;

    /**
     * scrollY is in pixels and is kept within 0..maxScroll by layoutRows and mouseScrolled.
     */
    private double scrollY = 0, maxScroll = 0;
    /**
     * Rebuilt on every init; each row's y is an offset from the top of the content area before
     * scrolling.
     */
    private final List<Row> rows = new ArrayList<>();

    // palette (solid + translucent for liquid-glass mode)
    private static final int C_DIM_OVERLAY = 0xAA000000, C_DIM_OVERLAY_GLASS = 0x44000000;
    /**
     * Each pair is a solid colour and a translucent one, chosen at draw time by
     * working.translucentUI.
     */
    private static final int C_PANEL_BG = 0xF21C1C1E, C_PANEL_BG_GLASS = 0x551C1C1E;
    private static final int C_PANEL_BORDER = 0x44FFFFFF, C_PANEL_BORDER_GLASS = 0x66FFFFFF;
    private static final int C_CARD_BG = 0xFF2C2C2E, C_CARD_BG_GLASS = 0x77000000;
    private static final int C_TAB_SELECT = 0xFF3A3A3C, C_TAB_HOVER = 0x55FFFFFF;
    private static final int C_TEXT = 0xFFF2F2F2, C_LABEL = 0xFFEAEAEA, C_DIM = 0xFF8E8E93, C_DESC = 0xFF98989D;
    private static final int C_GREEN = 0xFF30D158, C_TOGGLE_OFF = 0xFF48484A, C_KNOB = 0xFFFFFFFF;
    private static final int C_DIVIDER = 0x33FFFFFF;
    private static final int C_TITLE = 0xFFFFFFFF;
    private static final int C_INPUT_BG = 0xFF1C1C1E, C_SWATCH_OUTLINE = 0xFFFFFFFF, C_PREVIEW_BG = 0xFF1C1C1E;

    /**
     * Starts from the current config returned by ConfigManager.get().
     */
    public ConfigScreen(Screen parent) { this(parent, ConfigManager.get()); }

    public ConfigScreen(Screen parent, Config initial) {
        super(Component.literal("PartyInviter Settings"));
        this.parent = parent;
        // Copying here means toggles and typing never touch the live config until Save.
        this.working = initial.copy();
    }

    @Override
    protected void init() {
        // The panel is capped at 620x400 and otherwise leaves 20 px on each side; with a 500 px
        // wide window, panelW is 460 and panelX is 20.
        panelW = Math.min(620, this.width - 40);
        panelH = Math.min(400, this.height - 40);
        panelX = (this.width - panelW) / 2;
        panelY = (this.height - panelH) / 2;
        // Content starts 8 px right of the sidebar, and its top is 56 px below the panel top to
        // leave room for the tab header. At full size, contentW = 620 - 150 - 24 = 446.
        contentX = panelX + sidebarW + 8;
        contentY = panelY + 56;
        contentW = panelW - sidebarW - 24;
        // At full height, contentH = 400 - 56 - 44 = 300.
        contentH = panelH - 56 - 44;           // 44 reserved for the save/cancel bar

        // rebuild rows + the (few) real EditBox fields for the current tab
        buildRows();

        // Save / Cancel
        int btnW = 80, btnH = 20, by = panelY + panelH - 30;
        // Cancel only closes the screen, so the working copy is dropped. Cancel ends at panelW -
        // 100 and Save starts at panelW - 92, which leaves an 8 px gap between them.
        this.addRenderableWidget(Button.builder(Component.literal("Cancel"), b -> onClose())
                .bounds(panelX + panelW - btnW * 2 - 20, by, btnW, btnH).build());
        // The working copy is applied before onClose switches back to the parent screen.
        this.addRenderableWidget(Button.builder(Component.literal("Save"), b -> {
            ConfigManager.apply(working);
            onClose();
        }).bounds(panelX + panelW - btnW - 12, by, btnW, btnH).build());
    }

    // our own row model
    private static class Row {
        /**
         * SECTION rows have only a label, and PREVIEW rows carry no label or field.
         */
        enum Kind { SECTION, BOOL, TEXT, COLOR, PREVIEW }
        Kind kind; String label; String tooltip; String fieldName;
        /**
         * y and h are filled in by layoutRows, and field is set only when text() could read the
         * config field.
         */
        int y; int h; EditBox field;       // field only for TEXT rows
        Row(Kind kind, String label, String fieldName, String tooltip) {
            this.kind = kind; this.label = label; this.fieldName = fieldName; this.tooltip = tooltip;
        }
    }

    /**
     * Clearing first matters because init runs again after every tab switch and resize; without
     * it, rows would pile up.
     */
    private void buildRows() {
        rows.clear();
        // An index outside 0..3 matches no case and leaves the pane empty.
        switch (lastTab) {
            case 0 -> buildHost();
            case 1 -> buildJoiners();
            case 2 -> buildFiltering();
            case 3 -> buildAppearance();
        }
        layoutRows();
    }

    /**
     * Each field-name string must match a public Config field exactly. For a missing field,
     * readBool shows off and toggling does nothing, and text() adds a card with no input box.
     */
    private void buildHost() {
        section("General");
        bool("Enable mod", "enabled", "Master toggle for the entire mod");
        bool("Debug logging", "debugLogging", "Log activity to the console");

        section("Hosting (your messages)");
        bool("Require 'for' to host", "requireForToHost", "Only start hosting when your message has the keyword");
        text("Host keyword", "hostKeyword", "Word that marks a host message, e.g. for");
        text("Min digits", "minDigits", "Shortest number that counts as a party");
        text("Max digits", "maxDigits", "Longest number that counts as a party");

        section("Override (others claiming it)");
        bool("Enable override", "enableOverride", "Let others take over your number");
        text("Override keyword", "overrideKeyword", "Their number + this word overwrites you");

        section("Auto-stop");
        bool("Stop on match/server change", "stopPartyOnServerChange", "End the party when you enter a match / sub-server");
        bool("Cancel if host msg denied", "cancelPartyOnDeniedMessage", "Cancel if the server blocks your host message");
        text("Denied grace (ms)", "hostDenyGraceMs", "Window after hosting to watch for a denial");
        text("Denied phrases", "hostDenyPhrases", "Comma-separated anti-spam phrases to detect");
    }

    private void buildJoiners() {
        section("Invite action");
        text("Invite command", "inviteCommand", "Use {player} for the joiner's name");
        bool("Auto-invite (no click)", "autoInvite", "Invite joiners automatically, no click needed");
        text("Invite interval (ms)", "autoInviteCooldownMs", "1st joiner instant; rest queued, one per interval");

        section("Click display");
        bool("Whole message clickable", "clickWholeMessage", "Click anywhere on a joiner's line (keeps colors)");
        bool("Recolor the number", "recolorNumber", "Recolor just the number (flattens original colors)");
        bool("Append [+Invite] button", "appendInviteButton", "Add a clickable button to the message");
        text("Button text", "inviteButtonText", "Text of the appended button");

        section("Anti-spam");
        bool("Don't re-highlight", "dedupeInvites", "Skip the same joiner twice within the cooldown");
        text("Re-highlight cooldown (ms)", "inviteDedupeMs", "Window used for the option above");

        section("Sounds & notices");
        bool("Sound on joiner", "playSoundOnJoiner", "Play a sound when a joiner is detected");
        text("Joiner sound", "joinerSound", "Sound ID, e.g. minecraft:block.note_block.pling");
        bool("Notify on host", "notifyOnHost", "Chat message when you start hosting");
        bool("Notify on override", "notifyOnOverride", "Chat message when your party is taken");
    }

    private void buildFiltering() {
        section("Message sources");
        bool("Scan system messages", "scanSystemMessages", "Server-formatted chat (most MCPVP chat)");
        bool("Scan player messages", "scanPlayerMessages", "Vanilla signed player chat");
        bool("Ignore action bar", "ignoreOverlay", "Skip overlay / hotbar messages");

        section("Filters");
        text("Message blacklist", "messageBlacklist", "Skip messages containing these strings");
        text("Sender whitelist", "senderWhitelist", "Only react to these senders (empty = all)");
        text("Sender blacklist", "senderBlacklist", "Never react to these senders");

        section("Sender-name parsing");
        text("Name separators", "nameSeparators", "Chars that follow a username, e.g. :\u00bb>");
        text("Custom name regex", "customNameRegex", "Comma-separated; group 1 = name");

        section("Advanced");
        text("Self-echo grace (ms)", "selfEchoGraceMs", "Ignore the server echoing your own message");
    }

    private void buildAppearance() {
        section("Clickable text style");
        color("Highlight color", "highlightColor", "Click a swatch to set the chat color");
        bool("Underline", "underline", "Underline the clickable text");
        bool("Bold", "bold", "Bold the clickable text");
        bool("Italic", "italic", "Italicize the clickable text");

        section("Preview");
        preview();

        section("Menu");
        bool("Translucent UI", "translucentUI", "Liquid-glass effect on the config menu");
    }

    private void section(String title) { rows.add(new Row(Row.Kind.SECTION, title, null, null)); }
    private void bool(String label, String fieldName, String tip) {
        rows.add(new Row(Row.Kind.BOOL, label, fieldName, tip));
    }
    private void color(String label, String fieldName, String tip) {
        rows.add(new Row(Row.Kind.COLOR, label, fieldName, tip));
    }
    private void preview() { rows.add(new Row(Row.Kind.PREVIEW, null, null, null)); }

    /**
     * Reads the current value by reflection, turns it into editable text and attaches a real
     * EditBox. The box is registered as a widget so the Screen handles its typing and drawing, and
     * its responder writes each change back through writeField.
     */
    private void text(String label, String fieldName, String tip) {
        Row r = new Row(Row.Kind.TEXT, label, fieldName, tip);
        try {
            Field f = Config.class.getField(fieldName);
            Object v = f.get(working);
            String s;
            // List values are joined with ", ", so the list [a, b] appears as "a, b"; writeField
            // splits them on commas again. Any other value goes through String.valueOf, so a null
            // field shows as the text null.
            if (v instanceof List<?> list) {
                // lists are edited as comma-separated text
                StringBuilder sb = new StringBuilder();
                for (Object o : list) {
                    if (sb.length() > 0) sb.append(", ");
                    sb.append(String.valueOf(o));
                }
                s = sb.toString();
            } else {
                s = String.valueOf(v);
            }
            // Created at 0,0 because positionFields sets the real position once layoutRows has
            // run.
            EditBox tf = new EditBox(font, 0, 0, FIELD_W, FIELD_H, Component.literal(label));
            // Without this, the EditBox's own default length limit would cut off long
            // comma-separated lists.
            tf.setMaxLength(512);
            tf.setValue(s);
            tf.setTextColor(0xFFFFFFFF);
            tf.setResponder(nv -> writeField(fieldName, nv));
            r.field = tf;
            addRenderableWidget(tf);
        } catch (Exception ignored) {}
        rows.add(r);
    }

    /**
     * Stacks the rows top to bottom, then derives how far the pane can scroll. For example, rows
     * totalling 500 px in a 300 px pane give maxScroll 200.
     */
    private void layoutRows() {
        int y = 0;
        for (Row r : rows) {
            r.y = y;
            r.h = heightFor(r.kind);
            y += r.h;
        }
        maxScroll = Math.max(0, y - contentH);
        // Clamping here covers a resize or a shorter tab leaving scrollY past the new end.
        if (scrollY > maxScroll) scrollY = maxScroll;
        positionFields();
    }

    private int heightFor(Row.Kind k) {
        return switch (k) {
            case SECTION -> SEC_H;
            case BOOL, TEXT -> ROW_H;
            case COLOR -> COLOR_ROW_H;
            case PREVIEW -> PREVIEW_ROW_H;
        };
    }

    private void positionFields() {
        for (Row r : rows) {
            if (r.field == null) continue;
            // Converts the row's content offset to screen y by adding contentY and subtracting the
            // current scroll.
            int rowAbsY = contentY + r.y - (int) scrollY;
            int fy = rowAbsY + 10;
            // Right-aligns the box 8 px inside the content column, level with where the toggle
            // sits on BOOL rows.
            int fx = contentX + contentW - FIELD_W - 8;
            r.field.setPosition(fx, fy);
            // A box stays visible only while it lies wholly inside the view, so it never covers the
            // header or the Save/Cancel bar. Off-view boxes are also made inactive so they take no
            // clicks or focus.
            boolean visible = fy >= contentY && fy + FIELD_H <= contentY + contentH;
            r.field.visible = visible;
            r.field.active = visible;
        }
    }

    // --- reflective state access (single source of truth is `working`) ---
    private boolean readBool(String name) {
        // A missing or non-boolean field reads as false, so its toggle draws as off.
        try { return Config.class.getField(name).getBoolean(working); } catch (Exception e) { return false; }
    }
    private void toggleBool(String name) {
        try { Field f = Config.class.getField(name); f.setBoolean(working, !f.getBoolean(working)); } catch (Exception ignored) {}
    }
    private void setStringField(String name, String v) {
        try { Config.class.getField(name).set(working, v); } catch (Exception ignored) {}
    }
    private String getStringField(String name) {
        try { return String.valueOf(Config.class.getField(name).get(working)); } catch (Exception e) { return ""; }
    }
    /**
     * Converts the typed text to the field's declared type. Numbers are trimmed and parsed, and
     * text that won't parse keeps the field's current value: an int field at 500 stays 500 while
     * the box holds "" or "12a". Lists are split on commas, trimmed and stripped of empty entries,
     * so "a, ,b" becomes [a, b]. Field types not listed here are left unchanged.
     */
    private void writeField(String fieldName, String text) {
        try {
            Field f = Config.class.getField(fieldName);
            Class<?> t = f.getType();
            if (t == int.class) f.setInt(working, parseIntSafe(text, f.getInt(working)));
            else if (t == long.class) f.setLong(working, parseLongSafe(text, f.getLong(working)));
            else if (t == double.class) f.setDouble(working, parseDoubleSafe(text, f.getDouble(working)));
            else if (t == float.class) f.setFloat(working, parseFloatSafe(text, f.getFloat(working)));
            else if (t == String.class) f.set(working, text);
            else if (List.class.isAssignableFrom(t)) {
                List<String> out = new ArrayList<>();
                for (String s : text.split(",")) { String v = s.trim(); if (!v.isEmpty()) out.add(v); }
                f.set(working, out);
            }
        } catch (Exception ignored) {}
    }
    /**
     * Each parser returns the fallback d on any failure, so a partly typed number never throws out
     * of the responder.
     */
    private int parseIntSafe(String s, int d) { try { return Integer.parseInt(s.trim()); } catch (Exception e) { return d; } }
    private long parseLongSafe(String s, long d) { try { return Long.parseLong(s.trim()); } catch (Exception e) { return d; } }
    private double parseDoubleSafe(String s, double d) { try { return Double.parseDouble(s.trim()); } catch (Exception e) { return d; } }
    private float parseFloatSafe(String s, float d) { try { return Float.parseFloat(s.trim()); } catch (Exception e) { return d; } }

    // ---------------------------------------------------------------------
    // geometry helpers for the color swatches (so hit-testing matches drawing)
    // ---------------------------------------------------------------------
    private int swatchStripX() { return contentX + 12; }
    /**
     * Puts the swatch strip 36 px below the row top, under the label (at +8) and the tooltip (at
     * +22).
     */
    private int swatchStripY(int rowAbsY) { return rowAbsY + 12 + 24; }
    /**
     * Swatches repeat every 17 px, so swatch 3 starts at contentX + 12 + 51.
     */
    private int swatchX(int idx) { return swatchStripX() + idx * (SWATCH_SIZE + SWATCH_GAP); }

    // ---------------------------------------------------------------------
    // input
    // ---------------------------------------------------------------------
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
        double mx = event.x(), my = event.y();

        // sidebar tabs
        int ty = panelY + 24, tx = panelX + 12, tw = sidebarW - 16, th = 28;
        // Uses the same tab boxes as the render loop: each tab is 28 px tall with a 4 px gap, so
        // tab i starts at panelY + 24 + 32i.
        for (int i = 0; i < TABS.length; i++) {
            int yy = ty + i * (th + 4);
            if (mx >= tx && mx <= tx + tw && my >= yy && my <= yy + th) {
                // Setting the same screen again makes it run init again, which rebuilds rows and
                // EditBoxes for the new tab. Scroll resets to the top first. Clicking the tab that
                // is already open still consumes the click.
                if (lastTab != i) { lastTab = i; scrollY = 0; Minecraft.getInstance().setScreen(this); }
                return true;
            }
        }

        // content bool toggles + color swatches
        if (mx >= contentX && mx <= contentX + contentW && my >= contentY && my <= contentY + contentH) {
            // Only rows at least partly inside the view are tested, using the same visibility
            // check as rendering.
            for (Row r : rows) {
                int rowAbsY = contentY + r.y - (int) scrollY;
                if (rowAbsY + r.h < contentY || rowAbsY > contentY + contentH) continue;

                if (r.kind == Row.Kind.BOOL) {
                    int tgX = contentX + contentW - TOGGLE_W - 8;
                    int tgY = rowAbsY + 10;
                    // Matches the toggle's drawn position, right-aligned 8 px in and 10 px below
                    // the row top.
                    if (mx >= tgX && mx <= tgX + TOGGLE_W && my >= tgY && my <= tgY + TOGGLE_H) {
                        toggleBool(r.fieldName); return true;
                    }
                } else if (r.kind == Row.Kind.COLOR) {
                    int sy = swatchStripY(rowAbsY);
                    // Checks the strip's vertical band first, so the per-swatch loop only runs for
                    // clicks on that band.
                    if (my >= sy && my <= sy + SWATCH_SIZE) {
                        for (int i = 0; i < COLOR_NAMES.length; i++) {
                            int sx = swatchX(i);
                            if (mx >= sx && mx <= sx + SWATCH_SIZE) {
                                // Stores the colour name, not the RGB value; buildPreviewText
                                // looks the name up as a ChatFormatting.
                                setStringField(r.fieldName, COLOR_NAMES[i]);
                                return true;
                            }
                        }
                    }
                }
            }
        }
        // Clicks not handled above reach the Save/Cancel buttons and the EditBoxes through the
        // base Screen.
        return super.mouseClicked(event, doubled);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double hAmt, double vAmt) {
        if (mx >= contentX && mx <= contentX + contentW && my >= contentY && my <= contentY + contentH) {
            // Each wheel unit scrolls 18 px, and a positive amount moves the content down toward
            // the top. The fields are repositioned because they are real widgets placed outside
            // the row-drawing loop.
            scrollY -= vAmt * 18;
            if (scrollY < 0) scrollY = 0;
            if (scrollY > maxScroll) scrollY = maxScroll;
            positionFields();
            return true;
        }
        return super.mouseScrolled(mx, my, hAmt, vAmt);
    }

    // ---------------------------------------------------------------------
    // render
    // ---------------------------------------------------------------------
    @Override
    public void extractBackground(GuiGraphicsExtractor ctx, int mx, int my, float delta) {
        super.extractBackground(ctx, mx, my, delta);
        // Both the dimming and the panel colours switch with the working copy, so the Translucent
        // UI toggle is previewed at once.
        boolean glass = working.translucentUI;
        int dimColor = glass ? C_DIM_OVERLAY_GLASS : C_DIM_OVERLAY;
        int panelBg = glass ? C_PANEL_BG_GLASS : C_PANEL_BG;
        int panelBorderColor = glass ? C_PANEL_BORDER_GLASS : C_PANEL_BORDER;
        // dim everything + panel
        ctx.fill(0, 0, this.width, this.height, dimColor);
        drawRoundRect(ctx, panelX, panelY, panelX + panelW, panelY + panelH, 12, panelBg);
        drawRoundRectOutline(ctx, panelX, panelY, panelX + panelW, panelY + panelH, 12, panelBorderColor);

        // sidebar tabs
        int ty = panelY + 24, tx = panelX + 12, tw = sidebarW - 16, th = 28;
        for (int i = 0; i < TABS.length; i++) {
            int yy = ty + i * (th + 4);
            boolean selected = (i == lastTab);
            boolean hover = mx >= tx && mx <= tx + tw && my >= yy && my <= yy + th;
            // A selected tab takes precedence over hover, so hovering the active tab does not
            // change its look.
            if (selected) drawRoundRect(ctx, tx, yy, tx + tw, yy + th, 8, C_TAB_SELECT);
            else if (hover) drawRoundRect(ctx, tx, yy, tx + tw, yy + th, 8, C_TAB_HOVER);
            int tcol = selected ? C_TEXT : C_LABEL;
            // Vertically centres 8 px text in the 28 px tab: (28 - 8) / 2 = 10.
            ctx.text(font, TABS[i], tx + 14, yy + (th - 8) / 2, tcol, false);
        }

        // divider line between sidebar and content
        ctx.fill(panelX + sidebarW, panelY + 14, panelX + sidebarW + 1, panelY + panelH - 14, C_DIVIDER);

        // content header
        ctx.text(font, TABS[lastTab], contentX, panelY + 14 + 12, C_TITLE, false);

        // content rows (clipped via scissor)
        ctx.enableScissor(contentX - 2, contentY, contentX + contentW + 8, contentY + contentH);
        // Rows are offset by scrollY and clipped by the scissor set just above, which is widened
        // slightly past the column edges.
        for (Row r : rows) {
            int rowAbsY = contentY + r.y - (int) scrollY;
            if (rowAbsY + r.h < contentY || rowAbsY > contentY + contentH) continue;

            switch (r.kind) {
                case SECTION -> {
                    // Locale.ROOT keeps the uppercase headings independent of the player's default
                    // locale.
                    ctx.text(font, r.label.toUpperCase(Locale.ROOT),
                            contentX + 4, rowAbsY + SEC_H - 12, C_DIM, false);
                }
                case BOOL -> {
                    drawCardWithLabel(ctx, r, rowAbsY, ROW_H - 6, () -> {
                        int tgX = contentX + contentW - TOGGLE_W - 8;
                        int tgY = rowAbsY + 10;
                        drawToggle(ctx, tgX, tgY, readBool(r.fieldName));
                    });
                }
                case TEXT -> {
                    drawCardWithLabel(ctx, r, rowAbsY, ROW_H - 6, () -> {
                        // tiny field background box; the real EditBox is drawn on top
                        int fx = contentX + contentW - FIELD_W - 10;
                        // The frame extends 2 px to each side of the EditBox (fx is 10 px in
                        // rather than 8, and the width is FIELD_W + 4) and 1 px above and below.
                        int fy = rowAbsY + 10 - 1;
                        drawRoundRect(ctx, fx, fy, fx + FIELD_W + 4, fy + FIELD_H + 2, 4, C_INPUT_BG);
                    });
                }
                case COLOR -> {
                    // The card is drawn with no extra content; the swatches are drawn after it so
                    // they sit on top.
                    drawCardWithLabel(ctx, r, rowAbsY, COLOR_ROW_H - 6, () -> {});
                    String current = getStringField(r.fieldName);
                    int sy = swatchStripY(rowAbsY);
                    for (int i = 0; i < COLOR_NAMES.length; i++) {
                        int sx = swatchX(i);
                        // Case-insensitive, so a lowercase name stored in the config still marks
                        // its swatch as selected.
                        boolean selected = COLOR_NAMES[i].equalsIgnoreCase(current);
                        // The white outline is 2 px larger on every side and is drawn first, so
                        // the swatch covers its middle.
                        if (selected) drawRoundRect(ctx, sx - 2, sy - 2, sx + SWATCH_SIZE + 2, sy + SWATCH_SIZE + 2, 4, C_SWATCH_OUTLINE);
                        drawRoundRect(ctx, sx, sy, sx + SWATCH_SIZE, sy + SWATCH_SIZE, 3, COLOR_RGB[i]);
                    }
                }
                case PREVIEW -> {
                    drawRoundRect(ctx, contentX, rowAbsY, contentX + contentW, rowAbsY + PREVIEW_ROW_H - 6, 8, C_PREVIEW_BG);
                    MutableComponent line = buildPreviewText();
                    int textW = font.width(line);
                    // Centres the line horizontally: with contentW 446 and text 100 px wide, it
                    // starts 173 px in.
                    int tx2 = contentX + (contentW - textW) / 2;
                    // Centres 8 px text in the 50 px card: (56 - 6 - 8) / 2 = 21.
                    int ty2 = rowAbsY + (PREVIEW_ROW_H - 6 - 8) / 2;
                    ctx.text(font, line, tx2, ty2, 0xFFFFFFFF, false);
                }
            }
        }
        ctx.disableScissor();

    }

    @FunctionalInterface
    private interface Drawer { void draw(); }

    /**
     * Draws the card, then the label at +8 and the tooltip at +22, then the row-specific extra.
     * Drawing extra last puts toggles and field frames above the card background.
     */
    private void drawCardWithLabel(GuiGraphicsExtractor ctx, Row r, int rowAbsY, int cardH, Drawer extra) {
        int cardBg = working.translucentUI ? C_CARD_BG_GLASS : C_CARD_BG;
        drawRoundRect(ctx, contentX, rowAbsY, contentX + contentW, rowAbsY + cardH, 8, cardBg);
        ctx.text(font, r.label, contentX + 12, rowAbsY + 8, C_TEXT, false);
        if (r.tooltip != null && !r.tooltip.isEmpty()) {
            ctx.text(font, r.tooltip, contentX + 12, rowAbsY + 22, C_DESC, false);
        }
        extra.draw();
    }

    private MutableComponent buildPreviewText() {
        // A name that isn't found, or one whose formatting has no colour, falls back to GREEN, so
        // the preview always shows a colour.
        ChatFormatting f = ChatFormatting.getByName(working.highlightColor);
        if (f == null || f.getColor() == null) f = ChatFormatting.GREEN;
        // A sample number styled the way clickable text will be; each enabled option adds its
        // formatting to the same component.
        MutableComponent num = Component.literal("222").withStyle(f);
        if (working.underline) num = num.withStyle(ChatFormatting.UNDERLINE);
        if (working.bold) num = num.withStyle(ChatFormatting.BOLD);
        if (working.italic) num = num.withStyle(ChatFormatting.ITALIC);
        // A null button text shows as nothing instead of failing.
        MutableComponent btn = Component.literal(working.inviteButtonText == null ? "" : working.inviteButtonText)
                .withStyle(f);
        return Component.literal("Steve: ").append(num).append(btn);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor ctx, int mx, int my, float delta) {
        super.extractRenderState(ctx, mx, my, delta);
        // custom scrollbar drawn on top of rows
        if (maxScroll > 0) {
            int sbX = contentX + contentW + 4;
            int sbY = contentY;
            int sbH = contentH;
            ctx.fill(sbX, sbY, sbX + 3, sbY + sbH, C_DIVIDER);
            // The thumb is proportional to the visible share, with a minimum of 20 px. With sbH
            // 300 and maxScroll 200, it is 300 * 300 / 500 = 180 px; at scrollY 100, it sits (300
            // - 180) * 0.5 = 60 px down. The maxScroll > 0 guard keeps the division defined.
            int thumbH = (int) Math.max(20, sbH * (sbH / (sbH + maxScroll)));
            int thumbY = sbY + (int) ((sbH - thumbH) * (scrollY / maxScroll));
            ctx.fill(sbX, thumbY, sbX + 3, thumbY + thumbH, 0xCCFFFFFF);
        }
    }

    // ---------------------------------------------------------------------
    // custom toggle switch (rounded track + sliding knob)
    // ---------------------------------------------------------------------
    private void drawToggle(GuiGraphicsExtractor ctx, int x, int y, boolean on) {
        // The track radius is half its height, which gives a pill shape. The knob diameter is 14
        // px (radius 7); it sits at x + 2 when off and at x + 36 - 2 - 14 = x + 20 when on.
        int bg = on ? C_GREEN : C_TOGGLE_OFF;
        drawRoundRect(ctx, x, y, x + TOGGLE_W, y + TOGGLE_H, TOGGLE_H / 2, bg);
        int knobR = (TOGGLE_H - 4) / 2;
        int knobX = on ? x + TOGGLE_W - 2 - knobR * 2 : x + 2;
        int knobY = y + 2;
        drawRoundRect(ctx, knobX, knobY, knobX + knobR * 2, knobY + knobR * 2, knobR, C_KNOB);
    }

    // ---------------------------------------------------------------------
    // rounded-rect primitives (approximate corners with horizontal fills)
    // ---------------------------------------------------------------------
    private void drawRoundRect(GuiGraphicsExtractor ctx, int x1, int y1, int x2, int y2, int r, int color) {
        // Fills a full-height centre band, two side wings between the corners, and then each
        // corner one pixel row at a time, with a width of round(sqrt(r² - dy²)). For r = 3, the
        // top rows are 2, 3 and 3 px wide. This assumes r is at most half the width and height, or
        // the bands overlap.
        if (r <= 0) { ctx.fill(x1, y1, x2, y2, color); return; }
        ctx.fill(x1 + r, y1, x2 - r, y2, color);      // center band
        ctx.fill(x1, y1 + r, x1 + r, y2 - r, color);  // left wing
        ctx.fill(x2 - r, y1 + r, x2, y2 - r, color);  // right wing
        for (int i = 0; i < r; i++) {
            int dy = r - 1 - i;
            int dx = (int) Math.round(Math.sqrt(r * r - dy * dy));
            ctx.fill(x1 + r - dx, y1 + i, x1 + r, y1 + i + 1, color);     // TL
            ctx.fill(x2 - r, y1 + i, x2 - r + dx, y1 + i + 1, color);     // TR
            ctx.fill(x1 + r - dx, y2 - i - 1, x1 + r, y2 - i, color);     // BL
            ctx.fill(x2 - r, y2 - i - 1, x2 - r + dx, y2 - i, color);     // BR
        }
    }

    /**
     * Draws four 1 px edges, then for each corner row only the span between this row's arc width
     * and the previous row's, which keeps the curve about one pixel thick.
     */
    private void drawRoundRectOutline(GuiGraphicsExtractor ctx, int x1, int y1, int x2, int y2, int r, int color) {
        ctx.fill(x1 + r, y1, x2 - r, y1 + 1, color);
        ctx.fill(x1 + r, y2 - 1, x2 - r, y2, color);
        ctx.fill(x1, y1 + r, x1 + 1, y2 - r, color);
        ctx.fill(x2 - 1, y1 + r, x2, y2 - r, color);
        for (int i = 0; i < r; i++) {
            int dy = r - 1 - i;
            int dx = (int) Math.round(Math.sqrt(r * r - dy * dy));
            // The top row of an arc has no previous row, so its whole width is drawn.
            if (i == 0) {
                ctx.fill(x1 + r - dx, y1 + i, x1 + r, y1 + i + 1, color);
                ctx.fill(x2 - r, y1 + i, x2 - r + dx, y1 + i + 1, color);
                ctx.fill(x1 + r - dx, y2 - i - 1, x1 + r, y2 - i, color);
                ctx.fill(x2 - r, y2 - i - 1, x2 - r + dx, y2 - i, color);
            } else {
                // dxPrev is the arc width of the row above; the +1 and -1 overlap the spans by a
                // pixel so the curve has no gaps.
                int dxPrev = (int) Math.round(Math.sqrt(r * r - (dy + 1) * (dy + 1)));
                ctx.fill(x1 + r - dx, y1 + i, x1 + r - dxPrev + 1, y1 + i + 1, color);
                ctx.fill(x2 - r + dxPrev - 1, y1 + i, x2 - r + dx, y1 + i + 1, color);
                ctx.fill(x1 + r - dx, y2 - i - 1, x1 + r - dxPrev + 1, y2 - i, color);
                ctx.fill(x2 - r + dxPrev - 1, y2 - i - 1, x2 - r + dx, y2 - i, color);
            }
        }
    }

    @Override
    public void onClose() {
        // Only returns to the parent screen; the working copy is applied only in the Save handler,
        // so every other way of closing discards the edits.
        Minecraft.getInstance().setScreen(parent);
    }

}
