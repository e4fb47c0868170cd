import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

class SamCanvas extends FullCanvas
{
	private Graphics g1;
    private long recordtime1, recordtime2;
    private boolean recordstatus1 = true, recordstatus2 = true;
    
    public int m_time = 200;
    public boolean sleep = false;
    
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
    public boolean gameout = false;
    private int volume;
    //游戏中的宏定义
    final private int TOTAL_MAP_SIZE_X = 16;//地纹数目
    final private int TOTAL_MAP_SIZE_Y = 16;
    
    final private int STATE_LOGOENSONY = 111;
    final private int STATE_ENSONY = 18;
    final private int STATE_LOGO = 50;
    final private int STATE_GAME_INIT = 100;
    final private int STATE_STAGE_INIT = 200;
    final private int STATE_USER_INIT = 300;
    final private int STATE_USER_MOVE = 400;
    final private int STATE_USER_DOSOME = 500;
    final private int STATE_USER_DONE = 600;
    /**
     * The computer-phase states are all at least 1000, and drawing code tells the phases apart by
     * comparing against this value.
     */
    final private int STATE_COM_INIT = 1000;
    final private int STATE_COM_MOVE = 1100;
    final private int STATE_COM_DOSOME = 1200;
    final private int STATE_COM_DONE = 1300;
    final private int STATE_STAGE_END = 1500;
    final private int STATE_EVENT = 1600;
    final private int STATE_MENU = 1700;
    
    private int oldstate;
    private int oldsubstate;
    private boolean oldsleep;
    private int state;
    private int substate;
    
    //动作菜单
    final private int ICON_WAIT = 1;
    final private int ICON_ATTACK = 2;
    final private int ICON_SPEC = 3;
    final private int ICON_SPEC1 = 4;
    final private int ICON_SPEC2 = 5;
    final private int ICON_SPEC3 = 6;
    private int select,attack,turn,selicon;
    private int centerx,centery,savepos;
    private int TILE_NUM_PER_SCREEN_X;
    private int TILE_NUM_PER_SCREEN_Y;
    private int resultx,resulty;
    
    private Random r;
    private Player sss;
    private boolean vsound;
    int rs=20;
    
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


    
    private int gtemp,gtemp1,gtemp2,gtemp3,gtemp4;
    private CharObject co[];
    private CharObject curs;
    private Map map;
    private Graphics bScreen;
    private Image bImage;
    public Image obj_img[];
    static Image zhugesimple_img[];
    static Image guanyu_img[];
    static Image zhaoyun_img[];
    static Image zhangfei_img[];
    static Image enemycao_img[];
    static Image enemyfa_img[];
    static Image enemygong_img[];
    static Image enemyzhan_img[];
    private Image title_img;
    static Image kuang;
    private Image title_img41;
    private Image title_img42;
    private Image title_img43;
    Image bbmfLogo = null;
    private Image cur_image;
    private Image cur_image1;
    private Image scr_image;
    static Image zhiliao[];
    private Image[] icon_image;
    private Image back_img[];
    static Image backattack_img;
    private Image end,lvup;
    
    private Graphics m_g;
    private int top;
    private int left;
    public static SamCanvas can;
    private int gmenu;
    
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
    public void CopyImage( Graphics g, int xp , int yp , Image i )
    {
        g.drawImage(i,xp,yp,0);
        
    }
    
