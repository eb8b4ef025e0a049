/*
 * Runs one round of the game as a libGDX Screen. It owns the Box2D world, the camera and the game
 * bodies, and moves between ready, running, paused, game-over and won states. Each render call
 * first runs update, which steps physics, advances the current state and moves the camera to the
 * Carny's x. It then draws the scene and the stage for that state. The game-over and won stages
 * are created only as their state is entered, after a 1.5 second delay.
 */
package com.belsarex.rustycarnival.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.belsarex.rustycarnival.AdsController;
import com.belsarex.rustycarnival.Bodies.Bars.Platforms;
import com.belsarex.rustycarnival.Bodies.Border;
import com.belsarex.rustycarnival.Bodies.BottomBorder;
import com.belsarex.rustycarnival.Bodies.Carny;
import com.belsarex.rustycarnival.Bodies.Cloud;
import com.belsarex.rustycarnival.Bodies.Ground;
import com.belsarex.rustycarnival.RustyCarnival;
import com.belsarex.rustycarnival.Stages.Controller;
import com.belsarex.rustycarnival.Stages.GameOverStage;
import com.belsarex.rustycarnival.Stages.Hud;
import com.belsarex.rustycarnival.Stages.PauseStage;
import com.belsarex.rustycarnival.Stages.TapToPlayStage;
import com.belsarex.rustycarnival.Stages.WonStage;
import com.belsarex.rustycarnival.World.BarGenerator;
import com.belsarex.rustycarnival.World.Constants;
import com.belsarex.rustycarnival.World.WorldContactListener;

public class GameScreen implements Screen {
	
// states			
	public enum State {READY, RUNNING, PAUSED, GAMEOVER, WON}; 
// state variables
	private State gameState;
	/**
	 * Becomes true on the first touch in READY and starts the tap-to-play countdown.
	 */
	private boolean taptoplayCountdown = false;
	/**
	 * Holds the stored sfxon preference only while it is being toggled.
	 */
	private boolean sfxon;
	
// camera variables	
	private OrthographicCamera gameCam;
	private Viewport gamePort;
	
// physika variables
	private World world;
	/**
	 * Fixed physics step per frame, independent of delta; pause sets it to 0 to freeze the world,
	 * and setTimeStep sets it again.
	 */
	private float timestep = 1/60f;

// batch
	private SpriteBatch batch;
	
// textures variables
	private TextureRegion groundT, background, carnival;	
	private TextureAtlas textureAtlas;
	
// music variables
	private boolean gomusic = true;
	/**
	 * gomusic and winmusic make each end-of-round sound play at most once.
	 */
	private boolean winmusic = true;
	/**
	 * Seconds since game over or winning was detected; both checks add to this same value.
	 */
	private float waitTime = 0f;
	
// bodies variables		
	private Border border;
	private Ground ground;
	private BottomBorder bottomBorder;
	private Carny carny;	
	private Cloud cloud;
	private BarGenerator barGenerator;
	
// stages variables
	private Controller controller;
	private TapToPlayStage tapToPlayStage;
	private GameOverStage gameOverStage;
	private Hud hud;
	private PauseStage pauseStage;
	private WonStage wonStage;
	
// prefs
	private Preferences prefs;
// game
	private RustyCarnival game;
	
// admob
	private AdsController adsController;
	
// constructor	
	public GameScreen(RustyCarnival game) {
		// The ads, prefs, batch and asset manager come from RustyCarnival, and the texture pack
		// must already be loaded, since AssetManager.get throws otherwise.
		adsController = game.getAdsController();
		adsController.showBannerAd();
		this.game = game;		
		prefs = game.getPrefs();
		batch = game.getBatch();
		textureAtlas = game.getAssetManager().get("ALL_TEXTURES.pack");		
		gameState = State.READY;
		
	// camera setup
		gameCam = new OrthographicCamera();
		// FillViewport fills the screen at the world size from Constants, cropping instead of
		// showing bars; the camera starts centered on that area.
		gamePort = new FillViewport(Constants.W_WIDTHPPM, Constants.W_HEIGHTPPM, gameCam);
		gameCam.position.set(gamePort.getWorldWidth() / 2, gamePort.getWorldHeight() / 2, 0);
		
	// physics setup
		world = new World(new Vector2(0, -10), true);
		world.setContactListener(new WorldContactListener());
		
	// textures
		groundT = new TextureRegion(textureAtlas.findRegion("ground"));
		background = new TextureRegion(textureAtlas.findRegion("background"));
		carnival = new TextureRegion(textureAtlas.findRegion("carnival"));
		
	// bodies
		border = new Border(world);
		ground = new Ground(world);
		bottomBorder = new BottomBorder(world, gameCam);
		
	// stages		
		controller = new Controller(batch, game, this);
		// Construction order matters because each object needs the one before it. Carny takes the
		// controller, Cloud takes the Carny and Hud takes the bar generator. world and
		// textureAtlas are set before BarGenerator receives this screen.
		carny = new Carny(world, controller, game, this);
		cloud = new Cloud(world, carny, controller, game);
		
		barGenerator = new BarGenerator(this);
		tapToPlayStage = new TapToPlayStage(game, this);
		hud = new Hud(batch, barGenerator);
		
		// gameOverStage and wonStage stay null here; update creates each one before switching to
		// its state, so their branches never see null.
		pauseStage = new PauseStage(this, game);		
	}
	
