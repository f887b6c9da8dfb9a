/*
 * Runs the player character for one tick at a time: it turns key codes into action states, plays
 * and finishes their animations, applies movement, and resolves attacks against the enemies in
 * `world`. `setState` picks the animation sequence and restarts its frame cursor, `nextFrame`
 * walks `GameData.frameIndices`, and `checkHits` builds a hit box from `GameData.hitBoxes` to test
 * against each enemy. `updateScene` runs inside `update` before the state switch. It clamps the
 * position, fires string-encoded scripts from `GameData.scripts`, and steps a per-stage phase
 * machine that raises `scrollLimit` and spawns enemies. Progress is shared through the static
 * `GameData` fields `stage`, `phase`, `line`, `speaker` and `gateTicks`, and screen changes go
 * through `GameMIDlet.canvas.setState`. `reset` must run before the first `update` so that `kind`,
 * the position and the script flags are set.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class Player2 {
    public byte kind; // 角色的种类
    public GameScene world;//游戏场景的实例 
    public int posX, posY; // 角色的位置 
    public int frameWidth, frameHeight; // 图象的大小 
    public int hitX, hitY; // “打击块”的坐标 
    public int hitWidth, hitHeight; // “打击块”的大小 
    public int health; // 生命值 
    public int energy; // 能量值 
    public boolean facingLeft; // 是否朝左 
    public int sequence; // 当前的动画序列编号 
    public int frame; // 当前的帧编号 
    public byte state; // 当前的动作状态 
    /**
     * setState sets this true for states 7, 8, 11, 12 and 13, and false for 0, 1, 2, 3 and 5.
     */
    public boolean active = false;
    public int waitTicks = 0; // 用作计时器，以决定在何时允许进入下一个状态 
    public int comboCount; // 连击的计数器 
    public int comboTimer = 0; // 连击的计时器 
    public int hitStreak = 0; // 被击中的计数器 
    public int streakTimer = 0; // 被击中的计时器
    /**
     * Cursor into GameData.frameIndices[kind][sequence]; setState zeroes it and nextFrame advances
     * and wraps it.
     */
    public int stepIndex;
    /**
     * Each phase trigger in updateScene raises it to the current posX, and while phase 0 enemies
     * remain, posX is pinned to it.
     */
    public int scrollLimit = 240; // 最远可以走到的地方（使用场景的位置来表示）
    public int baseSpeed = 1;
    public int speedMultiplier = 1;
    public int hitCount = 0; // 一次攻击中累计的击中次数 
    public boolean attacking = false; // 是否正在攻击 
    /**
     * Indexed in step with GameData.scripts[stage], so a stage may have at most 20 specs; an
     * entry of 1 means that one-shot script already fired.
     */
    public int[] scriptDone = new int[20]; // 记录剧情触发的执行状态 

    public Player2(GameScene scene) {
        this.world = scene;
    }

    //初始化玩家角色
    public final void reset() {
        // Restores the starting values of a new game; kind must be set before loadFrameData, which
        // indexes hitBoxes[kind].
        scrollLimit = 240;
        health = 150;
        energy = 0;
        kind = 0;
        facingLeft = false;
        posX = 25;
        posY = 230;
        // If the stage -1 guard in setState applies, state keeps its previous value and only the
        // frame cursor is reset.
        setState((byte) 0);
        loadFrameData();
        // Clearing every flag lets one-shot scripts fire again after a restart.
        for (int i = 0; i < scriptDone.length; ++i) {
            scriptDone[i] = 0;
        }
    }

    //更新角色的逻辑
    public final void update() {
        // 更新能量值 
        if (energy < 100) {
            // Energy climbs one point per tick up to 100; the GAME_A special needs more than 50 and
            // costs 50, so from 0 it becomes usable after 51 ticks.
            energy++;
        }
        // 生命值耗尽 
        if (health < 1) {
            // Once health drops below 1, the canvas goes to state 15 and this tick skips scene,
            // counter and animation updates.
            GameMIDlet.canvas.setState((byte) 15);
            return;
        }
        // 场景中剧情相关的更新，如触发剧情等 
        updateScene();
        // 维护连击计数器 
        if (comboCount > 0) {
            // checkHits zeroes comboTimer on every landed hit, so the combo resets after 11 ticks
            // without a hit.
            comboTimer++;
            if (comboTimer > 10) {
                comboTimer = 0;
                comboCount = 0;
            }
        }
        // 维护被击中计数器 
        if (hitStreak > 0) {
            // setState(7) increments hitStreak and zeroes streakTimer, so each hit restarts the
            // 11-tick window.
            streakTimer++;
            if (streakTimer > 10) {
                hitStreak = 0;
                streakTimer = 0;
            }
            // The third hit inside the window forces knockdown state 8; setState(8) zeroes
            // hitStreak, so this fires only once per streak.
            if (hitStreak > 2) {
                setState((byte) 8);
            }
        }
        // 根据角色的状态值，执行相应的动作 
        switch (state) {
            case 0:
                nextFrame(-1);//不转到其他状态
                break;
            case 1:
                nextFrame(-1);
                // Walks 7 pixels along the facing direction; move also refreshes frameWidth and
                // frameHeight.
                move(7, 0);
                break;
            case 2:
                nextFrame(-1);
                // States 2 and 3 both pass yOffset 7; move subtracts it only in state 2, so 2 goes
                // up and 3 goes down, and the next updateScene clamps posY to 230..320.
                move(0, 7);
                break;
            case 3:
                nextFrame(-1);
                move(0, 7);
                break;
            case 5:
                nextFrame(-1);
                // The hit test runs on every tick of the attack state, not once per swing.
                checkHits();
                break;
            case 7:
                nextFrame(-1);
                // frame holds the value read from frameIndices, so the action ends when that value
                // equals the last index of frameData[kind][sequence].
                if (frame == GameData.frameData[kind][sequence].length - 1) {
                    this.setState((byte) 0);
                    return;
                }
                break;
            case 8:
                nextFrame(-1);

                if (facingLeft) {
                    // Knockback moves the player 6 pixels per tick away from the facing direction
                    // until the animation ends.
                    posX += 6;
                } else {
                    posX -= 6;
                }

                if (frame == GameData.frameData[kind][sequence].length - 1) {
                    this.setState((byte) 0);
                    return;
                }
                break;
            case 9:
                // State 9 plays no animation; waitTicks reaches 16 on its sixteenth tick, which
                // switches to state 10.
                waitTicks++;
                if (waitTicks > 15) {
                    waitTicks = 0;
                    setState((byte) 10);
                    return;
                }
                break;
            case 10:
                // State 10 repeats this every tick it remains the current state.
                world.levelComplete = false;
                GameMIDlet.canvas.setState((byte) 4);
                break;
            case 11:
                nextFrame(-1);
                // hitType -1 clears any hit kind that checkHits recorded before the special
                // started.
                world.hitType = -1;
                for (int i = 0; i < world.enemies.length; ++i) {
                    // Every tick whose frame value is 2 applies this, so a sequence that shows
                    // frame 2 on several steps hits each enemy more than once; an enemy with
                    // health 25 drops to 5.
                    if (frame == 2 && world.enemies[i].health >= 1) {
                        world.enemies[i].setState(6);
                        world.enemies[i].health -= 20;
                    }
                }
                if (frame == GameData.frameData[kind][sequence].length - 1) {
                    this.setState((byte) 0);
                    return;
                }
                break;
            case 12:
                nextFrame(-1);
                if (frame == GameData.frameData[kind][sequence].length - 1) {
                    this.setState((byte) 0);
                    return;
                }
                break;
            case 13:
                nextFrame(-1);
                if (frame == GameData.frameData[kind][sequence].length - 1) {
                    this.setState((byte) 0);
                    return;
                }
                break;
        }
    }

    // 绘制角色 
    public final void render(Graphics g) {
        // The flip flag is the inverse of facingLeft.
        SpriteUtil.drawFrame(g, kind, sequence, frame, posX, posY, !facingLeft);
    }


    public final void onKey(int key) {
        // Every key press clears the attack flag and the per-attack hit count, even a key that
        // maps to no action.
        attacking = false;
        hitCount = 0;
        if (key == Canvas.LEFT) {
            // LEFT and RIGHT set facing and walk; UP and DOWN move vertically without changing
            // facing.
            this.facingLeft = true;
            this.setState((byte) 1);
        } else if (key == Canvas.RIGHT) {
            this.facingLeft = false;
            this.setState((byte) 1);
        } else if (key == Canvas.UP) {
            this.setState((byte) 2);
        } else if (key == Canvas.DOWN) {
            this.setState((byte) 3);
        } else if (key == Canvas.FIRE) {
            attacking = true;
            this.setState((byte) 5);
        } else if (key == Canvas.GAME_A) {
            // setState runs before energy is spent, so when its stage -1 guard returns early, the
            // 50 energy is still deducted.
            if (this.energy > 50) {
                this.setState((byte) 11);
                this.energy -= 50;
            }
        }
    }

    //执行动作完成后的处理，OnKeyRollback()
    public final void finishAction() {
        // Only the held-input states 1, 2, 3 and 5 return to idle on key release; knockback and
        // the other one-shot states finish by themselves in update.
        switch (state) {
            case 1:
                setState((byte) 0);
                break;

            case 2:
                setState((byte) 0);
                break;
            case 3:
                setState((byte) 0);
                break;
            case 5:
                setState((byte) 0);
                break;
        }
    }

    public final void setState(byte state) {
        // The cursor is reset before the guard, so a blocked change still restarts the current
        // sequence from frame 0.
        stepIndex = 0;
        frame = 0;
        // When stage is -1 and gateTicks is below 140, sequence, active and state are all
        // left unchanged.
        if (GameData.stage == -1 && GameData.gateTicks < 140) {
            return;
        }
        switch (state) {
            case 0:
                sequence = 0;
                active = false;
                break;
            case 1:
                sequence = 1;
                active = false;
                break;
            case 2:
                sequence = 1;
                active = false;
                break;
            case 3:
                sequence = 1;
                active = false;
                break;
            case 5:
                sequence = 3;
                active = false;
                break;
            case 7:
                sequence = 2;
                active = true;
                // Feeds the three-hit knockdown rule in update.
                hitStreak++;
                streakTimer = 0;
                break;
            case 8:
                active = true;
                sequence = 2;
                hitStreak = 0;
                streakTimer = 0;
                break;
            case 11:
                sequence = 4;
                active = true;
                break;
            case 12:
                sequence = 5;
                active = true;
                break;
            case 13:
                sequence = 6;
                active = true;
                break;
        }
        // Values with no case, such as 9 and 10, are still stored and keep the previous sequence.
        this.state = state;
    }

    // nextState 为 -1 时循环播放当前序列，不转到其他状态
    private void nextFrame(int nextState) {
        // Past the end of the sequence, a nextState of 0 or more jumps to that state, -1 wraps to
        // step 0, and any other negative value freezes the current frame; every caller passes -1.
        if (stepIndex >= GameData.frameIndices[this.kind][this.sequence].length) {
            if (nextState >= 0) {
                stepIndex = 0;
                frame = GameData.frameIndices[this.kind][this.sequence][stepIndex];
                setState((byte) nextState);
                return;
            }
            if (nextState != -1) {
                return;
            }
            stepIndex = 0;
        }
        // With a four-entry sequence, calls one to four show steps 0 to 3 and the fifth call wraps
        // back to step 0.
        frame = GameData.frameIndices[this.kind][this.sequence][stepIndex];
        stepIndex++;
    }

    public final void move(int xOffset, int yOffset) {
        // Dimensions are reloaded before each step so that they match kind.
        loadFrameData();
        if (!facingLeft) {
            posX += xOffset;
        } else {
            posX -= xOffset;
        }
        // A positive yOffset moves up only in state 2; in every other state it moves down.
        if (state == 2) {
            posY -= yOffset;
        } else {
            posY += yOffset;
        }
    }

    // 检查场景中剧情相关的更新 
    public final void updateScene() {
        // Keeps the player inside the 230..320 walking band and at or right of x 0; the only
        // right-hand limit is the phase 0 clamp to scrollLimit below.
        if (posY > 320) {
            posY = 320;
        }
        if (posY < 230) {
            posY = 230;
        }
        if (posX < 0) {
            posX = 0;
        }
        // Scripts are checked first; when one fires, the canvas goes to state 7 and phase logic
        // and scrolling are skipped for this tick.
        if (runScripts()) {
            GameMIDlet.canvas.setState((byte) 7);
            return;
        }

        // 在每个场景中每遇到一个触发条件，就会更新scrollLimit的值，但phase也会增加 
        // 这样phase就能和触发条件配套了，也就能方便地指定新的敌人组别了 
        if (GameData.stage == 0) {
            // 在第0个剧情时，要求全部敌人都打完才能继续往前走 
            if (GameData.phase == 0 && !world.canAdvance(240 + scrollLimit - Scenery.viewSize)) {
                if (posX > scrollLimit) {
                    posX = scrollLimit;
                }
                return;
            }

            // A phase fires when posX passes scrollLimit by more than 100 and stays below
            // Scenery.scroll + viewSize + 10; with scrollLimit 240, posX 341 fires it and the next
            // phase needs posX above 441.
            if (posX > scrollLimit + 100 && GameData.phase == 0 && Scenery.scroll + Scenery.viewSize - posX > -10) {
                scrollLimit = posX;
                GameData.phase = 1;
                // Spawn positions are offsets from scrollLimit - Scenery.viewSize, so the new
                // enemies appear relative to the limit just set.
                world.enemies[2].spawn((short) (scrollLimit + 10 - Scenery.viewSize), (short) (200 + 30), (short) 0, (short) 150, (short) (240 + scrollLimit - Scenery.viewSize + 35), (short) (scrollLimit - Scenery.viewSize - 35));
            }
            // Because scrollLimit has just become posX, the next test fails in the same tick, so
            // at most one phase advances per update.
            if (posX > scrollLimit + 100 && GameData.phase == 1 && Scenery.scroll + Scenery.viewSize - posX > -10) {
                scrollLimit = posX;
                GameData.phase = 2;
                world.enemies[1].spawn((short) (scrollLimit + 10 - Scenery.viewSize), (short) (250 + 30), (short) 0, (short) 150, (short) (240 + scrollLimit - Scenery.viewSize + 35), (short) (scrollLimit - Scenery.viewSize - 35));
                world.enemies[0].spawn((short) (scrollLimit + 220 - Scenery.viewSize), (short) (200 + 30), (short) 0, (short) 150, (short) (240 + scrollLimit - Scenery.viewSize + 35), (short) (scrollLimit - Scenery.viewSize - 35));
            }
            if (posX > scrollLimit + 100 && GameData.phase == 2 && Scenery.scroll + Scenery.viewSize - posX > -10) {
                scrollLimit = posX;
                GameData.phase = 3;
                world.enemies[2].spawn((short) (scrollLimit + 220 - Scenery.viewSize), (short) (230 + 30), (short) 0, (short) 150, (short) (240 + scrollLimit - Scenery.viewSize + 35), (short) (scrollLimit - Scenery.viewSize - 35));
                world.enemies[3].spawn((short) (scrollLimit + 10 - Scenery.viewSize), (short) (270 + 30), (short) 0, (short) 150, (short) (240 + scrollLimit - Scenery.viewSize + 35), (short) (scrollLimit - Scenery.viewSize - 35));
            }
            if (posX > scrollLimit + 100 && GameData.phase == 3 && Scenery.scroll + Scenery.viewSize - posX > -10) {
                scrollLimit = posX;
                GameData.phase = 4;
                world.enemies[0].spawn((short) (scrollLimit + 220 - Scenery.viewSize), (short) (230 + 30), (short) 0, (short) 150, (short) (240 + scrollLimit - Scenery.viewSize + 35), (short) (scrollLimit - Scenery.viewSize - 35));
                world.enemies[2].spawn((short) (scrollLimit + 10 - Scenery.viewSize), (short) (270 + 30), (short) 0, (short) 150, (short) (240 + scrollLimit - Scenery.viewSize + 35), (short) (scrollLimit - Scenery.viewSize - 35));
            }
            if (posX > scrollLimit + 100 && GameData.phase == 4 && Scenery.scroll + Scenery.viewSize - posX > -10) {
                scrollLimit = posX;
                GameData.phase = 5;
                world.enemies[0].spawn((short) (scrollLimit + 220 - Scenery.viewSize), (short) (230 + 30), (short) 0, (short) 150, (short) (240 + scrollLimit - Scenery.viewSize + 35), (short) (scrollLimit - Scenery.viewSize - 35));
                world.enemies[1].spawn((short) (scrollLimit + 10 - Scenery.viewSize), (short) (230 + 30), (short) 0, (short) 150, (short) (240 + scrollLimit - Scenery.viewSize + 35), (short) (scrollLimit - Scenery.viewSize - 35));
                world.enemies[2].spawn((short) (scrollLimit + 10 - Scenery.viewSize), (short) (270 + 30), (short) 0, (short) 150, (short) (240 + scrollLimit - Scenery.viewSize + 35), (short) (scrollLimit - Scenery.viewSize - 35));
            }
            if (posX > scrollLimit + 100 && GameData.phase == 5 && Scenery.scroll + Scenery.viewSize - posX > -10) {
                scrollLimit = posX;
                GameData.phase = 6;
                System.out.println(GameData.line + "yyyyyyyy");
                // The last wave uses the longer spawn overload with three extra arguments.
                world.enemies[4].spawn((short) (scrollLimit + 220 - Scenery.viewSize), (short) (230 + 30), (short) 0, (short) 150, (short) (240 + scrollLimit - Scenery.viewSize + 35), (short) (scrollLimit - Scenery.viewSize - 35), (short) 6, (short) 4, (short) 60);
            }

            // The level ends only when isAtEnd holds and every phase of this stage has fired.
            if (!world.isAtEnd(240 + scrollLimit - Scenery.viewSize)) {
                return;
            }

            if (GameData.phase == 6) {
                GameMIDlet.canvas.setState((byte) 6);
                world.levelComplete = true;
                // The second canvas call replaces state 6 with state 11 whenever fullVersion is not
                // 1, so the full version is offered until it is bought.
                if (GameMIDlet.fullVersion != 1) {
                    GameMIDlet.canvas.setState((byte) 11);
                }
                return;
            }
        }
        // Stage 1 follows the same six-phase pattern, with different enemy slots and no
        // full-version check at the end.
        if (GameData.stage == 1) {
            // 在第0个剧情时，要求全部敌人都打完才能继续往前走 
            if (GameData.phase == 0 && !world.canAdvance(240 + scrollLimit - Scenery.viewSize)) {
                if (posX > scrollLimit) {
                    posX = scrollLimit;
                }
                return;
            }

            if (posX > scrollLimit + 100 && GameData.phase == 0 && Scenery.scroll + Scenery.viewSize - posX > -10) {
                scrollLimit = posX;
                GameData.phase = 1;
                world.enemies[3].spawn((short) (scrollLimit + 10 - Scenery.viewSize), (short) (200 + 30), (short) 0, (short) 150, (short) (240 + scrollLimit - Scenery.viewSize + 35), (short) (scrollLimit - Scenery.viewSize - 35));
                world.enemies[4].spawn((short) (scrollLimit + 220 - Scenery.viewSize), (short) (200 + 30), (short) 0, (short) 150, (short) (240 + scrollLimit - Scenery.viewSize + 35), (short) (scrollLimit - Scenery.viewSize - 35));
                world.enemies[5].spawn((short) (scrollLimit + 10 - Scenery.viewSize), (short) (250 + 30), (short) 0, (short) 150, (short) (240 + scrollLimit - Scenery.viewSize + 35), (short) (scrollLimit - Scenery.viewSize - 35));
            }
            if (posX > scrollLimit + 100 && GameData.phase == 1 && Scenery.scroll + Scenery.viewSize - posX > -10) {
                scrollLimit = posX;
                GameData.phase = 2;
                world.enemies[3].spawn((short) (scrollLimit + 10 - Scenery.viewSize), (short) (200 + 30), (short) 0, (short) 150, (short) (240 + scrollLimit - Scenery.viewSize + 35), (short) (scrollLimit - Scenery.viewSize - 35));
                world.enemies[6].spawn((short) (scrollLimit + 200 - Scenery.viewSize), (short) (200 + 30), (short) 0, (short) 150, (short) (240 + scrollLimit - Scenery.viewSize + 35), (short) (scrollLimit - Scenery.viewSize - 35));
                world.enemies[7].spawn((short) (scrollLimit + 10 - Scenery.viewSize), (short) (250 + 30), (short) 0, (short) 150, (short) (240 + scrollLimit - Scenery.viewSize + 35), (short) (scrollLimit - Scenery.viewSize - 35));
            }
            if (posX > scrollLimit + 100 && GameData.phase == 2 && Scenery.scroll + Scenery.viewSize - posX > -10) {
                scrollLimit = posX;
                GameData.phase = 3;
                world.enemies[6].spawn((short) (scrollLimit + 10 - Scenery.viewSize), (short) (200 + 30), (short) 0, (short) 150, (short) (240 + scrollLimit - Scenery.viewSize + 35), (short) (scrollLimit - Scenery.viewSize - 35));
                world.enemies[7].spawn((short) (scrollLimit + 220 - Scenery.viewSize), (short) (200 + 30), (short) 0, (short) 150, (short) (240 + scrollLimit - Scenery.viewSize + 35), (short) (scrollLimit - Scenery.viewSize - 35));
                world.enemies[8].spawn((short) (scrollLimit + 10 - Scenery.viewSize), (short) (250 + 30), (short) 0, (short) 150, (short) (240 + scrollLimit - Scenery.viewSize + 35), (short) (scrollLimit - Scenery.viewSize - 35));
            }
            if (posX > scrollLimit + 100 && GameData.phase == 3 && Scenery.scroll + Scenery.viewSize - posX > -10) {
                scrollLimit = posX;
                GameData.phase = 4;
                world.enemies[1].spawn((short) (scrollLimit + 10 - Scenery.viewSize), (short) (200 + 30), (short) 0, (short) 150, (short) (240 + scrollLimit - Scenery.viewSize + 35), (short) (scrollLimit - Scenery.viewSize - 35));
                world.enemies[2].spawn((short) (scrollLimit + 220 - Scenery.viewSize), (short) (200 + 30), (short) 0, (short) 150, (short) (240 + scrollLimit - Scenery.viewSize + 35), (short) (scrollLimit - Scenery.viewSize - 35));
            }
            if (posX > scrollLimit + 100 && GameData.phase == 4 && Scenery.scroll + Scenery.viewSize - posX > -10) {
                scrollLimit = posX;
                GameData.phase = 5;
                world.enemies[6].spawn((short) (scrollLimit + 10 - Scenery.viewSize), (short) (200 + 30), (short) 0, (short) 150, (short) (240 + scrollLimit - Scenery.viewSize + 35), (short) (scrollLimit - Scenery.viewSize - 35), (short) 4, (short) 5, (short) 60);
            }
            if (posX > scrollLimit + 100 && GameData.phase == 5 && Scenery.scroll + Scenery.viewSize - posX > -10) {
                scrollLimit = posX;
                GameData.phase = 6;
                // The final spawn passes a health argument of 450 and the eleven-argument
                // overload.
                world.enemies[0].spawn((short) (scrollLimit + 10 - Scenery.viewSize), (short) (200 + 30), (short) 1, (short) 450, (short) (240 + scrollLimit - Scenery.viewSize + 35), (short) (scrollLimit - Scenery.viewSize - 35), (short) 4, (short) 4, (short) 60, (short) 3, (short) 8);
            }
            if (!world.isAtEnd(240 + scrollLimit - Scenery.viewSize)) {
                return;
            }
            if (GameData.phase == 6) {
                GameMIDlet.canvas.setState((byte) 6);
                world.levelComplete = true;
                return;
            }
        }
        if (GameData.stage == 2) {
            // 在第0个剧情时，要求全部敌人都打完才能继续往前走 
            if (GameData.phase == 0 && !world.canAdvance(240 + scrollLimit - Scenery.viewSize)) {
                if (posX > scrollLimit) {
                    posX = scrollLimit;
                }
                return;
            }
            if (GameData.phase == 0) {
                GameMIDlet.canvas.setState((byte) 6);
                world.levelComplete = true;
                return;
            }
        }
        // Stage 3 completes as soon as the phase 0 gate opens, with the usual canAdvance argument.
        if (GameData.stage == 3) {
            // 在第0个剧情时，要求全部敌人都打完才能继续往前走 
            if (GameData.phase == 0 && !world.canAdvance(240 + scrollLimit - Scenery.viewSize)) {
                if (posX > scrollLimit) {
                    posX = scrollLimit;
                }
                return;
            }
            if (GameData.phase == 0) {
                GameMIDlet.canvas.setState((byte) 6);
                world.levelComplete = true;
                return;
            }
        }
        if (GameData.stage == 4) {
            // 在第0个剧情时，要求全部敌人都打完才能继续往前走 
            if (GameData.phase == 0 && !world.canAdvance(240 + scrollLimit - Scenery.viewSize)) {
                if (posX > scrollLimit) {
                    posX = scrollLimit;
                }
                return;
            }

            // Stage 4 uses four phases and widens the last two spawn arguments from 35 to 45.
            if (posX > scrollLimit + 100 && GameData.phase == 0 && Scenery.scroll + Scenery.viewSize - posX > -10) {
                scrollLimit = posX;
                GameData.phase = 1;
                world.enemies[0].spawn((short) (scrollLimit + 10 - Scenery.viewSize), (short) (200 + 30), (short) 0, (short) 150, (short) (240 + scrollLimit - Scenery.viewSize + 45), (short) (scrollLimit - Scenery.viewSize - 45));
                world.enemies[1].spawn((short) (scrollLimit + 20 - Scenery.viewSize), (short) (250 + 30), (short) 0, (short) 150, (short) (240 + scrollLimit - Scenery.viewSize + 45), (short) (scrollLimit - Scenery.viewSize - 45));
            }
            if (posX > scrollLimit + 100 && GameData.phase == 1 && Scenery.scroll + Scenery.viewSize - posX > -10) {
                scrollLimit = posX;
                GameData.phase = 2;
                world.enemies[0].spawn((short) (scrollLimit + 10 - Scenery.viewSize), (short) (200 + 30), (short) 0, (short) 150, (short) (240 + scrollLimit - Scenery.viewSize + 45), (short) (scrollLimit - Scenery.viewSize - 45), (short) 7, (short) 4, (short) 45, (short) 4, (short) 5);
                world.enemies[1].spawn((short) (scrollLimit + 20 - Scenery.viewSize), (short) (250 + 30), (short) 0, (short) 150, (short) (240 + scrollLimit - Scenery.viewSize + 45), (short) (scrollLimit - Scenery.viewSize - 45), (short) 7, (short) 4, (short) 45, (short) 4, (short) 5);
            }
            if (posX > scrollLimit + 100 && GameData.phase == 2 && Scenery.scroll + Scenery.viewSize - posX > -10) {
                scrollLimit = posX;
                GameData.phase = 3;
                world.enemies[0].spawn((short) (scrollLimit + 10 - Scenery.viewSize), (short) (200 + 30), (short) 0, (short) 150, (short) (240 + scrollLimit - Scenery.viewSize + 45), (short) (scrollLimit - Scenery.viewSize - 45), (short) 10, (short) 6, (short) 65, (short) 4, (short) 5);
                world.enemies[1].spawn((short) (scrollLimit + 20 - Scenery.viewSize), (short) (250 + 30), (short) 0, (short) 150, (short) (240 + scrollLimit - Scenery.viewSize + 45), (short) (scrollLimit - Scenery.viewSize - 45), (short) 10, (short) 6, (short) 65, (short) 4, (short) 5);
            }
            if (posX > scrollLimit + 100 && GameData.phase == 3 && Scenery.scroll + Scenery.viewSize - posX > -10) {
                scrollLimit = posX;
                GameData.phase = 4;
                world.enemies[2].spawn((short) (scrollLimit + 10 - Scenery.viewSize), (short) (200 + 30), (short) 0, (short) 150, (short) (240 + scrollLimit - Scenery.viewSize + 45), (short) (scrollLimit - Scenery.viewSize - 45));
            }

            if (!world.isAtEnd(240 + scrollLimit - Scenery.viewSize)) {
                return;
            }

            if (GameData.phase == 4) {
                GameMIDlet.canvas.setState((byte) 6);
                world.levelComplete = true;
                return;
            }
        }

        if (GameData.stage == 5) {
            // 在第0个剧情时，要求全部敌人都打完才能继续往前走 
            if (GameData.phase == 0 && !world.canAdvance(240 + scrollLimit - Scenery.viewSize)) {
                if (posX > scrollLimit) {
                    posX = scrollLimit;
                }
                return;
            }

            if (posX > scrollLimit + 100 && GameData.phase == 0 && Scenery.scroll + Scenery.viewSize - posX > -10) {
                scrollLimit = posX;
                GameData.phase = 1;
                // The world is locked before the single spawn of this stage.
                world.setLocked(true);
                world.enemies[3].spawn((short) (scrollLimit + 20 - Scenery.viewSize), (short) (250 + 30), (short) 0, (short) 450, (short) (240 + scrollLimit - Scenery.viewSize + 45), (short) (scrollLimit - Scenery.viewSize - 45));
            }
            if (!world.isAtEnd(240 + scrollLimit - Scenery.viewSize)) {
                return;
            }
            if (GameData.phase == 1) {
                GameMIDlet.canvas.setState((byte) 6);
                world.levelComplete = true;
                return;
            }
        }
        // Stage 6 has no phase triggers; everything happens while the phase 0 gate is still
        // closed.
        if (GameData.stage == 6) {
            // 在第0个剧情时，要求全部敌人都打完才能继续往前走 
            if (GameData.phase == 0 && !world.canAdvance(240 + scrollLimit - Scenery.viewSize)) {
                if (posX > scrollLimit) {
                    posX = scrollLimit;
                }
                // gateTicks counts ticks while the gate is closed; setState reads it only
                // when stage is -1.
                GameData.gateTicks++;
                if (world.enemies[0].health > 0) {
                    // Math.abs(nextInt() % 10) gives 0..9, so after 100 ticks each tick has a 5 in
                    // 10 chance to reset the counter and advance enemy 0 to frame 9.
                    if (GameData.gateTicks > 100 && Math.abs(world.random.nextInt() % 10) < 5) {
                        GameData.gateTicks = 0;
                        world.enemies[0].setState(9);
                        return;
                    }
                    // From tick 61 on, and after a failed first roll, there is a 2 in 10 chance of
                    // frame 10 without resetting the counter.
                    if (GameData.gateTicks > 60 && Math.abs(world.random.nextInt() % 10) < 2) {
                        world.enemies[0].setState(10);
                        return;
                    }
                }

                return;
            }
        }

        // The view scrolls only while walking, and only when no stage branch above returned early.
        if (state == 1) {
            world.scenery.scrollTo(posX, facingLeft);
        }
    }

    // 读取图象的数据 
    public final void loadFrameData() {
        // Reads entries 2 and 3 of the first record of sequence 0 for this kind, whatever the
        // current sequence or frame.
        frameWidth = GameData.hitBoxes[kind][0][2];
        frameHeight = GameData.hitBoxes[kind][0][3];
    }

    // 计算“打击块”位置 
    public final void updateHitbox() {
        // Each frame owns five entries: x offset, y offset, width, height, and the x offset used
        // when facing right; frame 3 reads entries 15 to 19.
        try {
            hitWidth = GameData.hitBoxes[kind][sequence][frame * 5 + 2];
            hitHeight = GameData.hitBoxes[kind][sequence][frame * 5 + 3];

            hitX = posX + GameData.hitBoxes[kind][sequence][frame * 5 + 0];
            hitY = posY + GameData.hitBoxes[kind][sequence][frame * 5 + 1];
            if (facingLeft) {
                return;
            }
            // Facing right replaces the x offset with posX minus the fifth entry.
            hitX = posX - GameData.hitBoxes[kind][sequence][frame * 5 + 4];
        } catch (Exception e) {
        }
    }

    // 检查攻击是否击中了敌人 
    public final void checkHits() {
        updateHitbox();

        // Enemies whose outOfPlay is true are skipped; the others get updateSize() called before
        // the hit test.
        for (int i = 0; i < world.enemies.length; ++i) {
            if (world.enemies[i].outOfPlay) {
                continue;
            }
            world.enemies[i].updateSize();
            // Only enemies strictly in front count: facing left needs enemy posX < posX, facing
            // right needs enemy posX > posX, so an enemy at exactly posX is never hit.
            if ((!facingLeft || world.enemies[i].posX >= posX) && (facingLeft || world.enemies[i].posX <= posX)) {
                continue;
            }

            // The enemy box is centred on its posX and extends upward from its posY.
            if (SpriteUtil.overlaps(hitX, hitY, hitWidth, hitHeight,
                    world.enemies[i].posX - (world.enemies[i].width >> 1), world.enemies[i].posY - world.enemies[i].height,
                    world.enemies[i].width, world.enemies[i].height)) {
                // The hit also needs both posY values within 15 pixels, which acts as a depth
                // check.
                if (Math.abs(posY - world.enemies[i].posY) < 15
                        && !world.enemies[i].invulnerable) {
                    // Other groups leave hitType at its previous value.
                    if (world.enemies[i].group == 1) {
                        world.hitType = 0;
                    }
                    if (world.enemies[i].group == 2) {
                        world.hitType = 1;
                    }
                    if (world.enemies[i].group == 4) {
                        world.hitType = 2;
                    }
                    if (world.enemies[i].group == 7) {
                        world.hitType = 3;
                    }
                    if (world.enemies[i].group == 8) {
                        world.hitType = 4;
                    }
                    if (world.enemies[i].group == 9) {
                        world.hitType = 5;
                    }
                    if (world.enemies[i].group == 10) {
                        world.hitType = 6;
                    }
                    world.hitHealth = world.enemies[i].health;
                    // comboCount counts hits 1 to 4; while attacking, the fifth hit within the
                    // combo window calls setState(6) and resets the combo.
                    if (state == 5 && comboCount > 3) {
                        world.enemies[i].setState(6);
                        comboCount = 0;
                        comboTimer = 0;
                        if (attacking) {
                            hitCount++;
                        }
                    } else {
                        world.enemies[i].setState(5);
                        comboTimer = 0;
                        comboCount++;
                        if (attacking) {
                            hitCount++;
                        }
                    }
                    // Each landed hit moves the player 3 pixels forward.
                    if (facingLeft) {
                        posX -= 3;
                    } else {
                        posX += 3;
                    }
                }
            }
        }
    }

    // 检查剧情触发条件 
    public final boolean runScripts() {

        // Specs are re-parsed on every call; unfired ones are read in order and the first that
        // matches fires.
        for (int i = 0; i < GameData.scripts[GameData.stage].length; ++i) {
            String text = GameData.scripts[GameData.stage][i];

            if (scriptDone[i] == 1) {
                continue;
            }

            boolean justOnce = false;
            String condition = null;
            int enemyIndex = -1;

            int line = -1;

            boolean enemyOutOfPlay = false;

            // Markers: a parenthesised condition, 's' for one-shot, 'b' for an enemy index with an
            // optional 'y', '@' for a dialogue line running up to two characters before the end,
            // and 'p' for a speaker running to the end.
            for (int j = 0; j < text.length(); ++j) {
                char c = text.charAt(j);
                if (c == '(') {
                    int open = j;
                    while (text.charAt(j) != ')') {
                        j++;
                    }
                    condition = text.substring(open + 1, j);
                } else if (c == 's') {
                    justOnce = true;
                } else if (c == 'b') {
                    enemyOutOfPlay = text.charAt(j + 1) == 'y';

                    int from = j;
                    j++;
                    while (text.charAt(j + 1) <= '9' && text.charAt(j + 1) >= '0') {
                        j++;
                    }

                    String idStr = text.substring(from + 1, j + 1);
                    enemyIndex = Integer.parseInt(idStr);
                } else if (c == '@') {
                    String lineStr = text.substring(j + 1, text.length() - 2);
                    line = Integer.parseInt(lineStr);

                } else if (c == 'p') {
                    String speakerStr = text.substring(j + 1, text.length());
                    // GameData.speaker is set during parsing, even for a spec that is then skipped.
                    GameData.speaker = Integer.parseInt(speakerStr);
                }
            }

            // When a spec names an enemy, it fires only if that enemy's outOfPlay matches the 'y'
            // flag.
            if (enemyIndex != -1 && world.enemies[enemyIndex].outOfPlay != enemyOutOfPlay) {
                continue;
            }

            // The condition is required and holds at most one '-': "(3-1)" gives {3, 1} and "(2)"
            // gives {2, 0}.
            int start = 0, idx = 0;
            int[] range = new int[2];

            for (int j = 0; j < condition.length(); ++j) {
                char c = condition.charAt(j);

                if (c == '-') {
                    range[idx] = Integer.parseInt(condition.substring(start, j));
                    start = j + 1;
                    ++idx;
                } else if (j == condition.length() - 1) {
                    range[idx] = Integer.parseInt(condition.substring(start, condition.length()));
                }
            }

            // The first number must equal the current phase.
            if (GameData.phase != range[0]) {
                continue;
            }

            // Mode 0 fires immediately and mode 1 waits until canAdvance holds; any other mode
            // never fires.
            if (range[1] == 0) {
                GameData.line = line;
                if (justOnce) {
                    scriptDone[i] = 1;
                }
                // Only one script fires per call; later matching specs wait for the next tick.
                return true;
            } else if (range[1] == 1 && world.canAdvance(240 + scrollLimit - Scenery.viewSize)) {
                GameData.line = line;
                if (justOnce) {
                    scriptDone[i] = 1;
                }
                return true;
            }
        }

        return false;
    }
}
