// The stand-in game: not Minecraft, but the host's part for the mod in one process (a single-player
// server, one client and one operator player), started the way Forge starts a mod, and driven by
// console commands. See README.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.CreeperModel;
import net.minecraft.client.model.EndermanModel;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.SpiderModel;
import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.model.WitchModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.tags.TagKey;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

public final class Game {
    /** The mobs it can summon, each with the vanilla model its renderer draws. */
    private static final Map<EntityType<?>, Supplier<EntityModel<?>>> MODELS = Map.of(
            EntityType.ZOMBIE, () -> new HumanoidModel<>(bake(HumanoidModel.createMesh(CubeDeformation.NONE, 0))),
            EntityType.CREEPER, () -> new CreeperModel<>(bake(CreeperModel.createMesh())),
            EntityType.SPIDER, () -> new SpiderModel<>(bake(SpiderModel.createMesh())),
            EntityType.VILLAGER, () -> new VillagerModel<>(bake(VillagerModel.createBodyModel())),
            EntityType.WITCH, () -> new WitchModel<>(bake(VillagerModel.createBodyModel())),
            EntityType.ENDERMAN, () -> new EndermanModel<>(bake(HumanoidModel.createMesh(CubeDeformation.NONE, 0))));

    private final List<Path> packs = new ArrayList<>();
    public ServerLevel level;
    public ClientLevel clientLevel;
    public MinecraftServer server;
    private final Path configDir;
    private ServerPlayer player;
    private final PrintStream out;
    private final List<Method> modBus = new ArrayList<>(), forgeBus = new ArrayList<>();
    private final FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
    private final Map<EntityType<?>, LivingEntityRenderer<?, ?>> renderers = new LinkedHashMap<>();
    private String modId;
    private List<ResourceManagerReloadListener> clientListeners;
    private CommandDispatcher<CommandSourceStack> dispatcher;
    private boolean stopped;

