/*
 * Runs one level of a side-scrolling flap-and-fall game on the engine's animation base class.
 * startMath loads the bitmaps and derives every size and rectangle from rectMain, so it must run
 * before setLevel, which resets the per-level state and places the player on the start marker.
 * After that, drawLevel runs once per frame: it scrolls the ground and the pair of wall slots,
 * moves the player, tests collisions and scoring, and draws the score. Taps and the A/B keys go
 * through clickPlay, which gives the player an upward speed. The game speed, wall rectangles and
 * death state are fields shared between these steps.
 */
package com.obsalia.floppybird;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.mhm.arbgameengine.ArbAnimationEnemy;
import com.mhm.arbgameengine.ArbGlobalGame;

public class Animation extends ArbAnimationEnemy {

	private Bitmap bmpBackground, bmpGround, bmpWallTop, bmpWallBottom, bmpBorderBottom,
			bmpBorderTop, bmpTapLeft, bmpTapRight, bmpHand, bmpGetReady,
			bmpFlyTap, bmpCrackedWalls;
	private Rect rectBackground, rectGround,
			rectTapLeft, rectTapRight, rectHand, rectTitle, rectNumber,
			rectFlyTap;
	private int widthWall = 0, heightWall = 0, heightSpaceWall = 0;
	// ///////////Player////////////
	private int widthPlayer = 0, heightNotPlayer = 0, playerX = 0, playerY = 0;
	private int playerAddHeight = 0, checkWidth = 0, heightGround = 0;
	/**
	 * While true, the instruction overlay is drawn, the walls are not drawn and gravity is off;
	 * the first clickPlay clears it.
	 */
	private boolean isStartTouch = true;
	/**
	 * These are indexes into the engine's character array: the flying frames are loaded under
	 * flyID and the death frames under fallID.
	 */
	private final int flyID = 0, fallID = 1;

	public Animation() {
		super();
	}

	@Override
	public void startMath() {
		// Example on a 600x900 screen: background 0..700, ground 700..900, wall 100 wide, border
		// 50 high, player 66 square with a 53-pixel hitbox.
		try {
			// //////////Bitmap/////////////
			bmpBackground = getFileBitmap("background");
			bmpGround = getFileBitmap("ground");
			bmpWallTop = getFileBitmap("wall_top");
			bmpWallBottom = getFileBitmap("wall_bottom");
			bmpBorderBottom = getFileBitmap("wall_border");
			bmpCrackedWalls = getFileBitmap("cracked_walls");

			// The top border is the bottom border image rotated by 180 degrees, so only one border
			// file is loaded.
			bmpBorderTop = rotateBmp(bmpBorderBottom, 180, true);
			Global.addMesCreate("bmpBorderTop");

			bmpTapLeft = getFileBitmap("tap_left");
			bmpTapRight = getFileBitmap("tap_right");
			bmpHand = getFileBitmap("hand");
			bmpGetReady = getFileBitmap("get_ready");
			bmpFlyTap = getFileBitmap("fly_tap");

			loadCharacter(flyID, "player", 3);
			loadStander(fallID, "fall", 3);

			// The lower 2/9 of the screen is ground: 900/9*2 = 200, so the background ends at 700.
			int height = rectMain.height() - rectMain.height() / 9 * 2;
			rectBackground = new Rect(0, 0, rectMain.width(), height);

			rectGround = new Rect(0, height, rectMain.width(), rectMain
					.height());
			heightGround = rectGround.height();
			// ////////////////
			widthWall = rectMain.width() / Const.ColCount;
			heightWall = heightGround / 4;
			heightSpaceWall = heightGround;
			checkWidth = widthWall / 4;

			// playerAddHeight is the upward speed given by one flap and the downward speed on
			// death; 200/15 gives 13.
			playerAddHeight = heightSpaceWall / 15;

			addMes("height: " + Integer.toString(rectBackground.height()));
			addMes("playerAddHeight: " + Integer.toString(playerAddHeight));
			addMes("heightSpaceWall: " + Integer.toString(heightSpaceWall));

			// ////////////////
			widthPlayer = (int) (widthWall / 1.5);
			heightNotPlayer = widthPlayer - widthPlayer / 5;

			// ///////////////////////////////
			height = rectMain.height() / 5;
			int width = rectMain.width() / 4;
			int y = height * 3;
			int y1 = y - height / 3;

			int x1 = width;
			width = width / 3 * 2;
			int x2 = x1 + width;
			rectTapLeft = new Rect(x1, y1, x2, y);

			x1 = rectMain.width() / 4 * 3;
			x2 = x1 - width;
			rectTapRight = new Rect(x2, y1, x1, y);

			x1 = rectTapLeft.right;
			x2 = rectTapRight.left;

			rectHand = new Rect(x1, y1, x2, y);
			// The hand fills the space between the two tap icons and is stretched by a third of
			// their height both up and down: 480..540 becomes 460..560.
			rectHand.top -= (rectTapRight.height() / 3);
			rectHand.bottom += (rectTapRight.height() / 3);

			// The fly marker is a player-sized square two player heights above the hand, at
			// 328..394 in the example; its bottom becomes the player's start Y in setLevel.
			rectFlyTap = new Rect(rectHand);
			rectFlyTap.top -= (widthPlayer * 2);
			rectFlyTap.bottom = rectFlyTap.top + widthPlayer;
			rectFlyTap.right = rectFlyTap.left + widthPlayer;

			width = rectMain.width() / 4;
			rectTitle = new Rect(width, height, width * 3, (int) (height * 1.5));

			// The score box sits half a title height above the title and is a quarter-height tall,
			// inset by half a quarter-width on each side: (225,90,375,135).
			rectNumber = new Rect(rectTitle);
			rectNumber.top -= (height / 2);
			rectNumber.bottom = rectNumber.top + (height / 4);
			rectNumber.left += (width / 2);
			rectNumber.right -= (width / 2);

			// The base call comes last, after every bitmap and rectangle is ready.
			super.startMath();
		} catch (Exception e) {
			addError(Meg.Error002, e);
		}
	}

