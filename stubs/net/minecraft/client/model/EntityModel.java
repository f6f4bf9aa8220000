// Stand-in for Minecraft's EntityModel: a model over a baked part tree, drawn whole.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> {
    public boolean young;
    private final ModelPart root;

    protected EntityModel(ModelPart root) {
        this.root = root;
    }

    public void copyPropertiesTo(EntityModel<T> other) {
        other.young = young;
    }

    public void prepareMobModel(T entity, float limbSwing, float limbSwingAmount, float partialTick) {
    }

    /**
     * Empty here, so nothing is animated; vanilla models pose their parts in setupAnim.
     */
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
                          float headPitch) {
    }

    public void renderToBuffer(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, int color) {
        root.render(poseStack, consumer, light, overlay, color);
    }
}
