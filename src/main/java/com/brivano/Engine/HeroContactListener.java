/*
 * Reacts to Box2D contacts only in the pre-solve step; the other callbacks do nothing. It compares
 * the velocity direction of fixture B's body with the contact normal, then either calls hero.hit()
 * or sets the shared GameLayer.helpTouch flag.
 */
package com.brivano.Engine;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.brivano.Layers.GameLayer;

public class HeroContactListener implements ContactListener
{
	public static final float kMaxAngleDiff = 2.4f;
	
	Hero hero;
	GameLayer gameLayer;
	
	
	public HeroContactListener(Hero _hero, GameLayer _gameLayer)
	{
		hero = _hero;
		gameLayer = _gameLayer;
	}
	
	public void beginContact(Contact contact)
	{
	}
	
	public void endContact(Contact contact)
	{
	}

	public void preSolve(Contact contact, Manifold oldManifold)
	{
		WorldManifold worldManifold = contact.getWorldManifold();
		Body b1 = contact.getFixtureB().getBody();
		Vector2 v = b1.getLinearVelocity();
		// Both angles come from atan2 in radians, in (-pi, pi]. Their difference therefore ranges
		// over roughly (-2pi, 2pi), so it is wrapped to [0, pi] before the 2.4 limit is applied.
		float velAngle = (float) Math.atan2(v.y, v.x);
	    float aFix = (float) Math.atan2(worldManifold.getNormal().y, worldManifold.getNormal().x);
	    float angleDiff = Math.abs(aFix - velAngle);
	    if (angleDiff > Math.PI)
	        angleDiff = (float) (2 * Math.PI) - angleDiff;
	    // Above 2.4 rad (about 137 degrees), the motion runs almost straight against the normal.
	    // For example, normal (0,1) at pi/2 and velocity (0,-1) at -pi/2 differ by pi, so this
	    // branch is taken.
	    if (angleDiff > kMaxAngleDiff)
	    {
	        hero.hit();
	        gameLayer.helpTouch = false;
	    }
	    else
	    {
	    	// Every negative angle passes, so level or downward motion sets helpTouch; velocity
	    	// (1,-1) gives -0.785, which is below 0.2.
	    	if(velAngle < 0.2)
	    		gameLayer.helpTouch = true;

	    	else
	    		gameLayer.helpTouch = false;
	    }
	}
		
	public void postSolve(Contact contact, ContactImpulse impulse)
	{
	}
}
