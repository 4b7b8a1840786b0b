/*
 * Tests StandardHiScoreTable against HiScoreExample on a fresh in-memory H2 database for each
 * test. A recording Display turns each display call into a line in rows, so whole tables can be
 * compared as lists. The tests cover ordering and capacity on submit, the display's level and
 * accuracy figures, syncing only new registered scores to the database, loading the top rows back,
 * and serializing a table.
 */
package xap.modes.standard;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import net.puppygames.gamecommerce.shared.RegistrationDetails;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import xap.modes.standard.example.HiScoreExample;

class StandardHiScoreTableTest {

	/**
	 * One registration shared by all registered scores in these tests.
	 */
	private static final RegistrationDetails REG = new RegistrationDetails(new byte[] {(byte) 0xde, (byte) 0xad, 1, 15});

	private Connection connection;
	private HiScoreExample db;
	/**
	 * Collects the display's calls in order and starts empty for each test.
	 */
	private final List<String> rows = new ArrayList<String>();

	private final StandardHiScoreTable.Display display = new StandardHiScoreTable.Display() {
		@Override
		public void setNumberOfHiscores(int count) {
			rows.add("count " + count);
		}

		@Override
		public void setHiScore(int position, String name, int score, int level, int accuracy, int rescues, int style, int fluffies, int murders, int bungles) {
			rows.add(position + " " + name + " " + score + " L" + level + " A" + accuracy);
		}
	};

	@BeforeEach
	void openDatabase() throws Exception {
		// An unnamed H2 in-memory database is private to its connection, so each test starts with
		// an empty table.
		connection = DriverManager.getConnection("jdbc:h2:mem:");
		try (Statement s = connection.createStatement()) {
			s.execute(HiScoreExample.CREATE_TABLE);
		}
		db = new HiScoreExample(connection);
	}

	@AfterEach
	void closeDatabase() throws Exception {
		connection.close();
	}

	/**
	 * Also used by StandardScoreTest to build scores with a name and points.
	 */
	static StandardScore score(RegistrationDetails reg, String name, int points) {
		StandardScore s = new StandardScore(reg, StandardScore.NORMAL);
		s.setName(name);
		s.addScore(points);
		return s;
	}

	@Test
	void submitKeepsDescendingOrderDropsTheLowestAndPutsTiesBelow() {
		// A, B and C fill the table. D (700) goes in and the lowest, C, drops: C sits below A
		// because ties go below. That leaves B, D, A. Levels are never set, and the display shows
		// L1.
		StandardHiScoreTable table = new StandardHiScoreTable(3);
		assertTrue(table.submit(score(REG, "A", 500)));
		assertTrue(table.submit(score(REG, "B", 900)));
		assertTrue(table.submit(score(REG, "C", 500)));
		assertTrue(table.submit(score(REG, "D", 700)));
		assertFalse(table.submit(score(REG, "E", 500)), "a full table refuses a score no better than its last");
		table.display(display, 10);
		assertEquals(List.of("count 3", "1 B 900 L1 A0", "2 D 700 L1 A0", "3 A 500 L1 A0"), rows);
		assertEquals("B", table.getTopScore().getName());
		// An empty table has no top score.
		assertNull(new StandardHiScoreTable(1).getTopScore());
	}

	@Test
	void displayShowsLevelPlusOneAccuracyAndCapsTheCount() {
		StandardHiScoreTable table = new StandardHiScoreTable(5);
		StandardScore accurate = score(REG, "A", 300);
		for (int i = 0; i < 9; i++) {
			accurate.incShots();
		}
		for (int i = 0; i < 7; i++) {
			accurate.incHits();
		}
		accurate.setLevel(4);
		table.submit(accurate);
		table.submit(score(REG, "B", 200));
		table.display(display, 1);
		assertEquals(List.of("count 1", "1 A 300 L5 A77"), rows);
	}

	@Test
	void syncInsertsOnlyNewRegisteredScoresWithTheirHexCode() throws Exception {
		StandardHiScoreTable table = new StandardHiScoreTable(5);
		StandardScore unnamed = new StandardScore(REG, StandardScore.HARDCORE);
		unnamed.addScore(50);
		table.submit(score(REG, "A", 500));
		table.submit(unnamed);
		table.submit(score(null, "U", 900));
		table.submit(db, "host1");
		table.submit(db, "host1");
		assertEquals(2, db.countRows());
		try (Statement s = connection.createStatement(); ResultSet rs = s.executeQuery("SELECT DISTINCT regcode, host FROM standard_score")) {
			assertTrue(rs.next());
			assertEquals("dead010f", rs.getString(1));
			assertEquals("host1", rs.getString(2));
			assertFalse(rs.next());
		}
		// checkExists reports true for an unregistered score even though no row holds it, while a
		// registered score one point off reports false.
		assertTrue(score(null, "U", 900).checkExists(db));
		assertFalse(score(REG, "A", 501).checkExists(db));
	}

	@Test
	void loadFromDatabaseReadsTheTopScoresBackWithTheirStats() throws Exception {
		// A has level 3, 4 shots, 5 hits, 2 rescues and mode ADVANCED; the two-place table keeps C
		// (800) and A (500) and drops B.
		db.insertStandardScore("00", "A", 500, 3, 9, 1, 2, 3, 4, 5, 2, 6, 7, 8, 9, StandardScore.ADVANCED, "h");
		db.insertStandardScore("00", "B", 100, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, "h");
		db.insertStandardScore("00", "C", 800, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, "h");
		StandardHiScoreTable table = new StandardHiScoreTable(2);
		table.loadFromDatabase(db);
		table.display(display, 5);
		// A shows as L4 (level 3 + 1) and A125 (5 hits × 100 / 4 shots).
		assertEquals(List.of("count 2", "1 C 800 L1 A0", "2 A 500 L4 A125"), rows);
		StandardScore loaded = db.selectTopStandardScores(2).get(1);
		assertEquals(2, loaded.getRescues());
		assertEquals(StandardScore.ADVANCED, loaded.getMode());
		// A row loaded from the database has no registration details, even though its regcode is
		// "00".
		assertNull(loaded.getRegistrationDetails());
		assertTrue(loaded.checkExists(db), "a loaded score is never inserted again");
	}

	@Test
	void aSerializedTableReadsBackEqual() throws Exception {
		StandardHiScoreTable table = new StandardHiScoreTable(3);
		StandardScore original = score(REG, "A", 500);
		// The original is invalidated before submit, but the copy still reads back valid, equal
		// and with the same hash.
		original.invalidate();
		table.submit(original);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(table);
		}
		StandardHiScoreTable copy;
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			copy = (StandardHiScoreTable) in.readObject();
		}
		StandardScore read = copy.getTopScore();
		assertEquals(original, read);
		assertEquals(original.hashCode(), read.hashCode());
		assertTrue(read.isValid());
	}
}
