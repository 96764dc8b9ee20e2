/*
 * Advances the cape physics once per client player tick, after the player's own tick has run. A
 * CapeSimulation is built lazily from the tuning values stored on the player through
 * HeroCapesTracker, then stepped each tick with an anchor point and a forward direction. The
 * anchor and forward vectors come from the renderer once it has stored them; otherwise they are
 * estimated here. Disabling the cape drops the simulation, so enabling it again builds a fresh one
 * from the current values.
 */
package com.zaldator.herocapes.client.mixin;

import com.zaldator.herocapes.access.HeroCapesTracker;
import com.zaldator.herocapes.physics.CapeSimulation;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractClientPlayer.class)
public abstract class ClientPlayerTickMixin {
    @Inject(method = "tick", at = @At("TAIL"))
    private void updateCapePhysics(CallbackInfo ci) {
        AbstractClientPlayer player = (AbstractClientPlayer) (Object) this;
        HeroCapesTracker tracker = (HeroCapesTracker) player;
        
        if (!tracker.herocapes$isCapeEnabled()) {
            tracker.herocapes$setSimulation(null);
            return;
        }

        // Height is stored in sixteenths of a block: a height of 16 gives 1.0 block, and 24 gives
        // 1.5.
        float capeHeightInBlocks = tracker.herocapes$getCapeHeight() / 16.0f;
        
        // The tuning values are read only at construction, so changing them later has no effect on
        // an existing simulation until it is discarded.
        if (tracker.herocapes$getSimulation() == null) {
            tracker.herocapes$setSimulation(new CapeSimulation(
                tracker.herocapes$getNodeCount(), 
                capeHeightInBlocks, 
                new Vector3f((float)player.m_20185_(), (float)player.m_20186_(), (float)player.m_20189_()),
                tracker.herocapes$getGravity(), 
                tracker.herocapes$getDamping(), 
                tracker.herocapes$getSpeedLimit(), 
                tracker.herocapes$getCollisionThreshold(),
                tracker.herocapes$getWindSpeed(),
                tracker.herocapes$getWindRipple(),
                tracker.herocapes$getWindStrength()
            ));
        }

        CapeSimulation sim = tracker.herocapes$getSimulation();
        
        Vector3f anchorOffset = tracker.herocapes$getCapeAnchor();
        Vector3f bodyForward = tracker.herocapes$getCapeForward();
        
        Vector3f anchorPos;
        
        // Prefer the anchor captured by the renderer; otherwise estimate it from the body rotation
        if (anchorOffset != null && bodyForward != null) {
            anchorPos = new Vector3f(
                (float)player.m_20185_() + anchorOffset.x,
                (float)player.m_20186_() + anchorOffset.y,
                (float)player.m_20189_() + anchorOffset.z
            );
        } else {
            // The fallback takes a direction from zero pitch and the player's f_20883_ angle,
            // scaled by -0.15625. This places the anchor 0.15625 blocks opposite that direction,
            // matching the renderer's local z offset. The height is 1.1 or 1.5 blocks above the
            // player's coordinates, depending on a boolean player state.
            Vec3 offset = Vec3.m_82498_(0.0F, player.f_20883_).m_82541_().m_82490_(-0.15625);
            
            anchorPos = new Vector3f(
                (float)(player.m_20185_() + offset.f_82479_), 
                (float)(player.m_20186_() + (player.m_6047_() ? 1.1f : 1.5f)), 
                (float)(player.m_20189_() + offset.f_82481_)
            );
            
            // The estimated forward direction keeps a pitch only while either of two player states
            // holds; otherwise it stays horizontal.
            float pitch = (player.m_21255_() || player.m_6067_()) ? player.m_146909_() : 0.0f;
            Vec3 forwardDir = Vec3.m_82498_(pitch, player.f_20883_);
            bodyForward = new Vector3f((float)forwardDir.f_82479_, (float)forwardDir.f_82480_, (float)forwardDir.f_82481_);
        }
        
        sim.simulate(anchorPos, bodyForward);
    }
}
