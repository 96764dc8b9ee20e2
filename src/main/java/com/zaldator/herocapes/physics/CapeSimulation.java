package com.zaldator.herocapes.physics;

import org.joml.Vector3f;

public class CapeSimulation {
    public final CapeNode[] nodes;
    public final float segmentLength;
    public final int constraintIterations = 5;
    
    private final Vector3f gravity;
    private final float damping;

    private final float speedLimit;
    private final float collisionThreshold;
    
    // Rüzgar Parametreleri
    private final float windSpeed;
    private final float windRipple;
    private final float windStrength;

    private float tickCount = 0f;
    private final Vector3f previousAnchorPosition = new Vector3f();

    // Pre-allocated Vectors (Allocate et kurtul)
    private final Vector3f tempVelocity = new Vector3f();
    private final Vector3f tempWind = new Vector3f();
    private final Vector3f tempDelta = new Vector3f();
    private final Vector3f tempOffset = new Vector3f();

    private final Vector3f tempToNode = new Vector3f();
    private final Vector3f tempCorrection = new Vector3f();

    public CapeSimulation(int nodeCount, float totalLength, Vector3f startPos, float gravityY, float damping, float speedLimit, float collisionThreshold, float windSpeed, float windRipple, float windStrength) {
        this.nodes = new CapeNode[nodeCount];
        this.segmentLength = totalLength / Math.max(1, (nodeCount - 1));
        this.gravity = new Vector3f(0, gravityY, 0);
        this.damping = damping;

        this.speedLimit = speedLimit;
        this.collisionThreshold = collisionThreshold;
        
        this.windSpeed = windSpeed;
        this.windRipple = windRipple;
        this.windStrength = windStrength;

        previousAnchorPosition.set(startPos);
        
        for (int i = 0; i < nodeCount; i++) {
            // Başlangıçta düz aşağı doğru uzanan nodes oluştur (shoulders konumundan)
            nodes[i] = new CapeNode(new Vector3f(startPos).sub(0, i * segmentLength, 0));
        }
    }

    public void simulate(Vector3f anchorPosition, Vector3f bodyForward) {
        tickCount += this.windSpeed;
        // Interpolasyon base'ini güncelle
        for (CapeNode node : nodes) {
            node.renderPreviousPosition.set(node.position);
        }
        
        this.previousAnchorPosition.set(anchorPosition);

        // 1. Node'ları Hareket Ettir (Verlet Integration)
        for (int i = 1; i < nodes.length; i++) {
            CapeNode node = nodes[i];
            tempVelocity.set(node.position).sub(node.previousPosition);

            float speedSq = tempVelocity.lengthSquared();
            // Hız arttıkça damping değerini 0.7 değerine yakınsat
            float t = Math.min(speedSq / 1.0f, 1.0f);
            float currentDamping = this.damping + (t * (0.70f - this.damping));

            tempVelocity.mul(currentDamping);

            // Hız Sınırlıcı (Simülasyonun patlamasını engellemek için - Velocity Clamping)
            if (tempVelocity.lengthSquared() > this.speedLimit * this.speedLimit) {
                tempVelocity.normalize().mul(this.speedLimit);
            }
            
            // Rüzgar etkisini (Bayrak dalgalanması) Verlette uygula
            // Sadece x ve z eksenlerinde sinüs hareketi ekle
            float windFactor = (float) i / nodes.length; // Uçlar daha çok uçuşsun
            float wx = (float) (Math.sin(tickCount + i * this.windRipple) * this.windStrength * windFactor);
            float wz = (float) (Math.cos(tickCount * 0.8f + i * this.windRipple) * this.windStrength * windFactor);
            tempWind.set(wx, 0, wz);

            node.previousPosition.set(node.position);
            node.position.add(tempVelocity).add(gravity).add(tempWind);
        }

        // 2. Eklemli Mafsal Kısıtı (Distance Constraints)
        for (int iter = 0; iter < constraintIterations; iter++) {
            // İlk node her zaman Anchor'a (Omuzlara) yapışık kalmalı
            nodes[0].position.set(anchorPosition);

            for (int i = 0; i < nodes.length - 1; i++) {
                CapeNode n1 = nodes[i];
                CapeNode n2 = nodes[i + 1];

                tempDelta.set(n2.position).sub(n1.position);
                float currentDistance = tempDelta.length();
                if (currentDistance <= 0.0001f) continue; // Sıfıra bölünmeyi engelle

                float difference = (segmentLength - currentDistance) / currentDistance;
                tempOffset.set(tempDelta).mul(difference * 0.5f);

                // Korumalı node (Anchor) tarafında offset'i iki katına çıkar, sadece alttaki node itilsin
                if (i == 0) {
                    n2.position.add(tempOffset.mul(2f));
                } else {
                    n1.position.sub(tempOffset);
                    n2.position.add(tempOffset);
                }
            }
        }

        // 3. İçinden Geçmemek İçin Vücudun Önüne Sabitle (Anti-Phase Clipping)
        for (int i = 1; i < nodes.length; i++) {
            CapeNode node = nodes[i];
            tempToNode.set(node.position).sub(anchorPosition);
            
            // İç ürün ile karakterin baktığı yön ile node'un ne kadar önde olduğunu bul
            float dot = tempToNode.dot(bodyForward);
            if (dot > this.collisionThreshold) {
                // Node karakter gövdesinin kütlesine çarpmış veya girmiş itilme
                tempCorrection.set(bodyForward).mul(dot - collisionThreshold);
                node.position.sub(tempCorrection);
                // Fiziği devam ettirerek hareket etsin diye geçmiş konumunu da itelim (Velocity korunsun)
                node.previousPosition.sub(tempCorrection);
            }
        }

        // 4. Maksimum Uzaklık Kısıtı (Overstretching Protection)
        for (int i = 1; i < nodes.length; i++) {
            CapeNode parent = nodes[i - 1];
            CapeNode current = nodes[i];
            tempDelta.set(current.position).sub(parent.position);
            float dist = tempDelta.length();
            if (dist > segmentLength) {
                // Seriyi uzatıyorsa zorla ip gibi sıkıştır
                tempDelta.normalize().mul(segmentLength);
                current.position.set(parent.position).add(tempDelta);
            }
        }
    }

}