	public void show() {}
	
	public void update(float delta) {
		// Physics advances in every state, using the fixed timestep rather than delta, with 6
		// velocity and 2 position iterations.
		world.step(timestep, 6, 2);
		
		switch(gameState) {
		case READY:
			// After a touch starts the countdown, tapToPlayStage.update runs only when over one
			// second (10^9 ns) has passed since the stage's getLastTime. Play begins when its
			// countdown reaches -1.
			if(!taptoplayCountdown && Gdx.input.justTouched()) taptoplayCountdown = true;
			if(taptoplayCountdown && TimeUtils.nanoTime() - tapToPlayStage.getLastTime() > 1000000000f) {
				tapToPlayStage.update();
				if(tapToPlayStage.getCountdown() == -1) setState(State.RUNNING);
			}
			break;
		case RUNNING:				
			hud.updateLevel();
			bottomBorder.update();
			controller.update();			
		
			carny.update(delta);
			cloud.update(delta);
						
// update bars and react to carny being on a bar or not depending if carny's under pressure			
			barGenerator.update(delta);
			for(Platforms p : barGenerator.getPlatformsArray()) {
				// Moves the Carny with each bar it stands on, but only while no control is
				// pressed.
				if(p.getOnBar() && !controller.isPressed() && !controller.isRightPressed() && !controller.isLeftPressed()) {					
					carny.updateOnBar(p.getVelX());
				}
			}			
			
// sfx button			
			if(controller.isSfxButtonPressed()) {
				// Reads the stored flag (false if never set), flips it and flushes so the choice
				// persists; resetting the button flag makes one press toggle once.
				sfxon = prefs.getBoolean("sfxon");
				sfxon = !sfxon;								
				prefs.putBoolean("sfxon", sfxon).flush();
				controller.resetSfxButtonPressed();
			}
			
// pause button			
			if(controller.isPauseButtonPressed()) {
				// pause switches to PAUSED and zeroes the timestep together.
				pause();
				controller.resetPauseButtonPressed();
			}			
			
			if(gameOver()) {								
        		// The sound plays once and only with effects on. The state changes after waitTime
        		// passes 1.5 s, which is about 90 frames at 60 fps with delta near 0.0167.
        		if(gomusic && prefs.getBoolean("sfxon")){
          			game.getAssetManager().get("gameover.wav", Sound.class).play();
          			gomusic = false;
        		}
	    		waitTime += delta;
	    		if(waitTime > 1.5f) {
	    			// Built here, once, since the state then leaves RUNNING and this branch stops
	    			// running.
	    			gameOverStage = new GameOverStage(game, this, barGenerator);
	    			setState(State.GAMEOVER);
	    		}
	    	}
			
			
			// Same delay as game over, adding to the same waitTime.
			if(won()) {
				if(winmusic && prefs.getBoolean("sfxon")){
          			game.getAssetManager().get("congratulations.wav", Sound.class).play();
          			winmusic = false;
        		}
				waitTime += delta;
	    		if(waitTime > 1.5f) {
	    			wonStage = new WonStage(game, this);
	    			setState(State.WON);		
	    	    }					
			}
			break;
		case PAUSED:
			pauseStage.update(delta);
			break;
		case GAMEOVER:
			gameOverStage.update(delta);
			break;
		case WON:
			wonStage.update(delta);
			break;
		} // gameState switch
		
// update gameCam
		gameCam.position.x = carny.getCbody().getPosition().x;
		gameCam.update();
	}

