/*
 * Tests the text rules without the game, each on a fresh Config: which number counts as a host
 * number, the digit limits, whole-token matching, the for keyword, and how a sender name is taken
 * from a line.
 */
package com.seldeza.partyinviter.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The text rules: NumberParser, KeywordUtil and NameParser. */
class ParsersTest {

    @Test
    void hostNumberNeedsKeywordOnlyWhenRequired() {
        // The defaults require the for keyword. "information" contains the letters but not the
        // word. When there are two numbers, the first, 12, is taken.
        Config cfg = new Config();
        assertNull(NumberParser.findHostNumber("222 axe", cfg));
        assertNull(NumberParser.findHostNumber("information 222", cfg));
        assertEquals("12", NumberParser.findHostNumber("12 for 345", cfg));
        cfg.requireForToHost = false;
        assertEquals("222", NumberParser.findHostNumber("222 axe", cfg));
    }

    @Test
    void digitBoundsAreClamped() {
        // With minDigits 0, a one-digit 7 counts, while 1234 is too long for maxDigits 3. Once
        // minDigits 4 exceeds maxDigits 3, 123 is too short but 1234 still counts, so the larger
        // minimum wins over the smaller maximum.
        Config cfg = new Config();
        cfg.minDigits = 0;
        cfg.maxDigits = 3;
        assertEquals("7", NumberParser.firstNumber("7 and 1234", cfg));
        assertNull(NumberParser.firstNumber("1234", cfg));
        cfg.minDigits = 4;
        assertNull(NumberParser.firstNumber("123", cfg));
        assertEquals("1234", NumberParser.firstNumber("123 1234 12345", cfg));
    }

    @Test
    void numbersMatchOnlyAsWholeTokens() {
        // A match needs no digit, letter or underscore on either side. So 222 fails inside 2222,
        // a222, 222x or 222_, while brackets and punctuation around it are fine.
        assertFalse(NumberParser.containsNumber("2222", "222"));
        assertFalse(NumberParser.containsNumber("a222 222x 222_", "222"));
        assertTrue(NumberParser.containsNumber("Steve:(222)!", "222"));
    }

    @Test
    void keywordIsBlockedOnlyByLetters() {
        // Only letters next to the word block it, so for followed by an underscore, with digits in
        // front, still counts. The comparison ignores case, and an empty keyword never matches.
        assertFalse(KeywordUtil.contains("information", "for"));
        assertTrue(KeywordUtil.contains(": 1234for_axe", "FOR"));
        assertFalse(KeywordUtil.contains("for", ""));
    }

    @Test
    void nameParserStripsColourCodesAndTakesLastTokenBeforeSeparator() {
        Config cfg = new Config();
        // Both § and & colour codes are stripped. Of the words before the separator, the last one
        // is the name, so the [VIP] tag is passed over.
        assertEquals("Steve", NameParser.parse("§a[VIP] &bSteve: 222", cfg));
        assertEquals("Alex", NameParser.parse("Alex » 222", cfg));
        assertNull(NameParser.parse("no separator here", cfg));
        // When nothing comes before the separator the result is null, not an empty name. With
        // nameSeparators set to "|", Bob is taken from before the bar rather than from before the
        // later colon.
        assertNull(NameParser.parse(": 222", cfg));
        cfg.nameSeparators = "|";
        assertEquals("Bob", NameParser.parse("Bob | 222: x", cfg));
    }

    @Test
    void customRegexComesFirstAndBadOnesAreSkipped() {
        Config cfg = new Config();
        // An invalid pattern and a pattern with no capturing group are both passed over. The third
        // pattern supplies group 1, and a line it does not match falls back to the separator rule.
        cfg.customNameRegex = List.of("(", "no group", "^\\[Party\\] (\\w+) says");
        assertEquals("Zed", NameParser.parse("[Party] Zed says: 222", cfg));
        assertEquals("Other", NameParser.parse("Other: 222", cfg));
    }
}
