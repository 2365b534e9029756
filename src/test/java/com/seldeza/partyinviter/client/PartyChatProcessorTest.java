/*
 * Feeds chat lines to PartyChatProcessor while party 222 is hosted, both directly and through the
 * connection's chat handlers. It checks which lines come back with an invite click and which stay
 * as they were. Config changes are made on the live object after hosting.
 */
package com.seldeza.partyinviter.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Which incoming lines become invites, with party 222 hosted. */
class PartyChatProcessorTest extends GameTest {

    @BeforeEach
    void host() {
        command("pinv host 222");
    }

    @Test
    void actionBarIsSkippedUnlessIgnoreOverlayIsOff() {
        Component bar = Component.literal("Steve: 222");
        // The third argument marks an action-bar line. By default the very same object comes back
        // untouched; with ignoreOverlay off, the line gains the invite click.
        assertSame(bar, PartyChatProcessor.process(bar, null, true));
        cfg().ignoreOverlay = false;
        assertEquals("/p invite Steve", ChatComponent.clickCommand(PartyChatProcessor.process(bar, null, true)));
    }

    @Test
    void blacklistedMessagesAndFilteredSendersStayPlain() {
        // A blacklisted phrase blocks the line whatever the sender. Steve then fails the
        // whitelist, and Bob passes it but is blocked by lowercase bob in the blacklist. Only
        // Alex, matched through lowercase alex, gets an invite.
        cfg().messageBlacklist = List.of("[Shop]");
        system("[Shop] Steve: 222");
        assertNull(lastClick());
        cfg().senderWhitelist = List.of("alex", "Bob");
        cfg().senderBlacklist = List.of("bob");
        system("Steve: 222");
        assertNull(lastClick());
        system("Bob: 222");
        assertNull(lastClick());
        system("Alex: 222");
        assertEquals("/p invite Alex", lastClick());
    }

    @Test
    void ownLinesStayPlain() {
        // The local player is named Player. A system line from lowercase player and the player's
        // own chat message both stay plain.
        system("player: 222");
        assertNull(lastClick());
        playerChat("Player", "222");
        assertEquals("<Player> 222", lastText());
        assertNull(lastClick());
    }

    @Test
    void overrideWithEnableOverrideOffKeepsPartyButInvitesNobody() {
        cfg().enableOverride = false;
        // A line containing for is another host message for the same number. With enableOverride
        // off, the party stays 222 but Steve is not offered an invite.
        system("Steve: 222 for sword");
        assertEquals("222", PartyState.getActive());
        assertNull(lastClick());
    }

    @Test
    void dedupeSkipsRepeatJoinerWithinWindow() throws Exception {
        // With a 400 ms window, Steve's second line is left plain. After a 450 ms sleep, which is
        // past the window, the same line is clickable again.
        cfg().dedupeInvites = true;
        cfg().inviteDedupeMs = 400;
        system("Steve: 222");
        system("Steve: 222 again");
        assertNull(lastClick());
        Thread.sleep(450);
        system("Steve: 222 again");
        assertEquals("/p invite Steve", lastClick());
    }

    @Test
    void recolorSplitsLineAroundNumber() {
        // With both click options off and recolouring on, the line is split into three siblings.
        // Only the number gets the colour and the underline, and the lowercase name gold still
        // resolves to GOLD. The text before the number carries no click.
        cfg().recolorNumber = true;
        cfg().clickWholeMessage = false;
        cfg().appendInviteButton = false;
        cfg().highlightColor = "gold";
        system("Steve: 222 pls");
        List<Component> parts = last().getSiblings();
        assertEquals(List.of("Steve: ", "222", " pls"), parts.stream().map(Component::getString).toList());
        assertNull(parts.get(0).getStyle().clickEvent());
        assertEquals(ChatFormatting.GOLD.getColor(), parts.get(1).getStyle().color());
        assertEquals(true, parts.get(1).getStyle().underlined());
    }

    @Test
    void everyClickOptionOffLeavesLineAndJoinerUnseen() {
        // With no click offered in any form, the processor returns the same component and does not
        // record Steve as seen.
        cfg().clickWholeMessage = false;
        cfg().appendInviteButton = false;
        Component line = Component.literal("Steve: 222");
        assertSame(line, PartyChatProcessor.process(line, null, false));
        assertFalse(PartyState.seenWithin("Steve", 10_000));
    }
}
