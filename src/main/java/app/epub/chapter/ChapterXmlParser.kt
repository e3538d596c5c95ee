/*
 * Reads a chapter catalogue XML document into header numbers and a list of chapter items, and can
 * write such a list back in the same tag layout. Parsing happens entirely inside construction: the
 * SAX reader calls back into startElement, characters and endElement, which share the content
 * buffer and the currentChapter slot. Once the constructor returns, the header fields and chapList
 * are filled. dump2File emits every tag that endElement reads, so its output can be parsed again
 * by a new instance.
 */
package app.epub.chapter

import android.util.Xml
import app.device.FileUtils
import com.torbedor.iReader.JNI.parser.ChapterItem
import com.torbedor.iReader.JNI.parser.SerialEpubChapterItem
import com.torbedor.utils.LOG
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import javax.xml.parsers.ParserConfigurationException
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.Attributes
import org.xml.sax.InputSource
import org.xml.sax.SAXException
import org.xml.sax.ext.DefaultHandler2

/**
 * Any parse or read failure escapes from the constructor, so no half-filled instance is ever
 * returned; a NumberFormatException from a bad number escapes the same way.
 */
open class ChapterXmlParser @Throws(IOException::class, ParserConfigurationException::class, SAXException::class) constructor(
    val file: File,
    val xmldata: String? = null
) : DefaultHandler2() {

    var version: Int = 0
        private set
    var versionProgress: Int = 0
        private set
    var contentVersion: Int = 0
        private set
    var chapCount: Int = 0
        private set
    private var currentChapter: SerialEpubChapterItem? = null
    /**
     * Filled in document order, one item per closed cp element; dump2File writes this list before
     * any chapters passed to it.
     */
    val chapList: ArrayList<ChapterItem> = ArrayList()
    /**
     * Holds the text seen since the most recent start tag, which endElement reads for the element
     * being closed.
     */
    private val content = StringBuilder()
    var bookStatus: String = ""
        private set

    val isComplete: Boolean
        get() = bookStatus.equals("Y", ignoreCase = true)

    /**
     * The empty File is never opened, because a non-null xmldata always takes the in-memory branch
     * of init.
     */
    @Throws(IOException::class, ParserConfigurationException::class, SAXException::class)
    constructor(xml: String) : this(File(""), xml)

    /**
     * Runs after the property initializers above it, so chapList and content already exist when
     * the callbacks fire; declaring them below this block would leave them unset during parsing.
     */
    init {
        val sp = SAXParserFactory.newInstance().apply { isNamespaceAware = true }.newSAXParser()
        val reader = sp.xmlReader
        // external entities are never resolved
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false)
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
        reader.contentHandler = this
        if (xmldata != null) {
            // toByteArray encodes as UTF-8, which the parser then decodes from the byte stream.
            val `is` = ByteArrayInputStream(xmldata.toByteArray())
            reader.parse(InputSource(`is`))
        } else {
            val `is` = FileInputStream(file)
            `is`.use { reader.parse(InputSource(it)) }
        }
    }

    @Throws(SAXException::class)
    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        // SAX may deliver one text node in several pieces, so the pieces are appended rather than
        // assigned.
        content.append(ch, start, length)
    }

    @Throws(IOException::class)
    open fun dump2File(
        chapters: ArrayList<ChapterItem>?,
        cv: Int,
        pvs: Int,
        contentVersion: Int,
        status: String,
        outputFile: String
    ) {
        // Output goes to a sibling temp file and replaces outputFile only after a complete write
        // and close; if an exception is thrown, the rename is skipped and the target is left
        // untouched.
        val tmpFile = "$outputFile.tmp"
        val f = File(tmpFile)
        // If the temp file already exists, this returns false and the stream below truncates it.
        f.createNewFile()
        val out = FileOutputStream(f)
        try {
        val begin = System.currentTimeMillis()
        // A null list counts as zero chapters, so the second loop never reaches the non-null
        // assertion on chapters.
        val newSizes = chapters?.size ?: 0
        val originSizes = chapList.size
        val serializer = Xml.newSerializer()
        serializer.setOutput(out, "UTF-8")
        serializer.startDocument("UTF-8", false)
        serializer.startTag(null, "cb")
        serializer.startTag(null, ATTR_VS)
        // The header values come from the arguments and not from the parsed fields; the
        // contentVersion parameter shadows the property of the same name.
        serializer.text(cv.toString())
        serializer.endTag(null, ATTR_VS)
        serializer.startTag(null, ATTR_PVS)//progress
        serializer.text(pvs.toString())
        serializer.endTag(null, ATTR_PVS)
        serializer.startTag(null, ATTR_CCV)
        serializer.text(contentVersion.toString())
        serializer.endTag(null, ATTR_CCV)
        serializer.startTag(null, ATTR_END)//book end status
        serializer.text(status)
        serializer.endTag(null, ATTR_END)
        serializer.startTag(null, "page")
        serializer.startTag(null, "totalRecord")
        // Counts both lists, for example 3 parsed chapters plus 2 given chapters gives 5.
        serializer.text((newSizes + originSizes).toString())
        serializer.endTag(null, "totalRecord")
        serializer.endTag(null, "page")
        serializer.startTag(null, "cls")
        //origin chapters in Memory
        for (i in 0 until originSizes) {
            // Any item that is not a SerialEpubChapterItem throws ClassCastException here and
            // stops the write.
            val item = chapList[i] as SerialEpubChapterItem
            serializer.startTag(null, "cp")
            serializer.startTag(null, "id")
            // IDs are renumbered from position and not from item.index, so the parsed chapters
            // become 1 to originSizes.
            serializer.text((i + 1).toString())
            serializer.endTag(null, "id")
            serializer.startTag(null, "cn")
            serializer.text(item.mName)
            serializer.endTag(null, "cn")
            serializer.startTag(null, "cv")
            serializer.text(item.editVersion.toString())
            serializer.endTag(null, "cv")
            serializer.startTag(null, "cs")
            // Written as 1 or 0, which endElement maps back to the same flag.
            serializer.text(if (item.isDeleted) "1" else "0")
            serializer.endTag(null, "cs")
            serializer.startTag(null, "wc")
            serializer.text(item.mWordCount.toString())
            serializer.endTag(null, "wc")
            serializer.startTag(null, "lev")
            serializer.text(item.mLevel.toString())
            serializer.endTag(null, "lev")
            serializer.startTag(null, "cdu")
            serializer.text(item.mChapFiles)
            serializer.endTag(null, "cdu")
            serializer.startTag(null, "cwc")
            // A null value is written as an empty element, which is read back as an empty string
            // rather than null.
            val cwc = item.mChapWords ?: ""
            serializer.text(cwc)
            serializer.endTag(null, "cwc")
            serializer.startTag(null, "csz")
            val csz = item.mChapSizes ?: ""
            serializer.text(csz)
            serializer.endTag(null, "csz")
            serializer.endTag(null, "cp")
        }

        //given chapters, numbered after the origin ones
        for (i in 0 until newSizes) {
            val item = chapters!![i] as SerialEpubChapterItem
            serializer.startTag(null, "cp")
            serializer.startTag(null, "id")
            // Continues the numbering, so with 3 parsed chapters the given ones get IDs 4, 5 and
            // so on.
            serializer.text((originSizes + i + 1).toString())
            serializer.endTag(null, "id")
            serializer.startTag(null, "cn")
            serializer.text(item.mName)
            serializer.endTag(null, "cn")
            serializer.startTag(null, "cv")
            serializer.text(item.editVersion.toString())
            serializer.endTag(null, "cv")
            serializer.startTag(null, "cs")
            serializer.text(if (item.isDeleted) "1" else "0")
            serializer.endTag(null, "cs")
            serializer.startTag(null, "wc")
            serializer.text(item.mWordCount.toString())
            serializer.endTag(null, "wc")
            serializer.startTag(null, "lev")
            serializer.text(item.mLevel.toString())
            serializer.endTag(null, "lev")
            serializer.startTag(null, "cdu")
            serializer.text(item.mChapFiles)
            serializer.endTag(null, "cdu")
            serializer.startTag(null, "cwc")
            val cwc = item.mChapWords ?: ""
            serializer.text(cwc)
            serializer.endTag(null, "cwc")
            serializer.startTag(null, "csz")
            val csz = item.mChapSizes ?: ""
            serializer.text(csz)
            serializer.endTag(null, "csz")
            serializer.endTag(null, "cp")
        }
        serializer.endTag(null, "cls")
        serializer.endTag(null, "cb")
        serializer.endDocument()
        LOG.I("LOG", "ZYEPUB Chap 2 XML parser Time :" + (System.currentTimeMillis() - begin))
        out.flush()
        } finally {
            out.close()
        }
        FileUtils.rename(tmpFile, outputFile)
    }

    @Throws(SAXException::class)
    override fun startElement(
        uri: String?, localName: String?, qName: String?, attributes: Attributes?
    ) {
        super.startElement(uri, localName, qName, attributes)
        // Clearing on every start tag drops any text that belongs to an enclosing element.
        content.clear()
        // Matches on localName because the factory is namespace aware.
        if (localName == "cp") {
            currentChapter = SerialEpubChapterItem("", 0)
        }
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        if (localName != null) {
            when (localName) {
                "wc" -> {
                    // On empty or non-numeric text, toInt throws and the exception escapes the
                    // parse; the same holds for every numeric tag here.
                    currentChapter?.mWordCount = content.toString().toInt()
                }

                "lev" -> {
                    currentChapter?.mLevel = content.toString().toInt()
                }

                "id" -> {
                    // Stored IDs are one-based, so an id of 3 becomes index 2.
                    currentChapter?.index = content.toString().toInt() - 1
                }

                "cn" -> {
                    currentChapter?.mName = content.toString()
                }

                "cp" -> {
                    // Only items opened by a cp start tag are added; chapter tags outside a cp are
                    // dropped because currentChapter is null there.
                    currentChapter?.let { chapList.add(it) }
                    currentChapter = null
                }

                "totalRecord" -> {
                    // Taken as written; it is not checked against the number of chapters actually
                    // parsed.
                    chapCount = content.toString().toInt()
                }

                ATTR_VS -> {
                    version = content.toString().toInt()
                }

                ATTR_PVS -> {
                    versionProgress = content.toString().toInt()
                }

                ATTR_CCV -> {
                    contentVersion = content.toString().toInt()
                }

                ATTR_END -> {
                    bookStatus = content.toString()
                }

                "cs" -> {
                    currentChapter?.let {
                        // Empty text counts as deleted, "1" counts as deleted, and any other
                        // integer counts as not deleted.
                        val deleted = content.isEmpty() || content.toString().toInt() == 1
                        it.isDeleted = deleted
                    }
                }

                "cv" -> {
                    currentChapter?.editVersion = content.toString().toInt()
                }

                "cdu" -> {
                    currentChapter?.mChapFiles = content.toString()
                }

                "cwc" -> {
                    currentChapter?.mChapWords = content.toString()
                }

                "csz" -> {
                    currentChapter?.mChapSizes = content.toString()
                }
            }
        }
    }

    companion object {
        private const val ATTR_VS = "vs" //version
        private const val ATTR_PVS = "pvs" //progress
        private const val ATTR_CCV = "ccv" //contentVersion
        private const val ATTR_END = "bs"
    }
}
