// Stand-in for brigadier's ArgumentBuilder (com.mojang:brigadier), which no registry here serves.
// Here a builder is also the node of the command tree that it builds.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {

    private final List<ArgumentBuilder<S, ?>> arguments = new ArrayList<>();
    private Command<S> command;

    public T then(ArgumentBuilder<S, ?> argument) {
        arguments.add(argument);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public List<ArgumentBuilder<S, ?>> getArguments() {
        return arguments;
    }

    public ArgumentBuilder<S, ?> getChild(String name) {
        for (ArgumentBuilder<S, ?> a : arguments) if (a.getName().equals(name)) return a;
        return null;
    }

    public Command<S> getCommand() {
        return command;
    }

    public abstract String getName();

    /** Where this node's word ends when it starts at {@code start} of {@code input}, or -1 if it doesn't match. */
    public abstract int parse(String input, int start);

    public abstract CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder)
            throws CommandSyntaxException;

    protected abstract T getThis();
}
