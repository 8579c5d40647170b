// Stand-in of the Bukkit API (stubs/): one line of a scoreboard.
package org.bukkit.scoreboard;

public class Score {
	private final String entry;
	private int score;

	public Score(String entry) { this.entry = entry; }
	public int getScore() { return score; }
	public void setScore(int score) { this.score = score; }

	@Override
	public String toString() { return entry + "=" + score; }
}
