/*
 * Res keeps the resource names and loaded resources the game uses, and hands them out through
 * static getters that read one shared registered instance. Each String field names a resource, and
 * the transient fields hold the matching loaded objects; Java serialization skips transient
 * fields, so only the names travel with a serialized Res. doRegister sets instance and
 * doDeregister clears it, while Lorlenex.doCreate passes a new Res to Resources.put and then calls
 * instantiate to create it. Every getter dereferences instance, so calling one while no Res is
 * registered throws NullPointerException.
 */
package lorlenex;

import com.shavenpuppy.jglib.Resources;
import com.shavenpuppy.jglib.openal.ALBuffer;
import com.shavenpuppy.jglib.opengl.GLTexture;
import com.shavenpuppy.jglib.sprites.AnimatedAppearance;
import com.shavenpuppy.jglib.sprites.AnimatedAppearanceResource;

import net.puppygames.applet.effects.EmitterFeature;

/**
 * Extends the applet's Res, and each lifecycle hook here (register, deregister, create, destroy)
 * also calls the superclass version.
 */
public class Res extends net.puppygames.applet.Res {

	/** Instance */
	private static Res instance;

	/** Names of resources */
	private String mine1 = "gidrah-1-mine.animation";
	/**
	 * Each name sits beside a transient field of similar name whose type follows the suffix:
	 * .buffer goes with ALBuffer, .emitter with EmitterFeature, .texture with GLTexture, and
	 * .animation or spriteimage. with AnimatedAppearanceResource.
	 */
	private String mine2 = "gidrah-2-mine.animation";
	private String mine3 = "gidrah-3-mine.animation";
	private String mine4 = "gidrah-4-mine.animation";
	private String breather = "breather.buffer";
	private String smartBomb = "smartBomb.buffer";
	private String enemyBullet = "enemybullet.animation";
	private String enemyBulletBackground = "spriteimage.enemybulletbackground";
	private String enemyBulletEmitter = "enemybullet.emitter";
	private String playerDeathEmitter = "playerdeath.emitter";
	private String playerDamagedEmitter = "playerdamaged.emitter";
	private String powerupGun = "spriteimage.powerup-gun-power";
	private String powerupShield = "spriteimage.powerup-shield";
	private String powerupRate = "spriteimage.powerup-rapid-fire";
	private String powerupSmartBomb = "spriteimage.powerup-smart";
	private String powerupBonus = "spriteimage.powerup-points";
	private String smartBombTexture = "smartbomb.texture";
	private String powerupRicochetEmitter = "powerupricochet.emitter";
	private String powerupCollectEmitter = "powerupcollect.emitter";
	private String ricochetEmitter = "ricochet.emitter";
	private String deflectEmitter = "deflect.emitter";
	private String playerAppearance = "player.animation";
	private String mineLaid = "mine.buffer";
	/**
	 * getMineExplosion indexes these four by level from 0 to 3, so mine1 serves level 0 and also
	 * every level outside that range.
	 */
	private String mine1Explosion = "mine1.emitter";
	private String mine2Explosion = "mine2.emitter";
	private String mine3Explosion = "mine3.emitter";
	private String mine4Explosion = "mine4.emitter";
	private String bomb = "boss-bomb.animation";
	private String bombEmitter = "bomb.emitter";
	private String challengeBonus = "enemyBomb.buffer";
	private String bombDetonated = "bombDetonated.buffer";
	private String bombTexture = "bomb.texture";
	private String bonusDeactivated = "bonusDeactivated.buffer";
	private String enemyDeath = "enemyDeath.buffer";
	private String times2multiplierActive = "times2multiplierActive.buffer";
	private String times3multiplierActive = "times3multiplierActive.buffer";
	private String times4multiplierActive = "times4multiplierActive.buffer";
	private String times5multiplierActive = "times5multiplierActive.buffer";
	private String wellDoneHumanoid = "wellDoneHumanoid.buffer";
	private String saucerAppearance = "saucer.animation";
	private String saucerEmitter = "saucer.emitter";
	private String saucerSound = "saucer.buffer";
	private String attackDroneAppearance = "attackdrone.animation";
	private String defenceDroneAppearance = "defencedrone.animation";
	private String iceAppearance = "spriteimage.ice";
	private String iceEmitter = "ice.emitter";
	private String invulnerabilityAppearance = "shield_invulnerability.animation";
	private String invulnerabilitySound = "invulnerability.buffer";
	/**
	 * This name has no suffix and pairs with the only MovementFeature field,
	 * attackDroneMovementFeature.
	 */
	private String attackDroneMovement = "attackdronemovement";
	private String droneBullet = "dronebullet.animation";
	private String droneBulletEmitter = "dronebullet.emitter";
	private String powerupFreeze = "spriteimage.powerup-freeze";
	private String powerupInvulnerability = "spriteimage.powerup-invulnerability";
	private String powerupRecharge = "spriteimage.powerup-recharge";
	private String powerupAttackDrone = "spriteimage.powerup-attack-drone";
	private String powerupDefenceDrone = "spriteimage.powerup-defence-drone";
	private String powerupThreeWay = "spriteimage.powerup-three-way";
	private String powerupBouncy = "spriteimage.powerup-bounce";
	private String saucerTrailEmitter = "saucer-trail.emitter";