	@Override
	public void setLevel(int level, boolean isReset) {
		super.setLevel(level, isReset);
		try {
			Global.scoreLevel = 0;
			rectDeathHold = null;
			wallShowCount = 0;
			wallPlayCount = 0;
			isStartTouch = true;

			// This is the number of walls shown and the score needed to win. Level 1 needs 15 and
			// level 3 needs 25.
			Const.wallEnd = level * 5 + 10;
			int areaReduce = heightGround / 75;
			// The gap shrinks as the level rises. With a 200 ground: areaReduce=2, level 1 gives
			// 200+29*2=258, and level 30 gives 200.
			heightSpaceWall = heightGround + (30 - level) * areaReduce;
			addMes("level----heightSpaceWall: "
					+ Integer.toString(heightSpaceWall));

			isDeath = false;

			// -1 in wallY0 or wallY1 means that slot holds no wall, so it is neither drawn nor
			// scored.
			wallY0 = -1;
			wallY1 = -1;
			rectWallTop0 = null;
			rectWallBottom0 = null;
			rectWallTop1 = null;
			rectWallBottom1 = null;

			playerX = rectMain.width() / 4;
			playerY = rectFlyTap.bottom;

			animPlayer = 0;
			indexPlayer = 0;
			countPlayer = 0;
			Global.isPause = false;
			Global.isAnimation = true;

			setVisibilityAds(true);
		} catch (Exception e) {
			addError(Meg.Error004, e);
		}
	}

	// ///////////////////////////////////////////////////////
	// ////////////////Wall///////////////////////////////////
	// ///////////////////////////////////////////////////////
	private int indexGround = 0;
	/**
	 * wallShowCount counts the walls spawned so far, and wallPlayCount counts the walls passed,
	 * which is the score shown.
	 */
	private int wallShowCount = 0, wallPlayCount = 0;
	/**
	 * indexWall is the x of slot 0, and slot 1 is drawn a fixed distance to its right. wallY0 and
	 * wallY1 hold the bottom edge of each slot's top wall.
	 */
	private int indexWall = -1, wallY0 = 0, wallY1 = 0;
	/**
	 * Each flag allows one point for its slot; it is set when a wall enters the slot and cleared
	 * when that wall is scored.
	 */
	private boolean isWallValue0 = false, isWallValue1 = false;
	private Rect rectWallTop0, rectWallBottom0, rectWallTop1, rectWallBottom1;
	/**
	 * rectDeathHold is the first wall the player hit. It keeps its cracked overlay drawn until the
	 * next setLevel.
	 */
	private Rect rectDeathHold = null;

