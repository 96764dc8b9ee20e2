// Stand-in for Epic Fight's Animator: the pose a player's current animation gives. In Epic Fight mode that
// is the combat stance, the chest leaning 10 degrees forward; otherwise Epic Fight poses nothing.
package yesman.epicfight.api.animation;

import org.joml.Matrix4f;

import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class Animator {
    private final PlayerPatch<?> entitypatch;

    public Animator(PlayerPatch<?> entitypatch) {
        this.entitypatch = entitypatch;
    }

    public Pose getPose(float partialTicks) {
        Pose pose = new Pose();
        if (entitypatch.isEpicFightMode()) {
            pose.putJointData("Chest", new Matrix4f().rotationX((float) Math.toRadians(-10)));
        }
        return pose;
    }
}
