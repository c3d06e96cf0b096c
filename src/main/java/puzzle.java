import QMobileEngine.Activation;
import QMobileEngine.Instructions;
import QMobileEngine.Sound;
import QMobileEngine.SplashScreen;
import QMobileEngine.credits;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet wiring the menu, activation, sound, selector, puzzle panel and highscore screens to one
 * command handler.
 */
public class puzzle extends MIDlet implements CommandListener {

	//the game title
	private String gameTitle="Q-SexyPuzzle";
	//the visual display
	private static Display display;
	//the activation screen form
	private Form activationScreen;
	//the activation object
	private Activation activation;
	//activation flag
	private boolean activated=false;
	//the back command
	private Command backCommand;
	//the reset command
	private Command resetCommand;
	//the main menu
	private List menuList;
	//the multi marquee at the top of the screen
	private Ticker ticker;
	//loading the game panel
	private puzzlePanel panel;
	//the credits icon
	private Image creditsImage;
	//The Exit Image
	private Image offImage;
	//The Sexy Puzzle Logo
	private Image sexyPuzzleImage;
	//the puzzle selector icon
	private Image sexyPuzzleImage2;
	private Image speakImage;

	//the highscore object
	Highscore highscore;
	//the sound object
	private Sound sound;
	
	//puzzle selector
	private puzzleSelector selector;


	public puzzle()
	{
		//connect the display to this midlet
		display = Display.getDisplay(this);
		//instantiate the back command
		backCommand = new Command("Back",Command.ITEM,2);
		//instantiate the reset button
		resetCommand=new Command("Back",Command.ITEM,2);
		try
		{
			//create images
			sexyPuzzleImage=Image.createImage("/Q-SexyPuzzle.png");
			sexyPuzzleImage2=Image.createImage("/Q-SexyPuzzle2.png");
			creditsImage=Image.createImage("/credits.png");
			offImage=Image.createImage("/off.png");
			speakImage=Image.createImage("/speak2.png");
		}
		catch(Exception e)
		{
			System.out.println(e);
			e.printStackTrace();
		}
	}

	/**
	 * Labels are compared with ==, which matches only because every label comes from the same
	 * string literals. The checks are not else-if, so one command can run several branches.
	 * resetCommand is also labelled "Back", so it runs the Back branch as well as its own.
	 */
	public void commandAction(Command c, Displayable d)
	{
		//get the label of the command
		String label = c.getLabel();
		//check to see if this is a retrieve top five command
		if(label=="Retrieve Top Five"){
			highscore.getTopFive();
		}
		//check to see if the submit score command has been given
		if(label=="Submit Score"){
			highscore.submitScore();
		}
		//check to see if the highscore name has been updated
		if(label=="Next"){
			// The name is stored first so that highscore() reads the new record 4.
			highscore.highscoreSubmitName();
			highscore.highscore();
		}
		//check to see if the player name is to be changed
		if(label=="Change Player Name"){
			highscore.highscoreNameChange();
			// highscoreNameChange builds a new form on every call, so the listener has to be set
			// again each time.
			highscore.nameForm.setCommandListener(this);
		}
		//check to see if we have an exit command
		if(label == "Exit")
		{
			//terminate
			destroyApp(true);
		}
		//check to see if we have a back command
		if(label=="Back")
		{
			//check to see if activated
			if(!activated){
				//show activation screen
				display.setCurrent(activationScreen);
			}else{
				//back to the main menu
				MainMenu();
			}
		}
		//check to see if we have a submit command
		if(label=="Submit Code"){
			//activate the code
			if(activation.submitCode()){
				//remove the activation screen and show once activated
				MainMenu();
				// MainMenu does not read activated, so setting it after the call has the same
				// effect.
				activated=true;
			}
		}
		//check to see if we are getting the code
		if(label=="Get Code"){
			// getCodeStatus alternates: the first press shows the request form and the next one
			// sends the code.
			if(activation.getCodeStatus==false){
				//get the request code form
				Form getCodeForm=activation.getCodeForm();
				getCodeForm.setCommandListener(this);
				//display it
				display.setCurrent(getCodeForm);
				//change status
				activation.getCodeStatus=true;
			}else{
				//send the code request
				activation.sendCode();
				//change status
				activation.getCodeStatus=false;
				//get back to the activation screen
				display.setCurrent(activationScreen);
			}
		}
		//check to see if we have been asked for the sound menu
		if(c==sound.Save){
			//get the index
			int index=sound.cg.getSelectedIndex();
			//set the sound
			sound.setSound(index);
			//return to the main menu
			MainMenu();	
		}
		//check to see if we are reseting the game
		if(c==resetCommand){
			//reset the gameplay panel
			panel.running=false;
			panel.soundOn=0;
		}
		//check to see if we have the main menu and the select command
		if(d.equals(menuList) && c == List.SELECT_COMMAND)
		{
			//if this the main menu
			if(d.equals(menuList))
			{
				//get the selected index 
				int index = ((List)d).getSelectedIndex();
				//start game
				if(index == 0)
				{
					// Indexes follow the order of the appends in MainMenu.
					loadPuzzle(false);
				}
				//puzzle selector
				if(index==1){
					if(selector!=null){
						//set the sound
						selector.soundOn=sound.getSoundStatus();
						// Each opening picks up the current sound setting before the selector is
						// shown.
						selector.reload();
						selector.repaint();
					}
					display.setCurrent(selector);
				}
				//instructions
				if(index == 2)
				{
					//new instructions view
					Instructions instructions=new Instructions();
					//store into a form
					Form form=instructions.InstructionsView("Use the directional keys to move the Red Cursor.  Press the Select/Fire button to select the block that you want to move.  When the Green Cursor appears move that to the space where you want the piece to be placed then press Select/Fire again.  \n\nBefore attempting a puzzle you get 5 seconds to view it complete.  To progress to the next puzzle, the one before it has to be completed.\n\nGood Luck");
					//start the view up
					form.addCommand(backCommand);
					form.setCommandListener(this);			
					display.setCurrent(form);
				}
				//sound
				if(index == 3)
				{
					display.setCurrent(sound.soundForm);
				}
				//credits
				if(index == 4)
				{
					credits creditsObject=new credits();
					Form creditsForm=creditsObject.creditsView(gameTitle,"1.0","2006");
					creditsForm.setCommandListener(this);
					display.setCurrent(creditsForm);
				}
				//highscore
				if(index == 5)
				{
					//needsName is only ever set, so clear it before asking again
					highscore.needsName=false;
					// The canvas is shown only when a name is stored; otherwise the name form
					// comes next.
					highscore.highscore();
					//ask for a name first if there is none
					if(highscore.needsName){
						highscore.highscoreNameChange();
						highscore.nameForm.setCommandListener(this);
					}
				}
				//exit
				if(index == 6)
				{
					//terminate
					destroyApp(true);
				}
			}
		}
	}

