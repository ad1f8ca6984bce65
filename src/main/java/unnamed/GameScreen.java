/*
 * Runs the gameplay canvas. The constructor builds the strip, ground, player, coin, obstacle, HUD
 * and game-over models, and loadImages then scales each sprite sheet to the current screen size.
 * startGame resets positions and counters, then starts a Timer that runs a GameTask every
 * frameDelay milliseconds. paint draws through paintWorld, which also runs the coin, obstacle and
 * background collision checks, so scoring and game over happen while painting. Key and pointer
 * handlers move a three-row selection whose top and bottom rows show and click ads through the
 * midlet, and they pause, resume, quit or restart through the public static state and screen
 * fields. loadImages must run before startGame, which reads sprite and frame sizes that loadImages
 * creates.
 */
package unnamed;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import main.Midlet;

public final class GameScreen extends Canvas{

	/**
	 * Scaled in loadImages to a square half the screen width on each side, and drawn centred only
	 * while state is 0.
	 */
	private static Image pauseImage;
	/**
	 * pause sets 0, and resume and startGame set 1; paint draws nothing on 2, and keyPressed
	 * restarts the game on a middle-row select when it is 3.
	 */
	public static int state = 1;
	public Midlet midlet;

	//screen size bindings
	private int screenHeight = GameUtil.screenHeight;
	private int screenWidth = GameUtil.screenWidth;
	
	//animation timer delay
	public int frameDelay = 50;
	private Timer timer;

	/**
	 * Chooses what paint and the input handlers do: 1 is play, 4 is game over (set in paintWorld),
	 * and 3 draws nothing and only plays a sound on touch.
	 */
	public static int screen = 1;

	/**
	 * Row indexes into selected; moveUp and moveDown below are the two codes moveSelection
	 * accepts.
	 */
	private int topIndex = 0;
	private int middleIndex = 1;
	private int bottomIndex = 2;
	private int moveUp = 1;
	private int moveDown = 2;
	/**
	 * One flag per row, sized bottomIndex+1 = 3; selectIndex leaves exactly one flag true.
	 */
	private boolean []selected = new boolean [bottomIndex+1];

	/**
	 * While false, paint shows only flipImage on black and every input handler returns at once.
	 */
	private boolean ready;

	//Models (objects)
	public BackgroundStrip background;
	public Background ground;
	public Player player ;
	public Coin []coins;
	public Obstacle goodies;
	public Hud hud;
	public GameOverScreen gameOver;
	
	public Image coinImage;
	
	/**
	 * The same column and row counts both size coins.png in loadImages and cut it into frames.
	 */
	public int coinColumns = 8;
	public int coinRows = 1;
	public int coinCount = 9;

