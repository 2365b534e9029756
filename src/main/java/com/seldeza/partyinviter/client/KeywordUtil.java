package com.seldeza.partyinviter.client;

import java.util.regex.Pattern;

/**
 * Keyword matching. A plain substring match can falsely trigger on words that
 * merely CONTAIN the keyword ("information" contains "for"), so the keyword is
 * matched case-insensitively as a whole WORD. Only letters count as word
 * characters, so digits and punctuation around the keyword (e.g. ": 1234 for axe")
 * never block a match.
 */
public final class KeywordUtil {

    private KeywordUtil() {
    }

    public static boolean contains(String text, String keyword) {
        if (text == null || keyword == null || keyword.isEmpty()) {
            return false;
        }
        // Only letters around the keyword block it. "information" does not match "for", but
        // "1234for" does. The keyword is quoted so it is taken literally, and the pattern is
        // compiled on every call.
        Pattern p = Pattern.compile("(?i)(?<![\\p{L}])" + Pattern.quote(keyword) + "(?![\\p{L}])");
        return p.matcher(text).find();
    }
}
