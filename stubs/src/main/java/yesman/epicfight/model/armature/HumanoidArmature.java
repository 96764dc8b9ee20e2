// Stand-in for Epic Fight's HumanoidArmature (the biped): Root at the feet, Torso at the hips (0.75),
// Chest (1.125), Head at the neck (1.5).
package yesman.epicfight.model.armature;

import org.joml.Matrix4f;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.model.Armature;

public class HumanoidArmature extends Armature {
    public final Joint chest = searchJointByName("Chest");
    public final Joint head = searchJointByName("Head");

    public HumanoidArmature() {
        super(biped(), 4);
    }

    private static Joint biped() {
        Joint root = new Joint("Root", 0, new Matrix4f());
        root.addSubJoint(new Joint("Torso", 1, new Matrix4f().translation(0, 0.75F, 0)))
                .addSubJoint(new Joint("Chest", 2, new Matrix4f().translation(0, 0.375F, 0)))
                .addSubJoint(new Joint("Head", 3, new Matrix4f().translation(0, 0.375F, 0)));
        return root;
    }
}
