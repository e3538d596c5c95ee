// Stand-in for the native reader engine's Java side (not the real engine): written from the app's call sites.
// The real engine reads a proprietary, DRM-protected format; this one reads its own plain format
// under the same file names, plus local .txt and plain .epub files.
//
// Plain format (what the backend replacement serves):
// - head "<bid>.zyepub": UTF-8 "key=value" lines: format=plain-zyepub-1, bid=, name=, author=,
//   chapters=N. Its folder holds the chapters.
// - chapter "c-<n>.zycp" (n = chapter index + 1): UTF-8; line 1 "token=<t>" (empty for a free
//   chapter), line 2 the chapter title, then the body, one paragraph a line. A chapter with a
//   token opens only when the app hands the engine that token: JNITokenLoader.loadToken(bid, n),
//   ".zyesnext/<n>.zyesnext" beside the head, or the token file given to openBook.
// - "pubres/public-<ver>.zyres": UTF-8 "version=<ver>".
// Positions are strings "<chapter index>:<character offset in the chapter body>" (the body is the
// paragraphs joined by '\n'; the title is not counted). Anything else reads as chapter 0.
package com.torbedor.iReader.JNI;

import com.torbedor.iReader.JNI.engine.ZLError;
import com.torbedor.iReader.JNI.parser.BookInfo;
import com.torbedor.iReader.JNI.parser.ChapterItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Book, catalog and position side of the engine. UICore adds layout, drawing and messages.
 */
public class core {
    public static final String PLAIN_FORMAT = "plain-zyepub-1";
    /** Open errors (ZLError.code). 613 = no chapter list yet, which the app waits out. */
    public static final int ERR_NOT_FOUND = 601;
    public static final int ERR_BAD_FORMAT = 603;
    public static final int ERR_NO_CATALOG = 613;

    /** Result of loading one chapter. */
    protected static final int CHAP_OK = 0, CHAP_MISSING = 1, CHAP_NO_TOKEN = 2;

    private static String sSerialEpubDataPath;
    private static long sServerTimeOffset;
    private static boolean sHaiWaiEdition;

    /** One catalog entry: file number (chapIndex + 1) and, for local books, where its text is. */
    protected static class Chap {
        String name;
        int words;
        int chapIndex;
        int level;
        boolean deleted;
        int textStart, textEnd;
        String href;
    }

    /** A loaded chapter: title and paragraphs, or why it could not be read. */
    protected static class ChapterText {
        int state;
        String title;
        String[] paragraphs = new String[0];
        String token;
    }

    protected String mBookPath;
    protected File mBookDir;
    protected BookInfo mBookInfo;
    protected boolean mOpened;
    protected String mDrmTokenPath;
    protected ZLError mOpenError;
    protected final List<Chap> mChaps = new ArrayList<>();
    private String mTxt;
    private String mOpfDir = "";
    protected int mCurChap;
    protected int mCurOffset;

    // ------------------------------------------------------------------ statics

    public static BookInfo getFileBookInfo(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        String lower = path.toLowerCase();
        try {
            BookInfo info = new BookInfo();
            if (lower.endsWith(".zyepub")) {
                Map<String, String> head = readKeyValues(new File(path));
                if (!PLAIN_FORMAT.equals(head.get("format"))) {
                    return null;
                }
                info.mBookType = 24;
                info.mIsTorbeDorEpub = true;
                info.mBookID = parseInt(head.get("bid"), 0);
                info.mTitle = head.get("name");
                info.mAuthor = head.get("author");
            } else if (lower.endsWith(".epub")) {
                try (ZipFile zip = new ZipFile(path)) {
                    String opf = readOpf(zip, null);
                    if (opf == null) {
                        return null;
                    }
                    info.mBookType = 5;
                    info.mTitle = unescape(firstGroup(opf, "<dc:title[^>]*>(.*?)</dc:title>"));
                    info.mAuthor = unescape(firstGroup(opf, "<dc:creator[^>]*>(.*?)</dc:creator>"));
                }
            } else {
                info.mBookType = 1;
                info.mAuthor = "";
            }
            if (info.mTitle == null || info.mTitle.isEmpty()) {
                String name = new File(path).getName();
                int dot = name.lastIndexOf('.');
                info.mTitle = dot > 0 ? name.substring(0, dot) : name;
            }
            return info;
        } catch (IOException e) {
            return null;
        }
    }

