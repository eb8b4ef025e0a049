/*
 * Runs the real game headless and drives it as a player would. startGame builds a headless
 * application with a mocked GL that passes shader checks, mocked sounds and an Input whose
 * setInputProcessor call is captured, then renders until the LoadingScreen gives way to a
 * GameScreen. Tests tap through the countdown with play(), press buttons by sending touches at
 * their centres to the captured processor, move the carny body directly, and read GameScreen's
 * private fields by reflection. Frames advance only through game.render() with a fixed 1/60 s
 * delta, so 60 frames are one second of game time.
 */
package com.belsarex.rustycarnival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.belsarex.rustycarnival.Bodies.Bars.Blbar;
import com.belsarex.rustycarnival.Bodies.Bars.Platforms;
import com.belsarex.rustycarnival.Bodies.Carny;
import com.belsarex.rustycarnival.Bodies.Cloud;
import com.belsarex.rustycarnival.Screens.GameScreen;
import com.belsarex.rustycarnival.Screens.LoadingScreen;
import com.belsarex.rustycarnival.Stages.Hud;
import com.belsarex.rustycarnival.Stages.TapToPlayStage;
import com.belsarex.rustycarnival.World.Constants;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockito.stubbing.Answer;

/**
 * The game's jobs, run headless: the real RustyCarnival, LoadingScreen and assets, with a mock GL,
 * mock sounds, and the stages' buttons pressed through the input processor the game sets.
 */
public class GameTest {
    // Actor order on the stages, as each stage adds them.
    private static final int SFX = 0, PAUSE = 1, LEFT = 2, RIGHT = 3, JUMP = 4;
    /**
     * On the game-over and won stages index 0 is the label group read by labels, so there only
     * REPLAY and EXIT name buttons; PLAY is pressed on the pause stage alone.
     */
    private static final int PLAY = 0, REPLAY = 1, EXIT = 2;

    private RustyCarnival game;
    /**
     * A mock, so tests can check which ad calls the game made.
     */
    private AdsController ads = mock(AdsController.class);
    private Input input = mock(Input.class);
    /**
     * The processor the game last passed to setInputProcessor, captured in startGame; null until
     * the game first sets one.
     */
    private InputProcessor processor;
    /**
     * The screen create() set, read before any render so the loading screen can still be seen.
     */
    private Object firstScreen;
    /**
     * Set by the application's overridden exit(), so a test sees the exit button work while the
     * game keeps running.
     */
    private boolean exitAsked;

    @Before
    public void startGame() throws Exception {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = -1;
        // A 1280x720 screen, which the game lays its controls out by, and frames of 1/60 s.
        MockGraphics sized = new MockGraphics() {
            @Override
            public int getWidth() {
                return 1280;
            }

            @Override
            public int getHeight() {
                return 720;
            }

            @Override
            public float getDeltaTime() {
                return 1 / 60f;
            }
        };
        // The application runs only an empty listener; the game is built and rendered by hand
        // below, so a frame happens only when a test calls game.render().
        new HeadlessApplication(new ApplicationAdapter() {
        }, config) {
            @Override
            public Graphics getGraphics() {
                return sized;
            }

            @Override
            public void exit() {
                exitAsked = true;
            }

            // Under the build folder, not in the player's own ~/.prefs.
            @Override
            public Preferences getPreferences(String name) {
                return new HeadlessPreferences(Gdx.files.local("target/prefs/" + name));
            }
        };
        // Assigned after the application exists, since building it sets these Gdx fields to its
        // own headless versions.
        GL20 gl = mock(GL20.class);
        // Shader and program creation must give a non-zero handle and report success, or libGDX's
        // ShaderProgram treats compiling as failed and the game's batches cannot be built.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        doAnswer(status(GL20.GL_COMPILE_STATUS)).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
        doAnswer(status(GL20.GL_LINK_STATUS)).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
        Gdx.gl = Gdx.gl20 = gl;
        Gdx.graphics = sized;
        Gdx.audio = mock(Audio.class);
        // Each loaded sound is a fresh mock, so sound(name) must fetch the very instance the asset
        // manager holds before verifying plays on it.
        when(Gdx.audio.newSound(any())).thenAnswer(i -> mock(Sound.class));
        // Keeps whatever processor the game installs, which is how tests reach the stage that
        // should get touches.
        doAnswer(i -> processor = i.getArgument(0)).when(input).setInputProcessor(any());
        Gdx.input = input;

        // Each test starts as a first launch, with no stored preferences.
        Gdx.files.local("target/prefs").deleteDirectory();
        game = new RustyCarnival(ads);
        game.create();
        firstScreen = game.getScreen();
        // AssetManager loads on its own thread between update() calls, so each try sleeps 5 ms;
        // after 1000 tries the loop stops waiting and the tests fail where they expect a
        // GameScreen.
        for (int i = 0; i < 1000 && !(game.getScreen() instanceof GameScreen); i++) {
            game.render();
            Thread.sleep(5);
        }
    }

