/*
 * Runs the bubble shooter at the bottom of the play screen. It loads the next ball, slides it into
 * the firing spot, aims it and launches it, and it draws the swap button, the bomb and steel prop
 * buttons, the shots-left panel and a dotted aim line. ready() turns the waiting nextBall into
 * shootBall, calls Assemble() to build a new nextBall, and after a short slide sets the ready flag
 * that emit() and swapBall() both require; emit() clears it again. Assemble() takes ball types
 * from the scripted bullet array first and then from shootRandom(), which weights the colours
 * reported by the game screen plus the level tier's special balls. changeAngle() turns a touch
 * point into a clamped angle that emit(), the shooter sprite and the BallsPoint aim line all
 * share. setBullet() and one Assemble() call must come before the first ready(), because ready()
 * reads nextBall and Assemble() reads bullet.
 */
package com.welladex.bubblecandy;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;

public class BallEmitter extends Group {

    /**
     * Length of the launch velocity: emit() multiplies the cosine and sine of angle by it, so
     * every shot has speed 25 whatever the direction.
     */
    final float BallVelocity = 25;
    /**
     * Aim limits in radians, used by changeAngle(); 90 degrees is straight up, so the shot can
     * lean at most 60 degrees to either side.
     */
    final float MIN_ANGLE = 30 * MathUtils.degreesToRadians;
    final float MAX_ANGLE = 150 * MathUtils.degreesToRadians;


    /**
     * Spot where a freshly built nextBall waits; ready() slides the shot ball from here by
     * (deltax, deltay), so it fires from (237, 96).
     */
    final int ballx = 104;
    final int bally = 80;

    /**
     * Current aim in radians, measured counter-clockwise from the positive x axis; it starts
     * pointing straight up and is reset to that in init().
     */
    float angle = 90 * MathUtils.degreesToRadians;


    /**
     * Scripted ball types given through setBullet(); index is the next entry Assemble() will read.
     */
    int[] bullet;
    /**
     * Special ball types for the current level tier, chosen by getSpeColor() and added to the
     * random pool by updateBallPool().
     */
    int[] shootSpeBall;
    int index = 0;
    /**
     * True only between the end of the loading slide in ready() and the next successful emit();
     * emit() and swapBall() do nothing while it is false.
     */
    boolean ready = false;
    int deltax = 133, deltay = 16;
    /**
     * Pivot for aiming, taken from the firing ball's centre; centerY uses bally plus 15 rather
     * than deltay, so it sits slightly off the slid ball's centre.
     */
    float centerX;
    float centerY;

    Image wave;
    ImageFont waveCount;

    Image steelPlus;
    ImageFont steelNum;
    Group steelGroup;
    Image bombPlus;
    ImageFont bombNum;
    Group bombGroup;

    /**
     * Once set, Assemble() never reads bullet again and every later ball comes from shootRandom().
     */
    boolean zeroShootFlag = false;

    BallsPoint longPointer;

    /**
     * Candidate types rebuilt on each shootRandom() call: base colours first, then the tier's
     * special types; rate table positions index into this order.
     */
    ArrayList<Integer> shootComBall;
    Ball shootBall;
    Ball nextBall;

    /**
     * Holds the flying leftover balls and their explosions from emitLeft(); init() adds it last,
     * so it draws above the other children.
     */
    Group ballsContainer;

    Image left_panel;
    Image light;
    ImageFont leftBallLabel;
    ImageFont steelCount;
    ImageFont bird1Label;
    ImageFont bird2Label;

    final int WAVE_ROWS = 4;

    VerticalProgress bigbombProgress;

    Image shooter;

    RateInfo rateInfo;

    Image[] tick = new Image[2];

    GameScreen mGameScreen;
    GameScreen.GameState mGameState;

    /**
     * mGameState is cached once here, so later reads go to the same state object the screen held
     * at construction.
     */
    public BallEmitter(GameScreen gameScreen) {
        mGameScreen = gameScreen;
        mGameState = mGameScreen.gameState;
        init();
    }

