/*
 * Default appearance for one occupation and sex, with a string entry for each worn slot.
 */
package com.evrabex.player.data;

import com.evrabex.share.data.EOccupation;

public class AvatarDefaultInfo {
	public EOccupation occupation;
	public ESex sex;
	public String hair;
	public String clothes;
	public String weapon;
	public String arm;
	public String hat;
}
