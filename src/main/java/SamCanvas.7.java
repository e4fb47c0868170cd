import com.nokia.mid.ui.FullCanvas;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

class SamCanvas extends FullCanvas
{
    private Graphics g1;
    public int m_time = 200;
    public boolean sleep = false;
    private int state;
    private int substate;
    private int select;
    private int attack;
    private int turn;
    private int selicon;
    private int centerx;
    private int centery;
    private int resultx;
    private int resulty;
    private Player sss;
    private boolean vsound;
    /**
     * gtemp is reused across states as a unit index, an experience amount and a move budget. Each
     * state relies on the value the previous one left.
     */
    private int gtemp;
    private int gtemp1;
    private int gtemp2;
    private int gtemp3;
    private int gtemp4;

    private CharObject[] co;//人物对象数组
    private CharObject curs;//游标对象
    private Map map;//地图对象
    private Graphics bScreen;
    private Image title_img41;
    private Image title_img42;
    Image bbmfLogo;
    private Image scr_image;
    private Image lvup;
    private int top;
    private int left;

  //判断是否可以继续进行本方循环
  private int CheckTurnLeft( int state) {
    // The parameter shadows the state field. It returns the lowest index of an existing unit whose
    // side bits (2-3) differ from the argument and whose acted bits (0-1) are both zero, or -1 if
    // none remain.
    for (int i = 0; i < 13; ++i)
      if ((this.co[i].exist) && (((this.co[i].state & 0xC) >> 2) != state) &&
        ((this.co[i].state & 0x3) == 0)) {
        return i;
      }
    return -1;
  }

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
                 // Even substates show the unit and odd ones hide it: 150 shown, 151 hidden, 152
                 // shown, 153 hidden. This gives the blink before removal.
                 co[gtemp].exist =(this.substate%2 ==0);
                 this.substate++;

