/*
 * Builds the end-of-round layer. The constructor places a background, two sprite buttons and three
 * labels, and in doing so adds the round's score from Global into the running total and rank.
 * calcScore reads and writes the shared Global fields g_nScore, g_nHighscore and g_nRank, so
 * building the layer is what records the score. The buttons call back onRestart or onMenu, which
 * replace the running scene with a new game or menu layer. onExit releases children and cached
 * frames and textures as the layer leaves.
 */
package com.ixsator.isiszombies;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class ResultSchene extends CCLayer{
	
	CCSprite	m_pBGSprite;
	CCMenu		m_pResultMenu;
	CCMenuItem	m_pRestartItem;
	CCMenuItem	m_pMenuItem;
	
	CCSprite	m_pScoreSprite;
	CCLabel		lblServed, lblHighScore, lblRank;
	
	public ResultSchene(){
		m_pBGSprite = CCSprite.sprite("result/result_bg.png");
		// The background is scaled to twice the global factors on each axis, while the buttons and
		// labels use them once, and it is centred on the screen.
		m_pBGSprite.setScaleX(Global.g_fScaleX * 2);
		m_pBGSprite.setScaleY(Global.g_fScaleY * 2);
		m_pBGSprite.setPosition(Global.g_fSW / 2, Global.g_fSH / 2);
		addChild(m_pBGSprite, -1);

		// The menu is built before calcScore runs. calcScore changes Global.g_nHighscore and
		// Global.g_nRank, so each construction adds the current score to them once more.
		onResultMenu();		
		calcScore();

	}
	
	public void delayScene(){

	}
	
	/**
	 * Teardown runs in this order: stop schedules, remove and clean up children, empty the shared
	 * sprite-frame cache, drop textures nothing references and flush GL. CCLayer finishes its own
	 * exit last.
	 */
	public void onExit(){
		unscheduleAllSelectors();
	    removeAllChildren(true);

		CCSpriteFrameCache.sharedSpriteFrameCache().removeAllSpriteFrames();
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		CCSpriteFrameCache.sharedSpriteFrameCache().removeSpriteFrames();

		CCDirector.sharedDirector().getSendCleanupToScene();	

		CCDirector.gl.glFlush();
		
		super.onExit();
	}
	
	public void onResultMenu(){
		CCSprite pSpriteNormal = CCSprite.sprite("result/restart_btn2.png");
		CCSprite pSpriteSelected = CCSprite.sprite("result/restart_btn1.png");
		
		// The last argument is a method name that the menu item calls on this object, so renaming
		// onRestart or onMenu disconnects the buttons.
		m_pRestartItem = CCMenuItemSprite.item(pSpriteNormal, pSpriteSelected, this, "onRestart");
		
		m_pRestartItem.setScaleX(Global.g_fScaleX);
		m_pRestartItem.setScaleY(Global.g_fScaleY);
		m_pRestartItem.setPosition(Global.g_fSW / 3, Global.g_fSH * 0.2f);
		
		pSpriteNormal = CCSprite.sprite("result/menu_btn2.png");
		pSpriteSelected = CCSprite.sprite("result/menu_btn1.png");
		
		m_pMenuItem = CCMenuItemSprite.item(pSpriteNormal, pSpriteSelected, this, "onMenu");
		
		m_pMenuItem.setScaleX(Global.g_fScaleX);
		m_pMenuItem.setScaleY(Global.g_fScaleY);
		m_pMenuItem.setPosition(Global.g_fSW * 2 / 3, Global.g_fSH * 0.2f);
		
		m_pResultMenu = CCMenu.menu(m_pRestartItem, m_pMenuItem);
		// With the menu at the origin, the item positions above are screen coordinates. Restart
		// sits at a third of the width and menu at two thirds, both at a fifth of the height.
		m_pResultMenu.setPosition(0, 0);
		addChild(m_pResultMenu, 0);
	}
	
	public void calcScore(){
		lblServed = CCLabel.makeLabel(Integer.toString(Global.g_nScore), CGSize.make(480, 50), 
					CCLabel.TextAlignment.CENTER, "Marker Felt", 64);	
		lblServed.setScaleX(Global.g_fScaleX);
		lblServed.setScaleY(Global.g_fScaleY);
		lblServed.setColor(ccColor3B.ccc3(255, 255, 255));
		lblServed.setPosition(Global.g_fSW / 2, Global.g_fSH * 0.4f);
		lblServed.setAnchorPoint(0.5f, 0.5f);
		addChild(lblServed, 5);
		
		// nFillRank keeps the total from before this round. The label below shows the total after
		// it, because the score is added to the stored value, not compared with it.
		int nFillRank = Global.g_nHighscore;
		Global.g_nHighscore += Global.g_nScore;
		
		lblHighScore = CCLabel.makeLabel(Integer.toString(Global.g_nHighscore), CGSize.make(480, 50), 
				CCLabel.TextAlignment.CENTER, "Marker Felt", 32);	
		lblHighScore.setScaleX(Global.g_fScaleX);
		lblHighScore.setScaleY(Global.g_fScaleY);
		lblHighScore.setColor(ccColor3B.ccc3(255, 255, 255));
		lblHighScore.setPosition(Global.g_fSW / 2, Global.g_fSH * 0.85f);
		lblHighScore.setAnchorPoint(0.5f, 0.5f);
		addChild(lblHighScore, 5);

		// Subtracts 50 per level for levels 1 to g_nRank, which is 50*r*(r+1)/2 in total. This
		// turns the old total into progress within the current rank.
		for(int i = 1; i < Global.g_nRank + 1; ++i)
		{
			nFillRank -= i * 50;
		}
		
		// Counts the score up one point at a time and plays a beep per point. Progress past
		// (g_nRank+1)*50 raises the rank and restarts progress at 1. Example: an old total of 120
		// at rank 1 gives 120-50 = 70, with a threshold of 100. A score of 40 passes the threshold
		// on the 31st point (101), giving rank 2 with progress 1. The last 9 points leave progress
		// at 10, which is not stored.
		for(int i = 0; i < Global.g_nScore; ++i)
		{
			if(!Global.g_bSoundMute)
				SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.expbeep);
			nFillRank++;
			if(nFillRank > (Global.g_nRank + 1) * 50)
			{
				if(!Global.g_bSoundMute)
					SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.achsfx);
				Global.g_nRank++;
				nFillRank = 1;
			}
		}
		
		// The rank label is rebuilt after the loop so it shows the raised rank.
		removeChild(lblRank, true);
		lblRank = CCLabel.makeLabel("Rank " + Integer.toString(Global.g_nRank), CGSize.make(480, 50), 
				CCLabel.TextAlignment.CENTER, "AmericanTypewriter-Bold", 16);	
		lblRank.setScaleX(Global.g_fScaleX);
		lblRank.setScaleY(Global.g_fScaleY);
		lblRank.setColor(ccColor3B.ccc3(255, 255, 255));
		lblRank.setPosition(Global.g_fSW / 2, Global.g_fSH * 0.07f);
		lblRank.setAnchorPoint(0.5f, 0.5f);
		addChild(lblRank, 6);
	}
	
	/**
	 * Plays the button sound unless muted, clears g_bFromFirst and swaps straight to a fresh
	 * GameScene layer with no transition.
	 */
	public void onRestart(){
		if(!Global.g_bSoundMute)
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.buttonfx);
		Global.g_bFromFirst = false;
		
		CCScene pScene = CCScene.node();
		pScene.addChild(new GameScene(), -1);
		CCDirector.sharedDirector().replaceScene(pScene);
		
	}
	
	/**
	 * Resets the same flag as onRestart but plays no button sound, and opens a fresh MenuScene
	 * through a one-second fade.
	 */
	public void onMenu(){		
		Global.g_bFromFirst = false;
		
		CCScene pScene = CCScene.node();
		pScene.addChild(new MenuScene(), -1);
		CCDirector.sharedDirector().replaceScene(new CCFadeTransition(1.0f, pScene));
	}

}