	/**
	 * Draws one wall pair and stores copies of its rectangles in the slot's fields, which
	 * checkPlayer reads later in the same frame.
	 */
	private void drawWall(Canvas canvas, int index, int x, int y) {
		try {
			if (y == -1)
				if (index == 0) {
					rectWallTop0 = null;
					rectWallBottom0 = null;
				} else {
					rectWallTop1 = null;
					rectWallBottom1 = null;
				}
			// The top wall spans from 0 down to y, and its border covers the bottom heightWall
			// pixels.
			Rect rectWall = new Rect(x, 0, widthWall + x, y);
			canvas.drawBitmap(bmpWallTop, null, rectWall, null);
			if (index == 0)
				rectWallTop0 = new Rect(rectWall);
			else
				rectWallTop1 = new Rect(rectWall);

			rectWall.top = rectWall.bottom - heightWall;
			canvas.drawBitmap(bmpBorderTop, null, rectWall, null);

			// The bottom wall starts heightSpaceWall below y and reaches the background bottom,
			// and its border covers its top heightWall pixels.
			rectWall = new Rect(x, y + heightSpaceWall, widthWall + x,
					rectBackground.bottom);
			canvas.drawBitmap(bmpWallBottom, null, rectWall, null);
			if (index == 0)
				rectWallBottom0 = new Rect(rectWall);
			else
				rectWallBottom1 = new Rect(rectWall);

			rectWall.bottom = rectWall.top + heightWall;
			canvas.drawBitmap(bmpBorderBottom, null, rectWall, null);
			
			if (rectDeathHold != null)
				canvas.drawBitmap(bmpCrackedWalls, null, rectDeathHold, null);
		} catch (Exception e) {
			addError(Meg.Error034, e);
		}
	}

	/**
	 * Scrolls the ground by count pixels. A count of zero or below leaves it still.
	 */
	private void drawGround(Canvas canvas, int count) {
		try {
			int margin = bmpGround.getWidth() / 9;
			for (int i = 0; i < count; i++) {
				indexGround++;
				if (indexGround > margin)
					indexGround = 0;
			}
			Rect rect = new Rect(0, 0, bmpGround.getWidth(), bmpGround
					.getHeight());
			// The source window is always the bitmap width minus margin wide, and it slides right
			// as indexGround grows. With a width of 900: margin=100, and index 30 takes pixels
			// 30..830.
			rect.left = indexGround;
			rect.right -= (margin - indexGround);
			canvas.drawBitmap(bmpGround, rect, rectGround, null);
		} catch (Exception e) {
			addError(Meg.Error003, e);
		}
	}

	/**
	 * Picks the bottom edge of a new top wall so that both borders and the whole gap fit in the
	 * background.
	 */
	private int randomWall() {
		int value = rectBackground.bottom
				- (heightWall * 2 + heightSpaceWall);
		// With bottom=700, heightWall=50 and gap=258: value=342, so the result is in 50..391.
		// Random.nextInt needs value > 0, or it throws and addError is called.
		return random.nextInt(value) + heightWall;
	}

