/*
 * Holds the game's shared settings and state in static fields read and written from other classes:
 * a weapon table, screen metrics and scale factors, score and health counters, and mute flags.
 * getX and getY map coordinates from a 640 by 480 layout with a top-left origin onto the real
 * screen size in g_fSW and g_fSH. initAnimation builds the three zombie types' animations from
 * numbered image files and must run before those animation fields are used, since they stay null
 * until then.
 */
package com.ixsator.isiszombies;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.types.CGSize;

public class Global 
{		
	public static final float MOVE_DURATION = 0.2f;
		
	// Enums
	public enum WEAPON
	{ W_MACHETE, W_PISTOL, W_SNIPERGUN, W_SHOTGUN, W_ASSAULTRIFLE, W_MINIGUN, W_RIOTSHIELD, W_FLAMETHROWER, W_GODHAND };
	/**
	 * Currently chosen weapon; null until some code assigns it.
	 */
	public static WEAPON m_eWeapon;
	/**
	 * One row per weapon, in the same order as the WEAPON constants (as the row comments show), so
	 * a row can be picked with WEAPON.ordinal(); each row has four int columns.
	 */
	public static int g_WeaponType[][] = { 
		{ 2, -1, 4, 2000 },		 // Machete
		{ 2, -1, 12, 12 },	    // Pistol
		{ 4, 3, 12, 10 },		// SnipeGun
		{ 5, -1, 12,  8 },	    // ShotGun
		{ 2, 0, 12, 30 },		// AssaultRifle
		{ 3, 2, 12, 30 },       // Minigun
		{ 2, -1, 5, 50 },	    // RiotShield
		{ 10, 3, 10, 30 },	    // FlameThrower
		{ 50, -2, 5, 10 } };     // God Hand
	
	/**
	 * Zombie animation states: walking, attacking, being hit and dying, plus one more after Z_DIE.
	 */
	public enum ZOMBIESTATE
	{ Z_WALK, Z_ATTACK, Z_HIT, Z_DIE, Z_DIEED };

	// Animations
	public static CCAnimation m_aZom0_Attack;
	public static CCAnimation m_aZom1_Attack;
	public static CCAnimation m_aZom2_Attack;
	public static CCAnimation m_aZom0_Walk;
	public static CCAnimation m_aZom1_Walk;
	public static CCAnimation m_aZom2_Walk;
	public static CCAnimation m_aZom0_Leg;
	public static CCAnimation m_aZom1_Leg;
	public static CCAnimation m_aZom2_Leg;
	public static CCAnimation m_aZom0_Hit;
	public static CCAnimation m_aZom1_Hit;
	public static CCAnimation m_aZom2_Hit;
	public static CCAnimation m_aZom0_Die;
	public static CCAnimation m_aZom1_Die;
	public static CCAnimation m_aZom2_Die;
	
	public static CCAnimation m_aFighter_Walk;
	public static CCAnimation m_aFighter_ArmWlk;
	public static CCAnimation m_aFighter_Stand;
	public static CCAnimation m_aFighter_ArmStd;
	public static CCAnimation m_aFighter_Die;
	
	public static CCAnimation m_aGodhand;
	public static CCAnimation m_aMachete;
	public static CCAnimation m_aPistol;
	public static CCAnimation m_aSnipergun;
	public static CCAnimation m_aShotgun;
	public static CCAnimation m_aAssaultrifle;
	public static CCAnimation m_aMinigun;
	public static CCAnimation m_aRiotshield;
	public static CCAnimation m_aFlamethrower;
	
	// Global Variables
	public static CGSize g_layerSize;
	/**
	 * Real screen width and height; both start at 0, so getX and getY return 0 until they are set.
	 */
	public static float g_fSW = 0;
	public static float g_fSH = 0;
	public static float g_fScaleX = 1;
	public static float g_fScaleY = 1;
	public static float g_fGridUnit = 32;
	public static float g_LayerW = 0;
	public static float g_LayerH = 0;
	public static int g_nHealth = 100; 
	public static int g_nPower = 0;
	public static int g_nHighscore = 0;
	public static int g_nScore = 0;  
	public static int g_nRank = 0;
	public static int g_nAchievement = 0;
	public static boolean g_bFromFirst = true;
	public static boolean g_bSoundMute = false;
	public static boolean g_bMusicMute = false;
			
	/**
	 * Scales an x in the 640-wide layout to screen width: with g_fSW = 1280, x = 320 gives 1280 *
	 * 320 / 640 = 640.
	 */
	public static float getX(int x)
	{
		return (g_fSW * x)/640.0f;
	}
	
	/**
	 * Scales a y in the 480-high layout and flips it, because the layout counts y down from the
	 * top while the screen counts up from the bottom: with g_fSH = 720, y = 120 gives 720 - 180 =
	 * 540, and y = 0 gives the top edge, 720.
	 */
	public static float getY(int y)
	{
		return g_fSH - (g_fSH * y)/480.0f;
	}
    
