package xap.modes.standard;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps scores in descending score order and never holds more than maxSize entries; submit relies
 * on that order.
 */
public class StandardHiScoreTable implements Serializable {
	
	public static final long serialVersionUID = 1L;

	public interface Display {
		void setNumberOfHiscores(int count);
		void setHiScore(int position, String name, int score, int level, int accuracy, int rescues, int style, int fluffies, int murders, int bungles);
	}
	
	private List<StandardScore> scores;
	private final int maxSize;
	
	/**
	 * C'tor
	 */
	public StandardHiScoreTable(int maxSize) {
		this.maxSize = maxSize;
		scores = new ArrayList<StandardScore>(maxSize);
	}
	
	/**
	 * Loads the top <code>maxSize</code> scores from the database
	 * @param db
	 * @throws SQLException
	 */
	public void loadFromDatabase(StandardScoreDatabase db) throws SQLException {
		scores.clear();
		// Scores are kept in the order the database returns them, so submit only inserts correctly
		// if they come highest first.
		scores.addAll(db.selectTopStandardScores(maxSize));
	}
	
	/**
	 * Attempt to submit a score for this table.
	 * @param score the StandardScore to submit
	 * @return <code>true</code> if the score made it into the table
	 */
	public boolean submit(StandardScore score) {		
		// Insert into sorted list
		final int n = scores.size();
		for (int i = 0; i < n; i++) {
			StandardScore s = scores.get(i);
			// A strict comparison places a tied score below the existing ones, so an earlier equal
			// score keeps its rank.
			if (score.getScore() > s.getScore()) {
				// Dropping the last entry before inserting keeps the size at maxSize.
				if (scores.size() == maxSize) {
					// Remove the lowest score
					scores.remove(scores.size() - 1);
				}
				scores.add(i, score);
				return true;
			}
		}
		// No better than anything else, but is there any room?
		if (scores.size() < maxSize) {
			scores.add(score);
			return true;
		}
		return false;
	}
	
	/**
	 * Display hiscores on a display thing
	 * @param display
	 * @param maxSize
	 */
	public void display(Display display, int maxSize) {
		// The maxSize parameter hides the field, so the count is capped by the argument and by the
		// list size.
		final int n = Math.min(maxSize, scores.size());
		display.setNumberOfHiscores(n);
		for (int i = 0; i< n; i++) {
			StandardScore s = scores.get(i);
			int accuracy;
			if (s.getShots() == 0) {
				accuracy = 0;
			} else {
				// Integer division truncates, e.g. 7 hits from 9 shots shows 77; the zero-shots
				// branch avoids dividing by zero.
				accuracy = 100 * s.getHits() / s.getShots();
			}
			// Positions are shown starting at 1 and levels one higher than stored.
			display.setHiScore(i + 1, s.getName(), s.getScore(), s.getLevel() + 1, accuracy, s.getRescues(), s.getStyle(), s.getFluffies(), s.getMurders(), s.getBungles());
		}
	}

	/**
	 * Submit the scores in this list to the database
	 * @param db
	 * @param host
	 */
	public void submit(StandardScore.StandardScoreDatabase db, String host) throws SQLException {
		final int n = scores.size(); 
		for (int i = 0; i < n; i++) {
			StandardScore s = scores.get(i);
			// Only scores the database does not already hold are inserted, so repeated calls add
			// no duplicates.
			if (!s.checkExists(db)) {
				s.insertInto(db, host);
			}
		}
	}
	
	/**
	 * Returns the top score, or <code>null</code> if there are none
	 */
	public StandardScore getTopScore() {
		if (scores.size() > 0) {
			return scores.get(0);
		}
		return null;
	}
	
	/**
	 * This interface is separate from StandardScore.StandardScoreDatabase, which the other submit
	 * method takes.
	 */
	public interface StandardScoreDatabase {
		List<StandardScore> selectTopStandardScores(int max) throws SQLException;
	}
}
