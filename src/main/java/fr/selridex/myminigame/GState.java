/*
 * Round phases stored by GMain; damage counts only in PLAYING.
 */
package fr.selridex.myminigame;

public enum GState {
	WAITING, PLAYING;

}
