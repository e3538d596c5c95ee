/*
 * Converts between inches and pixels using a screen dpi chosen from the display metrics, and maps
 * a file name's extension to an integer book-type code used when a book record is first built.
 */
package app.reader2;

import android.content.Context;
import android.util.DisplayMetrics;

import java.io.File;

public class ReaderUtils {

    /**
     * 取屏幕dpi
     */
    private static float getDpi(Context context) {
        // For example, densityDpi 320 accepts a ydpi strictly between 256 and 384, so a ydpi of
        // 318 is used while a ydpi of 400 falls back to 320.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if(dm.ydpi > dm.densityDpi*4/5.f && dm.ydpi < dm.densityDpi*6/5.f){//ydpi与densityDpi相近时取ydpi，否则取densityDpi
            return dm.ydpi;
        }
        return dm.densityDpi;
    }

    public static int inToPixel(Context context, float in){
        // Adds 0.5 before the int cast to round, e.g. 0.25 in at 326 dpi is 81.5 + 0.5 = 82
        // pixels.
        return (int)(in*getDpi(context)+0.5f);
    }

    public static float pixelToIn(Context context, int pixel){
        return pixel/getDpi(context);
    }

    public static int getInitBookType(String filePathName) {
        // 11 is returned for any extension not listed. A name without a dot is treated entirely as
        // its extension, and the text is lowercased first, so Book.TXT gives 1 and README gives
        // 11.
        int type = 11;

        File file = new File(filePathName);
        String bookName = file.getName();

        int iIndex = bookName.lastIndexOf('.');
        String extension = -1 != iIndex ? bookName.substring(iIndex + 1) : bookName;
        extension = extension.toLowerCase();
        if (extension.equalsIgnoreCase("htm") || extension.equalsIgnoreCase("html")) {
            type = 4;
        } else if (extension.equalsIgnoreCase("chm")) {
            type = 3;
        } else if (extension.equalsIgnoreCase("txt") || extension.equalsIgnoreCase("text")) {
            type = 1;
        } else if (extension.equalsIgnoreCase("epub")) {
            type = 5;
        } else if (extension.equalsIgnoreCase("ebk2")) {
            type = 8;
        } else if (extension.equalsIgnoreCase("pdf")) {
            type = 12;
        } else if (extension.equals("doc")) {
            type = 14;
        } else if (extension.equals("docx")) {
            type = 15;
        } else if (extension.equals("wps")) {
            type = 16;
        } else if (extension.equals("xls")) {
            type = 17;
        } else if (extension.equals("xlsx")) {
            type = 18;
        } else if (extension.equals("et")) {
            type = 19;
        } else if (extension.equals("ppt")) {
            type = 20;
        } else if (extension.equals("pptx")) {
            type = 21;
        } else if (extension.equals("dps")) {
            type = 22;
        } else if (extension.equals("mobi")) {
            type = 25;
        } else if (extension.equals("zyepub")) {
            type = 24;
        } else if (extension.equalsIgnoreCase("ebk3")) {
            // ebk3 files are split by the whole lowercased file name: one containing oo gives 10,
            // every other name gives 9.
            String lowName = file.getName().toLowerCase();
            if (lowName.indexOf("oo") >= 0) {
                type = 10;
            } else if (lowName.indexOf("ff") >= 0 || true) {
                type = 9;
            }
        } else if (extension.equalsIgnoreCase("voice")) {
            type = 26;
        } else if (extension.equalsIgnoreCase("album")) {
            type = 27;
        } else if (extension.equalsIgnoreCase("hwn")) {
            type = 29;
        }
        return type;
    }
}
