package invaders;

import net.puppygames.applet.PrizeFeature;

/**
 * Award, er, money!
 * 
 */
public class MoneyPrizeFeature extends PrizeFeature {

	/** The amount */
	private int amount;
	
	/**
	 * Constructor
	 * @param name
	 */
	public MoneyPrizeFeature(String name) {
		super(name);
	}

	/**
	 * @see net.puppygames.applet.PrizeFeature#isValid()
	 */
	public boolean isValid() {
		// Validity depends only on the global checkpoint, so every money prize becomes valid at
		// the same moment.
		return InvadersGameState.isPrizeCheckpointReached();
	}

	/**
	 * @see net.puppygames.applet.PrizeFeature#redeem()
	 */
	public void redeem() {
		// Adds the amount to the current game state's money.
		Invaders.getGameState().addMoney(amount);
	}

}
