package com.galtato.dresscode.server;

import com.galtato.dresscode.Config;
import com.galtato.dresscode.DressCode;
import com.galtato.dresscode.context.ContextCodec;
import com.galtato.dresscode.context.Wardrobe;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Reads data-driven context rules from {@code data/<namespace>/contexts/*.json} and
 * keeps whatever decoded successfully.
 *
 * <p>The whole directory is parsed into a fresh {@link Wardrobe} before {@link #wardrobe()}
 * is swapped. A rule that fails decoding is logged and skipped, not fatal.
 */
@Mod.EventBusSubscriber(modid = "dresscode", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ContextLoader {

    public static final String DIRECTORY = "contexts";
    private static final Gson GSON = new Gson();

    /**
     * Volatile so command and stamping threads see the new set as soon as a reload assigns it;
     * never null, starts and resets to EMPTY.
     */
    private static volatile Wardrobe wardrobe = Wardrobe.EMPTY;

    private ContextLoader() {}

    /** The currently-active contexts. Swapped only after a complete load. */
    public static Wardrobe wardrobe() {
        return wardrobe;
    }

    @SubscribeEvent
    public static void onAddReloadListeners(AddReloadListenerEvent event) {
        event.addListener(new Listener());
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Cleared on stop so a later server in the same process never sees rules from the previous
        // data packs.
        wardrobe = Wardrobe.EMPTY;
    }

    private static final class Listener extends SimpleJsonResourceReloadListener {

        Listener() {
            // The listener reads every JSON under the "contexts" directory of each namespace;
            // files maps each one's id to its parsed JSON.
            super(GSON, DIRECTORY);
        }

        @Override
        protected void apply(Map<ResourceLocation, JsonElement> files,
                             ResourceManager resources, ProfilerFiller profiler) {

            // Contexts disabled in the server config. Exact ids only.
            var disabled = Config.disabledContextsOnServer();

            // Built locally and published once below, so a failed or partial decode never leaves
            // wardrobe half-filled.
            var rules = new ArrayList<Wardrobe.Rule>(files.size());
            files.forEach((file, json) ->
                    ContextCodec.decode(json)
                            .resultOrPartial(err -> DressCode.LOG.error("Ignoring context {}: {}", file, err))
                            .ifPresent(rule -> {
                                // Matched against the decoded rule id, not the file name, so a
                                // disabled id is dropped whichever file declares it.
                                if (disabled.contains(rule.id())) {
                                    DressCode.LOG.debug("Context {} disabled by server config", rule.id());
                                    return;
                                }
                                // Rules whose decode reported errors still land here when
                                // resultOrPartial yields a partial result.
                                rules.add(rule);
                            }));

            // Swap in one assignment so readers never see half a set.
            wardrobe = Wardrobe.of(rules);
            DressCode.LOG.info("Loaded {} spawn contexts: {}",
                    wardrobe.rules().size(), wardrobe.contexts());
        }
    }
}
