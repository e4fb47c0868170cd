import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Game screen for a 16 by 16 tile map holding up to 13 units in co. OnUserInit only looks for
 * ready units among slots 0 to 3.
 *
 * Battle canvas driven by a state/substate pair. co holds the units, map holds the 16x16 grid of
 * unit indices, and bScreen is an off-screen Graphics that the per-state handlers redraw before
 * copying it with flush.
 *
 * Battle animation canvas. Each method below draws one step of an attack, picked by s, and the
 * caller steps s upward. co[].img 0 to 3 choose the hero image sets and 4 to 7 choose the enemy
 * sets.
 *
 * Screen and input state machine: paint draws the current state and may advance it, and keyPressed
 * changes state. Loading is split over states 52 to 58, so each repaint loads one batch and
 * redraws the progress box.
 */
class SamCanvas extends FullCanvas
{
    /**
     * All key handlers compare these raw device key codes with the keyCode passed to keyPressed;
     * the game-action value computed there is handed down, but the handlers shown do not test it.
     */
    private final int KEY_CANCEL = -7;	// Right soft key
    private final int KEY_YES = -6;	// Left soft key
    private final int KEY_SELECT = -5;	// Center soft key -> SELECT
    
    /**
     * Arrow keys as negative device codes; OnMovecurs turns each one into one cell of cursor
     * travel on the 16 by 16 map.
     */
    private final int KEY_UP = -1;
    private final int KEY_LEFT = -3;
    private final int KEY_RIGHT = -4;
    private final int KEY_DOWN = -2;
    
    /**
     * In substate 100 of the player phase keyPressed turns this key into the end-of-turn box
     * (substate 20) before dispatching, and in substate 50 KeyUserInit does the same.
     */
    private final int KEY_HELP =42;//  *
    
	/**
	 * Copy of the Graphics passed to the latest paint. OnUserDoSpecial2 and OnStageEnd write text
	 * through it, so that text lands on the screen and not in the back buffer.
	 */
	private Graphics g1;
    /**
     * recordtime1 and recordtime2 hold the time a splash screen started; the matching recordstatus
     * flag is true while that timer still has to be started.
     */
    private long recordtime1, recordtime2;
    private boolean recordstatus1 = true, recordstatus2 = true;
    
    /**
     * Frame delay chosen by the animation steps: 50, 100 or 200 when a sequence starts and 300 on
     * the hit frame. This class only writes it.
     */
    public int m_time = 200;
    /**
     * True while the current screen waits for a key, false when a handler wants painting to go on
     * by itself. Apart from saving and restoring it around the in-game menu, this class only
     * writes it.
     */
    public boolean sleep = false;
    
    /**
     * Speaker names for DrawMessage, indexed by its who argument; the calls in this class use
     * indices 0 to 4, 8 and 9.
     */
    public static final  String[] name ={
    "卡  姆",
    "威  尔",
    "克瑞卡",
    "勒  那",
    "波尔提",
    "黑法师",
    "黑暗弓手",
    "牛头战士",
    "凯恩",
    "甘哈瑞"
    };
    /**
     * Set when the player picks exit from either menu; this class does not read it.
     */
    public boolean gameout = false;
    private int volume;
    //游戏中的宏定义
    final private int TOTAL_MAP_SIZE_X = 16;//地纹数目
    final private int TOTAL_MAP_SIZE_Y = 16;
    
    /**
     * paint switches on these codes. Unnamed codes fill the gaps: 19 to 21 for logos and the first
     * image loads, 51 for the start menu, 52 to 58 for the loading steps and 60 for the key help
     * page.
     */
    final private int STATE_LOGOENSONY = 111;
    final private int STATE_ENSONY = 18;
    final private int STATE_LOGO = 50;
    final private int STATE_GAME_INIT = 100;
    final private int STATE_STAGE_INIT = 200;
    final private int STATE_USER_INIT = 300;
    final private int STATE_USER_MOVE = 400;
    final private int STATE_USER_DOSOME = 500;
    final private int STATE_USER_DONE = 600;
    final private int STATE_COM_INIT = 1000;
    final private int STATE_COM_MOVE = 1100;
    final private int STATE_COM_DOSOME = 1200;
    final private int STATE_COM_DONE = 1300;
    final private int STATE_STAGE_END = 1500;
    final private int STATE_EVENT = 1600;
    final private int STATE_MENU = 1700;
    
    /**
     * Copies of state, substate and sleep taken when the in-game menu opens; the menu's continue
     * and cancel keys write them back.
     */
    private int oldstate;
    private int oldsubstate;
    private boolean oldsleep;
    private int state;                //游戏当前状态
    private int substate;            //在当前状态内的子状态
    
    //动作菜单
    final private int ICON_WAIT = 1;
    /**
     * The ICON_ values are the choices held in selicon. The player's action ring uses wait, attack
     * and the skill icon; the computer's move logic also picks ICON_SPEC1 and ICON_SPEC2.
     */
    final private int ICON_ATTACK = 2;
    final private int ICON_SPEC = 3;
    final private int ICON_SPEC1 = 4;
    final private int ICON_SPEC2 = 5;
    final private int ICON_SPEC3 = 6;
    // select: 选中的目标; 当前活动角色
    // attack: 当前攻击角色
    private int select,attack,turn,selicon;
    /**
     * savepos: Cell of the unit last found under the cursor, packed as posy << 8 | posx. Cell (3, 5) gives
     * 5 * 256 + 3 = 1283.
     */
    private int centerx,centery,savepos;
    /**
     * Cells drawn per row and rows drawn by DrawMapObject; OnStageInit sets them to 7 and 24.
     */
    private int TILE_NUM_PER_SCREEN_X;
    private int TILE_NUM_PER_SCREEN_Y;
    /**
     * resultx and resulty hold the screen position written by LpToDp.
     */
    // 游标的屏幕横坐标
    // 游标的屏幕纵坐标
    private int resultx,resulty;
    
    /**
     * Created on the first call to Rand and reused after that.
     */
    private Random r;
    /**
     * MIDI player made on the first splay call; DrawStartMenu and DrawGMenu start or stop it
     * according to vsound each time they draw.
     */
    private Player player;
    /**
     * Sound switch toggled from start-menu row 3 or in-game menu row 1; splay does nothing while
     * it is false.
     */
    private boolean vsound;
    int rs=20;
    
    /**
     * Dialogue text read in pairs: DrawMessage shows entries eveid * 2 and eveid * 2 + 1 as its
     * two lines, so event 5 shows entries 10 and 11. Events 1 and 2 are the save and load prompts.
     */
    final private String[] eve_string={
    "出战吗?", "",
    "储存吗?", "",
    "读取进度吗?", "",
    "凯恩团长",      "我们在前面",
    "发现了野狼",     "盗贼团的人",
    "克瑞卡",              "你带人去消灭他们",
    "好的",      "我马上去",
    "凯恩！",     "为什么",
    "不让我",            "带队消灭他们？",
    "团长",                "看来威尔",
    "并不满意",    "由我来",
    "指挥他",       "做战啊!",
    "克瑞卡，你不用",        "理会威尔，如果",
    "战斗中有人不服从",        "你的命令，战斗后你",
    "向我报告我来惩罚他们！", "",
    "是！团长", "", "(真是气", "死我了)",
    
    "我们好象",    "遇到猛虎",
    "佣兵团",  "的人了",    "是卡诺王国",
    "聘请来的吧",    "甘哈瑞",   "你带人去",
    "消灭他们", "吧！", "没问题",
    "我会好好",        "招待他们的", "",
    "这次曹操会",        "亲自率军的",
    "大哥!",              "周围的村民",
    "向我们",    "走过来了","我们只能","放弃他们啊.",
    
    "那不行","要一块儿避难",
    "那好吧", "没别的办法了",
    "就请张飞 ","将军先",
    "挡一挡敌人","的进攻.",
    "好.","这点算什么..","现在是",
    "活捉曹","操的最好","机会了","请务必",
    "抓住曹操","我一定会","抓住他的",
    "关羽将军..","曹操一定会",
    "被关将军","抓住的","千万","不能放","他走.","","我不会","放他走的","如果抓",
    "不到","他按军","法论处.",
    "好","就这样",
    "孔明 你..","",
    "好像",       "我们","太疏","忽了","集结","全军","出战","!!","曹操 ","再次",
    "南下","了.","这怎么","回事啊?",
    
    "按原作","我们","应该和","吴国打仗啊..","肯定是",
    "游戏","制作者没有","好好",
    "读三","国志.","不是的.", "肯定是","有其他","的原因",
    "","网站上","去看","不就知","道了吗?",
    
"" };
    
    
    /**
     * Skill names, three per unit slot. DrawSpecialList shows spe_name[select * 3 + i], so slot 2
     * reads entries 6 to 8 and the twelve entries cover slots 0 to 3.
     */
    private final String[] spe_name={
    
	"一 击",
	"飞 镖",
	"背 刺",
	"电 球",
	"大火球",
	"黑 洞",
	"治疗术",
	"治愈术",
	"青龙斩",
	"突 刺",
	"地裂斩",
	"升龙斩"};


    
    /**
     * gtemp is the row of the three-item menu cursor. Each step moves the cursor 13 pixels.
     *
     * gtemp1 is the row of the yes/no cursor. Each step moves the cursor 15 pixels.
     *
     * gtemp and gtemp1 are reused. In substate 105 gtemp is a choice from 0 to 2, and in
     * OnUserInit it is a unit index. gtemp1 is a two-way choice in substates 120 and 130.
     *
     * Holds the damage of the latest hit. It is drawn as text on every step, so it keeps its value
     * across steps. 临时计数器
     *
     * Holds the level gain of the latest skill hit, always between 1 and 20.
     *
     * gtemp is reused across states as a unit index, an experience amount and a move budget. Each
     * state relies on the value the previous one left.
     */
    private int gtemp,gtemp1,gtemp2,gtemp3,gtemp4;
    /**
     * Unit table of 13 slots. OnStageInit places heroes in slots 0 to 3 with set and enemies in
     * slots 4 to 12 with setAll; map cells store these slot indices.
     */
    private CharObject co[];//人物对象数组
    /**
     * Only posx, posy and exist are used: the cursor cell and whether DrawCursor draws it.
     */
    private CharObject curs;//游标对象
    /**
     * Holds the unit slot on each cell (callers test -1 for empty) and the range marks written by
     * SetRange and read back by GetRangeCheck.
     */
    private Map map;//地图对象
    /**
     * Graphics of bImage, the 176 by 208 back buffer made in state 53. Handlers draw the map and
     * panels here, and flush copies it to the screen.
     */
    private Graphics bScreen;
    private Image bImage;
    /**
     * Eight unit sprites loaded from /00.png to /70.png and indexed by CharObject.img: 0 to 3 for
     * heroes and 4 to 7 for enemies.
     */
    public Image obj_img[];
    /**
     * Battle animation frames, loaded in state 54. The array lengths (7, 16, 18, 20, 1, 4, 5 and 9
     * in declaration order) bound the frame indices the animation methods may use.
     */
    static Image zhugesimple_img[];
    static Image guanyu_img[];
    static Image zhaoyun_img[];
    static Image zhangfei_img[];
    static Image enemycao_img[];
    static Image enemyfa_img[];
    static Image enemygong_img[];
    static Image enemyzhan_img[];
    private Image title_img;
    /**
     * Frame image drawn at the left of the info bar by DrawObjectInfo.
     */
    static Image kuang;
    private Image title_img41;
    private Image title_img42;
    private Image title_img43;
    /**
     * Loaded in the constructor, shown by DrawEnsonyLogo4 and dropped when state 18 is painted.
     */
    Image bbmfLogo = null;
    private Image cur_image;
    private Image cur_image1;
    private Image scr_image;
    /**
     * Six healing frames drawn over the target in substates 760 to 765.
     */
    static Image zhiliao[];
    /**
     * Six ring icons: 0 to 2 are the left, right and top slots, and 3 to 5 are the highlighted
     * versions for attack, skill and wait.
     */
    private Image[] icon_image;
    /**
     * Nine slots, of which 3 and 4 (state 52) and 5 to 7 (state 21) are loaded; DrawMapObject
     * draws 3 on move-range cells and 4 on attack-range cells.
     */
    private Image back_img[];
    static Image backattack_img;
    /**
     * end marks a hero that has acted; lvup rises over a unit that gains a level.
     */
    private Image end,lvup;
    
    /**
     * Graphics from the latest paint, kept so the key handlers can draw or flush outside paint.
     */
    private Graphics m_g;
    /**
     * Screen offset of the back buffer; both are set to 0 in the constructor and not changed, so
     * flush and the translate calls after it work at the origin.
     */
    private int top;
    private int left;
    /**
     * Static reference the constructor sets to the newest canvas.
     */
    public static SamCanvas can;
    /**
     * Row of the in-game menu cursor, moved over 0 to 3 by the keys and drawn 15 px per row.
     */
    private int gmenu;
    
    /**
     * Loads the logo first and only then sets the starting state (the logo splash), chapter 1 and
     * sound on; System.gc runs before the image is created.
     */
    public SamCanvas()
    {
    	try{
            System.gc();
            
            bbmfLogo  = Image.createImage( "/logo.png");
            
            state = STATE_LOGOENSONY;
            substate = 0;
            
            turn=1;
            
            vsound = true;
            volume = 5;
            
    		can = this;
            {top=0;left=0;}
    	}catch(IOException ie){}
    }
    /**
     * Draws with anchor 0, which is top-left, so xp and yp are the image's top-left corner.
     */
    public void CopyImage( Graphics g, int xp , int yp , Image i )
    {
        g.drawImage(i,xp,yp,0);
        
    }
    
    /**
     * Copies the whole back buffer to g at (left, top). Most handlers call this first and then
     * translate g by (left, top), so later drawing uses buffer coordinates.
     */
    private void flush( Graphics g )
    {
        g.drawImage(this.bImage , left,top, 0);
    }
    /**
     * Isometric projection: each +1 in x moves 19 px right and 10 px down, and each +1 in y moves
     * 19 px left and 10 px down. The anchor cell (centerx, centery) lands at (57, 50) plus the
     * offsets; with the view on (5, 5), cell (6, 5) gives p = 1, q = 0, so resultx = 95 - 19 = 76
     * and resulty = 50 + 10 = 60. Changing centerx or centery therefore scrolls the map.
     */
    private void LpToDp( int x , int y , int ofx , int ofy )
    {
        int p,q;
        p = x - centerx;
        q = y - centery;
        resultx = ( ( p + 4 ) * 19 ) - ( ( q + 1 ) * 19 ) + ofx;
        resulty = ( ( p + 4 ) * 10 ) + ( ( q + 1 ) * 10 ) + ofy;
        
    }
    /**
     * Fills the whole canvas size with black in g's current coordinates.
     */
    private void ClearBlack( Graphics g )
    {
        g.setColor(0x000000);
        g.fillRect(0,0,this.getWidth(),this.getHeight());
        
    }
    /**
     * Opens the store without the create flag, so it succeeds only when the store already exists;
     * any failure, not only a missing store, reads as false. The store is closed again at once.
     */
    private boolean LoadCheck()
    {
        boolean result = false;
        try {
            RecordStore rs1 = RecordStore.openRecordStore("samkukji2", false);
            result = true;
            rs1.closeRecordStore();
        } catch (RecordStoreNotFoundException e2){
		    result = false;
	    } catch (Exception e)   {
		    result = false;
	    }
        return result;
    }
    
    /**
     * Builds a ten-byte record: turn and the levels of slots 0 to 3, each as a high byte and then
     * a low byte, the order readShort in Load expects.
     */
    private void Save()
    {
       // Any exception while encoding or storing is dropped, so a failed save leaves no sign on
       // screen.
       try {
            
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream( baos );
            
            // write keeps only the low eight bits of its argument, so turn >> 8 gives the high
            // byte; turn 3 becomes bytes 0 and 3, and level 0x0214 becomes 0x02 and 0x14.
            dos.write( turn >> 8);
            dos.write( turn & 0xFF);
            
            dos.write(co[0].level >> 8);
            dos.write(co[0].level & 0xFF);
            
            dos.write(co[1].level >> 8);
            dos.write(co[1].level & 0xFF);
            
            dos.write(co[2].level >> 8);
            dos.write(co[2].level & 0xFF);
            
            dos.write(co[3].level >> 8);
            dos.write(co[3].level & 0xFF);
            
            byte buf[] = baos.toByteArray();
            
            // An existing store is overwritten at record 1. Otherwise the store is created and the
            // record added; in a new store the first added record gets id 1, which is the id Load
            // reads.
            if ( LoadCheck() == true ){
                RecordStore rs2 = RecordStore.openRecordStore("samkukji2", false);
                rs2.setRecord(1, buf, 0 ,buf.length );
                rs2.closeRecordStore();
            }else{
                RecordStore rs3 = RecordStore.openRecordStore("samkukji2", true);
                rs3.addRecord(buf, 0 ,buf.length );
                rs3.closeRecordStore();
            }
            
            
	    } catch (Exception e)   {
        }
    }
    /**
     * Reads record 1 back in the order Save wrote it. readShort is signed 16-bit, so values up to
     * 32767 round-trip.
     */
    private void Load()
    {
    	
	    try {
	    	
		    RecordStore rs2 = RecordStore.openRecordStore("samkukji2", false);
		    ByteArrayInputStream bais = new ByteArrayInputStream( rs2.getRecord(1));
		    DataInputStream dis = new DataInputStream(bais);
		    
		    turn = dis.readShort();
		    
		    co[0].level = dis.readShort();
		    co[1].level = dis.readShort();
		    co[2].level = dis.readShort();
		    co[3].level = dis.readShort();
            
		    rs2.closeRecordStore();
		    // Success starts the saved chapter at STATE_STAGE_INIT; any exception, such as a
		    // missing store, falls back to a new game.
		    state = STATE_STAGE_INIT;
		    substate = 0;
	    } catch (Exception e)   {
		    
            state = STATE_GAME_INIT;
            substate = 0;
            
	    }
    }
    
    /**
     * Worked case: Rand(18, 24) takes the non-negative nextInt value modulo 6 and adds 18, giving
     * 18 to 23.
     */
    public int Rand( int minr, int maxr )
	{
		
		if ( r == null ) r = new Random();
		// maxr must differ from minr, or the modulo divides by zero. The Random is created on
		// first use. The shift drops the sign, so the result lies from minr up to maxr - 1.
		return ( ( r.nextInt() >>> 1 ) % ( maxr - minr ) ) + minr;
		
	}
		/**
		 * Absolute value; used for the Manhattan distances in the movement, attack and heal
		 * checks.
		 */
		public int Abs( int al )
	{
		if ( al > 0 )
			return al;
		else if ( al < 0 )
			return ( -1 * al );
		else return 0;
		
	}
    /**
     * Three nested rectangles: a fill inset by 2 px, a red frame inset by 1 px and a black outline
     * on the given bounds.
     */
    private void DrawUnitBox( Graphics g, int x, int y, int w, int h )
    {
        // 정보를 보여 줄때 사용된다.
        //fill
        g.setColor(0x00c0ff);
        g.fillRect(x+2,y+2,w-3,h-3);
        //box
        g.setColor(0xff0000);
        g.drawRect(x+1,y+1,w-2,h-2);
        //outside
        g.setColor(0x000000);
        g.drawRect(x,y,w,h);
    }
    