	public GameScreen(Midlet midlet) {
		super();
		Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		coins = new Coin[coinCount];
		background = new BackgroundStrip(this);
		ground = new Background(this);
		player = new Player(this);
		for(int i=0;i<coinCount;i++){
			coins[i] = new Coin(this);
		}
		goodies = new Obstacle(this);
		hud = new Hud(this);
		gameOver = new GameOverScreen(this);
		// Width and height are read after full-screen mode is set, so they give the full-screen
		// canvas size; both GameUtil's static copy and this object's fields get the value.
		setFullScreenMode(true);

		this.midlet = midlet;
		ready = true;
		GameUtil.screenWidth = screenWidth = getWidth();
		GameUtil.screenHeight = screenHeight = getHeight();

		if(screenHeight < 220){
			Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
		}else
			Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);


	}

	/**
	 * Moves the single true flag one row, wrapping at both ends; move is moveUp or moveDown. Upward
	 * scans ascend and downward scans descend, so a flag set at i-1 or i+1 has already been passed.
	 * If no row is selected, none is afterwards.
	 */
	private void moveSelection(int move){
		if(move == moveUp){
			for(int i=0;i<=bottomIndex;i++){
				if(selected[i]){
					selected[i] = false;
					if(i != topIndex){
						selected[i-1] = true;
					}
					else{
						selected[bottomIndex] = true;
						// Upward wrap: top moves to bottom, and the break stops the ascending scan
						// from reaching bottomIndex and moving it a second time to middle.
						break;
					}
				}//if
				else{
					selected[i] = false;
				}
			}//for
		}//if

		if(move == moveDown){
			for(int i=bottomIndex;i>=0;i--){
				if(selected[i]){
					selected[i] = false;
					if(i != bottomIndex){
						selected[i+1] = true;
					}
					else{
						selected[topIndex] = true;
						// Same reason as the upward wrap: the break keeps the loop from reaching
						// topIndex again and moving the selection twice.
						break;
					}
				}//if
				else{
					selected[i] = false;
				}
			}//for
		}//if
	}//method

	/**
	 * Marks exactly one row; an index outside 0..2 leaves every row unselected.
	 */
	private void selectIndex(int index){
		for(int i=0;i< selected.length;i++){
			if(i == index)
				selected[i] = true;
			else
				selected[i] = false;
		}//for
	}//method

	/**
	 * Does nothing if a timer already runs; the first GameTask run comes after 50 ms, then one
	 * every frameDelay ms. frameDelay is read only here, so a new value needs stopTimer then
	 * startTimer.
	 */
	public final void startTimer(){
		if(timer == null) {
			timer = new Timer();
			timer.schedule(new GameTask(this), 50L, frameDelay);
		}
	}

	public final void stopTimer(){
		// A cancelled java.util.Timer cannot schedule again, so the field is cleared and
		// startTimer makes a new one.
		if(timer != null){
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Only the stored sizes change; images keep the scale from the last loadImages call.
	 */
	protected final void sizeChanged(int w, int h){
		GameUtil.screenWidth = screenWidth = w;
		GameUtil.screenHeight = screenHeight = h;
		ready = true;
	}
	

	//============Load all images=========================
	//====================================================

	public final void loadImages(){

		try{
			// Any failure here is ignored and pauseImage keeps its previous value.
			pauseImage = GameUtil.scaleImage(Image.createImage("/pause.png"), screenWidth/2, screenWidth/2);
		}catch(Exception ex){
		}
		
		try{
			// The cell side comes from the shorter dimension: landscape 320x240 gives
			// (int)(12/128*240) = 22, so the sheet becomes 176x22; portrait 240x320 gives 30, so
			// 240x30, or eight 30x30 frames.
			if(GameUtil.screenHeight < GameUtil.screenWidth) {
				coinImage = GameUtil.scaleImage(Image.createImage("/coins.png"), (int)((double)12/128*GameUtil.screenHeight)*(coinColumns),
					(int)((double)12/128*GameUtil.screenHeight)*(coinRows));
			}
			else {
				coinImage = GameUtil.scaleImage(Image.createImage("/coins.png"), (int)((double)16/128*GameUtil.screenWidth)*(coinColumns),
					(int)((double)16/128*GameUtil.screenWidth)*(coinRows));
			}
		}catch(IOException ioex){
			ioex.printStackTrace();
		}

		//----------------------------------------------------------------------------------------------------//
		
		//load background strip images

		BackgroundStrip s = background;
 		Image []bg = new Image[s.count];

		for(int i=0; i<background.count;i++){
			
			try{
				// Each strip image fills the whole screen, so each strip sprite is a single
				// full-screen frame.
				bg[i] = GameUtil.scaleImage(Image.createImage("/bg/"+i+".png"), GameUtil.screenWidth, GameUtil.screenHeight);
			}catch(IOException ioex){
				ioex.printStackTrace();
			}
			s.sprites[i] = new Sprite(bg[i], bg[i].getWidth(), bg[i].getHeight()) ;
		}

		//-----------------------------------------------------------------------------------
		//load background ground
		ground.init();

		//-----------------------------------------------------------------------------------

		//load player
		Player p = player;
		Image img = null ;

		try{
			if(GameUtil.screenHeight < GameUtil.screenWidth) {
				// Landscape uses 9.6/128 of the height: at 240 high the side is 18, so four
				// columns give a 72x18 sheet of 18x18 frames.
				img = GameUtil.scaleImage(Image.createImage("/player.png"), (int)(9.6/128*GameUtil.screenHeight)*
						(p.columns), (int)(9.6/128*GameUtil.screenHeight)*(p.rows));
			}
			else {
				img = GameUtil.scaleImage(Image.createImage("/player.png"), (int)((double)16/128*GameUtil.screenWidth)*
						(p.columns), (int)((double)16/128*GameUtil.screenWidth)*(p.rows));
			}
		}catch(IOException ioex){
			ioex.printStackTrace();
		}
		// Dividing by the same columns and rows used to scale the sheet keeps each frame one cell.
		p.sprite = new Sprite(img, img.getWidth()/p.columns, img.getHeight()/p.rows);
		//-----------------------------------------------------------------------------------

		//Load coins
		for(int i=0;i < coinCount;i++){
			// All coins share coinImage, loaded above, but each gets its own Sprite so frames and
			// positions stay separate.
			coins[i].sprite = new Sprite(coins[i].game.coinImage, coins[i].game.coinImage.getWidth()/coins[i].game.coinColumns,
					coins[i].game.coinImage.getHeight()/coins[i].game.coinRows);
		}
		//----------------------------------------------------------------------------------------------------
		Obstacle o = goodies;
		img = null ;

		try{
			if(GameUtil.screenHeight < GameUtil.screenWidth) {
				// goodies.png is scaled to o.columns by o.rows frames, the same counts that
				// divide it into frames below.
				img = GameUtil.scaleImage(Image.createImage("/goodies.png"), (int)((double)12/128*GameUtil.screenHeight)*
						(o.columns),(int)((double)12/128*GameUtil.screenHeight)*(o.rows));
			}
			else {
				img = GameUtil.scaleImage(Image.createImage("/goodies.png"), (int)((double)16/128*GameUtil.screenWidth)*
						(o.columns), (int)((double)16/128*GameUtil.screenWidth)*(o.rows));
			}
		}catch(IOException ioex){
			ioex.printStackTrace();
		}
		o.sprite = new Sprite(img, img.getWidth()/o.columns, img.getHeight()/o.rows);

		// At the 50 ms delay this is 2000/50 = 40 ticks. The count starts full and inactive; a
		// player pickup in paintWorld sets it to 0 and active.
		o.totalFrames = 2000/o.game.frameDelay;
		o.frameCount = o.totalFrames;
		o.active = false;

		//-----------------------------------------------------------------------------------
		//Load icon representing score frame on HUD
		Hud h = hud ;
		img = null ;
		try{
			if(GameUtil.screenHeight < GameUtil.screenWidth) {
				// The HUD icon reuses coins.png at a smaller cell size than the play coins.
				img = GameUtil.scaleImage(Image.createImage("/coins.png"), (int)(9.44/128*GameUtil.screenHeight)*
						(h.columns), (int)(9.44/128*GameUtil.screenHeight)*(h.rows));
			}
			else {
				img = GameUtil.scaleImage(Image.createImage("/coins.png"), (int)(9.6/128*GameUtil.screenWidth)*
						(h.columns), (int)(9.6/128*GameUtil.screenWidth)*(h.rows));
			}
		}catch(IOException ioex){
			ioex.printStackTrace();
		}
		h.sprite = new Sprite(img, img.getWidth()/h.columns, img.getHeight()/h.rows);

		try{
			// Sized so the HUD count text fits in fontBoldM and its height matches the icon;
			// midlet.fontBoldM must exist before this runs.
			h.coinFrame =  GameUtil.scaleImage(Image.createImage("/frame.png"), h.game.midlet.fontBoldM.stringWidth("10000000"), h.sprite.getHeight());
		}
		catch(IOException ioex){
			ioex.printStackTrace();
		}

		try{
			h.timeFrame = GameUtil.scaleImage(Image.createImage("/frame.png"), h.game.midlet.fontBoldM.stringWidth("MaxTime:0000"), h.game.midlet.fontBoldM.getHeight());
		}
		catch(IOException ioex){
			ioex.printStackTrace();
		}

		//------------------------------------------------------------------------------------
		GameOverScreen g = gameOver;
		try{
			if(GameUtil.screenHeight < GameUtil.screenWidth) {
				// A square, 40/128 of the height in landscape or 40/96 of the width in portrait:
				// 240 wide gives 100x100.
				g.image = GameUtil.scaleImage(Image.createImage("/gameover.png"), (int)((double)40/128*GameUtil.screenHeight), (int)((double)40/128*GameUtil.screenHeight));
			}
			else {
				g.image = GameUtil.scaleImage(Image.createImage("/gameover.png"), (int)((double)40/96*GameUtil.screenWidth), 
					(int)((double)40/96*GameUtil.screenWidth));
			}
		}
		catch(IOException ioex){
			ioex.printStackTrace();
		}

		//------------------------------------------------------------------------------------
		try{
			// Text-sized frames for the game-over score and time; startGame reads their sizes to
			// centre them.
			g.scoreFrame = GameUtil.scaleImage(Image.createImage("/frame.png"), g.game.midlet.fontBoldM.stringWidth("Score:0000"), g.game.midlet.fontBoldM.getHeight());
		}
		catch(IOException ioex){
			ioex.printStackTrace();
		}

		try{
			g.timeFrame = GameUtil.scaleImage(Image.createImage("/frame.png"), g.game.midlet.fontBoldM.stringWidth("MaxTime:0000"), g.game.midlet.fontBoldM.getHeight());
		}
		catch(IOException ioex){
			ioex.printStackTrace();
		}
	}

	public final void startGame(){

		// A new game starts on the middle row, running, on the play screen.
		selectIndex(middleIndex);
		state = 1;
		screen = 1;

		BackgroundStrip s = background;

		s.scroll = 0;
		// Strips stack upward one screen height apart: with a height of 320 they sit at 0, -320,
		// -640 and so on.
		for(int i=0;i<s.count; i++){
			s.positions[i] = -i*GameUtil.screenHeight;
		}//for

		s.speed = 3;

		Background b = ground;

		b.scroll = 0;
		for(int i=0;i<b.count; i++){
			b.positions[i] = -i*GameUtil.screenHeight;
		}//for

		b.speed = 3 ;

		//setting player position
		Player p = player;
		// The sprite's right edge lands at the centre: width 240 and a 30-wide sprite give x = 90.
		// y keeps it above the pause button's height.
		p.x = GameUtil.screenWidth/2 - p.sprite.getWidth();
		p.y = GameUtil.screenHeight - p.game.midlet.imagePause.getHeight() - p.sprite.getHeight();
		// Facing 0 pairs with TRANS_NONE, and the sprite is shown again because game over hides
		// it.
		Player.facing = 0;
		p.animState = 3;
		p.sprite.setVisible(true);
		p.sprite.setTransform(Sprite.TRANS_NONE);
		
		int []yCoordinates = new int[coinCount];
		for(int i=0;i < coinCount;i++){
			// Coins spread over three screen heights above the top: at a height of 320, i*-960/9
			// gives 0, -106, -213 … -853, truncated toward zero.
			yCoordinates[i] = ((i*(-3)*GameUtil.screenHeight)/coinCount);
		}
		for(int i=0; i<coinCount; i++){
			coins[i].reset(yCoordinates[i]);
		}
		goodies.reset();
		Hud h = hud;
		h.sprite.setFrameSequence(h.frameSequence);
		h.x = 0;
		h.y = Midlet.AdHeight;
		h.coinsCollected = 0;
		h.time = 0;
		h.maxTime = 0;
		h.elapsed = 0;
		// HUD update interval in ticks: 500/50 = 10 at the default delay.
		h.interval = 500/h.game.frameDelay;
		
		GameOverScreen g = gameOver;
		// Frames are centred horizontally, score directly under the centred image and time one
		// pixel below the score frame.
		g.scoreX = GameUtil.screenWidth/2 - g.scoreFrame.getWidth()/2;
		g.scoreY = GameUtil.screenHeight/2 + g.image.getHeight()/2;
		g.timeX = GameUtil.screenWidth/2 - g.timeFrame.getWidth()/2;
		g.timeY = g.scoreY + g.scoreFrame.getHeight()+1;

		// When a timer is already running, as on a restart after game over, that timer simply
		// carries on.
		startTimer();
	}

	protected final void paint(Graphics g){

		if (!this.ready) {
			g.setColor(0,0,0);
			g.fillRect(0,0,this.getWidth(),this.getHeight());
			g.drawImage(GameUtil.flipImage, (GameUtil.screenWidth/2), (GameUtil.screenHeight/2), Graphics.HCENTER|Graphics.VCENTER);
			return;
		}
		if(screen == 1){
			if(state == 2){
				return;
			}
			else{
				paintWorld(g);
				// The highlight is bottom-aligned to the top band or top-aligned to the bottom
				// band; the middle row gets none.
				midlet.ShowAd(g, topIndex);
				midlet.ShowAd(g, bottomIndex);
				if(selected[topIndex]){
					g.drawImage(midlet.adSelected, (GameUtil.screenWidth/2), Midlet.AdHeight, Graphics.HCENTER|Graphics.BOTTOM);

				}else if(selected[bottomIndex])
					g.drawImage(midlet.adSelected, (GameUtil.screenWidth/2), GameUtil.screenHeight-Midlet.AdHeight, Graphics.HCENTER|Graphics.TOP);
				g.drawImage(midlet.backButton, screenWidth, screenHeight - midlet.backButton.getHeight(), Graphics.RIGHT|Graphics.TOP);
				g.drawImage(midlet.imagePause, 0, screenHeight - midlet.imagePause.getHeight(), Graphics.LEFT|Graphics.TOP);
				if(state == 0){
					g.drawImage(pauseImage, (screenWidth/2), (screenHeight/2), Graphics.HCENTER|Graphics.VCENTER);
				}
			}
			return;

		}//if
		else if(screen == 3){
			return;
		}//else

		else if(screen == 4){
			// The player is hidden at game over, and Sprite.collidesWith reports no collision with
			// a hidden sprite, so paintWorld's checks do not fire again here.
			paintWorld(g);
			GameOverScreen o = gameOver;
			g.drawImage(o.scoreFrame, o.scoreX, o.scoreY, Graphics.LEFT|Graphics.TOP);
			g.drawImage(o.timeFrame, o.timeX, o.timeY, Graphics.LEFT|Graphics.TOP);
			g.drawImage(o.image, (GameUtil.screenWidth/2), (GameUtil.screenHeight/2), Graphics.HCENTER|Graphics.VCENTER);
			g.setColor(0,0,0);
			g.setFont(o.game.midlet.fontBoldM);
			g.drawString("Score: "+o.game.hud.coinsCollected, o.scoreX, o.scoreY, Graphics.LEFT|Graphics.TOP);
			g.drawString("MaxTime: "+o.game.hud.maxTime, o.timeX, o.timeY, Graphics.LEFT|Graphics.TOP);
		}

	}//method

	private void paintWorld(Graphics g){
		int i,j;

		//paint background
		BackgroundStrip s = background;
		// Back-to-front order: strips, ground, player, coins, obstacle, then HUD on top.
		for(i=0;i<s.count;i++){
			s.sprites[i].setPosition(0, s.positions[i]);
			s.sprites[i].paint(g);
		}


		//paint background ground
		Background b = ground ;
		for(i=0;i<b.count;i++){
			b.sprites[i].setPosition(0, b.positions[i]);
			b.sprites[i].paint(g);
		}

		//paint player
		Player p = player;
		p.sprite.setPosition(p.x, p.y);
		p.sprite.paint(g);

		//paints coins
		Coin  cn ;
		for(i=0;i<coinCount; i++){
			cn =  coins[i];
			cn.sprite.setPosition(cn.x, cn.y);
			for(j=0;j<cn.game.ground.count;j++){
				// A coin appears only where it overlaps ground pixels, and it is painted once for
				// each ground sprite it overlaps.
				if(cn.sprite.collidesWith(cn.game.ground.sprites[j], true)){
					cn.sprite.paint(g);
				}//if
			}//for
			// A touched coin counts once: GameTask then sends it toward the HUD and back into play.
			if(coins[i].state == 0 && player.sprite.collidesWith(coins[i].sprite,true)){
				coins[i].state = coins[i].finishedState ;

				hud.coinsCollected += 1;
				midlet.sound.play(4);
			}
		}

		//paint goodies
		Obstacle og = goodies ;
		og.sprite.setPosition(og.x, og.y);
		for(j=0;j<og.game.ground.count;j++){
			if(og.sprite.collidesWith(og.game.ground.sprites[j], true)){
				og.sprite.paint(g);
			}//if
		}//for
		// Hiding the sprite means it cannot collide again until goodies.reset shows it.
		if(player.sprite.collidesWith(goodies.sprite,true)){
			goodies.sprite.setVisible(false);
			goodies.active = true;
			goodies.frameCount = 0;
			midlet.sound.play(5);
		}

		for(j=0;j<background.count;j++){
			// Touching any strip ends the game: screen becomes 4, but this frame still finishes as
			// a play frame, because paint already chose its branch.
			if(player.sprite.collidesWith(background.sprites[j], true) && (Player.facing==0 || Player.facing==1)){
				midlet.sound.play(3);
				player.sprite.setVisible(false);
				screen = 4;
				midlet.sound.stop();
				midlet.showMidBillboard();
			}
		}

		// The HUD is drawn only while running, so it disappears when paused.
		if(state == 1){
			//paint score on screen
			Hud h = hud;
			g.drawImage(h.coinFrame, 0, h.y, Graphics.LEFT|Graphics.TOP);
			g.drawImage(h.timeFrame, GameUtil.screenWidth, h.y, Graphics.RIGHT|Graphics.TOP);
			h.sprite.setPosition(0,h.y);
			h.sprite.paint(g);
			g.setColor(0,0,0);
			g.setFont(h.game.midlet.fontBoldM);
			// The count is drawn to the right of the icon, inside coinFrame.
			g.drawString("X"+h.coinsCollected, h.sprite.getWidth(), h.y, Graphics.LEFT|Graphics.TOP);
			g.drawString("MaxTime: "+h.maxTime, GameUtil.screenWidth, h.y, Graphics.RIGHT|Graphics.TOP);
		}

	}//paintWorld

	public final void requestRepaint(){
		repaint();

		//waits until the repaint has finished
		serviceRepaints();
	}

	public final void pause() {
		// Acts only from the running state, so pausing on other states is ignored.
		if (state == 1) {
			state = 0;
			midlet.sound.stop();
		}
	}//pause

	private void resume(){
		selectIndex(middleIndex);
		state = 1;
		midlet.sound.play(2);
	}//resume

	public final void keyPressed(int keyCode) {
		if (!ready) {
			return;
		}
		if(screen ==1){
			// While state is 2, any key just returns play to running and is consumed.
			if(state == 2){
				state = 1;
				return;
			}
			//else
			switch (keyCode) {
			case -7:
				quit();
				return;
			case -6:
				toggle();
				return;
			case -3:
			case -4:
				return;
			case -2:
				// Landing on an ad row pauses and landing on the middle resumes: from middle, one
				// press reaches bottom (pause), the next wraps to top, and the third returns to
				// middle (resume).
				moveSelection(moveDown);
				if(selected[topIndex]){
					pause();
					return;
				}
				else if(selected[bottomIndex]){
					pause();
					return;
				}
				resume();
				midlet.sound.play(2);
				return;
			case -1:
				moveSelection(moveUp);
				if(selected[bottomIndex]){
					pause();
					return;
				}
				else if(selected[topIndex]){
					pause();
					return;
				}
				resume();
				midlet.sound.play(2);
				return;
			case -5:
				midlet.sound.vibrate(20);
				// On an ad row this clicks the ad and pauses; on the middle it starts a new game
				// when state is 3, otherwise it resumes.
				if(selected[topIndex]){
					midlet.ClickAd();
					pause();
					return;
				}
				else if(selected[bottomIndex]){
					midlet.ClickAd();
					pause();
					return;
				}
				else if(selected[middleIndex]){
					if(state == 3){
						startGame();
						midlet.showMidBillboard();
						return;
					}
					resume();
				}//else resume game
				break;
			}//switch

		}//if screen ==1


	}

	public final void keyReleased(int keyCode) {
		if (!ready) {
			return;
		}
		if(screen == 1){
			// Releases count only while running.
			if(state != 1){
				return;
			}
			switch (keyCode) {
			case -3:
			case -4:
				return;
			case -5:
				// This release flips facing and mirrors the sprite, so facing alternates between 0
				// and 1.
				if(state == 1){
					Player p = player;
					if(Player.facing == 0){
						Player.facing = 1;
						p.sprite.setTransform(Sprite.TRANS_MIRROR);

						return;
					}
					else if(Player.facing == 1){
						Player.facing = 0;
						p.sprite.setTransform(Sprite.TRANS_NONE);
					}
				}
				break;
			default:
			}
		}
		else if(screen == 3){

		}
		else if(screen == 4){
			// On game over, any key release starts a new game.
			startGame();
		}

	}//keyreleased

	private void toggle() {
		// Any state other than 0 goes to pause, which acts only from 1.
		if (state == 0) {
			resume();
			return;
		}
		pause();
	}

	public final void pointerPressed(int x, int y){
		if (!ready) {
			return;
		}
		midlet.sound.vibrate(20);
		if(screen == 1){
			// While paused, any touch only resumes, even on an ad.
			if(state == 0){
				resume();
				return;
			}//pause
			else{
				if(x > (screenWidth - midlet.backButton.getWidth()) && y > 
					(screenHeight - midlet.backButton.getHeight())){
				}//lower right back button: handled on release
				
				else if(x < midlet.imagePause.getWidth() && y > (screenHeight - midlet.backButton.getHeight())){
					toggle();
				}
				
				else if(y < Midlet.AdHeight){
					// Touches reuse keyPressed's select path, so an ad band touch clicks and
					// pauses just as the keys do.
					selectIndex(topIndex);
					keyPressed(-5);
				}
		
				else if(y >= (screenHeight - Midlet.AdHeight)){
					selectIndex(bottomIndex);
					keyPressed(-5);
				}
				
				else{
					selectIndex(middleIndex);
					keyPressed(-5);
				}
			}
		

			//flip the player
			Player p = player;			
			// Reached after every touch that does not resume from pause, ad and button touches
			// included; touches within the pause image's height of the top or bottom edge do not
			// flip.
			if(x>0 && x<GameUtil.screenWidth && y>p.game.midlet.imagePause.getHeight() && 
					y<GameUtil.screenHeight-p.game.midlet.imagePause.getHeight()){
				if(Player.facing == 0){
					Player.facing = 1;
					p.sprite.setTransform(Sprite.TRANS_MIRROR);
					return;
				}
				else if(Player.facing == 1){
					Player.facing = 0;
					p.sprite.setTransform(Sprite.TRANS_NONE);
				}
			}
		}
		
		else if(screen == 3){
			midlet.sound.play(2);
		}
	}//method

	public final void pointerReleased(int x, int y){
		if (!ready) {
			return;
		}
		if(screen == 1){
			// Quit needs the release inside the lower-right button box and also inside the top or
			// bottom ad band.
			if((y <= Midlet.AdHeight || y >= (screenHeight-Midlet.AdHeight)) && x > (screenWidth - midlet.backButton.getWidth()) && y > 
				(screenHeight - midlet.backButton.getHeight())){
				quit();
				return;
			}//lower right button pressed (quit)
			
		}
		else if(screen == 3){
			
		}

		else if(screen == 4){
			startGame();
		}
	}

	protected final void pointerDragged(int x, int y) {
	}

	private void quit() {
		// The timer stops first, so no GameTask runs during cleanup.
		stopTimer();
		state = 0;
		midlet.sound.stop();
		
		midlet.Display_Canvas_MemoryCleaner(1);
	}

	protected final void hideNotify(){
		super.hideNotify();
		// Play pauses whenever the canvas leaves the display.
		pause();
	}

}
