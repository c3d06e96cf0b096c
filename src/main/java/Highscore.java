import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

/**
 * Canvas showing the stored player name, the stored score and the server's ranking text. Data
 * lives in the RecordStore named gameId: record 1 holds the score, one byte per decimal digit, and
 * record 4 holds the name bytes.
 */
public class Highscore extends Canvas
{
	//screen width & height
	private int screenWidth,screenHeight;
	//the score to be submitted/displayed
	String score;
	//response from the webserver
	StringBuffer response;
	//player name
	String playerName;
	//the ID of the game
	String gameId;
	//the buffer to place the highscore in
	private StringBuffer recordBuffer;
	//Q-HighScore Display
	private Display display;
	//text field
	private TextField nameField;
	//form to ask for player name
	public Form nameForm;
	//boolean for telling whether a user has entered a name
	public boolean needsName=false;
	//the current font
	private Font font;
	
	/**
	 * Screen size is read once here, so paint always clears the area reported at construction.
	 */
	public Highscore(String gameId,Display display){
		//get screen dimensions
		screenWidth=this.getWidth();
		screenHeight=this.getHeight();
		//initiate the response
		response=new StringBuffer();
		//store the game ID and display location
		this.gameId=gameId;
		this.display=display;
		//get default font
		font=Font.getDefaultFont();
		//load the images
		try
		{
			// Any exception while loading is discarded, so a missing image never stops
			// construction.
			Image.createImage("/qstuff2.png");
			Image.createImage("/Highscore.png");
		}
		catch(Exception e)
		{}
	}

	//method to get the current highscore for this game
	public int getCurrentHighScore()
	{
		//open the record store and read the contents
		try{
			//initiate the record store
			RecordStore recordStore = RecordStore.openRecordStore(gameId, true);
		    byte[] record;
		    //get the first record (the highest score)
		    record=recordStore.getRecord(1);
			// A failed read leaves recordBuffer as it was, so the parse below uses older text, or
			// throws if there is none.
			recordBuffer=new StringBuffer();
			//loop through the digits to convert to a string
			for(int i=0;i<record.length;i++){
				// Each byte is one digit from 0 to 9, so appending it as a number rebuilds the
				// text: bytes {4,2,0} give "420".
				recordBuffer.append(record[i]);	
			}	
			//catch an exception if we have one
		}catch(Exception e){System.out.println(e);}
		//return the score as an integer
		return Integer.parseInt(recordBuffer.toString());
	}

	//method to set the current score in the database
	public void setScore(int score)
	{
		//connect to the reccord store
        try
		{
			//change the int to a string object
			String s = String.valueOf(score);
			//initiate the record store
            RecordStore recordStore = RecordStore.openRecordStore(gameId, true);
            //create a new bytestream to store the score on
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            //loop through the score to store a byte for every digit
            for (int i=0; i<s.length(); i++){
                // Each character becomes one byte holding its digit value, so 420 is stored as
                // {4,2,0}. A negative score stops at '-', which parseInt rejects; the catch prints
                // it and nothing is written.
                char ch = s.charAt(i);
                char[] data = new char[1];
                data[0] = ch;
                //convert each character into a numerical value
                int x = Integer.parseInt(new String(data));
                //write this digit to the bytestream 
                bout.write(x);
            }    
            //convert the record to bytes
            byte[] data = bout.toByteArray();
            //write the score into the record
            recordStore.setRecord(1, data, 0, data.length);
		}catch(Exception e){System.out.println(e);}
	}

	//method to load the stored score and name and show the highscore screen
	public void highscore(){
		//connect to the highscore database and read the highscore
        try{
			//open the store
            RecordStore recordStore = RecordStore.openRecordStore(gameId, true);
            //byte array to input the values into
            byte[] record;
            //get the first record
            record=recordStore.getRecord(1);
            //string buffer
			recordBuffer=new StringBuffer();
			//loop through and convert to a string
			for(int i=0;i<record.length;i++){
				// Same one-byte-per-digit decoding as getCurrentHighScore.
				recordBuffer.append(record[i]);
			}
			//get the player name
			playerName=new String(recordStore.getRecord(4));
		}catch(Exception e){System.out.println(e);}
		//if the player has not yet entered their name
		if(playerName.trim().compareTo("")==0 | playerName.trim()==""){
			//flag that a name has to be entered first and exit
			needsName=true;
			// Returning leaves score and the current screen unchanged; the caller reads needsName
			// and shows the name form.
			return;
		}
		//store the score in a local string
		score=recordBuffer.toString();
		//set ourselves as the display
		display.setCurrent(this);
		//redraw the screen
		repaint();
	}

