// Stand-in for brigadier's CommandDispatcher (com.mojang:brigadier), which no registry here serves.
// Parses a command line along a tree of literal and argument nodes, runs the matched node's
// command and completes a partial line.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {

    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public LiteralArgumentBuilder<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S, ?> node = walk(input, input.length(), context);
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.getCommand().run(context);
    }

    /** What can stand in place of the last word of {@code input}: literals that start with it, or an argument's suggestions. */
    public List<String> getCompletionSuggestions(String input, S source) {
        List<String> out = new ArrayList<>();
        int start = input.lastIndexOf(' ') + 1;
        CommandContext<S> context = new CommandContext<>(source);
        try {
            for (ArgumentBuilder<S, ?> child : walk(input, start, context).getArguments()) {
                out.addAll(child.listSuggestions(context, new SuggestionsBuilder(input, start)).join().getList());
            }
        } catch (CommandSyntaxException e) {
            // the words before the last one don't parse: nothing to complete
        }
        return out;
    }

    /** Follows the words of {@code input} up to {@code stop}, recording arguments in {@code context}. */
    private ArgumentBuilder<S, ?> walk(String input, int stop, CommandContext<S> context) throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = root;
        int pos = 0;
        while (pos < stop) {
            ArgumentBuilder<S, ?> next = null;
            int end = -1;
            for (ArgumentBuilder<S, ?> child : node.getArguments()) {
                end = child.parse(input, pos);
                if (end > pos) {
                    next = child;
                    break;
                }
            }
            if (next == null || end > stop) {
                throw new CommandSyntaxException((node == root ? "Unknown command" : "Incorrect argument for command")
                        + " at position " + pos + ": " + input);
            }
            if (next instanceof RequiredArgumentBuilder) context.putArgument(next.getName(), input.substring(pos, end));
            node = next;
            pos = end < input.length() && input.charAt(end) == ' ' ? end + 1 : end;
        }
        return node;
    }
}
