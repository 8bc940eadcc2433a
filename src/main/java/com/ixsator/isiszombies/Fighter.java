/*
 * Drives one on-screen fighter as a cocos2d layer that stacks a body sprite, an arm sprite and a
 * weapon sprite. Which animations and offsets are used depends on the shared Global.m_eWeapon
 * value and the animation objects kept in Global. onLeft, onRight and onStop set the walk and
 * facing flags and then call actionBody to restart the body and arm loops. onShot plays the weapon
 * animation once and blocks further shots until the sequence's callback runs setPreshot. onPick
 * swaps the weapon sprite, and onDie switches to a looping death animation that stops actionBody
 * from doing anything afterwards.
 */
package com.ixsator.isiszombies;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;

public class Fighter extends CCLayer {
	/**
	 * m_pPick is the weapon sprite; onPick replaces it with a new object, so any reference held
	 * elsewhere goes stale after a pickup.
	 */
	CCSprite	m_pArm, m_pBody, m_pPick;
	CCRepeatForever				m_abodyloop, m_aarmloop;
	CCSequence					m_aweaponloop;
	int							nX, nY;
	/**
	 * m_bCanShot is false while a shot animation is running; setPreshot and onPick set it back to
	 * true.
	 */
	boolean						m_bIsWalk, m_bIsLeft, m_bDie, m_bCanShot;
	
	/**
	 * Stops this layer's actions and selectors and removes its children with cleanup before
	 * super.onExit, so the repeat-forever loops on the child sprites do not keep running after the
	 * layer leaves the scene.
	 */
	public void onExit() {
		stopAllActions();
		unscheduleAllSelectors();
		removeAllChildren(true);
		
		super.onExit();
	}
	
	/**
	 * Sets the starting z-order to body at -1, arm at 0 and weapon at 1. The weapon always starts
	 * as the machete image at (48, -30), rotated 25 degrees, whatever Global.m_eWeapon holds;
	 * actionBody then sets layering and arm visibility for the current weapon.
	 */
	public Fighter(int nPx, int nPy) {
		super();
		
		setAnchorPoint(0, 0);
		
		nX = nPx;
		nY = nPy;
		m_bDie = false;
		m_bIsWalk = false;
		m_bIsLeft = true;
		m_bCanShot = true;
		
		m_pBody = CCSprite.sprite("game/fighter/ft_std/ft_std1.png");
		m_pBody.setPosition(0, 0);
		addChild(m_pBody, -1);
		
		m_pArm = CCSprite.sprite("game/fighter/ft_std/arm_std/arm_std1.png");
		addChild(m_pArm, 0);
		
		m_pPick = CCSprite.sprite("game/weapon/machete/machete7.png");
		m_pPick.setPosition(48, -30);
		m_pPick.setRotation(25);
		addChild(m_pPick, 1);
		
		// m_bIsWalk is false here, so this starts the standing loops.
		actionBody();
	}	
	
	/**
	 * Does nothing once m_bDie is set. Otherwise it sets the sprite layering for the current
	 * weapon and replaces both forever-loops with walk or stand loops.
	 */
	public void actionBody() {
		if(m_bDie) return;
		// only one-handed weapons show the separate arm sprite in front of the body
		if(Global.m_eWeapon == Global.WEAPON.W_MACHETE || Global.m_eWeapon == Global.WEAPON.W_PISTOL || Global.m_eWeapon == Global.WEAPON.W_GODHAND) {
			// Body at 2 and arm at 3 put both above the weapon at z 1. In the else branch the body
			// drops to -1, behind the weapon.
			reorderChild(m_pBody, 2);
			reorderChild(m_pArm, 3);
			m_pArm.setVisible(true);
		} else {
			reorderChild(m_pBody, -1);
			m_pArm.setVisible(false);
		}
		
		// runAction adds an action rather than replacing one, so without these stops the old and
		// new forever-loops would both drive the frames.
		m_pBody.stopAllActions();
		m_pArm.stopAllActions();
		if(m_bIsWalk) {
			// The arm is offset 15 units further left while walking than while standing, at (0,
			// -50).
			m_pArm.setPosition(-15, -50);
			
			CCAnimate					pAMoveBody = CCAnimate.action(Global.m_aFighter_Walk);
			m_abodyloop = CCRepeatForever.action(pAMoveBody);
			CCAnimate					pAMoveArm = CCAnimate.action(Global.m_aFighter_ArmWlk);
			m_aarmloop = CCRepeatForever.action(pAMoveArm);
		} else {
			m_pArm.setPosition(0, -50);
			
			CCAnimate					pAMoveBody = CCAnimate.action(Global.m_aFighter_Stand);
			m_abodyloop = CCRepeatForever.action(pAMoveBody);
			CCAnimate					pAMoveArm = CCAnimate.action(Global.m_aFighter_ArmStd);
			m_aarmloop = CCRepeatForever.action(pAMoveArm);
		}
		
		m_pBody.runAction(m_abodyloop);
		m_pArm.runAction(m_aarmloop);
	}
	
