/*
 * Maps the camera's media type codes to gallery filter entries; each entry holds its code as a
 * byte, a group number and a label. Lookups turn an Int or Byte code back into an entry. Most
 * companion predicates first resolve the code with of, then test the entry's group or its
 * membership in a fixed set, so an unknown code behaves like null. The list functions give each
 * filter menu its entries, with the group entry first.
 */
package unnamed

import com.torrelin.resource.R

/**
 * Media types of the gallery (the camera's media type byte and the local files' media type), in
 * groups: all, photos, videos, panoramas, hyperlapse, AI quick shots, AI follow, firmware files.
 * The first entry of each group stands for the whole group. The lists give the filter menus.
 */
enum class LocalSearchType(codeValue: Int, val group: Int, val labelRes: Int) {
    /**
     * Each group's first-declared entry is its group entry (0x00, 0x10, 0x20, 0x40, 0x50, 0x60,
     * 0x70, 0x78), and first(group) depends on that declaration order.
     */
    ALL(0x00, 0, R.string.Album_All),
    PHOTO_ALL(0x10, 1, R.string.Album_Photos),
    /**
     * Several entries share a label, such as PHOTO_COMMON, PHOTO and PHOTO_4K, so labels cannot be
     * used to tell types apart.
     */
    PHOTO_COMMON(0x11, 1, R.string.Single),
    PHOTO(0x12, 1, R.string.Single),
    PHOTO_JPG_DNG(0x13, 1, R.string.camera_jpg_dng),
    PHOTO_4K(0x14, 1, R.string.Single),
    PHOTO_8K(0x15, 1, R.string.Photo_8K),
    PHOTO_TIMER(0x16, 1, R.string.Interval_Timer),
    PHOTO_CONTINUE_SHOT(0x17, 1, R.string.Continuous_Shooting),
    PHOTO_BRK(0x18, 1, R.string.BRK),
    PHOTO_SET(0x19, 1, R.string.Album_Photos),
    RECORDING_TAKEPHOTOS(0x1A, 1, R.string.Video_Screenshot),
    VIDEO_ALL(0x20, 2, R.string.Album_Video),
    VIDEO_COMMON(0x21, 2, R.string.Album_Video),
    VIDEO_4K(0x22, 2, R.string.Album_Video),
    VIDEO_6K(0x23, 2, R.string.Album_Video),
    VIDEO_8K(0x24, 2, R.string.Album_Video),
    VIDEO_2_7_K(0x25, 2, R.string.Album_Video),
    VIDEO_NORMAL_2_7K(0x26, 2, R.string.Album_Video),
    VIDEO_HS(0x27, 2, R.string.Slow_Motion),
    VIDEO_HS_4K(0x28, 2, R.string.Slow_Motion),
    VIDEO_LDR(0x29, 2, R.string.Album_Video),
    VIDEO_SLOW_ACTION(0x2A, 2, R.string.Slow_Motion),
    VIDEO_SUPER_NIGHT(0x2B, 2, R.string.AI_Night_Mode),
    VIDEO_LOST_WEIGHT(0x2C, 2, R.string.Weightlessness),
    VIDEO_SPLIT_4K(0x2D, 2, R.string.Album_Video),
    VIDEO_SPLIT_2_7(0x2E, 2, R.string.Album_Video),
    VIDEO_SPLIT_2_7_8K(0x2F, 2, R.string.Album_Video),
    VIDEO_2_7_K_SPLIT(0x30, 2, R.string.Album_Video),
    VIDEO_4K_SPEED(0x31, 2, R.string.Slow_Motion),
    VIDEO_6K_SPEED(0x32, 2, R.string.Slow_Motion),
    VIDEO_8K_SPEED(0x33, 2, R.string.Slow_Motion),
    VIDEO_5x4K(0x34, 2, R.string.Album_Video),
    VIDEO_3x480P(0x35, 2, R.string.Album_Video),
    /**
     * Codes 0x36 to 0x3F have no entry, so fromCode returns null for them and getMainCode falls
     * back to ALL.
     */
    PANO_ALL(0x40, 3, R.string.Pano),
    PANORAMA(0x41, 3, R.string.Pano),
    PANO_HORIZONTAL_180(0x42, 3, R.string.Horizontal_180),
    PANO_VERTICAL_180(0x43, 3, R.string.Vertical),
    PANO_WIDE_ANGLE(0x44, 3, R.string.Wide_Angle),
    PANO_BALL(0x45, 3, R.string.Sphere),
    DELAY_ALL(0x50, 4, R.string.Hyperlapse),
    DELAY_FREE(0x51, 4, R.string.Free),
    DELAY_CIRCLE(0x52, 4, R.string.Hyperlapse_Circle),
    DELAY_DIRECTIONAL(0x53, 4, R.string.Course_Lock),
    DELAY_TRAJECTORY(0x54, 4, R.string.Waypoint),
    SHORT_ALL(0x60, 5, R.string.AI_QuickShots),
    SHORT_RECESS(0x61, 5, R.string.Pull_Away),
    SHORT_SKYWARD(0x62, 5, R.string.Rocket),
    SHORT_CIRCLE(0x63, 5, R.string.AI_QuickShots_Circle),
    SHORT_SCREW(0x64, 5, R.string.Spiral),
    SHORT_COMET(0x65, 5, R.string.Boomerang),
    SHORT_HITCHCOCK(0x66, 5, R.string.Dolly_Zoom),
    SHORT_SHIFT(0x67, 5, R.string.Drift),
    /**
     * Shares its label with VIDEO_LOST_WEIGHT but lies in the AI quick shot group, so isShortType
     * is true for this one only.
     */
    SHORT_LOST_WEIGHT(0x68, 5, R.string.Weightlessness),
    FOLLOW_ALL(0x70, 6, R.string.AI_Follow),
    /**
     * The file group is excluded by isSupported and always counts as uneditable.
     */
    FILE_FW(0x78, 7, R.string.Album_All),
    FILE_PCB(0x79, 7, R.string.Album_All);

