package net.puppygames.applet.screens;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.puppygames.applet.Game;
import net.puppygames.applet.Score;

/**
 * Stand-in for the engine's hiscore screen, which is not to be had: keeps the ten best scores in
 * a file in the game's folder and shows them; back returns to the title screen.
 */
public class HiscoresScreen extends TextScreen {

	private static final long serialVersionUID = 1L;

	private static final int SIZE = 10;

	private static HiscoresScreen instance;

	/** The table as shown, made when the screen is shown */
	private String[] lines;

	public HiscoresScreen(String name) {
		super(name);
		instance = this;
	}

	private static File getFile() {
		return new File(Game.getDirectoryPrefix() + "hiscores.dat");
	}

	@SuppressWarnings("unchecked")
	public static List<Score> getScores() {
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(getFile()));
			try {
				return (List<Score>) in.readObject();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return new ArrayList<Score>();
		} catch (ClassNotFoundException e) {
			return new ArrayList<Score>();
		}
	}

	/**
	 * Adds the score, if any, to the table and shows the table
	 */
	public static void show(Score score) {
		if (score != null) {
			List<Score> scores = getScores();
			scores.add(score);
			Collections.sort(scores, new Comparator<Score>() {
				public int compare(Score a, Score b) {
					return b.getPoints() - a.getPoints();
				}
			});
			while (scores.size() > SIZE) {
				scores.remove(SIZE);
			}
			try {
				ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getFile()));
				try {
					out.writeObject(scores);
				} finally {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace(System.err);
			}
		}
		List<Score> scores = getScores();
		String[] lines = new String[scores.size() + 2];
		lines[0] = "HISCORES";
		lines[1] = "";
		for (int i = 0; i < scores.size(); i++) {
			String name = scores.get(i).getName();
			lines[i + 2] = String.format("%2d. %-10s %8d", i + 1, name == null || name.length() == 0 ? "PLAYER" : name, scores.get(i).getPoints());
		}
		instance.lines = lines;
		instance.open();
	}

	@Override
	String[] getLines() {
		return lines;
	}
}
