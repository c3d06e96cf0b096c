/*
 * Runnable that plays a bundled click sound for a puzzleSelector, replacing the selector's stream
 * and player fields in place.
 */
import javax.microedition.media.Manager;

class PuzzleSelectorClosure implements Runnable {
	  //the selector that the sound is played for
	  private puzzleSelector selector;
	  PuzzleSelectorClosure(puzzleSelector selector) {
	    this.selector = selector;
	  }
	  public void run() {
	    try {
	      // Stops any current playback before the selector's stream and player fields are
	      // overwritten.
	      selector.stopMedia();
	      
	      selector.mediaStream = this.getClass().getResourceAsStream("/click.wav");
	      selector.player = Manager.createPlayer(selector.mediaStream, "audio/x-wav");
	      selector.player.addPlayerListener(selector.self);

	      selector.player.realize();

	      selector.player.getControl("VideoControl");
	      selector.player.prefetch();
	      selector.player.start();
	    } catch (Throwable t) {
	      // Any failure while creating or starting the player resets the selector's media.
	      selector.clearMedia();

	    }
	  }
	}
