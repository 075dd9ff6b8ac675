// Stand-in for the cocos2d engine, written from the game's calls: it keeps state and draws nothing.
package org.cocos2d.particlesystem;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccBlendFunc;
import org.cocos2d.types.ccColor4F;

/** The settings of a particle emitter; as nothing is drawn, no particle is made. */
public class CCParticleSystem extends CCNode {
	/**
	 * Unlike the cocos2d class, this constructor only records the count; cocos2d also allocates
	 * that many particles and schedules the emitter's update, so no particle ever exists here.
	 */
	public static final int kCCParticleModeGravity = 0;

	protected float duration, life, lifeVar, emissionRate, angle, angleVar, speed, speedVar;
	protected float radialAccel, radialAccelVar, startSize, startSizeVar, endSize;
	protected int totalParticles, emitterMode;
	protected CGPoint gravity;
	protected CCTexture2D texture;
	protected ccColor4F startColor = new ccColor4F(), startColorVar = new ccColor4F();
	protected ccColor4F endColor = new ccColor4F(), endColorVar = new ccColor4F();
	private ccBlendFunc blendFunc = new ccBlendFunc();

	protected CCParticleSystem(int numberOfParticles) {
		totalParticles = numberOfParticles;
	}

	public void setEmitterMode(int mode) { emitterMode = mode; }
	public void setGravity(CGPoint gravity) { this.gravity = gravity; }
	public void setRadialAccel(float value) { radialAccel = value; }
	public void setRadialAccelVar(float value) { radialAccelVar = value; }
	public void setSpeed(float value) { speed = value; }
	public void setSpeedVar(float value) { speedVar = value; }
	public void setAngle(float value) { angle = value; }
	public void setAngleVar(float value) { angleVar = value; }
	public void setLife(float value) { life = value; }
	public void setLifeVar(float value) { lifeVar = value; }
	public void setEmissionRate(float value) { emissionRate = value; }
	public void setStartSize(float value) { startSize = value; }
	public void setStartSizeVar(float value) { startSizeVar = value; }
	public void setEndSize(float value) { endSize = value; }
	public void setTexture(CCTexture2D texture) { this.texture = texture; }
	public void setBlendFunc(ccBlendFunc blendFunc) { this.blendFunc = blendFunc; }
	public ccBlendFunc getBlendFunc() { return blendFunc; }
}
