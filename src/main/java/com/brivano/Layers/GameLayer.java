/*
 * Runs one level of the riding game. The constructor builds a Box2D world, the sky, the terrain
 * with the hero inside it, and the on-screen controls. Each frame, update steps the physics,
 * scales the view to the hero's height, and moves a chaser that trails the hero; the run ends in a
 * game-over or level-complete overlay. Several fields gate all of this: update only runs while
 * m_nNextpeerState is 1 and m_bPaused is false, and m_bNewGame makes the next update rebuild the
 * world. setStageAndLevel must be called before scene(), because the constructor reads the static
 * stage and level.
 */
package com.brivano.Layers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.norradex.letsskatepremium.AppSettings;
import com.norradex.letsskatepremium.LetsSkateActivity;
import com.norradex.letsskatepremium.PenguinApplication;
import com.brivano.Common.Macros;
import com.brivano.Controls.GrowButton;
import com.brivano.Engine.Hero;
import com.brivano.Engine.Objective;
import com.brivano.Engine.Sky;
import com.brivano.Engine.Terrain;
import com.brivano.Managers.CoinManager;
import com.brivano.Managers.DataManager;
import com.brivano.Managers.SoundManager;
import com.pelverix.android.Nextpeer;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCProgressTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

/**
 * Serves as the running level's layer and the target of its buttons and overlays; the static
 * instance lets other objects call back into it.
 */
public class GameLayer extends CCLayer
{
	final static int GAME_READY = 0;
	final static int GAME_RUNNING = 1;
	final static int GAME_LEVEL_END = 3;
	final static int GAME_OVER = 4;
	
	/**
	 * Event ID that both the single-player path and the tournament library use to start play.
	 */
	final static String START_GAME_SYNC_EVENT = "com.pelverix.android.example.start";
	
	/**
	 * Shared by every instance and 1-based: the constructor indexes arrays with stage-1 and
	 * level-1, so setStageAndLevel must run first.
	 */
	private static int stage;
	private static int level;
	private float initChaserSpeed = 0f;
	/**
	 * Game phase as used here: 0 waiting for the start event, 1 running (the only value update
	 * acts on), 3 level completed in multiplayer, 4 game over in multiplayer.
	 */
	private int m_nNextpeerState = 0;
	
	
	
	/**
	 * Indexed with stage-1, so it only covers stages 1 to 4.
	 */
	static private String[] szStageNameForGameLayer = { "Complete all levels.", "Complete all levels.", 
		"Complete all levels.", "Complete all levels.", // stage 1 ~ 4
	};
	
	/**
	 * Set in the constructor and cleared in onExit, so it is null while no game layer is on
	 * screen.
	 */
	public static GameLayer instance;
	GameOverLayer m_overLayer = null;
	GameCompleteLayer m_completeLayer = null;
    
    /**
     * All of these are in real (screen-scaled) units via LOGICAL_TO_REAL_X. This means chaser and
     * hero positions can be compared directly.
     */
    public static float INIT_CHASER_POS = Macros.LOGICAL_TO_REAL_X(-900);
    public static float INIT_CHASER_SPEED = Macros.LOGICAL_TO_REAL_X(230);
    public static float BAR_DISTANCE_LENGTH = Macros.LOGICAL_TO_REAL_X(1000);
    public static float EXTRA_TIME_CHASER_DECREASE = Macros.LOGICAL_TO_REAL_X(200);
    public static int CHASER_SPEED_INCREASE = (int) Macros.LOGICAL_TO_REAL_X(5);
    public static final int REGULAR_COIN_CHASER_DECREASE = (int) Macros.LOGICAL_TO_REAL_X(5);
    public static final int MAX_CHASER_DISTANCE = (int) Macros.LOGICAL_TO_REAL_X(2000);
    private static GameLayer _sharedGameLayer = null;
    
