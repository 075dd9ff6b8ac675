// Stand-in for the cocos2d engine, written from the game's calls: it keeps state and draws nothing.
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * A node of the scene tree. Children are kept in z-order; the director ticks the timers and
 * actions of every running node once a frame and visits the tree with a GL10 that does nothing.
 */
public class CCNode {
	private CCNode parent;
	private final ArrayList<CCNode> children = new ArrayList<CCNode>();
	private int zOrder;
	private CGPoint position = CGPoint.ccp(0, 0);
	private CGPoint anchorPoint = CGPoint.ccp(0, 0);
	private CGSize contentSize = CGSize.zero();
	private float scaleX = 1, scaleY = 1, rotation;
	private boolean visible = true;
	private boolean isRunning;
	private final ArrayList<CCAction> actions = new ArrayList<CCAction>();
	private final ArrayList<Timer> timers = new ArrayList<Timer>();

	/** A selector called with the elapsed time every interval seconds (0: every frame). */
	private static class Timer {
		String selector;
		Method method;
		float interval, elapsed;
	}

	public CCNode addChild(CCNode child) {
		return addChild(child, 0);
	}

	public CCNode addChild(CCNode child, int z) {
		child.zOrder = z;
		child.parent = this;
		int i = children.size();
		while (i > 0 && children.get(i - 1).zOrder > z)
			i--;
		children.add(i, child);
		if (isRunning)
			child.onEnter();
		return this;
	}

	/** Tolerates null and nodes that are not children. */
	public void removeChild(CCNode child, boolean cleanup) {
		if (child == null || !children.remove(child))
			return;
		if (isRunning)
			child.onExit();
		if (cleanup)
			child.cleanup();
		child.parent = null;
	}

	public void removeAllChildren(boolean cleanup) {
		for (CCNode child : new ArrayList<CCNode>(children))
			removeChild(child, cleanup);
	}

	public void removeFromParentAndCleanup(boolean cleanup) {
		if (parent != null)
			parent.removeChild(this, cleanup);
	}

	public void removeSelf() {
		removeFromParentAndCleanup(true);
	}

	/** Stops the actions and timers of this node and of its children. */
	public void cleanup() {
		stopAllActions();
		timers.clear();
		for (CCNode child : new ArrayList<CCNode>(children))
			child.cleanup();
	}

	public CCNode getParent() {
		return parent;
	}

	public List<CCNode> getChildren() {
		return children;
	}

	public void setPosition(CGPoint p) {
		position = CGPoint.ccp(p.x, p.y);
	}

	public void setPosition(float x, float y) {
		position = CGPoint.ccp(x, y);
	}

	public CGPoint getPosition() {
		return position;
	}

	/** The point of the content, as a fraction of its size, that sits on the position. */
	public void setAnchorPoint(float x, float y) {
		anchorPoint = CGPoint.ccp(x, y);
	}

	public CGSize getContentSize() {
		return contentSize;
	}

	public void setContentSize(CGSize size) {
		contentSize = CGSize.make(size.width, size.height);
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setScale(float scale) {
		scaleX = scale;
		scaleY = scale;
	}

	public float getScale() {
		return scaleX;
	}

	public void setScaleX(float scale) {
		scaleX = scale;
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setScaleY(float scale) {
		scaleY = scale;
	}

	public float getScaleY() {
		return scaleY;
	}

	/** Degrees, clockwise. */
	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public boolean isRunning() {
		return isRunning;
	}

	/** Maps a point of the scene into this node's content space (0,0 to the content size). */
	public CGPoint convertToNodeSpace(CGPoint scenePoint) {
		CGPoint p = parent == null ? scenePoint : parent.convertToNodeSpace(scenePoint);
		float x = p.x - position.x, y = p.y - position.y;
		double r = Math.toRadians(rotation);
		float c = (float) Math.cos(r), s = (float) Math.sin(r);
		return CGPoint.ccp((x * c - y * s) / scaleX + anchorPoint.x * contentSize.width,
				(x * s + y * c) / scaleY + anchorPoint.y * contentSize.height);
	}

	public void onEnter() {
		isRunning = true;
		for (CCNode child : new ArrayList<CCNode>(children))
			child.onEnter();
	}

	public void onExit() {
		for (CCNode child : new ArrayList<CCNode>(children))
			child.onExit();
		isRunning = false;
	}

	/** Draws this node alone; the stand-in draws nothing. */
	public void draw(GL10 gl) {
	}

	/** Draws the children below z 0, this node, then the other children, if visible. */
	public void visit(GL10 gl) {
		if (!visible)
			return;
		CCNode[] nodes = children.toArray(new CCNode[0]);
		int i = 0;
		for (; i < nodes.length && nodes[i].zOrder < 0; i++)
			nodes[i].visit(gl);
		draw(gl);
		for (; i < nodes.length; i++)
			nodes[i].visit(gl);
	}

	public CCAction runAction(CCAction action) {
		actions.add(action);
		action.startWithTarget(this);
		return action;
	}

	public void stopAllActions() {
		for (CCAction action : new ArrayList<CCAction>(actions))
			action.stop();
		actions.clear();
	}

	/** Calls the public method selector(float dt) of this node every frame. */
	public void schedule(String selector) {
		schedule(selector, 0);
	}

	public void schedule(String selector, float interval) {
		unschedule(selector);
		Timer timer = new Timer();
		timer.selector = selector;
		timer.interval = interval;
		try {
			timer.method = getClass().getMethod(selector, float.class);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException("no method " + selector + "(float) in " + getClass().getName(), e);
		}
		timers.add(timer);
	}

	/** Tolerates selectors that are not scheduled. */
	public void unschedule(String selector) {
		for (Timer timer : new ArrayList<Timer>(timers))
			if (timer.selector.equals(selector))
				timers.remove(timer);
	}

	public void scheduleUpdate() {
		schedule("update");
	}

	public void unscheduleUpdate() {
		unschedule("update");
	}

	/** Adds this node and its descendants, in tree order. */
	void collect(List<CCNode> nodes) {
		nodes.add(this);
		for (CCNode child : children)
			child.collect(nodes);
	}

	/** One frame of this node's timers and actions; a callback may remove any of them. */
	void tick(float dt) {
		for (Timer timer : new ArrayList<Timer>(timers)) {
			if (!isRunning || !timers.contains(timer))
				continue;
			timer.elapsed += dt;
			if (timer.elapsed >= timer.interval) {
				float elapsed = timer.elapsed;
				timer.elapsed = timer.interval > 0 ? timer.elapsed - timer.interval : 0;
				invoke(this, timer.method, elapsed);
			}
		}
		for (CCAction action : new ArrayList<CCAction>(actions)) {
			if (!isRunning || !actions.contains(action))
				continue;
			action.step(dt);
			if (action.isDone() && actions.remove(action))
				action.stop();
		}
	}

	/** Calls a selector found by reflection, passing on what it throws. */
	public static Object invoke(Object receiver, Method method, Object... args) {
		try {
			return method.invoke(receiver, args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException)
				throw (RuntimeException) cause;
			if (cause instanceof Error)
				throw (Error) cause;
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
