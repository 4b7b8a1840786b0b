/*
 * A resource loaded from XML that holds a list of Section sub-resources, each sliding a sprite in
 * from one screen-length away, holding it, then sliding it out the opposite side. Registration
 * files each Background into the static BACKGROUNDS or ARENAS list by its arena flag, and static
 * getters pick one by level with wraparound. Callers drive all sections together: spawn starts a
 * pause then slide-in, advance skips the pause, remove starts the animated exit, and cleanup frees
 * sprites at once. Each Section runs as a Tickable on the screen, counting ticks through its phase
 * constants.
 */
package lorlenex;

import com.shavenpuppy.jglib.Resource.Loader;
import com.shavenpuppy.jglib.interpolators.SineInterpolator;
import com.shavenpuppy.jglib.openal.ALBuffer;
import com.shavenpuppy.jglib.resources.Feature;
import com.shavenpuppy.jglib.sprites.AnimatedAppearanceResource;
import com.shavenpuppy.jglib.sprites.Sprite;
import com.shavenpuppy.jglib.util.Util;
import com.shavenpuppy.jglib.util.XMLUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.puppygames.applet.Game;
import net.puppygames.applet.Screen;
import net.puppygames.applet.Tickable;

import org.lwjgl.util.Color;
import org.w3c.dom.Element;

/**
 * Something to put behind loads of particles
 */
public class Background extends Feature {

	private static final long serialVersionUID = 1L;

	/** Phases */
	private static final int PHASE_PAUSE = 0;
	/**
	 * Sections move PAUSE to SPAWN to NORMAL, then after cleanup() WAIT to CLEANUP to DONE; DONE
	 * is the only inactive phase.
	 */
	private static final int PHASE_SPAWN = 1;
	private static final int PHASE_NORMAL = 2;
	private static final int PHASE_WAIT = 3;
	private static final int PHASE_CLEANUP = 4;
	private static final int PHASE_DONE = 5;

	/** Duration of the fade pause at the beginning */
	public static final int PAUSE_DURATION = 20;

	/** Duration of the spawn */
	public static final int SPAWN_DURATION = 20;

	/** Duration of the wait at the end */
	public static final int WAIT_DURATION = 20;

	/** Background section sprites */
	private static class Section extends Feature implements Tickable {

		/** The image appearance */
		String appearance;

		/** Target position */
		int x, y;

		/** Layer to display on */
		int layer;

		/** The background image */
		String image;

		/** Direction from which to come */
		int direction;

		/** The image */
		transient AnimatedAppearanceResource appearanceResource;

		/** The sprite to use */
		transient Sprite sprite;

		/** Which screen we were spawned from */
		transient Screen screen;

		/** Phase */
		transient int phase;

		/** Current position */
		transient int xx, yy;

		/** Initial position */
		transient int dx, dy;

		/** Final position */
		transient int fx, fy;

		/** Timer */
		transient int tick;

		/**
		 * Constructor for Background.Section
		 */
		Section() {
			setSubResource(true);
			setAutoCreated();
		}

		/**
		 * @see com.shavenpuppy.jglib.resources.Feature#doDestroy()
		 */
		protected void doDestroy() {
			super.doDestroy();
			// Destroying a section also frees its sprite and marks it DONE.
			remove();
		}

		/**
		 * Cleanup
		 */
		void cleanup() {
			// Starts the exit: WAIT_DURATION idle ticks, then the slide out in PHASE_CLEANUP.
			phase = PHASE_WAIT;
			tick = 0;
		}

		/**
		 * Advance
		 */
		void advance() {
			phase = PHASE_SPAWN;
			tick = 0;
			// The sprite is allocated only here, after the pause; if none is available the section
			// goes straight to DONE.
			sprite = screen.allocateSprite(this);
			if (sprite != null) {
				// Starts at the off-screen point dx, dy worked out in spawn.
				sprite.setLocation(dx, dy, 0);
				sprite.setLayer(layer);
				if (appearanceResource != null) {
					sprite.setAppearance(appearanceResource);
				}
			} else {
				remove();
			}
		}

