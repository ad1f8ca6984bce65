package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The ground under the walls. Coins and goodies show only where they overlap its opaque pixels.
 */
public final class Background extends BackgroundStrip {

	public Background(GameScreen game){
		super(game);
	}

	public final void init(){
		for(int i=0;i<count;i++){
			try{
				Image img = GameUtil.scaleImage(Image.createImage("/ground/"+i+".png"), GameUtil.screenWidth, GameUtil.screenHeight);
				sprites[i] = new Sprite(img, img.getWidth(), img.getHeight());
			}catch(IOException ioex){
				ioex.printStackTrace();
			}
		}
	}

}//class
