/*
 * Hands each class_1308 to SpawnStamper as its finalizeSpawn begins, passing only the level and
 * the instance.
 */
package com.galtato.dresscode.mixin;

import com.galtato.dresscode.server.SpawnStamper;

import net.minecraft.class_1266;
import net.minecraft.class_1308;
import net.minecraft.class_1315;
import net.minecraft.class_3730;
import net.minecraft.class_5425;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Stamps the mob at the start of finalizeSpawn
 * (see {@link SpawnStamper#onFinalizeSpawn}).
 */
@Mixin(class_1308.class)
public abstract class MobFinalizeSpawnMixin {

    /**
     * HEAD runs the hook before the original body; difficulty, reason and groupData are declared
     * only to match the target signature and go unused.
     */
    @Inject(method = "finalizeSpawn", at = @At("HEAD"))
    private void dresscode$stampAtSpawn(class_5425 level,
                                        class_1266 difficulty,
                                        class_3730 reason,
                                        @Nullable class_1315 groupData,
                                        CallbackInfoReturnable<class_1315> cir) {
        // Casting through Object lets this mixin class be treated as class_1308, which it is once
        // mixed in.
        SpawnStamper.onFinalizeSpawn(level, (class_1308) (Object) this);
    }
}
