/*
 * The player character: a cocos2d node driven by a Box2D dynamic circle body. The constructor
 * registers a contact listener on the game world, creates the body, syncs the node to it, puts it
 * to sleep and reads avatar and upgrade levels from AppSettings. updateNodePosition copies the
 * body's position to the node and smooths its rotation over a three-sample angle history. It also
 * grants the sky bonus once per climb and eats coins through CoinManager, feeding score and
 * power-up state back to GameLayer. draw picks frames from the awake, tapDown, eating and action
 * flags and renders static sprites shared by every instance, so loadTextureData must run before
 * any Hero is drawn.
 */
package com.brivano.Engine;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.norradex.letsskatepremium.AppSettings;
import com.brivano.Common.Macros;
import com.brivano.Layers.GameLayer;
import com.brivano.Managers.CoinManager;
import com.brivano.Managers.SoundManager;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.config.ccMacros;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Hero extends CCNode {
	  private GameLayer gameLayer;
	  public Body body;
	  /**
	   * Radius in logical units; it sets both the start height and the physics circle radius.
	   */
	  float radius;
	  public boolean action;
	  public boolean awake;
	  public boolean tapDown;
	  boolean eating;
	  int eatingFrame;
	  boolean eatingSpeedCoin;
	  public boolean forceSleep;
	  public boolean eatedScore2x;
	  int mZzzCounter;
	  int mEatedTimeCoinCount;
	  int mEatedSpeedCoinCount;
	  int nFlyCloudCount;
	  boolean mouthOpen;
	  boolean biged;
	  public static final int MAX_HISTORY = 3;
	  public static final int MAX_HISTORY_POS = 100;
	  /**
	   * Ring buffer of recent velocity angles in radians; -1000 marks a slot that has not been
	   * filled yet.
	   */
	  float[] mfAngleHistory = new float[MAX_HISTORY];
	  int mHistoryPointer;
	  boolean speedFever;
	  public static final float kPerfectTakeOffVelocityY = 2.0f;
	  public static final int ANIMATION_FRAME_NUM =6;	  
	    
		boolean jumpOver;

	  float speedValue;
	  float heightValue;
	  int currentPlayer;
	  /**
	   * These sprites are static, so every Hero instance draws with the same sprite objects and
	   * shares their frame, scale and position.
	   */
	  private static CCSprite m_sprtMain;
	  /**
	   * Indexed [player][action]: 5 players by 5 action sprites, loaded from act<p><i>.png.
	   */
	  static CCSprite[][] m_actions=new CCSprite[5][5];
	  int m_nActIdx=0;
	  float m_fActRotate;
	  private static CCSprite m_sprtFire;
	  private static CCSprite m_sprtMagnet;
	  /**
	   * Cycles 0..5; values below 3 show one mouth frame and the rest show the next, giving a
	   * three-draws-on, three-draws-off alternation.
	   */
	  private static int nDrawFrame=0;
	  private static float fFeverFrame=0;
	  /**
	   * Registers one four-frame animation per player named Player<p>; draw selects frames 0 to 3
	   * of it by index.
	   */
	  public static void loadTextureData(){
		  m_sprtMain=CCSprite.sprite("hero.png");
		  
		  for(int p=0;p<5;p++){
			  CCAnimation ani=CCAnimation.animation(String.format("Player%d",p));
			  ani.addFrame(String.format("dragon%d1.png", p));
			  ani.addFrame(String.format("dragon%d2.png", p));
			  ani.addFrame(String.format("dragon%d3.png", p));
			  ani.addFrame(String.format("dragon%d4.png", p));
			  m_sprtMain.addAnimation(ani);
	    
			  for (int i=0;i<5;i++) m_actions[p][i]=CCSprite.sprite(String.format("act%d%d.png",p, i));
		  }
	
		  m_sprtFire=CCSprite.sprite("fireeffect0.png");
		  CCAnimation ani=CCAnimation.animation("FireEffect");
		  // Inclusive bound gives five frames, matching the mZzzCounter%5 index used in draw.
		  for(int i=0;i<=4;i++)
		  {
			  ani.addFrame(String.format("fireeffect%d.png",i));
		  }
		  m_sprtFire.addAnimation(ani);
	  
	  
		  m_sprtMagnet=CCSprite.sprite("magnet.png");
	  }
	  boolean isDoingYahoo;
	  /**
	   * Height in real pixels above which the cloud bonus fires.
	   */
	  final float skyHeight = Macros.LOGICAL_TO_REAL_Y(1150.0f);
	  
	  public static Hero hero(GameLayer gamelayer) {
		  return new Hero(gamelayer);
	  }
	
	  
	  public Hero(GameLayer parent) {
		super();
		this.gameLayer = parent;
		this.body = null;
		this.currentPlayer = AppSettings.getCurrentPlayer();
		this.radius = 14;
		this.action = false;
		this.awake = false;
		this.tapDown = false;
		this.eating = false;
		this.eatingFrame = 0;
		this.eatingSpeedCoin = false;
		this.forceSleep = false;
		this.usePowerItemFly=false;
		this.mHistoryPointer = 0;
		this.mZzzCounter = 0;
		this.mEatedTimeCoinCount = 0;
		this.mEatedSpeedCoinCount = 0;
		this.nFlyCloudCount = 0;
		this.speedFever = false;
		this.haveMagnet = false;
		
		this.m_nActIdx=0;
		
		// Marks every slot empty so calcAverAngle ignores them until real angles arrive.
		for (int i=0;i<MAX_HISTORY;i++) mfAngleHistory[i]= -1000;
		
		// set up contact listener
		contactListener = new HeroContactListener(this, gameLayer);
		// A world holds a single contact listener, so this replaces any listener set before.
		this.gameLayer.world.setContactListener(contactListener);
		
		
		// set up Box2D physics object
		this.createBox2DBody();
		
		// set position in Node space
		this.updateNodePosition();
		
		// Deactivates the body so the hero stays put until unsleep or wake is called.
		this.sleep();
		
		this.flying=false;
		this.diving=false;
		
		nPerfectSlides=0;
		nAllPerfectSlides=0;
		nAllFrenzyCount=0;
		
		this.useAvatarFlagCategory = AppSettings.getUseAvatarFlagCategory();
		this.useAvatarGlassCategory = AppSettings.getUseAvatarGlassCategory();
		this.useAvatarHatCategory = AppSettings.getUseAvatarHatCategory();
		this.useAvatarSuitCategory = AppSettings.getUseAvatarSuitCategory();

		this.currentFlagItem = AppSettings.getCurrentAvatarFlagItem();
		this.currentGlassItem = AppSettings.getCurrentAvatarGlassItem();
		this.currentHatItem = AppSettings.getCurrentAvatarHatItem();
		this.currentSuitItem = AppSettings.getCurrentAvatarSuitItem();
		
		// Base sprite scale; draw multiplies it by 1.5 while biged.
		m_rScale=Macros.LOGICAL_TO_REAL_Y(0.5f);
		
		this.updateLevelValues();
	}

	  public void dealloc()
	  {
			gameLayer=null;
			this.removeAllChildren(true);
	  }

	  /**
	   * Example: speed level 2 gives speedValue 3, height level 2 gives heightValue 2.0, magnet
	   * level 3 gives radius 100*1.6 = 160; level 0 or below keeps 1, 1 and 100.
	   */
	  public void updateLevelValues() {
	    int currentSpeed = AppSettings.speedLevel();
	    if (currentSpeed > 0)
	      this.speedValue = (float)(1 + (currentSpeed * 1));
	    else
	      this.speedValue = 1;
	    int currentHeight = AppSettings.heightLevel();
	    if (currentHeight > 0)
	      this.heightValue = (float)(1 + (currentHeight * 0.5));
	    else
	      this.heightValue = 1;
	    int currentMagnet = AppSettings.magnetLevel();
	    if (currentMagnet > 0) {
	    	float currentMagnetVal = 100 * (1+(0.2f*currentMagnet));
	      CoinManager.sharedCoinManager().setMagnetRaduis(currentMagnetVal);
	    }
	    else {
	    	float currentMagnetVal = 100;
	      CoinManager.sharedCoinManager().setMagnetRaduis(currentMagnetVal);
	    }
	  }
	  
	  public void setAct(int nAct)
	  {
		  // Actions can only start while flying; calls at other times are ignored.
		  if(flying)
		  {
			  m_fActRotate=0;
			  action=true;
			  m_nActIdx=nAct;
		  }
	  }
	  
	  public void cancelAct()
	  {
		  // Only clears the action flag when a nonzero action index is set; index 0 keeps showing.
		  if(m_nActIdx!=0)
		  {
			  action=false;
		  }
	  }
	  
	  public void setFlying(boolean bFly){
		  // Landing ends any action and resets its spin angle.
		  if(!bFly) {action=false; m_fActRotate=0;}
		  flying=bFly;
	  }
	  public void update(float dt)
	  {
		  // Spins only for action index 0, at 360 degrees per second wrapped to 0..360; from 300
		  // with dt 0.5 it gives 480 % 360 = 120.
		  if(m_nActIdx==0)
		  {
			  m_fActRotate+=360*dt;
			  m_fActRotate=(m_fActRotate)%360;
		  }
	  }
	  
	  @Override
	  public void draw(GL10 gl)
	  {
	    // Cycles 0..79; while asleep, only the first 6 of every 80 draws show the open-mouth
	    // frames.
	    mZzzCounter++;
	    mZzzCounter %= 80;
	    fFeverFrame+=5f;
	    // While an action is shown, the main sprite's frame is left unchanged because the action
	    // sprite is drawn instead.
	    if (!action) {
	      if (!awake) {
	        if (mZzzCounter >= 0 && mZzzCounter < 6) {
		        if (nDrawFrame < 3f) {
	          m_sprtMain.setDisplayFrame("Player"+currentPlayer, 2);
		        } else {
	          m_sprtMain.setDisplayFrame("Player"+currentPlayer, 3);
		        }
	          mouthOpen = true;
		        nDrawFrame =(nDrawFrame+1)%6;
	        } else {
	          m_sprtMain.setDisplayFrame("Player"+currentPlayer, 0);
	          mouthOpen = false;
	        }
	      } else if (tapDown) {
	        // With tapDown held, nDrawFrame is not advanced, so the eating frame holds rather than
	        // alternating.
	        if (eating) {
		        if (nDrawFrame < 3) {
	          m_sprtMain.setDisplayFrame("Player"+currentPlayer, 2);
		        } else {
	          m_sprtMain.setDisplayFrame("Player"+currentPlayer, 3);
		        }
	          mouthOpen = true;
	        } else {
	          m_sprtMain.setDisplayFrame("Player"+currentPlayer, 0);
	          mouthOpen = false;
	        }
	      } else if (eating) {
		        if (nDrawFrame < 3) {
	          m_sprtMain.setDisplayFrame("Player"+currentPlayer, 2);
		        } else {
	          m_sprtMain.setDisplayFrame("Player"+currentPlayer, 3);
		        }
	          mouthOpen = true;
		        nDrawFrame =(nDrawFrame+1) %6;
	      } else {
		        // Idle while awake: alternates animation frames 1 and 2.
		        if (nDrawFrame < 3) {
	      m_sprtMain.setDisplayFrame("Player"+currentPlayer, 1);
		        } else {
	      m_sprtMain.setDisplayFrame("Player"+currentPlayer, 2);
		        }
	        mouthOpen = false;
		        nDrawFrame =(nDrawFrame+1) %6;
	      }
	    }
	    
		float fScale=1.0f; 
		if(biged) {fScale=1.5f; }
		
		float birdScale=fScale*m_rScale;
		
	    // Effects are placed relative to the shared main sprite's current position.
	    CGPoint ptBird=m_sprtMain.getPosition();
	    if(haveMagnet) {
	    	m_sprtMagnet.setPosition(ptBird);
	    	m_sprtMagnet.setScale(birdScale*2);
	    	m_sprtMagnet.visit(gl);
	    }
	    
	    if(usePowerItemFly) {
	    	m_sprtFire.setDisplayFrame("FireEffect", mZzzCounter%5);
	    	// Offsets the fire 56 logical units left and 10 down from the hero.
	    	m_sprtFire.setPosition(ptBird.x-Macros.LOGICAL_TO_REAL_X(56), ptBird.y-Macros.LOGICAL_TO_REAL_Y(10));
	    	m_sprtFire.setScale(birdScale*2);
	    	m_sprtFire.visit(gl);
	    }
	    
	    if(action)
	    {
	    	// Uses the current player's sprite for the chosen action, spun by the angle that
	    	// update advances.
	    	m_actions[currentPlayer][m_nActIdx].setRotation(m_fActRotate);
	    	m_actions[currentPlayer][m_nActIdx].setScale(birdScale);
	    	m_actions[currentPlayer][m_nActIdx].setPosition(ptBird);
	    	m_actions[currentPlayer][m_nActIdx].visit(gl);
	    	
	    	
	    }else
	    {
	    	m_sprtMain.setScale(birdScale);
	    	m_sprtMain.setPosition(ptBird);
	    	m_sprtMain.visit(gl);
	    }
	    
	    // After a biged draw, m_rScale becomes 0.25*1.5 = 0.375, so later draws use 1.5*0.375 =
	    // 0.5625; reset and resetHero restore the base value.
	    if(biged)  m_rScale=0.25f*fScale;
	  }
	
	  public void createBox2DBody() {
		  // Start at logical (95, 174), so the circle's bottom sits at y 160.
		  CGPoint startPosition = CGPoint.ccp(95, 160+radius);
		  
		  // 1. Create Body
		  BodyDef bd = new BodyDef();
		  bd.type = BodyDef.BodyType.DynamicBody;
		  bd.linearDamping = 0.05f;
		  // Contacts never spin the body; the node's rotation comes from the velocity direction in
		  // updateNodePosition instead.
		  bd.fixedRotation = true;
		  bd.position.set( Macros.LOGICAL_TO_WORLD(startPosition) );
		  this.body = gameLayer.world.createBody(bd);
		  
		  // 2. Create main circular shape
		  CircleShape shape = new CircleShape();
		  shape.setRadius( Macros.LOGICAL_TO_WORLD_Y(radius) );
		  
		  // 3. Create Fixture 
		  FixtureDef fd = new FixtureDef();
		  fd.shape = shape;
		  fd.density = 1.0f;
		  // No bounce and no friction, so ground contact costs no speed.
		  fd.restitution = 0.0f;
		  fd.friction = 0.0f;
		  body.createFixture(fd);
		}

	  public void unsleep() {
	    this.awake = true;
	    body.setActive(true);
	  }

	  public void sleep() {
	    this.awake = false;
	    body.setActive(false);
	  }

	  /**
	   * Like unsleep, but also launches the hero with an impulse of (2, 1).
	   */
	  public void wake() {
	    this.awake = true;
	    body.setActive(true);
	    body.applyLinearImpulse(
	        new Vector2(kPerfectTakeOffVelocityY, kPerfectTakeOffVelocityY/2),
	        body.getPosition(), true);
	  }

	  public void useDiveByPowerupItem() {
	    // A force lasts only for the current step, so it must be applied again on each call to
	    // keep pushing.
	    body.applyForce(
	        new Vector2(14, 7),
	        body.getPosition(), true);
	  }
	  
	  public void dive() {
	    body.applyForce(
	        new Vector2(0, -20),
	        body.getPosition(), true);
	  }

	  /**
	   * Floors velocity at x 3 and y -40; after a speed coin, for this one call only, the floors
	   * become 6*speedValue and -40*heightValue, e.g. 18 and -80 for values 3 and 2.
	   */
	  public void limitVelocity() {
	    float minVelocityX = 3;
	    float minVelocityY = -40;
	    
	    Vector2 vel = body.getLinearVelocity();
	    if (this.eatingSpeedCoin) {
	      minVelocityX = 6.0f * this.speedValue;
	      minVelocityY = -40.0f * this.heightValue;
	      this.eatingSpeedCoin = false;
	    }
	    
	    if (vel.x < minVelocityX) {
	      vel.x = minVelocityX;
	    }
	    if (vel.y < minVelocityY) {
	      vel.y = minVelocityY;
	    }
	    
	    body.setLinearVelocity(vel);
	  }

	  /**
	   * Averages the filled history slots with the new angle, then stores it; history {0.2, 0.4,
	   * empty} with 0.6 gives (0.2+0.4+0.6)/3 = 0.4.
	   */
	  public float calcAverAngle(float angle)
	  {
		  float fSum = 0f;
		  int nCount = 0;
		  for(int i=0;i<MAX_HISTORY;i++)
		    if(mfAngleHistory[i]!=-1000) { fSum+=mfAngleHistory[i]; nCount++;}		  
		  mfAngleHistory[mHistoryPointer] = angle;
		  mHistoryPointer = (mHistoryPointer + 1) % MAX_HISTORY;
		  fSum+=angle;
		  fSum/=nCount+1f;
		  return fSum;
	  }
	  
	  public void updateNodePosition(){
	    setPosition( Macros.WORLD_TO_REAL( this.body.getPosition()) );
	    Vector2 vel = this.body.getLinearVelocity();
	    float angle = (float)Math.atan2(vel.y, vel.x);
	    // atan2 is counterclockwise-positive while cocos2d rotation is clockwise-positive, hence
	    // the negation.
	    this.setRotation((int) (-1 * ccMacros.CC_RADIANS_TO_DEGREES( calcAverAngle(angle))));

	    float y = this.getPosition().y;
	    // isDoingYahoo latches so the bonus fires once per climb; it re-arms only after dropping
	    // below logical y 500.
	    if (!isDoingYahoo && y > skyHeight) {
			SoundManager.sharedSoundManager().playEffect(4, false);
			gameLayer.showCloudsBonus();
	      isDoingYahoo = true;
	      this.nFlyCloudCount++;
	    }
	    if (y < Macros.LOGICAL_TO_REAL_Y(500.0f)) {
	      isDoingYahoo = false;
	    }

	    CoinManager coinManager = CoinManager.sharedCoinManager();
	    
	    if (this.haveMagnet) {
	      // The magnet pull runs before the eat check in each call.
	      coinManager.magnetAction(getPosition());
	    }
	    
	    Coin.COINTYPE coinType = coinManager.canEat(getPosition());
	    
	    // Any coin restarts the eating window, which drives the open-mouth frames in draw.
	    if (coinType != Coin.COINTYPE.COIN_NONE) {
	    	  SoundManager.sharedSoundManager().playEffect(1, false);
	      this.eating = true;
	      this.eatingFrame = 0;
	      switch (coinType) {
	      	case COIN_GOLD:
	    	  gameLayer.tookRegularCoin();
	    	  gameLayer.mScore+=20;
	    	  gameLayer.updatePWCoin();
	      		break;
	        case COIN_SPEED:
	          this.mEatedSpeedCoinCount++;
	          this.eatingSpeedCoin = true;
	          gameLayer.showTookSpeed();
	          break;
	        case COIN_TIME:
	          gameLayer.tookExtraTime();
	          this.mEatedTimeCoinCount++;
	          gameLayer.showTookExtraTime();
	          break;
	        // Only sets the flag; acting on forceSleep is left to whatever reads it.
	        case COIN_DEAD:
	          this.forceSleep = true;
	          break;
	        case COIN_GOLD2X:
	          this.eatedScore2x = true;
	          gameLayer.showTookDoublePoints();
	          break;
	        case COIN_MAGNET:
	          this.haveMagnet = true;
	          gameLayer.showTookMagnet();
	          break;
	        case COIN_BOOSTER:
		        gameLayer.tookRegularCoin();
		        gameLayer.mScore+=40;
		        gameLayer.showTookBooster();
		        gameLayer.updatePWCoin();
	          	break;
	      }
	    }
	    // eating stays true until eatingFrame passes 10, i.e. 11 calls after the last coin.
	    if (this.eating) {
	      this.eatingFrame++;
	      if (this.eatingFrame > 10) {
	        this.eating = false;
	      }
	    }
	  }
	  
	  /**
	   * Clears power-ups and scale only; the body, counters and flight state are kept.
	   */
	  public void reset()
	  {
		  this.biged=false;
		  m_rScale=Macros.LOGICAL_TO_REAL_Y(0.5f);
		  this.eatingSpeedCoin=false;
		  this.eatedScore2x=false;
		  this.haveMagnet=false;
	  }


	  public void resetHero() {
	    // Re-registers the listener and builds a fresh body at the start position, asleep, then
	    // clears every run counter and power-up.
	    gameLayer.world.setContactListener(contactListener);
	    this.createBox2DBody();
	    this.sleep();
	    this.mEatedTimeCoinCount = 0;
	    this.mEatedSpeedCoinCount = 0;
	    this.biged = false;
	    m_rScale=Macros.LOGICAL_TO_REAL_Y(0.5f);
	    this.eatingSpeedCoin = false;
	    this.eatedScore2x = false;
	    this.speedFever = false;
	    this.haveMagnet = false;
	    this.forceSleep = false;
	    
	    flying=false;
	    diving=false;
	    
	    this.nPerfectSlides=0;
	    nAllPerfectSlides=0;
	    nAllFrenzyCount=0;
	    nFlyCloudCount=0;
	  }

	  void hit() {
		    // A hit breaks the current perfect-slide streak.
		    nPerfectSlides=0;
		    
		    gameLayer.showHit();
	  }
		    
	  void setDiving(boolean bDiv) {
		    if(diving!=bDiv)
		    {
		    	diving=bDiv;
		    	
		    }
		  }

	  
	  boolean flying;
	  boolean diving;
	  
	  public int nPerfectSlides;
	  int nAllPerfectSlides;
	  int nAllFrenzyCount;
	  boolean usePowerItemFly;
	  boolean haveMagnet;
	  boolean useAvatarFlagCategory;
	  boolean useAvatarGlassCategory;
	  boolean useAvatarHatCategory;
	  boolean useAvatarSuitCategory;
	  
	  int currentFlagItem;
	  int currentGlassItem;
	  int currentHatItem;
	  int currentSuitItem;
	  
	  int avatarFlagItem;
	  int avatarGlassItem;
	  int avatarHatItem;
	  int avatarSuitItem;
	  
	  float m_rScale;
	  
	  HeroContactListener contactListener;

	  public boolean isUsePowerItemFly() {
	    return usePowerItemFly;
	  }

	  public void setUsePowerItemFly(boolean usePowerItemFly) {
	    this.usePowerItemFly = usePowerItemFly;
	  }

}
