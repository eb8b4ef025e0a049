/*
 * Spawns and recycles Box2D platform bars ahead of the player body as it moves right along x. Each
 * update turns the body's x position into a meter count and picks a weighted table of bar kinds
 * for that distance. When the meter rises by exactly one onto certain marks, it spawns batches of
 * ten bars, 2 units apart at random heights, and later also removes the oldest ten. Bars sit in
 * platformsArray in spawn order, which both updateBars and render walk each frame.
 */
package com.belsarex.rustycarnival.World;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.belsarex.rustycarnival.Bodies.Bars.Blbar;
import com.belsarex.rustycarnival.Bodies.Bars.Bmbar;
import com.belsarex.rustycarnival.Bodies.Bars.Bsbar;
import com.belsarex.rustycarnival.Bodies.Bars.Bxsbar;
import com.belsarex.rustycarnival.Bodies.Bars.Lbar;
import com.belsarex.rustycarnival.Bodies.Bars.Mbar;
import com.belsarex.rustycarnival.Bodies.Bars.Platforms;
import com.belsarex.rustycarnival.Bodies.Bars.Sbar;
import com.belsarex.rustycarnival.Bodies.Bars.Xsbar;
import com.belsarex.rustycarnival.Bodies.Carny;
import com.belsarex.rustycarnival.Screens.GameScreen;

public class BarGenerator {
    private World world;
    private SpriteBatch batch;
    private GameScreen screen;
    private Carny carny;
    /**
     * The x of the most recently spawned bar; starting at 6 puts the first bar at 8 and each later
     * one 2 units further on.
     */
    private float updatedXPos = 6f;
    private float yPos;
    private int[] currentArray;
    private int previousMeter, metersAway;
    private Array<Platforms> platformsArray;
    private int[] array1, array2, array3, array4, array5, array6, array7, array8;
    private boolean createdBars = false;
    /**
     * The second batch is spawned when the meter reaches 5; createAt never changes.
     */
    private int createAt = 5;
    /**
     * Meter mark for the next spawn-and-remove batch; it grows by 10 after each one, so batches
     * run at meters 15, 25, 35 and so on.
     */
    private int destroyAt = 15;


    public BarGenerator(GameScreen screen){

        this.screen = screen;
        this.world = screen.getWorld();
        this.batch = screen.getBatch();
        this.carny = screen.getCarny();
        // Starting at -1 lets the opening batch fire on the first update, when the meter is 0.
        previousMeter = -1;
        metersAway = 0;

        // Each array is a weighted pool in which a bar kind's chance is its count over the length;
        // in array1, kind 1 appears 4 times out of 12. Later arrays shift toward higher kinds.
        array1 = new int[]{1, 1, 1, 1, 2, 2, 2, 3, 3, 4, 4, 5};
        array2 = new int[]{2, 2, 2, 2, 3, 3, 3, 4, 4, 5, 5, 6};
        array3 = new int[]{3, 3, 3, 3, 4, 4, 4, 5, 5, 6, 6, 7};
        array4 = new int[]{4, 4, 4, 4, 5, 5, 5, 6, 6, 7, 7, 8};
        array5 = new int[]{4, 5, 5, 5, 6, 6, 6, 7, 7, 8};
        array6 = new int[]{4, 6, 6, 6, 7, 7, 7, 8};
        array7 = new int[]{4, 7, 7, 7, 8, 8, 8};
        array8 = new int[]{4, 8, 8, 8, 8};

        platformsArray = new Array<Platforms>();

    }