	public void render(float delta) {
		// Logic runs before drawing, so each frame shows the state just computed.
		update(delta);
	    Gdx.gl.glClearColor( 0, 0, 0, 1 );
	    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	    batch.setProjectionMatrix(gameCam.combined);
	    
	    batch.begin();
	    	// The background follows the camera's x; the carnival and ground images sit at fixed
	    	// world positions.
	    	batch.draw(background, gameCam.position.x - 3.84f , 0, Constants.W_WIDTHPPM, Constants.W_HEIGHTPPM);
	    	batch.draw(carnival,  - 0.02f, 1.5f, 6f, 2f);	    	
	    	batch.draw(groundT, - 6f, 0, 12f, 1.5f);
	    	batch.draw(groundT, 2009f, 0, 12f, 1.5f);	
	    	// The Carny is drawn in every state, bars and cloud only while RUNNING.
	    	carny.draw(batch);
          	
	    	// Each branch ends the batch before drawing a stage, because Stage.draw begins a batch
	    	// and a SpriteBatch cannot begin while already drawing.
	    	switch(gameState) {
	    	case READY:
	    		batch.end();
	    		tapToPlayStage.getStage().draw();
	    		break;
	    	case RUNNING:
		    	for(Platforms p : barGenerator.getPlatformsArray()) {
		    		p.draw(batch);
		    	}	    	  
		    	cloud.draw(batch);
		    	batch.end();	    	
		    	controller.draw();
		    	hud.getStage().draw();
		    	break;
		    case PAUSED:
		    	batch.end();
		    	pauseStage.getStage().draw();
		    	break;
		    case GAMEOVER:
		    	batch.end();
	    		gameOverStage.getStage().draw();
	    		break;
	    	case WON:
	    		batch.end();
	    		wonStage.getStage().draw();
	    		break;
	    	}
	}

	public void resize(int width, int height) {
		// Only the viewport is updated; update sets the camera position each frame.
		gamePort.update(width, height);
	}
	
	/**
	 * Only a running game pauses, and libGDX also calls this when the app is paused. With timestep
	 * at zero, world.step in update advances nothing until setTimeStep sets it again.
	 */
	public void pause() {
		if(gameState == State.RUNNING) {
			setState(State.PAUSED);
			timestep = 0;
		}
	}

	public void resume() {
	}

	/**
	 * Leaving this screen disposes it, so it must not be shown again afterward.
	 */
	public void hide() {
    dispose();
	}
	
	/**
	 * Destroys the fixed bodies before disposing the world, since Box2D bodies cannot be removed
	 * once their world is gone.
	 */
	public void dispose() {		
	    tapToPlayStage.dispose();
	    hud.dispose();
	    controller.dispose();
	    pauseStage.dispose();
	    world.destroyBody(border.getBbody());
	    world.destroyBody(ground.getGbody());
	    world.destroyBody(bottomBorder.getBbody());
	    world.destroyBody(carny.getCbody());	    
	    world.dispose();
	}

	public World getWorld() {
		return world;
	}
	
	public SpriteBatch getBatch() {
		return batch;
	}
	
	public Carny getCarny() {
		return carny;
	}
	
	/**
	 * Gives static access to RUNNING without a GameScreen instance.
	 */
	public static State getStateRunning() {
		return State.RUNNING;
	}
	
	/**
	 * Only changes the state; it leaves timestep alone, so leaving PAUSED also needs setTimeStep.
	 */
	public void setState(State s) {
		gameState = s;
	}

	public void setTimeStep(float timestep) {
		this.timestep = timestep;
	}

	/**
	 * gameOver and won just forward the Carny's flags; update checks them on every RUNNING frame.
	 */
	public boolean gameOver() {
		return carny.getIsDead();
	}
	
	public boolean won() {
		return carny.getIsWon();
	}
	
	public TextureAtlas getTextureAtlas() {
		return textureAtlas;
	}	
	
}	// GameScreen class
