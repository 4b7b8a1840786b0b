package invaders.behaviours;

import com.shavenpuppy.jglib.Resources;

import invaders.Behaviour;
import invaders.EnemyBullet;
import invaders.EnemyBulletFeature;
import invaders.GameScreen;
import invaders.Gidrah;
import invaders.LayersFeature;
import invaders.SFX;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

import net.puppygames.applet.Game;
import net.puppygames.applet.effects.Emitter;
import net.puppygames.applet.effects.EmitterFeature;

/*
 * Centipede AI:
 * - Come down in chunks, moving side to side and worming down
 * - Each hit has a chance to make a segment morph into a pod
 * - Segments reverse direction when they meet a pod
 */
public class Centipede extends Behaviour {
	
	/** SUID */
	private static final long serialVersionUID = 1L;

	/** Tracks last initial row */
	private static int lastInitialRow;
	
	/** Current initial position within an initial row */
	private static int initialPosition;
	
	/** Used to quantize the whole screen */
	private static final int GRID_WIDTH = 40;
	
	/** Used to quantize the whole screen (always square) */
	private static final int GRID_HEIGHT = 40;

	/** The grid! Stores where pods are. */
	private static final boolean[] GRID = new boolean[GRID_WIDTH * GRID_HEIGHT];
	
	/** Speed */
	private float speed;
	
	/** Time before a pod bursts */
	private int podTime;
	
	/** Name of the pod appearance */
	private String podAppearance;

	/** Name of the pod bomb */
	private String podBomb;
	
	/** Name of the pod emitter */
	private String podEmitter;
	
	/** Pod appearance feature */
	private transient LayersFeature podAppearanceResource;

	/** Pod bomb */
	private transient EnemyBulletFeature podBombFeature;
	
	/** Pod emitter */
	private transient EmitterFeature podEmitterFeature;
	
	/**
	 * I am centipedes!
	 */
	private static class Instance extends Behaviour.Instance implements Compass {
		/** SUID */
		private static final long serialVersionUID = 1L;

		/** Behaviour */
		private transient Centipede behaviour;

		/** dx quant */
		private float dx;

		/** Descent */
		private float descent;

		/** My position in an initial row */
		private int pos;
		
		/**
		 * Constructor for Instance
		 * @param behaviour
		 * @param gidrah
		 */
		public Instance(Centipede behaviour, Gidrah gidrah) {
			super(gidrah);
			this.behaviour = behaviour;

			// Even initial rows move right and odd rows move left.
			if (gidrah.getInitialRow() % 2 == 0) {
				dx = behaviour.speed;
			} else {
				dx = -behaviour.speed;
			}

			gidrah.setAutoRemove(false);
			
			// Successive gidrahs in the same initial row are numbered 1, 2, 3 and so on. This
			// relies on them being created row by row. The counters are static, so all centipedes
			// share them until reset().
			if (Centipede.lastInitialRow != gidrah.getInitialRow()) {
				lastInitialRow = gidrah.getInitialRow();
				initialPosition = 1;
			} else {
				initialPosition++;
			}

			pos = initialPosition;
		}

		/* (non-Javadoc)
		 * @see invaders.Behaviour.Instance#init()
		 */
		@Override
		public void init() {
			float y = Game.getScale() - 80;
			float x;
			if (dx > 0) {
				// Segments queue off screen one diameter apart behind the edge they enter from.
				// Example: radius 8, pos 3, moving right gives x = -48.
				x = -pos * gidrah.getRadius() * 2;
			} else {
				x = Game.getScale() + pos * gidrah.getRadius() * 2;
			}
			gidrah.setLocation(x, y);
		}

