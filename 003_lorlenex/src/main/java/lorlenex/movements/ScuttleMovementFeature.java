package lorlenex.movements;

import com.shavenpuppy.jglib.sprites.AnimatedAppearanceResource;
import com.shavenpuppy.jglib.util.Util;

import net.puppygames.applet.Game;

import lorlenex.GameScreen;
import lorlenex.Moveable;
import lorlenex.Movement;
import lorlenex.MovementFeature;

/**
 * Scuttles to a point around the player, stops until its appearance has
 * finished, then chooses another point.
 */
public class ScuttleMovementFeature extends MovementFeature {

    private static final long serialVersionUID = 1L;

    /** The gidrah won't head for a point nearer the player than this */
    private static final float MIN_DISTANCE = 32.0f;

    /** The approximate distance from the player that the gidrah will appear */
    private float distance;

    /** Resource name for still appearance */
    private String stillAppearance;

    /** The still appearance itself */
    private transient AnimatedAppearanceResource stillAppearanceResource;

    /**
     * Runs to a target, stops and shows the still appearance, then waits for the gidrah to report
     * event 2 before picking the next target.
     */
    protected class ScuttleMovementInstance extends MovementFeature.MovementInstance {

        /** Tick counter */
        private int tick;

        /** X/Y velocities */
        private float vx, vy;

        /** Distance to the current target */
        private float dist;

        /** Delay state */
        private boolean delay;

        protected ScuttleMovementInstance(Moveable gidrah) {
            super(gidrah);
        }

        private void chooseTarget() {
            float tx, ty;

            // dist starts at zero, so the first target is anywhere on screen. After that it holds
            // the last leg's length. That length minus the player's accumulated multiplier sets
            // the radius around the player, never below MIN_DISTANCE.
            if (dist != 0.0f) {
                // Random point around the player, trying a few times to keep
                // it inside the screen
                int count = 0;
                // Tries up to three angles. If all of them fall within 16 of an edge, the last
                // point is used anyway.
                do {
                    final double angle = Math.random() * Math.PI * 2.0f;
                    // Example: last leg 100 and multiplier 20 give radius 80. Multiplier 80 would
                    // give 20, which is raised to 32.
                    tx = GameScreen.getPlayer().getX() + (float) Math.cos(angle) * Math.max(MIN_DISTANCE, dist - GameScreen.getPlayer().getAccumulatedMultiplier());
                    ty = GameScreen.getPlayer().getY() + (float) Math.sin(angle) * Math.max(MIN_DISTANCE, dist - GameScreen.getPlayer().getAccumulatedMultiplier());

                } while (++count < 3 && (tx < 16 || ty < 16 || tx > Game.getWidth() - 16 || ty > Game.getHeight()
                        - 16));
            } else {
                // Random choice somewhere on the screen
                tx = Util.random(16, Game.getWidth() - 16);
                ty = Util.random(16, Game.getHeight() - 16);
            }

            // Calculate difference to that point
            vx = tx - gidrah.getX();
            vy = ty - gidrah.getY();
            // The 0.001 keeps dist above zero, so the division below is defined when the target is
            // the gidrah's own position. Example: offsets 30 and 40 give a dist of about 50.
            dist = (float) Math.sqrt(vx * vx + vy * vy + 0.001);
            // Set velocity
            gidrah.setVelocity(vx * getSpeed() / dist, vy * getSpeed() / dist);
            // Leg length in ticks, truncated. Example: dist 50 at speed 3 gives 16.
            tick = (int) (dist / getSpeed());
            // Turn off delay
            delay = false;
        }

        /**
         * A new instance has tick 0 and no delay, so its first tick stops it and waits for event 2
         * before any target is chosen.
         */
        public void tick(Moveable gidrah) {

            // If we are delayed...
            if (delay) {
                // ...wait for the appearance to finish (event 2)
                if (gidrah.getEvent() != 2) {
                    return;
                }

                // ...clear the event and choose a target
                gidrah.setEvent(0);
                chooseTarget();
            }

            // Also runs on the tick a target was just chosen, so that tick counts toward the leg.
            tick--;
            if (tick <= 0) {
                delay = true;
                gidrah.setVelocity(0.0f, 0.0f);
                // Change to still appearance
                gidrah.setAppearance(stillAppearanceResource);
            }

        }
    }

    public ScuttleMovementFeature() {
        super();
    }

    public ScuttleMovementFeature(String name) {
        super(name);
    }

    /* (non-Javadoc)
     * @see lorlenex.MovementFeature#spawn(lorlenex.Moveable)
     */
    public Movement spawn(Moveable gidrah) {
        return new ScuttleMovementInstance(gidrah);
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
        return 20;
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
        return 1;
    }

}
