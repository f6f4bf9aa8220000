// Stand-in for Mojang's VertexConsumer: instead of vertices, it is handed the name of each part drawn.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    void addPart(String name);
}
