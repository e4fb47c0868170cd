import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Battle canvas driven by a state/substate pair. co holds the units, map holds the 16x16 grid of
 * unit indices, and bScreen is an off-screen Graphics that the per-state handlers redraw before
 * copying it with flush.
 */
class SamCanvas extends FullCanvas {
	public int m_time = 200;
	public boolean sleep = false;
	private int state;
	private int substate;
	private int select;
	private int attack;
	private int selicon;
	private int centerx;
	private int centery;
	private int savepos;
	private int resultx;
	private int resulty;
	private int gtemp, gtemp1;
	private int gtemp4;
	private CharObject[] co;
	private CharObject curs;
	private Map map;
	private Graphics bScreen;

	static Image[] zhugesimple_img;
	static Image[] guanyu_img;
	static Image[] zhaoyun_img;
	static Image[] zhangfei_img;

	static Image[] enemycao_img;
	static Image[] enemyfa_img;
	static Image[] enemygong_img;
	static Image[] enemyzhan_img;
	private Image[] icon_image;
	private int top;
	private int left;

	/**
	 * Moves the selected unit one cell toward the cursor per call, along the axis CheckMovable
	 * picks (1 moves along x, 2 along y). Any other result moves nothing. Returns 0 once the unit
	 * stands on the cursor, otherwise 1.
	 */
	private int MoveObject() {
		switch (CheckMovable(curs.posx, curs.posy)) {
		case 1:
			if (curs.posx > co[select].posx) {
				// The map cell is cleared before the coordinate changes and set afterwards, so the
				// map only ever names the unit at its current cell.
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
		if (co[select].posx == curs.posx && co[select].posy == curs.posy) {
			// On arrival in state 1100, the next state depends on selicon: 1 leads to 1300,
			// anything else to 1200.
			if (state == 1100) {
				centerx = co[select].posx;
				centery = co[select].posy;
				if (selicon == 1) {
					state = 1300;
					substate = 0;
				} else {
					state = 1200;
					substate = 0;
				}
			}
			return 0;
		} else
			return 1;
	}

	private void OnUnDo(Graphics g, int nextState) {
		// savepos packs x in the low byte and y above it. For example, x=3 and y=5 pack to 5<<8|3
		// = 1283.
		curs.posx = (byte) (savepos & 0xFF);
		curs.posy = (byte) (savepos >> 8);
		// Same clear-then-set order as MoveObject, so the unit's old cell does not keep its index.
		map.ReSetMap(co[select].posx, co[select].posy);
		co[select].posx = curs.posx;
		co[select].posy = curs.posy;
		map.SetMap(co[select].posx, co[select].posy, select);
		centerx = curs.posx;
		centery = curs.posy;
		substate = 0;
		state = nextState;
	}

	private void OnUserMove(Graphics g) {
		System.gc();
		// Case 0 falls through to 50 and then to 100. The first entry computes the move range and
		// redraws bScreen. Later entries after a cursor move (substate 50) only redraw and return
		// to 100.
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
		// Commits the move chosen in KeyUserMove. It removes the range, relocates the unit and
		// opens the action icons with "wait" highlighted (selicon 1) in state 500.
		case 300:
			centerx = curs.posx;
			centery = curs.posy;
			map.DelRange();
			map.ReSetMap(co[select].posx, co[select].posy);
			co[select].posx = centerx;
			co[select].posy = centery;
			map.SetMap(co[select].posx, co[select].posy, select);
			DrawMapObject(bScreen);
			DrawObjectInfo(bScreen, -1);
			selicon = 1;
			flush(g);
			g.translate(left, top);
			DrawSelIcon(g, selicon);
			state = 500;
			substate = 0;
			repaint();
			return;
		default:
			return;
		}
		flush(g);
		g.translate(this.left, this.top);
		gtemp1 = map.CheckMap(curs.posx, curs.posy);
		if (gtemp1 != -1)
			DrawObjectInfo(g, gtemp1);
		DrawCursor(g);
	}

	private void KeyUserMove(Graphics g, int key,
			int arg) {
		// Keys are only handled while waiting for input (substate 100). Other substates ignore
		// them.
		switch (substate) {
		case 100:
			// 35 is Canvas.KEY_POUND. Cancel restores the saved position through OnUnDo, which
			// also switches to state 300.
			if ((key == 35) || (key == -7)) {
				OnUnDo(g, 300);
				map.DelRange();
			} else if (key == -5) {
				// The target must be within 4 cells Manhattan distance of the unit. For example, 3
				// across and 2 down is 5, so it is rejected.
				if (Abs(co[select].posx - curs.posx)
						+ Abs(co[select].posy - curs.posy) > 4)
					return;
				if (CheckMovable(curs.posx, curs.posy) == -1) {
					return;
				}
				// The move itself happens on the next paint, in OnUserMove case 300.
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
	 * Returns the map index at (x,y) only if that cell is occupied and in a straight row or column
	 * from the selected unit, 1..range cells away. Diagonals and the unit's own cell give -1.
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

	private void DrawSelIcon(Graphics g, int icon) {
		String str = "";
		LpToDp(co[select].posx, co[select].posy, -10, -30);
		CopyImage(g, this.resultx - 20, this.resulty, icon_image[0]);
		CopyImage(g, this.resultx + 20, this.resulty, icon_image[1]);

		CopyImage(g, this.resultx, this.resulty - 20 + 5, icon_image[2]);
		// An icon value outside 1..3 draws no highlight and an empty label.
		switch (icon) {
		case 1:
			CopyImage(g, this.resultx, this.resulty - 20 + 5, icon_image[5]);
			str = "等 待";
			break;
		case 2:
			CopyImage(g, this.resultx - 20, this.resulty, icon_image[3]);
			str = "攻 击";
			break;
		case 3:
			CopyImage(g, this.resultx + 20, this.resulty, icon_image[4]);
			str = "技 能";
		}
		g.setColor(255, 255, 255);
		g.drawString(str, this.resultx - 5, this.resulty + 21, 0);
	}

	private void SetAttackRange(int range) {
		int posx = co[select].posx;
		int posy = co[select].posy;
		int d;
		int x;
		int y;
		// A negative range marks a cross whose arms reach one cell beyond the absolute range. For
		// example, range -2 runs d from -3 to 3, skipping 0, along the row and the column.
		if (range < 0) {
			for (d = range - 1; d < range * -1 + 2; ++d) {
				if (d == 0 || posx + d < 0 || posy < 0 || posx + d >= 16
						|| posy >= 16)
					continue;
				map.SetRange(posx + d, posy, 1);
			}
			for (d = range - 1; d < range * -1 + 2; ++d) {
				if (d == 0 || posx < 0 || posy + d < 0 || posx >= 16
						|| posy + d >= 16)
					continue;
				map.SetRange(posx, posy + d, 1);
			}
			return;
		}
		// cells at exactly "range" steps (Manhattan distance) from the unit
		for (d = -1 * range; d <= range; ++d) {
			// At d = ±range, dy is 0, so both writes below hit the same cell. Range 0 marks only
			// the unit's own cell.
			int dy = range - Abs(d);

			x = posx + d;
			y = posy + dy;
			// Cells outside the 16x16 board are skipped.
			if (x >= 0 && y >= 0 && x < 16 && y < 16) {
				map.SetRange(x, y, 1);
			}

			y = posy + dy * -1;
			if (x >= 0 && y >= 0 && x < 16 && y < 16) {
				map.SetRange(x, y, 1);
			}
		}
	}

	// 技能动画效果
	public void myArmySimpleAttack(Graphics g, int skillstate) {
		// The enemy side is drawn from co[attack].img 4..7 and the player side from co[select].img
		// 0..3. Each skillstate value is one animation frame.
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
		// This shows gtemp from the previous hit until this animation's damage frame updates it.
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
            	// Damage is Rand over a stat difference divided by 8 and by 6. For example, 120-40
            	// = 80 gives Rand(10, 13).
            	gtemp = GetStatus(select, 2) - GetStatus(attack, 3);
            	gtemp = Rand(gtemp / 8, gtemp / 6);
                co[attack].hp -= gtemp;
                // Points gained are ((target level>>8) - (own level>>8) + 2)*2 + 5, clamped to
                // 1..20. Equal levels give 9, a target 3 higher gives 15, and a target 3 lower
                // gives -1, clamped to 1.
                gtemp4 = ((co[attack].level >> 8) - (co[select].level >> 8) + 2) * 2 + 5;

                if (gtemp4 > 20) gtemp4 = 20;
                if (gtemp4 < 1) gtemp4 = 1;
                // The comparison uses level>>8, so these points go into the low 8 bits and carry
                // into the upper part after 256.
                co[select].level += gtemp4;
            // The damage frame (case 7) falls through, so it also draws this frame's images.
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
            case 12:
            	// The last frame sets state 600 and falls through to draw the idle pose.
            	state = 600;
                substate = -1;
            case 11:
                g.drawImage(guanyu_img[0], 16, 49, 0);
            }
            break;
		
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
            	state = 600;
                substate = -1;
            	g.drawImage(zhangfei_img[0], 2, 48, 0);
            }
            break;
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
            	state = 600;
                substate = -1;
            case 11:
                g.drawImage(zhugesimple_img[0], 6, 42, 0);
                
            }
            break;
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
            	state = 600;
                substate = -1;
            case 11:
            case 10:
            	g.drawImage(zhaoyun_img[0], 9, 47, 0);
            }
            break;
        }
    }

    /**
     * Enemy archer attack. Here co[attack] is the player unit drawn on the left, and the arrow
     * image moves left across frames 6..12 (x 85, 75, 55, 32).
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
            	g.drawImage(enemygong_img[4], 85, 61, 0);
            	break;
            case 8:
            case 9:
            	g.drawImage(enemygong_img[0], 131,  42, 0);
                g.drawImage(enemygong_img[4], 75, 61, 0);
                break;
            case 10:
                // Damage lands at frame 10 and falls through to draw frame 11. Unlike the player
                // attack, this one adds no level points.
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
            case 16:
            	g.drawImage(enemygong_img[0], 131, 42, 0);
                // The final frame hands control to state 1300, not 600 as the player's attack
                // does.
                state = 1300;
                substate = 0;
                m_time = 300;

        }
    }
}
