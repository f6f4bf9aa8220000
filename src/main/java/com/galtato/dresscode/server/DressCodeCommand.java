/*
 * Registers the operator-only /dresscode command tree on Forge's command event and implements its
 * three subcommands. Listing and tab completion read the Wardrobe that ContextLoader currently
 * exposes, dress writes through SpawnStamper.write, and inspect reports each selected entity's
 * context, or with no selector, the context of the mob under the player's crosshair or else the
 * nearest mob. Each executor returns a count that Brigadier passes back as the command result.
 */
package com.galtato.dresscode.server;

import com.galtato.dresscode.Attachments;
import com.galtato.dresscode.context.Wardrobe;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * {@code /dresscode} — server-side inspection / contexts / dress.
 */
@Mod.EventBusSubscriber(modid = "dresscode", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class DressCodeCommand {

    /** How far {@code inspect} reaches along the player's look vector. */
    private static final double REACH = 32.0;

    private DressCodeCommand() {}

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    /**
     * Public, so it works with any dispatcher; onRegisterCommands passes it the one Forge
     * supplies.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The game-master level is the usual operator level, so every subcommand is limited to ops
        // and command blocks.
        var root = Commands.literal("dresscode")
                .requires(src -> src.hasPermission(Commands.LEVEL_GAMEMASTERS));

        // inspect [targets]  —  look-at / nearest mob when no selector is given
        root.then(Commands.literal("inspect")
                .executes(DressCodeCommand::inspectImplicit)
                .then(Commands.argument("targets", EntityArgument.entities())
                        .executes(DressCodeCommand::inspectTargets)));

        // contexts  —  what is loaded
        root.then(Commands.literal("contexts")
                .executes(DressCodeCommand::listContexts));

        // dress <targets> <context|none>  —  writes the same field the stamper writes
        root.then(Commands.literal("dress")
                .then(Commands.argument("targets", EntityArgument.entities())
                        .then(Commands.argument("context", StringArgumentType.word())
                                .suggests(DressCodeCommand::suggestContexts)
                                .executes(DressCodeCommand::dress))));

        dispatcher.register(root);
    }

    // ============
    // Commands
    // ============

    private static int listContexts(CommandContext<CommandSourceStack> ctx) {
        // Read the wardrobe once so the message and the return value come from the same snapshot,
        // even if a reload swaps ContextLoader's field meanwhile.
        Wardrobe wardrobe = ContextLoader.wardrobe();
        String ids = String.join(", ", wardrobe.contexts());
        ctx.getSource().sendSuccess(() -> Component.translatableWithFallback(
                "commands.dresscode.contexts",
                "%s contexts loaded: %s", wardrobe.rules().size(), ids), false);
        // The result is the number of rules, matching the count in the message, and is zero when
        // nothing loaded.
        return wardrobe.rules().size();
    }

    private static CompletableFuture<Suggestions> suggestContexts(CommandContext<CommandSourceStack> ctx,
                                                                  SuggestionsBuilder builder) {
        // Suggestions list only loaded contexts, so "none" is not offered although dress accepts
        // it.
        return SharedSuggestionProvider.suggest(ContextLoader.wardrobe().contexts(), builder);
    }

    private static int dress(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        String context = StringArgumentType.getString(ctx, "context");
        // "none" becomes the empty string, the same value SpawnStamper.stamp writes when no rule
        // matches. Any other word is written as given, whether or not a loaded context has that
        // name.
        String value = "none".equals(context) ? "" : context;

        int n = 0;
        for (Entity entity : EntityArgument.getEntities(ctx, "targets")) {
            // Non-mob entities are skipped and not counted, so a selector matching 3 zombies and 2
            // item frames dresses 3 and returns 3.
            if (entity instanceof Mob mob) {
                SpawnStamper.write(mob, value);   // identical write path as the stamper
                n++;
            }
        }
        // The lambda below needs an effectively final copy because n is reassigned in the loop.
        int count = n;
        ctx.getSource().sendSuccess(() -> Component.translatableWithFallback(
                "commands.dresscode.dress",
                "Dressed %s mobs as %s", count, context), false);
        return n;
    }

    private static int inspectTargets(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        Collection<? extends Entity> targets = EntityArgument.getEntities(ctx, "targets");
        int n = 0;
        for (Entity entity : targets) {
            // Unlike dress, inspect reports every selected entity, mobs or not.
            report(ctx.getSource(), entity);
            n++;
        }
        return n;
    }

    /** No selector: the mob on the player's crosshair, else the nearest mob. */
    private static int inspectImplicit(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        // The crosshair wins over proximity. From a console or command block the source is no
        // player, so lookedAt returns null and the search falls back to the source position.
        Entity entity = lookedAt(src);
        if (entity == null) {
            entity = nearestMob(src);
        }
        if (entity == null) {
            src.sendFailure(Component.translatableWithFallback(
                    "commands.dresscode.inspect.nothing",
                    "No mob within %s blocks", (int) REACH));
            return 0;
        }
        report(src, entity);
        return 1;
    }

    // ============
    // Target selection
    // ============

    /** Ray-trace from eye along the look vector; null unless a mob is hit within {@link #REACH}. */
    @Nullable
    private static Entity lookedAt(CommandSourceStack src) {
        // Only a player has a look vector to trace, so any other source yields null here.
        if (!(src.getEntity() instanceof ServerPlayer player)) {
            return null;
        }
        HitResult hit = ProjectileUtil.getHitResultOnViewVector(
                player, e -> e instanceof Mob, REACH);
        return hit instanceof EntityHitResult ehr ? ehr.getEntity() : null;
    }

    @Nullable
    private static Entity nearestMob(CommandSourceStack src) {
        Vec3 pos = src.getPosition();
        // The box is a cube 64 blocks on a side centred on the source. The predicate trims its
        // corners to a sphere of radius 32 by comparing squared distance with 1024.
        AABB box = AABB.ofSize(pos, REACH * 2, REACH * 2, REACH * 2);
        List<Mob> mobs = src.getLevel().getEntitiesOfClass(Mob.class, box,
                m -> m.distanceToSqr(pos) <= REACH * REACH);
        // Ordering by squared distance gives the same nearest mob as true distance without square
        // roots, and an empty list gives null.
        return mobs.stream().min(Comparator.comparingDouble(m -> m.distanceToSqr(pos))).orElse(null);
    }

    // ============
    // Output
    // ============

    private static void report(CommandSourceStack src, Entity entity) {
        String id = String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()));
        Optional<String> context = Attachments.contextOf(entity);
        boolean stamped = Attachments.isStamped(entity);

        // Three outcomes: a present context is named; no context but a stamp means "wears
        // nothing"; no stamp at all means "never been stamped".
        src.sendSuccess(() -> context
                .map(c -> Component.translatableWithFallback(
                        "commands.dresscode.inspect.dressed",
                        "%s at %s wears %s", id, entity.blockPosition().toShortString(), c))
                .orElseGet(() -> stamped
                        ? Component.translatableWithFallback(
                        "commands.dresscode.inspect.plain",
                        "%s at %s wears nothing", id, entity.blockPosition().toShortString())
                        : Component.translatableWithFallback(
                        "commands.dresscode.inspect.unstamped",
                        "%s at %s has never been stamped", id, entity.blockPosition().toShortString())),
                false);
    }
}
