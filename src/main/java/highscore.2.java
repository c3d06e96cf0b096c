import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class highscore extends Canvas
{
	private int screenWidth,screenHeight;
	String score;
	StringBuffer response;
	String playerName;
	public highscore(String score,String playerName){
		screenWidth=this.getWidth();
		screenHeight=this.getHeight();
		this.score=score;
		response=new StringBuffer();
		this.playerName=playerName;
		try
		{
			Image image=Image.createImage("/qstuff2.png");
			Image image2=Image.createImage("/highscore.png");
		}
		catch(Exception e)
		{
		}	
	}
	public void paint(Graphics g){
		//black background
		g.setColor(0x000000);
		g.fillRect(0,0,screenWidth,screenHeight);
		//red for headings
		g.setColor(0xff0000);
		g.drawString("Player Name: "+playerName,10,5,0);
		g.drawString("Your Highscore: "+score,10,20,0);
		g.drawString("Top 5 Rankings:",10,45,0);
		String[] responseArray=split(response.toString(),"\n");
		int iYpos=60;
		//white font for the table
		g.setColor(0xffffff);
		for(int i=0;i<responseArray.length;i++){
			g.drawString(responseArray[i],10,iYpos,0);
			iYpos=iYpos+15;
		}
		//red again for the table link
		g.setColor(0xff0000);
		g.drawString("Full Table at:",10,135,0);
		g.drawString("http://highscores.arcade-hub.example",10,150,0);
	}
	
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
	public void getTopFive()
	{
		Runnable loader = new Runnable() {
			public void run()
			{
				try
				{
					response=new StringBuffer();
					HttpConnection connection=( HttpConnection )Connector.open("http://arcade-hub.example/highscores/top10.php?game=Q-SpaceInvaders");
					connection.setRequestProperty("User-Agent", "Mozilla/4.0");
					InputStream in=connection.openInputStream();
					while(in.available() > 0)
					{
					    response.append((char)in.read());	
					}
					int responseCode=connection.getResponseCode();
					if (responseCode !=HttpConnection.HTTP_OK){
						throw new IOException("HTTP response code: "+responseCode);
					}
					//only redraw when the table was retrieved
					repaint();
				}catch(Exception e){}
			}
		};
		Thread t=new Thread(loader);
		t.start();
	}
	public void submitScore(){
		Runnable submit = new Runnable() {
			public void run(){
				try{
					HttpConnection connection=( HttpConnection )Connector.open("http://arcade-hub.example/highscores/submitScore.php?score="+urlEncode(score)+"&game=Q-SpaceInvaders&name="+urlEncode(playerName));
					connection.setRequestProperty("User-Agent", "Mozilla/4.0");
					connection.setRequestProperty("Arcade-Hub",".com");
					InputStream in=connection.openInputStream();
					response=new StringBuffer();
					while(in.available() > 0)
					{
					    response.append((char)in.read());	
					}
					int responseCode=connection.getResponseCode();
					System.out.println(responseCode);
					if (responseCode !=HttpConnection.HTTP_OK){
						throw new IOException("HTTP response code: "+responseCode);
					}
				}catch(Exception e){}
				repaint();
			}
		};
		Thread t=new Thread(submit);
		t.start();		
	}
	private static String urlEncode(String value){
		String text=String.valueOf(value);
		byte[] bytes;
		try{
			bytes=text.getBytes("UTF-8");
		}catch(Exception e){
			bytes=text.getBytes();
		}
		String hex="0123456789ABCDEF";
		StringBuffer out=new StringBuffer();
		for(int i=0;i<bytes.length;i++){
			int c=bytes[i]&0xff;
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
	protected void keyPressed(int keyCode){
		getGameAction(keyCode);
		getGameAction(keyCode);
	
	}
	
	
	
}
