/*
 * Turns Box2D contacts involving the carny into game events. Meeting a BAR_BIT fixture calls
 * landOnBar on that bar, and parting from it calls leaveBar. Meeting a BOTTOM_BIT or CLOUDRAIN_BIT
 * fixture calls dead on the carny, and meeting LASTGROUND_BIT calls won. The two category bit sets
 * are ORed into one key, so a pair matches the same case whichever fixture Box2D reports as A;
 * userData then picks the fixture with the wanted category to reach its object.
 */
package com.belsarex.rustycarnival.World;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.belsarex.rustycarnival.Bodies.Bars.Platforms;
import com.belsarex.rustycarnival.Bodies.Carny;

/**
 * Tells the two fixtures of a contact apart by their category bits and reaches the bodies' objects
 * through the fixtures' user data.
 */
public class WorldContactListener implements ContactListener {

    @Override
    public void beginContact(Contact contact) {
        Fixture fixA = contact.getFixtureA();
        Fixture fixB = contact.getFixtureB();
        // The key is unique for a pair only while each category constant is its own single bit;
        // unlisted pairs, such as two bars, fall through and do nothing.
        switch (fixA.getFilterData().categoryBits | fixB.getFilterData().categoryBits) {
            case Constants.CARNY_BIT | Constants.BAR_BIT:
                ((Platforms) userData(Constants.BAR_BIT, fixA, fixB)).landOnBar();
                break;
            case Constants.CARNY_BIT | Constants.BOTTOM_BIT:
            case Constants.CARNY_BIT | Constants.CLOUDRAIN_BIT:
                ((Carny) userData(Constants.CARNY_BIT, fixA, fixB)).dead();
                break;
            case Constants.CARNY_BIT | Constants.LASTGROUND_BIT:
                ((Carny) userData(Constants.CARNY_BIT, fixA, fixB)).won();
                break;
        }
    }

    @Override
    public void endContact(Contact contact) {
        Fixture fixA = contact.getFixtureA();
        Fixture fixB = contact.getFixtureB();
        // Only the bar pair is handled on end, so landOnBar and leaveBar come paired per contact
        // while dead and won fire from begin alone.
        if ((fixA.getFilterData().categoryBits | fixB.getFilterData().categoryBits) == (Constants.CARNY_BIT | Constants.BAR_BIT)) {
            ((Platforms) userData(Constants.BAR_BIT, fixA, fixB)).leaveBar();
        }
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
    }

    /**
     * The user data of the fixture of the pair that has the given category.
     */
    private Object userData(short categoryBits, Fixture fixA, Fixture fixB) {
        // Chooses fixA when its category equals the wanted one, else fixB; callers ask only after
        // the key proved one of them has it, and their casts need that fixture's user data to be
        // the matching object.
        return (fixA.getFilterData().categoryBits == categoryBits ? fixA : fixB).getUserData();
    }
}
