/*
 * Plays parts of a match (state 18) frame by frame and checks CricketScreen's gamePhase, scores
 * and drawn text. match() builds a 2-over easy tournament game with team 0. ball() bowls one
 * delivery with the random draws pinned by fix and a stroke timed against the ball's animation
 * frame. Private members are reached by reflection through get, set and call, and drawn swaps the
 * static fonts to capture the text a paint draws. Every test calls match() first, because the
 * screen and static state carry over from earlier tests.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.ScoreScreen.*;

import java.lang.reflect.*;
import java.util.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.Test;

/** The match (state 18): a ball bowled, hit or missed, scored and shown, to a win or a loss. */
public class MatchTest {

    @BeforeClass
    public static void start() throws Exception {
        Game.takeOver();
        Game.watchVibrations();
    }

    static CricketScreen c() { return MainCanvas.progress; }

    static Object get(String name) throws Exception { return Game.field(CricketScreen.class, name).get(c()); }
    static void set(String name, Object value) throws Exception { Game.field(CricketScreen.class, name).set(c(), value); }
    static int i(String name) throws Exception { return ((Number) get(name)).intValue(); }
    static int phase() throws Exception { return i("gamePhase"); }
    static bowler_plan bowler() throws Exception { return (bowler_plan) get("bowler"); }
    static batter striker() throws Exception { return (batter) get("currentBatter"); }

    static Object call(String name, Object... args) throws Exception {
        // Takes the first declared method with the name, so overloads are not told apart; args
        // must fit its parameters.
        Method m = Arrays.stream(CricketScreen.class.getDeclaredMethods()).filter(x -> x.getName().equals(name)).findFirst().get();
        m.setAccessible(true);
        return m.invoke(c(), args);
    }

    /** Each draw of Resources.randomInt gives k (or the largest allowed); k < 0: chance again. */
    static void fix(int k) throws Exception {
        // Swaps Resources.random; the clamp turns a draw of 5 from bound 3 into 2, and fix(-1)
        // brings back real chance.
        Game.field(Resources.class, "random").set(null, k < 0 ? new Random() : new Random() {
            public int nextInt(int bound) {
                return Math.min(k, bound - 1);
            }
        });
    }

    static void loaded() throws Exception {
        for (long end = System.currentTimeMillis() + 15000; !c().loaded; Thread.sleep(20)) {
            assertTrue("loading", System.currentTimeMillis() < end);
        }
    }

    /** A tournament of 2 overs, easy, with team 0, from the main menu to the first ball. */
    static void match() throws Exception {
        // Screen 1 is the match side; it goes to the menu only after its loader is done.
        if (Game.canvas.screen == 1) { // leave as a match is left: to the main menu
            loaded();
            Game.canvas.showScreen((byte) 0, (byte) 5);
        }
        Game.load();
        assertEquals(6, screenState);
        fix(-1);
        // No resume, tournament mode, easy: the same start for every test.
        tournamentActive = gameMode = difficulty = 0;
        oversPerMatch = 2;
        // Opens team selection (20) directly.
        Game.canvas.showScreen((byte) 1, (byte) 20);
        Game.load();
        Game.key(-5); // team 0: the tournament table
        Game.tap(180, 300); // the VS screen
        Game.steps(12);
        Game.tap(180, 300); // the walk-on
        loaded();
        Game.key(-7); // skip it
        Game.load();
        assertEquals(18, screenState);
    }

    /**
     * Touches 29 px right of and below the zone's corner.
     */
    static void tapZone(int row) { Game.tap(zonePositions[row][0] + 29, zonePositions[row][1] + 29); }

    /** Steps until a stroke touched now meets the ball on its 3rd frame `early` frames before the hit frame. */
    static void await(int early) throws Exception {
        bowler_plan b = bowler();
        // A stroke meets the ball on its 3rd frame, so the touch comes 3 frames before the meeting
        // frame; with hit frame 12 and early 0, it waits for ball frame 9.
        while (!(b.ballState == 1 && b.ball.anim.getFrame() == bowler_plan.deliveries[b.ball.delivery][2] - early - 3)) {
            Game.step();
        }
    }

