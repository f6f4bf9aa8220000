// Stand-in for Minecraft's CreeperModel: its parts, one box each.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.world.entity.Entity;

public class CreeperModel<T extends Entity> extends EntityModel<T> {
    public CreeperModel(ModelPart root) {
        super(root);
    }

    public static MeshDefinition createMesh() {
        // One unit box per part, not vanilla's sized boxes.
        return MeshDefinition.parts("head", "body", "right_hind_leg", "left_hind_leg", "right_front_leg", "left_front_leg");
    }
}
