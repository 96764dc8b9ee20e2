/*
 * Stores one cape point's current position and two earlier positions, all starting at the same
 * given point.
 */
package com.zaldator.herocapes.physics;

import org.joml.Vector3f;

public class CapeNode {
    public final Vector3f position;
    public final Vector3f previousPosition;
    public final Vector3f renderPreviousPosition;

    public CapeNode(Vector3f startPos) {
        // Each field gets its own copy, so changing one vector in place leaves the others and
        // startPos untouched.
        this.position = new Vector3f(startPos);
        this.previousPosition = new Vector3f(startPos);
        this.renderPreviousPosition = new Vector3f(startPos);
    }
}
