/*
 * Runs the end-of-level shop, where six upgrades are bought with the game state's money.
 * doRegister stores the single instance, and show() uses it to create the screen on first use and
 * then open it. doCreateScreen builds the money label and the six display templates. onOpen spawns
 * one live display per template, and doCleanup releases them. Each buy click calls the matching
 * purchase on the game state, then updateBars refreshes enabled buttons, levels, prices and money.
 * postRender sets the blend state, then draws the label and the displays.
 */
package invaders;

import com.shavenpuppy.jglib.opengl.GLFont;
import com.shavenpuppy.jglib.opengl.GLString;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import net.puppygames.applet.Screen;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

/**
 * The shop at the end of each level
 */
public class ShopScreen extends Screen {

	public static final long serialVersionUID = 1L;

	/**
	 * Set only by doRegister; show() dereferences it, so registration must happen before the first
	 * show() call.
	 */
	private static ShopScreen instance;	// One instance
	/**
	 * Shared formatter with grouping on, so a balance such as 12345 shows with the default
	 * locale's separator, for example "$12,345" in an English locale.
	 */
	private static NumberFormat nf = DecimalFormat.getIntegerInstance(); static {
		nf.setGroupingUsed(true);
	}

	/**
	 * These ids must match the clickable area ids of the screen: onClicked compares against them
	 * and updateBars looks the areas up with getArea.
	 */
	private static final String BUY_SHIELDS = "buy_shields";
	private static final String BUY_GUN_POWER = "buy_gun_power";
	private static final String BUY_EXTRA_BULLETS = "buy_extra_bullets";
	private static final String BUY_SMARTBOMBS = "buy_smartbombs";
	private static final String BUY_ADDONS = "buy_addons";
	private static final String BUY_SHIP_SPEED = "buy_ship_speed";
	private static final String CONTINUE = "continue";

	// Fields. Definitions.
	private ShopPowerDisplayFeature shieldsDisplay;
	/**
	 * The six templates, starting with shieldsDisplay above, are created once in doCreateScreen
	 * and spawned again into the transient instances each time the screen opens.
	 */
	private ShopPowerDisplayFeature gunPowerDisplay;
	private ShopPowerDisplayFeature extraBulletsDisplay;
	private ShopPowerDisplayFeature smartBombsDisplay;
	private ShopPowerDisplayFeature addOnsDisplay;
	private ShopPowerDisplayFeature shipSpeedDisplay;
	private String moneyFont;
	private int moneyX;
	private int moneyY;
	
	// Instances
	private transient ShowPowerDisplay shieldsInstance;
	/**
	 * Non-null only between onOpen and doCleanup; updateBars and postRender dereference them, so
	 * they run only while the screen is open.
	 */
	private transient ShowPowerDisplay gunPowerInstance;
	private transient ShowPowerDisplay extraBulletsInstance;
	private transient ShowPowerDisplay smartBombsInstance;
	private transient ShowPowerDisplay addOnsInstance;
	private transient ShowPowerDisplay shipSpeedInstance;
	
	// Labels
	private transient GLFont moneyFontResource;
	private transient GLString moneyLabel;

	/**
	 */
	public ShopScreen(String name) {
		super(name);
	}

	/**
	 * @see net.puppygames.applet.Registered#doRegister()
	 */
	@Override
	protected void doRegister() {
		instance = this;
	}
	
	/**
	 * Opens the screen
	 */
	public static void show() {
		// The screen is created on first show only. A creation failure is printed, and the screen
		// is not opened.
		if (!instance.isCreated()) {
			try {
				instance.create();
			} catch (Exception e) {
				e.printStackTrace(System.err);
				return;
			}
		}
		instance.open();
	}
	
	/**
	 * @see net.puppygames.applet.Screen#doCreateScreen()
	 */
	@Override
	protected void doCreateScreen() {
		// Create the GLStrings
		moneyLabel = new GLString(8);
		// moneyFontResource must already be set when the screen is created, because the label
		// takes its font here.
		moneyLabel.setFont(moneyFontResource);
		moneyLabel.setLocation(moneyX, moneyY);
		
		// Create the templates
		shieldsDisplay.create();
		gunPowerDisplay.create();
		extraBulletsDisplay.create();
		smartBombsDisplay.create();
		addOnsDisplay.create();
		shipSpeedDisplay.create();
	}

	/**
	 * (Overridden method)
	 * @see net.puppygames.applet.Screen#onClicked(java.lang.String)
	 */
	@Override
	protected void onClicked(String id) {
		// Each purchase goes through the game state first, then updateBars re-reads money, levels
		// and prices so every button reflects the new balance. CONTINUE skips the refresh because
		// it moves on to the next level.
		if (BUY_SHIELDS.equals(id)) {
			Invaders.getGameState().buyShields();
			updateBars();
		} else if (BUY_EXTRA_BULLETS.equals(id)) {
			Invaders.getGameState().buyExtraBullets();
			updateBars();
		} else if (BUY_GUN_POWER.equals(id)) {
			Invaders.getGameState().buyGunPower();
			updateBars();
		} else if (BUY_SMARTBOMBS.equals(id)) {
			Invaders.getGameState().buySmartBomb();
			updateBars();
		} else if (BUY_ADDONS.equals(id)) {
			Invaders.getGameState().buyAddOn();
			updateBars();
		} else if (BUY_SHIP_SPEED.equals(id)) {
			Invaders.getGameState().buyShipSpeed();
			updateBars();
		} else if (CONTINUE.equals(id)) {
			// Start again
			Invaders.getGameState().nextLevel();
		}
	}
	
