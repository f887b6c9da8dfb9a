/*
 * Runs the game on its own thread: about every 100 ms, update() advances a state machine keyed by
 * the byte `state`, and then paint() draws the screen for that state. Key events only record
 * `keyCode` and, during play and its dialogs, a pending game action, which update() reads on the
 * next tick.
 * setState() is the single path for transitions: it creates TitleScreen and GameScene when first
 * needed and decides whether entering play re-initialises the game. Several states also advance
 * their timers inside paint(), so drawing drives their pacing. Background music and the progress
 * records in GameMIDlet.recordStore are handled here too.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class GameCanvas extends Canvas implements Runnable
{
	public TitleScreen menu = null;
	public static Player music;
	public static boolean exitRequested;
	/**
	 * Values used: -1 logo, 1 intro slides, 0 sound prompt, 2 menu, 3 play, 4 and 6 curtain
	 * transition, 5 help, 7 and 12 dialog boxes, 13 timed image, 11 and 15 two-yuan payment
	 * prompts, 16 and 17 send-failed screens.
	 */
	public static byte state = 0;
	/**
	 * Set by keyPressed and zeroed by keyReleased and at the end of every update(), so update()
	 * sees each press for at most one tick.
	 */
	public static int keyCode;
	public static int gameAction;
	/**
	 * One tick counter shared by the logo, slides, state 12 and state 13 timers; each timer resets
	 * it to 0 when it expires.
	 */
	private static int frameCounter;

	private Image logoImage;
	private static Image frameImage;
	private Image wordImage;

	// intro slides
	public Image slideImages[] = new Image[3];
	/**
	 * Only ever increases, so the intro slides play once for the life of this canvas.
	 */
	private static int slideIndex = 0;

	public GameScene game;
	public static boolean paused = false;

	public boolean keyWasReleased = false;
	/**
	 * A game action from getGameAction, or 0; play consumes it, and state 7 waits for FIRE.
	 */
	public int pendingAction;

	/**
	 * Drives the curtain animation; setState zeroes it on entering 4, 6 or 7.
	 */
	public int animTick;

	public GameCanvas()
	{

		initMusic();
		setState((byte) -1); // STATE_LOGO
		setFullScreenMode(true);
		// The thread starts only after the initial state is set, so its first update() sees the
		// logo state.
		new Thread(this).start();
	}

	public final void run()
	{
		while (!exitRequested)
		{
			long t = System.currentTimeMillis();
			update();
			repaint();
			// serviceRepaints waits for paint() to finish, so state changes made while painting
			// take effect before the next update().
			serviceRepaints();
			// busy-wait until 100 ms have passed for this frame
			while( System.currentTimeMillis() - t < 100) 
				;
			System.gc();
		}

		// The loop ends only when the menu returns 4 and sets exitRequested.
		GameMIDlet.instance.notifyDestroyed();
	}

	public final void update()
	{
		switch (state)
		{
		case -1: //STATE_LOGO: // logo
			if (logoImage == null)
			{
				try
				{

					logoImage = Image.createImage("/logo2.png");
				}
				catch (IOException ex)
				{
					ex.printStackTrace();
				}
			}
			frameCounter++;
			// The counter must exceed 30, so the logo stays up for 31 ticks.
			if (frameCounter > 30)
			{
				frameCounter = 0;
				setState((byte) 1); // intro slides
				// Dropping the reference lets the logo image be collected once the slides start.
				logoImage = null;
			}
			break;
		case 0: //STATE_NOTIFICATION:
			if (keyCode != 0)
			{
				// The codes -7/-22 go with the 否 label drawn on the right and turn sound off;
				// -6/-21 go with 是 on the left and start the music.
				if (keyCode == -7 || keyCode == -22 )
				{
					stopMusic();
					setState((byte) 2); // STATE_MENU
				}
				if (keyCode == -6 || keyCode == -21)
				{
					playMusic();
					setState((byte) 2); // STATE_MENU
				}
			}

			break;
		case 2://STATE_MENU:
			// update menu
			if (keyCode != 0)
			{
				if (keyCode == -6 || keyCode == -7 )
				{
					// soft keys are ignored here
				}
				else
				{
					// translate from phone to game actions
					updateGameAction();
					// Menu results: 0 new game, 1 resume, 2 help, 3 back to the sound prompt, 4
					// quit.
					switch (menu.onAction(gameAction))
					{
					case 0:

						if(GameMIDlet.fullVersion == 1)
						{
							GameData.stage = 0;
						}
						else 
						{
							GameData.stage = 0;
						}
						// Clearing paused before setState(3) makes setState re-initialise an
						// existing game.
						paused = false;

						setState((byte) 3); // STATE_GAME
						break;

					case 1:
						// setState runs while paused is still true, so the game is not
						// re-initialised. Clearing paused only afterwards is what makes this a
						// resume; swapping the two lines would restart the game.
						setState((byte) 3); // STATE_GAME
						paused = false;

						break;

					case 2:
						setState((byte) 5);
						break;

					case 4:
						exitRequested = true;
						break;
					case 3:
						setState((byte) 0);

						break;
					}
					keyCode = 0;
				}
			}
			break;

		case 3: //STATE_GAME:
			if (pendingAction != 0)
			{
				game.player.onKey(pendingAction);
				pendingAction = 0;
			}
			// Each key release ends the player's current action once.
			if (keyWasReleased)
			{
				game.player.finishAction();
				keyWasReleased = false;
			}
			game.update();
			break;

		case 5:
			if (keyCode != 0)
			{
				if (keyCode == -7 || keyCode == -22 )
					setState((byte) 2);
			}
			break;


		case 4://STATE_TRANSITION:
			//state transition

			game.update();
			break;

		case 7:
			// Returning to play from state 7 keeps the running game.
			if (pendingAction == FIRE)
			{
				setState((byte) 3); // STATE_GAME
				pendingAction = 0;
			}

			break;

		case 15:
			if (keyCode == -6 || keyCode == -21)
			{
				// On success the player gets 150 health and play continues without re-init, since
				// state 15 is exempt. On failure the send-failed screen 16 is shown.
				if(LicenseCheck.check("PAYMENT_CODE")==true)
				{
					game.player.health = 150;
					GameMIDlet.canvas.setState((byte) 3);

				}else
				{
					GameMIDlet.canvas.setState((byte) 16);
				}
			}
			if (keyCode == -7 || keyCode == -22)
			{
				GameMIDlet.canvas.setState((byte) 2);
			}
			break;
		case 16:
			if (keyCode == -6 || keyCode == -21)
			{
				// Retrying from screen 16 returns to prompt 15; screen 17 does the same for prompt
				// 11.
				GameMIDlet.canvas.setState((byte) 15);

			}

			if (keyCode == -7 || keyCode == -22)
			{
				GameMIDlet.canvas.setState((byte) 2);
			}

			break;
		case 17:
			if (keyCode == -6 || keyCode == -21)
			{
				GameMIDlet.canvas.setState((byte) 11);

			}

			if (keyCode == -7 || keyCode == -22)
			{
				GameMIDlet.canvas.setState((byte) 2);
			}
			break;

		case 11:
			if (keyCode == -6 || keyCode == -21)
			{
				if(LicenseCheck.check("PAYMENT_CODE")==true)
				{
					// The full-version flag is kept in record 1. Write errors are only printed, so
					// the game still moves on to transition 6.
					GameMIDlet.fullVersion=1;
					byte[] tmp =GameMIDlet.toBytes(1);
					try
					{

						GameMIDlet.recordStore.setRecord(1,tmp  , 0, tmp.length);
					} catch (RecordStoreNotOpenException e)
					{
						e.printStackTrace();
					} catch (InvalidRecordIDException e)
					{
						e.printStackTrace();
					} catch (RecordStoreFullException e)
					{
						e.printStackTrace();
					} catch (RecordStoreException e)
					{
						e.printStackTrace();
					}
					GameMIDlet.canvas.setState((byte) 6);
					// levelComplete=true makes the transition show the next chapter title instead
					// of GAME OVER.
					game.levelComplete=true;

				}else
				{
					GameMIDlet.canvas.setState((byte) 17);
				}
			}
			if (keyCode == -7 || keyCode == -22)
			{
				GameMIDlet.canvas.setState((byte) 2);
			}
			break;
		case 12://STATE_TRANSITION:
			//state transition
			frameCounter++;
			// After 21 ticks of showing helpTexts[helpIndex], play resumes without re-init, since
			// state 12 is exempt.
			if (frameCounter > 20)
			{
				frameCounter = 0;
				setState((byte) 3); // STATE_GAME

			}
			break;
		}
		// Clearing the key here makes each press count for a single tick, whichever state handled
		// it.
		keyCode = 0;
		System.gc();
	}

	public final void paint(Graphics g)
	{
		switch (state)
		{
		case -1://STATE_LOGO: // logo screen
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.drawImage(logoImage, 120, 160, Graphics.VCENTER | Graphics.HCENTER);
			break;

		case 0://STATE_NOTIFICATION:
			drawSoundPrompt(g);
			break;
		case 1://intro slides:

			// After the third slide, the sound prompt follows. The return skips drawing for this
			// frame.
			if (slideIndex == 3)
			{
				setState((byte) 0); // STATE_NOTIFICATION

				return;
			}
			if (slideImages[slideIndex] == null)
			{
				try
				{

					// The slides are loaded one at a time as "/1.png" to "/3.png", from
					// slideIndex+1.
					slideImages[slideIndex] = Image.createImage("/" + (slideIndex + 1) + ".png");
				}
				catch (IOException ex)
				{
					ex.printStackTrace();
				}
			}

			g.setColor(0, 0, 0);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.drawImage(slideImages[slideIndex], 0, 30, 0);

			frameCounter++;
			// Each slide stays up for 21 painted frames and is released before the next one loads.
			if (frameCounter > 20)
			{
				frameCounter = 0;

				slideImages[slideIndex] = null;

				slideIndex++;
			}
			break;
		case 2://STATE_MENU:

			menu.draw(g);
			break;

		case 3://STATE_GAME:
			game.render(g);

			break;

		case 4://STATE_TRANSITION:
			drawTransition(g);

			break;
		case 5:
			drawHelp(g);

			break;
		case 6:
			drawTransition(g);
			break;

		case 7:
			System.out.println(""+GameData.stage+"XXX"+GameData.line);
			// The dialog line is picked by the current stage and line in GameData.
			drawDialog(g, GameData.dialogues[GameData.stage][GameData.line]);
			break;
		case 11:
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, getWidth(), getHeight());

			g.setColor(0xffffff);
			g.drawString("你愿意花费2元找出", 0, 0, 0);
			g.drawString("真相去粉碎梅丽老", 0, 25, 0);
			g.drawString("大的阴谋吗?", 0, 50, 0);
			g.drawString("是", 0, 290, 0);
			g.drawString("否", 220, 290, 0);
			break;

		case 12://STATE_TRANSITION:
			//state transition

			drawDialog(g, GameData.helpTexts[GameData.helpIndex]);

			break;
		case 13:
			if (wordImage == null) {
				try {
					wordImage = Image.createImage("/wordB.png");
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.drawImage(wordImage, 0, 0, 0);

			frameCounter++;
			// The image stays up for 41 frames, then the menu follows and the image is released.
			if (frameCounter > 40)
			{
				frameCounter = 0;
				setState((byte) 2); // STATE_MENU
				wordImage = null;

			}
			break;
			case 15:
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, getWidth(), getHeight());
				g.setColor(0xffffff);
				g.drawString("你愿意为泰山妹花费2", 0, 0, 0);
				g.drawString("元人民币获得新生吗？", 0, 30, 0);
				g.drawString("是", 0, 290, 0);
				g.drawString("否", 220, 290, 0);
				break;
			case 16:
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, getWidth(), getHeight());

				g.setColor(0xffffff);
				g.drawString("发送失败", 0, 0, 0);
				g.drawString("重试", 0, 290, 0);
				g.drawString("退出", 190, 290, 0);
				break;
			case 17:
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, getWidth(), getHeight());

				g.setColor(0xffffff);
				g.drawString("发送失败", 0, 0, 0);
				g.drawString("重试", 0, 290, 0);
				g.drawString("退出", 190, 290, 0);
				break;

		}

	}

	public final void updateGameAction()
	{

		gameAction = getGameAction(keyCode);

	}

	public final void keyPressed(int k)
	{
		keyCode = k;
		if (game != null)
		{
			// During play, any soft-key code pauses the game and opens the menu. paused then makes
			// a later setState(3) resume the game instead of restarting it.
			if (state == 3 && // STATE_GAME
					(keyCode == -6 || keyCode == -7 || keyCode == -22 || keyCode == -21))
			{
				paused = true;
				setState((byte) 2); // STATE_MENU
			}
			if (game.player != null && (state == 3 || state == 7))
			{
				// convert key code to game action and save it
				pendingAction = getGameAction(keyCode);
			}
		}
	}

	public final void keyReleased(int k)
	{
		keyCode = 0; // mark this key as release
		// The flag lets update() end the player's action on the next tick, even though keyCode is
		// already 0.
		keyWasReleased = true;
	}

	public final void setState(byte newState)
	{
		switch (newState)
		{
		case 2://STATE_MENU:
			if (menu == null)
			{
				menu = new TitleScreen();
			}
			break;

		case 3://STATE_GAME:
			if (game == null)
			{
				game = new GameScene();
				game.init();


			}
			else
			{
				// At this point `state` still holds the previous state, because it is only
				// assigned at the end. The dialog and payment states 7, 15, 11 and 12 keep the
				// game as it is. Any other source re-initialises it unless the game is paused.
				if (state == 7 || state == 15 || state == 11 || state == 12)
				{
					// came from a popup menu, don't restart the game
				}
				else if (!GameCanvas.paused)
				{
					game.init();
				}


			}
			break;

		case 4://STATE_TRANSITION:
			animTick = 0;
			break;
		case 7:
			animTick = 0;
			frameCounter = 0;
			break;
		case 6:
			animTick=0;
			break;
		}
		// The state is assigned last so the cases above can test the state being left.
		state = newState;
	}

	public final void drawTransition(Graphics g)
	{
		// Each frame, a black bar grows by 5 px from the top and from the bottom of a 240x320
		// area. The bars meet once animTick*10 exceeds 320, at tick 33, and the text then shows
		// until tick 65, when animTick*10 exceeds 640.
		animTick++;
		g.setColor(0);
		g.fillRect(0, 0, 240, animTick * 5);
		g.fillRect(0, 320 - animTick * 5, 240, animTick * 5);
		if (animTick * 5 * 2 > 320)
		{

			// draw mission text

			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			g.setColor(0xffffff);

			if (game.levelComplete)
			{
				if(GameData.stage!=-1)
				{
					// Stage -1 shows no chapter title.
					g.drawString(GameData.chapterTitles[GameData.stage], 120, 160, Graphics.TOP
							| Graphics.HCENTER);
				}

				if (animTick * 5 * 2 > 640)
				{
					animTick = 0;
					// The stage advances before setState(3). Coming from state 4 or 6, which are
					// not exempt, the game is re-initialised for the new stage unless paused. The
					// new stage is then saved to record 2.
					GameData.stage++;
					setState((byte) 3); // STATE_GAME

					byte[] tmp =GameMIDlet.toBytes(GameData.stage);
					try
					{

						GameMIDlet.recordStore.setRecord(2,tmp  , 0, tmp.length);
					} catch (RecordStoreNotOpenException e)
					{
						e.printStackTrace();
					} catch (InvalidRecordIDException e)
					{
						e.printStackTrace();
					} catch (RecordStoreFullException e)
					{
						e.printStackTrace();
					} catch (RecordStoreException e)
					{
						e.printStackTrace();
					}

				}
			}
			else 
			{
				// Without levelComplete the curtains end in GAME OVER and go back to the menu at
				// tick 65.
				keyCode=-1;
				g.drawString("GAME OVER!", 120, 160, Graphics.TOP
						| Graphics.HCENTER);
				if (animTick * 5 * 2 > 640)
				{
					animTick = 0;
					setState((byte) 2); // STATE_MENU


				}
			}
		}

	}

	public final void drawHelp(Graphics g)
	{
		String[] text = new String[]
				                   {"上下左右键,2846键,行走.",
				                    "",
				                    "确定键,5键,攻击.",
				                    "",
				                    "7键必杀.",
				                    "",
				                    "左软键 右软键 暂停游戏."};
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		g.setColor(0xffffff);
		for (int i = 0; i < text.length; i++)
		{
			// Lines sit 20 px apart, starting at y=40. The empty strings make blank spacer lines.
			g.drawString(text[i], 120, 40 + i * 20, Graphics.TOP | Graphics.HCENTER);
		}
		g.drawString("返回", 230, 300, Graphics.BOTTOM | Graphics.RIGHT);
	}

	public final void drawSoundPrompt(Graphics g)
	{
		String[] text = new String[]
				                   {"是 否 打 开 音 效 ? "
				};
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		g.setColor(0xffffff);
		for (int i = 0; i < text.length; i++)
		{
			g.drawString(text[i], 120, 40 + i * 20, Graphics.TOP | Graphics.HCENTER);
		}
		g.drawString("是", 0, 280, 0);
		g.drawString("否", 220, 280, 0);
	}

	public final void drawDialog(Graphics g, String text)
	{
		try
		{
			if (frameImage == null)
			{
				// The frame image is loaded once and kept in a static field for all later dialogs.
				frameImage = Image.createImage("/kuang.png");
			}
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		g.drawImage(frameImage, 2, 56, 0);
		int drawPosX;
		int drawPosY;
		drawPosX = 14;
		drawPosY = 71;

		g.setColor(0, 0, 0);

		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		// The clip limits the speaker name and the line to a 220x80 box inside the frame. The line
		// is drawn 20 px below the name.
		g.setClip(drawPosX, drawPosY, 220, 80);
		g.drawString(GameData.speakerNames[GameData.speaker], drawPosX, drawPosY, 0);

		g.drawString(text, drawPosX, drawPosY + 20, 0);
	}

	//音乐初始化
	public final void initMusic(){
		try {
			// If creation throws, the error is only printed and music keeps its previous value.
			music = Manager.createPlayer(getClass().getResourceAsStream("/00.mid"),"audio/midi");

		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	//播放音乐
	public final void playMusic()
	{
		if(music !=null)
		{
			if(music.getState()==Player.STARTED)
			{
				return;
			}
		}
		try
		{
			if(music!=null)
			{
				// A loop count of -1 repeats the MIDI without end.
				music.setLoopCount(-1);
				music.start();
				return;
			}
		}
		catch (Exception e)
		{
		}
		// no player yet, or starting it failed: create a new one and retry
		initMusic();
		try
		{
			music.setLoopCount(-1);
			music.start();
		}
		catch (MediaException ex)
		{

			ex.printStackTrace();
		}
	}

	//停止音乐
	public final void stopMusic(){
		try
		{
			if (music != null)
			{
				if (music.getState() == Player.STARTED)
				{

					// The player is closed, not just stopped. A later start() on it throws, the
					// catch in playMusic swallows that, and initMusic then builds a new player.
					music.close();
				}
			}
		}
		catch (Exception ex)
		{
		}
	}

	
	
	
}