	/**
	 * Each animation is created with 0.1 s per frame, then the loops add frames whose file numbers
	 * start at 1; the upper bound is exclusive, so "i < 5" loads frames 1 to 4.
	 */
	public static void initAnimation()
	{
		// Initilization of ZOMBIE Animation
		m_aZom0_Attack = CCAnimation.animation("m_aZom0_Attack", 0.1f);
		m_aZom1_Attack = CCAnimation.animation("m_aZom1_Attack", 0.1f);
		m_aZom2_Attack = CCAnimation.animation("m_aZom2_Attack", 0.1f);
		
		m_aZom0_Walk = CCAnimation.animation("m_aZom0_Walk", 0.1f);
		m_aZom1_Walk = CCAnimation.animation("m_aZom1_Walk", 0.1f);
		m_aZom2_Walk = CCAnimation.animation("m_aZom2_Walk", 0.1f);

		m_aZom0_Leg = CCAnimation.animation("m_aZom0_Leg", 0.1f);
		m_aZom1_Leg = CCAnimation.animation("m_aZom1_Leg", 0.1f);
		m_aZom2_Leg = CCAnimation.animation("m_aZom2_Leg", 0.1f);

		m_aZom0_Hit = CCAnimation.animation("m_aZom0_Hit", 0.1f);
		m_aZom1_Hit = CCAnimation.animation("m_aZom1_Hit", 0.1f);
		m_aZom2_Hit = CCAnimation.animation("m_aZom2_Hit", 0.1f);

		m_aZom0_Die = CCAnimation.animation("m_aZom0_Die", 0.1f);
		m_aZom1_Die = CCAnimation.animation("m_aZom1_Die", 0.1f);
		m_aZom2_Die = CCAnimation.animation("m_aZom2_Die", 0.1f);
		
		// Zombie type 0 gets 4 attack, 6 walk, 8 leg, 3 hit and 6 die frames.
		for (int i = 1; i < 5; i++)
	        m_aZom0_Attack.addFrame ("game/zombie/zombie1/zom1atk/zom1atk" + i + ".png");
		
		for (int i = 1; i < 7; i++)
	        m_aZom0_Walk.addFrame ("game/zombie/zombie1/zom1wlk/zom1wlk" + i + ".png");
		
		for (int i = 1; i < 9; i++)
	        m_aZom0_Leg.addFrame ("game/zombie/zombie1/zom1leg/zom1leg" + i + ".png");
		
		for (int i = 1; i < 4; i++)
	        m_aZom0_Hit.addFrame ("game/zombie/zombie1/zom1hit/zom1hit" + i + ".png");
		
		for (int i = 1; i < 7; i++)
	        m_aZom0_Die.addFrame ("game/zombie/zombie1/zom1die/zom1die" + i + ".png");
		
		// Steps by 2, so only frames 1 and 3 are added and this attack cycle has 2 frames; zombie
		// type 1 also gets 4 walk, 7 leg, 3 hit and 6 die frames.
		for (int i = 1; i < 4; i += 2)
			m_aZom1_Attack.addFrame("game/zombie/zombie2/zom2atk/zom2atk" + i + ".png");
		
		for (int i = 1; i < 5; i++)
			m_aZom1_Walk.addFrame("game/zombie/zombie2/zom2wlk/zom2wlk" + i + ".png");
		
		for (int i = 1; i < 8; i++)
			m_aZom1_Leg.addFrame("game/zombie/zombie2/zom2leg/zom2leg" + i + ".png");
		
		for (int i = 1; i < 4; i++)
			m_aZom1_Hit.addFrame("game/zombie/zombie2/zom2hit/zom2hit" + i + ".png");
		
		for (int i = 1; i < 7; i++)
			m_aZom1_Die.addFrame("game/zombie/zombie2/zom2die/zom2die" + i + ".png");

		// Steps by 2 again, adding frames 1, 3, 5 and 7; zombie type 2 also gets 5 walk, 8 leg, 3
		// hit and 6 die frames.
		for (int i = 1; i < 9; i += 2)
			m_aZom2_Attack.addFrame("game/zombie/zombie3/zom3atk/zom3atk" + i + ".png");
		
		for (int i = 1; i < 6; i++)
			m_aZom2_Walk.addFrame("game/zombie/zombie3/zom3wlk/zom3wlk" + i + ".png");
		
		for (int i = 1; i < 9; i++)
			m_aZom2_Leg.addFrame("game/zombie/zombie3/zom3leg/zom3leg" + i + ".png");
		
		for (int i = 1; i < 4; i++)
			m_aZom2_Hit.addFrame("game/zombie/zombie3/zom3hit/zom3hit" + i + ".png");
		
		for (int i = 1; i < 7; i++)
			m_aZom2_Die.addFrame("game/zombie/zombie3/zom3die/zom3die" + i + ".png");
		
	}
}
