/*
 * One enemy of GameScene.enemies. spawn puts it in play; each tick update walks it toward the
 * player, attacks when the player is in reach, and plays out the actions that Player2 starts with
 * setState: 5 hit, 6 knocked down, 9 and 10 the stage-6 boss's special attacks. group is its
 * sprite group in GameData.frameData, and outOfPlay is true while it is out of play: not yet
 * spawned, or beaten.
 */
import javax.microedition.lcdui.Graphics;

public final class Enemy {
    private static final int REACH = 40; // 攻击距离
    private static final int HIT_DAMAGE = 10; // 每次被击中减少的生命值
    public GameScene world;
    public int posX, posY; // 位置
    public int width, height; // 当前帧的大小
    public int health; // 生命值
    public int group; // 在 frameData 中的图组
    public boolean outOfPlay = true; // 不在场上（还没出场或已被打败）
    public boolean invulnerable; // 倒地时不会被击中
    public boolean facingLeft; // 是否朝左
    public int state; // 当前的动作：0 站立, 1 行走, 3 攻击, 5 被击中, 6 倒地, 9 和 10 必杀
    public int sequence, frame, stepIndex; // 当前的动画序列、帧和播放位置
    public int waitTicks; // 当前动作剩下的时间
    public int cooldown; // 距下一次攻击的时间
    public int minX, maxX; // 活动范围
    public int damage, speed, pause, ySpeed, pushBack; // 攻击力、行走速度、攻击间隔、上下速度、后退距离

    public Enemy(GameScene scene) {
        this.world = scene;
    }

    public final void spawn(short x, short y, short state, short health, short maxX, short minX) {
        spawn(x, y, state, health, maxX, minX, (short) 4, (short) 3, (short) 30);
    }

    public final void spawn(short x, short y, short state, short health, short maxX, short minX,
            short damage, short speed, short pause) {
        spawn(x, y, state, health, maxX, minX, damage, speed, pause, (short) 2, (short) 4);
    }

    // 出场：位置、开始的动作、生命值、活动范围，以及攻击力、速度、攻击间隔、上下速度和后退距离
    public final void spawn(short x, short y, short state, short health, short maxX, short minX,
            short damage, short speed, short pause, short ySpeed, short pushBack) {
        posX = x;
        posY = y;
        this.health = health;
        this.maxX = maxX;
        this.minX = minX;
        this.damage = damage;
        this.speed = speed;
        this.pause = pause;
        this.ySpeed = ySpeed;
        this.pushBack = pushBack;
        facingLeft = world.player.posX < x;
        cooldown = 0;
        outOfPlay = false;
        setState(state);
    }

    // 切换动作并从头播放它的动画
    public final void setState(int state) {
        switch (state) {
            case 0:
                sequence = 0;
                break;
            case 1:
                sequence = 1;
                break;
            case 3:
                sequence = 3;
                break;
            case 5:
                sequence = 2;
                break;
            case 6:
                sequence = 4;
                break;
            case 9:
                sequence = 5;
                break;
            case 10:
                sequence = 6;
                break;
        }
        this.state = state;
        stepIndex = 0;
        frame = 0;
        // Knocked down lasts 15 ticks; every other action lasts one run of its animation.
        waitTicks = state == 6 ? 15 : GameData.frameIndices[group][sequence].length;
        invulnerable = state == 6;
        if (state == 5 || state == 6) {
            health -= HIT_DAMAGE;
        }
    }

    public final void update() {
        if (outOfPlay) {
            return;
        }
        nextFrame();
        Player2 player = world.player;
        int dx = player.posX - posX;
        int dy = player.posY - posY;
        // The same depth test as Player2.checkHits: the two posY within 15 pixels.
        boolean inReach = Math.abs(dx) <= REACH && Math.abs(dy) < 15;
        switch (state) {
            case 0:
            case 1:
                facingLeft = dx < 0;
                if (cooldown > 0) {
                    cooldown--;
                }
                if (inReach) {
                    if (cooldown == 0) {
                        setState(3);
                    } else if (state == 1) {
                        setState(0);
                    }
                } else {
                    if (state == 0) {
                        setState(1);
                    }
                    if (Math.abs(dx) > REACH) {
                        posX += dx > 0 ? speed : -speed;
                    }
                    posY += Math.max(-ySpeed, Math.min(ySpeed, dy));
                }
                break;
            default:
                // A hit pushes it back on each tick, a knockdown on its first five.
                if (state == 5 || (state == 6 && waitTicks > 10)) {
                    posX += facingLeft ? pushBack : -pushBack;
                }
                if (--waitTicks > 0) {
                    break;
                }
                if (state == 3 || state == 9 || state == 10) {
                    // An attack lands at the end of its animation if the player is still in reach;
                    // the boss's specials 9 and 10 put the player in states 12 and 13.
                    if (inReach) {
                        player.health -= damage;
                        player.setState((byte) (state == 3 ? 7 : state + 3));
                    }
                    cooldown = pause;
                } else if (health <= 0) {
                    outOfPlay = true; // 被打败，离开场地
                }
                setState(0);
                break;
        }
        if (posX < minX) {
            posX = minX;
        }
        if (posX > maxX) {
            posX = maxX;
        }
    }

    // 更新当前帧的大小
    public final void updateSize() {
        width = GameData.hitBoxes[group][sequence][frame * 5 + 2];
        height = GameData.hitBoxes[group][sequence][frame * 5 + 3];
    }

    private void nextFrame() {
        if (stepIndex >= GameData.frameIndices[group][sequence].length) {
            stepIndex = 0;
        }
        frame = GameData.frameIndices[group][sequence][stepIndex];
        stepIndex++;
    }

    public final void render(Graphics g) {
        SpriteUtil.drawFrame(g, group, sequence, frame, posX, posY, !facingLeft);
    }
}
