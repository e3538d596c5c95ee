package util;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * Splits a text into tokens for pinyin sorting and search: each Han character becomes a PINYIN
 * token whose target is its pinyin (through ICU's Han-Latin transliterator), runs of other
 * characters stay as LATIN (ASCII letters/digits) or UNKNOWN tokens with their source text.
 */
public class PinyinIndex {

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public int type;
        public String source;
        public String target;

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    private static PinyinIndex sInstance;

    private final Transliterator transliterator;

    private PinyinIndex() {
        Transliterator t = null;
        try {
            t = Transliterator.getInstance("Han-Latin/Names; Latin-Ascii; Any-Upper");
        } catch (RuntimeException e) {
            // no ICU transliteration data: Han characters stay as they are
        }
        transliterator = t;
    }

    public static synchronized PinyinIndex getInstance() {
        if (sInstance == null) {
            sInstance = new PinyinIndex();
        }
        return sInstance;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        if (input == null || input.isEmpty()) {
            return tokens;
        }
        StringBuilder run = new StringBuilder();
        int runType = 0;
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                addRun(tokens, run, runType);
                String s = String.valueOf(c);
                String pinyin = transliterator == null ? s : transliterator.transliterate(s);
                tokens.add(new Token(Token.PINYIN, s, pinyin));
                runType = 0;
            } else {
                int type = (c < 128 && Character.isLetterOrDigit(c)) ? Token.LATIN : Token.UNKNOWN;
                if (run.length() > 0 && type != runType) {
                    addRun(tokens, run, runType);
                }
                runType = type;
                run.append(c);
            }
        }
        addRun(tokens, run, runType);
        return tokens;
    }

    private static void addRun(ArrayList<Token> tokens, StringBuilder run, int type) {
        if (run.length() > 0) {
            String s = run.toString();
            tokens.add(new Token(type, s, s));
            run.setLength(0);
        }
    }
}
