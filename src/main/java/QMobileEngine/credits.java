package QMobileEngine;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

public class credits
{
	//method to build the credits screen, with its own back command
	public Form creditsView(String title,String version,String year)
	{
		Form form=new Form("Credits");
		form.append(title+"\n");
		form.append("Version "+version+"\n");
		form.append("(c) "+year+"\n");
		form.addCommand(new Command("Back",Command.BACK,1));
		return form;
	}
	//end class
}
