package lorlenex.movements;

import com.shavenpuppy.jglib.util.Util;

import lorlenex.Moveable;
import lorlenex.Movement;
import lorlenex.MovementFeature;
import lorlenex.Lorlenex;

/**
 * Walks around the perimeter of the screen
 */
public class PerimeterMovementFeature extends MovementFeature {

    private static final long serialVersionUID = 1L;

    /** The distance from the edge that we consider to be "on the edge" */
    private static final int INSET = 8;

    /** 1 = clockwise, -1 = anticlockwise */
    private int turn;

    /** Whether to use diagonals */
    private boolean diagonal;

    /**
     * Walks the screen edge, changing direction by turn steps whenever the next step would enter
     * the inset band.
     */
    protected class PerimeterMovementInstance extends MovementFeature.MovementInstance {

        /**
         * No velocity is set here. The still gidrah meets the zero-velocity test on its first
         * tick, which turns it and sets a velocity.
         */
        private int direction = Util.random(0, 3);

        protected PerimeterMovementInstance(Moveable gidrah) {
            super(gidrah);
        }

        /**
         * Straight moves: 0 is +x, 1 is -y, 2 is -x, 3 is +y, so turn 1 steps +x, -y, -x, +y.
         * Diagonal directions cover one quadrant each. Facing is set only when there is an x
         * component, so vertical moves keep the old facing.
         */
        private void setDirection() {
            if (diagonal) {
                switch (direction) {
                case 0:
                    gidrah.setVelocity(getSpeed(), getSpeed());
                    gidrah.setFacing(1);
                    break;
                case 1:
                    gidrah.setVelocity(-getSpeed(), getSpeed());
                    gidrah.setFacing(-1);
                    break;
                case 2:
                    gidrah.setVelocity(-getSpeed(), -getSpeed());
                    gidrah.setFacing(-1);
                    break;
                case 3:
                    gidrah.setVelocity(getSpeed(), -getSpeed());
                    gidrah.setFacing(1);
                    break;
                }
            } else {
                switch (direction) {
                case 0:
                    gidrah.setVelocity(getSpeed(), 0.0f);
                    gidrah.setFacing(1);
                    break;
                case 1:
                    gidrah.setVelocity(0.0f, -getSpeed());
                    break;
                case 2:
                    gidrah.setVelocity(-getSpeed(), 0.0f);
                    gidrah.setFacing(-1);
                    break;
                case 3:
                    gidrah.setVelocity(0.0f, getSpeed());
                    break;
                }
            }
        }

        /**
         * The test uses the position after the next step against bounds shrunk by radius plus
         * INSET. Only one turn happens per tick, so a corner may take several ticks. With turn -1,
         * direction 0 becomes (-1 % 4 + 4) % 4 = 3. With turn 0, the direction never changes.
         */
        public void tick(Moveable gidrah) {
            // Sit on the edge of the screen moving around, turning when we come
            // to a corner.
            // As soon as we hit the "INSET" region, turn.
            if (gidrah.getX() + gidrah.getVX() < gidrah.getRadius() + INSET ||
                gidrah.getY() + gidrah.getVY() < gidrah.getRadius() + INSET ||
                gidrah.getX() + gidrah.getVX() > Lorlenex.getWidth() - gidrah.getRadius() - INSET ||
                gidrah.getY() + gidrah.getVY() > Lorlenex.getHeight() - gidrah.getRadius() - INSET ||
                gidrah.getVX() == 0.0f && gidrah.getVY() == 0.0f) {
                // Keep the direction in 0..3 even when turning anticlockwise
                direction = ((direction + turn) % 4 + 4) % 4;
                setDirection();
            }
        }
    }

    /* (non-Javadoc)
     * @see lorlenex.MovementFeature#spawn(lorlenex.Moveable)
     */
    public Movement spawn(Moveable gidrah) {
        return new PerimeterMovementInstance(gidrah);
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
        return 2;
    }

    /* (non-Javadoc)
     * @see lorlenex.MovementFeature#getScore()
     */
    public int getScore() {
        return 15;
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
