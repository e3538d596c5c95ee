package app.reader4;

/**
 * 뷰어 전시부분 메모정보
 */
public class Highlight {
    public long id;
    //0 下划线 1备注 2划线 笔记
    public int markType;
    public String positionS;
    public String positionE;
    public int color;
    //선택경우 목표종류
    public static final int TYPE_ENGINE_SELECT = -1;
    //키워드경우 목표종류
    public static final int TYPE_ENGINE_KEYWORDS = -2;
    //단락경우 목표종류（단락구성）
    public static final int TYPE_ENGINE_PARAGRAPH = -3;
    //그림 키워드 종류
    public static final int TYPE_GRAPH_KEYWORD = -5;
    /**
     * markType values are 0 and up; the engine and graph types above are negative, so the two
     * ranges never collide.
     */
    public static final int TYPE_HIGHLIGHT_LINE = 0;
    public static final int TYPE_HIGHLIGHT_REMARK = 1;
    public static final int TYPE_HIGHLIGHT_ = 2;

}
