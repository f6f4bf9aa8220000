// Stand-in for Forge's EntityRenderersEvent.
package net.minecraftforge.client.event;

import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.EntityType;

public class EntityRenderersEvent {
    public static class RegisterLayerDefinitions {
        private final Map<ModelLayerLocation, LayerDefinition> layers;

        public RegisterLayerDefinitions(Map<ModelLayerLocation, LayerDefinition> layers) {
            this.layers = layers;
        }

        public void registerLayerDefinition(ModelLayerLocation layer, Supplier<LayerDefinition> definition) {
            // Calls the supplier at once, where Forge keeps the supplier and builds the layer
            // later.
            layers.put(layer, definition.get());
        }
    }

    public static class AddLayers {
        private final Map<EntityType<?>, LivingEntityRenderer<?, ?>> renderers;
        private final EntityModelSet models;

        public AddLayers(Map<EntityType<?>, LivingEntityRenderer<?, ?>> renderers, EntityModelSet models) {
            this.renderers = renderers;
            this.models = models;
        }

        @SuppressWarnings("unchecked")
        public <R extends LivingEntityRenderer<?, ?>> R getRenderer(EntityType<?> type) {
            return (R) renderers.get(type);
        }

        public EntityModelSet getEntityModels() {
            return models;
        }
    }
}
