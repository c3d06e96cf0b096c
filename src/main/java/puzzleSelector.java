/*
 * Shows the level choice screen as pages of four thumbnails in a 2 by 2 grid, covering levels 0 to
 * 11 across three pages. The highlighted level is always slot + pageStart, and levels above
 * unlockedLevel, read from record 7 of the record store, are drawn locked. UP and DOWN turn pages
 * when pressed; LEFT, RIGHT and FIRE act when released. FIRE on an unlocked level stores it in
 * record 6 and calls the game's loadPuzzle, and the puzzle panel reads that record back. A click
 * thread runs when the highlighted level changes and soundOn is 1.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.rms.RecordStore;

public class puzzleSelector extends Canvas implements Runnable, PlayerListener {

    Player player = null;
    InputStream mediaStream;
    /**
     * Passed to the click thread so that it can refer to this screen.
     */
    puzzleSelector self;
    private int originX;
    private int originY;
    private Image arrowUp;
    private Image arrowDown;
    private Image arrowUpPressed;
    private Image arrowDownPressed;
    private Image slotFrame;
    private Image slotCursor;
    private Image lockedImage;
    private boolean upPressed = false;
    private boolean downPressed = false;
    /**
     * Holds the images for the current page only; createImages refills it whenever pageStart
     * changes.
     */
    private Image[] thumbnails = new Image[4];
    /**
     * Position on the current page, 0 to 3, laid out left to right and then top to bottom.
     */
    private int slot = 0;
    private puzzle game;
    private int unlockedLevel;
    /**
     * First level on the current page, one of 0, 4 or 8, with pageEnd always four higher.
     */
    private int pageStart = 0;
    private int pageEnd = 4;
    private boolean atStart = false;
    int soundOn = 0;

    public puzzleSelector(puzzle g) {

        game = g;
        try {
            RecordStore hs = RecordStore.openRecordStore("Q-SexyPuzzle", true);
            unlockedLevel = (hs.getRecord(7))[0];

        } catch (Exception ex) {
            System.out.println(ex);
        }

        try {
            arrowUp = Image.createImage("/up.png");
            arrowDown = Image.createImage("/down.png");
            arrowUpPressed = Image.createImage("/upP.png");
            arrowDownPressed = Image.createImage("/downP.png");
            slotFrame = Image.createImage("/line3.png");
            slotCursor = Image.createImage("/line4.png");
            lockedImage = Image.createImage("/locked.png");
        } catch (Exception e) {
            System.out.println(e);
        }

        self = this;

        originX = (getWidth() / 2) - 88;
        originY = (getHeight() / 2) - 88;

        createImages(pageStart, pageEnd);
    }

    /**
     * Loads thumbnails for levels start to end - 1 into slots 0 onward; for example, (4, 8) loads
     * 4T.png to 7T.png. If a load fails, the remaining slots keep the previous page's images.
     */
    public void createImages(int start, int end) {
        try {
            int c = 0;
            while (start != end) {
                thumbnails[c] = Image.createImage("/images/" + String.valueOf(start) + "T.png");
                start++;
                c++;
            }
        } catch (Exception ex) {
            System.out.println(ex);
        }
    }

    public void run() {
    }

    protected void keyPressed(int keyCode) {

        // Paging back lands on the last slot of the earlier page; on the first page UP does
        // nothing.
        if (getGameAction(keyCode) == UP) {
            if (pageStart != 0) {
                pageStart -= 4;
                pageEnd -= 4;
                slot = 3;
                upPressed = true;
                createImages(pageStart, pageEnd);
                repaint();
            }
        } else {
            upPressed = false;
            repaint();
        }
        if (getGameAction(keyCode) == DOWN) {
            // Paging stops at the page ending with level 11; paging forward lands on the first
            // slot.
            if (pageEnd != 12) {
                downPressed = true;
                pageStart += 4;
                pageEnd += 4;
                slot = 0;
                createImages(pageStart, pageEnd);
                repaint();
            }
        } else {
            downPressed = false;
            repaint();
        }
    }

    protected void keyReleased(int keyCode) {
        //the slot before the key, to click when LEFT or RIGHT moves the cursor
        int before = slot + pageStart;
        if (getGameAction(keyCode) == FIRE) {

            // Only an unlocked level can be started; for example, with unlockedLevel 5, level 6
            // (slot 2 on the second page) is ignored.
            if ((slot + pageStart) <= unlockedLevel) {

                try {
                    RecordStore hs = RecordStore.openRecordStore("Q-SexyPuzzle", true);

                    byte data[] = new byte[1];
                    data[0] = (byte) (slot + pageStart);
                    hs.setRecord(6, data, 0, data.length);

                } catch (Exception ex) {
                    System.out.println(ex);
                }
                game.loadPuzzle(true);
                repaint();
            }
        }

        if (getGameAction(keyCode) == UP) {
            upPressed = false;
            repaint();
        }
        // RIGHT moves across page boundaries but stops on the last slot of the last page.
        if (getGameAction(keyCode) == RIGHT & !(slot == 3 & pageEnd == 12)) {

            slot++;
            if (slot >= 4) {
                downPressed = true;
                pageStart += 4;
                pageEnd += 4;
                createImages(pageStart, pageEnd);
                slot = 0;
            }
            repaint();

        }
        if (getGameAction(keyCode) == LEFT) {
            slot--;
            // On the first page, LEFT from slot 0 stays on slot 0; elsewhere it goes to the
            // previous page's last slot.
            if (slot == -1 & pageEnd == 4) {
                atStart = true;
                slot = 0;
            } else if (slot < 0 & atStart == false) {
                downPressed = true;
                pageStart -= 4;
                pageEnd -= 4;
                createImages(pageStart, pageEnd);
                slot = 3;
            }
            atStart = false;
            repaint();

        }
        if (getGameAction(keyCode) == DOWN) {
            downPressed = false;
            repaint();
        }
        // Starts the click thread only if the keys above changed the highlighted level; for
        // example, FIRE or a blocked RIGHT leaves it the same, and then no thread starts.
        if ((soundOn == 1) & (slot + pageStart != before)) {
            Thread mplayer = new Thread(new PuzzleSelectorClosure(self));
            mplayer.start();
        }
    }

    /**
     * Re-reads the unlocked level from record 7, so that locks drawn afterwards reflect any
     * progress saved since construction.
     */
    public void reload() {
        try {
            RecordStore hs = RecordStore.openRecordStore("Q-SexyPuzzle", true);
            unlockedLevel = (hs.getRecord(7))[0];

        } catch (Exception ex) {
            System.out.println(ex);
        }
    }

    public void paint(Graphics g) {
        update(g);
    }

    public void update(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());

        // Thumbnails sit 80 pixels apart across and 70 pixels apart down; slot 0 is at 10,23 from
        // the origin, slot 1 at 90,23, slot 2 at 10,93 and slot 3 at 90,93.
        int thumbX = (originX + 10);
        int thumbY = (originY + 23);

        int counter = 0;

        g.setColor(0xfcff00);

        for (int i = 0; i < thumbnails.length; i++) {
            g.drawImage(thumbnails[i], thumbX, thumbY, (Graphics.TOP | Graphics.LEFT));
            g.drawImage(slotFrame, thumbX, thumbY, (Graphics.TOP | Graphics.LEFT));
            if (slot == i) {
                g.drawImage(slotCursor, thumbX, thumbY, (Graphics.TOP | Graphics.LEFT));
            }
            if ((i + pageStart) > unlockedLevel) {
                g.drawImage(lockedImage, thumbX, thumbY, (Graphics.TOP | Graphics.LEFT));
            }


            thumbX += 80;
            // The counter reaches 1 after every second thumbnail, which starts a new row.
            if (counter == 1) {
                thumbX = (originX + 10);
                thumbY += 70;
                counter = -1;
            }
            counter++;
        }
        //arrows
        if (upPressed == false) {
            // The arrows sit 13 pixels in from the right edge of the 176-pixel area, the down
            // arrow also 13 pixels up from its bottom, and each is drawn pressed while its flag is
            // set.
            g.drawImage(arrowUp, (originX + 176) - 13, (originY + 1), (Graphics.TOP | Graphics.LEFT));
        } else {
            g.drawImage(arrowUpPressed, (originX + 176) - 13, (originY + 1), (Graphics.TOP | Graphics.LEFT));
        }
        if (downPressed == false) {
            g.drawImage(arrowDown, (originX + 176) - 13, (originY + 176) - 13, (Graphics.TOP | Graphics.LEFT));
        } else {
            g.drawImage(arrowDownPressed, (originX + 176) - 13, (originY + 176) - 13, (Graphics.TOP | Graphics.LEFT));
        }
    }

	public void playerUpdate(Player player, String event, Object eventData) {
		// Check for end of media
		if (event == PlayerListener.END_OF_MEDIA) {
			try {
				stopMedia();
			} catch (MediaException me) {
			}
			clearMedia();
		}
	}

	 final void stopMedia() throws MediaException {
	        // Clean up
	        if (player != null) {
	          // A started player is taken down step by step: stop, then deallocate from
	          // PREFETCHED, then close from UNREALIZED or REALIZED.
	          if (player.getState() == Player.STARTED) {
	            // If it is running stop it now 
	            player.stop();
	          } 
	          if (player.getState() == Player.PREFETCHED) {
	            // If it is prefetched deallocate all the used/preallocated resources
	            player.deallocate();
	          }
	          if (player.getState() == Player.UNREALIZED ||
	                  player.getState() == Player.REALIZED) {
	            player.close();
	          }
	        } 
	        player = null;
	        // Errors from closing the stream, including a null stream, are ignored.
	        try {
	          mediaStream.close();
	          mediaStream = null;
	        } catch (Exception e) {
	        	
	        }

	      }

	      /**
	       * Drops the player without closing it and closes the stream, ignoring any exception.
	       */
	      final void clearMedia() {
	        try {
	          player = null;
	          mediaStream.close();
	          mediaStream = null;
	        } catch (Exception e) {
	        }

	      }

}
