// Stand-in for Minecraft's CubeListBuilder: counts the boxes of a part.
package net.minecraft.client.model.geom.builders;

public class CubeListBuilder {
    int cubes;

    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    public CubeListBuilder texOffs(int u, int v) {
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d, CubeDeformation deformation) {
        cubes++;
        return this;
    }
}
