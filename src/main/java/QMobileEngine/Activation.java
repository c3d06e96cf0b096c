package QMobileEngine;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

public class Activation
{
	//the ID of the game, also the name of its record store
	private String gameId;
	//the activation code field
	public TextField cf2;
	//the phone number or e-mail address the code is sent to
	private TextField contactField;
	//true once the get code form has been shown, so the next Get Code sends
	public boolean getCodeStatus=false;

	public Activation(String gameId)
	{
		this.gameId=gameId;
	}

	//method to create the records of a new game
	public void initRecordStore()
	{
		try{
			RecordStore recordStore=RecordStore.openRecordStore(gameId,true);
			if(recordStore.getNumRecords()==0){
				//1 highscore, 2 activation flag, 3 sound, 4 player name, 5 unused, 6 chosen puzzle, 7 highest unlocked puzzle
				byte[] zero=new byte[1];
				byte[] name=" ".getBytes();
				for(int i=1;i<=7;i++){
					if(i==4){
						recordStore.addRecord(name,0,name.length);
					}else{
						recordStore.addRecord(zero,0,zero.length);
					}
				}
			}
		}catch(Exception e){System.out.println(e);}
	}

	//method to tell whether this game has been activated (record 2)
	public boolean needActivating()
	{
		try{
			RecordStore recordStore=RecordStore.openRecordStore(gameId,true);
			return recordStore.getRecord(2)[0]==1;
		}catch(Exception e){System.out.println(e);}
		return false;
	}

	//method to build the activation screen
	public Form activationForm()
	{
		Form form=new Form("Activation");
		cf2=new TextField("Activation Code:","",20,TextField.ANY);
		form.append(cf2);
		form.addCommand(new Command("Submit Code",Command.OK,1));
		form.addCommand(new Command("Get Code",Command.SCREEN,2));
		form.addCommand(new Command("Exit",Command.EXIT,3));
		return form;
	}

	//method to build the form that asks where the code is to be sent
	public Form getCodeForm()
	{
		Form form=new Form("Get Code");
		contactField=new TextField("Phone Number or E-mail:","",50,TextField.ANY);
		form.append(contactField);
		form.addCommand(new Command("Get Code",Command.OK,1));
		form.addCommand(new Command("Back",Command.BACK,2));
		return form;
	}

	//method to ask the server to send a code to the contact
	public void sendCode()
	{
		final String url="http://arcade-hub.example/activation/getCode.php?game="+urlEncode(gameId)+"&contact="+urlEncode(contactField.getString());
		Runnable sender = new Runnable() {
			public void run(){
				try{
					request(url);
				}catch(Exception e){System.out.println(e);}
			}
		};
		Thread t=new Thread(sender);
		t.start();
	}

	//method to ask the server whether the typed code is valid, and store the flag when it is
	public boolean submitCode()
	{
		try{
			String body=request("http://arcade-hub.example/activation/activate.php?game="+urlEncode(gameId)+"&code="+urlEncode(cf2.getString()));
			if(body.trim().equals("OK")){
				RecordStore recordStore=RecordStore.openRecordStore(gameId,true);
				byte[] data=new byte[1];
				data[0]=(byte)1;
				recordStore.setRecord(2,data,0,data.length);
				return true;
			}
		}catch(Exception e){System.out.println(e);}
		return false;
	}

	//method to make a request of the server, returns the body, or an empty one when the answer is not 200
	private String request(String url) throws Exception
	{
		HttpConnection connection=(HttpConnection)Connector.open(url);
		connection.setRequestProperty("User-Agent", "Mozilla/4.0");
		connection.setRequestProperty("Arcade-Hub",".com");
		StringBuffer response=new StringBuffer();
		if(connection.getResponseCode()==HttpConnection.HTTP_OK){
			InputStream in=connection.openInputStream();
			int ch;
			while((ch=in.read())!=-1)
			{
				response.append((char)ch);
			}
			in.close();
		}
		connection.close();
		return response.toString();
	}

	//percent-encode a value for use in a query string, as Highscore does
	private static String urlEncode(String value)
	{
		byte[] bytes;
		try{
			bytes=value.getBytes("UTF-8");
		}catch(Exception e){
			bytes=value.getBytes();
		}
		String hex="0123456789ABCDEF";
		StringBuffer out=new StringBuffer();
		for(int i=0;i<bytes.length;i++){
			int c=bytes[i]&0xff;
			if((c>='a'&&c<='z')||(c>='A'&&c<='Z')||(c>='0'&&c<='9')||c=='-'||c=='_'||c=='.'||c=='~'){
				out.append((char)c);
			}else{
				out.append('%').append(hex.charAt(c>>4)).append(hex.charAt(c&0x0f));
			}
		}
		return out.toString();
	}
	//end class
}