    public GameLayer()
    {
    	instance = this;
    	
		// The objective lookup reads the static level, so setStageAndLevel must already have set
		// it.
		loadStageInformation( stage );		
		setLevelObjective();
		
		//- Box2D		
		this.stageBackImage = DataManager.sharedManager().getBackImageOfStage();
		
		this.previousPosition = 0f;
		this.currentLevel = 0;
		this.chaserPos = INIT_CHASER_POS;
		this.chaserSpeed = initChaserSpeed;		

		Vector2 gravity = new Vector2( 0.0f, -9.8F ); 
	    world = new World( gravity, true);
	    
	    this.world = createBox2DWorld();
	    this.world.setContinuousPhysics(true);
	    this.world.setAutoClearForces(false);
	    
	    //- Sky
	    Sky.setBackgroundImage(this.stageBackImage);
	    this.sky = Sky.sky();
	    this.addChild(sky);
		
	    //- Terrain
	    Terrain.setTerrainColorIndex(stage-1);
	    // The terrain receives this layer, and the hero is added to the terrain rather than to the
	    // layer, so the hero scrolls and scales with the terrain.
	    this.terrain = Terrain.terrain(this);
	    this.addChild(terrain);
	    
	    //- Hero
	    this.hero = Hero.hero(this);
	    terrain.addChild( this.hero);
	    
	    // Set the coin count (total number of coins for a player)
	    coinCount = AppSettings.getMyPC();    
	    
	    //- Help Message 
	    sprTouchMe = CCSprite.sprite("help_touchme.png");
	    Macros.LOCATE_NODE(this, sprTouchMe, 350, 170);
	    sprTouchMe.setVisible(false);
	    
		//- Pause Button 
	    GrowButton btnTabExit = GrowButton.button("btnPause_on.png", "btnPause_off.png", this, "actionPause");
	    Macros.POSITION_NODE(btnTabExit, 456, 297);
	    addChild(btnTabExit);

		//- Score font
	    CCLabel lblScore = CCLabel.makeLabel("SCORE: ", "Spheric.ttf", 18);
	    lblScore.setAnchorPoint(0,0);
	    
	    scoreFont = CCLabelAtlas.label("0", "fps_shadow.png", 16, 24, '.');
	    scoreFont.setAnchorPoint(0, 0);

	    Macros.LOCATE_NODE(this, scoreFont, 250, 20);
	   
	    m_sprLocation = CCSprite.sprite("score.png");
	    Macros.LOCATE_NODE(this, m_sprLocation, 200, 15);
	    
	    touchFont = CCLabel.makeLabel("TAP SCREEN TO START!", "Spheric.ttf", 18);	    		    
	    Macros.LOCATE_NODE(this, touchFont, 240, 160);
		//- PowerUp
	    powerButton = GrowButton.button("btnMissile.png", "btnMissile1.png", this, "actionPower");
	    Macros.POSITION_NODE(powerButton, 50, 300);
	    addChild(powerButton);
	    
	    // Trick buttons
	    m_btnAct0 = CCSprite.sprite("act_flip0.png");
	    Macros.LOCATE_NODE_YY(this, m_btnAct0, 385, 80);
	    
	    m_btnAct1 = CCSprite.sprite("act_leftboardgrab0.png");
	    Macros.LOCATE_NODE_YY(this, m_btnAct1, 435, 80);
	    
	    m_btnAct2 = CCSprite.sprite("act_rightboardgrab0.png");
	    Macros.LOCATE_NODE_YY(this, m_btnAct2, 410, 40);

	    m_btnAct3 = CCSprite.sprite("act_tail grab0.png");
	    Macros.LOCATE_NODE_YY(this, m_btnAct3, 460, 40);
	    m_btnAct4 = CCSprite.sprite("act_nose grab0.png");
	    Macros.LOCATE_NODE_YY(this, m_btnAct4, 360, 40);
	    
	    pwTxt = CCLabel.makeLabel( String.format("%d", AppSettings.getPowerups() ), "Spheric.ttf", 15 );
	    Macros.LOCATE_NODE(this, pwTxt, 65, 298);		
	    // The count label is shown only while fewer than 16 powerups remain; actionPower repeats
	    // the same check after each use.
	    if( AppSettings.getPowerups() < 16)
	    	pwTxt.setVisible(true);
	    else
	    	pwTxt.setVisible(false);
	    
		//- Chaser (clock)
		lifeSprite = CCSprite.sprite("life_bar.png");
	    
	    mProgressBar = CCProgressTimer.progress("life_bar1.png");
	    Macros.LOCATE_NODE(mProgressBar, 131, 21);
	    mProgressBar.setType(2);
	    
	    setIsTouchEnabled(true);

	    tapDown = false;
	    m_bPaused = false;
	    mScore = 0;
	    m_bNewGame = false;
	    isUsePowerup = false;
	    timeUsePowerup = 0;
	    this.helpTouch = false;
	    m_bHaveEnterGame = AppSettings.isEnterGame();
	    
	    SoundManager.sharedSoundManager().playBackgroundMusic(0);
	    
	    pcFont = CCLabelAtlas.label(String.format("%d", AppSettings.getMyPC()), "fps_shadow.png", 16, 24, '.');
	    pcFont.setAnchorPoint(0, 0);		
		pcSprite = CCSprite.sprite("smallCoin.png");
		
		m_bgWait=CCSprite.sprite("bg_wait.png");
		Macros.LOCATE_NODE_CENTER(this, m_bgWait);
	    
		m_nNextpeerState = 0;
	    
	    scheduleUpdate();
	    // In single-player there is nobody to synchronise with, so startSync runs and the start
	    // event is delivered at once, moving the state straight to 1.
	    if (PenguinApplication.m_bSingle)
	    {	    	
	    	startSync();
	    	onReceiveSynchronizedEvent( START_GAME_SYNC_EVENT );
	    }		
    }
    
    public static GameLayer sharedGameLayer()
    {
    	// Returns null after onExit has run.
    	return instance;
    }
    
    public static CCScene scene()
    {    	
		CCScene scene = CCScene.node();		
		// The constructor reads the static stage and level, so call setStageAndLevel before this.
		GameLayer gameLayer= new GameLayer();
		
		scene.addChild(gameLayer);
		
		return scene;
    }
    
    public static void setStageAndLevel(int nStage, int nLevel)
    {
    	stage = nStage;
    	level = nLevel;
    }

    //
    // Nextpeer callback
    //
    public void tournamentEnded(Object sender)
    {
    	// A multiplayer game over (state 4) has already saved the coins of this run.
    	if (m_nNextpeerState != 4)
    		AppSettings.addMyPC(CoinManager.sharedCoinManager().eattedCoinCount);
    	
		// Return to the title scene
    	Macros.REPLACE_LAYER_WITH_FADE(this, new TitleLayer(), 0.3F, ccColor3B.ccBLACK);
    }
    
