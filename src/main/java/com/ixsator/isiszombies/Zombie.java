/*
 * A cocos2d layer draws one enemy from two sprites, legs and body, with its art, life and attack
 * values picked by a type index of 0, 1 or 2. The legs loop a walk animation forever, while the
 * body plays one animation per state, and every body sequence ends by calling setState by name.
 * setState returns the zombie to walking, or after the death animation marks it finished and hides
 * the body. The on* methods switch state and restart the body animation only when the state
 * actually changes. onHit and onDie check nLife, which is read here but never changed.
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

public class Zombie extends CCLayer {
	int nX, nY;
	int nType;
	int nLife, nAtkPwr;
	CCSprite m_pLeg, m_pBody;
	CCRepeatForever m_cLegloop;
	/**
	 * m_cBodyloop holds the body sequence currently running and is rebuilt on every actionBody
	 * call.
	 */
	CCSequence m_cBodyloop, m_cAttackloop;
	Global.ZOMBIESTATE m_zState;

	/**
	 * Actions and scheduled selectors are stopped before the children are removed, so a pending
	 * setState callback cannot run on a detached node.
	 */
	@Override
	public void onExit() {
		stopAllActions();
		unscheduleAllSelectors();
		removeAllChildren(true);
		super.onExit();
	}

	/**
	 * type must be 0, 1 or 2; any other value leaves both sprites and the leg loop unassigned
	 * before they are added and run below.
	 */
	public Zombie(int x, int y, int type) {
		this.setAnchorPoint(0.f, 0.f);

		nX = x;
		nY = y;
		nType = type;

		m_zState = Global.ZOMBIESTATE.Z_WALK;
		switch (nType) {
		case 0:
			nLife = 2;
			nAtkPwr = 1;

			m_pLeg = CCSprite.sprite("game/zombie/zombie1/zom1leg/zom1leg1.png");
			m_pLeg.setPosition(-20.f, -40.f);
			m_pBody = CCSprite
					.sprite("game/zombie/zombie1/zom1wlk/zom1wlk1.png");
			m_pBody.setPosition(0.f, -7.f);

			CCAnimate actionLeg0Wlk = CCAnimate.action(Global.m_aZom0_Leg);
			m_cLegloop = CCRepeatForever.action(actionLeg0Wlk);
			break;
		case 1:
			nLife = 2;
			nAtkPwr = 1;

			m_pLeg = CCSprite.sprite("game/zombie/zombie2/zom2leg/zom2leg1.png");
			m_pLeg.setPosition(-20.f, -40.f);
			m_pBody = CCSprite
					.sprite("game/zombie/zombie2/zom2wlk/zom2wlk1.png");
			m_pBody.setPosition(0.f, -10.f);

			CCAnimate actionLeg1Wlk = CCAnimate.action(Global.m_aZom1_Leg);
			m_cLegloop = CCRepeatForever.action(actionLeg1Wlk);
			break;
		case 2:
			// Type 2 is the tougher variant, with 10 life against 2 and attack power 2 against 1.
			nLife = 10;
			nAtkPwr = 2;

			m_pLeg = CCSprite.sprite("game/zombie/zombie3/zom3leg/zom3leg1.png");
			m_pLeg.setPosition(0.f, -40.f);
			m_pBody = CCSprite
					.sprite("game/zombie/zombie3/zom3wlk/zom3wlk1.png");
			m_pBody.setPosition(0.f, 0.f);

			CCAnimate actionLeg2Wlk = CCAnimate.action(Global.m_aZom2_Leg);
			m_cLegloop = CCRepeatForever.action(actionLeg2Wlk);
			break;
		default:
			break;
		}
		// The z-orders 0 and 1 draw the body over the legs.
		this.addChild(m_pLeg, 0);
		this.addChild(m_pBody, 1);
		m_pLeg.runAction(m_cLegloop);

		// The state was set to Z_WALK above, so the body starts with its walk sequence.
		actionBody();
	}

	public void actionBody() {
		// The old sequence is stopped first so its trailing setState call cannot fire after the
		// state has been switched.
		m_pBody.stopAllActions();

		if (nType == 0) {
			switch (m_zState) {
			case Z_WALK:
				CCAnimate actionBodyWlk = CCAnimate.action(Global.m_aZom0_Walk);
				CCCallFunc atFunction = CCCallFunc.action(this, "setState");
				m_cBodyloop = CCSequence.actions(actionBodyWlk, atFunction);
				break;
			case Z_ATTACK:
				CCAnimate actionBodyAtk = CCAnimate
						.action(Global.m_aZom0_Attack);
				atFunction = CCCallFunc.action(this, "setState");
				m_cBodyloop = CCSequence.actions(actionBodyAtk, atFunction);
				break;
			case Z_HIT:
				CCAnimate actionBodyHit = CCAnimate.action(Global.m_aZom0_Hit);
				atFunction = CCCallFunc.action(this, "setState");
				m_cBodyloop = CCSequence.actions(actionBodyHit, atFunction);
				break;
			case Z_DIE:
				// The death pose hides the legs and moves the body down to y = -30; the same
				// pattern repeats for the other two types.
				m_pLeg.setVisible(false);
				CCAnimate actionBodyDie = CCAnimate.action(Global.m_aZom0_Die);
				atFunction = CCCallFunc.action(this, "setState");
				m_cBodyloop = CCSequence.actions(actionBodyDie, atFunction);
				m_pBody.setPosition(0.f, -30.f);
				break;
			default:
				break;
			}
		} else if (nType == 1) {
			switch (m_zState) {
			case Z_WALK:
				CCAnimate actionBodyWlk = CCAnimate.action(Global.m_aZom1_Walk);
				CCCallFunc atFunction = CCCallFunc.action(this, "setState");
				m_cBodyloop = CCSequence.actions(actionBodyWlk, atFunction);
				break;
			case Z_ATTACK:
				CCAnimate actionBodyAtk = CCAnimate
						.action(Global.m_aZom1_Attack);
				atFunction = CCCallFunc.action(this, "setState");
				m_cBodyloop = CCSequence.actions(actionBodyAtk, atFunction);
				break;
			case Z_HIT:
				CCAnimate actionBodyHit = CCAnimate.action(Global.m_aZom1_Hit);
				atFunction = CCCallFunc.action(this, "setState");
				m_cBodyloop = CCSequence.actions(actionBodyHit, atFunction);
				break;
			case Z_DIE:
				m_pLeg.setVisible(false);
				CCAnimate actionBodyDie = CCAnimate.action(Global.m_aZom1_Die);
				atFunction = CCCallFunc.action(this, "setState");
				m_cBodyloop = CCSequence.actions(actionBodyDie, atFunction);
				m_pBody.setPosition(0.f, -30.f);
				break;
			default:
				break;
			}
		} else if (nType == 2) {
			switch (m_zState) {
			case Z_WALK:
				CCAnimate actionBodyWlk = CCAnimate.action(Global.m_aZom2_Walk);
				CCCallFunc atFunction = CCCallFunc.action(this, "setState");
				m_cBodyloop = CCSequence.actions(actionBodyWlk, atFunction);
				break;
			case Z_ATTACK:
				CCAnimate actionBodyAtk = CCAnimate
						.action(Global.m_aZom2_Attack);
				atFunction = CCCallFunc.action(this, "setState");
				m_cBodyloop = CCSequence.actions(actionBodyAtk, atFunction);
				break;
			case Z_HIT:
				CCAnimate actionBodyHit = CCAnimate.action(Global.m_aZom2_Hit);
				atFunction = CCCallFunc.action(this, "setState");
				m_cBodyloop = CCSequence.actions(actionBodyHit, atFunction);
				break;
			case Z_DIE:
				m_pLeg.setVisible(false);
				CCAnimate actionBodyDie = CCAnimate.action(Global.m_aZom2_Die);
				atFunction = CCCallFunc.action(this, "setState");
				m_cBodyloop = CCSequence.actions(actionBodyDie, atFunction);
				m_pBody.setPosition(0.f, -30.f);
				break;
			default:
				break;
			}
		}

		m_pBody.runAction(m_cBodyloop);
	}
	
	// Invoked by name at the end of each body animation sequence
	public void setState() {
		// Z_DIE leads to the terminal Z_DIEED with no new animation. Every other state, walk
		// included, goes back to Z_WALK and starts a fresh walk sequence, so walking loops by
		// re-running itself while attack and hit each play once.
		if (m_zState == Global.ZOMBIESTATE.Z_DIE){
			m_zState = Global.ZOMBIESTATE.Z_DIEED;
			m_pBody.setVisible(false);
		} else{
			m_zState = Global.ZOMBIESTATE.Z_WALK;
			actionBody();
		}
	}

	/**
	 * A negative horizontal scale mirrors the layer. For example, a scaleX of 1 becomes -1, and a
	 * scaleX that is already negative is left unchanged; onRight does the reverse.
	 */
	public void onLeft() {
		if (this.scaleX_ > 0.f)
			this.scaleX_ = -this.scaleX_;
		// A turn also interrupts an attack or hit animation and returns the zombie to walking.
		if (m_zState != Global.ZOMBIESTATE.Z_WALK) {
			m_zState = Global.ZOMBIESTATE.Z_WALK;
			actionBody();
		}
	}

	public void onRight() {
		if (this.scaleX_ < 0.f)
			this.scaleX_ = -this.scaleX_;
		if (m_zState != Global.ZOMBIESTATE.Z_WALK) {
			m_zState = Global.ZOMBIESTATE.Z_WALK;
			actionBody();
		}
	}

	public void onAttack() {
		if (m_zState != Global.ZOMBIESTATE.Z_ATTACK) {
			m_zState = Global.ZOMBIESTATE.Z_ATTACK;
			actionBody();
		}
	}

	/**
	 * The hit is ignored once nLife is 0 or less, so it cannot replace a death animation, and a
	 * second hit during Z_HIT does not restart the animation.
	 */
	public void onHit() {
		if (nLife <= 0)
			return;
		if (m_zState != Global.ZOMBIESTATE.Z_HIT) {
			m_zState = Global.ZOMBIESTATE.Z_HIT;
			actionBody();
		}
	}

	/**
	 * This acts only when nLife is 0 or less. While the death animation runs, repeated calls do
	 * nothing, so the blood effect plays once per death animation and is skipped when sound is
	 * muted.
	 */
	public void onDie() {
		if (nLife >= 1)
			return;
		if (m_zState != Global.ZOMBIESTATE.Z_DIE) {
			if (!Global.g_bSoundMute)
				SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.blood);
			m_zState = Global.ZOMBIESTATE.Z_DIE;
			actionBody();
		}
	}

	public void dieFunc() {

	}
	
	/**
	 * This reports Z_DIEED once the death animation has finished.
	 */
	public Global.ZOMBIESTATE getState() {
		return m_zState;
	}
}
