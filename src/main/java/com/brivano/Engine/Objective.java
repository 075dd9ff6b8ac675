/*
 * Plain data holder for one objective: public counts and flags plus a list of string-keyed maps,
 * read through a size accessor and an index getter.
 */
package com.brivano.Engine;

import java.util.ArrayList;
import java.util.HashMap;

public class Objective
{
	public ArrayList<HashMap<String, Object>> targetArray = new ArrayList<HashMap<String, Object>>();
	public int numOfSpikes;
	public int chaserSpeed;
	public int amountOfCoins;
	public int coinForRanking;
	public int timeForRanking;
	public boolean mannerForIsland;
	
	@Override
	protected void finalize() throws Throwable
	{
		targetArray.clear();
		targetArray = null;
		super.finalize();
	}
	
	public int countOfTargetArray()
	{
		return targetArray.size();
	}
	
	/**
	 * Index must be from 0 to countOfTargetArray()-1, or the list throws.
	 */
	public HashMap<String, Object> GetObjectAtIndexOfTargetArray(int index)
	{
		return targetArray.get(index);
	}
	
}
