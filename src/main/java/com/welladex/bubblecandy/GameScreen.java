/*
 * Runs one level of a bubble-shooting round as a libGDX Screen. A ten-column offset grid of balls
 * (ballArray) sits in a scrolling BallsPanel, a touch-aimed BallEmitter fires one ball at a time,
 * and render probes the flying ball against the grid every frame. On contact fixBall snaps the
 * ball into a cell and routes it either to a special effect (ice, bomb, thunder, V, multi, black)
 * or to colour matching in dismiss. Most of these paths end in removeLeftBalls, which drops balls
 * no longer linked to row 0 and then checks for a win or a loss. The inner GameState holds the
 * flags shared by the screen, the emitter, the panel and the pop-up windows. Setup runs in show
 * (stage, background, init, input), the panel slides up and raises READY, and render then plays
 * the ready/go intro, which sets GameStart and NATURE_DROP.
 */
package com.welladex.bubblecandy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;

/**
 * Grid cells are addressed as ballArray[column][row], with row 0 at the panel top. Even rows sit
 * flush left and odd rows are shifted right by half a slot. Because of this, every neighbour
 * lookup picks its diagonal column from the row's parity: x-1 on even rows and x+1 on odd rows.
 */
public class GameScreen implements Screen {

    /**
     * The constructor sets this to 45, and slotHeight becomes (int)(45*0.9f) = 40, so rows are 40
     * pixels apart while columns are 45 apart. These fields are static, so each new GameScreen
     * overwrites the values that every other reader sees.
     */
    public  static int slotWidth;
    public  static int slotHeight;
    /**
     * The drawn ball size is the slot width plus Settings.CANDY_PADDING; it is square because
     * ballHeight copies it.
     */
    public static int ballWidth;
    public static int ballHeight;
    /**
     * Set to one slot width (45 pixels). A neighbour counts as touched when the distance from the
     * probe point to its centre is at most this value.
     */
    public float COLLISION_DISTANCE;

    /**
     * Grid width. The collision mapping clamps any computed column of 10 or more back to 9.
     */
    final int COLUMNS = 10;
    /**
     * Row capacity, set in initBallpanel to the level's line count plus 50. exist and
     * nullInThePanel treat rows outside 0..mRows-1 as off the grid.
     */
    int mRows;
    BallEmitter ballEmitter;

    GameState gameState;
    final String SPLIT = ":";
    /**
     * Score shown on screen. updateLabels steps it toward gameState.current_score each frame
     * instead of jumping straight to it.
     */
    public   int display_score;
    public int display_bestscore;
    /**
     * Frame-counted combo window. render adds 1/120 per unpaused frame and clears gameState.combos
     * when the value reaches 1, so a combo lapses 120 frames after the last updateCombos call,
     * which resets this value to 0.
     */
    float combos_progress;
    public ImageFont scoreLable;
    public ImageFont goldLabel;
    Boss boss;
    /**
     * Counts the balls marked in the clearing being resolved. Methods set it to 0 or 1 before
     * marking and later add it into gameState.total_explode_count, so a stale value would inflate
     * the link tier.
     */
    int select_count;


    /**
     * Per-round state. As a non-static inner class it reaches the screen's warn_line, mStage,
     * ballsPanel and ballEmitter directly. gameOver, addBall, freeze and updateBird dereference
     * those fields, so they need show to have run first.
     */
    public class GameState {
        /**
         * Reason codes passed to gameOver: crossing the fail line comes from scheduleBallpanel,
         * and running out of shots comes from checkBirdLevelOver.
         */
        final static int OVER_LINE = 0;
        final static int OUT_OF_BUBBLE = 1;

        /**
         * Colour rotation of 0..4 (MathUtils.random bounds are inclusive). It is applied to base,
         * split, dye and fruit values when the level grid is built.
         */
        int randomOffset = 0;
        /**
         * Ball count from the level data, used as the denominator in updateGameProgress.
         */
        int totalNum;

        /**
         * The constructor sets this to FRUIT_LEVEL. isBossLevel, checkBirdLevelOver and
         * checkFruitLevelOver all branch on it.
         */
        int level_type;
        /**
         * bird_type, current_birds and target_birds are parallel arrays. Index i holds a bird
         * value, how many of it were collected, and how many are needed.
         */
        int[] bird_type;
        /**
         * These flags gate input and scheduling. isReadyForEmmit refuses to fire while isSwapBall,
         * isGamePause, isRunFly or isFinished is set, or before GameStart is set. isIceFlag marks
         * a running freeze, isUpFlag covers pushPanelUp's move, and READY is a one-shot signal
         * from the panel's slide-in to render.
         */
        boolean isSwapBall = false;
        boolean isUpFlag = false;
        boolean isRunFly = false;
        boolean isWaveFlag = false;
        boolean isIceFlag = false;
        boolean isGamePause = false;
        boolean GameStart = false;
        boolean isFinished = false;
        boolean READY = false;
        /**
         * Enables the speed tiers in scheduleBallpanel. It is set when the intro finishes, cleared
         * by freeze and restored by unfreezed.
         */
        boolean NATURE_DROP = false;
        boolean isBossShow = false;

        boolean isHigherScore = false;
        boolean noBallLeft = false;
        /**
         * Balls cleared by the current shot, popped plus dropped. goodTips maps this number to a
         * link banner.
         */
        int total_explode_count = 0;
        /**
         * Boss-spawned balls still flying to their cells. The spawn methods raise it for each
         * ball, and their landing actions, removeBubbleAnim and dropBubble lower it. Firing waits
         * until it is 0.
         */
        int flying_count = 0;
        /**
         * Percentage (0..100) of the level's starting balls that are gone, written by
         * updateGameProgress.
         */
        int progress = 0;
        int current_score = 0;
        int current_level = 1;
        int target_fruit;
        int current_fruit;
        int best_score = 0;
        int combos = 0;
        int[] current_birds;
        int[] target_birds;
        /**
         * Base points per ball, set by setCurrentPropState. A ball removed with weight num scores
         * singleScore*2*num.
         */
        int singleScore;
        /**
         * Multiplier of 1 or 2 on the gold credited by gold balls.
         */
        int goldRate = 1;
        boolean longPointer = false;
        boolean hasShowVideo = false;
        /**
         * Shots remaining. It stays at 50 until initBallpanel replaces it with
         * Utilities.getLeftBall's value. Bubble add/sub balls and addBall adjust it, and zero ends
         * bird and fruit levels.
         */
        int left_balls = 50;


        /**
         * Landing points {x, y} for bird images in updateBird, indexed by the bird's position in
         * bird_type. The y value gets Settings.BOTTOM_MARGIN added when used.
         */
        final int[][] bird_position = {{20, 675},{80, 10}};

        /**
         * Only reads persisted data and draws the colour offset. It touches no stage or panel, so
         * it can run before show.
         */
        public GameState(int level) {
        	current_level = level;
            best_score = Utilities.info.getScoreInLevel(level);
            randomOffset = MathUtils.random(0, 4);
            level_type=Settings.FRUIT_LEVEL;
        }

        public boolean isBossLevel(){
            return level_type == Settings.BOSS_LEVEL;
        }
        /**
         * Marks the round finished, which makes isReadyForEmmit false and stops the level checks.
         * It then silences the warning line and its loop sound, and after a one-second stage delay
         * adds the fail window built from gameState.
         */
        public void gameOver(int type){
            gameState.isFinished=true;
            warn_line.reset();
            warn_line.setStop(true);
            Assets.sound_nearFailLine.stop();
            mStage.addAction(Actions.delay(1, new Action() {
                @Override
                public boolean act(float delta) {
                    mStage.addActor(PopWindow.showFailWindow(gameState));
                    return true;
                }
            }));
        }

        /**
         * Continues a finished round with num extra shots: it clears isFinished, records
         * hasShowVideo, and asks the emitter to show its balls again.
         */
        public void addBall(int num){
            hasShowVideo=true;
            isFinished=false;
            left_balls+=num;
            ballEmitter.showBalls();

        }

        /**
         * Freezes the panel for Settings.SpeNums.freeze_time seconds. A second call while frozen
         * returns at once, so the timer is not restarted. ballsPanel.clearActions cancels any move
         * in progress, such as pushPanelUp, and with NATURE_DROP false the speed tiers stop as
         * well. The overlay texture is loaded here and disposed in the delayed action. That action
         * is attached to ballEmitter, so it only counts down while the emitter is on the stage and
         * acting.
         */
        public void freeze(){
            if(isIceFlag){
                return;
            }
            isIceFlag = true;
            NATURE_DROP=false;
            final Texture freezeTexture=Utilities.getBgTexture("ice_effect1.png");
            final Image freezeImage=new Image(freezeTexture);
            ballsPanel.clearActions();
            ballEmitter.ballsContainer.addActor(freezeImage);
            freezeImage.setColor(1,1,1,0);
            freezeImage.addAction(Actions.fadeIn(0.3f));
            ballEmitter.addAction(Actions.delay(Settings.SpeNums.freeze_time, new Action() {
                @Override
                public boolean act(float delta) {
                    freezeImage.remove();
                    freezeTexture.dispose();
                    unfreezed();
                    return true;
                }
            }));
        }

        /**
         * Ends a freeze by clearing isIceFlag and turning natural dropping back on.
         */
        public void unfreezed(){
            isIceFlag=false;
            NATURE_DROP = true;
        }

        /**
         * Applies the bought boosts. singleScore is scoreSingle, plus addscore when moreScore is
         * set; gold doubles when moreGold is set; longPointer records longer.
         */
        public void setCurrentPropState(boolean moreScore,boolean moreGold,boolean longer){
            isHigherScore=moreScore;
            singleScore = Settings.SpeNums.scoreSingle + (isHigherScore ? Settings.SpeNums.addscore : 0);
            goldRate=moreGold?2:1;
            longPointer=longer;

        }

        /**
         * True only when the round is running and unpaused, no swap is in progress, no boss spawn
         * is running and no spawned ball is still flying. All three touch handlers check it.
         */
        public boolean isReadyForEmmit(){
            return !isFinished
                    && !isSwapBall
                    && !isGamePause
                    && GameStart
                    && !isRunFly
                    && flying_count == 0;
        }

        /**
         * Counts a collected bird and flies its image to the counter. The loop increments the
         * matching counter before comparing, so the ball just taken already counts. isPass stays
         * true only if every counter has reached its target. order is the last matching index, or
         * 0 if nothing matches. Flight time is distance/1000, about 1000 pixels per second: from
         * 500 pixels away the trip takes 0.5 s, after a 0.1 s dip of 50 pixels.
         */
        public boolean updateBird(Ball ball){
            boolean isPass=true;
            int order=0;
            float x=ball.getCenterX();
            // Ball centres are panel-local, so adding the panel's y converts them to stage
            // coordinates for the stage-level image.
            float y=ball.getCenterY()+ballsPanel.getMyY(false);
            for(int i=0;i<bird_type.length;i++){
                if(ball.mValue==bird_type[i]){
                    current_birds[i]++;
                    order=i;
                }
                if(current_birds[i]<target_birds[i]){
                    isPass=false;
                }
            }

            final Image bird=new Image(Assets.ball.get("40"));
            Utilities.setCenterOrigin(bird);
            bird.setPosition(x- bird.getWidth()/2, y- bird.getHeight()/2);
            mStage.addActor(bird);

            float time=Utilities.getDistance(bird_position[order][0], bird_position[order][1],x,y)/1000f;

            bird.addAction(Actions.sequence(
                    Actions.moveBy(0,-50,0.1f, Interpolation.sine),
                    Actions.parallel(
                            Actions.moveTo(bird_position[order][0], bird_position[order][1]+Settings.BOTTOM_MARGIN, time, Interpolation.sineIn),
                            Actions.scaleBy(-0.2f,-0.2f,time)),
                    Actions.removeActor()
            ));

            return isPass;
        }

        /**
         * Fruit goal check. checkFruitLevelOver calls it before the out-of-shots check, so a shot
         * that reaches the target wins even if it was the last one.
         */
        public boolean isFruitLevelPass(){
            return current_fruit>=target_fruit;
        }

    }

    /**
     * Balls reachable from row 0 through neighbours. getConnectBalls rebuilds the list at the
     * start of each removeLeftBalls.
     */
    ArrayList<Ball> connectBalls = new ArrayList<Ball>();
    MyAnimation warn_line;
    final int INVALID_COLOR = -1;
    /**
     * Grid indexed [column][row] with row 0 at the panel top; null marks an empty cell. Balls
     * flagged isDroping stay in the array until their removal action runs, but exist already
     * treats them as gone.
     */
    Ball[][] ballArray;
    MyStage mStage;
    /**
     * Self-reference handed to BallEmitter in initBallpanel; dispose nulls it.
     */
    public GameScreen gameScreen;
    Group backGroup;
    /**
     * Scrolling container. Ball positions are panel-local, and getMyY(isHalf) gives the panel's y,
     * with the isHalf variant used for the second collision probe.
     */
    BallsPanel ballsPanel;
    Texture background;

    /**
     * Sizes are set first because the grid layout in show and all the collision maths read them. A
     * Boss is only created for boss levels, and the prop state is applied after GameState exists
     * because it writes into it.
     */
    public GameScreen(int level,boolean longPoint,boolean moreScore,boolean moreGold) {

        gameScreen=this;
        slotWidth = 45;
        slotHeight = (int) (slotWidth * 0.9f);
        ballWidth = slotWidth + Settings.CANDY_PADDING;
        ballHeight = ballWidth;
        COLLISION_DISTANCE = 1.0f * slotWidth;
        gameState=new GameState(level);

        if(gameState.isBossLevel()){
            boss = new Boss(Utilities.getBossLevelOrder(level),this);
        }

        gameState.setCurrentPropState(moreScore, moreGold, longPoint);
    }


    /**
     * Same level with no boosts.
     */
    public GameScreen(int level) {
        this(level, false,false,false);
    }

    /**
     * The per-frame order matters. The combo timer and labels update first, the one-shot READY
     * flag starts the intro, and the panel bottom is pushed to BallsPanel. The flying ball is then
     * tested against the grid before mStage.act moves anything, so collisions use positions from
     * the previous frame's act.
     */
    @Override
    public void render(float delta) {
        Utilities.MEM_LOG();
        if (!gameState.isGamePause) {
            // The timer is frame-based, not delta-based: at 60 frames per second the combo window
            // lasts two seconds.
            combos_progress += 1 / 120f;
            if (combos_progress >= 1) {
                combos_progress = 0;
                gameState.combos = 0;
            }
        }

        updateLabels();

        // The panel's slide-in action raises READY; clearing it here makes the intro run only
        // once.
        if (gameState.READY) {
            gameState.READY = false;
            showReadyGo2();
        }
        if (gameState.GameStart && !gameState.isFinished && !gameState.isGamePause)
            schedulePanel();
        // The ball is tested at its centre and at the point getNextHalfCenterX/Y returns. The
        // second test passes isHalf=true unless the panel is frozen, so grid distances there
        // subtract half the panel speed (see getDistance) and the panel's y comes from
        // getMyY(true).
        if (gameState.GameStart && !gameState.isGamePause && ballEmitter.getBall()!=null) {
            collision_check(ballEmitter.getBall().getCenterX(), ballEmitter.getBall().getCenterY(), false);
            collision_check(ballEmitter.getBall().getNextHalfCenterX(), ballEmitter.getBall().getNextHalfCenterY(), !gameState.isIceFlag);
        }

        // act runs before draw so this frame's actions are shown.
        mStage.act();
        mStage.draw();
    }


    @Override
    public void resize(int width, int height) {
    }

    /**
     * Order matters here. The stage and backGroup must exist before init, which adds the panel to
     * backGroup and the emitter and top bar to mStage. The touch listener can only be attached
     * after init has created ballEmitter.
     */
    @Override
    public void show() {

        BubbleCandy.myRequestHandler.gameResume();
        mStage=new MyStage(Settings.WIDTH, Settings.HEIGH,false);


        backGroup = new Group();
        backGroup.setSize(Settings.WIDTH, Settings.HEIGH);
        mStage.addActor(backGroup);

        // Division binds before string concatenation, so the file name holds the world index
        // current_level / levels_every_world.
        background=Utilities.getBgTexture("gamebg"+gameState.current_level/Settings.SpeNums.levels_every_world + ".png");
        backGroup.addActor(new Image(background));

        init();

        Gdx.input.setInputProcessor(mStage);

        // touchDown returns true so the listener keeps receiving drag and release events for that
        // pointer. Each handler repeats the readiness and touch-area test, so a release while
        // blocked, or below the area, does not fire.
        ballEmitter.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                if (gameState.isReadyForEmmit() && inEmmitToucharea(y))
                    touchDownLogic(x, y);

                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);

