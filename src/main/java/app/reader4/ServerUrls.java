/*
 * Builds every endpoint address from one base by string concatenation and keeps them in public
 * static fields. At class load the fields are filled in declaration order, so each one sees the
 * default baseUrl declared above it. Calling init replaces the base and rebuilds every derived
 * field, then recopies the four URL_ aliases. Fields read before init, and values that callers
 * copied out earlier, keep the old base.
 */
package app.reader4;

public class ServerUrls {
    public static String baseUrl ="https://reader.example";

    /**
     * Ends at book_id=, so a complete request needs the id appended to this string.
     */
    public static String preDownloadUrl = baseUrl + "/download/download/book_pre_url?download_type=20&epub_version=2&book_id=";

    public static   String pubDownloadUrl =  baseUrl + "/download/download/book_pub_url?download_type=18&epub_version=2&book_id=";

    public static   String headUrl =baseUrl +  "/download/download/head?download_type=3&epub_version=2&book_id=";

    public static   String chapterListUrl = baseUrl + "/bookstore/book/chapter/list_version";

    public static   String chapterAuthUrl = baseUrl + "/taiji_drm/book/getChapterAuth";

    public static   String batchDownloadUrl = baseUrl + "/zybook/u/p/zybook3/u/p/api.php?Act=batchDownloadChapteres&bid=";

    public static   String billingTemplateUrl =baseUrl +  "/trade/billing/template";

    public static   String timeStampUrl =baseUrl + "/taiji_drm/time/getTimeStamp";

    public static   String basicInfoUrl =baseUrl + "/bookstore/book/basic_info?book_ids=";

    public static   String userDateInfoUrl =baseUrl + "/reading/duration/user_date_info";

    public static   String durationReportUrl =baseUrl + "/reading/duration/report";

    public static   String userTotalInfoUrl = baseUrl + "/reading/duration/user_total_info";

    // The reader's catalog, fee-preview and DRM requests; init points them at the new base too.
    public static String URL_CHAP_LIST_NEW = chapterListUrl;

    public static String URL_CHAP_FEE_PREVIEW = billingTemplateUrl;

    public static String URL_DRM_CHAP_TOKEN = chapterAuthUrl;

    public static String URL_DRM_TIMESTAMP = timeStampUrl;


    /**
     * url should not end in '/', since each path starts with one. For example, base 'B' gives
     * 'B/bookstore/book/chapter/list_version'.
     */
    public static void init( String url){
        baseUrl=url;
        preDownloadUrl = baseUrl + "/download/download/book_pre_url?download_type=20&epub_version=2&book_id=";

        pubDownloadUrl =  baseUrl + "/download/download/book_pub_url?download_type=18&epub_version=2&book_id=";

        //获取加密头
        headUrl  = baseUrl + "/download/download/head?download_type=3&epub_version=2&book_id=";

//获取章节信息
        chapterListUrl =  baseUrl + "/bookstore/book/chapter/list_version";

//获取章节授权
        chapterAuthUrl =  baseUrl + "/taiji_drm/book/getChapterAuth";

//批量下载章节地址
        batchDownloadUrl = baseUrl + "/zybook/u/p/zybook3/u/p/api.php?Act=batchDownloadChapteres&bid=";


        billingTemplateUrl = baseUrl + "/trade/billing/template";

        timeStampUrl =baseUrl + "/taiji_drm/time/getTimeStamp";


        //获取书的基本信息
        basicInfoUrl = baseUrl + "/bookstore/book/basic_info?book_ids=";
        //获取用户按日期的阅读时间详情
        userDateInfoUrl =  baseUrl + "/reading/duration/user_date_info";
        //上报用户阅读时间
        durationReportUrl =  baseUrl + "/reading/duration/report";
        //获取用户总的阅读时间详情
        userTotalInfoUrl =  baseUrl + "/reading/duration/user_total_info";

        // These copies must follow the rebuilt fields. Assignment copies the current string, so
        // moving them earlier would keep the old addresses.
        URL_CHAP_LIST_NEW = chapterListUrl;
        URL_CHAP_FEE_PREVIEW = billingTemplateUrl;
        URL_DRM_CHAP_TOKEN = chapterAuthUrl;
        URL_DRM_TIMESTAMP = timeStampUrl;



    }


}
