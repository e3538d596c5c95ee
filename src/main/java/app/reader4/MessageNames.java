/*
 * Turns numeric message codes into readable labels for log output. The mapping is a fixed switch,
 * so a new code logs as a bare number until a case is added here.
 */
package app.reader4;

public class MessageNames {

    /** MessageLog num to String */
    public static String getMsgName(int what) {
        String msgName;
        switch (what) {
            case 2:
                msgName = "2->MSG_APP_SHOW_TOAST";
                break;
            case 121:
                msgName = "121->MSG_ONLINE_EBK3_DOWNLOAD_RECV";
                break;
            case 411:
                msgName = "411->MSG_RELOAD_CHAPTER_FOOT_PATCH";
                break;
            case 1141:
                msgName = "1141->MSG_SERIALIZED_EPUB_CHAP_LIST_PARSE_FINISH";
                break;
            case 2006:
                msgName = "2006->MSG_READ_CLOUD_FINISH";
                break;
            case 90001:
                msgName = "90001->MSG_JNI_SURFACE_READY";
                break;
            case 90002:
                msgName = "90002->MSG_JNI_BOOK_OPEN_START";
                break;
            case 90003:
                msgName = "90003->MSG_JNI_BOOK_OPEN_FAIL";
                break;
            case 90004:
                msgName = "90004->MSG_JNI_BOOK_OPEN_SUCCESS";
                break;
            case 90006:
                msgName = "90006->MSG_JNI_PAGE_TURN_ALREADY_FIRST_PAGE";
                break;
            case 90016:
                msgName = "90016->MSG_JNI_NEED_DOWN_CHAPLIST";
                break;
            case 90037:
                msgName = "90037->MSG_JNI_NAVIGACION_SUCCESS";
                break;
            case 90039:
                msgName = "90039->MSG_JNI_TRY_DOWNLOAD_CACHE";
                break;
            case 90056:
                msgName = "90056->MSG_JNI_NEED_DOWN_DRM_TOKEN";
                break;
            case 90071:
                msgName = "90071->MSG_FEE_DATA_SUCC";
                break;
            case 90072:
                msgName = "90072->MSG_FEE_DATA_ERROR";
                break;
            case 90074:
                msgName = "90074->MSG_DOWNLOAD_CHAP_SUCCESS";
                break;
            case 91073:
                msgName = "91073->MSG_BACKGROUND_DOWNLOAD_FINISH";
                break;
            // Unlisted codes return just their decimal text, e.g. 7 gives '7'. Every branch
            // assigns msgName, so the result is never null.
            default:
                msgName = String.valueOf(what);
        }

        return msgName;
    }

}