	/**
	 * Moves the walls left count pixels. When slot 0 is fully off screen, slot 1's wall moves into
	 * slot 0 and a new wall is spawned into slot 1 until wallEnd walls have been shown.
	 */
	private void drawWall(Canvas canvas, int count) {
		try {
			for (int i = 0; i < count; i++) {
				indexWall--;
				if (indexWall < widthWall * -1) {
					// Moves slot 0 to where slot 1 was, so the walls keep their spacing. With
					// widthWall=100 on a 600-wide screen, that is +350.
					indexWall += widthWall / 2 + rectMain.width() / 2;
					wallY0 = wallY1;
					isWallValue0 = true;
					if (wallShowCount < Const.wallEnd) {
						wallShowCount++;
						wallY1 = randomWall();
						isWallValue1 = true;
					} else {
						wallY1 = -1;
						isWallValue1 = false;
					}
				}
			}
			// Slot 1 is always widthWall/2 + width/2 to the right of slot 0.
			int x1 = indexWall + widthWall / 2 + rectMain.width() / 2;
			if (wallY0 != -1)
				drawWall(canvas, 0, indexWall, wallY0);
			if (wallY1 != -1)
				drawWall(canvas, 1, x1, wallY1);
		} catch (Exception e) {
			addError(Meg.Error006, e);
		}
	}

	// //////////////////////////////////////////////////////
	// ////////////////Player////////////////////////
	// //////////////////////////////////////////////////////
	private int animPlayer = 0, indexPlayer = 0;
	private int countPlayer = 0;
	private boolean isDeath = false;
	private int holdTypePlayer = 0, indexTypePlayer = 0;

	/**
	 * The guard makes the hit sound play once. Setting a positive speed starts the fall at once.
	 */
	private void deathPlayer() {
		if (isDeath == false) {
			isDeath = true;
			countPlayer = playerAddHeight;
			soundHit();
		}
	}

	/**
	 * countPlayer is a vertical speed: it grows by 1 each frame, and the player then moves that
	 * many pixels (down when positive, up when negative).
	 */
	private void drawPlayer(Canvas canvas) {
		try {
			int typePlayer = 0;
			if (isStartTouch == false) {
				// After a flap of -13, the speed rises to -12, -11 and so on, so the player rises
				// 12+11+...+1 = 78 pixels before falling again.
				countPlayer++;
				if (countPlayer >= 0) {
					for (int i = 0; i < countPlayer; i++) {
						if (playerY + heightNotPlayer < rectBackground.bottom) {
							playerY++;
							typePlayer = 1;
						} else {
							// Once the dead player reaches the background floor, the level is
							// failed and this frame draws no player.
							if (isDeath) {
								showFailedLevel();
								return;
							}
						}
					}
				} else
					for (int i = countPlayer; i < 0; i++) {
						playerY--;
						typePlayer = 2;
					}
			}

			// typePlayer is 1 while falling, 2 while rising and 0 otherwise. A new direction only
			// takes effect after more than 10 frames differ from holdTypePlayer, and the idle
			// frames are drawn until then.
			if (holdTypePlayer != typePlayer) {
				indexTypePlayer++;
				if (indexTypePlayer > 10) {
					holdTypePlayer = typePlayer;
					indexTypePlayer = 0;
				}
				typePlayer = 0;
			}

			Rect rectPlayer = new Rect(playerX, playerY, playerX + widthPlayer,
					playerY + widthPlayer);

			// The animation frame advances every 6 calls, cycling indexPlayer through 0, 1 and 2.
			animPlayer++;
			if (animPlayer > 5) {
				animPlayer = 0;
				indexPlayer++;
				if (indexPlayer >= 3)
					indexPlayer = 0;
			}

			Bitmap bmp;
			if(isDeath){
				if (indexPlayer == 1)
					bmp = character[fallID].stander1;
				else if (indexPlayer == 2)
					bmp = character[fallID].stander2;
				else
					bmp = character[fallID].stander0;
			}
			else{
				if (typePlayer == 1) {
					if (indexPlayer == 1)
						bmp = character[flyID].down1;
					else if (indexPlayer == 2)
						bmp = character[flyID].down2;
					else
						bmp = character[flyID].down0;
				} else if (typePlayer == 2) {
					if (indexPlayer == 1)
						bmp = character[flyID].up1;
					else if (indexPlayer == 2)
						bmp = character[flyID].up2;
					else
						bmp = character[flyID].up0;
				} else{
					if (indexPlayer == 1)
						bmp = character[flyID].stander1;
					else if (indexPlayer == 2)
						bmp = character[flyID].stander2;
					else
						bmp = character[flyID].stander0;
				}
			}
			
			canvas.drawBitmap(bmp, null, rectPlayer, null);
		} catch (Exception e) {
			addError(Meg.Error007, e);
		}
	}