	/**
	 * Prepares a fresh run. m_bNewGame defers the actual world rebuild to the next update. Because
	 * m_nNextpeerState is set to 0, update stays idle until onReceiveSynchronizedEvent sets it to
	 * 1, and the wait image covers the screen meanwhile.
	 */
	public void startSync()
	{
	    PenguinApplication.m_nGameState = 1;		
		m_nNextpeerState = 0;
		
		m_bgWait.setVisible(true);
		
		// Reloads the objective first, so initChaserSpeed is current before chaserSpeed is reset
		// from it.
		setLevelObjective();
		
		// Initialize positions, speeds, etc.
		this.previousPosition = 0f;
		this.currentLevel = 0;
		this.chaserPos = INIT_CHASER_POS;
		this.chaserSpeed = initChaserSpeed;
		
		m_bNewGame = true; // This tells the update method to initialise for a new game	
		m_bPaused = false;
		// Release the game over layer (if present)
		if( m_overLayer != null)
			m_overLayer.removeFromParentAndCleanup(true);
		m_overLayer = null;
		
		if( m_completeLayer != null)
			m_completeLayer.removeFromParentAndCleanup(true);
		m_completeLayer = null;
		
		// Wait for the synchronized start event
		if (PenguinApplication.m_bSingle == false)
		{
			Nextpeer.registerToSynchronizedEvent(GameLayer.START_GAME_SYNC_EVENT, 2);
		}
	}
	
	//
	// Start Nextpeer game event
	//
    public void onReceiveSynchronizedEvent(String eventId)
    {        
        // Only the start event switches the game to running; any other ID is logged and ignored.
        if (TextUtils.equals(eventId, GameLayer.START_GAME_SYNC_EVENT))
        {
			m_nNextpeerState = 1; // The game is now running
        	
			m_bgWait.setVisible(false);
        	
        }
        else
        {
            Log.d("JwB", "onReceiveSyncronizedEvent with unknown event named " + eventId);
        }
    }
    
    //
    // Load the world data for the given stage
    //
    public void loadStageInformation(int nStage)
    {
	    DataManager.sharedManager().loadWorldData(nStage);
    }
    
    public void setLevelObjective()
    {
    	// Objectives are stored 0-based while level is 1-based. The converted chaser speed is also
    	// kept in initChaserSpeed, so every later reset restarts the chaser from this level's
    	// speed.
    	levelObjective = DataManager.sharedManager().GetObjectAtIndexOfObjectiveArray( level-1 );
	    chaserSpeed = Macros.LOGICAL_TO_REAL_X(levelObjective.chaserSpeed); // How fast the chaser starts off (speeds up over time)
	    timeForRanking = levelObjective.timeForRanking; // Time/coin thresholds used for the ranking
	    coinForRanking = levelObjective.coinForRanking;
	    initChaserSpeed = chaserSpeed;
	    m_bHaveEnterGame = AppSettings.isEnterGame();
    }
    
    @Override
    public void registerWithTouchDispatcher()
    {
        // Registers with priority 0 and swallows touches, so ccTouchesBegan returning true claims
        // each touch for this layer.
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate( this, 0, true);
    }
    
	@Override
	public void onEnter()
	{
		super.onEnter();
	    
		// Fill the chaser bar
	    CCProgressTo to = CCProgressTo.action(1.0f, 100f);
	    // Animates the chaser bar up to 100 percent over one second as the layer appears.
	    mProgressBar.runAction(to);
	    
	    if (PenguinApplication.m_bSingle == false)
	    {
	    	// Launch Nextpeer
		    Nextpeer.launch();		    
	    }
	}
    
    @Override
    public void onExit()
    {   
    	// Update is unscheduled before dealloc nulls the hero, terrain and world, so no frame can
    	// run against released objects.
    	unscheduleUpdate();
    	dealloc();
    	
    	instance = null;
    	
    	// Marks the game as no longer active once the layer leaves.
    	PenguinApplication.m_nGameState = 0;
    	super.onExit();
    }
    
    public void setHelpTouch(boolean touched)
    {
    	// Only acts until the player is recorded as having entered the game; after that the touch
    	// hint stays hidden for good.
    	if (!m_bHaveEnterGame)
    	{
    		if (AppSettings.isEnterGame())
    		{
    			m_bHaveEnterGame = true;
    			sprTouchMe.setVisible(false);
    		}
    		else
    		{
    			helpTouch = touched;
    			sprTouchMe.setVisible(touched);
    		}
    	}
    }
    
    public boolean helpTouch; 
    private boolean isUsePowerup;
    private long timeUsePowerup;
    /**
     * Set while any overlay, the start sequence or an end-of-run dialog is active. update and
     * updateClock both skip their work while it is true.
     */
    private boolean m_bPaused; // Has the game paused for a dialog
    float frameTime;
    float height;
    float scale;
    
    /**
     * Whole seconds since the hero woke, counted by countPlayingTime, and handed to the end-of-run
     * overlays.
     */
    private int playingTime;
    private int timeForRanking;
    private int coinForRanking;
    private boolean m_bNewGame;
    private boolean m_bHaveEnterGame;
    /**
     * Which chaserSpeedLevel interval the hero is in, starting from 1. This is not the game level;
     * getCurrentLevel returns that instead.
     */
    private int currentLevel;
    private float chaserPos; 
    private float chaserSpeed;
    private CCProgressTimer mProgressBar; 
    private CCSprite lifeSprite;
    /**
     * Saved coin total at the start of the run. Coins eaten during the run are added on top of it
     * for display and saving.
     */
    private int coinCount; // Holds the number of coins that the player has when playing the current level
    private Objective levelObjective;
    private CCLabelAtlas pcFont;
    private CCSprite pcSprite;
    private boolean tapDown;
    private CCLabel touchFont;
    
    /**
     * Hero x at the previous updateClock, so each frame only scores the distance covered since
     * then.
     */
    private float previousPosition;
    private CCLabel pwTxt;
    
    private float scoreAddition = 0f;
	private Terrain terrain; 	// Terrain
    private Sky sky; 			// level background
    private String stageBackImage;
    private CCSprite sprTouchMe;
    CCSprite m_bgWait;
	
