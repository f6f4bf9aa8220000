// Stand-in for Minecraft's EntityArgument: the selectors @s, @e and @e[type=<id>].
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public final class EntityArgument implements ArgumentType<EntityArgument.Selector> {
    private static final Pattern ALL = Pattern.compile("@e(?:\\[type=([^]]+)])?");

    public interface Selector {
        List<? extends Entity> find(CommandSourceStack source);
    }

    public static EntityArgument entities() {
        return new EntityArgument();
    }

    @Override
    public Selector parse(String token) throws CommandSyntaxException {
        if (token.equals("@s")) {
            return source -> source.getEntity() == null ? List.of() : List.of(source.getEntity());
        }
        Matcher matcher = ALL.matcher(token);
        if (!matcher.matches()) {
            throw new CommandSyntaxException("Invalid entity selector: " + token);
        }
        // An unparsable id gives no filter, so every entity matches; vanilla rejects unknown
        // types.
        ResourceLocation type = matcher.group(1) == null ? null : ResourceLocation.tryParse(matcher.group(1));
        return source -> source.getLevel().getEntities().stream().filter(e -> type == null
                || Objects.equals(type, BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()))).toList();
    }

    public static Collection<? extends Entity> getEntities(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        List<? extends Entity> found = context.getArgument(name, Selector.class).find(context.getSource());
        if (found.isEmpty()) {
            throw new CommandSyntaxException("No entity was found");
        }
        return found;
    }
}
