import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test setup: starts the MIDlet headless in MicroEmulator, as the phone would (one MIDlet per JVM,
 * record stores in memory), and plays it with key presses delivered on the host's event thread.
 * Fields of the game are read and set by reflection.
 */
final class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, SOFT_LEFT = -6,
            SOFT_RIGHT = -7, STAR = 42, POUND = 35;

    static SamCanvas game;

    private Phone() {
    }

    /** Starts the MIDlet and waits until its canvas exists. */
    static SamCanvas start() {
        if (game == null) {
            Thread host = new Thread(new Runnable() {
                public void run() {
                    Headless.main(new String[] {"--appclassloader", "system", "SamKukji"});
                }
            });
            host.setDaemon(true);
            host.start();
            waitFor("the canvas", new Check() {
                public boolean ok() {
                    return SamCanvas.can != null && MIDletBridge.getCurrentMIDlet() instanceof SamKukji;
                }
            });
            game = SamCanvas.can;
            waitFor("the logo's first paint", new Check() {
                public boolean ok() {
                    return get("recordstatus1") == 0;
                }
            });
        }
        return game;
    }

    interface Check {
        boolean ok();
    }

    static void waitFor(String what, Check check) {
        long end = System.currentTimeMillis() + 15000;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + " (state " + get("state")
                        + ", substate " + get("substate") + ")");
            }
            pause(20);
        }
    }

    static void waitState(final int state, final int substate) {
        waitFor("state " + state + "/" + substate, new Check() {
            public boolean ok() {
                return get("state") == state && get("substate") == substate;
            }
        });
    }

    static void waitState(final int state) {
        waitFor("state " + state, new Check() {
            public boolean ok() {
                return get("state") == state;
            }
        });
    }

    /** Presses each key in turn, as the host does, and lets the screen that follows paint. */
    static void press(int... keys) {
        for (final int key : keys) {
            final boolean[] done = {false};
            Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(new Runnable() {
                public void run() {
                    game.keyPressed(key);
                    done[0] = true;
                }
            });
            waitFor("key " + key, new Check() {
                public boolean ok() {
                    return done[0];
                }
            });
            pause(120);
        }
    }

    /** Presses a key until the check holds. */
    static void pressUntil(String what, int key, Check check) {
        for (int i = 0; i < 100 && !check.ok(); i++) {
            press(key);
        }
        waitFor(what, check);
    }

    /** Logo, title, start menu: a key skips each screen. */
    static void toStartMenu() {
        start();
        pressUntil("the start menu", SELECT, new Check() {
            public boolean ok() {
                return get("state") == 51;
            }
        });
    }

    /** Start menu row 1: the loading bar, then chapter 1's title page. */
    static void newGame() {
        toStartMenu();
        press(49, SELECT);
        waitState(1600, 300);
    }

    /**
     * Steps through the chapter's dialogue to the pre-battle menu. A key is pressed only on a
     * dialogue line (substates 300 to 819, 500 aside): elsewhere the game's next paint goes on by
     * itself (to a chapter's first line, or to the menu after the last line or in a chapter with no
     * dialogue), and a key pressed then could reach the menu and take its first row.
     */
    static void toPreBattleMenu() {
        pressUntil("the pre-battle menu", SELECT, new Check() {
            public boolean ok() {
                waitFor("a dialogue line or the menu", new Check() {
                    public boolean ok() {
                        int substate = get("substate");
                        return get("state") == 1600
                                && (substate == 105 || substate >= 300 && substate < 900 && substate != 500);
                    }
                });
                return get("substate") == 105;
            }
        });
    }

    static CharObject unit(int i) {
        return ((CharObject[]) field("co"))[i];
    }

    static CharObject cursor() {
        return (CharObject) field("curs");
    }

    /** Places a unit with full stats for its level, as the stage init does. */
    static CharObject place(int i, int img, int x, int y, int state, int level) {
        CharObject u = unit(i);
        if (u.exist) {
            Map.map.ReSetMap(u.posx, u.posy);
        }
        u.setAll(i, img, x, y, state, level);
        u.hp = status(i, 0);
        u.mp = status(i, 1);
        return u;
    }

    static int status(int unit, int id) {
        try {
            java.lang.reflect.Method m = SamCanvas.class.getDeclaredMethod("GetStatus", int.class, int.class);
            m.setAccessible(true);
            return (Integer) m.invoke(game, unit, id);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Moves the map cursor onto a cell with the arrow keys. */
    static void cursorTo(int x, int y) {
        while (cursor().posx < x) press(RIGHT);
        while (cursor().posx > x) press(LEFT);
        while (cursor().posy < y) press(DOWN);
        while (cursor().posy > y) press(UP);
    }

    static int get(String name) {
        Object v = field(name);
        return v instanceof Boolean ? (((Boolean) v) ? 1 : 0) : ((Number) v).intValue();
    }

    static Object field(String name) {
        try {
            Field f = SamCanvas.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(game);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