    public Hero hero;
    
    public int mScore;
	public World world;
	
	public boolean isMultiplayer;

    private CCLabelAtlas scoreFont;	
	CCSprite m_sprLocation;
    
    /**
     * Interval of hero x, in real units, after which the chaser gets faster.
     */
    private final int chaserSpeedLevel = (int) Macros.LOGICAL_TO_REAL_X(1500); // How many meters ahead the chaser increases his speed for
    
    /**
     * About 1/60 s per physics step. Leftovers shorter than MINIMUM_TIMESTEP are folded into the
     * last step, and at most MAXIMUM_NUMBER_OF_STEPS steps run per frame.
     */
    public final float FIXED_TIMESTEP = 0.01666666666f;
    public final float MINIMUM_TIMESTEP = 1f/120f;
    public final int MAXIMUM_NUMBER_OF_STEPS = 5;
    
    int stepsPerformed = 0;
    
    final int velocityIterations = 8;
    final int positionIterations = 3;
    
    private GrowButton powerButton;
    CCSprite m_btnAct0, m_btnAct1, m_btnAct2, m_btnAct3, m_btnAct4;
    //=========================
    // Game Logic
    //=========================
    public void fadeOutSunriseLayer()
    {
    	// Called on the first tap while the hero sleeps. Clearing tapDown stops that same tap from
    	// also making the hero dive, and clearing m_bPaused undoes the pause update set just
    	// before the call.
    	hero.wake();
    	
    	tapDown = false;
    	m_bPaused = false;
    	
    	playingTime = 0;
    	
    	// Ticks once per second into playingTime; each end-of-run path unschedules it.
    	schedule("countPlayingTime", 1.0f);
    }
    
    public long getCurrentTime()
    {
    	return System.currentTimeMillis();
    }
    
    public void countPlayingTime(float dt)
    {
    	// Counts whole seconds only, so a run of 12.9 s reports 12.
    	playingTime++;
    }
   
    public void update(float dt)
    {
    	// Nothing moves until the start event has set state 1 and no dialog has paused the game.
    	if (!m_bPaused && m_nNextpeerState == 1)
    	{    		
	    	if (this.m_bNewGame)
	    	{
				// A new game throws away the old world and all its bodies. The new world is built
				// before the terrain and hero are reset, and the flag is cleared afterwards so
				// this happens once per run.
				Macros.CLEAN_WOLD(this.world);
				this.world = null;
				
				this.world = createBox2DWorld();
				this.world.setContinuousPhysics(true);           
	            this.world.setAutoClearForces(false);
	            
	            terrain.resetTerrain();
	            hero.resetHero();
		    
		        mScore = 0;
		        coinCount = AppSettings.getMyPC();
		        CoinManager.sharedCoinManager().reset();
		        
	        	this.m_bNewGame = false; // We don't need to run this code again until the next new game
		        mProgressBar.setPercentage(100);
	    	}
	    	else
	    	{
		        // if the hero is flying and user touches the screen he'll dive towards the ground
		        if (tapDown)
		        {
		        	// The first tap of a run only wakes the hero and starts the clock. The frame
		        	// returns before any physics step.
		        	if ( hero.awake == false)
		        	{	
		        		m_bPaused = true;		        		
		        		touchFont.setVisible(false);
		        		
		        		this.fadeOutSunriseLayer();
		        		
		        		return;
		        	}
		        	
		            hero.dive();		            
				}		        
		        hero.limitVelocity(); // apply the speed limit
		        
		        if ( this.isUsePowerup)
		        {
		    		// Lifting power
		    		hero.useDiveByPowerupItem();
		    		
		    		// Disable Lifting
		    		if (this.getCurrentTime() - this.timeUsePowerup > 1000)
		    		{
		    			this.isUsePowerup = false;
		    			hero.setUsePowerItemFly( false );
		    		}	        	
		        }
		        
		        this.step(dt);
		        
		        //- Show Help Message
		        if (hero.getPosition().x > 7000 && !m_bHaveEnterGame && !AppSettings.isEnterGame())
		        {
		        	AppSettings.setEnterGame();
		        	m_bHaveEnterGame = true;
		        }
		        
				//  scale background
				height = hero.getPosition().y;
				// Height is clamped to minHeight, so scale never exceeds 1 and the view only zooms
				// out. For example, a hero at twice minHeight gives scale 0.5.
				if (height < minHeight)
				{
					height = minHeight;
				}
	
				scale = minHeight/height;
		
				terrain.offsetY = 0;
				terrain.setScale(scale);
				terrain.setOffsetX(hero.getPosition().x);
				
				// Parallax scroll the sky
				sky.setOffsetX(terrain.offsetX * 0.2f);
				// The sky zooms out less than the terrain. For example, a terrain scale of 0.8
				// gives 1 - 0.2*0.75 = 0.85.
				sky.setScale(1 - (1 - scale) * 0.75f); // If the terrain is half scale, the sky will be 0.75 scale
	
		        this.updateClock(dt); // update clock
		        this.drawScore();
		                
		        // Counts every contact in the world, so the hero is marked as flying only while
		        // the world reports no contacts at all.
		        if (world.getContactCount() > 0)
		        {
			        if (hero != null)
			        {
			        	hero.setFlying( false );			        	
			        }
		        }
		        else
		        {
			        if (hero != null)
			        {
			        	 hero.setFlying( true );
			        }
		        }
		        
		        hero.update(dt);	
		        
		        // Report score during the tournament
	        	Nextpeer.reportScoreForCurrentTournament(mScore);
	    	}
    	}
    }
    
