package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import main.Midlet;

/**
 * Sounds /snd/n.wav: 2 resume, 3 wall, 4 coin, 5 goodie.
 */
public final class Sound {

	private Midlet midlet;
	private Player player;

	public Sound(Midlet midlet){
		this.midlet = midlet;
	}

	public final void play(int n){
		stop();
		try{
			// a new player each time starts the sound from its beginning
			player = Manager.createPlayer(getClass().getResourceAsStream("/snd/"+n+".wav"), "audio/x-wav");
			player.start();
		}catch(Exception e){
			// no sound device: the game goes on without sound
		}
	}

	public final void stop(){
		try{
			if(player != null)
				player.stop();
		}catch(Exception e){
		}
		player = null;
	}

	public final void vibrate(int ms){
		Display.getDisplay(midlet).vibrate(ms);
	}

}//class
