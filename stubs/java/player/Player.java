/*
 * Stand-in for media3's Player: kind 11 stops it when the utterance ends; the speech itself
 * plays on the TextToSpeech engine, so nothing plays here.
 */
package player;

public class Player {
    public void stop() {
    }
}
