/*
 * Picks one boss level's hit points, timings and skill lists from fixed tables and exposes them
 * through the current* fields. BossHp mirrors the remaining hit points as icons. ProgressSepBar
 * runs two timers each frame that call back into GameScreen: bossSepImpl repeats on a fixed
 * period, and bossLarImpl runs through a sequence of phases. The bar advances lar_num, and
 * getBossLarSkill and getBossLarNum read that same counter, so the phase they report follows the
 * bar's progress.
 */
package com.welladex.bubblecandy;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class Boss {

    /**
     * Every table below has fourteen rows, one per boss level, so the constructor's larlev must
     * lie in 0..13.
     */
    private int[] bossHp = { 2,2,3,3,4,3,3,3,4, 3, 3, 4, 4, 4};
    private int[] bossSepTime = { 12, 10, 11,12, 11, 12, 11, 12, 12, 12, 11, 10, 9, 9};
    private int[] bossSepNums = { 1, 1, 2, 2, 2, 3, 2, 2, 2, 2, 3, 3, 3, 4};
    private int[][] bossSepSkill = {{ 2, 3, 4, 5, 6 },{ 2, 3, 4, 5, 6, 27 },{ 2, 3, 4, 6, 8, 27 },
            {3, 4, 5, 6, 8, 27, 28 },{2, 3, 4, 5, 6, 27, 28, 32},{2, 3, 4, 5, 6, 27, 28 , 32},
            {2, 3, 4, 5, 6, 27, 28 , 32},{ 2, 3, 4, 5, 6, 27, 28 , 32, 41},{ 6, 3, 4, 5, 8, 27, 28 , 32, 41},
            {2, 3, 4, 5, 6, 27, 28 , 32, 41, 35},{2, 3, 4, 5, 6, 27, 28 , 32, 41},{ 2, 3, 4, 5, 6, 27, 28 , 32, 41, 35 },
            { 2, 3, 4, 5, 6, 27, 28 , 32, 41, 35 },{ 2, 3, 4, 5, 6, 27, 28 , 32, 41, 35 }};
    private int[][] bossClackSkill = {{ 2, 3, 4, 5, 6 },{ 2, 3, 4, 5, 6 },{ 2, 3, 4, 6, 8 },{
            3, 4, 5, 6, 8 },{ 2, 3, 4, 5, 6 },{2, 3, 4, 5, 6 },{2, 3, 4, 5, 6 },{ 2, 3, 4,
            5, 6 },{ 6, 3, 4, 5, 8 },{ 2, 3, 4, 5, 6 },{ 2, 3, 4, 5, 6 },{ 2, 3, 4, 5, 6 },{ 2,
            3, 4, 5, 6 },{ 2, 3, 4, 5, 6 }};
    // cumulative thresholds, compared against a random value in 0..100
    private int[][] bossSepRate = { {0,20,40,60,80},
            {0,19,38,57,76,95},
            {0,19,38,57,76,95},
            {0,18,36,54,72,90,95},
            {0,17,34,51,68,85,90,95},
            {0,17,34,51,68,85,90,95},
            {0,17,34,51,68,85,90,95},
            {0,17,34,51,68,85,89,93,97},
            {0,17,34,51,68,85,89,93,97},
            {0,17,34,51,68,85,88,91,94,97},
            {0,17,34,51,68,85,89,93,97},
            {0,17,34,51,68,85,88,91,94,97},
            {0,17,34,51,68,85,88,91,94,97},
             {0,17,34,51,68,85,88,91,94,97}};

    /**
     * The Lar tables are indexed by level and then by phase: entry k of a bossLarTime row sets how
     * long phase k takes to fill, and it pairs with entry k of the matching bossLarSkill and
     * bossLarNums rows.
     */
    private int[][] bossLarTime={{5,5},{5,6},{7,8,9},{7,9,11},{8,10,9,10},
            {9,15,14},{8,8,10},{9,9,10},{8,8,9,10},{14,12,10},{14,12,10},
            {12,11,10,9},{11,10,9,8},{11,10,9,8}};
    private int[][][] bossLarSkill = {{{2,3,4,5,6},{2,3,4,5,6}},{{2,3,5,6},{2,3,4,5,27}},{{2,3,4},{2,3,12,14},{2,11,12,8}},{{3,4,6,27,28},
            {3,4,27,28},{3,4,8,27,28}},{{2,3,4,5},{3,4,5,6,27},{3,4,5,6,27,28},{2,3,5,6,27,28}},
            {{10,11,12,13,27,28},{10,11,13,14,27,28},{10,12,13,14,27,28}},{{41,27,2,3,},{41,27,28,5,6},{41,28,2,3}},
            {{2,3,4,5,6,27},{2,3,4,5,6,27,28},{2,3,4,5,6,28}},{{1,3,4,5,8,41                },{1,3,4,5,8,41},{41},{28,27,41}},
            {{5,6,27},{27,28,6},{2,3,4,5,6,28}},{{41,27},{10,11,27,28,41},{2,6,41,28}},{{10,5,6,41,27,28},
            {10,11,5,6,41,28},{41,27,2,3},{10,11,12,14,41,28}},{{10,5,6,41,27,28},{10,11,5,6,41,28},
            {41,27,2,3},{10,11,12,14,41,28}},{{10,5,6,41,27,28},{10,11,5,6,41,28},{41,27,2,3},{10,11,12,14,41,28}}};
    private int[][] bossLarNums = {{3,3},{3,3},{3,3,2},{3,3,3},{4,3,2,3},{4,3,4},{4,5,4},{5,6,5},
            {6,3,3,5},{5,3,6},{5,6,5},{6,6,4,6},{6,6,5,6},{6,6,5,7}};
    private int[] bossOutput = {1,2,3,4,5,6,7,8,9,10,11,12,13,14};
    public int current_hp;
    public int boss_hp;
    public int currentBossSepTime;
    public int currentBossSepNums;
    public int[] currentBossSepSkill;
    public int[] currentBossClackSkill;
    public int[] currentBossSepRate;
    public int[] currentBossLarTime;
    public int[][] currentBossLarSkill;
    public int[] currentBossLarNums;
    public int currentBossOutput;


    public BossHp bossHpGroup;
    public ProgressSepBar progressBar;

    public GameScreen.GameState mGameState;
    public GameScreen mGameScreen;

    int lar_num = 0;

    /**
     * Copies one row of each table into the current* fields. It starts current_hp at full and
     * builds the hit-point icons and the timer bar.
     */
    public Boss(int larlev, GameScreen gameScreen) {
        mGameScreen = gameScreen;
        mGameState = gameScreen.gameState;
        boss_hp = bossHp[larlev];
        bossHpGroup = new BossHp(boss_hp);

        progressBar = new ProgressSepBar();

        current_hp = boss_hp;
        currentBossSepTime = bossSepTime[larlev];
        currentBossSepNums = bossSepNums[larlev];
        currentBossSepSkill = bossSepSkill[larlev];
        currentBossClackSkill = bossClackSkill[larlev];
        currentBossSepRate = bossSepRate[larlev];
        currentBossLarTime = bossLarTime[larlev];
        currentBossLarSkill = bossLarSkill[larlev];
        currentBossLarNums = bossLarNums[larlev];
        currentBossOutput = bossOutput[larlev];
    }


    public boolean isLastHp() {
        return current_hp == 1;
    }

    /**
     * Lowers hit points by one and refreshes the icons; isLastHp reports true once current_hp has
     * reached 1.
     */
    public void updateBossHp() {
        current_hp--;
        bossHpGroup.updateHp(current_hp);
    }

    /**
     * Returns the first index whose threshold is at least the roll, which lies in 0..100
     * inclusive. With {0,20,40,60,80}, a roll of 25 gives 2 and a roll of 0 gives 0; a roll above
     * the last threshold, such as 85, falls back to 0. Each rate row has as many entries as the
     * matching sep-skill row.
     */
    public int getBossSepRate() {
        int rand = MathUtils.random(100);
        for (int i = 0; i < currentBossSepRate.length; i++)
            if (currentBossSepRate[i] >= rand)
                return i;
        return 0;
    }

    private float centerX;
    private float centerY;

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setCenter(float tx, float ty) {
        centerX = tx;
        centerY = ty;
    }

    private Ball mBall;
    public void setBossBall(Ball ball){
        mBall = ball;
    }

    public Ball getBossBall(){
        return mBall;
    }

    /**
     * Both read the phase given by lar_num, which ProgressSepBar advances right after calling
     * bossLarImpl, so during that call they still return the phase that just fired.
     */
    public int[] getBossLarSkill(){
        return currentBossLarSkill[lar_num];
    }

    public int getBossLarNum(){
        return currentBossLarNums[lar_num];
    }

    /**
     * A row of hit-point icons spaced 19 units apart. updateHp shows region 0 for the first num
     * icons and region 1 for the rest, e.g. 3 icons with num 1 give 0, 1, 1.
     */
    public class BossHp extends Group {
        int HP_NUM;
        Image[] hpImages;

        public BossHp(int hp_num) {
            HP_NUM = hp_num;
            hpImages = new Image[hp_num];
            for (int i = 0; i < hp_num; i++) {
                hpImages[i] = new Image(Assets.music[0]);
                hpImages[i].setPosition(i * 19, 0);
                addActor(hpImages[i]);
            }
        }

        public void updateHp(int num) {
            int index = 0;
            for (int i = 0; i < HP_NUM; i++) {
                index = i >= num ? 1 : 0;
                hpImages[i].setDrawable(new TextureRegionDrawable(Assets.music[index]));
            }
        }
    }
        /**
         * A timer bar that keeps its own position and size, set through setPos and its
         * two-argument setBounds, instead of the actor's. The constructor records the full fill
         * width from the fill region before act starts narrowing it.
         */
        public class ProgressSepBar extends Actor{
            TextureRegion kuang = new TextureRegion(Assets.music[0]);
            TextureRegion jindutiao = new TextureRegion(Assets.music[1]);
            float x;
            float y;
            float width;
            float height;
            float sepProgress;
            float larProgress;

            public ProgressSepBar(){
                setBounds(jindutiao.getRegionWidth(),jindutiao.getRegionHeight());
            }

            @Override
            public void draw(Batch batch, float parentAlpha) {
                batch.draw(kuang, x, y,kuang.getRegionWidth(), kuang.getRegionHeight());
                batch.draw(jindutiao, x+3,y+5,jindutiao.getRegionWidth(), jindutiao.getRegionHeight());
            }

            @Override
            public void act(float delta){
                if(!mGameState.isGamePause)
                super.act(delta);
                if(mGameState.isBossShow&&!mGameState.isFinished&&!mGameState.isGamePause&&
                        !mGameState.isIceFlag&&lar_num<currentBossLarTime.length) {
                    // Each act call adds 1/(time*60), so phase k fills after time*60 calls
                    // regardless of delta, e.g. a time of 5 gives 300 calls.
                    larProgress +=1.f/(currentBossLarTime[lar_num]*60);
                    // A full bar stays clamped at 1 until the game state is ready to emit; then
                    // the phase fires and the counter advances. After the last phase the bar stays
                    // full, and the length check stops any further phases.
                    if (larProgress >= 1){
                        larProgress=1;
                        if(mGameState.isReadyForEmmit()) {
                            mGameState.isRunFly = true;
                            mGameScreen.bossLarImpl();
                            lar_num++;
                            if (lar_num < currentBossLarTime.length) larProgress = 0;
                        }
                    }
                }
                // The sep timer ignores isBossShow and keeps repeating: every
                // currentBossSepTime*60 calls it resets to 0 and calls bossSepImpl.
                if(!mGameState.isFinished&&!mGameState.isGamePause&&
                        !mGameState.isIceFlag){
                    sepProgress +=1.f/(currentBossSepTime*60);
                    if(sepProgress>=1) {
                        sepProgress = 0;
                        mGameScreen.bossSepImpl();
                    }
                }
                // Only the sep progress is drawn, by cutting the fill region to that fraction of
                // the full width; the lar progress is not shown.
                jindutiao.setRegionWidth((int)(width*sepProgress));
            }

            public void setPos(float fx, float fy){
                x=fx;
                y=fy;
            }

            public void setBounds(float w, float h){
                width=w;
                height=h;
            }
        }

}
