//################################################################
//캐릭터의 스텟정보 등을 가지고 있는 클래스
//################################################################
class CharObject {

	/**
	 * Position and state fields are set together by set(), which also writes the cell into the
	 * shared map grid.
	 */
	public int mp; //마나
	public int hp; //체력
	public int level; //레벨
    public int state; //캐릭터의 상태
	public int posx, posy; //상대의 위치 좌표
	public boolean exist; //상대의 생존상태
	public int img ;

    public CharObject() { //생성자
    }

    //########################################################
    //상대의 위치 좌표를 잡는 함수
    //
    //매개변수 - map : 위치를 표시할 때 이용할 맵 값
    //           (Map 클래스 참조)
    //         - posx : 위치 좌표
    //         - posy : 위치 좌표
    //         - state : 상태 값
    //########################################################
    public void set(int map, int posx, int posy, int state) {
        exist = true;
        this.posx = posx;
        this.posy = posy;
        this.state = state;

        // Map.map must already exist and be cleared, and posx+posy*16 must fall in 0..255. The map
        // value is stored as a byte.
        Map.map.SetMap(posx, posy, map);
    }

    //########################################################
    //상대의 전반적인 스테이터스를 설정하는 함수
    //
    //매개변수 - map : 위치를 표시할 때 이용할 맵 값
    //           (Map 클래스 참조)
    //         - img : 이미지 값
    //         - posx : 위치 좌표
    //         - posy : 위치 좌표
    //         - state : 상태 값
    //         - level : 레벨 정보
    //########################################################
    public void setAll(int map, int img, int posx, int posy, int state, int level) {
        // img and level are stored here. set() then marks the object as existing and places it on
        // the map.
        this.img = img;
        this.level = level;
        set(map,posx,posy,state);
    }


}
