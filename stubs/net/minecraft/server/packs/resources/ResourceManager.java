// Stand-in for Minecraft's ResourceManager: finds files under <pack>/<assets or data>/<namespace>/ in pack
// folders; a later pack overrides an earlier one.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    private final String root;
    private final List<Path> packs;

    public ResourceManager(String root, List<Path> packs) {
        this.root = root;
        this.packs = packs;
    }

    public Optional<Resource> getResource(ResourceLocation id) {
        for (int i = packs.size() - 1; i >= 0; i--) {
            Path file = packs.get(i).resolve(root).resolve(id.namespace()).resolve(id.path());
            if (Files.isRegularFile(file)) {
                return Optional.of(new Resource(file));
            }
        }
        return Optional.empty();
    }

    public Map<ResourceLocation, Resource> listResources(String directory, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> found = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
        for (Path pack : packs) {
            Path base = pack.resolve(root);
            try (Stream<Path> files = Files.isDirectory(base) ? Files.walk(base) : Stream.empty()) {
                files.filter(f -> Files.isRegularFile(f) && base.relativize(f).getNameCount() > 1).forEach(file -> {
                    Path inNamespace = base.relativize(file);
                    String path = inNamespace.subpath(1, inNamespace.getNameCount()).toString().replace('\\', '/');
                    ResourceLocation id = ResourceLocation.tryParse(inNamespace.getName(0) + ":" + path);
                    if (id != null && path.startsWith(directory + "/") && filter.test(id)) {
                        found.put(id, new Resource(file));
                    }
                });
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return found;
    }
}
