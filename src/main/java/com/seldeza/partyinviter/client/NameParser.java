package com.seldeza.partyinviter.client;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pulls a sender's name out of a chat line. User-configured custom regexes are
 * tried first; otherwise the name is the last name-like token before the first
 * separator character.
 */
public final class NameParser {

    private NameParser() {
    }

    /** Section-sign + legacy '&' color/format codes — stripped before parsing. */
    private static final Pattern COLOR_CODES = Pattern.compile("(?i)[§&][0-9A-FK-OR]");

    /** A Minecraft-style name token. */
    private static final Pattern WORD_TOKEN = Pattern.compile("[A-Za-z0-9_]{1,16}");

    /**
     * Returns null for empty input, for a line with no separator, or for a line starting with one.
     */
    public static String parse(String flat, Config cfg) {
        if (flat == null || flat.isEmpty()) {
            return null;
        }
        // Codes go first so "§aSteve: hi" yields "Steve" and not "aSteve".
        String s = COLOR_CODES.matcher(flat).replaceAll("");

        // 1) user-configured custom regexes, tried first, one capture group = name.
        for (String rx : cfg.customNameRegex) {
            if (rx == null || rx.isEmpty()) {
                continue;
            }
            try {
                Matcher m = Pattern.compile(rx).matcher(s);
                // A regex without a capture group is skipped. The first regex that captures a
                // non-empty name wins, even over a separator match.
                if (m.find() && m.groupCount() >= 1) {
                    String g = m.group(1);
                    if (g != null && !g.isEmpty()) {
                        return g;
                    }
                }
            } catch (Exception ignored) {
                // invalid user regex -> skip it
            }
        }

        // 2) find the first separator character
        String seps = (cfg.nameSeparators == null || cfg.nameSeparators.isEmpty()) ? ":" : cfg.nameSeparators;
        int idx = -1;
        for (int i = 0; i < s.length(); i++) {
            if (seps.indexOf(s.charAt(i)) >= 0) {
                idx = i;
                break;
            }
        }
        // idx 0 means the line starts with a separator, which leaves no room for a name.
        if (idx <= 0) {
            return null;
        }
        String before = s.substring(0, idx);

        // 3) the last name-like token before the separator is the sender
        Matcher m = WORD_TOKEN.matcher(before);
        String last = null;
        // The last token wins, so "[VIP] Steve: hi" gives "Steve". A run over 16 characters
        // splits: 20 letters give a 16-character token and then the 4-character tail, which is
        // returned.
        while (m.find()) {
            last = m.group();
        }
        return last;
    }
}
