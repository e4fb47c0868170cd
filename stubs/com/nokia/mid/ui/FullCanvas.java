// Stand-in for the phone's Nokia UI API (com.nokia.mid.ui), which no registry serves: only the
// full-screen Canvas that SamCanvas extends, built on MIDP 2.0's own full-screen mode.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {
    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
