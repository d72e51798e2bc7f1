/*
 * Runs a cricket batting game as one screen object: setState switches among screen states 17 to
 * 29, update advances the current state once per tick and paint draws it, and the match itself
 * (state 18) is split further into ball phases held in gamePhase. States that need artwork clear
 * loaded and start a thread whose run method builds team-recoloured images and sprites, while
 * update and paint wait on loaded before using them; unloadScreen drops a state's assets when the
 * game leaves it. A delivery goes from phase 0 (waiting) to phase 1 (run-up, shot zones and hit
 * test), then rollShotRuns or the wicket and extra checks choose an outcome phase, and finishBall
 * decides the next ball, the next over, a win or a loss. durationCount, revealStep and
 * frameCounter are reused by many states and phases as countdowns, panel steps and animation pace,
 * so their values only mean something for the state that last set them.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Implements Runnable so that startLoader can build a state's assets on a separate thread; that
 * thread and the drawing code hand over through the loaded flag, which run sets once its pass
 * ends.
 */
public final class CricketScreen extends ScoreScreen implements InputListener, Runnable {
    /**
     * Highlight sprite of the team-selection grid; drawSelectTeam uses frame 0 for plain cells,
     * frame 1 behind the highlighted team and frame 2 over the player's own team while the
     * opponent is being chosen.
     */
    AnimatedSprite selectBgSqa;
    /**
     * Runner images recoloured to the selected team; drawRunner shows frame 0 at the crease and
     * the loss screen shows frame 2, each at its matching runnerX and runnerY entry.
     */
    Image[] runnerFrames;
    /**
     * Positions are in the pitch coordinate space, since every caller draws the runner after
     * translating the graphics by (60, 30).
     */
    private int[] runnerX = {154, 142, 138};
    private int[] runnerY = {153, 144, 141};
    private byte runnerState;
    /**
     * Card behind the runs banner in phase 2, built in run as a 187 x 165 ARGB image and revealed
     * by a clip that grows with cardReveal.
     */
    Image scoreCardImage;
    /**
     * Sprite of the run-count and milestone banners; its frame is picked by lastRuns in phase 2,
     * and frames 4, 6 and 7 by the four, six and wicket screens.
     */
    AnimatedSprite bannerRunsSqa;
    /**
     * Half height of the visible part of the score card; phases 2, 5 and 6 add 5 per update until
     * it is at least 82, so it goes 0, 5, ..., 80, 85 and stops at 85, giving a clip height of 2 *
     * 85 + 2 = 172, taller than the 165-pixel card.
     */
    private int cardReveal;
    /**
     * Footer bar image drawn by drawFooter anchored to the bottom-left corner of the screen.
     */
    Image hudImage;
    /**
     * Yellow marks a ball already bowled in the over and white a ball still to come, in the strip
     * that drawScoreStrip lays out.
     */
    Image yellowBallImage;
    Image whiteBallImage;
    /**
     * Results of the balls of the current over as Byte values: runs (0 or more), -1 for a wicket
     * and -2 for an extra. finishBall replaces it with an empty Vector when an over ends, and
     * drawScoreStrip draws one yellow ball per entry.
     */
    private Vector ballResults = new Vector();
    /**
     * Top of the banner strip; it slides one pixel per update between -40 (hidden above the
     * screen) and 0 (fully shown).
     */
    static int scoreboardY = 0;
    /**
     * Moves in step with scoreboardY; the ball strip is drawn at screenHeight - scoreboardOY, so 0
     * keeps it just below the screen and 40 shows all of its 40 pixels.
     */
    static int scoreboardOY = 0;
    /**
     * Umpire parts sprite; drawUmpire draws the parts listed for the current umpireAnimations
     * frame at offsets from (104, 191).
     */
    AnimatedSprite umpireSqa;
    /**
     * Index into umpireAnimations: 0 is the still pose set by setPhase(0), 1 the wicket signal in
     * phase 3 and 2 the extra signal in phase 7.
     */
    private byte umpireAnim;
    private byte umpireFrame;
    /**
     * Last frame of the current umpire animation; stepUmpireAnim stops there, so the final pose
     * holds until another animation is set.
     */
    private byte umpireLastFrame;
    // per animation, per frame: {sprite frame, x offset, y offset} of each umpire part
    private static int[][][][] umpireAnimations = {{{{0, 0, 0}, {1, 2, 15}, {4, 26, 16}}},
            {{{0, 0, 0}, {1, 2, 15}, {4, 26, 16}}, {{0, 0, 0}, {1, 2, 15}, {4, 26, 16}},
            {{0, 0, 0}, {1, 2, 15}, {4, 26, 16}}, {{0, 0, 0}, {1, 2, 15}, {2, 21, 5}},
            {{0, 0, 0}, {1, 2, 15}, {3, 21, -15}}},
            {{{0, 0, 0}, {1, 2, 15}, {4, 26, 16}}, {{0, 0, 0}, {1, 2, 15}, {4, 26, 16}},
            {{0, 0, 0}, {1, 2, 15}, {4, 26, 16}}, {{0, 0, 0}, {5, -10, 13}, {7, 22, 13}},
            {{0, 0, 0}, {6, -22, 14}, {8, 20, 14}}}};
    // team palettes; row 0 holds the source colours of the sprites
    static int[][] colorList = {{9818367, 5353727, 3833329, 2254038, 938427, 5291007, 1346296, 1269458, 343190, 11728383,
            8054270, 3062271, 15961441, 11160927},
            {16112015, 13745017, 11179091, 9204537, 7493666, 7960953, 5000268, 3551549, 1317149, 16050886, 13813928,
            8614992, 15191949, 12297572},
            {16754601, 15889024, 13190742, 11020090, 9441830, 14120592, 11222618, 9445435, 7208986, 14871528, 12899021,
            12232878, 9612970, 6325378},
            {16746869, 14502194, 12857369, 11212544, 7802880, 5598118, 4084100, 2766426, 1844027, 12138034, 9973033,
            7676448, 16774354, 10659234},
            {7967703, 5401257, 4413842, 3816024, 2697537, 6316694, 4277110, 2240852, 1513249, 6454723, 4546465, 3558532,
            13291743, 9477826},
            {16772688, 16043798, 14857231, 12947456, 11168512, 16777063, 16242944, 12622592, 9793792, 6266367, 4157183,
            17866, 9210367, 5328639},
            {10462191, 6908865, 5921968, 4211361, 2895491, 6777513, 4014747, 2435454, 1843025, 10525147, 7040710,
            4279199, 13616303, 10652510},
            {16754297, 15299126, 13259543, 11484161, 8727809, 16359043, 15425348, 12859933, 9773324, 16312882, 14140955,
            11180813, 16120193, 15055927}};
    /**
     * Fielder images recoloured to the opponent team; the 27 frames cover the highest index, 26,
     * used in fielderFrameSeq.
     */
    Image[] fielderFrames;
    /**
     * Row of fielderFrameSeq and of the matching position tables: 0 and 2 are catches, 1 and 3 are
     * runs, with rows 2 and 3 used when batterShotFlag is set.
     */
    private byte fielderAnimIndex;
    /**
     * frameIndex walks from 0 to maxFrameIndex in stepFielderAnim; paint shows the score card in
     * phase 2 only once the two are equal.
     */
    private byte frameIndex;
    private byte maxFrameIndex;
    /**
     * Ball sprite in the fielding view; frames 0 and 1 are drawn together at the positions from
     * the ballFrame tables.
     */
    AnimatedSprite ballSqa;
    /**
     * Each row is one fielding animation given as fielderFrames indices; the row lengths 6, 11, 8
     * and 13 match the rows of fielderX and fielderY, which give the position of each step.
     */
    private static byte[][] fielderFrameSeq = {{0, 0, 1, 2, 3, 4}, {0, 0, 0, 5, 6, 5, 7, 8, 9, 10, 10},
            {11, 12, 13, 14, 15, 16, 17, 18}, {18, 18, 18, 19, 20, 21, 22, 23, 24, 25, 26, 26, 26}};
    /**
     * Left edge of the fielder for each step of each animation; when ballFlipPose is set
     * drawFielder draws the image mirrored with its right edge at 360 - x instead.
     */
    private byte[][] fielderX;
    /**
     * Top edge of the fielder for each step; these y values are never mirrored.
     */
    private int[][] fielderY;
    /**
     * Position of ball frame 1 for each step of each fielding animation; whether the ball is drawn
     * at all is decided by ballFrame0X alone.
     */
    private int[][] ballFrame1X;
    private int[][] ballFrame1Y;
    /**
     * A -1 in ballFrame0X means no ball is drawn on that step of the animation.
     */
    private int[][] ballFrame0X;
    private int[][] ballFrame0Y;
    /**
     * Top view of the pitch that phase 2 draws below the fielder, with one run marker at each end.
     */
    AnimatedSprite pitchTopViewSqa;
    /**
     * Offset of the run markers along the pitch view; the top marker moves right from (screenWidth
     * >> 1) - 70 while the bottom one moves the other way from (screenWidth >> 1) + 70.
     */
    private int markerX;
    /**
     * Direction of the markers: 2 adds 6 per step and 1 subtracts 6.
     */
    private byte markerDir;
    /**
     * Number of completed end-to-end passes; update keeps moving the markers while this is at most
     * markerPassLimit, which setPhase(2) sets to runs - 1, giving one pass per run.
     */
    private byte markerPasses;
    private byte markerPassLimit;
    /**
     * Offset of each keeper frame, added to the base point (95, 6) and to keeperBaseX and
     * keeperBaseY; rows follow keeperFrameSeq, so each row has the same length as its sequence.
     */
    private byte[][] keeperFrameX;
    private byte[][] keeperFrameY;
    private byte[] keeperBaseX;
    private byte[] keeperBaseY;
    /**
     * Each row is one keeper animation as keeperFrames indices, with lengths 1, 5, 4, 5, 3 and 2;
     * animations 6 and up reuse these rows mirrored.
     */
    private static byte[][] keeperFrameSeq = {{0}, {1, 2, 3, 4, 5}, {4, 8, 6, 7}, {4, 8, 9, 6, 7}, {4, 10, 7}, {4, 11}};
    /**
     * Keeper images recoloured to the opponent team; 12 images cover the highest index, 11, in
     * keeperFrameSeq.
     */
    Image[] keeperFrames;
    private byte keeperAnim;
    private byte keeperFrame;
    private byte keeperLastFrame;
    /**
     * Two shaded images built by loadMenuAssets in the sizes given by panelWidths and
     * panelHeights.
     */
    private Image[] panelImages;
    /**
     * drawTournament uses these widths and heights to place the column dividers and to centre the
     * text of the stage and result columns.
     */
    private int[] panelWidths;
    private int[] panelHeights;
    /**
     * Left edges of the stage, opponent and result columns of the tournament table.
     */
    private int[] panelX;
    /**
     * The four opponents of a tournament in order of play; pickOpponents fills it, and stage
     * (counted from 1) indexes it as stage - 1.
     */
    byte[] selectedOpponents;
    /**
     * When set, phase 1 shows the striker's name banner, but only on the first ball of the match.
     */
    private boolean showTarget;
    /**
     * Stage label for each of the four tournament rows; drawTournament prints rows 0 to stage - 1.
     */
    private String[] stageNames;
    /**
     * Indexed by a stageResults value, so only 0 (lost) and 1 (won) may be used here; -1 means the
     * stage has not been played and prints nothing.
     */
    private String[] resultNames;
    /**
     * Result of each tournament stage: -1 not played (set by pickOpponents), 0 lost and 1 won
     * (both set on the summary screen).
     */
    byte[] stageResults;
    /**
     * Batter on strike, always batterA or batterB; rollShotRuns swaps it after an odd number of
     * runs and finishBall swaps it at the end of each over.
     */
    private batter currentBatter;
    /**
     * batterA stands for players[battingPair[0]] and batterB for players[battingPair[1]];
     * changeBatter keeps this pairing when a new batter comes in.
     */
    private batter batterA;
    private batter batterB;
    /**
     * Starting x of a batter by hand (index 0 or 1); setPhase(0) puts the striker back here before
     * each ball.
     */
    private static int[] batterStartX = {113, 125};
    /**
     * Bowler of the current over; newBowler replaces it at the start of the match and of each
     * later over.
     */
    private bowler_plan bowler;
    /**
     * Index 0 to 7 of the player's team, used for colorList rows, team names in texts[6] and
     * teamImages.
     */
    int selectedTeam;
    /**
     * Index 0 to 7 of the opposing team; the team-selection code keeps it different from
     * selectedTeam.
     */
    int opponentTeam;
    /**
     * True while the player chooses their own team; in modes other than 0, confirming a team
     * clears it so that the same grid then picks the opponent.
     */
    private boolean selectingOwnTeam;
    /**
     * Eleven batting slots filled from the selected team's names in /playernames.txt; battingPair
     * and changeBatter index this array by batting order.
     */
    private player[] players;
    /**
     * One recoloured batter image per team, used by the selection grid, the VS screen and the
     * tournament table.
     */
    private Image[] teamImages;
    /**
     * Frame 9 of the slow bowler strip recoloured for each team, drawn on the VS screen for the
     * opponent.
     */
    private Image[] bowlerImages;
    /**
     * x of the three cheerleaders; cheerY holds their base y, which drawCheerLeaders receives as a
     * parameter.
     */
    private int[] cheerX;
    private int[] cheerY;
    /**
     * Current dance frame, cycling from 0 to cheerLastFrame (12) every second frame and then back
     * to 0.
     */
    private byte cheerFrame;
    private byte cheerLastFrame;
    /**
     * x offset of the dancer image for each frame; cheerOffsetB gives the y offset and
     * cheerOffsetC the x offset of image 13, which is drawn with every dancer. Each of the three
     * arrays has 13 entries, one per dance frame.
     */
    private byte[] cheerOffsetA;
    private byte[] cheerOffsetB;
    private byte[] cheerOffsetC;
    /**
     * Fourteen cheerleader images: 0 to 12 are dance frames and 13 is drawn under each dancer at
     * base y + 74.
     */
    Image[] cheerLeaderImages;
    AnimatedSprite platformSqa;
    /**
     * x of the player's team name on the VS screen; it starts at 400 and moves 20 left per update
     * until it reaches the centre, and taps are ignored until it equals screenWidth >> 1.
     */
    private int vsLeftX;
    /**
     * x of the opponent's name, starting at -40 and moving 20 right per update until it reaches
     * the centre.
     */
    private int vsRightX;
    /**
     * Base {dx, dy} passed to bowler.hitBall for each shot index 0 to 15, with a random spread of
     * 2 either way; shot 3, for example, gives dx between -17 and -13. shotOffsetB replaces it
     * when the lofted button is on.
     */
    private static int[][] shotOffsetA = {{0, 0}, {-10, -2}, {0, 7}, {-15, 4}, {10, -2}, {15, 2}, {-5, 10}, {0, 10},
            {5, 10}, {10, 10}, {0, 0}, {0, 0}, {10, -10}, {-15, 4}, {-5, 10}, {10, 10}};
    private static int[][] shotOffsetB = {{0, 0}, {-7, -7}, {1, 8}, {-20, 0}, {10, -10}, {23, -5}, {-15, 13}, {-5, 15},
            {8, 15}, {20, 10}, {0, 0}, {0, 0}, {10, -10}, {-20, 0}, {-15, 13}, {20, 10}};
    /**
     * Two shaded ARGB images in the sizes of scoreRegionWidths and scoreRegionHeights, built in
     * run.
     */
    private Image[] scoreRegionImages;
    private static int[] scoreRegionWidths = {40, 44};
    private static int[] scoreRegionHeights = {40, 15};
    /**
     * Runs of each batting-order slot over the innings; rollShotRuns adds to it and drawSummary
     * prints it.
     */
    private int[] playerRuns;
    /**
     * Milestone reached by each slot: 0 none, 1 fifty, 2 hundred, so each banner is shown at most
     * once per player.
     */
    private byte[] playerMilestones;
    /**
     * Batting state of each slot: 0 yet to bat, 1 at the crease and 2 out; drawSummary colours
     * each row by it.
     */
    private byte[] playerStatus;
    /**
     * Players' indices of the two batters at the crease; mode 0 starts with 0 and 1, mode 1 takes
     * them from the challenge's wicket count.
     */
    private byte[] battingPair;
    /**
     * Set when the bat meets the ball inside the timing window; when the delivery ends it sends
     * play to rollShotRuns.
     */
    private boolean ballHit;
    /**
     * Set when contact lands exactly on the delivery's hit frame; rollShotRuns then uses its
     * stronger table and clears the flag.
     */
    private boolean bigShot;
    /**
     * Set when a delivery passes the hit window and the delivery is marked to take the wicket; the
     * ball then ends in phase 3 after a short wait.
     */
    private boolean wicketFalls;
    /**
     * Set for a delivery picked from the extra range; that ball ends in phase 7 and is not counted
     * in ballInOver.
     */
    private boolean extraDelivery;
    /**
     * Ball phase inside state 18: 0 waiting to bowl, 1 run-up and delivery, 2 runs, 3 bowled, 4
     * caught, 5 four, 6 six, 7 extra, 8 end-of-over summary.
     */
    private byte gamePhase;
    AnimatedSprite stadiumSqa;
    AnimatedSprite crowdSqa;
    /**
     * Frame of each of the three crowd tiles; toggleCrowd flips every entry every fifth frame, and
     * the {0, 1, 0} start keeps neighbouring tiles out of step.
     */
    private byte[] crowdFrames;
    /**
     * Stumps sprite; drawStumps chooses which of its frames to draw, and where, from stumpsAnim
     * and stumpsFrame.
     */
    AnimatedSprite stumpsSqa;
    /**
     * 0 standing stumps, 1 the falling sequence after a fast delivery and 2 the scattering
     * sequence after a spin delivery.
     */
    private byte stumpsAnim;
    private byte stumpsFrame;
    private byte stumpsLastFrame;
    /**
     * Frame count of each stumps animation, 1, 4 and 4; stumpsLastFrame is one less, so
     * stumpsFrame stays within the four rows of the fall and scatter tables.
     */
    private byte[] stumpsFrameCounts;
    /**
     * Each row is one step of the fall and lists the sprite frames drawn together, with their
     * positions in stumpsFallX and stumpsFallY.
     */
    private byte[][] stumpsFallFrames;
    private byte[][] stumpsFallX;
    private byte[][] stumpsFallY;
    /**
     * Same layout as the fall tables, used for animation 2.
     */
    private byte[][] stumpsScatterFrames;
    private byte[][] stumpsScatterX;
    private byte[][] stumpsScatterY;
    /**
     * Text sprite of the result panel: frame 1 on the win screen, frame 0 on the loss and
     * tournament win screens.
     */
    AnimatedSprite gameOverSqa;
    Image resultPanelImage;
    /**
     * Index into a panel rectangle table; values below 0 act as a delay, because the panel is
     * drawn only when revealStep is above -1. Starting at -5, it takes five steps to reach
     * rectangle 0 and four more to open fully at index 4.
     */
    private int revealStep;
    /**
     * Two arrow images drawn during the run-up at the spots where update tests touches for moving
     * the batter.
     */
    private Image[] moveArrows;
    /**
     * Reveal steps of a panel, each {x, y, width, height}; the last step also sizes resultPanelImage.
     * Table A is used around y 485, table B around y 567 and table C for the wicket banner.
     */
    private static int[][] scoreboardRectsA = {{121, 453, 109, 61}, {123, 448, 105, 80}, {110, 439, 130, 91},
            {71, 427, 209, 115}, {77, 427, 197, 115}};
    private static int[][] scoreboardRectsB = {{96, 555, 109, 41}, {98, 550, 105, 60}, {85, 541, 130, 71},
            {46, 511, 237, 119}, {74, 529, 218, 95}};
    private static int[][] scoreboardRectsC = {{77, 253, 205, 101}, {77, 239, 205, 129}, {77, 227, 205, 155},
            {77, 210, 205, 181}, {77, 219, 205, 164}};
    /**
     * Two poses of the batter celebrating a win, switched by celebrateFrame; runnerCelebrateImages
     * are the matching runner poses.
     */
    Image[] celebrateImages;
    Image[] runnerCelebrateImages;
    /**
     * Alternates between 0 and 1 and indexes both the celebration images and their position
     * tables.
     */
    private byte celebrateFrame;
    private int[] celebrateX;
    private int[] celebrateY;
    private int[] runnerCelebrateX;
    private int[] runnerCelebrateY;
    /**
     * Tournament win images: 0 and 1 are the two winner poses, 2 the trophy, and 3 and 4 stay in
     * fixed places.
     */
    Image[] tournamentImages;
    private int[] winnerX;
    private int[] winnerY;
    private int[] trophyX;
    private int[] trophyY;
    /**
     * Frame of the losing batter's reaction; it runs once from 0 to angryX.length - 1 (six) and
     * holds there.
     */
    private byte angryFrame;
    Image[] angryImages;
    private int[] angryX;
    private int[] angryY;
    /**
     * x of the six fielders walking on before the match; they start to the left of the screen and
     * run reloads the start values each time state 21 loads.
     */
    private int[] fielderEntryX;
    private int[] fielderEntryY;
    /**
     * Current image of each walker; the mixed start values keep the walkers out of step as each
     * cycles from 0 to 5.
     */
    private int[] fielderEntryFrames;
    private Image[] fielderEntryImages;
    /**
     * Same walk as the fielders for the two batsmen, shown after the fielders have left the
     * screen.
     */
    private int[] batsmanEntryX;
    private int[] batsmanEntryY;
    private int[] batsmanEntryFrames;
    private Image[] batsmanEntryImages;
    /**
     * Name typed on the top-score screen, at most 10 lowercase letters.
     */
    private StringBuffer nameBuffer;
    /**
     * While set, phase 0 opens the milestone panel and paint draws it; paint clears it once
     * bonusTimer reaches 0.
     */
    private boolean showBonus;
    /**
     * Frames left for the milestone panel, counted down by paint; rollShotRuns sets it to 40.
     */
    private int bonusTimer;
    /**
     * "50" or "100"; paint chooses which banner frames to draw by comparing against these strings.
     */
    private String bonusText;
    /**
     * Zone number last touched in phase 1 (from zoneIds), or -1 for none; drawPitch shows the
     * pressed image for this zone.
     */
    private int touchedZone;
    private Image pauseKeyImage;
    /**
     * Indexes into texts[3] for the help pages; with pageCount set to 2 the pages cycle through
     * the first two entries.
     */
    private int[] helpPages;
    /**
     * Set by touching the left or right arrow during the run-up; while held the batter steps that
     * way each update, and a drag ending inside that arrow's box clears the flag.
     */
    private boolean dragLeftHeld;
    private boolean dragRightHeld;
    /**
     * Set by touching the lofted button; it turns shots 3, 4, 6 and 9 into their lofted forms 13,
     * 12, 14 and 15, picks shotOffsetB and selects the lofted run tables. setPhase(0) clears it
     * before each ball.
     */
    private boolean loftedShotAvailable;
    /**
     * Makes phase 1 flash the lofted indicator; touching any zone clears it again.
     */
    private boolean selectLofted;
    private Image[] loftedButtonImages;
    /**
     * What the top banner shows: 0 the striker's name and runs, 1 the bowler's arm and style.
     */
    private byte bannerMode;
    /**
     * 0 slides the banner in and then holds it for bannerTimer updates, 1 slides it back out.
     */
    private byte bannerStage;
    private byte bannerTimer;
    /**
     * Set for zones 1 and 4; setPhase then uses fielding animations 3 and 2 instead of 1 and 0.
     */
    private boolean batterShotFlag;
    /**
     * Set for zones 4, 5 and 9, and for zone 8 with a batter of hand 0; drawFielder then mirrors
     * the whole fielding scene.
     */
    private boolean ballFlipPose;
    /** Countdown or stage of the current screen; setState sets it to 0. */
    private int durationCount;
    /** Cursor of the pause menu. */
    private byte menuIndex;
    // the innings
    private int runs;
    /**
     * Reaching 10 ends the innings; changeBatter is the only place that raises it.
     */
    private int wickets;
    /**
     * Runs needed to win; finishBall ends the match with a win once runs reaches it.
     */
    private int target;
    /**
     * Overs in the innings; finishBall ends the match with a loss when oversDone reaches it.
     */
    private int overs;
    private int oversDone;
    /**
     * Index of the last counted ball of the over: -1 before the first ball, 5 after the sixth.
     * Extras do not raise it, so an over with one extra has seven deliveries.
     */
    private int ballInOver;
    /**
     * Counted by phase 7 together with the run it adds to runs.
     */
    private int extras;
    /**
     * Runs of the latest scoring shot; phase 2 also uses it as the bannerRunsSqa frame and as the
     * number of marker passes.
     */
    private int lastRuns;
    /** Zone number of each zonePositions row; row 7 holds the lofted button, not a zone. */
    private static int[] zoneIds = {1, 4, 3, 8, 5, 6, 9, 0};
    /** Image of each zone row by hand; hand 1 swaps the mirrored zones. */
    private static int[][] zoneImageMap = {{0, 1, 2, 3, 4, 5, 6}, {1, 0, 4, 3, 2, 5, 6}};
    /** {x, y} of the 39 x 39 lofted button, centred on zonePositions row 7. */
    private static int[] loftedButtonPos = {243, 456};

