import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Game screen for a 16 by 16 tile map holding up to 13 units in co. OnUserInit only looks for
 * ready units among slots 0 to 3.
 */
class SamCanvas extends FullCanvas {
    public boolean sleep = false;
    private int oldstate;
    private int oldsubstate;
    private boolean oldsleep;
    private int state;
    private int substate;
    private int select; // 选中的目标
    private int turn;
    private int centerx;
    private int centery;
    /**
     * Cell of the unit last found under the cursor, packed as posy << 8 | posx. Cell (3, 5) gives
     * 5 * 256 + 3 = 1283.
     */
    private int savepos;
    private int TILE_NUM_PER_SCREEN_X;
    private int TILE_NUM_PER_SCREEN_Y;
    // 游标的屏幕横坐标
    private int resultx;
    // 游标的屏幕纵坐标
    private int resulty;
    /**
     * gtemp and gtemp1 are reused. In substate 105 gtemp is a choice from 0 to 2, and in
     * OnUserInit it is a unit index. gtemp1 is a two-way choice in substates 120 and 130.
     */
    private int gtemp;
    private int gtemp1;
    private CharObject[] co;
    private CharObject curs;
    private Map map;
    private Graphics bScreen;
    private Image scr_image;
    private Graphics m_g;
    private int top;
    private int left;
    private int gmenu;

