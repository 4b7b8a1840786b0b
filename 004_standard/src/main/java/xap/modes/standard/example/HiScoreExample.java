/*
 * Acts as a JDBC score database for StandardHiScoreTable and StandardScore, and as the table's
 * display, which prints to standard output. main builds an in-memory H2 table and submits four
 * scores to a three-place table. It prints the table, syncs it to the database twice and reports
 * the row count each time. It then loads the top scores into a fresh table and prints that. All
 * SQL uses the one standard_score table, whose column order COLUMNS and bind share.
 */
package xap.modes.standard.example;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import net.puppygames.gamecommerce.shared.RegistrationDetails;

import xap.modes.standard.StandardHiScoreTable;
import xap.modes.standard.StandardScore;

/**
 * The library's caller: keeps hiscores in a table, shows them, and syncs them with a JDBC database
 * (H2 in memory here).
 */
public class HiScoreExample implements StandardHiScoreTable.StandardScoreDatabase, StandardScore.StandardScoreDatabase, StandardHiScoreTable.Display {

	/** The one table: the columns StandardScore.selectFrom reads, plus the registration code and host */
	public static final String CREATE_TABLE = "CREATE TABLE standard_score (id IDENTITY PRIMARY KEY, regcode VARCHAR(64) NOT NULL, "
			+ "name VARCHAR(64), score INT NOT NULL, level INT NOT NULL, time INT NOT NULL, lives INT NOT NULL, shields INT NOT NULL, "
			+ "smarts INT NOT NULL, shots INT NOT NULL, hits INT NOT NULL, rescue INT NOT NULL, style INT NOT NULL, murders INT NOT NULL, "
			+ "fluffies INT NOT NULL, bungles INT NOT NULL, mode INT NOT NULL, host VARCHAR(255))";

	/**
	 * The order matters: bind sets parameter 1 from regcode, 2 from name and 3 to 16 from the
	 * fourteen ints in this order, and insert puts host at 17.
	 */
	private static final String COLUMNS = "regcode, name, score, level, time, lives, shields, smarts, shots, hits, rescue, style, murders, fluffies, bungles, mode";

	/**
	 * Owned by the caller, who opens and closes it; each method here only opens and closes its own
	 * statements.
	 */
	private final Connection connection;

	public HiScoreExample(Connection connection) {
		this.connection = connection;
	}

