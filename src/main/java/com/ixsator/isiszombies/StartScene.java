/*
 * Shows the title screen with one play button. Pressing it builds every shared animation into
 * Global and then replaces the scene with the menu layer. initAnimation is static and only writes
 * Global's animation fields, so the play handler runs it before the menu layer is created. onExit
 * tears the layer down the same way the result layer does, but stops actions first.
 */
package com.ixsator.isiszombies;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;

public class StartScene extends CCLayer{
	
	CCSprite m_pBGSprite;
	CCMenu m_pMainMenu;
	CCMenuItemSprite m_pPlayItem;
	
	public StartScene(){
		
		m_pBGSprite = CCSprite.sprite("menu/start_bg.png");
		
		// The background takes the global scale factors once and is centred with a CGPoint.
		m_pBGSprite.setScaleX(Global.g_fScaleX);
		m_pBGSprite.setScaleY(Global.g_fScaleY);
		m_pBGSprite.setPosition(CGPoint.ccp(Global.g_fSW / 2, Global.g_fSH / 2));
		addChild(m_pBGSprite, -1);

		CCSprite pSpriteNormal = CCSprite.sprite("menu/play_btn2.png");
		CCSprite pSpriteSelected = CCSprite.sprite("menu/play_btn1.png");
		
		// onPlay is passed by name, so the menu item calls the method with that name on this layer
		// when tapped.
		m_pPlayItem = CCMenuItemSprite.item(pSpriteNormal, pSpriteSelected, this, "onPlay");
		
		m_pPlayItem.setScaleX(Global.g_fScaleX);
		m_pPlayItem.setScaleY(Global.g_fScaleY);
		m_pPlayItem.setPosition(Global.g_fSW / 2, Global.g_fSH * 0.3f);
		
		m_pMainMenu = CCMenu.menu(m_pPlayItem);
		// With the menu at the origin, the play item's position is in screen coordinates: centred
		// horizontally, at 30% of the height.
		m_pMainMenu.setPosition(0, 0);
		addChild(m_pMainMenu, 0);
		
	}
	
	public void onExit(){
		// Actions are stopped as well as schedules. This happens before children are removed and
		// the shared caches are emptied, and super.onExit runs last.
		this.stopAllActions();
		this.unscheduleAllSelectors();
		
	    this.removeAllChildren(true);

		CCSpriteFrameCache.sharedSpriteFrameCache().removeAllSpriteFrames();
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		CCSpriteFrameCache.sharedSpriteFrameCache().removeSpriteFrames();

		CCDirector.sharedDirector().getSendCleanupToScene();	

		CCDirector.gl.glFlush();
		
		super.onExit();
	}
	
	public void onPlay(){
		// Animations are built before the MenuScene layer is constructed, so the Global fields are
		// already set when it runs. Each press creates new animation objects and replaces any
		// earlier ones.
		initAnimation();
		CCScene pScene = CCScene.node();
		pScene.addChild(new MenuScene(), -1);
		CCDirector.sharedDirector().replaceScene(pScene);
	}
	
	/**
	 * Each animation is created with a name and a per-frame delay, then gets frames added by file
	 * path in loop order. The loop bounds therefore set the frame count and play order.
	 */
	public static void initAnimation(){
		Global.m_aFighter_Stand = CCAnimation.animation("m_aFighter_Stand", 0.3f);
		// Steps by 2 so only ft_std1, 3, 5, 7 and 9 are used: five frames at 0.3 s each, a 1.5 s
		// cycle. The arm stand loop below matches it in count and delay.
		for(int i=1; i<10; i+=2){
			Global.m_aFighter_Stand.addFrame("game/fighter/ft_std/ft_std"+i+".png");
		}
		Global.m_aFighter_Walk = CCAnimation.animation("m_aFighter_Walk", 0.1f);
		// The bound i < 8 gives seven walk frames at 0.1 s each, a 0.7 s cycle, matched by the arm
		// walk loop.
		for(int i=1; i<8; i++){
			Global.m_aFighter_Walk.addFrame("game/fighter/ft_wlk/ft_wlk"+i+".png");
		} 
		
		Global.m_aFighter_ArmStd = CCAnimation.animation("m_aFighter_ArmStd", 0.3f);
		for(int i=1; i<10; i+=2){
			Global.m_aFighter_ArmStd.addFrame("game/fighter/ft_std/arm_std/arm_std"+i+".png");
		}
		Global.m_aFighter_ArmWlk = CCAnimation.animation("m_aFighter_ArmWlk", 0.1f);
		for(int i=1; i<8; i++){
			Global.m_aFighter_ArmWlk.addFrame("game/fighter/ft_wlk/arm_wlk/arm_wlk"+i+".png");
		}
		
		Global.m_aFighter_Die = CCAnimation.animation("m_aFighter_Die", 0.3f);
		// Sixteen death frames at 0.3 s each last 4.8 s.
		for(int i=1; i<17; i++){
			Global.m_aFighter_Die.addFrame("game/fighter/ft_die/ft_die"+i+".png");
		} 
						
		// The machete uses a 0.05 s delay, half that of the other weapons, so its seven frames
		// take 0.35 s.
		Global.m_aMachete = CCAnimation.animation("m_aMachete", 0.05f);
		for(int i=1; i<8; i++){
			Global.m_aMachete.addFrame("game/weapon/machete/machete"+i+".png");
		} 
		Global.m_aPistol = CCAnimation.animation("m_aPistol", 0.1f);
		// Each weapon's frame count is its loop bound minus one: pistol 8, sniper gun 15, shotgun
		// 14.
		for(int i=1; i<9; i++){
			Global.m_aPistol.addFrame("game/weapon/pistol/pistol"+i+".png");
		} 
		Global.m_aSnipergun = CCAnimation.animation("m_aSnipergun", 0.1f);
		for(int i=1; i<16; i++){
			Global.m_aSnipergun.addFrame("game/weapon/snipergun/snipergun"+i+".png");
		} 
		Global.m_aShotgun = CCAnimation.animation("m_aShotgun", 0.1f);
		for(int i=1; i<15; i++){
			Global.m_aShotgun.addFrame("game/weapon/shotgun/shotgun"+i+".png");
		} 
		Global.m_aAssaultrifle = CCAnimation.animation("m_aAssaultrifle", 0.1f);
		// Assault rifle, minigun, riot shield and flamethrower get four frames each, and godhand
		// ten, all at 0.1 s per frame.
		for(int i=1; i<5; i++){
			Global.m_aAssaultrifle.addFrame("game/weapon/assaultrifle/assaultrifle"+i+".png");
		} 
		Global.m_aMinigun = CCAnimation.animation("m_aMinigun", 0.1f);
		for(int i=1; i<5; i++){
			Global.m_aMinigun.addFrame("game/weapon/minigun/minigun"+i+".png");
		} 
		Global.m_aRiotshield = CCAnimation.animation("m_aRiotshield", 0.1f);
		for(int i=1; i<5; i++){
			Global.m_aRiotshield.addFrame("game/weapon/riotshield/riotshield"+i+".png");
		} 
		Global.m_aFlamethrower = CCAnimation.animation("m_aFlamethrower", 0.1f);
		for(int i=1; i<5; i++){
			Global.m_aFlamethrower.addFrame("game/weapon/flamethrower/flamethrower"+i+".png");
		} 
		Global.m_aGodhand = CCAnimation.animation("m_aGodhand", 0.1f);
		for(int i=1; i<11; i++){
			Global.m_aGodhand.addFrame("game/weapon/godhand/godhand"+i+".png");
		} 
	}

}
