// Stand-in for Mojang's brigadier: a working replacement of StringArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public class StringArgumentType implements ArgumentType<String> {
    public static StringArgumentType word() { return new StringArgumentType(); }
    public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }
    /**
     * Takes any token whole; brigadier's word() accepts only unquoted-string characters.
     */
    public String parse(String token) { return token; }
}
