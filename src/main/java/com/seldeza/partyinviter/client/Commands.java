/*
 * Registers a client-side command tree rooted at "pinv" through Fabric's client command
 * registration event, so the commands only exist if register is called before that event fires.
 * Each subcommand either changes the live Config held by ConfigManager, reads or changes the
 * hosting state in PartyState, or hands text to PartyChatProcessor, then reports back through the
 * command source's feedback or error output. The set, get and list subcommands work on Config
 * fields by name, using ConfigManager's reflection helpers, and get their tab completions from the
 * same key list. Bare /pinv and /pinv help share one help printer.
 */
package com.seldeza.partyinviter.client;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.seldeza.partyinviter.client.modmenu.ConfigScreen;

import java.util.List;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.Style;

/**
 * Client-side commands under /pinv.
 */
public final class Commands {

    private Commands() {
    }

    public static void register() {
        // The lambda runs when Fabric builds the client dispatcher. Every subcommand below is
        // attached to one root literal, and the root is registered once at the end.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            LiteralArgumentBuilder<FabricClientCommandSource> root = ClientCommands.literal("pinv");

            // toggle ---------------------------------------------------------------
            root.then(ClientCommands.literal("toggle").executes(ctx -> {
                // ConfigManager.get returns the shared live instance rather than a copy, so
                // flipping the flag takes effect for all readers at once, and the save right after
                // keeps the file in step.
                Config c = ConfigManager.get();
                c.enabled = !c.enabled;
                ConfigManager.save();
                ctx.getSource().sendFeedback(Component.literal(
                        "§7PartyInviter: " + (c.enabled ? "§aenabled" : "§cdisabled")));
                // Returning 1 tells Brigadier the command succeeded. Every executor in this class
                // returns 1, even when it has reported an error.
                return 1;
            }));

            // status ---------------------------------------------------------------
            root.then(ClientCommands.literal("status").executes(ctx -> {
                // A null active number means nothing is being hosted, and it is printed as
                // "(none)".
                String active = PartyState.getActive();
                Config c = ConfigManager.get();
                ctx.getSource().sendFeedback(Component.literal("§7── PartyInviter ──"));
                ctx.getSource().sendFeedback(Component.literal("§7enabled: " + (c.enabled ? "§atrue" : "§cfalse")));
                ctx.getSource().sendFeedback(Component.literal("§7hosting: §f" + (active == null ? "(none)" : active)));
                ctx.getSource().sendFeedback(Component.literal("§7invite command: §f" + c.inviteCommand));
                // The interval and queue size are appended only when autoInvite is on. For
                // example, with a 700 ms cooldown and 2 queued joiners the line reads
                // "auto-invite: on (interval 700ms, queued 2)".
                ctx.getSource().sendFeedback(Component.literal("§7auto-invite: "
                        + (c.autoInvite ? "§aon" : "§7off")
                        + (c.autoInvite ? " §7(interval " + c.autoInviteCooldownMs + "ms, queued " + PartyState.queueSize() + ")" : "")));
                return 1;
            }));

            // host <number> (manual start) ----------------------------------------
            root.then(ClientCommands.literal("host")
                    .then(ClientCommands.argument("number", StringArgumentType.word())
                            .executes(ctx -> {
                                // word() stops at the first space, so only one token is read. It
                                // is passed to PartyState.setActive as typed, without the
                                // minDigits/maxDigits check that NumberParser applies to chat.
                                String n = StringArgumentType.getString(ctx, "number");
                                PartyState.setActive(n);
                                ctx.getSource().sendFeedback(Component.literal(
                                        "§a[PartyInviter] Hosting party §f" + n));
                                return 1;
                            })));

            // clear ----------------------------------------------------------------
            root.then(ClientCommands.literal("clear").executes(ctx -> {
                PartyState.clear();
                ctx.getSource().sendFeedback(Component.literal(
                        "§7[PartyInviter] party cleared — invites off."));
                return 1;
            }));

            // reload ---------------------------------------------------------------
            root.then(ClientCommands.literal("reload").executes(ctx -> {
                // load replaces the live config from disk. If the file is missing or unreadable,
                // it resets to defaults and writes them out.
                ConfigManager.load();
                ctx.getSource().sendFeedback(Component.literal("§7[PartyInviter] config reloaded."));
                return 1;
            }));

            // set <key> <value> ----------------------------------------------------
            root.then(ClientCommands.literal("set")
                    .then(ClientCommands.argument("key", StringArgumentType.word())
                            .suggests((ctx, b) -> {
                                // The suggestions are every public Config field name, which is
                                // exactly the set that setField accepts.
                                for (String k : ConfigManager.listKeys()) b.suggest(k);
                                return b.buildFuture();
                            })
                            .then(ClientCommands.argument("value", StringArgumentType.greedyString())
                                    .executes(ctx -> {
                                        String key = StringArgumentType.getString(ctx, "key");
                                        // greedyString takes the rest of the line, spaces
                                        // included, so a list value such as "a, b" arrives whole
                                        // and is split on commas by the converter.
                                        String val = StringArgumentType.getString(ctx, "value");
                                        try {
                                            // setField returns null only for an unknown field
                                            // name. A bad value is thrown as a RuntimeException
                                            // instead. For example, "/pinv set minDigits abc"
                                            // reaches the catch below with a message that starts
                                            // "Failed to set minDigits:".
                                            String result = ConfigManager.setField(key, val);
                                            if (result == null) {
                                                ctx.getSource().sendError(Component.literal("Unknown key: " + key));
                                            } else {
                                                ctx.getSource().sendFeedback(Component.literal("§7" + key + " §f= §a" + result));
                                            }
                                        } catch (Exception e) {
                                            ctx.getSource().sendError(Component.literal("Invalid value: " + e.getMessage()));
                                        }
                                        return 1;
                                    }))));

            // get <key> ------------------------------------------------------------
            root.then(ClientCommands.literal("get")
                    .then(ClientCommands.argument("key", StringArgumentType.word())
                            .suggests((ctx, b) -> {
                                for (String k : ConfigManager.listKeys()) b.suggest(k);
                                return b.buildFuture();
                            })
                            .executes(ctx -> {
                                String key = StringArgumentType.getString(ctx, "key");
                                // getField uses the same null-for-unknown rule as setField. Known
                                // values come back through String.valueOf, so list fields print
                                // like "[a, b]".
                                String v = ConfigManager.getField(key);
                                if (v == null) {
                                    ctx.getSource().sendError(Component.literal("Unknown key: " + key));
                                } else {
                                    ctx.getSource().sendFeedback(Component.literal("§7" + key + " §f= §a" + v));
                                }
                                return 1;
                            })));

            // list -----------------------------------------------------------------
            root.then(ClientCommands.literal("list").executes(ctx -> {
                // listKeys is already sorted, so the output order is stable from one call to the
                // next.
                List<String> keys = ConfigManager.listKeys();
                ctx.getSource().sendFeedback(Component.literal("§7── PartyInviter config (" + keys.size() + " keys) ──"));
                for (String k : keys) {
                    ctx.getSource().sendFeedback(Component.literal("§7" + k + " §f= §a" + ConfigManager.getField(k)));
                }
                // This shows the path resolved by ConfigManager.init.
                ctx.getSource().sendFeedback(Component.literal("§8config file: " + ConfigManager.path()));
                return 1;
            }));

            // test <text> ----------------------------------------------------------
            root.then(ClientCommands.literal("test")
                    .then(ClientCommands.argument("text", StringArgumentType.greedyString())
                            .executes(ctx -> {
                                String t = StringArgumentType.getString(ctx, "text");
                                // The raw text goes to PartyChatProcessor.debug, and the returned
                                // string is shown locally as-is; nothing is sent to the server.
                                ctx.getSource().sendFeedback(Component.literal(PartyChatProcessor.debug(t)));
                                return 1;
                            })));

            // clicktest — sends a message we know is clickable, to verify click delivery --
            root.then(ClientCommands.literal("clicktest").executes(ctx -> {
                // The message is only displayed locally. Its button runs the fixed invite command
                // only when the player clicks it, which checks click handling independently of
                // chat parsing.
                Component msg = Component.literal("§7[PartyInviter] click here → ")
                        .append(Component.literal("[+Invite Steve]")
                                .setStyle(Style.EMPTY
                                        .withClickEvent(new ClickEvent.RunCommand("/p invite Steve"))
                                        .withHoverEvent(new HoverEvent.ShowText(Component.literal("Run /p invite Steve")))
                                        .withColor(ChatFormatting.GREEN)
                                        .withUnderlined(true)));
                ctx.getSource().sendFeedback(msg);
                ctx.getSource().sendFeedback(Component.literal("§8If the button above isn't clickable, the issue is your client/version, not the mod."));
                return 1;
            }));

            // config (open GUI) ----------------------------------------------------
            root.then(ClientCommands.literal("config").executes(ctx -> {
                Minecraft mc = Minecraft.getInstance();
                // The current screen is passed as the parent. The switch is queued through schedule
                // so it runs after the chat screen that sent the command has closed.
                mc.schedule(() -> mc.setScreen(new ConfigScreen(mc.screen)));
                return 1;
            }));

            // help -----------------------------------------------------------------
            root.then(ClientCommands.literal("help").executes(Commands::help));

            // bare /pinv => help
            root.executes(Commands::help);

            // Registration happens once, after every branch and the root's own help executor have
            // been attached.
            dispatcher.register(root);
        });
    }

    /**
     * The help text is a fixed list, so a new subcommand needs its own line added here to appear.
     */
    private static int help(CommandContext<FabricClientCommandSource> ctx) {
        ctx.getSource().sendFeedback(Component.literal("§7── PartyInviter ──"));
        ctx.getSource().sendFeedback(Component.literal("§fType a number + 'for' (e.g. §a222 for axe§f) to host a party."));
        ctx.getSource().sendFeedback(Component.literal("§f/pinv toggle §7— enable / disable"));
        ctx.getSource().sendFeedback(Component.literal("§f/pinv status §7— show current party + settings"));
        ctx.getSource().sendFeedback(Component.literal("§f/pinv host <number> §7— start hosting a number manually"));
        ctx.getSource().sendFeedback(Component.literal("§f/pinv clear §7— stop hosting / disable invites"));
        ctx.getSource().sendFeedback(Component.literal("§f/pinv set <key> <value> §7— change config (tab-completes)"));
        ctx.getSource().sendFeedback(Component.literal("§f/pinv get <key> §7— show one value"));
        ctx.getSource().sendFeedback(Component.literal("§f/pinv list §7— print every option"));
        ctx.getSource().sendFeedback(Component.literal("§f/pinv test <text> §7— preview parsing of a chat line"));
        ctx.getSource().sendFeedback(Component.literal("§f/pinv clicktest §7— send a known-clickable message (debug)"));
        ctx.getSource().sendFeedback(Component.literal("§f/pinv config §7— open the config GUI"));
        ctx.getSource().sendFeedback(Component.literal("§f/pinv reload §7— reload config from disk"));
        return 1;
    }
}
