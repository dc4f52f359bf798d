/*
 * Stores a white-balance colour temperature in an image's Exif text tags as an XMP packet that
 * carries a custom namespace. setWhiteBalanceCCT reads existing text from UserComment,
 * ImageDescription or Description and hands it to createOrUpdateWhiteBalanceCCTInXMP. That method
 * either builds a fresh packet or patches the found one through regex searches and literal string
 * replacement. writeXMPData then picks which tag receives the result. Only the path overload saves
 * the file; the overload taking an editor leaves saving to its caller.
 */
package com.drasano.gallery.remote.utils

import com.zenlenix.log.LogUtil
import androidx.exifinterface.media.ExifInterface as ExifEditor
import java.io.IOException
import java.util.regex.Pattern

object DroneMetadataCreator {
    private const val TAG = "DroneMetadataCreator"

    // 自定义XMP命名空间
    private const val XMP_NAMESPACE = "drone-Potensic"
    private const val XMP_NAMESPACE_URL = "http://www.drone-vendor.example/ns/1.0/"
    /**
     * Both the namespace check and the choice of write target look for this exact text, so a
     * declaration written with other spacing or quotes is not recognised.
     */
    private const val XMP_NAMESPACE_DECLARATION = "xmlns:$XMP_NAMESPACE=\"$XMP_NAMESPACE_URL\""

    // WhiteBalanceCCT标签
    private const val WHITE_BALANCE_CCT_KEY = "WhiteBalanceCCT"

    // 标准XMP包头
    private const val XMP_PACKET_HEADER = "<?xpacket begin=\"\" id=\"W5M0MpCehiHzreSzNTczkc9d\"?>\n" +
                                   "<x:xmpmeta xmlns:x=\"adobe:ns:meta/\" x:xmptk=\"Adobe XMP Core 5.6-c140 79.160451, 2017/05/06-01:08:21        \">\n" +
                                   "   <rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\">\n" +
                                   "       <rdf:Description rdf:about=\"\" "

    // 标准XMP包尾
    private const val XMP_PACKET_FOOTER = "       </rdf:Description>\n" +
                                   "   </rdf:RDF>\n" +
                                   "</x:xmpmeta>\n" +
                                   "<?xpacket end=\"w\"?>"

    // 创建完整的XMP数据
    private fun createCompleteXMPWithWhiteBalanceCCT(cctValue: Int): String {
        val xmpBuilder = StringBuilder()
        // The header ends inside an open rdf:Description tag, so the declaration and '>' are
        // appended to close it; for 6500 the packet holds one custom element with the text 6500.
        xmpBuilder.append(XMP_PACKET_HEADER)
            .append(XMP_NAMESPACE_DECLARATION)
            .append(">\n")
            .append("           <$XMP_NAMESPACE:$WHITE_BALANCE_CCT_KEY>$cctValue</$XMP_NAMESPACE:$WHITE_BALANCE_CCT_KEY>\n")
            .append(XMP_PACKET_FOOTER)
        return xmpBuilder.toString()
    }

    // 向已有的XMP添加自定义命名空间和WhiteBalanceCCT
    private fun addWhiteBalanceCCTToXMP(xmpData: String, cctValue: Int): String {
        // 查找rdf:Description闭合标签
        val descEndPattern = Pattern.compile("</rdf:Description>")
        // Finds the first closing tag, but the replace below acts on every copy of it.
        val descEndMatcher = descEndPattern.matcher(xmpData)

        if (descEndMatcher.find()) {
            val descEndTag = descEndMatcher.group()

            // 添加WhiteBalanceCCT标签
            val cctTag = "           <$XMP_NAMESPACE:$WHITE_BALANCE_CCT_KEY>$cctValue</$XMP_NAMESPACE:$WHITE_BALANCE_CCT_KEY>\n"
            // String.replace changes every occurrence of the closing tag, so a packet with several
            // Description blocks gets the element before each one.
            return xmpData.replace(descEndTag, cctTag + descEndTag)
        }

        // 如果找不到合适的位置，创建完整的XMP数据
        return createCompleteXMPWithWhiteBalanceCCT(cctValue)
    }

