/*
 * Builds the title screen as one layer holding three overlapping menus (main, play and options)
 * and switches between them by toggling visibility, never by changing scenes. Each button's
 * handler is named as a string, and the menu calls it when the button is tapped. Every handler
 * ends by calling onOptions, which redraws the music and sound toggles from the mute flags in
 * Global. New game and continue set Global.g_bFromFirst, then replace the running scene with a new
 * GameScene. onExit clears actions, children and cached frames and textures when the layer leaves
 * the stage.
 */
package com.ixsator.isiszombies;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;

public class MenuScene extends CCLayer {		
	
	/**
	 * Runs when a scene replacement takes this layer off the stage. Children are removed with
	 * cleanup before the texture cache is pruned, so their textures count as unused and can be
	 * freed. super.onExit comes last.
	 */
	@Override
    public void onExit() {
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
	
	CCSprite m_pBGSprite;

	// MainMenu
	CCMenuItemSprite m_pPlayItem;	
	CCMenuItemSprite m_pOptionsItem;
	CCMenu m_pMainMenu;
	
	// PlayMenu
	CCSprite m_pPlaySprite; 
	CCMenuItemSprite m_pNewgameItem;
	CCMenuItemSprite m_pContinueItem;
	CCMenuItemSprite m_pBackItem;	
	CCMenu m_pPlayMenu;

	// OptionsMenu
	CCSprite m_pOptionsSprite;  
	CCSprite m_pMusicSprite;
	CCSprite m_pSoundSprite;
	CCSprite m_pOptBgSprite;
	CCMenuItemSprite m_pMusicOnItem;
	CCMenuItemSprite m_pMusicOffItem;
	CCMenuItemSprite m_pSoundOnItem;
	CCMenuItemSprite m_pSoundOffItem;
	CCMenu m_pOptionsMenu;
	
	/**
	 * Starts looping menu music, then creates every menu sprite and button at fractions of the
	 * screen size, scaled by Global's scale factors. It ends in the main-menu state.
	 */
	public MenuScene() {
		
		// PlayMainMusic
		SoundEngine.sharedEngine().playSound(CCDirector.sharedDirector().getActivity()
    			.getApplicationContext(), R.raw.menubg, true);
		
		// Add background
		m_pBGSprite = CCSprite.sprite("menu/menu_bg.png");	
		m_pBGSprite.setScaleX(Global.g_fScaleX);
		m_pBGSprite.setScaleY(Global.g_fScaleY);
		m_pBGSprite.setPosition(CGPoint.ccp(Global.g_fSW / 2, Global.g_fSH / 2));
		// z -1 keeps the background behind every menu, which use z 0 to 2.
		this.addChild(m_pBGSprite, -1);
		
		// Creating Main Menu
		m_pPlayItem = newButton("play", Global.g_fSW / 5, Global.g_fSH / 2, "onPlayMenu");
		m_pOptionsItem = newButton("options", Global.g_fSW / 5, (Global.g_fSH * 4) / 10, "onOptionsMenu");
		m_pMainMenu = CCMenu.menu(m_pPlayItem, m_pOptionsItem);
		// Placing the menu at the origin makes its items' x and y count as layer coordinates.
		m_pMainMenu.setPosition(0,0);
		this.addChild(m_pMainMenu, 0);		
		
		// Creating Play Menu
		m_pPlaySprite = CCSprite.sprite("menu/play_btn2.png");	
		m_pPlaySprite.setScaleX(Global.g_fScaleX);
		m_pPlaySprite.setScaleY(Global.g_fScaleY);
		m_pPlaySprite.setPosition(CGPoint.ccp(Global.g_fSW / 5, Global.g_fSH * 0.5f));
		this.addChild(m_pPlaySprite, 0);		
		
		m_pNewgameItem = newButton("newgame", Global.g_fSW / 5, Global.g_fSH * 0.4f, "onNewgame");
		m_pContinueItem = newButton("continue", Global.g_fSW / 5, Global.g_fSH * 0.3f, "onContinue");
		m_pBackItem = newButton("back", Global.g_fSW / 5, Global.g_fSH * 0.2f, "onMainMenu");
		m_pPlayMenu = CCMenu.menu(m_pNewgameItem, m_pContinueItem, m_pBackItem);
		m_pPlayMenu.setPosition(0, 0);	
		this.addChild(m_pPlayMenu, 1);		
		
		// Creating Options Menu
		m_pOptionsSprite = CCSprite.sprite("menu/options_btn2.png");
		m_pOptionsSprite.setScaleX(Global.g_fScaleX);
		m_pOptionsSprite.setScaleY(Global.g_fScaleY);
		m_pOptionsSprite.setPosition(Global.g_fSW / 5, Global.g_fSH * 0.6f);
		this.addChild(m_pOptionsSprite, 1);	
		
		m_pMusicSprite = CCSprite.sprite("menu/music.png");
		m_pMusicSprite.setScaleX(Global.g_fScaleX);
		m_pMusicSprite.setScaleY(Global.g_fScaleY);
		m_pMusicSprite.setPosition(Global.g_fSW / 2, Global.g_fSH / 2);
		this.addChild(m_pMusicSprite, 1);
		m_pSoundSprite = CCSprite.sprite("menu/soundfx.png");
		m_pSoundSprite.setScaleX(Global.g_fScaleX);
		m_pSoundSprite.setScaleY(Global.g_fScaleY);
		m_pSoundSprite.setPosition(Global.g_fSW / 2, Global.g_fSH * 0.4f);
		this.addChild(m_pSoundSprite, 1);
		m_pOptBgSprite = CCSprite.sprite("menu/opt_bg.png");
		// Drawn at six times the usual scale and at opacity 100 of 255 as a translucent panel
		// behind the options controls.
		m_pOptBgSprite.setScaleX(Global.g_fScaleX * 6);
		m_pOptBgSprite.setScaleY(Global.g_fScaleY * 6);
		m_pOptBgSprite.setPosition(Global.g_fSW * 0.65f, Global.g_fSH * 0.45f);
		m_pOptBgSprite.setOpacity(100);
		this.addChild(m_pOptBgSprite, 0);
		
		// Creates a second back button for the options menu and stores it in this field; the play
		// menu keeps the earlier instance, since a node can belong to only one parent.
		m_pBackItem = newButton("back", Global.g_fSW / 5, Global.g_fSH * 0.2f, "onMainMenu");
		m_pMusicOnItem = newButton("on_opt", Global.g_fSW *7/10, Global.g_fSH * 0.5f, "onMusicOn");
		m_pMusicOffItem = newButton("off_opt", Global.g_fSW *8/10, Global.g_fSH * 0.5f, "onMusicOff");
		m_pSoundOnItem = newButton("on_opt", Global.g_fSW *7/10, Global.g_fSH * 0.4f, "onSoundOn");
		m_pSoundOffItem = newButton("off_opt", Global.g_fSW *8/10, Global.g_fSH * 0.4f, "onSoundOff");
		m_pOptionsMenu = CCMenu.menu(m_pBackItem, m_pMusicOnItem, m_pMusicOffItem, m_pSoundOnItem, m_pSoundOffItem);
		m_pOptionsMenu.setPosition(0, 0);	
		this.addChild(m_pOptionsMenu, 2, 4);	
		
		// Initial State
		onMainMenu();
	}
	
	/**
	 * Shows only the main menu and hides every play and options element, whichever screen it is
	 * called from.
	 */
	public void onMainMenu()
	{
		m_pMainMenu.setVisible(true);
		m_pPlayMenu.setVisible(false);
		m_pPlaySprite.setVisible(false);
		m_pOptionsMenu.setVisible(false);
		m_pOptionsSprite.setVisible(false);
		m_pMusicSprite.setVisible(false);
		m_pSoundSprite.setVisible(false);
		m_pOptBgSprite.setVisible(false);
		
		onOptions();		
	}
	/**
	 * Hides only the main menu, which is all that is visible when its Play button is tapped.
	 */
	public void onPlayMenu()
	{
		m_pMainMenu.setVisible(false);
		m_pPlayMenu.setVisible(true);
		m_pPlaySprite.setVisible(true);
		
		onOptions();				
	}
	/**
	 * Marks a fresh start in Global.g_bFromFirst, which the new GameScene can read, then swaps it
	 * in; the swap leads to this layer's onExit.
	 */
	public void onNewgame()
	{
		onOptions();

		Global.g_bFromFirst = true;
		
		CCScene pScene = CCScene.node();
		GameScene gameScene = new GameScene();
		pScene.addChild(gameScene, -1);
		CCDirector.sharedDirector().replaceScene(pScene);
	}
	
	/**
	 * Same as onNewgame except that g_bFromFirst is false.
	 */
	public void onContinue()
	{		
		onOptions();		
		Global.g_bFromFirst = false;
		
		CCScene pScene = CCScene.node();
		GameScene gameScene = new GameScene();
		pScene.addChild(gameScene, -1);
		CCDirector.sharedDirector().replaceScene(pScene);	
	}
	public void onOptionsMenu()
	{
		m_pMainMenu.setVisible(false);
		m_pOptionsMenu.setVisible(true);
		m_pOptionsSprite.setVisible(true);
		m_pMusicSprite.setVisible(true);
		m_pSoundSprite.setVisible(true);
		m_pOptBgSprite.setVisible(true);
		
		onOptions();		
	}

	/**
	 * Reapplies the saved mute flags through the toggle handlers so the on/off images match them.
	 * If sound is not muted, onSoundOn also plays the button effect, so each menu switch clicks.
	 */
	public void onOptions()
	{
		if (Global.g_bMusicMute == true)
			onMusicOff();
		else
			onMusicOn();
		
		if (Global.g_bSoundMute == true)
			onSoundOff();
		else
			onSoundOn();
	}
	
	/**
	 * Volume 1.0 on the sound engine sets music back to full. The on button's normal image becomes
	 * its "_btn1" (pressed) look and the off button's becomes "_btn2", which marks on as chosen.
	 */
	public void onMusicOn()
	{
		Global.g_bMusicMute = false;
		SoundEngine.sharedEngine().setSoundVolume(1.0f); 
		
		CCSprite spOn = CCSprite.sprite("menu/on_opt_btn1.png");
		m_pMusicOnItem.setNormalImage(spOn);
		CCSprite spOff = CCSprite.sprite("menu/off_opt_btn2.png");
		m_pMusicOffItem.setNormalImage(spOff);
	}
	/**
	 * Reverse of onMusicOn: volume 0 and the off button drawn as chosen.
	 */
	public void onMusicOff()
	{
		Global.g_bMusicMute = true;
		SoundEngine.sharedEngine().setSoundVolume(0.0f); 
		
		CCSprite spOn = CCSprite.sprite("menu/on_opt_btn2.png");
		m_pMusicOnItem.setNormalImage(spOn);
		CCSprite spOff = CCSprite.sprite("menu/off_opt_btn1.png");
		m_pMusicOffItem.setNormalImage(spOff);
	}
	
	/**
	 * Plays the button effect as it unmutes, so the change can be heard.
	 */
	public void onSoundOn()
	{
		Global.g_bSoundMute = false;
    	SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().
    			getApplicationContext(), R.raw.buttonfx);
    	
		CCSprite spOn = CCSprite.sprite("menu/on_opt_btn1.png");
		m_pSoundOnItem.setNormalImage(spOn);
		CCSprite spOff = CCSprite.sprite("menu/off_opt_btn2.png");
		m_pSoundOffItem.setNormalImage(spOff);
	}
	/**
	 * Sets only the flag and images; effects elsewhere play only if they check g_bSoundMute.
	 */
	public void onSoundOff()
	{
		Global.g_bSoundMute = true;    		

		CCSprite spOn = CCSprite.sprite("menu/on_opt_btn2.png");
		m_pSoundOnItem.setNormalImage(spOn);
		CCSprite spOff = CCSprite.sprite("menu/off_opt_btn1.png");
		m_pSoundOffItem.setNormalImage(spOff);
    }	
	
	/**
	 * Loads "menu/<name>_btn2.png" as the normal image and "_btn1" as the pressed one. The
	 * selector must exactly name a public method of this class, because the menu finds it by name
	 * at run time, so renaming a handler breaks its button without any compile error.
	 */
	CCMenuItemSprite newButton(String btnName, float x, float y, String selector)
	{
		CCSprite spriteNormal = CCSprite.sprite("menu/" + btnName + "_btn2.png");
		CCSprite spriteSelected = CCSprite.sprite("menu/" + btnName + "_btn1.png");
		CCMenuItemSprite item = CCMenuItemSprite.item(spriteNormal, spriteSelected, this, selector);

		item.setScaleX(Global.g_fScaleX);
		item.setScaleY(Global.g_fScaleY);
		item.setPosition(x,y);
		return item;
	}
}
