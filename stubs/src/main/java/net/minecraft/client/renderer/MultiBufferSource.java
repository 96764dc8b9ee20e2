// Stand-in for Minecraft's MultiBufferSource: one vertex buffer per render type. BufferSource records
// each vertex that reaches it, mapped back through the frame's base pose (see GameRenderer).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        public final Map<RenderType, List<float[]>> vertices = new LinkedHashMap<>();
        private final Matrix4f toFrame;

        public BufferSource(Matrix4f toFrame) {
            this.toFrame = toFrame;
        }

        @Override
        public VertexConsumer m_6299_(RenderType renderType) {
            List<float[]> recorded = vertices.computeIfAbsent(renderType, type -> new ArrayList<>());
            return new VertexConsumer() {
                private final float[] vertex = new float[5];

                @Override
                public VertexConsumer m_5483_(double x, double y, double z) {
                    // Minecraft's buffers keep positions as given; this stub maps each one through
                    // toFrame before recording it.
                    Vector3f position = toFrame.transformPosition(new Vector3f((float) x, (float) y, (float) z));
                    vertex[0] = position.x;
                    vertex[1] = position.y;
                    vertex[2] = position.z;
                    return this;
                }

                @Override
                public VertexConsumer m_7421_(float u, float v) {
                    vertex[3] = u;
                    vertex[4] = v;
                    return this;
                }

                // Colour, overlay, light and normal are dropped here, where Minecraft's buffers
                // write them into the vertex.
                @Override public VertexConsumer m_6122_(int red, int green, int blue, int alpha) { return this; }
                @Override public VertexConsumer m_86008_(int overlay) { return this; }
                @Override public VertexConsumer m_85969_(int light) { return this; }
                @Override public VertexConsumer m_5601_(float x, float y, float z) { return this; }

                @Override
                public void m_5752_() {
                    recorded.add(vertex.clone());
                }
            };
        }
    }
}
