import javax.microedition.lcdui.Image;

public class puzzleImage
{
	private Image image;
	private int corner=0;
	public puzzleImage(int corner)
	{
		this.corner=corner;
	}
	public void createImage(Image sourceImage,int x,int y,int width,int height,int transform)
	{
		image=Image.createImage(sourceImage,x,y,width,height,0);
	}
	public void setImage(Image image)
	{
		this.image=image;
	}
	public Image getImage()
	{
		return image;
	}
	public void setCurrentCor(int corner)
	{
		this.corner=corner;	
	}
	public int getCurrentCor()
	{
		return corner;	
	}
}
