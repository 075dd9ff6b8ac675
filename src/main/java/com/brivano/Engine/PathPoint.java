package com.brivano.Engine;

/**
 * A key point of a hill path, in real coordinates.
 */
public class PathPoint
{
	/**
	 * Real coordinates: logical ones already multiplied by Macros' scale for the window.
	 */
	public float x;
	public float y;
}
