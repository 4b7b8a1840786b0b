package xap.modes.standard;

import java.sql.ResultSet;
import java.sql.SQLException;

import net.puppygames.gamecommerce.shared.HexEncoder;
import net.puppygames.gamecommerce.shared.RegistrationDetails;

import xap.Score;

/**
 * Holds one game's statistics. compareTo looks only at the score, while equals compares every
 * field except invalid, so two unequal scores with the same points compare as 0.
 */
public class StandardScore implements Score, Comparable<StandardScore> {

	/**
	 * Changing this value stops scores serialized with the current value from being read back.
	 */
	private static final long serialVersionUID = 4L;

	public static final int EASY = 0;
	public static final int NORMAL = 1;
	public static final int HARDCORE = 2;
	public static final int ADVANCED = 3;
	
	private int mode;
	private int score;
	private int level;
	private int time;
	private int lives;
	private int shields;
	private int smarts;
	private int shots;
	private int hits;
	private int rescues;
	private int style;
	private int murders;
	private int fluffies;
	private int bungles;
	private String name;
	
	/**
	 * Transient, so a deserialized score is always valid again; it is also left out of equals and
	 * hashCode.
	 */
	private transient boolean invalid;
	
	private RegistrationDetails registrationDetails;
	
	/**
	 * C'tor
	 */
	public StandardScore() {
	}
	
	/**
	 * C'tor
	 */
	public StandardScore(RegistrationDetails reg, int mode) {
		this.registrationDetails = reg;
		this.mode = mode;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return new StringBuilder("Score[").append(name).append(", ").append(score).append("]").toString();
	}
	
	/**
	 * Insert this score into the database
	 * @param db
	 * @throws SQLException
	 */
	public void insertInto(StandardScoreDatabase db, String host) throws SQLException {
		// A score without registration details is never written.
		if (registrationDetails == null) {
			return;
		}
		// The registration code is hex-encoded the same way as in checkExists, so an inserted row
		// is found by the existence check.
		db.insertStandardScore(HexEncoder.encode(registrationDetails.getRegCode()), name, score, level, time, lives, shields, smarts, shots, hits, rescues, style, murders, fluffies, bungles, mode, host);
	}
	
	/**
	 * Checks whether this score is already in the database
	 * @param db
	 * @return <code>true</code> if it is
	 * @throws SQLException
	 */
	public boolean checkExists(StandardScoreDatabase db) throws SQLException {
		if (registrationDetails == null) {
			// Reporting true makes the table's submit skip unregistered scores instead of trying
			// to insert them.
			return true;
		}
		return db.checkStandardScoreExists(HexEncoder.encode(registrationDetails.getRegCode()), name, score, level, time, lives, shields, smarts, shots, hits, rescues, style, murders, fluffies, bungles, mode);
	}
	
	/**
	 * Reads this score from a database result set
	 * @param rs
	 * @throws SQLException
	 */
	public void selectFrom(ResultSet rs) throws SQLException {
		// registrationDetails is not set here, so a loaded score reports that it exists and is
		// never inserted again.
		name = rs.getString("name");
		score = rs.getInt("score");
		level = rs.getInt("level");
		time = rs.getInt("time");
		lives = rs.getInt("lives");
		shields = rs.getInt("shields");
		smarts = rs.getInt("smarts");
		shots = rs.getInt("shots");
		hits = rs.getInt("hits");
		// The column is named rescue, singular, unlike the field.
		rescues = rs.getInt("rescue");
		style = rs.getInt("style");
		murders = rs.getInt("murders");
		fluffies = rs.getInt("fluffies");
		bungles = rs.getInt("bungles");
		mode = rs.getInt("mode");
	}
	
	/**
	 * Setter for name.
	 * @param name the name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Setter for registrationDetails.
	 * @param registrationDetails the registrationDetails to set.
	 */
	public void setRegistrationDetails(RegistrationDetails registrationDetails) {
		this.registrationDetails = registrationDetails;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + bungles;
		result = prime * result + fluffies;
		result = prime * result + hits;
		result = prime * result + level;
		result = prime * result + lives;
		result = prime * result + mode;
		result = prime * result + murders;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		// Includes the same fields as equals, so equal scores hash alike.
		result = prime * result + ((registrationDetails == null) ? 0 : registrationDetails.hashCode());
		result = prime * result + rescues;
		result = prime * result + score;
		result = prime * result + shields;
		result = prime * result + shots;
		result = prime * result + smarts;
		result = prime * result + style;
		result = prime * result + time;
		return result;
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		StandardScore other = (StandardScore) obj;
		if (bungles != other.bungles) {
			return false;
		}
		if (fluffies != other.fluffies) {
			return false;
		}
		if (hits != other.hits) {
			return false;
		}
		if (level != other.level) {
			return false;
		}
		if (lives != other.lives) {
			return false;
		}
		if (mode != other.mode) {
			return false;
		}
		if (murders != other.murders) {
			return false;
		}
		if (name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!name.equals(other.name)) {
			return false;
		}
		if (registrationDetails == null) {
			if (other.registrationDetails != null) {
				return false;
			}
		} else if (!registrationDetails.equals(other.registrationDetails)) {
			return false;
		}
		if (rescues != other.rescues) {
			return false;
		}
		if (score != other.score) {
			return false;
		}
		if (shields != other.shields) {
			return false;
		}
		if (shots != other.shots) {
			return false;
		}
		if (smarts != other.smarts) {
			return false;
		}
		if (style != other.style) {
			return false;
		}
		if (time != other.time) {
			return false;
		}
		return true;
	}

