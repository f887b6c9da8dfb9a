/*
 * Holds the game's static tables and shared state. The text tables are scripted dialogue groups,
 * speaker names, chapter titles and help strings. frameData holds sprite animations, each frame a
 * run of (sprite index, x, y) triples. loadImages fills the shared images array with the PNG
 * resources picked by the current stage value, and clears some slots when stages 4 and 5 begin.
 * computeBounds and buildFrameIndices both walk frameData and build parallel tables of the same
 * group and animation shape: a five-value box per frame and a play order per animation. Everything
 * is static, so one copy is shared; the derived tables stay null until their builder runs, and
 * loadImages needs images allocated first.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Final and holding only static members, so nothing here depends on an instance and every reader
 * sees the same tables and counters.
 */
public final class GameData {

	/**
	 * Chooses which image set loadImages loads or clears; values 0 through 6 each match a block
	 * there, and any other value only triggers the one-time load of slots 0, 1 and 11.
	 */
	public static int stage = 0;
	public static int phase = 0;
	public static int line = 0;
  /**
   * Must be allocated before loadImages runs, with at least 12 slots because slots 0 to 11 are
   * written; slot 0 doubles as the flag that the shared images are already loaded.
   */
  public static Image[] images;
  public static String[][] scripts = new String[][]{
    new String[]{// 0
    "s(6-0)@0p1",
    "s(6-0)@1p1",
    "s(6-0)@8p1",
    "s(6-0)@2p0",
    "s(6-0)@3p0",
    "s(6-0)@9p0",
    "s(6-1)@4p1",
    "s(6-1)@10p1",
    "s(6-1)@5p0",
    "s(6-1)@11p0",
    "s(6-1)@6p1",
    "s(6-1)@12p1",
    "s(6-1)@7p0",
    },
    new String[]{// 1
      "s(0-1)@0p0",
      "s(0-1)@9p0",
      "s(0-1)@1p1",
      "s(0-1)@10p1",
      "s(0-1)@2p1",
      "s(0-1)@11p1",
      "s(0-1)@3p1",
      "s(0-1)@12p1",
      "s(6-0)@4p1",
      "s(6-0)@13p1",
      "s(6-0)@5p0",
      "s(6-0)@14p0",
      "s(6-1)@6p0",
      "s(6-1)@7p1",
      "s(6-1)@15p1",
      "s(6-1)@8p1",
      "s(6-1)@16p1",
    },
	  new String[]{
	    },
	  new String[]{// 3
      "s(0-1)@0p1",
      "s(0-1)@6p1",
      "s(0-1)@1p1",
      "s(0-1)@7p1",
      "s(0-1)@2p1",
      "s(0-1)@8p1",
      "s(0-1)@3p1",
      "s(0-1)@9p1",
      "s(0-1)@4p1",
      "s(0-1)@10p1",
      "s(0-1)@5p0",
	    },
	  new String[]{// 4
      "s(4-1)@0p3",
      "s(4-1)@4p3",
      "s(4-1)@1p3",
      "s(4-1)@5p3",
      "s(4-1)@2p0",
      "s(4-1)@6p0",
      "s(4-1)@3p3",
      "s(4-1)@7p3",
	    },
	  new String[]{// 5
      "s(1-1)@0p0",
      "s(1-1)@8p0",
      "s(1-1)@1p4",
      "s(1-1)@9p4",
      "s(1-1)@2p4",
      "s(1-1)@10p4",
      "s(1-1)@11p4",
      "s(1-1)@3p0",
      "s(1-1)@4p4",
      "s(1-1)@12p4",
      "s(1-1)@13p4",
      "s(1-1)@5p4",
      "s(1-1)@6p0",
      "s(1-1)@14p0",
      "s(1-1)@7p0",
      "s(1-1)@15p0",
	    },
	  new String[]{
	    },
    };
  public static int speaker = 0;
  /**
   * Five names, positions 0 to 4, each ending in a colon so a line of text can follow it directly.
   */
  public static String[] speakerNames = {
    "泰山妹:",
    "亲人胖:",
    "喷火胖:",
    "骑士:",
    "BOSS:",
    };
  /**
   * Seven groups aligned by position with scripts. Each string is a short fragment rather than
   * a whole line. The group sizes are 13, 17, 0, 11, 8, 16 and 0, the same as the scripts
   * groups, so the two tables must be edited together to keep the counts equal.
   */
  public static String[][] dialogues = {
    new String[]{
    "你是泰山的女儿？",
    "看我怎么收拾你这个野",
    "可恶！你叫谁野猴子？",
    "你们这些强盗来猩猩岛",
    "都是梅丽老大，她，她",
    "教训爸爸？为什么梅丽",
    "我只是个小角色，只知",
    "啊？啊！别跑……",
    "猴子！",
    "究竟什么目的？",
    "让我们来教训泰…泰山…",
    "老大要这么做，快说？",
    "道这么多，放过我吧…",
},new String[]{// 1
	 "一会儿不见，能喷火了",
	 "小妹妹，你刚把姐姐的",
	 "要知道人不可以嚣张的。",
   "就让我的手下们帮帮你",
	 "小妹妹很有本事嘛！",
	 "谁是你妹妹，告诉我谁",
	 "你输了！告诉我！",
	 "错，错，错，我从来没",
	 "有本事就跟我上船来海",
	 "？！厉害厉害……",
	 "孪生妹妹打的好惨！",
   "猩猩的教育果然不行！",
   "的忙吧，哼哼哼",
   "让姐姐见识见识",
   "是梅丽？",
   "有答应过你什么哦！",
   "贼湾吧！哼哼哼"
 },new String[]{// 2
  },new String[]{// 3
   "小妹妹你确实很厉害！",
   "海贼湾是回不去了，",
   "梅丽老大都是为了克里",
   "至于和你父亲发生了什",
   "保重！以后我们不会再",
   "谢谢你，保重",
	 "梅丽老大更是狠角色！",
	 "我就告诉你你想知道的",
	 "顿，她钟爱一生的男人",
	 "么，我也不清楚。",
	 "见了！"
   },new String[]{// 4
   "你就是泰山妹！速度车",
	 "有趣,不愧是人猿泰山",
   "你认得我爸爸？告诉我",
   "哦！想知道就打倒我直",
	 "轮战竟然没有难倒你！",
	 "的孩子！",
   "梅丽为什么要对付他？",
	 "接去问梅丽老大吧！"
   },new String[]{// 5
	 "你就是梅丽！为什",
   "称呼我梅丽老大！听说",
   "很有胆量啊！",
	 "回答我的问题！！！",
	 "可~恶~人猿泰山夺走",
   "你又要来毁了我嘛？",
   "等，等一下，好像是你",
   "总之，告诉我泰山爸爸",
   "么要这样对我的爸爸？",
   "你在不停的打听我！",
   "就让我告诉你什么是海",
   "贼湾的恐惧！",
   "了我的克里顿，",
   "你，泰山妹！",
   "先来捣乱猩猩岛的",
   "究竟和你有什么仇恨？"
	    },new String[]{
	    },
    };
  /**
   * Six titles, one fewer than the seven groups in scripts and dialogues.
   */
  public static String[] chapterTitles = {"第二关：海滩反击战", "第三关：船上姐妹“抱”", "第四关：船上姐妹“喷”","第五关：踏上海贼湾", "第六关：遭遇梅丽","第七关：原来如此"};
  public static int gateTicks = 0;
  /**
   * Nine strings, each ending in a space; the first three start with a speaker name and colon, and
   * the remaining six describe keys and controls.
   */
  public static String[] helpTexts = {"祭司：YOU这么弱！哼哼……我们走！ ","阿布：哪里走，快把我们家小狼崽还来！ ","大棍：哈哈，就让我来会会你！看棍！ ", "上下左右键行走 ","确定键 5键攻击 ", "左右软键可以暂停游戏. ", "7 9键发动前突 ", "当MP达到最大值时可按* #发动必杀 ", "无视小狼们垂死的呼唤，你就留在原地无限的试炼吧！ "};
	public static int helpIndex = 0;
  /**
   * Filled by computeBounds and null until then; hitBoxes[g][a] holds five shorts per frame of
   * frameData[g][a], so frame f's box starts at f * 5.
   */
  public static short[][][] hitBoxes;
  /**
   * Added to every sprite index in frameData, but only while frameData is built. Static fields
   * initialize in textual order, so the table captures the 0 held here, and later assignments do
   * not shift it. frameData is indexed by group, then animation, then frame. Every frame listed
   * has a length that is a multiple of 3, and an empty frame has no triples. A frame may repeat a
   * sprite, as group 10 does, and triples keep their written order. With the offset at 0, the
   * largest sprite index used is 125.
   */
  public static short baseOffset = 0;
  // Each frame is a list of (sprite index, x, y) triples
  public static short[][][][] frameData = {
    // 0
    new short[][][] {
      new short[][] {
        new short[] {(short)(23 + baseOffset), 0, 0, (short)(10 + baseOffset), 0, 0},
      },
      new short[][] {
        new short[] {(short)(0 + baseOffset), 0, -11, (short)(23 + baseOffset), 0, 5},
        new short[] {(short)(0 + baseOffset), 0, -11, (short)(23 + baseOffset), 0, 5},
        new short[] {(short)(23 + baseOffset), 0, 0, (short)(2 + baseOffset), 0, -3},
        new short[] {(short)(1 + baseOffset), 0, -11, (short)(23 + baseOffset), 0, 0},
        new short[] {(short)(1 + baseOffset), 0, -11, (short)(23 + baseOffset), 0, 0},
        new short[] {(short)(23 + baseOffset), 0, 0, (short)(2 + baseOffset), 0, -3},
      },
      new short[][] {
        new short[] {(short)(23 + baseOffset), 0, 0, (short)(4 + baseOffset), 0, 0, (short)(14 + baseOffset), 9, -18},
        new short[] {(short)(23 + baseOffset), 0, 0, (short)(4 + baseOffset), 0, 0, (short)(16 + baseOffset), -12, -12},
        new short[] {(short)(23 + baseOffset), 0, 0, (short)(4 + baseOffset), 0, 0},
      },
      new short[][] {
        new short[] {(short)(23 + baseOffset), 0, 0, (short)(7 + baseOffset), 18, 0},
        new short[] {(short)(23 + baseOffset), 0, 0, (short)(8 + baseOffset), 13, -1},
        new short[] {(short)(23 + baseOffset), 0, 0, (short)(7 + baseOffset), 18, 0},
        new short[] {(short)(23 + baseOffset), 0, 0, (short)(8 + baseOffset), 13, -1},
        new short[] {(short)(23 + baseOffset), 0, 0, (short)(10 + baseOffset), 0, 0},
        new short[] {(short)(23 + baseOffset), 0, 0, (short)(6 + baseOffset), 2, -8, (short)(13 + baseOffset), 12, -29},
        new short[] {(short)(23 + baseOffset), 0, 0, (short)(6 + baseOffset), 3, -9},
      },
      new short[][] {
        new short[] {(short)(23 + baseOffset), 0, 5, (short)(11 + baseOffset), 0, 0, (short)(19 + baseOffset), -34, 15},
        new short[] {(short)(21 + baseOffset), -1, -14, (short)(23 + baseOffset), 1, 5, (short)(11 + baseOffset), 0, 0, (short)(18 + baseOffset), 0, 1},
        new short[] {(short)(23 + baseOffset), 0, 5, (short)(11 + baseOffset), 0, 0, (short)(17 + baseOffset), 0, 1, (short)(22 + baseOffset), 29, 15},
        new short[] {(short)(23 + baseOffset), 0, 5, (short)(11 + baseOffset), 0, 0, (short)(18 + baseOffset), 0, 1, (short)(20 + baseOffset), 0, 19},
        new short[] {(short)(23 + baseOffset), 0, 5, (short)(11 + baseOffset), 0, 0, (short)(19 + baseOffset), -24, 5},
        new short[] {(short)(21 + baseOffset), -1, -4, (short)(23 + baseOffset), 1, 5, (short)(11 + baseOffset), 0, 0, (short)(18 + baseOffset), 0, 1},
        new short[] {(short)(23 + baseOffset), 0, 5, (short)(11 + baseOffset), 0, 0, (short)(17 + baseOffset), 0, 1, (short)(22 + baseOffset), 19, 5},
        new short[] {(short)(23 + baseOffset), 0, 5, (short)(11 + baseOffset), 0, 0, (short)(18 + baseOffset), 0, 1, (short)(20 + baseOffset), 0, 9},
      },
      new short[][] {
        new short[] {(short)(23 + baseOffset), 0, 0, (short)(5 + baseOffset), 0, -3},
        new short[] {(short)(23 + baseOffset), 0, 0, (short)(9 + baseOffset), 0, -3},
      },
      new short[][] {
        new short[] {(short)(23 + baseOffset), 0, 5, (short)(3 + baseOffset), 0, 0},
        new short[] {(short)(3 + baseOffset), 0, 0, (short)(23 + baseOffset), 0, 5, (short)(15 + baseOffset), 6, -32},
      },
      new short[][] {
        new short[] {(short)(23 + baseOffset), 0, 0, (short)(12 + baseOffset), 0, 0},
        new short[] {},
        new short[] {(short)(23 + baseOffset), 0, 0, (short)(12 + baseOffset), 0, 0},
        new short[] {},
      },
    },
    // 1
    new short[][][] {
      new short[][] {
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(24 + baseOffset), 0, -3},
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(24 + baseOffset), 0, -3},
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(29 + baseOffset), 3, -3},
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(29 + baseOffset), 3, -3},
      },
      new short[][] {
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(25 + baseOffset), -1, -3},
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(26 + baseOffset), 0, -3},
      },
      new short[][] {
        new short[] {(short)(30 + baseOffset), 3, -22},
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(28 + baseOffset), 4, -3},
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(31 + baseOffset), -18, -3},
      },
      new short[][] {
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(27 + baseOffset), 14, -3},
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(27 + baseOffset), 13, -3, (short)(33 + baseOffset), -1, -16},
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(27 + baseOffset), 12, -3, (short)(34 + baseOffset), 4, -31},
      },
      new short[][] {
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(32 + baseOffset), -13, -13, (short)(35 + baseOffset), 6, -3},
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(32 + baseOffset), -12, -14, (short)(36 + baseOffset), 6, -5},
      },
      new short[][] {
        new short[] {(short)(38 + baseOffset), 15, 0},
      },
    },
    // 2
    new short[][][] {
      new short[][] {
        new short[] {(short)(50 + baseOffset), 0, -44, (short)(37 + baseOffset), 0, 0, (short)(40 + baseOffset), 0, -3},
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(50 + baseOffset), 0, -43, (short)(39 + baseOffset), 0, -3},
      },
      new short[][] {
        new short[] {(short)(50 + baseOffset), 0, -44, (short)(37 + baseOffset), 0, 0, (short)(40 + baseOffset), 0, -3},
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(50 + baseOffset), 0, -43, (short)(39 + baseOffset), 0, -3},
      },
      new short[][] {
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(50 + baseOffset), 9, -40, (short)(46 + baseOffset), 5, -3},
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(44 + baseOffset), -6, -3},
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(41 + baseOffset), -1, -3},
      },
      new short[][] {
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(43 + baseOffset), 7, -3},
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(42 + baseOffset), -7, -3},
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(43 + baseOffset), 7, -3, (short)(33 + baseOffset), -3, -16},
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(42 + baseOffset), -7, -3, (short)(34 + baseOffset), 5, -8},
      },
      new short[][] {
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(45 + baseOffset), 4, -3},
        new short[] {},
      },
      new short[][] {
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(45 + baseOffset), 4, -3},
      },
    },
    // 3
    new short[][][] {
      new short[][] {
        new short[] {(short)(47 + baseOffset), 0, -3},
        new short[] {(short)(48 + baseOffset), 0, -4},
        new short[] {(short)(49 + baseOffset), -1, -2},
      },
    },
    // 4
    new short[][][] {
      new short[][] {
        new short[] {(short)(65 + baseOffset), 0, 5, (short)(52 + baseOffset), 0, 0},
      },
      new short[][] {
        new short[] {(short)(65 + baseOffset), 0, 5, (short)(55 + baseOffset), 2, 0},
        new short[] {(short)(65 + baseOffset), 0, 5, (short)(55 + baseOffset), 2, 0},
        new short[] {(short)(65 + baseOffset), 0, 5, (short)(58 + baseOffset), 0, 0},
        new short[] {(short)(65 + baseOffset), 0, 5, (short)(51 + baseOffset), 0, 0},
        new short[] {(short)(65 + baseOffset), 0, 5, (short)(51 + baseOffset), 0, 0},
        new short[] {(short)(65 + baseOffset), 0, 5, (short)(58 + baseOffset), 0, 0},
      },
      new short[][] {
        new short[] {(short)(65 + baseOffset), 0, 5, (short)(61 + baseOffset), -14, 0},
        new short[] {(short)(65 + baseOffset), 0, 5, (short)(57 + baseOffset), -1, 0},
      },
      new short[][] {
        new short[] {(short)(56 + baseOffset), 5, -5, (short)(69 + baseOffset), 11, -17},
        new short[] {(short)(56 + baseOffset), 8, -3},
        new short[] {(short)(56 + baseOffset), 7, -2, (short)(74 + baseOffset), -10, -31},
      },
      new short[][] {
        new short[] {(short)(56 + baseOffset), 8, -3},
        new short[] {},
      },
      new short[][] {
        new short[] {(short)(56 + baseOffset), 5, -5, (short)(69 + baseOffset), 11, -17},
        new short[] {(short)(56 + baseOffset), 8, -3},
        new short[] {(short)(56 + baseOffset), 7, -2, (short)(74 + baseOffset), -10, -31},
      },
      new short[][] {
        new short[] {(short)(65 + baseOffset), 0, 5, (short)(52 + baseOffset), 0, 0},
        new short[] {(short)(65 + baseOffset), 0, 5, (short)(59 + baseOffset), -2, 0, (short)(63 + baseOffset), 27, -55},
        new short[] {(short)(65 + baseOffset), 0, 5, (short)(60 + baseOffset), -2, 0, (short)(64 + baseOffset), 28, -55},
        new short[] {(short)(65 + baseOffset), 0, 5, (short)(59 + baseOffset), -2, 0, (short)(62 + baseOffset), 28, -55},
        new short[] {(short)(65 + baseOffset), 0, 5, (short)(54 + baseOffset), 0, 0},
      },
    },
    // 5
    new short[][][] {
      new short[][] {
        new short[] {(short)(71 + baseOffset), 0, 3, (short)(72 + baseOffset), 0, 0},
        new short[] {(short)(71 + baseOffset), 0, 3, (short)(66 + baseOffset), 0, 0},
        new short[] {(short)(71 + baseOffset), 0, 3, (short)(68 + baseOffset), 0, 0},
        new short[] {(short)(71 + baseOffset), 0, 3, (short)(66 + baseOffset), 0, 0},
      },
    },
    // 6
    new short[][][] {
      new short[][] {
        new short[] {(short)(75 + baseOffset), 0, 3, (short)(73 + baseOffset), 0, 0},
        new short[] {(short)(75 + baseOffset), 0, 3, (short)(70 + baseOffset), 0, 0},
        new short[] {(short)(75 + baseOffset), 0, 3, (short)(67 + baseOffset), 0, 0},
      },
    },
    // 7
    new short[][][] {
      new short[][] {
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(82 + baseOffset), 0, -3},
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(82 + baseOffset), 0, -3, (short)(93 + baseOffset), -5, -47},
      },
      new short[][] {
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(84 + baseOffset), -1, -3},
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(83 + baseOffset), -1, -3},
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(85 + baseOffset), 0, -3},
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(83 + baseOffset), -1, -3},
      },
      new short[][] {
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(77 + baseOffset), -6, -3, (short)(96 + baseOffset), -21, -36, (short)(97 + baseOffset), -28, -56, (short)(98 + baseOffset), -12, -72},
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(77 + baseOffset), -6, -3, (short)(97 + baseOffset), -28, -45, (short)(98 + baseOffset), -21, -65},
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(77 + baseOffset), -6, -3, (short)(98 + baseOffset), -15, -75},
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(77 + baseOffset), -6, -3},
      },
      new short[][] {
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(87 + baseOffset), 3, -3, (short)(103 + baseOffset), -9, -14},
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(87 + baseOffset), 1, -3, (short)(104 + baseOffset), -6, -31},
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(87 + baseOffset), 1, -3},
      },
      new short[][] {
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(83 + baseOffset), -1, -3, (short)(92 + baseOffset), -2, -47, (short)(91 + baseOffset), 9, -49},
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(84 + baseOffset), -1, -3, (short)(92 + baseOffset), -2, -48, (short)(91 + baseOffset), 9, -50},
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(83 + baseOffset), -1, -3, (short)(92 + baseOffset), -2, -47, (short)(91 + baseOffset), 9, -49},
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(85 + baseOffset), 0, -3, (short)(92 + baseOffset), -1, -48, (short)(91 + baseOffset), 10, -50},
      },
      new short[][] {
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(78 + baseOffset), 7, 0},
      },
      new short[][] {
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(76 + baseOffset), 0, -4},
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(81 + baseOffset), 0, -3},
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(80 + baseOffset), 0, -3},
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(79 + baseOffset), 0, -3},
      },
    },
    // 8
    new short[][][] {
      new short[][] {
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(82 + baseOffset), -1, -4, (short)(94 + baseOffset), 6, -52},
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(82 + baseOffset), -1, -4, (short)(94 + baseOffset), 6, -52, (short)(93 + baseOffset), -6, -48},
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(82 + baseOffset), -1, -4, (short)(94 + baseOffset), 6, -52},
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(82 + baseOffset), -1, -4, (short)(94 + baseOffset), 6, -52, (short)(93 + baseOffset), -6, -48},
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(82 + baseOffset), -1, -4, (short)(94 + baseOffset), 6, -52},
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(82 + baseOffset), -1, -4, (short)(94 + baseOffset), 6, -52, (short)(93 + baseOffset), -6, -48},
      },
      new short[][] {
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(84 + baseOffset), -1, -3, (short)(94 + baseOffset), 7, -52},
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(83 + baseOffset), 0, -3, (short)(94 + baseOffset), 8, -51},
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(85 + baseOffset), 0, -3, (short)(94 + baseOffset), 9, -52},
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(83 + baseOffset), 0, -3, (short)(94 + baseOffset), 8, -51},
      },
      new short[][] {
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(86 + baseOffset), 0, -4, (short)(94 + baseOffset), 4, -48},
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(86 + baseOffset), 0, -4, (short)(94 + baseOffset), 4, -48, (short)(99 + baseOffset), -67, -16},
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(86 + baseOffset), 0, -4, (short)(94 + baseOffset), 4, -48, (short)(90 + baseOffset), -76, -17},
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(86 + baseOffset), 0, -4, (short)(94 + baseOffset), 4, -48, (short)(88 + baseOffset), -84, -18},
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(86 + baseOffset), 0, -4, (short)(94 + baseOffset), 4, -48, (short)(102 + baseOffset), -85, -16},
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(86 + baseOffset), 0, -4, (short)(94 + baseOffset), 4, -48, (short)(101 + baseOffset), -87, -14},
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(86 + baseOffset), 0, -4, (short)(94 + baseOffset), 4, -48, (short)(100 + baseOffset), -82, -15},
      },
      new short[][] {
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(87 + baseOffset), 0, -3, (short)(95 + baseOffset), -5, -52, (short)(103 + baseOffset), -9, -16},
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(87 + baseOffset), 1, -3, (short)(95 + baseOffset), -3, -52, (short)(104 + baseOffset), -11, -32},
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(87 + baseOffset), 1, -3, (short)(95 + baseOffset), -3, -52},
      },
      new short[][] {
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(83 + baseOffset), -1, -3, (short)(92 + baseOffset), -2, -47, (short)(91 + baseOffset), 9, -49},
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(84 + baseOffset), -1, -3, (short)(92 + baseOffset), -2, -48, (short)(91 + baseOffset), 9, -50},
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(83 + baseOffset), -1, -3, (short)(92 + baseOffset), -2, -47, (short)(91 + baseOffset), 9, -49},
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(85 + baseOffset), 0, -3, (short)(92 + baseOffset), -1, -48, (short)(91 + baseOffset), 10, -50},
      },
      new short[][] {
        new short[] {(short)(89 + baseOffset), 0, 0, (short)(78 + baseOffset), 7, 0},
      },
    },
    // 9
    new short[][][] {
      new short[][] {
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(109 + baseOffset), 8, -3},
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(109 + baseOffset), 8, -3, (short)(116 + baseOffset), -9, -49},
      },
      new short[][] {
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(108 + baseOffset), 1, -3, (short)(116 + baseOffset), -14, -50},
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(108 + baseOffset), 1, -3, (short)(116 + baseOffset), -14, -50},
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(110 + baseOffset), 2, -3, (short)(116 + baseOffset), -10, -50},
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(109 + baseOffset), 8, -3, (short)(116 + baseOffset), -9, -49},
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(109 + baseOffset), 8, -3, (short)(116 + baseOffset), -9, -49},
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(111 + baseOffset), -2, -3, (short)(116 + baseOffset), -18, -51},
      },
      new short[][] {
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(106 + baseOffset), -4, -3},
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(105 + baseOffset), 0, -3},
      },
      new short[][] {
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(113 + baseOffset), 9, -3, (short)(112 + baseOffset), 0, -36},
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(113 + baseOffset), 8, -3, (short)(112 + baseOffset), 0, -36, (short)(33 + baseOffset), -1, -27},
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(113 + baseOffset), 11, -3, (short)(112 + baseOffset), 2, -36, (short)(34 + baseOffset), -8, -29},
      },
      new short[][] {
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(108 + baseOffset), 1, -3, (short)(117 + baseOffset), -16, -67},
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(110 + baseOffset), 2, -3, (short)(119 + baseOffset), -4, -57},
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(109 + baseOffset), 8, -3, (short)(117 + baseOffset), -10, -64},
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(111 + baseOffset), -2, -3, (short)(118 + baseOffset), -13, -61},
      },
      new short[][] {
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(113 + baseOffset), 9, -3, (short)(112 + baseOffset), 0, -36},
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(113 + baseOffset), 9, -3, (short)(112 + baseOffset), 0, -36},
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(113 + baseOffset), 9, -3, (short)(112 + baseOffset), 0, -36},
      },
      new short[][] {
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(108 + baseOffset), 1, -3, (short)(116 + baseOffset), -14, -50},
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(108 + baseOffset), 1, -3, (short)(116 + baseOffset), -14, -50},
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(110 + baseOffset), 2, -3, (short)(116 + baseOffset), -10, -50},
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(109 + baseOffset), 8, -3, (short)(116 + baseOffset), -9, -49},
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(109 + baseOffset), 8, -3, (short)(116 + baseOffset), -9, -49},
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(111 + baseOffset), -2, -3, (short)(116 + baseOffset), -18, -51},
      },
    },
    // 10
    new short[][][] {
      new short[][] {
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(109 + baseOffset), 8, -3, (short)(114 + baseOffset), 3, -30},
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(109 + baseOffset), 8, -3, (short)(116 + baseOffset), -9, -49, (short)(114 + baseOffset), 3, -30},
      },
      new short[][] {
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(108 + baseOffset), 1, -3, (short)(116 + baseOffset), -14, -50, (short)(114 + baseOffset), -2, -31},
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(108 + baseOffset), 1, -3, (short)(116 + baseOffset), -14, -50, (short)(114 + baseOffset), -2, -31},
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(110 + baseOffset), 2, -3, (short)(116 + baseOffset), -10, -50, (short)(114 + baseOffset), 1, -33},
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(109 + baseOffset), 8, -3, (short)(116 + baseOffset), -9, -49, (short)(114 + baseOffset), 3, -30},
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(109 + baseOffset), 8, -3, (short)(116 + baseOffset), -9, -49, (short)(114 + baseOffset), 3, -30},
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(111 + baseOffset), -2, -3, (short)(116 + baseOffset), -18, -51, (short)(114 + baseOffset), -6, -32},
      },
      new short[][] {
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(105 + baseOffset), 0, -3, (short)(114 + baseOffset), -4, -19},
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(106 + baseOffset), -4, -3, (short)(114 + baseOffset), -7, -19},
      },
      new short[][] {
        new short[] {(short)(115 + baseOffset), 36, -36, (short)(37 + baseOffset), 0, 0, (short)(113 + baseOffset), 9, -3, (short)(112 + baseOffset), 0, -36},
        new short[] {(short)(115 + baseOffset), 35, -36, (short)(37 + baseOffset), 0, 0, (short)(113 + baseOffset), 8, -3, (short)(112 + baseOffset), 0, -36, (short)(33 + baseOffset), -1, -27, (short)(33 + baseOffset), 37, -37},
        new short[] {(short)(115 + baseOffset), 38, -36, (short)(37 + baseOffset), 0, 0, (short)(113 + baseOffset), 11, -3, (short)(112 + baseOffset), 2, -36, (short)(34 + baseOffset), 40, -28, (short)(34 + baseOffset), -8, -29},
      },
      new short[][] {
        new short[] {},
      },
      new short[][] {
        new short[] {(short)(115 + baseOffset), 36, -36, (short)(37 + baseOffset), 0, 0, (short)(113 + baseOffset), 9, -3, (short)(112 + baseOffset), 0, -36},
      },
      new short[][] {
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(105 + baseOffset), 0, -3, (short)(114 + baseOffset), -4, -19},
        new short[] {(short)(37 + baseOffset), 0, 0, (short)(106 + baseOffset), -4, -3, (short)(114 + baseOffset), -7, -19},
      },
    },
    // 11
    new short[][][] {
      new short[][] {
        new short[] {(short)(120 + baseOffset), 0, 0},
        new short[] {(short)(121 + baseOffset), 0, 0},
        new short[] {(short)(122 + baseOffset), 0, 0},
      },
      new short[][] {
        new short[] {(short)(120 + baseOffset), 0, 0},
        new short[] {(short)(121 + baseOffset), 0, 0},
        new short[] {(short)(122 + baseOffset), 0, 0},
      },
      new short[][] {
        new short[] {(short)(120 + baseOffset), 0, 0},
        new short[] {(short)(121 + baseOffset), 0, 0},
        new short[] {(short)(122 + baseOffset), 0, 0},
      },
      new short[][] {
        new short[] {(short)(120 + baseOffset), 0, 0},
        new short[] {(short)(121 + baseOffset), 0, 0},
        new short[] {(short)(122 + baseOffset), 0, 0},
      },
      new short[][] {
        new short[] {(short)(120 + baseOffset), 0, 0},
        new short[] {(short)(121 + baseOffset), 0, 0},
        new short[] {(short)(122 + baseOffset), 0, 0},
      },
      new short[][] {
        new short[] {(short)(120 + baseOffset), 0, 0},
        new short[] {(short)(121 + baseOffset), 0, 0},
        new short[] {(short)(122 + baseOffset), 0, 0},
      },
      new short[][] {
        new short[] {(short)(123 + baseOffset), 0, 0},
        new short[] {(short)(124 + baseOffset), 0, 0},
        new short[] {(short)(125 + baseOffset), 0, 0},
      },
    },
  };
  /**
   * Filled by buildFrameIndices with the same group and animation shape as frameData, one byte per
   * frame; null until then.
   */
  public static byte[][][] frameIndices;

  /**
   * Loads images into fixed slots from resources with Image.createImage, picking the set by stage.
   * The guard on slot 0 loads slots 0, 1 and 11 only once, but each stage block reloads its slots
   * on every call, even if they are already filled. Stages 4 and 5 clear slots 5, 8 and 9, which
   * stages 0 to 3 fill, so moving up to those stages drops the images.
   */
  public static final void loadImages() {
	  // A non-null slot 0 is taken to mean slots 1 and 11 are loaded too, since all three share
	  // one try block. If slot 1 or 11 throws after slot 0 succeeds, later calls skip this block
	  // and those slots stay null.
	  if (GameData.images[0] == null) {
	    try {
        GameData.images[0] = Image.createImage("/01.png");
        // Each gc call follows a decode, asking the VM to reclaim memory from replaced or cleared
        // images before the next image is allocated.
        System.gc();
        GameData.images[1] = Image.createImage("/02.png");
        System.gc();
        GameData.images[11] = Image.createImage("/12.png");
        System.gc();
	    } catch (IOException ex) {
	    }
	  }
	  // Stages 0 and 1 share one set. An IOException anywhere in a try block ends that block, so
	  // slots after the failing one keep their previous contents.
	  if (GameData.stage == 0 || GameData.stage == 1) {
	    try {
        GameData.images[2] = Image.createImage("/03.png");
        System.gc();
        GameData.images[3] = Image.createImage("/04.png");
        System.gc();
        GameData.images[4] = Image.createImage("/05.png");
        System.gc();
        GameData.images[5] = Image.createImage("/06.png");
        System.gc();
        GameData.images[8] = Image.createImage("/09.png");
        System.gc();
        GameData.images[9] = Image.createImage("/10.png");
        System.gc();
	    } catch (IOException ex) {
	    }
	  }
	  // Stages 2 and 3 reload only slots 8 and 9, and leave slots 2 to 5 as an earlier call set
	  // them.
	  if (GameData.stage == 2 || GameData.stage == 3) {
	    try {
        GameData.images[8] = Image.createImage("/09.png");
        System.gc();
        GameData.images[9] = Image.createImage("/10.png");
        System.gc();
	    } catch (IOException ex) {
	    }
	  }
	  // Stage 4 swaps sets: slots 5, 8 and 9 are cleared and slots 6, 7 and 10 loaded. Slot 4 is
	  // neither loaded nor cleared here, so it keeps whatever stage 0 or 1 put there.
	  if (GameData.stage == 4) {
	    try {
        GameData.images[2] = Image.createImage("/03.png");
        System.gc();
        GameData.images[3] = Image.createImage("/04.png");
        System.gc();
        // Dropping the array's reference is what lets the old image be collected by the gc request
        // that follows.
        GameData.images[5] = null;
        System.gc();
        GameData.images[6] = Image.createImage("/07.png");
        System.gc();
        GameData.images[7] = Image.createImage("/08.png");
        System.gc();
        GameData.images[8] = null;
        System.gc();
        GameData.images[9] = null;
        System.gc();
        GameData.images[10] = Image.createImage("/11.png");
        System.gc();
	    } catch (IOException ex) {
	    }
	  }	
	  // Stage 5 loads and clears the same slots as stage 4, so entering it straight from stage 4
	  // reloads identical images.
	  if (GameData.stage == 5) {
	    try {
          GameData.images[2] = Image.createImage("/03.png");
          System.gc();
          GameData.images[3] = Image.createImage("/04.png");
          GameData.images[5] = null;
          System.gc();
          GameData.images[6] = Image.createImage("/07.png");
          System.gc();
          GameData.images[7] = Image.createImage("/08.png");
          System.gc();
          GameData.images[8] = null;
          System.gc();
          GameData.images[9] = null;
          System.gc();
          GameData.images[10] = Image.createImage("/11.png");
          System.gc();
	    } catch (IOException ex) {
	    }	
	  }
	  // Stage 6 only reloads slots 6 and 7 and clears nothing, so slots 2, 3 and 10 keep what
	  // stage 4 or 5 loaded.
	  if (GameData.stage == 6) {
          try {
              GameData.images[6] = Image.createImage("/07.png");
              System.gc();
              GameData.images[7] = Image.createImage("/08.png");
              System.gc();
          } catch (IOException ex) {
          }
        }
	}
	  
  // Bounding box per frame: left, top, width, height, right
  public static final void computeBounds() {
	  // Reallocates hitBoxes on every call with the same group and animation shape as frameData.
	  // Reads SpriteUtil.spriteData, which must have a row for each sprite index used, with width
	  // at position 3 and height at position 4. Each part is treated as centred horizontally on
	  // its x and standing on its y, so a frame's box is the union of those rectangles.
	  hitBoxes = new short[frameData.length][][];
	  for (int j = 0; j < frameData.length; j++) {
	    hitBoxes[j] = new short[frameData[j].length][];
	    for (int k = 0; k < frameData[j].length; k++) {
	      // Five shorts per frame, in the order given by the comment above the method, so the
	      // array length is the frame count times 5.
	      hitBoxes[j][k] = new short[frameData[j][k].length * 5];
	      // l indexes both the frame in frameData and its five-value block in hitBoxes.
	      for (int l = 0; l < frameData[j][k].length; l++) {
	        // The extremes start at plus and minus 100 and only move when a part passes them. A
	        // frame with no triples keeps them: left 100, top 100, width -200, height -200, right
	        // -100.
	        int mini = 100;
	        int maxi = -100;
	        int minj = 100;
	        short maxj = -100;
	        // Walks the triples in order; integer division ignores any trailing values that do not
	        // form a whole triple.
	        for (int m = 0; m < frameData[j][k][l].length / 3; ++m) {
	          short index = frameData[j][k][l][m * 3 + 0];
	          int pi = frameData[j][k][l][m * 3 + 1];
	          short pj = frameData[j][k][l][m * 3 + 2];
	          // The halves below truncate, so an odd width loses a unit: a width of 15 gives w / 2
	          // = 7 on each side and a box 14 wide.
	          short w = SpriteUtil.spriteData[index][3];
	          short h = SpriteUtil.spriteData[index][4];
	          // transforms 4..7 are rotated by 90 degrees, so width and height swap
	          if (SpriteUtil.spriteData[index].length == 6 && (SpriteUtil.spriteData[index][5] == Sprite.TRANS_ROT90 || SpriteUtil.spriteData[index][5] == Sprite.TRANS_ROT270 || SpriteUtil.spriteData[index][5] == Sprite.TRANS_MIRROR_ROT90 || SpriteUtil.spriteData[index][5] == Sprite.TRANS_MIRROR_ROT270)) {
	            short temp = w;
	            w = h;
	            h = temp;
	          }
	          // Group 0 has its x offsets negated before bounding, so its boxes are measured
	          // mirrored. For a part at x = 9 with width 20, this gives left -19 and right 1
	          // instead of -1 and 19.
	          if(j == 0){
	            pi = 0 - pi;
	          }
	          // Left is the smallest pi - w / 2 over all parts and right the largest pi + w / 2;
	          // the parts need not touch, so the box can span gaps between them.
	          if (mini > pi - w / 2) {
	            mini = pi - w / 2;
	          }
	          if (maxi < pi + w / 2) {
	            maxi = pi + w / 2;
	          }
	          // The y offset marks the bottom of a part, so its top is pj - h: a part at y = -3
	          // with height 40 spans -43 to -3, and the box's bottom is the largest y.
	          if (minj > pj - h) {
	            minj = pj - h;
	          }
	          if (maxj < pj) {
	            maxj = pj;
	          }
	        }
	        // Width and height come from the extremes. Right is stored too and always equals left
	        // plus width, so a reader need not add them.
	        hitBoxes[j][k][l * 5 + 0] = (short)mini;
	        hitBoxes[j][k][l * 5 + 1] = (short)minj;
	        hitBoxes[j][k][l * 5 + 2] = (short)(maxi - mini);
	        hitBoxes[j][k][l * 5 + 3] = (short)(maxj - minj);
	        hitBoxes[j][k][l * 5 + 4] = (short)maxi;
	      }
	    }
	  }
	}
	/**
	 * Reallocates frameIndices on each call in the same shape as frameData down to the animation
	 * level. Entry k of each animation is set to k, so frames follow the order they are listed in.
	 * The byte cast wraps above 127, and no animation here comes near that, since the longest has
	 * 7 frames.
	 */
	public static final void buildFrameIndices() {
          frameIndices = new byte[frameData.length][][];
          for (int i = 0; i < frameData.length; i++) {
              frameIndices[i] = new byte[frameData[i].length][];
              for (int j = 0; j < frameData[i].length; j++) {
                  frameIndices[i][j] = new byte[frameData[i][j].length];
                  for (int k = 0; k < frameIndices[i][j].length; k++) {
                      frameIndices[i][j][k] = (byte)k;
                  }
              }
          }
        }
}
