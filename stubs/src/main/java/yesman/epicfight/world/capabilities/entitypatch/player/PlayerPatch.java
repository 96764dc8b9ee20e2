// Stand-in for Epic Fight's PlayerPatch: a player's Epic Fight state (its mode, armature and animator).
package yesman.epicfight.world.capabilities.entitypatch.player;

import net.minecraft.world.entity.player.Player;

import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.model.armature.HumanoidArmature;

public class PlayerPatch<T extends Player> {
    private final T original;
    private final Armature armature = new HumanoidArmature();
    private final Animator animator = new Animator(this);
    private boolean epicFightMode;

    public PlayerPatch(T original) {
        this.original = original;
    }

    public T getOriginal() { return original; }
    public Armature getArmature() { return armature; }
    public Animator getAnimator() { return animator; }
    public boolean isEpicFightMode() { return epicFightMode; }

    /** What Epic Fight's mode switch key does. */
    public void toggleMode() {
        epicFightMode = !epicFightMode;
    }
}
