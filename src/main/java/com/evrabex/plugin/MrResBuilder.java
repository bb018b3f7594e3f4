package com.evrabex.plugin;

import com.g2d.studio.cell.gameedit.Builder;

/**
 * The game's resource builder over the editor's project folder.
 */
public class MrResBuilder extends Builder {

	private String g2dRootPath;

	public MrResBuilder(String g2dRootPath) {
		this.g2dRootPath = g2dRootPath;
	}
}