    // 向有有命名空间的XMP数据中添加自定义命名空间
    private fun addNamespaceToXMP(xmpData: String): String {
        // 查找rdf:Description开放标签
        val descStartPattern = Pattern.compile("<rdf:Description[^>]*>")
        val descStartMatcher = descStartPattern.matcher(xmpData)

        // Without a Description tag the text is swapped for a packet holding the placeholder 5500.
        // That value does not survive, because the caller recurses on the packet, finds the
        // element and overwrites 5500 with the requested value.
        if (descStartMatcher.find()) {
            val descStartTag = descStartMatcher.group()

            // 检查是否已经包含自定义命名空间
            if (!descStartTag.contains(XMP_NAMESPACE_DECLARATION)) {
                // 添加命名空间到rdf:Description标签
                val newDescStartTag = descStartTag.substring(0, descStartTag.length - 1) +
                                      " $XMP_NAMESPACE_DECLARATION>"
                // Drops the tag's final '>' and appends a space, the declaration and a new '>'.
                // The returned text always contains the declaration, so the caller's recursion
                // runs only one more step.
                return xmpData.replace(descStartTag, newDescStartTag)
            }
            return xmpData
        }

        // 如果找不到合适的位置，创建完整的XMP数据
        return createCompleteXMPWithWhiteBalanceCCT(5500) // 使用默认值
    }

    // 创建或更新XMP数据中的WhiteBalanceCCT
    private fun createOrUpdateWhiteBalanceCCTInXMP(xmpData: String?, cctValue: Int): String {
        // 如果没有XMP数据，创建完整的XMP数据，包含包头和包尾
        if (xmpData == null) {
            // A missing tag value leads straight to a new packet.
            return createCompleteXMPWithWhiteBalanceCCT(cctValue)
        }

        // 检查是否包含完整的XMP结构
        val hasCompleteXMP = xmpData.contains("<rdf:RDF") && xmpData.contains("</rdf:RDF>")
        // Text lacking rdf:RDF, such as a plain comment, is discarded and replaced by a new packet
        // rather than merged.
        if (!hasCompleteXMP) {
            return createCompleteXMPWithWhiteBalanceCCT(cctValue)
        }

        // 检查是否已经存在自定义命名空间
        if (!xmpData.contains(XMP_NAMESPACE_DECLARATION)) {
            // 添加自定义命名空间
            return createOrUpdateWhiteBalanceCCTInXMP(addNamespaceToXMP(xmpData), cctValue)
        }

        // 检查是否已经存在WhiteBalanceCCT标签
        val existingCCTPattern = Pattern.compile("<${XMP_NAMESPACE}:$WHITE_BALANCE_CCT_KEY>[^<]*</${XMP_NAMESPACE}:$WHITE_BALANCE_CCT_KEY>")
        // Matches only an element whose content holds no '<', and only the first match is read;
        // replace then swaps every identical copy for the new value.
        val existingCCTMatcher = existingCCTPattern.matcher(xmpData)

        if (existingCCTMatcher.find()) {
            // 已经存在，更新值
            val existingCCT = existingCCTMatcher.group()
            val newCCT = "<${XMP_NAMESPACE}:$WHITE_BALANCE_CCT_KEY>$cctValue</${XMP_NAMESPACE}:$WHITE_BALANCE_CCT_KEY>"
            return xmpData.replace(existingCCT, newCCT)
        } else {
            // 不存在，添加新的WhiteBalanceCCT标签
            return addWhiteBalanceCCTToXMP(xmpData, cctValue)
        }
    }

    // 读取当前XMP数据
    private fun readCurrentXMP(exifInterface: ExifEditor): String? {
        // 尝试从UserComment读取XMP数据
        var xmpData = exifInterface.getAttribute("UserComment")
        // The first non-null tag wins, so a UserComment holding unrelated text hides XMP kept in
        // ImageDescription.
        if (xmpData == null) {
            xmpData = exifInterface.getAttribute("ImageDescription")
            if (xmpData == null) {
                xmpData = exifInterface.getAttribute("Description")
            }
        }
        return xmpData
    }

