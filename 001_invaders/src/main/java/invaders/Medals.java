/*
 * Declares fixed string keys for achievements, grouped by planet, perfect challenges, captures,
 * kills, escapes, saucers, skill and single upgrade goals. As interface fields they are implicitly
 * public, static and final. The concatenated perfect-challenge keys are constant expressions too,
 * so every key is a compile-time constant.
 */
package invaders;

/**
 * Achievement keys
 */
public interface Medals {

	/** Planet medals */
	String EARTH = "earth";
	String MOON = "moon";
	String MARS = "mars";
	String SATURN = "saturn";
	String TITAN = "titan";
	
	/** Perfect challenges */
	String PERFECT_CHALLENGE_x = "perfect_challenge_"; // prefix; suffixed with a multiple of 7
	/**
	 * Each key is the prefix plus its number, so PERFECT_CHALLENGE_7 equals "perfect_challenge_7".
	 * The fourteen keys run from 7 to 98 in steps of 7, and changing the prefix changes all
	 * fourteen values at once.
	 */
	String PERFECT_CHALLENGE_7 = PERFECT_CHALLENGE_x + "7";
	String PERFECT_CHALLENGE_14 = PERFECT_CHALLENGE_x + "14";
	String PERFECT_CHALLENGE_21 = PERFECT_CHALLENGE_x + "21";
	String PERFECT_CHALLENGE_28 = PERFECT_CHALLENGE_x + "28";
	String PERFECT_CHALLENGE_35 = PERFECT_CHALLENGE_x + "35";
	String PERFECT_CHALLENGE_42 = PERFECT_CHALLENGE_x + "42";
	String PERFECT_CHALLENGE_49 = PERFECT_CHALLENGE_x + "49";
	String PERFECT_CHALLENGE_56 = PERFECT_CHALLENGE_x + "56";
	String PERFECT_CHALLENGE_63 = PERFECT_CHALLENGE_x + "63";
	String PERFECT_CHALLENGE_70 = PERFECT_CHALLENGE_x + "70";
	String PERFECT_CHALLENGE_77 = PERFECT_CHALLENGE_x + "77";
	String PERFECT_CHALLENGE_84 = PERFECT_CHALLENGE_x + "84";
	String PERFECT_CHALLENGE_91 = PERFECT_CHALLENGE_x + "91";
	String PERFECT_CHALLENGE_98 = PERFECT_CHALLENGE_x + "98";
	
	/** Captures */
	String CAPTURED_10 = "captured_10";
	/**
	 * These groups share one pattern: a lowercase word, an underscore, then 10, 25, 50 or 100, so
	 * CAPTURED_100 is "captured_100".
	 */
	String CAPTURED_25 = "captured_25";
	String CAPTURED_50 = "captured_50";
	String CAPTURED_100 = "captured_100";
	
	/** Kills */
	String KILLED_10 = "killed_10";
	String KILLED_25 = "killed_25";
	String KILLED_50 = "killed_50";
	String KILLED_100 = "killed_100";
	
	/** Escapes */
	String ESCAPED_10 = "escaped_10";
	/**
	 * Same four suffixes as captures and kills, e.g. "escaped_25".
	 */
	String ESCAPED_25 = "escaped_25";
	String ESCAPED_50 = "escaped_50";
	String ESCAPED_100 = "escaped_100";
	
	/** Saucers */
	String SAUCERS_10 = "saucers_10";
	String SAUCERS_25 = "saucers_25";
	String SAUCERS_50 = "saucers_50";
	String SAUCERS_100 = "saucers_100";
	
	/** Skill */
	String SKILL_10 = "skill_10";
	String SKILL_25 = "skill_25";
	String SKILL_50 = "skill_50";
	String SKILL_100 = "skill_100";

	/** Volatile */
	String VOLATILE = "volatile";
	
	/** Max gun power */
	String MAX_GUN_POWER = "max_gun_power";

	/** Max number of shots on screen */
	String MAX_BULLETS = "max_bullets";

	/** Max number of addons */
	String MAX_ADDONS = "max_addons";
	
	/** Max addon power */
	String MAX_ADDON_POWER = "max_addon_power";

	/** Ultimate weapon */
	String ULTIMATE_WEAPON = "ultimate_weapon";
	
	/** Ultimate ship upgrade */
	String ULTIMATE_SHIP = "ultimate_ship";
	
	/** Ultimate score multiplier */
	String MULTIPLIER = "multiplier";
	
	
}
