package com.seldeza.partyinviter.client;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Client-side session state: the active party number, the pending host candidate, the
 * "seen" dedup map, the staggered auto-invite queue, and self-echo detection.
 *
 * <p>Setting a new active number or clearing the party resets the seen map and the
 * auto-invite queue.</p>
 */
public final class PartyState {

    private PartyState() {}

    // ---- active party number --------------------------------------------------------------

    private static volatile String activeNumber = null;
    /**
     * Volatile so that writes from the chat send event are visible to the tick and receive
     * handlers.
     */
    private static volatile long activeSince = 0L;
    private static volatile String lastSentMessage = null;
    private static volatile long lastSentAt = 0L;
    private static volatile String pendingNumber = null;
    private static volatile String pendingMessage = null;
    private static volatile long pendingSince = 0L;

    /**
     * Called with the raw text of every outgoing chat line. Used to start party mode when the
     * player broadcasts their party number.
     */
    public static void onLocalChat(String message) {
        Config cfg = ConfigManager.get();
        if (!cfg.enabled || message == null) return;

        // Recorded for every outgoing line, including lines without a host number, so isSelfEcho
        // can suppress their echoes.
        lastSentMessage = message;
        lastSentAt = System.currentTimeMillis();

        // A newer line supersedes an earlier still-unresolved candidate.
        if (pendingNumber != null) commitPending();

        String num = NumberParser.findHostNumber(message, cfg);
        if (num == null) return;

        // When guarding against denied host messages, hold the number as pending until the
        // server keeps or rejects this message.
        if (cfg.cancelPartyOnDeniedMessage) {
            pendingNumber = num;
            pendingMessage = message;
            // Starts the grace window measured by pendingWithinGrace and tickPending.
            pendingSince = System.currentTimeMillis();
            if (cfg.debugLogging) PartyInviterClient.LOGGER.info("[PartyInviter] pending host {} (awaiting confirm)", num);
        } else {
            startHosting(num);
        }
    }

    private static void startHosting(String num) {
        Config cfg = ConfigManager.get();
        setActive(num);
        if (cfg.notifyOnHost) {
            ClientFeedback.chat("§a[PartyInviter] Hosting party §f" + num
                    + "§a — players who type it become clickable to invite"
                    + (cfg.autoInvite ? " §7(auto-invite on)" : "") + ".");
        }
        if (cfg.debugLogging) PartyInviterClient.LOGGER.info("[PartyInviter] hosting party number {}", num);
    }

    /** The not-yet-committed host candidate, or {@code null}. */
    public static String getPending() {
        return pendingNumber;
    }

    /** True while a candidate was found recently enough to still be relevant ({@code ms} window). */
    public static boolean pendingWithinGrace(long ms) {
        // A negative ms is clamped to 0, which always yields false.
        return pendingNumber != null && (System.currentTimeMillis() - pendingSince) < Math.max(0, ms);
    }

    /** True if this chat line echoes back the message that produced the pending candidate. */
    public static boolean pendingEchoed(String flat) {
        // Echo detection needs the received line to contain the sent text verbatim.
        return pendingMessage != null && flat != null && flat.contains(pendingMessage);
    }

    /** Drops a pending candidate (its host message was just denied) — we never start hosting. */
    public static void discardPending() {
        if (pendingNumber != null && ConfigManager.get().debugLogging) {
            PartyInviterClient.LOGGER.info("[PartyInviter] host {} blocked — not starting party", pendingNumber);
        }
        pendingNumber = null;
        pendingMessage = null;
    }

    /** Promotes a pending candidate to a real, active party. */
    public static void commitPending() {
        // Cleared before startHosting so a call re-entering during it cannot host the same number
        // twice.
        String n = pendingNumber;
        pendingNumber = null;
        pendingMessage = null;
        if (n != null) startHosting(n);
    }

    /**
     * Polled from the client tick: promotes the pending candidate once {@code hostDenyGraceMs}
     * has passed without a denial. Denial itself is detected by {@link PartyChatProcessor}.
     */
    public static void tickPending() {
        if (pendingNumber == null) return;
        long grace = Math.max(0, ConfigManager.get().hostDenyGraceMs);
        // A grace of 0 commits on the next tick in which a player exists.
        if (System.currentTimeMillis() - pendingSince >= grace) {
            commitPending();
        }
    }

    /** The number currently broadcast for this game, or {@code null} if not hosting. */
    public static String getActive() {
        return activeNumber;
    }

    /** Epoch millis when the active number was last set, or 0 if it never was. */
    public static long activeSince() {
        return activeSince;
    }

    /** Sets the active party number directly. Resets the session. */
    public static void setActive(String num) {
        activeNumber = num;
        activeSince = System.currentTimeMillis();
        // Runs even when the number is unchanged, so re-hosting the same number forgets seen
        // players and queued invites.
        resetSession();
    }

