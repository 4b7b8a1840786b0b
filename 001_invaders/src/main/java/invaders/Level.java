package invaders;

import com.shavenpuppy.jglib.Resource;
import com.shavenpuppy.jglib.Resources;
import com.shavenpuppy.jglib.resources.Feature;
import com.shavenpuppy.jglib.util.XMLUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.puppygames.applet.Game;

import org.w3c.dom.Element;

/**
 * A Level definition
 */
public class Level extends Feature {

	private static final long serialVersionUID = 1L;

	/** The list of all levels */
	private static final List LEVELS = new ArrayList(100);

	/** Gaps between Gidrahs */
	private static final float BIG_GAP = 16;
	/**
	 * 8 / 2 is integer division giving 4. It is used both for row width and for placement, so both
	 * uses change together.
	 */
	private static final float SMALL_GAP = 8 / 2;

	/** Lowest allowed position of the top row of Gidrahs */
	private static final int MIN_ALIEN_HEIGHT = 180;

	/** Runtime index of this level */
	private transient int index;

	/** Background */
	private String background;
	private transient Background backgroundResource;

	/** Meteor frequency */
	private int meteorFrequency;

	/** Behaviours */
	private List behaviours;

	/** Behaviours layout */
	private String[] rowData;
	private transient Behaviour[][] row;

	/** Barriers */
	private List barriers;

	/** Boss name */
	private String boss;
	private transient Behaviour bossFeature;
	
	/**
	 * @return Returns the index.
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * @see com.shavenpuppy.jglib.resources.Feature#doRegister()
	 */
	protected void doRegister() {
		// The index is the list position at registration time. It is not updated when an earlier
		// level is deregistered.
		index = LEVELS.size();
		LEVELS.add(this);
	}

	/**
	 * @see com.shavenpuppy.jglib.resources.Feature#doCreate()
	 */
	protected void doCreate() {
		super.doCreate();
		
		row = new Behaviour[rowData.length][];
		for (int i = 0; i < rowData.length; i ++) {
			row[i] = new Behaviour[rowData[i].length()];
			for (int j = 0; j < rowData[i].length(); j ++) {
				char c = rowData[i].charAt(j);
				// Spaces and dots are empty slots. Any other character is read as a digit that
				// picks a gidrah child in document order, with '0' the first. Characters outside
				// that range fail the lookup.
				if (c == ' ' || c == '.') {
					row[i][j] = Behaviour.BLANK;
				} else {
					String gidrahName = (String) behaviours.get(c - '0');
					row[i][j] = (Behaviour) Resources.get(gidrahName);
				}
			}
		}
	}
	
	/**
	 * @see com.shavenpuppy.jglib.resources.Feature#load(org.w3c.dom.Element, com.shavenpuppy.jglib.Resource.Loader)
	 */
	public void load(Element element, Resource.Loader loader) throws Exception {
		super.load(element, loader);
		
		// Only the names are kept here. They are resolved to Behaviours in doCreate.
		List gidrahs = XMLUtil.getChildren(element, "gidrah");
		behaviours = new ArrayList(gidrahs.size());
		for (Iterator iter = gidrahs.iterator(); iter.hasNext(); ) {
			Element e = (Element) iter.next();
			behaviours.add(XMLUtil.getText(e, "unknown_gidrah"));
		}
		
		// Row behaviours
		
		List rows = XMLUtil.getChildren(element, "row");
		rowData = new String[rows.size()];
		
		int count = 0;
		for (Iterator iter = rows.iterator(); iter.hasNext(); ) {
			Element e = (Element) iter.next();
			// A row with no text becomes an empty row. It places nothing but still moves later
			// rows down by 32.
			rowData[count ++] = XMLUtil.getText(e, "");
		}		
	}
	
	/**
	 * @see com.shavenpuppy.jglib.resources.Feature#doDestroy()
	 */
	protected void doDestroy() {
		super.doDestroy();
	}
	
	/**
	 * Remove from any global decks
	 * @see com.shavenpuppy.jglib.resources.Feature#doDeregister()
	 */
	protected void doDeregister() {
		LEVELS.remove(this);
	}
	
	/**
	 * Create Gidrahs based on the current Gidrah layout
	 * @return a List of Gidrah instances
	 */
	public List createGidrahs() {
		Behaviour.onNewLevel();
		
		LinkedList ret = new LinkedList();
		
		// Work out y position
		float y = Game.getScale() - 80;

		// Lower by loop multiplier
		y -= Invaders.getGameState().getTotalMultiplier()/100;
		// Example: with a scale of 480, a total multiplier of 2000 and a multiplier of 5, y = 400
		// - 20 - 5 = 375. The clamp below keeps it at 180 or more.
		y -= Invaders.getGameState().getMultiplier();
		// But keep within limits
		y = Math.max(MIN_ALIEN_HEIGHT, y);
		
		for (int i = 0; i < row.length; i ++) {
			// Calculate layout
			float width = 0;
			
			int n = row[i].length;
			Gidrah[] gidrahs = new Gidrah[n];
			for (int j = 0; j < n; j ++) {
				if (row[i][j] == Behaviour.BLANK) {
					width += BIG_GAP;
				} else {
					Gidrah gidrah;
					try {
						gidrah = new Gidrah(row[i][j], i);
						ret.add(gidrah);
						gidrahs[j] = gidrah;
						
						// Width
						if (j < n - 1) {
							// The last column adds no gap, so width spans from the start of the
							// first slot to the start of the last. Example: row "1.1" with gap 8
							// gives (16 + 4) + 16 = 36.
							width += (row[i][j].getGap() * 2) + SMALL_GAP;
						}
					} catch (Exception e) {
						e.printStackTrace(System.err);
					}
					
				}
			}
			
			// Work out x position
			float x = (Game.getScale() - width) / 2;
			
			// Now place the Gidrahs
			for (int j = 0; j < n; j ++) {
				// A Gidrah that failed to construct leaves a null slot. It advances x like a blank
				// here, though it added nothing to width.
				if (gidrahs[j] != null) {
					gidrahs[j].setLocation(x, y);
					// Centring is exact only when each Behaviour's gap equals the created Gidrah's
					// radius, because width uses one and placement uses the other.
					x += (gidrahs[j].getRadius() * 2) + SMALL_GAP;
				} else {
					x += BIG_GAP;
				}
			}				
			
			// Next row
			y -= 32;
		}
		
		return ret;
	}
	
	/**
	 * @return Returns the background.
	 */
	public Background getBackground() {
		return backgroundResource;
	}

	/**
	 * @return Returns the bossFeature.
	 */
	public Behaviour getBoss() {
		return bossFeature;
	}
	
	/**
	 * Get the level
	 * @param level
	 * @return
	 */
	public static Level getLevel(int level) {
		// Level numbers wrap every 100, so level 105 reuses level 5. Creation is lazy; a failure
		// is printed and thrown on, so no uncreated level is returned.
		Level ret = (Level) LEVELS.get(level % 100);
		if (!ret.isCreated()) {
			try {
				ret.create();
			} catch (Exception e) {
				e.printStackTrace(System.err);
				throw new RuntimeException("Failed to create level " + level, e);
			}
			
		}
		
		return ret;
	}

	/**
	 * @return Returns the meteorFrequency.
	 */
	public int getMeteorFrequency() {
		return meteorFrequency;
	}

}
