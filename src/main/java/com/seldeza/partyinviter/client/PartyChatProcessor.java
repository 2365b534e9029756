package com.seldeza.partyinviter.client;

import com.mojang.authlib.GameProfile;

import java.util.regex.Matcher;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

/**
 * Decides whether an incoming chat line is a party joiner. If so it
 *  1. queues or sends the invite command, if auto-invite is enabled,
 *  2. rebuilds the line with a clickable invite (recolored number, whole-message click and/or button),
 *  3. plays the notification sound for a new joiner.
 *
 * It also resolves a pending host message: a deny phrase discards it, an echo of it commits it.
 */
public final class PartyChatProcessor {

    private PartyChatProcessor() {}

    /**
     * @param original      the message component as received
     * @param signedSender  the signed sender's profile, or {@code null}
     * @param overlay       true when this came on the action bar
     * @return the text to display (possibly rebuilt with a clickable invite)
     */
    public static Component process(Component original, GameProfile signedSender, boolean overlay) {
        Config cfg = ConfigManager.get();
        // A disabled mod or a null message passes through unchanged, so nothing below has to
        // null-check original.
        if (!cfg.enabled || original == null) return original;

        // Overlays can be filtered out entirely.
        if (overlay && cfg.ignoreOverlay) return original;

        String flat = original.getString();
        if (flat == null || flat.isEmpty()) return original;

        // A pending host is discarded when a deny phrase arrives within the grace period,
        // and committed as soon as our own host message is echoed back.
        if (PartyState.getPending() != null) {
            // The deny check runs before the echo check, so a line that both contains the host
            // message and a deny phrase discards the candidate rather than committing it.
            if (cfg.cancelPartyOnDeniedMessage
                    && PartyState.pendingWithinGrace(cfg.hostDenyGraceMs)
                    && matchesDenyPhrase(flat, cfg)) {
                // Read before discardPending, which nulls the pending number.
                String denied = PartyState.getPending();
                PartyState.discardPending();
                if (cfg.notifyOnHost) {
                    ClientFeedback.chat("§7[PartyInviter] Host message blocked — not hosting §f" + denied + "§7.");
                }
                return original;
            }
            if (PartyState.pendingEchoed(flat)) {
                PartyState.commitPending();
                return original;
            }
            // Pending host, neither echo nor a recognizable rejection — fall through. The
            // grace timer commits it after hostDenyGraceMs.
        }

        // Need an active party number to do anything.
        String active = PartyState.getActive();
        if (active == null) return original;

        // Lines repeating what we just sent contain our own number and would otherwise be taken as
        // a joiner.
        if (PartyState.isSelfEcho(flat)) return original;

        // Blacklist: anything containing one of these phrases is ignored entirely.
        for (String b : cfg.messageBlacklist) {
            // Blacklist phrases match case-sensitively. Null and empty entries are skipped.
            if (b != null && !b.isEmpty() && flat.contains(b)) return original;
        }

        // Must mention the party number.
        if (!NumberParser.containsNumber(flat, active)) return original;

        // A signed sender name is preferred. Otherwise the name is parsed from the text and may be
        // null.
        String sender = signedSender != null && signedSender.name() != null
                ? signedSender.name() : NameParser.parse(flat, cfg);

        // Ignore our own lines and filtered senders.
        if (isLocalPlayer(signedSender, sender)) return original;
        if (senderFiltered(sender, cfg)) return original;

        // Override: someone else using the override keyword with our number claims the party.
        boolean hasFor = KeywordUtil.contains(flat, cfg.overrideKeyword);
        // This runs before the null-sender check, so an override line ends the party even when no
        // sender can be named.
        if (hasFor) {
            if (cfg.enableOverride) {
                PartyState.clear();
                if (cfg.notifyOnOverride) {
                    ClientFeedback.chat("§c[PartyInviter] Party §f" + active + "§c was claimed by §f"
                            + (sender == null ? "another player" : sender) + "§c — invites turned off.");
                }
                if (cfg.debugLogging) {
                    PartyInviterClient.LOGGER.info("[PartyInviter] party {} overridden by {}", active, sender);
                }
            }
            return original; // either way, we are not inviting on an override call
        }

        // Every path below needs a name to put into the invite command.
        if (sender == null) return original;

        // Auto-invite dedupes per session in PartyState and plays its own sound on send, so the
        // seen map and the sound below are skipped here.
        if (cfg.autoInvite) {
            PartyState.requestAutoInvite(sender, cfg);
            return buildClickable(original, flat, active, sender, cfg);
        }

        // A negative window is clamped to 0, which makes every sender count as not seen.
        boolean seenRecently = PartyState.seenWithin(sender, Math.max(0, cfg.inviteDedupeMs));
        // With dedupe off, a repeat sender still gets a clickable line but no sound, and their
        // seen time is not refreshed.
        if (cfg.dedupeInvites && seenRecently) return original;

        Component result = buildClickable(original, flat, active, sender, cfg);
        // Identity check: buildClickable returns original only when every click option is off, so
        // in that case no sound plays and nobody is marked seen.
        if (result != original && !seenRecently) {
            // New joiner: play the sound and remember them.
            if (cfg.playSoundOnJoiner) ClientFeedback.sound(cfg.joinerSound, 1.0f);
            PartyState.markSeen(sender);
        }
        return result;
    }

