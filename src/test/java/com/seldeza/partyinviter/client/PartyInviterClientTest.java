/*
 * End-to-end tests of the mod in play on the shared client. A typed host message becomes the
 * active party, joiners' lines gain invite clicks, and both clicks and the auto-invite queue send
 * invite commands. Another player's claim or a change of server ends the party. Each test sets its
 * own timing values in the config and advances the mod's timers with ticks and short sleeps.
 */
package com.seldeza.partyinviter.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The jobs that the mod does in play: hosting, joiners, invites and the party's end. */
class PartyInviterClientTest extends GameTest {

    @Test
    void loadsWithDefaultConfigAndRegistersPinv() throws Exception {
        // The config lives under the temporary game folder set in GameTest, and loading wrote the
        // default invite command there.
        assertEquals(gameDir.resolve("config/partyinviter.json"), ConfigManager.path());
        assertTrue(Files.readString(ConfigManager.path()).contains("\"inviteCommand\": \"/p invite {player}\""));
        command("pinv");
        assertTrue(allChat().contains("/pinv host <number>"));
        // Bare /pinv prints help locally, and the command itself is never sent to the server.
        assertTrue(sent().isEmpty());
    }

    @Test
    void hostMessageStartsHostingAfterGraceAtOnceOrOnEcho() {
        // First case: with a zero grace period the host message is sent, but the party only
        // becomes active on the next tick.
        cfg().hostDenyGraceMs = 0;
        say("222 for axe");
        assertEquals(List.of("222 for axe"), sent());
        assertNull(PartyState.getActive());
        tick();
        assertEquals("222", PartyState.getActive());
        assertTrue(lastText().startsWith("[PartyInviter] Hosting party 222"));

        // Second case: with cancelPartyOnDeniedMessage off, hosting 333 takes effect at once,
        // without waiting for a tick.
        cfg().cancelPartyOnDeniedMessage = false;
        say("333 for bow");
        assertEquals("333", PartyState.getActive());

        // Third case: with cancelling on and a 60 s grace period, a tick is not enough and 333
        // stays. The server echoing the player's own line, 444 for axe, is what switches the party
        // to 444.
        cfg().cancelPartyOnDeniedMessage = true;
        cfg().hostDenyGraceMs = 60_000;
        say("444 for axe");
        tick();
        assertEquals("333", PartyState.getActive());
        playerChat("Player", "444 for axe");
        assertEquals("444", PartyState.getActive());
    }

    @Test
    void denyPhraseWithinGraceDropsPendingParty() {
        cfg().hostDenyGraceMs = 60_000;
        say("222 for axe");
        // A deny phrase from the server inside the grace period drops the pending party. Even a
        // later tick with zero grace then has nothing to activate.
        system("You are sending messages too quickly");
        assertTrue(lastText().contains("Host message blocked — not hosting 222"));
        assertNull(PartyState.getPending());
        cfg().hostDenyGraceMs = 0;
        tick();
        assertNull(PartyState.getActive());
    }

    @Test
    void joinerLinesComeBackClickable() {
        command("pinv host 222");
        system("Steve: 222");
        assertEquals("Steve: 222 [+Invite]", lastText());
        assertEquals("/p invite Steve", lastClick());
        // Chat from Alex adds exactly one line, and that line is the one carrying the invite.
        int lines = chat().size();
        playerChat("Alex", "222");
        assertEquals(lines + 1, chat().size());
        assertEquals("<Alex> 222 [+Invite]", lastText());
        assertEquals("/p invite Alex", lastClick());
    }

    @Test
    void clickSendsInviteToServer() {
        command("pinv host 222");
        system("Steve: 222");
        // The clicked command is run without its slash, and it shows up in the sent list, slash
        // included, as an invite to the server.
        command(lastClick().substring(1));
        assertEquals(List.of("/p invite Steve"), sent());
    }

    @Test
    void autoInviteSendsFirstAtOnceAndQueuesNext() throws Exception {
        // By the first tick only Steve's invite has gone out. Alex waits in the queue, and Steve's
        // second line adds nothing. Once 550 ms have passed the 500 ms cooldown, two ticks send
        // Alex's invite alone.
        cfg().autoInvite = true;
        cfg().autoInviteCooldownMs = 500;
        command("pinv host 222");
        system("Steve: 222");
        system("Alex: 222");
        system("Steve: 222");
        tick();
        assertEquals(List.of("/p invite Steve"), sent());
        Thread.sleep(550);
        tick();
        tick();
        assertEquals(List.of("/p invite Steve", "/p invite Alex"), sent());
    }

    @Test
    void anotherPlayersHostMessageEndsParty() {
        command("pinv host 222");
        // Under the default settings, another player's host line for our number ends hosting.
        system("Steve: 222 for sword");
        assertNull(PartyState.getActive());
        assertTrue(lastText().contains("Party 222 was claimed by Steve"));
    }

    @Test
    void joiningAnotherServerStopsParty() {
        command("pinv host 222");
        // Joining a server again, even under the same name, stops the party.
        mc.joinServer("Player");
        mc.runAllTasks();
        assertNull(PartyState.getActive());
        assertTrue(lastText().contains("party stopped"));
    }
}
