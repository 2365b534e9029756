package com.seldeza.partyinviter.client;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds party numbers in a chat message.
 *
 * Two modes:
 *  - HOST trigger: the message must also contain a configured keyword as a word
 *    ("222 for axe") so we don't mistake random numbers in normal chat for parties.
 *  - JOIN trigger: any number in a joiner line ("Name »111").
 */
public final class NumberParser {

    private NumberParser() {
    }

    /** Word-boundary-aware pattern for a specific number (won't match 2222 for 222). */
    public static Pattern tokenPattern(String number) {
        // \w lookarounds mean "2222", "a222" and "222x" do not match 222. Letters, digits and '_'
        // all block here, unlike KeywordUtil.
        return Pattern.compile("(?<![\\w])" + Pattern.quote(number) + "(?![\\w])");
    }

    /** Returns true if {@code text} contains the exact number as its own token. */
    public static boolean containsNumber(String text, String number) {
        if (text == null || number == null || number.isEmpty()) {
            return false;
        }
        return tokenPattern(number).matcher(text).find();
    }

    private static Pattern anyNumberPattern(Config cfg) {
        // With minDigits 0 and maxDigits 3 the range is {1,3}. With minDigits 4 and maxDigits 3 it
        // is {4,4}.
        int min = Math.max(1, cfg.minDigits);
        int max = Math.max(min, cfg.maxDigits);
        // A run longer than max never matches part of itself: with max 6, "1234567" finds nothing.
        return Pattern.compile("(?<![\\w])(\\d{" + min + "," + max + "})(?![\\w])");
    }

    /**
     * The number you're SAYING in order to host the party ("222 for axe"). With
     * requireForToHost ON the text must contain the configured keyword as its own
     * word — so unrelated words like "information" can't trigger. Returns the first
     * number with minDigits..maxDigits digits, or null.
     */
    public static String findHostNumber(String text, Config cfg) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        // The keyword may sit anywhere in the text, not only beside the number.
        if (cfg.requireForToHost && !KeywordUtil.contains(text, cfg.hostKeyword)) {
            return null;
        }
        Matcher m = anyNumberPattern(cfg).matcher(text);
        // Only the first match counts: "12 for 345" gives "12".
        if (m.find()) {
            return m.group(1);
        }
        return null;
    }

    /** First number of the configured length anywhere in text, or null. */
    public static String firstNumber(String text, Config cfg) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        Matcher m = anyNumberPattern(cfg).matcher(text);
        return m.find() ? m.group(1) : null;
    }
}