	//method to fire up the form for getting the players name
	public void highscoreNameChange(){
		//initiate the form
		nameForm=new Form("Player Name:");
		//create a next command
		Command next=new Command("Next",Command.ITEM,0);
		//create the text field for the name
		nameField=new TextField("Please Enter a Player Name to Continue:","",100,TextField.ANY);
		// This replaces the 100 passed above, so names are at most 4 characters, or fewer if the
		// device caps the size lower.
		nameField.setMaxSize(4);
		//append the text field to the form
		nameForm.append(nameField);
		//add the command to the form
		nameForm.addCommand(next);
		//Fire up the form
		display.setCurrent(nameForm);
	}

	//method to submit name & update current name
	public void highscoreSubmitName(){
		try
		{
			//store to record 4
            RecordStore recordStore = RecordStore.openRecordStore(gameId, true);
			// setRecord needs record 4 to exist already. On any failure the exception skips the
			// line that updates playerName.
			String newName=nameField.getString();
			byte[] record=newName.getBytes();
			recordStore.setRecord(4, record, 0, record.length);
			playerName=nameField.getString();
		}catch(Exception e){System.out.println(e);e.printStackTrace();}
	}

	//method to call to repaint the highscore screen automatically
	public void paint(Graphics g){
		//set the font
		g.setFont(font);
		//black background
		g.setColor(0x000000);
		//clear the screen
		g.fillRect(0,0,screenWidth,screenHeight);
		//red for headings
		g.setColor(0xff0000);
		//vertical variable for changing the y co-ords automatically
		int iYpos=5;
		//print the players name
		g.drawString("Player Name: "+playerName,10,iYpos,0);
		// Each row moves down by the font height plus a 1 pixel gap.
		iYpos=iYpos+font.getHeight()+1;
		//display the players score
		g.drawString("Your Highscore: "+score,10,iYpos,0);
		iYpos=iYpos+font.getHeight()+1;
		//main heading
		g.drawString("Top 5 Rankings:",10,iYpos,0);
		//split up the response
		String[] responseArray=split(response.toString(),"\n");
		// The reply is shown one line per newline. A trailing newline adds an empty row, and an
		// empty reply still gives one empty row.
		iYpos=iYpos+font.getHeight()+1;
		//white font for the table
		g.setColor(0xffffff);
		//loop through the displaying the contents of the response
		for(int i=0;i<responseArray.length;i++){
			//print to the screen
			g.drawString(responseArray[i],10,iYpos,0);
			//change the y value
			iYpos=iYpos+font.getHeight()+1;
		}
		//add a blank line after the y value
		iYpos=iYpos+font.getHeight()+1;
		//red again for the table link
		g.setColor(0xff0000);
		//display link
		g.drawString("Full Table at:",10,iYpos,0);
		// The address is drawn one row lower without advancing iYpos. Anchor 0 is taken as
		// TOP|LEFT.
		g.drawString("http://highscores.arcade-hub.example",10,iYpos+font.getHeight()+1,0);
	}
	
	/**
	 * Always returns at least one element: "a\nb\n" gives {"a","b",""}. The separator must not be
	 * empty, or indexOf keeps returning 0 and the loop never ends.
	 */
	private static String[] split(String original, String separator) {
    	Vector nodes = new Vector();
    	int index = original.indexOf(separator);
    	while( index >= 0 ) {
        	nodes.addElement( original.substring(0, index) );
        	original = original.substring(index + separator.length());
        	index = original.indexOf(separator);
    	}
    	nodes.addElement( original );
   	 	String[] result = new String[ nodes.size() ];
	    if( nodes.size() > 0 ) {
	        for( int loop = 0; loop < nodes.size(); loop++ ) {
	            result[loop] = (String)nodes.elementAt( loop );
	        }
    	}
    	return result;
	}

