import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//##############################################################
//맵 에디팅 클래스
//##############################################################
class Map {
    public Image [] tile;

    //##########################################################
    //16X16블럭 - 4 종류의 타일사용
    //배열의 값 하나에 2비트씩 8칸의 타일 정보가 들어 있다.
    //##########################################################
    private static final int map1[]={65369,22527,22357,21885,21845,25941,21845,21845,22932,21844,21844,21844,21844,5461,21782,46421,38231,62805,21845,21925,21844,5461,21844,5973,21844,21589,22868,21593,22357,21844,38229,26965};
    private static final int map2[]={997,21504,341,16384,341,1370,1365,21847,21856,21845,38208,1365,21760,80,21760,0,20480,1,16,5,1366,5,1364,5,5460,5,5456,89,21760,341,21760,21845};
    private static final int map3[]={62805,1375,62805,1365,62805,1365,62824,1367,62816,1365,38208,341,54528,85,54528,21,53248,21,16,5,1360,5,1364,22,5460,86,5460,1365,54612,5461,54612,5461};
    private static final int map4[]={53501,20485,16437,21505,16389,21505,21,21504,21,23040,21,20480,149,20480,661,20480,85,22016,597,22144,85,21504,85,21504,149,21504,49173,21506,16405,20481,20485,16389};
    private static final int map5[]={53503,20480,16437,21504,16389,21504,21,21504,21,22528,165,26624,1429,21761,38229,21845,21926,38230,5461,42324,85,21760,85,21504,149,21504,49173,21507,16405,20481,36869,16385};

    public static Map map;
    private byte [] map_info;
    private byte [] map_info1;
    private int curmap;

    //############################################################
    //생성자
    //############################################################
    public Map(){
        // The last Map constructed becomes the shared instance that CharObject.set writes through.
        map = this;

        // The tiles start as null. drawMap needs tile[curmap] loaded before it is called.
        tile = new Image[4];
        tile[0] = null;
        tile[1] = null;
        tile[2] = null;
        tile[3] = null;

        map_info = null;
        map_info1 = null;
    }

    //############################################################
    //맵의 정보를 초기화하는 함수
    //############################################################
    public void clear() {

        //맵이 아직 없으면 생성
        if(map_info==null) {
            // clear() must run before any cell is read or written, because both grids stay null
            // until then.
            map_info = new byte[16*16];
        }

        //맵이 아직 없으면 생성
        if(map_info1==null) {
            map_info1 = new byte[16*16];
        }

        // 16 X 16 사이즈로 된 맵의 정보를 초기화
        for(int i=0;i<(16*16);i++) {
            // A -1 in map_info marks an empty cell, the same value ReSetMap writes. map_info1
            // starts at 0.
            map_info[i] = -1;
            map_info1[i] = 0;
        }
    }

    //############################################################
    //현재 맵위의 특정 위치의 값을 재설정하는 함수
    //############################################################
    public void SetMap(int x,int y,int value){
        map_info[x+y*16] = (byte)value;
    }

    //############################################################
    //현재 맵위의 특정 위치의 값을 -1로 설정하는 함수
    //############################################################
    public void ReSetMap(int x,int y){
        map_info[x+y*16] = (byte)-1;
    }

    //############################################################
    //Range로 지정된 해당 위치의 정보를 수정하는 함수
    //############################################################
    public void SetRange(int x,int y,int value){
        // Zero maps to 1 and any other value to 2. This also overwrites a blocked cell's 100.
        if(value==0) {
            map_info1[x+y*16] = 1;
        }
        else {
            map_info1[x+y*16] = 2;
        }
    }

    //############################################################
    //Range로 지정된 정보를 return 하는 함수
    //############################################################
    public int GetRangeCheck(int x,int y){
        return(map_info1[x+y*16]);
    }

    //############################################################
    //Range 정보를 0으로 설정하는 함수 (사용불가능 지역은 유지)
    //############################################################
    public void DelRange(){
        for(int i=0;i<16*16;i++) {
            // 100 is the blocked mark getMap writes, so only those cells survive a range reset.
            if(map_info1[i]!=100) {
                map_info1[i] = 0;
            }
        }
    }

    //############################################################
    //일정 맵위의 위치의 정보를 return하는 함수
    //############################################################
    public int CheckMap(int x,int y){
        return(map_info[x+y*16]);
    }

    //############################################################
    //맵을 그리단 함수
    //############################################################
    public void drawMap(int sx,int sy,Graphics g){
        g.drawImage(this.tile[curmap],sx,sy+10,Graphics.HCENTER|Graphics.BOTTOM);
    }

    //############################################################
    //지역 행렬값을 get
    //############################################################
    public int getMap(int x,int y,int stage){
        //메모리 값의 index
        int pos    = y*16+x;
        // For x=3, y=2: pos=35, first=4 and shift=4. The value is shifted right by 16-8=8, and &3
        // keeps bits 9..8.
        int first  = pos/8; //값 하나에 8칸씩 들어 있기 때문에 나누기 8
        int shift  = pos%8+1; //비트 이동 값
        int idx;

        //배열의 값을 가져온다.
        switch(stage) {
            case 1:
            case 6:
                idx=(map1[first]>>(16-(2*(shift))))&0x03;
                break;
            case 2:
            case 7:
                idx=(map2[first]>>(16-(2*(shift))))&0x03;
                break;
            case 3:
            case 8:
                idx=(map3[first]>>(16-(2*(shift))))&0x03;
                break;
            case 4:
                idx=(map4[first]>>(16-(2*(shift))))&0x03;
                break;
            case 5:
                idx=(map5[first]>>(16-(2*(shift))))&0x03;
                break;
            // Unknown stages return 1 without changing curmap or the blocked marks.
            default:
                return 1;
        }

        //현재 위치 정보를 저장.
        curmap = idx;

        //현재 지역을 사용불가능 지역으로 설정.
        if(idx>1) map_info1[x+y*16] = 100;

        return(idx);
    }
}