    /**
     * Splits dt into fixed steps. For dt = 0.05 it runs three steps of about 1/60. For dt = 0.02
     * the 0.0033 leftover is below 1/120, so a single 0.02 step runs. For dt = 0.2 it stops after
     * five steps (about 0.083 s), and the rest of the frame is dropped.
     */
    public void step(float dt)
    {
        frameTime = dt;
        stepsPerformed = 0;
        while ( (frameTime > 0.0f) && (stepsPerformed < MAXIMUM_NUMBER_OF_STEPS) )
        {
            float deltaTime = Math.min(frameTime, FIXED_TIMESTEP);
            frameTime -= deltaTime;
            if (frameTime < MINIMUM_TIMESTEP)
            {
                deltaTime += frameTime;
                frameTime = 0.0f;
            }
            this.world.step(deltaTime, velocityIterations, positionIterations);
            stepsPerformed++;
        }
        
        hero.updateNodePosition();
        // Forces are not auto-cleared (see the constructor), so forces applied before the frame
        // act during every substep and are cleared once here.
        this.world.clearForces();        
    }    
    
    public void updateClock(float dt)
    {	    	
    	if (!m_bPaused && hero.awake)
		{    	
			// Score grows with the distance travelled since the last update
			scoreAddition = Macros.REAL_TO_LOGICAL_X((hero.getPosition().x-previousPosition))/4f;
			if( hero.eatedScore2x)
				scoreAddition *= 2f;
			
			mScore += (int)scoreAddition; 
	    	previousPosition = hero.getPosition().x;
	    	
	    	// Increase the chaser on certain intervals
	    	int lastLevel = currentLevel;
	    	
	    	// Example: with interval L, x below L gives 1 and x from L to 2L gives 2, so crossing
	    	// L adds CHASER_SPEED_INCREASE. Resets set currentLevel to 0, so the first call of a
	    	// run also counts as a crossing and adds one increment.
	    	currentLevel = (int)(1.0f+hero.getPosition().x/chaserSpeedLevel);	    	
	    	
	    	if (lastLevel != currentLevel)
	    	{
	    		chaserSpeed += CHASER_SPEED_INCREASE;
	    	}
	    	
	    	// Update the position of the chaser, and his new distance from the hero
	        chaserPos += chaserSpeed*dt; // position+velocity*time
	        // chaserPos is clamped after the distance is computed, so this frame's percentage can
	        // exceed 100 while the next frame starts at most MAX_CHASER_DISTANCE behind.
	        chaserDistance = hero.getPosition().x - chaserPos;
	        
	        if (chaserDistance > MAX_CHASER_DISTANCE)
	        {
	        	chaserPos = hero.getPosition().x - MAX_CHASER_DISTANCE;
	        }
	        
	        // Set the percentage of the clock's bar
	        chaserPercentage = (chaserDistance) / BAR_DISTANCE_LENGTH * 100f;
	
	        if (chaserPercentage < 0)
	        {
	        	mProgressBar.setPercentage(0); // Make sure we don't set the progress bar to a negative number
	        	actionGameOver();
	        	hero.sleep();
	        	unschedule("countPlayingTime");
	        }
	        else
	        {
	        	mProgressBar.setPercentage(chaserPercentage);
	        }		
	
			if( terrain.continentStartIslandEndPos().x < hero.getPosition().x)
			{
				actionMissionSuccess(); // Reached the last island, show the completed mission dialog
				// Unlocks the next level only when this one is the highest reached and not the
				// last. For example, playing level 3 with stored level 3 stores 4.
				if( level >= AppSettings.getLevel() && level < StageLayer.STAGE_NUM )
					AppSettings.setLevel( level+1 );
				
				hero.sleep();
				unschedule("countPlayingTime");
			}
			// Ends the run when the hero has set forceSleep.
			if( hero.forceSleep)
			{
				actionGameOver();
				hero.sleep();
				unschedule("countPlayingTime");
			}
			
		}
    }
        
    public void drawScore()
    {
    	scoreFont.setString(String.format("%d", mScore));
    	// Moves the marker 170 logical units left per unit of terrain location. Location 0 puts it
    	// at 200, and location 1 puts it at 30.
    	m_sprLocation.setPosition(Macros.LOGICAL_TO_REAL_X(200 - terrain.getLocation()*170), m_sprLocation.getPosition().y);
    }

    public World createBox2DWorld()
    {
       // Define the gravity vector.
    	
    	Vector2 gravity = new Vector2( 0.0f, -9.8F ); 
    	
       // Do we want to let bodies sleep?
       boolean doSleep = true;       
       // Standard Earth gravity in world units, with sleeping bodies allowed.
       World world = new World( gravity, doSleep );

       return world;
    }
    
    public void showPerfectSlide()
    {
    }
    
    public void showCloudsBonus()
    {
        // The local label shadows the scoreFont field, so the HUD label is left alone. Like the
        // other show methods, it scales the label while fading it and removes it once the fade
        // ends.
        mScore += 200;
        
        CCLabel scoreFont = CCLabel.makeLabel("YEE HAA Bonus!", "Spheric.ttf", 18);
        Macros.LOCATE_NODE(this, scoreFont, 240, 300);
        scoreFont.runAction(CCScaleTo.action(2, Macros.LOGICAL_TO_REAL_Y(1.4F)));
        scoreFont.runAction(CCSequence.actions(CCFadeOut.action(2), 
        												CCCallFunc.action(scoreFont, "removeSelf")));
    }
    public void showFrenzy()
    {
    }
    public void showHit()
    {
        CCLabel scoreFont = CCLabel.makeLabel(" ", "Spheric.ttf", 18);
        Macros.LOCATE_NODE(this, scoreFont, 240, 300);        
        scoreFont.runAction(CCScaleTo.action(2, Macros.LOGICAL_TO_REAL_Y(1.2F)));        
        scoreFont.runAction(CCSequence.actions(CCFadeOut.action(2), 
        												CCCallFunc.action(scoreFont, "removeSelf")));
    }
    