		/* (non-Javadoc)
		 * @see invaders.Behaviour.Instance#doTick()
		 */
		@Override
		protected void doTick() {
			float x = gidrah.getX();
			float y = gidrah.getY();

			// While descending, the segment drops 2 × speed per tick. Below -2r it wraps to the
			// top. Near the bottom it keeps falling another 100. Landing on a pod adds one more
			// diameter.
			if (descent > 0) {
				y -= behaviour.speed * 2;
				descent -= behaviour.speed * 2;
				if (descent <= 0.0f) {
					if (y < -gidrah.getRadius() * 2) {
						y = Game.getScale() + gidrah.getRadius() * 2;
						descent = 0;
					} else if (y <= gidrah.getRadius() + 10) {
						descent = 100;
					} else if (isPodAt(x, y)) {
						descent = gidrah.getRadius() * 2;
					}
				}
			} else {
				float ddx = dx;
				x += ddx;

				// The dx sign test stops a segment that has already turned from reversing again.
				// Example: speed 2, r 8, x 7 gives an overshoot of 1, so y drops by 1 and x is
				// clamped to 8.
				if (x < gidrah.getRadius() && dx < 0) {
					descent = gidrah.getRadius() * 2;
					dx = -dx;
					y -= behaviour.speed - (gidrah.getRadius() - x);
					x = gidrah.getRadius();
				} else if (x > Game.getScale() - gidrah.getRadius() && dx > 0) {
					descent = gidrah.getRadius() * 2;
					dx = -dx;
					y -= behaviour.speed - (x - (Game.getScale() - gidrah.getRadius()));
					x = Game.getScale() - gidrah.getRadius();
				} else if (isPodAt(x + ddx, y)) {
					descent = gidrah.getRadius() * 2;
					dx = -dx;
					y -= behaviour.speed;
				}
			}

			gidrah.setLocation(x, y);
		}

		@Override
		public void onDamaged() {
			// Each damage event has an even chance of turning this segment into a pod.
			if (Math.random() < 0.5) {
				morphIntoPod();
			}
		}

		@Override
		public float getVX() {
			return dx;
		}

		/**
		 * Custom write, stores the behaviour by name
		 * @param stream
		 * @throws IOException
		 */
		private void writeObject(ObjectOutputStream stream) throws IOException {
			stream.defaultWriteObject();

			// behaviour is transient, so its name is written after the default fields and is
			// looked up again on read.
			stream.writeUTF(behaviour.getName());
		}

		/**
		 * Custom read, looks the behaviour up by name
		 * @param stream
		 * @throws IOException
		 * @throws ClassNotFoundException
		 */
		private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
			stream.defaultReadObject();

			try {
				behaviour = (Centipede) Resources.get(stream.readUTF());
			} catch (IOException e) {
				throw e;
			} catch (Exception e) {
				// Failures that are not IOExceptions, such as a cast failure, are rethrown as
				// IOException with only the message.
				throw new IOException(e.getMessage());
			}
		}
		