	public void MainMenu()
	{
		//the mulri ticker at the top of the main meno
		ticker = new Ticker(gameTitle);
		//the list of options
		menuList = new List(gameTitle, List.IMPLICIT);
		//add options to the menu
		menuList.append("Sexy Puzzle", sexyPuzzleImage);
		// This order fixes the indexes 0–6 used in commandAction, so inserting an item shifts
		// every later branch.
		menuList.append("Puzzle Selector", sexyPuzzleImage2);
		menuList.append("Instructions", creditsImage);
		menuList.append("Sound", speakImage);
		menuList.append("Credits", creditsImage);
		menuList.append("Highscore", creditsImage);
		menuList.append("Exit", offImage);
		//set the menu list ticker
		menuList.setTicker(ticker);
		//add a command listener
		menuList.setCommandListener(this);
		//Fire up the main menu
		display.setCurrent(menuList);
	}

	/**
	 * Every call rebuilds the activation, sound, selector and highscore objects and blocks for the
	 * splash delay.
	 */
	public void startApp()
	{
		//show the splash screen
		SplashScreen splash=new SplashScreen();
		try{
			//show the screen
			display.setCurrent(splash);
			//pause for a couple of seconds before continuing
			Thread.sleep(1500);
		}catch(Exception e){System.out.println(e);}
		//intantiate the activation
		activation=new Activation(gameTitle);
		//init the record store
		activation.initRecordStore();
		//instiantiate sound menu
		sound = new Sound(gameTitle);
		//add a command listener
		sound.soundForm.setCommandListener(this);
		//see if activated or not
		activated=activation.needActivating();
		//intiantiate puzzle selector
		selector=new puzzleSelector(this);
		//add a listener
		selector.setCommandListener(this);
		//add a back command to the selector
		selector.addCommand(backCommand);
		//if not activated show the activation screen
		if(!activated)
		{
			//show activation screen
			activationScreen=activation.activationForm();
			//add listener
			activationScreen.setCommandListener(this);
			display.setCurrent(activationScreen);
			try{
				// If the property is null, startsWith throws and the empty catch leaves the focus
				// where it is. Otherwise focus moves to activation.cf2 on platforms whose name
				// lacks the checked prefix.
				String deviceName=System.getProperty("microedition.platform");
				if(!deviceName.startsWith("Nokia")){
					display.setCurrentItem(activation.cf2);
				}
			}catch(Exception e){}
				
		}
		else
		{
			//activated so show the main menu
			MainMenu();
		}
		//instiantiate the highscore
		highscore = new Highscore(gameTitle,display);
		
		// These commands all use priority 0. Only the highscore canvas carries them, and it is
		// created after the first screen is shown.
		Command retrieve = new Command("Retrieve Top Five",Command.ITEM,0);
		Command submit = new Command("Submit Score",Command.ITEM,0);
		Command changeName = new Command("Change Player Name",Command.ITEM,0);
		highscore.addCommand(submit);
		highscore.addCommand(retrieve);
		highscore.addCommand(changeName);
		// backCommand is one instance shared with the selector and the instructions form.
		highscore.addCommand(backCommand);
		highscore.setCommandListener(this);		
	}

	/**
	 * The first call creates and shows the panel, ignores reset and starts no thread here. Every
	 * later call starts a new thread on the same panel.
	 */
	public void loadPuzzle(boolean reset){
		//show the panel
		if(panel==null){
			//if we don't have an instansce of the panel
			panel = new puzzlePanel(this);
			//set the sound
			panel.soundOn=sound.getSoundStatus();
			//add a back command that stops the panel's thread, which loadPuzzle starts again
			panel.addCommand(resetCommand);
			//add a listener to the gameplay screen
			panel.setCommandListener(this);
			//cue up the panel for viewing
			display.setCurrent(panel);
		}else{
			//if we have an existing instansce of the panel
				//set the current status to running
				panel.running=true;
				//set the sound
				panel.soundOn=sound.getSoundStatus();
				//repaint to reflect the change in sound
				panel.repaint();
				//display the panel
				display.setCurrent(panel);
				//check to see if we need to reset
				if(reset){
					//show the girl
					panel.drawGirl(true);
					//set the game play status
					panel.inPlay=true;
					//hide the grid
					panel.showGrid=false;
					//jumble
					panel.jumble();
				}
				//fire up the thread
				Thread v=new Thread(panel);
				v.start();
		}
	}

	public void pauseApp(){}

	public void destroyApp(boolean unconditional)
	{
		//terminate the midlet
		notifyDestroyed();
	}
	//end class
}
