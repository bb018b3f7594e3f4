// Stand-in for the outside g2d editor: the base of a game's resource builder.
package com.g2d.studio.cell.gameedit;

public abstract class Builder {
}
