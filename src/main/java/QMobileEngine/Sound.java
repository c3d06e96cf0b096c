package QMobileEngine;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

public class Sound
{
	//the ID of the game, also the name of its record store
	private String gameId;
	//the sound setting screen
	public Form soundForm;
	//the choice: Off at index 0, On at index 1, so the index is the status
	public ChoiceGroup cg;
	//the save command
	public Command Save;

	public Sound(String gameId)
	{
		this.gameId=gameId;
		soundForm=new Form("Sound");
		cg=new ChoiceGroup("Sound:",ChoiceGroup.EXCLUSIVE);
		cg.append("Off",null);
		cg.append("On",null);
		//open on the stored choice
		cg.setSelectedIndex(getSoundStatus(),true);
		soundForm.append(cg);
		Save=new Command("Save",Command.OK,1);
		soundForm.addCommand(Save);
	}

	//method to store the sound status (record 3)
	public void setSound(int index)
	{
		try{
			RecordStore recordStore=RecordStore.openRecordStore(gameId,true);
			byte[] data=new byte[1];
			data[0]=(byte)index;
			recordStore.setRecord(3,data,0,data.length);
		}catch(Exception e){System.out.println(e);}
	}

	//method to read the sound status, 0 off or 1 on
	public int getSoundStatus()
	{
		try{
			RecordStore recordStore=RecordStore.openRecordStore(gameId,true);
			return recordStore.getRecord(3)[0];
		}catch(Exception e){System.out.println(e);}
		return 0;
	}
	//end class
}
