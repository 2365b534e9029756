/*
 * Checks how ConfigManager turns text into typed field values, how it refuses unknown keys and bad
 * values, and how it recovers from an unreadable file, each starting from the reset default
 * config.
 */
package com.seldeza.partyinviter.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class ConfigManagerTest extends GameTest {

    @Test
    void setFieldConvertsToFieldType() {
        // The returned string is the stored value. "yes" is not read as true, so underline becomes
        // false. List fields are split on commas and trimmed, and a blank value gives an empty
        // list.
        assertEquals("false", ConfigManager.setField("underline", "yes"));
        assertEquals("1500", ConfigManager.setField("inviteDedupeMs", "1500"));
        assertEquals("[a, b]", ConfigManager.setField("senderBlacklist", " a, b "));
        assertEquals("[]", ConfigManager.setField("customNameRegex", " "));
        assertEquals("YELLOW", ConfigManager.setField("highlightColor", "YELLOW"));
        assertEquals(List.of("a", "b"), cfg().senderBlacklist);
        assertEquals(1500, cfg().inviteDedupeMs);
    }

    @Test
    void unknownKeyOrBadValueChangesNothing() throws Exception {
        String before = Files.readString(ConfigManager.path());
        // Key lookup is case-sensitive, so Enabled is unknown and gives null. A number that does
        // not parse throws. In every case the file stays exactly as it was.
        assertNull(ConfigManager.setField("Enabled", "false"));
        assertNull(ConfigManager.getField("nope"));
        assertThrows(RuntimeException.class, () -> ConfigManager.setField("maxDigits", "six"));
        assertEquals(6, cfg().maxDigits);
        assertEquals(before, Files.readString(ConfigManager.path()));
    }

    @Test
    void brokenFileGivesDefaultsAndIsRewritten() throws Exception {
        Files.writeString(ConfigManager.path(), "{ not json");
        // Setting 2 in memory lets the test tell that loading a broken file resets to the default
        // 6 instead of keeping the old value.
        cfg().maxDigits = 2;
        ConfigManager.load();
        assertEquals(6, cfg().maxDigits);
        assertTrue(Files.readString(ConfigManager.path()).contains("\"maxDigits\": 6"));
    }
}
