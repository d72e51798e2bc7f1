/*
 * Drives the game's front end as one state machine. setState enters a screen and prepares its
 * labels, fonts or data; update reads this tick's key bits and taps and picks the next state;
 * paint draws whatever screen screenState names. Startup runs from the ad, through the sound
 * prompt, the logo and two loading screens, to the main menu, whose entries map by index onto the
 * next state values. Loading runs on a separate thread in run(), which picks its work from
 * screenState and sets the shared loaded flag that update polls before moving on. Match setup
 * passes from mode to difficulty to overs or target choice, leaving gameMode, difficulty,
 * oversPerMatch and challengeIndex in inherited fields before the canvas switches screens.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.synqua.j2me.midlet.MidletInfo;

/**
 * MenuScreen: advertisement, logo, splash, main menu, settings and match setup
 * screens, plus the background loading of their resources.
 */
public final class MenuScreen extends ScoreScreen implements InputListener, Runnable
{
	// ── Values of screenState handled by this screen ──
	/** Advertisement screen                               */
	private static final byte STATE_SPLASH_AD=0x0000;
	/** Sound on/off prompt                                */
	private static final byte STATE_SOUND_PROMPT=0x0001;
	/** Logo screen                                        */
	private static final byte STATE_LOGO=0x0002;
	/** Loading screen while the splash loads              */
	private static final byte STATE_LOADING=0x0003;
	/** Splash screen waiting for a key or tap             */
	private static final byte STATE_SPLASH=0x0004;
	/** Loading screen while game resources load           */
	private static final byte STATE_LOADING_GAME=0x0005;
	/** Main menu                                          */
	private static final byte STATE_MAIN_MENU=0x0006;
	/** Game mode selection                                */
	private static final byte STATE_GAME_MODE=0x0007;
	/** Paged instructions with scrolling status text      */
	private static final byte STATE_INSTRUCTIONS=0x0008;
	/** Settings: volume, toggle and high score reset      */
	private static final byte STATE_SETTINGS=0x0009;
	/** High scores                                        */
	private static final byte STATE_HIGH_SCORES=0x000A;
	/** Application info text                              */
	private static final byte STATE_ABOUT=0x000B;
	/** Exit confirmation                                  */
	private static final byte STATE_EXIT_CONFIRM=0x000C;
	/** Selection from the texts[4] list                   */
	private static final byte STATE_DIFFICULTY=0x000D;
	/** Selection showing the target details               */
	private static final byte STATE_CHALLENGE=0x000E;
	/** Overs selection                                    */
	private static final byte STATE_OVERS=0x000F;
	/** RESUME / NEW game choice screen                    */
	private static final byte STATE_RESUME_OR_NEW=0x0010;

	// ── Ad banner (local data) ────────────────────────────────────────────────────
	private Image adImage=null;
	/**
	 * adText starts empty, so paint's emptiness check draws no ad text until applyAdContent stores
	 * a string.
	 */
	private String adText="";
	private AdPanel adPanel=null;
	/**
	 * adLoaded gates both sides of the ad screen: paint shows the waiting text, and update ignores
	 * the 0x8000 press, until applyAdContent has run.
	 */
	private boolean adLoaded=false;
	// reset confirmation dialog
	private boolean resetConfirm=false;

	/**
	 * Drawn with frame splashFrame on the splash screen. It is loaded by the background thread in
	 * STATE_LOADING and set to null when STATE_LOADING_GAME begins loading.
	 */
	private AnimatedSprite splashBg;
	private int splashFrame=1;
	private String statusText="";
	/**
	 * Left edge of the scrolling statusText on the instructions screen; update moves it 2 pixels
	 * per tick.
	 */
	private int scrollX;
	/**
	 * Top of the first list button; rows follow every 80 pixels. drawMenuItems and the tap tests
	 * in update use the same formula, so changing one without the other misaligns taps. Only the
	 * main menu and settings set it (to 70); the other list screens reuse the last value.
	 */
	private int listY;
	private AnimatedSprite logoImage;
	/**
	 * Maps each instructions page to its entry in texts[3].
	 */
	private int[] helpPages={1,3,4};
	/**
	 * Reset to 0 by every setState. The logo screen counts ticks in it, and the game-mode and
	 * resume-or-new screens use 1 as an open-popup flag that blocks list navigation while set.
	 */
	private int screenTimer;

	public MenuScreen(MainCanvas canvas)
	{
		super(canvas);
	}

