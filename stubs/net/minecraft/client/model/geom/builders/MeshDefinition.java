// Stand-in for Minecraft's MeshDefinition; parts() is the stand-in models' shorthand for a root of one-box parts.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.PartPose;

public class MeshDefinition {
    private final PartDefinition root = new PartDefinition(0);

    public PartDefinition getRoot() {
        return root;
    }

    public static MeshDefinition parts(String... names) {
        MeshDefinition mesh = new MeshDefinition();
        for (String name : names) {
            mesh.root.addOrReplaceChild(name, CubeListBuilder.create().addBox(0, 0, 0, 1, 1, 1, CubeDeformation.NONE),
                    PartPose.ZERO);
        }
        return mesh;
    }
}
