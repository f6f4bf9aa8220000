// Stand-in for Mojang's brigadier: a working replacement of SuggestionsBuilder.
package com.mojang.brigadier.suggestion;

import java.util.*;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String remaining;
    private final List<String> list = new ArrayList<>();

    public SuggestionsBuilder(String remaining) { this.remaining = remaining; }
    public String getRemaining() { return remaining; }

    /**
     * Adds text even when it equals what was typed; Brigadier skips that case.
     */
    public SuggestionsBuilder suggest(String text) {
        list.add(text);
        return this;
    }

    public Suggestions build() { return new Suggestions(List.copyOf(list)); }
    public CompletableFuture<Suggestions> buildFuture() { return CompletableFuture.completedFuture(build()); }
}
