package com.seldeza.partyinviter.client;

import java.util.ArrayList;
import java.util.List;

/**
 * All user-facing settings.
 */
public class Config {

    // ---------- Master & debug ----------
    public boolean enabled = true;
    public boolean debugLogging = false;

    // ---------- Hosting trigger (auto-party) ----------
    public boolean requireForToHost = true;   // "222 for axe" style
    /**
     * Matched as a whole word by KeywordUtil, case-insensitively.
     */
    public String hostKeyword = "for";
    /**
     * Clamped where the pattern is built: below 1 becomes 1, and maxDigits below minDigits becomes
     * minDigits.
     */
    public int minDigits = 1;
    public int maxDigits = 6;
    public boolean enableOverride = true;     // already hosting another? overwrite it
    public String overrideKeyword = "for";    // how your own message triggers override

    // ---------- Quit / exit handling ----------
    public boolean stopPartyOnServerChange = true;      // clear party when you leave the server
    public boolean cancelPartyOnDeniedMessage = true;   // clear party if server denies you hosting
    /**
     * Milliseconds.
     */
    public int hostDenyGraceMs = 2500;                  // window for the deny message to arrive
    /** Lowercase substrings to look for in system msgs to detect host-denied (configurable for other servers). */
    public List<String> hostDenyPhrases = new ArrayList<>(List.of(
            "too quickly", "too similar", "wait before", "slow down", "talking too fast",
            "sending too fast", "please wait"));
    /** Command sent to invite a player. {player} is replaced. */
    public String inviteCommand = "/p invite {player}";
    public boolean autoInvite = false;               // invite joiners automatically
    /**
     * Milliseconds.
     */
    public int autoInviteCooldownMs = 700;            // queued auto-invites fire one at a time, this gap apart

    // ---------- Clickable messages ----------
    public boolean clickWholeMessage = true;    // make entire detected message clickable
    public boolean recolorNumber = false;       // recolor just the number in place - off by default
    /** Append a distinct clickable "[+Invite]" button to the message. */
    public boolean appendInviteButton = true;
    /**
     * The leading space keeps the button apart from the message text.
     */
    public String inviteButtonText = " [+Invite]";

    // ---------- Sending ----------
    public boolean dedupeInvites = false;       // dedupe /p invite spam (off by default)
    /**
     * Milliseconds; only used while dedupeInvites is true.
     */
    public int inviteDedupeMs = 8000;

    // ---------- Detection ----------
    public boolean scanSystemMessages = true;
    public boolean scanPlayerMessages = true;
    /**
     * Only the action bar is skipped; chat lines are still scanned.
     */
    public boolean ignoreOverlay = true;   // skip action bar
    /** Regex patterns; if any matches the message, it's ignored. */
    public List<String> messageBlacklist = new ArrayList<>();
    /** If non-empty, only senders in this list are processed. */
    public List<String> senderWhitelist = new ArrayList<>();
    /** Senders to always ignore. */
    public List<String> senderBlacklist = new ArrayList<>();

    /** Characters that separate a name from the message, e.g. ':', '»'. Used when
     *  no customNameRegex matches. */
    public String nameSeparators = ":»>";
    /** Optional custom regexes with ONE capture group = sender name. Tried in order. */
    public List<String> customNameRegex = new ArrayList<>();

    // ---------- Visuals ----------
    public String highlightColor = "GREEN";
    public boolean underline = true;
    public boolean bold = false;
    public boolean italic = false;
    public boolean translucentUI = false;

    // ---------- Notifications ----------
    public boolean notifyOnHost = true;
    public boolean notifyOnOverride = true;
    /** Play a sound on your machine whenever someone joins. */
    public boolean playSoundOnJoiner = true;
    /** Sound-registry id to play (vanilla or any other mod). */
    public String joinerSound = "minecraft:block.note_block.pling";

    // ---------- Self-join dedup ----------
    /** Grace window (ms) for suppressing processing of your own echoed chat line. */
    public int selfEchoGraceMs = 1500;

    /** Returns a deep-enough copy so the GUI can edit without mutating the live config. */
    public Config copy() {
        // Every field must be copied here. One left out reverts to its default on the copy, and
        // apply() would save that default.
        Config c = new Config();
        c.enabled = enabled; c.debugLogging = debugLogging;
        c.requireForToHost = requireForToHost; c.hostKeyword = hostKeyword;
        c.minDigits = minDigits; c.maxDigits = maxDigits;
        c.enableOverride = enableOverride; c.overrideKeyword = overrideKeyword;
        c.stopPartyOnServerChange = stopPartyOnServerChange;
        c.cancelPartyOnDeniedMessage = cancelPartyOnDeniedMessage; c.hostDenyGraceMs = hostDenyGraceMs;
        // Lists get fresh ArrayLists so GUI edits do not reach the live config. Strings and
        // primitives can be shared.
        c.hostDenyPhrases = new ArrayList<>(hostDenyPhrases);
        c.inviteCommand = inviteCommand;
        c.autoInvite = autoInvite; c.autoInviteCooldownMs = autoInviteCooldownMs;
        c.clickWholeMessage = clickWholeMessage; c.recolorNumber = recolorNumber;
        c.appendInviteButton = appendInviteButton; c.inviteButtonText = inviteButtonText;
        c.dedupeInvites = dedupeInvites; c.inviteDedupeMs = inviteDedupeMs;
        c.scanSystemMessages = scanSystemMessages; c.scanPlayerMessages = scanPlayerMessages;
        c.ignoreOverlay = ignoreOverlay;
        c.messageBlacklist = new ArrayList<>(messageBlacklist);
        c.senderWhitelist = new ArrayList<>(senderWhitelist);
        c.senderBlacklist = new ArrayList<>(senderBlacklist);
        c.nameSeparators = nameSeparators;
        c.customNameRegex = new ArrayList<>(customNameRegex);
        c.highlightColor = highlightColor; c.underline = underline; c.bold = bold; c.italic = italic;
        c.translucentUI = translucentUI;
        c.notifyOnHost = notifyOnHost; c.notifyOnOverride = notifyOnOverride;
        c.playSoundOnJoiner = playSoundOnJoiner; c.joinerSound = joinerSound;
        c.selfEchoGraceMs = selfEchoGraceMs;
        return c;
    }
}