    /**
     * Builds the styled/clickable component. Returns the original untouched if no option is on;
     * if the number can't be located in the message, a plain copy of the original is used.
     */
    private static Component buildClickable(Component original, String flat, String number, String sender, Config cfg) {
        boolean wantsClick = cfg.clickWholeMessage || cfg.recolorNumber || cfg.appendInviteButton;
        if (!wantsClick) return original;

        // Every "{player}" in the command template is replaced with the sender name as given.
        String cmd = cfg.inviteCommand.replace("{player}", sender);
        ClickEvent click = new ClickEvent.RunCommand(cmd);
        HoverEvent hover = new HoverEvent.ShowText(Component.literal("Click to invite §f" + sender + "§r\n§7" + cmd));

        Style accent = Style.EMPTY.withClickEvent(click).withHoverEvent(hover);
        ChatFormatting color = parseColor(cfg.highlightColor);
        if (color != null) accent = accent.withColor(color);
        if (cfg.underline) accent = accent.withUnderlined(true);
        if (cfg.bold) accent = accent.withBold(true);
        if (cfg.italic) accent = accent.withItalic(true);

        MutableComponent out;
        // Only the first match is recolored. The line is rebuilt from plain text, so styling
        // inside the original's children is lost and only the root style is kept. Example: "join
        // 12 now" with a match at 5..7 gives "join ", "12" (accent) and " now".
        if (cfg.recolorNumber) {
            Matcher m = NumberParser.tokenPattern(number).matcher(flat);
            if (m.find()) {
                out = Component.empty();
                int s = m.start(), e = m.end();
                if (s > 0) out.append(Component.literal(flat.substring(0, s)));
                out.append(Component.literal(flat.substring(s, e)).setStyle(accent));
                if (e < flat.length()) out.append(Component.literal(flat.substring(e)));
                out.setStyle(original.getStyle());
            } else {
                // The token pattern found no match, so the line is kept as is and only the click
                // options below apply.
                out = original.copy();
            }
        } else {
            out = original.copy();
        }

        if (cfg.clickWholeMessage) {
            Style base = out.getStyle() == null ? Style.EMPTY : out.getStyle();
            // Set on the root style, so children inherit it unless they carry their own click, as
            // the recolored number does with the same command.
            out.setStyle(base.withClickEvent(click).withHoverEvent(hover));
        }

        if (cfg.appendInviteButton && cfg.inviteButtonText != null && !cfg.inviteButtonText.isEmpty()) {
            out.append(Component.literal(cfg.inviteButtonText).setStyle(accent));
        }

        return out;
    }

    /**
     * True when this chat line is from the local player. Checks the signed sender's name
     * against the local profile name, and also compares against the parsed sender name.
     */
    private static boolean isLocalPlayer(GameProfile signed, String parsedName) {
        Minecraft mc = Minecraft.getInstance();
        String local = null;
        if (mc.player != null && mc.player.getGameProfile() != null) {
            local = mc.player.getGameProfile().name();
        }
        // Falls back to the session user's name when no player entity exists yet.
        if (local == null && mc.getUser() != null) {
            local = mc.getUser().getName();
        }
        // If the local name is unknown, no line is treated as our own.
        if (local == null) return false;
        if (signed != null && signed.name() != null && signed.name().equalsIgnoreCase(local)) return true;
        return parsedName != null && parsedName.equalsIgnoreCase(local);
    }

    /** Whitelist (only ever honored when non-empty) first, then blacklist. */
    private static boolean senderFiltered(String name, Config cfg) {
        if (name == null) return false;
        // A non-empty whitelist filters every sender not on it. The blacklist is still checked
        // afterwards, so a name on both lists is filtered.
        if (!cfg.senderWhitelist.isEmpty()) {
            boolean ok = false;
            for (String s : cfg.senderWhitelist) if (s != null && s.equalsIgnoreCase(name)) { ok = true; break; }
            if (!ok) return true;
        }
        for (String s : cfg.senderBlacklist) if (s != null && s.equalsIgnoreCase(name)) return true;
        return false;
    }

    /** Whether this chat line looks like the server denying a party we just started hosting. */
    private static boolean matchesDenyPhrase(String flat, Config cfg) {
        String low = flat.toLowerCase();
        for (String p : cfg.hostDenyPhrases) {
            if (p != null && !p.isEmpty() && low.contains(p.toLowerCase())) return true;
        }
        return false;
    }

    private static ChatFormatting parseColor(String name) {
        if (name == null || name.isEmpty()) return null;
        ChatFormatting f = ChatFormatting.getByName(name);
        // An unrecognized name falls back to GREEN. Null or empty means no color is applied.
        return f != null ? f : ChatFormatting.GREEN;
    }

    /** Debug helper — describes what the mod reads out of a line. */
    public static String debug(String text) {
        Config cfg = ConfigManager.get();
        String active = PartyState.getActive();
        // Reports the first number found in the line, whether or not it equals the active number.
        String num = NumberParser.firstNumber(text, cfg);
        String sender = NameParser.parse(text, cfg);
        boolean hasFor = KeywordUtil.contains(text, cfg.overrideKeyword);
        StringBuilder sb = new StringBuilder();
        sb.append("§7active=§f").append(active == null ? "(none)" : active);
        sb.append("  §7number=§f").append(num == null ? "(none)" : num);
        sb.append("  §7sender=§f").append(sender == null ? "(none)" : sender);
        sb.append("  §7hasFor=§f").append(hasFor);
        return sb.toString();
    }
}
