/*
 * Kinds of attention an album can receive; get matches the exact constant name, so "praise" yields
 * null.
 */
package com.evrabex.album.data;

public enum AttentionType {
	FLOWER,// 鲜花
	PRAISE,// 赞
	APPRAISEMENT,// 评论
	UNREQUITED_LOVE,// 暗恋
	ROSE;// 玫瑰

	public static AttentionType get(String _desc) {
		for (AttentionType type : values()) {
			if (type.toString().equals(_desc)) {
				return type;
			}
		}
		return null;
	}
}
