/*
 * Drives the screens around a match through the emulator with the test's own update loop, checking
 * ScoreScreen.screenState numbers and the CricketScreen fields behind them. Every test shares one
 * CricketScreen and the static ScoreScreen state, so each test first sets or clears what it
 * depends on, such as tournamentActive or the top scores. A match is ended by setting runs or
 * wickets and calling finishBall directly. The helpers reach private members by reflection, and
 * Game.key, tap, steps and load advance frames so that input is seen.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.ScoreScreen.*;

import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

/** The screens around the match: team selection, table, VS, walk-on, results, name entry, resume. */
public class FlowTest {
    /**
     * Fetched once after takeOver; the tests depend on progress staying the same object.
     */
    private static CricketScreen c;

    @BeforeClass
    public static void start() throws Exception {
        Game.takeOver();
        c = MainCanvas.progress;
    }

    private static int get(String name) throws Exception {
        // Goes through Number because the fields may be byte, short or int.
        return ((Number) Game.field(CricketScreen.class, name).get(c)).intValue();
    }

    private static void call(String name) throws Exception {
        // Finds only parameterless methods.
        Method m = CricketScreen.class.getDeclaredMethod(name);
        m.setAccessible(true);
        m.invoke(c);
    }

    private static String[] strings(String name) throws Exception {
        // The fields are static, hence get(null).
        return (String[]) Game.field(ScoreScreen.class, name).get(null);
    }

    /** A tap on the screen's middle: "Tap to Continue". */
    private static void tap() {
        // x 180 is the middle of the 360 px wide screen.
        Game.tap(180, 300);
    }

    /** Ends the match through finishBall: the target reached, or the tenth wicket down. */
    private static void endMatch(boolean won) throws Exception {
        // A win sets runs to the target and a loss sets wickets to 10, so finishBall picks the
        // result screen as it would after a real ball; load then waits for that screen's loader.
        Game.field(CricketScreen.class, won ? "runs" : "wickets").setInt(c, won ? get("target") : 10);
        call("finishBall");
        Game.load();
    }

    /** From the main menu by keys to team selection: mode 0 tournament (5 overs), 1 challenge 0. */
    private static void toTeams(int mode) throws Exception {
        Game.canvas.showScreen((byte) 0, (byte) 5);
        Game.load();
        if (mode == 0) {
            // Four fires start a tournament; for the challenge path the -2 first moves the menu
            // choice down one.
            Game.key(-5, -5, -5, -5);
        } else {
            Game.key(-5, -2, -5, -5, -5);
        }
        Game.load();
        // 20 is team selection.
        assertEquals(20, screenState);
    }

    /** The VS screen once its names have stopped, a tap, the walk-on skipped, the match loaded. */
    private static void vsToMatch() throws Exception {
        // 11 steps let the VS names finish sliding (10 are enough, as
        // tableVsAndWalkOnLeadToTheMatch shows) before the tap.
        Game.steps(11);
        tap();
        // If the tap led to the walk-on (21), it is loaded and then skipped with -7.
        if (screenState == 21) {
            Game.load();
            Game.key(-7);
        }
        Game.load();
        // 18 is the match.
        assertEquals(18, screenState);
    }

    /** Clears what the store is to bring back, as a restart does. */
    private static void forget() {
        tournamentActive = 0;
        // The team 7 and the zero arrays differ from anything saved, so a later assert proves the
        // values came back from the store.
        stage = totalRuns = totalBalls = c.opponentTeam = 0;
        c.selectedTeam = 7;
        c.selectedOpponents = new byte[4];
        c.stageResults = new byte[4];
    }

    /** A new tournament with team 0, at its table. */
    private static void newTournament() throws Exception {
        // With no active tournament the menu starts a new one rather than offering a resume.
        tournamentActive = 0;
        toTeams(0);
        // Fire takes team 0 under the cursor and goes straight to the table (26).
        Game.key(-5);
        assertEquals(26, screenState);
    }

