package QMobileEngine;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen extends Canvas
{
	//the Q logo
	private Image logo;

	public SplashScreen()
	{
		try
		{
			//load the logo
			logo=Image.createImage("/qstuff2.png");
		}
		catch(Exception e)
		{
			System.out.println(e);
		}
	}

	public void paint(Graphics g)
	{
		//black background
		g.setColor(0x000000);
		g.fillRect(0,0,getWidth(),getHeight());
		//the logo in the centre of the screen
		if(logo!=null){
			g.drawImage(logo,getWidth()/2,getHeight()/2,(Graphics.HCENTER | Graphics.VCENTER));
		}
	}
	//end class
}