    /** A ball: draws `start` pick it; lofted if asked; zone `row` (none if < 0) touched so that the
     *  stroke meets the ball `early` frames before its hit frame; the run table draws `roll`. */
    static void ball(int start, int row, int early, boolean lofted, int roll) throws Exception {
        fix(start);
        Game.tap(180, 300);
        if (lofted) {
            Game.tap(260, 470);
        }
        if (row >= 0) {
            await(early - 1);
            // The roll is pinned only after the wait, so the start draw alone picked the delivery.
            fix(roll);
            tapZone(row);
        }
        // Steps while the ball is in play (phase 1), at most 200 times.
        for (int n = 0; n < 200 && phase() == 1; n++) {
            Game.step();
        }
    }

    static void waitScene() throws Exception {
        // Steps until the phase differs from the one at entry, at most 300 times.
        for (int n = 0, p = phase(); n < 300 && phase() == p; n++) {
            Game.step();
        }
    }

    /** The text a paint draws. */
    static String drawn() {
        StringBuilder text = new StringBuilder();
        BitmapFont small = smallFont, large = largeFont;
        // A font whose drawString only appends, with '|' between strings so a test can check their
        // order; the real fonts are restored after the paint.
        smallFont = largeFont = new BitmapFont(Image.createImage(1, 8), "/fonts/descfont.txt", 6) {
            public void drawString(Graphics g, String s, int x, int y, int anchor) {
                text.append(s).append('|');
            }
        };
        Game.canvas.paint(Image.createImage(360, 640).getGraphics());
        smallFont = small;
        largeFont = large;
        return text.toString();
    }

    @Test
    public void waitingForTheFirstBall() throws Exception {
        match();
        String card = drawn();
        assertTrue(card, card.contains("target : " + i("target")) && card.contains("Tap to start play"));
        Game.steps(40); // the striker's banner slides in, holds, slides out; then the bowler's
        assertEquals(0, CricketScreen.scoreboardY);
        // After 92 steps the banner has moved to mode 1 and the scoreboard sits at -40, off the
        // top.
        Game.steps(52);
        assertEquals("1 -40", i("bannerMode") + " " + CricketScreen.scoreboardY);
        // fire bowls the bowler's kind of ball; the draw of an extra is refused on an over's first ball
        bowler_plan b = bowler();
        // With draw 5, the kind's block gives row 5 for off spin, 11 for leg spin, or 17 for fast.
        fix(5);
        Game.key(-5);
        assertEquals(1, phase());
        assertEquals(b.type == 1 ? 17 : b.spinType == 0 ? 5 : 11, b.ball.delivery);
        call("setPhase", (byte) 0);
        set("ballInOver", 0);
        Game.tap(180, 300);
        // The extras rows are 22 off spin, 23 leg spin and 24 fast.
        assertEquals(22 + (b.type == 1 ? 2 : b.spinType), b.ball.delivery);
        assertTrue(phase() == 1 && (Boolean) get("extraDelivery"));
    }

    @Test
    public void runUpAndStroke() throws Exception {
        match();
        // With vibration on, a big shot vibrates for 200.
        vibration = 1;
        Game.vibrations.clear();
        fix(1);
        Game.tap(180, 300);
        batter bt = striker();
        int x = bt.boundsX();
        Game.tap(100, 110); // the left arrow, held until a drag on it
        Game.steps(4);
        // The held arrow moves the batter; after the drag's step he is 6 px further left.
        c().onPointerDragged(100, 110);
        Game.step();
        assertEquals(x - 6, bt.boundsX());
        // A touch during the run-up plays no stroke (shot stays 0), while lofted still takes
        // effect.
        tapZone(5); // no stroke in the run-up
        Game.tap(260, 470); // lofted
        assertEquals(0, bt.shot);
        await(0);
        tapZone(5); // zone 6: lofted shot 14 for a right hander, 15 for a left hander
        assertEquals(bt.hand == 0 ? 14 : 15, bt.shot);
        // 2 more steps bring the stroke's 3rd frame onto the ball's hit frame.
        Game.steps(2); // its 3rd frame, the ball's hit frame
        assertTrue((Boolean) get("bigShot"));
        assertEquals(List.of(200), Game.vibrations);
        // Draw 0 gives the lofted big table's first outcome, 4.
        fix(0);
        waitScene();
        assertEquals(5, phase()); // first of {4, 4, 4, 6, 6}
    }