    // 写入XMP数据
    private fun writeXMPData(exifInterface: ExifEditor, xmpData: String): Boolean {
        if (xmpData.isEmpty()) {
            LogUtil.infoWithTag(TAG, "XMP data is empty, nothing to write")
            return false
        }

        // The first branch runs when UserComment is absent or already carries the declaration. A
        // foreign UserComment is kept only while ImageDescription is still free; otherwise it is
        // overwritten.
        try {
            // 根据UserComment和ImageDescription标签是否存在决定写入位置
            if (exifInterface.getAttribute("UserComment")?.contains(XMP_NAMESPACE_DECLARATION) != false) {
                // 没有UserComment标签或其中已是本XMP，写入UserComment
                exifInterface.setAttribute("UserComment", xmpData)
                LogUtil.infoWithTag(TAG, "XMP data written to UserComment")
            } else if (exifInterface.getAttribute("ImageDescription") == null) {
                // 有UserComment但没有ImageDescription，写入ImageDescription
                exifInterface.setAttribute("ImageDescription", xmpData)
                LogUtil.infoWithTag(TAG, "XMP data written to ImageDescription")
            } else {
                // 两者都有，覆盖UserComment
                exifInterface.setAttribute("UserComment", xmpData)
                LogUtil.infoWithTag(TAG, "XMP data overwritten to UserComment")
            }

            return true
        } catch (e: Exception) {
            LogUtil.infoWithTag(TAG, "Failed to write XMP data: ${e.message}")
            return false
        }
    }

    // 设置白平衡CCT值
    fun setWhiteBalanceCCT(imagePath: String, cctValue: Int): Boolean {
        if (imagePath.isEmpty()) {
            LogUtil.infoWithTag(TAG, "Image path is empty")
            return false
        }

        // Zero and negative temperatures are rejected before the file is opened.
        if (cctValue <= 0) {
            LogUtil.infoWithTag(TAG, "Invalid CCT value: $cctValue")
            return false
        }

        try {
            val exifInterface = ExifEditor(imagePath)

            // 读取当前XMP数据
            val currentXMP = readCurrentXMP(exifInterface)

            // 创建或更新WhiteBalanceCCT到XMP
            val updatedXMP = createOrUpdateWhiteBalanceCCTInXMP(currentXMP, cctValue)

            // 写入更新后的XMP数据
            val success = writeXMPData(exifInterface, updatedXMP)

            // 必须保存文件元数据，否则文件原始Exif元数据不变
            exifInterface.saveAttributes()

            // Saving happens even when writeXMPData returned false, so the result reports only the
            // tag write. An IOException from opening or saving yields false.
            return success
        } catch (e: IOException) {
            LogUtil.infoWithTag(TAG, "Failed to set metadata: ${e.message}")
            return false
        }
    }

    // 重载函数，允许直接传入ExifEditor对象
    fun setWhiteBalanceCCT(exifInterface: ExifEditor, cctValue: Int): Boolean {
        if (cctValue <= 0) {
            LogUtil.infoWithTag(TAG, "Invalid CCT value: $cctValue")
            return false
        }

        // Nothing here calls saveAttributes, so the change stays in the editor until the caller
        // saves it.
        try {
            // 读取当前XMP数据
            val currentXMP = readCurrentXMP(exifInterface)

            // 创建或更新WhiteBalanceCCT到XMP
            val updatedXMP = createOrUpdateWhiteBalanceCCTInXMP(currentXMP, cctValue)

            // 写入更新后的XMP数据
            return writeXMPData(exifInterface, updatedXMP)
        } catch (e: IOException) {
            LogUtil.infoWithTag(TAG, "Failed to set metadata: ${e.message}")
            return false
        }
    }
}