	/**
	 * Pads the score so it sits centred: "7" becomes "  7   " and "12" becomes "  12   ".
	 */
	private void drawText(Canvas canvas) {
		String scoreNumber = Integer.toString(wallPlayCount);
		if (scoreNumber.length() == 1) {
			while (scoreNumber.length() <= 3)
				scoreNumber += " ";
			while (scoreNumber.length() <= 5)
				scoreNumber = " " + scoreNumber;
		} else {
			while (scoreNumber.length() <= 4)
				scoreNumber += " ";
			while (scoreNumber.length() <= 6)
				scoreNumber = " " + scoreNumber;
		}
		drawText(canvas, rectNumber, scoreNumber, 1);
	}

	/**
	 * Returns false on a wall hit or on touching the floor, and drawLevel then kills the player.
	 * Otherwise it awards points and can end the level.
	 */
	private boolean checkPlayer() {
		boolean result = false;
		// The hitbox uses heightNotPlayer, so it is shorter than the drawn square.
		Rect rectPlayer = new Rect(playerX, playerY, playerX + widthPlayer, playerY
				+ heightNotPlayer);

		// Slots are tested in a fixed order, and only the first wall hit is kept for the cracked
		// overlay.
		if (Global.checkRect(rectWallTop0, rectPlayer)) {
			if(rectDeathHold == null)
				rectDeathHold = new Rect(rectWallTop0);
		} else if (Global.checkRect(rectWallBottom0, rectPlayer)) {
			if(rectDeathHold == null)
				rectDeathHold = new Rect(rectWallBottom0);
		} else if (Global.checkRect(rectWallTop1, rectPlayer)) {
			if(rectDeathHold == null)
				rectDeathHold = new Rect(rectWallTop1);
		} else if (Global.checkRect(rectWallBottom1, rectPlayer)) {
			if(rectDeathHold == null)
				rectDeathHold = new Rect(rectWallBottom1);
		} else if (playerY + widthPlayer < rectBackground.bottom) {
			if (wallY0 != -1 && rectWallTop0 != null && rectWallBottom0 != null) {
				// The scoring strip is checkWidth wide at the wall's right edge and spans the gap,
				// so a point is given as the player clears the wall.
				Rect rectScore0 = new Rect(rectWallTop0.right - checkWidth,
						rectWallTop0.bottom, rectWallTop0.right,
						rectWallBottom0.top);
				if (Global.checkRect(rectScore0, rectPlayer) && isWallValue0 == true) {
					isWallValue0 = false;
					wallPlayCount++;
					soundPoint();
				}
			}
			if (wallY1 != -1 && rectWallTop1 != null && rectWallBottom1 != null) {
				Rect rectScore1 = new Rect(rectWallTop1.right - checkWidth,
						rectWallTop1.bottom, rectWallTop1.right,
						rectWallBottom1.top);
				if (Global.checkRect(rectScore1, rectPlayer) && isWallValue1 == true) {
					isWallValue1 = false;
					wallPlayCount++;
					soundPoint();
				}
			}
			// Reaching wallEnd points ends the level as a win.
			if (wallPlayCount >= Const.wallEnd)
				showNextLevel();

			result = true;
		}
		return result;
	}

	public void drawStartTouch(Canvas canvas) {
		try {
			canvas.drawBitmap(bmpHand, null, rectHand, null);
			canvas.drawBitmap(bmpTapLeft, null, rectTapLeft, null);
			canvas.drawBitmap(bmpTapRight, null, rectTapRight, null);
			canvas.drawBitmap(bmpFlyTap, null, rectFlyTap, null);
			canvas.drawBitmap(bmpGetReady, null, rectTitle, null);
		} catch (Exception e) {
			addError(Meg.Error005, e);
		}
	}