	/** The movement feature */
	private transient MovementFeature attackDroneMovementFeature;

	/** The resources */
	private transient ALBuffer challengeBonusResource;
	/**
	 * Sound buffers, handed out by getters such as getBreatherBuffer; when one is passed to
	 * Lorlenex.speak, its gain is multiplied by the SFX volume for playback.
	 */
	private transient ALBuffer breatherResource;
	private transient ALBuffer smartBombResource;
	private transient ALBuffer bonusDeactivatedResource;
	private transient ALBuffer enemyDeathResource;
	private transient ALBuffer times2multiplierActiveResource;
	private transient ALBuffer times3multiplierActiveResource;
	private transient ALBuffer times4multiplierActiveResource;
	private transient ALBuffer times5multiplierActiveResource;
	private transient ALBuffer wellDoneHumanoidResource;
	private transient ALBuffer bombDetonatedResource;
	private transient ALBuffer mineLaidResource;
	private transient ALBuffer saucerSoundResource;
	private transient ALBuffer invulnerabilitySoundResource;
	/**
	 * Unlike the other transient fields, this one is assigned in this class: doCreate fills it by
	 * name lookup and doDestroy drops it.
	 */
	private transient ALBuffer[] music;
	/**
	 * Emitter features for particle effects; getMineExplosion chooses among the four mine ones by
	 * level.
	 */
	private transient EmitterFeature powerupRicochetEmitterFeature;
	private transient EmitterFeature powerupCollectEmitterFeature;
	private transient EmitterFeature enemyBulletEmitterFeature;
	private transient EmitterFeature droneBulletEmitterFeature;
	private transient EmitterFeature ricochetEmitterFeature;
	private transient EmitterFeature deflectEmitterFeature;
	private transient EmitterFeature playerDeathEmitterFeature;
	private transient EmitterFeature playerDamagedEmitterFeature;
	private transient EmitterFeature mine1ExplosionEmitterFeature;
	private transient EmitterFeature mine2ExplosionEmitterFeature;
	private transient EmitterFeature mine3ExplosionEmitterFeature;
	private transient EmitterFeature mine4ExplosionEmitterFeature;
	private transient EmitterFeature bombEmitterFeature;
	private transient EmitterFeature saucerEmitterFeature;
	private transient EmitterFeature iceEmitterFeature;
	private transient EmitterFeature saucerTrailEmitterFeature;
	/**
	 * Textures, returned as GLTexture by getSmartBombTexture and getBombTexture.
	 */
	private transient GLTexture smartBombTextureResource;
	private transient GLTexture bombTextureResource;
	/**
	 * Some getters return these as AnimatedAppearance and others as AnimatedAppearanceResource, so
	 * only the second kind gives callers the resource type.
	 */
	private transient AnimatedAppearanceResource playerAppearanceResource; 
	private transient AnimatedAppearanceResource mine1Image;
	private transient AnimatedAppearanceResource mine2Image;
	private transient AnimatedAppearanceResource mine3Image;
	private transient AnimatedAppearanceResource mine4Image;
	private transient AnimatedAppearanceResource enemyBulletResource;
	private transient AnimatedAppearanceResource droneBulletResource;
	private transient AnimatedAppearanceResource enemyBulletBackgroundResource;
	private transient AnimatedAppearanceResource powerupGunImage;
	private transient AnimatedAppearanceResource powerupShieldImage;
	private transient AnimatedAppearanceResource powerupRateImage;
	private transient AnimatedAppearanceResource powerupSmartBombImage;
	private transient AnimatedAppearanceResource powerupBonusImage;
	private transient AnimatedAppearanceResource powerupFreezeResource;
	private transient AnimatedAppearanceResource powerupInvulnerabilityResource;
	private transient AnimatedAppearanceResource powerupRechargeResource;
	private transient AnimatedAppearanceResource powerupAttackDroneResource;
	private transient AnimatedAppearanceResource powerupDefenceDroneResource;
	private transient AnimatedAppearanceResource powerupThreeWayResource;
	private transient AnimatedAppearanceResource powerupBouncyResource;
	private transient AnimatedAppearanceResource bombAppearanceResource;
	private transient AnimatedAppearanceResource saucerAppearanceResource;
	private transient AnimatedAppearanceResource attackDroneAppearanceResource;
	private transient AnimatedAppearanceResource defenceDroneAppearanceResource;
	private transient AnimatedAppearanceResource iceAppearanceResource;
	private transient AnimatedAppearanceResource invulnerabilityAppearanceResource;

