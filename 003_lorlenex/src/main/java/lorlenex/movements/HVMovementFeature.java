/*
 * Makes a gidrah alternate between standing still and running straight along one axis toward the
 * player. spawn gives each gidrah its own HVMovementInstance. Its tick runs once per game tick and
 * counts ticks in moveTick against the feature's shared moveAmount and delayAmount, switching a
 * delay flag between the two phases. The other getters return fixed values.
 */
package lorlenex.movements;

import lorlenex.GameScreen;
import lorlenex.Moveable;
import lorlenex.Movement;
import lorlenex.MovementFeature;

/**
 * A movement that has the gidrah moves up/down and left/right in 90 degree increments
 */
public class HVMovementFeature extends MovementFeature {

    private static final long serialVersionUID = 1L;

    /** Number of ticks between direction changes */
    private int moveAmount;

    /** Number of ticks between moves */
    private int delayAmount;

    /**
     * Holds the per-gidrah phase and counter, so gidrahs spawned from one feature switch phases
     * independently.
     */
    protected class HVMovementInstance extends MovementFeature.MovementInstance {

        /** Are we in the delay state? */
        private boolean delay;

        /** Tick counter */
        private int moveTick;

        protected HVMovementInstance(Moveable gidrah) {
            super(gidrah);
        }

        public void tick(Moveable gidrah) {
            // The count rises before the test, so with delayAmount 3 the wait returns twice and a
            // new direction is chosen on the third tick after the reset.
            moveTick++;
            if (delay) {
                if (moveTick < delayAmount) {
                    return;
                }
                delay = false;
                moveTick = 0;

                // Choose a direction
                float vx = gidrah.getVX();
                float vy = gidrah.getVY();
                // Picks horizontal or vertical with equal chance and zeroes the other axis, so
                // movement is never diagonal.
                if (Math.random() < 0.5) {
                    // If the player's coordinate equals the gidrah's on the chosen axis, neither
                    // branch runs and that axis keeps its velocity from the line above.
                    if (GameScreen.getPlayer().getX() < gidrah.getX()) {
                        vx = -getSpeed();
                        gidrah.setFacing(-1);
                    } else if (GameScreen.getPlayer().getX() > gidrah.getX()) {
                        vx = getSpeed();
                        gidrah.setFacing(1);
                    }

                    vy = 0.0f;
                } else {
                    if (GameScreen.getPlayer().getY() < gidrah.getY()) {
                        vy = -getSpeed();
                    } else if (GameScreen.getPlayer().getY() > gidrah.getY()) {
                        vy = getSpeed();
                    }
                    vx = 0.0f;
                }
                gidrah.setVelocity(vx, vy);
            } else {
                // delay starts false, so a new gidrah begins in the move phase with whatever
                // velocity it already has.
                if (moveTick < moveAmount) {
                    return;
                }
                delay = true;
                moveTick = 0;
                gidrah.setVelocity(0.0f, 0.0f);
            }
        }
    }

    /* (non-Javadoc)
     * @see lorlenex.MovementFeature#spawn(lorlenex.Moveable)
     */
    public Movement spawn(Moveable gidrah) {
        return new HVMovementInstance(gidrah);
    }

    /* (non-Javadoc)
     * @see lorlenex.MovementFeature#getArmour()
     */
    public int getArmour() {
        return 0;
    }

    /* (non-Javadoc)
     * @see lorlenex.MovementFeature#getHitPoints()
     */
    public int getHitPoints() {
        return 0;
    }

    /* (non-Javadoc)
     * @see lorlenex.MovementFeature#getScore()
     */
    public int getScore() {
        return 5;
    }

    /* (non-Javadoc)
     * @see lorlenex.MovementFeature#getSpawnType()
     */
    public String getSpawnType() {
        return "edge";
    }

    /* (non-Javadoc)
     * @see lorlenex.MovementFeature#getDifficulty()
     */
    public int getDifficulty() {
        return 1;
    }

}
