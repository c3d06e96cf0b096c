package QMobileEngine;

import javax.microedition.lcdui.Form;

public class Instructions
{
	//method to build the instructions screen from the text of the game
	public Form InstructionsView(String text)
	{
		Form form=new Form("Instructions");
		form.append(text);
		return form;
	}
	//end class
}