    /** Stops hosting and clears all session state. */
    public static void clear() {
        activeNumber = null;
        pendingNumber = null;
        pendingMessage = null;
        resetSession();
    }

    private static void resetSession() {
        // The seen map is concurrent and is cleared outside queueLock.
        seen.clear();
        synchronized (queueLock) {
            queue.clear();
            handled.clear();
            // Zero lets the next auto-invite request send immediately.
            nextAllowedAt = 0;
        }
    }

    // ---- self-echo detection --------------------------------------------------------------

    /**
     * True if this incoming line contains the message we just sent, within the self-echo
     * grace window (at least 500 ms).
     */
    public static boolean isSelfEcho(String flat) {
        Config cfg = ConfigManager.get();
        if (lastSentMessage == null || lastSentMessage.isEmpty() || flat == null) return false;
        // Example: a selfEchoGraceMs of 200 still gives a 500 ms window.
        long window = Math.max(500, cfg.selfEchoGraceMs);
        if (System.currentTimeMillis() - lastSentAt > window) return false;
        return flat.contains(lastSentMessage);
    }

    // ---- "seen this session" dedup --------------------------------------------------------

    private static final ConcurrentMap<String, Long> seen = new ConcurrentHashMap<>();

    /** True when the player (case-insensitive) was marked seen less than {@code windowMs} ago. */
    public static boolean seenWithin(String name, long windowMs) {
        if (name == null) return false;
        Long t = seen.get(name.toLowerCase());
        // A windowMs of 0 or less always returns false.
        return t != null && (System.currentTimeMillis() - t) < windowMs;
    }

    /** Marks a player as seen "now". */
    public static void markSeen(String name) {
        if (name != null) seen.put(name.toLowerCase(), System.currentTimeMillis());
    }

    // ---- staggered auto-invite queue ------------------------------------------------------

    private static final Deque<String> queue = new ArrayDeque<>();
    /** Guards {@link #queue}, {@link #handled} and {@link #nextAllowedAt}. */
    private static final Object queueLock = new Object();
    private static final Set<String> handled = new HashSet<>();
    private static long nextAllowedAt = 0;

    /**
     * Claims a player for auto-invite. Dedups against this session so the same name is queued
     * at most once. Sends immediately if the cooldown window is free, otherwise queues.
     */
    public static void requestAutoInvite(String name, Config cfg) {
        if (name == null) return;
        // The lower-cased key merges case variants. The queue keeps the original spelling for the
        // command.
        String key = name.toLowerCase();
        synchronized (queueLock) {
            if (handled.contains(key)) return;
            // Marked handled even when only queued. Only resetSession clears this set, so each
            // name is auto-invited at most once per session, independent of inviteDedupeMs.
            handled.add(key);

            long now = System.currentTimeMillis();
            long interval = Math.max(0, cfg.autoInviteCooldownMs);
            // Example: with a cooldown of 1500, a send at t=1000 sets the next slot to 2500, and a
            // request at 1800 is queued.
            if (now >= nextAllowedAt) {
                fireInvite(name, cfg);
                nextAllowedAt = now + interval;
            } else {
                queue.addLast(name);
                if (cfg.debugLogging) PartyInviterClient.LOGGER.info("[PartyInviter] queued {} (queue size {})", name, queue.size());
            }
        }
    }

    /** Called every client tick to drain the auto-invite queue, one name per configured delay. */
    public static void tickAutoInvite() {
        Config cfg = ConfigManager.get();
        // Disabling auto-invite pauses draining without clearing the queue, so the queued names
        // are sent once it is re-enabled.
        if (!cfg.enabled || !cfg.autoInvite) return;

        synchronized (queueLock) {
            if (queue.isEmpty()) return;

            long now = System.currentTimeMillis();
            // At most one name is sent per tick, and each send pushes the next slot a full
            // cooldown away.
            if (now >= nextAllowedAt) {
                String name = queue.pollFirst();
                if (name != null) {
                    fireInvite(name, cfg);
                    nextAllowedAt = now + Math.max(0, cfg.autoInviteCooldownMs);
                }
            }
        }
    }

    /** Remaining queued auto-invite targets. */
    public static int queueSize() {
        synchronized (queueLock) {
            return queue.size();
        }
    }

    private static void fireInvite(String name, Config cfg) {
        // Callers hold queueLock, so the send happens while the queue is locked.
        ClientFeedback.send(cfg.inviteCommand.replace("{player}", name));
        if (cfg.playSoundOnJoiner) ClientFeedback.sound(cfg.joinerSound, 1.0f);
        if (cfg.debugLogging) PartyInviterClient.LOGGER.info("[PartyInviter] auto-invited {} to party {}", name, activeNumber);
    }
}