	/**
	 * Transitions to the given state and performs its initialisation.
	 */
	public final void setState(final byte state)
	{
		// lastState keeps the screen being left, and screenTimer restarts at 0 for the new one.
		lastState=screenState;
		screenState=state;
		screenTimer=0;
		switch(screenState)
		{
		case -100:
		{
			// screenState is replaced at once, so this state is never kept; control passes to
			// STATE_MAIN_MENU while the canvas shows screen 2.
			screenState=STATE_MAIN_MENU;
			canvas.showScreen((byte)2,(byte)0);
			break;
		}
		case MenuScreen.STATE_SPLASH_AD:
		{
			// The ad request URL carries the game id and the screen width and height in pixels.
			final String baseUrl=MidletInfo.getBaseUrl();
			final String gameId=MidletInfo.getGameId();
			String url=baseUrl+"adWrapServlet?gid="+gameId+"&wd="+screenWidth+"&ht="+screenHeight+"&msisdn="+"5550000000"+"&reqID="+101;
			// load() starts the download; update polls getData() each tick until it is non-null.
			adDownload=new SpriteSheet(url);
			adDownload.load();
			// falls through: the ad screen's soft-key label is drawn with the bitmap fonts
		}
		case MenuScreen.STATE_SOUND_PROMPT:
			// Both fonts come from the same /fonts/descfont image and character file. Each load is
			// recolored from the same two source colours to a different pair, giving largeFont and
			// smallFont. The lists use these for unselected and selected text.
			ImageBuilder imageBuilder=new ImageBuilder();
			imageBuilder.load("/fonts/descfont");
			imageBuilder.recolor(new int[]{0xffffff,0x000000},new int[]{0xffffff,0x000000},false);
			Image image=imageBuilder.getImage(0);
			largeFont=new BitmapFont(image, "/fonts/descfont.txt",6);
			imageBuilder.load("/fonts/descfont");
			imageBuilder.recolor(new int[]{0xffffff,0x000000},new int[]{0x000000,0xce9a0d},false);
			image=imageBuilder.getImage(0);
			smallFont=new BitmapFont(image, "/fonts/descfont.txt",6);
			break;

		case MenuScreen.STATE_LOADING:
			// startLoading clears loaded and starts run(), which loads the splash image, the
			// splash background and the settings for this state.
			startLoading();
			break;

		case MenuScreen.STATE_LOGO:
			// paint draws the logo only while loaded is true. An exception from the sprite load is
			// caught, and loaded is still set afterwards.
			loaded=false;
			try
			{
				logoImage=new AnimatedSprite("logo/synLogo.png");
			}
			catch(Exception exception){}
			loaded=true;
			break;

		case MenuScreen.STATE_SPLASH:
			SoundPlayer.play(0,-1);
			break;

		case STATE_LOADING_GAME:
			// Same loader as STATE_LOADING, but run() takes the game-resource branch because it
			// reads screenState, which is now STATE_LOADING_GAME.
			startLoading();
			break;

		case MenuScreen.STATE_MAIN_MENU:
			// Each list screen resets selectedItem to 0 and copies its text set into a new labels
			// array. Its length bounds the wrap-around navigation and the tap loop in update.
			selectedItem=0;
			labels=new String[texts[1].length];
			System.arraycopy(texts[1],0,labels,0,labels.length);
			listY=70;
			SoundPlayer.play(0,-1);
			break;

		case MenuScreen.STATE_GAME_MODE:
			selectedItem=0;
			labels=new String[texts[2].length];
			System.arraycopy(texts[2],0,labels,0,labels.length);
			break;

		case MenuScreen.STATE_CHALLENGE:
			selectedItem=0;
			labels=new String[texts[8].length];
			System.arraycopy(texts[8],0,labels,0,labels.length);
			// paint indexes challenges by selectedItem, so the rows must be filled before this
			// screen is first drawn; only the first three rows get values here.
			initTargetTable();
			break;

		case MenuScreen.STATE_DIFFICULTY:
			selectedItem=0;
			labels=new String[texts[4].length];
			System.arraycopy(texts[4],0,labels,0,labels.length);
			break;

		case MenuScreen.STATE_OVERS:
			selectedItem=0;
			labels=new String[texts[7].length];
			System.arraycopy(texts[7],0,labels,0,labels.length);
			break;

		case MenuScreen.STATE_SETTINGS:
			selectedItem=0;
			break;

		case MenuScreen.STATE_HIGH_SCORES:
			selectedItem=0;
			// splitTopScores prepares the table that paint later draws with drawTopScores.
			splitTopScores();
			break;

		case MenuScreen.STATE_ABOUT:
			selectedItem=0;
			// The text joins the midlet name, its version and texts[3][2] with caret markers, then
			// is wrapped to screenWidth-30 pixels for BitmapFont.drawList in paint.
			final String quitString=" ^^^ "+MidletInfo.getName()+" ^v "+MidletInfo.getVersion()+" ^^"+texts[3][2];
			textLines=Resources.wrapText(quitString,screenWidth-30,Resources.font);
			break;

		case MenuScreen.STATE_EXIT_CONFIRM:
			selectedItem=0;
			break;

		case MenuScreen.STATE_RESUME_OR_NEW:
			// The two labels are fixed strings; update resumes on index 0 and starts anew on index
			// 1.
			labels=new String[]{"RESUME","NEW"};
			selectedItem=0;
			break;

		case MenuScreen.STATE_INSTRUCTIONS:
			selectedItem=0;
			// loaded stays false while the page text is wrapped, so paint skips this
			// screen until the fields are ready.
			loaded=false;
			pageIndex=0;
			// pageCount 2 limits the cycle to the first two entries of helpPages, although it
			// holds three.
			pageCount=2;
			// helpPages maps a page to its entry in texts[3]; page 0 shows texts[3][1].
			textLines=Resources.wrapText(texts[3][helpPages[pageIndex]],screenWidth-50,Resources.font);
			statusText=texts[3][1];
			// The status line starts 10 pixels past the right edge, so it scrolls in from off
			// screen.
			scrollX=screenWidth+10;
			loaded=true;
			break;

		case 127:
			break;
		}
	}

