/*
 * Parses the asset file world<N>.xml through SAX into level objectives and hill paths, and serves
 * the results through count and index accessors. loadWorldData installs this object as the content
 * handler, and startElement dispatches on each element name. Parsing shares state across elements.
 * _levelNumInXml selects which objective the elements after a Level element fill in, and
 * currentPath and _currentHillX collect the points of the current Hills element.
 */
package com.brivano.Managers;

import android.util.Log;

import com.brivano.Common.Macros;
import com.brivano.Engine.Objective;
import com.brivano.Engine.Path;
import com.brivano.Engine.PathPoint;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.cocos2d.nodes.CCDirector;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class DataManager extends DefaultHandler 
{
	//---------------------------------------------------------------
	// VARIABLES
	//---------------------------------------------------------------	
	private static DataManager sharedDataManager = null;
	
	/**
	 * Slots are indexed by level number minus one, so Level numbers must fall between 1 and 20.
	 */
	Objective[] objective = new Objective[20];

	/**
	 * Holds the same objectives as the slots, in the order their Level elements appear.
	 */
	ArrayList <Objective> _objectiveArray = new ArrayList <Objective>();

	Path currentPath;	
	/**
	 * Holds one Path for each Hills element, in document order.
	 */
	ArrayList<Path> _pathsArray = new ArrayList<Path>();
	
	int _levelNumInXml;
	String _stageBackImage;
	float _currentHillX;
	
	//---------------------------------------------------------------
	//		PUBLIC METHODS
	//---------------------------------------------------------------		
	public static DataManager sharedManager() 
	{
		if (sharedDataManager == null) 
		{
			sharedDataManager = new DataManager();
		}
		return sharedDataManager;
	}
	
	/**
	 * dealloc nulls the lists, so the instance is discarded and the next sharedManager call
	 * creates a fresh one.
	 */
	public static void releaseDataManager()
	{
		if (sharedDataManager != null) 
		{
			sharedDataManager.dealloc();
			sharedDataManager = null;
		}		
	}
	
	public void dealloc()
	{
		_objectiveArray.clear();
		_objectiveArray = null;
		
		for(Path p: _pathsArray)
		{
			p.clear();
		}
		
		_pathsArray.clear();
		_pathsArray = null;
		
		objective = null;
		_stageBackImage = null;
	}
	
	public String getBackImageOfStage()
	{
		return _stageBackImage;
	}
	
	public int countOfObjectiveArray()
	{
		return _objectiveArray.size();
	}
	
	public Objective GetObjectAtIndexOfObjectiveArray(int index)
	{
		return _objectiveArray.get(index);
	}
	

	public int countOfPathsArray()
	{
		return _pathsArray.size();
	}
	
	public Path GetObjectAtIndexOfPathsArray(int index)
	{
		return _pathsArray.get(index);
	}
	
	
	/**
	 * Any I/O or parse exception is logged and swallowed, which leaves whatever was added before
	 * the failure in the arrays.
	 */
	public void loadWorldData(int worldNumber)
	{
		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
    	    SAXParser parser = factory.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			InputStream is = CCDirector.sharedDirector().getActivity().getResources().getAssets().open(String.format("world%d.xml", worldNumber));
			BufferedReader in = new BufferedReader(new InputStreamReader(is));
			reader.setContentHandler(this);
			reader.parse(new InputSource(in));	
			in.close();
			is.close();
		}catch (Exception e)
		{
			Log.e("XMLParser", e.getStackTrace().toString());
		}
	}
	
	
	
	@Override
	public void startElement(String uri, String elementName, String qName,
			Attributes attributeDict) throws SAXException {
		// The factory's default parser is not namespace-aware and reports the element name in
		// qName, so qName is preferred when present.
		if(qName != null)
		{
			elementName = qName;
		}
		
		// String.matches needs a whole-string regex match; these names contain no regex
		// metacharacters, so each test is a case-sensitive equality, and "Hill" never matches
		// "Hills".
		if(elementName.matches("background"))
		{
			_stageBackImage = attributeDict.getValue("image");
		}
		else if(elementName.matches("Level"))
		{
			// The chaser, spikes, amountOfCoins and ranking elements write into the slot of the
			// most recent Level, so each must come after its Level element.
			_levelNumInXml = Integer.parseInt(attributeDict.getValue("number"));
			objective[_levelNumInXml - 1] = new Objective();
			_objectiveArray.add(objective[_levelNumInXml - 1]);
		}
		else if(elementName.matches("chaser"))
		{
			objective[_levelNumInXml - 1].chaserSpeed = Integer.parseInt(attributeDict.getValue("speed"));
		}
		else if(elementName.matches("spikes"))
		{
			objective[_levelNumInXml - 1].numOfSpikes = Integer.parseInt(attributeDict.getValue("count"));
		}
		else if(elementName.matches("amountOfCoins"))
		{
			objective[_levelNumInXml - 1].amountOfCoins = Integer.parseInt(attributeDict.getValue("count"));
		}
		else if(elementName.matches("ranking"))
		{
			objective[_levelNumInXml - 1].timeForRanking = Integer.parseInt(attributeDict.getValue("time"));
			objective[_levelNumInXml - 1].coinForRanking = Integer.parseInt(attributeDict.getValue("coins"));
		}
		else if(elementName.matches("Hills"))
		{
			// Each Hills element restarts x at -500 logical units, and every Hill advances it by
			// 300, so the first three points sit at x = -500, -200 and 100 before conversion.
			_currentHillX = -500.f;
			currentPath = new Path();
			
			_pathsArray.add(currentPath);
		}
		else if(elementName.matches("Hill"))
		{
			float HillY = Float.parseFloat(attributeDict.getValue("y"));
			
			PathPoint pathPoint = new PathPoint();
			pathPoint.x = Macros.LOGICAL_TO_REAL_X(_currentHillX);
			pathPoint.y = Macros.LOGICAL_TO_REAL_Y(HillY);
			
			currentPath.addPoint(pathPoint);
			
			_currentHillX += 300.f;
		}
	}
	
	public void parser(Parser parser, String elementName, String namespaceURI,
			String qName) {
		
	}
	
	
	//---------------------------------------------------------------
	// TYPE
	//---------------------------------------------------------------	 
	public enum OBJECTIVE_TARGET 
	{
		TARGET_ISLANDCOUNT,
		TARGET_GOLDCOINCOUNT,
		TARGET_NOUSESPEEDCOIN,
		TARGET_NOUSETIMECOIN,
		TARGET_NOUSEMAGNETCOIN,
		TARGET_PERFECTSLIDECOUNT,
		TARGET_FLYCLOUDCOUNT,
		TARGET_FRENZYSTATECOUNT,
		TARGET_NOUSEROCKET,
		TARGET_NOPERFECTSLIDER,
		TARGET_NOFRENZYSTATE,
		
		TARGET_SCORE
	};
}
