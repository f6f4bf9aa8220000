// Stand-in for Mojang's brigadier: a working replacement of CommandDispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.*;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        // Replaces a same-named command outright; brigadier instead merges the new node's children
        // into the existing one.
        root.children.removeIf(c -> c.name.equals(command.name));
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        var args = new HashMap<String, Object>();
        // Splits on whitespace only; brigadier parses with a StringReader and can read quoted
        // strings.
        var node = walk(input, input.strip().split("\\s+"), 0, source, args);
        if (node.command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.command.run(new CommandContext<>(source, args));
    }

    public List<String> getCompletionSuggestions(String input, S source) {
        var t = input.stripLeading().split("\\s+", -1);
        var p = t[t.length - 1];
        var args = new HashMap<String, Object>();
        var out = new LinkedHashSet<String>();
        try {
            for (var c : walk(input, t, 1, source, args).children) {
                if (!c.requirement.test(source)) continue;
                // Literal completion here is case-sensitive, while brigadier compares in lower
                // case.
                if (c.type == null && c.name.startsWith(p)) out.add(c.name);
                try {
                    if (c.provider != null) out.addAll(c.provider.getSuggestions(new CommandContext<>(source, args), new SuggestionsBuilder(p)).join().getList());
                } catch (Exception ignored) {}
            }
        } catch (CommandSyntaxException e) {
            return List.of();
        }
        return new ArrayList<>(out);
    }

    private ArgumentBuilder<S, ?> walk(String input, String[] t, int drop, S source, Map<String, Object> args) throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = root;
        for (int i = 0; i < t.length - drop; i++) {
            var tok = t[i];
            var kids = node.children.stream().filter(c -> c.requirement.test(source)).toList();
            node = kids.stream().filter(c -> c.type == null && c.name.equals(tok)).findFirst().orElse(null);
            var err = new CommandSyntaxException("Unknown or incomplete command: " + input);
            for (var c : kids) {
                if (node != null || c.type == null) continue;
                try {
                    args.put(c.name, c.type.parse(tok));
                    node = c;
                } catch (CommandSyntaxException e) {
                    err = e;
                }
            }
            if (node == null) throw err;
        }
        return node;
    }
}
