/*
 * Area ability holding only an ambient music file name; isMultiField reports it as a single-field
 * record.
 */
package com.evrabex.share.ability;

import com.elvenia.rpg.ability.AbstractAbility;
import com.g2d.annotation.Property;

import java.io.ObjectStreamException;

@Property("[区域能力] 环境音乐")
public class SceneEnvMusicAbility extends AbstractAbility {

	private static final long serialVersionUID = 1L;

	@Property("环境音乐文件名")
	public String musicName;
	
	
	@Override
	public boolean isMultiField() {
		return false;
	}
	
	/**
	 * Serialization hooks that keep this instance itself as the object written and resolved.
	 */
	@SuppressWarnings("unused")
	protected Object writeReplace() throws ObjectStreamException {
		return this;
	}
	@SuppressWarnings("unused")
	protected Object readResolve() throws ObjectStreamException {
		return this;
	}
	
}
