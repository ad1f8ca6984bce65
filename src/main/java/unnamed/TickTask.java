/*
 * Counts its own timer runs and calls the Clock's tick once every 120 runs, then restarts the
 * count.
 */
package unnamed;

import java.util.TimerTask;

public final class TickTask extends TimerTask {
	private Clock owner;
	private int counter = 0;
	private int period;
	
	TickTask(Clock c){
		owner = c;
		period = 120;
	}
	
	public final void run(){
		counter++;
		if(counter >= period){
			counter = 0;
			owner.tick();
		}
	}

}//class