    /**
     * val picks the size: 1 gives 78 by 44, 2 gives 103 by 44, 100 gives 79 by 57 and any other
     * value 118 by 72. Each draws a fill and a red frame, then black lines just inside the left
     * and top edges and just outside the right and bottom edges.
     */
    private void DrawImgBox( Graphics g, int x , int y , int val )
    {
	    if (val  == 1 ) {
		    //fill
		    g.setColor(0x80a0c0);
        g.fillRect(x,y,78,44);
            
            //box
		    g.setColor(0xff0000);
		    g.drawRect(x,y,78,44);
		    //outside
		    g.setColor(0x000000);
		    g.drawLine(x+1,y+1,x+1,y+43); // vertical
		    g.drawLine(x+79,y+1,x+79,y+44); // vertical
		    g.drawLine(x+1,y+1,x+79,y+1); // horizon
		    g.drawLine(x+1,y+45,x+79,y+45);
        } else if  (val  == 2 ) {
		    //fill
		    g.setColor(0x80a0c0);
        g.fillRect(x,y,103,44);
            
            //box
		    g.setColor(0xff0000);
		    g.drawRect(x,y,103,44);
		    //outside
		    g.setColor(0x000000);
		    g.drawLine(x+1,y+1,x+1,y+43); // vertical
		    g.drawLine(x+101+3,y+1,x+101+3,y+44); // vertical
		    g.drawLine(x+1,y+1,x+99+3,y+1); // horizon
		    g.drawLine(x+1,y+45,x+101+3,y+45);
        } else if  (val  == 100 ) {
		    //fill
		    g.setColor(0x80a0c0);
        g.fillRect(x,y,79,57);
            
            //box
		    g.setColor(0xff0000);
		    g.drawRect(x,y,79,57);
		    //outside
		    g.setColor(0x000000);
		    g.drawLine(x+1,y+1,x+1,y+56); // vertical
		    g.drawLine(x+80,y+1,x+80,y+57); // vertical
		    g.drawLine(x+1,y+1,x+78,y+1); // horizon
		    g.drawLine(x+1,y+58,x+80,y+58);
        } else {
            //fill
		    g.setColor(0x80a0c0); 
            g.fillRect(x,y,118,72);
            
            //box
		    g.setColor(0xff0000);
		    g.drawRect(x,y,118,72);
		    //outside
		    g.setColor(0x000000);
		    g.drawLine(x+1,y+1,x+1,y+71); // vertical
		    g.drawLine(x+119,y+1,x+119,y+72); // vertical
		    g.drawLine(x+1,y+1,x+117,y+1); // horizon
        g.drawLine(x+1,y+73,x+119,y+73);
        }
    }
    /**
     * Sets a small plain system font and white colour on g on every call, so both stay set on g
     * afterwards; anchor 0 puts (x, y) at the top-left of the text.
     */
    public void DrawStr( Graphics g, int x , int y , String s )
    {
        Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(f);
        g.setColor(0xffffff);
        g.drawString( s, x, y,0);
    }
    /**
     * Shifts g down 89 px, so the bar's local rows 80 to 120 land at screen rows 169 to 209 at the
     * bottom of the 208-pixel buffer, and shifts back at the end so the caller's origin is
     * unchanged.
     */
    void DrawObjectInfo( Graphics g, int cha )
	{
	    g.translate( 0, 89 );
	    // box switch
	    g.setColor( 0x8081c0 );
	    g.fillRect( 0, 84, 190, 18 );
	    g.setColor( 0x80a0c0 );
	    g.fillRect( 0, 102, 190, 18 );
	    
	    
	    // box switch
	    g.setColor( 0xc8c8c8 );
	    g.drawLine( 0, 83, 190, 83 );
	    g.setColor( 0x000000 );
	    g.drawLine( 0, 82, 190, 82 );
	    g.drawImage( kuang, 0, 80, 0 );
	    
        Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(f);
	    
	    // cha -1 shows the cursor hint instead of a unit. For a unit, level 0x0314 shows level 3
	    // and experience 20, taken from the high and low bytes.
	    if ( cha != -1 )
	    {
		     g.setColor( 0x00ff00 );
             g.setColor( 0x000000 );
		    // The sprite is chosen by img, not by slot, so a slot shows whatever sprite the stage
		    // gave it.
		    g.drawImage( obj_img[ co[ cha ].img ] , 65, 87, 0 );
		    DrawStr( g, 11, 89, "等级"+( co[ cha ].level >> 8 ) );// level
		    DrawStr( g, 11, 103, "经验"+( co[ cha ].level & 0xff ) );
		    DrawStr( g, 128, 89, "生命" );// hp
		    DrawStr( g, 128, 103, "技能" );
		    DrawStr( g, 152, 91,  co[ cha ].hp+"" );// hp
		    DrawStr( g, 152, 105, co[ cha ].mp+"" );
	    }
	    else
	    {
		    DrawStr( g, 8, 89, "移动光标" );
		    DrawStr( g, 8, 102, "选择人物" );
	    }
        g.translate( 0, -89 );
    }
    /**
     * Draws the visible diamond of tiles and units, row by row from the top. Each row walks
     * TILE_NUM_PER_SCREEN_X cells by (x + 1, y - 1), which LpToDp maps to 38 px right and 0 px
     * down, so every row is a straight screen line.
     */
    private void DrawMapObject( Graphics g )
    {
        int zz,ww,ix,iy;
        int cha;
        int chk;
        
        // ClearBlack fills from (0, 0) in the current coordinates, so it runs only when g has no
        // horizontal shift.
        if ( g.getTranslateX() == 0 ){ 
            ClearBlack( g );
        }
        
        // draw map tiles and units
        for( zz=1; zz<TILE_NUM_PER_SCREEN_Y;zz++ )
        {
	        // With the view on (8, 8), zz = 1 starts at (4, 6), zz = 2 at (4, 7) and zz = 3 at (5,
	        // 7): even rows add one to y and odd rows one to x, so successive rows shift by half a
	        // tile, 19 px, in turn.
	        ix = ( centerx - 5 ) + (zz+1)/2;
	        iy = ( centery - 2 ) + zz/2;
	    
	        for ( ww=0; ww < TILE_NUM_PER_SCREEN_X; ww++)
	        {
		        // Cells outside 0 to 15 are skipped, but ix and iy still advance, so the row keeps
		        // its screen spacing.
		        if ( ix >= 0 && iy >= 0 && ix < TOTAL_MAP_SIZE_X && iy < TOTAL_MAP_SIZE_Y )
		        {
			        LpToDp( ix, iy, 0, 0 );
			        cha = map.CheckMap( ix, iy ); //map object (user, com)
                    
			        chk = map.GetRangeCheck( ix, iy );
			        // Range marks replace the terrain tile: 1 draws back_img[3] and 2 draws
			        // back_img[4]; unmarked cells draw the terrain through getMap and drawMap,
			        // which also receive turn.
			        if ( chk == 1 ) //user move
                    {
				    g.drawImage( back_img[3] ,resultx-18, resulty-10, 0 );
			        }
                    else if ( chk == 2 ){ // user attack (com tage)
				    g.drawImage( back_img[4] ,resultx-18, resulty-10, 0 );
			        }
                    else{ // normal
				   
				    map.getMap( ix, iy, turn );
				    map.drawMap( resultx, resulty, g );
			        }
			        if ( cha != -1 )
			        {
				        // Units are projected 5 pixels lower than tiles, and the sprite stands on
				        // that point.
				        LpToDp( co[ cha ].posx, co[ cha ].posy, 0, 5 );
				        if ( co[ cha ].exist ){
					        g.drawImage( obj_img[ co[ cha ].img ], resultx, resulty, Graphics.HCENTER | Graphics.BOTTOM );
					        // A unit whose low state nibble is 5 (hero side bit plus the acted
					        // bit) gets the end marker, but only while state is a player state
					        // below STATE_COM_INIT.
					        if ( ( ( co[ cha ].state )&0x0F ) == 5  && state < STATE_COM_INIT){
						        g.drawImage( end,resultx-5,resulty-15,0);
					        }
				        }
			        }
			        ix ++;
			        iy --;
		        }
		        else
		        {
			        ix ++;
			        iy --;
		        }
	        }
        }
        g.setColor(0x000000);
    }


    /**
     * Draws the cell marker 19 px left of and 4 px above the projected point; the arrow above it
     * is drawn 38 px higher only when resulty is over 48, keeping its top at row 11 or below.
     */
    private void DrawCursor(Graphics g) {
        if (curs.exist) {
            LpToDp(curs.posx, curs.posy, 0, 0);
            g.drawImage(cur_image, resultx - 19, resulty - 4, 0);
            if (resulty > 48) {
                g.drawImage(cur_image1, resultx - 4, resulty - 38, 0);
            }
        }
    }

    /**
     * Draws the dialogue panel at the bottom, shifted down 89 px like the info bar: a name tab
     * with name[who] and two text lines from eve_string. The shift is undone before return.
     */
    private void DrawMessage(Graphics g, int who, int eveid) {
        int s = 85 + 4;
        g.translate(0, s);
        g.setColor(128, 160, 192);
        g.fillRect(0, 87, 190, 39);
        g.setColor(200, 200, 200);
        g.drawLine(47, 86, 190, 86);
        g.setColor(0, 0, 0);
        g.drawLine(48, 85, 190, 85);
        g.setColor(128, 128, 192);
        g.fillRect(0, 71, 45, 16);
        g.setColor(200, 200, 200);
        g.drawLine(0, 72, 45, 72);
        g.drawLine(45, 72, 45, 86);
        g.setColor(0);
        g.drawLine(0, 71, 46, 71);
        g.drawLine(46, 72, 46, 85);
        g.setColor(255, 255, 255);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        // The name is drawn twice at the same spot, first white by DrawStr and then black, so the
        // black pass is what shows.
        DrawStr(g, 5, 74, name[who]);
        g.setColor(0, 0, 0);
        g.drawString(name[who], 5, 74, 0);
        DrawStr(g, 6, 88, eve_string[eveid * 2]);
        DrawStr(g, 6, 103, eve_string[eveid * 2 + 1]);
        g.translate(0, -s);
    }

    /**
     * Type 0 places obj_img 0 to 3 on the left. Any other type places obj_img 4 to 7
     * further right. obj_img therefore needs at least eight entries.
     */
    private void DrawDiscuss(Graphics g, int type) {
        // Both branches clear the canvas and draw backattack_img 35 px down. Heroes stand at x 80,
        // 65, 50 and 35 and enemies at x 75, 90, 105 and 120, each 10 px lower than the one
        // before, anchored at their bottom centre.
        if (type == 0) {
            g.setColor(0);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.drawImage(backattack_img, 0, 35, 0);
            g.drawImage(obj_img[0], 175 - 95, 94 - 14, Graphics.HCENTER | Graphics.BOTTOM);
            g.drawImage(obj_img[1], 175 - 110, 94 - 4, Graphics.HCENTER | Graphics.BOTTOM);
            g.drawImage(obj_img[2], 175 - 125, 94 + 6, Graphics.HCENTER | Graphics.BOTTOM);
            g.drawImage(obj_img[3], 175 - 140, 94 + 16, Graphics.HCENTER | Graphics.BOTTOM);
        } else {
            g.setColor(0);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.drawImage(backattack_img, 0, 35, 0);
            g.drawImage(obj_img[4], 100 - 25, 94 - 14, Graphics.HCENTER | Graphics.BOTTOM);
            g.drawImage(obj_img[5], 100 - 10, 94 - 4, Graphics.HCENTER | Graphics.BOTTOM);
            g.drawImage(obj_img[6], 100 + 5, 94 + 6, Graphics.HCENTER | Graphics.BOTTOM);
            g.drawImage(obj_img[7], 100 + 20, 94 + 16, Graphics.HCENTER | Graphics.BOTTOM);
        }
    }

    /**
     * Draws the screen for the current substate: the menu, the save/load prompts,
     * the chapter titles and the dialogue lines. States 0 to 4 show the help text.
     */
    private void OnEvent(Graphics g) {
        // The substate is the scene: OnStageInit sets (turn + 2) * 100, so turn 1 opens at 300 and
        // turn 4 at 600. Numbers just above a hundred are dialogue steps moved on by KeyEvent; 100
        // to 105 are the pre-battle menu, 120 and 130 the save and load prompts, and 125 and 135
        // their actions.
        switch (substate) {
            // Substate 0 is the help page opened from the start menu. The break leads to the help
            // text drawn after the switch, and KeyEvent returns to the start menu on any key.
            case 0:
                sleep = true;
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                break;
            // Turns 3, 7 and 8 have no story and go straight to the menu centred on slot 0. The
            // cases fall through: 100 redraws the map and a message into the buffer, 103 resets
            // the row, and 105 draws the menu.
            case 500:
            case 900:
            case 1000:
                substate = 103;
                centerx = co[0].posx;
                centery = co[0].posy;
                repaint();
            // Reached after a chapter's last dialogue line; the map replaces the story backdrop in
            // the buffer before the menu is drawn.
            case 100:
                DrawMapObject(bScreen);
                DrawMessage(bScreen, 0, 0);
                DrawImgBox(bScreen, 4, 9, 1);
            case 103:
                gtemp = 0;
                substate = 105;
            // Drawn on g over the flushed buffer at each paint, so moving the cursor needs only a
            // repaint.
            case 105:
                flush(g);
                g.translate(left, top);
                DrawStr(g, 21, 12, "1.出  战");
                DrawStr(g, 21, 12 + 13, "2.储  存");
                DrawStr(g, 21, 12 + 26, "3.读  取");
                CopyImage(g, 7, (12 + gtemp * 13), scr_image);
                return;
            // gtemp1 0 is the first answer. KeyEvent adds 5 to the substate on that answer, giving
            // 125 or 135, and goes back to 103 on the second answer.
            case 120:
            case 130:
                flush(g);
                g.translate(left, top);
                if (substate == 120) {
                    DrawMessage(g, 0, 1);
                } else {
                    DrawMessage(g, 0, 2);
                }
                DrawStr(g, 23, 15, "1.是");
                DrawStr(g, 23, 30, "2.不 是");
                CopyImage(g, 8, 14 + gtemp1 * 15, scr_image);
                return;
            // Back to 103, which resets the menu row to 0 on its next paint.
            case 125:  //保存
                Save();
                substate = 103;
                return;
            // Load sets state itself: the saved chapter on success, a new game on failure.
            case 135: //读取
                Load();
                return;
            // Chapter cards draw straight to g on a black 176 by 208 area and wait for a key; at
            // 300 that key moves to 301.
            case 300:
                sleep = true;
                g.setColor(0);
                g.fillRect(0, 0, 176, 208);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.setColor(255, 255, 0);
                g.drawString("[第一章] 遭遇野狼", 88, 30, Graphics.HCENTER | Graphics.TOP);
                g.setColor(255, 255, 255);
                g.drawString("野狼盗贼团偷走了卡诺", 88, 60, Graphics.HCENTER | Graphics.TOP);
                g.drawString("王国的镇国之宝魔剑，", 88, 90, Graphics.HCENTER | Graphics.TOP);
                g.drawString("为了拿回魔剑卡诺国王", 88, 120, Graphics.HCENTER | Graphics.TOP);
                g.drawString("雇佣了猛虎佣兵团并许", 88, 150, Graphics.HCENTER | Graphics.TOP);
                g.drawString("下了百万金币的酬劳。", 88, 180, Graphics.HCENTER | Graphics.TOP);
                return;
            // Entered from a key on the card. The paint itself moves to 302, builds the discussion
            // scene and the first line in the buffer, and falls into 303's code.
            case 301:
                substate++;
                centerx = co[1].posx;
                centery = co[1].posy;
                DrawDiscuss(bScreen, 0);
                DrawMessage(bScreen, 1, 3);
            case 303:
                // Each dialogue step flushes the buffer, which shows the line the previous step
                // drew there, and then draws its own line into the buffer for the next step. At
                // 304 the screen shows event 4 while event 5 waits in the buffer.
                flush(g);
                DrawMessage(bScreen, 0, 4);
                return;
            case 304:
                flush(g);
                DrawMessage(bScreen, 8, 5);
                return;
            case 305:
                flush(g);
                DrawMessage(bScreen, 2, 6);
                return;
            case 306:
                flush(g);
                DrawMessage(bScreen, 1, 7);
                return;
            case 307:
                flush(g);
                DrawMessage(bScreen, 1, 8);
                return;
            case 308:
                flush(g);
                DrawMessage(bScreen, 2, 9);
                return;
            case 309:
                flush(g);
                DrawMessage(bScreen, 2, 10);
                return;
            case 310:
                flush(g);
                DrawMessage(bScreen, 2, 11);
                return;
            case 311:
                flush(g);
                DrawMessage(bScreen, 8, 12);
                return;
            case 312:
                flush(g);
                DrawMessage(bScreen, 8, 13);
                return;
            case 313:
                flush(g);
                DrawMessage(bScreen, 8, 14);
                return;
            case 314:
                flush(g);
                DrawMessage(bScreen, 2, 15);
                return;
            case 315:
                flush(g);
                DrawMessage(bScreen, 1, 16);
                return;
            // Switches the scene to the enemy side before drawing the line; the scene reaches the
            // screen with the next step's flush.
            case 316:
                flush(g);
                DrawDiscuss(bScreen, 1);
                DrawMessage(bScreen, 9, 17);
                return;
            case 317:
                flush(g);
                DrawMessage(bScreen, 9, 18);
                return;
            case 318:
                flush(g);
                DrawMessage(bScreen, 4, 19);
                return;
            case 319:
                flush(g);
                DrawMessage(bScreen, 4, 20);
                return;
            case 320:
                flush(g);
                DrawMessage(bScreen, 4, 21);
                return;
            case 321:
                flush(g);
                DrawMessage(bScreen, 9, 22);
                return;
            case 322:
                flush(g);
                DrawMessage(bScreen, 9, 23);
                return;
            // Draws the card on g, builds the first scene and line in the buffer and sets 402 in
            // the same paint, so the card stays up until a key.
            case 400:
                sleep = true;
                g.setColor(0);
                g.fillRect(0, 0, 176, 208);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.setColor(255, 255, 0);
                g.drawString("[第二章] 曹操的反击", 88, 70, Graphics.HCENTER | Graphics.TOP);
                g.setColor(255, 255, 255);
                g.drawString("夏侯敦战败后,曹操亲自率领", 88, 100, Graphics.HCENTER | Graphics.TOP);
                g.drawString(" 大军向刘备军进发.", 88, 130, Graphics.HCENTER | Graphics.TOP);
                centerx = co[1].posx;
                centery = co[1].posy;
                DrawDiscuss(bScreen, 0);
                DrawMessage(bScreen, 2, 24);
                substate = 402;
                return;
            case 402:
                flush(g);
                DrawMessage(bScreen, 1, 25);
                return;
            case 403:
                flush(g);
                DrawMessage(bScreen, 1, 26);
                return;
            case 404:
                flush(g);
                DrawMessage(bScreen, 2, 27);
                return;
            case 405:
                flush(g);
                DrawMessage(bScreen, 8, 28);
                return;
            case 406:
                flush(g);
                DrawMessage(bScreen, 2, 29);
                return;
            case 407:
                flush(g);
                DrawMessage(bScreen, 2, 30);
                return;
            case 408:
                flush(g);
                DrawMessage(bScreen, 2, 31);
                return;
            case 409:
                flush(g);
                DrawMessage(bScreen, 1, 32);
                return;
            // This card only recentres the view; the key moves to 601, whose paint builds the
            // scene and then falls into 603's code, as 301 does.
            case 600:
                sleep = true;
                g.setColor(0);
                g.fillRect(0, 0, 176, 208);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.setColor(255, 255, 0);
                g.drawString("[第三章] 赤壁大战", 88, 30, Graphics.HCENTER | Graphics.TOP);
                g.setColor(255, 255, 255);
                g.drawString("为了对抗曹操。孙权和刘", 88, 60, Graphics.HCENTER | Graphics.TOP);
                g.drawString("备携手在赤壁与曹军展开", 88, 90, Graphics.HCENTER | Graphics.TOP);
                g.drawString("了大战。诸葛亮用谋略使", 88, 120, Graphics.HCENTER | Graphics.TOP);
                g.drawString("吴国水军大破曹军获得胜", 88, 150, Graphics.HCENTER | Graphics.TOP);
                g.drawString("利。", 34, 180, Graphics.HCENTER | Graphics.TOP);
                centerx = co[1].posx;
                centery = co[1].posy;
                return;
            case 601:
                substate++;
                DrawDiscuss(bScreen, 0);
                DrawMessage(bScreen, 2, 33);
            case 603:
                flush(g);
                DrawMessage(bScreen, 2, 34);
                return;
            case 604:
                flush(g);
                DrawMessage(bScreen, 8, 35);
                return;
            case 605:
                flush(g);
                DrawMessage(bScreen, 1, 36);
                return;
            // No card here: this builds the scene, flushes it with event 37, leaves event 38 in
            // the buffer and moves to 701, so KeyEvent's range from 701 to 706 takes over.
            case 700:
                sleep = true;
                DrawDiscuss(bScreen, 0);
                DrawMessage(bScreen, 2, 37);
                flush(g);
                DrawMessage(bScreen, 2, 38);
                substate++;
                return;
            case 702:
                flush(g);
                DrawMessage(bScreen, 2, 39);
                return;
            case 703:
                flush(g);
                DrawMessage(bScreen, 2, 40);
                return;
            case 704:
                flush(g);
                DrawMessage(bScreen, 0, 41);
                return;
            case 705:
                flush(g);
                DrawMessage(bScreen, 2, 42);
                return;
            case 706:
                flush(g);
                DrawMessage(bScreen, 2, 43);
                return;
            case 707:
                flush(g);
                DrawMessage(bScreen, 0, 44);
                return;
            // Same pattern as 600: the card recentres the view, and the key to 801 builds the
            // scene and falls into 803's code.
            case 800:
                sleep = true;
                g.setColor(0);
                g.fillRect(0, 0, 176, 208);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.setColor(255, 255, 0);
                g.drawString("[第三章] 赤壁大战", 88, 40, Graphics.HCENTER | Graphics.TOP);
                g.setColor(255, 255, 255);
                g.drawString("好不容易抓到了曹操的", 88, 70, Graphics.HCENTER | Graphics.TOP);
                g.drawString("关羽最终还是放了曹操", 88, 100, Graphics.HCENTER | Graphics.TOP);
                g.drawString("退到许昌的曹操为了复", 88, 130, Graphics.HCENTER | Graphics.TOP);
                g.drawString("仇磨刀霍霍....", 62, 160, Graphics.HCENTER | Graphics.TOP);
                centerx = co[1].posx;
                centery = co[1].posy;
                return;
            case 801:
                substate++;
                DrawDiscuss(bScreen, 1);
                DrawMessage(bScreen, 4, 45);
            case 803:
                flush(g);
                DrawMessage(bScreen, 9, 46);
                return;
            case 804:
                flush(g);
                DrawMessage(bScreen, 9, 47);
                return;
            case 805:
                flush(g);
                DrawMessage(bScreen, 4, 48);
                return;
            case 806:
                flush(g);
                DrawMessage(bScreen, 4, 49);
                return;

            // Switches back to the hero scene partway through the chapter.
            case 807:
                flush(g);
                DrawDiscuss(bScreen, 0);
                DrawMessage(bScreen, 1, 50);
                return;
            case 808:
                flush(g);
                DrawMessage(bScreen, 1, 51);
                return;
            case 809:
                flush(g);
                DrawMessage(bScreen, 8, 52);
                return;

            case 810:
                flush(g);
                DrawMessage(bScreen, 0, 53);
                return;
            case 811:
                flush(g);
                DrawMessage(bScreen, 0, 54);
                return;
            case 812:
                flush(g);
                DrawMessage(bScreen, 0, 55);
                return;
            case 813:
                flush(g);
                DrawMessage(bScreen, 0, 56);
                return;
            case 814:
                flush(g);
                DrawMessage(bScreen, 0, 57);
                return;
            case 815:
                flush(g);
                DrawMessage(bScreen, 8, 58);
                return;
            case 816:
                flush(g);
                DrawMessage(bScreen, 8, 59);
                return;
            case 817:
                flush(g);
                DrawMessage(bScreen, 3, 60);
                return;
            case 818:
                flush(g);
                DrawMessage(bScreen, 3, 61);
                return;
            case 819:
                flush(g);
                DrawMessage(bScreen, 3, 62);
                return;
            // Ending card, reached when turn is 9 after the last stage; KeyEvent sends any key
            // from here to the start menu.
            case 1100:
                sleep = true;
                g.setColor(0);
                g.fillRect(0, 0, 176, 208);
                g.setColor(255, 255, 0);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawString("[终章] 三国鼎立", 88, 30, Graphics.HCENTER | Graphics.TOP);
                g.setColor(255, 255, 255);
                g.drawString("用诸葛亮的智谋使刘备", 88, 60, Graphics.HCENTER | Graphics.TOP);
                g.drawString("击退曹操建立起来了蜀", 88, 90, Graphics.HCENTER | Graphics.TOP);
                g.drawString("国。这样魏吴蜀三国鼎", 88, 120, Graphics.HCENTER | Graphics.TOP);
                g.drawString("立的时代到来了。", 76, 150, Graphics.HCENTER | Graphics.TOP);
                g.drawString("--游戏结束--", 88, 180, Graphics.HCENTER | Graphics.TOP);
                return;
            case 1101:
                gameout = true;
                return;
            default:
                return;
        }
        // Only substates 0 to 4 reach this point; every other case returns or falls into a case
        // that returns.
        ClearBlack(g);
        g.translate(0, 0);
        g.setColor(255, 255, 0);
        g.drawString("帮助", 88, 0, Graphics.HCENTER | Graphics.TOP);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(255, 255, 255);
        int y = 13;
        int ylen = 13;
        g.drawString("  首先用方向键来移动光标，", 5, y, 0);
        y += ylen;
        g.drawString("选取将被支配的武将，按确认", 5, y, 0);
        y += ylen;
        g.drawString("键确认，游戏会自动显示该武", 5, y, 0);
        y += ylen;
        g.drawString("将移动范围，移动光标确定行", 5, y, 0);
        y += ylen;
        g.drawString("进路线。到达后使用方向键再", 5, y, 0);
        y += ylen;
        g.drawString("选择攻击方式和目标，也可以", 5, y, 0);
        y += ylen;
        g.drawString("通过取消键取消，原地待命。", 5, y, 0);
        y += ylen;
        g.drawString("游戏通过关卡的增加提高游戏", 5, y, 0);
        y += ylen;
        g.drawString("难度。在游戏中，人物通过战", 5, y, 0);
        y += ylen;
        g.drawString("斗提升等级以增强自身的攻击", 5, y, 0);
        y += ylen;
        g.drawString("和防御力。随着人物等级的提", 5, y, 0);
        y += ylen;
        g.drawString("升会增加一些特殊技能。客服", 5, y, 0);
        y += ylen;
        g.drawString("电话：客服邮", 5, y, 0);
        y += ylen;
        g.drawString("箱：", 5, y, 0);
        repaint();
    }

