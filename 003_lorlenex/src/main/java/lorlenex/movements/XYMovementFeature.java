package lorlenex.movements;

import lorlenex.GameScreen;
import lorlenex.Moveable;
import lorlenex.Movement;
import lorlenex.MovementFeature;

/**
 * A movement that has the gidrah move horizontally, vertically or diagonally towards its target
 */
public class XYMovementFeature extends MovementFeature {

    private static final long serialVersionUID = 1L;

    /** Number of ticks between direction changes */
    private int moveAmount;

    /** Number of ticks between moves */
    private int delayAmount;

    /** Whether we target other enemies i.e. we are happy to attack each other */
    private boolean targetEnemies;

    /**
     * Steps toward the target on both axes at once at full speed per axis, so it moves diagonally
     * unless lined up. Moving and still phases alternate as moveAmount and delayAmount set.
     */
    protected class XYMovementInstance extends MovementFeature.MovementInstance {

        /** Are we in the delay state? */
        private boolean delay;

        /** Tick counter */
        private int moveTick;

        /** Target gidrah. May be the player. */
        private Moveable target;

        protected XYMovementInstance(Moveable gidrah) {
            super(gidrah);
        }

        /**
         * The first tick picks a target and zeroes velocity while still in the move phase. The
         * gidrah therefore stands still for about moveAmount ticks before its first direction is
         * chosen.
         */
        public void tick(Moveable gidrah) {
            if (target == null || !target.isActive()) {
                // Zeroed first so the gidrah stays still if no target is found.
                gidrah.setVelocity(0.0f, 0.0f);
                chooseTarget();

                // Could be no valid target
                if (target == null) {
                    return;
                }
            }

            moveTick++;
            if (delay) {
                if (moveTick < delayAmount) {
                    // Velocity is zeroed on every still tick, cancelling any velocity set
                    // elsewhere during the wait.
                    gidrah.setVelocity(0.0f, 0.0f);
                    return;
                }
                delay = false;
                moveTick = 0;

                // Choose a direction
                float vx = 0;
                float vy = 0;
                if (target.getX() < gidrah.getX()) {
                    vx = -getSpeed();
                    gidrah.setFacing(-1);
                } else if (target.getX() > gidrah.getX()) {
                    vx = getSpeed();
                    gidrah.setFacing(1);
                }

                if (target.getY() < gidrah.getY()) {
                    vy = -getSpeed();
                } else if (target.getY() > gidrah.getY()) {
                    vy = getSpeed();
                }
                gidrah.setVelocity(vx, vy);
            } else {
                // The direction picked at the end of the wait is kept for the whole move phase. A
                // moving target is only tracked again after the next wait.
                if (moveTick < moveAmount) {
                    return;
                }
                delay = true;
                moveTick = 0;
                gidrah.setVelocity(0.0f, 0.0f);
            }
        }

        /**
         * A target is kept until it becomes inactive. An enemy pick can be null, which leaves the
         * gidrah idle.
         */
        private void chooseTarget() {
            if (targetEnemies) {
                target = GameScreen.getRandomGidrah();
            } else {
                target = GameScreen.getPlayer();
            }
        }
    }

    public XYMovementFeature() {
        super();
    }

    public XYMovementFeature(String name) {
        super(name);
    }

    /* (non-Javadoc)
     * @see lorlenex.MovementFeature#spawn(lorlenex.Moveable)
     */
    public Movement spawn(Moveable gidrah) {
        return new XYMovementInstance(gidrah);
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
        return 10;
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
