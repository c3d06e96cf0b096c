/*
 * Shows a picture cut into a 4 by 4 grid of 44-pixel tiles, scrambles it, and lets the player swap
 * pairs of tiles until the picture is whole again. The constructor loads the picture through
 * drawGirl, starts jumble's shuffle thread, then starts the run loop, which polls keys, moves
 * cursor and selected and calls swapIt. The shuffle thread and the player both call swapIt, and
 * the shuffling flag keeps shuffle swaps silent and stops them counting as a win. A win goes
 * through finishedNow, which updates stored progress, and clears inPlay so that UP loads the next
 * level.
 */
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.rms.RecordStore;

public class puzzlePanel extends GameCanvas implements Runnable, PlayerListener {

    boolean running = true;
    int soundOn = 0;
    private Random random;
    private int screenWidth;
    private int screenHeight;
    private int boardX;
    private int boardY;
    Player player;
    InputStream mediaStream;
    /**
     * Lets the anonymous Runnable in swapIt register this panel as the player listener, since this
     * inside that Runnable is the Runnable itself.
     */
    puzzlePanel self;
    private Image pictureImage;
    private Image lineImage;
    private Image lineImage2;
    private Image continueImage;
    /**
     * Tile images in board order: entry i is always drawn at tileX[i], tileY[i], so swapping
     * entries of this array is what moves pictures on screen.
     */
    private puzzleImage[] tiles = new puzzleImage[16];
    private int[] tileX = new int[16];
    private int[] tileY = new int[16];
    /**
     * Holds i at index i after drawGirl; the win test in swapIt compares each tile's
     * getCurrentCor() against it.
     */
    private int[] tileCorrect = new int[16];
    /**
     * Board cell from 0 to 15, row by row, so cell = row * 4 + column.
     */
    int cursor = 0;
    int selected = 0;
    /**
     * True between the first and second FIRE; while set, the arrow keys move selected instead of
     * cursor.
     */
    private boolean selecting = false;
    /**
     * Each of these flags records that its key was down on the previous poll, so a held key acts
     * once per press.
     */
    private boolean firePressed = false;
    private boolean rightPressed = false;
    private boolean leftPressed = false;
    private boolean upPressed = false;
    private boolean downPressed = false;
    /**
     * False once the puzzle is solved, which hides the grid, shows the continue image and makes UP
     * load the next level.
     */
    boolean inPlay = true;
    boolean showGrid = false;
    private boolean solved = false;
    private int level = 0;
    /**
     * Set synchronously by jumble before its thread starts, so swaps made during the shuffle
     * neither play a sound nor count as a win.
     */
    boolean shuffling = false;
    private puzzle game;

    public puzzlePanel(puzzle g) {
        super(true);
        game = g;
        screenWidth = getWidth();
        screenHeight = getHeight();
        // Offsets that would centre a 176-pixel board, four 44-pixel tiles wide, on the screen.
        boardX = (getWidth() / 2) - 88;
        boardY = (getHeight() / 2) - 88;

        self = this;

        random = new Random();

        drawGirl(true);
        // The shuffle runs on its own thread, so the picture is first shown whole and the poll
        // loop below starts at once.
        jumble();

        Thread r = new Thread(this);
        r.start();

    }

    public void drawGirl(boolean gotoLast) {

        try {
            if (gotoLast == true) {
                RecordStore hs = RecordStore.openRecordStore("Q-SexyPuzzle", true);
                // Record 6 holds, in its first byte, the level picked in the selector screen.
                level = hs.getRecord(6)[0];

            }
        } catch (Exception ex) {
            System.out.println(ex);
        }

        int x = 0;
        int y = 0;

        try {
            // Picture files are named by level number, so level 3 loads /images/3.png.
            pictureImage = Image.createImage("/images/" + String.valueOf(level) + ".png");
            Image.createImage("/trans.png");
            lineImage = Image.createImage("/line.png");
            lineImage2 = Image.createImage("/line2.png");
            continueImage = Image.createImage("/upCont.png");
            // Tile i is cut from column i % 4 and row i / 4 of the picture; for example, i = 6
            // gives x = 88 and y = 44.
            for (int i = 0; i < tiles.length; i++) {
                tiles[i] = new puzzleImage(i);
                tiles[i].createImage(pictureImage, x, y, 44, 44, 0);
                tileX[i] = x;
                tileY[i] = y;
                tileCorrect[i] = i;

                x += 44;
                // Reaching 176 means four tiles fill the row, so x wraps to 0 and y moves down one
                // tile.
                if (x == 176) {
                    x = 0;
                    y += 44;
                }
            }
        } catch (Exception e) {
            System.out.println(e);
            e.printStackTrace();
        }

        repaint();
    }