    /**
     * Fills the position and frame tables that the animations index; rows of matching tables must
     * keep the same lengths as their frame sequences.
     */
    public CricketScreen(MainCanvas mainCanvas) {
        super(mainCanvas);
        int[][] teamShades = {{1269458, 1346296, 11160927, 15961441, 3054076}, {1317149, 5000268, 12297572, 15191949, 6776679},
                {7208986, 11222618, 12232878, 12899021, 12617879}, {11212544, 14502194, 1317149, 8026746, 14973289},
                {10840382, 12556913, 5329233, 8684676, 13742478}, {16242944, 16777063, 5328639, 9210367, 16711376},
                {145030, 14807, 13329921, 16103753, 3827422}, {12859933, 15425348, 15055927, 16120193, 16752010}};
        // Rows follow fielderFrameSeq, so row 1, for example, has 11 x values for its 11 steps.
        fielderX = new byte[][]{{37, 37, 36, 35, 35, 37}, {10, 10, 10, 12, 14, 12, 25, 42, 42, 42, 42},
                {61, 59, 53, 51, 51, 43, 39, 38}, {26, 26, 26, 28, 25, 28, 12, 19, 25, 29, 29, 29, 29}};
        fielderY = new int[][]{{144, 144, 144, 138, 145, 128}, {151, 151, 151, 158, 184, 158, 155, 141, 155, 151, 151},
                {68, 65, 68, 68, 71, 71, 66, 66}, {16, 16, 16, 30, 42, 31, 20, 20, 20, 20, 18, 18, 18}};
        // Rows are indexed by fielderAnimIndex and frameIndex like the fielder tables.
        ballFrame1X = new int[][]{{-1, 140, 114, 86, -1, -1}, {-1, 201, 151, 99, 60, -1, -1, 96, 133, 188, -1},
                {-1, 234, 144, 89, -1, -1, -1, -1, -1, -1}, {-1, 171, 121, 69, 30, -1, -1, -1, 102, 138, 190, 233, -1}};
        ballFrame1Y = new int[][]{{-1, 53, 85, 116, -1, -1}, {-1, 196, 204, 211, 218, -1, -1, 117, 72, 18, -1},
                {-1, 26, 43, 61, -1, -1, -1, -1, -1, -1}, {-1, 97, 80, 68, 56, -1, -1, -1, 30, 28, 25, 17, -1}};
        ballFrame0X = new int[][]{{-1, 136, 117, 87, -1, -1}, {-1, 201, 151, 99, 60, -1, -1, 94, 130, 186, -1},
                {-1, 6, 95, 150, -1, -1, -1, -1, -1, -1}, {-1, 171, 121, 69, 30, -1, -1, -1, 100, 137, 188, 231, -1}};
        ballFrame0Y = new int[][]{{-1, 201, 211, 220, -1, -1}, {-1, 201, 209, 216, 225, -1, -1, 175, 155, 124, -1},
                {-1, 108, 108, 108, -1, -1, -1, -1, -1, -1}, {-1, 102, 85, 73, 61, -1, -1, -1, 86, 80, 82, 78, -1}};
        // Rows have lengths 1, 5, 4, 5, 3 and 2, the same as the rows of keeperFrameSeq, because
        // drawKeeper indexes both with the same keeperFrame.
        keeperFrameX = new byte[][]{{0}, {0, 0, 0, 0, 1}, {0, 5, 18, 20}, {0, 5, 28, 29, 31}, {0, 6, 16}, {0, 0}};
        keeperFrameY = new byte[][]{{0}, {0, 0, 3, 25, 35}, {0, -9, -19, -22}, {0, -9, -13, -20, -23}, {0, -6, -22}, {0, -35}};
        keeperBaseX = new byte[]{0, 0, 0, 0, 0, 0};
        // Animations 2 to 5 are drawn 25 pixels lower than the standing and catching animations 0
        // and 1.
        keeperBaseY = new byte[]{0, 0, 25, 25, 25, 25};
        panelWidths = new int[]{120, 81};
        panelHeights = new int[]{83, 83};
        // The stage column starts at 18, the opponent column at 140 and the result column at 262.
        panelX = new int[]{18, 140, 262};
        selectedOpponents = new byte[4];
        showTarget = false;
        stageNames = new String[]{"knockout", "quarter", "semi", "final"};
        resultNames = new String[]{"lose", "win"};
        // Starts all 0 until pickOpponents sets every stage to -1 at the start of a tournament.
        stageResults = new byte[4];
        selectingOwnTeam = true;
        cheerX = new int[]{110, 150, 190};
        int[] cheerBaseY = {450, 450, 450};
        cheerY = new int[]{250, 250, 250};
        cheerOffsetA = new byte[]{0, 17, 17, 15, 21, 13, 19, 18, 17, 7, -2, 9, 5};
        cheerOffsetB = new byte[]{0, -2, 7, 1, 6, 11, 9, 0, 0, 4, 11, 10, 9};
        cheerOffsetC = new byte[]{0, 1, 1, 1, 5, 1, 1, 1, 1, 0, 1, 1, 1};
        gamePhase = 0;
        // Neighbouring crowd tiles start on different frames so the crowd does not move as one
        // block.
        crowdFrames = new byte[]{0, 1, 0};
        // Animation 0 has a single frame; 1 and 2 have four, one for each row of their frame
        // tables.
        stumpsFrameCounts = new byte[]{1, 4, 4};
        stumpsFallFrames = new byte[][]{{3, 1, 7, 8}, {4, 2, 7, 8}, {5, 2, 9}, {5, 2, 9}};
        stumpsFallX = new byte[][]{{111, 114, 113, 120}, {103, 117, 113, 119}, {100, 117, 114}, {100, 117, 114}};
        stumpsFallY = new byte[][]{{55, 59, 56, 56}, {54, 59, 63, 62}, {69, 59, 76}, {68, 59, 75}};
        stumpsScatterFrames = new byte[][]{{6, 7, 8}, {6, 7, 8}, {6, 7, 8}, {6, 7, 8}};
        stumpsScatterX = new byte[][]{{112, 113, 118}, {112, 113, 119}, {112, 113, 119}, {112, 111, 119}};
        stumpsScatterY = new byte[][]{{58, 56, 58}, {58, 63, 62}, {58, 73, 72}, {58, 83, 82}};
        revealStep = 0;
        moveArrows = new Image[2];
        celebrateX = new int[]{98, 96};
        celebrateY = new int[]{44, 30};
        runnerCelebrateX = new int[]{134, 141};
        runnerCelebrateY = new int[]{91, 94};
        winnerX = new int[]{100, 100};
        winnerY = new int[]{267, 265};
        trophyX = new int[]{110, 110};
        trophyY = new int[]{246, 243};
        angryX = new int[]{127, 115, 106, 125, 126, 128, 123};
        angryY = new int[]{43, 17, 44, 48, 47, 45, 44};
        // Start values for the walk-on; run writes the same values again each time state 21 loads,
        // so the walk can be played more than once.
        fielderEntryX = new int[]{-115, -120, -80, -55, -60, -40};
        fielderEntryY = new int[]{180, 188, 180, 188, 201, 220};
        fielderEntryFrames = new int[]{3, 2, 5, 1, 4, 0};
        batsmanEntryX = new int[]{-60, -40};
        batsmanEntryY = new int[]{201, 220};
        batsmanEntryFrames = new int[]{2, 0};
        nameBuffer = new StringBuffer();
        showBonus = false;
        // Number of paint frames the milestone panel stays up; rollShotRuns sets it back to 40
        // each time.
        bonusTimer = 40;
        bonusText = "";
        // -1 means no zone is touched, so drawPitch shows every zone unpressed.
        touchedZone = -1;
        helpPages = new int[]{1, 3, 4};
        dragLeftHeld = false;
        dragRightHeld = false;
        loftedShotAvailable = false;
        selectLofted = false;
        batterShotFlag = false;
        ballFlipPose = false;
    }

