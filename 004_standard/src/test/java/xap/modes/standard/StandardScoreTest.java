/*
 * Checks StandardScore's cheat counters and its ordering, which compares only points while
 * equality also looks at other fields.
 */
package xap.modes.standard;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class StandardScoreTest {

	@Test
	void cheatsAddShieldsAndTakeTime() {
		StandardScore s = new StandardScore();
		// Shields incremented with 0 and then 2 end at 4, and time incremented with 0 and then 1
		// ends at 5.
		s.incShields(0);
		s.incShields(2);
		s.incTime(0);
		s.incTime(1);
		assertEquals(4, s.getShields());
		assertEquals(5, s.getTime());
	}

	@Test
	void equalPointsCompareAsZeroButAreNotEqual() {
		StandardScore a = StandardHiScoreTableTest.score(null, "A", 500);
		StandardScore b = StandardHiScoreTableTest.score(null, "B", 500);
		assertEquals(0, a.compareTo(b));
		assertNotEquals(a, b);
		// Comparing with null gives 0, and a score with fewer points compares below one with more.
		assertEquals(0, a.compareTo(null));
		assertTrue(a.compareTo(StandardHiScoreTableTest.score(null, "C", 600)) < 0);
	}
}