	@Override
	public List<StandardScore> selectTopStandardScores(int max) throws SQLException {
		// Highest score first. Equal scores come back in id order, which is insertion order, and
		// LIMIT caps the rows at max.
		PreparedStatement ps = connection.prepareStatement("SELECT * FROM standard_score ORDER BY score DESC, id LIMIT ?");
		try {
			ps.setInt(1, max);
			List<StandardScore> ret = new ArrayList<StandardScore>();
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				StandardScore s = new StandardScore();
				s.selectFrom(rs);
				ret.add(s);
			}
			return ret;
		} finally {
			ps.close();
		}
	}

	@Override
	public void insertStandardScore(String regCode, String name, int score, int level, int time, int lives, int shields, int smarts, int shots, int hits,
			int rescues, int style, int murders, int fluffies, int bungles, int mode, String host) throws SQLException {
		// Sixteen columns plus host make 17 placeholders.
		PreparedStatement ps = connection.prepareStatement("INSERT INTO standard_score (" + COLUMNS + ", host) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
		try {
			bind(ps, regCode, name, score, level, time, lives, shields, smarts, shots, hits, rescues, style, murders, fluffies, bungles, mode);
			ps.setString(17, host);
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	@Override
	public boolean checkStandardScoreExists(String regCode, String name, int score, int level, int time, int lives, int shields, int smarts, int shots, int hits,
			int rescues, int style, int murders, int fluffies, int bungles, int mode) throws SQLException {
		// Every column is compared null-safely: a score may have no name.
		String where = COLUMNS.replace(", ", " IS NOT DISTINCT FROM ? AND ") + " IS NOT DISTINCT FROM ?";
		// Turns "regcode, name, …, mode" into "regcode IS NOT DISTINCT FROM ? AND name IS NOT
		// DISTINCT FROM ? AND … mode IS NOT DISTINCT FROM ?", 16 placeholders in bind's order.
		PreparedStatement ps = connection.prepareStatement("SELECT COUNT(*) FROM standard_score WHERE " + where);
		try {
			bind(ps, regCode, name, score, level, time, lives, shields, smarts, shots, hits, rescues, style, murders, fluffies, bungles, mode);
			ResultSet rs = ps.executeQuery();
			// COUNT(*) always gives exactly one row, so next is not checked.
			rs.next();
			return rs.getInt(1) > 0;
		} finally {
			ps.close();
		}
	}

	/**
	 * Stats go to parameters 3 onward: stats[0] to 3, and stats[13] (mode) to 16.
	 */
	private static void bind(PreparedStatement ps, String regCode, String name, int... stats) throws SQLException {
		ps.setString(1, regCode);
		ps.setString(2, name);
		for (int i = 0; i < stats.length; i++) {
			ps.setInt(i + 3, stats[i]);
		}
	}

	@Override
	public void setNumberOfHiscores(int count) {
		System.out.println("  " + count + " hiscores:");
	}

	@Override
	public void setHiScore(int position, String name, int score, int level, int accuracy, int rescues, int style, int fluffies, int murders, int bungles) {
		// The name is left-aligned to 8 characters and the score right-aligned to 6, and %% prints
		// a literal percent sign; rescues, style and the other counts are not shown.
		System.out.printf("  %d. %-8s %6d  level %d  accuracy %d%%%n", position, name, score, level, accuracy);
	}

	public int countRows() throws SQLException {
		Statement s = connection.createStatement();
		try {
			ResultSet rs = s.executeQuery("SELECT COUNT(*) FROM standard_score");
			rs.next();
			return rs.getInt(1);
		} finally {
			s.close();
		}
	}

	/**
	 * A null reg gives an unregistered score. Hits are counted only on the first hits shots, so
	 * ALICE's 9 shots and 7 hits give 7 hits. The level is points / 250, for example 500 gives 2
	 * and 100 gives 0.
	 */
	private static StandardScore score(RegistrationDetails reg, String name, int points, int shots, int hits) {
		StandardScore s = reg == null ? new StandardScore() : new StandardScore(reg, StandardScore.NORMAL);
		s.setName(name);
		s.addScore(points);
		for (int i = 0; i < shots; i++) {
			s.incShots();
			if (i < hits) {
				s.incHits();
			}
		}
		s.setLevel(points / 250);
		return s;
	}

	public static void main(String[] args) throws SQLException {
		// A named in-memory H2 database that lives only as long as this connection.
		Connection connection = DriverManager.getConnection("jdbc:h2:mem:hiscores");
		try {
			Statement s = connection.createStatement();
			try {
				s.execute(CREATE_TABLE);
			} finally {
				s.close();
			}
			HiScoreExample db = new HiScoreExample(connection);
			StandardScore[] scores = {
					score(new RegistrationDetails(new byte[] {(byte) 0xde, (byte) 0xad, 1, 15}), "ALICE", 500, 9, 7),
					score(new RegistrationDetails(new byte[] {0x12, 0x34}), "BOB", 750, 4, 1),
					score(null, "CAROL", 900, 0, 0),
					score(new RegistrationDetails(new byte[] {0x12, 0x34}), "BOB", 100, 2, 2) };
			// Four scores go into three places, and each submit prints whether the table took it.
			StandardHiScoreTable table = new StandardHiScoreTable(3);
			System.out.println("Playing scores into a table of 3:");
			for (StandardScore score : scores) {
				System.out.println("  submit " + score + (score.getRegistrationDetails() == null ? " (unregistered)" : "") + ": " + table.submit(score));
			}
			System.out.println("The table:");
			table.display(db, 10);
			table.submit(db, "host1");
			System.out.println("Synced to the database: " + db.countRows() + " rows");
			// The second sync to the same host prints the row count again, so it can be compared
			// with the first.
			table.submit(db, "host1");
			System.out.println("Synced again: " + db.countRows() + " rows");
			// A larger fresh table holds every row the database returns up to 10, read back
			// through selectTopStandardScores.
			StandardHiScoreTable loaded = new StandardHiScoreTable(10);
			loaded.loadFromDatabase(db);
			System.out.println("Loaded from the database into a fresh table:");
			loaded.display(db, 10);
		} finally {
			connection.close();
		}
	}
}
