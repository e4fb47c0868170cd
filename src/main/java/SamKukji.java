import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

//############################################################
//게임 메인클래스
//############################################################
public class SamKukji extends MIDlet implements Runnable{
    private SamCanvas sc;
    private Thread thread;

    //############################################################
    //호출되면 게임이 시작됨.
    //############################################################
    public void startApp()
    throws MIDletStateChangeException{
        // Called again on resume after pauseApp: the game and its thread go on as they were.
        if (sc != null) return;
        // The canvas is created before the thread starts, so run() always sees a non-null sc.
        sc = new SamCanvas();
        //화면에 게임 화면을 뿌림.
        Display.getDisplay(this).setCurrent(sc);


        try {
            //게임 동작 쓰레드 생성 및 동작.
            thread = new Thread(this);
            thread.start();
        } catch (IllegalArgumentException ex) {
        }
    }

    //############################################################
    //사용안함 - 현재 pause가 되어도 게임의 진행이 멈추지 않는다.
    //############################################################
    public void pauseApp() {
    }
    //############################################################
    //사용안함.
    //############################################################
    public void destroyApp(boolean b)
        throws MIDletStateChangeException{
    }

    //############################################################
    //쓰레드 함수
    //############################################################
    public void run(){
    // Any exception, including an interrupted sleep, ends the loop silently.
    try {
        while(true) {
            // gameout is checked first, so exiting takes priority over sleep.
            if(sc.gameout) {
                // notifyDestroyed reports the MIDlet as finished, and break then ends this thread.
                this.destroyApp(false);
                // 종료
                notifyDestroyed();
                break;
            } else if(sc.sleep) {
                // While sleep is set, the loop yields without repainting or waiting.
                Thread.yield();
            } else {
                // 화면을 그린다.
                sc.repaint();
                // 프레임을 설정한다.
                Thread.sleep(sc.m_time);
            }
        }
    } catch(Exception e) {}
    }
}
