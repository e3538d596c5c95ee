/*
 * Formatting helpers for reading views: progress values become US-locale number strings, book
 * titles lose enclosing title marks and turn into lowercase pinyin keys, and translate animations
 * are built with a set duration.
 */
package util;

import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class ReadingFormatUtils {
    /**
     * US symbols keep the decimal separator a dot whatever the device locale.
     */
    private static DecimalFormat twoDecimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
    private static DecimalFormat integerFormat = new DecimalFormat("0", new DecimalFormatSymbols(Locale.US));


    /**
     * Progress is a fraction scaled to a percent, so 0.1234f gives 12.34; a null value fails on
     * unboxing inside the try and yields 0.00.
     */
    public static String createProgress(Float progress) {
        try {
            if (progress == 0.0f) {
                return "0.00";
            }
            return twoDecimalFormat.format(100.0f * progress);
        } catch (Exception e) {
            e.printStackTrace();
            return "0.00";
        }
    }

    /**
     * The value is not scaled here, so 42.6f formats as 43; null also yields 0.
     */
    public static String createProgressI(Float progress) {
        try {
            if (progress == 0.0f) {
                return "0";
            }
            return integerFormat.format(progress);
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * Null gives an empty string; otherwise one character is cut from each end when the name is
     * wrapped in 《 》 or starts with << and ends with >>.
     */
    public static String getBookNameNoQuotation(String bookName) {
        return bookName == null ? "" : ((!(bookName.startsWith("<<") && bookName.endsWith(">>")) && !(bookName.startsWith("《") && bookName.endsWith("》"))) ? bookName : bookName.substring(1, bookName.length() - 1));
    }

    public static String getPinYin(String bookName) {
        if (TextUtils.isEmpty(bookName)) {
            return "";
        }
        String bookNameNoQuotation = getBookNameNoQuotation(bookName);
        ArrayList<PinyinIndex.Token> tokens = PinyinIndex.getInstance().get(bookNameNoQuotation);
        StringBuilder stringBuilder = new StringBuilder();
        // Pinyin tokens contribute their target text and all other tokens their source text; a
        // null or empty token list yields an empty string.
        if (tokens != null && tokens.size() > 0) {
            Iterator<PinyinIndex.Token> it = tokens.iterator();
            while (it.hasNext()) {
                PinyinIndex.Token token = it.next();
                if (PinyinIndex.Token.PINYIN == token.type) {
                    stringBuilder.append(token.target);
                } else {
                    stringBuilder.append(token.source);
                }
            }
        }
        return stringBuilder.toString().toLowerCase();
    }

    public static TranslateAnimation getSearchAnimation(int fromXType, float fromXValue, int toXType, float toXValue, int fromYType, float fromYValue, int toYType, float toYValue, long duration) {
        Animation translateAnimation = new TranslateAnimation(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
        translateAnimation.setDuration(duration);
        return (TranslateAnimation) translateAnimation;
    }
}
