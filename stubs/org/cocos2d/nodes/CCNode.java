/* Stand-in for the cocos2d-android engine: only what ISIS Zombies calls, drawing nothing. */
package org.cocos2d.nodes;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/** A node of the scene tree: place, size, children, actions and timers that run over game time. */
public class CCNode {
	protected float scaleX_ = 1, scaleY_ = 1;
	protected CGPoint position_ = CGPoint.ccp(0, 0), anchorPoint_ = CGPoint.ccp(0, 0);
	protected CGSize contentSize_ = CGSize.make(0, 0);
	private float rotation;
	private boolean visible = true, running, paused;
	private int tag = -1, zOrder;
	CCNode parent;
	final List<CCNode> children = new ArrayList<CCNode>();
	private final List<CCAction> actions = new ArrayList<CCAction>();
	private final List<Timer> timers = new ArrayList<Timer>();

	private static class Timer {
		Method method;
		float interval, elapsed;
	}

	public void addChild(CCNode child) {
		addChild(child, 0, -1);
	}

	public void addChild(CCNode child, int z) {
		addChild(child, z, -1);
	}

	public void addChild(CCNode child, int z, int aTag) {
		child.tag = aTag;
		child.parent = this;
		insert(child, z);
		if (running)
			child.onEnter();
	}

	private void insert(CCNode child, int z) {
		child.zOrder = z;
		int i = 0;
		while (i < children.size() && children.get(i).zOrder <= z)
			i++;
		children.add(i, child);
	}

	public void reorderChild(CCNode child, int z) {
		if (children.remove(child))
			insert(child, z);
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (child == null || !children.remove(child))
			return;
		if (running)
			child.onExit();
		if (cleanup)
			child.cleanup();
		child.parent = null;
	}

	public void removeAllChildren(boolean cleanup) {
		for (CCNode child : new ArrayList<CCNode>(children))
			removeChild(child, cleanup);
	}

	public List<CCNode> getChildren() {
		return children;
	}

	private void cleanup() {
		stopAllActions();
		unscheduleAllSelectors();
		for (CCNode child : new ArrayList<CCNode>(children))
			child.cleanup();
	}

	public void onEnter() {
		running = true;
		for (CCNode child : new ArrayList<CCNode>(children))
			child.onEnter();
	}

	public void onExit() {
		running = false;
		for (CCNode child : new ArrayList<CCNode>(children))
			child.onExit();
	}

	public boolean isRunning() {
		return running;
	}

	public CGPoint getPosition() {
		return CGPoint.ccp(position_.x, position_.y);
	}

	public void setPosition(CGPoint p) {
		setPosition(p.x, p.y);
	}

	public void setPosition(float x, float y) {
		position_ = CGPoint.ccp(x, y);
	}

	public void setAnchorPoint(float x, float y) {
		anchorPoint_ = CGPoint.ccp(x, y);
	}

	public void setScale(float s) {
		scaleX_ = scaleY_ = s;
	}

	public void setScaleX(float s) {
		scaleX_ = s;
	}

	public void setScaleY(float s) {
		scaleY_ = s;
	}

	public float getScaleX() {
		return scaleX_;
	}

	public void setRotation(float r) {
		rotation = r;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	public boolean getVisible() {
		return visible;
	}

	public int getTag() {
		return tag;
	}

	public CGSize getContentSize() {
		return CGSize.make(contentSize_.width, contentSize_.height);
	}

	/**
	 * Rotation is not used here, so a rotated node keeps the upright box of its unrotated size,
	 * unlike cocos2d, whose bounding box applies the node's whole transform, rotation included.
	 */
	public CGRect getBoundingBox() {
		float w = contentSize_.width * scaleX_, h = contentSize_.height * scaleY_;
		float x = position_.x - anchorPoint_.x * w, y = position_.y - anchorPoint_.y * h;
		return CGRect.make(Math.min(x, x + w), Math.min(y, y + h), Math.abs(w), Math.abs(h));
	}

	/** The point of the screen in this node's own space (layers and menus place their children from their origin). */
	public CGPoint convertToNodeSpace(CGPoint p) {
		if (parent != null)
			p = parent.convertToNodeSpace(p);
		return CGPoint.ccp((p.x - position_.x) / scaleX_, (p.y - position_.y) / scaleY_);
	}

	public CCAction runAction(CCAction action) {
		actions.add(action);
		action.start(this);
		return action;
	}

	public void stopAllActions() {
		for (CCAction a : new ArrayList<CCAction>(actions))
			a.stop();
		actions.clear();
	}

	/**
	 * Scheduling the same selector twice adds a second timer in this stub, so the method then runs
	 * twice per interval, whereas cocos2d keeps one timer and only updates its interval.
	 */
	public void schedule(String selector, float interval) {
		Timer t = new Timer();
		try {
			t.method = getClass().getMethod(selector, float.class);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(selector, e);
		}
		t.interval = interval;
		timers.add(t);
	}

	public void unscheduleAllSelectors() {
		timers.clear();
	}

	public void pauseSchedulerAndActions() {
		paused = true;
	}

	public void resumeSchedulerAndActions() {
		paused = false;
	}

	/** One frame of game time: this node's timers and actions, then its children's. */
	void visit(float dt) {
		if (!running)
			return;
		if (!paused) {
			for (Timer t : new ArrayList<Timer>(timers)) {
				t.elapsed += dt;
				if (t.elapsed >= t.interval && timers.contains(t) && running) {
					t.elapsed -= t.interval;
					CCDirector.invoke(t.method, this, t.interval);
				}
			}
			for (CCAction a : new ArrayList<CCAction>(actions)) {
				if (!actions.contains(a) || !running)
					continue;
				a.step(dt);
				if (a.isDone() && actions.remove(a))
					a.stop();
			}
		}
		for (CCNode child : new ArrayList<CCNode>(children))
			if (child.parent == this)
				child.visit(dt);
	}
}
