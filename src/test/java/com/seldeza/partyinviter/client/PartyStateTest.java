/*
 * Tests PartyState's timed memories directly: the player's recent own message, used to spot its
 * echo; the per-name seen times; and the once-per-session auto-invite record. A new setActive
 * forgets the last two.
 */
package com.seldeza.partyinviter.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class PartyStateTest extends GameTest {

    @Test
    void ownLineIsAnEchoOnlyWithinWindow() throws Exception {
        // Even with selfEchoGraceMs at 0 the echo counts right away, and only the full text
        // matches. After 550 ms it no longer counts.
        cfg().selfEchoGraceMs = 0;
        say("hello 222 there");
        assertTrue(PartyState.isSelfEcho("<Player> hello 222 there"));
        assertFalse(PartyState.isSelfEcho("<Player> hello"));
        Thread.sleep(550);
        assertFalse(PartyState.isSelfEcho("<Player> hello 222 there"));
    }

    @Test
    void seenExpiresAfterWindowAndSessionResetForgetsIt() throws Exception {
        PartyState.markSeen("Steve");
        // Names are compared without regard to case. A 10 ms window has lapsed after 20 ms, and
        // setting an active party forgets every seen name.
        assertTrue(PartyState.seenWithin("STEVE", 10_000));
        Thread.sleep(20);
        assertFalse(PartyState.seenWithin("Steve", 10));
        PartyState.setActive("222");
        assertFalse(PartyState.seenWithin("Steve", 10_000));
    }

    @Test
    void autoInviteOncePerNamePerSession() {
        // Running tasks sends Steve's invite. "steve" in a different case is neither sent nor
        // queued, but once setActive starts a new session, Steve is invited again.
        PartyState.requestAutoInvite("Steve", cfg());
        mc.runAllTasks();
        PartyState.requestAutoInvite("steve", cfg());
        assertEquals(0, PartyState.queueSize());
        PartyState.setActive("222");
        PartyState.requestAutoInvite("Steve", cfg());
        mc.runAllTasks();
        assertEquals(List.of("/p invite Steve", "/p invite Steve"), sent());
    }
}