    private void KeyEvent(int keyCode, int extra) {
        // Inside these ranges any key only advances substate by one and repaints. The values 301,
        // 601 and 801 are left out, as are the starting values 400 and 700, so keys do nothing
        // there. OnStageInit starts these runs at (turn + 2) * 100, and each run ends at 322, 409,
        // 605, 707 or 819.
        if (substate > 299 && substate < 322 && substate != 301) {
            ((Canvas) this).repaint();
            substate++;
            return;
        }
        if (substate > 400 && substate < 409) {
            ((Canvas) this).repaint();
            substate++;
            return;
        }
        if (substate > 599 && substate < 605 && substate != 601) {
            ((Canvas) this).repaint();
            substate++;
            return;
        }
        if (substate > 700 && substate < 707) {
            ((Canvas) this).repaint();
            substate++;
            return;
        }
        if (substate > 799 && substate < 819 && substate != 801) {
            ((Canvas) this).repaint();
            substate++;
            return;
        }
        if (substate == 1100) {
            state = 51;
            substate = 0;
            ((Canvas) this).repaint();
            return;
        }

        switch (substate) {
            case 0:
            case 4:
                state = 51;
                substate = 0;
                ((Canvas) this).repaint();
                return;
            case 100:
                substate = 103;
                ((Canvas) this).repaint();
                return;
            case 105:
                // Key codes follow FullCanvas: -1 and -2 are the up and down arrows, -5 is select,
                // -6 is the left soft key, and 49 to 51 are the keys '1' to '3'. The choice wraps,
                // so down from 2 gives 0 and up from 0 gives 2.
                switch (keyCode) {
                    case -2:
                        gtemp++;
                        if (gtemp > 2) {
                            gtemp = 0;
                        }
                        ((Canvas) this).repaint();
                        return;
                    case -1:
                        gtemp--;
                        if (gtemp < 0) {
                            gtemp = 2;
                        }
                        ((Canvas) this).repaint();
                        return;
                    case -5:
                    case -6:
                        // Reset the two-way choice so substates 120 and 130 open on option 0.
                        gtemp1 = 0;
                        sleep = false;
                        ((Canvas) this).repaint();
                        switch (gtemp) {
                            case 0:
                                state = 300;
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
                    case 49:
                        gtemp = 0;
                        ((Canvas) this).repaint();
                        return;
                    case 50:
                        gtemp = 1;
                        ((Canvas) this).repaint();
                        return;
                    case 51:
                        gtemp = 2;
                        ((Canvas) this).repaint();
                        return;
                }
                return;
            case 120:
            case 130:
                switch (keyCode) {
                    case -5:
                    case -6:
                        // Confirming option 0 moves 120 to 125 or 130 to 135. Option 1 goes back
                        // to 103.
                        if (gtemp1 == 0) {
                            substate += 5;
                        } else {
                            substate = 103;
                        }
                        ((Canvas) this).repaint();
                        return;
                    case -2:
                    case 50:
                        gtemp1 = 1;
                        ((Canvas) this).repaint();
                        return;
                    case -1:
                    case 49:
                        gtemp1 = 0;
                        ((Canvas) this).repaint();
                        return;
                }
                return;
            case 322:
            case 409:
            case 605:
            case 707:
            case 819:
                // The increment is overwritten at once, so every finished run returns to substate
                // 100.
                flush(m_g);
                substate++;
                substate = 100;
                ((Canvas) this).repaint();
                return;
            case 1101:
                state = 1500;
                substate = 200;
                ((Canvas) this).repaint();
                return;
            default:
                return;
        }
    }

    void OnStageInit(Graphics graphics) {
        // Clear all 13 slots first so units from an earlier stage do not stay. A turn outside 1 to
        // 8 leaves every slot empty.
        for (int i = 0; i < 13; i++) {
            co[i].exist = false;
        }
        co[0].img = 0;
        co[1].img = 1;
        co[2].img = 2;
        co[3].img = 3;
        map.clear();
        TILE_NUM_PER_SCREEN_X = 7;
        TILE_NUM_PER_SCREEN_Y = 24;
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
        // Substate (turn + 2) * 100 picks the run that KeyEvent steps through. For example, turn 1
        // gives 300 and turn 6 gives 800.
        state = 1600;
        substate = (turn + 2) * 100;
        // Stats are filled after placement, so only slots that exist at this point get hp and mp.
        for (int i = 0; i < 13; i++) {
            if (co[i].exist) {
                co[i].mp = GetStatus(i, 1);
                co[i].hp = GetStatus(i, 0);
            }
        }
        ((Canvas) this).repaint();
    }

    /**
     * Slots 0 to 3 start at level 256, and play begins at turn 1.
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
     * for the left soft key, which only switches state to 1700.
     */
    int OnMovecurs(int key) {
        switch (key) {
            case -6:
                state = 1700;
                break;
            case -4:
                curs.posx++;
                if (curs.posx >= 16) {
                    curs.posx = 15;
                }
                // LpToDp leaves the cursor's screen position in resultx and resulty. Each
                // direction tests two screen edges against the margins 19 to 101 across and 15 to
                // 70 down.
                LpToDp(curs.posx, curs.posy, 0, 0);
                if (resultx > 101 || resulty > 70) {
                    centerx++;
                    return 1;
                }
                break;
            case -3:
                curs.posx--;
                if (curs.posx < 0) {
                    curs.posx = 0;
                }
                LpToDp(curs.posx, curs.posy, 0, 0);
                if (resultx < 19 || resulty < 15) {
                    centerx--;
                    return 1;
                }
                break;
            case -2:
                curs.posy++;
                if (curs.posy >= 16) {
                    curs.posy = 15;
                }
                LpToDp(curs.posx, curs.posy, 0, 0);
                if (resultx < 19 || resulty > 70) {
                    centery++;
                    return 1;
                }
                break;
            case -1:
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
        // Substate 0 picks the first ready unit and 20 shows the menu opened with *. Substate 30
        // follows a scroll. Substate 50 means the cursor is on an empty cell, and 100 means it is
        // on a unit.
        switch (substate) {
            case 0:
                gtemp = 0;
                while (gtemp < 4) {
                    // A slot counts as ready when it exists and its low four state bits equal 4.
                    // The view is centred on the first such slot.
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
                // None of slots 0 to 3 is ready, so control passes to state 1500.
                if (gtemp == 4) {
                    state = 1500;
                    substate = 100;
                    return;
                }
                gtemp1 = 0;
                curs.exist = true;
                substate = 100;
                // The map and info panel go to the back buffer bScreen first. flush then copies it
                // out, and the cursor is drawn on top, offset by left and top.
                DrawMapObject(bScreen);
                DrawObjectInfo(bScreen, gtemp);
                flush(graphics);
                graphics.translate(left, top);
                DrawCursor(graphics);
                sleep = true;
                ((Canvas) this).repaint();
                return;
            case 20:
                flush(graphics);
                graphics.translate(left, top);
                DrawImgBox(graphics, 4, 9, 1);
                DrawStr(graphics, 23, 12, "1.\u56de\u5408\u7ed3\u675f");
                CopyImage(graphics, 8, 11, scr_image);
                sleep = true;
                return;
            case 30:
                // Falls through on purpose. After a scroll the map is already redrawn in bScreen,
                // so only the cursor and the cell check remain.
                substate = 50;
            case 50:
            case 100:
                flush(graphics);
                graphics.translate(left, top);
                DrawCursor(graphics);
                // The byte cast keeps -1 for an empty cell and leaves slot indices 0 to 12
                // unchanged.
                select = (byte) map.CheckMap(curs.posx, curs.posy);
                if (select != -1) {
                    substate = 100;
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

    private void KeyUserInit(Graphics graphics, int key, int extra) {
        switch (substate) {
            // In the menu, the left soft key closes it and recentres on the first ready unit,
            // while select moves to state 1000.
            case 20:
                ((Canvas) this).repaint();
                switch (key) {
                    case -6:
                        substate = 0;
                        return;
                    case -5:
                        state = 1000;
                        substate = 0;
                        sleep = false;
                        return;
                    default:
                        return;
                }
            case 50:
                // Select recentres on the first ready unit, and * (code 42) opens the menu.
                if (key == -5) {
                    substate = 0;
                } else if (key == 42) {
                    substate = 20;
                } else if (OnMovecurs(key) == 1) {
                    DrawMapObject(bScreen);
                    DrawObjectInfo(bScreen, -1);
                    substate = 30;
                }
                ((Canvas) this).repaint();
                return;
            case 100:
                if (key == -5) {
                    // The unit needs its low two state bits clear and at least one of bits 2 and 3
                    // set. select can be any slot under the cursor, not only 0 to 3.
                    if ((co[select].state & 3) == 0 && (co[select].state & 12) != 0) {
                        state = 400;
                        substate = 0;
                        sleep = false;
                    }
                    return;
                } else if (key == -6) {
                    if (state == 100) {
                        return;
                    }
                    // Keep state, substate and sleep in the old fields, because the switch to
                    // state 1700 overwrites all three.
                    oldstate = state;
                    oldsubstate = substate;
                    oldsleep = sleep;
                    state = 1700;
                    substate = 0;
                    sleep = true;
                    gmenu = 0;
                    ((Canvas) this).repaint();
                    return;
                } else {
                    // After a scroll, the buffer is redrawn with no unit info (-1) and substate 30
                    // makes OnUserInit redraw the cursor.
                    if (OnMovecurs(key) == 1) {
                        DrawMapObject(bScreen);
                        DrawObjectInfo(bScreen, -1);
                        substate = 30;
                    }
                    ((Canvas) this).repaint();
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Tests whether the selected unit can reach (endx, endy) by an L-shaped route with at most one
     * turn. It returns -1 if the target is off the 0..15 grid or both routes are blocked. It
     * returns 1 if the route moving along x first is clear, and 2 if the route moving along y
     * first is clear. A straight row gives 1, a straight column gives 2, and the unit's own cell
     * gives 1. A cell blocks if another unit is on it or GetRangeCheck gives 100, and this
     * includes the end cell.
     */
    private int CheckMovable(int endx, int endy) {
        int spare2 = 0;
        int spare3 = 0;
        int spare4 = 0;
        int x0 = 0;
        int pathKind = 0;
        if (endx < 0 || endy < 0 || endx > 15 || endy > 15) {
            return -1;
        }
        // 找到到达目标点的路径类型
        if (co[select].posx > endx) {
            // x0..spare3 spans from the left endpoint to the right one. spare2 is the left
            // endpoint's row and spare4 the right one's. Example: a unit at (5, 2) going to (3, 4)
            // gives x0 = 3, spare2 = 4, spare3 = 5, spare4 = 2 and pathKind 2.
            spare3 = co[select].posx;
            spare4 = co[select].posy;
            x0 = endx;
            spare2 = endy;
            if (co[select].posy > endy) {
                pathKind = 1;
            } else if (co[select].posy < endy) {
                pathKind = 2;
            } else {
                pathKind = 3;
            }
        } else if (co[select].posx < endx) {
            spare3 = endx;
            spare4 = endy;
            x0 = co[select].posx;
            spare2 = co[select].posy;
            if (co[select].posy > endy) {
                pathKind = 4;
            } else if (co[select].posy < endy) {
                pathKind = 5;
            } else {
                pathKind = 6;
            }
        } else {
            // In the same column, spare4 and spare2 become the lower and higher rows.
            spare3 = endx;
            if (co[select].posy > endy) {
                spare4 = endy;
                spare2 = co[select].posy;
                pathKind = 7;
            } else if (co[select].posy < endy) {
                spare2 = endy;
                spare4 = co[select].posy;
                pathKind = 8;
            } else {
                return 1;
            }
        }
        // 检查路线上是否有其他单位或不可通行的格子，先试第一条路线
        switch (pathKind) {
            // The route along row spare2 and then column spare3 is tried first, and the other
            // route only if that one is blocked. That first route moves along x first for pathKind
            // 4 and 5, and along y first for 1 and 2.
            case 1:
            case 5:
                boolean flag = false;
                for (int i = x0; i <= spare3; i++) {
                    int n = map.CheckMap(i, spare2);
                    if (n == select) continue;
                    if (n != -1) {
                        flag = true;
                    }
                    if (map.GetRangeCheck(i, spare2) == 100) {
                        flag = true;
                    }
                }
                if (!flag) {
                    for (int i = spare2; i <= spare4; i++) {
                        int n = map.CheckMap(spare3, i);
                        if (n == select) continue;
                        if (n != -1) {
                            flag = true;
                        }
                        if (map.GetRangeCheck(spare3, i) == 100) {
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
                for (int i = spare2; i <= spare4; i++) {
                    int n = map.CheckMap(x0, i);
                    if (n == select) continue;
                    if (n != -1) {
                        return -1;
                    }
                    if (map.GetRangeCheck(x0, i) == 100) {
                        return -1;
                    }
                }
                for (int i = x0; i <= spare3; i++) {
                    int n = map.CheckMap(i, spare4);
                    if (n == select) continue;
                    if (n != -1) {
                        return -1;
                    }
                    if (map.GetRangeCheck(i, spare4) == 100) {
                        return -1;
                    }
                }
                if (pathKind == 5) {
                    return 2;
                }
                return 1;
            case 2:
            case 4:
                boolean flag2 = false;
                for (int i = x0; i <= spare3; i++) {
                    int unit = map.CheckMap(i, spare2);
                    if (unit == select) continue;
                    if (unit != -1) {
                        flag2 = true;
                    }
                    if (map.GetRangeCheck(i, spare2) == 100) {
                        flag2 = true;
                    }
                }
                if (!flag2) {
                    for (int i = spare4; i <= spare2; i++) {
                        int unit = map.CheckMap(spare3, i);
                        if (unit == select) continue;
                        if (unit != -1) {
                            flag2 = true;
                        }
                        if (map.GetRangeCheck(spare3, i) == 100) {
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
                for (int i = spare4; i <= spare2; i++) {
                    int unit = map.CheckMap(x0, i);
                    if (unit == select) continue;
                    if (unit != -1) {
                        return -1;
                    }
                    if (map.GetRangeCheck(x0, i) == 100) {
                        return -1;
                    }
                }
                for (int i = x0; i <= spare3; i++) {
                    int unit = map.CheckMap(i, spare4);
                    if (unit == select) continue;
                    if (unit != -1) {
                        return -1;
                    }
                    if (map.GetRangeCheck(i, spare4) == 100) {
                        return -1;
                    }
                }
                if (pathKind == 4) {
                    return 2;
                }
                return 1;
            case 3:
            case 6:
                for (int i = x0; i <= spare3; i++) {
                    int u = map.CheckMap(i, spare2);
                    if (u == select) continue;
                    if (u != -1) {
                        return -1;
                    }
                    if (map.GetRangeCheck(i, spare2) == 100) {
                        return -1;
                    }
                }
                return 1;
            case 7:
            case 8:
                for (int i = spare4; i <= spare2; i++) {
                    int u = map.CheckMap(spare3, i);
                    if (u == select) continue;
                    if (u != -1 ) {
                        return -1;
                    }
                    if (map.GetRangeCheck(spare3, i) == 100) {
                        return -1;
                    }
                }
                return 2;
        }
        // pathKind is always 1 to 8 here, so this line is not reached.
        return -1;
    }

    private int GetMoveRange(int unitIndex) {
        // Mask 3840 keeps bits 8 to 11. The value 256 there gives a range of 4 tiles, and anything
        // else gives 3.
        if ((co[unitIndex].state & 3840) == 256) {
            return 4;
        }
        return 3;
    }

    /**
     * Marks with SetRange every cell within 4 steps (Manhattan distance) of the selected unit that
     * CheckMovable accepts. Ring r holds 4r cells, so r from 0 to 4 covers 1 + 4 + 8 + 12 + 16 =
     * 41 cells. That count includes the unit's own cell.
     */
    private void SetMoveRange() {
        int spare2 = co[select].posx;
        int spare3 = co[select].posy;
        for (int r = 0; r <= 4; r++) {
            for (int i = -1 * r; i <= r; i++) {
                int spare = r - Abs(i);
                int spare4 = spare2 + i;
                int spare5 = spare3 + spare;
                if (spare4 >= 0 && spare5 >= 0 && spare4 < 16 && spare5 < 16 && CheckMovable(spare4, spare5) != -1) {
                    map.SetRange(spare4, spare5, 0);
                }
                // When spare is 0 there is no mirrored cell. For example, r = 2 and i = 2 give
                // only (x + 2, y), so that cell is not checked twice.
                if (spare != 0) {
                    spare5 = spare3 + (spare * -1);
                    if (spare4 >= 0 && spare5 >= 0 && spare4 < 16 && spare5 < 16 && CheckMovable(spare4, spare5) != -1) {
                        map.SetRange(spare4, spare5, 0);
                    }
                }
            }
        }
    }
}