    @Test
    public void teamSelectionByKeysAndTouch() throws Exception {
        tournamentActive = 0;
        toTeams(0);
        // The grid is four wide: right from 0 gives 1, down gives 5, and left twice gives 3.
        Game.key(-4, -2, -3, -3);
        assertEquals(3, c.selectedTeam);
        // Cells are 70 px apart from x 35, and the second row lies 140 px below y 146, so column 2
        // of that row is team 6.
        Game.tap(35 + 2 * 70 + 5, 146 + 140 + 5); // a first touch selects team 6
        assertEquals(6, c.selectedTeam);
        Game.tap(35 + 2 * 70 + 5, 146 + 140 + 5); // a second confirms it
        assertEquals(26, screenState);
        assertEquals(1, stage);
        assertEquals(c.selectedOpponents[0], c.opponentTeam);
        // -1 marks a stage not yet played.
        assertArrayEquals(new byte[] {-1, -1, -1, -1}, c.stageResults);

        toTeams(1);
        Game.key(-5); // team 0; the opponent is picked in a second pass
        assertEquals(20, screenState);
        assertEquals(1, c.opponentTeam);
        Game.key(-3); // 0 is the player's: on to 7
        assertEquals(7, c.opponentTeam);
        // Up from 7 gives 3, and right gives 4.
        Game.key(-1, -4);
        assertEquals(4, c.opponentTeam);
        Game.key(-2); // 4 + 4 is the player's: on to 1
        assertEquals(1, c.opponentTeam);
        Game.tap(40, 150); // the player's own cell
        assertEquals(1, c.opponentTeam);
        // On team 5 a first tap selects it, and the second confirms and opens VS (25).
        Game.tap(35 + 70 + 5, 146 + 140 + 5);
        assertEquals(5, c.opponentTeam);
        Game.tap(35 + 70 + 5, 146 + 140 + 5);
        assertEquals(25, screenState);
    }

    @Test
    public void opponentDrawNeverHoldsThePlayersTeam() throws Exception {
        stage = 1;
        for (int team = 0; team < 8; team++) {
            c.selectedTeam = team;
            gameMode = 0;
            call("pickOpponents");
            // The bitmask starts with the player's bit, so an opponent that repeats or equals the
            // player's team finds its bit set.
            int seen = 1 << team;
            for (int i = 0; i < 4; i++) {
                assertEquals(0, seen & 1 << c.selectedOpponents[i]);
                seen |= 1 << c.selectedOpponents[i];
            }
            gameMode = 1;
            call("pickOpponents");
            assertNotEquals(team, c.opponentTeam);
        }
    }

    @Test
    public void tableVsAndWalkOnLeadToTheMatch() throws Exception {
        newTournament();
        tap();
        assertEquals(25, screenState);
        // Taps are ignored until both names have reached the middle, x 180.
        tap(); // the names are still sliding
        assertEquals(25, screenState);
        Game.steps(10);
        assertEquals(180, get("vsLeftX"));
        assertEquals(180, get("vsRightX"));
        // Nulling the ground makes the walk-on load it, as on a first start.
        c.groundImage = null; // as on the first start: no match has loaded the ground yet
        tap();
        assertEquals(21, screenState);
        Game.load();
        boolean batsmen = false;
        for (int i = 0; i < 1000 && screenState == 21; i++) {
            Game.step();
            // Records whether durationCount reached 1 while still in the walk-on; the 1000-step
            // bound stops a walk-on that never ends.
            batsmen |= screenState == 21 && get("durationCount") == 1;
        }
        assertTrue(batsmen);
        // Left alone, the walk-on ends in 17, which becomes the match (18) once loaded.
        assertEquals(17, screenState);
        Game.load();
        assertEquals(18, screenState);
        // Reopens the walk-on to check that -7 also leads to 17.
        Game.canvas.showScreen((byte) 1, (byte) 21);
        Game.load();
        Game.key(-7);
        assertEquals(17, screenState);
        Game.load();
    }