		private void morphIntoPod() {
			// The grid cell is fixed at the moment of morphing. The pod never moves afterwards.
			gidrah.setBehaviour(new PodInstance(behaviour, gidrah, getQuantizedX(gidrah.getX()), getQuantizedY(gidrah.getY())));
		}
		
	}

	/**
	 * Quantize a position
	 * @param x
	 * @return a quantum X
	 */
	private static int getQuantizedX(float x) {
		// This rounds to the nearest grid square. With scale 800 a square is 20, and x = 29 gives
		// (29 + 10) / 20 = 1. Both casting and dividing truncate toward zero, so x = -15 also
		// gives 0. A scale below 40 makes the square size 0 and this division throws.
		int gridSquareWidth = Game.getScale() / GRID_WIDTH;
		int xx = (int) x + gridSquareWidth / 2;
		xx /= gridSquareWidth;
		return xx;
	}
	
	/**
	 * Quantize a position
	 * @param y
	 * @return a quantum Y
	 */
	private static int getQuantizedY(float y) {
		int gridSquareHeight = Game.getScale() / GRID_HEIGHT;
		int yy = (int) y + gridSquareHeight / 2;
		yy /= gridSquareHeight;
		return yy;
	}
	
	/**
	 * Check if a pod exists at the given location
	 * @param x
	 * @param y
	 * @return true if a pod is there
	 */
	private static boolean isPodAt(float x, float y) {
		int xx = getQuantizedX(x);
		int yy = getQuantizedY(y);
		
		int idx = getGridIndex(xx, yy);
		if (idx == -1) {
			return false;
		}
		return GRID[idx];
	}
	
	/**
	 * Get a grid index
	 * @param xx
	 * @param yy
	 * @return the index, or -1 if outside the grid
	 */
	private static int getGridIndex(int xx, int yy) {
		// Cells outside the grid return -1, and callers treat that as "no pod".
		if (xx < 0 || xx >= GRID_WIDTH || yy < 0 || yy >= GRID_HEIGHT) {
			return -1;
		}

		// Row-major layout, 40 cells per row.
		return xx + (yy * GRID_WIDTH);
	}
	
	/**
	 * Instance of a pod
	 */
	private static class PodInstance extends Behaviour.Instance implements Compass {
		/** SUID */
		private static final long serialVersionUID = 1L;

		/** Behaviour */
		private transient Centipede behaviour;

		/** X pos in the grid */
		private int gridx;
		
		/** Y pos in the grid */
		private int gridy;
		
		/** Internal timer */
		private int tick;
		
		/**
		 * Constructor for PodInstance
		 * @param behaviour
		 * @param gidrah
		 * @param gridx
		 * @param gridy
		 */
		public PodInstance(Centipede behaviour, Gidrah gidrah, int gridx, int gridy) {
			super(gidrah);
			this.behaviour = behaviour;
			this.gridx = gridx;
			this.gridy = gridy;
			// A pod outside the grid is not recorded, so segments never turn at it.
			int idx = Centipede.getGridIndex(gridx, gridy);
			if (idx != -1) {
				Centipede.GRID[idx] = true;
			}
			gidrah.requestSetAppearance(behaviour.podAppearanceResource);
			gidrah.setDontNoseDive(true);
		}

		/* (non-Javadoc)
		 * @see invaders.Behaviour.Instance#doTick()
		 */
		@Override
		protected void doTick() {
			tick++;
			// The pod bursts on tick podTime + 1. For example, podTime 60 bursts on the 61st tick.
			if (tick > behaviour.podTime) {
				// Spawn an emitter
				Emitter emitter= behaviour.podEmitterFeature.spawn(GameScreen.getInstance());
				emitter.setLocation(gidrah.getX(), gidrah.getY());
				
				// Spawn a bomb
				EnemyBullet bomb = behaviour.podBombFeature.spawn(GameScreen.getInstance());
				bomb.setLocation(gidrah.getX(), gidrah.getY());
				
				gidrah.remove();
			}
		}

		/* (non-Javadoc)
		 * @see invaders.Behaviour.Instance#onRemove()
		 */
		@Override
		protected void onRemove() {
			// This clears the cell without checking other pods. If two pods share a cell, the
			// first one removed clears it for both.
			int idx = Centipede.getGridIndex(gridx, gridy);
			if (idx != -1) {
				Centipede.GRID[idx] = false;
			}
		}

		@Override
		public float getVX() {
			return 0;
		}

		/**
		 * Custom write, stores the behaviour by name
		 * @param stream
		 * @throws IOException
		 */
		private void writeObject(ObjectOutputStream stream) throws IOException {
			stream.defaultWriteObject();

			stream.writeUTF(behaviour.getName());
		}

		/**
		 * Custom read, looks the behaviour up by name
		 * @param stream
		 * @throws IOException
		 * @throws ClassNotFoundException
		 */
		private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
			stream.defaultReadObject();

			try {
				behaviour = (Centipede) Resources.get(stream.readUTF());
			} catch (IOException e) {
				throw e;
			} catch (Exception e) {
				throw new IOException(e.getMessage());
			}
		}
		
	}
	
	/** Constructor for Centipede */
	public Centipede(String name) {
		super(name);
	}

	/* (non-Javadoc)
	 * @see invaders.Behaviour#createInstance(invaders.Gidrah)
	 */
	@Override
	protected Instance createInstance(Gidrah gidrah) {
		return new Instance(this, gidrah);
	}

	public static void reset() {
		// The grid and row counters are static, so they carry over between waves unless this is
		// called. A row of -1 makes the next gidrah start a new row.
		Arrays.fill(GRID, false);
		initialPosition = 0;
		lastInitialRow = -1;
	}

	@Override
	public void deathNoise() {
		SFX.enemyDeathCentipede();
	}

}