	/**
	 * Instantiate
	 * @throws Exception
	 */
	public static void instantiate() throws Exception {
		// Lorlenex.doCreate puts a new Res into Resources just before calling this. instance is
		// assigned only in doRegister, so calling this with no registered Res throws
		// NullPointerException.
		instance.create();
	}
	
	/**
	 * Constructor
	 */
	public Res() {
	}
	
	/**
	 * super.doRegister runs first, and then this object becomes instance; registering a second Res
	 * replaces the earlier one as the target of every static getter.
	 */
	protected void doRegister() {
		super.doRegister();
		instance = this;
	}
	
	protected void doDeregister() {
		// instance is cleared before super.doDeregister runs. From here on, any static getter or
		// instantiate throws NullPointerException until another Res registers.
		instance = null;
		super.doDeregister();
	}
		
	/**
	 * Create
	 * @throws Exception
	 */
	protected void doCreate() throws Exception {
		// The superclass is created first, before the music array is filled.
		super.doCreate();
		
		// Each create replaces any earlier array with a fresh one, and the length of that array
		// decides how many music buffers the loop below fetches.
		music = new ALBuffer[0];
		for (int i = 0; i < music.length; i ++) {
			// The name is built from the index. For example, i = 3 gives "music03.buffer", and i =
			// 10 gives "music010.buffer", because the 0 is fixed text, not padding. The cast
			// throws ClassCastException if the named resource is not an ALBuffer.
			music[i] = (ALBuffer) Resources.get("music0" +  i + ".buffer");
		}
	}

	/**
	 * Destroy
	 */
	protected void doDestroy() {
		super.doDestroy();
		// The array is dropped after super.doDestroy, so music stays null until the next doCreate.
		music = null;
	}
	
	/* ----- PUBLIC STATIC METHODS ----- */

	public static EmitterFeature getPowerupCollectEmitterFeature() {
		// Like every getter below, this returns the field as it stands, with no lookup or loading
		// here, so a field that was never filled comes back as null.
		return instance.powerupCollectEmitterFeature;
	}

	public static EmitterFeature getPowerupRicochetEmitterFeature() {
		return instance.powerupRicochetEmitterFeature;
	}

	public static GLTexture getSmartBombTexture() {
		return instance.smartBombTextureResource;
	}

	public static ALBuffer getBreatherBuffer() {
		return instance.breatherResource;
	}

	public static ALBuffer getSmartBombBuffer() {
		return instance.smartBombResource;
	}
	
	/**
	 * @return the enemy bullet
	 */
	public static AnimatedAppearance getEnemyBullet() {
		// The field is an AnimatedAppearanceResource but is returned only as the wider
		// AnimatedAppearance, whereas getDroneBullet returns its bullet with the resource type.
		return instance.enemyBulletResource;
	}

	/**
	 * @return the mine image
	 */
	public static AnimatedAppearance getMineImage(int level) {
		// Levels 0 to 3 pick mine1 to mine4. Any other value falls back to mine1, including
		// negative ones, so level 4 and level -1 both return mine1Image.
		switch (level) {
		case 0: return instance.mine1Image;
		case 1: return instance.mine2Image;
		case 2: return instance.mine3Image;
		case 3: return instance.mine4Image;
		default: return instance.mine1Image;
		}
	}

