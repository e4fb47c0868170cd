import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Screen and input state machine: paint draws the current state and may advance it, and keyPressed
 * changes state. Loading is split over states 52 to 58, so each repaint loads one batch and
 * redraws the progress box.
 */
class SamCanvas extends FullCanvas {
    private final int KEY_CANCEL = -7;	// Right soft key
    private final int KEY_YES = -6;	// Left soft key
    private final int KEY_SELECT = -5;	// Center soft key -> SELECT
    
    private final int KEY_UP = -1;
    private final int KEY_LEFT = -3;
    private final int KEY_RIGHT = -4;
    private final int KEY_DOWN = -2;
    
    private final int KEY_HELP =42;//  *
    
    private Graphics g1;
    private long recordtime1;
    private long recordtime2;
    private boolean recordstatus1 = true;
    private boolean recordstatus2 = true;
    
    
    public boolean sleep = false;
    public boolean gameout;
    
    private int oldstate;
    private int oldsubstate;
    private boolean oldsleep;
    
    private int state;
    private int substate;
    
    private boolean vsound;
    private int gtemp;
    
    
    private CharObject[] co;
    private CharObject curs;
    private Map map;
  
    private Graphics bScreen;
    private Image bImage;
    public Image[] obj_img;
    static Image[] zhugesimple_img;static Image[] guanyu_img;
    static Image[] zhaoyun_img;static Image[] zhangfei_img;
    static Image[] enemycao_img;static Image[] enemyfa_img;
    static Image[] enemygong_img;static Image[] enemyzhan_img;
    private Image title_img;
    /**
     * Image counts here must match the numbered resource files. A missing file ends this try block
     * early and leaves later arrays unset or partly filled, yet state still advances to 55.
     */
    static Image kuang;
    private Image title_img41;
    private Image title_img42;
    private Image title_img43;
    Image bbmfLogo;
  
    private Image cur_image, cur_image1, scr_image;
    
    static Image[] zhiliao;
    private Image icon_image[];
    private Image back_img[];
    static Image backattack_img;
    
