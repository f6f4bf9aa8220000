// Stand-in for Minecraft's EntityModelSet: bakes the registered layer definitions.
package net.minecraft.client.model.geom;

import java.util.Map;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> layers;

    public EntityModelSet(Map<ModelLayerLocation, LayerDefinition> layers) {
        this.layers = layers;
    }

    public ModelPart bakeLayer(ModelLayerLocation layer) {
        if (!layers.containsKey(layer)) {
            throw new IllegalArgumentException("No model for layer " + layer);
        }
        return layers.get(layer).bakeRoot();
    }
}
