/*
 * Drives each /pinv subcommand through the connection's command dispatcher and checks what it does
 * to the shared config, the party state, the config file and the chat. Every test starts from the
 * defaults that GameTest restores, such as auto-invite off and minDigits 1. Assertions read the
 * last chat line, so the order of commands within a test matters.
 */
package com.seldeza.partyinviter.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.gui.components.ChatComponent;

import org.junit.jupiter.api.Test;

/** The /pinv commands, typed as the player types them. */
class CommandsTest extends GameTest {

    @Test
    void toggleFlipsAndSavesEnabled() throws Exception {
        // The config starts enabled, so the first toggle turns it off and the second turns it back
        // on. The file check shows that the change is written to disk and not only held in memory.
        command("pinv toggle");
        assertFalse(cfg().enabled);
        assertEquals("PartyInviter: disabled", lastText());
        assertTrue(Files.readString(ConfigManager.path()).contains("\"enabled\": false"));
        command("pinv toggle");
        assertTrue(cfg().enabled);
    }

    @Test
    void statusShowsPartyAndQueueOnlyWithAutoInvite() {
        command("pinv status");
        assertTrue(allChat().contains("hosting: (none)"));
        assertEquals("auto-invite: off", lastText());
        // Auto-invite is switched on in memory only. The status line then adds the interval, 700ms
        // under the default config, and the queue length, which is 0 because nobody has joined.
        cfg().autoInvite = true;
        command("pinv host 222");
        command("pinv status");
        assertTrue(allChat().contains("hosting: 222"));
        assertEquals("auto-invite: on (interval 700ms, queued 0)", lastText());
    }

    @Test
    void hostAndClearSetAndDropParty() {
        // Hosting by command sets the party at once, with no tick or grace period, unlike a host
        // message typed in chat.
        command("pinv host 333");
        assertEquals("333", PartyState.getActive());
        assertEquals("[PartyInviter] Hosting party 333", lastText());
        command("pinv clear");
        assertNull(PartyState.getActive());
        assertEquals("[PartyInviter] party cleared — invites off.", lastText());
    }

    @Test
    void reloadReadsEditedFile() throws Exception {
        // The file holds only inviteCommand. The config in memory does not see this edit until
        // reload reads the file.
        Files.writeString(ConfigManager.path(), "{\"inviteCommand\": \"/party add {player}\"}");
        command("pinv reload");
        assertEquals("/party add {player}", cfg().inviteCommand);
        assertEquals("[PartyInviter] config reloaded.", lastText());
    }

    @Test
    void setChangesAndSavesValueAndCompletesKeys() throws Exception {
        command("pinv set maxDigits 4");
        assertEquals(4, cfg().maxDigits);
        assertEquals("maxDigits = 4", lastText());
        assertTrue(Files.readString(ConfigManager.path()).contains("\"maxDigits\": 4"));
        // With a trailing space the last word is empty, so every key is offered in listKeys order.
        // With "se", only the literal set among pinv's subcommands starts with that prefix.
        assertEquals(ConfigManager.listKeys(), connection().commands.getCompletionSuggestions("pinv set ", connection().source));
        assertEquals(List.of("set"), connection().commands.getCompletionSuggestions("pinv se", connection().source));
    }

    @Test
    void setAndGetReportUnknownKeyBadValueAndIncompleteCommand() {
        // Unknown keys and values that do not parse are reported in chat rather than thrown. The
        // failed set leaves minDigits at its default of 1.
        command("pinv set nope 1");
        assertEquals("Unknown key: nope", lastText());
        command("pinv get nope");
        assertEquals("Unknown key: nope", lastText());
        command("pinv set minDigits abc");
        assertTrue(lastText().startsWith("Invalid value: "));
        assertEquals(1, cfg().minDigits);
        // A missing value is caught by the dispatcher itself, which reports an unknown or
        // incomplete command. None of these lines reach the server.
        command("pinv set minDigits");
        assertTrue(lastText().startsWith("Unknown or incomplete command"));
        assertTrue(sent().isEmpty());
    }

    @Test
    void getShowsOneValue() {
        command("pinv get inviteCommand");
        assertEquals("inviteCommand = /p invite {player}", lastText());
    }

    @Test
    void listPrintsEveryKeyAndFile() {
        command("pinv list");
        int keys = ConfigManager.listKeys().size();
        // Output is a header line, the key lines and a closing line with the file path, hence keys
        // plus 2.
        assertEquals(keys + 2, chat().size());
        assertEquals("── PartyInviter config (" + keys + " keys) ──", ChatComponent.plain(chat().get(0)));
        assertEquals("config file: " + ConfigManager.path(), lastText());
    }

    @Test
    void testDescribesWhatIsReadFromLine() {
        // With no party hosted, the test subcommand still runs the parsers on the rest of the
        // line. It reports the number 222, the sender Steve with the [VIP] tag passed over, and
        // that the word for is present.
        command("pinv test [VIP] Steve: 222 for axe");
        assertEquals("active=(none)  number=222  sender=Steve  hasFor=true", lastText());
    }

    @Test
    void clicktestShowsClickableInvite() {
        // Nothing is hosted, yet the sample line still carries an invite click for Steve.
        command("pinv clicktest");
        assertEquals("/p invite Steve", ChatComponent.clickCommand(chat().get(0)));
    }

    @Test
    void helpAndBarePinvListCommands() {
        // Bare /pinv must print exactly the same lines as /pinv help, so the chat is cleared
        // between the two.
        command("pinv help");
        String help = allChat();
        assertTrue(help.contains("/pinv reload — reload config from disk"));
        chat().clear();
        command("pinv");
        assertEquals(help, allChat());
    }
}
