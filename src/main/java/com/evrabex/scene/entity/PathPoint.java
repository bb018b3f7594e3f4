/*
 * A node in a monster patrol graph: it wraps a scene Point and its successor nodes, and nextPoint
 * picks one successor through RandomBuilder.getIndex or returns null at a dead end.
 */
package com.evrabex.scene.entity;

import com.elvenia.rpg.scene.Point;
import com.evrabex.share.RandomBuilder;

/**
 * 移动点（路径记录）
 *
 */
public class PathPoint {
	
	public Point point;
	
	private PathPoint[] nextPoints;
	
	public PathPoint(Point _point){
		this.point = _point;
	}
	
	public void setNextPoints(PathPoint[] _nextPoints){
		nextPoints = _nextPoints;
	}
	
	public PathPoint nextPoint(){
		if(nextPoints == null){
			return null;
		}else{
			int index = RandomBuilder.getIndex(nextPoints.length);
			return nextPoints[index];
		}
	}

}