    @Override
    public void act(float delta) {
        // Returning before super.act() freezes every child action too (slides, fades, pointer
        // pulses) and stops label refreshing while paused.
        if (mGameState.isGamePause) return;
        super.act(delta);
        updateLabel();
    }

    /**
     * Polls the shared prop counts every frame: a count of zero shows the plus icon in place of
     * the number, which matches the click handlers opening the buy dialog at zero.
     */
    public void updateLabel() {
        if (Utilities.info.x_bombNum == 0) {
            bombPlus.setVisible(true);
            bombNum.setVisible(false);
        } else {
            bombPlus.setVisible(false);
            bombNum.setVisible(true);
            bombNum.setText(Utilities.info.x_bombNum + "");
        }
        if (Utilities.info.x_steelNum == 0) {
            steelPlus.setVisible(true);
            steelNum.setVisible(false);
        } else {
            steelPlus.setVisible(false);
            steelNum.setVisible(true);
            steelNum.setText(Utilities.info.x_steelNum + "");
        }
        // Both counted level types keep the shots-left text up to date.
        if (mGameState.level_type == Settings.BIRD_LEVEL || mGameState.level_type == Settings.FRUIT_LEVEL) {
            leftBallLabel.setText(mGameState.left_balls + "");
            // Re-centres the label on left_panel.x + 28, since its width changes with the number
            // of digits (for example when 10 drops to 9).
            leftBallLabel.setPosition(left_panel.getX() + 28 - leftBallLabel.getWidth() / 2, left_panel.getY() + 26);
        }
    }

    public void init() {
        // getSpeColor() runs first so shootSpeBall is set before any Assemble() call reaches
        // updateBallPool().
        angle = 90 * MathUtils.degreesToRadians;
        getSpeColor();

        rateInfo = new RateInfo();
        ballsContainer = new Group();

        // Dot count for the aim line; the lowest dot indices stay hidden, so the short setting
        // leaves only a few dots visible.
        int pointerLength = mGameState.longPointer ? 13 : 6;
        longPointer = new BallsPoint(90, pointerLength);
        // Puts the aim line's origin at the centre of the ball after its loading slide, 133 + 104
        // + slotWidth / 2 across.
        longPointer.setPosition(deltax + ballx + GameScreen.slotWidth / 2, deltay + bally + GameScreen.slotWidth / 2);
        // The aim line starts hidden; callers show it through setPointVisibility(true).
        setPointVisibility(false);

        // The order of addActor calls sets draw order: board, shadow, swap mask, aim line, shooter
        // base, shooter, swap icon, side panels and finally ballsContainer.
        Image next_board = new Image(Assets.kuang);
        next_board.setPosition(85, 64);
        addActor(next_board);

        // Integer division turns the level number into its world number, which selects the shadow
        // image.
        Image shadow = new Image(Assets.shadow[mGameState.current_level / Settings.SpeNums.levels_every_world]);
        shadow.setPosition(212, 51);
        addActor(shadow);

        MyImageButton swapmask = new MyImageButton(Assets.mask[0], Assets.mask[0]);
        swapmask.setSize(120, 70);
        swapmask.setPosition(70, Settings.BOTTOM_MARGIN);
        addActor(swapmask);
        MyImageButton swapImage = new MyImageButton(Assets.btn_swap);
        swapImage.setPosition(162, 89);
        // The wide invisible mask and the visible swap icon run the same action, and the swap is
        // ignored until the shot ball has finished loading.
        swapmask.setAction(new Action() {

            @Override
            public boolean act(float delta) {
                if (ready) {
                    swapBall();
                }
                return true;
            }
        });
        swapImage.setAction(new Action() {

            @Override
            public boolean act(float delta) {
                if (ready) {
                    swapBall();
                }
                return true;
            }
        });
        addActor(longPointer);

        shooter = new Image(Assets.shooter[1]);
        // Rotation pivot for the barrel sprite; changeAngle() rotates it around this point.
        shooter.setOrigin(52, 55);
        shooter.setPosition(207, 65);
        // The barrel is decoration only, so it ignores touches.
        shooter.setTouchable(Touchable.disabled);
        Image shootbase = new Image(Assets.shooter[0]);
        shootbase.setPosition(188, 54);
        addActor(shootbase);
        addActor(shooter);
        addActor(swapImage);
        centerX = deltax + ballx + GameScreen.slotWidth / 2;
        centerY = bally + GameScreen.slotWidth / 2 + 15;
        setSize(Settings.WIDTH, Settings.HEIGH);
        initLeftPanel();
        initRightPanel();
        addActor(ballsContainer);
    }