	/**
	 * @return the mine explosion
	 */
	public static EmitterFeature getMineExplosion(int level) {
		// This uses the same mapping as getMineImage, so for any level the image and its explosion
		// stay paired; level 9 yields mine1's emitter, matching mine1Image.
		switch (level) {
		case 0: return instance.mine1ExplosionEmitterFeature;
		case 1: return instance.mine2ExplosionEmitterFeature;
		case 2: return instance.mine3ExplosionEmitterFeature;
		case 3: return instance.mine4ExplosionEmitterFeature;
		default: return instance.mine1ExplosionEmitterFeature;
		}
	}

	/**
	 * @return EmitterFeature the player damage emitter
	 */
	public static EmitterFeature getPlayerDamagedEmitter() {
		return instance.playerDamagedEmitterFeature;
	}

	/**
	 * @return EmitterFeature the player death emitters
	 */
	public static EmitterFeature getPlayerDeathEmitter() {
		return instance.playerDeathEmitterFeature;
	}

	/**
	 * @return AnimatedAppearanceResource
	 */
	public static AnimatedAppearance getPlayerAppearance() {
		// playerAppearanceResource is returned through the wider AnimatedAppearance type.
		return instance.playerAppearanceResource;
	}

	/**
	 * @return the ricochet explosion emitter
	 */
	public static EmitterFeature getRicochetEmitter() {
		return instance.ricochetEmitterFeature;
	}

	/**
	 * @return the deflection explosion emitter
	 */
	public static EmitterFeature getDeflectEmitter() {
		return instance.deflectEmitterFeature;
	}

	/**
	 * @return the enemy bullet explosion emitter
	 */
	public static EmitterFeature getEnemyBulletEmitter() {
		return instance.enemyBulletEmitterFeature;
	}

	/**
	 * @return the powerup bonus image
	 */
	public static AnimatedAppearance getPowerupBonusImage() {
		return instance.powerupBonusImage;
	}

	/**
	 * @return the powerup gun image
	 */
	public static AnimatedAppearance getPowerupGunImage() {
		return instance.powerupGunImage;
	}

	/**
	 * @return the powerup rate image
	 */
	public static AnimatedAppearance getPowerupRateImage() {
		return instance.powerupRateImage;
	}

	/**
	 * @return the powerup shield image
	 */
	public static AnimatedAppearance getPowerupShieldImage() {
		return instance.powerupShieldImage;
	}

	/**
	 * @return the powerup smart bomb image
	 */
	public static AnimatedAppearance getPowerupSmartBombImage() {
		return instance.powerupSmartBombImage;
	}

	/**
	 * @return the bomb appearance
	 */
	public static AnimatedAppearanceResource getBombAppearance() {
		// This returns the AnimatedAppearanceResource type itself, unlike the powerup image
		// getters above, which return AnimatedAppearance.
		return instance.bombAppearanceResource;
	}

	/**
	 * @return the bomb emitter
	 */
	public static EmitterFeature getBombEmitter() {
		return instance.bombEmitterFeature;
	}

	/**
	 * @return the bomb sprite texture
	 */
	public static GLTexture getBombTexture() {
		return instance.bombTextureResource;
	}

	/**
	 * @return the sound to play when a bonus deactivates
	 */
	public static ALBuffer getBonusDeactivated() {
		return instance.bonusDeactivatedResource;
	}

	/**
	 * @return the sound to play when a bonus increases
	 */
	public static ALBuffer getBonusIncreased(int multiplier) {
		// Only multipliers 2 to 5 have a sound, and 0, 1 or anything above 5 returns null.
		// Lorlenex.speak reads its buffer's wave once an effect is allocated, so this null must
		// not be passed to it.
		switch (multiplier) {
		// Each multiplier n from 2 to 5 returns the timesN buffer, so 4 gives
		// times4multiplierActiveResource; any other value falls out of the switch to the null
		// return below.
		case 2: return instance.times2multiplierActiveResource;
		case 3: return instance.times3multiplierActiveResource;
		case 4: return instance.times4multiplierActiveResource;
		case 5: return instance.times5multiplierActiveResource;
		}
		return null;
	}

	/**
	 * @return the victory speech
	 */
	public static ALBuffer getWellDoneHumanoid() {
		return instance.wellDoneHumanoidResource;
	}

	/**
	 * @return the sound to play when a bomb detonates
	 */
	public static ALBuffer getBombDetonated() {
		return instance.bombDetonatedResource;
	}

	/**
	 * @return the sound of enemies being smigged
	 */
	public static ALBuffer getEnemyDeath() {
		return instance.enemyDeathResource;
	}