	//method to retrieve the current leaders from the webserver
	public void getTopFive()
	{
		//setup and run the request in a new thread
		Runnable loader = new Runnable() {
			// Runs on its own thread so blocking network reads stay off the UI event thread. paint
			// reads response from that thread.
			public void run()
			{
				try
				{
					//string buffer to place the html into
					response=new StringBuffer();
					//establish the web connection
					HttpConnection connection=( HttpConnection )Connector.open("http://arcade-hub.example/highscores/top10.php?game="+gameId);
					// Request properties must be set before openInputStream, while the connection
					// is still in setup state.
					connection.setRequestProperty("User-Agent", "Mozilla/4.0");
					connection.setRequestProperty("Arcade-Hub",".com");
					//open the input stream for retreiving the values
					InputStream in=connection.openInputStream();
					int ch;
					// The body is read before the status is checked, so on a non-OK reply its text
					// stays in response and the repaint below still shows it.
					while((ch=in.read())!=-1)
					{
						//read in the result from the webserver
						response.append((char)ch);	
					}
					//check to see if we land successfully on the server
					int responseCode=connection.getResponseCode();
					if (responseCode !=HttpConnection.HTTP_OK)
					{
						//bomb out here if we land on the wrong page
						throw new IOException("HTTP response code: "+responseCode);
					}
					//close the connection
					in.close();
					connection.close();
					//repaint the screen
					repaint();
				}catch(Exception e){System.out.println(e);}
				// Runs whether the request succeeded or failed.
				repaint();
			}
		};
		Thread t=new Thread(loader);
		t.start();
	}

	//method to submit a score to the webserver
	public void submitScore(){
		Runnable submit = new Runnable() {
			public void run(){
				try{
					//URL for posting the score & name
					HttpConnection connection=( HttpConnection )Connector.open("http://arcade-hub.example/highscores/submitScore.php?score="+urlEncode(score)+"&game="+urlEncode(gameId)+"&name="+urlEncode(playerName));
					connection.setRequestProperty("User-Agent", "Mozilla/4.0");
					connection.setRequestProperty("Arcade-Hub",".com");
					//open input stream and clear current result
					InputStream in=connection.openInputStream();
					// Cleared only after the connection opens, so a failed open leaves the
					// previous text on screen.
					response=new StringBuffer();
					//loop until the end of the response
					int ch;
					while((ch=in.read())!=-1)
					{
						//read in character by character
						response.append((char)ch);	
					}
					//read in the response code
					int responseCode=connection.getResponseCode();
					//close the connection
					in.close();
					connection.close();
					System.out.println(response.toString());
					//if the response code is invalid then bomb out
					if (responseCode !=HttpConnection.HTTP_OK){
						throw new IOException("HTTP response code: "+responseCode);
					}
				}catch(Exception e){System.out.println(e);}
				repaint();
			}
		};
		Thread t=new Thread(submit);
		t.start();		
	}

	//percent-encode a value for use in a query string
	private static String urlEncode(String value){
		// String.valueOf turns a null into the text "null", which is what gets sent.
		String text=String.valueOf(value);
		byte[] bytes;
		try{
			// If UTF-8 is not supported, the platform default encoding is used instead.
			bytes=text.getBytes("UTF-8");
		}catch(Exception e){
			bytes=text.getBytes();
		}
		String hex="0123456789ABCDEF";
		StringBuffer out=new StringBuffer();
		for(int i=0;i<bytes.length;i++){
			// Masking makes the byte 0–255, so c>>4 stays in 0–15: byte -61 becomes 195, written
			// as "%C3".
			int c=bytes[i]&0xff;
			// Only letters, digits and -_.~ pass through unchanged; a space becomes "%20".
			if((c>='a'&&c<='z')||(c>='A'&&c<='Z')||(c>='0'&&c<='9')||c=='-'||c=='_'||c=='.'||c=='~'){
				out.append((char)c);
			}else{
				out.append('%');
				out.append(hex.charAt(c>>4));
				out.append(hex.charAt(c&0x0f));
			}
		}
		return out.toString();
	}

	//overridden key press handler
	protected void keyPressed(int keyCode){
	}
	//end class
}