                if (gameState.isReadyForEmmit() && inEmmitToucharea(y))
                    touchMoveLogic(x, y);

            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (gameState.isReadyForEmmit() && inEmmitToucharea(y))
                    touchUpLogic(x,y);
            }
        });

        // While a round runs, the back key opens the pause window. While paused, it resumes the
        // platform handler, clears the pause flag and removes the window found by its name.
        mStage.setMyKeyAction(new MyStage.MyKeyAction() {
            @Override
            public void keyDownAction(int keyCode) {
                if (keyCode==Input.Keys.BACK) {
                    if (!gameState.isGamePause && !gameState.isFinished) {
                        Assets.sound_nearFailLine.stop();
                        mStage.addActor(PopWindow.showPauseWindow(gameState));
                    } else if (gameState.isGamePause) {
                        BubbleCandy.myRequestHandler.gameResume();
                        gameState.isGamePause=false;
                        if(mStage.getRoot().findActor(Settings.PAUSE_WINDOW)!=null)
                            mStage.getRoot().findActor(Settings.PAUSE_WINDOW).remove();
                    }
                }
            }
        });
        Utilities.playBgMusic(Assets.music_bgmain);
    }



    /**
     * Accepts touches above y = 179 (200 - 21) in the emitter's coordinates; all three handlers
     * ignore touches lower down.
     */
    public boolean inEmmitToucharea(float y) {
        return y > 200 - 21;
    }

    /**
     * Catches the display up in steps of 10000, 1000 or 100 per frame depending on how far behind
     * it is, then snaps to the exact score. Example: from 25,000 toward 25,250, the +100 step
     * gives 25,100, 25,200 and 25,300, then the else branch snaps back to 25,250. A score lower
     * than the display also snaps at once.
     */
    private void updateLabels() {
        if(display_score < gameState.current_score-10000)
            display_score += 10000;
        else if(display_score < gameState.current_score-1000)
            display_score += 1000;
        else if(display_score < gameState.current_score)
            display_score += 100;
        else
            display_score  = gameState.current_score;

        // The score is zero-padded to six digits; gold is shown as stored in Utilities.info.
        scoreLable.setText(""+getFormatScore(""+display_score));
        goldLabel.setText(""+Utilities.info.x_gold);
    }

    /**
     * Left-pads with zeros to six characters: for "345" the length is 3, the loop runs three
     * times, and the result is "000345". Strings of six or more characters come back unchanged.
     */
    public String getFormatScore(String score){
        int length=6-score.length();
        while(--length>=0){
            score="0"+score;
        }
        return score;
    }


    /**
     * Distinct colours for the question ball to copy: base values taken from searchEye_allBubs,
     * plus fruit values mapped to their colour. The list is empty when no such ball is visible,
     * and the caller then picks a random base value.
     */
    public ArrayList<Integer> searchEye_baseBubs() {
        ArrayList<Integer> table1 = searchEye_allBubs();
        ArrayList<Integer> table2 = new ArrayList<Integer>();
        if (table1 != null) {
            for (int i = 0; i < table1.size(); i++) {
                if (Ball.isBase(table1.get(i))) {
                    table2.add(table1.get(i));
                } else if (Ball.isFruit(table1.get(i))) {
                    table2.add(getFruitColor(table1.get(i)));
                }
            }
        }
        return table2;
    }

    // 寻找游戏盘中的球的颜色
    private ArrayList<Integer> searchEye_allBubs() {
        // Scans from the lowest row up to getMaxRowRange, so rows scrolled above balls_top are
        // ignored. Each value is fruit-normalised and added only once.
        ArrayList<Integer> table = new ArrayList<Integer>();
        int i;
        for (int j = mRows-1; j >=getMaxRowRange(); j--) {
            for (i = 0; i < COLUMNS; i++) {
                if (exist(i, j)) {
                    if (!table.contains(getFruitColor(ballArray[i][j].mValue))) {
                        table.add(getFruitColor(ballArray[i][j].mValue));
                    }
                }
            }
        }
        return table;
    }

    /**
     * First row index still shown below Settings.SpeNums.balls_top; rows whose top edge lies above
     * it are skipped. With the panel top 100 pixels above balls_top and 40-pixel rows, ceil(2.5) =
     * 3, so rows 0 to 2 are skipped. The result is 0 while the top has not passed balls_top.
     */
    public int getMaxRowRange(){
        return  (getPanelTop(false) > Settings.SpeNums.balls_top ? MathUtils.ceil((getPanelTop(false) - Settings.SpeNums.balls_top) / slotHeight) : 0);
    }

    /**
     * Drives the danger state from the lowest ball's stage y. At or below slow_warn, the warning
     * animation and looping sound start once, with isStop guarding against repeats; above it they
     * stop. With NATURE_DROP on, the panel speed becomes DROP_QUICK, DROP_NORMAL or DROP_SLOW for
     * the first of normal_y, slow_y or fail_y the bottom lies above, and is only changed when it
     * differs. Reaching fail_y ends the round once.
     */
    public void scheduleBallpanel() {

        // 游戏失败警报机制
        if (getPanelBottom(false) > Settings.LinePots.slow_warn) {
            warn_line.reset();
            warn_line.setStop(true);
            Assets.sound_nearFailLine.stop();
        } else if (warn_line.isStop()) {
            Utilities.loopSound(Assets.sound_nearFailLine);
            warn_line.setStop(false);
        }

        if(gameState.NATURE_DROP){
            if (getPanelBottom(false) > Settings.LinePots.normal_y) {
                if (ballsPanel.STATE!=BallsPanel.DROP_QUICK) {
                    Utilities.log(ballsPanel.getSpeed()+" fast "+getPanelBottom(false));
                    ballsPanel.setSpeed(BallsPanel.DROP_QUICK);
                }
            } else if (getPanelBottom(false) > Settings.LinePots.slow_y) {
                if (ballsPanel.STATE!=BallsPanel.DROP_NORMAL) {
                    Utilities.log(ballsPanel.getSpeed()+" normal "+getPanelBottom(false));
                    ballsPanel.setSpeed(BallsPanel.DROP_NORMAL);
                }
            } else if (getPanelBottom(false) > Settings.LinePots.fail_y) {
                if (ballsPanel.STATE!=BallsPanel.DROP_SLOW) {
                    Utilities.log(ballsPanel.getSpeed()+" slow "+getPanelBottom(false));
                    ballsPanel.setSpeed(BallsPanel.DROP_SLOW);
                }
            } else if (getPanelBottom(false) <= Settings.LinePots.fail_y) {
                if (!gameState.isFinished) {
                    gameState.gameOver(GameState.OVER_LINE);
                }
            }
        }
    }



    /**
     * render calls this on each unpaused running frame to hand BallsPanel the current stage y of
     * the lowest ball.
     */
    public void schedulePanel(){
        ballsPanel.updateBottom(getPanelBottom(false));
    }


    /**
     * Maps a probe point to a grid cell and resolves contact. The row is (top - y) / slotHeight
     * truncated toward zero, so a point up to one row above the top still maps to row 0. Odd rows
     * subtract half a slot (22, by integer division) before the column division. Points more than
     * a slot below the lowest ball, or under slow_warn minus two slots, return early. Example:
     * with top 800 and y 715 the row is 2 (even), so x 120 with a margin of 30 gives column 2.
     */
    public void collision_check(float x, float y, boolean isHalf) {

        if ((y < getPanelBottom(isHalf)- slotWidth) || (y < Settings.LinePots.slow_warn - slotWidth*2))
            return;
        int py = (int) ((getPanelTop(isHalf)  - y) / slotHeight);

        boolean isEven = (py % 2 == 0);

        int px = (int) ((x - (isEven ? 0 : slotWidth / 2) - Settings.HORIZONTAL_MARGIN) / slotWidth);
        if (px >= 10)
            px = 9;

        // Steel balls never stick; dealSteelBall handles them wherever they are.
        if (Ball.isSteel(ballEmitter.getBall().mValue)) {
            dealSteelBall(px, py, x, y, isEven,isHalf);

            return;
        }
        // Within half a slot (22 pixels) of the panel top, the ball attaches to the ceiling
        // whether or not any neighbour is near.
        if (y >= getPanelTop(isHalf) - slotWidth / 2) {
            fixBall(px, py, isEven,isHalf);

        } else {
            // Bomb, ice and thunder balls use isSampleCollision, which only measures, so touched
            // neighbours get no hit reaction before the ball's own effect runs. Other balls go
            // through isCollision, whose checkBall calls may also consume the ball.
            if (Ball.isBomb(ballEmitter.getBall().mValue)
                    || Ball.isIce(ballEmitter.getBall().mValue)
                    || Ball.isThunder(ballEmitter.getBall().mValue)) {
                if (isSampleCollision(px, py, x, y - ballsPanel.getMyY(isHalf), isEven,isHalf)) {
                    fixBall(px, py, isEven,isHalf);
                }
            } else if (isCollision(px, py, x, y - ballsPanel.getMyY(isHalf), isEven,isHalf)&& ballEmitter.getBall()!=null) {
                fixBall(px, py, isEven,isHalf);
            }
            // A ball consumed by a neighbour's reaction leaves the emitter empty, so the next one
            // is loaded here.
            if (ballEmitter.getBall()==null) {
                ballEmitter.ready();
            }
        }

    }



    // 保护功能的进行碰撞
    public boolean point_collision_check(float x, float y) {
        // Side-effect-free version of collision_check for the panel's current position. It uses
        // the same cell mapping and returns true in the ceiling band or when any neighbour is
        // within reach, and false for points outside the range. Unlike collision_check, it only
        // clamps a column of exactly 10.
        if ((y < getPanelBottom(false)- slotWidth) || (y < Settings.LinePots.slow_warn - slotWidth*2))
            return false;
        int py = (int) ((getPanelTop(false)  - y) / slotHeight);

        boolean isEven = (py % 2 == 0);

        int px = (int) ((x - (isEven ? 0 : slotWidth / 2) - Settings.HORIZONTAL_MARGIN) / slotWidth);
        if (px == 10)
            px = 9;

        if (y >= getPanelTop(false) - slotWidth / 2)
            return true;
        else
            return isSampleCollision(px, py, x, y - ballsPanel.getMyY(false), isEven,false);

    }

    /**
     * Steel ball: removeSteelCollision clears every ordinary neighbour it touches at once while
     * the ball keeps flying. If that call returns a key, the round is won. If it returns a boss,
     * the ball is consumed and updateBossHp runs, then the boss either dies (gold burst, board
     * cleared) or counterattacks. Otherwise the ball only vanishes when it reaches the ceiling
     * band or the steel line from getSteelMaxY, after which unsupported balls drop.
     */
    private void dealSteelBall(int px, int py, float x, float y, boolean isEven,boolean isHalf) {
        // 处理金属球
        Ball ball=removeSteelCollision(px, py, x, y - ballsPanel.getMyY(isHalf), getSteelLimitY(isHalf), isEven,isHalf);
        if (ball != null) {
            if (Ball.isKey(ball.mValue)) {
                addKeyAnim(ball.posx, ball.posy);
                removeAllBalls();
            } else {
                boss.updateBossHp();
                ballEmitter.getBall().remove();
                ballEmitter.setBallNull();
                if (boss.current_hp == 0) {
                    bossLarGoldImpl();
                    removeAllBalls();
                } else {
                    bossClackImpl();
                }
            }
            ballEmitter.ready();

        } else {
            if (y >= getPanelTop(isHalf) - slotWidth / 2 || y > getSteelMaxY(isHalf) - slotWidth / 2) {
                ballEmitter.getBall().remove();
                select_count=0;
                removeLeftBalls();
                ballEmitter.ready();
            }
        }
    }


    /**
     * Stage y of the steel line: the rows scrolled past balls_top (floored) plus steel_line rows,
     * measured below the top. With the top 100 pixels above balls_top and 40-pixel rows,
     * floor(2.5) = 2, so the line sits (2 + steel_line) * 40 below the top.
     */
    public float getSteelMaxY(boolean isHalf) {
        int posy = (MathUtils.floor(( getPanelTop(isHalf) - Settings.SpeNums.balls_top) / slotHeight));
        return getPanelTop(isHalf) - (posy + Settings.SpeNums.steel_line) * slotHeight;
    }

    /**
     * Row index of that same line; removeSteelCollision skips any candidate row equal to it.
     */
    public int getSteelLimitY(boolean isHalf) {
        return MathUtils.floor(( getPanelTop(isHalf) - Settings.SpeNums.balls_top) / slotHeight) + Settings.SpeNums.steel_line;
    }

    /**
     * Checks a 3x3 block of cells around (px, py) rather than the six offset-grid neighbours,
     * skipping any row equal to limity. Cells must be within COLLISION_DISTANCE, except the centre
     * cell, which is taken on existence alone. Each hit passes through checkSteelClashBall, which
     * clears ordinary balls at once. When several key or boss balls are hit, the last one in scan
     * order is returned.
     */
    private Ball removeSteelCollision(int px, int py, float x, float y,
                                int limity, boolean isEven,boolean isHalf) {
        Ball final_ball = null;
        Ball temp = null;
        if ((py - 1) != limity) {
            // 检查上一行的球
            if ((exist(px, py - 1) && getDistance(x, y, px, py - 1,isHalf) <= COLLISION_DISTANCE)) {
                if ((temp = checkSteelClashBall(px, py - 1)) != null)
                    final_ball = temp;
            }
            if ((exist(px - 1, py - 1) && getDistance(x, y, px - 1, py - 1,isHalf) <= COLLISION_DISTANCE)) {
                if ((temp = checkSteelClashBall(px - 1, py - 1)) != null)
                    final_ball = temp;
            }
            if ((exist(px + 1, py - 1) && getDistance(x, y, px + 1, py - 1,isHalf) <= COLLISION_DISTANCE)) {
                if ((temp = checkSteelClashBall(px + 1, py - 1)) != null)
                    final_ball = temp;
            }

        }
        if (py != limity) {

            // 检查左边球
            if ((exist(px - 1, py) && getDistance(x, y, px - 1, py,isHalf) <= COLLISION_DISTANCE)) {
                if ((temp = checkSteelClashBall(px - 1, py)) != null)
                    final_ball = temp;
            }
            // 检查中间球
            if (exist(px, py)) {
                if ((temp = checkSteelClashBall(px, py)) != null)
                    final_ball = temp;
            }
            // 检查右边的球
            if ((exist(px + 1, py) && getDistance(x, y, px + 1, py,isHalf) <= COLLISION_DISTANCE)) {
                if ((temp = checkSteelClashBall(px + 1, py)) != null)
                    final_ball = temp;
            }
        }

        // 检查下一行的球
        if ((py + 1) != limity) {

            if ((exist(px, py + 1) && getDistance(x, y, px, py + 1,isHalf) <= COLLISION_DISTANCE)) {

                if ((temp = checkSteelClashBall(px, py + 1)) != null)
                    final_ball = temp;
            }
            if ((exist(px - 1, py + 1) && getDistance(x, y, px - 1,
                    py + 1,isHalf) <= COLLISION_DISTANCE)) {
                if ((temp = checkSteelClashBall(px - 1, py + 1)) != null)
                    final_ball = temp;
            }
            if ((exist(px + 1, py + 1) && getDistance(x, y, px + 1, py + 1,isHalf) <= COLLISION_DISTANCE)) {
                if ((temp = checkSteelClashBall(px + 1, py + 1)) != null)
                    final_ball = temp;
            }
        }
        return final_ball;
    }





    /**
     * Returns key and boss balls untouched for the caller to resolve and consumes anything else.
     * Gold, bird, energy and bubble-add balls fire their collect effects; other balls pop at once
     * with weight 1. The cell must be occupied.
     */
    public Ball checkSteelClashBall(int x, int y) {
        Ball ball=null;
        int color = ballArray[x][y].mValue;

        if (Ball.isBoss(color)||Ball.isKey(color)) {
            ball=ballArray[x][y];
        } else {
            if (Ball.isGold(color)) {
                addGoldAnim(x, y);
            }else if(Ball.isBird(color))
                addBirdAnim(x, y);
            else if (Ball.isEnegy(color)) {
                addEnegyAnim(x, y);
            }else if(Ball.isBubAdd(color)){
                addBubAddAnim(x, y);
            }else{
                selectBall(x, y);
                removeBubbleAnim(x, y, 0, 1);
            }
        }
        return ball;

    }


    /**
     * Tests the six neighbours of the offset grid (diagonals in column px-1 on even rows, px+1 on
     * odd rows) and calls checkBall on each one within reach. Using |= lets every nearby neighbour
     * react, not just the first. The repeated getBall() test stops further reactions once one of
     * them consumes the emitted ball.
     */
    private boolean isCollision(int px, int py, float x, float y,
                                boolean isEven,boolean isHalf) {
        boolean isCollision = false;

        if (isEven) {
            if ((ballEmitter.getBall()!=null) && exist(px - 1, py - 1) && getDistance(x, y, px - 1, py - 1,isHalf) <= COLLISION_DISTANCE)
                isCollision |= checkBall(px - 1, py - 1,isHalf);

            if ((ballEmitter.getBall()!=null) && exist(px - 1, py + 1) && getDistance(x, y, px - 1, py + 1,isHalf) <= COLLISION_DISTANCE)
                isCollision |= checkBall(px - 1, py + 1,isHalf);

        } else {
            if ((ballEmitter.getBall()!=null) && exist(px + 1, py - 1) && getDistance(x, y, px + 1, py - 1,isHalf) <= COLLISION_DISTANCE)
                isCollision |= checkBall(px + 1, py - 1,isHalf);

            if ((ballEmitter.getBall()!=null) && exist(px + 1, py + 1) && getDistance(x, y, px + 1, py + 1,isHalf) <= COLLISION_DISTANCE)
                isCollision |= checkBall(px + 1, py + 1,isHalf);
        }

        if ((ballEmitter.getBall()!=null) && exist(px, py - 1) && getDistance(x, y, px, py - 1,isHalf) <= COLLISION_DISTANCE)
            isCollision |= checkBall(px, py - 1,isHalf);

        if ((ballEmitter.getBall()!=null) && exist(px, py + 1) && getDistance(x, y, px, py + 1,isHalf) <= COLLISION_DISTANCE)
            isCollision |= checkBall(px, py + 1,isHalf);

        if ((ballEmitter.getBall()!=null) && exist(px - 1, py) && getDistance(x, y, px - 1, py,isHalf) <= COLLISION_DISTANCE)
            isCollision |= checkBall(px - 1, py,isHalf);

        if ((ballEmitter.getBall()!=null) && exist(px + 1, py) && getDistance(x, y, px + 1, py,isHalf) <= COLLISION_DISTANCE)
            isCollision |= checkBall(px + 1, py,isHalf);

        return isCollision;
    }


    /**
     * Uses the same neighbour geometry as isCollision, but returns at the first neighbour within
     * reach and triggers nothing.
     */
    private boolean isSampleCollision(int px, int py, float x, float y,
                                      boolean isEven,boolean isHalf) {

        if (isEven) {
            if (exist(px - 1, py - 1)) {
                if (getDistance(x, y, px - 1, py - 1,isHalf) <= COLLISION_DISTANCE)
                    return true;
            }
            if (exist(px - 1, py + 1)) {
                if (getDistance(x, y, px - 1, py + 1,isHalf) <= COLLISION_DISTANCE)
                    return true;
            }
        } else {
            if (exist(px + 1, py - 1)) {
                if (getDistance(x, y, px + 1, py - 1,isHalf) <= COLLISION_DISTANCE)
                    return true;
            }
            if (exist(px + 1, py + 1)) {
                if (getDistance(x, y, px + 1, py + 1,isHalf) <= COLLISION_DISTANCE)
                    return true;
            }

        }

        if (exist(px, py - 1)) {
            if (getDistance(x, y, px, py - 1,isHalf) <= COLLISION_DISTANCE)
                return true;
        }

        if (exist(px, py + 1)) {
            if (getDistance(x, y, px, py + 1,isHalf) <= COLLISION_DISTANCE)
                return true;
        }

        if (exist(px - 1, py)) {
            if (getDistance(x, y, px - 1, py,isHalf) <= COLLISION_DISTANCE)
                return true;
        }

        if (exist(px + 1, py)) {
            if (getDistance(x, y, px + 1, py,isHalf) <= COLLISION_DISTANCE)
                return true;
        }
        return false;
    }

    //返回是否发生碰撞
    private boolean checkBall(int x, int y,boolean isHalf) {
        // Returns whether the emitted ball should stick. Gold, empty, door, energy, bird and
        // bubble-add balls return false, so the ball flies through them; all except doors are
        // collected or popped on the way. Key, boss, down, thunder and thorn balls act and return
        // true. Every other value plays a sound and returns true, and a question ball also changes
        // colour.
        boolean isCollision=false;
        int color = ballArray[x][y].mValue;

        if (Ball.isGold(color)
                || Ball.isEmpty(color)
                || Ball.isDoor(color)
                || Ball.isEnegy(color)
                || Ball.isBird(color)
                || Ball.isBubAdd(color)) {
            if (Ball.isGold(color)) {
                addGoldAnim(x, y);
            }else if(Ball.isBird(color)){
                addBirdAnim(x,y);
            } else if (Ball.isEmpty(color)) {
                Utilities.playSound(Assets.sound_bubSpeEmpty);
                removeBubbleAnim(x, y, 0, 0);
            } else if (Ball.isEnegy(color)) {
                addEnegyAnim(x, y);
            }else if(!Ball.isDoor(color)&&Ball.isBubAdd(color)){
                addBubAddAnim(x, y);
            }
        } else {
            if ((Ball.isKey(color))
                    || Ball.isBoss(color)
                    ||Ball.isDown(color)
                    ||Ball.isThunder(color)
                    ||Ball.isThorn(color)) {
                if (Ball.isKey(color)) {
                    addKeyAnim(x, y);
                    removeAllBalls();
                } else if(Ball.isBoss(color)){
                    // The boss blocks the shot: the ball is consumed and updateBossHp runs. Zero
                    // health triggers the gold burst and clears the board; otherwise bossClackImpl
                    // spawns blockers.
                    boss.updateBossHp();
                    ballEmitter.getBall().remove();
                    ballEmitter.setBallNull();
                    if (boss.current_hp == 0) {
                        bossLarGoldImpl();
                        removeAllBalls();
                    } else {
                        bossClackImpl();
                    }

                }else if(Ball.isDown(color)){
                    addDownAnim(x,y,isHalf);
                }else if(Ball.isThunder(color)){
                    ballEmitter.getBall().remove();
                    ballEmitter.setBallNull();
                    thunderImpl(x, y);
                }else if(Ball.isThorn(color)){
                    ballEmitter.getBall().remove();
                    ballEmitter.setBallNull();
                    addBubSubAnim(x,y);
                }
                isCollision=true;
            } else {
                if (Ball.isQues(color)) { // 问号泡泡
                    Utilities.playSound(Assets.sound_bubComClack);
                    ArrayList<Integer> searchBalls = searchEye_baseBubs();
                    // Picks a colour already on screen so the recoloured ball can be matched. With
                    // none visible, it takes a random value from baseFirst to baseLast inclusive.
                    // MathUtils.random(size - 1) is inclusive, so every index can be chosen.
                    int target_color = 1;
                    if (searchBalls.size() == 0) {
                        target_color = MathUtils.random(Settings.SpeNums.baseFirst, Settings.SpeNums.baseLast);
                    } else {
                        target_color = searchBalls.get(MathUtils.random(
                                searchBalls.size() - 1));
                    }
                    // The particles are placed in stage coordinates (panel y added) and handed to
                    // the panel to run.
                    ParticleEffect particleEffect = new ParticleEffect();
                    particleEffect.load(Gdx.files.internal("particle/bubble.p"), Assets.effectAtlas);
                    particleEffect.setPosition(
                            ballArray[x][y].getCenterX(),
                            (ballArray[x][y].getCenterY() + ballsPanel.getY()));
                    ballsPanel.addParticle(particleEffect);
                    particleEffect.start();

                    ballArray[x][y].changeColor(target_color);


                } else if (Ball.isWoodPlate(color)) { // 木板
                    Utilities.playSound(Assets.sound_rebound);
                } else if (Ball.isStonePlate(color)) { // 石头
                    Utilities.playSound(Assets.sound_bubSpeStone);
                }else{ // 普通泡泡
                    Utilities.playSound(Assets.sound_bubComClack);
                }
                isCollision=true;
            }
        }
        return isCollision;
    }




    /**
     * Adds singleScore*2*num to the score and floats the same number up from (x, y). Callers pass
     * a growing num along a chain, so later balls are worth more: with singleScore 10, the third
     * ball of a chain shows 60. A num of 0 or less does nothing.
     */
    public void addScoreAnim(float x, float y, int num) {
        if (num > 0) {
            final int score = gameState.singleScore * 2 * num;
            updateScore(num);

            ImageFont scoreImage=new ImageFont(Assets.addscoreHash,4,8);
            scoreImage.setText(""+score);
            Utilities.setCenterOrigin(scoreImage);
            scoreImage.setPosition(x, y);
            scoreImage.setVisible(false);
            scoreImage.setScale(0.2f);
            scoreImage.addAction(Actions.sequence(
                    Actions.visible(true),
                    Actions.scaleTo(1, 1, 0.3f),
                    Actions.parallel(
                            Actions.moveBy(0, 30, 0.5f),
                            Actions.fadeOut(0.5f)),
                    Actions.removeActor()
                    )
            );
            ballEmitter.addActor(scoreImage);
        }
    }


    /**
     * Key hit: ends the round at once and removes the key cell and any emitted ball. An image
     * flies from the key's stage position to (240, 400), growing by 4 over one second, then fades
     * over 1.5 s. Callers follow this with removeAllBalls, which schedules the success window.
     */
    private  void addKeyAnim(int x, int y) {
        gameState.isFinished=true;

        Image keyImage=new Image(Assets.word_ready);
        keyImage.setSize(ballWidth,ballHeight);
        float startx=(ballArray[x][y].getCenterX()) - (keyImage.getWidth()/2);
        float starty=(ballArray[x][y].getCenterY() + ballsPanel.getY()) - (keyImage.getHeight()/2);

        ballArray[x][y].remove();
        ballArray[x][y]=null;
        if(ballEmitter.getBall()!=null){
            ballEmitter.getBall().remove();
            ballEmitter.setBallNull();
        }

        float time=1;

        Utilities.setCenterOrigin(keyImage);
        keyImage.setPosition(startx-(keyImage.getWidth()/2),starty-(keyImage.getHeight()/2));
        float targetx=240-(keyImage.getWidth()/2);
        float targety=400-(keyImage.getHeight()/2);

        ParallelAction parallelAction=Actions.parallel(Actions.scaleBy(4,4,time),Actions.moveTo(targetx,targety,time));
        keyImage.addAction(Actions.sequence(parallelAction,Actions.fadeOut(1.5f),Actions.removeActor()));

        ballEmitter.addActor(keyImage);
    }
    /**
     * Down ball: removes it and the shot and speeds the panel up for two seconds of panel time. It
     * then drops anything the removal disconnected.
     */
    private void addDownAnim(int x,int y,boolean isHalf){
        Utilities.playSound(Assets.sound_bubSpeDown);
        ballArray[x][y].remove();
        ballArray[x][y]=null;
        ballEmitter.getBall().remove();
        ballEmitter.setBallNull();
        ballsPanel.speedUp();
        ballsPanel.addAction(Actions.delay(2, new Action() {
            @Override
            public boolean act(float delta) {
                ballsPanel.speedNormal();
                return true;
            }
        }));

        removeLeftBalls();
    }

    /**
     * Energy ball: the ball is removed at once. Its image spins 720 degrees while growing for one
     * second, then travels to (325, 104) at 600 pixels per second, measured from the ball, so 300
     * pixels take 0.5 s. On arrival Utilities.info.x_waveNum is incremented and a flash fades in
     * and removes itself.
     */
    private void addEnegyAnim(int x,int y){
        Utilities.playSound(Assets.sound_bubSpeEnergy);
        float posx=ballArray[x][y].getCenterX();
        float posy=ballArray[x][y].getCenterY()+ballsPanel.getMyY(false);

        float distance=Utilities.getDistance(325f,104f,posx,posy);
        int speed=600;

        ballArray[x][y].remove();
        ballArray[x][y]=null;

        final Image energyFly=new Image(Assets.word_ready);
        Utilities.setCenterOrigin(energyFly);
        energyFly.setScale(0);
        energyFly.setPosition(posx-energyFly.getWidth()/2,posy-energyFly.getHeight()/2);
        ballEmitter.addActor(energyFly);


        final Image light=new Image(Assets.word_ready);
        light.setTouchable(Touchable.disabled);
        light.addAction(Actions.alpha(0));
        light.setPosition(303,67);
        ballEmitter.addActor((light));

        energyFly.addAction(
                Actions.sequence(
                        Actions.parallel(
                                Actions.rotateBy(720,1, Interpolation.sine),
                                Actions.scaleTo(1,1,1, Interpolation.sine)),
                        Actions.moveTo(325,104,distance/speed,Interpolation.sine),
                        new Action() {
                            @Override
                            public boolean act(float delta) {
                                Utilities.info.x_waveNum++;
                                light.addAction(Actions.sequence(
                                        Actions.alpha(1, 0.5f, Interpolation.sine),
                                        Actions.removeActor()));
                                energyFly.remove();
                                return true;
                            }
                        }
                ));
    }

    /**
     * Adds two shots and removes the ball. A plus sign floats 30 pixels up from a random height of
     * 60..80 above the bottom margin, and particles burst at the ball's stage position.
     */
    public  void addBubAddAnim(int x,int y){
        Utilities.playSound(Assets.sound_add);
        float posx=(ballArray[x][y].getCenterX());
        float posy=ballArray[x][y].getCenterY()+ballsPanel.getMyY(false);
        ballArray[x][y].remove();
        ballArray[x][y]=null;
        gameState.left_balls+=2;

        Image plus=new Image(Assets.plus);
        float position= MathUtils.random(60, 80);
        plus.setPosition(10,Settings.BOTTOM_MARGIN+position);
        ballEmitter.addActor(plus);

        plus.addAction(Actions.sequence(
                Actions.moveBy(0,30,0.5f, Interpolation.sineIn),
                Actions.removeActor()));


        ParticleEffect particleEffect=new ParticleEffect();
        particleEffect.load(Gdx.files.internal("particle/bubble.p"), Assets.effectAtlas);
        particleEffect.setPosition(posx, posy);
        ballsPanel.addParticle(particleEffect);
        particleEffect.start();

    }



    /**
     * Takes two shots away but never goes below zero (one shot left gives -1, clamped to 0). It
     * then runs removeLeftBalls, whose level checks can end a bird or fruit level at zero shots.
     */
    public  void addBubSubAnim(int x,int y){
        Utilities.playSound(Assets.sound_sub);
        ballArray[x][y].remove();
        ballArray[x][y]=null;
        gameState.left_balls-=2;
        if(gameState.left_balls<=0) {
            gameState.left_balls = 0;
        }

        Image sub=new Image(Assets.sub);
        float position= MathUtils.random(60, 80);
        sub.setPosition(10, Settings.BOTTOM_MARGIN+position);
        ballEmitter.addActor(sub);
        sub.addAction(Actions.sequence(
                Actions.moveBy(0,30,0.5f, Interpolation.sineIn),
                Actions.removeActor()));
        removeLeftBalls();
    }
    /**
     * Collects a bird. If updateBird reports every target met and the round is still running, the
     * round is marked finished and the success window appears after two seconds. The cell is only
     * cleared if exist still sees it, so a ball already marked as dropping is left for its own
     * removal.
     */
    private void addBirdAnim(int x, int y) {
        Utilities.playSound(Assets.sound_bubDel);
        if(gameState.updateBird(ballArray[x][y])){
            if(!gameState.isFinished) {
                gameState.isFinished=true;
                Utilities.stopSound(Assets.sound_nearFailLine);
                mStage.addAction(Actions.delay(2, new Action() {
                    @Override
                    public boolean act(float delta) {
                        mStage.addActor(PopWindow.showSuccessWindow(gameState));
                        return true;
                    }
                }));

            }
        }
        if(exist(x, y)){
            ballArray[x][y].remove();
            ballArray[x][y]=null;
        }
    }
    /**
     * Gold is credited immediately (goldRate * EVERY_GOLD), before the coin animation. The coin
     * makes two 0.1 s diagonal hops of 50 up each, right then left, and then moves to (15, 745) in
     * distance/1000 s. The distance was measured from the ball, not from the end of the hops.
     */
    private void addGoldAnim(int x, int y) {
        Utilities.playSound(Assets.sound_bubSpeGold);
        float posx=ballArray[x][y].getCenterX();
        float posy=ballArray[x][y].getCenterY()+ballsPanel.getMyY(false);
        float distance=Utilities.getDistance(15, 745, posx, posy);
        Utilities.info.x_gold+=gameState.goldRate*Settings.EVERY_GOLD;
        int speed=1000;

        if(exist(x, y)){
            ballArray[x][y].remove();
            ballArray[x][y]=null;
        }
        final Image goldImage=new Image(Assets.btn_freecoin);
        goldImage.setPosition(posx-goldImage.getWidth()/2, posy-goldImage.getHeight()/2);
        mStage.addActor(goldImage);

        Utilities.setCenterOrigin(goldImage);

        Interpolation sinout= Interpolation.sineIn;
        Interpolation sinin=Interpolation.sineIn;
        float time=0.1f;
        ParallelAction parallelAction1=Actions.parallel(
                Actions.moveBy(50, 0, time, sinin),
                Actions.moveBy(0,50,time,sinin),
                Actions.rotateBy(360,time));
        ParallelAction parallelAction2=Actions.parallel(
                Actions.moveBy(-50, 0, time, sinout),
                Actions.moveBy(0,50,time,sinout),
                Actions.rotateBy(360,time));

        goldImage.addAction(Actions.sequence(
                parallelAction1,parallelAction2,
                Actions.moveTo(15, 745, distance/speed),
                Actions.removeActor()
        ));
    }


    /**
     * Distance from the probe point to the centre of cell (px, py). With isHalf set, the centre is
     * lowered by half of ballsPanel.getSpeed(). The cell must be occupied.
     */
    public float getDistance(float x1, float y1, int px, int py,boolean isHalf) {
        float f=isHalf?ballsPanel.getSpeed()/2f:0;
        return Utilities.getDistance(x1, y1, ballArray[px][py].getCenterX(),
                (ballArray[px][py].getCenterY()-f));
    }


    /**
     * Snaps the emitted ball into (x, y). The clone joins the panel before the occupancy check, so
     * on a clash it is removed again and only orphans are dropped. Otherwise the ball's value
     * selects the effect; a black ball never matches anything and only triggers the orphan check.
     * The clash path and the normal path both end with ballEmitter.ready to load the next shot.
     */
    private void fixBall(int x, int y, boolean isEven,final boolean isHalf) {

        // The clone is taken before the emitter's own ball is removed and nulled on the next
        // lines.
        Ball temp = ballEmitter.getBall().clone();
        temp.joinPanel(x, y, isEven);
        ballsPanel.addActor(temp);
        ballEmitter.getBall().remove();
        ballEmitter.setBallNull();

        if (ballArray[x][y] != null) {
            Utilities.log("colission ball!");
            temp.remove();
            removeLeftBalls();
            ballEmitter.ready();
            return;
        }  //当前位置已有球
        else
            ballArray[x][y] = temp;

        // Ice: the ball is not kept. Its cell is cleared and freeze starts; the burst texture is
        // loaded for this use and disposed by the last action in its sequence.
        if (Ball.isIce(temp.mValue)) {
                Utilities.playSound(Assets.sound_iceScreen);
                final Texture bombTexture=Utilities.getBgTexture("ice_effect.png");
                final Image bombImage=new Image(bombTexture);
                Utilities.setCenterOrigin(bombImage);
                bombImage.setScale(0.2f);
                bombImage.setPosition(ballArray[x][y].getCenterX()-bombImage.getWidth()/2,
                        ballArray[x][y].getCenterY()-bombImage.getHeight()/2);
                bombImage.addAction(Actions.sequence(
                        Actions.scaleTo(3.5f,3.5f,0.3f, Interpolation.exp10),Actions.fadeOut(0.5f),
                        new Action() {
                            @Override
                            public boolean act(float delta) {
                                bombImage.remove();
                                bombTexture.dispose();
                                return true;
                            }
                        }
                ));
                bombImage.addAction(Actions.forever(Actions.rotateTo(720,0.5f,Interpolation.swingIn)));
                ballsPanel.addActor(bombImage);

                temp.remove();
                ballArray[x][y] = null;
                gameState.freeze();
        } else if (Ball.isBomb(temp.mValue)) {
            // shakeAround runs before the effect because it reads the centre cell that the bomb or
            // thunder removes.
            shakeAround(x, y);
            bombAround(x, y, temp.mValue == Settings.SpeBubs.bomb_s, isEven);
        } else if (Ball.isThunder(temp.mValue)) {
            shakeAround(x, y);
            thunderImpl(x, y);
        }else if(Ball.isBubV(temp.mValue)){
            shakeAround(x, y);
            bubVImpl(x, y, isEven);

        }else if (Ball.isMul(temp.mValue)) {
            shakeAround(x, y);
            mulImpl(x, y, isEven);

        }else if (Ball.isBlack(temp.mValue)) {
            removeLeftBalls();
        } else {
            dismiss(x, y, isEven,isHalf);

        }
        ballEmitter.ready();
    }


    /**
     * Multi ball: a split or dye neighbour takes priority and is triggered instead. Otherwise each
     * distinct base colour among the six neighbours is flood-filled from (x, y), and a group of
     * two or more is marked. If any group qualified, the marked balls and the multi ball pop from
     * the bottom row up with staggered delays; if none did, the multi ball pops alone. Both
     * branches finish with the orphan check.
     */
    private void  mulImpl(int x,int y,boolean isEven){


         Ball ball=getAroundFirstSpecialBubble(x, y, isEven);


         select_count = 0;
         gameState.total_explode_count = 0;
         if (ball == null) {

             boolean mulDismiss=false;

             //能够被消除泡泡颜色的临时表
             ArrayList<Integer> colors=new ArrayList<Integer>();

             if (exist(x - 1, y)) {
                 int temp_color = getFruitColor(ballArray[x - 1][y].mValue);
                 if (Ball.isBase(temp_color)&&!colors.contains(temp_color)) {
                     colors.add(temp_color);
                 }
             }
             if (exist(x + 1, y)) {
                 int temp_color = getFruitColor(ballArray[x + 1][y].mValue);
                 if (Ball.isBase(temp_color)&&!colors.contains(temp_color)) {
                     colors.add(temp_color);
                 }
             }
             if (exist(x, y - 1)) {
                 int temp_color = getFruitColor(ballArray[x][y - 1].mValue);
                 if (Ball.isBase(temp_color)&&!colors.contains(temp_color)) {
                     colors.add(temp_color);
                 }
             }
             if (exist(x, y + 1)) {
                 int temp_color = getFruitColor(ballArray[x][y + 1].mValue);
                 if (Ball.isBase(temp_color)&&!colors.contains(temp_color)) {
                     colors.add(temp_color);
                 }
             }
             if (isEven) {
                 if (exist(x - 1, y - 1)) {
                     int temp_color = getFruitColor(ballArray[x - 1][y - 1].mValue);
                     if (Ball.isBase(temp_color)&&!colors.contains(temp_color)) {
                         colors.add(temp_color);
                     }
                  }
                 if (exist(x - 1, y + 1)) {

                     int temp_color = getFruitColor(ballArray[x - 1][y + 1].mValue);
                     if (Ball.isBase(temp_color)&&!colors.contains(temp_color)) {
                         colors.add(temp_color);
                     }
                 }
             } else {
                 if (exist(x + 1, y - 1)) {

                     int temp_color = getFruitColor(ballArray[x + 1][y - 1].mValue);
                     if (Ball.isBase(temp_color)&&!colors.contains(temp_color)) {
                         colors.add(temp_color);
                     }
                 }
                 if (exist(x + 1, y + 1)) {
                     int temp_color = getFruitColor(ballArray[x + 1][y + 1].mValue);
                     if (Ball.isBase(temp_color)&&!colors.contains(temp_color)) {
                         colors.add(temp_color);
                     }
                 }
             }

             // Example: with red and blue neighbours, red reaches three red balls and is marked
             // (select_count 3), while a lone blue group of 1 is not. selectBall then adds the
             // multi ball, making 4.
             int compareColor;
             for(int k=0;k<colors.size();k++){
                 compareColor=colors.get(k);
                 mulSelectBalls.clear();
                 mulSelect(x,y,compareColor,isEven);
                 if (mulSelectBalls.size()>=2) {
                     for (int i = 0; i < mulSelectBalls.size(); i++) {
                         mulSelectBalls.get(i).markedToDrop = true;
                         select_count++;
                     }
                     mulDismiss=true;
                 }
             }



             if(mulDismiss){
                 updateCombos();
                 selectBall(x, y);

                 int order = 0;
                 // Going bottom-up makes the lowest balls explode first; order rises by one per
                 // ball, spacing the removals 0.03 s apart.
                 int row_end=getPanelBottomY();
                 for (int j = row_end; j >= 0; j--) {
                     for (int i = 0; i < COLUMNS; i++) {
                         if ((exist(i, j))
                                 && ballArray[i][j].markedToDrop) {
                             order++;
                             explodeIceAround(i, j);
                             removeBubbleAnim(i, j, order, order);
                         }
                     }
                 }
                 gameState.total_explode_count += select_count;
                 select_count = 0;

             }else{
                 removeBubbleAnim(x, y, 0, 1);
             }

             removeLeftBalls();

         } else {

             if(ball.mValue >= Settings.SpeNums.splitFirst && ball.mValue <= Settings.SpeNums.splitLast){
                 splitImpl(ball.posx, ball.posy, ball.isEven);
             }else if(ball.mValue>=Settings.SpeNums.dyeFirst&&ball.mValue<=Settings.SpeNums.dyeLast){
                 dyeImpl(ball.posx, ball.posy, ball.isEven);
             }

             removeBubbleAnim(x, y, 0, 1);
             removeLeftBalls();
         }
    }


    /**
     * Fruit values map to their colour by subtracting 15, and dropFruit adds the 15 back to pick
     * the fruit image. Other values pass through unchanged.
     */
    public int getFruitColor(int value){
        return Ball.isFruit(value)?value-15:value;
    }




    /*
    递归收集与指定颜色相连的球
     */
    private void mulSelect(int x, int y,int color,boolean isEven) {
        // Depth-first collection into mulSelectBalls (which the caller clears first) of balls
        // whose fruit-normalised value equals color. The list doubles as the visited set, so the
        // recursion depth is bounded by the group size. Row parity flips on every vertical step
        // because isEven is tracked here rather than recomputed from y.
        if (isSameColor(x - 1, y, color)) {
            //判断是否属于该球所属颜色
            mulSelectBalls.add(ballArray[x - 1][y]);
            mulSelect(x - 1, y,color,isEven);
        }
        if (isSameColor(x + 1, y,color)) {
            mulSelectBalls.add(ballArray[x + 1][y]);
            mulSelect(x + 1, y,color,isEven);
        }
        if (isSameColor(x, y + 1,color)) {
            mulSelectBalls.add(ballArray[x][y + 1]);
            mulSelect(x, y + 1,color,!isEven);
        }
        if (isSameColor(x, y - 1,color)) {
            mulSelectBalls.add(ballArray[x][y - 1]);
            mulSelect(x, y - 1,color,!isEven);
        }

        if (isEven) {
            if (isSameColor(x - 1, y + 1,color)) {
                mulSelectBalls.add(ballArray[x - 1][y + 1]);
                mulSelect(x - 1, y + 1,color,!isEven);
            }
            if (isSameColor(x - 1, y - 1,color)) {
                mulSelectBalls.add(ballArray[x - 1][y - 1]);
                mulSelect(x - 1, y - 1,color,!isEven);
            }
        } else {
            if (isSameColor(x + 1, y + 1,color)) {
                mulSelectBalls.add(ballArray[x + 1][y + 1]);
                mulSelect(x + 1, y + 1,color,!isEven);
            }
            if (isSameColor(x + 1, y - 1,color)) {
                mulSelectBalls.add(ballArray[x + 1][y - 1]);
                mulSelect(x + 1, y - 1,color,!isEven);
            }
        }

    }

    /*
    判断是否同种颜色的球、以及未出现在选择序列中
     */
   private boolean isSameColor(int x, int y,int color) {
        // A cell qualifies when it is in range, occupied, not dropping, the same colour after
        // fruit mapping, and not already collected.
        return (exist(x, y) && (getFruitColor(ballArray[x][y].mValue) == color) && !mulSelectBalls
                .contains(ballArray[x][y]));
    }

   /**
    * V ball: pops itself, then takes the raw value of the first matchable neighbour and pops every
    * ball in the visible rows with exactly that value, bottom-up with staggered delays. Fruit
    * values differ from their colour's base value, so they are not matched. With no matchable
    * neighbour, only the V ball goes.
    */
   private void bubVImpl(int x,int y,boolean isEven) {

       Utilities.playSound(Assets.sound_bubVCome);
        int color=getVAroundFirstBubble(x,y);

        select_count = 0;
        gameState.total_explode_count = 0;
        selectBall(x, y);
        removeBubbleAnim(x, y, 0, 1);
        if(color!=-1){
            int top=getMaxRowRange();
            if(top<=0)top=0;

            int order = 0;
            for (int j = mRows-1; j >= top; j--) {
                for (int i = 0; i < COLUMNS; i++) {
                    if (exist(i, j) && ballArray[i][j].mValue == color) {
                        selectBall(i,j);
                        order++;
                        explodeIceAround(i, j);
                        removeBubbleAnim(i, j, order, order);
                    }
                }
            }
            // select_count already includes the V ball from selectBall, so the combo counts
            // whenever a colour was found.
            if(select_count>0){
                gameState.total_explode_count+=select_count;
                updateCombos();
            }
        }
        select_count = 0;
        removeLeftBalls();
    }
    /**
     * 找到V泡泡周围的一个泡泡的颜色
     * */
    private int getVAroundFirstBubble(int x,int y){
        // Neighbours are tried in the order left, right, below, above, then the two diagonals
        // chosen by y's parity. The first accepted ball's raw value is returned, or -1 when none
        // qualifies.
        boolean isEven = (y % 2 == 0);
        int color=-1;
        if (isBubVCanRemove(x - 1, y)) {
            color = ballArray[x - 1][y].mValue;
        }
        else if (isBubVCanRemove(x + 1, y)) {
            color = ballArray[x + 1][y].mValue;
        }
        else if (isBubVCanRemove(x, y + 1)) {
            color = ballArray[x][y + 1].mValue;
        }
        else if (isBubVCanRemove(x, y - 1)) {
            color = ballArray[x][y - 1].mValue;
        }else{
            if (isEven) {
                if (isBubVCanRemove(x - 1, y + 1))
                    color = ballArray[x - 1][y + 1].mValue;
                else if (isBubVCanRemove(x - 1, y - 1))
                    color = ballArray[x - 1][y - 1].mValue;
            } else {
                if (isBubVCanRemove(x + 1, y + 1))
                    color = ballArray[x + 1][y + 1].mValue;
                else if (isBubVCanRemove(x + 1, y - 1))
                    color = ballArray[x + 1][y - 1].mValue;
            }
        }
        return  color;
    }

    private int getAroundFirstExistBubble(int x,int y){
        // Same scan order, but any existing ball qualifies; -1 means the cell has no neighbours.
        // The boss spawners use this to place new balls only next to existing ones.
        boolean isEven = (y % 2 == 0);
        int color=-1;
        if (exist(x - 1, y)) {
            color = ballArray[x - 1][y].mValue;
        }
        else if (exist(x + 1, y)) {
            color = ballArray[x + 1][y].mValue;
        }
        else if (exist(x, y + 1)) {
            color = ballArray[x][y + 1].mValue;
        }
        else if (exist(x, y - 1)) {
            color = ballArray[x][y - 1].mValue;
        }else{
            if (isEven) {
                if (exist(x - 1, y + 1))
                    return ballArray[x - 1][y + 1].mValue;
                if (exist(x - 1, y - 1))
                    return ballArray[x - 1][y - 1].mValue;
            } else {
                if (exist(x + 1, y + 1))
                    return ballArray[x + 1][y + 1].mValue;
                if (exist(x + 1, y - 1))
                    return ballArray[x + 1][y - 1].mValue;
            }
        }
        return  color;
    }


    /**
     * 验证周围是否存在特殊泡
     * */
    private Ball getAroundFirstSpecialBubble(int x, int y,boolean isEven) {
        // Returns the first split or dye neighbour (value from splitFirst to dyeLast), in the same
        // order as the other scans, or null if there is none.
        if (isSpecicalBubble(x - 1, y))
            return ballArray[x - 1][y];

        if (isSpecicalBubble(x + 1, y))
            return ballArray[x + 1][y];

        if (isSpecicalBubble(x, y + 1))
            return ballArray[x][y + 1];

        if (isSpecicalBubble(x, y - 1))
            return ballArray[x][y - 1];

        if (isEven) {
            if (isSpecicalBubble(x - 1, y + 1))
                return ballArray[x - 1][y + 1];
            if (isSpecicalBubble(x - 1, y - 1))
                return ballArray[x - 1][y - 1];
        } else {
            if (isSpecicalBubble(x + 1, y + 1))
                return ballArray[x + 1][y + 1];
            if (isSpecicalBubble(x + 1, y - 1))
                return ballArray[x + 1][y - 1];
        }
        return null;
    }

    /**
     * 验证V泡泡周围是否有可以相同颜色的球
     * */
    private  boolean isBubVCanRemove(int x,int y){
        // Accepts values from baseFirst through splitLast, plus black; empty cells and dropping
        // balls are rejected.
        boolean flag=true;
        if(exist(x, y)){
            int color=ballArray[x][y].mValue;
            if((color<Settings.SpeNums.baseFirst||color>Settings.SpeNums.splitLast)&&color!=Settings.SpeBubs.black){
                flag=false;
            }
        }else{
            flag=false;
        }
        return flag;
    }

    /**
     * 判断泡泡是否是特殊泡泡
     * */
    private boolean isSpecicalBubble(int x, int y) {
        // True for a present, non-dropping ball in the splitFirst..dyeLast range; false for empty
        // cells.
        boolean flag=false;
        if(exist(x, y)){
            int color=ballArray[x][y].mValue;
            flag=(color>=Settings.SpeNums.splitFirst&&color<=Settings.SpeNums.dyeLast);
        }
        return flag;
    }
    /**
     * Restarts the combo window and counts up, never past 9.
     */
    private void updateCombos() {
        combos_progress = 0;
        gameState.combos++;
        if (gameState.combos > 1) {
            if (gameState.combos > 9) {
                gameState.combos = 9;
            }
        }
    }

    /**
     * Expects combos of at least 2, since the image index is combos - 2; the cap of 9 keeps the
     * index at most 7. The banner is placed at the lowest ball's height when that is below 600
     * (otherwise at a random 240..570), on the side of x = 210 away from the ball. The shake runs
     * 11 steps of 0.2 s and drifts 22 pixels up over the same 2.2 s as the zoom and fade.
     */
    private void showCombos(){
        pushPanelUp();
        playCombosSound();

        Image combosImage=new Image(Assets.combos[gameState.combos-2]);
        Utilities.setCenterOrigin(combosImage);

        Ball ball=getPanelBottomBall();
        float posx=210;
        float y=MathUtils.random(240, 570);
        if(ball!=null){
            if(ball.getY()+ballsPanel.getY()<600){
                y=ball.getY()+ballsPanel.getY();
            }
            if(ball.getX()>210){
                posx=MathUtils.random(110, 210);
            }else{
                posx=MathUtils.random(210, 320);
            }
        }
        combosImage.setPosition(posx, y);

        combosImage.setVisible(false);
        combosImage.setScale(0.2f);
        SequenceAction sequenceAction=Actions.sequence(
                Actions.visible(true),
                Actions.scaleTo(2.5f,2.5f,0.4f),
                Actions.scaleTo(1.3f,1.3f,0.3f),
                Actions.fadeOut(1.5f),
                Actions.removeActor()
        );
        SequenceAction shackAction=Actions.sequence();
        for(int i=0;i<11;i++){
            shackAction.addAction(Actions.moveBy(MathUtils.random(-4, 4), 2, 0.2f));
        }

        combosImage.addAction(Actions.parallel(sequenceAction,shackAction));

        ballEmitter.addActor(combosImage);
    }

    /**
     * Plays sounds for combos of 2, 3, 4, and 5 or more; a single clear is silent.
     */
    private void playCombosSound(){
        if (gameState.combos==2) {
            Utilities.playSound(Assets.sound_com2);
        } else if (gameState.combos == 3) {
            Utilities.playSound(Assets.sound_com3);
        } else if (gameState.combos == 4) {
            Utilities.playSound(Assets.sound_com4);
        } else if (gameState.combos >= 5) {
            Utilities.playSound(Assets.sound_com5);
        }
    }

    /**
     * Link tier from the balls the shot cleared: 4-5 gives 0, 6-7 gives 1, and so on up to 14 or
     * more giving 5; fewer than 4 gives -1. For example, nine cleared balls give tier 2.
     */
    private int goodTips(){
        int t=gameState.total_explode_count;
        int linkPicNum=-1;
        if(t>=4&&t<=5){
            linkPicNum=0;
        }else if(t>=6&&t<=7){
            linkPicNum=1;
        }else if(t>=8&&t<=9){
            linkPicNum=2;
        }else if(t>=10&&t<=11){
            linkPicNum=3;
        }else if(t>=12&&t<=13){
            linkPicNum=4;
        }else if(t>=14){
            linkPicNum=5;
        }
        return linkPicNum;
    }
    /**
     * Link banner, shown only for tiers 0..5. Unlike the combo banner, it sits on the same side of
     * x = 210 as the lowest ball and falls back to a random height of 420..570.
     */
    private void showLinkAnim(){

        int index=goodTips();

        if(index<0){
            return;
        }
        Image linkImage=new Image(Assets.link[index]);
        Utilities.setCenterOrigin(linkImage);

        Ball ball=getPanelBottomBall();
        float posx=210;
        float y=MathUtils.random(420, 570);
        if(ball!=null){
            if(ball.getY()+ballsPanel.getY()<600){
                y=ball.getY()+ballsPanel.getY();
            }
            if(ball.getX()<210){
                posx=MathUtils.random(110, 210);
            }else{
                posx=MathUtils.random(210, 320);
            }
        }
        linkImage.setPosition(posx,y);
        linkImage.setVisible(false);
        linkImage.setScale(0.2f);
        SequenceAction sequenceAction=Actions.sequence(
                Actions.visible(true),
                Actions.scaleTo(2.5f, 2.5f, 0.4f),
                Actions.scaleTo(1.3f, 1.3f, 0.3f),
                Actions.fadeOut(1.5f),
                Actions.removeActor()
        );
        SequenceAction shackAction=Actions.sequence();
        for(int i=0;i<11;i++){
            shackAction.addAction(Actions.moveBy(MathUtils.random(-4, 4), 2, 0.2f));
        }

        linkImage.addAction(Actions.parallel(sequenceAction,shackAction));

        ballEmitter.addActor(linkImage);
    }

    /**
     * Raises the panel by PUSHUP_DISTANCE over 0.7 s, with isUpFlag set for the duration. Skipped
     * while frozen.
     */
    private void pushPanelUp() {
        if (!gameState.isIceFlag) {
            gameState.isUpFlag = true;
            ballsPanel.addAction(Actions.sequence(
                    Actions.moveBy(0, Settings.PUSHUP_DISTANCE, 0.7f),
                    new Action() {
                        @Override
                        public boolean act(float delta) {
                            gameState.isUpFlag = false;
                            return true;
                        }
                    }));
        }
    }


    // 泡泡爆炸周围
    private void bombAround(int x, int y, boolean isBigBomb,boolean isEven) {
        // Bomb: removes the bomb cell and collects its six neighbours; a big bomb also collects
        // their neighbours. Stone plates are excluded. getBombAroundSix marks each ball it
        // returns, so the second ring skips balls already taken. Key and boss balls do not count
        // toward the combo. Gold, bird and energy balls are collected, thunder fires its own row,
        // a boss above one health takes a hit and stays, and the rest pop at once with rising
        // score. Then a key wins, a boss on its last health dies, or else orphans drop.
        Utilities.playSound(Assets.sound_bombCome);
        Utilities.playSound(Assets.sound_bomb);
        mStage.getRoot().addAction(Utilities.getBombShake());

        MyAnimation bomb_ready;
        boolean isKey=false;
        boolean isBossLastHp=false;


        if (!isBigBomb) {
            bomb_ready=new MyAnimation(0.07f, Assets.bomb);
            Utilities.setCenterOrigin(bomb_ready);
            bomb_ready.setSize(bomb_ready.getWidth() * 0.7f,
                    bomb_ready.getHeight() * 0.7f);
        } else {
            bomb_ready=new MyAnimation(0.07f, Assets.bomb);
        }
        bomb_ready.setPosition(ballArray[x][y].getCenterX() - bomb_ready.getWidth() / 2, ballArray[x][y].getCenterY() - bomb_ready.getHeight() / 2
                + ballsPanel.getY());
        Utilities.setCenterOrigin(bomb_ready);
        bomb_ready.setScale(1.5f);
        bomb_ready.setRemoveWhenFinish(true);
        Image zhezhaoImage=new Image(Assets.zhezhao);
        zhezhaoImage.addAction(Actions.delay(0.7f, Actions.removeActor()));
        ballEmitter.ballsContainer.addActor(zhezhaoImage);
        ballEmitter.ballsContainer.addActor(bomb_ready);

        ballArray[x][y].remove();
        ballArray[x][y] = null;
        // bombSelectBalls is separate from thunderSelectBalls, so a nested thunderImpl that clears
        // its own list leaves this iteration intact.
        bombSelectBalls.clear();// 请空已选泡泡;

        ArrayList<Ball> aroundSix = getBombAroundSix(x, y);
        bombSelectBalls.addAll(aroundSix);
        Utilities.log("current size=" + bombSelectBalls.size());

        if (isBigBomb) {// 大炸弹时
            for (int i = 0; i < aroundSix.size(); i++) {
                int posx = aroundSix.get(i).posx;
                int posy = aroundSix.get(i).posy;
                ArrayList<Ball> arrayList = getBombAroundSix(posx, posy);
                bombSelectBalls.addAll(arrayList);
            }
        }



        gameState.total_explode_count = 0;
        select_count = 0;
        // 选择周围泡泡用于连击
        for (int i = 0; i < bombSelectBalls.size(); i++) {
            if(!(Ball.isKey(bombSelectBalls.get(i).mValue)||Ball.isBoss(bombSelectBalls.get(i).mValue)||Ball.isStonePlate(bombSelectBalls.get(i).mValue))){
                selectBallByPot(bombSelectBalls.get(i));
            }
        }

        gameState.total_explode_count+=select_count;
        if(select_count>0){
            updateCombos();
        }
        // 爆炸的球均可获得得分和删除命令
        int order = 0;
        int num = 0;
        for (int i = 0; i < bombSelectBalls.size(); i++) {


            int color = bombSelectBalls.get(i).mValue;
            int potx = bombSelectBalls.get(i).posx;
            int poty = bombSelectBalls.get(i).posy;

            if (Ball.isKey(color)) {
                isKey = true;
                order = i;
            }else if(Ball.isBoss(color)){
                if (boss.current_hp == 1) {
                    order = i;
                    isBossLastHp = true;
                } else {
                    // The boss survives: the drop mark set by getBombAroundSix is cleared so it
                    // stays on the board like any other ball.
                    boss.getBossBall().markedToDrop=false;
                    boss.updateBossHp();
                    bossClackImpl();
                }
            }else if(Ball.isGold(color)){       //黄金币添加至商店
                addGoldAnim(potx, poty);
            }else if(Ball.isBird(color)){
                addBirdAnim(potx, poty);
            }else if(Ball.isEnegy(color)){
                addEnegyAnim(potx, poty);
            }else if(Ball.isStonePlate(color)){ //石头不被删除

            }else if(Ball.isThunder(color)){
                thunderImpl(potx, poty);
            }else{
                num++;
                // Order 0 removes the ball at once, and num counts up so each further ball scores
                // more (singleScore*2*num).
                removeBubbleAnim(potx, poty, 0, num);
            }
        }

        if (isKey) {
            int potx = bombSelectBalls.get(order).posx;
            int poty = bombSelectBalls.get(order).posy;
            addKeyAnim(potx, poty);
            removeAllBalls();
        } else if(isBossLastHp){
            boss.updateBossHp();
            bossLarGoldImpl();
            removeAllBalls();
        } else{
            select_count=0;
            removeLeftBalls();
        }

    }

    /**
     * Thunder: if the cell still holds a ball, removes it and every ball in row y. The rest is
     * resolved as in bombAround: key, boss, gold, bird and energy are handled specially, and the
     * others pop at once with rising score. The lightning animation spans the row from x = 0 at
     * the row's stage height.
     */
    private void thunderImpl(int x,int y){
        if(ballArray[x][y]!=null){
        Utilities.playSound(Assets.sound_thunder);
        MyAnimation mannimation;
        boolean isKey=false;
        boolean isBossLastHp=false;


        mannimation=new MyAnimation(0.1f, Assets.thunder);
        Utilities.setCenterOrigin(mannimation);
        mannimation.setScale(1.1f);
        mannimation.setPosition(0,ballArray[x][y].getCenterY()-mannimation.getHeight()/2
                                +ballsPanel.getY());
        mannimation.setRemoveWhenFinish(true);

        Image zhezhaoImage=new Image(Assets.zhezhao);
        zhezhaoImage.addAction(Actions.delay(0.7f, Actions.removeActor()));
        ballEmitter.ballsContainer.addActor(zhezhaoImage);
        ballEmitter.ballsContainer.addActor(mannimation);


        ballArray[x][y].remove();
        ballArray[x][y]=null;
        thunderSelectBalls.clear();

        // Thunder balls in the row have no branch of their own in the loop below, so they pop
        // rather than chain.
        ArrayList<Ball> aroundSix=getBallOneLine(y);
        thunderSelectBalls.addAll(aroundSix);


        gameState.total_explode_count = 0;
        select_count = 0;
        for (int i = 0; i < thunderSelectBalls.size(); i++) {
            if(!(Ball.isKey(thunderSelectBalls.get(i).mValue)||Ball.isBoss(thunderSelectBalls.get(i).mValue))){
                selectBallByPot(thunderSelectBalls.get(i));
            }
        }

        gameState.total_explode_count+=select_count;
        if(select_count>0){
            updateCombos();
        }
        // 闪电的球均可获得得分和删除命令
        int order = 0;
        int num = 0;
        for (int i = 0; i < thunderSelectBalls.size(); i++) {

            int color = thunderSelectBalls.get(i).mValue;
            int potx = thunderSelectBalls.get(i).posx;
            int poty = thunderSelectBalls.get(i).posy;

            if (Ball.isKey(color)) {
                isKey = true;
                order = i;
            }else if(Ball.isBoss(color)){
                if (boss.current_hp == 1) {
                    order = i;
                    isBossLastHp = true;
                } else {
                    boss.getBossBall().markedToDrop=false;
                    boss.updateBossHp();
                    bossClackImpl();
                }
            }else if(Ball.isGold(color)){       //黄金币添加至商店
                addGoldAnim(potx, poty);
            }else if(Ball.isBird(color)){
                addBirdAnim(potx, poty);
            }else if(Ball.isEnegy(color)){
                addEnegyAnim(potx, poty);
            }else{
                num++;
                removeBubbleAnim(potx, poty, 0, num);
            }
        }

        if (isKey) {
            int potx = thunderSelectBalls.get(order).posx;
            int poty = thunderSelectBalls.get(order).posy;
            addKeyAnim(potx, poty);
            removeAllBalls();
        } else if(isBossLastHp){
            boss.updateBossHp();
            bossLarGoldImpl();
            removeAllBalls();
        } else{
            select_count=0;
            removeLeftBalls();
        }
        }
    }

    /**
     * Scratch lists reused by bombAround, shakeAround, thunderImpl and mulImpl. Each use clears
     * its list first, and dispose clears them all.
     */
    ArrayList<Ball> bombSelectBalls=new ArrayList<Ball> ();
    ArrayList<Ball> shakeSelectBalls=new ArrayList<Ball>();
    ArrayList<Ball> thunderSelectBalls=new ArrayList<Ball>();
    ArrayList<Ball> mulSelectBalls=new ArrayList<Ball>();

    /**
     * Collects the unmarked, non-stone neighbours of (x, y) and sets markedToDrop on each, so
     * repeated calls never return a ball twice. Diagonals follow y's parity.
     */
    private ArrayList<Ball> getBombAroundSix(int x,int y){
        ArrayList<Ball> arrayList=new ArrayList<Ball>();
        if (exist(x - 1, y)&&!ballArray[x - 1][y].markedToDrop
                &&!Ball.isStonePlate(ballArray[x-1][y].mValue)) {
            ballArray[x - 1][y].markedToDrop = true;
            arrayList.add(ballArray[x - 1][y]);
        }

        if (exist(x + 1, y)&&!ballArray[x + 1][y].markedToDrop
                &&!Ball.isStonePlate(ballArray[x+1][y].mValue)) {
            ballArray[x + 1][y].markedToDrop = true;
            arrayList.add(ballArray[x + 1][y]);
        }

        if (exist(x, y + 1)&&!ballArray[x][y + 1].markedToDrop
                &&!Ball.isStonePlate(ballArray[x][y+1].mValue)) {
            ballArray[x][y + 1].markedToDrop = true;
            arrayList.add(ballArray[x][y + 1]);
        }

        if (exist(x, y - 1)&&!ballArray[x][y - 1].markedToDrop
                &&!Ball.isStonePlate(ballArray[x][y-1].mValue)) {
            ballArray[x][y - 1].markedToDrop = true;
            arrayList.add(ballArray[x][y - 1]);
        }
        boolean isEven=(y%2==0);
        if (isEven) {
            if (exist(x - 1, y + 1)&&!ballArray[x - 1][y + 1].markedToDrop
                    &&!Ball.isStonePlate(ballArray[x-1][y+1].mValue)) {
                ballArray[x - 1][y + 1].markedToDrop = true;
                arrayList.add(ballArray[x - 1][y + 1]);
            }
            if (exist(x - 1, y - 1)&&!ballArray[x - 1][y - 1].markedToDrop
                    &&!Ball.isStonePlate(ballArray[x-1][y-1].mValue)) {
                ballArray[x - 1][y - 1].markedToDrop = true;
                arrayList.add(ballArray[x - 1][y - 1]);
            }
        } else {
            if (exist(x + 1, y + 1)&&!ballArray[x + 1][y + 1].markedToDrop
                    &&!Ball.isStonePlate(ballArray[x+1][y+1].mValue)) {
                ballArray[x + 1][y + 1].markedToDrop = true;
                arrayList.add(ballArray[x + 1][y + 1]);
            }
            if (exist(x + 1, y - 1)&&!ballArray[x + 1][y - 1].markedToDrop
                    &&!Ball.isStonePlate(ballArray[x+1][y-1].mValue)) {
                ballArray[x + 1][y - 1].markedToDrop = true;
                arrayList.add(ballArray[x + 1][y - 1]);
            }
        }
        return arrayList;

    }

    //雷电闪的一行
    public ArrayList<Ball> getBallOneLine(int y){
        // Collects every unmarked ball in row y, marking each as it is collected.
        ArrayList<Ball> arrayList=new ArrayList<Ball>();
        for(int i=0;i<COLUMNS;i++){
           if(exist(i,y)&&!ballArray[i][y].markedToDrop){
               ballArray[i][y].markedToDrop = true;
                arrayList.add(ballArray[i][y]);
           }
        }
        return arrayList;
    }

    /**
     * Colour match for a plain shot. select_count starts at 1 for the shot ball and selectAround
     * adds one per newly linked ball, so a shot touching two connected same-colour balls reaches 3
     * and pops. Below 3, everything marked down to the lowest row is unmarked again. A split or
     * dye neighbour is triggered instead, unless its value is exactly realcolor + 5, in which case
     * matching runs normally.
     */
    private void dismiss(int x, int y, boolean isEven,boolean isHalf) {
        select_count = 1;
        gameState.total_explode_count = 0;
        int realcolor;
        realcolor = ballArray[x][y].mValue;


        // 检测周围的特殊泡泡
        Ball ball=getAroundFirstSpecialBubble(x, y, isEven);
        if(ball==null||realcolor+5==ball.mValue){
            shakeAround(x, y);
            selectAround(x, y, realcolor, isEven);
            int order = 0;
            int row_end=getPanelBottomY();
            //被选择的球不少于3个 将被爆炸、隐藏
            if (select_count < 3) {
                for (int i = 0; i < COLUMNS; i++) {
                    for (int j = 0; j <= row_end; j++) {
                        if ((ballArray[i][j] != null)
                                && ballArray[i][j].markedToDrop) {
                            // 重置碰撞时被标记的球
                            ballArray[i][j].markedToDrop = false;

                        }
                    }
                }
            } else {
                updateCombos();
                // Pops bottom-up with rising order, each removal 0.03 s after the previous one.
                for (int j = row_end; j >= 0; j--) {
                    for (int i = 0; i < COLUMNS; i++) {
                        if ((ballArray[i][j] != null)
                                && ballArray[i][j].markedToDrop) {
                            order++;
                            explodeIceAround(i, j);
                            removeBubbleAnim(i, j, order, order);
                        }
                    }
                }


                gameState.total_explode_count += select_count;
            }
            // Reset so that removeLeftBalls counts only the balls it drops into
            // total_explode_count.
            select_count = 0;
            removeLeftBalls();

        }else{
            //攻击特殊泡泡
            if(ball.mValue>=Settings.SpeNums.splitFirst&&ball.mValue<=Settings.SpeNums.splitLast){
                splitImpl(ball.posx, ball.posy, ball.isEven);
            }else if(ball.mValue>=Settings.SpeNums.dyeFirst&&ball.mValue<=Settings.SpeNums.dyeLast){
                dyeImpl(ball.posx, ball.posy, ball.isEven);
            }
            removeLeftBalls();
        }


    }

    /**
     * When a base-colour ball pops, each adjacent ice ball takes that colour, with a break sound
     * and particles. Non-base balls and empty cells do nothing.
     */
    public void explodeIceAround(int x,int y){
        if (ballArray[x][y] == null) {
            return;
        }
        int color=ballArray[x][y].mValue;
        ArrayList<Ball> arrayList;

        if(Ball.isBase(color)){
            arrayList=getAroundExistSix(x,y);
            for(int i=0;i<arrayList.size();i++){
                if(Ball.isBubIce(arrayList.get(i).mValue)){
                    Utilities.playSound(Assets.sound_ice_break);
                    arrayList.get(i).changeColor(color);

                    ParticleEffect particleEffect=new ParticleEffect();
                    particleEffect.load(Gdx.files.internal("particle/ball_ice.p"), Assets.effectAtlas);
                    particleEffect.setPosition(arrayList.get(i).getCenterX(),
                            arrayList.get(i).getTop()+ballsPanel.getY());
                    ballsPanel.addParticle(particleEffect);
                    particleEffect.start();
                }
            }
        }
    }

    /**
     * Bounces the two-ring neighbourhood of (x, y), plus the centre ball, 15 pixels up and back
     * over 0.4 s; shakeSelectBalls drops duplicates. Skipped while frozen. The centre cell must be
     * occupied, so callers run this before removing it.
     */
    public void shakeAround(int x,int y) {

        if(!gameState.isIceFlag){

            ArrayList<Ball> aroundBalls=getAroundExistSix(x, y);
            shakeSelectBalls.clear();
            shakeSelectBalls.addAll(aroundBalls);

            for(int i=0;i<aroundBalls.size();i++){
                ArrayList<Ball> temp=getAroundExistSix(aroundBalls.get(i).posx,aroundBalls.get(i).posy);
                for(int j=0;j<temp.size();j++){
                    if(!shakeSelectBalls.contains(temp.get(j))){
                        shakeSelectBalls.add(temp.get(j));
                    }
                }
            }
            if(!shakeSelectBalls.contains(ballArray[x][y])){
                shakeSelectBalls.add(ballArray[x][y]);
            }

            for(int i=0;i<shakeSelectBalls.size();i++){
                shakeSelectBalls.get(i).addAction(
                        Actions.sequence(
                                Actions.moveBy(0, 15, 0.2f),
                                Actions.moveBy(0, -15, 0.2f)));
            }
        }
    }

    /**
     * The dye ball turns into value - 10. Neighbours that are base, empty, dye or split balls take
     * the same value, and every neighbour nudges halfway toward the dye ball and back in 0.2 s.
     */
    private void dyeImpl(int x,int y,boolean isEven){
        Utilities.playSound(Assets.sound_bubSpeDye);
        ArrayList<Ball> existArrayList;
        int realcolor=ballArray[x][y].mValue-10;

        existArrayList=getAroundExistSix(x, y);

        Ball dyeBall=ballArray[x][y];
        float time=0.1f;
        dyeBall.changeColor(realcolor);

        float xoffset,yoffset;
        for(int i=0;i<existArrayList.size();i++){
            Ball ball=existArrayList.get(i);
            if(isDyeBall(ball.mValue)){
                ball.changeColor(realcolor);
            }
            ball.toFront();

            xoffset=(dyeBall.getCenterX() - ball.getCenterX())/2;
            yoffset=(dyeBall.getCenterY() - ball.getCenterY())/2;

            existArrayList.get(i).addAction(
                    Actions.sequence(
                            Actions.moveBy(-xoffset,-yoffset,time),
                            Actions.moveBy(xoffset,yoffset,time)
                    ));
        }


        ParticleEffect particleEffect=new ParticleEffect();
        particleEffect.load(Gdx.files.internal("particle/bubble.p"), Assets.effectAtlas);
        particleEffect.setPosition(dyeBall.getCenterX(),dyeBall.getCenterY()+ ballsPanel.getY());
        ballsPanel.addParticle(particleEffect);
        particleEffect.start();
    }

    private boolean isDyeBall(int color){
        return Ball.isBase(color)||Ball.isEmpty(color)||Ball.isDye(color)||Ball.isSplit(color);
    }


    /**
     * The split ball turns into value - 5, and new hidden balls of that value fill its empty
     * in-grid neighbour cells. Each new ball slides from its cell to the split ball's centre in
     * 0.2 s while hidden, then shows and slides back, so it seems to come out of the split ball.
     * Existing neighbours bump into the centre and back, and z-indices keep the split ball drawn
     * above them.
     */
    private void splitImpl(int x,int y,boolean isEven){
        Utilities.playSound(Assets.sound_bubSpeSplit);
        ArrayList<Ball> existArrayList;
        ArrayList<Ball> noExistArrayList;
        int realcolor=ballArray[x][y].mValue-5;

        existArrayList=getAroundExistSix(x, y);
        noExistArrayList=getAroundNoExistSix(x, y, realcolor, isEven);

        Ball splitBall=ballArray[x][y];
        float time=0.2f;
        splitBall.changeColor(realcolor);
        splitBall.setZIndex(2);

        float xoffset,yoffset;
        for(int i=0;i<existArrayList.size();i++){
            Ball ball=existArrayList.get(i);
            ball.setZIndex(1);
            xoffset=splitBall.getCenterX() - ball.getCenterX();
            yoffset=splitBall.getCenterY() - ball.getCenterY();

            existArrayList.get(i).addAction(
                    Actions.sequence(
                            Actions.moveBy(xoffset,yoffset,time),
                            Actions.moveBy(-xoffset,-yoffset,time)
                    ));
        }

        for(int i=0;i<noExistArrayList.size();i++){
            Ball ball=noExistArrayList.get(i);
            ball.setZIndex(1);
            ballsPanel.addActor(ball);
            xoffset=splitBall.getCenterX() - ball.getCenterX();
            yoffset=splitBall.getCenterY() - ball.getCenterY();

            noExistArrayList.get(i).addAction(
                    Actions.sequence(
                            Actions.moveBy(xoffset, yoffset,time),
                            Actions.show(),
                            Actions.moveBy(-xoffset,-yoffset,time)
                    ));
        }
    }



    // 取得周围6个存在的球对象
    private ArrayList<Ball> getAroundExistSix(int x, int y) {
        // Returns the existing, non-dropping neighbours in the fixed order left, right, below,
        // above, then the two diagonals for y's parity (x-1 on even rows, x+1 on odd rows).
        ArrayList<Ball> arrayList=new ArrayList<Ball>();
        if (exist(x - 1, y)) {
            arrayList.add(ballArray[x - 1][y]);
        }

        if (exist(x + 1, y)) {
            arrayList.add(ballArray[x + 1][y]);
        }

        if (exist(x, y + 1)) {
            arrayList.add(ballArray[x][y + 1]);
        }

        if (exist(x, y - 1)) {
            arrayList.add(ballArray[x][y - 1]);
        }
        boolean isEven=y%2==0;
        if (isEven) {
            if (exist(x - 1, y + 1)) {
                arrayList.add(ballArray[x - 1][y + 1]);
            }
            if (exist(x - 1, y - 1)) {
                arrayList.add(ballArray[x - 1][y - 1]);
            }
        } else {
            if (exist(x + 1, y + 1)) {
                arrayList.add(ballArray[x + 1][y + 1]);
            }
            if (exist(x + 1, y - 1)) {
                arrayList.add(ballArray[x + 1][y - 1]);
            }
        }
        return arrayList;

    }


    /**
     * Creates hidden balls of realcolor in every empty in-grid neighbour cell, writes them into
     * ballArray at once, and returns them for the caller to add and animate. Row parity comes from
     * the isEven argument: the same row keeps it, and the rows above and below flip it.
     */
    private ArrayList<Ball> getAroundNoExistSix(int x,int y,int realcolor,boolean isEven) {
        ArrayList<Ball> arrayList=new ArrayList<Ball>();

        if (nullInThePanel(x - 1, y)) {
            ballArray[x - 1][y]=new Ball(realcolor,isEven);
            (ballArray[x - 1][y]).setPos(x - 1, y);
            (ballArray[x - 1][y]).setPanelPosition(x - 1, y);
            (ballArray[x - 1][y]).setVisible(false);
            arrayList.add(ballArray[x - 1][y]);
        }

        if (nullInThePanel(x + 1, y)) {
            ballArray[x + 1][y]=new Ball(realcolor,isEven);
            (ballArray[x + 1][y]).setPos(x + 1, y);
            (ballArray[x + 1][y]).setPanelPosition(x + 1, y);
            (ballArray[x + 1][y]).setVisible(false);
            arrayList.add(ballArray[x + 1][y]);
        }

        if (nullInThePanel(x, y + 1)) {
            ballArray[x][y + 1]=new Ball(realcolor,!isEven);
            (ballArray[x][y + 1]).setPos(x, y + 1);
            (ballArray[x][y + 1]).setPanelPosition(x, y + 1);
            (ballArray[x][y + 1]).setVisible(false);
            arrayList.add(ballArray[x][y + 1]);
        }

        if (nullInThePanel(x, y - 1)) {
            ballArray[x][y - 1]=new Ball(realcolor,!isEven);
            (ballArray[x][y - 1]).setPos(x, y - 1);
            (ballArray[x][y - 1]).setPanelPosition(x, y - 1);
            (ballArray[x][y - 1]).setVisible(false);
            arrayList.add(ballArray[x][y - 1]);
        }

        if (isEven) {
            if (nullInThePanel(x - 1, y + 1)) {
                ballArray[x - 1][y + 1]=new Ball(realcolor,!isEven);
                (ballArray[x - 1][y + 1]).setPos(x - 1, y + 1);
                (ballArray[x - 1][y + 1]).setPanelPosition(x - 1, y + 1);
                (ballArray[x - 1][y + 1]).setVisible(false);
                arrayList.add(ballArray[x - 1][y + 1]);
            }
            if (nullInThePanel(x - 1, y - 1)) {
                ballArray[x - 1][y - 1]=new Ball(realcolor,isEven?false:true);
                (ballArray[x - 1][y - 1]).setPos(x - 1, y - 1);
                (ballArray[x - 1][y - 1]).setPanelPosition(x - 1, y - 1);
                (ballArray[x - 1][y - 1]).setVisible(false);
                arrayList.add(ballArray[x - 1][y - 1]);
            }
        } else {
            if (nullInThePanel(x + 1, y + 1)) {
                ballArray[x + 1][y + 1]=new Ball(realcolor,!isEven);
                (ballArray[x + 1][y + 1]).setPos(x + 1, y + 1);
                (ballArray[x + 1][y + 1]).setPanelPosition(x + 1, y + 1);
                (ballArray[x + 1][y + 1]).setVisible(false);
                arrayList.add(ballArray[x + 1][y + 1]);
            }
            if (nullInThePanel(x + 1, y - 1))     {
                ballArray[x + 1][y - 1]=new Ball(realcolor,isEven?false:true);
                (ballArray[x + 1][y - 1]).setPos(x + 1, y - 1);
                (ballArray[x + 1][y - 1]).setPanelPosition(x + 1, y - 1);
                (ballArray[x + 1][y - 1]).setVisible(false);
                arrayList.add(ballArray[x + 1][y - 1]);
            }

        }
        return  arrayList;
    }


    public void selectBallByPot(Ball ball){
        selectBall(ball.posx, ball.posy);
    }

    /**
     * Marks the cell and counts it; the cell must be occupied.
     */
    public void selectBall(int x, int y){
        ballArray[x][y].markedToDrop = true;
        select_count++;
    }


    //泡泡爆炸 order控制删除顺序，num用于控制得分
    private void removeBubbleAnim(final int x, final int y, int order,
                                  final int num) {
        // Pops one ball. isDroping is set at once so exist stops seeing it, and a fruit counts
        // toward the target at once. With order 0 the ball goes now. Otherwise removal, explosion,
        // score and sound wait order*0.03 s (order 5 waits 0.15 s) on an action carried by the
        // explosion actor, which rechecks the cell in case it was cleared meanwhile. A ball that
        // is still flying lowers flying_count when it is removed.
        if (ballArray[x][y] == null)
            return;
        final MyAnimation clash_bub = new MyAnimation(
                0.05f, Assets.explode);
        clash_bub.setStop(true);
        clash_bub.setRemoveWhenFinish(true);
        clash_bub.setVisible(false);
        clash_bub.setPosition(ballArray[x][y].getCenterX()-clash_bub.getWidth()/2,
                ballArray[x][y].getCenterY()-clash_bub.getHeight()/2);
        final float position_x = ballArray[x][y].getX();
        final float position_y = ballArray[x][y].getY()+ballsPanel.getY();
        ballArray[x][y].isDroping = true;
        if (Ball.isFruit(ballArray[x][y].mValue)) {
            gameState.current_fruit++;
        }
        if (order == 0) {
            if (ballArray[x][y].getFlying()) {
                gameState.flying_count--;
            }
            if (Ball.isFruit(ballArray[x][y].mValue)) {
                dropFruit(ballArray[x][y]);
            }
            ballArray[x][y].remove();
            ballArray[x][y] = null;
            clash_bub.setVisible(true);
            clash_bub.setStop(false);
            addScoreAnim(position_x, position_y, num);
            Utilities.playSound(Assets.sound_bubDel);
        } else {

            clash_bub.addAction(Actions.sequence(
                    Actions.delay(order * 0.03f),
                    new Action() {
                        @Override
                        public boolean act(float delta) {
                            if (ballArray[x][y] != null) {
                                if (ballArray[x][y].getFlying()) {
                                    gameState.flying_count--;
                                }
                                if (Ball.isFruit(ballArray[x][y].mValue)) {
                                    dropFruit(ballArray[x][y]);
                                }
                                ballArray[x][y].remove();
                                ballArray[x][y] = null;
                            }

                            addScoreAnim(position_x, position_y,
                                    num);
                            Utilities.playSound(Assets.sound_bubDel);
                            clash_bub.setVisible(true);
                            clash_bub.setStop(false);
                            return true;
                        }
                    }));
        }



        ballsPanel.addActor(clash_bub);

    }


    /**
     * Drops a disconnected ball. A fruit counts toward the target and falls as its fruit image. A
     * non-fruit ball still flying from a boss simply vanishes and lowers flying_count. Any other
     * ball is replaced by a copy moved to stage height, which falls from ballsContainer and scores
     * with weight num when it lands. The cell is cleared in every branch.
     */
    public void dropBubble(int x, int y, int order, int num) {

        if(ballArray[x][y]==null){
            return;
        }

        if (Ball.isFruit(ballArray[x][y].mValue)) {
            gameState.current_fruit++;

            dropFruit(ballArray[x][y]);
            ballArray[x][y].remove();
            ballArray[x][y] = null;
        }else{
            Ball temp=ballArray[x][y].clone();
            temp.setY(ballArray[x][y].getY()+ballsPanel.getY());
            if (ballArray[x][y].getFlying()) {
                gameState.flying_count--;
                ballArray[x][y].remove();
                ballArray[x][y] = null;
            }else{
                ballArray[x][y].remove();
                ballArray[x][y] = null;
                ballEmitter.ballsContainer.addActor(temp);
                dropAnim(temp, num);
            }
        }
    }


    /**
     * The fruit image (colour + 15) is placed at the ball's stage position and dropped with score
     * weight 2.
     */
    public void dropFruit(Ball ball) {
        int color = getFruitColor(ball.mValue);
        Image fruit=new Image(Assets.ball.get(color + 15 + ""));
        fruit.setPosition(ball.getCenterX() - fruit.getWidth() / 2, ball.getCenterY()
                - fruit.getHeight() / 2 + ballsPanel.getY());
        ballEmitter.ballsContainer.addActor(fruit);
        dropAnim(fruit,2);
    }

    /**
     * Drops the actor to y = 100. It rises 20 pixels in 0.3 s, then falls distance_y + 20 in
     * distance_y / 400 s, drifting sideways at a random speed whose range shifts leftward as x
     * grows. At x = 270 the column term is 270 / 45 * 2 = 12, so the speed is drawn from -32..28.
     * Starting at y = 500, the fall takes 1 s and the whole drop 1.3 s. On landing, an explosion,
     * score and sound replace the actor.
     */
    public void dropAnim(final Actor actor,final int num) {
        final MyAnimation clash_bub = new MyAnimation(
                0.05f, Assets.explode);
        clash_bub.setRemoveWhenFinish(true);
        int drop_speed_x = MathUtils.random(
                -20 - (int) actor.getX() / slotWidth * 2,
                40 - (int) actor.getX() / slotWidth * 2);
        float distance_y = actor.getY() - (100);
        float drop_time = distance_y / 400;
        float distance_x = drop_speed_x * (0.3f + drop_time);
        actor.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.moveBy(distance_x, 0, 0.3f
                                + drop_time),
                        Actions.sequence(
                                Actions.moveBy(0, 20, 0.3f,
                                        Interpolation.sineOut),
                                Actions.moveBy(0, -distance_y
                                        - 20, drop_time,
                                        Interpolation.sineIn))),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        clash_bub.setPosition(actor.getX()
                                        + actor.getWidth() / 2
                                        - clash_bub.getWidth() / 2,
                                actor.getY()
                                        + actor.getHeight() / 2
                                        - clash_bub.getHeight() / 2);
                        addScoreAnim(actor.getX(),
                                actor.getY(), num);
                        actor.remove();
                        Utilities.playSound(Assets.sound_bubDel);
                        ballEmitter.ballsContainer
                                .addActor(clash_bub);
                        return true;
                    }
                }));
    }
    

    /**
     * Drops every ball no longer linked to row 0: birds are collected, and the others fall
     * bottom-up with rising score weight. It then adds the dropped count to total_explode_count,
     * shows the link banner, refreshes progress and runs the bird and fruit end checks. Callers
     * must therefore set select_count to what should be counted before calling.
     */
    private void removeLeftBalls() {
        getConnectBalls();
        int order = 0;
        int row_end=getPanelBottomY();
        for (int j = row_end; j >= 0; j--) {
            for (int i = 0; i < COLUMNS; i++) {
                if (exist(i, j) && !connectBalls.contains(ballArray[i][j])) {
                    if (Ball.isBird(ballArray[i][j].mValue)) {
                        addBirdAnim(i, j);
                    } else {
                        order++;
                        selectBall(i, j);
                        dropBubble(i, j, order, order);
                    }
                }
            }
        }
        gameState.total_explode_count += select_count;
        showLinkAnim();
        updateGameProgress();
        checkBirdLevelOver();
        checkFruitLevelOver();
    }

    /**
     * A bird level with no shots left ends in failure; a round that is already finished is not
     * ended twice.
     */
    public void checkBirdLevelOver(){
        if (gameState.level_type == Settings.BIRD_LEVEL&&!gameState.isFinished) {
            if(gameState.left_balls==0){
                gameState.gameOver(GameState.OUT_OF_BUBBLE);
            }
        }
    }

    /**
     * Fruit level: reaching the fruit target finishes the round and clears the board, which
     * schedules the success window. Otherwise, running out of shots finishes the round and opens
     * the out-of-balls window.
     */
    public void checkFruitLevelOver(){
        if(gameState.level_type==Settings.FRUIT_LEVEL&&!gameState.isFinished&&gameState.isFruitLevelPass()){
            gameState.isFinished=true;
            removeAllBalls();
        }else if (gameState.level_type == Settings.FRUIT_LEVEL&&!gameState.isFinished) {
            if(gameState.left_balls==0){
                gameState.isFinished=true;
                mStage.addActor(PopWindow.showNoBall(gameState));
            }
        }
    }

    /**
     * Clears the board: every ball drops bottom-up with weights 1, 2, 3 and so on, and on fruit
     * levels the emitter fires the remaining shots. The success window follows after 3 +
     * (left_balls + 1) * emit_time seconds; for example, 4 shots with an emit_time of 0.5 give 5.5
     * s.
     */
    private void removeAllBalls() {
        Assets.sound_nearFailLine.stop();
        select_count = 0;
        int order = 0;
        int row_end=getPanelBottomY();
        for (int j = row_end; j >= 0; j--) {
            for (int i = 0; i < COLUMNS; i++) {
                if (exist(i, j)) {
                    selectBall(i, j);
                    dropBubble(i, j, order, order + 1);
                    order++;
                }
            }
        }

        if(gameState.level_type==Settings.FRUIT_LEVEL){
            ballEmitter.emitLeft();//射出剩余的子弹
        }
        float delay_time = 3 + (gameState.left_balls+1) * Settings.SpeNums.emit_time;
        mStage.addAction(Actions.delay(delay_time, new Action() {
            @Override
            public boolean act(float delta) {
                mStage.addActor(PopWindow.showSuccessWindow(gameState));
                return true;
            }
        }));

    }

    /**
     * Percentage of the starting balls that are gone: 80 at the start and 30 left gives
     * (50/80)*100 = 62.5, stored as 62. Counts that reach or exceed totalNum give 0; this includes
     * spawned balls pushing the count higher and a totalNum of 0, and the branch avoids dividing
     * by zero.
     */
    public void updateGameProgress() {
        int currentNum = 0;
        for (int i = 0; i < COLUMNS; i++) {
            for (int j = 0; j < mRows; j++) {
                if (ballArray[i][j] != null) {
                    currentNum++;
                }
            }
        }
        if (currentNum >= gameState.totalNum) {
            gameState.progress = 0;
        } else {
            float p = (gameState.totalNum - currentNum) * 1f
                    / gameState.totalNum;
            gameState.progress = (int) (p * 100);
        }
    }

    /**
     * Breadth-first search from row 0: the list grows while it is being iterated, and the contains
     * check keeps each ball only once.
     */
    public void getConnectBalls() {
        connectBalls.clear();
        for (int i = 0; i < COLUMNS; i++) {
            if (exist(i, 0))
                connectBalls.add(ballArray[i][0]);
        }
        for (int i = 0; i < connectBalls.size(); i++) {
            ArrayList<Ball> aroundSix=getAroundExistSix(connectBalls.get(i).posx,
                    connectBalls.get(i).posy);
            for(int j=0;j<aroundSix.size();j++){
                if(!connectBalls.contains(aroundSix.get(j))){
                    connectBalls.add(aroundSix.get(j));
                }
            }
        }
    }


    /**
     * A cell counts only when it is in range, occupied and not already dropping. Every neighbour
     * scan relies on this bounds check before indexing.
     */
    private boolean exist(int x, int y) {
        return (x >= 0) && (x < COLUMNS) && (y >= 0) && (y < mRows)
                && (ballArray[x][y] != null)
                && (!ballArray[x][y].isDroping);
    }

    /**
     * True when the cell is in range and empty. Unlike exist, a dropping ball still counts as
     * occupying the cell.
     */
    private boolean nullInThePanel(int x, int y) {
        boolean isInthePanel= ((x >= 0) && (x < COLUMNS) && (y >= 0) && (y < mRows));
        return isInthePanel && ballArray[x][y] == null;
    }



    /**
     * Same formula as the floating number in addScoreAnim.
     */
    private void updateScore(int count) {
        gameState.current_score += gameState.singleScore * 2 * count;
    }


    /**
     * Recursive flood fill from (x, y). Each neighbour that compare accepts is marked together
     * with the current ball and counted once. compare rejects marked targets, which also ends the
     * recursion. Parity is tracked by flipping isEven on vertical steps.
     */
    private void selectAround(int x, int y, int realcolor,boolean isEven) {
        if (compare(x, y, x - 1, y, realcolor)) {
            select_count++;
            ballArray[x][y].markedToDrop = true;
            ballArray[x - 1][y].markedToDrop = true;
            selectAround(x - 1, y, realcolor,isEven);
        }
        if (compare(x, y, x + 1, y, realcolor)) {
            select_count++;
            ballArray[x][y].markedToDrop = true;
            ballArray[x + 1][y].markedToDrop = true;
            selectAround(x + 1, y, realcolor,isEven);
        }
        if (compare(x, y, x, y + 1, realcolor)) {
            select_count++;
            ballArray[x][y].markedToDrop = true;
            ballArray[x][y + 1].markedToDrop = true;
            selectAround(x, y + 1, realcolor,!isEven);
        }
        if (compare(x, y, x, y - 1, realcolor)) {
            select_count++;
            ballArray[x][y].markedToDrop = true;
            ballArray[x][y - 1].markedToDrop = true;
            selectAround(x, y - 1, realcolor,!isEven);
        }
        if (isEven) {
            if (compare(x, y, x - 1, y + 1, realcolor)) {
                select_count++;
                ballArray[x][y].markedToDrop = true;
                ballArray[x - 1][y + 1].markedToDrop = true;
                selectAround(x - 1, y + 1, realcolor,!isEven);
            }
            if (compare(x, y, x - 1, y - 1, realcolor)) {
                select_count++;
                ballArray[x][y].markedToDrop = true;
                ballArray[x - 1][y - 1].markedToDrop = true;
                selectAround(x - 1, y - 1, realcolor,isEven?false:true);
            }
        } else {
            if (compare(x, y, x + 1, y + 1, realcolor)) {
                select_count++;
                ballArray[x][y].markedToDrop = true;
                ballArray[x + 1][y + 1].markedToDrop = true;
                selectAround(x + 1, y + 1, realcolor,!isEven);
            }
            if (compare(x, y, x + 1, y - 1, realcolor)) {
                select_count++;
                ballArray[x][y].markedToDrop = true;
                ballArray[x + 1][y - 1].markedToDrop = true;
                selectAround(x + 1, y - 1, realcolor,isEven?false:true);
            }
        }
    }

    /**
     * Match test for the flood fill. Both cells must exist, and the target must be unmarked and
     * not black. A multi ball always matches. Split and fruit values match when they differ from
     * realcolor by a multiple of 5: 8 against 3 matches, and Java's % also gives 0 for -5. Any
     * other value must equal realcolor.
     */
    private boolean compare(int x1, int y1, int x2, int y2, int realcolor) {
        boolean flag = false;
        if (exist(x1, y1) && exist(x2, y2)
                && !ballArray[x2][y2].markedToDrop
                && !Ball.isBlack(ballArray[x2][y2].mValue)) {
            // 如果为万能泡泡 直接返回true
            if (Ball.isMul(ballArray[x2][y2].mValue))
                flag = true;
            else if (Ball.isSplit(ballArray[x2][y2].mValue)
                    ||Ball.isFruit(ballArray[x2][y2].mValue)) {
                int difference = (ballArray[x2][y2].mValue - realcolor) % 5;
                if (difference == 0) {
                    flag = true;
                }
            } else {
                if (ballArray[x2][y2].mValue == realcolor) {
                    flag = true;
                }
            }
        }
        return flag;
    }




    /**
     * Stage y of the bottom edge of the lowest occupied row: PANEL_TOP - (row + 1) * slotHeight +
     * panel y. With 40-pixel rows and row 4 lowest, that is PANEL_TOP - 200 plus the panel's y. An
     * empty grid gives the top.
     */
    public float getPanelBottom(boolean isHalf){
        for (int j = mRows - 1; j >= 0; j--) {
            for (int i = 0; i < COLUMNS; i++) {
                if (exist(i, j)) {
                    return BallsPanel.PANEL_TOP - (j + 1) * slotHeight
                            + ballsPanel.getMyY(isHalf);
                }
            }
        }
        return BallsPanel.PANEL_TOP +ballsPanel.getMyY(isHalf);
    }

    /**
     * Row of the lowest ball, or 0 when the grid is empty, which callers' loops then treat like a
     * grid with only row 0.
     */
    public int getPanelBottomY(){
        for (int j = mRows - 1; j >= 0; j--) {
            for (int i = 0; i < COLUMNS; i++) {
                if (exist(i, j)) {
                    return ballArray[i][j].posy;
                }
            }
        }
        return 0;
    }

    /**
     * The first ball by column in the lowest occupied row, or null when the grid is empty.
     */
    public Ball getPanelBottomBall(){
        for (int j = mRows - 1; j >= 0; j--) {
            for (int i = 0; i < COLUMNS; i++) {
                if (exist(i, j) ) {
                    return ballArray[i][j];
                }
            }
        }
        return null;
    }

    /**
     * Stage y of the panel's top edge.
     */
    public float getPanelTop(boolean isHalf){
        return ballsPanel.getMyY(isHalf)+BallsPanel.PANEL_TOP;
    }

    /**
     * Resets the end and pause flags, then builds the grid and the top bar; it needs mStage and
     * backGroup from show.
     */
    public void init() {
        gameState.isFinished = false;
        gameState.isGamePause = false;
        initBallpanel();
        initGameTop();
    }


    /**
     * Builds the score, gold and pause widgets at fixed stage positions. The pause button stops
     * the warning line and its sound before opening the pause window.
     */
    public void initGameTop(){
        Image score_bar=new Image(Assets.score_bar);
        score_bar.setPosition(166, 724);
        scoreLable=new ImageFont(Assets.gameScoreHash,1.34f);
        scoreLable.setPosition(score_bar.getX()+19, score_bar.getY()+27);

        ImageFont bestScoreLable=new ImageFont(Assets.gameScoreHash,0.8f);
        bestScoreLable.setText(gameState.best_score + "");
        bestScoreLable.setPosition(85-bestScoreLable.getWidth()/2, 731);


        mStage.addActor(score_bar);
        mStage.addActor(scoreLable);

        Image gold_bar=new Image(Assets.gold_bar);
        gold_bar.setPosition(5, 728);
        goldLabel = new ImageFont(Assets.gameGoldHash,1f);
        goldLabel.setPosition(gold_bar.getX() + 72, gold_bar.getY() + 23);
        mStage.addActor(gold_bar);
        mStage.addActor(goldLabel);

        MyImageButton btn_pause=new MyImageButton(Assets.btn_pause);
        btn_pause.setPosition(386, 732);
        btn_pause.setAction(new Action() {
            @Override
            public boolean act(float delta) {
                warn_line.reset();
                warn_line.setStop(true);
                Assets.sound_nearFailLine.stop();
                mStage.addActor(PopWindow.showPauseWindow(gameState));
                return true;
            }
        });
        mStage.addActor(btn_pause);
    }




    /**
     * Builds the level. It reads the level data for current_level + 1, sizes the grid to the
     * level's lines plus 50 spare rows, and sets the static PANEL_TOP to rows * slotHeight. The
     * panel starts at y = -PANEL_TOP, so its top sits at y = 0. It slides up by lines * slotHeight
     * + START_POS at moveup_speed and raises READY when done. The boss ball is looked up in row 0,
     * the emitter gets the serve list, and the balls are added to the panel last.
     */
    private void initBallpanel() {

        Level level = Utilities.getLevelData(gameState.current_level+1);
        gameState.totalNum = level.levballs.ballsNum;

        gameState.target_fruit=level.getFruitNum();
        gameState.left_balls= Utilities.getLeftBall(gameState.current_level, gameState.totalNum);

        this.ballsPanel=new BallsPanel(gameState);

        int balllines = level.levballs.lines;
        mRows = balllines + 50;
        BallsPanel.PANEL_TOP = mRows * slotHeight;

        ballArray = new Ball[COLUMNS][mRows];

        ballsPanel.setPosition(0, -BallsPanel.PANEL_TOP);

        Image topline=new Image(Assets.top_line);
        topline.setPosition((Settings.WIDTH-topline.getWidth())/2, BallsPanel.PANEL_TOP+5);
        ballsPanel.addActor(topline);
        this.backGroup.addActor(ballsPanel);

        int value;
        int k=0;
        for (int j = 0; j < balllines; j++) {
            for (int i = 0; i < COLUMNS; i++) {

                // Level data is read row by row, ten values per row; a value of 0 leaves the cell
                // empty.
                value=level.levballs.balls[k];
                if(Ball.isBase(value)||Ball.isSplit(value)||Ball.isDye(value)||Ball.isFruit(value)){
                    // Rotates the colour within its group of five: (offset + v) % 5 + 1 picks the
                    // slot and (v - 1) / 5 * 5 keeps the group. v = 3 with offset 2 gives 0 + 1 +
                    // 0 = 1, and v = 8 with offset 2 gives 0 + 1 + 5 = 6. Even offset 0 shifts
                    // each value by one slot, so 3 becomes 4.
                    value=(gameState.randomOffset+value)%5+1+(value-1)/5*5;
                }
                k++;
                if (value!= 0) {
                    ballArray[i][j] = new Ball(value, j % 2 == 0);
                    ballArray[i][j].setPos(i, j);
                    ballArray[i][j].setPanelPosition(i, j);
                }
            }
        }


        // Only row 0 is searched, and the boss is bound to the last boss ball found there.
        if(gameState.isBossLevel()){
            for (int i = 0; i < COLUMNS; i++) {
                if (exist(i, 0)&&Ball.isBoss(ballArray[i][0].mValue)) {
                    boss.setCenter(ballArray[i][0].getCenterX(),ballArray[i][0].getCenterY());
                    boss.setBossBall(ballArray[i][0]);
                }
            }
        }

        ballEmitter = new BallEmitter(this.gameScreen);
        ballEmitter.setBullet(level.serveballs.balls);
        // Built stopped and hidden; scheduleBallpanel toggles its stop state together with the
        // loop sound.
        warn_line=new MyAnimation(0.3f, Assets.word_ready) ;
        warn_line.setStop(true);
        warn_line.setPosition((Settings.WIDTH-warn_line.getWidth())/2, Settings.LinePots.warnline_y);
        warn_line.reset();
        warn_line.setVisible(false);
        this.backGroup.addActor(warn_line);
        mStage.addActor(ballEmitter);
        ballEmitter.Assemble();

        for (int i = 0; i < COLUMNS; i++) {
            for (int j = 0; j < balllines; j++) {
                if (ballArray[i][j] != null) {
                    ballsPanel.addActor(ballArray[i][j]);
                }
            }
        }


        ballsPanel.addAction(Actions.sequence(
                Actions.moveBy(
                        0,
                        slotHeight * balllines
                                + Settings.START_POS,
                        (slotHeight * balllines + Settings.START_POS)
                                / Settings.SpeNums.moveup_speed),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        gameState.READY = true;
                        return true;
                    }
                }));



    }

    /**
     * Alternative colour rotation: a sum divisible by 5 is returned as is, and any other sum gives
     * sum % 5 plus the group base. v = 3 with offset 2 gives 5, and v = 4 with offset 2 gives 1.
     */
    public int getOffsetValue(int value){
        return (((gameState.randomOffset+value)%5==0)?
                (gameState.randomOffset+value)
                :(gameState.randomOffset+value)%5
                +(value-1)/5*5);
    }


    /**
     * Boss skill: spawns exactly larNum balls from the skill table around the boss, in columns
     * bossX ± 1 when larNum is under 4 and ± 2 otherwise, clamped to 0..8. A boss in column 0 with
     * larNum 5 uses columns 0..2.
     */
    public void bossLarImpl() {
        int col_start, col_end;
        Utilities.playSound(Assets.sound_bossLarSkill );
        int bossX=boss.getBossBall().posx;
        int[] table=boss.getBossLarSkill();
        int larNum=boss.getBossLarNum();
        if(larNum<4){
            if(bossX-1>=0){
                col_start=bossX-1;
            }else{
                col_start=0;
            }

            if(bossX+1<9){
                col_end=bossX+1;
            }else{
                col_end=8;
            }
        }else{
            if(bossX-2>=0){
                col_start=bossX-2;
            }else{
                col_start=0;
            }

            if(bossX+2<9){
                col_end=bossX+2;
            }else{
                col_end=8;
            }
        }

        genBossLarBlockBub(table,larNum,larNum,col_start,col_end,0);
    }

    /**
     * Counterattack after a hit. The boss pulses (grows by 0.6 and fades to 0.2 over 0.5 s, then
     * snaps back), and 4 or 5 balls from currentBossClackSkill fill empty cells in columns bossX ±
     * 1.
     */
    public void bossClackImpl() {

        Utilities.playSound(Assets.sound_bubComClack);

        int col_start, col_end;
        int bossX=boss.getBossBall().posx;

        if(bossX-1>=0){
            col_start=bossX-1;
        }else{
            col_start=0;
        }

        if(bossX+1<9){
            col_end=bossX+1;
        }else{
            col_end=8;
        }



        boss.getBossBall().addAction(Actions.sequence(
                Actions.parallel(Actions.scaleBy(0.6f, 0.6f, 0.5f), Actions.alpha(0.2f, 0.5f)),
                Actions.parallel(Actions.scaleBy(-0.6f,-0.6f),Actions.alpha(1))));

        genBossLarBlockBub(boss.currentBossClackSkill,4,5,col_start,col_end,0);

    }

    /**
     * Boss defeat: finishes the round, fades the boss out, and scatters currentBossOutput * 3
     * balls of the one table value across columns bossX ± 2, clamped to 0..8.
     */
    public void bossLarGoldImpl(){
        int bossX = boss.getBossBall().posx;
        int posy = boss.getBossBall().posy;
        gameState.isFinished = true;
        int rate = 3;
        int goldNum = boss.currentBossOutput * rate;
        int col_start, col_end;
        if (bossX - 2 >= 0) {
            col_start = bossX - 2;
        } else {
            col_start = 0;
        }

        if (bossX + 2 < 9) {
            col_end = bossX + 2;
        } else {
            col_end = 8;
        }

        boss.getBossBall().addAction(Actions.sequence(
                Actions.parallel(Actions.scaleBy(0.6f, 0.6f, 0.5f), Actions.alpha(0.2f, 1.5f)),
                Actions.removeActor()
        ));


        genBossLarBlockBub(new int[]{34}, goldNum, goldNum, col_start, col_end, 0);
    }


    /**
     * Random skill: spawns 1..currentBossSepNums balls, each value taken from currentBossSepSkill
     * at an index from getBossSepRate, spread over columns 0..8 from row 1 down.
     */
    public void bossSepImpl() {
        Utilities.playSound(Assets.sound_bossLarSkill);
        int bossSepNum = MathUtils.random(1, boss.currentBossSepNums);
        final int[] table = new int[bossSepNum];
        for (int i = 0; i < bossSepNum; i++) {
            table[i] = boss.currentBossSepSkill[boss.getBossSepRate()];
        }
        genBossSepBub(table, bossSepNum, bossSepNum, 0, 8, 1);
    }


    /**
     * Scans from the lowest occupied row up to row_start. An empty cell next to an existing ball,
     * or in row 0, gets a ball with a 1-in-4 chance, since MathUtils.random(3) yields 0..3. Each
     * ball is written into ballArray at once, moved instantly to the boss centre, shown, and flies
     * back to its cell over a random Settings.bossTime entry, raising flying_count until it lands.
     * Spawning stops at length balls or at the end of the scan, and isRunFly is cleared either
     * way.
     */
    public void genBossSepBub(int[] table, int ran_start, int ran_end, int col_start, int col_end, int row_start) {
        int length = MathUtils.random(ran_start, ran_end);
        int num = 0;
        int row_end=getPanelBottomY();
        for (int j = row_end; j >= row_start; j--) {
            for (int i = col_start; i <= col_end; i++) {
                if (ballArray[i][j] == null && (getAroundFirstExistBubble(i,j)!=-1||j==0)) {
                    int rand = MathUtils.random(3);
                    if (rand == 1) {
                        gameState.flying_count++;
                        boolean z = j % 2 == 0;
                        int color = table[MathUtils.random(table.length - 1)];
                        ballArray[i][j] = new Ball(color, z);
                        final Ball tempBall = ballArray[i][j];
                        tempBall.setPos(i, j);
                        tempBall.setPanelPosition(i, j);
                        tempBall.setVisible(false);
                        tempBall.setFlying(true);
                        float distanceX = boss.getCenterX() - tempBall.getCenterX();
                        float distanceY = boss.getCenterY() - tempBall.getCenterY();
                        // A new ball counts as existing for later cells in the same scan, so
                        // spawns can chain outward from it.
                        ballArray[i][j].addAction(Actions.sequence(Actions.moveBy(distanceX, distanceY), new Action() {
                            @Override
                            public boolean act(float delta) {
                                tempBall.setVisible(true);
                                tempBall.toFront();
                                return true;
                            }
                        }, Actions.moveBy(-distanceX, -distanceY, Settings.bossTime[MathUtils.random(Settings.bossTime.length - 1)]), new Action() {
                            @Override
                            public boolean act(float delta) {
                                gameState.flying_count--;
                                tempBall.setFlying(false);
                                Gdx.app.log(Settings.TAG, "fly count=" + gameState.flying_count);
                                addSepAnim(tempBall.getCenterX(), tempBall.getCenterY(), false);
                                return true;
                            }
                        }));
                        ballsPanel.addActor(tempBall);
                        num++;
                        if (num == length) {
                            gameState.isRunFly = false;
                            return;
                        }
                    }
                }
            }
        }
        gameState.isRunFly = false;
    }


    /**
     * Spawns like genBossSepBub, but top-down from row_start to the lowest row and without the
     * random skip, so every eligible empty cell is filled. An effect shows at the boss as each
     * ball appears.
     */
    public void genBossLarBlockBub(int[] table,int ran_start,int ran_end,int col_start,int col_end,int row_start) {

        int length = MathUtils.random(ran_start, ran_end);
        int num = 0;
        int row_end=getPanelBottomY();
        for (int j = row_start; j < row_end+1; j++) {
            for (int i = col_start; i <= col_end; i++) {
                if (ballArray[i][j] == null && (getAroundFirstExistBubble(i,j)!=-1||j==0)) {
                    gameState.flying_count++;
                    boolean z = j % 2 == 0;
                    int color = table[MathUtils.random(table.length - 1)];
                    ballArray[i][j] = new Ball(color, z);
                    final Ball tempBall = ballArray[i][j];
                    tempBall.setPos(i, j);
                    tempBall.setPanelPosition(i, j);
                    tempBall.setVisible(false);
                    tempBall.setFlying(true);
                    float distanceX = boss.getCenterX() - tempBall.getCenterX();
                    float distanceY = boss.getCenterY() - tempBall.getCenterY();
                    ballArray[i][j].addAction(Actions.sequence(Actions.moveBy(distanceX, distanceY), new Action() {
                        @Override
                        public boolean act(float delta) {
                            tempBall.setVisible(true);
                            tempBall.toFront();
                            addSepAnim(boss.getCenterX(), boss.getCenterY(), true);
                            return true;
                        }
                    }, Actions.moveBy(-distanceX, -distanceY, Settings.bossTime[MathUtils.random(Settings.bossTime.length - 1)]), new Action() {
                        @Override
                        public boolean act(float delta) {
                            gameState.flying_count--;
                            tempBall.setFlying(false);
                            addSepAnim(tempBall.getCenterX(), tempBall.getCenterY(), false);
                            return true;
                        }
                    }));
                    ballsPanel.addActor(tempBall);
                    num++;
                    if (num == length) {
                        gameState.isRunFly = false;
                        return;
                    }
                }
            }
        }
        gameState.isRunFly = false;
    }

        /**
         * Pop-in effect at (x, y) in panel coordinates: it grows from 0.1 to full size in 0.4 s,
         * fades in 0.3 s, then removes itself.
         */
        private void addSepAnim(float x, float y, boolean isLar) {
            Image sepEffect;
            if (isLar)
                sepEffect = new Image(Assets.word_ready);
            else
                sepEffect = new Image(Assets.word_ready);
            Utilities.setCenterOrigin(sepEffect);
            sepEffect.setPosition(x - sepEffect.getWidth() / 2, y - sepEffect.getHeight() / 2);
            sepEffect.setVisible(false);
            sepEffect.setScale(0.1f);
            float time = 0.4f;
            sepEffect.addAction(Actions.sequence(
                    Actions.visible(true),
                    Actions.scaleTo(1, 1, time),
                    Actions.fadeOut(0.3f),
                    Actions.removeActor()));
            ballsPanel.addActor(sepEffect);
        }

        /**
         * Slide-in intro: the word moves to the centre in 0.3 s, waits 0.6 s and slides out, then
         * the first shot is loaded and the round starts.
         */
        public void showReadyGo(){
            Image readyLetter=new Image(Assets.word_ready);
            readyLetter.setPosition(-readyLetter.getWidth(), 400);
            ballEmitter.addActor(readyLetter);
            Utilities.playSound(Assets.sound_levStart);

            readyLetter.addAction(
                    Actions.sequence(
                            Actions.moveBy(240+readyLetter.getWidth()/2,0,0.3f),
                            Actions.delay(0.6f, Actions.moveBy(600, 0, 0.3f, Interpolation.sine)),
                            new Action() {
                                @Override
                                public boolean act(float delta) {
                                    ballEmitter.ready();
                                    gameState.GameStart = true;
                                    gameState.NATURE_DROP=true;
                                    PopWindow.showTarget(mStage.getRoot(),gameState.current_level);
                                    return true;
                                }
                            },
                            Actions.removeActor()
                    )
            );
        }

    /**
     * Zoom intro used by render. The "go" word's actions only start once it joins the stage, when
     * "ready" finishes after 0.4 s. The round then starts about 0.9 s later: 0.3 s delay, 0.3 s
     * grow, 0.1 s shrink, 0.2 s fade. Starting loads the first shot, sets GameStart and
     * NATURE_DROP, and shows the target popup.
     */
    public void showReadyGo2(){
        final Image readyLetter=new Image(Assets.word_ready);
        final Image goLetter=new Image(Assets.word_go);
        Utilities.setCenterOrigin(readyLetter);
        Utilities.setCenterOrigin(goLetter);
        readyLetter.setPosition((Settings.WIDTH-readyLetter.getWidth())/2, 500);
        goLetter.setPosition((Settings.WIDTH-goLetter.getWidth())/2, 500);
        ballEmitter.addActor(readyLetter);
        Utilities.playSound(Assets.sound_levStart);

        readyLetter.addAction(new SequenceAction(
                Actions.scaleBy(0.8f, 0.8f, 0.2f),
                Actions.scaleBy(-0.8f, -0.8f,0.1f),
                Actions.fadeOut(0.1f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        ballEmitter.addActor(goLetter);
                        readyLetter.remove();
                        return true;
                    }
                }

        ));

        goLetter.setVisible(false);
        goLetter.addAction(new SequenceAction(
                Actions.delay(0.3f, Actions.show()),
                Actions.scaleBy(0.8f, 0.8f,0.3f),
                Actions.scaleBy(-0.8f, -0.8f,0.1f),
                Actions.fadeOut(0.2f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        ballEmitter.ready();
                        gameState.GameStart = true;
                        gameState.NATURE_DROP=true;
                        PopWindow.showTarget(mStage.getRoot(), gameState.current_level);
                        goLetter.remove();
                        return true;
                    }
                }

        ));

    }


    /**
     * Pressing only re-aims; firing waits for the release.
     */
    private void touchDownLogic(float x, float y) {
        ballEmitter.changeAngle(x,y);

    }

    /**
     * Dragging shows the aim guide and keeps turning the emitter toward the finger.
     */
    private void touchMoveLogic(float x, float y) {
        ballEmitter.setPointVisibility(true);
        ballEmitter.changeAngle(x, y);
    }

    /**
     * Releasing hides the guide and fires; the listener has already checked isReadyForEmmit and
     * the touch area.
     */
    private void touchUpLogic(float x,float y) {
        ballEmitter.setPointVisibility(false);
        ballEmitter.emit();
    }

    /**
     * Saves progress and then disposes, so a hidden screen cannot be shown again.
     */
    @Override
    public void hide() {
        Utilities.saveGameinfo();
        dispose();
    }

    /**
     * Saves, silences the warning, and opens the pause window unless the round is already paused
     * or finished.
     */
    @Override
    public void pause() {
        Utilities.saveGameinfo();
        warn_line.reset();
        warn_line.setStop(true);
        Assets.sound_nearFailLine.stop();
        if (!gameState.isGamePause&&!gameState.isFinished) {
            mStage.addActor(PopWindow.showPauseWindow(gameState));
        }

    }

    @Override
    public void resume() {
    }

    /**
     * Releases the stage and the background texture and empties the emitter, the panel and the
     * scratch lists. ballArray and gameScreen are nulled, so no method that touches the grid may
     * run afterwards.
     */
    @Override
    public void dispose() {
        mStage.dispose();
        background.dispose();
        ballArray=null;
        gameScreen=null;
        ballEmitter.clear();
        ballEmitter.dispose();
        ballsPanel.clear();
        bombSelectBalls.clear();
        shakeSelectBalls.clear();
        thunderSelectBalls.clear();
        mulSelectBalls.clear();
    }

}
