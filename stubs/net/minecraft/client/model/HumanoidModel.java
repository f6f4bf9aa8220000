// Stand-in for Minecraft's HumanoidModel (the zombie's): its parts, one box each.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    public boolean crouching;

    public HumanoidModel(ModelPart root) {
        super(root);
    }

    public void copyPropertiesTo(HumanoidModel<T> other) {
        super.copyPropertiesTo(other);
        other.crouching = crouching;
    }

    /**
     * Deformation and yOffset are ignored; vanilla uses them to grow and shift boxes.
     */
    public static MeshDefinition createMesh(CubeDeformation deformation, float yOffset) {
        return MeshDefinition.parts("head", "hat", "body", "right_arm", "left_arm", "right_leg", "left_leg");
    }
}