    @Test
    public void resultScenes() throws Exception {
        match();
        batter first = striker();
        // Zone 8 one frame early uses {1, 2, 3, 4}; draw 0 gives 1 run, which is phase 2.
        ball(1, 3, 1, false, 0); // zone 8 a frame early: first of {1, 2, 3, 4}
        assertEquals(2, phase());
        Game.tap(180, 300);
        assertNotSame(first, striker()); // odd runs change the strike (the four below keeps it)
        ((int[]) get("playerRuns"))[((byte[]) get("battingPair"))[1]] = 47;
        ball(1, 3, 0, false, 2); // on the hit frame: last of {2, 3, 4}
        assertEquals(5, phase());
        waitScene();
        assertTrue(get("bonusText").equals("50") && (Boolean) get("showBonus"));
        // Draw 5 gives -1, a catch (phase 4); the next batter, player 2, comes in.
        ball(1, 3, 1, true, 5); // lofted a frame early: last of {2, 2, 3, 4, 4, -1}
        assertEquals(4, phase());
        waitScene();
        assertEquals(2, ((byte[]) get("battingPair"))[1]);
        ball(1, 3, 0, true, 3); // lofted on the hit frame: {4, 4, 4, 6, 6}
        assertEquals(6, phase());
        Game.tap(180, 300);
        // Draw 0 picks a row whose column 6 is 1, so a miss is bowled (phase 3).
        ball(0, -1, 0, false, 0); // missed, and bowled when missed
        assertEquals(3, phase());
        Game.tap(180, 300);
        ball(5, -1, 0, false, 0); // an extra
        assertEquals(7, phase());
        waitScene();
        // The runs are 1 + 4 + 6 + 1 for the extra = 12; the two wickets are the catch and the
        // bowled.
        assertEquals("0 12 2 4", phase() + " " + i("runs") + " " + i("wickets") + " " + i("ballInOver"));
        String shown = drawn(); // the footer, then the strip of the over
        assertTrue(shown, shown.contains(texts[6][0].toLowerCase() + "|12 - 2|overs|0.5|"));
        // The over's strip shows 1, 4, a wicket, 6, a wicket and an extra.
        assertTrue(shown, shown.contains("|1|4|W|6|W|e|"));
    }

    @Test
    public void overAndMatchEnd() throws Exception {
        match();
        set("ballInOver", 4);
        Object bowler = bowler();
        batter striker = striker();
        ball(1, -1, 0, false, 0); // the sixth legal ball: missed, a dot
        assertEquals(8, phase());
        // A new over brings a new bowler and striker; the scorecard (phase 8) waits for a tap.
        assertTrue(bowler != bowler() && striker != striker() && i("oversDone") == 1);
        Game.steps(30);
        assertEquals(8, phase());
        Game.tap(180, 300);
        assertEquals(0, phase());
        set("runs", i("target") - 1);
        ball(1, 3, 1, false, 0);
        Game.tap(180, 300);
        assertEquals(22, screenState);
    }

    @Test
    public void pauseMenu() throws Exception {
        match();
        // The pause icon sits at the top left.
        Game.tap(5, 28); // the pause icon, at "tap to start"
        assertEquals(19, screenState);
        Game.key(-5); // resume: the bowler still waits
        assertEquals(0, phase());
        fix(1);
        Game.tap(180, 300);
        Game.steps(20);
        bowler_plan b = bowler();
        Game.key(-6);
        assertEquals(19, screenState);
        int frame = b.ball.anim.getFrame();
        Game.steps(5);
        Game.key(-5); // resume
        assertEquals(18, screenState);
        // While paused, the ball's frame does not move.
        assertEquals(frame, b.ball.anim.getFrame());
        Game.key(-6, -2, -5, -7); // help, next page
        assertEquals(29, screenState);
        assertEquals(1, c().pageIndex);
        Game.key(-6, -2, -5); // back, help again: page 1 of 2
        assertEquals(0, c().pageIndex);
        Game.key(-6, -2, -2, -5); // back; volume 100 wraps to 0
        // Volume steps on past 100 and wraps to 0.
        assertEquals(texts[5][2] + " - 0", labels[2]);
        Game.key(-2, -5);
        assertEquals(texts[5][3] + " - " + texts[0][17 + vibration], labels[3]);
        Game.key(-2, -5); // controls: the text box
        assertTrue(drawn().contains(texts[0][15].split(" ")[0]));
        Game.key(-7);
        // -7 closes the text box and clears durationCount.
        assertEquals(0, i("durationCount"));
        Game.key(-5, -6);
        assertEquals(0, Game.canvas.screen);
    }

