// Stand-in for Minecraft's SpiderModel: its parts, one box each.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.world.entity.Entity;

public class SpiderModel<T extends Entity> extends EntityModel<T> {
    public SpiderModel(ModelPart root) {
        super(root);
    }

    public static MeshDefinition createMesh() {
        // Only four legs; the vanilla spider model has eight.
        return MeshDefinition.parts("head", "body0", "body1", "right_hind_leg", "left_hind_leg", "right_front_leg",
                "left_front_leg");
    }
}
