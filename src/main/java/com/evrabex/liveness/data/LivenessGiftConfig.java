/*
 * Pairs a liveness scale with a prizes string for one gift tier.
 */
package com.evrabex.liveness.data;

public class LivenessGiftConfig {
	public int livenessScale;
	public String prizes;
}
