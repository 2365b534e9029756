/*
 * Opens the mod's config screen, either through /pinv config or through the Mod Menu entry point,
 * and edits values by clicking at fixed GUI coordinates. The screen edits a working copy: the live
 * config stays unchanged until Save, which writes the file and closes the screen. Cancel drops the
 * edits and returns to the parent screen.
 */
package com.seldeza.partyinviter.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seldeza.partyinviter.client.modmenu.ConfigScreen;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.Test;

/** The config screen on the stand-in's 640x360 GUI, clicked where its rows are drawn. */
class ConfigScreenTest extends GameTest {

    static void click(double x, double y) {
        // The false argument marks a single click rather than a double click.
        mc.screen.mouseClicked(new MouseButtonEvent(x, y), false);
    }

    static void type(double x, double y, String text) {
        // The click must come first because it gives the field focus, and the text goes to
        // whichever widget is focused afterwards.
        click(x, y);
        ((EditBox) mc.screen.getFocused()).setValue(text);
    }

    @Test
    void editsWorkingCopyUntilSaveOrCancel() {
        command("pinv config");
        assertInstanceOf(ConfigScreen.class, mc.screen);
        click(60, 90);                              // Joiners tab
        click(570, 160);                            // Auto-invite toggle
        type(500, 115, "/party invite {player}");   // Invite command field
        click(60, 120);                             // Filtering tab
        type(500, 275, "spam, ads");                // Message blacklist field
        click(60, 150);                             // Appearance tab
        click(400, 145);                            // RED swatch
        // Every edit so far touches only the working copy, so the live config still has
        // auto-invite off.
        assertFalse(cfg().autoInvite);
        click(60, 58);                              // Host tab
        mc.screen.mouseScrolled(300, 200, 0, -1);   // Min digits row now ends just above the buttons
        click(560, 312);                            // Save, where that row's box would reach
        assertEquals(null, mc.screen);
        // This object is kept from before the reload to show that Save updated the live config
        // too, not only the file.
        Config saved = cfg();
        ConfigManager.load();
        assertTrue(cfg().autoInvite);
        assertEquals("/party invite {player}", cfg().inviteCommand);
        assertEquals(List.of("spam", "ads"), cfg().messageBlacklist);
        assertEquals("RED", cfg().highlightColor);
        assertEquals("RED", saved.highlightColor);

        // Second round: toggling auto-invite again and then cancelling must leave the saved true
        // value on disk.
        command("pinv config");
        click(60, 90);
        click(570, 160);
        click(480, 320);                            // Cancel
        ConfigManager.load();
        assertTrue(cfg().autoInvite);
    }

    @Test
    void modMenuFactoryOpensScreenOverParent() {
        Screen parent = new Screen(Component.literal("Mods")) {
        };
        // The first modmenu entry point is the mod's factory. Opening it over a parent screen and
        // pressing Cancel must bring back that exact parent object.
        ModMenuApi api = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0);
        mc.setScreen(api.getModConfigScreenFactory().create(parent));
        assertInstanceOf(ConfigScreen.class, mc.screen);
        click(480, 320);
        assertSame(parent, mc.screen);
    }
}