    public Game(Path configDir, List<Path> userPacks, PrintStream out) throws Exception {
        this.configDir = configDir;
        this.out = out;
        Path classes = Path.of(Game.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        packs.add(classes);
        packs.addAll(userPacks);
        loadMod(classes);
        post(modBus, new RegisterCapabilitiesEvent());
        loadConfigs();
        startClient();
        startServer();
    }

    public static void main(String[] args) throws Exception {
        Game game = new Game(Path.of("config"), Arrays.stream(args).map(Path::of).toList(), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; !game.stopped && (line = in.readLine()) != null; ) {
            if (!line.isBlank()) {
                game.run(line);
            }
        }
        game.stop();
    }

    /** Forge's part: finds the @Mod class and its subscribers, registers them on their buses, constructs the mod. */
    private void loadMod(Path classes) throws Exception {
        List<Class<?>> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(classes)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                String name = classes.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                found.add(Class.forName(name.substring(0, name.length() - ".class".length()), false,
                        Game.class.getClassLoader()));
            }
        }
        Class<?> mod = found.stream().filter(c -> c.isAnnotationPresent(Mod.class)).findFirst().orElseThrow();
        modId = mod.getAnnotation(Mod.class).value();
        FMLEnvironment.dist = Dist.CLIENT;
        for (Class<?> type : found) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            // A subscriber that leaves modid empty is skipped here, whereas Forge treats an unset
            // modid as the mod's own id.
            if (subscriber == null || !subscriber.modid().equals(modId)
                    || !Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                continue;
            }
            for (Method method : type.getDeclaredMethods()) {
                if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) {
                    (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : forgeBus).add(method);
                }
            }
        }
        mod.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
    }

    private static <E> E post(List<Method> bus, E event) {
        for (Method method : bus) {
            // Listeners are matched by raw parameter class and called in scan order, so a generic
            // event such as AttachCapabilitiesEvent reaches every listener for that class whatever
            // its type argument; Forge also filters on the type argument and orders listeners by
            // priority.
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(null, event);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return event;
    }

    private void loadConfigs() {
        // Every config type, SERVER included, is read from configDir; Forge loads server configs
        // from the world's serverconfig folder instead.
        context.configs.forEach((type, spec) -> spec.load(
                configDir.resolve(modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml")));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void startClient() {
        new Minecraft(new ResourceManager("assets", packs)).level = clientLevel = new ClientLevel();
        Map<ModelLayerLocation, LayerDefinition> layers = new HashMap<>();
        post(modBus, new EntityRenderersEvent.RegisterLayerDefinitions(layers));
        MODELS.forEach((type, model) -> renderers.put(type, new LivingEntityRenderer(model.get())));
        post(modBus, new EntityRenderersEvent.AddLayers(renderers, new EntityModelSet(layers)));
        clientListeners = post(modBus, new RegisterClientReloadListenersEvent()).listeners;
        reloadClient();
    }

    private static ModelPart bake(MeshDefinition mesh) {
        return LayerDefinition.create(mesh, 64, 64).bakeRoot();
    }

    private void reloadClient() {
        clientListeners.forEach(listener -> listener.onResourceManagerReload(Minecraft.getInstance().getResourceManager()));
    }

    private void startServer() {
        server = new MinecraftServer();
        level = new ServerLevel(server, new ResourceKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", "overworld")));
        loadTags();
        reloadData();
        dispatcher = new CommandDispatcher<>();
        post(forgeBus, new RegisterCommandsEvent(dispatcher));
        player = attach(EntityType.PLAYER.create(level));
        player.moveTo(0, 64, 0, 0, 0);
        level.addFreshEntity(player);
    }

    /** Tags as {"values": [ids]} under data/<namespace>/tags/<registry>/. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void loadTags() {
        TagKey.BOUND.clear();
        ResourceManager data = new ResourceManager("data", packs);
        // Tags are read for these three registries only, and only each file's values list:
        // vanilla's replace flag and #tag references are not handled here.
        for (ResourceKey<? extends Registry<?>> registry : List.of(Registries.ENTITY_TYPE, Registries.BIOME, Registries.STRUCTURE)) {
            new SimpleJsonResourceReloadListener(new Gson(), "tags/" + registry.location().getPath()) {
                @Override
                protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager resources, ProfilerFiller profiler) {
                    files.forEach((tag, json) -> {
                        Set<ResourceLocation> values = TagKey.BOUND.computeIfAbsent(new TagKey(registry, tag), k -> new HashSet<>());
                        json.getAsJsonObject().getAsJsonArray("values").forEach(v -> values.add(ResourceLocation.tryParse(v.getAsString())));
                    });
                }
            }.onResourceManagerReload(data);
        }
    }

    private void reloadData() {
        ResourceManager data = new ResourceManager("data", packs);
        post(forgeBus, new AddReloadListenerEvent()).listeners.forEach(listener -> listener.onResourceManagerReload(data));
    }

    private <E extends Entity> E attach(E entity) {
        AttachCapabilitiesEvent<Entity> event = post(forgeBus, new AttachCapabilitiesEvent<>(entity));
        entity.capabilities.putAll(event.capabilities);
        entity.removalListeners.addAll(event.listeners);
        return entity;
    }

    /** One console line, run as the player; then the server's queued tasks. */
    public void run(String line) {
        execute(line);
        server.runAllTasks();
    }

    /** One console line, without running the server's tasks. */
    public void execute(String line) {
        String command = line.startsWith("/") ? line.substring(1) : line;
        String[] a = command.strip().split("\\s+");
        try {
            if (command.endsWith("\t")) {
                out.println("Suggestions: " + String.join(" ",
                        dispatcher.getCompletionSuggestions(command.substring(0, command.length() - 1), source())));
                return;
            }
            switch (a[0]) {
                case "summon" -> summon(a);
                case "place" -> {
                    ResourceLocation id = id(a[2]);
                    Registry<Structure> structures = level.registryAccess().registryOrThrow(Registries.STRUCTURE);
                    // An unknown id is registered here as a new empty Structure, and the structure
                    // fills a box given by two corners, unlike vanilla's place command, which
                    // rejects unknown ids and takes one position.
                    Structure structure = structures.get(id) != null ? structures.get(id) : structures.register(id, new Structure());
                    level.structureManager().place(id, structure, box(a, 3));
                    out.println("Placed " + id);
                }
                case "fillbiome" -> {
                    level.fillBiome(box(a, 1), id(a[7]));
                    out.println("Filled " + a[7]);
                }
                case "tp" -> {
                    player.moveTo(number(a[1]), number(a[2]), number(a[3]), (float) number(a[4]), (float) number(a[5]));
                    out.println("Teleported");
                }
                // Rereads configs, data listeners and client listeners but not tags, unlike
                // vanilla /reload, which reloads tags along with the rest of the data packs.
                case "reload" -> {
                    loadConfigs();
                    reloadData();
                    reloadClient();
                    out.println("Reloaded");
                }
                case "render" -> render();
                case "stop" -> stop();
                default -> dispatcher.execute(command, source());
            }
        } catch (CommandSyntaxException | IllegalArgumentException | IndexOutOfBoundsException e) {
            out.println("FAILED: " + e.getMessage());
        }
    }

    private CommandSourceStack source() {
        return new CommandSourceStack(player, level, 4, out::println);
    }

    private void summon(String[] a) throws CommandSyntaxException {
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.tryParse(a[1]));
        if (type == null || !MODELS.containsKey(type)) {
            throw new CommandSyntaxException("Can't summon " + a[1]);
        }
        double x = number(a[2]), y = number(a[3]), z = number(a[4]);
        Mob mob = (Mob) attach(type.create(level));
        mob.moveTo(x, y, z, 0, 0);
        // The game skips finalizeSpawn when the summon carries NBT.
        if (a.length < 6) {
            post(forgeBus, new MobSpawnEvent.FinalizeSpawn(mob, level, x, y, z));
        }
        level.addFreshEntity(mob);
        // Posted only for summoned server mobs; Forge also fires it when the player and
        // client-side entities join their levels.
        post(forgeBus, new EntityJoinLevelEvent(mob, level));
        Entity copy = attach(type.create(clientLevel));
        copy.setId(mob.getId());
        copy.moveTo(x, y, z, 0, 0);
        clientLevel.addFreshEntity(copy);
        mob.trackedBy.add(player);
        post(forgeBus, new PlayerEvent.StartTracking(player, mob));
        out.println("Summoned new " + a[1] + " #" + mob.getId());
    }

    /** Draws one frame: what each client mob's renderer layers drew, per render type and texture. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void render() {
        for (Entity entity : clientLevel.getEntities()) {
            Map<RenderType, List<String>> drawn = new LinkedHashMap<>();
            ((LivingEntityRenderer) renderers.get(entity.getType())).render((LivingEntity) entity, null,
                    type -> part -> drawn.computeIfAbsent(type, t -> new ArrayList<>()).add(part), 0xF000F0);
            String mob = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()) + " #" + entity.getId() + ": ";
            if (drawn.isEmpty()) {
                out.println(mob + "nothing");
            }
            drawn.forEach((type, parts) -> out.println(mob + type + " " + String.join(" ", parts)));
        }
    }

    public void stop() {
        if (!stopped) {
            stopped = true;
            // Only ServerStoppedEvent is posted; Forge fires ServerStoppingEvent before it as the
            // server shuts down.
            post(forgeBus, new ServerStoppedEvent());
            out.println("Stopped");
        }
    }

    private static ResourceLocation id(String text) {
        ResourceLocation id = ResourceLocation.tryParse(text);
        if (id == null) {
            throw new IllegalArgumentException("Invalid id: " + text);
        }
        return id;
    }

    private static double number(String text) {
        return Double.parseDouble(text);
    }

    /** The blocks from one corner to the other, both included. */
    private static AABB box(String[] a, int from) {
        double[] c = Arrays.stream(a, from, from + 6).mapToDouble(Game::number).toArray();
        return new AABB(Math.min(c[0], c[3]), Math.min(c[1], c[4]), Math.min(c[2], c[5]),
                Math.max(c[0], c[3]) + 1, Math.max(c[1], c[4]) + 1, Math.max(c[2], c[5]) + 1);
    }
}
