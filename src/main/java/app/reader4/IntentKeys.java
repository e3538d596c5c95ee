package app.reader4;

/**
 * These keys are non-final statics, so reassigning one changes the key for every later put and get
 * that reads it.
 */
public class IntentKeys {
    //해당교재의파일경로 该书的文件路径
    public static String filePath = "FilePath";
    //章节索引
    public static String chapterIndex = "ChapIndex";
    //是否跳转章节
    public static String gotoChapter = "gotoChapter";
    //在线还是本地模式 온라인인지 로컬 모드 가리키는
    public static String onlineRead = "OnlineRead";
    //书架是否隐藏
    public static String shelfHide = "ShelfHide";
    //是否来自web
    public static String fromWeb = "FromWeb";
    //입력 시작위치 开始位置
    public static String readPosition = "readPosition";
    //书籍ID
    public static String bookId = "BookId";
}
