// Stand-in for GeckoLib's BoneSnapshot: one bone's rotation (radians) and visibility.
package com.geckolib.renderer.base;

/**
 * Holds rotation and a skip flag only, unlike GeckoLib's snapshot, which also carries position and
 * scale.
 */
public class BoneSnapshot {
    private final String name;
    private float rotX, rotY, rotZ;
    private boolean skipRender;

    public BoneSnapshot(String name, float rotX, float rotY, float rotZ) {
        this.name = name;
        this.rotX = rotX;
        this.rotY = rotY;
        this.rotZ = rotZ;
    }

    public String getName() { return name; }
    public float getRotX() { return rotX; }
    public float getRotY() { return rotY; }
    public float getRotZ() { return rotZ; }
    public boolean isSkipRender() { return skipRender; }
    public BoneSnapshot setRotX(float rotX) { this.rotX = rotX; return this; }
    public BoneSnapshot setRotY(float rotY) { this.rotY = rotY; return this; }
    public BoneSnapshot skipRender(boolean skip) { this.skipRender = skip; return this; }
}
