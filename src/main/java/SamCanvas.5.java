import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Battle animation canvas. Each method below draws one step of an attack, picked by s, and the
 * caller steps s upward. co[].img 0 to 3 choose the hero image sets and 4 to 7 choose the enemy
 * sets.
 */
class SamCanvas extends FullCanvas {
    public int m_time = 200;
    private int state;                //游戏当前状态
    private int substate;            //在当前状态内的子状态
    private int select;                //当前活动角色
    private int attack;            //当前攻击角色
    /**
     * Holds the damage of the latest hit. It is drawn as text on every step, so it keeps its value
     * across steps.
     */
    private int gtemp;                //临时计数器
    /**
     * Holds the level gain of the latest skill hit, always between 1 and 20.
     */
    private int gtemp4;
    private CharObject[] co;
    private Graphics bScreen;

    static Image[] zhugesimple_img;
    static Image[] guanyu_img;
    static Image[] zhaoyun_img;
    static Image[] zhangfei_img;
    static Image[] enemycao_img;
    static Image[] enemyfa_img;
    static Image[] enemygong_img;
    static Image[] enemyzhan_img;

    static Image backattack_img;

    // 敌军普通攻击
    void enemyArmySimple(Graphics g, int s) {
        // Here the roles are reversed from the myArmy methods. co[attack] is the hero being hit
        // (img 0 to 3), and co[select] is the attacking enemy (img 4 to 7). The target is drawn
        // first so the attacker's frames cover it.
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

        // The damage text above is drawn before this switch updates gtemp. On the damage step it
        // still shows the earlier value, and the new number appears from the next step on.
        switch (co[select].img) {
            case 4://男1
                switch (s) {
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
                    // This step has no break, so it falls into step 7 and the hit pose is drawn on
                    // the same step. Damage is applied only while s is 6.
                    case 6://取及攻击PC角色 多提个攻击力和防御力 做攻击标准 黄色杂波
                        m_time = 300;
                        // The attacker's status 2 minus the target's status 3 gives the base. For
                        // example, 240 - 0 = 240 gives Rand(30, 40).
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
                        // Ends the enemy attack by handing over to state 1300 with substate 0.
                        // Steps after 15 draw nothing for this attacker.
                        state = 1300;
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
                        // Same damage rule as the enemy mage, but here the hit lands on step 8 and
                        // falls into step 9's pose.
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
                        state = 1300;
                        substate = 0;
                        break;
                }
                break;
        }


    }

    /**
     * Draws one step s of battle animation raction. The animation area starts 35 px below the top
     * of the screen.
     */
    private void DrawAnimate(Graphics g, int s, int raction) {
        //在战斗设置动画的起始点
        int y_Dis = 50;
        int x_Dis = 13;
        // The back buffer is cleared and given the background only on the first step. Later steps
        // draw over whatever bScreen already holds.
        if (s == 0) {
            bScreen.setColor(0);
            bScreen.fillRect(0, 0, this.getWidth(), this.getHeight());
            bScreen.drawImage(backattack_img, 0, 35, 0);
        }
        // flush runs before the translate below, so it still works in g's untranslated
        // coordinates.
        flush(g);
        ///动画坐标系
        g.translate(0, 35);

        //防守方的位置
        int x_Dis1 = x_Dis + 50, y_Dis1 = y_Dis - 7;
        y_Dis1 += 15;

        // Everything drawn from here on is shifted 35 px down. translate adds to g's current
        // origin, so the shift stays on g after this method returns.
        switch (raction) {
            case 0:
                // Only the plain attacks set m_time on their first step. Skills 2 to 5 keep
                // whatever m_time was last set, often 300 from a previous damage step.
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
        // The target is drawn before the attacker so the attacker's frames lie on top.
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
                        // Only Guan Yu sets a step-0 time here. The case then falls into step 1
                        // and draws the standing pose.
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
                        // Skill damage is twice Rand(base/8, base/5) and costs 10 mp. For example,
                        // base 240 gives Rand(30, 48) * 2, which is 60 to 96. There is no break,
                        // so the case falls into step 5 and draws the leap on the damage step.
                        m_time = 300;
                        gtemp = GetStatus(select, 2) - GetStatus(attack, 3);
                        gtemp = Rand(gtemp / 8, gtemp / 5) * 2;
                        co[attack].hp -= gtemp;
                        co[select].mp -= 10;
                        // level >> 8 is the level tier. The gain is the tier gap times 2, plus 5,
                        // then clamped to 1..20. For example, target tier 3 against attacker tier
                        // 1 gives 9. Attacker tier 5 against target tier 1 gives -3, which is
                        // clamped up to 1.
                        gtemp4 = ((co[attack].level >> 8) - (co[select].level >> 8)) * 2 + 5;
                        if (gtemp4 > 20)
                            gtemp4 = 20;
                        if (gtemp4 < 1)
                            gtemp4 = 1;
                        // The gain is added to the full value, so the tier rises once the low 8
                        // bits pass 255. At the 20 cap that takes at least 13 hits per tier.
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
                        // Ends the player's skill with state 600 and substate -1. The enemy
                        // animation ends with 1300 and 0 instead.
                        state = 600;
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
                        state = 600;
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
                    // The braces only scope the block. The break inside it still ends step 5, and
                    // step 4 falls into it.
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
                        state = 600;
                        substate = -1;
                        break;
                }
                break;
        }
    }

    // 八荒斩处理动画
    void myArmyNianbuo(Graphics g, int s) {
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
                        // This skill costs 20 mp against 10 for the whirlwind. Damage and level
                        // gain use the same rules as above.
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
                        state = 600;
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
                        // Unlike the others, Zhang Fei draws first, then applies damage, then
                        // breaks. The hit has no fall-through and its effect is drawn on step 7.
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
                        state = 600;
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
                        // The damage lands on step 6 and falls into step 7's strike image. Step 7
                        // on its own only redraws it.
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
                        state = 600;
                        substate = -1;
                        break;
                }
                break;
        }
    }

}