	/**
	 * The per-tick input step: input is latched first, then only the branch for screenState runs.
	 * A setState call there takes effect for the next tick's branch and for paint.
	 */
	public final void update()
	{
		// Key and pointer state are refreshed first, so every branch below tests this tick's
		// pressedKeys and hitsArea.
		updateKeyState();
		commitPointerState();

		switch(screenState)
		{
		case -100:
			// State -100 leaves on the 0x10000 bit or a tap in the bottom-right 50x50 square, the
			// same back test the other screens use.
			if((pressedKeys&0x10000)!=0||hitsArea(screenWidth-50,screenHeight-50,50,50))
			{
				setState(MenuScreen.STATE_MAIN_MENU);
			}
			break;

		case MenuScreen.STATE_SPLASH_AD:
		{
			// Parse the downloaded ad data once it has arrived.
			if(adDownload!=null&&adDownload.getData()!=null)
			{
				final AdParser parser=new AdParser();
				messages=parser.parse(new ByteArrayInputStream(adDownload.getData()));

				applyAdContent(messages);
				// Clearing adDownload makes the ad data parse once; while the download is pending
				// getData() returns null and this block is skipped.
				adDownload=null;  // clear so we don't re-process on next tick
			}

			// Left soft key closes the ad panel and moves on once the ad is shown.
			if((pressedKeys&0x8000)!=0)
			{
				if(adLoaded)
				{
					if(adPanel!=null) {adPanel.close(); adPanel=null;}
					setState(MenuScreen.STATE_SOUND_PROMPT);
				}
			}
			break;
		}
		case MenuScreen.STATE_SOUND_PROMPT:
			// The prompt accepts on the 0x8000 bit or a bottom-left tap and declines on the
			// 0x10000 bit or a bottom-right tap. Both go to the logo and start the same intro
			// tracks, differing only in the 100 or 0 passed to SoundPlayer.play.
			if((pressedKeys&0x8000)!=0||hitsArea(0,screenHeight-50,50,50))
			{
				setState(MenuScreen.STATE_LOGO);
				SoundPlayer.play(new String[]{"/sounds/intro.mid","/sounds/crack.mid"},100);
			}
			else if((pressedKeys&0x10000)!=0||hitsArea(screenWidth-50,screenHeight-50,50,50))
			{
				setState(MenuScreen.STATE_LOGO);
				SoundPlayer.play(new String[]{"/sounds/intro.mid","/sounds/crack.mid"},0);
			}
			break;

		case MenuScreen.STATE_LOGO:
			// The logo stays for 32 ticks: screenTimer counts from 0 to 32, and the 33rd update
			// releases logoImage and starts the splash loading.
			if (screenTimer<32)
			{
				screenTimer++;
				break;
			}
			logoImage=null;
			setState(MenuScreen.STATE_LOADING);
			break;

		case MenuScreen.STATE_LOADING:
			// loaded is written by the loading thread; this poll turns the finished background
			// load into a state change.
			if(loaded) setState(MenuScreen.STATE_SPLASH);
			break;

		case MenuScreen.STATE_SPLASH:
			// Any key in the 0xdffff mask, or a tap anywhere on the screen, starts the game
			// resource load.
			if((pressedKeys&0xdffff)!=0)
			{
				setState(MenuScreen.STATE_LOADING_GAME);
			}
			else if(hitsArea(0,0,screenWidth,screenHeight))
			{
				setState(MenuScreen.STATE_LOADING_GAME);
			}
			break;

		case MenuScreen.STATE_LOADING_GAME:
			if (loaded) setState(MenuScreen.STATE_MAIN_MENU);
			break;

		case MenuScreen.STATE_MAIN_MENU:
			// The up and down masks move the highlight with wrap-around. For example, pressing up
			// on item 0 of a five-item list selects item 4.
			if((pressedKeys&0x404)!=0)
			{
				if(screenTimer==0)
				{
					if(selectedItem>0) selectedItem--;
					else selectedItem=(byte)(labels.length-1);
					break;
				}
			}
			else if((pressedKeys&0x900)!=0)
			{
				if(screenTimer==0)
				{
					if(selectedItem<labels.length-1) selectedItem++;
					else selectedItem=0;
					break;
				}
			}
			else if((pressedKeys&0x4020)!=0||(pressedKeys&0x8000)!=0||hitsArea(0,screenHeight-50,50,50))
			{
				// The new state is STATE_MAIN_MENU+index+1, so the order of texts[1] must match the
				// state values 7 to 12: index 0 opens STATE_GAME_MODE and index 2 opens STATE_SETTINGS
				// (6+2+1=9).
				setState((byte)(STATE_MAIN_MENU+selectedItem+1));
				SoundPlayer.stop();
			}
			else if(hitsArea(0,0,screenWidth,screenHeight))
			{
				// A tap on a row first only highlights it; a second tap on the highlighted row
				// opens it, as the confirm keys do.
				for(byte i=0;i<labels.length;i++)
				{
					// Each row's hit box is the size of the button sprite's frame 0, centred
					// horizontally at listY+i*80, which matches where drawMenuItems draws the
					// buttons. With listY 70, row 2 starts at y 230.
					if(hitsArea((screenWidth>>1)-(buttonSqa.getWidth(0)>>1),listY+i*80,buttonSqa.getWidth(0),buttonSqa.getHeight(0)))
					{
						if(i==selectedItem)
						{
							setState((byte)(STATE_MAIN_MENU+selectedItem+1));
							SoundPlayer.stop();
							System.out.println("new index:"+(STATE_MAIN_MENU+selectedItem+1));
						}
						else selectedItem=i;
					}
				}
			}
			break;

		case MenuScreen.STATE_GAME_MODE:
			// Here and on the other setup screens the back test comes first, so a back press wins
			// over any other key held in the same tick.
			if(!((pressedKeys&0x10000)!=0||hitsArea(screenWidth-50,screenHeight-50,50,50)))
			{
				if((pressedKeys&0x404)!=0)
				{
					if(screenTimer==0)
					{
						if(selectedItem>0) selectedItem--;
						else selectedItem=(byte)(labels.length-1);
						break;
					}
				}
				else if((pressedKeys&0x900)!=0)
				{
					if(screenTimer==0)
					{
						if(selectedItem<labels.length-1) selectedItem++;
						else selectedItem=0;
						break;
					}
				}
				else if(!((pressedKeys&0x4020)!=0||(pressedKeys&0x8000)!=0||hitsArea(0,screenHeight-50,50,50)))
				{
					if(hitsArea(0,0,screenWidth,screenHeight))
					{
						for(byte i=0;i<labels.length;i++)
						{
							if(hitsArea((screenWidth>>1)-(buttonSqa.getWidth(0)>>1),listY+i*80,buttonSqa.getWidth(0),buttonSqa.getHeight(0)))
							{
								if(i==selectedItem)
								{
									// Index 0 sets gameMode 0 and index 1 sets gameMode 1;
									// STATE_DIFFICULTY and STATE_OVERS branch on this value later.
									if(selectedItem==0)
										gameMode=0;
									else
										gameMode=1;
									if(gameMode==0)
									{
										// With a saved game (tournamentActive not 0), path 0 first offers
										// RESUME or NEW.
										if(tournamentActive==0)
											setState(STATE_DIFFICULTY);
										else
											setState(STATE_RESUME_OR_NEW);
									}
									else if(gameMode==1)
										setState(STATE_DIFFICULTY);
									System.out.println("new index:"+(STATE_MAIN_MENU+selectedItem+1));
								}
								else selectedItem=i;
							}
						}
					}
				}
				else
				{
					// Only gameMode 0 and 1 lead anywhere; any other index is stored but causes
					// no transition.
					gameMode=selectedItem;
					if(gameMode==0)
					{
						if(tournamentActive==0)
							setState(STATE_DIFFICULTY);
						else
							setState(STATE_RESUME_OR_NEW);
					}
					else if(gameMode==1)
					{
						setState(STATE_DIFFICULTY);
					}
				}
			}
			else
			{
				// Back closes the popup drawn when screenTimer is 1; only a back press with no
				// popup open returns to STATE_MAIN_MENU.
				if(screenTimer==0)
				{
					setState(STATE_MAIN_MENU);
				}
				else screenTimer=0;
			}
			break;

		case STATE_INSTRUCTIONS:
			// On this screen the 0x10000 bit or a bottom-right tap turns the page instead of going
			// back; the 0x8000 bit or a bottom-left tap returns to the main menu.
			if(!((pressedKeys&0x10000)!=0||hitsArea(screenWidth-50,screenHeight-50,50,50)))
			{
				if((pressedKeys&0x8000)!=0||hitsArea(0,screenHeight-50,50,50))
				{
					setState(STATE_MAIN_MENU);
				}
			}
			else
			{
				// Pages cycle through pageCount entries of helpPages; with pageCount 2 only
				// texts[3][1] and texts[3][3] are shown.
				pageIndex=(byte)((pageIndex+1)%pageCount);
				textLines=Resources.wrapText(texts[3][helpPages[pageIndex]],screenWidth-30,Resources.font);
			}
			// This runs every tick whatever key branch was taken above. The text moves left 2
			// pixels per tick until its right end is 10 pixels past the left edge, then restarts.
			// With screenWidth 240 and a text 100 pixels wide, it runs from 250 down to -110, a
			// loop of 180 ticks.
			if(scrollX>0-largeFont.stringWidth(statusText)-10)
			{
				scrollX -= 2;
			}
			else
			{
				// Reset so the loop is continuous
				scrollX = screenWidth+10;
			}
			break;

		case MenuScreen.STATE_SETTINGS:
		{
			// Fixed list position for settings rows
			listY = 70;

			// While resetConfirm is set, only confirm and cancel are read, and the break skips
			// navigation, so the dialog is modal. Confirming calls resetTopScores; both choices
			// clear the flag and stay in settings.
			if(resetConfirm)
			{
				// ---- Confirmation dialog ----
				if((pressedKeys&0x8000)!=0||
						hitsArea(0, screenHeight - 50, 50, 50))
				{
					resetTopScores();
					resetConfirm=false;
				}
				else if((pressedKeys&0x10000)!=0||
						hitsArea(screenWidth - 50, screenHeight - 50, 50, 50))
				{
					resetConfirm=false;
				}
				break;
			}

			// ---- Normal back ----
			if((pressedKeys&0x10000)!=0||
					hitsArea(screenWidth - 50, screenHeight - 50, 50, 50))
			{
				setState(MenuScreen.STATE_MAIN_MENU);
			}
			// ---- Navigation ----
			else if((pressedKeys&0x404)!=0)
			{
				// Adding 3 before the modulo keeps the result non-negative: from row 0, (0+3-1)%3
				// gives row 2.
				selectedItem=(byte)((selectedItem+3-1)%3);
			}
			else if((pressedKeys&0x900)!=0)
			{
				selectedItem=(byte)((selectedItem+1)%3);
			}
			// ---- Action ----
			else if((pressedKeys&0x4020)!=0||
					(pressedKeys&0x8000)!=0||
					hitsArea(0, screenHeight - 50, 50, 50))
			{
				if(selectedItem==0)
				{
					// Volume: up by 10, wrapping back to 0 after 100
					if(SoundPlayer.getVolume()<100) SoundPlayer.setVolume(SoundPlayer.getVolume()+10);
					else SoundPlayer.setVolume(0);
				}
				else if(selectedItem==1)
				{
					// Toggle option
					ScoreScreen.vibration=(byte)(1-vibration);
					// vibrate(200) runs only after the flag has flipped to 1.
					if(vibration==1){ MainCanvas.vibrate(200); }
				}
				else if(selectedItem==2)
				{
					// Reset: show confirmation
					resetConfirm=true;
				}
			}
			// ---- Touch ----
			else if(hitsArea((screenWidth>>1)-(buttonSqa.getWidth(0)>>1), 116,
					buttonSqa.getWidth(0), buttonSqa.getHeight(0)))
			{
				// Rows are tapped at y 116, 196 and 276, the same positions paint uses. A tap on
				// an unhighlighted row only highlights it; a tap on the highlighted row performs
				// its action.
				if(selectedItem==0)
				{
					if(SoundPlayer.getVolume()<100) SoundPlayer.setVolume(SoundPlayer.getVolume()+10);
					else SoundPlayer.setVolume(0);
				}
				else selectedItem=0;
			}
			else if(hitsArea((screenWidth>>1)-(buttonSqa.getWidth(0)>>1), 196,
					buttonSqa.getWidth(0), buttonSqa.getHeight(0)))
			{
				if(selectedItem==1)
				{
					ScoreScreen.vibration=(byte)(1-vibration);
					if(vibration==1){ MainCanvas.vibrate(200); }
				}
				else selectedItem=1;
			}
			else if(hitsArea((screenWidth>>1)-(buttonSqa.getWidth(0)>>1), 276,
					buttonSqa.getWidth(0), buttonSqa.getHeight(0)))
			{
				if(selectedItem==2) resetConfirm=true;
				else selectedItem=2;
			}
		}
		break;

		case MenuScreen.STATE_HIGH_SCORES:
			if((pressedKeys&0x10000)!=0||hitsArea(screenWidth-50,screenHeight-50,50,50))
			{
				setState(STATE_MAIN_MENU);
			}
			break;

		case MenuScreen.STATE_ABOUT:
			if((pressedKeys&0x10000)!=0||hitsArea(screenWidth-50,screenHeight-50,50,50))
			{
				setState(STATE_MAIN_MENU);
			}
			break;

		case MenuScreen.STATE_EXIT_CONFIRM:
			if((pressedKeys&0x8000)!=0||hitsArea(0,screenHeight-50,50,50))
			{
				// Settings are saved and sound stopped before exitMidlet is called; the 0x10000
				// bit or a bottom-right tap cancels back to the main menu.
				saveSettings();
				SoundPlayer.stop();
				MainCanvas.midlet.exitMidlet(true);
			}
			else if((pressedKeys&0x10000)!=0||hitsArea(screenWidth-50,screenHeight-50,50,50))
			{
				setState(STATE_MAIN_MENU);
			}
			break;

		case MenuScreen.STATE_DIFFICULTY:
			if(!((pressedKeys&0x10000)!=0||hitsArea(screenWidth-50,screenHeight-50,50,50)))
			{
				if((pressedKeys&0x404)!=0)
				{
					if(screenTimer==0)
					{
						if(selectedItem>0) selectedItem--;
						else selectedItem=(byte)(labels.length-1);
						break;
					}
				}
				else if((pressedKeys&0x900)!=0)
				{
					if(screenTimer==0)
					{
						if(selectedItem<labels.length-1) selectedItem++;
						else selectedItem=0;
						break;
					}
				}
				else if(!((pressedKeys&0x4020)!=0||(pressedKeys&0x8000)!=0||hitsArea(0,screenHeight-50,50,50)))
				{
					if(hitsArea(0,0,screenWidth,screenHeight))
					{
						for(byte i=0;i<labels.length;i++)
						{
							if(hitsArea((screenWidth>>1)-(buttonSqa.getWidth(0)>>1),listY+i*80,buttonSqa.getWidth(0),buttonSqa.getHeight(0)))
							{
								if(i==selectedItem)
								{
									// difficulty keeps this choice after selectedItem is reset by the
									// next setState; initTargetTable reads it for row 2.
									difficulty=selectedItem;
									// gameMode picks the next screen: 0 goes on to overs and 1 to
									// the target choice. The back test above returns to the main
									// menu, not to the mode screen.
									if(gameMode==0)
										setState(STATE_OVERS);
									else if(gameMode==1)
										setState(STATE_CHALLENGE);
								}
								else selectedItem=i;
							}
						}
					}
				}
				else
				{
					difficulty=selectedItem;
					if(gameMode==0)
						setState(STATE_OVERS);
					else if(gameMode==1)
						setState(STATE_CHALLENGE);
				}
			}
			else
			{
				setState(STATE_MAIN_MENU);
			}
			break;

		case MenuScreen.STATE_CHALLENGE:
			if(!((pressedKeys&0x10000)!=0||hitsArea(screenWidth-50,screenHeight-50,50,50)))
			{
				if((pressedKeys&0x404)!=0)
				{
					if(screenTimer==0)
					{
						if(selectedItem>0) selectedItem--;
						else selectedItem=(byte)(labels.length-1);
						break;
					}
				}
				else if((pressedKeys&0x900)!=0)
				{
					if(screenTimer==0)
					{
						if(selectedItem<labels.length-1) selectedItem++;
						else selectedItem=0;
						break;
					}
				}
				else
				{
					if((pressedKeys&0x4020)!=0||(pressedKeys&0x8000)!=0||hitsArea(0,screenHeight-50,50,50))
					{
						// The key path stores the chosen row as challengeIndex before the game screen is
						// shown.
						challengeIndex=selectedItem;
						// The tap path below does the same after a second tap on the highlighted
						// row.
						canvas.showScreen((byte)1,(byte)20);
						break;
					}
					else if(hitsArea(0,0,screenWidth,screenHeight))
					{
						for(byte i=0;i<labels.length;i++)
						{
							if(hitsArea((screenWidth>>1)-(buttonSqa.getWidth(0)>>1),listY+i*80,buttonSqa.getWidth(0),buttonSqa.getHeight(0)))
							{
								if(i==selectedItem)
								{
									challengeIndex=selectedItem;
									canvas.showScreen((byte)1,(byte)20);
								}
								else selectedItem=i;
							}
						}
					}
				}
			}
			else
			{
				// Back from the target screen goes to the mode screen, while back from difficulty
				// and overs goes to the main menu.
				setState(STATE_GAME_MODE);
			}
			break;

		case MenuScreen.STATE_OVERS:
			if(!((pressedKeys&0x10000)!=0||hitsArea(screenWidth-50,screenHeight-50,50,50)))
			{
				if((pressedKeys&0x404)!=0)
				{
					if(screenTimer==0)
					{
						if(selectedItem>0) selectedItem--;
						else selectedItem=(byte)(labels.length-1);
						break;
					}
				}
				else if((pressedKeys&0x900)!=0)
				{
					if(screenTimer==0)
					{
						if(selectedItem<labels.length-1) selectedItem++;
						else selectedItem=0;
						break;
					}
				}
				else if(!((pressedKeys&0x4020)!=0||(pressedKeys&0x8000)!=0||hitsArea(0,screenHeight-50,50,50)))
				{
					if(hitsArea(0,0,screenWidth,screenHeight))
					{
						for(byte i=0;i<labels.length;i++)
						{
							if(hitsArea((screenWidth>>1)-(buttonSqa.getWidth(0)>>1),listY+i*80,buttonSqa.getWidth(0),buttonSqa.getHeight(0)))
							{
								if(i==selectedItem)
								{
									// Indexes 0, 1 and 2 give oversPerMatch 5, 10 and 20; any other
									// index keeps the previous oversPerMatch.
									challengeIndex = selectedItem;
									if(selectedItem==0)
										oversPerMatch=5;
									else if(selectedItem ==1)
										oversPerMatch=10;
									else if(selectedItem==2)
										oversPerMatch=20;
									// Path 0 starts the match straight away, while path 1 picks a
									// target in STATE_CHALLENGE first.
									if(gameMode==0)
										canvas.showScreen((byte)1,(byte)20);
									else if(gameMode==1)
										setState(STATE_CHALLENGE);
								}
								else selectedItem=i;
							}
						}
					}
				}
				else
				{
					// challengeIndex is written here with the overs row; it is the same field
					// STATE_CHALLENGE sets with its target row.
					challengeIndex = selectedItem;
					if(selectedItem==0)
						oversPerMatch=5;
					else if(selectedItem==1)
						oversPerMatch=10;
					else if(selectedItem==2)
						oversPerMatch=20;
					if(gameMode==0)
					{
						canvas.showScreen((byte)1,(byte)20);
					}
					else if(gameMode==1)
					{
						setState(STATE_CHALLENGE);
					}
				}
			}
			else
			{
				setState(STATE_MAIN_MENU);
			}
			break;

		case MenuScreen.STATE_RESUME_OR_NEW:
			// Navigation works only with the popup closed (screenTimer 0); while it is open, up
			// and down presses do nothing.
			if((pressedKeys&0x404)!=0)
			{
				if(screenTimer==0)
				{
					if(selectedItem>0) selectedItem--;
					else selectedItem=(byte)(labels.length-1);
					break;
				}
			}
			else if((pressedKeys&0x900)!=0)
			{
				if(screenTimer==0)
				{
					if(selectedItem<labels.length-1) selectedItem++;
					else selectedItem=0;
					break;
				}
			}
			else if(!((pressedKeys&0x8000)!=0||hitsArea(0,screenHeight-50,50,50)))
			{
				if(!((pressedKeys&0x10000)!=0||hitsArea(screenWidth-50,screenHeight-50,50,50)))
				{
					// On NEW, the 0x4020 keys and taps only open the popup. Going on to a new game
					// happens in the 0x8000 branch below: a second confirm with screenTimer 1
					// clears tournamentActive and moves to difficulty.
					if((pressedKeys&0x4020)!=0)
					{
						if(selectedItem==0)
							canvas.showScreen((byte)1,(byte)26);
						else if(selectedItem==1&&screenTimer==0)
						{
							// Show the instructions text in a popup
							screenTimer = 1;
							textLines = BitmapFont.wrapText(largeFont, texts[0][15], screenWidth-30);
						}
					}
					else if(hitsArea(0,0,screenWidth,screenHeight))
					{
						for(byte i=0;i<labels.length;i++)
						{
							if(hitsArea((screenWidth>>1)-(buttonSqa.getWidth(0)>>1),listY+i*80,buttonSqa.getWidth(0),buttonSqa.getHeight(0)))
							{
								if(i==selectedItem)
								{
									if(selectedItem==0)
										canvas.showScreen((byte)1,(byte)26);
									else if(selectedItem==1&&screenTimer==0)
									{
										screenTimer = 1;
										textLines = BitmapFont.wrapText(largeFont, texts[0][15], screenWidth-30);
									}
								}
								else
								{selectedItem=i;}
							}
						}
					}
				}
				else
				{
					// Back closes the instructions popup when it is open and returns to STATE_MAIN_MENU
					// only from the plain list.
					if(screenTimer==0)
						setState(STATE_MAIN_MENU);
					else if(screenTimer==1)
						screenTimer=0;
				}
			}
			else
			{
				if(selectedItem==0)
					canvas.showScreen((byte)1,(byte)26);
				else if(selectedItem==1)
				{
					if(screenTimer==0)
					{
						screenTimer = 1;
						textLines = BitmapFont.wrapText(largeFont, texts[0][15], screenWidth-30);
					}
					else if(screenTimer==1)
					{
						// NEW drops the saved tournament, so team selection starts one at stage 1.
						tournamentActive=0;
						setState(STATE_DIFFICULTY);
					}
				}
			}
			break;

		case 127:
			break;

		default:
			break;
		}
	}

