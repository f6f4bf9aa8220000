/*
 * Declares a server and a client config spec, each collected on its own builder and sealed by
 * build() once every value field above it has been defined, then registered with the loader. The
 * accessors read the live values. If a value is read before its config file has loaded, get()
 * throws IllegalStateException and the accessor returns the declared default instead: stamping on,
 * no disabled contexts.
 */
package com.galtato.dresscode;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

/**
 * The server config decides which contexts get stamped; the client config
 * decides which of them this client draws.
 *
 * Context ids are only checked for their form, not against the datapack.
 */
public final class Config
{
	/**
	 * Separate builders keep the two specs apart, so the server and client lists can both use the
	 * key disabledContexts without clashing.
	 */
	private static final ForgeConfigSpec.Builder SERVER_BUILDER = new ForgeConfigSpec.Builder();
	private static final ForgeConfigSpec.Builder CLIENT_BUILDER = new ForgeConfigSpec.Builder();

	/** Prefix of every config translation key. */
	public static final String LANG_PREFIX = "dresscode.configuration.";

	// === Server =============================================================

	public static final ForgeConfigSpec.BooleanValue ENABLE_STAMPING = SERVER_BUILDER
		.comment("Resolve and stamp a spawn context onto newly spawned mobs.",
			"Off means new mobs are never judged. Mobs already stamped keep their context.")
		.translation(LANG_PREFIX + "enableStamping")
		.define("enableStamping", true);

	public static final ForgeConfigSpec.ConfigValue<List<? extends String>> SERVER_DISABLED_CONTEXTS =
		SERVER_BUILDER
			.comment("Context ids never loaded from the datapack, e.g. [\"nether\", \"deepslate\"].",
				"A disabled context costs nothing at all: its rules are dropped at load, so the",
				"world queries its selectors would have caused never happen.")
			.translation(LANG_PREFIX + "server.disabledContexts")
			.defineListAllowEmpty("disabledContexts", List.of(), Config::isContextId);

	// === Client =============================================================

	public static final ForgeConfigSpec.BooleanValue ENABLE_OVERLAYS =
		CLIENT_BUILDER
			.comment("Draw spawn-context overlays. Off is plain vanilla mobs, whatever the server stamped.")
			.translation(LANG_PREFIX + "enableOverlays")
			.define("enableOverlays", true);

	public static final ForgeConfigSpec.ConfigValue<List<? extends String>> CLIENT_DISABLED_CONTEXTS =
		CLIENT_BUILDER
			.comment("Context ids never drawn on this client, e.g. [\"deepslate\"].")
			.translation(LANG_PREFIX + "client.disabledContexts")
			.defineListAllowEmpty("disabledContexts", List.of(), Config::isContextId);

	public static final ForgeConfigSpec.BooleanValue EMISSIVE = CLIENT_BUILDER
		.comment("Draw the emissive twin of an overlay -- the miner's lamp, the nether embers,",
			"the sculk glow. Off leaves the flat overlay and skips the second pass.")
		.translation(LANG_PREFIX + "emissive")
		.define("emissive", true);

	/**
	 * Static fields initialise in declaration order, so build() here captures only the values
	 * defined above it.
	 */
	public static final ForgeConfigSpec SERVER_SPEC = SERVER_BUILDER.build();
	public static final ForgeConfigSpec CLIENT_SPEC = CLIENT_BUILDER.build();

	private Config() {}

	/**
	 * Each spec is registered under its own type: SERVER for what gets stamped, CLIENT for what
	 * this client draws.
	 */
	public static void register(ModLoadingContext context)
	{
		context.registerConfig(ModConfig.Type.SERVER, SERVER_SPEC);
		context.registerConfig(ModConfig.Type.CLIENT, CLIENT_SPEC);
	}

	public static boolean stampingEnabled()
	{
		// Falls back to true, the same as the defined default, while the server config is not
		// loaded yet.
		try { return ENABLE_STAMPING.get(); }
		catch (IllegalStateException notLoadedYet) { return true; }
	}

	public static List<String> disabledContextsOnServer() { return read(SERVER_DISABLED_CONTEXTS); }
	public static List<String> disabledContextsOnClient() { return read(CLIENT_DISABLED_CONTEXTS); }

	@SuppressWarnings("unchecked")
	private static List<String> read(ForgeConfigSpec.ConfigValue<List<? extends String>> value)
	{
		// The cast is unchecked; the element validator accepts only String entries, and an
		// unloaded config yields an empty list.
		try { return (List<String>) value.get(); }
		catch (IllegalStateException notLoadedYet) { return List.of(); }
	}

	private static boolean isContextId(final Object value)
	{
		// Accepts one or more lowercase letters, digits or underscores: "deepslate" and
		// "swamp_hut" pass, while "Nether", "" and non-String entries fail.
		return value instanceof String id && id.matches("[a-z0-9_]+");
	}
}