	public void onLeft() {
		// The facing direction is the sign of scaleX_, and it is flipped only when the sign is
		// wrong, so repeated calls are harmless. For example, scaleX_ 1 becomes -1 on the first
		// onLeft and stays -1 on the next.
		if(scaleX_ > 0) scaleX_ = -scaleX_;
		m_bIsWalk = true;
		m_bIsLeft = true;
		actionBody();
	}
	
	public void onRight() {
		if(scaleX_ < 0) scaleX_ = -scaleX_;
		m_bIsWalk = true;
		m_bIsLeft = false;
		actionBody();
	}
	
	/**
	 * Leaves m_bIsLeft and the scale unchanged, so the fighter stands facing its last walking
	 * direction.
	 */
	public void onStop() {
		m_bIsWalk = false;
		actionBody();
	}
	
	public void onCombo() {
		
	}
	
	/**
	 * Each branch picks a sound, a weapon offset and an animation, then builds the same sequence:
	 * animate once, then call setPreshot. CCCallFunc finds setPreshot by its name string, so
	 * renaming that method silently stops shots from being re-enabled.
	 */
	public void onShot() {
		if(m_bCanShot == false) return;
		m_bCanShot = false;
		// Clears any earlier weapon action so two animations never run on the sprite at once.
		m_pPick.stopAllActions();
		
		CCAnimate					pAction;
		CCCallFunc					pCallFunc;
		switch(Global.m_eWeapon) {
		case W_MACHETE:
		// Any weapon value without its own case falls into the machete branch.
		default:
			if(Global.g_bSoundMute == false) SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.slash);
			m_pPick.setPosition(48, -30);
			
			pAction=CCAnimate.action(Global.m_aMachete);
			pCallFunc=CCCallFunc.action(this, "setPreshot");
			m_aweaponloop=CCSequence.actions(pAction, pCallFunc);
			break;
		case W_PISTOL:
			if(Global.g_bSoundMute == false) SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.pistolshot);
			m_pPick.setPosition(98, -30);
			
