/*
 * Declares the cape state an object carries as paired getters and setters: an on/off flag, two
 * texture references, size and node count, physics and wind tuning values, a body matrix, anchor
 * and forward vectors, and a CapeSimulation instance. As an interface it holds no state and sets
 * no defaults, ranges or call order; each implementing class supplies those.
 */
package com.zaldator.herocapes.access;

import com.zaldator.herocapes.physics.CapeSimulation;

import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface HeroCapesTracker {
    boolean herocapes$isCapeEnabled();
    void herocapes$setCapeEnabled(boolean enabled);

    /**
     * The texture appears in two forms with separate setters: a String here and a ResourceLocation
     * just below.
     */
    String herocapes$getCapeTexture();
    void herocapes$setCapeTexture(String texture);

    ResourceLocation herocapes$getCustomCapeTexture();
    void herocapes$setCustomCapeTexture(ResourceLocation texture);

    int herocapes$getCapeWidth();
    void herocapes$setCapeWidth(int width);

    int herocapes$getCapeHeight();
    void herocapes$setCapeHeight(int height);

    int herocapes$getNodeCount();
    void herocapes$setNodeCount(int nodeCount);

    float herocapes$getGravity();
    void herocapes$setGravity(float gravity);

    float herocapes$getDamping();
    void herocapes$setDamping(float damping);

    float herocapes$getSpeedLimit();
    void herocapes$setSpeedLimit(float speedLimit);

    float herocapes$getCollisionThreshold();
    void herocapes$setCollisionThreshold(float threshold);

    float herocapes$getWindSpeed();
    void herocapes$setWindSpeed(float windSpeed);

    float herocapes$getWindRipple();
    void herocapes$setWindRipple(float windRipple);

    float herocapes$getWindStrength();
    void herocapes$setWindStrength(float windStrength);

    /**
     * Matrix4f and Vector3f are mutable JOML objects, so the implementation decides whether these
     * setters keep the passed instance or a copy.
     */
    Matrix4f herocapes$getBodyMatrix();
    void herocapes$setBodyMatrix(Matrix4f matrix);

    void herocapes$setSimulation(CapeSimulation simulation);
    CapeSimulation herocapes$getSimulation();

    Vector3f herocapes$getCapeAnchor();
    void herocapes$setCapeAnchor(Vector3f anchor);

    Vector3f herocapes$getCapeForward();
    void herocapes$setCapeForward(Vector3f forward);
}