    @Test
    public void tournamentWinAdvancesTheStageAndLossEndsIt() throws Exception {
        resetTopScores();
        for (int i = 0; i < 5; i++) {
            // Five scores of 9999 keep the coming loss's rate off the table, so the last tap goes
            // to the menu instead of name entry.
            insertTopScore("best", 9999);
        }
        newTournament();
        tap();
        vsToMatch();
        endMatch(true);
        assertEquals(22, screenState);
        tap();
        assertEquals(27, screenState);
        tap();
        assertEquals(26, screenState);
        assertEquals(2, stage);
        // 1 records the won first stage, and the next opponent is the second drawn.
        assertEquals(1, c.stageResults[0]);
        assertEquals(c.selectedOpponents[1], c.opponentTeam);
        tap();
        vsToMatch();
        endMatch(false);
        assertEquals(23, screenState);
        // A loss ends the tournament.
        assertEquals(0, tournamentActive);
        tap();
        tap();
        assertEquals(26, screenState);
        assertArrayEquals(new byte[] {1, 0, -1, -1}, c.stageResults);
        tap(); // a rate under the table's fifth: back to the menu
        assertEquals(0, Game.canvas.screen);
        resetTopScores();
    }

    @Test
    public void challengeLossOffersRetryAndMenuAndWinReturnsToMenu() throws Exception {
        toTeams(1);
        // Fire takes team 0, then the opponent the cursor starts on, and VS opens.
        Game.key(-5, -5);
        assertEquals(25, screenState);
        vsToMatch();
        endMatch(false);
        assertEquals(23, screenState);
        Game.key(-6); // retry waits for the panel
        assertEquals(23, screenState);
        // 40 steps let the panel's reveal reach step 4, after which -6 retries.
        Game.steps(40);
        assertEquals(4, get("revealStep"));
        Game.key(-6);
        assertEquals(25, screenState);
        // A retry restarts at challenge 0's starting runs and wickets, columns 2 and 3.
        assertEquals(challenges[0][2], get("runs"));
        assertEquals(challenges[0][3], get("wickets"));
        vsToMatch();
        endMatch(false);
        Game.steps(40);
        Game.key(-7);
        assertEquals(0, Game.canvas.screen);
        Game.load();
        toTeams(1);
        Game.key(-5, -5);
        vsToMatch();
        endMatch(true);
        assertEquals(22, screenState);
        tap();
        assertEquals(0, Game.canvas.screen);
    }

    @Test
    public void fourthStageWinLeadsToNameEntryAndHighScores() throws Exception {
        resetTopScores();
        newTournament();
        // Stage 4 makes the coming win the last.
        stage = 4;
        tap();
        vsToMatch();
        endMatch(true);
        tap();
        tap();
        assertEquals(24, screenState);
        assertEquals(0, tournamentActive);
        Game.load();
        // The rate is 77 * 6 / 36 = 12.83 runs an over, kept as 1283 hundredths.
        totalRuns = 77; // off 36 balls: 12.83 an over
        totalBalls = 36;
        tap();
        assertEquals(28, screenState);
        // The letter cells are 50 px apart from (5, 300); the +9 lands inside a cell.
        Game.tap(5 + 2 * 50 + 9, 300 + 9); // c
        Game.tap(5 + 3 * 50 + 9, 300 + 2 * 50 + 9); // r
        Game.tap(5 + 1 * 50 + 9, 300 + 1 * 50 + 9); // i
        Game.key(-6);
        // Slot 17 of record store Syn_IPL10 holds the entry as name^value.
        assertEquals("cri^1283", SaveStore.read("Syn_IPL10")[17]);
        assertEquals(0, Game.canvas.screen);
        Game.load();
        // Screen 10 of the menu shows the high scores; one step fills their strings.
        Game.canvas.showScreen((byte) 0, (byte) 10);
        Game.step();
        assertEquals("cri", strings("scoreNames")[0]);
        assertEquals("1283", strings("scoreValues")[0]);
    }

