/*
 * Ordered list of PathPoint key points, built by addPoint and read by index.
 */
package com.brivano.Engine;

import java.util.ArrayList;

public class Path
{
	ArrayList<PathPoint> _hillKeyPoints = new ArrayList<PathPoint>();

	public PathPoint getHillKeyPoint(int i)
	{
		return _hillKeyPoints.get(i);
	}

	public int getPathPointCount()
	{
		return _hillKeyPoints.size();
	}

	public void addPoint(PathPoint iHillKeyPoint)
	{
		_hillKeyPoints.add(iHillKeyPoint);
	}

	/**
	 * The list becomes null here, so the Path cannot be used after clear.
	 */
	public void clear()
	{
		_hillKeyPoints.clear();
		_hillKeyPoints = null;
	}
}