		/**
		 * @see net.puppygames.applet.Tickable#tick()
		 */
		public void tick() {
			
			switch (phase) {
			case PHASE_PAUSE:
				
				tick ++;
				if (tick >= PAUSE_DURATION) {
					advance();
				}
				break;
			case PHASE_SPAWN:
			
				tick ++;
				// ratio runs from 1/20 to 20/20; at tick 10 it is 0.5 and the sprite sits halfway,
				// along a sine curve, between dx, dy and x, y.
				float ratio = (float) tick / SPAWN_DURATION;
				xx = (int) (SineInterpolator.instance.interpolate(dx, x, ratio));
				yy = (int) (SineInterpolator.instance.interpolate(dy, y, ratio));
				sprite.setLocation(xx, yy, 0);
				if (tick >= SPAWN_DURATION) {
					phase = PHASE_NORMAL;
					tick = 0;
				}
				break;
			case PHASE_NORMAL:
				
				// Nowt
				break;
			// NORMAL does nothing; only cleanup() moves a section on to WAIT.
			case PHASE_WAIT:
				
				tick ++;
				if (tick >= WAIT_DURATION) {
					phase = PHASE_CLEANUP;
					tick = 0;
				}
				break;
			case PHASE_CLEANUP:
				
				tick ++;
				// Reuses the ratio declared in the SPAWN case, sliding from x, y to fx, fy over
				// WAIT_DURATION ticks.
				ratio = (float) tick / WAIT_DURATION;
				if (sprite != null) {
					xx = (int) (SineInterpolator.instance.interpolate(x, fx, ratio));
					yy = (int) (SineInterpolator.instance.interpolate(y, fy, ratio));
					sprite.setLocation(xx, yy, 0);
					if (tick >= WAIT_DURATION) {
						phase = PHASE_DONE;
						tick = 0;
					}
				} else {
					// With no sprite, such as when the exit starts before advance allocated one,
					// the section ends at once.
					remove();
				}
				break;
			case PHASE_DONE:
				
				remove();
				break;
			}

		}

		/**
		 * @see net.puppygames.applet.Tickable#isActive()
		 */
		public boolean isActive() {
			return phase == PHASE_DONE ? false : true;
		}

		/**
		 * Spawn!
		 * @param screen
		 */
		public void spawn(Screen screen) {
			// A section that already has a sprite ignores repeated spawns.
			if (sprite != null) {
				return;
			}
			phase = PHASE_PAUSE;
			tick = 0;
			this.screen = screen;
			
			int d = direction;
			if (d == 0) {
				// A direction of 0 picks one at random through Util.random(1, 4).
				d = Util.random(1, 4);
			}
			switch (d) {
			case 1:		
				// Direction 1 enters from lower x and leaves toward higher x; with width 640 and x
				// 100 it starts at -540 and leaves to 740.
				dx = x - Game.getWidth();
				dy = y;
				fx = x + Game.getWidth();
				fy = y;
				break;
			case 2:
				dx = x + Game.getWidth();
				dy = y;
				fx = x - Game.getWidth();
				fy = y;
				break;
			// Directions 3 and 4 do the same on y, one screen height away, 3 starting at lower y
			// and 4 at higher y.
			case 3:
				dx = x;
				dy = y - Game.getHeight();
				fx = x;
				fy = y + Game.getHeight();
				break;
			case 4:
				dx = x;
				dy = y + Game.getHeight();
				fx = x;
				fy = y - Game.getHeight();
				break;
			// Any other direction leaves the start and end points as they were.
			default:
				break;
			}
			
			// Without registering as a tickable the section would never leave PHASE_PAUSE.
			screen.addTickable(this);
		}

		/**
		 * @see net.puppygames.applet.Tickable#remove()
		 */
		public void remove() {
			if (sprite != null) {
				// Nulling the sprite makes repeat calls harmless and lets a later spawn allocate
				// again.
				sprite.deallocate();
				sprite = null;
			}
			phase = PHASE_DONE;
		}

	}

	/** The music to play */
	private String music;
	
	/** The image */
	private List sections;
	
	/** Is this an arena contributor? */
	private boolean arena;
	
	/** Color? */
	private Color color;
	
	/** The music */
	private transient ALBuffer musicResource;
	
	/** The list of available backgrounds */
	private static final ArrayList BACKGROUNDS = new ArrayList(20);

	/** List of available arenas */
	private static final ArrayList ARENAS = new ArrayList(4);
	