    private void flush( Graphics g )
    {
        // Copies the whole back buffer to the screen at the left/top offset.
        g.drawImage(this.bImage , left,top, 0);
    }
    private void LpToDp( int x , int y , int ofx , int ofy )
    {
        int p,q;
        p = x - centerx;
        q = y - centery;
        // Isometric projection relative to the view centre: a step in x moves 19 right and 10
        // down, a step in y moves 19 left and 10 down. At the centre tile (p=q=0) this gives
        // resultx=57+ofx, resulty=50+ofy.
        resultx = ( ( p + 4 ) * 19 ) - ( ( q + 1 ) * 19 ) + ofx;
        resulty = ( ( p + 4 ) * 10 ) + ( ( q + 1 ) * 10 ) + ofy;
        
    }
    private void ClearBlack( Graphics g )
    {
        g.setColor(0x000000);
        g.fillRect(0,0,this.getWidth(),this.getHeight());
        
    }
    private boolean LoadCheck()
    {
        boolean result = false;
        try {
            // Opening without create throws when the store does not exist, so reaching the next
            // line means a save is present.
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
    
    private void Save()
    {
       try {
            
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream( baos );
            
            // Record layout is five big-endian 16-bit values, ten bytes in all: turn, then the
            // levels of co[0] to co[3]. Load reads them back in this same order.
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
            
            // An existing store is overwritten at record 1. A new store gets its first record
            // through addRecord, which Load then reads as record 1.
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
    private void Load()
    {
    	
	    try {
	    	
		    RecordStore rs2 = RecordStore.openRecordStore("samkukji2", false);
		    ByteArrayInputStream bais = new ByteArrayInputStream( rs2.getRecord(1));
		    DataInputStream dis = new DataInputStream(bais);
		    
		    // readShort sign-extends, so a stored value above 32767 comes back negative.
		    turn = dis.readShort();
		    
		    co[0].level = dis.readShort();
		    co[1].level = dis.readShort();
		    co[2].level = dis.readShort();
		    co[3].level = dis.readShort();
            
		    rs2.closeRecordStore();
	    } catch (Exception e)   {
		    
            // Any failure, including a missing store, sends the game back to a fresh start.
            state = STATE_GAME_INIT;
            substate = 0;
            
	    }
    }
    
    public int Rand( int minr, int maxr )
	{
		
		if ( r == null ) r = new Random();
		// maxr must differ from minr, or the modulo divides by zero. The Random is created on
		// first use.
		return ( ( r.nextInt() ) % ( maxr - minr ) ) + minr;
		
	}
		public int Abs( int al )
	{
		if ( al > 0 )
			return al;
		else if ( al < 0 )
			return ( -1 * al );
		else return 0;
		
	}
    /**
     * Three nested rectangles: a fill inset by 2, a red border inset by 1, and a black outline.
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
     * val selects the box size: 1 gives 78x44, 2 gives 103x44, 100 gives 79x57, and any other
     * value gives 118x72. The black lines are drawn offset by one pixel as a shadow.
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
    public void DrawStr( Graphics g, int x , int y , String s )
    {
        Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(f);
        g.setColor(0xffffff);
        g.drawString( s, x, y,0);
    }
    void DrawObjectInfo( Graphics g, int cha )
	{
	    // Every y below is relative to this shift, and the shift is undone at the end so later
	    // drawing is not offset.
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
	    
	    // -1 means no unit is under the cursor, so a hint is shown instead.
	    if ( cha != -1 )
	    {
		     g.setColor( 0x00ff00 );
             g.setColor( 0x000000 );
		    g.drawImage( obj_img[ co[ cha ].img ] , 65, 87, 0 );
		    // level packs the level in the high byte and experience in the low byte. For example,
		    // 0x0305 shows level 3 with 5 experience.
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
    private void DrawMapObject( Graphics g )
    {
        int zz,ww,ix,iy;
        int cha;
        int chk;
        
        // Clears the screen only when nothing has shifted the drawing horizontally.
        if ( g.getTranslateX() == 0 ){ 
            ClearBlack( g );
        }
        
        // draw map tiles and units
        for( zz=1; zz<TILE_NUM_PER_SCREEN_Y;zz++ )
        {
	        // Each screen row starts one map step further along, alternating between x and y. zz=1
	        // starts at (centerx-4, centery-2) and zz=2 at (centerx-4, centery-1).
	        ix = ( centerx - 5 ) + (zz+1)/2;
	        iy = ( centery - 2 ) + zz/2;
	    
	        for ( ww=0; ww < TILE_NUM_PER_SCREEN_X; ww++)
	        {
		        // Tiles outside the 16x16 map are skipped, but ix and iy still advance in both
		        // branches to keep the row on its diagonal.
		        if ( ix >= 0 && iy >= 0 && ix < TOTAL_MAP_SIZE_X && iy < TOTAL_MAP_SIZE_Y )
		        {
			        LpToDp( ix, iy, 0, 0 );
			        cha = map.CheckMap( ix, iy ); //map object (user, com)
                    
			        chk = map.GetRangeCheck( ix, iy );
			        if ( chk == 1 ) //user move
                    {
				    // Highlight tiles are shifted by -18,-10 to sit on the tile position from
				    // LpToDp.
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
				        // Units are projected 5 pixels lower than tiles. Anchor 33 is
				        // HCENTER|BOTTOM, so the sprite stands on that point.
				        LpToDp( co[ cha ].posx, co[ cha ].posy, 0, 5 );
				        if ( co[ cha ].exist ){
					        g.drawImage( obj_img[ co[ cha ].img ], resultx, resulty, 33 );
					        // A low nibble of 5 in the unit state marks a unit that has finished
					        // acting. The marker shows only while state is below STATE_COM_INIT,
					        // which relies on every computer-phase state being numerically higher.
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

}