			pAction=CCAnimate.action(Global.m_aPistol);
			pCallFunc=CCCallFunc.action(this, "setPreshot");
			m_aweaponloop=CCSequence.actions(pAction, pCallFunc);
			break;
		case W_MINIGUN:
			if(Global.g_bSoundMute == false) SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.minigunshot);
			m_pPick.setPosition(82, -65);
			
			pAction=CCAnimate.action(Global.m_aMinigun);
			pCallFunc=CCCallFunc.action(this, "setPreshot");
			m_aweaponloop=CCSequence.actions(pAction, pCallFunc);
			break;
		case W_ASSAULTRIFLE:
			if(Global.g_bSoundMute == false) SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.arshot);
			m_pPick.setPosition(80, -55);
			
			pAction=CCAnimate.action(Global.m_aAssaultrifle);
			pCallFunc=CCCallFunc.action(this, "setPreshot");
			m_aweaponloop=CCSequence.actions(pAction, pCallFunc);
			break;
		case W_SNIPERGUN:
			if(Global.g_bSoundMute == false) SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.snipershot);
			m_pPick.setPosition(133, -42);
			
			pAction=CCAnimate.action(Global.m_aSnipergun);
			pCallFunc=CCCallFunc.action(this, "setPreshot");
			m_aweaponloop=CCSequence.actions(pAction, pCallFunc);
			break;
		case W_FLAMETHROWER:
			if(Global.g_bSoundMute == false) SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.flameshot);
			m_pPick.setPosition(195, -60);
			
			pAction=CCAnimate.action(Global.m_aFlamethrower);
			pCallFunc=CCCallFunc.action(this, "setPreshot");
			m_aweaponloop=CCSequence.actions(pAction, pCallFunc);
			break;
		case W_RIOTSHIELD:
			if(Global.g_bSoundMute == false) SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.riotshot);
			m_pPick.setPosition(50, -40);
			
			pAction=CCAnimate.action(Global.m_aRiotshield);
			pCallFunc=CCCallFunc.action(this, "setPreshot");
			m_aweaponloop=CCSequence.actions(pAction, pCallFunc);
			break;
		case W_SHOTGUN:
			if(Global.g_bSoundMute == false) SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.shotty);
			m_pPick.setPosition(68, -42);
			
			pAction=CCAnimate.action(Global.m_aShotgun);
			pCallFunc=CCCallFunc.action(this, "setPreshot");
			m_aweaponloop=CCSequence.actions(pAction, pCallFunc);
			break;
		case W_GODHAND:
			if(Global.g_bSoundMute == false) SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.gslash);
			m_pPick.setPosition(45, -43);
			
			pAction=CCAnimate.action(Global.m_aGodhand);
			pCallFunc=CCCallFunc.action(this, "setPreshot");
			m_aweaponloop=CCSequence.actions(pAction, pCallFunc);
			break;
		}
		
		// These offsets must match the ones onPick uses for each weapon, or the sprite jumps when
		// a shot starts.
		m_pPick.runAction(m_aweaponloop);
	}
	
	/**
	 * Re-enables shooting at once, even mid-shot, and removes the old weapon sprite with cleanup,
	 * which also stops its running shot sequence. It repeats actionBody's layering but does not
	 * restart the body or arm loops. Every weapon except the machete plays a pickup sound unless
	 * sound is muted.
	 */
	public void onPick() {
		m_bCanShot = true;
		
		removeChild(m_pPick, true);
		
		// Keep this layering in step with actionBody; the two must agree on which weapons show the
		// arm.
		if(Global.m_eWeapon == Global.WEAPON.W_MACHETE || Global.m_eWeapon == Global.WEAPON.W_PISTOL || Global.m_eWeapon == Global.WEAPON.W_GODHAND) {
			reorderChild(m_pBody, 2);
			reorderChild(m_pArm, 3);
			m_pArm.setVisible(true);
		} else {
			reorderChild(m_pBody, -1);
			m_pArm.setVisible(false);
		}
		
		switch(Global.m_eWeapon) {
		case W_MACHETE:
		default:
			m_pPick = CCSprite.sprite("game/weapon/machete/machete7.png");
			m_pPick.setPosition(48, -30);
			break;
		case W_PISTOL:
			if(Global.g_bSoundMute == false) SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.pistolv);
			m_pPick = CCSprite.sprite("game/weapon/pistol/pistol1.png");
			m_pPick.setPosition(98, -30);
			break;
		case W_MINIGUN:
			if(Global.g_bSoundMute == false) SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.minigunv);
			m_pPick = CCSprite.sprite("game/weapon/minigun/minigun4.png");
			m_pPick.setPosition(82, -65);
			break;
		case W_ASSAULTRIFLE:
			if(Global.g_bSoundMute == false) SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.assaultriflev);
			m_pPick = CCSprite.sprite("game/weapon/assaultrifle/assaultrifle4.png");
			m_pPick.setPosition(80, -55);
			break;
		case W_SNIPERGUN:
			if(Global.g_bSoundMute == false) SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.snipergunv);
			m_pPick = CCSprite.sprite("game/weapon/snipergun/snipergun15.png");
			m_pPick.setPosition(133, -42);
			break;
		case W_FLAMETHROWER:
			if(Global.g_bSoundMute == false) SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.flamev);
			m_pPick = CCSprite.sprite("game/weapon/flamethrower/flamethrower4.png");
			m_pPick.setPosition(195, -60);
			break;
		case W_RIOTSHIELD:
			if(Global.g_bSoundMute == false) SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.riotv);
			m_pPick = CCSprite.sprite("game/weapon/riotshield/riotshield4.png");
			m_pPick.setPosition(50, -40);
			break;
		case W_SHOTGUN:
			if(Global.g_bSoundMute == false) SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.shotgunv);
			m_pPick = CCSprite.sprite("game/weapon/shotgun/shotgun14.png");
			m_pPick.setPosition(68, -42);
			break;
		case W_GODHAND:
			if(Global.g_bSoundMute == false) SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.godhandv);
			m_pPick = CCSprite.sprite("game/weapon/godhand/godhand10.png");
			m_pPick.setPosition(45, -43);
			break;
		}
		// Matches the 25-degree rotation set in the constructor, and addChild puts the weapon back
		// at z 1, between the layered body and arm.
		m_pPick.setRotation(25);
		m_pPick.setVisible(true);
		addChild(m_pPick, 1);
	}
	
	/**
	 * Runs only once. The body is lowered 40 units for the death frames, which loop forever. The
	 * arm and weapon are hidden, and because m_bDie is now set, later movement calls change the
	 * flags but not the animation.
	 */
	public void onDie() {
		if(m_bDie) return;
		
		m_bDie = true;
		
		m_pArm.setVisible(false);
		m_pPick.setVisible(false);
		
		m_pBody.setPosition(0, -40);
		
		m_pBody.stopAllActions();
		CCAnimate					pAMoveBody = CCAnimate.action(Global.m_aFighter_Die);
		m_abodyloop = CCRepeatForever.action(pAMoveBody);
		
		m_pBody.runAction(m_abodyloop);
	}
	
	public boolean getIsWalk() {
		return m_bIsWalk;
	}
	
	public boolean getIsLeft() {
		return m_bIsLeft;
	}
	
	/**
	 * Returns true when the fighter is ready to shoot, meaning no shot sequence is pending.
	 */
	public boolean getIsPreShot() {
		return m_bCanShot;
	}
	
	/**
	 * Called at the end of every shot sequence built in onShot.
	 */
	public void setPreshot() {
		m_bCanShot = true;
	}
}
