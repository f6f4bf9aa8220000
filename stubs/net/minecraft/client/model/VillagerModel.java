// Stand-in for Minecraft's VillagerModel: its parts, one box each.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.world.entity.Entity;

public class VillagerModel<T extends Entity> extends EntityModel<T> {
    public VillagerModel(ModelPart root) {
        super(root);
    }

    public static MeshDefinition createBodyModel() {
        // No nested hat, nose or jacket as in vanilla.
        return MeshDefinition.parts("head", "body", "arms", "right_leg", "left_leg");
    }
}
