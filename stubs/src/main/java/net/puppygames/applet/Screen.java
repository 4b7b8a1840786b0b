package net.puppygames.applet;

import com.shavenpuppy.jglib.Resources;
import com.shavenpuppy.jglib.resources.Feature;
import com.shavenpuppy.jglib.sprites.Sprite;
import com.shavenpuppy.jglib.util.XMLUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import net.puppygames.applet.effects.Effect;

import org.w3c.dom.Element;

/**
 * Stand-in for the engine's screen, which is not to be had. A screen comes from the data with its
 * &lt;area&gt; children. One screen is open at a time, the top screen: opening one closes the
 * other. While open it ticks its tickables, effects and sprites, and draws them.
 */
public class Screen extends Feature {

	private static final long serialVersionUID = 1L;

	private static Screen topScreen;

	/** The screen the game is played on */
	private static Screen defaultScreen;

	private final List<Area> areas = new ArrayList<Area>();

	private transient List<Sprite> sprites = new ArrayList<Sprite>();
	private transient List<Tickable> tickables = new ArrayList<Tickable>();
	private transient List<Effect> effects = new ArrayList<Effect>();
	private transient boolean open, enabled, ticking, cleanupPending;

	public Screen(String name) {
		super(name);
	}

	@Override
	public void load(Element element, Loader loader) throws Exception {
		super.load(element, loader);
		for (Object child : XMLUtil.getChildren(element, "area")) {
			Area area = new Area();
			Resources.loadFields(area, (Element) child, loader);
			areas.add(area);
		}
	}

	public static Screen getTopScreen() {
		return topScreen;
	}

	@Override
	protected final void doCreate() throws Exception {
		doCreateScreen();
	}

	public void open() {
		if (topScreen != null) {
			topScreen.close();
		}
		create();
		topScreen = this;
		open = true;
		Game.paused = false;
		enabled = true;
		onOpen();
	}

	public void close() {
		if (!open) {
			return;
		}
		open = false;
		if (topScreen == this) {
			topScreen = null;
		}
		// A screen closed by its own tick finishes that tick before it cleans up
		if (ticking) {
			cleanupPending = true;
		} else {
			cleanup();
		}
	}

	private void cleanup() {
		doCleanup();
		sprites.clear();
		tickables.clear();
		effects.clear();
	}

	public boolean isOpen() {
		return open;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Marks the screen the game is played on: P pauses only there
	 */
	protected void setDefaultScreen() {
		defaultScreen = this;
	}

	/**
	 * @return whether the screen the game is played on is the top screen
	 */
	static boolean isDefaultScreenOnTop() {
		return topScreen != null && topScreen == defaultScreen;
	}

	public Area getArea(String id) {
		for (Area area : areas) {
			if (area.id.equals(id)) {
				return area;
			}
		}
		return null;
	}

	public void setVisible(String id, boolean visible) {
		getArea(id).setVisible(visible);
	}

	public Sprite allocateSprite(Object owner) {
		Sprite sprite = new Sprite();
		sprites.add(sprite);
		return sprite;
	}

	public void addTickable(Tickable tickable) {
		tickables.add(tickable);
	}

	public void addEffect(Effect effect) {
		effects.add(effect);
	}

	/**
	 * One frame: doTick, then (unless the game is paused) the screen's contents
	 */
	public void tick() {
		ticking = true;
		doTick();
		if (open && !Game.isPaused()) {
			tickContents();
		}
		ticking = false;
		if (cleanupPending) {
			cleanupPending = false;
			cleanup();
		}
	}

	/**
	 * Ticks every tickable, effect and sprite, and drops those that are done
	 */
	public void tickContents() {
		for (int i = 0; i < tickables.size(); i++) {
			Tickable t = tickables.get(i);
			if (t.isActive()) {
				t.tick();
			}
		}
		for (Iterator<Tickable> i = tickables.iterator(); i.hasNext(); ) {
			if (!i.next().isActive()) {
				i.remove();
			}
		}
		for (int i = 0; i < effects.size(); i++) {
			effects.get(i).tick();
		}
		for (Iterator<Effect> i = effects.iterator(); i.hasNext(); ) {
			if (!i.next().isActive()) {
				i.remove();
			}
		}
		for (Iterator<Sprite> i = sprites.iterator(); i.hasNext(); ) {
			if (!i.next().isAllocated()) {
				i.remove();
			}
		}
		for (int i = 0; i < sprites.size(); i++) {
			sprites.get(i).animate();
		}
	}

	public void render() {
		preRender();
		List<Sprite> sorted = new ArrayList<Sprite>(sprites);
		Collections.sort(sorted, new Comparator<Sprite>() {
			public int compare(Sprite a, Sprite b) {
				return a.getLayer() - b.getLayer();
			}
		});
		for (Sprite sprite : sorted) {
			if (sprite.isAllocated()) {
				sprite.render();
			}
		}
		for (Area area : areas) {
			area.render();
		}
		for (Effect effect : new ArrayList<Effect>(effects)) {
			effect.render();
		}
		postRender();
	}

	/**
	 * A click at x, y goes to the first enabled, visible area under it
	 */
	public void click(int x, int y) {
		if (!enabled) {
			return;
		}
		for (Area area : areas) {
			if (area.isClicked(x, y)) {
				onClicked(area.id);
				return;
			}
		}
	}

	protected void doCreateScreen() {
	}

	protected void onOpen() {
	}

	protected void doTick() {
	}

	protected void preRender() {
	}

	protected void postRender() {
	}

	protected void doCleanup() {
	}

	protected void onClicked(String id) {
	}
}
