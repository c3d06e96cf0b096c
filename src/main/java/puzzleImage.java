import javax.microedition.lcdui.Image;

/**
 * One puzzle tile image plus the index it must end up at.
 */
public class puzzleImage
{
	private Image image;
	private int correctIndex=0;
	public puzzleImage(int correctIndex)
	{
		this.correctIndex=correctIndex;
	}
	public void createImage(Image sourceImage,int x,int y,int width,int height,int transform)
	{
		// The transform argument is not passed on; 0 applies no transform. The region must lie
		// inside sourceImage.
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
	public void setCurrentCor(int correctIndex)
	{
		this.correctIndex=correctIndex;	
	}
	public int getCurrentCor()
	{
		return correctIndex;	
	}
}
