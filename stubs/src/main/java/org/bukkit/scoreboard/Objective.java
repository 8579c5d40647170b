// Stand-in of the Bukkit API (stubs/): a titled list of scores, printed highest first.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike Bukkit, setting a display slot here leaves other objectives in that slot.
 */
public class Objective {
	private final Map<String, Score> scores = new LinkedHashMap<>();
	private DisplaySlot slot;
	private String displayName;

	public DisplaySlot getDisplaySlot() { return slot; }
	public void setDisplaySlot(DisplaySlot slot) { this.slot = slot; }
	public void setDisplayName(String displayName) { this.displayName = displayName; }
	public Score getScore(String entry) { return scores.computeIfAbsent(entry, Score::new); }

	@Override
	public String toString() {
		List<Score> lines = new ArrayList<>(scores.values());
		lines.sort((a, b) -> b.getScore() - a.getScore());
		return displayName + " " + lines;
	}
}