                 this.DrawMapObject(screenGfx);
                 this.DrawObjectInfo(screenGfx, -1);
                 return ;
     }
     case 154:
     {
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
                         // Experience from a kill is five per level of difference plus fifteen,
                         // capped at 50. Example: target level 3, own level 1 gives 2*5+15 = 25;
                         // own level 5 against level 1 gives -5, raised to 1. A difference of
                         // exactly -3 gives 0, which is not below zero and so adds nothing.
                         gtemp = gtemp*5+15;
                         if(gtemp > 50)
                                 gtemp =50;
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
            // Going back to substate 0 runs CheckEnegy again, so several units removed in one
            // action each get their own blink.
            this.substate =0;
            this.DrawMapObject(bScreen);

            this.DrawObjectInfo(bScreen, -1);

            flush(screenGfx);


            return ;

         }
         // Falls through into the frame cases with a faster frame interval; 164 restores it to
         // 300.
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
            // The level-up image rises one pixel per frame, 0 to 4 pixels over substates 160 to
            // 164.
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
                 // Only the low byte, experience, is compared. At 100 or more the unit levels up,
                 // and it comes back here after the animation in case another level is due.
                 if((this.co[select].level&0xff) < 100)//经验值未满100
                 {
                         //判断本方是否还有存活人物
                         this.gtemp = 0;
                         while(this.gtemp < 13)
                         {
                                 if(this.co[gtemp].exist && (this.co[gtemp].state &0xC) ==0)
                                         break;
                                 this.gtemp++;
                         }
                         if(this.gtemp == 13)//本方已无存活人物
                         {
                                 this.state = 1500;
                                 this.substate = 0;
                         }
                         else
                         {
                                 // Clears the acted bits and sets bit 0 to mark the unit as done.
                                 // The mask also drops any bits above 15.
                                 this.co[select].state =( this.co[select].state&0xfffc)|1;

                                 if(this.CheckTurnLeft(0) == -1)
                                 {
                                         this.substate = 300;
                                 }
                                 else
                                 {
                                         //返回选择执行模式，继续本回合循环
                                         //清空状态，进入初始状态

                                         this.state = 300;
                                         this.substate = 0;
                                 }
                         }
                 }
                 else
                 {
                         //该人物提升一等级
                         this.substate =160;
                         // Level is packed: the high byte is the level and the low byte is
                         // experience. Adding 256 raises the level, and the mask clears experience
                         // and anything above bit 15. Example: 0x0264 (level 2, 100 exp) becomes
                         // 0x0364, then 0x0300.
                         this.co[select].level += 256;
                         this.co[select].level &= 0xff00;
                         // HP and MP are refilled to the new level's maximum, so this must follow
                         // the level change.
                         this.co[select].hp = GetStatus(select,0);
                         this.co[select].mp = GetStatus(select,1);
                 }
                 flush(screenGfx);
                 return;
         }
         case 300: {
           flush(screenGfx);
           this.state = 1000;
           this.substate = 0;
       }

         return;
     }
         return ;

  }

  //电脑一方初始化
  private void OnComInit(Graphics screenGfx) {
    switch (this.substate) {
      // Substate 0 hides the cursor and falls through to 3 and 200. OnComDone re-enters at 3 to
      // pick the next unit without repeating that.
      case 0:
        this.curs.exist = false;
        this.substate = 3;
      case 3:
        // The byte cast keeps -1 as -1, so the check below still works.
        this.select =(byte) CheckTurnLeft( 1);
        if (this.select == -1) {
          this.substate = 300;
          this.state = 1300;
          this.select =0;
          return;
        }
        this.curs.posx = this.co[select].posx;
        this.curs.posy = this.co[select].posy;

        this.centerx = this.curs.posx;//居中x
        this.centery = this.curs.posy;

        this.selicon = 2;
        this.DrawMapObject(this.bScreen);
        this.DrawObjectInfo(this.bScreen, this.select);
        this.bScreen.setColor(0x000000);
        this.substate = 200;
      case 200:
        //寻找最近的目标
        this.attack = -1;
        this.gtemp3 = 0;
        this.gtemp4 = 1000;
        // Only the first five entries are scanned as targets, although the array holds 13 units.
        for (this.gtemp1 = 0; this.gtemp1 < 5; ++this.gtemp1) {
          if ((this.co[gtemp1].exist) && (gtemp1 != this.select))//人物没死
          {
            if (((this.co[gtemp1].state & 0xC) == 0))//阵营位为0的人物不作为目标
            {
              continue;
            }
            // Distance is Manhattan distance on the grid. The strict comparison below keeps the
            // lowest index on ties. The starting value 1000 acts as "no target yet".
            this.gtemp3 = Abs(this.co[gtemp1].posx - this.co[this.select].posx) + Abs(this.co[gtemp1].posy - this.co[this.select].posy);
            if (this.gtemp4 > this.gtemp3) {
              this.gtemp4 = this.gtemp3;
              this.attack =(byte) gtemp1;
            }
          }
        }
        if (this.attack == -1) {
          this.state = 1500;
          this.substate = 100;
        } else {
          this.state = 1100;
          this.substate = 0;
        }
        flush(screenGfx);
        return;
    }
  }

  //电脑创建路线
  private int FindRoute( int magic)//magic为1时先尝试目标两格处的落点
  {
    int dx = this.co[attack].posx - this.co[this.select].posx;//与目标x的偏移
    int dy = this.co[attack].posy - this.co[this.select].posy;//与目标y的偏移


    int i;

    // gtemp is set to the move range here and is used later by OnComMove as its step budget.
    this.gtemp = GetMoveRange(this.select);

    // When the target is more than move range plus two away, aim for the midpoint. Example: self
    // (2,2), target (10,6), distance 12 gives midpoint (6,4). The midpoint and its neighbours are
    // tried in a fixed order. If none is movable, the nearer placements below are tried instead.
    if(Abs(dx)+Abs(dy) > gtemp+2)
    {
      this.selicon = 1;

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
    // Return codes: 3 means approach only, 2 means a tile two away from the target (magic=1 only),
    // 1 means a tile at attack range, -1 means no free tile. Callers map these to selicon.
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
    switch (this.substate) {
      case 0://生成移动路线
            // Units with img 4 or 5 may cast. Every other unit always takes the plain
            // move-or-attack path.
            if(this.co[this.select].img !=4 && this.co[this.select].img !=5)
            {
                    this.selicon = FindRoute(0);
                    if(this.selicon == -1)
                    {
                            this.substate = 200;
                            this.state = 1300;
                    }
                    else if(this.selicon == 3)
                    {
                            this.selicon = 1;
                            this.substate = 300;
                    }
                    else
                    {
                            this.substate = 300;
                            this.selicon = 2;
                    }
            }
            else if(this.co[this.select].mp >19 && this.Rand(0, 12)%3!=0 && (this.co[this.select].level>>8) >2
                    && this.co[this.select].img ==4)
            {
                    this.gtemp2 = FindRoute(1);
                    if(this.gtemp2 == -1)
                    {
                            this.substate = 0;
                            this.state = 1300;
                    }
                    else
                    {
                            if(this.gtemp2 == 3)
                            {
                                    this.substate = 300;
                                    this.selicon = 1;
                            }
                            else
                            {
                                    this.substate = 300;
                                    this.selicon = 5;
                            }
                    }
            }
            else if(this.co[this.select].mp >9 && this.Rand(0, 12)%2!=0)//一般施放魔法
            {
                    this.gtemp2 = FindRoute(0);
                    if(this.gtemp2 == -1)
                    {
                            this.state = 1300;
                            this.substate = 0;
                    }
                    else
                    {
                            if(this.gtemp2 == 3)
                            {
                                    this.substate = 300;
                                    this.selicon = 1;
                            }
                            else
                            {
                                    this.substate = 300;
                                    this.selicon = 4;
                            }
                    }
            }
            else
            {
                    this.gtemp2 = FindRoute(0);
                    if(this.gtemp2 == -1)
                    {
                            this.state = 1300;
                            this.substate = 0;
                    }
                    else
                    {
                            if(this.gtemp2 == 3)
                            {
                                    this.substate = 300;
                                    this.selicon = 1;
                            }
                            else
                            {
                                    this.substate = 300;
                                    this.selicon = 2;
                            }
                    }
            }
            return;
      case 300://移动
                // Each step that returns 1 uses one unit of gtemp, and the action ends once the
                // budget is spent. Any other return breaks out and leaves substate 300, so the
                // next call resumes the move.
                for(;;)
                {
                        if(this.MoveObject() != 1)
                        {
                                break;
                        }
                        else if (gtemp<=0)
                        {
                                this.substate = 0;
                                this.state = 1300;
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
    // The increment comes first. After a jump to 200, the next call runs at 201, which DrawAnimate
    // receives as frame 0.
    this.substate++;


        if(this.substate < 100)
        {
                flush(screenGfx);

                switch(this.selicon)
                {
                        // Selicon 1 means the unit only moved, so the action ends with no
                        // animation. Selicon 2, 4 and 5 go on to the animation band.
                        case 1:

                                this.state = 1300;
                                this.substate = 0;
                                return;
                        case 2:
                                this.substate = 200;
                                return;
                        case 4:
                                this.substate = 200;
                                return;
                        case 5:
                                this.substate = 200;
                                return;
                        default :

                                break;
                }
        }

        /*攻击动画*/
        if(this.substate < 300)
        {
                // Units with img 6 use animation 2 instead of 1 in the 201-299 band.
                if(this.co[this.select].img ==6)
                       DrawAnimate(screenGfx,substate-201,2);
                else
                       DrawAnimate(screenGfx,substate-201,1);
                return ;
        }
        // Each hundred-wide band picks an animation, and the frame is the offset from the band's
        // first substate (601, 701, 801).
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
                 co[gtemp].exist =(this.substate%2 ==0);
                 this.substate++;
                 this.DrawMapObject(screenGfx);
                 this.DrawObjectInfo(screenGfx, -1);
                 return ;
     }
     // Unlike the player side, no experience is awarded here and the screen is not translated. The
     // state returns to 0 to look for further removals.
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
             if(this.CheckTurnLeft(1) == -1)
             {
                     this.substate = 300;
             }
             else
             {
                     //返回算机决策模式，继续算机循环
                     //清空状态，进入初始状态
                     this.substate = 3;
                     this.state = 1000;
             }
             return ;
         }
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
              this.state = 300;
              this.substate = 0;
              return ;
         }
     }
     return;
  }

  //游戏结束标识
  private void OnStageEnd(Graphics screenGfx) {
    switch (this.substate) {
      // Substate 0 resets the turn and falls through. Substates 1 to 3 draw the victory box for
      // three frames before 4 changes state.
      case 0:
        this.turn = 1;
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
        this.state = 200;
        this.substate = 0;
        return;
      case 100:
      case 200:
        this.ClearBlack(screenGfx);
        // This draws through g1 rather than the passed graphics.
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
    screenGfx.setColor(0xFFFFFF);

    screenGfx.fillRect(0, 0, this.getWidth(), this.getHeight());
    screenGfx.drawImage(this.title_img41,this.getWidth()/2,this.getHeight()/2 - 10 ,Graphics.VCENTER | Graphics.HCENTER);
    screenGfx.setColor(0,0,0);
  }
  //logo
  private void DrawEnsonyLogo2(Graphics screenGfx) {
    screenGfx.setColor(0x000000);
    screenGfx.fillRect(0, 0, this.getWidth(), this.getHeight());
    screenGfx.drawImage(this.title_img42, this.getWidth()/2 - 29, this.getHeight()/2 - 20, 0);
    screenGfx.setColor(255,255,255);
    screenGfx.drawString("Lumen Presents", 88,this.getHeight()/2 + 17, Graphics.HCENTER | Graphics.TOP);
  }

  //logo
  private void DrawEnsonyLogo4(Graphics screenGfx) {
      screenGfx.setColor(0xFFFFFF);
      screenGfx.fillRect(0, 0, this.getWidth(), this.getHeight());
      // 2 | 1 is VCENTER | HCENTER, which centres the logo.
      screenGfx.drawImage(this.bbmfLogo, this.getWidth()/2, this.getHeight()/2, 2 | 1);
  }

  /**
   * id 0 is the HP maximum and id 1 the MP maximum, as used on level-up. Each is a base plus a
   * per-level step chosen by img. Example: img 4 at level 3 gives HP 200+3*20 = 260 and MP 50+3*5
   * = 65. An id outside 0 to 3 gives 0.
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
    if (!this.vsound) {
      return;
    }
    try {
      // The player is created once from 0.mid and reused afterwards.
      if (this.sss == null) {
        this.sss = Manager.createPlayer(this.getClass().getResourceAsStream("0.mid"), "audio/midi");
      }
      // 400 is Player.STARTED, so a player already running is not restarted. A loop count of -1
      // repeats without end.
      if (this.sss.getState() == 400)
        return;
      this.sss.setLoopCount( -1);
      this.sss.start();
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
    // sss may still be null if splay never created it. The catch also absorbs that, so the menu
    // still draws.
    try{
    this.sss.stop();
    }catch(Exception e){}
    screenGfx.drawString("4.声音 关",88,this.top + 55, Graphics.HCENTER |Graphics.TOP);
    }
    else
    {
    try{
    this.sss.start();
    }catch(Exception e){}
    screenGfx.drawString("4.声音 开",88,this.top + 55, Graphics.HCENTER |Graphics.TOP);
    }
    screenGfx.drawString("5.按键信息",88,this.top + 70, Graphics.HCENTER |Graphics.TOP);
      screenGfx.drawString("6.退出",76,this.top + 85, Graphics.HCENTER |Graphics.TOP);
    this.turn =1;
  }
  private void DrawLoadBox(Graphics screenGfx,int length) {
    ClearBlack(screenGfx);
    screenGfx.setColor(0xFFFFFF);
    screenGfx.drawString("正在读取...", 88,45, Graphics.HCENTER |Graphics.TOP);
    screenGfx.drawRect(39, 109, 102, 9);
    screenGfx.setColor(128,0,128);
    // A length of 0 to 100 fills inside the frame, which spans x 39 to 140; 100 fills it fully.
    screenGfx.fillRect(40,110,length,8);

  }

  public void DrawGMenu(Graphics screenGfx, int menuindex) {
    this.flush(screenGfx);
    screenGfx.translate(this.left, this.top);

    DrawImgBox(screenGfx, 4, 9, 100);

    DrawStr(screenGfx, 23, 10, "1.继续游戏");
    if(this.vsound)
    {
        try{
            this.sss.start();
    }catch(Exception e){}
        DrawStr(screenGfx, 23, 25, "2.声音 开");
    }
    else
    {
        try{
            this.sss.stop();
    }catch(Exception e){}
        DrawStr(screenGfx, 23, 25, "2.声音 关");
    }
    DrawStr(screenGfx, 23, 40, "3.重新开始");

    DrawStr(screenGfx, 23, 55, "4.回主菜单");
    // The cursor row is 10 + menuindex * 15, matching the text rows at 10, 25, 40 and 55, so
    // menuindex runs 0 to 3.
    CopyImage(screenGfx, 8, 10 + menuindex * 15, this.scr_image);
  }
}
