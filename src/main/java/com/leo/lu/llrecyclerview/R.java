package com.leo.lu.llrecyclerview;

public final class R {
    public static final class attr {
        public static final int icon = 0x7f010036;
        public static final int urv_fab_colorNormal = 0x7f01011a;
        public static final int urv_fab_colorPressed = 0x7f010119;
        public static final int urv_fab_alphaPressed = 0x7f01011b;
        public static final int urv_fab_alphaNormal = 0x7f01011c;
        public static final int urv_fab_size = 0x7f01011d;
        public static final int plusIconColor = 0x7f01004e;
        public static final int addButtonColorNormal = 0x7f010125;
        public static final int addButtonColorPressed = 0x7f010124;
        public static final int addButtonIsHorizontal = 0x7f010127;
        public static final int addButtonPlusIconColor = 0x7f010126;
        public static final int ptr_rotate_ani_time = 0x7f010175;
        public static final int ptr_header = 0x7f010176;
        public static final int ptr_content = 0x7f010177;
        public static final int ptr_resistance = 0x7f010178;
        public static final int ptr_ratio_of_header_height_to_refresh = 0x7f010179;
        public static final int ptr_duration_to_close = 0x7f01017a;
        public static final int ptr_duration_to_close_header = 0x7f01017b;
        public static final int ptr_pull_to_fresh = 0x7f01017c;
        public static final int ptr_keep_header_when_refresh = 0x7f01017d;
        public static final int recyclerViewClipToPadding = 0x7f01012b;
        public static final int recyclerViewPadding = 0x7f01012c;
        public static final int recyclerViewPaddingTop = 0x7f01012d;
        public static final int recyclerViewPaddingBottom = 0x7f01012e;
        public static final int recyclerViewPaddingLeft = 0x7f01012f;
        public static final int recyclerViewPaddingRight = 0x7f010130;
        public static final int recyclerViewEmptyView = 0x7f010131;
        public static final int recyclerViewFloatingActionView = 0x7f010132;
        public static final int recyclerViewScrollbars = 0x7f010133;
        public static final int recyclerViewDefaultSwipeColor = 0x7f010134;
    }
    public static final class dimen {
        public static final int expand_size = 0x7f0a010e;
        public static final int fab_size_mini = 0x7f0a0118;
        public static final int fab_size_normal = 0x7f0a0119;
        public static final int fab_actions_spacing = 0x7f0a010f;
        public static final int fab_plus_icon_size = 0x7f0a0113;
        public static final int fab_plus_icon_stroke = 0x7f0a0114;
        public static final int fab_shadow_offset = 0x7f0a0115;
        public static final int fab_shadow_radius = 0x7f0a0116;
        public static final int fab_stroke_width = 0x7f0a011a;
        public static final int fab_icon_size = 0x7f0a0110;
        public static final int fab_mini_shadow_size = 0x7f0a0112;
        public static final int fab_shadow_size = 0x7f0a0117;
        public static final int fab_min_significant_scroll = 0x7f0a0111;
        public static final int header_padding = 0x7f0a011f;
        public static final int item_margin = 0x7f0a012f;
    }
    public static final class drawable {
        public static final int buildings = 0x7f020060;
        public static final int ptr_rotate_arrow = 0x7f02021f;
        public static final int sky = 0x7f02022d;
        public static final int sun = 0x7f020230;
        public static final int urv_floating_action_button_fab_bg_mini = 0x7f02023c;
        public static final int urv_floating_action_button_fab_bg_normal = 0x7f02023d;
    }
    public static final class layout {
        public static final int bottom_progressbar = 0x7f04004e;
        public static final int cube_ptr_classic_default_header = 0x7f040050;
        public static final int cube_ptr_simple_loading = 0x7f040051;
        public static final int horizontal_recycler_view = 0x7f040078;
        public static final int ll_recycler_view_layout = 0x7f040082;
        public static final int vertical_recycler_view = 0x7f040132;
    }
    public static final class id {
        public static final int bottom_progress_bar = 0x7f100172;
        public static final int defaultFloatingActionButton = 0x7f1001d6;
        public static final int fab_expand_menu_button = 0x7f10000b;
        public static final int floatingActionViewStub = 0x7f1001d7;
        public static final int horizontal = 0x7f100089;
        public static final int ll_recycler_view = 0x7f1001d5;
        public static final int none = 0x7f100057;
        public static final int ptr_classic_header_rotate_view = 0x7f100176;
        public static final int ptr_classic_header_rotate_view_header_last_update = 0x7f100175;
        public static final int ptr_classic_header_rotate_view_header_text = 0x7f100173;
        public static final int ptr_classic_header_rotate_view_header_title = 0x7f100174;
        public static final int ptr_classic_header_rotate_view_progressbar = 0x7f100177;
        public static final int ultimate_list = 0x7f1001c8;
        public static final int vertical = 0x7f10008a;
        public static final int store_house_ptr_frame = 0x7f1001d4;
        public static final int emptyview = 0x7f1001d8;
        public static final int mini = 0x7f100084;
        public static final int normal = 0x7f100059;
        public static final int noshadow = 0x7f100085;
    }
    public static final class string {
        public static final int cube_ptr_last_update = 0x7f09001a;
        public static final int cube_ptr_pull_down = 0x7f09001c;
        public static final int cube_ptr_pull_down_to_refresh = 0x7f09001d;
        public static final int cube_ptr_hours_ago = 0x7f090019;
        public static final int cube_ptr_minutes_ago = 0x7f09001b;
        public static final int cube_ptr_seconds_ago = 0x7f090021;
        public static final int cube_ptr_refresh_complete = 0x7f09001e;
        public static final int cube_ptr_refreshing = 0x7f09001f;
        public static final int cube_ptr_release_to_refresh = 0x7f090020;
    }
    public static final class styleable {
        public static final int FloatingActionsMenu_addButtonColorPressed = 0x00000000;
        public static final int FloatingActionsMenu_addButtonColorNormal = 0x00000001;
        public static final int FloatingActionsMenu_addButtonPlusIconColor = 0x00000002;
        public static final int FloatingActionsMenu_addButtonIsHorizontal = 0x00000003;
        public static final int[] FloatingActionsMenu = {
            0x7f010124, 0x7f010125, 0x7f010126, 0x7f010127
        };
        public static final int FloatActionButton_icon = 0;
        public static final int FloatActionButton_urv_fab_colorPressed = 1;
        public static final int FloatActionButton_urv_fab_colorNormal = 2;
        public static final int FloatActionButton_urv_fab_alphaPressed = 3;
        public static final int FloatActionButton_urv_fab_alphaNormal = 4;
        public static final int FloatActionButton_urv_fab_size = 5;
        public static final int[] FloatActionButton = {
            0x7f010036, 0x7f010119, 0x7f01011a, 0x7f01011b, 0x7f01011c, 0x7f01011d
        };
        public static final int AddFloatingActionButton_plusIconColor = 0x00000000;
        public static final int[] AddFloatingActionButton = {
                0x7f01004e
        };
        public static final int PtrClassicHeader_ptr_rotate_ani_time = 0;
        public static final int[] PtrClassicHeader = {
                0x7f010175
        };
        public static final int PtrFrameLayout_ptr_header = 0;
        public static final int PtrFrameLayout_ptr_content = 1;
        public static final int PtrFrameLayout_ptr_resistance = 2;
        public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 3;
        public static final int PtrFrameLayout_ptr_duration_to_close = 4;
        public static final int PtrFrameLayout_ptr_duration_to_close_header = 5;
        public static final int PtrFrameLayout_ptr_pull_to_fresh = 6;
        public static final int PtrFrameLayout_ptr_keep_header_when_refresh = 7;
        public static final int[] PtrFrameLayout = {
            0x7f010176, 0x7f010177, 0x7f010178, 0x7f010179,
            0x7f01017a, 0x7f01017b, 0x7f01017c, 0x7f01017d
        };

        public static final int LLRecyclerView_recyclerViewClipToPadding = 0;
        public static final int LLRecyclerView_recyclerViewPadding = 1;
        public static final int LLRecyclerView_recyclerViewPaddingTop = 2;
        public static final int LLRecyclerView_recyclerViewPaddingBottom = 3;
        public static final int LLRecyclerView_recyclerViewPaddingLeft = 4;
        public static final int LLRecyclerView_recyclerViewPaddingRight = 5;
        public static final int LLRecyclerView_recyclerViewEmptyView = 6;
        public static final int LLRecyclerView_recyclerViewFloatingActionView = 7;
        public static final int LLRecyclerView_recyclerViewScrollbars = 8;
        public static final int LLRecyclerView_recyclerViewDefaultSwipeColor = 9;
        public static final int[] LLRecyclerView = {
                0x7f01012b, 0x7f01012c, 0x7f01012d, 0x7f01012e, 0x7f01012f, 0x7f010130, 0x7f010131, 0x7f010132, 0x7f010133, 0x7f010134
        };
	}
}
