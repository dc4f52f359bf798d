package com.torrelin.resource;

/**
 * Index constants and attribute arrays for the custom views. Each View_attr field is a position
 * into the int[] named View. A TypedArray obtained with one view's array must be read with that
 * same view's index fields. No field is final, so none is a compile-time constant, and none can be
 * used as a switch case label.
 */
public final class R$styleable {
	/**
	* Attributes that can be used with a AtMostRecyclerView.
	*<p>Includes the following attributes:</p>
	* <table>
	* @attr ref .maxHeight`
	* @attr ref .maxWidth`
	*/
	public static int AtMostRecyclerView_maxHeight;
	/**
	 * A field with no initializer holds Java's default of 0, which is the first slot. Within each
	 * view the indexes follow the attribute names alphabetically, and the array values ascend in
	 * the same order.
	 */
	public static int AtMostRecyclerView_maxWidth = 1;
	/**
	* Attributes that can be used with a AtMostScrollView.
	*<p>Includes the following attributes:</p>
	* <table>
	* @attr ref .maxHeight`
	*/
	public static int AtMostScrollView_maxHeight;
	/**
	* Attributes that can be used with a CommonSeekbarView.
	*<p>Includes the following attributes:</p>
	* <table>
	* @attr ref .maxText`
	* @attr ref .minText`
	*/
	public static int CommonSeekbarView_maxText;
	/**
	 * This is the last slot of a two-entry array, so index 2 would be out of bounds.
	 */
	public static int CommonSeekbarView_minText = 1;
	/**
	* Attributes that can be used with a CommonSelectionBtnView.
	*<p>Includes the following attributes:</p>
	* <table>
	* @attr ref .btn_childText1`
	* @attr ref .btn_childText2`
	* @attr ref .btn_childText3`
	* @attr ref .btn_childText4`
	* @attr ref .btn_childText5`
	* @attr ref .btn_childText6`
	* @attr ref .btn_singleSelection`
	*/
	public static int CommonSelectionBtnView_btn_childText1;
	/**
	 * The indexes run 0 to 6 against seven array entries. Inserting an attribute shifts every
	 * later index by one.
	 */
	public static int CommonSelectionBtnView_btn_childText2 = 1;
	public static int CommonSelectionBtnView_btn_childText3 = 2;
	public static int CommonSelectionBtnView_btn_childText4 = 3;
	public static int CommonSelectionBtnView_btn_childText5 = 4;
	public static int CommonSelectionBtnView_btn_childText6 = 5;
	public static int CommonSelectionBtnView_btn_singleSelection = 6;
	/**
	* Attributes that can be used with a CommonSelectionView.
	*<p>Includes the following attributes:</p>
	* <table>
	* @attr ref .childText1`
	* @attr ref .childText2`
	* @attr ref .childText3`
	* @attr ref .childText4`
	* @attr ref .childText5`
	* @attr ref .childText6`
	* @attr ref .singleSelection`
	*/
	public static int CommonSelectionView_childText1;
	/**
	 * This uses the same 0 to 6 layout as the btn_ block, but the indexes resolve against
	 * CommonSelectionView's own array values.
	 */
	public static int CommonSelectionView_childText2 = 1;
	public static int CommonSelectionView_childText3 = 2;
	public static int CommonSelectionView_childText4 = 3;
	public static int CommonSelectionView_childText5 = 4;
	public static int CommonSelectionView_childText6 = 5;
	public static int CommonSelectionView_singleSelection = 6;
	/**
	* Attributes that can be used with a CommonSwitchView.
	*<p>Includes the following attributes:</p>
	* <table>
	* @attr ref .checked`
	* @attr ref .contentColor`
	* @attr ref .contentDrawableLeft`
	* @attr ref .describeDrawable`
	* @attr ref .lineShow`
	* @attr ref .markerDrawable`
	* @attr ref .switchButtonEnable`
	* @attr ref .switchButtonPaddingRight`
	* @attr ref .switchButtonShow`
	* @attr ref .switchTitle`
	* @attr ref .switchTitleColor`
	* @attr ref .tvContent`
	* @attr ref .tvTitlePaddingLeft`
	*/
	public static int CommonSwitchView_checked;
	/**
	 * Thirteen slots, 0 through 12, one for each entry of CommonSwitchView.
	 */
	public static int CommonSwitchView_contentColor = 1;
	public static int CommonSwitchView_contentDrawableLeft = 2;
	public static int CommonSwitchView_describeDrawable = 3;
	public static int CommonSwitchView_lineShow = 4;
	public static int CommonSwitchView_markerDrawable = 5;
	public static int CommonSwitchView_switchButtonEnable = 6;
	public static int CommonSwitchView_switchButtonPaddingRight = 7;
	public static int CommonSwitchView_switchButtonShow = 8;
	public static int CommonSwitchView_switchTitle = 9;
	public static int CommonSwitchView_switchTitleColor = 10;
	public static int CommonSwitchView_tvContent = 11;
	public static int CommonSwitchView_tvTitlePaddingLeft = 12;
	/**
	* Attributes that can be used with a CommonTitleView.
	*<p>Includes the following attributes:</p>
	* <table>
	* @attr ref .left_icon`
	* @attr ref .left_visibility`
	* @attr ref .right_icon`
	* @attr ref .right_opt_visibility`
	* @attr ref .right_text`
	* @attr ref .right_visibility`
	* @attr ref .titleColor`
	* @attr ref .tvTitle`
	*/
	public static int CommonTitleView_left_icon;
	/**
	 * Eight slots, 0 through 7.
	 */
	public static int CommonTitleView_left_visibility = 1;
	public static int CommonTitleView_right_icon = 2;
	public static int CommonTitleView_right_opt_visibility = 3;
	public static int CommonTitleView_right_text = 4;
	public static int CommonTitleView_right_visibility = 5;
	public static int CommonTitleView_titleColor = 6;
	public static int CommonTitleView_tvTitle = 7;
	/**
	* Attributes that can be used with a CustomRangeSeekbar.
	*<p>Includes the following attributes:</p>
	* <table>
	* @attr ref .rangeType`
	*/
	public static int CustomRangeSeekbar_rangeType;
	/**
	* Attributes that can be used with a DownloadUpgradeView.
	*<p>Includes the following attributes:</p>
	* <table>
	* @attr ref .inner_color`
	* @attr ref .outer_color`
	* @attr ref .progress_bg_color`
	* @attr ref .progress_color`
	* @attr ref .text_color`
	*/
	public static int DownloadUpgradeView_inner_color;
	public static int DownloadUpgradeView_outer_color = 1;
	public static int DownloadUpgradeView_progress_bg_color = 2;
	public static int DownloadUpgradeView_progress_color = 3;
	public static int DownloadUpgradeView_text_color = 4;
	/**
	* Attributes that can be used with a MapScaleView.
	*<p>Includes the following attributes:</p>
	* <table>
	* @attr ref .scale_color`
	* @attr ref .scale_expandRtl`
	* @attr ref .scale_miles`
	* @attr ref .scale_outline`
	* @attr ref .scale_strokeWidth`
	* @attr ref .scale_textSize`
	*/
	public static int MapScaleView_scale_color;
	/**
	 * Six slots, 0 through 5, matching the six MapScaleView entries.
	 */
	public static int MapScaleView_scale_expandRtl = 1;
	public static int MapScaleView_scale_miles = 2;
	public static int MapScaleView_scale_outline = 3;
	public static int MapScaleView_scale_strokeWidth = 4;
	public static int MapScaleView_scale_textSize = 5;
	/**
	* Attributes that can be used with a MarqueeTextView.
	*<p>Includes the following attributes:</p>
	* <table>
	* @attr ref .scroll_first_delay`
	* @attr ref .scroll_interval`
	* @attr ref .scroll_mode`
	*/
	public static int MarqueeTextView_scroll_first_delay;
	public static int MarqueeTextView_scroll_interval = 1;
	public static int MarqueeTextView_scroll_mode = 2;
	/**
	* Attributes that can be used with a PickerRecyclerView.
	*<p>Includes the following attributes:</p>
	* <table>
	* @attr ref .edge_position`
	* @attr ref .edge_width`
	* @attr ref .recycler_orientation`
	*/
	public static int PickerRecyclerView_edge_position;
	public static int PickerRecyclerView_edge_width = 1;
	public static int PickerRecyclerView_recycler_orientation = 2;
	/**
	* Attributes that can be used with a ScrollPickerView.
	*<p>Includes the following attributes:</p>
	* <table>
	* @attr ref .spv_center_item_background`
	* @attr ref .spv_center_item_position`
	* @attr ref .spv_disallow_intercept_touch`
	* @attr ref .spv_is_circulation`
	* @attr ref .spv_orientation`
	* @attr ref .spv_visible_item_count`
	*/
	public static int ScrollPickerView_spv_center_item_background;
	public static int ScrollPickerView_spv_center_item_position = 1;
	public static int ScrollPickerView_spv_disallow_intercept_touch = 2;
	public static int ScrollPickerView_spv_is_circulation = 3;
	public static int ScrollPickerView_spv_orientation = 4;
	public static int ScrollPickerView_spv_visible_item_count = 5;
	/**
	* Attributes that can be used with a ShadowLayout.
	*<p>Includes the following attributes:</p>
	* <table>
	* @attr ref .yc_bottomShow`
	* @attr ref .yc_cornerRadius`
	* @attr ref .yc_dx`
	* @attr ref .yc_dy`
	* @attr ref .yc_leftShow`
	* @attr ref .yc_rightShow`
	* @attr ref .yc_shadowColor`
	* @attr ref .yc_shadowLimit`
	* @attr ref .yc_topShow`
	*/
	public static int ShadowLayout_yc_bottomShow;
	/**
	 * Nine slots, 0 through 8. yc_topShow sorts last and so takes 8.
	 */
	public static int ShadowLayout_yc_cornerRadius = 1;
	public static int ShadowLayout_yc_dx = 2;
	public static int ShadowLayout_yc_dy = 3;
	public static int ShadowLayout_yc_leftShow = 4;
	public static int ShadowLayout_yc_rightShow = 5;
	public static int ShadowLayout_yc_shadowColor = 6;
	public static int ShadowLayout_yc_shadowLimit = 7;
	public static int ShadowLayout_yc_topShow = 8;
	/**
	* Attributes that can be used with a StickBtnCardView.
	*<p>Includes the following attributes:</p>
	* <table>
	* @attr ref .stickMode`
	*/
	public static int StickBtnCardView_stickMode;
	/**
	* Attributes that can be used with a StickModeCardView.
	*<p>Includes the following attributes:</p>
	* <table>
	* @attr ref .rectLocation`
	*/
	public static int StickModeCardView_rectLocation;
	/**
	* Attributes that can be used with a StorageView.
	*<p>Includes the following attributes:</p>
	* <table>
	* @attr ref .include`
	*/
	public static int StorageView_include;
	/**
	* Attributes that can be used with a StringScrollPicker.
	*<p>Includes the following attributes:</p>
	* <table>
	* @attr ref .spv_alignment`
	* @attr ref .spv_end_color`
	* @attr ref .spv_max_line_width`
	* @attr ref .spv_max_text_size`
	* @attr ref .spv_min_text_size`
	* @attr ref .spv_start_color`
	*/
	public static int StringScrollPicker_spv_alignment;
	public static int StringScrollPicker_spv_end_color = 1;
	public static int StringScrollPicker_spv_max_line_width = 2;
	public static int StringScrollPicker_spv_max_text_size = 3;
	public static int StringScrollPicker_spv_min_text_size = 4;
	public static int StringScrollPicker_spv_start_color = 5;
	/**
	* Attributes that can be used with a StrokeOuterShadowTextView.
	*<p>Includes the following attributes:</p>
	* <table>
	* @attr ref .ost_drawableBottom`
	* @attr ref .ost_drawableLeft`
	* @attr ref .ost_drawablePadding`
	* @attr ref .ost_drawableRight`
	* @attr ref .ost_drawableTop`
	* @attr ref .ost_isBold`
	* @attr ref .ost_isShadow`
	* @attr ref .ost_shadowColor`
	* @attr ref .ost_shadowDx`
	* @attr ref .ost_shadowDy`
	* @attr ref .ost_shadowRadius`
	* @attr ref .ost_strokeColor`
	* @attr ref .ost_strokeWidth`
	* @attr ref .ost_textAlign`
	* @attr ref .ost_textType`
	*/
	public static int StrokeOuterShadowTextView_ost_drawableBottom;
	/**
	 * Fifteen slots, 0 through 14, matching the array that spans three lines.
	 */
	public static int StrokeOuterShadowTextView_ost_drawableLeft = 1;
	public static int StrokeOuterShadowTextView_ost_drawablePadding = 2;
	public static int StrokeOuterShadowTextView_ost_drawableRight = 3;
	public static int StrokeOuterShadowTextView_ost_drawableTop = 4;
	public static int StrokeOuterShadowTextView_ost_isBold = 5;
	public static int StrokeOuterShadowTextView_ost_isShadow = 6;
	public static int StrokeOuterShadowTextView_ost_shadowColor = 7;
	public static int StrokeOuterShadowTextView_ost_shadowDx = 8;
	public static int StrokeOuterShadowTextView_ost_shadowDy = 9;
	public static int StrokeOuterShadowTextView_ost_shadowRadius = 10;
	public static int StrokeOuterShadowTextView_ost_strokeColor = 11;
	public static int StrokeOuterShadowTextView_ost_strokeWidth = 12;
	public static int StrokeOuterShadowTextView_ost_textAlign = 13;
	public static int StrokeOuterShadowTextView_ost_textType = 14;
	/**
	* Attributes that can be used with a StrokeTextView2.
	*<p>Includes the following attributes:</p>
	* <table>
	* @attr ref .shadowColor`
	* @attr ref .shadowRadius`
	* @attr ref .solidColor`
	* @attr ref .strokeColor`
	* @attr ref .strokeWidth`
	* @attr ref .textType`
	*/
	public static int StrokeTextView2_shadowColor;
	/**
	 * StrokeTextView2 is declared before StrokeTextView here, while their arrays appear the other
	 * way round. Declaration order has no effect; only each index-to-array pairing matters.
	 */
	public static int StrokeTextView2_shadowRadius = 1;
	public static int StrokeTextView2_solidColor = 2;
	public static int StrokeTextView2_strokeColor = 3;
	public static int StrokeTextView2_strokeWidth = 4;
	public static int StrokeTextView2_textType = 5;
	/**
	* Attributes that can be used with a StrokeTextView.
	*<p>Includes the following attributes:</p>
	* <table>
	* @attr ref .shadow_color`
	* @attr ref .shadow_radius`
	* @attr ref .showShadow`
	* @attr ref .stroke_color`
	* @attr ref .stroke_width`
	* @attr ref .text_type`
	*/
	public static int StrokeTextView_shadow_color;
	public static int StrokeTextView_shadow_radius = 1;
	/**
	 * showShadow lands between shadow_radius and stroke_color because ordering compares names
	 * character by character.
	 */
	public static int StrokeTextView_showShadow = 2;
	public static int StrokeTextView_stroke_color = 3;
	public static int StrokeTextView_stroke_width = 4;
	public static int StrokeTextView_text_type = 5;
	/**
	* Attributes that can be used with a StrokedShadowTextView.
	*<p>Includes the following attributes:</p>
	* <table>
	* @attr ref .sst_isPadding`
	* @attr ref .sst_shadowColor`
	* @attr ref .sst_shadowRadius`
	* @attr ref .sst_shadowX`
	* @attr ref .sst_shadowY`
	* @attr ref .sst_showShadow`
	* @attr ref .sst_solidColor`
	* @attr ref .sst_strokeColor`
	* @attr ref .sst_strokeShow`
	* @attr ref .sst_strokeWidth`
	* @attr ref .sst_textType`
	*/
	public static int StrokedShadowTextView_sst_isPadding;
	/**
	 * Eleven slots, 0 through 10.
	 */
	public static int StrokedShadowTextView_sst_shadowColor = 1;
	public static int StrokedShadowTextView_sst_shadowRadius = 2;
	public static int StrokedShadowTextView_sst_shadowX = 3;
	public static int StrokedShadowTextView_sst_shadowY = 4;
	public static int StrokedShadowTextView_sst_showShadow = 5;
	public static int StrokedShadowTextView_sst_solidColor = 6;
	public static int StrokedShadowTextView_sst_strokeColor = 7;
	public static int StrokedShadowTextView_sst_strokeShow = 8;
	public static int StrokedShadowTextView_sst_strokeWidth = 9;
	public static int StrokedShadowTextView_sst_textType = 10;
	/**
	 * Both AtMost arrays start with the same value, so maxHeight is a single attribute read at
	 * index 0 from either array. maxWidth exists only in AtMostRecyclerView.
	 */
	public static int[] AtMostRecyclerView = {2130903959, 2130903964};
	public static int[] AtMostScrollView = {2130903959};
	public static int[] CommonSeekbarView = {2130903962, 2130903972};
	public static int[] CommonSelectionBtnView = {2130903170, 2130903171, 2130903172, 2130903173, 2130903174,
			2130903175, 2130903176};
	public static int[] CommonSelectionView = {2130903225, 2130903226, 2130903227, 2130903228, 2130903229, 2130903230,
			2130904188};
	public static int[] CommonSwitchView = {2130903214, 2130903339, 2130903341, 2130903401, 2130903745, 2130903917,
			2130904276, 2130904277, 2130904278, 2130904283, 2130904284, 2130904452, 2130904454};
	public static int[] CommonTitleView = {2130903739, 2130903740, 2130904121, 2130904122, 2130904123, 2130904124,
			2130904409, 2130904453};
	/**
	 * A single-entry array like this one accepts only index 0.
	 */
	public static int[] CustomRangeSeekbar = {2130904104};
	public static int[] DownloadUpgradeView = {2130903594, 2130904047, 2130904094, 2130904095, 2130904380};
	public static int[] MapScaleView = {2130904141, 2130904142, 2130904143, 2130904144, 2130904145, 2130904146};
	public static int[] MarqueeTextView = {2130904150, 2130904151, 2130904152};
	public static int[] PickerRecyclerView = {2130903434, 2130903435, 2130904114};
	/**
	 * The ScrollPickerView and StringScrollPicker values interleave. For example, 2130904213 is
	 * StringScrollPicker's first entry and 2130904214 is ScrollPickerView's, so the spv_
	 * attributes form one sequence split across both arrays. Each array still ascends.
	 */
	public static int[] ScrollPickerView = {2130904214, 2130904215, 2130904216, 2130904218, 2130904222, 2130904224};
	public static int[] ShadowLayout = {2130904505, 2130904506, 2130904507, 2130904508, 2130904509, 2130904510,
			2130904511, 2130904512, 2130904513};
	public static int[] StickBtnCardView = {2130904254};
	public static int[] StickModeCardView = {2130904112};
	public static int[] StorageView = {2130903585};
	public static int[] StringScrollPicker = {2130904213, 2130904217, 2130904219, 2130904220, 2130904221, 2130904223};
	public static int[] StrokeOuterShadowTextView = {2130904032, 2130904033, 2130904034, 2130904035, 2130904036,
			2130904037, 2130904038, 2130904039, 2130904040, 2130904041, 2130904042, 2130904043, 2130904044, 2130904045,
			2130904046};
	/**
	 * These two arrays hold six distinct values each, so their indexes are not interchangeable
	 * even though both run 0 to 5.
	 */
	public static int[] StrokeTextView = {2130904166, 2130904167, 2130904180, 2130904258, 2130904259, 2130904381};
	public static int[] StrokeTextView2 = {2130904164, 2130904165, 2130904194, 2130904256, 2130904257, 2130904379};
	public static int[] StrokedShadowTextView = {2130904226, 2130904227, 2130904228, 2130904229, 2130904230, 2130904231,
			2130904232, 2130904233, 2130904234, 2130904235, 2130904236};

	/**
	 * The class holds static fields only; the private constructor prevents instances.
	 */
	private R$styleable() {}
}