	/**
	 * Constructor for Background
	 * @param name
	 */
	public Background(String name) {
		super(name);
		setAutoCreated();
	}

	/**
	 * @see com.shavenpuppy.jglib.resources.Resource#load(org.w3c.dom.Element, com.shavenpuppy.jglib.Resource.Loader)
	 */
	public void load(Element element, Loader loader) throws Exception {
		super.load(element, loader);
		
		// Each section child element becomes one Section loaded from that element.
		List children = XMLUtil.getChildren(element, "section");
		
		// A fresh list on each load, so sections from an earlier load are dropped.
		sections = new LinkedList();
		for (Iterator i = children.iterator(); i.hasNext(); ) {
			Element child = (Element) i.next();
			Section section = new Section();
			section.load(child, loader);
			sections.add(section);
		}
	}

	/**
	 * @see com.shavenpuppy.jglib.resources.Feature#doCreate()
	 */
	protected void doCreate() throws Exception {
		super.doCreate();
		for (Iterator i = sections.iterator(); i.hasNext(); ) {
			Section section = (Section) i.next();
			section.create();
		}
		
	}

	/**
	 * @see com.shavenpuppy.jglib.resources.Feature#doDestroy()
	 */
	protected void doDestroy() {
		super.doDestroy();
		
		for (Iterator i = sections.iterator(); i.hasNext(); ) {
			Section section = (Section) i.next();
			// Each section's doDestroy also releases its sprite.
			section.destroy();
		}
	}

	/**
	 * Spawns!
	 */
	public void spawn(Screen screen) {

		// Every section runs its own pause and slide-in from its own direction.
		for (Iterator i = sections.iterator(); i.hasNext(); ) {
			Section section = (Section) i.next();
			section.spawn(screen);
		}
		
		// Play music!
		if (musicResource != null) {
			// A null resource goes to Game.playMusic when no music is set; 120 is passed in both
			// cases.
			Game.playMusic(musicResource, 120);
		} else {
			Game.playMusic(null, 120);
		}
	}
	
	/**
	 * Advance
	 */
	public void advance() {
		// Skips the pause: every section allocates its sprite now and starts sliding in.
		for (Iterator i = sections.iterator(); i.hasNext(); ) {
			Section section = (Section) i.next();
			section.advance();
		}
	}

	/**
	 * Remove!
	 */
	public void remove() {
		for (Iterator i = sections.iterator(); i.hasNext(); ) {
			Section section = (Section) i.next();
			// The public remove gives an animated exit through Section.cleanup.
			section.cleanup();
		}
	}
	
	/**
	 * Cleanup
	 */
	public void cleanup() {
		for (Iterator i = sections.iterator(); i.hasNext(); ) {
			Section section = (Section) i.next();
			// The public cleanup ends every section at once through Section.remove, freeing
			// sprites without animation.
			section.remove();
		}
		
	}
	
	/**
	 * Get the level'th background
	 * @param level
	 * @return a Background
	 */
	public static Background getBackground(int level) {
		// Levels count from 1 here: with 5 backgrounds, levels 1 and 6 both give index 0 and level
		// 7 gives 1. An empty list makes % throw ArithmeticException.
		return (Background) BACKGROUNDS.get((level - 1) % BACKGROUNDS.size());
	}

	/**
	 * Get the level'th arena
	 * @param level
	 * @return a Background
	 */
	public static Background getArena(int level) {
		// Arenas index by level directly: with 4 arenas, levels 1 and 5 both give index 1.
		return (Background) ARENAS.get(level % ARENAS.size());
	}
	
	/**
	 * @return the bg color
	 */
	public Color getColor() {
		return color;
	}
	
	/**
	 * @see com.shavenpuppy.jglib.resources.Feature#doRegister()
	 */
	protected void doRegister() {
		if (arena) {
			// Registration order fixes each background's index in the level lookups.
			ARENAS.add(this);
		} else {
			BACKGROUNDS.add(this);
		}
	}
	
	/**
	 * @see com.shavenpuppy.jglib.resources.Feature#doDeregister()
	 */
	protected void doDeregister() {
		if (arena) {
			// Removing shifts later entries down, changing which level maps to them.
			ARENAS.remove(this);
		} else {
			BACKGROUNDS.remove(this);
		}
	}

}
