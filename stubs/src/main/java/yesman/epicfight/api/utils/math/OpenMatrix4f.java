// Stand-in for Epic Fight's OpenMatrix4f: a 4x4 float matrix with public fields, named as JOML names them
// (mCR: column C, row R; m30..m32 is the translation).
package yesman.epicfight.api.utils.math;

import org.joml.Matrix4f;

public class OpenMatrix4f {
    public float m00, m01, m02, m03, m10, m11, m12, m13, m20, m21, m22, m23, m30, m31, m32, m33;

    public OpenMatrix4f(OpenMatrix4f src) {
        this(src.toMatrix());
    }

    public OpenMatrix4f(Matrix4f src) {
        m00 = src.m00(); m01 = src.m01(); m02 = src.m02(); m03 = src.m03();
        m10 = src.m10(); m11 = src.m11(); m12 = src.m12(); m13 = src.m13();
        m20 = src.m20(); m21 = src.m21(); m22 = src.m22(); m23 = src.m23();
        m30 = src.m30(); m31 = src.m31(); m32 = src.m32(); m33 = src.m33();
    }

    public Matrix4f toMatrix() {
        return new Matrix4f(m00, m01, m02, m03, m10, m11, m12, m13, m20, m21, m22, m23, m30, m31, m32, m33);
    }
}