    private Image end;
	private Image lvup;
    private Graphics m_g;
private int top;
private int left;
private int gmenu;

   
  
    
    public void paint(Graphics g) {
        m_g = g;
        g1=g;
        // Any exception ends this paint with state unchanged, so the same step runs again on the
        // next repaint.
        try{
			switch (state) {		
		   
			  case 18: {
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
				          // Leaves after 2000 ms counted from the first paint of state 18.
				          if((System.currentTimeMillis()-recordtime1) > 2000){
				           state = 21;
				          }
				  } return;
			  case 111:{
		             System.gc();
		             DrawEnsonyLogo4(g);
		                        
		             // recordstatus1 marks the first paint of this screen. It is set back to true
		             // before moving to 18, so that state starts its own timer.
		             if(recordstatus1){
				          this.splay(7);
				          recordtime1 = System.currentTimeMillis();
				          recordstatus1= false;
				          }
				        if((System.currentTimeMillis()-recordtime1) > 3000){
				          state = 18;
				          recordstatus1=true;
				          }
		              } return;
			  	  case 19:
		          case 20:
				      substate = 0;
				      DrawEnsonyLogo1(g);
				      // Steps 19 to 20 and 20 to 21, one step per paint.
				      state += 1;
				      return;							 	   			      							  		
		          case 21:{
				    if(title_img43!=null){
					 title_img43=null;
					 System.gc();
				    }
				    title_img41 = null;
				    title_img42 = null;
				    System.gc();
				      // These loads sit outside the inner try, so a failure here keeps state at 21
				      // and retries them on the next paint.
				      title_img = Image.createImage("/title.png");
				      kuang = Image.createImage("/kuang.png");
				      scr_image = Image.createImage("/p1.png"); 
				      try{
				      // Only slots 5 to 7 are filled here. Slots 3 and 4 are loaded in state 52,
				      // and the other slots stay null.
				      back_img = new Image[9];
				      for(int i = 5; i < 8; i=i+1){
					   back_img[i] = Image.createImage("/b" + i + ".png");
				      }
				      state = 50;
				      substate = 0;
				    } catch(Exception e){}
				  } return;
				 case 50:{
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
				    // The title stays up for 3000 ms after recordtime2 is set, then the start menu
				    // takes over.
				    if ( (System.currentTimeMillis()-recordtime2) > 3000)
				    {
				     state = 51;
				     sleep = true;
				     repaint();
				    }
				  } return;
				 case 51:
			      DrawStartMenu(g);
			      // The cursor moves 15 pixels per menu row; for gtemp 2 it is drawn at top+40.
			      g.drawImage(scr_image,left+5+10,gtemp*15+top+10,0);
			      return;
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
                           // The off-screen buffer is fixed at 176 by 208 pixels and does not
                           // follow getWidth or getHeight.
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
				   // This step only advances the progress box.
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
					  
					   // map is created in state 52, so map.tile exists by the time this step
					   // runs.
					   map.tile[0] = Image.createImage( "/0.png");
					   map.tile[1] = Image.createImage( "/1.png");
					   map.tile[2] = Image.createImage( "/2.png");
					   map.tile[3] = Image.createImage( "/3.png");
			    } catch(Exception e){}
				// gtemp still holds the start menu choice. A value of 1 goes through Load; any
				// other value starts at state 100.
				if( gtemp == 1 )Load();
				else {
				   state=100;
				   substate=0;
				}
				DrawLoadBox(g,100);
			  } return;
			case 300:OnUserInit((g));
			         return;
			case 60:{
			         g.setColor(0);
			         g.fillRect(0,0,getWidth(),getHeight());
				     g.setColor(255,255,255);
				     g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
				     // Lines are centred at x 88, half of the 176 pixel buffer width, and placed
				     // 25 pixels apart.
				     g.drawString("按键信息",88,25,Graphics.HCENTER | Graphics.TOP);
				     g.drawString("左软键:确认/呼出菜单",88,50,Graphics.HCENTER | Graphics.TOP);
				     g.drawString("右软键:取消",88,75,Graphics.HCENTER | Graphics.TOP);
				     g.drawString("选择键:确认",88,100,Graphics.HCENTER | Graphics.TOP);
				     g.drawString("确定键:回合结束",88,125,Graphics.HCENTER | Graphics.TOP);
				     g.drawString("左软键:取消回合结束",88,150,Graphics.HCENTER | Graphics.TOP);
				} return;
			case 400:OnUserMove(g);
			 return;
			case 500:OnUserDoSome(g);
			 return;
			case 600:OnUserDone(g);
			 return;
			case 1000:OnComInit(g);
			 return;
			case 1100:OnComMove(g);
			 return;
			case 1200:OnComDoSome(g);
			 return;
			case 1300:OnComDone(g);
			 return;
			case 1500:OnStageEnd(g);
			 return;
			case 1600:OnEvent(g);
			 return;
			case 1700:DrawGMenu(g, gmenu);
			 return;
			case 100:OnGameInit();
			          state=200;
			          // falls through into the stage init
			case 200:OnStageInit(g);
			 return;

		}
		}	
		catch(Exception e){}

    }
    
    //按键位置函数//
    public void keyPressed(int keyCode) {
  	  
	  int gameAction = getGameAction(keyCode);
         
	      // An exception in any handler drops the key without effect.
	      try{
	           // The star key switches to substate 20 only from substate 100 of state 300. This
	           // runs before dispatch, so KeyUserInit already sees substate 20.
	           if(keyCode == KEY_HELP&& state==300&&substate==100){
	            	substate =20;
	           }   
	           // This local copy shadows the field for the handlers below.
	           final Graphics m_g = this.m_g;
	       
	          switch (state) {
	                 case 60:
	                     state=51;
	                     repaint();
	                     return;
	        		 case 50:
	        			 state+=1;
	 				     title_img = null;
	 				     System.gc();
	 				     repaint();
	 				     return;
	        		case 51:
					        	  // KEY_YES and KEY_SELECT take the same actions.
					        	  switch(keyCode){
	   				 	             case KEY_YES:
									  if(gtemp==2){
										  state=1600;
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
										 // Choices 0 and 1 both lead to loading state 52; state 58
										 // later tells them apart.
										 if(gtemp == 0 || gtemp == 1){
										 state += 1;
										 DrawLoadBox(m_g,5);
									    }
									  }
									  sleep=false;
						              return;
					              case KEY_SELECT:
									  if(gtemp==2){
										  state=1600;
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

				                  case KEY_DOWN:
					                  // Up and down wrap gtemp over 0 to 5.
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
							     // Key codes 49 to 53 are the digits 1 to 5 and select rows 0 to 4
							     // directly.
							     case 49:
				                        gtemp = 0;
				                       repaint();
				                      return;
				                  case 50:
				                        gtemp = 1;
				                       repaint();
				                      return;
				                  case 51:
				                        gtemp = 2;
				                       repaint();
				                      return;
				                  case 52:
				                        gtemp = 3;
				                       repaint();
				                      return;
				                  case 53:
				                        gtemp = 4;
				                       repaint();
				                      return;
				                  default:
				                      return;
				         	  }
				         	 
				         	 repaint();
				         	 return;
	    
	                 case 111:
			              state=18;
			              return;
			
                case 300:
			         KeyUserInit(m_g, keyCode, gameAction);
                     return;
                case 400:
                     KeyUserMove(m_g, keyCode, gameAction);
	                 return;
                case 500:
                     KeyUserDoSome(m_g, keyCode, gameAction);
	                 return;
	            case 18: {
				          state=21;
	                    return;
                    }
                case 1500:
			         // Only substates 100 and 200 accept a key, and both restart at state 200 with
			         // substate 0.
			         if(substate==100){
	                    state=200;
	                    substate=0;
	                    return;
	                 }
	                 else if(substate==200){
	                    state=200;
	                    substate=0;
	                    return;
	                 }

	                 return;
	            case 1600:
                     KeyEvent(keyCode, gameAction);
	                 return;
	            case 1700:
	                 switch(keyCode){
		             case KEY_CANCEL:
		                      // Cancel returns to the saved screen only for entries 0 to 3.
		                      // oldstate, oldsubstate and oldsleep have to hold the screen that
		                      // was active before state 1700 was entered.
		                      if(gmenu==0||gmenu==1||gmenu==2||gmenu==3) {
						       state=oldstate;
					           substate=oldsubstate;
					           sleep=oldsleep;
					           repaint();
						      }
							  return;
				     case KEY_SELECT:
				     case KEY_YES:
				          if(gmenu==0) {
						                 state=oldstate;
										 substate=oldsubstate;
										 sleep=oldsleep;
										 repaint();
									  }
									   
			    
		                   else if(gmenu==2)
			              {
				               // Restarts at the stage init state.
				               state=200;
			                   substate=0;
			                   repaint();
			                   sleep=false;
			                   return;
			              }
			               else if(gmenu==3)
			              {
			                   // Returns to the start menu.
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
				      case KEY_DOWN:
					      // Up and down wrap gmenu over 0 to 3, so entry 4 is reached only if
					      // gmenu is set elsewhere.
					      gmenu++;
					      if(gmenu>3 )gmenu=0;
					      break;
					  case KEY_UP:
					      gmenu--;
					      if(gmenu<0)gmenu=3;
					      break;
				      // Digits 1 to 4 select entries 0 to 3.
				      case 49:
					      gmenu = 0;
						  break;
					  case 50:
						  gmenu = 1;
						  break;
					  case 51:
					      gmenu = 2;
						  break;
					  case 52:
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
