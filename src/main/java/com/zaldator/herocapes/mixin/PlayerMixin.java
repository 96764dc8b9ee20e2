/*
 * Adds per-player cape settings and render state to Player and exposes them through
 * HeroCapesTracker with plain getters and setters. The settings are the enabled flag, the texture
 * name, an optional custom texture, the size in pixels, the node count, and the physics and wind
 * values. They are written to a nested "HeroCapesData" compound when the entity saves and read
 * back when it loads. The simulation, the body matrix and the anchor and forward vectors are
 * runtime-only and are never saved. VanillaCapeRenderer reads the body matrix and the physics
 * values, and it saves and then restores the anchor and forward vectors around GUI drawing.
 */
package com.zaldator.herocapes.mixin;

import com.zaldator.herocapes.access.HeroCapesTracker;
import com.zaldator.herocapes.physics.CapeSimulation;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public abstract class PlayerMixin implements HeroCapesTracker {

    @Unique private boolean capeEnabled = false;
    @Unique private String capeTexture = "default";
    @Unique private ResourceLocation customCapeTexture = null;

    @Unique private int capeWidth = 14;
    /**
     * Measured in pixels; VanillaCapeRenderer divides it by 16, so 17 gives 1.0625 blocks.
     */
    @Unique private int capeHeight = 17;
    /**
     * Passed as the first CapeSimulation constructor argument when the GUI simulation is built.
     */
    @Unique private int capeNodeCount = 8;

    // Fizik Parametreleri
    @Unique private float capeGravity = -0.035f;
    @Unique private float capeDamping = 0.80f;
    @Unique private float capeSpeedLimit = 1.0f;
    /**
     * These and the three wind values are passed to CapeSimulation in this order: gravity,
     * damping, speed limit, collision threshold, wind speed, ripple, strength.
     */
    @Unique private float capeCollisionThreshold = -0.25f;

    @Unique private float capeWindSpeed = 0.1f;
    @Unique private float capeWindRipple = 0.3f;
    @Unique private float capeWindStrength = 0.015f;

    /**
     * Null until herocapes$setSimulation is called.
     */
    @Unique private CapeSimulation simulation;
    /**
     * A new JOML Matrix4f is the identity, so renderVanilla does not return early before a real
     * matrix is set.
     */
    @Unique private Matrix4f bodyMatrix = new Matrix4f();

    // Pelerin ankraj koordinatları
    @Unique private Vector3f capeAnchor;
    /**
     * Both vectors stay null until set; renderGuiCape may restore null values here if none were
     * ever set.
     */
    @Unique private Vector3f capeForward;

    @Inject(method = "<init>", at = @At("TAIL"))
    private void initHeroCapes(CallbackInfo ci) {
        // Default init values are set above
    }

    /**
     * Appends to the player's save data, grouping every cape setting in one child compound so it
     * can be found under a single key.
     */
    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void writeCapeData(CompoundTag nbt, CallbackInfo ci) {
        CompoundTag capeData = new CompoundTag();
        capeData.m_128379_("CapeEnabled", this.capeEnabled);
        capeData.m_128359_("CapeTexture", this.capeTexture);
        capeData.m_128405_("CapeWidth", this.capeWidth);
        capeData.m_128405_("CapeHeight", this.capeHeight);
        capeData.m_128405_("CapeNodeCount", this.capeNodeCount);
        capeData.m_128350_("CapeGravity", this.capeGravity);
        capeData.m_128350_("CapeDamping", this.capeDamping);
        capeData.m_128350_("CapeSpeedLimit", this.capeSpeedLimit);
        capeData.m_128350_("CapeCollisionThreshold", this.capeCollisionThreshold);
        capeData.m_128350_("CapeWindSpeed", this.capeWindSpeed);
        capeData.m_128350_("CapeWindRipple", this.capeWindRipple);
        capeData.m_128350_("CapeWindStrength", this.capeWindStrength);

        // Written only when present; on read, the absence of this key is what clears the field.
        if (this.customCapeTexture != null) {
            capeData.m_128359_("CustomCapeTexture", this.customCapeTexture.toString());
        }
        // The key must match the one readCapeData checks, or the saved settings are never loaded.
        nbt.m_128365_("HeroCapesData", capeData);
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void readCapeData(CompoundTag nbt, CallbackInfo ci) {
        // Without the compound, every field keeps its current value, which is the field
        // initializer default for a new player.
        if (nbt.m_128441_("HeroCapesData")) {
            CompoundTag capeData = nbt.m_128469_("HeroCapesData");
            // These four keys are read without a presence check, unlike the keys below.
            this.capeEnabled = capeData.m_128471_("CapeEnabled");
            this.capeTexture = capeData.m_128461_("CapeTexture");
            this.capeWidth = capeData.m_128451_("CapeWidth");
            this.capeHeight = capeData.m_128451_("CapeHeight");
            // Each key below is read only if present, so data saved without it keeps the current
            // field value.
            if (capeData.m_128441_("CapeNodeCount")) this.capeNodeCount = capeData.m_128451_("CapeNodeCount");
            if (capeData.m_128441_("CapeGravity")) this.capeGravity = capeData.m_128457_("CapeGravity");
            if (capeData.m_128441_("CapeDamping")) this.capeDamping = capeData.m_128457_("CapeDamping");
            if (capeData.m_128441_("CapeSpeedLimit")) this.capeSpeedLimit = capeData.m_128457_("CapeSpeedLimit");
            if (capeData.m_128441_("CapeCollisionThreshold")) this.capeCollisionThreshold = capeData.m_128457_("CapeCollisionThreshold");
            if (capeData.m_128441_("CapeWindSpeed")) this.capeWindSpeed = capeData.m_128457_("CapeWindSpeed");
            if (capeData.m_128441_("CapeWindRipple")) this.capeWindRipple = capeData.m_128457_("CapeWindRipple");
            if (capeData.m_128441_("CapeWindStrength")) this.capeWindStrength = capeData.m_128457_("CapeWindStrength");

            if (capeData.m_128441_("CustomCapeTexture")) {
                this.customCapeTexture = new ResourceLocation(capeData.m_128461_("CustomCapeTexture"));
            } else {
                // Cleared so that a custom texture set earlier in the session does not survive
                // loading data that lacks the key.
                this.customCapeTexture = null;
            }
        }
    }

    @Override public boolean herocapes$isCapeEnabled() { return capeEnabled; }
    @Override public void herocapes$setCapeEnabled(boolean enabled) { this.capeEnabled = enabled; }

    @Override public String herocapes$getCapeTexture() { return capeTexture; }
    @Override public void herocapes$setCapeTexture(String tex) { this.capeTexture = tex; }

    @Override public ResourceLocation herocapes$getCustomCapeTexture() { return customCapeTexture; }
    @Override public void herocapes$setCustomCapeTexture(ResourceLocation texture) { this.customCapeTexture = texture; }

    @Override public int herocapes$getCapeWidth() { return capeWidth; }
    @Override public void herocapes$setCapeWidth(int width) { this.capeWidth = width; }

    @Override public int herocapes$getCapeHeight() { return capeHeight; }
    @Override public void herocapes$setCapeHeight(int height) { this.capeHeight = height; }

    @Override public int herocapes$getNodeCount() { return capeNodeCount; }
    @Override public void herocapes$setNodeCount(int count) { this.capeNodeCount = count; }

    @Override public float herocapes$getGravity() { return capeGravity; }
    @Override public void herocapes$setGravity(float gravity) { this.capeGravity = gravity; }
    @Override public float herocapes$getDamping() { return capeDamping; }
    @Override public void herocapes$setDamping(float damping) { this.capeDamping = damping; }
    @Override public float herocapes$getSpeedLimit() { return capeSpeedLimit; }
    @Override public void herocapes$setSpeedLimit(float limit) { this.capeSpeedLimit = limit; }
    @Override public float herocapes$getCollisionThreshold() { return capeCollisionThreshold; }
    @Override public void herocapes$setCollisionThreshold(float threshold) { this.capeCollisionThreshold = threshold; }

    @Override public float herocapes$getWindSpeed() { return capeWindSpeed; }
    @Override public void herocapes$setWindSpeed(float speed) { this.capeWindSpeed = speed; }
    @Override public float herocapes$getWindRipple() { return capeWindRipple; }
    @Override public void herocapes$setWindRipple(float ripple) { this.capeWindRipple = ripple; }
    @Override public float herocapes$getWindStrength() { return capeWindStrength; }
    @Override public void herocapes$setWindStrength(float strength) { this.capeWindStrength = strength; }

    @Override public Matrix4f herocapes$getBodyMatrix() { return bodyMatrix; }
    /**
     * Stored by reference; storing null makes renderVanilla draw nothing for this player.
     */
    @Override public void herocapes$setBodyMatrix(Matrix4f matrix) { this.bodyMatrix = matrix; }

    @Override public void herocapes$setSimulation(CapeSimulation sim) { this.simulation = sim; }
    @Override public CapeSimulation herocapes$getSimulation() { return simulation; }

    @Override public Vector3f herocapes$getCapeAnchor() { return capeAnchor; }
    /**
     * Stored by reference, so renderGuiCape's restore puts back the very object it read.
     */
    @Override public void herocapes$setCapeAnchor(Vector3f anchor) { this.capeAnchor = anchor; }
    @Override public Vector3f herocapes$getCapeForward() { return capeForward; }
    @Override public void herocapes$setCapeForward(Vector3f forward) { this.capeForward = forward; }
}
