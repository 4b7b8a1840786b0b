package lorlenex.movements;

import com.shavenpuppy.jglib.util.Util;

import lorlenex.Moveable;
import lorlenex.Movement;
import lorlenex.MovementFeature;
import lorlenex.Lorlenex;

/**
 * Walk randomly around
 */
public class RandomMovementFeature extends MovementFeature {

    private static final long serialVersionUID = 1L;

    /** The minimum distance from the edge we must be to bounce off */
    private static final int INSET = 8;

    /** Number of ticks between direction changes */
    private int moveAmount;

    /** Number of ticks between moves */
    private int delayAmount;

    /**
     * Alternates moving in a random axis direction for about moveAmount ticks with standing still
     * for delayAmount ticks. While moving, it reverses off the inset band.
     */
    protected class RandomMovementInstance extends MovementFeature.MovementInstance {

        /** Are we in the delay state? */
        private boolean delay;

        /** Tick counter */
        private int moveTick;

        protected RandomMovementInstance(Moveable gidrah) {
            super(gidrah);
        }

        public void tick(Moveable gidrah) {

            // Walk in a given direction
            moveTick++;
            // The current velocity is read up front because the move phase tests the next step
            // with it.
            float vx = gidrah.getVX();
            float vy = gidrah.getVY();
            if (delay) {
                if (moveTick < delayAmount) {
                    return;
                }
                delay = false;
                moveTick = 0;

                // Choose a direction
                switch (Util.random(0, 3)) {
                case 0: // left
                    vx = -getSpeed();
                    vy = 0;
                    gidrah.setFacing(-1);
                    break;
                case 1: // right
                    vx = getSpeed();
                    vy = 0;
                    gidrah.setFacing(1);
                    break;
                case 2: // up
                    vx = 0;
                    vy = -getSpeed();
                    break;
                case 3: // down
                    vx = 0;
                    vy = getSpeed();
                    break;
                }
                gidrah.setVelocity(vx, vy);
            } else {
                // Make sure we keep inside the playfield, avoiding the edge
                // zone.
                if (gidrah.getX() + vx < gidrah.getRadius() + INSET ||
                    gidrah.getY() + vy < gidrah.getRadius() + INSET ||
                    gidrah.getX() + vx > Lorlenex.getWidth() - gidrah.getRadius() - INSET ||
                    gidrah.getY() + vy > Lorlenex.getHeight() - gidrah.getRadius() - INSET) {
                    // Reversing both components sends the gidrah back along its path. The reversed
                    // step is not retested this tick, so a gidrah already inside the band flips
                    // again on the next tick.
                    vx = -vx;
                    vy = -vy;
                    gidrah.setVelocity(vx, vy);
                }
                // Bounces do not reset the counter, so a bounce does not lengthen the move phase.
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
        return new RandomMovementInstance(gidrah);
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
        return 0;
    }

    /* (non-Javadoc)
     * @see lorlenex.MovementFeature#getSpawnType()
     */
    public String getSpawnType() {
        return "random";
    }

    /* (non-Javadoc)
     * @see lorlenex.MovementFeature#getDifficulty()
     */
    public int getDifficulty() {
        return 0;
    }

}
