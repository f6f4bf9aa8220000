// Stand-in for Minecraft's SimpleJsonResourceReloadListener: parses every data/<namespace>/<directory>/**.json
// and hands them to apply by id (<namespace>:<path below directory, without .json>); a file that is no JSON
// is logged and left out.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.mojang.logging.LogUtils;
import java.io.IOException;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;
import org.slf4j.Logger;

public abstract class SimpleJsonResourceReloadListener implements ResourceManagerReloadListener {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Gson gson;
    private final String directory;

    protected SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    protected abstract void apply(Map<ResourceLocation, JsonElement> files, ResourceManager resources,
                                  ProfilerFiller profiler);

    /**
     * Parses and applies in one synchronous call, where Minecraft parses in a background prepare
     * step and applies afterwards.
     */
    @Override
    public void onResourceManagerReload(ResourceManager resources) {
        Map<ResourceLocation, JsonElement> files = new LinkedHashMap<>();
        resources.listResources(directory, id -> id.getPath().endsWith(".json")).forEach((id, resource) -> {
            String path = id.getPath();
            var file = ResourceLocation.fromNamespaceAndPath(id.namespace(),
                    path.substring(directory.length() + 1, path.length() - ".json".length()));
            try (Reader reader = resource.openAsReader()) {
                files.put(file, gson.fromJson(reader, JsonElement.class));
            } catch (IOException | JsonParseException e) {
                LOGGER.error("Couldn't parse data file {} from {}", file, id, e);
            }
        });
        // Passes null as the profiler, where Minecraft passes a real ProfilerFiller.
        apply(files, resources, null);
    }
}