    public void update(float dt) {

        // Meter and table must be current before any spawn below, because barSpawn reads
        // currentArray.
        posToMeters();
        pickClass();

//meter -1 to 0 create
        if(previousMeter == -1 && metersAway ==0) {

            createdBars = true;

            // The opening batch puts ten bars at x 8, 10, ..., 26.
            for(int i = 0; i < 10; i++) {
                updatedXPos += 2f;
                pickYPos();
                barSpawn();
            }
            createdBars = false;
        }

//up to createAt; createAt to createAt + the next 10 meters
        if(previousMeter == metersAway-1 && metersAway == createAt) {

            createdBars = true;

            for(int i = 0; i < 10; i++) {
                updatedXPos += 2f;
                pickYPos();
                barSpawn();
            }
            createdBars = false;
        }

        // spawn ten bars ahead and remove the ten oldest
        if(previousMeter == metersAway-1 && metersAway == destroyAt && destroyAt < 994) {

            for(int i = 0; i < 10; i++) {
                updatedXPos += 2f;
                pickYPos();
                barSpawn();
                // Index 0 is removed because bars are appended with increasing x, so the first one
                // is furthest behind; its body is destroyed before the entry leaves the array.
                platformsArray.first().destroyBody();
                platformsArray.removeIndex(0);
            }

            destroyAt += 10;
        }

        updateBars(dt);
        // Stored after all checks so that the next frame can detect a one-meter step.
        previousMeter = metersAway;
    }


    public void updateBars(float delta) {
        for (Platforms myBar: platformsArray) {
            myBar.update(delta);
        }

    }

    private void posToMeters() {
        if (carny.getCbody().getPosition().x < 6f) {
            metersAway = 0;
        } else {
            // Each meter is 2 world units past x 6, truncated; for example, x 37 gives (37-6)/2 =
            // 15.5, which becomes meter 15.
            metersAway = (int) ((carny.getCbody().getPosition().x - 6f) / 2f);
        }

        // The cap of 1000 keeps the meter inside the last table's range.
        if(metersAway > 1000) {
            metersAway = 1000;
        }
    }


    /**
     * Maps meter ranges to tables, and any value outside 0 to 1000 also falls back to array8.
     */
    private void pickClass() {
        if (metersAway >= 0 && metersAway <= 100) {
            currentArray = array1;
        } else if (metersAway >=101 && metersAway <= 200) {
            currentArray = array2;
        } else if (metersAway >=201 && metersAway <= 300) {
            currentArray = array3;
        } else if (metersAway >=301 && metersAway <= 400) {
            currentArray = array4;
        } else if (metersAway >=401 && metersAway <= 550) {
            currentArray = array5;
        } else if (metersAway >=551 && metersAway <= 700) {
            currentArray = array6;
        } else if (metersAway >=701 && metersAway <= 850) {
            currentArray = array7;
        } else if (metersAway >=851 && metersAway <= 1000) {
            currentArray = array8;
        } else {
            currentArray = array8;
        }
    }

    private void pickYPos() {
        // Height is a uniform random float between 1 and 2.5 world units, used by the next
        // barSpawn call.
        yPos = MathUtils.random(1f, 2.5f);
    }

    private void barSpawn() {
        // Kinds 1 to 8 map to the eight bar classes, and every table holds only values 1 to 8, so
        // one case always matches.
        switch (getRandom(currentArray)) {
            case 1:
                platformsArray.add(new Lbar(world, updatedXPos, yPos, screen));
                break;
            case 2:
                platformsArray.add(new Mbar(world, updatedXPos, yPos, screen));
                break;
            case 3:
                platformsArray.add(new Sbar(world, updatedXPos, yPos, screen));
                break;
            case 4:
                platformsArray.add(new Xsbar(world, updatedXPos, yPos, screen));
                break;
            case 5:
                platformsArray.add(new Blbar(world, updatedXPos, yPos, screen));
                break;
            case 6:
                platformsArray.add(new Bmbar(world, updatedXPos, yPos, screen));
                break;
            case 7:
                platformsArray.add(new Bsbar(world, updatedXPos, yPos, screen));
                break;
            case 8:
                platformsArray.add(new Bxsbar(world, updatedXPos, yPos, screen));
                break;
        }

    }


    private static int getRandom(int[] array) {
        // MathUtils.random(int, int) includes both ends, so length-1 is the last valid index.
        int random = MathUtils.random(0, array.length-1);
        return array[random];
    }

    public void render() {
        for(Platforms myBar: platformsArray) {
            myBar.draw(batch);
        }
    }

    public Array<Platforms> getPlatformsArray() {
        return platformsArray;
    }

    public int getMetersAway() {
        return metersAway;
    }


}
