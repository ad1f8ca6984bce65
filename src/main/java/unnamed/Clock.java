package unnamed;

import java.util.Timer;

import main.Midlet;

/**
 * Runs a TickTask every 250 ms; every 120th run (30 s) loads a fresh ad into the bars.
 */
public final class Clock extends Timer {

	private Midlet midlet;

	public Clock(Midlet midlet){
		this.midlet = midlet;
		schedule(new TickTask(this), 250L, 250L);
	}

	final void tick(){
		midlet.showMidBillboard();
	}

}//class