	// ///////////////////////////////////////////////////
	// ////////////////Event////////////////////////////
	// ///////////////////////////////////////////////////
	@Override
	public void setLevelBackground(Canvas canvas, int level) {
		super.setLevelBackground(canvas, level);
		canvas.drawBitmap(bmpBackground, null, rectBackground, null);
	}

	@Override
	public void drawLevel() {
		super.drawLevel();
		Canvas canvas = new Canvas(Global.bmpDraw);
		try {
			// The world scrolls 6 pixels per frame. A value of -1 after death makes the ground and
			// wall loops run zero times, which freezes the scene.
			int speedStop = 6;
			if (isDeath)
				speedStop = -1;

			drawGround(canvas, speedStop);
			if (isStartTouch)
				drawStartTouch(canvas);
			else
				drawWall(canvas, speedStop);

			drawPlayer(canvas);
			if (checkPlayer() == false)
				deathPlayer();

			drawText(canvas);
		} catch (Exception e) {
			addError(Meg.Error001, e);
		}
	}

	@Override
	public void onDownEvent(float x, float y) {
		super.onDownEvent(x, y);
		clickPlay();
	}

	/**
	 * Does nothing after death. The first call ends the start screen.
	 */
	public void clickPlay() {
		if (isDeath == false) {
			isStartTouch = false;
			// Flaps only while the player is below the top edge, so the player can't climb past
			// it.
			if (playerY > 0) {
				addScoreValue(25);
				countPlayer = playerAddHeight * -1;
				soundWing();
			}
		}
	}

	private void soundDie() {
		Global.mag.playSound(R.raw.die);
	}

	private void soundHit() {
		Global.mag.playSound(R.raw.hit);
	}

	private void soundPoint() {
		Global.mag.playSound(R.raw.point);
	}

	private void soundWin() {
		Global.mag.playSound(R.raw.win);
	}

	private void soundWing() {
		Global.mag.playSound(R.raw.wing);
	}

	@Override
	public void showFailedLevel() {
		super.showFailedLevel();
		soundDie();
	}

	@Override
	public void showNextLevel() {
		super.showNextLevel();
		soundWin();
	}

	@Override
	public void eventKeyButton(ArbGlobalGame.StateKey key) {
		super.eventKeyButton(key);
		// The A and B keys both act as a tap.
		if (key == ArbGlobalGame.StateKey.A)
			clickPlay();
		else if (key == ArbGlobalGame.StateKey.B)
			clickPlay();
	}

	@Override
	public void destroy() {
		super.destroy();
		Global.addProcessor("Destroy", "Animation");
		try {
			Global.freeBitmap(bmpBackground);
			bmpBackground = null;
			Global.addMesDestroy("background");

			Global.freeBitmap(bmpGround);
			bmpGround = null;
			Global.addMesDestroy("ground");

			Global.freeBitmap(bmpBorderTop);
			bmpBorderTop = null;
			Global.addMesDestroy("bmpBorderTop");

			Global.freeBitmap(bmpBorderBottom);
			bmpBorderBottom = null;
			Global.addMesDestroy("wall_border");

			Global.freeBitmap(bmpWallTop);
			bmpWallTop = null;
			Global.addMesDestroy("wall_top");

			Global.freeBitmap(bmpWallBottom);
			bmpWallBottom = null;
			Global.addMesDestroy("wall_bottom");

			Global.freeBitmap(bmpTapLeft);
			bmpTapLeft = null;
			Global.addMesDestroy("tap_left");

			Global.freeBitmap(bmpTapRight);
			bmpTapRight = null;
			Global.addMesDestroy("tap_right");

			Global.freeBitmap(bmpHand);
			bmpHand = null;
			Global.addMesDestroy("hand");

			Global.freeBitmap(bmpGetReady);
			bmpGetReady = null;
			Global.addMesDestroy("get_ready");

			Global.freeBitmap(bmpFlyTap);
			bmpFlyTap = null;
			Global.addMesDestroy("fly_tap");
			
			Global.freeBitmap(bmpCrackedWalls);
			bmpCrackedWalls = null;
			Global.addMesDestroy("cracked_walls");
			
			isStartMath = false;
		} catch (Exception e) {
			addError(Meg.Error013, e);
		}
	}
}
