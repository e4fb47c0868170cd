import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class SamCanvas extends FullCanvas {
    public boolean sleep = false;
    public boolean gameout;
    private int substate;
    private int centerx;
    private int centery;
    /**
     * resultx and resulty hold the screen position written by LpToDp.
     */
    private int resultx;
    private int resulty;
    private final String[] eve_string;
    /**
     * gtemp is the row of the three-item menu cursor. Each step moves the cursor 13 pixels.
     */
    private int gtemp;
    /**
     * gtemp1 is the row of the yes/no cursor. Each step moves the cursor 15 pixels.
     */
    private int gtemp1;
    private CharObject[] co;
    private CharObject curs;
    private Graphics bScreen;
    public Image[] obj_img;
    private Image cur_image;
    private Image cur_image1;
    private Image scr_image;
    static Image backattack_img;
    private int top;
    private int left;

    private void DrawCursor(Graphics g) {
        if (curs.exist) {
            // LpToDp writes the screen position into resultx and resulty, and the drawing below
            // reads them.
            LpToDp(curs.posx, curs.posy, 0, 0);
            g.drawImage(cur_image, resultx - 19, resulty - 4, 0);
            // The second image sits 38 pixels higher. It is drawn only when resulty is above 48,
            // which keeps its top below y 10.
            if (resulty > 48) {
                g.drawImage(cur_image1, resultx - 4, resulty - 38, 0);
            }
        }
    }

    private void DrawMessage(Graphics g, int who, int eveid) {
        // The panel is shifted down 89 pixels. The name tab at 71 lands at y 160, and the text box
        // at 87 spans y 176 to 215.
        int s = 85 + 4;
        int a = s + 24;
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
        // name needs an entry for every who passed in. The calls here use values up to 9.
        DrawStr(g, 5, 74, name[who]);
        g.setColor(0, 0, 0);
        g.drawString(name[who], 5, 74, 0);
        // Each event owns two consecutive strings, so eveid n uses entries 2n and 2n+1. The
        // highest id used here is 62, so eve_string needs at least 126 entries.
        DrawStr(g, 6, 88, eve_string[eveid * 2]);
        DrawStr(g, 6, 103, eve_string[eveid * 2 + 1]);
        // This undoes the shift, so later drawing with the same Graphics is not offset.
        g.translate(0, -s);
    }

    /**
     * Type 0 places obj_img 0 to 3 on the left. Any other type places obj_img 4, 5, 5 and 7
     * further right. obj_img therefore needs at least eight entries.
     */
    private void DrawDiscuss(Graphics g, int type) {
        if (type == 0) {
            g.setColor(0);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.drawImage(backattack_img, 0, 35, 0);
            // The figures step 15 pixels left and 10 pixels down each. Their bottom-centre points
            // are (80,80), (65,90), (50,100) and (35,110).
            g.drawImage(obj_img[0], 175 - 95, 94 - 14, Graphics.HCENTER | Graphics.BOTTOM);
            g.drawImage(obj_img[1], 175 - 110, 94 - 4, Graphics.HCENTER | Graphics.BOTTOM);
            g.drawImage(obj_img[2], 175 - 125, 94 + 6, Graphics.HCENTER | Graphics.BOTTOM);
            g.drawImage(obj_img[3], 175 - 140, 94 + 16, Graphics.HCENTER | Graphics.BOTTOM);
        } else {
            g.setColor(0);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.drawImage(backattack_img, 0, 35, 0);
            // These figures step 15 pixels right and 10 pixels down each, at x 75, 90, 105 and
            // 120.
            g.drawImage(obj_img[4], 100 - 25, 94 - 14, Graphics.HCENTER | Graphics.BOTTOM);
            g.drawImage(obj_img[5], 100 - 10, 94 - 4, Graphics.HCENTER | Graphics.BOTTOM);
            g.drawImage(obj_img[5], 100 + 5, 94 + 6, Graphics.HCENTER | Graphics.BOTTOM);
            g.drawImage(obj_img[7], 100 + 20, 94 + 16, Graphics.HCENTER | Graphics.BOTTOM);
        }
    }

    /**
     * Draws the screen for the current substate: the menu, the save/load prompts,
     * the chapter titles and the dialogue lines. States 0 to 4 show the help text.
     */
    private void OnEvent(Graphics g) {
        // Cases that return draw only their own screen. Only cases 0 to 4 break out to the help
        // page below the switch. Several other cases deliberately fall through into the next case.
        switch (substate) {
            case 0:
                sleep = true;
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                break;
            // There is no break, so one call does several things. It sets substate to 103, draws
            // the map and message of case 100 into bScreen, resets the menu choice and moves to
            // 105 in case 103, and then draws the menu in case 105.
            case 500:
            case 900:
            case 1000:
                substate = 103;
                centerx = co[0].posx;
                centery = co[0].posy;
                repaint();
            case 100:
                DrawMapObject(bScreen);
                DrawMessage(bScreen, 0, 0);
                DrawImgBox(bScreen, 4, 9, 1);
            // Entering here always puts the menu highlight back on the first item before the menu
            // is drawn.
            case 103:
                gtemp = 0;
                substate = 105;
            case 105:
                flush(g);
                g.translate(left, top);
                DrawStr(g, 21, 12, "1.出  战");
                DrawStr(g, 21, 12 + 13, "2.储  存");
                DrawStr(g, 21, 12 + 26, "3.读  取");
                // The menu items are 13 pixels apart, matching the cursor step. gtemp values 0, 1
                // and 2 put the cursor at y 12, 25 and 38.
                CopyImage(g, 7, (12 + gtemp * 13), scr_image);
                return;
            case 120:
            case 130:
                flush(g);
                g.translate(left, top);
                // Substates 120 and 130 share one yes/no prompt and differ only in the message
                // shown.
                if (substate == 120) {
                    DrawMessage(g, 0, 1);
                } else {
                    DrawMessage(g, 0, 2);
                }
                DrawStr(g, 23, 15, "1.是");
                DrawStr(g, 23, 30, "2.不 是");
                // gtemp1 values 0 and 1 give y 14 and 29, one pixel above the two choices at 15
                // and 30.
                CopyImage(g, 8, 14 + gtemp1 * 15, scr_image);
                return;
            case 125:  //保存
                Save();
                // After saving, substate returns to 103, so the next paint shows the menu again
                // with the first item highlighted.
                substate = 103;
                return;
            // Loading does not change substate here.
            case 135: //读取
                Load();
                return;
            case 300:
                sleep = true;
                g.setColor(0);
                // Title pages clear a fixed 176 by 208 area and centre text on x 88, half of 176.
                // They do not ask the canvas for its size.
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
            // Substate becomes 302, which has no case. The scene and message 3 are built in
            // bScreen, then the code falls into 303, which flushes and draws message 4. A paint
            // while substate is 302 falls to default and draws nothing.
            case 301:
                substate++;
                centerx = co[1].posx;
                centery = co[1].posy;
                DrawDiscuss(bScreen, 0);
                DrawMessage(bScreen, 1, 3);
            case 303:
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
                // Substate jumps straight to 402. bScreen already holds the scene and message 24,
                // built above while the title page is shown on g.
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
            // This follows the same pattern as 301. Substate becomes 602, which has no case, and
            // the code falls into 603.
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
            case 700:
                sleep = true;
                DrawDiscuss(bScreen, 0);
                DrawMessage(bScreen, 2, 37);
                flush(g);
                DrawMessage(bScreen, 2, 38);
                // Substate is left at 701, which has no case. The dialogue resumes at 702.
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
            // This follows the same pattern as 301. Substate becomes 802, which has no case, and
            // the code falls into 803.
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
            // This case only sets the flag; nothing is drawn for it.
            case 1101:
                gameout = true;
                return;
            default:
                return;
        }
        // Only case 0 sets sleep before reaching this page; cases 1 to 4 do not.
        ClearBlack(g);
        g.translate(0, 0);
        g.setColor(255, 255, 0);
        g.drawString("帮助", 88, 0, Graphics.HCENTER | Graphics.TOP);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(255, 255, 255);
        // Lines step 13 pixels from y 13, so the fourteen lines end at y 182, inside the 208-pixel
        // screen.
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
        // This requests another paint, so the help page keeps being redrawn as long as substate
        // stays between 0 and 4.
        repaint();
    }

}