    public void showMissionSuccess()
    {
    }
    
    public void showTookMagnet()
    {
        CCLabel scoreFont = CCLabel.makeLabel("SUPER MAGNET!", "Spheric.ttf", 18);
        Macros.LOCATE_NODE(this, scoreFont, 240, 180);
        scoreFont.runAction(CCScaleTo.action(1.2F, Macros.LOGICAL_TO_REAL_Y(1.4F)));
        scoreFont.runAction(CCSequence.actions(CCFadeOut.action(1.2F), 
        												CCCallFunc.action(scoreFont, "removeSelf")));
    }
    
    public void showTookEnlarge()
    {
        CCLabel scoreFont = CCLabel.makeLabel("SUPER SIZE!", "Spheric.ttf", 18);
        Macros.LOCATE_NODE(this, scoreFont, 240, 180);
        scoreFont.runAction(CCScaleTo.action(1.2F, Macros.LOGICAL_TO_REAL_Y(1.4F)));
        scoreFont.runAction(CCSequence.actions(CCFadeOut.action(1.2F), 
        										   CCCallFunc.action(scoreFont, "removeSelf")));
    }
    
    public void showTookDoublePoints()
    {
        CCLabel scoreFont = CCLabel.makeLabel("DOUBLE POINTS!", "Spheric.ttf", 18);
        Macros.LOCATE_NODE(this, scoreFont, 240, 180);
        scoreFont.runAction(CCScaleTo.action(1.2F, Macros.LOGICAL_TO_REAL_Y(1.4F)));
        scoreFont.runAction(CCSequence.actions(CCFadeOut.action(1.2F), 
        										   CCCallFunc.action(scoreFont, "removeSelf")));
    }
    
    public void showTookExtraTime()
    {
        CCLabel scoreFont = CCLabel.makeLabel("EXTRA TIME!", "Spheric.ttf", 18);
        Macros.LOCATE_NODE(this, scoreFont, 240, 180);
        scoreFont.runAction(CCScaleTo.action(1.2F, Macros.LOGICAL_TO_REAL_Y(1.4F)));
        scoreFont.runAction(CCSequence.actions(CCFadeOut.action(1.2F), 
        										   CCCallFunc.action(scoreFont, "removeSelf")));
    }
    
    public void showTookSpeed()
    {
        CCLabel scoreFont = CCLabel.makeLabel("EXTRA SPEED!", "Spheric.ttf", 18);
        Macros.LOCATE_NODE(this, scoreFont, 240, 180);
        scoreFont.runAction(CCScaleTo.action(1.2F, Macros.LOGICAL_TO_REAL_Y(1.4F)));
        scoreFont.runAction(CCSequence.actions(CCFadeOut.action(1.2F), 
        										   CCCallFunc.action(scoreFont, "removeSelf")));
    }
    
    public void showTookBooster()
    {
        CCLabel scoreFont = CCLabel.makeLabel("COIN BOOSTER!", "Spheric.ttf", 18);
        Macros.LOCATE_NODE(this, scoreFont, 240, 180);
        scoreFont.runAction(CCScaleTo.action(1.2F, Macros.LOGICAL_TO_REAL_Y(1.4F)));
        scoreFont.runAction(CCSequence.actions(CCFadeOut.action(1.2F), 
        										   CCCallFunc.action(scoreFont, "removeSelf")));
    }
    
    public void showTookIsland(int n)
    {
    }
    
    public void tookExtraTime()
    {
        // Pushing the chaser back widens the gap, which raises the bar in the next updateClock.
        chaserPos -= EXTRA_TIME_CHASER_DECREASE;
    }
    
    public void tookRegularCoin()
    {
        mScore += 100;
        // Each regular coin adds 100 points and pushes the chaser back by a small fixed amount.
        chaserPos -= REGULAR_COIN_CHASER_DECREASE;
    }
    
    public int getCurrentLevel()
    {
    	// Returns the 1-based game level, not the chaser interval held in currentLevel.
    	return level;
    }
    
    public void updatePWCoin()
    {
    	// Displays the saved total plus the coins eaten so far in this run.
    	pcFont.setString(String.format("%d", coinCount + CoinManager.sharedCoinManager().eattedCoinCount));
    }
    
    float chaserDistance, chaserPercentage;
    /**
     * Hero heights up to this (four fifths of the window) show the terrain at full scale.
     */
    final float minHeight = Macros.m_szWindow.height*4f/5f;
    
    void actionMissionSuccess()
    {
    	// Pauses at once so the frame logic stops. The complete overlay then appears after a 0.3 s
    	// delay.
    	m_bPaused = true;
    	
        SoundManager.sharedSoundManager().playEffect( 2, false);
        	
		showMissionSuccess();
		
		runAction( CCSequence.actions( CCDelayTime.action(0.3f), CCCallFunc.action(this, "afterMissionSuccess")) );            
    }
    
    public void afterMissionSuccess()
    {
        actionGameCompleted();
        hero.sleep();
    }
    
