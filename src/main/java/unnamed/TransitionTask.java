/*
 * Advances a TransitionScreen on each timer run: it loads the target (mode 1 for the menu, mode 2
 * for game images) once, then slides offset past the screen width, shows that canvas and cancels
 * the timer.
 */
package unnamed;

import java.util.TimerTask;

final class TransitionTask extends TimerTask {

	private TransitionScreen owner;

	TransitionTask(TransitionScreen owner) {
		this.owner = owner;
	}

	public final void run(){
		TransitionScreen o = owner;

		// At width 240: the first run loads, jumps offset to 220, then adds 4 to reach 224; runs
		// two to five reach 240, and run six reaches 244 and switches screens.
		if(o.offset != GameUtil.screenWidth/2 && o.offset < (GameUtil.screenWidth - 20)){
			o.offset = GameUtil.screenWidth/2;
			if(o.mode == 1){
				o.midlet.menuScreen.prepare();
			}
			else if(o.mode == 2){
				o.midlet.gameScreen.loadImages();
			}
			o.offset = GameUtil.screenWidth - 20;
		}
		if(o.offset >= (GameUtil.screenWidth - 20))
			o.offset += 4 ;

		if(o.offset > GameUtil.screenWidth){

			if(o.mode == 1){
				o.midlet.Display_Canvas_Menu();
			}
			else if(o.mode == 2){
				o.midlet.Display_Canvas_Game();
			}

			o.offset = 10;
			if(o.timer != null){
				o.timer.cancel();
				o.timer = null;
			}
		}
		o.repaint();
	}//run
}
