/*
 * Guide settings: the template sheet path read by GuideService.loadGuideConfig and two level
 * thresholds sent at login.
 */
package com.evrabex.guide.service;

import com.evrabex.service.AbstractConfig;

public class GuideConfig extends AbstractConfig {
		
		/**
		 * 新手引导数据
		 */
		public String guide_templet_config;
		
		/**
		 * 文字特效  x级以内显示
		 */
		public int world_effect_level;
		
		/**
		 * 小圈圈特效x级以内显示
		 */
		public int circle_effect_level;
		
}