    @Test
    public void lossWithAQualifyingRateTakesTenLettersAndBackspace() throws Exception {
        resetTopScores();
        newTournament();
        tap();
        vsToMatch();
        endMatch(false);
        tap();
        tap();
        tap();
        assertEquals(28, screenState);
        Game.key(-6); // no save without a name
        assertEquals(28, screenState);
        // A backspace on an empty name must do nothing; the +40 still lies inside the cell.
        Game.tap(5 + 5 * 50 + 40, 300 + 3 * 50 + 40); // backspace on nothing
        // 11 taps on "a", but the name stops at 10 letters.
        for (int i = 0; i < 11; i++) {
            Game.tap(5 + 40, 300 + 40);
        }
        Game.tap(180, 250); // not a key
        assertEquals("aaaaaaaaaa", "" + Game.field(CricketScreen.class, "nameBuffer").get(c));
        Game.tap(5 + 5 * 50 + 1, 300 + 3 * 50 + 1);
        assertEquals("aaaaaaaaa", "" + Game.field(CricketScreen.class, "nameBuffer").get(c));
        Game.key(-7); // leaves without saving
        assertEquals(0, Game.canvas.screen);
        // The empty entry that resetTopScores leaves is still first.
        assertEquals("?????^0000", strings("topScores")[0]);
        Game.load();
    }

    @Test
    public void rateIsRunsPerOverInHundredthsRoundedHalfUp() {
        // Runs over balls times 600 gives hundredths an over: 36/18 gives 1200, 10/7 gives 857.14
        // so 857, 1/16 gives 37.5 which rounds to 38, and 0 balls gives 0.
        assertEquals("1200", rate(36, 18));
        assertEquals("857", rate(10, 7));
        assertEquals("38", rate(1, 16));
        assertEquals("0", rate(5, 0));
    }

    private static String rate(int runs, int balls) {
        // Divides before multiplying, in ScoreValue's own arithmetic.
        return new ScoreValue(new ScoreValue(runs).divide(new ScoreValue(balls)).multiply(600L)).asString();
    }

    @Test
    public void tournamentSlotsAreSavedAndReadBack() throws Exception {
        resetTopScores();
        insertTopScore("ann", 1234);
        tournamentActive = 1;
        stage = 3;
        totalRuns = 123;
        totalBalls = 45;
        c.selectedOpponents = new byte[] {1, 2, 3, 4};
        c.stageResults = new byte[] {1, 1, -1, -1};
        c.selectedTeam = 5;
        c.opponentTeam = 3;
        saveSettings();
        // Added after the save, so the top score read back shows that only saved entries return.
        insertTopScore("bob", 2000); // not saved
        forget();
        loadSettings();
        assertEquals("1 3 123 45 5 3 ann^1234", tournamentActive + " " + stage + " " + totalRuns
                + " " + totalBalls + " " + c.selectedTeam + " " + c.opponentTeam + " " + strings("topScores")[0]);
        assertArrayEquals(new byte[] {1, 2, 3, 4}, c.selectedOpponents);
        assertArrayEquals(new byte[] {1, 1, -1, -1}, c.stageResults);
        // With no tournament the opponent slots are saved as -1.
        tournamentActive = 0; // no tournament: its slots hold -1
        saveSettings();
        loadSettings();
        assertArrayEquals(new byte[] {-1, -1, -1, -1}, c.selectedOpponents);
    }

    @Test
    public void tournamentResumesAfterRestart() throws Exception {
        newTournament();
        tap();
        vsToMatch();
        endMatch(true);
        totalRuns = 40;
        totalBalls = 30;
        tap();
        tap(); // the table at stage 2 is saved
        // A copy to compare against after the restart.
        byte[] opponents = (byte[]) c.selectedOpponents.clone();
        forget(); // a restart: the start's own loading reads the store
        // Screen 3 runs the start's loading, which reads the store.
        Game.canvas.showScreen((byte) 0, (byte) 3);
        Game.load();
        Game.key(-5);
        Game.load();
        assertEquals(6, screenState);
        Game.key(-5, -5);
        // 6 is the main menu, and 16 asks RESUME or NEW; fire resumes at the stage 2 table.
        assertEquals(16, screenState); // RESUME or NEW
        Game.key(-5);
        assertEquals(26, screenState);
        assertEquals(0, c.selectedTeam);
        assertEquals(2, stage);
        assertArrayEquals(opponents, c.selectedOpponents);
        assertArrayEquals(new byte[] {1, -1, -1, -1}, c.stageResults);
        assertEquals(40, totalRuns);
        assertEquals(30, totalBalls);
        tap();
        assertEquals(25, screenState);
        // The resumed tournament plays the second drawn opponent next.
        assertEquals(opponents[1], c.opponentTeam);
    }
}