    public void finishedNow() {

        // Returns at once unless swapIt has just detected a win, and resets the flag so that one
        // win is handled only once.
        if (solved == true) {
            solved = false;

            showGrid = false;

            try {
                RecordStore hs = RecordStore.openRecordStore("Q-SexyPuzzle", true);
                // Record 7 holds the highest unlocked level in its first byte.
                byte unlocked[] = hs.getRecord(7);
               if(level + 1 == 12){
            	   byte post[] = new byte[1];
                   post[0] = 0;
            	   hs.setRecord(7, post, 0, post.length);
            	   System.out.println(":)");
               }
                // Unlocks one more level only when the stored value has not already passed the
                // finished one; for example, finishing level 2 with stored 2 writes 3.
                if (unlocked[0] <= (level + 1)) {

                    byte post[] = new byte[1];
                    post[0] = (byte) (unlocked[0] + 1);

                    hs.setRecord(7, post, 0, post.length);
                }
                //the puzzle's number becomes the highscore when it beats the stored one
                if (game.highscore.getCurrentHighScore() < level + 1) {
                    game.highscore.setScore(level + 1);
                }

            } catch (Exception ex) {
                System.out.println(ex);
            }
            repaint();
        }


    }

    public void run() {
        // Polls the keys about every millisecond until running is cleared, handling FIRE, then
        // RIGHT, LEFT, UP and DOWN on each pass.
        while (running == true) {
            int keyState;
            keyState = getKeyStates();
            if ((keyState & FIRE_PRESSED) != 0) {
                if (firePressed == false) {
                    firePressed = true;
                    if (selecting == false) {
                        // The first FIRE pre-selects the cell to the right of the cursor; at the
                        // end of a row, where +1 gives 4, 8, 12 or 16, it steps back to the cell
                        // on the left instead, so cursor 3 gives selected 2 and cursor 15 gives
                        // 14.
                        selected = cursor + 1;
                        selecting = true;
                        if (selected == 16) {
                            selected = selected - 2;
                        }
                        if (selected == 12) {
                            selected = selected - 2;
                        }
                        if (selected == 8) {
                            selected = selected - 2;
                        }
                        if (selected == 4) {
                            selected = selected - 2;
                        }

                        repaint();
                    } else {
                        // The second FIRE swaps the cursor cell with the selected cell; swapIt
                        // then moves the cursor to the cell it was swapped with.
                        swapIt(cursor, selected);
                        selecting = false;
                        repaint();
                    }
                }
            } else {
                firePressed = false;
            }

            if ((keyState & RIGHT_PRESSED) != 0) {
                if (rightPressed == false) {
                    rightPressed = true;
                    if (selecting == false) {
                        cursor++;
                        // LEFT and RIGHT wrap around the whole board, so moving right from cell 15
                        // goes to cell 0 and not just along the row.
                        if (cursor == 16) {
                            cursor = 0;
                        }
                        repaint();
                    } else {
                        selected++;
                        if (selected == 16) {
                            selected = 0;
                        }
                        repaint();
                    }
                }
            } else {
                rightPressed = false;
            }
            if ((keyState & LEFT_PRESSED) != 0) {
                if (leftPressed == false) {
                    leftPressed = true;
                    if (selecting == false) {
                        cursor--;
                        if (cursor == -1) {
                            cursor = 15;
                        }
                        repaint();
                    } else {
                        selected--;
                        if (selected == -1) {
                            selected = 15;
                        }
                        repaint();
                    }
                }
            } else {
                leftPressed = false;
            }
            if ((keyState & UP_PRESSED) != 0) {
                // After a win, UP advances to the next level picture, starts a new shuffle and
                // resumes play.
                if (inPlay == false) {
                    level++;
                    drawGirl(false);
                    jumble();
                    inPlay = true;
                } else {
                    if (upPressed == false) {
                        upPressed = true;
                        if (selecting == false) {
                            // Up and down move one row (four cells) and do nothing on the top or
                            // bottom row, unlike the wrapping left and right moves.
                            if (cursor > 3) {
                                cursor -= 4;
                                repaint();
                            }
                        } else {
                            if (selected > 3) {
                                selected -= 4;
                                repaint();
                            }
                        }
                    }
                }
            } else {
                upPressed = false;
            }

            if ((keyState & DOWN_PRESSED) != 0) {
                if (downPressed == false) {
                    downPressed = true;
                    if (selecting == false) {

                        if (cursor < 12) {
                            cursor += 4;
                            repaint();
                        }
                    } else {
                        if (selected < 12) {
                            selected += 4;
                            repaint();
                        }
                    }
                }
            } else {
                downPressed = false;
            }

            try {
                Thread.sleep(1);
            } catch (Exception er) {
                System.out.println(er);
            }

        }
    }

