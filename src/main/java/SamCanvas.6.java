import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class SamCanvas extends FullCanvas {

	public int  m_time = 200;
    public  boolean         sleep = false;
    private int             state,substate;
    private int             select,attack;
    private int             selicon;
    private int             centerx,centery;
    private int             top;
    private int             left;

    private int             gtemp,gtemp1,gtemp2,gtemp3,gtemp4;
    private CharObject      co[];
    private CharObject      curs;
    private Map             map;
    private Graphics        bScreen;
    static Image []guanyu_img,zhaoyun_img,zhangfei_img;
    static Image []enemycao_img,enemyfa_img,enemygong_img,enemyzhan_img;
    private Image           scr_image;
    private int             resultx,resulty;
    static Image []zhiliao;
    private final String [] spe_name;
    private Graphics g1;
   

	 void myArmyQinglongzhan(Graphics g, int k) {

		// Only img values 4 to 7 draw an enemy portrait. Any other value draws nothing here.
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
		// This draws gtemp before the switch, so the damage set on the hit frame below appears on
		// screen only from the next frame on.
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
					// m_time is raised to 300 on the hit frame and reset on frame 0. For img 1,
					// frame 0 sets it to 300 as well.
					m_time=300;
					 // Damage is computed once, on this frame only: stat 2 of the attacker minus
					 // stat 3 of the target, then a roll between a seventh and a fifth of that,
					 // tripled. With 100 and 30 the base is 70, the roll is between 10 and 14, and
					 // the damage is 30 to 42.
					 gtemp=(GetStatus(select,2)-GetStatus(attack,3));
                     gtemp=Rand(gtemp/7,gtemp/5);
                     gtemp=gtemp*3;
                     co[attack].hp=co[attack].hp-gtemp;
                     co[select].mp-=30;
					 // The bits above the low 8 of level are compared here. A target 2 higher
					 // gives (2*2)+5 = 9, and the result is clamped to 1..20. Adding it to level
					 // can carry into those upper bits once the low byte passes 255.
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
                     // Frame 9 ends the skill. It hands control back by setting state 600 with
                     // substate -1.
                     state=600;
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
                     state=600;
                     substate=-1;
					break;
					case 0:
					m_time=300;
					g.drawImage(zhangfei_img[0], 0, 21, 0);
					break;
					case 1:
					g.drawImage(zhangfei_img[0], 0, 21, 0);
					break;

				 }
			
			}
			break;
			// img 2 draws nothing and never reaches frame 9, so it never sets state 600 here.
			case 2:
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
                     state=600;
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
	private int GetattackRange(int who)
    {
        int range;
        // Units whose state bits 0xF00 equal 0x300 reach 2 tiles. All others reach 1.
        if ((co[who].state&0xF00)==0x300) range=2;
        else range=1;
        return range;
    }

    private int DrawSpecialList(Graphics g)
    {
        int i;

        gtemp2=co[select].level>>8;

        // The skill count depends on both the upper level bits and MP. It falls through, so level
        // 5 with 25 MP still gets 2 skills. The costs shown below, 10, 20 and 30 per row, match
        // these MP thresholds.
        if (gtemp2>4&&co[select].mp>=30) gtemp=3;
        else if (gtemp2>2&&co[select].mp>=20) gtemp=2;
        else if (co[select].mp>=10) gtemp=1;
        else
        {
            // With under 10 MP this returns -1 and leaves gtemp as the caller set it.
            DrawUnitBox(g,10,20,100,45);
            DrawStr(g,20,30,"技能不足");

            return -1;
        }

        DrawImgBox(g,4,9,2);
        
        for (i=0;i<gtemp;i++)
        {
            // spe_name holds three names per select value. Rows are 13 pixels apart, the same step
            // CopyImage uses for the highlight.
            DrawStr(g,25,10+13*i+3,spe_name[select*3+i]);
           
            String tone = "技能 ";
            
            DrawStr(g,67,10+13*i+3,tone+(i+1)*10);
        }
        
        return 0;
    }

    private void OnUserDoSome(Graphics g)
    {
        // The collector is requested on every paint of the player's action.
        System.gc();
        // Substate bands pick the handler: below 300 is a normal attack, 300 to 699 is the skill
        // list and first skill, 700 to 799 is the second skill or a heal, and 800 and up is the
        // third skill. Each band mixes waiting states (0, 200, 500, 510, 600, 700, 800) with frame
        // counters that step by one per paint.
        if (substate<300) OnUserDoattack(g);
        else if (substate<700) OnUserDoSpecial(g);
        else if (substate<800) OnUserDoSpecial2(g);
        else OnUserDoSpecial3(g);
    }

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
                // Attack frames count from 240. substate 240 is animation frame 0.
                DrawAnimate(g,substate-240,0);
                substate++;
                break;
        }
    }

    private void OnUserDoSpecial(Graphics g)
    {
        switch (substate)
        {
            case 500:
                flush(g);
                g.translate(left,top);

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

                // The highlight is copied even when the list returned -1.
                CopyImage(g,8,13,scr_image);

                break;
            case 505:
                flush(g);
                g.translate(left,top);

                DrawSpecialList(g);
                substate++;
                // 505 draws the message once. 506 and 507 just wait, keeping it visible, and 508
                // drops back to the command menu.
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
                // This highlights row gtemp3. gtemp is the row count that KeyUserDoSome wraps
                // against.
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
                // Skill frames count from the entry substate of each band: 610, 710 and 810.
                DrawAnimate(g,substate-610,3);
                substate++;

                break;
        }
    }

    private void OnUserDoSpecial2(Graphics g)
    {
        switch (substate)
        {
            case 700:
                // gtemp and gtemp1 are cleared on every paint while waiting for a target.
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

                // gtemp3 now holds the heal amount set by the key handler (50 or 100), not the
                // list row. gtemp1 ends as the HP actually gained after the cap at stat 0. For
                // example, HP 180 with max 200 and a heal of 50 gives HP 200 and shows 20.
                gtemp1=co[attack].hp;
                co[attack].hp+=gtemp3;

                if (co[attack].hp>GetStatus(attack,0)) co[attack].hp=GetStatus(attack,0);
                gtemp1=co[attack].hp-gtemp1;
                // MP only drops while positive. The +10 to level is fixed, unlike the skill gain.
                if (co[select].mp>0) co[select].mp-=10;
                co[select].level+=10;
                LpToDp(co[attack].posx,co[attack].posy,-5,-30);
	               g1.setColor(0x0,0x0,0x0);
                          g1.drawString(gtemp1 + "",resultx,resulty-3,0);
                        	g1.setColor(0x0000);
                substate++;

                break;
            // Frames 767 and 768 keep the healed number on screen before 769 returns control.
            case 767:
            case 768:
                substate++;
                break;
            case 769:
                state=600;
                substate=0;
                break;
            default:
               DrawAnimate(g,substate-710,4);
                substate++;
                break;
        }
    }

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

    private void KeyUserDoSome(Graphics g,int keycode, int type)
    {
        switch (substate)
        {
            case 0:
                switch (keycode)
                {
                    // On FullCanvas, -1 to -4 are the arrow keys and -6 and -7 are the soft keys.
                    case -7:
                        OnUnDo(g,300);
                        break;
                    case -6:
                    case -5:
                        switch (selicon)
                        {
                            case 1:
                                state=600;
                                substate=200;
                                sleep=false;
                                break;
                            case 2:
                            	
                                substate=200;

                                SetAttackRange(1);
                                DrawMapObject(bScreen);
                                DrawObjectInfo(bScreen,-1);

                                break;
                            case 3:
                                substate=500;

                                break;
                        }
                        // Returning here skips the repaint after the switch. Unhandled keys also
                        // return, so they never repaint.
                        repaint();
                        return;
                    case -4:
                        selicon=3;
                        break;
                    case -3:
                        selicon=2;
                        break;
                    case -1:
                        selicon=1;
                        break;
                    default:
                        return;
                }
                repaint();
                break;
            case 200:
                switch (keycode)
                {
                    case -6:
                        substate=0;
                        map.DelRange();
                        centerx=co[select].posx;
                        centery=co[select].posy;
                        DrawMapObject(bScreen);
                        DrawObjectInfo(bScreen,select);
                        repaint();
                        break;
                    case -5:
                        // The byte cast keeps -1 as "nothing there". Only indices above 3 can be
                        // attacked.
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
                    case -7:
                        substate=0;
                        repaint();
                        break;
                    case -5:
                        switch (gtemp3)
                        {
                            case 0:
                                SetAttackRange(1);
                                // select 2 uses a different range for each skill. Its second skill
                                // (case 1 below) becomes a heal through the 700 branch.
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
                    case -2:
                        // Down wraps from the last row to 0 and up wraps from 0 to the last row,
                        // so gtemp must be at least 1 here.
                        gtemp3++;
                        if (gtemp3==gtemp) gtemp3=0;
                        break;
                    case -1:
                        gtemp3--;
                        if (gtemp3<0) gtemp3=gtemp-1;
                        break;
                }
                break;
            case 600:
                switch (keycode)
                {
                    case -7:
                        substate=0;
                        map.DelRange();
                        centerx=co[select].posx;
                        centery=co[select].posy;
                        DrawMapObject(bScreen);
                        DrawObjectInfo(bScreen,select);
                        repaint();
                        break;
                    case -5:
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
                            // Indices 0 to 3 are the player's side and can only be healed. The
                            // target must be at most 2 tiles away, counted as dx+dy.
                            if (attack<4&&attack>-1
                                    &&Abs(curs.posx-co[select].posx)+Abs(curs.posy-co[select].posy)<3)
                            {
                                // 760 falls in the 700 band, so this heal is run by
                                // OnUserDoSpecial2 even though it starts from substate 600.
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
                    case -7:
                        substate=0;
                        map.DelRange();
                        centerx=co[select].posx;
                        centery=co[select].posy;
                        DrawMapObject(bScreen);
                        DrawObjectInfo(bScreen,select);
                        repaint();
                        break;
                    case -5:
                         if (select==2)
                        {

                            attack=(byte)map.CheckMap(curs.posx,curs.posy);

                            // An empty tile returns without clearing the range, so the player can
                            // keep moving the cursor.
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
                    case -7:
                        substate=0;
                        map.DelRange();
                        centerx=co[select].posx;
                        centery=co[select].posy;
                        DrawMapObject(bScreen);
                        DrawObjectInfo(bScreen,select);
                        repaint();
                        break;
                    case -5:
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
    private int CheckEnegy()
     {
          // This scans only the first 13 units, so co must hold at least 13. It returns the first
          // existing unit with HP at or below 0, or -1 if there is none.
          for (int i=0;i<13;i++)
           {
               if (co[i].exist==true)
               {
                   if (co[i].hp<=0) return i;
               }
           }
           return -1;
       }
}