	/**
	 * (Overridden method)
	 * @see net.puppygames.applet.Screen#onOpen()
	 */
	@Override
	protected void onOpen() {
		// All six instances must exist before updateBars at the end of this method, because it
		// calls setUsed and setPrice on each one.
		shieldsInstance = shieldsDisplay.spawn(this);
		extraBulletsInstance = extraBulletsDisplay.spawn(this);
		gunPowerInstance = gunPowerDisplay.spawn(this);
		smartBombsInstance = smartBombsDisplay.spawn(this);
		addOnsInstance = addOnsDisplay.spawn(this);
		shipSpeedInstance = shipSpeedDisplay.spawn(this);
		requestFocus(null);
		updateBars();
	}

	/**
	 * (Overridden method)
	 * @see net.puppygames.applet.Screen#doCleanup()
	 */
	@Override
	protected void doCleanup() {
		// Each live display is cleaned up and then nulled, so a later onOpen starts from fresh
		// spawns.
		shieldsInstance.cleanup();
		extraBulletsInstance.cleanup();
		gunPowerInstance.cleanup();
		smartBombsInstance.cleanup();
		addOnsInstance.cleanup();
		shipSpeedInstance.cleanup();
		
		shieldsInstance = null;
		extraBulletsInstance = null;
		gunPowerInstance = null;
		smartBombsInstance = null;
		addOnsInstance = null;
		shipSpeedInstance = null;
	}
	
	/**
	 * Chunders the tick
	 */
	@Override
	protected void doTick() {
		Keyboard.isKeyDown(Keyboard.KEY_M);
		mDown = false;
	}
	
	boolean mDown;

	/**
	 * Updates all the bars
	 */
	private void updateBars() {
		// A buy area is enabled only when the game state reports that the purchase is allowed,
		// which covers both affordability and the maximum level as the game state defines them.
		getArea(BUY_SHIELDS).setEnabled(Invaders.getGameState().canBuyShields());
		getArea(BUY_EXTRA_BULLETS).setEnabled(Invaders.getGameState().canBuyExtraBullets());
		getArea(BUY_GUN_POWER).setEnabled(Invaders.getGameState().canBuyGunPower());
		getArea(BUY_SMARTBOMBS).setEnabled(Invaders.getGameState().canBuySmartBombs());
		getArea(BUY_ADDONS).setEnabled(Invaders.getGameState().canBuyAddOns());
		getArea(BUY_SHIP_SPEED).setEnabled(Invaders.getGameState().canBuyShipSpeed());
		
		shieldsInstance.setUsed(Invaders.getGameState().getShields());
		extraBulletsInstance.setUsed(Invaders.getGameState().getExtraBullets());
		gunPowerInstance.setUsed(Invaders.getGameState().getGunPower());
		smartBombsInstance.setUsed(Invaders.getGameState().getSmartBombs());
		addOnsInstance.setUsed(Invaders.getGameState().getAddOn());
		shipSpeedInstance.setUsed(Invaders.getGameState().getShipSpeed());

		// A table entry of -1 is passed through unscaled so the display can still recognise it.
		// Any other shield price is multiplied by 1 + level/100. With an int level this steps up
		// every 100 levels: a base of 500 costs 500 at level 99 and 1000 at level 150.
		if (ShopPrices.SHIELDS[Invaders.getGameState().getShields()] == -1) {
			shieldsInstance.setPrice(-1);
		} else {
			shieldsInstance.setPrice(ShopPrices.SHIELDS[Invaders.getGameState().getShields()] * (1 + (Invaders.getGameState().getLevel() / 100)));
		}
		
		// The other upgrades index their price tables directly by the current owned level, so each
		// table needs an entry for every reachable level. Smart bomb pricing is computed by the
		// game state instead.
		extraBulletsInstance.setPrice(ShopPrices.FIRE_RATE[Invaders.getGameState().getExtraBullets()]);
		gunPowerInstance.setPrice(ShopPrices.GUN_POWER[Invaders.getGameState().getGunPower()]);
		smartBombsInstance.setPrice(Invaders.getGameState().getSmartBombPrice());
		addOnsInstance.setPrice(ShopPrices.ADDON[Invaders.getGameState().getAddOn()]);
		shipSpeedInstance.setPrice(ShopPrices.SPEED[Invaders.getGameState().getShipSpeed()]);
		
		moneyLabel.setText("$"+nf.format(Invaders.getGameState().getMoney()));
	}

	/**
	 * (Overridden method)
	 * @see net.puppygames.applet.Screen#postRender()
	 */
	@Override
	protected void postRender() {
		// Textured, alpha-blended drawing with REPLACE mode, so glyphs and bars show their texture
		// colours unmodulated by the current GL colour.
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		GL11.glTexEnvi(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_REPLACE);
		
		moneyLabel.render();
		
		shieldsInstance.render();
		extraBulletsInstance.render();
		gunPowerInstance.render();
		smartBombsInstance.render();
		addOnsInstance.render();
		shipSpeedInstance.render();
	}

}
