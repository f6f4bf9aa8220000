// Stand-in for Minecraft's Component: a chat text; a translatable one shows its fallback, formatted.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    /**
     * The key is ignored here; Minecraft translates it, using the fallback only when missing.
     */
    static Component translatableWithFallback(String key, String fallback, Object... args) {
        String text = String.format(fallback, args);
        return () -> text;
    }
}
