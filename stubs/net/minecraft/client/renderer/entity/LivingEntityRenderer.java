// Stand-in for Minecraft's LivingEntityRenderer: a vanilla model and the layers drawn over it.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

public class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> implements RenderLayerParent<T, M> {
    private final M model;
    private final List<RenderLayer<T, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(M model) {
        this.model = model;
    }

    @Override
    public M getModel() {
        return model;
    }

    public boolean addLayer(RenderLayer<T, M> layer) {
        return layers.add(layer);
    }

    public static int getOverlayCoords(LivingEntity entity, float whiteOverlay) {
        // Always no overlay, unlike vanilla's red hurt tint.
        return OverlayTexture.NO_OVERLAY;
    }

    /**
     * Draws only the layers, not the model as vanilla does.
     */
    public void render(T entity, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        for (RenderLayer<T, M> layer : layers) {
            layer.render(poseStack, buffers, packedLight, entity, 0, 0, 0, 0, 0, 0);
        }
    }
}
