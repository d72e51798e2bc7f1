/*
 * Keeps the shared state and helpers behind the menu and score screens of a MIDP canvas game. It
 * saves and loads settings through SaveStore as 22 strings under one key, and keeps a five-entry
 * top-score table of "name^value" strings. It also draws soft keys, backgrounds and a two-page
 * help layout, and buffers pointer and key input. Input callbacks only write pending fields.
 * commitPointerState and updateKeyState then move that pending input into the fields that hit
 * tests and key checks read, so a frame should call them before testing input. Most fields are
 * static, so every instance shares them, and the drawing helpers expect the fonts, images and
 * sprites to be assigned before they run.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class ScoreScreen implements InputListener
{
    MainCanvas canvas;
    static int screenWidth;
    static int screenHeight;
    SpriteSheet adDownload;
    Vector messages;
    Vector textLines;
    static byte lastState;
    static byte layoutMode;
    /** Cursor of the list shown. */
    byte selectedItem;
    static int frameCounter;
    /**
     * Stored at settings index 1 and restored from it.
     */
    static int stage = 1;
    /**
     * When 0, saveSettings writes -1 placeholders for the opponent and result slots instead of
     * reading MainCanvas.progress.
     */
    static byte tournamentActive = 0;
    static byte soundOn = 1;
    /** 0 off, 1 on; texts[0][17 + vibration] names it. */
    static byte vibration = 0;
    static int totalRuns = 0;
    static int totalBalls = 0;
    byte option = 0;

    /**
     * Written to settings index 0.
     */
    static byte screenState = 1;
    static BitmapFont smallFont;
    static BitmapFont largeFont;
    static String[] labels;
    static String[][] texts;
    /**
     * Record key used by both saveSettings and loadSettings.
     */
    private static String saveKey = "Syn_IPL10";
    static int lineHeight = 20;
    /** key state */
    int pressedKeys = 0;
    /** key state */
    int releasedKeys = 0;
    /** key state */
    int heldKeys = 0;
    /** key state */
    private int pressedMask = 0;
    /** key state */
    private int releasedMask = 0;
    boolean loaded;
    static AnimatedSprite buttonSqa;
    static AnimatedSprite arrowSprite;
    /** pointerX of last pointerPressed */
    private int savedPointerX = -1;
    /** pointerY of last pointerPressed */
    private int savedPointerY = -1;
    /**
     * Drag point copied by commitPointerState; isDragInArea reads it.
     */
    private int savedDragX = -1;
    private int savedDragY = -1;
    /**
     * Pending press point set by onPointerPressed; -1 means no press since the last commit.
     */
    private int pointerX = -1;
    private int pointerY = -1;
    private int dragX = -1;
    private int dragY = -1;
    private int tapX = -1;
    private int tapY = -1;
    /**
     * Seven zone images; drawZoneImages draws entry i at row i of zonePositions.
     */
    static Image[] zoneImages = new Image[7];
    static Image[] zonePressedImages = new Image[7];
    static Image loftedOffImage;
    static Image loftedOnImage;
    static Image shotHintImage;
    static Image splashImage;
    static byte difficulty;
    static byte gameMode;
    static byte oversPerMatch;
    static byte challengeIndex;
    /**
     * Eight x,y rows; drawZoneImages reads only the first seven.
     */
    static int[][] zonePositions;
    static int[][] challenges;
    static int timer;
    static int bestScore;
    static int comboCount;
    static int maxCombo;
    static int totalCoins;
    static int timeLimit;
    static int pauseDelay;
    static int fps;
    /**
     * Drawn as a column of centred copies stacked tileHeight apart, screenHeight / tileHeight
     * times.
     */
    static Image tileImage;
    /** Used for seamless background tiling. */
    static int tileHeight;
    static Image tickImage;
    static Image crossImage;
    static Image backImage;
    static Image skipImage;
    /**
     * Selects the page paintPage draws; only 0 and 1 draw anything.
     */
    byte pageIndex;
    static Image stanceImage;
    byte pageCount;

    /** Game data variables */
    private static String[] scoreNames;
    private static String[] scoreValues;
    /**
     * Kept in descending order of value by insertTopScore; a "?????" name marks an empty slot that
     * drawTopScores leaves blank.
     */
    private static String[] topScores;
    AnimatedSprite groundSqa;
    Image groundImage;
    Image lineImage;
    Image strokeDirImage;

    static
    {
        // Row order must match zoneImages, since drawZoneImages pairs them by index.
        zonePositions = new int[][]
        {
            {50, 280}, {248, 277}, {26, 375}, {151, 363}, {275, 375}, {71, 449}, {151, 479}, {234, 447}
        };
        oversPerMatch = 3;
        challenges = new int[3][7];
        timeLimit = 1000;
        pauseDelay = 100;
        // Each placeholder value "0000" parses to 0, so any score of zero or more qualifies while
        // a slot is empty.
        topScores = new String[]
        {
            "?????^0000", "?????^0000", "?????^0000", "?????^0000", "?????^0000"
        };
    }

    /**
     * Loads the texts table and four soft-key icons into static fields, so building another
     * instance reloads them for all.
     */
    public ScoreScreen (MainCanvas canvas)
    {
        this.canvas = canvas;
        texts = Resources.loadTexts("/texts.txt");
        tickImage = Resources.loadImage("/elements/softkey_tick.png");
        crossImage = Resources.loadImage("/elements/softkey_cross.png");
        backImage = Resources.loadImage("/elements/softkey_back.png");
        skipImage = Resources.loadImage("/elements/softkey_skip.png");
    }

    public static void setScreenSize (int w, int h)
    {
        screenWidth = w;
        screenHeight = h;
    }

    /**
     * Resets the clip to the full screen first, so a clip left by earlier drawing cannot cut the
     * icons; a null image leaves that corner empty.
     */
    public static void drawSoftKeyIcons (Graphics g, Image Left, Image Right)
    {
        g.setClip(0, 0, screenWidth, screenHeight);
        if (Left != null)
        {
            g.drawImage(Left, 5, screenHeight - 5, Graphics.BOTTOM | Graphics.LEFT);
        }
        if (Right != null)
        {
            g.drawImage(Right, screenWidth - 5, screenHeight - 5,
                               Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

    /**
     * Widths are measured with largeFont while the text is drawn with smallFont. With layoutMode 1
     * each box is 30 high and 20 wider, and the text is centred. For a 40-pixel label, leftWidth
     * is 45, the left box spans 65 pixels and the text centres at x = 39. Otherwise the boxes are
     * 20 high and flush with the corners.
     */
    public static void drawSoftKeyLabels (Graphics g, String Left, String Right)
    {
        // A null label becomes empty, which skips its box below.
        if (Left == null)
        {
            Left = "";
        }
        if (Right == null)
        {
            Right = "";
        }
        g.setColor(0xc3af43);
        int leftWidth = largeFont.stringWidth(Left) + 5;
        int rightWidth = largeFont.stringWidth(Right) + 5;
        // Fill background
        if (!Left.equals(""))
        {
            if (layoutMode == 1)
            {
                g.fillRect(0, screenHeight - 30, leftWidth + 20, 30);
            }
            else
            {
                g.fillRect(0, screenHeight - 20, leftWidth, 20);
            }
        }
        if (!Right.equals(""))
        {
            if (layoutMode == 1)
            {
                g.fillRect(screenWidth - rightWidth - 20, screenHeight - 30, rightWidth + 20, 30);
            }
            else
            {
                g.fillRect(screenWidth - rightWidth, screenHeight - 20, rightWidth, 20);
            }
        }
        // Sets the Graphics font; the labels themselves are drawn by smallFont.
        g.setFont(Resources.font);
        g.setColor(0);
        // Draw text
        if (layoutMode == 1)
        {
            smallFont.drawString(g, Left, leftWidth - 6, screenHeight - 7,
                               Graphics.BOTTOM | Graphics.HCENTER);
        }
        else
        {
            smallFont.drawString(g, Left, 2, screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
        }
        if (layoutMode == 1)
        {
            smallFont.drawString(g, Right, screenWidth - rightWidth + 8, screenHeight - 7,
                               Graphics.BOTTOM | Graphics.HCENTER);
        }
        else
        {
            smallFont.drawString(g, Right, screenWidth - 2, screenHeight - 2,
                               Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

    /**
     * Replaces the whole array with placeholders and saves at once, so the reset survives a
     * restart.
     */
    public static void resetTopScores ()
    {
        topScores = new String[]
        {
            "?????^0000", "?????^0000", "?????^0000", "?????^0000", "?????^0000"
        };
        saveSettings();
    }

    public static void saveSettings ()
    {
        // Layout: 0 screenState, 1 stage, 2 tournamentActive, 3 soundOn, 4 oversPerMatch, 5-8
        // opponents, 9-12 stage results, 13-14 teams, 15-16 run and ball totals, 17-21 top scores.
        String[] settings = new String[5 + 4 + 4 + 2 + 2 + 5];
        settings[0] = "" + screenState;
        settings[1] = "" + stage;
        settings[2] = "" + tournamentActive;
        settings[3] = "" + soundOn;
        settings[4] = "" + oversPerMatch;
        if (tournamentActive == 0)
        {
            for (int i = 0; i < 4; i++)
            {
                settings[i + 5] = "-1";
            }
        }
        else
        {
            // Reads MainCanvas.progress without a null check, so it must be set whenever
            // tournamentActive is nonzero.
            for (int i = 0; i < 4; i++)
            {
                settings[i + 5] = "" + MainCanvas.progress.selectedOpponents[i];
            }
        }
        if (tournamentActive == 0)
        {
            for (int i = 0; i < 4; i++)
            {
                settings[i + 9] = "-1";
            }
        }
        else
        {
            for (int i = 0; i < 4; i++)
            {
                settings[i + 9] = "" + MainCanvas.progress.stageResults[i];
            }
        }
        // Teams fall back to 0 when there is no progress object.
        if (MainCanvas.progress == null)
        {
            settings[13] = "0";
            settings[14] = "0";
        }
        else
        {
            settings[13] = "" + MainCanvas.progress.selectedTeam;
            settings[14] = "" + MainCanvas.progress.opponentTeam;
        }
        settings[15] = "" + totalRuns;
        settings[16] = "" + totalBalls;
        settings[17] = topScores[0];
        settings[18] = topScores[1];
        settings[19] = topScores[2];
        settings[20] = topScores[3];
        settings[21] = topScores[4];
        SaveStore.write(saveKey, settings);
    }

    /**
     * With no saved record, it writes the current defaults and returns. Otherwise it parses
     * indices 1 to 21 in saveSettings' layout, and index 0 is not read back. MainCanvas.progress
     * must be non-null, and a malformed number throws NumberFormatException to the caller.
     */
    public static void loadSettings ()
    {
        String[] settings = SaveStore.read(saveKey);
        if (settings == null)
        {
            saveSettings();
            return;
        }
        stage = Integer.parseInt(settings[1]);
        System.out.println("debug2" + Integer.parseInt(settings[2]));
        tournamentActive = (byte) Integer.parseInt(settings[2]);
        soundOn = (byte) Integer.parseInt(settings[3]);
        oversPerMatch = (byte) Integer.parseInt(settings[4]);
        for (int i = 0; i < 4; i++)
        {
            MainCanvas.progress.selectedOpponents[i] = (byte) Integer.parseInt(settings[i + 5]);
            MainCanvas.progress.stageResults[i] = (byte) Integer.parseInt(settings[i + 9]);
        }
        MainCanvas.progress.selectedTeam = Integer.parseInt(settings[13]);
        MainCanvas.progress.opponentTeam = Integer.parseInt(settings[14]);
        totalRuns = Integer.parseInt(settings[15]);
        totalBalls = Integer.parseInt(settings[16]);
        // Copies into the existing array, so splitTopScores must run again before drawTopScores
        // shows the loaded values.
        topScores[0] = settings[17];
        topScores[1] = settings[18];
        topScores[2] = settings[19];
        topScores[3] = settings[20];
        topScores[4] = settings[21];
    }

    /**
     * Splits each entry at its first '^' into scoreNames and scoreValues, which drawTopScores
     * reads. An entry without '^' makes substring(0, -1) throw.
     */
    public static void splitTopScores ()
    {
        scoreNames = new String[topScores.length];
        scoreValues = new String[topScores.length];
        for (int i = 0; i < topScores.length; i++)
        {
            scoreNames[i] = topScores[i].substring(0, topScores[i].indexOf('^'));
            scoreValues[i] = topScores[i].substring(topScores[i].indexOf('^') + 1,
                                                    topScores[i].length());
        }
    }

    /**
     * Compares only with the last entry, the lowest in the descending table, and a tie counts.
     * With the last entry "?????^0000", a score of 0 returns true.
     */
    public static boolean qualifiesForTopScore (int score)
    {
        String last = topScores[topScores.length - 1];
        if ((score) >= (Integer.parseInt(
                        last.substring(last.indexOf('^') + 1, last.length()))))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Finds the first entry whose value is at or below score and inserts "name^score" before it.
     * With values 500, 300, 200, 100, 0 and score 300, insertIndex is 1, so the new entry goes
     * ahead of the old 300 and the 0 falls off. A score below every entry leaves the table
     * unchanged. The name must not contain '^', because splitTopScores splits at the first one.
     */
    public static void insertTopScore (String name, int score)
    {
        try
        {
            name = name.trim();
            Vector vScores = new Vector();
            for (int i = 0; i < topScores.length; i++)
            {
                vScores.addElement(topScores[i]);
            }
            int insertIndex = -1;
            String compare;
            for (int i = 0; i < vScores.size(); i++)
            {
                compare = (String) vScores.elementAt(i);
                if ((score) >= (Integer.parseInt(
                                compare.substring(compare.indexOf('^') + 1, compare.length()))))
                {
                    insertIndex = i;
                    break;
                }
            }
            if (insertIndex != -1)
            {
                vScores.insertElementAt(
                        name + "^" + score,
                        insertIndex);
                // Dropping the last element brings the size back to topScores.length, so the copy
                // loop below fills exactly the original slots.
                vScores.removeElementAt(vScores.size() - 1);
            }
            // topScores is only written here, so a parse error earlier leaves the table as it was.
            for (int i = 0; i < topScores.length; i++)
            {
                topScores[i] = (String) vScores.elementAt(i);
            }
        }
        catch (Exception e)
        {
            System.out.println("Error in GameScreen.insertIntoTopScore() = " + e);
        }
    }

    /**
     * Draws a header row at y = 180, with the texts[0][20] and texts[0][21] headings, and one
     * 30-pixel row per entry from y = 200. Placeholder rows get backgrounds but no text.
     * splitTopScores must have run first.
     */
    public static void drawTopScores (Graphics g, int component)
    {
        g.setColor(0xc3af43);
        g.fillRect(30, 180, 170, 20);
        g.fillRect(200, 180, 130, 20);
        g.setColor(0x708233);
        g.drawRect(30, 180, 170, 20);
        g.drawRect(200, 180, 130, 20);
        smallFont.drawString(g, texts[0][20].toUpperCase(), 40, 185,
                           Graphics.TOP | Graphics.LEFT);
        smallFont.drawString(g, texts[0][21].toUpperCase(), 210, 185,
                           Graphics.TOP | Graphics.LEFT);
        for (int i = 0; i < scoreNames.length; i++)
        {
            g.setColor(0x606b2b);
            g.fillRect(30, 200 + i * 30, 170, 30);
            g.fillRect(200, 200 + i * 30, 130, 30);
            g.setColor(0x708233);
            g.drawRect(30, 200 + i * 30, 170, 30);
            g.drawRect(200, 200 + i * 30, 130, 30);
            if (!scoreNames[i].equals("?????"))
            {
                largeFont.drawString(g, scoreNames[i].toLowerCase(), 40, 200 + i * 30 + 4,
                                   Graphics.TOP | Graphics.LEFT);
                String display = scoreValues[i];
                // The value is the rate in hundredths of a run per over, shown with a point before
                // the last two digits after zeros that give it three: "1234" becomes "12.34",
                // "821" "8.21" and "5" "0.05".
                while (display.length() < 3)
                {
                    display = "0" + display;
                }
                display = display.substring(0, display.length() - 2) + "."
                          + display.substring(display.length() - 2, display.length());
                largeFont.drawString(g, display.toLowerCase(), 210, 200 + i * 30 + 4,
                                   Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * Only records the point; hitsArea sees it after the next commitPointerState.
     */
    public final void onPointerPressed (int px, int py)
    {
        System.out.println("pointer pressed.");
        pointerX = px;
        pointerY = py;
    }

    /**
     * Pending drag point; like a press, it is seen only after commitPointerState.
     */
    public final void onPointerDragged (int px, int py)
    {
        dragX = px;
        dragY = py;
    }

    /**
     * Moves pending input into the saved fields and clears it to -1, so a press is seen for one
     * commit cycle only. A cycle with no new input saves -1 coordinates.
     */
    public final void commitPointerState ()
    {
        savedPointerX = pointerX;
        savedPointerY = pointerY;
        savedDragX = dragX;
        savedDragY = dragY;
        pointerX = pointerY = dragX = dragY = tapX = tapY = -1;
    }

    /**
     * Passes the committed press point as a zero-size box to Resources.hitTest with the given
     * rectangle.
     */
    public final boolean hitsArea (int x, int y, int width, int height)
    {
        if (Resources.hitTest(savedPointerX, savedPointerY,
                       0, 0,
                       x, y,
                       width, height))
        {
            return true;
        }
        return false;
    }

    /**
     * Tests the committed drag point, not the press point.
     */
    public final boolean isDragInArea (int x, int y, int width, int height)
    {
        // Only x is taken from the arguments; the rest of the box is fixed.
        if (Resources.hitTest(savedDragX, savedDragY,
                       0, 0,
                       x, 87,
                       65, 48))
        {
            return true;
        }
        return false;
    }

    /**
     *Called on key pressed in Canvas.
     *@param key int key pressed.
     */
    public final void onKeyPressed (int key)
    {
        // Assigns rather than ORs, so if two keys go down between updates only the last one is
        // kept.
        pressedMask = keyToMask(key);
    }

    /**
     *Called on key released in Canvas.
     *@param key int key released.
     */
    public final void onKeyReleased (int key)
    {
        // As with presses, only the last release before an update is kept.
        releasedMask = keyToMask(key);
    }

    /**
     *Update global key state depending on local key state.
     *This is the only method that updates global key state.
     */
    final void updateKeyState ()
    {
        // Masks of the single key pressed and released since the previous update.
        pressedKeys = pressedMask;
        releasedKeys = releasedMask;
        // Adds the press before removing the release, so a key pressed and released in the same
        // frame ends up not held.
        heldKeys |= pressedMask;
        heldKeys &= ~releasedMask;
        pressedMask = 0;
        releasedMask = 0;
    }

    /**
     *Convert a MIDP key to a mask.
     *@param key int key code from MIDP.
     *@return Mask int bit mask corresponding to the key.
     */
    private static int keyToMask (int key)
    {
        // Each code from -7 to -1 shares a bit with its positive counterpart. The digit codes '0'
        // to '9' (48 to 57) map to bits 1 to 512, so '5' gives 32. '*' (42) gives 262144 and '#'
        // (35) gives 524288. Any other code gives 0, which changes no key state.
        switch (key)
        {
        case -7:
        case 7:
            return 65536;
        case -6:
        case 6:
            return 32768;
        case -5:
        case 5:
            return 16384;
        case -4:
        case 4:
            return 8192;
        case -3:
        case 3:
            return 4096;
        case -2:
        case 2:
            return 2048;
        case -1:
        case 1:
            return 1024;
        case 35:
            return 524288;
        case 42:
            return 262144;
        case 48:
            return 1;
        case 49:
            return 2;
        case 50:
            return 4;
        case 51:
            return 8;
        case 52:
            return 16;
        case 53:
            return 32;
        case 54:
            return 64;
        case 55:
            return 128;
        case 56:
            return 256;
        case 57:
            return 512;
        default:
            return 0;
        }
    }

    public static void drawTitleFrame (Graphics g, int type, int y)
    {
        // Draws frame 0 of buttonSqa centred across the screen at the given y.
        buttonSqa.draw(g, 0, screenWidth >> 1, y, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Fills the screen, draws the splash image, then stacks tiles. The count uses integer
     * division: with screenHeight 640 and tileHeight 100, six tiles cover y = 0 to 599, and the
     * last 40 rows show only the splash and fill. tileHeight must not be 0.
     */
    public static void drawBackground (Graphics g, boolean titleOn, boolean greyBarOn)
    {
        g.setColor(0x181d0d);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        // Draw background in repeating tiles
        for (int i = 0; i < screenHeight / tileHeight; i++)
        {
            g.drawImage(tileImage, screenWidth >> 1, i * tileHeight, Graphics.TOP | Graphics.HCENTER);
        }
        if (titleOn)
        {
            drawTitleFrame(g, 0, 23);
        }
    }

    public final void paintPage (Graphics g)
    {

        // Both pages draw the header, zone images and page label. They then retile the band from y
        // = 87 to 197 to clear it for the page's own content, and retile the band from y = 498 to
        // 557 behind the text lines.
        switch (pageIndex)
        {
        case 0:
        {
            drawHeader(g, true);


            drawZoneImages(g);

            largeFont.drawString(g, "1 of 2", screenWidth >> 1, 62, Graphics.HCENTER | Graphics.VCENTER);
            // The clip limits the full tile column to this band; restoring the full clip
            // afterwards keeps later drawing from being cut.
            g.setClip(0, 87, screenWidth, 110);
            for (int i = 0; i < screenHeight / tileHeight; i++)
            {
                g.drawImage(tileImage, screenWidth >> 1, i * tileHeight, Graphics.TOP | Graphics.HCENTER);
            }
            g.setClip(0, 0, screenWidth, screenHeight);

            g.drawImage(stanceImage, screenWidth >> 1, 182, Graphics.BOTTOM | Graphics.HCENTER);



            // Frame 2 of arrowSprite, drawn twice 20 pixels either side of centre, one
            // right-anchored and one left-anchored.
            arrowSprite.draw(
                    g, 2, (screenWidth >> 1) - 20, 177, Graphics.BOTTOM | Graphics.RIGHT);
            arrowSprite.draw(g, 2, (screenWidth >> 1) + 20, 177, Graphics.BOTTOM | Graphics.LEFT, 0);




            largeFont.drawString(g, "tap arrows to move", screenWidth >> 1, 102,
                               Graphics.HCENTER | Graphics.VCENTER);



            g.setClip(0, 498, screenWidth, 60);
            for (int i = 0; i < screenHeight / tileHeight; i++)
            {
                g.drawImage(tileImage, screenWidth >> 1, i * tileHeight, Graphics.TOP | Graphics.HCENTER);
            }
            g.setClip(0, 0, screenWidth, screenHeight);
            // textLines must be set before painting; its lines are drawn centred from y = 513.
            BitmapFont.drawList(g, largeFont, textLines,
                                    15, 15, screenWidth >> 1, 513,
                                    Graphics.TOP | Graphics.HCENTER, 0);
            break;
        }
        case 1:
        {
            drawHeader(g, true);

            drawZoneImages(g);
            largeFont.drawString(g, "2 of 2", screenWidth >> 1, 62, Graphics.HCENTER | Graphics.VCENTER);
            g.setClip(0, 87, screenWidth, 110);
            for (int i = 0; i < screenHeight / tileHeight; i++)
            {
                g.drawImage(tileImage, screenWidth >> 1, i * tileHeight, Graphics.TOP | Graphics.HCENTER);
            }
            g.setClip(0, 0, screenWidth, screenHeight);
            g.drawImage(loftedOffImage, screenWidth >> 1, 115, Graphics.TOP | Graphics.HCENTER);
            largeFont.drawString(g, "for lofted shot", screenWidth >> 1, 102, Graphics.HCENTER | Graphics.VCENTER);



            g.drawImage(shotHintImage, screenWidth >> 1, 300, Graphics.HCENTER | Graphics.VCENTER);


            g.setClip(0, 498, screenWidth, 60);
            for (int i = 0; i < screenHeight / tileHeight; i++)
            {
                g.drawImage(tileImage, screenWidth >> 1, i * tileHeight, Graphics.TOP | Graphics.HCENTER);
            }
            g.setClip(0, 0, screenWidth, screenHeight);

            BitmapFont.drawList(g, largeFont, textLines,
                                    15, 15, screenWidth >> 1, 513,
                                    Graphics.TOP | Graphics.HCENTER, 0);
        }
        }

    }

    /**
     * Draws groundImage at the left and a mirrored copy from mid-screen, which meet cleanly if the
     * image is half the screen wide. The translate by 60 is undone at the end so callers'
     * coordinates stay unchanged. The second groundSqa frame starts where the first ends, using
     * its width.
     */
    private void drawHeader (Graphics g, boolean hasWindow)
    {
        g.drawImage(groundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawRegion(groundImage, 0, 0, groundImage.getWidth(),
                     groundImage.getHeight(),
                     Sprite.TRANS_MIRROR, screenWidth >> 1, 0,
                     Graphics.TOP | Graphics.LEFT);


        g.translate(60, 0);
        groundSqa.draw(g, 1, 0, 75, Graphics.TOP | Graphics.LEFT);
        groundSqa.draw(g, 1, groundSqa.getWidth(1), 75, Graphics.TOP | Graphics.LEFT, 0);
        g.translate(-60, 0);
    }

    private static void drawZoneImages (Graphics g)
    {
        // zonePositions needs at least as many rows as zoneImages has entries (7).
        for (int i = 0; i < zoneImages.length; i++)
        {
            // Each image is placed by its top-left corner at the matching zonePositions row.
            g.drawImage(zoneImages[i], zonePositions[i][0], zonePositions[i][1],
                        Graphics.TOP | Graphics.LEFT);
        }
    }
}