    //
    // Show GameOver Layer
    //
    public void actionGameOver()
    {
    	// Touch is turned off so taps go nowhere while the overlay is up;
    	// actionResumeForOverDialog turns it back on.
    	m_bPaused = true;
    	
    	setIsTouchEnabled(false);
	    m_overLayer = new GameOverLayer();
	    m_overLayer.setSuccessed(false);
	    m_overLayer.setTarget(this, "actionResumeForOverDialog");
        changePlayerDone(0);
	    m_overLayer.setRankingValue(timeForRanking, coinForRanking, level, stage);
	    m_overLayer.playingTime = playingTime;
	    m_overLayer.setGold(CoinManager.sharedCoinManager().eattedCoinCount);
	    m_overLayer.setScore(mScore);
	        
	    // Stores the saved coins plus those eaten this run as the new total.
	    AppSettings.setMyPC(coinCount+CoinManager.sharedCoinManager().eattedCoinCount);
		addChild(m_overLayer, 2);
		
		drawScore();
		pcFont.setString(String.format("%d", AppSettings.getMyPC()));
		
		if (PenguinApplication.m_bSingle == false)
		{
			PenguinApplication.m_nGameState = 0;
			// State 4 tells tournamentEnded that this run's coins are already saved, so it does
			// not add them again.
			m_nNextpeerState = 4;
			Nextpeer.reportControlledTournamentOverWithScore(mScore);
		}		
    }
    