    /**
     * Only bird and fruit levels, which count shots, get the panel and its label; in other level
     * types both fields stay null, and updateLabel() touches them only under the same level-type
     * check.
     */
    public void initLeftPanel() {
        switch (mGameState.level_type) {
            case Settings.BIRD_LEVEL:
            case Settings.FRUIT_LEVEL:
                left_panel = new Image(Assets.left_panel);
                left_panel.setPosition(0, 82);

                leftBallLabel = new ImageFont(Assets.gameScoreHash, 1);
                leftBallLabel.setText(mGameState.left_balls + "");
                leftBallLabel.setPosition(left_panel.getX() + 28 - leftBallLabel.getWidth() / 2, left_panel.getY() + 26);

                addActor(left_panel);
                addActor(leftBallLabel);
                Utilities.setTouchTrack(left_panel);
                break;
            default:
                break;
        }
    }

    /**
     * The number labels and groups are built even when a prop is locked, so updateLabel() always
     * has actors to update; only unlocked props are positioned, given a listener and added to the
     * emitter.
     */
    public void initRightPanel() {
        bombNum = new ImageFont(Assets.propnumHash, 0.8f);
        bombNum.setText("" + Utilities.info.x_bombNum);
        bombNum.setPosition(56, 15);
        bombNum.setText(Utilities.info.x_bombNum + "");

        bombGroup = new Group();
        bombGroup.addActor(new Image(Assets.prop_bomb));
        bombPlus = new Image(Assets.prop_plus);
        bombPlus.setPosition(43, 5);
        bombGroup.addActor(bombPlus);
        bombGroup.addActor(bombNum);

        steelNum = new ImageFont(Assets.propnumHash, 0.8f);
        steelNum.setText("" + Utilities.info.x_steelNum);
        steelNum.setPosition(56, 15);
        steelNum.setText(Utilities.info.x_steelNum + "");

        steelGroup = new Group();
        steelGroup.addActor(new Image(Assets.prop_steel));
        steelPlus = new Image(Assets.prop_plus);
        steelPlus.setPosition(43, 5);
        steelGroup.addActor(steelPlus);
        steelGroup.addActor(steelNum);

        // Bomb click: with no stock it opens the purchase dialog; otherwise it turns the loaded
        // ball into a bomb, recolours the aim dots and uses one bomb.
        if (Utilities.info.x_bombUnlock != 0) {
            bombGroup.setPosition(320, Settings.BOTTOM_MARGIN);
            bombGroup.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Utilities.playSound(Assets.sound_use_prop);
                    if (Utilities.info.x_bombNum <= 0) {
                        mGameScreen.mStage.addActor(PopWindow.showBuyPropDialog(Settings.SpeBubs.bomb_s));
                    } else if (getBall() != null && getBall().mValue != Settings.SpeBubs.bomb_s) {
                        getBall().changeColor(Settings.SpeBubs.bomb_s);
                        changeIndicator(shootBall.mValue);
                        Utilities.info.x_bombNum--;
                    }
                }
            });
            addActor(bombGroup);
        }

        if (Utilities.info.x_steelUnlock != 0) {
            steelGroup.setPosition(400, Settings.BOTTOM_MARGIN);
            steelGroup.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Utilities.playSound(Assets.sound_use_prop);
                    if (Utilities.info.x_steelNum <= 0) {
                        mGameScreen.mStage.addActor(PopWindow.showBuyPropDialog(Settings.SpeBubs.steel_s));
                    } else if (getBall() != null && getBall().mValue != Settings.SpeBubs.steel_s) {
                        getBall().changeColor(Settings.SpeBubs.steel_s);
                        changeIndicator(shootBall.mValue);
                        Utilities.info.x_steelNum--;
                    }
                }
            });
            addActor(steelGroup);
        }
    }

    public void showLeftpanel() {
        // Slides the panel left by its own width over 0.3 s, which moves it from x = 0 fully off
        // the left edge.
        left_panel.addAction(Actions.moveBy(-left_panel.getWidth(), 0, 0.3f));
    }

    public void setPointVisibility(boolean isvisible) {
        if (longPointer.isVisible() != isvisible) {
            longPointer.setVisible(isvisible);
        }
    }

    /**
     * Picks the special-ball set by the one-based level number and the half-open ranges in
     * rateLev; for example, a number equal to rateLev[1] selects set 2. A level below rateLev[0]
     * matches no branch and leaves shootSpeBall unchanged.
     */
    public void getSpeColor() {
        if (Settings.rateLev[0] <= mGameState.current_level + 1 && mGameState.current_level + 1 < Settings.rateLev[1]) {
            shootSpeBall = Settings.shootSpeBall1;
        } else if (Settings.rateLev[1] <= mGameState.current_level + 1 && mGameState.current_level + 1 < Settings.rateLev[2]) {
            shootSpeBall = Settings.shootSpeBall2;
        } else if (Settings.rateLev[2] <= mGameState.current_level + 1 && mGameState.current_level + 1 < Settings.rateLev[3]) {
            shootSpeBall = Settings.shootSpeBall3;
        } else if (Settings.rateLev[3] <= mGameState.current_level + 1 && mGameState.current_level + 1 < Settings.rateLev[4]) {
            shootSpeBall = Settings.shootSpeBall4;
        } else if (Settings.rateLev[4] <= mGameState.current_level + 1 && mGameState.current_level + 1 < Settings.rateLev[5]) {
            shootSpeBall = Settings.shootSpeBall5;
        } else if (Settings.rateLev[5] <= mGameState.current_level + 1) {
            shootSpeBall = Settings.shootSpeBall6;
        }
    }

    public void emit() {

        if (ready) {
            // In counted levels each shot uses one of left_balls; at zero the shot is refused,
            // noBallLeft is raised and ready stays true.
            if (mGameState.level_type == Settings.BIRD_LEVEL || mGameState.level_type == Settings.FRUIT_LEVEL) {
                if (mGameState.left_balls > 0) {
                    mGameState.left_balls--;
                    if (mGameState.left_balls == 10) {
                        Image tenballleft = new Image(Assets.ten_ball_left);
                        // The warning banner starts just off the left edge at height 279, slides
                        // in over 0.3 s, stays for 1 s, slides back out and removes itself.
                        tenballleft.setPosition(-tenballleft.getWidth(), 279);
                        addActor(tenballleft);
                        tenballleft.addAction(Actions.sequence(
                                Actions.moveBy(tenballleft.getWidth(), 0, .3f, Interpolation.sine),
                                Actions.delay(1, Actions.moveBy(-tenballleft.getWidth(), 0, .5f, Interpolation.sine)),
                                Actions.removeActor()
                        ));
                    }
                } else if (mGameState.left_balls == 0) {
                    mGameState.noBallLeft = true;
                    return;
                }
            }

            // Clearing ready before launching stops a second call from firing the same ball; it
            // stays false until the next ready() slide ends.
            ready = false;
            // Velocity from the aim: at 90 degrees it is (0, 25); at the 30-degree limit it is
            // about (21.65, 12.5).
            getBall().setVelocity(MathUtils.cos(angle) * BallVelocity, MathUtils.sin(angle) * BallVelocity);
            getBall().addAction(Actions.scaleTo(1.1f, 1.1f, 0.1f));

            // Steel balls call fireUp() in place of a launch sound; the other kinds each get their
            // own sound.
            if (Ball.isSteel(getBall().mValue)) {
                getBall().fireUp();
            } else if (Ball.isIce(getBall().mValue)) {
                Utilities.playSound(Assets.sound_iceShoot);
            } else if (Ball.isBomb(getBall().mValue)) {
                Utilities.playSound(Assets.sound_bombCome);
            } else {
                Utilities.playSound(Assets.sound_bubComShoot);
            }
        }

    }

    /**
     * End-of-level bonus: each remaining shot becomes a random base-colour ball that is released
     * in turn from the firing spot, arcs up, falls, bursts and adds score. Each release takes one
     * off left_balls.
     */
    public void emitLeft() {
        nextBall.setVisible(false);
        int x = deltax + ballx;
        int y = deltay + bally;
        final ArrayList<Ball> flyBalls = new ArrayList<Ball>();
        // The loop reads left_balls while it is still unchanged, because the decrements happen
        // later inside the delayed actions.
        for (int i = 0; i < mGameState.left_balls; i++) {
            final Ball ball = new Ball(MathUtils.random(Settings.SpeNums.baseFirst, Settings.SpeNums.baseLast));
            ball.setPosition(x, y);
            flyBalls.add(ball);
        }
        for (int i = 0; i < flyBalls.size(); i++) {
            final Ball ball = flyBalls.get(i);
            final int index = i;
            // Ball i is released after i * emit_time seconds; its flight actions only start
            // running once it is added to ballsContainer here.
            ballsContainer.addAction(Actions.delay(index * Settings.SpeNums.emit_time, new Action() {

                @Override
                public boolean act(float delta) {
                    mGameState.left_balls--;
                    ballsContainer.addActor(ball);
                    Utilities.playSound(Assets.sound_bubComShoot);
                    return true;
                }
            }));

            final MyAnimation clash_bub = new MyAnimation(0.05f, Assets.explode);
            clash_bub.setRemoveWhenFinish(true);
            int drop_speed_x = MathUtils.random(-100, 100);
            int flying_top = MathUtils.random(600, 750);
            int flying_speed_y = 400;
            int drop_speed_y = 400;
            // Total flight time equals the rise time (top - y) / 400 plus the fall time (top -
            // 100) / 400. With y = 96 and top = 600 that is 1.26 + 1.25 = 2.51 s, so a sideways
            // speed of 100 drifts 251 px.
            float drop_time = (flying_top * 2 - y - 100) * 1.0f / drop_speed_y;
            // each leftover ball flies up to a random height, falls back down and bursts for score
            ball.addAction(Actions.sequence(
                    Actions.parallel(
                            Actions.moveBy(drop_speed_x * drop_time, 0, drop_time),
                            Actions.sequence(
                                    Actions.moveBy(0, flying_top - y, (flying_top - y) * 1.0f / flying_speed_y, Interpolation.sineOut),
                                    Actions.moveBy(0, 100 - flying_top, (flying_top - 100) * 1.0f / drop_speed_y, Interpolation.sineIn)
                            )
                    ),
                    new Action() {

                        @Override
                        public boolean act(float delta) {
                            // Centres the explosion on where the ball landed before removing the
                            // ball and adding the explosion to the container.
                            clash_bub.setPosition(ball.getCenterX() - clash_bub.getWidth() / 2,
                                    ball.getCenterY() - clash_bub.getHeight() / 2);
                            mGameScreen.addScoreAnim(ball.getX(), ball.getY(), 2);
                            ball.remove();
                            Utilities.playSound(Assets.sound_bubDel);
                            ballsContainer.addActor(clash_bub);
                            return true;
                        }
                    }
            ));
        }
    }

    /**
     * May return null after setBallNull(); the prop click handlers check for that before changing
     * the ball.
     */
    public Ball getBall() {
        return shootBall;
    }

    public void setBallNull() {
        shootBall = null;
    }

    public void setBullet(int[] kinds) {
        bullet = kinds;
    }

    /**
     * Order matters: the waiting ball is removed and cloned into shootBall, Assemble() builds the
     * new waiting ball, and shootBall is added after it so that it draws on top.
     */
    public void ready() {
        nextBall.remove();
        shootBall = nextBall.clone();
        Assemble();
        addActor(shootBall);

        // After the 0.3 s slide to the firing spot, the shot is allowed and the aim dots take the
        // loaded ball's colour.
        SequenceAction sequenceAction = new SequenceAction(
                Actions.moveBy(deltax, deltay, 0.3f, Interpolation.sine), new Action() {
            @Override
            public boolean act(float delta) {
                ready = true;
                changeIndicator(shootBall.mValue);
                return true;
            }
        });
        shootBall.addAction(sequenceAction);
    }

    /**
     * Type 1 is the default. While the script is unused and not exhausted, the next entry is
     * taken; an entry of 0, or taking the final entry, sets zeroShootFlag, and the check below
     * then replaces that same call's type with a random one.
     */
    public void Assemble() {

        int type = 1;
        if (index < bullet.length && !zeroShootFlag) {
            type = bullet[index];
            index++;
            if (type == 0 || index == bullet.length) {
                zeroShootFlag = true;
            }
        }

        if (zeroShootFlag) {
            type = shootRandom();
        }

        nextBall = new Ball(type);
        // The new waiting ball grows from scale 0 to 1.1 over 0.2 s and ignores touches.
        nextBall.setScale(0);
        nextBall.setPosition(ballx, bally);
        nextBall.addAction(Actions.scaleTo(1.1f, 1.1f, 0.2f));
        nextBall.setTouchable(Touchable.disabled);
        addActor(nextBall);

        // With one shot or fewer left, the ball being loaded is the last that can be fired, so the
        // waiting ball is made fully transparent; showBalls() fades it back.
        if ((mGameState.level_type == Settings.BIRD_LEVEL || mGameState.level_type == Settings.FRUIT_LEVEL)
                && mGameState.left_balls <= 1) {
            nextBall.addAction(Actions.alpha(0));
        }

    }

    public void showBalls() {
        // Both balls fade to full alpha over 0.5 s, and noBallLeft is cleared only when the
        // waiting ball's fade has finished.
        shootBall.addAction(Actions.alpha(1, 0.5f, Interpolation.sine));
        nextBall.addAction(Actions.sequence(
                Actions.alpha(1, 0.5f, Interpolation.sine),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        mGameState.noBallLeft = false;
                        return true;
                    }
                }));
    }

    private void swapBall() {
        if (ready) {
            mGameScreen.gameState.isSwapBall = true;
            // Both values are captured before either ball changes, so each ball receives the
            // other's original colour and not an already swapped one.
            final int shootballValue = shootBall.mValue;
            final int nextballValue = nextBall.mValue;
            // Each ball fades out over 0.1 s, takes the other colour and fades back in; isSwapBall
            // stays true until the waiting ball's sequence ends, about 0.2 s later.
            nextBall.addAction(new SequenceAction(
                    Actions.fadeOut(0.1f),
                    new Action() {
                        @Override
                        public boolean act(float delta) {
                            nextBall.changeColor(shootballValue);
                            return true;
                        }
                    }, Actions.fadeIn(0.1f), new Action() {
                @Override
                public boolean act(float delta) {
                    mGameState.isSwapBall = false;
                    return true;
                }
            }));

            shootBall.addAction(new SequenceAction(
                    Actions.fadeOut(0.1f),
                    new Action() {
                        @Override
                        public boolean act(float delta) {
                            shootBall.changeColor(nextballValue);
                            // The aim dots follow the new colour of the ball that will be fired.
                            changeIndicator(shootBall.mValue);
                            return true;
                        }
                    }, Actions.fadeIn(0.1f)));
        }
    }

    private int shootRandom() {
        updateBallPool();
        // Roll in 0..9999 inclusive, which matches percentages scaled by 100.
        int ran = MathUtils.random(9999);
        int posBB = 1;
        int right = shootComBall.size();
        int left = 0;
        float[] rateTable;
        // Same level tiers as getSpeColor(), mapped to tier numbers 1 to 6; together with the pool
        // size they select the rate table, and the (1, 2) table is the fallback when that lookup
        // is empty.
        if (Settings.rateLev[0] <= mGameState.current_level + 1 && mGameState.current_level + 1 < Settings.rateLev[1]) {
            left = 1;
        } else if (Settings.rateLev[1] <= mGameState.current_level + 1 && mGameState.current_level + 1 < Settings.rateLev[2]) {
            left = 2;
        } else if (Settings.rateLev[2] <= mGameState.current_level + 1 && mGameState.current_level + 1 < Settings.rateLev[3]) {
            left = 3;
        } else if (Settings.rateLev[3] <= mGameState.current_level + 1 && mGameState.current_level + 1 < Settings.rateLev[4]) {
            left = 4;
        } else if (Settings.rateLev[4] <= mGameState.current_level + 1 && mGameState.current_level + 1 < Settings.rateLev[5]) {
            left = 5;
        } else if (Settings.rateLev[5] <= mGameState.current_level + 1) {
            left = 6;
        }
        rateTable = rateInfo.getShootRate(left, right);
        if (rateTable.length == 0) {
            rateTable = rateInfo.getShootRate(1, 2);
        }

        // rate table holds cumulative percentages; pick the first bucket above the roll
        for (int i = 0, length = rateTable.length; i < length; i++) {
            // Example: the table {40, 100} sends rolls 0..3999 to pool entry 0 and 4000..9999 to
            // entry 1; a roll past every entry keeps the default type 1.
            if (ran < rateTable[i] * 100) {
                posBB = shootComBall.get(i);
                break;
            }
        }
        return posBB;
    }

    /**
     * Base colours from the game screen come first; an empty result is replaced by one random base
     * colour, so the pool always starts with at least one base entry before the special types are
     * appended.
     */
    public void updateBallPool() {
        shootComBall = mGameScreen.searchEye_baseBubs();
        if (shootComBall.size() == 0) {
            shootComBall.add(MathUtils.random(Settings.SpeNums.baseFirst, Settings.SpeNums.baseLast));
        }

        for (int i = 0; i < shootSpeBall.length; i++) {
            shootComBall.add(shootSpeBall[i]);
        }
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void changeAngle(float x, float y) {
        // A point straight above the centre gives vertical aim. Other points are clamped to the
        // 30° to 150° range.
        if (x == getCenterX()) {
            angle = 90 * MathUtils.degreesToRadians;
        } else {
            // atan2 gives the direction from the pivot to the touch; for example, a point 100
            // right and 100 above the pivot gives 45 degrees, which is inside the limits.
            angle = MathUtils.atan2(y - getCenterY(), x - getCenterX());

            if (angle > MAX_ANGLE) {
                angle = MAX_ANGLE;
            } else if (angle < MIN_ANGLE) {
                angle = MIN_ANGLE;
            }
        }
        // The sprite rotation is the aim in degrees minus 90, so vertical aim means no rotation
        // and 120 degrees tilts it 30 degrees counter-clockwise; the aim line takes the angle in
        // degrees.
        shooter.setRotation(angle * 180 / MathUtils.PI - 90);
        longPointer.updateBallsPosition(angle * 180 / MathUtils.PI);
    }

    public void changeIndicator(int value) {
        longPointer.changeBall(value);
    }

    /**
     * Dotted aim line: the dots are spaced 45 px apart along an angle given in degrees, pulse in
     * size, bounce off the side walls, and hide from the first dot that touches something on the
     * board.
     */
    public class BallsPoint extends Group {
        Image[] balls;
        final float deltaD = 45;
        final int offset = 3;
        float mAngle;

        public BallsPoint(float angle, int length) {
            mAngle = angle;

            balls = new Image[length];

            // Dots up to index offset start hidden; updateBallsVisibility() only ever reveals
            // index 3 and above, so dots 0 to 2 never show.
            for (int i = 0; i < balls.length; i++) {
                balls[i] = new Image(Assets.ball.get("1"));
                balls[i].setOrigin(balls[i].getWidth() / 2, balls[i].getHeight() / 2);

                if (i <= offset) {
                    balls[i].setVisible(false);
                }
                // Odd dots start their pulse 0.5 s late, so neighbouring dots are always at
                // opposite ends of the 0.15 to 0.3 scale cycle.
                if (i % 2 == 0) {
                    balls[i].addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.15f, 0.15f, 0.5f), Actions.scaleTo(0.3f, 0.3f, 0.5f))));
                } else {
                    balls[i].addAction(Actions.delay(0.5f, Actions.forever(Actions.sequence(Actions.scaleTo(0.15f, 0.15f, 0.5f), Actions.scaleTo(0.3f, 0.3f, 0.5f)))));
                }
                // The group is sized to a single dot.
                setSize(balls[0].getWidth(), balls[0].getHeight());
                addActor(balls[i]);
            }
        }

        /**
         * Every dot uses the texture keyed by the ball type as a string, so the line shows the
         * colour that will be fired.
         */
        public void changeBall(int type) {
            for (int i = 0; i < balls.length; i++) {
                balls[i].setDrawable(new TextureRegionDrawable(Assets.ball.get("" + type)));
            }
        }

        @Override
        public void setPosition(float x, float y) {
            // Wall mirroring depends on the group's x, so moving the group has to lay the dots out
            // again.
            super.setPosition(x, y);
            updateBallsPosition(mAngle);
        }

        public void updateBallsPosition(float angle) {
            mAngle = angle;
            for (int i = 0; i < balls.length; i++) {
                // x is worked out in the emitter's coordinates so it can be compared with the
                // walls, then turned back into a local position by subtracting getX().
                float x = getX() + i * deltaD * MathUtils.cosDeg(mAngle) - balls[i].getWidth() / 2;
                // mirror the aim line off the side walls
                if (x > Settings.rightwall - GameScreen.slotWidth) {
                    x = (Settings.rightwall - GameScreen.slotWidth) * 2 - x;
                } else if (x < Settings.leftwall) {
                    x = 0 - x;
                }

                balls[i].setPosition(
                        x - getX(), i * deltaD * MathUtils.sinDeg(mAngle) - balls[i].getWidth() / 2);
            }
        }


        @Override
        public void act(float delta) {
            super.act(delta);
            updateBallsVisibility();
        }

        /**
         * The dot centre in emitter coordinates is its local position plus the group origin plus
         * half its size; position marks the first dot whose centre hits, and that dot and every
         * dot after it are hidden.
         */
        public void updateBallsVisibility() {
            int position = balls.length;
            for (int i = 3; i < balls.length; i++) {
                if (mGameScreen.point_collision_check(
                        balls[i].getX() + getX() + balls[i].getWidth() / 2,
                        balls[i].getY() + getY() + balls[i].getHeight() / 2)) {
                    position = i;
                    break;
                }
                if (!balls[i].isVisible()) balls[i].setVisible(true);
            }
            for (int i = balls.length - 1; i >= 3; i--) {
                if (i >= position && balls[i].isVisible()) balls[i].setVisible(false);
            }
        }
    }

    public void dispose() {

    }

}
