/** Test helper: plays a hero's action on the map with the keys a player uses. */
final class Battle {
    private Battle() {
    }

    /** A new game up to chapter 1's first player's turn, cursor on the first ready hero. */
    static void newBattle() {
        Phone.newGame();
        start();
    }

    /** From a chapter's first screen: through its dialogue and 出战 into the player's turn. */
    static void start() {
        Phone.toPreBattleMenu();
        Phone.press(Phone.SELECT);
        Phone.waitState(300, 100);
    }

    /** Takes every enemy off the board. */
    static void clearEnemies() {
        remove(4, 12);
    }

    /** Takes units first to last off the board. */
    static void remove(int first, int last) {
        for (int i = first; i <= last; i++) {
            CharObject u = Phone.unit(i);
            if (u.exist) {
                Map.map.ReSetMap(u.posx, u.posy);
                u.exist = false;
            }
        }
    }

    static int firstHero() {
        for (int i = 0; i < 4; i++) {
            if (Phone.unit(i).exist) {
                return i;
            }
        }
        throw new AssertionError("no hero on the board");
    }

    /** Cursor onto the hero, select: its move range is drawn. */
    static void select(int hero) {
        Phone.cursorTo(Phone.unit(hero).posx, Phone.unit(hero).posy);
        Phone.press(Phone.SELECT);
        Phone.waitState(400, 100);
    }

    /** Selects the hero and moves it to (x, y): the action icons open. */
    static void move(int hero, int x, int y) {
        select(hero);
        Phone.cursorTo(x, y);
        Phone.press(Phone.SELECT);
        Phone.waitState(500, 0);
    }

    /** Selects the hero and confirms its own cell: the action icons open. */
    static void selectAndStay(int hero) {
        move(hero, Phone.unit(hero).posx, Phone.unit(hero).posy);
    }

    /** At the action icons: attack the unit on (x, y); the attack then plays. */
    static void attack(int x, int y) {
        Phone.press(Phone.LEFT, Phone.SELECT);
        Phone.waitState(500, 200);
        Phone.cursorTo(x, y);
        Phone.press(Phone.SELECT);
    }

    /** At the action icons: opens the skill list, takes row `row` and aims it at (x, y). */
    static void skill(int row, int x, int y) {
        Phone.press(Phone.RIGHT, Phone.SELECT);
        Phone.waitState(500, 510);
        for (int i = 0; i < row; i++) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.SELECT);
        Phone.cursorTo(x, y);
        Phone.press(Phone.SELECT);
    }

    /** Waits for the end of the hero's action: the next hero's turn or the computer's. */
    static void waitActionDone() {
        Phone.waitFor("the action to end", new Phone.Check() {
            public boolean ok() {
                int state = Phone.get("state");
                return state == 300 && Phone.get("substate") >= 50 || state >= 1000;
            }
        });
    }

    /** Wins the chapter now being played: its last enemy, at 1 HP, is attacked. */
    static void winChapter() {
        final int turn = Phone.get("turn");
        start();
        clearEnemies();
        int hero = firstHero();
        CharObject h = Phone.unit(hero);
        Phone.place(6, 5, h.posx + 1, h.posy, 256, 256).hp = 1;
        selectAndStay(hero);
        attack(h.posx + 1, h.posy);
        Phone.waitFor("the next chapter", new Phone.Check() {
            public boolean ok() {
                return Phone.get("state") == 1600 && Phone.get("turn") == turn + 1;
            }
        });
    }
}
