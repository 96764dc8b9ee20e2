// Stand-in for Brigadier's CommandDispatcher: holds the registered command trees and runs a typed command
// word by word: literals match exactly, arguments are parsed and range-checked by their argument type.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        List<ArgumentBuilder<S, ?>> children = roots;
        ArgumentBuilder<S, ?> node = null;
        Map<String, Object> arguments = new HashMap<>();
        for (String word : input.split(" ", -1)) {
            ArgumentBuilder<S, ?> next = null;
            // Children are tried in registration order, and an argument child takes the word at
            // once. Brigadier prefers a matching literal over arguments.
            for (ArgumentBuilder<S, ?> child : children) {
                if (child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(word)) {
                    next = child;
                } else if (child instanceof RequiredArgumentBuilder<?, ?> argument) {
                    arguments.put(argument.getName(), argument.getType().parse(word));
                    next = child;
                }
                if (next != null) break;
            }
            if (next == null) {
                throw new CommandSyntaxException(node == null ? "Unknown or incomplete command, see below for error" : "Incorrect argument for command");
            }
            node = next;
            children = next.getArguments();
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command, see below for error");
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