    public static String getFileMD5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String createPosition(int chapIndex, int offset, boolean unused) {
        return Math.max(chapIndex, 0) + ":" + Math.max(offset, 0);
    }

    public static int getPositionChapIndex(String position) {
        return parsePosition(position)[0];
    }

    public static int comparePosition(String a, String b) {
        int[] pa = parsePosition(a);
        int[] pb = parsePosition(b);
        int c = Integer.compare(pa[0], pb[0]);
        return c != 0 ? c : Integer.compare(pa[1], pb[1]);
    }

    /** {chapter, offset}; foreign or empty strings give {0, 0}. */
    protected static int[] parsePosition(String position) {
        if (position != null) {
            Matcher m = Pattern.compile("^(\\d{1,9}):(\\d{1,9})").matcher(position);
            if (m.find()) {
                return new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))};
            }
        }
        return new int[]{0, 0};
    }

    public static boolean extractCover(String bookPath, String outPath) {
        return false;
    }

    public static boolean hasChap(String bookPath, int chapIndex) {
        return bookPath != null && chapFile(new File(bookPath).getParentFile(), chapIndex).isFile();
    }

    public static boolean appendEpubFile(String bookPath, String chapPath) {
        return bookPath != null && chapPath != null && new File(bookPath).isFile() && new File(chapPath).isFile();
    }

    /** Chapters stay separate files here, so appending only checks the chapter can be read. */
    public static boolean appendChapFile(String bookPath, String chapPath, int bookId, ZLError error) {
        boolean ok = chapPath != null && new File(chapPath).isFile();
        if (!ok && error != null) {
            error.code = ERR_NOT_FOUND;
        }
        return ok;
    }

    public static int getSerialEpubPubResVersion(String path) {
        try {
            return parseInt(readKeyValues(new File(path)).get("version"), 0);
        } catch (IOException e) {
            return 0;
        }
    }

    public static void setSerialEpubDataPath(String path) {
        sSerialEpubDataPath = path;
    }

    /** Server time in seconds (or milliseconds); 0 = taken. */
    public static int setMemTime(String time) {
        try {
            long t = Long.parseLong(time.trim());
            long ms = t < 100000000000L ? t * 1000 : t;
            sServerTimeOffset = ms - System.currentTimeMillis();
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    public static int setPhoneCurtTime(long seconds) {
        sServerTimeOffset = seconds * 1000 - System.currentTimeMillis();
        return 0;
    }

    /** The engine's clock in milliseconds (server time once set). */
    public static long getTimeStamp() {
        return System.currentTimeMillis() + sServerTimeOffset;
    }

    public static void enableHaiWaiEdition() {
        sHaiWaiEdition = true;
    }

    // ------------------------------------------------------------------ open

    /** Loads the book; 0 on success, else a ZLError code (also kept in getOpenError). */
    public int openBook(String path, String drmTokenPath) {
        closeBook();
        mDrmTokenPath = drmTokenPath;
        BookInfo info = getFileBookInfo(path);
        int err = 0;
        if (info == null) {
            err = path != null && new File(path).isFile() ? ERR_BAD_FORMAT : ERR_NOT_FOUND;
        } else {
            mBookPath = path;
            mBookDir = new File(path).getParentFile();
            mBookInfo = info;
            try {
                if (info.mBookType == 24) {
                    int n = parseInt(readKeyValues(new File(path)).get("chapters"), 0);
                    for (int i = 0; i < n; i++) {
                        Chap c = new Chap();
                        c.chapIndex = i;
                        mChaps.add(c);
                    }
                } else if (info.mBookType == 5) {
                    loadEpubSpine(path);
                } else {
                    splitTxt(readText(new File(path)));
                }
            } catch (IOException e) {
                err = ERR_BAD_FORMAT;
            }
        }
        mOpened = err == 0;
        mOpenError = err == 0 ? null : new ZLError(err);
        onBookOpened(err);
        return err;
    }

    /** Hook for UICore's messages. */
    protected void onBookOpened(int error) {
    }

    protected void closeBook() {
        mOpened = false;
        mBookPath = null;
        mBookDir = null;
        mBookInfo = null;
        mChaps.clear();
        mTxt = null;
        mCurChap = 0;
        mCurOffset = 0;
    }

    public boolean openPosition(String position, boolean online) {
        if (!mOpened) {
            return false;
        }
        int[] p = parsePosition(position);
        mCurChap = p[0] < mChaps.size() ? p[0] : 0;
        mCurOffset = p[0] < mChaps.size() ? p[1] : 0;
        return true;
    }

    public boolean isBookOpened() {
        return mOpened;
    }

    public BookInfo getBookInfo() {
        return mBookInfo;
    }

    protected boolean isSerial() {
        return mBookInfo != null && mBookInfo.mBookType == 24;
    }

    // ------------------------------------------------------------------ catalog

    public int getCatalogCount() {
        return mChaps.size();
    }

    public Object getCatalogItemByPositon(int index) {
        if (index < 0 || index >= mChaps.size()) {
            return null;
        }
        return new ChapterItem(chapName(index), index);
    }

    public Object getCatalogItemCur() {
        return getCatalogItemByPositon(mCurChap);
    }

    public int getCatalogIndexCur() {
        return mCurChap;
    }

    public int getChapIndexCur() {
        return mCurChap;
    }

    /** Chapters and catalog entries are the same list here; -1 outside it. */
    public int getChapterCatalogIndex(int chapIndex) {
        return chapIndex >= 0 && chapIndex < mChaps.size() ? chapIndex : -1;
    }

    public String getChapterNameByPosition(String position) {
        return chapName(getPositionChapIndex(position));
    }

    public String getChapterNameCur() {
        return chapName(mCurChap);
    }

    public int getChapterWordCount(int index) {
        return index >= 0 && index < mChaps.size() ? mChaps.get(index).words : 0;
    }

    /** True when the chapter's text is on the device. */
    public boolean hasCatalogChapter(int index) {
        if (index < 0 || index >= mChaps.size()) {
            return false;
        }
        return !isSerial() || chapFile(mBookDir, mChaps.get(index).chapIndex).isFile();
    }

    public boolean isMissingChap(int index) {
        return !hasCatalogChapter(index);
    }

    protected String chapName(int index) {
        if (index < 0 || index >= mChaps.size()) {
            return "";
        }
        Chap c = mChaps.get(index);
        if (c.name == null || c.name.isEmpty()) {
            // A serialized chapter not in a catalog yet takes its title from its file, if present.
            File f = isSerial() ? chapFile(mBookDir, c.chapIndex) : null;
            if (f != null && f.isFile()) {
                try {
                    String[] lines = readText(f).split("\n", 3);
                    if (lines.length > 1) {
                        return lines[1].trim();
                    }
                } catch (IOException ignored) {
                }
            }
            return "Chapter " + (index + 1);
        }
        return c.name;
    }

    // ------------------------------------------------------------------ position queries

    public String getPosition() {
        return mOpened ? createPosition(mCurChap, mCurOffset, false) : null;
    }

    public float getPositionPercent() {
        return mChaps.isEmpty() ? 0f : (float) mCurChap / mChaps.size();
    }

    public String getPositionContent() {
        ChapterText t = loadChapter(mCurChap);
        String body = String.join("\n", t.paragraphs);
        return mCurOffset < body.length() ? body.substring(mCurOffset, Math.min(body.length(), mCurOffset + 100)) : "";
    }

    public int[] getCurrentPageParagraphIDs() {
        return new int[0];
    }

    // ------------------------------------------------------------------ pages the real engine adds

    public void insertCover(int where, String xhtmlPath) {
        // The stand-in adds no cover or copyright pages.
    }

    public void insertEpubDownload(String xhtmlPath, String url) {
        // Nor the "download the whole book" page of a trial.
    }

    /** A resource of the book (an epub entry, or a file beside the book); empty if absent. */
    public InputStream createResStream(String path) {
        try {
            if (mBookInfo != null && mBookInfo.mBookType == 5) {
                try (ZipFile zip = new ZipFile(mBookPath)) {
                    ZipEntry e = zip.getEntry(resolveHref(mOpfDir, path));
                    if (e == null) {
                        e = zip.getEntry(path);
                    }
                    if (e != null) {
                        return new ByteArrayInputStream(readAll(zip.getInputStream(e)));
                    }
                }
            } else if (mBookDir != null && path != null) {
                File f = new File(path).isAbsolute() ? new File(path) : new File(mBookDir, path);
                if (f.isFile()) {
                    return new ByteArrayInputStream(readAll(new FileInputStream(f)));
                }
            }
        } catch (IOException ignored) {
        }
        return new ByteArrayInputStream(new byte[0]);
    }

    // ------------------------------------------------------------------ chapter text

    /**
     * Reads one chapter. A serialized chapter whose file is absent is CHAP_MISSING; one with a
     * token the engine was not given is CHAP_NO_TOKEN (title only, no text).
     */
    protected ChapterText loadChapter(int index) {
        ChapterText t = new ChapterText();
        t.title = chapName(index);
        if (index < 0 || index >= mChaps.size()) {
            t.state = CHAP_MISSING;
            return t;
        }
        Chap c = mChaps.get(index);
        try {
            if (isSerial()) {
                File f = chapFile(mBookDir, c.chapIndex);
                if (!f.isFile()) {
                    t.state = CHAP_MISSING;
                    return t;
                }
                String[] lines = readText(f).split("\n", 3);
                String token = lines[0].startsWith("token=") ? lines[0].substring(6).trim() : "";
                if (lines.length > 1 && !lines[1].trim().isEmpty()) {
                    t.title = lines[1].trim();
                }
                if (!token.isEmpty() && !tokenGiven(token, c.chapIndex + 1)) {
                    t.state = CHAP_NO_TOKEN;
                    t.token = token;
                    return t;
                }
                t.paragraphs = paragraphs(lines.length > 2 ? lines[2] : "");
            } else if (c.href != null) {
                try (ZipFile zip = new ZipFile(mBookPath)) {
                    ZipEntry e = zip.getEntry(c.href);
                    String html = e == null ? "" : new String(readAll(zip.getInputStream(e)), StandardCharsets.UTF_8);
                    t.paragraphs = htmlToParagraphs(html);
                    if (t.paragraphs.length > 0 && t.paragraphs[0].equals(t.title)) {
                        String[] rest = new String[t.paragraphs.length - 1];
                        System.arraycopy(t.paragraphs, 1, rest, 0, rest.length);
                        t.paragraphs = rest;
                    }
                }
            } else if (mTxt != null) {
                t.paragraphs = paragraphs(mTxt.substring(c.textStart, c.textEnd));
            }
        } catch (IOException e) {
            t.state = CHAP_MISSING;
        }
        return t;
    }

    /** Hook: the token the app holds for chapter chapNo (1-based); UICore asks its JNITokenLoader. */
    protected byte[] tokenFromApp(int bookId, int chapNo) {
        return null;
    }

    /** Token from the app, the chapter's .zyesnext file, or the book's token file. */
    private boolean tokenGiven(String token, int chapNo) {
        if (tokenMatches(token, tokenFromApp(mBookInfo.mBookID, chapNo))) {
            return true;
        }
        File ext = new File(new File(mBookDir, ".zyesnext"), chapNo + ".zyesnext");
        try {
            if (ext.isFile() && tokenMatches(token, readAll(new FileInputStream(ext)))) {
                return true;
            }
            return mDrmTokenPath != null && new File(mDrmTokenPath).isFile()
                    && tokenMatches(token, readAll(new FileInputStream(mDrmTokenPath)));
        } catch (IOException e) {
            return false;
        }
    }

    /** The token as given, or base64 of it (the app may hand either). */
    private static boolean tokenMatches(String token, byte[] given) {
        if (given == null || given.length == 0) {
            return false;
        }
        String s = new String(given, StandardCharsets.UTF_8).trim();
        if (s.equals(token)) {
            return true;
        }
        try {
            return new String(Base64.getDecoder().decode(s), StandardCharsets.UTF_8).trim().equals(token);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    protected static File chapFile(File bookDir, int chapIndex) {
        return new File(bookDir, "c-" + (chapIndex + 1) + ".zycp");
    }

    protected static String[] paragraphs(String body) {
        List<String> out = new ArrayList<>();
        for (String line : body.split("\n")) {
            String p = line.trim();
            if (!p.isEmpty()) {
                out.add(p);
            }
        }
        return out.toArray(new String[0]);
    }

    /** Block-level text of an (X)HTML page, tags stripped, one paragraph per block. */
    protected static String[] htmlToParagraphs(String html) {
        String s = html.replaceAll("(?is)<(head|script|style)[^>]*>.*?</\\1>", "");
        s = s.replaceAll("(?i)<br\\s*/?>|</(p|div|h[1-6]|li|tr|blockquote|section)>", "\n");
        s = s.replaceAll("(?s)<[^>]*>", "");
        return paragraphs(unescape(s));
    }

    private static final Pattern TXT_HEADING = Pattern.compile(
            "(?m)^[ \\t\\u3000]*(第[0-9零一二三四五六七八九十百千两]+[章节回卷].{0,30}|(?:Chapter|CHAPTER)\\s+\\w+.{0,40})[ \\t]*$");

    /** Chapters at headings like "第1章" / "Chapter 1", else parts of about 20000 characters. */
    private void splitTxt(String text) {
        mTxt = text;
        Matcher m = TXT_HEADING.matcher(text);
        List<int[]> heads = new ArrayList<>();
        while (m.find()) {
            heads.add(new int[]{m.start(), m.end()});
        }
        if (!heads.isEmpty()) {
            if (!text.substring(0, heads.get(0)[0]).trim().isEmpty()) {
                addTxtChap(null, 0, heads.get(0)[0]);
            }
            for (int i = 0; i < heads.size(); i++) {
                int end = i + 1 < heads.size() ? heads.get(i + 1)[0] : text.length();
                addTxtChap(text.substring(heads.get(i)[0], heads.get(i)[1]).trim(), heads.get(i)[1], end);
            }
        } else {
            int start = 0;
            while (start < text.length() || mChaps.isEmpty()) {
                int end = Math.min(text.length(), start + 20000);
                int nl = text.indexOf('\n', end);
                end = nl < 0 || end == text.length() ? text.length() : nl + 1;
                addTxtChap(null, start, end);
                start = end;
            }
        }
    }

    private void addTxtChap(String name, int start, int end) {
        Chap c = new Chap();
        c.name = name;
        c.chapIndex = mChaps.size();
        c.textStart = start;
        c.textEnd = end;
        c.words = end - start;
        mChaps.add(c);
    }

    private void loadEpubSpine(String path) throws IOException {
        try (ZipFile zip = new ZipFile(path)) {
            String[] opfPath = new String[1];
            String opf = readOpf(zip, opfPath);
            if (opf == null) {
                throw new IOException("no OPF");
            }
            int slash = opfPath[0].lastIndexOf('/');
            mOpfDir = slash < 0 ? "" : opfPath[0].substring(0, slash + 1);
            Map<String, String> hrefs = new HashMap<>();
            Matcher item = Pattern.compile("(?s)<item\\s[^>]*>").matcher(opf);
            while (item.find()) {
                String id = firstGroup(item.group(), "\\sid=\"([^\"]*)\"");
                String href = firstGroup(item.group(), "\\shref=\"([^\"]*)\"");
                if (id != null && href != null) {
                    hrefs.put(id, href);
                }
            }
            Matcher ref = Pattern.compile("<itemref\\s[^>]*idref=\"([^\"]*)\"").matcher(opf);
            while (ref.find()) {
                String href = hrefs.get(ref.group(1));
                ZipEntry e = href == null ? null : zip.getEntry(resolveHref(mOpfDir, href));
                if (e == null) {
                    continue;
                }
                String html = new String(readAll(zip.getInputStream(e)), StandardCharsets.UTF_8);
                String[] paras = htmlToParagraphs(html);
                if (paras.length == 0) {
                    continue;
                }
                Chap c = new Chap();
                c.href = e.getName();
                c.chapIndex = mChaps.size();
                String title = firstGroup(html, "(?is)<h[1-3][^>]*>(.*?)</h[1-3]>");
                if (title == null) {
                    title = firstGroup(html, "(?is)<title[^>]*>(.*?)</title>");
                }
                c.name = title == null ? null : unescape(title.replaceAll("(?s)<[^>]*>", "")).trim();
                for (String p : paras) {
                    c.words += p.length();
                }
                mChaps.add(c);
            }
        }
    }

    private static String readOpf(ZipFile zip, String[] pathOut) throws IOException {
        ZipEntry container = zip.getEntry("META-INF/container.xml");
        if (container == null) {
            return null;
        }
        String xml = new String(readAll(zip.getInputStream(container)), StandardCharsets.UTF_8);
        String opfPath = firstGroup(xml, "full-path=\"([^\"]*)\"");
        ZipEntry opf = opfPath == null ? null : zip.getEntry(opfPath);
        if (opf == null) {
            return null;
        }
        if (pathOut != null) {
            pathOut[0] = opfPath;
        }
        return new String(readAll(zip.getInputStream(opf)), StandardCharsets.UTF_8);
    }

    private static String resolveHref(String dir, String href) {
        String p = href == null ? "" : href.replaceAll("#.*$", "");
        List<String> parts = new ArrayList<>();
        for (String s : (dir + p).split("/")) {
            if (s.equals("..")) {
                if (!parts.isEmpty()) {
                    parts.remove(parts.size() - 1);
                }
            } else if (!s.isEmpty() && !s.equals(".")) {
                parts.add(s);
            }
        }
        return String.join("/", parts);
    }

    // ------------------------------------------------------------------ small helpers

    protected static String unescape(String s) {
        if (s == null) {
            return null;
        }
        Matcher m = Pattern.compile("&(#x[0-9a-fA-F]+|#\\d+|amp|lt|gt|quot|apos|nbsp);").matcher(s);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String e = m.group(1);
            String r;
            if (e.startsWith("#x")) {
                r = new String(Character.toChars(Integer.parseInt(e.substring(2), 16)));
            } else if (e.startsWith("#")) {
                r = new String(Character.toChars(Integer.parseInt(e.substring(1))));
            } else {
                r = e.equals("amp") ? "&" : e.equals("lt") ? "<" : e.equals("gt") ? ">"
                        : e.equals("quot") ? "\"" : e.equals("apos") ? "'" : " ";
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(r));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static String firstGroup(String s, String regex) {
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.find() ? m.group(1) : null;
    }

    protected static int parseInt(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    protected static Map<String, String> readKeyValues(File f) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String line : readText(f).split("\n")) {
            int eq = line.indexOf('=');
            if (eq > 0) {
                map.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
        return map;
    }

    /** UTF-8 (BOM dropped, CRLF made LF); GB18030 when the bytes are not UTF-8. */
    protected static String readText(File f) throws IOException {
        byte[] bytes = readAll(new FileInputStream(f));
        String s;
        try {
            s = StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException e) {
            s = new String(bytes, Charset.forName("GB18030"));
        }
        if (s.startsWith("\uFEFF")) {
            s = s.substring(1);
        }
        return s.replace("\r\n", "\n").replace('\r', '\n');
    }

    protected static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = input.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