    /**
     * All codes are at most 0x79, so toByte keeps them positive and value converts back to the
     * same Int; for example, 0x2B gives 43 both ways.
     */
    val code: Byte = codeValue.toByte()
    val value: Int get() = code.toInt()
    /**
     * mediaTypeCode and type are further names for code, as nameRes is for labelRes.
     */
    val mediaTypeCode: Byte get() = code
    val type: Byte get() = code
    val nameRes: Int get() = labelRes
    /** The type's own code, as local files store it in mediaType; capture-mode search conditions send the same code. */
    val mediaType: Int get() = value
    val capMode: Int get() = value

    /** The code of the type's group (its "all" entry), as local files store it in mainCode. */
    fun mainCode(): Int = getMainCode(value)
    /**
     * For VIDEO_4K (0x22) this is VIDEO_ALL's code 0x20, that is 32.
     */
    val searchMainType: Int get() = mainCode()

    companion object {
        // Group numbers as stored in each entry's group field; the predicates compare against
        // these rather than against codes.
        private const val GROUP_ALL = 0
        private const val GROUP_PHOTO = 1
        private const val GROUP_VIDEO = 2
        private const val GROUP_PANO = 3
        private const val GROUP_DELAY = 4
        private const val GROUP_SHORT = 5
        private const val GROUP_FOLLOW = 6
        private const val GROUP_FILE = 7

        // Single-shot photo types that isCommonPhotoType accepts; PHOTO_ALL and PHOTO_SET are not
        // among them.
        private val COMMON_PHOTOS = setOf(PHOTO_COMMON, PHOTO, PHOTO_JPG_DNG, PHOTO_4K, PHOTO_8K)
        // Slow-motion video types, which isSlowMotion reports and isUneditable treats as
        // uneditable.
        private val SLOW_MOTION = setOf(VIDEO_SLOW_ACTION, VIDEO_HS, VIDEO_HS_4K, VIDEO_4K_SPEED, VIDEO_6K_SPEED, VIDEO_8K_SPEED)

        /** Types whose file comes with material files (source photos or frames) on the camera. */
        private val WITH_MATERIAL = setOf(
            PHOTO_CONTINUE_SHOT, PHOTO_BRK, PHOTO_TIMER,
            PANO_HORIZONTAL_180, PANO_VERTICAL_180, PANO_WIDE_ANGLE, PANO_BALL,
            DELAY_FREE, DELAY_CIRCLE, DELAY_DIRECTIONAL, DELAY_TRAJECTORY
        )

        // Linear scan over entries. The codes are distinct, so at most one entry matches, and an
        // unknown code gives null.
        @JvmStatic fun fromCode(code: Byte): LocalSearchType? = entries.firstOrNull { it.code == code }
        // The Int is truncated to its low byte first, so 274 (0x112) becomes 0x12 and resolves to
        // PHOTO.
        @JvmStatic fun fromCode(code: Int): LocalSearchType? = fromCode(code.toByte())
        /** Unknown codes count as ALL. */
        @JvmStatic fun fromByte(code: Byte): LocalSearchType = fromCode(code) ?: ALL

        // Null input and an unknown code both give null.
        private fun of(mediaType: Int?): LocalSearchType? = mediaType?.let { fromCode(it) }
        // Returns the first-declared entry of a group, which is its group entry; groups 0 to 7 all
        // have entries, so first does not throw for the constants used.
        private fun first(group: Int): LocalSearchType = entries.first { it.group == group }

        /** The code of the whole group the media type belongs to (ALL's code when unknown). */
        @JvmStatic fun getMainCode(mediaType: Int?): Int = first(of(mediaType)?.group ?: GROUP_ALL).code.toInt()
        // Example: 0x22 resolves to VIDEO_4K in group 2, whose first entry VIDEO_ALL gives 0x20.
        // An unknown code such as 0x99 finds no entry and gives ALL's code 0.
        @JvmStatic fun toMainCode(mediaType: Int?): Int = getMainCode(mediaType)

        /** The code a picture of a group type is read as before its own type is known. */
        @JvmStatic fun map(mediaType: Int?): Int = map(of(mediaType))
        // PHOTO_ALL reads as PHOTO_COMMON (0x10 becomes 0x11) and null as 0; every other entry,
        // PANO_ALL included, keeps its own code.
        @JvmStatic fun map(type: LocalSearchType?): Int = when (type) {
            PHOTO_ALL -> PHOTO_COMMON.code.toInt()
            null -> ALL.code.toInt()
            else -> type.code.toInt()
        }

        // Panoramas count as photos here; null, ALL and file types are neither photo nor video.
        @JvmStatic fun isPhotoType(type: LocalSearchType?) = type != null && (type.group == GROUP_PHOTO || type.group == GROUP_PANO)
        @JvmStatic fun isPhotoType(mediaType: Int?) = isPhotoType(of(mediaType))
        // Hyperlapse, AI quick shot and follow groups count as video alongside the video group.
        @JvmStatic fun isVideoType(type: LocalSearchType?) = type != null && type.group in setOf(GROUP_VIDEO, GROUP_DELAY, GROUP_SHORT, GROUP_FOLLOW)
        @JvmStatic fun isVideoType(mediaType: Int?) = isVideoType(of(mediaType))
        // isVideo is another name for isVideoType.
        @JvmStatic fun isVideo(mediaType: Int?) = isVideoType(of(mediaType))
        @JvmStatic fun isVideo(type: LocalSearchType?) = isVideoType(type)
        // On null, type?.group is null, which equals no group number, so the result is false.
        @JvmStatic fun isPanoType(type: LocalSearchType?) = type?.group == GROUP_PANO
        @JvmStatic fun isPanoType(mediaType: Int?) = isPanoType(of(mediaType))
        @JvmStatic fun isDelayType(type: LocalSearchType?) = type?.group == GROUP_DELAY
        @JvmStatic fun isDelayType(mediaType: Int?) = isDelayType(of(mediaType))
        @JvmStatic fun isShortType(type: LocalSearchType?) = type?.group == GROUP_SHORT
        @JvmStatic fun isShortType(mediaType: Int?) = isShortType(of(mediaType))
        // The Int mode is truncated to a byte before the lookup; the Byte overload below looks it
        // up directly.
        @JvmStatic fun isAiShortClip(mode: Int?) = isShortType(of(mode))
        @JvmStatic fun isAiShortClip(mode: Byte?) = isShortType(mode?.let { fromCode(it) })
        // A null type is not in the set, so the result is false.
        @JvmStatic fun isCommonPhotoType(type: LocalSearchType?) = type in COMMON_PHOTOS
        @JvmStatic fun isCommonPhotoType(mediaType: Int?) = isCommonPhotoType(of(mediaType))
        // Only PANO_BALL (0x45) counts as a sphere.
        @JvmStatic fun isBallType(type: LocalSearchType?) = type == PANO_BALL
        @JvmStatic fun isBallType(mediaType: Int?) = isBallType(of(mediaType))
        @JvmStatic fun isSlowMotion(type: LocalSearchType?) = type in SLOW_MOTION
        @JvmStatic fun isSlowMotion(mediaType: Int?) = isSlowMotion(of(mediaType))

        /** Photo and panorama group entries, whose real type is read from the picture. */
        @JvmStatic fun isPicGroupType(type: LocalSearchType?) = type == PHOTO_ALL || type == PANO_ALL
        // True only for codes 0x10 and 0x40.
        @JvmStatic fun isPicGroupType(mediaType: Int?) = isPicGroupType(of(mediaType))

        /** Types with material files: their items open a second page listing the materials. */
        @JvmStatic fun isSecondPagerType(type: LocalSearchType?) = type in WITH_MATERIAL
        @JvmStatic fun isSecondPagerType(mediaType: Int?) = isSecondPagerType(of(mediaType))
        // These overloads all delegate to isSecondPagerType, so they answer the same question
        // under other names.
        @JvmStatic fun hasSecondPager(type: LocalSearchType?) = isSecondPagerType(type)
        @JvmStatic fun hasSecondPager(mediaType: Int?) = isSecondPagerType(mediaType)
        @JvmStatic fun isGroupedType(type: LocalSearchType?) = isSecondPagerType(type)
        @JvmStatic fun isGroupedType(mediaType: Int?) = isSecondPagerType(mediaType)
        @JvmStatic fun isGroupedMediaType(type: LocalSearchType?) = isSecondPagerType(type)
        @JvmStatic fun isGroupedMediaType(mediaType: Int?) = isSecondPagerType(mediaType)
        @JvmStatic fun matches(type: LocalSearchType?) = isSecondPagerType(type)
        @JvmStatic fun matches(mediaType: Int?) = isSecondPagerType(mediaType)
        @JvmStatic fun matchesMediaType(type: LocalSearchType?) = isSecondPagerType(type)
        @JvmStatic fun matchesMediaType(mediaType: Int?) = isSecondPagerType(mediaType)
        @JvmStatic fun isSearchable(type: LocalSearchType?) = isSecondPagerType(type)
        // isSearchable and isMaterialFileType take only the entry, not an Int code.
        @JvmStatic fun isMaterialFileType(type: LocalSearchType?) = isSecondPagerType(type)

        /** Spheres and slow-motion videos cannot be edited (border, watermark), nor can other files. */
        @JvmStatic fun isUneditable(type: LocalSearchType?) = type == null || type == PANO_BALL || type in SLOW_MOTION || type.group == GROUP_FILE
        // An unknown code resolves to null and so counts as uneditable.
        @JvmStatic fun isUneditableType(mediaType: Int?) = isUneditable(of(mediaType))
        @JvmStatic fun isUneditableType(type: LocalSearchType?) = isUneditable(type)

        /** Media the gallery can show (not firmware files). */
        @JvmStatic fun isSupported(type: LocalSearchType?) = type != null && type.group != GROUP_FILE

        // The whole-gallery menu has only ALL.
        @JvmStatic fun allTypes(): List<LocalSearchType> = listOf(ALL)
        // Menu order differs from declaration order; PHOTO, PHOTO_4K and PHOTO_SET are left out
        // although they are photo types.
        @JvmStatic fun photoTypes(): List<LocalSearchType> =
            listOf(PHOTO_ALL, PHOTO_COMMON, PHOTO_CONTINUE_SHOT, PHOTO_BRK, PHOTO_TIMER, PHOTO_JPG_DNG, PHOTO_8K, RECORDING_TAKEPHOTOS)
        // Only five of the video group's entries appear; the other resolution and split variants
        // are left out.
        @JvmStatic fun videoTypes(): List<LocalSearchType> =
            listOf(VIDEO_ALL, VIDEO_COMMON, VIDEO_SUPER_NIGHT, VIDEO_SLOW_ACTION, VIDEO_LOST_WEIGHT)
        @JvmStatic fun panoTypes(): List<LocalSearchType> =
            listOf(PANO_ALL, PANO_HORIZONTAL_180, PANO_VERTICAL_180, PANO_WIDE_ANGLE, PANO_BALL)
        @JvmStatic fun aiQuickShotTypes(): List<LocalSearchType> =
            listOf(SHORT_ALL, SHORT_RECESS, SHORT_SKYWARD, SHORT_CIRCLE, SHORT_SCREW, SHORT_COMET, SHORT_HITCHCOCK, SHORT_SHIFT, SHORT_LOST_WEIGHT)
        // The hyperlapse group, with all five of its entries.
        @JvmStatic fun typesFive(): List<LocalSearchType> = listOf(DELAY_ALL, DELAY_FREE, DELAY_CIRCLE, DELAY_DIRECTIONAL, DELAY_TRAJECTORY)
        // The follow group has only its group entry.
        @JvmStatic fun typesSix(): List<LocalSearchType> = listOf(FOLLOW_ALL)

        // The functions below return the same lists under other names; getSdList and menuFive both
        // give the hyperlapse list.
        @JvmStatic fun getAllList() = allTypes()
        @JvmStatic fun getPhotoList() = photoTypes()
        @JvmStatic fun getVideoList() = videoTypes()
        @JvmStatic fun getPanoList() = panoTypes()
        @JvmStatic fun getAiList() = aiQuickShotTypes()
        @JvmStatic fun getQuickShotList() = aiQuickShotTypes()
        @JvmStatic fun getSdList() = typesFive()
        @JvmStatic fun menuAll() = allTypes()
        @JvmStatic fun menuPhoto() = photoTypes()
        @JvmStatic fun menuVideo() = videoTypes()
        @JvmStatic fun menuPano() = panoTypes()
        @JvmStatic fun menuAiQuickShots() = aiQuickShotTypes()
        @JvmStatic fun menuFive() = typesFive()
        // No menu function lists the file group.
        @JvmStatic fun menuSix() = typesSix()
    }
}
