/*
 * Stand-in for Fabric's kit type (io.fabric.sdk.android.Kit): the base of the kits handed to
 * Fabric.with. It carries nothing.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
