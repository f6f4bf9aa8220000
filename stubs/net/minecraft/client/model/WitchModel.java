// Stand-in for Minecraft's WitchModel: the villager's parts.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public class WitchModel<T extends Entity> extends VillagerModel<T> {
    public WitchModel(ModelPart root) {
        super(root);
    }
}
