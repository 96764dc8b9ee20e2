// Stand-in for Epic Fight's MathUtils: multiplies a pose stack by an armature matrix.
package yesman.epicfight.api.utils.math;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class MathUtils {
    public static void mulStack(PoseStack poseStack, OpenMatrix4f mat) {
        Matrix4f matrix = mat.toMatrix();
        poseStack.m_85850_().m_252922_().mul(matrix);
        poseStack.m_85850_().m_252943_().mul(new Matrix3f(matrix).invert().transpose());
    }
}