    /**
     * Switches to a screen and records the previous one in lastState. States that need assets
     * clear loaded and start the loader thread, and paint shows the loading card until
     * it finishes. States 20 and 21 break out of the switch so that they load and also start sound
     * 2 looping.
     */
    public final void setState(byte state) {
        // lastState is how the summary screen (27) later tells a win (22) from a loss (23).
        lastState = screenState;
        screenState = state;
        durationCount = 0;
        switch (screenState) {
            // Entering the match drops the menu artwork before the loader builds the match assets.
            case 17:
                splashImage = null;
                teamImages = null;
                bowlerImages = null;
                selectBgSqa = null;
                startLoader();
                return;
            // Returning to the match needs no loading, since its assets stay loaded while the
            // pause menu is open.
            case 18:
                return;
            case 19:
                // Copies the menu labels so that the volume and vibration values added below do
                // not change the shared texts array.
                labels = new String[texts[5].length];
                System.arraycopy(texts[5], 0, labels, 0, labels.length);
                labels[2] = texts[5][2] + " - " + SoundPlayer.getVolume();
                // vibration is 0 or 1, so it picks one of the two texts at index 17 or 18.
                labels[3] = texts[5][3] + " - " + texts[0][17 + vibration];
                menuIndex = 0;
                return;
            case 20:
                try {
                    selectedTeam = 0;
                    opponentTeam = 0;
                    // A new tournament starts only in mode 0 when none is running: stage 1 and the
                    // run and ball totals that produce the rating all start from zero.
                    if (tournamentActive == 0 && gameMode == 0) {
                        tournamentActive = 1;
                        stage = 1;
                        totalRuns = 0;
                        totalBalls = 0;
                    }
                    // Leaves the switch so that the loader starts and looping sound 2 begins.
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            case 21:
                break;
            case 22:
                // Settings are saved only in tournament mode, which keeps the progress of the
                // tournament.
                if (gameMode == 0) {
                    saveSettings();
                }
                // The bowler is placed on the last frame of animation 25 so that the result screen
                // shows it standing still.
                bowler.setAnimation((byte) 25);
                bowler.frame = bowler_plan.frameCounts[bowler.type] - 1;
                startLoader();
                return;
            case 23:
                if (gameMode == 0) {
                    // A loss ends the tournament, so the next team selection starts a new one.
                    tournamentActive = 0;
                    saveSettings();
                }
                bowler.setAnimation((byte) 25);
                bowler.frame = bowler_plan.frameCounts[bowler.type] - 1;
                startLoader();
                return;
            case 24:
                // Winning the final also ends the tournament.
                tournamentActive = 0;
                startLoader();
                return;
            case 25:
                // Loads on the calling thread, so loaded is false only while the splash image is
                // read.
                loaded = false;
                try {
                    if (splashImage == null) {
                        splashImage = Resources.loadImage("/menu/splash.png");
                    }
                    new AnimatedSprite("elements/teamLogos.sqa");
                    // Both names start off screen, on opposite sides, and update slides them in to
                    // the centre.
                    vsLeftX = 400;
                    vsRightX = -40;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loaded = true;
                // falls through: the VS screen also needs the menu team images
            case 26:
                // Loads the menu artwork on the calling thread and saves the settings; both states
                // 25 and 26 end here.
                loaded = false;
                loadMenuAssets();
                loaded = true;
                saveSettings();
                return;
            case 27:
                return;
            case 28:
                menuIndex = 0;
                // Starts name entry with an empty name, so the save label stays hidden until a
                // letter is typed.
                nameBuffer = new StringBuffer();
                return;
            case 29:
                // Leaving the pause menu for help stops looping sound 2 and wraps the first page
                // to screenWidth - 50; later pages are wrapped to screenWidth - 30 by update.
                SoundPlayer.stop(2);
                pageIndex = 0;
                pageCount = 2;
                textLines = Resources.wrapText(texts[3][helpPages[0]], screenWidth - 50, Resources.font);
                return;
            default:
                return;
        }
        // Only states 20 and 21 reach this point; they load on the thread and start sound 2
        // looping.
        startLoader();
        SoundPlayer.play(2, -1);
    }

    /**
     * Clears loaded before starting the thread, so paint shows the loading card and update state
     * 17 waits until run sets loaded again.
     */
    private void startLoader() {
        loaded = false;
        new Thread(this).start();
    }

    /**
     * Builds the assets of whatever screenState holds when the thread runs; loaded becomes true at
     * the end of the first pass, so the loop body runs once.
     */
    public final void run() {
        while (!loaded) {
            switch (screenState) {
                case 17:
                    {
                        MainCanvas.adPanelImage = null;
                        // Match assets. Each ImageBuilder load must come before its recolor and
                        // getImage calls, since getImage reads the strip last loaded and
                        // recoloured from colorList[0] to the team's row.
                        hudImage = Resources.loadImage("/elements/hud.png");
                        yellowBallImage = Resources.loadImage("/elements/yellowball.png");
                        whiteBallImage = Resources.loadImage("/elements/whiteball.png");
                        // A fresh over starts with no recorded balls.
                        ballResults = new Vector();
                        ImageBuilder imageBuilder = new ImageBuilder();
                        runnerFrames = new Image[runnerX.length];
                        imageBuilder.load("/pitch/runner");
                        imageBuilder.recolor(colorList[0], colorList[selectedTeam], false);
                        for (int i = 0; i < runnerX.length; i++) {
                            runnerFrames[i] = imageBuilder.getImage(i);
                        }
                        runnerState = 0;
                        // Player names come from the selected team's row of the names file; the
                        // batting order is the order of that row.
                        String[][] names = Resources.loadTexts("/playernames.txt");
                        players = new player[11];
                        for (int i = 0; i < names[selectedTeam].length; i++) {
                            players[i] = new player(names[selectedTeam][i]);
                        }
                        // One ARGB value fills an image as wide as the screen and tileHeight tall;
                        // drawing it in a column of tiles shades everything below it.
                        int[] shade = new int[screenWidth * tileHeight];
                        for (int i = 0; i < shade.length; i++) {
                            shade[i] = -1275068416;
                        }
                        tileImage = Image.createRGBImage(shade, screenWidth, tileHeight, true);
                        showBonus = false;
                        playerRuns = new int[11];
                        playerMilestones = new byte[11];
                        playerStatus = new byte[11];
                        for (int i = 0; i < 11; i++) {
                            playerRuns[i] = 0;
                            playerMilestones[i] = 0;
                            playerStatus[i] = 0;
                        }
                        // Mode 0 always opens with players 0 and 1; in mode 1 initGameMode has
                        // already filled battingPair from the challenge before this state is
                        // entered.
                        if (gameMode == 0) {
                            battingPair = new byte[2];
                            battingPair[0] = 0;
                            battingPair[1] = 1;
                        }
                        playerStatus[battingPair[0]] = 1;
                        playerStatus[battingPair[1]] = 1;
                        // Team data must be loaded before the batters are created, and the
                        // opponent's bowling data before newBowler creates the first bowler.
                        batter.loadTeam(selectedTeam);
                        // Each batter starts at the x for its own hand and y 33 in pitch
                        // coordinates.
                        batterA = new batter(batterStartX[players[battingPair[0]].hand], 33, players[battingPair[0]].hand);
                        batterB = new batter(batterStartX[players[battingPair[1]].hand], 33, players[battingPair[1]].hand);
                        currentBatter = batterA;
                        bowler_plan.loadTeam(opponentTeam);
                        newBowler();
                        // Twenty-seven images cover every index in fielderFrameSeq.
                        fielderFrames = new Image[27];
                        imageBuilder.load("/fielding/fielder");
                        imageBuilder.recolor(colorList[0], colorList[opponentTeam], false);
                        for (int i = 0; i < fielderFrames.length; i++) {
                            fielderFrames[i] = imageBuilder.getImage(i);
                        }
                        setFielderAnim((byte) 0);
                        // Twelve images cover every index in keeperFrameSeq.
                        keeperFrames = new Image[12];
                        imageBuilder.load("/keeper/wicketKeeper");
                        imageBuilder.recolor(colorList[0], colorList[opponentTeam], false);
                        for (int i = 0; i < 12; i++) {
                            keeperFrames[i] = imageBuilder.getImage(i);
                        }
                        setKeeperAnim((byte) 0);
                        // Thirteen dance frames plus image 13, which drawCheerLeaders draws under
                        // each dancer.
                        cheerLeaderImages = new Image[14];
                        imageBuilder.load("/elements/cheerLeader");
                        imageBuilder.recolor(colorList[0], colorList[selectedTeam], false);
                        for (int i = 0; i < 14; i++) {
                            cheerLeaderImages[i] = imageBuilder.getImage(i);
                        }
                        resetCheer();
                        scoreRegionImages = new Image[2];
                        // Each region image is filled with one ARGB value across its width times
                        // height pixels.
                        int[] regionShade = new int[scoreRegionWidths[0] * scoreRegionHeights[0]];
                        for (int i = 0; i < regionShade.length; i++) {
                            regionShade[i] = -436207616;
                        }
                        scoreRegionImages[0] = Image.createRGBImage(regionShade, scoreRegionWidths[0], scoreRegionHeights[0], true);
                        int[] regionShade2 = new int[scoreRegionWidths[1] * scoreRegionHeights[1]];
                        for (int i = 0; i < regionShade2.length; i++) {
                            regionShade2[i] = -201326592;
                        }
                        scoreRegionImages[1] = Image.createRGBImage(regionShade2, scoreRegionWidths[1], scoreRegionHeights[1], true);
                        cardReveal = 0;
                        // 30855 is 187 * 165, the size of the card built below.
                        int[] cardShade = new int[30855];
                        for (int i = 0; i < cardShade.length; i++) {
                            cardShade[i] = -1627389952;
                        }
                        scoreCardImage = Image.createRGBImage(cardShade, 187, 165, true);
                        // Phase 0 needs currentBatter and bowler, so it is entered only after both
                        // exist.
                        setPhase((byte) 0);
                        // The first sprite or image that fails to load ends this block; the
                        // exception is dropped and loading still finishes with loaded set.
                        try {
                            new AnimatedSprite("menu/scoreCard.sqa");
                            umpireSqa = new AnimatedSprite("umpire/umpire.sqa");
                            new AnimatedSprite("elements/stars.sqa");
                            stadiumSqa = new AnimatedSprite("elements/stadium.sqa");
                            ballSqa = new AnimatedSprite("fielding/ball.sqa");
                            stumpsSqa = new AnimatedSprite("elements/stumps.sqa");
                            platformSqa = new AnimatedSprite("elements/platform.sqa");
                            groundSqa = new AnimatedSprite("pitch/ground.sqa");
                            groundImage = Resources.loadImage("pitch/ground.png");
                            lineImage = Resources.loadImage("pitch/line.png");
                            strokeDirImage = Resources.loadImage("instructions/stroke_dir.png");
                            Resources.loadImage("instructions/stroke_pitch.png");
                            bannerRunsSqa = new AnimatedSprite("elements/bannerruns.sqa");
                            crowdSqa = new AnimatedSprite("elements/crowd.sqa");
                            pitchTopViewSqa = new AnimatedSprite("pitch/pitchTopView.sqa");
                            pauseKeyImage = Resources.loadImage("/elements/pause_key.png");
                            moveArrows = new Image[2];
                            for (int i = 0; i < moveArrows.length; i++) {
                                moveArrows[i] = Resources.loadImage("/elements/movearrow" + i + ".png");
                            }
                            loftedButtonImages = new Image[2];
                            loftedButtonImages[0] = Resources.loadImage("/elements/loftedBtn0.png");
                            loftedButtonImages[1] = Resources.loadImage("/elements/loftedBtn1.png");
                            // The standing stumps must be set after stumpsSqa is loaded so the
                            // first frame drawn is frame 0.
                            setStumpsAnim((byte) 0);
                        } catch (Exception e) {
                        }
                        break;
                    }
                // Team-selection assets: one recoloured batter image per team and the highlight
                // sprite.
                case 20:
                    {
                        ImageBuilder imageBuilder = new ImageBuilder();
                        teamImages = new Image[8];
                        for (int i = 0; i < 8; i++) {
                            imageBuilder.load("/batting/ready");
                            imageBuilder.recolor(colorList[0], colorList[i], false);
                            teamImages[i] = imageBuilder.getImage(0);
                        }
                        try {
                            selectBgSqa = new AnimatedSprite("elements/selectBg.sqa");
                        } catch (Exception e) {
                        }
                        break;
                    }
                case 21:
                    {
                        // Walk-on assets: fielders recoloured to the opponent's colours and
                        // batsmen to the player's.
                        ImageBuilder imageBuilder = new ImageBuilder();
                        fielderEntryImages = new Image[6];
                        for (int i = 0; i < 6; i++) {
                            imageBuilder.load("/elements/fielderEntry");
                            imageBuilder.recolor(colorList[0], colorList[opponentTeam], false);
                            fielderEntryImages[i] = imageBuilder.getImage(i);
                        }
                        batsmanEntryImages = new Image[6];
                        for (int i = 0; i < 6; i++) {
                            imageBuilder.load("/elements/batsmanEntry");
                            imageBuilder.recolor(colorList[0], colorList[selectedTeam], false);
                            batsmanEntryImages[i] = imageBuilder.getImage(i);
                            System.out.println("Dev1");
                        }
                        try {
                            stadiumSqa = new AnimatedSprite("elements/stadium.sqa");
                            crowdSqa = new AnimatedSprite("elements/crowd.sqa");
                            platformSqa = new AnimatedSprite("elements/platform.sqa");
                            groundSqa = new AnimatedSprite("pitch/ground.sqa");
                            groundImage = Resources.loadImage("pitch/ground.png");
                        } catch (Exception e) {
                        }
                        cheerLeaderImages = new Image[14];
                        imageBuilder.load("/elements/cheerLeader");
                        imageBuilder.recolor(colorList[0], colorList[selectedTeam], false);
                        for (int i = 0; i < 14; i++) {
                            cheerLeaderImages[i] = imageBuilder.getImage(i);
                        }
                        // The dance restarts from its first frame each time this state loads.
                        cheerFrame = 0;
                        cheerLastFrame = (byte) (cheerOffsetA.length - 1);
                        // Walker positions are set back to their start values so the walk-on
                        // begins off screen again.
                        fielderEntryX = new int[]{-115, -120, -80, -55, -60, -40};
                        fielderEntryY = new int[]{180, 188, 180, 188, 201, 220};
                        batsmanEntryX = new int[]{-60, -40};
                        batsmanEntryY = new int[]{201, 220};
                        batsmanEntryFrames = new int[]{2, 0};
                        break;
                    }
                case 22:
                    {
                        System.out.println("running GAME_SCREEN_MATCH_LOSE");
                        // Win screen assets; keeperFrames and umpireSqa are loaded again because
                        // the match's unloadScreen(17) dropped the match assets and this screen
                        // shows the keeper and the umpire.
                        ImageBuilder imageBuilder = new ImageBuilder();
                        celebrateImages = new Image[2];
                        imageBuilder.load("/elements/batsmenCelebrate");
                        imageBuilder.recolor(colorList[0], colorList[selectedTeam], false);
                        for (int i = 0; i < 2; i++) {
                            celebrateImages[i] = imageBuilder.getImage(i);
                        }
                        runnerCelebrateImages = new Image[2];
                        imageBuilder.load("/elements/runnerCelebrate");
                        imageBuilder.recolor(colorList[0], colorList[selectedTeam], false);
                        for (int i = 0; i < 2; i++) {
                            runnerCelebrateImages[i] = imageBuilder.getImage(i);
                        }
                        keeperFrames = new Image[12];
                        imageBuilder.load("/keeper/wicketKeeper");
                        imageBuilder.recolor(colorList[0], colorList[opponentTeam], false);
                        for (int i = 0; i < 12; i++) {
                            keeperFrames[i] = imageBuilder.getImage(i);
                        }
                        setKeeperAnim((byte) 0);
                        setUmpireAnim((byte) 0);
                        celebrateFrame = 0;
                        // The panel waits for durationCount to count down from 10 before
                        // revealStep starts to rise.
                        durationCount = 10;
                        try {
                            gameOverSqa = new AnimatedSprite("elements/textgameover.sqa");
                            groundSqa = new AnimatedSprite("pitch/ground.sqa");
                            groundImage = Resources.loadImage("pitch/ground.png");
                            lineImage = Resources.loadImage("pitch/line.png");
                            strokeDirImage = Resources.loadImage("instructions/stroke_dir.png");
                            Resources.loadImage("instructions/stroke_pitch.png");
                            stumpsSqa = new AnimatedSprite("elements/stumps.sqa");
                            umpireSqa = new AnimatedSprite("umpire/umpire.sqa");
                            int length = scoreboardRectsA.length;
                            // resultPanelImage is sized to the last and largest reveal rectangle.
                            int[] panelShade = new int[scoreboardRectsA[length - 1][2] * scoreboardRectsA[length - 1][3]];
                            for (int i = 0; i < panelShade.length; i++) {
                                panelShade[i] = -1356058854;
                            }
                            resultPanelImage = Image.createRGBImage(panelShade, scoreboardRectsA[length - 1][2], scoreboardRectsA[length - 1][3], true);
                            // revealStep starts at -5, so the panel appears five steps after the
                            // countdown ends.
                            revealStep = -5;
                        } catch (Exception e) {
                        }
                        setStumpsAnim((byte) 0);
                        break;
                    }
                case 23:
                    {
                        System.out.println("running GAME_SCREEN_MATCH_LOSE");
                        // Loss screen assets: the batter's reaction frames, the keeper, the umpire
                        // and a result panel sized like the win screen's.
                        ImageBuilder imageBuilder = new ImageBuilder();
                        angryImages = new Image[angryX.length];
                        imageBuilder.load("/elements/batsmanAngry");
                        imageBuilder.recolor(colorList[0], colorList[selectedTeam], false);
                        for (int i = 0; i < angryX.length; i++) {
                            angryImages[i] = imageBuilder.getImage(i);
                        }
                        keeperFrames = new Image[12];
                        imageBuilder.load("/keeper/wicketKeeper");
                        imageBuilder.recolor(colorList[0], colorList[opponentTeam], false);
                        for (int i = 0; i < 12; i++) {
                            keeperFrames[i] = imageBuilder.getImage(i);
                        }
                        setKeeperAnim((byte) 0);
                        setUmpireAnim((byte) 0);
                        angryFrame = 0;
                        try {
                            gameOverSqa = new AnimatedSprite("elements/textgameover.sqa");
                            groundSqa = new AnimatedSprite("pitch/ground.sqa");
                            groundImage = Resources.loadImage("pitch/ground.png");
                            lineImage = Resources.loadImage("pitch/line.png");
                            stumpsSqa = new AnimatedSprite("elements/stumps.sqa");
                            umpireSqa = new AnimatedSprite("umpire/umpire.sqa");
                            int length = scoreboardRectsA.length;
                            int[] panelShade = new int[scoreboardRectsA[length - 1][2] * scoreboardRectsA[length - 1][3]];
                            for (int i = 0; i < panelShade.length; i++) {
                                // The same panel size as on the win screen, filled with a
                                // different ARGB value.
                                panelShade[i] = -8450291;
                            }
                            resultPanelImage = Image.createRGBImage(panelShade, scoreboardRectsA[length - 1][2], scoreboardRectsA[length - 1][3], true);
                            revealStep = -5;
                        } catch (Exception e) {
                        }
                        setStumpsAnim((byte) 0);
                        break;
                    }
                case 24:
                    {
                        // Progress is saved before the tournament win artwork loads.
                        saveSettings();
                        ImageBuilder imageBuilder = new ImageBuilder();
                        tournamentImages = new Image[5];
                        imageBuilder.load("/elements/tournamentWin");
                        imageBuilder.recolor(colorList[0], colorList[selectedTeam], false);
                        for (int i = 0; i < 5; i++) {
                            tournamentImages[i] = imageBuilder.getImage(i);
                        }
                        try {
                            stadiumSqa = new AnimatedSprite("elements/stadium.sqa");
                            crowdSqa = new AnimatedSprite("elements/crowd.sqa");
                            groundSqa = new AnimatedSprite("pitch/ground.sqa");
                            groundImage = Resources.loadImage("pitch/ground.png");
                            lineImage = Resources.loadImage("pitch/line.png");
                            strokeDirImage = Resources.loadImage("instructions/stroke_dir.png");
                            Resources.loadImage("instructions/stroke_pitch.png");
                            platformSqa = new AnimatedSprite("elements/platform.sqa");
                            gameOverSqa = new AnimatedSprite("elements/texttournamentwin.sqa");
                            // This panel uses table B, drawn around y 567, so the image takes the
                            // size of that table's last rectangle.
                            int length = scoreboardRectsB.length;
                            int[] panelShade = new int[scoreboardRectsB[length - 1][2] * scoreboardRectsB[length - 1][3]];
                            for (int i = 0; i < panelShade.length; i++) {
                                panelShade[i] = -1356058854;
                            }
                            resultPanelImage = Image.createRGBImage(panelShade, scoreboardRectsB[length - 1][2], scoreboardRectsB[length - 1][3], true);
                            revealStep = -5;
                        } catch (Exception e) {
                        }
                        celebrateFrame = 0;
                        // As on the win screen, the panel reveal waits for a 10-step countdown.
                        durationCount = 10;
                        cheerLeaderImages = new Image[14];
                        imageBuilder.load("/elements/cheerLeader");
                        imageBuilder.recolor(colorList[0], colorList[selectedTeam], false);
                        for (int i = 0; i < 14; i++) {
                            cheerLeaderImages[i] = imageBuilder.getImage(i);
                        }
                        cheerFrame = 0;
                        cheerLastFrame = (byte) (cheerOffsetA.length - 1);
                        break;
                    }
                default:
                    break;
            }
            // Marks the pass as done, which also ends the loop.
            loaded = true;
        }
    }

    /**
     * Drops the references to a state's assets so the memory can be collected; the match keeps
     * some of the same fields, so callers unload a state only when leaving it.
     */
    private void unloadScreen(byte state) {
        switch (state) {
            case 17:
                hudImage = null;
                yellowBallImage = null;
                whiteBallImage = null;
                ballResults = null;
                fielderFrames = null;
                platformSqa = null;
                cheerLeaderImages = null;
                scoreCardImage = null;
                stadiumSqa = null;
                ballSqa = null;
                bannerRunsSqa = null;
                crowdSqa = null;
                pitchTopViewSqa = null;
                loftedButtonImages = null;
                break;
            case 20:
                teamImages = null;
                selectBgSqa = null;
                break;
            case 21:
                fielderEntryImages = null;
                batsmanEntryImages = null;
                stadiumSqa = null;
                crowdSqa = null;
                platformSqa = null;
                cheerLeaderImages = null;
                break;
            case 22:
                celebrateImages = null;
                runnerCelebrateImages = null;
                keeperFrames = null;
                umpireSqa = null;
                gameOverSqa = null;
                resultPanelImage = null;
                break;
            case 23:
                angryImages = null;
                keeperFrames = null;
                umpireSqa = null;
                gameOverSqa = null;
                resultPanelImage = null;
                break;
            case 24:
                tournamentImages = null;
                stadiumSqa = null;
                crowdSqa = null;
                gameOverSqa = null;
                resultPanelImage = null;
                platformSqa = null;
                cheerLeaderImages = null;
                break;
            default:
                break;
        }
        // Asks the VM to collect the dropped assets now.
        System.gc();
    }

    /**
     * Reads the input state once, then runs the logic of the current screen; bit masks such as
     * 0x4020 test pressedKeys, heldKeys and releasedKeys as refreshed by updateKeyState.
     */
    public final void update() {
        commitPointerState();
        updateKeyState();
        switch (screenState) {
            case 17:
                // Waits on the loader thread and enters the match once run has set loaded.
                if (loaded) {
                    setState((byte) 18);
                }
                return;
            case 18:
                // The pause box at (3, 26) matches where pauseKeyImage is drawn by drawScoreStrip
                // and in phase 1.
                if ((pressedKeys & 0x8000) != 0 || hitsArea(3, 26, pauseKeyImage.getWidth(), pauseKeyImage.getHeight())) {
                    setState((byte) 19);
                    return;
                }
                switch (gamePhase) {
                    case 0:
                        {
                            // Until a start press or any touch, a held key steps the batter each
                            // update: the 0x1010 key alternates shot 0 and 10, while the 0x2040
                            // key goes from 0 to 10 to 1 and then stays at 1.
                            if ((pressedKeys & 0x4020) == 0 && !hitsArea(0, 0, screenWidth, screenHeight)) {
                                if ((heldKeys & 0x1010) != 0) {
                                    if (currentBatter.shot == 0) {
                                        currentBatter.setShot(10);
                                    } else if (currentBatter.shot == 10) {
                                        currentBatter.setShot((byte) 0);
                                    }
                                } else if ((heldKeys & 0x2040) != 0) {
                                    if (currentBatter.shot == 0) {
                                        currentBatter.setShot(10);
                                    } else if (currentBatter.shot == 10) {
                                        currentBatter.setShot((byte) 1);
                                    }
                                }
                            } else {
                                // A start press or touch bowls the next ball: the bowler type
                                // decides which range of delivery indices can be chosen.
                                showBonus = false;
                                if (ballInOver == -1 && oversDone == 0) {
                                    showTarget = true;
                                } else {
                                    showTarget = false;
                                }
                                extraDelivery = false;
                                byte delivery = 0;
                                // one delivery in roughly twenty is an extra, never the first ball of an over
                                if (bowler.type == 0 && bowler.spinType == 0) {
                                    int roll = Resources.randomInt(0, 20, true);
                                    // On the first ball of an over a roll of 5 is turned into 4,
                                    // so that ball is never an extra.
                                    if (ballInOver == -1 && roll == 5) {
                                        roll = 4;
                                    }
                                    if (roll == 5) {
                                        delivery = 22;
                                        extraDelivery = true;
                                    } else {
                                        delivery = (byte) Resources.randomInt(0, 5, true);
                                    }
                                } else if (bowler.type == 0 && bowler.spinType == 1) {
                                    int roll = Resources.randomInt(0, 20, true);
                                    if (ballInOver == -1 && roll == 5) {
                                        roll = 4;
                                    }
                                    if (roll == 5) {
                                        delivery = 23;
                                        extraDelivery = true;
                                    } else {
                                        delivery = (byte) Resources.randomInt(6, 11, true);
                                    }
                                } else if (bowler.type == 1) {
                                    int roll = Resources.randomInt(0, 20, true);
                                    if (ballInOver == -1 && roll == 5) {
                                        roll = 4;
                                    }
                                    if (roll == 5) {
                                        delivery = 24;
                                        extraDelivery = true;
                                    } else {
                                        delivery = (byte) Resources.randomInt(12, 21, true);
                                    }
                                }
                                bowler.setAnimation(delivery);
                                // The batter goes back to the ready shot before the run-up begins.
                                currentBatter.setShot(0);
                                setPhase((byte) 1);
                            }
                            // Releasing either key returns the batter to the ready shot.
                            if ((releasedKeys & 0x2040) != 0 || (releasedKeys & 0x1010) != 0) {
                                currentBatter.setShot(0);
                            }
                            currentBatter.update();
                            // slide the name banners in, hold them, then slide them out
                            if (ballInOver == -1 && oversDone == 0) {
                                if (bannerMode == 0) {
                                    if (bannerStage == 0) {
                                        if (scoreboardY < 0) {
                                            scoreboardY++;
                                            scoreboardOY++;
                                        } else if (bannerTimer > 0) {
                                            bannerTimer--;
                                        } else {
                                            bannerStage = 1;
                                            bannerTimer = 10;
                                        }
                                    } else if (bannerStage == 1) {
                                        if (scoreboardY > -40) {
                                            scoreboardY--;
                                            scoreboardOY--;
                                        } else {
                                            // The bowler's description comes next, starting hidden
                                            // at -40, with the bottom strip hidden again.
                                            bannerMode = 1;
                                            bannerStage = 0;
                                            scoreboardY = -40;
                                            scoreboardOY = 0;
                                        }
                                    }
                                } else if (bannerMode == 1) {
                                    if (bannerStage == 0) {
                                        if (scoreboardY < 0) {
                                            scoreboardY++;
                                            scoreboardOY++;
                                        } else if (bannerTimer > 0) {
                                            bannerTimer--;
                                        } else {
                                            bannerStage = 1;
                                            bannerTimer = 10;
                                        }
                                    } else if (bannerStage == 1 && scoreboardY > -40) {
                                        scoreboardY--;
                                        scoreboardOY--;
                                    }
                                }
                            } else if (ballInOver == -1) {
                                if (bannerMode == 0) {
                                    if (bannerStage == 0) {
                                        if (scoreboardY < 0) {
                                            scoreboardY++;
                                            scoreboardOY++;
                                        } else if (bannerTimer > 0) {
                                            bannerTimer--;
                                        } else {
                                            bannerStage = 1;
                                            bannerTimer = 10;
                                        }
                                    } else if (bannerStage == 1) {
                                        if (scoreboardY > -40) {
                                            scoreboardY--;
                                            scoreboardOY--;
                                        } else {
                                            bannerMode = 1;
                                            bannerStage = 0;
                                            scoreboardY = -40;
                                            scoreboardOY = 0;
                                        }
                                    }
                                } else if (bannerMode == 1) {
                                    if (bannerStage == 0) {
                                        if (scoreboardY < 0) {
                                            scoreboardY++;
                                            scoreboardOY++;
                                        } else if (bannerTimer > 0) {
                                            bannerTimer--;
                                        } else {
                                            bannerStage = 1;
                                            bannerTimer = 10;
                                        }
                                    } else if (bannerStage == 1 && scoreboardY > -40) {
                                        scoreboardY--;
                                        scoreboardOY--;
                                    }
                                }
                            } else if (bannerStage == 0) {
                                if (scoreboardY < 0) {
                                    scoreboardY++;
                                    scoreboardOY++;
                                } else if (bannerTimer > 0) {
                                    bannerTimer--;
                                } else {
                                    bannerStage = 1;
                                    bannerTimer = 10;
                                }
                            } else if (bannerStage == 1 && gamePhase == 1) {
                                if (scoreboardY > -40) {
                                    scoreboardY--;
                                    scoreboardOY--;
                                } else {
                                    bannerMode = 1;
                                    bannerStage = 0;
                                    scoreboardY = -40;
                                }
                            }
                            stepKeeperAnim();
                            // The milestone panel opens one rectangle every second frame while
                            // showBonus is set, stopping at the last rectangle of table A.
                            if (showBonus && frameCounter % 2 == 0 && revealStep < scoreboardRectsA.length - 1) {
                                revealStep++;
                            }
                            // Both flags are cleared on every idle update, so they only describe
                            // the zone touched during the coming delivery.
                            batterShotFlag = false;
                            ballFlipPose = false;
                            return;
                        }
                    case 1:
                        // At run-up stage 0 or below, touches choose shots; while the run-up is
                        // above 0 the arrows move the batter instead.
                        if (bowler.runUpStage <= 0) {
                            // A leftover stepping shot (10) is cancelled so the batter is ready to
                            // take a zone shot.
                            if (currentBatter.shot == 10) {
                                currentBatter.setShot(0);
                                dragLeftHeld = false;
                                dragRightHeld = false;
                            }
                            if (hitsArea(loftedButtonPos[0], loftedButtonPos[1], 39, 39)) {
                                loftedShotAvailable = true;
                                selectLofted = true;
                            }
                            // Each zone is a 58 x 58 box from zonePositions and the first match
                            // wins; row 7 gives zone 0, which matches none of the zone cases
                            // below.
                            touchedZone = -1;
                            for (int i = 0; i < zonePositions.length; i++) {
                                if (hitsArea(zonePositions[i][0], zonePositions[i][1], 58, 58)) {
                                    touchedZone = zoneIds[i];
                                    break;
                                }
                            }
                            // A shot is taken only while the batter is ready (shot 0) and the
                            // run-up is at exactly stage 0. Hand 1 mirrors the zones: 1 and 4, 3
                            // and 5, 6 and 9 swap shots and 8 stays the same, and with the lofted
                            // button on shots 4, 3, 6 and 9 become 12, 13, 14 and 15.
                            if (touchedZone == 1) {
                                if (currentBatter.shot == 0 && bowler.runUpStage == 0) {
                                    batterShotFlag = true;
                                    selectLofted = false;
                                    if (currentBatter.hand == 0) {
                                        currentBatter.setShot(1);
                                    } else if (currentBatter.hand == 1) {
                                        if (loftedShotAvailable) {
                                            currentBatter.setShot(12);
                                        } else {
                                            currentBatter.setShot(4);
                                        }
                                    }
                                }
                            } else if (touchedZone == 4) {
                                if (currentBatter.shot == 0 && bowler.runUpStage == 0) {
                                    selectLofted = false;
                                    batterShotFlag = true;
                                    ballFlipPose = true;
                                    if (currentBatter.hand == 0) {
                                        if (loftedShotAvailable) {
                                            currentBatter.setShot(12);
                                        } else {
                                            currentBatter.setShot(4);
                                        }
                                    } else if (currentBatter.hand == 1) {
                                        currentBatter.setShot(1);
                                    }
                                }
                            } else if (touchedZone == 3) {
                                if (currentBatter.shot == 0 && bowler.runUpStage == 0) {
                                    selectLofted = false;
                                    if (currentBatter.hand == 0) {
                                        if (loftedShotAvailable) {
                                            currentBatter.setShot(13);
                                        } else {
                                            currentBatter.setShot(3);
                                        }
                                    } else if (currentBatter.hand == 1) {
                                        currentBatter.setShot(5);
                                    }
                                }
                            } else if (touchedZone == 5) {
                                if (currentBatter.shot == 0 && bowler.runUpStage == 0) {
                                    selectLofted = false;
                                    ballFlipPose = true;
                                    if (currentBatter.hand == 0) {
                                        currentBatter.setShot(5);
                                    } else if (currentBatter.hand == 1) {
                                        if (loftedShotAvailable) {
                                            currentBatter.setShot(13);
                                        } else {
                                            currentBatter.setShot(3);
                                        }
                                    }
                                }
                            } else if (touchedZone == 6) {
                                if (currentBatter.shot == 0 && bowler.runUpStage == 0) {
                                    selectLofted = false;
                                    if (currentBatter.hand == 0) {
                                        if (loftedShotAvailable) {
                                            currentBatter.setShot(14);
                                        } else {
                                            currentBatter.setShot(6);
                                        }
                                    } else if (currentBatter.hand == 1) {
                                        if (loftedShotAvailable) {
                                            currentBatter.setShot(15);
                                        } else {
                                            currentBatter.setShot(9);
                                        }
                                    }
                                }
                            } else if (touchedZone == 8) {
                                if (currentBatter.shot == 0 && bowler.runUpStage == 0) {
                                    selectLofted = false;
                                    currentBatter.setShot(8);
                                    if (currentBatter.hand == 0) {
                                        ballFlipPose = true;
                                    }
                                }
                            } else if (touchedZone == 9 && currentBatter.shot == 0 && bowler.runUpStage == 0) {
                                selectLofted = false;
                                ballFlipPose = true;
                                if (currentBatter.hand == 0) {
                                    if (loftedShotAvailable) {
                                        currentBatter.setShot(15);
                                    } else {
                                        currentBatter.setShot(9);
                                    }
                                } else if (currentBatter.hand == 1) {
                                    if (loftedShotAvailable) {
                                        currentBatter.setShot(14);
                                    } else {
                                        currentBatter.setShot(6);
                                    }
                                }
                            }
                        } else {
                            // During the run-up, the two arrow boxes match where moveArrows are
                            // drawn, at (74, 87) and (221, 87). Moving either the boxes or the
                            // images means moving the other too.
                            if (hitsArea(74, 87, 65, 48)) {
                                // Holding starts on a touch inside an arrow box and stays on until
                                // a drag into that box ends it.
                                dragLeftHeld = true;
                            } else if (hitsArea(221, 87, 65, 48)) {
                                dragRightHeld = true;
                            }
                            // A drag reported in an arrow box stops the movement and returns the
                            // batter to the ready shot.
                            if (isDragInArea(74, 87, 65, 48)) {
                                currentBatter.setShot(0);
                                dragLeftHeld = false;
                            } else if (isDragInArea(221, 87, 65, 48)) {
                                currentBatter.setShot(0);
                                dragRightHeld = false;
                            }
                            // While an arrow is held the batter steps like the held keys in phase
                            // 0: left alternates shots 0 and 10, right goes from 0 to 10 to 1.
                            if (dragLeftHeld) {
                                if (currentBatter.shot == 0) {
                                    currentBatter.setShot(10);
                                } else if (currentBatter.shot == 10) {
                                    currentBatter.setShot((byte) 0);
                                }
                            } else if (dragRightHeld) {
                                if (currentBatter.shot == 0) {
                                    currentBatter.setShot(10);
                                } else if (currentBatter.shot == 10) {
                                    currentBatter.setShot((byte) 1);
                                }
                            }
                            // The lofted button can also be switched on during the run-up.
                            if (hitsArea(loftedButtonPos[0], loftedButtonPos[1], 39, 39)) {
                                loftedShotAvailable = true;
                                selectLofted = true;
                                System.out.println("Lofted Shot Enabled.1");
                            }
                        }
                        currentBatter.update();
                        // Once the run-up reaches stage 0, the banner slides up and out one pixel
                        // per update.
                        if (bowler.runUpStage == 0 && scoreboardY > -40) {
                            scoreboardY--;
                            scoreboardOY--;
                        }
                        // The keeper starts to crouch at run-up stage 4.
                        if (bowler.runUpStage == 4) {
                            setKeeperAnim((byte) 1);
                        }
                        // Four frames before the delivery's animation ends, the keeper switches to
                        // the animation in column 7 of the delivery; the guard stops setKeeperAnim
                        // from restarting it on every later update.
                        if (bowler.ball.anim.getFrame() == bowler.ball.anim.getFrameCount() - 4
                                && keeperAnim != (byte) bowler_plan.deliveries[bowler.ball.delivery][7]) {
                            setKeeperAnim((byte) bowler_plan.deliveries[bowler.ball.delivery][7]);
                        }
                        bowler.update();
                        // Ball state 3 means the delivery is over, so the outcome decided during
                        // it is applied here.
                        if (bowler.ballState == 3) {
                            if (ballHit) {
                                // A hit ball always counts as a legal ball, then its runs decide
                                // whether it is a dot ball or an outcome phase.
                                ballInOver++;
                                totalBalls++;
                                byte result;
                                if ((result = (byte) rollShotRuns(currentBatter.shot)) == 0) {
                                    ballResults.addElement(new Byte((byte) 0));
                                    finishBall();
                                } else {
                                    setPhase(result);
                                }
                            } else if (wicketFalls) {
                                // A bowled ball waits 8 updates with the stumps falling before
                                // phase 3 starts and the ball is counted.
                                if (durationCount > 0) {
                                    durationCount--;
                                } else {
                                    ballInOver++;
                                    totalBalls++;
                                    setPhase((byte) 3);
                                }
                            } else if (extraDelivery) {
                                // An extra goes to phase 7 without counting a ball, so the over
                                // gets one more delivery.
                                setPhase((byte) 7);
                            } else if (durationCount > 0) {
                                durationCount--;
                            } else {
                                ballInOver++;
                                totalBalls++;
                                ballResults.addElement(new Byte((byte) 0));
                                finishBall();
                            }
                            bowler.ball.reset();
                        } else if (bowler.ballState == 1 && !ballHit) {
                            // frames of the delivery in which the ball can be hit; fewer on harder levels
                            int hitFrame = bowler_plan.deliveries[bowler.ball.delivery][2];
                            // With a hit frame of 7, difficulty 0 accepts ball frames 5, 6 and 7,
                            // difficulty 1 frames 6 and 7, and difficulty 2 only frame 7.
                            int earlyFrame = hitFrame - 1;
                            int earliestFrame = hitFrame - 2;
                            if (difficulty == 1) {
                                earliestFrame = -1;
                            } else if (difficulty == 2) {
                                earliestFrame = -1;
                                earlyFrame = -1;
                            }
                            if (bowler.ball.anim.getFrame() != hitFrame && bowler.ball.anim.getFrame() != earlyFrame
                                    && bowler.ball.anim.getFrame() != earliestFrame) {
                                // The frame just after the hit frame decides a missed legal ball:
                                // column 6 of the delivery set to 1 takes the wicket, anything
                                // else is a plain miss.
                                if (bowler.ball.anim.getFrame() == bowler_plan.deliveries[bowler.ball.delivery][2] + 1 && !extraDelivery) {
                                    if (bowler_plan.deliveries[bowler.ball.delivery][6] == 1) {
                                        wicketFalls = true;
                                        ballHit = false;
                                        extraDelivery = false;
                                        bigShot = false;
                                        durationCount = 8;
                                        // Spin deliveries (type 0) scatter the stumps and fast
                                        // ones (type 1) knock them over.
                                        if (bowler.type == 0) {
                                            setStumpsAnim((byte) 2);
                                        } else if (bowler.type == 1) {
                                            setStumpsAnim((byte) 1);
                                        }
                                        bowler.ballState = 3;
                                    } else {
                                        wicketFalls = false;
                                        ballHit = false;
                                        extraDelivery = false;
                                        bigShot = false;
                                        durationCount = 40;
                                        bowler.ballState = 3;
                                    }
                                }
                            } else if (currentBatter.frame == batter.shotTable[currentBatter.shot][4]) {
                                int left = currentBatter.boundsX();
                                int top = currentBatter.boundsY();
                                int width = currentBatter.boundsWidth();
                                int height = currentBatter.boundsHeight();
                                // On difficulty 0 the batter's box grows by 2 pixels on each side
                                // and 4 pixels at the top and bottom.
                                if (difficulty == 0) {
                                    left = currentBatter.boundsX() - 2;
                                    top = currentBatter.boundsY() - 4;
                                    width = currentBatter.boundsWidth() + 4;
                                    height = currentBatter.boundsHeight() + 8;
                                }
                                // The ball is tested as a 5 x 5 box at its position plus the
                                // offset in columns 0 and 1 of its delivery.
                                if (Resources.hitTest(left, top, width, height,
                                        bowler.ball.x + bowler_plan.deliveries[bowler.ball.delivery][0],
                                        bowler.ball.y + bowler_plan.deliveries[bowler.ball.delivery][1], 5, 5)) {
                                    int dx = Resources.randomInt(shotOffsetA[currentBatter.shot][0] - 2, shotOffsetA[currentBatter.shot][0] + 2, false);
                                    int dy = Resources.randomInt(shotOffsetA[currentBatter.shot][1] - 2, shotOffsetA[currentBatter.shot][1] + 2, false);
                                    if (loftedShotAvailable) {
                                        dx = Resources.randomInt(shotOffsetB[currentBatter.shot][0] - 2, shotOffsetB[currentBatter.shot][0] + 2, false);
                                        dy = Resources.randomInt(shotOffsetB[currentBatter.shot][1] - 2, shotOffsetB[currentBatter.shot][1] + 2, false);
                                    }
                                    bowler.hitBall(dx, dy, currentBatter.hand);
                                    ballHit = true;
                                    extraDelivery = false;
                                    // Contact on the hit frame itself counts as a big shot and
                                    // gives a longer vibration.
                                    if (bowler.ball.anim.getFrame() == bowler_plan.deliveries[bowler.ball.delivery][2]) {
                                        bigShot = true;
                                        MainCanvas.vibrate(200);
                                        SoundPlayer.play(1, 1);
                                    } else {
                                        MainCanvas.vibrate(100);
                                        SoundPlayer.play(1, 1);
                                    }
                                }
                            }
                            // An extra ends four frames after the hit frame whether or not the
                            // batter has swung.
                            if (extraDelivery && bowler.ball.anim.getFrame() == bowler_plan.deliveries[bowler.ball.delivery][2] + 4) {
                                wicketFalls = false;
                                ballHit = false;
                                bigShot = false;
                                bowler.ballState = 3;
                            }
                        }
                        stepKeeperAnim();
                        stepStumpsAnim();
                        return;
                    case 2:
                        // A tap skips the runs screen and goes straight to the next ball.
                        if ((pressedKeys & 0x4020) != 0 || hitsArea(0, 0, screenWidth, screenHeight)) {
                            finishBall();
                            return;
                        }
                        if (cardReveal < 82) {
                            cardReveal += 5;
                        }
                        // stepFielderAnim also ends the phase by calling finishBall once the
                        // fielding animation and its hold are over.
                        stepFielderAnim();
                        // the run marker on the pitch view goes end to end once per run
                        if (markerPasses <= markerPassLimit && frameCounter % 2 == 0) {
                            // For 2 runs the limit is 1: the markers move 0, 6, ..., 150 and turn
                            // (pass 1), then move back to -12 and turn (pass 2), and stop there
                            // because 2 is past the limit.
                            if (markerDir == 2) {
                                if (markerX <= 146) {
                                    markerX += 6;
                                    return;
                                }
                                markerDir = 1;
                                markerPasses++;
                                return;
                            }
                            if (markerDir == 1) {
                                if (markerX >= -6) {
                                    markerX -= 6;
                                    return;
                                }
                                markerDir = 2;
                                markerPasses++;
                            }
                        }
                        return;
                    case 3:
                        // After a bowled wicket, a tap or the 48-update countdown brings in the
                        // next batter before finishBall checks for ten wickets.
                        if ((pressedKeys & 0x4020) != 0 || hitsArea(0, 0, screenWidth, screenHeight)) {
                            changeBatter();
                            finishBall();
                            return;
                        }
                        if (durationCount > 0) {
                            durationCount--;
                        } else {
                            changeBatter();
                            finishBall();
                        }
                        stepRevealPanel();
                        currentBatter.update();
                        bowler.updateWicket();
                        stepKeeperAnim();
                        stepUmpireAnim();
                        stepStumpsAnim();
                        return;
                    case 4:
                        // A caught wicket ends either on a tap or when stepFielderAnim finishes,
                        // which calls changeBatter because the phase is 4.
                        if ((pressedKeys & 0x4020) != 0 || hitsArea(0, 0, screenWidth, screenHeight)) {
                            changeBatter();
                            finishBall();
                            return;
                        }
                        stepRevealPanel();
                        stepFielderAnim();
                        return;
                    case 5:
                        // A tap stops the looping crowd sound that setPhase started; otherwise
                        // stepCheer ends the phase after its 30-step countdown.
                        if ((pressedKeys & 0x4020) != 0 || hitsArea(0, 0, screenWidth, screenHeight)) {
                            SoundPlayer.stop(2);
                            finishBall();
                            return;
                        }
                        if (cardReveal < 82) {
                            cardReveal += 5;
                        }
                        toggleCrowd();
                        stepCheer();
                        return;
                    case 6:
                        if ((pressedKeys & 0x4020) != 0 || hitsArea(0, 0, screenWidth, screenHeight)) {
                            SoundPlayer.stop(2);
                            finishBall();
                            return;
                        }
                        if (cardReveal < 82) {
                            cardReveal += 5;
                        }
                        toggleCrowd();
                        stepCheer();
                        return;
                    case 7:
                        // The extra signal ends on a tap or after the 48-update countdown set by
                        // setPhase(7).
                        if ((pressedKeys & 0x4020) != 0 || hitsArea(0, 0, screenWidth, screenHeight)) {
                            finishBall();
                            return;
                        }
                        if (durationCount > 0) {
                            durationCount--;
                        } else {
                            finishBall();
                        }
                        currentBatter.update();
                        stepUmpireAnim();
                    // Phase 7 falls through to here without a break; since a tap in phase 7 has
                    // already returned, this test does nothing in that case.
                    case 8:
                        // The end-of-over summary stays up until a tap starts the next ball.
                        if ((pressedKeys & 0x4020) != 0 || hitsArea(0, 0, screenWidth, screenHeight)) {
                            setPhase((byte) 0);
                        }
                        break;
                    default:
                        break;
                }
                return;
            case 19:
                // The up and down masks move the cursor with wrap-around, but only while the
                // confirmation dialog (durationCount 1) is closed.
                if ((pressedKeys & 0x404) != 0) {
                    if (durationCount == 0) {
                        if (menuIndex > 0) {
                            menuIndex--;
                            return;
                        }
                        menuIndex = (byte) (labels.length - 1);
                        return;
                    }
                } else if ((pressedKeys & 0x900) != 0) {
                    if (durationCount == 0) {
                        if (menuIndex < labels.length - 1) {
                            menuIndex++;
                            return;
                        }
                        menuIndex = 0;
                        return;
                    }
                } else {
                    if ((pressedKeys & 0x4020) != 0) {
                        handleMenu();
                        return;
                    }
                    // With the dialog open, the bottom-left key or corner leaves the match for the
                    // main menu and the bottom-right one closes the dialog.
                    if ((pressedKeys & 0x8000) == 0 && !hitsArea(0, screenHeight - 50, 50, 50)) {
                        if ((pressedKeys & 0x10000) == 0 && !hitsArea(screenWidth - 50, screenHeight - 50, 50, 50)) {
                            if (hitsArea(0, 0, screenWidth, screenHeight)) {
                                for (byte i = 0; i < labels.length; i++) {
                                    // The first touch on a row selects it and a second touch on
                                    // the same row runs it.
                                    if (hitsArea((screenWidth >> 1) - (buttonSqa.getWidth(0) >> 1), 110 + i * 80, buttonSqa.getWidth(0), buttonSqa.getHeight(0))
                                            && durationCount == 0) {
                                        if (i == menuIndex) {
                                            handleMenu();
                                        } else {
                                            menuIndex = i;
                                        }
                                    }
                                }
                            }
                        } else if (durationCount == 1) {
                            durationCount = 0;
                            return;
                        }
                    } else if (durationCount == 1) {
                        canvas.showScreen((byte) 0, (byte) 5);
                        return;
                    }
                }
                return;
            case 20:
                if (selectingOwnTeam) {
                    if ((pressedKeys & 0x1010) != 0) {
                        // The eight teams sit in a grid of four per row: left and right move by 1
                        // and wrap across rows, so team 3 + 1 gives 4 and team 7 + 1 gives 0,
                        // while up and down move by 4 to the other row.
                        selectedTeam = (selectedTeam + 8 - 1) % 8;
                    } else if ((pressedKeys & 0x2040) != 0) {
                        selectedTeam = (selectedTeam + 1) % 8;
                    } else if ((pressedKeys & 0x404) != 0) {
                        selectedTeam = (selectedTeam + 4) % 8;
                    } else if ((pressedKeys & 0x900) != 0) {
                        selectedTeam = (selectedTeam + 4) % 8;
                    } else if ((pressedKeys & 0x4020) != 0) {
                        // In modes other than 0 the player chooses the opponent next, in the same
                        // grid.
                        if (gameMode != 0) {
                            selectingOwnTeam = false;
                        }
                        // The opponent starts at team 0, or at team 1 when the player chose team
                        // 0, so the two teams always differ.
                        if (selectedTeam == 0) {
                            opponentTeam = 1;
                        } else {
                            opponentTeam = 0;
                        }
                        // In mode 0 the tournament's opponents are drawn at random and the first
                        // match is set up before the tournament table is shown.
                        if (gameMode == 0) {
                            pickOpponents();
                            initGameMode();
                            if (gameMode == 0) {
                                setState((byte) 26);
                            } else if (gameMode == 1) {
                                setState((byte) 25);
                            }
                        }
                    } else if (hitsArea(0, 0, screenWidth, screenHeight)) {
                        for (int i = 0; i < 8; i++) {
                            // Cell i is a 70 x 140 box at (35 + (i % 4) * 70, 146 + (i / 4) *
                            // 140); cell 5, for example, is at (105, 286).
                            if (hitsArea(35 + i % 4 * 70, 146 + i / 4 * 140, 70, 140)) {
                                if (i == selectedTeam) {
                                    System.out.println("Dev3:" + i);
                                    if (gameMode != 0) {
                                        selectingOwnTeam = false;
                                    }
                                    if (selectedTeam == 0) {
                                        opponentTeam = 1;
                                    } else {
                                        opponentTeam = 0;
                                    }
                                    if (gameMode == 0) {
                                        pickOpponents();
                                        initGameMode();
                                        if (gameMode == 0) {
                                            setState((byte) 26);
                                        } else if (gameMode == 1) {
                                            setState((byte) 25);
                                        }
                                    }
                                } else {
                                    selectedTeam = i;
                                }
                            }
                        }
                    }
                    if ((releasedKeys & 0x1010) == 0 && (releasedKeys & 0x2040) != 0) {
                        return;
                    }
                } else if ((pressedKeys & 0x1010) != 0) {
                    // Moving onto the player's own team steps once more in the same direction:
                    // with team 2 selected and opponent 3, left gives 2 and then 1.
                    opponentTeam = (opponentTeam + 8 - 1) % 8;
                    if (opponentTeam == selectedTeam) {
                        opponentTeam = (opponentTeam + 8 - 1) % 8;
                        return;
                    }
                } else if ((pressedKeys & 0x2040) != 0) {
                    opponentTeam = (opponentTeam + 1) % 8;
                    if (opponentTeam == selectedTeam) {
                        opponentTeam = (opponentTeam + 1) % 8;
                        return;
                    }
                } else if ((pressedKeys & 0x404) != 0) {
                    // An up or down step that lands on the player's team steps one more to the
                    // right.
                    opponentTeam = (opponentTeam + 4) % 8;
                    if (opponentTeam == selectedTeam) {
                        opponentTeam = (opponentTeam + 1) % 8;
                        return;
                    }
                } else if ((pressedKeys & 0x900) != 0) {
                    opponentTeam = (opponentTeam + 4) % 8;
                    if (opponentTeam == selectedTeam) {
                        opponentTeam = (opponentTeam + 1) % 8;
                        return;
                    }
                } else if ((pressedKeys & 0x4020) != 0) {
                    // Confirming the opponent drops the selection images, sets up the match from
                    // the mode and goes to the VS screen, which loads the menu images again.
                    unloadScreen((byte) 20);
                    selectingOwnTeam = true;
                    initGameMode();
                    if (gameMode == 0) {
                        setState((byte) 26);
                        return;
                    }
                    if (gameMode == 1) {
                        setState((byte) 25);
                        return;
                    }
                } else if (hitsArea(0, 0, screenWidth, screenHeight)) {
                    for (int i = 0; i < 8; i++) {
                        if (hitsArea(35 + i % 4 * 70, 146 + i / 4 * 140, 70, 140)) {
                            // Touching the highlighted opponent confirms it; touching any other
                            // team except the player's makes it the opponent.
                            if (i == opponentTeam) {
                                unloadScreen((byte) 20);
                                selectingOwnTeam = true;
                                initGameMode();
                                if (gameMode == 0) {
                                    setState((byte) 26);
                                } else if (gameMode == 1) {
                                    setState((byte) 25);
                                }
                            } else if (i != selectedTeam) {
                                opponentTeam = i;
                            }
                        }
                    }
                }
                return;
            case 21:
                // The SKIP key leaves the walk-on at once and starts the match.
                if ((pressedKeys & 0x10000) != 0) {
                    unloadScreen((byte) 21);
                    setState((byte) 17);
                }
                toggleCrowd();
                if (frameCounter % 2 == 0) {
                    if (cheerFrame < cheerLastFrame) {
                        cheerFrame++;
                    } else {
                        cheerFrame = 0;
                    }
                }
                // durationCount is the stage of the walk-on: 0 fielders walking, 1 batsmen
                // walking, 2 start the match; the step methods advance it once every walker has
                // left the screen.
                if (durationCount == 0) {
                    stepFielderEntry();
                    return;
                }
                if (durationCount == 1) {
                    stepBatsmanEntry();
                    return;
                }
                if (durationCount == 2) {
                    setState((byte) 17);
                }
                return;
            case 22:
                {
                    if ((pressedKeys & 0x4020) != 0 || hitsArea(0, 0, screenWidth, screenHeight)) {
                        // In mode 0 a win goes to the summary screen before the tournament moves
                        // on; mode 1 returns to the main menu.
                        if (gameMode == 0) {
                            unloadScreen((byte) 22);
                            setState((byte) 27);
                        } else if (gameMode == 1) {
                            canvas.showScreen((byte) 0, (byte) 5);
                        }
                    }
                    stepKeeperAnim();
                    stepUmpireAnim();
                    // The celebration pose switches every sixth frame.
                    if (frameCounter % 6 == 0) {
                        celebrateFrame = (byte) (1 - celebrateFrame);
                    }
                    // On even frames, the 10-step countdown from run runs first, then revealStep
                    // opens the panel one rectangle at a time.
                    if (frameCounter % 2 == 0) {
                        if (durationCount > 0) {
                            durationCount--;
                            return;
                        }
                        if (revealStep < scoreboardRectsA.length - 1) {
                            revealStep++;
                        }
                    }
                    return;
                }
            case 23:
                {
                    if (((pressedKeys & 0x4020) != 0 || hitsArea(0, 0, screenWidth, screenHeight)) && gameMode == 0) {
                        unloadScreen((byte) 23);
                        setState((byte) 27);
                    }
                    // In mode 1, retry and menu respond only once the panel is fully open, which
                    // is also when paint shows their labels.
                    if (gameMode == 1 && revealStep == scoreboardRectsA.length - 1) {
                        if ((pressedKeys & 0x8000) == 0 && !hitsArea(0, screenHeight - 50, 50, 50)) {
                            if ((pressedKeys & 0x10000) != 0 || hitsArea(screenWidth - 50, screenHeight - 50, 50, 50)) {
                                System.out.println("Main Menu load");
                                canvas.showScreen((byte) 0, (byte) 5);
                            }
                        } else {
                            initGameMode();
                            setState((byte) 25);
                        }
                    }
                    stepKeeperAnim();
                    stepUmpireAnim();
                    // The reaction plays once before the panel starts to open; this also holds
                    // back the retry and menu keys in mode 1.
                    if (frameCounter % 2 == 0) {
                        if (angryFrame < angryX.length - 1) {
                            angryFrame++;
                            return;
                        }
                        if (frameCounter % 2 == 0 && revealStep < scoreboardRectsA.length - 1) {
                            revealStep++;
                        }
                    }
                    return;
                }
            case 24:
                {
                    if ((pressedKeys & 0x4020) != 0 || hitsArea(0, 0, screenWidth, screenHeight)) {
                        // The rating is runs per ball times 600, which is runs per over times 100;
                        // 30 runs off 24 balls gives 750, which the name screen shows as 7.50.
                        ScoreValue runsValue = new ScoreValue(totalRuns);
                        ScoreValue ballsValue = new ScoreValue(totalBalls);
                        ScoreValue rateValue = new ScoreValue(runsValue.divide(ballsValue).multiply(600L));
                        int score = Integer.parseInt(rateValue.asString());
                        // A rating that qualifies goes to name entry; otherwise the game returns
                        // to the main menu.
                        if (qualifiesForTopScore(score)) {
                            setState((byte) 28);
                        } else {
                            canvas.showScreen((byte) 0, (byte) 5);
                        }
                    }
                    toggleCrowd();
                    if (frameCounter % 2 == 0) {
                        if (cheerFrame < cheerLastFrame) {
                            cheerFrame++;
                        } else {
                            cheerFrame = 0;
                        }
                    }
                    // The winner and trophy poses switch every fourth frame, faster than on the
                    // match win screen.
                    if (frameCounter % 4 == 0) {
                        celebrateFrame = (byte) (1 - celebrateFrame);
                    }
                    if (frameCounter % 2 == 0) {
                        if (durationCount > 0) {
                            durationCount--;
                            return;
                        }
                        if (revealStep < scoreboardRectsA.length - 1) {
                            revealStep++;
                        }
                    }
                    return;
                }
            case 25:
                {
                    // Taps count only once the player's name has slid exactly to the centre; mode
                    // 0 then plays the walk-on and mode 1 goes straight to the match.
                    if (((pressedKeys & 0x4020) != 0 || hitsArea(0, 0, screenWidth, screenHeight)) && vsLeftX == screenWidth >> 1) {
                        if (gameMode == 0) {
                            setState((byte) 21);
                        } else if (gameMode == 1) {
                            setState((byte) 17);
                        }
                    }
                    // If screenWidth >> 1 were 180, each name would arrive in 11 steps: 400 - 11 *
                    // 20 = 180 and -40 + 11 * 20 = 180.
                    if (vsLeftX > screenWidth >> 1) {
                        vsLeftX -= 20;
                    }
                    if (vsRightX < screenWidth >> 1) {
                        vsRightX += 20;
                    }
                    return;
                }
            case 26:
                if ((pressedKeys & 0x4020) != 0 || hitsArea(0, 0, screenWidth, screenHeight)) {
                    // A stage still to play (-1) or won (1) leads to the next match; a lost stage
                    // (0) ends the tournament and checks the rating for the top scores.
                    if (stageResults[stage - 1] == -1 || stageResults[stage - 1] == 1) {
                        initGameMode();
                        setState((byte) 25);
                        return;
                    }
                    ScoreValue runsValue = new ScoreValue(totalRuns);
                    ScoreValue ballsValue = new ScoreValue(totalBalls);
                    ScoreValue rateValue = new ScoreValue(runsValue.divide(ballsValue).multiply(600L));
                    int score = Integer.parseInt(rateValue.asString());
                    if (qualifiesForTopScore(score)) {
                        setState((byte) 28);
                        return;
                    }
                    canvas.showScreen((byte) 0, (byte) 5);
                }
                return;
            case 27:
                if ((pressedKeys & 0x4020) != 0 || hitsArea(0, 0, screenWidth, screenHeight)) {
                    // After a win in mode 0, stages 1 to 3 record the win and move on to the next
                    // drawn opponent, while winning stage 4 shows the tournament win screen.
                    if (lastState == 22) {
                        if (gameMode == 0) {
                            if (stage < 4) {
                                stageResults[stage - 1] = 1;
                                stage++;
                                opponentTeam = selectedOpponents[stage - 1];
                                setState((byte) 26);
                                return;
                            }
                            if (stage == 4) {
                                setState((byte) 24);
                                return;
                            }
                        }
                    } else if (lastState == 23 && gameMode == 0) {
                        stageResults[stage - 1] = 0;
                        setState((byte) 26);
                    }
                }
                return;
            case 28:
                {
                    // The bottom-left key or area saves the name with the current rate, once there
                    // is a name, as its label shows; the bottom-right one leaves without saving. Any
                    // other touch is read as a press on the on-screen keyboard.
                    if ((pressedKeys & 0x8000) == 0 && !hitsArea(0, screenHeight - 50, 50, 50) || nameBuffer.toString().trim().equals("")) {
                        if ((pressedKeys & 0x10000) == 0 && !hitsArea(screenWidth - 50, screenHeight - 50, 50, 50)) {
                            if (hitsArea(0, 0, screenWidth, screenHeight)) {
                                // 26 letter keys and a backspace key
                                for (int i = 0; i < 27; i++) {
                                    // Keys sit in rows of seven, 50 pixels apart from (5, 300);
                                    // key i types the letter 'a' + i, so key 9, at column 2 of row
                                    // 1, is the 45 x 45 box at (105, 350) and types 'j'. Key 26
                                    // deletes the last letter.
                                    if (hitsArea(5 + i % 7 * 50, 300 + i / 7 * 50, 45, 45)) {
                                        if (i == 26) {
                                            if (nameBuffer.length() > 0) {
                                                nameBuffer.deleteCharAt(nameBuffer.length() - 1);
                                            }
                                        } else if (nameBuffer.length() < 10) {
                                            nameBuffer.append((char) (i + 97));
                                        }
                                    }
                                }
                            }
                            return;
                        }
                        canvas.showScreen((byte) 0, (byte) 5);
                        return;
                    }
                    // The rating is worked out the same way as on the tournament screens and
                    // stored under the typed name.
                    ScoreValue runsValue = new ScoreValue(totalRuns);
                    ScoreValue ballsValue = new ScoreValue(totalBalls);
                    ScoreValue rateValue = new ScoreValue(runsValue.divide(ballsValue).multiply(600L));
                    int score = Integer.parseInt(rateValue.asString());
                    insertTopScore(nameBuffer.toString(), score);
                    saveSettings();
                    canvas.showScreen((byte) 0, (byte) 5);
                    return;
                }
            case 29:
                // The bottom-right key or corner turns to the next help page; the bottom-left one
                // returns to the pause menu.
                if ((pressedKeys & 0x10000) == 0 && !hitsArea(screenWidth - 50, screenHeight - 50, 50, 50)) {
                    if ((pressedKeys & 0x8000) != 0 || hitsArea(0, screenHeight - 50, 50, 50)) {
                        setState((byte) 19);
                    }
                    return;
                }
                pageIndex = (byte) ((pageIndex + 1) % pageCount);
                textLines = Resources.wrapText(texts[3][helpPages[pageIndex]], screenWidth - 30, Resources.font);
                return;
            default:
                return;
        }
    }

    public final void paint(Graphics graphics) {
        // frameCounter advances once per paint and sets the pace of every blink and animation step
        // in update.
        frameCounter++;
        // The whole screen is cleared before each state draws, so no state relies on the previous
        // frame.
        graphics.setFont(Resources.font);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(-1);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.setFont(Resources.font);
        graphics.setColor(-16777216);
        switch (screenState) {
            // Loading card; its text is hidden on every fourth frame, which makes it blink, the
            // same blink used for every "Tap to Continue" in this method.
            case 17:
                graphics.setColor(3684408);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                graphics.setColor(12824387);
                graphics.fillRect((screenWidth >> 1) - (screenWidth >> 2), (screenHeight >> 1) - (screenHeight >> 4), screenWidth >> 1, screenHeight >> 3);
                if (frameCounter % 4 != 0) {
                    smallFont.drawString(graphics, texts[0][8], screenWidth >> 1, screenHeight >> 1, 3);
                }
                return;
            case 18:
                switch (gamePhase) {
                    case 0:
                        // Actors are drawn after translating by (60, 30), so their coordinates are
                        // relative to the pitch; the translation is undone before the footer and
                        // strip, which use screen coordinates.
                        drawHeader(graphics, true);
                        drawPitch(graphics);
                        graphics.translate(60, 30);
                        drawKeeper(graphics);
                        drawStumps(graphics);
                        drawRunner(graphics);
                        currentBatter.draw(graphics);
                        bowler.draw(graphics);
                        drawUmpire(graphics);
                        graphics.translate(-60, -30);
                        drawFooter(graphics);
                        drawScoreStrip(graphics);
                        if (showBonus) {
                            // The clip is the current reveal rectangle of table A widened by one
                            // pixel on each side, so the shade and banner only show inside the
                            // opening panel.
                            graphics.setClip(scoreboardRectsA[revealStep][0] - 1, scoreboardRectsA[revealStep][1] - 1,
                                    scoreboardRectsA[revealStep][2] + 2, scoreboardRectsA[revealStep][3] + 2);
                            for (int i = 0; i < screenHeight / tileHeight; i++) {
                                graphics.drawImage(tileImage, 0, i * tileHeight, 20);
                            }
                            if (frameCounter % 4 != 0) {
                                if (bonusText.equals("50")) {
                                    // The "50" banner is two frames meeting at the centre; the
                                    // "100" banner is three frames, with the middle one centred.
                                    bannerRunsSqa.draw(graphics, 5, (screenWidth >> 1) - 1, 485, 10);
                                    bannerRunsSqa.draw(graphics, 0, (screenWidth >> 1) + 1, 485, 6);
                                } else if (bonusText.equals("100")) {
                                    bannerRunsSqa.draw(graphics, 1, (screenWidth >> 1) - 1 - bannerRunsSqa.getWidth(0) / 2, 485, 10);
                                    bannerRunsSqa.draw(graphics, 0, screenWidth >> 1, 485, 3);
                                    bannerRunsSqa.draw(graphics, 0, (screenWidth >> 1) + 1 + bannerRunsSqa.getWidth(0) / 2, 485, 6);
                                }
                            }
                            // bonusTimer counts painted frames, so the panel stays up for 40
                            // paints after its last milestone.
                            if (bonusTimer > 0) {
                                bonusTimer--;
                                return;
                            }
                            showBonus = false;
                            return;
                        }
                        break;
                    case 1:
                        // In the delivery phase the pitch zones are drawn after the actors, so
                        // they stay on top.
                        drawHeader(graphics, true);
                        graphics.translate(60, 30);
                        drawKeeper(graphics);
                        drawStumps(graphics);
                        drawRunner(graphics);
                        currentBatter.draw(graphics);
                        bowler.draw(graphics);
                        drawUmpire(graphics);
                        graphics.translate(-60, -30);
                        drawPitch(graphics);
                        drawFooter(graphics);
                        // The arrows show only while the run-up stage is above 0, the same stages
                        // where update tests their boxes.
                        if (bowler.runUpStage > 0) {
                            graphics.drawImage(moveArrows[0], 74, 87, 20);
                            graphics.drawImage(moveArrows[1], 221, 87, 20);
                        }
                        graphics.drawImage(pauseKeyImage, 3, 26, 20);
                        graphics.setColor(12824387);
                        graphics.fillRect(screenWidth - 30 - largeFont.stringWidth("target : " + target), 0,
                                largeFont.stringWidth("target : " + target) + 30, 35);
                        smallFont.drawString(graphics, "target : " + target, screenWidth - 15, 12, 24);
                        if (showTarget && ballInOver == -1 && oversDone == 0) {
                            graphics.setColor(6556682);
                            graphics.fillRect(0, scoreboardY, screenWidth, 40);
                            if (currentBatter == batterA) {
                                largeFont.drawString(graphics, players[battingPair[0]].name.toString() + "   " + currentBatter.runs,
                                        screenWidth >> 1, scoreboardY + 12, 17);
                            } else if (currentBatter == batterB) {
                                largeFont.drawString(graphics, players[battingPair[1]].name.toString() + "   " + currentBatter.runs,
                                        screenWidth >> 1, scoreboardY + 12, 17);
                            }
                        }
                        if (selectLofted) {
                            // With frameCounter % 4 equal to 1 or 2 the inner test is always true
                            // and image 1 is drawn; with 0 or 3 image 0 is drawn, so the indicator
                            // flips every two frames.
                            if (frameCounter % 4 != 0 && (frameCounter + 1) % 4 != 0) {
                                if (frameCounter % 2 == 0 || (frameCounter + 1) % 2 == 0) {
                                    graphics.drawImage(loftedButtonImages[1], 299, 76, 0);
                                }
                            } else {
                                graphics.drawImage(loftedButtonImages[0], 299, 76, 0);
                            }
                        }
                        drawScoreStrip(graphics);
                        return;
                    case 2:
                        drawFielder(graphics);
                        // The top marker starts 70 pixels left of the centre at y 520; the bottom
                        // marker is placed so that it moves the opposite way near the foot of the
                        // pitch view.
                        pitchTopViewSqa.draw(graphics, 0, screenWidth >> 1, 500, 17);
                        graphics.setColor(8519680);
                        graphics.fillRect((screenWidth >> 1) - 70 + markerX, 520, 5, 5);
                        graphics.setColor(-65536);
                        graphics.fillRect((screenWidth >> 1) - 70 + markerX + 1, 521, 3, 3);
                        graphics.setColor(8519680);
                        graphics.fillRect((screenWidth >> 1) + 70 - markerX - 5, 500 + pitchTopViewSqa.getHeight(0) - 20 - 5, 5, 5);
                        graphics.setColor(-65536);
                        graphics.fillRect((screenWidth >> 1) + 70 - markerX + 1 - 5, 500 + pitchTopViewSqa.getHeight(0) - 20 + 1 - 5, 3, 3);
                        // The score card appears only once the fielding animation reaches its last
                        // frame. Its clip grows from the middle as cardReveal rises.
                        if (frameIndex == maxFrameIndex) {
                            graphics.setClip(83, 307 - cardReveal - 1, 189, (cardReveal << 1) + 2);
                            graphics.drawImage(scoreCardImage, 177, 307, 3);
                            bannerRunsSqa.draw(graphics, lastRuns, 177, 307, 3);
                            graphics.setClip(0, 0, screenWidth, screenHeight);
                            return;
                        }
                        break;
                    case 3:
                        // Bowled: the same scene as the delivery, with the bowler's wicket drawing
                        // and the wicket banner on top.
                        drawHeader(graphics, true);
                        graphics.translate(60, 30);
                        drawKeeper(graphics);
                        drawStumps(graphics);
                        drawRunner(graphics);
                        currentBatter.draw(graphics);
                        bowler.drawWicket(graphics);
                        drawUmpire(graphics);
                        graphics.translate(-60, -30);
                        drawFooter(graphics);
                        drawPitch(graphics);
                        drawSummaryBanner(graphics);
                        return;
                    case 4:
                        drawFielder(graphics);
                        drawSummaryBanner(graphics);
                        return;
                    case 5:
                        // Four: the crowd scene with banner frame 4 below the crowd; the six
                        // screen uses frame 6.
                        drawCrowdBackdrop(graphics);
                        drawCheerLeaders(graphics, cheerY);
                        bannerRunsSqa.draw(graphics, 4, screenWidth >> 1, crowdSqa.getHeight(0) + 20, 17);
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        if (frameCounter % 4 != 0) {
                            largeFont.drawString(graphics, "Tap to Continue", screenWidth >> 1, screenHeight - 5, 33);
                            return;
                        }
                        break;
                    case 6:
                        drawCrowdBackdrop(graphics);
                        drawCheerLeaders(graphics, cheerY);
                        bannerRunsSqa.draw(graphics, 6, screenWidth >> 1, crowdSqa.getHeight(0) + 20, 17);
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        if (frameCounter % 4 != 0) {
                            largeFont.drawString(graphics, "Tap to Continue", screenWidth >> 1, screenHeight - 5, 33);
                            return;
                        }
                        break;
                    case 7:
                        drawHeader(graphics, true);
                        drawPitch(graphics);
                        graphics.translate(60, 30);
                        drawKeeper(graphics);
                        drawStumps(graphics);
                        drawRunner(graphics);
                        currentBatter.draw(graphics);
                        bowler.draw(graphics);
                        drawUmpire(graphics);
                        graphics.translate(-60, -30);
                        drawFooter(graphics);
                        return;
                    case 8:
                        drawHeader(graphics, true);
                        graphics.translate(60, 30);
                        drawKeeper(graphics);
                        drawStumps(graphics);
                        drawRunner(graphics);
                        currentBatter.draw(graphics);
                        bowler.draw(graphics);
                        drawUmpire(graphics);
                        graphics.translate(-60, -30);
                        drawSummary(graphics);
                        if (frameCounter % 4 != 0) {
                            largeFont.drawString(graphics, "Tap to Continue", screenWidth >> 1, screenHeight - 5, 33);
                        }
                        break;
                    default:
                        break;
                }
                return;
            case 19:
                // The match stays visible behind the pause menu, shaded by two columns of tiles.
                drawHeader(graphics, true);
                graphics.translate(60, 30);
                drawKeeper(graphics);
                drawStumps(graphics);
                drawRunner(graphics);
                currentBatter.draw(graphics);
                bowler.draw(graphics);
                drawUmpire(graphics);
                graphics.translate(-60, -30);
                for (int i = 0; i < screenHeight / tileHeight + 1; i++) {
                    graphics.drawImage(tileImage, 0, i * tileHeight, 20);
                    graphics.drawImage(tileImage, tileImage.getWidth(), i * tileHeight, 20);
                }
                drawMenuItems(graphics, labels, screenWidth >> 1, 110, 17);
                // The dialog box is sized to its wrapped lines: height lines * lineHeight + 10,
                // with its top at screenHeight - 60 - lines * lineHeight.
                if (durationCount == 1) {
                    graphics.setColor(8950861);
                    graphics.fillRect(10, screenHeight - 45 - textLines.size() * lineHeight - 15, screenWidth - 20, textLines.size() * lineHeight + 10);
                    graphics.setColor(-16777216);
                    graphics.drawRect(10, screenHeight - 45 - textLines.size() * lineHeight - 15, screenWidth - 20, textLines.size() * lineHeight + 10);
                    BitmapFont.drawList(graphics, largeFont, textLines, 10, lineHeight, screenWidth >> 1,
                            screenHeight - 50 - textLines.size() * lineHeight, 17, 0);
                    graphics.setColor(-16777216);
                    graphics.fillRect(0, screenHeight - 15, screenWidth, 15);
                    drawSoftKeyIcons(graphics, tickImage, crossImage);
                }
                return;
            case 20:
                // States 20 to 24 load on the loader thread, so each shows the loading card until
                // loaded is set.
                if (!loaded) {
                    graphics.setColor(3684408);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    graphics.setColor(12824387);
                    graphics.fillRect((screenWidth >> 1) - (screenWidth >> 2), (screenHeight >> 1) - (screenHeight >> 4), screenWidth >> 1, screenHeight >> 3);
                    if (frameCounter % 4 != 0) {
                        smallFont.drawString(graphics, texts[0][8], screenWidth >> 1, screenHeight >> 1, 3);
                        return;
                    }
                } else {
                    drawSelectTeam(graphics);
                    if (frameCounter % 4 != 0) {
                        largeFont.drawString(graphics, "touch to select", screenWidth >> 1, screenHeight - 10, 33);
                    }
                }
                return;
            case 21:
                if (!loaded) {
                    graphics.setColor(3684408);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    graphics.setColor(12824387);
                    graphics.fillRect((screenWidth >> 1) - (screenWidth >> 2), (screenHeight >> 1) - (screenHeight >> 4), screenWidth >> 1, screenHeight >> 3);
                    if (frameCounter % 4 != 0) {
                        smallFont.drawString(graphics, texts[0][8], screenWidth >> 1, screenHeight >> 1, 3);
                        return;
                    }
                } else {
                    drawCrowdBackdrop(graphics);
                    drawCheerLeaders(graphics, cheerY);
                    if (durationCount == 0) {
                        drawFielderEntry(graphics);
                    } else if (durationCount == 1) {
                        drawBatsmanEntry(graphics);
                    }
                    drawSoftKeyLabels(graphics, "", "SKIP");
                }
                return;
            case 22:
                if (!loaded) {
                    graphics.setColor(3684408);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    graphics.setColor(12824387);
                    graphics.fillRect((screenWidth >> 1) - (screenWidth >> 2), (screenHeight >> 1) - (screenHeight >> 4), screenWidth >> 1, screenHeight >> 3);
                    if (frameCounter % 4 != 0) {
                        smallFont.drawString(graphics, texts[0][8], screenWidth >> 1, screenHeight >> 1, 3);
                        return;
                    }
                } else {
                    drawHeader(graphics, true);
                    graphics.translate(60, 30);
                    drawStumps(graphics);
                    drawKeeper(graphics);
                    bowler.draw(graphics);
                    drawUmpire(graphics);
                    // Both celebration images use the pose and position chosen by celebrateFrame,
                    // in pitch coordinates.
                    graphics.drawImage(celebrateImages[celebrateFrame], celebrateX[celebrateFrame], celebrateY[celebrateFrame], 20);
                    graphics.drawImage(runnerCelebrateImages[celebrateFrame], runnerCelebrateX[celebrateFrame], runnerCelebrateY[celebrateFrame], 20);
                    graphics.translate(-60, -30);
                    // The panel is drawn only once revealStep has risen above -1, clipped to the
                    // current rectangle of table A around y 485.
                    if (revealStep > -1) {
                        graphics.setClip(scoreboardRectsA[revealStep][0] - 1, scoreboardRectsA[revealStep][1] - 1,
                                scoreboardRectsA[revealStep][2] + 2, scoreboardRectsA[revealStep][3] + 2);
                        graphics.drawImage(resultPanelImage, screenWidth >> 1, 485, 3);
                        if (frameCounter % 4 != 0) {
                            gameOverSqa.draw(graphics, 1, screenWidth >> 1, 485, 3);
                        }
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                    }
                    if (frameCounter % 4 != 0) {
                        largeFont.drawString(graphics, "Tap to Continue", screenWidth >> 1, screenHeight - 16, 33);
                    }
                }
                return;
            case 23:
                if (!loaded) {
                    graphics.setColor(3684408);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    graphics.setColor(12824387);
                    graphics.fillRect((screenWidth >> 1) - (screenWidth >> 2), (screenHeight >> 1) - (screenHeight >> 4), screenWidth >> 1, screenHeight >> 3);
                    if (frameCounter % 4 != 0) {
                        smallFont.drawString(graphics, texts[0][8], screenWidth >> 1, screenHeight >> 1, 3);
                        return;
                    }
                } else {
                    drawHeader(graphics, true);
                    graphics.translate(60, 30);
                    drawStumps(graphics);
                    drawKeeper(graphics);
                    bowler.draw(graphics);
                    drawUmpire(graphics);
                    graphics.drawImage(angryImages[angryFrame], angryX[angryFrame], angryY[angryFrame], 20);
                    // The runner keeps frame 2 of its images on the loss screen.
                    graphics.drawImage(runnerFrames[2], runnerX[2], runnerY[2], 20);
                    graphics.translate(-60, -30);
                    if (revealStep > -1) {
                        for (int i = 0; i < screenHeight / tileHeight + 1; i++) {
                            graphics.drawImage(tileImage, 0, i * tileHeight, 20);
                            graphics.drawImage(tileImage, tileImage.getWidth(), i * tileHeight, 20);
                        }
                        graphics.setClip(scoreboardRectsA[revealStep][0] - 1, scoreboardRectsA[revealStep][1] - 1,
                                scoreboardRectsA[revealStep][2] + 2, scoreboardRectsA[revealStep][3] + 2);
                        graphics.drawImage(resultPanelImage, screenWidth >> 1, 485, 3);
                        if (frameCounter % 4 != 0) {
                            gameOverSqa.draw(graphics, 0, screenWidth >> 1, 485, 3);
                        }
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        // The retry and menu labels appear at the same moment update starts to
                        // accept those keys.
                        if (gameMode == 1 && revealStep == scoreboardRectsA.length - 1) {
                            drawSoftKeyLabels(graphics, "retry", "menu");
                        }
                    }
                }
                return;
            case 24:
                if (!loaded) {
                    graphics.setColor(3684408);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    graphics.setColor(12824387);
                    graphics.fillRect((screenWidth >> 1) - (screenWidth >> 2), (screenHeight >> 1) - (screenHeight >> 4), screenWidth >> 1, screenHeight >> 3);
                    if (frameCounter % 4 != 0) {
                        smallFont.drawString(graphics, texts[0][8], screenWidth >> 1, screenHeight >> 1, 3);
                        return;
                    }
                } else {
                    drawCrowdBackdrop(graphics);
                    if (revealStep > -1) {
                        // This screen uses table B, placed around y 567.
                        graphics.setClip(scoreboardRectsB[revealStep][0] - 1, scoreboardRectsB[revealStep][1] - 1,
                                scoreboardRectsB[revealStep][2] + 2, scoreboardRectsB[revealStep][3] + 2);
                        graphics.drawImage(resultPanelImage, screenWidth >> 1, 567, 3);
                        gameOverSqa.draw(graphics, 0, screenWidth >> 1, 567, 3);
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                    }
                    drawCheerLeaders(graphics, cheerY);
                    // Winner images are placed relative to (60, 130).
                    graphics.translate(60, 130);
                    graphics.drawImage(tournamentImages[3], 53, 269, 20);
                    graphics.drawImage(tournamentImages[4], 135, 272, 20);
                    graphics.drawImage(tournamentImages[2], trophyX[celebrateFrame], trophyY[celebrateFrame], 20);
                    graphics.drawImage(tournamentImages[celebrateFrame], winnerX[celebrateFrame], winnerY[celebrateFrame], 20);
                    graphics.translate(-60, -130);
                    if (frameCounter % 4 != 0) {
                        largeFont.drawString(graphics, texts[6][selectedTeam], screenWidth >> 1,
                                crowdSqa.getHeight(0) + 30 + (stadiumSqa.getHeight(3) >> 1), 3);
                        largeFont.drawString(graphics, "Tap to Continue", screenWidth >> 1, screenHeight - 3, 33);
                    }
                }
                return;
            case 25:
                {
                    // States 25 and 26 load on the calling thread, so they draw nothing while
                    // loaded is false.
                    if (!loaded) {
                        return;
                    }
                    drawBackground(graphics, false, true);
                    buttonSqa.draw(graphics, 1, screenWidth >> 1, 230, 17, 2);
                    smallFont.drawString(graphics, texts[6][selectedTeam], vsLeftX, 238, 17);
                    if (vsLeftX == screenWidth >> 1) {
                        largeFont.drawString(graphics, "VS", screenWidth >> 1, 299, 17);
                        if (frameCounter % 4 != 0) {
                            largeFont.drawString(graphics, "Tap to Continue", screenWidth >> 1, screenHeight - 5, 33);
                        }
                    }
                    buttonSqa.draw(graphics, 1, screenWidth >> 1, 360, 17, 2);
                    smallFont.drawString(graphics, texts[6][opponentTeam], vsRightX, 368, 17);
                    // Team and bowler images come from loadMenuAssets, which states 25 and 26 run
                    // when they are entered.
                    graphics.drawImage(teamImages[selectedTeam], screenWidth >> 1, 224, 33);
                    graphics.drawImage(bowlerImages[opponentTeam], screenWidth >> 1, 512, 33);
                    return;
                }
            case 26:
                if (!loaded) {
                    return;
                }
                drawTournament(graphics);
                if (frameCounter % 4 != 0) {
                    largeFont.drawString(graphics, "Tap to Continue", screenWidth >> 1, screenHeight - 5, 33);
                }
                return;
            case 27:
                drawSummary(graphics);
                if (frameCounter % 4 != 0) {
                    largeFont.drawString(graphics, "Tap to Continue", screenWidth >> 1, screenHeight - 10, 33);
                }
                return;
            case 28:
                {
                    drawHeader(graphics, true);
                    drawStumps(graphics);
                    for (int i = 0; i < screenHeight / tileHeight + 1; i++) {
                        graphics.drawImage(tileImage, 0, i * tileHeight, 20);
                        graphics.drawImage(tileImage, tileImage.getWidth(), i * tileHeight, 20);
                    }
                    drawTitleFrame(graphics, 0, 31);
                    largeFont.drawString(graphics, "ENTER YOUR NAME", screenWidth >> 1, 39, 17);
                    largeFont.drawString(graphics, nameBuffer.toString(), screenWidth >> 1, 258, 17);
                    ScoreValue runsValue = new ScoreValue(totalRuns);
                    ScoreValue ballsValue = new ScoreValue(totalBalls);
                    ScoreValue rateValue = new ScoreValue(runsValue.divide(ballsValue).multiply(600L));
                    String digits;
                    String shown;
                    // the score is kept in hundredths; show it with two decimals
                    if ((digits = rateValue.asString()).length() > 2) {
                        // A rating of "750" is shown as "7.50" and "45" as "0.45".
                        shown = digits.substring(0, digits.length() - 2) + "." + digits.substring(digits.length() - 2, digits.length());
                    } else {
                        shown = "0." + digits;
                    }
                    largeFont.drawString(graphics, texts[0][21] + " : " + shown, screenWidth >> 1, 120, 17);
                    graphics.setColor(-16777216);
                    graphics.fillRect(0, screenHeight - 15, screenWidth, 15);
                    for (int i = 0; i < 27; i++) {
                        graphics.setColor(-16777216);
                        graphics.fillRect(5 + i % 7 * 50, 300 + i / 7 * 50, 45, 45);
                        graphics.setColor(-1);
                        graphics.drawRect(5 + i % 7 * 50, 300 + i / 7 * 50, 45, 45);
                        if (i == 26) {
                            largeFont.drawString(graphics, "<<", 5 + i % 7 * 50 + 22, 300 + i / 7 * 50 + 22, 3);
                        } else {
                            largeFont.drawString(graphics, "" + (char) (i + 97), 5 + i % 7 * 50 + 22, 300 + i / 7 * 50 + 22, 3);
                        }
                    }
                    // The save label appears only once the name has a letter, matching the test in
                    // update.
                    if (nameBuffer.toString().trim().equals("")) {
                        drawSoftKeyLabels(graphics, "", texts[0][1]);
                        return;
                    }
                    drawSoftKeyLabels(graphics, texts[0][4], texts[0][1]);
                    return;
                }
            case 29:
                graphics.setColor(-16777216);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                // Help text is drawn from textLines, which setState and update wrap for the
                // current page.
                paintPage(graphics);
                drawTitleFrame(graphics, 0, 23);
                largeFont.drawString(graphics, texts[1][1], screenWidth >> 1, 31, 17);
                drawSoftKeyIcons(graphics, backImage, skipImage);
                return;
            default:
                return;
        }
    }

    /**
     * Draws the strip shown over the pitch: the match intro card before the first ball, the name
     * or bowler banner at the start of an over, and during an over the name banner plus the strip
     * of the over's balls.
     */
    private void drawScoreStrip(Graphics graphics) {
        graphics.drawImage(pauseKeyImage, 3, 26, 20);
        // Before the first ball of the match the screen is shaded and a card shows the target and
        // overs in mode 0, or what is left to make in mode 1.
        if (ballInOver == -1 && oversDone == 0 && gamePhase == 0) {
            for (int i = 0; i < screenHeight / tileHeight; i++) {
                graphics.drawImage(tileImage, 0, i * tileHeight, 20);
            }
            graphics.setColor(15191893);
            graphics.fillRect((screenWidth >> 1) - 70, 165, 140, 40);
            if (gameMode == 0) {
                smallFont.drawString(graphics, "target : " + target, screenWidth >> 1, 180, 33);
                smallFont.drawString(graphics, "overs : " + overs, screenWidth >> 1, 190, 17);
            } else if (gameMode == 1) {
                if (challengeIndex == 0) {
                    smallFont.drawString(graphics, "runs left : " + (target - runs), screenWidth >> 1, 180, 33);
                    // In challenge 0 the balls left are 7 minus column 5 of its row, a fixed value
                    // from the challenge table.
                    smallFont.drawString(graphics, "balls left : " + (7 - challenges[0][5]), screenWidth >> 1, 190, 17);
                } else {
                    smallFont.drawString(graphics, "runs left : " + (target - runs), screenWidth >> 1, 180, 33);
                    smallFont.drawString(graphics, "overs left : " + overs, screenWidth >> 1, 190, 17);
                }
            }
            graphics.setClip(0, (screenHeight >> 1) - 50, screenWidth, 30);
            for (int i = 0; i < screenHeight / tileHeight; i++) {
                graphics.drawImage(tileImage, screenWidth >> 1, i * tileHeight, 17);
            }
            graphics.setClip(0, 0, screenWidth, screenHeight);
            largeFont.drawString(graphics, "Tap to start play", screenWidth >> 1, (screenHeight >> 1) - 35, 3);
            return;
        }
        // At the start of an over the top banner shows the striker or the bowler, as bannerMode
        // says, and the ball strip is not drawn.
        if (ballInOver == -1) {
            graphics.setColor(6556682);
            graphics.fillRect(0, scoreboardY, screenWidth, 40);
            if (bannerMode == 0) {
                if (currentBatter == batterA) {
                    largeFont.drawString(graphics, players[battingPair[0]].name.toString() + "   " + currentBatter.runs,
                            screenWidth >> 1, scoreboardY + 12, 17);
                } else if (currentBatter == batterB) {
                    largeFont.drawString(graphics, players[battingPair[1]].name.toString() + "   " + currentBatter.runs,
                            screenWidth >> 1, scoreboardY + 12, 17);
                }
            } else if (bannerMode == 1) {
                String description = "";
                // The description is built from the bowler's arm (0 right, 1 left) and type: type
                // 0 is off or leg spin by spinType and type 1 is fast.
                if (bowler.type == 0) {
                    String arm;
                    if (bowler.arm == 0) {
                        arm = "RIGHT ARM";
                    } else {
                        arm = "LEFT ARM";
                    }
                    if (bowler.spinType == 0) {
                        description = arm + " OFF SPIN";
                    } else {
                        description = arm + " LEG SPIN";
                    }
                } else if (bowler.type == 1) {
                    String arm;
                    if (bowler.arm == 0) {
                        arm = "RIGHT ARM";
                    } else {
                        arm = "LEFT ARM";
                    }
                    description = arm + " FAST";
                }
                largeFont.drawString(graphics, description, screenWidth >> 1, scoreboardY + 12, 17);
            }
            if (gamePhase == 0) {
                graphics.setClip(0, (screenHeight >> 1) - 50, screenWidth, 30);
                for (int i = 0; i < screenHeight / tileHeight; i++) {
                    graphics.drawImage(tileImage, screenWidth >> 1, i * tileHeight, 17);
                }
                graphics.setClip(0, 0, screenWidth, screenHeight);
                largeFont.drawString(graphics, "Tap to start play", screenWidth >> 1, (screenHeight >> 1) - 35, 3);
                return;
            }
        } else {
            if (gamePhase == 0) {
                graphics.setClip(0, (screenHeight >> 1) - 50, screenWidth, 30);
                for (int i = 0; i < screenHeight / tileHeight; i++) {
                    graphics.drawImage(tileImage, screenWidth >> 1, i * tileHeight, 17);
                }
                graphics.setClip(0, 0, screenWidth, screenHeight);
                largeFont.drawString(graphics, "Tap to start play", screenWidth >> 1, (screenHeight >> 1) - 35, 3);
            }
            graphics.setColor(6556682);
            graphics.fillRect(0, scoreboardY, screenWidth, 40);
            if (currentBatter == batterA) {
                largeFont.drawString(graphics, players[battingPair[0]].name.toString() + "   " + currentBatter.runs,
                        screenWidth >> 1, scoreboardY + 12, 17);
            } else if (currentBatter == batterB) {
                largeFont.drawString(graphics, players[battingPair[1]].name.toString() + "   " + currentBatter.runs,
                        screenWidth >> 1, scoreboardY + 12, 17);
            }
            // balls of the over: played ones in yellow with their result, remaining ones in white
            int remaining = 6 - ballInOver - 1;
            // After the third ball with no extras (ballInOver 2), 3 balls remain and 3 are
            // recorded, so total is 6 and startX is the centre minus 75; yellow balls go at -75,
            // -45 and -15, and white ones at +15, +45 and +75 from the centre.
            int emptyX = (screenWidth >> 1) - (remaining >> 1) * 30 + 15;
            int total = ballResults.size() + remaining;
            int startX = (screenWidth >> 1) - (total >> 1) * 30 + 15;
            graphics.setColor(6556682);
            // The strip's top is screenHeight - scoreboardOY, so it slides up as scoreboardOY
            // grows.
            graphics.fillRect(0, screenHeight - scoreboardOY, screenWidth, 40);
            if (ballResults != null && ballResults.size() > 0) {
                for (int i = 0; i < ballResults.size(); i++) {
                    graphics.drawImage(yellowBallImage, startX + i * 30, screenHeight - scoreboardOY + 18, 3);
                    if (i == ballResults.size() - 1) {
                        emptyX = startX + (i + 1) * 30;
                    }
                    byte result;
                    // A result of 0 or more is printed as runs, -1 as "W" and -2 as "e".
                    if ((result = ((Byte) ballResults.elementAt(i)).byteValue()) >= 0) {
                        smallFont.drawString(graphics, "" + result, startX + i * 30 + 1, screenHeight - scoreboardOY + 18 - 1, 3);
                    } else if (result == -1) {
                        smallFont.drawString(graphics, "W", startX + i * 30, screenHeight - scoreboardOY + 18, 3);
                    } else if (result == -2) {
                        smallFont.drawString(graphics, "e", startX + (i * 30 + 1), screenHeight - scoreboardOY + 18, 3);
                    }
                }
            }
            // emptyX starts centred on the remaining balls alone and moves to just after the last
            // yellow ball when any ball has been recorded.
            for (int i = 0; i < remaining; i++) {
                graphics.drawImage(whiteBallImage, emptyX + i * 30, screenHeight - scoreboardOY + 18, 3);
            }
        }
    }

    /**
     * Bottom bar with the team name, runs and wickets, and the overs bowled.
     */
    private void drawFooter(Graphics graphics) {
        graphics.drawImage(hudImage, 0, screenHeight, 36);
        largeFont.drawString(graphics, texts[6][selectedTeam].toLowerCase(), 2, screenHeight - 5, 36);
        largeFont.drawString(graphics, ("" + runs + " - " + wickets).toLowerCase(), 175, screenHeight - 5, 36);
        largeFont.drawString(graphics, "overs", 250, screenHeight - 5, 36);
        // After the sixth ball the over is shown as complete, 2 overs and ballInOver 5 giving
        // "3.0", because finishBall starts the new over only after this ball is settled.
        if (ballInOver >= 5) {
            largeFont.drawString(graphics, "" + (oversDone + 1) + "." + 0, screenWidth - 2, screenHeight - 5, 40);
            return;
        }
        // ballInOver is the index of the last counted ball, so 2 overs with ballInOver 3 shows
        // "2.4" and ballInOver -1 shows "2.0".
        largeFont.drawString(graphics, "" + oversDone + "." + (ballInOver + 1), screenWidth - 2, screenHeight - 5, 40);
    }

    /**
     * Enters a ball phase and sets the state that phase starts from; the outcome phases 2 to 7
     * also add this ball's entry to ballResults.
     */
    private void setPhase(byte phase) {
        gamePhase = phase;
        switch (gamePhase) {
            case 0:
                {
                    // Phase 0 puts every actor back to its waiting pose and clears the outcome
                    // flags of the last ball, including the lofted button.
                    setKeeperAnim((byte) 0);
                    currentBatter.setPosition(batterStartX[currentBatter.hand], 33);
                    currentBatter.setShot(11);
                    setStumpsAnim((byte) 0);
                    setUmpireAnim((byte) 0);
                    bowler.reset();
                    runnerState = 0;
                    ballHit = false;
                    bigShot = false;
                    extraDelivery = false;
                    wicketFalls = false;
                    loftedShotAvailable = false;
                    selectLofted = false;
                    lastRuns = 0;
                    // The banner is reset for the first ball of the match and for balls within an
                    // over; at the start of a later over it keeps its state.
                    if (ballInOver == -1 && oversDone == 0 || ballInOver != -1) {
                        bannerMode = 0;
                        bannerStage = 0;
                        bannerTimer = 10;
                        scoreboardY = -40;
                        scoreboardOY = 0;
                    }
                    return;
                }
            case 1:
                // The banner is fully shown while the bowler runs in.
                scoreboardY = 0;
                currentBatter.setShot(0);
                return;
            case 2:
                {
                    ballResults.addElement(new Byte((byte) lastRuns));
                    byte runsScored = (byte) lastRuns;
                    markerX = 0;
                    markerDir = 2;
                    // One marker pass per run, so setting the limit to runs - 1 works because
                    // passes are counted from 0.
                    markerPassLimit = (byte) (runsScored - 1);
                    markerPasses = 0;
                    cardReveal = 0;
                    // Shots from zones 1 and 4 use fielding animation 3, all others animation 1.
                    if (batterShotFlag) {
                        setFielderAnim((byte) 3);
                        return;
                    }
                    setFielderAnim((byte) 1);
                    return;
                }
            case 3:
                {
                    ballResults.addElement(new Byte((byte) -1));
                    setUmpireAnim((byte) 1);
                    setKeeperAnim((byte) 5);
                    // The wicket banner opens after a delay of five reveal steps.
                    revealStep = -5;
                    bowler.onWicket();
                    // The 48-update countdown ends phase 3 unless a tap ends it first.
                    durationCount = 48;
                    showTarget = true;
                    return;
                }
            case 4:
                {
                    ballResults.addElement(new Byte((byte) -1));
                    revealStep = -5;
                    // Caught shots from zones 1 and 4 use animation 2, others animation 0.
                    if (batterShotFlag) {
                        setFielderAnim((byte) 2);
                    } else {
                        setFielderAnim((byte) 0);
                    }
                    showTarget = true;
                    return;
                }
            case 5:
                ballResults.addElement(new Byte((byte) 4));
                cardReveal = 0;
                resetCheer();
                // The crowd sound loops until the phase ends and stops it.
                SoundPlayer.play(2, -1);
                return;
            case 6:
                ballResults.addElement(new Byte((byte) 6));
                cardReveal = 0;
                resetCheer();
                SoundPlayer.play(2, -1);
                return;
            case 7:
                ballResults.addElement(new Byte((byte) -2));
                // An extra adds one run to the score and to the extras, but no ball to the over.
                runs++;
                extras++;
                setUmpireAnim((byte) 2);
                durationCount = 48;
                return;
            case 8:
                return;
            default:
                return;
        }
    }

    /**
     * In mode 0 the four tournament opponents are drawn without repeats from the seven other
     * teams, and every stage starts as not played.
     */
    private void pickOpponents() {
        if (gameMode == 0) {
            selectedOpponents = new byte[4];
            stageResults = new byte[4];
            for (int i = 0; i < stageResults.length; i++) {
                stageResults[i] = -1;
            }
            Vector teams = new Vector();
            for (int i = 0; i < 8; i++) {
                teams.addElement(new Integer(i));
            }
            // The player's team is removed first: with team 3 the list is 0, 1, 2, 4, 5, 6, 7, and
            // each pick removes the team drawn so it cannot come up again.
            teams.removeElementAt(selectedTeam);
            for (int i = 0; i < 4; i++) {
                int pick = Resources.randomInt(0, teams.size() - 1, true);
                Integer team = (Integer) teams.elementAt(pick);
                selectedOpponents[i] = (byte) team.intValue();
                teams.removeElementAt(pick);
            }
            // stage is counted from 1, so stage 1 plays selectedOpponents[0].
            opponentTeam = selectedOpponents[stage - 1];
            for (int i = 0; i < selectedOpponents.length; i++) {
                System.out.println("no " + selectedOpponents[i]);
            }
            return;
        }
        if (gameMode == 1) {
            opponentTeam = Resources.randomInt(0, 7, true);
            while (opponentTeam == selectedTeam) {
                opponentTeam = Resources.randomInt(0, 7, true);
            }
        }
    }

    /**
     * Picks the runs for a hit shot and returns the phase to show next
     * (0 dot ball, 2 runs, 4 caught, 5 four, 6 six).
     */
    private int rollShotRuns(int shot) {
        // The run value is drawn from a table chosen first by the lofted button and then by shot
        // and difficulty; values repeated in a table come up more often, and -1 means the ball was
        // caught.
        int result = 0;
        int[] array = {0};
        // The lofted button overrides the shot: each difficulty has one table for a timed big shot
        // and one for other contact, with only the non-big tables (and the hard big table) holding
        // -1.
        if (loftedShotAvailable) {
            switch (difficulty) {
                case 0:
                    if (bigShot) {
                        array = new int[]{4, 4, 4, 6, 6};
                        break;
                    }
                    // For example, on difficulty 0 this table gives 2 or 4 in two entries of six
                    // each, and 3 or a catch in one each.
                    array = new int[]{2, 2, 3, 4, 4, -1};
                    break;
                case 1:
                    if (bigShot) {
                        array = new int[]{3, 4, 4, 4, 4, 6, 6};
                        break;
                    }
                    array = new int[]{2, 2, 3, 3, 4, -1};
                    break;
                case 2:
                    if (bigShot) {
                        array = new int[]{3, 3, 3, 4, 4, 4, 6, 6, 6, -1};
                        break;
                    }
                    array = new int[]{2, 2, 3, 3, 4, -1};
                    break;
                default:
                    break;
            }
        } else {
            // Shots 0 and 2 always give 0 runs; shots not listed here keep the starting table {0}.
            switch (shot) {
                case 0:
                    if (bigShot) {
                        array = new int[]{0};
                        break;
                    }
                    array = new int[]{0};
                    break;
                case 1:
                    switch (difficulty) {
                        case 0:
                            if (bigShot) {
                                array = new int[]{4};
                                break;
                            }
                            array = new int[]{1, 2, 3, 4};
                            break;
                        case 1:
                            if (bigShot) {
                                array = new int[]{2, 3, 4};
                                break;
                            }
                            array = new int[]{0, 1, 2, 3, 4};
                            break;
                        case 2:
                            if (bigShot) {
                                array = new int[]{2, 2, 3, 4};
                                break;
                            }
                            array = new int[]{0, 0, 1, 1, 2, 3, 4};
                            break;
                        default:
                            break;
                    }
                    break;
                case 2:
                    switch (difficulty) {
                        case 0:
                            if (!bigShot) {
                                array = new int[]{0};
                                break;
                            }
                            array = new int[]{0};
                            break;
                        case 1:
                            if (!bigShot) {
                                array = new int[]{0};
                                break;
                            }
                            array = new int[]{0};
                            break;
                        case 2:
                            if (!bigShot) {
                                array = new int[]{0};
                                break;
                            }
                            array = new int[]{0};
                            break;
                        default:
                            break;
                    }
                    break;
                case 3:
                    switch (difficulty) {
                        case 0:
                            if (bigShot) {
                                array = new int[]{3, 4};
                                break;
                            }
                            array = new int[]{1, 2, 3, 4};
                            break;
                        case 1:
                            if (bigShot) {
                                array = new int[]{2, 2, 3, 3, 4};
                                break;
                            }
                            array = new int[]{0, 1, 2, 3, 4};
                            break;
                        case 2:
                            if (bigShot) {
                                array = new int[]{2, 2, 2, 4};
                                break;
                            }
                            array = new int[]{0, 1, 1, 2, 2, 4};
                            break;
                        default:
                            break;
                    }
                    break;
                case 4:
                    switch (difficulty) {
                        case 0:
                            if (bigShot) {
                                array = new int[]{2, 3, 4};
                                break;
                            }
                            array = new int[]{2, 3, 4, 4, -1};
                            break;
                        case 1:
                            if (bigShot) {
                                array = new int[]{2, 2, 3, 4, 4};
                                break;
                            }
                            array = new int[]{1, 2, 3, 3, 4, -1};
                            break;
                        case 2:
                            if (bigShot) {
                                array = new int[]{1, 1, 2, 2, 3, 4, 4};
                                break;
                            }
                            array = new int[]{1, 1, 2, 2, 3, 4, -1};
                            break;
                        default:
                            break;
                    }
                    break;
                case 5:
                    switch (difficulty) {
                        case 0:
                            if (bigShot) {
                                array = new int[]{3, 4, 4};
                                break;
                            }
                            array = new int[]{1, 2, 3, 3, 4, -1};
                            break;
                        case 1:
                            if (bigShot) {
                                array = new int[]{1, 1, 2, 3, 4, 4, 4};
                                break;
                            }
                            array = new int[]{1, 2, 3, 3, 4, -1};
                            break;
                        case 2:
                            if (bigShot) {
                                array = new int[]{1, 2, 3, 4, 4};
                                break;
                            }
                            array = new int[]{1, 2, 4, 3, 3, -1};
                            break;
                        default:
                            break;
                    }
                    break;
                case 6:
                    switch (difficulty) {
                        case 0:
                            if (bigShot) {
                                array = new int[]{2, 3, 4};
                                break;
                            }
                            array = new int[]{2, 3, 4};
                            break;
                        case 1:
                            if (bigShot) {
                                array = new int[]{2, 3, 4};
                                break;
                            }
                            array = new int[]{1, 2, 3, 4};
                            break;
                        case 2:
                            if (bigShot) {
                                array = new int[]{2, 2, 3, 4};
                                break;
                            }
                            array = new int[]{1, 1, 2, 2, 2, 3, 4};
                            break;
                        default:
                            break;
                    }
                    break;
                case 7:
                    switch (difficulty) {
                        case 0:
                            if (bigShot) {
                                array = new int[]{2, 3, 4};
                                break;
                            }
                            array = new int[]{1, 2, 3, 4};
                            break;
                        case 1:
                            if (bigShot) {
                                array = new int[]{1, 2, 3, 4};
                                break;
                            }
                            array = new int[]{0, 1, 2, 3, 4};
                            break;
                        case 2:
                            if (bigShot) {
                                array = new int[]{1, 1, 1, 2, 3, 4};
                                break;
                            }
                            array = new int[]{0, 0, 1, 1, 2, 3, 4};
                            break;
                        default:
                            break;
                    }
                    break;
                case 8:
                    switch (difficulty) {
                        case 0:
                            if (bigShot) {
                                array = new int[]{2, 3, 4};
                                break;
                            }
                            array = new int[]{1, 2, 3, 4};
                            break;
                        case 1:
                            if (bigShot) {
                                array = new int[]{2, 3, 4};
                                break;
                            }
                            array = new int[]{0, 1, 2, 3};
                            break;
                        case 2:
                            if (bigShot) {
                                array = new int[]{2, 3};
                                break;
                            }
                            array = new int[]{0, 1, 2, 3};
                            break;
                        default:
                            break;
                    }
                    break;
                case 9:
                    switch (difficulty) {
                        case 0:
                            if (bigShot) {
                                array = new int[]{2, 4};
                                break;
                            }
                            array = new int[]{1, 2, 3};
                            break;
                        case 1:
                            if (bigShot) {
                                array = new int[]{2, 2, 4};
                                break;
                            }
                            array = new int[]{1, 1, 2, 2, 3};
                            break;
                        case 2:
                            if (bigShot) {
                                array = new int[]{2, 2, 2, 4};
                                break;
                            }
                            array = new int[]{1, 1, 2, 2, 3};
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        // The big-shot flag is used up by this roll.
        bigShot = false;
        int runsScored;
        // Only positive results add to the tournament total; a catch or a dot adds nothing.
        if ((runsScored = array[Resources.randomInt(0, array.length - 1, true)]) > 0) {
            totalRuns += runsScored;
        }
        // A catch goes to phase 4, 1 to 3 runs to phase 2, a four to phase 5 and a six to phase 6.
        if (runsScored == -1) {
            result = 4;
        } else if (runsScored == 0) {
            result = 0;
        } else if (runsScored > 0) {
            lastRuns = runsScored;
            runs += runsScored;
            if (runsScored < 4) {
                result = 2;
            } else if (runsScored == 4) {
                result = 5;
            } else if (runsScored == 6) {
                result = 6;
            }
            currentBatter.runs += runsScored;
            // milestones: 1 = fifty reached, 2 = hundred reached
            if (currentBatter == batterA) {
                // A batter on 48 who scores 3 reaches 51 and gets the "50" banner; the "100"
                // banner needs the fifty to have been recorded first.
                playerRuns[battingPair[0]] += runsScored;
                if (playerRuns[battingPair[0]] >= 100) {
                    if (playerMilestones[battingPair[0]] == 1 && playerMilestones[battingPair[0]] != 2) {
                        playerMilestones[battingPair[0]] = 2;
                        showBonus = true;
                        bonusTimer = 40;
                        bonusText = "100";
                        revealStep = 0;
                    }
                } else if (playerRuns[battingPair[0]] >= 50 && playerMilestones[battingPair[0]] == 0 && playerMilestones[battingPair[0]] != 1) {
                    playerMilestones[battingPair[0]] = 1;
                    showBonus = true;
                    bonusTimer = 40;
                    bonusText = "50";
                    revealStep = 0;
                }
            } else if (currentBatter == batterB) {
                playerRuns[battingPair[1]] += runsScored;
                if (playerRuns[battingPair[1]] >= 100) {
                    if (playerMilestones[battingPair[1]] == 1 && playerMilestones[battingPair[1]] != 2) {
                        playerMilestones[battingPair[1]] = 2;
                        showBonus = true;
                        bonusTimer = 40;
                        bonusText = "100";
                        revealStep = 0;
                    }
                } else if (playerRuns[battingPair[1]] >= 50 && playerMilestones[battingPair[1]] == 0 && playerMilestones[battingPair[1]] != 1) {
                    playerMilestones[battingPair[1]] = 1;
                    showBonus = true;
                    bonusTimer = 40;
                    bonusText = "50";
                    revealStep = 0;
                }
            }
            // an odd number of runs changes the striker
            if (runsScored % 2 != 0) {
                if (currentBatter == batterA) {
                    currentBatter = batterB;
                } else {
                    currentBatter = batterA;
                }
            }
        }
        return result;
    }

    /**
     * Marks the striker out and sends in the next batter in order; players 0 and 1 open, so after
     * w wickets the next batter is player w + 2.
     */
    private void changeBatter() {
        if (wickets < 10) {
            if (currentBatter == batterA) {
                playerStatus[battingPair[0]] = 2;
                // At the tenth wicket (wickets 9) no new batter comes in, since the innings ends
                // when wickets reaches 10.
                if (wickets < 9) {
                    battingPair[0] = (byte) (wickets + 2);
                    playerStatus[battingPair[0]] = 1;
                }
                // The returning batter object takes the new player's hand and starts on 0 runs.
                batterA.setHand(players[battingPair[0]].hand);
                batterA.runs = 0;
            } else if (currentBatter == batterB) {
                playerStatus[battingPair[1]] = 2;
                if (wickets < 9) {
                    battingPair[1] = (byte) (wickets + 2);
                    playerStatus[battingPair[1]] = 1;
                }
                batterB.setHand(players[battingPair[1]].hand);
                batterB.runs = 0;
            }
            wickets++;
        }
    }

    /**
     * Sets up the innings for the current mode; it must run before the match loads, because mode 1
     * fills battingPair here.
     */
    private void initGameMode() {
        System.out.println("initGameMode");
        switch (gameMode) {
            case 0:
                overs = oversPerMatch;
                // The target is 12 runs per over plus a random amount between 5 + 2 * stage and
                // 15: with 2 overs in stage 1 that is 24 plus 7 to 15, and in stage 4 it is 24
                // plus 13 to 15.
                target = 12 * overs + Resources.randomInt(5 + (stage << 1), 15, true);
                runs = 0;
                wickets = 0;
                oversDone = 0;
                ballInOver = -1;
                extras = 0;
                return;
            case 1:
                // Challenge row columns give target, overs, runs, wickets, overs done, ball in
                // over and extras, so a challenge can start part way through an innings.
                overs = challenges[challengeIndex][1];
                target = challenges[challengeIndex][0];
                runs = challenges[challengeIndex][2];
                wickets = challenges[challengeIndex][3];
                oversDone = challenges[challengeIndex][4];
                ballInOver = challenges[challengeIndex][5];
                extras = challenges[challengeIndex][6];
                battingPair = new byte[2];
                // With w wickets already down, players w and w + 1 are at the crease, the same
                // order that changeBatter follows.
                battingPair[0] = (byte) wickets;
                battingPair[1] = (byte) (wickets + 1);
                return;
            default:
                return;
        }
    }

    /**
     * Settles the end of a ball in order: ten wickets lose, reaching the target wins, and
     * otherwise the over moves on; each match result unloads the match assets before switching
     * state.
     */
    private void finishBall() {
        if (wickets == 10) {
            unloadScreen((byte) 17);
            setState((byte) 23);
            return;
        }
        if (runs >= target) {
            if (gameMode == 0) {
                unloadScreen((byte) 17);
                setState((byte) 22);
                return;
            }
            if (gameMode == 1) {
                unloadScreen((byte) 17);
                setState((byte) 22);
                return;
            }
        } else {
            // After the sixth ball the over ends: the strip is cleared, a new bowler comes on, the
            // batters change ends and mode 0 shows the over summary first.
            if (ballInOver == 5) {
                ballResults = new Vector();
                ballInOver = -1;
                // Running out of overs without reaching the target loses the match.
                if (++oversDone == overs) {
                    unloadScreen((byte) 17);
                    setState((byte) 23);
                    return;
                }
                newBowler();
                if (currentBatter == batterA) {
                    currentBatter = batterB;
                } else if (currentBatter == batterB) {
                    currentBatter = batterA;
                }
                if (gameMode == 0) {
                    setPhase((byte) 8);
                    return;
                }
                if (gameMode != 1) {
                    return;
                }
            }
            setPhase((byte) 0);
        }
    }

    /**
     * Chooses the bowler for a new over at random: type 0 is spin with a random spin direction,
     * type 1 is fast with spinType 0.
     */
    private void newBowler() {
        byte bowlerType = (byte) Resources.randomInt(0, 1, true);
        byte spinType = 0;
        if (bowlerType == 0) {
            spinType = (byte) Resources.randomInt(0, 1, true);
        }
        bowler = new bowler_plan((byte) 0, bowlerType, spinType);
    }

    /**
     * Starts a fielding animation and sets a 10-step hold that stepFielderAnim counts down after
     * the last frame.
     */
    private void setFielderAnim(byte anim) {
        fielderAnimIndex = anim;
        frameIndex = 0;
        maxFrameIndex = (byte) (fielderFrameSeq[fielderAnimIndex].length - 1);
        durationCount = 10;
    }

    /**
     * Every third frame moves one step on; animation 1, for example, has 11 frames, so it plays in
     * 30 frames and holds for another 30 before finishBall.
     */
    private void stepFielderAnim() {
        if (frameCounter % 3 == 0) {
            if (frameIndex < maxFrameIndex) {
                frameIndex++;
                return;
            }
            if (durationCount > 0) {
                durationCount--;
                return;
            }
            // Only a caught ball brings in a new batter here.
            if (gamePhase == 4) {
                changeBatter();
            }
            finishBall();
        }
    }

    /**
     * Draws the fielding view; a mirrored pose draws the ball and fielder with right-edge anchors
     * at 360 - x, which mirrors their left edges across the width of the scene.
     */
    private void drawFielder(Graphics graphics) {
        drawHeader(graphics, false);
        if (ballFrame0X[fielderAnimIndex][frameIndex] != -1) {
            if (ballFlipPose) {
                ballSqa.draw(graphics, 0, 360 - ballFrame0X[fielderAnimIndex][frameIndex], ballFrame0Y[fielderAnimIndex][frameIndex], 24);
                ballSqa.draw(graphics, 1, 360 - ballFrame1X[fielderAnimIndex][frameIndex], ballFrame1Y[fielderAnimIndex][frameIndex], 24);
            } else {
                ballSqa.draw(graphics, 0, ballFrame0X[fielderAnimIndex][frameIndex], ballFrame0Y[fielderAnimIndex][frameIndex], 20);
                ballSqa.draw(graphics, 1, ballFrame1X[fielderAnimIndex][frameIndex], ballFrame1Y[fielderAnimIndex][frameIndex], 20);
            }
        }
        Image fielderImage = fielderFrames[fielderFrameSeq[fielderAnimIndex][frameIndex]];
        if (ballFlipPose) {
            graphics.drawRegion(fielderImage, 0, 0, fielderImage.getWidth(), fielderImage.getHeight(), Sprite.TRANS_MIRROR,
                    360 - fielderX[fielderAnimIndex][frameIndex], fielderY[fielderAnimIndex][frameIndex], 24);
            return;
        }
        graphics.drawImage(fielderImage, fielderX[fielderAnimIndex][frameIndex], fielderY[fielderAnimIndex][frameIndex], 20);
    }

    // animations 6 and up play animation (n - 6) mirrored
    private void setKeeperAnim(byte anim) {
        // Each new keeper animation starts at frame 0 and runs to the end of its sequence.
        keeperAnim = anim;
        keeperFrame = 0;
        if (keeperAnim < 6) {
            keeperLastFrame = (byte) (keeperFrameSeq[keeperAnim].length - 1);
            return;
        }
        keeperLastFrame = (byte) (keeperFrameSeq[keeperAnim - 6].length - 1);
    }

    /**
     * Keeper, umpire and cheer frames all step on even frames.
     */
    private void stepKeeperAnim() {
        if (frameCounter % 2 == 0 && keeperFrame < keeperLastFrame) {
            keeperFrame++;
        }
    }

    private void drawKeeper(Graphics graphics) {
        if (keeperAnim < 6) {
            // The keeper is drawn at (95, 6) in pitch coordinates plus the base and frame offsets
            // of its animation.
            graphics.drawImage(keeperFrames[keeperFrameSeq[keeperAnim][keeperFrame]],
                    95 + keeperFrameX[keeperAnim][keeperFrame] + keeperBaseX[keeperAnim],
                    6 + keeperFrameY[keeperAnim][keeperFrame] + keeperBaseY[keeperAnim], 20);
            return;
        }
        // Mirrored animations subtract the x offsets so the keeper moves the other way.
        Image keeperImage = keeperFrames[keeperFrameSeq[keeperAnim - 6][keeperFrame]];
        graphics.drawRegion(keeperImage, 0, 0, keeperImage.getWidth(), keeperImage.getHeight(), Sprite.TRANS_MIRROR,
                95 - keeperBaseX[keeperAnim - 6] - keeperFrameX[keeperAnim - 6][keeperFrame],
                6 + keeperBaseY[keeperAnim - 6] + keeperFrameY[keeperAnim - 6][keeperFrame], 20);
    }

    private void setUmpireAnim(byte anim) {
        umpireAnim = anim;
        umpireFrame = 0;
        // The anim index must be within umpireAnimations, which has three animations.
        umpireLastFrame = (byte) (umpireAnimations[anim].length - 1);
    }

    private void stepUmpireAnim() {
        if (frameCounter % 2 == 0 && umpireFrame < umpireLastFrame) {
            umpireFrame++;
        }
    }

    private void drawUmpire(Graphics graphics) {
        // Every part of the current frame is drawn at its offset from (104, 191).
        for (int i = 0; i < umpireAnimations[umpireAnim][umpireFrame].length; i++) {
            umpireSqa.draw(graphics, umpireAnimations[umpireAnim][umpireFrame][i][0],
                    104 + umpireAnimations[umpireAnim][umpireFrame][i][1],
                    191 + umpireAnimations[umpireAnim][umpireFrame][i][2], 20);
        }
    }

    /**
     * Restarts the dance and gives the four or six screen 30 steps of celebration.
     */
    private void resetCheer() {
        cheerFrame = 0;
        cheerLastFrame = (byte) (cheerOffsetA.length - 1);
        durationCount = 30;
    }

    /**
     * Every second frame the dance moves one frame and the countdown drops one; at 0 the sound
     * stops and the ball ends.
     */
    private void stepCheer() {
        if (frameCounter % 2 == 0) {
            if (cheerFrame < cheerLastFrame) {
                cheerFrame++;
            } else {
                cheerFrame = 0;
            }
            if (durationCount > 0) {
                durationCount--;
                return;
            }
            SoundPlayer.stop(2);
            finishBall();
        }
    }

    /**
     * Draws the platform, then each dancer's image 13 and current dance frame, then the platform's
     * sides and a light that switches sides every five frames.
     */
    private void drawCheerLeaders(Graphics graphics, int[] baseY) {
        platformSqa.draw(graphics, 0, screenWidth >> 1, screenHeight - (screenHeight >> 2) - 125, 40);
        platformSqa.draw(graphics, 0, screenWidth >> 1, screenHeight - (screenHeight >> 2) - 125, 36, 0);
        for (int i = 0; i < cheerX.length; i++) {
            // Image 13 is drawn 74 pixels below the base y and the dance frame 12 pixels below it,
            // each moved by that frame's offsets.
            graphics.drawImage(cheerLeaderImages[13], cheerX[i] + 13 + cheerOffsetC[cheerFrame], baseY[i] + 74, 20);
            graphics.drawImage(cheerLeaderImages[cheerFrame], cheerX[i] + cheerOffsetA[cheerFrame], baseY[i] + cheerOffsetB[cheerFrame] + 12, 20);
        }
        platformSqa.draw(graphics, 1, (screenWidth >> 1) - platformSqa.getWidth(0), screenHeight - (screenHeight >> 2) - 125, 10);
        platformSqa.draw(graphics, 1, (screenWidth >> 1) + platformSqa.getWidth(0), screenHeight - (screenHeight >> 2) - 125, 6);
        if (Math.abs(frameCounter % 10) < 5) {
            platformSqa.draw(graphics, 2, (screenWidth >> 1) - platformSqa.getWidth(0) + 3, screenHeight - (screenHeight >> 2) - 2 - 125, 33);
            return;
        }
        platformSqa.draw(graphics, 2, (screenWidth >> 1) + platformSqa.getWidth(0) - 3, screenHeight - (screenHeight >> 2) - 2 - 125, 33, 0);
    }

    /**
     * Every fifth frame each crowd tile switches between frames 0 and 1.
     */
    private void toggleCrowd() {
        if (frameCounter % 5 == 0) {
            for (int i = 0; i < crowdFrames.length; i++) {
                crowdFrames[i] = (byte) (1 - crowdFrames[i]);
            }
        }
    }

    /**
     * Draws the ground, a row of crowd tiles, enough stadium tiles to cover the width and the
     * stadium's corner and centre pieces.
     */
    private void drawCrowdBackdrop(Graphics graphics) {
        drawHeader(graphics, false);
        for (int i = 0; i < crowdFrames.length; i++) {
            crowdSqa.draw(graphics, crowdFrames[i], 3 + i * crowdSqa.getWidth(0), 0, 20);
        }
        for (int i = 0; i < screenWidth / stadiumSqa.getWidth(0) + 1; i++) {
            stadiumSqa.draw(graphics, 0, i * stadiumSqa.getWidth(0), crowdSqa.getHeight(0), 20);
        }
        stadiumSqa.draw(graphics, 3, 0, crowdSqa.getHeight(0) + 10, 20);
        stadiumSqa.draw(graphics, 3, screenWidth, crowdSqa.getHeight(0) + 10, 24, 0);
        stadiumSqa.draw(graphics, 1, screenWidth >> 1, crowdSqa.getHeight(0) + 10, 24);
        stadiumSqa.draw(graphics, 1, screenWidth >> 1, crowdSqa.getHeight(0) + 10, 20, 0);
        stadiumSqa.draw(graphics, 2, 0, crowdSqa.getHeight(0) + stadiumSqa.getHeight(0) - 10, 36);
        stadiumSqa.draw(graphics, 2, screenWidth, crowdSqa.getHeight(0) + stadiumSqa.getHeight(0) - 10, 40);
    }

    /**
     * The anim index must be 0, 1 or 2 to index stumpsFrameCounts.
     */
    private void setStumpsAnim(byte anim) {
        stumpsAnim = anim;
        stumpsFrame = 0;
        stumpsLastFrame = (byte) (stumpsFrameCounts[stumpsAnim] - 1);
    }

    private void stepStumpsAnim() {
        // The stumps move one frame every third frame and stop on their last one.
        if (frameCounter % 3 == 0 && stumpsFrame < stumpsLastFrame) {
            stumpsFrame++;
        }
    }

    private void drawStumps(Graphics graphics) {
        // The standing stumps are one sprite frame at (114, 58); the falling and scattering steps
        // draw several frames at once from their tables.
        switch (stumpsAnim) {
            case 0:
                stumpsSqa.draw(graphics, 0, 114, 58, 20);
                return;
            case 1:
                for (int i = 0; i < stumpsFallFrames[stumpsFrame].length; i++) {
                    stumpsSqa.draw(graphics, stumpsFallFrames[stumpsFrame][i], stumpsFallX[stumpsFrame][i], stumpsFallY[stumpsFrame][i], 20);
                }
                return;
            case 2:
                for (int i = 0; i < stumpsScatterFrames[stumpsFrame].length; i++) {
                    stumpsSqa.draw(graphics, stumpsScatterFrames[stumpsFrame][i], stumpsScatterX[stumpsFrame][i], stumpsScatterY[stumpsFrame][i], 20);
                }
                return;
            default:
                return;
        }
    }

    /**
     * Every fourth frame each fielder moves on one image and 10 to 12 pixels right.
     */
    private void stepFielderEntry() {
        if (frameCounter % 4 == 0) {
            for (int i = 0; i < fielderEntryFrames.length; i++) {
                if (fielderEntryFrames[i] < 5) {
                    fielderEntryFrames[i]++;
                } else {
                    fielderEntryFrames[i] = 0;
                }
                fielderEntryX[i] += 10 + Resources.randomInt(0, 2, true);
            }
        }
        // durationCount stays 0 while any fielder is still at or left of the right edge and
        // becomes 1 only when all of them are past it.
        for (int i = 0; i < fielderEntryFrames.length; i++) {
            durationCount = 1;
            if (fielderEntryX[i] <= screenWidth) {
                durationCount = 0;
                return;
            }
        }
    }

    private void drawFielderEntry(Graphics graphics) {
        for (int i = 0; i < fielderEntryFrames.length; i++) {
            graphics.drawImage(fielderEntryImages[fielderEntryFrames[i]], fielderEntryX[i], fielderEntryY[i], 20);
        }
    }

    /**
     * The batsmen walk the same way as the fielders; durationCount becomes 2 only when both have
     * left the screen.
     */
    private void stepBatsmanEntry() {
        if (frameCounter % 4 == 0) {
            for (int i = 0; i < batsmanEntryFrames.length; i++) {
                if (batsmanEntryFrames[i] < 5) {
                    batsmanEntryFrames[i]++;
                } else {
                    batsmanEntryFrames[i] = 0;
                }
                batsmanEntryX[i] += 10 + Resources.randomInt(0, 2, true);
            }
        }
        for (int i = 0; i < batsmanEntryFrames.length; i++) {
            durationCount = 2;
            if (batsmanEntryX[i] <= screenWidth) {
                durationCount = 1;
                return;
            }
        }
    }

    private void drawBatsmanEntry(Graphics graphics) {
        for (int i = 0; i < batsmanEntryFrames.length; i++) {
            graphics.drawImage(batsmanEntryImages[batsmanEntryFrames[i]], batsmanEntryX[i], batsmanEntryY[i], 20);
        }
    }

    /**
     * Draws the team grid; each cell centre is 39 pixels right of and 55 below the cell's touch
     * box corner, and the name box below shows the team being chosen.
     */
    private void drawSelectTeam(Graphics graphics) {
        drawBackground(graphics, false, true);
        for (int i = 0; i < 8; i++) {
            // Picking the own team highlights only that team; picking the opponent highlights
            // both, with frame 2 over the player's team and frame 1 behind the opponent.
            if (selectingOwnTeam && i == selectedTeam || !selectingOwnTeam && (i == selectedTeam || i == opponentTeam)) {
                if (!selectingOwnTeam && i == selectedTeam) {
                    graphics.drawImage(teamImages[i], 35 + i % 4 * 70 + 39, 146 + i / 4 * 140 + 55, 3);
                    selectBgSqa.draw(graphics, 2, 35 + i % 4 * 70 + 39, 146 + i / 4 * 140 + 55, 3);
                } else {
                    selectBgSqa.draw(graphics, 1, 35 + i % 4 * 70 + 39, 146 + i / 4 * 140 + 55, 3);
                    graphics.drawImage(teamImages[i], 35 + i % 4 * 70 + 39, 146 + i / 4 * 140 + 55, 3);
                }
            } else {
                graphics.drawImage(teamImages[i], 35 + i % 4 * 70 + 39, 146 + i / 4 * 140 + 55, 3);
                selectBgSqa.draw(graphics, 0, 35 + i % 4 * 70 + 39, 146 + i / 4 * 140 + 55, 3);
            }
        }
        drawTitleFrame(graphics, 0, 23);
        // Mode 0 only picks the player's team, so its title never asks for an opponent.
        if (gameMode == 0) {
            largeFont.drawString(graphics, "SELECT TEAM", screenWidth >> 1, 31, 17);
        } else if (selectingOwnTeam) {
            largeFont.drawString(graphics, "SELECT TEAM", screenWidth >> 1, 31, 17);
        } else {
            largeFont.drawString(graphics, "SELECT OPPONENT", screenWidth >> 1, 31, 17);
        }
        graphics.setColor(12824387);
        graphics.fillRect(60, 448, 240, 15);
        graphics.setColor(-16777216);
        graphics.drawRect(60, 448, 240, 15);
        if (selectingOwnTeam) {
            smallFont.drawString(graphics, texts[6][selectedTeam], screenWidth >> 1, 450, 17);
            return;
        }
        smallFont.drawString(graphics, texts[6][opponentTeam], screenWidth >> 1, 450, 17);
    }

    /**
     * Shows the batting card: one row per player, 30 pixels apart, coloured by playerStatus, then
     * the total and the overs.
     */
    private void drawSummary(Graphics graphics) {
        for (int i = 0; i < screenHeight / tileHeight; i++) {
            graphics.drawImage(tileImage, screenWidth >> 1, i * tileHeight, 17);
        }
        graphics.setColor(-16777216);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        drawTitleFrame(graphics, 0, 23);
        largeFont.drawString(graphics, texts[6][selectedTeam], screenWidth >> 1, 31, 17);
        largeFont.drawString(graphics, "TARGET : " + target, screenWidth >> 1, 73, 17);
        // Players at the crease get a highlighted row and small text, players out a darker row,
        // and players yet to bat plain text.
        for (int row = 1; row <= players.length; row++) {
            if (playerStatus[row - 1] == 1) {
                graphics.setColor(12824387);
                graphics.fillRect(25, 95 + row * 30, 300, 30);
                smallFont.drawString(graphics, players[row - 1].name.toString(), 45, 100 + row * 30, 20);
                if (playerRuns[row - 1] != -1) {
                    smallFont.drawString(graphics, "" + playerRuns[row - 1], 230 + largeFont.stringWidth("SCORE"), 100 + row * 30, 24);
                }
            }
            if (playerStatus[row - 1] == 2) {
                graphics.setColor(6316124);
                graphics.fillRect(25, 97 + row * 30, 300, 30);
                graphics.setClip(0, 0, screenWidth, screenHeight);
                largeFont.drawString(graphics, players[row - 1].name.toString(), 45, 100 + row * 30, 20);
                if (playerRuns[row - 1] != -1) {
                    largeFont.drawString(graphics, "" + playerRuns[row - 1], 230 + largeFont.stringWidth("SCORE"), 100 + row * 30, 24);
                }
            } else if (playerStatus[row - 1] != 1) {
                largeFont.drawString(graphics, players[row - 1].name.toString(), 45, 100 + row * 30, 20);
                if (playerRuns[row - 1] != -1) {
                    largeFont.drawString(graphics, "" + playerRuns[row - 1], 230 + largeFont.stringWidth("SCORE"), 100 + row * 30, 24);
                }
            }
        }
        graphics.setColor(7373363);
        graphics.fillRect(200, 125, 2, 325);
        // Ten divider lines separate the eleven rows.
        for (int i = 0; i < 10; i++) {
            graphics.fillRect(25, 153 + i * 30, 300, 2);
        }
        graphics.setColor(6316124);
        graphics.setColor(12824387);
        graphics.fillRect(25, 450, 300, 30);
        graphics.setColor(6318891);
        graphics.fillRect(25, 480, 300, 23);
        graphics.setColor(-16777216);
        graphics.drawLine(25, 480, 325, 480);
        smallFont.drawString(graphics, "total", 158, 455, 24);
        smallFont.drawString(graphics, ("" + runs + " - " + wickets).toLowerCase(), 230 + largeFont.stringWidth("SCORE"), 455, 24);
        // Overs are shown as in the footer, with a completed sixth ball shown as the next whole
        // over.
        if (ballInOver >= 5) {
            largeFont.drawString(graphics, "OVERS : " + (oversDone + 1) + "." + 0, screenWidth - 50, 484, 24);
            return;
        }
        largeFont.drawString(graphics, "OVERS : " + oversDone + "." + (ballInOver + 1), screenWidth - 50, 484, 24);
    }

    /**
     * The ground image is drawn twice, the second mirrored at the centre, to fill both halves of
     * the screen.
     */
    private void drawHeader(Graphics graphics, boolean withPitch) {
        graphics.drawImage(groundImage, 0, 0, 20);
        graphics.drawRegion(groundImage, 0, 0, groundImage.getWidth(), groundImage.getHeight(), Sprite.TRANS_MIRROR, screenWidth >> 1, 0, 20);
        graphics.translate(60, 30);
        if (withPitch) {
            groundSqa.draw(graphics, 1, 0, 66, 20);
            groundSqa.draw(graphics, 1, groundSqa.getWidth(1), 66, 20, 0);
        }
        graphics.translate(-60, -30);
        // The line is drawn only on the tournament win screen and the four and six screens.
        if (screenState == 24 || gamePhase == 5 || gamePhase == 6) {
            graphics.drawImage(lineImage, 0, 386, 0);
        }
    }

    private void drawRunner(Graphics graphics) {
        graphics.drawImage(runnerFrames[0], runnerX[0], runnerY[0], 20);
    }

    /**
     * Runs the pause menu item under the cursor: resume, help, volume, vibration, or open the
     * dialog for leaving the match.
     */
    private void handleMenu() {
        switch (menuIndex) {
            case 0:
                // Resuming sets screenState directly, so no loader starts and the match assets
                // already loaded are used as they are.
                lastState = screenState;
                screenState = 18;
                return;
            case 1:
                lastState = screenState;
                setState((byte) 29);
                return;
            case 2:
                // Volume rises by 10 and wraps from 100 back to 0, so 90 goes to 100 and then 0.
                if (SoundPlayer.getVolume() < 100) {
                    SoundPlayer.setVolume(SoundPlayer.getVolume() + 10);
                } else {
                    SoundPlayer.setVolume(0);
                }
                labels[2] = texts[5][2] + " - " + SoundPlayer.getVolume();
                return;
            case 3:
                // Turning vibration on gives a short buzz to confirm it.
                ScoreScreen.vibration = (byte) (1 - vibration);
                if (vibration == 1) {
                    MainCanvas.vibrate(200);
                }
                labels[3] = texts[5][3] + " - " + texts[0][17 + vibration];
                return;
            case 4:
                // Opens the dialog; while durationCount is 1, update reads the dialog's keys
                // instead of moving the cursor.
                if (durationCount == 0) {
                    textLines = BitmapFont.wrapText(largeFont, texts[0][15], screenWidth - 30);
                    durationCount = 1;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Rows sit at 110 + 80 * i whatever y is passed in. The touch test in update uses the
     * same rows.
     */
    private void drawMenuItems(Graphics graphics, String[] items, int x, int y, int anchor) {
        // The selected row uses button frame 1 and the small font, the others frame 0 and the
        // large font.
        for (int i = 0; i < items.length; i++) {
            if (i == menuIndex) {
                buttonSqa.draw(graphics, 1, screenWidth >> 1, 110 + i * 80, 17);
                smallFont.drawString(graphics, items[i], x + 1, 118 + i * 80, 17);
            } else {
                buttonSqa.draw(graphics, 0, screenWidth >> 1, 110 + i * 80, 17);
                largeFont.drawString(graphics, items[i], x + 1, 118 + i * 80, 17);
            }
        }
    }

    /**
     * The wicket banner opens one rectangle of table C every second frame.
     */
    private void stepRevealPanel() {
        if (frameCounter % 2 == 0 && revealStep < scoreboardRectsC.length - 1) {
            revealStep++;
        }
    }

    private void drawSummaryBanner(Graphics graphics) {
        // The banner is filled only inside the current rectangle of table C, so it grows as
        // revealStep rises.
        if (revealStep > -1) {
            graphics.setClip(scoreboardRectsC[revealStep][0] - 1, scoreboardRectsC[revealStep][1] - 1,
                    scoreboardRectsC[revealStep][2] + 2, scoreboardRectsC[revealStep][3] + 2);
            graphics.setColor(8326925);
            graphics.fillRect(scoreboardRectsC[revealStep][0], scoreboardRectsC[revealStep][1],
                    scoreboardRectsC[revealStep][2], scoreboardRectsC[revealStep][3]);
            bannerRunsSqa.draw(graphics, 7, screenWidth >> 1, 297, 3);
            graphics.setClip(0, 0, screenWidth, screenHeight);
        }
    }

    /**
     * Builds the menu artwork on the calling thread: two shaded panels, the splash image, a batter
     * image for every team and frame 9 of the slow bowler strip for every team.
     */
    private void loadMenuAssets() {
        panelImages = new Image[2];
        int[] panelShade = new int[panelWidths[0] * panelHeights[0]];
        for (int i = 0; i < panelShade.length; i++) {
            panelShade[i] = -1946157056;
        }
        panelImages[0] = Image.createRGBImage(panelShade, panelWidths[0], panelHeights[0], true);
        int[] panelShade2 = new int[panelWidths[1] * panelHeights[1]];
        for (int i = 0; i < panelShade2.length; i++) {
            panelShade2[i] = -1001782525;
        }
        panelImages[1] = Image.createRGBImage(panelShade2, panelWidths[1], panelHeights[1], true);
        try {
            splashImage = Resources.loadImage("/menu/splash.png");
            new AnimatedSprite("elements/teamLogos.sqa");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageBuilder imageBuilder = new ImageBuilder();
        teamImages = new Image[8];
        for (int i = 0; i < 8; i++) {
            imageBuilder.load("/batting/ready");
            imageBuilder.recolor(colorList[0], colorList[i], false);
            teamImages[i] = imageBuilder.getImage(0);
        }
        bowlerImages = new Image[8];
        for (int i = 0; i < 8; i++) {
            imageBuilder.load("/bowling/slowBowler");
            imageBuilder.recolor(colorList[0], colorList[i], false);
            bowlerImages[i] = imageBuilder.getImage(9);
        }
    }

    /**
     * Draws the tournament table: the player's team over the splash, then one row per stage
     * reached with its name, opponent and result.
     */
    private void drawTournament(Graphics graphics) {
        graphics.drawImage(splashImage, 0, 0, 20);
        for (int i = 0; i < screenHeight / tileHeight; i++) {
            graphics.drawImage(tileImage, screenWidth >> 1, i * tileHeight, 17);
        }
        drawTitleFrame(graphics, 0, 31);
        largeFont.drawString(graphics, "TOURNAMENT", screenWidth >> 1, 39, 17);
        graphics.setColor(12824387);
        graphics.fillRect(60, 150, 240, 15);
        graphics.setColor(-16777216);
        graphics.drawRect(60, 150, 240, 15);
        smallFont.drawString(graphics, texts[6][selectedTeam], screenWidth >> 1, 152, 17);
        graphics.drawImage(teamImages[selectedTeam], screenWidth >> 1, 300, 33);
        graphics.setColor(12824387);
        graphics.fillRect(panelX[1], 357, 120, panelHeights[0] - 17);
        graphics.setColor(-850438874);
        graphics.fillRect(panelX[2], 357, panelWidths[1], panelHeights[1] - 17);
        graphics.setColor(7373363);
        for (int i = 0; i < 6; i++) {
            graphics.fillRect(panelX[0], 338 + i * 17, 325, 2);
        }
        graphics.fillRect(panelX[0] + panelWidths[0], 340, 2, panelHeights[0]);
        graphics.fillRect(panelX[1] + panelWidths[0], 340, 2, panelHeights[1]);
        largeFont.drawString(graphics, "stage", panelX[0] + (panelWidths[0] >> 1), 342, 17);
        largeFont.drawString(graphics, "vs", panelX[1] + 60, 342, 17);
        largeFont.drawString(graphics, "result", panelX[2] + (panelWidths[1] >> 1), 342, 17);
        // Rows run from stage 1 to the current stage; a result shows only once the stage has been
        // played.
        for (int i = 0; i < stage; i++) {
            largeFont.drawString(graphics, stageNames[i], panelX[0] + (panelWidths[0] >> 1), 342 + (i + 1) * 17, 17);
            smallFont.drawString(graphics, texts[6][selectedOpponents[i]].toLowerCase(), panelX[1] + 60, 342 + (i + 1) * 17, 17);
            if (stageResults[i] != -1) {
                largeFont.drawString(graphics, resultNames[stageResults[i]], panelX[2] + (panelWidths[1] >> 1), 342 + (i + 1) * 17, 17);
            }
        }
    }

    /**
     * Zone images follow zoneImageMap for the batter's hand, so the artwork swaps sides in line
     * with the mirrored shot mapping in update. The touched zone shows its pressed image.
     */
    private void drawPitch(Graphics graphics) {
        // The stroke direction image is drawn twice, the second mirrored, meeting at the centre.
        graphics.drawImage(strokeDirImage, screenWidth >> 1, 333, 24);
        graphics.drawRegion(strokeDirImage, 0, 0, strokeDirImage.getWidth(), strokeDirImage.getHeight(), Sprite.TRANS_MIRROR, screenWidth >> 1, 333, 20);
        for (int i = 0; i < zoneImages.length; i++) {
            if (touchedZone == zoneIds[i]) {
                graphics.drawImage(zonePressedImages[zoneImageMap[currentBatter.hand][i]], zonePositions[i][0], zonePositions[i][1], 20);
            } else {
                graphics.drawImage(zoneImages[zoneImageMap[currentBatter.hand][i]], zonePositions[i][0], zonePositions[i][1], 20);
            }
        }
        // The lofted button's image shows whether the lofted shots are switched on.
        if (loftedShotAvailable) {
            graphics.drawImage(loftedOnImage, loftedButtonPos[0], loftedButtonPos[1], 20);
            return;
        }
        graphics.drawImage(loftedOffImage, loftedButtonPos[0], loftedButtonPos[1], 20);
    }
}
