package com.evrabex.effect.service;

import com.evrabex.service.AbstractConfig;

/**
 *  效果模块配置
 */
public class EffectConfig extends AbstractConfig {
	
}
