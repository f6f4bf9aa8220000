// Stand-in for Mojang's brigadier: a working replacement of ArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /**
     * Brigadier's parse reads a StringReader, not a token.
     */
    T parse(String token) throws CommandSyntaxException;
}