	/**
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(StandardScore s) {
		if (s == null) {
			// A null argument compares as equal rather than throwing.
			return 0;
		}
		else if (s.score > score) {
			return -1;
		}
		else if (s.score == score) {
			return 0;
		}
		else {
			return 1;
		}
	}
	
	/**
	 * Increments number of hits
	 */
	public void incHits() {
		hits++;
	}

	/**
	 * Sets level
	 * @param level
	 */
	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Increments number of shots
	 */
	public void incShots() {
		shots++;
	}

	/**
	 * Increments extra lives
	 */
	public void incLives() {
		lives++;
	}

	/**
	 * Increments number of rescues
	 */
	public void incRescues() {
		rescues++;
	}

	/**
	 * Increments style kills
	 */
	public void incStyle() {
		style++;
	}

	/**
	 * Increments number of murders
	 */
	public void incMurders() {
		murders++;
	}

	/**
	 * Increments number of fluffies
	 */
	public void incFluffies() {
		fluffies++;
	}

	/**
	 * Increments number of bungles
	 */
	public void incBungles() {
		bungles++;
	}

	/**
	 * Adds to the score
	 * @param points
	 */
	public void addScore(int points) {
		score += points;
	}

	/**
	 * Increments shields by 1 + <code>cheats</code>
	 * @param cheats
	 */
	public void incShields(int cheats) {
		// Each cheat adds one more shield, e.g. cheats of 2 adds 3.
		shields += 1 + cheats;
	}

	/**
	 * Increments smartbombs by 1
	 */
	public void incSmarts() {
		smarts++;
	}

	/**
	 * Increments time by 3 - <code>cheats</code>
	 * @param cheats
	 */
	public void incTime(int cheats) {
		// Each cheat takes one unit off the time gained; cheats of 3 adds nothing, and larger
		// values reduce the time.
		time += 3 - cheats;
	}
	
	/**
	 * @return Returns the hits.
	 */
	public int getHits() {
		return hits;
	}
	
	/**
	 * Getter for level.
	 * @return Returns the level.
	 */
	public int getLevel() {
		return level;
	}
	
	/**
	 * Getter for lives.
	 * @return Returns the lives.
	 */
	public int getLives() {
		return lives;
	}
	
	/**
	 * Getter for name.
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Getter for registrationDetails.
	 * @return Returns the registrationDetails.
	 */
	public RegistrationDetails getRegistrationDetails() {
		return registrationDetails;
	}
	
	/**
	 * Getter for score.
	 * @return Returns the score.
	 */
	public int getScore() {
		return score;
	}
	
	/**
	 * Getter for shields.
	 * @return Returns the shields.
	 */
	public int getShields() {
		return shields;
	}
	
	/**
	 * Getter for shots.
	 * @return Returns the shots.
	 */
	public int getShots() {
		return shots;
	}

	/**
	 * Getter for smarts.
	 * @return Returns the smarts.
	 */
	public int getSmarts() {
		return smarts;
	}

	/**
	 * Getter for time.
	 * @return Returns the time.
	 */
	public int getTime() {
		return time;
	}
	
	/**
	 * Sets mode
	 * @param mode The mode to set.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	/**
	 * @return Returns the mode.
	 */
	public int getMode() {
		return mode;
	}
	
	/**
	 * @return the bungles
	 */
	public int getBungles() {
		return bungles;
	}
	
	/**
	 * @return the fluffies
	 */
	public int getFluffies() {
		return fluffies;
	}
	
	/**
	 * @return the murders
	 */
	public int getMurders() {
		return murders;
	}
	
	/**
	 * @return the rescues
	 */
	public int getRescues() {
		return rescues;
	}
	
	/**
	 * @return the style
	 */
	public int getStyle() {
		return style;
	}
	
	public void invalidate() {
		invalid = true;
	}
	
	public boolean isValid() {
		return !invalid;
	}
	
	public interface StandardScoreDatabase {
		void insertStandardScore(String regCode, String name, int score, int level, int time, int lives, int shields, int smarts, int shots, int hits, int rescues, int style, int murders, int fluffies, int bungles, int mode, String host) throws SQLException;
		boolean checkStandardScoreExists(String regCode, String name, int score, int level, int time, int lives, int shields, int smarts, int shots, int hits, int rescues, int style, int murders, int fluffies, int bungles, int mode) throws SQLException;
	}
}
