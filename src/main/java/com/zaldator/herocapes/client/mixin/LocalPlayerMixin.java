/*
 * Copies the cape settings from the HeroCapesConfig singleton onto each newly constructed local
 * player, so the tick and render code can read them through HeroCapesTracker.
 */
package com.zaldator.herocapes.client.mixin;

import com.zaldator.herocapes.access.HeroCapesTracker;
import com.zaldator.herocapes.client.config.HeroCapesConfig;

import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LocalPlayer.class)
public abstract class LocalPlayerMixin {
    /**
     * This runs at the end of the constructor, so the values are read once per player object;
     * config changes made afterward are not copied by this method.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void loadHeroCapesConfig(CallbackInfo ci) {
        HeroCapesTracker tracker = (HeroCapesTracker) this;
        HeroCapesConfig config = HeroCapesConfig.getInstance();

        tracker.herocapes$setCapeEnabled(config.capeEnabled);
        tracker.herocapes$setCapeTexture(config.texture);
        tracker.herocapes$setCapeWidth(config.width);
        tracker.herocapes$setCapeHeight(config.height);
        tracker.herocapes$setNodeCount(config.nodeCount);
        
        // These physics values are passed to the CapeSimulation constructor when the tick code
        // first builds a simulation.
        tracker.herocapes$setGravity(config.gravity);
        tracker.herocapes$setDamping(config.damping);
        tracker.herocapes$setSpeedLimit(config.speedLimit);
        tracker.herocapes$setCollisionThreshold(config.collisionThreshold);
        
        tracker.herocapes$setWindSpeed(config.windSpeed);
        tracker.herocapes$setWindRipple(config.windRipple);
        tracker.herocapes$setWindStrength(config.windStrength);
    }
}
