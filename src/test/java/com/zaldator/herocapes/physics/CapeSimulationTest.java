/*
 * Builds simulations directly and checks one simulate step. The first node must stay on the anchor
 * with no segment overstretched, a node in front of the body must be pushed behind it, and the
 * speed limit must cap a fast node.
 */
package com.zaldator.herocapes.physics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class CapeSimulationTest {
    static final Vector3f FORWARD = new Vector3f(0, 0, 1);

    static CapeSimulation cape(int nodeCount, float speedLimit) {
        return new CapeSimulation(nodeCount, nodeCount - 1, new Vector3f(), -0.035f, 0.8f, speedLimit, -0.25f, 0.1f, 0.3f, 0.015f);
    }

    @Test
    void firstNodeIsHeldAtTheAnchorAndNoSegmentStretches() {
        CapeSimulation sim = cape(8, 1.0f);
        Vector3f anchor = new Vector3f(5, 2, -3); // the wearer moved far in one tick
        sim.simulate(anchor, FORWARD);
        assertEquals(anchor, sim.nodes[0].position);
        for (int i = 1; i < sim.nodes.length; i++) {
            float length = sim.nodes[i].position.distance(sim.nodes[i - 1].position);
            assertTrue(length <= sim.segmentLength + 1e-4f, "segment " + i + " is " + length);
        }
    }

    @Test
    void nodeInFrontOfTheBodyIsPushedBehindIt() {
        CapeSimulation sim = cape(2, 1.0f);
        // The previous position equals the current one, so the node starts with no motion and only
        // the collision moves it.
        sim.nodes[1].position.set(0, -0.5f, 0.6f);
        sim.nodes[1].previousPosition.set(sim.nodes[1].position);
        sim.simulate(new Vector3f(), FORWARD);
        assertEquals(-0.25f, sim.nodes[1].position.z, 1e-4f);
    }

    @Test
    void speedLimitCapsTheStepOfAFastNode() {
        CapeSimulation sim = cape(2, 0.1f);
        sim.nodes[1].position.set(0, -1, -0.5f);
        // A previous position 10 behind in x would carry the node about 10 forward. The limit of
        // 0.1 must cut that step below 0.1.
        sim.nodes[1].previousPosition.set(-10, -1, -0.5f);
        sim.simulate(new Vector3f(), FORWARD);
        float x = sim.nodes[1].position.x;
        assertTrue(x > 0.05f && x < 0.1f, "moved " + x);
    }
}