    public void actionGameCompleted() // Show GameComplete Layer
    {
        m_bPaused = true;
        
		m_completeLayer = new GameCompleteLayer();
		m_completeLayer.setSuccessed(true);
		m_completeLayer.setTarget(this, "actionResumeForCompleteDialog");
        changePlayerDone(0);
        
        m_completeLayer.setRankingValue(this.timeForRanking, coinForRanking, level, stage);
        m_completeLayer.playingTime = playingTime;
        m_completeLayer.setGold(CoinManager.sharedCoinManager().eattedCoinCount);
        m_completeLayer.setScore(mScore);
        addChild(m_completeLayer, 2);
			
        drawScore();
        pcFont.setString(String.format("%d", AppSettings.getMyPC()));
        AppSettings.setLevelScore(level, mScore);
        AppSettings.setLockForLevel(level+1, true);

		
        // Level 20 ends the tournament by forfeit instead of reporting a score. The stage dialog
        // is shown only when no powerups remain.
        if( level == 20)
        {
	        Nextpeer.reportForfeitForCurrentTournament();
            
            final String szString = String.format("%s", szStageNameForGameLayer[stage-1] );
            
            if( AppSettings.getPowerups() == 0 )
		    {
        		// The Android dialog is posted to the activity's handler so that it is built on
        		// that handler's thread rather than in the game loop.
        		LetsSkateActivity.getAdHandler().post(new Runnable() 
        		{
        		    public void run() 
        		    {
        		    	AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.theApp)
        		       .setTitle("Congulatulations")
        		       .setMessage( szString )
        		       .setNegativeButton("OK", new DialogInterface.OnClickListener() 
        		       {	        		    	   
        		           public void onClick(DialogInterface dialog, int whichButton) 
        		           {
        		
        		           }
        		       });        		
        		    	builder.create().show();            		    	
        		    }
        		});			
			}	
	    }
		else
		{			
			if (PenguinApplication.m_bSingle == false)
			{
				// State 3 leaves coin saving to tournamentEnded, which adds the eaten coins for
				// any state other than 4.
				m_nNextpeerState = 3;
				
				PenguinApplication.m_nGameState = 0;
			
				Nextpeer.reportControlledTournamentOverWithScore(mScore);
			}			
		}
    }

    /**
     * Restarts the same level: the objective is reloaded and m_bNewGame makes the next update
     * rebuild the world. In multiplayer, m_nNextpeerState stays at 4, so update keeps idling until
     * startSync and the start event set it back to 1.
     */
    public void actionResumeForOverDialog(Object sender) // Resume from an overlay dialog
    {
		GameOverLayer layer = (GameOverLayer)sender;
		
        setIsTouchEnabled(true);
        setLevelObjective();
        
        this.currentLevel = 0;
    	this.previousPosition = 0f;
    	this.chaserPos = INIT_CHASER_POS; 
    	this.chaserSpeed = initChaserSpeed;
    	this.m_bNewGame = true;
    	
    	this.m_bPaused = false;
    }
	
    public void actionResumeForCompleteDialog(Object sender) // Resume from an overlay dialog
    {
		GameCompleteLayer dialog = (GameCompleteLayer)sender;
		
        if( dialog.nextLevel)
        {
	    	// The level must be incremented before setLevelObjective below, so the next objective
	    	// and chaser speed are loaded. The tap prompt is shown again because the hero will be
	    	// asleep at the start.
	    	level++;
			
			CoinManager.releaseCoinManager();
        	
	        this.touchFont.setVisible(true);
        }
        
        setIsTouchEnabled(true);        
        setLevelObjective();
        
        this.currentLevel = 0;
    	this.previousPosition = 0f;
    	this.chaserPos = INIT_CHASER_POS; 
    	this.chaserSpeed = initChaserSpeed;
    	
    	this.m_bNewGame = true;
    	
    	this.m_bPaused = false;
    }
	
    public void actionResume(Object sender) // Resume from an overlay dialog
    {
		PauseLayer dialog = (PauseLayer)sender; 
		
        // Without resetGame the run simply continues; with it, the next update starts a new run of
        // the same level.
        if (dialog.resetGame)
        {
            setLevelObjective();
        	this.previousPosition = 0f;
        	this.currentLevel = 0;
        	this.chaserPos = INIT_CHASER_POS; 
        	this.chaserSpeed = initChaserSpeed;
        	
        	this.m_bNewGame = true;
        }			
		
		this.m_bPaused = false;
    }

    public void actionPause(Object sender) // Button event to pause the game 
    {
        // Ignored while already paused, so only one pause dialog can exist at a time.
        if (!m_bPaused)
        {
        	m_bPaused = true;
        	
    		PauseLayer dialog = new PauseLayer();    		
    	    dialog.setTarget(this, "actionResume");    	     		
    		addChild(dialog);
    		
    		PenguinApplication.m_nGameState = 0;
        }
    }

    public void actionPower(Object sender) // Use powerup
    {
	    if (!m_bPaused)
	    {
	        // With no rockets left the player only gets the store dialog; the check below then
	        // fails as well.
	        if (AppSettings.getPowerups() == 0)
	        {
        		LetsSkateActivity.getAdHandler().post(new Runnable() 
        		{
        		    public void run() 
        		    {
        		    	AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.theApp)
        		       .setTitle("No more rockets")
        		       .setMessage("Buy more rockets at the store")
        		       .setNegativeButton("OK", new DialogInterface.OnClickListener() 
        		       {
        		           public void onClick(DialogInterface dialog, int whichButton) 
        		           {
        		
        		           }
        		       });        		
        		    	builder.create().show();            		    	
        		    }
        		});
	        }
	        
	        // One powerup at a time, and only while the hero is awake. update ends it 1000 ms
	        // later.
	        if (!isUsePowerup && AppSettings.getPowerups() > 0 && hero.awake)
	        {
				isUsePowerup = true;
	            hero.setUsePowerItemFly( true );
	
				timeUsePowerup = this.getCurrentTime();
				
				AppSettings.subOnePowerup();
				pwTxt.setString(String.format("%d",  AppSettings.getPowerups()) );
				if( AppSettings.getPowerups() < 16)
					pwTxt.setVisible(true);
				else
					pwTxt.setVisible(false);
				
	            SoundManager.sharedSoundManager().playEffect(3, false);
	        }
	    }
    }
    
    public void actionAct1(Object sender) // Use action 1 in the command panel
    {
		// The five act handlers map to trick indices 0 to 4, matching sprites m_btnAct0 to
		// m_btnAct4.
		hero.setAct(0);
    }
    
    public void actionAct2(Object sender) // Use action 2 in the command panel
    {
		hero.setAct(1);
    }
    
    public void actionAct3(Object sender) // Use action 3 in the command panel
    {
		hero.setAct(2);
    }
    
    public void actionAct4(Object sender) // Use action 4 in the command panel
    {
		hero.setAct(3);
    }
    
    public void actionAct5(Object sender) // Use action 5 in the command panel
    {
		hero.setAct(4);
    }
	
    public void changePlayerDone(int n)
    {
    }
	
    public void dealloc()
    {	
        stageBackImage = null;    
	    // Releases the world data so the next layer loads it again.
	    DataManager.releaseDataManager();
	    sky.dealloc();
	    sky.removeFromParentAndCleanup(true);
	    sky = null;
	
	    terrain.dealloc();
	    terrain.removeFromParentAndCleanup(true);
	    terrain = null;
    
	    hero.dealloc();
	    hero.removeFromParentAndCleanup(true);
	    hero = null;
    
	    scoreFont.removeFromParentAndCleanup(true);
	    scoreFont = null;
    
	    touchFont.removeFromParentAndCleanup(true);
	    touchFont = null;
    
	    powerButton.removeFromParentAndCleanup(true);
	    powerButton = null;
    
	    pcFont.removeFromParentAndCleanup(true);
	    pcFont = null;
    
	    mProgressBar.removeFromParentAndCleanup(true);
    
	    // Clears the world last, after the hero and terrain have been released.
	    Macros.CLEAN_WOLD(world);
	    world = null;    
	
        System.gc();
    }
    
	@Override
    public boolean ccTouchesBegan(MotionEvent event) 
    {
		float fX = event.getRawX();
		// Android measures y from the top and cocos2d from the bottom, so y is flipped. With a
		// window height of 320, a raw y of 20 becomes 300.
		float fY = Macros.m_szWindow.height - event.getRawY();

        CGPoint touchPos = CGPoint.make(fX, fY);
        
        m_btnAct0.getPosition();
        
		// Trick sprites are tested in order, and only the first one within range fires. A touch
		// that hits none of them counts as a tap for waking or diving the hero.
		if(CGPoint.ccpDistance(m_btnAct0.getPosition(), touchPos) < 25*Macros.m_szScale.height)
        {
			actionAct1(null);
		}
		else if ( CGPoint.ccpDistance(m_btnAct1.getPosition(), touchPos) < 25) 
        {	
			actionAct2(null);
		} 
		else if ( CGPoint.ccpDistance(m_btnAct2.getPosition(), touchPos) < 25) 
		{
			actionAct3(null);
		} 
		else if ( CGPoint.ccpDistance(m_btnAct3.getPosition(), touchPos) < 25) 
		{
			actionAct4(null);
		} 
		else if ( CGPoint.ccpDistance(m_btnAct4.getPosition(), touchPos) < 25) 
		{
			actionAct5(null);
		} 
        else if (hero != null)
        {
                tapDown = true;
            	hero.tapDown = true;
        }	
        
        return true;
    }
    
	@Override		
    public boolean ccTouchesEnded(MotionEvent event) 
    {
        // Any release ends both diving and the current trick.
        tapDown = false;
        
        if (hero != null)
        {
            hero.tapDown = false;
            hero.cancelAct();
        }
        
        return true;
    }
}
