// Stand-in for Epic Fight's Pose: an animation's transform of each joint (none: the rest pose).
package yesman.epicfight.api.animation;

import java.util.HashMap;
import java.util.Map;

import org.joml.Matrix4f;

public class Pose {
    private final Map<String, Matrix4f> jointTransforms = new HashMap<>();

    public void putJointData(String name, Matrix4f transform) {
        jointTransforms.put(name, transform);
    }

    public Matrix4f getOrDefaultTransform(String name) {
        return jointTransforms.getOrDefault(name, new Matrix4f());
    }
}
