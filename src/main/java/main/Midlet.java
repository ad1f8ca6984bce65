package main;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.Clock;
import unnamed.ContentLoader;
import unnamed.GameScreen;
import unnamed.GameUtil;
import unnamed.LoadListener;
import unnamed.MenuScreen;
import unnamed.Sound;
import unnamed.TransitionScreen;

/**
 * Starts the game: loading screen, menu and game canvas, and the ad bars at the top and bottom.
 * The ad server's address comes from the JAD: Ad-Url (the request URL, its part after '?' is posted)
 * and Ad-Key (the query sent in that part's place).
 */
public final class Midlet extends MIDlet implements LoadListener {

	public static Midlet midlet;
	public static String baseUrl, apiKey;
	public static int AdHeight;

	public GameScreen gameScreen;
	public MenuScreen menuScreen;
	public Sound sound;
	public Font fontBoldM;
	public Image imagePause, backButton, adSelected;

	private Display display;
	private Clock clock;
	//the loader of the ad shown in the bars, and its content: an Image or the text
	private ContentLoader ad;
	private Object adContent;

	protected final void startApp(){
		if(gameScreen != null)
			return;
		midlet = this;
		baseUrl = getAppProperty("Ad-Url");
		apiKey = getAppProperty("Ad-Key");
		display = Display.getDisplay(this);
		fontBoldM = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		sound = new Sound(this);
		gameScreen = new GameScreen(this);
		menuScreen = new MenuScreen(this);
		GameUtil.loadFlipImage();
		AdHeight = GameUtil.screenHeight/8;
		imagePause = loadImage("/pause.png", AdHeight, AdHeight);
		backButton = loadImage("/back.png", AdHeight, AdHeight);
		adSelected = loadImage("/selected.png", GameUtil.screenWidth, AdHeight);
		showMidBillboard();
		clock = new Clock(this);
		display.setCurrent(new TransitionScreen(this, 1));
	}

	private static Image loadImage(String name, int w, int h){
		try{
			return GameUtil.scaleImage(Image.createImage(name), w, h);
		}catch(IOException ioex){
			ioex.printStackTrace();
			return null;
		}
	}

	protected final void pauseApp(){
		gameScreen.pause();
	}

	public final void destroyApp(boolean unconditional){
		clock.cancel();
		gameScreen.stopTimer();
		sound.stop();
	}

	public final void Display_Canvas_Menu(){
		display.setCurrent(menuScreen);
	}

	public final void Display_Canvas_Game(){
		gameScreen.startGame();
		display.setCurrent(gameScreen);
	}

	/**
	 * Lets go of the game (a fresh canvas takes its place) and shows the loading screen in the given
	 * mode: 1 leads to the menu, 2 loads the game anew and starts it.
	 */
	public final void Display_Canvas_MemoryCleaner(int mode){
		gameScreen = new GameScreen(this);
		System.gc();
		display.setCurrent(new TransitionScreen(this, mode));
	}

	//===================== ads =====================

	/** Loads a fresh ad into the bars. */
	public final void showMidBillboard(){
		new ContentLoader(this).start();
	}

	public final void onContentLoaded(ContentLoader loader){
		Object content = loader.getContent();
		if(content instanceof Image)
			content = GameUtil.scaleImage((Image)content, GameUtil.screenWidth, AdHeight);
		adContent = content;
		ad = loader;
	}

	/** Paints the ad in row 0 (top bar) or row 2 (bottom bar); nothing while no ad has come. */
	public final void ShowAd(Graphics g, int row){
		Object content = adContent;
		if(content == null)
			return;
		int y = row == 0 ? 0 : GameUtil.screenHeight - AdHeight;
		if(content instanceof Image){
			g.drawImage((Image)content, 0, y, Graphics.LEFT|Graphics.TOP);
			return;
		}
		g.setColor(255,255,255);
		g.fillRect(0, y, GameUtil.screenWidth, AdHeight);
		g.setColor(0,0,0);
		g.setFont(fontBoldM);
		g.drawString((String)content, GameUtil.screenWidth/2, y + (AdHeight - fontBoldM.getHeight())/2, Graphics.HCENTER|Graphics.TOP);
	}

	public final void ClickAd(){
		ContentLoader loader = ad;
		if(loader != null && loader.hasAction)
			loader.executeAction();
	}

}
