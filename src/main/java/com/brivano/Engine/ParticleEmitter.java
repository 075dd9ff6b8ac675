/*
 * Sets up a cocos2d gravity-mode particle system with fixed settings in its constructor. Particles
 * start at the window centre and launch upward around 90 degrees. They are pulled strongly toward
 * negative x and fade from grey to a dim, mostly transparent tone.
 */
package com.brivano.Engine;

import com.brivano.Common.Macros;

import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccBlendFunc;

public class ParticleEmitter extends CCParticleSystem
{
	public ParticleEmitter()
	{
		this(150);
	}
	
	public ParticleEmitter(int particles)
	{
		super(particles);
		
		// -1 makes the emitter run without end.
		duration = -1;
		setEmitterMode( CCParticleSystem.kCCParticleModeGravity );
		
		setGravity( CGPoint.ccp(-1400, 0) );
		
		setRadialAccel( 0 );
		setRadialAccelVar( 0 );
		
		setSpeed(100);
		setSpeedVar(50);
		
		setPosition(Macros.m_szWindow.width / 2, Macros.m_szWindow.height / 2);
		
		setAngle(90);
		setAngleVar(20); 
		
        setLife(3.5f); 
        setLifeVar(1); 
        
        // The rate is capacity divided by mean life, so the pool stays about full; the default 150
        // over 3.5 s gives about 43 particles per second.
        setEmissionRate(totalParticles / life);
        
	    startColor.r = 0.5f;	
	    startColor.g = 0.5f;
	    startColor.b = 0.5f;
	    startColor.a = 1.0f;
	    
	    startColorVar.r = 0.5f;	
	    startColorVar.g = 0.5f;
	    startColorVar.b = 0.5f;
	    startColorVar.a = 1.0f; 
	    
	    // Particle ending color
	    endColor.r = 0.1f;	
	    endColor.g = 0.1f;
	    endColor.b = 0.1f;
	    endColor.a = 0.2f;
	    
	    endColorVar.r = 0.1f;	
	    endColorVar.g = 0.1f;
	    endColorVar.b = 0.1f;	
	    endColorVar.a = 0.2f;

	    setStartSize( 15 );
	    setStartSizeVar( 5 );
	    // -1 keeps the end size equal to the start size.
	    setEndSize(-1);
	    
	    setTexture( CCTextureCache.sharedTextureCache().addImage("feverParticle") );
	}
	
	@Override
	public void setBlendFunc(ccBlendFunc blendFunc)
	{
	}
	
	@Override
	public ccBlendFunc getBlendFunc()
	{
		return null;
	}
}
