/*
 * Runs one round of a side-scrolling zombie game as a cocos2d layer. The constructor resets score
 * and health in Global and builds three parts: the scrolling level layer with the fighter, the
 * fixed status layer, and the on-screen buttons. It then schedules repeating timers that drive the
 * rest: spawning zombies and pickup boxes, walking zombies toward the fighter, applying their
 * attacks to health, and clearing dead zombies for score. Positions are kept as grid cells (nX,
 * nY) times Global.g_fGridUnit, and the equipped weapon is Global.m_eWeapon plus the four-slot
 * m_crrWeapon array. When health drops below zero, the timers are cancelled and a result scene
 * fades in.
 */
package com.ixsator.isiszombies;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCLabel.TextAlignment;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class GameScene extends CCLayer {

	/**
	 * Holds the most recently constructed instance, returned by sharedGameLayer(); it is set in
	 * the constructor and not cleared anywhere in this class.
	 */
	private static GameScene _sharedGameLayer = null;

	CCSprite		m_pBGSprite;
	/**
	 * Far background that moveBackground shifts by half a column per step while the level layer
	 * moves a full column, giving a parallax effect.
	 */
	CCSprite		m_pBGSprite1;
	/**
	 * Scrolled world layer holding the level art, fighter, zombies, boxes, footprints and blood;
	 * everything placed in grid units is its child, so its own x position acts as the camera
	 * offset.
	 */
	CCLayer			m_pLevelLayer;

	/**
	 * Fixed status layer (z 2) for the health bar, rank and score labels and ammo bar; those nodes
	 * are removed and rebuilt, not edited, whenever their values change.
	 */
	CCLayer			m_lStateLayer;
	CCSprite		m_pStackbarSprite;
	CCSprite		m_pHealthSprite;
	CCLabel			lblRank;
	CCLabel			lblScore;
	CCLayer			m_pBtnLayer;
	CCMenu 			m_pBtnMenu;
	CCMenuItemSprite m_pLeftItem;
	CCMenuItemSprite m_pRightItem;
	CCMenuItemSprite m_pPickItem;
	CCMenuItemSprite m_pComboItem1;
	CCMenuItemSprite m_pComboItem2;
	CCMenuItemSprite m_pComboItem3;
	CCMenuItemSprite m_pShotItem;
	CCMenuItemSprite m_pPauseItem;

	/**
	 * Twelve-frame strike animation built once in the constructor and replayed by each onCombo.
	 */
	CCAnimation m_aCombo;

	Fighter			m_pFighter;
	/**
	 * Stats of the equipped weapon copied from one row of Global.g_WeaponType: [0] hits per shot,
	 * [1] and [2] the exclusive minimum and maximum grid distance of a target, [3] the remaining
	 * stack, which onShot decrements.
	 */
	int[]			m_crrWeapon;
	/**
	 * Boxes currently in the level; each sprite's tag (10 to 18) tells onPick what the box gives,
	 * and spriteMoveFinished drops expired ones.
	 */
	ArrayList<CCSprite> _weaponBoxs;
	/**
	 * Every zombie in play; entries leave through updateDie once they reach Z_DIEED, or directly
	 * in spriteMoveCombo.
	 */
	ArrayList<Zombie> _zombies;
	boolean			m_bLeft;
	boolean			m_bRight;
	/**
	 * True while the shot button is held; onShotTimer polls it every 0.1 s so a held button fires
	 * repeatedly.
	 */
	boolean			m_bShot;
	/**
	 * Latched true when the result scene is requested so the end transition runs only once.
	 */
	boolean			m_theEnd;
	/**
	 * Fighter column captured when a combo starts; spriteMoveCombo measures blast distance from
	 * this column, not from where the fighter stands when the animation ends.
	 */
	int				comboPoint;
	/**
	 * Chooses the combo's radius and hit count in spriteMoveCombo: 1, 2 or 3.
	 */
	int				comboType;

	@Override
	public void onExit()
	{
		// Timers and actions are stopped before children are removed so no scheduled method runs
		// against nodes that are already gone.
		stopAllActions();
		unscheduleAllSelectors();

		removeAllChildren(true);

		super.onExit();
	}


	public GameScene()
	{

		// 音を鳴らす
		SoundEngine.sharedEngine().playSound(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.mainbg, true);

		this.setIsTouchEnabled(true);
		m_bLeft = false;
		m_bRight = false;
		m_bShot = false;
		m_theEnd = false;
		_sharedGameLayer = this;

		// With Global.g_bFromFirst set, high score and rank restart at zero; otherwise they carry
		// over, while score and health are reset every round.
		if(Global.g_bFromFirst)
		{
			Global.g_nHighscore = 0;
			Global.g_nRank = 0;
		}

		Global.g_nScore = 0;
		Global.g_nHealth = 100;

		_weaponBoxs = new ArrayList<CCSprite>();
		_zombies = new ArrayList<Zombie>();
		// Each round starts with the machete, row 0 of Global.g_WeaponType.
		Global.m_eWeapon = Global.WEAPON.W_MACHETE;
		m_crrWeapon = new int[4];
		m_crrWeapon[0] = Global.g_WeaponType[0][0]; // bullet count
		m_crrWeapon[1] = Global.g_WeaponType[0][1]; // range min
		m_crrWeapon[2] = Global.g_WeaponType[0][2]; // range max
		m_crrWeapon[3] = Global.g_WeaponType[0][3]; // stack full

		m_aCombo = CCAnimation.animation("Combo", 0.06f);
		// Loads combo1.png through combo12.png; i runs 1 to 12 inclusive.
		for ( int i = 1; i < 13; i++ )
		{
			m_aCombo.addFrame("game/combo/combo" + i + ".png");
		}

		// BGを設定する
		m_pBGSprite = CCSprite.sprite("game/game_bg1.png");
		// Both backgrounds are drawn at twice the screen scale; the first is centred at z -1, the
		// second sits lower at a third of the screen height in front of it.
		m_pBGSprite.setScaleX(Global.g_fScaleX * 2.0f);
		m_pBGSprite.setScaleY(Global.g_fScaleY * 2.0f);
		m_pBGSprite.setPosition(CGPoint.ccp(Global.g_fSW / 2.0f, Global.g_fSH / 2.0f));
		addChild(m_pBGSprite, -1);
		m_pBGSprite1 = CCSprite.sprite("game/game_bg2.png");
		m_pBGSprite1.setScaleX(Global.g_fScaleX * 2.0f);
		m_pBGSprite1.setScaleY(Global.g_fScaleY * 2.0f);
		m_pBGSprite1.setPosition(CGPoint.ccp(Global.g_fSW / 2.0f, Global.g_fSH / 3.0f));
		addChild(m_pBGSprite1, 0);


		// createStateLayer calls StackBar, which reads m_crrWeapon and Global.m_eWeapon, so those
		// are set above before this call.
		createPlayLayer();
		createStateLayer();
		createBtn();

		// Periods in seconds: a box roll every 3, a zombie spawn chance every 1, combat and walk
		// ticks every 0.7, arrow polling every 0.3 to match the 0.3 s move tween, and shot polling
		// every 0.1.
		schedule("evtAddWB", 3.0f);
		schedule("evtAddZMB", 1.0f);
		schedule("updateAttack", 0.7f);
		schedule("updateDie", 0.7f);
		schedule("updateWalk", 0.7f);

		schedule("onArrowTimer", 0.3f);
		schedule("onShotTimer", 0.1f);
	}


	public void createPlayLayer()
	{
		m_pLevelLayer = CCLayer.node();  
		CCSprite spriteBg = CCSprite.sprite("game/game_bg3.png");
		spriteBg.setScaleX(2.0f);
		spriteBg.setScaleY(2.0f);
		spriteBg.setAnchorPoint(0.0f, 0.0f);
		m_pLevelLayer.addChild(spriteBg, 1, 1);
		// Level size is the art's content size doubled to match its 2x scale; the grid unit below
		// splits that width into 55 columns, the same span addZombie uses for spawn columns 1 and
		// 55.
		Global.g_layerSize = spriteBg.getContentSize();
		Global.g_layerSize.width *= 2.0f;
		Global.g_layerSize.height *= 2.0f;

		// get grid unit
		Global.g_fGridUnit = Global.g_layerSize.width / 55.0f;

		//Create Fighter
		m_pFighter = new Fighter(30, 4);
		m_pFighter.setScaleX( 0.6f );
		m_pFighter.setScaleY( 0.6f );
		// Pixel position is the grid cell times g_fGridUnit; moveFighter keeps nX and this
		// position in step.
		m_pFighter.setPosition( m_pFighter.nX * Global.g_fGridUnit, m_pFighter.nY * Global.g_fGridUnit);
		m_pLevelLayer.addChild(m_pFighter, 3, 3);

		// Starts the level scrolled 20 columns left, so the fighter at column 30 appears at 30 −
		// 20 = 10 columns from the screen's left edge after scaling.
		m_pLevelLayer.setPosition( -20.0f * Global.g_fGridUnit * Global.g_fScaleX, 0.0f);
		m_pLevelLayer.setScaleX( Global.g_fScaleX);
		m_pLevelLayer.setScaleY( Global.g_fScaleY);
		m_pLevelLayer.setAnchorPoint(0.0f, 0.0f);
		addChild(m_pLevelLayer, 1);
	}

	public void createStateLayer()
	{
		m_lStateLayer = CCLayer.node();
		m_lStateLayer.setPosition( 0.0f, 0.0f );
		m_lStateLayer.setAnchorPoint(0.0f, 0.0f);
		addChild(m_lStateLayer, 2);

		CCSprite spriteHealth = CCSprite.sprite("game/healthbar.png");
		spriteHealth.setScaleX( Global.g_fScaleX / 2.0f );
		spriteHealth.setScaleY( Global.g_fScaleY / 2.0f );
		spriteHealth.setAnchorPoint(0.0f, 0.0f);
		spriteHealth.setPosition( Global.g_fSW * 0.1f, Global.g_fSH * 0.8f );
		m_lStateLayer.addChild(spriteHealth, 1, 1);
		CCSprite spriteZombie = CCSprite.sprite("game/zombie.png");
		spriteZombie.setScaleX( Global.g_fScaleX / 2.0f );
		spriteZombie.setScaleY( Global.g_fScaleY / 2.0f );
		spriteZombie.setAnchorPoint(0.0f, 0.0f);
		spriteZombie.setPosition( Global.g_fSW * 0.8f, Global.g_fSH * 0.8f );
		m_lStateLayer.addChild(spriteZombie, 1, 1);

		m_pHealthSprite = CCSprite.sprite("game/healthvalue.png");
		// Bar width is proportional to health: at 100 the x scale is 0.6 × g_fScaleX, at 50 it is
		// 0.3 × g_fScaleX; the left anchor makes it shrink toward the left.
		m_pHealthSprite.setScaleX( 0.6f * Global.g_fScaleX * Global.g_nHealth / 100.0f );
		m_pHealthSprite.setScaleY( Global.g_fScaleY / 2.0f );
		m_pHealthSprite.setAnchorPoint(0.0f, 0.0f);
		m_pHealthSprite.setPosition( Global.g_fSW * 0.14f, Global.g_fSH * 0.82f );
		m_lStateLayer.addChild(m_pHealthSprite, 0, 0);

		// The rank label is rebuilt in evtAddWB whenever Global.g_nRank rises.
		lblRank = CCLabel.makeLabel("Rank "+ Integer.toString(Global.g_nRank), CGSize.make(480, 50), TextAlignment.LEFT,
			"AmericanTypewriter-Bold", 16);
		lblRank.setColor(ccColor3B.ccc3(255, 255, 255));
		lblRank.setScaleX( Global.g_fScaleX);
		lblRank.setScaleY( Global.g_fScaleY);
		lblRank.setPosition(Global.g_fSW * 0.2f, Global.g_fSH * 0.75f);
		lblRank.setAnchorPoint(0.0f, 0.0f);
		m_lStateLayer.addChild(lblRank, 5);
		lblScore = CCLabel.makeLabel(Integer.toString(Global.g_nScore), CGSize.make(480, 50), TextAlignment.RIGHT,
			"Marker Felt", 32);
		lblScore.setColor(ccColor3B.ccc3(255, 255, 255));
		lblScore.setScaleX( Global.g_fScaleX);
		lblScore.setScaleY( Global.g_fScaleY);
		lblScore.setPosition(Global.g_fSW * 0.78f, Global.g_fSH * 0.78f);
		// The right anchor keeps the score right-aligned as digits are added.
		lblScore.setAnchorPoint(1.0f, 0.0f);
		m_lStateLayer.addChild(lblScore, 5);

		// Placeholder ammo bar, hidden; StackBar right after replaces it with the image for the
		// current weapon.
		m_pStackbarSprite = CCSprite.sprite("game/weapon/stack_bar/sb_pistol/sb_pistol0.png");
		m_pStackbarSprite.setScaleX( Global.g_fScaleX );
		m_pStackbarSprite.setScaleY( Global.g_fScaleY );
		m_pStackbarSprite.setAnchorPoint(0.0f, 0.0f);
		m_pStackbarSprite.setPosition( Global.g_fSW * 0.15f, Global.g_fSH * 0.65f );
		m_pStackbarSprite.setVisible(false);
		m_lStateLayer.addChild(m_pStackbarSprite, 0, 0);
		StackBar();
	}

	/**
	 * Only left and right go into a CCMenu, so their held state is read through isSelected() in
	 * onArrowTimer; pick, shot and the three combo items are added directly and hit-tested by hand
	 * in ccTouchesBegan. The three combo items share one position, and addWeaponBox shows at most
	 * one of them at a time.
	 */
	public void createBtn()
	{
		CCSprite spriteNormal = CCSprite.sprite("game/left1.png");
		CCSprite spriteSelected = CCSprite.sprite("game/left2.png");
		m_pLeftItem = CCMenuItemSprite.item(spriteNormal, spriteSelected);
		m_pLeftItem.setScaleX(Global.g_fScaleX);
		m_pLeftItem.setScaleY(Global.g_fScaleY);
		m_pLeftItem.setPosition(Global.g_fSW * 1.0f/10.0f, Global.g_fSH * 0.07f);
		spriteNormal = CCSprite.sprite("game/right1.png");
		spriteSelected = CCSprite.sprite("game/right2.png");
		m_pRightItem = CCMenuItemSprite.item(spriteNormal, spriteSelected);
		m_pRightItem.setScaleX( Global.g_fScaleX );
		m_pRightItem.setScaleY( Global.g_fScaleY );
		m_pRightItem.setPosition(Global.g_fSW * 2.5f/10.0f, Global.g_fSH * 0.07f);
		spriteNormal = CCSprite.sprite("game/pick1.png");
		spriteSelected = CCSprite.sprite("game/pick2.png");
		m_pPickItem = CCMenuItemSprite.item(spriteNormal, spriteSelected);
		m_pPickItem.setScaleX( Global.g_fScaleX );
		m_pPickItem.setScaleY( Global.g_fScaleY );
		m_pPickItem.setPosition(Global.g_fSW * 7.0f/10.0f, Global.g_fSH * 0.06f);
		addChild(m_pPickItem, 3);
		spriteNormal = CCSprite.sprite("game/missile.png");
		spriteSelected = CCSprite.sprite("game/missile.png");
		m_pComboItem1 = CCMenuItemSprite.item(spriteNormal, spriteSelected);
		m_pComboItem1.setScaleX( Global.g_fScaleX );
		m_pComboItem1.setScaleY( Global.g_fScaleY );
		m_pComboItem1.setPosition(Global.g_fSW * 5.5f/10.0f, Global.g_fSH * 0.06f);
		m_pComboItem1.setVisible( false );
		addChild(m_pComboItem1, 3);
		spriteNormal = CCSprite.sprite("game/plane.png");
		spriteSelected = CCSprite.sprite("game/plane.png");
		m_pComboItem2 = CCMenuItemSprite.item(spriteNormal, spriteSelected);
		m_pComboItem2.setScaleX( Global.g_fScaleX );
		m_pComboItem2.setScaleY( Global.g_fScaleY );
		m_pComboItem2.setPosition(Global.g_fSW * 5.5f/10.0f, Global.g_fSH * 0.06f);
		m_pComboItem2.setVisible( false );
		addChild(m_pComboItem2, 3);
		spriteNormal = CCSprite.sprite("game/helicopter.png");
		spriteSelected = CCSprite.sprite("game/helicopter.png");
		m_pComboItem3 = CCMenuItemSprite.item(spriteNormal, spriteSelected);
		m_pComboItem3.setScaleX( Global.g_fScaleX );
		m_pComboItem3.setScaleY( Global.g_fScaleY );
		m_pComboItem3.setPosition(Global.g_fSW * 5.5f/10.0f, Global.g_fSH * 0.06f);
		m_pComboItem3.setVisible( false );
		addChild(m_pComboItem3, 3);
		spriteNormal = CCSprite.sprite("game/shot1.png");
		spriteSelected = CCSprite.sprite("game/shot2.png");
		m_pShotItem = CCMenuItemSprite.item(spriteNormal, spriteSelected);
		m_pShotItem.setScaleX( Global.g_fScaleX );
		m_pShotItem.setScaleY( Global.g_fScaleY );
		m_pShotItem.setPosition(Global.g_fSW * 8.5f/10.0f, Global.g_fSH * 0.06f);
		addChild(m_pShotItem, 3);
		m_pBtnMenu = CCMenu.menu(m_pLeftItem, m_pRightItem);
		m_pBtnMenu.setPosition(0.0f, 0.0f);
		m_pBtnLayer = CCLayer.node();
		m_pBtnLayer.addChild( m_pBtnMenu );
		m_pBtnLayer.setPosition(0.0f, 0.0f);
		addChild(m_pBtnLayer, 3);
	}

	public void onLeft()
	{
		// Leaves a footprint at the fighter's x with tag 5; it fades over 1 s, then
		// spriteMoveFinished removes it, and because its tag is not above 8, _weaponBoxs is left
		// alone.
		CCSprite fighterStep = CCSprite.sprite("game/step.png");
		fighterStep.setScale(0.5f);
		fighterStep.setPosition( m_pFighter.getPosition().x, 2.2f * Global.g_fGridUnit);
		m_pLevelLayer.addChild(fighterStep, 2, 5);
		CCFadeOut fadeout = CCFadeOut.action(1.0f);
		CCCallFuncN actionMoveDone = CCCallFuncN.action(this, "spriteMoveFinished");
		fighterStep.runAction( CCSequence.actions(fadeout, actionMoveDone ));

		// The walk animation is restarted only when the fighter is not already walking left, so
		// holding the button does not restart it on every 0.3 s tick.
		if(!(m_pFighter.getIsWalk() && m_pFighter.getIsLeft()))
		{
			m_pFighter.onLeft();
		}
		moveFighter( -1 );
	}

	public void onRight()
	{
		CCSprite fighterStep = CCSprite.sprite("game/step.png");
		fighterStep.setScale(0.5f);
		fighterStep.setPosition( m_pFighter.getPosition().x, 2.2f * Global.g_fGridUnit);
		m_pLevelLayer.addChild(fighterStep, 2, 5);
		CCFadeOut fadeout = CCFadeOut.action(1.0f);
		CCCallFuncN actionMoveDone = CCCallFuncN.action(this, "spriteMoveFinished");
		fighterStep.runAction( CCSequence.actions(fadeout, actionMoveDone ));

		// Same check mirrored: restarts the walk only if the fighter is not already walking right.
		if(!(m_pFighter.getIsWalk() && !m_pFighter.getIsLeft()))
		{
			m_pFighter.onRight();
		}
		moveFighter( 1 );
	}

	public void onStop()
	{
		// Cancels any move tween still running before switching the fighter to its standing state.
		m_pFighter.stopAllActions();
		m_pFighter.onStop();
	}

	public void onPick()
	{
		// Uses the first box whose x lies within 40 pixels of the fighter's x in level-layer
		// coordinates. Every path that removes a box from _weaponBoxs leaves the for-each at once
		// with break or return, so the loop never continues over the changed list.
		for(CCSprite weapon : _weaponBoxs)
		{
			if(m_pFighter.getPosition().x + 40.0f > weapon.getPosition().x
				&& m_pFighter.getPosition().x - 40.0f < weapon.getPosition().x)
			{
				// Tags 10 to 17 load row tag − 9 of g_WeaponType (10 gives row 1, 17 gives row 8)
				// and set the matching weapon; tag 18 is health, and any other tag falls back to
				// the machete.
				switch(weapon.getTag())
				{
					case 10: // pistol
						Global.m_eWeapon = Global.WEAPON.W_PISTOL;
						m_crrWeapon[0] = Global.g_WeaponType[1][0]; // bullet count
						m_crrWeapon[1] = Global.g_WeaponType[1][1]; // range min
						m_crrWeapon[2] = Global.g_WeaponType[1][2]; // range max
						m_crrWeapon[3] = Global.g_WeaponType[1][3]; // stack full
						break;
					case 11: // sniper gun
						Global.m_eWeapon = Global.WEAPON.W_SNIPERGUN;
						m_crrWeapon[0] = Global.g_WeaponType[2][0]; // bullet count
						m_crrWeapon[1] = Global.g_WeaponType[2][1]; // range min
						m_crrWeapon[2] = Global.g_WeaponType[2][2]; // range max
						m_crrWeapon[3] = Global.g_WeaponType[2][3]; // stack full
						break;
					case 12: // shot gun
						Global.m_eWeapon = Global.WEAPON.W_SHOTGUN;
						m_crrWeapon[0] = Global.g_WeaponType[3][0]; // bullet count
						m_crrWeapon[1] = Global.g_WeaponType[3][1]; // range min
						m_crrWeapon[2] = Global.g_WeaponType[3][2]; // range max
						m_crrWeapon[3] = Global.g_WeaponType[3][3]; // stack full
						break;
					case 13: // assault gun
						Global.m_eWeapon = Global.WEAPON.W_ASSAULTRIFLE;
						m_crrWeapon[0] = Global.g_WeaponType[4][0]; // bullet count
						m_crrWeapon[1] = Global.g_WeaponType[4][1]; // range min
						m_crrWeapon[2] = Global.g_WeaponType[4][2]; // range max
						m_crrWeapon[3] = Global.g_WeaponType[4][3]; // stack full
						break;
					case 14: // mini gun
						Global.m_eWeapon = Global.WEAPON.W_MINIGUN;
						m_crrWeapon[0] = Global.g_WeaponType[5][0]; // bullet count
						m_crrWeapon[1] = Global.g_WeaponType[5][1]; // range min
						m_crrWeapon[2] = Global.g_WeaponType[5][2]; // range max
						m_crrWeapon[3] = Global.g_WeaponType[5][3]; // stack full
						break;
					case 15: // riot shield
						Global.m_eWeapon = Global.WEAPON.W_RIOTSHIELD;
						m_crrWeapon[0] = Global.g_WeaponType[6][0]; // bullet count
						m_crrWeapon[1] = Global.g_WeaponType[6][1]; // range min
						m_crrWeapon[2] = Global.g_WeaponType[6][2]; // range max
						m_crrWeapon[3] = Global.g_WeaponType[6][3]; // stack full
						break;
					case 16: // flam gun
						Global.m_eWeapon = Global.WEAPON.W_FLAMETHROWER;
						m_crrWeapon[0] = Global.g_WeaponType[7][0]; // bullet count
						m_crrWeapon[1] = Global.g_WeaponType[7][1]; // range min
						m_crrWeapon[2] = Global.g_WeaponType[7][2]; // range max
						m_crrWeapon[3] = Global.g_WeaponType[7][3]; // stack full
						break;
					case 17: // god hand
						Global.m_eWeapon = Global.WEAPON.W_GODHAND;
						m_crrWeapon[0] = Global.g_WeaponType[8][0]; // bullet count
						m_crrWeapon[1] = Global.g_WeaponType[8][1]; // range min
						m_crrWeapon[2] = Global.g_WeaponType[8][2]; // range max
						m_crrWeapon[3] = Global.g_WeaponType[8][3]; // stack full
						break;
					case 18: // health
						// 音を鳴らす
						if(!Global.g_bSoundMute)
							SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.healthget);
						// A health kit adds 50, capped at 100, so 70 becomes 100. It returns
						// without StackBar or the fighter's pick animation because the weapon is
						// unchanged.
						Global.g_nHealth += 50;
						if(Global.g_nHealth > 100)
							Global.g_nHealth = 100;
						m_lStateLayer.removeChild(m_pHealthSprite, true);
						m_pHealthSprite = CCSprite.sprite("game/healthvalue.png");
						// 6.0 / 1000 equals the 0.6 / 100 used in createStateLayer, so the bar is
						// redrawn at the same scale.
						m_pHealthSprite.setScaleX( 6.0f * Global.g_fScaleX * Global.g_nHealth / 1000.0f );
						m_pHealthSprite.setScaleY( Global.g_fScaleY / 2.0f );
						m_pHealthSprite.setAnchorPoint(0.0f, 0.0f);
						m_pHealthSprite.setPosition( Global.g_fSW * 0.14f, Global.g_fSH * 0.82f );
						m_lStateLayer.addChild(m_pHealthSprite, 0, 0);
						m_pLevelLayer.removeChild(weapon, true);
						_weaponBoxs.remove(weapon);
						return;
					default:
						Global.m_eWeapon = Global.WEAPON.W_MACHETE;
						m_crrWeapon[0] = Global.g_WeaponType[0][0]; // bullet count
						m_crrWeapon[1] = Global.g_WeaponType[0][1]; // range min
						m_crrWeapon[2] = Global.g_WeaponType[0][2]; // range max
						m_crrWeapon[3] = Global.g_WeaponType[0][3]; // stack full
						break;
				}
				// Redraws the ammo bar for the new weapon's full stack before the box is removed.
				StackBar();
				m_pLevelLayer.removeChild(weapon, true);
				_weaponBoxs.remove(weapon);
				m_pFighter.onPick();
				break;
			}
		}
	}

	public void onCombo()
	{
		// Only one combo item can be visible; it decides comboType and the sound. With none
		// visible the touch does nothing.
		if(m_pComboItem1.getVisible())
		{
			if(!Global.g_bSoundMute)
				SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.missilestrikev);
			comboType = 1;
		} else
		if(m_pComboItem2.getVisible())
		{
			if(!Global.g_bSoundMute)
				SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.airstrikev);
			comboType = 2;
		}
		else if(m_pComboItem3.getVisible())
		{
			if(!Global.g_bSoundMute)
				SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.attackchopperv);
			comboType = 3;
		} else
		{
			return;
		}
		m_pFighter.onCombo();
		// Locks the blast centre to the fighter's current column; hiding all three items below
		// uses up the combo.
		comboPoint = m_pFighter.nX;
		m_pComboItem1.setVisible( false );
		m_pComboItem2.setVisible( false );
		m_pComboItem3.setVisible( false );

		CCSprite comboAttack = CCSprite.sprite("game/combo/combopoint.png");
		comboAttack.setPosition( m_pFighter.getPosition().x, Global.g_fGridUnit * 5.0f);
		m_pLevelLayer.addChild(comboAttack, 2, 25);
		CCFadeIn fadein = CCFadeIn.action(1.0f);
		CCFadeOut fadeout = CCFadeOut.action(1.0f);
		CCAnimate actionCombo = CCAnimate.action(m_aCombo);
		CCCallFuncN actionMoveCombo = CCCallFuncN.action(this, "spriteMoveCombo");
		// The marker fades in, fades out, fades in again, then plays the 12 frames at 0.06 s each
		// (0.72 s). Damage is applied by spriteMoveCombo after about 3.7 s in total, and that call
		// also removes the marker.
		CCSequence sqComboAction = CCSequence.actions(fadein, fadeout, fadein, actionCombo, actionMoveCombo, fadeout);
		comboAttack.runAction(sqComboAction);
	}

	public void onShot()
	{
		// Acts only while the fighter is in its pre-shot state; otherwise a held shot button does
		// nothing on this tick.
		if(m_pFighter.getIsPreShot())
		{
			// With stack left, one unit is used and the ammo bar is redrawn; with an empty stack
			// the else branch swaps back to the machete instead of firing.
			if(m_crrWeapon[3] >= 1)
			{
				m_pFighter.onShot();
				--m_crrWeapon[3];

				// decrese zombie life
				StackBar();
				ArrayList<Zombie> zombieToDelete;
				zombieToDelete = new ArrayList<Zombie>();
				int distance;
				// get candidate
				for(Zombie zombie : _zombies)
				{
					// if zombie state die, continue
					if(zombie.getState() == Global.ZOMBIESTATE.Z_DIE
							|| zombie.getState() == Global.ZOMBIESTATE.Z_DIEED)
					{
						continue;
					}
					// Targets must be ahead of the fighter: a positive x scale means facing right,
					// so distance is zombie column minus fighter column, and the sign flips when
					// facing left.
					if (m_pFighter.getScaleX() > 0.0f)
					{
						distance = zombie.nX - m_pFighter.nX;
						// Both bounds are exclusive. With min 0, max 6 and the fighter at column
						// 30 facing right, zombies at columns 31 to 35 qualify, while one at 30 or
						// behind does not.
						if(distance < m_crrWeapon[2] && distance > m_crrWeapon[1])
						{
							zombieToDelete.add( zombie );
						}
					} else if (m_pFighter.getScaleX() < 0.0f)
					{
						distance = m_pFighter.nX - zombie.nX;
						if(distance < m_crrWeapon[2] && distance > m_crrWeapon[1])
						{
							zombieToDelete.add( zombie );
						}
					}
				}
				// delete zombie
				Zombie killZombie;
				int nearest;
				boolean kill;
				// Each of m_crrWeapon[0] hits goes to the nearest live candidate, so a multi-hit
				// weapon can strike one zombie several times or spread over several.
				for(int bullet = m_crrWeapon[0]; bullet > 0; )
				{
					--bullet;
					// 短い距離のゾンビを打つ。
					nearest = 100;
					killZombie = null;
					kill = false;
					for(Zombie zombie : zombieToDelete)
					{
						// if zombie state die, continue
						if(zombie.getState() == Global.ZOMBIESTATE.Z_DIE
								|| zombie.getState() == Global.ZOMBIESTATE.Z_DIEED)
						{
							continue;
						}
						distance = Math.abs(m_pFighter.nX - zombie.nX);
						if(nearest > distance)
						{
							nearest = distance;
							killZombie = zombie;
							kill = true;
						}
					}
					// With no live candidate left, the remaining hits do nothing. Example: 3 hits
					// and two candidates with 1 life each: the first hit kills the nearer one, the
					// second kills the other, and the third finds none.
					if(kill)
					{
						if(killZombie.getState() == Global.ZOMBIESTATE.Z_DIE
								|| killZombie.getState() == Global.ZOMBIESTATE.Z_DIEED)
						{
							continue;
						}
						--killZombie.nLife;
						if(killZombie.nLife > 0)
						{
							killZombie.onHit();
						}						
						// A killed zombie is only put into its die state here; updateDie later
						// removes it and adds the score once it reaches Z_DIEED.
						if(killZombie.nLife < 1)
						{
							killZombie.stopAllActions();
							killZombie.onDie();
							zombieToDelete.remove(killZombie);
						}
					}
				}
			} else
			{
				// Out of ammo: reverts to the machete's stats and plays the pick animation.
				Global.m_eWeapon = Global.WEAPON.W_MACHETE;
				m_crrWeapon[0] = Global.g_WeaponType[0][0]; // bullet count
				m_crrWeapon[1] = Global.g_WeaponType[0][1]; // range min
				m_crrWeapon[2] = Global.g_WeaponType[0][2]; // range max
				m_crrWeapon[3] = Global.g_WeaponType[0][3]; // stack full
				m_pFighter.onPick();
			}
		}
	}

	public void onAttack( Zombie zombie )
	{
		// At health below 2 the fighter plays its death animation; the scene change itself happens
		// in updateAttack once health drops below zero.
		if(Global.g_nHealth < 2 && !m_theEnd ) // Dead
		{
			m_pFighter.onDie();
		}
		// A zombie that has already finished dying does not start an attack.
		if(zombie.getState() != Global.ZOMBIESTATE.Z_DIEED)
        {
			zombie.onAttack();
		}
	}

	/**
	 * Rebuilds the ammo bar from the remaining stack m_crrWeapon[3]. Pistol and sniper images are
	 * numbered by the stack itself, while the other guns use stack + 1 through the pre-increment:
	 * a shotgun with 4 left loads sb_shotgun5.png. Machete and god hand get a hidden pistol
	 * placeholder. The old sprite is removed first and the new one is added at the same spot.
	 */
	public void StackBar()
	{
		m_lStateLayer.removeChild(m_pStackbarSprite, true);
		if( Global.m_eWeapon == Global.WEAPON.W_MACHETE || Global.m_eWeapon == Global.WEAPON.W_GODHAND )
		{
			m_pStackbarSprite = CCSprite.sprite("game/weapon/stack_bar/sb_pistol/sb_pistol0.png");
			m_pStackbarSprite.setVisible(false);
		}else
		{
			m_pStackbarSprite.setVisible(true);
		}
		int stNum = m_crrWeapon[3];
		switch(Global.m_eWeapon)
		{
			case W_PISTOL:
				m_pStackbarSprite = CCSprite.sprite("game/weapon/stack_bar/sb_pistol/sb_pistol"+ stNum + ".png");
				break;
			case W_SNIPERGUN:
				m_pStackbarSprite = CCSprite.sprite("game/weapon/stack_bar/sb_snipergun/sb_snipergun"+ stNum + ".png");
				break;
			case W_SHOTGUN:
				m_pStackbarSprite = CCSprite.sprite("game/weapon/stack_bar/sb_shotgun/sb_shotgun"+ ++stNum + ".png");
				break;
			case W_ASSAULTRIFLE:
				m_pStackbarSprite = CCSprite.sprite("game/weapon/stack_bar/sb_assaultrifle/sb_assaultrifle"+ ++stNum + ".png");
				break;
			case W_MINIGUN:
				m_pStackbarSprite = CCSprite.sprite("game/weapon/stack_bar/sb_minigun/sb_minigun"+ ++stNum + ".png");
				break;
			case W_RIOTSHIELD:
				m_pStackbarSprite = CCSprite.sprite("game/weapon/stack_bar/sb_riotshield/sb_riotshield"+ ++stNum + ".png");
				break;
			case W_FLAMETHROWER:
				m_pStackbarSprite = CCSprite.sprite("game/weapon/stack_bar/sb_flamethrower/sb_flamethrower"+ ++stNum + ".png");
				break;
		}
		m_pStackbarSprite.setScaleX( Global.g_fScaleX );
		m_pStackbarSprite.setScaleY( Global.g_fScaleY );
		m_pStackbarSprite.setAnchorPoint(0.0f, 0.0f);
		m_pStackbarSprite.setPosition( Global.g_fSW * 0.15f, Global.g_fSH * 0.65f );
		m_lStateLayer.addChild(m_pStackbarSprite, 0, 0);
	}


	public void moveFighter(int nx)
	{
		CGPoint cpPos = CGPoint.ccp(0.0f, 0.0f);
		
		// The fighter moves one column only if the target column stays inside 4..52; the scroll
		// check below runs even when the step is blocked.
		if(!checkCollision( m_pFighter.nX + nx))
		{
			m_pFighter.nX += nx;
			cpPos.x = m_pFighter.nX * Global.g_fGridUnit;
			cpPos.y = m_pFighter.nY * Global.g_fGridUnit;
			
			// The tween takes 0.3 s, the same as the arrow polling period, so held steps chain
			// smoothly.
			CCMoveTo moveAction = CCMoveTo.action(0.3f, cpPos);
			m_pFighter.runAction(moveAction);
		}

		moveBackground( nx );
	}

	public boolean checkCollision( int x )
	{
		// Columns below 4 or above 52 count as blocked: at column 52 a step right to 53 is
		// refused.
		if( x < 4 || x > 52 )
		{
			return true;
	    }else 
	    {
	    	return false;
	    }
	}

	public void moveBackground(int nx)
	{
		CGPoint cpBGPos = CGPoint.ccp(0.0f, 0.0f);
		
		// 画面スクロールとフィーガーポスイションを同じにする
		int dX = Math.round((m_pFighter.getPosition().x + m_pLevelLayer.getPosition().x / Global.g_fScaleX) /Global.g_fGridUnit);
		int lX = Math.round(m_pLevelLayer.getPosition().x / Global.g_fScaleX / Global.g_fGridUnit);
		// The view scrolls left only if the layer is more than 2 columns in and the fighter is
		// within 10 columns of the left edge. It scrolls right only if the layer is above −35
		// columns and the fighter is more than 7 columns in. Example: at start lX = −20 and dX =
		// 10, so a step right scrolls the layer one column left.
		if( (lX < ( -2 ) && nx == -1 && dX < 10 )
			|| ( lX > ( -35 ) && nx == 1 && dX > 7 ))
		{
			cpBGPos.x = m_pLevelLayer.getPosition().x + Global.g_fGridUnit * Global.g_fScaleX * -nx;
	    	cpBGPos.y = m_pLevelLayer.getPosition().y;
	    	CCMoveTo moveAction = CCMoveTo.action(0.3f, cpBGPos);
	    	m_pLevelLayer.runAction(moveAction);
	    	// The far background moves half a column per step, over 0.2 s against the level's 0.3
	    	// s, for parallax.
	    	cpBGPos.x = m_pBGSprite1.getPosition().x + Global.g_fGridUnit * Global.g_fScaleX * -nx / 2.0f;
	    	cpBGPos.y = m_pBGSprite1.getPosition().y;
	    	moveAction = CCMoveTo.action(0.2f, cpBGPos);
	    	m_pBGSprite1.runAction(moveAction);
		}
	}

	//////////////////////////////////////////////////////////////////////
	// EVENT

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Only the pointer that raised this event, taken from the pointer-id bits of the action,
		// is hit-tested; the loop skips the others.
		for ( int i = 0; i < event.getPointerCount(); i++ )
		{
			int action = event.getAction() & MotionEvent.ACTION_MASK;
			int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
			if (i != pointerIndex) continue;

			CGPoint location = CCDirector.sharedDirector().convertToGL( CGPoint.ccp(event.getX(pointerIndex), event.getY(pointerIndex)));
			
			// Pick and combo act once per touch. Shot only sets m_bShot, so onShotTimer keeps
			// firing while the finger stays down; left and right are handled by the CCMenu
			// instead.
			if (CGRect.containsPoint(m_pPickItem.getBoundingBox(), location ))
			{
                       m_pPickItem.setNormalImage(CCSprite.sprite("game/pick2.png"));
			onPick();
	            }
			if (CGRect.containsPoint(m_pComboItem1.getBoundingBox(), location ))
			{
				onCombo();
			}
			if (CGRect.containsPoint(m_pComboItem2.getBoundingBox(), location ))
			{
				onCombo();
			}
			if (CGRect.containsPoint(m_pComboItem3.getBoundingBox(), location ))
			{
				onCombo();
			}
			if (CGRect.containsPoint(m_pShotItem.getBoundingBox(), location ))
			{
                       m_pShotItem.setNormalImage(CCSprite.sprite("game/shot2.png"));
				m_bShot = true;
               	 }

			switch (action)
			{
			   case MotionEvent.ACTION_DOWN:
			   case MotionEvent.ACTION_POINTER_DOWN:
			      break;
	            }
		}
		return true;
	}

	@Override
	public boolean ccTouchesEnded( MotionEvent event) {
		// Any lift restores the pick and shot images and clears m_bShot, whichever pointer lifted
		// and wherever it was.
		for ( int i = 0; i < event.getPointerCount(); i++ )
		{
			int action = event.getAction() & MotionEvent.ACTION_MASK;
			int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;

			CGPoint location = CCDirector.sharedDirector().convertToGL( CGPoint.ccp(event.getX(pointerIndex), event.getY(pointerIndex)));

                   m_pPickItem.setNormalImage(CCSprite.sprite("game/pick1.png"));

                   m_pShotItem.setNormalImage(CCSprite.sprite("game/shot1.png"));
                   m_bShot = false;
			 switch (action)
			 {
				 case MotionEvent.ACTION_UP:
				 case MotionEvent.ACTION_POINTER_UP:
					 break;
	        	   }
		}
		return true;
	}

	public void onArrowTimer( float dt )
	{
		// Each 0.3 s tick, a held arrow moves one column, with left winning if both are held; once
		// both are released a walking fighter stops.
		if(m_pLeftItem.isSelected())
		{
			onLeft();
		}else if(m_pRightItem.isSelected())
		{
			onRight();
		}else if(m_pFighter.getIsWalk())
		{
			onStop();
		}
	}
	
	public void onShotTimer( float dt )
	{
		if(m_bShot)
		{
			onShot();
		}
	}

	public void updateDie( float dt )
	{
		// An explicit Iterator is used so finished zombies can be removed from _zombies during the
		// loop.
		for(Iterator<Zombie> iterator = _zombies.iterator(); iterator.hasNext(); )
		{
			Zombie zombie = iterator.next();
		    if(zombie.getState() == Global.ZOMBIESTATE.Z_DIEED)
		    {
			    // Blood is left at the zombie's x on row 2; it waits 1 s, fades over 2 s, then
			    // spriteMoveFinished removes it (tag 5, so _weaponBoxs is untouched).
			    CCSprite blood = CCSprite.sprite("game/blood.png");
			    blood.setPosition( zombie.getPosition().x, 2.0f * Global.g_fGridUnit);
			    m_pLevelLayer.addChild(blood, 5, 5);
			    
			    CCDelayTime delayTime = CCDelayTime.action(1.0f);
			    CCFadeOut fadeout = CCFadeOut.action(2.0f);
			    
			    CCCallFuncN actionMoveDone = CCCallFuncN.action(this, "spriteMoveFinished");
			    CCSequence sqBloodAction = CCSequence.actions(delayTime, fadeout, actionMoveDone);
			    blood.runAction(sqBloodAction);
			    
				m_pLevelLayer.removeChild(zombie, true);
				iterator.remove();
				// Each removal here scores 1 and rebuilds the score label.
				++Global.g_nScore;
				m_lStateLayer.removeChild(lblScore, true);
				lblScore = CCLabel.makeLabel(Integer.toString(Global.g_nScore), CGSize.make( 480, 50), TextAlignment.RIGHT,
					"Marker Felt", 32);
				lblScore.setColor(ccColor3B.ccc3(255, 255, 255));
				lblScore.setScaleX( Global.g_fScaleX);
				lblScore.setScaleY( Global.g_fScaleY);
				lblScore.setPosition(Global.g_fSW * 0.78f, Global.g_fSH * 0.78f);
				lblScore.setAnchorPoint(1.0f, 0.0f);
				m_lStateLayer.addChild(lblScore, 5);				
			}
		}
	}	
	
	public void updateAttack( float dt )
	{
		for(Zombie zombie : _zombies)
		{
			// A zombie attacks when its column is within 1 of the fighter's (difference under 2)
			// and it is not dying. Holding the riot shield blocks every attack.
			if((m_pFighter.nX + 2 > zombie.nX
					&& m_pFighter.nX - 2 < zombie.nX
					&& zombie.getState() != Global.ZOMBIESTATE.Z_DIE
					&& zombie.getState() != Global.ZOMBIESTATE.Z_DIEED
					&& Global.m_eWeapon != Global.WEAPON.W_RIOTSHIELD))
			{
				zombie.stopAllActions();
				onAttack(zombie);
				// Each attacking zombie costs 1 health per 0.7 s tick, so two adjacent zombies
				// cost 2 per tick.
				--Global.g_nHealth;
				m_lStateLayer.removeChild(m_pHealthSprite, true);
				m_pHealthSprite = CCSprite.sprite("game/healthvalue.png");
				m_pHealthSprite.setScaleX( 6.0f * Global.g_fScaleX * Global.g_nHealth / 1000.0f );
				m_pHealthSprite.setScaleY( Global.g_fScaleY / 2.0f );
				m_pHealthSprite.setAnchorPoint(0.0f, 0.0f);
				m_pHealthSprite.setPosition( Global.g_fSW * 0.14f, Global.g_fSH * 0.82f );
				m_lStateLayer.addChild(m_pHealthSprite, 0, 0);
				// when health drops below 0, go to the result scene
				if(Global.g_nHealth < 0 && !m_theEnd )
				{
					m_theEnd = true;
					SoundEngine.sharedEngine().pauseSound();
					stopAllActions();
					unscheduleAllSelectors();
					CCScene scene = CCScene.node();
					ResultSchene result = new ResultSchene();
					scene.addChild(result, -1);
					CCDirector.sharedDirector().replaceScene(new CCFadeTransition(1.0f, scene));
				}
			}
		}
	}
	
	public void onResult()
	{
	}

	public void updateWalk( float dt )
	{
		for(Zombie zombie : _zombies)
		{
			// Only walking zombies move; attacking or dying ones keep their position.
			if(zombie.getState() == Global.ZOMBIESTATE.Z_WALK)
			{
				// compare 
				zombie.nX = (int)(zombie.getPosition().x / Global.g_fGridUnit);
				// calc duration for type
				float zombieMoveDuration = 1.0f;
				// Move duration per type: 0 takes 1.6 s, 1 takes 0.8 s (fastest), 2 takes 3.0 s,
				// and any other type keeps 1.0 s.
				switch( zombie.nType )
				{
					case 0:
						zombieMoveDuration = 1.6f;
						break;
					case 1:
						zombieMoveDuration = 0.8f;
						break;
					case 2:
						zombieMoveDuration = 3.0f;
						break;
				}
				// calc distance
				CGPoint cpZBPos = CGPoint.ccp(0.0f, 0.0f);
				cpZBPos.y = zombie.nY * Global.g_fGridUnit;
				// Move
				if(m_pFighter.nX < zombie.nX && zombie.getState() != Global.ZOMBIESTATE.Z_DIEED)
				{
					zombie.onLeft();
					cpZBPos.x = zombie.getPosition().x - 30.0f;
					CCMoveTo actionMove = CCMoveTo.action(zombieMoveDuration, cpZBPos);
					zombie.runAction( actionMove );
				}
				else if(m_pFighter.nX > zombie.nX && zombie.getState() != Global.ZOMBIESTATE.Z_DIEED)
				{
					zombie.onRight();
					cpZBPos.x = zombie.getPosition().x + 30.0f;
					CCMoveTo actionMove = CCMoveTo.action(zombieMoveDuration, cpZBPos);
					zombie.runAction( actionMove );
				}
			}
		}
	}

	public void evtAddWB(float dt)
	{
		// Subtracts the cost of every rank already earned (50, 100, 150, ...) from high score plus
		// score; the rank rises by one when the rest exceeds 50 × (rank + 1). Example: at rank 0 a
		// total of 51 reaches rank 1, and the next rank needs a total above 50 + 100 = 150. The
		// rank rises by at most one step per 3 s tick.
		int preScore = Global.g_nHighscore + Global.g_nScore;
		for(int i = 1; i < Global.g_nRank + 1; ++i)
		{
			preScore -= i * 50;
		}
		if(preScore > (Global.g_nRank + 1) * 50)         
		{
			++Global.g_nRank;
			m_lStateLayer.removeChild(lblRank, true);
			lblRank = CCLabel.makeLabel("Rank " + Integer.toString(Global.g_nRank), CGSize.make( 480, 50), TextAlignment.LEFT,
				"AmericanTypewriter-Bold", 16);
			lblRank.setColor(ccColor3B.ccc3(255, 255, 255));
			lblRank.setScaleX( Global.g_fScaleX);
			lblRank.setScaleY( Global.g_fScaleY);
			lblRank.setPosition(Global.g_fSW * 0.2f, Global.g_fSH * 0.75f);
			lblRank.setAnchorPoint(0.0f, 0.0f);
			m_lStateLayer.addChild(lblRank, 5);
		}
		// A box roll happens on every tick, whether or not the rank changed.
		addWeaponBox();
	}
	
	public void evtAddZMB(float dt)
	{
		Random r = new Random();
		// Spawns on even numbers only, so about half of the 1 s ticks call addZombie.
		int randNum = Math.abs(r.nextInt());
		if(0 == randNum % 2)
			addZombie();
	}
	
	public void spriteMoveCombo(Object sender)
	{
		if(!Global.g_bSoundMute)
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.explosion);
		// Runs from the marker's CCCallFuncN, which passes the marker as sender; the marker is
		// removed first.
		if (sender != null)
		{
			CCSprite sprite = (CCSprite)sender;
			m_pLevelLayer.removeChild(sprite, true);
		}
		ArrayList<Zombie> zombieToDelete;
		zombieToDelete = new ArrayList<Zombie>();
		int distance;
		// get candidate
		for(Zombie zombie : _zombies)
		{
			// if zombie state die, continue
			if(zombie.getState() == Global.ZOMBIESTATE.Z_DIE
					|| zombie.getState() == Global.ZOMBIESTATE.Z_DIEED)
			{
				continue;
			}
			// Blast radius by type: distances under 5, 8 or 12 columns for comboType 1, 2 or 3;
			// since an absolute value is never negative, the > −1 test always holds.
			distance = Math.abs( zombie.nX - comboPoint);
			if(distance < 5 && distance > -1 && comboType == 1)
			{
				zombieToDelete.add( zombie );
			}
			else
				if(distance < 8 && distance > -1 && comboType == 2)
				{
					zombieToDelete.add( zombie );
				}
				else
					if(distance < 12 && distance > -1 && comboType == 3)
					{
						zombieToDelete.add( zombie );
					}
		}
		// delete zombie
		Zombie killZombie;
		int nearest;
		boolean kill;
		int bullet = 0;
		// The combo hands out 50, 100 or 150 one-life hits, each to the nearest live candidate, as
		// in onShot.
		switch(comboType)
		{
			case 1:
				bullet = 50;
				break;
			case 2:
				bullet = 100;
				break;
			case 3:
				bullet = 150;
				break;
		}
		for( ; bullet > 0; )
		{
			--bullet;
			// 短い距離のゾンビを打つ。
			nearest = 100;
			killZombie = null;
			kill = false;
			for(Zombie zombie : zombieToDelete)
			{
				// if zombie state die, continue
				if(zombie.getState() == Global.ZOMBIESTATE.Z_DIE
						|| zombie.getState() == Global.ZOMBIESTATE.Z_DIEED)
				{
					continue;
				}
				distance = Math.abs(comboPoint - zombie.nX);
				if(nearest > distance)
				{
					nearest = distance;
					killZombie = zombie;
					kill = true;
				}
			}
			if(kill)
			{
				if(killZombie.getState() == Global.ZOMBIESTATE.Z_DIE
						|| killZombie.getState() == Global.ZOMBIESTATE.Z_DIEED)
				{
					continue;
				}
				--killZombie.nLife;
				if(killZombie.nLife > 0)
				{
					killZombie.onHit();
				}
				// Unlike onShot, a zombie killed by a combo is removed from the layer and from
				// _zombies at once and scored here, without passing through updateDie.
				if(killZombie.nLife < 1)
				{
					killZombie.stopAllActions();
					killZombie.onDie();
					m_pLevelLayer.removeChild(killZombie, true);
					zombieToDelete.remove(killZombie);
					_zombies.remove(killZombie);
					++Global.g_nScore;
					m_lStateLayer.removeChild(lblScore, true);
					lblScore = CCLabel.makeLabel(Integer.toString(Global.g_nScore), CGSize.make( 480, 50), TextAlignment.RIGHT,
						"Marker Felt", 32);
					lblScore.setColor(ccColor3B.ccc3(255, 255, 255));
					lblScore.setScaleX( Global.g_fScaleX);
					lblScore.setScaleY( Global.g_fScaleY);
					lblScore.setPosition(Global.g_fSW * 0.78f, Global.g_fSH * 0.78f);
					lblScore.setAnchorPoint(1.0f, 0.0f);
					m_lStateLayer.addChild(lblScore, 5);
				}
			}
		}
	}
	
	public void spriteMoveFinished(Object sender) 
	{
		// Shared CCCallFuncN target that removes a sprite whose action has finished. Tags above 8
		// belong to boxes (10 to 18), which are also dropped from _weaponBoxs so onPick cannot
		// find an expired box.
		if (sender != null)
		{
			CCSprite sprite = (CCSprite)sender;
			m_pLevelLayer.removeChild(sprite, true);
			if(sprite.getTag() > 8)
			{
				_weaponBoxs.remove(sprite);
			}
		}
	}

	public void addWeaponBox()
	{
		CCSprite	weaponBox;
		Random		r = new Random();
		// randNum is 0..9999, and randNum % (rank + 2) picks the outcome, so each rank adds one
		// new case. At rank 0 only health (0) and pistol (1) can occur, the missile combo (3)
		// needs rank 2, and the god hand (11) needs rank 10. Above that, the extra remainders hit
		// default and add nothing.
		int			randNum = Math.abs(r.nextInt() % 10000 );

		int weaponlimit = Global.g_nRank + 2;
		switch( randNum % weaponlimit )
		{
			case 0:
				// You can appear only one health kit
				for(CCSprite searchWB : _weaponBoxs )
				{
					if(searchWB.getTag() == 18)
					{
						return;
					}
				}
				// health
				if(( randNum % 50 ) < 10 )
				{
					weaponBox = CCSprite.sprite("game/weapon/gun_box/healthbox.png");
					m_pLevelLayer.addChild(weaponBox, 2, 18);
				} else
				{
					return;
				}
				break;
			case 1:
				// pistol
				weaponBox = CCSprite.sprite("game/weapon/gun_box/pistolbox.png");
				m_pLevelLayer.addChild(weaponBox, 2, 10);
				break;
			case 2:
				// sniper gun
				weaponBox = CCSprite.sprite("game/weapon/gun_box/snipergunbox.png");
				m_pLevelLayer.addChild(weaponBox, 2, 11);
				break;
			case 3:
				// Cases 3, 6 and 9 place no box; they show one combo button and hide the other
				// two, replacing any combo not yet used.
				m_pComboItem1.setVisible( true );
				m_pComboItem2.setVisible( false );
				m_pComboItem3.setVisible( false );
				return;
			case 4:
				// shot gun
				weaponBox = CCSprite.sprite("game/weapon/gun_box/shotgunbox.png");
				m_pLevelLayer.addChild(weaponBox, 2, 12);
				break;
			case 5:
				// assault gun
				weaponBox = CCSprite.sprite("game/weapon/gun_box/assaultgunbox.png");
				m_pLevelLayer.addChild(weaponBox, 2, 13);
				break;
			case 6:
				m_pComboItem1.setVisible( false );
				m_pComboItem2.setVisible( true );
				m_pComboItem3.setVisible( false );
				return;
			case 7:
				// mini gun
				weaponBox = CCSprite.sprite("game/weapon/gun_box/minigunbox.png");
				m_pLevelLayer.addChild(weaponBox, 2, 14);
				break;
			case 8:
				// riot shield
				weaponBox = CCSprite.sprite("game/weapon/gun_box/riotshieldbox.png");
				m_pLevelLayer.addChild(weaponBox, 2, 15);
				break;
			case 9:
				m_pComboItem1.setVisible( false );
				m_pComboItem2.setVisible( false );
				m_pComboItem3.setVisible( true );
				return;
			case 10:
				// flame thrower
				weaponBox = CCSprite.sprite("game/weapon/gun_box/flamethrowerbox.png");
				m_pLevelLayer.addChild(weaponBox, 2, 16);
				break;
			case 11:
				// god hand
				weaponBox = CCSprite.sprite("game/weapon/gun_box/godhandbox.png");
				m_pLevelLayer.addChild(weaponBox, 2, 17);
				break;
			default:
				return;
		}
		weaponBox.setScaleX( 0.8f );
		weaponBox.setScaleY( 0.8f );
		// The box x is random, kept 5 box widths from each level edge; for a 40-pixel box on a
		// 960-wide layer that is 200..760. The box appears above the top and drops to row 3 in 1
		// s.
		float minX = weaponBox.getContentSize().width * 5;
		float maxX = Global.g_layerSize.width - weaponBox.getContentSize().width * 5;
		float rangeX = maxX - minX;
		float actualX = ( Math.abs(r.nextInt()  % 10000) % rangeX ) + minX;
		weaponBox.setPosition(actualX, Global.g_layerSize.height + weaponBox.getContentSize().height / 2);

		CCMoveTo actionMove = CCMoveTo.action(1.0f, CGPoint.ccp(actualX, 3.0f * Global.g_fGridUnit));

		CCDelayTime delayTime = CCDelayTime.action(5.0f);
		CCFadeIn fadein_1 = CCFadeIn.action(0.2f);
		CCFadeOut fadeout_1 = CCFadeOut.action(0.2f);
		CCFadeOut fadeout_2 = CCFadeOut.action(2.0f);
		CCCallFuncN actionMoveDone = CCCallFuncN.action(this, "spriteMoveFinished");
		// Health boxes stay until picked up. Every other box waits 5 s, blinks twice, fades over 2
		// s, and is then removed by spriteMoveFinished.
		if(randNum % weaponlimit == 0)
		{
			weaponBox.runAction(CCSequence.actions(actionMove));	
		}else
		{
			weaponBox.runAction(CCSequence.actions(actionMove, delayTime, fadeout_1, fadein_1, fadeout_1, fadein_1, fadeout_2, actionMoveDone));
		}
		// Save Object
		_weaponBoxs.add(weaponBox);
	}

	public void addZombie()
	{
		// Spawns rank / 6 + 1 zombies per call: one below rank 6, two at ranks 6 to 11.
		for(int i = 0; i < ( Global.g_nRank / 6 + 1 ); ++i)
		{
			Zombie zombie;
     		Random r = new Random();
     		int randNum = Math.abs(r.nextInt() % 10000 );
     		// Type comes from randNum % 3, and type 2 is swapped for type 0 below rank 3.
     		int typeZombie = randNum % 3;
     		if(Global.g_nRank < 3 )
     		{
     			// ランク3未満ではビッグゾンビが出れないようにする。
         		if(typeZombie == 2)
         		{
         			typeZombie = 0;
         		}
     		}
     			
     		// The side comes from the same randNum: column 1 with normal x scale, or column 55
     		// mirrored with x scale −1.
     		switch (randNum % 2 )
     		{
     	        case 0:
     	        	zombie = new Zombie( 1, 4, typeZombie );
     	    		zombie.setScaleX( 1.0f );
     				break;
     			case 1:
     	        	zombie = new Zombie( 55, 4, typeZombie );
     	    		zombie.setScaleX( -1.0f );
     				break;
     			default:
     				return;
     		}
     		
     		zombie.setPosition( zombie.nX * Global.g_fGridUnit, zombie.nY * Global.g_fGridUnit );
     		m_pLevelLayer.addChild(zombie, 4, 4);
     		_zombies.add(zombie);
		}
	}

	public static GameScene sharedGameLayer() 
	{
		return _sharedGameLayer;
	}

	public void onPause( Object sender )
	{
		// Pauses the director and this layer's timers and actions; onResume reverses both calls.
		CCDirector.sharedDirector().pause();
		pauseSchedulerAndActions();
	}

	public void onResume( Object sender )
	{
		CCDirector.sharedDirector().resume();
		resumeSchedulerAndActions();		
	}

}
