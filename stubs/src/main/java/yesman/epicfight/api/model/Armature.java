// Stand-in for Epic Fight's Armature: a joint tree whose model-space pose matrices (y up, the model facing -z)
// are worked out from a pose: each joint's matrix is its parent's, times its rest transform, times the pose's.
package yesman.epicfight.api.model;

import java.util.HashMap;
import java.util.Map;

import org.joml.Matrix4f;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.Pose;
import yesman.epicfight.api.utils.math.OpenMatrix4f;

public class Armature {
    private final Joint rootJoint;
    private final Map<String, Joint> jointByName = new HashMap<>();
    private final OpenMatrix4f[] poseMatrices;

    public Armature(Joint rootJoint, int jointCount) {
        this.rootJoint = rootJoint;
        this.poseMatrices = new OpenMatrix4f[jointCount];
        index(rootJoint);
        setPose(new Pose());
    }

    private void index(Joint joint) {
        jointByName.put(joint.getName(), joint);
        joint.getSubJoints().forEach(this::index);
    }

    public void setPose(Pose pose) {
        setPose(rootJoint, new Matrix4f(), pose);
    }

    private void setPose(Joint joint, Matrix4f parent, Pose pose) {
        Matrix4f matrix = new Matrix4f(parent).mul(joint.getLocalTransform()).mul(pose.getOrDefaultTransform(joint.getName()));
        poseMatrices[joint.getId()] = new OpenMatrix4f(matrix);
        for (Joint subJoint : joint.getSubJoints()) setPose(subJoint, matrix, pose);
    }

    public OpenMatrix4f[] getPoseMatrices() {
        return poseMatrices;
    }

    public Joint searchJointByName(String name) {
        return jointByName.get(name);
    }
}
