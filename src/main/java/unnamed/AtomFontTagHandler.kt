package unnamed

import android.graphics.Color
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import org.xml.sax.Attributes
import org.xml.sax.ContentHandler
import org.xml.sax.XMLReader

/**
 * Html tag handler for a font tag of the given name with `color` (#RRGGBB) and `size` (NNpx)
 * attributes, which Html.fromHtml does not read. It puts itself in front of the parser's content
 * handler to see the tag's attributes, and spans the text between the tag's start and end.
 */
class AtomFontTagHandler(private val tagName: String) : Html.TagHandler, ContentHandler {
    private var wrapped: ContentHandler? = null
    private var output: Editable? = null
    private val open = ArrayDeque<Triple<Int, Int?, Int?>>()

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        this.output = output
        if (wrapped == null) {
            wrapped = xmlReader.contentHandler
            xmlReader.contentHandler = this
            // The first tag was opened before this handler stood in front, so its attributes are
            // not seen: its text keeps the view's own colour and size.
            if (opening) open.addLast(Triple(output.length, null, null))
        }
    }

    override fun startElement(uri: String?, localName: String, qName: String?, atts: Attributes) {
        if (!localName.equals(tagName, true)) return wrapped!!.startElement(uri, localName, qName, atts)
        val color = atts.getValue("color")?.let { runCatching { Color.parseColor(it) }.getOrNull() }
        val size = atts.getValue("size")?.removeSuffix("px")?.trim()?.toIntOrNull()
        open.addLast(Triple(output?.length ?: 0, color, size))
    }

    override fun endElement(uri: String?, localName: String, qName: String?) {
        if (!localName.equals(tagName, true)) return wrapped!!.endElement(uri, localName, qName)
        val (start, color, size) = open.removeLastOrNull() ?: return
        val out = output ?: return
        color?.let { out.setSpan(ForegroundColorSpan(it), start, out.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        size?.let { out.setSpan(AbsoluteSizeSpan(it), start, out.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    }

    override fun setDocumentLocator(locator: org.xml.sax.Locator?) = wrapped!!.setDocumentLocator(locator)
    override fun startDocument() = wrapped!!.startDocument()
    override fun endDocument() = wrapped!!.endDocument()
    override fun startPrefixMapping(prefix: String?, uri: String?) = wrapped!!.startPrefixMapping(prefix, uri)
    override fun endPrefixMapping(prefix: String?) = wrapped!!.endPrefixMapping(prefix)
    override fun characters(ch: CharArray?, start: Int, length: Int) = wrapped!!.characters(ch, start, length)
    override fun ignorableWhitespace(ch: CharArray?, start: Int, length: Int) = wrapped!!.ignorableWhitespace(ch, start, length)
    override fun processingInstruction(target: String?, data: String?) = wrapped!!.processingInstruction(target, data)
    override fun skippedEntity(name: String?) = wrapped!!.skippedEntity(name)
}
