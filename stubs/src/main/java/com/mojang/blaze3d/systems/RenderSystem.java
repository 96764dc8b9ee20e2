// Stand-in for Blaze3D's RenderSystem: the current projection matrix.
package com.mojang.blaze3d.systems;

import org.joml.Matrix4f;

public class RenderSystem {
    private static Matrix4f projectionMatrix = new Matrix4f();

    public static Matrix4f getProjectionMatrix() {
        return projectionMatrix;
    }

    public static void setProjectionMatrix(Matrix4f matrix) {
        // Keeps the given matrix itself; Blaze3D's stores a copy.
        projectionMatrix = matrix;
    }
}