    public void swapIt(final int start, final int swapSpot) {


        {
            puzzleImage copy1 = tiles[start];
            puzzleImage copy2 = tiles[swapSpot];

            tiles[start] = copy2;
            tiles[swapSpot] = copy1;

            selecting = false;
            // Moves the cursor onto the cell just swapped into, so the player's view follows the
            // moved tile.
            cursor = selected;


            try {
            	
            	if(( soundOn == 1) & (shuffling == false)){
            	
            	
            	// The click plays on a new thread so that loading and starting the player does not
            	// hold up the caller; any earlier click is stopped first.
            	Runnable r = new Runnable() {
              	  public void run() {
              	    try {
              	      stopMedia();
              	      mediaStream = this.getClass().getResourceAsStream("/click.wav");
              	      player = Manager.createPlayer(mediaStream, "audio/x-wav");
              	      player.addPlayerListener(self);

              	      player.realize();

              	      player.getControl("VideoControl");
              	      player.prefetch();
              	      player.start();
              	    } catch (Throwable t) {
              	      clearMedia();

              	    }
              	  }
              	};
              	Thread mplayer = new Thread(r);
              	mplayer.start();
            	}
            } catch (Exception ex) {

            }
            // Every one of the 16 tiles must match its tileCorrect entry, and a matching board
            // produced during a shuffle is ignored.
            if (tiles[0].getCurrentCor() == tileCorrect[0] & tiles[1].getCurrentCor() == tileCorrect[1] & tiles[2].getCurrentCor() == tileCorrect[2] & tiles[3].getCurrentCor() == tileCorrect[3] & tiles[4].getCurrentCor() == tileCorrect[4] & tiles[5].getCurrentCor() == tileCorrect[5] & tiles[6].getCurrentCor() == tileCorrect[6] & tiles[7].getCurrentCor() == tileCorrect[7] & tiles[8].getCurrentCor() == tileCorrect[8] & tiles[9].getCurrentCor() == tileCorrect[9] & tiles[10].getCurrentCor() == tileCorrect[10] & tiles[11].getCurrentCor() == tileCorrect[11] & tiles[12].getCurrentCor() == tileCorrect[12] & tiles[13].getCurrentCor() == tileCorrect[13] & tiles[14].getCurrentCor() == tileCorrect[14] & tiles[15].getCurrentCor() == tileCorrect[15] & shuffling == false){
            	solved = true;
            	finishedNow();
            	inPlay = false;
            }
            repaint();
        }
    }

    public void jumble() {
        shuffling = true;
        Runnable r = new Runnable() {
            public void run() {
                try {
                    // The 3 second pause leaves the whole picture on screen before the grid
                    // appears and the tiles are mixed.
                    Thread.sleep(3000);
                } catch (Exception er) {
                }
                showGrid = true;
                // Twenty random swaps; a pair may use the same cell twice, which leaves that swap
                // without effect.
                for (int i = 0; i != 20; i++) {
                    int one = rand(0, 15);
                    int two = rand(0, 15);
                    // swapIt reads selected to place the cursor afterwards, so both are set to the
                    // pair before each call.
                    cursor = one;
                    selected = two;
                    swapIt(one, two);
                }
                cursor = 0;
                selected = 0;
                shuffling = false;
            }
        };
        Thread t = new Thread(r);
        t.start();
    }

    public int rand(int low, int high) {
        // random.nextInt() % n lies between -(n-1) and n-1, and negating it gives 0 to n-1; for
        // example, with low 0 and high 15, -37 % 16 is -5, which becomes 5.
        int result = random.nextInt() % (high - low + 1);
        if (result < 0) {
            result = -result;
        }
        return (low + result);
    }

    public void paint(Graphics g) {
        update(g);
    }

    public void update(Graphics g) {

        g.setColor(255, 255, 255);

        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);

        g.setColor(252, 255, 0);
        // Tiles are drawn from screen position 0,0 using tileX and tileY, not from boardX and
        // boardY.
        for (int i = 0; i < tiles.length; i++) {
            g.drawImage(tiles[i].getImage(), tileX[i], tileY[i], (Graphics.TOP | Graphics.LEFT));
            if (inPlay == true) {
                if (showGrid == true) {
                    g.drawRect(tileX[i], tileY[i], 44, 44);

                    if (cursor == i) {
                        g.setColor(255, 0, 0);
                        g.drawImage(lineImage, tileX[i], tileY[i], (Graphics.TOP | Graphics.LEFT));
                        g.setColor(252, 255, 0);
                    }
                    // The selection overlay shows only between the two FIRE presses, even though
                    // selected keeps its value afterwards.
                    if (selected == i & selecting == true) {
                        g.setColor(255, 0, 0);
                        g.drawImage(lineImage2, tileX[i], tileY[i], (Graphics.TOP | Graphics.LEFT));
                        g.setColor(252, 255, 0);
                    }
                }
            } else {
                // The continue image is placed relative to the centred board origin.
                g.drawImage(continueImage, boardX + 3, boardY + 120, (Graphics.TOP | Graphics.LEFT));

            }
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
          // Stepping through the states tears a running player down in order: stop leaves it
          // PREFETCHED, deallocate leaves it REALIZED, and then close releases it.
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
        // The stream may already be null or closed, and any exception from closing it is ignored.
        try {
          mediaStream.close();
          mediaStream = null;
        } catch (Exception e) {
        	
        }

      }

      /**
       * Drops the player reference without closing it and closes the stream, ignoring any
       * exception.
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
