// Stand-in for Minecraft's ModelPart: a baked part tree with visible flags; render hands each visible part
// that has boxes to the consumer by its path.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.Map;
import java.util.NoSuchElementException;

public final class ModelPart {
    public boolean visible = true;
    private final String path;
    private final int cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(String path, int cubes, Map<String, ModelPart> children) {
        this.path = path;
        this.cubes = cubes;
        this.children = children;
    }

    public boolean hasChild(String name) {
        return children.containsKey(name);
    }

    public ModelPart getChild(String name) {
        if (!children.containsKey(name)) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return children.get(name);
    }

    /**
     * Draws nothing; ignores pose, light, overlay and colour, unlike Minecraft.
     */
    public void render(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, int color) {
        if (!visible) {
            return;
        }
        if (cubes > 0) {
            consumer.addPart(path);
        }
        for (ModelPart child : children.values()) {
            child.render(poseStack, consumer, light, overlay, color);
        }
    }
}