	/**
	 * @return the sound to play when a mine is laid
	 */
	public static ALBuffer getMineLaid() {
		return instance.mineLaidResource;
	}

	/**
	 * @return the enemy bullet background
	 */
	public static AnimatedAppearanceResource getEnemyBulletBackground() {
		return instance.enemyBulletBackgroundResource;
	}

	/**
	 * @return the saucer appearance
	 */
	public static AnimatedAppearanceResource getSaucerAppearance() {
		// Three more saucer fields are reached through getSaucerEmitter, getSaucerSound and
		// getSaucerTrailEmitter.
		return instance.saucerAppearanceResource;
	}
	
	/**
	 * @return the saucer explosion emitter
	 */
	public static EmitterFeature getSaucerEmitter() {
		return instance.saucerEmitterFeature;
	}
	
	/**
	 * @return the saucer sound
	 */
	public static ALBuffer getSaucerSound() {
		return instance.saucerSoundResource;
	}
	
	/**
	 * @return the attack drone appearance
	 */
	public static AnimatedAppearanceResource getAttackDroneAppearance() {
		return instance.attackDroneAppearanceResource;
	}
	
	/**
	 * @return the defence drone appearance
	 */
	public static AnimatedAppearanceResource getDefenceDroneAppearance() {
		return instance.defenceDroneAppearanceResource;
	}
	
	/**
	 * @return the ice appearance
	 */
	public static AnimatedAppearanceResource getIceAppearance() {
		return instance.iceAppearanceResource;
	}
	
	/**
	 * @return the ice's emitter
	 */
	public static EmitterFeature getIceEmitter() {
		return instance.iceEmitterFeature;
	}
	
	/**
	 * @return the powerup image
	 */
	public static AnimatedAppearanceResource getAttackDronePowerupAppearance() {
		return instance.powerupAttackDroneResource;
	}
	
	/**
	 * @return the powerup image
	 */
	public static AnimatedAppearanceResource getDefenceDronePowerupAppearance() {
		return instance.powerupDefenceDroneResource;
	}
	
	/**
	 * @return the powerup image
	 */
	public static AnimatedAppearanceResource getFreezePowerupAppearance() {
		return instance.powerupFreezeResource;
	}
	
	/**
	 * @return the powerup image
	 */
	public static AnimatedAppearanceResource getRechargePowerupAppearance() {
		return instance.powerupRechargeResource;
	}
	
	/**
	 * @return the powerup image
	 */
	public static AnimatedAppearanceResource getInvulnerabilityPowerupAppearance() {
		return instance.powerupInvulnerabilityResource;
	}
	
	/**
	 * @return the powerup image
	 */
	public static AnimatedAppearanceResource getThreeWayPowerupAppearance() {
		return instance.powerupThreeWayResource;
	}
	
	/**
	 * @return the powerup image
	 */
	public static AnimatedAppearanceResource getBouncyPowerupAppearance() {
		return instance.powerupBouncyResource;
	}
	
	/**
	 * @return the invulnerability appearance
	 */
	public static AnimatedAppearanceResource getInvulnerabilityAppearance() {
		return instance.invulnerabilityAppearanceResource;
	}
	
	/**
	 * @return the attack drone movement
	 */
	public static MovementFeature getAttackDroneMovement() {
		// This is the only getter that returns a MovementFeature. It is paired with the
		// attackDroneMovement name.
		return instance.attackDroneMovementFeature;
	}
	
	/**
	 * @return the drone bullet emitter
	 */
	public static EmitterFeature getDroneBulletEmitter() {
		return instance.droneBulletEmitterFeature;
	}
	
	/**
	 * @return the drone bullet image
	 */
	public static AnimatedAppearanceResource getDroneBullet() {
		// Returned with the AnimatedAppearanceResource type, while getEnemyBullet gives its bullet
		// only as AnimatedAppearance.
		return instance.droneBulletResource;
	}
	
	/**
	 * @return the saucer trail emitter
	 */
	public static EmitterFeature getSaucerTrailEmitter() {
		return instance.saucerTrailEmitterFeature;
	}

	/**
	 * @return the invulnerability sound
	 */
	public static ALBuffer getInvulnerabilitySound() {
		return instance.invulnerabilitySoundResource;
	}

	/**
	 * @return the challenge bonus sound
	 */
	public static ALBuffer getChallengeBonus() {
		// Returns the buffer paired with the challengeBonus name field.
		return instance.challengeBonusResource;
	}
}