	/**
	 * Changes no screen state except frameCounter; it draws the screen named by screenState, and
	 * all input and transitions stay in update.
	 */
	public final void paint(final Graphics g) {
		// frameCounter advances once per paint. Screens that test frameCounter%4!=0 hide their
		// blinking text on every fourth frame, such as frames 4, 8 and 12.
		frameCounter++;

		g.setFont(Resources.font);
		//clip region
		g.setClip(0, 0,  screenWidth,  screenHeight);
		g.setColor(0xffffff);
		g.fillRect(0, 0, screenWidth, screenHeight);

		g.setFont(Resources.font);
		g.setColor(0x000000);

		switch(screenState)
		{
			case -100:
				drawSoftKeyIcons(g,null,backImage);
				break;

			case MenuScreen.STATE_SPLASH_AD:
				// Until the ad data has arrived, draw a waiting message
				g.drawString("Advertisement", screenWidth >> 1, 31, Graphics.HCENTER | Graphics.TOP);
				if (!adLoaded)
				{
					g.drawString("please wait ..." , screenWidth>>1, screenHeight>>1, Graphics.HCENTER | Graphics.TOP);
				}
				else
				{
					if(adImage!=null)
						g.drawImage(adImage,screenWidth>>1,screenHeight>>1,Graphics.HCENTER|Graphics.VCENTER);
					if(adText!=null&&!adText.equals("")) g.drawString(adText,screenWidth>>1,screenHeight-40,Graphics.HCENTER|Graphics.BOTTOM);
					if(adPanel!=null) adPanel.draw();
					drawSoftKeyLabels(g,texts[0][4],null);
				}
				break;

			case MenuScreen.STATE_SOUND_PROMPT:
				g.setColor(0x383838);
				g.fillRect(0, 0, screenWidth, screenHeight);
				g.setColor(0xc3af43);
				// The box is half the screen wide and an eighth of it tall, centred: on a 240x320
				// screen it spans x 60 to 180 and y 140 to 180.
				g.fillRect((screenWidth>>1)-(screenWidth>>2),(screenHeight>>1)-(screenHeight>>4), screenWidth>>1,screenHeight>>3);
				smallFont.drawString(g,texts[0][6],screenWidth>>1,screenHeight>>1,Graphics.HCENTER | Graphics.VCENTER );
				drawSoftKeyIcons(g,tickImage,crossImage);
				break;

			case MenuScreen.STATE_LOGO:
				// The logo is drawn only once setState has set loaded after creating the sprite.
				if (loaded)
				{
					g.setColor(0xFFFFFF);
					g.fillRect(0, 0, screenWidth, screenHeight);
					logoImage.draw(g, 0,screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
				}
				break;

			case MenuScreen.STATE_LOADING:
				g.setColor(0x383838);
				g.fillRect(0, 0, screenWidth, screenHeight);
				g.setColor(0xc3af43);
				g.fillRect((screenWidth>>1)-(screenWidth>>2),(screenHeight>>1)-(screenHeight>>4), screenWidth>>1,screenHeight>>3);
				if(frameCounter%4!=0) smallFont.drawString(g,texts[0][8],screenWidth>>1,screenHeight>>1,Graphics.HCENTER | Graphics.VCENTER );
				break;

			case MenuScreen.STATE_SPLASH:
				g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				splashBg.draw(g, splashFrame, 0, screenHeight-22, Graphics.BOTTOM | Graphics.LEFT);
				if(frameCounter%4!=0) largeFont.drawString(g, "Tap To Continue.", screenWidth>>1, screenHeight-10, Graphics.HCENTER | Graphics.BOTTOM);
				break;

			case MenuScreen.STATE_LOADING_GAME:
				g.setColor(0x383838);
				g.fillRect(0, 0, screenWidth, screenHeight);
				g.setColor(0xc3af43);
				g.fillRect((screenWidth>>1)-(screenWidth>>2),(screenHeight>>1)-(screenHeight>>4), screenWidth>>1,screenHeight>>3);
				if(frameCounter%4!=0) smallFont.drawString(g,texts[0][8],screenWidth>>1,screenHeight>>1,Graphics.HCENTER | Graphics.VCENTER );
				break;

			case MenuScreen.STATE_MAIN_MENU:
				drawBackground(g, false, true);
				drawMenuItems(g,labels,screenWidth>>1,listY,Graphics.HCENTER | Graphics.TOP);
				drawSoftKeyIcons(g,tickImage,null);
				break;

			case MenuScreen.STATE_GAME_MODE:
				drawBackground(g,false, true);
				drawMenuItems(g,labels,screenWidth>>1,listY,Graphics.HCENTER | Graphics.TOP);
				if(screenTimer==1)
				{
					g.setColor(0xffffff);
					// The popup is textLines.size()*lineHeight+10 tall, and its bottom edge sits
					// 25 pixels above the screen bottom, so more lines push its top upward.
					g.fillRect(10,screenHeight-20-textLines.size()*lineHeight-15,(screenWidth-20),textLines.size()*lineHeight+10);
					g.setColor(0x000000);
					g.drawRect(10,screenHeight-20-textLines.size()*lineHeight-15,(screenWidth-20),textLines.size()*lineHeight+10);
					g.setColor(0x000000);
					Resources.drawText(g,textLines,10,lineHeight,screenWidth>>1,
						screenHeight-30-textLines.size()*lineHeight,Graphics.HCENTER | Graphics.TOP,0,Resources.font);
					drawSoftKeyIcons(g,null,backImage);
					break;
				}
				drawSoftKeyIcons(g,tickImage,backImage);
				break;

			case MenuScreen.STATE_INSTRUCTIONS:
				if(!loaded) break;

				drawBackground(g, false, true);
				paintPage(g);
				drawTitleFrame(g, 0, 15);
				largeFont.drawString(g,texts[1][1],screenWidth>>1, 23, Graphics.HCENTER | Graphics.TOP);
				largeFont.drawString(g,statusText,scrollX,screenHeight-60,Graphics.TOP | Graphics.LEFT);
				drawSoftKeyIcons(g,backImage,skipImage);
				break;

			case MenuScreen.STATE_SETTINGS:
			{
				// ---- Confirmation dialog ----
				if(resetConfirm)
				{
					drawBackground(g,false,true);
					g.setColor(0xc3af43);
					g.fillRect(screenWidth>>3, (screenHeight>>1)-(screenHeight>>4),
							screenWidth-(screenWidth>>2),screenHeight>>3);
					smallFont.drawString(g,"Are you sure you want",screenWidth>>1,
							(screenHeight>>1)-10,Graphics.HCENTER|Graphics.VCENTER);
					smallFont.drawString(g,"to reset high score?",screenWidth>>1,
							(screenHeight>>1)+10,Graphics.HCENTER|Graphics.VCENTER);
					drawSoftKeyLabels(g,texts[0][2],texts[0][3]);
					break;
				}

				// ---- Main settings screen ----
				drawBackground(g,true,true);
				largeFont.drawString(g,texts[1][2],screenWidth>>1,33,Graphics.HCENTER|Graphics.TOP);
				g.setColor(0x0000000);

				int cy=0; // row y for cursor
				if(selectedItem==0)      cy=116;
				else if(selectedItem==1) cy=196;
				else                   cy=276;

				// Draw 3 button sprites (0=unselected row, 1=selected row)
				buttonSqa.draw(g,0,screenWidth>>1,116,Graphics.HCENTER|Graphics.TOP);
				buttonSqa.draw(g,0,screenWidth>>1,196,Graphics.HCENTER|Graphics.TOP);
				buttonSqa.draw(g,0,screenWidth>>1,276,Graphics.HCENTER|Graphics.TOP);
				// Frame 1 is drawn last, so the highlighted button covers the plain one already
				// drawn on that row.
				buttonSqa.draw(g,1,screenWidth>>1,cy ,Graphics.HCENTER|Graphics.TOP);

				// Volume row
				if(selectedItem==0)
				{
					smallFont.drawString(g,texts[0][11],(screenWidth>>1)-10,124,Graphics.RIGHT|Graphics.TOP);
					smallFont.drawString(g,":",(screenWidth>>1),124,Graphics.LEFT|Graphics.TOP);
					smallFont.drawString(g,SoundPlayer.getVolume()+"",(screenWidth>>1)+10,124,Graphics.LEFT|Graphics.TOP);
				}
				else
				{
					largeFont.drawString(g,texts[0][11],(screenWidth>>1)-10,124,Graphics.RIGHT|Graphics.TOP);
					largeFont.drawString(g,":",(screenWidth>>1),124,Graphics.LEFT|Graphics.TOP);
					largeFont.drawString(g,SoundPlayer.getVolume()+"",(screenWidth>>1)+10,124,Graphics.LEFT|Graphics.TOP);
				}

				// Toggle row
				if(selectedItem==1)
				{
					smallFont.drawString(g,texts[0][12],(screenWidth>>1)-10,204,Graphics.RIGHT|Graphics.TOP);
					smallFont.drawString(g,":",(screenWidth>>1),204,Graphics.LEFT|Graphics.TOP);
					// texts[0][17+vibration] picks the label for the toggle's current value, so
					// vibration must stay 0 or 1.
					smallFont.drawString(g,texts[0][17+vibration],(screenWidth>>1)+10,204,Graphics.LEFT|Graphics.TOP);
				}
				else
				{
					largeFont.drawString(g,texts[0][12],(screenWidth>>1)-10,204,Graphics.RIGHT|Graphics.TOP);
					largeFont.drawString(g,":",(screenWidth>>1),204,Graphics.LEFT|Graphics.TOP);
					largeFont.drawString(g,texts[0][17+vibration],(screenWidth>>1)+10,204,Graphics.LEFT|Graphics.TOP);
				}

				// Reset row (centered, no value)
				if(selectedItem==2)
				{
					smallFont.drawString(g,"Reset High Score",(screenWidth>>1),284,Graphics.HCENTER|Graphics.TOP);
				}
				else
				{
					largeFont.drawString(g,"Reset High Score",(screenWidth>>1),284,Graphics.HCENTER|Graphics.TOP);
				}

				drawSoftKeyIcons(g,tickImage,backImage);
			}
			break;

			case MenuScreen.STATE_HIGH_SCORES:
				drawBackground(g, true, true);
				largeFont.drawString(g,texts[1][3],screenWidth>>1, 31, Graphics.HCENTER | Graphics.TOP);
				drawTopScores(g,180);
				drawSoftKeyIcons(g,null,backImage);
				break;

			case MenuScreen.STATE_ABOUT:
				drawBackground(g,true,true);
				largeFont.drawString(g,texts[1][4],screenWidth>>1, 33, Graphics.HCENTER | Graphics.TOP);
				BitmapFont.drawList(g,largeFont,textLines,30,15,screenWidth>>1,60,Graphics.HCENTER | Graphics.TOP,0);
				drawSoftKeyIcons(g,null,backImage);
				break;

			case MenuScreen.STATE_EXIT_CONFIRM:
				drawBackground(g, false, true);
				g.setColor(0xc3af43);
				g.fillRect(screenWidth>>3,(screenHeight>>1)-(screenHeight>>4), screenWidth-(screenWidth>>2),screenHeight>>3);
				smallFont.drawString(g,texts[0][7],screenWidth>>1,screenHeight>>1,Graphics.HCENTER | Graphics.VCENTER );
				drawSoftKeyIcons(g,tickImage,crossImage);
				break;

			case MenuScreen.STATE_DIFFICULTY:
				drawBackground(g,false, true);
				drawMenuItems(g,labels,screenWidth>>1,listY,Graphics.HCENTER | Graphics.TOP);
				drawSoftKeyIcons(g,tickImage,backImage);
				break;

			case MenuScreen.STATE_CHALLENGE:
				drawBackground(g,false, true);
				drawMenuItems(g,labels,screenWidth>>1,listY,Graphics.HCENTER | Graphics.TOP);
				g.setColor(0x88944d);

				// The clip limits drawing to the info box around the 25,380 rectangle and is
				// restored to the full screen before the soft keys are drawn.
				g.setClip(24,379,screenWidth-50+2,72);
				g.fillRect(25,380,screenWidth-50,70);

				g.setColor(0x0000000);
				g.drawRect(25,380,screenWidth-50,70);

				//draw target
				largeFont.drawString(g,("TARGET : "+(challenges[selectedItem][0]-challenges[selectedItem][2])),screenWidth>>1,390,
					Graphics.HCENTER | Graphics.TOP);
				// Row 0 shows a fixed "2" balls left instead of a value from challenges.
				if(selectedItem==0)
					largeFont.drawString(g,("BALLS LEFT : "+"2"),screenWidth>>1,410, Graphics.HCENTER | Graphics.TOP);
				else
					largeFont.drawString(g,("OVERS LEFT  : "+(challenges[selectedItem][1]-challenges[selectedItem][4])),screenWidth>>1,410,
					Graphics.HCENTER | Graphics.TOP);
				largeFont.drawString(g,("WICKETS LEFT : "+(10-challenges[selectedItem][3])),screenWidth>>1,430,
						Graphics.HCENTER | Graphics.TOP);
				g.setClip(0,0,screenWidth,screenHeight);

				drawSoftKeyIcons(g,tickImage,backImage);
				break;

			case MenuScreen.STATE_OVERS:
				drawBackground(g,false, true);
				drawMenuItems(g,labels,screenWidth>>1,listY,Graphics.HCENTER | Graphics.TOP);
				drawSoftKeyIcons(g,tickImage,backImage);
				break;

			case MenuScreen.STATE_RESUME_OR_NEW:
				drawBackground(g,false, true);
				drawMenuItems(g,labels,screenWidth>>1,listY,Graphics.HCENTER | Graphics.TOP);
				if(screenTimer==0)
					drawSoftKeyIcons(g,tickImage,backImage);
				else if(screenTimer==1)
				{
					g.setColor(0x88944d);
					// Same upward-growing popup as on the mode screen, but its bottom edge sits 50
					// pixels above the screen bottom.
					g.fillRect(10,screenHeight-45-textLines.size()*lineHeight-15,(screenWidth-20),textLines.size()*lineHeight+10);
					g.setColor(0x0000000);
					g.drawRect(10,screenHeight-45-textLines.size()*lineHeight-15,(screenWidth-20),textLines.size()*lineHeight+10);
					BitmapFont.drawList(g,largeFont,textLines,10,lineHeight,screenWidth>>1,
						screenHeight-50-textLines.size()*lineHeight,Graphics.HCENTER | Graphics.TOP,0);
					drawSoftKeyIcons(g,tickImage,crossImage);
				}
				break;

			case 127:
				// State 127 has no input branch in update and leaves all its drawing to
				// ScreenOverlay.
				ScreenOverlay.draw(g);
				break;

			default:
				break;
		}
	}

	/**
	 * Draws the list with the entry at index selectedItem highlighted: button frame 1 and smallFont
	 * for it, frame 0 and largeFont for the rest, each text 9 pixels below its button.
	 */
	private void drawMenuItems(Graphics g,String [] list,int x,int y,int anchor)
	{
		// The x argument places only the text, one pixel to its right; the buttons are centred on
		// screenWidth>>1 regardless of x.
		for(int i=0;i<list.length;i++)
		{
			if(i==selectedItem)
			{
				buttonSqa.draw(g,1,
					screenWidth>>1,
					y+i*80, Graphics.HCENTER | Graphics.TOP);
				smallFont.drawString(g,list[i],x+1,
					y+9+i*80,Graphics.HCENTER | Graphics.TOP);
			}
			else
			{
				buttonSqa.draw(g,0,
					screenWidth>>1,
					y+i*80, Graphics.HCENTER | Graphics.TOP);
				largeFont.drawString(g,list[i],x+1,
					y+9+i*80,Graphics.HCENTER | Graphics.TOP);
			}
		}
	}

	/**
	 * Fills the shared challenges table for the three target rows; STATE_CHALLENGE draws target as
	 * [0]-[2], overs left as [1]-[4] and wickets left as 10-[3].
	 */
	private static void initTargetTable()
	{
		// Rows 0 and 1 use m=20 overs and row 2 uses 10. Subtracting [4] leaves 1, 3 and 1 overs
		// by [1]-[4], though row 0 displays a fixed balls count instead.
		final int m=20;
		// Row 0's total is a multiple of 20 plus a smaller random amount. If randomInt returns 8
		// and then 10, the total is 170; a following draw of 10 makes [2] 160, a target of 10.
		challenges[0][0]=(Resources.randomInt(6,12,true)*m)+Resources.randomInt(5,20,true);
		challenges[0][1]= m;
		challenges[0][2]=challenges[0][0]-Resources.randomInt(8,12,true);
		challenges[0][3]=Resources.randomInt(8,9,true);
		challenges[0][4]=m-1;
		challenges[0][5]=3;
		challenges[0][6]=0;
		challenges[1][0]=(Resources.randomInt(6,12,true)*m)+Resources.randomInt(5,30,true);
		challenges[1][1]= m;
		challenges[1][2]=challenges[1][0]-Resources.randomInt(20,40,true);
		challenges[1][3]=Resources.randomInt(6,8,true);
		challenges[1][4]=m-3;
		challenges[1][5]=-1;
		challenges[1][6]=0;
		challenges[2][0]=(Resources.randomInt(6,12,true)*m)
			+Resources.randomInt(5,20,true);
		challenges[2][1]= m/2;
		// Row 2 reads difficulty, so STATE_DIFFICULTY must store it before this runs; difficulty
		// 0 gives a target of 12 and difficulty 2 gives 36.
		challenges[2][2]=challenges[2][0]-((difficulty*12)+12);
		challenges[2][3]=Resources.randomInt(6,8,true);
		challenges[2][4]=m/2-1;
		challenges[2][5]=-1;
		challenges[2][6]=0;
	}

	private void applyAdContent(final Vector messages)
	{
		// Later elements of the same type replace earlier ones, so only the last image, string and
		// panel in messages are kept; elements of other types are ignored.
		for(int i=0;i < messages.size();i++)
		{
			final Object obj=messages.elementAt(i);

			if(obj instanceof Image)
				adImage=(Image)obj;

			else if(obj instanceof String)
				adText=(String)obj;

			else if(obj instanceof AdPanel)
				adPanel=(AdPanel)obj;
		}
		// adLoaded becomes true even when messages is empty, so the ad screen can still be left
		// with nothing to show.
		adLoaded=true;
	}

	/**
	 * Spawns a new thread to run run() which loads the resources for
	 * STATE_LOADING and STATE_LOADING_GAME.
	 */
	private void startLoading()
	{
		// loaded is cleared before the thread starts, so run() loops at least once and update()
		// waits in the loading state until run() sets it again.
		loaded=false;
		// run() executes on the new thread while update keeps ticking on the caller's; the two
		// share loaded and the resource fields.
		new Thread(this).start();
	}

	/* ================================================================
	 * RUNNABLE — background loading thread
	 * ================================================================ */

	public final void run()
	{
		// Loads the resources of the current state, then sets loaded.
		while(!loaded)
		{
			// The work is chosen from screenState as read by the loading thread, so the state must
			// not change before the thread has begun loading.
			switch(screenState)
			{
				case MenuScreen.STATE_LOADING:
					try
					{
						splashImage=Resources.loadImage("/menu/splash.png");
						splashBg=new AnimatedSprite("menu/splashBg.sqa");
					}
					catch(final Exception e)
					{
						System.out.println("Exception while creating images in Menu Screen Splash Load"+e.toString());
					}
					// loadSettings runs outside the try, so settings load even when the splash
					// images throw.
					loadSettings();
					break;

				case STATE_LOADING_GAME:
					try
					{
						// The splash screen, splashBg's only user, has already been left.
						// splashImage is reused, and loaded here only if it is still null.
						splashBg=null;
						if(splashImage==null){
							splashImage=Resources.loadImage("/menu/splash.png");
						}
						arrowSprite=new AnimatedSprite("menu/arrows.sqa");
						new AnimatedSprite("elements/teamLogos.sqa");
						buttonSqa=new AnimatedSprite("menu/buttons.sqa");
						groundSqa=new AnimatedSprite("pitch/ground.sqa");
						groundImage=Resources.loadImage("pitch/ground.png");
						lineImage=Resources.loadImage("pitch/line.png");
						strokeDirImage=Resources.loadImage("instructions/stroke_dir.png");
						// zonePressedImages is indexed with the length of zoneImages, so it must be
						// at least as long.
						for(int j=0;j<zoneImages.length;j++)
						{
							// Zone files are named by index: for j 0 they are /instructions/0.png
							// and /instructions/p0.png, then 1.png and p1.png. An exception
							// anywhere in this block skips every load after it, but loaded is
							// still set below.
							zoneImages[j]=Resources.loadImage("/instructions/"+j+".png");
							zonePressedImages[j]=Resources.loadImage("/instructions/p"+j+".png");
						}
						loftedOffImage=Resources.loadImage("/instructions/loftButton.png");
						Resources.loadImage("/instructions/loft_Inst.png");
						loftedOnImage=Resources.loadImage("/instructions/loftButtonPressed.png");
						shotHintImage=Resources.loadImage("/instructions/plus.png");
						ImageBuilder imageBuilder=new ImageBuilder();
						imageBuilder.load("/batting/stance");
						imageBuilder.recolor(CricketScreen.colorList[0],CricketScreen.colorList[0],false);
						stanceImage=imageBuilder.getImage(0);

						// tileHeight is screenHeight divided by 256, rounded down: 1 on a
						// 320-pixel screen, 2 on a 640-pixel one. The strip is screenWidth wide
						// and filled with one ARGB value, and processAlpha true keeps its alpha
						// byte.
						tileHeight=screenHeight>>8;
						final int[]  imagePixels=new int[screenWidth*tileHeight];
						for(int i=0;i<imagePixels.length;i++)
							imagePixels[i]=0xbf000000;
						tileImage=Image.createRGBImage(imagePixels,screenWidth,tileHeight,true);
						final int[] imagePixels1=new int[screenWidth*100];
						for(int i=0;i<imagePixels1.length;i++)
							imagePixels1[i]=0xaa88944d;
						Image.createRGBImage(imagePixels1,screenWidth,100,true);
					}
					catch(final Exception exception){}
					break;

				default:
					break;
			}
			loaded=true;
		}
	}

	public static void silenceSound() {
		// Static and only passes 0 to SoundPlayer.setMuted, so it can be called without a
		// MenuScreen instance.
		SoundPlayer.setMuted(0);
	}
}