    private static Answer<Void> status(int statusName) {
        return i -> {
            ((IntBuffer) i.getArgument(2)).put(0, (int) i.getArgument(1) == statusName ? 1 : 0);
            return null;
        };
    }

    @After
    public void stopGame() {
        game.dispose();
    }

    private GameScreen screen() {
        return (GameScreen) game.getScreen();
    }

    private Carny carny() {
        return screen().getCarny();
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private GameScreen.State state() throws Exception {
        // gameState is private to GameScreen, so it is read by reflection; a renamed field fails
        // here with NoSuchFieldException.
        return (GameScreen.State) field(screen(), "gameState");
    }

    private void frames(int count) {
        for (int i = 0; i < count; i++) {
            game.render();
        }
    }

    /** Taps, then renders through the one-second countdown until the game runs. */
    private void play() throws Exception {
        // justTouched answers true once and then false, so the game sees a single tap.
        when(input.justTouched()).thenReturn(true, false);
        // The countdown runs on wall-clock time, not the fixed 1/60 s delta, hence the sleeps. The
        // loop ends when the game installs an input processor, so before a replay the test must
        // clear processor.
        for (int i = 0; i < 1000 && processor == null; i++) {
            game.render();
            Thread.sleep(10);
        }
        assertEquals(GameScreen.State.RUNNING, state());
    }

    private Actor actor(int index) {
        // Reads actors of the stage that currently gets input, so an index names a different
        // button once the game switches stages.
        return ((Stage) processor).getActors().get(index);
    }

    private Vector2 onScreen(Actor actor) {
        // The actor's centre in screen coordinates, y counted down from the top, which is what the
        // processor's touch methods take.
        return actor.localToScreenCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
    }

    private void touchDown(Actor actor) {
        Vector2 at = onScreen(actor);
        processor.touchDown((int) at.x, (int) at.y, 0, 0);
    }

    private void touchUp(Actor actor) {
        Vector2 at = onScreen(actor);
        processor.touchUp((int) at.x, (int) at.y, 0, 0);
    }

    /** Presses and releases the button, then renders one frame. */
    private void press(int index) {
        Actor button = actor(index);
        touchDown(button);
        touchUp(button);
        // The frame lets the game act on the press before the test checks its effects.
        game.render();
    }

    private List<String> labels(Stage stage) {
        List<String> texts = new ArrayList<>();
        // Takes the stage's first actor to be a Group holding only Labels; any other actor there
        // fails the casts.
        for (Actor actor : ((Group) stage.getActors().first()).getChildren()) {
            texts.add(((Label) actor).getText().toString());
        }
        return texts;
    }

    private Sound sound(String name) {
        return game.getAssetManager().get(name, Sound.class);
    }

    private Array<Body> bodies() {
        Array<Body> bodies = new Array<>();
        screen().getWorld().getBodies(bodies);
        return bodies;
    }

    private List<Platforms> bars() {
        List<Platforms> bars = new ArrayList<>();
        for (Body body : bodies()) {
            // A body counts as a bar when its first fixture's user data is a Platforms, the same
            // link the contact listener follows.
            if (body.getFixtureList().first().getUserData() instanceof Platforms) {
                bars.add((Platforms) body.getFixtureList().first().getUserData());
            }
        }
        // Sorted by x, so index 0 is the leftmost bar and the last is the farthest ahead.
        bars.sort((a, b) -> Float.compare(a.getBody().getPosition().x, b.getBody().getPosition().x));
        return bars;
    }

    /** Puts the carny there, awake, as a body at rest does not fall by itself. */
    private void moveCarny(float x, float y) {
        carny().getCbody().setTransform(x, y, 0);
        carny().getCbody().setAwake(true);
    }

    /** Carries the carny forward one unit a frame, high above the bars, as if he ran there. */
    private void carryCarnyTo(float x) {
        for (float at = carny().getCbody().getPosition().x; at < x; ) {
            // Steps are one unit, the last cut short: from 2.3 to 5 the carny goes to 3.3, 4.3 and
            // then 5, with a frame rendered after each.
            at = Math.min(at + 1, x);
            moveCarny(at, 4f);
            game.render();
        }
    }

    private void putCarnyOn(Platforms bar) {
        Vector2 top = bar.getBody().getPosition();
        // He is placed 0.22 units above the bar body's position, with his x speed set to the bar's
        // own, which the riding test then expects him to keep.
        moveCarny(top.x, top.y + 0.22f);
        carny().getCbody().setLinearVelocity(bar.getVelX(), 0);
    }

    @Test
    public void createLoadsTheAssetsThenSetsAGameScreenAndAsksForTheBanner() {
        assertTrue(firstScreen instanceof LoadingScreen);
        assertTrue(game.getScreen() instanceof GameScreen);
        assertTrue(game.getAssetManager().isLoaded("ALL_TEXTURES.pack", TextureAtlas.class));
        for (String name : Arrays.asList("button.wav", "jump.wav", "gameover.wav", "congratulations.wav")) {
            assertTrue(name, game.getAssetManager().isLoaded(name, Sound.class));
        }
        // verify's default of one call: by the time the game screen is up, the banner has been
        // asked for exactly once.
        verify(ads).showBannerAd();
        // The 16:9 screen spans the whole world width, and S_RATIO is width over height.
        Constants constants = game.getConstants();
        // 1280 / 720 = 1.778, the ratio of the mocked screen.
        assertEquals(16 / 9f, constants.S_RATIO, 1e-4f);
        assertEquals(0f, constants.L_BOUND, 1e-4f);
        assertEquals(Constants.W_WIDTHPPM, constants.R_BOUND, 1e-4f);
    }

    @Test
    public void aTapStartsTheCountdownOneSecondATimeThenPlay() throws Exception {
        Stage tapToPlay = ((TapToPlayStage) field(screen(), "tapToPlayStage")).getStage();
        Label tapLabel = (Label) ((Group) tapToPlay.getActors().first()).getChildren().get(0);
        Label countdown = (Label) ((Group) tapToPlay.getActors().first()).getChildren().get(1);
        // justTouched is not stubbed yet and answers false, so half a second of frames leaves the
        // game waiting.
        frames(30);
        assertEquals(GameScreen.State.READY, state());
        assertTrue(tapLabel.isVisible());
        assertFalse(countdown.isVisible());

        when(input.justTouched()).thenReturn(true, false);
        List<String> shown = new ArrayList<>();
        List<Long> times = new ArrayList<>();
        for (int i = 0; i < 1000 && state() == GameScreen.State.READY; i++) {
            game.render();
            String text = countdown.getText().toString();
            // Records each text once, when it first appears, with its time; later frames showing
            // the same number add nothing.
            if (countdown.isVisible() && (shown.isEmpty() || !text.equals(shown.get(shown.size() - 1)))) {
                shown.add(text);
                times.add(System.nanoTime());
            }
            Thread.sleep(10);
        }
        assertEquals(Arrays.asList("3", "2", "1", "0"), shown);
        assertFalse(tapLabel.isVisible());
        for (int i = 1; i < times.size(); i++) {
            long gap = times.get(i) - times.get(i - 1);
            // Each number must stay up between 0.8 and 1.5 s of wall-clock time.
            assertTrue("gap " + gap, gap > 800_000_000L && gap < 1_500_000_000L);
        }
        assertEquals(GameScreen.State.RUNNING, state());
        frames(1);
        assertEquals(10, bars().size());
    }

    @Test
    public void leftAndRightPushTheCarnyAndJumpLiftsHimOnlyFromRest() throws Exception {
        play();
        float start = carny().getCbody().getPosition().x;
        touchDown(actor(LEFT));
        // 30 frames, half a second of game time, with LEFT held.
        frames(30);
        touchUp(actor(LEFT));
        float left = carny().getCbody().getPosition().x;
        assertTrue(left < start - 0.2f);
        touchDown(actor(RIGHT));
        frames(60);
        touchUp(actor(RIGHT));
        assertTrue(carny().getCbody().getPosition().x > left + 0.5f);

        // Two seconds of frames let him land and come to rest, as the jump lifts him only from a
        // standstill.
        frames(120);
        assertEquals(0f, carny().getCbody().getLinearVelocity().y, 0f);
        press(JUMP);
        float rising = carny().getCbody().getLinearVelocity().y;
        assertTrue(rising > 1f);
        verify(sound("jump.wav")).play();
        // A second press in mid-air adds no lift; gravity has already slowed him below his first
        // speed.
        press(JUMP);
        assertTrue(carny().getCbody().getLinearVelocity().y < rising);
        frames(10);
        assertTrue(carny().getCbody().getPosition().y > 1.8f);
    }

    @Test
    public void barsAreSpawnedAheadAndTheOldestRemoved() throws Exception {
        play();
        List<Platforms> bars = bars();
        assertEquals(10, bars.size());
        // The first ten bars sit about 2 units apart, from x≈8 to 8 + 9 × 2 = 26.
        assertEquals(8f, bars.get(0).getBody().getPosition().x, 0.6f);
        assertEquals(26f, bars.get(9).getBody().getPosition().x, 0.6f);

        carryCarnyTo(16.5f);
        // Passing x 16.5 spawns ten more bars ahead.
        assertEquals(20, bars().size());
        carryCarnyTo(36.5f);
        bars = bars();
        assertEquals(20, bars.size());
        // At most twenty bars stay: the oldest are removed as new ones appear, leaving x≈28 to 28
        // + 19 × 2 = 66.
        assertEquals(28f, bars.get(0).getBody().getPosition().x, 0.6f);
        assertEquals(66f, bars.get(19).getBody().getPosition().x, 0.6f);
    }

    @Test
    public void theHudShowsTheMetersAway() throws Exception {
        play();
        Stage hud = ((Hud) field(screen(), "hud")).getStage();
        assertEquals(Arrays.asList("METERS AWAY", "0"), labels(hud));
        carryCarnyTo(27f);
        assertEquals(Arrays.asList("METERS AWAY", "10"), labels(hud));
    }

    @Test
    public void aCarnyRestingOnABarRidesItAndABreakableBarDropsAfterTwoSeconds() throws Exception {
        // Seeding before play() makes the game's later random draws repeat on every run, so the
        // first ten bars hold both kinds the loop looks for; if either kind were missing, its
        // variable would stay null.
        MathUtils.random.setSeed(5);
        play();
        Platforms breakable = null, solid = null;
        for (Platforms bar : bars()) {
            if (bar instanceof Blbar && breakable == null) {
                breakable = bar;
            } else if (!(bar instanceof Blbar) && solid == null) {
                solid = bar;
            }
        }

        putCarnyOn(solid);
        // Half a second on the solid bar: he rides at its speed and the bar does not sink.
        frames(30);
        assertTrue(solid.getOnBar());
        assertEquals(solid.getVelX(), carny().getCbody().getLinearVelocity().x, 0f);
        assertEquals(0f, solid.getBody().getLinearVelocity().y, 0f);
        touchDown(actor(RIGHT));
        frames(1);
        assertTrue(carny().getCbody().getLinearVelocity().x > solid.getVelX());
        touchUp(actor(RIGHT));

        putCarnyOn(breakable);
        // 100 frames is 1.67 s, under two seconds, so the breakable bar holds; 30 more frames
        // bring it to 2.17 s, and it falls at 3.5 units per second.
        frames(100);
        assertTrue(breakable.getOnBar());
        assertEquals(0f, breakable.getBody().getLinearVelocity().y, 0f);
        frames(30);
        assertEquals(-3.5f, breakable.getBody().getLinearVelocity().y, 0f);
    }

    @Test
    public void landingOnTheBottomBorderEndsTheGameAndKeepsTheBestScore() throws Exception {
        // A stored best of 3 that this round's score of 0 must not replace.
        game.getPrefs().putInteger("highlevelscore", 3).flush();
        play();
        touchDown(actor(RIGHT));
        // Holding RIGHT runs him off the bars; 600 frames, ten seconds, is the limit.
        for (int i = 0; i < 600 && !carny().getIsDead(); i++) {
            game.render();
        }
        touchUp(actor(RIGHT));
        assertTrue(carny().getIsDead());
        verify(sound("gameover.wav")).play();
        // The game-over stage comes between 80 and 95 frames after death, about 1.3 to 1.6 s,
        // while the state stays RUNNING.
        frames(80);
        assertEquals(GameScreen.State.RUNNING, state());
        frames(15);
        assertEquals(GameScreen.State.GAMEOVER, state());
        assertEquals(Arrays.asList("GAME OVER", "Best Score: ", "3", "Current Score: ", "0"), labels((Stage) processor));
        assertEquals(3, game.getPrefs().getInteger("highlevelscore"));
        // Still one call in all, so the sound is not replayed on later frames.
        verify(sound("gameover.wav")).play();

        GameScreen over = screen();
        press(REPLAY);
        // REPLAY builds a new GameScreen rather than resetting the old one.
        assertNotSame(over, screen());
        assertEquals(GameScreen.State.READY, state());
        // Cleared so play() waits for the new screen's input processor, not the old one's.
        processor = null;
        play();
        carryCarnyTo(30f);
        // From x 30 he is dropped low onto the bottom. The 130 frames cover his death and the
        // delay before game over. His score of 12 beats the stored 3 and is kept.
        moveCarny(30f, 0.5f);
        frames(130);
        assertEquals(GameScreen.State.GAMEOVER, state());
        assertEquals("12", labels((Stage) processor).get(4));
        assertEquals(12, game.getPrefs().getInteger("highlevelscore"));
    }

    @Test
    public void reachingTheLastGroundWins() throws Exception {
        play();
        // Set down at x 2012, on the last ground.
        moveCarny(2012f, 1.8f);
        for (int i = 0; i < 60 && !carny().getIsWon(); i++) {
            game.render();
        }
        assertTrue(carny().getIsWon());
        verify(sound("congratulations.wav")).play();
        frames(100);
        assertEquals(GameScreen.State.WON, state());
        assertEquals(Arrays.asList("YOU WON"), labels((Stage) processor));
        // Checked again after 100 frames: still only one play.
        verify(sound("congratulations.wav")).play();
        press(EXIT);
        // On the won stage EXIT also sits at index 2.
        assertTrue(exitAsked);
    }

    @Test
    public void theCloudDriftsToAnIdleCarnyAndKillsHim() throws Exception {
        play();
        Body cloud = null;
        for (Body body : bodies()) {
            // The cloud is found the same way as the bars, by its first fixture's user data.
            if (body.getFixtureList().first().getUserData() instanceof Cloud) {
                cloud = body;
            }
        }
        // After 2.5 s with the carny idle, the cloud still has not moved.
        frames(150);
        assertEquals(0f, cloud.getLinearVelocity().x, 0f);
        // A one-frame LEFT press counts as activity: a second later the cloud is still still, and
        // 3.5 s after the press it drifts.
        touchDown(actor(LEFT));
        frames(1);
        touchUp(actor(LEFT));
        frames(60);
        assertEquals(0f, cloud.getLinearVelocity().x, 0f);
        frames(150);
        assertTrue(cloud.getLinearVelocity().x > 0.2f);
        // At most fifteen seconds for the cloud to reach and kill him.
        for (int i = 0; i < 900 && state() == GameScreen.State.RUNNING; i++) {
            game.render();
        }
        assertTrue(carny().getIsDead());
        assertEquals(GameScreen.State.GAMEOVER, state());
    }

    @Test
    public void theSfxButtonFlipsTheSoundSetting() throws Exception {
        play();
        // startGame deleted the stored settings, so this is the first-launch default.
        assertTrue(game.getPrefs().getBoolean("sfxon"));
        press(SFX);
        assertFalse(game.getPrefs().getBoolean("sfxon"));
        press(JUMP);
        // With sound off the jump plays nothing, though the JUMP press still reaches the game.
        verify(sound("jump.wav"), never()).play();
        press(SFX);
        assertTrue(game.getPrefs().getBoolean("sfxon"));
    }

    @Test
    public void pauseFreezesTheWorldAndItsButtonsPlayReplayAndExit() throws Exception {
        play();
        Body bar = bars().get(0).getBody();
        press(PAUSE);
        assertEquals(GameScreen.State.PAUSED, state());
        float x = bar.getPosition().x;
        frames(30);
        // While paused, 30 frames leave the bar where it was.
        assertEquals(x, bar.getPosition().x, 0f);

        press(PLAY);
        assertEquals(GameScreen.State.RUNNING, state());
        frames(30);
        assertTrue(bar.getPosition().x != x);

        press(PAUSE);
        frames(1);
        press(EXIT);
        // exit() is overridden, so the game keeps running and REPLAY can still be pressed.
        assertTrue(exitAsked);
        GameScreen paused = screen();
        press(REPLAY);
        assertNotSame(paused, screen());
        assertEquals(GameScreen.State.READY, state());
        // Of the five presses in this test, three must play the button sound.
        verify(sound("button.wav"), times(3)).play();
    }
}
