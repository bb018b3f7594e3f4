/*
 * Pairs a liveness percentage with a tip text.
 */
package com.evrabex.liveness.data;

public class LivenessTipConfig {
	public int livenessScale;//百分比数值
	public String tip;//提示
}