    @Test
    public void hitWindowByDifficulty() throws Exception {
        match();
        set("overs", 20);
        String seen = "";
        for (int d = 0; d < 3; d++) {
            difficulty = (byte) d;
            for (int early = -1; early <= 3; early++) {
                ball(1, 3, early, false, 1); // zone 8: 3 runs only on the hit frame
                // "-" marks a miss, "B" the 3 runs that only the hit frame gives, and "h" a hit on
                // another frame.
                seen += !(Boolean) get("ballHit") ? "-" : i("lastRuns") == 3 ? "B" : "h";
                while (phase() != 0) {
                    Game.tap(180, 300);
                }
            }
            seen += " ";
        }
        // The window narrows with difficulty: easy hits on early 0 to 2, medium on 0 and 1, and
        // hard only on 0.
        assertEquals("-Bhh- -Bh-- -B--- ", seen);
    }

    /** Every outcome of the run table: runs, or c for a catch. */
    static String outcomes(int shot, boolean lofted, boolean big) throws Exception {
        TreeSet<String> seen = new TreeSet<>();
        // Draws 0 to 9 cover every entry of any table up to 10 long, since fix clamps larger
        // draws.
        for (int k = 0; k < 10; k++) {
            fix(k);
            set("loftedShotAvailable", lofted);
            set("bigShot", big);
            int runs = i("runs");
            // A return of 4 is counted as a catch; otherwise the change in runs is the outcome.
            seen.add((Integer) call("rollShotRuns", shot) == 4 ? "c" : "" + (i("runs") - runs));
        }
        return String.join(" ", seen);
    }

    @Test
    public void runTables() throws Exception {
        match();
        for (int d = 0; d < 3; d++) {
            difficulty = (byte) d;
            for (int shot = 0; shot < 10; shot++) {
                for (boolean big : new boolean[] {false, true}) {
                    String o = outcomes(shot, false, big);
                    assertFalse(o, o.contains("6"));
                    assertEquals(o, !big && (shot == 4 || shot == 5), o.contains("c"));
                    // Without a loft no shot scores 6, shots 4 and 5 can be caught only when not
                    // big, and shots 0 and 2 always score 0.
                    assertTrue(o, shot != 0 && shot != 2 || o.equals("0"));
                }
            }
        }
        assertEquals("2 3 4 c", outcomes(1, true, false));
        assertEquals("3 4 6 c", outcomes(1, true, true));
        difficulty = 0;
        // On easy, a big unlofted shot 1 always gives 4.
        assertEquals("4", outcomes(1, false, true));
    }

    /** finishBall after an over's sixth ball: the state it goes to, or the phase if it stays. */
    static int finish(int wickets, int runs, int oversDone) throws Exception {
        set("wickets", wickets);
        set("runs", runs);
        set("oversDone", oversDone);
        set("ballInOver", 5);
        call("finishBall");
        int state = screenState;
        loaded();
        screenState = 18;
        // finishBall may switch to 22 or 23; that screen is loaded and state 18 forced back so the
        // next call starts from the match.
        return state == 18 ? phase() : state;
    }

    @Test
    public void finishBallOrder() throws Exception {
        match();
        int target = i("target");
        // The order: all out beats reaching the target, the target beats the last over, and
        // otherwise the scorecard (8) shows.
        assertEquals(23, finish(10, target, 1)); // all out first,
        assertEquals(22, finish(9, target, 1)); // then the target,
        assertEquals(23, finish(9, 0, 1)); // then the last over
        assertEquals(8, finish(9, 0, 0)); // else the scorecard,
        gameMode = 1; // but not in a challenge
        assertEquals(0, finish(9, 0, 0));
    }

    @Test
    public void changeBatter() throws Exception {
        match();
        byte[] pair = (byte[]) get("battingPair"), status = (byte[]) get("playerStatus");
        striker().runs = 12;
        call("changeBatter"); // the striker, player 0, is out and player 2 comes in
        // The outgoing striker gets status 2 and player 2 gets 1; the new striker starts on 0
        // runs, and wickets becomes 1.
        assertEquals("2 0 2 1 1 1", pair[0] + " " + striker().runs + " " + status[0] + " " + status[1] + " " + status[2] + " " + i("wickets"));
        set("wickets", 9);
        call("changeBatter"); // the last man out: no one comes in
        // A second call with all ten out leaves wickets at 10 and player 2 out.
        call("changeBatter");
        assertEquals("2 10 2", pair[0] + " " + i("wickets") + " " + status[2]); // he stays out
    }
}