    /**
     * Key handling for STATE_EVENT. The range tests come first, so any key inside a chapter's
     * dialogue moves one step on. repaint only requests a paint, so the increment after it is
     * already in place when paint runs.
     */
    private void KeyEvent(int keyCode, int extra) {
        // 301, 601 and 801 are left out because their own paint moves them on; a key while one of
        // them is pending is ignored. The upper bounds stop one short of each chapter's last step
        // (322, 409, 605, 707, 819), which the switch below handles.
        if (substate > 299 && substate < 322 && substate != 301) {
            repaint();
            substate++;
            return;
        }
        if (substate > 400 && substate < 409) {
            repaint();
            substate++;
            return;
        }
        if (substate > 599 && substate < 605 && substate != 601) {
            repaint();
            substate++;
            return;
        }
        if (substate > 700 && substate < 707) {
            repaint();
            substate++;
            return;
        }
        if (substate > 799 && substate < 819 && substate != 801) {
            repaint();
            substate++;
            return;
        }
        // Any key on the ending card returns to the start menu.
        if (substate == 1100) {
            state = 51;
            substate = 0;
            repaint();
            return;
        }

        switch (substate) {
            // The help page returns to the start menu on any key.
            case 0:
            case 4:
                state = 51;
                substate = 0;
                repaint();
                return;
            // 100 is the map with the menu message; a key moves to 103.
            case 100:
                substate = 103;
                repaint();
                return;
            case 105:
                // The choice wraps, so down from 2 gives 0 and up from 0 gives 2.
                switch (keyCode) {
                    case KEY_DOWN:
                        gtemp++;
                        if (gtemp > 2) {
                            gtemp = 0;
                        }
                        repaint();
                        return;
                    case KEY_UP:
                        gtemp--;
                        if (gtemp < 0) {
                            gtemp = 2;
                        }
                        repaint();
                        return;
                    // Confirm acts on the row: 0 starts the player phase, and 1 and 2 open the
                    // save and load prompts with gtemp1 on the first answer. sleep is cleared so
                    // the following paints run.
                    case KEY_SELECT:
                    case KEY_YES:
                        gtemp1 = 0;
                        sleep = false;
                        repaint();
                        switch (gtemp) {
                            case 0:
                                state = STATE_USER_INIT;
                                substate = 0;
                                return;
                            case 1:
                                sleep = false;
                                substate = 120;
                                return;
                            case 2:
                                sleep = false;
                                substate = 130;
                                return;
                        }
                        return;
                    // Digits only move the cursor; confirming still needs select or the left soft
                    // key.
                    case KEY_NUM1:
                        gtemp = 0;
                        repaint();
                        return;
                    case KEY_NUM2:
                        gtemp = 1;
                        repaint();
                        return;
                    case KEY_NUM3:
                        gtemp = 2;
                        repaint();
                        return;
                }
                return;
            case 120:
            case 130:
                switch (keyCode) {
                    case KEY_SELECT:
                    case KEY_YES:
                        // The first answer adds 5 (120 to 125 saves, 130 to 135 loads); the second
                        // goes back to the menu at 103.
                        if (gtemp1 == 0) {
                            substate += 5;
                        } else {
                            substate = 103;
                        }
                        repaint();
                        return;
                    // Down or 2 picks the second answer and up or 1 the first; with only two rows
                    // there is no wrap.
                    case KEY_DOWN:
                    case KEY_NUM2:
                        gtemp1 = 1;
                        repaint();
                        return;
                    case KEY_UP:
                    case KEY_NUM1:
                        gtemp1 = 0;
                        repaint();
                        return;
                }
                return;
            // The last line of each chapter's dialogue leads to the pre-battle menu at 100.
            case 322:
            case 409:
            case 605:
            case 707:
            case 819:
                flush(m_g);
                substate++;
                substate = 100;
                repaint();
                return;
            case 1101:
                state = STATE_STAGE_END;
                substate = 200;
                repaint();
                return;
            default:
                return;
        }
    }

    /**
     * Builds the stage for the current turn: clears all 13 slots, resets the map, places that
     * turn's units, fills each placed unit's hp and mp from GetStatus and opens the chapter's
     * story at (turn + 2) * 100. A turn with no case here, such as 9, places no units and opens
     * substate 1100, the ending card.
     */
    void OnStageInit(Graphics graphics) {
        for (int i = 0; i < 13; i++) {
            co[i].exist = false;
        }
        // Hero slots get sprites 0 to 3 at every stage; the animation methods choose the hero
        // frames by these values.
        co[0].img = 0;
        co[1].img = 1;
        co[2].img = 2;
        co[3].img = 3;
        map.clear();
        // DrawMapObject draws 24 staggered rows of 7 cells with these values.
        TILE_NUM_PER_SCREEN_X = 7;
        TILE_NUM_PER_SCREEN_Y = 24;
        // turn 2 places only slots 1 and 3 and turn 5 only slot 0 among the heroes; slots left out
        // stay absent for the whole stage.
        switch (turn) {
            case 1:
                co[0].set(0, 6, 6, 308);
                co[1].set(1, 6, 4, 308);
                co[2].set(2, 4, 5, 308);
                co[3].set(3, 5, 7, 308);
                co[6].setAll(6, 7, 11, 2, 512, 256);
                co[7].setAll(7, 6, 12, 4, 768, 256);
                co[8].setAll(8, 6, 12, 6, 768, 256);
                co[9].setAll(9, 5, 14, 5, 256, 512);
                co[10].setAll(10, 7, 14, 7, 512, 256);
                co[11].setAll(11, 7, 12, 8, 512, 256);
                co[12].setAll(12, 5, 14, 9, 256, 256);
                break;
            case 2:
                co[1].set(1, 4, 6, 308);
                co[3].set(3, 4, 7, 308);
                co[6].setAll(6, 4, 14, 8, 256, 768);
                co[7].setAll(7, 5, 14, 9, 256, 512);
                co[8].setAll(8, 5, 14, 7, 256, 512);
                co[9].setAll(9, 5, 14, 6, 256, 512);
                break;
            case 3:
                co[0].set(0, 3, 12, 276);
                co[1].set(1, 4, 12, 276);
                co[2].set(2, 3, 13, 276);
                co[3].set(3, 2, 13, 276);
                co[5].setAll(5, 4, 5, 5, 288, 1280);
                co[6].setAll(6, 5, 5, 5, 288, 1280);
                co[7].setAll(7, 5, 6, 5, 288, 768);
                co[8].setAll(8, 5, 4, 5, 288, 768);
                co[9].setAll(9, 6, 6, 4, 800, 768);
                co[10].setAll(10, 6, 10, 5, 768, 768);
                co[11].setAll(11, 7, 10, 4, 512, 768);
                co[12].setAll(12, 7, 9, 5, 512, 768);
                break;
            case 4:
                co[0].set(0, 1, 5, 308);
                co[1].set(1, 1, 6, 308);
                co[2].set(2, 1, 8, 308);
                co[3].set(3, 1, 9, 308);
                co[5].setAll(5, 4, 13, 6, 256, 1536);
                co[6].setAll(6, 5, 10, 9, 256, 1536);
                co[7].setAll(7, 6, 10, 10, 768, 1024);
                co[8].setAll(8, 6, 10, 8, 768, 1024);
                co[9].setAll(9, 6, 13, 7, 768, 1024);
                co[10].setAll(10, 7, 11, 10, 512, 1024);
                co[11].setAll(11, 7, 13, 8, 512, 1024);
                break;
            case 5:
                co[0].set(0, 3, 7, 308);
                co[6].setAll(6, 4, 12, 7, 256, 1536);
                co[7].setAll(7, 5, 12, 6, 256, 1536);
                break;
            case 6:
                co[0].set(0, 1, 4, 308);
                co[1].set(1, 1, 5, 308);
                co[2].set(2, 1, 3, 308);
                co[3].set(3, 1, 6, 308);
                co[5].setAll(5, 4, 14, 8, 256, 2048);
                co[6].setAll(6, 5, 14, 9, 256, 2048);
                co[7].setAll(7, 5, 14, 10, 256, 1536);
                co[8].setAll(8, 5, 14, 7, 256, 1536);
                co[9].setAll(9, 6, 10, 8, 768, 1536);
                co[10].setAll(10, 6, 10, 9, 768, 1536);
                co[11].setAll(11, 7, 10, 10, 512, 1536);
                co[12].setAll(12, 7, 10, 11, 512, 1536);
                break;
            case 7:
                co[0].set(0, 3, 13, 276);
                co[1].set(1, 4, 13, 276);
                co[2].set(2, 1, 13, 276);
                co[3].set(3, 2, 13, 276);
                co[4].setAll(4, 4, 4, 5, 288, 2560);
                co[5].setAll(5, 5, 5, 5, 288, 2560);
                co[6].setAll(6, 5, 6, 5, 288, 2048);
                co[7].setAll(7, 5, 5, 4, 288, 2048);
                co[8].setAll(8, 6, 6, 4, 800, 2048);
                co[9].setAll(9, 6, 10, 5, 768, 2048);
                co[10].setAll(10, 7, 10, 4, 512, 2048);
                co[11].setAll(11, 7, 9, 5, 512, 2048);
                co[12].setAll(12, 7, 9, 4, 512, 2048);
                break;
            case 8:
                co[0].set(0, 1, 6, 308);
                co[1].set(1, 1, 7, 308);
                co[2].set(2, 1, 8, 308);
                co[3].set(3, 1, 9, 308);
                co[4].setAll(4, 4, 14, 7, 256, 3072);
                co[5].setAll(5, 5, 14, 8, 256, 3072);
                co[6].setAll(6, 5, 13, 7, 256, 2560);
                co[7].setAll(7, 5, 5, 0, 288, 2560);
                co[8].setAll(8, 5, 6, 0, 288, 2560);
                co[9].setAll(9, 5, 7, 0, 288, 2560);
                co[10].setAll(10, 6, 12, 8, 768, 2560);
                co[11].setAll(11, 6, 12, 9, 768, 2560);
                co[12].setAll(12, 6, 8, 0, 800, 2560);
                break;
        }
        // Example: turn 4 gives substate 600, that chapter's title card.
        state = STATE_EVENT;
        substate = (turn + 2) * 100;
        // hp and mp start full: GetStatus ids 0 and 1 are the same maxima that cap healing and
        // refill a unit on level up.
        for (int i = 0; i < 13; i++) {
            if (co[i].exist) {
                co[i].mp = GetStatus(i, 1);
                co[i].hp = GetStatus(i, 0);
            }
        }
        repaint();
    }

    /**
     * Level 256 is level 1 with 0 experience in the level << 8 | experience packing, and turn 1 is
     * the first chapter; paint then falls into STATE_STAGE_INIT.
     */
    void OnGameInit() {
        substate = 0;
        co[0].level = 256;
        co[1].level = 256;
        co[2].level = 256;
        co[3].level = 256;
        turn = 1;
    }

    /**
     * Moves the cursor one tile per arrow key, clamped to 0..15 on both axes. Returns 1 when the
     * view scrolled, so the caller must redraw the map buffer. Otherwise it returns 0, including
     * for the left soft key, which keeps the screen to return to and opens the menu (state 1700).
     */
    int OnMovecurs(int key) {
        switch (key) {
            case KEY_YES:
                oldstate = state;
                oldsubstate = substate;
                oldsleep = sleep;
                gmenu = 0;
                state = STATE_MENU;
                break;
            case KEY_RIGHT:
                curs.posx++;
                if (curs.posx >= TOTAL_MAP_SIZE_X) {
                    curs.posx = 15;
                }
                LpToDp(curs.posx, curs.posy, 0, 0);
                // With the cursor starting on the anchor cell, one step right projects to (76,
                // 60), two to (95, 70) and three to (114, 80), which passes 101 and scrolls the
                // view by one column.
                if (resultx > 101 || resulty > 70) {
                    centerx++;
                    return 1;
                }
                break;
            case KEY_LEFT:
                curs.posx--;
                if (curs.posx < 0) {
                    curs.posx = 0;
                }
                LpToDp(curs.posx, curs.posy, 0, 0);
                // The other directions use the same box: x from 19 to 101 and y from 15 to 70.
                if (resultx < 19 || resulty < 15) {
                    centerx--;
                    return 1;
                }
                break;
            case KEY_DOWN:
                curs.posy++;
                if (curs.posy >= TOTAL_MAP_SIZE_Y) {
                    curs.posy = 15;
                }
                LpToDp(curs.posx, curs.posy, 0, 0);
                if (resultx < 19 || resulty > 70) {
                    centery++;
                    return 1;
                }
                break;
            case KEY_UP:
                curs.posy--;
                if (curs.posy < 0) {
                    curs.posy = 0;
                }
                LpToDp(curs.posx, curs.posy, 0, 0);
                if (resultx > 101 || resulty < 15) {
                    centery--;
                    return 1;
                }
                break;
        }
        return 0;
    }

    // 这其实就是玩家回合的检测与操作界面
    void OnUserInit(Graphics graphics) {
        // Substates: 0 looks for a ready hero and shows it, 20 is the end-of-turn box, 30 and 50
        // show the cursor over an empty cell, and 100 shows it over a unit.
        switch (substate) {
            case 0:
                gtemp = 0;
                // Ready means the low state nibble is 4: hero side bit set and acted bits clear. A
                // hero with nibble 5 has already acted this phase.
                while (gtemp < 4) {
                    if (!co[gtemp].exist || (co[gtemp].state & 15) != 4) {
                        gtemp++;
                    } else {
                        curs.posx = co[gtemp].posx;
                        curs.posy = co[gtemp].posy;
                        centerx = curs.posx;
                        centery = curs.posy;
                        break;
                    }
                }
                // Reaching 4 means no hero in slots 0 to 3 is present and ready, which leads to
                // the game-over screen.
                if (gtemp == 4) {
                    state = STATE_STAGE_END;
                    substate = 100;
                    return;
                }
                // gtemp keeps the slot found, which DrawObjectInfo shows and the cursor starts on.
                gtemp1 = 0;
                curs.exist = true;
                substate = 100;
                DrawMapObject(bScreen);
                DrawObjectInfo(bScreen, gtemp);
                flush(graphics);
                graphics.translate(left, top);
                DrawCursor(graphics);
                sleep = true;
                repaint();
                return;
            case 20:
                flush(graphics);
                graphics.translate(left, top);
                DrawImgBox(graphics, 4, 9, 1);
                DrawStr(graphics, 23, 12, "1.\u56de\u5408\u7ed3\u675f");
                CopyImage(graphics, 8, 11, scr_image);
                sleep = true;
                return;
            // 30 follows a scroll, which has already redrawn the buffer; it is then treated as 50.
            case 30:
                substate = 50;
            case 50:
            case 100:
                flush(graphics);
                graphics.translate(left, top);
                DrawCursor(graphics);
                // The byte cast keeps -1 as -1 for an empty cell.
                select = (byte) map.CheckMap(curs.posx, curs.posy);
                if (select != -1) {
                    substate = 100;
                    // savepos is the undo point for OnUnDo if this unit is moved and the move is
                    // then cancelled.
                    savepos = curs.posy << 8 | curs.posx;
                    DrawObjectInfo(graphics, select);
                } else if (substate != 50) {
                    substate = 50;
                }
                sleep = true;
                return;
            default:
                return;
        }
    }

