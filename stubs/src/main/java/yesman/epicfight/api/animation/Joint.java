// Stand-in for Epic Fight's Joint: a named bone with its index in the armature, its rest transform relative
// to its parent, and its child joints.
package yesman.epicfight.api.animation;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

public class Joint {
    private final String name;
    private final int id;
    private final Matrix4f localTransform;
    private final List<Joint> subJoints = new ArrayList<>();

    public Joint(String name, int id, Matrix4f localTransform) {
        this.name = name;
        this.id = id;
        this.localTransform = localTransform;
    }

    public Joint addSubJoint(Joint joint) {
        subJoints.add(joint);
        return joint;
    }

    public String getName() { return name; }
    public int getId() { return id; }
    public Matrix4f getLocalTransform() { return localTransform; }
    public List<Joint> getSubJoints() { return subJoints; }
}
