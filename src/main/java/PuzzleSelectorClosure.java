import javax.microedition.media.Manager;

class PuzzleSelectorClosure implements Runnable {
	  public void run() {
	    try {
	      ((puzzleSelector) null).stopMedia();
	      
	      ((puzzleSelector) null).mediaStream = this.getClass().getResourceAsStream(null);
	      ((puzzleSelector) null).player = Manager.createPlayer(((puzzleSelector) null).mediaStream, "audio/x-wav");
	      ((puzzleSelector) null).player.addPlayerListener(((puzzleSelector) null).self);

	      ((puzzleSelector) null).player.realize();

	      ((puzzleSelector) null).player.getControl("VideoControl");
	      ((puzzleSelector) null).player.prefetch();
	      ((puzzleSelector) null).player.start();
	    } catch (Throwable t) {
	      ((puzzleSelector) null).clearMedia();

	    }
	  }
	}