    /**
     * Keys for the player's free-cursor phase.
     */
    private void KeyUserInit(Graphics graphics, int key, int extra) {
        switch (substate) {
            // End-turn box: select ends the player phase and starts the computer's, and the left
            // soft key returns to substate 0, which recentres on the first ready hero.
            case 20:
                repaint();
                switch (key) {
                    case KEY_YES:
                        substate = 0;
                        return;
                    case KEY_SELECT:
                        state = STATE_COM_INIT;
                        substate = 0;
                        sleep = false;
                        return;
                    default:
                        return;
                }
            case 50:
                // Select recentres on the first ready unit, and * opens the menu.
                if (key == KEY_SELECT) {
                    substate = 0;
                } else if (key == KEY_HELP) {
                    substate = 20;
                } else if (OnMovecurs(key) == 1) {
                    DrawMapObject(bScreen);
                    DrawObjectInfo(bScreen, -1);
                    substate = 30;
                }
                repaint();
                return;
            // Select starts a move only for a unit whose acted bits are clear and whose side bits
            // are not zero, that is a hero that has not acted; an enemy under the cursor can only
            // be inspected.
            case 100:
                if (key == KEY_SELECT) {
                    if ((co[select].state & 3) == 0 && (co[select].state & 12) != 0) {
                        state = STATE_USER_MOVE;
                        substate = 0;
                        sleep = false;
                    }
                    return;
                } else if (key == KEY_YES) {
                    if (state == STATE_GAME_INIT) {
                        return;
                    }
                    // Opens the in-game menu after saving the screen to return to.
                    oldstate = state;
                    oldsubstate = substate;
                    oldsleep = sleep;
                    state = STATE_MENU;
                    substate = 0;
                    sleep = true;
                    gmenu = 0;
                    repaint();
                    return;
                } else {
                    // Other keys move the cursor; a scroll first redraws the map and an empty info
                    // bar into the buffer.
                    if (OnMovecurs(key) == 1) {
                        DrawMapObject(bScreen);
                        DrawObjectInfo(bScreen, -1);
                        substate = 30;
                    }
                    repaint();
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Tests whether the selected unit can reach (endx, endy) by an L-shaped route, one leg along x
     * and one along y, with no other unit and no cell marked 100 on it. Returns -1 if blocked or
     * off the map, 1 if the first step is along x and 2 if it is along y. MoveObject calls it
     * again after each step, so the route is chosen afresh from the new cell.
     */
    private int CheckMovable(int endx, int endy) {
        int y0 = 0;
        int x1 = 0;
        int y1 = 0;
        int x0 = 0;
        int pathKind = 0;
        // No distance limit applies here: SetMoveRange and KeyUserMove limit the player to 4, and
        // OnComMove stops the computer after its step budget.
        if (endx < 0 || endy < 0 || endx > 15 || endy > 15) {
            return -1;
        }
        // 找到到达目标点的路径类型
        if (co[select].posx > endx) {
            // x0..x1 spans from the left endpoint to the right one. y0 is the left
            // endpoint's row and y1 the right one's. Example: a unit at (5, 2) going to (3, 4)
            // gives x0 = 3, y0 = 4, x1 = 5, y1 = 2 and pathKind 2.
            x1 = co[select].posx;
            y1 = co[select].posy;
            x0 = endx;
            y0 = endy;
            if (co[select].posy > endy) {
                pathKind = 1;
            } else if (co[select].posy < endy) {
                pathKind = 2;
            } else {
                pathKind = 3;
            }
        } else if (co[select].posx < endx) {
            x1 = endx;
            y1 = endy;
            x0 = co[select].posx;
            y0 = co[select].posy;
            if (co[select].posy > endy) {
                pathKind = 4;
            } else if (co[select].posy < endy) {
                pathKind = 5;
            } else {
                pathKind = 6;
            }
        } else {
            // In the same column, y1 and y0 become the lower and higher rows.
            x1 = endx;
            if (co[select].posy > endy) {
                y1 = endy;
                y0 = co[select].posy;
                pathKind = 7;
            } else if (co[select].posy < endy) {
                y0 = endy;
                y1 = co[select].posy;
                pathKind = 8;
            } else {
                // Same cell: reported as reachable along x, and MoveObject then finds the unit
                // already there.
                return 1;
            }
        }
        // 检查路线上是否有其他单位或不可通行的格子，先试第一条路线
        switch (pathKind) {
            // The route along row y0 and then column x1 is tried first, and the other
            // route only if that one is blocked. That first route moves along x first for pathKind
            // 4 and 5, and along y first for 1 and 2.
            case 1:
            // Both endpoints lie in the scanned ranges, so a destination held by another unit
            // blocks the route; the moving unit's own cell is skipped by the n == select test.
            case 5:
                boolean flag = false;
                for (int i = x0; i <= x1; i++) {
                    int n = map.CheckMap(i, y0);
                    if (n == select) continue;
                    if (n != -1) {
                        flag = true;
                    }
                    if (map.GetRangeCheck(i, y0) == 100) {
                        flag = true;
                    }
                }
                if (!flag) {
                    for (int i = y0; i <= y1; i++) {
                        int n = map.CheckMap(x1, i);
                        if (n == select) continue;
                        if (n != -1) {
                            flag = true;
                        }
                        if (map.GetRangeCheck(x1, i) == 100) {
                            flag = true;
                        }
                    }
                }
                if (!flag) {
                    if (pathKind == 5) {
                        return 1;
                    }
                    return 2;
                }

                // 选择第二条路线
                for (int i = y0; i <= y1; i++) {
                    int n = map.CheckMap(x0, i);
                    if (n == select) continue;
                    if (n != -1) {
                        return -1;
                    }
                    if (map.GetRangeCheck(x0, i) == 100) {
                        return -1;
                    }
                }
                for (int i = x0; i <= x1; i++) {
                    int n = map.CheckMap(i, y1);
                    if (n == select) continue;
                    if (n != -1) {
                        return -1;
                    }
                    if (map.GetRangeCheck(i, y1) == 100) {
                        return -1;
                    }
                }
                // The second route runs along column x0 and row y1, the opposite corner, so the
                // first axis flips: 2 for pathKind 5 and 1 for pathKind 1.
                if (pathKind == 5) {
                    return 2;
                }
                return 1;
            case 2:
            case 4:
                boolean flag2 = false;
                for (int i = x0; i <= x1; i++) {
                    int unit = map.CheckMap(i, y0);
                    if (unit == select) continue;
                    if (unit != -1) {
                        flag2 = true;
                    }
                    if (map.GetRangeCheck(i, y0) == 100) {
                        flag2 = true;
                    }
                }
                if (!flag2) {
                    // For pathKind 2 and 4, y1 is the smaller row, so the column scans run from y1
                    // up to y0.
                    for (int i = y1; i <= y0; i++) {
                        int unit = map.CheckMap(x1, i);
                        if (unit == select) continue;
                        if (unit != -1) {
                            flag2 = true;
                        }
                        if (map.GetRangeCheck(x1, i) == 100) {
                            flag2 = true;
                        }
                    }
                }
                if (!flag2) {
                    if (pathKind == 4) {
                        return 1;
                    }
                    return 2;
                }

                // 选择第二条路线
                for (int i = y1; i <= y0; i++) {
                    int unit = map.CheckMap(x0, i);
                    if (unit == select) continue;
                    if (unit != -1) {
                        return -1;
                    }
                    if (map.GetRangeCheck(x0, i) == 100) {
                        return -1;
                    }
                }
                for (int i = x0; i <= x1; i++) {
                    int unit = map.CheckMap(i, y1);
                    if (unit == select) continue;
                    if (unit != -1) {
                        return -1;
                    }
                    if (map.GetRangeCheck(i, y1) == 100) {
                        return -1;
                    }
                }
                if (pathKind == 4) {
                    return 2;
                }
                return 1;
            case 3:
            case 6:
                // Same row: one horizontal scan, and the move goes along x.
                for (int i = x0; i <= x1; i++) {
                    int u = map.CheckMap(i, y0);
                    if (u == select) continue;
                    if (u != -1) {
                        return -1;
                    }
                    if (map.GetRangeCheck(i, y0) == 100) {
                        return -1;
                    }
                }
                return 1;
            case 7:
            case 8:
                // Same column: one vertical scan, and the move goes along y.
                for (int i = y1; i <= y0; i++) {
                    int u = map.CheckMap(x1, i);
                    if (u == select) continue;
                    if (u != -1 ) {
                        return -1;
                    }
                    if (map.GetRangeCheck(x1, i) == 100) {
                        return -1;
                    }
                }
                return 2;
        }
        return -1;
    }

    /**
     * Computer move budget from the type field in state bits 8 to 11: type 1 (for example state
     * 0x0104) gives 4, any other type 3. Only FindRoute uses it; the player's range is fixed at 4.
     */
    private int GetMoveRange(int unitIndex) {
        if ((co[unitIndex].state & 3840) == 256) {
            return 4;
        }
        return 3;
    }

    /**
     * Marks every cell within Manhattan distance 4 of the selected unit, its own cell included,
     * that CheckMovable accepts. For each distance r it walks i from -r to r and takes (x + i, y +
     * (r - |i|)) and its mirror; r = 1 gives (x - 1, y), (x, y + 1), (x, y - 1) and (x + 1, y).
     * The loop's r hides the Random field of the same name.
     */
    private void SetMoveRange() {
        int posx = co[select].posx;
        int posy = co[select].posy;
        for (int r = 0; r <= 4; r++) {
            for (int i = -1 * r; i <= r; i++) {
                int dy = r - Abs(i);
                int x = posx + i;
                int y = posy + dy;
                if (x >= 0 && y >= 0 && x < TOTAL_MAP_SIZE_X && y < TOTAL_MAP_SIZE_Y && CheckMovable(x, y) != -1) {
                    map.SetRange(x, y, 0);
                }
                // When dy is 0 there is no mirrored cell. For example, r = 2 and i = 2 give
                // only (x + 2, y), so that cell is not checked twice.
                if (dy != 0) {
                    y = posy + (dy * -1);
                    if (x >= 0 && y >= 0 && x < TOTAL_MAP_SIZE_X && y < TOTAL_MAP_SIZE_Y && CheckMovable(x, y) != -1) {
                        map.SetRange(x, y, 0);
                    }
                }
            }
        }
    }

	/**
	 * Moves the selected unit one cell toward the cursor along the axis CheckMovable reports,
	 * clearing the old map cell and writing the slot into the new one. Returns 0 when the unit
	 * stands on the cursor cell and 1 otherwise, including when CheckMovable returns -1 and
	 * nothing moves.
	 */
	private int MoveObject() {
		switch (CheckMovable(curs.posx, curs.posy)) {
		case 1:
			if (curs.posx > co[select].posx) {
				map.ReSetMap(co[select].posx, co[select].posy);
				co[select].posx++;
				map.SetMap(co[select].posx, co[select].posy, select);
			} else if (curs.posx < co[select].posx) {
				map.ReSetMap(co[select].posx, co[select].posy);
				co[select].posx--;
				map.SetMap(co[select].posx, co[select].posy, select);
			}
			break;
		case 2:
			if (curs.posy > co[select].posy) {
				map.ReSetMap(co[select].posx, co[select].posy);
				co[select].posy++;
				map.SetMap(co[select].posx, co[select].posy, select);
			} else if (curs.posy < co[select].posy) {
				map.ReSetMap(co[select].posx, co[select].posy);
				co[select].posy--;
				map.SetMap(co[select].posx, co[select].posy, select);
			}
			break;
		}
		// On arrival during the computer's move it centres the view and picks the next state from
		// selicon: wait ends the unit's action, and any other icon goes to the action animation.
		if (co[select].posx == curs.posx && co[select].posy == curs.posy) {
			if (state == STATE_COM_MOVE) {
				centerx = co[select].posx;
				centery = co[select].posy;
				if (selicon == ICON_WAIT) {
					state = STATE_COM_DONE;
					substate = 0;
				} else {
					state = STATE_COM_DOSOME;
					substate = 0;
				}
			}
			return 0;
		} else
			return 1;
	}

	/**
	 * Puts the cursor and the selected unit back on the cell in savepos and makes nextState
	 * current at substate 0. Example: savepos 1283 gives x = 1283 & 0xFF = 3 and y = 1283 >> 8 =
	 * 5.
	 */
	private void OnUnDo(Graphics g, int nextState) {
		curs.posx = (byte) (savepos & 0xFF);
		curs.posy = (byte) (savepos >> 8);
		map.ReSetMap(co[select].posx, co[select].posy);
		co[select].posx = curs.posx;
		co[select].posy = curs.posy;
		map.SetMap(co[select].posx, co[select].posy, select);
		centerx = curs.posx;
		centery = curs.posy;
		substate = 0;
		state = nextState;
	}

	/**
	 * Substate 0 marks and draws the move range and then falls through to 100, which shows the
	 * cursor over the buffer. Substate 300, set by KeyUserMove on a valid choice, places the unit
	 * on the cursor cell in one jump and opens the action ring.
	 */
	private void OnUserMove(Graphics g) {
		System.gc();
		switch (substate) {
		case 0:
			sleep = true;
			SetMoveRange();
			DrawMapObject(bScreen);
			DrawObjectInfo(bScreen, -1);
		case 50:
			substate = 100;
		case 100:
			break;
		case 300:
			centerx = curs.posx;
			centery = curs.posy;
			// The range marks are cleared before the redraw, so the map shows plain tiles again.
			map.DelRange();
			map.ReSetMap(co[select].posx, co[select].posy);
			co[select].posx = centerx;
			co[select].posy = centery;
			map.SetMap(co[select].posx, co[select].posy, select);
			DrawMapObject(bScreen);
			DrawObjectInfo(bScreen, -1);
			// The ring opens on wait; the repaint draws it again from OnUserDoattack's substate 0.
			selicon = ICON_WAIT;
			flush(g);
			g.translate(left, top);
			DrawSelIcon(g, selicon);
			state = STATE_USER_DOSOME;
			substate = 0;
			repaint();
			return;
		default:
			return;
		}
		flush(g);
		g.translate(this.left, this.top);
		// gtemp1 is reused here for the unit under the cursor, if any.
		gtemp1 = map.CheckMap(curs.posx, curs.posy);
		if (gtemp1 != -1)
			DrawObjectInfo(g, gtemp1);
		DrawCursor(g);
	}

	/**
	 * Keys while choosing the destination of a move.
	 */
	private void KeyUserMove(Graphics g, int key,
			int arg) {
		switch (substate) {
		case 100:
			// Cancel restores the saved position through OnUnDo, which also switches to state 300.
			if ((key == KEY_POUND) || (key == KEY_CANCEL)) {
				OnUnDo(g, STATE_USER_INIT);
				map.DelRange();
			} else if (key == KEY_SELECT) {
				// Example: unit at (5, 5) and cursor at (8, 7) give 3 + 2 = 5, which is over 4, so
				// the key is ignored. A cell within 4 must also have a clear route.
				if (Abs(co[select].posx - curs.posx)
						+ Abs(co[select].posy - curs.posy) > 4)
					return;
				if (CheckMovable(curs.posx, curs.posy) == -1) {
					return;
				}
				// The move itself is made by the next paint, in OnUserMove's substate 300.
				substate = 300;
			} else if (OnMovecurs(key) == 1) {
				DrawMapObject(bScreen);
				DrawObjectInfo(bScreen, -1);
				substate = 50;
			}
			break;
		default:
			return;
		}
		repaint();
	}

	/**
	 * Returns the slot on (x, y) if that cell is on the selected unit's row or column, 1 to range
	 * cells away and occupied; otherwise -1. Sides are not checked here: callers require a slot
	 * above 3 for an enemy or below 4 for a hero. Example: unit (4, 4) with range 2: (4, 6) held
	 * by slot 7 gives 7, and (5, 5) gives -1.
	 */
	private int Checkattackable(int x, int y, int range) {
		int dx = Abs(co[select].posx - x);
		int dy = Abs(co[select].posy - y);
		int target = map.CheckMap(x, y);
		if ((dx == 0) && (dy <= range) && (dy != 0) && (target != -1))
			return target;
		if ((dy == 0) && (dx <= range) && (dx != 0) && (target != -1))
			return target;
		return -1;
	}

	/**
	 * Draws the action ring above the selected unit: base icons left, right and above the
	 * projected point, then the highlighted icon for the current choice (left for attack, right
	 * for skill, top for wait) and its label 21 px below.
	 */
	private void DrawSelIcon(Graphics g, int icon) {
		String str = "";
		LpToDp(co[select].posx, co[select].posy, -10, -30);
		CopyImage(g, this.resultx - 20, this.resulty, icon_image[0]);
		CopyImage(g, this.resultx + 20, this.resulty, icon_image[1]);

		CopyImage(g, this.resultx, this.resulty - 20 + 5, icon_image[2]);
		switch (icon) {
		case ICON_WAIT:
			CopyImage(g, this.resultx, this.resulty - 20 + 5, icon_image[5]);
			str = "等 待";
			break;
		case ICON_ATTACK:
			CopyImage(g, this.resultx - 20, this.resulty, icon_image[3]);
			str = "攻 击";
			break;
		case ICON_SPEC:
			CopyImage(g, this.resultx + 20, this.resulty, icon_image[4]);
			str = "技 能";
		}
		g.setColor(255, 255, 255);
		g.drawString(str, this.resultx - 5, this.resulty + 21, 0);
	}

	/**
	 * A positive range marks only the cells at exactly that Manhattan distance, and 0 marks the
	 * unit's own cell. A negative range marks a cross: -n marks cells 1 to n + 1 away along the
	 * row and column. Example: -1 at (5, 5) marks (3..7, 5) and (5, 3..7) except (5, 5).
	 */
	private void SetAttackRange(int range) {
		int posx = co[select].posx;
		int posy = co[select].posy;
		int d;
		int x;
		int y;
		// These crosses match Checkattackable's straight-line test: -1 pairs with range 2 and -2
		// with range 3.
		if (range < 0) {
			for (d = range - 1; d < range * -1 + 2; ++d) {
				if (d == 0 || posx + d < 0 || posy < 0 || posx + d >= TOTAL_MAP_SIZE_X
						|| posy >= TOTAL_MAP_SIZE_Y)
					continue;
				map.SetRange(posx + d, posy, 1);
			}
			for (d = range - 1; d < range * -1 + 2; ++d) {
				if (d == 0 || posx < 0 || posy + d < 0 || posx >= TOTAL_MAP_SIZE_X
						|| posy + d >= TOTAL_MAP_SIZE_Y)
					continue;
				map.SetRange(posx, posy + d, 1);
			}
			return;
		}
		// cells at exactly "range" steps (Manhattan distance) from the unit
		for (d = -1 * range; d <= range; ++d) {
			int dy = range - Abs(d);

			x = posx + d;
			y = posy + dy;
			if (x >= 0 && y >= 0 && x < TOTAL_MAP_SIZE_X && y < TOTAL_MAP_SIZE_Y) {
				map.SetRange(x, y, 1);
			}

			y = posy + dy * -1;
			if (x >= 0 && y >= 0 && x < TOTAL_MAP_SIZE_X && y < TOTAL_MAP_SIZE_Y) {
				map.SetRange(x, y, 1);
			}
		}
	}

	// 技能动画效果
	public void myArmySimpleAttack(Graphics g, int skillstate) {
		// Plain attack by a hero (select, sprite 0 to 3) on an enemy (attack, sprite 4 to 7), one
		// frame per call, with skillstate counting up from 0. The enemy stands on the right, and
		// gtemp, the latest damage, is drawn above it.
		switch (co[attack].img) {
		case 4:
			g.drawImage(enemycao_img[0], 131, 47, 0);
			break;
		case 5:
			g.drawImage(enemyfa_img[0], 131, 53, 0);
			break;
		case 6:
			g.drawImage(enemygong_img[0], 131, 42, 0);
			break;
		case 7:
			g.drawImage(enemyzhan_img[0], 131, 42, 0);
			break;
		}
		DrawStr(g, 140, 20, gtemp + "");
		switch (co[select].img) {
		case 0:
			switch (skillstate) {
			case 1:
				g.drawImage(guanyu_img[0], 16, 49, 0);
				break;
			case 0:
				m_time = 200;
				g.drawImage(guanyu_img[0], 16, 49, 0);
				break;
			case 2:
				g.drawImage(guanyu_img[1], 23, 46, 0);
				break;
            case 3:
                g.drawImage(guanyu_img[1], 36, 45, 0);
                break;
            case 4:
                g.drawImage(guanyu_img[1], 69, 46, 0);
                break;
            case 5:
                g.drawImage(guanyu_img[2], 92, 55, 0);
                break;
            case 6:
                g.drawImage(guanyu_img[3], 96, 50, 0);
                g.drawImage(guanyu_img[5], 111, 56, 0);
                break;
            case 7:
            	m_time = 300;
            	// Damage is attack (GetStatus id 2) minus defence (id 3), then a random value
            	// between one eighth and one sixth of that. Example: a level 2 hero on sprite 0
            	// has 150 + 30 = 180 and a level 1 enemy on sprite 5 has 33, so 147 gives Rand(18,
            	// 24), 18 to 23.
            	gtemp = GetStatus(select, 2) - GetStatus(attack, 3);
            	gtemp = Rand(gtemp / 8, gtemp / 6);
                co[attack].hp -= gtemp;
                // Experience is (enemy level - hero level + 2) * 2 + 5, kept within 1 to 20 and
                // added to the low byte of level. Example: enemy level 3 and hero level 2 give (1
                // + 2) * 2 + 5 = 11.
                gtemp4 = ((co[attack].level >> 8) - (co[select].level >> 8) + 2) * 2 + 5;

                if (gtemp4 > 20) gtemp4 = 20;
                if (gtemp4 < 1) gtemp4 = 1;
                co[select].level += gtemp4;
            case 8:
                g.drawImage(guanyu_img[4], 102, 58, 0);
                g.drawImage(guanyu_img[6], 122, 65, 0);
                break;
            case 9:
                g.drawImage(guanyu_img[1], 69, 46, 0);
                break;
            case 10:
                g.drawImage(guanyu_img[7], 25, 53, 0);
                break;
            // The last step sets STATE_USER_DONE with substate -1; OnUserDoattack then increments
            // substate, so OnUserDone starts at 0. The step also falls into step 11 to draw the
            // standing frame.
            case 12:
            	state = STATE_USER_DONE;
                substate = -1;
            case 11:
                g.drawImage(guanyu_img[0], 16, 49, 0);
            }
            break;
		
        // Sprite 1 deals its hit on step 6 instead of 7; the damage and experience rules are the
        // same.
        case 1:
            switch (skillstate) {
            case 1:
                g.drawImage(zhangfei_img[0], 2, 48, 0);
                break;
            case 0:
                m_time = 100;
                g.drawImage(zhangfei_img[0], 2, 48, 0);
                break;
            case 2:
                g.drawImage(zhangfei_img[1], 4, 47, 0);
                break;
            case 3:
                g.drawImage(zhangfei_img[2], 5, 44, 0);
                g.drawImage(zhangfei_img[19], 138, 0, 0);
                break;
            case 4:
            case 5:
                g.drawImage(zhangfei_img[3], 5, 44, 0);
                g.drawImage(zhangfei_img[19], 138, 23, 0);
                break;
            case 6:
            	g.drawImage(zhangfei_img[2], 5, 44, 0);
                g.drawImage(zhangfei_img[19], 138, 45, 0);
                m_time = 300;
                gtemp = GetStatus(select, 2) - GetStatus(attack, 3);
            	gtemp = Rand(gtemp / 8, gtemp / 6);
                co[attack].hp -= gtemp;
                gtemp4 = ((co[attack].level >> 8) - (co[select].level >> 8) + 2) * 2 + 5;

                if (gtemp4 > 20) gtemp4 = 20;
                if (gtemp4 < 1) gtemp4 = 1;
                co[select].level += gtemp4;
                break;
            case 7:
            	g.drawImage(zhangfei_img[2], 5, 44, 0);
                g.drawImage(zhangfei_img[19], 138, 45, 0);
		    	break;
            case 8:
            case 9:
                g.drawImage(zhangfei_img[3], 5, 44, 0);
                g.drawImage(zhangfei_img[19], 138, 69, 0);
                break;
            case 11:
            case 10:
            	g.drawImage(zhangfei_img[0], 2, 48, 0);
            	break;
            case 12:
            	state = STATE_USER_DONE;
                substate = -1;
            	g.drawImage(zhangfei_img[0], 2, 48, 0);
            }
            break;
        // Sprite 2 deals its hit on step 6 and ends on step 12.
        case 2:
            switch (skillstate) {
            case 1:
            case 0:
                m_time = 200;
                g.drawImage(zhugesimple_img[0], 6, 42, 0);
                break;
            case 2:
                g.drawImage(zhugesimple_img[1], 5, 32, 0);
                break;
            case 3:
                g.drawImage(zhugesimple_img[1], 5, 32, 0);
                break;
            case 4:
            case 5:
                g.drawImage(zhugesimple_img[2], 42, 42, 0);
                break;
            case 7:
                g.drawImage(zhugesimple_img[3], 99, 37, 0);
                break;
            case 6:
                m_time = 300;
                gtemp = GetStatus(select, 2) - GetStatus(attack, 3);
            	gtemp = Rand(gtemp / 8, gtemp / 6);
                co[attack].hp -= gtemp;
                gtemp4 = ((co[attack].level >> 8) - (co[select].level >> 8) + 2) * 2 + 5;

                if (gtemp4 > 20) gtemp4 = 20;
                if (gtemp4 < 1) gtemp4 = 1;
                co[select].level += gtemp4;
                g.drawImage(zhugesimple_img[3], 99, 37, 0);
                break;
            case 8:
                g.drawImage(zhugesimple_img[4], 85, 34, 0);
                break;
            case 9:
                g.drawImage(zhugesimple_img[5], 52, 31, 0);
                break;
            case 10:
                g.drawImage(zhugesimple_img[6], 11, 39, 0);
                break;
            case 12:
            	state = STATE_USER_DONE;
                substate = -1;
            case 11:
                g.drawImage(zhugesimple_img[0], 6, 42, 0);
                
            }
            break;
        // Sprite 3 follows the same timing: hit on step 6, end on step 12.
        case 3:
            switch (skillstate) {
            case 1:
                g.drawImage(zhaoyun_img[0], 9, 47, 0);
            	break;
            case 0:
                m_time = 200;
                g.drawImage(zhaoyun_img[0], 9, 47, 0);
                break;
            case 2:
                g.drawImage(zhaoyun_img[1], 0, 52, 0);
                break;
            case 3:
                g.drawImage(zhaoyun_img[2], 38, 26, 0);
                break;
            case 4:
                g.drawImage(zhaoyun_img[2], 58, 26, 0);
                break;
            case 5:
                g.drawImage(zhaoyun_img[2], 68, 26, 0);
                break;
            case 6:
            	g.drawImage(zhaoyun_img[3], 102, 43, 0);
                m_time = 300;
                gtemp = GetStatus(select, 2) - GetStatus(attack, 3);
            	gtemp = Rand(gtemp / 8, gtemp / 6);
                co[attack].hp -= gtemp;
                gtemp4 = ((co[attack].level >> 8) - (co[select].level >> 8) + 2) * 2 + 5;

                if (gtemp4 > 20) gtemp4 = 20;
                if (gtemp4 < 1) gtemp4 = 1;
                co[select].level += gtemp4;
                break;
            case 7:
            	g.drawImage(zhaoyun_img[3], 102, 43, 0);
		    	break;
            case 8:
            case 9:
            	g.drawImage(zhaoyun_img[4], 93, 57, 0);
            	break;
            case 12:
            	state = STATE_USER_DONE;
                substate = -1;
            case 11:
            case 10:
            	g.drawImage(zhaoyun_img[0], 9, 47, 0);
            }
            break;
        }
    }

    /**
     * Archer attack (enemy sprite 6) on a hero, with the hero at the left and the damage drawn
     * near it. select is the acting enemy and attack the hero target, so the damage formula reads
     * as it does for heroes, but no experience is given.
     */
    void enemyGongjian(Graphics g, int skillstate) {
        switch (co[attack].img) {
            case 0:
                g.drawImage(guanyu_img[0], 16, 49, 0);
            	break;
            case 1:
                g.drawImage(zhangfei_img[0], 2, 48, 0);
                break;
            case 2:
            	g.drawImage(zhugesimple_img[0], 6, 42, 0);
	        	break;
            case 3:
            	g.drawImage(zhaoyun_img[0], 9, 47, 0);
	            break;
        }
        DrawStr(g, 40, 10, gtemp + "");

        switch (skillstate) {
            case 1:
                g.drawImage(enemygong_img[0], 131, 42, 0);
            	break;
            case 0:
                m_time = 100;
                g.drawImage(enemygong_img[0], 131, 42, 0);
                break;
            case 2:
            	g.drawImage(enemygong_img[1], 135, 35, 0);
                break;
            case 3:
            	g.drawImage(enemygong_img[2], 130, 35, 0);
                break;
            case 4:
            case 5:
            	g.drawImage(enemygong_img[3], 131, 42, 0);
                break;
            case 6:
            case 7:
            	g.drawImage(enemygong_img[0], 131, 42, 0);
            	// The arrow moves left over steps 6 to 12: x 85, 75, 55 and 32.
            	g.drawImage(enemygong_img[4], 85, 61, 0);
            	break;
            case 8:
            case 9:
            	g.drawImage(enemygong_img[0], 131,  42, 0);
                g.drawImage(enemygong_img[4], 75, 61, 0);
                break;
            // Damage is dealt on step 10, and the frame falls through to step 11's arrow.
            case 10:
                gtemp = GetStatus(select, 2) - GetStatus(attack, 3);
            	gtemp = Rand(gtemp / 8, gtemp / 6);
                co[attack].hp -= gtemp;
            case 11:
            	g.drawImage(enemygong_img[0], 131, 42, 0);
            	g.drawImage(enemygong_img[4], 55, 61, 0);
            	break;
            case 13:
            case 14:
            case 15:
            	g.drawImage(enemygong_img[0], 131, 42, 0);
            	break;
            case 12:
            	g.drawImage(enemygong_img[0], 131, 42, 0);
            	g.drawImage(enemygong_img[4], 32, 61, 0);
            	break;
            // Step 16 ends the action at STATE_COM_DONE substate 0 and sets m_time to 300.
            case 16:
            	g.drawImage(enemygong_img[0], 131, 42, 0);
                state = STATE_COM_DONE;
                substate = 0;
                m_time = 300;

        }
    }

    // 敌军普通攻击
    void enemyArmySimple(Graphics g, int s) {
        // Plain attack by an enemy with sprite 4, 5 or 7 on a hero; each of these sequences deals
        // damage once and ends the action on step 15. Sprite 6 is handled by enemyGongjian.
        switch (co[attack].img) {
            case 0://男1
                g.drawImage(guanyu_img[0], 16, 49, 0);
                break;
            case 1://男2
                g.drawImage(zhangfei_img[0], 2, 48, 0);
                break;
            case 2://男3
                g.drawImage(zhugesimple_img[0], 6, 42, 0);
                break;
            case 3://女1
                g.drawImage(zhaoyun_img[0], 9, 47, 0);
                break;

        }
        //显示玩家对象攻击伤害
        DrawStr(g, 40, 10, gtemp + "");

        switch (co[select].img) {
            case 4://男1
                switch (s) {
                    case 0:
                    case 1://站立
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        g.drawImage(enemycao_img[0], 131, 47, 0);
                        break;
                    case 6://攻击
                        m_time = 300;
                        // Sprite 4 deals its damage on step 6; every step before and after draws
                        // the same standing frame.
                        gtemp = GetStatus(select, 2) - GetStatus(attack, 3);
                        gtemp = Rand(gtemp / 8, gtemp / 6);
                        co[attack].hp -= gtemp;
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12://回走
                    case 13:
                    case 14:
                        g.drawImage(enemycao_img[0], 131, 47, 0);
                        break;
                    case 15:
                        g.drawImage(enemycao_img[0], 131, 47, 0);
                        state = STATE_COM_DONE;
                        substate = 0;
                        break;
                }
                break;
            case 5://男2 法师
                switch (s) {
                    case 0:
                    case 1://回合开 法师站立
                        g.drawImage(enemyfa_img[0], 131, 56, 0);
                        break;
                    case 2://蔑视
                        g.drawImage(enemyfa_img[1], 131, 56, 0);
                        g.drawImage(zhangfei_img[18], 109, 60, 0);
                        break;
                    case 3://嘲笑
                        g.drawImage(enemyfa_img[1], 131, 56, 0);
                        g.drawImage(zhangfei_img[16], 102, 59, 0);
                        break;
                    case 4://法术攻击
                        g.drawImage(enemyfa_img[2], 131, 57, 0);
                        break;
                    case 5://攻击被砸特效，法师倒
                        g.drawImage(enemyfa_img[3], 131, 52, 0);
                        g.drawImage(zhangfei_img[14], 41, 0, 0);
                        break;
                    case 6://取及攻击PC角色 多提个攻击力和防御力 做攻击标准 黄色杂波
                        m_time = 300;
                        gtemp = GetStatus(select, 2) - GetStatus(attack, 3);
                        gtemp = Rand(gtemp / 8, gtemp / 6);
                        co[attack].hp -= gtemp;
                    case 7://扣血变化
                        g.drawImage(enemyfa_img[3], 131, 52, 0);
                        g.drawImage(zhangfei_img[15], 11, 30, 0);
                        break;
                    case 8://抽泣
                    case 9://
                        g.drawImage(enemyfa_img[3], 131, 52, 0);
                        g.drawImage(zhangfei_img[14], 11, 30, 0);
                        break;
                    case 10://沮丧
                    case 11:
                        g.drawImage(enemyfa_img[3], 131, 52, 0);
                        g.drawImage(zhangfei_img[15], 11, 30, 0);
                        break;
                    case 12://回走
                    case 13://
                    case 14://
                        g.drawImage(enemyfa_img[0], 131, 51, 0);
                        break;
                    case 15:
                        g.drawImage(enemyfa_img[0], 131, 51, 0);
                        state = STATE_COM_DONE;
                        substate = 0;
                        break;

                }
                break;
            case 7://女1 战士
                switch (s) {
                    case 0:
                    case 1://战士站立
                        g.drawImage(enemyzhan_img[0], 131, 50, 0);
                        break;
                    case 2://甩肩
                    case 3://
                        g.drawImage(enemyzhan_img[1], 131, 42, 0);
                        break;
                    case 4://冲刺
                    case 5://
                        g.drawImage(enemyzhan_img[2], 28, 51, 0);
                        g.drawImage(enemyzhan_img[5], 16, 56, 0);
                        g.drawImage(enemyzhan_img[6], 73, 62, 0);
                        break;
                    case 6://挥剑
                    case 7://
                        g.drawImage(enemyzhan_img[2], 28, 51, 0);
                        g.drawImage(enemyzhan_img[5], 16, 56, 0);
                        g.drawImage(enemyzhan_img[6], 73, 62, 0);
                        break;
                    case 8://冲击被杀效果
                        // Sprite 7 deals its damage on step 8.
                        m_time = 300;
                        gtemp = GetStatus(select, 2) - GetStatus(attack, 3);
                        gtemp = Rand(gtemp / 8, gtemp / 6);
                        co[attack].hp -= gtemp;
                    case 9: //体验值恢复
                        g.drawImage(enemyzhan_img[3], 32, 51, 0);
                        g.drawImage(enemyzhan_img[7], 14, 54, 0);
                        g.drawImage(enemyzhan_img[8], 27, 75, 0);
                        break;
                    case 10: //兴奋
                    case 11: //
                        g.drawImage(enemyzhan_img[4], 46, 50, 0);
                        break;
                    case 12://回走
                    case 13://
                    case 14://
                    {
                        g.drawImage(enemyzhan_img[0], 131, 50, 0);
                    }
                    break;
                    case 15:
                        g.drawImage(enemyzhan_img[0], 131, 50, 0);
                        state = STATE_COM_DONE;
                        substate = 0;
                        break;
                }
                break;
        }


    }

    /**
     * Runs one step of a battle animation. Step 0 repaints the backdrop into the buffer; every
     * step flushes the buffer and draws the actors on g rather than the buffer, so each flush
     * wipes the previous frame. g is shifted 35 px down to the backdrop's top and is not shifted
     * back.
     */
    private void DrawAnimate(Graphics g, int s, int raction) {
        if (s == 0) {
            bScreen.setColor(0);
            bScreen.fillRect(0, 0, this.getWidth(), this.getHeight());
            bScreen.drawImage(backattack_img, 0, 35, 0);
        }
        flush(g);
        ///动画坐标系
        g.translate(0, 35);

        // raction 0 is a hero attack, 1 an enemy attack, 2 the archer attack and 3 to 5 the three
        // hero skills.
        switch (raction) {
            case 0:
                if (s == 0)
                    m_time = 50;
                myArmySimpleAttack(g, s);
                break;
            case 1:
                if (s == 0)
                    m_time = 50;
                enemyArmySimple(g, s);
                break;
            case 2:
                enemyGongjian(g, s);
                break;
            case 3:
                myArmyXuanfengzhan(g, s);
                break;
            case 4:
                myArmyNianbuo(g, s);
                break;
            case 5:
                myArmyQinglongzhan(g, s);
                break;
        }
    }

    // 处理动画
    void myArmyXuanfengzhan(Graphics g, int s) {
        // First hero skill (substates from 610), for sprites 0, 1 and 3; slot 2 heals instead. It
        // costs 10 mp and deals Rand(raw / 8, raw / 5) * 2, so raw 147 gives Rand(18, 29) * 2, 36
        // to 56. Experience is (enemy level - hero level) * 2 + 5, without the +2 of a plain
        // attack, still kept within 1 to 20.
        switch (co[attack].img) {    //attack 攻击对象
            case 4://男1
                g.drawImage(enemycao_img[0], 131, 47, 0);
                break;
            case 5://男2 法师
                g.drawImage(enemyfa_img[0], 131, 53, 0);
                break;
            case 6://男3 弓箭手
                g.drawImage(enemygong_img[0], 131, 42, 0);
                break;
            case 7://女1 战士
                g.drawImage(enemyzhan_img[0], 131, 42, 0);
                break;
        }
        //顯示玩家攻擊傷害
        DrawStr(g, 140, 20, gtemp + "");
        switch (co[select].img) {
            case 0://男1
                switch (s) {
                    case 0:
                        m_time = 100;
                    case 1://回合开始 关羽站立
                        g.drawImage(guanyu_img[0], 0, 44, 0);
                        break;
                    case 2://平拿青龙斩
                        g.drawImage(guanyu_img[4], 27, 53, 0);
                        break;
                    case 3://铿锵有力 起拖架势
                        g.drawImage(guanyu_img[13], 69, 5, 0);
                        break;
                    case 4: //.跃起行货
                        m_time = 300;
                        gtemp = GetStatus(select, 2) - GetStatus(attack, 3);
                        gtemp = Rand(gtemp / 8, gtemp / 5) * 2;
                        co[attack].hp -= gtemp;
                        co[select].mp -= 10;
                        gtemp4 = ((co[attack].level >> 8) - (co[select].level >> 8)) * 2 + 5;
                        if (gtemp4 > 20)
                            gtemp4 = 20;
                        if (gtemp4 < 1)
                            gtemp4 = 1;
                        co[select].level += gtemp4;
                    case 5://縱崖飛跳
                        g.drawImage(guanyu_img[15], 117, 42, 0);
                        break;
                    case 6: //緩緩飛落
                        g.drawImage(guanyu_img[1], 84, 42, 0);
                        break;
                    case 7:
                        g.drawImage(guanyu_img[7], 10, 46, 0);
                        break;
                    case 8:
                        g.drawImage(guanyu_img[0], 0, 44, 0);
                        break;
                    case 9:
                        g.drawImage(guanyu_img[0], 0, 44, 0);
                        // Step 9 ends with substate -1, which becomes 0 after the caller's
                        // increment.
                        state = STATE_USER_DONE;
                        substate = -1;
                        break;
                }
                break;
            case 1://男2 法师
                switch (s) {
                    case 0:
                    case 1://回合开 法师站立
                        g.drawImage(zhangfei_img[0], 0, 46, 0);
                        break;
                    case 2://双手变印
                        g.drawImage(zhangfei_img[1], 0, 45, 0);
                        g.drawImage(zhangfei_img[14], 37, 25, 0);
                        break;
                    case 3://双手变印
                        g.drawImage(zhangfei_img[1], 0, 45, 0);
                        g.drawImage(zhangfei_img[15], 37, 25, 0);
                        break;
                    case 4://头像变成狗
                        g.drawImage(zhangfei_img[2], 0, 41, 0);
                        g.drawImage(zhangfei_img[16], 34, 49, 0);
                        break;
                    case 5://.魔法力旋沙石
                        g.drawImage(zhangfei_img[3], 0, 41, 0);
                        g.drawImage(zhangfei_img[17], 88, 50, 0);
                        break;
                    case 6:
                        m_time = 300;
                        gtemp = GetStatus(select, 2) - GetStatus(attack, 3);
                        gtemp = Rand(gtemp / 8, gtemp / 5) * 2;
                        co[attack].hp -= gtemp;
                        co[select].mp -= 10;
                        gtemp4 = ((co[attack].level >> 8) - (co[select].level >> 8)) * 2 + 5;
                        if (gtemp4 > 20)
                            gtemp4 = 20;
                        if (gtemp4 < 1)
                            gtemp4 = 1;
                        co[select].level += gtemp4;
                    case 7: //敵隊重創
                        g.drawImage(zhangfei_img[2], 0, 41, 0);
                        g.drawImage(zhangfei_img[18], 133, 48, 0);
                        break;
                    case 8:
                        g.drawImage(zhangfei_img[0], 0, 46, 0);
                        break;
                    case 9:
                        g.drawImage(zhangfei_img[0], 0, 46, 0);
                        state = STATE_USER_DONE;
                        substate = -1;
                        break;
                }
                break;
            case 3: //女1 战士
                switch (s) {
                    case 0:
                    case 1://回合开始 赵云站立
                        g.drawImage(zhaoyun_img[0], 0, 45, 0);
                        break;
                    case 2://足下生风
                        g.drawImage(zhaoyun_img[5], 0, 49, 0);
                        break;
                    case 3://跃上镯马
                        g.drawImage(zhaoyun_img[6], 32, 54, 0);
                        break;
                    case 4:  //.紫金青龙偃月刀
                        m_time = 300;
                        gtemp = GetStatus(select, 2) - GetStatus(attack, 3);
                        gtemp = Rand(gtemp / 8, gtemp / 5) * 2;
                        co[attack].hp -= gtemp;
                        co[select].mp -= 10;
                        gtemp4 = ((co[attack].level >> 8) - (co[select].level >> 8)) * 2 + 5;
                        if (gtemp4 > 20)
                            gtemp4 = 20;
                        if (gtemp4 < 1)
                            gtemp4 = 1;
                        co[select].level += gtemp4;
                    case 5://青龙斩
                    {
                        g.drawImage(zhaoyun_img[7], 80, 53, 0);
                        g.drawImage(zhaoyun_img[8], 125, 53, 0);
                        break;
                    }
                    case 6: //關關青龍
                        g.drawImage(zhaoyun_img[7], 80, 53, 0);
                        break;
                    case 7: //
                    case 8: //敵隊重創
                        g.drawImage(zhaoyun_img[0], 0, 45, 0);
                        break;
                    case 9:
                        g.drawImage(zhaoyun_img[0], 0, 45, 0);
                        state = STATE_USER_DONE;
                        substate = -1;
                        break;
                }
                break;
        }
    }

    // 八荒斩处理动画
    void myArmyNianbuo(Graphics g, int s) {
        // Second hero skill (substates from 710): the same damage band as the first skill, but it
        // costs 20 mp. Sprite 0 deals its hit on step 5, and sprites 1 and 3 on step 6.
        switch (co[attack].img) {    //敌方时
            case 4://男1
                g.drawImage(enemycao_img[0], 131, 47, 0);
                break;
            case 5://男2 法师
                g.drawImage(enemyfa_img[0], 131, 53, 0);
                break;
            case 6://男3 弓箭手
                g.drawImage(enemygong_img[0], 131, 42, 0);
                break;
            case 7://女1 战士
                g.drawImage(enemyzhan_img[0], 131, 42, 0);
                break;
        }
        //顯示玩家攻擊傷害
        DrawStr(g, 140, 20, gtemp + "");

        switch (co[select].img) {
            case 0://男1 关羽
                switch (s) {
                    case 0:
                    case 1://回合开始 关羽站立
                        g.drawImage(guanyu_img[0], 6, 44, 0);
                        break;
                    case 2://鳳目圓睁.威凌四方
                        g.drawImage(guanyu_img[13], 0, 5, 0);
                        break;
                    case 3:
                        g.drawImage(guanyu_img[1], 0, 5, 0);
                        g.drawImage(guanyu_img[14], 54, 22, 0);
                        g.drawImage(guanyu_img[14], 52, 27, 0);
                        g.drawImage(guanyu_img[14], 58, 29, 0);
                        break;
                    case 4:
                        g.drawImage(guanyu_img[1], 0, 5, 0);
                        g.drawImage(guanyu_img[14], 58, 55, 0);
                        g.drawImage(guanyu_img[14], 103, 64, 0);
                        g.drawImage(guanyu_img[14], 128, 74, 0);
                        break;
                    case 5://怒斬八荒0.2
                        m_time = 300;
                        gtemp = GetStatus(select, 2) - GetStatus(attack, 3);
                        gtemp = Rand(gtemp / 8, gtemp / 5) * 2;
                        co[attack].hp -= gtemp;
                        co[select].mp -= 20;
                        gtemp4 = ((co[attack].level >> 8) - (co[select].level >> 8)) * 2 + 5;
                        if (gtemp4 > 20)
                            gtemp4 = 20;
                        if (gtemp4 < 1)
                            gtemp4 = 1;
                        co[select].level += gtemp4;
                    case 6://
                        g.drawImage(guanyu_img[1], 0, 5, 0);
                        g.drawImage(guanyu_img[14], 95, 74, 0);
                        g.drawImage(guanyu_img[14], 109, 74, 0);
                        g.drawImage(guanyu_img[14], 128, 74, 0);
                        break;
                    case 7:
                    case 8:
                        g.drawImage(guanyu_img[0], 6, 44, 0);
                        break;
                    case 9://状态复原
                        g.drawImage(guanyu_img[0], 6, 44, 0);
                        state = STATE_USER_DONE;
                        substate = -1;
                        break;
                }
                break;
            case 1://男2 张飞
                switch (s) {
                    case 0:
                    case 1://回合开始 张飞站立
                        g.drawImage(zhangfei_img[0], 0, 46, 0);
                        break;
                    case 2://張翼風發.步轉其後
                        g.drawImage(zhangfei_img[1], 0, 45, 0);
                        g.drawImage(zhangfei_img[8], 44, 36, 0);
                        break;
                    case 3://躊躇甫定
                        g.drawImage(zhangfei_img[1], 0, 45, 0);
                        g.drawImage(zhangfei_img[9], 42, 43, 0);
                        break;
                    case 4://準確出擊.路線明確
                        g.drawImage(zhangfei_img[2], 0, 41, 0);
                        g.drawImage(zhangfei_img[10], 54, 39, 0);
                        break;
                    case 5://絕密堪虞.竟突襲之
                        g.drawImage(zhangfei_img[3], 0, 41, 0);
                        g.drawImage(zhangfei_img[11], 98, 40, 0);
                        break;
                    case 6://剎那間
                        g.drawImage(zhangfei_img[1], 0, 41, 0);
                        g.drawImage(zhangfei_img[12], 129, 40, 0);
                        m_time = 300;
                        gtemp = GetStatus(select, 2) - GetStatus(attack, 3);
                        gtemp = Rand(gtemp / 8, gtemp / 5) * 2;
                        co[attack].hp -= gtemp;
                        co[select].mp -= 20;
                        gtemp4 = ((co[attack].level >> 8) - (co[select].level >> 8)) * 2 + 5;
                        if (gtemp4 > 20)
                            gtemp4 = 20;
                        if (gtemp4 < 1)
                            gtemp4 = 1;
                        co[select].level += gtemp4;
                        break;
                    case 7://
                        g.drawImage(zhangfei_img[1], 0, 41, 0);
                        g.drawImage(zhangfei_img[13], 129, 40, 0);
                        break;
                    case 8:
                        g.drawImage(zhangfei_img[0], 0, 46, 0);
                        break;
                    case 9:
                        g.drawImage(zhangfei_img[0], 0, 46, 0);
                        state = STATE_USER_DONE;
                        substate = -1;
                        break;
                }
                break;
            case 3: //女1
                switch (s) {
                    case 0:
                    case 1:
                        g.drawImage(zhaoyun_img[0], 0, 50, 0);
                        break;
                    case 2:
                        g.drawImage(zhaoyun_img[12], 24, 35, 0);
                        break;
                    case 3:
                        g.drawImage(zhaoyun_img[13], 26, 38, 0);
                        break;
                    case 4:  //.紫金青龙偃月刀
                        g.drawImage(zhaoyun_img[14], 23, 45, 0);
                        break;
                    case 5:
                        g.drawImage(zhaoyun_img[15], 13, 37, 0);
                        g.drawImage(zhaoyun_img[17], 39, 26, 0);
                        break;
                    case 6://敵隊重創
                        m_time = 300;
                        gtemp = GetStatus(select, 2) - GetStatus(attack, 3);
                        gtemp = Rand(gtemp / 8, gtemp / 5) * 2;
                        co[attack].hp -= gtemp;
                        co[select].mp -= 20;
                        gtemp4 = ((co[attack].level >> 8) - (co[select].level >> 8)) * 2 + 5;
                        if (gtemp4 > 20)
                            gtemp4 = 20;
                        if (gtemp4 < 1)
                            gtemp4 = 1;
                        co[select].level += gtemp4;
                    case 7:
                        g.drawImage(zhaoyun_img[15], 13, 37, 0);
                        g.drawImage(zhaoyun_img[16], 106, 27, 0);
                        break;
                    case 8:
                        g.drawImage(zhaoyun_img[0], 0, 50, 0);
                        break;
                    case 9:
                        g.drawImage(zhaoyun_img[0], 0, 50, 0);
                        state = STATE_USER_DONE;
                        substate = -1;
                        break;
                }
                break;
        }
    }

	 /**
	  * Third hero skill (substates from 810), which sprite 2 can also use. It costs 30 mp and
	  * deals Rand(raw / 7, raw / 5) * 3, so raw 140 gives Rand(20, 28) * 3, 60 to 81. The enemy is
	  * drawn at (140, 32) whatever its sprite.
	  */
	 void myArmyQinglongzhan(Graphics g, int k) {

		switch(co[attack].img)
		{
			case 4:g.drawImage(enemycao_img[0], 140, 32, 0);    //敌方龟兵
			break;
			case 5:g.drawImage(enemyfa_img[0], 140, 32, 0);		//敌方妖道
			break;
			case 6:g.drawImage(enemygong_img[0], 140, 32, 0);   //弓箭敌兵
			break;
			case 7:g.drawImage(enemyzhan_img[0], 140, 32, 0);   //矛兵敌兵
			break;
			default:;
					
		}
		DrawStr(g, 140, 20, gtemp + "");
		switch(co[select].img)
		{
			case 0:
			{
				 switch(k)
				 {
						
					case 2:
					g.drawImage(guanyu_img[1], 0, 31, 0);   //武圣休息  
					break;
					case 3:
					g.drawImage(guanyu_img[8], 0, 31, 0); //武圣出招
					break;
					case 4:
					g.drawImage(guanyu_img[9], 113, 32, 0); //斩妖第1帧
					break;
					case 5:
					//血魔光效
					g.drawImage(guanyu_img[12], 113, 32, 0);
					// m_time is raised to 300 on the hit frame and reset to 200 on frame 0.
					m_time=300;
					 gtemp=(GetStatus(select,2)-GetStatus(attack,3));
                     gtemp=Rand(gtemp/7,gtemp/5);
                     gtemp=gtemp*3;
                     co[attack].hp=co[attack].hp-gtemp;
                     co[select].mp-=30;
					 gtemp4=(co[attack].level >> 8) - (co[select].level >> 8);
                     gtemp4*=2;
                     gtemp4+=5;
                   if (gtemp4>20) gtemp4=20;
                   if (gtemp4<1) gtemp4=1;
                   co[select].level+=gtemp4;
					break;
					case 6:
					g.drawImage(guanyu_img[10], 86, 48, 0);
					g.drawImage(guanyu_img[11], 67, 42, 0);
					break;
					case 7:
					g.drawImage(guanyu_img[12], 113, 32, 0);   
					break;
					case 8:    //关羽变回人形帧
					g.drawImage(guanyu_img[0], 9, 39, 0);
					break;
					case 9:
					g.drawImage(guanyu_img[0], 9, 39, 0);
                     state=STATE_USER_DONE;
                     substate=-1;
	
					break;
					case 0:
					m_time=200;
					g.drawImage(guanyu_img[0], 9, 39, 0);
					break;
					case 1:
					g.drawImage(guanyu_img[0], 9, 39, 0);
					break;

				 }
			
			}
			break;
			case 1:
			{
				 switch(k)
				 {
						
					case 2:
					g.drawImage(zhangfei_img[1], 0, 20, 0);     //张飞休息帧
					g.drawImage(zhangfei_img[4], 118, 0, 0);    //退下雷劈帧
					break;
					case 3:
					g.drawImage(zhangfei_img[1], 0, 20, 0);     //张飞休息帧
					g.drawImage(zhangfei_img[5], 104, 0, 0);     //张飞攻击帧
					break;
					case 4:
					g.drawImage(zhangfei_img[2], 0, 16, 0);     //张飞雷爆第一帧
					g.drawImage(zhangfei_img[6], 105, 0, 0); 	//雷爆
					// Sprites 1 to 3 deal their hit on step 4 and sprite 0 on step 5.
					m_time=300;
					gtemp=(GetStatus(select,2)-GetStatus(attack,3));
                     gtemp=Rand(gtemp/7,gtemp/5);
                     gtemp=gtemp*3;
                     co[attack].hp=co[attack].hp-gtemp;
                     co[select].mp-=30;
					  gtemp4=(co[attack].level >> 8) - (co[select].level >> 8);
                    gtemp4*=2;
                    gtemp4+=5;
                   if (gtemp4>20) gtemp4=20;
                    if (gtemp4<1) gtemp4=1;
                   co[select].level+=gtemp4;

					break;
					case 5:
					g.drawImage(zhangfei_img[3], 0, 16, 0);  //张飞回位帧
					g.drawImage(zhangfei_img[7], 108, 0, 0); 	//闪光
					break;
					case 6:
					g.drawImage(zhangfei_img[2], 0, 16, 0); 
					g.drawImage(zhangfei_img[6], 105, 0, 0); 	//雷爆
					break;
					case 7:
					g.drawImage(zhangfei_img[3], 0, 16, 0); 
					g.drawImage(zhangfei_img[7], 108, 0, 0); 	//闪光
					break;
					case 8:
					g.drawImage(zhangfei_img[0], 0, 21, 0); 	//张飞恢复小帧
					break;
					case 9:
					g.drawImage(zhangfei_img[0], 0, 21, 0);
                     state=STATE_USER_DONE;
                     substate=-1;
					break;
					case 0:
					m_time=200;
					g.drawImage(zhangfei_img[0], 0, 21, 0);
					break;
					case 1:
					g.drawImage(zhangfei_img[0], 0, 21, 0);
					break;

				 }
			
			}
			break;
			case 2:
			{
				 switch(k)
				 {
					case 2:
					g.drawImage(zhugesimple_img[1], 5, 32, 0);
					break;
					case 3:
					g.drawImage(zhugesimple_img[2], 42, 42, 0);
					break;
					case 4:
					g.drawImage(zhugesimple_img[3], 99, 37, 0);
					m_time=300;
					gtemp=(GetStatus(select,2)-GetStatus(attack,3));
                     gtemp=Rand(gtemp/7,gtemp/5);
                     gtemp=gtemp*3;
                     co[attack].hp=co[attack].hp-gtemp;
                     co[select].mp-=30;
					 gtemp4=(co[attack].level >> 8) - (co[select].level >> 8);
                     gtemp4*=2;
                     gtemp4+=5;
                   if (gtemp4>20) gtemp4=20;
                   if (gtemp4<1) gtemp4=1;
                   co[select].level+=gtemp4;
					break;
					case 5:
					g.drawImage(zhugesimple_img[4], 85, 34, 0);
					break;
					case 6:
					g.drawImage(zhugesimple_img[5], 52, 31, 0);
					break;
					case 7:
					g.drawImage(zhugesimple_img[6], 11, 39, 0);
					break;
					case 8:
					g.drawImage(zhugesimple_img[0], 6, 42, 0);
					break;
					case 9:
					g.drawImage(zhugesimple_img[0], 6, 42, 0);
                     state=STATE_USER_DONE;
                     substate=-1;
					break;
					case 0:
					m_time=200;
					g.drawImage(zhugesimple_img[0], 6, 42, 0);
					break;
					case 1:
					g.drawImage(zhugesimple_img[0], 6, 42, 0);
					break;
				 }
			}
			break;
			case 3:
			{
				 switch(k)
				 {
						
					case 2:
					g.drawImage(zhaoyun_img[5], 0, 54, 0);
					break;
					case 3:
					g.drawImage(zhaoyun_img[6], 22, 54, 0);
					break;
					case 4:
					g.drawImage(zhaoyun_img[7], 80, 58, 0);
					g.drawImage(zhaoyun_img[8], 125, 57, 0);
					m_time=300;
					 gtemp=(GetStatus(select,2)-GetStatus(attack,3));
                     gtemp=Rand(gtemp/7,gtemp/5);
                     gtemp=gtemp*3;
                     co[attack].hp=co[attack].hp-gtemp;
                     co[select].mp-=30;
					 gtemp4=(co[attack].level >> 8) - (co[select].level >> 8);
                     gtemp4*=2;
                     gtemp4+=5;
                   if (gtemp4>20) gtemp4=20;
                   if (gtemp4<1) gtemp4=1;
                  co[select].level+=gtemp4;
				
					break;
					case 5:
					g.drawImage(zhaoyun_img[9], 89, 0, 0);
					
					break;
					case 6:
					g.drawImage(zhaoyun_img[10], 51, 18, 0);
					break;
					case 7:
					g.drawImage(zhaoyun_img[11], 0, 43, 0);
					break;
					case 8:
					g.drawImage(zhaoyun_img[0], 0, 50, 0);
					break;
					case 9:
					g.drawImage(zhaoyun_img[0], 0, 50, 0);
                     state=STATE_USER_DONE;
                     substate=-1;
	
					break;

					case 0:
					m_time=200;
					g.drawImage(zhaoyun_img[0], 0, 50, 0);
					break;
					case 1:
					g.drawImage(zhaoyun_img[0], 0, 50, 0);
					break;

				 }
			}
			break;

		}
	 }
	/**
	 * Type field 3 in state bits 8 to 11 (for example 0x0304) gives reach 2, any other type 1.
	 * FindRoute uses it to pick the landing cell next to the target.
	 */
	private int GetattackRange(int who)
    {
        int range;
        if ((co[who].state&0xF00)==0x300) range=2;
        else range=1;
        return range;
    }

    /**
     * Counts the skills the selected unit may use into gtemp: level above 4 with 30 mp gives 3,
     * level above 2 with 20 mp gives 2, and 10 mp gives 1. Example: level 5 with 25 mp fails the
     * first test and gets 2. With under 10 mp it draws the shortage box and returns -1.
     */
    private int DrawSpecialList(Graphics g)
    {
        int i;

        gtemp2=co[select].level>>8;

        if (gtemp2>4&&co[select].mp>=30) gtemp=3;
        else if (gtemp2>2&&co[select].mp>=20) gtemp=2;
        else if (co[select].mp>=10) gtemp=1;
        else
        {
            DrawUnitBox(g,10,20,100,45);
            DrawStr(g,20,30,"技能不足");

            return -1;
        }

        DrawImgBox(g,4,9,2);
        
        for (i=0;i<gtemp;i++)
        {
            // Each row shows a name and a cost of 10, 20 or 30, the mp the three attack skills
            // subtract.
            DrawStr(g,25,10+13*i+3,spe_name[select*3+i]);
           
            DrawStr(g,67,10+13*i+3,"技能 "+(i+1)*10);
        }
        
        return 0;
    }

    /**
     * Routes the action phase by substate band: below 300 the plain attack, 300 to 699 the skill
     * list and first skill, 700 to 799 the second skill and healing, 800 and up the third skill.
     */
    private void OnUserDoSome(Graphics g)
    {
        System.gc();
        if (substate<300) OnUserDoattack(g);
        else if (substate<700) OnUserDoSpecial(g);
        else if (substate<800) OnUserDoSpecial2(g);
        else OnUserDoSpecial3(g);
    }

    /**
     * Substate 0 draws the ring and 200 the target cursor; from 240 the attack animation runs with
     * step substate - 240.
     */
    private void OnUserDoattack(Graphics g)
    {
        switch (substate)
        {
            case 0:
                flush(g);
                g.translate(left,top);
                DrawSelIcon(g,selicon);
                break;
            case 200:
                flush(g);
                g.translate(left,top);
                gtemp2=map.CheckMap(curs.posx,curs.posy);
                DrawObjectInfo(g,gtemp2);
                DrawCursor(g);
                break;
            default:
                DrawAnimate(g,substate-240,0);
                substate++;
                break;
        }
    }

    /**
     * 500 draws the skill list. If no skill is affordable, 505 draws the warning, 506 and 507 only
     * count on, and the ring returns at 0; otherwise 510 waits for a choice with the cursor 13 px
     * per row. 600 is the target cursor and 610 on runs the first skill's animation.
     */
    private void OnUserDoSpecial(Graphics g)
    {
        switch (substate)
        {
            case 500:
                flush(g);
                g.translate(left,top);

                // gtemp3 is the list row; gtemp receives the number of rows from DrawSpecialList.
                gtemp3=0;
                gtemp=0;

                if (DrawSpecialList(g)==-1)
                {
                    substate=505;
                    sleep=false;
                }
                else
                {
                    substate=510;
                }

                CopyImage(g,8,13,scr_image);

                break;
            case 505:
                flush(g);
                g.translate(left,top);

                DrawSpecialList(g);
                substate++;
                if (substate==508) substate=0;
                break;
            case 506:
            case 507:
                substate++;
                if (substate==508) substate=0;
                break;
            case 510:
                flush(g);
                g.translate(left,top);

                DrawSpecialList(g);
                CopyImage(g,8,13+13*gtemp3,scr_image);

                break;
            case 600:
                flush(g);
                g.translate(left,top);
                gtemp2=map.CheckMap(curs.posx,curs.posy);
                if (gtemp2!=-1) DrawObjectInfo(g,gtemp2);
                DrawCursor(g);
                break;
            default:
                DrawAnimate(g,substate-610,3);
                substate++;

                break;
        }
    }

    /**
     * 700 is the target cursor for the second skill, 710 to 759 run its animation, and 760 to 769
     * play the heal on co[attack]. gtemp and gtemp1 are reset, so the damage shown starts at 0.
     */
    private void OnUserDoSpecial2(Graphics g)
    {
        switch (substate)
        {
            case 700:
                gtemp=0;
                gtemp1=1;
                flush(g);
                g.translate(left,top);
                gtemp2=map.CheckMap(curs.posx,curs.posy);
                if (gtemp2!=-1) DrawObjectInfo(g,gtemp2);
                DrawCursor(g);
                break;
            case 760:
                flush(g);
                g.translate(left,top);
                LpToDp(co[attack].posx,co[attack].posy,-15,-45);
                g.drawImage(zhiliao[0],resultx,resulty,0);
                substate++;
                break;
            case 761:
                flush(g);
                g.translate(left,top);
                LpToDp(co[attack].posx,co[attack].posy,-15,-45);
                g.drawImage(zhiliao[1],resultx,resulty,0);
                substate++;
                break;
            case 762:
                flush(g);
                g.translate(left,top);
                LpToDp(co[attack].posx,co[attack].posy,-15,-45);
                g.drawImage(zhiliao[2],resultx,resulty,0);
                substate++;
                break;
            case 763:
                flush(g);
                g.translate(left,top);
                LpToDp(co[attack].posx,co[attack].posy,-15,-45);
                g.drawImage(zhiliao[3],resultx,resulty,0);
                substate++;
                break;
            case 764:
                flush(g);
                g.translate(left,top);
                LpToDp(co[attack].posx,co[attack].posy,-15,-45);
                g.drawImage(zhiliao[4],resultx,resulty,0);
                substate++;
                break;
            case 765:
                flush(g);
                g.translate(left,top);
                LpToDp(co[attack].posx,co[attack].posy,-15,-45);
                g.drawImage(zhiliao[5],resultx,resulty,0);
                substate++;
                break;
            case 766:
                flush(g);
                g.translate(left,top);

                // Heals by gtemp3 (50 or 100, set by KeyUserDoSome), capped at max hp, and shows
                // the amount actually gained. Example: max 190, hp 170, heal 50 gives hp 190 and
                // shows 20. The healer loses 10 mp when it has any and gains 10 experience.
                gtemp1=co[attack].hp;
                co[attack].hp+=gtemp3;

                if (co[attack].hp>GetStatus(attack,0)) co[attack].hp=GetStatus(attack,0);
                gtemp1=co[attack].hp-gtemp1;
                if (co[select].mp>0) co[select].mp-=10;
                co[select].level+=10;
                LpToDp(co[attack].posx,co[attack].posy,-5,-30);
	               g1.setColor(0x0,0x0,0x0);
                          g1.drawString(gtemp1 + "",resultx,resulty-3,0);
                        	g1.setColor(0x0000);
                substate++;

                break;
            // 767 and 768 only count on; 769 ends the action at STATE_USER_DONE substate 0.
            case 767:
            case 768:
                substate++;
                break;
            case 769:
                state=STATE_USER_DONE;
                substate=0;
                break;
            default:
               DrawAnimate(g,substate-710,4);
                substate++;
                break;
        }
    }

    /**
     * 800 is the target cursor for the third skill; from 810 its animation runs.
     */
    private void OnUserDoSpecial3(Graphics g)
    {
        switch (substate)
        {
            case 800:
                flush(g);
                g.translate(left,top);
                gtemp2=map.CheckMap(curs.posx,curs.posy);
                if (gtemp2!=-1) DrawObjectInfo(g, gtemp2);
                DrawCursor(g);
                break;
            default:
                DrawAnimate(g,substate-810,5);
                substate++;
                break;
        }
    }

    /**
     * Keys for the action phase, by substate: 0 the ring, 200 the attack target, 510 the skill
     * list, and 600, 700 and 800 the skill targets.
     */
    private void KeyUserDoSome(Graphics g,int keycode, int type)
    {
        switch (substate)
        {
            case 0:
                switch (keycode)
                {
                    // Cancel in the ring undoes the move and returns to the free cursor.
                    case KEY_CANCEL:
                        OnUnDo(g,STATE_USER_INIT);
                        break;
                    case KEY_YES:
                    case KEY_SELECT:
                        switch (selicon)
                        {
                            // Wait skips the death check and goes straight to OnUserDone's
                            // substate 200.
                            case ICON_WAIT:
                                state=STATE_USER_DONE;
                                substate=200;
                                sleep=false;
                                break;
                            // Attack marks the four adjacent cells and redraws the buffer for the
                            // target cursor.
                            case ICON_ATTACK:
                            	
                                substate=200;

                                SetAttackRange(1);
                                DrawMapObject(bScreen);
                                DrawObjectInfo(bScreen,-1);

                                break;
                            case ICON_SPEC:
                                substate=500;

                                break;
                        }
                        repaint();
                        return;
                    case KEY_RIGHT:
                        selicon=ICON_SPEC;
                        break;
                    case KEY_LEFT:
                        selicon=ICON_ATTACK;
                        break;
                    case KEY_UP:
                        selicon=ICON_WAIT;
                        break;
                    default:
                        return;
                }
                repaint();
                break;
            case 200:
                switch (keycode)
                {
                    // The left soft key leaves target selection and recentres on the unit.
                    case KEY_YES:
                        substate=0;
                        map.DelRange();
                        centerx=co[select].posx;
                        centery=co[select].posy;
                        DrawMapObject(bScreen);
                        DrawObjectInfo(bScreen,select);
                        repaint();
                        break;
                    case KEY_SELECT:
                        // The target must be adjacent on a row or column and hold a slot above 3,
                        // an enemy; substate 240 starts the animation.
                        if ((attack=(byte)Checkattackable(curs.posx,curs.posy,1))!=-1 && attack>3)
                        {
                            substate=240;
                            map.DelRange();
                            DrawMapObject(bScreen);
                            DrawObjectInfo(bScreen,select);
                            sleep=false;
                        }
                        break;
                    default:
                        if (OnMovecurs(keycode)==1)
                        {
                            DrawMapObject(bScreen);
                            DrawObjectInfo(bScreen,-1);
                        }
                        repaint();
                        break;
                }
                break;
            case 510:
                repaint();
                switch (keycode)
                {
                    case KEY_CANCEL:
                        substate=0;
                        repaint();
                        break;
                    case KEY_SELECT:
                        // Row 0 marks the adjacent cells, or for slot 2 a heal range of its own
                        // cell and the rings at distances 1 and 2. Row 1 marks the same heal range
                        // for slot 2 and the cross up to 2 cells for others. Row 2 marks the cross
                        // up to 3 cells.
                        switch (gtemp3)
                        {
                            case 0:
                                SetAttackRange(1);
                                if (select==2) {SetAttackRange(0);SetAttackRange(2);}
                                substate=600;

                                DrawMapObject(bScreen);
                                DrawObjectInfo(bScreen,-1);
                                break;
                            case 1:
                                
                                if (select==2)
                                {
                                    SetAttackRange(0);
                                    SetAttackRange(1);
                                    SetAttackRange(2);
                                }
                                else
                                {
                                    SetAttackRange(-1);
                                }
                            	
                                substate=700;
                                DrawMapObject(bScreen);
                                DrawObjectInfo(bScreen,-1);
                                break;
                            
                            case 2:
                                SetAttackRange(-2);
                                substate=800;
                                DrawMapObject(bScreen);
                                DrawObjectInfo(bScreen,-1);
                                break;

                        }
                        break;
                    // Rows wrap within gtemp, the count from DrawSpecialList; with 2 rows, down
                    // from row 1 gives 0.
                    case KEY_DOWN:
                        gtemp3++;
                        if (gtemp3==gtemp) gtemp3=0;
                        break;
                    case KEY_UP:
                        gtemp3--;
                        if (gtemp3<0) gtemp3=gtemp-1;
                        break;
                }
                break;
            case 600:
                switch (keycode)
                {
                    case KEY_CANCEL:
                        substate=0;
                        map.DelRange();
                        centerx=co[select].posx;
                        centery=co[select].posy;
                        DrawMapObject(bScreen);
                        DrawObjectInfo(bScreen,select);
                        repaint();
                        break;
                    case KEY_SELECT:
                        // Units other than slot 2 need an adjacent enemy (slot above 3). Slot 2
                        // heals a hero in slots 0 to 3 within Manhattan distance 2, itself
                        // included, by 50.
                        if (select!=2)
                        {
                            if ((attack=(byte)Checkattackable(curs.posx,curs.posy,1))!=-1 && attack>3)
                            {
                                substate=610;
                                map.DelRange();
                                sleep=false;
                            }
                        }
                        else
                        {
                            attack=(byte)map.CheckMap(curs.posx,curs.posy);
                            if (attack<4&&attack>-1
                                    &&Abs(curs.posx-co[select].posx)+Abs(curs.posy-co[select].posy)<3)
                            {
                                substate=760;
                                map.DelRange();
                                gtemp3=50;
                                sleep=false;
                            }
                        }

                        break;
                    default:
                        if (OnMovecurs(keycode)==1)
                        {
                            DrawMapObject(bScreen);
                            DrawObjectInfo(bScreen,-1);
                        }
                        repaint();
                        break;
                }
                break;
            case 700:
                switch (keycode)
                {
                    case KEY_CANCEL:
                        substate=0;
                        map.DelRange();
                        centerx=co[select].posx;
                        centery=co[select].posy;
                        DrawMapObject(bScreen);
                        DrawObjectInfo(bScreen,select);
                        repaint();
                        break;
                    case KEY_SELECT:
                         // Slot 2 heals by 100 on the same range; other units need an enemy 1 or 2
                         // cells away on a row or column.
                         if (select==2)
                        {

                            attack=(byte)map.CheckMap(curs.posx,curs.posy);

                            if (attack==-1) return;
                            if (attack<4&&Abs(curs.posx-co[select].posx)+Abs(curs.posy-co[select].posy)<3)
                            {
                                sleep=false;
                                substate=760;
                                map.DelRange();
                                gtemp3=100;
                            }
                        }
                        else if ((attack=(byte)Checkattackable(curs.posx,curs.posy,2))>3)
                        {
                            sleep=false;
                            substate=710;
                            map.DelRange();
                        }
                        break;
                    default:
                        if (OnMovecurs(keycode)==1)
                        {
                            DrawMapObject(bScreen);
                            DrawObjectInfo(bScreen,-1);
                        }
                        repaint();
                        break;
                }
                break;
            case 800:
                switch (keycode)
                {
                    case KEY_CANCEL:
                        substate=0;
                        map.DelRange();
                        centerx=co[select].posx;
                        centery=co[select].posy;
                        DrawMapObject(bScreen);
                        DrawObjectInfo(bScreen,select);
                        repaint();
                        break;
                    case KEY_SELECT:
                        // Third skill: an enemy 1 to 3 cells away on a row or column.
                        if ((attack=(byte)Checkattackable(curs.posx,curs.posy,3))>3)
                        {
                            substate=810;
                            map.DelRange();
                            sleep=false;
                        }

                        break;
                    default:
                        if (OnMovecurs(keycode)==1)
                        {
                            DrawMapObject(bScreen);
                            DrawObjectInfo(bScreen,-1);
                        }
                        repaint();
                        break;
                }
                break;
        }
    }
    /**
     * Returns the first present slot, in index order, whose hp is 0 or less, or -1. The Done
     * handlers remove one unit per pass and then scan again.
     */
    private int CheckEnegy()
     {
          for (int i=0;i<13;i++)
           {
               if (co[i].exist==true)
               {
                   if (co[i].hp<=0) return i;
               }
           }
           return -1;
       }

  //判断是否可以继续进行本方循环
  private int CheckTurnLeft( int state) {
    // Returns the first present, unacted unit whose side bits (state bits 2 and 3) differ from the
    // argument, or -1; the parameter hides the state field. Example: slot 1 with state 0x0104 has
    // side 1, so CheckTurnLeft(0) returns it, while CheckTurnLeft(1) finds units of side 0.
    for (int i = 0; i < 13; ++i)
      if ((this.co[i].exist) && (((this.co[i].state & 0xC) >> 2) != state) &&
        ((this.co[i].state & 0x3) == 0)) {
        return i;
      }
    return -1;
  }

   /**
    * Finishes a hero's action: 0 checks for a dead unit, 150 to 154 blink and remove it with a
    * kill reward, 155 returns to 0 to check again, 200 handles level up and the next hero or
    * phase, 160 to 164 play the level-up rise, and 300 hands over to the computer.
    */
   private void OnUserDone(Graphics screenGfx)
  {
     //如果在该回合第一次进入本块代码，则进行下以连串判断和行动(死亡效果等)
     switch(this.substate)
     {
     case 0:
     {
             this.gtemp = CheckEnegy();//查找要移除的人物索引
             if(this.gtemp == -1)
             {
                     //直接进入经验判断过程
                     this.substate =200;
             }
             else
             {
                     //进入单位死亡效果显示过程
                     this.substate =150;
             }
             this.DrawMapObject(bScreen);

             this.DrawObjectInfo(bScreen, -1);
             flush(screenGfx);
             bScreen.setColor(0x000000);
             return ;
     }
     case 150:
     case 151:
     case 152:
     case 153:
     {

         //人物角色闪烁后死亡

                 screenGfx.translate(left,top);
                 // Even substates show the unit and odd ones hide it, so 150 to 153 blink twice.
                 co[gtemp].exist =(this.substate%2 ==0);
                 this.substate++;

                 this.DrawMapObject(screenGfx);
                 this.DrawObjectInfo(screenGfx, -1);
                 return ;
     }
     case 154:
     {
                 // Last blink step: the unit is removed, its cell cleared and the killer rewarded.
                 // The reward line reads co[gtemp] with the dead unit's slot before gtemp is
                 // overwritten: (victim level - killer level) * 5 + 15, at most 50. Example:
                 // victim level 3 and killer level 2 give 20.
                 screenGfx.translate(left,top);
                 //人物角色闪烁后死亡
                 co[gtemp].exist =(this.substate%2 ==0);
                 {

                     //人物移除
                     this.co[gtemp].exist = false;
                     //地图重新设置
                     this.map.ReSetMap(co[gtemp].posx,co[gtemp].posy);
                 }
                 //给予本方人物经验奖励
                 {
                         //人物获得经验值
                         this.gtemp = (this.co[gtemp].level >>8 )- ( this.co[this.select].level >> 8);
                         gtemp = gtemp*5+15;
                         if(gtemp > 50)
                                 gtemp =50;
                         // Only a negative result becomes 1; a difference of -3 gives exactly 0,
                         // which this test keeps.
                         if(this.gtemp < 0)
                             gtemp =1;
                         this.co[select].level += gtemp;
                         //更改状态后重新显示
                         this.substate++;
                         this.DrawMapObject(screenGfx);
                         this.DrawObjectInfo(screenGfx, -1);
                         return ;
                 }

         }
         case 155:
         {
            // Back to 0 to look for another dead unit.
            this.substate =0;
            this.DrawMapObject(bScreen);

            this.DrawObjectInfo(bScreen, -1);

            flush(screenGfx);


            return ;

         }
         // Level-up rise: the image moves up 1 px per step from 160 to 164 at 50 ms frames, and
         // then 200 runs again with the experience reset.
         case 160:
         {
            //动画帧间隔
            m_time = 50;
         }
         case 161:
         case 162:
         case 163:
         case 164:
         {
            flush(screenGfx);
            //人物角色:升级图片动画
            screenGfx.translate(left,top);
            this.LpToDp(co[select].posx, co[select].posy, -10, -30);
            screenGfx.drawImage(this.lvup,resultx, resulty - (substate - 160), 0);
            if(this.substate ==  164 )
            {
                    this.substate = 200;
                    this.m_time = 300;
            }
            else
                    this.substate++;

            return ;
         }
         case 200:
         {
                 // Experience below 100: if no side-0 unit is left the stage is won; otherwise the
                 // hero is marked as acted and play goes to the next hero, or to the computer when
                 // none is left.
                 if((this.co[select].level&0xff) < 100)//经验值未满100
                 {
                         //判断本方是否还有存活人物
                         this.gtemp = 0;
                         while(this.gtemp < 13)
                         {
                                 // Side bits 0 mark the enemy side, so finding no such unit means
                                 // every enemy is gone.
                                 if(this.co[gtemp].exist && (this.co[gtemp].state &0xC) ==0)
                                         break;
                                 this.gtemp++;
                         }
                         if(this.gtemp == 13)//本方已无存活人物
                         {
                                 this.state = STATE_STAGE_END;
                                 this.substate = 0;
                         }
                         else
                         {
                                 this.co[select].state =( this.co[select].state&0xfffc)|1;

                                 if(this.CheckTurnLeft(0) == -1)
                                 {
                                         this.substate = 300;
                                 }
                                 else
                                 {
                                         //返回选择执行模式，继续本回合循环
                                         //清空状态，进入初始状态

                                         this.state = STATE_USER_INIT;
                                         this.substate = 0;
                                 }
                         }
                 }
                 else
                 {
                         //该人物提升一等级
                         this.substate =160;
                         // Level up adds 256 and then clears the experience byte, so extra
                         // experience is dropped. Example: 0x026D (level 2, experience 109)
                         // becomes 0x036D and then 0x0300. hp and mp refill to the new maxima.
                         this.co[select].level += 256;
                         this.co[select].level &= 0xff00;
                         this.co[select].hp = GetStatus(select,0);
                         this.co[select].mp = GetStatus(select,1);
                 }
                 flush(screenGfx);
                 return;
         }
         // No hero left to act: the computer phase begins at OnComInit's substate 0.
         case 300: {
           flush(screenGfx);
           this.state = STATE_COM_INIT;
           this.substate = 0;
       }

         return;
     }
         return ;

  }

  //电脑一方初始化
  private void OnComInit(Graphics screenGfx) {
    // Chooses the next computer unit and its target. 0 hides the cursor; 3 takes the first unacted
    // unit not on side 1, or ends the computer phase when none is left; 200 picks the nearest
    // target.
    switch (this.substate) {
      case 0:
        this.curs.exist = false;
        this.substate = 3;
      case 3:
        this.select =(byte) CheckTurnLeft( 1);
        if (this.select == -1) {
          this.substate = 300;
          this.state = STATE_COM_DONE;
          this.select =0;
          return;
        }
        this.curs.posx = this.co[select].posx;
        this.curs.posy = this.co[select].posy;

        this.centerx = this.curs.posx;//居中x
        this.centery = this.curs.posy;

        this.selicon = ICON_ATTACK;
        this.DrawMapObject(this.bScreen);
        this.DrawObjectInfo(this.bScreen, this.select);
        this.bScreen.setColor(0x000000);
        this.substate = 200;
      case 200:
        //寻找最近的目标
        this.attack = -1;
        this.gtemp3 = 0;
        this.gtemp4 = 1000;
        // Targets are searched in slots 0 to 4 only and must have non-zero side bits; the nearest
        // by Manhattan distance wins, and the lower slot wins ties. gtemp4 starts at 1000, above
        // any distance on the map.
        for (this.gtemp1 = 0; this.gtemp1 < 5; ++this.gtemp1) {
          if ((this.co[gtemp1].exist) && (gtemp1 != this.select))//人物没死
          {
            if (((this.co[gtemp1].state & 0xC) == 0))//阵营位为0的人物不作为目标
            {
              continue;
            }
            this.gtemp3 = Abs(this.co[gtemp1].posx - this.co[this.select].posx) + Abs(this.co[gtemp1].posy - this.co[this.select].posy);
            if (this.gtemp4 > this.gtemp3) {
              this.gtemp4 = this.gtemp3;
              this.attack =(byte) gtemp1;
            }
          }
        }
        // No target means no hero is left, which leads to the game-over screen.
        if (this.attack == -1) {
          this.state = STATE_STAGE_END;
          this.substate = 100;
        } else {
          this.state = STATE_COM_MOVE;
          this.substate = 0;
        }
        flush(screenGfx);
        return;
    }
  }

  //电脑创建路线
  private int FindRoute( int magic)//magic为1时先尝试目标两格处的落点
  {
    // Picks a destination for the computer unit, writes it into the cursor and returns its kind: 3
    // when the target is beyond move range + 2 and a cell near the midpoint is free, 2 for a cell
    // exactly 2 away in a straight line (only when magic is 1), 1 for a cell at the unit's attack
    // reach, and -1 if nothing fits. It also leaves the move range in gtemp, the step budget
    // OnComMove uses.
    int dx = this.co[attack].posx - this.co[this.select].posx;//与目标x的偏移
    int dy = this.co[attack].posy - this.co[this.select].posy;//与目标y的偏移


    int i;

    this.gtemp = GetMoveRange(this.select);

    // Example: unit at (10, 4), target at (2, 4), range 3: distance 8 exceeds 5, so the midpoint
    // (6, 4) is tried first, then the cells below, right, left and above it and the two diagonals.
    // If none of those is free, the other kinds are tried.
    if(Abs(dx)+Abs(dy) > gtemp+2)
    {
      this.selicon = ICON_WAIT;

      dx = (this.co[attack].posx+this.co[select].posx)/2;
      dy = (this.co[attack].posy+this.co[select].posy)/2;
      if(this.CheckMovable(dx,dy) != -1)//采用越靠近对方越好定律
      {
        this.curs.posx =(byte) dx;
        this.curs.posy =(byte) dy;

        return 3;
      }
      else if(this.CheckMovable(dx,dy+1) != -1)//采用越靠近对方越好定律
      {
        this.curs.posx =(byte) dx;
        this.curs.posy =(byte) (dy+1);

        return 3;
      }
      else if(this.CheckMovable(dx+1,dy) != -1)//采用越靠近对方越好定律
      {
        this.curs.posx =(byte) (dx+1);
        this.curs.posy =(byte) dy;

        return 3;
      }
      else if(this.CheckMovable(dx-1,dy) != -1)//采用越靠近对方越好定律
      {
        this.curs.posx =(byte) (dx-1);
        this.curs.posy =(byte) dy;

        return 3;
      }
      else if(this.CheckMovable(dx,dy-1) != -1)//采用越靠近对方越好定律
      {
        this.curs.posx =(byte) dx;
        this.curs.posy =(byte) (dy-1);

        return 3;
      }
      else if(this.CheckMovable(dx+1,dy+1) != -1)//采用越靠近对方越好定律
      {
        this.curs.posx =(byte) (dx+1);
        this.curs.posy =(byte) (dy+1);

        return 3;
      }
      else if(this.CheckMovable(dx-1,dy-1) != -1)//采用越靠近对方越好定律
      {
        this.curs.posx =(byte) (dx-1);
        this.curs.posy =(byte) (dy-1);

        return 3;
      }
    }
    // Magic landings are tried right of, left of, below and then above the target.
    if(magic ==1)
    {
      dx = this.co[attack].posx+2;
      dy = this.co[attack].posy;
      if(this.CheckMovable(dx,dy) != -1)//采用越靠近对方越好定律
      {
        this.curs.posx =(byte) dx;
        this.curs.posy =(byte) dy;

        return 2;
      }
      else
      {
        dx = this.co[attack].posx-2;
        dy = this.co[attack].posy;
        if(this.CheckMovable(dx,dy) != -1)//采用越靠近对方越好定律
        {
          this.curs.posx =(byte) dx;
          this.curs.posy =(byte) dy;

          return 2;
        }
        else
        {
          dx = this.co[attack].posx;
          dy = this.co[attack].posy+2;
          if(this.CheckMovable(dx,dy) != -1)//采用越靠近对方越好定律
          {
            this.curs.posx =(byte) dx;
            this.curs.posy =(byte) dy;

            return 2;
          }
          else
          {
            dx = this.co[attack].posx;
            dy = this.co[attack].posy-2;
            if(this.CheckMovable(dx,dy) != -1)//采用越靠近对方越好定律
            {
              this.curs.posx =(byte) dx;
              this.curs.posy =(byte) dy;

              return 2;
            }
          }
        }
      }
    }
    // Attack landings at reach i are tried in the same order: right, left, below, above.
    i = GetattackRange(this.select);
    dx = this.co[attack].posx+i;
    dy = this.co[attack].posy;
    if(this.CheckMovable(dx,dy) != -1)//采用越靠近对方越好定律
    {
      this.curs.posx =(byte) dx;
      this.curs.posy =(byte) dy;

      return 1;
    }
    else
    {
      dx = this.co[attack].posx-i;
      dy = this.co[attack].posy;
      if(this.CheckMovable(dx,dy) != -1)//采用越靠近对方越好定律
      {
        this.curs.posx =(byte) dx;
        this.curs.posy =(byte) dy;
        return 1;
      }
      else
      {
        dx = this.co[attack].posx;
        dy = this.co[attack].posy+i;
        if(this.CheckMovable(dx,dy) != -1)//采用越靠近对方越好定律
        {
          this.curs.posx =(byte) dx;
          this.curs.posy =(byte) dy;
          return 1;
        }
        else
        {
          dx = this.co[attack].posx;
          dy = this.co[attack].posy-i;
          if(this.CheckMovable(dx,dy) != -1)//采用越靠近对方越好定律
          {
            this.curs.posx =(byte) dx;
            this.curs.posy =(byte) dy;
            return 1;
          }
        }
      }
    }
    return -1;
  }
  //电脑移动
  private void OnComMove(Graphics screenGfx) {
    // Substate 0 chooses the action and destination, and 300 walks there. Sprites other than 4 and
    // 5 always attack. Sprite 4 uses the ranged special when it has over 19 mp and a level above 2
    // and Rand(0, 12) % 3 is not 0 (8 of the 12 values). Otherwise sprites 4 and 5 cast the basic
    // special with over 9 mp when Rand(0, 12) is odd (6 of 12), and attack if not. A kind-3 route
    // means the unit only walks.
    switch (this.substate) {
      case 0://生成移动路线
            if(this.co[this.select].img !=4 && this.co[this.select].img !=5)
            {
                    this.selicon = FindRoute(0);
                    if(this.selicon == -1)
                    {
                            this.substate = 200;
                            this.state = STATE_COM_DONE;
                    }
                    else if(this.selicon == 3)
                    {
                            this.selicon = ICON_WAIT;
                            this.substate = 300;
                    }
                    else
                    {
                            this.substate = 300;
                            this.selicon = ICON_ATTACK;
                    }
            }
            else if(this.co[this.select].mp >19 && this.Rand(0, 12)%3!=0 && (this.co[this.select].level>>8) >2
                    && this.co[this.select].img ==4)
            {
                    this.gtemp2 = FindRoute(1);
                    if(this.gtemp2 == -1)
                    {
                            this.substate = 0;
                            this.state = STATE_COM_DONE;
                    }
                    else
                    {
                            if(this.gtemp2 == 3)
                            {
                                    this.substate = 300;
                                    this.selicon = ICON_WAIT;
                            }
                            else
                            {
                                    this.substate = 300;
                                    this.selicon = ICON_SPEC2;
                            }
                    }
            }
            else if(this.co[this.select].mp >9 && this.Rand(0, 12)%2!=0)//一般施放魔法
            {
                    this.gtemp2 = FindRoute(0);
                    if(this.gtemp2 == -1)
                    {
                            this.state = STATE_COM_DONE;
                            this.substate = 0;
                    }
                    else
                    {
                            if(this.gtemp2 == 3)
                            {
                                    this.substate = 300;
                                    this.selicon = ICON_WAIT;
                            }
                            else
                            {
                                    this.substate = 300;
                                    this.selicon = ICON_SPEC1;
                            }
                    }
            }
            else
            {
                    this.gtemp2 = FindRoute(0);
                    if(this.gtemp2 == -1)
                    {
                            this.state = STATE_COM_DONE;
                            this.substate = 0;
                    }
                    else
                    {
                            if(this.gtemp2 == 3)
                            {
                                    this.substate = 300;
                                    this.selicon = ICON_WAIT;
                            }
                            else
                            {
                                    this.substate = 300;
                                    this.selicon = ICON_ATTACK;
                            }
                    }
            }
            return;
      case 300://移动
                // Walks one cell per MoveObject call, all within a single paint. gtemp is the
                // budget from FindRoute: with 3 the loop makes up to four steps before it stops
                // short and ends the unit's action. On arrival the loop breaks, and MoveObject has
                // already chosen the next state.
                for(;;)
                {
                        if(this.MoveObject() != 1)
                        {
                                break;
                        }
                        else if (gtemp<=0)
                        {
                                this.substate = 0;
                                this.state = STATE_COM_DONE;
                                this.centerx =this.co[select].posx;//居中x
                                this.centery =this.co[select].posy;
                                this.DrawMapObject(this.bScreen);

                                this.DrawObjectInfo(this.bScreen, this.select);

                                flush(screenGfx);
                                return;
                        }
                        this.gtemp--;
                }
                this.centerx =this.co[select].posx;//居中x
                this.centery =this.co[select].posy;
                this.DrawMapObject(this.bScreen);

                this.DrawObjectInfo(this.bScreen, this.select);

                flush(screenGfx);
                break;
    }

  }

  //电脑执行动画计数器
  private void OnComDoSome(Graphics screenGfx) {
    // Counts substate up before each step. From 0 the first step flushes and branches: wait ends
    // at COM_DONE, and the other icons jump to 200. From 201 each step plays the enemy attack with
    // step substate - 201, using the archer sequence for sprite 6 and the plain one for the
    // others. ICON_SPEC1 and ICON_SPEC2 also take this path.
    this.substate++;


        if(this.substate < 100)
        {
                flush(screenGfx);

                switch(this.selicon)
                {
                        case ICON_WAIT:

                                this.state = STATE_COM_DONE;
                                this.substate = 0;
                                return;
                        case ICON_ATTACK:
                                this.substate = 200;
                                return;
                        case ICON_SPEC1:
                                this.substate = 200;
                                return;
                        case ICON_SPEC2:
                                this.substate = 200;
                                return;
                        default :

                                break;
                }
        }

        /*攻击动画*/
        if(this.substate < 300)
        {
                if(this.co[this.select].img ==6)
                       DrawAnimate(screenGfx,substate-201,2);
                else
                       DrawAnimate(screenGfx,substate-201,1);
                return ;
        }
        if(this.substate < 700)
        {
                this.DrawAnimate(screenGfx,substate-601,7);
                return ;
        }

        if(this.substate < 800)
        {
                this.DrawAnimate(screenGfx,substate-701,8);
                return ;
        }
        this.DrawAnimate(screenGfx,substate-801,9);
  }

  //电脑方完毕
  private void OnComDone(Graphics screenGfx) {
    // Finishes a computer unit's action: 0 checks for a dead unit, 150 to 154 blink and remove it,
    // 200 marks the unit as acted and picks the next unit or ends the phase, and 300 clears every
    // present unit's acted bits and starts the player phase.
    switch (this.substate)
     {
     case 0:
     {
             this.gtemp = CheckEnegy();//查找要移除的人物索引
             if(this.gtemp == -1)
             {
                     //直接进入行动结束处理
                     this.substate =200;
             }
             else
             {
                     //进入单位死亡效果显示过程
                     this.substate =150;
             }
             this.DrawMapObject(bScreen);

             this.DrawObjectInfo(bScreen, -1);
             flush(screenGfx);
             return ;
     }
     case 150:
     case 151:
     case 152:
     case 153:
     {

         //人物角色闪烁后死亡

                 screenGfx.translate(left,top);
                 // Same blink as in the player's phase: even substates show the unit and odd ones
                 // hide it.
                 co[gtemp].exist =(this.substate%2 ==0);
                 this.substate++;
                 this.DrawMapObject(screenGfx);
                 this.DrawObjectInfo(screenGfx, -1);
                 return ;
     }
     // No experience is given for kills in the computer's phase; after the removal it scans again
     // from 0.
     case 154:
     {
                 //人物角色闪烁后死亡
                 co[gtemp].exist =(this.substate%2 ==0);
                 {
                     //人物移除
                     this.co[gtemp].exist = false;
                     //地图重新设置
                     this.map.ReSetMap(co[gtemp].posx,co[gtemp].posy);

                 }
                 this.DrawMapObject(bScreen);

                 this.DrawObjectInfo(bScreen, -1);
                 flush(screenGfx);
                 this.substate =0;
                 return ;
         }
         case 200:
         {
             //标记该人物已行动
             this.co[select].state =( this.co[select].state&0xfffc)|1;
             // With units left it goes back to OnComInit at 3, skipping the cursor reset in 0.
             if(this.CheckTurnLeft(1) == -1)
             {
                     this.substate = 300;
             }
             else
             {
                     //返回算机决策模式，继续算机循环
                     //清空状态，进入初始状态
                     this.substate = 3;
                     this.state = STATE_COM_INIT;
             }
             return ;
         }
         // Clearing bits 0 and 1 makes every unit ready again; the player phase then looks for a
         // ready hero in OnUserInit's substate 0.
         case 300:
         {
              //清除所有人物的行动标记
              for(this.gtemp1 = 0;this.gtemp1 <13;this.gtemp1++)
              {
                                      //刷新移动
                                      if(this.co[gtemp1].exist)
                                      this.co[gtemp1].state &=0xfffc;
              }

              //进入回合
              this.state = STATE_USER_INIT;
              this.substate = 0;
              return ;
         }
     }
     return;
  }

  //游戏结束标识
  private void OnStageEnd(Graphics screenGfx) {
    // Handles the end of a stage: victory at substates 0 to 4 and the game-over text at 100 and
    // 200.
    switch (this.substate) {
      // Substate 0 moves the turn on to the next chapter and falls through. Substates 1 to 3 draw
      // the victory box for three frames before 4 changes state.
      case 0:
        // Example: winning turn 1 makes turn 2, so OnStageInit later opens story substate 400.
        this.turn += 1;
        this.sleep = false;
      case 1:
      case 2:
      case 3:

        this.flush(screenGfx);
        screenGfx.translate(this.left, this.top);

        this.DrawUnitBox(screenGfx, 1, 22, 118, 40);

        this.DrawStr(screenGfx, 30, 35, "我军胜利");

        this.substate += 1;
        break;

      case 4:
        this.state = STATE_STAGE_INIT;
        this.substate = 0;
        return;
      // 100 follows a defeat. Both 100 and 200 draw the game-over text on the paint Graphics, and
      // keyPressed restarts the current turn's stage from either of them on any key.
      case 100:
      case 200:
        this.ClearBlack(screenGfx);
        this.g1.setColor(255, 255, 255);
        this.g1.drawString("游戏结束", 88, 97, Graphics.HCENTER | Graphics.TOP);
        this.g1.setColor(0);
        return;
      default:
        break;
    }
  }
  //logo
  private void DrawEnsonyLogo1(Graphics screenGfx) {
    // White screen with title_img41 centred 10 px above the middle.
    screenGfx.setColor(0xFFFFFF);

    screenGfx.fillRect(0, 0, this.getWidth(), this.getHeight());
    screenGfx.drawImage(this.title_img41,this.getWidth()/2,this.getHeight()/2 - 10 ,Graphics.VCENTER | Graphics.HCENTER);
    screenGfx.setColor(0,0,0);
  }
  //logo
  private void DrawEnsonyLogo2(Graphics screenGfx) {
    // Black screen with title_img42 left of centre and a white caption 17 px below the middle.
    screenGfx.setColor(0x000000);
    screenGfx.fillRect(0, 0, this.getWidth(), this.getHeight());
    screenGfx.drawImage(this.title_img42, this.getWidth()/2 - 29, this.getHeight()/2 - 20, 0);
    screenGfx.setColor(255,255,255);
    screenGfx.drawString("Lumen Presents", 88,this.getHeight()/2 + 17, Graphics.HCENTER | Graphics.TOP);
  }

  //logo
  private void DrawEnsonyLogo4(Graphics screenGfx) {
      // White screen with bbmfLogo centred.
      screenGfx.setColor(0xFFFFFF);
      screenGfx.fillRect(0, 0, this.getWidth(), this.getHeight());
      screenGfx.drawImage(this.bbmfLogo, this.getWidth()/2, this.getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
  }

  /**
   * Stat by id, as the callers use them: 0 max hp, 1 max mp, 2 attack, 3 defence, each a base plus
   * a per-level step chosen by sprite; an unknown id gives 0. Example: sprite 0 at level 3 has hp
   * 205, mp 52, attack 195 and defence 65. The fallback lines cover sprites not listed, such as 6
   * and 7.
   */
  private int GetStatus( int unit, int id) {
    switch (id) {
      case 0:
        switch (this.co[unit].img) {
          case 2:
          case 5:
            return 130 + (this.co[unit].level >> 8) * 14;
          case 0:
          case 1:
          case 3:
            return 160 + (this.co[unit].level >> 8) * 15;
          case 4:
            return 200 + (this.co[unit].level >> 8) * 20;
        }
        return 100 + (this.co[unit].level >> 8) * 12;

      case 1:
        switch (this.co[unit].img) {
          case 4:
          case 5:
            return 50 + (this.co[unit].level >> 8) * 5;
          case 0:
          case 1:
          case 3:
            return 40 + (this.co[unit].level >> 8) * 4;
          case 2:
            return 60 + (this.co[unit].level >> 8) * 6;
        }
        return 10;

      case 2:
        switch (this.co[unit].img) {
          case 4:
            return 130 + (this.co[unit].level >> 8) * 14;
          case 0:
          case 1:
          case 2:
          case 3:
            return 150 + (this.co[unit].level >> 8) * 15;
        }
        return 120 + (this.co[unit].level >> 8) * 13;

      case 3:
        switch (this.co[unit].img) {
          case 2:
            return 40 + (this.co[unit].level >> 8) * 4;
          case 4:
          case 5:
            return 30 + (this.co[unit].level >> 8) * 3;
          case 0:
          case 1:
          case 3:
            return 50 + (this.co[unit].level >> 8) * 5;
        }
        return 10 + (this.co[unit].level >> 8) * 3;
    }

    return 0;
  }
  //播放midi声音
  public void splay(int sound) {
    // Starts the looping MIDI tune unless sound is off or it is already playing. The argument is
    // not used; the player is created once from 0.mid, a name getResourceAsStream resolves
    // relative to this class's package. Any failure is ignored.
    if (!this.vsound) {
      return;
    }
    try {
      if (this.player == null) {
        this.player = Manager.createPlayer(this.getClass().getResourceAsStream("0.mid"), "audio/midi");
      }
      // A player already running is not restarted. A loop count of -1 repeats without end.
      if (this.player.getState() == Player.STARTED)
        return;
      this.player.setLoopCount( -1);
      this.player.start();
      return;
    }
    catch (IOException ex)
    {
    }
    catch (MediaException ex1)
    {
    }
    catch (Exception ex2)
    {
    }
  }
  /**
   * Draws the six start-menu rows 15 px apart from top + 10; paint adds the cursor at gtemp * 15 +
   * 10. Drawing the sound row also stops or starts the player to match vsound. turn is reset to 1
   * here, so a new game starts at chapter 1, and Load overwrites it for a saved game.
   */
  private void DrawStartMenu(Graphics screenGfx) {
    screenGfx.setColor(0x000000);
    screenGfx.fillRect(0, 0, this.getWidth(), this.getHeight());
      screenGfx.setColor(255,255,255);
      screenGfx.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
      screenGfx.drawString("1.新游戏",82,this.top + 10, Graphics.HCENTER |Graphics.TOP);
      screenGfx.drawString("2.读取进度",88,this.top + 25, Graphics.HCENTER |Graphics.TOP);
      screenGfx.drawString("3.帮助",76,this.top + 40, Graphics.HCENTER |Graphics.TOP);
    if(!this.vsound)
    {
    // player may still be null if splay never created it. The catch also absorbs that, so the menu
    // still draws.
    try{
    this.player.stop();
    }catch(Exception e){}
    screenGfx.drawString("4.声音 关",88,this.top + 55, Graphics.HCENTER |Graphics.TOP);
    }
    else
    {
    try{
    this.player.start();
    }catch(Exception e){}
    screenGfx.drawString("4.声音 开",88,this.top + 55, Graphics.HCENTER |Graphics.TOP);
    }
    screenGfx.drawString("5.按键信息",88,this.top + 70, Graphics.HCENTER |Graphics.TOP);
      screenGfx.drawString("6.退出",76,this.top + 85, Graphics.HCENTER |Graphics.TOP);
    this.turn =1;
  }
  /**
   * Progress box: a 102 by 9 outline and a bar length px long from x 40; the loading states pass 5
   * to 100.
   */
  private void DrawLoadBox(Graphics screenGfx,int length) {
    ClearBlack(screenGfx);
    screenGfx.setColor(0xFFFFFF);
    screenGfx.drawString("正在读取...", 88,45, Graphics.HCENTER |Graphics.TOP);
    screenGfx.drawRect(39, 109, 102, 9);
    screenGfx.setColor(128,0,128);
    screenGfx.fillRect(40,110,length,8);

  }

  /**
   * In-game menu over the flushed buffer: four rows 15 px apart, with the cursor on menuindex. As
   * on the start menu, drawing the sound row starts or stops the player.
   */
  public void DrawGMenu(Graphics screenGfx, int menuindex) {
    this.flush(screenGfx);
    screenGfx.translate(this.left, this.top);

    DrawImgBox(screenGfx, 4, 9, 100);

    DrawStr(screenGfx, 23, 10, "1.继续游戏");
    if(this.vsound)
    {
        try{
            this.player.start();
    }catch(Exception e){}
        DrawStr(screenGfx, 23, 25, "2.声音 开");
    }
    else
    {
        try{
            this.player.stop();
    }catch(Exception e){}
        DrawStr(screenGfx, 23, 25, "2.声音 关");
    }
    DrawStr(screenGfx, 23, 40, "3.重新开始");

    DrawStr(screenGfx, 23, 55, "4.回主菜单");
    CopyImage(screenGfx, 8, 10 + menuindex * 15, this.scr_image);
  }

    /**
     * Dispatches on state. The logo, loading and menu states are handled inline, and battle and
     * story states go to their handlers. Any exception is caught, so a failure in one paint leaves
     * state as it was at that point.
     */
    public void paint(Graphics g) {
        m_g = g;
        g1=g;
        try{
			switch (state) {		
		   
			  // Drops the logo image and plays the tune; once 2 seconds have passed at a paint,
			  // state 21 loads the title images.
			  case STATE_ENSONY: {
		         if(bbmfLogo!=null){
	                bbmfLogo=null;
				    System.gc();
				   }
			         System.gc();
			            if(recordstatus1){
				           this.splay(7);
				           recordtime1 = System.currentTimeMillis();
				           recordstatus1= false;
				          }
				          if((System.currentTimeMillis()-recordtime1) > 2000){
				           state = 21;
				          }
				  } return;
			  // Shows bbmfLogo. The first paint starts the timer and the tune; after 3 seconds it
			  // moves to state 18 with the timer flag reset, so 18 starts its own timer.
			  case STATE_LOGOENSONY:{
		             System.gc();
		             DrawEnsonyLogo4(g);
		                        
		             if(recordstatus1){
				          this.splay(7);
				          recordtime1 = System.currentTimeMillis();
				          recordstatus1= false;
				          }
				        if((System.currentTimeMillis()-recordtime1) > 3000){
				          state = STATE_ENSONY;
				          recordstatus1=true;
				          }
		              } return;
			  	  case 19:
		          case 20:
				      substate = 0;
				      DrawEnsonyLogo1(g);
				      state += 1;
				      return;							 	   			      							  		
		          // The three images before the inner try are loaded outside it, so a failure
		          // there goes to paint's catch with state still 21 and is tried again on the next
		          // paint.
		          case 21:{
				    if(title_img43!=null){
					 title_img43=null;
					 System.gc();
				    }
				    title_img41 = null;
				    title_img42 = null;
				    System.gc();
				      title_img = Image.createImage("/title.png");
				      kuang = Image.createImage("/kuang.png");
				      scr_image = Image.createImage("/p1.png"); 
				      try{
				      back_img = new Image[9];
				      for(int i = 5; i < 8; i=i+1){
					   back_img[i] = Image.createImage("/b" + i + ".png");
				      }
				      state = STATE_LOGO;
				      substate = 0;
				    } catch(Exception e){}
				  } return;
				 // gtemp is reset at every title paint, so the start menu opens on row 0. After 3
				 // seconds, or on any key, the start menu follows.
				 case STATE_LOGO:{
				    gtemp = 0;
				    g.setColor(0);
				    g.fillRect(0,0,getWidth(),getHeight());
				    g.drawImage(title_img, 0, 0, 0);
				    g.setColor(255,255,255);
				    if (recordstatus2)
				    {
				     recordtime2 = System.currentTimeMillis();
				     recordstatus2 = false;
				    }
				    if ( (System.currentTimeMillis()-recordtime2) > 3000)
				    {
				     state = 51;
				     sleep = true;
				     repaint();
				    }
				  } return;
				 case 51:
			      DrawStartMenu(g);
			      g.drawImage(scr_image,left+5+10,gtemp*15+top+10,0);
			      return;
		         // Loading runs one state per paint, each drawing the progress bar as it goes: 52
		         // units, cursor, map, two range tiles and the battle backdrop; 53 the 176 by 208
		         // back buffer; 54 sprites and animation frames; 55 icons; 57 healing frames; 58
		         // markers and map tiles.
		         case 52:{
                    title_img = null;
                    co = new CharObject[13];
		            for(int i = 0; i < 13; i=i+1) co[i] = new CharObject();
                    curs = new CharObject(); 
                    DrawLoadBox(g,5);
						try{
							for(int i = 3; i < 5; i++) back_img[i] = Image.createImage("/b" + i + ".png");
							backattack_img=Image.createImage("/backattack.png");
						} catch(Exception e){}
						 DrawLoadBox(g,20);
                         map = new Map(); 
		                 state = state + 1; } return;
                       case 53:{
                           title_img = null;
                           System.gc();
                           bImage = Image.createImage(176, 208);
                           bScreen = bImage.getGraphics();
                           DrawLoadBox(g,30);
						   state = state + 1;
				        } return;   
				      case 54:{
				      try{
				          obj_img = new Image[8];
				          for(int i = 0; i < 8; i=i+1){
				           obj_img[i] = Image.createImage("/"+i+"0.png");
				          }
				          
                           zhugesimple_img = new Image[7];
						   for(int i = 0; i < 7; i=i+1){
							   zhugesimple_img[i] = Image.createImage("/zhi/zhuge"+i+".png");
							}
						   
                           guanyu_img = new Image[16];
						   for(int i = 0; i < 16; i=i+1){
							   guanyu_img[i] = Image.createImage("/guanyu/myarmyguan"+i+".png");
							}
				           zhangfei_img = new Image[20];
						   for(int i = 0; i < 20; i=i+1){
							   zhangfei_img[i] = Image.createImage("/zhangfei/myarmyzhang"+i+".png");
							}
						   
						   zhaoyun_img = new Image[18];
						   for(int i = 0; i < 18; i=i+1){
							   zhaoyun_img[i] = Image.createImage("/zhaoyun/myarmyzhao"+i+".png");
							}
						   
                           enemycao_img = new Image[1];
						   enemycao_img[0] = Image.createImage("/enemy1/enemycao0.png");
						   
						   enemyfa_img = new Image[4];
						   for(int i = 0; i < 4; i=i+1){
							   enemyfa_img[i] = Image.createImage("/enemy2/enemyfa"+i+".png");
							}	
						   enemygong_img = new Image[5];
						   for(int i = 0; i < 5; i=i+1){
							   enemygong_img[i] = Image.createImage("/enemy3/enemygong"+i+".png");
							}
						   enemyzhan_img = new Image[9];
						   for(int i = 0; i < 9; i=i+1){
							   enemyzhan_img[i] = Image.createImage("/enemy4/enemyzhan"+i+".png");
							}
						   
				 }
				 catch(Exception e){}
				      
				  DrawLoadBox(g,40);
			      state += 1;
				  } return; 
				 case 55:{
				  try{
				   icon_image = new Image[6];
				   for(int i = 0; i < 6; i=i+1){
					 icon_image[i] = Image.createImage("/i" + i + ".png");
				   }
				  } catch(Exception e){}
				   state++;
				  DrawLoadBox(g,50);
				  } return; 
				 case 56:
				   state++;
				   DrawLoadBox(g,55);
				   return;  			         
				  case 57:{
				try{
				   zhiliao = new Image[6];
				   for(int i = 0; i < 6; i=i+1){
					 zhiliao[i] = Image.createImage("/zhi/zhi" + i + ".png");
				   }
				} 
				catch(Exception e){}
			   state++;
				DrawLoadBox(g,65);
				} return; 
			    case 58:{
               try{
			           end = Image.createImage("/p0.png");
			           cur_image = Image.createImage("/p2.png");
		               cur_image1 = Image.createImage("/p3.png");
		               lvup=Image.createImage("/p4.png");
		               
					   System.gc();
					  
					   map.tile[0] = Image.createImage( "/0.png");
					   map.tile[1] = Image.createImage( "/1.png");
					   map.tile[2] = Image.createImage( "/2.png");
					   map.tile[3] = Image.createImage( "/3.png");
			    } catch(Exception e){}
				// gtemp still holds the start-menu row: 1 means load a saved game, and any other
				// row starts a new one.
				if( gtemp == 1 )Load();
				else {
				   state=STATE_GAME_INIT;
				   substate=0;
				}
				DrawLoadBox(g,100);
			  } return;
			case STATE_USER_INIT:OnUserInit(g);
			         return;
			// Key help page; any key returns to the start menu.
			case 60:{
			         g.setColor(0);
			         g.fillRect(0,0,getWidth(),getHeight());
				     g.setColor(255,255,255);
				     g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
				     g.drawString("按键信息",88,25,Graphics.HCENTER | Graphics.TOP);
				     g.drawString("左软键:确认/呼出菜单",88,50,Graphics.HCENTER | Graphics.TOP);
				     g.drawString("右软键:取消",88,75,Graphics.HCENTER | Graphics.TOP);
				     g.drawString("选择键:确认",88,100,Graphics.HCENTER | Graphics.TOP);
				     g.drawString("确定键:回合结束",88,125,Graphics.HCENTER | Graphics.TOP);
				     g.drawString("左软键:取消回合结束",88,150,Graphics.HCENTER | Graphics.TOP);
				} return;
			case STATE_USER_MOVE:OnUserMove(g);
			 return;
			case STATE_USER_DOSOME:OnUserDoSome(g);
			 return;
			case STATE_USER_DONE:OnUserDone(g);
			 return;
			case STATE_COM_INIT:OnComInit(g);
			 return;
			case STATE_COM_MOVE:OnComMove(g);
			 return;
			case STATE_COM_DOSOME:OnComDoSome(g);
			 return;
			case STATE_COM_DONE:OnComDone(g);
			 return;
			case STATE_STAGE_END:OnStageEnd(g);
			 return;
			case STATE_EVENT:OnEvent(g);
			 return;
			case STATE_MENU:DrawGMenu(g, gmenu);
			 return;
			case STATE_GAME_INIT:OnGameInit();
			          state=STATE_STAGE_INIT;
			          // falls through into the stage init
			case STATE_STAGE_INIT:OnStageInit(g);
			 return;

		}
		}	
		catch(Exception e){}

    }
    
    //按键位置函数//
    public void keyPressed(int keyCode) {
  	  
	  // Routes a key by state. Menus and splash screens are handled here, and battle and story
	  // states go to their Key handlers with m_g. Exceptions are caught and dropped.
	  int gameAction = getGameAction(keyCode);
         
	      try{
	           if(keyCode == KEY_HELP&& state==STATE_USER_INIT&&substate==100){
	            	substate =20;
	           }   
	       
	          switch (state) {
	                 case 60:
	                     state=51;
	                     repaint();
	                     return;
	        		 case STATE_LOGO:
	        			 state+=1;
	 				     title_img = null;
	 				     System.gc();
	 				     repaint();
	 				     return;
	        		// Start menu: select and the left soft key act alike. Row 2 opens the help
	        		// page, 4 the key page and 5 exits, while 0 and 1 start loading; row 3 reacts
	        		// only to left and right.
	        		case 51:
					        	  switch(keyCode){
	   				 	             case KEY_YES:
									  if(gtemp==2){
										  state=STATE_EVENT;
										  substate=0;
									  }
									  else{
										 if (gtemp == 4) {
											    state = 60;
											    repaint();
											    return;
											   }
										 if (gtemp == 5) {
					                         gameout=true;
					                         sleep=false;
					                         return;
					                       }
										 if (gtemp == 6) {
					                         gameout=true;
					                         sleep=false;
					                         return;
					                      }
										 if(gtemp == 0 || gtemp == 1){
										 state += 1;
										 DrawLoadBox(m_g,5);
									    }
									  }
									  sleep=false;
						              return;
					              case KEY_SELECT:
									  if(gtemp==2){
										  state=STATE_EVENT;
										  substate=0;
									  }
									  else{
										 if (gtemp == 4) {
											    state = 60;
											    repaint();
											    return;
											   }
										 if (gtemp == 5) {
					                         gameout=true;
					                         sleep=false;
					                         return;
					                       }
										 if (gtemp == 6) {
					                         gameout=true;
					                         sleep=false;
					                         return;
					                      }
										 if(gtemp == 0 || gtemp == 1){
										 state += 1;
										 DrawLoadBox(m_g,5);
									    }
									  }
									  sleep=false;
						              return;

				                  // Up and down wrap over rows 0 to 5.
				                  case KEY_DOWN:
					                  gtemp++;
					                  if(gtemp>5 )gtemp=0;
					                  break;  
				                  case KEY_UP:
					                  gtemp--;
					                  if(gtemp<0)gtemp=5;
					                  break;
				                  case KEY_RIGHT:
					                  if(gtemp==3){
							 	            vsound = !vsound;
						                    repaint();
					                      }
							 	    repaint();
					                return;
				                  case KEY_LEFT:
				         			 if(gtemp==3){
				         	 	            vsound = !vsound;
				         	 	            repaint();
				         	              }
				         	 	    
				                    return;
							     // The digits 1 to 5 select rows 0 to 4 directly.
							     case KEY_NUM1:
				                        gtemp = 0;
				                       repaint();
				                      return;
				                  case KEY_NUM2:
				                        gtemp = 1;
				                       repaint();
				                      return;
				                  case KEY_NUM3:
				                        gtemp = 2;
				                       repaint();
				                      return;
				                  case KEY_NUM4:
				                        gtemp = 3;
				                       repaint();
				                      return;
				                  case KEY_NUM5:
				                        gtemp = 4;
				                       repaint();
				                      return;
				                  default:
				                      return;
				         	  }
				         	 
				         	 repaint();
				         	 return;
	    
	                 // A key skips the logo's wait.
	                 case STATE_LOGOENSONY:
			              state=STATE_ENSONY;
			              recordstatus1=true;
			              return;
			
                case STATE_USER_INIT:
			         KeyUserInit(m_g, keyCode, gameAction);
                     return;
                case STATE_USER_MOVE:
                     KeyUserMove(m_g, keyCode, gameAction);
	                 return;
                case STATE_USER_DOSOME:
                     KeyUserDoSome(m_g, keyCode, gameAction);
	                 return;
	            case STATE_ENSONY: {
				          state=21;
	                    return;
                    }
                // Only the game-over substates react here; the victory substates ignore keys.
                case STATE_STAGE_END:
			         if(substate==100){
	                    state=STATE_STAGE_INIT;
	                    substate=0;
	                    return;
	                 }
	                 else if(substate==200){
	                    state=STATE_STAGE_INIT;
	                    substate=0;
	                    return;
	                 }

	                 return;
	            case STATE_EVENT:
                     KeyEvent(keyCode, gameAction);
	                 return;
	            case STATE_MENU:
	                 switch(keyCode){
		             // Cancel returns to the saved screen from any row 0 to 3.
		             case KEY_CANCEL:
		                      if(gmenu==0||gmenu==1||gmenu==2||gmenu==3) {
						       state=oldstate;
					           substate=oldsubstate;
					           sleep=oldsleep;
					           repaint();
						      }
							  return;
				     case KEY_SELECT:
				     case KEY_YES:
				          // Row 0 resumes, 2 restarts the stage for the current turn and 3 goes to
				          // the start menu; row 1 toggles sound with left and right instead.
				          if(gmenu==0) {
						                 state=oldstate;
										 substate=oldsubstate;
										 sleep=oldsleep;
										 repaint();
									  }
									   
			    
		                   else if(gmenu==2)
			              {
				               state=STATE_STAGE_INIT;
			                   substate=0;
			                   repaint();
			                   sleep=false;
			                   return;
			              }
			               else if(gmenu==3)
			              {
			                   state=50+1;
			                   substate=0;
			                   repaint();
			                   sleep=false;
			                   
			              }
			              else if(gmenu==4)
			              {
				               gameout=true;
				               sleep=false;
			              }
				          return;
				              
					  case KEY_RIGHT:
					      if(gmenu==1){
					   	      vsound = !vsound;
					      }
					      break;
					  case KEY_LEFT:
				          if(gmenu==1){
					          vsound = !vsound;
				          }
				          break;  
				      // Up and down wrap over rows 0 to 3.
				      case KEY_DOWN:
					      gmenu++;
					      if(gmenu>3 )gmenu=0;
					      break;
					  case KEY_UP:
					      gmenu--;
					      if(gmenu<0)gmenu=3;
					      break;
				      case KEY_NUM1:
					      gmenu = 0;
						  break;
					  case KEY_NUM2:
						  gmenu = 1;
						  break;
					  case KEY_NUM3:
					      gmenu = 2;
						  break;
					  case KEY_NUM4:
					      gmenu = 3;
						  break;
					  default:
					      return;
		 	       }
		 	       repaint();
		 	       break;           
	        }
        }
     	    
        catch(Exception e){}
    }

}
